/*
 * Answers management get requests for messages spooled on a topic endpoint by building SEMP show
 * topic-endpoint messages RPC documents and sending them through the protocol adapter. Its
 * metadata extends the base spooled-message metadata with destination counts, remaining
 * destinations and the paging filter. getObjectSummaries turns the endpoint DN and an optional
 * SpooledMessageFilter or messageId filter into a listing request, and a dedicated parser collects
 * the results. getObject asks for detail on exactly one message beneath a parent endpoint DN and
 * maps each optional reply field into an attribute list, using the null attribute value for fields
 * the reply leaves out.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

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

import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;

/**
 * Class for managed object com.dorlavan.im.objects.router.TopicEndpointSpooledMessage
 */
public class TopicEndpointSpooledMessage extends SpooledMessage
        implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage
{
    /**
     * Built once when the class is initialized and returned by getMetadata for every instance of
     * this type.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Starts from a copy of the base spooled-message metadata, so the attributes added here sit
     * alongside the inherited ones.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Create ManagedObjectMetadata from base class
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

        // Add attribute metadata specific to this managed object
        meta.add(newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
        meta.add(newAttributeMetadata(AttributeId.numMatchedDest, 2));
        meta.add(newAttributeMetadata(AttributeId.numRemainingDest, 2));
        meta.add(newAttributeMetadata(AttributeId.remainingDestinations, 2));
        
        // Registering the filter metadata lets requests carry a SpooledMessageFilter, which
        // getObjectSummaries checks for first.
        meta.add(SpooledMessageFilter.getMeatadata());

        return meta;
    }

    public TopicEndpointSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Overridden so callers see this subclass's static Meta, which includes the
     * topic-endpoint-specific attributes.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        // For a listing, the request DN names the topic endpoint itself rather than a message;
        // reversing it through its own name binding yields the endpoint name and the DN of the
        // owning message VPN.
        DistinguishedName topicEpDn = request.getManagedObjectInstance();

        NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
        AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);

        String topicEpName = (String) topicEpDnAttrs.get(AttributeId.name).getAttrValue();

        DistinguishedName vpnDn = (DistinguishedName) topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        // The VPN name sent to the router is the RDN value of that VPN DN.
        String vpnName = (String) vpnDn.getRDNValue();

        // Get filter
        SpooledMessageFilter pageFilter = null;
        // The defaults mean no starting message id, no count limit and oldest-first order; each is
        // sent only when it differs from its default.
        long messageId = -1;
        int count = -1;
        boolean oldest = true;
        if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter)
        {
            pageFilter = (SpooledMessageFilter) request.getFilter();
            messageId = pageFilter.getMessageId();
            count = pageFilter.getCount();
            oldest = pageFilter.isOldest();
        }
        else
        {
            // Without a paging filter, a messageId attribute filter can still set the start point;
            // its value is read as a BigInteger and narrowed to long, so 42 makes the request
            // start at message 42.
            Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
            if (msgIdAttrValue != null) {
                messageId = ((BigInteger) msgIdAttrValue).longValue();
            }
        }

        // A count of 0 means the caller asked for no messages, so no RPC is sent and retList is
        // left unchanged.
        if (count == 0) {
            return;
        }

        // The RPC names the endpoint and its VPN and adds the messages element, which selects the
        // spooled-message listing.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        // The newest element is added only when the filter asks for newest-first order.
        if (!oldest)
            document.getRpc().getShow().getTopicEndpoint().addNewNewest(); // default is oldest
        // The default of -1 leaves msgId out of the request, so the listing is not anchored at a
        // particular message.
        if (messageId >= 0)
            document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
        // The count element and numElements are sent only for a positive count; for example, count
        // 25 sets numElements to 25, while -1 sends neither.
        if (count > 0) {
            document.getRpc().getShow().getTopicEndpoint().addNewCount();
            document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
        }

        
        // Build the parser for the reply
        TopicEndpointSpooledMessageSEMPParser parser = null;
        try
        {
            // The parser gets the endpoint DN, this object and the raw request filter; any failure
            // while building it is rethrown as an IMException that keeps the original message and
            // cause.
            parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn, this, request.getFilter());
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // Send request to router
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        // Get the list of spooled messages from the parser
        retList.addAll(parser.getMessages());

    }

    /**
     * Here the DN names one message: its own binding supplies the message id, and the parent DN
     * supplies the endpoint name and the VPN.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();

        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);

        String topicEpName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();

        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();

        // Requests detail for a single message by anchoring at messageId with numElements set to
        // 1, so at most one spooled message is expected back.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
        document.getRpc().getShow().getTopicEndpoint().addNewMessages();
        document.getRpc().getShow().getTopicEndpoint().addNewDetail();
        document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
        document.getRpc().getShow().getTopicEndpoint().addNewCount();
        document.getRpc().getShow().getTopicEndpoint().setNumElements(1L);

        // Send request to router
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        // The reply is cast to the v6_1 schema type that matches the document built above.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        sempSchemaTrV6_1.RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
        // If the reply has no topic-endpoints element or the element is empty, topicEp stays null
        // and the message is reported as nonexistent.
        if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints())  {
            int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
            if (num > 0){
                topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
            }
        }
        if (topicEp == null){
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",
                com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }

        // The message counts as found only if at least one spooled message came back and the first
        // one's id equals the requested id; otherwise one of the two NoSuchObjectInstanceException
        // branches below is thrown.
        int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
        if ( num > 0 ) {

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
            attrList.add(AttributeId.messageId,
                topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());

            // Each optional field follows the same rule: if present, the first array element is
            // used; if absent, NullAttributeValue.onlyInstance is stored, so every attribute key
            // is always in the list.
            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0){
                attrList.add(AttributeId.dateSpooled,
                    topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
            } else {
                attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0){
                attrList.add(AttributeId.expiryTime,
                    topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
            } else {
                attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0){
                // The DMQ-eligible and replicated flags are stored as strings via toString, not as
                // typed values.
                attrList.add(AttributeId.dmqEligible,
                    topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
            } else {
                attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0){
                // Content and attachment sizes are boxed as Double, while the later numeric fields
                // use Long or Integer; consumers must expect these exact types.
                attrList.add(AttributeId.contentSize,
                    Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
            } else {
                attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0){
                attrList.add(AttributeId.attachmentSize,
                    Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
            } else {
                attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0){
                attrList.add(AttributeId.messageSent,
                    topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
            } else {
                attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0){
                // Sequence number, publisher id and mate message id are boxed as Long;
                // redeliveries and the destination counts are boxed as Integer.
                attrList.add(AttributeId.sequenceNumber,
                    Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0)));
            } else {
                attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0){
                attrList.add(AttributeId.adPublisherId,
                    Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0)));
            } else {
                attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0){
                attrList.add(AttributeId.replicated,
                    topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
            } else {
                attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0){
                attrList.add(AttributeId.replicatedMateMsgId,
                    Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));
            } else {
                attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0){
                attrList.add(AttributeId.redeliveries,
                    Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0)));
            } else {
                attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0){
                attrList.add(AttributeId.numMatchedDest,
                    Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumMatchedDestinationsArray(0)));
            } else {
                attrList.add(AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);
            }

            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0){
                attrList.add(AttributeId.numRemainingDest,
                    Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getNumRemainingDestinationsArray(0)));
            } else {
                attrList.add(AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);
            }

            // Compose the list of matched destinations
            LinkedHashSet<TopicSubscription> destinations = new LinkedHashSet<TopicSubscription>();
            if (topicEp.getSpooledMessages().getSpooledMessageArray(0).isSetDestinations()) {
                int count = topicEp.getSpooledMessages().getSpooledMessageArray(0)
                                    .getDestinations().sizeOfDestinationArray();
                int i = 0; while (i < count) {
                    sempSchemaTrV6_1.SpooledMessage.Destinations.Destination dest =
                                topicEp.getSpooledMessages().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
                    // Each destination is keyed by its address when one is set and by its user
                    // otherwise; its position in the reply is passed as a Long, so the third
                    // destination gets 2.
                    if (dest.isSetAddress()) {
                        destinations.add(new TopicSubscription(dest.getAddress(),
                                                               new Long(i)));
                    }
                    else {
                        destinations.add(new TopicSubscription(dest.getUser(),
                                                                new Long(i)));
                    }
                i++;
                }
            }
            // remainingDestinations is always added, and it is an empty set when the reply has no
            // destinations element.
            attrList.add(AttributeId.remainingDestinations, destinations);

            // Add to return list
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
            // Reached when a message came back but its id differs from the requested one.
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",
                com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }

        } else {
            // Reached when the endpoint was returned with no spooled messages at all.
            throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist",
                com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);
        }

    }

}
