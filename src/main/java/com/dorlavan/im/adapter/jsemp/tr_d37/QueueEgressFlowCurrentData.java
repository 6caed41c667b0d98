/*
 * Publishes the per-flow egress statistics of one queue on a message router as managed objects,
 * read through SEMP show-queue-stats requests. The static Meta table lists the attributes.
 * getObjectSummaries lists the egress flows of the queue named by the request DN, optionally
 * narrowed by a flow id taken from the request filter. getObject fetches the single flow whose id
 * sits in the request DN and whose parent DN names the queue. Both methods build an RpcDocument,
 * send it through the inherited protocol adapter, take the first queue in the reply and copy each
 * EgressFlowStatsType into an AttributeList, putting NullAttributeValue.onlyInstance in place of
 * any optional field the reply leaves unset.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.EgressFlowStatsType;
import sempSchemaTrD37.QueueType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class QueueEgressFlowCurrentData extends JSEMPObject implements com.dorlavan.im.objects.router.QueueEgressFlowCurrentData
{
/**
 * Built once when the class loads and shared by every instance; getMetadata returns it, and
 * getObjectSummaries hands it to NameBinding.getDN when forming each flow's DN.
 */
static public ManagedObjectMetadata Meta=InitializeMeta();

private static ManagedObjectMetadata InitializeMeta()
	{
	ManagedObjectMetadata meta=new ManagedObjectMetadata();

	// The id attribute is registered with 0 and every statistic with 2; these second arguments are
	// passed to newAttributeMetadata as they stand.
	meta.add(newAttributeMetadata(AttributeId.queueEgressFlowStatsId
						,0));
	meta.add(newAttributeMetadata(AttributeId.adFlowId
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adFlowState
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adWindowSize
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adUsedWindow
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adUnackedMsgs
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adWindowClosed
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adMaxDeliveredUnackedMsgsExceeded
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adLastMsgIdExamined
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined
	 					,2));
	meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery
	 					,2));

	return meta;
	}

/**
 * The adapter goes to the superclass, which exposes it as m_protocolAdapter for the sendGet calls
 * below.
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
protected void getObjectSummaries(IMGetRequest request,NameBinding nb,List<ManagedObjectDetails> retList) throws IMException
	{
	// Here the request DN names the queue itself, not a flow, so its own name binding is looked up
	// and reversed into attributes.
	DistinguishedName queueDn=request.getManagedObjectInstance();
	NameBinding queueNB=IMManager.onlyInstance.getNameBinding(queueDn);
	AttributeList queueDnAttrs=queueNB.reverseDN(queueDn);
	String queueName=(String)queueDnAttrs.get(AttributeId.name).getAttrValue();
	// The msgVpn attribute holds the VPN's DN rather than its name; the VPN name is that DN's RDN
	// value.
	DistinguishedName vpnDn=(DistinguishedName)queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
	String vpnName=(String)vpnDn.getRDNValue();
	// -1 means no flow filter; only a filter value of 0 or more narrows the request, so a filter
	// of adFlowId=7 leads to setFlowId(7), while no filter returns every flow.
	long flowId=-1L;
	// A null result from the filter lookup leaves flowId at -1; a non-null result must be a Long
	// for the cast below to succeed.
	Object flowIdAttrValue = getAttributeFromFilter(request,AttributeId.adFlowId);
	if(flowIdAttrValue != null)
	{
		flowId=(Long)flowIdAttrValue;
	}
	RpcDocument document=IM_SEMPProtocolTRAdapterd37.newDocument();
	SEMPProtocolResponse response=null;

	// addNewRpc, addNewShow and addNewQueue create the chain that the following
	// getRpc().getShow().getQueue() calls reuse, so this line must come first.
	document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
	document.getRpc().getShow().getQueue().setVpnName(vpnName);
	// Adding the empty stats element asks for the statistics view, which supplies the
	// message-spool egress flow stats read below.
	document.getRpc().getShow().getQueue().addNewStats();
	if(flowId >= 0)
		{
		document.getRpc().getShow().getQueue().setFlowId((int)flowId);
		}									

	response=m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
	RpcReplyDocument replyDocument=(sempSchemaTrD37.RpcReplyDocument)response.getDocument();
	QueueType queue=null;

	// The reply may omit the queues element or return it empty; in both cases queue stays null and
	// the method throws below.
	if(replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues())
		{
		int num=replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
		if(num > 0)
			{
			queue=replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
			}
		}
	
	// Only the first queue of the reply is used, since the request names a single queue in a
	// single VPN.
	if(queue != null)
		{
		int num=queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
		// A queue with no egress flows adds nothing to retList and throws nothing, unlike a
		// missing queue.
		if(num  > 0)
			{
			for(int i=0;i < num;i++)
				{
				EgressFlowStatsType flowStats=queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(i);
				AttributeList attrList=new AttributeList();

				// The flow id is stored as a Long, matching the (Long) cast that getObject applies
				// when it reverses a flow DN.
				attrList.add(AttributeId.adFlowId,Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState,flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize,flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow,flowStats.getUsedWindow());
				// Optional reply fields are tested with isSet; unset ones get the shared null
				// value so each flow's list carries the same set of attribute ids.
				if(flowStats.isSetUnackedMessages())
					{
					attrList.add(AttributeId.adUnackedMsgs,flowStats.getUnackedMessages());
					}
				else
					{
					attrList.add(AttributeId.adUnackedMsgs,NullAttributeValue.onlyInstance);
					}

				attrList.add(AttributeId.adLowMsgIdAckPending,flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending,flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed,flowStats.getWindowClosed());
				if(flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
					{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,flowStats.getMaxDeliveredUnackedMsgsExceeded());
					}
				else
					{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,NullAttributeValue.onlyInstance);
					}

				attrList.add(AttributeId.adMsgsRedelivered,flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered,flowStats.getMessageConfirmedDelivered());
				if(flowStats.isSetConfirmedDeliveredStoreAndForward())
					{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,flowStats.getConfirmedDeliveredStoreAndForward());
					}
				else
					{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,NullAttributeValue.onlyInstance);
					}
				if(flowStats.isSetConfirmedDeliveredCutThrough())
					{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,flowStats.getConfirmedDeliveredCutThrough());
					}
				else
					{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,NullAttributeValue.onlyInstance);
					}
				if(flowStats.isSetRequestForRedelivery())
					{
					attrList.add(AttributeId.adRequestForRedelivery,flowStats.getRequestForRedelivery());
					}
				else
					{
					attrList.add(AttributeId.adRequestForRedelivery,NullAttributeValue.onlyInstance);
					}
				// The four selector counters come from one optional sub-element, so they are
				// either all real values or all null values together.
				if(flowStats.isSetEgressSelectorStats())
					{
					attrList.add(AttributeId.adLastMsgIdExamined,flowStats
								.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched,flowStats
							.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched,flowStats
								.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined,flowStats
								.getEgressSelectorStats().getTotalMessagesExamined());
					}
				else
					{
					attrList.add(AttributeId.adLastMsgIdExamined,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined,NullAttributeValue.onlyInstance);
					}
				
				// The flow's DN is formed under the queue DN from the collected attributes and
				// Meta; the first AVA of its RDN is then added to the list as well.
				DistinguishedName dn=nb.getDN(request.getManagedObjectInstance(),attrList,Meta);
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb,dn,attrList));
				}
			}
		}
	else
		{
		// Reached only when the reply has no queue; the exception carries the queue's DN, not a
		// flow DN.
		throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist"
				,com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class,queueDn);
		}
	}
                        
@Override
protected void getObject(IMGetRequest request,NameBinding nb,List<ManagedObjectDetails> retList) throws IMException
	{
	DistinguishedName dn=request.getManagedObjectInstance();
	// The flow id is read from the request DN's own attributes; the cast assumes the DN was formed
	// with a Long id, as getObjectSummaries does.
	long flowId=(Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
	// The parent of a flow DN is the queue DN, reversed through its own name binding to get the
	// queue and VPN names.
	DistinguishedName parentDN=dn.getParent();
	NameBinding parentNB=IMManager.onlyInstance.getNameBinding(parentDN);
	AttributeList parentDnAttrs=parentNB.reverseDN(parentDN);
	// Despite its name, clientName holds the queue's name attribute and is used as the queue name
	// in the request.
	String clientName=(String)parentDnAttrs.get(AttributeId.name).getAttrValue();  
	DistinguishedName vpnDn=(DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
	String vpnName=(String)vpnDn.getRDNValue();
	AttributeList attrList=new AttributeList();
	RpcDocument document=IM_SEMPProtocolTRAdapterd37.newDocument();

	document.addNewRpc().addNewShow().addNewQueue().setName(clientName);
	document.getRpc().getShow().getQueue().setVpnName(vpnName);
	document.getRpc().getShow().getQueue().addNewStats();
	// Unlike the summary path, a flow id is always sent, since the DN always names one flow.
	document.getRpc().getShow().getQueue().setFlowId((int)flowId);
	SEMPProtocolResponse response=m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
	RpcReplyDocument replyDocument=(sempSchemaTrD37.RpcReplyDocument)response.getDocument();
	QueueType queue=null;

	if(replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues())
		{
		int num=replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
		if(num > 0)
			{
			queue=replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
			}
		}

	if(queue != null)
		{
		int num=queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();

		if(num > 0)
			{
			// Only the first flow in the reply is examined, on the expectation that the flow-id
			// filter narrowed the reply to that flow.
			EgressFlowStatsType flowStats=queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(0);

			// The reply's first flow must carry the requested id; for a DN with flow 5, a reply
			// whose first flow is 3 goes to the exception.
			if(flowStats.getFlowId() == flowId)
				{
				attrList.add(AttributeId.adFlowId,Long.valueOf(flowStats.getFlowId()));
				attrList.add(AttributeId.adFlowState,flowStats.getFlowState());
				attrList.add(AttributeId.adWindowSize,flowStats.getWindowSize());
				attrList.add(AttributeId.adUsedWindow,flowStats.getUsedWindow());
				if(flowStats.isSetUnackedMessages())
					{
					attrList.add(AttributeId.adUnackedMsgs,flowStats.getUnackedMessages());
					}
				else
					{
					attrList.add(AttributeId.adUnackedMsgs,NullAttributeValue.onlyInstance);
					}

				attrList.add(AttributeId.adLowMsgIdAckPending,flowStats.getLowMessageIdAckPending());
				attrList.add(AttributeId.adHighMsgIdAckPending,flowStats.getHighMessageIdAckPending());
				attrList.add(AttributeId.adWindowClosed,flowStats.getWindowClosed());
				if(flowStats.isSetMaxDeliveredUnackedMsgsExceeded())
					{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,flowStats.getMaxDeliveredUnackedMsgsExceeded());
					}
				else
					{
					attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded,NullAttributeValue.onlyInstance);
					}
				attrList.add(AttributeId.adMsgsRedelivered,flowStats.getMessageRedelivered());
				attrList.add(AttributeId.adConfirmedDelivered,flowStats.getMessageConfirmedDelivered());
				if(flowStats.isSetConfirmedDeliveredStoreAndForward())
					{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,flowStats.getConfirmedDeliveredStoreAndForward());
					}
				else
					{
					attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,NullAttributeValue.onlyInstance);
					}
				if(flowStats.isSetConfirmedDeliveredCutThrough())
					{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,flowStats.getConfirmedDeliveredCutThrough());
					}
				else
					{
					attrList.add(AttributeId.adConfirmedDeliveredCutThrough,NullAttributeValue.onlyInstance);
					}
				if(flowStats.isSetRequestForRedelivery())
					{
					attrList.add(AttributeId.adRequestForRedelivery,flowStats.getRequestForRedelivery());
					}
				else
					{
					attrList.add(AttributeId.adRequestForRedelivery,NullAttributeValue.onlyInstance);
					}
				if(flowStats.isSetEgressSelectorStats())
					{
					attrList.add(AttributeId.adLastMsgIdExamined,flowStats
											.getEgressSelectorStats().getLastMessageIdExamined());
					attrList.add(AttributeId.adEgressSelectorMatched,flowStats
											.getEgressSelectorStats().getMessagesSelectorMatched());
					attrList.add(AttributeId.adEgressSelectorMismatched,flowStats
											.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
					attrList.add(AttributeId.adEgressSelectorExamined,flowStats
											.getEgressSelectorStats().getTotalMessagesExamined());
					}
				else
					{
					attrList.add(AttributeId.adLastMsgIdExamined,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMatched,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorMismatched,NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.adEgressSelectorExamined,NullAttributeValue.onlyInstance);
					}
			
				// The request DN is returned as is, since it already names this flow; the id
				// attribute was already added at the top of this block.
				retList.add(new ManagedObjectDetails(nb,dn,attrList));
				}
			else        
				{
				// Thrown when the reply's first flow has a different id from the one in the DN.
				throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist"
						,com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class,dn);
				}
			}       
		else            
			{       
			// Thrown when the queue exists but reports no egress flows.
			throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist"
					,com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class,dn);
			}       
		}       
	else            
		{       
		// Thrown when the reply has no queue; all three failure cases report the flow DN from the
		// request.
		throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist"
				,com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class,dn);
		}	
	}
}
