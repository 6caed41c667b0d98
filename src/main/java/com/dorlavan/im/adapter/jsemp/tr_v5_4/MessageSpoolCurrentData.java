/*
 * Reads a router's current message-spool state and statistics through two SEMP show requests built
 * for the 5.4 schema, and turns the replies into the attribute list of one managed object. A
 * static metadata table lists every attribute the object exposes. The table is built once when the
 * class loads and all instances share it. getObject validates the requested name, sends the detail
 * request and maps the spool info reply, then sends the stats request and maps its counters. It
 * ends by adding one ManagedObjectDetails to the caller's list. Optional fields and placeholder
 * values become the shared null attribute value, so each mapped attribute is added whether or not
 * the reply carries it.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;
import sempSchemaTrV5_4.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo;
import sempSchemaTrV5_4.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo;
import sempSchemaTrV5_4.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolStats;

/**
 * Version-specific current-data object. It extends the adapter-side CurrentData base, which
 * supplies m_protocolAdapter, validateDefaultDN and newAttributeMetadata. It also implements the
 * common CurrentData interface.
 */
public class MessageSpoolCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {	
	/**
	 * Shared metadata built once during class initialization. Every instance returns this same
	 * object from getMetadata, so a change to it is seen by all instances.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Builds the attribute table with one entry per attribute. The identifier comes first, then
	 * the spool info values, the partition fields, and the stats counters.
	 */
	static private ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// currentDataId is the only entry with a third argument, the string "0". Its second
		// argument also differs from the one shared by every other entry.
		meta.add(newAttributeMetadata(AttributeId.currentDataId,0,"0"));
		meta.add(newAttributeMetadata(AttributeId.adMsgCountUtilPercent,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactedSessionCountUtilPercent,2));
		meta.add(newAttributeMetadata(AttributeId.adDeliveredUnackedMsgsUtilPercent,2));
		meta.add(newAttributeMetadata(AttributeId.adNextMsgId,2));
		meta.add(newAttributeMetadata(AttributeId.adNumDelInProgress,2));
		meta.add(newAttributeMetadata(AttributeId.adRfadCurrUsage,2));
		meta.add(newAttributeMetadata(AttributeId.adDiskCurrUsage,2));
		meta.add(newAttributeMetadata(AttributeId.adCurrPersistUsage,2));
		meta.add(newAttributeMetadata(AttributeId.adRfadMsgsCurrSpooled,2));
		meta.add(newAttributeMetadata(AttributeId.adDiskMsgsCurrSpooled,2));
		meta.add(newAttributeMetadata(AttributeId.adTotMsgsCurrSpooled,2));
		meta.add(newAttributeMetadata(AttributeId.adActivePartitionUsage,2));
		meta.add(newAttributeMetadata(AttributeId.adStandbyPartitionUsage,2));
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
		// The discard counters start here; getObject fills these and all later entries from the
		// second request, the stats reply.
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
		meta.add(newAttributeMetadata(AttributeId.adDscrdOther,2));
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted,2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs,2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs,2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures,2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs,2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgs,2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsPromoted,2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsDemoted,2));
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
		meta.add(newAttributeMetadata(AttributeId.adOpenSessionMaxResourceExceeded,2));
		meta.add(newAttributeMetadata(AttributeId.adOpenSessionOtherFailures,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactions,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsSuccess,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsCommit,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsRollback,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsFail,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsPublished,2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsConsumed,2));
		return meta;
	}

	/**
	 * Returns the static table itself, so callers get the one shared instance.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Only hands the adapter to the base class; getObject later sends both of its requests through
	 * it.
	 */
	public MessageSpoolCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Makes two round trips to the router and produces exactly one ManagedObjectDetails for the
	 * requested instance. retList is touched only in the final step, so an exception from
	 * validation or from either request leaves the caller's list unchanged.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Validation runs before any request is built, so a rejected name causes no router
		// traffic.
		validateDefaultDN(request.getManagedObjectInstance(),nb);

		// The name is read after validation and carried unchanged into the result.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// A single list collects the attributes from both replies before the result is built.
		AttributeList attrList = new AttributeList();


		// First request: show message-spool with detail, whose reply carries the spool info
		// section read below.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// Creates rpc, show, message-spool and detail as a chain of new child elements. The detail
		// element is what sets this request apart from the stats request later.
		document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The reply is cast to the 5.4 reply type; a response document of another type fails here
		// with a ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// Navigates straight down the rpc-reply, rpc, show and message-spool path, so this code
		// expects the reply to contain each of those levels.
		MessageSpoolInfo msgSpoolInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();

		// A field counts as present only if it is set and is not the dash the reply uses as a
		// placeholder; either kind of absence becomes the shared null value. The percentage string
		// is passed through as it is, unlike the partition usage below.
		if (msgSpoolInfo.isSetMessageCountUtilizationPercentage() 
				&& !msgSpoolInfo.getMessageCountUtilizationPercentage().equals("-")) {
			attrList.add(AttributeId.adMsgCountUtilPercent,msgSpoolInfo.getMessageCountUtilizationPercentage());
		} else {
			attrList.add(AttributeId.adMsgCountUtilPercent,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolInfo.isSetTransactedSessionCountUtilizationPercentage()
				&& !msgSpoolInfo.getTransactedSessionCountUtilizationPercentage().equals("-")) {
			attrList.add(AttributeId.adTransactedSessionCountUtilPercent,msgSpoolInfo.getTransactedSessionCountUtilizationPercentage());
		} else {
			attrList.add(AttributeId.adTransactedSessionCountUtilPercent,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage()
				&& !msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage().equals("-")) {
			attrList.add(AttributeId.adDeliveredUnackedMsgsUtilPercent,msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
		} else {
			attrList.add(AttributeId.adDeliveredUnackedMsgsUtilPercent,NullAttributeValue.onlyInstance);
		}
		// Active partition usage is cut at the percent sign. For "42 %", the sign is at index 3,
		// substring(0,3) gives "42 ", and trim leaves "42". A value without a percent sign is kept
		// unchanged.
		if (msgSpoolInfo.isSetActiveDiskPartitionUsage()
				&& !msgSpoolInfo.getActiveDiskPartitionUsage().equals("-")) {
			String usage = msgSpoolInfo.getActiveDiskPartitionUsage();
			int index = usage.indexOf("%");
			if ( index >= 0 ) {
				usage = usage.substring(0,index).trim();
			}
			attrList.add(AttributeId.adActivePartitionUsage,usage);
		} else {
			attrList.add(AttributeId.adActivePartitionUsage,NullAttributeValue.onlyInstance);
		}
		// Standby partition usage gets the same dash check and percent stripping as the active
		// partition.
		if (msgSpoolInfo.isSetStandbyDiskPartitionUsage()
				&& !msgSpoolInfo.getStandbyDiskPartitionUsage().equals("-")) {
			String usage = msgSpoolInfo.getStandbyDiskPartitionUsage();
			int index = usage.indexOf("%");
			if ( index >= 0 ) {
				usage = usage.substring(0,index).trim();
			}
			attrList.add(AttributeId.adStandbyPartitionUsage,usage);
		} else {
			attrList.add(AttributeId.adStandbyPartitionUsage,NullAttributeValue.onlyInstance);
		}
		// These spool info fields are read without an isSet check, so the reply is expected to
		// carry them on every call.
		attrList.add(AttributeId.adNextMsgId,msgSpoolInfo.getNextMessageId());
		// The delete-in-progress count is boxed as a Long and the three usage values as Doubles,
		// so those attributes carry numeric wrapper objects.
		attrList.add(AttributeId.adNumDelInProgress,new Long(msgSpoolInfo.getNumDeleteInProgress()));
		attrList.add(AttributeId.adRfadCurrUsage,Double.valueOf(msgSpoolInfo.getCurrentRfadUsage()));
		attrList.add(AttributeId.adDiskCurrUsage,Double.valueOf(msgSpoolInfo.getCurrentDiskUsage()));
		attrList.add(AttributeId.adCurrPersistUsage,Double.valueOf(msgSpoolInfo.getCurrentPersistUsage()));
		attrList.add(AttributeId.adRfadMsgsCurrSpooled,msgSpoolInfo.getRfadMessagesCurrentlySpooled());
		attrList.add(AttributeId.adDiskMsgsCurrSpooled,msgSpoolInfo.getDiskMessagesCurrentlySpooled());
		attrList.add(AttributeId.adTotMsgsCurrSpooled,msgSpoolInfo.getTotalMessagesCurrentlySpooled());
		// Each partition attribute first gets the null value. That way it is present even when the
		// reply has no disk infos, fewer than two entries, or an entry missing that field. The
		// blocks below add the reported value under the same id when it exists.
		attrList.add(AttributeId.adPartition1Name,NullAttributeValue.onlyInstance);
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
		
		// Only the first two disk info entries are mapped, to partition 1 and partition 2. With
		// one entry, partition 2 keeps its null values; entries past the second are never read.
		if (msgSpoolInfo.isSetDiskInfos()) {
			int num = msgSpoolInfo.getDiskInfos().sizeOfDiskInfoArray();
			if (num > 0) {
				// Each field of the entry is guarded on its own, so a partial entry still fills
				// the fields it has and leaves the rest at null.
				DiskInfo diskInfo = msgSpoolInfo.getDiskInfos().getDiskInfoArray(0);
				if (diskInfo.isSetPartition()) {
					attrList.add(AttributeId.adPartition1Name,diskInfo.getPartition());					
				}
				if (diskInfo.isSetBlocks()) {
					// Block, used and available figures are boxed as Long before being added.
					attrList.add(AttributeId.adPartition1Blocks,new Long(diskInfo.getBlocks()));
				}
				if (diskInfo.isSetUsed()) {
					attrList.add(AttributeId.adPartition1Used,new Long(diskInfo.getUsed()));
				}
				if (diskInfo.isSetAvailable()) {
					attrList.add(AttributeId.adPartition1Available,new Long(diskInfo.getAvailable()));
				}
				// Same percent-sign stripping as the disk partition usage above, so "17%" becomes
				// "17".
				if (diskInfo.isSetUse()) {
					String usage = diskInfo.getUse();
					int index = usage.indexOf("%");
					if ( index >= 0 ) {
						usage = usage.substring(0,index).trim();
					}
					attrList.add(AttributeId.adPartition1Use,usage);
				}
				if (diskInfo.isSetMountedOn()) {
					attrList.add(AttributeId.adPartition1MountedOn,diskInfo.getMountedOn());
				}
			} 
			// Checked separately rather than nested, so entry 1 is read only when at least two
			// entries exist.
			if (num > 1) {
				DiskInfo diskInfo = msgSpoolInfo.getDiskInfos().getDiskInfoArray(1);
				if (diskInfo.isSetPartition()) {
					attrList.add(AttributeId.adPartition2Name,diskInfo.getPartition());					
				}
				if (diskInfo.isSetBlocks()) {
					attrList.add(AttributeId.adPartition2Blocks,new Long(diskInfo.getBlocks()));
				}
				if (diskInfo.isSetUsed()) {
					attrList.add(AttributeId.adPartition2Used,new Long(diskInfo.getUsed()));
				}
				if (diskInfo.isSetAvailable()) {
					attrList.add(AttributeId.adPartition2Available,new Long(diskInfo.getAvailable()));
				}
				if (diskInfo.isSetUse()) {
					String usage = diskInfo.getUse();
					int index = usage.indexOf("%");
					if ( index >= 0 ) {
						usage = usage.substring(0,index).trim();
					}
					attrList.add(AttributeId.adPartition2Use,usage);
				}
				if (diskInfo.isSetMountedOn()) {
					attrList.add(AttributeId.adPartition2MountedOn,diskInfo.getMountedOn());
				}
			}
		}
		
		// Second request: a fresh document asking for message-spool stats without detail. The
		// variables are reused because the info reply is no longer needed once its values are in
		// attrList.
		document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewMessageSpool();
		document.getRpc().getShow().getMessageSpool().addNewStats();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument)response.getDocument();
		MessageSpoolStats msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolStats();
		// Counters read without an isSet check are expected in every stats reply. Optional ones
		// are guarded and fall back to the null value.
		attrList.add(AttributeId.adDscrdSpoolNotReady,msgSpoolStats.getDiscardSpoolingNotReady());
		attrList.add(AttributeId.adDscrdOoO,msgSpoolStats.getDiscardOoo());
		// Duplicate discards are optional in the reply, so their absence yields the null value
		// rather than a missing attribute.
		if (msgSpoolStats.isSetDiscardDuplicate()) {
			attrList.add(AttributeId.adDscrdDuplicate,msgSpoolStats.getDiscardDuplicate());
		} else {
			attrList.add(AttributeId.adDscrdDuplicate,NullAttributeValue.onlyInstance);
		}
		attrList.add(AttributeId.adDscrdNoDest,msgSpoolStats.getDiscardNodest());
		attrList.add(AttributeId.adDscrdSpoolOverQuota,msgSpoolStats.getDiscardSpoolOverQuota());
		// The subscriber over-quota attribute is filled from the queue-endpoint over-quota field
		// of the reply.
		attrList.add(AttributeId.adDscrdSubscriberOverQuota,msgSpoolStats.getDiscardQendptOverQuota());
		attrList.add(AttributeId.adDscrdMaxMsgUsageExceeded,msgSpoolStats.getDiscardMaxMsgUsageExceeded());
		if (msgSpoolStats.isSetDiscardMaxMsgSizeExceeded()) {
			attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded,msgSpoolStats.getDiscardMaxMsgSizeExceeded());
		} else {
			attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded,NullAttributeValue.onlyInstance);
		}
		attrList.add(AttributeId.adDscrdRemSpoolNotSupported,msgSpoolStats.getDiscardRemoteRouterSpoolingNotSupported());
		attrList.add(AttributeId.adDscrdSpoolToAdbFail,msgSpoolStats.getDiscardSpoolToAdbFail());
		attrList.add(AttributeId.adDscrdSpoolToDiskFail,msgSpoolStats.getDiscardSpoolToDiskFail());
		attrList.add(AttributeId.adDscrdErrMsgs,msgSpoolStats.getDiscardErroredMessage());
		attrList.add(AttributeId.adDscrdQueueNotFound,msgSpoolStats.getDiscardQueueNotFound());
		// Each optional discard counter from here through the not-compatible-with-forwarding-mode
		// case adds the null value when the reply leaves it out.
		if (msgSpoolStats.isSetSpoolShutdownDiscard()) {
			attrList.add(AttributeId.adDscrdSpoolShutdown,msgSpoolStats.getSpoolShutdownDiscard());
		} else {
			attrList.add(AttributeId.adDscrdSpoolShutdown,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) {
			attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed,msgSpoolStats.getUserProfileDenyGuaranteed());
		} else {
			attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetDiscardPublisherNotFound()) {
			attrList.add(AttributeId.adDscrdPublisherNotFound,msgSpoolStats.getDiscardPublisherNotFound());
		} else {
			attrList.add(AttributeId.adDscrdPublisherNotFound,NullAttributeValue.onlyInstance);
		}
				
		if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) {
			attrList.add(AttributeId.adDscrdNoLocalDelivery,msgSpoolStats.getNoLocalDeliveryDiscard());
		} else {
			attrList.add(AttributeId.adDscrdNoLocalDelivery,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetSmfTtlExceeded()) {
			attrList.add(AttributeId.adDscrdSmfTtlExceeded,msgSpoolStats.getSmfTtlExceeded());
		} else {
			attrList.add(AttributeId.adDscrdSmfTtlExceeded,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetPublishAclDenied()) {
			attrList.add(AttributeId.adDscrdPublishAclDenied,msgSpoolStats.getPublishAclDenied());
		} else {
			attrList.add(AttributeId.adDscrdPublishAclDenied,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetDestinationGroupError()) {
			attrList.add(AttributeId.adDscrdDestGrpError,msgSpoolStats.getDestinationGroupError());
		} else {
			attrList.add(AttributeId.adDscrdDestGrpError,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolStats.isSetNotCompatibleWithForwardingMode()) {
			attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode,msgSpoolStats.getNotCompatibleWithForwardingMode());
		} else {
			attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode,NullAttributeValue.onlyInstance);
		}
		// Other-discard and total-deleted counts are unconditional; the TTL expiry and TTL
		// exceeded counters that follow are optional.
		attrList.add(AttributeId.adDscrdOther,msgSpoolStats.getDiscardOther());
		attrList.add(AttributeId.adTotalMsgsDeleted,msgSpoolStats.getTotalDeletedMessages());
		if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()) {
			attrList.add(AttributeId.adTtlExpiredDiscardMsgs,msgSpoolStats.getTotalTtlExpiredDiscardMessages());
		} else {
			attrList.add(AttributeId.adTtlExpiredDiscardMsgs,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()) {
			attrList.add(AttributeId.adTtlExpiredDMQMsgs,msgSpoolStats.getTotalTtlExpiredToDmqMessages());
		} else {
			attrList.add(AttributeId.adTtlExpiredDMQMsgs,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()) {
			attrList.add(AttributeId.adTtlExpiredDMQFailures,msgSpoolStats.getTotalTtlExpiredToDmqFailures());
		} else {
			attrList.add(AttributeId.adTtlExpiredDMQFailures,NullAttributeValue.onlyInstance);
		}
	
		if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages()) {
			attrList.add(AttributeId.adTtlExceededDiscardMsgs,msgSpoolStats.getTotalTtlExceededDiscardMessages());
		} else {
			attrList.add(AttributeId.adTtlExceededDiscardMsgs,NullAttributeValue.onlyInstance);
		}
		
		
		
		// Total ingress is unconditional, while the promoted, demoted and replication counts are
		// optional.
		attrList.add(AttributeId.adInMsgs,msgSpoolStats.getIngressMessages());
		if (msgSpoolStats.isSetIngressMessagesPromoted()) {
			attrList.add(AttributeId.adInMsgsPromoted,msgSpoolStats.getIngressMessagesPromoted());
		} else {
			attrList.add(AttributeId.adInMsgsPromoted,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetIngressMessagesDemoted()) {
			attrList.add(AttributeId.adInMsgsDemoted,msgSpoolStats.getIngressMessagesDemoted());
		} else {
			attrList.add(AttributeId.adInMsgsDemoted,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolStats.isSetIngressMessagesAsyncReplicated()) {
			attrList.add(AttributeId.adInMsgsAsyncReplicated,msgSpoolStats.getIngressMessagesAsyncReplicated());
		} else {
			attrList.add(AttributeId.adInMsgsAsyncReplicated,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetIngressMessagesSyncReplicated()) {
			attrList.add(AttributeId.adInMsgsSyncReplicated,msgSpoolStats.getIngressMessagesSyncReplicated());
		} else {
			attrList.add(AttributeId.adInMsgsSyncReplicated,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetIngressMessagesFromReplicationMate()) {
			attrList.add(AttributeId.adInMsgsFromReplicationMate,msgSpoolStats.getIngressMessagesFromReplicationMate());
		} else {
			attrList.add(AttributeId.adInMsgsFromReplicationMate,NullAttributeValue.onlyInstance);
		}
		
		// The sequencing-related counters are all optional and each maps to the null value when
		// missing.
		if (msgSpoolStats.isSetSequencedTopicMatches()) {
			attrList.add(AttributeId.adSequencedTopicsMatches,msgSpoolStats.getSequencedTopicMatches());
		} else {
			attrList.add(AttributeId.adSequencedTopicsMatches,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetSeqNumAlreadyAssigned()) {
			attrList.add(AttributeId.adSeqNumberAlreadyAssigned,msgSpoolStats.getSeqNumAlreadyAssigned());
		} else {
			attrList.add(AttributeId.adSeqNumberAlreadyAssigned,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetSeqNumRollover()) {
			attrList.add(AttributeId.adSeqNumberRollover,msgSpoolStats.getSeqNumRollover());
		} else {
			attrList.add(AttributeId.adSeqNumberRollover,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetSeqNumMessagesDiscarded()) {
			attrList.add(AttributeId.adSeqNumberedMsgsDiscarded,msgSpoolStats.getSeqNumMessagesDiscarded());
		} else {
			attrList.add(AttributeId.adSeqNumberedMsgsDiscarded,NullAttributeValue.onlyInstance);
		}
		
		if (msgSpoolStats.isSetTransactedMessagesNotSequenced()) {
			attrList.add(AttributeId.adTransactedMsgsNotSequenced,msgSpoolStats.getTransactedMessagesNotSequenced());
		} else {
			attrList.add(AttributeId.adTransactedMsgsNotSequenced,NullAttributeValue.onlyInstance);
		}
		
		// Total discarded, plus spool and retrieve counts for the two storage targets, all read
		// unconditionally.
		attrList.add(AttributeId.adTotalMsgsDiscarded,msgSpoolStats.getTotalDiscardedMessages());
		attrList.add(AttributeId.adSpooledToAdb,msgSpoolStats.getSpooledToAdb());
		attrList.add(AttributeId.adSpooledToDisk,msgSpoolStats.getSpooledToDisk());
		attrList.add(AttributeId.adRetrvFromAdb,msgSpoolStats.getRetrieveFromAdb());
		attrList.add(AttributeId.adRetrvFromDisk,msgSpoolStats.getRetrieveFromDisk());
		
		// The examined count is derived as matched plus mismatched, with -1 marking that neither
		// has been seen yet. For example, matched 10 and mismatched 5 give 15; only mismatched 5
		// gives 5; neither gives the null value.
		long ingressSelectorExamined = -1; // -1 means undefined
		if (msgSpoolStats.isSetTotalIngressSelectorMatchMessages()) {
			attrList.add(AttributeId.adIngressSelectorMatched,msgSpoolStats.getTotalIngressSelectorMatchMessages());
			// When present, the matched count becomes the start of the examined total.
			ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMatchMessages().longValue();
		} else {
			attrList.add(AttributeId.adIngressSelectorMatched,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolStats.isSetTotalIngressSelectorMismatchMessages()) {
			attrList.add(AttributeId.adIngressSelectorMismatched,msgSpoolStats.getTotalIngressSelectorMismatchMessages());
			// When matched was absent, the mismatched count starts the total instead of being
			// added to the -1 marker, which would leave it one short.
			if (ingressSelectorExamined == -1) {
				ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
			} else {
				// Both present: with 10 matched and 5 mismatched the total here becomes 15.
				ingressSelectorExamined += msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
			}
		} else {
			attrList.add(AttributeId.adIngressSelectorMismatched,NullAttributeValue.onlyInstance);
		}
		// Only a defined sum is added as a number, wrapped in a BigInteger built from the long
		// total; otherwise the attribute gets the null value.
		if ( ingressSelectorExamined != -1 ) {
			attrList.add(AttributeId.adIngressSelectorExamined,BigInteger.valueOf(ingressSelectorExamined));
		} else {
			attrList.add(AttributeId.adIngressSelectorExamined,NullAttributeValue.onlyInstance);			
		}
		
		// Same derivation on the egress side: examined is matched plus mismatched, or the null
		// value when both are absent.
		long egressSelectorExamined = -1;  // -1 means undefined
		if (msgSpoolStats.isSetTotalEgressSelectorMatchMessages()) {
			attrList.add(AttributeId.adEgressSelectorMatched,msgSpoolStats.getTotalEgressSelectorMatchMessages());
			// The matched egress count starts the total, as on the ingress side.
			egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMatchMessages().longValue();
		} else {
			attrList.add(AttributeId.adEgressSelectorMatched,NullAttributeValue.onlyInstance);
		}
		if (msgSpoolStats.isSetTotalEgressSelectorMismatchMessages()) {
			attrList.add(AttributeId.adEgressSelectorMismatched,msgSpoolStats.getTotalEgressSelectorMismatchMessages());
			if (egressSelectorExamined == -1) {
				egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
			} else {
				// Both egress counts present, so the mismatched count is added to the matched one.
				egressSelectorExamined += msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
			}
		} else {
			attrList.add(AttributeId.adEgressSelectorMismatched,NullAttributeValue.onlyInstance);
		}
		
		if ( egressSelectorExamined != -1 ) {
			attrList.add(AttributeId.adEgressSelectorExamined,BigInteger.valueOf(egressSelectorExamined));
		} else {
			attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);			
		}
	
		// Egress and redelivered counts are unconditional; total discarded egress is optional.
		attrList.add(AttributeId.adEgMsgs,msgSpoolStats.getEgressMessages());
	
		attrList.add(AttributeId.adEgMsgsRedelivered,msgSpoolStats.getEgressMessagesRedelivered());
		
		if ( msgSpoolStats.isSetTotalDiscardedEgressMessages() ) {
			attrList.add(AttributeId.adTotalEgressMsgsDiscarded,msgSpoolStats.getTotalDiscardedEgressMessages());
		} else {
			attrList.add(AttributeId.adTotalEgressMsgsDiscarded, NullAttributeValue.onlyInstance);			
		}
		// Confirmed-delivery counters split by delivery path, all read unconditionally.
		attrList.add(AttributeId.adConfirmedDelivered,msgSpoolStats.getConfirmedDelivered());
		attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward,msgSpoolStats.getConfirmedDeliveredStoreAndForward());
		attrList.add(AttributeId.adConfirmedDeliveredCutThrough,msgSpoolStats.getConfirmedDeliveredCutThrough());
		attrList.add(AttributeId.adConfirmedDeliveredFromReplMate,msgSpoolStats.getConfirmedDeliveredFromReplicationMate());
		
		// Session-open attempts followed by their success and failure breakdown.
		attrList.add(AttributeId.adOpenSession,msgSpoolStats.getOpenSession());
		attrList.add(AttributeId.adOpenSessionSuccess,msgSpoolStats.getOpenSessionSuccess());
		attrList.add(AttributeId.adOpenSessionMaxExceeded,msgSpoolStats.getOpenSessionMaxSessionsExceeded());
		attrList.add(AttributeId.adOpenSessionMaxResourceExceeded,msgSpoolStats.getOpenSessionMaxSessionResourcesExceeded());
		attrList.add(AttributeId.adOpenSessionOtherFailures,msgSpoolStats.getOpenSessionOtherFailures());
		
		// Transaction counters, the last group mapped; each is read without an isSet check.
		attrList.add(AttributeId.adTransactions,msgSpoolStats.getTransactions());
		attrList.add(AttributeId.adTransactionsSuccess,msgSpoolStats.getTransactionsSuccess());
		attrList.add(AttributeId.adTransactionsCommit,msgSpoolStats.getTransactionsCommit());
		attrList.add(AttributeId.adTransactionsRollback,msgSpoolStats.getTransactionsRollback());
		attrList.add(AttributeId.adTransactionsFail,msgSpoolStats.getTransactionsFail());
		attrList.add(AttributeId.adTransactionsMsgsPublished,msgSpoolStats.getTransactionsMsgsPublished());
		attrList.add(AttributeId.adTransactionsMsgsConsumed,msgSpoolStats.getTransactionsMsgsConsumed());
		
		// Appends one entry to the caller's list, pairing the binding and the validated name with
		// the attributes gathered from both replies.
		retList.add(new ManagedObjectDetails(nb,dn,attrList));
	}
}
