/*
 * Maps the spooled messages of a topic endpoint onto managed objects by building SEMP
 * show-topic-endpoint requests and reading the replies. The shared Meta extends the base
 * spooled-message metadata with topic-endpoint attributes and the spooled-message filter metadata.
 * getObjectSummaries lists messages in pages, passing a TopicEndpointSpooledMessageSEMPParser with
 * the request and appending the messages it collects. getObject asks for the detail of one
 * message, identified by the message id in the requested DN, and turns its fields into an
 * AttributeList. Both methods find the endpoint name and VPN name by reversing the topic
 * endpoint's distinguished name.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.common.util.TopicSubscription;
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
import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

public class TopicEndpointSpooledMessage extends SpooledMessage 
	implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage
{	
	/**
	 * Built once when the class is initialised; every instance returns this same object from
	 * getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	static private ManagedObjectMetadata InitializeMeta()
	{
		// Starts from a copy built on the base SpooledMessage metadata, so the inherited
		// attributes come first and the topic-endpoint attributes are added after them.
		ManagedObjectMetadata meta = new ManagedObjectMetadata( SpooledMessage.getBaseMetadata() );

		meta.add( newAttributeMetadata( AttributeId.topicEpSpooledMsgId, 0 ));
		meta.add( newAttributeMetadata( AttributeId.numMatchedDest, 2 ));
		meta.add( newAttributeMetadata( AttributeId.numRemainingDest, 2 ));
		meta.add( newAttributeMetadata( AttributeId.remainingDestinations, 2 ));
		
		// Adds the filter's own metadata so requests carrying a SpooledMessageFilter can be
		// described by this type.
		meta.add( SpooledMessageFilter.getMeatadata()  );
		
		return meta;
	}
	public TopicEndpointSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Get the information for all spooled messages belonging to a topic end point
	 */
	@SuppressWarnings("deprecation")
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException 
			{
				
		// The requested instance here is the topic endpoint itself, not a message; its DN yields
		// the endpoint name and the VPN DN, whose RDN value is the VPN name sent to the router.
		DistinguishedName topicEpDn	= request.getManagedObjectInstance();
		NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
		AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
		String topicEpName = (String)topicEpDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();		
		String vpnName = (String)vpnDn.getRDNValue();
		
		// The defaults mean "not given": a messageId of -1 and a count of -1 leave those elements
		// out of the request, and oldest true leaves out the newest element.
		SpooledMessageFilter pageFilter = null;
		long messageId		= -1;
		int count			= -1;
		boolean oldest		= true;
		// Paging values come only from a SpooledMessageFilter; any other filter can still supply a
		// messageId attribute, which is taken as a BigInteger and narrowed to long.
		if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter)
		{
			pageFilter = (SpooledMessageFilter)request.getFilter();
			messageId = pageFilter.getMessageId();
			count = pageFilter.getCount();
			oldest = pageFilter.isOldest();
		}
		else
		{
			Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
			if (msgIdAttrValue != null)
				messageId = ((BigInteger)msgIdAttrValue).longValue();
		}
			
		// A count of exactly zero returns with retList unchanged and sends nothing; a negative
		// count means no limit element is added.
		if (count == 0)
			return; // no messages requested
			
			
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			SEMPProtocolResponse response = null;
			
			// The messages element asks for the endpoint's message list rather than its summary;
			// the later optional elements narrow it. For example, a filter with messageId 500,
			// count 10 and oldest false gives a request with newest, msg-id 500 and count with
			// num-elements 10.
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
			document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
			document.getRpc().getShow().getTopicEndpoint().addNewMessages();
			if (!oldest)
				document.getRpc().getShow().getTopicEndpoint().addNewNewest();			
			if (messageId >= 0)
				document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
			if (count > 0)
			{
				document.getRpc().getShow().getTopicEndpoint().addNewCount();
				document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
			}
			
				
			TopicEndpointSpooledMessageSEMPParser parser = null;
			try {
				// Any exception from building the parser is rethrown as IMException, keeping its
				// message and cause.
				parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn, this, request.getFilter());
			} catch (Exception e) {
				throw new IMException(e.getMessage(), e);
			}
			// The parser goes into the request together with the document, and its getMessages
			// list is added to retList once sendGet returns.
			response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document, parser), false);			 
			retList.addAll(parser.getMessages());
	}

    /**
     * Gets all the information for a specific spooled message of a topic endpoint
	 * @throws IMException
     */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName dn	= request.getManagedObjectInstance();
		// The requested DN names a single message; its messageId is read back from the DN through
		// the given name binding.
		BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
		
		// The parent DN is the topic endpoint, giving the endpoint and VPN names the same way
		// getObjectSummaries gets them.
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String topicEpName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();		
		String vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList attrList = new AttributeList();
		
		// populate the document
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		
		//Get the attribute details for the specific message. 
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewMessages();
		// Asks for the detail view of only the message with this id, limited to one element.
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();
		document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
		document.getRpc().getShow().getTopicEndpoint().addNewCount();
		document.getRpc().getShow().getTopicEndpoint().setNumElements(1);
				
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document), false);			 
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null; 
		// Missing topic-endpoints or an empty list in the reply both leave topicEp null, which is
		// reported as a missing instance.
		if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()) {
			int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
			if (num > 0) 
				topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
		}
		if (topicEp == null)
			throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
		
		int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
		if (num > 0) 
		{
			// The router may return a different message than the one asked for, so the first
			// returned message must carry exactly the requested id; otherwise it is treated as
			// missing.
			if( topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId) )
			{	
				attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
				// Each optional field follows the same rule: the first value is used when present,
				// otherwise NullAttributeValue.onlyInstance, so every attribute key is always
				// present in attrList.
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0)
				    attrList.add(AttributeId.dateSpooled, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
				else
					attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0)
				    attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
				else
					attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
				// The dead-message-queue flag is stored as its string form, like the replicated
				// flag below.
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0)
				    attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
				else
					attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
				// Sizes are stored as Double, while the sequence number, publisher id and mate
				// message id are stored as Long and the destination counts as Integer.
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0)
				    attrList.add(AttributeId.contentSize, new Double(topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
				else
					attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0)
				    attrList.add(AttributeId.attachmentSize, new Double(topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
				else
					attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0)
				    attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
				else
					attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0)
				    attrList.add(AttributeId.sequenceNumber, new Long(topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0)));
				else
					attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0)
				    attrList.add(AttributeId.adPublisherId, new Long(topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0)));
				else
					attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0)
				    attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
				else
					attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0)
				    attrList.add(AttributeId.replicatedMateMsgId, new Long(topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));
				else
					attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0)
				    attrList.add(AttributeId.numMatchedDest, new Integer(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumMatchedDestinationsArray(0)));
				else
					attrList.add(AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0)
				    attrList.add(AttributeId.numRemainingDest, new Integer(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumRemainingDestinationsArray(0)));
				else
					attrList.add(AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);
				// A LinkedHashSet keeps the destinations in reply order; each entry uses the
				// destination's address when set, else its user, and its zero-based position as a
				// Long.
				LinkedHashSet<TopicSubscription> destinations = new LinkedHashSet<TopicSubscription>();
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).isSetDestinations())
				{
					int count = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().sizeOfDestinationArray();
					for (int i=0; i<count;i++)
					{
						sempSchemaTrV5_5.SpooledMessage.Destinations.Destination dest = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
						if (dest.isSetAddress())
							destinations.add(new TopicSubscription(dest.getAddress(),new Long(i)));
						else
							destinations.add(new TopicSubscription(dest.getUser(),new Long(i)));
					}
				}
				// Always added, as an empty set when the reply has no destinations element.
				attrList.add(AttributeId.remainingDestinations, destinations);
				
				// The result keeps the caller's name binding and requested DN, so it matches the
				// instance that was asked for.
				retList.add(
						new ManagedObjectDetails(nb, dn, attrList)
				);
			}
			else
				throw new NoSuchObjectInstanceException(
						"TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
		}
		else
			throw new NoSuchObjectInstanceException(
					"TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
	}
}
