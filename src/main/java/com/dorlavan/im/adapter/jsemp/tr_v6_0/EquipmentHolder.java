/*
 * Supplies the base attribute metadata for equipment holder managed objects: an identifier with
 * default Integer 0, a type, and a holder status limited to the values empty and acceptable. Meta
 * is built once from getBaseMeta and returned by getMetadata, and subclasses can call getBaseMeta
 * to get a fresh table to extend.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder extends JSEMPObject 
	implements com.dorlavan.im.objects.router.EquipmentHolder
{
	/**
	 * Meta is initialised before the status strings declared below; this works because they are
	 * constant variables, which Java sets before any static initializer runs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
    protected static final String EmptyHolderStatus = "empty";
    protected static final String AcceptableHolderStatus = "acceptable";
   
	protected static ManagedObjectMetadata getBaseMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add( newAttributeMetadata(
					AttributeId.equipmentHolderId, 
					0,
					new Integer(0)
					));

		meta.add( newAttributeMetadata(
					AttributeId.equipmentHolderType, 
					2) );
		
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus, 
				2);
		
		String [] values = {EmptyHolderStatus, AcceptableHolderStatus};
		// Both status strings are attached to the holderStatus facet metadata before the attribute
		// is added to the table.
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
		return Meta;
	}
}
