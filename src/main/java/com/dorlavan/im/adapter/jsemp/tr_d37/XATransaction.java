/*
 * Maps XA transaction records from a router's SEMP "show transaction" RPC onto managed objects,
 * using attribute metadata held in a static field. getObjectSummaries reads one of three filter
 * styles: paging, ordered-result, or plain attribute filters. It turns them into xid, VPN, state,
 * sort, paging and count elements of one RPC, sends it with an XATransactionsSEMPParser, and
 * copies the parsed details into the caller's list. getObject asks for the detail view of one xid
 * in one VPN, accepts the reply's first entry only when both names match exactly, and converts its
 * fields, including ordered message lists, into an attribute list. Otherwise it throws
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

// ********** XA Transaction object class. **********
public class XATransaction extends JSEMPObject implements
		com.dorlavan.im.objects.router.XATransaction {

	// Meta object for management object
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/** Initializes metadata of the object. */
	private static ManagedObjectMetadata InitializeMeta() {
		// Built once, when the class initialises the static Meta field, and handed out by
		// getMetadata.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.xaTransactionId,
				0));
		meta.add(newAttributeMetadata(AttributeId.xid, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientName,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientId, 2));
		meta.add(newAttributeMetadata(AttributeId.sessionName,
				2));
		meta.add(newAttributeMetadata(AttributeId.sessionIdentifier,
				2));
		meta.add(newAttributeMetadata(AttributeId.idleTimeout,
				2));
		meta.add(newAttributeMetadata(AttributeId.currentState,
				2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeDays,
				2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeHours,
				2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeMins,
				2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeSecs,
				2));
		meta.add(newAttributeMetadata(AttributeId.lastStateChangeTotalSecs,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsPublished, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsConsumed, 2));
        meta.add(newAttributeMetadata(AttributeId.clientUserName, 2));
        meta.add(newAttributeMetadata(AttributeId.transactionType, 2));
        meta.add(newAttributeMetadata(AttributeId.replicated, 2));
        // The two message-list attributes take an empty LinkedHashSet of TransactionMessage as
        // their third argument, the same set type getObject fills, so messages keep the order the
        // reply lists them in.
        meta.add(newAttributeMetadata(AttributeId.transactionMsgsPublished, 262, new LinkedHashSet<TransactionMessage>()));
        meta.add(newAttributeMetadata(AttributeId.transactionMsgsConsumed, 262, new LinkedHashSet<TransactionMessage>()));

		// Registering both filter metadata objects lets a request carry either a paging or an
		// ordered-result filter, the two cases getObjectSummaries tests for first.
		meta.add(XATransactionPagingFilter.getMeatadata());
		meta.add(XATransactionOrderedResultFilter.getMeatadata());
		return meta;
	}

	/**
	 * The adapter is handed to JSEMPObject; both get methods send their RPCs through
	 * m_protocolAdapter.
	 */
	public XATransaction(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// A count of -1 means no limit: the count element is added only when count is positive,
		// and a count of exactly 0 returns before any document is built.
		int count = -1;
		String xid = null;
		String msgVpnName = null;
		ArrayList<String> xids = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
        String txState  = null; //value to match only one state 
		XATransactionPagingFilter pageFilter = null;
		// Every paging index starts at -1, so the continuation block is added only when a paging
		// filter supplied all six values as non-negative; a single negative value drops the whole
		// block and the query starts from the beginning.
		long markerIndex = -1, xidNumberIndex = -1, seqnoIndex = -1, lastseqnoIndex = -1, vpnIdIndex = -1;
		long messageCounter = -1;
		XATransactionOrderedResultFilter orderFilter = null;
        String sortBy = null;

		if ((request.getFilter() != null)
				&& (request.getFilter() instanceof XATransactionPagingFilter)) {
			// A paging filter carries the resume position from a previous page plus patterns for
			// xid, VPN and transaction state; it never sets sortBy, so no sort element is sent in
			// this case.
			pageFilter = (XATransactionPagingFilter) request.getFilter();
			markerIndex = pageFilter.getMarkerIndex();
			xidNumberIndex = pageFilter.getXidNumberIndex();
			seqnoIndex = pageFilter.getSeqnoIndex();
			lastseqnoIndex = pageFilter.getLastseqnoIndex();
			messageCounter = pageFilter.getMessageCounter();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();

            //handle filtering patterns
            xid = pageFilter.getXidPattern();
            msgVpnName = pageFilter.getVpnPattern();
            txState = pageFilter.getTxStatePattern();

		} else if ((request.getFilter() != null)
				&& (request.getFilter() instanceof XATransactionOrderedResultFilter)) {
			// An ordered-result filter gives only a count, a sort key and the same three patterns;
			// no paging indexes are read, so its results cannot be continued with a following
			// block.
			orderFilter = (XATransactionOrderedResultFilter) request.getFilter();
			count = orderFilter.getCount();
            sortBy = orderFilter.getSortBy();
            // Only the two sort keys the RPC has elements for are accepted, and null is rejected
            // too; for example, "msgsPublished" raises InvalidAttributeValueException before any
            // document exists.
            if (sortBy == null || (!sortBy.equals("msgsSpooled") && !sortBy.equals("lastStateChanged"))) {
               throw new InvalidAttributeValueException(String.format("Invalid value for sortBy, expected %s or %s, actual %s", "msgsSpooled", "lastStateChanged", sortBy));
            }
            xid = orderFilter.getXidPattern();
            msgVpnName = orderFilter.getVpnPattern();
            txState = orderFilter.getTxStatePattern();
		} else {
            // Without either filter type, values come from plain attribute filters; the xid and
            // msgVpn lists are used further down only when they hold exactly one entry.
            xids = getNamesFromFilter(request, AttributeId.xid);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
            msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
		}

		// If count is 0, don't send a get request.
		if (count == 0)
			return;

		// Build the document
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		// Handle filter.
        // Only 1 name in the query list is handled
		if ((xids != null) && (xids.size() == 1)) { //attribute filter
            // Single XA transaction
            document.addNewRpc().addNewShow().addNewTransaction()
                .setXid(xids.get(0));
		} else if (xid != null && xid.length() > 0) { //pattern filter
            // A non-empty pattern from either filter type is sent as the xid, so a pattern such as
            // "abc*" can return several transactions.
            document.addNewRpc().addNewShow().addNewTransaction()
                .setXid(xid);
        } else {
            // With no single xid and no pattern, "*" requests every transaction.
            document.addNewRpc().addNewShow().addNewTransaction()
                .setXid("*");
        }
        // The VPN follows the same precedence as the xid: a single msgVpn DN, then a non-empty
        // name or pattern, then "*". For example, a filter naming two VPN DNs and no msgVpnName
        // ends up as "*".
        if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
            String vpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getTransaction().setVpnName(vpnName);
        } else if (msgVpnName != null && msgVpnName.length() > 0) {
            document.getRpc().getShow().getTransaction().setVpnName(msgVpnName);
        } else {
            document.getRpc().getShow().getTransaction().setVpnName("*");
        }
        // The state element is optional; it is sent only for a non-empty pattern, so the router is
        // not asked to filter by state otherwise.
        if (txState != null && txState.length() > 0) {
            document.getRpc().getShow().getTransaction().setTransactionState(txState);
        }
        // sortBy was already checked to be one of these two values, so exactly one sort element is
        // added for ordered requests and none otherwise.
        if (sortBy != null && sortBy.equals("msgsSpooled")) {
            document.getRpc().getShow().getTransaction().addNewSortByMessagesSpooled();
        } else if (sortBy != null && sortBy.equals("lastStateChanged")) {
            document.getRpc().getShow().getTransaction().addNewSortByLastStateChange();
        } 
        if (markerIndex >= 0 && xidNumberIndex >= 0 && seqnoIndex >= 0 && lastseqnoIndex >= 0 && vpnIdIndex >= 0 && messageCounter >= 0) {
            document.getRpc().getShow().getTransaction().addNewFollowing();
            // The marker and xid indexes go into int parameters by cast, the two sequence-number
            // indexes as BigInteger, and the message counter and VPN index as long.
            document.getRpc().getShow().getTransaction().setMarkerIndexParam((int)markerIndex);
            document.getRpc().getShow().getTransaction().setXidIndexParam((int)xidNumberIndex);
            document.getRpc().getShow().getTransaction().setLastSeqNoIndexParam(BigInteger.valueOf(lastseqnoIndex));
            document.getRpc().getShow().getTransaction().setSeqNoIndexParam(BigInteger.valueOf(seqnoIndex));
            document.getRpc().getShow().getTransaction().setMessageCounterParam(messageCounter);
            document.getRpc().getShow().getTransaction().setVpnIdIndexParam(vpnIdIndex);
        }
        // For example, a paging filter with count 50 adds a count element with NumElements 50,
        // while -1 adds nothing.
        if (count > 0) {
            document.getRpc().getShow().getTransaction().addNewCount();
            document.getRpc().getShow().getTransaction().setNumElements(count);
        }

		// Create the parser
        XATransactionsSEMPParser parser = null;
        // The parser receives the instance DN, this object and the original filter; any failure
        // while constructing it is rethrown as IMException with the same message. After sendGet
        // returns, the transactions are read from this parser, not from a response object.
        try {
            parser = new XATransactionsSEMPParser(
            request.getManagedObjectInstance(), this, request.getFilter());
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

		// get the responses
		m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(document, parser), false);

		// Add the processed transactions to the returned list of
		// managed object details.
		retList.addAll(parser.getXaTransactions());

	}

    /**
     * Fetches exactly one transaction, named by the DN of the request rather than by a filter.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
			throws IMException
    {
		DistinguishedName dn = request
				.getManagedObjectInstance();
		// Reversing the DN through the name binding yields the xid and the msgVpn attribute; the
		// latter is itself a DN, whose RDN value is the VPN name.
		AttributeList dnAttrs = nb.reverseDN(dn);
		String xid = (String) dnAttrs.get(AttributeId.xid).getAttrValue();
		String vpnName = (String) ((DistinguishedName) dnAttrs.get(
				AttributeId.msgVpn).getAttrValue()).getRDNValue();
        // Build the document
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The detail element asks for the full record, which includes the publisher and consumer
		// message lists read below.
		document.addNewRpc().addNewShow().addNewTransaction().setXid(xid);
		document.getRpc().getShow().getTransaction().setVpnName(vpnName);
		document.getRpc().getShow().getTransaction().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
				document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Only the first transaction in the reply is examined, and its xid and VPN must both equal
        // the requested ones; an empty reply or any mismatch falls through to the exception at the
        // end.
        if (replyDocument.getRpcReply().getRpc().getShow().getTransaction().getTransactions().sizeOfTransactionArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2 txInfo =
            replyDocument.getRpcReply().getRpc().getShow().getTransaction().getTransactions().getTransactionArray(0);
            if (txInfo.getXid().equals(xid) && txInfo.getMessageVpn().equals(vpnName)) { //valid transaction
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.xid, txInfo.getXid());
                // The msgVpn attribute is rebuilt as a MessageVPN DN under the parent of the
                // requested DN, named by the VPN from the reply.
                DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, txInfo.getMessageVpn());
                attrList.add(AttributeId.msgVpn, msgVpn);
                attrList.add(AttributeId.msgVpnName, txInfo.getMessageVpn());
                // Optional reply fields map to NullAttributeValue.onlyInstance when absent, so
                // each attribute is present in the list either way.
                attrList.add(AttributeId.clientName, txInfo.isSetClientName() ? txInfo.getClientName() : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.clientId, txInfo.isSetClientId() ? Integer.valueOf(txInfo.getClientId()) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.sessionName, txInfo.isSetSessionName() ? txInfo.getSessionName() : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.sessionIdentifier, txInfo.isSetSessionId() ? Integer.valueOf(txInfo.getSessionId()) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.idleTimeout, txInfo.isSetIdleTimeout() ? Integer.valueOf(txInfo.getIdleTimeout()) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.currentState, txInfo.isSetCurrentState() ? txInfo.getCurrentState(): NullAttributeValue.onlyInstance);
                // All five lastStateChange values come from one element; if it is missing, all
                // five become null values. The total seconds value is the only one stored as Long.
                attrList.add(AttributeId.lastStateChangeDays, txInfo.isSetLastStateChange() ? Integer.valueOf(txInfo.getLastStateChange().getDays()) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeHours, txInfo.isSetLastStateChange() ? Integer.valueOf(txInfo.getLastStateChange().getHours()) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeMins, txInfo.isSetLastStateChange() ? Integer.valueOf(txInfo.getLastStateChange().getMins()) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeSecs, txInfo.isSetLastStateChange() ? Integer.valueOf(txInfo.getLastStateChange().getSecs()) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.lastStateChangeTotalSecs, txInfo.isSetLastStateChange() ? Long.valueOf(txInfo.getLastStateChange().getTotalSecs()) : NullAttributeValue.onlyInstance);
                // msgsSpooled is taken from the reply's msgs field.
                attrList.add(AttributeId.msgsSpooled, txInfo.isSetMsgs() ? Long.valueOf(txInfo.getMsgs()) : NullAttributeValue.onlyInstance );
                attrList.add(AttributeId.msgsPublished, txInfo.isSetMsgsPublished() ? Long.valueOf(txInfo.getMsgsPublished()) : NullAttributeValue.onlyInstance );
                attrList.add(AttributeId.msgsConsumed, txInfo.isSetMsgsConsumed() ? Long.valueOf(txInfo.getMsgsConsumed()) : NullAttributeValue.onlyInstance );
                // Each published message becomes a TransactionMessage of topic, message id and a
                // position counted from 0 in reply order; for example, three messages get
                // positions 0, 1 and 2.
                Set<TransactionMessage> set = new LinkedHashSet<TransactionMessage>();
                attrList.add(AttributeId.transactionMsgsPublished, set);
                if (txInfo.isSetPublisherMessages()) {
                    RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.PublisherMessages msgs = txInfo.getPublisherMessages();
                    long l=0;
                    for (RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.PublisherMessages.PublisherMessage msg: msgs.getPublisherMessageArray()) { 
                        String topic=msg.getTopic();
                        String messageId=msg.getMessageId();
                        set.add(new TransactionMessage(topic, messageId, Long.valueOf(l++)));
                    }
                }
                // A fresh set is used for consumed messages, and its counter restarts at 0; each
                // entry also records the consumer name and type.
                set = new LinkedHashSet<TransactionMessage>();
                attrList.add(AttributeId.transactionMsgsConsumed, set);
                if (txInfo.isSetConsumerMessages()) {
                    RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.ConsumerMessages msgs = txInfo.getConsumerMessages();
                    long l=0;
                    for (RpcReplyDocument.RpcReply.Rpc.Show.Transaction.Transactions.Transaction2.ConsumerMessages.ConsumerMessage msg: msgs.getConsumerMessageArray()) { 
                        String name=msg.getName();
                        String messageId=msg.getMessageId();
                        String type=msg.getType();
                        set.add(new TransactionMessage(name, messageId, type, Long.valueOf(l++)));
                    }
                }
                attrList.add(AttributeId.clientUserName, txInfo.isSetClientUsername() ? txInfo.getClientUsername() : NullAttributeValue.onlyInstance);
                // Unlike its neighbours, transactionType is added without an isSet check.
                attrList.add(AttributeId.transactionType, txInfo.getTransactionType());
                attrList.add(AttributeId.replicated, txInfo.isSetReplicated() ? txInfo.getReplicated() : NullAttributeValue.onlyInstance);

                // The details keep the requested DN rather than one rebuilt from the reply, which
                // matches it on both xid and VPN here.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return; //valid XA transaction
            }
        }
        // Reached when the reply holds no transaction or its first entry differs in xid or VPN.
        throw new NoSuchObjectInstanceException("XA transaction doesn't exist", com.dorlavan.im.objects.router.XATransaction.class, dn);
	}

	// used for building DN
	public DistinguishedName generateDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeList attrList)
			throws MissingAttributeValueException {
		// Delegates unchanged to createDN, which builds the DN from the given attribute list.
		return createDN(parent, subordinateObjClass, attrList);
	}
	
	// used for building DN
	public DistinguishedName generateDN(DistinguishedName parent,
			Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass, AttributeId attrId, Object attrValue)
			throws MissingAttributeValueException {
		// Restricted to MessageVPN subordinates and built from one attribute id and value, the
		// same four-argument createDN form that getObject uses for the msgVpn attribute.
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
