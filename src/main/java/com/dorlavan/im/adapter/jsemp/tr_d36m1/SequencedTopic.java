/*
 * Maps sequenced-topic managed objects onto SEMP RPC documents for one router schema, building
 * XmlBeans RpcDocuments for create, delete, set and show and sending them through the inherited
 * protocol adapter. The static metadata declares the topic, msgVpn and nextSequenceNumber
 * attributes and a topic/VPN paging filter. Each handler starts from the instance DN, which the
 * name binding reverses into topic and msgVpn, and then takes the VPN name from the msgVpn DN's
 * RDN value. Listing can be paged: the filter's topic and VPN-id indexes are sent as a resume
 * position and refreshed from the reply's more-cookie after every page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class SequencedTopic extends JSEMPObject implements
        com.dorlavan.im.objects.router.SequencedTopic {
    /**
     * Built once at class load and shared by every instance; the same object is passed to nb.getDN
     * when DNs are built from attribute lists.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.sequencedTopicId, 0));
        // This document is never sent; it is built only to reach the topic element and read its
        // XmlBeans schema type, which is then stored with the topic attribute metadata.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewSequencedTopic()
                .setTopic("a");
        SchemaType nameType = document.getRpc().getMessageSpool()
                .getSequencedTopic().xgetTopic().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.topic,
                3,
                nameType);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // A second unsent document, on the admin path this time, gives the schema type of the
        // seq-num element for nextSequenceNumber.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewAdmin().addNewMessageSpool()
                .addNewSequencedTopic().setSeqNum(1);
        nameType = document.getRpc().getAdmin().getMessageSpool()
                .getSequencedTopic().xgetSeqNum().schemaType();

        // The default of 1 given here matches the value that create treats as needing no extra
        // update.
        attrMeta = newAttributeMetadata(AttributeId.nextSequenceNumber, 7, new Long(1),
                nameType);
        meta.add(attrMeta);
        meta.add(TopicMsgVpnPagingFilter.getMeatadata());
        return meta;
    }

    protected SequencedTopic(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // The DN is computed from the superior object and the requested attributes up front,
        // because it is the method's return value.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String topic = (String)request.getAttributeList().get(AttributeId.topic).getAttrValue();
    	Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
    	DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
    	// Runs before any request is sent, so a msgVpn value that validateDN rejects stops the
    	// create with nothing changed.
    	validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
    	String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageSpool().addNewSequencedTopic()
                .setTopic(topic);
        // The VPN name goes on the message-spool element, not on the sequenced-topic element.
        document.getRpc().getMessageSpool().setVpnName(vpnName);
       
        // The create goes first; the admin update below names the same topic and VPN, so it has to
        // follow it.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

    	// If nextSequenceNumber was given, set it with a separate admin request.
    	Attribute nextSeqNumberAttr = request.getAttributeList().get(AttributeId.nextSequenceNumber);
    	if (nextSeqNumberAttr != null) {
    		Long nextSeqNumber = (Long)nextSeqNumberAttr.getAttrValue();
    		// Next sequence number defaults to 1, so only send an update when it differs.
    		if (nextSeqNumber != 1) {
    	    	// Example: a requested value of 1 sends nothing more, while 500 sends an admin
    	    	// seq-num request of 500 through sendSet together with the attribute id and value.
    	    	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic()
                        .setTopic(topic);
                document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
                document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nextSequenceNumber, nextSeqNumber);
    		}
    	}
        
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Topic and VPN come only from the DN through the name binding; nothing is read from the
        // router.
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Deletion is written as a "no" element under message-spool that wraps the sequenced
        // topic.
        document.addNewRpc().addNewMessageSpool().addNewNo()
                .addNewSequencedTopic().setTopic(topic);
        document.getRpc().getMessageSpool().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        // Only the replace attributes of the modification list are read here.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        replaceSequencedTopicAttrs(topic, vpnName, dn, attrs);
    }

    /**
     * Only nextSequenceNumber is acted on; any other attribute in the list is ignored, and if it
     * is absent no request is sent. The document has the same admin shape that create uses for a
     * non-default sequence number.
     */
    public void replaceSequencedTopicAttrs(String topic, String vpnName, DistinguishedName dn, AttributeList attrs)  throws IMException {
    	Attribute nextSeqNumberAttr = attrs.get(AttributeId.nextSequenceNumber);
    	if (nextSeqNumberAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic()
                    .setTopic(topic);
            document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
            Long nextSeqNumber = (Long)nextSeqNumberAttr.getAttrValue();
            document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nextSequenceNumber, nextSeqNumber);
    	}

    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // The request's instance is the router, used as the parent for the VPN and topic DNs built
        // from the reply.
        DistinguishedName routerDn = request.getManagedObjectInstance();

        // Get topic and msgVpn filter values, or paging state from a paging filter.
        String topic = null;
        // Here -1 and null mean "not given": no count limit and no resume position.
        ArrayList<DistinguishedName> msgVpnDns = null;
        String msgVpnName = null;
        int count = -1;
        String topicIndex = null;
        long vpnIdIndex = -1;
        TopicMsgVpnPagingFilter pageFilter = null;
        
        // A paging filter takes precedence and gives plain string patterns; otherwise the topic
        // comes from a filter attribute and the VPNs as a list of DNs.
        if(request.getFilter() != null && request.getFilter() instanceof TopicMsgVpnPagingFilter) {
        	pageFilter = (TopicMsgVpnPagingFilter)request.getFilter();
        	topicIndex = pageFilter.getTopicIndex();
        	vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            topic = pageFilter.getTopicPattern();
            msgVpnName = pageFilter.getVpnPattern();
        }
        else {
	        topic = (String)getAttributeFromFilter(request, AttributeId.topic);
	        msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        }
        
        // A count of zero is what this method stores in the filter once the last page has been
        // read, so a further call returns without querying.
        if(count == 0) {
           	return;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        SEMPProtocolResponse response = null;

        // A null or empty topic becomes the wildcard "*", which lists all topics.
        if (topic != null && topic.length() != 0) {
            document.addNewRpc().addNewShow().addNewSequencedTopic()
                    .setTopic(topic);
        }
        else {
        	document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic("*");
        }

        // Exactly one VPN DN narrows the query to that VPN; with none or several, and no paging
        // pattern, "*" is used, so two VPN DNs give results from every VPN.
        if (msgVpnDns != null && msgVpnDns.size() == 1) {
            String vpnName = (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);
        }
        else if (msgVpnName != null && msgVpnName.length() > 0)
        {
            document.getRpc().getShow().getSequencedTopic().setVpnName(msgVpnName);
        }
        else {
        	document.getRpc().getShow().getSequencedTopic().setVpnName("*");
        }

        // Both indexes are needed to resume; on the first page they are null and -1, so no
        // following element is sent and listing starts from the beginning.
        if ((topicIndex != null && topicIndex.length() > 0) && vpnIdIndex >= 0) {
        	document.getRpc().getShow().getSequencedTopic().addNewFollowing();
            document.getRpc().getShow().getSequencedTopic().setTopicIndexParam(topicIndex);
            document.getRpc().getShow().getSequencedTopic().setVpnIdIndexParam(vpnIdIndex);
        }

        // A positive count asks for at most that many entries; -1 sends no count element.
        if(count > 0) {
            document.getRpc().getShow().getSequencedTopic().addNewCount();
            document.getRpc().getShow().getSequencedTopic().setNumElements(count);        	
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // A reply without the sequenced-topic list adds no entries and is not an error, unlike
        // getObject.
        if (replyDocument.getRpcReply().getRpc().getShow()
                .isSetSequencedTopic()
                && replyDocument.getRpcReply().getRpc().getShow()
                        .getSequencedTopic().isSetSequencedTopics())
        {
            int num = replyDocument.getRpcReply().getRpc().getShow()
                    .getSequencedTopic().getSequencedTopics()
                    .sizeOfSequencedTopicArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo = 
                        replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().getSequencedTopicArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.topic, sequencedTopicInfo.getTopic());
                    String vpnName = sequencedTopicInfo.getMessageVpn();
                    DistinguishedName vpnDN = createDN(routerDn,
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    try {
                        // Long.parseLong throws NumberFormatException for null or non-numeric
                        // text, and either case stores NullAttributeValue in place of a number.
                        attrList.add(AttributeId.nextSequenceNumber,Long.parseLong(sequencedTopicInfo.getNextSequenceNumber()));
                    } catch (NumberFormatException nfe) {
                        attrList.add(AttributeId.nextSequenceNumber,NullAttributeValue.onlyInstance);
                    }
                    // The DN is derived from the gathered attributes, and the first AVA of its RDN
                    // is also added to the attribute list.
                    DistinguishedName dn = nb.getDN(routerDn, attrList, Meta);
                    attrList.add(dn.getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
        
        if(pageFilter != null) {
	        // The more-cookie holds an RpcDocument whose index params mark where the next page
	        // starts; they are written back into the caller's filter so that passing the same
	        // filter again continues the listing.
	        if(replyDocument.getRpcReply().isSetMoreCookie()) {
	        	try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					topicIndex = document.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
		            vpnIdIndex = document.getRpc().getShow().getSequencedTopic().getVpnIdIndexParam();
		            pageFilter.setTopicIndex(topicIndex);
		            pageFilter.setVpnIdIndex(vpnIdIndex);
				} catch (XmlException e) {
					// A cookie that does not parse as an RpcDocument fails the whole call, even
					// though this page's entries were already added to retList.
					throw new ProcessingFailureException("Cannot parse more cookies",e);
				}
	        }
	        else {
	        	// done: clear the paging indexes and set count to 0
	        	pageFilter.setTopicIndex(null);
	        	// Count is lowered to 0 only when it was positive, so the next call returns early
	        	// at the count check; a count of -1 is left as is.
	        	pageFilter.setVpnIdIndex(-1);
	        	if(pageFilter.getCount() > 0)
	        		pageFilter.setCount(0);
	        }
        } //filter
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewSequencedTopic()
                .setTopic(topic);
        document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);
        
        // Unlike the listing query, this uses the single-argument sendGet.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // A missing or empty list in the reply means the topic is not on the router in that VPN.
        if (!replyDocument.getRpcReply().getRpc().getShow().isSetSequencedTopic()
                || ! replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().isSetSequencedTopics()
                || replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().sizeOfSequencedTopicArray() == 0) {
        	throw new NoSuchObjectInstanceException("Sequenced topic doesn't exist", com.dorlavan.im.objects.router.SequencedTopic.class, dn);
        }
        
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo = 
            replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().getSequencedTopicArray(0);
        String retTopic = sequencedTopicInfo.getTopic();
        String retVpnName = sequencedTopicInfo.getMessageVpn();
        // Only the first entry is checked, and its topic and VPN must equal the requested ones
        // exactly; for example, asking for "a/b" and getting "a/c" first is reported as not found.
        if(!retTopic.equals(topic) || !retVpnName.equals(vpnName)) {
        	throw new NoSuchObjectInstanceException("Sequenced topic doesn't exist", com.dorlavan.im.objects.router.SequencedTopic.class, dn);
        }
        attrList.add(AttributeId.topic, retTopic);
        
        // The VPN DN is built under the instance DN's parent, while the listing builds it under
        // the request's router DN.
        DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class,
            AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, msgVpn);

        try {
            // As in the listing, a next sequence number that is null or not numeric is stored as
            // NullAttributeValue.
            attrList.add(AttributeId.nextSequenceNumber,Long.parseLong(sequencedTopicInfo.getNextSequenceNumber()));
        } catch (NumberFormatException nfe) {
            attrList.add(AttributeId.nextSequenceNumber,NullAttributeValue.onlyInstance);
        }
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
