/*
 * Describes termination-point objects for the SEMP adapter. When the class loads it builds one
 * shared metadata set, which holds a type attribute limited to the eth and lag values and a
 * supportedByObjectList attribute. Every instance returns that same set from getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint extends JSEMPObject implements
		com.dorlavan.im.objects.router.TerminationPoint {

	public static ManagedObjectMetadata Meta;
	static {
		Meta = InitializeMeta();
	}

	protected static final String ETH = "eth";
	protected static final String LAG = "lag";

	/**
	 * Returns a new metadata set on each call, so a caller can extend the result without touching
	 * the shared Meta field.
	 */
	protected static ManagedObjectMetadata getBaseMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta = null;

		attrMeta = newAttributeMetadata(AttributeId.type, 2);
		String[] values = {ETH, LAG};
		// Facet 0 of the type attribute holds the two allowed values, ETH and LAG.
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.supportedByObjectList, 2));

		return meta;
	}

	private static ManagedObjectMetadata InitializeMeta() {
		// Initialize the metadata. This method is called during class initialization
		return TerminationPoint.getBaseMeta();
	}

	public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
}
