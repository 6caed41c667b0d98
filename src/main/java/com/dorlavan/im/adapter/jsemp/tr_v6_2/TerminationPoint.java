/*
 * Defines the metadata shared by termination point objects: a type attribute whose allowed values
 * are limited to the two string constants, and a supported-by object list attribute. The metadata
 * is built once into a static field, and getMetadata returns that field for every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint extends JSEMPObject implements com.dorlavan.im.objects.router.TerminationPoint {
	/**
	 * Assigned once when the class is initialized, from a new object built by getBaseMeta.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	protected static final String ETH = "eth";
	protected static final String LAG = "lag";

	/**
	 * Each call builds a fresh metadata object, so any attributes added to the result do not
	 * change Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta = null;
		
		// Type, restricted to the known termination point kinds
		attrMeta = newAttributeMetadata(AttributeId.type, 2);
		String[] values = {ETH, LAG};
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);
		
		// Supported by Object List
		meta.add(newAttributeMetadata(AttributeId.supportedByObjectList, 2));
		
		return meta;
	}
	private static ManagedObjectMetadata InitializeMeta()
	{			
		return getBaseMeta();
	}
	
	public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}	
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
}
