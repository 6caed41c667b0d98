/*
 * Abstract base for client flow current-data objects, holding the metadata shared by its
 * subclasses: adFlowId and adWindowSize.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientFlowCurrentData extends JSEMPObject implements com.dorlavan.im.objects.router.ClientFlowCurrentData {
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        return getBaseMetadata();
    }
    
    /**
     * Returns a new metadata set on each call, so a subclass can add its own attributes without
     * changing this class's Meta.
     */
    protected static ManagedObjectMetadata getBaseMetadata() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
        meta.add(newAttributeMetadata(AttributeId.adWindowSize, 2));
        return meta;
    }
    
    public ClientFlowCurrentData(final IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
}
