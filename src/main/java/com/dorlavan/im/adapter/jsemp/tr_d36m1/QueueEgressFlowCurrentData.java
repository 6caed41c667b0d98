/*
 * Turns a queue's per-flow egress statistics, fetched from the router over SEMP, into
 * managed-object attribute lists. getObjectSummaries starts from a queue DN and may narrow the
 * query by a flow id taken from the request filter. It sends one show-queue-stats request and
 * makes a ManagedObjectDetails for every egress flow entry in the reply, with the DN built by the
 * name binding. getObject starts from a flow DN, takes the flow id from that DN and queries the
 * parent queue for that one flow. It returns a result only when the first returned entry carries
 * the same id. Both paths fill optional statistics that are missing from the reply with the shared
 * null attribute value, so every result holds the same set of statistic attributes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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
import sempSchemaTrD36m1.QueueType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class QueueEgressFlowCurrentData extends JSEMPObject implements com.dorlavan.im.objects.router.QueueEgressFlowCurrentData
{

	/**
	 * Built once during class initialisation and shared by all instances. getMetadata returns it,
	 * and getObjectSummaries passes it to the name binding when building each flow DN.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Declares the id attribute with flag 0 and eighteen flow statistics, each with flag 2. The
	 * flag is interpreted by newAttributeMetadata in JSEMPObject.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.queueEgressFlowStatsId, 0));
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
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery, 2));
		return meta;
	}

	/**
	 * The adapter goes to JSEMPObject. Both get methods send their SEMP requests through the
	 * inherited m_protocolAdapter.
	 */
	public QueueEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{

		// The requested DN names the queue, not a flow. Reversing it through the queue's own name
		// binding yields the queue name and the message VPN DN, and the RDN value of that VPN DN
		// is the VPN name sent to the router.
		DistinguishedName queueDn = request.getManagedObjectInstance();
		NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
		AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
		String queueName = (String)queueDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// -1 stands for no flow filter. A filter value is used only when getAttributeFromFilter
		// returns non-null, and it is cast to Long, so the filter must carry adFlowId as a Long.
		long flowId = -1;
		Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
		if(flowIdAttrValue != null)
			flowId = (Long)flowIdAttrValue;

		// The rpc, show and queue elements must be created by the first chained call, because the
		// next lines reach the queue element through getRpc().getShow().getQueue(). The empty
		// stats child selects the statistics view.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		document.getRpc().getShow().getQueue().addNewStats();

		// Only a non-negative id is sent, so without a filter the router reports every flow of the
		// queue. The schema field is an int, so the long is narrowed.
		if(flowId >= 0)
			document.getRpc().getShow().getQueue().setFlowId((int) flowId);

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		QueueType queue = null;
		// Only the first queue in the reply is used. If the queues element is absent or empty,
		// queue stays null and the request fails with NoSuchObjectInstanceException for the queue
		// DN.
		if(replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues())
		{
			int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
			if (num > 0)
				queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
		}

		if(queue == null)
			throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, queueDn);

		// Each egress flow stats entry becomes one summary. A queue with zero entries adds nothing
		// and does not throw, so an existing queue with no flows gives an empty result rather than
		// an error.
		int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
		if (num > 0)
		{
			AttributeList attrList;
			EgressFlowStatsType flowStats;
			DistinguishedName dn;
			for (int i = 0; i < num; ++i)
			{
				flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(i);
				attrList = new AttributeList();
				// The flow id is boxed as Long, the same type getObject casts to when it reads
				// adFlowId back out of a flow DN.
				attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
				// Optional reply elements are checked with isSet. A missing element is stored as
				// NullAttributeValue.onlyInstance, so the attribute is present but empty instead
				// of absent.
				if(flowStats.isSetUnackedMessages())
					attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages());
				else
					attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());
				if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded());
				else
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());
				if (flowStats.isSetConfirmedDeliveredStoreAndForward())
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward());
				else
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
				if (flowStats.isSetConfirmedDeliveredCutThrough())
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough());
				else
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
				if (flowStats.isSetRequestForRedelivery())
					attrList.add(AttributeId.adRequestForRedelivery, flowStats.getRequestForRedelivery());
				else
					attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
				// The four selector counters come from one optional element, so they are either
				// all real values or all null together.
				if(flowStats.isSetEgressSelectorStats())
				{
					attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched, flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched, flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined, flowStats.getEgressSelectorStats().getTotalMessagesExamined());
				}
				else
				{
					attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
				}
				
				// The flow DN is derived from the queue DN plus this attribute list, using Meta.
				// The first AVA of its RDN is then appended, so each summary also carries its
				// naming attribute alongside the statistics.
				dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Here the requested DN names a single flow, and its parent is the queue DN.
		DistinguishedName dn = request.getManagedObjectInstance();

		// flowId is encoded as part of the DN
		long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();

		// The parent queue DN is reversed through its own name binding. Its name attribute, held
		// in clientName, is sent as the queue name, and the VPN DN's RDN value is sent as the VPN
		// name.
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String clientName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewQueue().setName(clientName);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		document.getRpc().getShow().getQueue().addNewStats();
		// The flow id is always set on this path, so the router is asked only about the flow named
		// in the DN. The long is narrowed to the schema's int.
		document.getRpc().getShow().getQueue().setFlowId((int) flowId);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		QueueType queue = null;
		if(replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues())
		{
			int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
			if (num > 0)
				queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
		}

		// A missing or empty queues element reports the flow DN, not the queue DN, as the missing
		// instance.
		if(queue == null)
			throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);

		int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
		if (num > 0)
		{
			// Only the first entry is examined, and its id must equal the id taken from the DN.
			// For example, a request for flow 7 succeeds if the first entry reports flow 7, but
			// throws if it reports flow 5.
			EgressFlowStatsType flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(0);
			if(flowStats.getFlowId() == flowId)
			{
				attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
				if(flowStats.isSetUnackedMessages())
					attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages());
				else
					attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());
				if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded());
				else
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());
				if (flowStats.isSetConfirmedDeliveredStoreAndForward())
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward());
				else
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
				if (flowStats.isSetConfirmedDeliveredCutThrough())
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough());
				else
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
				if (flowStats.isSetRequestForRedelivery())
					attrList.add(AttributeId.adRequestForRedelivery, flowStats.getRequestForRedelivery());
				else
					attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
				if(flowStats.isSetEgressSelectorStats())
				{
					attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched, flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched, flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined, flowStats.getEgressSelectorStats().getTotalMessagesExamined());
				}
				else
				{
					attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
				}
				// The result keeps the requested DN unchanged. Unlike the summaries, no RDN AVA is
				// appended to the attribute list.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
			else
				throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
		}
		else
			throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
	}
}
