/*
 * Reads transacted-session statistics for a messaging client over SEMP and turns them into
 * managed-object attribute lists. The static metadata declares the session attributes, the two
 * child flow-info name bindings and the paging filter. getObject handles a single session DN.
 * getObjectSummaries handles a client DN and returns one summary per session, filtered by name or
 * paged. Both methods take the client name and the VPN name from the client DN, build a "show
 * client … transaction-stats" RpcDocument and send it with m_protocolAdapter.sendGet. They then
 * find the client element in the reply, either at the top level or under a virtual-router element.
 * When paging, getObjectSummaries writes the next index and count back into the caller's filter,
 * so the filter carries the paging state between calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientTransactedSessionPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.LongAttributeDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.TransactionOperType;

/**
 * Router ClientTransactedSession implementation built on JSEMPObject; every SEMP call goes through
 * the protocol adapter given to the constructor and held by the superclass as m_protocolAdapter.
 */
public class ClientTransactedSession  extends JSEMPObject implements com.dorlavan.im.objects.router.ClientTransactedSession {
   /**
    * The meta data for an object.
    */
   public static ManagedObjectMetadata Meta = InitializeMeta();

   /**
    * Defines the meta data.
    * 
    * @return The meta data instance.
    */
   private static ManagedObjectMetadata InitializeMeta() {
      // Built once, during static initialisation of Meta, and shared by every instance.
      ManagedObjectMetadata meta = new ManagedObjectMetadata();
      // Each row describes one child name binding: its binding name, the child interface, the
      // child's id attribute, a null entry, and a DN generator built on adFlowId. The rows cover
      // ingress flow info and egress flow info.
      Object[][] nbMappings = new Object[][] {
            {"ClientTransactedSessionIngressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class, AttributeId.tSessionIngressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
            {"ClientTransactedSessionEgressFlowInfo-ClientTransactedSession", com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class, AttributeId.tSessionEgressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)}
         };

      // Registers this object class together with the two child bindings above.
      meta.add(com.dorlavan.im.objects.router.ClientTransactedSession.class, nbMappings);

      // transactedSessionId is the only attribute registered with second argument 0. Every
      // attribute below uses 2. Each attribute that getObject fills in must also appear in this
      // list.
      meta.add(newAttributeMetadata(AttributeId.transactedSessionId, 0));
      meta.add(newAttributeMetadata(AttributeId.sessionName, 2));
      meta.add(newAttributeMetadata(AttributeId.sessionIdentifier, 2));
      meta.add(newAttributeMetadata(AttributeId.currTransactnIdentifer, 2));
      meta.add(newAttributeMetadata(AttributeId.currTransactnMsgsPublished, 2));
      meta.add(newAttributeMetadata(AttributeId.currTransactnMsgsConsumed, 2));
      meta.add(newAttributeMetadata(AttributeId.currTransactnStatus, 2));
      meta.add(newAttributeMetadata(AttributeId.numMessages, 2));
      meta.add(newAttributeMetadata(AttributeId.prevTransactnStatus, 2));
      meta.add(newAttributeMetadata(AttributeId.numSuccesses, 2));
      meta.add(newAttributeMetadata(AttributeId.numCommits, 2));
      meta.add(newAttributeMetadata(AttributeId.numRollbacks, 2));
      meta.add(newAttributeMetadata(AttributeId.numFails, 2));
      meta.add(newAttributeMetadata(AttributeId.msgsPublished, 2));
      meta.add(newAttributeMetadata(AttributeId.msgsConsumed, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsRecover, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsStart, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsSuspend, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsResume, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsEnd, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsEndFail, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsEndRollback, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsPrepare, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsCommit, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsOnePhaseCommit, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsTwoPhaseCommit, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsRollback, 2));
      meta.add(newAttributeMetadata(AttributeId.successOpsForget, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsRecover, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsStart, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsSuspend, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsResume, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsEnd, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsEndFail, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsEndRollback, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsPrepare, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsCommit, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsOnePhaseCommit, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsTwoPhaseCommit, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsRollback, 2));
      meta.add(newAttributeMetadata(AttributeId.failOpsForget, 2));
      meta.add(newAttributeMetadata(AttributeId.msgsSpooled, 2));
      meta.add(newAttributeMetadata(AttributeId.msgsRetrieved, 2));
      meta.add(newAttributeMetadata(AttributeId.xidInfoAssociated, 2));
      meta.add(newAttributeMetadata(AttributeId.xidInfoAssociationSuspended, 2));

      // Adds the paging filter's metadata, so requests to getObjectSummaries can carry a
      // ClientTransactedSessionPagingFilter.
      meta.add(ClientTransactedSessionPagingFilter.getMeatadata());
      return meta;
   }

   public ClientTransactedSession(IM_SEMPProtocolAdapter protocolAdapter) {
      super(protocolAdapter);
   }

   /**
    * Returns the shared static Meta, not a per-instance copy.
    */
   public ManagedObjectMetadata getMetadata() {
      return Meta;
   }

   /**
    * Looks up one session. The request DN is the session itself and its parent DN is the owning
    * client. It adds exactly one ManagedObjectDetails to retList, or it throws
    * NoSuchObjectInstanceException.
    */
   protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

      DistinguishedName dn = request.getManagedObjectInstance();
      // Reverses the session DN through its own name binding to get the session name, which later
      // selects the matching entry in the reply.
      String sessionName = (String) (nb.reverseDN(dn).get(AttributeId.sessionName).getAttrValue());

      // The parent DN is the client. Its own name binding supplies the client name and the msgVpn
      // DN, and the RDN value of that DN is the VPN name sent in the request.
      DistinguishedName parentDN = dn.getParent();
      NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
      AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
      String clientName = (String) (parentDnAttrs.get(AttributeId.name).getAttrValue());
      DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
      String vpnName = (String) vpnDn.getRDNValue();

      // The request asks for transaction stats with detail for one client in one VPN.
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      document.addNewRpc().addNewShow().addNewClient().setName(clientName);
      document.getRpc().getShow().getClient().setVpnName(vpnName);
      document.getRpc().getShow().getClient().addNewTransactionStats();
      document.getRpc().getShow().getClient().addNewDetail();
       //Filter on one client name, VPN name and session name
      document.getRpc().getShow().getClient().setFsSessionName(sessionName);
      // The count element with numElements 1 limits the reply to a single element, because only
      // one named session is wanted here.
      document.getRpc().getShow().getClient().addNewCount();
      document.getRpc().getShow().getClient().setNumElements(1);

      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
      RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

      // Finds the client element. A top-level client comes first, then the first primary virtual
      // router, then the first backup, then the first internal. Only the first list that is
      // non-empty is searched. For example, if the primary list has one router with no clients,
      // the backup and internal lists are never checked and client stays null.
      ClientType client = null;
      int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
      if(num > 0) {
         client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
      } else {
         num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
         if(num > 0) {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
            if(num > 0) {
               client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
            }
         } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
            if(num > 0) {
               num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
               if(num > 0) {
                  client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
               }  
            } else {
               num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
               if(num > 0) {
                  num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                  if(num > 0) {
                     client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                  }  
               }
            }
         }
      }

      // A missing client and a client with zero sessions both count as "no such instance" for this
      // DN.
      if( (null == client) ||  (client.sizeOfTransactedSessionArray() == 0) )
      {       
         throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist",com.dorlavan.im.objects.router.ClientTransactedSession.class, dn);
      }

      // The reply may hold more than one session even with the name filter. The loop keeps the
      // first entry whose name equals sessionName exactly, using a case-sensitive String.equals.
      int numSessions = client.sizeOfTransactedSessionArray();
      for(int i = 0; i < numSessions; i++) {
         ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
         if(sessionInfo.getSessionName().equals(sessionName)) {
            AttributeList attrList = new AttributeList();
  
            attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
            attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());

            // Counters the broker does not report are set to NULL.
            attrList.add(AttributeId.numCommits, sessionInfo.isSetNumCommit() ?  
                                 sessionInfo.getNumCommit() : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.numRollbacks, sessionInfo.isSetNumRollback() ? 
                                 sessionInfo.getNumRollback() : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.numFails, sessionInfo.isSetNumFail()? 
                                 sessionInfo.getNumFail() : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.numSuccesses, sessionInfo.isSetNumSuccess() ? 
                                 sessionInfo.getNumSuccess() : NullAttributeValue.onlyInstance);

            // numMessages is taken from the broker when present. Otherwise it is derived only when
            // both counters are set. For example, 7 published and 3 consumed gives 10. If either
            // counter is missing, the value is NULL.
            if(sessionInfo.isSetNumMessages())
            {
                attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
            } else if( sessionInfo.isSetMsgsPublished() 
                    && sessionInfo.isSetMsgsConsumed() )
            {
                 attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());
            } else
            {
                attrList.add(AttributeId.numMessages, NullAttributeValue.onlyInstance);
            }
            
            attrList.add(AttributeId.msgsPublished, sessionInfo.isSetMsgsPublished() ? 
                             sessionInfo.getMsgsPublished() : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.msgsConsumed, sessionInfo.isSetMsgsConsumed() ? 
                             sessionInfo.getMsgsConsumed() : NullAttributeValue.onlyInstance);
             
            // The four current-transaction attributes are set together: all from transactionInfo,
            // or all NULL when the session reports no current transaction.
            if(sessionInfo.isSetTransactionInfo())
            {
               attrList.add(AttributeId.currTransactnIdentifer,sessionInfo.getTransactionInfo().getTransactionId());
                attrList.add(AttributeId.currTransactnStatus,sessionInfo.getTransactionInfo().getStatus());
                attrList.add(AttributeId.currTransactnMsgsPublished,sessionInfo.getTransactionInfo().getMsgsPublished());
                attrList.add(AttributeId.currTransactnMsgsConsumed,sessionInfo.getTransactionInfo().getMsgsConsumed());
            } else
            {
                attrList.add(AttributeId.currTransactnIdentifer,NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.currTransactnStatus,NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.currTransactnMsgsPublished,NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.currTransactnMsgsConsumed,NullAttributeValue.onlyInstance);
            }
            
            if(sessionInfo.isSetPreviousTransactionStatus()) {
                attrList.add(AttributeId.prevTransactnStatus, sessionInfo.getPreviousTransactionStatus());
            } else
            {
                attrList.add(AttributeId.prevTransactnStatus, NullAttributeValue.onlyInstance);
            }
            
            // Each operation counter, the spooled and retrieved counters and both XID attributes
            // first get a NULL entry. The blocks below then add the reported value under the same
            // id, but only for elements present in the reply.
            attrList.add(AttributeId.successOpsRecover, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsStart, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsSuspend, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsResume, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsEnd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsEndFail, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsEndRollback, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsPrepare, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsCommit, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsOnePhaseCommit, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsTwoPhaseCommit, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsRollback, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.successOpsForget, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsRecover, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsStart, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsSuspend, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsResume, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsEnd, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsEndFail, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsEndRollback, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsPrepare, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsCommit, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsOnePhaseCommit, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsTwoPhaseCommit, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsRollback, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.failOpsForget, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.msgsSpooled, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.msgsRetrieved, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.xidInfoAssociated, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.xidInfoAssociationSuspended, NullAttributeValue.onlyInstance);
            // Each set field of successOperations maps to the successOps attribute of the same
            // operation name. Fields that are not set keep the NULL entry added above.
            if(sessionInfo.isSetSuccessOperations())
            {
               TransactionOperType txOperType = sessionInfo.getSuccessOperations();
               if(txOperType.isSetRecover())  attrList.add(AttributeId.successOpsRecover, txOperType . getRecover());
               if(txOperType.isSetStart())  attrList.add(AttributeId.successOpsStart, txOperType . getStart());
               if(txOperType.isSetSuspend())  attrList.add(AttributeId.successOpsSuspend, txOperType . getSuspend());
               if(txOperType.isSetResume())  attrList.add(AttributeId.successOpsResume, txOperType . getResume());
               if(txOperType.isSetEnd())  attrList.add(AttributeId.successOpsEnd, txOperType . getEnd());
               if(txOperType.isSetEndFail())  attrList.add(AttributeId.successOpsEndFail, txOperType . getEndFail());
               if(txOperType.isSetEndRollback())  attrList.add(AttributeId.successOpsEndRollback, txOperType . getEndRollback());
               if(txOperType.isSetPrepare())  attrList.add(AttributeId.successOpsPrepare, txOperType . getPrepare());
               if(txOperType.isSetCommit())  attrList.add(AttributeId.successOpsCommit, txOperType . getCommit());
               if(txOperType.isSetOnePhaseCommit())  attrList.add(AttributeId.successOpsOnePhaseCommit, txOperType . getOnePhaseCommit());
               if(txOperType.isSetTwoPhaseCommit())  attrList.add(AttributeId.successOpsTwoPhaseCommit, txOperType . getTwoPhaseCommit());
               if(txOperType.isSetRollback())  attrList.add(AttributeId.successOpsRollback, txOperType . getRollback());
               if(txOperType.isSetForget())  attrList.add(AttributeId.successOpsForget, txOperType . getForget());
            }
            
            // Same mapping for failOperations onto the failOps attributes. It reuses the same
            // TransactionOperType accessors as the success block.
            if(sessionInfo.isSetFailOperations())
            {
               TransactionOperType txOperType = sessionInfo.getFailOperations();
               if(txOperType.isSetRecover())  attrList.add(AttributeId.failOpsRecover, txOperType . getRecover());
               if(txOperType.isSetStart())  attrList.add(AttributeId.failOpsStart, txOperType . getStart());
               if(txOperType.isSetSuspend())  attrList.add(AttributeId.failOpsSuspend, txOperType . getSuspend());
               if(txOperType.isSetResume())  attrList.add(AttributeId.failOpsResume, txOperType . getResume());
               if(txOperType.isSetEnd())  attrList.add(AttributeId.failOpsEnd, txOperType . getEnd());
               if(txOperType.isSetEndFail())  attrList.add(AttributeId.failOpsEndFail, txOperType . getEndFail());
               if(txOperType.isSetEndRollback())  attrList.add(AttributeId.failOpsEndRollback, txOperType . getEndRollback());
               if(txOperType.isSetPrepare())  attrList.add(AttributeId.failOpsPrepare, txOperType . getPrepare());
               if(txOperType.isSetCommit())  attrList.add(AttributeId.failOpsCommit, txOperType . getCommit());
               if(txOperType.isSetOnePhaseCommit())  attrList.add(AttributeId.failOpsOnePhaseCommit, txOperType . getOnePhaseCommit());
               if(txOperType.isSetTwoPhaseCommit())  attrList.add(AttributeId.failOpsTwoPhaseCommit, txOperType . getTwoPhaseCommit());
               if(txOperType.isSetRollback())  attrList.add(AttributeId.failOpsRollback, txOperType . getRollback());
               if(txOperType.isSetForget())  attrList.add(AttributeId.failOpsForget, txOperType . getForget());
            }
            // msgsSpooled and msgsRetrieved are added only when reported. Otherwise the NULL
            // entries added earlier remain.
            if(sessionInfo.isSetMsgsSpooled())  attrList.add(AttributeId.msgsSpooled, sessionInfo.getMsgsSpooled());
            if(sessionInfo.isSetMsgsRetrieved())  attrList.add(AttributeId.msgsRetrieved, sessionInfo.getMsgsRetrieved());
            
            // The associated XID is taken only when xidInfo, its associated element and the xid
            // inside it are all present.
            if(sessionInfo.isSetXidInfo() &&
                    sessionInfo.getXidInfo().isSetAssociated() && 
                        sessionInfo.getXidInfo().getAssociated().isSetXid())
            {
                attrList.add(AttributeId.xidInfoAssociated, sessionInfo.getXidInfo().getAssociated().getXid());
            }
            
            if(sessionInfo.isSetXidInfo() && 
                    sessionInfo.getXidInfo().isSetAssociationSuspended()) {

               // A LinkedHashSet keeps the XIDs in reply order and drops repeats. For example,
               // suspended XIDs a, b, a become the set {a, b}.
               LinkedHashSet<String> xids = new LinkedHashSet<String>();
               int size = sessionInfo.getXidInfo().getAssociationSuspended().sizeOfXidArray();
               for(int j=0; j< size; j++)
               {
                   xids.add( sessionInfo.getXidInfo().getAssociationSuspended().getXidArray(j) );
               }
               attrList.add(AttributeId.xidInfoAssociationSuspended, xids);
            }

            // Returns right after the first matching session, so retList gains at most one entry
            // per call.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            return;
         }
      }
      
      // Reached when the client has sessions but none is named sessionName.
      throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist",com.dorlavan.im.objects.router.ClientTransactedSession.class, dn);
   }

   /**
    * Lists the sessions of one client. Here the request DN is the client DN, not a session DN.
    * Each summary carries only the name, id, message, commit, rollback and fail attributes, plus
    * the naming AVA.
    */
   protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

      DistinguishedName clientDn = request.getManagedObjectInstance();
      NameBinding clientNB = IMManager.onlyInstance.getNameBinding(clientDn);
      AttributeList clientDnAttrs = clientNB.reverseDN(clientDn);
      String clientName = (String) (clientDnAttrs.get(AttributeId.name).getAttrValue());
      DistinguishedName vpnDn = (DistinguishedName) (clientDnAttrs.get(AttributeId.msgVpn).getAttrValue());
      String vpnName = (String) vpnDn.getRDNValue();
      String sessionName = null;
      ClientTransactedSessionPagingFilter pageFilter = null;
      String sessionNameIndex = null;
      // A count of -1 means no paging limit, so no count element is sent unless a paging filter
      // sets a value.
      int count = -1;

      // A paging filter takes precedence. When one is present, any sessionName attribute filter in
      // the request is never read, so name filtering and paging do not combine.
      if((request.getFilter() != null) && (request.getFilter() instanceof ClientTransactedSessionPagingFilter)) {
          pageFilter = (ClientTransactedSessionPagingFilter)request.getFilter();
          sessionNameIndex = pageFilter.getSessionNameIndex();
          count = pageFilter.getCount();
      } else {
         Object sessionNameAttrValue = getAttributeFromFilter(request, AttributeId.sessionName);
         if(sessionNameAttrValue != null) {
            sessionName = (String)sessionNameAttrValue;
         }
      }
      
      // A paging count of 0 returns with nothing added. The paging block at the end sets this
      // value once the reply has no more cookie, which ends a paging loop that reuses the filter.
      if(count == 0)
      {
          return;
      }

      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      SEMPProtocolResponse response = null;
      //Filter on one client name and VPN name and session name
      document.addNewRpc().addNewShow().addNewClient().setName(clientName);
      document.getRpc().getShow().getClient().setVpnName(vpnName);
      document.getRpc().getShow().getClient().addNewTransactionStats();

      // A non-empty name filter narrows the request to that session and to one element. An empty
      // string is treated as no filter.
      if(sessionName != null && sessionName.length() > 0) {
         document.getRpc().getShow().getClient().setFsSessionName(sessionName);
         document.getRpc().getShow().getClient().addNewCount();
         document.getRpc().getShow().getClient().setNumElements(1);
      }
      
      // The paging index is sent in the same session-name filter field. It comes from the filter,
      // which on later calls holds the value read back from the previous reply's more cookie.
      if(sessionNameIndex != null)
      {
         document.getRpc().getShow().getClient().setFsSessionName(sessionNameIndex);
      }
      
      // A positive paging count limits the reply to that many elements. It never conflicts with
      // the name filter, because paging and name filtering are exclusive above.
      if(count > 0) {
          document.getRpc().getShow().getClient().addNewCount();
          document.getRpc().getShow().getClient().setNumElements(count);
      }

      // The document is sent once. A later page requires another call with the updated filter.
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
      RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

      // Same client lookup order as in getObject: top level, then primary, backup and internal
      // virtual routers, with only the first non-empty list searched.
      ClientType client = null;
      int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
      if(num > 0) {
         client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
      } else {
         num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
         if(num > 0) {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
            if(num > 0) {
               client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
            }
         } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
            if(num > 0) {
               num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
               if(num > 0) {
                  client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
               }  
            } else {
               num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
               if(num > 0) {
                  num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                  if(num > 0) {
                     client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                  }  
               }
            }
         }
      }

      // Unlike getObject, a client with zero sessions is not an error here. It just produces no
      // summaries.
      if( client == null )
      {
         throw new NoSuchObjectInstanceException("ClientTransactedSession doesn't exist",com.dorlavan.im.objects.router.ClientTransactedSession.class, clientDn);         
      }
      
      int numSessions = client.sizeOfTransactedSessionArray();
      if(numSessions > 0) {
         for(int i = 0; i < numSessions; i++) {
            ClientType.TransactedSession sessionInfo = client.getTransactedSessionArray(i);
            // Applies the name filter again on the client side, so entries whose name differs from
            // a non-empty sessionName are skipped.
            if (sessionName != null && sessionName.length() > 0 && !sessionName.equals(sessionInfo.getSessionName()))
               continue;
            AttributeList attrList = new AttributeList();

            attrList.add(AttributeId.sessionName, sessionInfo.getSessionName());
            attrList.add(AttributeId.sessionIdentifier, sessionInfo.getSessionId());
            if(sessionInfo.isSetNumMessages())
            {
                attrList.add(AttributeId.numMessages, sessionInfo.getNumMessages());
            }
            else
            {
                // When numMessages is absent, the sum uses the published and consumed values as
                // read, without the isSet checks that getObject applies. For example, 5 published
                // and 2 consumed gives 7.
                attrList.add(AttributeId.numMessages, sessionInfo.getMsgsPublished() + sessionInfo.getMsgsConsumed());                
            }
            attrList.add(AttributeId.numCommits,    
                    sessionInfo.isSetNumCommit() ? 
                        sessionInfo.getNumCommit() : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.numRollbacks, 
                    sessionInfo.isSetNumRollback() ? 
                        sessionInfo.getNumRollback() : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.numFails, 
                    sessionInfo.isSetNumFail() ? 
                        sessionInfo.getNumFail() : NullAttributeValue.onlyInstance);

            // The name binding builds the session DN from the client DN and the attributes
            // gathered so far. That is why sessionName is added before this call.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            // Adds the first AVA of the new RDN to the list, so each summary also carries the
            // naming attribute the DN was built from.
            attrList.add(dn.getRDN().getAVA(0));

            retList.add(new ManagedObjectDetails(nb,dn,attrList));
         }
      }
      // Paging state goes back into the caller's filter object, which the caller reuses for the
      // next page.
      if (pageFilter != null) {
          if (replyDocument.getRpcReply().isSetMoreCookie()) {
             try {
                 // The more cookie is parsed as a full RpcDocument. Its session-name filter
                 // becomes the index for the next request, and the local document variable is
                 // replaced by the parsed one.
                 document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                 sessionNameIndex = document.getRpc().getShow().getClient().getFsSessionName();
                 pageFilter.setSessionNameIndex(sessionNameIndex);
             } catch (XmlException e) {
                 // A cookie that is not a valid RpcDocument fails the whole call, even though the
                 // summaries for this page are already in retList.
                 throw new ProcessingFailureException("Cannot parse more cookies", e);
             }
          } else {
              // With no more cookie, paging is finished. The index is cleared, and a positive
              // count drops to 0, so the next call with this filter returns at the count check. A
              // count of -1 is left as it is.
              pageFilter.setSessionNameIndex(null);
              if (pageFilter.getCount() > 0) {
                  pageFilter.setCount(0);
              }
          }
      }
   }
   
}
