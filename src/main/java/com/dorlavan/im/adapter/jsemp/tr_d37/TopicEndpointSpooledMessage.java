/*
 * Reads the spooled messages of one topic endpoint through SEMP "show topic-endpoint messages"
 * requests. getObjectSummaries starts from the topic endpoint's DN. It takes paging options from a
 * SpooledMessageFilter, or otherwise a messageId attribute filter, and builds the request. A
 * TopicEndpointSpooledMessageSEMPParser attached to that request collects the summaries. getObject
 * takes a message DN and asks for one detailed message starting at that id. It accepts the reply
 * only if the first message's id matches, and turns each optional reply field into an attribute or
 * NullAttributeValue. Meta adds the topic-endpoint message id and the filter metadata to the base
 * spooled-message metadata.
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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class TopicEndpointSpooledMessage extends SpooledMessage 
implements com.dorlavan.im.objects.router.TopicEndpointSpooledMessage
{
  public static ManagedObjectMetadata Meta = InitializeMeta();
  private static ManagedObjectMetadata InitializeMeta() {
    // Starts from the metadata returned by the inherited getBaseMetadata, and the two entries
    // below are added to it.
    ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

    // topicEpSpooledMsgId
    meta.add(newAttributeMetadata(AttributeId.topicEpSpooledMsgId, 0));
    // Adds SpooledMessageFilter's own metadata, which sits next to the attribute entries.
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
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
      List<ManagedObjectDetails> retList) throws IMException
  {
    // parent is always TopicEndpoint
    DistinguishedName topicEpDn = request.getManagedObjectInstance();
    NameBinding topicEpNB = IMManager.onlyInstance.getNameBinding(topicEpDn);
    AttributeList topicEpDnAttrs = topicEpNB.reverseDN(topicEpDn);
    
    String topicEpName = (String)topicEpDnAttrs.get(AttributeId.name).getAttrValue();
    DistinguishedName vpnDn = (DistinguishedName)topicEpDnAttrs.get(AttributeId.msgVpn).getAttrValue();
    // msgVpn is itself a DN, and its RDN value is the VPN name sent in the request.
    String vpnName = (String)vpnDn.getRDNValue();
    
    // Get 'messageId'. Supported in Filter only
    SpooledMessageFilter pageFilter = null;
    // -1 means "not given" for both messageId and count, and oldest defaults to true. The request
    // fields below are added only when these differ from the defaults.
    long messageId = -1;
    int count = -1;
    boolean oldest = true;
    if(request.getFilter() != null 
        && request.getFilter() instanceof SpooledMessageFilter)
    {
      pageFilter = (SpooledMessageFilter)request.getFilter();
      messageId = pageFilter.getMessageId();
      count = pageFilter.getCount();
      oldest = pageFilter.isOldest();
    }
    else
    {
      // This fallback is used only when no SpooledMessageFilter is present. The attribute value is
      // cast to BigInteger and reduced with longValue, which keeps only its low 64 bits.
      Object msgIdAttrValue = getAttributeFromFilter(request, AttributeId.messageId);
      if (msgIdAttrValue != null)
      {
        messageId = ((BigInteger)msgIdAttrValue).longValue();
      }
    }
    
    // A count of exactly 0 asks for no messages, so nothing is sent and retList is left unchanged.
    // Negative counts fall through and send no count limit.
    if (count == 0)
    {
      return;
    }

    // Embed "<rpc><show><topic-endpoint><messages/></topic-endpoint></show></rpc>" elements in the plain get command.
    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    SEMPProtocolResponse response = null;

    // add the msgId and other search parameters
    document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
    document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
    document.getRpc().getShow().getTopicEndpoint().addNewMessages();
    // Setting oldest to false adds the newest element, so paging runs from the newest end.
    if (!oldest)
    {
      document.getRpc().getShow().getTopicEndpoint().addNewNewest();
    }
    // Example: a filter with messageId 500, count 20 and oldest false produces name, vpn-name,
    // messages, newest, msg-id 500, count and num-elements 20. With no filter at all, only name,
    // vpn-name and messages are sent.
    if (messageId >= 0)
    {
      document.getRpc().getShow().getTopicEndpoint().setMsgId(BigInteger.valueOf(messageId));
    }
    if (count > 0)
    {
      document.getRpc().getShow().getTopicEndpoint().addNewCount();
      document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
    }

    // Perform a plain get, to retrieve the summary info.
    TopicEndpointSpooledMessageSEMPParser parser = null;
    try
    {
      // The parser gets the endpoint DN, this object and the request filter. Any exception from
      // building it is rethrown as an IMException with the same message.
      parser = new TopicEndpointSpooledMessageSEMPParser(topicEpDn, this, request.getFilter());
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    // The parser rides inside the request and fills its message list while sendGet handles the
    // reply. getMessages therefore has to be read after this call returns.
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
    retList.addAll(parser.getMessages());
  }

  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
          List<ManagedObjectDetails> retList) throws IMException
  {
    DistinguishedName dn = request.getManagedObjectInstance();

    // 'messageId' is from dn not the moName
    BigInteger messageId = (BigInteger)nb.reverseDN(dn).get(AttributeId.messageId).getAttrValue();

    // parent is always TopicEndpoint
    DistinguishedName parentDN = dn.getParent();
    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
    AttributeList parentDnAttrs = parentNB.reverseDN(parentDN);
    
    String topicEpName = (String)parentDnAttrs.get(AttributeId.name).getAttrValue();
    DistinguishedName vpnDn = (DistinguishedName)parentDnAttrs.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String)vpnDn.getRDNValue();

    AttributeList attrList = new AttributeList();
    
    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(topicEpName);
    document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
    document.getRpc().getShow().getTopicEndpoint().addNewMessages();
    // detail asks for the full per-message fields. count with num-elements 1 limits the reply to a
    // single message starting at msg-id.
    document.getRpc().getShow().getTopicEndpoint().addNewDetail();
    document.getRpc().getShow().getTopicEndpoint().setMsgId(messageId);
    document.getRpc().getShow().getTopicEndpoint().addNewCount();
    document.getRpc().getShow().getTopicEndpoint().setNumElements(1L);

    // No custom parser is passed here, so the reply document itself is cast to RpcReplyDocument
    // and read directly.
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEp = null;
    // topicEp stays null when the reply has no topic-endpoints element or an empty one. That case
    // is reported as NoSuchObjectInstanceException.
    if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints())
    {
      int num = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray();
      if (num > 0 )
      {
        topicEp = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
      }
    }
    if (topicEp==null)
    {
      throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);    
    }

    // Only the first returned message is examined. Its id must equal the requested one, and a
    // mismatch or an empty list throws the same exception as a missing endpoint.
    int num = topicEp.getSpooledMessages().sizeOfSpooledMessageArray();
    if (num > 0)
    {
      if (topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId().equals(messageId))
      {
        attrList.add(AttributeId.messageId, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageId());
        // Each optional field follows the same pattern: if present, its first element is converted
        // and stored; if absent, NullAttributeValue is stored. Every attribute key below therefore
        // always appears in attrList.
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDateArray() > 0)
        {
          // The date and expiry fields are stored through getTime on their first element, not as
          // the raw element.
          attrList.add(AttributeId.dateSpooled, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDateArray(0).getTime());
        }
        else
        {
          attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
        }

        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfExpiryTimeArray() > 0)
        {
          attrList.add(AttributeId.expiryTime, topicEp.getSpooledMessages().getSpooledMessageArray(0).getExpiryTimeArray(0).getTime());
        }
        else
        {
          attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfDeadMessageQueueEligibleArray() > 0)
        {
          // The dmqEligible and replicated fields are stored as the string form of their value.
          attrList.add(AttributeId.dmqEligible, topicEp.getSpooledMessages().getSpooledMessageArray(0).getDeadMessageQueueEligibleArray(0).toString());
        }
        else
        {
          attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfContentSizeArray() > 0)
        {
          // contentSize and attachmentSize are boxed as Double, the sequence, publisher and mate
          // ids as Long, and redeliveries as Integer.
          attrList.add(AttributeId.contentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getContentSizeArray(0)));
        }
        else
        {
          attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfAttachmentSizeArray() > 0)
        {
          attrList.add(AttributeId.attachmentSize, Double.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getAttachmentSizeArray(0)));
        }
        else
        {
          attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfMessageSentArray() > 0)
        {
          attrList.add(AttributeId.messageSent, topicEp.getSpooledMessages().getSpooledMessageArray(0).getMessageSentArray(0));
        }
        else
        {
          attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfSequenceNumberArray() > 0)
        {
          attrList.add(AttributeId.sequenceNumber, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getSequenceNumberArray(0)));
        }
        else
        {
          attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfPublisherIdArray() > 0)
        {
          attrList.add(AttributeId.adPublisherId, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getPublisherIdArray(0)));
        }
        else
        {
          attrList.add(AttributeId.adPublisherId, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedArray() > 0)
        {
          attrList.add(AttributeId.replicated, topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedArray(0).toString());
        }
        else
        {
          attrList.add(AttributeId.replicated, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfReplicatedMateMessageIdArray() > 0)
        {
          attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getReplicatedMateMessageIdArray(0)));
        }
        else
        {
          attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
        }
        if (topicEp.getSpooledMessages().getSpooledMessageArray(0).sizeOfRedeliveriesArray() > 0)
        {
          attrList.add(AttributeId.redeliveries, Integer.valueOf(topicEp.getSpooledMessages().getSpooledMessageArray(0).getRedeliveriesArray(0)));
        }
        else
        {
          attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
        }
      }
      else
      {
        throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);    
      }
    }
    else
    {
      throw new NoSuchObjectInstanceException("TopicEndpointSpooledMessage doesn't exist", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, dn);    
    }
    
    // A successful lookup adds exactly one entry to retList, built from the caller's name binding,
    // the requested DN and the collected attributes.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }
}
