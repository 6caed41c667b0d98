package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

// This is an abstract class.
// It's here to pick up attributes used by the sub-classes
public abstract class ClientFlowCurrentData extends JSEMPObject implements com.dorlavan.im.objects.router.ClientFlowCurrentData {

	/**
	 * Subclasses that declare their own static Meta override this, so each one returns its own
	 * set.
	 */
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
		// Returns a new object on every call, so a subclass can add attributes to its copy without
		// changing this Meta.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.adFlowId,					2));
		meta.add(newAttributeMetadata(AttributeId.adWindowSize,				2));
		
		return meta;
	}
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	public ClientFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
}
