/*
 * Reads spooled messages of a message queue over SEMP by building "show queue" RPC documents and
 * sending them through the protocol adapter. getObjectSummaries lists the messages of the queue
 * named by the request's DN and can be paged by a SpooledMessageFilter. Its results are collected
 * by a QueueSpooledMessageSEMPParser. getObject fetches a single message by id under its parent
 * queue DN and maps each field of the reply onto an attribute. Both methods first reverse a queue
 * DN into its queue name and VPN name, which the SEMP request requires.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SpooledMessageFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.List;

import sempSchemaTrD36m1.QueueType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class QueueSpooledMessage extends SpooledMessage implements
		com.dorlavan.im.objects.router.QueueSpooledMessage {

	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata	Meta	= InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		// Starts from the SpooledMessage base metadata and adds the queueSpooledMsgId attribute
		// plus the filter's own metadata.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(SpooledMessage.getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.queueSpooledMsgId, 0));
		meta.add(SpooledMessageFilter.getMeatadata());
		return meta;
	}
	
	public QueueSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.tr_d36m1.SpooledMessage#getMetadata()
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Here the request DN names the queue itself, not a message, unlike getObject where the DN
	 * names a message whose parent is the queue.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// queue
		DistinguishedName queueDn = request.getManagedObjectInstance();
		// The queue's name binding turns the DN into attributes; msgVpn is itself a DN whose RDN
		// value is the VPN name.
		NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
		AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);		
		String queueName = (String)queueDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// Defaults mean no starting message id (-1), no count limit (-1) and oldest-first order.
		SpooledMessageFilter pageFilter = null;
		long messageId = -1;
		int count = -1;
		boolean oldest = true;
		// Only a SpooledMessageFilter supplies count and order; any other filter can contribute
		// just a messageId attribute, leaving the other defaults in place.
		if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter) {
			pageFilter = (SpooledMessageFilter)request.getFilter();
			messageId = pageFilter.getMessageId();
			count = pageFilter.getCount();
			oldest =  pageFilter.isOldest();
		}
		else {
			Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
			if (msgIdAttrValue != null) {
				// The filter value is cast to BigInteger, so a value of another type throws
				// ClassCastException here.
				messageId = ((BigInteger)msgIdAttrValue).longValue();
			}
		}

		// A count of 0 returns before any SEMP request is sent, leaving retList unchanged.
		if (count == 0) {
			return; // 0 summaries is a valid empty list
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;

		// addNewRpc, addNewShow and addNewQueue create the element chain, so this line must run
		// first; the later getRpc().getShow().getQueue() calls reuse that same queue element.
		document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		document.getRpc().getShow().getQueue().addNewMessages();
		document.getRpc().getShow().getQueue().addNewDetail();
		// The newest element is added only when the filter asks for newest-first order.
		if (!oldest) {
			document.getRpc().getShow().getQueue().addNewNewest();
		}
		// Only positive ids are sent, so the default -1 and an id of 0 both leave the start
		// position to the router.
		if (messageId > 0) {
			document.getRpc().getShow().getQueue().setMsgId(BigInteger.valueOf(messageId));
		}
		// For example, count 10 adds the count element with numElements 10, while the default -1
		// adds neither and leaves the list unlimited.
		if (count > 0) {
			document.getRpc().getShow().getQueue().addNewCount();
			document.getRpc().getShow().getQueue().setNumElements(count);
		}
		
		QueueSpooledMessageSEMPParser parser = null;
		// Any failure while constructing the parser is rethrown as an IMException that keeps the
		// original message and cause.
		try {
			parser = new QueueSpooledMessageSEMPParser(queueDn, this, request.getFilter());

		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		// The parser travels with the request and gathers the messages from the reply, so results
		// are read from the parser after sendGet returns rather than from the response.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		// Add the parsed objects from the parser to the return response
		retList.addAll(parser.getMessages());


	}

	/**
	 * The DN names one message. Its messageId comes from the message's own binding nb, while the
	 * queue and VPN names come from the parent DN's binding.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// queue spooled msg
		DistinguishedName dn = request.getManagedObjectInstance();
		
		BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();

		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);		
		String queueName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList attrList = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
		document.getRpc().getShow().getQueue().setVpnName(vpnName);
		document.getRpc().getShow().getQueue().addNewMessages();
		document.getRpc().getShow().getQueue().addNewDetail();
		// Asks for exactly one message, starting at the requested id, with numElements 1.
		document.getRpc().getShow().getQueue().setMsgId(messageId);
		document.getRpc().getShow().getQueue().addNewCount();
		document.getRpc().getShow().getQueue().setNumElements(1);

		// No parser is attached here, so the reply document is read directly from the response.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		QueueType queue = null;
		// A missing or empty queues element leaves queue null, which is reported as a nonexistent
		// message.
		if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) {
			int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray(); 
			if ( num > 0) {
				queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
			}
		}

		if (queue == null) {
			throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
		}
		
		int num = queue.getSpooledMessages().sizeOfSpooledMessageArray();
		if (num > 0) {
			// The first returned message must carry exactly the requested id, compared with
			// BigInteger.equals; any other id is treated as the message not existing.
			if (queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
				attrList.add(AttributeId.messageId,queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId());

				// Each optional field uses its first array element when present and
				// NullAttributeValue otherwise, so every attribute is always present in attrList.
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0) {
					attrList.add(AttributeId.dateSpooled,queue.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
				} else {
					attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0) {
					attrList.add(AttributeId.expiryTime,queue.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
				} else {
					attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0) {
					// The DMQ-eligible value is stored as its string form, as is replicated
					// further down.
					attrList.add(AttributeId.dmqEligible,queue.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
				} else {
					attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0) {
					attrList.add(AttributeId.contentSize,queue.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0));
				} else {
					attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0) {
					attrList.add(AttributeId.attachmentSize,queue.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0));
				} else {
					attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0) {
					attrList.add(AttributeId.messageSent,queue.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
				} else {
					attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0) {
					attrList.add(AttributeId.sequenceNumber,queue.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0));
				} else {
					attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0) {
					attrList.add(AttributeId.adPublisherId,queue.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0));
				} else {
					attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0) {
					attrList.add(AttributeId.replicated,queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
				} else {
					attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0) {
					attrList.add(AttributeId.replicatedMateMsgId,queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0));
				} else {
					attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
				}

				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0) {
					attrList.add(AttributeId.redeliveries,queue.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0));
				} else {
					attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
				}
				// Exactly one details object is added, bound to the message's own name binding and
				// DN.
				retList.add(new ManagedObjectDetails(nb,dn,attrList));
			} else {
				throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
			}
		} else {
			// Reached when the queue was returned but held no spooled messages.
			throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
		}
	}

}
