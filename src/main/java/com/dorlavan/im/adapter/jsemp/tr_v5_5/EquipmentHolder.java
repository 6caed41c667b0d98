package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * Base holder of circuit packs
 * 
 */
public abstract class EquipmentHolder extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder {
    
    /**
     * The metadata for this object.
     */
    public static ManagedObjectMetadata Meta = EquipmentHolder.InitializeMeta();

    /**
     * These are constant variables, so they already hold their values when Meta, declared above
     * them, is built through getBaseMeta.
     */
    protected static final String EmptyHolderStatus = "empty";
    protected static final String AcceptableHolderStatus = "acceptable";


    protected static ManagedObjectMetadata getBaseMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add( newAttributeMetadata( AttributeId.equipmentHolderId, 0 ,new Integer(0)) );
        meta.add( newAttributeMetadata( AttributeId.equipmentHolderType, 2 ) );
        AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.holderStatus, 2 );
        String[] values = {EmptyHolderStatus, AcceptableHolderStatus};
        // The two status strings are registered with the facet metadata of holderStatus, so adding
        // a status means extending this array.
        attrMeta.getFacetMetadata().add(0, values);
        
        meta.add( attrMeta);   
        
        return meta;
    }
    
    
    /**
     * Initialize the meta object for the EquipmentHolder
     * @return The Metadata.
     */
    private static ManagedObjectMetadata InitializeMeta()  {
        // getBaseMeta builds a new instance per call, so derived holders can extend their own copy
        // without touching EquipmentHolder.Meta.
        return getBaseMeta();
    }
    
    /**
     * Constructor for the object
     */
    public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    
    /**
     * Returns the metadata for this instance.  This is equivalent to MO.Meta.
     */
    public ManagedObjectMetadata getMetadata() {
        return EquipmentHolder.Meta;
    }


  
    
}
