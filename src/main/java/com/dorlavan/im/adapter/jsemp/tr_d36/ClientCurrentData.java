/*
 * Reads one client's current statistics over SEMP and returns them as a single
 * ManagedObjectDetails. getObject validates the requested DN and takes the client name and VPN
 * from its parent DN. It then sends four show-client queries in sequence and appends each reply's
 * counters to one shared AttributeList. The static Meta lists every attribute id this object type
 * exposes, and getMetadata returns that one shared instance. Optional reply elements become
 * NullAttributeValue, and the two spool queries may be skipped or end the method early when the
 * reply reports that spool data is unavailable.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.ClientQueueType;
import sempSchemaTrD36.ClientType;
import sempSchemaTrD36.MqttConnectionStats;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.SolStatsType;

/**
 * Current statistics for one client. The client is identified by the parent DN, and the statistics
 * are assembled from four SEMP show-client queries: stats with detail, stats with queues, message
 * spool ingress, and message spool egress.
 */
public class ClientCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {

	/**
	 * The shared metadata for this object type. getObject adds every id listed here except
	 * currentDataId. A new counter needs an entry here and a matching add in getObject.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute list once, when the class is loaded.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// InitializeMeta runs from the static field initializer, so Meta is fully built before any
		// ClientCurrentData instance exists. Every attribute of this type has to be added to this
		// one object before it is returned.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// currentDataId is the only entry registered with three arguments, and its second argument
		// differs from every other entry's. getObject never adds a value for this id.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// The control message and control byte counters registered here are filled in getObject
		// straight from the stats reply, without any presence check.
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent, 2));
		
		// Login, update and keepalive counters are also read directly from the stats element, so
		// they always carry a number when the client is found.
		meta.add(newAttributeMetadata(AttributeId.loginMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.loginMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.updateMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.updateMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.kaMsgsRecvd, 2));

		meta.add(newAttributeMetadata(AttributeId.kaMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlSent, 2));
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsSent, 2));
		
		// The add-subscription ids come in three sets: the client's own counts, the subscription
		// manager counts, and the combined addSubscrptnMsgs totals registered just above, which
		// getObject computes as client plus manager.
		meta.add(newAttributeMetadata(AttributeId.clientAddsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAddsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.alreadyExistMsgsSent, 2));
		
		// These add-path error ids are read directly, except deniedSubscribePermission and
		// subscribeClientNotFound, which getObject reports as null when the reply leaves them out.
		meta.add(newAttributeMetadata(AttributeId.notEnoughSpaceMgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.maxExceedMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.parseErrOnAddMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission, 2));
		
		meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound, 2));
		// removeSubscrptnMsgsRecvd and removeSubscrptnMsgsSent are not read from the reply as
		// such; getObject builds them from the client and manager remove counts registered around
		// them.
		meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.clientRemovesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientRemovesSent, 2));

		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.notFoundMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.parseErrOnRemoveMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribeACL, 2));

		meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribePermission, 2));
		meta.add(newAttributeMetadata(AttributeId.unsubscribeClientNotFound, 2));
		// The data message and byte counters from here through the totals are all unconditional
		// reads in getObject, so they always carry a number.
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
		// Rate ids from here to avgEgressRatePerMin hold values exactly as the reply reports them;
		// getObject computes no rate itself.
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));


		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
		// The four byte-rate ids are optional in the reply and become null when missing, unlike
		// the message-rate ids registered next to them.
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));

		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));
		// deniedDuplicateClients sits between the byte-rate and compression ids here, but it is an
		// unconditional read from the stats element.
		meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients, 2));
		// The fourteen compression ids starting here form one group that getObject fills or nulls
		// together, depending only on whether the reply carries zip stats.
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
		
		// Of the ingress discard ids, the first six and deniedPublishTopicACL are always numeric.
		// The web transport, spool, spool congestion and promotion congestion ids may each be null
		// on their own.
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
		// Of the egress discard ids, only the total and the transmit congestion count are
		// unconditional; the other four become null when their element is absent.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));


		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2));		
		
		// These two differ from subscrptnMgrAdds and subscrptnMgrRemoves, which come from separate
		// optional counters in the stats element rather than from the managed-subscriptions
		// element.
		meta.add(newAttributeMetadata(AttributeId.addBySubscriptionMgr, 2));
		meta.add(newAttributeMetadata(AttributeId.removeBySubscriptionMgr, 2));
		
		//web transport related
		meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd, 2));
		// These seven ids share one optional source element. Adding another one here also needs
		// both a null default and a value line in getObject, or the id will be missing from some
		// replies.
		meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent, 2));
		meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent, 2));
		
		//rest related
		meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent, 2));
		// The fourteen HTTP POST ids map one to one onto the REST statistics element, and
		// getObject sets them all or nulls them all.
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
		
		// client queue related
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP1, 2));
		// Client queue ids are keyed by priority: P1 to P3 hold the D-1 to D-3 queues, while the
		// gQ and cQ ids hold only the G-1 and C-1 queues.
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP3, 2));

		// gQ and cQ ids exist only in a P1 form because getObject matches just G-1 and C-1 for
		// those queues; no other G or C priority is read.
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

		//ingress
		meta.add(newAttributeMetadata(AttributeId.adPubOpenRequests, 2));
		// Publisher-open ids are filled only by the spool ingress query and are left out of the
		// result entirely when that query is skipped for lack of spool data.
		meta.add(newAttributeMetadata(AttributeId.adPubOpenResponses, 2));
		meta.add(newAttributeMetadata(AttributeId.adPubOpenOkResponse, 2));
		meta.add(newAttributeMetadata(AttributeId.adPubOpenFailExceededClients, 2));
		meta.add(newAttributeMetadata(AttributeId.adPubOpenFailOther, 2));
		meta.add(newAttributeMetadata(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, 2));
		
		
		//egress
		meta.add(newAttributeMetadata(AttributeId.adBindRequests, 2));
		// Bind ids are filled only by the spool egress query. When that query reports spool data
		// unavailable, getObject returns before adding any of them.
		meta.add(newAttributeMetadata(AttributeId.adBindResponses, 2));
		meta.add(newAttributeMetadata(AttributeId.adOkResponse, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailExceededClients, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailOther, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailDeniedGuaranteedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector, 2));
        meta.add(newAttributeMetadata(AttributeId.adFailDeniedCutThroughForwarding, 2));

		//always reported as null
		meta.add(newAttributeMetadata(AttributeId.roundTripTimeSmoothUs, 2));
		// qHighWaterMarkWork is separate from the per-priority qHighWaterMarkWorkP1 to P3 ids,
		// which do receive values from the queue query.
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWork, 2));
		
		//mqtt
		meta.add(newAttributeMetadata(AttributeId.mqttConnectPacketRcvd, 2));	
		// MQTT ids are filled from the first query's stats, but getObject adds them inside the
		// egress block, so they appear only when the egress query succeeds and finds spool stats.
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
		
		// The returned object becomes Meta and is shared by every instance; nothing in this class
		// rebuilds or extends it later.
		return meta;
	}

	/**
	 * The adapter is handed to CurrentData; each of the four queries in getObject later goes
	 * through the inherited m_protocolAdapter.
	 */
	public ClientCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, not a copy built per call.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		// ManagedObjectMetadata exposes add, so any caller that adds to the returned object
		// changes it for every ClientCurrentData at once.
		return Meta;
	}

	/**
	 * Fills one ManagedObjectDetails for the requested client. It throws
	 * NoSuchObjectInstanceException when any required reply does not contain the client.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		// The DN is validated against the name binding before its parent is used to find the
		// client.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		// The instance DN is read after validation. Its parent names the client, and the parent's
		// name binding, fetched from the single IMManager instance, turns that parent DN back into
		// the name and msgVpn attributes used in every query below. The instance DN itself is what
		// the returned details and each NoSuchObjectInstanceException carry.
		DistinguishedName dn = request.getManagedObjectInstance();

		// retrieve parent (client) dn
		DistinguishedName parentDN = dn.getParent();

		// retrieve parent (client) name binding
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);

		// retrieve DN attributes
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);

		// get client name
		String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();

		// get client's vpn name
		DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		// The VPN name sent to SEMP is the RDN value of the msgVpn DN, not the whole DN.
		String vpnName = (String) vpnDn.getRDNValue();

		// One list collects the attributes from all four queries and is handed to
		// ManagedObjectDetails only at the end, or at the early return in the egress block; every
		// throw leaves it unused.
		AttributeList attrList = new AttributeList();

		// === Stats ===
		
		// prepare get document
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The first query asks for stats and detail for this client name within this VPN.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		// The getRpc().getShow().getClient() chain reaches the client element created on the line
		// above, so that creating line has to run first. The name, VPN, stats and detail then all
		// sit on one show-client element.
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewStats();

		// Detail is requested only in this first query; the queue query asks for stats with queues
		// instead.
		document.getRpc().getShow().getClient().addNewDetail();

		// get message thru sempRequest
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		// The reply is cast to RpcReplyDocument, and the client is then searched for inside its
		// show-client element.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// client stays null unless one of the branches below finds an entry, and null is what
		// triggers the exception after the search.
		ClientType client = null;
		// The client is looked up in a fixed order: the top-level client array, then the primary,
		// backup and internal virtual router arrays. Only the first element of each array is used.
		// A router array is tried only when every earlier router array is empty. For example, a
		// primary router with no clients stops the search, and the backup router is not checked.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		// Example: a reply whose top-level client array holds two entries yields the first one,
		// and none of the router arrays is read at all.
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			// Only the first primary virtual router element is examined; its first client is used
			// if that element has any clients.
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			} else {
				// The backup router array is reached only when the primary virtual router array
				// has no element at all.
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					// The internal router array is the last place searched; if it is also empty,
					// client stays null.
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

		// If none of the locations above yields a client, the instance does not exist, and no
		// attributes are returned.
		if (client == null) {
			// Nothing has been added to retList yet, so the caller receives only the exception
			// with the instance DN.
			throw new NoSuchObjectInstanceException("ClientCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}

		// These two attributes are declared in the metadata but always returned as
		// NullAttributeValue.
		attrList.add(AttributeId.roundTripTimeSmoothUs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkWork, NullAttributeValue.onlyInstance);
		
		// This stats object is used again in the MQTT block near the end of the method.
		SolStatsType stats = client.getStats();
		
		// Counters read here have no presence check, so the located client's stats element is
		// taken to always carry them. Each value is boxed as a Long before being added.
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
		
		// Elements the reply may omit are checked with isSet. An absent element is reported as
		// NullAttributeValue rather than 0, so a zero count stays distinct from a missing one.
		if (stats.isSetAssuredCtrlMsgsReceived()) {			
			attrList.add(AttributeId.assuredCtrlRecvd, new Long(stats.getAssuredCtrlMsgsReceived()));
		} else {
			attrList.add(AttributeId.assuredCtrlRecvd, NullAttributeValue.onlyInstance);
		}
			
		if (stats.isSetAssuredCtrlMsgsSent()) {
			attrList.add(AttributeId.assuredCtrlSent, new Long(stats.getAssuredCtrlMsgsSent()));
		} else {
			attrList.add(AttributeId.assuredCtrlSent, NullAttributeValue.onlyInstance);
		}		
		
		// These two attributes hold only the client's own subscription adds. The combined totals
		// are built below.
		attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
		attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));
		
		// The add totals start from the counts the client itself sent or received. The
		// subscription manager counts are added on top only when the reply carries them. For
		// example, 10 client adds received plus 3 manager adds received gives
		// addSubscrptnMsgsRecvd = 13. If the manager element is absent the total stays 10 and
		// subscrptnMgrAddsRecvd is null.
		long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
		long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
				
		// The manager count is read twice, once for its own attribute and once for the running
		// total, so the reported manager value and its share of the total always agree.
		if(stats.isSetAddSubscriptionManagerMsgsReceived())	{
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
			addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
		} else {
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
		}
		
		if(stats.isSetAddSubscriptionManagerMsgsSent()) {
			attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
			addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
		} else {
			attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
		}

		// The totals are added only after both optional manager counts are known.
		attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
		attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));
		
		// These add-path error counters are read directly; only the permission and
		// client-not-found counts a few lines down are optional.
		attrList.add(AttributeId.alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
		attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
		attrList.add(AttributeId.maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
		attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));
		// deniedSubscribeACL is unconditional, while its permission counterpart checked next is
		// not, so the two can differ in whether they carry a value.
		attrList.add(AttributeId.deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));
	
		// An absent deniedSubscribePermission element gives null rather than zero, keeping a
		// missing count distinct from a real zero.
		if (stats.isSetDeniedSubscribePermission()) {
			attrList.add(AttributeId.deniedSubscribePermission, new Long(stats.getDeniedSubscribePermission()));	
        } else {
        	attrList.add(AttributeId.deniedSubscribePermission, NullAttributeValue.onlyInstance);
        }
		if (stats.isSetSubscribeClientNotFound()) {
			attrList.add(AttributeId.subscribeClientNotFound, new Long(stats.getSubscribeClientNotFound()));	
        } else {
        	attrList.add(AttributeId.subscribeClientNotFound, NullAttributeValue.onlyInstance);
        }

		// The remove totals follow the same rule as the add totals. For example, 4 client removes
		// plus 2 manager removes gives 6. Without manager data the total is 4 and the manager
		// attribute is null.
		long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
		long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();
		// clientRemovesRecvd and clientRemovesSent report the client's own counts unchanged; only
		// the removeSubscrptn totals include manager removes.
		attrList.add(AttributeId.clientRemovesRecvd, new Long(stats.getRemoveSubscriptionMsgsReceived()));
		attrList.add(AttributeId.clientRemovesSent, new Long(stats.getRemoveSubscriptionMsgsSent()));
		
		if (stats.isSetRemoveSubscriptionManagerMsgsReceived()) {
			attrList.add(AttributeId.subscrptnMgrRemovesRecvd, new Long(stats.getRemoveSubscriptionManagerMsgsReceived()));
			removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
		} else {
			attrList.add(AttributeId.subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance);
		}
		
		if (stats.isSetRemoveSubscriptionManagerMsgsSent()) {
			attrList.add(AttributeId.subscrptnMgrRemovesSent, new Long(stats.getRemoveSubscriptionManagerMsgsSent()));
			removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
		} else {
			attrList.add(AttributeId.subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance);
		}

		attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
		attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));
		
		// Not-found and parse-error counts on the remove path are read directly, while the three
		// unsubscribe denial counters below are each optional.
		attrList.add(AttributeId.notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
		attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));
		
		
		// All three unsubscribe denial counters are checked one by one, so each can be null
		// independently of the other two.
		if (stats.isSetDeniedUnsubscribeTopicAcl()) {
			attrList.add(AttributeId.deniedUnsubscribeACL, new Long(stats.getDeniedUnsubscribeTopicAcl()));
        } else {
        	attrList.add(AttributeId.deniedUnsubscribeACL, NullAttributeValue.onlyInstance);
        }
		
        if (stats.isSetDeniedUnsubscribePermission()) {
			attrList.add(AttributeId.deniedUnsubscribePermission, new Long(stats.getDeniedUnsubscribePermission()));	
        } else {
        	attrList.add(AttributeId.deniedUnsubscribePermission, NullAttributeValue.onlyInstance);
        }
		
        if (stats.isSetUnsubscribeClientNotFound()) {
			attrList.add(AttributeId.unsubscribeClientNotFound, new Long(stats.getUnsubscribeClientNotFound()));	
        } else {
        	attrList.add(AttributeId.unsubscribeClientNotFound, NullAttributeValue.onlyInstance);
        }
        
		// Data message counters by delivery mode are unconditional reads. The per-mode values and
		// the totals further down are separate reply elements and are never summed here.
		attrList.add(AttributeId.clientDataMsgsRecvd, new Long(stats.getClientDataMessagesReceived()));
		attrList.add(AttributeId.clientDataMsgsSent, new Long(stats.getClientDataMessagesSent()));
		attrList.add(AttributeId.persistentMsgsRecvd, new Long(stats.getClientPersistentMessagesReceived()));
		attrList.add(AttributeId.persistentMsgsSent, new Long(stats.getClientPersistentMessagesSent()));
		attrList.add(AttributeId.nonPersistentMsgsRecvd, new Long(stats.getClientNonPersistentMessagesReceived()));
		attrList.add(AttributeId.nonPersistentMsgsSent, new Long(stats.getClientNonPersistentMessagesSent()));
		attrList.add(AttributeId.directMsgsRecvd, new Long(stats.getClientDirectMessagesReceived()));
		attrList.add(AttributeId.directMsgsSent, new Long(stats.getClientDirectMessagesSent()));


		// largeMsgsRecvd and dtoMsgsRecvd have received counts only; no sent counterparts are
		// registered or read.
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

		
		// Totals come from their own reply elements rather than from the per-mode counters above,
		// so they are reported exactly as the reply gives them.
		attrList.add(AttributeId.totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
		attrList.add(AttributeId.totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
		attrList.add(AttributeId.totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
		attrList.add(AttributeId.totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
		attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));


		// The message-rate counters are unconditional, while the four byte-rate counters that
		// follow may be absent and then become null.
		attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
		attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
		attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));
		
		// A reply may therefore carry message rates alongside null byte rates for the same client.
		if (stats.isSetCurrentIngressByteRatePerSecond()) {
			attrList.add(AttributeId.currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
        } else {
        	attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
        }
		
        if (stats.isSetCurrentEgressByteRatePerSecond()) {
			attrList.add(AttributeId.currEgressByteRatePerSec, new Long(stats.getCurrentEgressByteRatePerSecond()));
        } else {
        	attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
        }
		
        if (stats.isSetAverageIngressByteRatePerMinute()) {
			attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(stats.getAverageIngressByteRatePerMinute()));
        } else {
        	attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
        }
		
        if (stats.isSetAverageEgressByteRatePerMinute()) {
			attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(stats.getAverageEgressByteRatePerMinute()));
        } else {
        	attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
        }
		
        // deniedDuplicateClients is read directly from the stats element, with no presence check.
        attrList.add(AttributeId.deniedDuplicateClients, new Long(stats.getDeniedDuplicateClients()));
        
        // The ingress and egress discard groups are read without an isSet check on the group
        // itself. Only the individual counters checked below may be absent.
        attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
        // Each discard counter is fetched through its own getIngressDiscards call on the same
        // stats object.
        attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
        attrList.add(AttributeId.inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
        attrList.add(AttributeId.inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
        attrList.add(AttributeId.inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
        attrList.add(AttributeId.inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
        
        // The web transport parse error counter is optional. It is reported as null when absent.
        if (stats.getIngressDiscards().isSetWebParseError()) {
			// Unlike its neighbours, this value is boxed with Long.valueOf rather than new Long;
			// both give a Long holding the same number.
			attrList.add(AttributeId.inDscrdWebTransportParseErr, Long.valueOf(stats.getIngressDiscards().getWebParseError()));
        } else {
        	attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
        } 
        
        // deniedPublishTopicACL is read from the ingress discards group without a presence check,
        // so it always carries a number.
        attrList.add(AttributeId.deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));
        
        // The next three ingress discard counters are each checked separately, so any one of them
        // can be null while the others carry values.
        if (stats.getIngressDiscards().isSetMsgSpoolDiscards()) {
			attrList.add(AttributeId.inDscrdMsgSpool, new Long(stats.getIngressDiscards().getMsgSpoolDiscards()));	
        } else {
        	attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance);
        }
        				
		if (stats.getIngressDiscards().isSetMessageSpoolCongestion()) {
			attrList.add(AttributeId.inDscrdMsgSpoolCongestn, new Long(stats.getIngressDiscards().getMessageSpoolCongestion()));	
        } else {
        	attrList.add(AttributeId.inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
        }
        
        if (stats.getIngressDiscards().isSetMessagePromotionCongestion()) {
			attrList.add(AttributeId.inDscrdMessagePromotionCongestion, new Long(stats.getIngressDiscards().getMessagePromotionCongestion()));	
        } else {
        	attrList.add(AttributeId.inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance);
        }
                
        // The egress discard total and the transmit congestion count are read without an isSet
        // check. The other egress discard counters are optional.
        attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
        // Both unconditional egress discard reads use the same stats object as the ingress group
        // read above.
        attrList.add(AttributeId.egDscrdCongestn, new Long(stats.getEgressDiscards().getTransmitCongestion()));
        
		if (stats.getEgressDiscards().isSetCompressionCongestion()) {
			attrList.add(AttributeId.egDscrdCompressionCongestn, new Long(stats.getEgressDiscards().getCompressionCongestion()));	
        } else {
        	attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
        }
		
        // The egress message spool congestion counter is a different element from the ingress one
        // read earlier, and each has its own presence check.
        if (stats.getEgressDiscards().isSetMessageSpoolCongestion()) {
			attrList.add(AttributeId.egDscrdMsgSpoolCongestn, new Long(stats.getEgressDiscards().getMessageSpoolCongestion()));	
        } else {
        	attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
        }
        
        if (stats.getEgressDiscards().isSetMessageElided()) {
			attrList.add(AttributeId.egDscrdMsgsElided, new Long(stats.getEgressDiscards().getMessageElided()));
        } else {
        	attrList.add(AttributeId.egDscrdMsgsElided, NullAttributeValue.onlyInstance);
        }
        
        if (stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()) {
			attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, new Long(stats.getEgressDiscards().getPayloadCouldNotBeFormatted()));	
        } else {
        	attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance);
        }
        
        // Both managed-subscription counters come from the same element, so they are either both
        // set or both null.
        if (stats.isSetManagedSubscriptions()) {
			// Example: a managed-subscriptions element reporting 7 adds and 2 removes yields
			// addBySubscriptionMgr 7 and removeBySubscriptionMgr 2. These are independent of the
			// subscrptnMgrAdds and subscrptnMgrRemoves values filled earlier.
			attrList.add(AttributeId.addBySubscriptionMgr, new Long(stats.getManagedSubscriptions().getAddBySubscriptionManager()));
			attrList.add(AttributeId.removeBySubscriptionMgr, new Long(stats.getManagedSubscriptions().getRemoveBySubscriptionManager()));
		} else {
			attrList.add(AttributeId.addBySubscriptionMgr, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.removeBySubscriptionMgr, NullAttributeValue.onlyInstance);			
		}
        
		// Every connection-stats attribute is first set to NullAttributeValue. The block at 613
		// then adds real values under the same ids only when aggregated connection stats are
		// present. This relies on a later add for an id taking precedence over the earlier one.
		attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);	
		attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);

		// These values are passed as the getters return them, without the new Long wrapping used
		// for the other counters.
		if (stats.isSetAggregatedConnectionStats()) {
			attrList.add(AttributeId.webTransportMsgsRcvd, stats.getAggregatedConnectionStats().getWebTransportMsgsRcvd());	
			attrList.add(AttributeId.webTransportMsgsSent, stats.getAggregatedConnectionStats().getWebTransportMsgsSent());
			attrList.add(AttributeId.webTransportBytesRcvd, stats.getAggregatedConnectionStats().getWebTransportBytesRcvd());
			attrList.add(AttributeId.webTransportBytesSent,	stats.getAggregatedConnectionStats().getWebTransportBytesSent());
			attrList.add(AttributeId.tcpReceivedOoORcvd, stats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd());
			attrList.add(AttributeId.tcpFastRetransmitSent, stats.getAggregatedConnectionStats().getTcpFastRetransmitSent());
			attrList.add(AttributeId.tcpTimeoutRetransmitSent, stats.getAggregatedConnectionStats().getTcpTimedRetransmitSent());
		}
		
        // Compression stats are all or nothing. Either every zip attribute gets a value, or all
        // fourteen are null.
        if (stats.isSetZipStats()) {
        	// The zip stats element is fetched once into zipStats, and every compression attribute
        	// is read from that one object.
        	SolStatsType.ZipStats zipStats = stats.getZipStats();
			// Zip values are added as the getters return them, like the connection stats, rather
			// than wrapped in new Long.
			attrList.add(AttributeId.inCompressedBytes, zipStats.getIngressCompressedBytes());
			attrList.add(AttributeId.egCompressedBytes, zipStats.getEgressCompressedBytes());
			attrList.add(AttributeId.inUncompressedBytes, zipStats.getIngressUncompressedBytes());
			attrList.add(AttributeId.egUncompressedBytes, zipStats.getEgressUncompressedBytes());
			attrList.add(AttributeId.inCompressRatio, zipStats.getIngressCompressionRatio());
			attrList.add(AttributeId.egCompressRatio, zipStats.getEgressCompressionRatio());
			attrList.add(AttributeId.inCurCompressRatePerSec, zipStats.getCurrentIngressCompressedRatePerSecond());
			attrList.add(AttributeId.egCurCompressRatePerSec, zipStats.getCurrentEgressCompressedRatePerSecond());
			attrList.add(AttributeId.inCurUncompressRatePerSec, zipStats.getCurrentIngressUncompressedRatePerSecond());
			attrList.add(AttributeId.egCurUncompressRatePerSec, zipStats.getCurrentEgressUncompressedRatePerSecond());
			attrList.add(AttributeId.inAvgCompressRatePerMin, zipStats.getAverageIngressCompressedRatePerMinute());
			attrList.add(AttributeId.egAvgCompressRatePerMin, zipStats.getAverageEgressCompressedRatePerMinute());
			attrList.add(AttributeId.inAvgUncompressRatePerMin, zipStats.getAverageIngressUncompressedRatePerMinute());
			attrList.add(AttributeId.egAvgUncompressRatePerMin, zipStats.getAverageEgressUncompressedRatePerMinute());
		} else {
			// When zip stats are absent, each of the fourteen ids gets NullAttributeValue
			// explicitly, so the list still holds every compression id.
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
		
        // REST statistics are all or nothing. All fourteen HTTP POST attributes are set from the
        // element, or all are null.
        if (stats.isSetRestConnectionStatistics()) {
        	// The REST statistics element is fetched once, and every HTTP POST counter is read
        	// from it without further presence checks.
        	SolStatsType.RestConnectionStatistics restStats = stats.getRestConnectionStatistics();
			attrList.add(AttributeId.httpPostReqMsgsSent, restStats.getHttpPostRequestMessagesSent());
			attrList.add(AttributeId.httpPostReqMsgsRecvd, restStats.getHttpPostRequestMessagesReceived());
			attrList.add(AttributeId.httpPostRespMsgsSent, restStats.getHttpPostResponseMessagesSent());
			attrList.add(AttributeId.httpPostRespMsgsRecvd, restStats.getHttpPostResponseMessagesReceived());
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulSent, restStats.getHttpPostResponseMessagesSuccessfulSent());
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulRecvd, restStats.getHttpPostResponseMessagesSuccessfulReceived());
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorSent, restStats.getHttpPostResponseMessagesClientServerErrorSent());
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorRecvd, restStats.getHttpPostResponseMessagesClientServerErrorReceived());
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, restStats.getHttpPostResponseMessagesClientServerErrorTimeoutSent());
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, restStats.getHttpPostResponseMessagesClientServerErrorTimeoutReceived());
			attrList.add(AttributeId.httpPostReqBytesSent, restStats.getHttpPostRequestBytesSent());
			attrList.add(AttributeId.httpPostReqBytesRecvd, restStats.getHttpPostRequestBytesReceived());
			attrList.add(AttributeId.httpPostRespBytesSent, restStats.getHttpPostResponseBytesSent());
			attrList.add(AttributeId.httpPostRespBytesRecvd, restStats.getHttpPostResponseBytesReceived());
		} else {
			// Absent REST statistics yield an explicit null for each HTTP POST id, so all fourteen
			// ids are present either way.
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

		// === ClientQueue ===
		
		document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The second query repeats the name and VPN of the first. Its reply supplies only the
		// client-queue attributes; the stats element in it is not read.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewStats();
		// addNewQueues takes the place of the addNewDetail used in the first query; the stats
		// element is requested in both.
		document.getRpc().getShow().getClient().addNewQueues();

		// get message thru sempRequest
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		// response and replyDocument are reused, so from here on the first reply is reachable only
		// through the stats variable kept earlier.
		replyDocument = (RpcReplyDocument) response.getDocument();

		// Resetting client matters: without it, a second reply missing the client would leave the
		// first reply's client in place, and the exception below would never fire.
		client = null;
		// The client is resolved again from this second reply in the same order as for the stats
		// query. A client that disappears between the two queries ends the get with
		// NoSuchObjectInstanceException.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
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

		// Throwing here discards every stats attribute already gathered, since attrList is never
		// added to retList.
		if (client == null) {
			throw new NoSuchObjectInstanceException("ClientCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}

		// All client-queue attributes start as NullAttributeValue. A priority that does not appear
		// in the reply therefore keeps a null value. The loop below overwrites only the ids for
		// the priorities it finds.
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

		// Each queue entry is matched by its priority string, ignoring case. G-1 maps to the gQ
		// ids, D-1 to D-3 map to the plain q ids for P1 to P3, and C-1 maps to the cQ ids. Any
		// other priority is ignored. If a priority repeats, the later entry is added last.
		num = client.sizeOfClientQueueArray();
		// sizeOfClientQueueArray gives the number of queue entries; zero entries leaves all thirty
		// client-queue ids null.
		for (int i = 0; i < num; i++) {
			// Each entry's priority string decides which six ids it fills. The six values are
			// passed as the getters return them, without new Long wrapping.
			ClientQueueType queueType = client.getClientQueueArray(i);

			// Example: an entry with priority g-1 matches here because of equalsIgnoreCase and
			// fills the six gQ ids, leaving the D and C ids untouched.
			if (queueType.getQueuePriority().equalsIgnoreCase("G-1")) {
				attrList.add(AttributeId.gQLengthMsgsP1, queueType.getLengthMsgs());
				attrList.add(AttributeId.gQLengthWorkP1, queueType.getLengthWork());
				attrList.add(AttributeId.gQHighWaterMarkWorkP1, queueType.getHighWaterMarkWork());
				attrList.add(AttributeId.gQMaxWorkP1, queueType.getMaxWork());
				attrList.add(AttributeId.gQDiscrdMsgsP1, queueType.getDiscardsMsgs());
				attrList.add(AttributeId.gQDeliveredMsgsP1, queueType.getDeliveredMsgs());
			} else if (queueType.getQueuePriority().equalsIgnoreCase("D-1")) {
				// D-1 fills the plain P1 ids, so qLengthMsgsP1 comes from the D-1 queue, never
				// from G-1 or C-1.
				attrList.add(AttributeId.qLengthMsgsP1, queueType.getLengthMsgs());
				attrList.add(AttributeId.qLengthWorkP1, queueType.getLengthWork());
				attrList.add(AttributeId.qHighWaterMarkWorkP1, queueType.getHighWaterMarkWork());
				attrList.add(AttributeId.qMaxWorkP1, queueType.getMaxWork());
				attrList.add(AttributeId.qDiscrdMsgsP1, queueType.getDiscardsMsgs());
				attrList.add(AttributeId.qDeliveredMsgsP1, queueType.getDeliveredMsgs());
			} else if (queueType.getQueuePriority().equalsIgnoreCase("D-2")) {
				attrList.add(AttributeId.qLengthMsgsP2, queueType.getLengthMsgs());
				attrList.add(AttributeId.qLengthWorkP2, queueType.getLengthWork());
				attrList.add(AttributeId.qHighWaterMarkWorkP2, queueType.getHighWaterMarkWork());
				attrList.add(AttributeId.qMaxWorkP2, queueType.getMaxWork());
				attrList.add(AttributeId.qDiscrdMsgsP2, queueType.getDiscardsMsgs());
				attrList.add(AttributeId.qDeliveredMsgsP2, queueType.getDeliveredMsgs());
			} else if (queueType.getQueuePriority().equalsIgnoreCase("D-3")) {
				attrList.add(AttributeId.qLengthMsgsP3, queueType.getLengthMsgs());
				attrList.add(AttributeId.qLengthWorkP3, queueType.getLengthWork());
				attrList.add(AttributeId.qHighWaterMarkWorkP3, queueType.getHighWaterMarkWork());
				attrList.add(AttributeId.qMaxWorkP3, queueType.getMaxWork());
				attrList.add(AttributeId.qDiscrdMsgsP3, queueType.getDiscardsMsgs());
				attrList.add(AttributeId.qDeliveredMsgsP3, queueType.getDeliveredMsgs());
			} else if (queueType.getQueuePriority().equalsIgnoreCase("C-1")) {
				// C-1 is the last priority tested; an entry matching none of the five strings is
				// passed over without error and changes nothing.
				attrList.add(AttributeId.cQLengthMsgsP1, queueType.getLengthMsgs());
				attrList.add(AttributeId.cQLengthWorkP1, queueType.getLengthWork());
				attrList.add(AttributeId.cQHighWaterMarkWorkP1, queueType.getHighWaterMarkWork());
				attrList.add(AttributeId.cQMaxWorkP1, queueType.getMaxWork());
				attrList.add(AttributeId.cQDiscrdMsgsP1, queueType.getDiscardsMsgs());
				attrList.add(AttributeId.cQDeliveredMsgsP1, queueType.getDeliveredMsgs());
			}
		}

		// === MessageSpool Ingress ===
		
		document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The ingress query names the same client and VPN again, so each of the four queries is
		// resolved independently on the router side.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		// Message spool stats are requested here instead of plain stats, so this reply is read
		// only for its spool element.
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewIngress();
		document.getRpc().getShow().getClient().addNewCount();
		// The lookup below uses only the first client entry of whichever array holds it, so a
		// single element is all this method reads from the reply.
		document.getRpc().getShow().getClient().setNumElements(1);

		// processResult becomes false only for the two listed spool messages. In that case the
		// whole ingress section is skipped, and its attributes are not added at all, not even as
		// null. Any other processing failure is rethrown.
		boolean processResult = true;
		// Only ProcessingFailureException is caught; exceptions of any other type leave getObject
		// unchanged.
		try {
			// get message thru sempRequest
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		catch (ProcessingFailureException exp) {
			// The error text is lower-cased first, so the substring checks do not depend on how
			// the message is capitalised.
			String msg = exp.getMessage().toLowerCase();
			// Example: a failure message reading Message Spool Data Not Available becomes message
			// spool data not available after lowercasing and matches the first test.
			if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active")) {
				// Setting the flag instead of returning lets the method go on to the egress query
				// and the MQTT counters that follow it.
				processResult = false;
			}
			else {
				// Rethrowing ends the get with no entry added to retList, even though stats and
				// queue attributes were already gathered.
				throw exp;
			}
		}
		// Reached only when the ingress query returned a reply.
		if (processResult) {
	
			// After a caught spool failure, response would still hold the queue reply; the flag
			// keeps that stale reply from being read as ingress data.
			replyDocument = (RpcReplyDocument) response.getDocument();
			// client is reset for the same reason as before the queue lookup, so a client absent
			// from this reply cannot reuse the queue reply's client.
			client = null;
			// The lookup order matches the first two queries: top-level clients first, then the
			// primary, backup and internal router arrays.
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
			if (num > 0) {
				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
						}
					} else {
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
	
			// A reply that names the client but carries no message spool stats is treated the same
			// as a missing client. The exception is thrown even though the query itself succeeded.
			if ((client == null) || !(client.isSetMessageSpoolStats())) {		
				//Throw NoSuchObjectInstance Exception 
				throw new NoSuchObjectInstanceException("ClienCurrentData doesn't exist",
						com.dorlavan.im.objects.common.CurrentData.class, dn);
			}
			else {
				// Defaults are added first. If the reply has no publisher-open stats, all six
				// ingress attributes stay NullAttributeValue instead of being left out.
				attrList.add(AttributeId.adPubOpenRequests, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adPubOpenResponses, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adPubOpenOkResponse, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adPubOpenFailExceededClients, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adPubOpenFailOther, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, NullAttributeValue.onlyInstance);
				
				// Publisher-open stats are optional within the spool stats.
				ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
				
				if (statsType.isSetPublisherOpenStats()) {
					// Example: publisher-open stats with 5 requests and 4 ok responses give
					// adPubOpenRequests 5 and adPubOpenOkResponse 4; each value is boxed as a
					// Long.
					attrList.add(AttributeId.adPubOpenRequests, new Long(statsType.getPublisherOpenStats().getRequests()));
					attrList.add(AttributeId.adPubOpenResponses, new Long(statsType.getPublisherOpenStats().getResponses()));
					attrList.add(AttributeId.adPubOpenOkResponse, new Long(statsType.getPublisherOpenStats().getOkResponse()));
					attrList.add(AttributeId.adPubOpenFailExceededClients, new Long(statsType.getPublisherOpenStats().getFailExceededClients()));
					attrList.add(AttributeId.adPubOpenFailOther, new Long(statsType.getPublisherOpenStats().getFailOther()));
					attrList.add(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, new Long(statsType.getPublisherOpenStats().getFailDeniedGuaranteedMessages()));
				}
			}
		}

		// === MessageSpool Egress ===
		
		document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The egress query differs from the ingress one only in asking for egress instead of
		// ingress spool stats.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewEgress();
		document.getRpc().getShow().getClient().addNewCount();
		document.getRpc().getShow().getClient().setNumElements(1);

		// Unlike the ingress block, no flag is used here: a matching spool failure returns at
		// once.
		try {
			// get message thru sempRequest
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		catch (ProcessingFailureException exp) {
			String msg = exp.getMessage().toLowerCase();
			if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active")) {
				// Only the two spool messages matched at 908 end the method here. They are
				// compared in lower case, as in the ingress block. Any other
				// ProcessingFailureException is rethrown unchanged at 912.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
				// Returning here means no NoSuchObjectInstanceException is raised, even though no
				// egress data was read.
				return;
			}
			else {
				// Any other processing failure from the egress query ends the get with no details
				// added to retList.
				throw exp;
			}
		}

		// Reached only after sendGet returned normally, so response now holds the egress reply.
		replyDocument = (RpcReplyDocument) response.getDocument();
		
		// client is reset again, so a client missing from the egress reply is detected rather than
		// masked by the ingress or queue reply's client.
		client = null;
		// Same lookup order again; only the first client of the first non-empty array is
		// considered.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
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

		// As for ingress, a missing client or missing spool stats here raises
		// NoSuchObjectInstanceException. Attributes gathered so far are then not returned.
		if ((client == null) || !(client.isSetMessageSpoolStats())) {		
			//Throw NoSuchObjectInstance Exception 
			throw new NoSuchObjectInstanceException("ClientEgressMessageSpoolCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		else {
			// All egress bind attributes start null. The counters at 974, 977, 980 and 983 are
			// separately optional. Each one stays null when its element is absent, even if the
			// rest of the bind stats are present.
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

			// This spool stats element comes from the egress reply and is a different object from
			// the one read in the ingress block.
			ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();
			
			// Bind stats are optional. Without them, all ten egress attributes remain null.
			if (statsType.isSetQendptBindStats()) {
				// Once bind stats exist, the six counters up to adFailOther are read without
				// checks; the last four are checked one by one below.
				attrList.add(AttributeId.adBindRequests, new Long(statsType.getQendptBindStats().getBindRequests()));
				attrList.add(AttributeId.adBindResponses, new Long(statsType.getQendptBindStats().getBindResponses()));
				attrList.add(AttributeId.adOkResponse, new Long(statsType.getQendptBindStats().getOkResponse()));
				attrList.add(AttributeId.adFailAlreadyBound, new Long(statsType.getQendptBindStats().getFailAlreadyBound()));
				attrList.add(AttributeId.adFailExceededClients, new Long(statsType.getQendptBindStats().getFailExceededClients()));
				attrList.add(AttributeId.adFailOther, new Long(statsType.getQendptBindStats().getFailOther()));
				// Example: bind stats without a fail-shutdown element keep adFailShutdown null,
				// while adBindRequests and the other unconditional counters carry numbers.
				if (statsType.getQendptBindStats().isSetFailShutdown()) {
					attrList.add(AttributeId.adFailShutdown, new Long(statsType.getQendptBindStats().getFailShutdown()));
				}
				if (statsType.getQendptBindStats().isSetFailDeniedGuaranteedMessages()) {
					attrList.add(AttributeId.adFailDeniedGuaranteedMsgs, new Long(statsType.getQendptBindStats().getFailDeniedGuaranteedMessages()));
				}
				if (statsType.getQendptBindStats().isSetFailInvalidSelector()) {
	                attrList.add(AttributeId.adFailInvalidSelector, new Long(statsType.getQendptBindStats().getFailInvalidSelector()));
	            }
				if (statsType.getQendptBindStats().isSetFailDeniedCutThroughForwarding()) {
	                attrList.add(AttributeId.adFailDeniedCutThroughForwarding, new Long(statsType.getQendptBindStats().getFailDeniedCutThroughForwarding()));
	            }
	        }
			
			// mqtt 
			if (stats.isSetMqttConnectionStatistics()) {
				// The MQTT values come from stats, taken from the first query's reply, not from
				// the egress reply just read. They are passed without new Long wrapping, and three
				// of them are sums of separate counters.
				MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();
				attrList.add(AttributeId.mqttConnectPacketRcvd, mqttStats.getMqttConnectRcvd());	
				// Total CONNACKs sent are accepted plus refused. For example, 5 accepted and 1
				// refused gives 6. The two parts are also reported on their own in the next two
				// lines.
				attrList.add(AttributeId.mqttConnAckPacketsSent, mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr());
				attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, mqttStats.getMqttConnackSent());
				attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, mqttStats.getMqttConnackSentErr());
				// Received PUBLISH packets are the sum of the three QoS levels. For example, 4 at
				// QoS0, 2 at QoS1 and 1 at QoS2 gives 7.
				attrList.add(AttributeId.mqttPublishPacketsRcvd, mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2());
				// Sent PUBLISH packets are QoS0 plus QoS1 plus unformattable. No QoS2 sent count
				// enters the sum. For example, 10 + 3 + 1 gives 14.
				attrList.add(AttributeId.mqttPublishPacketsSent, mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable());
				// Each QoS count is reported on its own as well as inside the packet totals above,
				// so mqttQoS0Rcvd plus mqttQoS1Rcvd plus mqttQoS2Rcvd equals
				// mqttPublishPacketsRcvd.
				attrList.add(AttributeId.mqttQoS0Rcvd, mqttStats.getMqttPublishRcvdQos0());
				attrList.add(AttributeId.mqttQoS0Sent, mqttStats.getMqttPublishSentQos0());
				attrList.add(AttributeId.mqttQoS1Rcvd, mqttStats.getMqttPublishRcvdQos1());
				attrList.add(AttributeId.mqttQoS1Sent, mqttStats.getMqttPublishSentQos1());
				attrList.add(AttributeId.mqttQoS2Rcvd, mqttStats.getMqttPublishRcvdQos2());
				// mqttUnformattableSent reports the same unformattable count that is already part
				// of mqttPublishPacketsSent.
				attrList.add(AttributeId.mqttUnformattableSent, mqttStats.getMqttPublishSentUnformattable());
				attrList.add(AttributeId.mqttPubackPacketsRcvd, mqttStats.getMqttPubackRcvd());
				attrList.add(AttributeId.mqttPubackPacketsSent, mqttStats.getMqttPubackSent());
				attrList.add(AttributeId.mqttPubrecPacketsSent, mqttStats.getMqttPubrecSent());
				attrList.add(AttributeId.mqttPubrelPacketsRcvd, mqttStats.getMqttPubrelRcvd());
				attrList.add(AttributeId.mqttPubcompPacketsSent, mqttStats.getMqttPubcompSent());
				attrList.add(AttributeId.mqttSubscribePacketsRcvd, mqttStats.getMqttSubscribeRcvd());
				attrList.add(AttributeId.mqttSubackPacketsSent, mqttStats.getMqttSubackSent());
				// The SUBACK error count is reported under mqttFailureSent.
				attrList.add(AttributeId.mqttFailureSent, mqttStats.getMqttSubackSentErr());
				// Unsubscribe counts are copied directly from their matching MQTT stats getters.
				attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, mqttStats.getMqttUnsubscribeRcvd());
				attrList.add(AttributeId.mqttUnsubackPacketsSent, mqttStats.getMqttUnsubackSent());
				attrList.add(AttributeId.mqttPingreqPacketsRcvd, mqttStats.getMqttPingreqRcvd());
				attrList.add(AttributeId.mqttPingrespPacketsSent, mqttStats.getMqttPingreqRcvd());
				attrList.add(AttributeId.mqttDisconnectPacketsRcvd, mqttStats.getMqttDisconnectSent());							
			} else {
				// Without MQTT statistics, every MQTT attribute is reported as NullAttributeValue.
				attrList.add(AttributeId.mqttConnectPacketRcvd, NullAttributeValue.onlyInstance);	
				// With no MQTT element, the combined totals are null too, rather than sums of
				// zeros.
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
				// The MQTT null defaults are added only in this branch; unlike the other optional
				// groups, there is no null-first pass before the presence check.
				attrList.add(AttributeId.mqttDisconnectPacketsRcvd, NullAttributeValue.onlyInstance);							
			}
		}
		
		// One details entry is added, with the full attribute list for the requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
