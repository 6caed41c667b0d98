/*
 * Reads the live spooling and bind statistics of one queue from the device over SEMP v5.0 and
 * returns them as a single managed object. The static metadata declares the attribute set.
 * getObject finds the queue name from the parent DN and adds every attribute with
 * NullAttributeValue. It then sends two "show queue" requests: the first fills spool count, disk
 * usage and oldest/newest message ids, and the second, with the stats element, fills message ids,
 * totals, discard counters and bind counters. If the device reports that stats are unavailable,
 * the object is returned with only the first request's values.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import static com.dorlavan.im.attribute.AttributeId.*;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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

import sempSchemaV5_0.MessageSpoolStatsType;
import sempSchemaV5_0.QendptInfoType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class QueueCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once when the class loads and shared by every instance through getMetadata.
     */
    static public ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // currentDataId is the only entry registered with a different second argument and an extra
        // string argument; every other entry uses 2.
        meta.add(newAttributeMetadata(currentDataId, 0, "0"));

        // getObject adds each of these ids except currentDataId with a null value and later fills
        // it from the device, so a new attribute here usually needs a matching line in both places
        // there.
        meta.add(newAttributeMetadata(adCurrNumMsgsSpooled, 2));
        meta.add(newAttributeMetadata(adCurrDiskUsage, 2));
        meta.add(newAttributeMetadata(adHighWaterMark, 2));
        meta.add(newAttributeMetadata(adOldestMsgIdInSpool, 2));
        meta.add(newAttributeMetadata(adNewestMsgIdInSpool, 2));
        meta.add(newAttributeMetadata(adLastMsgIdSpooled, 2));
        meta.add(newAttributeMetadata(adLastMsgIdSent, 2));
        meta.add(newAttributeMetadata(adLowMsgIdAckRcved, 2));
        meta.add(newAttributeMetadata(adHighMsgIdAckRcved, 2));
        meta.add(newAttributeMetadata(adTotBytesSpooled, 2));
        meta.add(newAttributeMetadata(adTotMsgsSpooled, 2));
        meta.add(newAttributeMetadata(adTotMessageRedelivered, 2));
        meta.add(newAttributeMetadata(adSpoolUsageExceeded, 2));
        meta.add(newAttributeMetadata(adDscrdMaxMsgSizeExceeded, 2));
        meta.add(newAttributeMetadata(adDscrdSpoolShutdown, 2));
        meta.add(newAttributeMetadata(adDscrdUserProfileDenyGuaranteed, 2));
        meta.add(newAttributeMetadata(adDscrdCugMismatch, 2));

        meta.add(newAttributeMetadata(adTtlExpiredDiscardMsgs, 2));
        meta.add(newAttributeMetadata(adTtlExpiredDMQMsgs, 2));
        meta.add(newAttributeMetadata(adTtlExpiredDMQFailures, 2));

        meta.add(newAttributeMetadata(adBindRequests, 2));
        meta.add(newAttributeMetadata(adBindResponses, 2));
        meta.add(newAttributeMetadata(adOkResponse, 2));
        meta.add(newAttributeMetadata(adFailAlreadyBound, 2));
        meta.add(newAttributeMetadata(adFailExceededClients, 2));
        meta.add(newAttributeMetadata(adFailOther, 2));
        meta.add(newAttributeMetadata(adFailShutdown, 2));
        meta.add(newAttributeMetadata(adFailInvalidSelector, 2));
        meta.add(newAttributeMetadata(adFailCugMismatch, 2));


        return meta;
    }

    public QueueCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Makes up to two device round trips and, on every normal return, appends exactly one
     * ManagedObjectDetails for dn to retList. A queue missing from either reply raises
     * NoSuchObjectInstanceException.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Runs before any device request is built.
        validateDefaultDN(request.getManagedObjectInstance(),nb);

        DistinguishedName dn = request.getManagedObjectInstance();
        // The queue is the parent object: its name binding turns the parent DN back into
        // attributes, and the name attribute's value, cast to String, is the queue name used in
        // both requests.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        String queueName = (String)parentNB.reverseDN(parentDN).get(name).getAttrValue();
        AttributeList attrList = new AttributeList();

        // Every reported attribute is first added with a null value, so an attribute the device
        // does not return, or every stats attribute when stats are unavailable, still appears in
        // the result.
        attrList.add(adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        attrList.add(adCurrDiskUsage, NullAttributeValue.onlyInstance);
        attrList.add(adHighWaterMark, NullAttributeValue.onlyInstance);

        attrList.add(adOldestMsgIdInSpool, NullAttributeValue.onlyInstance);
        attrList.add(adNewestMsgIdInSpool, NullAttributeValue.onlyInstance);
        attrList.add(adLastMsgIdSent, NullAttributeValue.onlyInstance);
        attrList.add(adLastMsgIdSpooled, NullAttributeValue.onlyInstance);
        attrList.add(adLowMsgIdAckRcved, NullAttributeValue.onlyInstance);
        attrList.add(adHighMsgIdAckRcved, NullAttributeValue.onlyInstance);

        attrList.add(adTotBytesSpooled, NullAttributeValue.onlyInstance);
        attrList.add(adTotMsgsSpooled, NullAttributeValue.onlyInstance);
        attrList.add(adTotMessageRedelivered, NullAttributeValue.onlyInstance);
        attrList.add(adSpoolUsageExceeded, NullAttributeValue.onlyInstance);
        attrList.add(adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
        attrList.add(adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
        attrList.add(adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
        attrList.add(adDscrdCugMismatch, NullAttributeValue.onlyInstance);
        attrList.add(adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
        attrList.add(adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
        attrList.add(adBindRequests, NullAttributeValue.onlyInstance);
        attrList.add(adBindResponses, NullAttributeValue.onlyInstance);
        attrList.add(adOkResponse, NullAttributeValue.onlyInstance);
        attrList.add(adFailAlreadyBound, NullAttributeValue.onlyInstance);
        attrList.add(adFailExceededClients, NullAttributeValue.onlyInstance);
        attrList.add(adFailOther, NullAttributeValue.onlyInstance);
        attrList.add(adFailShutdown, NullAttributeValue.onlyInstance);
        attrList.add(adFailInvalidSelector, NullAttributeValue.onlyInstance);
        attrList.add(adFailCugMismatch, NullAttributeValue.onlyInstance);

        RpcDocument document = null;
        SEMPProtocolResponse response = null;

        // First request asks for the queue's info only, with no stats element.
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    
        // A reply with no queues element, or one with an empty queue array, is treated as the
        // queue not existing on the device.
        if(!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()
                || replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0)
            throw new NoSuchObjectInstanceException("QueueCurrentData doesn't exist",com.dorlavan.im.objects.common.CurrentData.class, dn);
    
        // Only the first entry of the queue array is read.
        QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getInfo();
    
        attrList.add(adCurrNumMsgsSpooled, epInfo.getNumMessagesSpooled());

        // Spool usage and high-water mark come back as megabytes and are boxed as Double before
        // being stored.
        attrList.add(adCurrDiskUsage, Double.valueOf(epInfo.getCurrentSpoolUsageInMb()));
        attrList.add(adHighWaterMark, Double.valueOf(epInfo.getHighWaterMarkInMb()));

        // Oldest and newest message ids are optional in the reply; when absent, the null values
        // added earlier are left in place.
        if(epInfo.isSetOldestMsgId())
            attrList.add(adOldestMsgIdInSpool, epInfo.getOldestMsgId());
        if(epInfo.isSetNewestMsgId())
            attrList.add(adNewestMsgIdInSpool, epInfo.getNewestMsgId());

        // A fresh document is built for the second request rather than reusing the first, this
        // time with the stats element added under the same queue name.
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
        document.getRpc().getShow().getQueue().addNewStats();

        // Stats can be missing even when the queue exists, so two failures of this request end the
        // method with the info values gathered so far instead of failing the whole get.
        try
        {
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        catch(NoSuchObjectInstanceException e)
        {
            // A missing object on the stats request returns the info-only result.
            retList.add(new ManagedObjectDetails(nb,dn,attrList));
            return; // can't always assume stats exist
        }
        catch(ProcessingFailureException e)
        {
            // can't always assume stats exist
            if(e.getMessage().equalsIgnoreCase("Message spool data is not available."))
            {
                retList.add(new ManagedObjectDetails(nb,dn,attrList));
                return; 
            }
            throw e; // else propagate exception
        }

        replyDocument = (RpcReplyDocument)response.getDocument();

        // Same existence check as for the first reply, applied to the stats reply.
        if(!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()
                || replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0)
            throw new NoSuchObjectInstanceException("QueueCurrentData doesn't exist",com.dorlavan.im.objects.common.CurrentData.class, dn);

        // Takes the message spool stats of the first queue entry.
        MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getStats().getMessageSpoolStats();


        // These message ids and the next four totals are always stored from the stats reply,
        // without isSet checks.
        attrList.add(adLastMsgIdSent, msgSpoolStats.getLastMessageIdSent());
        attrList.add(adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled());
        attrList.add(adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived());
        attrList.add(adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived());

        attrList.add(adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled());
        attrList.add(adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled());
        attrList.add(adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered());
        attrList.add(adSpoolUsageExceeded, msgSpoolStats.getSpoolUsageExceeded());        
        // Each discard counter is optional in the reply and is stored only when present; otherwise
        // its null value remains.
        if(msgSpoolStats.isSetMaxMessageSizeExceeded())
            attrList.add(adDscrdMaxMsgSizeExceeded, msgSpoolStats.getMaxMessageSizeExceeded());
        if(msgSpoolStats.isSetSpoolShutdownDiscard())
            attrList.add(adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
        if(msgSpoolStats.isSetUserProfileDenyGuaranteed())
            attrList.add(adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
        if(msgSpoolStats.isSetClosedUserGroupMismatch())
            attrList.add(adDscrdCugMismatch, msgSpoolStats.getClosedUserGroupMismatch());
    
        // The three TTL-expiry counters follow the same rule: stored only when the reply sets
        // them.
        if(msgSpoolStats.isSetTotalTtlExpiredDiscardMessages())
            attrList.add(adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
        if(msgSpoolStats.isSetTotalTtlExpiredToDmqMessages())
            attrList.add(adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
        if(msgSpoolStats.isSetTotalTtlExpiredToDmqFailures())
            attrList.add(adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());

        // The bind statistics block is optional as a whole; when it is absent, all nine bind
        // attributes keep their null values.
        if(msgSpoolStats.isSetBindStats())
        {
            // The first six bind counters are always present inside the block and are boxed as
            // Long.
            attrList.add(adBindRequests, new Long(msgSpoolStats.getBindStats().getBindRequests()));
            attrList.add(adBindResponses, new Long(msgSpoolStats.getBindStats().getBindResponses()));
            attrList.add(adOkResponse, new Long(msgSpoolStats.getBindStats().getOkResponse()));
            attrList.add(adFailAlreadyBound, new Long(msgSpoolStats.getBindStats().getFailAlreadyBound()));
            attrList.add(adFailExceededClients, new Long(msgSpoolStats.getBindStats().getFailExceededClients()));
            attrList.add(adFailOther, new Long(msgSpoolStats.getBindStats().getFailOther()));
            // The last three bind counters are optional even inside the block and are stored only
            // when set.
            if(msgSpoolStats.getBindStats().isSetFailShutdown())
                attrList.add(adFailShutdown, new Long(msgSpoolStats.getBindStats().getFailShutdown()));
            if(msgSpoolStats.getBindStats().isSetFailInvalidSelector())
                attrList.add(adFailInvalidSelector, new Long(msgSpoolStats.getBindStats().getFailInvalidSelector()));
            if(msgSpoolStats.getBindStats().isSetFailClosedUserGroup())
                attrList.add(adFailCugMismatch, new Long(msgSpoolStats.getBindStats().getFailClosedUserGroup()));
        }
    
        // Reached only when both requests succeed; attrList then holds the info values, the stats
        // values, and null for anything the device left out.
        retList.add(new ManagedObjectDetails(nb,dn,attrList));
    }
}
