/*
 * Builds the current counters and meters of one message queue by querying the device over SEMP,
 * for the instance named in a get request. getObject finds the queue name and VPN name from the
 * parent DN and fills every attribute with a null placeholder. It then sends a "show queue detail"
 * request and a "show queue stats" request, adding each value a reply reports under the same id as
 * its placeholder. The first request must find the queue or the call fails. The second request
 * falls back to returning the attributes gathered so far. One static metadata list, shared by
 * every instance, describes the attributes and is what getMetadata returns.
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

import sempSchemaTrD36m1.MessageSpoolStatsType;
import sempSchemaTrD36m1.QendptInfoType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

//-----------------------------------------------------------------------------
// Queue CurrentData Managed Object
//-----------------------------------------------------------------------------
public class QueueCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once when the class loads and shared by every QueueCurrentData, so changing it at run
     * time affects all instances.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Lists the attribute set for this object: the currentDataId RDN attribute first, with "0" as
     * an extra argument, then 38 counter and meter ids that each pass 2 as the second argument.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // RDN attribute
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        // These 38 ids are the same ids, in the same order, that getObject fills with null
        // placeholders. When adding or removing an attribute, change both lists, and also the SEMP
        // reply mapping that may fill it.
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

    //--------------------------------------------------------------------------
    // CurrentData ManagedObject implementation
    //--------------------------------------------------------------------------
    public QueueCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        // The base class keeps the adapter; getObject sends both SEMP requests through it as
        // m_protocolAdapter.
        super(protocolAdapter);
    }

    /**
     * Returns the shared static Meta, not a copy, so callers see the same object on every call.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    //
    // Create list of Attributes
    // Note: Some of the data is retrieved via a show command, while
    // others are via a show stats command.
    //
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Runs before any DN parsing or SEMP traffic, so if it throws, no request reaches the
        // device.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        
        DistinguishedName dn = request.getManagedObjectInstance();
       
        // The queue's identity lives in the parent DN, not in this object's own RDN. The parent's
        // name binding turns that DN back into an attribute list holding name and msgVpn.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList dnAttrList = parentNB.reverseDN(parentDN);
        
        String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        // msgVpn holds a DistinguishedName, not a string; the VPN name sent to the device is that
        // DN's RDN value.
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // Every attribute starts as NullAttributeValue, so the result carries all 38 ids even when
        // the device leaves a field out or a later step returns early. For example, a stats reply
        // with no bind stats leaves all eight bind attributes null.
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

        //---------------------------------------------------------------------------
        // SEMP Section
        //---------------------------------------------------------------------------

        RpcDocument document = null;
        // Both variables are reused: the detail request and reply come first, then the stats
        // request and reply.
        SEMPProtocolResponse response = null;

        // ---------------------------------------------------------------
        // Issue Show Queue.Info to obtain counters & meters
        // ---------------------------------------------------------------
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Builds an rpc/show/queue request for this queue name and VPN with a detail child; the
        // stats request later has the same shape with a stats child instead.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewDetail();

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // An absent or empty queue list in the detail reply means the queue does not exist, so
        // this request throws. A similar result for the stats request only cuts the attribute list
        // short.
        if (!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()
            || replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0) {
            throw new NoSuchObjectInstanceException("QueueCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        // Only the first entry of the returned queue array is read; any further entries are
        // ignored.
        QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getInfo();

        // ---------------------------------------------------------------
        // Get attributes from the Show QueueInfo response
        // ---------------------------------------------------------------

        if (epInfo.isSetNumMessagesSpooled())
        {
            // Each info field is copied only when its isSet flag is true; otherwise the null
            // placeholder stays.
            attrList.add(AttributeId.adCurrNumMsgsSpooled, epInfo.getNumMessagesSpooled());
        }
    
        if (epInfo.isSetCurrentSpoolUsageInMb())
        {
            // The spool usage and high water mark, both in MB, are boxed as Double. The other info
            // values are passed as the generated getters return them.
            attrList.add(AttributeId.adCurrDiskUsage, new Double(epInfo.getCurrentSpoolUsageInMb()));
        }
    
        if (epInfo.isSetHighWaterMarkInMb())
        {
            attrList.add(AttributeId.adHighWaterMark, new Double(epInfo.getHighWaterMarkInMb()));
        }
    
        // The oldest and newest message ids currently in the spool come from the detail reply. The
        // last spooled and acknowledged ids come from the stats reply below.
        if (epInfo.isSetOldestMsgId())
        {
            attrList.add(AttributeId.adOldestMsgIdInSpool, epInfo.getOldestMsgId());
        }
    
        if (epInfo.isSetNewestMsgId())
        {
            attrList.add(AttributeId.adNewestMsgIdInSpool, epInfo.getNewestMsgId());
        }
    
        // ---------------------------------------------------------------
        // Issue Show Queue.Stats to obtain remaining counters & meters
        // ---------------------------------------------------------------

        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Built from a new document rather than by editing the first one, so the detail element is
        // not carried into the stats request.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewStats();
        // From here on, three cases return the partial list instead of failing: the queue has no
        // stats, the spool data is unavailable, or the reply holds no queue or no spool stats.
        try {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        catch (NoSuchObjectInstanceException ioe)
        {
            // No stats for the queue; return what was collected so far
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
        }
        catch (ProcessingFailureException pfex)
        {
            // Only this exact message, ignoring case, is treated as no data. Any other processing
            // failure is rethrown, and the attributes gathered so far are dropped.
            if (pfex.getMessage().equalsIgnoreCase("Message spool data is not available."))
            {
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return;
            }
            throw pfex;
        }

        // replyDocument now refers to the stats reply; the detail reply is no longer used after
        // this.
        replyDocument = (RpcReplyDocument) response.getDocument();

        // Same emptiness test as after the detail request, but here the result is a partial list
        // rather than NoSuchObjectInstanceException.
        if (!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()
            || replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0)
        {
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
        }

        // The stats element of the first queue is read without an isSet check; only its
        // messageSpoolStats child is tested before use.
        if (!replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getStats().isSetMessageSpoolStats())
        {
            // No data here. Just return
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
        }

        // Every remaining attribute is read from this one element, each guarded by its own isSet
        // check unless noted below.
        MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getStats().getMessageSpoolStats();

        // ---------------------------------------------------------------
        // Get attributes from the Show QueueStats message
        // ---------------------------------------------------------------

        if (msgSpoolStats.isSetLastMessageIdSpooled())
        {
            // The last spooled id and the low and high acknowledged ids complete the message id
            // attributes that were begun from the detail reply.
            attrList.add(AttributeId.adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled());
        }

        if (msgSpoolStats.isSetLowMessageIdAckReceived())
        {
            attrList.add(AttributeId.adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived());
        }
        
        if (msgSpoolStats.isSetHighMessageIdAckReceived())
        {
            attrList.add(AttributeId.adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived());
        }
        
        // The total bytes and total messages spooled, and the redelivered count, are copied as the
        // generated getters return them, with no boxing here.
        if (msgSpoolStats.isSetTotalBytesSpooled())
        {
            attrList.add(AttributeId.adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled());
        }

        if (msgSpoolStats.isSetTotalMessagesSpooled())
        {
            attrList.add(AttributeId.adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled());
        }

        if (msgSpoolStats.isSetMessagesRedelivered())
        {
            attrList.add(AttributeId.adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered());
        }

        // One flag guards all four replication counters. The active and standby children are then
        // read without their own isSet checks, so all four are filled together or none are.
        if (msgSpoolStats.isSetReplicationStats())
        {
            attrList.add(AttributeId.ackPropMsgsTx, msgSpoolStats.getReplicationStats().getActive().getAckPropMsgsTx());
            attrList.add(AttributeId.msgsRxFromActive, msgSpoolStats.getReplicationStats().getStandby().getMsgsRxFromActive());
            attrList.add(AttributeId.msgsAckedViaAckProp, msgSpoolStats.getReplicationStats().getStandby().getMsgsAckedViaAckProp());
            attrList.add(AttributeId.ackPropMsgsRx, msgSpoolStats.getReplicationStats().getStandby().getAckPropMsgsRx());
        }
        
        // The discard-reason counters that follow each come from a separately flagged field, so
        // any subset of them may stay null.
        if (msgSpoolStats.isSetSpoolUsageExceeded())
        {
            attrList.add(AttributeId.adSpoolUsageExceeded, msgSpoolStats.getSpoolUsageExceeded());
        }

        if (msgSpoolStats.isSetMaxMessageSizeExceeded())
        {
            attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getMaxMessageSizeExceeded());
        }

        if (msgSpoolStats.isSetSpoolShutdownDiscard())
        {
            attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
        }

        if (msgSpoolStats.isSetUserProfileDenyGuaranteed())
        {
            attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
        }

        if (msgSpoolStats.isSetNoLocalDeliveryDiscard())
        {
            attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
        }

        if (msgSpoolStats.isSetDestinationGroupError())
        {
            attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
        }

        if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard())
        {
            attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
        }

        // The deleted and TTL counters are independent. For example, a reply with TTL-expired
        // discards but no DMQ fields fills only adTtlExpiredDiscardMsgs, and adTtlExpiredDMQMsgs
        // and adTtlExpiredDMQFailures stay null.
        if (msgSpoolStats.isSetTotalDeletedMessages())
        {
            attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
        }

        if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages())
        {
            attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
        }

        if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages())
        {
            attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
        }

        if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures())
        {
            attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
        }

        if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages())
        {
            attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
        }

        // The max-redelivery counters follow the same rule: each is set only when its own flag is
        // present.
        if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages())
        {
            attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
        }

        if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages())
        {
            attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
        }

        if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures())
        {
            attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
        }

        if (msgSpoolStats.isSetBindStats())
        {
            // The first six bind counters are read without individual checks once bind stats are
            // present, and each is boxed as Long.
            attrList.add(AttributeId.adBindRequests,         new Long( msgSpoolStats.getBindStats().getBindRequests()));
            attrList.add(AttributeId.adBindResponses,        new Long( msgSpoolStats.getBindStats().getBindResponses()));
            attrList.add(AttributeId.adOkResponse,           new Long( msgSpoolStats.getBindStats().getOkResponse()));
            attrList.add(AttributeId.adFailAlreadyBound,     new Long( msgSpoolStats.getBindStats().getFailAlreadyBound()));
            attrList.add(AttributeId.adFailExceededClients,  new Long( msgSpoolStats.getBindStats().getFailExceededClients()));
            attrList.add(AttributeId.adFailOther,            new Long( msgSpoolStats.getBindStats().getFailOther()));

            // failShutdown and failInvalidSelector are optional within bind stats. Either can stay
            // null while the other six bind counters hold values.
            if (msgSpoolStats.getBindStats().isSetFailShutdown())
            {
                attrList.add(AttributeId.adFailShutdown, new Long( msgSpoolStats.getBindStats().getFailShutdown()));
            }

            if (msgSpoolStats.getBindStats().isSetFailInvalidSelector())
            {
                attrList.add(AttributeId.adFailInvalidSelector, new Long( msgSpoolStats.getBindStats().getFailInvalidSelector()));
            }
        }

        // Every path that does not throw adds exactly one ManagedObjectDetails for this DN to
        // retList, whether the attribute list is complete or partial.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
