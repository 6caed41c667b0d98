/*
 * Collects a router's global client statistics and turns them into one managed-object record for a
 * management layer. A static metadata table is built once when the class loads and registers the
 * attribute ids this object exposes, and getMetadata returns that shared table. getObject checks
 * the requested instance name, then sends a single show-stats-client-detail request through the
 * inherited protocol adapter. It walks the reply down to the global stats element and copies each
 * counter into an AttributeList as a Long, a Float, or NullAttributeValue.onlyInstance when the
 * router leaves an optional element out. Some values are derived on the way, such as
 * non-compressed client counts, subscription add and remove totals and MQTT packet sums, and the
 * finished list is appended to the caller's result list as a single ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD35m1.MqttConnectionStats;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.SolStatsType;

/**
 * This class models information about statistics from Router
 */
public class RouterCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Shared by every instance. The field is static and filled by InitializeMeta during class
	 * initialisation, so the table exists before any constructor runs, and getMetadata hands out
	 * this same object each time. The field is public and not final, so code that reassigns it or
	 * adds to the table changes the metadata seen by all instances at once.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute table with one add per id, in a fixed order, and returns it. It takes
	 * no inputs and reads no instance state, which is what lets it run from the static field
	 * initialiser before any object exists. The numeric arguments are passed unchanged to the
	 * inherited newAttributeMetadata helper.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Fresh table. Nothing else holds a reference to it until it is returned and stored in
		// Meta.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// currentDataId is the only entry registered with the three-argument form, which passes
		// the extra "0"; every other entry below uses the two-argument form with 2.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// Registering an id here does not give it a value; getObject has to add a value for the
		// same id itself, so a new statistic needs a change in both places. The entries are
		// grouped by topic: connection counts, control and subscription traffic, data traffic and
		// rates, login denials, compression, SSL, discards, connection-level counters and HTTP
		// POST counters.
		meta.add(newAttributeMetadata(AttributeId.totalClients, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnected, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedNoCompress, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedCompress, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSsl, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSmf, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedWeb, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedRest, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedMQTT, 2));
		// Control-plane counters. getObject reads these from reply fields without any presence
		// check, so they always carry a number.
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
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlSent, 2));
		// These two ids carry the combined totals that getObject computes from client adds plus
		// subscription-manager adds. The two parts are registered separately a few lines below as
		// clientAdds and subscrptnMgrAdds.
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAddsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAddsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.alreadyExistMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.notEnoughSpaceMgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.maxExceedMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.parseErrOnAddMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission, 2));
		meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound, 2));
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
		// Message-rate ids are always filled with numbers by getObject, while the byte-rate ids
		// that follow may be null when the router omits them.
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedClientConnectACL, 2));
		// Compression group of fourteen ids. getObject fills all fourteen from the optional
		// zip-stats element, so either all of them hold values or all of them are null.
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
		// SSL group of six ids, filled all-or-nothing from the optional ssl-stats element.
		meta.add(newAttributeMetadata(AttributeId.inSslBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egSslBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inCurSslRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.egCurSslRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.inAvgSslRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.egAvgSslRatePerMin, 2));
		// Ingress discard ids, read from the ingress-discards child of the global stats element.
		// Some of these are mandatory there and some optional.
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
		// Egress discard ids, read from the egress-discards child. Only the total and the
		// transmit-congestion count are read without a presence check.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdClientNotConnected, 2));
		// Connection-level counters taken from the aggregated connection stats element. getObject
		// adds null defaults for these before it looks for that element.
		meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent, 2));
		meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent, 2));
		meta.add(newAttributeMetadata(AttributeId.webTransportSessionIdInvalidRcvd, 2));
		// HTTP POST group of fourteen ids, filled all-or-nothing from the optional REST connection
		// statistics element.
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

		return meta;
	}

	/**
	 * Only forwards the adapter to CurrentData. getObject later sends its request through
	 * m_protocolAdapter, which it inherits from that class.
	 */
	public RouterCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the static table itself, not a copy, so every caller and every instance shares one
	 * object.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Retrieves the router's global client statistics.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		//Check if default,local network object name context.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		// Accumulates every attribute for the single record this call produces. It is local to the
		// call, so concurrent calls never share values.
		AttributeList attrList = new AttributeList();

		// Creates an empty request document through the adapter class for this schema version. The
		// chain on the next line fills in the rpc, show, stats, client and detail elements in
		// nesting order, each addNew call returning the child it just created.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		//<rpc><show><stats><client><detail>
		document.addNewRpc().addNewShow().addNewStats().addNewClient().addNewDetail();

		// The one round trip to the router. Every value below comes from this reply, so all
		// attributes describe the same snapshot. The false argument is passed to sendGet as is. If
		// sendGet throws, getObject exits before retList is touched.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		// The cast assumes the reply document is an RpcReplyDocument. Any other type raises
		// ClassCastException here, before a single attribute is read.
		RpcReplyDocument doc = (RpcReplyDocument)response.getDocument();
		// Walks the reply down through rpc, show, stats, client and global to the stats element.
		// This one element is the source of every value added below, including the nested discard,
		// zip, SSL, REST and MQTT elements.
		SolStatsType solStats = doc.getRpcReply().getRpc().getShow().getStats().getClient().getGlobal().getStats();

		// The optional-field pattern used throughout: an isSet check chooses between the reported
		// number boxed as a Long and the shared NullAttributeValue.onlyInstance. The id is added
		// in both branches, so a consumer sees an explicit "not reported" value rather than a
		// missing attribute.
		if(solStats.isSetTotalClients()) {
			attrList.add(AttributeId.totalClients, new Long(solStats.getTotalClients()));
		} else {
			attrList.add(AttributeId.totalClients, NullAttributeValue.onlyInstance);
		}
		// Read without a presence check, unlike totalClients above. The same getter is reused
		// below to derive the non-compressed and non-SSL counts.
		attrList.add(AttributeId.totalClientsConnected, new Long(solStats.getTotalClientsConnected()));

		//Non-compressed count is derived from the total connected; both are null if not reported.
		if(solStats.isSetTotalClientsConnectedWithCompression())  {
			// Both ids are set in the same branch, so they are either both numbers or both null.
			// Example: 10 clients connected and 3 with compression give
			// totalClientsConnectedCompress 3 and totalClientsConnectedNoCompress 10 − 3 = 7. The
			// difference is not clamped, so it follows the router's two numbers exactly.
			attrList.add(AttributeId.totalClientsConnectedCompress, new Long(solStats.getTotalClientsConnectedWithCompression()));
			attrList.add(AttributeId.totalClientsConnectedNoCompress, new Long(solStats.getTotalClientsConnected() - solStats.getTotalClientsConnectedWithCompression()));
		} else {
			attrList.add(AttributeId.totalClientsConnectedCompress, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totalClientsConnectedNoCompress, NullAttributeValue.onlyInstance);
		}

		//same as compression
		if(solStats.isSetTotalClientsConnectedWithSsl())  {
			// Same derivation for SSL. Example: 10 connected and 4 with SSL give
			// totalClientsConnectedSsl 4 and totalClientsConnectedNonSsl 6. When the SSL element
			// is absent, both ids are null.
			attrList.add(AttributeId.totalClientsConnectedSsl, new Long(solStats.getTotalClientsConnectedWithSsl()));
			attrList.add(AttributeId.totalClientsConnectedNonSsl, new Long(solStats.getTotalClientsConnected() - solStats.getTotalClientsConnectedWithSsl()));
		} else {
			attrList.add(AttributeId.totalClientsConnectedSsl, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totalClientsConnectedNonSsl, NullAttributeValue.onlyInstance);
		}

		//Per-service counts are null if they are not reported.
		if(solStats.isSetTotalClientsConnectedServiceSmf()) {
			// The four per-service connected counts (SMF, web, REST, MQTT) are checked
			// independently, so any one can be null while the others hold values. Nothing here
			// checks whether they add up to totalClientsConnected.
			attrList.add(AttributeId.totalClientsConnectedSmf, new Long(solStats.getTotalClientsConnectedServiceSmf()));
		} else {
			attrList.add(AttributeId.totalClientsConnectedSmf, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetTotalClientsConnectedServiceWeb()) {
			attrList.add(AttributeId.totalClientsConnectedWeb, new Long(solStats.getTotalClientsConnectedServiceWeb()));
		} else {
			attrList.add(AttributeId.totalClientsConnectedWeb, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetTotalClientsConnectedServiceRest()) {
			attrList.add(AttributeId.totalClientsConnectedRest, new Long(solStats.getTotalClientsConnectedServiceRest()));
		} else {
			attrList.add(AttributeId.totalClientsConnectedRest, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetTotalClientsConnectedServiceMqtt()) {
			attrList.add(AttributeId.totalClientsConnectedMQTT, new Long(solStats.getTotalClientsConnectedServiceMqtt()));
		} else {
			attrList.add(AttributeId.totalClientsConnectedMQTT, NullAttributeValue.onlyInstance);
		}

		// Ten control-plane counters, received and sent in pairs, each copied straight from its
		// getter without a presence check.
		attrList.add(AttributeId.clientCtrlMsgsRecvd, new Long(solStats.getClientControlMessagesReceived()));
		attrList.add(AttributeId.clientCtrlMsgsSent, new Long(solStats.getClientControlMessagesSent()));
		attrList.add(AttributeId.clientCtrlBytesRecvd, new Long(solStats.getClientControlBytesReceived()));
		attrList.add(AttributeId.clientCtrlBytesSent, new Long(solStats.getClientControlBytesSent()));
		attrList.add(AttributeId.loginMsgsRecvd, new Long(solStats.getLoginMsgsReceived()));
		attrList.add(AttributeId.loginMsgsSent, new Long(solStats.getLoginMsgsSent()));
		attrList.add(AttributeId.updateMsgsRecvd, new Long(solStats.getUpdateMsgsReceived()));
		attrList.add(AttributeId.updateMsgsSent, new Long(solStats.getUpdateMsgsSent()));
		attrList.add(AttributeId.kaMsgsRecvd, new Long(solStats.getKeepaliveMsgsReceived()));
		attrList.add(AttributeId.kaMsgsSent, new Long(solStats.getKeepaliveMsgsSent()));

		// Assured-control counters are optional, and each direction is checked on its own.
		if(solStats.isSetAssuredCtrlMsgsReceived()) {
			attrList.add(AttributeId.assuredCtrlRecvd, new Long(solStats.getAssuredCtrlMsgsReceived()));
		} else {
			attrList.add(AttributeId.assuredCtrlRecvd, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetAssuredCtrlMsgsSent()) {
			attrList.add(AttributeId.assuredCtrlSent, new Long(solStats.getAssuredCtrlMsgsSent()));
		} else {
			attrList.add(AttributeId.assuredCtrlSent, NullAttributeValue.onlyInstance);
		}


		//set to client only values; subscription manager counts are added to the totals if present.
		attrList.add(AttributeId.clientAddsRecvd, new Long(solStats.getAddSubscriptionMsgsReceived()));
		// The client-only parts are recorded as reported. The same two getters seed the running
		// totals on the next lines.
		attrList.add(AttributeId.clientAddsSent, new Long(solStats.getAddSubscriptionMsgsSent()));
		// The totals start from the client-only counts and grow only when the router reports
		// subscription-manager counts. Example: 100 client adds received and 20 manager adds
		// received give clientAddsRecvd 100, subscrptnMgrAddsRecvd 20 and addSubscrptnMsgsRecvd
		// 120. If the manager element is absent, the total stays 100 and subscrptnMgrAddsRecvd is
		// null.
		long addMsgsRecvdTotal = solStats.getAddSubscriptionMsgsReceived();
		long addMsgsSentTotal = solStats.getAddSubscriptionMsgsSent();

		//if there is a subscription manager, sum it to produce total.
		if(solStats.isSetAddSubscriptionManagerMsgsReceived()) {
			// Recorded separately and also added into the running received total. The addition
			// happens only in this branch, so an absent manager element adds nothing to the total.
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(solStats.getAddSubscriptionManagerMsgsReceived()));
			addMsgsRecvdTotal += solStats.getAddSubscriptionManagerMsgsReceived();
		} else {
			//HOWEVER! display non-totaled statistic as NULL if it is not present.
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
		}

		// Same rule for the sent direction, again summed only when the manager element is present.
		if(solStats.isSetAddSubscriptionManagerMsgsSent()) {
			attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(solStats.getAddSubscriptionManagerMsgsSent()));
			addMsgsSentTotal += solStats.getAddSubscriptionManagerMsgsSent();
		} else {
			//See above
			attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
		}
		//Set total stats, added to above.
		attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
		// The totals are written only after both optional branches have run, so they already
		// include any manager counts. Moving these adds above the isSet checks would publish
		// client-only numbers under the total ids.
		attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));

		// Counters for failed add replies are read without presence checks.
		attrList.add(AttributeId.alreadyExistMsgsSent, new Long(solStats.getAlreadyExistsMsgsSent()));
		attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(solStats.getNotEnoughSpaceMsgsSent()));
		attrList.add(AttributeId.maxExceedMsgsSent, new Long(solStats.getMaxExceededMsgsSent()));
		attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(solStats.getParseErrorOnAddMsgsSent()));
		// Subscribe ACL denials are read unconditionally, while the permission and
		// client-not-found counts below are optional.
		attrList.add(AttributeId.deniedSubscribeACL, new Long(solStats.getDeniedSubscribeTopicAcl()));

		if(solStats.isSetDeniedSubscribePermission()) {
			attrList.add(AttributeId.deniedSubscribePermission, new Long(solStats.getDeniedSubscribePermission()));
		} else {
			attrList.add(AttributeId.deniedSubscribePermission, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetSubscribeClientNotFound()) {
			attrList.add(AttributeId.subscribeClientNotFound, new Long(solStats.getSubscribeClientNotFound()));
		} else {
			attrList.add(AttributeId.subscribeClientNotFound, NullAttributeValue.onlyInstance);
		}

		// Removal totals follow the same scheme as adds. Example: 40 client removes sent and 5
		// manager removes sent give clientRemovesSent 40, subscrptnMgrRemovesSent 5 and
		// removeSubscrptnMsgsSent 45.
		long removeMsgsRecvdTotal = solStats.getRemoveSubscriptionMsgsReceived();
		long removeMsgsSentTotal = solStats.getRemoveSubscriptionMsgsSent();
		//See add.
		attrList.add(AttributeId.clientRemovesRecvd, new Long(solStats.getRemoveSubscriptionMsgsReceived()));
		attrList.add(AttributeId.clientRemovesSent, new Long(solStats.getRemoveSubscriptionMsgsSent()));

		if(solStats.isSetRemoveSubscriptionManagerMsgsReceived()) {
			attrList.add(AttributeId.subscrptnMgrRemovesRecvd, new Long(solStats.getRemoveSubscriptionManagerMsgsReceived()));
			removeMsgsRecvdTotal += solStats.getRemoveSubscriptionManagerMsgsReceived();
		} else {
			attrList.add(AttributeId.subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetRemoveSubscriptionManagerMsgsSent()) {
			attrList.add(AttributeId.subscrptnMgrRemovesSent, new Long(solStats.getRemoveSubscriptionManagerMsgsSent()));
			removeMsgsSentTotal += solStats.getRemoveSubscriptionManagerMsgsSent();
		} else {
			attrList.add(AttributeId.subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance);
		}

		// As with adds, the removal totals are written after both optional manager branches have
		// run.
		attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
		attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));
		attrList.add(AttributeId.notFoundMsgsSent, new Long(solStats.getNotFoundMsgsSent()));
		attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(solStats.getParseErrorOnRemoveMsgsSent()));

		// Unlike the subscribe-side ACL count, which is read without a check, the unsubscribe ACL
		// count is optional and may be null.
		if(solStats.isSetDeniedUnsubscribeTopicAcl()) {
			attrList.add(AttributeId.deniedUnsubscribeACL, new Long(solStats.getDeniedUnsubscribeTopicAcl()));
		} else {
			attrList.add(AttributeId.deniedUnsubscribeACL, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetDeniedUnsubscribePermission()) {
			attrList.add(AttributeId.deniedUnsubscribePermission, new Long(solStats.getDeniedUnsubscribePermission()));
		} else {
			attrList.add(AttributeId.deniedUnsubscribePermission, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetUnsubscribeClientNotFound()) {
			attrList.add(AttributeId.unsubscribeClientNotFound, new Long(solStats.getUnsubscribeClientNotFound()));
		} else {
			attrList.add(AttributeId.unsubscribeClientNotFound, NullAttributeValue.onlyInstance);
		}

		// Data-plane message and byte counters, split into persistent, non-persistent and direct,
		// plus the overall totals, all read without presence checks. Nothing is derived here:
		// totalClientMsgsRecvd is the router's own figure, not a sum of the parts.
		attrList.add(AttributeId.clientDataMsgsRecvd, new Long(solStats.getClientDataMessagesReceived()));
		attrList.add(AttributeId.clientDataMsgsSent, new Long(solStats.getClientDataMessagesSent()));
		attrList.add(AttributeId.persistentMsgsRecvd, new Long(solStats.getClientPersistentMessagesReceived()));
		attrList.add(AttributeId.persistentMsgsSent, new Long(solStats.getClientPersistentMessagesSent()));
		attrList.add(AttributeId.nonPersistentMsgsRecvd, new Long(solStats.getClientNonPersistentMessagesReceived()));
		attrList.add(AttributeId.nonPersistentMsgsSent, new Long(solStats.getClientNonPersistentMessagesSent()));
		attrList.add(AttributeId.directMsgsRecvd, new Long(solStats.getClientDirectMessagesReceived()));
		attrList.add(AttributeId.directMsgsSent, new Long(solStats.getClientDirectMessagesSent()));
		attrList.add(AttributeId.largeMsgsRecvd, new Long(solStats.getLargeMessagesReceived()));
		attrList.add(AttributeId.dtoMsgsRecvd, new Long(solStats.getDtoMessagesReceived()));
		attrList.add(AttributeId.clientDataBytesRecvd, new Long(solStats.getClientDataBytesReceived()));
		attrList.add(AttributeId.clientDataBytesSent, new Long(solStats.getClientDataBytesSent()));
		attrList.add(AttributeId.persistentBytesRecvd, new Long(solStats.getClientPersistentBytesReceived()));
		attrList.add(AttributeId.persistentBytesSent, new Long(solStats.getClientPersistentBytesSent()));
		attrList.add(AttributeId.nonPersistentBytesRecvd, new Long(solStats.getClientNonPersistentBytesReceived()));
		attrList.add(AttributeId.nonPersistentBytesSent, new Long(solStats.getClientNonPersistentBytesSent()));
		attrList.add(AttributeId.directBytesRecvd, new Long(solStats.getClientDirectBytesReceived()));
		attrList.add(AttributeId.directBytesSent, new Long(solStats.getClientDirectBytesSent()));
		attrList.add(AttributeId.totalClientMsgsRecvd, new Long(solStats.getTotalClientMessagesReceived()));
		attrList.add(AttributeId.totalClientMsgsSent, new Long(solStats.getTotalClientMessagesSent()));
		attrList.add(AttributeId.totalClientBytesRecvd, new Long(solStats.getTotalClientBytesReceived()));
		attrList.add(AttributeId.totalClientBytesSent, new Long(solStats.getTotalClientBytesSent()));
		// Message rates per second and per minute are always numbers, whereas their byte-rate
		// counterparts below are each optional.
		attrList.add(AttributeId.currIngressRatePerSec, new Long(solStats.getCurrentIngressRatePerSecond()));
		attrList.add(AttributeId.currEgressRatePerSec, new Long(solStats.getCurrentEgressRatePerSecond()));
		attrList.add(AttributeId.avgIngressRatePerMin, new Long(solStats.getAverageIngressRatePerMinute()));
		attrList.add(AttributeId.avgEgressRatePerMin, new Long(solStats.getAverageEgressRatePerMinute()));

		if(solStats.isSetCurrentIngressByteRatePerSecond()) {
			attrList.add(AttributeId.currIngressByteRatePerSec, new Long(solStats.getCurrentIngressByteRatePerSecond()));
		} else {
			attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetCurrentEgressByteRatePerSecond()) {
			attrList.add(AttributeId.currEgressByteRatePerSec, new Long(solStats.getCurrentEgressByteRatePerSecond()));
		} else {
			attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetAverageIngressByteRatePerMinute()) {
			attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(solStats.getAverageIngressByteRatePerMinute()));
		} else {
			attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetAverageEgressByteRatePerMinute()) {
			attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(solStats.getAverageEgressByteRatePerMinute()));
		} else {
			attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
		}

		// Duplicate-client denials are read unconditionally, while the two login denial counts
		// that follow are optional.
		attrList.add(AttributeId.deniedDuplicateClients, new Long(solStats.getDeniedDuplicateClients()));

		if(solStats.isSetDeniedAuthorizationFailed()) {
			attrList.add(AttributeId.deniedLoginAuthorizationFailure, new Long(solStats.getDeniedAuthorizationFailed()));
		} else {
			attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetDeniedClientConnectAcl()) {
			attrList.add(AttributeId.deniedClientConnectACL, new Long(solStats.getDeniedClientConnectAcl()));
		} else {
			attrList.add(AttributeId.deniedClientConnectACL, NullAttributeValue.onlyInstance);
		}

		// getIngressDiscards is called again for each counter rather than held in a local. The
		// mandatory discard counts are read directly, and the optional ones use isSet on that same
		// child element.
		attrList.add(AttributeId.inDscrdTotal, new Long(solStats.getIngressDiscards().getTotalIngressDiscards()));
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(solStats.getIngressDiscards().getNoSubscriptionMatch()));
		attrList.add(AttributeId.inDscrdTopicParseErr, new Long(solStats.getIngressDiscards().getTopicParseError()));
		attrList.add(AttributeId.inDscrdParseErr, new Long(solStats.getIngressDiscards().getParseError()));
		attrList.add(AttributeId.inDscrdMsgTooBig, new Long(solStats.getIngressDiscards().getMsgTooBig()));
		attrList.add(AttributeId.inDscrdTtlExceeded, new Long(solStats.getIngressDiscards().getTtlExceeded()));

		if(solStats.getIngressDiscards().isSetWebParseError()) {
			attrList.add(AttributeId.inDscrdWebTransportParseErr, new Long(solStats.getIngressDiscards().getWebParseError()));
		} else {
			attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
		}

		// Although this value comes from the ingress-discards element, it is stored under
		// deniedPublishTopicACL rather than an inDscrd id.
		attrList.add(AttributeId.deniedPublishTopicACL, new Long(solStats.getIngressDiscards().getPublishTopicAcl()));

		if(solStats.getIngressDiscards().isSetMsgSpoolDiscards()) {
			attrList.add(AttributeId.inDscrdMsgSpool, new Long(solStats.getIngressDiscards().getMsgSpoolDiscards()));
		} else {
			attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance);
		}

		if(solStats.getIngressDiscards().isSetMessageSpoolCongestion()) {
			attrList.add(AttributeId.inDscrdMsgSpoolCongestn, new Long(solStats.getIngressDiscards().getMessageSpoolCongestion()));
		} else {
			attrList.add(AttributeId.inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
		}

		if(solStats.getIngressDiscards().isSetMessagePromotionCongestion()) {
			attrList.add(AttributeId.inDscrdMessagePromotionCongestion, new Long(solStats.getIngressDiscards().getMessagePromotionCongestion()));
		} else {
			attrList.add(AttributeId.inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance);
		}

		// The egress total and the transmit-congestion count are read directly. The six optional
		// egress counters that follow are each nulled on their own when absent.
		attrList.add(AttributeId.egDscrdTotal, new Long(solStats.getEgressDiscards().getTotalEgressDiscards()));
		attrList.add(AttributeId.egDscrdCongestn, new Long(solStats.getEgressDiscards().getTransmitCongestion()));

		if(solStats.getEgressDiscards().isSetCompressionCongestion()) {
			attrList.add(AttributeId.egDscrdCompressionCongestn, new Long(solStats.getEgressDiscards().getCompressionCongestion()));
		} else {
			attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
		}

		if(solStats.getEgressDiscards().isSetMessageSpoolCongestion()) {
			attrList.add(AttributeId.egDscrdMsgSpoolCongestn, new Long(solStats.getEgressDiscards().getMessageSpoolCongestion()));
		} else {
			attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
		}

		if(solStats.getEgressDiscards().isSetMsgSpoolEgressDiscards()) {
			attrList.add(AttributeId.egDscrdMsgSpool, new Long(solStats.getEgressDiscards().getMsgSpoolEgressDiscards()));
		} else {
			attrList.add(AttributeId.egDscrdMsgSpool, NullAttributeValue.onlyInstance);
		}

		if(solStats.getEgressDiscards().isSetMessageElided())
		{
			attrList.add(AttributeId.egDscrdMsgsElided, new Long(solStats.getEgressDiscards().getMessageElided()));
		} else {
			attrList.add(AttributeId.egDscrdMsgsElided, NullAttributeValue.onlyInstance);
		}

		if(solStats.getEgressDiscards().isSetPayloadCouldNotBeFormatted())
		{
			attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, new Long(solStats.getEgressDiscards().getPayloadCouldNotBeFormatted()));
		}
		else
		{
			attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance);
		}
		if(solStats.getEgressDiscards().isSetClientNotConnected()) {
			attrList.add(AttributeId.egDscrdClientNotConnected, new Long(solStats.getEgressDiscards().getClientNotConnected()));
		} else {
			attrList.add(AttributeId.egDscrdClientNotConnected, NullAttributeValue.onlyInstance);

		}

		//enter connection stats as null before we check to see if present.
		attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
		// Null defaults for all eight connection counters are added before the aggregated element
		// is checked, so every id has an entry even when that element is absent. When the element
		// is present, the block below adds a second entry for the same ids. Which entry a reader
		// of the list sees depends on how AttributeList handles repeated ids, and the defaults
		// must stay ahead of that block for the reported values to come second.
		attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, NullAttributeValue.onlyInstance);

		// Once the aggregated element is present, seven of its counters are added without further
		// checks. Only the invalid-session-id count has its own presence test.
		if((solStats.isSetAggregatedConnectionStats()))
		{
			attrList.add(AttributeId.webTransportMsgsRcvd, new Long(solStats.getAggregatedConnectionStats().getWebTransportMsgsRcvd()));
			attrList.add(AttributeId.webTransportMsgsSent, new Long(solStats.getAggregatedConnectionStats().getWebTransportMsgsSent()));
			attrList.add(AttributeId.webTransportBytesRcvd, new Long(solStats.getAggregatedConnectionStats().getWebTransportBytesRcvd()));
			attrList.add(AttributeId.webTransportBytesSent, new Long(solStats.getAggregatedConnectionStats().getWebTransportBytesSent()));
			attrList.add(AttributeId.tcpReceivedOoORcvd, new Long(solStats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd()));
			attrList.add(AttributeId.tcpFastRetransmitSent, new Long(solStats.getAggregatedConnectionStats().getTcpFastRetransmitSent()));
			attrList.add(AttributeId.tcpTimeoutRetransmitSent, new Long(solStats.getAggregatedConnectionStats().getTcpTimedRetransmitSent()));

			// If this nested value is absent, only the null default added above remains for this
			// id.
			if(solStats.getAggregatedConnectionStats().isSetWebTransportSessionIdInvalidRcvd()) {
				attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, new Long(solStats.getAggregatedConnectionStats().getWebTransportSessionIdInvalidRcvd()));
			}
		}

		//Zip stats are null if they are not reported.
		if (solStats.isSetZipStats()) {
			// All-or-nothing group: every zip id gets a value here or a null in the else branch.
			// The local variable avoids repeating getZipStats for each field.
			SolStatsType.ZipStats zip = solStats.getZipStats();
			attrList.add(AttributeId.inCompressedBytes, new Long(zip.getIngressCompressedBytes()));
			attrList.add(AttributeId.egCompressedBytes, new Long(zip.getEgressCompressedBytes()));
			attrList.add(AttributeId.inUncompressedBytes, new Long(zip.getIngressUncompressedBytes()));
			attrList.add(AttributeId.egUncompressedBytes, new Long(zip.getEgressUncompressedBytes()));
			// The two compression ratios are the only values in this method added as Float; every
			// other number is boxed as a Long.
			attrList.add(AttributeId.inCompressRatio, new Float(zip.getIngressCompressionRatio()));
			attrList.add(AttributeId.egCompressRatio, new Float(zip.getEgressCompressionRatio()));
			attrList.add(AttributeId.inCurCompressRatePerSec, new Long(zip.getCurrentIngressCompressedRatePerSecond()));
			attrList.add(AttributeId.egCurCompressRatePerSec, new Long(zip.getCurrentEgressCompressedRatePerSecond()));
			attrList.add(AttributeId.inCurUncompressRatePerSec, new Long(zip.getCurrentIngressUncompressedRatePerSecond()));
			attrList.add(AttributeId.egCurUncompressRatePerSec, new Long(zip.getCurrentEgressUncompressedRatePerSecond()));
			attrList.add(AttributeId.inAvgCompressRatePerMin, new Long(zip.getAverageIngressCompressedRatePerMinute()));
			attrList.add(AttributeId.egAvgCompressRatePerMin, new Long(zip.getAverageEgressCompressedRatePerMinute()));
			attrList.add(AttributeId.inAvgUncompressRatePerMin, new Long(zip.getAverageIngressUncompressedRatePerMinute()));
			attrList.add(AttributeId.egAvgUncompressRatePerMin, new Long(zip.getAverageEgressUncompressedRatePerMinute()));
		} else {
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

		//Similar to above, ssl stats will be null if they are not reported.
		if (solStats.isSetSslStats()) {
			// SSL counters, handled all-or-nothing like the zip group, with six ids in each
			// branch.
			SolStatsType.SslStats ssl = solStats.getSslStats();
			attrList.add(AttributeId.inSslBytes, new Long(ssl.getIngressSslBytes()));
			attrList.add(AttributeId.egSslBytes, new Long(ssl.getEgressSslBytes()));
			attrList.add(AttributeId.inCurSslRatePerSec, new Long(ssl.getCurrentIngressSslRatePerSecond()));
			attrList.add(AttributeId.egCurSslRatePerSec, new Long(ssl.getCurrentEgressSslRatePerSecond()));
			attrList.add(AttributeId.inAvgSslRatePerMin, new Long(ssl.getAverageIngressSslRatePerMinute()));
			attrList.add(AttributeId.egAvgSslRatePerMin, new Long(ssl.getAverageEgressSslRatePerMinute()));
		} else {
			attrList.add(AttributeId.inSslBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egSslBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.inCurSslRatePerSec, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egCurSslRatePerSec, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.inAvgSslRatePerMin, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egAvgSslRatePerMin, NullAttributeValue.onlyInstance);
		}

		if(solStats.isSetRestConnectionStatistics()) { // HTTP POST connections
			// All fourteen HTTP POST counters come from this one element. Absent, all fourteen are
			// null.
			SolStatsType.RestConnectionStatistics rest = solStats.getRestConnectionStatistics();
			attrList.add(AttributeId.httpPostReqMsgsSent, new Long(rest.getHttpPostRequestMessagesSent()));
			attrList.add(AttributeId.httpPostReqMsgsRecvd, new Long(rest.getHttpPostRequestMessagesReceived()));
			attrList.add(AttributeId.httpPostRespMsgsSent, new Long(rest.getHttpPostResponseMessagesSent()));
			attrList.add(AttributeId.httpPostRespMsgsRecvd, new Long(rest.getHttpPostResponseMessagesReceived()));
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulSent, new Long(rest.getHttpPostResponseMessagesSuccessfulSent()));
			attrList.add(AttributeId.httpPostRespMsgsSuccessfulRecvd, new Long(rest.getHttpPostResponseMessagesSuccessfulReceived()));
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorSent, new Long(rest.getHttpPostResponseMessagesClientServerErrorSent()));
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorRecvd, new Long(rest.getHttpPostResponseMessagesClientServerErrorReceived()));
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, new Long(rest.getHttpPostResponseMessagesClientServerErrorTimeoutSent()));
			attrList.add(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, new Long(rest.getHttpPostResponseMessagesClientServerErrorTimeoutReceived()));
			attrList.add(AttributeId.httpPostReqBytesSent, new Long(rest.getHttpPostRequestBytesSent()));
			attrList.add(AttributeId.httpPostReqBytesRecvd, new Long(rest.getHttpPostRequestBytesReceived()));
			attrList.add(AttributeId.httpPostRespBytesSent, new Long(rest.getHttpPostResponseBytesSent()));
			attrList.add(AttributeId.httpPostRespBytesRecvd, new Long(rest.getHttpPostResponseBytesReceived()));
		} else { 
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

		//default subscription manager attributes to null before we check to see if present.
		attrList.add(AttributeId.subscriptionManagerAdds, NullAttributeValue.onlyInstance);
		// Null defaults for the two subscription-manager ids. Any reported value is added later
		// for the same id, following the same pattern as the connection stats above.
		attrList.add(AttributeId.subscriptionManagerRemoves, NullAttributeValue.onlyInstance);

		//Add whichever parts of managed subscriptions that are set on the router.
		if(solStats.isSetManagedSubscriptions())
		{
			// Each of the two fields is checked on its own, so one can be reported while the other
			// keeps its null default. Long.valueOf is used here instead of new Long, but both
			// yield a Long.
			SolStatsType.ManagedSubscriptions sub = solStats.getManagedSubscriptions();
			if (sub.isSetAddBySubscriptionManager())
			{	
				attrList.add(AttributeId.subscriptionManagerAdds, Long.valueOf(sub.getAddBySubscriptionManager()));
			}
			if (sub.isSetRemoveBySubscriptionManager())
			{	
				attrList.add(AttributeId.subscriptionManagerRemoves, Long.valueOf(sub.getRemoveBySubscriptionManager()));
			}
		}

		// Add MQTT connection statistics
		if(solStats.isSetMqttConnectionStatistics())
		{
			// Twenty-five MQTT ids are filled in both branches. Some are sums of several getters
			// and the rest are copied one to one.
			MqttConnectionStats mqtt = solStats.getMqttConnectionStatistics();
			attrList.add(AttributeId.mqttConnectPacketRcvd, new Long(mqtt.getMqttConnectRcvd()));
			// The total is computed before boxing, from the accepted and refused counts. Example:
			// 50 accepted and 2 refused give mqttConnAckPacketsSent 52,
			// mqttConnAckPacketsAcceptedSent 50 and mqttConnAckPacketsRefusedSent 2.
			attrList.add(AttributeId.mqttConnAckPacketsSent, new Long(mqtt.getMqttConnackSent() + mqtt.getMqttConnackSentErr()));
			attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, new Long(mqtt.getMqttConnackSent()));
			attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, new Long(mqtt.getMqttConnackSentErr()));
			// Received publish total across the three QoS levels. Example: 10 at QoS 0, 5 at QoS 1
			// and 1 at QoS 2 give 16. The per-level values are also stored separately a few lines
			// down.
			attrList.add(AttributeId.mqttPublishPacketsRcvd, new Long(mqtt.getMqttPublishRcvdQos0() + mqtt.getMqttPublishRcvdQos1() + mqtt.getMqttPublishRcvdQos2()));
			// The sent total adds the QoS 0, QoS 1 and unformattable counts. Example: 8 + 4 + 1
			// gives 13.
			attrList.add(AttributeId.mqttPublishPacketsSent, new Long(mqtt.getMqttPublishSentQos0() + mqtt.getMqttPublishSentQos1() + mqtt.getMqttPublishSentUnformattable()));
			attrList.add(AttributeId.mqttQoS0Rcvd, new Long(mqtt.getMqttPublishRcvdQos0()));
			attrList.add(AttributeId.mqttQoS0Sent, new Long(mqtt.getMqttPublishSentQos0()));
			attrList.add(AttributeId.mqttQoS1Rcvd, new Long(mqtt.getMqttPublishRcvdQos1()));
			attrList.add(AttributeId.mqttQoS1Sent, new Long(mqtt.getMqttPublishSentQos1()));
			attrList.add(AttributeId.mqttQoS2Rcvd, new Long(mqtt.getMqttPublishRcvdQos2()));
			attrList.add(AttributeId.mqttUnformattableSent, new Long(mqtt.getMqttPublishSentUnformattable()));
			attrList.add(AttributeId.mqttPubackPacketsRcvd, new Long(mqtt.getMqttPubackRcvd()));
			attrList.add(AttributeId.mqttPubackPacketsSent, new Long(mqtt.getMqttPubackSent()));
			attrList.add(AttributeId.mqttPubrecPacketsSent, new Long(mqtt.getMqttPubrecSent()));
			attrList.add(AttributeId.mqttPubrelPacketsRcvd, new Long(mqtt.getMqttPubrelRcvd()));
			attrList.add(AttributeId.mqttPubcompPacketsSent, new Long(mqtt.getMqttPubcompSent()));
			attrList.add(AttributeId.mqttSubscribePacketsRcvd, new Long(mqtt.getMqttSubscribeRcvd()));
			attrList.add(AttributeId.mqttSubackPacketsSent, new Long(mqtt.getMqttSubackSent()));
			// mqttFailureSent takes the SUBACK error count.
			attrList.add(AttributeId.mqttFailureSent, new Long(mqtt.getMqttSubackSentErr()));
			attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, new Long(mqtt.getMqttUnsubscribeRcvd()));
			attrList.add(AttributeId.mqttUnsubackPacketsSent, new Long(mqtt.getMqttUnsubackSent()));
			attrList.add(AttributeId.mqttPingreqPacketsRcvd, new Long(mqtt.getMqttPingreqRcvd()));
			attrList.add(AttributeId.mqttPingrespPacketsSent, new Long(mqtt.getMqttPingreqRcvd()));
			attrList.add(AttributeId.mqttDisconnectPacketsRcvd, new Long(mqtt.getMqttDisconnectSent()));
		} else {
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

		// The only point where retList changes. One record is appended, pairing the caller's
		// NameBinding and instance name with the collected attributes, so any exception earlier in
		// the method leaves retList as it was.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
}
