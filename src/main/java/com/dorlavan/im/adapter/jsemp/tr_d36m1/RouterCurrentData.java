/*
 * Publishes the global client statistics read over SEMP as one managed object. A static metadata
 * table is built once when the class loads and is what getMetadata returns. getObject first
 * validates the requested instance against the name binding. It then sends one
 * show-stats-client-detail request through the inherited protocol adapter and walks the reply down
 * to the global stats element. Each counter is copied into an AttributeList, and wherever an
 * optional element or field is absent the shared null attribute value is written instead, so most
 * ids carry either a real value or an explicit null. A few attributes are derived by sum or
 * subtraction, and the finished list is appended to the caller's result list as a single
 * ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.MqttConnectionStats;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.SolStatsType;

/**
 * Two types share the simple name CurrentData here: the class in this package that is extended,
 * and the interface in the common objects package that is implemented. Java cannot import both
 * under one simple name, so the interface is written fully qualified. The class overrides
 * getMetadata and getObject, and it adds a public static metadata table that every instance
 * shares.
 */
public class RouterCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

  /**
   * The attributes that belong to the RouterCurrentData managed object
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Method to initialize the attribute meta-data for RouterCurrentData
   * 
   * @return the Meta data object for the RouterCurrentData
   */
  private static ManagedObjectMetadata InitializeMeta() {
    // Runs once, from the initializer of the static Meta field, when the class is first loaded, so
    // the table is built a single time and every instance reads the same object. Each add
    // registers one attribute id through the inherited newAttributeMetadata helper. Entries are
    // grouped roughly the way getObject fills them: client connection totals, control traffic,
    // subscription adds and removes, data traffic, rates, denials, compression, SSL, discards, web
    // transport and TCP, and REST.
    ManagedObjectMetadata meta = new ManagedObjectMetadata();

    // The only entry built with the three-argument form, passing 0 and "0". Each counter below
    // passes the single value 2 instead. getObject never adds a value for this id to its attribute
    // list; the counters it fills are the ids that follow.
    meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
    // Connection totals. In getObject several of these are optional in the reply and are reported
    // as null when the matching element is absent, rather than being dropped from the list.
    meta.add(newAttributeMetadata(AttributeId.totalClients, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnected, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedNoCompress, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedCompress, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSsl, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSmf, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedWeb, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedRest, 2));
    meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedMQTT, 2));
    // Control-plane counters. getObject copies these straight from the reply, except the
    // assured-control pair, which it first tests with isSet.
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
    // The add and remove totals registered here are not read directly from the reply. getObject
    // computes each one as the client count plus the subscription-manager count when that count is
    // present.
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
    // Message rates and byte rates. In getObject the message-rate forms are read unconditionally,
    // while each byte-rate form is optional and can be null by itself.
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
    // Compression and SSL ids. getObject fills each group as a whole from one optional element, or
    // sets every id in the group to null when that element is missing.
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
    meta.add(newAttributeMetadata(AttributeId.inSslBytes, 2));
    meta.add(newAttributeMetadata(AttributeId.egSslBytes, 2));
    meta.add(newAttributeMetadata(AttributeId.inCurSslRatePerSec, 2));
    meta.add(newAttributeMetadata(AttributeId.egCurSslRatePerSec, 2));
    meta.add(newAttributeMetadata(AttributeId.inAvgSslRatePerMin, 2));
    meta.add(newAttributeMetadata(AttributeId.egAvgSslRatePerMin, 2));
    // Ingress and egress discard reasons, read from two nested discard elements of the stats
    // reply. The core counts are always copied; the rest are optional field by field.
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
    meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
    meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
    meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
    meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2));
    meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool, 2));
    meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2));
    meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2));
    meta.add(newAttributeMetadata(AttributeId.egDscrdClientNotConnected, 2));
    // Web transport and TCP counters, all taken from the optional aggregated connection stats
    // element. The last of them is optional again inside that element.
    meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd, 2));
    meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent, 2));
    meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd, 2));
    meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent, 2));
    meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd, 2));
    meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent, 2));
    meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent, 2));
    meta.add(newAttributeMetadata(AttributeId.webTransportSessionIdInvalidRcvd, 2));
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

    // The table is returned and stored in the static Meta field; nothing else adds to it
    // afterwards in the shown code.
    return meta;
  }

  /**
   * Constructor to create the managed object
   * @param protocolAdapter the SEMP protocol adapter
   */
  public RouterCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
    // Hands the adapter to the base class. getObject later sends its single SEMP request through
    // the inherited m_protocolAdapter field.
    super(protocolAdapter);
  }

  /**
   * Method to return the Meta data for the RouterCurrentData
   */
  @Override
  public ManagedObjectMetadata getMetadata() {
    // Returns the shared static table itself, not a copy. Any change a caller makes to the
    // returned object is therefore seen by every instance of this class.
    return Meta;
  }

  /**
   * Method to retrieve the RouterCurrentData managed object information using SEMP
   */
  @Override
  protected void getObject(
    IMGetRequest request, 
    NameBinding nb, 
    List<ManagedObjectDetails> retList
  ) throws IMException {

    // Verify that we were given the correct managed object
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    
    // Build up the attribute list for the managed object
    AttributeList attrList = new AttributeList();
    
    // Create a new document
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    // Builds the request body by chaining addNew calls. Each call creates a child element and
    // returns it, so rpc, show, stats, client and detail end up nested one inside the next in that
    // order. Only this one element path is requested, and every counter read below comes from the
    // single reply to it.
    document.addNewRpc().addNewShow().addNewStats().addNewClient().addNewDetail();

    // Request the client statistics
    SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    // The response document is cast to the reply type. Any other document type would raise a
    // ClassCastException at this point, before any attribute has been added.
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // Walks rpc-reply, rpc, show, stats, client, global and stats to the one element that carries
    // every counter used below. Only the global block is read; no per-client entries are taken
    // from the reply.
    SolStatsType stats = replyDocument.getRpcReply().getRpc().getShow().getStats().getClient().getGlobal().getStats();

    // Build up the attributes from the stats object
    if (stats.isSetTotalClients()) {
      // Optional reply elements are tested with isSet before they are read. An absent one becomes
      // NullAttributeValue.onlyInstance, so the attribute still appears in the list with an
      // explicit null instead of being left out. Present values are boxed as Long.
      attrList.add(AttributeId.totalClients, new Long(stats.getTotalClients()));
    }
    else {
      attrList.add(AttributeId.totalClients, NullAttributeValue.onlyInstance);
    }
    // Read without an isSet check, unlike totalClients. The same getter is also the base for the
    // compression and SSL splits that follow.
    attrList.add(AttributeId.totalClientsConnected, new Long(stats.getTotalClientsConnected()));
    if (stats.isSetTotalClientsConnectedWithCompression()) {
      attrList.add(AttributeId.totalClientsConnectedCompress, new Long(stats.getTotalClientsConnectedWithCompression()));
      // The non-compressed count is derived, not read: connected minus compressed. For example, 10
      // connected clients with 4 using compression gives 6. When the compression element is
      // absent, both halves of the split become null together, so one side is never left without
      // the other.
      attrList.add(AttributeId.totalClientsConnectedNoCompress, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithCompression()));
    }
    else {
      attrList.add(AttributeId.totalClientsConnectedCompress, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.totalClientsConnectedNoCompress, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedWithSsl()) {
      attrList.add(AttributeId.totalClientsConnectedSsl, new Long(stats.getTotalClientsConnectedWithSsl()));
      // The same split applied to SSL. For example, 10 connected clients with 3 over SSL gives 7
      // for the NonSsl id. Both ids go null together when the SSL count is absent.
      attrList.add(AttributeId.totalClientsConnectedNonSsl, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithSsl()));
    }
    else {
      attrList.add(AttributeId.totalClientsConnectedSsl, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.totalClientsConnectedNonSsl, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedServiceSmf()) {
      // The per-service connection counts for SMF, web, REST and MQTT are each optional. Each is
      // passed to the list as its getter returns it, without the explicit Long boxing used for the
      // totals above.
      attrList.add(AttributeId.totalClientsConnectedSmf, stats.getTotalClientsConnectedServiceSmf());
    }
    else {
      attrList.add(AttributeId.totalClientsConnectedSmf, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedServiceWeb()) {
      attrList.add(AttributeId.totalClientsConnectedWeb, stats.getTotalClientsConnectedServiceWeb());
    }
    else {
      attrList.add(AttributeId.totalClientsConnectedWeb, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedServiceRest()) {
      attrList.add(AttributeId.totalClientsConnectedRest, stats.getTotalClientsConnectedServiceRest());
    }
    else {
      attrList.add(AttributeId.totalClientsConnectedRest, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetTotalClientsConnectedServiceMqtt()) {
      attrList.add(AttributeId.totalClientsConnectedMQTT, stats.getTotalClientsConnectedServiceMqtt());
    }
    else {
      attrList.add(AttributeId.totalClientsConnectedMQTT, NullAttributeValue.onlyInstance);
    }
    // Control, login, update and keepalive message and byte counters have no isSet guard. They are
    // copied across one to one.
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
    if (stats.isSetAssuredCtrlMsgsReceived()) {
      attrList.add(AttributeId.assuredCtrlRecvd, new Long(stats.getAssuredCtrlMsgsReceived()));
    }
    else {
      attrList.add(AttributeId.assuredCtrlRecvd, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetAssuredCtrlMsgsSent()) {
      attrList.add(AttributeId.assuredCtrlSent, new Long(stats.getAssuredCtrlMsgsSent()));
    }
    else {
      attrList.add(AttributeId.assuredCtrlSent, NullAttributeValue.onlyInstance);
    }
    // The client-only add counts are stored under their own ids. They also seed the running totals
    // declared next, which the subscription-manager counts may then increase.
    attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
    attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));
    long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
    long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
    // Manager adds are folded into the total only when present. For example, 100 client adds
    // received plus 20 manager adds gives an addSubscrptnMsgsRecvd of 120. If the manager element
    // is missing, the total stays at 100 while subscrptnMgrAddsRecvd is null.
    if (stats.isSetAddSubscriptionManagerMsgsReceived()) {
      attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
      addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
    }
    else {
      attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetAddSubscriptionManagerMsgsSent()) {
      attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
      addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
    }
    else {
      attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
    }
    // The totals are written only after both optional branches have run, so they include any
    // manager counts. Adding them before those branches would report client-only figures under the
    // total ids.
    attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
    attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));
    // Add-failure reasons. The counts for already-existing, not-enough-space, max-exceeded and
    // parse-error replies, and the topic ACL denial, are read unconditionally. The permission and
    // client-not-found denials that follow are optional.
    attrList.add(AttributeId.alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
    attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
    attrList.add(AttributeId.maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
    attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));
    attrList.add(AttributeId.deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));
    if (stats.isSetDeniedSubscribePermission()) {
      attrList.add(AttributeId.deniedSubscribePermission, new Long(stats.getDeniedSubscribePermission()));
    }
    else {
      attrList.add(AttributeId.deniedSubscribePermission, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetSubscribeClientNotFound()) {
      attrList.add(AttributeId.subscribeClientNotFound, new Long(stats.getSubscribeClientNotFound()));
    }
    else {
      attrList.add(AttributeId.subscribeClientNotFound, NullAttributeValue.onlyInstance);
    }
    // Remove counts mirror the add logic. Client removes seed the totals and are also stored on
    // their own; manager removes are added in only when set.
    long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
    long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();
    attrList.add(AttributeId.clientRemovesRecvd, new Long(stats.getRemoveSubscriptionMsgsReceived()));
    attrList.add(AttributeId.clientRemovesSent, new Long(stats.getRemoveSubscriptionMsgsSent()));
    if (stats.isSetRemoveSubscriptionManagerMsgsReceived()) {
      attrList.add(AttributeId.subscrptnMgrRemovesRecvd, new Long(stats.getRemoveSubscriptionManagerMsgsReceived()));
      removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
    }
    else {
      attrList.add(AttributeId.subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetRemoveSubscriptionManagerMsgsSent()) {
      attrList.add(AttributeId.subscrptnMgrRemovesSent, new Long(stats.getRemoveSubscriptionManagerMsgsSent()));
      removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
    }
    else {
      attrList.add(AttributeId.subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance);
    }
    // The totals are again written after both manager branches. For example, 50 client removes
    // sent plus an absent manager count gives 50, and subscrptnMgrRemovesSent is null.
    attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
    attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));
    attrList.add(AttributeId.notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
    attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));
    // All three unsubscribe denial counters are optional here. The matching subscribe-side topic
    // ACL count above is not.
    if (stats.isSetDeniedUnsubscribeTopicAcl()) {
      attrList.add(AttributeId.deniedUnsubscribeACL, new Long(stats.getDeniedUnsubscribeTopicAcl()));
    }
    else {
      attrList.add(AttributeId.deniedUnsubscribeACL, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetDeniedUnsubscribePermission()) {
      attrList.add(AttributeId.deniedUnsubscribePermission, new Long(stats.getDeniedUnsubscribePermission()));
    }
    else {
      attrList.add(AttributeId.deniedUnsubscribePermission, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetUnsubscribeClientNotFound()) {
      attrList.add(AttributeId.unsubscribeClientNotFound, new Long(stats.getUnsubscribeClientNotFound()));
    }
    else {
      attrList.add(AttributeId.unsubscribeClientNotFound, NullAttributeValue.onlyInstance);
    }
    // Data-traffic messages and bytes, split into persistent, non-persistent and direct, are read
    // unconditionally. The total client message and byte counts are taken from the reply as given;
    // they are not summed from the parts here.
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
    // The four message rates are always present, while each of the four byte-rate counterparts
    // below is checked on its own. One byte rate can therefore be null while the others hold
    // values.
    attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
    attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
    attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
    attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));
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
    // The duplicate-client denial count is read directly. The authorization-failure and
    // connect-ACL denials are optional and fall back to null.
    attrList.add(AttributeId.deniedDuplicateClients, new Long(stats.getDeniedDuplicateClients()));
    if (stats.isSetDeniedAuthorizationFailed()) {
      attrList.add(AttributeId.deniedLoginAuthorizationFailure, new Long(stats.getDeniedAuthorizationFailed()));
    }
    else {
      attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
    }
    if (stats.isSetDeniedClientConnectAcl()) {
      attrList.add(AttributeId.deniedClientConnectACL, new Long(stats.getDeniedClientConnectAcl()));
    }
    else {
      attrList.add(AttributeId.deniedClientConnectACL, NullAttributeValue.onlyInstance);
    }
    // getIngressDiscards() is called again for every counter instead of being held in a local
    // variable. The total, no-match, topic-parse, parse, too-big and TTL counts have no isSet
    // guard; the web parse error and the spool and congestion counts are each optional.
    attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
    attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
    attrList.add(AttributeId.inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
    attrList.add(AttributeId.inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
    attrList.add(AttributeId.inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
    attrList.add(AttributeId.inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
    if (stats.getIngressDiscards().isSetWebParseError()) {
      // The web parse error count is passed as its getter returns it, without Long boxing, like
      // the per-service connection counts.
      attrList.add(AttributeId.inDscrdWebTransportParseErr, stats.getIngressDiscards().getWebParseError());
    }
    else {
      attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
    }
    attrList.add(AttributeId.deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));
    if (stats.getIngressDiscards().isSetMsgSpoolDiscards()) {
      attrList.add(AttributeId.inDscrdMsgSpool, new Long(stats.getIngressDiscards().getMsgSpoolDiscards()));
    }
    else {
      attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance);
    }
    if (stats.getIngressDiscards().isSetMessageSpoolCongestion()) {
      attrList.add(AttributeId.inDscrdMsgSpoolCongestn, new Long(stats.getIngressDiscards().getMessageSpoolCongestion()));
    }
    else {
      attrList.add(AttributeId.inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
    }
    if (stats.getIngressDiscards().isSetMessagePromotionCongestion()) {
      attrList.add(AttributeId.inDscrdMessagePromotionCongestion, new Long(stats.getIngressDiscards().getMessagePromotionCongestion()));
    }
    else {
      attrList.add(AttributeId.inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance);
    }
    
    // Egress discards follow the same shape as ingress. The total and transmit-congestion counts
    // are read directly, and each other reason is tested individually and set to null when
    // missing.
    attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
    attrList.add(AttributeId.egDscrdCongestn, new Long(stats.getEgressDiscards().getTransmitCongestion()));
    if (stats.getEgressDiscards().isSetCompressionCongestion()) {
      attrList.add(AttributeId.egDscrdCompressionCongestn, new Long(stats.getEgressDiscards().getCompressionCongestion()));
    }
    else {
      attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
    }
    if (stats.getEgressDiscards().isSetMessageSpoolCongestion()) {
      attrList.add(AttributeId.egDscrdMsgSpoolCongestn, new Long(stats.getEgressDiscards().getMessageSpoolCongestion()));
    }
    else {
      attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
    }
    if (stats.getEgressDiscards().isSetMsgSpoolEgressDiscards()) {
      attrList.add(AttributeId.egDscrdMsgSpool, new Long(stats.getEgressDiscards().getMsgSpoolEgressDiscards()));
    }
    else {
      attrList.add(AttributeId.egDscrdMsgSpool, NullAttributeValue.onlyInstance);
    }
    if (stats.getEgressDiscards().isSetMessageElided()) {
      attrList.add(AttributeId.egDscrdMsgsElided, new Long(stats.getEgressDiscards().getMessageElided()));
    }
    else {
      attrList.add(AttributeId.egDscrdMsgsElided, NullAttributeValue.onlyInstance);
    }
    if (stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()) {
      attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, new Long(stats.getEgressDiscards().getPayloadCouldNotBeFormatted()));
    }
    else {
      attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance);
    }
    if (stats.getEgressDiscards().isSetClientNotConnected()) {
      attrList.add(AttributeId.egDscrdClientNotConnected, new Long(stats.getEgressDiscards().getClientNotConnected()));
    }
    else {
      attrList.add(AttributeId.egDscrdClientNotConnected, NullAttributeValue.onlyInstance);
    }
    
    // Default these attributes to null; they are overwritten when the aggregated connection stats are present
    attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, NullAttributeValue.onlyInstance);
    // When the aggregated element is present, each id that was just given null is added a second
    // time with the real value. The session-id-invalid counter is a further optional field inside
    // that element. When it is absent, its id keeps only the null added above, even though the
    // other seven ids hold values.
    if (stats.isSetAggregatedConnectionStats()) {
      attrList.add(AttributeId.webTransportMsgsRcvd, stats.getAggregatedConnectionStats().getWebTransportMsgsRcvd());
      attrList.add(AttributeId.webTransportMsgsSent, stats.getAggregatedConnectionStats().getWebTransportMsgsSent());
      attrList.add(AttributeId.webTransportBytesRcvd, stats.getAggregatedConnectionStats().getWebTransportBytesRcvd());
      attrList.add(AttributeId.webTransportBytesSent, stats.getAggregatedConnectionStats().getWebTransportBytesSent());
      attrList.add(AttributeId.tcpReceivedOoORcvd, stats.getAggregatedConnectionStats().getTcpReceivedOutOfOrderRcvd());
      attrList.add(AttributeId.tcpFastRetransmitSent, stats.getAggregatedConnectionStats().getTcpFastRetransmitSent());
      attrList.add(AttributeId.tcpTimeoutRetransmitSent, stats.getAggregatedConnectionStats().getTcpTimedRetransmitSent());
      if (stats.getAggregatedConnectionStats().isSetWebTransportSessionIdInvalidRcvd()) {
        attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, stats.getAggregatedConnectionStats().getWebTransportSessionIdInvalidRcvd());
      }
    }
    
    // Compression statistics
    if (stats.isSetZipStats()) {
      // All or nothing: when the compression element is present, all fourteen of its fields are
      // read without further checks. Otherwise each of the fourteen ids gets null, so the same ids
      // are listed in either case.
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
      attrList.add(AttributeId.egCurUncompressRatePerSec, zipStats.getCurrentEgressUncompressedRatePerSecond());
      attrList.add(AttributeId.inAvgCompressRatePerMin, zipStats.getAverageIngressCompressedRatePerMinute());
      attrList.add(AttributeId.egAvgCompressRatePerMin, zipStats.getAverageEgressCompressedRatePerMinute());
      attrList.add(AttributeId.inAvgUncompressRatePerMin, zipStats.getAverageIngressUncompressedRatePerMinute());
      attrList.add(AttributeId.egAvgUncompressRatePerMin, zipStats.getAverageEgressUncompressedRatePerMinute());
    }
    else {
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

    // SSL statistics
    if (stats.isSetSslStats()) {
      // The same pattern for SSL with six ids: byte counts, current per-second rates and
      // per-minute averages for ingress and egress, all taken from one optional element.
      SolStatsType.SslStats sslStats = stats.getSslStats();
    
      attrList.add(AttributeId.inSslBytes, sslStats.getIngressSslBytes());
      attrList.add(AttributeId.egSslBytes, sslStats.getEgressSslBytes());
      attrList.add(AttributeId.inCurSslRatePerSec, sslStats.getCurrentIngressSslRatePerSecond());
      attrList.add(AttributeId.egCurSslRatePerSec, sslStats.getCurrentEgressSslRatePerSecond());
      attrList.add(AttributeId.inAvgSslRatePerMin, sslStats.getAverageIngressSslRatePerMinute());
      attrList.add(AttributeId.egAvgSslRatePerMin, sslStats.getAverageEgressSslRatePerMinute());
    }
    else {
      attrList.add(AttributeId.inSslBytes, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.egSslBytes, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.inCurSslRatePerSec, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.egCurSslRatePerSec, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.inAvgSslRatePerMin, NullAttributeValue.onlyInstance);
      attrList.add(AttributeId.egAvgSslRatePerMin, NullAttributeValue.onlyInstance);
    }

    // REST
    if (stats.isSetRestConnectionStatistics()) {
      // REST connection statistics follow the same pattern with fourteen ids covering HTTP POST
      // request and response messages, success, error and timeout outcomes, and bytes in each
      // direction.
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
    }
    else {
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

    // Both subscription-manager ids start as null. Each one is re-added with a value only when the
    // managed-subscriptions element and that id's own field are both set, so either id can remain
    // null independently of the other.
    attrList.add(AttributeId.subscriptionManagerAdds, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.subscriptionManagerRemoves, NullAttributeValue.onlyInstance);
    if (stats.isSetManagedSubscriptions()) {
      SolStatsType.ManagedSubscriptions subStats = stats.getManagedSubscriptions();
      
      if ( subStats.isSetAddBySubscriptionManager() ) {
        attrList.add(AttributeId.subscriptionManagerAdds, subStats.getAddBySubscriptionManager());
      }
      if ( subStats.isSetRemoveBySubscriptionManager() ) {
        attrList.add(AttributeId.subscriptionManagerRemoves, subStats.getRemoveBySubscriptionManager());
      }
    }
    
    // MQTT connection statistics
    if ( stats.isSetMqttConnectionStatistics()) {
    	// MQTT packet counters come from one optional element. Several of them are sums of finer
    	// counters that are also reported on their own.
    	MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();
    	
    	attrList.add(AttributeId.mqttConnectPacketRcvd, mqttStats.getMqttConnectRcvd());
    	// Total CONNACKs are accepted plus refused. For example, 7 accepted and 3 refused give 10,
    	// and the two parts are also stored under their own ids.
    	attrList.add(AttributeId.mqttConnAckPacketsSent, mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr());
    	attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, mqttStats.getMqttConnackSent());
    	attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, mqttStats.getMqttConnackSentErr());
    	// Received publishes are the sum of the QoS 0, 1 and 2 counts; for example, 5 + 2 + 1
    	// gives 8.
    	attrList.add(AttributeId.mqttPublishPacketsRcvd, mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2());
    	// Sent publishes are the sum of the QoS 0, QoS 1 and unformattable counts. Each of those
    	// three parts is also added individually below.
    	attrList.add(AttributeId.mqttPublishPacketsSent, mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable());
    	attrList.add(AttributeId.mqttQoS0Rcvd, mqttStats.getMqttPublishRcvdQos0());
    	attrList.add(AttributeId.mqttQoS0Sent, mqttStats.getMqttPublishSentQos0());
    	attrList.add(AttributeId.mqttQoS1Rcvd, mqttStats.getMqttPublishRcvdQos1());
    	attrList.add(AttributeId.mqttQoS1Sent, mqttStats.getMqttPublishSentQos1());
    	attrList.add(AttributeId.mqttQoS2Rcvd, mqttStats.getMqttPublishRcvdQos2());
    	attrList.add(AttributeId.mqttUnformattableSent, mqttStats.getMqttPublishSentUnformattable());
    	attrList.add(AttributeId.mqttPubackPacketsRcvd, mqttStats.getMqttPubackRcvd());
    	attrList.add(AttributeId.mqttPubackPacketsSent, mqttStats.getMqttPubackSent());
    	attrList.add(AttributeId.mqttPubrecPacketsSent, mqttStats.getMqttPubrecSent());
    	attrList.add(AttributeId.mqttPubrelPacketsRcvd, mqttStats.getMqttPubrelRcvd());
    	attrList.add(AttributeId.mqttPubcompPacketsSent, mqttStats.getMqttPubcompSent());
    	attrList.add(AttributeId.mqttSubscribePacketsRcvd, mqttStats.getMqttSubscribeRcvd());
    	attrList.add(AttributeId.mqttSubackPacketsSent, mqttStats.getMqttSubackSent());
    	// The failure id takes the SUBACK error count, kept separate from the plain SUBACK count
    	// on the line above.
    	attrList.add(AttributeId.mqttFailureSent, mqttStats.getMqttSubackSentErr());
    	attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, mqttStats.getMqttUnsubscribeRcvd());
    	attrList.add(AttributeId.mqttUnsubackPacketsSent, mqttStats.getMqttUnsubackSent());
    	attrList.add(AttributeId.mqttPingreqPacketsRcvd, mqttStats.getMqttPingreqRcvd());
    	
    	attrList.add(AttributeId.mqttPingrespPacketsSent, mqttStats.getMqttPingreqRcvd());

    	attrList.add(AttributeId.mqttDisconnectPacketsRcvd, mqttStats.getMqttDisconnectSent());
    }
    else {
    	// Without the MQTT element, each of the 25 ids set in the branch above, derived sums
    	// included, is given null. The same id set therefore appears whichever branch runs.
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

    // Build up the managed object details
    retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
  }
}
