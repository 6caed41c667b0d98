/*
 * Maps XA transaction managed objects onto SEMP "show transaction" RPCs. Listing requests go
 * through getObjectSummaries: it reads one of three filter kinds (paging, ordered result, or a
 * plain XID/VPN filter) and builds a request, using "*" where no XID or VPN is given. It then
 * sends the request with an XATransactionsSEMPParser that collects the results. Single-object
 * requests go through getObject: it splits the DN into XID and VPN, asks for detail, and converts
 * the first reply entry into an attribute list. All instances share the static Meta and send
 * through the inherited protocol adapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class XATransaction extends JSEMPObject implements com.dorlavan.im.objects.router.XATransaction
{
	/**
	 * Built once when the class loads and returned by every instance's getMetadata, so changes to
	 * InitializeMeta affect all XATransaction objects.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();	
	
	/**
	 * Registers each attribute id with the number given beside it, passed through unchanged. It
	 * also appends the metadata of the two filter classes this object accepts in
	 * getObjectSummaries.
	 */
	private static ManagedObjectMetadata InitializeMeta() 
	{		
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.xaTransactionId,		0));
		meta.add(newAttributeMetadata(AttributeId.xid,					2));
		meta.add(newAttributeMetadata(AttributeId.msgVpn,				2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName,			2));
		meta.add(newAttributeMetadata(AttributeId.clientName,			2));
		meta.add(newAttributeMetadata(AttributeId.clientId,				2));
		meta.add(newAttributeMetadata(AttributeId.sessionName,			2));
		meta.add(newAttributeMetadata(AttributeId.sessionIdentifier,	2));
		meta.add(newAttributeMetadata(AttributeId.idleTimeout,			2));
		
		meta.add(newAttributeMetadata(AttributeId.currentState,			2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeDays,	2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeHours,	2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeMins,	2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeSecs,	2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeTotalSecs,	2));
		meta.add(newAttributeMetadata(AttributeId.msgsSpooled,			2));
		meta.add(newAttributeMetadata(AttributeId.msgsPublished,		2));
		meta.add(newAttributeMetadata(AttributeId.msgsConsumed,			2));
		
		meta.add(newAttributeMetadata(AttributeId.clientUserName,		2));
		meta.add(newAttributeMetadata(AttributeId.transactionType,		2));
		meta.add(newAttributeMetadata(AttributeId.replicated,			2));

		// The two message-list attributes take an empty LinkedHashSet of TransactionMessage as
		// their third argument. getObject later fills attributes of this same set type.
		meta.add(newAttributeMetadata(AttributeId.transactionMsgsPublished, 262, new LinkedHashSet<TransactionMessage>()));
		meta.add(newAttributeMetadata(AttributeId.transactionMsgsConsumed, 	262, new LinkedHashSet<TransactionMessage>()));

        meta.add(XATransactionPagingFilter.getMeatadata());
        meta.add(XATransactionOrderedResultFilter.getMeatadata());

		return meta;
	}

    public XATransaction(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
	/**
	 * Exactly one filter branch runs. A paging or ordered filter supplies patterns and a count,
	 * while any other filter is searched for xid, msgVpn and msgVpnName values. The RPC is then
	 * built from whatever those branches set; unset values keep their null or -1 defaults and add
	 * nothing to the request. Results come from the parser, not from the reply object, and are
	 * appended to retList.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// -1 means no count was given, so no count element is added. A count of 0 returns before
		// any request is sent, and a positive count adds a count element.
		int count = -1;
		String xid = null;
		String msgVpnName = null;
		ArrayList<String> xids = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		String txState = null;
		// Those fields only apply to paging support.
        XATransactionPagingFilter pageFilter = null;
		// Each paging index starts at -1. Paging parameters are sent only when all six are >= 0,
		// so if the filter leaves any one negative, the request has no following block at all.
		long markerIndex = -1;
		long xidNumberIndex = -1;
		long seqnoIndex = -1;
		long lastseqnoIndex = -1;
		long vpnIdIndex = -1;
		long messageCounter = -1;
		// Those fields only apply to OSO support.
		XATransactionOrderedResultFilter orderFilter = null;
		String sortBy = null;
		// Handled filter types include:
		// 1. Standard filter with XID and/or VPN;
		// 2. With paging filter set;
		// 3. With OSO filter set.
        if (request.getFilter() != null && request.getFilter() instanceof XATransactionPagingFilter) {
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
		} else if (request.getFilter() != null && request.getFilter() instanceof XATransactionOrderedResultFilter) {
			orderFilter = (XATransactionOrderedResultFilter)request.getFilter();
			count = orderFilter.getCount();
			sortBy = orderFilter.getSortBy();
			// Only the exact strings "msgsSpooled" and "lastStateChanged" are accepted. A null or
			// any other value throws before a request is built, which is why the sort step below
			// needs no else case.
			if (sortBy == null || !(sortBy.equals("msgsSpooled") || sortBy.equals("lastStateChanged")))
				throw new InvalidAttributeValueException(String.format("Invalid value for sortBy, expected %s or %s, actual %s", "msgsSpooled", "lastStateChanged", sortBy));
			xid = orderFilter.getXidPattern();
			msgVpnName = orderFilter.getVpnPattern();
			txState = orderFilter.getTxStatePattern();
		} else {
			// Get the xid from filter
			xids = getNamesFromFilter(request, AttributeId.xid);
			// get the msgVpn from filter
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
			// get the msgVpnName from filter
			msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
		}
		//
		if(count == 0) 
			return;						// The request is only for count.
		//
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		// xid
		// Insert '*' as default if no XID is given.
		if(xids != null && xids.size() == 1) 
		{ // get specific XA transaction
			// Each branch creates the rpc/show/transaction chain with addNew calls. The
			// getRpc().getShow().getTransaction() calls below depend on one of these three having
			// run first.
			document.addNewRpc().addNewShow().addNewTransaction()
				.setXid(xids.get(0));
		} else if (xid != null && xid.length()>0) {
			document.addNewRpc().addNewShow().addNewTransaction()
				.setXid(xid);
		} else {
			document.addNewRpc().addNewShow().addNewTransaction()
				.setXid("*");
		}
		// msg vpn name
		if(msgVpnDns != null && msgVpnDns.size() == 1) {
			// only transactions for a particular Vpn
			String vpnName = (String)msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getTransaction().setVpnName(vpnName);
		}
		else if (msgVpnName != null && msgVpnName.length()>0) {
			// only transactions for a particular Vpn
			document.getRpc().getShow().getTransaction().setVpnName(msgVpnName);
		}
		else {
			document.getRpc().getShow().getTransaction().setVpnName("*");
		}
		// Transaction state
		if (txState != null && txState.length()>0) {
			document.getRpc().getShow().getTransaction().setTransactionState(txState);
		}
		// OSO support
		if (sortBy != null && sortBy.equals("msgsSpooled")) {
			document.getRpc().getShow().getTransaction().addNewSortByMessagesSpooled();
		} else if (sortBy != null && sortBy.equals("lastStateChanged")) {
			document.getRpc().getShow().getTransaction().addNewSortByLastStateChange();
		}
		// Paging support
		if (markerIndex >= 0 && xidNumberIndex >= 0 && seqnoIndex >= 0 && lastseqnoIndex >= 0
				&& vpnIdIndex >= 0 && messageCounter >= 0) {
			document.getRpc().getShow().getTransaction().addNewFollowing();
			document.getRpc().getShow().getTransaction().setMarkerIndexParam(markerIndex);
			document.getRpc().getShow().getTransaction().setXidIndexParam(xidNumberIndex);
			document.getRpc().getShow().getTransaction().setLastSeqNoIndexParam(BigInteger.valueOf(lastseqnoIndex));
			document.getRpc().getShow().getTransaction().setSeqNoIndexParam(BigInteger.valueOf(seqnoIndex));
			document.getRpc().getShow().getTransaction().setMessageCounterParam(messageCounter);
			document.getRpc().getShow().getTransaction().setVpnIdIndexParam(vpnIdIndex);
		}
		// count support
		if (count > 0) {
			document.getRpc().getShow().getTransaction().addNewCount();
			document.getRpc().getShow().getTransaction().setNumElements(count);
		}
		//
		XATransactionsSEMPParser parser = null;
		// The parser receives the requested instance, this object and the raw filter. Any
		// exception from its constructor is rethrown as an IMException that keeps the same message
		// and cause.
		try
		{
			parser = new XATransactionsSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		// The reply is handled through the parser passed inside the SEMPProtocolRequest; the
		// return value is not used. The parser's transactions are read only after this call
		// completes.
		this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser), false);
		// the XA transactions have been parsed.. now extract them from the parser and add 
		// them to the return list...
		retList.addAll(parser.getXaTransactions());
	}

	/**
	 * The XID and VPN come from the requested DN. A detail query is sent for that exact pair, and
	 * exactly one ManagedObjectDetails is added, or NoSuchObjectInstanceException is thrown.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName		dn = request.getManagedObjectInstance();				// parse DN
		AttributeList			dnAttrs = nb.reverseDN(dn);
		// The xid attribute is cast to String, and the msgVpn attribute to a DistinguishedName
		// whose RDN value is the VPN name.
		String					xid = (String)dnAttrs.get(AttributeId.xid).getAttrValue();
		String					vpnName = (String)((DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue()).getRDNValue();

		// get the transaction details...	
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewTransaction().setXid(xid);
		document.getRpc().getShow().getTransaction().setVpnName(vpnName);
		// get detail
		document.getRpc().getShow().getTransaction().addNewDetail();

		// execute get...
		SEMPProtocolResponse	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument		replyDocument = (RpcReplyDocument)response.getDocument();
		// check if the xa transaction was returned...
		if(replyDocument.getRpcReply().getRpc().getShow().getTransaction().getTransactions().sizeOfTransactionArray() > 0)
		{
			// Only the first returned transaction is used.
			RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2 txInfo =
					replyDocument.getRpcReply().getRpc().getShow().getTransaction().getTransactions().getTransactionArray(0);
			// Double check
			if(!txInfo.getXid().equals(xid) || !txInfo.getMessageVpn().equals(vpnName))
			{
				throw new NoSuchObjectInstanceException("XA transaction doesn't exist", 
														com.dorlavan.im.objects.router.XATransaction.class,
														dn);
			}
			// Fill in the attributes.
			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.xid, txInfo.getXid());
			// The msgVpn DN is rebuilt from the parent of the requested DN, using the VPN name
			// taken from the reply.
			DistinguishedName	msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, txInfo.getMessageVpn());
			attrList.add(AttributeId.msgVpn, msgVpn);
			attrList.add(AttributeId.msgVpnName, txInfo.getMessageVpn());

			// Every optional field falls back to NullAttributeValue.onlyInstance when the reply
			// omits it. The attribute is therefore always present in the list, even when it has no
			// value.
			attrList.add(AttributeId.clientName, (txInfo.isSetClientName()) ?
					txInfo.getClientName() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.clientId, txInfo.isSetClientId() ? 
					txInfo.getClientId() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.sessionName, (txInfo.isSetSessionName()) ? 
					txInfo.getSessionName() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.sessionIdentifier, (txInfo.isSetSessionId()) ? 
					txInfo.getSessionId() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.idleTimeout, (txInfo.isSetIdleTimeout()) ? 
					txInfo.getIdleTimeout() : NullAttributeValue.onlyInstance);
			
			attrList.add(AttributeId.currentState, (txInfo.isSetCurrentState()) ? 
					txInfo.getCurrentState() : NullAttributeValue.onlyInstance);
			// All five lastStateChange attributes depend on the same isSetLastStateChange check,
			// so they are either all filled or all null values.
			attrList.add(AttributeId.lastStateChangeDays, txInfo.isSetLastStateChange() ? 
					txInfo.getLastStateChange().getDays() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.lastStateChangeHours, txInfo.isSetLastStateChange() ? 
					txInfo.getLastStateChange().getHours() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.lastStateChangeMins, txInfo.isSetLastStateChange() ? 
					txInfo.getLastStateChange().getMins() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.lastStateChangeSecs, txInfo.isSetLastStateChange() ? 
					txInfo.getLastStateChange().getSecs() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.lastStateChangeTotalSecs, txInfo.isSetLastStateChange() ? 
					txInfo.getLastStateChange().getTotalSecs() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.msgsSpooled, (txInfo.isSetMsgs()) ? 
					txInfo.getMsgs() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.msgsPublished, (txInfo.isSetMsgsPublished()) ? 
					txInfo.getMsgsPublished() : NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.msgsConsumed, (txInfo.isSetMsgsConsumed()) ? 
					txInfo.getMsgsConsumed() : NullAttributeValue.onlyInstance);

			// publisher msgs...
			Set<TransactionMessage> set = new LinkedHashSet<TransactionMessage>();
			// The set is added before it is filled; the loop below fills it through the same
			// reference. When the reply has no publisher messages, the attribute is an empty set.
			attrList.add(AttributeId.transactionMsgsPublished, set);
			
			if(txInfo.isSetPublisherMessages())
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.PublisherMessages msgs = 
					txInfo.getPublisherMessages();
				// get all messages...
				long counter = 0l;

				for(RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.PublisherMessages.PublisherMessage msg : msgs.getPublisherMessageArray())
				{
					String topic = msg.getTopic();
					String messageId = msg.getMessageId();
					// use a running counter as the message index
					set.add(new TransactionMessage(topic, messageId, counter++));
				}				
			}
							
			// consumer messages...
			set = new LinkedHashSet<TransactionMessage>();
			attrList.add(AttributeId.transactionMsgsConsumed, set);
			if(txInfo.isSetConsumerMessages())
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.ConsumerMessages msgs = 
					txInfo.getConsumerMessages();
				// get all messages...
				long counter = 0l;
				for(RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.ConsumerMessages.ConsumerMessage msg : msgs.getConsumerMessageArray())
				{
					String name = msg.getName();
					String messageId = msg.getMessageId();
					String type = msg.getType();
					// use a running counter as the message index
					set.add(new TransactionMessage(name, messageId, type, counter++));
				}				
			}
			attrList.add(AttributeId.clientUserName, (txInfo.isSetClientUsername()) ? 
					txInfo.getClientUsername() : NullAttributeValue.onlyInstance);
			// transactionType is added straight from the reply, with no presence check or null
			// fallback.
			attrList.add(AttributeId.transactionType, txInfo.getTransactionType());
			attrList.add(AttributeId.replicated, (txInfo.isSetReplicated()) ? 
					txInfo.getReplicated() : NullAttributeValue.onlyInstance);

			// The details use the DN as requested, not a DN rebuilt from the reply.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}		
		else
		{
			throw new NoSuchObjectInstanceException("XA transaction doesn't exist", 
													com.dorlavan.im.objects.router.XATransaction.class,
													dn);
		}
	}
    
	/**
	 * Delegates to the inherited createDN, which builds the child DN from the values in attrList.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass, attrList);
	}
	
	/**
	 * This overload takes a single attribute id and value for a MessageVPN child. It is the same
	 * kind of createDN call that getObject uses to build the msgVpn DN.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
