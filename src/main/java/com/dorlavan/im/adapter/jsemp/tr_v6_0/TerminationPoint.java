/*
 * Builds the metadata shared by termination-point objects. It has a type attribute whose facet
 * holds the eth and lag values, plus a supportedByObjectList attribute, and every instance reports
 * that one static object.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint extends JSEMPObject implements com.dorlavan.im.objects.router.TerminationPoint {
      
    /**
     * Built once when the class loads; getMetadata returns this same public static instance to
     * every caller.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta(); 

    protected static final String ETH = "eth";
    protected static final String LAG = "lag";

    /**
     * Protected so that subclasses can start from the base attributes; each call builds a new
     * metadata object.
     */
    protected static ManagedObjectMetadata getBaseMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();                
                
        AttributeMetadata attrMeta = null;
        
        attrMeta = newAttributeMetadata(AttributeId.type, 2);
        String[] values = {ETH, LAG};
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);
        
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
        return Meta;
    }
}
