/*
 * Holds the metadata shared by equipment holder adapters: an id, a type and a status whose allowed
 * values are "empty" and "acceptable". getBaseMeta builds that set, and the static Meta here is
 * exactly that set. Fabric wraps getBaseMeta in its own metadata and adds its holder type to the
 * type facet.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * Injector/Extractor Adapter Class for managing Equipment Holder objects.
 *
 */
public abstract class EquipmentHolder extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder {
	
	
	/*
	-----------------------------------------------------------------------------
	Class Components
	-----------------------------------------------------------------------------
	*/
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	
	/*
	-----------------------------------------------------------------------------
	Constructor
	-----------------------------------------------------------------------------
	*/
	public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}


	/*
	-----------------------------------------------------------------------------
	Public methods
	-----------------------------------------------------------------------------
	*/
	/* (non-Javadoc)
	 * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * These status strings are both the allowed facet values and the values subclasses report;
	 * Fabric always reports the acceptable one.
	 */
	protected static final String EmptyHolderStatus = "empty";
	protected static final String AcceptableHolderStatus = "acceptable";	
	
	/**
	 * Each call builds a new metadata instance, so the result is not the object held in Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderId, 0, new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderType, 2));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus, 2);
		// Status values go in facet 0 as an array; Fabric uses the same facet index for the holder
		// type.
		String[] values = {EmptyHolderStatus, AcceptableHolderStatus};
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);
		
		return meta;
	}
	
	
	/*
	-----------------------------------------------------------------------------
	Private methods
	-----------------------------------------------------------------------------
	*/
	private static ManagedObjectMetadata InitializeMeta()
	{
		// No attributes are added beyond the base set.
		return getBaseMeta();
	}
}
