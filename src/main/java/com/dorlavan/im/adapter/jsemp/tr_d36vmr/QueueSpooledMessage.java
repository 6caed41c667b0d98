/*
 * Exposes the spooled messages of one queue on the router by sending SEMP "show queue" RPCs
 * through the inherited m_protocolAdapter and turning the replies into ManagedObjectDetails.
 * getObjectSummaries lists messages for a queue DN, optionally paged by a SpooledMessageFilter or
 * narrowed by a messageId filter attribute, and leaves reply parsing to
 * QueueSpooledMessageSEMPParser. getObject fetches one message by the id in its own DN and parses
 * the reply inline into a fixed set of attributes. Both paths get the queue name and VPN name by
 * reversing the queue DN through its name binding.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.QueueType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * SolTR implementation for QueueSpooledMessage
 */
public class QueueSpooledMessage extends SpooledMessage
      implements com.dorlavan.im.objects.router.QueueSpooledMessage {

   /**
    * Built once when the class initializes and shared by every instance through getMetadata.
    */
   public static ManagedObjectMetadata Meta = InitializeMeta();

   private static ManagedObjectMetadata InitializeMeta() {
      // Starts from a copy built on the base metadata, then adds the message-id attribute and the
      // filter metadata so that paging filters are recognised for this object.
      ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

      meta.add(newAttributeMetadata(AttributeId.queueSpooledMsgId, 0));
      meta.add(SpooledMessageFilter.getMeatadata());
      return meta;
   }

   public QueueSpooledMessage(IM_SEMPProtocolAdapter protocolAdapter) {
      super(protocolAdapter);
   }

   /**
    * Returns the shared static Meta, so changes to it would affect all instances.
    */
   @Override
   public ManagedObjectMetadata getMetadata() {
      return Meta;
   }

   @Override
   protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
         List<ManagedObjectDetails> retList) throws IMException {

      // In this path the request names the queue itself, not a message, so the DN reverses
      // straight into the queue's name and VPN.
      DistinguishedName queueDn = request.getManagedObjectInstance();
      NameBinding queueNB = IMManager.onlyInstance.getNameBinding(queueDn);
      AttributeList queueDnAttrs = queueNB.reverseDN(queueDn);
      String queueName = (String)queueDnAttrs.get(AttributeId.name).getAttrValue();
      // Get Msg VPN
      DistinguishedName vpnDn = (DistinguishedName) queueDnAttrs.get(AttributeId.msgVpn).getAttrValue();
      // The VPN name is the RDN value of the msgVpn DN stored among the queue's DN attributes.
      String vpnName = (String) (vpnDn.getRDNValue());

      // Defaults mean no starting id (-1), no element limit (-1) and oldest-first order when no
      // filter narrows the listing.
      SpooledMessageFilter pageFilter = null;
      long messageId = -1;
      int count = -1;
      boolean oldest = true;

      // A SpooledMessageFilter takes priority and supplies all three paging values; otherwise only
      // a messageId attribute in the filter is used, and it is expected as a BigInteger.
      if (request.getFilter() != null && request.getFilter() instanceof SpooledMessageFilter) {
         pageFilter = (SpooledMessageFilter) request.getFilter();
         messageId = pageFilter.getMessageId();
         count = pageFilter.getCount();
         oldest = pageFilter.isOldest();
      } else {
         Object msgIdAttrValue = this.getAttributeFromFilter(request, AttributeId.messageId);
         if ( msgIdAttrValue != null ) {
            messageId = ((BigInteger)msgIdAttrValue).longValue();
         }
      }

      // A count of zero asks for nothing, so the method returns without contacting the router and
      // leaves retList unchanged.
      if ( count == 0) {
         return;
      }

      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      SEMPProtocolResponse response = null;

      document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
      document.getRpc().getShow().getQueue().setVpnName(vpnName);

      document.getRpc().getShow().getQueue().addNewMessages();
      document.getRpc().getShow().getQueue().addNewDetail();
      
      // Oldest-first order is expressed by leaving this element out; only newest-first adds it.
      if ( !oldest ) {
         document.getRpc().getShow().getQueue().addNewNewest();
      }

      // Only positive ids are sent, so both the -1 default and an id of 0 list from the queue's
      // start.
      if ( messageId > 0 ) {
         document.getRpc().getShow().getQueue().setMsgId(BigInteger.valueOf(messageId));
      }

      // A positive count adds the count element and the element limit, for example count 50 asks
      // for at most 50 messages; a negative count sends no limit.
      if ( count > 0 ) {
         document.getRpc().getShow().getQueue().addNewCount();
         document.getRpc().getShow().getQueue().setNumElements(count);
      }

      QueueSpooledMessageSEMPParser parser = null;
      // Any failure while building the parser is rethrown as an IMException that keeps the
      // original cause.
      try {
         parser = new QueueSpooledMessageSEMPParser(queueDn, this, request.getFilter());
      } catch (Exception e) {
         throw new IMException(e.getMessage(), e);
      }
      // The parser travels with the request and gathers messages while the reply is processed, so
      // its list is complete only after sendGet returns.
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
      retList.addAll(parser.getMessages());
   }

   @Override
   protected void getObject(IMGetRequest request, NameBinding nb,
         List<ManagedObjectDetails> retList) throws IMException {

      // Here the DN names a single message; its own binding yields the message id and its parent
      // DN is the queue.
      DistinguishedName dn = request.getManagedObjectInstance();
      BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();
      DistinguishedName parentDN = dn.getParent();
      NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
      AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
      String queueName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
      // Get Msg VPN
      DistinguishedName vpnDn = (DistinguishedName) parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
      String vpnName = (String) (vpnDn.getRDNValue());
      
      AttributeList attrList = new AttributeList();

      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

      document.addNewRpc().addNewShow().addNewQueue().setName(queueName);
      document.getRpc().getShow().getQueue().setVpnName(vpnName);

      document.getRpc().getShow().getQueue().addNewMessages();
      document.getRpc().getShow().getQueue().addNewDetail();
      // Asks for exactly one message, starting at the requested id.
      document.getRpc().getShow().getQueue().setMsgId(messageId);
      document.getRpc().getShow().getQueue().addNewCount();
      document.getRpc().getShow().getQueue().setNumElements(1L);

      // No parser is attached, so the reply document is read directly below.
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
      RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

      QueueType queue = null;
      // A reply without a queues element, or with an empty one, leaves queue null and ends in
      // NoSuchObjectInstanceException.
      if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues() ) {
         int num = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray();
         if ( num > 0 ) {
            queue = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
         }
      }

      if ( queue == null ) {
         throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
      }

      // Only the first returned message is checked, and its id must equal the requested one; for
      // example asking for 42 and getting 43 first is treated as a missing message.
      int num = queue.getSpooledMessages().sizeOfSpooledMessageArray();
      if ( num > 0 ) {
         if ( queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId) ) {
            attrList.add(AttributeId.messageId, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
            // Each optional field takes the first value when present and NullAttributeValue
            // otherwise, so all twelve attributes are always in the list and callers can tell
            // absent from unread.
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0 ) {
               attrList.add(AttributeId.dateSpooled, queue.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
            } else {
               attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0 ) {
               attrList.add(AttributeId.expiryTime, queue.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
            } else {
               attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0 ) {
               // The DMQ-eligible flag is stored as its string form rather than as a boolean.
               attrList.add(AttributeId.dmqEligible, queue.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
            } else {
               attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0 ) {
               // Content and attachment sizes are wrapped as Double, while sequence number,
               // publisher id and mate message id are wrapped as Long.
               attrList.add(AttributeId.contentSize, Double.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
            } else {
               attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0 ) {
               attrList.add(AttributeId.attachmentSize, Double.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
            } else {
               attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0 ) {
               attrList.add(AttributeId.messageSent, queue.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
            } else {
               attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0 ) {
               attrList.add(AttributeId.sequenceNumber, Long.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0)));
            } else {
               attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0 ) {
               attrList.add(AttributeId.adPublisherId, Long.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0)));
            } else {
               attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0 ) {
               attrList.add(AttributeId.replicated, queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
            } else {
               attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0 ) {
               attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));
            } else {
               attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
            }
            if ( queue.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0 ) {
               // Redeliveries is the only field wrapped as Integer.
               attrList.add(AttributeId.redeliveries, Integer.valueOf(queue.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0)));
            } else {
               attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
            }

            // One detail is added, keyed by the caller's binding and the message DN.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
         } else {
            throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
         }
      } else {
         // The queue exists but returned no messages, so the requested message is reported as
         // missing.
         throw new NoSuchObjectInstanceException("QueueSpooledMessage doesn't exist", com.dorlavan.im.objects.router.QueueSpooledMessage.class, dn);
      }
   }
}
