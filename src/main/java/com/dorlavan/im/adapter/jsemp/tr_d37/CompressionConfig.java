/*
 * Exposes a router's compression settings and counters as one managed object backed by SEMP
 * requests. getObject sends a show/compression RPC and maps the reply into the mode, work-queue
 * depths and error counts. performRequest turns a replaced compression mode into a mode-setting
 * RPC, and performAction sends a clear-stats RPC. The shared static Meta table declares these
 * attributes, the two permitted mode strings and the clearStats action, and getMetadata returns
 * it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class CompressionConfig extends JSEMPObject implements com.dorlavan.im.objects.router.CompressionConfig
{
    /**
     * These mode strings are used both for the metadata facet and by replaceConfigAttrs, which
     * compares incoming values against OPTIMIZE_FOR_SIZE.
     */
    private static final String OPTIMIZE_FOR_SIZE = "optimize-for-size";
    private static final String OPTIMIZE_FOR_SPEED = "optimize-for-speed";
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.compressConfigId, 0, "0"));
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.compressMode, 6);
        String []modeValues = new String[]{ OPTIMIZE_FOR_SIZE, OPTIMIZE_FOR_SPEED};
        // Attaches the two mode strings to the mode attribute's metadata at facet index 0.
        attrMeta.getFacetMetadata().add(0, modeValues);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.workQDepthCurr, 2));
        meta.add(newAttributeMetadata(AttributeId.workQDepthHwm, 2));
        meta.add(newAttributeMetadata(AttributeId.compressErrCount, 2));
        meta.add(newAttributeMetadata(AttributeId.uncompressErrCount, 2));
        // clearStats is declared here and is the one action name performAction accepts.
        meta.add(new ActionMetadata("clearStats"));
        return meta;
    }

    public CompressionConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Only clearStats is handled, by sending a clear/compression/stats RPC through sendAction. Any
     * other action name throws UnsupportedOperationException. The method always returns null.
     */
    public Object performAction(IMAction action,
                                NameBinding nb)
        throws IMException
    {
        if (action.getName().equals("clearStats"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewCompression().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
        }
        else
        {
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
        return null;
    }

    public void performRequest(IMSetRequest request,
                               NameBinding nb)
        throws IMException
    {
        // Only the replace part of the modification list is read and applied here.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
    }

    /**
     * Of the replaced attributes, only compressMode is acted on; when it is absent no RPC is sent
     * and the call does nothing.
     */
    protected void replaceConfigAttrs(DistinguishedName dn,
                                      AttributeList attrs) throws IMException
    {
        RpcDocument document = null;

        Attribute compressModeAttr = attrs.get(AttributeId.compressMode);
        if (compressModeAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();

            // Any value not equal to optimize-for-size selects optimize-for-speed, so a value such
            // as "fast" would still send the speed mode.
            if (compressModeAttr.getAttrValue().equals(OPTIMIZE_FOR_SIZE))
            {
                document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSize();   
            }
            else
            {
                document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSpeed(); 
            }
            // The attribute id and the new value go to sendSet along with the RPC.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressMode, compressModeAttr.getAttrValue());
            
        }

    }


    public void getObject(IMGetRequest request, 
            NameBinding nb, 
            List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // validateDefaultDN runs before any RPC is built, so a DN it rejects causes no router
        // traffic.
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewCompression();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument )response.getDocument();
        AttributeList attrs = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.Compression info = replyDocument.getRpcReply().getRpc().getShow().getCompression();
        // Mode and work-queue depths are copied as returned; only the two error counters are
        // optional in the reply.
        attrs.add(AttributeId.compressMode, info.getCompressionMode());
        attrs.add(AttributeId.workQDepthCurr, info.getWorkQueueDepthCurrent());
        attrs.add(AttributeId.workQDepthHwm, info.getWorkQueueDepthHwm());
        // Missing error counters are set to the shared null value, so both counter attributes are
        // present in every result.
        if (info.isSetCompressErrorCount())
        {
            attrs.add(AttributeId.compressErrCount, info.getCompressErrorCount());
        }
        else
        {
            attrs.add(AttributeId.compressErrCount, NullAttributeValue.onlyInstance);
        }
        if (info.isSetDecompressErrorCount())
        {
            attrs.add(AttributeId.uncompressErrCount, info.getDecompressErrorCount());
        }
        else
        {
            attrs.add(AttributeId.uncompressErrCount, NullAttributeValue.onlyInstance);
        }

        retList.add(new ManagedObjectDetails(nb, dn, attrs));

    }

}
