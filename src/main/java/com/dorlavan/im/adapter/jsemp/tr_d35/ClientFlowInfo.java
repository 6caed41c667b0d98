package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

// Abstract base for client flow info; supplies the attributes shared by the subtypes
public abstract class ClientFlowInfo extends JSEMPObject implements com.dorlavan.im.objects.router.ClientFlowInfo {

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMetadata();
	}
	
	// attributes that might be returned in this class of managed objects
	protected static ManagedObjectMetadata getBaseMetadata()
	{
		// Returns a new object on every call. ClientEgressFlowInfo copies it and adds its own
		// attributes without touching this Meta.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.adFlowId,					2));
		meta.add(newAttributeMetadata(AttributeId.adFlowEstablishTime,		2));
		meta.add(newAttributeMetadata(AttributeId.sessionName,				2));
		
		return meta;
	}
	/**
	 * Subclasses hide this field with their own Meta and override getMetadata to return it.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	public ClientFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
}
