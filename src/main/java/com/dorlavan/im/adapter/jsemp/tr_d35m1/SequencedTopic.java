/*
 * Maps the sequenced topics of a message VPN's message spool onto SEMP RPC documents. A topic is
 * named by its topic string plus the DN of its message VPN. Requests reverse that DN to get both
 * values and place them in message-spool documents for create and delete, or in admin
 * message-spool documents for the sequence number. Create sends the topic first, then sends a
 * separate admin set only when the next sequence number differs from 1; set requests reuse that
 * admin path through replaceSequencedTopicAttrs. Reads send a show sequenced-topic RPC, build each
 * VPN DN under the router DN, and for paged reads store the next resume position in the request's
 * TopicMsgVpnPagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.TopicMsgVpnPagingFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class
SequencedTopic
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.SequencedTopic
{
	/**
	 * Built once at class load; getMetadata returns it, and it is passed to nb.getDN whenever a DN
	 * is derived.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata
		InitializeMeta()
		{
			ManagedObjectMetadata meta = new ManagedObjectMetadata();
			
			meta.add(
					newAttributeMetadata(
							AttributeId.sequencedTopicId,
							0)
			);
			
			// Scratch documents are built only to read the schema types of the topic and seq-num
			// elements. Their placeholder values are never sent.
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewSequencedTopic().setTopic("a");
			SchemaType nameType = document.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().schemaType();
			AttributeMetadata attrMeta = newAttributeMetadata(
					AttributeId.topic,
					3,
					nameType
			);
			meta.add(attrMeta);
			
			meta.add(
					newAttributeMetadata(
							AttributeId.msgVpn,
							3)
			);
			
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setSeqNum(1L);
			nameType = document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetSeqNum().schemaType();
			// nextSequenceNumber defaults to Long 1, which matches the check in create that skips
			// the admin set for 1.
			attrMeta = newAttributeMetadata(
					AttributeId.nextSequenceNumber,
					7,
					new Long(1),
					nameType
			);
			meta.add(attrMeta);
			
			meta.add(TopicMsgVpnPagingFilter.getMeatadata());
			return meta;
		}
	
	protected
	SequencedTopic(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}
	
    @Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
    throws IMException
    {
    	// The DN comes from the router and the request attributes. validateDN receives the VPN DN,
    	// the new DN and the Router and MessageVPN classes before the VPN name is taken from the
    	// VPN DN's RDN value.
    	DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    	String topic = (String)request.getAttributeList().get(AttributeId.topic).getAttrValue();
    	Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		validateDN(vpnDn, dn,
				com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		// The topic must exist before its sequence number can be set, so the create RPC is sent
		// before the admin RPC.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		// 1 is the default, so no admin RPC is sent for it. Any other value, for example 500,
		// sends a second set RPC for the now existing topic.
		Attribute nextSeqNumberAttr = request.getAttributeList().get(AttributeId.nextSequenceNumber);
		if (null != nextSeqNumberAttr)
		{
			Long nextSeqNumber = (Long)nextSeqNumberAttr.getAttrValue();
			if (nextSeqNumber != 1)
			{
		        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		        document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
				document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
				document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nextSequenceNumber, nextSeqNumber);
			}
		}
	    
		return dn;
    }
    
    @Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
    throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
		// The topic and the VPN both come from reversing the topic's own DN. The msgVpn value is
		// itself a DN whose RDN value is the VPN name.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // A no sequenced-topic element under message-spool removes the topic from that VPN.
        document.addNewRpc().addNewMessageSpool().addNewNo().addNewSequencedTopic().setTopic(topic);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }
    
    @Override
	public void performRequest(IMSetRequest request, NameBinding nb)
    throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		// Only replace modifications are applied, and among them only nextSequenceNumber.
		replaceSequencedTopicAttrs(topic, vpnName, dn, attrs);
    }
    
    /**
     * Sends an admin set RPC with the new sequence number whenever the list holds
     * nextSequenceNumber; unlike create, a value of 1 is sent as well. attrs is dereferenced
     * directly, so callers pass a non-null list.
     */
    public void replaceSequencedTopicAttrs(String topic, String vpnName, DistinguishedName dn, AttributeList attrs) 
    throws IMException 
    {
    	Attribute nextSeqNumberAttr = attrs.get(AttributeId.nextSequenceNumber);
		if (null != nextSeqNumberAttr)
		{
	        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
	        document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
			document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
			Long nextSeqNumber = (Long)nextSeqNumberAttr.getAttrValue();
			document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nextSequenceNumber, nextSeqNumber);
		}
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException
    {
    	// For listings the request names the router, so the VPN DN of each result is built under
    	// it.
    	DistinguishedName routerDn = request.getManagedObjectInstance();
    	
        String topic = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String msgVpnName = null;
        int count = -1;
        
        TopicMsgVpnPagingFilter pageFilter = null;
        String topicIndex = null;
        // vpnIdIndex -1 and count -1 mean no resume position and no page size. A count of 0 left
        // by a finished paging sequence returns before any RPC.
        long vpnIdIndex = -1L;
    	
        // With a TopicMsgVpnPagingFilter, the topic and VPN patterns and the resume position come
        // from the filter. Otherwise the filter may supply a topic attribute and msgVpn DNs.
        if (null != request.getFilter() && request.getFilter() instanceof TopicMsgVpnPagingFilter)
        {
        	pageFilter = (TopicMsgVpnPagingFilter)request.getFilter();
        	topicIndex = pageFilter.getTopicIndex();
        	vpnIdIndex = pageFilter.getVpnIdIndex();
  			count = pageFilter.getCount();
        	topic = pageFilter.getTopicPattern();
        	msgVpnName = pageFilter.getVpnPattern();
        }
        else
        {
	        topic = (String)getAttributeFromFilter(request, AttributeId.topic);
	        msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }
		
		if (count == 0)
			return;
		
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse response = null;
       
		// A missing or empty topic shows every sequenced topic through the wildcard "*".
		if (null != topic && 0 != topic.length())
			document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic(topic);
		else
			document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic("*");
			
		// A VPN name is sent only when exactly one msgVpn DN was given. With zero or several DNs
		// and no pattern, the request falls through to "*" for every VPN.
		if (null != msgVpnDns && msgVpnDns.size() == 1)
		{
			String vpnName = (String)msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);
		}
  	    else if (null != msgVpnName && msgVpnName.length() > 0)
		{
  	    	document.getRpc().getShow().getSequencedTopic().setVpnName(msgVpnName);
		}
		else
		{
			document.getRpc().getShow().getSequencedTopic().setVpnName("*");
		}
		
		// A resume position needs both a non-empty topic index and a VPN id index of 0 or more.
		if (topicIndex != null && topicIndex.length() > 0 && vpnIdIndex >= 0)
  	    {
  	    	document.getRpc().getShow().getSequencedTopic().addNewFollowing();
  	    	document.getRpc().getShow().getSequencedTopic().setTopicIndexParam(topicIndex);
  	    	document.getRpc().getShow().getSequencedTopic().setVpnIdIndexParam(vpnIdIndex);
  	    }
  	    
  	    if (count > 0)
  	    {
  	    	document.getRpc().getShow().getSequencedTopic().addNewCount();
  	    	document.getRpc().getShow().getSequencedTopic().setNumElements(count);
  	    }
  	    
  	    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
  	    
  	    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
  	    // A reply without the sequenced-topic or sequenced-topics element yields no entries rather
  	    // than an error.
  	    if (replyDocument.getRpcReply().getRpc().getShow().isSetSequencedTopic() &&
  	    	replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().isSetSequencedTopics())
  	    {
	 	    int num = replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().sizeOfSequencedTopicArray();
			if (num > 0)
			{
				for (int i=0; i<num; i++)
				{
					RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo = replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().getSequencedTopicArray(i);
					
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.topic, sequencedTopicInfo.getTopic());

					String vpnName = sequencedTopicInfo.getMessageVpn();
					// The reply gives only the VPN name, so a MessageVPN DN is built under the
					// router DN to fill the msgVpn attribute.
					DistinguishedName vpnDN = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
					attrList.add(AttributeId.msgVpn, vpnDN);
					
					// The next sequence number arrives as text. If it does not parse as a long,
					// the attribute becomes NullAttributeValue instead of failing the whole
					// listing.
					try {
						attrList.add(AttributeId.nextSequenceNumber, Long.parseLong(sequencedTopicInfo.getNextSequenceNumber()));
					} catch (NumberFormatException nfe) {
						attrList.add(AttributeId.nextSequenceNumber, NullAttributeValue.onlyInstance);
					}

					// The DN is derived from the topic and VPN DN just added, and its first RDN
					// pair is appended to the attributes.
					DistinguishedName dn = nb.getDN(routerDn, attrList, Meta);
					attrList.add(dn.getRDN().getAVA(0));
							
					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
  	    }
  	    
  	    // Paged requests update the filter in place. A more-cookie is parsed as an rpc document
  	    // whose topic and VPN id index params become the next resume position. Without one, the
  	    // indices reset to null and -1, and a positive count is set to 0, which stops the next
  	    // call at the count check.
  	    if (null != pageFilter)
        {
  	    	if (replyDocument.getRpcReply().isSetMoreCookie())
  	    	{
  	    		try {
  		       		document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
  		       		topicIndex = document.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
  		       		vpnIdIndex = document.getRpc().getShow().getSequencedTopic().getVpnIdIndexParam();
  		       		pageFilter.setTopicIndex(topicIndex);
  		       		pageFilter.setVpnIdIndex(vpnIdIndex);
  	    		} 
  		       	catch (XmlException e) {
  		      		// A cookie that cannot be parsed fails the read; entries already added to
  		      		// retList remain.
  		      		throw new ProcessingFailureException("Cannot parse more cookies", e);
  		      	}
  	    	}
  	    	else
  	    	{
  	       		pageFilter.setTopicIndex(null);
  	       		pageFilter.setVpnIdIndex(-1L);
  	       		if (pageFilter.getCount() > 0)
  	       			pageFilter.setCount(0);
  	    	}
       }
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException
	{
		// Shows the single topic named by the DN, then checks that the first returned entry has
		// exactly that topic and VPN, and treats any other first entry as missing.
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
	
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic(topic);
		document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// A missing element or an empty list means the topic does not exist.
		if (!replyDocument.getRpcReply().getRpc().getShow().isSetSequencedTopic() ||
			!replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().isSetSequencedTopics() ||
			replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().sizeOfSequencedTopicArray() == 0)
			throw new NoSuchObjectInstanceException(
				"Sequenced topic doesn't exist",
				com.dorlavan.im.objects.router.SequencedTopic.class, 
				dn);
		
		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo = replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().getSequencedTopicArray(0);
		String retTopic = sequencedTopicInfo.getTopic();
		String retVpnName = sequencedTopicInfo.getMessageVpn();
		if (!retTopic.equals(topic) || !retVpnName.equals(vpnName))
			throw new NoSuchObjectInstanceException(
				"Sequenced topic doesn't exist",
				com.dorlavan.im.objects.router.SequencedTopic.class, 
				dn);
			
		attrList.add(AttributeId.topic, retTopic);
		// The VPN DN is rebuilt under the topic DN's parent, the router, from the VPN name in the
		// reply.
		DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
		attrList.add(AttributeId.msgVpn, msgVpn);
		
		try {
			// Same parsing rule as in listings: text that is not a long becomes
			// NullAttributeValue.
			attrList.add(AttributeId.nextSequenceNumber, Long.parseLong(sequencedTopicInfo.getNextSequenceNumber()));
		} catch (NumberFormatException nfe) {
			attrList.add(AttributeId.nextSequenceNumber, NullAttributeValue.onlyInstance);
		}
	
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
