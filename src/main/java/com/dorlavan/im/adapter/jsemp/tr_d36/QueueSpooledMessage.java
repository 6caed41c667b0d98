/*
 * Exposes messages spooled on a queue as managed objects, read through SEMP show-queue requests
 * built against the tr_d36 schema. Both read paths get the queue name and its message VPN by
 * reversing a distinguished name through the name binding registry. They then build an RpcDocument
 * that selects messages and detail. getObjectSummaries lists a page of messages and hands reply
 * parsing to a QueueSpooledMessageSEMPParser. getObject asks for exactly one message by id and
 * copies each reply field into an attribute list, using the null attribute value for fields the
 * reply omits.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.QueueType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class QueueSpooledMessage extends SpooledMessage implements com.dorlavan.im.objects.router.QueueSpooledMessage {

    /**
     * Metadata shared by every instance, built once at class load; getMetadata returns this same
     * object rather than a copy.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        // Starts from the inherited base metadata, then adds the queue spooled message id
        // attribute and the metadata returned by SpooledMessageFilter.
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
        // add attributes
        meta.add(newAttributeMetadata(AttributeId.queueSpooledMsgId, 0));
        meta.add(SpooledMessageFilter.getMeatadata());      
        return meta;
    }

    public QueueSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

	@Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        // Get the Queue from the partial DN
        DistinguishedName queueDn = request.getManagedObjectInstance();
        // Here the request DN names the queue, not a message. Its name binding reverses it into
        // attributes that include the queue name and a msgVpn DN.
        NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
        AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
        String queueName = (String) queueDnAttrs.get(AttributeId.name).getAttrValue();
        // Get the VPN from the Queue
        DistinguishedName vpnDn = (DistinguishedName) queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        // The VPN name is the RDN value of the msgVpn DN that is held as an attribute of the
        // queue.
        String vpnName = (String) vpnDn.getRDNValue();
        
        // These defaults mean no paging: messageId -1 leaves out msgId, count -1 leaves out count
        // and numElements, and oldest true leaves out newest.
        SpooledMessageFilter pageFilter = null;
        long messageId = -1;
        int count = -1;
        boolean oldest = true;
        // A SpooledMessageFilter supplies all three paging values. Any other filter, or none, can
        // only supply a message id attribute, which is read as a BigInteger and narrowed to long.
        if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter) {
            pageFilter = (SpooledMessageFilter) request.getFilter();
            messageId = pageFilter.getMessageId();
            count = pageFilter.getCount();
            oldest = pageFilter.isOldest();
        }
        else {
            Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
            if (msgIdAttrValue != null) {
                // Set the Message Id
                messageId = ((BigInteger) msgIdAttrValue).longValue();
            }
        }
        
        // A count of zero asks for no messages, so no request is sent and retList is left
        // unchanged.
        if (count == 0) return;

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;

        // Builds rpc/show/queue with the queue and VPN names; the messages and detail elements
        // request per-message detail rather than a queue summary.
        document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewMessages();
        document.getRpc().getShow().getQueue().addNewDetail();
        if (!oldest) document.getRpc().getShow().getQueue().addNewNewest();
        // msgId is set only for positive ids, so both 0 and the -1 default send no id. For
        // example, a filter id of 500 sets msgId to 500.
        if (messageId > 0) document.getRpc().getShow().getQueue().setMsgId(BigInteger.valueOf(messageId));
        // A positive count adds the count element and sets numElements. For example, count 10 sets
        // numElements to 10, while the -1 default sends neither element.
        if (count > 0) {
            document.getRpc().getShow().getQueue().addNewCount();
            document.getRpc().getShow().getQueue().setNumElements(count);
        }

        // Setup the parser
        QueueSpooledMessageSEMPParser parser = null;
        // The parser is given the queue DN, this object and the request filter. It is passed with
        // the request to sendGet, and the messages it collected are appended to retList once the
        // call returns; the response object itself is not read.
        try {
            parser = new QueueSpooledMessageSEMPParser(queueDn, this, request
                    .getFilter());
        }
        catch (Exception e) {
            // Any failure while constructing the parser is rethrown as an IMException that keeps
            // the original message and cause.
            throw new IMException(e.getMessage(), e);
        }
        // Send the request
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        
        // Add messages to list
        retList.addAll(parser.getMessages());
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Here the DN names the message itself, so the message id comes from this binding, and the
        // parent DN names the queue.
        BigInteger messageId = (BigInteger) nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
        DistinguishedName parentDN = dn.getParent();
        // Get the Queue from the partial DN
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        // The parent binding reverses the queue DN into the queue name and the VPN DN, the same
        // way getObjectSummaries does.
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String queueName = (String) parentDnAttrs.get(AttributeId.name).getAttrValue();
        // Get the VPN from the Queue
        DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        // This is the same show-queue request, but pinned to one message by setting msgId to the
        // requested id and numElements to 1.
        document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewMessages();
        document.getRpc().getShow().getQueue().addNewDetail();
        document.getRpc().getShow().getQueue().setMsgId(messageId);
        document.getRpc().getShow().getQueue().addNewCount();
        document.getRpc().getShow().getQueue().setNumElements(1);

        // Send the request
        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document), false);
        // The reply is cast to RpcReplyDocument. The queues element is checked before it is read,
        // and only the first queue is used.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();


        QueueType queue = null;

        // Check if Queue Summary is set
        if (replyDocument.getRpcReply().getRpc().getShow().getQueue()
                .isSetQueues()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getQueue()
                    .getQueues().sizeOfQueueArray();

            if (num > 0) {
                queue = replyDocument.getRpcReply().getRpc().getShow().getQueue()
                        .getQueues().getQueueArray(0);
            }
        }

        // A reply with no queues element, or with an empty one, leaves queue null and is reported
        // as a missing object.
        if (queue == null)
            throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist",
                    com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
        
        else {
            // The first spooled message must equal the requested id under BigInteger equals;
            // otherwise, or if no message is returned, NoSuchObjectInstanceException is thrown.
            // For example, a request for id 42 that gets message 43 back throws.
            int num = queue.getSpooledMessages().sizeOfSpooledMessageArray();
            
            if (num > 0) 
            {
                
                if(queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId))
                {
                
                attrList.add(AttributeId.messageId, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
                // Each optional field is an array in the schema, and only element 0 is read. An
                // empty array maps to NullAttributeValue.onlyInstance, so every attribute is
                // always present in the list. Dates are stored through getTime.
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0)
                    attrList.add(AttributeId.dateSpooled, queue.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
                else attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0)
                    attrList.add(AttributeId.expiryTime, queue.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
                else attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
                // DMQ eligibility, and replicated further down, are stored as the string form of
                // their schema value rather than as the value itself.
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0)
                    attrList.add(AttributeId.dmqEligible, queue.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
                else attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0)
                    attrList.add(AttributeId.contentSize, queue.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0));
                else attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0)
                    attrList.add(AttributeId.attachmentSize, queue.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0));
                else attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0)
                    attrList.add(AttributeId.messageSent, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
                else attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0)
                    attrList.add(AttributeId.sequenceNumber, queue.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0));
                else attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0)
                    attrList.add(AttributeId.adPublisherId, queue.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0));
                else attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0)
                    attrList.add(AttributeId.replicated, queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
                else attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0)
                    attrList.add(AttributeId.replicatedMateMsgId, queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0));
                else attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0)
                    attrList.add(AttributeId.redeliveries, queue.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0));
                else attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
                
                // One details entry pairs the message's name binding and DN with the attributes
                // gathered above.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                
                }
                else throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist",
                        com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
            }
            else throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist",
                    com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
       }
    }
}
