/*
 * Represents the router's compression configuration as a managed object that can be read, changed
 * and acted on over SEMP. getObject sends a show-compression query and maps the reply onto the
 * attributes declared in Meta. performRequest applies replace modifications, of which only the
 * compression mode is sent to the router. performAction supports the single clearStats action.
 * Each operation builds its own RpcDocument and sends it through m_protocolAdapter with sendGet,
 * sendSet or sendAction, so nothing but the static metadata is kept between calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class CompressionConfig extends JSEMPObject implements com.dorlavan.im.objects.router.CompressionConfig {

    /**
     * These two strings serve both as the facet values listed in the metadata and as the test that
     * picks which mode element a set request builds.
     */
    private static final String OPTIMIZE_FOR_SIZE = "optimize-for-size";
    private static final String OPTIMIZE_FOR_SPEED = "optimize-for-speed";

    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The id attribute takes "0" as a third argument, which the other attributes do not.
        meta.add(newAttributeMetadata(AttributeId.compressConfigId, 0, "0"));
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.compressMode, 6);
        String[] modeValues = new String[]{OPTIMIZE_FOR_SIZE, OPTIMIZE_FOR_SPEED};
        // Attaches the two mode strings to compressMode as facet 0.
        attrMeta.getFacetMetadata().add(0, modeValues);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.workQDepthCurr, 2));
        meta.add(newAttributeMetadata(AttributeId.workQDepthHwm, 2));
        meta.add(newAttributeMetadata(AttributeId.compressErrCount, 2));
        meta.add(newAttributeMetadata(AttributeId.uncompressErrCount, 2));
        // clearStats is declared here and is the only action name performAction accepts.
        meta.add(new ActionMetadata("clearStats"));
        return meta;
    }

    public CompressionConfig(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Perform operator-level action on the compression-config object.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {

        // The name is compared exactly; any other name falls through to
        // UnsupportedOperationException.
        if (action.getName().equals("clearStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClear().addNewCompression().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
            // The action has no result, so null is returned once the clear request has been sent.
            return null;
        }

        throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Apply the replace attributes of the request.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // Only replace attributes are read from the modification list; other kinds of modification
        // in the request are not applied here.
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
    }

    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

        // Stays null when compressMode is absent, in which case no request is sent at all.
        RpcDocument document = null;

        // modify compression mode
        Attribute compressModeAttr = attrs.get(AttributeId.compressMode);
        if (compressModeAttr != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Any value other than optimize-for-size, including an unexpected string, selects
            // optimize-for-speed.
            if (compressModeAttr.getAttrValue().equals(OPTIMIZE_FOR_SIZE)) {
                document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSize();
            } else {
                document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSpeed();
            }
            // The attribute id and the requested value are passed to sendSet alongside the built
            // document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressMode, compressModeAttr.getAttrValue());
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        // The DN check runs before the query is built and sent.
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCompression();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        AttributeList attrs = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.Compression info = replyDocument.getRpcReply().getRpc().getShow().getCompression();
        attrs.add(AttributeId.compressMode, info.getCompressionMode());
        // Queue depths are boxed as Integer, while the error counts below are boxed as Long.
        attrs.add(AttributeId.workQDepthCurr, Integer.valueOf(info.getWorkQueueDepthCurrent()));
        attrs.add(AttributeId.workQDepthHwm, Integer.valueOf(info.getWorkQueueDepthHwm()));

        // Both error counts may be absent from the reply; they are then reported with the shared
        // null value so the attribute list always has the same members.
        if (info.isSetCompressErrorCount()) {
            attrs.add(AttributeId.compressErrCount, Long.valueOf(info.getCompressErrorCount()));
        }
        else {
            attrs.add(AttributeId.compressErrCount, NullAttributeValue.onlyInstance);
        }
        if (info.isSetDecompressErrorCount()) {
            attrs.add(AttributeId.uncompressErrCount, Long.valueOf(info.getDecompressErrorCount()));
        }
        else {
            attrs.add(AttributeId.uncompressErrCount, NullAttributeValue.onlyInstance);
        }

        // The requested DN is returned unchanged as the single entry.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
