/*
 * Supplies the attribute metadata shared by transacted session flow objects: flow id, establish
 * time and session name. Subclasses extend it with their own attributes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientTransactedSessionFlowInfo extends JSEMPObject
	implements com.dorlavan.im.objects.router.ClientTransactedSessionFlowInfo
{
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMetadata();
	}
	
	/**
	 * Returns a new object on every call, so a subclass can add attributes to the result without
	 * changing this class's Meta.
	 */
	protected static ManagedObjectMetadata getBaseMetadata()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();		
		
		meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowEstablishTime, 2));
		meta.add(newAttributeMetadata(AttributeId.sessionName, 2));
		
		return meta;
	}
		
	public ClientTransactedSessionFlowInfo(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
}
