/*
 * Reports the router's replication statistics as a single current-data object. getObject first
 * checks the requested DN against the name binding. It then sends one SEMP "show replication
 * stats" request through the adapter held by CurrentData. From the typed reply it copies the
 * active-side, standby-side and transaction-replication counters into an attribute list, which
 * becomes one ManagedObjectDetails. Meta is built once when the class loads, declares the same
 * counters and is what getMetadata returns. If the reply lacks the stats element, a
 * NoSuchObjectInstanceException is thrown and nothing is added to the result list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.ReplicationVpnStats;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * This class represents the Replication current data managed object.
 */
public class ReplicationProfileCurrentData extends CurrentData  
							implements com.dorlavan.im.objects.common.CurrentData {

	//****************************************************************************************************
	// Setup the meta data for this class
	//****************************************************************************************************
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Lists the replication counters. Each counter listed here is filled in getObject from the
	 * stats reply, so adding one means changing both places.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// A fresh metadata object is built once during static initialisation and then shared by
		// every instance through the static Meta field.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// currentDataId carries the default "0"; getObject never adds it to the returned
		// attributes.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// Every counter below is declared with the same second argument and no default value,
		// unlike the currentDataId key above.
		meta.add(newAttributeMetadata( 
				AttributeId.syncMsgsQueuedToStandby,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.syncMsgsQueuedToStandbyAsAsync,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.asyncMsgsQueuedToStandby,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.transitionsToIneligible,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.msgsTxToStandby,
				2));       

		meta.add(newAttributeMetadata( 
				AttributeId.msgsRxFromActive,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.ackPropMsgsRx,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.promotedMsgsQueuedToStandby,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.prunedLocallyConsumedMsgs,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.recReqFromStandby,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.reconReqTx,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.outOfSeqRx,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequests,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsSuccess,
				2)); 

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsSuccessPrepare,
				2));

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsSuccessCommit,
				2));

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsSuccessRollback,
				2));

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsFail,
				2));

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsFailPrepare,
				2));

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsFailCommit,
				2));

		meta.add(newAttributeMetadata( 
				AttributeId.transactionRequestsFailRollback,
				2));


		return meta;		
	}


	//****************************************************************************************************
	// Methods  
	//****************************************************************************************************

	public ReplicationProfileCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		// The adapter is stored by the CurrentData base class and is later reached as
		// m_protocolAdapter when getObject sends its request.
		super(protocolAdapter);
	}


	//****************************************************************************************************
	// Return meta-data corresponding to this object.
	//****************************************************************************************************
	public ManagedObjectMetadata getMetadata() {
		// Every instance returns the same static metadata object, so a change made to it is seen
		// by all instances.
		return Meta;
	}

	/**
	 * Either exactly one entry is appended to retList or an exception is thrown. Exceptions from
	 * validateDefaultDN, from sending, or from an incomplete reply propagate to the caller
	 * unchanged.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException {
		// The DN is checked before any request is sent to the router, so a wrong DN never triggers
		// a stats query.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		// The same DN instance is used both for the returned object and for the not-found
		// exception.
		DistinguishedName        dn       = request.getManagedObjectInstance();

		RpcDocument          document   = null;
		SEMPProtocolResponse response   = null;

		// newDocument supplies an empty RPC document for the d35m1 schema. The chain below then
		// creates the rpc, show, replication and stats elements in one pass.
		document   = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The stats request names no VPN and sets no filter, so each call fetches the whole stats
		// block in one reply.
		document.addNewRpc().addNewShow().addNewReplication().addNewStats();

		// Send the message and wait for response
		response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(document));
		// The cast assumes the adapter returns a reply of this schema's type. Any other document
		// type raises a ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// None of the getters in this chain is checked, so the reply must contain rpc, show and
		// replication elements before the isSetStats test can be reached.
		RpcReplyDocument.RpcReply.Rpc.Show.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getReplication();
		// A reply without a stats element is treated as the object not existing rather than as an
		// empty result.
		if (replInfo.isSetStats()) {
			AttributeList        attrList   = new AttributeList();
			// Add stats attributes from replyDocument into the attrList to be sent back
			//ACTIVE
			ReplicationVpnStats.ActiveStats activeStats = replInfo.getStats().getActiveStats();
			// Active-side values come from three sub-blocks: message processing, sync replication
			// and ack propagation. Each getter chain assumes its block is present in the reply.
			attrList.add(AttributeId.syncMsgsQueuedToStandby, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandby());
			attrList.add(AttributeId.syncMsgsQueuedToStandbyAsAsync, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandbyAsAsync());
			attrList.add(AttributeId.asyncMsgsQueuedToStandby, activeStats.getMessageProcessing().getAsyncMsgsQueuedToStandby());
			// transitionsToIneligible is the only value taken from the sync-replication block.
			attrList.add(AttributeId.transitionsToIneligible, activeStats.getSyncReplication().getTransitionsToIneligible());
			attrList.add(AttributeId.msgsTxToStandby, activeStats.getAckPropagation().getMsgsTxToStandby());		 
			
			// The promoted and pruned counts come from message processing and recReqFromStandby
			// comes from ack propagation, even though they are listed after msgsTxToStandby.
			attrList.add(AttributeId.promotedMsgsQueuedToStandby, activeStats.getMessageProcessing().getPromotedMsgsQueuedToStandby());		 
			attrList.add(AttributeId.prunedLocallyConsumedMsgs, activeStats.getMessageProcessing().getPrunedLocallyConsumedMsgs());		 
			attrList.add(AttributeId.recReqFromStandby, activeStats.getAckPropagation().getRecReqFromStandby());		 
			
			//STANDBY
			ReplicationVpnStats.StandbyStats standbyStats = replInfo.getStats().getStandbyStats();
			// Standby-side counters cover messages received from the active side and
			// acknowledgement propagation.
			attrList.add(AttributeId.msgsRxFromActive, standbyStats.getMessageProcessing().getMsgsRxFromActive() );
			attrList.add(AttributeId.ackPropMsgsRx, standbyStats.getAckPropagation().getAckPropMsgsRx() );
			
			// reconReqTx and outOfSeqRx come from the standby ack-propagation block, the same
			// block as ackPropMsgsRx above.
			attrList.add(AttributeId.reconReqTx, standbyStats.getAckPropagation().getReconReqTx() );
			attrList.add(AttributeId.outOfSeqRx, standbyStats.getAckPropagation().getOutOfSeqRx() );
			
			//TRANSACTION REPLICATION
			attrList.add(AttributeId.transactionRequests, standbyStats.getTransactionReplication().getTransactionRequests());
			// All nine transaction counters are read from the standby stats'
			// transaction-replication block, not from the active side. They are a total, a success
			// count split into prepare, commit and rollback, and a failure count split the same
			// way.
			attrList.add(AttributeId.transactionRequestsSuccess, standbyStats.getTransactionReplication().getTransactionRequestsSuccess());
			attrList.add(AttributeId.transactionRequestsSuccessPrepare, standbyStats.getTransactionReplication().getTransactionRequestsSuccessPrepare());
			attrList.add(AttributeId.transactionRequestsSuccessCommit, standbyStats.getTransactionReplication().getTransactionRequestsSuccessCommit());
			attrList.add(AttributeId.transactionRequestsSuccessRollback, standbyStats.getTransactionReplication().getTransactionRequestsSuccessRollback());
			attrList.add(AttributeId.transactionRequestsFail, standbyStats.getTransactionReplication().getTransactionRequestsFail());
			attrList.add(AttributeId.transactionRequestsFailPrepare, standbyStats.getTransactionReplication().getTransactionRequestsFailPrepare());
			attrList.add(AttributeId.transactionRequestsFailCommit, standbyStats.getTransactionReplication().getTransactionRequestsFailCommit());
			attrList.add(AttributeId.transactionRequestsFailRollback, standbyStats.getTransactionReplication().getTransactionRequestsFailRollback());
			
			// Returned under the request DN, which was validated above, rather than a DN built
			// from the reply.
			retList.add(
					new ManagedObjectDetails(nb, dn, attrList));
		} else {
			// The exception names the common CurrentData interface as the object class and carries
			// the requested DN, so callers see which instance was missing.
			throw new  NoSuchObjectInstanceException( 
					"ReplicationProfileCurrentData doesn't exist", 
					com.dorlavan.im.objects.common.CurrentData.class, 
					dn);
		}
	}
}
