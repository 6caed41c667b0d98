/*
 * Reads the live spooling, flow and bind statistics of one topic endpoint from a message router
 * over SEMP and returns them as a single managed-object record. A static metadata table lists
 * every attribute the record can carry, and getObject fills an attribute list in three stages.
 * First it seeds every statistic with the shared null value. Then a detail query supplies spool
 * occupancy and message-id bounds, and a stats query supplies counters, the first egress flow and
 * bind results. The endpoint name and VPN come from the parent object's DN, so the parent's name
 * binding must be resolvable before either query is sent.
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

import sempSchemaTrD36m1.EgressFlowStatsType;
import sempSchemaTrD36m1.MessageSpoolStatsType;
import sempSchemaTrD36m1.QendptInfoType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Current-data object for a topic endpoint; it has no state of its own beyond the adapter handed
 * to the superclass, so one instance can serve any number of get requests.
 */
public class TopicEndpointCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns this same
	 * object rather than building a new table per call.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute table in a fixed order: the identifier first, then the same 55
	 * statistics, in the same order, that getObject seeds with null values.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The identifier is the only entry registered with a different second argument and a third
		// string argument; every statistic below uses the two-argument form with 2.
		meta.add(newAttributeMetadata(AttributeId.currentDataId,               0, "0"));
		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled,        2));
		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage,             2));
		meta.add(newAttributeMetadata(AttributeId.adHighWaterMark,             2));
		meta.add(newAttributeMetadata(AttributeId.adOldestMsgIdInSpool,        2));
		meta.add(newAttributeMetadata(AttributeId.adNewestMsgIdInSpool,        2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSpooled,          2));
		meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckRcved,          2));
		meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckRcved,         2));
		meta.add(newAttributeMetadata(AttributeId.adTotBytesSpooled,           2));
		meta.add(newAttributeMetadata(AttributeId.adTotMsgsSpooled,            2));
		meta.add(newAttributeMetadata(AttributeId.adTotMessageRedelivered,     2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined,         2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMatched,    2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMismatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined,   2));
		meta.add(newAttributeMetadata(AttributeId.ackPropMsgsTx,               2));
		meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive,            2));
		meta.add(newAttributeMetadata(AttributeId.msgsAckedViaAckProp,         2));
		meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx,               2));
		meta.add(newAttributeMetadata(AttributeId.adSpoolUsageExceeded,        2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded,   2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown,        2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery,      2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError,         2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted,          2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs,     2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs,         2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures,      2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs,     2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowId,                    2));
		meta.add(newAttributeMetadata(AttributeId.adFlowState,                 2));
		meta.add(newAttributeMetadata(AttributeId.adWindowSize,                2));
		meta.add(newAttributeMetadata(AttributeId.adUsedWindow,                2));
		meta.add(newAttributeMetadata(AttributeId.adUnackedMsgs,               2));
		meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending,        2));
		meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending,       2));
		meta.add(newAttributeMetadata(AttributeId.adWindowClosed,              2));
		meta.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered,           2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered,        2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));
		meta.add(newAttributeMetadata(AttributeId.adBindRequests,              2));
		meta.add(newAttributeMetadata(AttributeId.adBindResponses,             2));
		meta.add(newAttributeMetadata(AttributeId.adOkResponse,                2));
		meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound,          2));
		meta.add(newAttributeMetadata(AttributeId.adFailExceededClients,       2));
		meta.add(newAttributeMetadata(AttributeId.adFailOther,                 2));
		meta.add(newAttributeMetadata(AttributeId.adFailShutdown,              2));
		meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector,       2));

		// The returned table has 56 entries: currentDataId plus the 55 statistics.
		return meta;
	}

	/**
	 * Only forwards the adapter; every SEMP exchange in getObject goes through the
	 * m_protocolAdapter this call hands to the superclass.
	 */
	public TopicEndpointCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static table, so any change made to it through this getter is seen by
	 * every instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() { return Meta; }

  /**
   * Produces at most one record and adds it to retList. It throws if the detail query finds no
   * endpoint, and returns a partial record if the stats query cannot be answered. Exceptions from
   * the first sendGet are not caught and reach the caller unchanged.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
  {
  	// Runs before any part of the DN is used, so a DN that fails this check never causes a SEMP
  	// request.
  	validateDefaultDN(request.getManagedObjectInstance(), nb);

    DistinguishedName dn = request.getManagedObjectInstance();

    // Get the endpoint name and VPN from the parent DN.
    
    DistinguishedName parentDN = dn.getParent();

    // The current-data object has no name of its own in the query; the endpoint it describes is
    // identified by its parent, so the parent's binding is used to decode it.
    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);

    // reverseDN turns the parent DN back into attribute values, which yields the endpoint name and
    // a reference to its VPN.
    AttributeList dnAttrList = parentNB.reverseDN(parentDN);

		// The cast assumes the name attribute of the parent binding holds a String.
		String name    = (String) dnAttrList.get(AttributeId.name).getAttrValue();

		// The VPN is stored as a DistinguishedName rather than text; its RDN value is the plain
		// VPN name that the SEMP request needs.
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();


    // Every statistic is seeded with NullAttributeValue before any reply is read. The list
    // therefore already carries an entry for each attribute when a field is absent from the reply
    // or a stats query returns early. currentDataId is not seeded here.
    AttributeList attrList = new AttributeList();
    
		attrList.add(AttributeId.adCurrNumMsgsSpooled,        NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrDiskUsage,             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighWaterMark,             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOldestMsgIdInSpool,        NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adNewestMsgIdInSpool,        NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLastMsgIdSpooled,          NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLowMsgIdAckRcved,          NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighMsgIdAckRcved,         NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotBytesSpooled,           NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotMsgsSpooled,            NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotMessageRedelivered,     NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLastMsgIdExamined,         NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMatched,    NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorExamined,   NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ackPropMsgsTx,               NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgsRxFromActive,            NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgsAckedViaAckProp,         NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ackPropMsgsRx,               NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolUsageExceeded,        NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded,   NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolShutdown,        NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdNoLocalDelivery,      NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdDestGrpError,         NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalMsgsDeleted,          NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDiscardMsgs,     NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQMsgs,         NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQFailures,     NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExceededDiscardMsgs,    NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFlowId,                    NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFlowState,                 NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adWindowSize,                NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adUsedWindow,                NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adUnackedMsgs,               NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLowMsgIdAckPending,        NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighMsgIdAckPending,       NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adWindowClosed,              NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMsgsRedelivered,           NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDelivered,        NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adBindRequests,              NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adBindResponses,             NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOkResponse,                NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailAlreadyBound,          NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailExceededClients,       NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailOther,                 NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailShutdown,              NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailInvalidSelector,       NullAttributeValue.onlyInstance);

    // Both variables are reused for the detail query and then the stats query; the second round
    // overwrites them.
    RpcDocument document = null;
    SEMPProtocolResponse response = null;

		// The first request asks for the endpoint's detail view, matched by both endpoint name and
		// VPN name, since the same name can exist in more than one VPN.
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();
		// Not wrapped in a try, unlike the stats query, so any failure here propagates and no
		// record is produced.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

    // Fill in whatever attributes we have for the Info

    {
	   	// The reply is cast to the reply document type of this schema; the same path through rpc,
	   	// show and topic-endpoint is walked again for each access below.
	   	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

	  	// An empty endpoint array means the router knows no endpoint with this name in this VPN.
	  	// For example, a deleted endpoint gives 0 entries and the request fails instead of
	  	// returning all-null values.
	  	if((replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints()).sizeOfTopicEndpointArray() == 0)
			{
				// Reported against the common CurrentData interface class with the requested DN,
				// not the parent's.
				throw new NoSuchObjectInstanceException("TopicEndpointCurrentData doesn't exist",com.dorlavan.im.objects.common.CurrentData.class, dn);
			}
  	
	  	// Only the first entry is read; the name and VPN filter is expected to match at most one
	  	// endpoint.
	  	QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getInfo();


			// Each detail field is copied only when the reply sets it; otherwise the null
			// placeholder from the seeding step remains.
			if(epInfo.isSetNumMessagesSpooled())
			{
				attrList.add(AttributeId.adCurrNumMsgsSpooled, epInfo.getNumMessagesSpooled());
			}

			// Spool usage and high-water mark arrive as megabyte values and are boxed with
			// Double.valueOf; for example, a usage of 12.5 MB is stored as the Double 12.5.
			if(epInfo.isSetCurrentSpoolUsageInMb())
			{
				attrList.add(AttributeId.adCurrDiskUsage, Double.valueOf(epInfo.getCurrentSpoolUsageInMb()));
			}

			if(epInfo.isSetHighWaterMarkInMb())
			{
				attrList.add(AttributeId.adHighWaterMark, Double.valueOf(epInfo.getHighWaterMarkInMb()));
			}
			
			if(epInfo.isSetOldestMsgId())
			{
				attrList.add(AttributeId.adOldestMsgIdInSpool, epInfo.getOldestMsgId());
			}	
			
			if(epInfo.isSetNewestMsgId())
			{
				attrList.add(AttributeId.adNewestMsgIdInSpool, epInfo.getNewestMsgId());
			}	
  	}

		// Second query: same endpoint and VPN, but the stats view instead of the detail view,
		// which carries the counters, flows and bind results read below.
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewStats();
		// Failures of the stats query are softened. An unknown endpoint, or a spool that reports
		// no data, still yields a record holding the detail values gathered so far.
		try
    {
	    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    }
    catch(NoSuchObjectInstanceException e)
    {
    	// By this point the detail query has already succeeded, so this record holds the detail
    	// values with nulls for every statistic.
    	retList.add(new ManagedObjectDetails(nb, dn, attrList));
    	return;
    }
    catch(ProcessingFailureException e)
    {
    	// The error text is compared exactly, ignoring case. For example, "message spool data is
    	// not available." matches, but the same text without the final period does not and is
    	// rethrown.
    	if(e.getMessage().equalsIgnoreCase("Message spool data is not available."))
    	{
    		retList.add(new ManagedObjectDetails(nb, dn, attrList));
      	return;
    	}
    	else
    	{
    		// Any other processing failure propagates, and no record is added to retList.
    		throw e;
    	}
    }
  	
	  {
	    // The stats reply is read through the same path as the detail reply, now in its own block
	    // so the name replyDocument can be reused.
	    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

	  	// Unlike the detail query, an empty endpoint array here is not an error; the record is
	  	// returned with the detail values only.
	  	if((replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints()).sizeOfTopicEndpointArray() == 0)
	    {
    		retList.add(new ManagedObjectDetails(nb, dn, attrList));
      	return;
	    }
  	
    	// All counters below come from the message-spool statistics of the first endpoint in the
    	// reply.
    	MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getStats().getMessageSpoolStats();
    			
			// As with the detail fields, each optional counter is copied only when present,
			// leaving the null placeholder otherwise.
			if(msgSpoolStats.isSetLastMessageIdSpooled())
			{
				attrList.add(AttributeId.adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled());
			}	

			if(msgSpoolStats.isSetLowMessageIdAckReceived())
			{
				attrList.add(AttributeId.adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived());
			}	

			if(msgSpoolStats.isSetHighMessageIdAckReceived())
			{
				attrList.add(AttributeId.adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived());
			}	

			if(msgSpoolStats.isSetTotalBytesSpooled())
			{
				attrList.add(AttributeId.adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled());
			}	

			if(msgSpoolStats.isSetTotalMessagesSpooled())
			{
				attrList.add(AttributeId.adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled());
			}	

			if(msgSpoolStats.isSetMessagesRedelivered())
			{
				attrList.add(AttributeId.adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered());
			}	

			// Ingress selector values come as one group: when the group is set, all four
			// attributes are filled from it, and when it is absent all four stay null.
			if(msgSpoolStats.isSetIngressSelectorStats())
			{
				attrList.add(AttributeId.adLastMsgIdExamined,         msgSpoolStats.getIngressSelectorStats().getLastMessageIdExamined());
				attrList.add(AttributeId.adIngressSelectorMatched,    msgSpoolStats.getIngressSelectorStats().getMessagesSelectorMatched());
				attrList.add(AttributeId.adIngressSelectorMismatched, msgSpoolStats.getIngressSelectorStats().getMessagesSelectorDidNotMatch());
				attrList.add(AttributeId.adIngressSelectorExamined,   msgSpoolStats.getIngressSelectorStats().getTotalMessagesExamined());
			}
			
			// Replication values also come as one group. The first value comes from the active
			// side and the other three from the standby side, and all four are read once the group
			// is present.
			if(msgSpoolStats.isSetReplicationStats())
			{
				attrList.add(AttributeId.ackPropMsgsTx,               msgSpoolStats.getReplicationStats().getActive().getAckPropMsgsTx());
				attrList.add(AttributeId.msgsRxFromActive,            msgSpoolStats.getReplicationStats().getStandby().getMsgsRxFromActive());
				attrList.add(AttributeId.msgsAckedViaAckProp,         msgSpoolStats.getReplicationStats().getStandby().getMsgsAckedViaAckProp());
				attrList.add(AttributeId.ackPropMsgsRx,               msgSpoolStats.getReplicationStats().getStandby().getAckPropMsgsRx());
			}

			// This counter is read without an isSet check, so it always replaces the placeholder
			// when stats are returned.
			attrList.add(AttributeId.adSpoolUsageExceeded,        msgSpoolStats.getSpoolUsageExceeded());
			
			// The discard, deletion, expiry and redelivery counters that follow each have their
			// own isSet guard and are copied independently.
			if(msgSpoolStats.isSetMaxMessageSizeExceeded()){
				attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getMaxMessageSizeExceeded());
			}
			
			if(msgSpoolStats.isSetSpoolShutdownDiscard()){
				attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
			}
			
			if(msgSpoolStats.isSetUserProfileDenyGuaranteed()){
				attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
			}
			
			if(msgSpoolStats.isSetNoLocalDeliveryDiscard()){
				attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
			}
			
			if(msgSpoolStats.isSetDestinationGroupError()){
				attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
			}
			
			if(msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()){
				attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
			}

			if(msgSpoolStats.isSetTotalDeletedMessages()){
				attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
			}
			
			if(msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()){
				attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
			}

			if(msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()){
				attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
			}

			if(msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()){
				attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
			}

			if(msgSpoolStats.isSetTotalTtlExceededDiscardMessages()){
				attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
			}

			if(msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()){
				attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
			}

			if(msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()){
				attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
			}

			if(msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()){
				attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
			}

			// Treat only the first of multiple flows as if we had only one.
			// TODO iterate over the flow stats array
			int num = msgSpoolStats.sizeOfEgressFlowStatsArray();
			// With no egress flows, all flow attributes stay null. With, for example, three flows,
			// only index 0 is read and the other two are ignored.
			if(num > 0)
			{
				EgressFlowStatsType flowStats = msgSpoolStats.getEgressFlowStatsArray(0);
				// The flow id is boxed with new Long; the other flow values are passed as the
				// reply returns them.
				attrList.add(AttributeId.adFlowId,                     new Long(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState,                  flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize,                 flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow,                 flowStats.getUsedWindow());
				// Unacked, max-delivered-unacked and the two confirmed-delivered split counters
				// are optional inside a flow. The remaining flow fields are read without a check.
				if(flowStats.isSetUnackedMessages())
				{
					attrList.add(AttributeId.adUnackedMsgs,                flowStats.getUnackedMessages());
				}
				attrList.add(AttributeId.adLowMsgIdAckPending,         flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending,        flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed,               flowStats.getWindowClosed());
				
				if(flowStats.isSetMaxDeliveredUnackedMsgsExceeded()){
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded());
				}
					
				// Redelivered and confirmed-delivered counts come from the flow, so they describe
				// only the first flow, not the whole endpoint.
				attrList.add(AttributeId.adMsgsRedelivered,            flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered,         flowStats.getMessageConfirmedDelivered());
				
				if(flowStats.isSetConfirmedDeliveredStoreAndForward()) {
				    attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward());
				}
				if(flowStats.isSetConfirmedDeliveredCutThrough()) {
				    attrList.add(AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough());
				}
			}
			
			// Bind statistics are optional as a group. Within it, six counters are always read and
			// boxed as Long, while fail-shutdown and fail-invalid-selector have their own isSet
			// checks.
			if(msgSpoolStats.isSetBindStats())
			{
				attrList.add(AttributeId.adBindRequests,         new Long(msgSpoolStats.getBindStats().getBindRequests()));
				attrList.add(AttributeId.adBindResponses,        new Long(msgSpoolStats.getBindStats().getBindResponses()));
				attrList.add(AttributeId.adOkResponse,           new Long(msgSpoolStats.getBindStats().getOkResponse()));
				attrList.add(AttributeId.adFailAlreadyBound,     new Long(msgSpoolStats.getBindStats().getFailAlreadyBound()));
				attrList.add(AttributeId.adFailExceededClients,  new Long(msgSpoolStats.getBindStats().getFailExceededClients()));
				attrList.add(AttributeId.adFailOther,            new Long(msgSpoolStats.getBindStats().getFailOther()));
				
				if(msgSpoolStats.getBindStats().isSetFailShutdown())
				{
					attrList.add(AttributeId.adFailShutdown,         new Long(msgSpoolStats.getBindStats().getFailShutdown()));
				}
				if(msgSpoolStats.getBindStats().isSetFailInvalidSelector())
				{
					attrList.add(AttributeId.adFailInvalidSelector,  new Long(msgSpoolStats.getBindStats().getFailInvalidSelector()));
				}
			}
	  }

    // Reached only when both queries succeed with a non-empty stats reply, so this record carries
    // every value the router reported.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }
}
