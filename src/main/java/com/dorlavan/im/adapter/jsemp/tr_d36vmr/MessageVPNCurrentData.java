/*
 * Builds the current-statistics managed object for one message VPN by sending SEMP get requests to
 * the router and copying the reply fields into one attribute list. A static metadata table
 * declares every attribute id this object can carry, and getMetadata hands that same table to
 * callers. getObject reads the VPN name from the parent DN, then sends up to four requests in a
 * fixed order: VPN stats with detail, message-spool details for the VPN, message-spool stats, and
 * VPN service stats. Before each reply is read, the attributes it would fill are added as
 * NullAttributeValue placeholders, so an omitted counter that has a placeholder still shows up as
 * null. The finished list is wrapped with the name binding and DN and appended to the caller's
 * result list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import java.math.BigInteger;
import java.util.List;

import sempSchemaTrD36vmr.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.SolStatsType;

/**
 * MessageVPN Current Data.
 * This is a singleton managed object.
 */
public class MessageVPNCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	// Static create Metadata
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Runs once, when the class is initialised, to build the shared Meta table. Every attribute
	 * that getObject may put into its list should have an entry here. Attributes are grouped in
	 * the same order getObject fills them: client traffic, discards, compression, SSL, spool
	 * limits and usage, spool discards and ingress, selectors and delivery, local transactions, XA
	 * transactions, and connection service counters. Adding a new attribute to getObject without a
	 * matching entry here leaves it out of the metadata that describes this object.
	 */
	static private ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();		
		// The id attribute is the only entry built with the three-argument form, passing 0 and the
		// string "0" where every other entry passes just 2; the values are kept exactly as written
		// and are not interpreted here.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// All statistic entries from here on use the same two-argument form with 2, so a new
		// counter can copy any of these lines and change only the AttributeId.
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.loginMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.loginMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.updateMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.updateMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.kaMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.kaMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.assuredCtrlSent, 2));
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.addSubscrptnMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAddsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAddsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrAddsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.alreadyExistMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.notEnoughSpaceMgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.maxExceedMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.parseErrOnAddMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribeACL, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedSubscribePermission, 2));
		meta.add(newAttributeMetadata(AttributeId.subscribeClientNotFound, 2));
		meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.removeSubscrptnMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.clientRemovesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientRemovesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.subscrptnMgrRemovesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.notFoundMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.parseErrOnRemoveMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribeACL, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedUnsubscribePermission, 2));
		meta.add(newAttributeMetadata(AttributeId.unsubscribeClientNotFound, 2));
		meta.add(newAttributeMetadata(AttributeId.clientDataMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientDataMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.persistentMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.persistentMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.directMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.directMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.largeMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.dtoMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientDataBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.clientDataBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.persistentBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.persistentBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.directBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.directBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedDuplicateClients, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedClientConnectACL, 2));
		meta.add(newAttributeMetadata(AttributeId.inCompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egCompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inCompressRatio, 2));
		meta.add(newAttributeMetadata(AttributeId.egCompressRatio, 2));
		meta.add(newAttributeMetadata(AttributeId.inCurCompressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.egCurCompressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.inCurUncompressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.egCurUncompressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.inAvgCompressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.egAvgCompressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.inAvgUncompressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.egAvgUncompressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.inSslBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egSslBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inCurSslRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.egCurSslRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.inAvgSslRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.egAvgSslRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTopicParseErr, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdParseErr, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdMsgTooBig, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.deniedPublishTopicACL, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpool, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpoolCongestn, 2));
		// The two congestion discard counters above this point are the ingress ones that getObject
		// always writes, either with a value or with an explicit null in an else branch, rather
		// than as an early placeholder.
		meta.add(newAttributeMetadata(AttributeId.inDscrdMessagePromotionCongestion, 2));		
		// Egress discard counters start here; egDscrdPayloadCouldNotBeFormatted is the one egress
		// entry that getObject fills with an explicit null in an else branch instead of an early
		// placeholder.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2));	
		meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2));	

		// Spool limit and usage attributes, filled from the second request, which asks for
		// message-spool details without stats for this VPN.
		meta.add(newAttributeMetadata(AttributeId.adMaxEndpoints, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrentEndpoints, 2));
		meta.add(newAttributeMetadata(AttributeId.adNumQueues, 2));
		meta.add(newAttributeMetadata(AttributeId.adNumTopicEndpoints, 2));		
		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));		
		meta.add(newAttributeMetadata(AttributeId.adMaxTransactedSessions, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrTransactedSessions, 2));
		meta.add(newAttributeMetadata(AttributeId.maxTransactions, 2));
		meta.add(newAttributeMetadata(AttributeId.currTransactions, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrNumTransactedMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrTransactedMsgsDiskUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrSequencedTopics, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxEgressFlows, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrentEgressFlows, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxIngressFlows, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrentIngressFlows, 2));

		// Local and XA split of transacted sessions and transactions, also filled from the
		// message-spool detail reply when those fields are present.
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsLocalUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactedSessionsXaUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionsLocalUsed, 2));
		meta.add(newAttributeMetadata(AttributeId.transactionsXaUsed, 2));

		// Spool discard, ingress, replication, sequencing, TTL, redelivery, selector and
		// confirmed-delivery counters, all filled from the third request, the message-spool stats
		// reply.
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolNotReady, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdOoO, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDuplicate, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoDest, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolOverQuota, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSubscriberOverQuota, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgUsageExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdRemSpoolNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToAdbFail, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolToDiskFail, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolFileLimitExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdErrMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdQueueNotFound, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdPublisherNotFound, 2));		
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSmfTtlExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdPublishAclDenied, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNotCompatibleWithForwardingMode, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 2));		
		meta.add(newAttributeMetadata(AttributeId.adDscrdReplicationIsStandby, 2));		
		meta.add(newAttributeMetadata(AttributeId.adDscrdSyncReplicationIneligible, 2));		
		meta.add(newAttributeMetadata(AttributeId.adDscrdOther, 2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsPromoted, 2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsDemoted, 2));		
		meta.add(newAttributeMetadata(AttributeId.adInMsgsPromotedReplicated, 2));				
		meta.add(newAttributeMetadata(AttributeId.adInMsgsAsyncReplicated, 2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsSyncReplicated, 2));
		meta.add(newAttributeMetadata(AttributeId.adInMsgsFromReplicationMate, 2));		
		meta.add(newAttributeMetadata(AttributeId.adSequencedTopicsMatches, 2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberAlreadyAssigned, 2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberRollover, 2));
		meta.add(newAttributeMetadata(AttributeId.adSeqNumberedMsgsDiscarded, 2));		
		meta.add(newAttributeMetadata(AttributeId.adTransactedMsgsNotSequenced, 2));				
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDiscarded, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures, 2));
		meta.add(newAttributeMetadata(AttributeId.adSpooledToAdb, 2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorMismatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched, 2));
		meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotalEgressMsgsDiscarded, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));		
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));		
		meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredFromReplMate, 2));		

		// Open-session and local transaction counters; getObject adds these only when the spool
		// stats element is present, with no null placeholder beforehand.
		meta.add(newAttributeMetadata(AttributeId.adOpenSession, 2));
		meta.add(newAttributeMetadata(AttributeId.adOpenSessionSuccess, 2));
		meta.add(newAttributeMetadata(AttributeId.adOpenSessionMaxExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adOpenSessionOtherFailures, 2));

		meta.add(newAttributeMetadata(AttributeId.adTransactions, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsSuccess, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsFail, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsSpooledToAdb, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsRetrievedFromAdbOrDisk, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsPublished, 2));
		meta.add(newAttributeMetadata(AttributeId.adTransactionsMsgsConsumed, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxTransactionsExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxTransactionResourcesExceeded, 2));

		// XA session and transaction counters, including one success and one failure counter per
		// XA operation, read from two nested operation blocks of the spool stats reply.
		meta.add(newAttributeMetadata(AttributeId.xaOpenSession, 2));
		meta.add(newAttributeMetadata(AttributeId.xaOpenSessionSuccess, 2));
		meta.add(newAttributeMetadata(AttributeId.xaOpenSessionMaxSessionsExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.xaOpenSessionOtherFailures, 2));

		meta.add(newAttributeMetadata(AttributeId.xaTransactions, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccess, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessRecover, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessStart, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessSuspend, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessResume, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEnd, 2));		
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEndFail, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessEndRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessPrepare, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsSuccessForget, 2));

		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFail, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailRecover, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailStart, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailSuspend, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailResume, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEnd, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEndFail, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailEndRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailPrepare, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailCommit, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailRollback, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsFailForget, 2));

		meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsSpooledToAdb, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsPublished, 2));
		meta.add(newAttributeMetadata(AttributeId.xaTransactionsMsgsConsumed, 2));
		meta.add(newAttributeMetadata(AttributeId.xaMaxTransactionsExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.xaMaxTransactionResourcesExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adRequestForRedelivery, 2));

		// Connection accept and reject counters, filled from the service stats of the fourth
		// request.
		meta.add(newAttributeMetadata(AttributeId.connectionAccepted, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionRejected, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionRejectedPlainTextShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionRejectedSslShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionRejectedWebTransportPlainTextShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionRejectedWebTransportSslShutdown, 2));

		// The returned table is stored once in the public static Meta field and shared by every
		// instance.
		return meta;
	}
	
	/**
	 * Returns the shared static table, so every instance reports identical metadata regardless of
	 * which VPN it reads.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	// Constructor
	public MessageVPNCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		// The adapter passed here is kept by the parent class and reached through
		// m_protocolAdapter for every SEMP request that getObject sends.
		super(protocolAdapter);
	}
	
	/**
	 * Fills one ManagedObjectDetails for the VPN named by the request's DN and appends it to
	 * retList. Throws NoSuchObjectInstanceException when either message-vpn reply has no VPN
	 * entry. A ProcessingFailureException from either spool request is swallowed only when its
	 * message contains one of two fixed phrases; any other such failure, and any other exception,
	 * propagates. The nb argument is the binding for this object and goes into the returned
	 * details unchanged.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// The single shared manager instance is used only to look up the name binding of the
		// parent DN.
		IMManager imMgr = IMManager.onlyInstance;

		// Runs before the DN is read or any request is sent, so a call that fails this check never
		// reaches the router.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		DistinguishedName dn = request.getManagedObjectInstance();
		// The VPN name is not part of this object's own DN; it sits on the parent. The parent's
		// binding turns the parent DN back into attributes, and the name attribute's value is cast
		// to String. If the parent has no name attribute, the get returns nothing usable and the
		// call fails before any request is sent.
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = imMgr.getNameBinding(parentDN);
		String vpnName = (String) parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();				
		
		// attrList gathers results from all four replies. document, response and replyDocument are
		// reused for each request, so each step must build and send its own document before
		// reading the reply.
		AttributeList attrList = new AttributeList();		
		RpcDocument document = null;
		SEMPProtocolResponse response = null;
		RpcReplyDocument replyDocument = null;
		// num holds the count of VPN entries in the message-spool detail reply and is used only to
		// decide whether that reply is read.
		int num = 0;

		// Default Stats
		attrList.add(AttributeId.clientCtrlMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientCtrlMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientCtrlBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientCtrlBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.loginMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.loginMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.updateMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.updateMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.kaMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.kaMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.assuredCtrlRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.assuredCtrlSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.addSubscrptnMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.addSubscrptnMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientAddsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientAddsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscrptnMgrAddsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscrptnMgrAddsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.alreadyExistMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.notEnoughSpaceMgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.maxExceedMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.parseErrOnAddMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedSubscribeACL, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedSubscribePermission, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscribeClientNotFound, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.removeSubscrptnMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.removeSubscrptnMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientRemovesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientRemovesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscrptnMgrRemovesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.subscrptnMgrRemovesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.notFoundMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.parseErrOnRemoveMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedUnsubscribeACL, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedUnsubscribePermission, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.unsubscribeClientNotFound, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientDataMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientDataMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.persistentMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.persistentMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.nonPersistentMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.nonPersistentMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.directMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.directMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.largeMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.dtoMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientDataBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientDataBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.persistentBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.persistentBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.nonPersistentBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.nonPersistentBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.directBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.directBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalClientMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalClientMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalClientBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalClientBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedDuplicateClients, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedClientConnectACL, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egCompressedBytes, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inUncompressedBytes, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egUncompressedBytes, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inCompressRatio, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egCompressRatio, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inCurCompressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egCurCompressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inCurUncompressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egCurUncompressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inAvgCompressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egAvgCompressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inAvgUncompressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egAvgUncompressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inSslBytes, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egSslBytes, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inCurSslRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egCurSslRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inAvgSslRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egAvgSslRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inDscrdTotal, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inDscrdTopicParseErr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inDscrdParseErr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inDscrdMsgTooBig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.deniedPublishTopicACL, NullAttributeValue.onlyInstance);
		// Placeholders stop at egDscrdMsgsElided; the ingress congestion discards and the
		// payload-formatting discard are instead set in both branches of their checks further
		// down, and only when the stats element is present.
		attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egDscrdTotal, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egDscrdCongestn, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egDscrdMsgSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egDscrdMsgsElided, NullAttributeValue.onlyInstance);	
		
		// First request: show message-vpn for this VPN name, with both the stats and detail child
		// elements added so the reply carries the VPN's stats block.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewStats();
		document.getRpc().getShow().getMessageVpn().addNewDetail();

		// The request is sent through the adapter kept by the parent class; the reply document is
		// then cast to the RPC reply type that the later getters walk.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);	
		replyDocument = (RpcReplyDocument) response.getDocument();
		
		// No VPN entry in the reply means the router does not know this VPN, so the call fails
		// with NoSuchObjectInstanceException and nothing is added to retList.
		if (0 == replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray()) {
			throw new NoSuchObjectInstanceException("MessageVPNCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);				
		}
		
		// Only the first VPN entry is read. If it has no stats element, every client-traffic
		// attribute keeps the placeholder added above, and the ingress congestion and
		// payload-formatting discards are not added at all.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).isSetStats()) {
			SolStatsType stats = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getStats();
			// These counters are read without an isSet check, so the reply is expected to carry
			// them; each is wrapped with Long.valueOf before it goes into the list.
			attrList.add(AttributeId.clientCtrlMsgsRecvd, Long.valueOf(stats.getClientControlMessagesReceived()));
			attrList.add(AttributeId.clientCtrlMsgsSent, Long.valueOf(stats.getClientControlMessagesSent()));		
			attrList.add(AttributeId.clientCtrlBytesRecvd, Long.valueOf(stats.getClientControlBytesReceived()));
			attrList.add(AttributeId.clientCtrlBytesSent, Long.valueOf(stats.getClientControlBytesSent()));
			attrList.add(AttributeId.loginMsgsRecvd, Long.valueOf(stats.getLoginMsgsReceived()));
			attrList.add(AttributeId.loginMsgsSent, Long.valueOf(stats.getLoginMsgsSent()));
			attrList.add(AttributeId.updateMsgsRecvd, Long.valueOf(stats.getUpdateMsgsReceived()));
			attrList.add(AttributeId.updateMsgsSent, Long.valueOf(stats.getUpdateMsgsSent()));
			attrList.add(AttributeId.kaMsgsRecvd, Long.valueOf(stats.getKeepaliveMsgsReceived()));
			attrList.add(AttributeId.kaMsgsSent, Long.valueOf(stats.getKeepaliveMsgsSent()));
			
			// Fields guarded by isSet may be absent from the reply; when absent, the null
			// placeholder added earlier is left as it is.
			if (stats.isSetAssuredCtrlMsgsReceived()) {
				attrList.add(AttributeId.assuredCtrlRecvd, Long.valueOf(stats.getAssuredCtrlMsgsReceived()));
			}
			if (stats.isSetAssuredCtrlMsgsSent()) {
				attrList.add(AttributeId.assuredCtrlSent, Long.valueOf(stats.getAssuredCtrlMsgsSent()));
			}			

			// clientAddsRecvd and clientAddsSent hold only the plain add-subscription counters,
			// while the addSubscrptnMsgs attributes below hold the total that also includes
			// subscription-manager adds.
			attrList.add(AttributeId.clientAddsRecvd, Long.valueOf(stats.getAddSubscriptionMsgsReceived()));
			attrList.add(AttributeId.clientAddsSent, Long.valueOf(stats.getAddSubscriptionMsgsSent()));

			// Each total starts from the client counter and grows by the manager counter only when
			// the reply carries it. Example: 100 client adds received and 20 manager adds received
			// give addSubscrptnMsgsRecvd 120; with no manager field it stays at 100.
			long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
			long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();

			if (stats.isSetAddSubscriptionManagerMsgsReceived()) {
				attrList.add(AttributeId.subscrptnMgrAddsRecvd, Long.valueOf(stats.getAddSubscriptionManagerMsgsReceived()));
				addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
			}
			if (stats.isSetAddSubscriptionManagerMsgsSent()) {
				attrList.add(AttributeId.subscrptnMgrAddsSent, Long.valueOf(stats.getAddSubscriptionManagerMsgsSent()));
				addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
			}		

			// The totals are written only after both optional manager fields have been checked, so
			// they already include whatever manager counts were added.
			attrList.add(AttributeId.addSubscrptnMsgsRecvd, Long.valueOf(addMsgsRecvdTotal));
			attrList.add(AttributeId.addSubscrptnMsgsSent, Long.valueOf(addMsgsSentTotal));

			attrList.add(AttributeId.alreadyExistMsgsSent, Long.valueOf(stats.getAlreadyExistsMsgsSent()));
			attrList.add(AttributeId.notEnoughSpaceMgsSent, Long.valueOf(stats.getNotEnoughSpaceMsgsSent()));
			attrList.add(AttributeId.maxExceedMsgsSent, Long.valueOf(stats.getMaxExceededMsgsSent()));
			attrList.add(AttributeId.parseErrOnAddMsgsSent, Long.valueOf(stats.getParseErrorOnAddMsgsSent()));
			attrList.add(AttributeId.deniedSubscribeACL, Long.valueOf(stats.getDeniedSubscribeTopicAcl()));

			if (stats.isSetDeniedSubscribePermission()) {
				attrList.add(AttributeId.deniedSubscribePermission, Long.valueOf(stats.getDeniedSubscribePermission()));
			}

			if (stats.isSetSubscribeClientNotFound()) {
				attrList.add(AttributeId.subscribeClientNotFound, Long.valueOf(stats.getSubscribeClientNotFound()));
			}

			// Same pattern as the add totals: start from the client remove counters and add the
			// manager counters when present. Example: 40 client removes sent plus 5 manager
			// removes sent give removeSubscrptnMsgsSent 45.
			long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
			long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();

			attrList.add(AttributeId.clientRemovesRecvd, Long.valueOf(stats.getRemoveSubscriptionMsgsReceived()));
			attrList.add(AttributeId.clientRemovesSent, Long.valueOf(stats.getRemoveSubscriptionMsgsSent()));

			if (stats.isSetRemoveSubscriptionManagerMsgsReceived()) {
				attrList.add(AttributeId.subscrptnMgrRemovesRecvd, Long.valueOf(stats.getRemoveSubscriptionManagerMsgsReceived()));
				removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
			}
			if (stats.isSetRemoveSubscriptionManagerMsgsSent()) {
				attrList.add(AttributeId.subscrptnMgrRemovesSent, Long.valueOf(stats.getRemoveSubscriptionManagerMsgsSent()));
				removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
			}		

			// Written after the optional manager removes have been added, so these are the
			// combined remove totals.
			attrList.add(AttributeId.removeSubscrptnMsgsRecvd, Long.valueOf(removeMsgsRecvdTotal));
			attrList.add(AttributeId.removeSubscrptnMsgsSent, Long.valueOf(removeMsgsSentTotal));

			attrList.add(AttributeId.notFoundMsgsSent, Long.valueOf(stats.getNotFoundMsgsSent()));
			attrList.add(AttributeId.parseErrOnRemoveMsgsSent, Long.valueOf(stats.getParseErrorOnRemoveMsgsSent()));

			if (stats.isSetDeniedUnsubscribeTopicAcl()) {
				attrList.add(AttributeId.deniedUnsubscribeACL, Long.valueOf(stats.getDeniedUnsubscribeTopicAcl()));
			}

			if (stats.isSetDeniedUnsubscribePermission()) {
				attrList.add(AttributeId.deniedUnsubscribePermission, Long.valueOf(stats.getDeniedUnsubscribePermission()));
			}

			if (stats.isSetUnsubscribeClientNotFound()) {
				attrList.add(AttributeId.unsubscribeClientNotFound, Long.valueOf(stats.getUnsubscribeClientNotFound()));
			}

			// Data message and byte counters split into persistent, non-persistent and direct,
			// plus the totals as reported by the router; no sums are computed here.
			attrList.add(AttributeId.clientDataMsgsRecvd, Long.valueOf(stats.getClientDataMessagesReceived()));
			attrList.add(AttributeId.clientDataMsgsSent, Long.valueOf(stats.getClientDataMessagesSent()));
			attrList.add(AttributeId.persistentMsgsRecvd, Long.valueOf(stats.getClientPersistentMessagesReceived()));
			attrList.add(AttributeId.persistentMsgsSent, Long.valueOf(stats.getClientPersistentMessagesSent()));
			attrList.add(AttributeId.nonPersistentMsgsRecvd, Long.valueOf(stats.getClientNonPersistentMessagesReceived()));
			attrList.add(AttributeId.nonPersistentMsgsSent, Long.valueOf(stats.getClientNonPersistentMessagesSent()));
			attrList.add(AttributeId.directMsgsRecvd, Long.valueOf(stats.getClientDirectMessagesReceived()));
			attrList.add(AttributeId.directMsgsSent, Long.valueOf(stats.getClientDirectMessagesSent()));
			attrList.add(AttributeId.largeMsgsRecvd, Long.valueOf(stats.getLargeMessagesReceived()));
			attrList.add(AttributeId.dtoMsgsRecvd, Long.valueOf(stats.getDtoMessagesReceived()));
			attrList.add(AttributeId.clientDataBytesRecvd, Long.valueOf(stats.getClientDataBytesReceived()));
			attrList.add(AttributeId.clientDataBytesSent, Long.valueOf(stats.getClientDataBytesSent()));
			attrList.add(AttributeId.persistentBytesRecvd, Long.valueOf(stats.getClientPersistentBytesReceived()));
			attrList.add(AttributeId.persistentBytesSent, Long.valueOf(stats.getClientPersistentBytesSent()));
			attrList.add(AttributeId.nonPersistentBytesRecvd, Long.valueOf(stats.getClientNonPersistentBytesReceived()));
			attrList.add(AttributeId.nonPersistentBytesSent, Long.valueOf(stats.getClientNonPersistentBytesSent()));
			attrList.add(AttributeId.directBytesRecvd, Long.valueOf(stats.getClientDirectBytesReceived()));
			attrList.add(AttributeId.directBytesSent, Long.valueOf(stats.getClientDirectBytesSent()));
			attrList.add(AttributeId.totalClientMsgsRecvd, Long.valueOf(stats.getTotalClientMessagesReceived()));
			attrList.add(AttributeId.totalClientMsgsSent, Long.valueOf(stats.getTotalClientMessagesSent()));
			attrList.add(AttributeId.totalClientBytesRecvd, Long.valueOf(stats.getTotalClientBytesReceived()));
			attrList.add(AttributeId.totalClientBytesSent, Long.valueOf(stats.getTotalClientBytesSent()));
			attrList.add(AttributeId.currIngressRatePerSec, Long.valueOf(stats.getCurrentIngressRatePerSecond()));
			attrList.add(AttributeId.currEgressRatePerSec, Long.valueOf(stats.getCurrentEgressRatePerSecond()));
			attrList.add(AttributeId.avgIngressRatePerMin, Long.valueOf(stats.getAverageIngressRatePerMinute()));
			attrList.add(AttributeId.avgEgressRatePerMin, Long.valueOf(stats.getAverageEgressRatePerMinute()));

			// Byte-rate fields are optional; when absent, the four byte-rate attributes keep their
			// null placeholders while the message-rate attributes above are always filled.
			if (stats.isSetCurrentIngressByteRatePerSecond()) {
				attrList.add(AttributeId.currIngressByteRatePerSec, Long.valueOf(stats.getCurrentIngressByteRatePerSecond()));
			}
			if (stats.isSetCurrentEgressByteRatePerSecond()) {
				attrList.add(AttributeId.currEgressByteRatePerSec, Long.valueOf(stats.getCurrentEgressByteRatePerSecond()));
			}
			if (stats.isSetAverageIngressByteRatePerMinute()) {
				attrList.add(AttributeId.avgIngressByteRatePerMin, Long.valueOf(stats.getAverageIngressByteRatePerMinute()));
			}
			if (stats.isSetAverageEgressByteRatePerMinute()) {
				attrList.add(AttributeId.avgEgressByteRatePerMin, Long.valueOf(stats.getAverageEgressByteRatePerMinute()));
			}

			// deniedDuplicateClients is always read, while the authorization and connect-ACL
			// denials are read only when the reply carries them.
			attrList.add(AttributeId.deniedDuplicateClients, Long.valueOf(stats.getDeniedDuplicateClients()));
			if (stats.isSetDeniedAuthorizationFailed()) {
				attrList.add(AttributeId.deniedLoginAuthorizationFailure, Long.valueOf(stats.getDeniedAuthorizationFailed()));
			}
			if (stats.isSetDeniedClientConnectAcl()) {
				attrList.add(AttributeId.deniedClientConnectACL, Long.valueOf(stats.getDeniedClientConnectAcl()));
			}

			// The ingress discards element is read with no isSet check, so each of these counters
			// comes straight from that nested block.
			attrList.add(AttributeId.inDscrdTotal, Long.valueOf((stats.getIngressDiscards().getTotalIngressDiscards())));
			attrList.add(AttributeId.inDscrdNoSubscrptnMatch, Long.valueOf((stats.getIngressDiscards().getNoSubscriptionMatch())));
			attrList.add(AttributeId.inDscrdTopicParseErr, Long.valueOf((stats.getIngressDiscards().getTopicParseError())));
			attrList.add(AttributeId.inDscrdParseErr, Long.valueOf((stats.getIngressDiscards().getParseError())));
			attrList.add(AttributeId.inDscrdMsgTooBig, Long.valueOf((stats.getIngressDiscards().getMsgTooBig())));
			attrList.add(AttributeId.inDscrdTtlExceeded, Long.valueOf((stats.getIngressDiscards().getTtlExceeded())));
			attrList.add(AttributeId.deniedPublishTopicACL, Long.valueOf((stats.getIngressDiscards().getPublishTopicAcl())));
			
			// Unlike the congestion counters below, this one has no else branch and falls back on
			// its placeholder when absent.
			if (stats.getIngressDiscards().isSetMsgSpoolDiscards()) {
				attrList.add(AttributeId.inDscrdMsgSpool, Long.valueOf((stats.getIngressDiscards().getMsgSpoolDiscards())));
			}

			// Both branches add the attribute, so inDscrdMsgSpoolCongestn is present whenever the
			// stats element is, either with the count or with NullAttributeValue.
			if (stats.getIngressDiscards().isSetMessageSpoolCongestion()) {
				attrList.add(AttributeId.inDscrdMsgSpoolCongestn, Long.valueOf((stats.getIngressDiscards().getMessageSpoolCongestion())));
			} else{
				attrList.add(AttributeId.inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
			}

			// Same both-branch pattern: the promotion congestion attribute is always written here,
			// null when the router does not report it.
			if (stats.getIngressDiscards().isSetMessagePromotionCongestion()) {
				attrList.add(AttributeId.inDscrdMessagePromotionCongestion, Long.valueOf((stats.getIngressDiscards().getMessagePromotionCongestion())));
			} else {
				attrList.add(AttributeId.inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance);
			}
			
			// The egress discards element is also read without an isSet check; the total and
			// transmit-congestion counters are always taken from it.
			attrList.add(AttributeId.egDscrdTotal, Long.valueOf((stats.getEgressDiscards().getTotalEgressDiscards())));
			attrList.add(AttributeId.egDscrdCongestn, Long.valueOf((stats.getEgressDiscards().getTransmitCongestion())));
			
			// The optional egress discards fall back on their earlier placeholders when absent.
			if (stats.getEgressDiscards().isSetCompressionCongestion()) {
				attrList.add(AttributeId.egDscrdCompressionCongestn, Long.valueOf((stats.getEgressDiscards().getCompressionCongestion())));
			}			
			if (stats.getEgressDiscards().isSetMessageSpoolCongestion()) {
				attrList.add(AttributeId.egDscrdMsgSpoolCongestn, Long.valueOf((stats.getEgressDiscards().getMessageSpoolCongestion())));
			}
			if (stats.getEgressDiscards().isSetMsgSpoolEgressDiscards()) {
				attrList.add(AttributeId.egDscrdMsgSpool, Long.valueOf((stats.getEgressDiscards().getMsgSpoolEgressDiscards())));
			}			
			if (stats.getEgressDiscards().isSetMessageElided()) {
				attrList.add(AttributeId.egDscrdMsgsElided, Long.valueOf((stats.getEgressDiscards().getMessageElided())));
			}			
			// Like the ingress congestion counters, this attribute is written in both branches and
			// has no earlier placeholder.
			if (stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()) {
				attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, Long.valueOf((stats.getEgressDiscards().getPayloadCouldNotBeFormatted())));
			} else {
				attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance);
			}
			
			// Compression counters are read only if the zip stats block is present; otherwise all
			// sixteen compression attributes keep their null placeholders.
			if (stats.isSetZipStats()) {
				SolStatsType.ZipStats zipStats = stats.getZipStats();
				attrList.add(AttributeId.inCompressedBytes, Long.valueOf(zipStats.getIngressCompressedBytes()));
				attrList.add(AttributeId.egCompressedBytes, Long.valueOf(zipStats.getEgressCompressedBytes()));
				attrList.add(AttributeId.inUncompressedBytes, Long.valueOf(zipStats.getIngressUncompressedBytes()));
				attrList.add(AttributeId.egUncompressedBytes, Long.valueOf(zipStats.getEgressUncompressedBytes()));
				// The two compression ratios are the only values in this block wrapped as Float;
				// every other compression counter is a Long.
				attrList.add(AttributeId.inCompressRatio, Float.valueOf(zipStats.getIngressCompressionRatio()));
				attrList.add(AttributeId.egCompressRatio, Float.valueOf(zipStats.getEgressCompressionRatio()));
				attrList.add(AttributeId.inCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressCompressedRatePerSecond()));
				attrList.add(AttributeId.egCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressCompressedRatePerSecond()));
				attrList.add(AttributeId.inCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressUncompressedRatePerSecond()));
				attrList.add(AttributeId.egCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressUncompressedRatePerSecond()));
				attrList.add(AttributeId.inAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageIngressCompressedRatePerMinute()));
				attrList.add(AttributeId.egAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageEgressCompressedRatePerMinute()));
				attrList.add(AttributeId.inAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageIngressUncompressedRatePerMinute()));
				attrList.add(AttributeId.egAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageEgressUncompressedRatePerMinute()));
			}

			// SSL byte and rate counters are read only if the SSL stats block is present;
			// otherwise all six keep their null placeholders.
			if (stats.isSetSslStats()) {
				SolStatsType.SslStats sslStats = stats.getSslStats();			
				attrList.add(AttributeId.inSslBytes, Long.valueOf(sslStats.getIngressSslBytes()));
				attrList.add(AttributeId.egSslBytes, Long.valueOf(sslStats.getEgressSslBytes()));
				attrList.add(AttributeId.inCurSslRatePerSec, Long.valueOf(sslStats.getCurrentIngressSslRatePerSecond()));
				attrList.add(AttributeId.egCurSslRatePerSec, Long.valueOf(sslStats.getCurrentEgressSslRatePerSecond()));
				attrList.add(AttributeId.inAvgSslRatePerMin, Long.valueOf(sslStats.getAverageIngressSslRatePerMinute()));
				attrList.add(AttributeId.egAvgSslRatePerMin, Long.valueOf(sslStats.getAverageEgressSslRatePerMinute()));
			}
		}

		// Message spool attributes default to null until read from the message spool
		attrList.add(AttributeId.adMaxEndpoints, NullAttributeValue.onlyInstance);
		// These placeholders are added even when the VPN stats block was missing, so the spool
		// attributes appear in the result no matter how the first reply looked.
		attrList.add(AttributeId.adCurrentEndpoints, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adNumQueues, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adNumTopicEndpoints, NullAttributeValue.onlyInstance);	
		attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxTransactedSessions, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrTransactedSessions, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currTransactions, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrNumTransactedMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrTransactedMsgsDiskUsage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrSequencedTopics, NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.adMaxEgressFlows, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrentEgressFlows, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxIngressFlows, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrentIngressFlows, NullAttributeValue.onlyInstance);
		// These go with attributes above from the stats, so they should be null if any of those
		// are null, but can set them from newer stats attributes if exists.
		attrList.add(AttributeId.transactedSessionsLocalUsed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.transactedSessionsXaUsed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.transactionsLocalUsed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.transactionsXaUsed, NullAttributeValue.onlyInstance);

		// Placeholders for the spool stats reply. Several counters it fills, such as the
		// sequencing, open-session and transaction counters, have no placeholder here and appear
		// only when that reply carries the stats element.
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
		attrList.add(AttributeId.adInMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsPromoted, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsDemoted, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsPromotedReplicated, NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.adInMsgsAsyncReplicated, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsSyncReplicated, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adInMsgsFromReplicationMate, NullAttributeValue.onlyInstance);	
		// Total discarded and deleted counts are always read from the spool stats reply when it is
		// present; the TTL and redelivery counters below them are optional.
		attrList.add(AttributeId.adTotalMsgsDiscarded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpooledToAdb, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMatched, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adIngressSelectorExamined, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalEgressMsgsDiscarded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.adConfirmedDeliveredFromReplMate, NullAttributeValue.onlyInstance);
		
		// Second request: show message-spool for this VPN with no stats element, which gives
		// limits and current usage rather than counters.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);

		// This request is wrapped so that a spool that is unavailable or not active leaves the
		// spool attributes null instead of failing the whole get.
		try {
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);	
			replyDocument = (RpcReplyDocument) response.getDocument();
			// A reply with no VPN entry is not an error here, unlike the message-vpn requests; the
			// spool attributes simply keep their placeholders.
			num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
			if (0 < num) {
				// Only the first VPN entry of the spool reply is read, matching the single VPN
				// name put in the request.
				MessageSpoolMessageVpnEntry vpnStats = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
				// Every field in this block is optional and guarded, so a router that omits some
				// of them leaves just those attributes null.
				if (vpnStats.isSetMaximumQueuesAndTopicEndpoints()) {
					attrList.add(AttributeId.adMaxEndpoints, Long.valueOf(vpnStats.getMaximumQueuesAndTopicEndpoints()));
				}
				if (vpnStats.isSetCurrentQueuesAndTopicEndpoints()) {
					attrList.add(AttributeId.adCurrentEndpoints, Long.valueOf(vpnStats.getCurrentQueuesAndTopicEndpoints()));
				}
				if (vpnStats.isSetNumQueues()) {
					attrList.add(AttributeId.adNumQueues, Long.valueOf(vpnStats.getNumQueues()));
				}
				if (vpnStats.isSetNumTopicEndpoints()) {
					attrList.add(AttributeId.adNumTopicEndpoints, Long.valueOf(vpnStats.getNumTopicEndpoints()));
				}
				if (vpnStats.isSetCurrentMessagesSpooled()) {
					// The spooled-message count is passed as the getter returns it, without
					// Long.valueOf, unlike its neighbours.
					attrList.add(AttributeId.adCurrNumMsgsSpooled, vpnStats.getCurrentMessagesSpooled());
				}
				if (vpnStats.isSetCurrentSpoolUsageMb()) {
					// Spool usage is reported in megabytes and kept as a Double, so fractional
					// values are not truncated.
					attrList.add(AttributeId.adCurrDiskUsage, Double.valueOf(vpnStats.getCurrentSpoolUsageMb()));
				}
				// These four split the transacted sessions and transactions into local and XA use;
				// each is set only when its own field is present.
				if (vpnStats.isSetTransactedSessionsLocalUsed()) {
					attrList.add(AttributeId.transactedSessionsLocalUsed, Long.valueOf(vpnStats.getTransactedSessionsLocalUsed()));
				}
				if (vpnStats.isSetTransactedSessionsXaUsed()) {
					attrList.add(AttributeId.transactedSessionsXaUsed, Long.valueOf(vpnStats.getTransactedSessionsXaUsed()));
				}
				if (vpnStats.isSetTransactionsLocalUsed()) {
					attrList.add(AttributeId.transactionsLocalUsed, Long.valueOf(vpnStats.getTransactionsLocalUsed()));
				}
				if (vpnStats.isSetTransactionsXaUsed()) {
					attrList.add(AttributeId.transactionsXaUsed, Long.valueOf(vpnStats.getTransactionsXaUsed()));
				}
				// Maximum and current transacted-session and transaction counts follow; each
				// attribute is written only when its guard field is present.
				if (vpnStats.isSetMaximumTransactedSessions()) {
					attrList.add(AttributeId.adMaxTransactedSessions, Long.valueOf(vpnStats.getMaximumTransactedSessions()));
				}
				if (vpnStats.isSetCurrentTransactedSessions()) {
					attrList.add(AttributeId.adCurrTransactedSessions, Long.valueOf(vpnStats.getCurrentTransactedSessions()));
				}
				if (vpnStats.isSetMaximumTransactions()) {
					attrList.add(AttributeId.maxTransactions, Long.valueOf(vpnStats.getMaximumTransactions()));
				}
				if (vpnStats.isSetCurrentTransactedSessions()) {
					attrList.add(AttributeId.currTransactions, Long.valueOf(vpnStats.getCurrentTransactions()));
				}
				if (vpnStats.isSetCurrentNumberOfTransactedMessages()) {
					attrList.add(AttributeId.adCurrNumTransactedMsgs, Long.valueOf(vpnStats.getCurrentNumberOfTransactedMessages()));
				}	
				if (vpnStats.isSetCurrentTransactedMessagesUsageMb()) {
					attrList.add(AttributeId.adCurrTransactedMsgsDiskUsage, Double.valueOf(vpnStats.getCurrentTransactedMessagesUsageMb()));
				}
				if (vpnStats.isSetNumSequencedTopics()) {
					attrList.add(AttributeId.adCurrSequencedTopics, Long.valueOf(vpnStats.getNumSequencedTopics()));
				}			
				if (vpnStats.isSetMaximumEgressFlows()) {
					attrList.add(AttributeId.adMaxEgressFlows, Long.valueOf(vpnStats.getMaximumEgressFlows()));
				}
				if (vpnStats.isSetCurrentEgressFlows()) {
					attrList.add(AttributeId.adCurrentEgressFlows, Long.valueOf(vpnStats.getCurrentEgressFlows()));
				}
				if (vpnStats.isSetMaximumIngressFlows()) {
					attrList.add(AttributeId.adMaxIngressFlows, Long.valueOf(vpnStats.getMaximumIngressFlows()));
				}
				if (vpnStats.isSetCurrentIngressFlows()) {
					attrList.add(AttributeId.adCurrentIngressFlows, Long.valueOf(vpnStats.getCurrentIngressFlows()));
				}			
			}
		}
		catch (ProcessingFailureException e){
			// The message is lowercased before matching, so the two phrases match regardless of
			// case in the router's text. The match is on substrings, so any message containing
			// either phrase is ignored.
			String msg = e.getMessage().toLowerCase();	
			if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active")) {		
				// do nothing, ignore
			} else  {
				// Any other processing failure stops the whole get; nothing is added to retList.
				throw e;
			}			
		}
		
		// Third request: the same show message-spool for this VPN, but with the stats element
		// added, asking for spool counters instead of limits.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getShow().getMessageSpool().addNewStats();

		try {
			// Only the send is inside the try, so an ignored failure here cannot fall through to
			// reading a reply that was never received.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		catch (ProcessingFailureException e){
			// Same two phrases as the spool detail request, matched on the lowercased message.
			String msg = e.getMessage().toLowerCase();	
			if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active")) {		
				// do nothing, ignore
			} else  {
				throw e;
			}			
			return;
		}
		
		// Reached only when the send succeeded, so response holds the spool stats reply and not
		// the earlier one.
		replyDocument = (RpcReplyDocument) response.getDocument();

		// If the reply has no spool stats element, every spool counter keeps its placeholder, and
		// counters with no placeholder are left out of the list.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolStats()){
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolStats msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolStats();
			// These counters are added as the getter returns them, with no Long.valueOf wrapping.
			attrList.add(AttributeId.adDscrdSpoolNotReady, msgSpoolStats.getDiscardSpoolingNotReady());
			attrList.add(AttributeId.adDscrdOoO, msgSpoolStats.getDiscardOoo());
			// Optional spool discard fields keep their placeholders when absent.
			if (msgSpoolStats.isSetDiscardDuplicate()) {
				attrList.add(AttributeId.adDscrdDuplicate, msgSpoolStats.getDiscardDuplicate());
			}
			attrList.add(AttributeId.adDscrdNoDest, msgSpoolStats.getDiscardNodest());
			attrList.add(AttributeId.adDscrdSpoolOverQuota, msgSpoolStats.getDiscardSpoolOverQuota());
			attrList.add(AttributeId.adDscrdSubscriberOverQuota, msgSpoolStats.getDiscardQendptOverQuota());
			attrList.add(AttributeId.adDscrdMaxMsgUsageExceeded, msgSpoolStats.getDiscardMaxMsgUsageExceeded());
			
			if (msgSpoolStats.isSetDiscardMaxMsgSizeExceeded()) {
			 	attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getDiscardMaxMsgSizeExceeded());
			}
			
			attrList.add(AttributeId.adDscrdRemSpoolNotSupported, msgSpoolStats.getDiscardRemoteRouterSpoolingNotSupported());
			attrList.add(AttributeId.adDscrdSpoolToAdbFail, msgSpoolStats.getDiscardSpoolToAdbFail());
			attrList.add(AttributeId.adDscrdSpoolToDiskFail, msgSpoolStats.getDiscardSpoolToDiskFail());
			
			if (msgSpoolStats.isSetDiscardSpoolFileLimitExceeded()) {
				attrList.add(AttributeId.adDscrdSpoolFileLimitExceeded, msgSpoolStats.getDiscardSpoolFileLimitExceeded());
			}
			
			attrList.add(AttributeId.adDscrdErrMsgs, msgSpoolStats.getDiscardErroredMessage());
			attrList.add(AttributeId.adDscrdQueueNotFound, msgSpoolStats.getDiscardQueueNotFound());
			
			if (msgSpoolStats.isSetSpoolShutdownDiscard()) {
				attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
			 }
			if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) {
				attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
			}
			if (msgSpoolStats.isSetDiscardPublisherNotFound()) {
				attrList.add(AttributeId.adDscrdPublisherNotFound, msgSpoolStats.getDiscardPublisherNotFound());
			}			
			if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) {
				attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
			}
			if (msgSpoolStats.isSetSmfTtlExceeded()) {
			 	attrList.add(AttributeId.adDscrdSmfTtlExceeded, msgSpoolStats.getSmfTtlExceeded());
			}
			if (msgSpoolStats.isSetPublishAclDenied()) {
				attrList.add(AttributeId.adDscrdPublishAclDenied, msgSpoolStats.getPublishAclDenied());
			}
			if (msgSpoolStats.isSetDestinationGroupError()) {
				attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
			}
			if (msgSpoolStats.isSetNotCompatibleWithForwardingMode()) {
				attrList.add(AttributeId.adDscrdNotCompatibleWithForwardingMode, msgSpoolStats.getNotCompatibleWithForwardingMode());
			}
			if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()) {				
				attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
			}	
			if (msgSpoolStats.isSetReplicationIsStandbyDiscard()) {				
				attrList.add(AttributeId.adDscrdReplicationIsStandby, msgSpoolStats.getReplicationIsStandbyDiscard());
			}	
			if (msgSpoolStats.isSetSyncReplicationIneligibleDiscard()) {				
				attrList.add(AttributeId.adDscrdSyncReplicationIneligible, msgSpoolStats.getSyncReplicationIneligibleDiscard());
			}					
			// adDscrdOther and adInMsgs are always read; the promoted, demoted and replication
			// ingress counters that follow are optional.
			attrList.add(AttributeId.adDscrdOther, msgSpoolStats.getDiscardOther());
			attrList.add(AttributeId.adInMsgs, msgSpoolStats.getIngressMessages());
			if (msgSpoolStats.isSetIngressMessagesPromoted()) {
				attrList.add(AttributeId.adInMsgsPromoted, msgSpoolStats.getIngressMessagesPromoted());
			}
			if (msgSpoolStats.isSetIngressMessagesDemoted()) {
				attrList.add(AttributeId.adInMsgsDemoted, msgSpoolStats.getIngressMessagesDemoted());
			}	
			if (msgSpoolStats.isSetPromotedMessagesReplicated()) {
				attrList.add(AttributeId.adInMsgsPromotedReplicated, msgSpoolStats.getPromotedMessagesReplicated());
			}
			if (msgSpoolStats.isSetIngressMessagesAsyncReplicated()) {
				attrList.add(AttributeId.adInMsgsAsyncReplicated, msgSpoolStats.getIngressMessagesAsyncReplicated());
			}
			if (msgSpoolStats.isSetIngressMessagesSyncReplicated()) {
				attrList.add(AttributeId.adInMsgsSyncReplicated, msgSpoolStats.getIngressMessagesSyncReplicated());
			}
			if (msgSpoolStats.isSetIngressMessagesFromReplicationMate()) {
				attrList.add(AttributeId.adInMsgsFromReplicationMate, msgSpoolStats.getIngressMessagesFromReplicationMate());
			}			
			// The sequencing counters have no earlier placeholder, so each is given an explicit
			// null in an else branch to keep the attribute in the list when the router omits it.
			if (msgSpoolStats.isSetSequencedTopicMatches()) {
				attrList.add(AttributeId.adSequencedTopicsMatches, msgSpoolStats.getSequencedTopicMatches());
			}
			else{
				attrList.add(AttributeId.adSequencedTopicsMatches, NullAttributeValue.onlyInstance);
			}
			if (msgSpoolStats.isSetSeqNumAlreadyAssigned()) {
				attrList.add(AttributeId.adSeqNumberAlreadyAssigned, msgSpoolStats.getSeqNumAlreadyAssigned());
			}
			else{
				attrList.add(AttributeId.adSeqNumberAlreadyAssigned, NullAttributeValue.onlyInstance);
			}
			if (msgSpoolStats.isSetSeqNumRollover()) {
				attrList.add(AttributeId.adSeqNumberRollover, msgSpoolStats.getSeqNumRollover());
			}
			else{
				attrList.add(AttributeId.adSeqNumberRollover, NullAttributeValue.onlyInstance);
			}
			if (msgSpoolStats.isSetSeqNumMessagesDiscarded()) {
				attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, msgSpoolStats.getSeqNumMessagesDiscarded());
			}	 
			else{
				attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, NullAttributeValue.onlyInstance);
			}
			if (msgSpoolStats.isSetTransactedMessagesNotSequenced()) {
				attrList.add(AttributeId.adTransactedMsgsNotSequenced, msgSpoolStats.getTransactedMessagesNotSequenced());
			}
			else{
				attrList.add(AttributeId.adTransactedMsgsNotSequenced, NullAttributeValue.onlyInstance);
			}
			// These two totals are read without a guard and replace their placeholders whenever
			// the stats element is present.
			attrList.add(AttributeId.adTotalMsgsDiscarded, msgSpoolStats.getTotalDiscardedMessages());
			attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
			// Each TTL and redelivery counter is written only when its field is present; otherwise
			// the placeholder stays.
			if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()) {				
				attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
			}
			if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()) {
				attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
			}
			if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()) {				
				attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
			}
			if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages()) {
				attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
			}
			if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()) {
				attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
			}
			if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()) {
				attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
			}
			if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()) {
				attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
			}			
			// adSpooledToAdb is read without a guard whenever the stats element is present.
			attrList.add(AttributeId.adSpooledToAdb, msgSpoolStats.getSpooledToAdb());
		
			// -1 marks that neither selector counter was reported
			long ingressSelectorExamined = -1;
			// The examined count is the sum of the matched and mismatched counters that are
			// present. Example: 7 matched and 3 mismatched give 10; only 3 mismatched gives 3;
			// neither present leaves -1, and the examined attribute keeps its placeholder.
			if (msgSpoolStats.isSetTotalIngressSelectorMatchMessages()) {
				attrList.add(AttributeId.adIngressSelectorMatched, msgSpoolStats.getTotalIngressSelectorMatchMessages());
				ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMatchMessages().longValue();
			}
			if (msgSpoolStats.isSetTotalIngressSelectorMismatchMessages()) {
				attrList.add(AttributeId.adIngressSelectorMismatched, msgSpoolStats.getTotalIngressSelectorMismatchMessages());
				// The -1 check tells apart the case where the matched counter was missing, so the
				// mismatched count starts the sum instead of being added to -1.
				if (ingressSelectorExamined == -1) {
					ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
				} else {
					ingressSelectorExamined += msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
				}
			}
			// The sum goes in as a BigInteger built from the long total, and only when at least
			// one of the two counters was reported.
			if (ingressSelectorExamined != -1) {
				attrList.add(AttributeId.adIngressSelectorExamined, BigInteger.valueOf(ingressSelectorExamined));
			}				
	
			// The egress selector counters follow the same rule as the ingress ones. Example: 12
			// matched and 0 mismatched give an examined count of 12.
			long egressSelectorExamined = -1;
			if (msgSpoolStats.isSetTotalEgressSelectorMatchMessages()) {
				attrList.add(AttributeId.adEgressSelectorMatched, msgSpoolStats.getTotalEgressSelectorMatchMessages());
				egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMatchMessages().longValue();
			}
			if (msgSpoolStats.isSetTotalEgressSelectorMismatchMessages()) {
				attrList.add(AttributeId.adEgressSelectorMismatched, msgSpoolStats.getTotalEgressSelectorMismatchMessages());
				if (egressSelectorExamined == -1) {
					egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
				} else {
					egressSelectorExamined += msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
				}
			}
			if (egressSelectorExamined != -1) {
				attrList.add(AttributeId.adEgressSelectorExamined, BigInteger.valueOf(egressSelectorExamined));
			}				

			// The total egress discard is optional; the four confirmed-delivery counters below are
			// read without a guard.
			if (msgSpoolStats.isSetTotalDiscardedEgressMessages()) {
				attrList.add(AttributeId.adTotalEgressMsgsDiscarded, msgSpoolStats.getTotalDiscardedEgressMessages());
			}	
			// Confirmed delivery is split by path: store-and-forward, cut-through and from the
			// replication mate, each copied as reported.
			attrList.add(AttributeId.adConfirmedDelivered, msgSpoolStats.getConfirmedDelivered());
			attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, msgSpoolStats.getConfirmedDeliveredStoreAndForward());
			attrList.add(AttributeId.adConfirmedDeliveredCutThrough, msgSpoolStats.getConfirmedDeliveredCutThrough());
			attrList.add(AttributeId.adConfirmedDeliveredFromReplMate, msgSpoolStats.getConfirmedDeliveredFromReplicationMate());

			// Open-session and local transaction counters have no placeholder, so they appear only
			// when the spool stats element is present.
			attrList.add(AttributeId.adOpenSession, msgSpoolStats.getOpenSession());
			attrList.add(AttributeId.adOpenSessionSuccess, msgSpoolStats.getOpenSessionSuccess());
			attrList.add(AttributeId.adOpenSessionMaxExceeded, msgSpoolStats.getOpenSessionMaxSessionsExceeded());
			attrList.add(AttributeId.adOpenSessionOtherFailures, msgSpoolStats.getOpenSessionOtherFailures());

			// Local transaction counters are copied as reported, including the spooled, retrieved,
			// published and consumed message counts and the two limit-exceeded counters.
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
			
			// XA session counters mirror the local open-session counters above.
			attrList.add(AttributeId.xaOpenSession, msgSpoolStats.getXaOpenSession());
			attrList.add(AttributeId.xaOpenSessionSuccess, msgSpoolStats.getXaOpenSessionSuccess());
			attrList.add(AttributeId.xaOpenSessionMaxSessionsExceeded, msgSpoolStats.getXaOpenSessionMaxSessionsExceeded());
			attrList.add(AttributeId.xaOpenSessionOtherFailures, msgSpoolStats.getXaOpenSessionOtherFailures());
			
			// The XA success total comes from the top level, and the per-operation success counts
			// come from a nested operations block that is read without an isSet check.
			attrList.add(AttributeId.xaTransactions, msgSpoolStats.getXaTransactions());
			attrList.add(AttributeId.xaTransactionsSuccess, msgSpoolStats.getXaTransactionsSuccess());
			// Each per-operation count is wrapped with Long.valueOf, unlike the top-level XA
			// totals, which are passed as the getters return them.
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

			// The XA failure total and the per-operation failure counts follow the same layout as
			// the success counts, read from a second nested operations block.
			attrList.add(AttributeId.xaTransactionsFail, msgSpoolStats.getXaTransactionsFail());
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

			// The XA message counts and limit counters close the XA group and mirror the local
			// transaction counters.
			attrList.add(AttributeId.xaTransactionsMsgsSpooledToAdb, msgSpoolStats.getXaTransactionsMsgsSpooledToAdb());
			attrList.add(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getXaTransactionsMsgsRetrievedFromAdbOrDisk());
			attrList.add(AttributeId.xaTransactionsMsgsPublished, msgSpoolStats.getXaTransactionsMsgsPublished());
			attrList.add(AttributeId.xaTransactionsMsgsConsumed, msgSpoolStats.getXaTransactionsMsgsConsumed());
			attrList.add(AttributeId.xaMaxTransactionsExceeded, msgSpoolStats.getXaMaxTransactionsExceeded());
			attrList.add(AttributeId.xaMaxTransactionResourcesExceeded, msgSpoolStats.getXaMaxTransactionResourcesExceeded());
			
			// The redelivery request counter is the last value read from the spool stats reply.
			attrList.add(AttributeId.adRequestForRedelivery, msgSpoolStats.getRequestForRedelivery());
		}

		// Service stats default to null until read from the service reply
		attrList.add(AttributeId.connectionAccepted, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionRejected, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionRejectedPlainTextShutdown, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionRejectedSslShutdown, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionRejectedWebTransportPlainTextShutdown, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionRejectedWebTransportSslShutdown, NullAttributeValue.onlyInstance);
		
		// Fourth request: show message-vpn again with both the service and stats elements added,
		// which gives the connection counters for the VPN's services.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewService();
		document.getRpc().getShow().getMessageVpn().addNewStats();
			
		// Failures from this request are not caught, so any error here stops the get even though
		// the earlier replies were already read.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);	
		replyDocument = (RpcReplyDocument) response.getDocument();
		
		// Checked again because this is a new reply; a VPN that disappears between the first and
		// last requests still ends in NoSuchObjectInstanceException.
		if (0 == replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray()) {
			throw new NoSuchObjectInstanceException("MessageVPNCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);				
		}
		// Only the first VPN entry is read, as with the first request.
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);

		// Both the service element and its stats must be present; otherwise all six connection
		// attributes keep their null placeholders.
		if (vpn.isSetService() && vpn.getService().isSetStats()) {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Service.Stats serviceStats = vpn.getService().getStats();		
			attrList.add(AttributeId.connectionAccepted, Long.valueOf(serviceStats.getConnectionAccepted()));
			attrList.add(AttributeId.connectionRejected, Long.valueOf(serviceStats.getConnectionRejected()));
			attrList.add(AttributeId.connectionRejectedPlainTextShutdown, Long.valueOf(serviceStats.getConnectionRejectedPlainTextShutdown()));
			attrList.add(AttributeId.connectionRejectedSslShutdown, Long.valueOf(serviceStats.getConnectionRejectedSslShutdown()));
			// The reply names these two counters as web plain-text and web SSL shutdowns; they go
			// into the WebTransport attribute ids.
			attrList.add(AttributeId.connectionRejectedWebTransportPlainTextShutdown, Long.valueOf(serviceStats.getConnectionRejectedWebPlainTextShutdown()));
			attrList.add(AttributeId.connectionRejectedWebTransportSslShutdown, Long.valueOf(serviceStats.getConnectionRejectedWebSslShutdown()));		
		}
		
		// One details entry is appended, built from the binding, the request's DN and the list
		// with every reply applied. The list is not cleared first, so entries already in retList
		// are kept.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));				
	}
}
