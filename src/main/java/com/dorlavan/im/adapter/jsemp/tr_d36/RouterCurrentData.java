/*
 * Reports a router's global client statistics as one managed object for a SEMP-based adapter. A
 * static metadata table is built once when the class loads and declares the attribute ids, and
 * getMetadata returns that same table to every instance. On a get, getObject checks the requested
 * instance name, sends a show stats client detail request through the protocol adapter held by the
 * CurrentData base, reads the global stats section of the reply, and copies each counter into an
 * AttributeList. Counters the reply may omit are tested first and recorded as a null attribute
 * value when absent, and a few attributes are derived by adding or subtracting reply fields. The
 * filled list is appended to the caller's result list as a single ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.MqttConnectionStats;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.SolStatsType;

/**
 * Extends the package's CurrentData base, which supplies the adapter plumbing, and also implements
 * the common CurrentData interface. The interface is written out in full because the simple name
 * CurrentData already means the superclass in this package. Instances declare no fields of their
 * own, so all per-request state lives in locals inside getObject and one instance can serve
 * repeated gets.
 */
public class RouterCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Shared by every instance and filled once during class initialization, because the
	 * initializer calls InitializeMeta before any constructor can run. The field is public and not
	 * final, so any code that reassigns it changes what getMetadata returns for all instances at
	 * once.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
    /**
     * Builds the metadata table with one add call per attribute, grouped by counter family in
     * roughly the order getObject fills them. The currentDataId entry alone uses the
     * three-argument form with 0 and "0"; every other entry passes 2. Entries are registered in
     * the order of the calls, so moving a line changes the table's order but not its contents.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
    	meta.add(newAttributeMetadata(AttributeId.totalClients, 2));
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnected, 2));
    	
    	// The compress and no-compress entries sit together here, but getObject reads only the
    	// compress count from the reply and forms no-compress by subtraction from the connected
    	// total.
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedNoCompress, 2));
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedCompress, 2));
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSsl, 2));
    	// Per-service connected counts; getObject fills each one independently, so any of them can
    	// be null while the others carry values.
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedSmf, 2));
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedWeb, 2));
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedRest, 2));
    	meta.add(newAttributeMetadata(AttributeId.totalClientsConnectedMQTT, 2));
    	
    	// Control, login, update and keepalive traffic counters, each registered as a received and
    	// sent pair.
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
    	
    	// The two rollup totals come first, ahead of their parts; getObject computes them as the
    	// per-client count plus the subscription-manager count when the latter is present.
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

    	// Subscribe denial counters; in getObject the ACL one is always read while the permission
    	// and client-not-found ones are optional.
    	meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound, 2)); 

    	// Remove counters mirror the add family above, including rollup totals that getObject
    	// builds the same way from client and manager parts.
    	meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsRecvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.clientRemovesRecvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.clientRemovesSent , 2)); 
    	
    	meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesRecvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.notFoundMsgsSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.parseErrOnRemoveMsgsSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribeACL, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribePermission, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.unsubscribeClientNotFound, 2)); 
    	
    	// Data message and byte counters split by delivery class, all read unconditionally in
    	// getObject.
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
    	
    	// Totals registered separately from the per-class counters; getObject takes them directly
    	// from the reply instead of summing the classes.
    	meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent, 2)); 

    	// Message rates are always present in getObject; the byte rates that follow are optional
    	// and can each be null.
    	meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2)); 

    	meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2)); 
    	
    	
    	// Login denial counters; only the duplicate-client one is read unconditionally.
    	meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.deniedClientConnectACL, 2)); 


    	// Compression and SSL families, which getObject fills as all-or-nothing groups depending
    	// on whether their reply sections exist.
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
    	// Ingress discard family, read from the reply's ingress discards section; publish topic
    	// ACL denials are registered within it because getObject reads them from that same
    	// section.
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
    	// Egress discard family, read from the reply's egress discards section, with only the
    	// total and transmit congestion always present.
    	meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2));
    	meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool, 2));
    	meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2));
    	meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2));
    	meta.add(newAttributeMetadata(AttributeId.egDscrdClientNotConnected, 2));
    	
    	// Aggregated connection counters; getObject first adds a null for each and adds real
    	// values only when the aggregated section is present.
    	meta.add(newAttributeMetadata(AttributeId.webTransportMsgsRcvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.webTransportMsgsSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.webTransportBytesRcvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.webTransportBytesSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.tcpReceivedOoORcvd, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.tcpFastRetransmitSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.tcpTimeoutRetransmitSent, 2)); 
    	meta.add(newAttributeMetadata(AttributeId.webTransportSessionIdInvalidRcvd, 2)); 
    	
    	// REST counters, filled as one group from the REST connection statistics section or left
    	// null together.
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
     * Returns the shared static table rather than a copy, so every caller sees the same object,
     * and additions made to it through add are visible to all instances.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

	/**
	 * Hands the adapter to the CurrentData base; getObject later sends its request through
	 * m_protocolAdapter, which this class reads but never assigns.
	 */
	public RouterCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}



	/**
	 * Answers a get for the router's single current-data object with one SEMP request per call and
	 * one ManagedObjectDetails appended to retList. The only write to retList is the final line,
	 * so a call that throws from validation, sendGet or any step before it adds nothing. Optional
	 * reply fields become NullAttributeValue.onlyInstance instead of being skipped, so most ids
	 * are present in the list whether or not the router reported them.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Runs before the request is built, so the instance named in the request is checked
		// against the name binding before the router is queried at all.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		// Collects every attribute for the one object; it is filled section by section and handed
		// to ManagedObjectDetails at the end.
		AttributeList attrList = new AttributeList();
		
		// Construct RPC request
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// Each addNew call creates a child of the element returned by the previous call, producing
		// the nested rpc, show, stats, client and detail elements of the command; the chain order
		// is the request itself, so reordering it builds a different command.
		rpcDoc
			.addNewRpc()
			.addNewShow()
			.addNewStats()
			.addNewClient().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc), false);
		// The cast expects the adapter to return a reply document of this schema; any other
		// document type fails here with a ClassCastException before any attribute is added.
		RpcReplyDocument rpcReplyDoc = (RpcReplyDocument)response.getDocument();
		
		
		// Walks the reply along the same show, stats, client path the request used, then into the
		// global section; every counter below is read from this one stats object or its
		// sub-sections.
		SolStatsType stats = rpcReplyDoc.getRpcReply().getRpc().getShow().getStats().getClient().getGlobal().getStats();
		
		// Pattern used throughout: an optional reply field is tested with its isSet method, and
		// when absent the attribute is still added holding the shared null value, so a consumer
		// can tell a field that was not reported from a zero count.
		if (stats.isSetTotalClients()) {
			attrList.add(AttributeId.totalClients, new Long(stats.getTotalClients()));
		}
		else {
			attrList.add(AttributeId.totalClients, NullAttributeValue.onlyInstance);
		}
		
		
		// Read without an isSet check, so it is always added with a number; the compression and
		// SSL splits below subtract from this same value.
		attrList.add(AttributeId.totalClientsConnected, new Long(stats.getTotalClientsConnected()));

		
		// No-compress is derived as connected minus connected with compression: 10 connected with
		// 3 compressed gives compress 3 and no-compress 7. When the compression count is absent
		// the difference cannot be formed, so both attributes become null together.
		if (stats.isSetTotalClientsConnectedWithCompression()) {
			attrList.add(AttributeId.totalClientsConnectedCompress, new Long(stats.getTotalClientsConnectedWithCompression()));
			attrList.add(AttributeId.totalClientsConnectedNoCompress, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithCompression()));
		}
		else {
			attrList.add(AttributeId.totalClientsConnectedCompress, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totalClientsConnectedNoCompress, NullAttributeValue.onlyInstance);
		}
		
		// Same split for SSL: 10 connected with 4 on SSL gives SSL 4 and non-SSL 6; when the SSL
		// count is missing both become null together.
		if (stats.isSetTotalClientsConnectedWithSsl()) {
			attrList.add(AttributeId.totalClientsConnectedSsl, new Long(stats.getTotalClientsConnectedWithSsl()));
			attrList.add(AttributeId.totalClientsConnectedNonSsl, new Long(stats.getTotalClientsConnected() - stats.getTotalClientsConnectedWithSsl()));
		}
		else {
			attrList.add(AttributeId.totalClientsConnectedSsl, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totalClientsConnectedNonSsl, NullAttributeValue.onlyInstance);
		}
		

		//Connected clients count by protocols
		
		if (stats.isSetTotalClientsConnectedServiceSmf()) {
			// Added without an explicit Long wrapper, unlike the counters above, so the stored
			// value is whatever the getter returns, boxed if primitive; the other per-service
			// counts below follow the same form.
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
		
		
		// Control, login, update and keepalive counters are read without isSet checks, so each is
		// always added with a value.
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


		// The two assured control counters are optional and checked one at a time, so either can
		// be null while the other has a value.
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

		
		////
		// Add
		////
		
		attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
		attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));
		
		// Running totals start from the client counts; each subscription-manager count is added to
		// them only when present.
		long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
		long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
		
		
		// When the manager count is present it is both reported and folded into the total: 120
		// client adds plus 30 manager adds gives an add total of 150. When absent, the manager
		// attribute is null but the total still holds the client count, 120.
		if (stats.isSetAddSubscriptionManagerMsgsReceived()) {
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
			addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
		}
		else {
			attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
		}		
		
		// Sent side follows the received side exactly, with its own isSet check, so one direction
		// can include manager adds while the other does not.
		if (stats.isSetAddSubscriptionManagerMsgsSent()) {
			attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
			addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();			
		}
		else {
			attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
		}		
		
		// as a rollup:

		attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
		// The rollups are added only after both manager checks, so each total counts exactly the
		// parts the reply supplied.
		attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));
		
		
		// Error replies to add requests and the subscribe ACL denial are read without isSet checks
		// and are always added with values.
		attrList.add(AttributeId.alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
		attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
		attrList.add(AttributeId.maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
		attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));

		attrList.add(AttributeId.deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));

		// Optional subscribe denial counters, each nulled independently of the other.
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
		
		
		
		////
		// Remove
		////
		
		long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
		// Remove totals follow the same scheme as adds: client counts seed them and manager counts
		// join only when present, so 50 client removes plus 5 manager removes gives 55, or 50 with
		// a null manager count.
		long removeMsgsSentTotal =  stats.getRemoveSubscriptionMsgsSent();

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
		
		// Added after both manager checks so the totals include exactly the parts the reply
		// supplied.
		attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
		attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));
		
		// Error counters for remove requests are always present in the reply as read here.
		attrList.add(AttributeId.notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
		attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));

		// Unlike the subscribe ACL denial above, which is read unconditionally, the unsubscribe
		// ACL denial is optional and can be null.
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
		
		

		// Data message and byte counters by delivery class are all read unconditionally; the
		// large-message and DTO counters have a received side only.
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
		
		
		// Totals come straight from the reply rather than being summed here, so nothing checks
		// them against the per-class counts above.
		attrList.add(AttributeId.totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
		attrList.add(AttributeId.totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
		attrList.add(AttributeId.totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
		attrList.add(AttributeId.totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
		
		
		// Message rates are read unconditionally; each byte rate that follows is optional and
		// becomes null on its own.
		attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
		attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
		attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
		attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));
		

		if (stats.isSetCurrentIngressByteRatePerSecond()) {
			attrList.add(AttributeId.currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
		} 
		else {
			attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
		}
		

		if (stats.isSetCurrentEgressByteRatePerSecond()) {
			attrList.add(AttributeId.currEgressByteRatePerSec, new Long(stats.getCurrentEgressByteRatePerSecond()));
		} 
		else {
			attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
		}

		if (stats.isSetAverageIngressByteRatePerMinute()) {
			attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(stats.getAverageIngressByteRatePerMinute()));
		} 
		else {
			attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
		}
		
		if (stats.isSetAverageEgressByteRatePerMinute()) {
			attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(stats.getAverageEgressByteRatePerMinute()));
		} 
		else {
			attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
		}
		

		////
		// denied Login errors
		////	
		
		attrList.add(AttributeId.deniedDuplicateClients, new Long(stats.getDeniedDuplicateClients()));
		
		// The authorization-failure and connect ACL denials are optional and checked separately,
		// unlike the duplicate-client denial just above.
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
		
		
		
		////
		// Discard counters
		////
		
		attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
		attrList.add(AttributeId.inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
		attrList.add(AttributeId.inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
		attrList.add(AttributeId.inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
		attrList.add(AttributeId.inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
		
		if (stats.getIngressDiscards().isSetWebParseError()) {
			// Stored without a Long wrapper, unlike its neighbours, so its value is whatever the
			// getter returns, boxed if primitive.
			attrList.add(AttributeId.inDscrdWebTransportParseErr, stats.getIngressDiscards().getWebParseError());
		}	
		else {
			attrList.add(AttributeId.inDscrdWebTransportParseErr, NullAttributeValue.onlyInstance);
		}
		
		
		// Recorded under a denied attribute although it is read from the ingress discard section,
		// and read without an isSet check.
		attrList.add(AttributeId.deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));
		
		// The three remaining ingress discard counters are optional and nulled one by one.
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

		
		////
		// Egress discard counters
		////
	
		attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
		// Egress discards follow the same scheme: the total and transmit congestion are always
		// read, and each remaining counter is optional on its own.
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

		// Null placeholders for the aggregated connection counters are added first, so these ids
		// are in the list even when the aggregated section is missing; the block below adds real
		// values for them when it is present.
		attrList.add(AttributeId.webTransportMsgsRcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesRcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpReceivedOoORcvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpFastRetransmitSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.tcpTimeoutRetransmitSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webTransportSessionIdInvalidRcvd, NullAttributeValue.onlyInstance);
		
		
		// Once the section exists, seven counters are read from it without further checks; the
		// session-id counter has its own isSet test, and when it is absent no second entry is
		// added for it, leaving only the placeholder.
		if (stats.isSetAggregatedConnectionStats())	
		{	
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
		
		
		// Compression statistics are all-or-nothing: the same fourteen ids are added from the
		// section when present or as null when absent, so the set of ids does not depend on the
		// reply.
		if (stats.isSetZipStats())	
		{		
			// Held in a local so each of the fourteen reads below uses the one section object;
			// values are added without Long wrappers.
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
		
		
		// SSL statistics follow the same all-or-nothing rule across six ids, taken from the
		// section or all null.
		if (stats.isSetSslStats())	
		{		
			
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
			
		
		
		// REST connection statistics cover fourteen ids, all taken from the section when it exists
		// or all added as null when it does not.
		if (stats.isSetRestConnectionStatistics())	
		{		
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
				
		// Placeholders for the subscription manager counters; each gets a value below only if the
		// managed subscriptions section and its own field are both present, otherwise the null
		// stays as its only entry.
		attrList.add(AttributeId.subscriptionManagerAdds, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscriptionManagerRemoves, NullAttributeValue.onlyInstance);		
		
		
		if (stats.isSetManagedSubscriptions())	
		{		
			SolStatsType.ManagedSubscriptions subStats = stats.getManagedSubscriptions();
			
			// The two fields are checked separately, so one can be added while the other keeps
			// only its placeholder.
			if (subStats.isSetAddBySubscriptionManager()) {
				attrList.add(AttributeId.subscriptionManagerAdds, subStats.getAddBySubscriptionManager());
			}
			
			if (subStats.isSetRemoveBySubscriptionManager()) {
				attrList.add(AttributeId.subscriptionManagerRemoves, subStats.getRemoveBySubscriptionManager());
			}
			
		}
			
			
		// Mqtt 
		if (stats.isSetMqttConnectionStatistics())	
		{	
			// Several MQTT attributes are derived by summing reply fields. CONNACK sent is
			// accepted plus refused, e.g. 40 + 2 = 42; PUBLISH received is QoS 0 + QoS 1 + QoS 2,
			// e.g. 100 + 20 + 5 = 125. The component counts are also reported on their own ids.
			MqttConnectionStats mqttStats = stats.getMqttConnectionStatistics();
			
			attrList.add(AttributeId.mqttConnectPacketRcvd, mqttStats.getMqttConnectRcvd());
			attrList.add(AttributeId.mqttConnAckPacketsSent, mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr());
			attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, mqttStats.getMqttConnackSent());
			attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, mqttStats.getMqttConnackSentErr());
			attrList.add(AttributeId.mqttPublishPacketsRcvd, mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2());
			// The sent total adds QoS 0, QoS 1 and the unformattable count; the unformattable
			// count is also reported alone on mqttUnformattableSent.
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
			// The SUBACK error count from the reply is reported under mqttFailureSent.
			attrList.add(AttributeId.mqttFailureSent, mqttStats.getMqttSubackSentErr());
			attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, mqttStats.getMqttUnsubscribeRcvd());
			attrList.add(AttributeId.mqttUnsubackPacketsSent, mqttStats.getMqttUnsubackSent());			
			attrList.add(AttributeId.mqttPingreqPacketsRcvd, mqttStats.getMqttPingreqRcvd());
			attrList.add(AttributeId.mqttPingrespPacketsSent, mqttStats.getMqttPingreqRcvd());
			attrList.add(AttributeId.mqttDisconnectPacketsRcvd, mqttStats.getMqttDisconnectSent());
		
		}else {
			
			// Without the MQTT section every MQTT id is added as null, the same twenty-five ids
			// the populated branch adds, so the id set stays the same either way.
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
			attrList.add(AttributeId.mqttPingrespPacketsSent , NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.mqttDisconnectPacketsRcvd, NullAttributeValue.onlyInstance);
			
		}
							
		// Pairs the name binding, the requested instance and the filled list into one entry,
		// appended only after every section has been read.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
	
	
}
