/*
 * Abstract base for transacted-session flow objects that holds the attributes shared by all flows:
 * flow id, establish time and session name. getBaseMetadata builds a fresh copy of these for
 * subclasses to extend.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
	 * Returns a new instance on each call, so subclasses that add attributes do not change this
	 * class's Meta.
	 */
	protected static ManagedObjectMetadata getBaseMetadata() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowEstablishTime, 2));
		meta.add(newAttributeMetadata(AttributeId.sessionName, 2));

		return meta;
	}

	public ClientTransactedSessionFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

}
