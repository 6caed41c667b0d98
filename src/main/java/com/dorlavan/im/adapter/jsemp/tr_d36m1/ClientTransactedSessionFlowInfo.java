package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * This is an abstract base class for transacted session flow models.
 */
public abstract class ClientTransactedSessionFlowInfo extends JSEMPObject implements com.dorlavan.im.objects.router.ClientTransactedSessionFlowInfo {
	/**
	 * The static metadata for this managed object type.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
/**
	 * Initialize metadata for this managed object
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// The base metadata holds only the attributes shared by all flow types: flow ID, establish
		// time and session name.
		return getBaseMetadata();
	}
	/**
	 * A new set is built on every call, so a subclass can add to its copy without changing Meta
	 * here.
	 */
	protected static ManagedObjectMetadata getBaseMetadata() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowEstablishTime, 2));
		meta.add(newAttributeMetadata(AttributeId.sessionName, 2));
		return meta;
	}

	/**
	 * Constructor
	 */
	public ClientTransactedSessionFlowInfo(IM_SEMPProtocolAdapter protocolAdapter) {
	    super(protocolAdapter);	
	}

	/**
	 * Get metadata for this class.
	 * @see com.dorlavan.im.objects.router.ClientTransactedSessionFlowInfo#getMetadata
	 */
	public ManagedObjectMetadata getMetadata() { return Meta; }

}
