/*
 * Reads live egress-flow statistics for one queue from the router over SEMP and turns each flow
 * into a managed object whose attributes follow the metadata in Meta. getObjectSummaries lists the
 * flows of the queue named by the request, optionally narrowed by an adFlowId filter. getObject
 * resolves a single flow from its own distinguished name, whose parent DN names the queue. Both
 * build a show-queue stats request, send it through the shared protocol adapter, take the first
 * queue of the reply and map egress-flow entries field by field, using NullAttributeValue where
 * the router left an optional field out. A reply without a queue makes either method throw
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.EgressFlowStatsType;
import sempSchemaTrD35.QueueType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class QueueEgressFlowCurrentData extends JSEMPObject implements com.dorlavan.im.objects.router.QueueEgressFlowCurrentData
{
	/**
	 * Built once when the class loads and shared by every instance; getObjectSummaries also passes
	 * it to the name binding when it derives each flow's distinguished name.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers each attribute this object exposes together with its numeric setting. Every flow
	 * attribute that the two get methods fill in has an entry here, and queueEgressFlowStatsId
	 * adds one more.
	 */
	private static ManagedObjectMetadata InitializeMeta()
    {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();


        meta.add(newAttributeMetadata(AttributeId.queueEgressFlowStatsId,						0));
        meta.add(newAttributeMetadata(AttributeId.adFlowId,										2)); //key
        meta.add(newAttributeMetadata(AttributeId.adFlowState,									2));
        meta.add(newAttributeMetadata(AttributeId.adWindowSize,									2));
        meta.add(newAttributeMetadata(AttributeId.adUsedWindow,									2));
        meta.add(newAttributeMetadata(AttributeId.adUnackedMsgs,								2));
        meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending,							2));
        meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending,						2));
        meta.add(newAttributeMetadata(AttributeId.adWindowClosed,								2));
        meta.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded,			2));
        meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered,							2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered,							2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward,			2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough,				2));
        meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined,							2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched,						2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched,					2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined,						2));
        meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery,						2));

        return meta;
    }

	public QueueEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the one static metadata object, not a per-instance copy.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Lists the egress flows of the queue named by the request's managed-object instance and
	 * appends one ManagedObjectDetails per flow to retList. The queue name and VPN come from
	 * reversing the queue's DN through its name binding, and the VPN attribute is itself a DN
	 * whose RDN value is the VPN name. If the queue exists but reports no flows, retList is left
	 * unchanged and nothing is thrown.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
    	DistinguishedName queueDn = request.getManagedObjectInstance();
        NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
        AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
        String queueName 		= (String) queueDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName			= (String) vpnDn.getRDNValue();

        // -1 marks that no flow is filtered on, and any negative id leaves the query unrestricted.
        // For example, a filter value of 7 sends flow id 7, while a request without adFlowId in
        // its filter asks for every flow of the queue.
        long flowId = -1L;
        Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
        if (flowIdAttrValue != null)
        {
        	flowId = (Long) flowIdAttrValue;
        }
        
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		SEMPProtocolResponse response = null;
		
		// The queue name is set first because the following lines reach the queue element through
		// getQueue(), which exists only after addNewQueue has created it.
		document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		// The empty stats element makes the reply carry the stats block that the loop below reads
		// egress flows from.
		document.getRpc().getShow().getQueue().addNewStats();
		
		if (flowId >= 0)
		{
			document.getRpc().getShow().getQueue().setFlowId((int) flowId);
		}
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		QueueType queue = null;
		
		// Only the first queue in the reply is used; an absent queues element or an empty array
		// leaves queue null and leads to the exception below.
		if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues() == true)
		{
			int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
			if (num > 0)
			{
				queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
			}
		}
		
		if (queue == null)
		{
			throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, queueDn);
		}
		
		// The number of egress-flow entries under the message-spool stats decides how many objects
		// are produced, one per entry in reply order.
		int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
		if (num > 0)
		{
			for (int i=0; i<num; ++i)
			{
				EgressFlowStatsType flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(i);
				
				AttributeList attrList = new AttributeList();

				attrList.add(AttributeId.adFlowId,                      Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState,                   flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize,                  flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow,                  flowStats.getUsedWindow());

				// Each optional field is stored as NullAttributeValue when absent, so every
				// returned attribute list carries the same set of attribute ids whatever the
				// router reported.
				if (flowStats.isSetUnackedMessages())
				{
					attrList.add(AttributeId.adUnackedMsgs,						flowStats.getUnackedMessages());
				}
				else
				{
					attrList.add(AttributeId.adUnackedMsgs,                     NullAttributeValue.onlyInstance);
				}
				
				attrList.add(AttributeId.adLowMsgIdAckPending,          flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending,         flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed,                flowStats.getWindowClosed());

				if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
				{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,			flowStats.getMaxDeliveredUnackedMsgsExceeded());
				}
				else
				{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,          NullAttributeValue.onlyInstance);
				}

				attrList.add(AttributeId.adMsgsRedelivered,					flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered,           	flowStats.getMessageConfirmedDelivered());

				if (flowStats.isSetConfirmedDeliveredStoreAndForward())
				{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,			flowStats.getConfirmedDeliveredStoreAndForward());
				}
				else
				{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,           NullAttributeValue.onlyInstance);
				}

				if (flowStats.isSetConfirmedDeliveredCutThrough())
				{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,			flowStats.getConfirmedDeliveredCutThrough());
				}
				else
				{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,           NullAttributeValue.onlyInstance);
				}

				if (flowStats.isSetRequestForRedelivery())
				{
					attrList.add(AttributeId.adRequestForRedelivery,					flowStats.getRequestForRedelivery());
				}
				else
				{
					attrList.add(AttributeId.adRequestForRedelivery,					NullAttributeValue.onlyInstance);
				}

				// The four selector counters come from one optional sub-element, so they are
				// present together or null together.
				if (flowStats.isSetEgressSelectorStats())
				{
					attrList.add(AttributeId.adLastMsgIdExamined,			flowStats.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched,		flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched,	flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined,		flowStats.getEgressSelectorStats().getTotalMessagesExamined());
				}
				else
				{
					attrList.add(AttributeId.adLastMsgIdExamined,           NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched,       NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched,    NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined,      NullAttributeValue.onlyInstance);
				}

	            // The flow's DN is derived from the queue DN plus the attributes gathered above,
	            // with Meta passed alongside. The first AVA of its RDN is then added to the
	            // attributes as well.
	            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
	            attrList.add(dn.getRDN().getAVA(0));
	            retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Fetches the single flow named by the request's DN. The flow id comes from that DN's own RDN,
	 * and the queue name and VPN come from its parent DN. On success exactly one
	 * ManagedObjectDetails is appended, reusing the request DN as is; every other outcome throws
	 * NoSuchObjectInstanceException.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
		DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		// The parent's name attribute is the queue name sent in the request below.
		String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

		document.addNewRpc().addNewShow().addNewQueue().setName(clientName);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		document.getRpc().getShow().getQueue().addNewStats();
		// Unlike the listing path, the flow id is always sent here, so the router is asked for
		// just this flow.
		document.getRpc().getShow().getQueue().setFlowId((int)flowId);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        QueueType queue = null;

        if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues() == true)
        {
        	int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
        	if (num > 0)
        	{
        		queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
        	}
        }
		
		if (queue == null)
		{
	        throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
		}

		int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
		if (num > 0)
		{
			// Only the first egress-flow entry is examined, and it must carry the requested id.
			// For example, asking for flow 12 and getting back an entry for flow 12 fills the
			// attributes, while an entry for flow 9 or no entry at all throws.
			EgressFlowStatsType flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(0);
			
			if (flowStats.getFlowId() == flowId)
			{
				attrList.add(AttributeId.adFlowId,                      Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState,                   flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize,                  flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow,                  flowStats.getUsedWindow());

				// The mapping matches getObjectSummaries, including NullAttributeValue for each
				// optional field the router omitted.
				if (flowStats.isSetUnackedMessages())
				{
					attrList.add(AttributeId.adUnackedMsgs,						flowStats.getUnackedMessages());
				}
				else
				{
					attrList.add(AttributeId.adUnackedMsgs,   					NullAttributeValue.onlyInstance);
				}
				
				attrList.add(AttributeId.adLowMsgIdAckPending,          flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending,         flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed,                flowStats.getWindowClosed());

				if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
				{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,			flowStats.getMaxDeliveredUnackedMsgsExceeded());
				}
				else
				{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,          NullAttributeValue.onlyInstance);
				}

				attrList.add(AttributeId.adMsgsRedelivered,					flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered,           	flowStats.getMessageConfirmedDelivered());

				if (flowStats.isSetConfirmedDeliveredStoreAndForward())
				{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,			flowStats.getConfirmedDeliveredStoreAndForward());
				}
				else
				{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,           NullAttributeValue.onlyInstance);
				}

				if (flowStats.isSetConfirmedDeliveredCutThrough())
				{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,			flowStats.getConfirmedDeliveredCutThrough());
				}
				else
				{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,           NullAttributeValue.onlyInstance);
				}

				if (flowStats.isSetRequestForRedelivery())
				{
					attrList.add(AttributeId.adRequestForRedelivery,					flowStats.getRequestForRedelivery());
				}
				else
				{
					attrList.add(AttributeId.adRequestForRedelivery,					NullAttributeValue.onlyInstance);
				}

				if (flowStats.isSetEgressSelectorStats())
				{
					attrList.add(AttributeId.adLastMsgIdExamined,			flowStats.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched,		flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched,	flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined,		flowStats.getEgressSelectorStats().getTotalMessagesExamined());
				}
				else
				{
					attrList.add(AttributeId.adLastMsgIdExamined,           NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched,       NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched,    NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined,      NullAttributeValue.onlyInstance);
				}
			}
			else
			{
				throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
			}
		}
		else
		{
			throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
		}

		// Reached only when the first entry matched, since every other branch throws.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
