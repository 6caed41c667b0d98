/*
 * Collects the current message-spool figures for one managed object and returns them as a single
 * attribute list. getObject first checks the requested name against the name binding. It then
 * sends two SEMP get requests through the adapter held by the superclass: a detail request for
 * utilisation, partition and spool-file data, and a stats request for discard, ingress, egress,
 * selector, session and transaction counters. Every attribute in each section is first given
 * NullAttributeValue, and a reply value is added for the same id only when the reply carries it,
 * so absent data comes out as null rather than as an error. The static Meta is built once by
 * InitializeMeta when the class is initialised, and getMetadata returns it for every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolStats;

/**
 * Message-spool handler that extends the adapter-level CurrentData base and also implements the
 * common CurrentData interface. The base supplies newAttributeMetadata, validateDefaultDN and the
 * m_protocolAdapter used below. The class declares no instance fields, so each getObject call
 * builds its requests, its attribute list and its result from scratch, and calls on one instance
 * share nothing but the static Meta.
 */
public class MessageSpoolCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {
	/**
	 * Filled during class initialisation, so it is complete before any instance exists.
	 * getMetadata hands out this same object to every caller rather than a fresh copy, which means
	 * all handlers of this class share one description.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute description in a fixed order that follows the sections read by
	 * getObject: utilisation and usage figures, then two disk partitions, then spool files, then
	 * the stats counters. Only the first entry, currentDataId, uses the three-argument form with 0
	 * and "0"; every other attribute passes the single value 2. An attribute added to getObject
	 * without a matching entry here is left out of the description that getMetadata returns.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// getObject never puts currentDataId into its attribute list, so this entry describes an
		// attribute that the read path does not fill.
		meta.add(newAttributeMetadata(AttributeId.currentDataId,
				0, "0"));

		// very first set
		meta.add(newAttributeMetadata(AttributeId.adMsgCountUtilPercent,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTransactedSessionResourceUtilPercent,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adDeliveredUnackedMsgsUtilPercent,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSpoolFilesUtilPercent,
				2));
		// Next message id through total messages currently spooled are read from the detail reply
		// without presence checks, so they are the only detail attributes that never get a
		// placeholder.
		meta.add(newAttributeMetadata(AttributeId.adNextMsgId,
				2));
		meta.add(newAttributeMetadata(AttributeId.adNumDelInProgress,
				2));
		meta.add(newAttributeMetadata(AttributeId.adRfadCurrUsage,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDiskCurrUsage,
				2));
		meta.add(newAttributeMetadata(AttributeId.adCurrPersistUsage,
				2));
		meta.add(newAttributeMetadata(AttributeId.adRfadMsgsCurrSpooled,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDiskMsgsCurrSpooled,
				2));
		meta.add(newAttributeMetadata(AttributeId.adTotMsgsCurrSpooled,
				2));

		// Active and standby partition usage arrive as text that may carry a percent sign;
		// getObject keeps only the part before the first % and trims it.
		meta.add(newAttributeMetadata(AttributeId.adActivePartitionUsage,
				2));
		meta.add(newAttributeMetadata(AttributeId.adStandbyPartitionUsage,
				2));

		// 1st partition's info
		meta.add(newAttributeMetadata(AttributeId.adPartition1Name,
				2));
		// Partition 1 attributes map to the first disk-info element of the detail reply; each one
		// stays null unless that element carries its own field.
		meta.add(newAttributeMetadata(AttributeId.adPartition1Blocks,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition1Used,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition1Available,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition1Use,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition1MountedOn,
				2));

		// 2nd partition's info
		meta.add(newAttributeMetadata(AttributeId.adPartition2Name,
				2));
		// Partition 2 attributes map to the second disk-info element; a reply with fewer than two
		// elements leaves all six of these null.
		meta.add(newAttributeMetadata(AttributeId.adPartition2Blocks,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition2Used,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition2Available,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition2Use,
				2));
		meta.add(newAttributeMetadata(AttributeId.adPartition2MountedOn,
				2));

		// spool files info
		meta.add(newAttributeMetadata(AttributeId.adSpoolFilesPrimaryUsed,
				2));
		// Spool-file figures are taken only from the first spool-files element of the detail
		// reply; primary, backup and total groups are all read from that one element.
		meta.add(newAttributeMetadata(
				AttributeId.adSpoolFilesPrimaryUsedPercent,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adSpoolFilesPrimaryPendingDelete,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSpoolFilesBackupUsed,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adSpoolFilesBackupUsedPercent,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adSpoolFilesBackupPendingDelete,
				2));
		// The total group follows the same rule as primary and backup: each value stays null
		// unless set in the first spool-files element.
		meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalMax,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalUsed,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSpoolFilesTotalAvailable,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adSpoolFilesTotalUsedPercent,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adSpoolFilesTotalPendingDelete,
				2));

		// Message Statistics 2nd section
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolNotReady,
				2));
		// From here on every attribute comes from the second, stats request; when that reply has
		// no stats block, all of them remain null in the result.
		meta.add(newAttributeMetadata(AttributeId.adDscrdOoO,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDuplicate,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoDest,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolOverQuota,
				2));

		// Subscriber over-quota is filled in getObject from the reply's queue-endpoint over-quota
		// discard count, not from a field of the same name.
		meta.add(newAttributeMetadata(AttributeId.adDscrdSubscriberOverQuota,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgUsageExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded,
				2)); 

		// Remote spooling not supported, spool-to-ADB and spool-to-disk failures and errored
		// messages are read without presence checks; the spool-file-limit discard is optional.
		meta.add(newAttributeMetadata(AttributeId.adDscrdRemSpoolNotSupported,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToAdbFail,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToDiskFail,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolFileLimitExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdErrMsgs,
				2));

		// Most discard counters from queue-not-found onwards are guarded by presence checks in
		// getObject, so a reply lacking one yields null for that attribute alone.
		meta.add(newAttributeMetadata(AttributeId.adDscrdQueueNotFound,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdPublisherNotFound,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSmfTtlExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdPublishAclDenied,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNotCompatibleWithForwardingMode,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdReplicationIsStandby,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSyncReplicationIneligible,
				2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdOther,
				2));
		// Total deleted is read directly; the TTL and max-redelivery counters that follow are each
		// optional and stay null when the reply omits them.
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTtlExpiredDiscardMsgs,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTtlExpiredDMQMsgs,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTtlExpiredDMQFailures,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTtlExceededDiscardMsgs,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adMaxRedeliveryExceededDiscardMsgs,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adMaxRedeliveryExceededDMQMsgs,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adMaxRedeliveryExceededDMQFailures,
				2));
		// Ingress messages is always read; the promoted, demoted and replication variants are each
		// optional.
		meta.add(newAttributeMetadata(AttributeId.adInMsgs,
				2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsPromoted,
				2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsDemoted,
				2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsPromotedReplicated,
				2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsAsyncReplicated,
				2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsSyncReplicated,
				2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsFromReplicationMate,
				2));
		// Sequencing counters are all optional in the stats reply and are added only when present.
		meta.add(newAttributeMetadata(AttributeId.adSequencedTopicsMatches,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberAlreadyAssigned,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberRollover,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberedMsgsDiscarded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adTransactedMsgsNotSequenced,
				2));		
		// Total discarded and the four spool and retrieve counters are read without presence
		// checks.
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDiscarded,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSpooledToAdb,
				2));
		meta.add(newAttributeMetadata(AttributeId.adSpooledToDisk,
				2));
		meta.add(newAttributeMetadata(AttributeId.adRetrvFromAdb,
				2));
		meta.add(newAttributeMetadata(AttributeId.adRetrvFromDisk,
				2));
		meta.add(newAttributeMetadata(AttributeId.adTotalGuaranteedMsgCacheMisses,
				2));
		// Neither examined attribute has a reply field of its own: getObject derives each one as
		// the matched count plus the mismatched count.
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMatched,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adIngressSelectorMismatched,
				2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined,
				2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adEgressSelectorMismatched,
				2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined,
				2));
		// Egress messages and redelivered are always read when stats exist; the four
		// confirmed-delivered counters are likewise unguarded.
		meta.add(newAttributeMetadata(AttributeId.adEgMsgs,
				2));
		meta.add(newAttributeMetadata(AttributeId.adEgMsgsRedelivered,
				2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adConfirmedDeliveredStoreAndForward,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adConfirmedDeliveredCutThrough,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adConfirmedDeliveredFromReplMate,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTotalEgressMsgsDiscarded,
				2));
		// Local session and transaction counters are all read without presence checks once the
		// stats block is present.
		meta.add(newAttributeMetadata(AttributeId.adOpenSession,
				2));
		meta.add(newAttributeMetadata(AttributeId.adOpenSessionSuccess,
				2));
		meta.add(newAttributeMetadata(AttributeId.adOpenSessionMaxExceeded,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adOpenSessionOtherFailures,
				2));
		// Transactions through max transaction resources exceeded all come straight from the stats
		// block.
		meta.add(newAttributeMetadata(AttributeId.adTransactions,
				2));

		meta.add(newAttributeMetadata(AttributeId.adTransactionsSuccess,
				2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsCommit,
				2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsRollback,
				2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsFail,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTransactionsMsgsSpooledToAdb,
				2));

		meta.add(newAttributeMetadata(
				AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTransactionsMsgsPublished,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.adTransactionsMsgsConsumed,
				2));
		meta.add(newAttributeMetadata(
				AttributeId. adMaxTransactionsExceeded,
				2));
		meta.add(newAttributeMetadata(
				AttributeId. adMaxTransactionResourcesExceeded,
				2));
		
		// XA session and transaction counters; the per-operation entries below come from nested
		// success and fail operation elements of the stats reply.
		meta.add(newAttributeMetadata(AttributeId.xaOpenSession,
				2));
		meta.add(newAttributeMetadata(AttributeId.xaOpenSessionSuccess,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaOpenSessionMaxSessionsExceeded,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaOpenSessionOtherFailures,
				2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactions,
				2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccess,
				2));
		// Each per-operation success count is read from the success-operations element and boxed
		// as a Long in getObject.
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessRecover,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessStart,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessSuspend,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessResume,
				2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEnd,
				2));

		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessEndFail,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessEndRollback,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessPrepare,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessCommit,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessRollback,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsSuccessForget,
				2));

		// Each per-operation fail count is read from the fail-operations element in the same way
		// as the success counts above.
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFail,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailRecover,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailStart,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailSuspend,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailResume,
				2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEnd,
				2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEndFail,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailEndRollback,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailPrepare,
				2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailCommit,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailRollback,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsFailForget,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsMsgsSpooledToAdb,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsMsgsPublished,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.xaTransactionsMsgsConsumed,
				2));
		meta.add(newAttributeMetadata(AttributeId. xaMaxTransactionsExceeded,
				2));
		meta.add(newAttributeMetadata(AttributeId. xaMaxTransactionResourcesExceeded,
				2)); 

		// Last attribute in the description and the last value read from the stats block in
		// getObject.
		meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery,
				2));
		// The returned object is stored in Meta; nothing in this class adds to it afterwards.
		return meta;
	}

	/**
	 * Passes the adapter to the superclass; getObject later sends both of its requests through the
	 * inherited m_protocolAdapter.
	 */
	public MessageSpoolCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the one static description, so every instance and caller receives the same shared
	 * object.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Adds exactly one ManagedObjectDetails to retList, built from two SEMP requests sent one
	 * after the other. The add is the final step, so an IMException from name validation or from
	 * either sendGet ends the call before retList is changed. There is no partial result.
	 */
	@Override
	protected void getObject(IMGetRequest req,
			NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Validation comes before any request, so a name that does not fit the binding fails
		// without contacting the adapter.
		validateDefaultDN(req.getManagedObjectInstance(), nb);

		// The requested name is reused unchanged as the name in the returned details.
		DistinguishedName dn = req.getManagedObjectInstance();
		// One list collects both sections: the null placeholders and the reply values for both
		// requests all go into it, in the order the code runs.
		AttributeList attrList = new AttributeList();

		// The show command doesn't return all of the data, split it into two
		// commands
		// Detail section: Message Spool Information
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Builds rpc/show/message-spool/detail. The detail element is what separates this request
		// from the stats request built later on a fresh document.
		doc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();

		// The call waits for the adapter's reply; the returned document is then cast to the reply
		// type of this schema.
		SEMPProtocolResponse resp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
		// Walks straight down to the spool info, relying on the reply holding rpc, show and
		// message-spool elements.
		MessageSpoolInfo msgSpoolInfo = reply.getRpcReply().getRpc().getShow()
				.getMessageSpool().getMessageSpoolInfo();

		// A field that is absent or equal to the single dash "-" becomes NullAttributeValue. Any
		// other value, for example "12", is stored exactly as returned, with no parsing or
		// trimming.
		if (msgSpoolInfo.isSetMessageCountUtilizationPercentage()
				&& !msgSpoolInfo.getMessageCountUtilizationPercentage().equals(
						"-")) {
			attrList.add(AttributeId.adMsgCountUtilPercent, msgSpoolInfo
					.getMessageCountUtilizationPercentage());
		} else {
			attrList
					.add(AttributeId.adMsgCountUtilPercent,
							NullAttributeValue.onlyInstance);
		}

		// Same absent-or-dash rule as the message-count percentage, applied to transacted-session
		// resource use.
		if (msgSpoolInfo.isSetTransactedSessionResourceUtilizationPercentage()
				&& !msgSpoolInfo.getTransactedSessionResourceUtilizationPercentage()
						.equals("-")) {
			attrList
					.add(AttributeId.adTransactedSessionResourceUtilPercent,
							msgSpoolInfo
									.getTransactedSessionResourceUtilizationPercentage());
		} else {
			attrList
					.add(AttributeId.adTransactedSessionResourceUtilPercent,
							NullAttributeValue.onlyInstance);
		}
		// Same absent-or-dash rule, applied to delivered-but-unacknowledged messages.
		if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage()
				&& !msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage()
						.equals("-")) {
			attrList
					.add(AttributeId.adDeliveredUnackedMsgsUtilPercent,
							msgSpoolInfo
									.getDeliveredUnackedMsgsUtilizationPercentage());
		} else {
			attrList
					.add(AttributeId.adDeliveredUnackedMsgsUtilPercent,
							NullAttributeValue.onlyInstance);
		}

		// Same absent-or-dash rule, applied to spool-file use.
		if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage()
				&& !msgSpoolInfo.getSpoolFilesUtilizationPercentage().equals(
						"-")) {
			attrList
					.add(AttributeId.adSpoolFilesUtilPercent,
							msgSpoolInfo.getSpoolFilesUtilizationPercentage());
		} else {
			attrList.add(AttributeId.adSpoolFilesUtilPercent,
					NullAttributeValue.onlyInstance);
		}

		// Applies the dash rule and then trims the percent sign. Everything from the first % on is
		// dropped and the rest trimmed, so "73%" and "73 %" both become "73". Text with no % is
		// stored unchanged.
		if (msgSpoolInfo.isSetActiveDiskPartitionUsage() &&
				!msgSpoolInfo.getActiveDiskPartitionUsage().equals(
						"-")){
			String usage = msgSpoolInfo.getActiveDiskPartitionUsage();
			int idx = usage.indexOf("%");
			// The guard is needed because indexOf returns -1 when there is no %, and substring(0,
			// -1) would throw.
			if (idx >= 0)
			{
				usage = usage.substring(0, idx).trim();
			}
			attrList
					.add(AttributeId.adActivePartitionUsage,
							usage);
		} else {
			attrList.add(AttributeId.adActivePartitionUsage,
					NullAttributeValue.onlyInstance);
		}
		
		// Standby partition usage follows exactly the same dash and percent rules as the active
		// partition above.
		if (msgSpoolInfo.isSetStandbyDiskPartitionUsage() &&
				!msgSpoolInfo.getStandbyDiskPartitionUsage().equals(
						"-")){
			String usage = msgSpoolInfo.getStandbyDiskPartitionUsage();
			int idx = usage.indexOf("%");
			if (idx >= 0)
			{
				usage = usage.substring(0, idx).trim();
			}
			attrList
					.add(AttributeId.adStandbyPartitionUsage,
							usage);
		} else {
			attrList.add(AttributeId.adStandbyPartitionUsage,
					NullAttributeValue.onlyInstance);
		}

		// These eight values are read without isSet checks. The delete-in-progress count is boxed
		// as Long, the three usage figures are wrapped with Double.valueOf, and the id and spooled
		// counts are stored as returned.
		attrList.add(AttributeId.adNextMsgId, msgSpoolInfo.getNextMessageId());
		attrList.add(AttributeId.adNumDelInProgress, new Long(msgSpoolInfo
				.getNumDeleteInProgress()));
		attrList.add(AttributeId.adRfadCurrUsage, Double.valueOf(msgSpoolInfo
				.getCurrentRfadUsage()));
		attrList.add(AttributeId.adDiskCurrUsage, Double.valueOf(msgSpoolInfo
				.getCurrentDiskUsage()));
		attrList.add(AttributeId.adCurrPersistUsage, Double.valueOf(msgSpoolInfo
				.getCurrentPersistUsage()));
		attrList.add(AttributeId.adRfadMsgsCurrSpooled, msgSpoolInfo
				.getRfadMessagesCurrentlySpooled());
		attrList.add(AttributeId.adDiskMsgsCurrSpooled, msgSpoolInfo
				.getDiskMessagesCurrentlySpooled());
		attrList.add(AttributeId.adTotMsgsCurrSpooled, msgSpoolInfo
				.getTotalMessagesCurrentlySpooled());

		// Placeholders for both partitions go in before the disk-info block. This way each
		// attribute has an entry even when the reply has no disk infos or lacks a field.
		attrList.add(AttributeId.adPartition1Name,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition1Blocks,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition1Used,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition1Available,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition1Use,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition1MountedOn,
				NullAttributeValue.onlyInstance);

		// Partition 2 placeholders; with fewer than two disk-info elements these six are the
		// values returned.
		attrList.add(AttributeId.adPartition2Name,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition2Blocks,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition2Used,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition2Available,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition2Use,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adPartition2MountedOn,
				NullAttributeValue.onlyInstance);

		// Spool-file placeholders; each keeps this value unless the first spool-files element sets
		// the matching field.
		attrList.add(AttributeId.adSpoolFilesPrimaryUsed,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesPrimaryUsedPercent,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesPrimaryPendingDelete,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesBackupUsed,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesBackupUsedPercent,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesBackupPendingDelete,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesTotalMax,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesTotalUsed,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesTotalAvailable,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesTotalUsedPercent,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolFilesTotalPendingDelete,
				NullAttributeValue.onlyInstance);

		// Disk infos are optional. When the element is missing, or present but empty, all twelve
		// partition attributes keep their null placeholders.
		if (msgSpoolInfo.isSetDiskInfos()) {
			int num = msgSpoolInfo.getDiskInfos().sizeOfDiskInfoArray();
			// Element 0 feeds partition 1. Each field is added only when set, so a partly filled
			// element mixes real values with placeholders.
			if (num > 0) {
				DiskInfo diskInfo = msgSpoolInfo.getDiskInfos()
						.getDiskInfoArray(0);
				if (diskInfo.isSetPartition()) {
					attrList.add(AttributeId.adPartition1Name, diskInfo
							.getPartition());
				}
				if (diskInfo.isSetBlocks()) {
					// Block counts, used and available are boxed as Long before being added.
					attrList.add(AttributeId.adPartition1Blocks, new Long(
							diskInfo.getBlocks()));
				}
				if (diskInfo.isSetUsed()) {
					attrList.add(AttributeId.adPartition1Used, new Long(
							diskInfo.getUsed()));
				}
				if (diskInfo.isSetAvailable()) {
					attrList.add(AttributeId.adPartition1Available, new Long(
							diskInfo.getAvailable()));
				}
				// Only the percent trim applies here, with no dash check, so "41%" becomes "41"
				// while a dash would be stored as "-".
				if (diskInfo.isSetUse()) {
					String tmpUse = diskInfo.getUse();
					// Drop off trailing % if present
					int percentPos = tmpUse.indexOf("%");
					if (percentPos >= 0) {
						tmpUse = tmpUse.substring(0, percentPos).trim();
					}
					attrList.add(AttributeId.adPartition1Use, tmpUse);
				}
				if (diskInfo.isSetMountedOn()) {
					attrList.add(AttributeId.adPartition1MountedOn, diskInfo
							.getMountedOn());
				}
			}
			
			// Element 1 feeds partition 2, and elements beyond the second are never read. With num
			// equal to 1, only partition 1 is filled.
			if (num > 1) {
				DiskInfo diskInfo = msgSpoolInfo.getDiskInfos()
						.getDiskInfoArray(1);
				if (diskInfo.isSetPartition()) {
					attrList.add(AttributeId.adPartition2Name, diskInfo
							.getPartition());
				}
				if (diskInfo.isSetBlocks()) {
					attrList.add(AttributeId.adPartition2Blocks, new Long(
							diskInfo.getBlocks()));
				}
				if (diskInfo.isSetUsed()) {
					attrList.add(AttributeId.adPartition2Used, new Long(
							diskInfo.getUsed()));
				}
				if (diskInfo.isSetAvailable()) {
					attrList.add(AttributeId.adPartition2Available, new Long(
							diskInfo.getAvailable()));
				}
				if (diskInfo.isSetUse()) {
					String tmpUse = diskInfo.getUse();
					// Drop off trailing % if present
					int percentPos = tmpUse.indexOf("%");
					if (percentPos >= 0) {
						tmpUse = tmpUse.substring(0, percentPos).trim();
					}
					attrList.add(AttributeId.adPartition2Use, tmpUse);
				}
				if (diskInfo.isSetMountedOn()) {
					attrList.add(AttributeId.adPartition2MountedOn, diskInfo
							.getMountedOn());
				}
			}
		}

		// Only the first spool-files element is read, and any further elements are ignored. An
		// empty array leaves all eleven spool-file attributes null.
		if (msgSpoolInfo.sizeOfSpoolFilesArray() > 0) {
			SpoolFiles spoolFilesInfo = msgSpoolInfo.getSpoolFilesArray(0);
			if (spoolFilesInfo.isSetPrimaryUsed()) {
				// Each count is boxed as a Long and added only when the element carries it.
				attrList.add(AttributeId.adSpoolFilesPrimaryUsed, new Long(
						spoolFilesInfo.getPrimaryUsed()));
			}
			if (spoolFilesInfo.isSetPrimaryUsedPercent()) {
				attrList.add(AttributeId.adSpoolFilesPrimaryUsedPercent,
						new Long(spoolFilesInfo.getPrimaryUsedPercent()));
			}
			if (spoolFilesInfo.isSetPrimaryPendingDelete()) {
				attrList.add(AttributeId.adSpoolFilesPrimaryPendingDelete,
						new Long(spoolFilesInfo.getPrimaryPendingDelete()));
			}
			if (spoolFilesInfo.isSetBackupUsed()) {
				attrList.add(AttributeId.adSpoolFilesBackupUsed, new Long(
						spoolFilesInfo.getBackupUsed()));
			}
			if (spoolFilesInfo.isSetBackupUsedPercent()) {
				attrList.add(AttributeId.adSpoolFilesBackupUsedPercent,
						new Long(spoolFilesInfo.getBackupUsedPercent()));
			}
			if (spoolFilesInfo.isSetBackupPendingDelete()) {
				attrList.add(AttributeId.adSpoolFilesBackupPendingDelete,
						new Long(spoolFilesInfo.getBackupPendingDelete()));
			}
			// The total maximum, used, available, percent and pending-delete figures follow the
			// same present-or-placeholder rule.
			if (spoolFilesInfo.isSetTotalMaximum()) {
				attrList.add(AttributeId.adSpoolFilesTotalMax, new Long(
						spoolFilesInfo.getTotalMaximum()));
			}
			if (spoolFilesInfo.isSetTotalUsed()) {
				attrList.add(AttributeId.adSpoolFilesTotalUsed, new Long(
						spoolFilesInfo.getTotalUsed()));
			}
			if (spoolFilesInfo.isSetTotalAvailable()) {
				attrList.add(AttributeId.adSpoolFilesTotalAvailable, new Long(
						spoolFilesInfo.getTotalAvailable()));
			}
			if (spoolFilesInfo.isSetTotalUsedPercent()) {
				attrList.add(AttributeId.adSpoolFilesTotalUsedPercent,
						new Long(spoolFilesInfo.getTotalUsedPercent()));
			}
			if (spoolFilesInfo.isSetTotalPendingDelete()) {
				attrList.add(AttributeId.adSpoolFilesTotalPendingDelete,
						new Long(spoolFilesInfo.getTotalPendingDelete()));
			}
		}

		// not set by default, just initialize it as a Null value
		// will updated it if execute "show message-spool stats" is supported
		// by the SEMP data
		doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Second request, rpc/show/message-spool/stats, built on a fresh document so the detail
		// element of the first request is not sent again.
		doc.addNewRpc().addNewShow().addNewMessageSpool();
		// Reaches the message-spool element just created through the document's getters and adds
		// the stats element to it.
		doc.getRpc().getShow().getMessageSpool().addNewStats();

		// The stats reply replaces the detail reply in the same variables; msgSpoolInfo still
		// points at the detail data already read.
		resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		reply = (RpcReplyDocument) resp.getDocument();

		// initialize all fields in the 2nd section
		attrList.add(AttributeId.adDscrdSpoolNotReady,
				NullAttributeValue.onlyInstance);
		// Placeholders for every stats attribute are added before the reply is checked. Each one
		// is present as null even when the reply has no stats block.
		attrList.add(AttributeId.adDscrdOoO,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdDuplicate,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdNoDest,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolOverQuota,
				NullAttributeValue.onlyInstance);
		// The quota, usage and size discard placeholders follow; each is overwritten only by the
		// matching read in the stats block.
		attrList.add(AttributeId.adDscrdSubscriberOverQuota,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdMaxMsgUsageExceeded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdRemSpoolNotSupported,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolToAdbFail,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolToDiskFail,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdErrMsgs,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdQueueNotFound,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolShutdown,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed,
				NullAttributeValue.onlyInstance);
		
		// Placeholders for the discard counters that are all optional in the stats reply.
		attrList.add(AttributeId.adDscrdPublisherNotFound,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdNoLocalDelivery,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSmfTtlExceeded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdPublishAclDenied,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdDestGrpError,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdReplicationIsStandby,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSyncReplicationIneligible,
				NullAttributeValue.onlyInstance);
		
		// Other discards, total deleted, and the TTL and redelivery counters.
		attrList.add(AttributeId.adDscrdOther,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalMsgsDeleted,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDiscardMsgs,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQMsgs,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQFailures,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExceededDiscardMsgs,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures,
				NullAttributeValue.onlyInstance);

		// Ingress and sequencing placeholders; most of these are overwritten only under presence
		// checks.
		attrList.add(AttributeId.adInMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsPromoted,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsDemoted,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsPromotedReplicated,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsAsyncReplicated,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsSyncReplicated,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsFromReplicationMate,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSequencedTopicsMatches,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSeqNumberAlreadyAssigned,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSeqNumberRollover,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSeqNumberedMsgsDiscarded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactedMsgsNotSequenced,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalMsgsDiscarded,
				NullAttributeValue.onlyInstance);

		// Spool and retrieve, cache-miss and selector placeholders. The two examined entries stay
		// null unless a matched or mismatched count arrives.
		attrList.add(AttributeId.adSpooledToAdb,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpooledToDisk,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adRetrvFromAdb,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adRetrvFromDisk,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalGuaranteedMsgCacheMisses,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMatched,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMismatched,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorExamined,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adEgressSelectorMatched,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adEgressSelectorMismatched,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adEgressSelectorExamined,
				NullAttributeValue.onlyInstance);
		// Egress and confirmed-delivery placeholders.
		attrList.add(AttributeId.adEgMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adEgMsgsRedelivered,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalEgressMsgsDiscarded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDelivered,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredCutThrough,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredFromReplMate,
				NullAttributeValue.onlyInstance);

		// Local session and transaction placeholders, all overwritten whenever a stats block is
		// present.
		attrList.add(AttributeId.adOpenSession, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOpenSessionSuccess, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOpenSessionMaxExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOpenSessionOtherFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactions,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsSuccess,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsCommit,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsRollback,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsFail,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsMsgsSpooledToAdb,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsMsgsPublished,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTransactionsMsgsConsumed,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxTransactionsExceeded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxTransactionResourcesExceeded,
				NullAttributeValue.onlyInstance);
		// XA placeholders, including every per-operation success and fail entry.
		attrList.add(AttributeId.xaOpenSession,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaOpenSessionSuccess,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaOpenSessionMaxSessionsExceeded,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaOpenSessionOtherFailures,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactions,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccess,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessRecover,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessStart,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessSuspend,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessResume,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessEnd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessEndFail,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessEndRollback,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessPrepare,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessCommit,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessRollback,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsSuccessForget,
				NullAttributeValue.onlyInstance);
		// XA fail and message-count placeholders.
		attrList.add(AttributeId.xaTransactionsFail,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailRecover,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailStart,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailSuspend,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailResume,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailEnd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailEndFail,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailEndRollback,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailPrepare,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailCommit,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailRollback,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsFailForget,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsMsgsSpooledToAdb,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsMsgsPublished,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaTransactionsMsgsConsumed,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaMaxTransactionsExceeded,
		NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.xaMaxTransactionResourcesExceeded,
			NullAttributeValue.onlyInstance);
		// Last placeholder; after this the list holds an entry for every stats attribute that the
		// block below can fill.
		attrList.add(AttributeId.adRequestForRedelivery,
				NullAttributeValue.onlyInstance);

		// If the reply has no stats element, every stats attribute stays null and only the detail
		// values carry data.
		if (reply.getRpcReply().getRpc().getShow().getMessageSpool()
				.isSetMessageSpoolStats()) {
			MessageSpoolStats msgSpoolStats = reply.getRpcReply().getRpc()
					.getShow().getMessageSpool().getMessageSpoolStats();
			// Getters without a guard are read directly. Guarded ones, such as the duplicate count
			// below, are added only when the reply sets them; otherwise the placeholder stands.
			attrList.add(AttributeId.adDscrdSpoolNotReady, msgSpoolStats
					.getDiscardSpoolingNotReady());
			attrList.add(AttributeId.adDscrdOoO, msgSpoolStats
					.getDiscardOoo());
			if (msgSpoolStats.isSetDiscardDuplicate()) {
				attrList.add(AttributeId.adDscrdDuplicate, msgSpoolStats
						.getDiscardDuplicate());
			}
			attrList.add(AttributeId.adDscrdNoDest, msgSpoolStats
					.getDiscardNodest());
			attrList.add(AttributeId.adDscrdSpoolOverQuota, msgSpoolStats
					.getDiscardSpoolOverQuota());
			// The queue-endpoint over-quota count is stored under the subscriber over-quota
			// attribute.
			attrList.add(AttributeId.adDscrdSubscriberOverQuota, msgSpoolStats
					.getDiscardQendptOverQuota());
			attrList.add(AttributeId.adDscrdMaxMsgUsageExceeded, msgSpoolStats
					.getDiscardMaxMsgUsageExceeded());
			if (msgSpoolStats.isSetDiscardMaxMsgSizeExceeded())
			{
				attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats
					.getDiscardMaxMsgSizeExceeded());
			}
			// Remote router spooling not supported, spool-to-ADB and spool-to-disk failures,
			// errored messages and queue-not-found are unguarded.
			attrList.add(AttributeId.adDscrdRemSpoolNotSupported,
					msgSpoolStats.getDiscardRemoteRouterSpoolingNotSupported());
			attrList.add(AttributeId.adDscrdSpoolToAdbFail, msgSpoolStats
					.getDiscardSpoolToAdbFail());
			attrList.add(AttributeId.adDscrdSpoolToDiskFail, msgSpoolStats
					.getDiscardSpoolToDiskFail());
			attrList.add(AttributeId.adDscrdErrMsgs, msgSpoolStats
					.getDiscardErroredMessage());
			attrList.add(AttributeId.adDscrdQueueNotFound, msgSpoolStats
					.getDiscardQueueNotFound());
			// Spool shutdown and user-profile deny guaranteed are optional and keep their
			// placeholders when absent.
			if (msgSpoolStats.isSetSpoolShutdownDiscard()) {
				attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats
						.getSpoolShutdownDiscard());
			}
			if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) {
				attrList.add(
						AttributeId.adDscrdUserProfileDenyGuaranteed,
						msgSpoolStats.getUserProfileDenyGuaranteed());
			}
			if (msgSpoolStats.isSetDiscardPublisherNotFound())
			{
				attrList.add(AttributeId.adDscrdPublisherNotFound, msgSpoolStats
						.getDiscardPublisherNotFound());
			}
			if (msgSpoolStats.isSetNoLocalDeliveryDiscard())
			{
				attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats
						.getNoLocalDeliveryDiscard());
			}
			if (msgSpoolStats.isSetSmfTtlExceeded())
			{
				attrList.add(AttributeId.adDscrdSmfTtlExceeded, msgSpoolStats
						.getSmfTtlExceeded());
			}
			if (msgSpoolStats.isSetPublishAclDenied())
			{
				attrList.add(AttributeId.adDscrdPublishAclDenied, msgSpoolStats
						.getPublishAclDenied());
			}
			if (msgSpoolStats.isSetDestinationGroupError())
			{
				attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats
						.getDestinationGroupError());
			}
			if (msgSpoolStats.isSetNotCompatibleWithForwardingMode())
			{
				attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, msgSpoolStats
						.getNotCompatibleWithForwardingMode());
			}
			if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard())
			{
				attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats
						.getLowPriorityMsgCongestionDiscard());
			}
			// The spool-file-limit discard is read here, after the congestion counter, even though
			// its placeholder was added among the earlier discards.
			if (msgSpoolStats.isSetDiscardSpoolFileLimitExceeded())
			{
				attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, msgSpoolStats
						.getDiscardSpoolFileLimitExceeded());
			}
			if (msgSpoolStats.isSetReplicationIsStandbyDiscard())
			{
				attrList.add(AttributeId.adDscrdReplicationIsStandby, msgSpoolStats
						.getReplicationIsStandbyDiscard());
			}
			if (msgSpoolStats.isSetSyncReplicationIneligibleDiscard())
			{
				attrList.add(AttributeId.adDscrdSyncReplicationIneligible, msgSpoolStats
						.getSyncReplicationIneligibleDiscard());
			}
			// Other discards and total deleted are read without checks.
			attrList.add(AttributeId.adDscrdOther, msgSpoolStats
					.getDiscardOther());
			attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats
					.getTotalDeletedMessages());
			// The four TTL counters and three max-redelivery counters are each optional.
			if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages())
			{
				attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats
						.getTotalTtlExpiredDiscardMessages());
			}
			if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages())
			{
				attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats
						.getTotalTtlExpiredToDmqMessages());
			}
			if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures())
			{
				attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats
						.getTotalTtlExpiredToDmqFailures());
			}
			if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages())
			{
				attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats
						.getTotalTtlExceededDiscardMessages());
			}
			if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages())
			{
				attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats
						.getMaxRedeliveryExceededDiscardMessages());
			}
			if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages())
			{
				attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats
						.getMaxRedeliveryExceededToDmqMessages());
			}
			if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures())
			{
				attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats
						.getMaxRedeliveryExceededToDmqFailures());
			}

			// Ingress messages is always read; each of the six following ingress variants is
			// guarded.
			attrList.add(AttributeId.adInMsgs, msgSpoolStats
					.getIngressMessages());
			if (msgSpoolStats.isSetIngressMessagesPromoted())
			{
				attrList.add(AttributeId.adInMsgsPromoted, msgSpoolStats
						.getIngressMessagesPromoted());
			}
			if (msgSpoolStats.isSetIngressMessagesDemoted())
			{
				attrList.add(AttributeId.adInMsgsDemoted, msgSpoolStats
						.getIngressMessagesDemoted());
			}
			if (msgSpoolStats.isSetPromotedMessagesReplicated())
			{
				attrList.add(AttributeId.adInMsgsPromotedReplicated, 
						msgSpoolStats.getPromotedMessagesReplicated());
			}
			if (msgSpoolStats.isSetIngressMessagesAsyncReplicated())
			{
				attrList.add(AttributeId.adInMsgsAsyncReplicated,
						msgSpoolStats.getIngressMessagesAsyncReplicated());
			}
			if (msgSpoolStats.isSetIngressMessagesSyncReplicated())
			{
				attrList.add(AttributeId.adInMsgsSyncReplicated,
						msgSpoolStats.getIngressMessagesSyncReplicated());
			}
			if (msgSpoolStats.isSetIngressMessagesFromReplicationMate())
			{
				attrList.add(AttributeId.adInMsgsFromReplicationMate,
						msgSpoolStats.getIngressMessagesFromReplicationMate());
			}
			// All five sequencing counters are optional.
			if (msgSpoolStats.isSetSequencedTopicMatches())
			{
				attrList.add(AttributeId.adSequencedTopicsMatches, 
						msgSpoolStats.getSequencedTopicMatches());
			}
			if (msgSpoolStats.isSetSeqNumAlreadyAssigned())
			{
				attrList.add(AttributeId.adSeqNumberAlreadyAssigned, 
						msgSpoolStats.getSeqNumAlreadyAssigned());
			}
			if (msgSpoolStats.isSetSeqNumRollover())
			{
				attrList.add(AttributeId.adSeqNumberRollover, 
						msgSpoolStats.getSeqNumRollover());
			}
			if (msgSpoolStats.isSetSeqNumMessagesDiscarded())
			{
				attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, 
						msgSpoolStats.getSeqNumMessagesDiscarded());
			}
			if (msgSpoolStats.isSetTransactedMessagesNotSequenced())
			{
				attrList.add(AttributeId.adTransactedMsgsNotSequenced, 
						msgSpoolStats.getTransactedMessagesNotSequenced());
			}			
			// Total discarded and the four spool and retrieve counters are unguarded.
			attrList.add(AttributeId.adTotalMsgsDiscarded, msgSpoolStats
					.getTotalDiscardedMessages());
			attrList.add(AttributeId.adSpooledToAdb, msgSpoolStats
					.getSpooledToAdb());
			attrList.add(AttributeId.adSpooledToDisk, msgSpoolStats
					.getSpooledToDisk());
			attrList.add(AttributeId.adRetrvFromAdb, msgSpoolStats
					.getRetrieveFromAdb());
			attrList.add(AttributeId.adRetrvFromDisk, msgSpoolStats
					.getRetrieveFromDisk());

			// The guaranteed-cache-miss count is optional.
			if (msgSpoolStats.isSetTotalGuaranteedMessageCacheMisses()) {
				attrList.add(
						AttributeId.adTotalGuaranteedMsgCacheMisses,
						msgSpoolStats.getTotalGuaranteedMessageCacheMisses());
			}

			// -1 marks that neither selector count has been seen. Matched 120 and mismatched 30
			// give examined 150, mismatched 30 alone gives 30, and neither leaves examined at its
			// null placeholder.
			long totalIngressSelectorExamined = -1;
			if (msgSpoolStats.isSetTotalIngressSelectorMatchMessages()) {
				attrList
						.add(AttributeId.adIngressSelectorMatched, msgSpoolStats
								.getTotalIngressSelectorMatchMessages());
				// The count is converted with longValue for the running sum, while the matched
				// attribute keeps the value as returned.
				totalIngressSelectorExamined = msgSpoolStats
						.getTotalIngressSelectorMatchMessages().longValue();
			}

			if (msgSpoolStats.isSetTotalIngressSelectorMismatchMessages()) {
				attrList
						.add(
								AttributeId.adIngressSelectorMismatched,
								msgSpoolStats
										.getTotalIngressSelectorMismatchMessages());

				// When the matched count was absent, the mismatched count starts the sum instead
				// of being added to -1. Adding it would give 29 rather than 30 for a mismatch of
				// 30.
				if (totalIngressSelectorExamined == -1) {
					totalIngressSelectorExamined = msgSpoolStats
							.getTotalIngressSelectorMismatchMessages()
							.longValue();
				} else {
					totalIngressSelectorExamined += msgSpoolStats
							.getTotalIngressSelectorMismatchMessages()
							.longValue();
				}
			}

			// The sum is stored as a BigInteger. It is skipped while still -1, which leaves the
			// placeholder in place.
			if (totalIngressSelectorExamined != -1) {
				attrList.add(AttributeId.adIngressSelectorExamined, BigInteger
						.valueOf(totalIngressSelectorExamined));
			}

			// Egress examined follows the same match-plus-mismatch rule with its own -1 marker.
			// For example, 0 matched and 5 mismatched give 0 + 5 = 5.
			long totalEgressSelectorExamined = -1;
			if (msgSpoolStats.isSetTotalEgressSelectorMatchMessages()) {
				attrList.add(AttributeId.adEgressSelectorMatched, msgSpoolStats
						.getTotalEgressSelectorMatchMessages());
				totalEgressSelectorExamined = msgSpoolStats
						.getTotalEgressSelectorMatchMessages().longValue();
			}

			if (msgSpoolStats.isSetTotalEgressSelectorMismatchMessages()) {
				attrList
						.add(
								AttributeId.adEgressSelectorMismatched,
								msgSpoolStats
										.getTotalEgressSelectorMismatchMessages());

				// Same start-or-add choice as the ingress mismatch above, so a lone mismatch count
				// is taken as is.
				if (totalEgressSelectorExamined == -1) {
					totalEgressSelectorExamined = msgSpoolStats
							.getTotalEgressSelectorMismatchMessages()
							.longValue();
				} else {
					totalEgressSelectorExamined += msgSpoolStats
							.getTotalEgressSelectorMismatchMessages()
							.longValue();
				}
			}

			// The egress sum is added only when at least one of the two counts was present.
			if (totalEgressSelectorExamined != -1) {
				attrList.add(AttributeId.adEgressSelectorExamined, BigInteger
						.valueOf(totalEgressSelectorExamined));
			}

			// Egress messages and redelivered are read without checks.
			attrList.add(AttributeId.adEgMsgs, msgSpoolStats
					.getEgressMessages());
			attrList.add(AttributeId.adEgMsgsRedelivered, msgSpoolStats
					.getEgressMessagesRedelivered());

			// Total discarded egress messages is optional.
			if (msgSpoolStats.isSetTotalDiscardedEgressMessages()) {
				attrList.add(
						AttributeId.adTotalEgressMsgsDiscarded, msgSpoolStats
								.getTotalDiscardedEgressMessages());
			}

			// The four confirmed-delivered counters are unguarded.
			attrList.add(AttributeId.adConfirmedDelivered, msgSpoolStats
					.getConfirmedDelivered());
			attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,
					msgSpoolStats.getConfirmedDeliveredStoreAndForward());
			attrList.add(AttributeId.adConfirmedDeliveredCutThrough,
					msgSpoolStats.getConfirmedDeliveredCutThrough());
			attrList
					.add(
							AttributeId.adConfirmedDeliveredFromReplMate,
							msgSpoolStats
									.getConfirmedDeliveredFromReplicationMate());
			// Local sessions and transactions, through max transaction resources exceeded, are all
			// read without checks.
			attrList.add(AttributeId.adOpenSession, msgSpoolStats
					.getOpenSession());
			attrList.add(AttributeId.adOpenSessionSuccess, msgSpoolStats
					.getOpenSessionSuccess());
			attrList.add(AttributeId.adOpenSessionMaxExceeded,
					msgSpoolStats.getOpenSessionMaxSessionsExceeded());
			attrList.add(AttributeId.adOpenSessionOtherFailures,
					msgSpoolStats.getOpenSessionOtherFailures());
			attrList.add(AttributeId.adTransactions, msgSpoolStats
					.getTransactions());
			attrList.add(AttributeId.adTransactionsSuccess, msgSpoolStats
					.getTransactionsSuccess());
			attrList.add(AttributeId.adTransactionsCommit, msgSpoolStats
					.getTransactionsCommit());
			attrList.add(AttributeId.adTransactionsRollback, msgSpoolStats
					.getTransactionsRollback());
			attrList.add(AttributeId.adTransactionsFail, msgSpoolStats
					.getTransactionsFail());
			attrList.add(AttributeId.adTransactionsMsgsSpooledToAdb,
					msgSpoolStats.getTransactionsMsgsSpooledToAdb());
			attrList.add(AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk,
					msgSpoolStats.getTransactionsMsgsRetrievedFromAdbOrDisk());
			attrList.add(AttributeId.adTransactionsMsgsPublished,
					msgSpoolStats.getTransactionsMsgsPublished());
			attrList.add(AttributeId.adTransactionsMsgsConsumed,
					msgSpoolStats.getTransactionsMsgsConsumed());
			attrList.add(AttributeId.adMaxTransactionsExceeded,
					msgSpoolStats.getMaxTransactionsExceeded());
			attrList.add(AttributeId.adMaxTransactionResourcesExceeded,
					msgSpoolStats.getMaxTransactionResourcesExceeded());
			// XA session counts and the XA transaction total are unguarded.
			attrList.add(AttributeId.xaOpenSession, msgSpoolStats
					.getXaOpenSession());
			attrList.add(AttributeId.xaOpenSessionSuccess, msgSpoolStats
					.getXaOpenSessionSuccess());
			attrList.add(AttributeId.xaOpenSessionMaxSessionsExceeded,
					msgSpoolStats.getXaOpenSessionMaxSessionsExceeded());
			attrList.add(AttributeId.xaOpenSessionOtherFailures, msgSpoolStats
					.getXaOpenSessionOtherFailures());
			attrList.add(AttributeId.xaTransactions, msgSpoolStats
					.getXaTransactions());
			attrList.add(AttributeId.xaTransactionsSuccess, msgSpoolStats
					.getXaTransactionsSuccess());
			// Each success-operation count is taken from the success-operations element, which is
			// not checked for presence, and boxed with Long.valueOf.
			attrList.add(AttributeId.xaTransactionsSuccessRecover, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getRecover()));
			attrList.add(AttributeId.xaTransactionsSuccessStart, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getStart()));
			attrList.add(AttributeId.xaTransactionsSuccessSuspend, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getSuspend()));
			attrList.add(AttributeId.xaTransactionsSuccessResume, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getResume()));
			attrList.add(AttributeId.xaTransactionsSuccessEnd, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getEnd()));
			attrList.add(AttributeId.xaTransactionsSuccessEndFail, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getEndFail()));
			attrList.add(AttributeId.xaTransactionsSuccessEndRollback, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getEndRollback()));
			attrList.add(AttributeId.xaTransactionsSuccessPrepare, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getPrepare()));
			attrList.add(AttributeId.xaTransactionsSuccessCommit, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getCommit()));
			attrList.add(AttributeId.xaTransactionsSuccessRollback, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getRollback()));
			attrList.add(AttributeId.xaTransactionsSuccessForget, Long.valueOf(msgSpoolStats
					.getXaTransactionsSuccessOperations().getForget()));
			// The XA fail total comes straight from the stats block; its per-operation breakdown
			// follows.
			attrList.add(AttributeId.xaTransactionsFail, msgSpoolStats
					.getXaTransactionsFail());
			// Each fail-operation count is taken from the fail-operations element and boxed with
			// Long.valueOf, just as the success counts are.
			attrList.add(AttributeId.xaTransactionsFailRecover, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getRecover()));
			attrList.add(AttributeId.xaTransactionsFailStart, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getStart()));
			attrList.add(AttributeId.xaTransactionsFailSuspend, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getSuspend()));
			attrList.add(AttributeId.xaTransactionsFailResume, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getResume()));
			attrList.add(AttributeId.xaTransactionsFailEnd, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getEnd()));
			attrList.add(AttributeId.xaTransactionsFailEndFail, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getEndFail()));
			attrList.add(AttributeId.xaTransactionsFailEndRollback, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getEndRollback()));
			attrList.add(AttributeId.xaTransactionsFailPrepare, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getPrepare()));
			attrList.add(AttributeId.xaTransactionsFailCommit, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getCommit()));
			attrList.add(AttributeId.xaTransactionsFailRollback, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getRollback()));
			attrList.add(AttributeId.xaTransactionsFailForget, Long.valueOf(msgSpoolStats
					.getXaTransactionsFailOperations().getForget()));
			// XA message counts and the two XA limit-exceeded counters are unguarded.
			attrList.add(AttributeId.xaTransactionsMsgsSpooledToAdb,
					msgSpoolStats.getXaTransactionsMsgsSpooledToAdb());
			attrList
					.add(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk,
							msgSpoolStats
									.getXaTransactionsMsgsRetrievedFromAdbOrDisk());
			attrList.add(AttributeId.xaTransactionsMsgsPublished, msgSpoolStats
					.getXaTransactionsMsgsPublished());
			attrList.add(AttributeId.xaTransactionsMsgsConsumed, msgSpoolStats
					.getXaTransactionsMsgsConsumed());
			attrList.add(AttributeId.xaMaxTransactionsExceeded,
			msgSpoolStats.getXaMaxTransactionsExceeded());
			attrList.add(AttributeId.xaMaxTransactionResourcesExceeded,
			msgSpoolStats.getXaMaxTransactionResourcesExceeded());
			// Request-for-redelivery is the last stats value read.
			attrList.add(AttributeId.adRequestForRedelivery, msgSpoolStats
					.getRequestForRedelivery());
		}

		// The single result pairs the binding and the requested name with the combined list from
		// both requests.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
