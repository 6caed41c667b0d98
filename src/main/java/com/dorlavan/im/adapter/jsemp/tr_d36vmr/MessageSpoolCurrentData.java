/*
 * Reads the current message-spool state of one managed object over SEMP and turns it into a flat
 * list of attributes. MessageSpoolCurrentData declares its attribute set once in the static Meta
 * table and serves it through getMetadata. getObject sends two requests through the protocol
 * adapter, one for the message-spool detail and one for its stats, and maps each reply onto
 * AttributeId entries. For each attribute a reply might omit, getObject first adds
 * NullAttributeValue.onlyInstance, then adds a real value only where the reply element is present
 * and usable. The finished list is wrapped with the name binding and distinguished name into a
 * single ManagedObjectDetails appended to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolStats;

/**
 * Extends the CurrentData class of this same package, which supplies the constructor chain and the
 * m_protocolAdapter field used in getObject. It also implements the separate
 * com.dorlavan.im.objects.common.CurrentData interface, and the fully qualified name is what keeps
 * the two same-named types apart in this declaration.
 */
public class MessageSpoolCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Class-wide attribute table, built once when the class is loaded and returned by every
     * instance from getMetadata. It is public and not final, so code that reassigns it or adds to
     * it changes the metadata seen by all instances at once.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the table in a fixed order: the identifier first, then the attributes filled from the
     * spool detail reply, then the discard counters and the remaining counters filled from the
     * stats reply. Each id that getObject adds to its AttributeList has an entry here, so a new
     * attribute added in getObject needs a matching newAttributeMetadata line in this method.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
    	final ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The identifier entry is the only one given a third argument and the only one with 0
        // instead of 2 as its middle argument; getObject never adds currentDataId itself.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        // Entries from here through adSpoolFilesTotalPendingDelete correspond to values getObject
        // reads from the first reply, the message-spool detail. The four utilization percentages
        // come first and are stored as the reply's strings.
        meta.add(newAttributeMetadata(AttributeId.adMsgCountUtilPercent,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactedSessionResourceUtilPercent,2));
        meta.add(newAttributeMetadata(AttributeId.adDeliveredUnackedMsgsUtilPercent,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesUtilPercent,2));
        // The next-message-id and the usage and spooled-count entries that follow are filled
        // unconditionally from message-spool-info, without a presence check.
        meta.add(newAttributeMetadata(AttributeId.adNextMsgId,2));
        meta.add(newAttributeMetadata(AttributeId.adNumDelInProgress,2));
        meta.add(newAttributeMetadata(AttributeId.adRfadCurrUsage,2));
        meta.add(newAttributeMetadata(AttributeId.adDiskCurrUsage,2));
        meta.add(newAttributeMetadata(AttributeId.adCurrPersistUsage,2));
        meta.add(newAttributeMetadata(AttributeId.adRfadMsgsCurrSpooled,2));
        meta.add(newAttributeMetadata(AttributeId.adDiskMsgsCurrSpooled,2));
        meta.add(newAttributeMetadata(AttributeId.adTotMsgsCurrSpooled,2));
        // Active and standby partition usage are stored as the text before the '%' sign, not as
        // the raw reply string.
        meta.add(newAttributeMetadata(AttributeId.adActivePartitionUsage,2));
        meta.add(newAttributeMetadata(AttributeId.adStandbyPartitionUsage,2));
        // The two partition groups are fixed slots: getObject fills the Partition1 ids from the
        // first disk-info element and the Partition2 ids from the second, and any further
        // disk-info elements have no attribute at all.
        meta.add(newAttributeMetadata(AttributeId.adPartition1Name,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition1Blocks,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition1Used,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition1Available,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition1Use,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition1MountedOn,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition2Name,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition2Blocks,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition2Used,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition2Available,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition2Use,2));
        meta.add(newAttributeMetadata(AttributeId.adPartition2MountedOn,2));
        // Spool-file attributes are filled only from the first spool-files element of the detail
        // reply, split into primary, backup and total groups.
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesPrimaryUsed,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesPrimaryUsedPercent,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesPrimaryPendingDelete,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesBackupUsed,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesBackupUsedPercent,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesBackupPendingDelete,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalMax,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalUsed,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalAvailable,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalUsedPercent,2));
        meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalPendingDelete,2));

        // From here to the end, every id is filled from the second, stats reply. getObject gives
        // each a null placeholder first, so these ids are in the list even when the stats element
        // is missing.
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolNotReady,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdOoO,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdDuplicate,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoDest,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolOverQuota,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSubscriberOverQuota,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgUsageExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdRemSpoolNotSupported,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToAdbFail,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToDiskFail,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolFileLimitExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdErrMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdQueueNotFound,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdPublisherNotFound,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSmfTtlExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdPublishAclDenied,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdNotCompatibleWithForwardingMode,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdReplicationIsStandby,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdSyncReplicationIneligible,2));
        meta.add(newAttributeMetadata(AttributeId.adDscrdOther,2));

        // Deletion, TTL expiry, redelivery, ingress, sequencing and spooling counters follow; some
        // are optional in the reply and some are read unconditionally.
        meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted,2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures,2));
        meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures,2));
        meta.add(newAttributeMetadata(AttributeId.adInMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adInMsgsPromoted,2));
        meta.add(newAttributeMetadata(AttributeId.adInMsgsDemoted,2));
        meta.add(newAttributeMetadata(AttributeId.adInMsgsPromotedReplicated,2));
        meta.add(newAttributeMetadata(AttributeId.adInMsgsAsyncReplicated,2));
        meta.add(newAttributeMetadata(AttributeId.adInMsgsSyncReplicated,2));
        meta.add(newAttributeMetadata(AttributeId.adInMsgsFromReplicationMate,2));
        meta.add(newAttributeMetadata(AttributeId.adSequencedTopicsMatches,2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberAlreadyAssigned,2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberRollover,2));
        meta.add(newAttributeMetadata(AttributeId.adSeqNumberedMsgsDiscarded,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactedMsgsNotSequenced,2));
        meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDiscarded,2));
        meta.add(newAttributeMetadata(AttributeId.adSpooledToAdb,2));
        meta.add(newAttributeMetadata(AttributeId.adSpooledToDisk,2));
        meta.add(newAttributeMetadata(AttributeId.adRetrvFromAdb,2));
        meta.add(newAttributeMetadata(AttributeId.adRetrvFromDisk,2));
        meta.add(newAttributeMetadata(AttributeId.adTotalGuaranteedMsgCacheMisses,2));
        // The two Examined ids are not read from any reply element; getObject computes each one as
        // the matched count plus the mismatched count.
        meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMatched,2));
        meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMismatched,2));
        meta.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined,2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched,2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched,2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined,2));
        meta.add(newAttributeMetadata(AttributeId.adEgMsgs,2));
        meta.add(newAttributeMetadata(AttributeId.adEgMsgsRedelivered,2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered,2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward,2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough,2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredFromReplMate,2));
        meta.add(newAttributeMetadata(AttributeId.adTotalEgressMsgsDiscarded,2));
        meta.add(newAttributeMetadata(AttributeId.adOpenSession,2));
        meta.add(newAttributeMetadata(AttributeId.adOpenSessionSuccess,2));
        meta.add(newAttributeMetadata(AttributeId.adOpenSessionMaxExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.adOpenSessionOtherFailures,2));
        // The local transaction counters in this group are read without presence checks whenever
        // the stats element exists.
        meta.add(newAttributeMetadata(AttributeId.adTransactions,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsSuccess,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsCommit,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsRollback,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsFail,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsSpooledToAdb,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsPublished,2));
        meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsConsumed,2));
        meta.add(newAttributeMetadata(AttributeId.adMaxTransactionsExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.adMaxTransactionResourcesExceeded,2));
        // The XA group ends with per-operation success and failure counts, which getObject reads
        // from nested operation elements of the stats reply and stores as Long values.
        meta.add(newAttributeMetadata(AttributeId.xaOpenSession,2));
        meta.add(newAttributeMetadata(AttributeId.xaOpenSessionSuccess,2));
        meta.add(newAttributeMetadata(AttributeId.xaOpenSessionMaxSessionsExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.xaOpenSessionOtherFailures,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactions,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccess,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessRecover,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessStart,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessSuspend,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessResume,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEnd,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEndFail,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEndRollback,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessPrepare,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessCommit,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessRollback,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessForget,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFail,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailRecover,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailStart,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailSuspend,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailResume,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEnd,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEndFail,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEndRollback,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailPrepare,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailCommit,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailRollback,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailForget,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsSpooledToAdb,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsPublished,2));
        meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsConsumed,2));
        meta.add(newAttributeMetadata(AttributeId.xaMaxTransactionsExceeded,2));
        meta.add(newAttributeMetadata(AttributeId.xaMaxTransactionResourcesExceeded,2));
        // The request-for-redelivery count is the last attribute registered and the last one
        // getObject reads from the stats reply.
        meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery,2));

        return meta;
    }

    /**
     * Hands the adapter to the superclass; getObject later sends both of its SEMP requests through
     * the inherited m_protocolAdapter field.
     */
    public MessageSpoolCurrentData(final IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static table rather than a per-instance copy, so every instance reports
     * the same attribute set.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Builds the attributes for the single object named by the request and appends one
     * ManagedObjectDetails to retList instead of returning it. Control runs strictly forward:
     * check the DN, send the detail request and map its reply, then send the stats request and map
     * that reply. retList is written only on the last line, so an exception thrown at any earlier
     * step leaves the caller's list unchanged.
     */
    @Override
    protected void getObject(final IMGetRequest request, final NameBinding nb, 
        final List<ManagedObjectDetails> retList) throws IMException
    {
    	// Runs before any request is built, so a DN check that throws stops the method before any
    	// SEMP traffic is sent.
    	validateDefaultDN(request.getManagedObjectInstance(), nb);
        // The same DN object is stored unchanged in the result at the end; it plays no part in
        // building either SEMP request.
        final DistinguishedName dn = request.getManagedObjectInstance();
        // One list collects attributes from both replies. Placeholders and real values for the
        // same id both go through add on this list, with the placeholder added first.
        final AttributeList attrList = new AttributeList();
        
        // Builds the first request as a show message-spool command with the detail element. Each
        // chained addNew call creates its element under the one before it.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
        // Sends the detail request through m_protocolAdapter. Nothing has been added to retList
        // yet, so a failure here leaves the caller's list as it was.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));      
		// The cast requires the response's document to be an RpcReplyDocument; a document of any
		// other type raises ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Walks rpc-reply, rpc, show and message-spool down to message-spool-info with no isSet
        // checks, so this code needs that whole path in the detail reply; the guarded reads below
        // cover only optional children of message-spool-info.
        MessageSpoolInfo msgSpoolInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();
        // A utilization percentage is copied as the reply's string only when it is present and is
        // not the literal "-". Both an absent element and "-" give the null placeholder. For
        // example "-" yields NullAttributeValue, while "57" is added as "57". The isSet test comes
        // first, so the getter is called only when the element exists.
        if (msgSpoolInfo.isSetMessageCountUtilizationPercentage() &&
        		(! msgSpoolInfo.getMessageCountUtilizationPercentage().equals("-"))) {
        	attrList.add(AttributeId.adMsgCountUtilPercent, msgSpoolInfo.getMessageCountUtilizationPercentage());
        }
        else {
        	attrList.add(AttributeId.adMsgCountUtilPercent, NullAttributeValue.onlyInstance);
        }
        // Same presence-and-dash rule as the message-count percentage, applied to the
        // transacted-session resource percentage.
        if (msgSpoolInfo.isSetTransactedSessionResourceUtilizationPercentage() &&
        		(! msgSpoolInfo.getTransactedSessionResourceUtilizationPercentage().equals("-"))) {
        	attrList.add(AttributeId.adTransactedSessionResourceUtilPercent, msgSpoolInfo.getTransactedSessionResourceUtilizationPercentage());
        }
        else {
        	attrList.add(AttributeId.adTransactedSessionResourceUtilPercent, NullAttributeValue.onlyInstance);
        }
        
        if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage() &&
        		(! msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage().equals("-"))) {
        	attrList.add(AttributeId.adDeliveredUnackedMsgsUtilPercent, msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
        }
        else {
        	attrList.add(AttributeId.adDeliveredUnackedMsgsUtilPercent, NullAttributeValue.onlyInstance);
        }

        // The spool-files percentage here is a string from message-spool-info; the numeric
        // spool-file counts are read later from the separate spool-files element.
        if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage() &&
        		(! msgSpoolInfo.getSpoolFilesUtilizationPercentage().equals("-"))) {
        	attrList.add(AttributeId.adSpoolFilesUtilPercent, msgSpoolInfo.getSpoolFilesUtilizationPercentage());
        }
        else {
        	attrList.add(AttributeId.adSpoolFilesUtilPercent, NullAttributeValue.onlyInstance);
        }

        // Partition usage follows the same dash rule, but the value is then cut at the first '%'
        // and trimmed, so the attribute holds only the number text. For example "63%" has '%' at
        // index 2 and becomes "63", and " 63 %" becomes " 63 " before trim and "63" after it. A
        // value with no '%' is added unchanged.
        if (msgSpoolInfo.isSetActiveDiskPartitionUsage() &&
        		(! msgSpoolInfo.getActiveDiskPartitionUsage().equals("-"))) {
        	String usage = msgSpoolInfo.getActiveDiskPartitionUsage();
        	int index = usage.indexOf("%");
        	if (index >= 0)
        		usage = usage.substring(0, index).trim();
        	attrList.add(AttributeId.adActivePartitionUsage, usage);
        }
        else {
        	attrList.add(AttributeId.adActivePartitionUsage, NullAttributeValue.onlyInstance);
        }

        // Standby usage is parsed exactly like the active one and goes into its own attribute; a
        // missing or "-" standby value does not affect the active value.
        if (msgSpoolInfo.isSetStandbyDiskPartitionUsage() &&
        		(! msgSpoolInfo.getStandbyDiskPartitionUsage().equals("-"))) {
        	String usage = msgSpoolInfo.getStandbyDiskPartitionUsage();
        	int index = usage.indexOf("%");
        	if (index >= 0)
        		usage = usage.substring(0, index).trim();        	
        	attrList.add(AttributeId.adStandbyPartitionUsage, usage);
        }
        else {
        	attrList.add(AttributeId.adStandbyPartitionUsage, NullAttributeValue.onlyInstance);
        }
        
        // These eight values are read without isSet checks and without the dash rule, so each is
        // taken from the reply as given.
        attrList.add(AttributeId.adNextMsgId, msgSpoolInfo.getNextMessageId());
        // The delete-in-progress count is boxed into a Long and the three usage values into Double
        // before being added. The next-message-id and the currently-spooled counts are passed in
        // the getters' own types.
        attrList.add(AttributeId.adNumDelInProgress, new Long(msgSpoolInfo.getNumDeleteInProgress()));
        attrList.add(AttributeId.adRfadCurrUsage, new Double(msgSpoolInfo.getCurrentRfadUsage())); 
        attrList.add(AttributeId.adDiskCurrUsage, new Double(msgSpoolInfo.getCurrentDiskUsage()));
        attrList.add(AttributeId.adCurrPersistUsage, new Double(msgSpoolInfo.getCurrentPersistUsage()));
        attrList.add(AttributeId.adRfadMsgsCurrSpooled, msgSpoolInfo.getRfadMessagesCurrentlySpooled()); 
        attrList.add(AttributeId.adDiskMsgsCurrSpooled, msgSpoolInfo.getDiskMessagesCurrentlySpooled()); 
        attrList.add(AttributeId.adTotMsgsCurrSpooled, msgSpoolInfo.getTotalMessagesCurrentlySpooled());
        
        //initialize with nulls
        attrList.add(AttributeId.adPartition1Name, NullAttributeValue.onlyInstance);
        // Partition and spool-file ids all start as placeholders because the elements that fill
        // them may be absent, or present with only some children set. Each real value below is
        // added only for a child that is set, so any unset child keeps its placeholder.
        attrList.add(AttributeId.adPartition1Blocks,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition1Used,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition1Available,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition1Use,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition1MountedOn,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition2Name,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition2Blocks,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition2Used,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition2Available,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition2Use,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adPartition2MountedOn,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesPrimaryUsed,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesPrimaryUsedPercent,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesPrimaryPendingDelete,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesBackupUsed,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesBackupUsedPercent,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesBackupPendingDelete,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesTotalMax,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesTotalUsed,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesTotalAvailable,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesTotalUsedPercent,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpoolFilesTotalPendingDelete,NullAttributeValue.onlyInstance);
        
        // The disk-info list is optional. When it is absent, or present but empty, every partition
        // attribute keeps its placeholder.
        if (msgSpoolInfo.isSetDiskInfos()) {
            // The count decides how many slots are filled: 0 fills none, 1 fills only Partition1,
            // and 2 or more fill Partition1 and Partition2 from elements 0 and 1.
            int num = msgSpoolInfo.getDiskInfos().sizeOfDiskInfoArray();
            if (num > 0) {
                DiskInfo diskInfo = msgSpoolInfo.getDiskInfos().getDiskInfoArray(0);
            	// Each child of the disk-info element is checked separately, so a partly filled
            	// element sets only the matching attributes and leaves the rest null. Blocks, used
            	// and available are boxed into Long values.
            	if (diskInfo.isSetPartition())
            		attrList.add(AttributeId.adPartition1Name, diskInfo.getPartition());
            	if (diskInfo.isSetBlocks())
            		attrList.add(AttributeId.adPartition1Blocks, new Long(diskInfo.getBlocks()));
            	if (diskInfo.isSetUsed())
            		attrList.add(AttributeId.adPartition1Used, new Long(diskInfo.getUsed()));
            	if (diskInfo.isSetAvailable())
            		attrList.add(AttributeId.adPartition1Available, new Long(diskInfo.getAvailable()));
            	// Use is reduced to the text before the first '%', trimmed, like the partition
            	// usage above: "12%" becomes "12". A string without '%' is stored as it is.
            	if (diskInfo.isSetUse())
            	{
                	String usage = diskInfo.getUse();
                	int index = usage.indexOf("%");
                	if (index >= 0)
                		usage = usage.substring(0, index).trim();        	
            		attrList.add(AttributeId.adPartition1Use, usage);
            	}
            	if (diskInfo.isSetMountedOn())
            		attrList.add(AttributeId.adPartition1MountedOn, diskInfo.getMountedOn());
            }
            // The second element fills the Partition2 ids by the same per-child rules. Elements
            // beyond index 1 are never read, so a third partition in the reply leaves no trace in
            // the attributes.
            if (num > 1) {
                DiskInfo diskInfo = msgSpoolInfo.getDiskInfos().getDiskInfoArray(1);
            	if (diskInfo.isSetPartition())
            		attrList.add(AttributeId.adPartition2Name, diskInfo.getPartition());
            	if (diskInfo.isSetBlocks())
            		attrList.add(AttributeId.adPartition2Blocks, new Long(diskInfo.getBlocks()));
            	if (diskInfo.isSetUsed())
            		attrList.add(AttributeId.adPartition2Used, new Long(diskInfo.getUsed()));
            	if (diskInfo.isSetAvailable())
            		attrList.add(AttributeId.adPartition2Available, new Long(diskInfo.getAvailable()));
            	if (diskInfo.isSetUse())
            	{
                	String usage = diskInfo.getUse();
                	int index = usage.indexOf("%");
                	if (index >= 0)
                		usage = usage.substring(0, index).trim();        	
            		attrList.add(AttributeId.adPartition2Use, usage);
            	}
            	if (diskInfo.isSetMountedOn())
            		attrList.add(AttributeId.adPartition2MountedOn, diskInfo.getMountedOn());
            }
        }
        
        // Spool-file counts come from the first spool-files element only. When the reply has none,
        // all eleven spool-file ids keep their placeholders.
        if (msgSpoolInfo.sizeOfSpoolFilesArray() > 0)
        {
        	SpoolFiles spoolFilesInfo = msgSpoolInfo.getSpoolFilesArray(0);
        	// Each counter is boxed into a Long only when its child is set. The percentages here
        	// are stored as Long values, unlike the string percentages taken from
        	// message-spool-info.
        	if (spoolFilesInfo.isSetPrimaryUsed())
        		attrList.add(AttributeId.adSpoolFilesPrimaryUsed, new Long(spoolFilesInfo.getPrimaryUsed()));
        	if (spoolFilesInfo.isSetPrimaryUsedPercent())
        		attrList.add(AttributeId.adSpoolFilesPrimaryUsedPercent, new Long(spoolFilesInfo.getPrimaryUsedPercent()));
        	if (spoolFilesInfo.isSetPrimaryPendingDelete())
        		attrList.add(AttributeId.adSpoolFilesPrimaryPendingDelete, new Long(spoolFilesInfo.getPrimaryPendingDelete()));
        	if (spoolFilesInfo.isSetBackupUsed())
        		attrList.add(AttributeId.adSpoolFilesBackupUsed, new Long(spoolFilesInfo.getBackupUsed()));
        	if (spoolFilesInfo.isSetBackupUsedPercent())
        		attrList.add(AttributeId.adSpoolFilesBackupUsedPercent, new Long(spoolFilesInfo.getBackupUsedPercent()));
        	if (spoolFilesInfo.isSetBackupPendingDelete())
        		attrList.add(AttributeId.adSpoolFilesBackupPendingDelete, new Long(spoolFilesInfo.getBackupPendingDelete()));
        	if (spoolFilesInfo.isSetTotalMaximum())
        		attrList.add(AttributeId.adSpoolFilesTotalMax, new Long(spoolFilesInfo.getTotalMaximum()));
        	if (spoolFilesInfo.isSetTotalUsed())
        		attrList.add(AttributeId.adSpoolFilesTotalUsed, new Long(spoolFilesInfo.getTotalUsed()));
        	if (spoolFilesInfo.isSetTotalAvailable())
        		attrList.add(AttributeId.adSpoolFilesTotalAvailable, new Long(spoolFilesInfo.getTotalAvailable()));
        	if (spoolFilesInfo.isSetTotalUsedPercent())
        		attrList.add(AttributeId.adSpoolFilesTotalUsedPercent, new Long(spoolFilesInfo.getTotalUsedPercent()));
        	if (spoolFilesInfo.isSetTotalPendingDelete())
        		attrList.add(AttributeId.adSpoolFilesTotalPendingDelete, new Long(spoolFilesInfo.getTotalPendingDelete()));
        }

        //Send Second Request
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The second request is a show message-spool command with the stats element. The document,
        // response and replyDocument variables are reused, and every read of the first reply has
        // already happened, so replacing them loses nothing still needed.
        document.addNewRpc().addNewShow().addNewMessageSpool();
        // The stats element is added by fetching the message-spool element just created. This has
        // the same effect as chaining addNewStats onto addNewMessageSpool.
        document.getRpc().getShow().getMessageSpool().addNewStats();
        // The stats request goes through the same adapter. An exception here also leaves retList
        // untouched, even though the detail attributes are already built.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));      
		// The same cast rule as for the first reply applies: the stats response's document must be
		// an RpcReplyDocument.
		replyDocument = (RpcReplyDocument) response.getDocument();
		
		//initialize with nulls
		attrList.add(AttributeId.adDscrdSpoolNotReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdOoO, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdDuplicate, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdNoDest, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSpoolOverQuota, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSubscriberOverQuota, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdMaxMsgUsageExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdRemSpoolNotSupported, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSpoolToAdbFail, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSpoolToDiskFail, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdErrMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdQueueNotFound, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdPublisherNotFound, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSmfTtlExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdPublishAclDenied, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdReplicationIsStandby, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdSyncReplicationIneligible, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adDscrdOther, NullAttributeValue.onlyInstance);
        // The placeholders continue past the discard counters through the XA group and
        // request-for-redelivery, matching each id the stats block below may set.
        attrList.add(AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adInMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adInMsgsPromoted, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adInMsgsDemoted, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adInMsgsPromotedReplicated, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adInMsgsAsyncReplicated, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adInMsgsSyncReplicated, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adInMsgsFromReplicationMate, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSequencedTopicsMatches, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSeqNumberAlreadyAssigned, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSeqNumberRollover, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactedMsgsNotSequenced, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotalMsgsDiscarded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpooledToAdb, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adSpooledToDisk, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adRetrvFromAdb, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adRetrvFromDisk, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotalGuaranteedMsgCacheMisses, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adIngressSelectorMatched, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adIngressSelectorExamined, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adEgMsgs, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adEgMsgsRedelivered, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTotalEgressMsgsDiscarded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adConfirmedDeliveredFromReplMate, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOpenSession, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOpenSessionSuccess, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOpenSessionMaxExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adOpenSessionOtherFailures, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactions, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsSuccess, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsCommit, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsRollback, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsFail, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsMsgsSpooledToAdb, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsMsgsPublished, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adTransactionsMsgsConsumed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxTransactionsExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adMaxTransactionResourcesExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaOpenSession, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaOpenSessionSuccess, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaOpenSessionMaxSessionsExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaOpenSessionOtherFailures, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactions, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccess, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessRecover, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessStart, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessSuspend, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessResume, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessEnd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessEndFail, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessEndRollback, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessPrepare, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessCommit, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessRollback, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsSuccessForget, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFail, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailRecover, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailStart, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailSuspend, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailResume, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailEnd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailEndFail, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailEndRollback, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailPrepare, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailCommit, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailRollback, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsFailForget, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsMsgsSpooledToAdb, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsMsgsPublished, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaTransactionsMsgsConsumed, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaMaxTransactionsExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.xaMaxTransactionResourcesExceeded, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adRequestForRedelivery, NullAttributeValue.onlyInstance);

        // Without a stats element the whole block is skipped, and only the placeholders remain for
        // these ids.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolStats()) {
        	
        	// Inside this block some counters are read unconditionally and others only after their
        	// isSet check. The code reads the unconditional ones whenever the stats element is
        	// present.
        	MessageSpoolStats msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolStats();
        	attrList.add(AttributeId.adDscrdSpoolNotReady, msgSpoolStats.getDiscardSpoolingNotReady());
        	attrList.add(AttributeId.adDscrdOoO, msgSpoolStats.getDiscardOoo());
        	// Optional counters such as the duplicate discard count are added only when present;
        	// otherwise the placeholder added above stays for that id.
        	if (msgSpoolStats.isSetDiscardDuplicate())
        		attrList.add(AttributeId.adDscrdDuplicate, msgSpoolStats.getDiscardDuplicate());
        	attrList.add(AttributeId.adDscrdNoDest, msgSpoolStats.getDiscardNodest());
            attrList.add(AttributeId.adDscrdSpoolOverQuota, msgSpoolStats.getDiscardSpoolOverQuota());
            // The qendpt over-quota count is stored under the subscriber over-quota attribute.
            attrList.add(AttributeId.adDscrdSubscriberOverQuota, msgSpoolStats.getDiscardQendptOverQuota());
            attrList.add(AttributeId.adDscrdMaxMsgUsageExceeded, msgSpoolStats.getDiscardMaxMsgUsageExceeded());
            if (msgSpoolStats.isSetDiscardMaxMsgSizeExceeded())
            	attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getDiscardMaxMsgSizeExceeded());
            attrList.add(AttributeId.adDscrdRemSpoolNotSupported, msgSpoolStats.getDiscardRemoteRouterSpoolingNotSupported());
            attrList.add(AttributeId.adDscrdSpoolToAdbFail, msgSpoolStats.getDiscardSpoolToAdbFail());
            attrList.add(AttributeId.adDscrdSpoolToDiskFail, msgSpoolStats.getDiscardSpoolToDiskFail());
            attrList.add(AttributeId.adDscrdErrMsgs, msgSpoolStats.getDiscardErroredMessage());
            attrList.add(AttributeId.adDscrdQueueNotFound, msgSpoolStats.getDiscardQueueNotFound());
            // The discards from spool shutdown through sync-replication-ineligible are each
            // guarded, so a reply that lacks any of them leaves that id null.
            if (msgSpoolStats.isSetSpoolShutdownDiscard())
            	attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
            if (msgSpoolStats.isSetUserProfileDenyGuaranteed())
            	attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
            if (msgSpoolStats.isSetDiscardPublisherNotFound())
            	attrList.add(AttributeId.adDscrdPublisherNotFound, msgSpoolStats.getDiscardPublisherNotFound());
            if (msgSpoolStats.isSetNoLocalDeliveryDiscard())
            	attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
            if (msgSpoolStats.isSetSmfTtlExceeded())
            	attrList.add(AttributeId.adDscrdSmfTtlExceeded, msgSpoolStats.getSmfTtlExceeded());
            if (msgSpoolStats.isSetPublishAclDenied())
            	attrList.add(AttributeId.adDscrdPublishAclDenied, msgSpoolStats.getPublishAclDenied());
            if (msgSpoolStats.isSetDestinationGroupError())
            	attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
            if (msgSpoolStats.isSetNotCompatibleWithForwardingMode())
            	attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, msgSpoolStats.getNotCompatibleWithForwardingMode());
            if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard())
            	attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
            if (msgSpoolStats.isSetDiscardSpoolFileLimitExceeded())
            	attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, msgSpoolStats.getDiscardSpoolFileLimitExceeded());
            if (msgSpoolStats.isSetReplicationIsStandbyDiscard())
            	attrList.add(AttributeId.adDscrdReplicationIsStandby, msgSpoolStats.getReplicationIsStandbyDiscard());
            if (msgSpoolStats.isSetSyncReplicationIneligibleDiscard())
            	attrList.add(AttributeId.adDscrdSyncReplicationIneligible, msgSpoolStats.getSyncReplicationIneligibleDiscard());
            // The other-discard count and the total deleted count are read unconditionally.
            attrList.add(AttributeId.adDscrdOther, msgSpoolStats.getDiscardOther());
            attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
            // TTL-expiry and max-redelivery counters, including the dead-message-queue ones, are
            // each added only when their element is set.
            if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages())
            	attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
            if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages())
            	attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
            if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures())
            	attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
            if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages())
            	attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
            if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages())
            	attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
            if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages())
            	attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
            if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures())
            	attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
            // The ingress total is read unconditionally, while its promoted, demoted, replicated
            // and replication-mate breakdowns are each optional.
            attrList.add(AttributeId.adInMsgs, msgSpoolStats.getIngressMessages());
            if (msgSpoolStats.isSetIngressMessagesPromoted())
            	attrList.add(AttributeId.adInMsgsPromoted, msgSpoolStats.getIngressMessagesPromoted());
            if (msgSpoolStats.isSetIngressMessagesDemoted())
            	attrList.add(AttributeId.adInMsgsDemoted, msgSpoolStats.getIngressMessagesDemoted());
            if (msgSpoolStats.isSetPromotedMessagesReplicated())
            	attrList.add(AttributeId.adInMsgsPromotedReplicated, msgSpoolStats.getPromotedMessagesReplicated());
            if (msgSpoolStats.isSetIngressMessagesAsyncReplicated())
            	attrList.add(AttributeId.adInMsgsAsyncReplicated, msgSpoolStats.getIngressMessagesAsyncReplicated());
            if (msgSpoolStats.isSetIngressMessagesSyncReplicated())
            	attrList.add(AttributeId.adInMsgsSyncReplicated, msgSpoolStats.getIngressMessagesSyncReplicated());
            if (msgSpoolStats.isSetIngressMessagesFromReplicationMate())
            	attrList.add(AttributeId.adInMsgsFromReplicationMate, msgSpoolStats.getIngressMessagesFromReplicationMate());
            // Sequencing counters are each optional and independent; any subset of them may be
            // filled.
            if (msgSpoolStats.isSetSequencedTopicMatches())
            	attrList.add(AttributeId.adSequencedTopicsMatches, msgSpoolStats.getSequencedTopicMatches());
            if (msgSpoolStats.isSetSeqNumAlreadyAssigned())
            	attrList.add(AttributeId.adSeqNumberAlreadyAssigned, msgSpoolStats.getSeqNumAlreadyAssigned());
            if (msgSpoolStats.isSetSeqNumRollover())
            	attrList.add(AttributeId.adSeqNumberRollover, msgSpoolStats.getSeqNumRollover());
            if (msgSpoolStats.isSetSeqNumMessagesDiscarded())
            	attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, msgSpoolStats.getSeqNumMessagesDiscarded());
            if (msgSpoolStats.isSetTransactedMessagesNotSequenced())
            	attrList.add(AttributeId.adTransactedMsgsNotSequenced, msgSpoolStats.getTransactedMessagesNotSequenced());
            // The discarded total and the four spooled and retrieved counters are read
            // unconditionally.
            attrList.add(AttributeId.adTotalMsgsDiscarded, msgSpoolStats.getTotalDiscardedMessages());
            attrList.add(AttributeId.adSpooledToAdb, msgSpoolStats.getSpooledToAdb());
            attrList.add(AttributeId.adSpooledToDisk, msgSpoolStats.getSpooledToDisk());
            attrList.add(AttributeId.adRetrvFromAdb, msgSpoolStats.getRetrieveFromAdb());
            attrList.add(AttributeId.adRetrvFromDisk, msgSpoolStats.getRetrieveFromDisk());
            if (msgSpoolStats.isSetTotalGuaranteedMessageCacheMisses())
            	attrList.add(AttributeId.adTotalGuaranteedMsgCacheMisses, msgSpoolStats.getTotalGuaranteedMessageCacheMisses());
            // -1 means neither the match nor the mismatch count was reported
            long ingressSelectorExamined = -1;
            // The examined total is derived, not reported. With matched 10 and mismatched 3 it
            // becomes 13; with only mismatched 3 reported it becomes 3; with only matched 10 it is
            // 10; with neither reported it stays -1 and the placeholder is kept. Each reported
            // counter is also added under its own id.
            if (msgSpoolStats.isSetTotalIngressSelectorMatchMessages()) {
            	attrList.add(AttributeId.adIngressSelectorMatched, msgSpoolStats.getTotalIngressSelectorMatchMessages());
            	ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMatchMessages().longValue();
            }
            // When matched was not reported, the mismatched count replaces the sentinel instead of
            // being added to it, so -1 never enters the sum; adding would turn a mismatched 3 into
            // 2.
            if (msgSpoolStats.isSetTotalIngressSelectorMismatchMessages()) {
            	attrList.add(AttributeId.adIngressSelectorMismatched, msgSpoolStats.getTotalIngressSelectorMismatchMessages());
            	if (ingressSelectorExamined == -1)
            		ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
            	else
            		ingressSelectorExamined += msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
            }
            // The long total is turned back into a BigInteger for the attribute, added only when
            // at least one of the two counters was present.
            if (ingressSelectorExamined != -1)
            	attrList.add(AttributeId.adIngressSelectorExamined, BigInteger.valueOf(ingressSelectorExamined));            

            // Egress selector counts follow the same sentinel and summing rules as the ingress
            // ones, using their own variable so the two totals stay separate.
            long egressSelectorExamined = -1;
            if (msgSpoolStats.isSetTotalEgressSelectorMatchMessages()) {
            	attrList.add(AttributeId.adEgressSelectorMatched, msgSpoolStats.getTotalEgressSelectorMatchMessages());
            	egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMatchMessages().longValue();
            }
            if (msgSpoolStats.isSetTotalEgressSelectorMismatchMessages()) {
            	attrList.add(AttributeId.adEgressSelectorMismatched, msgSpoolStats.getTotalEgressSelectorMismatchMessages());
            	if (egressSelectorExamined == -1)
            		egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
            	else
            		egressSelectorExamined += msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
            }
            // Only a total built from at least one reported egress counter is added; otherwise the
            // egress examined id keeps its placeholder.
            if (egressSelectorExamined != -1)
            	attrList.add(AttributeId.adEgressSelectorExamined, BigInteger.valueOf(egressSelectorExamined));            

            // Egress and redelivered counts are read unconditionally; the egress discard total
            // that follows is optional.
            attrList.add(AttributeId.adEgMsgs, msgSpoolStats.getEgressMessages());
            attrList.add(AttributeId.adEgMsgsRedelivered, msgSpoolStats.getEgressMessagesRedelivered());
            if (msgSpoolStats.isSetTotalDiscardedEgressMessages())
            	attrList.add(AttributeId.adTotalEgressMsgsDiscarded, msgSpoolStats.getTotalDiscardedEgressMessages());
            // The confirmed-delivery, open-session and local transaction counters from here on are
            // all read without isSet checks.
            attrList.add(AttributeId.adConfirmedDelivered, msgSpoolStats.getConfirmedDelivered());
            attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, msgSpoolStats.getConfirmedDeliveredStoreAndForward());
            attrList.add(AttributeId.adConfirmedDeliveredCutThrough, msgSpoolStats.getConfirmedDeliveredCutThrough());
            attrList.add(AttributeId.adConfirmedDeliveredFromReplMate, msgSpoolStats.getConfirmedDeliveredFromReplicationMate());
            attrList.add(AttributeId.adOpenSession, msgSpoolStats.getOpenSession());
            attrList.add(AttributeId.adOpenSessionSuccess, msgSpoolStats.getOpenSessionSuccess());
            attrList.add(AttributeId.adOpenSessionMaxExceeded, msgSpoolStats.getOpenSessionMaxSessionsExceeded());
            attrList.add(AttributeId.adOpenSessionOtherFailures, msgSpoolStats.getOpenSessionOtherFailures());
            attrList.add(AttributeId.adTransactions, msgSpoolStats.getTransactions());
            attrList.add(AttributeId.adTransactionsSuccess, msgSpoolStats.getTransactionsSuccess());
            attrList.add(AttributeId.adTransactionsCommit, msgSpoolStats.getTransactionsCommit());
            attrList.add(AttributeId.adTransactionsRollback, msgSpoolStats.getTransactionsRollback());
            attrList.add(AttributeId.adTransactionsFail, msgSpoolStats.getTransactionsFail());
            attrList.add(AttributeId.adTransactionsMsgsSpooledToAdb, msgSpoolStats.getTransactionsMsgsSpooledToAdb());
            attrList.add(AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getTransactionsMsgsRetrievedFromAdbOrDisk());
            attrList.add(AttributeId.adTransactionsMsgsPublished, msgSpoolStats.getTransactionsMsgsPublished());
            attrList.add(AttributeId.adTransactionsMsgsConsumed, msgSpoolStats.getTransactionsMsgsConsumed());
            attrList.add(AttributeId.adMaxTransactionsExceeded, msgSpoolStats.getMaxTransactionsExceeded());
            attrList.add(AttributeId.adMaxTransactionResourcesExceeded, msgSpoolStats.getMaxTransactionResourcesExceeded());
            // XA session and transaction totals are likewise read unconditionally.
            attrList.add(AttributeId.xaOpenSession, msgSpoolStats.getXaOpenSession());
            attrList.add(AttributeId.xaOpenSessionSuccess, msgSpoolStats.getXaOpenSessionSuccess());
            attrList.add(AttributeId.xaOpenSessionMaxSessionsExceeded, msgSpoolStats.getXaOpenSessionMaxSessionsExceeded());
            attrList.add(AttributeId.xaOpenSessionOtherFailures, msgSpoolStats.getXaOpenSessionOtherFailures());
            attrList.add(AttributeId.xaTransactions, msgSpoolStats.getXaTransactions());
            attrList.add(AttributeId.xaTransactionsSuccess, msgSpoolStats.getXaTransactionsSuccess());
            // Per-operation XA success counts come from a nested operations element, read without
            // a presence check, and each is boxed with Long.valueOf. The eleven operations are
            // recover, start, suspend, resume, end, end-fail, end-rollback, prepare, commit,
            // rollback and forget.
            attrList.add(AttributeId.xaTransactionsSuccessRecover, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getRecover()));
            attrList.add(AttributeId.xaTransactionsSuccessStart, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getStart()));
            attrList.add(AttributeId.xaTransactionsSuccessSuspend, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getSuspend()));
            attrList.add(AttributeId.xaTransactionsSuccessResume, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getResume()));
            attrList.add(AttributeId.xaTransactionsSuccessEnd, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getEnd()));
            attrList.add(AttributeId.xaTransactionsSuccessEndFail, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getEndFail()));
            attrList.add(AttributeId.xaTransactionsSuccessEndRollback, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getEndRollback()));
            attrList.add(AttributeId.xaTransactionsSuccessPrepare, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getPrepare()));
            attrList.add(AttributeId.xaTransactionsSuccessCommit, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getCommit()));
            attrList.add(AttributeId.xaTransactionsSuccessRollback, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getRollback()));
            attrList.add(AttributeId.xaTransactionsSuccessForget, Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getForget()));
            // The XA failure total comes straight from the stats element; its per-operation
            // breakdown follows from a separate nested element.
            attrList.add(AttributeId.xaTransactionsFail, msgSpoolStats.getXaTransactionsFail());
            // The failure operations mirror the success ones, one Long per operation from the
            // nested fail-operations element, again with no presence check.
            attrList.add(AttributeId.xaTransactionsFailRecover, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getRecover()));
            attrList.add(AttributeId.xaTransactionsFailStart, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getStart()));
            attrList.add(AttributeId.xaTransactionsFailSuspend, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getSuspend()));
            attrList.add(AttributeId.xaTransactionsFailResume, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getResume()));
            attrList.add(AttributeId.xaTransactionsFailEnd, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getEnd()));
            attrList.add(AttributeId.xaTransactionsFailEndFail, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getEndFail()));
            attrList.add(AttributeId.xaTransactionsFailEndRollback, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getEndRollback()));
            attrList.add(AttributeId.xaTransactionsFailPrepare, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getPrepare()));
            attrList.add(AttributeId.xaTransactionsFailCommit, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getCommit()));
            attrList.add(AttributeId.xaTransactionsFailRollback, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getRollback()));
            attrList.add(AttributeId.xaTransactionsFailForget, Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getForget()));
            // The XA message-flow and limit-exceeded counters are read unconditionally, like their
            // local-transaction equivalents above.
            attrList.add(AttributeId.xaTransactionsMsgsSpooledToAdb, msgSpoolStats.getXaTransactionsMsgsSpooledToAdb());
            attrList.add(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getXaTransactionsMsgsRetrievedFromAdbOrDisk());
            attrList.add(AttributeId.xaTransactionsMsgsPublished, msgSpoolStats.getXaTransactionsMsgsPublished());
            attrList.add(AttributeId.xaTransactionsMsgsConsumed, msgSpoolStats.getXaTransactionsMsgsConsumed());
            attrList.add(AttributeId.xaMaxTransactionsExceeded, msgSpoolStats.getXaMaxTransactionsExceeded());
            attrList.add(AttributeId.xaMaxTransactionResourcesExceeded, msgSpoolStats.getXaMaxTransactionResourcesExceeded());
            // Request-for-redelivery is the last stats value and is read unconditionally.
            attrList.add(AttributeId.adRequestForRedelivery, msgSpoolStats.getRequestForRedelivery());
        }
        
        // The only write to retList: one details object pairing the binding, the DN and every
        // collected attribute. Each call that returns normally therefore adds exactly one entry.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
     }         	
}
