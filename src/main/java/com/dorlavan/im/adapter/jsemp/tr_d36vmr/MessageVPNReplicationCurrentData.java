/*
 * Builds the replication-statistics object for one message VPN by sending a show request for that
 * VPN over the SEMP protocol adapter and mapping the reply onto a fixed set of attributes. A
 * shared metadata instance, built once when the class loads, lists the attribute ids; getObject
 * fills an attribute list with those same ids set to null before the request goes out, then
 * overwrites them from the reply. The VPN name comes from the parent of the requested
 * distinguished name. A missing VPN entry or missing stats element is reported as a nonexistent
 * instance, while one specific processing failure yields the object with every attribute left
 * null.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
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

import java.util.List;

import sempSchemaTrD36vmr.ReplicationVpnStats;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Retrieves the replication statistics of a message VPN from the message
 * broker. The request sent is:
 * <blockquote><pre>
 * &lt;rpc&gt;
 *   &lt;show&gt;
 *     &lt;message-vpn&gt;
 *       &lt;vpn-name&gt;<i>vpn-name</i>&lt;/vpn-name&gt;
 *       &lt;replication/&gt;
 *       &lt;stats/&gt;
 *     &lt;/message-vpn&gt;
 *   &lt;/show&gt;
 * &lt;/rpc&gt;
 * </pre></blockquote>
 * The active-side statistics (message processing, sync replication and ack
 * propagation) and the standby-side statistics (message processing, ack
 * propagation and transaction replication) of the first message VPN in the
 * reply are returned as read-only attributes.
 */
public class MessageVPNReplicationCurrentData extends CurrentData
  implements com.dorlavan.im.objects.common.CurrentData
{
  /**
   * Metadata for the object.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Runs once, from the static Meta initializer, so every instance and every getMetadata call sees
   * the same metadata object. The current-data id is registered with an extra string argument that
   * no other entry takes; the remaining entries share one form and follow the order of the null
   * placeholders in getObject, except that currentDataId has no placeholder there.
   */
  private static ManagedObjectMetadata InitializeMeta()
  {
    // Entries are added in a fixed order; keep them matched to the attribute ids that getObject
    // fills, or the metadata will describe ids the returned list never carries.
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
    meta.add(newAttributeMetadata(AttributeId.syncMsgsQueuedToStandby, 2));
    meta.add(newAttributeMetadata(AttributeId.syncMsgsQueuedToStandbyAsAsync, 2));
    meta.add(newAttributeMetadata(AttributeId.asyncMsgsQueuedToStandby, 2));
    meta.add(newAttributeMetadata(AttributeId.promotedMsgsQueuedToStandby, 2));
    meta.add(newAttributeMetadata(AttributeId.transitionsToIneligible, 2));
    meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkDays, 2));
    meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkHours, 2));
    meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkMins, 2));
    meta.add(newAttributeMetadata(AttributeId.ineligibleHighWaterMarkSecs, 2));
    meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkDays, 2));
    meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkHours, 2));
    meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkMins, 2));
    meta.add(newAttributeMetadata(AttributeId.eligibleHighWaterMarkSecs, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkDays, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkHours, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkMins, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowCongestedHighWaterMarkSecs, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkDays, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkHours, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkMins, 2));
    meta.add(newAttributeMetadata(AttributeId.mateFlowNotCongestedHighWaterMarkSecs, 2));
    meta.add(newAttributeMetadata(AttributeId.msgsTxToStandby, 2));
    meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
    meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));
    meta.add(newAttributeMetadata(AttributeId.prunedLocallyConsumedMsgs, 2));
    meta.add(newAttributeMetadata(AttributeId.recReqFromStandby, 2));
    meta.add(newAttributeMetadata(AttributeId.reconReqTx, 2));
    meta.add(newAttributeMetadata(AttributeId.outOfSeqRx, 2));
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

  /**
   * Only hands the adapter to the superclass; getObject later sends its request through the
   * inherited m_protocolAdapter field.
   */
  public MessageVPNReplicationCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }

  /**
   * Returns the shared static instance rather than a copy, so any change a caller makes to it is
   * seen by every other user of this class.
   */
  public ManagedObjectMetadata getMetadata()
  {
    return Meta;
  }

  /**
   * Adds at most one ManagedObjectDetails to retList, for the requested DN, and then returns;
   * every other outcome is an exception. Sending the request is the only I/O, and the reply is
   * read from its first message VPN entry only.
   */
  protected void getObject(IMGetRequest request, NameBinding nb,
                           List<ManagedObjectDetails> retList) throws IMException
  {
    // Checks the requested DN against the name binding before its parent's RDN is used below.
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    DistinguishedName dn = request.getManagedObjectInstance();
    // The statistics object sits one level below its VPN, so the VPN name is the RDN value of the
    // parent. For example, a DN whose parent RDN value is "default" sends vpn-name "default" in
    // the request.
    DistinguishedName replParentDn = dn.getParent();  
    // The cast assumes the parent's RDN value is a String; any other type fails here with a
    // ClassCastException before anything is sent.
    String vpnName = (String) replParentDn.getRDNValue();
    
    // every attribute stays null unless the reply supplies a value for it
    AttributeList attrList = new AttributeList();
    
    // These placeholders must be in place before the request is sent, because the
    // spool-unavailable branch below returns this same list; if they were added later, that branch
    // would return an object with no attributes at all.
    attrList.add(AttributeId.syncMsgsQueuedToStandby, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.syncMsgsQueuedToStandbyAsAsync, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.asyncMsgsQueuedToStandby, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.promotedMsgsQueuedToStandby, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transitionsToIneligible, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ineligibleHighWaterMarkDays, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ineligibleHighWaterMarkHours, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ineligibleHighWaterMarkMins, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ineligibleHighWaterMarkSecs, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.eligibleHighWaterMarkDays, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.eligibleHighWaterMarkHours, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.eligibleHighWaterMarkMins, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.eligibleHighWaterMarkSecs, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkDays, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkHours, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkMins, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowCongestedHighWaterMarkSecs, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkDays, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkHours, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkMins, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkSecs, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgsTxToStandby, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgsRxFromActive, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.prunedLocallyConsumedMsgs, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.recReqFromStandby, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.reconReqTx, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.outOfSeqRx, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequests, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsSuccess, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsSuccessPrepare, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsSuccessCommit, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsSuccessRollback, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsFail, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsFailPrepare, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsFailCommit, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.transactionRequestsFailRollback, NullAttributeValue.onlyInstance);
    
    // IM_SEMPProtocolTRAdapterd36vmr resolves without an import, so it lives in this same package
    // and supplies the empty request document.
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    // Creates rpc, show and message-vpn in one chain and sets the VPN name; the next two lines
    // walk back to that message-vpn element, so they must come after this one.
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
    // The empty replication and stats elements together select the replication statistics view for
    // the named VPN.
    document.getRpc().getShow().getMessageVpn().addNewReplication();
    document.getRpc().getShow().getMessageVpn().addNewStats();

    
    // Starts as null only so the compiler sees it definitely assigned; the catch either returns or
    // rethrows, so after the try it holds whatever sendGet returned.
    SEMPProtocolResponse response = null; 
    try {
     // A ProcessingFailureException is handled below; any other IMException from sendGet
     // propagates unchanged to the caller.
     response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    } catch (ProcessingFailureException e) {
      // without message spool data, the object is returned with all attributes null
      if (e.getMessage().equalsIgnoreCase("Message spool data is not available.")) {
        // The list still holds only the null placeholders here, so the caller gets the object with
        // every statistic null. The message text must match exactly apart from letter case, and
        // any other message is rethrown.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
        return;
      } else throw e;
      
    }
    
    // The reply is cast to RpcReplyDocument; a reply of any other document type fails here with a
    // ClassCastException.
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // Follows rpc-reply, rpc, show, message-vpn and replication, the same path the request built,
    // down to the element that holds the per-VPN list.
    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getReplication();
    
    // An empty list means the broker returned no entry for the requested VPN name, which is
    // reported as a missing instance instead of an all-null object; this differs from the
    // spool-unavailable case above.
    if (replInfo.getMessageVpns().sizeOfMessageVpnArray() == 0)
      throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist", 
      com.dorlavan.im.objects.common.CurrentData.class, dn);
    // Only entry 0 is read; any later entries in the list are ignored. Without a stats element the
    // method throws below instead of returning nulls.
    if (replInfo.getMessageVpns().getMessageVpnArray(0).isSetStats()) {
      ReplicationVpnStats.ActiveStats activeStats = replInfo.getMessageVpns().getMessageVpnArray(0).getStats().getActiveStats();
      
      // Each add here reuses an id that already holds a null placeholder, with the value taken
      // from the reply.
      attrList.add(AttributeId.syncMsgsQueuedToStandby, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandby());
      attrList.add(AttributeId.syncMsgsQueuedToStandbyAsAsync, activeStats.getMessageProcessing().getSyncMsgsQueuedToStandbyAsAsync());
      attrList.add(AttributeId.asyncMsgsQueuedToStandby, activeStats.getMessageProcessing().getAsyncMsgsQueuedToStandby());
      attrList.add(AttributeId.promotedMsgsQueuedToStandby, activeStats.getMessageProcessing().getPromotedMsgsQueuedToStandby());
      // prunedLocallyConsumedMsgs is read from the active side's message-processing group, even
      // though its placeholder sits among the ack-propagation ids.
      attrList.add(AttributeId.prunedLocallyConsumedMsgs, activeStats.getMessageProcessing().getPrunedLocallyConsumedMsgs());
      attrList.add(AttributeId.transitionsToIneligible, activeStats.getSyncReplication().getTransitionsToIneligible());
      // The four parts of each high-water mark are set only when that element is present;
      // otherwise all four keep their nulls. For example, a mark with days 0, hours 1, mins 5 and
      // secs 30 yields 0, 1, 5 and 30 as four separate attributes, with no single duration value
      // built from them.
      if (activeStats.getSyncReplication().isSetIneligibleHighWaterMark()) {
        // Integer.valueOf boxes each part separately, unlike the counters above, which are passed
        // exactly as their getters return them.
        attrList.add(AttributeId.ineligibleHighWaterMarkDays, Integer.valueOf(activeStats.getSyncReplication().getIneligibleHighWaterMark().getDays()));
        attrList.add(AttributeId.ineligibleHighWaterMarkHours, Integer.valueOf(activeStats.getSyncReplication().getIneligibleHighWaterMark().getHours()));
        attrList.add(AttributeId.ineligibleHighWaterMarkMins, Integer.valueOf(activeStats.getSyncReplication().getIneligibleHighWaterMark().getMins()));
        attrList.add(AttributeId.ineligibleHighWaterMarkSecs, Integer.valueOf(activeStats.getSyncReplication().getIneligibleHighWaterMark().getSecs()));
      }
      // Same present-or-null rule as the ineligible mark, applied to the eligible mark.
      if (activeStats.getSyncReplication().isSetEligibleHighWaterMark()) {
        attrList.add(AttributeId.eligibleHighWaterMarkDays, Integer.valueOf(activeStats.getSyncReplication().getEligibleHighWaterMark().getDays()));
        attrList.add(AttributeId.eligibleHighWaterMarkHours, Integer.valueOf(activeStats.getSyncReplication().getEligibleHighWaterMark().getHours()));
        attrList.add(AttributeId.eligibleHighWaterMarkMins, Integer.valueOf(activeStats.getSyncReplication().getEligibleHighWaterMark().getMins()));
        attrList.add(AttributeId.eligibleHighWaterMarkSecs, Integer.valueOf(activeStats.getSyncReplication().getEligibleHighWaterMark().getSecs()));
      }
      // Same rule for the congested mate-flow mark: present gives four values, absent leaves four
      // nulls.
      if (activeStats.getSyncReplication().isSetMateFlowCongestedHighWaterMark()) {
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkDays, Integer.valueOf(activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getDays()));
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkHours, Integer.valueOf(activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getHours()));
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkMins, Integer.valueOf(activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getMins()));
        attrList.add(AttributeId.mateFlowCongestedHighWaterMarkSecs, Integer.valueOf(activeStats.getSyncReplication().getMateFlowCongestedHighWaterMark().getSecs()));
      }
      // Same rule for the not-congested mate-flow mark.
      if (activeStats.getSyncReplication().isSetMateFlowNotCongestedHighWaterMark()) {
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkDays, Integer.valueOf(activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getDays()));
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkHours, Integer.valueOf(activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getHours()));
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkMins, Integer.valueOf(activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getMins()));
        attrList.add(AttributeId.mateFlowNotCongestedHighWaterMarkSecs, Integer.valueOf(activeStats.getSyncReplication().getMateFlowNotCongestedHighWaterMark().getSecs()));
      }
      // Only two ack-propagation counters are read on the active side; the other ack-propagation
      // ids come from the standby side below.
      attrList.add(AttributeId.msgsTxToStandby, activeStats.getAckPropagation().getMsgsTxToStandby());
      attrList.add(AttributeId.recReqFromStandby, activeStats.getAckPropagation().getRecReqFromStandby());
      
      // Standby statistics come from the same first VPN entry, so the active and standby values
      // returned always describe the same VPN.
      ReplicationVpnStats.StandbyStats standbyStats = replInfo.getMessageVpns().getMessageVpnArray(0).getStats().getStandbyStats();
      
      // From here the attributes come from the standby side, grouped as message processing, ack
      // propagation and transaction replication in the order the reply nests them.
      attrList.add(AttributeId.msgsRxFromActive, standbyStats.getMessageProcessing().getMsgsRxFromActive());
      attrList.add(AttributeId.ackPropMsgsRx, standbyStats.getAckPropagation().getAckPropMsgsRx());
      attrList.add(AttributeId.reconReqTx, standbyStats.getAckPropagation().getReconReqTx());
      attrList.add(AttributeId.outOfSeqRx, standbyStats.getAckPropagation().getOutOfSeqRx());
      // The nine transaction ids are a total, success and failure counts, and success and failure
      // split by prepare, commit and rollback, each copied as returned without any check that the
      // parts add up to the totals.
      attrList.add(AttributeId.transactionRequests, standbyStats.getTransactionReplication().getTransactionRequests());
      attrList.add(AttributeId.transactionRequestsSuccess, standbyStats.getTransactionReplication().getTransactionRequestsSuccess());
      attrList.add(AttributeId.transactionRequestsSuccessPrepare, standbyStats.getTransactionReplication().getTransactionRequestsSuccessPrepare());
      attrList.add(AttributeId.transactionRequestsSuccessCommit, standbyStats.getTransactionReplication().getTransactionRequestsSuccessCommit());
      attrList.add(AttributeId.transactionRequestsSuccessRollback, standbyStats.getTransactionReplication().getTransactionRequestsSuccessRollback());
      attrList.add(AttributeId.transactionRequestsFail, standbyStats.getTransactionReplication().getTransactionRequestsFail());
      attrList.add(AttributeId.transactionRequestsFailPrepare, standbyStats.getTransactionReplication().getTransactionRequestsFailPrepare());
      attrList.add(AttributeId.transactionRequestsFailCommit, standbyStats.getTransactionReplication().getTransactionRequestsFailCommit());
      attrList.add(AttributeId.transactionRequestsFailRollback, standbyStats.getTransactionReplication().getTransactionRequestsFailRollback());
      
      // At this point every null placeholder has been paired with a value from the reply, apart
      // from the high-water-mark parts whose elements were absent.
      retList.add(new ManagedObjectDetails(nb, dn, attrList));
      
      return;
    } else 
    throw new NoSuchObjectInstanceException("MessageVPNReplicationCurrentData doesn't exist",
                                            com.dorlavan.im.objects.common.CurrentData.class, dn);
  }


}
