/*
 * Reads the router's replication statistics with a single show replication stats rpc and returns
 * them as one read-only current-data instance. Meta lists the counter attributes the object
 * exposes. getObject validates the instance DN, sends the rpc, and copies counters from the
 * reply's active-side and standby-side groups into a single attribute list. When the reply has no
 * stats element, it reports the instance as missing.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36vmr.ReplicationVpnStats;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ReplicationProfileCurrentData extends
        CurrentData implements
        com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once at class load. currentDataId gets the default "0", and all counters share the
     * same metadata arguments.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0,
                "0"));
        meta.add(newAttributeMetadata(
                AttributeId.syncMsgsQueuedToStandby, 2));
        meta.add(newAttributeMetadata(
                AttributeId.syncMsgsQueuedToStandbyAsAsync, 2));
        meta.add(newAttributeMetadata(
                AttributeId.asyncMsgsQueuedToStandby, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transitionsToIneligible, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsTxToStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));
        meta.add(newAttributeMetadata(
                AttributeId.promotedMsgsQueuedToStandby, 2));
        meta.add(newAttributeMetadata(
                AttributeId.prunedLocallyConsumedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.recReqFromStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.reconReqTx, 2));
        meta.add(newAttributeMetadata(AttributeId.outOfSeqRx, 2));
        meta.add(newAttributeMetadata(AttributeId.transactionRequests,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsSuccess, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsSuccessPrepare, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsSuccessCommit, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsSuccessRollback, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsFail, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsFailPrepare, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsFailCommit, 2));
        meta.add(newAttributeMetadata(
                AttributeId.transactionRequestsFailRollback, 2));

        return meta;
    }

    /**
     * Keeps the adapter that getObject uses to send its rpc.
     */
    public ReplicationProfileCurrentData(
            IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Appends at most one ManagedObjectDetails to retList. On success it holds every counter
     * listed in Meta except currentDataId.
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException 
    {
        // The DN is validated before any rpc is built, so a request for a DN other than the
        // expected default instance does not reach the router.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
				.newDocument();

        // The show request names no VPN and sets no filter, so it always asks for the global
        // replication statistics.
        document.addNewRpc().addNewShow().addNewReplication().addNewStats();

        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.Replication replInfo = replyDocument.getRpcReply().getRpc()
                .getShow().getReplication();

        // A missing stats element is the only case treated as a missing instance. Inside it, the
        // active and standby groups and their sub-groups are read without checks.
        if (replInfo.isSetStats()) {
            AttributeList attrList = new AttributeList();
            // Active-side counters come from three sub-groups: message processing (queued sync,
            // sync-as-async, async and promoted messages, and pruned messages), sync replication
            // (transitions to ineligible) and ack propagation.
            ReplicationVpnStats.ActiveStats activeStats = replInfo.getStats()
                    .getActiveStats();
            attrList
                    .add(
                            AttributeId.syncMsgsQueuedToStandby,
                            activeStats
                                    .getMessageProcessing()
                                    .getSyncMsgsQueuedToStandby());
            attrList
                    .add(
                            AttributeId.syncMsgsQueuedToStandbyAsAsync,
                            activeStats
                                    .getMessageProcessing()
                                    .getSyncMsgsQueuedToStandbyAsAsync());
            attrList
                    .add(
                            AttributeId.asyncMsgsQueuedToStandby,
                            activeStats
                                    .getMessageProcessing()
                                    .getAsyncMsgsQueuedToStandby());
            attrList
                    .add(
                            AttributeId.transitionsToIneligible,
                            activeStats
                                    .getSyncReplication()
                                    .getTransitionsToIneligible());
            // Ack-propagation counters on the active side: messages sent to the standby, and
            // reconciliation requests received from it.
            attrList.add(AttributeId.msgsTxToStandby, activeStats
                    .getAckPropagation().getMsgsTxToStandby());
            attrList
                    .add(
                            AttributeId.promotedMsgsQueuedToStandby,
                            activeStats
                                    .getMessageProcessing()
                                    .getPromotedMsgsQueuedToStandby());
            attrList
                    .add(
                            AttributeId.prunedLocallyConsumedMsgs,
                            activeStats
                                    .getMessageProcessing()
                                    .getPrunedLocallyConsumedMsgs());
            attrList.add(AttributeId.recReqFromStandby, activeStats
                    .getAckPropagation().getRecReqFromStandby());

            // Standby-side counters mirror the active side: messages received from the active,
            // ack-propagation traffic, and transaction replication.
            ReplicationVpnStats.StandbyStats standbyStats = replInfo.getStats()
                    .getStandbyStats();
            // This counter is added in reply-group order rather than the order used in Meta. The
            // list is filled by attribute id, so the position differs.
            attrList.add(AttributeId.msgsRxFromActive, standbyStats
                    .getMessageProcessing().getMsgsRxFromActive());
            attrList.add(AttributeId.ackPropMsgsRx, standbyStats
                    .getAckPropagation().getAckPropMsgsRx());
            attrList.add(AttributeId.reconReqTx, standbyStats
                    .getAckPropagation().getReconReqTx());
            attrList.add(AttributeId.outOfSeqRx, standbyStats
                    .getAckPropagation().getOutOfSeqRx());
            // Transaction replication is reported as a total, then success and failure counts,
            // each further split into prepare, commit and rollback.
            attrList.add(AttributeId.transactionRequests,
                    standbyStats.getTransactionReplication()
                            .getTransactionRequests());
            attrList
                    .add(
                            AttributeId.transactionRequestsSuccess,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsSuccess());
            attrList
                    .add(
                            AttributeId.transactionRequestsSuccessPrepare,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsSuccessPrepare());
            attrList
                    .add(
                            AttributeId.transactionRequestsSuccessCommit,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsSuccessCommit());
            attrList
                    .add(
                            AttributeId.transactionRequestsSuccessRollback,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsSuccessRollback());
            attrList
                    .add(
                            AttributeId.transactionRequestsFail,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsFail());
            attrList
                    .add(
                            AttributeId.transactionRequestsFailPrepare,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsFailPrepare());
            attrList
                    .add(
                            AttributeId.transactionRequestsFailCommit,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsFailCommit());
            attrList
                    .add(
                            AttributeId.transactionRequestsFailRollback,
                            standbyStats
                                    .getTransactionReplication()
                                    .getTransactionRequestsFailRollback());
            // The single result is bound to the request DN, which has already passed validation.
            retList
                    .add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
            // Reported against the common CurrentData interface class, not this class.
            throw new NoSuchObjectInstanceException(
                    "ReplicationProfileCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class,
                    dn);
        }
    }
}
