/*
 * Reads live status and counters for one topic endpoint from a message router over SEMP and
 * returns them as a single read-only managed object. getObject works out the endpoint name and VPN
 * name from the parent distinguished name. It then sends two show requests: a detail request for
 * spool occupancy and a stats request for spool, flow and bind counters. Every reported attribute
 * is first set to NullAttributeValue, so fields the router leaves out stay null. If the stats
 * request finds no data, the result holds the detail values only. Each successful call adds
 * exactly one ManagedObjectDetails to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD37.EgressFlowStatsType;
import sempSchemaTrD37.MessageSpoolStatsType;
import sempSchemaTrD37.QendptInfoType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * @file  This is the implementation of the TopicEndpointCurrentData managed object.
 *        It is read-only and used to get current and statistical data about the
 *        topic ('virtual') endpoint.
 *
 */
public class TopicEndpointCurrentData extends CurrentData
                                      implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once when the class loads and shared by all instances through getMetadata, so the
     * attribute schema is fixed for the life of the process.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Declares currentDataId plus one entry for each statistic that getObject fills in. The ids
     * here should match the placeholders and extractions in getObject, or attributes can be
     * reported that the metadata does not describe.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // The key attribute takes the extra arguments 0 and "0", while every statistic below is
        // registered with the same single argument 2.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Add in our own stuff
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        // Order here mirrors the placeholder list in getObject, grouped as spool occupancy, spool
        // counters, selector, replication, discards, egress flow and bind statistics.
        meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
        meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));
        meta.add(newAttributeMetadata(AttributeId.adHighWaterMark, 2));
        meta.add(newAttributeMetadata(AttributeId.adOldestMsgIdInSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.adNewestMsgIdInSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSpooled, 2));
        meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckRcved, 2));
        meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckRcved, 2));
        meta.add(newAttributeMetadata(AttributeId.adTotBytesSpooled, 2));
        meta.add(newAttributeMetadata(AttributeId.adTotMsgsSpooled, 2));
        meta.add(newAttributeMetadata(AttributeId.adTotMessageRedelivered, 2));
        meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined, 2));
        meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMatched, 2));
        meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMismatched, 2));
        meta.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined, 2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsTx, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsAckedViaAckProp, 2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolUsageExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted, 2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures, 2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures, 2));
        meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
        meta.add(newAttributeMetadata(AttributeId.adFlowState, 2));
        meta.add(newAttributeMetadata(AttributeId.adWindowSize, 2));
        meta.add(newAttributeMetadata(AttributeId.adUsedWindow, 2));
        meta.add(newAttributeMetadata(AttributeId.adUnackedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending, 2));
        meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending, 2));
        meta.add(newAttributeMetadata(AttributeId.adWindowClosed, 2));
        meta.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered, 2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));
        meta.add(newAttributeMetadata(AttributeId.adBindRequests, 2));
        meta.add(newAttributeMetadata(AttributeId.adBindResponses, 2));
        meta.add(newAttributeMetadata(AttributeId.adOkResponse, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailExceededClients, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailOther, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailShutdown, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector, 2));
        return meta;
    }

    /**
     * Returns the shared static schema rather than building a new one, so callers must not mutate
     * it.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    //////////////////////////////////////////////////////////////////////
    // Constructors

    public TopicEndpointCurrentData( IM_SEMPProtocolAdapter protocolAdapter )
    {
        // The adapter is kept by the superclass; getObject reaches it as m_protocolAdapter to send
        // both SEMP requests.
        super( protocolAdapter );
    }

    /////////////////////////////////////////////////////////////////////
    // Required

    // GET
    /**
     * GET the object into the ArrayList
     *
     * @param request       IMGetRequest
     * @param nb            NameBinding
     * @param retList       <ManagedObjectDetails>
     */
    @Override
    protected void getObject( IMGetRequest request,
                              NameBinding nb,
                              List<ManagedObjectDetails> retList )
            throws IMException
    {
        // Runs before the DN is taken apart, so a request whose instance name does not fit the
        // default form for this binding fails before any router traffic.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();

        // Get the parent's name
        DistinguishedName parentDN = dn.getParent();
        // The current-data object has no naming attributes of its own; the endpoint name and VPN
        // come from decoding the parent DN with the parent's own name binding.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList dnAttrList = parentNB.reverseDN(parentDN);
        // The cast assumes the parent binding stores the name attribute as a String; a missing
        // name attribute would fail here before any request is sent.
        String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();

        // Get the vpnName
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        // The msgVpn attribute holds a DN, not a string, and the VPN name is taken from its
        // relative name value.
        String vpnName = (String)vpnDn.getRDNValue();

        // Build up a default/empty response, that may be modified later.
        AttributeList attrList = new AttributeList();
        // Set NullAttributeValues for all the atttributes
        attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        // The placeholders give the reply a fixed shape: an id that no later add call reaches
        // keeps its NullAttributeValue entry in the returned list.
        attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOldestMsgIdInSpool, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adNewestMsgIdInSpool, NullAttributeValue.onlyInstance);

        // These ids are filled from the message-spool stats of the second reply, not from the
        // detail reply.
        attrList.add(AttributeId.adLastMsgIdSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLowMsgIdAckRcved, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighMsgIdAckRcved, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotBytesSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotMsgsSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotMessageRedelivered, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adIngressSelectorMatched, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adIngressSelectorExamined, NullAttributeValue.onlyInstance);

        // Replication counters, written only when the stats reply has a replication section.
        attrList.add(AttributeId.ackPropMsgsTx, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgsRxFromActive, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgsAckedViaAckProp, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance);

        // Discard and expiry counters, each copied only when its leaf is present in the reply.
        attrList.add(AttributeId.adSpoolUsageExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);

        // Egress flow fields, filled from the first reported flow only.
        attrList.add(AttributeId.adFlowId, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFlowState, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adWindowSize, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adUsedWindow, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLowMsgIdAckPending, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighMsgIdAckPending, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adWindowClosed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMsgsRedelivered, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);

        // Bind counters, filled only when the stats reply has a bind section.
        attrList.add(AttributeId.adBindRequests, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adBindResponses, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOkResponse, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailAlreadyBound, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailExceededClients, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailOther, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailShutdown, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailInvalidSelector, NullAttributeValue.onlyInstance);

        // Build the document request
        RpcDocument document = null;
        // The same document and response variables are reused for the second request further down.
        SEMPProtocolResponse response = null;
        // A new document is needed for each request; the show element takes only one of detail or
        // stats, so one document cannot carry both.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc()
                .addNewShow()
                .addNewTopicEndpoint()
                .setName(name);
        document.getRpc()
                .getShow()
                .getTopicEndpoint()
                .setVpnName(vpnName);
        // Adding the empty detail element selects the detail view, which carries the spool
        // occupancy values read below.
        document.getRpc()
                .getShow()
                .getTopicEndpoint()
                .addNewDetail();
        // Send the document request
        response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ), false );
        // The reply is cast straight to the reply document type; any exception from sendGet on
        // this first request propagates unchanged.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Check for a reply with no instance data (doesn't always happen)
        if ( replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() == 0 ) {
            // A reply can come back without an error yet hold no endpoints; treating that as a
            // missing instance stops the index-0 read below from failing.
            throw new NoSuchObjectInstanceException("TopicEndpointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        // Extract the data from the document reply
        QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getInfo();
        // Only the first endpoint in the reply is read, and each isSet check leaves the
        // placeholder in place when the router omits that field.
        if (epInfo.isSetNumMessagesSpooled()) attrList.add(AttributeId.adCurrNumMsgsSpooled, epInfo.getNumMessagesSpooled());
        if (epInfo.isSetCurrentSpoolUsageInMb()) attrList.add(AttributeId.adCurrDiskUsage, epInfo.getCurrentSpoolUsageInMb());
        if (epInfo.isSetHighWaterMarkInMb()) attrList.add(AttributeId.adHighWaterMark, epInfo.getHighWaterMarkInMb());
        if (epInfo.isSetOldestMsgId())attrList.add(AttributeId.adOldestMsgIdInSpool, epInfo.getOldestMsgId());
        if (epInfo.isSetNewestMsgId()) attrList.add(AttributeId.adNewestMsgIdInSpool, epInfo.getNewestMsgId());

        // Build the second document request
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Same name and VPN as the first request, so both replies describe the same endpoint.
        document.addNewRpc()
                .addNewShow()
                .addNewTopicEndpoint()
                .setName(name);
        document.getRpc()
                .getShow()
                .getTopicEndpoint()
                .setVpnName(vpnName);
        // The following is a one-ish-choice so it has to be a new element with one of the things under it.
        document.getRpc()
                .getShow()
                .getTopicEndpoint()
                .addNewStats();
        // Send the document request
        try
        {
            // Unlike the first request, failures here are caught so that a missing stats section
            // still yields the detail values already gathered.
            response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ), false );
        }
        catch (NoSuchObjectInstanceException e)
        {
            // The endpoint is there but no data. Return what has been filled in tho far.
            retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
            // The endpoint was found by the detail request, so this returns it with its spool
            // occupancy values and null statistics instead of reporting it as missing.
            return;
        }
        catch (ProcessingFailureException e)
        {
            // The endpoint may be present but there's no Message Spool Stats.
            if (!e.getMessage().equalsIgnoreCase("Message spool data is not available."))
            {
                // Any other processing failure is a real error and goes up to the caller; nothing
                // has been added to retList at this point.
                throw e;
            }
            else
            {
                // The endpoint is there but no data. Return what has been filled in tho far.
                retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
                // For example, a failure reading "message spool data is not available." matches
                // because the comparison ignores case, so the caller gets one object whose
                // spool-stats, flow and bind attributes are all still null.
                return;
            }
        }
         // Reuses replyDocument from the first request; from here on only the stats reply is read.
         replyDocument = (RpcReplyDocument)response.getDocument();
         // Check for a reply with no instance data (doesn't always happen)
         if ( replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() == 0 )
         {
             // The endpoint is there but no data. Return what has been filled in tho far.
             retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
             // As with the exception paths, an empty stats reply is not an error and the partial
             // result is returned.
             return;
         }
        // Extract the data from the document reply
        MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getStats().getMessageSpoolStats();
         // Complicated checking of leaf nodes and extraction
        if (msgSpoolStats.isSetLastMessageIdSpooled()) attrList.add(AttributeId.adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled());
        // Each optional leaf is copied only when present, so a router that omits a counter leaves
        // that attribute null.
        if (msgSpoolStats.isSetLowMessageIdAckReceived()) attrList.add(AttributeId.adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived());
        if (msgSpoolStats.isSetHighMessageIdAckReceived()) attrList.add(AttributeId.adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived());
        if (msgSpoolStats.isSetTotalBytesSpooled()) attrList.add(AttributeId.adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled());
        if (msgSpoolStats.isSetTotalMessagesSpooled()) attrList.add(AttributeId.adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled());
        if (msgSpoolStats.isSetMessagesRedelivered()) attrList.add(AttributeId.adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered());
        if (msgSpoolStats.isSetIngressSelectorStats())
        {
            // Within the ingress selector section, all four values are copied with no further
            // per-leaf checks.
            attrList.add(AttributeId.adLastMsgIdExamined, msgSpoolStats.getIngressSelectorStats().getLastMessageIdExamined());
            attrList.add(AttributeId.adIngressSelectorMatched, msgSpoolStats.getIngressSelectorStats().getMessagesSelectorMatched());
            attrList.add(AttributeId.adIngressSelectorMismatched, msgSpoolStats.getIngressSelectorStats().getMessagesSelectorDidNotMatch());
            attrList.add(AttributeId.adIngressSelectorExamined, msgSpoolStats.getIngressSelectorStats().getTotalMessagesExamined());
        }
        if (msgSpoolStats.isSetReplicationStats())
        {
            // The section check covers the replication container only; the active and standby
            // sub-elements are read without their own checks.
            attrList.add(AttributeId.ackPropMsgsTx, msgSpoolStats.getReplicationStats().getActive().getAckPropMsgsTx());
            attrList.add(AttributeId.msgsRxFromActive, msgSpoolStats.getReplicationStats().getStandby().getMsgsRxFromActive());
            attrList.add(AttributeId.msgsAckedViaAckProp, msgSpoolStats.getReplicationStats().getStandby().getMsgsAckedViaAckProp());
            attrList.add(AttributeId.ackPropMsgsRx, msgSpoolStats.getReplicationStats().getStandby().getAckPropMsgsRx());
        }
        // This counter is written whether or not the reply sets it.
        attrList.add(AttributeId.adSpoolUsageExceeded, msgSpoolStats.getSpoolUsageExceeded());
        if (msgSpoolStats.isSetMaxMessageSizeExceeded()) attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getMaxMessageSizeExceeded());
        if (msgSpoolStats.isSetSpoolShutdownDiscard()) attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
        if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
        if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
        if (msgSpoolStats.isSetDestinationGroupError()) attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
        if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()) attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
        if (msgSpoolStats.isSetTotalDeletedMessages()) attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
        if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()) attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
        if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()) attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
        if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()) attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
        if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages()) attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
        if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()) attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
        if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()) attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
        if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()) attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
        // A reply can list several egress flows; when it lists none, all flow attributes stay
        // null.
        int num = msgSpoolStats.sizeOfEgressFlowStatsArray();
        if (num > 0)
        {
            // Only the first egress flow is reported
            EgressFlowStatsType flowStats = msgSpoolStats.getEgressFlowStatsArray(0);
                // The flow id is boxed as a Long; the other flow values are passed as the getters
                // return them.
                attrList.add(AttributeId.adFlowId, new Long(flowStats.getFlowId()));
                attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
                attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
                attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
                // Unacked messages, the max-delivered-unacked counter and the two
                // confirmed-delivered split counters are optional per flow; the rest are copied
                // without checks.
                if (flowStats.isSetUnackedMessages()) attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages());
                attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
                attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
                attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());
                if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded()) attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded());
                attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
                attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());
                if (flowStats.isSetConfirmedDeliveredStoreAndForward()) attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward());
                if (flowStats.isSetConfirmedDeliveredCutThrough()) attrList.add(AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough());
        }
        // And the final set of data...
        if (msgSpoolStats.isSetBindStats())
        {
            // Bind counters are boxed as Long before storing. The six core counters are copied
            // together once the bind section exists.
            attrList.add(AttributeId.adBindRequests, new Long(msgSpoolStats.getBindStats().getBindRequests()));
            attrList.add(AttributeId.adBindResponses, new Long(msgSpoolStats.getBindStats().getBindResponses()));
            attrList.add(AttributeId.adOkResponse, new Long(msgSpoolStats.getBindStats().getOkResponse()));
            attrList.add(AttributeId.adFailAlreadyBound, new Long(msgSpoolStats.getBindStats().getFailAlreadyBound()));
            attrList.add(AttributeId.adFailExceededClients, new Long(msgSpoolStats.getBindStats().getFailExceededClients()));
            attrList.add(AttributeId.adFailOther, new Long(msgSpoolStats.getBindStats().getFailOther()));
            // Shutdown and invalid-selector failures are optional within the bind section and keep
            // their null placeholder when absent.
            if (msgSpoolStats.getBindStats().isSetFailShutdown()) attrList.add(AttributeId.adFailShutdown, new Long(msgSpoolStats.getBindStats().getFailShutdown()));
            if (msgSpoolStats.getBindStats().isSetFailInvalidSelector()) attrList.add(AttributeId.adFailInvalidSelector, new Long(msgSpoolStats.getBindStats().getFailInvalidSelector()));
        }
        // Return what we got back
        retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
    }
}
