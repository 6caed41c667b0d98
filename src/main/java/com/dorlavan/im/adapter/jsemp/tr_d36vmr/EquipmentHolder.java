/*
 * Abstract base for equipment-holder objects that builds the shared attribute metadata and returns
 * it from getMetadata for every subclass instance. The metadata covers an identifier, a holder
 * type, and a status limited to the empty and acceptable strings.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder extends JSEMPObject implements
        com.dorlavan.im.objects.router.EquipmentHolder {
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Protected, letting subclasses start from the same three attributes.
     */
    protected static ManagedObjectMetadata getBaseMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.equipmentHolderId,
                0, new Integer(0)));
        meta.add(newAttributeMetadata(AttributeId.equipmentHolderType,
                2));
        AttributeMetadata attrMeta = newAttributeMetadata(
                AttributeId.holderStatus, 2);
        // Meta is initialized before these fields in source order, but they are compile-time
        // String constants, so their values are already in place when getBaseMeta runs.
        String[] values = { EmptyHolderStatus, AcceptableHolderStatus };
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);

        return meta;
    }

    private static ManagedObjectMetadata InitializeMeta() {
        return getBaseMeta();
    }

    protected final static String EmptyHolderStatus = "empty";
    protected final static String AcceptableHolderStatus = "acceptable";
    
    public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
}
