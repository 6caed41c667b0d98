/*
 * Reads messages spooled on a topic endpoint by building show request documents and sending them
 * through the protocol adapter. The metadata takes the base spooled message metadata, adds the
 * endpoint-specific attributes and appends the paging filter's metadata. getObjectSummaries takes
 * an endpoint DN and turns the request filter into optional request elements: start message id,
 * element count and newest-first. A parser collects the reply into summaries. getObject takes the
 * DN of one message, asks for detail of that single message, and maps each reply field into an
 * attribute list, using a null value for any field the reply leaves out.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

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

import sempSchemaTrV6_2.RpcDocument;
import sempSchemaTrV6_2.RpcReplyDocument;

public class TopicEndpointSpooledMessage extends SpooledMessage implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage
{
	/**
	 * Assigned once at class initialization by InitializeMeta, and returned by getMetadata for
	 * every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{		
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
				
		// Topic Endpoint SpooledMsg Identifier
		meta.add(newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
		
		// NumMatchedDestinations
		meta.add(newAttributeMetadata(AttributeId.numMatchedDest, 2));
		
		// NumRemainingDestinations
		meta.add(newAttributeMetadata(AttributeId.numRemainingDest, 2));
		
		// RemainingDestinations
		meta.add(newAttributeMetadata(AttributeId.remainingDestinations, 2));
		
		// Appends the paging filter's own metadata after the endpoint attributes.
		meta.add(SpooledMessageFilter.getMeatadata());
		
		return meta;
	}		
	
	public TopicEndpointSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() { return Meta; }	
	
	@Override
	protected void getObjectSummaries(IMGetRequest request,
					 NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException {

		// Here the request's instance DN names the topic endpoint, not a message. Its name binding
		// splits it back into the endpoint name and the parent VPN DN, whose RDN value is the VPN
		// name.
		DistinguishedName topicEpDn = request.getManagedObjectInstance();
		NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
		AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
		String topicEpName = (String) topicEpDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		
		SpooledMessageFilter pageFilter = null;

		// These defaults stand for "no filter": a message id of -1 and a count of -1 each leave
		// their element out of the request, and oldest set to true leaves out the newest flag.
		long messageId = -1;
		int count = -1;
		boolean oldest = true;
		
		// A SpooledMessageFilter supplies all three paging values. With any other filter, or none,
		// only a message id can be taken, cast from BigInteger and narrowed to long.
		if( request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter) {
				pageFilter = (SpooledMessageFilter) request.getFilter();
				
				messageId = pageFilter.getMessageId();
				count = pageFilter.getCount();
				oldest = pageFilter.isOldest();
		} else {
			Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
			
			if (msgIdAttrValue != null)
				messageId = ((BigInteger)msgIdAttrValue).longValue();
		}
		
		// A count of 0 asks for nothing, so no request is sent and retList is left unchanged. A
		// negative count falls through and simply sends no count element.
		if (count == 0) {
			// no messages to return
			return;
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		SEMPProtocolResponse response = null;

		// Every request names the endpoint and its VPN and asks for its messages; the elements
		// added below appear only for non-default paging values.
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);		
		document.getRpc().getShow().getTopicEndpoint().addNewMessages();
		
		if (!oldest) {
			document.getRpc().getShow().getTopicEndpoint().addNewNewest();
		}
		
		// Example: a filter with message id 500, count 20 and oldest false adds newest, sets the
		// start id to 500 and the element count to 20. An id of 0 is also sent, since only
		// negative ids are skipped.
		if (messageId >= 0) {			
			document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));			
		}
		
		if (count > 0) {
			document.getRpc().getShow().getTopicEndpoint().addNewCount();
			document.getRpc().getShow().getTopicEndpoint().setNumElements(count);			
		}				
		
		TopicEndpointSpooledMessageSEMPParser parser = null;
		
		try {
			// The parser gets the endpoint DN, this object and the original filter. Any exception
			// from its constructor is rethrown as an IMException that keeps the cause.
			parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn,this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);
		}
		
		// The returned response is not read here. The messages are taken from the parser passed in
		// the request, so the parser is read only after sendGet has returned.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		retList.addAll(parser.getMessages());

	}



	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException {
			
			// Here the DN names a single message. Its own RDN gives the message id, and its parent
			// DN names the topic endpoint, which is decoded into the endpoint name and VPN name as
			// in getObjectSummaries.
			DistinguishedName dn = request.getManagedObjectInstance();
			
			BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
			
			DistinguishedName parentDN = dn.getParent();
			
			NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
			
			AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		
			String topicEpName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
			DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
			String vpnName = (String) vpnDn.getRDNValue();
			
			AttributeList attrList = new AttributeList();
						
			// Asks for the detail view of one element starting at the requested id. Because of
			// this, the first returned message is checked below against the requested id before it
			// is used.
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();		
			
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
			document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);		
			document.getRpc().getShow().getTopicEndpoint().addNewMessages();
			document.getRpc().getShow().getTopicEndpoint().addNewDetail();
			document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
			document.getRpc().getShow().getTopicEndpoint().addNewCount();
			document.getRpc().getShow().getTopicEndpoint().setNumElements(1L);			
			
			// No parser is given for this request; the reply document is read straight from the
			// response.
			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
			
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			// topicEp stays null when the reply has no endpoints element or that element is empty.
			// Both cases are reported as a missing message.
			RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
			
			if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()) {
				int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
		
				if (num > 0) {
					topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
				} 
			}
			
			if (topicEp == null) {
				throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", 
						com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
			}
			
			// NoSuchObjectInstanceException is thrown in three cases: no endpoint in the reply, no
			// spooled messages under it, or a first message whose id differs from the requested
			// one.
			int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
			
					
			if (num > 0) {
			
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
					
					// Each optional field below is added when present and as NullAttributeValue
					// otherwise, so every attribute key is in the list either way. Only the first
					// entry of each repeated field is used.
					attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
					
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray()> 0) {				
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
						// The dead message queue flag and the replicated flag are stored as their
						// toString form. Sizes are boxed as Double, sequence number, publisher id
						// and mate message id as Long, and the counts as Integer.
						attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
					} else {
						attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0) {
						attrList.add(AttributeId.contentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
					} else {
						attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0) {
						attrList.add(AttributeId.attachmentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
					} else {
						attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray()>0) {
						attrList.add(AttributeId.messageSent,topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
					} else {
						attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0) {
						attrList.add(AttributeId.sequenceNumber, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0)));
					} else {					
						attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0) {
						attrList.add(AttributeId.adPublisherId, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0)));
					} else {					
						attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0) {
						attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());					
					} else {
						attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0) {
						attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));						
					} else {
						attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0) {
						attrList.add(AttributeId.redeliveries, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0)));
					} else {
						attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);				
					}
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0) {
						attrList.add(AttributeId.numMatchedDest, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumMatchedDestinationsArray(0)));
					} else {
						attrList.add(AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);				
					}
					
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0) {
						attrList.add(AttributeId.numRemainingDest, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumRemainingDestinationsArray(0)));
					} else {
						attrList.add(AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);				
					}
					
					// The destinations are kept in reply order. Each entry pairs the address, or
					// the user when no address is set, with its position in the reply as a Long.
					// For example, two destinations give indexes 0 and 1.
					LinkedHashSet<TopicSubscription> destinations = new LinkedHashSet<TopicSubscription>();				
					
					if (topicEp.getSpooledMessages().getSpooledMessageArray(0).isSetDestinations()) {
						
						int count = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().sizeOfDestinationArray();
						
						for(int i = 0; i < count; i++) {
							sempSchemaTrV6_2.SpooledMessage.Destinations.Destination dest = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
							
							if (dest.isSetAddress()) {
								destinations.add(new TopicSubscription(dest.getAddress(),new Long(i)));
							} else {
								destinations.add(new TopicSubscription(dest.getUser(),new Long(i)));
							}
						}
					}
					
					// When the reply has no destinations element, an empty set is stored rather
					// than a null value.
					attrList.add(AttributeId.remainingDestinations, destinations);					

					// On success exactly one details entry is added, under the requested DN and
					// the given name binding.
					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				} else {
					throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",
							com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
				}
			} else {
				throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",
						com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
			}
		
	}
}
