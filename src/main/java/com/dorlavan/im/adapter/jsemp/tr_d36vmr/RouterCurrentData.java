/*
 * Reads a router's global client statistics over SEMP and turns them into one flat attribute list
 * for a single managed object. A static metadata table declares the attributes the object offers.
 * getObject validates the requested instance name, sends one show-stats-client-detail request and
 * walks the reply down to the global stats element. It then maps each reported counter to an
 * attribute id, storing the shared null attribute value when an optional element is absent and
 * deriving some values by adding or subtracting reported counters. The finished list is wrapped
 * with the name binding and requested instance and appended to the caller's result list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.MqttConnectionStats;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.SolStatsType;

/**
 * The superclass CurrentData resolves to the class in this package, while the interface with the
 * same simple name is written out in full so the two names do not clash. Instances declare no
 * fields of their own, so all per-request state lives in locals of getObject and the only shared
 * state is the static Meta table.
 */
public class RouterCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
	/**
	 * Built once, when the class is initialized, by calling InitializeMeta. The same table object
	 * is then handed out by getMetadata to every instance, so any change made to it is seen by all
	 * of them.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Creates a fresh metadata table and registers one attribute id per newAttributeMetadata call.
	 * It is private and is only called from the Meta initializer, so it runs once per class load.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata Meta = new ManagedObjectMetadata();
 
		// set intrinsic attributes of this interface
		Meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		
		// Every counter from here to the end of the method is registered with the single argument
		// 2. getObject adds a value under each of these counter ids, either taken from the reply
		// or set to the null value.
		Meta.add(newAttributeMetadata(AttributeId.totalClients, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnected, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedNoCompress, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedCompress, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSsl, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSmf, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedWeb, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedRest, 2)); 
        // getObject takes this count from an optional per-service element of the reply and stores
        // null when that element is absent.
        Meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedMQTT, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.loginMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.loginMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.updateMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.updateMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.kaMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.kaMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.assuredCtrlRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.assuredCtrlSent, 2)); 
        // The add and remove subscription totals registered here are not read directly from the
        // reply. getObject computes each one as the plain client count plus the
        // subscription-manager count, when the latter is present.
        Meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientAddsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientAddsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.alreadyExistMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.notEnoughSpaceMgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.maxExceedMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.parseErrOnAddMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientRemovesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientRemovesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.notFoundMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.parseErrOnRemoveMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribeACL, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribePermission, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.unsubscribeClientNotFound, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientDataMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientDataMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.persistentMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.persistentMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.directMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.directMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.largeMsgsRecvd, 2)); 
        // The large and DTO message counters are registered on the received side only, matching
        // getObject, which reads them from the reply without a presence check.
        Meta.add(newAttributeMetadata(AttributeId.dtoMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientDataBytesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.clientDataBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.persistentBytesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.persistentBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.directBytesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.directBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent, 2)); 
        // The four message rates come from reply elements read unconditionally. The four byte
        // rates after them may each be null on their own when their elements are missing.
        Meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2)); 
        // Duplicate-client denials are always read from the reply, while the authorization and
        // connect-ACL denials that follow are optional.
        Meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.deniedClientConnectACL, 2)); 
        // The compression ids from here through the per-minute uncompressed rates are filled
        // together from one optional zip stats element. They are therefore either all reported or
        // all null.
        Meta.add(newAttributeMetadata(AttributeId.inCompressedBytes, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egCompressedBytes, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inCompressRatio, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egCompressRatio, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inCurCompressRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egCurCompressRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inCurUncompressRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egCurUncompressRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inAvgCompressRatePerMin, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egAvgCompressRatePerMin, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inAvgUncompressRatePerMin, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egAvgUncompressRatePerMin, 2)); 
        // The SSL byte and rate ids are filled as one group from the optional SSL stats element,
        // and are all null when it is absent.
        Meta.add(newAttributeMetadata(AttributeId.inSslBytes, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egSslBytes, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inCurSslRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egCurSslRatePerSec, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inAvgSslRatePerMin, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egAvgSslRatePerMin, 2)); 
        // The ingress discard ids are read from the ingress discards child of the stats element,
        // which getObject does not test for presence. Some of its children are optional and
        // checked one by one.
        Meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdTopicParseErr, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdParseErr, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdMsgTooBig, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdWebTransportParseErr, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.deniedPublishTopicACL, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpool, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpoolCongestn, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.inDscrdMessagePromotionCongestion, 2)); 
        // The egress discard ids come from the egress discards child, with its total and
        // transmit-congestion counts read directly and the rest checked with isSet.
        Meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.egDscrdClientNotConnected, 2)); 
        // These web transport and TCP ids first get null values in getObject, and are then set
        // again from the aggregated connection stats when that element exists.
        Meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.webTransportSessionIdInvalidRcvd, 2)); 
        // The HTTP POST ids are filled together from the optional REST connection statistics
        // element, and are all null when it is missing.
        Meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesRecvd, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesSent, 2)); 
        Meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd, 2)); 

		// Handed back to the Meta initializer, which becomes the only holder of this table.
		return Meta;
	}
	
	/**
	 * Returns the shared static table itself rather than a copy, so every instance reports the
	 * same metadata object.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Passes the protocol adapter to the superclass. getObject later sends its request through
	 * m_protocolAdapter, a field inherited from that superclass rather than declared here.
	 */
	public RouterCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	/**
	 * Adds one entry with the router's current client statistics to retList. The steps run in a
	 * fixed order: validate the instance name, send one SEMP request, navigate the reply to the
	 * global stats, then add attributes group by group. Exceptions from any step propagate, and
	 * retList is only touched at the very end, so a failure part way leaves it unchanged.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    // Runs before the request document is built, so if validation throws, no SEMP request is
	    // sent.
	    validateDefaultDN(request.getManagedObjectInstance(), nb);

		// Collects every attribute for the single result. Some ids are added twice below, first as
		// a null placeholder and then again with a reported value.
		AttributeList attrList = new AttributeList();
	    		
	    // The empty request document comes from IM_SEMPProtocolTRAdapterd36vmr in this package and
	    // has the imported sempSchemaTrD36vmr RpcDocument type, the same schema used to read the
	    // reply.
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// Builds the request as nested rpc, show, stats, client and detail elements. The reply is
		// read back along the matching show, stats and client path.
		document.addNewRpc().addNewShow().addNewStats().addNewClient().addNewDetail();
		
		// The returned response carries the reply document that all attributes below are read
		// from. An IMException thrown here propagates before anything is added to retList.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		// The document is cast to the reply type of the same schema, so a response holding any
		// other document type raises ClassCastException at this point.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// Walks rpc-reply, rpc, show, stats, client, global and stats without testing any step, so
		// the reply must contain that whole path. Every attribute below is read from this one
		// stats element or its children.
		SolStatsType stats = replyDocument.getRpcReply().getRpc().getShow().getStats().getClient().getGlobal().getStats(); 
			
		// Optional reply elements are tested with isSet before being read. When an element is
		// absent, the shared NullAttributeValue.onlyInstance is stored instead, so the id still
		// appears in the list; the same pattern repeats for each optional value below.
		if (stats.isSetTotalClients()) {
		  attrList.add(AttributeId.totalClients, new Long(stats.getTotalClients()));
		} else {
		  attrList.add(AttributeId.totalClients, NullAttributeValue.onlyInstance);
    }
    // Read with no presence check, and read again below as the base from which the non-compressed
    // and non-SSL counts are derived.
    attrList.add(AttributeId.totalClientsConnected, new Long(stats.getTotalClientsConnected()));
    // Only the compressed count is reported, so the non-compressed count is derived as connected
    // minus compressed. For example, 10 connected and 4 with compression gives 6. Both ids become
    // null together when the compressed element is missing.
    if (stats.isSetTotalClientsConnectedWithCompression()) {
      attrList.add(AttributeId.totalClientsConnectedCompress, new Long(stats.getTotalClientsConnectedWithCompression()));
      attrList.add(AttributeId.totalClientsConnectedNoCompress, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithCompression()));
    } else {
      attrList.add(AttributeId.totalClientsConnectedCompress, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.totalClientsConnectedNoCompress, NullAttributeValue.onlyInstance);
    }
    // Same derivation for SSL: with 10 connected and 3 over SSL, totalClientsConnectedNonSsl is 10
    // - 3 = 7. Both ids are null when the SSL count is absent.
    if (stats.isSetTotalClientsConnectedWithSsl()) {
      attrList.add(AttributeId.totalClientsConnectedSsl, new Long(stats.getTotalClientsConnectedWithSsl()));
      attrList.add(AttributeId.totalClientsConnectedNonSsl, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithSsl()));
    } else {
      attrList.add(AttributeId.totalClientsConnectedSsl, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.totalClientsConnectedNonSsl, NullAttributeValue.onlyInstance);
    }
    // The per-service counts in this and the next three blocks are passed as the getter returns
    // them, not wrapped in new Long as most counters in this method are.
    if (stats.isSetTotalClientsConnectedServiceSmf()) {
      attrList.add(AttributeId.totalClientsConnectedSmf, stats.getTotalClientsConnectedServiceSmf());
    } else {
      attrList.add(AttributeId.totalClientsConnectedSmf, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedServiceWeb()) {
      attrList.add(AttributeId.totalClientsConnectedWeb, stats.getTotalClientsConnectedServiceWeb());
    } else {
      attrList.add(AttributeId.totalClientsConnectedWeb, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedServiceRest()) {
      attrList.add(AttributeId.totalClientsConnectedRest, stats.getTotalClientsConnectedServiceRest());
    } else {
      attrList.add(AttributeId.totalClientsConnectedRest, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedServiceMqtt()) {
        attrList.add(AttributeId.totalClientsConnectedMQTT, stats.getTotalClientsConnectedServiceMqtt());
      } else {
        attrList.add(AttributeId.totalClientsConnectedMQTT, NullAttributeValue.onlyInstance);
    }
	// The control, login, update and keepalive counters are read with no isSet check, so the reply
	// is treated as always carrying them.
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
	// The assured-control counters are optional and checked separately, so one direction can be
	// null while the other holds a value.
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
	// The plain client add counts are stored as reported, and the same values also seed the
	// running totals declared just below.
	attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
	attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));
	// The running totals start from the client add counts and gain the subscription-manager counts
	// only when those elements are set. They are stored only after both checks have run.
	long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived(); 
    long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
    // With 100 client adds and 20 manager adds received, addSubscrptnMsgsRecvd becomes 120. If the
    // manager element is missing, subscrptnMgrAddsRecvd is null and the total stays at 100.
    if (stats.isSetAddSubscriptionManagerMsgsReceived()) {
      attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
      addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
	} else {
	  attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
	}
    if (stats.isSetAddSubscriptionManagerMsgsSent()) {
      attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
      addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();      
    } else {
      attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
    }
    // Added only here, after both manager checks, so each total already includes whichever manager
    // counts were present.
    attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
    attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));
	// The error replies sent for add requests, and the subscribe topic ACL denials, are read
	// without presence checks.
	attrList.add(AttributeId.alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
	attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
	attrList.add(AttributeId.maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
	attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));
	attrList.add(AttributeId.deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));
	// The permission and client-not-found counters for subscribe are optional, and each is null on
	// its own when absent.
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

	// The remove totals follow the same rule as the add totals: client counts plus
	// subscription-manager counts when present.
	long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
	long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();
	
	attrList.add(AttributeId.clientRemovesRecvd, new Long(stats.getRemoveSubscriptionMsgsReceived()));
	attrList.add(AttributeId.clientRemovesSent, new Long(stats.getRemoveSubscriptionMsgsSent()));

	// For example, 50 client removes plus 5 manager removes received gives
	// removeSubscrptnMsgsRecvd = 55. Without the manager element, the total is 50 and
	// subscrptnMgrRemovesRecvd is null.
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

    // Stored after both manager checks, so the totals reflect whichever manager counts were added
    // above.
    attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
    attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));		

    attrList.add(AttributeId.notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
	attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));
	// Unlike the subscribe-side ACL counter, which is read unconditionally, the unsubscribe ACL
	// counter is optional here.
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
    // The message and byte counters split by persistent, non-persistent and direct delivery, the
    // overall totals and the four message rates are all read unconditionally.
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
	// Each byte-rate element is checked on its own, so any subset of the four byte rates can be
	// null while the rest hold values.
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
		// Duplicate-client denials are read directly, while the authorization-failure and
		// connect-ACL denials below are optional.
		attrList.add(AttributeId.deniedDuplicateClients, new Long(stats.getDeniedDuplicateClients()));
    if (stats.isSetDeniedAuthorizationFailed()) {
      attrList.add(AttributeId.deniedLoginAuthorizationFailure, new Long(stats.getDeniedAuthorizationFailed()));
    } else {
      attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetDeniedClientConnectAcl()) {
      attrList.add(AttributeId.deniedClientConnectACL, new Long(stats.getDeniedClientConnectAcl()));
    } else {
      attrList.add(AttributeId.deniedClientConnectACL, NullAttributeValue.onlyInstance);
    }
    // getIngressDiscards is called afresh for each value and is never tested with isSet, so the
    // reply must carry that element. Its optional children are tested one at a time.
    attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
	attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
	attrList.add(AttributeId.inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
	attrList.add(AttributeId.inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
	attrList.add(AttributeId.inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
	attrList.add(AttributeId.inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
	// The web parse error count is passed as the getter returns it, without the Long wrapper used
	// by the ingress counters around it.
	if (stats.getIngressDiscards().isSetWebParseError()) {
      attrList.add(AttributeId.inDscrdWebTransportParseErr, stats.getIngressDiscards().getWebParseError());
	} else {
	  attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
	}
	attrList.add(AttributeId.deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));
	// The spool, spool-congestion and promotion-congestion ingress discards are each optional and
	// become null independently.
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
	// The egress discards child is likewise read without a presence check. Its total and
	// transmit-congestion counts are required, and the rest are checked one by one.
	attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
	attrList.add(AttributeId.egDscrdCongestn, new Long(stats.getEgressDiscards().getTransmitCongestion()));
	if (stats.getEgressDiscards().isSetCompressionCongestion()) {
      attrList.add(AttributeId.egDscrdCompressionCongestn, new Long(stats.getEgressDiscards().getCompressionCongestion()));
	} else {
	  attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
	}
	if (stats.getEgressDiscards().isSetMessageSpoolCongestion()) {
      attrList.add(AttributeId.egDscrdMsgSpoolCongestn, new Long(stats.getEgressDiscards().getMessageSpoolCongestion()));
	} else {
	  attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
	}
	if (stats.getEgressDiscards().isSetMsgSpoolEgressDiscards()) {
      attrList.add(AttributeId.egDscrdMsgSpool, new Long(stats.getEgressDiscards().getMsgSpoolEgressDiscards()));
	} else {
	  attrList.add(AttributeId.egDscrdMsgSpool, NullAttributeValue.onlyInstance);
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
	// The last optional egress counter. After this block every egress discard id has either a
	// value or the null value.
	if (stats.getEgressDiscards().isSetClientNotConnected()) {
      attrList.add(AttributeId.egDscrdClientNotConnected, new Long(stats.getEgressDiscards().getClientNotConnected()));
	} else {
	  attrList.add(AttributeId.egDscrdClientNotConnected, NullAttributeValue.onlyInstance);
	}

   // These ids get null entries first. The aggregated block below adds them again with reported
   // values, so when that element is absent each id still has its null entry.
   attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
   attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
   attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
   attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
   attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
   attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
   attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
   attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, NullAttributeValue.onlyInstance);
	 
   // When the aggregated element is present, its seven counters are read with no further checks.
   // The invalid-session-id count is added again only if its own child is set; otherwise it keeps
   // just the null entry from above.
   if (stats.isSetAggregatedConnectionStats()) {
       attrList.add(AttributeId.webTransportMsgsRcvd,stats.getAggregatedConnectionStats().getWebTransportMsgsRcvd());
       attrList.add(AttributeId.webTransportMsgsSent,stats.getAggregatedConnectionStats().getWebTransportMsgsSent());
       attrList.add(AttributeId.webTransportBytesRcvd,stats.getAggregatedConnectionStats().getWebTransportBytesRcvd());
       attrList.add(AttributeId.webTransportBytesSent,stats.getAggregatedConnectionStats().getWebTransportBytesSent());
       attrList.add(AttributeId.tcpReceivedOoORcvd,stats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd());
       attrList.add(AttributeId.tcpFastRetransmitSent,stats.getAggregatedConnectionStats().getTcpFastRetransmitSent());
       attrList.add(AttributeId.tcpTimeoutRetransmitSent,stats.getAggregatedConnectionStats().getTcpTimedRetransmitSent());
       if (stats.getAggregatedConnectionStats().isSetWebTransportSessionIdInvalidRcvd()) {
           attrList.add(AttributeId.webTransportSessionIdInvalidRcvd,stats.getAggregatedConnectionStats().getWebTransportSessionIdInvalidRcvd());
       }
   }
       
   // The compression counters work as one group: either the zip stats element is present and all
   // fourteen are read from it, or all fourteen are stored as null.
   if (stats.isSetZipStats()) {
       SolStatsType.ZipStats zipStats = stats.getZipStats();
       attrList.add(AttributeId.inCompressedBytes, zipStats.getIngressCompressedBytes());
       attrList.add(AttributeId.egCompressedBytes, zipStats.getEgressCompressedBytes());
       attrList.add(AttributeId.inUncompressedBytes, zipStats.getIngressUncompressedBytes());
       attrList.add(AttributeId.egUncompressedBytes, zipStats.getEgressUncompressedBytes());
       attrList.add(AttributeId.inCompressRatio, zipStats.getIngressCompressionRatio());
       attrList.add(AttributeId.egCompressRatio, zipStats.getEgressCompressionRatio());
       attrList.add(AttributeId.inCurCompressRatePerSec, zipStats.getCurrentIngressCompressedRatePerSecond());
       attrList.add(AttributeId.egCurCompressRatePerSec, zipStats.getCurrentEgressCompressedRatePerSecond());
       attrList.add(AttributeId.inCurUncompressRatePerSec, zipStats.getCurrentIngressUncompressedRatePerSecond());
       attrList.add(AttributeId.egCurUncompressRatePerSec,zipStats.getCurrentEgressUncompressedRatePerSecond());
       attrList.add(AttributeId.inAvgCompressRatePerMin, zipStats.getAverageIngressCompressedRatePerMinute());
       attrList.add(AttributeId.egAvgCompressRatePerMin, zipStats.getAverageEgressCompressedRatePerMinute());
       attrList.add(AttributeId.inAvgUncompressRatePerMin, zipStats.getAverageIngressUncompressedRatePerMinute());
       attrList.add(AttributeId.egAvgUncompressRatePerMin, zipStats.getAverageEgressUncompressedRatePerMinute());
       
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
       
   // The SSL counters behave the same way: six values read from the SSL stats element when it is
   // set, or six null values when it is not.
   if (stats.isSetSslStats()) {
        SolStatsType.SslStats sslStats = stats.getSslStats();

        attrList.add(AttributeId.inSslBytes, sslStats.getIngressSslBytes());
        attrList.add(AttributeId.egSslBytes, sslStats.getEgressSslBytes());
        attrList.add(AttributeId.inCurSslRatePerSec, sslStats.getCurrentIngressSslRatePerSecond());
        attrList.add(AttributeId.egCurSslRatePerSec, sslStats.getCurrentEgressSslRatePerSecond());
        attrList.add(AttributeId.inAvgSslRatePerMin, sslStats.getAverageIngressSslRatePerMinute());
        attrList.add(AttributeId.egAvgSslRatePerMin, sslStats.getAverageEgressSslRatePerMinute());

   } else {
    attrList.add(AttributeId.inSslBytes, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egSslBytes, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.inCurSslRatePerSec, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egCurSslRatePerSec, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.inAvgSslRatePerMin, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.egAvgSslRatePerMin, NullAttributeValue.onlyInstance);
   }

   // The HTTP POST counters are fourteen values from the REST statistics element, stored as
   // returned, with the fourteen matching null values in the else branch.
   if (stats.isSetRestConnectionStatistics()) {
       final SolStatsType.RestConnectionStatistics restStats = stats.getRestConnectionStatistics();
   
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

    // Null placeholders for the two manager counters. Each is added again with a value only when
    // managed subscriptions and its own child are set, and the two children are checked
    // independently.
    attrList.add(AttributeId.subscriptionManagerAdds, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptionManagerRemoves, NullAttributeValue.onlyInstance);
    if (stats.isSetManagedSubscriptions()) {
        SolStatsType.ManagedSubscriptions subStats = stats.getManagedSubscriptions();
        if (subStats.isSetAddBySubscriptionManager()) {
            attrList.add(AttributeId.subscriptionManagerAdds, subStats.getAddBySubscriptionManager());
            }
        if (subStats.isSetRemoveBySubscriptionManager()) {
            attrList.add(AttributeId.subscriptionManagerRemoves, subStats.getRemoveBySubscriptionManager());
        }
    }
   
   // Several MQTT attributes are sums of reported counters, while the rest copy one reply value
   // each. When the element is absent, the same set of ids is stored as null.
   if (stats.isSetMqttConnectionStatistics()) {
         MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();
         attrList.add(AttributeId.mqttConnectPacketRcvd, mqttStats.getMqttConnectRcvd());
         // ConnAck sent is accepted plus refused. For example, 7 accepted and 1 refused gives 8,
         // and the two parts are also stored separately on the next two lines.
         attrList.add(AttributeId.mqttConnAckPacketsSent, mqttStats.getMqttConnackSent()+mqttStats.getMqttConnackSentErr());
         attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, mqttStats.getMqttConnackSent());
         attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, mqttStats.getMqttConnackSentErr());
         // Publish received sums QoS 0, 1 and 2, so 5 + 3 + 2 gives 10. The three parts are also
         // stored on their own below.
         attrList.add(AttributeId.mqttPublishPacketsRcvd, mqttStats.getMqttPublishRcvdQos0()+mqttStats.getMqttPublishRcvdQos1()+mqttStats.getMqttPublishRcvdQos2());
         // Publish sent sums QoS 0, QoS 1 and unformattable, with no QoS 2 term on the sent side.
         // These parts are also stored individually on the lines that follow.
         attrList.add(AttributeId.mqttPublishPacketsSent, mqttStats.getMqttPublishSentQos0()+mqttStats.getMqttPublishSentQos1()+mqttStats.getMqttPublishSentUnformattable());
         attrList.add(AttributeId.mqttQoS0Rcvd, mqttStats.getMqttPublishRcvdQos0());
         attrList.add(AttributeId.mqttQoS0Sent, mqttStats.getMqttPublishSentQos0());
         attrList.add(AttributeId.mqttQoS1Rcvd, mqttStats.getMqttPublishRcvdQos1());
         attrList.add(AttributeId.mqttQoS1Sent, mqttStats.getMqttPublishSentQos1());
         attrList.add(AttributeId.mqttQoS2Rcvd, mqttStats.getMqttPublishRcvdQos2());
         attrList.add(AttributeId.mqttUnformattableSent, mqttStats.getMqttPublishSentUnformattable());
        
         // The remaining MQTT packet attributes each take a single reply value with no arithmetic.
         attrList.add(AttributeId.mqttPubackPacketsRcvd, mqttStats.getMqttPubackRcvd());
         attrList.add(AttributeId.mqttPubackPacketsSent, mqttStats.getMqttPubackSent());
         
         attrList.add(AttributeId.mqttPubrecPacketsSent, mqttStats.getMqttPubrecSent());
         attrList.add(AttributeId.mqttPubrelPacketsRcvd, mqttStats.getMqttPubrelRcvd());
         
         attrList.add(AttributeId.mqttPubcompPacketsSent, mqttStats.getMqttPubcompSent());
         attrList.add(AttributeId.mqttSubscribePacketsRcvd, mqttStats.getMqttSubscribeRcvd());
         
         attrList.add(AttributeId.mqttSubackPacketsSent, mqttStats.getMqttSubackSent());
         attrList.add(AttributeId.mqttFailureSent, mqttStats.getMqttSubackSentErr());
         
         attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, mqttStats.getMqttUnsubscribeRcvd());
         
         attrList.add(AttributeId.mqttUnsubackPacketsSent, mqttStats.getMqttUnsubackSent());
         
         attrList.add(AttributeId.mqttPingreqPacketsRcvd, mqttStats.getMqttPingreqRcvd());
         
         attrList.add(AttributeId.mqttPingrespPacketsSent, mqttStats.getMqttPingreqRcvd());
         
         attrList.add(AttributeId.mqttDisconnectPacketsRcvd, mqttStats.getMqttDisconnectSent());
         
    } else {
        // This is the branch for a reply without MQTT connection statistics. Every id set in the
        // branch above gets the null value here, so the list holds the same MQTT ids either way.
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
	 
	// Appends one result built from the name binding, the requested instance and the filled
	// attribute list. retList belongs to the caller, and entries already in it are left in place.
	retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));

	}
}
