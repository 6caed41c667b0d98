/*
 * Serves XA transactions as managed objects by building SEMP "show transaction" RPC documents and
 * turning the replies into attribute lists. A shared static metadata table declares the attributes
 * and the two filter types the object accepts. getObjectSummaries reads a paging filter, an
 * ordered-result filter or plain name filters, then builds one query with wildcard defaults and
 * optional state, sort, resume-position and count elements. It hands the request to a
 * XATransactionsSEMPParser and collects the parser's results after the send. getObject asks for
 * the detail view of a single transaction by xid and VPN name and maps its fields, or throws when
 * the first reply entry does not match.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.util.TransactionMessage;
import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.XATransactionOrderedResultFilter;
import com.dorlavan.im.attribute.XATransactionPagingFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Implements the router-level XATransaction interface on top of JSEMPObject, using the inherited
 * m_protocolAdapter for every SEMP send.
 */
public class XATransaction   extends  JSEMPObject implements com.dorlavan.im.objects.router.XATransaction
{

    /* *************************************************************************
     * METADATA
     * ********************************************************************** */

    public static ManagedObjectMetadata Meta = InitializeMeta();
    /**
     * The two message-set attributes are registered with an empty LinkedHashSet as an extra
     * argument, and the metadata of both filter classes is appended so requests carrying those
     * filters match this object.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

      
        meta.add(newAttributeMetadata( AttributeId.xaTransactionId,             0 ));
        meta.add(newAttributeMetadata( AttributeId.xid,                         2 ));
        meta.add(newAttributeMetadata( AttributeId.msgVpn,                      2 ));
        meta.add(newAttributeMetadata( AttributeId.msgVpnName,                  2 ));
        meta.add(newAttributeMetadata( AttributeId.clientName,                  2 ));
        meta.add(newAttributeMetadata( AttributeId.clientId,                    2 ));
        meta.add(newAttributeMetadata( AttributeId.sessionName,                 2 ));
        meta.add(newAttributeMetadata( AttributeId.sessionIdentifier,           2 ));
        meta.add(newAttributeMetadata( AttributeId.idleTimeout,                 2 ));
        meta.add(newAttributeMetadata( AttributeId.currentState,                2 ));
        meta.add(newAttributeMetadata( AttributeId.lastStateChangeDays,         2 ));
        meta.add(newAttributeMetadata( AttributeId.lastStateChangeHours,        2 ));
        meta.add(newAttributeMetadata( AttributeId.lastStateChangeMins,         2 ));
        meta.add(newAttributeMetadata( AttributeId.lastStateChangeSecs,         2 ));
        meta.add(newAttributeMetadata( AttributeId.lastStateChangeTotalSecs,    2 ));
        meta.add(newAttributeMetadata( AttributeId.msgsSpooled,                 2 ));
        meta.add(newAttributeMetadata( AttributeId.msgsPublished,               2 ));
        meta.add(newAttributeMetadata( AttributeId.msgsConsumed,                2 ));
        meta.add(newAttributeMetadata( AttributeId.clientUserName,              2 ));
        meta.add(newAttributeMetadata( AttributeId.transactionType,             2 ));
        meta.add(newAttributeMetadata( AttributeId.replicated,                  2 ));
        meta.add(newAttributeMetadata( AttributeId.transactionMsgsPublished,    262, new LinkedHashSet<TransactionMessage>()));
        meta.add(newAttributeMetadata( AttributeId.transactionMsgsConsumed,     262, new LinkedHashSet<TransactionMessage>()));
        meta.add(XATransactionPagingFilter.getMeatadata());
        meta.add(XATransactionOrderedResultFilter.getMeatadata());

        return meta;
    }

    public XATransaction(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super( protocolAdapter );
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Fills retList with summaries of many transactions, and changes nothing else; the filter type
     * decides which inputs exist, and unset inputs keep the -1 or null sentinels declared below.
     */
    protected void getObjectSummaries(IMGetRequest       request        ,
                                      NameBinding        nb             ,
                                      List<ManagedObjectDetails> retList) throws IMException
    {
      // A count of -1 means no limit is sent, and -1 in any index means no resume position is
      // sent.
      int count = -1;
      String xid = null;
      String msgVpnName = null;
      ArrayList<String> xids = null;
      ArrayList<DistinguishedName> msgVpnDns = null;
      String txState = null;
      
      XATransactionPagingFilter pageFilter=null;
      long markerIndex = -1;
      long xidNumberIndex = -1;
      long seqnoIndex = -1;
      long lastseqnoIndex = -1;
      long vpnIdIndex =-1;
      
      long messageCounter =-1;
      
      XATransactionOrderedResultFilter orderFilter = null;
      
      String sortBy=null;
      
      // A paging filter carries the position a previous page stopped at, plus the same pattern and
      // count fields as the ordered filter.
      if(  request.getFilter()!=null && request.getFilter() instanceof XATransactionPagingFilter)
      {
        pageFilter =  (XATransactionPagingFilter) request.getFilter();
        markerIndex = pageFilter.getMarkerIndex();
        xidNumberIndex = pageFilter.getXidNumberIndex();
        seqnoIndex = pageFilter.getSeqnoIndex();
        lastseqnoIndex = pageFilter.getLastseqnoIndex();
        messageCounter = pageFilter.getMessageCounter();
        vpnIdIndex =  pageFilter.getVpnIdIndex();
        count = pageFilter.getCount();
        xid = pageFilter.getXidPattern();
        msgVpnName =  pageFilter.getVpnPattern();
        txState = pageFilter.getTxStatePattern();
      }
      else if ( request.getFilter()!=null && request.getFilter() instanceof XATransactionOrderedResultFilter)
      {
        orderFilter = (XATransactionOrderedResultFilter)request.getFilter();
        count = orderFilter.getCount();
        sortBy = orderFilter.getSortBy();
        // Only two sort keys are accepted, checked before any document is built; for example
        // sortBy "msgs" or null throws InvalidAttributeValueException.
        if(sortBy==null || !(sortBy.equals("msgsSpooled") || sortBy.equals("lastStateChanged")))
        {
          throw  new InvalidAttributeValueException(  String.format("Invalid value for sortBy, expected %s or %s, actual %s","msgsSpooled","lastStateChanged", sortBy) );
        }
        
        xid = orderFilter.getXidPattern();
        msgVpnName =  orderFilter.getVpnPattern();
        txState = orderFilter.getTxStatePattern();
      }
      else
      {
        // Plain filters yield name lists instead of patterns, and xid and txState stay null in
        // this branch.
        xids         = getNamesFromFilter(request, AttributeId.xid);
        msgVpnDns     = getDNsFromFilter(request, AttributeId.msgVpn);
        msgVpnName = (String) getAttributeFromFilter(request, AttributeId.msgVpnName);
      }
      
      // A requested count of zero returns at once, sending no request and leaving retList
      // untouched.
      if ( count  == 0 )
      { 
        return;
      }

      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      // Exactly one xid name from a plain filter is queried directly; otherwise the filter's
      // pattern is used, falling back to "*" when null or empty. For example, xids ["a","b"] in
      // the plain branch leave xid null, so the query uses "*".
      if ( xids == null || xids.size()!=1 )
      {
        if (xid!=null && xid.length()>0)
          document.addNewRpc().addNewShow().addNewTransaction().setXid(xid);
        else
          document.addNewRpc().addNewShow().addNewTransaction().setXid("*");
      }
      else
      {
        document.addNewRpc().addNewShow().addNewTransaction().setXid(xids.get(0));
      }

      // The VPN follows the same rule: a single msgVpn DN supplies its RDN value as the name, else
      // the filter's name or pattern, else "*".
      if ( msgVpnDns == null || msgVpnDns.size()!=1 )
      {
        if (msgVpnName!=null && msgVpnName.length()>0)
          document.getRpc().getShow().getTransaction().setVpnName(msgVpnName);
        else
          document.getRpc().getShow().getTransaction().setVpnName("*");        
      }
      else
      {
        String vpnName = (String) msgVpnDns.get(0).getRDNValue();
        document.getRpc().getShow().getTransaction().setVpnName(vpnName);
      }
      
     // A transaction-state element is added only for a non-empty pattern, so an empty string does
     // not narrow the query.
     if(txState!=null && txState.length()>0)
     {
       document.getRpc().getShow().getTransaction().setTransactionState(txState);
     }
     
     // sortBy is set only by the ordered filter and was already validated, so exactly one sort
     // element or none is added.
     if(sortBy!=null && sortBy.equals("msgsSpooled"))
     {
       document.getRpc().getShow().getTransaction().addNewSortByMessagesSpooled();
     }
     else if(sortBy!=null && sortBy.equals("lastStateChanged"))
     {
       document.getRpc().getShow().getTransaction().addNewSortByLastStateChange();
     }
     
      // The resume position is sent only when all six values are non-negative; for example
      // markerIndex 5 with messageCounter -1 sends no "following" element and the query starts
      // from the first entry.
      if(markerIndex>=0 && 
         xidNumberIndex>=0 && 
         seqnoIndex>=0 && 
         lastseqnoIndex>=0 && 
         vpnIdIndex>=0  && 
         messageCounter >=0  )
      {
        document.getRpc().getShow().getTransaction().addNewFollowing();
        document.getRpc().getShow().getTransaction().setMarkerIndexParam(markerIndex);
        document.getRpc().getShow().getTransaction().setXidIndexParam(xidNumberIndex);
        // The two sequence-number indices are passed as BigInteger, the other four as long.
        document.getRpc().getShow().getTransaction().setLastSeqNoIndexParam(BigInteger.valueOf(lastseqnoIndex));
        document.getRpc().getShow().getTransaction().setSeqNoIndexParam(BigInteger.valueOf(seqnoIndex));
        document.getRpc().getShow().getTransaction().setMessageCounterParam(messageCounter);
        document.getRpc().getShow().getTransaction().setVpnIdIndexParam(vpnIdIndex);
      }
      
      // A positive count adds a limit; the plain-filter branch leaves count at -1, so it never
      // sends one.
      if (count>0)
      {
        document.getRpc().getShow().getTransaction().addNewCount();
        document.getRpc().getShow().getTransaction().setNumElements(count);
      }

      // The parser receives the requested DN and the original filter; any exception from its
      // constructor is rethrown as IMException with the same message and cause.
      XATransactionsSEMPParser parser = null;
      try 
      {
        parser = new XATransactionsSEMPParser(request.getManagedObjectInstance(), this, request.getFilter() );
      }
      catch(Exception e )
      {
        throw new IMException(e.getMessage(), e );
      }
      
      // The parser is attached to the request and the return value of sendGet is ignored, so
      // results are read back from the parser once the call returns.
      SEMPProtocolRequest req = new SEMPProtocolRequest(document,parser);
      m_protocolAdapter.sendGet(req, false);
      
      retList.addAll(parser.getXaTransactions());
    }

    /**
     * Fetches one transaction identified by the request DN and adds at most one entry to retList.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
      com.dorlavan.im.dn.DistinguishedName dn = request.getManagedObjectInstance();
      // Reversing the DN through the name binding yields the xid string and the msgVpn DN, whose
      // RDN value is the VPN name.
      AttributeList dnAttrs = nb.reverseDN( dn );

      String xid = (String)dnAttrs.get(AttributeId.xid).getAttrValue();
      String vpnName = (String) ((DistinguishedName) dnAttrs.get(AttributeId.msgVpn).getAttrValue()).getRDNValue();
      
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      RpcDocument.Rpc rpc = document.addNewRpc();
      RpcDocument.Rpc.Show show = rpc.addNewShow();
      RpcDocument.Rpc.Show.Transaction trans = show.addNewTransaction();
      trans.setXid(xid);
      trans.setVpnName(vpnName);
      // The detail element requests the full record, which includes the message lists and
      // state-change time read below.
      trans.addNewDetail();

      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
      RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
      RpcReplyDocument.RpcReply.Rpc.Show.Transaction trans2 = replyDocument.getRpcReply().getRpc().getShow().getTransaction();
      // Only the first returned entry is examined.
      int totalCount = trans2.getTransactions().sizeOfTransactionArray();
      if(totalCount>0)
      {
        RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2 txInfo = trans2.getTransactions().getTransactionArray(0);

        // Both xid and VPN name must match exactly; a mismatch falls through to the
        // NoSuchObjectInstanceException at the end.
        if (txInfo.getXid().equals(xid) && txInfo.getMessageVpn().equals(vpnName)) 
        {
          AttributeList attrList = new AttributeList();
          attrList.add(AttributeId.xid,txInfo.getXid());
          
          // The VPN DN is rebuilt under the request DN's parent from the name in the reply.
          DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, txInfo.getMessageVpn());
          attrList.add(AttributeId.msgVpn,msgVpn);
          
          attrList.add(AttributeId.msgVpnName,txInfo.getMessageVpn());
          // Optional fields missing from the reply are stored as NullAttributeValue.onlyInstance,
          // so the attribute is present with a null marker rather than left out.
          attrList.add(AttributeId.clientName, txInfo.isSetClientName() ? txInfo.getClientName() : NullAttributeValue.onlyInstance );
          attrList.add(AttributeId.clientId, txInfo.isSetClientId() ? txInfo.getClientId() : NullAttributeValue.onlyInstance );
          attrList.add(AttributeId.sessionName, txInfo.isSetSessionName() ? txInfo.getSessionName() : NullAttributeValue.onlyInstance );
          attrList.add(AttributeId.sessionIdentifier, txInfo.isSetSessionId() ? txInfo.getSessionId() : NullAttributeValue.onlyInstance );
          attrList.add(AttributeId.idleTimeout,txInfo.isSetIdleTimeout() ? txInfo.getIdleTimeout(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.currentState, txInfo.isSetCurrentState() ? txInfo.getCurrentState(): NullAttributeValue.onlyInstance);
          // One last-state-change element feeds five attributes; when it is absent all five get
          // the null marker.
          attrList.add(AttributeId.lastStateChangeDays, txInfo.isSetLastStateChange() ? txInfo.getLastStateChange().getDays(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.lastStateChangeHours, txInfo.isSetLastStateChange() ? txInfo.getLastStateChange().getHours(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.lastStateChangeMins, txInfo.isSetLastStateChange() ? txInfo.getLastStateChange().getMins(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.lastStateChangeSecs, txInfo.isSetLastStateChange() ? txInfo.getLastStateChange().getSecs(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.lastStateChangeTotalSecs, txInfo.isSetLastStateChange() ? txInfo.getLastStateChange().getTotalSecs(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.msgsSpooled, txInfo.isSetMsgs() ? txInfo.getMsgs(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.msgsPublished, txInfo.isSetMsgsPublished() ? txInfo.getMsgsPublished(): NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.msgsConsumed, txInfo.isSetMsgsConsumed() ? txInfo.getMsgsConsumed(): NullAttributeValue.onlyInstance);

          // The set stays empty when the reply has no publisher messages; LinkedHashSet keeps the
          // reply's order.
          Set<TransactionMessage> set = new LinkedHashSet<TransactionMessage>();
          attrList.add(AttributeId.transactionMsgsPublished, set );

          if (txInfo.isSetPublisherMessages())
          {
            RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.PublisherMessages msgs = txInfo.getPublisherMessages();
            // Each message gets a position counted from 0 in reply order; for example the third
            // publisher message gets index 2.
            long index = 0;
            for (RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.PublisherMessages.PublisherMessage msg: msgs.getPublisherMessageArray())
              set.add(new TransactionMessage(msg.getTopic(), msg.getMessageId(), index++));
          }
          
          Set<TransactionMessage> set2 = new LinkedHashSet<TransactionMessage>();
          attrList.add(AttributeId.transactionMsgsConsumed, set2 );
          if (txInfo.isSetConsumerMessages())
          {
            RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.ConsumerMessages msgs = txInfo.getConsumerMessages();
            
            // Consumer messages also carry a type, and their index restarts at 0 independently of
            // the publisher list.
            long index = 0;
            for (RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.ConsumerMessages.ConsumerMessage msg: msgs.getConsumerMessageArray())
              set2.add(new TransactionMessage(msg.getName(), msg.getMessageId(), msg.getType(), index++));
          }

          attrList.add(AttributeId.clientUserName, txInfo.isSetClientUsername() ? txInfo.getClientUsername(): NullAttributeValue.onlyInstance);
          // Unlike its neighbours, transactionType is read without an isSet check.
          attrList.add(AttributeId.transactionType, txInfo.getTransactionType());
          attrList.add(AttributeId.replicated,  txInfo.isSetReplicated() ? txInfo.getReplicated() : NullAttributeValue.onlyInstance);
                    
          // A match produces exactly one entry and returns, skipping the throw below.
          retList.add(new ManagedObjectDetails(nb,dn,  attrList  ));
          return;
        }
      }
      
      // Reached when the reply holds no transactions or its first entry names a different xid or
      // VPN.
      throw new NoSuchObjectInstanceException("XA transaction doesn't exist", com.dorlavan.im.objects.router.XATransaction.class, dn);
    }

    /* *************************************************************************
     * GENERAL DN GENERATOR
     * ********************************************************************** */

    public DistinguishedName generateDN(DistinguishedName parent,  Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException
    {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Overload restricted to MessageVPN children, building the DN from a single naming attribute
     * and value, as getObject does for msgVpn.
     */
    public DistinguishedName generateDN(DistinguishedName parent,  Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass,  AttributeId attrId, Object attrValue) throws MissingAttributeValueException
    {
        return createDN( parent, subordinateObjClass, attrId, attrValue);
    }
}
