/*
 * Reads the replication statistics of one message VPN over SEMP and reports them as a single
 * current-data managed object. getObject takes the VPN name from the parent of the requested
 * distinguished name. It sends a show message-vpn request asking for replication and stats, then
 * copies counters from the active and standby sections of the first VPN entry in the reply into an
 * AttributeList. Every statistic starts as a null value, so a part the reply omits is reported as
 * null rather than dropped. The same holds for the whole object when the spool-data failure comes
 * back. The static Meta lists the same ids plus currentDataId and is shared by all instances
 * through getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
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

import sempSchemaTrD35m1.ReplicationVpnStats;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Extends the CurrentData base class, which calls the protected getObject with a get request, its
 * name binding and the list that collects results.
 */
public class MessageVPNReplicationCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	
	/**
	 * Built once when the class loads and returned by every instance from getMetadata, so a change
	 * made to it through one instance is seen by all of them.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Lists currentDataId plus the 37 statistic ids that getObject seeds and fills; a statistic
	 * added to getObject without an entry here would not appear in the metadata.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.syncMsgsQueuedToStandby, 2));
		meta.add(newAttributeMetadata(AttributeId.syncMsgsQueuedToStandbyAsAsync, 2));
		meta.add(newAttributeMetadata(AttributeId.asyncMsgsQueuedToStandby, 2));
		meta.add(newAttributeMetadata(AttributeId.promotedMsgsQueuedToStandby, 2));
		meta.add(newAttributeMetadata(AttributeId.transitionsToIneligible, 2));
		meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkDays, 2));
		meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkHours, 2));
		meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkMins, 2));
		meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkSecs, 2));
		meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkDays, 2));
		meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkHours, 2));
		meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkMins, 2));
		meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkSecs, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkDays, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkHours, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkMins, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkSecs, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkDays, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkHours, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkMins, 2));
		meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkSecs, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsTxToStandby, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
		meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));
		meta.add(newAttributeMetadata(AttributeId.prunedLocallyConsumedMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.recReqFromStandby, 2));
		meta.add(newAttributeMetadata(AttributeId.reconReqTx, 2));
		meta.add(newAttributeMetadata(AttributeId.outOfSeqRx, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequests, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsSuccess, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsSuccessPrepare, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsSuccessCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsSuccessRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsFail, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsFailPrepare, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsFailCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionRequestsFailRollback, 2));
		return meta;
	}

    /**
     * Passes the protocol adapter up to CurrentData; this class keeps no per-instance state of its
     * own.
     */
    public MessageVPNReplicationCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Hands out the shared static Meta itself, not a copy.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }    

    /**
     * Answers a get for one instance and appends at most one ManagedObjectDetails to retList. A
     * missing VPN entry or missing stats throws NoSuchObjectInstanceException and adds nothing.
     * Any processing failure other than the spool-data one propagates unchanged.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

// -- check that the mo requested exists
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        
        DistinguishedName dn = request.getManagedObjectInstance();
        // The VPN name is taken from the parent of the requested name, not from dn itself, so the
        // requested instance must sit directly under a node whose RDN value is the VPN name.
        DistinguishedName replDn=dn.getParent();
		
         // The cast expects the parent RDN value to be a String; any other type raises
         // ClassCastException before a request is sent.
         String vpnName = (String) replDn.getRDNValue();
        
        
        // Seeded with a null value for each of the 37 statistics so that every id is present even
        // when the reply lacks a section or an optional high-water mark. The real values are added
        // under the same ids further down.
        AttributeList attrList = new AttributeList();
        attrList.add(AttributeId.syncMsgsQueuedToStandby, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.syncMsgsQueuedToStandbyAsAsync, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.asyncMsgsQueuedToStandby, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.promotedMsgsQueuedToStandby, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transitionsToIneligible, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ineligibleHighWaterMarkDays, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ineligibleHighWaterMarkHours, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ineligibleHighWaterMarkMins, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ineligibleHighWaterMarkSecs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eligibleHighWaterMarkDays, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eligibleHighWaterMarkHours, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eligibleHighWaterMarkMins, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.eligibleHighWaterMarkSecs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkDays, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkHours, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkMins, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkSecs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkDays, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkHours, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkMins, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkSecs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgsTxToStandby, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgsRxFromActive, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.prunedLocallyConsumedMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.recReqFromStandby, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.reconReqTx, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.outOfSeqRx, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequests, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsSuccess, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsSuccessPrepare, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsSuccessCommit, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsSuccessRollback, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsFail, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsFailPrepare, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsFailCommit, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionRequestsFailRollback, NullAttributeValue.onlyInstance);
        
        // The request names the VPN and adds empty replication and stats children under
        // message-vpn. The reply is then read from the replication section, whose message-vpn
        // entries carry the stats.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		// getRpc, getShow and getMessageVpn return the elements created on the line above, so both
		// children are added to the same message-vpn node.
		document.getRpc().getShow().getMessageVpn().addNewReplication();
		document.getRpc().getShow().getMessageVpn().addNewStats();
		
		// After the try block this is always set, because every exception path either returns
		// early or rethrows.
		SEMPProtocolResponse response = null;
		try 
		{
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		} catch (ProcessingFailureException e) {
			// Without spool data the object is reported with all attributes left empty.
			if (e.getMessage().equalsIgnoreCase("Message spool data is not available."))
			{
		       retList.add(new ManagedObjectDetails(nb, dn, attrList));
		       return;		
			}
			
			
			// Any other failure, including a message that differs from the spool-data text in more
			// than letter case, reaches the caller unchanged and nothing is added to retList.
			throw e;
		}
		
	    // The cast expects the adapter's reply to this request to be an RpcReplyDocument; the
	    // statistics are then reached by walking from rpc-reply down to the replication element.
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication();
        
       
	    // An empty message-vpn array means the reply carried no entry for the named VPN, so the
	    // instance is reported as nonexistent rather than returned with null values.
	    if (replInfo.getMessageVpns().sizeOfMessageVpnArray()==0)
	    	throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
	    
	    // Only the first entry is examined. If it carries no stats element, the instance is
	    // likewise treated as absent, unlike the spool-data case which still returns a null-filled
	    // object.
	    if (!replInfo.getMessageVpns().getMessageVpnArray(0).isSetStats())
	    	throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
	    
		
	    // Active-side counters come from the stats of that first entry; the same entry also
	    // supplies the standby counters read further down.
	    sempSchemaTrD35m1.ReplicationVpnStats.ActiveStats activeStats = replInfo.getMessageVpns().getMessageVpnArray(0).getStats().getActiveStats();
	    
	    
	    // Each add in this section supplies the real value for an id seeded with null above,
	    // taking the getter's result as the schema returns it.
	    attrList.add(AttributeId.syncMsgsQueuedToStandby, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandby());
        attrList.add(AttributeId.syncMsgsQueuedToStandbyAsAsync, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandbyAsAsync());
        attrList.add(AttributeId.asyncMsgsQueuedToStandby, activeStats.getMessageProcessing().getAsyncMsgsQueuedToStandby());
        attrList.add(AttributeId.promotedMsgsQueuedToStandby, activeStats.getMessageProcessing().getPromotedMsgsQueuedToStandby());
        

        
        // prunedLocallyConsumedMsgs is read from the active side's message-processing section, not
        // from the standby side.
        attrList.add(AttributeId.prunedLocallyConsumedMsgs, activeStats.getMessageProcessing().getPrunedLocallyConsumedMsgs());                
        
        // transitionsToIneligible is read without an isSet check, unlike the four high-water marks
        // that follow.
        attrList.add(AttributeId.transitionsToIneligible, activeStats.getSyncReplication().getTransitionsToIneligible());
        
        // Each high-water mark is optional in the reply. When isSet reports it absent, its four
        // day, hour, minute and second ids keep their null seed values. For example, a reply
        // holding only the eligible mark yields real values for the four eligible ids and nulls
        // for the twelve ids of the ineligible and both mate-flow marks.
        if(activeStats.getSyncReplication().isSetIneligibleHighWaterMark())
        {
	        // The mark arrives split into days, hours, minutes and seconds, and each part is
	        // stored under its own id rather than combined into one duration.
	        attrList.add(AttributeId.ineligibleHighWaterMarkDays, activeStats.getSyncReplication().getIneligibleHighWaterMark().getDays());
	        attrList.add(AttributeId.ineligibleHighWaterMarkHours, activeStats.getSyncReplication().getIneligibleHighWaterMark().getHours());
	        attrList.add(AttributeId.ineligibleHighWaterMarkMins, activeStats.getSyncReplication().getIneligibleHighWaterMark().getMins());
	        attrList.add(AttributeId.ineligibleHighWaterMarkSecs, activeStats.getSyncReplication().getIneligibleHighWaterMark().getSecs());
        }
        if(activeStats.getSyncReplication().isSetEligibleHighWaterMark())
        {
	        attrList.add(AttributeId.eligibleHighWaterMarkDays, activeStats.getSyncReplication().getEligibleHighWaterMark().getDays());
	        attrList.add(AttributeId.eligibleHighWaterMarkHours, activeStats.getSyncReplication().getEligibleHighWaterMark().getHours());
	        attrList.add(AttributeId.eligibleHighWaterMarkMins, activeStats.getSyncReplication().getEligibleHighWaterMark().getMins());
	        attrList.add(AttributeId.eligibleHighWaterMarkSecs, activeStats.getSyncReplication().getEligibleHighWaterMark().getSecs());
        }
        // The mate-flow congested and not-congested marks follow the same rule, each checked
        // independently, so either can be present without the other.
        if(activeStats.getSyncReplication().isSetMateFlowCongestedHighWaterMark())
        {
	        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkDays, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getDays());
	        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkHours, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getHours());
	        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkMins, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getMins());
	        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkSecs, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getSecs());
        }	        
        
        if(activeStats.getSyncReplication().isSetMateFlowNotCongestedHighWaterMark())
        {
	        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkDays, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getDays());
	        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkHours, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getHours());
	        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkMins, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getMins());
	        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkSecs, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getSecs());
        }	        
        

        
        // msgsTxToStandby and recReqFromStandby come from the active side's ack-propagation
        // section; the standby side's ack-propagation counters are read separately below.
        attrList.add(AttributeId.msgsTxToStandby, activeStats.getAckPropagation().getMsgsTxToStandby());
        attrList.add(AttributeId.recReqFromStandby, activeStats.getAckPropagation().getRecReqFromStandby());
	    
	    
	    // Standby statistics are taken from the same first message-vpn entry, so one reply
	    // supplies both sides of the object.
	    sempSchemaTrD35m1.ReplicationVpnStats.StandbyStats standbyStats = replInfo.getMessageVpns().getMessageVpnArray(0).getStats().getStandbyStats();
	    
        
        // msgsRxFromActive is the only counter read from the standby side's message-processing
        // section.
        attrList.add(AttributeId.msgsRxFromActive, standbyStats.getMessageProcessing().getMsgsRxFromActive());        
        attrList.add(AttributeId.ackPropMsgsRx, standbyStats.getAckPropagation().getAckPropMsgsRx());                
        attrList.add(AttributeId.reconReqTx, standbyStats.getAckPropagation().getReconReqTx());
        attrList.add(AttributeId.outOfSeqRx, standbyStats.getAckPropagation().getOutOfSeqRx());
        // The transaction counters are read only from the standby side. They form a total, a
        // success and a fail count, and the success and fail counts are each split by prepare,
        // commit and rollback.
        attrList.add(AttributeId.transactionRequests, standbyStats.getTransactionReplication().getTransactionRequests());        
        attrList.add(AttributeId.transactionRequestsSuccess, standbyStats.getTransactionReplication().getTransactionRequestsSuccess());
        attrList.add(AttributeId.transactionRequestsSuccessPrepare, standbyStats.getTransactionReplication().getTransactionRequestsSuccessPrepare());
        attrList.add(AttributeId.transactionRequestsSuccessCommit, standbyStats.getTransactionReplication().getTransactionRequestsSuccessCommit());
        attrList.add(AttributeId.transactionRequestsSuccessRollback, standbyStats.getTransactionReplication().getTransactionRequestsSuccessRollback());
        attrList.add(AttributeId.transactionRequestsFail, standbyStats.getTransactionReplication().getTransactionRequestsFail());
        attrList.add(AttributeId.transactionRequestsFailPrepare, standbyStats.getTransactionReplication().getTransactionRequestsFailPrepare());
        attrList.add(AttributeId.transactionRequestsFailCommit, standbyStats.getTransactionReplication().getTransactionRequestsFailCommit());
        attrList.add(AttributeId.transactionRequestsFailRollback, standbyStats.getTransactionReplication().getTransactionRequestsFailRollback());
        
        	        
        // One details object is appended per successful call, built with the same name binding and
        // dn that were validated at the start. Any ids whose parts the reply omitted still carry
        // their null seed values.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
		
    }
     
}
