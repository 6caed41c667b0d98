package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * This class represents MANO's implementation of EquipmentHolder in the Router namespace.
 * 
 */
public abstract class EquipmentHolder extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder
{	
	/**
	 * Metadata for the attributes in this object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
    // Possible values for attribute holderStatus (read only).
    // Not to be localised.
    protected static final String EmptyHolderStatus         = "empty";  // Pseudo-holder
    protected static final String AcceptableHolderStatus    = "acceptable"; // Any real equipment plugged in fits here

	/**
	 * Builds the base metadata for equipment holders.
	 */
	protected static ManagedObjectMetadata getBaseMeta()
	{
		// Each call builds a new instance, so a subclass can extend the result without altering
		// EquipmentHolder.Meta.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
        meta.add(newAttributeMetadata(AttributeId.equipmentHolderId, 0, 
                new Integer(0)));    // Use device index as key
        // MANO Type Attributes
        meta.add(newAttributeMetadata(AttributeId.equipmentHolderType, 2));    // Type of equipment
        // Pseudo Attributes
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus, 2);
        // HolderStatus reports only these two strings. They are registered as the attribute's
        // facet values at position 0.
        String[] values = { EmptyHolderStatus, AcceptableHolderStatus };  
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);
		
		return meta;
	}

    
	/**
	 * Initializes Meta
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
	    ManagedObjectMetadata meta;

	    meta = getBaseMeta();
		
	    return meta;
	}
	

    /**
     * Constructor sets protocol adapter that services requests for this managed object type.
     * @param protocolAdapter
     */
	public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	

    public ManagedObjectMetadata getMetadata()
    {
        // Meta is static and shared by all holders. A subclass with a different attribute set must
        // override this method.
        return Meta;
    }
	
}
