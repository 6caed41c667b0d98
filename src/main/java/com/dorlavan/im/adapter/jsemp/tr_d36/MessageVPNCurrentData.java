/*
 * Collects the current counters of one message VPN and returns them as a single attribute list for
 * that VPN's current-data object. getObject takes the VPN name from the parent DN. It then sends
 * up to four show requests through the protocol adapter: VPN stats with detail, the message-spool
 * summary, message-spool stats, and VPN service stats. Before a reply is read, most attributes
 * that reply can fill are seeded with NullAttributeValue, so a counter the router leaves out still
 * appears as null. The static Meta lists every attribute id the object exposes, and getMetadata
 * hands out that one shared instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.MessageSpoolMessageVpnEntry;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.SolStatsType;

//------------------------------------------------------------------------------	
public class MessageVPNCurrentData extends CurrentData 
implements com.dorlavan.im.objects.common.CurrentData
{

	////////////////////////////////////////////////////////////////////////////////////////////////
	// The purpose of this class is to hold the CurrentData for Message VPN
	// It provides information on the currrent state of the object being monitored.
	////////////////////////////////////////////////////////////////////////////////////////////////


    public MessageVPNCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        // Hands the adapter to the base class. getObject later sends every SEMP request through
        // the inherited m_protocolAdapter, so an instance is only useful once this adapter is able
        // to reach the router.
        super(protocolAdapter);
    }

    /**
     * Builds the attribute catalogue that getMetadata returns. Each call to newAttributeMetadata
     * registers one AttributeId. The order follows the groups that getObject fills: session
     * counters, data counters, rates, compression, SSL, discards, spool summary, spool stats,
     * transactions, XA, and connection stats. An id read by getObject but left out here would
     * appear in the returned list without a metadata entry, so add a metadata line whenever a new
     * attribute is added in getObject.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The identifier attribute is the only entry registered with the arguments 0 and "0".
        // Every counter below uses the two-argument form with 2, so keep that split when adding
        // entries.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));        
        // These session-level control, login, update, keepalive and subscription counters are
        // filled from the stats block of the first message-vpn reply in getObject.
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
        // The data message and byte counters, and the totals after them, come straight from the
        // same stats block. None of them is computed here, unlike the subscription add and remove
        // totals.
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
        // In getObject the four message-rate ids are always copied when stats are present. The
        // four byte-rate ids are copied only when the router reports them and otherwise stay null.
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
        // The compression group is filled only when the reply carries a zip-stats element. The two
        // ratio ids hold Float values, and the rest of the group holds Long values.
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
        // Ingress discard ids. inDscrdMsgSpoolCongestn and inDscrdMessagePromotionCongestion get
        // no upfront null placeholder in getObject. Instead, getObject adds either the value or
        // NullAttributeValue in an if/else inside the stats block.
        meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTopicParseErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdParseErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgTooBig, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
        meta.add(newAttributeMetadata(AttributeId.deniedPublishTopicACL, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpoolCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMessagePromotionCongestion, 2));
        // Egress discard ids. egDscrdPayloadCouldNotBeFormatted is handled the same if/else way in
        // getObject, while the others are seeded with null first.
        meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpoolCongestn, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgsElided, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdPayloadCouldNotBeFormatted, 2));
        // The ad-prefixed summary ids from here through adCurrentIngressFlows, plus the four
        // transacted-session and transaction usage ids, come from the message-spool summary reply.
        // That reply is read only when it lists at least one VPN.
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
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsLocalUsed, 2));
        meta.add(newAttributeMetadata(AttributeId.transactedSessionsXaUsed, 2));
        meta.add(newAttributeMetadata(AttributeId.transactionsLocalUsed, 2));
        meta.add(newAttributeMetadata(AttributeId.transactionsXaUsed, 2));
        // These discard counters come from the separate message-spool stats reply. Some are copied
        // unconditionally, and others only when their isSet flag is true.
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
        // The sequencing ids are added only inside the spool-stats block of getObject, each with
        // an explicit null fallback, rather than being seeded up front.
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
        // The two Examined ids are not read from the router. getObject derives them by adding the
        // matched and mismatched selector counters.
        meta.add(newAttributeMetadata(AttributeId.adIngressSelectorExamined, 2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMatched, 2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorMismatched, 2));
        meta.add(newAttributeMetadata(AttributeId.adEgressSelectorExamined, 2));
        meta.add(newAttributeMetadata(AttributeId.adTotalEgressMsgsDiscarded, 2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDelivered, 2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredStoreAndForward, 2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredCutThrough, 2));
        meta.add(newAttributeMetadata(AttributeId.adConfirmedDeliveredFromReplMate, 2));
        // The open-session and local transaction counters are copied without isSet checks. They
        // are added only when the spool-stats element is present.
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
        // The XA per-operation success and fail ids come from two nested operation elements of the
        // spool stats, each value wrapped in Long.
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
        // The connection accepted and rejected ids are filled from the service stats of the last
        // request in getObject, and are seeded with null just before that request.
        meta.add(newAttributeMetadata(AttributeId.connectionAccepted, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionRejected, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionRejectedPlainTextShutdown, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionRejectedSslShutdown, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionRejectedWebTransportPlainTextShutdown, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionRejectedWebTransportSslShutdown, 2));
        // The finished catalogue is returned to the static initializer below and is never rebuilt.
        return meta;
    }

    /**
     * Built once, when the class is initialised, by calling InitializeMeta. Every instance and
     * every getMetadata call share this same object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    @Override
	public ManagedObjectMetadata getMetadata() {
        // Returns the shared static catalogue, not a copy, so changes a caller makes to it are
        // seen by all instances.
        return Meta;
    }
    
	//--------------------------------------------------------------------------
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
			throws IMException
	{
	
		// The requested DN is checked against the name binding before any router traffic happens.
		// A DN that fails the check therefore costs no SEMP request.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
	
		DistinguishedName dn = request.getManagedObjectInstance();

		// The VPN name is not part of this object's own DN. It is read from the parent: the
		// parent's name binding reverses the parent DN into attributes, and the name attribute's
		// value is cast to String. For example, a parent DN naming VPN "default" gives vpnName
		// "default", which every later request uses.
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN); 
		String vpnName = (String)parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();

		// A single list collects the results of all the requests below. Later additions for an id
		// come after its null seed, and the finished list becomes the one ManagedObjectDetails
		// added at the end.
		AttributeList attrList = new AttributeList();

		
		// sessions stats:
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();		
		// The first request asks to show the named message VPN. The stats and detail children
		// added on the next two lines select which sections the reply should include.
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewStats();  // session-stats placeholder		
		document.getRpc().getShow().getMessageVpn().addNewDetail();  // session-details placeholder
		
		// The reply document is cast to RpcReplyDocument. Each later request reuses the document,
		// response and replyDocument variables, so a value must be read before the next request
		// overwrites them.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);	
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// An empty VPN array means the router has no VPN by that name. The lookup then fails with
		// NoSuchObjectInstanceException for the requested DN, and nothing is added to retList.
		if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) 
		{
			throw new NoSuchObjectInstanceException("MessageVPNCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// initialize stats that may not have been sent by router
		
		// Group: msgs recvd/sent
    	attrList.add(AttributeId.clientCtrlMsgsRecvd, NullAttributeValue.onlyInstance);
    	// Each counter in this first group is seeded with NullAttributeValue. If the stats element
    	// is missing, or a guarded counter is not set, the id still appears in the result with a
    	// null value. The stats block below adds the same ids again with real values.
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

    	// Group: bytes recvd/sent
    	attrList.add(AttributeId.clientDataBytesRecvd, NullAttributeValue.onlyInstance);
    	// Byte and total counters are seeded the same way. In the stats block they are copied
    	// without isSet checks, so they stay null only when the whole stats element is absent.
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

    	// group: rates
    	attrList.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
    	// The rate seeds matter most for the four byte-rate ids, which the stats block fills only
    	// when the router sets them.
    	attrList.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);    	
    	attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
    	
    	// group: denied...
    	attrList.add(AttributeId.deniedDuplicateClients, NullAttributeValue.onlyInstance);
    	// The authorization-failure and connect-ACL denials are guarded by isSet below, while
    	// duplicate-client denials are copied whenever stats exist.
    	attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.deniedClientConnectACL, NullAttributeValue.onlyInstance);
    	
    	// group: data compression
    	attrList.add(AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance);
    	// The compression and SSL seeds below are the only values these ids get when the reply
    	// lacks zip-stats or ssl-stats. Those sub-elements are read all-or-nothing.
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
    	
    	// group: ssl
    	attrList.add(AttributeId.inSslBytes, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egSslBytes, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.inCurSslRatePerSec, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egCurSslRatePerSec, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.inAvgSslRatePerMin, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egAvgSslRatePerMin, NullAttributeValue.onlyInstance);    	
    	
    	// group: ingressDiscards
    	attrList.add(AttributeId.inDscrdTotal, NullAttributeValue.onlyInstance);
    	// Ingress discard seeds. The two congestion ids of this group are left out here because
    	// the stats block supplies their null in an else branch.
    	attrList.add(AttributeId.inDscrdNoSubscrptnMatch, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.inDscrdTopicParseErr, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.inDscrdParseErr, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.inDscrdMsgTooBig, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.deniedPublishTopicACL, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance);   		
     
   		// group: egressDiscards
   		attrList.add(AttributeId.egDscrdTotal, NullAttributeValue.onlyInstance);
   		// Egress discard seeds. egDscrdPayloadCouldNotBeFormatted is likewise handled by an
   		// if/else in the stats block rather than seeded here.
   		attrList.add(AttributeId.egDscrdCongestn, NullAttributeValue.onlyInstance); 
   		attrList.add(AttributeId.egDscrdCompressionCongestn, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.egDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.egDscrdMsgSpool, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.egDscrdMsgsElided, NullAttributeValue.onlyInstance);
   		
		// setting stats that may have been sent by router	
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).isSetStats() ) {
			
	   		// Only the first VPN entry of the reply is read. The request named a single VPN, and
	   		// the array was already checked to be non-empty.
	   		SolStatsType stats = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getStats();
			// The stats getters return primitives here, which are boxed into Long so the list
			// holds objects. The remaining direct counters follow the same pattern.
			attrList.add(AttributeId.clientCtrlMsgsRecvd, new Long(stats.getClientControlMessagesReceived()));
			attrList.add(AttributeId.clientCtrlMsgsSent, new Long(stats.getClientControlMessagesSent()));
			attrList.add(AttributeId.clientCtrlBytesRecvd, new Long(stats.getClientControlBytesReceived()));
			attrList.add(AttributeId.clientCtrlBytesSent, new Long(stats.getClientControlBytesSent()));
			attrList.add(AttributeId.loginMsgsRecvd, new Long(stats.getLoginMsgsReceived()));
			attrList.add(AttributeId.loginMsgsSent, new Long(stats.getLoginMsgsSent()));
			attrList.add(AttributeId.updateMsgsRecvd, new Long(stats.getUpdateMsgsReceived()));
			attrList.add(AttributeId.updateMsgsSent, new Long(stats.getUpdateMsgsSent()));    	
			attrList.add(AttributeId.kaMsgsRecvd, new Long(stats.getKeepaliveMsgsReceived()));
			attrList.add(AttributeId.kaMsgsSent, new Long(stats.getKeepaliveMsgsSent()));
			// Assured control counters are optional in the reply. When a counter is not set, its
			// null seed stays in place.
			if (stats.isSetAssuredCtrlMsgsReceived()) {
				attrList.add(AttributeId.assuredCtrlRecvd, new Long(stats.getAssuredCtrlMsgsReceived()));
			}
			if (stats.isSetAssuredCtrlMsgsSent()) {
				attrList.add(AttributeId.assuredCtrlSent , new Long(stats.getAssuredCtrlMsgsSent()));
			}
	
			// clientAdds holds only the client-originated subscription adds. It also starts the
			// running totals on the next lines.
			attrList.add(AttributeId.clientAddsRecvd, new Long(stats.getAddSubscriptionMsgsReceived()));
			attrList.add(AttributeId.clientAddsSent, new Long(stats.getAddSubscriptionMsgsSent()));
	
			// The add-subscription totals combine the client counters with the
			// subscription-manager counters when those are present. For example, 10 client adds
			// and 3 manager adds received give addSubscrptnMsgsRecvd 13. If the manager counter is
			// not set, the total is just 10 and subscrptnMgrAddsRecvd stays null.
			long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
			long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
			
			// subscription manager entries:
			if (stats.isSetAddSubscriptionManagerMsgsReceived()) {
				attrList.add(AttributeId.subscrptnMgrAddsRecvd, new Long(stats.getAddSubscriptionManagerMsgsReceived()));
				addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
			}
			
			if (stats.isSetAddSubscriptionManagerMsgsSent()) {
				attrList.add(AttributeId.subscrptnMgrAddsSent, new Long(stats.getAddSubscriptionManagerMsgsSent()));
				addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
			}
			
			// The totals are written only after both optional manager counters have been checked,
			// so they hold the full sum computed above.
			attrList.add(AttributeId.addSubscrptnMsgsRecvd, new Long(addMsgsRecvdTotal));
			attrList.add(AttributeId.addSubscrptnMsgsSent, new Long(addMsgsSentTotal));
					
			// Now error entries:
			attrList.add(AttributeId.alreadyExistMsgsSent, new Long(stats.getAlreadyExistsMsgsSent()));
			attrList.add(AttributeId.notEnoughSpaceMgsSent, new Long(stats.getNotEnoughSpaceMsgsSent()));
			attrList.add(AttributeId.maxExceedMsgsSent, new Long(stats.getMaxExceededMsgsSent()));
			attrList.add(AttributeId.parseErrOnAddMsgsSent, new Long(stats.getParseErrorOnAddMsgsSent()));
			
			// denied subscribe entries:			
			attrList.add(AttributeId.deniedSubscribeACL, new Long(stats.getDeniedSubscribeTopicAcl()));		
			// The optional subscribe denials keep their null seed when the router does not report
			// them. The topic-ACL denial just above is always copied.
			if (stats.isSetDeniedSubscribePermission()) {
				attrList.add(AttributeId.deniedSubscribePermission, new Long(stats.getDeniedSubscribePermission()));
			}	
			if (stats.isSetSubscribeClientNotFound()) {
				attrList.add(AttributeId.subscribeClientNotFound, new Long(stats.getSubscribeClientNotFound()));
			}	
			
			// remove subscription entries
			long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
			// The remove totals work the same way as the add totals. For example, 7 client removes
			// sent plus 2 manager removes sent give removeSubscrptnMsgsSent 9, or 7 when the
			// manager counter is absent.
			long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();
			
			attrList.add(AttributeId.clientRemovesRecvd, new Long(stats.getRemoveSubscriptionMsgsReceived()));
			attrList.add(AttributeId.clientRemovesSent, new Long(stats.getRemoveSubscriptionMsgsSent()));
			
			if (stats.isSetRemoveSubscriptionManagerMsgsReceived()) {
				attrList.add(AttributeId.subscrptnMgrRemovesRecvd, new Long(stats.getRemoveSubscriptionManagerMsgsReceived()));
				removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
			}
			if (stats.isSetRemoveSubscriptionManagerMsgsSent()) {
				attrList.add(AttributeId.subscrptnMgrRemovesSent, new Long(stats.getRemoveSubscriptionManagerMsgsSent()));
				removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
			}
			// As with adds, the totals are written after both optional manager parts have been
			// added in.
			attrList.add(AttributeId.removeSubscrptnMsgsRecvd, new Long(removeMsgsRecvdTotal));
			attrList.add(AttributeId.removeSubscrptnMsgsSent, new Long(removeMsgsSentTotal));
	
			attrList.add(AttributeId.notFoundMsgsSent, new Long(stats.getNotFoundMsgsSent()));
			attrList.add(AttributeId.parseErrOnRemoveMsgsSent, new Long(stats.getParseErrorOnRemoveMsgsSent()));
			
			// unsubscribe Denied entries:
			if (stats.isSetDeniedUnsubscribeTopicAcl()) {
				attrList.add(AttributeId.deniedUnsubscribeACL, new Long(stats.getDeniedUnsubscribeTopicAcl()));
			}	
			if (stats.isSetDeniedUnsubscribePermission()) {
				attrList.add(AttributeId.deniedUnsubscribePermission, new Long(stats.getDeniedUnsubscribePermission()));
			}
			if (stats.isSetUnsubscribeClientNotFound()) {
				attrList.add(AttributeId.unsubscribeClientNotFound, new Long(stats.getUnsubscribeClientNotFound()));
			}	
			
			// The data message counters come straight from the reply, without checks or
			// arithmetic.
			attrList.add(AttributeId.clientDataMsgsRecvd, new Long(stats.getClientDataMessagesReceived()));
			attrList.add(AttributeId.clientDataMsgsSent, new Long(stats.getClientDataMessagesSent()));
			attrList.add(AttributeId.persistentMsgsRecvd, new Long(stats.getClientPersistentMessagesReceived()));
			attrList.add(AttributeId.persistentMsgsSent, new Long(stats.getClientPersistentMessagesSent()));
			attrList.add(AttributeId.nonPersistentMsgsRecvd, new Long(stats.getClientNonPersistentMessagesReceived()));
			attrList.add(AttributeId.nonPersistentMsgsSent, new Long(stats.getClientNonPersistentMessagesSent()));
			attrList.add(AttributeId.directMsgsRecvd, new Long(stats.getClientDirectMessagesReceived()));
			attrList.add(AttributeId.directMsgsSent, new Long(stats.getClientDirectMessagesSent()));
			attrList.add(AttributeId.largeMsgsRecvd, new Long(stats.getLargeMessagesReceived()));
			attrList.add(AttributeId.dtoMsgsRecvd, new Long(stats.getDtoMessagesReceived()));
	
			attrList.add(AttributeId.clientDataBytesRecvd, new Long(stats.getClientDataBytesReceived()));
			attrList.add(AttributeId.clientDataBytesSent, new Long(stats.getClientDataBytesSent()));
			attrList.add(AttributeId.persistentBytesRecvd, new Long(stats.getClientPersistentBytesReceived()));
			attrList.add(AttributeId.persistentBytesSent, new Long(stats.getClientPersistentBytesSent()));
			attrList.add(AttributeId.nonPersistentBytesRecvd, new Long(stats.getClientNonPersistentBytesReceived()));
			attrList.add(AttributeId.nonPersistentBytesSent, new Long(stats.getClientNonPersistentBytesSent()));				
			attrList.add(AttributeId.directBytesRecvd, new Long(stats.getClientDirectBytesReceived()));
			attrList.add(AttributeId.directBytesSent, new Long(stats.getClientDirectBytesSent()));	
			
			attrList.add(AttributeId.totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
			attrList.add(AttributeId.totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
			attrList.add(AttributeId.totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
			attrList.add(AttributeId.totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
			
			// The message-rate counters are copied without checks, unlike the byte-rate counters
			// that follow.
			attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
			attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
			attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
			attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));
		
			if (stats.isSetCurrentIngressByteRatePerSecond()) {
				attrList.add(AttributeId.currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
			}
			if (stats.isSetCurrentEgressByteRatePerSecond()) {
				attrList.add(AttributeId.currEgressByteRatePerSec, new Long(stats.getCurrentEgressByteRatePerSecond()));
			}    	
			if (stats.isSetAverageIngressByteRatePerMinute()) {
				attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(stats.getAverageIngressByteRatePerMinute()));
			}
			if (stats.isSetAverageEgressByteRatePerMinute()) {
				attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(stats.getAverageEgressByteRatePerMinute()));
			}
			
			// Duplicate-client denials are always present in the stats. The other two denial types
			// are optional.
			attrList.add(AttributeId.deniedDuplicateClients, new Long(stats.getDeniedDuplicateClients()));
			if (stats.isSetDeniedAuthorizationFailed()) {
				attrList.add(AttributeId.deniedLoginAuthorizationFailure, new Long(stats.getDeniedAuthorizationFailed()));
			}
			if (stats.isSetDeniedClientConnectAcl()) {
				attrList.add(AttributeId.deniedClientConnectACL, new Long(stats.getDeniedClientConnectAcl()));
			}
	   
			// The ingress-discards child element is read without an isSet check, so the stats
			// element is assumed to contain it whenever stats are set.
			attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
			attrList.add(AttributeId.inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
			attrList.add(AttributeId.inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
			attrList.add(AttributeId.inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
			attrList.add(AttributeId.inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
			attrList.add(AttributeId.inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
			attrList.add(AttributeId.deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));
			
			// inDscrdMsgSpool was seeded with null earlier, so only the set case needs handling
			// here.
			if (stats.getIngressDiscards().isSetMsgSpoolDiscards()) {
				attrList.add(AttributeId.inDscrdMsgSpool, new Long(stats.getIngressDiscards().getMsgSpoolDiscards()));    			
			}
			// This id and the promotion-congestion id below had no earlier seed, so each is given
			// either the router value or NullAttributeValue in its else branch. This keeps both
			// present whenever the stats element exists.
			if (stats.getIngressDiscards().isSetMessageSpoolCongestion()) {
				attrList.add(AttributeId.inDscrdMsgSpoolCongestn, new Long(stats.getIngressDiscards().getMessageSpoolCongestion()));    			
			}
			else {
				attrList.add(AttributeId.inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance); 
			}
			if (stats.getIngressDiscards().isSetMessagePromotionCongestion()) {
				attrList.add(AttributeId.inDscrdMessagePromotionCongestion, new Long(stats.getIngressDiscards().getMessagePromotionCongestion()));    			
			}
			else {
				attrList.add(AttributeId.inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance); 
			}
			
			// The egress-discards child is read unconditionally like its ingress counterpart. Only
			// total and transmit-congestion are required fields.
			attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
			attrList.add(AttributeId.egDscrdCongestn, new Long(stats.getEgressDiscards().getTransmitCongestion()));
			
	   		// The compression, spool, spool-congestion and elided discards fall back on their null
	   		// seeds when not set.
	   		if (stats.getEgressDiscards().isSetCompressionCongestion()) {
	   			attrList.add(AttributeId.egDscrdCompressionCongestn, new Long(stats.getEgressDiscards().getCompressionCongestion()));    			
	   		}
	   		if (stats.getEgressDiscards().isSetMessageSpoolCongestion()) {
	   			attrList.add(AttributeId.egDscrdMsgSpoolCongestn, new Long(stats.getEgressDiscards().getMessageSpoolCongestion()));    			
	   		}    		
	   		if (stats.getEgressDiscards().isSetMsgSpoolEgressDiscards()) {
	   			attrList.add(AttributeId.egDscrdMsgSpool, new Long(stats.getEgressDiscards().getMsgSpoolEgressDiscards()));    			
	   		}
	   		if (stats.getEgressDiscards().isSetMessageElided()) {
	   			attrList.add(AttributeId.egDscrdMsgsElided, new Long(stats.getEgressDiscards().getMessageElided()));
	   		}
	   		// This id has no earlier seed, so its else branch supplies the null.
	   		if (stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()) {
	   			attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, new Long(stats.getEgressDiscards().getPayloadCouldNotBeFormatted()));
	   		}
	   		else {
	   			attrList.add(AttributeId.egDscrdPayloadCouldNotBeFormatted, NullAttributeValue.onlyInstance);
	   		}
	   		
	   		// The compression group is copied in full or not at all, depending on whether the
	   		// zip-stats child exists. Partial presence is not handled field by field.
	   		if (stats.isSetZipStats()) {
	   			SolStatsType.ZipStats zipStats = stats.getZipStats();   		
    			attrList.add(AttributeId.inCompressedBytes, Long.valueOf(zipStats.getIngressCompressedBytes()));
    			attrList.add(AttributeId.egCompressedBytes, Long.valueOf(zipStats.getEgressCompressedBytes()));
    			attrList.add(AttributeId.inUncompressedBytes, Long.valueOf(zipStats.getIngressUncompressedBytes()));
    			attrList.add(AttributeId.egUncompressedBytes, Long.valueOf(zipStats.getEgressUncompressedBytes()));
    			// Compression ratios are stored as Float, the only floating-point stats in this
    			// block. Everything else in the zip stats is Long.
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
	   		
	   		// SSL byte and rate counters are likewise all-or-nothing on the presence of ssl-stats.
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
		
	   		
    	// Message Spool stats and detail
   		attrList.add(AttributeId.adMaxEndpoints, NullAttributeValue.onlyInstance);
   		// The message-spool summary ids are seeded before the second request. If the spool reply
   		// lists no VPN, or a tolerated spool error is swallowed, they still appear as null.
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
   		attrList.add(AttributeId.transactedSessionsLocalUsed, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.transactedSessionsXaUsed, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.transactionsLocalUsed, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.transactionsXaUsed, NullAttributeValue.onlyInstance);
   		
   		// MessageSpoolStats
   		attrList.add(AttributeId.adDscrdSpoolNotReady, NullAttributeValue.onlyInstance);
   		// Spool discard seeds. Several of these are copied unconditionally when spool stats exist,
   		// so they remain null only when that whole element is missing.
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

   		// remaining:
   		attrList.add(AttributeId.adDscrdOther, NullAttributeValue.onlyInstance);   		 
   		// Seeds for spool ingress counters. The promoted, demoted and replication variants are
   		// optional in the reply.
   		attrList.add(AttributeId.adInMsgs, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adInMsgsPromoted, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adInMsgsDemoted, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adInMsgsPromotedReplicated, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adInMsgsAsyncReplicated, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adInMsgsSyncReplicated, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adInMsgsFromReplicationMate, NullAttributeValue.onlyInstance);		
   		   		
   		// The total discarded and deleted ids are always copied when spool stats exist. The TTL
   		// and redelivery ids below them are optional.
   		attrList.add(AttributeId.adTotalMsgsDiscarded, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);

   		// The selector matched and mismatched seeds stay null when the corresponding counter is
   		// not set.
   		attrList.add(AttributeId.adSpooledToAdb, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adIngressSelectorMatched, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adIngressSelectorMismatched, NullAttributeValue.onlyInstance);
   		// set later from the matched/mismatched counters when either is present
   		attrList.add(AttributeId.adIngressSelectorExamined, NullAttributeValue.onlyInstance); 
   		
   		attrList.add(AttributeId.adEgressSelectorMatched, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adEgressSelectorMismatched, NullAttributeValue.onlyInstance);
   		// set later from the matched/mismatched counters when either is present
   		attrList.add(AttributeId.adEgressSelectorExamined, NullAttributeValue.onlyInstance); 
   		
   		// Seeds for egress discards and confirmed-delivery counters from the spool stats reply.
   		attrList.add(AttributeId.adTotalEgressMsgsDiscarded, NullAttributeValue.onlyInstance);		
   		attrList.add(AttributeId.adConfirmedDelivered, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adConfirmedDeliveredCutThrough, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.adConfirmedDeliveredFromReplMate, NullAttributeValue.onlyInstance);
   		
		// call message-spool
		
		document = IM_SEMPProtocolTRAdapterd36.newDocument();		
		// The second request shows the message spool for the VPN without any stats child. That
		// selects the summary entry with endpoint, spool usage, transaction and flow figures.
		document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
		
		// Failures here are tolerated only for the two spool-state messages checked in the catch
		// below. In that case the summary ids stay null and processing moves on to the spool stats
		// request.
		try {			
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);	
			replyDocument = (RpcReplyDocument)response.getDocument();
					
			// A spool reply that lists no VPN leaves all summary seeds untouched rather than
			// failing the lookup.
			int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
			if(num > 0) {		
		   		// Only the first entry is read, matching the single VPN named in the request.
		   		MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
		   		if (entry.isSetMaximumQueuesAndTopicEndpoints()) {		   		
		   			attrList.add(AttributeId.adMaxEndpoints, new Long(entry.getMaximumQueuesAndTopicEndpoints()));
		   		}
		   		if (entry.isSetCurrentQueuesAndTopicEndpoints()) {
		   			attrList.add(AttributeId.adCurrentEndpoints, new Long(entry.getCurrentQueuesAndTopicEndpoints()));
		   		}
		   		if (entry.isSetNumQueues()) {
		   			attrList.add(AttributeId.adNumQueues, new Long(entry.getNumQueues()));
		   		}
		   		if (entry.isSetNumTopicEndpoints()) {
		   			attrList.add(AttributeId.adNumTopicEndpoints, new Long(entry.getNumTopicEndpoints()));
		   		}
		   		if (entry.isSetCurrentMessagesSpooled()) {
		   			// This value is added as the getter returns it, while its neighbours are
		   			// wrapped in Long or Double.
		   			attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
		   		}
		   		if (entry.isSetCurrentSpoolUsageMb()) {
		   			// Spool usage in megabytes is stored as Double, as is the transacted-message
		   			// usage further down. The other summary figures are stored as Long.
		   			attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
		   		}
		   		
		   		// The local and XA usage counts for transacted sessions and transactions are each
		   		// optional and fall back on their null seeds.
		   		if (entry.isSetTransactedSessionsLocalUsed()) {
		   			attrList.add(AttributeId.transactedSessionsLocalUsed, new Long(entry.getTransactedSessionsLocalUsed()));
		   		}
		   		if (entry.isSetTransactedSessionsXaUsed()) {
		   			attrList.add(AttributeId.transactedSessionsXaUsed, new Long(entry.getTransactedSessionsXaUsed()));
		   		}   		
		   		if (entry.isSetTransactionsLocalUsed()) {
		   			attrList.add(AttributeId.transactionsLocalUsed, new Long(entry.getTransactionsLocalUsed()));
		   		}
		   		if (entry.isSetTransactionsXaUsed()) {
		   			attrList.add(AttributeId.transactionsXaUsed, new Long(entry.getTransactionsXaUsed()));
		   		}   		
		   		
		   		// The maximum and current transaction figures follow. Each addition is guarded by
		   		// the isSet flag written on its own line.
		   		if (entry.isSetMaximumTransactedSessions()) {
		   			attrList.add(AttributeId.adMaxTransactedSessions, new Long(entry.getMaximumTransactedSessions()));   			
		   		}
		   		if (entry.isSetCurrentTransactedSessions()) {
		   			attrList.add(AttributeId.adCurrTransactedSessions, new Long(entry.getCurrentTransactedSessions()));   			
		   		}
		   		if (entry.isSetMaximumTransactions()) {
		   			attrList.add(AttributeId.maxTransactions, new Long(entry.getMaximumTransactions()));   			
		   		}
		   		if (entry.isSetCurrentTransactedSessions()) {
		   			attrList.add(AttributeId.currTransactions, new Long(entry.getCurrentTransactions()));		   		
		   		}
		   		if (entry.isSetCurrentNumberOfTransactedMessages()) {
		   			attrList.add(AttributeId.adCurrNumTransactedMsgs, new Long(entry.getCurrentNumberOfTransactedMessages()));
		   		}
		   		if (entry.isSetCurrentTransactedMessagesUsageMb()) {
		   			attrList.add(AttributeId.adCurrTransactedMsgsDiskUsage, new Double(entry.getCurrentTransactedMessagesUsageMb()));   			
		   		}
		   		   		
		   		// The sequenced-topic count and the egress and ingress flow limits are all
		   		// optional fields of the summary entry.
		   		if (entry.isSetNumSequencedTopics()) {
		   			attrList.add(AttributeId.adCurrSequencedTopics, new Long(entry.getNumSequencedTopics()));   		
		   		}
		   		if (entry.isSetMaximumEgressFlows()) {
		   			attrList.add(AttributeId.adMaxEgressFlows, new Long(entry.getMaximumEgressFlows()));
		   		}
		   		if (entry.isSetCurrentEgressFlows()) {
		   			attrList.add(AttributeId.adCurrentEgressFlows, new Long(entry.getCurrentEgressFlows()));   		
		   		}
		   		if (entry.isSetMaximumIngressFlows()) {
		   			attrList.add(AttributeId.adMaxIngressFlows, new Long(entry.getMaximumIngressFlows()));		   		
		   		}
		   		if (entry.isSetCurrentIngressFlows()) {		   		
		   			attrList.add(AttributeId.adCurrentIngressFlows, new Long(entry.getCurrentIngressFlows()));		   		
		   		}		        			
			}
		}		
		catch(ProcessingFailureException e) {			
			
			// if we receive the following msgs, ignore them:
			// 	message spool data not available
			//	message-spool operational status is not AD-Active (Standby)
			
			String msg = e.getMessage().toLowerCase();
			// The exception text is lowercased before matching, so the two phrases are found
			// regardless of the router's capitalisation. A matching error is swallowed and the
			// method continues.
			if (msg.contains("message spool data not available") || 
				msg.contains("message-spool operational status is not ad-active"))
			{
				// message spool not active - suppress exception
				
			} else {
				// Any other processing failure ends the lookup, and the attribute list built so
				// far is discarded.
				throw e;
			}
		}
		
		document = IM_SEMPProtocolTRAdapterd36.newDocument();		
		// The third request shows the message spool again, this time with the stats child, to get
		// the spool stats element.
		document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getShow().getMessageSpool().addNewStats();
		try {			
			
			// If this request fails with a tolerated spool-state message, the method returns at
			// once. Nothing is added to retList, and the service request below is never sent.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);				
		}		
		catch(ProcessingFailureException e) {			
			
			// if we receive the following msgs, ignore them:
			// 	message spool data not available
			//	message-spool operational status is not AD-Active (Standby)
			
			String msg = e.getMessage().toLowerCase();
			if (msg.contains("message spool data not available") || 
					msg.contains("message-spool operational status is not ad-active"))
			{			
				// Unlike the first catch, this path stops the lookup, so the caller receives no
				// details for this DN when the spool is not active.
				return;  // message spool not active - stop here
			} else {
				// Errors that are not about spool state are passed on to the caller unchanged.
				throw e;
			}
		}
		// The reply is read only after the try block succeeds. When the try block throws, the
		// method has already returned or rethrown, so response here always holds this request's
		// reply.
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		// When spool stats are absent, every spool-stats id seeded earlier stays null. The ids
		// added only inside this block, such as sequencing, open-session, transaction and XA
		// counters, are not added at all.
		if(replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolStats()) {
			

	   		// Unlike the VPN stats above, these getters are passed to the list without boxing, so
	   		// each attribute keeps whatever value type the schema getter returns.
	   		RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolStats msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolStats();      		

	   		// discards
	   		attrList.add(AttributeId.adDscrdSpoolNotReady, msgSpoolStats.getDiscardSpoolingNotReady());
	   		// The not-ready, out-of-order, no-destination, quota, usage, remote, spool-failure,
	   		// errored and queue-not-found discards are copied without isSet checks. The others are
	   		// optional.
	   		attrList.add(AttributeId.adDscrdOoO, msgSpoolStats.getDiscardOoo());	   		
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

	   		// Discard:DiscardSpoolFileLimitExceeded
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
	   			   		
	   		// The catch-all discard counter is always copied.
	   		attrList.add(AttributeId.adDscrdOther, msgSpoolStats.getDiscardOther());

	   		// Ingress messages are always copied. The promoted and demoted counts below are
	   		// guarded, written as brace-less ifs.
	   		attrList.add(AttributeId.adInMsgs, msgSpoolStats.getIngressMessages());

	   		if (msgSpoolStats.isSetIngressMessagesPromoted())
	   			attrList.add(AttributeId.adInMsgsPromoted, msgSpoolStats.getIngressMessagesPromoted());
	   		
	   		if (msgSpoolStats.isSetIngressMessagesDemoted())
	   			attrList.add(AttributeId.adInMsgsDemoted, msgSpoolStats.getIngressMessagesDemoted());

			// The replication-related ingress counters are optional and keep their null seeds when
			// they are missing.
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
			
			// The four sequencing counters and adTransactedMsgsNotSequenced have no earlier seed,
			// so each branch pair adds either the value or NullAttributeValue.
			if (msgSpoolStats.isSetSequencedTopicMatches()) {
				attrList.add(AttributeId.adSequencedTopicsMatches, msgSpoolStats.getSequencedTopicMatches());
			} else {
				attrList.add(AttributeId.adSequencedTopicsMatches, NullAttributeValue.onlyInstance);
			}
	   		if (msgSpoolStats.isSetSeqNumAlreadyAssigned()) {
				attrList.add(AttributeId.adSeqNumberAlreadyAssigned, msgSpoolStats.getSeqNumAlreadyAssigned());
	   		} else {
	   			attrList.add(AttributeId.adSeqNumberAlreadyAssigned, NullAttributeValue.onlyInstance);
	   		}
	   		if (msgSpoolStats.isSetSeqNumRollover()) {
	   			attrList.add(AttributeId.adSeqNumberRollover, msgSpoolStats.getSeqNumRollover());
	   		} else {
	   			attrList.add(AttributeId.adSeqNumberRollover, NullAttributeValue.onlyInstance);
	   		}
	   		if (msgSpoolStats.isSetSeqNumMessagesDiscarded()) {
	   			attrList.add(AttributeId.adSeqNumberedMsgsDiscarded,  msgSpoolStats.getSeqNumMessagesDiscarded());
	   		} else {
	   			attrList.add(AttributeId.adSeqNumberedMsgsDiscarded, NullAttributeValue.onlyInstance);
	   		}
	   		if (msgSpoolStats.isSetTransactedMessagesNotSequenced()) {
	   			attrList.add(AttributeId.adTransactedMsgsNotSequenced, msgSpoolStats.getTransactedMessagesNotSequenced());
	   		}
	   		else {
	   			attrList.add(AttributeId.adTransactedMsgsNotSequenced, NullAttributeValue.onlyInstance);
	   		}
	   		
	   		// The total discarded and deleted messages are required fields of the spool stats.
	   		attrList.add(AttributeId.adTotalMsgsDiscarded, msgSpoolStats.getTotalDiscardedMessages());
	   		attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
	   		
	   		// The TTL-expiry and max-redelivery counters, whether discarded, moved to the DMQ or
	   		// failed, are each optional.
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
	   		
	   		// The count of messages spooled to ADB is always copied.
	   		attrList.add(AttributeId.adSpooledToAdb, msgSpoolStats.getSpooledToAdb());
	   		
	   		// -1 marks that neither selector counter has been seen yet, so no sum exists. The
	   		// examined total is matched plus mismatched. For example, 40 matched and 5 mismatched
	   		// give 45, only 5 mismatched gives 5, and neither leaves -1 and keeps the null seed.
	   		long ingressSelectorExamined = -1;
	   		
	   		if (msgSpoolStats.isSetTotalIngressSelectorMatchMessages()) {
	   			attrList.add(AttributeId.adIngressSelectorMatched, msgSpoolStats.getTotalIngressSelectorMatchMessages());
	   			// The counter is converted with longValue() so it can be summed as a primitive.
	   			ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMatchMessages().longValue();
	   		}
	   		if (msgSpoolStats.isSetTotalIngressSelectorMismatchMessages()) {
	   			attrList.add(AttributeId.adIngressSelectorMismatched, msgSpoolStats.getTotalIngressSelectorMismatchMessages());
	   			// The sentinel check lets a lone mismatched counter become the total without
	   			// adding it to -1.
	   			if (ingressSelectorExamined == -1) {
	   				ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
	   			} else {
	   				ingressSelectorExamined += msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
	   			}
	   		}
   			
	   		// The derived total is stored as BigInteger, and only when at least one selector
	   		// counter was present.
	   		if (ingressSelectorExamined != -1) {
	   			attrList.add(AttributeId.adIngressSelectorExamined, BigInteger.valueOf(ingressSelectorExamined)); 
	   		}
	   		
	   		// The egress selector total is derived exactly like the ingress one, including the -1
	   		// sentinel and the BigInteger result.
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
   			
	   		// When neither egress selector counter is set, adEgressSelectorExamined keeps its null
	   		// seed.
	   		if (egressSelectorExamined != -1) {
	   			attrList.add(AttributeId.adEgressSelectorExamined, BigInteger.valueOf(egressSelectorExamined));
	   		}
	   			   		
	   		// Total discarded egress messages is optional and falls back on its seed.
	   		if (msgSpoolStats.isSetTotalDiscardedEgressMessages()) {
	   			attrList.add(AttributeId.adTotalEgressMsgsDiscarded, msgSpoolStats.getTotalDiscardedEgressMessages());
	   		}
	   				   		
	   		// The confirmed-delivery counters are copied unconditionally.
	   		attrList.add(AttributeId.adConfirmedDelivered, msgSpoolStats.getConfirmedDelivered());
	   		attrList.add(AttributeId.adConfirmedDeliveredStoreAndForward, msgSpoolStats.getConfirmedDeliveredStoreAndForward());
	   		attrList.add(AttributeId.adConfirmedDeliveredCutThrough, msgSpoolStats.getConfirmedDeliveredCutThrough());
	   		attrList.add(AttributeId.adConfirmedDeliveredFromReplMate, msgSpoolStats.getConfirmedDeliveredFromReplicationMate());
	   		
	   		// The open-session and local transaction counters had no seeds, so they exist in the
	   		// result only when spool stats are present.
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
	   		
	   		// The XA session and transaction totals are copied straight from the spool stats.
	   		attrList.add(AttributeId.xaOpenSession, msgSpoolStats.getXaOpenSession());
	   		attrList.add(AttributeId.xaOpenSessionSuccess, msgSpoolStats.getXaOpenSessionSuccess());
	   		attrList.add(AttributeId.xaOpenSessionMaxSessionsExceeded, msgSpoolStats.getXaOpenSessionMaxSessionsExceeded());
	   		attrList.add(AttributeId.xaOpenSessionOtherFailures, msgSpoolStats.getXaOpenSessionOtherFailures());
	   		attrList.add(AttributeId.xaTransactions, msgSpoolStats.getXaTransactions());
	   		attrList.add(AttributeId.xaTransactionsSuccess, msgSpoolStats.getXaTransactionsSuccess());

	   		// The XA success breakdown is read from a nested operations element without an isSet
	   		// check. Each per-operation count is boxed with Long.valueOf.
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

	   		// The XA failure total, followed by its per-operation breakdown from the failure
	   		// operations element, handled the same way as the success side.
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

	   		// The XA message-flow and resource-limit counters close the XA group.
	   		attrList.add(AttributeId.xaTransactionsMsgsSpooledToAdb, msgSpoolStats.getXaTransactionsMsgsSpooledToAdb());
	   		attrList.add(AttributeId.xaTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getXaTransactionsMsgsRetrievedFromAdbOrDisk());
	   		attrList.add(AttributeId.xaTransactionsMsgsPublished, msgSpoolStats.getXaTransactionsMsgsPublished());
	   		attrList.add(AttributeId.xaTransactionsMsgsConsumed, msgSpoolStats.getXaTransactionsMsgsConsumed());
	   		attrList.add(AttributeId.xaMaxTransactionsExceeded, msgSpoolStats.getXaMaxTransactionsExceeded());
	   		attrList.add(AttributeId.xaMaxTransactionResourcesExceeded, msgSpoolStats.getXaMaxTransactionResourcesExceeded());
	   		
	   		// The redelivery request count is the last spool-stats value read.
	   		attrList.add(AttributeId.adRequestForRedelivery, msgSpoolStats.getRequestForRedelivery());
		}		
		
   		// The connection counters are seeded only here, after the spool steps. An earlier return
   		// on an inactive spool therefore leaves them out along with everything else.
   		attrList.add(AttributeId.connectionAccepted, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.connectionRejected, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.connectionRejectedPlainTextShutdown, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.connectionRejectedSslShutdown, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.connectionRejectedWebTransportPlainTextShutdown, NullAttributeValue.onlyInstance);
   		attrList.add(AttributeId.connectionRejectedWebTransportSslShutdown, NullAttributeValue.onlyInstance);
   		
		// service
		
		document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The fourth request shows the VPN with both a service child and a stats child. Only the
		// reply's service stats are read.
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewService();  // service placeholder
		document.getRpc().getShow().getMessageVpn().addNewStats();
		
		// Unlike the spool requests, failures here are not caught, so any processing failure
		// reaches the caller.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		
		replyDocument = (RpcReplyDocument)response.getDocument();		
		
		// The VPN is checked again because it may have disappeared since the first request, giving
		// the same NoSuchObjectInstanceException.
		if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) 
		{
			throw new NoSuchObjectInstanceException("MessageVPNCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// The first VPN entry holds the service element read below.
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
		
		// Connection counters are filled only when both the service element and its stats are
		// present. Otherwise they stay null, and the single ManagedObjectDetails built from nb, dn
		// and attrList is still appended to retList.
		if (vpn.isSetService()) {
			if (vpn.getService().isSetStats()) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Service.Stats serviceStats = vpn.getService().getStats();
						
				// Each connection counter is boxed with Long.valueOf. The two web-transport ids
				// are taken from the getters named Web...Shutdown.
				attrList.add(AttributeId.connectionAccepted, Long.valueOf(serviceStats.getConnectionAccepted()));
				attrList.add(AttributeId.connectionRejected, Long.valueOf(serviceStats.getConnectionRejected()));
				attrList.add(AttributeId.connectionRejectedPlainTextShutdown, Long.valueOf(serviceStats.getConnectionRejectedPlainTextShutdown()));
				attrList.add(AttributeId.connectionRejectedSslShutdown, Long.valueOf(serviceStats.getConnectionRejectedSslShutdown()));
				attrList.add(AttributeId.connectionRejectedWebTransportPlainTextShutdown, Long.valueOf(serviceStats.getConnectionRejectedWebPlainTextShutdown()));
				attrList.add(AttributeId.connectionRejectedWebTransportSslShutdown, Long.valueOf(serviceStats.getConnectionRejectedWebSslShutdown()));
			}
		}
	
		// success, fill in the object
		
        retList.add(new ManagedObjectDetails(nb, dn, attrList));	
	}
	
}
