/*
 * Gathers the current statistics of one messaging client into a single ManagedObjectDetails. It
 * sends SEMP show-client requests through the inherited protocol adapter and copies the reply
 * values into an AttributeList. getObject first takes the client and VPN names from the parent DN.
 * It then sends, in order, a stats-with-detail request, a queues request, and message spool
 * ingress and egress requests, each built in a fresh RpcDocument. Every reply is searched for the
 * client the same way, and a missing client throws NoSuchObjectInstanceException before retList
 * changes. The static Meta, built once by InitializeMeta and returned by getMetadata, declares the
 * attribute ids that getObject fills.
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

import sempSchemaTrD36vmr.ClientQueueType;
import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.MqttConnectionStats;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.SolStatsType;

/**
 * Client-level statistics.
 */
public class ClientCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once when the class loads and shared by every instance. Every attribute that getObject
     * fills in is declared here. A new statistic needs both an entry here and an add in getObject.
     */
    static public ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Declares the attribute set for client current data. currentDataId is the only entry given an
     * explicit default value, and getObject never sets it.
     */
    static private ManagedObjectMetadata InitializeMeta() {
        // Entries are grouped much as getObject fills them, but not in the same order:
        // roundTripTimeSmoothUs and qHighWaterMarkWork sit near the end here, yet getObject adds
        // them first. Look an id up by name when pairing a declaration with the code that sets it.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // This is the only entry built with three arguments, and its second argument differs from
        // the one passed for every statistic below. A new statistic should copy one of the later
        // lines rather than this one.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        // getObject reads these ten control, login, update and keepalive counters from the first
        // reply's stats element without any isSet check, so they always become Long values, never
        // null.
        meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.loginMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.loginMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.updateMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.updateMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.kaMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.kaMsgsSent, 2));
        // The assured control pair is optional in the reply and becomes NullAttributeValue when
        // the broker leaves it out. Each of the two is tested on its own, so one can be a number
        // while the other is null.
        meta.add(newAttributeMetadata(AttributeId.assuredCtrlRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.assuredCtrlSent, 2));
        // The two addSubscrptnMsgs totals are not read from the reply. getObject sums the
        // clientAdds counts and, when present, the subscrptnMgrAdds counts declared a few lines
        // below, so a change to either part also changes these totals.
        meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.clientAddsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientAddsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsSent, 2));
        // These four add-failure counters and deniedSubscribeACL are read unconditionally, while
        // deniedSubscribePermission and subscribeClientNotFound fall back to null when the reply
        // omits them.
        meta.add(newAttributeMetadata(AttributeId.alreadyExistMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.notEnoughSpaceMgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.maxExceedMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.parseErrOnAddMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission, 2));
        meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound, 2));
        // Like the add totals, the removeSubscrptnMsgs pair is a sum computed in getObject from
        // the clientRemoves and subscrptnMgrRemoves counts, not a value copied from the reply.
        meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.clientRemovesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientRemovesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesSent, 2));
        // Of the remove-failure group, only notFoundMsgsSent and parseErrOnRemoveMsgsSent are
        // always numeric. The three unsubscribe counters that follow may be null.
        meta.add(newAttributeMetadata(AttributeId.notFoundMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.parseErrOnRemoveMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribeACL, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribePermission, 2));
        meta.add(newAttributeMetadata(AttributeId.unsubscribeClientNotFound, 2));
        // The data message and byte counters through avgEgressRatePerMin are copied as the broker
        // reports them. That includes the four totalClient entries, which getObject does not
        // recompute from their parts.
        meta.add(newAttributeMetadata(AttributeId.clientDataMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientDataMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.persistentMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.persistentMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.directMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.directMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.largeMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.dtoMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientDataBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.clientDataBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.persistentBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.persistentBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.directBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.directBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
        // The four byte-rate entries are optional in the reply. Each one is tested separately and
        // becomes null when absent.
        meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));
        // The fourteen compression entries from inCompressedBytes on come from one optional zip
        // stats element, so they are either all filled or all null. inCompressRatio and
        // egCompressRatio hold Float values, and every other filled statistic in this list holds a
        // Long.
        meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients, 2));
        meta.add(newAttributeMetadata(AttributeId.inCompressedBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.egCompressedBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.inCompressRatio, 2));
        meta.add(newAttributeMetadata(AttributeId.egCompressRatio, 2));
        meta.add(newAttributeMetadata(AttributeId.inCurCompressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.egCurCompressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.inCurUncompressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.egCurUncompressRatePerSec, 2));
        meta.add(newAttributeMetadata(AttributeId.inAvgCompressRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.egAvgCompressRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.inAvgUncompressRatePerMin, 2));
        meta.add(newAttributeMetadata(AttributeId.egAvgUncompressRatePerMin, 2));
        // The ingress discard entries, together with deniedPublishTopicACL, are read from the
        // ingress discards element of the first reply. The web transport parse error and the three
        // spool-related counters are the optional ones.
        meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTopicParseErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdParseErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgTooBig, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdWebTransportParseErr, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedPublishTopicACL, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpoolCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMessagePromotionCongestion, 2));
        // Of the egress discards, only the total and transmit congestion are read unconditionally.
        // The other four are each tested on their own.
        meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2));
        // These two share one optional managed-subscriptions element, so getObject sets both to
        // numbers or both to null.
        meta.add(newAttributeMetadata(AttributeId.addBySubscriptionMgr, 2));
        meta.add(newAttributeMetadata(AttributeId.removeBySubscriptionMgr, 2));
        // The four web transport entries and the three TCP entries come from the optional
        // aggregated connection stats element. getObject adds null for each of them first and adds
        // the numbers afterwards only when that element is present.
        meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent, 2));
        meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent, 2));
        // getObject fills these HTTP POST request and response entries from the REST connection
        // statistics element of the first reply, as one group.
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesRecvd, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesSent, 2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd, 2));
        // The thirty queue entries come from the second reply, the queues request. The unprefixed
        // P1 to P3 ids take the D-1 to D-3 queues, the gQ ids take G-1 and the cQ ids take C-1.
        // For example, a client reporting only G-1 and D-1 queues gets numbers for the gQ and P1
        // ids, and null for the P2, P3 and cQ ids.
        meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP3, 2));
        meta.add(newAttributeMetadata(AttributeId.gQLengthMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.cQLengthMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qLengthWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qLengthWorkP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qLengthWorkP3, 2));
        meta.add(newAttributeMetadata(AttributeId.gQLengthWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.cQLengthWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWorkP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWorkP3, 2));
        meta.add(newAttributeMetadata(AttributeId.gQHighWaterMarkWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.cQHighWaterMarkWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qMaxWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qMaxWorkP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qMaxWorkP3, 2));
        meta.add(newAttributeMetadata(AttributeId.gQMaxWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.cQMaxWorkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qDiscrdMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qDiscrdMsgsP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qDiscrdMsgsP3, 2));
        meta.add(newAttributeMetadata(AttributeId.gQDiscrdMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.cQDiscrdMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qDeliveredMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qDeliveredMsgsP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qDeliveredMsgsP3, 2));
        meta.add(newAttributeMetadata(AttributeId.gQDeliveredMsgsP1, 2));
        meta.add(newAttributeMetadata(AttributeId.cQDeliveredMsgsP1, 2));
        // The six publisher-open entries come from the ingress message spool reply. When the spool
        // is reported unavailable, getObject adds none of them, so they are absent from the result
        // rather than null.
        meta.add(newAttributeMetadata(AttributeId.adPubOpenRequests, 2));
        meta.add(newAttributeMetadata(AttributeId.adPubOpenResponses, 2));
        meta.add(newAttributeMetadata(AttributeId.adPubOpenOkResponse, 2));
        meta.add(newAttributeMetadata(AttributeId.adPubOpenFailExceededClients, 2));
        meta.add(newAttributeMetadata(AttributeId.adPubOpenFailOther, 2));
        meta.add(newAttributeMetadata(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, 2));
        // The ten bind entries come from the egress message spool reply. The last four may stay
        // null even when bind stats exist, and all ten are absent from the result when the egress
        // spool is reported unavailable.
        meta.add(newAttributeMetadata(AttributeId.adBindRequests, 2));
        meta.add(newAttributeMetadata(AttributeId.adBindResponses, 2));
        meta.add(newAttributeMetadata(AttributeId.adOkResponse, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailExceededClients, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailOther, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailShutdown, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailDeniedGuaranteedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailDeniedCutThroughForwarding, 2));
        // getObject assigns only NullAttributeValue to these two ids.
        meta.add(newAttributeMetadata(AttributeId.roundTripTimeSmoothUs, 2));
        meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWork, 2));
        // The MQTT entries are filled from the MQTT connection statistics element of the first
        // reply's stats, or all set to null when that element is absent. mqttConnAckPacketsSent,
        // mqttPublishPacketsRcvd and mqttPublishPacketsSent are sums computed in getObject rather
        // than values copied from the reply.
        meta.add(newAttributeMetadata(AttributeId.mqttConnectPacketRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsAcceptedSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsRefusedSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS0Rcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS0Sent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS1Rcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS1Sent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS2Rcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttUnformattableSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubrecPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubrelPacketsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubcompPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttSubscribePacketsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttSubackPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttFailureSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttUnsubscribePacketsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttUnsubackPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPingreqPacketsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttPingrespPacketsSent, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttDisconnectPacketsRcvd, 2));
        // Every getMetadata call hands out this same object, since InitializeMeta runs only once,
        // while the class initializes.
        return meta;
    }


    /**
     * The adapter goes to the superclass. getObject later sends every request through
     * m_protocolAdapter, a field this class inherits and does not declare itself.
     */
    public ClientCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static metadata, not a per-instance copy.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        // Meta is a public, non-final static field, so assigning it elsewhere changes what every
        // instance returns from here.
        return Meta;
    }


    /**
     * Builds one ManagedObjectDetails for a client's current data from up to four SEMP show-client
     * requests: stats with detail, queues, message spool ingress, and message spool egress. Each
     * reply must contain the client, or a NoSuchObjectInstanceException is thrown. Optional reply
     * elements become NullAttributeValue, so each attribute is present even when the broker does
     * not report it.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
                             List<ManagedObjectDetails> retList) throws IMException {
        // The DN is validated before any part of it is read below.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        // Section - get the client name and vpn name
        DistinguishedName dn = request.getManagedObjectInstance();
        // The current-data object sits under a client object. The client name and VPN are taken
        // from the parent DN's attributes, not from the request itself.
        DistinguishedName parentDN = dn.getParent();
        // The parent's own name binding is looked up because nb was checked against the
        // current-data DN, not against its parent. reverseDN then turns the parent DN back into
        // its naming attributes, from which the name and VPN are read.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        // This cast assumes the parent's name attribute holds a String.
        String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        // The msgVpn attribute is itself a DN, and the VPN name is its RDN value.
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        // The client name and VPN name found here are reused unchanged in all four requests, so
        // every reply is scoped to the same client in the same VPN.
        String vpnName = (String) vpnDn.getRDNValue();

        // attrList collects values from every section of this method and reaches retList only
        // after the last section. Any exception thrown on the way leaves retList without a partial
        // entry.
        AttributeList attrList = new AttributeList();

        // Section - client stats
        RpcDocument document;
        // document, response, replyDocument, client and num are shared by all four request
        // sections. Each section overwrites them before reading them.
        SEMPProtocolResponse response;
        RpcReplyDocument replyDocument;
        // client starts as null so that the null check after the first lookup can tell an empty
        // reply from a found client.
        ClientType client = null;
        int num;

        // The request selects a single client by name within the VPN and asks for both stats and
        // detail.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // addNewRpc, addNewShow and addNewClient create the nested elements once. The following
        // lines reach the same client element again through getRpc().getShow().getClient() to set
        // the VPN name and add the stats and detail children.
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewStats();
        document.getRpc().getShow().getClient().addNewDetail();
        // Any exception from this first request reaches the caller unchanged. Unlike the spool
        // requests later, no failure here is tolerated.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        // The cast assumes the adapter answers an RpcDocument request with an RpcReplyDocument.
        replyDocument = (RpcReplyDocument) response.getDocument();

        // the client may be reported directly or under a primary, backup or internal virtual router
        client = null;
        // num serves as a scratch count for each array checked. For example, a reply with an empty
        // direct client array and one primary virtual router holding one client yields that
        // router's first client.
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if(num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            // Only the first non-empty wrapper is examined: if the reply has a primary virtual
            // router array, the backup and internal ones are never looked at, even when that
            // primary entry holds no client. In that case client stays null and the method throws
            // below. Only element 0 of each array is used.
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if(num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if(num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if(num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if(num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if(num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if(num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }

        // An empty reply in every wrapper means the broker does not know this client in this VPN,
        // so the request fails. Nothing has been added to retList yet.
        if(client == null) {
            // The exception carries the common CurrentData interface and the requested DN, not the
            // parent client DN.
            throw new NoSuchObjectInstanceException("ClientCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        // These two attributes are added only as null in this method.
        attrList.add(AttributeId.roundTripTimeSmoothUs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qHighWaterMarkWork, NullAttributeValue.onlyInstance);
        SolStatsType stats;
        // stats stays bound to this first reply's client. The MQTT section at the end reads from
        // it after the queue and spool requests have replaced client, so the MQTT values come from
        // this reply too.
        stats = client.getStats();

        // Each counter is boxed into a Long before it is added. Every value in this method is
        // boxed this way, except the two compression ratios, which are Floats.
        attrList.add(AttributeId.clientCtrlMsgsRecvd, new Long(stats.getClientControlMessagesReceived()));
        attrList.add(AttributeId.clientCtrlMsgsSent, new Long(stats.getClientControlMessagesSent()));
        attrList.add(AttributeId.clientCtrlBytesRecvd, new Long(stats.getClientControlBytesReceived()));
        attrList.add(AttributeId.clientCtrlBytesSent, new Long(stats.getClientControlBytesSent()));
        attrList.add(AttributeId.loginMsgsRecvd, new Long(stats.getLoginMsgsReceived()));
        attrList.add(AttributeId.loginMsgsSent, new Long(stats.getLoginMsgsSent()));
        attrList.add(AttributeId.updateMsgsRecvd, new Long(stats.getUpdateMsgsReceived()));
        attrList.add(AttributeId.updateMsgsSent, new Long(stats.getUpdateMsgsSent()));
        attrList.add(AttributeId.kaMsgsRecvd, new Long(stats.getKeepaliveMsgsReceived()));
        attrList.add(AttributeId.kaMsgsSent, new Long(stats.getKeepaliveMsgsSent()));

        // The assured control counters are optional in the reply. An absent element maps to null
        // rather than zero, so "not reported" stays distinct from a real count of 0.
        if(stats.isSetAssuredCtrlMsgsReceived()) {
            attrList.add(AttributeId.assuredCtrlRecvd, new Long(stats.getAssuredCtrlMsgsReceived()));
        } else {
            attrList.add(AttributeId.assuredCtrlRecvd, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetAssuredCtrlMsgsSent()) {
            attrList.add(AttributeId.assuredCtrlSent, new Long(stats.getAssuredCtrlMsgsSent()));
        } else {
            attrList.add(AttributeId.assuredCtrlSent, NullAttributeValue.onlyInstance);
        }

        // The client-issued counts are recorded under their own ids here and also seed the totals
        // computed below.
        attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
        attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));
        // The reported add-subscription totals are derived, not read: the client-issued count plus
        // the subscription-manager count when the reply includes it. For example, 10 client adds
        // and 3 manager adds give 13. If the manager element is absent, the total equals the
        // client count alone and the manager attribute is null.
        long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
        long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
        if(stats.isSetAddSubscriptionManagerMsgsReceived()) {
            attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
            addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
        } else {
            // An absent manager element leaves the total unchanged. For example, 10 client adds
            // with the element missing give a total of 10 and a null manager value. 10 client adds
            // with the element reporting 0 also give a total of 10, but a manager value of 0.
            attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetAddSubscriptionManagerMsgsSent()) {
            attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
            addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
        } else {
            attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
        }
        // The totals are added only after both of their parts have been examined, so they already
        // include the manager counts when those are present.
        attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
        attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));

        // These add-failure counters are read without an isSet check.
        attrList.add(AttributeId.alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
        attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
        attrList.add(AttributeId.maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
        attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));
        attrList.add(AttributeId.deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));
        // Optional element: when it is absent, the attribute is null, not 0.
        if(stats.isSetDeniedSubscribePermission()) {
            attrList.add(AttributeId.deniedSubscribePermission, new Long(stats.getDeniedSubscribePermission()));
        } else {
            attrList.add(AttributeId.deniedSubscribePermission, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetSubscribeClientNotFound()) {
            attrList.add(AttributeId.subscribeClientNotFound, new Long(stats.getSubscribeClientNotFound()));
        } else {
            attrList.add(AttributeId.subscribeClientNotFound, NullAttributeValue.onlyInstance);
        }

        // Same derivation as for adds. For example, 7 client removes and 2 manager removes give a
        // total of 9. Without the manager element, the total is the client count alone.
        long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
        long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();

        // The client-issued remove counts are added under their own ids, apart from the totals
        // that they seed.
        attrList.add(AttributeId.clientRemovesRecvd, new Long(stats.getRemoveSubscriptionMsgsReceived()));
        attrList.add(AttributeId.clientRemovesSent, new Long(stats.getRemoveSubscriptionMsgsSent()));
        if(stats.isSetRemoveSubscriptionManagerMsgsReceived()) {
            attrList.add(AttributeId.subscrptnMgrRemovesRecvd, new Long(stats.getRemoveSubscriptionManagerMsgsReceived()));
            removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
        } else {
            attrList.add(AttributeId.subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetRemoveSubscriptionManagerMsgsSent()) {
            attrList.add(AttributeId.subscrptnMgrRemovesSent, new Long(stats.getRemoveSubscriptionManagerMsgsSent()));
            // For example, 7 client removes with the manager element reporting 0 give a total of 7
            // and a manager value of 0. The same 7 with the element missing give a total of 7 and
            // a null manager value.
            removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
        } else {
            attrList.add(AttributeId.subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance);
        }
        attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
        attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));

        // These two remove-failure counters are read without an isSet check.
        attrList.add(AttributeId.notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
        attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));
        // The unsubscribe ACL counter is optional here, while its subscribe counterpart above is
        // read unconditionally.
        if(stats.isSetDeniedUnsubscribeTopicAcl()) {
            attrList.add(AttributeId.deniedUnsubscribeACL, new Long(stats.getDeniedUnsubscribeTopicAcl()));
        } else {
            attrList.add(AttributeId.deniedUnsubscribeACL, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetDeniedUnsubscribePermission()) {
            attrList.add(AttributeId.deniedUnsubscribePermission, new Long(stats.getDeniedUnsubscribePermission()));
        } else {
            attrList.add(AttributeId.deniedUnsubscribePermission, NullAttributeValue.onlyInstance);
        }

        if(stats.isSetUnsubscribeClientNotFound()) {
            attrList.add(AttributeId.unsubscribeClientNotFound, new Long(stats.getUnsubscribeClientNotFound()));
        } else {
            attrList.add(AttributeId.unsubscribeClientNotFound, NullAttributeValue.onlyInstance);
        }

        // The data message and byte counters below are copied as the broker reports them. The four
        // totals among them are not recomputed from their parts, unlike the subscription totals
        // above.
        attrList.add(AttributeId.clientDataMsgsRecvd, new Long(stats.getClientDataMessagesReceived()));
        attrList.add(AttributeId.clientDataMsgsSent, new Long(stats.getClientDataMessagesSent()));
        attrList.add(AttributeId.persistentMsgsRecvd, new Long(stats.getClientPersistentMessagesReceived()));
        attrList.add(AttributeId.persistentMsgsSent, new Long(stats.getClientPersistentMessagesSent()));
        attrList.add(AttributeId.nonPersistentMsgsRecvd, new Long(stats.getClientNonPersistentMessagesReceived()));
        attrList.add(AttributeId.nonPersistentMsgsSent, new Long(stats.getClientNonPersistentMessagesSent()));
        attrList.add(AttributeId.directMsgsRecvd, new Long(stats.getClientDirectMessagesReceived()));
        attrList.add(AttributeId.directMsgsSent, new Long(stats.getClientDirectMessagesSent()));
        attrList.add(AttributeId.largeMsgsRecvd, new Long(stats.getLargeMessagesReceived()));
        attrList.add(AttributeId.dtoMsgsRecvd, new Long(stats.getDtoMessagesReceived()));
        attrList.add(AttributeId.clientDataBytesRecvd, new Long(stats.getClientDataBytesReceived()));
        attrList.add(AttributeId.clientDataBytesSent, new Long(stats.getClientDataBytesSent()));
        attrList.add(AttributeId.persistentBytesRecvd, new Long(stats.getClientPersistentBytesReceived()));
        attrList.add(AttributeId.persistentBytesSent, new Long(stats.getClientPersistentBytesSent()));
        attrList.add(AttributeId.nonPersistentBytesRecvd, new Long(stats.getClientNonPersistentBytesReceived()));
        attrList.add(AttributeId.nonPersistentBytesSent, new Long(stats.getClientNonPersistentBytesSent()));
        attrList.add(AttributeId.directBytesRecvd, new Long(stats.getClientDirectBytesReceived()));
        attrList.add(AttributeId.directBytesSent, new Long(stats.getClientDirectBytesSent()));
        attrList.add(AttributeId.totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
        attrList.add(AttributeId.totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
        attrList.add(AttributeId.totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
        attrList.add(AttributeId.totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
        attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
        attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
        attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
        attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));

        // The byte-rate counters are optional, while the message-rate counters above are always
        // read.
        if(stats.isSetCurrentIngressByteRatePerSecond()) {
            attrList.add(AttributeId.currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
        } else {
            attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetCurrentEgressByteRatePerSecond()) {
            attrList.add(AttributeId.currEgressByteRatePerSec, new Long(stats.getCurrentEgressByteRatePerSecond()));
        } else {
            attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetAverageIngressByteRatePerMinute()) {
            attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(stats.getAverageIngressByteRatePerMinute()));
        } else {
            attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
        }
        if(stats.isSetAverageEgressByteRatePerMinute()) {
            attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(stats.getAverageEgressByteRatePerMinute()));
        } else {
            attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
        }

        // getIngressDiscards is called for each value without first checking that the ingress
        // discards element exists. Only counters inside that element are tested with isSet.
        attrList.add(AttributeId.deniedDuplicateClients, new Long(stats.getDeniedDuplicateClients()));
        attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
        attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
        attrList.add(AttributeId.inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
        attrList.add(AttributeId.inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
        attrList.add(AttributeId.inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
        attrList.add(AttributeId.inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
        // Optional inside the ingress discards element. An absent value gives null.
        if(stats.getIngressDiscards().isSetWebParseError()) {
            attrList.add(AttributeId.inDscrdWebTransportParseErr, Long.valueOf(stats.getIngressDiscards().getWebParseError()));
        } else {
            attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
        }
        // This ACL count comes from the ingress discards element and is read without an isSet
        // check.
        attrList.add(AttributeId.deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));

        // The spool-related ingress discard counters are each optional and map to null when
        // absent.
        if(stats.getIngressDiscards().isSetMsgSpoolDiscards()) {
            // The three spool-related counters are tested independently, so any mix of numbers and
            // nulls can result.
            attrList.add(AttributeId.inDscrdMsgSpool, new Long(stats.getIngressDiscards().getMsgSpoolDiscards()));
        } else {
            attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance);
        }
        if(stats.getIngressDiscards().isSetMessageSpoolCongestion()) {
            attrList.add(AttributeId.inDscrdMsgSpoolCongestn, new Long(stats.getIngressDiscards().getMessageSpoolCongestion()));
        } else {
            attrList.add(AttributeId.inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
        }
        if(stats.getIngressDiscards().isSetMessagePromotionCongestion()) {
            attrList.add(AttributeId.inDscrdMessagePromotionCongestion, new Long(stats.getIngressDiscards().getMessagePromotionCongestion()));
        } else {
            attrList.add(AttributeId.inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance);
        }

        // The egress total is copied as reported and is not summed from the counters that follow.
        attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
        attrList.add(AttributeId.egDscrdCongestn, new Long(stats.getEgressDiscards().getTransmitCongestion()));
        // The egress discard counters other than the total and transmit congestion are optional.
        if(stats.getEgressDiscards().isSetCompressionCongestion()) {
            // Each of these four egress counters is tested on its own, so some may be numbers
            // while others are null.
            attrList.add(AttributeId.egDscrdCompressionCongestn, new Long(stats.getEgressDiscards().getCompressionCongestion()));
        } else {
            attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
        }
        if(stats.getEgressDiscards().isSetMessageSpoolCongestion()) {
            attrList.add(AttributeId.egDscrdMsgSpoolCongestn, new Long(stats.getEgressDiscards().getMessageSpoolCongestion()));
        } else {
            attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
        }
        if(stats.getEgressDiscards().isSetMessageElided()) {
            attrList.add(AttributeId.egDscrdMsgsElided, new Long(stats.getEgressDiscards().getMessageElided()));
        } else {
            attrList.add(AttributeId.egDscrdMsgsElided, NullAttributeValue.onlyInstance);
        }
        if(stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()) {
            attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, new Long(stats.getEgressDiscards().getPayloadCouldNotBeFormatted()));
        } else {
            attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance);
        }

        // Both managed-subscription counters come from one optional element, so they are either
        // both present or both null.
        if(stats.isSetManagedSubscriptions()) {
            attrList.add(AttributeId.addBySubscriptionMgr, new Long(stats.getManagedSubscriptions().getAddBySubscriptionManager()));
            attrList.add(AttributeId.removeBySubscriptionMgr, new Long(stats.getManagedSubscriptions().getRemoveBySubscriptionManager()));
        } else {
            attrList.add(AttributeId.addBySubscriptionMgr, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.removeBySubscriptionMgr, NullAttributeValue.onlyInstance);
        }

        // Null defaults come first. The aggregated connection stats below add the same ids again
        // only when that element is present.
        attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
        // When present, these values are added again under the ids set to null just above.
        if(stats.isSetAggregatedConnectionStats()) {
            attrList.add(AttributeId.webTransportMsgsRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsRcvd()));
            attrList.add(AttributeId.webTransportMsgsSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsSent()));
            attrList.add(AttributeId.webTransportBytesRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesRcvd()));
            attrList.add(AttributeId.webTransportBytesSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesSent()));
            attrList.add(AttributeId.tcpReceivedOoORcvd, Long.valueOf(stats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd()));
            attrList.add(AttributeId.tcpFastRetransmitSent, Long.valueOf(stats.getAggregatedConnectionStats().getTcpFastRetransmitSent()));
            attrList.add(AttributeId.tcpTimeoutRetransmitSent, Long.valueOf(stats.getAggregatedConnectionStats().getTcpTimedRetransmitSent()));
        }

        // The compression ratios are Float values. Every other compression figure is a Long.
        if(stats.isSetZipStats()) {
            // zipStats is fetched once and reused for all fourteen reads below.
            SolStatsType.ZipStats zipStats = stats.getZipStats();
            attrList.add(AttributeId.inCompressedBytes, Long.valueOf(zipStats.getIngressCompressedBytes()));
            attrList.add(AttributeId.egCompressedBytes, Long.valueOf(zipStats.getEgressCompressedBytes()));
            attrList.add(AttributeId.inUncompressedBytes, Long.valueOf(zipStats.getIngressUncompressedBytes()));
            attrList.add(AttributeId.egUncompressedBytes, Long.valueOf(zipStats.getEgressUncompressedBytes()));
            // The ratio is the only non-integer value in this attribute list.
            attrList.add(AttributeId.inCompressRatio, Float.valueOf(zipStats.getIngressCompressionRatio()));
            attrList.add(AttributeId.egCompressRatio, Float.valueOf(zipStats.getEgressCompressionRatio()));
            attrList.add(AttributeId.inCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressCompressedRatePerSecond()));
            attrList.add(AttributeId.egCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressCompressedRatePerSecond()));
            attrList.add(AttributeId.inCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressUncompressedRatePerSecond()));
            attrList.add(AttributeId.egCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressUncompressedRatePerSecond()));
            attrList.add(AttributeId.inAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageIngressCompressedRatePerMinute()));
            attrList.add(AttributeId.egAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageEgressCompressedRatePerMinute()));
            attrList.add(AttributeId.inAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageIngressUncompressedRatePerMinute()));
            attrList.add(AttributeId.egAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageEgressUncompressedRatePerMinute()));
        } else {
            // Each id from the filled branch gets a null here, the ratios included, so the set of
            // ids added is the same whichever branch runs.
            attrList.add(AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egCompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inUncompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egUncompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inCompressRatio, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egCompressRatio, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inCurCompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egCurCompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inCurUncompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egCurUncompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inAvgCompressRatePerMin, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egAvgCompressRatePerMin, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inAvgUncompressRatePerMin, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egAvgUncompressRatePerMin, NullAttributeValue.onlyInstance);
        }
        // All fourteen REST statistics come from one optional element, so they are all present or
        // all null together.
        if(stats.isSetRestConnectionStatistics()) {
            // restStats is fetched once and reused for the fourteen reads below.
            SolStatsType.RestConnectionStatistics restStats = stats.getRestConnectionStatistics();
            attrList.add(AttributeId.httpPostReqMsgsSent, Long.valueOf(restStats.getHttpPostRequestMessagesSent()));
            attrList.add(AttributeId.httpPostReqMsgsRecvd, Long.valueOf(restStats.getHttpPostRequestMessagesReceived()));
            attrList.add(AttributeId.httpPostRespMsgsSent, Long.valueOf(restStats.getHttpPostResponseMessagesSent()));
            attrList.add(AttributeId.httpPostRespMsgsRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesReceived()));
            attrList.add(AttributeId.httpPostRespMsgsSuccessfulSent, Long.valueOf(restStats.getHttpPostResponseMessagesSuccessfulSent()));
            attrList.add(AttributeId.httpPostRespMsgsSuccessfulRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesSuccessfulReceived()));
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorSent, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorSent()));
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorReceived()));
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorTimeoutSent()));
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorTimeoutReceived()));
            attrList.add(AttributeId.httpPostReqBytesSent, Long.valueOf(restStats.getHttpPostRequestBytesSent()));
            attrList.add(AttributeId.httpPostReqBytesRecvd, Long.valueOf(restStats.getHttpPostRequestBytesReceived()));
            attrList.add(AttributeId.httpPostRespBytesSent, Long.valueOf(restStats.getHttpPostResponseBytesSent()));
            attrList.add(AttributeId.httpPostRespBytesRecvd, Long.valueOf(restStats.getHttpPostResponseBytesReceived()));
        } else {
            // Each of the fourteen ids from the filled branch gets a null here, so the set of ids
            // added is the same whichever branch runs.
            attrList.add(AttributeId.httpPostReqMsgsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostReqMsgsRecvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsRecvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsSuccessfulSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsSuccessfulRecvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorRecvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostReqBytesSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostReqBytesRecvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespBytesSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.httpPostRespBytesRecvd, NullAttributeValue.onlyInstance);
        }

        // Section - client Queues
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // This request asks for stats and queues together, but only the queue array is read from
        // its reply. The counters above were taken from the first reply.
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        // The queue request repeats the name and VPN scoping of the first request, so the same
        // client is selected.
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewStats();
        document.getRpc().getShow().getClient().addNewQueues();
        // As with the first request, any failure here reaches the caller. No failure of the queue
        // request is tolerated.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        replyDocument = (RpcReplyDocument) response.getDocument();

        // Resetting client is required. The lookup assigns only when it finds an entry, so without
        // this line a reply lacking the client would leave the first reply's client in place and
        // the check below would pass.
        client = null;
        // Same lookup as for the stats reply: direct client array first, then the primary, backup
        // and internal virtual router wrappers, in that order.
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if(num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if(num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if(num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if(num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if(num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if(num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if(num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }

        // The queue reply is checked again on its own. A client that disappears between the two
        // requests also fails here.
        if(client == null) {
            throw new NoSuchObjectInstanceException("ClientCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        // Every queue attribute starts as null. The loop below adds values again only for the
        // priorities present in the reply, so a priority the client does not have keeps its null.
        attrList.add(AttributeId.qLengthMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qLengthMsgsP2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qLengthMsgsP3, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.gQLengthMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.cQLengthMsgsP1, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.qLengthWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qLengthWorkP2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qLengthWorkP3, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.gQLengthWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.cQLengthWorkP1, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.qHighWaterMarkWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qHighWaterMarkWorkP2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qHighWaterMarkWorkP3, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.gQHighWaterMarkWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.cQHighWaterMarkWorkP1, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.qMaxWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qMaxWorkP2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qMaxWorkP3, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.gQMaxWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.cQMaxWorkP1, NullAttributeValue.onlyInstance);


        attrList.add(AttributeId.qDiscrdMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qDiscrdMsgsP2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qDiscrdMsgsP3, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.gQDiscrdMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.cQDiscrdMsgsP1, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.qDeliveredMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qDeliveredMsgsP2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.qDeliveredMsgsP3, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.gQDeliveredMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.cQDeliveredMsgsP1, NullAttributeValue.onlyInstance);

        // num now counts the queues of the client in the queue reply. It reuses the variable that
        // held array lengths during the lookup.
        num = client.sizeOfClientQueueArray();
        // Priorities are matched ignoring case. A queue with any other priority string is skipped.
        // If zero queues are returned, all queue attributes stay null.
        for(int i = 0; i < num; i++) { // map each queue by its priority
            // Each queue carries six values, and its priority string picks which set of six ids
            // they go to. If two queues report the same priority, both are added, in array order,
            // under the same ids.
            ClientQueueType queue = client.getClientQueueArray(i);

            // G-1 fills the gQ attributes.
            if(queue.getQueuePriority().equalsIgnoreCase("G-1")) { // GQ
                // For example, a G-1 queue holding 5 messages makes gQLengthMsgsP1 equal 5.
                // qLengthMsgsP1 keeps the null given above unless a D-1 queue also appears.
                attrList.add(AttributeId.gQLengthMsgsP1, new Long(queue.getLengthMsgs()));
                attrList.add(AttributeId.gQLengthWorkP1, new Long(queue.getLengthWork()));
                attrList.add(AttributeId.gQHighWaterMarkWorkP1, new Long(queue.getHighWaterMarkWork()));
                attrList.add(AttributeId.gQMaxWorkP1, new Long(queue.getMaxWork()));
                attrList.add(AttributeId.gQDiscrdMsgsP1, new Long(queue.getDiscardsMsgs()));
                attrList.add(AttributeId.gQDeliveredMsgsP1, new Long(queue.getDeliveredMsgs()));
            } else if(queue.getQueuePriority().equalsIgnoreCase("D-1")) { // Ds
                attrList.add(AttributeId.qLengthMsgsP1, new Long(queue.getLengthMsgs()));
                attrList.add(AttributeId.qLengthWorkP1, new Long(queue.getLengthWork()));
                attrList.add(AttributeId.qHighWaterMarkWorkP1, new Long(queue.getHighWaterMarkWork()));
                attrList.add(AttributeId.qMaxWorkP1, new Long(queue.getMaxWork()));
                attrList.add(AttributeId.qDiscrdMsgsP1, new Long(queue.getDiscardsMsgs()));
                attrList.add(AttributeId.qDeliveredMsgsP1, new Long(queue.getDeliveredMsgs()));
            } else if(queue.getQueuePriority().equalsIgnoreCase("D-2")){
                attrList.add(AttributeId.qLengthMsgsP2, new Long(queue.getLengthMsgs()));
                attrList.add(AttributeId.qLengthWorkP2, new Long(queue.getLengthWork()));
                attrList.add(AttributeId.qHighWaterMarkWorkP2, new Long(queue.getHighWaterMarkWork()));
                attrList.add(AttributeId.qMaxWorkP2, new Long(queue.getMaxWork()));
                attrList.add(AttributeId.qDiscrdMsgsP2, new Long(queue.getDiscardsMsgs()));
                attrList.add(AttributeId.qDeliveredMsgsP2, new Long(queue.getDeliveredMsgs()));
            } else if(queue.getQueuePriority().equalsIgnoreCase("D-3")){
                attrList.add(AttributeId.qLengthMsgsP3, new Long(queue.getLengthMsgs()));
                attrList.add(AttributeId.qLengthWorkP3, new Long(queue.getLengthWork()));
                attrList.add(AttributeId.qHighWaterMarkWorkP3, new Long(queue.getHighWaterMarkWork()));
                attrList.add(AttributeId.qMaxWorkP3, new Long(queue.getMaxWork()));
                attrList.add(AttributeId.qDiscrdMsgsP3, new Long(queue.getDiscardsMsgs()));
                attrList.add(AttributeId.qDeliveredMsgsP3, new Long(queue.getDeliveredMsgs()));
            } else if(queue.getQueuePriority().equalsIgnoreCase("C-1")) { // CQ
                // C-1 fills the cQ ids. The gQ and cQ groups have only a P1 form, so no other G or
                // C priority is mapped.
                attrList.add(AttributeId.cQLengthMsgsP1, new Long(queue.getLengthMsgs()));
                attrList.add(AttributeId.cQLengthWorkP1, new Long(queue.getLengthWork()));
                attrList.add(AttributeId.cQHighWaterMarkWorkP1, new Long(queue.getHighWaterMarkWork()));
                attrList.add(AttributeId.cQMaxWorkP1, new Long(queue.getMaxWork()));
                attrList.add(AttributeId.cQDiscrdMsgsP1, new Long(queue.getDiscardsMsgs()));
                attrList.add(AttributeId.cQDeliveredMsgsP1, new Long(queue.getDeliveredMsgs()));
            }
        }

        // Section - client spool stats
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Each spool request is a fresh document with the same name and VPN scoping as the first
        // two requests.
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        // The ingress spool request asks for a count-limited reply holding one element for the
        // named client.
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        document.getRpc().getShow().getClient().addNewIngress();
        document.getRpc().getShow().getClient().addNewCount();
        document.getRpc().getShow().getClient().setNumElements(1);

        // This flag is cleared only when the spool reports itself unavailable. The ingress
        // publisher-open block is then skipped and its attributes are not added to the list, but
        // the egress request below is still sent.
        boolean processResult = true;
        // A ProcessingFailureException whose message says the spool is unavailable is tolerated
        // here. Any other failure reaches the caller.
        try {
            // Only this call is guarded. A failure while reading the reply below is not caught
            // here.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        } catch(ProcessingFailureException e) {
            // Both phrases are lowercase and the message is lowercased, so the match ignores case.
            // Any other processing failure propagates to the caller.
            String msg = e.getMessage().toLowerCase();
            // message spool stats fail if the message spool is not active. Ignore this failure.
            if(msg.contains("message spool data not available") ||
               msg.contains("message-spool operational status is not ad-active")) {
                // Clearing the flag skips the reply handling below. At this point response still
                // refers to the queue reply, so it must not be read as a spool reply.
                processResult = false;
            } else {
                // Rethrowing the same exception object keeps its type and message for the caller.
                throw e;
            }
        }
        if (processResult)
        {
            // This cast is reached only after a successful ingress request, so response holds the
            // ingress reply.
            replyDocument = (RpcReplyDocument) response.getDocument();

            // client is reset for the same reason as before the queue lookup. Otherwise the queue
            // reply's client, which carries no spool stats from this request, could be checked in
            // its place.
            client = null;
            // Same lookup order as the earlier replies. It runs only when the ingress request
            // succeeded.
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
            if(num > 0) {
                client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
                if(num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                    if(num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                    if(num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                        if(num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                        }
                    } else {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                        if(num > 0) {
                            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                            if(num > 0) {
                                client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                            }
                        }
                    }
                }
            }

            // A successful reply that still lacks the message spool stats element is treated as a
            // missing object, not as absent stats.
            if(client == null || client.isSetMessageSpoolStats() == false) {
                // This exception carries the same interface class and DN as the earlier checks.
                // Only its message text differs.
                throw new NoSuchObjectInstanceException("ClienCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
            }

            // Null defaults for the publisher-open attributes. They stay null when the reply lacks
            // publisher-open stats.
            attrList.add(AttributeId.adPubOpenRequests, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adPubOpenResponses, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adPubOpenOkResponse, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adPubOpenFailExceededClients, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adPubOpenFailOther, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, NullAttributeValue.onlyInstance);

            // Publisher-open values replace the null defaults only when the reply carries that
            // element.
            ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
            if(statsType.isSetPublisherOpenStats()) {
                attrList.add(AttributeId.adPubOpenRequests, new Long(statsType.getPublisherOpenStats().getRequests()));
                attrList.add(AttributeId.adPubOpenResponses, new Long(statsType.getPublisherOpenStats().getResponses()));
                attrList.add(AttributeId.adPubOpenOkResponse, new Long(statsType.getPublisherOpenStats().getOkResponse()));
                attrList.add(AttributeId.adPubOpenFailExceededClients, new Long(statsType.getPublisherOpenStats().getFailExceededClients()));
                attrList.add(AttributeId.adPubOpenFailOther, new Long(statsType.getPublisherOpenStats().getFailOther()));
                attrList.add(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, new Long(statsType.getPublisherOpenStats().getFailDeniedGuaranteedMessages()));
            }
        }

        // Section - message spool egress stats
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The egress document is built from scratch, so nothing from the ingress request carries
        // over into it.
        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        // The egress request mirrors the ingress one, except it selects egress instead of ingress.
        document.getRpc().getShow().getClient().addNewEgress();
        document.getRpc().getShow().getClient().addNewCount();
        document.getRpc().getShow().getClient().setNumElements(1);
        // Resetting the flag makes the egress request independent of the ingress outcome. An
        // unavailable spool on ingress does not by itself skip the egress handling.
        processResult = true;

        try {
            // As with ingress, only a failure whose message names an unavailable spool is
            // tolerated, and any other failure reaches the caller.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        } catch(ProcessingFailureException e) {
            // message spool stats fail if the message spool is not active. Ignore this failure.
            String msg = e.getMessage().toLowerCase();
            if(msg.contains("message spool data not available") ||
               msg.contains("message-spool operational status is not ad-active")) {
                processResult = false;
            } else {
                throw e;
            }
        }

        // When the flag is false, no bind id is added at all, so those ids are missing from the
        // result rather than null, as on the ingress side.
        if (processResult)
        {
        // The reply is read only when the egress request succeeded, so response holds the egress
        // reply here.
        replyDocument = (RpcReplyDocument) response.getDocument();

        // client is reset again so that the ingress reply's client cannot satisfy the check below.
        client = null;
        // Same lookup order as the earlier replies, now applied to the egress reply.
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if(num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if(num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if(num > 0) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if(num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if(num > 0) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if(num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if(num > 0) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }

        // This check matches the ingress one above: a reply with no client or no message spool
        // stats element ends the request with a missing-object exception.
        if(client == null || client.isSetMessageSpoolStats() == false) {
            // Unlike the earlier checks, this message names the egress spool data. The class and
            // DN are the same as before.
            throw new NoSuchObjectInstanceException("ClientEgressMessageSpoolCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        // Null defaults for every bind attribute. If the reply has no endpoint bind stats element,
        // all of them stay null.
        attrList.add(AttributeId.adBindRequests, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adBindResponses, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOkResponse, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailAlreadyBound, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailExceededClients, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailOther, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailShutdown, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailDeniedGuaranteedMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailInvalidSelector, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailDeniedCutThroughForwarding, NullAttributeValue.onlyInstance);

        // This statsType is a new local inside the egress block. It refers to the egress reply's
        // spool stats, not the ingress ones.
        ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
        // The first six bind counters are read together whenever the bind stats element exists.
        if(statsType.isSetQendptBindStats()) {
            // These six are read without their own isSet checks once the bind stats element
            // exists.
            attrList.add(AttributeId.adBindRequests, new Long(statsType.getQendptBindStats().getBindRequests()));
            attrList.add(AttributeId.adBindResponses, new Long(statsType.getQendptBindStats().getBindResponses()));
            attrList.add(AttributeId.adOkResponse, new Long(statsType.getQendptBindStats().getOkResponse()));
            attrList.add(AttributeId.adFailAlreadyBound, new Long(statsType.getQendptBindStats().getFailAlreadyBound()));
            attrList.add(AttributeId.adFailExceededClients, new Long(statsType.getQendptBindStats().getFailExceededClients()));
            attrList.add(AttributeId.adFailOther, new Long(statsType.getQendptBindStats().getFailOther()));
            // the following stats may not be set; their null defaults from above are kept in that case
            if(statsType.getQendptBindStats().isSetFailShutdown()) {
                attrList.add(AttributeId.adFailShutdown, new Long(statsType.getQendptBindStats().getFailShutdown()));
            }
            if(statsType.getQendptBindStats().isSetFailDeniedGuaranteedMessages()) {
                attrList.add(AttributeId.adFailDeniedGuaranteedMsgs, new Long(statsType.getQendptBindStats().getFailDeniedGuaranteedMessages()));
            }
            if(statsType.getQendptBindStats().isSetFailInvalidSelector()) {
                attrList.add(AttributeId.adFailInvalidSelector, new Long(statsType.getQendptBindStats().getFailInvalidSelector()));
            }
            if(statsType.getQendptBindStats().isSetFailDeniedCutThroughForwarding()) {
                attrList.add(AttributeId.adFailDeniedCutThroughForwarding, new Long(statsType.getQendptBindStats().getFailDeniedCutThroughForwarding()));
            }
        }
        }

        // Section - MQTT
        if (stats.isSetMqttConnectionStatistics())
        {
            // mqttStats comes from stats, which still refers to the first reply's client. This
            // section therefore needs no further request and runs whether or not either spool was
            // available.
            MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();
            attrList.add(AttributeId.mqttConnectPacketRcvd, Long.valueOf(mqttStats.getMqttConnectRcvd()));
            // The total CONNACK count is accepted plus refused. For example, 5 accepted and 2
            // refused give 7.
            attrList.add(AttributeId.mqttConnAckPacketsSent, Long.valueOf(mqttStats.getMqttConnackSent()+mqttStats.getMqttConnackSentErr()));
            // The accepted and refused counts are also recorded separately, so the total above
            // equals the sum of these two ids.
            attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, Long.valueOf(mqttStats.getMqttConnackSent()));
            attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, Long.valueOf(mqttStats.getMqttConnackSentErr()));
            // The received PUBLISH total is QoS 0 plus QoS 1 plus QoS 2. For example, 4, 3 and 1
            // give 8.
            attrList.add(AttributeId.mqttPublishPacketsRcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0()+
                                                             mqttStats.getMqttPublishRcvdQos1()+
                                                             mqttStats.getMqttPublishRcvdQos2()));
            // The sent PUBLISH total is QoS 0 plus QoS 1 plus unformattable. For example, 6, 2 and
            // 1 give 9. The reply offers no QoS 2 sent count here.
            attrList.add(AttributeId.mqttPublishPacketsSent, Long.valueOf(mqttStats.getMqttPublishSentQos0()+
                                                             mqttStats.getMqttPublishSentQos1()+
                                                             mqttStats.getMqttPublishSentUnformattable()));
            // The per-QoS and unformattable counts that fed the two totals above are also recorded
            // separately under their own ids.
            attrList.add(AttributeId.mqttQoS0Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0()));
            attrList.add(AttributeId.mqttQoS0Sent, Long.valueOf(mqttStats.getMqttPublishSentQos0()));
            attrList.add(AttributeId.mqttQoS1Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos1()));
            attrList.add(AttributeId.mqttQoS1Sent, Long.valueOf(mqttStats.getMqttPublishSentQos1()));
            attrList.add(AttributeId.mqttQoS2Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos2()));
            attrList.add(AttributeId.mqttUnformattableSent, Long.valueOf(mqttStats.getMqttPublishSentUnformattable()));
            attrList.add(AttributeId.mqttPubackPacketsRcvd, Long.valueOf(mqttStats.getMqttPubackRcvd()));
            attrList.add(AttributeId.mqttPubackPacketsSent, Long.valueOf(mqttStats.getMqttPubackSent()));
            attrList.add(AttributeId.mqttPubrecPacketsSent, Long.valueOf(mqttStats.getMqttPubrecSent()));
            attrList.add(AttributeId.mqttPubrelPacketsRcvd, Long.valueOf(mqttStats.getMqttPubrelRcvd()));

            attrList.add(AttributeId.mqttPubcompPacketsSent, Long.valueOf(mqttStats.getMqttPubcompSent()));
            attrList.add(AttributeId.mqttSubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttSubscribeRcvd()));
            attrList.add(AttributeId.mqttSubackPacketsSent, Long.valueOf(mqttStats.getMqttSubackSent()));
            // mqttFailureSent takes the SUBACK error count from the reply.
            attrList.add(AttributeId.mqttFailureSent, Long.valueOf(mqttStats.getMqttSubackSentErr()));
            attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttUnsubscribeRcvd()));
            attrList.add(AttributeId.mqttUnsubackPacketsSent, Long.valueOf(mqttStats.getMqttUnsubackSent()));
            attrList.add(AttributeId.mqttPingreqPacketsRcvd, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
            attrList.add(AttributeId.mqttPingrespPacketsSent, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
            attrList.add(AttributeId.mqttDisconnectPacketsRcvd, Long.valueOf(mqttStats.getMqttDisconnectSent()));
        }
        else
        {
            // Without MQTT connection statistics, every MQTT attribute is null, including the
            // derived totals.
            attrList.add(AttributeId.mqttConnectPacketRcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttConnAckPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPublishPacketsRcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPublishPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttQoS0Rcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttQoS0Sent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttQoS1Rcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttQoS1Sent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttQoS2Rcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttUnformattableSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPubackPacketsRcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPubackPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPubrecPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPubrelPacketsRcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPubcompPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttSubscribePacketsRcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttSubackPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttFailureSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttUnsubackPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPingreqPacketsRcvd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttPingrespPacketsSent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttDisconnectPacketsRcvd, NullAttributeValue.onlyInstance);
        }

        // The single result carries every attribute gathered from all the requests, with the
        // parent's name binding and this request's DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
