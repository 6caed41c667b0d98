/*
 * Collects the current statistics of one subscriber by sending up to four SEMP show requests and
 * merging their replies into one attribute list that is appended to the caller's result list. The
 * static metadata names every attribute this object can report. getObject first reads the
 * subscriber name from the parent DN, then fetches dataplane counters and queue counters, presets
 * every spool attribute to null, and then asks for message-spool data and message-spool stats. The
 * last request can carry a paging position and count from the request filter, and the filter is
 * updated from the reply's more-cookie afterwards.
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
import com.dorlavan.im.attribute.SubscriberEgressFlowPagingFilter;
import com.dorlavan.im.attribute.impl.EgressFlowStats;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.XmlException;

import sempSchemaV5_0.EgressFlowStatsType;
import sempSchemaV5_0.MessageSpoolStatsType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/** 
 * 
 * This class uses the following SEMP requests:
 * /rpc/show/subscriber[subscriber-identity]
 * 
 * MO java name: SubscriberCurrentData
 *
 */    
public class SubscriberCurrentData extends  CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns this same
	 * object, so the attribute set it describes is the same for all subscribers.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
     
    /**
     * Registers each attribute in the order the counters are grouped in getObject: dataplane,
     * transformation, receive, egress discard, queue and spool attributes.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

              // currentDataId is the only entry registered with a third argument, and getObject
              // never puts a value for it into the attribute list.
              meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
              meta.add(newAttributeMetadata(AttributeId.bytesDlvrdP1, 2));
              meta.add(newAttributeMetadata(AttributeId.bytesDlvrdP2, 2));
              meta.add(newAttributeMetadata(AttributeId.bytesDlvrdP3, 2));
              meta.add(newAttributeMetadata(AttributeId.bytesDlvrdP4, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP1, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP2, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP3, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP4, 2));
              meta.add(newAttributeMetadata(AttributeId.bytesTransformedP1, 2));
              meta.add(newAttributeMetadata(AttributeId.bytesTransformedP2, 2));
              meta.add(newAttributeMetadata(AttributeId.bytesTransformedP3, 2));
              meta.add(newAttributeMetadata(AttributeId.bytesTransformedP4, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsTransformedP1, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsTransformedP2, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsTransformedP3, 2));
              meta.add(newAttributeMetadata(AttributeId.msgsTransformedP4, 2));
              meta.add(newAttributeMetadata(AttributeId.relDirectMsgsRcvd, 2));
              meta.add(newAttributeMetadata(AttributeId.relNonPersMsgsRcvd, 2));
              meta.add(newAttributeMetadata(AttributeId.relPersMsgsRcvd, 2));
              meta.add(newAttributeMetadata(AttributeId.totMsgsRcvd, 2));
              meta.add(newAttributeMetadata(AttributeId.egMsgRateCurr, 2));
              meta.add(newAttributeMetadata(AttributeId.egMsgRateAvg, 2));
              meta.add(newAttributeMetadata(AttributeId.egDscrdSubCugMismatch, 2));
              meta.add(newAttributeMetadata(AttributeId.egDscrdSubDscrdFltr, 2));
              meta.add(newAttributeMetadata(AttributeId.egDscrdTrnsfrmErr, 2));
              meta.add(newAttributeMetadata(AttributeId.egDscrdTrnsfrmResultTooBig, 2));
              meta.add(newAttributeMetadata(AttributeId.egDscrdInternalErr, 2));
              meta.add(newAttributeMetadata(AttributeId.egDscrdQTxCong, 2));
              meta.add(newAttributeMetadata(AttributeId.egDscrdQDataChannelConnErr, 2));
              meta.add(newAttributeMetadata(AttributeId.loginRejectionsDupSub, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenP1, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenWUP1, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxHighWaterMarkWUP1, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxMaxWUP1, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxDscrdP1, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenP2, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenWUP2, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxHighWaterMarkWUP2, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxMaxWUP2, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxDscrdP2, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenP3, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenWUP3, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxHighWaterMarkWUP3, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxMaxWUP3, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxDscrdP3, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenP4, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxLenWUP4, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxHighWaterMarkWUP4, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxMaxWUP4, 2));
              meta.add(newAttributeMetadata(AttributeId.qRelTxDscrdP4, 2));
              meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
              meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));
              meta.add(newAttributeMetadata(AttributeId.adHighWaterMark, 2));
              meta.add(newAttributeMetadata(AttributeId.adOldestMsgIdInSpool, 2));
              meta.add(newAttributeMetadata(AttributeId.adNewestMsgIdInSpool, 2));
              meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSpooled, 2));
              meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSent, 2));
              meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckRcved, 2));
              meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckRcved, 2));
              meta.add(newAttributeMetadata(AttributeId.adSpoolUsageExceeded, 2));
              meta.add(newAttributeMetadata(AttributeId.adTotBytesSpooled, 2));
              meta.add(newAttributeMetadata(AttributeId.adTotMsgsSpooled, 2));
              meta.add(newAttributeMetadata(AttributeId.adTotMessageRedelivered, 2));
              meta.add(newAttributeMetadata(AttributeId.adFlowId, 2));
              meta.add(newAttributeMetadata(AttributeId.adFlowState, 2));
              meta.add(newAttributeMetadata(AttributeId.adWindowSize, 2));
              meta.add(newAttributeMetadata(AttributeId.adUsedWindow, 2));
              meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckPending, 2));
              meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckPending, 2));
              meta.add(newAttributeMetadata(AttributeId.adWindowClosed, 2));
              meta.add(newAttributeMetadata(AttributeId.adMsgsRedelivered, 2));
              meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
              meta.add(newAttributeMetadata(AttributeId.adEgressFlowStats, 2));
              // Attaches the paging filter's metadata to the egress-flow-stats attribute;
              // getObject reads a SubscriberEgressFlowPagingFilter from the request to page that
              // same attribute's entries.
              meta.add(AttributeId.adEgressFlowStats, SubscriberEgressFlowPagingFilter.getMeatadata());   

        return meta;
    }       
    
	
    /**
     * The adapter goes to CurrentData; getObject later sends every SEMP request through the
     * inherited m_protocolAdapter.
     */
    public SubscriberCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static metadata rather than a per-instance copy.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
        
    /**
     * Appends at most one ManagedObjectDetails for the requested DN to retList. Requests run in a
     * fixed order, and attributes gathered by earlier requests are kept when a later spool request
     * fails in one of the handled ways.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException
    {
        // Runs before the DN is used below, so the parent lookup only happens after this check has
        // returned.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();
        // The subscriber is not named in this object's own DN; its name comes from the parent
        // instance.
        DistinguishedName parentDN = dn.getParent();
        // The parent's name binding turns the parent DN back into attributes, and the name
        // attribute is cast to String; that string is put into every request below.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);        
        String subscriberName = (String)((parentNB.reverseDN(parentDN)).get(AttributeId.name).getAttrValue());
        
        //-----------------------------------------------
        // get data from /show/subscriber;dataplane
        AttributeList attrList = new AttributeList();
        // Each request starts from a fresh document; addNewRpc must come first because the later
        // getRpc calls read the elements it created.
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriberName);
        // Dataplane and stats together select the per-subscriber dataplane counters read below.
        document.getRpc().getShow().getSubscriber().addNewDataplane();
        document.getRpc().getShow().getSubscriber().addNewStats();
                
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        // The reply is cast to the reply type of the same schema version the request was built
        // with.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // subscriber has to exist
        if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().sizeOfSubscriberArray()==0){
            // Thrown against the CurrentData interface type; nothing is added to retList and no
            // further request is sent.
            throw new NoSuchObjectInstanceException("SubscriberCurrentData doesn't exist",com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        // Only the first subscriber in the reply is read, since the request names a single
        // subscriber.
        RpcReplyDocument.RpcReply.Rpc.Show.Subscriber.Subscribers.Subscriber2.SubscriberDataplaneStats statsType = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getSubscriberDataplaneStats();
        
        // Priority tables one to four map to the P1 to P4 suffixes of the attribute ids.
        attrList.add(AttributeId.bytesDlvrdP1, statsType.getPriorityTableEntries().getPriority1().getBytesDelivered());
        attrList.add(AttributeId.bytesDlvrdP2, statsType.getPriorityTableEntries().getPriority2().getBytesDelivered());
        attrList.add(AttributeId.bytesDlvrdP3, statsType.getPriorityTableEntries().getPriority3().getBytesDelivered());
        attrList.add(AttributeId.bytesDlvrdP4, statsType.getPriorityTableEntries().getPriority4().getBytesDelivered());       

        attrList.add(AttributeId.msgsDlvrdP1, statsType.getPriorityTableEntries().getPriority1().getMessagesDelivered());
        attrList.add(AttributeId.msgsDlvrdP2, statsType.getPriorityTableEntries().getPriority2().getMessagesDelivered());
        attrList.add(AttributeId.msgsDlvrdP3, statsType.getPriorityTableEntries().getPriority3().getMessagesDelivered());
        attrList.add(AttributeId.msgsDlvrdP4, statsType.getPriorityTableEntries().getPriority4().getMessagesDelivered());

        // The transformation table is optional in the reply; without it the eight transformed
        // counters are still present, each holding NullAttributeValue.
        if (statsType.getTransformationTableEntries()!=null){
	        attrList.add(AttributeId.bytesTransformedP1, statsType.getTransformationTableEntries().getPriority1().getBytesTransformed());
	        attrList.add(AttributeId.bytesTransformedP2, statsType.getTransformationTableEntries().getPriority2().getBytesTransformed());
	        attrList.add(AttributeId.bytesTransformedP3, statsType.getTransformationTableEntries().getPriority3().getBytesTransformed());
	        attrList.add(AttributeId.bytesTransformedP4, statsType.getTransformationTableEntries().getPriority4().getBytesTransformed());

	        attrList.add(AttributeId.msgsTransformedP1, statsType.getTransformationTableEntries().getPriority1().getMessagesTransformed());
	        attrList.add(AttributeId.msgsTransformedP2, statsType.getTransformationTableEntries().getPriority2().getMessagesTransformed());
            attrList.add(AttributeId.msgsTransformedP3, statsType.getTransformationTableEntries().getPriority3().getMessagesTransformed());
            attrList.add(AttributeId.msgsTransformedP4, statsType.getTransformationTableEntries().getPriority4().getMessagesTransformed());
        }
        else {
        	 // The same shared null value is used for every attribute that has no data.
        	 attrList.add(AttributeId.bytesTransformedP1,NullAttributeValue.onlyInstance);
        	 attrList.add(AttributeId.bytesTransformedP2,NullAttributeValue.onlyInstance);
        	 attrList.add(AttributeId.bytesTransformedP3,NullAttributeValue.onlyInstance);
        	 attrList.add(AttributeId.bytesTransformedP4,NullAttributeValue.onlyInstance);
        	 attrList.add(AttributeId.msgsTransformedP1,NullAttributeValue.onlyInstance);
        	 attrList.add(AttributeId.msgsTransformedP2,NullAttributeValue.onlyInstance);
        	 attrList.add(AttributeId.msgsTransformedP3,NullAttributeValue.onlyInstance);
        	 attrList.add(AttributeId.msgsTransformedP4,NullAttributeValue.onlyInstance);
        }

        // The received counters are read directly from the stats element without presence checks,
        // unlike the transformation table above.
        attrList.add(AttributeId.relPersMsgsRcvd, statsType.getPersistentDocsIn());
        attrList.add(AttributeId.relNonPersMsgsRcvd, statsType.getNonPersistentDocsIn());
        attrList.add(AttributeId.relDirectMsgsRcvd, statsType.getDirectDocsIn());

        attrList.add(AttributeId.totMsgsRcvd, statsType.getTotalDocsIn());
        attrList.add(AttributeId.egMsgRateCurr, statsType.getCurrentMsgRate());
        attrList.add(AttributeId.egMsgRateAvg, statsType.getAvgMsgRate());

        // This filter discard counter is read unconditionally, while the two transform-error
        // counters below are optional elements checked with isSet.
        attrList.add(AttributeId.egDscrdSubDscrdFltr, statsType.getEgressDiscards().getDocDiscardSubFilter());        
        // When the element is missing the attribute gets NullAttributeValue instead of a schema
        // default value.
        if (statsType.getEgressDiscards().isSetDocDiscardEgressTransformError()){
        	attrList.add(AttributeId.egDscrdTrnsfrmErr, statsType.getEgressDiscards().getDocDiscardEgressTransformError());
        }
        else {
        	attrList.add(AttributeId.egDscrdTrnsfrmErr, NullAttributeValue.onlyInstance);
        }
        // Same presence rule as the transform-error counter above, applied to the result-too-big
        // counter.
        if (statsType.getEgressDiscards().isSetDocDiscardEgressTransformResultTooBig()){
        	attrList.add(AttributeId.egDscrdTrnsfrmResultTooBig, statsType.getEgressDiscards().getDocDiscardEgressTransformResultTooBig());
        }
        else {
        	attrList.add(AttributeId.egDscrdTrnsfrmResultTooBig, NullAttributeValue.onlyInstance);
        }
        
        attrList.add(AttributeId.egDscrdSubCugMismatch, statsType.getEgressDiscards().getDocDiscardSubClosedUserGroupMismatch());
        attrList.add(AttributeId.egDscrdInternalErr, statsType.getEgressDiscards().getDocDiscardInternalError());
        attrList.add(AttributeId.egDscrdQTxCong, statsType.getEgressDiscards().getDocDiscardTransmitCongestion());

        attrList.add(AttributeId.egDscrdQDataChannelConnErr, statsType.getEgressDiscards().getDocDiscardDataChannelConnectionError());     
        // Login rejections for a duplicate subscriber come from the same dataplane stats element
        // as the discards.
        attrList.add(AttributeId.loginRejectionsDupSub, statsType.getLoginRejections().getDuplicateSubscriber());        

        //-----------------------------------------------
        // get data from /show/subscriber;dataplane/queues
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The second request repeats the subscriber name, dataplane and stats, and adds queues;
        // only the queue stats element of its reply is read.
        document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriberName);
        document.getRpc().getShow().getSubscriber().addNewDataplane();
        document.getRpc().getShow().getSubscriber().addNewStats();        
        document.getRpc().getShow().getSubscriber().addNewQueues();
                
        // The same adapter is used with the same second argument as the first request.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        replyDocument = (RpcReplyDocument) response.getDocument();

        // The first subscriber entry is read without a size check here; existence was checked on
        // the first reply.
        RpcReplyDocument.RpcReply.Rpc.Show.Subscriber.Subscribers.Subscriber2.DataplaneStatsQueues statsQueueType = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getDataplaneStatsQueues();
        
        // Transmit connections one to four map to the P1 to P4 queue attributes; each contributes
        // length in messages, length and high-water mark in work units, maximum work units and
        // discarded messages.
        attrList.add(AttributeId.qRelTxLenP1, statsQueueType.getMessageQueues().getTransmitConn1().getLengthMsgs());
		attrList.add(AttributeId.qRelTxLenWUP1, statsQueueType.getMessageQueues().getTransmitConn1().getLengthWorkUnits());
		attrList.add(AttributeId.qRelTxHighWaterMarkWUP1, statsQueueType.getMessageQueues().getTransmitConn1().getHighWaterMarkWorkUnits());
		attrList.add(AttributeId.qRelTxMaxWUP1, statsQueueType.getMessageQueues().getTransmitConn1().getMaxWorkUnits());
		attrList.add(AttributeId.qRelTxDscrdP1, statsQueueType.getMessageQueues().getTransmitConn1().getDiscardsMsgs());

		attrList.add(AttributeId.qRelTxLenP2, statsQueueType.getMessageQueues().getTransmitConn2().getLengthMsgs());
		attrList.add(AttributeId.qRelTxLenWUP2, statsQueueType.getMessageQueues().getTransmitConn2().getLengthWorkUnits());
		attrList.add(AttributeId.qRelTxHighWaterMarkWUP2, statsQueueType.getMessageQueues().getTransmitConn2().getHighWaterMarkWorkUnits());
		attrList.add(AttributeId.qRelTxMaxWUP2, statsQueueType.getMessageQueues().getTransmitConn2().getMaxWorkUnits());
		attrList.add(AttributeId.qRelTxDscrdP2, statsQueueType.getMessageQueues().getTransmitConn2().getDiscardsMsgs());

		attrList.add(AttributeId.qRelTxLenP3, statsQueueType.getMessageQueues().getTransmitConn3().getLengthMsgs());
		attrList.add(AttributeId.qRelTxLenWUP3, statsQueueType.getMessageQueues().getTransmitConn3().getLengthWorkUnits());
		attrList.add(AttributeId.qRelTxHighWaterMarkWUP3, statsQueueType.getMessageQueues().getTransmitConn3().getHighWaterMarkWorkUnits());
		attrList.add(AttributeId.qRelTxMaxWUP3, statsQueueType.getMessageQueues().getTransmitConn3().getMaxWorkUnits());
		attrList.add(AttributeId.qRelTxDscrdP3, statsQueueType.getMessageQueues().getTransmitConn3().getDiscardsMsgs());

		attrList.add(AttributeId.qRelTxLenP4, statsQueueType.getMessageQueues().getTransmitConn4().getLengthMsgs());
		attrList.add(AttributeId.qRelTxLenWUP4, statsQueueType.getMessageQueues().getTransmitConn4().getLengthWorkUnits());
		attrList.add(AttributeId.qRelTxHighWaterMarkWUP4, statsQueueType.getMessageQueues().getTransmitConn4().getHighWaterMarkWorkUnits());
		attrList.add(AttributeId.qRelTxMaxWUP4, statsQueueType.getMessageQueues().getTransmitConn4().getMaxWorkUnits());
		attrList.add(AttributeId.qRelTxDscrdP4, statsQueueType.getMessageQueues().getTransmitConn4().getDiscardsMsgs());
		
		//-----------------------------------------------  		
        // When the message spool data is not available or the subscriber is not found,
        // no error is raised and the spool attributes stay null.
        attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        // Each spool attribute is preset here and given a value again below only when the matching
        // reply element is present, so an early return still reports every spool attribute.
        attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOldestMsgIdInSpool, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adNewestMsgIdInSpool, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLastMsgIdSent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLastMsgIdSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLowMsgIdAckRcved, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighMsgIdAckRcved, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolUsageExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotBytesSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotMsgsSpooled, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotMessageRedelivered, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFlowId, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adFlowState, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adWindowSize, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adUsedWindow, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adLowMsgIdAckPending, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adHighMsgIdAckPending, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adWindowClosed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMsgsRedelivered, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance);
        // The egress flow set is also preset to null and becomes a set only after a successful
        // stats reply.
        attrList.add(AttributeId.adEgressFlowStats, NullAttributeValue.onlyInstance);

        //-----------------------------------------------
        // get data from /show/subscriber;message-spool
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The message-spool request carries only the subscriber name and the message-spool
        // element, with no dataplane or stats children.
        document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriberName);

        document.getRpc().getShow().getSubscriber().addNewMessageSpool();	
        // A failure here is not fatal: the attributes gathered so far are still returned.
        try {
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        catch(NoSuchObjectInstanceException e){
        	// The partial list, with all spool attributes still null, is added before returning,
        	// so the caller sees dataplane and queue data.
        	retList.add(new ManagedObjectDetails(nb, dn, attrList)); 
        	return;
        }
        catch(ProcessingFailureException e) {
        	// Only this exact message, compared ignoring case, is treated like a missing
        	// subscriber; any other processing failure propagates to the caller with nothing added
        	// to retList.
        	if (e.getMessage().equalsIgnoreCase("Message spool data is not available.")){
        		retList.add(new ManagedObjectDetails(nb, dn, attrList));
        		return;
        	}
        	else 
        		throw e;
        }
        
        replyDocument = (RpcReplyDocument) response.getDocument();
        // With no subscriber entry in the reply the spool attributes keep their null presets and
        // processing goes on to the stats request.
        if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray().length>0){
	        RpcReplyDocument.RpcReply.Rpc.Show.Subscriber.Subscribers.Subscriber2.SubscriberMessageSpool msgSpool = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getSubscriberMessageSpool();
	        attrList.add(AttributeId.adCurrNumMsgsSpooled, msgSpool.getNumMessagesSpooled());
	        // Current spool usage and high-water mark are wrapped as Double values before being
	        // stored.
	        attrList.add(AttributeId.adCurrDiskUsage, Double.valueOf(msgSpool.getCurrentSpoolUsage()));
	    	attrList.add(AttributeId.adHighWaterMark, Double.valueOf(msgSpool.getHighWaterMark()));
	    	// Oldest and newest message ids are optional in the reply and stay null when absent.
	    	if (msgSpool.isSetOldestMsgId()) 
	    		attrList.add(AttributeId.adOldestMsgIdInSpool, msgSpool.getOldestMsgId());
	    	if (msgSpool.isSetNewestMsgId()) 
	    		attrList.add(AttributeId.adNewestMsgIdInSpool, msgSpool.getNewestMsgId());
        }
        
        //-----------------------------------------------         
        // get data from /show/subscriber;message-spool;stats
        
        SubscriberEgressFlowPagingFilter pageFilter = null;
        
        // Minus one marks "not set": a negative subscriber index sends no start position, and a
        // negative count sends no element limit.
        long clientIdIndex = -1;
        long endptIdIndex = -1;
        int count = -1;

        // Only a SubscriberEgressFlowPagingFilter is honoured; any other filter leaves all three
        // paging values at minus one.
        if (request.getFilter() != null && request.getFilter() instanceof SubscriberEgressFlowPagingFilter) 
        { 
        	// The filter object itself is kept, not a copy, because its indexes and count are
        	// rewritten after the reply.
        	pageFilter = (SubscriberEgressFlowPagingFilter)request.getFilter();
        	clientIdIndex =pageFilter.getSubscriberIdIndex();
        	endptIdIndex = pageFilter.getEndptIdIndex();
        	count = pageFilter.getCount();
        }
        if (count == 0) {
        	return; 
        }

        // The fourth request asks for message-spool stats, optionally limited by the paging
        // values.
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriberName);
        
        document.getRpc().getShow().getSubscriber().addNewMessageSpoolStats();
        //manage paging filter
        if (clientIdIndex>=0)
        {
        	// Both start fields are set only when the subscriber index is non-negative. Example: a
        	// filter with subscriber index 5, endpoint index 12 and count 10 sends subscriber id
        	// 5, queue endpoint id 12, a count element and 10 elements.
        	document.getRpc().getShow().getSubscriber().setFfSubscriberId(clientIdIndex);
        	// The endpoint index is sent together with the subscriber index, even when only the
        	// subscriber index was checked.
        	document.getRpc().getShow().getSubscriber().setFfQendptId(endptIdIndex);
        }
        if (count > 0)
        {
        	// The count element is created first and the element limit is then set; both are added
        	// only for a positive count.
        	document.getRpc().getShow().getSubscriber().addNewFfCount();
        	document.getRpc().getShow().getSubscriber().setFfNumElements(count);
        } 
        try {
        	// Failures are handled exactly as for the message-spool request, and an early return
        	// here leaves the paging filter unchanged.
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        catch(NoSuchObjectInstanceException e){
        	retList.add(new ManagedObjectDetails(nb, dn, attrList)); 
        	return;
        }
        catch(ProcessingFailureException e) {
        	if (e.getMessage().equalsIgnoreCase("Message spool data is not available.")){
        		retList.add(new ManagedObjectDetails(nb, dn, attrList));
        		return;
        	}
        	else 
        		throw e;
        }
                
        // replyDocument now holds the stats reply, which the more-cookie check after the result is
        // added also reads.
        replyDocument = (RpcReplyDocument) response.getDocument();
        // When the reply has no subscriber entry, every stats attribute and the flow set keep
        // their null presets.
        if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray().length>0){
        
	        MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getSubscriberMessageSpoolStats();
	      	// These eight totals come from the stats element itself, not from any single flow.
	      	attrList.add(AttributeId.adLastMsgIdSent, msgSpoolStats.getLastMessageIdSent());
	      	attrList.add(AttributeId.adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled());
	      	attrList.add(AttributeId.adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived());
	      	attrList.add(AttributeId.adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived());
	      	attrList.add(AttributeId.adSpoolUsageExceeded, msgSpoolStats.getSpoolUsageExceeded());
	      	attrList.add(AttributeId.adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled());
	      	attrList.add(AttributeId.adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled());
	      	attrList.add(AttributeId.adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered());

	      	// Only the first subscriber flow entry fills the single-valued flow attributes;
	      	// further entries in that array are not read.
	      	if (msgSpoolStats.sizeOfSubscriberFlowStatsArray()>0)
            {
	      		EgressFlowStatsType flowStats = msgSpoolStats.getSubscriberFlowStatsArray(0);
	      		
	      		// The flow id is boxed as Long, while the other flow values are stored as the
	      		// reply returns them.
	      		attrList.add(AttributeId.adFlowId, new Long(flowStats.getFlowId()));
	      		attrList.add(AttributeId.adFlowState, flowStats.getFlowState());
	      		attrList.add(AttributeId.adWindowSize, flowStats.getWindowSize());
	      		attrList.add(AttributeId.adUsedWindow, flowStats.getUsedWindow());
	      		attrList.add(AttributeId.adLowMsgIdAckPending, flowStats.getLowMessageIdAckPending());
	      		attrList.add(AttributeId.adHighMsgIdAckPending, flowStats.getHighMessageIdAckPending());
	      		attrList.add(AttributeId.adWindowClosed, flowStats.getWindowClosed());
	      		attrList.add(AttributeId.adMsgsRedelivered, flowStats.getMessageRedelivered());
	      		attrList.add(AttributeId.adConfirmedDelivered, flowStats.getMessageConfirmedDelivered());
	      	}
	
		   	// egress-flow-stats
		  	Set<EgressFlowStats> subFlowStats = new LinkedHashSet<EgressFlowStats>();
		  	// An empty egress flow array yields an empty set, which still replaces the null
		  	// preset.
		  	int num  = msgSpoolStats.sizeOfEgressFlowStatsArray();
		  	for (int i = 0; i < num; ++i)
		  	{
		  		EgressFlowStatsType flowStats = msgSpoolStats.getEgressFlowStatsArray(i);
		  		// Each flow is built from its flow id and its position in this reply's array, so
		  		// the same flow can carry a different position on another page.
		  		EgressFlowStats subFlow = new EgressFlowStats(flowStats.getFlowId(), i);
		  		
		  		subFlow.setFlowState(flowStats.getFlowState());
	            // Each numeric flow value is turned into a long through longValue before it is
	            // stored on the EgressFlowStats object.
	            subFlow.setWindowSize(flowStats.getWindowSize().longValue());
	            subFlow.setUsedWindow(flowStats.getUsedWindow().longValue());   
	            subFlow.setLowMsgIdAckPending(flowStats.getLowMessageIdAckPending().longValue());
	            subFlow.setHighMsgIdAckPending(flowStats.getHighMessageIdAckPending().longValue());
	            subFlow.setWindowClosed(flowStats.getWindowClosed().longValue());
	            subFlow.setMsgRedelivered(flowStats.getMessageRedelivered().longValue());
	            subFlow.setConfirmedDelivered(flowStats.getMessageConfirmedDelivered().longValue());
	
	            subFlowStats.add(subFlow);
	        }
	        // The whole set is stored as one attribute value.
	        attrList.add(AttributeId.adEgressFlowStats, subFlowStats);
        }
        
        // The result is added before the paging filter is updated, so the filter changes only
        // affect the caller's next request.
        retList.add(new ManagedObjectDetails(nb, dn, attrList)); 
        
        // Paging state is updated only when the request carried a
        // SubscriberEgressFlowPagingFilter.
        if (pageFilter!=null){
	    	if (replyDocument.getRpcReply().isSetMoreCookie())
	        { 
	        	try 
	        	{
	        		// The more-cookie text is parsed as a complete request document, and the next
	        		// start position is read from it.
	        		document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
	    	    } 
	    	    catch (XmlException e) 
	    	    {
	    	        // A cookie that cannot be parsed fails the call even though the result has
	    	        // already been added to retList.
	    	        throw new ProcessingFailureException("Cannot parse more cookies",e);
	    	    } 
	        	// Example: a cookie whose subscriber id is 7 and queue endpoint id is 3 leaves the
	        	// filter at indexes 7 and 3, so the next call sends them as its start position.
	        	clientIdIndex = document.getRpc().getShow().getSubscriber().getFfSubscriberId();
	        	pageFilter.setSubscriberIdIndex(clientIdIndex);
	            endptIdIndex = document.getRpc().getShow().getSubscriber().getFfQendptId();
	        	pageFilter.setEndptIdIndex(endptIdIndex);
	        }
	        else
	        {
	        	// With no cookie there are no more pages: both indexes return to minus one so a
	        	// new walk would start from the beginning.
	        	pageFilter.setSubscriberIdIndex(-1);
	        	pageFilter.setEndptIdIndex(-1);
	            // A positive count is set to zero, so a following getObject with this same filter
	            // stops at the zero-count check before the fourth request; a negative count,
	            // meaning no limit, is left unchanged.
	            if (pageFilter.getCount() > 0 )
	                pageFilter.setCount(0);  
	        }
        }
    }   
}
