/*
 * Serves reads of the messages spooled on one topic endpoint by building show topic-endpoint
 * messages rpc documents and sending them through the protocol adapter inherited from
 * SpooledMessage. getObjectSummaries lists messages a page at a time: it reads paging state from a
 * SpooledMessageFilter, sends the request, and hands the reply to a
 * TopicEndpointSpooledMessageSEMPParser, which builds the result entries and writes the next
 * paging position back into that same filter. getObject fetches the full detail of one message
 * named by its DN. Both methods find the endpoint name and VPN name by reversing the endpoint's DN
 * through its name binding.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class TopicEndpointSpooledMessage extends SpooledMessage implements
		com.dorlavan.im.objects.router.TopicEndpointSpooledMessage {

	/**
	 * Shared metadata for every instance, built once when the class loads; getMetadata returns
	 * this same object.
	 */
	public static ManagedObjectMetadata Meta;
	static {
		Meta = InitializeMeta();
	}

	/**
	 * Extends the base metadata with the topicEpSpooledMsgId attribute and with the metadata of
	 * the spooled-message paging filter.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
		meta.add(SpooledMessageFilter.getMeatadata());
		return meta;
	}

	public TopicEndpointSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// For a summary request the requested instance is the topic endpoint itself, so its DN is
		// reversed into name and msgVpn attributes.
		DistinguishedName topicEpDn = request.getManagedObjectInstance();
		NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
		AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);

		String topicEpName = (String)topicEpDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		// The msgVpn attribute holds the VPN's DN, and the VPN name is that DN's own RDN value.
		String vpnName = (String) vpnDn.getRDNValue();

		// Defaults when no paging filter is given: no start id (-1), no count element (-1) and
		// oldest-first order.
		SpooledMessageFilter pageFilter = null;
		long messageId = -1;
		int count = -1;
		boolean oldest = true;

		// A SpooledMessageFilter carries paging state across calls; its message id and count are
		// rewritten by the parser after each reply.
		if (request.getFilter() != null &&
				request.getFilter() instanceof SpooledMessageFilter){
			pageFilter = (SpooledMessageFilter)request.getFilter();
			messageId = pageFilter.getMessageId();
			count = pageFilter.getCount();
			oldest = pageFilter.isOldest();
		} else {
			// Without a paging filter, a messageId attribute filter can still give a start id; it
			// arrives as a BigInteger and is narrowed to long.
			Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
			if(msgIdAttrValue != null){
				messageId = ((BigInteger)msgIdAttrValue).longValue();
			}
		}
		// A count of 0 means the parser reset the filter after the last page, so the listing is
		// complete and no request is sent. Example: count 50 and no start id sends a request; if
		// that reply has no more-cookie the parser sets id -1 and count 0, and the next call
		// returns here with nothing added.
		if (count == 0){
			return;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		SEMPProtocolResponse response = null;

		/*
		 * Show topic endpoint command example:
	      	-------------------------------------------------------------------------------
			<rpc>
			    <show>
			        <topic-endpoint>
			            <name>topic endpoint name</name>
			            <vpn-name>VPN Name</vpn-name>
			            <messages></messages>
			             <newest/>  or <oldest/>
			             <count/><num-elements>msgCount</num-elements>
			    		 <msg-id>msgId</msg-id>
			       </topic-endpoint>
			    </show>
			</rpc>
			-------------------------------------------------------------------------------
		 */
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewMessages();

		// Only the newest element is ever added; when oldest is true the request names no order.
		if(oldest == false){
			document.getRpc().getShow().getTopicEndpoint().addNewNewest();
		}
		// A negative id, as -1, means start from the beginning, so no msg-id element is written.
		if(messageId >= 0){
			document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
		}
		// Count -1 (no filter) sends no page size; a positive count adds both the count marker and
		// num-elements.
		if(count > 0){
			document.getRpc().getShow().getTopicEndpoint().addNewCount();
			document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
		}

		TopicEndpointSpooledMessageSEMPParser parser;
		try {
			// The parser gets the request's filter so it can store the next page's start id in it
			// while parsing.
			parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn, this, request.getFilter());
		}
		catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		// The parser collects the messages as the reply is parsed during sendGet; the returned
		// response itself is not read here.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		retList.addAll(parser.getMessages());
	}

	/**
	 * Fetches one message's full detail: asks for count 1 starting at the message's id, requires
	 * the first topic endpoint in the reply and its first spooled message, and requires that
	 * message's id to equal the requested one, else throws NoSuchObjectInstanceException. Each
	 * optional reply field becomes its attribute, or NullAttributeValue when absent, so the result
	 * always carries the same set of attribute ids.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		// The message's own DN gives the message id; its parent DN is the topic endpoint, which
		// gives the endpoint and VPN names.
		BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
		String topicEpName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		AttributeList attrList = new AttributeList();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		SEMPProtocolResponse response = null;

		// Request the details of exactly one message, starting at the given message id
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewMessages();
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();
		document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
		document.getRpc().getShow().getTopicEndpoint().addNewCount();
		document.getRpc().getShow().getTopicEndpoint().setNumElements(1);

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// Stays null when the reply has no topic-endpoints element or it is empty, which is
		// reported below as a missing object.
		RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
		if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()){
			int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
			if (num > 0){
				topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
			}
		}		

		if (topicEp == null){
			throw new NoSuchObjectInstanceException(
					"TopicEndpointSpooledMessage doesn't exist",
					com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
		} else {
			int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
			if(num > 0){
				// Because the request starts at the given id, the broker can return a later
				// message when this one is gone; a different id therefore means the requested
				// message does not exist.
				if(topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)){
					attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
					// Only the first element of each repeated field is read; getTime() of the
					// first date becomes dateSpooled.
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() >0){
						attrList.add(AttributeId.dateSpooled, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
					} else {
						attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() >0){
						attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
					} else {
						attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() >0){
						// dmqEligible and replicated are stored as their string form rather than
						// as the reply's typed values.
						attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
					} else {
						attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() >0){
						attrList.add(AttributeId.contentSize, topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0));
					} else {
						attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() >0){
						attrList.add(AttributeId.attachmentSize, topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0));
					} else {
						attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() >0){
						attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
					} else {
						attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() >0){
						attrList.add(AttributeId.sequenceNumber, topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0));
					} else {
						attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() >0){
						attrList.add(AttributeId.adPublisherId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0));
					} else {
						attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() >0){
						attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
					} else {
						attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() >0){
						attrList.add(AttributeId.replicatedMateMsgId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0));
					} else {
						attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
					}
					if(topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() >0){
						attrList.add(AttributeId.redeliveries, topicEp.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0));
					} else {
						attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
					}

					// Exactly one entry is added, under the caller's name binding and DN.
					retList.add(new ManagedObjectDetails(nb, dn, attrList));

				} else {
					throw new NoSuchObjectInstanceException(
							"TopicEndpointSpooledMessage doesn't exist",
							com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
				}
			}else {
				throw new NoSuchObjectInstanceException(
						"TopicEndpointSpooledMessage doesn't exist",
						com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
			}
		}
	}
}
