/*
 * Builds the metadata for termination point objects and returns it from every instance. Meta is
 * filled once, when the class loads, by calling getBaseMeta. That metadata registers a type
 * attribute, whose facet holds the eth and lag values, and a supportedByObjectList attribute.
 * Subclasses can call getBaseMeta to start their own metadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * Common class for termination point objects
 *
 */
public abstract class TerminationPoint extends JSEMPObject implements com.dorlavan.im.objects.router.TerminationPoint
{
	/**
	 * Meta is set during class initialization, before the fields declared below it. This still
	 * works because ETH and LAG are compile-time constant strings, so they already hold their
	 * values when getBaseMeta runs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	protected static final String ETH = "eth";
	protected static final String LAG = "lag";
		
	/**
	 * Each call creates a new metadata object, so a caller can add attributes to it without
	 * changing Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta()
	{
		// Base class metadata
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta = null;
		
		// Type
		attrMeta = newAttributeMetadata(AttributeId.type, 2);
		String[] values = new String[]{ETH, LAG}; 
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);
		
		// supportedByObjectList
		attrMeta = newAttributeMetadata(AttributeId.supportedByObjectList, 2); 
		meta.add(attrMeta);
		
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
		// Every instance returns the same static object, so a change made to it is seen by all
		// instances.
		return Meta;
	}
}
