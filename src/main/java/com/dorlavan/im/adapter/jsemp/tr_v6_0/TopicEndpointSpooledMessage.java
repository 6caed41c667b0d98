/*
 * Reads the messages spooled on a topic endpoint from the appliance over SEMP and turns them into
 * managed-object details. Both lookups resolve the endpoint's name and message-VPN name from
 * distinguished names through name bindings, build a show topic-endpoint messages RPC, and send it
 * through the shared protocol adapter. getObjectSummaries lists messages, shaped by an optional
 * paging filter or a messageId hint, and lets a dedicated parser turn the reply into results.
 * getObject asks for the detail of one message id and maps each field of the first returned
 * message to an attribute, storing a null value where the reply leaves that field out. Results are
 * appended to the caller's list, and a missing endpoint or message raises
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class TopicEndpointSpooledMessage extends SpooledMessage implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage 
{
    /**
     * Built once when the class loads and shared by every instance through getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        // Starts from the SpooledMessage base attributes, then adds the topic-endpoint-specific
        // ones below.
        ManagedObjectMetadata meta = new ManagedObjectMetadata(SpooledMessage.getBaseMetadata()); // start with base class

        // Add attribute metadata specific to this class definition
        meta.add(SpooledMessage.newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
        meta.add(SpooledMessage.newAttributeMetadata(AttributeId.numMatchedDest, 2));
        meta.add(SpooledMessage.newAttributeMetadata(AttributeId.numRemainingDest, 2));
        meta.add(SpooledMessage.newAttributeMetadata(AttributeId.remainingDestinations, 2));
        // Also registers the metadata of SpooledMessageFilter, the filter type that
        // getObjectSummaries recognises for paging.
        meta.add(SpooledMessageFilter.getMeatadata());
        return meta;
    }
    
    public TopicEndpointSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super( protocolAdapter );
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
              
    /**
     * Lists the messages spooled on a topic endpoint; the request's DN names the endpoint itself,
     * not a message. When the filter asks for zero results, nothing is sent and retList is left
     * untouched.
     */
    @Override
    protected void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {
        // The DN passed is to the TopicEndpoint
        DistinguishedName topicEpDn = request.getManagedObjectInstance();

        // Get the name and vpn name of the TopicEndpoint
        NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
        // Reversing the endpoint DN yields its naming attributes; msgVpn holds the VPN's own DN,
        // whose RDN value is the VPN name sent in the request.
        AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
        String topicEpName = (String) topicEpDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        // The defaults mean "no filter": a negative messageId or count leaves msgId and count out
        // of the request, and oldest set to true means the newest element is not added.
        SpooledMessageFilter pageFilter = null;
        long messageId = -1;
        int count = -1;
        boolean oldest = true;
        
        // Set the filter's values to use in the GET
        if( request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter) {
            // If we have a paging filter, use the values in the filter
            pageFilter = (SpooledMessageFilter)request.getFilter();
            // A paging filter sets all three values at once, and any negative values it carries
            // then act as if unset.
            messageId = pageFilter.getMessageId();
            count = pageFilter.getCount();
            oldest = pageFilter.isOldest();
        } else {
            // Not a page filter, see if we were passed the messageId attribute as a hint (used for searches ie: get where messageId=5)
            Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
            // A messageId hint from an attribute filter, such as messageId=5, must arrive as a
            // BigInteger; it narrows the show to that id but sets no count.
            if( msgIdAttrValue != null ) {
                messageId = ((BigInteger) msgIdAttrValue).longValue ();
            }
        }
        
        // Check if we asked for zero results
        if(count == 0) {
            // Returning before the request is built avoids a round trip to the appliance; only an
            // explicit paging count of 0 reaches this point, since the default count is -1.
            return;
        }
        
        // Issue the GET request
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        SEMPProtocolResponse response = null;
        
        // Add the required fields to get the spooled message details
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        // The preceding addNewRpc call creates the rpc/show/topic-endpoint path, and the following
        // calls reach that same element through the getters, so they must come after it.
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        
        // Asking for the newest end instead of the oldest is signalled only by the presence of an
        // empty newest element.
        if( !oldest) {
            document.getRpc().getShow().getTopicEndpoint().addNewNewest();
        }
        
        if( messageId >= 0 ) {
            document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
        }
        
        // Example: a filter with messageId 5, count 10 and oldest false yields a show with
        // messages, newest, msgId 5, count and numElements 10.
        if( count > 0 ) {
            document.getRpc().getShow().getTopicEndpoint().addNewCount();
            document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
        }
        
        // Send the request to the appliance
        // We use the Parser class to perform the processing of the response and to return the data (also uses "Show" rpc response)
        TopicEndpointSpooledMessageSEMPParser parser = null;
        // The parser receives the endpoint DN, this object and the original filter; any failure
        // while building it is rethrown as an IMException carrying the same message.
        try {
            parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn, this, request.getFilter());
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser is attached to the request so that the reply is handled through it during
        // sendGet; the returned response is not read here.
        response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document, parser ), false );
        // The parsed messages are appended after any entries the caller already placed in retList.
        retList.addAll( parser.getMessages() );
    }
    
    /**
     * Fetches one message in detail: the DN names the message, and its parent names the topic
     * endpoint. Throws NoSuchObjectInstanceException when either the endpoint or the message is
     * absent.
     */
    @Override
    protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {
        // The DN should be a TopicEndpointSpooledMessage DN
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // Get the message id for the object
        BigInteger messageId = (BigInteger) (nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue());
        
        // Get the name and vpn name of the parent TopicEndpoint
        DistinguishedName parentDN = dn.getParent();
        // The parent endpoint may have a different name binding than the message, so its binding
        // is looked up from the parent DN rather than reusing nb.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String topicEpName = (String) (parentDnAttrs.get(AttributeId.name).getAttrValue());
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        // Stays null unless the reply holds at least one topic endpoint; only the first one is
        // used.
        RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
        AttributeList attrList = new AttributeList();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // detail asks for the full set of per-message fields that the attribute mapping below
        // reads.
        document.getRpc().getShow().getTopicEndpoint().addNewDetail();
        
        // msgId together with a count of 1 asks for a single message identified by the requested
        // id.
        document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
        document.getRpc().getShow().getTopicEndpoint().addNewCount();
        document.getRpc().getShow().getTopicEndpoint().setNumElements(1L);
        
        // No parser is used here; the raw reply document is read directly and cast to
        // RpcReplyDocument.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ), false );
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Guards against a reply with no topic-endpoints element or with an empty one; either case
        // leaves topicEp null.
        if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
            if(num > 0) {
                topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
            }
        }
        
        // A missing endpoint and an empty reply are both reported the same way as a missing
        // message.
        if(topicEp == null) {
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", 
                    com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, 
                    dn);
        }
        
        // Only the first returned message is considered, and its id must equal the one taken from
        // the DN, so a reply holding some other message counts as not found. Example: asking for
        // id 42 and receiving 43 throws.
        int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();        
        if(num > 0) {
            if( topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
                attrList.add(AttributeId.messageId, 
                        topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
                
                // Each optional field below follows one rule: if the reply carries the field, its
                // first element is used, and otherwise NullAttributeValue is stored, so every
                // attribute key is present in the result.
                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0) {
                    attrList.add( AttributeId.dateSpooled, 
                        topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
                } else {
                    attrList.add( AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0) {
                    attrList.add( AttributeId.expiryTime, 
                        topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
                } else {
                    attrList.add( AttributeId.expiryTime, NullAttributeValue.onlyInstance);
                }

                // dmqEligible, like replicated further down, is stored as the string from toString
                // rather than as the element itself.
                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0) {
                    attrList.add( AttributeId.dmqEligible, 
                        topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
                } else {
                    attrList.add( AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
                }

                // Sizes are widened to Double, while the ids and counters below become Long or
                // Integer values.
                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0) {
                    attrList.add( AttributeId.contentSize, 
                        Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
                } else {
                    attrList.add( AttributeId.contentSize, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0) {
                    attrList.add( AttributeId.attachmentSize, 
                        Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
                } else {
                    attrList.add( AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
                }

                // messageSent is stored as returned, with no conversion.
                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0) {
                    attrList.add( AttributeId.messageSent, 
                        topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
                } else {
                    attrList.add( AttributeId.messageSent, NullAttributeValue.onlyInstance);
                }

                // sequenceNumber, publisherId and replicatedMateMessageId become Long;
                // redeliveries and both destination counts become Integer.
                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0) {
                    attrList.add( AttributeId.sequenceNumber, 
                        Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0)));
                } else {
                    attrList.add( AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0) {
                    attrList.add( AttributeId.adPublisherId, 
                        Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0)));
                } else {
                    attrList.add( AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0) {
                    attrList.add( AttributeId.replicated, 
                        topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
                } else {
                    attrList.add( AttributeId.replicated, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0) {
                    attrList.add( AttributeId.replicatedMateMsgId, 
                        Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));
                } else {
                    attrList.add( AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0) {
                    attrList.add( AttributeId.redeliveries, 
                        Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0)));
                } else {
                    attrList.add( AttributeId.redeliveries, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0) {
                    attrList.add( AttributeId.numMatchedDest, 
                        Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumMatchedDestinationsArray(0)));
                } else {
                    attrList.add( AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);
                }

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0) {
                    attrList.add( AttributeId.numRemainingDest, 
                        Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumRemainingDestinationsArray(0)));
                } else {
                    attrList.add( AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);
                }

                // Build up the remaining destinations as TopicSubscriptions
                LinkedHashSet<TopicSubscription> destinations = new LinkedHashSet<TopicSubscription>();
                // The LinkedHashSet keeps destinations in reply order and drops any that
                // TopicSubscription equality treats as duplicates; when there is no destinations
                // element, the set stays empty but is still stored.
                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).isSetDestinations()) {
                    int count = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().sizeOfDestinationArray();
                    for(int i=0; i < count; i ++ ) {
                        sempSchemaTrV6_0.SpooledMessage.Destinations.Destination dest = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
                        
                        // Check if there is an address or a user to get the topic name from
                        if( dest.isSetAddress() ) {
                            // Each subscription is tagged with its position in the reply as a
                            // Long, and the address is used whenever it is set, with the user as
                            // the fallback.
                            destinations.add(new TopicSubscription( dest.getAddress(), new Long(i) ));
                        } else {
                            destinations.add(new TopicSubscription( dest.getUser(), new Long(i) ));
                        }
                    }
                }
                // remainingDestinations is always added, so callers never find it missing; the
                // finished list is then wrapped with nb and dn and appended to retList.
                attrList.add( AttributeId.remainingDestinations, destinations);
                
                // Add the attribute list to the return object
                retList.add(new ManagedObjectDetails( nb, dn, attrList ));
            } else { // Didn't match the message id
                // Reached when the first returned message has a different id from the requested
                // one.
                throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", 
                                        com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, 
                                        dn);
            }
        } else { // No spooled messages returned
            // Reached when the endpoint exists but its list of spooled messages is empty.
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", 
                                    com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, 
                                    dn);
        }
    }

}
