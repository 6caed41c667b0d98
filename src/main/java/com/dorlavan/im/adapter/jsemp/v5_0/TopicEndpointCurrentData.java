/*
 * Reads the current statistics of one topic endpoint from a device speaking SEMP v5.0 and returns
 * them as the attributes of a single managed object. The static Meta describes the attributes, and
 * getObject fills a list with the same attribute ids. getObject finds the endpoint name through
 * the parent DN's name binding. It then sends two show requests for that name: a detail request,
 * whose empty reply means the object does not exist, and a stats request, whose absence only cuts
 * the result short. Any attribute the device does not report keeps a null value.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.EgressFlowStatsType;
import sempSchemaV5_0.MessageSpoolStatsType;
import sempSchemaV5_0.QendptInfoType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Current statistics of one topic endpoint, gathered with two show requests that address the
 * endpoint by name.
 */
public class TopicEndpointCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once when the class loads and shared by every instance; getMetadata hands out this
	 * same object, so a change to it is seen by all callers.
	 */
	static public ManagedObjectMetadata			Meta = InitializeMeta();

	/**
	 * Registers each attribute this object can report, in the order the statistic groups are read
	 * in getObject: spool state, replication, discards and deletions, the first egress flow, then
	 * bind counts.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The identifier attribute is registered with different arguments from the statistics,
		// which all use 2.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.adHighWaterMark, 2));
		meta.add(newAttributeMetadata(AttributeId.adOldestMsgIdInSpool, 2));
		meta.add(newAttributeMetadata(AttributeId.adNewestMsgIdInSpool, 2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckRcved, 2));
		meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckRcved, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotBytesSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotMsgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotMessageRedelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMismatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined, 2));

		meta.add(newAttributeMetadata(AttributeId.ackPropMsgsTx, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsAckedViaAckProp, 2));
		meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));

		meta.add(newAttributeMetadata(AttributeId.adSpoolUsageExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures, 2));

		meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowState, 2));
		meta.add(newAttributeMetadata(AttributeId.adWindowSize, 2));
		meta.add(newAttributeMetadata(AttributeId.adUsedWindow, 2));
		meta.add(newAttributeMetadata(AttributeId.adUnackedMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending, 2));
		meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending, 2));
		meta.add(newAttributeMetadata(AttributeId.adWindowClosed, 2));
		meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));

		meta.add(newAttributeMetadata(AttributeId.adBindRequests, 2));
		meta.add(newAttributeMetadata(AttributeId.adBindResponses, 2));
		meta.add(newAttributeMetadata(AttributeId.adOkResponse, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailExceededClients, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailOther, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector, 2));

		return meta;
	}

	/**
	 * The adapter is kept by CurrentData and is used later as the inherited m_protocolAdapter to
	 * send both show requests.
	 */
	public TopicEndpointCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Adds exactly one ManagedObjectDetails for the requested DN to retList, unless it throws. The
	 * full path makes two round trips. When the stats request is refused as missing, or its reply
	 * has no endpoint, the entry holds only the detail values, with every stats attribute left
	 * null.
	 */
	protected void getObject( IMGetRequest						request,
							   NameBinding                      nb,
							   List< ManagedObjectDetails >		retList ) throws IMException
	{
		// Checks the request's DN against the name binding before any SEMP document is built, so a
		// bad DN costs no request.
		validateDefaultDN( request.getManagedObjectInstance(), nb );
	
		DistinguishedName dn = request.getManagedObjectInstance();
		// The name is taken from the parent DN, not from this object's own DN. The
		// parent's name binding turns that DN back into its naming attributes.
		DistinguishedName parentDN = dn.getParent();
		// The binding comes from the shared IMManager instance and is picked by the parent DN
		// itself, so reverseDN applies the parent's naming rules.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding( parentDN );
		AttributeList dnAttrList = parentNB.reverseDN( parentDN );
		
		// This value is the endpoint name put into both show requests; it is cast to String
		// without a check.
		String name = (String)dnAttrList.get( AttributeId.name ).getAttrValue();

		// Every attribute first gets the shared null value, so one the device leaves out still has
		// an entry. The reported values are added later under the same ids.
		AttributeList attrList = new AttributeList();
		attrList.add( AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adOldestMsgIdInSpool, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adNewestMsgIdInSpool, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adLastMsgIdSpooled, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adLowMsgIdAckRcved, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adHighMsgIdAckRcved, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adTotBytesSpooled, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adTotMsgsSpooled, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adTotMessageRedelivered, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adIngressSelectorMatched, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adIngressSelectorExamined, NullAttributeValue.onlyInstance );

		attrList.add( AttributeId.ackPropMsgsTx, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.msgsRxFromActive, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.msgsAckedViaAckProp, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance );
		
		attrList.add( AttributeId.adSpoolUsageExceeded, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance );
		
		attrList.add( AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance );

		attrList.add( AttributeId.adFlowId, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adFlowState, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adWindowSize, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adUsedWindow, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adLowMsgIdAckPending, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adHighMsgIdAckPending, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adWindowClosed, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adMsgsRedelivered, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance );

		attrList.add( AttributeId.adBindRequests, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adBindResponses, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adOkResponse, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adFailAlreadyBound, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adFailExceededClients, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adFailOther, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adFailShutdown, NullAttributeValue.onlyInstance );
		attrList.add( AttributeId.adFailInvalidSelector, NullAttributeValue.onlyInstance );
		
		// Both variables are reused by the detail request and the stats request that follows it.
		RpcDocument document = null;
		SEMPProtocolResponse response = null;
		
		// Get top level topic endpoint information
		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// Builds rpc/show/topic-endpoint/name with the endpoint name; the child chain has to be
		// created through addNew calls before it can be read back with get calls.
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName( name );
		// The empty detail element asks for the detail view, which carries the spool fields read
		// below.
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();
		
		response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ), false );
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// An empty endpoint list means the device does not know this name; the exception leaves
		// retList unchanged.
		if (0 == replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray()) {
			throw new NoSuchObjectInstanceException("TopicEndpointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// Only the first endpoint in the reply is read.
		QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray( 0 ).getInfo();
		// Each value is copied only when its element is present in the reply. For example, a reply
		// without the oldest message id leaves adOldestMsgIdInSpool at its null value.
		if( epInfo.isSetNumMessagesSpooled() )
			attrList.add( AttributeId.adCurrNumMsgsSpooled, epInfo.getNumMessagesSpooled() );
		if( epInfo.isSetCurrentSpoolUsageInMb() )
			attrList.add( AttributeId.adCurrDiskUsage, Double.valueOf( epInfo.getCurrentSpoolUsageInMb() ) );
		if( epInfo.isSetHighWaterMarkInMb() )
			attrList.add( AttributeId.adHighWaterMark, Double.valueOf( epInfo.getHighWaterMarkInMb() ) );
		if( epInfo.isSetOldestMsgId() )
			attrList.add( AttributeId.adOldestMsgIdInSpool, epInfo.getOldestMsgId() );
		if( epInfo.isSetNewestMsgId() )
			attrList.add( AttributeId.adNewestMsgIdInSpool, epInfo.getNewestMsgId() );

		
		// Get topic endpoint message spool's current data
		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName( name );
		document.getRpc().getShow().getTopicEndpoint().addNewStats();
		
		// Two failures of the stats request are taken as having no spool data. In both cases the
		// detail values are returned instead of raising an error.
		try {
			response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ), false );
		} catch (NoSuchObjectInstanceException noe) {
			// No stats available: return what has been collected so far
			retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
			return;
		} catch (ProcessingFailureException ne) {
			// Only this exact text, apart from letter case and including the final period, is
			// treated as missing data. Any other processing failure is rethrown, and retList stays
			// unchanged.
			if (ne.getMessage().equalsIgnoreCase("Message spool data is not available.")) {
				retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
				return;
			} else {
				throw ne;
			}
		}
		
		
		replyDocument = (RpcReplyDocument)response.getDocument();
		// Unlike the detail reply, an empty list here is not an error; the entry is returned with
		// the detail values only.
		if (0 == replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray()) {
			retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
			return;
		}

		// The spool stats are taken from the first endpoint entry, the same position used for the
		// detail reply.
		MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray( 0 ).getStats().getMessageSpoolStats();
			
		if( msgSpoolStats.isSetLastMessageIdSpooled() )
			attrList.add( AttributeId.adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled() );

		if( msgSpoolStats.isSetLowMessageIdAckReceived() )
			attrList.add( AttributeId.adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived() );

		if( msgSpoolStats.isSetHighMessageIdAckReceived() )
			attrList.add( AttributeId.adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived() );

		if( msgSpoolStats.isSetTotalBytesSpooled() )
			attrList.add( AttributeId.adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled() );

		if( msgSpoolStats.isSetTotalMessagesSpooled() )
			attrList.add( AttributeId.adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled() );

		if( msgSpoolStats.isSetMessagesRedelivered() )
			attrList.add( AttributeId.adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered() );

		// The four selector counts are copied as a group when the group element is present, with
		// no check on each field inside it.
		if (msgSpoolStats.isSetIngressSelectorStats()) {
			attrList.add( AttributeId.adLastMsgIdExamined, msgSpoolStats.getIngressSelectorStats().getLastMessageIdExamined() );
			attrList.add( AttributeId.adIngressSelectorMatched, msgSpoolStats.getIngressSelectorStats().getMessagesSelectorMatched() );
			attrList.add( AttributeId.adIngressSelectorMismatched, msgSpoolStats.getIngressSelectorStats().getMessagesSelectorDidNotMatch() );
			attrList.add( AttributeId.adIngressSelectorExamined, msgSpoolStats.getIngressSelectorStats().getTotalMessagesExamined() );
		}
		
		// The first value comes from the active side and the other three from the standby side;
		// all four are read once the replication group is present.
		if (msgSpoolStats.isSetReplicationStats()) {
			attrList.add( AttributeId.ackPropMsgsTx, msgSpoolStats.getReplicationStats().getActive().getAckPropMsgsTx() );
			attrList.add( AttributeId.msgsRxFromActive, msgSpoolStats.getReplicationStats().getStandby().getMsgsRxFromActive() );
			attrList.add( AttributeId.msgsAckedViaAckProp, msgSpoolStats.getReplicationStats().getStandby().getMsgsAckedViaAckProp() );
			attrList.add( AttributeId.ackPropMsgsRx, msgSpoolStats.getReplicationStats().getStandby().getAckPropMsgsRx() );
		}
		
		// Copied with no presence check, unlike the values around it.
		attrList.add( AttributeId.adSpoolUsageExceeded, msgSpoolStats.getSpoolUsageExceeded() );
		
		if( msgSpoolStats.isSetMaxMessageSizeExceeded() )
			attrList.add( AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getMaxMessageSizeExceeded() );

		if( msgSpoolStats.isSetSpoolShutdownDiscard() )
			attrList.add( AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard() );

		if( msgSpoolStats.isSetUserProfileDenyGuaranteed() )
			attrList.add( AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed() );

		if( msgSpoolStats.isSetNoLocalDeliveryDiscard() )
			attrList.add( AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard() );

		if( msgSpoolStats.isSetDestinationGroupError() )
			attrList.add( AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError() );

		if( msgSpoolStats.isSetLowPriorityMsgCongestionDiscard() )
			attrList.add( AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard() );
		
		if( msgSpoolStats.isSetTotalDeletedMessages() )
			attrList.add( AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages() );
		if( msgSpoolStats.isSetTotalTtlExpiredDiscardMessages() )
			attrList.add( AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages() );

		if( msgSpoolStats.isSetTotalTtlExpiredToDmqMessages() )
			attrList.add( AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages() );

		if( msgSpoolStats.isSetTotalTtlExpiredToDmqFailures() )
			attrList.add( AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures() );

		if( msgSpoolStats.isSetTotalTtlExceededDiscardMessages() )
			attrList.add( AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages() );

		if( msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages() )
			attrList.add( AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages() );

		if( msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages() )
			attrList.add( AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages() );

		if( msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures() )
			attrList.add( AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures() );

		// The number of egress flow entries in the stats; zero leaves every flow attribute null.
		int num = msgSpoolStats.sizeOfEgressFlowStatsArray(); 
		
		// Only the first egress flow is reported
		if( num > 0 )
		{
			// With three flows in the reply, only index 0 is copied; the other two do not appear
			// in the result.
			EgressFlowStatsType flowStats = msgSpoolStats.getEgressFlowStatsArray( 0 );

			// The flow id is boxed as Long before it is added.
			attrList.add( AttributeId.adFlowId, new Long(flowStats.getFlowId()) );
			attrList.add( AttributeId.adFlowState, flowStats.getFlowState() );
			attrList.add( AttributeId.adWindowSize, flowStats.getWindowSize() );
			attrList.add( AttributeId.adUsedWindow, flowStats.getUsedWindow() );
			
			// The unacked count and the two confirmed-delivered splits below are optional elements
			// and are checked first; the other flow values are read without a check.
			if( flowStats.isSetUnackedMessages() )
				attrList.add( AttributeId.adUnackedMsgs, flowStats.getUnackedMessages() );

			attrList.add( AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending() );
			attrList.add( AttributeId.adHighMsgIdAckPending,flowStats.getHighMessageIdAckPending() );

			attrList.add( AttributeId.adWindowClosed,flowStats.getWindowClosed() );
			
			// This id is set in the list but is not registered in Meta.
			if( flowStats.isSetMaxDeliveredUnackedMsgsExceeded() )
				attrList.add( AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded() );
			attrList.add( AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered() );

			attrList.add( AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered() );
			if (flowStats.isSetConfirmedDeliveredStoreAndForward())
				attrList.add( AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward() );
			if (flowStats.isSetConfirmedDeliveredCutThrough())
				attrList.add( AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough() );
		}

		// Every bind count is wrapped in Long. The shutdown and invalid-selector counts are added
		// only when present, so they can stay null while the other six carry values.
		if( msgSpoolStats.isSetBindStats() ) 
		{
			attrList.add( AttributeId.adBindRequests, new Long( msgSpoolStats.getBindStats().getBindRequests() ) );
			attrList.add( AttributeId.adBindResponses, new Long( msgSpoolStats.getBindStats().getBindResponses() ) );
			attrList.add( AttributeId.adOkResponse, new Long( msgSpoolStats.getBindStats().getOkResponse() ) );
			attrList.add( AttributeId.adFailAlreadyBound, new Long( msgSpoolStats.getBindStats().getFailAlreadyBound() ) );
			attrList.add( AttributeId.adFailExceededClients, new Long( msgSpoolStats.getBindStats().getFailExceededClients() ) );
			attrList.add( AttributeId.adFailOther, new Long( msgSpoolStats.getBindStats().getFailOther() ) );
			if (msgSpoolStats.getBindStats().isSetFailShutdown())
				attrList.add( AttributeId.adFailShutdown, new Long( msgSpoolStats.getBindStats().getFailShutdown() ) );
			if (msgSpoolStats.getBindStats().isSetFailInvalidSelector())
				attrList.add( AttributeId.adFailInvalidSelector, new Long( msgSpoolStats.getBindStats().getFailInvalidSelector() ) );
		}

		// Every early return above adds an entry built the same way, so callers always get exactly
		// one entry per call that does not throw.
		retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
	}
	
}
