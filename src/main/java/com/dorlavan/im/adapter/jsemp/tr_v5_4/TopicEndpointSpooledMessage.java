/*
 * Reads messages spooled on a topic endpoint through the v5.4 SEMP schema classes, building show
 * topic-endpoint RPC documents and turning the replies into managed-object details. For a listing,
 * getObjectSummaries takes the endpoint's name and VPN from the request DN and paging options from
 * the filter, sends a messages request, and appends whatever the SEMP parser collected to the
 * caller's list. For a single message, getObject reads the message id from the instance DN, asks
 * for that one message in detail, and maps each optional reply field to an attribute or a null
 * marker. Both send through m_protocolAdapter, which this class does not declare and which it
 * receives through the constructor's call to super.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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
import java.util.List;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class TopicEndpointSpooledMessage extends SpooledMessage implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage {

	/**
	 * Built once when the class loads; getMetadata returns this same shared instance.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Starts from the base spooled-message metadata and adds the topic-endpoint attributes and the
	 * filter's own metadata.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
		meta.add(newAttributeMetadata(AttributeId.numMatchedDest, 2));
		meta.add(newAttributeMetadata(AttributeId.numRemainingDest, 2));
		meta.add(newAttributeMetadata(AttributeId.remainingDestinations, 2));
		meta.add(SpooledMessageFilter.getMeatadata());
		return meta;
	}

	/**
	 * The adapter passed to the superclass is the m_protocolAdapter both get methods send through.
	 */
	public TopicEndpointSpooledMessage( IM_SEMPProtocolAdapter protocolAdapter ) {
		super( protocolAdapter );
	}
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * The request DN names the topic endpoint itself, not a message, so its binding is looked up
	 * here rather than taken from nb.
	 */
	protected void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
			throws IMException 
	{			
		//Read name and vpn out of parent.
		DistinguishedName topicEpDn = request.getManagedObjectInstance();
		// reverseDN splits the endpoint DN into its key attributes; name is the endpoint name, and
		// msgVpn is itself a DN whose RDN value is the VPN name.
		NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
		AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
		String topicEpName = (String)topicEpDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		//Read interesting things out of the filter
		SpooledMessageFilter pageFilter = null;
		// Values of -1 mean unset and are tested below with >= 0 and > 0; oldest true leaves the
		// default order.
		long messageId = -1;
		int count = -1;
		boolean oldest = true;
		// A paging filter supplies the id, the count and the direction together.
		if ( (request.getFilter() != null) && (request.getFilter() instanceof SpooledMessageFilter) ) {
			pageFilter = (SpooledMessageFilter)request.getFilter();
			messageId = pageFilter.getMessageId();
			count = pageFilter.getCount();
			oldest = pageFilter.isOldest();
		}
		else { //Possibly get the messageId from the filter attributes.
			// Without a paging filter only a start id can be given, as a BigInteger narrowed to
			// long; count stays -1, so no limit is sent.
			Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId); 
			if (msgIdAttrValue != null) messageId = ((BigInteger)msgIdAttrValue).longValue(); 
		}
		// A count of zero asks for no messages, so nothing is sent and retList is left as it was.
		if (count == 0) return; //Filter says we can stop now.
		
		//
		//Build request XML
		//
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        SEMPProtocolResponse response = null;
        // The messages element selects the message listing for the named endpoint in the named
        // VPN.
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // The newest element is added only when the filter asked for the newest end.
        if (oldest == false) {
        	document.getRpc().getShow().getTopicEndpoint().addNewNewest();
        }
        // The -1 sentinel leaves msg-id out. Example: messageId 42, count 10, oldest false gives a
        // request with newest, msg-id 42, count and num-elements 10.
        if (messageId >= 0) {
        	document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
		}
        // A limit is sent only for a positive count; the count element is added before
        // num-elements is set.
        if (count > 0) {
        	document.getRpc().getShow().getTopicEndpoint().addNewCount();
        	document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
        }
		
		//
		//Send it out
		//
        TopicEndpointSpooledMessageSEMPParser parser = null;
		// Any exception from building the parser is wrapped in an IMException that keeps its
		// message and cause.
		try {
			parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn,this,request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);
		}
		// The parser attached to this request is the same object whose messages are added to
		// retList once sendGet returns.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser), false);
		
		//
		//Add the parsed messages to the return list
		//
		retList.addAll(parser.getMessages());
	}
	
	/**
	 * Here the DN names one message; nb is its binding, so reverseDN yields the messageId key.
	 */
	protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList )
	throws IMException
	{
		//Get the messageId from the last sub-dn of the name binding
		DistinguishedName dn = request.getManagedObjectInstance();
		BigInteger messageId = (BigInteger)((nb.reverseDN(dn)).get(AttributeId.messageId).getAttrValue());

		//Get the vpn name and topic ep name from the parent
		DistinguishedName parentDN = dn.getParent();
		// The parent DN is the topic endpoint, unpacked the same way as in getObjectSummaries.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String topicEpName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		//Finally we can build the attribute list
		AttributeList attrList = new AttributeList(); 
		
		// The detail element asks for full fields; msg-id plus a count of one asks for a single
		// message starting at that id.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        document.getRpc().getShow().getTopicEndpoint().addNewDetail();
    	document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
       
    	document.getRpc().getShow().getTopicEndpoint().addNewCount();
    	document.getRpc().getShow().getTopicEndpoint().setNumElements(1);

		 //Send it out
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		//Now unpack it
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// topicEp stays null unless the reply holds an endpoint list with at least one entry; only
		// the first entry is read.
		RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
		if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()) {
			int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
			if (num > 0) {
				topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
			}
		}
		// No matching endpoint in the reply means the message cannot be reported.
		if (topicEp == null) {
			throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class,dn);
		}
		// The first spooled message must exist and carry the requested id; example: a request for
		// 100 whose reply starts at 101 fails the equals test and reaches the exception further
		// down.
		int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
		if (num > 0)
		{
			if (topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
				attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
				// Each optional element uses its first value when present and
				// NullAttributeValue.onlyInstance otherwise, so every attribute key is added
				// either way.
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0) {
					attrList.add(AttributeId.dateSpooled, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
				}
				else {
					attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0) {
					attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
				}
				else {
					attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0) {
					// The DMQ-eligible flag is stored as its string form, as is replicated below.
					attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
				}
				else {
					attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0) {
					// Content and attachment sizes are boxed as Double, sequence number, publisher
					// id and mate message id as Long, destination counts as Integer.
					attrList.add(AttributeId.contentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
				}
				else {
					attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0) {
					attrList.add(AttributeId.attachmentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
				}
				else {
					attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0) {
					attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
				}
				else {
					attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0) {
					attrList.add(AttributeId.sequenceNumber, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0)));
				}
				else {
					attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0) {
					attrList.add(AttributeId.adPublisherId, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0)));
				}
				else {
					attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0) {
					attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
				}
				else {
					attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0) {
					attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));
				}
				else {
					attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
				}

				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0) {
					attrList.add(AttributeId.numMatchedDest, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumMatchedDestinationsArray(0)));
				}
				else {
					attrList.add(AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);
				}
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0) {
					attrList.add(AttributeId.numRemainingDest, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumRemainingDestinationsArray(0)));
				}
				else {
					attrList.add(AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);
				}

				// A LinkedHashSet keeps destinations in reply order and drops equal duplicates;
				// each takes its index as distribution order, using the address when set and the
				// user otherwise.
				java.util.LinkedHashSet<TopicSubscription> destinations = new java.util.LinkedHashSet<TopicSubscription>();
				if (topicEp.getSpooledMessages().getSpooledMessageArray(0).isSetDestinations()) {
					int count = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().sizeOfDestinationArray();
					for (int i=0;i<count;i++) {
						sempSchemaTrV5_4.SpooledMessage.Destinations.Destination dest = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
						if (dest.isSetAddress()) {
							destinations.add(new TopicSubscription(dest.getAddress(),new Long(i))); //Add distOrder
						}
						else {
							destinations.add(new TopicSubscription(dest.getUser(),new Long(i))); //Add distOrder
						}
					}
				}
				// With no destinations element the attribute is an empty set, not the null marker.
				attrList.add(AttributeId.remainingDestinations, destinations);

				// Only this path adds a result; every other path ends in
				// NoSuchObjectInstanceException.
				retList.add(new ManagedObjectDetails(nb,dn,attrList));
			}
			else {
				// The reply's first message has a different id than the one requested.
				throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class,dn);
			}
		}
		else {
			// The endpoint was found but no spooled message came back.
			throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class,dn);
		}
	}
	
}
