/*
 * Supplies shared managed-object metadata for termination points. The metadata holds a type
 * attribute limited to the values eth and lag, plus a supportedByObjectList attribute. It is built
 * once into the static Meta and returned by getMetadata for every subclass instance.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint extends JSEMPObject implements com.dorlavan.im.objects.router.TerminationPoint
{
	/**
	 * Initialised at class load; this works because ETH and LAG are compile-time constants and are
	 * already available.
	 */
	public static ManagedObjectMetadata	Meta = InitializeMeta();

	protected static final String ETH = "eth";
	protected static final String LAG = "lag";
	
	/**
	 * Builds a new metadata instance on each call, so subclasses can extend the result without
	 * changing Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta = null;
		attrMeta = newAttributeMetadata(AttributeId.type, 2);
		String[] values = {ETH, LAG};
		// The allowed type values are stored as the facet at index 0.
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.supportedByObjectList, 2));
		return	meta;
	}

	private static ManagedObjectMetadata InitializeMeta()
	{
		return getBaseMeta();
	}
	
	public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
        return Meta;
	}

}
