/*
 * Reads a queue's spooled messages from the router over SEMP and turns them into managed object
 * details. getObjectSummaries resolves the queue name and VPN from the requested queue DN, builds
 * a show-queue-messages-detail RPC shaped by an optional paging filter or message id, and lets a
 * QueueSpooledMessageSEMPParser collect the messages while the reply is handled. getObject
 * resolves one message: it takes the message id from the message DN and the queue and VPN from its
 * parent DN, then requests a single message at that id. It copies each reported field into an
 * attribute list, or a null value where a field is absent. Both methods send through the protocol
 * adapter given to the constructor and share the static metadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.QueueType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class QueueSpooledMessage extends SpooledMessage implements com.dorlavan.im.objects.router.QueueSpooledMessage
{

    /**
     * This object's metadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Runs once, when the class is initialized, to fill Meta: it copies the base spooled message
     * metadata and adds the queue spooled message id attribute and the paging filter's metadata.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
        meta.add(newAttributeMetadata(AttributeId.queueSpooledMsgId, 0));
        meta.add(SpooledMessageFilter.getMeatadata());
        return meta;
    }

    public QueueSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static Meta, so every instance reports the same metadata object.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * @see com.dorlavan.im.objects.ManagedObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Here the requested DN is the queue, not a message; reversing it through the queue's name
        // binding gives the queue name and the VPN DN, whose RDN value is the VPN name.
        DistinguishedName queueDn = request.getManagedObjectInstance();

        NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
        AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
        String queueName = (String)queueDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // Defaults are: no message id (-1), no count limit (-1) and oldest first; with these, no
        // msgId, count or newest element is added to the RPC.
        SpooledMessageFilter pageFilter = null;
        long messageId = -1;
        int count = -1;
        boolean oldest = true;

        // A SpooledMessageFilter supplies id, count and direction together; any other filter can
        // only contribute a message id attribute.
        if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter)
        {
            pageFilter = (SpooledMessageFilter) request.getFilter();
            messageId = pageFilter.getMessageId();
            count = pageFilter.getCount();
            oldest = pageFilter.isOldest();
        }
        else
        {
            // Check the filter to see if the message id attribute is set
            Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
            if (msgIdAttrValue != null)
            {
                // The attribute value is cast to BigInteger, so a value of another type throws
                // ClassCastException here.
                messageId = ((BigInteger) msgIdAttrValue).longValue();
            }
        }

        // A count of zero means no messages are wanted, so the method returns before contacting
        // the router and leaves retList unchanged.
        if (count == 0) {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;

        // Builds the show request for the named queue in its VPN, with the messages and detail
        // elements that ask for per-message fields.
        document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewMessages();
        document.getRpc().getShow().getQueue().addNewDetail();

        // The newest element is sent only when the filter asks for newest first; the default
        // oldest order sends nothing extra.
        if (!oldest) {
            document.getRpc().getShow().getQueue().addNewNewest();
        }

        // Only positive ids are sent; the -1 default and 0 leave msgId unset, so the request
        // carries no starting id.
        if (messageId > 0)
        {
            document.getRpc().getShow().getQueue().setMsgId(BigInteger.valueOf(messageId));
        }

        // The count element and its element number are set together and only for a positive count;
        // for example, count 50 asks for 50 messages, while -1 sends no limit.
        if (count > 0) {
            document.getRpc().getShow().getQueue().addNewCount();
            document.getRpc().getShow().getQueue().setNumElements(count);
        }


        QueueSpooledMessageSEMPParser parser = null;
        try
        {
            // The parser gets the queue DN, this object and the request filter; any exception from
            // its constructor is rethrown as IMException with the same message and cause.
            parser = new QueueSpooledMessageSEMPParser(queueDn, this, request.getFilter());
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // The parser is attached to the request, so it sees the reply during sendGet and holds the
        // messages once the call returns.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        // Messages are appended to retList, so entries already in it are kept.
        retList.addAll(parser.getMessages());
    }

    /**
     * @see com.dorlavan.im.objects.ManagedObject#getObject(com.dorlavan.im.request.IMGetRequest,
     *      com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Here the DN names the message itself: its own name binding yields the message id, and
        // the parent DN is the queue that yields the queue and VPN names.
        DistinguishedName dn = request.getManagedObjectInstance();
        BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();

        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
        String queueName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);
        document.getRpc().getShow().getQueue().addNewMessages();
        document.getRpc().getShow().getQueue().addNewDetail();

        // One message is requested at this id; the reply's first message is accepted below only if
        // its id equals messageId.
        document.getRpc().getShow().getQueue().setMsgId(messageId);
        document.getRpc().getShow().getQueue().addNewCount();
        document.getRpc().getShow().getQueue().setNumElements(1);


        // No parser is attached here; the reply document is read directly after the call.
        SEMPProtocolResponse response =  m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        QueueType queue = null;

        // A queue is taken only when the queues element is present and holds at least one entry;
        // otherwise queue stays null and the lookup fails.
        if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
            if (num > 0) {
                queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
            }
        }
        // This check is the first of three paths that throw the same
        // NoSuchObjectInstanceException: no queue, no spooled message, or a message whose id
        // differs.
        if (queue == null) {
            throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist",
                    com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
        }

        int num = queue.getSpooledMessages().sizeOfSpooledMessageArray();
        if (num > 0) {
            // BigInteger.equals compares values, so the reply's id must match exactly.
            if (queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId)) {
                attrList.add(AttributeId.messageId, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
                // Each optional field below follows one rule: if its array is non-empty the first
                // entry is used, otherwise NullAttributeValue is stored, so the list always holds
                // every one of these attribute ids.
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0) {
                    // The date is stored as its getTime() value, the same conversion used for
                    // expiry time.
                    attrList.add(AttributeId.dateSpooled, queue.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
                } else {
                    attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0) {
                    attrList.add(AttributeId.expiryTime, queue.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
                } else {
                    attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0) {
                    // The dead message queue flag is stored as its string form, as is the
                    // replicated flag further down.
                    attrList.add(AttributeId.dmqEligible, queue.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
                } else {
                    attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0) {
                    attrList.add(AttributeId.contentSize, queue.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0));
                } else {
                    attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0) {
                    attrList.add(AttributeId.attachmentSize, queue.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0));
                } else {
                    attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0) {
                    attrList.add(AttributeId.messageSent, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
                } else {
                    attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0) {
                    attrList.add(AttributeId.sequenceNumber, queue.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0));
                } else {
                    attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0) {
                    attrList.add(AttributeId.adPublisherId, queue.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0));
                } else {
                    attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0) {
                    attrList.add(AttributeId.replicated, queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
                } else {
                    attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0) {
                    attrList.add(AttributeId.replicatedMateMsgId, queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0));
                } else {
                    attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
                }
                if (queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0) {
                    attrList.add(AttributeId.redeliveries, queue.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0));
                } else {
                    attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
                }

            } else {
                throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist",
                        com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
            }

        } else {
            throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist",
                    com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
        }

        // The single result carries the name binding and DN passed in, with the attributes
        // gathered above.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
