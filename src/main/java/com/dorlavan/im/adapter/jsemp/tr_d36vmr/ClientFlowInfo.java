/*
 * Abstract base for client flow info objects such as the egress flow class; its static metadata
 * lists adFlowId, adFlowEstablishTime and sessionName.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientFlowInfo extends JSEMPObject implements com.dorlavan.im.objects.router.ClientFlowInfo {
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        return getBaseMetadata();
    }
    
    /**
     * Each call builds a fresh set; ClientEgressFlowInfo starts from it and adds attributes,
     * leaving this class's Meta unchanged.
     */
    protected static ManagedObjectMetadata getBaseMetadata() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
        meta.add(newAttributeMetadata(AttributeId.adFlowEstablishTime, 2));
        meta.add(newAttributeMetadata(AttributeId.sessionName, 2));
        return meta;
    }
    
    public ClientFlowInfo(final IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
}
