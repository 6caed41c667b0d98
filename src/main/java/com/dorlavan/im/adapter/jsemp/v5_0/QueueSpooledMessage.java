/*
 * Lists and fetches the messages spooled on a queue through SEMP v5.0 show-queue-messages-detail
 * RPCs. getObjectSummaries takes paging settings from a SpooledMessageFilter, or a message id from
 * an attribute filter. It builds the matching query and leaves reply parsing to a
 * QueueSpooledMessageSEMPParser, whose collected results it appends to the output list. getObject
 * asks for one message by the id in the request DN and copies each optional field of the reply,
 * using the null attribute value for any field the reply leaves out.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

//-------------------------------------------
// QueueSpooledMessage
//-------------------------------------------

public class QueueSpooledMessage extends SpooledMessage implements com.dorlavan.im.objects.router.QueueSpooledMessage
	{
	//------------------------------------------ static meta-data ---------------------------------------------/
	
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Starts from the SpooledMessage base metadata so that the shared attributes are included. It
	 * then adds the queue-specific attributes and the attribute metadata of SpooledMessageFilter.
	 */
	private static ManagedObjectMetadata InitializeMeta() 
		{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(SpooledMessage.getBaseMetadata());

		meta.add(newAttributeMetadata(AttributeId.queueSpooledMsgId, 0));
		meta.add(newAttributeMetadata(AttributeId.expiryTime, 2));
		meta.add(newAttributeMetadata(AttributeId.dmqEligible, 2));

		// add the spooled message filter attributes
		meta.add(SpooledMessageFilter.getMeatadata());
		
		return meta;
		}

	//------------------------------------------ constructors and instance data ---------------------------------------------/
	
	public QueueSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) 
		{
		super(protocolAdapter);
		}
	
	//------------------------------------------ overrides ---------------------------------------------/

	public ManagedObjectMetadata getMetadata() 
		{
		return QueueSpooledMessage.Meta;
		}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
		throws IMException
		{
		DistinguishedName queueDn = request.getManagedObjectInstance();
		
		NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
		
		AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
		String queueName = (String) queueDnAttrs.get(AttributeId.name).getAttrValue();
		

		// These defaults mean: no start id (-1), no element limit (-1), and oldest-first order.
		// Each default leaves its element out of the query below.
		SpooledMessageFilter pageFilter = null;
		long messageId = -1;
		int count = -1;
		boolean oldest = true;
		
		// A SpooledMessageFilter supplies all three settings. Otherwise only a messageId attribute
		// filter is considered; it is cast to BigInteger and narrowed with longValue, which keeps
		// only its low 64 bits.
		if (request.getFilter() != null && request.getFilter() instanceof  SpooledMessageFilter)
			{
			pageFilter = (SpooledMessageFilter) request.getFilter();

			messageId = pageFilter.getMessageId();
			count = pageFilter.getCount();
			oldest = pageFilter.isOldest();
			} else
				{
				// check if request has message id filter
				Object msgIdAttrValue = this.getAttributeFromFilter(request, AttributeId.messageId);
				if (msgIdAttrValue != null) 
					{
					messageId =  ((BigInteger) msgIdAttrValue).longValue();
					} 
				}
				
		// A count of 0 returns before any request is sent and leaves retList unchanged. Only a
		// count of -1 means the count is unset.
		if( count == 0 )
			{
			return;
			} 
		

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

		SEMPProtocolResponse response = null;

		document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
		document.getRpc().getShow().getQueue().addNewMessages();
		document.getRpc().getShow().getQueue().addNewDetail();
		
		// The newest element is added only when the filter asks for newest-first order, so the
		// query does not request that order by default.
		if (!oldest)  
			{
			document.getRpc().getShow().getQueue().addNewNewest();
			}
		
		// Only positive ids are sent, so both 0 and the default -1 produce a query without a msgId
		// element.
		if (messageId > 0) 
			{
			document.getRpc().getShow().getQueue().setMsgId(BigInteger.valueOf(messageId));
			} 
		
		// For example, a count of 25 adds a count element with numElements set to 25.
		if (count > 0) 
			{
			document.getRpc().getShow().getQueue().addNewCount();
			document.getRpc().getShow().getQueue().setNumElements(count);
			}

		
		// construct the response handler and send the get 	request
		QueueSpooledMessageSEMPParser parser = null;
		try 
			{
			// The parser must exist before sending, because it travels inside the request. It
			// receives the queue DN, this object and the raw filter. Any construction exception is
			// rethrown as an IMException that keeps the original as its cause.
			parser = new QueueSpooledMessageSEMPParser(queueDn, this, request.getFilter());
			} catch (Exception e) 
				{
				throw new IMException(e.getMessage(), e);
				}
		
		// The returned response is not read afterwards; the results come from the parser instead.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// addAll appends to whatever retList already holds and does not clear it.
		retList.addAll(parser.getMessages());
		}

		
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
		throws IMException
		{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// get the message id from the dn
		BigInteger messageId = (BigInteger) nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
		
        // The parent DN names the queue, and its name attribute supplies the queue name for the
        // query.
        DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String queueName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
		AttributeList attrList = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
		document.getRpc().getShow().getQueue().addNewMessages();
		document.getRpc().getShow().getQueue().addNewDetail();
		// The query starts at the message id from the DN and asks for a single element.
		document.getRpc().getShow().getQueue().setMsgId(messageId);
		document.getRpc().getShow().getQueue().addNewCount();
		document.getRpc().getShow().getQueue().setNumElements(1);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		RpcReplyDocument.RpcReply.Rpc.Show.Queue.Queues.Queue2 queue = null;
		if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues() ) 
			{
			int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
			if (num > 0) 
				{
				queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
				}
			}
		
		if (queue == null) 
			{
			throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
			}
		// An empty spooled-message list is reported as a missing object at the end of this method.
		int num = queue.getSpooledMessages().sizeOfSpooledMessageArray();
		if (num > 0) 
			{
			// The first returned message counts only if its id equals the requested BigInteger.
			// Any other id is treated as not found.
			if (queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId))
				{
				attrList.add(AttributeId.messageId, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
				// Each optional field is copied from the first element of its array when that
				// array is non-empty, and set to the null attribute value otherwise.
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherArray() > 0)
					{
				attrList.add(AttributeId.msgPublisher, queue.getSpooledMessages().getSpooledMessageArray(0).getPublisherArray(0));
					} else
						{
						attrList.add(AttributeId.msgPublisher, NullAttributeValue.onlyInstance);
						}
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0)
					{
					attrList.add(AttributeId.dateSpooled, queue.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
					} else
						{
						attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
						}
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0)
					{
					attrList.add(AttributeId.expiryTime, queue.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
					} else
						{
						attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
						}
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0)
					{
					// The DMQ-eligible flag is stored in its string form rather than as the schema
					// value.
					attrList.add(AttributeId.dmqEligible, queue.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
					} else
						{
						attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
						}
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0)
					{
					// Content and attachment sizes are boxed as Double values.
					attrList.add(AttributeId.contentSize, Double.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
					} else
						{
						attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
						}
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0)
					{
					attrList.add(AttributeId.attachmentSize, Double.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
					} else
						{
						attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
						}
				if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0)
					{
					attrList.add(AttributeId.messageSent, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
					} else
						{
						attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
						}
				// The message is returned under the request DN as given.
				retList.add(new ManagedObjectDetails(nb,dn, attrList));
				} else 
					{
					throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
					}
			} else
				{
				throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
				}
		}
	}
