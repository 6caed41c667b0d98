/*
 * Abstract base for router termination points that only supplies metadata: a type attribute whose
 * facet at index 0 lists the values "eth" and "lag", and a supportedByObjectList attribute. Meta
 * is built once from getBaseMeta at class load and returned by getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.TerminationPoint
{
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	protected final static String ETH = "eth";
	protected final static String LAG = "lag";

	/**
	 * Each call builds a new metadata object, so a subclass can add its own attributes to the
	 * result without changing the shared Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
        AttributeMetadata attrMeta = null;
        
        attrMeta = newAttributeMetadata ( AttributeId.type, 2 );
        String values[] = { ETH, LAG };
        attrMeta.getFacetMetadata().add ( 0, values );
        meta.add (attrMeta);

        meta.add ( newAttributeMetadata(AttributeId.supportedByObjectList,2) );

        return meta;
	}
	
	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMeta();
	}
	
	public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
}
