/*
 * Reads router-wide client statistics over SEMP and turns them into one flat attribute list for a
 * single current-data managed object. Meta is built once when the class loads and is handed out by
 * getMetadata. getObject validates the requested instance, builds a show stats client detail RPC
 * and sends it through the protocol adapter inherited from CurrentData. It then walks the reply
 * down to the global stats element and adds one attribute per counter, computing a few attributes
 * from other counters. Optional reply fields become NullAttributeValue entries rather than being
 * left out, and the finished list goes into the caller's retList as one ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.MqttConnectionStats;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.SolStatsType;

/**
 * Document 'router-currentData' object class
 */
public class RouterCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once, when the class is initialised, by InitializeMeta. Every RouterCurrentData
     * instance returns this same object from getMetadata, so a change to it is seen by all
     * instances. It is public and not final, so other code can read it directly or reassign it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    /**
     * Registers the attribute ids one after another into a fresh ManagedObjectMetadata. The
     * current data id comes first, then the client counters in groups that broadly follow the
     * blocks of getObject, and the REST statistics come last.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // currentDataId is the only entry registered with 0 as the second argument and a third,
        // string argument "0". Every counter below uses the two-argument form with 2.
        meta.add(newAttributeMetadata(AttributeId.currentDataId,0,"0"));
        meta.add(newAttributeMetadata(AttributeId.totalClients,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnected,2));
        // The reply has no field for this count. getObject derives it as connected clients minus
        // clients connected with compression, so it is null whenever the compression figure is
        // absent.
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedNoCompress,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedCompress,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSsl,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSmf,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedWeb,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedRest,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedMQTT,2));
        // The control, login, update and keepalive counters from here to kaMsgsSent are read in
        // getObject without any isSet check, so they always carry numbers.
        meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.loginMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.loginMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.updateMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.updateMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.kaMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.kaMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.assuredCtrlRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.assuredCtrlSent,2));
        // These two ids are not copied from one reply field. getObject adds the raw client add
        // counters to the subscription manager add counters when those are present.
        meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.clientAddsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.clientAddsSent,2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsSent,2));
        meta.add(newAttributeMetadata(AttributeId.alreadyExistMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.notEnoughSpaceMgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.maxExceedMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.parseErrOnAddMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL,2));
        meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission,2));
        meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound,2));
        meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.clientRemovesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.clientRemovesSent,2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesSent,2));
        meta.add(newAttributeMetadata(AttributeId.notFoundMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.parseErrOnRemoveMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribeACL,2));
        meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribePermission,2));
        meta.add(newAttributeMetadata(AttributeId.unsubscribeClientNotFound,2));
        meta.add(newAttributeMetadata(AttributeId.clientDataMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.clientDataMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.persistentMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.persistentMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.directMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.directMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.largeMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.dtoMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.clientDataBytesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.clientDataBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.persistentBytesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.persistentBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.directBytesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.directBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent,2));
        // Message rates and byte rates are separate ids. getObject reads the four message rates
        // unguarded but checks each byte rate separately, so only the byte rates can come back
        // null.
        meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients,2));
        meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure,2));
        meta.add(newAttributeMetadata(AttributeId.deniedClientConnectACL,2));
        // The ids from here through egAvgUncompressRatePerMin are filled together from one
        // optional zip stats group in the reply. They are therefore either all numbers or all
        // null.
        meta.add(newAttributeMetadata(AttributeId.inCompressedBytes,2));
        meta.add(newAttributeMetadata(AttributeId.egCompressedBytes,2));
        meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes,2));
        meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes,2));
        // Unlike the neighbouring counters, which are boxed as Long, getObject boxes the two
        // compression ratios as Float.
        meta.add(newAttributeMetadata(AttributeId.inCompressRatio,2));
        meta.add(newAttributeMetadata(AttributeId.egCompressRatio,2));
        meta.add(newAttributeMetadata(AttributeId.inCurCompressRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.egCurCompressRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.inCurUncompressRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.egCurUncompressRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.inAvgCompressRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.egAvgCompressRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.inAvgUncompressRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.egAvgUncompressRatePerMin,2));
        // The six SSL ids are filled as a group from an optional ssl stats element, so they too
        // are all present or all null.
        meta.add(newAttributeMetadata(AttributeId.inSslBytes,2));
        meta.add(newAttributeMetadata(AttributeId.egSslBytes,2));
        meta.add(newAttributeMetadata(AttributeId.inCurSslRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.egCurSslRatePerSec,2));
        meta.add(newAttributeMetadata(AttributeId.inAvgSslRatePerMin,2));
        meta.add(newAttributeMetadata(AttributeId.egAvgSslRatePerMin,2));
        // The ingress discard ids come from the reply's ingress discards element. The first six,
        // and deniedPublishTopicACL, are read without isSet checks; the rest are guarded one by
        // one.
        meta.add(newAttributeMetadata(AttributeId.inDscrdTotal,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTopicParseErr,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdParseErr,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgTooBig,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdWebTransportParseErr,2));
        meta.add(newAttributeMetadata(AttributeId.deniedPublishTopicACL,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpool,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpoolCongestn,2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMessagePromotionCongestion,2));
        // The egress discard total and the transmit congestion count are always numbers. Each
        // remaining egress discard id is guarded separately and may be null.
        meta.add(newAttributeMetadata(AttributeId.egDscrdTotal,2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn,2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn,2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn,2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool,2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided,2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted,2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdClientNotConnected,2));
        // These eight ids start as null in getObject and receive numbers only when the reply
        // carries aggregated connection stats.
        meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd,2));
        meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd,2));
        meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd,2));
        meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent,2));
        meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent,2));
        meta.add(newAttributeMetadata(AttributeId.webTransportSessionIdInvalidRcvd,2));

        /* REST statistics */
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent,2));
        // All fourteen REST ids are filled from one optional REST connection statistics element,
        // so they are either all numbers or all null.
        meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSent,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulSent,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsSuccessfulRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorSent,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutSent,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsClientServerErrorTimeoutRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesRecvd,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesSent,2));
        meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd,2));

        // Returned fully populated. Nothing in this class adds to it after class initialisation.
        return meta;
    }

    /**
     * Constructor
     */
    public RouterCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        // Passes the adapter up to the base class. This class declares no instance fields, so
        // m_protocolAdapter, which getObject sends through, is inherited state.
        super(protocolAdapter);
    }

    /**
     * Get object metadata
     * @return the object metadata
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        // Hands back the shared static Meta rather than a copy. The call costs nothing, and every
        // caller sees the same object.
        return Meta;
    }

    /**
     * Get object(s)
     * @param request
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	// Checks the requested instance against the name binding before any RPC is built. If the
    	// check rejects it by throwing, no SEMP request is sent and retList is left untouched.
    	validateDefaultDN(request.getManagedObjectInstance(), nb);
    	// Collects every attribute for the single object this method returns. It is filled in the
    	// order of the blocks below and passed to ManagedObjectDetails at the end.
    	AttributeList attrList = new AttributeList();
        // Starts the request from the d37 adapter's document factory, so the request is built from
        // the same sempSchemaTrD37 types that are used to read the reply.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // send the appropriate show stats client detail command document
        document.addNewRpc().addNewShow().addNewStats().addNewClient().addNewDetail();

        // Sends the RPC as a get through the inherited adapter and takes the reply straight from
        // the return value. The second argument is passed here as false.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        // The cast assumes the adapter returns an RpcReplyDocument. Any other document type would
        // throw ClassCastException here, before any attribute is added.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // Walks the reply through rpc-reply, rpc, show, stats, client and global down to the stats
        // element. The chain expects each of those elements to be present, and every counter below
        // is read from this one object.
        SolStatsType stats = replyDocument.getRpcReply().getRpc().getShow().getStats().getClient().getGlobal()
                .getStats();

        // This is the pattern used throughout. A field guarded by its isSet check gets either its
        // value or the shared NullAttributeValue.onlyInstance. Both branches add the id, so the
        // attribute is always in attrList and an absent field shows up as null instead of being
        // dropped.
        if (stats.isSetTotalClients()) {
            attrList.add(AttributeId.totalClients, new Long(stats.getTotalClients()));
        } else {
            attrList.add(AttributeId.totalClients, NullAttributeValue.onlyInstance);
        }
        // totalClientsConnected is read without an isSet check. It is also the value from which
        // both derived counts below are subtracted.
        attrList.add(AttributeId.totalClientsConnected, new Long(stats.getTotalClientsConnected()));
        if (stats.isSetTotalClientsConnectedWithCompression()) {
            attrList.add(AttributeId.totalClientsConnectedCompress, new Long(stats.getTotalClientsConnectedWithCompression()));
            // This count is derived, not read. For example, 10 connected clients of which 4 use
            // compression gives totalClientsConnectedNoCompress = 10 - 4 = 6.
            attrList.add(AttributeId.totalClientsConnectedNoCompress, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithCompression()));  //calculated
        } else {
            // The compressed count and the derived uncompressed count go null together, because
            // the subtraction needs the compressed figure.
            attrList.add(AttributeId.totalClientsConnectedCompress, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.totalClientsConnectedNoCompress, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetTotalClientsConnectedWithSsl()) {
            attrList.add(AttributeId.totalClientsConnectedSsl, new Long(stats.getTotalClientsConnectedWithSsl()));
            // The same derivation applies to SSL. For example, 10 connected clients with 7 on SSL
            // gives a non-SSL count of 10 - 7 = 3.
            attrList.add(AttributeId.totalClientsConnectedNonSsl, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithSsl()));  //calculated
        } else {
            attrList.add(AttributeId.totalClientsConnectedSsl, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.totalClientsConnectedNonSsl, NullAttributeValue.onlyInstance);
        }
        // The connected counts per service (SMF, web, REST and MQTT) are each optional and checked
        // on their own, so any mix of numbers and nulls can result.
        if (stats.isSetTotalClientsConnectedServiceSmf()) {
            attrList.add(AttributeId.totalClientsConnectedSmf, Long.valueOf(stats.getTotalClientsConnectedServiceSmf()));
        } else {
            attrList.add(AttributeId.totalClientsConnectedSmf, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetTotalClientsConnectedServiceWeb()) {
            attrList.add(AttributeId.totalClientsConnectedWeb, Long.valueOf(stats.getTotalClientsConnectedServiceWeb()));
        } else {
            attrList.add(AttributeId.totalClientsConnectedWeb, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetTotalClientsConnectedServiceRest()) {
            attrList.add(AttributeId.totalClientsConnectedRest, Long.valueOf(stats.getTotalClientsConnectedServiceRest()));
        } else {
            attrList.add(AttributeId.totalClientsConnectedRest, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetTotalClientsConnectedServiceMqtt()) {
            attrList.add(AttributeId.totalClientsConnectedMQTT, Long.valueOf(stats.getTotalClientsConnectedServiceMqtt()));
        } else {
            attrList.add(AttributeId.totalClientsConnectedMQTT, NullAttributeValue.onlyInstance);
        }

        // These control, login, update and keepalive counters have no isSet guard, so the code
        // treats them as always present in the reply.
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

        // The assured control counters are optional. Received and sent are checked separately, so
        // one can be null while the other has a value.
        if (stats.isSetAssuredCtrlMsgsReceived()) {
            attrList.add(AttributeId.assuredCtrlRecvd, new Long(stats.getAssuredCtrlMsgsReceived()));
        }  else {
            attrList.add(AttributeId.assuredCtrlRecvd, NullAttributeValue.onlyInstance);
        }
        if (stats.isSetAssuredCtrlMsgsSent()) {
            attrList.add(AttributeId.assuredCtrlSent, new Long(stats.getAssuredCtrlMsgsSent()));
        }  else {
            attrList.add(AttributeId.assuredCtrlSent, NullAttributeValue.onlyInstance);
        }

        // clientAddsRecvd and clientAddsSent take the raw add-subscription counters. The same raw
        // values also seed the totals computed next.
        attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
        attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));

        // totals are client adds plus subscription manager adds, when present
        long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
        // The totals are held in long locals so that manager adds can be accumulated before they
        // are written to attrList further down.
        long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
        // For example, 100 client adds received plus 20 received from the subscription manager
        // gives addSubscrptnMsgsRecvd = 120. If the manager field is unset, subscrptnMgrAddsRecvd
        // is null and the total stays at 100.
        if (stats.isSetAddSubscriptionManagerMsgsReceived()) {
            attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
            addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
        } else {
            attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
        }
        // The sent side follows the same rule independently. For example, 80 client adds sent plus
        // 5 manager adds sent gives a sent total of 85.
        if (stats.isSetAddSubscriptionManagerMsgsSent()) {
            attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
            addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
        } else {
            attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
        }
        // The totals are added only after both manager branches have run, so they include
        // whichever manager counters were present.
        attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
        attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));

        // The add-subscription response counters, and the subscribe ACL denial count below, are
        // read unguarded.
        attrList.add(AttributeId.alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
        attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
        attrList.add(AttributeId.maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
        attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));
        attrList.add(AttributeId.deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));

        // Permission denials and client-not-found results on subscribe are optional fields, each
        // null when the reply omits it.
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

        // totals are client removes plus subscription manager removes, when present
        long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
        // The remove totals start from the raw client remove counters, which are also reported on
        // their own as clientRemovesRecvd and clientRemovesSent.
        long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();

        attrList.add(AttributeId.clientRemovesRecvd, new Long(stats.getRemoveSubscriptionMsgsReceived()));
        attrList.add(AttributeId.clientRemovesSent, new Long(stats.getRemoveSubscriptionMsgsSent()));

        // For example, 40 client removes received plus 5 manager removes received gives
        // removeSubscrptnMsgsRecvd = 45. An unset manager field adds nothing and leaves
        // subscrptnMgrRemovesRecvd null.
        if (stats.isSetRemoveSubscriptionManagerMsgsReceived()) {
            attrList.add(AttributeId.subscrptnMgrRemovesRecvd, new Long(stats.getRemoveSubscriptionManagerMsgsReceived()));
            removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
        } else {
            attrList.add(AttributeId.subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance);
        }
        // The sent side is accumulated separately, so the received and sent totals can include
        // manager counts independently of each other.
        if (stats.isSetRemoveSubscriptionManagerMsgsSent()) {
            attrList.add(AttributeId.subscrptnMgrRemovesSent, new Long(stats.getRemoveSubscriptionManagerMsgsSent()));
            removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
        } else {
            attrList.add(AttributeId.subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance);
        }
        // As with adds, the totals are written after both manager branches, so both possible
        // contributions are included.
        attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
        attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));

        attrList.add(AttributeId.notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
        attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));

        // deniedSubscribeACL above is read unguarded, but its unsubscribe counterpart is optional
        // here and may be null.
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

        // The data message and byte counters by delivery type (persistent, non-persistent and
        // direct), plus the large and dto counts, are read unguarded. They are copied as reported;
        // nothing checks that the parts add up to the client data totals.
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

        // The client totals and message rates come straight from the reply. They are not summed
        // from the per-type counters above.
        attrList.add(AttributeId.totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
        attrList.add(AttributeId.totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
        attrList.add(AttributeId.totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
        attrList.add(AttributeId.totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
        attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
        attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
        attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
        attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));

        // byte rate attributes are optional
        if (stats.isSetCurrentIngressByteRatePerSecond()) {
            attrList.add(AttributeId.currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
        } else {
            attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
        }
        // Each of the four byte-rate fields is checked on its own, so current and average rates,
        // and ingress and egress, can differ in whether they are present.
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

        // deniedDuplicateClients is unguarded, while the authorization-failure and connect-ACL
        // denials that follow are optional.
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

        // getIngressDiscards() is called again for each counter rather than held in a local. These
        // unguarded reads assume the ingress discards element is present whenever stats is.
        attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
        attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
        attrList.add(AttributeId.inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
        attrList.add(AttributeId.inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
        attrList.add(AttributeId.inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
        attrList.add(AttributeId.inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
        // The optional ingress discard fields are checked on the same ingress discards element,
        // and each falls back to null independently.
        if (stats.getIngressDiscards().isSetWebParseError()) {
            attrList.add(AttributeId.inDscrdWebTransportParseErr, Long.valueOf(stats.getIngressDiscards().getWebParseError()));
        } else {
            attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
        }
        // The publish-topic ACL denial is read from the ingress discard group without a guard and
        // reported as deniedPublishTopicACL.
        attrList.add(AttributeId.deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));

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

        // The egress side follows the same layout. The total and transmit congestion are
        // unguarded, then each optional discard reason is checked separately.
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
        if (stats.getEgressDiscards().isSetClientNotConnected()) {
            attrList.add(AttributeId.egDscrdClientNotConnected, new Long(stats.getEgressDiscards().getClientNotConnected()));
        } else {
            attrList.add(AttributeId.egDscrdClientNotConnected, NullAttributeValue.onlyInstance);
        }

        // Sets the aggregated-connection ids to null first, so each id has an entry even when the
        // reply has no aggregated connection stats and the block below is skipped.
        attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, NullAttributeValue.onlyInstance);

        // overwrite with the aggregated connection stats when present
        if (stats.isSetAggregatedConnectionStats()) {
            // Inside the aggregated block, the first seven fields are read unguarded. Only the
            // session-id-invalid count has its own isSet check.
            attrList.add(AttributeId.webTransportMsgsRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsRcvd()));
            attrList.add(AttributeId.webTransportMsgsSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportMsgsSent()));
            attrList.add(AttributeId.webTransportBytesRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesRcvd()));
            attrList.add(AttributeId.webTransportBytesSent, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportBytesSent()));
            attrList.add(AttributeId.tcpReceivedOoORcvd, Long.valueOf(stats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd()));
            attrList.add(AttributeId.tcpFastRetransmitSent, Long.valueOf(stats.getAggregatedConnectionStats().getTcpFastRetransmitSent()));
            attrList.add(AttributeId.tcpTimeoutRetransmitSent, Long.valueOf(stats.getAggregatedConnectionStats().getTcpTimedRetransmitSent()));
            // If the aggregated group is present but this field is not, the null added above stays
            // the only entry for webTransportSessionIdInvalidRcvd.
            if (stats.getAggregatedConnectionStats().isSetWebTransportSessionIdInvalidRcvd()) {
                attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, Long.valueOf(stats.getAggregatedConnectionStats().getWebTransportSessionIdInvalidRcvd()));
            }
        }

        /* ZIP stats */
        if (stats.isSetZipStats()) {
            // The zip group is held in a local so the getter is not repeated. The group is treated
            // as one optional unit, so its fields are read without their own isSet checks.
            SolStatsType.ZipStats zipStats = stats.getZipStats();

            attrList.add(AttributeId.inCompressedBytes, Long.valueOf(zipStats.getIngressCompressedBytes()));
            attrList.add(AttributeId.egCompressedBytes, Long.valueOf(zipStats.getEgressCompressedBytes()));
            attrList.add(AttributeId.inUncompressedBytes, Long.valueOf(zipStats.getIngressUncompressedBytes()));
            attrList.add(AttributeId.egUncompressedBytes, Long.valueOf(zipStats.getEgressUncompressedBytes()));
            // The two ratios are boxed as Float; every other zip value in this block is boxed as
            // Long.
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
            // When the reply has no zip group, all fourteen compression ids are set to null
            // together, so a reader never sees a partial set.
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

        /* Ssl stats */
        if (stats.isSetSslStats()) {
            // The SSL group is handled the same way: when present it gives six Long values, and
            // when absent six nulls.
            SolStatsType.SslStats sslStats = stats.getSslStats();

            attrList.add(AttributeId.inSslBytes, Long.valueOf(sslStats.getIngressSslBytes()));
            attrList.add(AttributeId.egSslBytes, Long.valueOf(sslStats.getEgressSslBytes()));
            attrList.add(AttributeId.inCurSslRatePerSec, Long.valueOf(sslStats.getCurrentIngressSslRatePerSecond()));
            attrList.add(AttributeId.egCurSslRatePerSec, Long.valueOf(sslStats.getCurrentEgressSslRatePerSecond()));
            attrList.add(AttributeId.inAvgSslRatePerMin, Long.valueOf(sslStats.getAverageIngressSslRatePerMinute()));
            attrList.add(AttributeId.egAvgSslRatePerMin, Long.valueOf(sslStats.getAverageEgressSslRatePerMinute()));
        } else {
            attrList.add(AttributeId.inSslBytes, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egSslBytes, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inCurSslRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egCurSslRatePerSec, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inAvgSslRatePerMin, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egAvgSslRatePerMin, NullAttributeValue.onlyInstance);
        }

        /* REST stats */
        if (stats.isSetRestConnectionStatistics()) {
            // When the REST connection statistics element exists, the fourteen HTTP POST request
            // and response counters, messages and bytes, are copied one to one.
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
            // Without the REST element, all fourteen REST ids become null, matching the group
            // behaviour of the zip and SSL blocks.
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

        /* ManagedSubscriptions stats */
        attrList.add(AttributeId.subscriptionManagerAdds, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptionManagerRemoves, NullAttributeValue.onlyInstance);

        // The two managed-subscription ids received null defaults just above. Each field is
        // guarded separately, so a group with only one field set leaves the other id at null.
        if (stats.isSetManagedSubscriptions()) {
            SolStatsType.ManagedSubscriptions subStats = stats.getManagedSubscriptions();
            if (subStats.isSetAddBySubscriptionManager())
                attrList.add(AttributeId.subscriptionManagerAdds, Long.valueOf(subStats.getAddBySubscriptionManager()));
            if (subStats.isSetRemoveBySubscriptionManager())
                attrList.add(AttributeId.subscriptionManagerRemoves, Long.valueOf(subStats.getRemoveBySubscriptionManager()));
        }

        /* MQTT stats */
        if (stats.isSetMqttConnectionStatistics()) {
            // The MQTT counters come from a separate MqttConnectionStats object. Within it no
            // field is guarded individually, so the group's presence is the only check.
            MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();

            attrList.add(AttributeId.mqttConnectPacketRcvd, Long.valueOf(mqttStats.getMqttConnectRcvd()));
            // The CONNACK total is accepted plus refused. For example, 50 accepted and 3 refused
            // gives mqttConnAckPacketsSent = 53, and the two parts are also reported separately
            // below.
            attrList.add(AttributeId.mqttConnAckPacketsSent, Long.valueOf(mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr()));

            attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, Long.valueOf(mqttStats.getMqttConnackSent()));
            attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, Long.valueOf(mqttStats.getMqttConnackSentErr()));
            // The received PUBLISH total sums the three QoS levels. For example, 7 at QoS 0, 2 at
            // QoS 1 and 1 at QoS 2 gives mqttPublishPacketsRcvd = 10.
            attrList.add(AttributeId.mqttPublishPacketsRcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2()));
            // The sent PUBLISH total sums the QoS 0, QoS 1 and unformattable sends. For example, 5
            // + 4 + 1 gives mqttPublishPacketsSent = 10.
            attrList.add(AttributeId.mqttPublishPacketsSent, Long.valueOf(mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable()));
            // The per-QoS and unformattable counts are also reported individually, so each total
            // above can be checked against its parts.
            attrList.add(AttributeId.mqttQoS0Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0()));
            attrList.add(AttributeId.mqttQoS0Sent, Long.valueOf(mqttStats.getMqttPublishSentQos0()));
            attrList.add(AttributeId.mqttQoS1Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos1()));
            attrList.add(AttributeId.mqttQoS1Sent, Long.valueOf(mqttStats.getMqttPublishSentQos1()));
            attrList.add(AttributeId.mqttQoS2Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos2()));
            attrList.add(AttributeId.mqttUnformattableSent, Long.valueOf(mqttStats.getMqttPublishSentUnformattable()));

            // The acknowledgement, subscribe and unsubscribe packet counters are copied one to one
            // from the MQTT statistics.
            attrList.add(AttributeId.mqttPubackPacketsRcvd, Long.valueOf(mqttStats.getMqttPubackRcvd()));
            attrList.add(AttributeId.mqttPubackPacketsSent, Long.valueOf(mqttStats.getMqttPubackSent()));
            attrList.add(AttributeId.mqttPubrecPacketsSent, Long.valueOf(mqttStats.getMqttPubrecSent()));
            attrList.add(AttributeId.mqttPubrelPacketsRcvd, Long.valueOf(mqttStats.getMqttPubrelRcvd()));
            attrList.add(AttributeId.mqttPubcompPacketsSent, Long.valueOf(mqttStats.getMqttPubcompSent()));
            attrList.add(AttributeId.mqttSubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttSubscribeRcvd()));
            attrList.add(AttributeId.mqttSubackPacketsSent, Long.valueOf(mqttStats.getMqttSubackSent()));
            attrList.add(AttributeId.mqttFailureSent, Long.valueOf(mqttStats.getMqttSubackSentErr()));
            attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttUnsubscribeRcvd()));
            attrList.add(AttributeId.mqttUnsubackPacketsSent, Long.valueOf(mqttStats.getMqttUnsubackSent()));
            attrList.add(AttributeId.mqttPingreqPacketsRcvd, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
            attrList.add(AttributeId.mqttPingrespPacketsSent, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
            attrList.add(AttributeId.mqttDisconnectPacketsRcvd, Long.valueOf(mqttStats.getMqttDisconnectSent()));
        } else {
            // Without MQTT statistics, every MQTT id is null, including the derived CONNACK and
            // PUBLISH totals.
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

    	// Appends exactly one ManagedObjectDetails per call, made from the validated name binding,
    	// the requested instance and the full attribute list. retList belongs to the caller and is
    	// only appended to here.
    	retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }
}
