/*
 * Exposes XA transactions as managed objects by building SEMP "show transaction" RPC documents,
 * sending them through the protocol adapter and turning the replies into attribute lists.
 * getObjectSummaries serves list queries: it takes patterns, sort order, count and continuation
 * indexes from a paging filter, an ordered-result filter or plain attribute filters, defaults the
 * xid and VPN to "*", and hands reply parsing to XATransactionsSEMPParser. getObject serves a
 * single instance: it recovers the xid and VPN from the distinguished name, requests detail, and
 * maps the first reply entry to attributes, throwing NoSuchObjectInstanceException when that entry
 * is missing or does not match. The static Meta table lists the attributes reported and is
 * returned by getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.common.util.TransactionMessage;
import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.ConsumerMessages;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.PublisherMessages;

public class XATransaction extends JSEMPObject
    implements com.dorlavan.im.objects.router.XATransaction
{
    /**
     * Built once when the class loads; every instance returns this same object from getMetadata.
     */
    public static ManagedObjectMetadata Meta=InitializeMeta();

    /**
     * Registers each attribute with the numeric flag given beside it, then adds the metadata of
     * the two filter classes that getObjectSummaries accepts.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta=new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(
        AttributeId.xaTransactionId,
        0
        ));
        meta.add(newAttributeMetadata(
        AttributeId.xid,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.msgVpn,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.msgVpnName,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.clientName,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.clientId,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.sessionName,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.sessionIdentifier,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.idleTimeout,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.currentState,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.lastStateChangeDays,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.lastStateChangeHours,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.lastStateChangeMins,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.lastStateChangeSecs,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.lastStateChangeTotalSecs,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.msgsSpooled,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.msgsPublished,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.msgsConsumed,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.clientUserName,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.transactionType,
        2
        ));
        meta.add(newAttributeMetadata(
        AttributeId.replicated,
        2
        ));
        // The two message-list attributes also take an empty LinkedHashSet, the same set type
        // getObject fills for them.
        meta.add(newAttributeMetadata(
        AttributeId.transactionMsgsPublished,
        262,
        new LinkedHashSet()));
        meta.add(newAttributeMetadata(
        AttributeId.transactionMsgsConsumed,
        262,
        new LinkedHashSet()));
        meta.add(XATransactionPagingFilter.getMeatadata());
        meta.add(XATransactionOrderedResultFilter.getMeatadata());
        return meta;
    };


    /**
     * The adapter passed in is what later requests go through as m_protocolAdapter.
     */
    public XATransaction(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }





    /**
     * Builds one summary request from whichever filter the request carries, sends it, and appends
     * every object the parser collected to retList.
     */
    protected void getObjectSummaries(IMGetRequest request,
                                      NameBinding nb,
                                      List<ManagedObjectDetails> retList) throws IMException
    {

        // Sentinels: a count of -1 means no limit is sent, and an index of -1 means "unknown",
        // which blocks continuation unless all six indexes are set.
        int count  = -1;
        String xid = null;
        String msgVpnName = null;
        ArrayList<String> xids = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String txState = null;
        XATransactionPagingFilter pageFilter = null;
        long markerIndex = -1;
        long xidNumberIndex = -1;
        long seqnoIndex = -1;
        long lastseqnoIndex = -1;
        long vpnIdIndex = -1;
        long messageCounter=-1;
        XATransactionOrderedResultFilter orderFilter = null;
        String sortBy = null;

        // Only the paging filter supplies continuation indexes; the ordered filter supplies a sort
        // key but no indexes, so its queries always start from the first result.
        if (request.getFilter()!=null && request.getFilter() instanceof XATransactionPagingFilter)
        {
            pageFilter = (XATransactionPagingFilter)request.getFilter();
            markerIndex = pageFilter.getMarkerIndex();
            xidNumberIndex = pageFilter.getXidNumberIndex();
            seqnoIndex = pageFilter.getSeqnoIndex();
            lastseqnoIndex = pageFilter.getLastseqnoIndex();
            messageCounter = pageFilter.getMessageCounter();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            xid = pageFilter.getXidPattern();
            msgVpnName = pageFilter.getVpnPattern();
            txState = pageFilter.getTxStatePattern();
        }
        else if (request.getFilter()!=null && request.getFilter() instanceof XATransactionOrderedResultFilter)
        {
            orderFilter = (XATransactionOrderedResultFilter)request.getFilter();
            count = orderFilter.getCount();
            sortBy = orderFilter.getSortBy();
            // The sort key must be exactly "msgsSpooled" or "lastStateChanged"; null or any other
            // value is rejected before a document is built.
            if (sortBy == null || (!sortBy.equals("msgsSpooled") && !sortBy.equals("lastStateChanged"))) {
                throw new InvalidAttributeValueException(String.format("Invalid value for sortBy, expected %s or %s, actual %s", "msgsSpooled", "lastStateChanged", sortBy));
            }
            xid = orderFilter.getXidPattern();
            msgVpnName = orderFilter.getVpnPattern();
            txState = orderFilter.getTxStatePattern();
            
        }
        else {
            // Plain attribute filters give lists of xids and VPN DNs; count stays -1 here, so
            // neither a limit nor continuation is sent.
            xids = getNamesFromFilter(request, AttributeId.xid);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
            msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
        }

        // A count of zero asks for nothing, so the method returns without contacting the router
        // and leaves retList untouched.
        if (0 == count) {
            return;
        }

        RpcDocument document=IM_SEMPProtocolTRAdapterd36.newDocument();

        // Precedence for the xid: exactly one xid from an attribute filter, then a non-empty
        // pattern, else "*". With two xids in the filter, size is 2 and the pattern is null in
        // that branch, so "*" is sent.
        if (xids != null && xids.size() == 1) {
            // This call creates the rpc/show/transaction chain; every later line reaches the same
            // element through getRpc().getShow().getTransaction(), so it has to run first.
            document.addNewRpc().addNewShow().addNewTransaction().setXid(xids.get(0));
        } else if (xid != null && xid.length() > 0) {
            document.addNewRpc().addNewShow().addNewTransaction().setXid(xid);
        } else {
            document.addNewRpc().addNewShow().addNewTransaction().setXid("*");
        }

        // Same precedence for the VPN; a single VPN DN is reduced to its RDN value, which is the
        // VPN name.
        if (msgVpnDns != null && msgVpnDns.size() == 1) {
            String vpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getTransaction().setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getTransaction().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getTransaction().setVpnName("*");
        }

        // A transaction state is sent only when a paging or ordered filter supplied a non-empty
        // pattern.
        if (txState != null && txState.length() > 0) {
            document.getRpc().getShow().getTransaction().setTransactionState(txState);
        }

        // sortBy is non-null only for the ordered filter, so at most one sort element is added.
        if (sortBy != null && sortBy.equals("msgsSpooled")) {
            document.getRpc().getShow().getTransaction().addNewSortByMessagesSpooled();
        } else if (sortBy != null && sortBy.equals("lastStateChanged")) {
            document.getRpc().getShow().getTransaction().addNewSortByLastStateChange();
        }

        // Continue from a previous page only when all paging indexes are known
        if (markerIndex >= 0 && xidNumberIndex >=0 && seqnoIndex >= 0 && lastseqnoIndex >= 0 && vpnIdIndex >= 0 && messageCounter >= 0) {
            // The "following" element marks a continuation, and the six indexes are sent back
            // unchanged; the two sequence-number indexes go out as BigInteger.
            document.getRpc().getShow().getTransaction().addNewFollowing();
            document.getRpc().getShow().getTransaction().setMarkerIndexParam(markerIndex);
            document.getRpc().getShow().getTransaction().setXidIndexParam(xidNumberIndex);
            document.getRpc().getShow().getTransaction().setLastSeqNoIndexParam(BigInteger.valueOf(lastseqnoIndex));
            document.getRpc().getShow().getTransaction().setSeqNoIndexParam(BigInteger.valueOf(seqnoIndex));
            document.getRpc().getShow().getTransaction().setMessageCounterParam(messageCounter);
            document.getRpc().getShow().getTransaction().setVpnIdIndexParam(vpnIdIndex);
        }

        // Only a positive count adds a limit; the -1 sentinel leaves the result size to the
        // router.
        if (count > 0) {
            document.getRpc().getShow().getTransaction().addNewCount();
            document.getRpc().getShow().getTransaction().setNumElements(count);
        }



        XATransactionsSEMPParser parser = null;

        try {
            // The parser gets the DN, this object and the original filter; any exception while
            // building it is rethrown as IMException with the same message.
            parser=new XATransactionsSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The parser travels with the request and gathers the results; they are read back from it
        // only after sendGet returns.
        m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser),false);

        retList.addAll(parser.getXaTransactions());

    }





    /**
     * Fetches one transaction, named by its DN, and adds exactly one entry to retList or throws.
     */
    protected void getObject(IMGetRequest request,
                             NameBinding nb,
                             List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn=request.getManagedObjectInstance();
        // The name binding turns the DN back into its naming attributes: xid is a string, and
        // msgVpn is a DN whose RDN value is the VPN name.
        AttributeList dnAttrs = nb.reverseDN(dn);
        String xid = (String)dnAttrs.get(AttributeId.xid).getAttrValue();
        String vpnName = (String)((DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue()).getRDNValue();


        RpcDocument document=IM_SEMPProtocolTRAdapterd36.newDocument();

        document.addNewRpc().addNewShow().addNewTransaction().setXid(xid);
        document.getRpc().getShow().getTransaction().setVpnName(vpnName);
        // Unlike the summary path, this requests the detail form, with no count, sort or
        // continuation.
        document.getRpc().getShow().getTransaction().addNewDetail();


        // No parser is passed here, so the reply document is read directly from the response.
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();


        // Only the first returned entry is checked, and both xid and VPN name must match exactly
        // with equals. An entry with the right xid but another VPN leads to the exception at the
        // end.
        if (replyDocument.getRpcReply().getRpc().getShow().getTransaction().getTransactions().sizeOfTransactionArray() > 0) {
            Transaction2 txInfo = replyDocument.getRpcReply().getRpc().getShow().getTransaction().getTransactions().getTransactionArray(0);
            if (txInfo.getXid().equals(xid) && txInfo.getMessageVpn().equals(vpnName)) {

                AttributeList attrList=new AttributeList();
                attrList.add(AttributeId.xid, txInfo.getXid());
                // The VPN attribute is rebuilt as a DN under the transaction DN's parent, named by
                // the VPN name from the reply.
                DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, txInfo.getMessageVpn());
                attrList.add(AttributeId.msgVpn, msgVpn);
                attrList.add(AttributeId.msgVpnName, txInfo.getMessageVpn());
                // Each optional reply field that is not set becomes
                // NullAttributeValue.onlyInstance, so every attribute key is present even when the
                // router omits a value.
                attrList.add(AttributeId.clientName, txInfo.isSetClientName()?txInfo.getClientName():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.clientId, txInfo.isSetClientId()?txInfo.getClientId():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.sessionName, txInfo.isSetSessionName()?txInfo.getSessionName():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.sessionIdentifier, txInfo.isSetSessionId()?txInfo.getSessionId():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.idleTimeout, txInfo.isSetIdleTimeout()?txInfo.getIdleTimeout():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.currentState, txInfo.isSetCurrentState()?txInfo.getCurrentState():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                // The five last-state-change attributes all come from one reply element; if it is
                // absent, all five are null values together.
                attrList.add(AttributeId.lastStateChangeDays, txInfo.isSetLastStateChange()?txInfo.getLastStateChange().getDays():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeHours, txInfo.isSetLastStateChange()?txInfo.getLastStateChange().getHours():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeMins, txInfo.isSetLastStateChange()?txInfo.getLastStateChange().getMins():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeSecs, txInfo.isSetLastStateChange()?txInfo.getLastStateChange().getSecs():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeTotalSecs, txInfo.isSetLastStateChange()?txInfo.getLastStateChange().getTotalSecs():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.msgsSpooled, txInfo.isSetMsgs()?txInfo.getMsgs():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.msgsPublished, txInfo.isSetMsgsPublished()?txInfo.getMsgsPublished():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.msgsConsumed, txInfo.isSetMsgsConsumed()?txInfo.getMsgsConsumed():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                // The set is added to the attribute list first and filled afterwards.
                Set<TransactionMessage> set = new LinkedHashSet<TransactionMessage>() ;
                attrList.add(AttributeId.transactionMsgsPublished, set);
                if (txInfo.isSetPublisherMessages())
                {
                    PublisherMessages msgs = txInfo.getPublisherMessages();
                    long l = 0;
                    // Publisher messages keep reply order: each gets its topic, message id and a
                    // running index, so three messages get 0, 1 and 2.
                    for (PublisherMessages.PublisherMessage msg : msgs.getPublisherMessageArray()) {
                        String topic = msg.getTopic();
                        String messageId = msg.getMessageId();
                        set.add(new TransactionMessage(topic, messageId, l++));
                    }
                }
                // A new set is created so the published and consumed attributes never share one
                // set; the consumed index restarts at 0.
                set = new LinkedHashSet<TransactionMessage>() ;
                attrList.add(AttributeId.transactionMsgsConsumed, set);
                if (txInfo.isSetConsumerMessages())
                {
                    ConsumerMessages msgs =  txInfo.getConsumerMessages();
                    long l = 0;
                    for (ConsumerMessages.ConsumerMessage msg : msgs.getConsumerMessageArray()) {
                        String name = msg.getName();
                        String messageId = msg.getMessageId();
                        String type = msg.getType();
                        // Consumer entries use the four-argument TransactionMessage form, adding
                        // the message type to the name and id.
                        set.add(new TransactionMessage(name, messageId, type, l++));
                    }
                }
                attrList.add(AttributeId.clientUserName, txInfo.isSetClientUsername()?txInfo.getClientUsername():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
                // transactionType is added without an isSet check, unlike the optional fields
                // around it.
                attrList.add(AttributeId.transactionType, txInfo.getTransactionType());
                attrList.add(AttributeId.replicated, txInfo.isSetReplicated()?txInfo.getReplicated():com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);

                retList.add(new ManagedObjectDetails(nb,
                                                 dn,
                                                 attrList));
                return;
            }
        }

        // Reached when the reply holds no transactions or its first entry does not match both xid
        // and VPN.
        throw new NoSuchObjectInstanceException("XA transaction doesn't exist", com.dorlavan.im.objects.router.XATransaction.class, dn);
    }


    /**
     * Delegates DN construction from a full attribute list to createDN.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Delegates to the single-attribute createDN overload, with the subordinate class typed as
     * MessageVPN.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }



}
