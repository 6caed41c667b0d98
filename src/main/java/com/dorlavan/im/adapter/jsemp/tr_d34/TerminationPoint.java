/*
 * Builds the attribute metadata shared by TR D34 termination points: a type attribute whose first
 * facet holds the values eth and lag, plus a supportedByObjectList attribute. The metadata is
 * created once, when the class loads, and stored in the static Meta field, and every instance
 * returns that same object from getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * 
 * TR D34 Schema abstraction and mapping of TerminationPoint objects.
 *
 */
public abstract class TerminationPoint
             extends JSEMPObject
             implements com.dorlavan.im.objects.router.TerminationPoint {

    public static ManagedObjectMetadata Meta = InitializeMeta();
	protected static final String ETH = "eth";
	protected static final String LAG = "lag";
	 
	/**
	 * Protected so subclasses can start from this metadata and extend it; each call builds a new
	 * object, so changes a caller makes to its copy do not reach Meta.
	 */
	protected static ManagedObjectMetadata getBaseMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta = null;

        attrMeta = newAttributeMetadata(AttributeId.type, 2);
        String[] values = new String[2];     
        values[0] = ETH;
        values[1] = LAG;
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.supportedByObjectList,
                2));
        
        return meta;
        
	}

	private static ManagedObjectMetadata InitializeMeta () {

		return getBaseMeta();            

	}
	
    public TerminationPoint (IM_SEMPProtocolAdapter protocolAdapter){
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        
        return Meta;
    }

}
