/*
 * Reads replication statistics for one message VPN over SEMP and returns them as a single
 * managed-object attribute list. The static Meta describes the attributes, and getMetadata hands
 * it out. getObject takes the VPN name from the parent of the requested DN and sets every
 * statistic to a null placeholder. It then sends a show message-vpn replication stats request
 * through the inherited protocol adapter and copies the first returned VPN's active and standby
 * counters into the list. A "Message spool data is not available." failure returns the all-null
 * list instead of an error, while a reply with no VPN entry or no stats raises
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ReplicationVpnStats;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Extends the adapter's CurrentData base, which supplies validateDefaultDN and m_protocolAdapter,
 * and implements the common CurrentData interface, whose class object is what both not-found
 * exceptions in getObject report.
 */
public class MessageVPNReplicationCurrentData  extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns this same
	 * object on each call.
	 */
	public static ManagedObjectMetadata Meta = initializeMeta();
	/**
	 * Adds one metadata entry per attribute. The ids here must stay in step with getObject, which
	 * fills every one of them except currentDataId, so adding or removing a statistic means
	 * editing both methods.
	 */
	private static ManagedObjectMetadata initializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// currentDataId is the only entry built with the three-argument form; every statistic
		// below uses the same two-argument form with 2.
		meta.add(newAttributeMetadata(AttributeId.currentDataId,0,"0"));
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
        
        // This group mixes sources: getObject reads msgsTxToStandby, recReqFromStandby and
        // prunedLocallyConsumedMsgs from the active-side stats and the other four from the
        // standby-side stats.
        meta.add(newAttributeMetadata(AttributeId.msgsTxToStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));
        meta.add(newAttributeMetadata(AttributeId.prunedLocallyConsumedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.recReqFromStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.reconReqTx, 2));
        meta.add(newAttributeMetadata(AttributeId.outOfSeqRx, 2));
            

        // Transaction counters are all read from the standby side's transaction replication
        // element.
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
	 * Only passes the adapter up; getObject later sends through m_protocolAdapter, a field this
	 * class uses but does not declare.
	 */
	public MessageVPNReplicationCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Every instance reports the same static metadata, so changing Meta affects every instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Resolves one instance: it builds and sends a SEMP request and appends at most one
	 * ManagedObjectDetails to retList. If it throws, nothing is appended.
	 */
	@Override
    protected void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException
    {
    	// Validation runs before the DN is read, so a bad instance name fails here rather than in
    	// getParent or the cast below.
    	validateDefaultDN(request.getManagedObjectInstance(),nb);

        DistinguishedName dn	 = request.getManagedObjectInstance();
        DistinguishedName replDn = dn.getParent();
        // The VPN name comes from the parent's RDN, not the instance's own. For example, a parent
        // RDN of "vpnA" yields a request for VPN vpnA. A non-String RDN value fails this cast with
        // ClassCastException.
        String            vpnName = (String)replDn.getRDNValue();
    
        // Every statistic is added up front as NullAttributeValue, so the result carries the full
        // attribute set even when the reply omits parts of it or spool data is unavailable.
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


        // Each call builds a new request document, so no request state is shared between calls.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        // Creates the rpc, show and message-vpn elements that the getRpc chains below walk, so
        // this must run before those lines or they would find no element.
        document.addNewRpc()
        .addNewShow()
        .addNewMessageVpn()
        .setVpnName(vpnName);

        // Empty replication and stats elements on the message-vpn element select which report the
        // request asks for; the reply is read through the matching replication element.
        document.getRpc().getShow().getMessageVpn().addNewReplication();
        document.getRpc().getShow().getMessageVpn().addNewStats();

        SEMPProtocolResponse response;
        try
        {
            // Any ProcessingFailureException is handled below; other IMException subtypes
            // propagate straight to the caller.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch(ProcessingFailureException pfe)
        {
            // Only this exact text, compared ignoring case, is treated as "no data": the VPN is
            // then reported as present with every counter null. Any other processing failure is
            // rethrown unchanged.
            if(pfe.getMessage().equalsIgnoreCase("Message spool data is not available.") == true)
            {
                retList.add(new ManagedObjectDetails(nb,dn,attrList));
                return;
            }
            throw pfe;
        }
        // The cast assumes sendGet returns a reply document; any other type fails with
        // ClassCastException.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();


        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication();

        // An empty message-vpn array in the reply is treated as "no such instance" rather than as
        // an all-null result.
        if (replInfo.getMessageVpns().sizeOfMessageVpnArray() != 0)
        {
            // Only the first array entry is read, and any further entries are ignored. An entry
            // without stats is also reported as not found.
            if (replInfo.getMessageVpns().getMessageVpnArray(0).isSetStats())
            {
                // The active-side stats supply the message-processing, sync-replication and
                // ack-propagation counters. Each value is added under the same id as its null
                // placeholder.
                ReplicationVpnStats.ActiveStats activeStats = replInfo.getMessageVpns().getMessageVpnArray(0).getStats().getActiveStats();
                attrList.add(AttributeId.syncMsgsQueuedToStandby, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandby());
                attrList.add(AttributeId.syncMsgsQueuedToStandbyAsAsync, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandbyAsAsync());
                attrList.add(AttributeId.asyncMsgsQueuedToStandby, activeStats.getMessageProcessing().getAsyncMsgsQueuedToStandby());
                attrList.add(AttributeId.promotedMsgsQueuedToStandby, activeStats.getMessageProcessing().getPromotedMsgsQueuedToStandby());
                attrList.add(AttributeId.prunedLocallyConsumedMsgs, activeStats.getMessageProcessing().getPrunedLocallyConsumedMsgs());
                
                // transitionsToIneligible is read unconditionally. Each high-water mark below is
                // optional and is split into four attributes: days, hours, minutes and seconds.
                attrList.add(AttributeId.transitionsToIneligible, activeStats.getSyncReplication().getTransitionsToIneligible());
                // When a mark is unset, its four attributes are not added again and keep their
                // null placeholders. The same pattern applies to the eligible and both mate-flow
                // marks.
                if(activeStats.getSyncReplication().isSetIneligibleHighWaterMark() == true)
                {
                    attrList.add(AttributeId.ineligibleHighWaterMarkDays, activeStats.getSyncReplication().getIneligibleHighWaterMark().getDays());
                    attrList.add(AttributeId.ineligibleHighWaterMarkHours, activeStats.getSyncReplication().getIneligibleHighWaterMark().getHours());
                    attrList.add(AttributeId.ineligibleHighWaterMarkMins, activeStats.getSyncReplication().getIneligibleHighWaterMark().getMins());
                    attrList.add(AttributeId.ineligibleHighWaterMarkSecs, activeStats.getSyncReplication().getIneligibleHighWaterMark().getSecs());
                }
              
                if(activeStats.getSyncReplication().isSetEligibleHighWaterMark() == true)
                {
                    attrList.add(AttributeId.eligibleHighWaterMarkDays, activeStats.getSyncReplication().getEligibleHighWaterMark().getDays());
                    attrList.add(AttributeId.eligibleHighWaterMarkHours, activeStats.getSyncReplication().getEligibleHighWaterMark().getHours());
                    attrList.add(AttributeId.eligibleHighWaterMarkMins, activeStats.getSyncReplication().getEligibleHighWaterMark().getMins());
                    attrList.add(AttributeId.eligibleHighWaterMarkSecs, activeStats.getSyncReplication().getEligibleHighWaterMark().getSecs());
                }
              
                if(activeStats.getSyncReplication().isSetMateFlowCongestedHighWaterMark() == true)
                {
                    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkDays, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getDays());
                    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkHours, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getHours());
                    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkMins, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getMins());
                    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkSecs, activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getSecs());
                }
                                
                if(activeStats.getSyncReplication().isSetMateFlowNotCongestedHighWaterMark() == true)
                {
                    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkDays, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getDays());
                    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkHours, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getHours());
                    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkMins, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getMins());
                    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkSecs, activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getSecs());
                }
                
                // These two ack-propagation counters come from the active side; the standby side
                // supplies its own ack-propagation counters below.
                attrList.add(AttributeId.msgsTxToStandby, activeStats.getAckPropagation().getMsgsTxToStandby());
                attrList.add(AttributeId.recReqFromStandby, activeStats.getAckPropagation().getRecReqFromStandby());
              
              
                // The standby-side stats are read from the same first VPN entry, inside the same
                // isSetStats check as the active-side stats.
                ReplicationVpnStats.StandbyStats standbyStats = replInfo.getMessageVpns().getMessageVpnArray(0).getStats().getStandbyStats();
                attrList.add(AttributeId.msgsRxFromActive, standbyStats.getMessageProcessing().getMsgsRxFromActive());
                attrList.add(AttributeId.ackPropMsgsRx, standbyStats.getAckPropagation().getAckPropMsgsRx());
                attrList.add(AttributeId.reconReqTx, standbyStats.getAckPropagation().getReconReqTx());
                attrList.add(AttributeId.outOfSeqRx, standbyStats.getAckPropagation().getOutOfSeqRx());

                // The five success counters and the four failure counters are copied as they come;
                // the code makes no check that the totals match their parts.
                attrList.add(AttributeId.transactionRequests, standbyStats.getTransactionReplication().getTransactionRequests());
                attrList.add(AttributeId.transactionRequestsSuccess, standbyStats.getTransactionReplication().getTransactionRequestsSuccess());
                attrList.add(AttributeId.transactionRequestsSuccessPrepare, standbyStats.getTransactionReplication().getTransactionRequestsSuccessPrepare());
                attrList.add(AttributeId.transactionRequestsSuccessCommit, standbyStats.getTransactionReplication().getTransactionRequestsSuccessCommit());
                attrList.add(AttributeId.transactionRequestsSuccessRollback, standbyStats.getTransactionReplication().getTransactionRequestsSuccessRollback());
                
                attrList.add(AttributeId.transactionRequestsFail, standbyStats.getTransactionReplication().getTransactionRequestsFail());
                attrList.add(AttributeId.transactionRequestsFailPrepare, standbyStats.getTransactionReplication().getTransactionRequestsFailPrepare());
                attrList.add(AttributeId.transactionRequestsFailCommit, standbyStats.getTransactionReplication().getTransactionRequestsFailCommit());
                attrList.add(AttributeId.transactionRequestsFailRollback, standbyStats.getTransactionReplication().getTransactionRequestsFailRollback());

      
                // This branch and the spool-data branch are the only ways back to the caller
                // without an exception, and each appends exactly one entry.
                retList.add(new ManagedObjectDetails(nb,dn,attrList));
            }
            else
            {
                // Raised when the VPN entry exists but carries no stats element.
                throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
            }
        }
        else
        {
            // Raised when the reply lists no message VPN at all, for example when the name taken
            // from the parent DN matches nothing.
            throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
    }
}
