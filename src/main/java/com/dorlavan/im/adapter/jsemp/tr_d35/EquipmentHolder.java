/*
 * Abstract base for router equipment holders that supplies shared metadata and the protocol
 * adapter wiring. The metadata holds an id with default Integer 0, a holder type, and a holder
 * status whose allowed values are "empty" and "acceptable". getBaseMeta builds a new metadata
 * instance on each call, so subclasses can start from it and add their own attributes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder
{
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * These strings double as the status values reported and as the allowed values registered on
	 * the holderStatus facet.
	 */
	protected final static String EmptyHolderStatus = "empty";
	protected final static String AcceptableHolderStatus = "acceptable";

	protected static ManagedObjectMetadata getBaseMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderId, 0, new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderType, 2));

		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus, 2);
		String[] values = {EmptyHolderStatus, AcceptableHolderStatus};
		// Registers the two status strings as the permitted values for holderStatus.
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);

		return meta;
	}

	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMeta();
	}

	public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super (protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		// Subclasses report this base metadata unless they override getMetadata.
		return Meta;
	}
}
