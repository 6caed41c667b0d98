/*
 * Maps the router's content-routing blade hardware settings (DMA timeout, maximum latency, and
 * error and recovery thresholds) onto a managed object driven by SEMP v5.0 RPC documents. A static
 * metadata table describes the attributes and links each threshold maximum to its interval. A set
 * request applies replaced values first and then set-to-default resets, and each change goes to
 * the router as its own RPC through the protocol adapter's sendSet. A get request issues a single
 * show-hardware RPC and copies six fields of the reply into an attribute list.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class GlobalRoutingModuleConfig extends JSEMPObject implements com.dorlavan.im.objects.router.GlobalRoutingModuleConfig {

    /**
     * Built once when the class loads; getMetadata hands out this same shared instance for every
     * object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The identifier attribute is registered with the string "0" rather than a Long like the
		// other attributes.
		meta.add(newAttributeMetadata (AttributeId.globalRoutingModuleCfgId, 0, "0"));
        AttributeMetadata attrMeta;

        // The error threshold maximum and interval name each other as dependencies for both
        // REPLACE and SET_TO_DEFAULT, because the router takes both values in one error-threshold
        // element.
        attrMeta = newAttributeMetadata (AttributeId.nonFatalErrMax, 38, 4294967295L);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.nonFatalErrThreshIntvl);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nonFatalErrThreshIntvl);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata (AttributeId.nonFatalErrThreshIntvl, 38, 1000L);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.nonFatalErrMax);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nonFatalErrMax);
        meta.add(attrMeta);

        // The recovery pair is linked the same way as the error pair, matching the single
        // recovery-threshold element written in replaceConfigAttrs.
        attrMeta = newAttributeMetadata (AttributeId.recoveriesMax, 38, 10L);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.recoveriesThreshIntvl);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.recoveriesThreshIntvl);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata (AttributeId.recoveriesThreshIntvl, 38, 300L);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.recoveriesMax);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.recoveriesMax);
        meta.add(attrMeta);

        // Latency and DMA timeout are independent router settings, so no dependencies are
        // registered for them.
        meta.add(newAttributeMetadata (AttributeId.msgLatencyMax, 38, 5000L));
        meta.add(newAttributeMetadata (AttributeId.dmaTimeout, 38, 5000L));

        return meta;
    }

    public GlobalRoutingModuleConfig(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Replacements are sent before set-to-default resets. If one attribute appears in both
        // lists, the reset reaches the router last and wins.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), attrIds);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Only four ids trigger a request, each in its own RPC built as a "no" form under hardware
     * blade. The two interval attributes have no branch of their own; resetting a maximum removes
     * its whole threshold element.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds)
            throws IMException {

        if (attrIds.contains(AttributeId.nonFatalErrMax)){
            RpcDocument document =
                IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewNo().addNewErrorThreshold();
            // No value applies when reverting to the default, so an empty string is passed to
            // sendSet in place of one.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nonFatalErrMax, "");
        }

        if (attrIds.contains(AttributeId.msgLatencyMax)) {
            RpcDocument document =
                IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewNo().addNewMaxLatency();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLatencyMax, "");
        }

        if (attrIds.contains(AttributeId.dmaTimeout)) {
            RpcDocument document =
                IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewNo().addNewDmaTimeout();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dmaTimeout, "");
        }

        if (attrIds.contains(AttributeId.recoveriesMax)) {
            RpcDocument document =
                IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewNo().addNewRecoveryThreshold();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recoveriesMax, "");
        }
    }


    /**
     * Each attribute present in the list produces a separate RPC, sent in the order DMA timeout,
     * latency, error threshold, recovery threshold. Values are cast to Long, so any other value
     * type throws ClassCastException. For example, msgLatencyMax 2000L becomes a max-latency
     * element with value 2000.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs)
            throws IMException {


        Attribute dmaTimeout = attrs.get(AttributeId.dmaTimeout);
       	if (dmaTimeout != null) {
             RpcDocument document =
                         IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewDmaTimeout().setValue((Long)dmaTimeout.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dmaTimeout, dmaTimeout.getAttrValue());

    	}


        Attribute msgLatencyMax = attrs.get(AttributeId.msgLatencyMax);
       	if (msgLatencyMax != null) {
             RpcDocument document =
                         IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewMaxLatency().setValue((Long)msgLatencyMax.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgLatencyMax, msgLatencyMax.getAttrValue());
    	}

        Attribute nonFatalErrMax = attrs.get(AttributeId.nonFatalErrMax);
        Attribute nonFatalErrThreshIntvl = attrs.get(AttributeId.nonFatalErrThreshIntvl);
       	// Only the presence of the maximum decides whether the error threshold is sent. Its
       	// interval is read from the same request and written into the same element, so one RPC
       	// carries both numbers.
       	if (nonFatalErrMax != null) {
             RpcDocument document =
                         IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewErrorThreshold().setMaxErrors((Long)nonFatalErrMax.getAttrValue());
            // This getter chain reaches the error-threshold element created on the previous line
            // rather than adding a new one.
            document.getRpc().getHardware().getBlade().getErrorThreshold().setThresholdInterval((Long)nonFatalErrThreshIntvl.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nonFatalErrMax, nonFatalErrMax.getAttrValue());
    	}

        Attribute recoveriesMax = attrs.get(AttributeId.recoveriesMax);
        Attribute recoveriesThreshIntvl = attrs.get(AttributeId.recoveriesThreshIntvl);
       	// As with the error threshold, recoveriesMax gates the request, and recoveriesThreshIntvl
       	// is taken from the same attribute list.
       	if (recoveriesMax != null) {
             RpcDocument document =
                         IM_SEMPProtocolAdapterv5_0.newDocument();

            // configure the values on the router
            document.addNewRpc().addNewHardware().addNewBlade().addNewRecoveryThreshold().setMaxRecoveries((Long)recoveriesMax.getAttrValue());
            // This call fills in the interval on the recovery-threshold element just added, so the
            // maximum and the interval leave in one document.
            document.getRpc().getHardware().getBlade().getRecoveryThreshold().setThresholdInterval((Long)recoveriesThreshIntvl.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recoveriesMax, recoveriesMax.getAttrValue());
    	}
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // The instance name is checked before any router traffic, so a bad name throws without
        // sending a request.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        AttributeList attrList = new AttributeList();

        RpcDocument document =
               IM_SEMPProtocolAdapterv5_0.newDocument();

        // A single show-hardware query returns all six attributes, so only one round trip is
        // needed for a get.
        document.addNewRpc().addNewShow().addNewHardware();

        SEMPProtocolResponse response =
               m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // The reply is cast to the v5.0 reply document type that this adapter's requests produce.
        RpcReplyDocument replyDocument =
               (RpcReplyDocument)response.getDocument();

        // Each field of the content-routing blade config is boxed into a Long to match the Long
        // types declared in the metadata.
        attrList.add(AttributeId.dmaTimeout, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getDmaTimeout()));
        attrList.add(AttributeId.msgLatencyMax, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxDocLatency()));
        attrList.add(AttributeId.nonFatalErrMax, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxErrors()));
        attrList.add(AttributeId.nonFatalErrThreshIntvl, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getErrorsInterval()));
        attrList.add(AttributeId.recoveriesMax, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxRecoveries()));
        attrList.add(AttributeId.recoveriesThreshIntvl, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getRecoveriesInterval()));

        // Exactly one details entry is appended per get, pairing the name binding and the
        // requested instance with the collected attributes.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }
}
