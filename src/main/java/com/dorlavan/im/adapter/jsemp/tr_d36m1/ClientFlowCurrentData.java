/*
 * Holds the attribute metadata shared by client flow current-data types: the flow id and the
 * window size. getBaseMetadata returns a new set each time, so a subclass can extend it without
 * altering this class's Meta, which getMetadata returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class ClientFlowCurrentData
extends JSEMPObject 
implements com.dorlavan.im.objects.router.ClientFlowCurrentData
{
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta ()
    {
        return getBaseMetadata();
    }

    protected static ManagedObjectMetadata getBaseMetadata ()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
        meta.add (newAttributeMetadata (AttributeId.adFlowId, 2));
        meta.add (newAttributeMetadata (AttributeId.adWindowSize, 2));
        
        return meta;
    }

    public ClientFlowCurrentData (IM_SEMPProtocolAdapter protocolAdapter)
    {
        super (protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata ()
    {
        return Meta;
    }
}
