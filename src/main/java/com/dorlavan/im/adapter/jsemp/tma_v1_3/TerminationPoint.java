/*
 * Defines the shared metadata for termination points, a terminationPointId and a
 * supportedByObjectList attribute, which getMetadata exposes.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint extends JSEMPObject implements
		com.dorlavan.im.objects.router.TerminationPoint 
{
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Returns a fresh metadata object on each call, so subclasses can add their own attributes
	 * without changing this class's Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta() {
		ManagedObjectMetadata Meta = new ManagedObjectMetadata();
		Meta.add(newAttributeMetadata(AttributeId.terminationPointId,
				0));
		Meta.add(newAttributeMetadata(AttributeId.supportedByObjectList,
				2));
		return Meta;
	}

	private static ManagedObjectMetadata InitializeMeta() {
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
