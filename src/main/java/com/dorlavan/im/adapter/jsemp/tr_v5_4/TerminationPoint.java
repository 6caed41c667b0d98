package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

/// <remarks>
/// Termination point managed object
/// </remarks>
public abstract class TerminationPoint extends JSEMPObject implements com.dorlavan.im.objects.router.TerminationPoint
{
    /**
     * Built once at class load and shared by every instance. ETH and LAG are compile-time
     * constants, so they already hold their values here even though they are declared below.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /// <remarks>
    /// Type enum values
    /// </remarks>
    protected static final String ETH = "eth";
    protected static final String LAG = "lag";

    /// <remarks>
    /// Metadata
    /// </remarks>
    /// <returns>Unified managed object metadata</returns>
    protected static ManagedObjectMetadata getBaseMeta()
    {
        // Each call returns a new metadata object, so subclasses can add attributes without
        // changing Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        AttributeMetadata attrMeta = null;


        attrMeta = newAttributeMetadata(AttributeId.type, 2);
        String[] values = { ETH, LAG };
        // The allowed type values go in facet slot 0, in the order eth, lag.
        attrMeta.getFacetMetadata().add(0, values);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.supportedByObjectList, 2));
        return meta;

    }
    
    private static ManagedObjectMetadata InitializeMeta()
    {
    	return getBaseMeta();
    }

    /// <remarks>
    /// Construct termination point object
    /// </remarks>
    /// <param name="protocolAdapter">Owning protocol adapter</param>
    public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /// <remarks>
    /// Getting reference to metadata
    /// </remarks>
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

}
