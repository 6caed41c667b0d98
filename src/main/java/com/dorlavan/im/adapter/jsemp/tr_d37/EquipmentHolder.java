/*
 * Abstract base for router equipment-holder objects backed by SEMP, supplying their shared
 * attribute metadata. getBaseMeta declares holder id, holder type and holder status, and restricts
 * status to the two constants. Meta is filled once from it at class load.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder
{
	public static ManagedObjectMetadata Meta = InitializeMeta();

	protected static final String EmptyHolderStatus = "empty";
	protected static final String AcceptableHolderStatus = "acceptable";

	/**
	 * Each call builds a new metadata object, so a subclass can add its own attributes to the
	 * result without changing Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderId, 0, new Integer(0)));
        meta.add(newAttributeMetadata(AttributeId.equipmentHolderType, 2));
        
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus, 2);
        String[] values = new String[] { EmptyHolderStatus, AcceptableHolderStatus };
        // Attaches the two status strings as a facet of holderStatus.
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
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		// Returns the base Meta, so a subclass that adds attributes must override this method to
		// expose them.
		return Meta;
	}

	
}
