/*
 * Abstract base for the JMS destination managed objects of this adapter. It builds its attribute
 * metadata once into a static field that getMetadata returns: a name constrained by the schema
 * type of a JNDI topic name, a physical name and a message VPN name.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;

abstract public class JMSDestination extends JSEMPObject implements com.dorlavan.im.objects.router.JMSDestination 
{
	public static final String PHYSICAL_NAME = "physical-name";
	
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{		
		return getBaseMetadata();
	}

	/**
	 * Protected and static, so subclasses can start from these three attributes when building
	 * their own metadata. Each call returns a new ManagedObjectMetadata.
	 */
	protected static ManagedObjectMetadata getBaseMetadata() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The name must hold a value before xgetName yields the typed node whose schema type
		// constrains the name attribute.
		document.addNewRpc().addNewJndi().addNewTopic().setName(" ");
		SchemaType schemaType = document .getRpc().getJndi().getTopic().xgetName().schemaType();
		
		meta.add(newAttributeMetadata(AttributeId.name, 3, schemaType));
		meta.add(newAttributeMetadata(AttributeId.physicalName, 71, ""));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

		return meta;
	}
	
	public JMSDestination(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
}
