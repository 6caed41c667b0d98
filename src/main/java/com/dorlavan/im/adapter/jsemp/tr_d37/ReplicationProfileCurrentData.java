/*
 * Reads the router's replication statistics with a single SEMP show command and returns them as
 * one current-data object. The metadata lists an instance id and a set of counters, and getObject
 * copies counters from the reply's active-side and standby-side sections into an attribute list
 * under the requested DN. The instance DN goes through the inherited default-DN check before any
 * request is built, and a reply without a statistics section is treated as a missing object.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ReplicationVpnStats;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ReplicationProfileCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
	/**
	 * Built once at class load; every counter is registered with the same argument 2, and only the
	 * id attribute gets the extra value "0". The attribute list that getObject builds is filled in
	 * a different order, grouped by reply section.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.syncMsgsQueuedToStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.syncMsgsQueuedToStandbyAsAsync, 2));
        meta.add(newAttributeMetadata(AttributeId.asyncMsgsQueuedToStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.transitionsToIneligible, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsTxToStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
        meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));
        meta.add(newAttributeMetadata(AttributeId.promotedMsgsQueuedToStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.prunedLocallyConsumedMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.recReqFromStandby, 2));
        meta.add(newAttributeMetadata(AttributeId.reconReqTx, 2));
        meta.add(newAttributeMetadata(AttributeId.outOfSeqRx, 2));
        
        // The transaction counters are filled only from the standby section of the reply.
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
	
	public ReplicationProfileCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	@Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		// Runs before the SEMP request is built, so the DN check happens without contacting the
		// router.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	// One show replication stats RPC covers every counter; no VPN or other argument narrows
    	// it.
    	document.addNewRpc().addNewShow().addNewReplication().addNewStats();
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		RpcReplyDocument.RpcReply.Rpc.Show.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getReplication();
		
		// Without a stats element in the reply, the object is reported as absent rather than
		// returned empty.
		if (replInfo.isSetStats()) {
			AttributeList attrList = new AttributeList();
			// Active-side counters come from three reply groups: message processing, sync
			// replication and ack propagation, with msgsTxToStandby and recReqFromStandby read
			// from ack propagation.
			ReplicationVpnStats.ActiveStats activeStats = replInfo.getStats().getActiveStats();
			attrList.add(AttributeId.syncMsgsQueuedToStandby, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandby());
			attrList.add(AttributeId.syncMsgsQueuedToStandbyAsAsync, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandbyAsAsync());
			attrList.add(AttributeId.asyncMsgsQueuedToStandby, activeStats.getMessageProcessing().getAsyncMsgsQueuedToStandby());
			attrList.add(AttributeId.transitionsToIneligible, activeStats.getSyncReplication().getTransitionsToIneligible());
			attrList.add(AttributeId.msgsTxToStandby, activeStats.getAckPropagation().getMsgsTxToStandby());
			attrList.add(AttributeId.promotedMsgsQueuedToStandby, activeStats.getMessageProcessing().getPromotedMsgsQueuedToStandby());
			attrList.add(AttributeId.prunedLocallyConsumedMsgs, activeStats.getMessageProcessing().getPrunedLocallyConsumedMsgs());
			attrList.add(AttributeId.recReqFromStandby, activeStats.getAckPropagation().getRecReqFromStandby());
				
			// Standby-side counters come from message processing, ack propagation and transaction
			// replication, the last supplying every transaction request count.
			ReplicationVpnStats.StandbyStats standbyStats = replInfo.getStats().getStandbyStats();
			attrList.add(AttributeId.msgsRxFromActive, standbyStats.getMessageProcessing().getMsgsRxFromActive());
			attrList.add(AttributeId.ackPropMsgsRx, standbyStats.getAckPropagation().getAckPropMsgsRx());
			attrList.add(AttributeId.reconReqTx, standbyStats.getAckPropagation().getReconReqTx());
			attrList.add(AttributeId.outOfSeqRx, standbyStats.getAckPropagation().getOutOfSeqRx());
			attrList.add(AttributeId.transactionRequests, standbyStats.getTransactionReplication().getTransactionRequests());
			attrList.add(AttributeId.transactionRequestsSuccess, standbyStats.getTransactionReplication().getTransactionRequestsSuccess());
			attrList.add(AttributeId.transactionRequestsSuccessPrepare, standbyStats.getTransactionReplication().getTransactionRequestsSuccessPrepare());
			attrList.add(AttributeId.transactionRequestsSuccessCommit, standbyStats.getTransactionReplication().getTransactionRequestsSuccessCommit());
			attrList.add(AttributeId.transactionRequestsSuccessRollback, standbyStats.getTransactionReplication().getTransactionRequestsSuccessRollback());
			attrList.add(AttributeId.transactionRequestsFail, standbyStats.getTransactionReplication().getTransactionRequestsFail());
			attrList.add(AttributeId.transactionRequestsFailPrepare, standbyStats.getTransactionReplication().getTransactionRequestsFailPrepare());
			attrList.add(AttributeId.transactionRequestsFailCommit, standbyStats.getTransactionReplication().getTransactionRequestsFailCommit());
			attrList.add(AttributeId.transactionRequestsFailRollback, standbyStats.getTransactionReplication().getTransactionRequestsFailRollback());
			// The returned details keep the requested DN unchanged, and currentDataId itself is
			// not among the attributes added.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
		else
			throw new NoSuchObjectInstanceException("ReplicationProfileCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
	}
}
