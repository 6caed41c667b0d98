/*
 * Publishes per-flow egress statistics for one queue as managed objects. It builds a SEMP v5.0
 * show-queue-stats RPC, sends it through the protocol adapter and turns egress-flow entries from
 * the reply into attribute lists. getObjectSummaries lists the flows of the queue named by the
 * request DN, narrowed to one flow when the request filter carries adFlowId. getObject fetches a
 * single flow: the flow id comes from the request DN and the queue name from its parent DN. Both
 * map the same fields, put the null attribute value in the four selector attributes when the reply
 * has no selector stats, and throw NoSuchObjectInstanceException when the reply has no queue.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.EgressFlowStatsType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class QueueEgressFlowCurrentData extends JSEMPObject implements com.dorlavan.im.objects.router.QueueEgressFlowCurrentData 
	{

	//------------------------------------------ static meta-data ---------------------------------------------/

	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the single attribute table that every instance shares through Meta and getMetadata.
	 * queueEgressFlowStatsId is added with 0 as the second argument, and each of the thirteen
	 * statistics with 2.
	 */
	private static ManagedObjectMetadata InitializeMeta() 
		{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.queueEgressFlowStatsId, 0));
		meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
		meta.add(newAttributeMetadata(AttributeId.adFlowState, 2));
		meta.add(newAttributeMetadata(AttributeId.adWindowSize, 2));
		meta.add(newAttributeMetadata(AttributeId.adUsedWindow, 2));
		meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending, 2));
		meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending, 2));
		meta.add(newAttributeMetadata(AttributeId.adWindowClosed, 2));
		meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined, 2));

		return meta;
		}


	//------------------------------------------ constructors and instance data ---------------------------------------------/

	public QueueEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
		{
		super(protocolAdapter);
		}

	//------------------------------------------ overrides ---------------------------------------------/

	public ManagedObjectMetadata getMetadata()
		{
		// Returns the static table rather than a per-instance copy, so any change to Meta is seen
		// by every instance.
		return QueueEgressFlowCurrentData.Meta;
		}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException 
		{
		// Here the request DN names the queue itself, not a flow. Its own name binding reverses it
		// into attributes, and the queue name is read from AttributeId.name.
		DistinguishedName queueDn = request.getManagedObjectInstance();
		
		NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
		
		AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
		String queueName = (String) queueDnAttrs.get(AttributeId.name).getAttrValue();
		// return the summary information
		long flowId = -1;

		// flowId stays at -1 unless the filter carries adFlowId. For example, a filter value of 7
		// makes flowId 7, and the query then asks for flow 7 only. The cast assumes the filter
		// holds a Long.
		Object flowIdAttrValue = this.getAttributeFromFilter(request, AttributeId.adFlowId);
		if (flowIdAttrValue != null) 
			{
			flowId = (Long) flowIdAttrValue;
			}
		

		
		// The query is rpc/show/queue with the queue name and an empty stats element. The stats
		// element is what the reply is later read through, via getStats.
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
		document.getRpc().getShow().getQueue().addNewStats();

		
		if (flowId >= 0) 
			{
			// The id is narrowed to int for the schema setter, so ids above Integer.MAX_VALUE do
			// not survive the cast intact.
			document.getRpc().getShow().getQueue().setFlowId((int) flowId);
			} 
		
		// No parser is passed, so the whole reply is read afterwards from response.getDocument().
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		RpcReplyDocument.RpcReply.Rpc.Show.Queue.Queues.Queue2 queue = null;
		// Only the first queue in the reply is used. A reply with no queues element, or an empty
		// one, leaves queue null.
		if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues() ) 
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
		// When the queue has no egress flows, the method returns with retList unchanged instead of
		// throwing, unlike getObject.
		int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
		if (num > 0) 
			{
			for (int i = 0 ; i < num ; i++)
				{
				EgressFlowStatsType flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(i);
				
				AttributeList attrList = new AttributeList();
				// The flow id is boxed as a Long so that it matches the Long casts used when
				// reading adFlowId from filters and DNs.
				attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
				attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());
				attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());

				// Selector statistics are optional in the reply. Filling null values in the else
				// branch keeps all thirteen statistic attributes present on every entry.
				if (flowStats.isSetEgressSelectorStats())
					{
					attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched, flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched, flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined, flowStats.getEgressSelectorStats().getTotalMessagesExamined());
					} else 
						{
						attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
						}
				
				// The flow's DN is derived from the queue DN and the filled attrList through nb
				// and Meta, so this call must follow the attribute additions above. The first AVA
				// of the resulting RDN is then added back to attrList, so the naming attribute
				// also appears among the object's attributes.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb,dn, attrList));
				}
			}
		}


	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException 
		{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// get the flow id from the dn
		long flowId = (Long) nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
	

		// The parent DN names the queue. Its name attribute, held in clientName, is sent as the
		// queue name in the query.
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
		AttributeList attrList = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewQueue().setName(clientName);
		document.getRpc().getShow().getQueue().addNewStats();
		// Unlike getObjectSummaries, the flow id is always set here, because it was read from the
		// DN.
		document.getRpc().getShow().getQueue().setFlowId((int) flowId);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		RpcReplyDocument.RpcReply.Rpc.Show.Queue.Queues.Queue2 queue = null;
		if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues() ) 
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
		// Only the first flow entry is examined. If there is no entry, or its id differs from the
		// requested one, the object is reported missing. For example, a DN with flow 7 and a reply
		// whose first entry is flow 9 throws.
		int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
		if (num > 0) 
			{
			EgressFlowStatsType flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(0);
			if (flowStats.getFlowId() == flowId)
				{
				attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
				attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());
				attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());

				if (flowStats.isSetEgressSelectorStats())
					{
					attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched, flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched, flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined, flowStats.getEgressSelectorStats().getTotalMessagesExamined());
					} else 
						{
						attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
						}
				
				// The result is stored under the request DN as given, and no naming AVA is
				// appended, unlike in getObjectSummaries.
				retList.add(new ManagedObjectDetails(nb,dn, attrList));
				} else 
					{
					throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
					}
			} else
				{
				throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
				}
		
		
		}
	}
