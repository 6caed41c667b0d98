/*
 * Abstract base for a client transacted session's flow objects: it defines the flow id, flow
 * establish time and session name attributes, which subclasses copy and extend through
 * getBaseMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientTransactedSessionFlowInfo extends JSEMPObject implements com.dorlavan.im.objects.router.ClientTransactedSessionFlowInfo {

	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMetadata();
	}

	/**
	 * A new metadata object on each call, so a subclass that extends it cannot change this class's
	 * Meta.
	 */
	protected static ManagedObjectMetadata getBaseMetadata() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowEstablishTime, 2));
		meta.add(newAttributeMetadata(AttributeId.sessionName, 2));
		return meta;
	}
	
	public ClientTransactedSessionFlowInfo (IM_SEMPProtocolAdapter protocolAdapter) {
		super (protocolAdapter);
	}
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
}
