/*
 * Abstract base for client flow info objects, whose shared metadata holds flow id, establish time
 * and session name. ClientEgressFlowInfo builds its own metadata on top of it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientFlowInfo
extends JSEMPObject
implements com.dorlavan.im.objects.router.ClientFlowInfo {
	
	static public ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMetadata();
	}

	/**
	 * Returns a new object on each call, so ClientEgressFlowInfo can add its egress attributes
	 * without altering this class's Meta.
	 */
	protected static ManagedObjectMetadata getBaseMetadata() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.adFlowId,               2));
		meta.add(newAttributeMetadata(AttributeId.adFlowEstablishTime,    2));
		meta.add(newAttributeMetadata(AttributeId.sessionName,            2));
		return meta;
	}

	public ClientFlowInfo (IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
}
