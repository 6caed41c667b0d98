/*
 * Holds the attribute metadata shared by client flow info types: flow id, flow establish time and
 * session name. ClientEgressFlowInfo builds its own metadata from getBaseMetadata, while this
 * class's Meta and getMetadata expose the plain base set.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientFlowInfo 
extends JSEMPObject 
implements com.dorlavan.im.objects.router.ClientFlowInfo
{
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta ()
    {
        return getBaseMetadata();
    }

    /**
     * Builds a new set on each call, so attributes a subclass adds to its copy never appear in
     * this class's Meta.
     */
    protected static ManagedObjectMetadata getBaseMetadata ()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
        meta.add (newAttributeMetadata (AttributeId.adFlowId, 2));
        meta.add (newAttributeMetadata (AttributeId.adFlowEstablishTime, 2));
        meta.add (newAttributeMetadata (AttributeId.sessionName, 2));

        return meta;
    }

    public ClientFlowInfo (IM_SEMPProtocolAdapter protocolAdapter)
    {
        super (protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata ()
    {
        return Meta;
    }

}
