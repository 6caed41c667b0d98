/*
 * Reports the current state of a router's message spool as one managed object, built from two SEMP
 * show message-spool requests: the detail form, then the stats form. Both are sent through the
 * inherited m_protocolAdapter. getObject checks the requested DN against the name binding. It then
 * reads utilization, usage, disk partition and spool file fields from the detail reply, and
 * counters from the stats reply. Most attributes are first given NullAttributeValue and later
 * overwritten when a reply reports them. A single ManagedObjectDetails holding every value is
 * appended to retList, and the static Meta lists every attribute id this can produce.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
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

import java.math.BigInteger;
import java.util.List;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * This class is used to get current data for a message spool.
 */

public class MessageSpoolCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * This is built once when the class loads and shared by every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Lists every attribute getObject can report. currentDataId is the only entry given a third
     * argument; all other attributes are declared with the same second argument.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Entries follow the order in which getObject reads them: detail utilization and usage,
        // two disk partitions, spool files, then stats counters ending with the XA counters. Every
        // id here except currentDataId is added by getObject; currentDataId is never added there.
        ManagedObjectMetadata metadata = new ManagedObjectMetadata();

        // This matches the pattern in MemorySlotInfo's metadata, where the id entry also takes 0
        // and the reported entries take 2.
        metadata.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        // These four utilization percentages come from the detail reply. Each is stored as the
        // reply string, or as NullAttributeValue when absent or equal to "-".
        metadata.add(newAttributeMetadata(AttributeId.adMsgCountUtilPercent, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactedSessionResourceUtilPercent, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDeliveredUnackedMsgsUtilPercent, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesUtilPercent, 2));
        // From the next message id through the total spooled count, values are read from the
        // detail reply without guards. These are the detail attributes that never fall back to
        // NullAttributeValue.
        metadata.add(newAttributeMetadata(AttributeId.adNextMsgId, 2));
        metadata.add(newAttributeMetadata(AttributeId.adNumDelInProgress, 2));
        metadata.add(newAttributeMetadata(AttributeId.adRfadCurrUsage, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDiskCurrUsage, 2));
        metadata.add(newAttributeMetadata(AttributeId.adCurrPersistUsage, 2));
        metadata.add(newAttributeMetadata(AttributeId.adRfadMsgsCurrSpooled, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDiskMsgsCurrSpooled, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTotMsgsCurrSpooled, 2));
        // Active and standby partition usage are held as strings, with the percent sign and
        // everything after it removed.
        metadata.add(newAttributeMetadata(AttributeId.adActivePartitionUsage, 2));
        metadata.add(newAttributeMetadata(AttributeId.adStandbyPartitionUsage, 2));
        // The Partition1 and Partition2 ids take their values from the first and second DiskInfo
        // entries of the detail reply. Names and mount points stay strings, the block counts are
        // boxed as Long, and use values are strings with the percent sign removed.
        metadata.add(newAttributeMetadata(AttributeId.adPartition1Name, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition1Blocks, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition1Used, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition1Available, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition1Use, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition1MountedOn, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition2Name, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition2Blocks, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition2Used, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition2Available, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition2Use, 2));
        metadata.add(newAttributeMetadata(AttributeId.adPartition2MountedOn, 2));
        // Spool file values come from the first SpoolFiles element of the detail reply, and each
        // one is passed through new Long.
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesPrimaryUsed, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesPrimaryUsedPercent, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesPrimaryPendingDelete, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesBackupUsed, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesBackupUsedPercent, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesBackupPendingDelete, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalMax, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalUsed, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalAvailable, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalUsedPercent, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalPendingDelete, 2));
        // From here on, every attribute is read from the stats reply. The discard counters hold
        // whatever the stats getters return, with no conversion.
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSpoolNotReady, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdOoO, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdDuplicate, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdNoDest, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSpoolOverQuota, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSubscriberOverQuota, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgUsageExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdRemSpoolNotSupported, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSpoolToAdbFail, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSpoolToDiskFail, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSpoolFileLimitExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdErrMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdQueueNotFound, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdPublisherNotFound, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSmfTtlExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdPublishAclDenied, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdNotCompatibleWithForwardingMode, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdReplicationIsStandby, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdSyncReplicationIneligible, 2));
        metadata.add(newAttributeMetadata(AttributeId.adDscrdOther, 2));
        // The deleted, TTL and redelivery counters are grouped with the discards. Several of them
        // are behind isSet checks in getObject and can stay NullAttributeValue.
        metadata.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures, 2));
        // Among the ingress counters, the overall count is read unguarded, while the promoted,
        // demoted, replication and sequencing counts are guarded.
        metadata.add(newAttributeMetadata(AttributeId.adInMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adInMsgsPromoted, 2));
        metadata.add(newAttributeMetadata(AttributeId.adInMsgsDemoted, 2));
        metadata.add(newAttributeMetadata(AttributeId.adInMsgsPromotedReplicated, 2));
        metadata.add(newAttributeMetadata(AttributeId.adInMsgsAsyncReplicated, 2));
        metadata.add(newAttributeMetadata(AttributeId.adInMsgsSyncReplicated, 2));
        metadata.add(newAttributeMetadata(AttributeId.adInMsgsFromReplicationMate, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSequencedTopicsMatches, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSeqNumberAlreadyAssigned, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSeqNumberRollover, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSeqNumberedMsgsDiscarded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactedMsgsNotSequenced, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTotalMsgsDiscarded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpooledToAdb, 2));
        metadata.add(newAttributeMetadata(AttributeId.adSpooledToDisk, 2));
        metadata.add(newAttributeMetadata(AttributeId.adRetrvFromAdb, 2));
        metadata.add(newAttributeMetadata(AttributeId.adRetrvFromDisk, 2));
        // The reply has no field for the two selector "examined" totals. getObject derives each
        // one as the sum of the matched and mismatched counts.
        metadata.add(newAttributeMetadata(AttributeId.adTotalGuaranteedMsgCacheMisses, 2));
        metadata.add(newAttributeMetadata(AttributeId.adIngressSelectorMatched, 2));
        metadata.add(newAttributeMetadata(AttributeId.adIngressSelectorMismatched, 2));
        metadata.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined, 2));
        metadata.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched, 2));
        metadata.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched, 2));
        metadata.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined, 2));
        // The egress and confirmed-delivered counters are read unguarded, except total egress
        // discarded, which is guarded.
        metadata.add(newAttributeMetadata(AttributeId.adEgMsgs, 2));
        metadata.add(newAttributeMetadata(AttributeId.adEgMsgsRedelivered, 2));
        metadata.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
        metadata.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));
        metadata.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));
        metadata.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredFromReplMate, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTotalEgressMsgsDiscarded, 2));
        // Open-session and local transaction counters are read without isSet guards whenever the
        // stats element is present.
        metadata.add(newAttributeMetadata(AttributeId.adOpenSession, 2));
        metadata.add(newAttributeMetadata(AttributeId.adOpenSessionSuccess, 2));
        metadata.add(newAttributeMetadata(AttributeId.adOpenSessionMaxExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adOpenSessionOtherFailures, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactions, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsSuccess, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsCommit, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsRollback, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsFail, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsMsgsSpooledToAdb, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsMsgsPublished, 2));
        metadata.add(newAttributeMetadata(AttributeId.adTransactionsMsgsConsumed, 2));
        metadata.add(newAttributeMetadata(AttributeId.adMaxTransactionsExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.adMaxTransactionResourcesExceeded, 2));
        // Among the XA counters, the per-operation success and failure counts come from nested
        // elements and are boxed as Long. The rest are taken as the getters return them.
        metadata.add(newAttributeMetadata(AttributeId.xaOpenSession, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaOpenSessionSuccess, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaOpenSessionMaxSessionsExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaOpenSessionOtherFailures, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactions, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccess, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessRecover, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessStart, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessSuspend, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessResume, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEnd, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEndFail, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEndRollback, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessPrepare, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessCommit, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessRollback, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessForget, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFail, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailRecover, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailStart, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailSuspend, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailResume, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailEnd, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailEndFail, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailEndRollback, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailPrepare, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailCommit, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailRollback, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsFailForget, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsSpooledToAdb, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsPublished, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsConsumed, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaMaxTransactionsExceeded, 2));
        metadata.add(newAttributeMetadata(AttributeId.xaMaxTransactionResourcesExceeded, 2));
        // This is the last entry. getObject also handles it last, both in the defaults and in the
        // stats reads.
        metadata.add(newAttributeMetadata(AttributeId.adRequestForRedelivery, 2));

        return metadata;
    }

	/**
	 * getObject sends both of its requests through the inherited m_protocolAdapter.
	 */
	public MessageSpoolCurrentData(
			IM_SEMPProtocolAdapter proAdapter) {
		super(proAdapter);
	}
	
	 /**
     *  @return metadata for the MessageSpoolCurrentData class.
     */
    public ManagedObjectMetadata getMetadata()
    {
        // The shared static instance is returned, so every caller sees the same object.
        return Meta;
    }
    /**
     * Builds one ManagedObjectDetails for the message spool from two SEMP show requests, detail
     * first and then stats. Attributes the replies do not report are given NullAttributeValue
     * rather than left out, except for those added without a guard.
     */
    protected void getObject(IMGetRequest rqst, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        // The requested instance is validated against the name binding before any SEMP request is
        // sent.
        validateDefaultDN(rqst.getManagedObjectInstance(), nb);
        // This validated DN is attached unchanged to the single result. The result therefore names
        // the instance the caller asked for, not one built from reply data.
        DistinguishedName dn = rqst.getManagedObjectInstance();
        // One list collects attributes from both replies. Wherever a default and a reported value
        // are both added for the same id, the reported add comes after the default.
        AttributeList attrList = new AttributeList();

        // This is the first of two requests. The detail form of show message-spool supplies the
        // utilization, usage, disk and spool file fields read below.
        RpcDocument queryDoc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // newDocument is called once per request. The detail and stats forms go out as two
        // separate queries, not as one combined document.
        queryDoc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();        
        // If this call throws, the method exits before anything reaches retList, since the only
        // add to retList is the last step.
        SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest (queryDoc));       
        // The reply document must be an RpcReplyDocument, or the cast throws a ClassCastException.
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) resp.getDocument();

        // The path from reply to message spool info is followed without checks. The detail reply
        // is expected to contain each element along it.
        sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo =
        	rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();

        // A value of "-" is reported the same as an absent field: the attribute gets
        // NullAttributeValue, not the dash string. Each utilization percentage below follows this
        // rule.
        if (msgSpoolInfo.isSetMessageCountUtilizationPercentage() &&
        	!msgSpoolInfo.getMessageCountUtilizationPercentage().equals("-"))
        	attrList.add(
        			AttributeId.adMsgCountUtilPercent, msgSpoolInfo.getMessageCountUtilizationPercentage());
        else attrList.add(
    			AttributeId.adMsgCountUtilPercent, NullAttributeValue.onlyInstance);

        // This follows the same absence and "-" rule as the message count percentage. The value is
        // kept as the reply string and is not parsed as a number.
        if (msgSpoolInfo.isSetTransactedSessionResourceUtilizationPercentage() && 
        		! msgSpoolInfo.getTransactedSessionResourceUtilizationPercentage().equals("-"))
        	attrList.add(
        			AttributeId.adTransactedSessionResourceUtilPercent,
        				msgSpoolInfo.getTransactedSessionResourceUtilizationPercentage());
        else attrList.add(
    			AttributeId.adTransactedSessionResourceUtilPercent, NullAttributeValue.onlyInstance);
        
        // The dash test is an exact equals, so a value such as " - " with spaces around it does
        // not count as a dash and is stored as text.
        if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage() &&
        		! msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage().equals("-"))
        	attrList.add(
        			AttributeId.adDeliveredUnackedMsgsUtilPercent,
        				msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
        else attrList.add(
    			AttributeId.adDeliveredUnackedMsgsUtilPercent, NullAttributeValue.onlyInstance);
        
        // Because the isSet test is evaluated first, the getter is called only when the field is
        // set.
        if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage() &&
        		! msgSpoolInfo.getSpoolFilesUtilizationPercentage().equals("-"))
        	attrList.add(
        			AttributeId.adSpoolFilesUtilPercent, msgSpoolInfo.getSpoolFilesUtilizationPercentage());
        else attrList.add(
    			AttributeId.adSpoolFilesUtilPercent, NullAttributeValue.onlyInstance);

        // Absent or "-" gives NullAttributeValue. Otherwise the text is kept up to the first
        // percent sign, e.g. "42%" is stored as "42" and "42 %" as "42" after trim.
        if (msgSpoolInfo.isSetActiveDiskPartitionUsage() && 
        		! msgSpoolInfo.getActiveDiskPartitionUsage().equals("-"))
        {
        	// For example, "37%" gives index 2 and substring "37", and trim leaves "37". For "5 %
        	// used", everything from the percent sign on is dropped and the result is "5".
        	String activePartitionUsage = msgSpoolInfo.getActiveDiskPartitionUsage();
        	// If there is no percent sign, the whole string is stored unchanged, including any
        	// surrounding spaces, since trim runs only in the stripping branch.
        	int ix = activePartitionUsage.indexOf("%");
        	// indexOf returns -1 when there is no percent sign, so the substring and trim steps
        	// are skipped.
        	if (ix >= 0)
        		activePartitionUsage = activePartitionUsage.substring(0, ix).trim();
        	
        	// The stored value is a String in both branches and is not parsed as a number.
        	attrList.add(
        			AttributeId.adActivePartitionUsage, activePartitionUsage);
        }
        else attrList.add(
    			AttributeId.adActivePartitionUsage, NullAttributeValue.onlyInstance);

        // This follows the same handling as the active partition: absent or "-" gives
        // NullAttributeValue, and "17 %" is stored as "17".
        if (msgSpoolInfo.isSetStandbyDiskPartitionUsage() && 
        		! msgSpoolInfo.getStandbyDiskPartitionUsage().equals("-"))
        {
        	// Standby usage goes through the same steps as active usage but uses its own local
        	// index.
        	String standbyPartitionUsage = msgSpoolInfo.getStandbyDiskPartitionUsage();
        	int ix = standbyPartitionUsage.indexOf("%");
        	if (ix >= 0)
        		standbyPartitionUsage = standbyPartitionUsage.substring(0, ix).trim();

        	// This add runs only when standby usage is set and is not "-". The else branch
        	// supplies the default, so the id is present in both cases.
        	attrList.add(
        			AttributeId.adStandbyPartitionUsage, standbyPartitionUsage);
        }
        else attrList.add(
    			AttributeId.adStandbyPartitionUsage, NullAttributeValue.onlyInstance);

        // The next message id and the current spool counts below are added without an isSet or "-"
        // check. These attributes always take whatever the getters return and are never given a
        // NullAttributeValue default.
        attrList.add(
        		AttributeId.adNextMsgId, msgSpoolInfo.getNextMessageId());
        
       // The delete-in-progress count is boxed as a Long.
       attrList.add(
    	        AttributeId.adNumDelInProgress, new Long(msgSpoolInfo.getNumDeleteInProgress()));
        
        // Usage values go through Double.valueOf, so these three attributes hold Double objects.
        // The spooled-message counts after them pass the getter result through unchanged.
        attrList.add(
        		AttributeId.adRfadCurrUsage, Double.valueOf(msgSpoolInfo.getCurrentRfadUsage()));
        
        // Disk usage is stored as a Double, like the RFAD usage above.
        attrList.add(
        		AttributeId.adDiskCurrUsage, Double.valueOf(msgSpoolInfo.getCurrentDiskUsage()));
        
        // Persistent usage is the third usage attribute stored as a Double.
        attrList.add(
        		AttributeId.adCurrPersistUsage, Double.valueOf(msgSpoolInfo.getCurrentPersistUsage()));
        
        // The spooled-message counts are added as the getter returns them, with no boxing here.
        attrList.add(
        		AttributeId.adRfadMsgsCurrSpooled, msgSpoolInfo.getRfadMessagesCurrentlySpooled());
        
        // The disk-spooled count is handled the same way, unguarded.
        attrList.add(
        		AttributeId.adDiskMsgsCurrSpooled, msgSpoolInfo.getDiskMessagesCurrentlySpooled());
        
        // The total is taken from the reply and is not computed from the RFAD and disk counts
        // above.
        attrList.add(
        		AttributeId.adTotMsgsCurrSpooled, msgSpoolInfo.getTotalMessagesCurrentlySpooled());

        // defaults for diskInfos
        attrList.add(
        		AttributeId.adPartition1Name, NullAttributeValue.onlyInstance);
        // All twelve partition ids get defaults before diskInfos is examined. The result therefore
        // carries these ids even when the reply has no diskInfos or has fewer than two entries.
        attrList.add(
        		AttributeId.adPartition1Blocks, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition1Used, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition1Available, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition1Use, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition1MountedOn, NullAttributeValue.onlyInstance);
        // The Partition2 defaults are what get reported when the reply holds exactly one disk
        // entry, because only the Partition1 ids then receive reply values.
        attrList.add(
        		AttributeId.adPartition2Name, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition2Blocks, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition2Used, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition2Available, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition2Use, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adPartition2MountedOn, NullAttributeValue.onlyInstance);

        // defaults for spoolFiles
        attrList.add(
        		AttributeId.adSpoolFilesPrimaryUsed, NullAttributeValue.onlyInstance);
        // All eleven spool file ids get defaults first, so they are present even when the reply
        // has no SpoolFiles element.
        attrList.add(
        		AttributeId.adSpoolFilesPrimaryUsedPercent, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesPrimaryPendingDelete, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesBackupUsed, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesBackupUsedPercent, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesBackupPendingDelete, NullAttributeValue.onlyInstance);
        // The total group (maximum, used, available, percent, pending delete) follows the primary
        // and backup groups.
        attrList.add(
        		AttributeId.adSpoolFilesTotalMax, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesTotalUsed, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesTotalAvailable, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesTotalUsedPercent, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpoolFilesTotalPendingDelete, NullAttributeValue.onlyInstance);

        // If this has diskInfos, process it.
        if (msgSpoolInfo.isSetDiskInfos()) {
        	// Only the first two disk entries are read, into the Partition1 and Partition2
        	// attributes; a third or later entry is ignored. Any partition field that is not set
        	// in its entry keeps the NullAttributeValue default added above.
        	int numDiskInfo = msgSpoolInfo.getDiskInfos().sizeOfDiskInfoArray();

        	// Get partition info for disk1
        	if (numDiskInfo > 0) {
        		// Index 0 always fills the Partition1 attributes and index 1 the Partition2
        		// attributes. The order of entries in the reply therefore decides which partition
        		// is which.
        		sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo diskInfo =
        			msgSpoolInfo.getDiskInfos().getDiskInfoArray(0);

        		// The partition name is stored as the reply string.
        		if (diskInfo.isSetPartition())
    	            attrList.add(
    	            		AttributeId.adPartition1Name, diskInfo.getPartition());

    	        // Block, used and available counts are boxed as Long, as are the same fields for
    	        // the second partition.
    	        if (diskInfo.isSetBlocks())
    	            attrList.add(
    	            		AttributeId.adPartition1Blocks, new Long(diskInfo.getBlocks()));

    	        // Each field is tested on its own. A reply missing some partition fields therefore
    	        // gives a mix of reported values and defaults.
    	        if (diskInfo.isSetUsed())
    	            attrList.add(
    	            		AttributeId.adPartition1Used, new Long(diskInfo.getUsed()));

    	        if (diskInfo.isSetAvailable())
    	            attrList.add(
    	            		AttributeId.adPartition1Available, new Long(diskInfo.getAvailable()));

    	        // The use value is stored without its percent sign, so "83%" becomes "83". A value
    	        // with no percent sign is stored as given, untrimmed.
    	        if (diskInfo.isSetUse()) {
    	        	// For example, "83 %" gives index 3 and substring "83 ", and trim leaves "83".
    	        	String use = diskInfo.getUse();
    	        	int idx = use.indexOf("%");
    	        	if (idx >= 0)
    	        		use = use.substring(0, idx).trim();

    	            // Use is stored as a String, unlike the block counts, which are boxed as Long.
    	            attrList.add(
    	            		AttributeId.adPartition1Use, use);
    	        }

    	        // The mount point is stored as the reply string.
    	        if (diskInfo.isSetMountedOn())
    	            attrList.add(
    	            		AttributeId.adPartition1MountedOn, diskInfo.getMountedOn());
        	}

        	// Get partition info for disk2
        	if (numDiskInfo > 1) {
        		// This diskInfo is a separate local that refers to the second entry. Reading index
        		// 1 happens only when numDiskInfo is at least two, so the array is never read past
        		// its size.
        		sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo diskInfo =
        			msgSpoolInfo.getDiskInfos().getDiskInfoArray(1);

        		// The second partition's name is stored as given.
        		if (diskInfo.isSetPartition())
    	            attrList.add(
    	            		AttributeId.adPartition2Name, diskInfo.getPartition());

    	        // Blocks, used and available for the second partition are each tested with isSet,
    	        // the same as for the first partition.
    	        if (diskInfo.isSetBlocks())
    	            attrList.add(
    	            		AttributeId.adPartition2Blocks, new Long(diskInfo.getBlocks()));

    	        if (diskInfo.isSetUsed())
    	            attrList.add(
    	            		AttributeId.adPartition2Used, new Long(diskInfo.getUsed()));

    	        if (diskInfo.isSetAvailable())
    	            attrList.add(
    	            		AttributeId.adPartition2Available, new Long(diskInfo.getAvailable()));

    	        // The second partition's use value is stripped of its percent sign exactly as for
    	        // the first partition.
    	        if (diskInfo.isSetUse()) {
    	        	String use = diskInfo.getUse();
    	        	int idx = use.indexOf("%");
    	        	// For example, "9%" gives index 1 and is stored as "9". A bare "9" with no
    	        	// sign is also stored as "9", unchanged.
    	        	if (idx >= 0)
    	        		use = use.substring(0, idx).trim();

    	            attrList.add(
    	            		AttributeId.adPartition2Use, use);
    	        }

    	        // This is the last field for the second partition. A third or later disk entry is
    	        // never read.
    	        if (diskInfo.isSetMountedOn())
    	            attrList.add(
    	            		AttributeId.adPartition2MountedOn, diskInfo.getMountedOn());
        	}
        }

        // If this has spoolFiles, process it.
        if (msgSpoolInfo.sizeOfSpoolFilesArray() > 0) {
        	// Only the first SpoolFiles element is read, even if the reply carries more. Each
        	// field not set in it keeps the NullAttributeValue default added above.
        	sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles spoolFilesInfo =
        		msgSpoolInfo.getSpoolFilesArray(0);

	        // Every spool file count is boxed as a Long before it is added.
	        if (spoolFilesInfo.isSetPrimaryUsed())
	            attrList.add(
	            		AttributeId.adSpoolFilesPrimaryUsed, new Long(spoolFilesInfo.getPrimaryUsed()));

	        // Percent values here go straight into new Long. Unlike the partition use strings, no
	        // percent-sign stripping is applied.
	        if (spoolFilesInfo.isSetPrimaryUsedPercent())
	            attrList.add(
	            		AttributeId.adSpoolFilesPrimaryUsedPercent, new Long(spoolFilesInfo.getPrimaryUsedPercent()));

	        // The pending-delete counts for primary, backup and total are each tested and boxed
	        // separately.
	        if (spoolFilesInfo.isSetPrimaryPendingDelete())
	            attrList.add(
	            		AttributeId.adSpoolFilesPrimaryPendingDelete, new Long(spoolFilesInfo.getPrimaryPendingDelete()));

	        // The backup fields mirror the primary fields one for one.
	        if (spoolFilesInfo.isSetBackupUsed())
	            attrList.add(
	            		AttributeId.adSpoolFilesBackupUsed, new Long(spoolFilesInfo.getBackupUsed()));

	        if (spoolFilesInfo.isSetBackupUsedPercent())
	            attrList.add(
	            		AttributeId.adSpoolFilesBackupUsedPercent, new Long(spoolFilesInfo.getBackupUsedPercent()));

	        if (spoolFilesInfo.isSetBackupPendingDelete())
	            attrList.add(
	            		AttributeId.adSpoolFilesBackupPendingDelete, new Long(spoolFilesInfo.getBackupPendingDelete()));

	        // Total maximum, used and available come straight from the reply. Total used is not
	        // computed from the primary and backup values.
	        if (spoolFilesInfo.isSetTotalMaximum())
	            attrList.add(
	            		AttributeId.adSpoolFilesTotalMax, new Long(spoolFilesInfo.getTotalMaximum()));

	        if (spoolFilesInfo.isSetTotalUsed())
	            attrList.add(
	            		AttributeId.adSpoolFilesTotalUsed, new Long(spoolFilesInfo.getTotalUsed()));

	        if (spoolFilesInfo.isSetTotalAvailable())
	            attrList.add(
	            		AttributeId.adSpoolFilesTotalAvailable, new Long(spoolFilesInfo.getTotalAvailable()));

	        // The total used percent is taken from the reply, like the primary and backup
	        // percents, and is not derived.
	        if (spoolFilesInfo.isSetTotalUsedPercent())
	            attrList.add(
	            		AttributeId.adSpoolFilesTotalUsedPercent, new Long(spoolFilesInfo.getTotalUsedPercent()));

	        if (spoolFilesInfo.isSetTotalPendingDelete())
	            attrList.add(
	            		AttributeId.adSpoolFilesTotalPendingDelete, new Long(spoolFilesInfo.getTotalPendingDelete()));
        }

		// This is the second request, for the stats form of show message-spool. It reuses
		// queryDoc, resp and rpcReplyDoc, so after this point the detail reply is reachable only
		// through msgSpoolInfo, taken from it earlier. Every statistics attribute is given
		// NullAttributeValue below before the stats reply is examined, and the guarded adds that
		// follow supply the reported value for the same id.
		queryDoc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// addNewStats selects the statistics form of the same show message-spool query.
		queryDoc.addNewRpc().addNewShow().addNewMessageSpool().addNewStats();        
		// If this second send throws, the detail values already in attrList are lost with it,
		// since nothing has yet been added to retList.
		resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest (queryDoc));       
		// The cast again requires an RpcReplyDocument. After this assignment, rpcReplyDoc no
		// longer refers to the detail reply.
		rpcReplyDoc = (RpcReplyDocument) resp.getDocument();
		
        // defaults for statistics
        attrList.add(
        		AttributeId.adDscrdSpoolNotReady, NullAttributeValue.onlyInstance);
        // Stats defaults are added even when the stats element turns out to be present. Each
        // unguarded counter below is then added after a default for the same id.
        attrList.add(
        		AttributeId.adDscrdOoO, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdDuplicate, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdNoDest, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSpoolOverQuota, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSubscriberOverQuota, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdMaxMsgUsageExceeded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdRemSpoolNotSupported, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSpoolToAdbFail, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSpoolToDiskFail, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);
        // The discard defaults continue in the same order as in Meta.
        attrList.add(
        		AttributeId.adDscrdErrMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdQueueNotFound, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdPublisherNotFound, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdPublishAclDenied, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adDscrdOther, NullAttributeValue.onlyInstance);
        // These are the defaults for deletion, TTL and redelivery. Most of them are overwritten
        // only when the matching isSet check passes.
        attrList.add(
        		AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);
        // The ingress defaults cover the overall count, promotion, demotion and the replication
        // counts.
        attrList.add(
        		AttributeId.adInMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adInMsgsPromoted, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adInMsgsDemoted, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adInMsgsPromotedReplicated, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adInMsgsAsyncReplicated, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adInMsgsSyncReplicated, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adInMsgsFromReplicationMate, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSequencedTopicsMatches, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSeqNumberAlreadyAssigned, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSeqNumberRollover, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSeqNumberedMsgsDiscarded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactedMsgsNotSequenced, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTotalMsgsDiscarded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpooledToAdb, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adSpooledToDisk, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adRetrvFromAdb, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adRetrvFromDisk, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTotalGuaranteedMsgCacheMisses, NullAttributeValue.onlyInstance);
        // The selector defaults include the two examined totals. These stay NullAttributeValue
        // unless a matched or mismatched count is reported.
        attrList.add(
        		AttributeId.adIngressSelectorMatched, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adIngressSelectorExamined, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
        // In these egress defaults, total egress discarded comes before the confirmed-delivered
        // ids, which is the reverse of their order in Meta.
        attrList.add(
        		AttributeId.adEgMsgs, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adEgMsgsRedelivered, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTotalEgressMsgsDiscarded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adConfirmedDeliveredFromReplMate, NullAttributeValue.onlyInstance);
        // For the session and local transaction defaults, every value is overwritten, with no
        // guard, whenever the stats element is present.
        attrList.add(
        		AttributeId.adOpenSession, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adOpenSessionSuccess, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adOpenSessionMaxExceeded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adOpenSessionOtherFailures, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactions, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsSuccess, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsCommit, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsRollback, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsFail, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsMsgsSpooledToAdb, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsMsgsPublished, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adTransactionsMsgsConsumed, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adMaxTransactionsExceeded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.adMaxTransactionResourcesExceeded, NullAttributeValue.onlyInstance);
        // The XA defaults include the per-operation ids, which are later filled from the nested
        // success and failure elements.
        attrList.add(
        		AttributeId.xaOpenSession, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaOpenSessionSuccess, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaOpenSessionMaxSessionsExceeded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaOpenSessionOtherFailures, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactions, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccess, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessRecover, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessStart, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessSuspend, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessResume, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessEnd, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessEndFail, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessEndRollback, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessPrepare, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessCommit, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessRollback, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsSuccessForget, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFail, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailRecover, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailStart, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailSuspend, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailResume, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailEnd, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailEndFail, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailEndRollback, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailPrepare, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailCommit, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailRollback, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsFailForget, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsMsgsSpooledToAdb, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsMsgsPublished, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaTransactionsMsgsConsumed, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaMaxTransactionsExceeded, NullAttributeValue.onlyInstance);
        attrList.add(
        		AttributeId.xaMaxTransactionResourcesExceeded, NullAttributeValue.onlyInstance);
        // The redelivery request is the last default, matching its place at the end of Meta.
        attrList.add(
        		AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);
    
        // When the stats element is absent, none of the statistics adds below run. Every
        // statistics attribute then keeps its NullAttributeValue default.
        if (rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolStats())
        {
        	// The stats element is fetched once, so the many reads below do not repeat the path
        	// from the reply root.
        	sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolStats msgSpoolStats =
        		rpcReplyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolStats();
        	
            // Counters without an isSet guard are read whenever the stats element is present.
            // Counters with a guard are added only when the reply sets them; otherwise they keep
            // their default.
            attrList.add(
            		AttributeId.adDscrdSpoolNotReady, msgSpoolStats.getDiscardSpoolingNotReady());
            // The out-of-order discard count is read unguarded.
            attrList.add(
            		AttributeId.adDscrdOoO, msgSpoolStats.getDiscardOoo());
            // Duplicate discards are the first guarded counter. If the reply omits this field, the
            // default stays.
            if (msgSpoolStats.isSetDiscardDuplicate()) {
	            attrList.add(
	            		AttributeId.adDscrdDuplicate, msgSpoolStats.getDiscardDuplicate());
            }
            attrList.add(
            		AttributeId.adDscrdNoDest, msgSpoolStats.getDiscardNodest());
            attrList.add(
            		AttributeId.adDscrdSpoolOverQuota, msgSpoolStats.getDiscardSpoolOverQuota());
            // The subscriber over-quota attribute is filled from the reply's queue-endpoint
            // over-quota field, so the two names differ.
            attrList.add(
            		AttributeId.adDscrdSubscriberOverQuota, msgSpoolStats.getDiscardQendptOverQuota());
            attrList.add(
            		AttributeId.adDscrdMaxMsgUsageExceeded, msgSpoolStats.getDiscardMaxMsgUsageExceeded());
            if (msgSpoolStats.isSetDiscardMaxMsgSizeExceeded()) {
	            attrList.add(
	            		AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getDiscardMaxMsgSizeExceeded());
            }
            // The remote spooling attribute is filled from the reply field for remote router
            // spooling.
            attrList.add(
            		AttributeId.adDscrdRemSpoolNotSupported, msgSpoolStats.getDiscardRemoteRouterSpoolingNotSupported());
            attrList.add(
            		AttributeId.adDscrdSpoolToAdbFail, msgSpoolStats.getDiscardSpoolToAdbFail());
            attrList.add(
            		AttributeId.adDscrdSpoolToDiskFail, msgSpoolStats.getDiscardSpoolToDiskFail());
            // Errored-message discards fill adDscrdErrMsgs.
            attrList.add(
            		AttributeId.adDscrdErrMsgs, msgSpoolStats.getDiscardErroredMessage());
            attrList.add(
            		AttributeId.adDscrdQueueNotFound, msgSpoolStats.getDiscardQueueNotFound());
            // From here through the replication discards, every counter is guarded, so a reply
            // that lacks one leaves its default in place.
            if (msgSpoolStats.isSetSpoolShutdownDiscard()) {
	            attrList.add(
	            		AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
            }
            if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) {
	            attrList.add(
	            		AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
            }
            if (msgSpoolStats.isSetDiscardPublisherNotFound()) {
	            attrList.add(
	            		AttributeId.adDscrdPublisherNotFound, msgSpoolStats.getDiscardPublisherNotFound());
            }
            if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) {
	            attrList.add(
	            		AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
            }
            if (msgSpoolStats.isSetSmfTtlExceeded()) {
	            attrList.add(
	            		AttributeId.adDscrdSmfTtlExceeded, msgSpoolStats.getSmfTtlExceeded());
            }
            if (msgSpoolStats.isSetPublishAclDenied()) {
	            attrList.add(
	            		AttributeId.adDscrdPublishAclDenied, msgSpoolStats.getPublishAclDenied());
            }
            if (msgSpoolStats.isSetDestinationGroupError()) {
	            attrList.add(
	            		AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
            }
            if (msgSpoolStats.isSetNotCompatibleWithForwardingMode()) {
	            attrList.add(
	            		AttributeId.adDscrdNotCompatibleWithForwardingMode, msgSpoolStats.getNotCompatibleWithForwardingMode());
            }
            if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()) {
	            attrList.add(
	            		AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
            }
            // Spool file limit discards are read here, later than their place among the defaults
            // and in Meta. Each id still gets at most one reported add.
            if (msgSpoolStats.isSetDiscardSpoolFileLimitExceeded()) {
	            attrList.add(
	            		AttributeId.adDscrdSpoolFileLimitExceeded, msgSpoolStats.getDiscardSpoolFileLimitExceeded());
            }
            if (msgSpoolStats.isSetReplicationIsStandbyDiscard()) {
	            attrList.add(
	            		AttributeId.adDscrdReplicationIsStandby, msgSpoolStats.getReplicationIsStandbyDiscard());
            }
            if (msgSpoolStats.isSetSyncReplicationIneligibleDiscard()) {
	            attrList.add(
	            		AttributeId.adDscrdSyncReplicationIneligible, msgSpoolStats.getSyncReplicationIneligibleDiscard());
            }
            // The "other" discard count and total deleted are both unguarded.
            attrList.add(
            		AttributeId.adDscrdOther, msgSpoolStats.getDiscardOther());
            attrList.add(
            		AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
            // TTL expiry counts for discard, DMQ delivery and DMQ failure are three separate
            // guarded fields.
            if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()) {
	            attrList.add(
	            		AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
            }
            if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()) {
	            attrList.add(
	            		AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
            }
            if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()) {
	            attrList.add(
	            		AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
            }
            if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages()) {
	            attrList.add(
	            		AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
            }
            // The max-redelivery counts follow the same three-way split into discard, DMQ and DMQ
            // failure.
            if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()) {
	            attrList.add(
	            		AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
            }
            if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()) {
	            attrList.add(
	            		AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
            }
            if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()) {
	            attrList.add(
	            		AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
            }
            // The overall ingress count is unguarded.
            attrList.add(
            		AttributeId.adInMsgs, msgSpoolStats.getIngressMessages());
            if (msgSpoolStats.isSetIngressMessagesPromoted()) {
	            attrList.add(
	            		AttributeId.adInMsgsPromoted, msgSpoolStats.getIngressMessagesPromoted());
            }
            if (msgSpoolStats.isSetIngressMessagesDemoted()) {
	            attrList.add(
	            		AttributeId.adInMsgsDemoted, msgSpoolStats.getIngressMessagesDemoted());
            }
            if (msgSpoolStats.isSetPromotedMessagesReplicated()) {
	            attrList.add(
	            		AttributeId.adInMsgsPromotedReplicated, msgSpoolStats.getPromotedMessagesReplicated());
            }
            if (msgSpoolStats.isSetIngressMessagesAsyncReplicated()) {
	            attrList.add(
	            		AttributeId.adInMsgsAsyncReplicated, msgSpoolStats.getIngressMessagesAsyncReplicated());
            }
            if (msgSpoolStats.isSetIngressMessagesSyncReplicated()) {
	            attrList.add(
	            		AttributeId.adInMsgsSyncReplicated, msgSpoolStats.getIngressMessagesSyncReplicated());
            }
            if (msgSpoolStats.isSetIngressMessagesFromReplicationMate()) {
	            attrList.add(
	            		AttributeId.adInMsgsFromReplicationMate, msgSpoolStats.getIngressMessagesFromReplicationMate());
            }
            // The sequencing counters are all guarded.
            if (msgSpoolStats.isSetSequencedTopicMatches()) {
	            attrList.add(
	            		AttributeId.adSequencedTopicsMatches, msgSpoolStats.getSequencedTopicMatches());
            }
            if (msgSpoolStats.isSetSeqNumAlreadyAssigned()) {
	            attrList.add(
	            		AttributeId.adSeqNumberAlreadyAssigned, msgSpoolStats.getSeqNumAlreadyAssigned());
            }
            if (msgSpoolStats.isSetSeqNumRollover()) {
	            attrList.add(
	            		AttributeId.adSeqNumberRollover, msgSpoolStats.getSeqNumRollover());
            }
            if (msgSpoolStats.isSetSeqNumMessagesDiscarded()) {
	            attrList.add(
	            		AttributeId.adSeqNumberedMsgsDiscarded, msgSpoolStats.getSeqNumMessagesDiscarded());
            }
            if (msgSpoolStats.isSetTransactedMessagesNotSequenced()) {
	            attrList.add(
	            		AttributeId.adTransactedMsgsNotSequenced, msgSpoolStats.getTransactedMessagesNotSequenced());
            }
            // Total discarded comes from the reply and is not summed from the individual discard
            // counters above.
            attrList.add(
            		AttributeId.adTotalMsgsDiscarded, msgSpoolStats.getTotalDiscardedMessages());
            // The spool and retrieve counts for ADB and disk are all unguarded.
            attrList.add(
            		AttributeId.adSpooledToAdb, msgSpoolStats.getSpooledToAdb());
            attrList.add(
            		AttributeId.adSpooledToDisk, msgSpoolStats.getSpooledToDisk());
            attrList.add(
            		AttributeId.adRetrvFromAdb, msgSpoolStats.getRetrieveFromAdb());
            attrList.add(
            		AttributeId.adRetrvFromDisk, msgSpoolStats.getRetrieveFromDisk());
            // Cache misses are guarded and otherwise keep their default.
            if (msgSpoolStats.isSetTotalGuaranteedMessageCacheMisses()) {
	            attrList.add(
	            		AttributeId.adTotalGuaranteedMsgCacheMisses, msgSpoolStats.getTotalGuaranteedMessageCacheMisses());
            }
            // -1 means neither the match nor the mismatch count was reported
            long ingressSelectExamined = -1;
            // Ingress examined is derived as matched plus mismatched. For example, 7 matched and 3
            // mismatched give 10. When only one of the two counts is reported, examined equals
            // that count alone.
            if (msgSpoolStats.isSetTotalIngressSelectorMatchMessages()) {
	            // The matched count is stored as the getter returns it. Only the derived total
	            // goes through longValue.
	            attrList.add(
	            		AttributeId.adIngressSelectorMatched, msgSpoolStats.getTotalIngressSelectorMatchMessages());
	            // The match count is kept as a primitive long so the mismatch count can be summed
	            // into it. The total is turned back into a BigInteger with BigInteger.valueOf when
	            // it is added.
	            ingressSelectExamined = msgSpoolStats.getTotalIngressSelectorMatchMessages().longValue();
            }
            // The mismatched count is stored as returned, whether or not a matched count was seen.
            if (msgSpoolStats.isSetTotalIngressSelectorMismatchMessages()) {
	            attrList.add(
	            		AttributeId.adIngressSelectorMismatched, msgSpoolStats.getTotalIngressSelectorMismatchMessages());
	            // The -1 sentinel tells "no match count seen" apart from a real match count. A
	            // lone mismatch count therefore replaces the sentinel instead of being added to
	            // it. Adding to -1 would report one fewer, e.g. 5 mismatches would show as 4.
	            if (ingressSelectExamined == -1) {
		            ingressSelectExamined = msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
	            }
	            else {
		            // For example, 7 matched set ingressSelectExamined to 7, and 3 mismatched are
		            // added here to give 10.
		            ingressSelectExamined += msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
	            }
            }
            // With neither count reported, the examined attribute is not added here. It keeps the
            // NullAttributeValue default set before the stats were read.
            if (ingressSelectExamined != -1) {
	            // BigInteger.valueOf(10) yields BigInteger 10. The examined attribute is therefore
	            // a BigInteger, whatever the matched and mismatched attributes hold.
	            attrList.add(
	            		AttributeId.adIngressSelectorExamined, BigInteger.valueOf(ingressSelectExamined));
            }

            // Egress examined is derived the same way as ingress: matched plus mismatched, with -1
            // until either count is seen. For example, 12 matched and no mismatch count reported
            // give 12.
            long egressSelectExamined = -1;
            // Egress uses its own sentinel variable, so the ingress total cannot carry over into
            // egress.
            if (msgSpoolStats.isSetTotalEgressSelectorMatchMessages()) {
	            attrList.add(
	            		AttributeId.adEgressSelectorMatched, msgSpoolStats.getTotalEgressSelectorMatchMessages());
	            egressSelectExamined = msgSpoolStats.getTotalEgressSelectorMatchMessages().longValue();  
            }
            if (msgSpoolStats.isSetTotalEgressSelectorMismatchMessages()) {
	            attrList.add(
	            		AttributeId.adEgressSelectorMismatched, msgSpoolStats.getTotalEgressSelectorMismatchMessages());
	            // For example, with no matched count and 4 mismatched, the sentinel is still in
	            // place here and examined becomes 4, not 3.
	            if (egressSelectExamined == -1) {
		            egressSelectExamined = msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
	            }
	            else {
		            egressSelectExamined += msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
	            }
            }
            // With neither egress count reported, the examined attribute keeps its default.
            if (egressSelectExamined != -1) {
	            attrList.add(
	            		AttributeId.adEgressSelectorExamined, BigInteger.valueOf(egressSelectExamined));
            }
            // The egress and redelivered egress counts are unguarded.
            attrList.add(
            		AttributeId.adEgMsgs, msgSpoolStats.getEgressMessages());
            attrList.add(
            		AttributeId.adEgMsgsRedelivered, msgSpoolStats.getEgressMessagesRedelivered());
            // Total discarded egress is guarded and otherwise keeps its default.
            if (msgSpoolStats.isSetTotalDiscardedEgressMessages()) {
	            attrList.add(
	            		AttributeId.adTotalEgressMsgsDiscarded, msgSpoolStats.getTotalDiscardedEgressMessages());
            }
            // Confirmed delivered and its store-and-forward, cut-through and replication-mate
            // breakdowns are all unguarded. The overall figure comes from the reply and is not
            // summed.
            attrList.add(
            		AttributeId.adConfirmedDelivered, msgSpoolStats.getConfirmedDelivered());
            attrList.add(
            		AttributeId.adConfirmedDeliveredStoreAndForward, msgSpoolStats.getConfirmedDeliveredStoreAndForward());
            attrList.add(
            		AttributeId.adConfirmedDeliveredCutThrough, msgSpoolStats.getConfirmedDeliveredCutThrough());
            attrList.add(
            		AttributeId.adConfirmedDeliveredFromReplMate, msgSpoolStats.getConfirmedDeliveredFromReplicationMate());
            // The session open counts are unguarded.
            attrList.add(
            		AttributeId.adOpenSession, msgSpoolStats.getOpenSession());
            attrList.add(
            		AttributeId.adOpenSessionSuccess, msgSpoolStats.getOpenSessionSuccess());
            attrList.add(
            		AttributeId.adOpenSessionMaxExceeded, msgSpoolStats.getOpenSessionMaxSessionsExceeded());
            attrList.add(
            		AttributeId.adOpenSessionOtherFailures, msgSpoolStats.getOpenSessionOtherFailures());
            // The local transaction counters are unguarded.
            attrList.add(
            		AttributeId.adTransactions, msgSpoolStats.getTransactions());
            attrList.add(
            		AttributeId.adTransactionsSuccess, msgSpoolStats.getTransactionsSuccess());
            attrList.add(
            		AttributeId.adTransactionsCommit, msgSpoolStats.getTransactionsCommit());
            attrList.add(
            		AttributeId.adTransactionsRollback, msgSpoolStats.getTransactionsRollback());
            attrList.add(
            		AttributeId.adTransactionsFail, msgSpoolStats.getTransactionsFail());
            attrList.add(
            		AttributeId.adTransactionsMsgsSpooledToAdb, msgSpoolStats.getTransactionsMsgsSpooledToAdb());
            attrList.add(
            		AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getTransactionsMsgsRetrievedFromAdbOrDisk());
            attrList.add(
            		AttributeId.adTransactionsMsgsPublished, msgSpoolStats.getTransactionsMsgsPublished());
            attrList.add(
            		AttributeId.adTransactionsMsgsConsumed, msgSpoolStats.getTransactionsMsgsConsumed());
            attrList.add(
            		AttributeId.adMaxTransactionsExceeded, msgSpoolStats.getMaxTransactionsExceeded());
            attrList.add(
            		AttributeId.adMaxTransactionResourcesExceeded, msgSpoolStats.getMaxTransactionResourcesExceeded());
            // The XA session counters are unguarded and added as the getters return them.
            attrList.add(
            		AttributeId.xaOpenSession, msgSpoolStats.getXaOpenSession());
            attrList.add(
            		AttributeId.xaOpenSessionSuccess, msgSpoolStats.getXaOpenSessionSuccess());
            attrList.add(
            		AttributeId.xaOpenSessionMaxSessionsExceeded, msgSpoolStats.getXaOpenSessionMaxSessionsExceeded());
            attrList.add(
            		AttributeId.xaOpenSessionOtherFailures, msgSpoolStats.getXaOpenSessionOtherFailures());
            // The XA transaction total and success count are taken from the reply, not derived
            // from the per-operation counts below.
            attrList.add(
            		AttributeId.xaTransactions, msgSpoolStats.getXaTransactions());
            attrList.add(
            		AttributeId.xaTransactionsSuccess, msgSpoolStats.getXaTransactionsSuccess());
            // The per-operation XA success counts come from the nested
            // XaTransactionsSuccessOperations element and are boxed as Long. This nested element
            // is read with no isSet check whenever the stats element is present.
            attrList.add(
            		AttributeId.xaTransactionsSuccessRecover, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getRecover()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessStart, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getStart()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessSuspend, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getSuspend()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessResume, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getResume()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessEnd, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getEnd()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessEndFail, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getEndFail()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessEndRollback, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getEndRollback()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessPrepare, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getPrepare()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessCommit, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getCommit()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessRollback, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getRollback()));
            attrList.add(
            		AttributeId.xaTransactionsSuccessForget, new Long(msgSpoolStats.getXaTransactionsSuccessOperations().getForget()));
            // The XA failure total comes from the reply and is not derived from the per-operation
            // failures that follow.
            attrList.add(
            		AttributeId.xaTransactionsFail, msgSpoolStats.getXaTransactionsFail());
            // The per-operation XA failure counts mirror the success ones and are taken from
            // XaTransactionsFailOperations.
            attrList.add(
            		AttributeId.xaTransactionsFailRecover, new Long(msgSpoolStats.getXaTransactionsFailOperations().getRecover()));
            attrList.add(
            		AttributeId.xaTransactionsFailStart, new Long(msgSpoolStats.getXaTransactionsFailOperations().getStart()));
            attrList.add(
            		AttributeId.xaTransactionsFailSuspend, new Long(msgSpoolStats.getXaTransactionsFailOperations().getSuspend()));
            attrList.add(
            		AttributeId.xaTransactionsFailResume, new Long(msgSpoolStats.getXaTransactionsFailOperations().getResume()));
            attrList.add(
            		AttributeId.xaTransactionsFailEnd, new Long(msgSpoolStats.getXaTransactionsFailOperations().getEnd()));
            attrList.add(
            		AttributeId.xaTransactionsFailEndFail, new Long(msgSpoolStats.getXaTransactionsFailOperations().getEndFail()));
            attrList.add(
            		AttributeId.xaTransactionsFailEndRollback, new Long(msgSpoolStats.getXaTransactionsFailOperations().getEndRollback()));
            attrList.add(
            		AttributeId.xaTransactionsFailPrepare, new Long(msgSpoolStats.getXaTransactionsFailOperations().getPrepare()));
            attrList.add(
            		AttributeId.xaTransactionsFailCommit, new Long(msgSpoolStats.getXaTransactionsFailOperations().getCommit()));
            attrList.add(
            		AttributeId.xaTransactionsFailRollback, new Long(msgSpoolStats.getXaTransactionsFailOperations().getRollback()));
            attrList.add(
            		AttributeId.xaTransactionsFailForget, new Long(msgSpoolStats.getXaTransactionsFailOperations().getForget()));
            // The XA message counts are unguarded.
            attrList.add(
            		AttributeId.xaTransactionsMsgsSpooledToAdb, msgSpoolStats.getXaTransactionsMsgsSpooledToAdb());
            attrList.add(
            		AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getXaTransactionsMsgsRetrievedFromAdbOrDisk());
            attrList.add(
            		AttributeId.xaTransactionsMsgsPublished, msgSpoolStats.getXaTransactionsMsgsPublished());
            attrList.add(
            		AttributeId.xaTransactionsMsgsConsumed, msgSpoolStats.getXaTransactionsMsgsConsumed());
            // The XA limit counters mirror the local transaction limit counters above.
            attrList.add(
            		AttributeId.xaMaxTransactionsExceeded, msgSpoolStats.getXaMaxTransactionsExceeded());
            attrList.add(
            		AttributeId.xaMaxTransactionResourcesExceeded, msgSpoolStats.getXaMaxTransactionResourcesExceeded());
            // This is the last stats read. After this block, attrList holds every id in Meta
            // except currentDataId.
            attrList.add(
            		AttributeId.adRequestForRedelivery, msgSpoolStats.getRequestForRedelivery());
        } 
        
        // Exactly one result is appended per call. It is keyed by the name binding and the
        // requested instance DN and carries the attributes from both replies.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
