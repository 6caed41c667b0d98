/*
 * Maps sequenced topics within a message VPN to managed objects and turns create, delete, set and
 * get requests into SEMP XML documents sent through the protocol adapter. An instance is named by
 * its topic plus the DN of its message VPN. Create reads these two values from the request
 * attributes, while delete, set and single get recover them from the DN through the name binding.
 * The next sequence number is the only value changed after creation; it is written by a separate
 * admin request. Listing accepts a paging filter whose topic index, VPN id index and count are
 * updated in place from the reply's more-cookie, so the caller can reuse the filter to fetch the
 * next page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class SequencedTopic extends JSEMPObject 
	implements com.dorlavan.im.objects.router.SequencedTopic{
	/**
	 * Shared by all instances; performRequest(create) and getObjectSummaries pass it to the name
	 * binding to build DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.sequencedTopicId,
				0));
		

		// Sample requests are built only to obtain the schema types of the attributes
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewSequencedTopic().setTopic("a");
		SchemaType nameType = 
			document.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().schemaType();
		AttributeMetadata attrMeta = 
			newAttributeMetadata(AttributeId.topic, 3, nameType);
		meta.add(attrMeta);
		
		// msgVpn gets the same second argument, 3, as topic; these two are the values that delete,
		// set and get recover from a DN.
		meta.add(newAttributeMetadata(AttributeId.msgVpn,
				3));

		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setSeqNum(1);
		nameType = 
			document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetSeqNum().schemaType();

		// The default of 1 here matches the value for which performRequest(create) skips the extra
		// admin request. The attribute carries the schema type of the admin seq-num element.
		attrMeta = 
			newAttributeMetadata(AttributeId.nextSequenceNumber, 
					7,
					new Long(1),
					nameType);
		meta.add(attrMeta);
		

		meta.add(com.dorlavan.im.attribute.TopicMsgVpnPagingFilter.getMeatadata());
		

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
		// The DN is computed from the superior instance and the create attributes before anything
		// is sent, and it is the value returned to the caller.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),request.getAttributeList(),Meta);
		
		String topic = (String)request.getAttributeList().get(AttributeId.topic).getAttrValue(); 
		
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		// The VPN DN must be a MessageVPN under a Router, checked against the new DN, before its
		// RDN value is used as the SEMP vpn name.
		validateDN(vpnDn,dn,com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.msgVpn);
		// For example, a VPN DN whose RDN value is "vpnA" produces the vpn name "vpnA" in the
		// request.
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
		// The vpn name goes on the message-spool element, not on the sequenced-topic element.
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		
		// The create is sent first so that the topic exists before its sequence number is set by
		// the admin request below.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		

		Attribute nextSeqNumberAttr = request.getAttributeList().get(AttributeId.nextSequenceNumber);
		if (nextSeqNumberAttr != null)
		{
			Long nextSeqNumber = (Long)nextSeqNumberAttr.getAttrValue();
			// A value of 1 needs no extra request. For example, 1 sends only the create, while 500
			// sends the create and then an admin set with seq-num 500.
			if (nextSeqNumber.longValue() != 1)
			{
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
				document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
				document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber);
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
						AttributeId.nextSequenceNumber, 
						nextSeqNumber);
			}
		}
		
		return dn;
	}
	

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// The name binding turns the DN back into its naming attributes: the topic string and the
		// DN of the message VPN.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Deletion is expressed as a "no" element wrapping the sequenced-topic inside
		// message-spool.
		document.addNewRpc().addNewMessageSpool().addNewNo().addNewSequencedTopic().setTopic(topic);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),dn);
	}
	

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		// Only the replace attributes are passed on; any other part of the modification list is
		// not read here.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceSequencedTopicAttrs(topic, vpnName, dn, attrs);
	}

	
	/**
	 * Sends at most one admin request. If nextSequenceNumber is absent from attrs, nothing is
	 * sent, and any other attributes in the list are ignored.
	 */
	public void replaceSequencedTopicAttrs(String topic, String vpnName, DistinguishedName dn, AttributeList attrs)
		throws IMException
	{
		Attribute nextSeqNumberAttr = attrs.get(AttributeId.nextSequenceNumber);
		if (nextSeqNumberAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewSequencedTopic().setTopic(topic);
			document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
			Long nextSeqNumber = (Long)nextSeqNumberAttr.getAttrValue();
			document.getRpc().getAdmin().getMessageSpool().getSequencedTopic().setSeqNum(nextSeqNumber);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					AttributeId.nextSequenceNumber, 
					nextSeqNumber);
		}
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// The request's instance is the router DN; it becomes the parent of every VPN DN and
		// listed DN built below.
		DistinguishedName routerDn = request.getManagedObjectInstance();
		String topic = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		String msgVpnName = null;
		// A count of -1 means no element limit is sent, and a vpnIdIndex of -1 means there is no
		// resume point.
		int count = -1;
		
		TopicMsgVpnPagingFilter pageFilter = null;
		String topicIndex = null;
		long vpnIdIndex = -1;
		
		// Two modes: a paging filter supplies topic and VPN patterns plus paging state, while any
		// other filter is read for a topic value and a list of msgVpn DNs.
		if(request.getFilter() != null && request.getFilter() instanceof TopicMsgVpnPagingFilter){
			pageFilter = (TopicMsgVpnPagingFilter)request.getFilter();
			topicIndex = pageFilter.getTopicIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			topic = pageFilter.getTopicPattern();
			msgVpnName = pageFilter.getVpnPattern();
		}
		else{
			topic = (String)getAttributeFromFilter(request, AttributeId.topic);
			msgVpnDns = getDNsFromFilter(request,AttributeId.msgVpn);
		}
		
		// A count of 0 returns at once without a request, leaving retList and the filter
		// unchanged. The end-of-list branch below sets a positive count to 0, so reusing the same
		// filter after the last page yields nothing.
		if(count == 0){
			return;
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		
		SEMPProtocolResponse response = null;
		
		// A null or empty topic becomes "*", so every topic is listed.
		if(topic != null && topic.length() != 0){
			document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic(topic);
		}
		else{
			document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic("*");
		}
		
		// Only a single VPN DN narrows the query. For example, with two msgVpn DNs in an attribute
		// filter, msgVpnName is still null, so the vpn name falls through to "*".
		if(msgVpnDns != null && msgVpnDns.size() == 1){
			String vpnName = (String)msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);
		}
		else if(msgVpnName != null && msgVpnName.length() > 0){
			document.getRpc().getShow().getSequencedTopic().setVpnName(msgVpnName);
		}
		else{
			document.getRpc().getShow().getSequencedTopic().setVpnName("*");
		}
		
		// A resume point is sent only when both index parts are present; the following element is
		// added together with the two index parameters.
		if(topicIndex != null && topicIndex.length() > 0 && vpnIdIndex >= 0){
			document.getRpc().getShow().getSequencedTopic().addNewFollowing();
			document.getRpc().getShow().getSequencedTopic().setTopicIndexParam(topicIndex);
			document.getRpc().getShow().getSequencedTopic().setVpnIdIndexParam(vpnIdIndex);
		}
		
		if(count > 0){
			document.getRpc().getShow().getSequencedTopic().addNewCount();
			document.getRpc().getShow().getSequencedTopic().setNumElements(count);
		}
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
	  RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	  
	  // If the reply lacks either the sequenced-topic or the sequenced-topics element, no entries
	  // are added, but the paging state below is still updated.
	  if( replyDocument.getRpcReply().getRpc().getShow().isSetSequencedTopic() && 
	  			replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().isSetSequencedTopics()){
	  	int num =  replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().sizeOfSequencedTopicArray();
	  	if(num > 0){
	  		for(int i=0; i<num; i++){
	  			RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo = replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().getSequencedTopicArray(i);
	  			AttributeList attrList = new AttributeList();
	  			attrList.add(AttributeId.topic,sequencedTopicInfo.getTopic());		  			
	  			String vpnName = sequencedTopicInfo.getMessageVpn();
	  			// The VPN DN is rebuilt under the router DN from the VPN name in the reply, named
	  			// by its name attribute.
	  			DistinguishedName vpnDN = 
	  				createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name,vpnName);
	  			attrList.add(AttributeId.msgVpn, vpnDN );
	  			
	  			try {
	  				// The reply gives the number as a string. Any value Long.parseLong rejects,
	  				// including null, is stored as the null attribute value instead of failing the
	  				// whole listing.
	  				attrList.add(AttributeId.nextSequenceNumber, Long.parseLong(sequencedTopicInfo.getNextSequenceNumber()));
	  			}
	  			catch(NumberFormatException nfe){
	  				attrList.add(AttributeId.nextSequenceNumber, NullAttributeValue.onlyInstance);
	  			}
	  			
	  			// The DN is derived from the attributes just collected, and the first AVA of its
	  			// RDN is added so that each summary also carries its naming value.
	  			DistinguishedName dn = nb.getDN(routerDn,attrList,Meta);
	  			attrList.add(dn.getRDN().getAVA(0));
	  			retList.add(new ManagedObjectDetails(nb,dn,attrList));
	  		}
	  	}
	  }
	  
	  if(pageFilter != null){
	  	if(replyDocument.getRpcReply().isSetMoreCookie()){
	  		try{
	  			// The more-cookie holds an RPC request document. Only its topic and VPN id index
	  			// parameters are taken, and they are written into the caller's filter for the next
	  			// page.
	  			document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
	  			topicIndex = document.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
	  			vpnIdIndex = document.getRpc().getShow().getSequencedTopic().getVpnIdIndexParam();
	  			
	  			pageFilter.setTopicIndex(topicIndex);
	  			pageFilter.setVpnIdIndex(vpnIdIndex);
	  		}
	  	  catch(XmlException e){
	  	    throw new ProcessingFailureException("Cannot parse more cookies", e);
	  	  }
	  	}
	  	else{
	  		// With no cookie, the last page has been returned. The indexes are cleared, and a
	  		// positive count drops to 0 so the early return above ends further paging, while a
	  		// count of -1 is left as it is.
	  		pageFilter.setTopicIndex(null);
	  		pageFilter.setVpnIdIndex(-1);
	  		if(pageFilter.getCount() > 0){
	  			pageFilter.setCount(0);
	  		}
	  	}
	  }
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String)dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

	  RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The query names the exact topic and VPN recovered from the DN, with no paging or count
		// parameters.
		document.addNewRpc().addNewShow().addNewSequencedTopic().setTopic(topic);
		document.getRpc().getShow().getSequencedTopic().setVpnName(vpnName);

		SEMPProtocolResponse response = 
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	  
	  RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument(); 
	  if( replyDocument.getRpcReply().getRpc().getShow().isSetSequencedTopic() && 
	  			replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().isSetSequencedTopics() && 
				replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().sizeOfSequencedTopicArray() != 0){
	  	
	  	AttributeList attrList = new AttributeList();
  		// Only the first entry of the reply is examined, and it must equal the requested topic and
  		// VPN name exactly (case-sensitive String.equals); any other result is reported as a
  		// missing instance.
  		RpcReplyDocument.RpcReply.Rpc.Show.SequencedTopic.SequencedTopics.SequencedTopic2 sequencedTopicInfo = replyDocument.getRpcReply().getRpc().getShow().getSequencedTopic().getSequencedTopics().getSequencedTopicArray(0);
  		String retTopic =sequencedTopicInfo.getTopic() ;
		String retVpnName = sequencedTopicInfo.getMessageVpn(); 
  		if(retTopic.equals(topic) && retVpnName.equals(vpnName)){
  			attrList.add(AttributeId.topic,retTopic);		  			
  			// The VPN DN is built under the parent of the requested DN, that is, the router the
  			// topic belongs to.
  			DistinguishedName msgVpn = 
  				createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name,retVpnName);
  			attrList.add(AttributeId.msgVpn, msgVpn);
  			
  			try {
  				attrList.add(AttributeId.nextSequenceNumber, Long.parseLong(sequencedTopicInfo.getNextSequenceNumber()));
  			}
  			catch(NumberFormatException nfe){
  				attrList.add(AttributeId.nextSequenceNumber, NullAttributeValue.onlyInstance);
  			}
  			
  			retList.add(new ManagedObjectDetails(nb,dn,attrList));
  		}
  		else{
  			throw new NoSuchObjectInstanceException("Sequenced topic doesn't exist",
  					com.dorlavan.im.objects.router.SequencedTopic.class,dn);
  		}
	  }
	  else{
  		// An empty or absent list in the reply is reported with the same
  		// NoSuchObjectInstanceException as a mismatched entry.
  		throw new NoSuchObjectInstanceException("Sequenced topic doesn't exist",
  				com.dorlavan.im.objects.router.SequencedTopic.class,dn);
	  }
	}
}
