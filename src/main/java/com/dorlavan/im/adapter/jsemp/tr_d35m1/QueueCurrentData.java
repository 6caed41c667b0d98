/*
 * Reads the live spool and bind counters of one queue from a router over SEMP and returns them as
 * a single managed object whose attributes are declared in the static metadata. getObject takes
 * the queue name and message VPN from the parent of the requested DN. It then sends a show-queue
 * detail request followed by a show-queue stats request, and copies each field the replies carry
 * into one attribute list in which every statistic starts out null. A queue missing from the
 * detail reply is an error, while a queue missing from the stats reply, or unavailable spool data,
 * still yields the detail-only result. Meta is built once when the class loads and is shared by
 * every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.MessageSpoolStatsType;
import sempSchemaTrD35m1.QendptInfoType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * d35m1 QueueCurrentData
 **/
public class QueueCurrentData extends CurrentData 
        implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Class-wide metadata returned by getMetadata, built once during class initialisation. Its
     * statistic ids are the same set that getObject pre-fills with nulls, so each declared
     * statistic can appear in a result.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Sets up metadata for this managed object class.
     * 
     * @return The metadata
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Registers the currentDataId attribute with flags 0 and an extra string argument, then
        // registers the thirty-eight statistics, each with flags 0x2.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adHighWaterMark, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adOldestMsgIdInSpool, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adNewestMsgIdInSpool, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSpooled, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckRcved, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckRcved, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTotBytesSpooled, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTotMsgsSpooled, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTotMessageRedelivered, 0x2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsTx, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgsAckedViaAckProp, 0x2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolUsageExceeded, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adBindRequests, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adBindResponses, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adOkResponse, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adFailExceededClients, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adFailOther, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adFailShutdown, 0x2));
        meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector, 0x2));
        
        return meta;
    }

    /**
     * getObject later sends both of its SEMP requests through the inherited m_protocolAdapter.
     */
    public QueueCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static object rather than a per-instance copy, so any change made to it
     * affects every instance.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        
        // The requested DN is checked against this name binding before anything is sent. The queue
        // identity comes from the parent DN, which is reverse-mapped to its naming attributes
        // below.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance(); 
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);

        // The parent's name attribute is a plain string. Its msgVpn attribute is itself a DN,
        // whose RDN value is the VPN name placed in both requests.
        AttributeList dnAttrList = parentNB.reverseDN(parentDN);
        String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = 
                (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();

        // Every statistic starts as the shared null value, so a field the router leaves out still
        // appears in the result. The conditional adds further down supply real values under the
        // same ids.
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
        attrList.add(AttributeId.adBindRequests, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adBindResponses, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOkResponse, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailAlreadyBound, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailExceededClients, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailOther, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailShutdown, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFailInvalidSelector, NullAttributeValue.onlyInstance);

        // Both variables are reused: first for the detail request, then for the stats request.
        RpcDocument document = null;
        SEMPProtocolResponse response = null;

        /* Get the queue detail */
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // Builds a show-queue request naming this queue in this VPN with the detail element, which
        // supplies the fields read into epInfo below.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewDetail();
        
        // Errors from the detail request are not caught, so a failure here reaches the caller and
        // nothing is added to retList. Only the stats request below is guarded.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), 
                                             false);
        
        RpcReplyDocument replyDocument = 
            (RpcReplyDocument)response.getDocument();

        // A missing queues element or an empty queue array means the queue was not found. This is
        // reported as a missing instance of the common CurrentData type for the requested DN.
        if (!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()
                || replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().
                sizeOfQueueArray() == 0) {
            throw new NoSuchObjectInstanceException(
                    "QueueCurrentData doesn't exist", 
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        // Only the first queue in the reply is read, since the request names a single queue in a
        // single VPN.
        QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().
        getShow().getQueue().getQueues().getQueueArray(0).getInfo();
        
        // Each detail field is copied only when the reply sets it; otherwise its null placeholder
        // stays.
        if(epInfo.isSetNumMessagesSpooled()) 
            attrList.add(AttributeId.adCurrNumMsgsSpooled, 
                    epInfo.getNumMessagesSpooled());
        
        // Disk usage and high-water mark, both reported in megabytes, are boxed into Double values
        // before being stored.
        if(epInfo.isSetCurrentSpoolUsageInMb())
            attrList.add(AttributeId.adCurrDiskUsage, 
                    Double.valueOf(epInfo.getCurrentSpoolUsageInMb()));
        
        if(epInfo.isSetHighWaterMarkInMb())
            attrList.add(AttributeId.adHighWaterMark, 
                    Double.valueOf(epInfo.getHighWaterMarkInMb()));
        
        if(epInfo.isSetOldestMsgId())
            attrList.add(AttributeId.adOldestMsgIdInSpool, 
                    epInfo.getOldestMsgId());
        
        if(epInfo.isSetNewestMsgId())
            attrList.add(AttributeId.adNewestMsgIdInSpool, 
                    epInfo.getNewestMsgId());

        /* Get the Stats */
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // Same queue and VPN as before, but with the stats element instead of detail, to fetch the
        // spool, replication and bind counters.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewStats();
        
        // Two failures of the stats request are tolerated by returning the detail attributes
        // gathered so far, with every stats attribute left null.
        try {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), 
                                                 false);
        }
        catch (NoSuchObjectInstanceException e) {
            // A queue the stats request cannot find still produces one result, built from detail
            // fields only.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
        }
        catch (ProcessingFailureException e) {
            // No spool data available: return what has been collected so far
            if(e.getMessage().
                    equalsIgnoreCase("Message spool data is not available.")) {
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return;
            }
            else {
                // Any other message, compared ignoring case against that one sentence, is
                // rethrown, and nothing is added to retList.
                throw e;
            }
        }
    
        // From here on, the stats reply replaces the detail reply in replyDocument.
        replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Unlike the detail step, a missing or empty queue list here is not an error; the else
        // branch returns the detail-only attributes.
        if (replyDocument.getRpcReply().getRpc().getShow().getQueue().
                isSetQueues() &&
            replyDocument.getRpcReply().getRpc().getShow().getQueue().
                getQueues().sizeOfQueueArray() != 0) {
            
            // If the stats carry no message-spool statistics, nothing more is added, and the list
            // still goes out with its detail values.
            if (replyDocument.getRpcReply().getRpc().getShow().getQueue().
                    getQueues().getQueueArray(0).getStats().
                    isSetMessageSpoolStats()) {
                
                MessageSpoolStatsType msgSpoolStats = 
                    replyDocument.getRpcReply().getRpc().getShow().getQueue().
                        getQueues().getQueueArray(0).getStats().
                            getMessageSpoolStats();

                // Each spool counter is copied only when set in the reply, keeping the null
                // placeholder otherwise.
                if(msgSpoolStats.isSetLastMessageIdSpooled())
                    attrList.add(AttributeId.adLastMsgIdSpooled, 
                            msgSpoolStats.getLastMessageIdSpooled());
                
                if(msgSpoolStats.isSetLowMessageIdAckReceived())
                    attrList.add(AttributeId.adLowMsgIdAckRcved, 
                            msgSpoolStats.getLowMessageIdAckReceived());
                
                if(msgSpoolStats.isSetHighMessageIdAckReceived())
                    attrList.add(AttributeId.adHighMsgIdAckRcved, 
                            msgSpoolStats.getHighMessageIdAckReceived());
                
                if(msgSpoolStats.isSetTotalBytesSpooled())
                    attrList.add(AttributeId.adTotBytesSpooled, 
                            msgSpoolStats.getTotalBytesSpooled());
                
                if(msgSpoolStats.isSetTotalMessagesSpooled())
                    attrList.add(AttributeId.adTotMsgsSpooled, 
                            msgSpoolStats.getTotalMessagesSpooled());

                if(msgSpoolStats.isSetMessagesRedelivered())
                    attrList.add(AttributeId.adTotMessageRedelivered, 
                            msgSpoolStats.getMessagesRedelivered());
                
                // Replication statistics are all-or-nothing. When the element is present, four
                // values are read from its active and standby children without a per-child check;
                // when it is absent, all four stay null.
                if(msgSpoolStats.isSetReplicationStats()) {
                    attrList.add(AttributeId.ackPropMsgsTx, 
                            msgSpoolStats.getReplicationStats().
                                getActive().getAckPropMsgsTx());
                    
                    attrList.add(AttributeId.msgsRxFromActive, 
                            msgSpoolStats.getReplicationStats().
                                getStandby().getMsgsRxFromActive());
                    
                    attrList.add(AttributeId.msgsAckedViaAckProp, 
                            msgSpoolStats.getReplicationStats().
                                getStandby().getMsgsAckedViaAckProp());
                    
                    attrList.add(AttributeId.ackPropMsgsRx, 
                            msgSpoolStats.getReplicationStats().
                                getStandby().getAckPropMsgsRx());
                }
                
                // The discard, deletion, TTL and redelivery counters below follow the same rule:
                // each is copied only when present.
                if(msgSpoolStats.isSetSpoolUsageExceeded())
                    attrList.add(AttributeId.adSpoolUsageExceeded, 
                            msgSpoolStats.getSpoolUsageExceeded());
                
                if(msgSpoolStats.isSetMaxMessageSizeExceeded())
                    attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, 
                            msgSpoolStats.getMaxMessageSizeExceeded());
                
                if(msgSpoolStats.isSetSpoolShutdownDiscard())
                    attrList.add(AttributeId.adDscrdSpoolShutdown, 
                            msgSpoolStats.getSpoolShutdownDiscard());
                
                if(msgSpoolStats.isSetUserProfileDenyGuaranteed())
                    attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, 
                            msgSpoolStats.getUserProfileDenyGuaranteed());
                
                if(msgSpoolStats.isSetNoLocalDeliveryDiscard())
                    attrList.add(AttributeId.adDscrdNoLocalDelivery, 
                            msgSpoolStats.getNoLocalDeliveryDiscard());
                
                if(msgSpoolStats.isSetDestinationGroupError())
                    attrList.add(AttributeId.adDscrdDestGrpError, 
                            msgSpoolStats.getDestinationGroupError());
                
                if(msgSpoolStats.isSetLowPriorityMsgCongestionDiscard())
                    attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, 
                            msgSpoolStats.getLowPriorityMsgCongestionDiscard());
                
                if(msgSpoolStats.isSetTotalDeletedMessages())
                    attrList.add(AttributeId.adTotalMsgsDeleted, 
                            msgSpoolStats.getTotalDeletedMessages());
                
                if(msgSpoolStats.isSetTotalTtlExpiredDiscardMessages())
                    attrList.add(AttributeId.adTtlExpiredDiscardMsgs, 
                            msgSpoolStats.getTotalTtlExpiredDiscardMessages());
                
                if(msgSpoolStats.isSetTotalTtlExpiredToDmqMessages())
                    attrList.add(AttributeId.adTtlExpiredDMQMsgs, 
                            msgSpoolStats.getTotalTtlExpiredToDmqMessages());
                
                if(msgSpoolStats.isSetTotalTtlExpiredToDmqFailures())
                    attrList.add(AttributeId.adTtlExpiredDMQFailures, 
                            msgSpoolStats.getTotalTtlExpiredToDmqFailures());
                
                if(msgSpoolStats.isSetTotalTtlExceededDiscardMessages())
                    attrList.add(AttributeId.adTtlExceededDiscardMsgs, 
                            msgSpoolStats.getTotalTtlExceededDiscardMessages());
                
                if(msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages())
                    attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 
                            msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
                
                if(msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages())
                    attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, 
                            msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
                
                if(msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures())
                    attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, 
                            msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
                
                // When bind statistics are present, the six counters from bind requests through
                // other failures are read without an isSet check and wrapped in Long. The shutdown
                // and invalid-selector failures are optional and are checked one by one.
                if(msgSpoolStats.isSetBindStats()) {
                    
                    attrList.add(AttributeId.adBindRequests, 
                            new Long(msgSpoolStats.getBindStats().getBindRequests()));
                    
                    attrList.add(AttributeId.adBindResponses, 
                            new Long(msgSpoolStats.getBindStats().getBindResponses()));
                    
                    attrList.add(AttributeId.adOkResponse, 
                            new Long(msgSpoolStats.getBindStats().getOkResponse()));
                    
                    attrList.add(AttributeId.adFailAlreadyBound, 
                            new Long(msgSpoolStats.getBindStats().getFailAlreadyBound()));
                    
                    attrList.add(AttributeId.adFailExceededClients, 
                            new Long(msgSpoolStats.getBindStats().getFailExceededClients()));
                    
                    attrList.add(AttributeId.adFailOther, 
                            new Long(msgSpoolStats.getBindStats().getFailOther()));
                    
                    if(msgSpoolStats.getBindStats().isSetFailShutdown()) {
                        attrList.add(AttributeId.adFailShutdown, 
                                new Long(msgSpoolStats.getBindStats().getFailShutdown()));
                    }
                    
                    if(msgSpoolStats.getBindStats().isSetFailInvalidSelector()) {
                        attrList.add(AttributeId.adFailInvalidSelector, 
                                new Long(msgSpoolStats.getBindStats().getFailInvalidSelector()));
                    }
                }
            }

            // Both branches add the same single result, and reaching either one means the detail
            // step succeeded.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
        else {
            // The queue is absent from the stats reply, so what the detail request produced is
            // returned.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }
}
