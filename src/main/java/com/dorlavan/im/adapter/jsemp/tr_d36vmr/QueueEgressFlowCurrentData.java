/*
 * Exposes the egress flow statistics of one queue as managed objects by building a SEMP
 * show-queue-stats RPC, sending it through the protocol adapter, and turning each egress flow
 * stats entry in the reply into an attribute list. getObjectSummaries takes the queue from the
 * request's DN and returns every flow, or only one when the request filter carries an adFlowId.
 * getObject takes the flow id from the requested DN and the queue and VPN from its parent DN, then
 * returns that single flow. Both share the static Meta and throw NoSuchObjectInstanceException
 * when the reply holds no queue. Optional reply fields become NullAttributeValue, so each result
 * carries the same attribute ids.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.EgressFlowStatsType;
import sempSchemaTrD36vmr.QueueType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Builds on JSEMPObject, which supplies m_protocolAdapter, getAttributeFromFilter and
 * newAttributeMetadata used below.
 */
public class QueueEgressFlowCurrentData extends JSEMPObject implements com.dorlavan.im.objects.router.QueueEgressFlowCurrentData {
    /**
     * Built once when the class loads; returned by getMetadata and passed to nb.getDN when summary
     * DNs are made, so attributes added here are the ones the DN building can draw on.
     */
    static public ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers queueEgressFlowStatsId with the value 0 and every statistics attribute with 2; the
     * set of ids must stay in step with the attributes that both getter methods add.
     */
    private static ManagedObjectMetadata InitializeMeta() {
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
     * The adapter is handed to the base class and later used as m_protocolAdapter to send the SEMP
     * requests.
     */
    public QueueEgressFlowCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * The request's managed object instance is the queue's DN, not a flow's, so it is reversed
     * through the queue's own name binding to get the queue name and the msgVpn DN, whose RDN
     * value is the VPN name sent in the RPC.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName queueDn = request.getManagedObjectInstance();
        NameBinding queueNB  = IMManager.onlyInstance.getNameBinding(queueDn);
        AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
        String queueName = (String)queueDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        // -1 marks "no flow filter"; only a flow id of zero or more is put on the request, so with
        // no adFlowId in the filter the reply lists all flows of the queue, while a filter of 7
        // asks only for flow 7.
        long flowId = -1;
        Object flowIdAttrValue = getAttributeFromFilter(request, AttributeId.adFlowId);
        if (flowIdAttrValue != null) {
            // The filter value is cast to Long, so an adFlowId filter given as another type fails
            // here with a ClassCastException.
            flowId = (Long)flowIdAttrValue;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;
        // Each of the three setters below reaches the same queue element created here, so this
        // line must run first.
        document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewStats();
        if (flowId >= 0) {
            // The RPC's flow id field takes an int, so the long from the filter is narrowed here.
            document.getRpc().getShow().getQueue().setFlowId((int)flowId);
        }
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        
        // The reply document is cast to RpcReplyDocument, the reply type for the RpcDocument built
        // above.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        QueueType queue = null;
        
        // Only the first queue in the reply is read; a reply with no queues element or an empty
        // one leaves queue null.
        if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
            if (num > 0) {
                queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
            }
        }
        // A missing queue is reported against the queue DN from the request, since no flow DN
        // exists yet.
        if (queue == null) {
            throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, queueDn);
        }

        
        // A queue with zero flows adds nothing to retList and throws nothing, so an empty list is
        // a valid result.
        int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
        if (num > 0) {
            for (int i=0; i<num; i++) {
                EgressFlowStatsType flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(i);
                AttributeList attrList = new AttributeList();
                
                // The flow id is boxed as Long, the same type that the filter value is cast to
                // above.
                attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
                attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
                attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
                attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
                
                // unackedMessages may be absent from the reply; adding NullAttributeValue instead
                // keeps the attribute present in every list.
                if (flowStats.isSetUnackedMessages()) {
                    attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages());                    
                } else {
                    attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);                                        
                }
                
                attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
                attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
                attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());

                // Each isSet check below follows the same rule: an element missing from the reply
                // is stored as NullAttributeValue rather than left out.
                if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded()) {
                    attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded());
                } else {
                    attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
                }
                
                attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
                attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());

                if (flowStats.isSetConfirmedDeliveredStoreAndForward()) {
                    attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward());                     
                } else {
                    attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);                  
                }
                
                if (flowStats.isSetConfirmedDeliveredCutThrough()) {
                    attrList.add(AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough());                    
                } else {
                    attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);                                        
                }
                
                if (flowStats.isSetRequestForRedelivery()) {
                    attrList.add(AttributeId.adRequestForRedelivery, flowStats.getRequestForRedelivery());
                } else {
                    attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
                }
                
                // The four selector counters all come from one optional sub-element, so either all
                // four get values or all four are NullAttributeValue.
                if (flowStats.isSetEgressSelectorStats()) {
                    attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
                    attrList.add(AttributeId.adEgressSelectorMatched, flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
                    attrList.add(AttributeId.adEgressSelectorMismatched, flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
                    attrList.add(AttributeId.adEgressSelectorExamined, flowStats.getEgressSelectorStats().getTotalMessagesExamined());                        
                } else {
                    attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);                        
                }
  
                // The flow's DN is derived from the queue DN plus this flow's attributes under
                // Meta, so the attributes must be complete before this call.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // The first attribute-value pair of the new RDN is appended so the naming value
                // travels with the statistics in the summary.
                attrList.add(dn.getRDN().getAVA(0));
                // One entry per flow is appended to the caller's list; entries follow the order of
                // the flows in the reply.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));                
            }
        }
    }
    

    
    /**
     * Here the request DN names a single flow: its own name binding yields adFlowId, and its
     * parent DN is the queue whose name and VPN go into the RPC.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The adFlowId value is cast to Long and unboxed, so the DN must carry a Long flow id for
        // this line to succeed.
        long flowId = (Long)nb.reverseDN(dn).get(AttributeId.adFlowId).getAttrValue();
        
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        // Despite its name, clientName holds the queue's name from the parent DN and is sent as
        // the queue name in the RPC.
        String clientName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        AttributeList attrList = new AttributeList();
        
        // The RPC matches the one in getObjectSummaries except that the flow id is always set,
        // narrowed from long to int.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewQueue().setName(clientName);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewStats();
        document.getRpc().getShow().getQueue().setFlowId((int)flowId);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);        
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        QueueType queue = null;
        
        // As in getObjectSummaries, only the first queue in the reply is read, and an absent or
        // empty queues element means the queue is not found.
        if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
            if (num > 0) {
                queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
            }
        }
        if (queue == null) {
            throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
        }

        // Only the first flow entry in the reply is examined, because the request already asked
        // for one flow id.
        int num = queue.getStats().getMessageSpoolStats().sizeOfEgressFlowStatsArray();
        if (num > 0) {
            EgressFlowStatsType flowStats = queue.getStats().getMessageSpoolStats().getEgressFlowStatsArray(0);
            // The returned flow must match the requested id; for a request of flow 5, an entry
            // with id 5 is returned and an entry with id 6 throws NoSuchObjectInstanceException.
            if (flowStats.getFlowId() == flowId) {
                
                
                    // The attribute list is filled the same way as in getObjectSummaries,
                    // including NullAttributeValue for each optional element that is absent.
                    attrList.add(AttributeId.adFlowId, Long.valueOf(flowStats.getFlowId()));
                    attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
                    attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
                    attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
                    
                    if (flowStats.isSetUnackedMessages()) {
                        attrList.add(AttributeId.adUnackedMsgs, flowStats.getUnackedMessages());                    
                    } else {
                        attrList.add(AttributeId.adUnackedMsgs, NullAttributeValue.onlyInstance);                                        
                    }
                    
                    attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
                    attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
                    attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());

                    if (flowStats.isSetMaxDeliveredUnackedMsgsExceeded()) {
                        attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, flowStats.getMaxDeliveredUnackedMsgsExceeded());
                    } else {
                        attrList.add(AttributeId.adMaxDeliveredUnackedMsgsExceeded, NullAttributeValue.onlyInstance);
                    }
                    
                    attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
                    attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());

                    if (flowStats.isSetConfirmedDeliveredStoreAndForward()) {
                        attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, flowStats.getConfirmedDeliveredStoreAndForward());                     
                    } else {
                        attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);                  
                    }
                    
                    if (flowStats.isSetConfirmedDeliveredCutThrough()) {
                        attrList.add(AttributeId.adConfirmedDeliveredCutThrough, flowStats.getConfirmedDeliveredCutThrough());                    
                    } else {
                        attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);                                        
                    }
                    
                    if (flowStats.isSetRequestForRedelivery()) {
                        attrList.add(AttributeId.adRequestForRedelivery, flowStats.getRequestForRedelivery());
                    } else {
                        attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
                    }
                    
                    if (flowStats.isSetEgressSelectorStats()) {
                        attrList.add(AttributeId.adLastMsgIdExamined, flowStats.getEgressSelectorStats().getLastMessageIdExamined());
                        attrList.add(AttributeId.adEgressSelectorMatched, flowStats.getEgressSelectorStats().getMessagesSelectorMatched());
                        attrList.add(AttributeId.adEgressSelectorMismatched, flowStats.getEgressSelectorStats().getMessagesSelectorDidNotMatch());
                        attrList.add(AttributeId.adEgressSelectorExamined, flowStats.getEgressSelectorStats().getTotalMessagesExamined());                        
                    } else {
                        attrList.add(AttributeId.adLastMsgIdExamined, NullAttributeValue.onlyInstance);
                        attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
                        attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
                        attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);                        
                    }
                    
                    // The requested DN is reused as is, and unlike the summaries no RDN pair is
                    // appended to the attributes.
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
            } else {
                // A flow id mismatch is reported as a missing instance, the same as an empty
                // reply.
                throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);                
            }
        } else {
            // A queue that exists but lists no egress flows also means the requested flow does not
            // exist.
            throw new NoSuchObjectInstanceException("QueueEgressFlowCurrentData doesn't exist", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, dn);
        }
    }         
    
    
}
