/*
 * Abstract base for equipment holder objects, supplying their shared metadata: an identifier, a
 * holder type and a holder status limited to the strings "empty" and "acceptable". getBaseMeta is
 * protected so subclasses can build on it, and Meta is set from it at class load.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder
extends JSEMPObject
implements com.dorlavan.im.objects.router.EquipmentHolder {
	
	public static ManagedObjectMetadata Meta=InitializeMeta();

	/**
	 * Builds a new metadata object on every call, so a subclass can add attributes to its copy
	 * without changing Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderId, 0, new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderType, 2));
		AttributeMetadata attrMeta=newAttributeMetadata(AttributeId.holderStatus, 2);
		String[] values = {EmptyHolderStatus, AcceptableHolderStatus};
		// Attaches the two allowed status strings to the holderStatus facet metadata.
		attrMeta.getFacetMetadata().add(0,values);
		meta.add(attrMeta);
		return meta;
	}

	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMeta();
	}

	/**
	 * These are compile-time constants, so their values are already available when InitializeMeta
	 * runs, even though they are declared after Meta.
	 */
	protected static final String EmptyHolderStatus="empty";
	protected static final String AcceptableHolderStatus="acceptable";

	public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

}
