/*
 * Maps TR D34 topic endpoint spooled messages onto managed objects by building SEMP show
 * topic-endpoint messages requests and sending them through the shared protocol adapter. Both
 * lookups first resolve the endpoint name and message VPN from a distinguished name: the summary
 * path uses the endpoint's own DN, while the single-object path uses the parent of a message DN.
 * Summaries are paged by a filter's message id, count and oldest/newest flag and are collected by
 * a dedicated parser. A single lookup asks for the details of exactly one message and reads each
 * optional field, storing a null value where the reply omits it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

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

import sempSchemaTrD34.RpcDocument;
import sempSchemaTrD34.RpcReplyDocument;

/**
 * 
 * TR D34 Schema abstraction and mapping of TopicEndpoint SpooledMessage objects.
 *
 */
public class TopicEndpointSpooledMessage 
    extends SpooledMessage
    implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage {

    /**
     * Built once, when the class loads, from the inherited base metadata plus the topic-endpoint
     * attributes and the spooled-message filter metadata; getMetadata hands out this shared
     * instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
        meta.add(newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
        meta.add(newAttributeMetadata(AttributeId.numMatchedDest, 2));
        meta.add(newAttributeMetadata(AttributeId.numRemainingDest, 2));
        meta.add(newAttributeMetadata(AttributeId.remainingDestinations, 2));
        meta.add(SpooledMessageFilter.getMeatadata());
        return meta;
    }

    public TopicEndpointSpooledMessage (IM_SEMPProtocolAdapter protocolAdapter){
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        
        return Meta;
    }

    @Override
    protected void getObjectSummaries(
            IMGetRequest request, 
            NameBinding nb, 
            List<ManagedObjectDetails> retList) throws IMException {

        // Determine the topic endpoint name and its message VPN from the DN.
        DistinguishedName topicEpDn = request.getManagedObjectInstance();
        // Here the request DN names the topic endpoint itself, not a message; its name binding
        // turns the DN back into attributes holding the endpoint name and the message VPN's DN,
        // whose RDN value is the VPN name.
        NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
        AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
        String topicEpName = (String) topicEpDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        // Filter may contain values for oldest, messageId and count. 
        
        SpooledMessageFilter pageFilter = null;
        // These defaults ask for no paging: a message id and count of -1 leave those elements out
        // of the request, and oldest true omits the newest element, so without a filter the
        // request carries only the name, VPN and messages elements.
        long messageId = -1;
        int count = -1;
        boolean oldest = true;
        if( request.getFilter() != null && 
            request.getFilter() instanceof SpooledMessageFilter ) {
            pageFilter = ((SpooledMessageFilter) request.getFilter());
            messageId = pageFilter.getMessageId();
            count = pageFilter.getCount();
            oldest = pageFilter.isOldest();
        }
        else {
            // Without a paging filter, a messageId attribute filter can still set the start
            // message; its value is cast to BigInteger and narrowed to long.
            Object msgIdAttrValue = getAttributeFromFilter(request,AttributeId.messageId);
            if( msgIdAttrValue != null ) {
                messageId = ((BigInteger) msgIdAttrValue).longValue();
            }
        }
        
        // check for zero
        if( count == 0 ) {
            // A count of exactly zero asks for no messages, so nothing is sent and retList is left
            // unchanged; a negative count just leaves the count element out below.
            return;
        }
                
        // and issue the show to Solace, then parse out SpooledMsg's of remaining dest's
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        SEMPProtocolResponse response = null;
        
        // Every later call reads back the topic-endpoint element created by this chain, so this
        // line must come first.
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();

        // Oldest first is the default here, so only the newest case needs an explicit element.
        if( !oldest ) {
            document.getRpc().getShow().getTopicEndpoint().addNewNewest();
        }
        // Zero is a valid start id; only negative values, such as the -1 default, leave the
        // message id out.
        if( messageId >= 0 ) {
            document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
        }
        // For example, a filter with count 50 adds the count element and sets 50 elements, while
        // count -1 adds neither.
        if( count > 0 ) {
            document.getRpc().getShow().getTopicEndpoint().addNewCount();
            document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
        }

        // The dedicated parser collects the spooled messages from the response.
        TopicEndpointSpooledMessageSEMPParser parser = null;
        try {
            // The parser gets the endpoint DN, this object and the original request filter; any
            // failure while building it is rethrown as an IMException that keeps the cause.
            parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn,this,request.getFilter());
        }
        catch( Exception e ) {
            throw new com.dorlavan.im.IMException(e.getMessage(),e);
        }

        // The parser is attached to the request so that it reads the reply; the messages are taken
        // from it after sendGet returns, so retList gets the results of this reply.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser),false);
        retList.addAll(parser.getMessages());
    }
    /**
     * Fetches one message named by the DN: the message id comes from the DN's own attributes, and
     * the endpoint name and VPN come from the parent DN, which is resolved through its own name
     * binding.
     */
    @Override
    protected void getObject(
            IMGetRequest request, 
            NameBinding nb, 
            List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        BigInteger messageId = (BigInteger) nb.reverseDN(dn).
                get(AttributeId.messageId).getAttrValue();
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String topicEpName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // Asking for detail, with the message id as the start point and one element, returns at
        // most one message; that message's id is checked against the requested id below, so a
        // reply holding some other message is reported as missing.
        document.getRpc().getShow().getTopicEndpoint().addNewDetail();
        document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId); 
        document.getRpc().getShow().getTopicEndpoint().addNewCount();
        document.getRpc().getShow().getTopicEndpoint().setNumElements(1L); // limit to just 1 msg
        
        
        SEMPProtocolResponse response = 
                m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
                false);
        
        // No parser was attached to this request, so the reply document is read directly from the
        // response.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
        // Only the first returned endpoint is used; a missing topic-endpoints element or an empty
        // list leaves topicEp null.
        if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()){
            int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().
                    getTopicEndpoints().sizeOfTopicEndpointArray();
            if (num > 0){
                topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().
                        getTopicEndpoints().getTopicEndpointArray(0);
            }
        }
        
        // A missing endpoint, an empty message list and a mismatched id all raise the same
        // NoSuchObjectInstanceException for the requested DN.
        if (topicEp == null) {
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", 
                    com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }
        
        int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
        if (num > 0){
            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)){
                //first check if the messageId matches then get mandatory details
                attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().
                        getSpooledMessageArray(0).getMessageId());
                
                // Each optional field follows the same pattern: if the message carries at least
                // one element of that kind, the first one is stored, converted to the attribute's
                // Java type; otherwise NullAttributeValue is stored, so every attribute key is
                // present in the result.
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0)
                    attrList.add(AttributeId.dateSpooled, topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getDateArray(0).getTime());
                else
                    attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0)
                    attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
                else
                    attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
                
                // The dmq-eligible flag, and the replicated flag below, are stored as the strings
                // returned by toString.
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0)
                    attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
                else
                    attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
                
                // Sizes are boxed as Double, while the sequence number, publisher id and mate
                // message id below become Long, and redeliveries and the destination counts become
                // Integer.
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0)
                    attrList.add(AttributeId.contentSize, Double.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getContentSizeArray(0)));
                else
                    attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0)
                    attrList.add(AttributeId.attachmentSize, Double.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getAttachmentSizeArray(0)));
                else
                    attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0)
                    attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getMessageSentArray(0));
                else
                    attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0)
                    attrList.add(AttributeId.sequenceNumber, Long.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getSequenceNumberArray(0)));
                else
                    attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0)
                    attrList.add(AttributeId.adPublisherId, Long.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getPublisherIdArray(0)));
                else
                    attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0)
                    attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getReplicatedArray(0).toString());
                else
                    attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0)
                    attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));
                else
                    attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0)
                    attrList.add(AttributeId.redeliveries, Integer.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getRedeliveriesArray(0)));
                else
                    attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0)
                    attrList.add(AttributeId.numMatchedDest, Integer.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getNumMatchedDestinationsArray(0)));
                else
                    attrList.add(AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);
                
                if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0)
                    attrList.add(AttributeId.numRemainingDest, Integer.valueOf(topicEp.getSpooledMessages().
                            getSpooledMessageArray(0).getNumRemainingDestinationsArray(0)));
                else
                    attrList.add(AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);
                
                // A LinkedHashSet keeps destinations in reply order; each one is paired with its
                // index in the reply, so the third destination gets 2.
                LinkedHashSet<TopicSubscription> destinations = 
                    new LinkedHashSet<TopicSubscription>();

                if( topicEp.getSpooledMessages().getSpooledMessageArray(0).isSetDestinations() ) {
                    int count = topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().sizeOfDestinationArray();
                    for( int i = 0 ; i < count ; i++ ) {
                        
                        sempSchemaTrD34.SpooledMessage.Destinations.Destination dest =
                                topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
                        // A destination that has an address uses it; otherwise its user field
                        // takes the address's place in the subscription.
                        if( dest.isSetAddress() ) {
                            destinations.add(new TopicSubscription(dest.getAddress(),new Long(i)));
                        } else {
                            destinations.add(new TopicSubscription(dest.getUser(),new Long(i)));
                        }
                    }
                }
                // This is added even when the reply has no destinations element, in which case the
                // set is empty rather than null.
                attrList.add(AttributeId.remainingDestinations, destinations);

            } else {
                throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", 
                        com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
            }
        } else {
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", 
                    com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }

        // Reached only when the ids matched, so the result list gains exactly one entry, keyed by
        // the given name binding and DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
