/*
 * Reads one messaging client's live statistics from the router over SEMP and turns them into a
 * single attribute list for the management layer. The static metadata names every attribute id the
 * object can report. getObject works out the client and VPN names from the parent distinguished
 * name. It then sends four show-client requests in a fixed order: general stats with detail,
 * per-priority queues, ingress message-spool stats and egress message-spool stats. Each reply is
 * searched for the client in the same way, and absent optional values become null attributes. The
 * caller's list receives one details entry only if no step throws.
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

import sempSchemaTrD37.ClientQueueType;
import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.MqttConnectionStats;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.SolStatsType;

/**
 * Current-data managed object for a single client under this adapter version. It extends the
 * adapter-local CurrentData base and also implements the common CurrentData interface of the same
 * simple name, which is why the interface and the exception type below are written fully
 * qualified. The class keeps no per-instance state of its own; every request goes through the
 * protocol adapter held by the superclass.
 */
public class ClientCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {
	/**
	 * Built once, when the class is initialised, by InitializeMeta. The same object is shared by
	 * every instance and returned by getMetadata. It is public and not final, so assigning it
	 * changes the metadata that every instance reports from then on.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers each attribute id this object can report, in a fixed order that groups them by
	 * source: general stats, compression, discards, connection and REST stats, per-priority
	 * queues, spool open and bind stats, and MQTT. getObject adds a value or a null for each of
	 * these ids, except currentDataId, which it never sets. It also leaves out the spool ids when
	 * the router says spool data is unavailable.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{	
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Unlike every other entry, this one is added through the three-argument form of
		// newAttributeMetadata. getObject below never adds a value for this id.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0")); // OPER-ONLY
		// STATS
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.loginMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.loginMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.updateMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.updateMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.kaMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.kaMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientAddsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientAddsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.alreadyExistMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.notEnoughSpaceMgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.maxExceedMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.parseErrOnAddMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientRemovesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientRemovesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.notFoundMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.parseErrOnRemoveMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribeACL, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribePermission, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.unsubscribeClientNotFound, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientDataMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientDataMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.persistentMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.persistentMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.directMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.directMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.largeMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.dtoMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientDataBytesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.clientDataBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.persistentBytesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.persistentBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.directBytesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.directBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent, 2)); // counter
		// These rate entries are registered with the same second argument as the counters around
		// them, although getObject fills them from per-second and per-minute rate readings rather
		// than running totals.
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2)); // counter
		// Read directly from the first reply's stats with no presence check, so it is always a
		// Long in the result.
		meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients, 2)); // counter
		// The fourteen compression entries from here on are filled together: either all of them
		// have values or all are null, depending on whether the first reply carries zip stats.
		meta.add(newAttributeMetadata(AttributeId.inCompressedBytes, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egCompressedBytes, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes, 2)); // counter
		// These two ratios are the only attributes that getObject fills with Float values. Every
		// other value it adds is a Long or a null.
		meta.add(newAttributeMetadata(AttributeId.inCompressRatio, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egCompressRatio, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inCurCompressRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egCurCompressRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inCurUncompressRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egCurUncompressRatePerSec, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inAvgCompressRatePerMin, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egAvgCompressRatePerMin, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inAvgUncompressRatePerMin, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egAvgUncompressRatePerMin, 2)); // counter
		// The ingress discard group is read from the ingress-discards element of the first reply.
		// The total is copied as reported and is not summed from the breakdown entries that
		// follow.
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdTopicParseErr, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdParseErr, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdMsgTooBig, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdWebTransportParseErr, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.deniedPublishTopicACL, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpool, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpoolCongestn, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.inDscrdMessagePromotionCongestion, 2)); // counter
		// The egress discard group comes from the egress-discards element. The total and
		// transmit-congestion values are always present, and the four entries after them may be
		// null.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2)); // counter
		// Both managed-subscription entries are set or nulled together, depending on a single
		// presence check in getObject.
		meta.add(newAttributeMetadata(AttributeId.addBySubscriptionMgr, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.removeBySubscriptionMgr, 2)); // counter
		// The seven web-transport and TCP entries come from the aggregated connection stats. They
		// are null when that element is absent from the first reply.
		meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent, 2)); // counter
		// The fourteen HTTP POST entries come from the REST connection statistics element and are
		// all null when it is absent.
		meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesRecvd, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesSent, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd, 2)); // counter
		// Thirty queue entries follow: six measures (length in messages, length in work,
		// high-water mark, max work, discards, delivered) for each of five queue priorities. All
		// of them are filled from the second request and start out null.
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP2, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsP3, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.gQLengthMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.cQLengthMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qLengthWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qLengthWorkP2, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qLengthWorkP3, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.gQLengthWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.cQLengthWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWorkP2, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWorkP3, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.gQHighWaterMarkWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.cQHighWaterMarkWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qMaxWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qMaxWorkP2, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qMaxWorkP3, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.gQMaxWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.cQMaxWorkP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qDiscrdMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qDiscrdMsgsP2, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qDiscrdMsgsP3, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.gQDiscrdMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.cQDiscrdMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qDeliveredMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qDeliveredMsgsP2, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qDeliveredMsgsP3, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.gQDeliveredMsgsP1, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.cQDeliveredMsgsP1, 2)); // counter
		// The six publisher-open entries come from the ingress message-spool request. They are not
		// added at all when that request fails with one of the two tolerated spool errors.
		meta.add(newAttributeMetadata(AttributeId.adPubOpenRequests, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adPubOpenResponses, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adPubOpenOkResponse, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adPubOpenFailExceededClients, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adPubOpenFailOther, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, 2)); // counter
		// The ten bind entries come from the egress message-spool request and are skipped in the
		// same way when the spool is unavailable.
		meta.add(newAttributeMetadata(AttributeId.adBindRequests, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adBindResponses, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adOkResponse, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adFailExceededClients, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adFailOther, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adFailShutdown, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adFailDeniedGuaranteedMsgs, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.adFailDeniedCutThroughForwarding, 2)); // counter
		// Neither of these two ids is read from any reply. getObject always adds them as null.
		meta.add(newAttributeMetadata(AttributeId.roundTripTimeSmoothUs, 2)); // counter
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkWork, 2)); // counter
		// The MQTT block is filled from the first query's stats. It is added whether or not the
		// egress stats are available.
		meta.add(newAttributeMetadata(AttributeId.mqttConnectPacketRcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsAcceptedSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsRefusedSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsRcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttQoS0Rcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttQoS0Sent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttQoS1Rcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttQoS1Sent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttQoS2Rcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttUnformattableSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsRcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPubrecPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPubrelPacketsRcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPubcompPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttSubscribePacketsRcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttSubackPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttFailureSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttUnsubscribePacketsRcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttUnsubackPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPingreqPacketsRcvd, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttPingrespPacketsSent, 2)); // COUNTER
		meta.add(newAttributeMetadata(AttributeId.mqttDisconnectPacketsRcvd, 2)); // COUNTER
		
		// The returned metadata becomes the static Meta shared by all instances.
		return meta;
	}
	

	/**
	 * Holds no state beyond what the superclass keeps. Every SEMP call in getObject goes through
	 * m_protocolAdapter, which this class does not set itself.
	 */
	public ClientCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, not a copy, so all instances report the same attribute
	 * set whatever client they stand for.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Builds the current-data attributes for the client named by the requested instance's parent
	 * DN. It sends four SEMP requests in sequence and merges every reply into one AttributeList. A
	 * missing client in the first or second reply throws NoSuchObjectInstanceException. A
	 * ProcessingFailureException is tolerated only in the two spool requests, and only for two
	 * known spool-unavailable messages. Any other failure propagates, the values gathered so far
	 * are dropped, and retList is left unchanged.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// This check runs before any request is built, so an instance DN that it rejects causes no
		// SEMP traffic.
		this.validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();
		// The requested DN sits under the client's own DN. Reversing the parent through its name
		// binding yields the name and msgVpn attributes that identify the client on the router.
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN); 
		// The name attribute is taken to be a String and msgVpn a DistinguishedName. The VPN name
		// sent to the router is the RDN value of that VPN DN, not the whole DN.
		String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// A single list gathers values from all four replies and is handed to the details entry at
		// the end. Later steps add to it and never clear it.
		AttributeList attrList = new AttributeList();		
		// The first request asks for both the stats and the detail elements of the named client in
		// the named VPN. Its stats element is kept and read again at the very end for the MQTT
		// attributes.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(clientName); // STATS
		document.getRpc().getShow().getClient().setVpnName(vpnName); // STATS
		document.getRpc().getShow().getClient().addNewStats();
		document.getRpc().getShow().getClient().addNewDetail();
		// Any exception from this call propagates at once. Nothing has been added to retList yet.
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document), false);
		// The reply is cast to the SEMP reply document type. Everything below reads through its
		// rpc, show and client elements.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;
		// The client can come back at top level or wrapped under a primary, backup or internal
		// virtual router. The chain tries the top-level array first, then the three router arrays
		// in that order, and takes entry 0 of the first one found non-empty. Once a router array
		// has any entry, its own client array alone decides the result and the later router arrays
		// are not examined. If several clients come back, only entry 0 is used.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else 
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// An empty reply means the named client was not found on the router. The method stops here
		// with nothing added to retList.
		if (client == null)
			throw new NoSuchObjectInstanceException(
					"ClientCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		// These two ids have no source in any of the four replies and are reported as null every
		// time.
		attrList.add(AttributeId.roundTripTimeSmoothUs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkWork, NullAttributeValue.onlyInstance);
		// Kept in a local because the MQTT block at the end of the method reads it again after
		// three more requests, even though client is reassigned in between.
		SolStatsType stats = client.getStats(); // STATS
		// The first ten stats fields are read with no presence check. They are always Long values
		// in the result.
		attrList.add(AttributeId.clientCtrlMsgsRecvd, new Long(stats.getClientControlMessagesReceived())); // STATS
		attrList.add(AttributeId.clientCtrlMsgsSent,  new Long(stats.getClientControlMessagesSent())); // STATS
		attrList.add(AttributeId.clientCtrlBytesRecvd,  new Long(stats.getClientControlBytesReceived())); // STATS
		attrList.add(AttributeId.clientCtrlBytesSent,  new Long(stats.getClientControlBytesSent())); // STATS
		attrList.add(AttributeId.loginMsgsRecvd,  new Long(stats.getLoginMsgsReceived())); // STATS
		attrList.add(AttributeId.loginMsgsSent,  new Long(stats.getLoginMsgsSent())); // STATS
		attrList.add(AttributeId.updateMsgsRecvd,  new Long(stats.getUpdateMsgsReceived())); // STATS
		attrList.add(AttributeId.updateMsgsSent,  new Long(stats.getUpdateMsgsSent())); // STATS
		attrList.add(AttributeId.kaMsgsRecvd,  new Long(stats.getKeepaliveMsgsReceived())); // STATS
		attrList.add(AttributeId.kaMsgsSent,  new Long(stats.getKeepaliveMsgsSent())); // STATS
		// Optional fields are guarded by their isSet method. When the router leaves a field out,
		// the attribute is still added, as a null, so the id is always present in the list.
		if (stats.isSetAssuredCtrlMsgsReceived()) // STATS
			attrList.add(AttributeId.assuredCtrlRecvd,  new Long(stats.getAssuredCtrlMsgsReceived())); // STATS
		else 
			attrList.add(AttributeId.assuredCtrlRecvd, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetAssuredCtrlMsgsSent()) // STATS
			attrList.add(AttributeId.assuredCtrlSent,  new Long(stats.getAssuredCtrlMsgsSent())); // STATS
		else 
			attrList.add(AttributeId.assuredCtrlSent, NullAttributeValue.onlyInstance); // STATS
		// The client's own subscription-add counts go into the clientAdds ids unchanged and also
		// seed the combined totals below.
		attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived())); // STATS
		attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent())); // STATS
		// The combined add totals start from the client's own counts. The subscription-manager
		// counts are added only when the reply carries them.
		long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived(); // STATS
		long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent(); // STATS
		// For example, with 10 adds received from the client and 4 from the subscription manager,
		// clientAddsRecvd is 10, subscrptnMgrAddsRecvd is 4 and addSubscrptnMsgsRecvd is 14. If
		// the manager field is absent, the manager attribute is null and the total stays at 10.
		if (stats.isSetAddSubscriptionManagerMsgsReceived()) // STATS
		{
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived())); // STATS
			addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();			
		}
		else
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance); // STATS
		// The sent side follows the same rule. A missing manager count adds nothing to the sent
		// total and is reported as null.
		if (stats.isSetAddSubscriptionManagerMsgsSent()) // STATS
		{
			attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent())); // STATS
			addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
		}
		else
			attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance); // STATS
		// The combined totals are added only after both optional manager counts have been folded
		// in. Moving these lines above the checks would report the client-only figures.
		attrList.add(AttributeId.addSubscrptnMsgsRecvd,  new Long(addMsgsRecvdTotal)); // STATS
		attrList.add(AttributeId.addSubscrptnMsgsSent,  new Long(addMsgsSentTotal)); // STATS
		// The error replies for subscription adds and the subscribe ACL denial count are mandatory
		// fields, read without presence checks.
		attrList.add(AttributeId.alreadyExistMsgsSent,  new Long(stats.getAlreadyExistsMsgsSent())); // STATS
		attrList.add(AttributeId.notEnoughSpaceMgsSent,  new Long(stats.getNotEnoughSpaceMsgsSent())); // STATS
		attrList.add(AttributeId.maxExceedMsgsSent,  new Long(stats.getMaxExceededMsgsSent())); // STATS
		attrList.add(AttributeId.parseErrOnAddMsgsSent,  new Long(stats.getParseErrorOnAddMsgsSent())); // STATS
		attrList.add(AttributeId.deniedSubscribeACL,  new Long(stats.getDeniedSubscribeTopicAcl())); // STATS
		if (stats.isSetDeniedSubscribePermission()) // STATS
			attrList.add(AttributeId.deniedSubscribePermission,  new Long(stats.getDeniedSubscribePermission())); // STATS
		else
			attrList.add(AttributeId.deniedSubscribePermission, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetSubscribeClientNotFound()) // STATS
			attrList.add(AttributeId.subscribeClientNotFound,  new Long(stats.getSubscribeClientNotFound())); // STATS
		else
			attrList.add(AttributeId.subscribeClientNotFound, NullAttributeValue.onlyInstance); // STATS
		
		// Subscription removes use the same scheme as adds: the client's own counts seed
		// removeMsgs totals, and each manager count is added only when present. For example, 6
		// client removes plus 2 manager removes give a removeSubscrptnMsgsRecvd of 8.
		long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived(); // STATS
		long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent(); // STATS
		attrList.add(AttributeId.clientRemovesRecvd,  new Long(stats.getRemoveSubscriptionMsgsReceived())); // STATS
		attrList.add(AttributeId.clientRemovesSent,  new Long(stats.getRemoveSubscriptionMsgsSent())); // STATS
		if (stats.isSetRemoveSubscriptionManagerMsgsReceived()) // STATS
		{
			attrList.add(AttributeId.subscrptnMgrRemovesRecvd,  new Long(stats.getRemoveSubscriptionManagerMsgsReceived())); // STATS
			removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
		}
		else
			attrList.add(AttributeId.subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetRemoveSubscriptionManagerMsgsSent()) // STATS
		{
			attrList.add(AttributeId.subscrptnMgrRemovesSent,  new Long(stats.getRemoveSubscriptionManagerMsgsSent())); // STATS
			removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
		}
		else
			attrList.add(AttributeId.subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance); // STATS
		// As with the adds, these totals must come after both manager checks so that they include
		// whichever manager counts were present.
		attrList.add(AttributeId.removeSubscrptnMsgsRecvd,  new Long(removeMsgsRecvdTotal));
		attrList.add(AttributeId.removeSubscrptnMsgsSent,  new Long(removeMsgsSentTotal));
		attrList.add(AttributeId.notFoundMsgsSent,  new Long(stats.getNotFoundMsgsSent())); // STATS
		attrList.add(AttributeId.parseErrOnRemoveMsgsSent,  new Long(stats.getParseErrorOnRemoveMsgsSent())); // STATS
		// The three unsubscribe denial and not-found counts are optional, and each one falls back
		// to null on its own.
		if (stats.isSetDeniedUnsubscribeTopicAcl()) // STATS
			attrList.add(AttributeId.deniedUnsubscribeACL,  new Long(stats.getDeniedUnsubscribeTopicAcl())); // STATS
		else
			attrList.add(AttributeId.deniedUnsubscribeACL, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetDeniedUnsubscribePermission()) // STATS
			attrList.add(AttributeId.deniedUnsubscribePermission,  new Long(stats.getDeniedUnsubscribePermission())); // STATS
		else
			attrList.add(AttributeId.deniedUnsubscribePermission, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetUnsubscribeClientNotFound()) // STATS
			attrList.add(AttributeId.unsubscribeClientNotFound,  new Long(stats.getUnsubscribeClientNotFound())); // STATS
		else
			attrList.add(AttributeId.unsubscribeClientNotFound, NullAttributeValue.onlyInstance); // STATS
		// Message and byte counts split by delivery mode, plus the large, dto and total counts.
		// They are all mandatory and copied as reported, with no arithmetic across them.
		attrList.add(AttributeId.clientDataMsgsRecvd,  new Long(stats.getClientDataMessagesReceived())); // STATS
		attrList.add(AttributeId.clientDataMsgsSent,  new Long(stats.getClientDataMessagesSent())); // STATS
		attrList.add(AttributeId.persistentMsgsRecvd,  new Long(stats.getClientPersistentMessagesReceived())); // STATS
		attrList.add(AttributeId.persistentMsgsSent,  new Long(stats.getClientPersistentMessagesSent())); // STATS
		attrList.add(AttributeId.nonPersistentMsgsRecvd,  new Long(stats.getClientNonPersistentMessagesReceived())); // STATS
		attrList.add(AttributeId.nonPersistentMsgsSent,  new Long(stats.getClientNonPersistentMessagesSent())); // STATS
		attrList.add(AttributeId.directMsgsRecvd,  new Long(stats.getClientDirectMessagesReceived())); // STATS
		attrList.add(AttributeId.directMsgsSent,  new Long(stats.getClientDirectMessagesSent())); // STATS
		attrList.add(AttributeId.largeMsgsRecvd,  new Long(stats.getLargeMessagesReceived())); // STATS
		attrList.add(AttributeId.dtoMsgsRecvd,  new Long(stats.getDtoMessagesReceived())); // STATS
		attrList.add(AttributeId.clientDataBytesRecvd,  new Long(stats.getClientDataBytesReceived())); // STATS
		attrList.add(AttributeId.clientDataBytesSent,  new Long(stats.getClientDataBytesSent())); // STATS
		attrList.add(AttributeId.persistentBytesRecvd,  new Long(stats.getClientPersistentBytesReceived())); // STATS
		attrList.add(AttributeId.persistentBytesSent,  new Long(stats.getClientPersistentBytesSent())); // STATS
		attrList.add(AttributeId.nonPersistentBytesRecvd,  new Long(stats.getClientNonPersistentBytesReceived())); // STATS
		attrList.add(AttributeId.nonPersistentBytesSent,  new Long(stats.getClientNonPersistentBytesSent())); // STATS
		attrList.add(AttributeId.directBytesRecvd,  new Long(stats.getClientDirectBytesReceived())); // STATS
		attrList.add(AttributeId.directBytesSent,  new Long(stats.getClientDirectBytesSent())); // STATS
		attrList.add(AttributeId.totalClientMsgsRecvd,  new Long(stats.getTotalClientMessagesReceived())); // STATS
		attrList.add(AttributeId.totalClientMsgsSent,  new Long(stats.getTotalClientMessagesSent())); // STATS
		attrList.add(AttributeId.totalClientBytesRecvd,  new Long(stats.getTotalClientBytesReceived())); // STATS
		attrList.add(AttributeId.totalClientBytesSent,  new Long(stats.getTotalClientBytesSent())); // STATS
		// The message-rate fields are mandatory, but the byte-rate fields below are optional and
		// checked one at a time.
		attrList.add(AttributeId.currIngressRatePerSec,  new Long(stats.getCurrentIngressRatePerSecond())); // STATS
		attrList.add(AttributeId.currEgressRatePerSec,  new Long(stats.getCurrentEgressRatePerSecond())); // STATS
		attrList.add(AttributeId.avgIngressRatePerMin,  new Long(stats.getAverageIngressRatePerMinute())); // STATS
		attrList.add(AttributeId.avgEgressRatePerMin,  new Long(stats.getAverageEgressRatePerMinute())); // STATS
		if (stats.isSetCurrentIngressByteRatePerSecond()) // STATS
			attrList.add(AttributeId.currIngressByteRatePerSec,  new Long(stats.getCurrentIngressByteRatePerSecond())); // STATS
		else
			attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetCurrentEgressByteRatePerSecond()) // STATS
			attrList.add(AttributeId.currEgressByteRatePerSec,  new Long(stats.getCurrentEgressByteRatePerSecond())); // STATS
		else
			attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetAverageIngressByteRatePerMinute()) // STATS
			attrList.add(AttributeId.avgIngressByteRatePerMin,  new Long(stats.getAverageIngressByteRatePerMinute())); // STATS
		else
			attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance); // STATS
		if (stats.isSetAverageEgressByteRatePerMinute()) // STATS
			attrList.add(AttributeId.avgEgressByteRatePerMin,  new Long(stats.getAverageEgressByteRatePerMinute())); // STATS
		else
			attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance); // STATS
		// The duplicate-client denial count is mandatory, so it is never null.
		attrList.add(AttributeId.deniedDuplicateClients,  new Long(stats.getDeniedDuplicateClients())); // STATS
		
		// The ingress-discards element is read on each line without a presence check on the
		// element itself. Only the individual optional fields further down are guarded.
		attrList.add(AttributeId.inDscrdTotal,  new Long(stats.getIngressDiscards().getTotalIngressDiscards())); // STATS
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch,  new Long(stats.getIngressDiscards().getNoSubscriptionMatch())); // STATS
		attrList.add(AttributeId.inDscrdTopicParseErr,  new Long(stats.getIngressDiscards().getTopicParseError())); // STATS
		attrList.add(AttributeId.inDscrdParseErr,  new Long(stats.getIngressDiscards().getParseError())); // STATS
		attrList.add(AttributeId.inDscrdMsgTooBig,  new Long(stats.getIngressDiscards().getMsgTooBig())); // STATS
		attrList.add(AttributeId.inDscrdTtlExceeded,  new Long(stats.getIngressDiscards().getTtlExceeded())); // STATS
		// The web parse error count is optional. When it is absent the attribute is null rather
		// than zero.
		if (stats.getIngressDiscards().isSetWebParseError()) // STATS
			attrList.add(AttributeId.inDscrdWebTransportParseErr, Long.valueOf(stats.getIngressDiscards().getWebParseError())); // STATS
		else
			attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance); // STATS
		// The publish ACL denial count is read from the ingress-discards element, next to the
		// discard reasons.
		attrList.add(AttributeId.deniedPublishTopicACL,  new Long(stats.getIngressDiscards().getPublishTopicAcl())); // STATS
		// The three spool and promotion discard counts are each optional and fall back to null
		// independently.
		if (stats.getIngressDiscards().isSetMsgSpoolDiscards()) // STATS
			attrList.add(AttributeId.inDscrdMsgSpool,  new Long(stats.getIngressDiscards().getMsgSpoolDiscards())); // STATS
		else
			attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance); // STATS
		if (stats.getIngressDiscards().isSetMessageSpoolCongestion()) // STATS
			attrList.add(AttributeId.inDscrdMsgSpoolCongestn,  new Long(stats.getIngressDiscards().getMessageSpoolCongestion())); // STATS
		else
			attrList.add(AttributeId.inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance); // STATS
		if (stats.getIngressDiscards().isSetMessagePromotionCongestion()) // STATS
			attrList.add(AttributeId.inDscrdMessagePromotionCongestion,  new Long(stats.getIngressDiscards().getMessagePromotionCongestion())); // STATS
		else
			attrList.add(AttributeId.inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance); // STATS
		
		// The egress total and transmit-congestion counts are mandatory. The remaining egress
		// reasons are each guarded by their own isSet check.
		attrList.add(AttributeId.egDscrdTotal,  new Long(stats.getEgressDiscards().getTotalEgressDiscards())); // STATS
		attrList.add(AttributeId.egDscrdCongestn,  new Long(stats.getEgressDiscards().getTransmitCongestion())); // STATS
		if (stats.getEgressDiscards().isSetCompressionCongestion()) // STATS
			attrList.add(AttributeId.egDscrdCompressionCongestn,  new Long(stats.getEgressDiscards().getCompressionCongestion())); // STATS
		else
			attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance); // STATS
		if (stats.getEgressDiscards().isSetMessageSpoolCongestion()) // STATS
			attrList.add(AttributeId.egDscrdMsgSpoolCongestn,  new Long(stats.getEgressDiscards().getMessageSpoolCongestion())); // STATS
		else
			attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance); // STATS
		if (stats.getEgressDiscards().isSetMessageElided()) // STATS
			attrList.add(AttributeId.egDscrdMsgsElided,  new Long(stats.getEgressDiscards().getMessageElided())); // STATS
		else
			attrList.add(AttributeId.egDscrdMsgsElided, NullAttributeValue.onlyInstance); // STATS
		if (stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()) // STATS
			attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted,  new Long(stats.getEgressDiscards().getPayloadCouldNotBeFormatted())); // STATS
		else
			attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance); // STATS
		

		// Both managed-subscription counts depend on a single element, so they are either both
		// numbers or both null.
		if (stats.isSetManagedSubscriptions()) // STATS
		{
			attrList.add(AttributeId.addBySubscriptionMgr,  new Long(stats.getManagedSubscriptions().getAddBySubscriptionManager())); // STATS
			attrList.add(AttributeId.removeBySubscriptionMgr,  new Long(stats.getManagedSubscriptions().getRemoveBySubscriptionManager())); // STATS
		}
		else
		{
			attrList.add(AttributeId.addBySubscriptionMgr, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.removeBySubscriptionMgr, NullAttributeValue.onlyInstance); // STATS
		}
		
		// Default to nulls; overwritten below when aggregated connection stats are present
		attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
		// When the aggregated element is present, all seven ids are added again with values from
		// it. When it is absent, the nulls added just above remain.
		if (stats.isSetAggregatedConnectionStats()) // STATS
		{
			attrList.add(AttributeId.webTransportMsgsRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsRcvd())); // STATS
			attrList.add(AttributeId.webTransportMsgsSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsSent())); // STATS
			attrList.add(AttributeId.webTransportBytesRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesRcvd())); // STATS
			attrList.add(AttributeId.webTransportBytesSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesSent())); // STATS
			attrList.add(AttributeId.tcpReceivedOoORcvd,  Long.valueOf(stats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd())); // STATS
			attrList.add(AttributeId.tcpFastRetransmitSent,  Long.valueOf(stats.getAggregatedConnectionStats().getTcpFastRetransmitSent())); // STATS
			attrList.add(AttributeId.tcpTimeoutRetransmitSent,  Long.valueOf(stats.getAggregatedConnectionStats().getTcpTimedRetransmitSent())); // STATS
		}

		// Compression stats are all-or-nothing: either all fourteen ids get values from the zip
		// element, or the else branch adds all fourteen as nulls.
		if (stats.isSetZipStats()) // STATS
		{
			SolStatsType.ZipStats zipStats = stats.getZipStats(); // STATS
			attrList.add(AttributeId.inCompressedBytes, Long.valueOf(zipStats.getIngressCompressedBytes())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.egCompressedBytes, Long.valueOf(zipStats.getEgressCompressedBytes())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.inUncompressedBytes, Long.valueOf(zipStats.getIngressUncompressedBytes())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.egUncompressedBytes, Long.valueOf(zipStats.getEgressUncompressedBytes())); //needs to be Long // ZIPSTATS
			// The two compression ratios are boxed as Float, unlike the Long byte counts and rates
			// around them.
			attrList.add(AttributeId.inCompressRatio, Float.valueOf(zipStats.getIngressCompressionRatio())); // ZIPSTATS
			attrList.add(AttributeId.egCompressRatio, Float.valueOf(zipStats.getEgressCompressionRatio())); // ZIPSTATS
			attrList.add(AttributeId.inCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressCompressedRatePerSecond())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.egCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressCompressedRatePerSecond())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.inCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressUncompressedRatePerSecond())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.egCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressUncompressedRatePerSecond())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.inAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageIngressCompressedRatePerMinute())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.egAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageEgressCompressedRatePerMinute())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.inAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageIngressUncompressedRatePerMinute())); //needs to be Long // ZIPSTATS
			attrList.add(AttributeId.egAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageEgressUncompressedRatePerMinute())); //needs to be Long // ZIPSTATS
		}
		else
		{
			// This null list must keep the same fourteen ids as the branch above, so that the
			// reported attribute set does not depend on whether the router sent zip stats.
			attrList.add(AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.egCompressedBytes, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.inUncompressedBytes, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.egUncompressedBytes, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.inCompressRatio, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.egCompressRatio, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.inCurCompressRatePerSec, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.egCurCompressRatePerSec, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.inCurUncompressRatePerSec, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.egCurUncompressRatePerSec, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.inAvgCompressRatePerMin, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.egAvgCompressRatePerMin, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.inAvgUncompressRatePerMin, NullAttributeValue.onlyInstance); // ZIPSTATS
			attrList.add(AttributeId.egAvgUncompressRatePerMin, NullAttributeValue.onlyInstance); // ZIPSTATS
		}
		// The REST connection statistics element supplies all fourteen HTTP POST message and byte
		// counts, copied one to one with no sums.
		if (stats.isSetRestConnectionStatistics()) // STATS
		{
			SolStatsType.RestConnectionStatistics restStats = stats.getRestConnectionStatistics(); // STATS
			attrList.add(AttributeId.httpPostReqMsgsSent, Long.valueOf(restStats.getHttpPostRequestMessagesSent())); // STATS
			attrList.add(AttributeId.httpPostReqMsgsRecvd, Long.valueOf(restStats.getHttpPostRequestMessagesReceived())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsSent, Long.valueOf(restStats.getHttpPostResponseMessagesSent())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesReceived())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulSent, Long.valueOf(restStats.getHttpPostResponseMessagesSuccessfulSent())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesSuccessfulReceived())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorSent, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorSent())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorReceived())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorTimeoutSent())); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, Long.valueOf(restStats.getHttpPostResponseMessagesClientServerErrorTimeoutReceived())); // STATS
			attrList.add(AttributeId.httpPostReqBytesSent, Long.valueOf(restStats.getHttpPostRequestBytesSent())); // STATS
			attrList.add(AttributeId.httpPostReqBytesRecvd, Long.valueOf(restStats.getHttpPostRequestBytesReceived())); // STATS
			attrList.add(AttributeId.httpPostRespBytesSent, Long.valueOf(restStats.getHttpPostResponseBytesSent())); // STATS
			attrList.add(AttributeId.httpPostRespBytesRecvd, Long.valueOf(restStats.getHttpPostResponseBytesReceived())); // STATS
		}
		else
		{
			// Mirrors the fourteen ids of the branch above with nulls, so the HTTP attributes are
			// always present.
			attrList.add(AttributeId.httpPostReqMsgsSent, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostReqMsgsRecvd, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsSent, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsRecvd, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulSent, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulRecvd, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorSent, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorRecvd, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostReqBytesSent, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostReqBytesRecvd, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespBytesSent, NullAttributeValue.onlyInstance); // STATS
			attrList.add(AttributeId.httpPostRespBytesRecvd, NullAttributeValue.onlyInstance); // STATS
		}
		
		// Now get the queue stats
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The second request names the same client and VPN but asks for the stats and queues
		// elements instead of detail. Its reply is used only for the per-priority queue figures.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewStats();
		document.getRpc().getShow().getClient().addNewQueues();
		// A failure here propagates. Everything gathered from the first reply is dropped along
		// with attrList.
		response = m_protocolAdapter
		.sendGet(new SEMPProtocolRequest(document), false);
		replyDocument = (RpcReplyDocument)response.getDocument();
		// Cleared first so that the client from the first reply cannot stand in for a missing one
		// here. The same four-way lookup then runs on the new reply.
		client = null;
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else 
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// Shouldn't really get here if object doesn't exist
		if (client == null)
			throw new NoSuchObjectInstanceException(
					"ClientCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		// All thirty queue ids start as null. The loop below adds values only for the priorities
		// the reply actually lists, so a priority the client lacks stays null.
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
		// Walks every queue entry of the client found in the second reply. With zero entries, the
		// thirty nulls above are reported unchanged.
		num = client.sizeOfClientQueueArray();
		for (int i = 0; i < num; i++)
		{
			ClientQueueType queueType = client.getClientQueueArray(i); 
			// Priorities are matched without regard to case against five fixed labels. An entry
			// with any other label is skipped and leaves no trace in the result.
			if (queueType.getQueuePriority().equalsIgnoreCase("G-1"))
			{
				attrList.add(AttributeId.gQLengthMsgsP1, Long.valueOf(queueType.getLengthMsgs()));
				attrList.add(AttributeId.gQLengthWorkP1, Long.valueOf(queueType.getLengthWork()));
				attrList.add(AttributeId.gQHighWaterMarkWorkP1, Long.valueOf(queueType.getHighWaterMarkWork()));
				attrList.add(AttributeId.gQMaxWorkP1, Long.valueOf(queueType.getMaxWork()));
				attrList.add(AttributeId.gQDiscrdMsgsP1, Long.valueOf(queueType.getDiscardsMsgs()));
				attrList.add(AttributeId.gQDeliveredMsgsP1, Long.valueOf(queueType.getDeliveredMsgs()));
			}
			else if (queueType.getQueuePriority().equalsIgnoreCase("D-1"))
			{
				// The D-1 entry fills the unprefixed P1 ids, D-2 fills P2 and D-3 fills P3. The G-
				// and C-prefixed ids each have only a P1 slot.
				attrList.add(AttributeId.qLengthMsgsP1, Long.valueOf(queueType.getLengthMsgs()));
				attrList.add(AttributeId.qLengthWorkP1, Long.valueOf(queueType.getLengthWork()));
				attrList.add(AttributeId.qHighWaterMarkWorkP1, Long.valueOf(queueType.getHighWaterMarkWork()));
				attrList.add(AttributeId.qMaxWorkP1, Long.valueOf(queueType.getMaxWork()));
				attrList.add(AttributeId.qDiscrdMsgsP1, Long.valueOf(queueType.getDiscardsMsgs()));
				attrList.add(AttributeId.qDeliveredMsgsP1, Long.valueOf(queueType.getDeliveredMsgs()));
			}
			else if (queueType.getQueuePriority().equalsIgnoreCase("D-2"))
			{
				attrList.add(AttributeId.qLengthMsgsP2, Long.valueOf(queueType.getLengthMsgs()));
				attrList.add(AttributeId.qLengthWorkP2, Long.valueOf(queueType.getLengthWork()));
				attrList.add(AttributeId.qHighWaterMarkWorkP2, Long.valueOf(queueType.getHighWaterMarkWork()));
				attrList.add(AttributeId.qMaxWorkP2, Long.valueOf(queueType.getMaxWork()));
				attrList.add(AttributeId.qDiscrdMsgsP2, Long.valueOf(queueType.getDiscardsMsgs()));
				attrList.add(AttributeId.qDeliveredMsgsP2, Long.valueOf(queueType.getDeliveredMsgs()));
			}
			else if (queueType.getQueuePriority().equalsIgnoreCase("D-3"))
			{
				attrList.add(AttributeId.qLengthMsgsP3, Long.valueOf(queueType.getLengthMsgs()));
				attrList.add(AttributeId.qLengthWorkP3, Long.valueOf(queueType.getLengthWork()));
				attrList.add(AttributeId.qHighWaterMarkWorkP3, Long.valueOf(queueType.getHighWaterMarkWork()));
				attrList.add(AttributeId.qMaxWorkP3, Long.valueOf(queueType.getMaxWork()));
				attrList.add(AttributeId.qDiscrdMsgsP3, Long.valueOf(queueType.getDiscardsMsgs()));
				attrList.add(AttributeId.qDeliveredMsgsP3, Long.valueOf(queueType.getDeliveredMsgs()));
			}
			else if (queueType.getQueuePriority().equalsIgnoreCase("C-1"))
			{
				// The C-1 entry fills the cQ ids. All six measures are read from the same queue
				// entry for each priority.
				attrList.add(AttributeId.cQLengthMsgsP1, Long.valueOf(queueType.getLengthMsgs()));
				attrList.add(AttributeId.cQLengthWorkP1, Long.valueOf(queueType.getLengthWork()));
				attrList.add(AttributeId.cQHighWaterMarkWorkP1, Long.valueOf(queueType.getHighWaterMarkWork()));
				attrList.add(AttributeId.cQMaxWorkP1, Long.valueOf(queueType.getMaxWork()));
				attrList.add(AttributeId.cQDiscrdMsgsP1, Long.valueOf(queueType.getDiscardsMsgs()));
				attrList.add(AttributeId.cQDeliveredMsgsP1, Long.valueOf(queueType.getDeliveredMsgs()));
			}						
		}
		// NOW get the bind stats - they're only in AD state
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The third request asks for the client's message-spool stats on the ingress side, with
		// count and a single element requested. Only entry 0 of the reply is read in any case.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewIngress();  
		document.getRpc().getShow().getClient().addNewCount();  
		document.getRpc().getShow().getClient().setNumElements(1L); 
		// The flag records whether a usable ingress reply arrived. It is set to false only by the
		// tolerated spool errors in the catch below.
		boolean processResult = true;
		try {
			response = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(document), false);
		} 
		catch (ProcessingFailureException e)
		{
			// The message is lower-cased before matching, and both phrases are written in lower
			// case, so the router's capitalisation does not matter. Any ProcessingFailureException
			// with other text, and any other exception type, propagates and aborts the whole
			// request.
			String msg = e.getMessage().toLowerCase();
			if (msg.contains("message spool data not available") ||
					msg.contains("message-spool operational status is not ad-active"))
				// Then just ignore, the message spool data is not available and just get rid of the empty row
				processResult = false;
			else
				throw e;
		}
		
		// When the request was skipped, response still holds the queue reply from the second
		// request. The flag keeps that stale reply from being read as spool data.
		if (processResult)
		{
			replyDocument = (RpcReplyDocument)response.getDocument();
			// The spool reply uses the same four-way client lookup, starting from a cleared
			// client.
			client = null;
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
			if (num > 0)
				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
				else 
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
					else
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
						if (num > 0)
						{
							num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
							if (num > 0)
								client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
			// Shouldn't really get here if object doesn't exist
			if ((client == null) || (client.isSetMessageSpoolStats() == false))
				throw new NoSuchObjectInstanceException(
						"ClienCurrentData doesn't exist",
						com.dorlavan.im.objects.common.CurrentData.class, dn);
			// Unlike the catch above, a reply that arrives but lacks the client or its spool stats
			// throws and discards everything gathered so far. Once past that check, the six
			// publisher-open ids start as null.
			attrList.add(AttributeId.adPubOpenRequests, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adPubOpenResponses, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adPubOpenOkResponse, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adPubOpenFailExceededClients, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adPubOpenFailOther, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, NullAttributeValue.onlyInstance);
			ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();

			// The publisher-open element is optional inside the spool stats. When it is absent,
			// the six ids keep the null values added just above. When it is present, all six are
			// read without further checks.
			if (statsType.isSetPublisherOpenStats()) // STATS
			{
				attrList.add(AttributeId.adPubOpenRequests, new Long(statsType.getPublisherOpenStats().getRequests()));
				attrList.add(AttributeId.adPubOpenResponses, new Long(statsType.getPublisherOpenStats().getResponses()));
				attrList.add(AttributeId.adPubOpenOkResponse, new Long(statsType.getPublisherOpenStats().getOkResponse()));
				attrList.add(AttributeId.adPubOpenFailExceededClients, new Long(statsType.getPublisherOpenStats().getFailExceededClients()));
				attrList.add(AttributeId.adPubOpenFailOther, new Long(statsType.getPublisherOpenStats().getFailOther()));
				attrList.add(AttributeId.adPubOpenFailDeniedGuaranteedMsgs, new Long(statsType.getPublisherOpenStats().getFailDeniedGuaranteedMessages()));
			}
		}
		// And egress
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The flag is reset because the ingress step may have cleared it. The egress request is
		// always sent, whether or not the ingress one succeeded.
		processResult = true;
		// The fourth request mirrors the third but asks for the egress side of the client's
		// message-spool stats.
		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewMessageSpoolStats();
		document.getRpc().getShow().getClient().addNewEgress();  
		document.getRpc().getShow().getClient().addNewCount();  
		document.getRpc().getShow().getClient().setNumElements(1L); 
		try {
			response = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(document), false);
		} 
		catch (ProcessingFailureException e)
		{
			// As in the ingress case, a matching message skips only the egress reply. The bind
			// ids are then left out, and the other attributes are still reported.
			String msg = e.getMessage().toLowerCase();
			// The same two lower-cased phrases are tolerated here. Any other failure text
			// propagates from this call.
			if (msg.contains("message spool data not available") ||
					msg.contains("message-spool operational status is not ad-active"))
				// Then just ignore, the message spool data is not available and just get rid of the empty row
				processResult = false;
			else
				throw e;
		}
		// The whole egress block, including the bind ids and their nulls, is skipped when the
		// spool was reported unavailable.
		if (processResult)
		{
		replyDocument = (RpcReplyDocument)response.getDocument();
		// The client is cleared again before the same four-way lookup, so earlier replies cannot
		// satisfy the check below.
		client = null;
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else 
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// Shouldn't really get here if object doesn't exist
		if ((client == null) || (client.isSetMessageSpoolStats() == false))
			throw new NoSuchObjectInstanceException(
					"ClientEgressMessageSpoolCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		// The ten bind ids start as null. The six always-present bind counts overwrite them when
		// the bind element exists, and the four optional failure counts overwrite them only when
		// set.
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
		ClientType.MessageSpoolStats statsType = client.getMessageSpoolStats();

		// Without the queue-endpoint bind element, all ten bind ids stay null even though the
		// egress reply itself arrived.
		if (statsType.isSetQendptBindStats()) // STATS
		{
			attrList.add(AttributeId.adBindRequests, new Long(statsType.getQendptBindStats().getBindRequests()));
			attrList.add(AttributeId.adBindResponses, new Long(statsType.getQendptBindStats().getBindResponses()));
			attrList.add(AttributeId.adOkResponse, new Long(statsType.getQendptBindStats().getOkResponse()));
			attrList.add(AttributeId.adFailAlreadyBound, new Long(statsType.getQendptBindStats().getFailAlreadyBound()));
			attrList.add(AttributeId.adFailExceededClients, new Long(statsType.getQendptBindStats().getFailExceededClients()));
			attrList.add(AttributeId.adFailOther, new Long(statsType.getQendptBindStats().getFailOther()));
			// The four optional failure counts are checked one at a time, so any subset of them
			// can stay null while the rest carry numbers.
			if (statsType.getQendptBindStats().isSetFailShutdown()) 
				attrList.add(AttributeId.adFailShutdown, new Long(statsType.getQendptBindStats().getFailShutdown()));
			if (statsType.getQendptBindStats().isSetFailDeniedGuaranteedMessages())
				attrList.add(AttributeId.adFailDeniedGuaranteedMsgs, new Long(statsType.getQendptBindStats().getFailDeniedGuaranteedMessages()));
			if (statsType.getQendptBindStats().isSetFailInvalidSelector())
				attrList.add(AttributeId.adFailInvalidSelector, new Long(statsType.getQendptBindStats().getFailInvalidSelector()));
			if (statsType.getQendptBindStats().isSetFailDeniedCutThroughForwarding())
				attrList.add(AttributeId.adFailDeniedCutThroughForwarding, new Long(statsType.getQendptBindStats().getFailDeniedCutThroughForwarding()));
		}
		}
		// The MQTT block reads stats from the first reply, not from any spool reply, so it runs
		// whatever the outcome of the two spool requests.
		if (stats.isSetMqttConnectionStatistics()) // STATS
		{
			MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();
			attrList.add(AttributeId.mqttConnectPacketRcvd, Long.valueOf(mqttStats.getMqttConnectRcvd())); // COUNTER
			// The ConnAck total is the sum of the accepted and refused counts. For example, 7
			// accepted and 2 refused give 9 sent, 7 accepted sent and 2 refused sent.
			attrList.add(AttributeId.mqttConnAckPacketsSent, Long.valueOf(mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr())); // COUNTER
            attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, Long.valueOf(mqttStats.getMqttConnackSent())); // COUNTER
            attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, Long.valueOf(mqttStats.getMqttConnackSentErr())); // COUNTER
            // Publishes received are the sum of the three QoS counts. For example, 5 at QoS 0, 3
            // at QoS 1 and 1 at QoS 2 give 9.
            attrList.add(AttributeId.mqttPublishPacketsRcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2())); // COUNTER
		    // Publishes sent add QoS 0, QoS 1 and unformattable sends. The reply supplies no QoS 2
		    // sent count, and there is no attribute for one either.
		    attrList.add(AttributeId.mqttPublishPacketsSent, Long.valueOf(mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable())); // COUNTER
            attrList.add(AttributeId.mqttQoS0Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0())); // COUNTER
            attrList.add(AttributeId.mqttQoS0Sent, Long.valueOf(mqttStats.getMqttPublishSentQos0())); // COUNTER
            attrList.add(AttributeId.mqttQoS1Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos1())); // COUNTER
            attrList.add(AttributeId.mqttQoS1Sent, Long.valueOf(mqttStats.getMqttPublishSentQos1())); // COUNTER
            attrList.add(AttributeId.mqttQoS2Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos2())); // COUNTER
            attrList.add(AttributeId.mqttUnformattableSent, Long.valueOf(mqttStats.getMqttPublishSentUnformattable())); // COUNTER
            attrList.add(AttributeId.mqttPubackPacketsRcvd, Long.valueOf(mqttStats.getMqttPubackRcvd())); // COUNTER
            attrList.add(AttributeId.mqttPubackPacketsSent, Long.valueOf(mqttStats.getMqttPubackSent())); // COUNTER
            attrList.add(AttributeId.mqttPubrecPacketsSent, Long.valueOf(mqttStats.getMqttPubrecSent())); // COUNTER
            attrList.add(AttributeId.mqttPubrelPacketsRcvd, Long.valueOf(mqttStats.getMqttPubrelRcvd())); // COUNTER
            attrList.add(AttributeId.mqttPubcompPacketsSent, Long.valueOf(mqttStats.getMqttPubcompSent())); // COUNTER
            attrList.add(AttributeId.mqttSubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttSubscribeRcvd())); // COUNTER
            attrList.add(AttributeId.mqttSubackPacketsSent, Long.valueOf(mqttStats.getMqttSubackSent())); // COUNTER
            attrList.add(AttributeId.mqttFailureSent, Long.valueOf(mqttStats.getMqttSubackSentErr())); // COUNTER
            attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttUnsubscribeRcvd())); // COUNTER
            attrList.add(AttributeId.mqttUnsubackPacketsSent, Long.valueOf(mqttStats.getMqttUnsubackSent())); // COUNTER
            attrList.add(AttributeId.mqttPingreqPacketsRcvd, Long.valueOf(mqttStats.getMqttPingreqRcvd())); // COUNTER
            attrList.add(AttributeId.mqttPingrespPacketsSent, Long.valueOf(mqttStats.getMqttPingreqRcvd())); // COUNTER
            attrList.add(AttributeId.mqttDisconnectPacketsRcvd, Long.valueOf(mqttStats.getMqttDisconnectSent())); // COUNTER
		}
		else
		{
			// No MQTT stats in the reply: map all MQTT attributes to nulls
			attrList.add(AttributeId.mqttConnectPacketRcvd, NullAttributeValue.onlyInstance);
			// All twenty-five MQTT ids are added as nulls here, matching the branch above, so the
			// attribute set does not change when the router omits MQTT statistics.
			attrList.add(AttributeId.mqttConnAckPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPublishPacketsRcvd, NullAttributeValue.onlyInstance); // COUNTER
		    attrList.add(AttributeId.mqttPublishPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttQoS0Rcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttQoS0Sent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttQoS1Rcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttQoS1Sent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttQoS2Rcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttUnformattableSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPubackPacketsRcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPubackPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPubrecPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPubrelPacketsRcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPubcompPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttSubscribePacketsRcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttSubackPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttFailureSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttUnsubackPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPingreqPacketsRcvd, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttPingrespPacketsSent, NullAttributeValue.onlyInstance); // COUNTER
            attrList.add(AttributeId.mqttDisconnectPacketsRcvd, NullAttributeValue.onlyInstance); // COUNTER
		}
		// One details entry per request. It is reached only when every lookup that ran found
		// the client.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
