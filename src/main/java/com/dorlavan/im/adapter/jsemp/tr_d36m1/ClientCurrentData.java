/*
 * Reads one client's current statistics from a router over SEMP and turns them into a single flat
 * attribute list. getObject takes the client and VPN names from the parent DN. It then sends four
 * show-client requests in a fixed order: general stats with detail, transmit/receive queues,
 * ingress message-spool stats and egress message-spool stats. The sequence stops early only when a
 * step throws. Each reply is searched for its first client, and the values found are stored under
 * the attribute ids declared in the static Meta, with NullAttributeValue standing in for counters
 * the reply lacks. Apart from that shared metadata and the adapter held by the superclass, all
 * state lives in locals of one getObject call, and the finished list is appended to the caller's
 * retList.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ClientQueueType;
import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.MqttConnectionStats;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.SolStatsType;

import static com.dorlavan.im.attribute.AttributeId.*;

/**
 * Current statistics for one client, gathered over up to four SEMP show-client requests: general
 * stats, transmit/receive queues, ingress message-spool stats and egress message-spool stats. The
 * client name and VPN come from the parent DN, and the result is a single ManagedObjectDetails.
 */
public class ClientCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once when the class loads and shared by every instance through getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Lists every attribute the get may report. Each id added to attrList in getObject has an
     * entry here.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Runs once, from the initializer of the static Meta field, so each attribute id is
        // registered a single time for the whole process. The order of entries here does not
        // follow the order in which getObject fills values: the compression entries, for example,
        // come before the discard entries here but are filled after them.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // currentDataId is the only entry given a default value, "0".
        meta.add(newAttributeMetadata(currentDataId, 0, "0"));
        // From here on, every counter is registered with 2 as its second argument and with no
        // default value. currentDataId, registered just above with 0 and "0", is the only
        // exception, and getObject never adds a value for it.
        meta.add(newAttributeMetadata(clientCtrlMsgsRecvd, 2));
        meta.add(newAttributeMetadata(clientCtrlMsgsSent, 2));
        meta.add(newAttributeMetadata(clientCtrlBytesRecvd, 2));
        meta.add(newAttributeMetadata(clientCtrlBytesSent, 2));
        meta.add(newAttributeMetadata(loginMsgsRecvd, 2));
        meta.add(newAttributeMetadata(loginMsgsSent, 2));
        meta.add(newAttributeMetadata(updateMsgsRecvd, 2));
        meta.add(newAttributeMetadata(updateMsgsSent, 2));
        meta.add(newAttributeMetadata(kaMsgsRecvd, 2));
        meta.add(newAttributeMetadata(kaMsgsSent, 2));
        meta.add(newAttributeMetadata(assuredCtrlRecvd, 2));
        meta.add(newAttributeMetadata(assuredCtrlSent, 2));
        // addSubscrptnMsgsRecvd and addSubscrptnMsgsSent are not copied from a single reply field.
        // getObject reports them as the client's own add counts plus the subscription-manager add
        // counts when those are present.
        meta.add(newAttributeMetadata(addSubscrptnMsgsRecvd, 2));
        meta.add(newAttributeMetadata(addSubscrptnMsgsSent, 2));
        // clientAddsRecvd and clientAddsSent carry only the client's own add counts. They are the
        // starting values of the combined totals registered just above.
        meta.add(newAttributeMetadata(clientAddsRecvd, 2));
        meta.add(newAttributeMetadata(clientAddsSent, 2));
        meta.add(newAttributeMetadata(subscrptnMgrAddsRecvd, 2));
        meta.add(newAttributeMetadata(subscrptnMgrAddsSent, 2));
        meta.add(newAttributeMetadata(alreadyExistMsgsSent, 2));
        meta.add(newAttributeMetadata(notEnoughSpaceMgsSent, 2));
        meta.add(newAttributeMetadata(maxExceedMsgsSent, 2));
        meta.add(newAttributeMetadata(parseErrOnAddMsgsSent, 2));
        meta.add(newAttributeMetadata(deniedSubscribeACL, 2));
        meta.add(newAttributeMetadata(deniedSubscribePermission, 2));
        meta.add(newAttributeMetadata(subscribeClientNotFound, 2));
        // Like the add totals, removeSubscrptnMsgsRecvd and removeSubscrptnMsgsSent are sums built
        // in getObject from the client remove counts and the optional subscription-manager remove
        // counts.
        meta.add(newAttributeMetadata(removeSubscrptnMsgsRecvd, 2));
        meta.add(newAttributeMetadata(removeSubscrptnMsgsSent, 2));
        meta.add(newAttributeMetadata(clientRemovesRecvd, 2));
        meta.add(newAttributeMetadata(clientRemovesSent, 2));
        meta.add(newAttributeMetadata(subscrptnMgrRemovesRecvd, 2));
        meta.add(newAttributeMetadata(subscrptnMgrRemovesSent, 2));
        meta.add(newAttributeMetadata(notFoundMsgsSent, 2));
        meta.add(newAttributeMetadata(parseErrOnRemoveMsgsSent, 2));
        meta.add(newAttributeMetadata(deniedUnsubscribeACL, 2));
        meta.add(newAttributeMetadata(deniedUnsubscribePermission, 2));
        meta.add(newAttributeMetadata(unsubscribeClientNotFound, 2));
        // The data message and byte counters registered from here down to the totals are always
        // given numeric values. getObject reads them without any presence test.
        meta.add(newAttributeMetadata(clientDataMsgsRecvd, 2));
        meta.add(newAttributeMetadata(clientDataMsgsSent, 2));
        meta.add(newAttributeMetadata(persistentMsgsRecvd, 2));
        meta.add(newAttributeMetadata(persistentMsgsSent, 2));
        meta.add(newAttributeMetadata(nonPersistentMsgsRecvd, 2));
        meta.add(newAttributeMetadata(nonPersistentMsgsSent, 2));
        meta.add(newAttributeMetadata(directMsgsRecvd, 2));
        meta.add(newAttributeMetadata(directMsgsSent, 2));
        meta.add(newAttributeMetadata(largeMsgsRecvd, 2));
        meta.add(newAttributeMetadata(dtoMsgsRecvd, 2));
        meta.add(newAttributeMetadata(clientDataBytesRecvd, 2));
        meta.add(newAttributeMetadata(clientDataBytesSent, 2));
        meta.add(newAttributeMetadata(persistentBytesRecvd, 2));
        meta.add(newAttributeMetadata(persistentBytesSent, 2));
        meta.add(newAttributeMetadata(nonPersistentBytesRecvd, 2));
        meta.add(newAttributeMetadata(nonPersistentBytesSent, 2));
        meta.add(newAttributeMetadata(directBytesRecvd, 2));
        meta.add(newAttributeMetadata(directBytesSent, 2));
        // The four totalClient entries are taken as the router reports them. getObject does not
        // recompute them from the data and control counters above.
        meta.add(newAttributeMetadata(totalClientMsgsRecvd, 2));
        meta.add(newAttributeMetadata(totalClientMsgsSent, 2));
        meta.add(newAttributeMetadata(totalClientBytesRecvd, 2));
        meta.add(newAttributeMetadata(totalClientBytesSent, 2));
        // The four message-rate entries always receive numbers. The four byte-rate entries that
        // follow are optional in the reply and can be reported as null.
        meta.add(newAttributeMetadata(currIngressRatePerSec, 2));
        meta.add(newAttributeMetadata(currEgressRatePerSec, 2));
        meta.add(newAttributeMetadata(avgIngressRatePerMin, 2));
        meta.add(newAttributeMetadata(avgEgressRatePerMin, 2));
        meta.add(newAttributeMetadata(currIngressByteRatePerSec, 2));
        meta.add(newAttributeMetadata(currEgressByteRatePerSec, 2));
        meta.add(newAttributeMetadata(avgIngressByteRatePerMin, 2));
        meta.add(newAttributeMetadata(avgEgressByteRatePerMin, 2));
        meta.add(newAttributeMetadata(deniedDuplicateClients, 2));
        // These fourteen compression entries are filled together from one zip block, or are all
        // null when it is absent. inCompressRatio and egCompressRatio hold Float values, and the
        // other twelve hold Long values.
        meta.add(newAttributeMetadata(inCompressedBytes, 2));
        meta.add(newAttributeMetadata(egCompressedBytes, 2));
        meta.add(newAttributeMetadata(inUncompressedBytes, 2));
        meta.add(newAttributeMetadata(egUncompressedBytes, 2));
        meta.add(newAttributeMetadata(inCompressRatio, 2));
        meta.add(newAttributeMetadata(egCompressRatio, 2));
        meta.add(newAttributeMetadata(inCurCompressRatePerSec, 2));
        meta.add(newAttributeMetadata(egCurCompressRatePerSec, 2));
        meta.add(newAttributeMetadata(inCurUncompressRatePerSec, 2));
        meta.add(newAttributeMetadata(egCurUncompressRatePerSec, 2));
        meta.add(newAttributeMetadata(inAvgCompressRatePerMin, 2));
        meta.add(newAttributeMetadata(egAvgCompressRatePerMin, 2));
        meta.add(newAttributeMetadata(inAvgUncompressRatePerMin, 2));
        meta.add(newAttributeMetadata(egAvgUncompressRatePerMin, 2));
        // In this ingress group, inDscrdWebTransportParseErr, inDscrdMsgSpool,
        // inDscrdMsgSpoolCongestn and inDscrdMessagePromotionCongestion may be null. The other
        // ingress discard counters, including deniedPublishTopicACL, are read unconditionally.
        meta.add(newAttributeMetadata(inDscrdTotal, 2));
        meta.add(newAttributeMetadata(inDscrdNoSubscrptnMatch, 2));
        meta.add(newAttributeMetadata(inDscrdTopicParseErr, 2));
        meta.add(newAttributeMetadata(inDscrdParseErr, 2));
        meta.add(newAttributeMetadata(inDscrdMsgTooBig, 2));
        meta.add(newAttributeMetadata(inDscrdTtlExceeded, 2));
        meta.add(newAttributeMetadata(inDscrdWebTransportParseErr, 2));
        meta.add(newAttributeMetadata(deniedPublishTopicACL, 2));
        meta.add(newAttributeMetadata(inDscrdMsgSpool, 2));
        meta.add(newAttributeMetadata(inDscrdMsgSpoolCongestn, 2));
        meta.add(newAttributeMetadata(inDscrdMessagePromotionCongestion, 2));
        // egDscrdTotal and egDscrdCongestn are always numeric. The four egress discard entries
        // after them are optional and can be null.
        meta.add(newAttributeMetadata(egDscrdTotal, 2));
        meta.add(newAttributeMetadata(egDscrdCongestn, 2));
        meta.add(newAttributeMetadata(egDscrdCompressionCongestn, 2));
        meta.add(newAttributeMetadata(egDscrdMsgSpoolCongestn, 2));
        meta.add(newAttributeMetadata(egDscrdMsgsElided, 2));
        meta.add(newAttributeMetadata(egDscrdPayloadCouldNotBeFormatted, 2));
        // Both subscription-manager entries come from the same managed-subscriptions block, so a
        // result has both as numbers or both as null.
        meta.add(newAttributeMetadata(addBySubscriptionMgr, 2));
        meta.add(newAttributeMetadata(removeBySubscriptionMgr, 2));
        // The seven web-transport and TCP entries are first set to null and are given numbers only
        // when the reply carries an aggregated connection block.
        meta.add(newAttributeMetadata(webTransportMsgsRcvd, 2));
        meta.add(newAttributeMetadata(webTransportMsgsSent, 2));
        meta.add(newAttributeMetadata(webTransportBytesRcvd, 2));
        meta.add(newAttributeMetadata(webTransportBytesSent, 2));
        meta.add(newAttributeMetadata(tcpReceivedOoORcvd, 2));
        meta.add(newAttributeMetadata(tcpFastRetransmitSent, 2));
        meta.add(newAttributeMetadata(tcpTimeoutRetransmitSent, 2));
        // The fourteen HTTP POST entries are filled together from the REST connection block, or
        // are all null without it.
        meta.add(newAttributeMetadata(httpPostReqMsgsSent, 2));
        meta.add(newAttributeMetadata(httpPostReqMsgsRecvd, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsSent, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsRecvd, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsSuccessfulSent, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsSuccessfulRecvd, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsClientServerErrorSent, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsClientServerErrorRecvd, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsClientServerErrorTimeoutSent, 2));
        meta.add(newAttributeMetadata(httpPostRespMsgsClientServerErrorTimeoutRecvd, 2));
        meta.add(newAttributeMetadata(httpPostReqBytesSent, 2));
        meta.add(newAttributeMetadata(httpPostReqBytesRecvd, 2));
        meta.add(newAttributeMetadata(httpPostRespBytesSent, 2));
        meta.add(newAttributeMetadata(httpPostRespBytesRecvd, 2));
        // The thirty queue entries are filled by priority label. D-1, D-2 and D-3 map to the plain
        // P1, P2 and P3 ids, G-1 to the gQ ids and C-1 to the cQ ids. Labels the reply does not
        // contain stay null.
        meta.add(newAttributeMetadata(qLengthMsgsP1, 2));
        meta.add(newAttributeMetadata(qLengthMsgsP2, 2));
        meta.add(newAttributeMetadata(qLengthMsgsP3, 2));
        meta.add(newAttributeMetadata(gQLengthMsgsP1, 2));
        meta.add(newAttributeMetadata(cQLengthMsgsP1, 2));
        meta.add(newAttributeMetadata(qLengthWorkP1, 2));
        meta.add(newAttributeMetadata(qLengthWorkP2, 2));
        meta.add(newAttributeMetadata(qLengthWorkP3, 2));
        meta.add(newAttributeMetadata(gQLengthWorkP1, 2));
        meta.add(newAttributeMetadata(cQLengthWorkP1, 2));
        meta.add(newAttributeMetadata(qHighWaterMarkWorkP1, 2));
        meta.add(newAttributeMetadata(qHighWaterMarkWorkP2, 2));
        meta.add(newAttributeMetadata(qHighWaterMarkWorkP3, 2));
        meta.add(newAttributeMetadata(gQHighWaterMarkWorkP1, 2));
        meta.add(newAttributeMetadata(cQHighWaterMarkWorkP1, 2));
        meta.add(newAttributeMetadata(qMaxWorkP1, 2));
        meta.add(newAttributeMetadata(qMaxWorkP2, 2));
        meta.add(newAttributeMetadata(qMaxWorkP3, 2));
        meta.add(newAttributeMetadata(gQMaxWorkP1, 2));
        meta.add(newAttributeMetadata(cQMaxWorkP1, 2));
        meta.add(newAttributeMetadata(qDiscrdMsgsP1, 2));
        meta.add(newAttributeMetadata(qDiscrdMsgsP2, 2));
        meta.add(newAttributeMetadata(qDiscrdMsgsP3, 2));
        meta.add(newAttributeMetadata(gQDiscrdMsgsP1, 2));
        meta.add(newAttributeMetadata(cQDiscrdMsgsP1, 2));
        meta.add(newAttributeMetadata(qDeliveredMsgsP1, 2));
        meta.add(newAttributeMetadata(qDeliveredMsgsP2, 2));
        meta.add(newAttributeMetadata(qDeliveredMsgsP3, 2));
        meta.add(newAttributeMetadata(gQDeliveredMsgsP1, 2));
        meta.add(newAttributeMetadata(cQDeliveredMsgsP1, 2));
        // The six publisher-open entries come only from the ingress spool reply. When that spool
        // data is reported unavailable, getObject adds none of them, not even as null.
        meta.add(newAttributeMetadata(adPubOpenRequests, 2));
        meta.add(newAttributeMetadata(adPubOpenResponses, 2));
        meta.add(newAttributeMetadata(adPubOpenOkResponse, 2));
        meta.add(newAttributeMetadata(adPubOpenFailExceededClients, 2));
        meta.add(newAttributeMetadata(adPubOpenFailOther, 2));
        meta.add(newAttributeMetadata(adPubOpenFailDeniedGuaranteedMsgs, 2));
        // The ten bind entries come only from the egress spool reply. They are likewise missing
        // from the result altogether when the egress spool is unavailable.
        meta.add(newAttributeMetadata(adBindRequests, 2));
        meta.add(newAttributeMetadata(adBindResponses, 2));
        meta.add(newAttributeMetadata(adOkResponse, 2));
        meta.add(newAttributeMetadata(adFailAlreadyBound, 2));
        meta.add(newAttributeMetadata(adFailExceededClients, 2));
        meta.add(newAttributeMetadata(adFailOther, 2));
        meta.add(newAttributeMetadata(adFailShutdown, 2));
        meta.add(newAttributeMetadata(adFailDeniedGuaranteedMsgs, 2));
        meta.add(newAttributeMetadata(adFailInvalidSelector, 2));
        meta.add(newAttributeMetadata(adFailDeniedCutThroughForwarding, 2));
        // getObject adds roundTripTimeSmoothUs and qHighWaterMarkWork only as null. No reply field
        // ever feeds them.
        meta.add(newAttributeMetadata(roundTripTimeSmoothUs, 2));
        meta.add(newAttributeMetadata(qHighWaterMarkWork, 2));
        // The MQTT entries are read from the statistics of the first reply.
        // mqttConnAckPacketsSent, mqttPublishPacketsRcvd and mqttPublishPacketsSent are sums of
        // other fields, while the rest are copied directly.
        meta.add(newAttributeMetadata(mqttConnectPacketRcvd, 2));
        meta.add(newAttributeMetadata(mqttConnAckPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttConnAckPacketsAcceptedSent, 2));
        meta.add(newAttributeMetadata(mqttConnAckPacketsRefusedSent, 2));
        meta.add(newAttributeMetadata(mqttPublishPacketsRcvd, 2));
        meta.add(newAttributeMetadata(mqttPublishPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttQoS0Rcvd, 2));
        meta.add(newAttributeMetadata(mqttQoS0Sent, 2));
        meta.add(newAttributeMetadata(mqttQoS1Rcvd, 2));
        meta.add(newAttributeMetadata(mqttQoS1Sent, 2));
        meta.add(newAttributeMetadata(mqttQoS2Rcvd, 2));
        meta.add(newAttributeMetadata(mqttUnformattableSent, 2));
        meta.add(newAttributeMetadata(mqttPubackPacketsRcvd, 2));
        meta.add(newAttributeMetadata(mqttPubackPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttPubrecPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttPubrelPacketsRcvd, 2));
        meta.add(newAttributeMetadata(mqttPubcompPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttSubscribePacketsRcvd, 2));
        meta.add(newAttributeMetadata(mqttSubackPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttFailureSent, 2));
        meta.add(newAttributeMetadata(mqttUnsubscribePacketsRcvd, 2));
        meta.add(newAttributeMetadata(mqttUnsubackPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttPingreqPacketsRcvd, 2));
        meta.add(newAttributeMetadata(mqttPingrespPacketsSent, 2));
        meta.add(newAttributeMetadata(mqttDisconnectPacketsRcvd, 2));
        
        // The same object is then stored in Meta and handed out unchanged by every later
        // getMetadata call.
        return meta;
    }
    
    /**
     * All SEMP traffic goes through the adapter passed to the superclass, reached here as
     * m_protocolAdapter.
     */
    public ClientCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }   
    
    /**
     * Returns the shared static metadata, not a per-instance copy.
     */
    public ManagedObjectMetadata getMetadata() { return Meta; }    
    
    /**
     * Fills attrList from the replies and adds one ManagedObjectDetails to retList. It throws
     * NoSuchObjectInstanceException when the client cannot be found. It returns early with nothing
     * added when the egress spool data is unavailable.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws com.dorlavan.im.IMException {

        // Validated before dn and its parent are read below.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();
        // dn itself is used afterwards only in the exceptions and in the returned
        // ManagedObjectDetails. Every request parameter is derived from parentDN.
        DistinguishedName parentDN = dn.getParent();

        // Retrieve parent's DN attributes
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        // The client name and VPN are naming attributes of the parent. This object has no name of
        // its own beyond currentDataId.
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        // The cast requires the parent's name attribute to hold a String. Any other value type
        // fails here with a ClassCastException, before any SEMP request is sent.
        String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        // The msgVpn naming attribute holds the VPN's DN, not a string. The VPN name is that DN's
        // RDN value.
        DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        // The VPN name is resolved alongside the client name, before any traffic, because all four
        // requests filter on both values.
        String vpnName = (String)vpnDn.getRDNValue();
        
        // One list gathers the values from every reply. Nothing reaches retList until all requests
        // have finished, so any exception thrown along the way leaves retList unchanged.
        AttributeList attrList = new AttributeList();

        // Each request builds its own document. Reusing the previous one would carry over its show
        // elements.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // addNewRpc and addNewShow must run first, because the getRpc and getShow calls below
        // navigate to the elements created here and would find nothing otherwise.
        document.addNewRpc().addNewShow();
        RpcReplyDocument replyDocument;
        // client starts as null so the lookup chain below can report "not found" simply by leaving
        // it unset.
        ClientType client = null;
        // stats is assigned once, from the first reply, and is kept until the MQTT section at the
        // end of the method.
        SolStatsType stats;
        
        // Restricts the show to one client name within one VPN. The stats and detail elements
        // select the general statistics block read below.
        document.getRpc().getShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewStats();
        document.getRpc().getShow().getClient().addNewDetail();
        
        SEMPProtocolRequest request1 = new SEMPProtocolRequest(document);
        // There is no try block around this call. Any exception from the first request propagates,
        // and the whole get fails.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(request1, false);
        // The cast assumes the adapter returns an RpcReplyDocument built for this adapter's
        // schema.
        replyDocument = (RpcReplyDocument)response.getDocument();
        
        // The reply may hold the client at top level or under a primary, backup or internal
        // virtual-router group, and they are tried in that order. Only the first group's first
        // client is used. The checks are an else chain: a non-empty primary group with no clients
        // stops the search, and client stays null.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        // num is reused as a scratch count throughout the chain: first for the top-level client
        // array, then for whichever group array is being tested.
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else {
	    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	    	// For example, a reply with one primary group that holds zero clients, plus a backup
	    	// group that holds the client, still ends with client null. The backup group is never
	    	// looked at.
	    	if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
		            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
	    	}
	    	else {
		    	// The backup group is examined only when the reply has no primary groups at all,
		    	// that is, when the primary array's length is 0.
		    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
		    	if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
			            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
		    	}
		    	else {
			    	// The internal group is the last place searched. It is reached only when the
			    	// top-level, primary and backup arrays are all empty.
			    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
			    	if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
				            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
			    	}
		    	}
	    	}
        }

        // No matching client in any reply location means the parent client is not present on the
        // router.
        if (client == null) {
            // This exception is raised before any attribute is added, and it names this object's
            // own dn rather than the parent's.
            throw new NoSuchObjectInstanceException("ClientCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        
        // These two attributes are always reported as null by this adapter. No reply field is read
        // for them.
        attrList.add(roundTripTimeSmoothUs, NullAttributeValue.onlyInstance);
        attrList.add(qHighWaterMarkWork, NullAttributeValue.onlyInstance);
        // getStats is called without a presence test, unlike the optional blocks handled below.
        stats = client.getStats();
        // Each primitive counter is boxed into a Long as it is copied out of the reply.
        attrList.add(clientCtrlMsgsRecvd, new Long(stats.getClientControlMessagesReceived()));
        attrList.add(clientCtrlMsgsSent, new Long(stats.getClientControlMessagesSent()));
        attrList.add(clientCtrlBytesRecvd, new Long(stats.getClientControlBytesReceived()));
        attrList.add(clientCtrlBytesSent, new Long(stats.getClientControlBytesSent()));
        attrList.add(loginMsgsRecvd, new Long(stats.getLoginMsgsReceived()));
        attrList.add(loginMsgsSent, new Long(stats.getLoginMsgsSent()));
        attrList.add(updateMsgsRecvd, new Long(stats.getUpdateMsgsReceived()));
        attrList.add(updateMsgsSent, new Long(stats.getUpdateMsgsSent()));
        attrList.add(kaMsgsRecvd, new Long(stats.getKeepaliveMsgsReceived()));
        attrList.add(kaMsgsSent, new Long(stats.getKeepaliveMsgsSent()));
        // Optional elements become NullAttributeValue when absent, so a counter the router did not
        // report stays distinct from a reported 0.
        if (stats.isSetAssuredCtrlMsgsReceived()) {
	        attrList.add(assuredCtrlRecvd, new Long(stats.getAssuredCtrlMsgsReceived()));
        }
        else {
	        attrList.add(assuredCtrlRecvd, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetAssuredCtrlMsgsSent()) {
	        attrList.add(assuredCtrlSent, new Long(stats.getAssuredCtrlMsgsSent()));
        }
        else {
	        attrList.add(assuredCtrlSent, NullAttributeValue.onlyInstance);
        }
        // These attributes receive the bare client add counts. The combined figures are kept in
        // separate local totals.
        attrList.add(clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
        attrList.add(clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));

        // The add-subscription totals start from the client's own adds and include the
        // subscription-manager adds only when that element is present. For example, 10 client adds
        // plus 3 manager adds gives 13. Without the manager element the total is 10 and
        // subscrptnMgrAddsRecvd is null.
        long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
        long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();

        // When present, the manager count is read twice: once for its own attribute and once for
        // the running total. The two values therefore always agree.
        if (stats.isSetAddSubscriptionManagerMsgsReceived()) {
            attrList.add(subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
        	addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
        }
        else {
            attrList.add(subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
        }
        
        if (stats.isSetAddSubscriptionManagerMsgsSent()) {
            attrList.add(subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
        	addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
        }
        else {
            attrList.add(subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
        }

        // The totals are added only after both manager branches have run, so they include whatever
        // those branches contributed.
        attrList.add(addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
        attrList.add(addSubscrptnMsgsSent, new Long(addMsgsSentTotal));
        
        attrList.add(alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
        attrList.add(notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
        attrList.add(maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
        attrList.add(parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));
        // deniedSubscribeACL is read unconditionally. The permission and client-not-found denials
        // that follow are optional.
        attrList.add(deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));
        if (stats.isSetDeniedSubscribePermission()) {
            attrList.add(deniedSubscribePermission, new Long(stats.getDeniedSubscribePermission()));
        }
        else {
            attrList.add(deniedSubscribePermission, NullAttributeValue.onlyInstance);
	    }
        if (stats.isSetSubscribeClientNotFound()) {
            attrList.add(subscribeClientNotFound, new Long(stats.getSubscribeClientNotFound()));
        }
        else {
            attrList.add(subscribeClientNotFound, NullAttributeValue.onlyInstance);
        }

        // Same rule as the add totals: for example, 4 client removes plus 2 manager removes gives
        // removeSubscrptnMsgsRecvd = 6. An unset manager count contributes nothing and its own
        // attribute is null.
        long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
        long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();
        
        // These attributes receive the bare client remove counts. The local totals started just
        // above keep accumulating separately.
        attrList.add(clientRemovesRecvd, new Long(stats.getRemoveSubscriptionMsgsReceived()));
        attrList.add(clientRemovesSent, new Long(stats.getRemoveSubscriptionMsgsSent()));

        if (stats.isSetRemoveSubscriptionManagerMsgsReceived()) {
            attrList.add(subscrptnMgrRemovesRecvd, new Long(stats.getRemoveSubscriptionManagerMsgsReceived()));
            removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
        }
        else {
            attrList.add(subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance);
        }
        
        if (stats.isSetRemoveSubscriptionManagerMsgsSent()) {
            attrList.add(subscrptnMgrRemovesSent, new Long(stats.getRemoveSubscriptionManagerMsgsSent()));
            removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
        }
        else {
            attrList.add(subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance);
        }
        
        // As with the add totals, these are added after the manager branches. For example, with no
        // manager elements present, the totals equal the client remove counts alone.
        attrList.add(removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
        attrList.add(removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));
        attrList.add(notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
        attrList.add(parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));

        // Unlike its subscribe counterpart, the unsubscribe ACL counter is optional and may be
        // reported as null.
        if (stats.isSetDeniedUnsubscribeTopicAcl()) {
            attrList.add(deniedUnsubscribeACL, new Long(stats.getDeniedUnsubscribeTopicAcl()));
        }
        else {
            attrList.add(deniedUnsubscribeACL, NullAttributeValue.onlyInstance);
        }

        if (stats.isSetDeniedUnsubscribePermission()) {
            attrList.add(deniedUnsubscribePermission, new Long(stats.getDeniedUnsubscribePermission()));
        }
        else {
            attrList.add(deniedUnsubscribePermission, NullAttributeValue.onlyInstance);
        }

        if (stats.isSetUnsubscribeClientNotFound()) {
            attrList.add(unsubscribeClientNotFound, new Long(stats.getUnsubscribeClientNotFound()));
        }
        else {
            attrList.add(unsubscribeClientNotFound, NullAttributeValue.onlyInstance);
        }
        // From here down to the message-rate fields, every counter is a required element and is
        // copied without an isSet test.
        attrList.add(clientDataMsgsRecvd, new Long(stats.getClientDataMessagesReceived()));
        attrList.add(clientDataMsgsSent, new Long(stats.getClientDataMessagesSent()));
        attrList.add(persistentMsgsRecvd, new Long(stats.getClientPersistentMessagesReceived()));
        attrList.add(persistentMsgsSent, new Long(stats.getClientPersistentMessagesSent()));
        attrList.add(nonPersistentMsgsRecvd, new Long(stats.getClientNonPersistentMessagesReceived()));
        attrList.add(nonPersistentMsgsSent, new Long(stats.getClientNonPersistentMessagesSent()));
        attrList.add(directMsgsRecvd, new Long(stats.getClientDirectMessagesReceived()));
        attrList.add(directMsgsSent, new Long(stats.getClientDirectMessagesSent()));
        attrList.add(largeMsgsRecvd, new Long(stats.getLargeMessagesReceived()));
        attrList.add(dtoMsgsRecvd, new Long(stats.getDtoMessagesReceived()));
        attrList.add(clientDataBytesRecvd, new Long(stats.getClientDataBytesReceived()));
        attrList.add(clientDataBytesSent, new Long(stats.getClientDataBytesSent()));
        attrList.add(persistentBytesRecvd, new Long(stats.getClientPersistentBytesReceived()));
        attrList.add(persistentBytesSent, new Long(stats.getClientPersistentBytesSent()));
        attrList.add(nonPersistentBytesRecvd, new Long(stats.getClientNonPersistentBytesReceived()));
        attrList.add(nonPersistentBytesSent, new Long(stats.getClientNonPersistentBytesSent()));
        attrList.add(directBytesRecvd, new Long(stats.getClientDirectBytesReceived()));
        attrList.add(directBytesSent, new Long(stats.getClientDirectBytesSent()));
        // The totals are copied exactly as reported. They are not checked against the data and
        // control counters above.
        attrList.add(totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
        attrList.add(totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
        attrList.add(totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
        attrList.add(totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
        attrList.add(currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
        attrList.add(currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
        attrList.add(avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
        attrList.add(avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));
        // The four byte-rate fields are each optional, and each is tested on its own. So a reply
        // may carry the ingress rates and lack the egress rates, or the reverse.
        if (stats.isSetCurrentIngressByteRatePerSecond()) {
            attrList.add(currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
        }
        else {
            attrList.add(currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetCurrentEgressByteRatePerSecond()) {
            attrList.add(currEgressByteRatePerSec, new Long(stats.getCurrentEgressByteRatePerSecond()));
        }
        else {
            attrList.add(currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetAverageIngressByteRatePerMinute()) {
            attrList.add(avgIngressByteRatePerMin, new Long(stats.getAverageIngressByteRatePerMinute()));
        }
        else {
            attrList.add(avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetAverageEgressByteRatePerMinute()) {
            attrList.add(avgEgressByteRatePerMin, new Long(stats.getAverageEgressByteRatePerMinute()));
        }
        else {
            attrList.add(avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
        }
        // deniedDuplicateClients is read unconditionally from the top-level stats block.
        attrList.add(deniedDuplicateClients, new Long(stats.getDeniedDuplicateClients()));
        // getIngressDiscards() is used without an isSet check, so the ingress-discards element is
        // expected in every reply. Only its sub-counters are tested with isSet.
        attrList.add(inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
        attrList.add(inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
        attrList.add(inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
        attrList.add(inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
        attrList.add(inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
        attrList.add(inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
        // Long.valueOf here and new Long elsewhere both store a Long, so the choice does not
        // change the attribute's type.
        if (stats.getIngressDiscards().isSetWebParseError()) {
            attrList.add(inDscrdWebTransportParseErr, Long.valueOf(stats.getIngressDiscards().getWebParseError()));
        }
        else {
            attrList.add(inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
        }
        // deniedPublishTopicACL is read from the ingress-discards block, not from the top-level
        // stats, and it is required.
        attrList.add(deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));
        if (stats.getIngressDiscards().isSetMsgSpoolDiscards()) {
            attrList.add(inDscrdMsgSpool, new Long(stats.getIngressDiscards().getMsgSpoolDiscards()));
        }
        else {
            attrList.add(inDscrdMsgSpool, NullAttributeValue.onlyInstance);
        }
        if (stats.getIngressDiscards().isSetMessageSpoolCongestion()) {
            attrList.add(inDscrdMsgSpoolCongestn, new Long(stats.getIngressDiscards().getMessageSpoolCongestion()));
        }
        else {
            attrList.add(inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
        }
        if (stats.getIngressDiscards().isSetMessagePromotionCongestion()) {
            attrList.add(inDscrdMessagePromotionCongestion, new Long(stats.getIngressDiscards().getMessagePromotionCongestion()));
        }
        else {
            attrList.add(inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance);
        }
        // The egress-discards element is likewise read without an isSet check. Only its optional
        // sub-counters are tested.
        attrList.add(egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
        // egDscrdCongestn is fed from the transmit-congestion counter and is required, like the
        // egress total above it.
        attrList.add(egDscrdCongestn, new Long(stats.getEgressDiscards().getTransmitCongestion()));
        if (stats.getEgressDiscards().isSetCompressionCongestion()) {
            attrList.add(egDscrdCompressionCongestn, new Long(stats.getEgressDiscards().getCompressionCongestion()));
        }
        else {
            attrList.add(egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
        }
        if (stats.getEgressDiscards().isSetMessageSpoolCongestion()) {
            attrList.add(egDscrdMsgSpoolCongestn, new Long(stats.getEgressDiscards().getMessageSpoolCongestion()));
        }
        else {
            attrList.add(egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
        }
        if (stats.getEgressDiscards().isSetMessageElided()) {
            attrList.add(egDscrdMsgsElided, new Long(stats.getEgressDiscards().getMessageElided()));
        }
        else {
            attrList.add(egDscrdMsgsElided, NullAttributeValue.onlyInstance);
        }
        if (stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()) {
            attrList.add(egDscrdPayloadCouldNotBeFormatted, new Long(stats.getEgressDiscards().getPayloadCouldNotBeFormatted()));
        }
        else {
            attrList.add(egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance);
        }
        // The subscription-manager add and remove counts come from one block, so they are both set
        // or both null.
        if (stats.isSetManagedSubscriptions()) {
            // Both values come from the same getManagedSubscriptions block, which is checked once
            // before either is read.
            attrList.add(addBySubscriptionMgr, new Long(stats.getManagedSubscriptions().getAddBySubscriptionManager()));
            attrList.add(removeBySubscriptionMgr, new Long(stats.getManagedSubscriptions().getRemoveBySubscriptionManager()));
        }
        else {
            attrList.add(addBySubscriptionMgr, NullAttributeValue.onlyInstance);
            attrList.add(removeBySubscriptionMgr, NullAttributeValue.onlyInstance);
        }
        // The web-transport and TCP attributes are added as null first and get values only when
        // the aggregated connection block is present. Unlike the blocks below, there is no else
        // branch.
        attrList.add(webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
        attrList.add(webTransportMsgsSent, NullAttributeValue.onlyInstance);
        attrList.add(webTransportBytesRcvd, NullAttributeValue.onlyInstance);
        attrList.add(webTransportBytesSent, NullAttributeValue.onlyInstance);
        attrList.add(tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
        attrList.add(tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
        attrList.add(tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
        // Each id in this branch is added a second time, after the null default that was added for
        // it above.
        if ( stats.isSetAggregatedConnectionStats()) {
            attrList.add(webTransportMsgsRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsRcvd()));
            attrList.add(webTransportMsgsSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsSent()));
            attrList.add(webTransportBytesRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesRcvd()));
            attrList.add(webTransportBytesSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesSent()));
            attrList.add(tcpReceivedOoORcvd, Long.valueOf(stats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd()));
            attrList.add(tcpFastRetransmitSent, Long.valueOf(stats.getAggregatedConnectionStats().getTcpFastRetransmitSent()));
            attrList.add(tcpTimeoutRetransmitSent, Long.valueOf(stats.getAggregatedConnectionStats().getTcpTimedRetransmitSent()));
        } 
        // Without the zip block, all fourteen compression attributes are null rather than 0.
        if (stats.isSetZipStats()) {
            // Holding the zip block in a local avoids calling getZipStats once for each of the
            // fourteen fields.
            SolStatsType.ZipStats zipStats = stats.getZipStats();
            attrList.add(inCompressedBytes, Long.valueOf(zipStats.getIngressCompressedBytes()));
            attrList.add(egCompressedBytes, Long.valueOf(zipStats.getEgressCompressedBytes()));
            attrList.add(inUncompressedBytes, Long.valueOf(zipStats.getIngressUncompressedBytes()));
            attrList.add(egUncompressedBytes, Long.valueOf(zipStats.getEgressUncompressedBytes()));
            // The two compression ratios are Float. Every other zip statistic is Long.
            attrList.add(inCompressRatio, Float.valueOf(zipStats.getIngressCompressionRatio()));
            attrList.add(egCompressRatio, Float.valueOf(zipStats.getEgressCompressionRatio()));
            attrList.add(inCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressCompressedRatePerSecond()));
            attrList.add(egCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressCompressedRatePerSecond()));
            attrList.add(inCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressUncompressedRatePerSecond()));
            attrList.add(egCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressUncompressedRatePerSecond()));
            attrList.add(inAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageIngressCompressedRatePerMinute()));
            attrList.add(egAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageEgressCompressedRatePerMinute()));
            attrList.add(inAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageIngressUncompressedRatePerMinute()));
            attrList.add(egAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageEgressUncompressedRatePerMinute()));
        } else {
            attrList.add(inCompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(egCompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(inUncompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(egUncompressedBytes, NullAttributeValue.onlyInstance);
            attrList.add(inCompressRatio, NullAttributeValue.onlyInstance);
            attrList.add(egCompressRatio, NullAttributeValue.onlyInstance);
            attrList.add(inCurCompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(egCurCompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(inCurUncompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(egCurUncompressRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(inAvgCompressRatePerMin, NullAttributeValue.onlyInstance);
            attrList.add(egAvgCompressRatePerMin, NullAttributeValue.onlyInstance);
            attrList.add(inAvgUncompressRatePerMin, NullAttributeValue.onlyInstance);
            attrList.add(egAvgUncompressRatePerMin, NullAttributeValue.onlyInstance);
        }
        // Without the REST block, all fourteen HTTP POST attributes are null.
        if ( stats.isSetRestConnectionStatistics()) {
            // Holding the REST block in a local serves the same purpose as zipStats above.
            SolStatsType.RestConnectionStatistics restStats = stats.getRestConnectionStatistics();
            attrList.add(httpPostReqMsgsSent, Long.valueOf(restStats.getHttpPostRequestMessagesSent()));
            attrList.add(httpPostReqMsgsRecvd, Long.valueOf(restStats.getHttpPostRequestMessagesReceived()));
            attrList.add(httpPostRespMsgsSent, Long.valueOf(restStats.getHttpPostResponseMessagesSent()));
            attrList.add(httpPostRespMsgsRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesReceived()));
            attrList.add(httpPostRespMsgsSuccessfulSent, Long.valueOf(restStats.getHttpPostResponseMessagesSuccessfulSent()));
            attrList.add(httpPostRespMsgsSuccessfulRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesSuccessfulReceived()));
            attrList.add(httpPostRespMsgsClientServerErrorSent, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorSent()));
            attrList.add(httpPostRespMsgsClientServerErrorRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorReceived()));
            attrList.add(httpPostRespMsgsClientServerErrorTimeoutSent, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorTimeoutSent()));
            attrList.add(httpPostRespMsgsClientServerErrorTimeoutRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorTimeoutReceived()));
            attrList.add(httpPostReqBytesSent, Long.valueOf(restStats.getHttpPostRequestBytesSent()));
            attrList.add(httpPostReqBytesRecvd, Long.valueOf(restStats.getHttpPostRequestBytesReceived()));
            attrList.add(httpPostRespBytesSent, Long.valueOf(restStats.getHttpPostResponseBytesSent()));
            attrList.add(httpPostRespBytesRecvd, Long.valueOf(restStats.getHttpPostResponseBytesReceived()));
        } else {
            attrList.add(httpPostReqMsgsSent, NullAttributeValue.onlyInstance);
            attrList.add(httpPostReqMsgsRecvd, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsSent, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsRecvd, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsSuccessfulSent, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsSuccessfulRecvd, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsClientServerErrorSent, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsClientServerErrorRecvd, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsClientServerErrorTimeoutSent, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespMsgsClientServerErrorTimeoutRecvd, NullAttributeValue.onlyInstance);
            attrList.add(httpPostReqBytesSent, NullAttributeValue.onlyInstance);
            attrList.add(httpPostReqBytesRecvd, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespBytesSent, NullAttributeValue.onlyInstance);
            attrList.add(httpPostRespBytesRecvd, NullAttributeValue.onlyInstance);
        }

        // Transmit and receive queue properties
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow();
        
        document.getRpc().getShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewStats();
        // Queues, together with stats, select the per-priority queue entries read in the loop
        // below.
        document.getRpc().getShow().getClient().addNewQueues();
        
        // request1 and response are reused here. The first reply is still reachable after this
        // point only through stats.
        request1 = new SEMPProtocolRequest(document);
        response = m_protocolAdapter.sendGet(request1, false);
        replyDocument = (RpcReplyDocument)response.getDocument();

        client = null;
        // Reset so a client from the previous reply cannot be reused when this reply has none.
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else {
	    	// The same precedence as in the first lookup applies: top level, then the primary,
	    	// backup and internal groups. Any group array that is present ends the search, even
	    	// when it holds no clients.
	    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	    	if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
		            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
	    	}
	    	else {
		    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
		    	if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
			            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
		    	}
		    	else {
			    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
			    	if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
				            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
			    	}
		    	}
	    	}
        }

        // The client must also be present in the queue reply. Otherwise the get fails even though
        // general stats were read.
        if (client == null) {
            // No error from this request is tolerated. Any exception from sendGet, or an empty
            // lookup, fails the get.
            throw new NoSuchObjectInstanceException("ClientCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        
        // Every queue attribute is first added as null, so priorities absent from the reply still
        // appear in the result. Entries found in the loop are added afterwards for the same ids.
        attrList.add(qLengthMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(qLengthMsgsP2, NullAttributeValue.onlyInstance);
        attrList.add(qLengthMsgsP3, NullAttributeValue.onlyInstance);
        attrList.add(gQLengthMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(cQLengthMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(qLengthWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(qLengthWorkP2, NullAttributeValue.onlyInstance);
        attrList.add(qLengthWorkP3, NullAttributeValue.onlyInstance);
        attrList.add(gQLengthWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(cQLengthWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(qHighWaterMarkWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(qHighWaterMarkWorkP2, NullAttributeValue.onlyInstance);
        attrList.add(qHighWaterMarkWorkP3, NullAttributeValue.onlyInstance);
        attrList.add(gQHighWaterMarkWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(cQHighWaterMarkWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(qMaxWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(qMaxWorkP2, NullAttributeValue.onlyInstance);
        attrList.add(qMaxWorkP3, NullAttributeValue.onlyInstance);
        attrList.add(gQMaxWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(cQMaxWorkP1, NullAttributeValue.onlyInstance);
        attrList.add(qDiscrdMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(qDiscrdMsgsP2, NullAttributeValue.onlyInstance);
        attrList.add(qDiscrdMsgsP3, NullAttributeValue.onlyInstance);
        attrList.add(gQDiscrdMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(cQDiscrdMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(qDeliveredMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(qDeliveredMsgsP2, NullAttributeValue.onlyInstance);
        attrList.add(qDeliveredMsgsP3, NullAttributeValue.onlyInstance);
        attrList.add(gQDeliveredMsgsP1, NullAttributeValue.onlyInstance);
        attrList.add(cQDeliveredMsgsP1, NullAttributeValue.onlyInstance);
        // Each queue entry is routed by its priority label, compared case-insensitively. G-1, D-1,
        // D-2, D-3 and C-1 are mapped and any other label is ignored. If a label repeats, the
        // later entry's values are added last.
        num = client.sizeOfClientQueueArray();
        // sizeOfClientQueueArray may be 0. In that case the loop does nothing, and all thirty
        // queue attributes keep their null defaults.
        for (int i=0; i<num; i++) {
        	ClientQueueType queueType = client.getClientQueueArray(i);
        	// G-1 is tested first. The D-n and C-1 labels are only examined in the else branch.
        	if (queueType.getQueuePriority().equalsIgnoreCase("G-1")) {
                // For example, a G-1 entry whose lengthMsgs is 5 adds gQLengthMsgsP1 = 5. The gQ
                // ids exist only for priority 1.
                attrList.add(gQLengthMsgsP1, Long.valueOf(queueType.getLengthMsgs()));
                attrList.add(gQLengthWorkP1, Long.valueOf(queueType.getLengthWork()));
                attrList.add(gQHighWaterMarkWorkP1, Long.valueOf(queueType.getHighWaterMarkWork()));
                attrList.add(gQMaxWorkP1, Long.valueOf(queueType.getMaxWork()));
                attrList.add(gQDiscrdMsgsP1, Long.valueOf(queueType.getDiscardsMsgs()));
                attrList.add(gQDeliveredMsgsP1, Long.valueOf(queueType.getDeliveredMsgs()));
        	}
        	else {
            	// D-1 fills the plain P1 ids, D-2 the P2 ids and D-3 the P3 ids. Each label fills
            	// the same six fields: length in messages, length in work, high-water mark,
            	// maximum, discards and deliveries.
            	if (queueType.getQueuePriority().equalsIgnoreCase("D-1")) {
                    attrList.add(qLengthMsgsP1, Long.valueOf(queueType.getLengthMsgs()));
                    attrList.add(qLengthWorkP1, Long.valueOf(queueType.getLengthWork()));
                    attrList.add(qHighWaterMarkWorkP1, Long.valueOf(queueType.getHighWaterMarkWork()));
                    attrList.add(qMaxWorkP1, Long.valueOf(queueType.getMaxWork()));
                    attrList.add(qDiscrdMsgsP1, Long.valueOf(queueType.getDiscardsMsgs()));
                    attrList.add(qDeliveredMsgsP1, Long.valueOf(queueType.getDeliveredMsgs()));
            	}
            	else if (queueType.getQueuePriority().equalsIgnoreCase("D-2")) {
                    attrList.add(qLengthMsgsP2, Long.valueOf(queueType.getLengthMsgs()));
                    attrList.add(qLengthWorkP2, Long.valueOf(queueType.getLengthWork()));
                    attrList.add(qHighWaterMarkWorkP2, Long.valueOf(queueType.getHighWaterMarkWork()));
                    attrList.add(qMaxWorkP2, Long.valueOf(queueType.getMaxWork()));
                    attrList.add(qDiscrdMsgsP2, Long.valueOf(queueType.getDiscardsMsgs()));
                    attrList.add(qDeliveredMsgsP2, Long.valueOf(queueType.getDeliveredMsgs()));
            	}
            	else if (queueType.getQueuePriority().equalsIgnoreCase("D-3")) {
                    attrList.add(qLengthMsgsP3, Long.valueOf(queueType.getLengthMsgs()));
                    attrList.add(qLengthWorkP3, Long.valueOf(queueType.getLengthWork()));
                    attrList.add(qHighWaterMarkWorkP3, Long.valueOf(queueType.getHighWaterMarkWork()));
                    attrList.add(qMaxWorkP3, Long.valueOf(queueType.getMaxWork()));
                    attrList.add(qDiscrdMsgsP3, Long.valueOf(queueType.getDiscardsMsgs()));
                    attrList.add(qDeliveredMsgsP3, Long.valueOf(queueType.getDeliveredMsgs()));
            	}
            	else if (queueType.getQueuePriority().equalsIgnoreCase("C-1")) {
                    attrList.add(cQLengthMsgsP1, Long.valueOf(queueType.getLengthMsgs()));
                    attrList.add(cQLengthWorkP1, Long.valueOf(queueType.getLengthWork()));
                    attrList.add(cQHighWaterMarkWorkP1, Long.valueOf(queueType.getHighWaterMarkWork()));
                    attrList.add(cQMaxWorkP1, Long.valueOf(queueType.getMaxWork()));
                    attrList.add(cQDiscrdMsgsP1, Long.valueOf(queueType.getDiscardsMsgs()));
                    attrList.add(cQDeliveredMsgsP1, Long.valueOf(queueType.getDeliveredMsgs()));
            	}
        	}
        }
       
        
        // AD Publisher statistics
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow();
        
        document.getRpc().getShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        // Ingress spool stats carry the publisher-open counters read below.
        document.getRpc().getShow().getClient().addNewIngress();
        // Count and a one-element limit are requested together, so at most one client is expected
        // back.
        document.getRpc().getShow().getClient().addNewCount();
        // Asks for a single element, since only the first client in the reply is used.
        document.getRpc().getShow().getClient().setNumElements(1);
        
        request1 = new SEMPProtocolRequest(document);

        // processResult tells the block below whether response holds this request's reply. When it
        // is false, response still refers to the queue reply and must not be read.
        boolean processResult = true;
		// A ProcessingFailureException whose message contains either spool-unavailable text is
		// treated as "no publisher data". The match is case-insensitive because the message is
		// lower-cased first. Any other failure propagates and the whole get fails.
		try {
			response = m_protocolAdapter.sendGet(request1, false);
		} catch (ProcessingFailureException e) {
			String msg = e.getMessage().toLowerCase();
			// For example, a message reading "Message Spool Data Not Available" matches the first
			// phrase once lowered, while a message such as "spool busy" matches neither phrase and
			// is rethrown.
			if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active")) {
				processResult = false;
			} else throw e;
		}

		// When the spool is unavailable, the whole block below is skipped, so the adPubOpen*
		// attributes are not added at all, not even as nulls. The later egress request still runs.
		if (processResult) {
	        // This line is reached only when sendGet succeeded, so response is the ingress spool
	        // reply here.
	        replyDocument = (RpcReplyDocument)response.getDocument();

	        // The reset ensures a client from the queue reply is never mistaken for one in this
	        // reply.
	        client = null;
	        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
	        if (num > 0) {
	            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
	        }
	        else {
		    	// The group search follows the same precedence as the earlier lookups.
		    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
		    	if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
			            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
					}
		    	}
		    	else {
			    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
			    	if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
				            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
						}
			    	}
			    	else {
				    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
				    	if (num > 0) {
							num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
							if (num > 0) {
					            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
							}
				    	}
			    	}
		    	}
	        }
	
	        // Here a missing client, or a client without a message-spool block, fails the entire
	        // get. Spool unavailability is tolerated only in the catch above.
	        if (client == null || !client.isSetMessageSpoolStats()) {
	            throw new NoSuchObjectInstanceException("ClienCurrentData doesn't exist",
	                    com.dorlavan.im.objects.common.CurrentData.class, dn);
	        }
	            
	        // Null defaults for the publisher-open counters. They are overwritten only if the
	        // spool stats carry a publisher-open block.
	        attrList.add(adPubOpenRequests, NullAttributeValue.onlyInstance);
	        attrList.add(adPubOpenResponses, NullAttributeValue.onlyInstance);
	        attrList.add(adPubOpenOkResponse, NullAttributeValue.onlyInstance);
	        attrList.add(adPubOpenFailExceededClients, NullAttributeValue.onlyInstance);
	        attrList.add(adPubOpenFailOther, NullAttributeValue.onlyInstance);
	        attrList.add(adPubOpenFailDeniedGuaranteedMsgs, NullAttributeValue.onlyInstance);
	
	        // Message-spool block of this ingress reply. Its presence is guaranteed by the check
	        // above.
	        ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
	        
	        // When the publisher-open block is absent, the six counters keep the null defaults
	        // added just above.
	        if (statsType.isSetPublisherOpenStats()) {
	            attrList.add(adPubOpenRequests, new Long(statsType.getPublisherOpenStats().getRequests()));
	            attrList.add(adPubOpenResponses, new Long(statsType.getPublisherOpenStats().getResponses()));
	            attrList.add(adPubOpenOkResponse, new Long(statsType.getPublisherOpenStats().getOkResponse()));
	            attrList.add(adPubOpenFailExceededClients, new Long(statsType.getPublisherOpenStats().getFailExceededClients()));
	            attrList.add(adPubOpenFailOther, new Long(statsType.getPublisherOpenStats().getFailOther()));
	            attrList.add(adPubOpenFailDeniedGuaranteedMsgs, new Long(statsType.getPublisherOpenStats().getFailDeniedGuaranteedMessages()));
	        }
		}
		
        
		// AD Endpoint statistics
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow();
        
        document.getRpc().getShow().addNewClient().setName(clientName);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewMessageSpoolStats();
        // Egress spool stats carry the endpoint-bind counters read below.
        document.getRpc().getShow().getClient().addNewEgress();
        document.getRpc().getShow().getClient().addNewCount();
        // As in the ingress request, only one client element is requested, since only the first
        // client found is used.
        document.getRpc().getShow().getClient().setNumElements(1);
        
        request1 = new SEMPProtocolRequest(document);
        
        // processResult is reset because the ingress step may have left it false. Each spool
        // request decides on its own.
        processResult = true;
		try {
			// The same two lower-cased phrases as in the ingress step are tolerated here. Any
			// other ProcessingFailureException propagates.
			response = m_protocolAdapter.sendGet(request1, false);
		} catch (ProcessingFailureException e) {
			String msg = e.getMessage().toLowerCase();
			if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active")) {
				// As for ingress, only the egress block below is skipped.
				processResult = false;
			} else throw e;
		}

		if (processResult) {
        // This line is reached only when this request succeeded, so response is the egress reply
        // here and not a leftover.
        replyDocument = (RpcReplyDocument)response.getDocument();

        // The reset ensures a client from the ingress reply is never reused when this reply has
        // none.
        client = null;
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        }
        else {
	    	// The group search again uses the top-level, primary, backup, internal precedence.
	    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
	    	if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
		            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
	    	}
	    	else {
		    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
		    	if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
			            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
		    	}
		    	else {
			    	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
			    	if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
				            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
			    	}
		    	}
	    	}
        }

        if (client == null || !client.isSetMessageSpoolStats()) {
            // Like the ingress case, a missing client or spool block fails the whole get, even
            // though general and queue stats were already collected.
            throw new NoSuchObjectInstanceException("ClientEgressMessageSpoolCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
            
        // Null defaults for the endpoint-bind counters. The bind block, and each optional fail
        // counter inside it, adds a value after these only when it is set.
        attrList.add(adBindRequests, NullAttributeValue.onlyInstance);
        attrList.add(adBindResponses, NullAttributeValue.onlyInstance);
        attrList.add(adOkResponse, NullAttributeValue.onlyInstance);
        attrList.add(adFailAlreadyBound, NullAttributeValue.onlyInstance);
        attrList.add(adFailExceededClients, NullAttributeValue.onlyInstance);
        attrList.add(adFailOther, NullAttributeValue.onlyInstance);
        attrList.add(adFailShutdown, NullAttributeValue.onlyInstance);
        attrList.add(adFailDeniedGuaranteedMsgs, NullAttributeValue.onlyInstance);
        attrList.add(adFailInvalidSelector, NullAttributeValue.onlyInstance);
        attrList.add(adFailDeniedCutThroughForwarding, NullAttributeValue.onlyInstance);

        // Message-spool block of the egress reply. Its presence is guaranteed by the check above.
        ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
        
        // Once the bind block exists, its first six counters are always numeric. Only the absence
        // of the whole block leaves them null.
        if (statsType.isSetQendptBindStats()) {
            attrList.add(adBindRequests, new Long(statsType.getQendptBindStats().getBindRequests()));
            attrList.add(adBindResponses, new Long(statsType.getQendptBindStats().getBindResponses()));
            attrList.add(adOkResponse, new Long(statsType.getQendptBindStats().getOkResponse()));
            attrList.add(adFailAlreadyBound, new Long(statsType.getQendptBindStats().getFailAlreadyBound()));
            attrList.add(adFailExceededClients, new Long(statsType.getQendptBindStats().getFailExceededClients()));
            attrList.add(adFailOther, new Long(statsType.getQendptBindStats().getFailOther()));
            // These four fail counters are optional inside the bind block. When unset they keep
            // the null added above rather than becoming 0.
            if (statsType.getQendptBindStats().isSetFailShutdown()) {
                attrList.add(adFailShutdown, new Long(statsType.getQendptBindStats().getFailShutdown()));
            }
            if (statsType.getQendptBindStats().isSetFailDeniedGuaranteedMessages()) {
                attrList.add(adFailDeniedGuaranteedMsgs, new Long(statsType.getQendptBindStats().getFailDeniedGuaranteedMessages()));
            }
            if (statsType.getQendptBindStats().isSetFailInvalidSelector()) {
                attrList.add(adFailInvalidSelector, new Long(statsType.getQendptBindStats().getFailInvalidSelector()));
            }
            if (statsType.getQendptBindStats().isSetFailDeniedCutThroughForwarding()) {
                attrList.add(adFailDeniedCutThroughForwarding, new Long(statsType.getQendptBindStats().getFailDeniedCutThroughForwarding()));
            }
        }
		}
        
        // stats still refers to the statistics block of the first reply, because the later
        // requests reassign only client. The MQTT figures therefore come from the general stats
        // request, not from the egress spool reply.
        if ( stats.isSetMqttConnectionStatistics()) {
            // The MQTT block is held in a local and read field by field. Several of the fields
            // feed both a sum and an individual attribute.
            MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();
            attrList.add(mqttConnectPacketRcvd, Long.valueOf(mqttStats.getMqttConnectRcvd()));             
            // Total CONNACKs sent is accepted plus refused. For example, 5 accepted and 2 refused
            // gives 7. The two parts are also reported on their own below.
            attrList.add(mqttConnAckPacketsSent, Long.valueOf(mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr()));             
            // The accepted and refused parts are reported on their own as well as summed into
            // mqttConnAckPacketsSent just above.
            attrList.add(mqttConnAckPacketsAcceptedSent, Long.valueOf(mqttStats.getMqttConnackSent()));             
            attrList.add(mqttConnAckPacketsRefusedSent, Long.valueOf(mqttStats.getMqttConnackSentErr()));             
            // Publishes received is the sum over QoS 0, 1 and 2. For example, 4 + 3 + 1 gives 8.
            attrList.add(mqttPublishPacketsRcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2()));             
            // Publishes sent is QoS 0 plus QoS 1 plus unformattable. No QoS 2 sent count is read.
            // For example, 6 + 2 + 1 gives 9.
            attrList.add(mqttPublishPacketsSent, Long.valueOf(mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable()));             
            // These per-QoS counts repeat the addends of the two publish sums above. The
            // attributes are therefore always consistent with those sums.
            attrList.add(mqttQoS0Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0()));             
            attrList.add(mqttQoS0Sent, Long.valueOf(mqttStats.getMqttPublishSentQos0()));             
            attrList.add(mqttQoS1Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos1()));             
            attrList.add(mqttQoS1Sent, Long.valueOf(mqttStats.getMqttPublishSentQos1()));             
            attrList.add(mqttQoS2Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos2()));             
            // mqttUnformattableSent is the third addend of mqttPublishPacketsSent.
            attrList.add(mqttUnformattableSent, Long.valueOf(mqttStats.getMqttPublishSentUnformattable()));
            attrList.add(mqttPubackPacketsRcvd, Long.valueOf(mqttStats.getMqttPubackRcvd()));             
            attrList.add(mqttPubackPacketsSent, Long.valueOf(mqttStats.getMqttPubackSent()));             
            attrList.add(mqttPubrecPacketsSent, Long.valueOf(mqttStats.getMqttPubrecSent()));             
            attrList.add(mqttPubrelPacketsRcvd, Long.valueOf(mqttStats.getMqttPubrelRcvd()));             
            attrList.add(mqttPubcompPacketsSent, Long.valueOf(mqttStats.getMqttPubcompSent()));             
            attrList.add(mqttSubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttSubscribeRcvd()));             
            attrList.add(mqttSubackPacketsSent, Long.valueOf(mqttStats.getMqttSubackSent()));             
            // mqttFailureSent is fed from the SUBACK error counter. It sits next to the plain
            // SUBACK count above.
            attrList.add(mqttFailureSent, Long.valueOf(mqttStats.getMqttSubackSentErr()));             
            attrList.add(mqttUnsubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttUnsubscribeRcvd()));             
            attrList.add(mqttUnsubackPacketsSent, Long.valueOf(mqttStats.getMqttUnsubackSent()));             
            attrList.add(mqttPingreqPacketsRcvd, Long.valueOf(mqttStats.getMqttPingreqRcvd()));             
            attrList.add(mqttPingrespPacketsSent, Long.valueOf(mqttStats.getMqttPingreqRcvd()));             
            attrList.add(mqttDisconnectPacketsRcvd, Long.valueOf(mqttStats.getMqttDisconnectSent()));             
        }
        else {
        	// Without the MQTT block, all twenty-five MQTT attributes are added as null. None is
        	// set to 0.
        	attrList.add(mqttConnectPacketRcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttConnAckPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttConnAckPacketsAcceptedSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttConnAckPacketsRefusedSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPublishPacketsRcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPublishPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttQoS0Rcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttQoS0Sent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttQoS1Rcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttQoS1Sent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttQoS2Rcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttUnformattableSent, NullAttributeValue.onlyInstance);
            attrList.add(mqttPubackPacketsRcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPubackPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPubrecPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPubrelPacketsRcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPubcompPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttSubscribePacketsRcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttSubackPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttFailureSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttUnsubscribePacketsRcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttUnsubackPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPingreqPacketsRcvd, NullAttributeValue.onlyInstance);             
            attrList.add(mqttPingrespPacketsSent, NullAttributeValue.onlyInstance);             
            attrList.add(mqttDisconnectPacketsRcvd, NullAttributeValue.onlyInstance);                    	
        }

        
        // Exactly one entry is added per successful get.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
