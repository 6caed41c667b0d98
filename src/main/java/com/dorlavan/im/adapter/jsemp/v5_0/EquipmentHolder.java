/*
 * Abstract base for equipment holders that supplies their shared metadata. That metadata covers a
 * numeric holder id defaulting to 0, a holder type, and a holder status whose facet lists the
 * "empty" and "acceptable" strings. getBaseMeta builds a fresh metadata object on each call, so
 * subclasses can extend it.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder
{
	/**
	 * Declared before the status strings, but those are compile-time constants, so their values
	 * are already fixed when getBaseMeta runs during this initialization.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	protected static final String EmptyHolderStatus = "empty";
	protected static final String AcceptableHolderStatus = "acceptable";

	protected static ManagedObjectMetadata getBaseMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// A holder without an explicit id defaults to Integer 0.
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderId, 0, new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderType, 2));
		
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus,	2);
        String[] values = {EmptyHolderStatus, AcceptableHolderStatus};
        // Registers the two status strings in the holderStatus facet metadata before the attribute
        // is added to the object's metadata.
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);

		return meta;
	}

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = getBaseMeta();
		
		return meta;
	}

	public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
}
