/*
 * Fetches replication statistics for one message VPN over SEMP and turns them into a single
 * current-data managed-object record. A static metadata table lists the attribute ids the object
 * exposes, and getMetadata hands that one table to every caller. getObject reads the VPN name from
 * the parent of the requested name and prefills each statistic with a null value. It then sends a
 * show message-vpn replication stats request through the protocol adapter and copies the reply's
 * active and standby counters into that list. Finally it appends one record to the caller's result
 * list, or reports the instance as nonexistent when the reply holds no VPN entry or no stats
 * block.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ReplicationVpnStats;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * A class representing the message VPN replication current data managed object.
 * Provides attribute metadata and implements getObject(). 
 *
 */
public class MessageVPNReplicationCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once, when the class is initialised, and shared by every instance; getMetadata returns
     * this same object rather than a copy, so a change made to it through one caller is seen by
     * all others.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers currentDataId first and then 37 statistic ids in the same order getObject later
     * fills them. The currentDataId entry is the only one given a third argument, and it is the
     * only id getObject never places in the attribute list. Adding a statistic here without also
     * filling it in getObject leaves it listed in the metadata but absent from returned records.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The id attribute is set up differently from the counters below, which all share the same
        // second argument and have no third.
        meta.add( newAttributeMetadata( AttributeId.currentDataId, 0, "0" ) );
        // From here to the end of the method, each line is one statistic that getObject either
        // copies from the reply or leaves null.
        meta.add( newAttributeMetadata( AttributeId.syncMsgsQueuedToStandby, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.syncMsgsQueuedToStandbyAsAsync, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.asyncMsgsQueuedToStandby, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.promotedMsgsQueuedToStandby, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transitionsToIneligible, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.ineligibleHighWaterMarkDays, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.ineligibleHighWaterMarkHours, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.ineligibleHighWaterMarkMins, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.ineligibleHighWaterMarkSecs, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.eligibleHighWaterMarkDays, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.eligibleHighWaterMarkHours, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.eligibleHighWaterMarkMins, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.eligibleHighWaterMarkSecs, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowCongestedHighWaterMarkDays, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowCongestedHighWaterMarkHours, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowCongestedHighWaterMarkMins, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowCongestedHighWaterMarkSecs, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowNotCongestedHighWaterMarkDays, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowNotCongestedHighWaterMarkHours, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowNotCongestedHighWaterMarkMins, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.mateFlowNotCongestedHighWaterMarkSecs, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.msgsTxToStandby, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.msgsRxFromActive, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.ackPropMsgsRx, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.prunedLocallyConsumedMsgs, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.recReqFromStandby, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.reconReqTx, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.outOfSeqRx, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequests, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsSuccess, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsSuccessPrepare, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsSuccessCommit, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsSuccessRollback, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsFail, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsFailPrepare, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsFailCommit, 2 ) );
        meta.add( newAttributeMetadata( AttributeId.transactionRequestsFailRollback, 2 ) );
        // The finished table is what the static Meta field holds for the life of the class.
        return meta;        
    }
    
    /**
     * The adapter goes to the superclass, which keeps it; getObject later sends its request
     * through the inherited m_protocolAdapter field, so it must not be null when getObject runs.
     */
    public MessageVPNReplicationCurrentData( IM_SEMPProtocolAdapter protocolAdapter )
    {
        super( protocolAdapter );
    }
    
    /**
     * Returns the shared static table, so two calls give back the identical object.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Gets all the replication statistics for the message VPN
     */
    @Override
    protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        //Validate DN is the default
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        // Runs only after validateDefaultDN has accepted the requested name against the name
        // binding, so an unexpected name fails before any request is built or sent.
        DistinguishedName dn = request.getManagedObjectInstance();
        // The requested object sits one level below the VPN in the naming tree, so the VPN is
        // named by the parent's relative value rather than by the requested name itself.
        DistinguishedName replDn = dn.getParent();
        // The cast assumes the parent's RDN value is a String; any other type throws
        // ClassCastException here, before any request goes out.
        String vpnName = (String) replDn.getRDNValue();
        
        // Every statistic starts out with the shared null value, so the list is already complete
        // if the method has to return early. It also covers the high-water-mark groups that the
        // reply may omit: an id whose block is absent keeps only its null entry.
        AttributeList attrList = new AttributeList();
        // The 37 ids below match the metadata table one to one, leaving out only currentDataId.
        attrList.add( AttributeId.syncMsgsQueuedToStandby, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.syncMsgsQueuedToStandbyAsAsync, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.asyncMsgsQueuedToStandby, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.promotedMsgsQueuedToStandby, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transitionsToIneligible, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.ineligibleHighWaterMarkDays, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.ineligibleHighWaterMarkHours, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.ineligibleHighWaterMarkMins, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.ineligibleHighWaterMarkSecs, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.eligibleHighWaterMarkDays, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.eligibleHighWaterMarkHours, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.eligibleHighWaterMarkMins, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.eligibleHighWaterMarkSecs, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowCongestedHighWaterMarkDays, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowCongestedHighWaterMarkHours, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowCongestedHighWaterMarkMins, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowCongestedHighWaterMarkSecs, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkDays, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkHours, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkMins, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkSecs, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.msgsTxToStandby, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.msgsRxFromActive, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.prunedLocallyConsumedMsgs, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.recReqFromStandby, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.reconReqTx, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.outOfSeqRx, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequests, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsSuccess, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsSuccessPrepare, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsSuccessCommit, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsSuccessRollback, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsFail, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsFailPrepare, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsFailCommit, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.transactionRequestsFailRollback, NullAttributeValue.onlyInstance );
        
        //Create the request object
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The chained addNew calls create the rpc, show and message-vpn elements in one pass. The
        // two lines after it depend on those elements already existing, because they reach them
        // through plain getters.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName( vpnName );
        // Adding both the replication and stats children asks for replication statistics for the
        // named VPN; the reply is later read through this same replication path.
        document.getRpc().getShow().getMessageVpn().addNewReplication();
        document.getRpc().getShow().getMessageVpn().addNewStats();
        
        //Send the get request to the server
        SEMPProtocolResponse response = null;
        // A failure from sendGet is examined here rather than simply passed on, so one known
        // broker condition can still produce a result.
        try{
            response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ) );
        } catch( ProcessingFailureException e ){
            // The exact text is compared without regard to case. On a match, the caller gets a
            // record in which every statistic is still null, instead of an exception. Any other
            // ProcessingFailureException is thrown on unchanged.
            if( e.getMessage().equalsIgnoreCase( "Message spool data is not available." ) ){
                // This is the record prefilled before the request, holding nulls for all 37
                // statistics.
                retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
                return;
            } else
                throw e;
        }
        // The reply is assumed to be an RpcReplyDocument; any other document type makes this cast
        // throw ClassCastException.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Only the replication branch of the show reply is read, mirroring the branch that the
        // request added.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication replInfo = 
            replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication();
        
        // A reply without any message-vpn entry means the named VPN was not found, so the caller
        // gets a NoSuchObjectInstanceException rather than an empty or null-filled record.
        if( replInfo.getMessageVpns().sizeOfMessageVpnArray() == 0 ) {
            throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        
        // Only the first message-vpn entry is read, and any later entries are ignored. An entry
        // without a stats element is treated the same as a missing VPN and reaches the throw in
        // the else branch.
        if( replInfo.getMessageVpns().getMessageVpnArray( 0 ).isSetStats() ){
            // Active-side counters come from three groups: message processing, sync replication
            // and ack propagation. The standby side is read separately below.
            ReplicationVpnStats.ActiveStats activeStats = replInfo.getMessageVpns().getMessageVpnArray( 0 ).getStats().getActiveStats();
            // These values are added as the reply returns them, with no conversion, unlike the
            // high-water-mark parts, which are wrapped with Integer.valueOf.
            attrList.add( AttributeId.syncMsgsQueuedToStandby, 
                    activeStats.getMessageProcessing().getSyncMsgsQueuedToStandby() );
            attrList.add( AttributeId.syncMsgsQueuedToStandbyAsAsync, 
                    activeStats.getMessageProcessing().getSyncMsgsQueuedToStandbyAsAsync() );
            attrList.add( AttributeId.asyncMsgsQueuedToStandby, 
                    activeStats.getMessageProcessing().getAsyncMsgsQueuedToStandby() );
            attrList.add( AttributeId.promotedMsgsQueuedToStandby, 
                    activeStats.getMessageProcessing().getPromotedMsgsQueuedToStandby() );
            // The pruned count is filed next to the other message-processing counters here, even
            // though it is listed later in the metadata order.
            attrList.add( AttributeId.prunedLocallyConsumedMsgs, 
                    activeStats.getMessageProcessing().getPrunedLocallyConsumedMsgs() );
            attrList.add( AttributeId.transitionsToIneligible, 
                    activeStats.getSyncReplication().getTransitionsToIneligible() );
            // Each high-water mark is an optional block of four parts, split into four separate
            // attributes. For example, a mark of 1 day, 2 hours, 3 minutes and 4 seconds stores 1,
            // 2, 3 and 4 under the Days, Hours, Mins and Secs ids. When the block is absent, all
            // four keep their null values.
            if( activeStats.getSyncReplication().isSetIneligibleHighWaterMark() ){
                attrList.add( AttributeId.ineligibleHighWaterMarkDays, 
                        Integer.valueOf( activeStats.getSyncReplication().getIneligibleHighWaterMark().getDays() ) );
                attrList.add( AttributeId.ineligibleHighWaterMarkHours, 
                        Integer.valueOf( activeStats.getSyncReplication().getIneligibleHighWaterMark().getHours() ) );
                attrList.add( AttributeId.ineligibleHighWaterMarkMins, 
                        Integer.valueOf( activeStats.getSyncReplication().getIneligibleHighWaterMark().getMins() ) );
                attrList.add( AttributeId.ineligibleHighWaterMarkSecs, 
                        Integer.valueOf( activeStats.getSyncReplication().getIneligibleHighWaterMark().getSecs() ) );
            }
            // Works the same way as the ineligible mark above: all four parts are copied together,
            // or none are.
            if( activeStats.getSyncReplication().isSetEligibleHighWaterMark() ){
                attrList.add( AttributeId.eligibleHighWaterMarkDays, 
                        Integer.valueOf( activeStats.getSyncReplication().getEligibleHighWaterMark().getDays() ) );
                attrList.add( AttributeId.eligibleHighWaterMarkHours, 
                        Integer.valueOf( activeStats.getSyncReplication().getEligibleHighWaterMark().getHours() ) );
                attrList.add( AttributeId.eligibleHighWaterMarkMins, 
                        Integer.valueOf( activeStats.getSyncReplication().getEligibleHighWaterMark().getMins() ) );
                attrList.add( AttributeId.eligibleHighWaterMarkSecs, 
                        Integer.valueOf( activeStats.getSyncReplication().getEligibleHighWaterMark().getSecs() ) );
            }
            // The mate-flow congested mark follows the same all-or-nothing rule for its four
            // parts.
            if( activeStats.getSyncReplication().isSetMateFlowCongestedHighWaterMark() ){
                attrList.add( AttributeId.mateFlowCongestedHighWaterMarkDays, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getDays() ) );
                attrList.add( AttributeId.mateFlowCongestedHighWaterMarkHours, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getHours() ) );
                attrList.add( AttributeId.mateFlowCongestedHighWaterMarkMins, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getMins() ) );
                attrList.add( AttributeId.mateFlowCongestedHighWaterMarkSecs, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getSecs() ) );
            }
            // This is the last optional group. Like the three before it, it is guarded by its own
            // isSet check, so each of the four marks can be present or absent independently of the
            // others.
            if( activeStats.getSyncReplication().isSetMateFlowNotCongestedHighWaterMark() ){
                attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkDays, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getDays() ) );
                attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkHours, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getHours() ) );
                attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkMins, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getMins() ) );
                attrList.add( AttributeId.mateFlowNotCongestedHighWaterMarkSecs, 
                        Integer.valueOf( activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getSecs() ) );
            }
            // The ack-propagation counters are read without isSet checks, unlike the
            // high-water-mark groups above.
            attrList.add( AttributeId.msgsTxToStandby, 
                    activeStats.getAckPropagation().getMsgsTxToStandby() );
            attrList.add( AttributeId.recReqFromStandby, 
                    activeStats.getAckPropagation().getRecReqFromStandby() );
            
            //Standby stats
            ReplicationVpnStats.StandbyStats standbyStats = replInfo.getMessageVpns().getMessageVpnArray( 0 ).getStats().getStandbyStats();
            // Standby counters are read from the same first message-vpn entry, so one record
            // combines both roles. None of these groups is checked with isSet before it is read.
            attrList.add( AttributeId.msgsRxFromActive, 
                    standbyStats.getMessageProcessing().getMsgsRxFromActive() );
            attrList.add( AttributeId.ackPropMsgsRx, 
                    standbyStats.getAckPropagation().getAckPropMsgsRx() );
            attrList.add( AttributeId.reconReqTx, 
                    standbyStats.getAckPropagation().getReconReqTx() );
            attrList.add( AttributeId.outOfSeqRx, 
                    standbyStats.getAckPropagation().getOutOfSeqRx() );
            // The transaction counters form a total plus success and fail totals, each split into
            // prepare, commit and rollback. They are copied as reported, and nothing here checks
            // that the parts add up.
            attrList.add( AttributeId.transactionRequests, 
                    standbyStats.getTransactionReplication().getTransactionRequests() );
            attrList.add( AttributeId.transactionRequestsSuccess, 
                    standbyStats.getTransactionReplication().getTransactionRequestsSuccess() );
            attrList.add( AttributeId.transactionRequestsSuccessPrepare, 
                    standbyStats.getTransactionReplication().getTransactionRequestsSuccessPrepare() );
            attrList.add( AttributeId.transactionRequestsSuccessCommit, 
                    standbyStats.getTransactionReplication().getTransactionRequestsSuccessCommit() );
            attrList.add( AttributeId.transactionRequestsSuccessRollback, 
                    standbyStats.getTransactionReplication().getTransactionRequestsSuccessRollback() );
            attrList.add( AttributeId.transactionRequestsFail, 
                    standbyStats.getTransactionReplication().getTransactionRequestsFail() );
            attrList.add( AttributeId.transactionRequestsFailPrepare, 
                    standbyStats.getTransactionReplication().getTransactionRequestsFailPrepare() );
            attrList.add( AttributeId.transactionRequestsFailCommit, 
                    standbyStats.getTransactionReplication().getTransactionRequestsFailCommit() );
            attrList.add( AttributeId.transactionRequestsFailRollback, 
                    standbyStats.getTransactionReplication().getTransactionRequestsFailRollback() );
            // Exactly one record is appended to the caller's list on this path. It uses the name
            // binding and the requested name unchanged, together with the now-filled attribute
            // list.
            retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
            return;
        } else {
            // Reached when the first VPN entry has no stats element. It throws the same exception
            // and message as the empty-array case, so a caller cannot tell the two cases apart.
            throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
    }
}
