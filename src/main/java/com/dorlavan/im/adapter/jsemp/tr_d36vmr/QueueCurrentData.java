/*
 * Builds the current statistics of one message queue by sending two SEMP "show queue" requests to
 * the broker, one for detail and one for stats, and merging both replies into a single attribute
 * list. The static metadata lists every attribute this object reports. getObject finds the queue
 * name and VPN name from the parent DN, fills every reported attribute with the null value, and
 * overwrites it with each value the replies contain. It then appends one ManagedObjectDetails to
 * the caller's list. A missing queue in the detail reply is an error. A missing or unavailable
 * stats reply still returns the detail values gathered so far.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.MessageSpoolStatsType;
import sempSchemaTrD36vmr.QendptInfoType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Extends the adapter's CurrentData base and also implements the common CurrentData interface. The
 * not-found exception thrown in getObject names that interface class, not this one.
 */
public class QueueCurrentData extends CurrentData implements
        com.dorlavan.im.objects.common.CurrentData {
    // reference to the metadata object for this managed object
    public static ManagedObjectMetadata Meta = InitializeMeta();

    // initialize the metadata object
    private static ManagedObjectMetadata InitializeMeta() {
        // Registers currentDataId with an extra "0" argument. Every other attribute is registered
        // with 2 and no extra argument. Apart from currentDataId, this list names the same
        // attribute ids that getObject defaults to null. A new attribute should be added in both
        // places so it is reported even when the broker omits it.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled,
                2));
        meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage,
                2));
        meta.add(newAttributeMetadata(AttributeId.adHighWaterMark,
                2));
        meta.add(newAttributeMetadata(AttributeId.adOldestMsgIdInSpool,
                2));
        meta.add(newAttributeMetadata(AttributeId.adNewestMsgIdInSpool,
                2));
        meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSpooled,
                2));

        meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckRcved,
                2));
        meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckRcved,
                2));
        meta.add(newAttributeMetadata(AttributeId.adTotBytesSpooled,
                2));
        meta.add(newAttributeMetadata(AttributeId.adTotMsgsSpooled,
                2));
        meta.add(newAttributeMetadata(AttributeId.adTotMessageRedelivered,
                2));

        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsTx,
                2));
        meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive,
                2));
        meta.add(newAttributeMetadata(AttributeId.msgsAckedViaAckProp,
                2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx,
                2));

        meta.add(newAttributeMetadata(AttributeId.adSpoolUsageExceeded,
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded,
                2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown,
                2));
        meta
                .add(newAttributeMetadata(
                        AttributeId.adDscrdUserProfileDenyGuaranteed,
                        2));

        meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery,
                2));

        meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.adDscrdLowPriorityMsgCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted,
                2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs,
                2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs,
                2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures,
                2));

        meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.adMaxRedeliveryExceededDiscardMsgs,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.adMaxRedeliveryExceededDMQMsgs, 2));
        meta
                .add(newAttributeMetadata(
                        AttributeId.adMaxRedeliveryExceededDMQFailures,
                        2));
        meta.add(newAttributeMetadata(AttributeId.adBindRequests,
                2));
        meta.add(newAttributeMetadata(AttributeId.adBindResponses,
                2));
        meta.add(newAttributeMetadata(AttributeId.adOkResponse,
                2));
        meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound,
                2));
        meta.add(newAttributeMetadata(AttributeId.adFailExceededClients,
                2));
        meta.add(newAttributeMetadata(AttributeId.adFailOther,
                2));
        meta.add(newAttributeMetadata(AttributeId.adFailShutdown,
                2));
        meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector,
                2));
        return meta;
    }

    /**
     * Hands the adapter to the superclass. getObject sends both broker requests through the
     * inherited m_protocolAdapter.
     */
    public QueueCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Adds exactly one ManagedObjectDetails to retList on each path that returns normally: after
     * the stats request fails in one of the two handled ways, after an empty stats reply, or after
     * a full merge. It adds nothing when it throws.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        // Runs before the DN is split up or any request is sent, so the lookups below only work on
        // a DN that has passed this check.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();

        // The current-data object sits under its queue, so the queue's identity comes from the
        // parent DN. The name binding turns that DN back into attributes.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList dnAttrList = parentNB.reverseDN(parentDN);
        // The name attribute is cast to a String and the msgVpn attribute to a DistinguishedName.
        // Both casts depend on how the parent binding reverses its DN.
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
                AttributeId.msgVpn).getAttrValue();
        // The VPN name is the RDN value of the msgVpn DN. For example, a msgVpn DN whose RDN value
        // is "vpnA" yields vpnName "vpnA", which is sent with both requests.
        String vpnName = (String) vpnDn.getRDNValue();

        // default every attribute to null so that whatever the queries
        // below cannot supply is still returned.

        AttributeList attrList = new AttributeList();
        // These defaults cover the same attributes the two replies can fill. Any attribute the
        // replies leave out is still present in the result, with NullAttributeValue.
        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrDiskUsage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighWaterMark,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOldestMsgIdInSpool,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.adNewestMsgIdInSpool,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLastMsgIdSpooled,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLowMsgIdAckRcved,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighMsgIdAckRcved,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotBytesSpooled,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotMsgsSpooled,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotMessageRedelivered,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ackPropMsgsTx, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgsRxFromActive,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgsAckedViaAckProp,
                NullAttributeValue.onlyInstance);
        attrList
                .add(AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.adSpoolUsageExceeded,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSpoolShutdown,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.adDscrdNoLocalDelivery,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdDestGrpError,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotalMsgsDeleted,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDiscardMsgs,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDMQMsgs,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDMQFailures,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.adTtlExceededDiscardMsgs,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adBindRequests, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adBindResponses,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOkResponse, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailAlreadyBound,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailExceededClients,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailOther, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailShutdown, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailInvalidSelector,
                NullAttributeValue.onlyInstance);

        // Both variables are reused. The detail request and its response are replaced by the stats
        // request and its response further down.
        RpcDocument document = null;
        SEMPProtocolResponse response = null;

        // Get the QEndpt information
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Each call below reaches the queue element again from getRpc(). The element created here
        // holds the name, then the VPN name, then an empty detail element that selects the detail
        // view.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewDetail();
        // The reply document is read once per request, right after the call returns.
        response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document), false);

        // The reply is cast to the schema's reply type, so every field below is reached through
        // the generated getters.
        RpcReplyDocument replyDocument = (RpcReplyDocument) (response
                .getDocument());

        // isSetQueues is tested first, and because || short-circuits, getQueues is not called when
        // the element is absent. A missing element and an empty queue array are both treated as
        // "no such queue". The exception carries the requested DN and is thrown before anything is
        // added to retList.
        if(!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()
                || replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0)
            throw new NoSuchObjectInstanceException(
                            "QueueCurrentData doesn't exist",
                            com.dorlavan.im.objects.common.CurrentData.class,
                            dn);

        // Only the first queue entry in the reply is read. Any further entries are ignored.
        QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow()
        .getQueue().getQueues().getQueueArray(0).getInfo();

        // Each detail value is copied only when the reply sets it. Otherwise the null default
        // stays in place.
        if (epInfo.isSetNumMessagesSpooled()) {
            attrList.add(AttributeId.adCurrNumMsgsSpooled, epInfo
                .getNumMessagesSpooled());
        }
        if (epInfo.isSetCurrentSpoolUsageInMb()) {
            // Spool usage and the high-water mark, both in megabytes, are boxed with
            // Double.valueOf. The message ids are passed as the schema getters return them.
            attrList.add(AttributeId.adCurrDiskUsage, Double.valueOf(epInfo
                    .getCurrentSpoolUsageInMb()));
        }
        if (epInfo.isSetHighWaterMarkInMb()) {
            attrList.add(AttributeId.adHighWaterMark, Double.valueOf(epInfo
                .getHighWaterMarkInMb()));
        }
        if (epInfo.isSetOldestMsgId()) {
            attrList.add(AttributeId.adOldestMsgIdInSpool, epInfo
             .getOldestMsgId());
        }
        if (epInfo.isSetNewestMsgId()) {
            attrList.add(AttributeId.adNewestMsgIdInSpool,epInfo
                .getNewestMsgId());
        }


        // Get the queue statistics
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // This request uses the same name and VPN name but asks for the stats view instead of the
        // detail view.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewStats();

        // The two exception types below are handled differently. Any other IMException from
        // sendGet propagates unchanged, and the detail values gathered so far are not returned.
        try {
            response = m_protocolAdapter
                    .sendGet(new SEMPProtocolRequest(document), false);
        } catch (NoSuchObjectInstanceException e) {
            // no statistics available: return what has been collected so far
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            // A stats lookup that finds no object is not fatal here. The result holds the detail
            // values, and every stats attribute stays null.
            return;
        } catch (ProcessingFailureException e) {
            // Only a ProcessingFailureException whose message matches this fixed text, ignoring
            // case, is treated as "no spool data". It returns the same partial result as the
            // not-found case.
            if (e.getMessage().equalsIgnoreCase("Message spool data is not available.")){
                // no message spool information, so the default values are returned
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return;
            }
            else {
                // Any other processing failure is passed on to the caller, and nothing is added to
                // retList.
                throw e;
            }
        }

        // The reply is checked for a missing queues element or an empty queue array, in the same
        // order as the detail reply. Here, though, a missing queue is not an error.
        replyDocument = (RpcReplyDocument) (response.getDocument());
             // no queue statistics in the reply
        if (!replyDocument.getRpcReply().getRpc().getShow().getQueue()
                .isSetQueues()
               || replyDocument.getRpcReply().getRpc().getShow().getQueue()
                .getQueues().sizeOfQueueArray() == 0) {
            // The detail values are returned, and every stats attribute stays at its null default.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
        }

        // Message spool statistics are optional in the reply. When they are absent, control skips
        // to the final add, and only the detail values are reported.
        if (replyDocument.getRpcReply().getRpc().getShow().getQueue().
                getQueues().getQueueArray(0).getStats().isSetMessageSpoolStats()) {
            MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getQueue().
                    getQueues().getQueueArray(0).getStats().getMessageSpoolStats();
            // Each counter in the spool statistics is copied only when the reply sets it. For
            // example, a reply with totalMessagesSpooled but without messagesRedelivered reports
            // the first and leaves adTotMessageRedelivered null.
            if (msgSpoolStats.isSetLastMessageIdSpooled()) {
                attrList.add(AttributeId.adLastMsgIdSpooled, msgSpoolStats
                        .getLastMessageIdSpooled());
            }
            if (msgSpoolStats.isSetLowMessageIdAckReceived()) {
                attrList.add(AttributeId.adLowMsgIdAckRcved, msgSpoolStats
                        .getLowMessageIdAckReceived());
            }
            if (msgSpoolStats.isSetHighMessageIdAckReceived()) {
                attrList.add(AttributeId.adHighMsgIdAckRcved, msgSpoolStats
                        .getHighMessageIdAckReceived());
            }
            if (msgSpoolStats.isSetTotalBytesSpooled()) {
                attrList.add(AttributeId.adTotBytesSpooled, msgSpoolStats
                        .getTotalBytesSpooled());
            }
            if (msgSpoolStats.isSetTotalMessagesSpooled()) {
                attrList.add(AttributeId.adTotMsgsSpooled, msgSpoolStats
                        .getTotalMessagesSpooled());
            }
            if (msgSpoolStats.isSetMessagesRedelivered()) {
                attrList.add(AttributeId.adTotMessageRedelivered,
                        msgSpoolStats.getMessagesRedelivered());
            }
            // Once the replication block is present, all four values are read from its active and
            // standby children, without checking for each child separately. The transmit count
            // comes from the active side and the other three from the standby side.
            if (msgSpoolStats.isSetReplicationStats()) {
              attrList.add(AttributeId.ackPropMsgsTx, msgSpoolStats.
                      getReplicationStats().getActive().getAckPropMsgsTx());
              attrList.add(AttributeId.msgsRxFromActive, msgSpoolStats.
                      getReplicationStats().getStandby().getMsgsRxFromActive());
              attrList.add(AttributeId.msgsAckedViaAckProp, msgSpoolStats.
                      getReplicationStats().getStandby().getMsgsAckedViaAckProp());
              attrList.add(AttributeId.ackPropMsgsRx, msgSpoolStats.
                      getReplicationStats().getStandby().getAckPropMsgsRx());
            }
            // These discard counters follow the same pattern: each one is set only when present in
            // the reply.
            if (msgSpoolStats.isSetSpoolUsageExceeded()) {
                attrList.add(AttributeId.adSpoolUsageExceeded, msgSpoolStats
                        .getSpoolUsageExceeded());
            }
            if (msgSpoolStats.isSetMaxMessageSizeExceeded()) {
                attrList
                        .add(AttributeId.adDscrdMaxMsgSizeExceeded,
                                msgSpoolStats.getMaxMessageSizeExceeded());
            }
            if (msgSpoolStats.isSetSpoolShutdownDiscard()) {
                attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats
                        .getSpoolShutdownDiscard());
            }
            if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) {
                attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed,
                        msgSpoolStats.getUserProfileDenyGuaranteed());
            }
            if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) {
                attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats
                        .getNoLocalDeliveryDiscard());
            }
            if (msgSpoolStats.isSetDestinationGroupError()) {
                attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats
                        .getDestinationGroupError());
            }
            if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()) {
                attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn,
                        msgSpoolStats.getLowPriorityMsgCongestionDiscard());
            }
            if (msgSpoolStats.isSetTotalDeletedMessages()) {
                attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats
                        .getTotalDeletedMessages());
            }
            // The TTL-expiry and max-redelivery counters are split into discarded messages,
            // messages moved to the dead message queue, and failed moves, and each part maps to
            // its own attribute.
            if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()) {
                attrList.add(AttributeId.adTtlExpiredDiscardMsgs,
                        msgSpoolStats.getTotalTtlExpiredDiscardMessages());
            }
            if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()) {
                attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats
                        .getTotalTtlExpiredToDmqMessages());
            }
            if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()) {
                attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats
                        .getTotalTtlExpiredToDmqFailures());
            }
            if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages()) {
                attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats
                        .getTotalTtlExceededDiscardMessages());
            }
            if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()) {
                attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs,
                        msgSpoolStats
                                .getMaxRedeliveryExceededDiscardMessages());
            }
            if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()) {
                attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs,
                        msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
            }
            if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()) {
                attrList
                        .add(AttributeId.adMaxRedeliveryExceededDMQFailures,
                                msgSpoolStats
                                        .getMaxRedeliveryExceededToDmqFailures());
            }
            // When bind statistics are present, these six counters are read without checking each
            // one and boxed as Long. The last two are optional within the block.
            if (msgSpoolStats.isSetBindStats()) {
                attrList.add(AttributeId.adBindRequests, new Long(msgSpoolStats
                        .getBindStats().getBindRequests()));
                attrList.add(AttributeId.adBindResponses, new Long(
                        msgSpoolStats.getBindStats().getBindResponses()));
                attrList.add(AttributeId.adOkResponse, new Long(msgSpoolStats
                        .getBindStats().getOkResponse()));
                attrList.add(AttributeId.adFailAlreadyBound, new Long(
                        msgSpoolStats.getBindStats().getFailAlreadyBound()));
                attrList.add(AttributeId.adFailExceededClients, new Long(
                        msgSpoolStats.getBindStats().getFailExceededClients()));
                attrList
                        .add(AttributeId.adFailOther, new Long(msgSpoolStats
                                .getBindStats().getFailOther()));
                // failShutdown and failInvalidSelector are checked on their own. If either is
                // missing, its attribute stays null while the other bind counters are still
                // reported.
                if (msgSpoolStats.getBindStats().isSetFailShutdown())
                {
                    attrList.add(AttributeId.adFailShutdown, new Long(
                            msgSpoolStats.getBindStats().getFailShutdown()));
                }
                if (msgSpoolStats.getBindStats().isSetFailInvalidSelector()) {
                    attrList.add(AttributeId.adFailInvalidSelector, new Long(
                            msgSpoolStats.getBindStats()
                                    .getFailInvalidSelector()));
                }
            }
        }

        // This is the full-merge path. The list holds all detail values plus every stats value the
        // reply contained, with null for the rest.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
