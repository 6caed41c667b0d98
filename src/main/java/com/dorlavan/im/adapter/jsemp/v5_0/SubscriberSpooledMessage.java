/*
 * Fetches a subscriber's spooled messages from the router over SEMP and turns the replies into
 * managed-object details. getObjectSummaries builds a paged listing request from a
 * SpooledMessageFilter or a plain message-id filter attribute, hands the reply to
 * SubscriberSpooledMessageSEMPParser and copies the parser's messages into the result list.
 * getObject asks for one message in detailed form and maps each optional reply field to an
 * attribute, putting NullAttributeValue where the field is absent. Both find the subscriber name
 * by reversing a distinguished name through its name binding: the request's own DN for summaries,
 * the parent of the message DN for a single object.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class SubscriberSpooledMessage 
    extends SpooledMessage 
    implements com.dorlavan.im.objects.router.SubscriberSpooledMessage
{
    
    /**
     * Built once when the class loads: the base spooled-message metadata plus the
     * subscriber-specific attributes and the SpooledMessageFilter metadata, so requests for this
     * type can carry that paging filter.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(
                                     getBaseMetadata());
        meta.add(newAttributeMetadata(AttributeId.subscriberSpooledMsgId, 
                                      0));
        meta.add(newAttributeMetadata(AttributeId.numMatchedDest, 2));
        meta.add(newAttributeMetadata(AttributeId.numRemainingDest, 2));
        meta.add(newAttributeMetadata(AttributeId.remainingDestinations, 2));
        meta.add(SpooledMessageFilter.getMeatadata());
        return meta;
    }
    
    /**
     * The adapter goes to the superclass; both get methods send their RPCs through
     * m_protocolAdapter.
     */
    public SubscriberSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * Lists summaries of the spooled messages of the subscriber named by the request's DN,
     * appending them to retList; with a count of zero it returns without sending anything.
     */
    @Override    
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, 
                                      List<ManagedObjectDetails> retList) 
                                      throws IMException
    {
        // For a listing, the requested instance is the subscriber itself, so its name attribute
        // comes straight from reversing this DN.
        DistinguishedName subDn = request.getManagedObjectInstance();
        NameBinding subNB = IMManager.onlyInstance.getNameBinding(subDn);
        AttributeList subDnAttrs = subNB.reverseDN(subDn);
        String subName = (String) subDnAttrs.get(AttributeId.name).
                         getAttrValue();

        SpooledMessageFilter pageFilter = null;

        // Negative values mean "not given": -1 leaves the message id and the count out of the RPC,
        // and oldest-first is the direction unless a filter says otherwise.
        long messageId = -1L;
        int count = -1;
        boolean oldest = true;
        // A SpooledMessageFilter supplies start id, count and direction; any other filter can
        // supply only a messageId attribute, which leaves count at -1 and oldest at true.
        if ((request.getFilter() != null) && (request.getFilter() instanceof 
            SpooledMessageFilter))
        {
            pageFilter = (SpooledMessageFilter)(request.getFilter());
            messageId = (pageFilter).getMessageId();
            count = pageFilter.getCount();
            oldest = pageFilter.isOldest();
        }
        else
        {
            Object msgIdAttrValue = getAttributeFromFilter(request, 
                                    AttributeId.messageId);
            if (msgIdAttrValue != null)
            {
                // The filter holds the id as a BigInteger, narrowed here to the long used below.
                messageId = ((BigInteger)msgIdAttrValue).longValue();
            }
        }

        // A count of zero asks for no messages, so retList is left unchanged and no request
        // reaches the router.
        if (count == 0)
        {
            return;
        }

        // Create RPC
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
                SEMPProtocolResponse response = null;
        document.addNewRpc().addNewShow().addNewSubscriber().setName(subName);
        document.getRpc().getShow().getSubscriber().addNewMessageSpool();
        document.getRpc().getShow().getSubscriber().addNewMessages();
        // The newest element is added only when the filter asked for newest-first; with no filter
        // oldest stays true and nothing is added.
        if (!oldest)
        {
            document.getRpc().getShow().getSubscriber().addNewNewest();
        }
        
        // Only a non-negative id is sent, so the -1 default leaves msg-id unset, while an id of 0
        // is sent as 0.
        if (messageId >= 0)
        {
            document.getRpc().getShow().getSubscriber().setMsgId(
                     BigInteger.valueOf(messageId));
        }

        // A positive count adds the count element and its size, so a filter count of 25 asks for
        // 25 elements; the -1 default adds neither.
        if (count > 0)
        {
            document.getRpc().getShow().getSubscriber().addNewCount();
            document.getRpc().getShow().getSubscriber().setNumElements(count);
        }
        
        // The parser gets the subscriber DN, this object and the request's original filter; any
        // failure building it is rethrown as an IMException.
        SubscriberSpooledMessageSEMPParser parser = null;
        try
        {
            parser = new SubscriberSpooledMessageSEMPParser(subDn,
                                                            this, request.getFilter());
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // The parser travels with the request, and the results are read from the parser once
        // sendGet returns.
        response = m_protocolAdapter.sendGet((new SEMPProtocolRequest(document, 
                                             parser)), false);

        retList.addAll(parser.getMessages());
    }
    
    /**
     * Fetches a single spooled message, named by the request DN, in detailed form and appends one
     * ManagedObjectDetails to retList, or throws NoSuchObjectInstanceException when the router
     * does not return exactly that message.
     */
    @Override
    protected void getObject(
        IMGetRequest request,
        NameBinding nb, 
        List<ManagedObjectDetails> retList) throws IMException
    {
        // The message id comes from this DN's own naming attribute; the subscriber name comes from
        // the parent DN below.
        DistinguishedName dn = request.getManagedObjectInstance();
        BigInteger messageId = (BigInteger) nb.reverseDN(dn)
           .get(AttributeId.messageId).getAttrValue();

        DistinguishedName parentDN = dn.getParent();
        NameBinding  parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList   parentDnAttrs = parentNB.reverseDN(parentDN);
        
        String subName = (String)parentDnAttrs.
                         get(AttributeId.name).getAttrValue();

        // Get one Subscriber Spooled Message
        AttributeList attrList = new AttributeList();

        // Create RPC
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewSubscriber().setName(subName);
        document.getRpc().getShow().getSubscriber().addNewMessageSpool();
        document.getRpc().getShow().getSubscriber().addNewMessages();
        // Detailed output with the exact msg-id and a count of 1 asks for just the requested
        // message with all its fields.
        document.getRpc().getShow().getSubscriber().addNewDetailed();

        document.getRpc().getShow().getSubscriber().setMsgId(messageId);
        document.getRpc().getShow().getSubscriber().addNewCount();
        document.getRpc().getShow().getSubscriber().setNumElements(1);
        
        // No parser is supplied here, so the reply is read as an RpcReplyDocument from the
        // response document.
        SEMPProtocolResponse response = m_protocolAdapter.
                                        sendGet(new SEMPProtocolRequest(
                                        document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.
                                         getDocument();

        int num = 0;
        RpcReplyDocument.RpcReply.Rpc.Show.Subscriber.Subscribers.
                  Subscriber2 subscriber = null;

        //The semp response must return one and only one subscriberSpooledMessage
        num = replyDocument.getRpcReply().getRpc().getShow().getSubscriber()
              .getSubscribers().sizeOfSubscriberArray();
        // An empty subscriber list leaves subscriber null, which is reported as a missing instance
        // just below.
        if (num > 0)
        {
            subscriber = 
                replyDocument.getRpcReply().getRpc().getShow().
                getSubscriber().getSubscribers().getSubscriberArray(0);
        }

        if (subscriber == null)
        {
            throw new NoSuchObjectInstanceException(
                      "SubscriberSpooledMessage doesn't exist", 
                      com.dorlavan.im.objects.router.SubscriberSpooledMessage
                      .class, dn);
        }
        
        // The number of spooled messages returned for the first subscriber; zero falls through to
        // the final not-found branch.
        num = subscriber.getSubscriberMessageSpoolMsgs()
              .sizeOfSpooledMessageArray();
        
        if (num > 0)
        {
            // The returned message's id must equal the requested one; any other id is treated as
            // not found.
            if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).getMessageId().equals(messageId))
            {
                attrList.add(AttributeId.messageId, subscriber
                             .getSubscriberMessageSpoolMsgs().
                             getSpooledMessageArray(0).getMessageId());
                // Each optional field below follows one pattern: take the first element when
                // present, otherwise store NullAttributeValue, so every attribute key is always in
                // the list.
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).sizeOfPublisherArray() > 0)
                {
                    attrList.add(AttributeId.msgPublisher, subscriber
                                 .getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).
                                 getPublisherArray(0));
                }
                else
                {
                    attrList.add(AttributeId.msgPublisher, 
                                 NullAttributeValue.onlyInstance);
                }
                
                // The first date element is converted with getTime() before it is stored.
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).sizeOfDateArray() > 0)
                {
                    attrList.add(AttributeId.dateSpooled, subscriber
                                 .getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0)
                                 .getDateArray(0).getTime());
                }
                else
                {
                    attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
                }
                
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0)
                {
                    attrList.add(AttributeId.contentSize, subscriber
                                 .getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0)
                                 .getContentSizeArray(0));
                }
                else
                {
                    attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
                }
                
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0)
                {
                    attrList.add(AttributeId.attachmentSize, subscriber
                                 .getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0)
                                 .getAttachmentSizeArray(0));
                }
                else
                {
                    attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
                }
                
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0)
                {
                    attrList.add(AttributeId.messageSent, subscriber
                                 .getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0)
                                 .getMessageSentArray(0));
                }
                else
                {
                    attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
                }
                
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).sizeOfNumMatchedDestinationsArray() > 0)
                {
                    attrList.add(AttributeId.numMatchedDest, subscriber
                                 .getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0)
                                 .getNumMatchedDestinationsArray(0));
                }
                else
                {
                    attrList.add(AttributeId.numMatchedDest, NullAttributeValue.onlyInstance);
                }
                
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).sizeOfNumRemainingDestinationsArray() > 0)
                {
                    attrList.add(AttributeId.numRemainingDest, subscriber
                                 .getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0)
                                 .getNumRemainingDestinationsArray(0));
                }
                else
                {
                    attrList.add(AttributeId.numRemainingDest, NullAttributeValue.onlyInstance);
                }
                //destinations attr 
                LinkedHashSet<TopicSubscription> destinations =
                    new LinkedHashSet<TopicSubscription>();
                // When the reply has no destinations element, the set stays empty but is still
                // stored.
                if (subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).isSetDestinations())
                {
                    int count = subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).getDestinations().sizeOfDestinationArray();
                    for (int i = 0; i < count; i++)
                    {
                        sempSchemaV5_0.SpooledMessage.Destinations.Destination dest = subscriber.getSubscriberMessageSpoolMsgs().getSpooledMessageArray(0).getDestinations().getDestinationArray(i);
                        
                        if (dest.isSetAddress())
                        {
                            // Each destination becomes a TopicSubscription from its address, or
                            // from its user when no address is set, paired with its index as a
                            // Long; the third destination gets index 2.
                            destinations.add( new TopicSubscription( dest.getAddress(), new Long(i)));
                        }
                        else
                        {
                            destinations.add( new TopicSubscription( dest.getUser(), new Long(i)));
                        }
                    }
                }
                // The LinkedHashSet keeps the destinations in reply order.
                attrList.add(AttributeId.remainingDestinations, destinations);
                //put detailed atributes in retlist
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
            else
            {
                // we did not get the requested message
                throw new NoSuchObjectInstanceException(
                      "SubscriberSpooledMessage doesn't exist", 
                      com.dorlavan.im.objects.router.SubscriberSpooledMessage.
                      class, dn);
            }
        }
        else
        {
            // The subscriber came back with no spooled messages, so the requested message does not
            // exist.
            throw new NoSuchObjectInstanceException(
                      "SubscriberSpooledMessage doesn't exist", 
                      com.dorlavan.im.objects.router.SubscriberSpooledMessage.class, dn);
        }
     }
    
}
