/*
 * Abstract base for client flow current-data objects, with metadata made of flow id and window
 * size. Subclasses can extend that set through getBaseMetadata, while Meta and getMetadata return
 * it unchanged.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientFlowCurrentData
extends JSEMPObject
implements com.dorlavan.im.objects.router.ClientFlowCurrentData {
	
	static public ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMetadata();
	}

	/**
	 * Each call builds a new metadata object, so a subclass that adds attributes does not change
	 * this class's Meta.
	 */
	protected static ManagedObjectMetadata getBaseMetadata() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.adFlowId,         2));
		meta.add(newAttributeMetadata(AttributeId.adWindowSize,     2));
		return meta;
	}

	public ClientFlowCurrentData (IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
}
