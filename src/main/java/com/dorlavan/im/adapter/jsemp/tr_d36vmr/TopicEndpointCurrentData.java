/*
 * Reads live statistics for one topic endpoint from the router over SEMP and returns them as one
 * managed-object record. The endpoint name and message VPN come from the parent of the requested
 * distinguished name. getObject sends two show requests in turn: a detail query for spool
 * occupancy and a stats query for counters, flow and bind figures. Every statistic starts as a
 * null value and is filled only from fields the replies actually carry. If the first reply lists
 * no endpoint, the lookup fails; if the second query fails or is empty, the detail figures are
 * still returned.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.EgressFlowStatsType;
import sempSchemaTrD36vmr.MessageSpoolStatsType;
import sempSchemaTrD36vmr.QendptInfoType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Current-data object for a topic endpoint. It pairs the static attribute metadata with a
 * getObject that fills those same attributes from SEMP replies.
 */
public class TopicEndpointCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once during class initialisation and shared by every instance; getMetadata hands out
	 * this same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the id attribute and then every statistic that getObject can return. The statistic
	 * order here matches the order in which getObject seeds its null values, so a new statistic
	 * must be added in both places.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The id attribute is the only entry registered with a third argument. Every statistic
		// below uses the same two-argument form with 2.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

		// From here to the end of the method, each entry corresponds to one attrList.add call in
		// getObject.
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
		meta.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded, 2));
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
	 * Keeps the adapter in the superclass, where getObject reaches it as m_protocolAdapter to send
	 * both SEMP queries.
	 */
	public TopicEndpointCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata rather than a copy, so a caller that changes it affects
	 * every instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Builds one ManagedObjectDetails for the requested DN and appends it to retList. It throws
	 * NoSuchObjectInstanceException when the router does not list the endpoint, and it rethrows
	 * any other processing failure from the stats query.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Checks the requested DN against the name binding before any part of it is read or any
		// request is sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();

		// Get name and msgvpn from the DN
		DistinguishedName parentDN = dn.getParent();

		// The parent DN has its own name binding, found through the IMManager singleton. That
		// binding is what can split the parent DN back into its naming attributes.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(
				parentDN);

		// Reverses the parent DN into an attribute list, which yields the endpoint name and the
		// VPN reference used in both SEMP requests.
		AttributeList dnAttrList = parentNB.reverseDN(parentDN);

		// The name attribute is cast directly to String. Any other value type fails here with a
		// ClassCastException before any request is sent.
		String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		
		// msgVpn is held as a DistinguishedName of its own, not a plain string, so the VPN name
		// has to be taken from its RDN value.
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// Every statistic is seeded with NullAttributeValue so the result has an entry for it even
		// when neither reply supplies a value. Later add calls for the same ids carry the reported
		// values.
		AttributeList attrList = new AttributeList();
		attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOldestMsgIdInSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adNewestMsgIdInSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLastMsgIdSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLowMsgIdAckRcved, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighMsgIdAckRcved, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotBytesSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotMsgsSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotMessageRedelivered, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMatched, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorExamined, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ackPropMsgsTx, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgsRxFromActive, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgsAckedViaAckProp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolUsageExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFlowId, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFlowState, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adWindowSize, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adUsedWindow, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLowMsgIdAckPending, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighMsgIdAckPending, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adWindowClosed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMsgsRedelivered, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adBindRequests, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adBindResponses, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOkResponse, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailAlreadyBound, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailExceededClients, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailOther, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailShutdown, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailInvalidSelector, NullAttributeValue.onlyInstance);
		
		// Both SEMP round trips reuse these two variables, so after the first reply has been read
		// they are overwritten by the stats query.
		RpcDocument document = null;
		SEMPProtocolResponse response = null;
		// First query: show topic-endpoint with the endpoint name, VPN and the detail element,
		// which returns the occupancy figures read below.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();

		// The detail query is not wrapped in a try, so any exception from sendGet here propagates
		// straight to the caller.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// An empty endpoint list from the detail query means the endpoint does not exist, so the
		// lookup fails here. The same empty result from the stats query later still returns a
		// record.
		if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() == 0)
		{
			throw new NoSuchObjectInstanceException(
					"TopicEndpointCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		// Only the first endpoint in the reply is read. The name and VPN are expected to select a
		// single endpoint.
		QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getInfo();
		
		// Each field is copied only when present in the reply; otherwise its null seed stays.
		// Spool usage and the high-water mark are boxed as Double, while the remaining values are
		// passed as returned.
		if(epInfo.isSetNumMessagesSpooled()) attrList.add(AttributeId.adCurrNumMsgsSpooled, epInfo.getNumMessagesSpooled());
		if(epInfo.isSetCurrentSpoolUsageInMb()) attrList.add(AttributeId.adCurrDiskUsage, Double.valueOf(epInfo.getCurrentSpoolUsageInMb()));
		if(epInfo.isSetHighWaterMarkInMb()) attrList.add(AttributeId.adHighWaterMark, Double.valueOf(epInfo.getHighWaterMarkInMb()));
		if(epInfo.isSetOldestMsgId()) attrList.add(AttributeId.adOldestMsgIdInSpool, epInfo.getOldestMsgId());
		if(epInfo.isSetNewestMsgId()) attrList.add(AttributeId.adNewestMsgIdInSpool, epInfo.getNewestMsgId());


		// Second query: the same name and VPN, but with the stats element instead of detail.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewStats();

		// Two failures of the stats query are treated as having no stats, and the record is
		// returned with the detail values plus null seeds for every counter.
		try
		{
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		catch(NoSuchObjectInstanceException e)
		{
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			return;
		}
		catch(ProcessingFailureException e)
		{
			// The message is compared ignoring case against one fixed router text. Any other
			// processing failure is rethrown unchanged.
			if(e.getMessage().equalsIgnoreCase("Message spool data is not available."))
			{
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
				return;
			}
			else
			{
				throw e;
			}
		}
		
		// response now holds the stats reply, so the same navigation path as before reads counters
		// rather than detail.
		replyDocument = (RpcReplyDocument) response.getDocument();
		
		// No endpoint in the stats reply is not an error here. The record is returned with the
		// detail values only.
		if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() == 0)
		{
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			return;
		}
		// Every counter below is read from the message-spool-stats block of the first endpoint in
		// the reply.
		MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getStats().getMessageSpoolStats();
		
		// Optional scalar counters are copied one by one, each guarded by its own isSet check.
		if (msgSpoolStats.isSetLastMessageIdSpooled()) attrList.add(AttributeId.adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled());
		if (msgSpoolStats.isSetLowMessageIdAckReceived()) attrList.add(AttributeId.adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived());
		if (msgSpoolStats.isSetHighMessageIdAckReceived()) attrList.add(AttributeId.adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived());
		if (msgSpoolStats.isSetTotalBytesSpooled()) attrList.add(AttributeId.adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled());
		if (msgSpoolStats.isSetTotalMessagesSpooled()) attrList.add(AttributeId.adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled());
		if (msgSpoolStats.isSetMessagesRedelivered()) attrList.add(AttributeId.adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered());
		
		// The four ingress-selector counters are present or absent together, so one check on the
		// group covers all of them.
		if (msgSpoolStats.isSetIngressSelectorStats())
		{
			attrList.add(AttributeId.adLastMsgIdExamined, msgSpoolStats.getIngressSelectorStats().getLastMessageIdExamined());
			attrList.add(AttributeId.adIngressSelectorMatched, msgSpoolStats.getIngressSelectorStats().getMessagesSelectorMatched());
			attrList.add(AttributeId.adIngressSelectorMismatched, msgSpoolStats.getIngressSelectorStats().getMessagesSelectorDidNotMatch());
			attrList.add(AttributeId.adIngressSelectorExamined, msgSpoolStats.getIngressSelectorStats().getTotalMessagesExamined());
		}

		// Replication figures come from two sub-elements: the active side gives the
		// acknowledgement-propagation messages sent, and the standby side gives the other three
		// counters.
		if (msgSpoolStats.isSetReplicationStats())
		{
			attrList.add(AttributeId.ackPropMsgsTx, msgSpoolStats.getReplicationStats().getActive().getAckPropMsgsTx());
			attrList.add(AttributeId.msgsRxFromActive, msgSpoolStats.getReplicationStats().getStandby().getMsgsRxFromActive());
			attrList.add(AttributeId.msgsAckedViaAckProp, msgSpoolStats.getReplicationStats().getStandby().getMsgsAckedViaAckProp());
			attrList.add(AttributeId.ackPropMsgsRx, msgSpoolStats.getReplicationStats().getStandby().getAckPropMsgsRx());
		}
		
		// Added without an isSet check, unlike the discard counters that follow.
		attrList.add(AttributeId.adSpoolUsageExceeded, msgSpoolStats.getSpoolUsageExceeded());
		if (msgSpoolStats.isSetMaxMessageSizeExceeded()) attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getMaxMessageSizeExceeded());
		if (msgSpoolStats.isSetSpoolShutdownDiscard()) attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
		if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
		if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
		if (msgSpoolStats.isSetDestinationGroupError()) attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
		if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()) attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
		if (msgSpoolStats.isSetTotalDeletedMessages()) attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
		if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()) attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
		if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()) attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
		if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()) attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
		if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages()) attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
		if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()) attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
		if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()) attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
		if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()) attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());

		// Only the first egress flow is reported. With zero flows the flow attributes keep their
		// null seeds, and with several flows the ones after index 0 are ignored.
		int num = msgSpoolStats.sizeOfEgressFlowStatsArray();
		if(num > 0)
		{
			EgressFlowStatsType flowStats = msgSpoolStats.getEgressFlowStatsArray(0);
			
			// The flow id is boxed as Long. Unacked messages, the max-delivered-unacked count and
			// the two confirmed-delivered splits are optional; the other flow fields are read
			// unconditionally.
			attrList.add(AttributeId.adFlowId, new Long(flowStats.getFlowId()));
			attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
			attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
			attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
			if (flowStats.isSetUnackedMessages()) attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages());
			attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
			attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
			attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());
			if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded()) attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded());
			attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
			attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());
			if (flowStats.isSetConfirmedDeliveredStoreAndForward()) attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward());
			if (flowStats.isSetConfirmedDeliveredCutThrough()) attrList.add(AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough());
		}

		// All bind counters are boxed as Long. Fail-shutdown and fail-invalid-selector have their
		// own isSet checks inside the bind block, so an older reply without them keeps the null
		// seeds.
		if (msgSpoolStats.isSetBindStats())
		{
			attrList.add(AttributeId.adBindRequests, new Long(msgSpoolStats.getBindStats().getBindRequests()));
			attrList.add(AttributeId.adBindResponses, new Long(msgSpoolStats.getBindStats().getBindResponses()));
			attrList.add(AttributeId.adOkResponse, new Long(msgSpoolStats.getBindStats().getOkResponse()));
			attrList.add(AttributeId.adFailAlreadyBound, new Long(msgSpoolStats.getBindStats().getFailAlreadyBound()));
			attrList.add(AttributeId.adFailExceededClients, new Long(msgSpoolStats.getBindStats().getFailExceededClients()));
			attrList.add(AttributeId.adFailOther, new Long(msgSpoolStats.getBindStats().getFailOther()));
			if (msgSpoolStats.getBindStats().isSetFailShutdown()) attrList.add(AttributeId.adFailShutdown, new Long(msgSpoolStats.getBindStats().getFailShutdown()));
			if (msgSpoolStats.getBindStats().isSetFailInvalidSelector()) attrList.add(AttributeId.adFailInvalidSelector, new Long(msgSpoolStats.getBindStats().getFailInvalidSelector()));
		}

		// Reached only when both queries succeed and list the endpoint. Each path through the
		// method appends exactly one record or throws.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
