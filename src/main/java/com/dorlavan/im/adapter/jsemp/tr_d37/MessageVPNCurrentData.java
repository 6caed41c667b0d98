/*
 * Collects the statistics of one message VPN from a router over SEMP and returns them as a single
 * managed-object instance, described by the static metadata built when the class loads. getObject
 * takes the VPN name from the parent of the requested distinguished name. It then sends up to four
 * show requests in order: VPN stats with detail, the message-spool summary, message-spool stats,
 * and VPN service stats. Before each group of values is read, the matching attribute ids get null
 * placeholders, so counters missing from a reply still appear in the result. Some message-spool
 * failures are tolerated by matching their text; all other failures reach the caller.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import static com.dorlavan.im.attribute.AttributeId.*;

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

import sempSchemaTrD37.MessageSpoolMessageVpnEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.SolStatsType;

/**
 * Extends the adapter-level CurrentData class and implements the common CurrentData interface of
 * the same simple name. The not-found exceptions thrown below name the interface class, not this
 * one. Every SEMP request made here goes through m_protocolAdapter, the adapter handed to the
 * superclass constructor.
 */
public class MessageVPNCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
    
    /**
     * Built once when the class initializes and shared by every instance through getMetadata. The
     * ids that getObject puts into its attribute list are registered here as well, so adding a
     * counter means editing both InitializeMeta and getObject.
     */
    static public ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Fills a fresh ManagedObjectMetadata with one entry per reported attribute and returns it for
     * the static Meta field. currentDataId is registered first, with the arguments 0 and "0";
     * every other entry passes only 2. getObject never adds currentDataId to its own list, so this
     * entry is the only place it appears in this class.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The identifier attribute is registered first and takes different arguments from the
        // counters that follow. Changing its arguments affects how the instance is described, not
        // any value that getObject reads from a reply.
        meta.add(newAttributeMetadata(currentDataId,               0,               "0"));
        // The subscription, data, rate and denial counters from here to deniedClientConnectACL are
        // filled in getObject from the stats element of the first message-vpn reply.
        meta.add(newAttributeMetadata(clientCtrlMsgsRecvd,         2));
        meta.add(newAttributeMetadata(clientCtrlMsgsSent,          2));
        meta.add(newAttributeMetadata(clientCtrlBytesRecvd,        2));
        meta.add(newAttributeMetadata(clientCtrlBytesSent,         2));
        meta.add(newAttributeMetadata(loginMsgsRecvd,              2));
        meta.add(newAttributeMetadata(loginMsgsSent,               2));
        meta.add(newAttributeMetadata(updateMsgsRecvd,             2));
        meta.add(newAttributeMetadata(updateMsgsSent,              2));
        meta.add(newAttributeMetadata(kaMsgsRecvd,                 2));
        meta.add(newAttributeMetadata(kaMsgsSent,                  2));
        meta.add(newAttributeMetadata(assuredCtrlRecvd,            2));
        meta.add(newAttributeMetadata(assuredCtrlSent,             2));
        meta.add(newAttributeMetadata(addSubscrptnMsgsRecvd,       2));
        meta.add(newAttributeMetadata(addSubscrptnMsgsSent,        2));
        meta.add(newAttributeMetadata(clientAddsRecvd,             2));
        meta.add(newAttributeMetadata(clientAddsSent,              2));
        meta.add(newAttributeMetadata(subscrptnMgrAddsRecvd,       2));
        meta.add(newAttributeMetadata(subscrptnMgrAddsSent,        2));
        meta.add(newAttributeMetadata(alreadyExistMsgsSent,        2));
        meta.add(newAttributeMetadata(notEnoughSpaceMgsSent,       2));
        meta.add(newAttributeMetadata(maxExceedMsgsSent,           2));
        meta.add(newAttributeMetadata(parseErrOnAddMsgsSent,       2));
        meta.add(newAttributeMetadata(deniedSubscribeACL,          2));
        meta.add(newAttributeMetadata(deniedSubscribePermission,   2));
        meta.add(newAttributeMetadata(subscribeClientNotFound,     2));
        meta.add(newAttributeMetadata(removeSubscrptnMsgsRecvd,    2));
        meta.add(newAttributeMetadata(removeSubscrptnMsgsSent,     2));
        meta.add(newAttributeMetadata(clientRemovesRecvd,          2));
        meta.add(newAttributeMetadata(clientRemovesSent,           2));
        meta.add(newAttributeMetadata(subscrptnMgrRemovesRecvd,    2));
        meta.add(newAttributeMetadata(subscrptnMgrRemovesSent,     2));
        meta.add(newAttributeMetadata(notFoundMsgsSent,            2));
        meta.add(newAttributeMetadata(parseErrOnRemoveMsgsSent,    2));
        meta.add(newAttributeMetadata(deniedUnsubscribeACL,        2));
        meta.add(newAttributeMetadata(deniedUnsubscribePermission, 2));
        meta.add(newAttributeMetadata(unsubscribeClientNotFound,   2));
        meta.add(newAttributeMetadata(clientDataMsgsRecvd,         2));
        meta.add(newAttributeMetadata(clientDataMsgsSent,          2));
        meta.add(newAttributeMetadata(persistentMsgsRecvd,         2));
        meta.add(newAttributeMetadata(persistentMsgsSent,          2));
        meta.add(newAttributeMetadata(nonPersistentMsgsRecvd,      2));
        meta.add(newAttributeMetadata(nonPersistentMsgsSent,       2));
        meta.add(newAttributeMetadata(directMsgsRecvd,             2));
        meta.add(newAttributeMetadata(directMsgsSent,              2));
        meta.add(newAttributeMetadata(largeMsgsRecvd,              2));
        meta.add(newAttributeMetadata(dtoMsgsRecvd,                2));
        meta.add(newAttributeMetadata(clientDataBytesRecvd,        2));
        meta.add(newAttributeMetadata(clientDataBytesSent,         2));
        meta.add(newAttributeMetadata(persistentBytesRecvd,        2));
        meta.add(newAttributeMetadata(persistentBytesSent,         2));
        meta.add(newAttributeMetadata(nonPersistentBytesRecvd,     2));
        meta.add(newAttributeMetadata(nonPersistentBytesSent,      2));
        meta.add(newAttributeMetadata(directBytesRecvd,            2));
        meta.add(newAttributeMetadata(directBytesSent,             2));
        meta.add(newAttributeMetadata(totalClientMsgsRecvd,        2));
        meta.add(newAttributeMetadata(totalClientMsgsSent,         2));
        meta.add(newAttributeMetadata(totalClientBytesRecvd,       2));
        meta.add(newAttributeMetadata(totalClientBytesSent,        2));
        meta.add(newAttributeMetadata(currIngressRatePerSec,       2));
        meta.add(newAttributeMetadata(currEgressRatePerSec,        2));
        meta.add(newAttributeMetadata(avgIngressRatePerMin,        2));
        meta.add(newAttributeMetadata(avgEgressRatePerMin,         2));
        meta.add(newAttributeMetadata(currIngressByteRatePerSec,   2));
        meta.add(newAttributeMetadata(currEgressByteRatePerSec,    2));
        meta.add(newAttributeMetadata(avgIngressByteRatePerMin,    2));
        meta.add(newAttributeMetadata(avgEgressByteRatePerMin,     2));
        meta.add(newAttributeMetadata(deniedDuplicateClients,      2));
        meta.add(newAttributeMetadata(deniedLoginAuthorizationFailure, 2));
        meta.add(newAttributeMetadata(deniedClientConnectACL,      2));
        // The compression and SSL attributes are filled only when the first reply's stats carry
        // the zipStats or sslStats element. Otherwise getObject leaves them at their null
        // placeholders.
        meta.add(newAttributeMetadata(inCompressedBytes,             2));
        meta.add(newAttributeMetadata(egCompressedBytes,             2));
        meta.add(newAttributeMetadata(inUncompressedBytes,           2));
        meta.add(newAttributeMetadata(egUncompressedBytes,           2));
        meta.add(newAttributeMetadata(inCompressRatio,               2));
        meta.add(newAttributeMetadata(egCompressRatio,               2));
        meta.add(newAttributeMetadata(inCurCompressRatePerSec,       2));
        meta.add(newAttributeMetadata(egCurCompressRatePerSec,       2));
        meta.add(newAttributeMetadata(inCurUncompressRatePerSec,     2));
        meta.add(newAttributeMetadata(egCurUncompressRatePerSec,     2));
        meta.add(newAttributeMetadata(inAvgCompressRatePerMin,       2));
        meta.add(newAttributeMetadata(egAvgCompressRatePerMin,       2));
        meta.add(newAttributeMetadata(inAvgUncompressRatePerMin,     2));
        meta.add(newAttributeMetadata(egAvgUncompressRatePerMin,     2));
        meta.add(newAttributeMetadata(inSslBytes,                    2));
        meta.add(newAttributeMetadata(egSslBytes,                    2));
        meta.add(newAttributeMetadata(inCurSslRatePerSec,            2));
        meta.add(newAttributeMetadata(egCurSslRatePerSec,            2));
        meta.add(newAttributeMetadata(inAvgSslRatePerMin,            2));
        meta.add(newAttributeMetadata(egAvgSslRatePerMin,            2));
        // The ingress and egress discard counters also come from the first reply's stats. Three of
        // them, inDscrdMsgSpoolCongestn, inDscrdMessagePromotionCongestion and
        // egDscrdPayloadCouldNotBeFormatted, have no up-front placeholder in getObject; their own
        // else branches supply the null.
        meta.add(newAttributeMetadata(inDscrdTotal,                     2));
        meta.add(newAttributeMetadata(inDscrdNoSubscrptnMatch,          2));
        meta.add(newAttributeMetadata(inDscrdTopicParseErr,             2));
        meta.add(newAttributeMetadata(inDscrdParseErr,                  2));
        meta.add(newAttributeMetadata(inDscrdMsgTooBig,                 2));
        meta.add(newAttributeMetadata(inDscrdTtlExceeded,               2));
        meta.add(newAttributeMetadata(deniedPublishTopicACL,            2));
        meta.add(newAttributeMetadata(inDscrdMsgSpool,                  2));
        meta.add(newAttributeMetadata(inDscrdMsgSpoolCongestn,          2));
        meta.add(newAttributeMetadata(inDscrdMessagePromotionCongestion,   2));
        meta.add(newAttributeMetadata(egDscrdTotal,                     2));
        meta.add(newAttributeMetadata(egDscrdCongestn,                  2));
        meta.add(newAttributeMetadata(egDscrdCompressionCongestn,       2));
        meta.add(newAttributeMetadata(egDscrdMsgSpoolCongestn,          2));
        meta.add(newAttributeMetadata(egDscrdMsgSpool,                  2));
        meta.add(newAttributeMetadata(egDscrdMsgsElided,                2));
        meta.add(newAttributeMetadata(egDscrdPayloadCouldNotBeFormatted,    2));
        // From here to the transaction counts, the values come from the second request, the
        // message-spool summary. If that request fails with one of the tolerated spool texts,
        // these attributes keep their nulls.
        meta.add(newAttributeMetadata(adMaxEndpoints,                       2));
        meta.add(newAttributeMetadata(adCurrentEndpoints,                   2));
        meta.add(newAttributeMetadata(adNumQueues,                          2));
        meta.add(newAttributeMetadata(adNumTopicEndpoints,                  2));
        meta.add(newAttributeMetadata(adCurrNumMsgsSpooled,                 2));
        meta.add(newAttributeMetadata(adCurrDiskUsage,                      2));
        meta.add(newAttributeMetadata(adMaxTransactedSessions,              2));
        meta.add(newAttributeMetadata(adCurrTransactedSessions,             2));
        meta.add(newAttributeMetadata(maxTransactions,                      2));
        meta.add(newAttributeMetadata(currTransactions,                     2));
        meta.add(newAttributeMetadata(adCurrNumTransactedMsgs,              2));
        meta.add(newAttributeMetadata(adCurrTransactedMsgsDiskUsage,        2));
        meta.add(newAttributeMetadata(adCurrSequencedTopics,                2));
    	meta.add(newAttributeMetadata(adMaxEgressFlows,                  	2));
    	meta.add(newAttributeMetadata(adCurrentEgressFlows,       			2));
    	meta.add(newAttributeMetadata(adMaxIngressFlows,          			2));
    	meta.add(newAttributeMetadata(adCurrentIngressFlows,      			2));
        // These four usage counts are read from the same spool summary entry as the endpoint and
        // flow limits above. getObject places them in the list in a different order from this one.
        meta.add(newAttributeMetadata(transactedSessionsLocalUsed,          2));
        meta.add(newAttributeMetadata(transactedSessionsXaUsed,             2));
        meta.add(newAttributeMetadata(transactionsLocalUsed,                2));
        meta.add(newAttributeMetadata(transactionsXaUsed,                   2));
        // The spool discard counters below come from the third request, message-spool stats.
        // getObject gives most of them a null placeholder first, so they appear even when the
        // stats element is missing.
        meta.add(newAttributeMetadata(adDscrdSpoolNotReady,                 2));
        meta.add(newAttributeMetadata(adDscrdOoO,                           2));
        meta.add(newAttributeMetadata(adDscrdDuplicate,                     2));
        meta.add(newAttributeMetadata(adDscrdNoDest,                        2));
        meta.add(newAttributeMetadata(adDscrdSpoolOverQuota,                2));
        meta.add(newAttributeMetadata(adDscrdSubscriberOverQuota,           2));
        meta.add(newAttributeMetadata(adDscrdMaxMsgUsageExceeded,           2));
        meta.add(newAttributeMetadata(adDscrdMaxMsgSizeExceeded,            2));
        meta.add(newAttributeMetadata(adDscrdRemSpoolNotSupported,          2));
        meta.add(newAttributeMetadata(adDscrdSpoolToAdbFail,                2));
        meta.add(newAttributeMetadata(adDscrdSpoolToDiskFail,               2));
        meta.add(newAttributeMetadata(adDscrdSpoolFileLimitExceeded,        2));
        meta.add(newAttributeMetadata(adDscrdErrMsgs,                       2));
        meta.add(newAttributeMetadata(adDscrdQueueNotFound,                 2));
        meta.add(newAttributeMetadata(adDscrdSpoolShutdown,                 2));
        meta.add(newAttributeMetadata(adDscrdUserProfileDenyGuaranteed, 2));
        meta.add(newAttributeMetadata(adDscrdPublisherNotFound, 2));
        meta.add(newAttributeMetadata(adDscrdNoLocalDelivery, 2));
        meta.add(newAttributeMetadata(adDscrdSmfTtlExceeded, 2));
        meta.add(newAttributeMetadata(adDscrdPublishAclDenied, 2));
        meta.add(newAttributeMetadata(adDscrdDestGrpError, 2));
        meta.add(newAttributeMetadata(adDscrdNotCompatibleWithForwardingMode, 2));
        meta.add(newAttributeMetadata(adDscrdLowPriorityMsgCongestn, 2));
        meta.add(newAttributeMetadata(adDscrdReplicationIsStandby, 2));
        meta.add(newAttributeMetadata(adDscrdSyncReplicationIneligible, 2));        
        meta.add(newAttributeMetadata(adDscrdOther,                         2));
        meta.add(newAttributeMetadata(adInMsgs,                             2));
        meta.add(newAttributeMetadata(adInMsgsPromoted,                     2));
        meta.add(newAttributeMetadata(adInMsgsDemoted,                      2));
        meta.add(newAttributeMetadata(adInMsgsPromotedReplicated,           2));
        meta.add(newAttributeMetadata(adInMsgsAsyncReplicated,              2));
        meta.add(newAttributeMetadata(adInMsgsSyncReplicated,               2));
        meta.add(newAttributeMetadata(adInMsgsFromReplicationMate,          2));
        // The sequence-number counters have no up-front placeholder in getObject. They are added,
        // as a value or an explicit null, only inside the branch that reads the spool stats
        // element.
        meta.add(newAttributeMetadata(adSequencedTopicsMatches,             2));
        meta.add(newAttributeMetadata(adSeqNumberAlreadyAssigned,           2));
        meta.add(newAttributeMetadata(adSeqNumberRollover,                  2));
        meta.add(newAttributeMetadata(adSeqNumberedMsgsDiscarded,           2));
        meta.add(newAttributeMetadata(adTransactedMsgsNotSequenced,         2));
        meta.add(newAttributeMetadata(adTotalMsgsDiscarded,                 2));
        meta.add(newAttributeMetadata(adTotalMsgsDeleted,                   2));
        meta.add(newAttributeMetadata(adTtlExpiredDiscardMsgs,              2));
        meta.add(newAttributeMetadata(adTtlExpiredDMQMsgs,                  2));
        meta.add(newAttributeMetadata(adTtlExpiredDMQFailures,              2));
        meta.add(newAttributeMetadata(adTtlExceededDiscardMsgs,             2));
        meta.add(newAttributeMetadata(adMaxRedeliveryExceededDiscardMsgs,   2));
        meta.add(newAttributeMetadata(adMaxRedeliveryExceededDMQMsgs,       2));
        meta.add(newAttributeMetadata(adMaxRedeliveryExceededDMQFailures,   2));
        meta.add(newAttributeMetadata(adSpooledToAdb,                       2));
        // adIngressSelectorExamined and adEgressSelectorExamined are not read from the router.
        // getObject computes each one as matched plus mismatched.
        meta.add(newAttributeMetadata(adIngressSelectorMatched,             2));
        meta.add(newAttributeMetadata(adIngressSelectorMismatched,          2));
        meta.add(newAttributeMetadata(adIngressSelectorExamined,            2));
        meta.add(newAttributeMetadata(adEgressSelectorMatched,              2));
        meta.add(newAttributeMetadata(adEgressSelectorMismatched,           2));
        meta.add(newAttributeMetadata(adEgressSelectorExamined,             2));
        meta.add(newAttributeMetadata(adTotalEgressMsgsDiscarded,           2));
        meta.add(newAttributeMetadata(adConfirmedDelivered,                 2));
        meta.add(newAttributeMetadata(adConfirmedDeliveredStoreAndForward,  2));
        meta.add(newAttributeMetadata(adConfirmedDeliveredCutThrough,       2));
        meta.add(newAttributeMetadata(adConfirmedDeliveredFromReplMate,     2));
        // The session, transaction and XA counters from here on have no placeholders. They appear
        // in a result only when the spool stats element was present.
        meta.add(newAttributeMetadata(adOpenSession,                     2));
        meta.add(newAttributeMetadata(adOpenSessionSuccess,                 2));
        meta.add(newAttributeMetadata(adOpenSessionMaxExceeded,             2));
        meta.add(newAttributeMetadata(adOpenSessionOtherFailures,           2));
        meta.add(newAttributeMetadata(adTransactions,                       2));
        meta.add(newAttributeMetadata(adTransactionsSuccess,                2));
        meta.add(newAttributeMetadata(adTransactionsCommit,                 2));
        meta.add(newAttributeMetadata(adTransactionsRollback,               2));
        meta.add(newAttributeMetadata(adTransactionsFail,                   2));
        meta.add(newAttributeMetadata(adTransactionsMsgsSpooledToAdb,       2));
        meta.add(newAttributeMetadata(adTransactionsMsgsRetrievedFromAdbOrDisk,        2));
        meta.add(newAttributeMetadata(adTransactionsMsgsPublished,          2));
        meta.add(newAttributeMetadata(adTransactionsMsgsConsumed,           2));
        meta.add(newAttributeMetadata(adMaxTransactionsExceeded,            2));
        meta.add(newAttributeMetadata(adMaxTransactionResourcesExceeded,    2));
        // The XA per-operation success and failure counts come from two nested operation elements
        // of the spool stats. getObject boxes each one with Long.valueOf.
        meta.add(newAttributeMetadata(xaOpenSession,                 		2));
        meta.add(newAttributeMetadata(xaOpenSessionSuccess,                 2));
        meta.add(newAttributeMetadata(xaOpenSessionMaxSessionsExceeded,     2));
        meta.add(newAttributeMetadata(xaOpenSessionOtherFailures,           2));
        meta.add(newAttributeMetadata(xaTransactions,                       2));
        meta.add(newAttributeMetadata(xaTransactionsSuccess,                2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessRecover,         2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessStart,           2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessSuspend,         2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessResume,          2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessEnd,             2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessEndFail,         2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessEndRollback,     2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessPrepare,         2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessCommit,          2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessRollback,        2));
        meta.add(newAttributeMetadata(xaTransactionsSuccessForget,          2));
        meta.add(newAttributeMetadata(xaTransactionsFail,                   2));
        meta.add(newAttributeMetadata(xaTransactionsFailRecover,            2));
        meta.add(newAttributeMetadata(xaTransactionsFailStart,              2));
        meta.add(newAttributeMetadata(xaTransactionsFailSuspend,            2));
        meta.add(newAttributeMetadata(xaTransactionsFailResume,             2));
        meta.add(newAttributeMetadata(xaTransactionsFailEnd,                2));
        meta.add(newAttributeMetadata(xaTransactionsFailEndFail,            2));
        meta.add(newAttributeMetadata(xaTransactionsFailEndRollback,        2));
        meta.add(newAttributeMetadata(xaTransactionsFailPrepare,            2));
        meta.add(newAttributeMetadata(xaTransactionsFailCommit,             2));
        meta.add(newAttributeMetadata(xaTransactionsFailRollback,           2));
        meta.add(newAttributeMetadata(xaTransactionsFailForget,             2));
        meta.add(newAttributeMetadata(xaTransactionsMsgsSpooledToAdb,           2));
        meta.add(newAttributeMetadata(xaTransactionsMsgsRetrievedFromAdbOrDisk, 2));
        meta.add(newAttributeMetadata(xaTransactionsMsgsPublished,              2));
        meta.add(newAttributeMetadata(xaTransactionsMsgsConsumed,               2));
        meta.add(newAttributeMetadata(xaMaxTransactionsExceeded,                2));
        meta.add(newAttributeMetadata(xaMaxTransactionResourcesExceeded,        2));
        meta.add(newAttributeMetadata(adRequestForRedelivery,			        2));
		// The connection counters are filled by the fourth request, the VPN service stats. They
		// start as nulls and are replaced only when both the service element and its stats child
		// exist.
		meta.add(newAttributeMetadata(connectionAccepted, 2));
		meta.add(newAttributeMetadata(connectionRejected, 2));
		meta.add(newAttributeMetadata(connectionRejectedPlainTextShutdown, 2));
		meta.add(newAttributeMetadata(connectionRejectedSslShutdown, 2));
		meta.add(newAttributeMetadata(connectionRejectedWebTransportPlainTextShutdown, 2));
		meta.add(newAttributeMetadata(connectionRejectedWebTransportSslShutdown, 2));
 
        // The returned object is kept in the static Meta field. Later calls to getMetadata hand
        // out this same instance instead of building a new one.
        return meta;
    }
    
    /**
     * Keeps no state of its own. The protocol adapter goes to the superclass, and getObject later
     * reaches it as m_protocolAdapter for each of its requests.
     */
    public MessageVPNCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter) ;  
    }
    
    /**
     * Returns the class-wide Meta built at class initialization. Every instance returns the same
     * object.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Adds at most one ManagedObjectDetails to retList, for the requested DN. Throws
     * NoSuchObjectInstanceException when either message-vpn reply has no vpn entry. Rethrows any
     * ProcessingFailureException whose text is not one of the two tolerated spool messages.
     * Returns with retList unchanged when the spool stats request fails with a tolerated text. The
     * stats are gathered into one AttributeList over up to four sequential requests.
     */
    protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        
        // Runs before any request is built, so whatever checks it makes happen without a round
        // trip to the router.
        validateDefaultDN (request.getManagedObjectInstance(), nb);

        //
        // Execute the query
        //
        DistinguishedName dn         = request.getManagedObjectInstance();
        // The VPN name is not an attribute of the requested DN itself but of its parent. The
        // parent's name binding splits the parent DN into attributes, and the name attribute is
        // cast to String. For a parent DN naming a VPN called sales, vpnName becomes sales, and
        // that string is sent in all four requests.
        DistinguishedName parentDN   = dn.getParent();
        // The binding for the parent is looked up through the IMManager singleton, not derived
        // from nb. nb is the binding of the current-data object itself and is passed on unchanged
        // to the result.
        NameBinding       parentNB   = IMManager.onlyInstance.getNameBinding(parentDN);
        String            vpnName    = (String) parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();        
        AttributeList     attrList   = new AttributeList();
        // Each request starts from a new document from IM_SEMPProtocolTRAdapterd37.newDocument.
        // The document variable is reassigned before the second, third and fourth requests, so no
        // earlier rpc tree leaks into a later query.
        RpcDocument       document   = IM_SEMPProtocolTRAdapterd37.newDocument();
        
        // The first call creates the rpc, show and message-vpn elements. The next two lines walk
        // back down that tree to add the stats and detail children, so these three lines must stay
        // in this order.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewStats();
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
        // Each of the four requests in this method passes false as the second argument of sendGet.
        // The reply is cast to RpcReplyDocument, and the schema getters below navigate it.
        SEMPProtocolResponse response        = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument     replyDocument   = (RpcReplyDocument) response.getDocument();
        
        // An empty vpn array means the reply names no VPN, so the instance is reported as absent
        // before any placeholder is added or other request sent. When the array is not empty, only
        // entry zero is read later.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException ( "MessageVPNCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        
        //
        // Initialize all attributes
        //
        attrList.add ( clientCtrlMsgsRecvd,         NullAttributeValue.onlyInstance );
        // These are placeholders for every VPN-level counter that the stats block below may
        // supply. For a counter the reply provides, the later add carries the number. If the stats
        // element or an optional counter is absent, this null is what the list holds for that id.
        // clientCtrlMsgsRecvd, just above, belongs to the same set.
        attrList.add ( clientCtrlMsgsSent,          NullAttributeValue.onlyInstance );
        attrList.add ( clientCtrlBytesRecvd,        NullAttributeValue.onlyInstance );
        attrList.add ( clientCtrlBytesSent,         NullAttributeValue.onlyInstance );
        attrList.add ( loginMsgsRecvd,              NullAttributeValue.onlyInstance );
        attrList.add ( loginMsgsSent,               NullAttributeValue.onlyInstance );
        attrList.add ( updateMsgsRecvd,             NullAttributeValue.onlyInstance );
        attrList.add ( updateMsgsSent,              NullAttributeValue.onlyInstance );
        attrList.add ( kaMsgsRecvd,                 NullAttributeValue.onlyInstance );
        attrList.add ( kaMsgsSent,                  NullAttributeValue.onlyInstance );
        attrList.add ( assuredCtrlRecvd,            NullAttributeValue.onlyInstance );
        attrList.add ( assuredCtrlSent,             NullAttributeValue.onlyInstance );
        attrList.add ( addSubscrptnMsgsRecvd,       NullAttributeValue.onlyInstance );
        attrList.add ( addSubscrptnMsgsSent,        NullAttributeValue.onlyInstance );
        attrList.add ( clientAddsRecvd,             NullAttributeValue.onlyInstance );
        attrList.add ( clientAddsSent,              NullAttributeValue.onlyInstance );
        attrList.add ( subscrptnMgrAddsRecvd,       NullAttributeValue.onlyInstance );
        attrList.add ( subscrptnMgrAddsSent,        NullAttributeValue.onlyInstance );
        attrList.add ( alreadyExistMsgsSent,        NullAttributeValue.onlyInstance );
        attrList.add ( notEnoughSpaceMgsSent,       NullAttributeValue.onlyInstance );
        attrList.add ( maxExceedMsgsSent,           NullAttributeValue.onlyInstance );
        attrList.add ( parseErrOnAddMsgsSent,       NullAttributeValue.onlyInstance );
        attrList.add ( deniedSubscribeACL,          NullAttributeValue.onlyInstance );
        attrList.add ( deniedSubscribePermission,   NullAttributeValue.onlyInstance );
        attrList.add ( subscribeClientNotFound,     NullAttributeValue.onlyInstance );
        attrList.add ( removeSubscrptnMsgsRecvd,    NullAttributeValue.onlyInstance );
        attrList.add ( removeSubscrptnMsgsSent,     NullAttributeValue.onlyInstance );
        attrList.add ( clientRemovesRecvd,          NullAttributeValue.onlyInstance );
        attrList.add ( clientRemovesSent,           NullAttributeValue.onlyInstance );
        attrList.add ( subscrptnMgrRemovesRecvd,    NullAttributeValue.onlyInstance );
        attrList.add ( subscrptnMgrRemovesSent,     NullAttributeValue.onlyInstance );
        attrList.add ( notFoundMsgsSent,            NullAttributeValue.onlyInstance );
        attrList.add ( parseErrOnRemoveMsgsSent,    NullAttributeValue.onlyInstance );
        attrList.add ( deniedUnsubscribeACL,        NullAttributeValue.onlyInstance );
        attrList.add ( deniedUnsubscribePermission, NullAttributeValue.onlyInstance );
        attrList.add ( unsubscribeClientNotFound,   NullAttributeValue.onlyInstance );
        attrList.add ( clientDataMsgsRecvd,         NullAttributeValue.onlyInstance );
        attrList.add ( clientDataMsgsSent,          NullAttributeValue.onlyInstance );
        attrList.add ( persistentMsgsRecvd,         NullAttributeValue.onlyInstance );
        attrList.add ( persistentMsgsSent,          NullAttributeValue.onlyInstance );
        attrList.add ( nonPersistentMsgsRecvd,      NullAttributeValue.onlyInstance );
        attrList.add ( nonPersistentMsgsSent,       NullAttributeValue.onlyInstance );
        attrList.add ( directMsgsRecvd,             NullAttributeValue.onlyInstance );
        attrList.add ( directMsgsSent,              NullAttributeValue.onlyInstance );
        attrList.add ( largeMsgsRecvd,              NullAttributeValue.onlyInstance );
        attrList.add ( dtoMsgsRecvd,                NullAttributeValue.onlyInstance );
        attrList.add ( clientDataBytesRecvd,        NullAttributeValue.onlyInstance );
        attrList.add ( clientDataBytesSent,         NullAttributeValue.onlyInstance );
        attrList.add ( persistentBytesRecvd,        NullAttributeValue.onlyInstance );
        attrList.add ( persistentBytesSent,         NullAttributeValue.onlyInstance );
        attrList.add ( nonPersistentBytesRecvd,     NullAttributeValue.onlyInstance );
        attrList.add ( nonPersistentBytesSent,      NullAttributeValue.onlyInstance );
        attrList.add ( directBytesRecvd,            NullAttributeValue.onlyInstance );
        attrList.add ( directBytesSent,             NullAttributeValue.onlyInstance );
        attrList.add ( totalClientMsgsRecvd,        NullAttributeValue.onlyInstance );
        attrList.add ( totalClientMsgsSent,         NullAttributeValue.onlyInstance );
        attrList.add ( totalClientBytesRecvd,       NullAttributeValue.onlyInstance );
        attrList.add ( totalClientBytesSent,        NullAttributeValue.onlyInstance );
        attrList.add ( currIngressRatePerSec,       NullAttributeValue.onlyInstance );
        attrList.add ( currEgressRatePerSec,        NullAttributeValue.onlyInstance );
        attrList.add ( avgIngressRatePerMin,        NullAttributeValue.onlyInstance );
        attrList.add ( avgEgressRatePerMin,         NullAttributeValue.onlyInstance );
        attrList.add ( currIngressByteRatePerSec,   NullAttributeValue.onlyInstance );
        attrList.add ( currEgressByteRatePerSec,    NullAttributeValue.onlyInstance );
        attrList.add ( avgIngressByteRatePerMin,    NullAttributeValue.onlyInstance );
        attrList.add ( avgEgressByteRatePerMin,     NullAttributeValue.onlyInstance );
        attrList.add ( deniedDuplicateClients,      NullAttributeValue.onlyInstance );
        attrList.add ( deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance );
        attrList.add ( deniedClientConnectACL,      NullAttributeValue.onlyInstance );
        // These compression and SSL placeholders are replaced only inside the zipStats and
        // sslStats branches near the end of the stats block. A reply without those elements leaves
        // all twenty of them null.
        attrList.add ( inCompressedBytes,           NullAttributeValue.onlyInstance );
        attrList.add ( egCompressedBytes,           NullAttributeValue.onlyInstance );
        attrList.add ( inUncompressedBytes,         NullAttributeValue.onlyInstance );
        attrList.add ( egUncompressedBytes,         NullAttributeValue.onlyInstance );
        attrList.add ( inCompressRatio,             NullAttributeValue.onlyInstance );
        attrList.add ( egCompressRatio,             NullAttributeValue.onlyInstance );
        attrList.add ( inCurCompressRatePerSec,     NullAttributeValue.onlyInstance );
        attrList.add ( egCurCompressRatePerSec,     NullAttributeValue.onlyInstance );
        attrList.add ( inCurUncompressRatePerSec,   NullAttributeValue.onlyInstance );
        attrList.add ( egCurUncompressRatePerSec,   NullAttributeValue.onlyInstance );
        attrList.add ( inAvgCompressRatePerMin,     NullAttributeValue.onlyInstance );
        attrList.add ( egAvgCompressRatePerMin,     NullAttributeValue.onlyInstance );
        attrList.add ( inAvgUncompressRatePerMin,   NullAttributeValue.onlyInstance );
        attrList.add ( egAvgUncompressRatePerMin,   NullAttributeValue.onlyInstance );
        attrList.add ( inSslBytes,                  NullAttributeValue.onlyInstance );
        attrList.add ( egSslBytes,                  NullAttributeValue.onlyInstance );
        attrList.add ( inCurSslRatePerSec,          NullAttributeValue.onlyInstance );
        attrList.add ( egCurSslRatePerSec,          NullAttributeValue.onlyInstance );
        attrList.add ( inAvgSslRatePerMin,          NullAttributeValue.onlyInstance );
        attrList.add ( egAvgSslRatePerMin,          NullAttributeValue.onlyInstance );
        // These are the ingress and egress discard placeholders. inDscrdMsgSpoolCongestn,
        // inDscrdMessagePromotionCongestion and egDscrdPayloadCouldNotBeFormatted are not in this
        // list; the stats branch adds a value or an explicit null for each of them.
        attrList.add ( inDscrdTotal,                   NullAttributeValue.onlyInstance );
        attrList.add ( inDscrdNoSubscrptnMatch,        NullAttributeValue.onlyInstance );
        attrList.add ( inDscrdTopicParseErr,           NullAttributeValue.onlyInstance );
        attrList.add ( inDscrdParseErr,                NullAttributeValue.onlyInstance );
        attrList.add ( inDscrdMsgTooBig,               NullAttributeValue.onlyInstance );
        attrList.add ( inDscrdTtlExceeded,             NullAttributeValue.onlyInstance );
        attrList.add ( deniedPublishTopicACL,          NullAttributeValue.onlyInstance );
        attrList.add ( inDscrdMsgSpool,                NullAttributeValue.onlyInstance );        
        attrList.add ( egDscrdTotal,                   NullAttributeValue.onlyInstance );
        attrList.add ( egDscrdCongestn,                NullAttributeValue.onlyInstance );
        attrList.add ( egDscrdCompressionCongestn,     NullAttributeValue.onlyInstance );
        attrList.add ( egDscrdMsgSpoolCongestn,        NullAttributeValue.onlyInstance );
        attrList.add ( egDscrdMsgSpool,                NullAttributeValue.onlyInstance );
        attrList.add ( egDscrdMsgsElided,              NullAttributeValue.onlyInstance );
               
        //
        // Fetch the values
        //               
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).isSetStats()) {
        	// Only the first vpn entry is read, because the request named a single VPN. The stats
        	// object is fetched once here and reused for every counter in this block.
        	SolStatsType stats = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getStats();
        	// VPN stats counters are boxed as Long objects here. The spool stats further down are
        	// added as their getters return them, so the numeric types in the final list vary by
        	// attribute.
        	attrList.add ( clientCtrlMsgsRecvd,         new Long(stats.getClientControlMessagesReceived()));
        	attrList.add ( clientCtrlMsgsSent,          new Long(stats.getClientControlMessagesSent()));
        	attrList.add ( clientCtrlBytesRecvd,        new Long(stats.getClientControlBytesReceived()));
        	attrList.add ( clientCtrlBytesSent,         new Long(stats.getClientControlBytesSent()));
            attrList.add ( loginMsgsRecvd,              new Long(stats.getLoginMsgsReceived()));
            attrList.add ( loginMsgsSent,               new Long(stats.getLoginMsgsSent()));
            attrList.add ( updateMsgsRecvd,             new Long(stats.getUpdateMsgsReceived()));
            attrList.add ( updateMsgsSent,              new Long(stats.getUpdateMsgsSent()));
            attrList.add ( kaMsgsRecvd,                 new Long(stats.getKeepaliveMsgsReceived()));
            attrList.add ( kaMsgsSent,                  new Long(stats.getKeepaliveMsgsSent()));
            // The isSet guard keeps an absent optional counter at its null placeholder, instead of
            // whatever the getter returns for an unset element. Counters read without a guard,
            // such as the login and keepalive counts above, are reported as numbers whenever the
            // stats element exists.
            if(stats.isSetAssuredCtrlMsgsReceived()){
               attrList.add ( assuredCtrlRecvd,         new Long(stats.getAssuredCtrlMsgsReceived()));
            }
            if(stats.isSetAssuredCtrlMsgsSent()){
                attrList.add ( assuredCtrlSent,         new Long(stats.getAssuredCtrlMsgsSent()));
            }
            // clientAddsRecvd and clientAddsSent hold only the client subscription counts. The
            // combined totals are built in the lines that follow.
            attrList.add ( clientAddsRecvd,             new Long(stats.getAddSubscriptionMsgsReceived()));
            attrList.add ( clientAddsSent,              new Long(stats.getAddSubscriptionMsgsSent()));
            
            // addSubscrptnMsgsRecvd and addSubscrptnMsgsSent are derived, not read. Each starts
            // from the client count and adds the subscription-manager count when that element is
            // present. For example, 120 client adds received plus 30 manager adds received gives
            // 150; if the manager element is missing, the total stays 120.
            long addMsgsRecvdTotal = stats.getAddSubscriptionMsgsReceived();
            long addMsgsSentTotal = stats.getAddSubscriptionMsgsSent();
            if(stats.isSetAddSubscriptionManagerMsgsReceived()){
            	attrList.add ( subscrptnMgrAddsRecvd,       new Long(stats.getAddSubscriptionManagerMsgsReceived()));
            	addMsgsRecvdTotal += stats.getAddSubscriptionManagerMsgsReceived();
            }
            if(stats.isSetAddSubscriptionManagerMsgsSent()){
                attrList.add ( subscrptnMgrAddsSent,        new Long(stats.getAddSubscriptionManagerMsgsSent()));
                addMsgsSentTotal += stats.getAddSubscriptionManagerMsgsSent();
            }
            
            // The totals are added only after both optional manager counts have been folded in, so
            // each total reflects whichever parts the reply supplied.
            attrList.add ( addSubscrptnMsgsRecvd,       new Long(addMsgsRecvdTotal));
            attrList.add ( addSubscrptnMsgsSent,        new Long(addMsgsSentTotal));
            attrList.add ( alreadyExistMsgsSent,        new Long(stats.getAlreadyExistsMsgsSent()));
            attrList.add ( notEnoughSpaceMgsSent,        new Long(stats.getNotEnoughSpaceMsgsSent()));
            attrList.add ( maxExceedMsgsSent,           new Long(stats.getMaxExceededMsgsSent()));
            attrList.add ( parseErrOnAddMsgsSent,       new Long(stats.getParseErrorOnAddMsgsSent()));
            
            // deniedSubscribeACL is read without an isSet check, unlike the permission and
            // client-not-found counters that follow it. It is therefore a number whenever the
            // stats element exists.
            attrList.add ( deniedSubscribeACL,          new Long(stats.getDeniedSubscribeTopicAcl()));
            if(stats.isSetDeniedSubscribePermission()){
            	attrList.add ( deniedSubscribePermission,          new Long(stats.getDeniedSubscribePermission()));
            }          
            if(stats.isSetSubscribeClientNotFound()){
                attrList.add ( subscribeClientNotFound,          new Long(stats.getSubscribeClientNotFound()));
            }
            
            // Removals follow the same pattern as adds. For example, 40 client removes received
            // plus 5 manager removes received gives removeSubscrptnMsgsRecvd 45; without the
            // manager element it is 40.
            long removeMsgsRecvdTotal = stats.getRemoveSubscriptionMsgsReceived();
            long removeMsgsSentTotal = stats.getRemoveSubscriptionMsgsSent();
            
            attrList.add ( clientRemovesRecvd,          new Long(stats.getRemoveSubscriptionMsgsReceived()));
            attrList.add ( clientRemovesSent,           new Long(stats.getRemoveSubscriptionMsgsSent()));
            
            if (stats.isSetRemoveSubscriptionManagerMsgsReceived()){
            	attrList.add ( subscrptnMgrRemovesRecvd,    new Long(stats.getRemoveSubscriptionManagerMsgsReceived()));
            	removeMsgsRecvdTotal += stats.getRemoveSubscriptionManagerMsgsReceived();
            }
            
            if (stats.isSetRemoveSubscriptionManagerMsgsSent()) {
            	attrList.add ( subscrptnMgrRemovesSent,     new Long(stats.getRemoveSubscriptionManagerMsgsSent()));
            	removeMsgsSentTotal += stats.getRemoveSubscriptionManagerMsgsSent();
            }
            
            // As with the add totals, these are written only after both optional manager counts
            // have been considered.
            attrList.add ( removeSubscrptnMsgsRecvd,    new Long(removeMsgsRecvdTotal));
            attrList.add ( removeSubscrptnMsgsSent,     new Long(removeMsgsSentTotal));
            
            attrList.add ( notFoundMsgsSent,            new Long(stats.getNotFoundMsgsSent()));
            attrList.add ( parseErrOnRemoveMsgsSent,    new Long(stats.getParseErrorOnRemoveMsgsSent()));
            // The unsubscribe ACL denial is guarded here, while its subscribe counterpart above is
            // read directly. An absent element leaves deniedUnsubscribeACL null.
            if(stats.isSetDeniedUnsubscribeTopicAcl()){
            	attrList.add ( deniedUnsubscribeACL,        new Long(stats.getDeniedUnsubscribeTopicAcl()));
            }
            if(stats.isSetDeniedUnsubscribePermission()){
            	attrList.add ( deniedUnsubscribePermission, new Long(stats.getDeniedUnsubscribePermission()));
            }
            
            if(stats.isSetUnsubscribeClientNotFound()){
                attrList.add ( unsubscribeClientNotFound,   new Long(stats.getUnsubscribeClientNotFound()));
            }
            // The data message and byte counters through the average rates are read without
            // guards, so a stats element lacking any of them yields whatever the getter returns.
            attrList.add ( clientDataMsgsRecvd,         new Long(stats.getClientDataMessagesReceived()));
            attrList.add ( clientDataMsgsSent,          new Long(stats.getClientDataMessagesSent()));
            attrList.add ( persistentMsgsRecvd,         new Long(stats.getClientPersistentMessagesReceived()));
            attrList.add ( persistentMsgsSent,          new Long(stats.getClientPersistentMessagesSent()));
            attrList.add ( nonPersistentMsgsRecvd,      new Long(stats.getClientNonPersistentMessagesReceived()));
            attrList.add ( nonPersistentMsgsSent,       new Long(stats.getClientNonPersistentMessagesSent()));
            attrList.add ( directMsgsRecvd,             new Long(stats.getClientDirectMessagesReceived()));
            attrList.add ( directMsgsSent,              new Long(stats.getClientDirectMessagesSent()));
            attrList.add ( largeMsgsRecvd,              new Long(stats.getLargeMessagesReceived()));
            attrList.add ( dtoMsgsRecvd,                new Long(stats.getDtoMessagesReceived()));
            attrList.add ( clientDataBytesRecvd,        new Long(stats.getClientDataBytesReceived()));
            attrList.add ( clientDataBytesSent,         new Long(stats.getClientDataBytesSent()));
            attrList.add ( persistentBytesRecvd,        new Long(stats.getClientPersistentBytesReceived()));
            attrList.add ( persistentBytesSent,         new Long(stats.getClientPersistentBytesSent()));
            attrList.add ( nonPersistentBytesRecvd,     new Long(stats.getClientNonPersistentBytesReceived()));
            attrList.add ( nonPersistentBytesSent,      new Long(stats.getClientNonPersistentBytesSent()));
            attrList.add ( directBytesRecvd,            new Long(stats.getClientDirectBytesReceived()));
            attrList.add ( directBytesSent,             new Long(stats.getClientDirectBytesSent()));
            attrList.add ( totalClientMsgsRecvd,        new Long(stats.getTotalClientMessagesReceived()));
            attrList.add ( totalClientMsgsSent,         new Long(stats.getTotalClientMessagesSent()));
            attrList.add ( totalClientBytesRecvd,       new Long(stats.getTotalClientBytesReceived()));
            attrList.add ( totalClientBytesSent,        new Long(stats.getTotalClientBytesSent()));
            attrList.add ( currIngressRatePerSec,       new Long(stats.getCurrentIngressRatePerSecond()));
            attrList.add ( currEgressRatePerSec,        new Long(stats.getCurrentEgressRatePerSecond()));
            attrList.add ( avgIngressRatePerMin,        new Long(stats.getAverageIngressRatePerMinute()));
            attrList.add ( avgEgressRatePerMin,         new Long(stats.getAverageEgressRatePerMinute()));
            
            // The byte-rate counters are optional and guarded individually. Any one of the four
            // can remain null while its neighbours carry values.
            if(stats.isSetCurrentIngressByteRatePerSecond()){
                attrList.add ( currIngressByteRatePerSec,      new Long(stats.getCurrentIngressByteRatePerSecond()));
            }
            if(stats.isSetCurrentEgressByteRatePerSecond()){
                attrList.add ( currEgressByteRatePerSec,      new Long(stats.getCurrentEgressByteRatePerSecond()));
            }
            if(stats.isSetAverageIngressByteRatePerMinute()){
                attrList.add ( avgIngressByteRatePerMin,    new Long(stats.getAverageIngressByteRatePerMinute()));
            }
            if(stats.isSetAverageEgressByteRatePerMinute()){
            	attrList.add ( avgEgressByteRatePerMin,     new Long(stats.getAverageEgressByteRatePerMinute()));
            }
            
            attrList.add ( deniedDuplicateClients,      new Long(stats.getDeniedDuplicateClients()));
            
            if(stats.isSetDeniedAuthorizationFailed()){
                attrList.add(deniedLoginAuthorizationFailure,    new Long(stats.getDeniedAuthorizationFailed()));
            }
            if(stats.isSetDeniedClientConnectAcl()){
            	attrList.add ( deniedClientConnectACL,      new Long(stats.getDeniedClientConnectAcl()));
            }
            // getIngressDiscards is called again for each counter instead of being held in a
            // local. The ingress discards element itself is read without an isSet check.
            attrList.add ( inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
            attrList.add ( inDscrdNoSubscrptnMatch, new Long(stats.getIngressDiscards().getNoSubscriptionMatch()));
            attrList.add ( inDscrdTopicParseErr, new Long(stats.getIngressDiscards().getTopicParseError()));
            attrList.add ( inDscrdParseErr, new Long(stats.getIngressDiscards().getParseError()));
            attrList.add ( inDscrdMsgTooBig, new Long(stats.getIngressDiscards().getMsgTooBig()));
            attrList.add ( inDscrdTtlExceeded, new Long(stats.getIngressDiscards().getTtlExceeded()));
            attrList.add ( deniedPublishTopicACL, new Long(stats.getIngressDiscards().getPublishTopicAcl()));
            if(stats.getIngressDiscards().isSetMsgSpoolDiscards()){
            	attrList.add ( inDscrdMsgSpool, new Long(stats.getIngressDiscards().getMsgSpoolDiscards()));
            }
            
            // These two ids have no placeholder above. The else branches therefore add an explicit
            // null, so the attribute is present whenever the stats element is, even if the router
            // left this counter out.
            if(stats.getIngressDiscards().isSetMessageSpoolCongestion()){
                attrList.add ( inDscrdMsgSpoolCongestn, new Long(stats.getIngressDiscards().getMessageSpoolCongestion()));
            }else{
                attrList.add ( inDscrdMsgSpoolCongestn, NullAttributeValue.onlyInstance);
            }
            if(stats.getIngressDiscards().isSetMessagePromotionCongestion()){
                attrList.add ( inDscrdMessagePromotionCongestion, new Long(stats.getIngressDiscards().getMessagePromotionCongestion()));
            }else{
                attrList.add ( inDscrdMessagePromotionCongestion, NullAttributeValue.onlyInstance);
            }
            // The egress discards element is read without an isSet check, like the ingress one.
            // Only its total and transmit-congestion counters are unguarded.
            attrList.add ( egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
            attrList.add ( egDscrdCongestn, new Long(stats.getEgressDiscards().getTransmitCongestion()));
            if(stats.getEgressDiscards().isSetCompressionCongestion()){
            	attrList.add ( egDscrdCompressionCongestn, new Long(stats.getEgressDiscards().getCompressionCongestion()));
            }
            if(stats.getEgressDiscards().isSetMessageSpoolCongestion()){
                attrList.add ( egDscrdMsgSpoolCongestn, new Long(stats.getEgressDiscards().getMessageSpoolCongestion()));
            }
            if(stats.getEgressDiscards().isSetMsgSpoolEgressDiscards()){
            	attrList.add ( egDscrdMsgSpool,  new Long(stats.getEgressDiscards().getMsgSpoolEgressDiscards()));
            }
            if(stats.getEgressDiscards().isSetMessageElided()){
            	attrList.add ( egDscrdMsgsElided, new Long(stats.getEgressDiscards().getMessageElided()));
            }
            // egDscrdPayloadCouldNotBeFormatted has no placeholder, so, as with the two ingress
            // counters above, the else branch adds the null itself.
            if(stats.getEgressDiscards().isSetPayloadCouldNotBeFormatted()){
                attrList.add ( egDscrdPayloadCouldNotBeFormatted,  new Long(stats.getEgressDiscards().getPayloadCouldNotBeFormatted()));
            }
            else{
                attrList.add ( egDscrdPayloadCouldNotBeFormatted,  NullAttributeValue.onlyInstance);
            }


            // The compression values are read only when the zipStats element exists. Byte and rate
            // counters are boxed with Long.valueOf, while the two compression ratios use
            // Float.valueOf, so those two attributes hold floating values.
            if(stats.isSetZipStats()){
            	SolStatsType.ZipStats zipStats = stats.getZipStats();
	            attrList.add ( inCompressedBytes, Long.valueOf(zipStats.getIngressCompressedBytes()));
	            attrList.add ( egCompressedBytes, Long.valueOf(zipStats.getEgressCompressedBytes()) );   
	            attrList.add ( inUncompressedBytes, Long.valueOf(zipStats.getIngressUncompressedBytes()));
	            attrList.add ( egUncompressedBytes, Long.valueOf(zipStats.getEgressUncompressedBytes()) );     
	            
	            attrList.add ( inCompressRatio, Float.valueOf(zipStats.getIngressCompressionRatio()));
	            attrList.add ( egCompressRatio, Float.valueOf(zipStats.getEgressCompressionRatio()));
	            
	            attrList.add ( inCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressCompressedRatePerSecond()) );
	            attrList.add ( egCurCompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressCompressedRatePerSecond()));
	            attrList.add ( inCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentIngressUncompressedRatePerSecond()));
	            attrList.add ( egCurUncompressRatePerSec, Long.valueOf(zipStats.getCurrentEgressUncompressedRatePerSecond()) );
	            
	            attrList.add ( inAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageIngressCompressedRatePerMinute()));
	            attrList.add ( egAvgCompressRatePerMin, Long.valueOf(zipStats.getAverageEgressCompressedRatePerMinute()));
	            attrList.add ( inAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageIngressUncompressedRatePerMinute()));
	            attrList.add ( egAvgUncompressRatePerMin, Long.valueOf(zipStats.getAverageEgressUncompressedRatePerMinute()) );
            }
            
            // The SSL byte and rate counters are read only when sslStats is present. Otherwise
            // their six placeholders remain null.
            if(stats.isSetSslStats()){
            	SolStatsType.SslStats sslStats = stats.getSslStats();
	            attrList.add ( inSslBytes, Long.valueOf(sslStats.getIngressSslBytes()));
	            attrList.add ( egSslBytes, Long.valueOf(sslStats.getEgressSslBytes()) );
	            
	            attrList.add ( inCurSslRatePerSec, Long.valueOf(sslStats.getCurrentIngressSslRatePerSecond() ));
	            attrList.add ( egCurSslRatePerSec, Long.valueOf(sslStats.getCurrentEgressSslRatePerSecond()));
	            
	            attrList.add ( inAvgSslRatePerMin, Long.valueOf(sslStats.getAverageIngressSslRatePerMinute()));
	            attrList.add ( egAvgSslRatePerMin, Long.valueOf(sslStats.getAverageEgressSslRatePerMinute()));
            }             
        }
        
        //
        // Initialize attrList
        //
        attrList.add ( adMaxEndpoints,                     NullAttributeValue.onlyInstance );
        // These message-spool placeholders are added outside the stats branch, so they appear even
        // when the first reply had no stats element. adMaxEndpoints, on the line above, is part of
        // this set.
        attrList.add ( adCurrentEndpoints,                 NullAttributeValue.onlyInstance );
        attrList.add ( adNumQueues,                        NullAttributeValue.onlyInstance );
        attrList.add ( adNumTopicEndpoints,                NullAttributeValue.onlyInstance );
        attrList.add ( adCurrNumMsgsSpooled,               NullAttributeValue.onlyInstance );
        attrList.add ( adCurrDiskUsage,                    NullAttributeValue.onlyInstance );
        attrList.add ( adMaxTransactedSessions,            NullAttributeValue.onlyInstance );
        attrList.add ( adCurrTransactedSessions,           NullAttributeValue.onlyInstance );
        attrList.add ( maxTransactions,                    NullAttributeValue.onlyInstance );
        attrList.add ( currTransactions,                   NullAttributeValue.onlyInstance );
        attrList.add ( adCurrNumTransactedMsgs,            NullAttributeValue.onlyInstance );
        attrList.add ( adCurrTransactedMsgsDiskUsage,      NullAttributeValue.onlyInstance );
        attrList.add ( adCurrSequencedTopics,              NullAttributeValue.onlyInstance );
    	attrList.add ( adMaxEgressFlows,                   NullAttributeValue.onlyInstance );
    	attrList.add ( adCurrentEgressFlows,               NullAttributeValue.onlyInstance );
    	attrList.add ( adMaxIngressFlows,                  NullAttributeValue.onlyInstance );
    	attrList.add ( adCurrentIngressFlows,              NullAttributeValue.onlyInstance );
        attrList.add ( transactedSessionsLocalUsed,        NullAttributeValue.onlyInstance );
        attrList.add ( transactedSessionsXaUsed,           NullAttributeValue.onlyInstance );
        attrList.add ( transactionsLocalUsed,              NullAttributeValue.onlyInstance );
        attrList.add ( transactionsXaUsed,                 NullAttributeValue.onlyInstance );
        // The spool discard placeholders are filled by the third request. If that request fails
        // with a tolerated text, the method returns before these are used.
        attrList.add ( adDscrdSpoolNotReady,               NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdOoO,                         NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdDuplicate,                   NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdNoDest,                      NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSpoolOverQuota,              NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSubscriberOverQuota,         NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdMaxMsgUsageExceeded,         NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdMaxMsgSizeExceeded,          NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdRemSpoolNotSupported,        NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSpoolToAdbFail,              NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSpoolToDiskFail,             NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSpoolFileLimitExceeded,      NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdErrMsgs,                     NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdQueueNotFound,               NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSpoolShutdown,               NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdUserProfileDenyGuaranteed,   NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdPublisherNotFound,           NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdNoLocalDelivery,             NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSmfTtlExceeded,              NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdPublishAclDenied,            NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdDestGrpError,                NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdNotCompatibleWithForwardingMode,  NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdLowPriorityMsgCongestn,      NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdReplicationIsStandby,        NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdSyncReplicationIneligible,   NullAttributeValue.onlyInstance );
        attrList.add ( adDscrdOther,                       NullAttributeValue.onlyInstance );
        attrList.add ( adInMsgs,                           NullAttributeValue.onlyInstance );
        attrList.add ( adInMsgsPromoted,                   NullAttributeValue.onlyInstance );
        attrList.add ( adInMsgsDemoted,                    NullAttributeValue.onlyInstance );
        attrList.add ( adInMsgsPromotedReplicated,         NullAttributeValue.onlyInstance );
        attrList.add ( adInMsgsAsyncReplicated,            NullAttributeValue.onlyInstance );
        attrList.add ( adInMsgsSyncReplicated,             NullAttributeValue.onlyInstance );
        attrList.add ( adInMsgsFromReplicationMate,        NullAttributeValue.onlyInstance );
        // adSequencedTopicsMatches and the other sequence-number counters do not appear in this
        // list. They get their nulls inside the spool stats branch instead.
        attrList.add ( adTotalMsgsDiscarded,               NullAttributeValue.onlyInstance );
        attrList.add ( adTotalMsgsDeleted,                 NullAttributeValue.onlyInstance );
        attrList.add ( adTtlExpiredDiscardMsgs,            NullAttributeValue.onlyInstance );
        attrList.add ( adTtlExpiredDMQMsgs,                NullAttributeValue.onlyInstance );
        attrList.add ( adTtlExpiredDMQFailures,            NullAttributeValue.onlyInstance );
        attrList.add ( adTtlExceededDiscardMsgs,           NullAttributeValue.onlyInstance );
        attrList.add ( adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance );
        attrList.add ( adMaxRedeliveryExceededDMQMsgs,     NullAttributeValue.onlyInstance );
        attrList.add ( adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance );
        attrList.add ( adSpooledToAdb,                     NullAttributeValue.onlyInstance );
        attrList.add ( adIngressSelectorMatched,           NullAttributeValue.onlyInstance );
        attrList.add ( adIngressSelectorMismatched,        NullAttributeValue.onlyInstance );
        attrList.add ( adIngressSelectorExamined,          NullAttributeValue.onlyInstance );
        attrList.add ( adEgressSelectorMatched,            NullAttributeValue.onlyInstance );
        attrList.add ( adEgressSelectorMismatched,         NullAttributeValue.onlyInstance );
        attrList.add ( adEgressSelectorExamined,           NullAttributeValue.onlyInstance );
        attrList.add ( adTotalEgressMsgsDiscarded,         NullAttributeValue.onlyInstance );
        attrList.add ( adConfirmedDelivered,               NullAttributeValue.onlyInstance );
        attrList.add ( adConfirmedDeliveredStoreAndForward, NullAttributeValue.onlyInstance );
        attrList.add ( adConfirmedDeliveredCutThrough,     NullAttributeValue.onlyInstance );
        attrList.add ( adConfirmedDeliveredFromReplMate,   NullAttributeValue.onlyInstance );

        //
        // Fetch the values
        //
        document = IM_SEMPProtocolTRAdapterd37.newDocument();        
        // A fresh document is needed because the previous one still holds the message-vpn request.
        // This one asks for the message-spool summary of the same VPN, without stats.
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
        
        // The try covers both sending and reading the reply. A tolerated failure leaves every
        // spool summary placeholder null, and processing continues to the stats request.
        try {
            response        = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument   = (RpcReplyDocument) response.getDocument();
            
            // num counts the vpn entries in the spool reply. Zero is not an error here, unlike in
            // the message-vpn queries; it simply leaves the placeholders in place.
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
                if(entry.isSetMaximumQueuesAndTopicEndpoints()){
                	attrList.add ( adMaxEndpoints,                     new Long(entry.getMaximumQueuesAndTopicEndpoints()) );
                }
                if(entry.isSetCurrentQueuesAndTopicEndpoints()){
                	attrList.add ( adCurrentEndpoints,                 new Long(entry.getCurrentQueuesAndTopicEndpoints()) );
                }
                if(entry.isSetNumQueues()){
                	attrList.add ( adNumQueues,                        new Long(entry.getNumQueues()) );
                }
                if(entry.isSetNumTopicEndpoints()){
                    attrList.add ( adNumTopicEndpoints,                new Long(entry.getNumTopicEndpoints()) );
                }
                if(entry.isSetCurrentMessagesSpooled()){
                	// adCurrNumMsgsSpooled is added as the getter returns it, without the Long
                	// wrapper used for the neighbouring counts.
                	attrList.add ( adCurrNumMsgsSpooled,               entry.getCurrentMessagesSpooled() );
                }
                if(entry.isSetCurrentSpoolUsageMb()){
                	// The spool usage values are converted to Double, so this attribute and
                	// adCurrTransactedMsgsDiskUsage carry floating values while the counts around
                	// them are Long.
                	attrList.add ( adCurrDiskUsage,                    new Double(entry.getCurrentSpoolUsageMb()) );
                }
                if(entry.isSetTransactedSessionsLocalUsed()){
                	attrList.add ( transactedSessionsLocalUsed,        new Long(entry.getTransactedSessionsLocalUsed()));
                }
                if(entry.isSetTransactedSessionsXaUsed()){
                	attrList.add ( transactedSessionsXaUsed,           new Long(entry.getTransactedSessionsXaUsed()));
                }
                if(entry.isSetTransactionsLocalUsed()){
                	attrList.add ( transactionsLocalUsed,              new Long(entry.getTransactionsLocalUsed()));
                }
                if(entry.isSetTransactionsXaUsed()){
                	attrList.add ( transactionsXaUsed,                 new Long(entry.getTransactionsXaUsed()));
                }
                if(entry.isSetMaximumTransactedSessions()){
                	attrList.add ( adMaxTransactedSessions,            new Long(entry.getMaximumTransactedSessions()) );
                }
                if(entry.isSetCurrentTransactedSessions()){
                	attrList.add ( adCurrTransactedSessions,           new Long(entry.getCurrentTransactedSessions()) );
                }
                if(entry.isSetMaximumTransactions()){
                	attrList.add ( maxTransactions,                    new Long(entry.getMaximumTransactions()) );
                }
                if(entry.isSetCurrentTransactions()){
                	attrList.add ( currTransactions,                   new Long(entry.getCurrentTransactions()) );
                }
                if(entry.isSetCurrentNumberOfTransactedMessages()){
                	attrList.add ( adCurrNumTransactedMsgs,            new Long(entry.getCurrentNumberOfTransactedMessages()) );
                }
                if(entry.isSetCurrentTransactedMessagesUsageMb()){
                	attrList.add ( adCurrTransactedMsgsDiskUsage,      new Double(entry.getCurrentTransactedMessagesUsageMb()) );
                }
                if(entry.isSetNumSequencedTopics()){
                	attrList.add ( adCurrSequencedTopics,              new Long(entry.getNumSequencedTopics()) );
                }
            	// The flow limits and current flows are guarded individually like the other
            	// summary values. Any one of them can stay null.
            	if (entry.isSetMaximumEgressFlows()){
            		attrList.add (adMaxEgressFlows,            new Long(entry.getMaximumEgressFlows()));
            	}
            	if (entry.isSetCurrentEgressFlows()){
            		attrList.add (adCurrentEgressFlows,        new Long(entry.getCurrentEgressFlows()));
            	}
            	if (entry.isSetMaximumIngressFlows()){
            		attrList.add (adMaxIngressFlows,           new Long(entry.getMaximumIngressFlows()));
            	}
            	if (entry.isSetCurrentIngressFlows()){
            		attrList.add (adCurrentIngressFlows,       new Long(entry.getCurrentIngressFlows()));
            	}
            }
        } catch (ProcessingFailureException e) {
            // The message is lower-cased before matching, so the two tolerated texts match
            // regardless of case. Either text leaves the spool summary placeholders null and lets
            // the method go on; any other ProcessingFailureException is rethrown unchanged.
            String msg = e.getMessage().toLowerCase();
            if (!(msg.contains("message spool data not available") || 
                  msg.contains("message-spool operational status is not ad-active"))) 
            {
                throw e ;
            }
            
        }
        
        // Execute the query again for msgSpoolStats
        document = IM_SEMPProtocolTRAdapterd37.newDocument();        
        // This is the same spool request as before, in a new document, now with a stats child. The
        // reply is expected to carry MessageSpoolStats.
        document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getShow().getMessageSpool().addNewStats();
         
        // Only the send is inside this try. Reading the reply happens after it, so any failure
        // there is not filtered by text.
        try{
            response        = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);    
        } catch (ProcessingFailureException e) {
            String msg = e.getMessage().toLowerCase();
            if (!(msg.contains("message spool data not available") || 
                  msg.contains("message-spool operational status is not ad-active"))) 
            {
                throw e ;
            }
            // Returning here ends the method before retList.add. A tolerated failure of the stats
            // request therefore yields no entry for this instance, and the service-stats query
            // below is never sent. The summary request above, failing with the same texts, only
            // leaves placeholders.
            return;
        }
        replyDocument   = (RpcReplyDocument) response.getDocument();
        // Without a MessageSpoolStats element, every spool-stats placeholder stays null. The ids
        // that have no placeholders, such as the session and transaction counters, are then absent
        // from the result.
        if(replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolStats()){
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolStats msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolStats();
            // The spool stats counters are added as their getters return them, not wrapped in Long
            // as the VPN stats were. Optional ones are guarded by isSet, the rest are read
            // directly.
            attrList.add ( adDscrdSpoolNotReady,               msgSpoolStats.getDiscardSpoolingNotReady());
            attrList.add ( adDscrdOoO,                         msgSpoolStats.getDiscardOoo());
            if(msgSpoolStats.isSetDiscardDuplicate()){
                attrList.add ( adDscrdDuplicate,       msgSpoolStats.getDiscardDuplicate());
            }
            attrList.add ( adDscrdNoDest,                      msgSpoolStats.getDiscardNodest());
            attrList.add ( adDscrdSpoolOverQuota,              msgSpoolStats.getDiscardSpoolOverQuota());
            attrList.add ( adDscrdSubscriberOverQuota,         msgSpoolStats.getDiscardQendptOverQuota());
            attrList.add ( adDscrdMaxMsgUsageExceeded,         msgSpoolStats.getDiscardMaxMsgUsageExceeded());
            if(msgSpoolStats.isSetDiscardMaxMsgSizeExceeded()){
                attrList.add ( adDscrdMaxMsgSizeExceeded,      msgSpoolStats.getDiscardMaxMsgSizeExceeded());
            }
            attrList.add ( adDscrdRemSpoolNotSupported,        msgSpoolStats.getDiscardRemoteRouterSpoolingNotSupported());
            attrList.add ( adDscrdSpoolToAdbFail,              msgSpoolStats.getDiscardSpoolToAdbFail());
            attrList.add ( adDscrdSpoolToDiskFail,              msgSpoolStats.getDiscardSpoolToDiskFail());
            if(msgSpoolStats.isSetDiscardSpoolFileLimitExceeded()){
            	attrList.add ( adDscrdSpoolFileLimitExceeded,      msgSpoolStats.getDiscardSpoolFileLimitExceeded());
            }
            
            attrList.add ( adDscrdErrMsgs,                     msgSpoolStats.getDiscardErroredMessage());
            attrList.add ( adDscrdQueueNotFound,               msgSpoolStats.getDiscardQueueNotFound());
            if(msgSpoolStats.isSetSpoolShutdownDiscard()){
            	attrList.add ( adDscrdSpoolShutdown,               msgSpoolStats.getSpoolShutdownDiscard());
            }
            if(msgSpoolStats.isSetUserProfileDenyGuaranteed()){
            	attrList.add ( adDscrdUserProfileDenyGuaranteed,   msgSpoolStats.getUserProfileDenyGuaranteed());
            }
            if (msgSpoolStats.isSetDiscardPublisherNotFound()) {
            	attrList.add ( adDscrdPublisherNotFound,           msgSpoolStats.getDiscardPublisherNotFound());
            }                
            if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) {
            	attrList.add ( adDscrdNoLocalDelivery,             msgSpoolStats.getNoLocalDeliveryDiscard());
            }
            if (msgSpoolStats.isSetSmfTtlExceeded()) {
            	attrList.add ( adDscrdSmfTtlExceeded,              msgSpoolStats.getSmfTtlExceeded());
            }               
            if (msgSpoolStats.isSetPublishAclDenied()) {
            	attrList.add ( adDscrdPublishAclDenied,            msgSpoolStats.getPublishAclDenied());
            	}             
            if (msgSpoolStats.isSetDestinationGroupError()) {
            	attrList.add ( adDscrdDestGrpError,             msgSpoolStats.getDestinationGroupError());
            }
            if (msgSpoolStats.isSetNotCompatibleWithForwardingMode()) {
            	attrList.add ( adDscrdNotCompatibleWithForwardingMode,           msgSpoolStats.getNotCompatibleWithForwardingMode());
            } 
            if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()) {
            	attrList.add ( adDscrdLowPriorityMsgCongestn,           msgSpoolStats.getLowPriorityMsgCongestionDiscard());
            } 
            if (msgSpoolStats.isSetReplicationIsStandbyDiscard()) {
            	attrList.add ( adDscrdReplicationIsStandby,          msgSpoolStats.getReplicationIsStandbyDiscard());
            }            
            if (msgSpoolStats.isSetSyncReplicationIneligibleDiscard()) {
            	attrList.add ( adDscrdSyncReplicationIneligible,     msgSpoolStats.getSyncReplicationIneligibleDiscard());
            }                
            attrList.add ( adDscrdOther,                       msgSpoolStats.getDiscardOther());
            attrList.add ( adInMsgs,                           msgSpoolStats.getIngressMessages());
            if(msgSpoolStats.isSetIngressMessagesPromoted()){
            	attrList.add ( adInMsgsPromoted,                   msgSpoolStats.getIngressMessagesPromoted());
            }
            if(msgSpoolStats.isSetIngressMessagesDemoted()){
            	attrList.add ( adInMsgsDemoted,                    msgSpoolStats.getIngressMessagesDemoted());
            }
            if(msgSpoolStats.isSetPromotedMessagesReplicated()){
            	attrList.add ( adInMsgsPromotedReplicated,         msgSpoolStats.getPromotedMessagesReplicated());
            }
            if(msgSpoolStats.isSetIngressMessagesAsyncReplicated()){
            	attrList.add ( adInMsgsAsyncReplicated,            msgSpoolStats.getIngressMessagesAsyncReplicated());
            }
            if(msgSpoolStats.isSetIngressMessagesSyncReplicated()){
            	attrList.add ( adInMsgsSyncReplicated,             msgSpoolStats.getIngressMessagesSyncReplicated());
            }
            if(msgSpoolStats.isSetIngressMessagesFromReplicationMate()){
            	attrList.add ( adInMsgsFromReplicationMate,        msgSpoolStats.getIngressMessagesFromReplicationMate());
            }
            // The sequence counters have no placeholder. Each else branch therefore adds a null
            // explicitly, so the attribute is present whenever the stats element exists.
            if(msgSpoolStats.isSetSequencedTopicMatches()){
            	attrList.add ( adSequencedTopicsMatches,           msgSpoolStats.getSequencedTopicMatches());
            }else{
            	attrList.add ( adSequencedTopicsMatches,           NullAttributeValue.onlyInstance);
            }
            if(msgSpoolStats.isSetSeqNumAlreadyAssigned()){
            	attrList.add ( adSeqNumberAlreadyAssigned,         msgSpoolStats.getSeqNumAlreadyAssigned());
            }else{
            	attrList.add ( adSeqNumberAlreadyAssigned,         NullAttributeValue.onlyInstance);
            }
            if(msgSpoolStats.isSetSeqNumRollover()){
            	attrList.add ( adSeqNumberRollover,                msgSpoolStats.getSeqNumRollover());
            }else{
            	attrList.add ( adSeqNumberRollover,                NullAttributeValue.onlyInstance);
            }
            if(msgSpoolStats.isSetSeqNumMessagesDiscarded()){
            	attrList.add ( adSeqNumberedMsgsDiscarded,         msgSpoolStats.getSeqNumMessagesDiscarded());
            }else{
            	attrList.add ( adSeqNumberedMsgsDiscarded,         NullAttributeValue.onlyInstance);
            }
            if(msgSpoolStats.isSetTransactedMessagesNotSequenced()){
            	attrList.add ( adTransactedMsgsNotSequenced,       msgSpoolStats.getTransactedMessagesNotSequenced());
            }else{
            	attrList.add ( adTransactedMsgsNotSequenced,       NullAttributeValue.onlyInstance);
            }
            attrList.add ( adTotalMsgsDiscarded,               msgSpoolStats.getTotalDiscardedMessages());
            attrList.add ( adTotalMsgsDeleted,                 msgSpoolStats.getTotalDeletedMessages());
            
            if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()){
                attrList.add ( adTtlExpiredDiscardMsgs,           msgSpoolStats.getTotalTtlExpiredDiscardMessages());
            }
            if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()){
                attrList.add ( adTtlExpiredDMQMsgs,               msgSpoolStats.getTotalTtlExpiredToDmqMessages());
            }
            if(msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()){
                attrList.add ( adTtlExpiredDMQFailures,           msgSpoolStats.getTotalTtlExpiredToDmqFailures());
            }
            if(msgSpoolStats.isSetTotalTtlExceededDiscardMessages()){
                attrList.add ( adTtlExceededDiscardMsgs,          msgSpoolStats.getTotalTtlExceededDiscardMessages());   
            }
            if(msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()){
                attrList.add ( adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
            }
            if(msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()){
                attrList.add ( adMaxRedeliveryExceededDMQMsgs,    msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
            }
            if(msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()){
                attrList.add ( adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
            }
            attrList.add ( adSpooledToAdb,                     msgSpoolStats.getSpooledToAdb());
            
            // -1 marks that neither selector count has been seen yet. Examined is matched plus
            // mismatched: matched 40 and mismatched 10 give 50; only mismatched 10 gives 10;
            // neither leaves adIngressSelectorExamined at its null placeholder. The counts are
            // taken through longValue and stored back as a BigInteger.
            long ingressSelectorExamined = -1;
            if(msgSpoolStats.isSetTotalIngressSelectorMatchMessages()){
            	attrList.add(adIngressSelectorMatched,          msgSpoolStats.getTotalIngressSelectorMatchMessages());
            	ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMatchMessages().longValue();
            }
            if(msgSpoolStats.isSetTotalIngressSelectorMismatchMessages()){
            	attrList.add(adIngressSelectorMismatched,       msgSpoolStats.getTotalIngressSelectorMismatchMessages());
            	// A mismatch count with no prior match count starts the sum instead of being added
            	// to -1. Adding it to -1 would understate examined by one.
            	if (ingressSelectorExamined == -1) {
            		ingressSelectorExamined = msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
            	} else {
            		ingressSelectorExamined += msgSpoolStats.getTotalIngressSelectorMismatchMessages().longValue();
            	}
            }
            if (ingressSelectorExamined != -1) {
            	attrList.add(adIngressSelectorExamined,         BigInteger.valueOf(ingressSelectorExamined));
            }
            
            // The egress selector counters follow the ingress logic. For example, matched 7 and
            // mismatched 3 give adEgressSelectorExamined 10, and with neither present that
            // attribute keeps its placeholder.
            long egressSelectorExamined = -1;
        	if(msgSpoolStats.isSetTotalEgressSelectorMatchMessages())
        	{
        		attrList.add(adEgressSelectorMatched,           msgSpoolStats.getTotalEgressSelectorMatchMessages());
        		egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMatchMessages().longValue();
        	}
        	if(msgSpoolStats.isSetTotalEgressSelectorMismatchMessages())
        	{
        		attrList.add(adEgressSelectorMismatched,        msgSpoolStats.getTotalEgressSelectorMismatchMessages());
        		if (egressSelectorExamined == -1) {
        			egressSelectorExamined = msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
            	} else {
            		egressSelectorExamined += msgSpoolStats.getTotalEgressSelectorMismatchMessages().longValue();
            	}
        	}
        	if (egressSelectorExamined != -1) {
        		attrList.add(adEgressSelectorExamined,          BigInteger.valueOf(egressSelectorExamined));
        	}
        	
        	// adTotalEgressMsgsDiscarded is guarded, so an absent element leaves its placeholder
        	// null.
        	if(msgSpoolStats.isSetTotalDiscardedEgressMessages()){
        		attrList.add(adTotalEgressMsgsDiscarded,           msgSpoolStats.getTotalDiscardedEgressMessages());
        	}
        	
        	// The delivery confirmation counters are read without guards. From adOpenSession
        	// onward the session and transaction counters have no placeholders, so they appear
        	// only when this branch runs.
        	attrList.add ( adConfirmedDelivered,               msgSpoolStats.getConfirmedDelivered());
        	attrList.add ( adConfirmedDeliveredStoreAndForward, msgSpoolStats.getConfirmedDeliveredStoreAndForward());
        	attrList.add ( adConfirmedDeliveredCutThrough,     msgSpoolStats.getConfirmedDeliveredCutThrough());
        	attrList.add ( adConfirmedDeliveredFromReplMate,   msgSpoolStats.getConfirmedDeliveredFromReplicationMate());
        	attrList.add ( adOpenSession,                   msgSpoolStats.getOpenSession());
        	attrList.add ( adOpenSessionSuccess,               msgSpoolStats.getOpenSessionSuccess());
        	attrList.add ( adOpenSessionMaxExceeded,           msgSpoolStats.getOpenSessionMaxSessionsExceeded());
        	attrList.add ( adOpenSessionOtherFailures,         msgSpoolStats.getOpenSessionOtherFailures());
        	attrList.add ( adTransactions,                     msgSpoolStats.getTransactions());
        	attrList.add ( adTransactionsSuccess,              msgSpoolStats.getTransactionsSuccess());
        	attrList.add ( adTransactionsCommit,               msgSpoolStats.getTransactionsCommit());
        	attrList.add ( adTransactionsRollback,             msgSpoolStats.getTransactionsRollback());
        	attrList.add ( adTransactionsFail,                 msgSpoolStats.getTransactionsFail());
        	attrList.add ( adTransactionsMsgsSpooledToAdb,     msgSpoolStats.getTransactionsMsgsSpooledToAdb());
        	attrList.add ( adTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getTransactionsMsgsRetrievedFromAdbOrDisk());
        	attrList.add ( adTransactionsMsgsPublished,        msgSpoolStats.getTransactionsMsgsPublished());
        	attrList.add ( adTransactionsMsgsConsumed,         msgSpoolStats.getTransactionsMsgsConsumed());
        	attrList.add ( adMaxTransactionsExceeded,          msgSpoolStats.getMaxTransactionsExceeded());
        	attrList.add ( adMaxTransactionResourcesExceeded,  msgSpoolStats.getMaxTransactionResourcesExceeded());
        	
        	// The XA session and transaction totals are added as returned, while the per-operation
        	// counts below are boxed.
        	attrList.add ( xaOpenSession,                 msgSpoolStats.getXaOpenSession());
            attrList.add ( xaOpenSessionSuccess,                 msgSpoolStats.getXaOpenSessionSuccess());
            attrList.add ( xaOpenSessionMaxSessionsExceeded,     msgSpoolStats.getXaOpenSessionMaxSessionsExceeded());
            attrList.add ( xaOpenSessionOtherFailures,           msgSpoolStats.getXaOpenSessionOtherFailures());
            attrList.add ( xaTransactions,                       msgSpoolStats.getXaTransactions());
            attrList.add ( xaTransactionsSuccess,                msgSpoolStats.getXaTransactionsSuccess());
            // The per-operation XA counts come from the nested success-operations element and are
            // boxed with Long.valueOf. The failure counts after xaTransactionsFail mirror them
            // from the fail-operations element. Neither nested element is checked with isSet.
            attrList.add ( xaTransactionsSuccessRecover,         Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getRecover()));
            attrList.add ( xaTransactionsSuccessStart,           Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getStart()));
            attrList.add ( xaTransactionsSuccessSuspend,         Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getSuspend()));
            attrList.add ( xaTransactionsSuccessResume,          Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getResume()));
            attrList.add ( xaTransactionsSuccessEnd,             Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getEnd()) );
            attrList.add ( xaTransactionsSuccessEndFail,         Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getEndFail()));
            attrList.add ( xaTransactionsSuccessEndRollback,     Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getEndRollback()));
            attrList.add ( xaTransactionsSuccessPrepare,         Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getPrepare()) );
            attrList.add ( xaTransactionsSuccessCommit,          Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getCommit()));
            attrList.add ( xaTransactionsSuccessRollback,        Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getRollback()));
            attrList.add ( xaTransactionsSuccessForget,          Long.valueOf(msgSpoolStats.getXaTransactionsSuccessOperations().getForget()));
            attrList.add ( xaTransactionsFail,                   msgSpoolStats.getXaTransactionsFail());
            attrList.add ( xaTransactionsFailRecover,            Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getRecover()));
            attrList.add ( xaTransactionsFailStart,              Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getStart()));
            attrList.add ( xaTransactionsFailSuspend,            Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getSuspend()));
            attrList.add ( xaTransactionsFailResume,             Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getResume()));
            attrList.add ( xaTransactionsFailEnd,                Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getEnd()));
            attrList.add ( xaTransactionsFailEndFail,            Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getEndFail()));
            attrList.add ( xaTransactionsFailEndRollback,        Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getEndRollback()));
            attrList.add ( xaTransactionsFailPrepare,            Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getPrepare()));
            attrList.add ( xaTransactionsFailCommit,             Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getCommit()));
            attrList.add ( xaTransactionsFailRollback,           Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getRollback()));
            attrList.add ( xaTransactionsFailForget,             Long.valueOf(msgSpoolStats.getXaTransactionsFailOperations().getForget()));
            attrList.add ( xaTransactionsMsgsSpooledToAdb,           msgSpoolStats.getXaTransactionsMsgsSpooledToAdb());
            attrList.add ( xaTransactionsMsgsRetrievedFromAdbOrDisk, msgSpoolStats.getXaTransactionsMsgsRetrievedFromAdbOrDisk());
            attrList.add ( xaTransactionsMsgsPublished,              msgSpoolStats.getXaTransactionsMsgsPublished());
            attrList.add ( xaTransactionsMsgsConsumed,               msgSpoolStats.getXaTransactionsMsgsConsumed());
            attrList.add ( xaMaxTransactionsExceeded,                msgSpoolStats.getXaMaxTransactionsExceeded());
            attrList.add ( xaMaxTransactionResourcesExceeded,        msgSpoolStats.getXaMaxTransactionResourcesExceeded());
            // This is the last spool stats counter. Everything after this branch runs whether or
            // not the stats element was present.
            attrList.add ( adRequestForRedelivery, msgSpoolStats.getRequestForRedelivery());
        }

		// The connection placeholders are added only here, so reaching them means the spool stats
		// request succeeded, whether or not it returned stats.
		attrList.add(connectionAccepted, NullAttributeValue.onlyInstance);
		attrList.add(connectionRejected, NullAttributeValue.onlyInstance);
		attrList.add(connectionRejectedPlainTextShutdown, NullAttributeValue.onlyInstance);
		attrList.add(connectionRejectedSslShutdown, NullAttributeValue.onlyInstance);
		attrList.add(connectionRejectedWebTransportPlainTextShutdown, NullAttributeValue.onlyInstance);
		attrList.add(connectionRejectedWebTransportSslShutdown, NullAttributeValue.onlyInstance);
		
        document        = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The fourth request asks message-vpn for both the service and stats children. Only the
        // service stats are read from its reply.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewService();
        document.getRpc().getShow().getMessageVpn().addNewStats();
        // Unlike the spool requests, this send has no try around it, so any
        // ProcessingFailureException, including the tolerated texts, reaches the caller and
        // nothing is added to retList.
        response        = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        replyDocument   = (RpcReplyDocument) response.getDocument();
        
        // The empty-reply check repeats on this reply. An empty vpn array here discards every
        // value gathered so far and throws the same not-found exception as the first query.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
            throw new NoSuchObjectInstanceException ( "MessageVPNCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
        // The service stats are read only when both the service element and its stats child exist.
        // Otherwise the six connection counters stay null.
        if (vpn.isSetService() && vpn.getService().isSetStats()) {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Service.Stats serviceStats = vpn.getService().getStats();
			attrList.add(connectionAccepted, Long.valueOf(serviceStats.getConnectionAccepted()));
			attrList.add(connectionRejected, Long.valueOf(serviceStats.getConnectionRejected()));
			attrList.add(connectionRejectedPlainTextShutdown, Long.valueOf(serviceStats.getConnectionRejectedPlainTextShutdown()));
			attrList.add(connectionRejectedSslShutdown, Long.valueOf(serviceStats.getConnectionRejectedSslShutdown()));
			// The two WebTransport attributes are filled from the getConnectionRejectedWeb
			// getters, whose names differ from the attribute ids.
			attrList.add(connectionRejectedWebTransportPlainTextShutdown, Long.valueOf(serviceStats.getConnectionRejectedWebPlainTextShutdown()));
			attrList.add(connectionRejectedWebTransportSslShutdown, Long.valueOf(serviceStats.getConnectionRejectedWebSslShutdown()));
        }
        
        // This is the only place retList is changed. The single entry pairs the incoming binding
        // and DN with the full attribute list gathered from all four requests.
        retList.add(new ManagedObjectDetails(nb, dn, attrList)) ;
    }
    
}
