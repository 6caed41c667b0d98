/*
 * Serves the spooled messages of one topic endpoint as managed objects over SEMP v5.0. Listing
 * builds a show request for the endpoint's messages from paging data in a SpooledMessageFilter, or
 * from a plain messageId filter attribute, and sends it. The parser then collects the summaries
 * and rewrites the filter's message id and count to describe the next page. Looking up one message
 * asks for the detail of a single message id and copies each optional field of the reply into an
 * attribute list, putting NullAttributeValue in place of any field that is absent.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class TopicEndpointSpooledMessage extends SpooledMessage implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage
{
	/**
	 * Built once when the class loads and returned by getMetadata for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// Starts from the base spooled-message metadata and adds the topic-endpoint attributes
		// plus the metadata that SpooledMessageFilter supplies.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				getBaseMetadata());

		meta.add(newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
		meta.add(newAttributeMetadata(AttributeId.expiryTime, 2));
		meta.add(newAttributeMetadata(AttributeId.dmqEligible, 2));
		meta.add(newAttributeMetadata(AttributeId.numMatchedDest, 2));
		meta.add(newAttributeMetadata(AttributeId.numRemainingDest, 2));
		meta.add(newAttributeMetadata(AttributeId.remainingDestinations, 2));
		meta.add(SpooledMessageFilter.getMeatadata());
				
		return meta;
	}

	public TopicEndpointSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Here the request's instance DN is the topic endpoint itself, not a message, and the
        // endpoint name is read from that DN's name attribute.
        DistinguishedName topicEpDn = request.getManagedObjectInstance();
        NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
        AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
        String topicEpName = (String)topicEpDnAttrs.get(AttributeId.name).getAttrValue(); 
        // These defaults mean no start id, no count limit and oldest-first, and each one leaves
        // its RPC element out of the request built below.
        long messageId = -1;
        int count = -1;
        boolean oldest = true;
        SpooledMessageFilter pageFilter = null;

        // Retrieve page info from filter
        if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter)
        {
        	// A paging filter takes precedence over any attribute filter, and it supplies all
        	// three paging values.
        	pageFilter = (SpooledMessageFilter)request.getFilter();
            messageId = pageFilter.getMessageId();
            count = pageFilter.getCount();
            oldest = pageFilter.isOldest();
        }
        else {
	        // Retrieve the message-id if present and use it as the start message-id
	        Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
	
	        if(msgIdAttrValue != null){
	        	// Without a paging filter, a messageId attribute, cast to BigInteger, gives only
	        	// the start id, and count stays -1 so no limit is sent.
	        	messageId = ((BigInteger) msgIdAttrValue).longValue();
	        }
        }

        // The parser sets a positive count to 0 once a reply has no more-cookie, so a finished
        // paging filter produces no request and no results.
        if(count == 0){
        	// No elements requested; the filter is left open.
        	return;
        }
               
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        SEMPProtocolResponse response = null;
      
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // The newest element is added only when the filter asks for newest-first; otherwise the
        // request keeps its oldest-first form.
        if(!oldest)
        	document.getRpc().getShow().getTopicEndpoint().addNewNewest();
        // A start id of -1 is skipped. For example, a filter holding message id 1234 and count 50
        // yields msg-id 1234, a count element and num-elements 50.
        if(messageId >= 0)
        	document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
        if(count > 0){
        	document.getRpc().getShow().getTopicEndpoint().addNewCount();
        	document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
        }
      
        TopicEndpointSpooledMessageSEMPParser parser = null;
        
        try
    	{
        	// The parser gets the endpoint DN, this object (it calls generateDN on it) and the
        	// same filter instance, which it updates after parsing; construction errors are
        	// wrapped as IMException.
        	parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn, this, request.getFilter());
    	}
    	catch(Exception e)
    	{
    		throw new IMException(e.getMessage(), e); 
    	}

        // The returned response is not read, because the summaries are taken from the parser's
        // list once sendGet returns.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		retList.addAll(parser.getMessages());
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
    	// The message id comes from the message's own DN, and the endpoint name comes from the
    	// name attribute of its parent DN.
    	DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList nbAl = nb.reverseDN(dn);
    	BigInteger messageId = (BigInteger)nbAl.get(AttributeId.messageId).getAttrValue();
    	DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String topicEpName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue(); 
        AttributeList attrList = new AttributeList();

       
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // Asks for detail on one message starting at the requested id. The first returned message
        // is still compared with that id below, and a mismatch is reported as no such instance.
        document.getRpc().getShow().getTopicEndpoint().addNewDetail();
        document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
        document.getRpc().getShow().getTopicEndpoint().addNewCount();
        document.getRpc().getShow().getTopicEndpoint().setNumElements(1);
        
        
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;

        // If the reply has no topic-endpoints element, or its array is empty, topicEp stays null
        // and the lookup fails.
        if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()){
        	int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
        	if(num > 0)
        		topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
        }

        if(topicEp == null){
          	throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }
        
        int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
        if(num > 0){
        	if(topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)){
        		attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
        		// For each optional field the first array entry is used, or NullAttributeValue if
        		// the array is empty, so every attribute below is present in the list.
        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherArray() > 0){
        			attrList.add(AttributeId.msgPublisher, topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherArray(0));
        		}
        		else{
        			attrList.add(AttributeId.msgPublisher, NullAttributeValue.onlyInstance);
        		}

        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0){
        			attrList.add(AttributeId.dateSpooled, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
        		}
        		else{
        			attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
        		}
        		
        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0){
        			attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
        		}
        		else{
        			attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
        		}

        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0){
        			// DMQ eligibility is stored as the string form of the reply value, not as a
        			// boolean.
        			attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
        		}
        		else{
        			attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
        		}

        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0){
        			// Sizes are stored as Double and destination counts as Integer.
        			attrList.add(AttributeId.contentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
        		}
        		else{
        			attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
        		}

        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0){
        			attrList.add(AttributeId.attachmentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
        		}
        		else{
        			attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
        		}
        		
        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0){
        			attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
        		}
        		else{
        			attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
        		}

        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0){
        			attrList.add(AttributeId.numMatchedDest, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumMatchedDestinationsArray(0)));
        		}
        		else{
        			attrList.add(AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);
        		}

        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0){
        			attrList.add(AttributeId.numRemainingDest, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumRemainingDestinationsArray(0)));
        		}
        		else{
        			attrList.add(AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);
        		}

        		// LinkedHashSet keeps the reply's order. Each entry pairs the destination with its
        		// position, using the address if it is set and the user otherwise; for example,
        		// address a/b then user u1 give (a/b, 0) and (u1, 1).
        		LinkedHashSet<TopicSubscription> destinations = new LinkedHashSet<TopicSubscription>();
        		if(topicEp.getSpooledMessages().getSpooledMessageArray(0).isSetDestinations())
        		{
					int count = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().sizeOfDestinationArray();
	        		for(int i = 0; i < count; i++){
	        			sempSchemaV5_0.SpooledMessage.Destinations.Destination dest = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
	        			if (dest.isSetAddress())
	        			{
                            destinations.add(new TopicSubscription(dest.getAddress(), new Long(i)));
	        			}
	        			else
	        			{
                            destinations.add(new TopicSubscription(dest.getUser(), new Long(i)));
	        			}
	        		}
        		}
        		// Added even when the reply has no destinations, in which case the set is empty.
        		attrList.add(AttributeId.remainingDestinations, destinations);
        		
        	}
        	else{
        		throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        	}
        }
        else{
        	throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }
        
        // Success adds exactly one result; every miss before this point throws instead.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
