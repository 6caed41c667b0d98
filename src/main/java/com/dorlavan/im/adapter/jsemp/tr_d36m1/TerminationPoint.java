/*
 * Abstract base for termination-point objects in the SEMP adapter: it builds one static metadata
 * set with a type attribute, whose facet lists the eth and lag values, plus a
 * supported-by-object-list attribute, and getMetadata returns that shared set unless a subclass
 * overrides it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint extends JSEMPObject 
                                       implements com.dorlavan.im.objects.router.TerminationPoint {
	/**
	 * Built once at class load; getBaseMeta returns a fresh instance on each call, so subclasses
	 * can extend their own copy without touching this one.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	
	protected static final String ETH = "eth";
	protected static final String LAG = "lag";
	
	
	// create the base ManagedObjectMetadata that is used to create all objects of type TerminationPoint
	protected static ManagedObjectMetadata getBaseMeta() {
	    ManagedObjectMetadata meta = new ManagedObjectMetadata();
	    
	    AttributeMetadata attrMeta = null;
	    
	    // type
	    attrMeta = newAttributeMetadata(AttributeId.type, 2);
	    {
	        // The facet reuses ETH and LAG, so the allowed type values stay in step with the
	        // constants.
	        String values[] = { ETH, LAG };
            attrMeta.getFacetMetadata().add(0, values);
	    }
        meta.add(attrMeta);
        
        // support by object list
        meta.add(newAttributeMetadata(AttributeId.supportedByObjectList, 2));
	    
	    return meta;
	}
	
	private static ManagedObjectMetadata InitializeMeta() {
		return getBaseMeta();
	}
	
	public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		// The same static object is returned to every instance, so a change to it is seen by all
		// of them.
		return Meta ;
	}
}
