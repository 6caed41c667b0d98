/*
 * Abstract base for JMS destinations that supplies shared metadata: a name typed from the schema
 * of the jndi topic name element, a physical name, and a message VPN name. getBaseMetadata is
 * protected and builds a new object on each call, so subclasses can start from it. getMetadata
 * returns the static Meta built at class load.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;

public abstract class JMSDestination extends JSEMPObject implements
		com.dorlavan.im.objects.router.JMSDestination {
	
	public final static String PHYSICAL_NAME = "physical-name"; //$NON-NLS-1$
	
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMetadata();
    }

	protected static ManagedObjectMetadata getBaseMetadata()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The single-space name only creates the element so its schema type can be read. The
        // document is never sent.
        document.addNewRpc().addNewJndi().addNewTopic().setName(" ");
        SchemaType schemaType = document.getRpc().getJndi().getTopic().xgetName().schemaType();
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
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }

}
