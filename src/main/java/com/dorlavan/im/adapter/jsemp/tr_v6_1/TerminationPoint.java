package com.dorlavan.im.adapter.jsemp.tr_v6_1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/**
 * Class for managed object com.dorlavan.im.objects.router.TerminationPoint
 */
public abstract class TerminationPoint extends JSEMPObject
        implements com.dorlavan.im.objects.router.TerminationPoint
{
    /**
     * Built once when the class loads; getMetadata hands this same instance to every
     * TerminationPoint object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /* Ethernet */
    protected static final String ETH = "eth";
    /* Link Aggregation */
    protected static final String LAG = "lag";

    /**
     * Builds the common TerminationPoint meta.
     * 
     * This method is static because it is called from the static
     * InitializeMeta, where instance methods cannot be used.
     * 
     * @return the common metadata
     */
    protected static ManagedObjectMetadata getBaseMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        AttributeMetadata attrMeta = null;

        attrMeta = newAttributeMetadata(AttributeId.type, 2);
        String[] values = {ETH,
                           LAG };

        // Facet 0 restricts the type attribute to the two values "eth" and "lag".
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.supportedByObjectList, 2));

        return meta;
    }

    /**
     * Exists only to feed the static Meta initializer. Subclasses can call getBaseMeta to start
     * their own metadata from the same attributes.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        return getBaseMeta();
    }


    public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

}
