/*
 * Fetches the spooled messages held by a topic endpoint over SEMP, either as a page of summaries
 * or as the full detail of one message. Both paths get the endpoint name and the message VPN name
 * by reversing a distinguished name through its name binding. Each then builds a show
 * topic-endpoint messages RPC document and sends it through the shared protocol adapter. The
 * summary path hands the reply to a TopicEndpointSpooledMessageSEMPParser and returns what that
 * parser collected. The detail path reads the reply document directly and maps one spooled message
 * onto attributes.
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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * 
 * get the spooled messages under a TopicEndpoint. A SpooledMessageFilter on the request
 * selects the start message id, the count and the direction; otherwise a messageId
 * attribute in the request filter selects the message to start from.
 *
 */
public class TopicEndpointSpooledMessage extends SpooledMessage implements  com.dorlavan.im.objects.router.TopicEndpointSpooledMessage {
	
	/**
	 * Built once when the class loads; getMetadata returns this same object for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	// create the ManagedObjectMetadata that is used to create all objects of type TopicEndpointSpooledMessage
	private static ManagedObjectMetadata InitializeMeta() {
		
		// Starts from the base spooled-message metadata passed to the constructor. It then adds
		// the topic-endpoint message id attribute and the SpooledMessageFilter metadata, so a
		// paging filter can be carried on requests.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(SpooledMessage.getBaseMetadata()) ;
		
        // topic endpoint Spooled Msg Id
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

	/**
	 * Lists the spooled messages of the topic endpoint named by the request and appends them to
	 * retList. The messages come from the parser once the send has returned.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// Here the request's instance is the topic endpoint itself, not a message, so the
		// endpoint's own name binding reverses it into name and msgVpn attributes.
		DistinguishedName topicEpDn = request.getManagedObjectInstance();
		NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
        AttributeList topicEpDnAttrs  = topicEpNB.reverseDN(topicEpDn);
        
        String topicEpName = (String) topicEpDnAttrs.get(AttributeId.name).getAttrValue();
        
        // The msgVpn attribute holds the VPN's distinguished name; its RDN value is the VPN name
        // sent in the RPC.
        DistinguishedName vpnDn = (DistinguishedName) topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        // The defaults mean that no msg-id is sent (-1), there is no count limit (-1), and no
        // newest element is added (oldest true).
        SpooledMessageFilter pageFilter = null;
        long messageId = -1;
        int count = -1;
        boolean oldest = true;
        
        // A SpooledMessageFilter supplies all three paging values at once; any other filter type
        // leaves count and direction at their defaults.
        if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter) {
            pageFilter =  (SpooledMessageFilter)request.getFilter();
            messageId  = pageFilter.getMessageId();
            count      = pageFilter.getCount();
            oldest     = pageFilter.isOldest();
        } else {
            // The messageId value is cast to BigInteger and narrowed to a long, so a filter that
            // carries another type for it throws a ClassCastException here.
            Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
            if (msgIdAttrValue != null) {
                messageId =  ((BigInteger) msgIdAttrValue).longValue();
            }
        }
        
        // A count of zero returns before any SEMP traffic and leaves retList unchanged; a negative
        // count means no limit.
        if (count == 0) {
            // no messages requested
            return;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;
        
        // Get the list of spoolMsgIds
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // The newest element is added only when the filter asks for newest-first order, so its
        // absence stands for oldest first.
        if (!oldest) {
            document.getRpc().getShow().getTopicEndpoint().addNewNewest();
        }
        
        // A negative id, including the -1 default, leaves msg-id out of the request.
        if (messageId >= 0) {
            document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
        }
        
        // Count and num-elements are added together. For example, a filter with count 10, message
        // id 17038 and oldest false yields newest, msg-id 17038, count and num-elements 10.
        if (count > 0) {
            document.getRpc().getShow().getTopicEndpoint().addNewCount();
            document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
        }

        TopicEndpointSpooledMessageSEMPParser parser = null;

        try {
            // The parser receives the endpoint DN, this object and the original filter. Any
            // exception while building it is rethrown as an IMException with the same message.
            parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn, this, request.getFilter());
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        // The parser travels with the request and consumes the reply, so the messages are read
        // from the parser rather than from the returned response.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        
        // Read only after sendGet returns, once the parser has handled the reply.
        retList.addAll(parser.getMessages());
	}
	
	// get the attributes of the object based on the name binding and DN
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        //
        // rpc>
        //   <show>
        //     <topic-endpoint>
        //       <name>ep2</name>
        //       <vpn-name>exampleVpn</vpn-name>
        //       <msg-id>17038</msg-id>
        //       <messages/>
        //       <detail/>
        //       <count/>
        //       <num-elements>1</num-elements>
        //     </topic-endpoint> 
        //   </show> 
        // </rpc>
        
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // The requested DN names one spooled message: its own name binding yields the message id,
        // and its parent is the topic endpoint whose name and VPN go into the RPC.
        final BigInteger messageId = (BigInteger) nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
        
        DistinguishedName parentDN = dn.getParent();
        
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs  = parentNB.reverseDN(parentDN);
        String topicEpName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // The detail element asks for the per-message fields read below, while count with
        // num-elements 1 limits the reply to a single message starting at messageId.
        document.getRpc().getShow().getTopicEndpoint().addNewDetail();
        document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
        
        document.getRpc().getShow().getTopicEndpoint().addNewCount();
        document.getRpc().getShow().getTopicEndpoint().setNumElements(1L);
        
        // No parser is attached here, so the reply document is taken straight from the response.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
        
        // num is reused, first for the number of topic endpoints and then for the number of
        // spooled messages.
        int num ;
        RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
        
        // example results
        // <rpc-reply>
        //   <rpc>
        //     <show>
        //       <topic-endpoint>
        //         <messages/>
        //         <topic-endpoints>
        //           <topic-endpoint>
        //             <name>ep2</name>
        //             <vpn-name>exampleVpn</vpn-name>
        //             <message-counts>
        //               <current-messages>52</current-messages>
        //               <total-delivered-messages>18339</total-delivered-messages>
        //               <total-acked-messages>17518</total-acked-messages>
        //               <total-ingress-messages>66616</total-ingress-messages>
        //               <total-egress-messages>52287</total-egress-messages>
        //               <current-messages-hi-wm-count>81</current-messages-hi-wm-count>
        //             </message-counts>
        //             <redelvery-hq-ratelimit-discard-msgs last="NEVER">0</redelvery-hq-ratelimit-discard-msgs>
        //             <total-message-transmitted-to-sp-messages>57646</total-message-transmitted-to-sp-messages>
        //             <spooled-messages>
        //               <spooled-message>
        //                 <message-id>17038</message-id>
        //                 <date last="86d01h37m">2010-10-10T19:05:21</date>
        //                 <expiry-time last="7d15h44m37s">2011-02-23T22:06:58</expiry-time>
        //                 <dead-message-queue-eligible last="NEVER">No</dead-message-queue-eligible>
        //                 <is-replicated last="NEVER">No</is-replicated>
        //                 <payload-size-bytes>16869.0</payload-size-bytes>
        //                 <attachment-size-bytes>16869.0</attachment-size-bytes>
        //                 <message-sent>1</message-sent>
        //                 <sequence-number>260041332</sequence-number>
        //                 <ad-publisher-id>18158793874277450473</ad-publisher-id>
        //               </spooled-message>
        //             </spooled-messages>
        //           </topic-endpoint>
        //         </topic-endpoints>
        //       </topic-endpoint>
        //     </show>
        //   </rpc>
        //   <execute-result code="ok"/>
        // </rpc-reply>
        if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()) {
            
            // Only the first topic endpoint in the reply is used; a missing topic-endpoints
            // element or an empty list leaves topicEp null.
            num  = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
            if (num > 0) {
                topicEp  = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
            } 
        }
        
        if (topicEp == null) {
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }
        
        num =topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
        if (num > 0) {
            // The first returned message must carry exactly the requested id. For example, asking
            // for 17038 and getting 17040 back falls through to the NoSuchObjectInstanceException
            // at the end, as does an empty message list.
            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
                
                attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
                
                // Each optional element below uses its first occurrence when present and
                // NullAttributeValue otherwise, so every attribute appears in attrList whether or
                // not the reply carried it.
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0) {
                    // Date elements contribute their getTime() value rather than the element
                    // object itself.
                    attrList.add(AttributeId.dateSpooled,topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());    
                } else {
                    attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0) {
                    attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
                } else {
                    attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0) {
                    // The DMQ-eligible and replicated flags are stored as strings via toString(),
                    // while the other fields are added as the schema accessors return them.
                    attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
                } else {
                    attrList.add(AttributeId.dmqEligible,  NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0) {
                    attrList.add(AttributeId.contentSize, topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0));
                } else {
                    attrList.add(AttributeId.contentSize,  NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0) {
                    attrList.add(AttributeId.attachmentSize, topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0));
                } else {
                    attrList.add(AttributeId.attachmentSize,  NullAttributeValue.onlyInstance);
                }                
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0) {
                    attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
                } else {
                    attrList.add(AttributeId.messageSent,  NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0) {
                    attrList.add(AttributeId.sequenceNumber, topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0));
                } else {
                    attrList.add(AttributeId.sequenceNumber,  NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0) {
                    attrList.add(AttributeId.adPublisherId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0));
                } else {
                    attrList.add(AttributeId.adPublisherId,  NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0) {
                    attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
                } else {
                    attrList.add(AttributeId.replicated,  NullAttributeValue.onlyInstance);
                }
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0) {
                    attrList.add(AttributeId.replicatedMateMsgId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0));
                } else {
                    attrList.add(AttributeId.replicatedMateMsgId,  NullAttributeValue.onlyInstance);
                } 
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0) {
                    attrList.add(AttributeId.redeliveries,topicEp.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0));
                } else {
                    attrList.add(AttributeId.redeliveries,  NullAttributeValue.onlyInstance);
                }            
                // Exactly one details entry is added, built from the caller's name binding, the
                // message DN and the collected attributes.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return;
            } 
        } 
            
        // Reached when the endpoint reports no spooled messages or when the first message's id
        // differs from the requested one.
        throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
    }
}
