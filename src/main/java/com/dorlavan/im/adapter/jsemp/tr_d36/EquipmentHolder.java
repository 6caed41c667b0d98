/*
 * Abstract base for slot or equipment-holder managed objects that supplies their shared metadata:
 * a holder id, a holder type and a holder status whose allowed values are fixed to "empty" and
 * "acceptable". getBaseMeta builds a new metadata object on each call, so subclasses can extend it
 * without touching the shared Meta.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * A Pluggable Equipment Holder/Slot Managed Object.
 * 
 *
 */

public abstract class EquipmentHolder extends JSEMPObject implements
		com.dorlavan.im.objects.router.EquipmentHolder {

	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	protected static final String EmptyHolderStatus = "empty";
	protected static final String AcceptableHolderStatus = "acceptable";
	
    protected static ManagedObjectMetadata getBaseMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.equipmentHolderId,0, new Integer(0)));
        meta.add(newAttributeMetadata(AttributeId.equipmentHolderType,2));
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus, 2);
        // The status attribute is limited to exactly these two strings through its facet metadata.
        String[] values = { EmptyHolderStatus, AcceptableHolderStatus }; //fixed list
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);
        return meta;
    }

	private static ManagedObjectMetadata InitializeMeta() {
        // Meta ends up holding only the base attributes, separate from any copy a subclass gets
        // from getBaseMeta.
        return getBaseMeta();
	}

	public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}   
}
