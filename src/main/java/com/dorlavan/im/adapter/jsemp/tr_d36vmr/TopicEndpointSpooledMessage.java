/*
 * Lists and reads messages spooled on a topic endpoint with SEMP show topic-endpoint messages
 * requests. getObjectSummaries reverses the endpoint DN from the request into endpoint and VPN
 * names, takes paging values from a SpooledMessageFilter or a bare messageId filter attribute, and
 * lets a TopicEndpointSpooledMessageSEMPParser collect the results. getObject reverses a message
 * DN, resolves its parent endpoint the same way, asks for the detail of exactly one message and
 * maps its optional fields to attributes, using NullAttributeValue where a field is absent. A
 * missing endpoint, a missing message or a mismatched id each ends in
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class TopicEndpointSpooledMessage 
extends SpooledMessage
implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage {
	
	/**
	 * Starts from the shared SpooledMessage base metadata and adds the message id attribute and
	 * the paging filter's metadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(SpooledMessage.getBaseMetadata());
        
		meta.add ( newAttributeMetadata ( AttributeId.topicEpSpooledMsgId, 0 ) );
		meta.add ( SpooledMessageFilter.getMeatadata() );  // pagination filter structure
		
		return meta;
	}
	
	public TopicEndpointSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    protected void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {
        // Note like all message type objects this must be a query for a specific spooling Endpoint.
		DistinguishedName topicEpDn = request.getManagedObjectInstance();
        // Here the request instance is the endpoint itself, so its own binding is looked up and
        // reversed; msgVpn comes back as a DN whose RDN value is the VPN name.
        NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
        AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
        String topicEpName = (String)topicEpDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // initialize to null
        SpooledMessageFilter pageFilter = null;
        // if set to -1 then not filtered
        long messageId = -1;
        // missing count implies fetch all
        int count = -1;
        // default to oldest first
        boolean oldest = true;
        
        // get paging data if present
        if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter) {
            // A SpooledMessageFilter replaces all three defaults at once with its own values, used
            // as given.
            pageFilter = (SpooledMessageFilter) request.getFilter();
        	messageId = pageFilter.getMessageId();
        	count     = pageFilter.getCount();
        	oldest    = pageFilter.isOldest();
        } else {
        	// message id might be provided and that is sufficient for a single request
        	// so use it as if this were the getObject() case
        	Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
        	if (msgIdAttrValue != null) {
        		// The id arrives as a BigInteger; a value beyond the long range keeps only its low
        		// 64 bits, so it may turn negative and then be left out by the messageId >= 0
        		// check below.
        		messageId = ((BigInteger)msgIdAttrValue).longValue();
        	}
        }
    	// Only a count of exactly 0 stops here with nothing sent; the default of -1 continues and
    	// simply sends no count.
    	if (count == 0) {
    		// nothing planned from this request
    		return;
    	}
        
	    // send GET message
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    SEMPProtocolResponse response = null;

	    // Endpoint name, VPN name and the messages element form the base query that every variant
	    // below adds to.
	    document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
	    document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
	    document.getRpc().getShow().getTopicEndpoint().addNewMessages();
	    // The newest element is added only when the filter asks for newest first.
	    if (!oldest) { 
		    // newest wanted
		    document.getRpc().getShow().getTopicEndpoint().addNewNewest();
	    }
	    // For example, messageId 42 adds msg-id 42, while the default of -1 leaves the query
	    // without a starting message.
	    if (messageId >= 0) {
		    document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
	    }
	    // For example, count 10 adds the count element with 10 elements; -1 adds neither, so no
	    // limit is sent.
	    if (count > 0) {
		    document.getRpc().getShow().getTopicEndpoint().addNewCount();
		    document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
	    }
	    
	    TopicEndpointSpooledMessageSEMPParser parser = null;
	    try { 
	    	// The parser is created before sending and gets the endpoint DN, this object and the
	    	// raw filter; any constructor failure is rethrown as IMException keeping the original
	    	// cause.
	    	parser = new TopicEndpointSpooledMessageSEMPParser (topicEpDn, this, request.getFilter());
	    } catch (Exception e) {
	    	throw new IMException(e.getMessage(), e);
	    }
        
	    // The parser travels with the request, and once sendGet returns, the messages it gathered
	    // are appended to retList.
	    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
	    // get list from the parser
	    retList.addAll(parser.getMessages());
    }

    /**
     * The request instance here is a message DN: its own binding yields the message id, and its
     * parent is the topic endpoint.
     */
    protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {

    	DistinguishedName dn = request.getManagedObjectInstance();
    	// load key attributes from the dn
        BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
        // The parent is reversed through its own binding, as in getObjectSummaries, to get
        // endpoint and VPN names.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String topicEpName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        AttributeList attrList   = new AttributeList();
        
        // Prep the query
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // Detail plus msg-id with a count of 1 asks for the full record of just the one requested
        // message.
        document.getRpc().getShow().getTopicEndpoint().addNewDetail();
        document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
        document.getRpc().getShow().getTopicEndpoint().addNewCount();
        document.getRpc().getShow().getTopicEndpoint().setNumElements(1);
        SEMPProtocolResponse response = null;
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // topicEp stays null when the reply lacks the topic-endpoints element or that list is
        // empty.
        RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
        
        // Find the topic endpoint in the response
        if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()) {
    	    int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
    	    if (num > 0) {
    	    	// Assume the single result in the response is the one want.
    	    	topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
	        }
	    }
        // Null here covers both cases above, so either one is reported as a missing instance.
        if (topicEp == null) {
        	// If not, must not exist
	    	throw new NoSuchObjectInstanceException(
	    			"TopicEndpointSpooledMessage doesn't exist",
					com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
	    }
	    
        // Topic endpoint exists... try to find the message
	    int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
		// With zero spooled messages in the reply, control goes to the final else and throws.
		if (num > 0 ) {
			// Assume the single result in the response is the one want.
	    	if (topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
		        // Reached only when the first message's id equals the requested one by
		        // BigInteger.equals, e.g. 7 matches 7; the stored id is the reply's value.
		        attrList.add(AttributeId.messageId,  topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
		        // Each optional field takes the first array element if present and
		        // NullAttributeValue.onlyInstance otherwise, so every one of the twelve attributes
		        // is set before the result is added.
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0) {
				    // Date and expiry values are converted with getTime before storing, like the
				    // date in the storage element listing.
				    attrList.add(AttributeId.dateSpooled, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
		        } else {
		            attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0) {
				    attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
		        } else {
		            attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0) {
				    // The DMQ-eligible and replicated flags are stored as their toString text,
				    // while the size, count and id fields are stored as returned.
				    attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
		        } else {
		            attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0) {
				    attrList.add(AttributeId.contentSize, topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0));
		        } else {
		            attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0) {
				    attrList.add(AttributeId.attachmentSize, topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0));
		        } else {
		            attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0) {
				    attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
		        } else {
		            attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0) {
				    attrList.add(AttributeId.sequenceNumber, topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0));
		        } else {
		            attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0) {
				    attrList.add(AttributeId.adPublisherId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0));
		        } else {
		            attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0) {
				    attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
		        } else {
		            attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0) {
				    attrList.add(AttributeId.replicatedMateMsgId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0));
		        } else {
		            attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);		        	
		        }
		        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0) {
				    attrList.add(AttributeId.redeliveries, topicEp.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0));
		        } else {
		            attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);		        	
		        }

			    // The result reuses the requested DN and the message's own binding rather than
			    // building a new DN.
			    retList.add(new ManagedObjectDetails(nb, dn, attrList));
			} else {
		    	// The reply's first message carries another id, so the requested one is treated as
		    	// absent.
		    	throw new NoSuchObjectInstanceException(
		    			"TopicEndpointSpooledMessage doesn't exist",
						com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
			}
	    } else {
	    	// The endpoint exists but returned no spooled messages for this id.
	    	throw new NoSuchObjectInstanceException(
	    			"TopicEndpointSpooledMessage doesn't exist",
					com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
	    }
	}
}
