/*
 * Maps replicated topic managed objects, each named by a topic and a message VPN, onto SEMP rpc
 * documents sent through m_protocolAdapter. Create, delete and set address the topic by its topic
 * string and VPN name. Create and set both end in replaceReplicatedTopicAttrs, which sends the
 * replication mode as a message of its own. getObjectSummaries builds one show query, either from
 * request filters or from a ReplicatedTopicMsgVpnPagingFilter; with that filter it writes the
 * resume position back into it, so repeated calls walk the listing page by page. getObject queries
 * one exact topic and VPN and throws NoSuchObjectInstanceException unless the first entries in the
 * reply match both.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ReplicatedTopicMsgVpnPagingFilter;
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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * This class represents a Replicated Topic managed object.
 */
public class ReplicatedTopic extends JSEMPObject implements com.dorlavan.im.objects.router.ReplicatedTopic
{

	/**
	 * Mode names as the facet lists them. Requests compare against them ignoring case, so "SYNC"
	 * also selects sync mode.
	 */
	private static String MODE_SYNC = "sync";
	private static String MODE_ASYNC = "async";


	//****************************************************************************************************
	// Setup the meta data for this class
	//****************************************************************************************************
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute list shared by every instance. replicationMode defaults to async and
	 * accepts only the two mode names.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(
				AttributeId.replicatedTopicId,
				0));

		// Add topic to meta-data
		RpcDocument request = IM_SEMPProtocolTRAdapterd35.newDocument();
		// A throwaway create request is built only so that the topic element exists and its schema
		// type can be read. The value set here is never sent.
		request.addNewRpc().addNewMessageVpn().addNewReplication().addNewCreate().addNewReplicatedTopic().setTopic("a");
		SchemaType nameType = request.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().schemaType();
		// Attaching the schema type lets the topic attribute carry the same type rules the SEMP
		// schema applies to a topic.
		AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.topic, 3, nameType );
		meta.add(attrMeta);

		// msgVpn holds a DistinguishedName of the message VPN rather than its name; every path
		// casts it and takes the VPN name from its RDN value.
		meta.add(newAttributeMetadata(
				AttributeId.msgVpn,
				3));

		attrMeta = newAttributeMetadata(
				AttributeId.replicationMode,
				7,
				MODE_ASYNC);
		attrMeta.getFacetMetadata().add(
				0,
				new String[]{MODE_SYNC, MODE_ASYNC});
		meta.add(attrMeta);

		// Attach the paging filter to the meta-data
		meta.add(
				ReplicatedTopicMsgVpnPagingFilter.getMeatadata()
		);

		return meta;
	}


	//****************************************************************************************************
	// Methods
	//****************************************************************************************************

	protected ReplicatedTopic(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	//****************************************************************************************************
	// Return meta-data corresponding to this object.
	//****************************************************************************************************
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}


	//****************************************************************************************************
	// Process create request on ReplicatedTopic object.
	//****************************************************************************************************
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		// The DN is derived from the request attributes before anything is sent, and it is what
		// the caller gets back.
		DistinguishedName dn = nb.getDN(
				request.getSuperiorObjectInstance(),
				request.getAttributeList(),
				Meta);

		// The topic string is read from the request attributes and cast to String; the same list
		// also supplied the DN above.
		String topic = (String) request.getAttributeList().get(AttributeId.topic).getAttrValue();

		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		// msgVpn must hold a DistinguishedName, so a VPN name given as a plain String fails this
		// cast.
		DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();

		// Runs before the create message is sent, so nothing reaches the router until the VPN DN
		// has been checked.
		validateDN(vpnDn, dn,
				com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class,
				AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// This takes two messages. The create carries only topic and VPN, and replication mode
		// follows as a separate set, so if the second message fails the created topic stays in
		// place.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// create the object, then set the provided attributes
		document.addNewRpc().addNewMessageVpn().addNewReplication().addNewCreate().addNewReplicatedTopic().setTopic(topic);		
		// The VPN name belongs on the messageVpn element, which wraps the replication and create
		// elements added on the line above.
		document.getRpc().getMessageVpn().setVpnName(vpnName);
		// If sendCreate throws, no mode message follows.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Reuses the set path, so a create without replicationMode sends no second message.
		replaceReplicatedTopicAttrs(topic, vpnName, dn, request.getAttributeList());
		return dn;
	}


	//****************************************************************************************************
	// Process delete request on ReplicatedTopic object.
	//****************************************************************************************************
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// Topic and VPN are recovered from the DN, so the delete request needs no attributes of
		// its own.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());

		// send SEMP message

		String topic = (String) dnAttrs.get(AttributeId.topic).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName) dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// Deletion is the replicated-topic element under a no element inside replication, with the
		// VPN name set on the enclosing messageVpn, as for create.
		document.addNewRpc().addNewMessageVpn().addNewReplication().addNewNo().addNewReplicatedTopic().setTopic (topic);		
		document.getRpc().getMessageVpn().setVpnName(vpnName);
		// sendDelete receives the instance DN as well as the message.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}


	//****************************************************************************************************
	// Process Set request on ReplicatedTopic object.
	//****************************************************************************************************
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		// As in delete, topic and VPN come from reversing the instance DN. Because only
		// replicationMode is applied, a set cannot move a topic to another topic string or VPN,
		// and a replaced topic or msgVpn sends nothing.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());

		// Get the topic and vpnName.
		String	topic = (String) dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String	vpnName = (String) vpnDn.getRDNValue();

		// Only replace attributes are applied; any other kind of modification in the list is
		// ignored.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceReplicatedTopicAttrs(topic, vpnName, dn, attrs);
	}

	/**
	 * Applies settable attributes to an existing topic. Only replicationMode is handled; if it is
	 * absent nothing is sent, and other attributes in the list are ignored.
	 */
	public void replaceReplicatedTopicAttrs(String topic, 
			String vpnName,
			DistinguishedName dn,
			AttributeList attrs) throws IMException {

		Attribute modeAttr = attrs.get(AttributeId.replicationMode);
		if (modeAttr != null) {
			// set replication mode 
			RpcDocument document2 = IM_SEMPProtocolTRAdapterd35.newDocument();
			// Unlike create, the set message places the replicated-topic element directly under
			// replication, with no create element.
			document2.addNewRpc().addNewMessageVpn().addNewReplication().addNewReplicatedTopic().setTopic (topic);		
			document2.getRpc().getMessageVpn().setVpnName(vpnName);
			String mode = (String) modeAttr.getAttrValue();
			// Any value other than sync, ignoring case, is sent as async, even one outside the
			// facet. sendSet still receives the value exactly as given.
			if (mode.equalsIgnoreCase(MODE_SYNC)) {
				// Example: "Sync" adds the sync element here, while "none" takes the else branch
				// and adds async.
				document2.getRpc().getMessageVpn().getReplication().getReplicatedTopic().addNewReplicationMode().addNewSync();
			} else {
				document2.getRpc().getMessageVpn().getReplication().getReplicatedTopic().addNewReplicationMode().addNewAsync();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document2), 
					AttributeId.replicationMode, mode);
		}
	}


	//****************************************************************************************************
	// Return attributes objects collection that match the criteria from the request
	// using a paginated approach.
	//****************************************************************************************************
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException {
		RpcDocument          document   = null;
		SEMPProtocolResponse response   = null;

		// The request's instance itself serves as the router DN for the VPN DNs built from the
		// reply, whereas getObject uses the instance's parent.
		DistinguishedName      routerDn      = request.getManagedObjectInstance();

		String topic 	= null;
		String replicationMode = null;     
		ArrayList<DistinguishedName> msgVpnDns = null; 
		String msgVpnName = null;

		// -1 means no page size was requested. 0 comes from a paging filter whose last page has
		// already been read (see the end of this method).
		int    count    = -1;

		ReplicatedTopicMsgVpnPagingFilter pageFilter = null;
		String  topicIndex  = null;
		String  vpnNameIndex  = null;

		// A request filter of any other type goes to the else branch, which reads topic and VPN
		// from it as attributes.
		if ((request.getFilter() != null) &&
				(request.getFilter() instanceof ReplicatedTopicMsgVpnPagingFilter))
		{
			// The filter object is kept in pageFilter because the end of this method writes the
			// next resume position back into it.
			pageFilter  = (ReplicatedTopicMsgVpnPagingFilter)request.getFilter();
			topicIndex   = pageFilter.getTopicIndex();
			vpnNameIndex   = pageFilter.getVpnNameIndex();
			count      = pageFilter.getCount();

			// With a paging filter, topic and VPN come from its patterns and msgVpnDns stays null,
			// so DN filters on msgVpn are not consulted.
			topic = pageFilter.getTopicPattern();	
			msgVpnName = pageFilter.getVpnPattern();
		} 
		else
		{
			// Without a paging filter, topic comes from the request filter's topic attribute and
			// the VPN from its msgVpn DNs, so msgVpnName, topicIndex and vpnNameIndex all stay
			// null.
			topic = (String) getAttributeFromFilter(request, 
					AttributeId.topic);
			msgVpnDns = getDNsFromFilter( request, AttributeId.msgVpn );
		}

		// also need to deal with other filters  replicationMode 
		replicationMode = (String) getAttributeFromFilter(request, 
				AttributeId.replicationMode);

		// A finished paging filter returns at once, with retList untouched and no query sent.
		if (count==0) return;


		document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// A null or empty topic pattern is sent as the wildcard "*".
		if (topic != null && topic.length() != 0) {
			document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic(topic);
		} else {
			document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic("*");
		}
	
		// A single VPN DN narrows the query to that VPN. With none or several, the paging pattern
		// or the wildcard is used instead.
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			// The VPN name is the RDN value of the single DN and must be a String.
			String aVpnName = (String)msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getReplicatedTopic().setVpnName(aVpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getReplicatedTopic().setVpnName(msgVpnName);
		} else {
			document.getRpc().getShow().getReplicatedTopic().setVpnName("*");
		}

		// A mode value that is neither sync nor async adds no element, so the query is not
		// restricted by mode.
		if (replicationMode != null) {
			if (replicationMode.equalsIgnoreCase(MODE_SYNC)) {
				document.getRpc().getShow().getReplicatedTopic().addNewSync();
			} else if (replicationMode.equalsIgnoreCase(MODE_ASYNC)) {
				document.getRpc().getShow().getReplicatedTopic().addNewAsync();
			}
		}

		// The resume position is sent only when both parts are known. One part alone is dropped
		// and the listing starts from the beginning.
		if (topicIndex != null && topicIndex.length() > 0 &&
				vpnNameIndex != null && vpnNameIndex.length() > 0) {
			document.getRpc().getShow().getReplicatedTopic().setFtTopicName(topicIndex);
			document.getRpc().getShow().getReplicatedTopic().setFtVpnName(vpnNameIndex);
		}

		// Only a positive count limits the page; -1 sends no element limit.
		if (count > 0) {
			document.getRpc().getShow().getReplicatedTopic().setNumElements(count);			
		}

		// Now send the request to router
		response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(document),
				false);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// A reply without the replicated-topic element adds nothing to retList.
		if (replyDocument.getRpcReply().getRpc().getShow().isSetReplicatedTopic()) {
			// The reply groups entries by VPN, so the loops run over the VPNs and then over each
			// VPN's topics.
			int num = replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().sizeOfMessageVpnArray();
			if (num > 0) {
				for (int i=0; i < num; i ++) {
					RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn = 
						replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().getMessageVpnArray(i);
					String vpnName = vpn.getVpnName();
					// One VPN DN is built per VPN in the reply and shared by all of its topics.
					DistinguishedName vpnDN = createDN(routerDn, 
							com.dorlavan.im.objects.router.MessageVPN.class, 
							AttributeId.name, 
							vpnName);

					if (vpn.getReplicatedTopics().sizeOfReplicatedTopicArray() > 0) {
						RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = null;

						for (int j=0; j < vpn.getReplicatedTopics().sizeOfReplicatedTopicArray(); j ++) {
							replTopic = vpn.getReplicatedTopics().getReplicatedTopicArray(j);	

							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.msgVpn, vpnDN);								
							attrList.add(AttributeId.topic, replTopic.getTopic());
							// The replication mode is stored as the toString() result of the reply
							// value, not mapped onto MODE_SYNC or MODE_ASYNC.
							attrList.add(AttributeId.replicationMode, replTopic.getReplicationMode().toString());

							// msgVpn and topic must be in attrList before this call, since the DN
							// is built from them. The first AVA of the resulting RDN is then added
							// so the returned attributes include the naming value.
							DistinguishedName dn = nb.getDN(routerDn, attrList, Meta);
							attrList.add( dn.getRDN( ).getAVA( 0 ) );

							retList.add(
									new ManagedObjectDetails(nb, dn, attrList));					}
					}
				}
			}
		}

		// Paging state lives in the caller's filter object, so the same filter must be passed on
		// each call. Example: count 50 with no indexes returns the first page, and a reply with a
		// more-cookie stores its resume topic and VPN. The next call sends them and continues from
		// there. Once a reply has no cookie, the indexes are cleared and count is set to 0, so a
		// further call returns at once.
		if (pageFilter != null) {
			// The more-cookie is itself an rpc request. Only its two resume fields are kept, in
			// the filter, so the next call with the same filter continues after the last entry
			// returned.
			if (replyDocument.getRpcReply().isSetMoreCookie()) { 
				try {         
					// more topics to retrieve
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

					topicIndex = document.getRpc().getShow().getReplicatedTopic().getFtTopicName();
					vpnNameIndex = document.getRpc().getShow().getReplicatedTopic().getFtVpnName();

					pageFilter.setTopicIndex(topicIndex);
					pageFilter.setVpnNameIndex(vpnNameIndex);
				} catch (XmlException e) {
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}

			} else {
				// no more topics, so clear the last topic name in the filter
				pageFilter.setTopicIndex(null); 
				pageFilter.setVpnNameIndex(null);

				// Count is zeroed only when a page size was set, so the next call returns at the
				// count check without querying. A filter without a page size is left to run the
				// whole query again.
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0); // no more topics
				}
			}
		}

	}


	//****************************************************************************************************
	// Return attributes objects collection that match the criteria from the request
	// and returns a single object from results.
	//****************************************************************************************************
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException {
		// The parent of the requested DN is taken as the router DN for the VPN DN built below.
		DistinguishedName       dn       = request.getManagedObjectInstance();
		DistinguishedName      routerDn      = dn.getParent();	

		RpcDocument          document   = null;
		SEMPProtocolResponse response   = null;
		AttributeList        attrList   = null;
		DistinguishedName      vpnDn         = null;

		// Get the topic and vpnName.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		// Topic and VPN come from reversing the requested DN; the VPN value must be a
		// DistinguishedName with a String RDN value.
		String  topic = (String) dnAttrs.get(AttributeId.topic).getAttrValue();
		vpnDn = (DistinguishedName) dnAttrs.get(AttributeId.msgVpn).getAttrValue();	
		String  vpnName = (String) vpnDn.getRDNValue();

		// The query names the exact topic and VPN, and only the first VPN and first topic in the
		// reply are examined.
		document = IM_SEMPProtocolTRAdapterd35.newDocument();

		// Setting both topic and VPN narrows the show request to one exact pair.
		document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic(topic);
		document.getRpc().getShow().getReplicatedTopic().setVpnName(vpnName);

		// Send the query
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().isSetReplicatedTopic()) {
			if (replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().sizeOfMessageVpnArray() != 0) {
				RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn = 
					replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().getMessageVpnArray(0);
				String retVpnName = vpn.getVpnName();
				// Names are compared exactly, including case. Every mismatch or empty reply ends
				// in the same NoSuchObjectInstanceException.
				if (retVpnName.equals(vpnName)) {
					// MsgVPN exists
					attrList = new AttributeList();
					// Only the first topic of the first VPN is compared with the requested topic.
					// A reply that lists another topic first ends in
					// NoSuchObjectInstanceException, even if the requested topic follows it.
					if (vpn.getReplicatedTopics().sizeOfReplicatedTopicArray() > 0) {
						RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = vpn.getReplicatedTopics().getReplicatedTopicArray(0);	
						String retTopic = replTopic.getTopic();
						if (retTopic.equals(topic)) {
							// topic exists
							attrList.add(AttributeId.topic, retTopic);
							// The msgVpn attribute is rebuilt from routerDn and the reply's VPN
							// name rather than reused from dnAttrs, and it is added after topic.
							DistinguishedName msgVpn= createDN(routerDn, 
									com.dorlavan.im.objects.router.MessageVPN.class, 
									AttributeId.name, 
									retVpnName);
							attrList.add(AttributeId.msgVpn, msgVpn);
							// The replication mode is again the toString() result of the reply
							// value.
							attrList.add(AttributeId.replicationMode, replTopic.getReplicationMode().toString());
							// The request DN is returned as is rather than rebuilt from the reply.
							retList.add(
									new ManagedObjectDetails(nb, dn, attrList));
						} else {
							// topic doesn't exist
							throw new com.dorlavan.im.NoSuchObjectInstanceException( 
									"Replicated topic doesn't exist", 
									com.dorlavan.im.objects.router.ReplicatedTopic.class, 
									dn);	
						}
					} else {
						// topic doesn't exist
						throw new com.dorlavan.im.NoSuchObjectInstanceException( 
								"Replicated topic doesn't exist", 
								com.dorlavan.im.objects.router.ReplicatedTopic.class, 
								dn);	
					}
				} else {
					throw new com.dorlavan.im.NoSuchObjectInstanceException( 
							"Replicated topic doesn't exist", 
							com.dorlavan.im.objects.router.ReplicatedTopic.class, 
							dn);	
				}
			} else {
				// no replicated topic exists
				throw new com.dorlavan.im.NoSuchObjectInstanceException( 
						"Replicated topic doesn't exist", 
						com.dorlavan.im.objects.router.ReplicatedTopic.class, 
						dn);	
			}
		} else {
			// topic doesn't exist
			throw new com.dorlavan.im.NoSuchObjectInstanceException( 
					"Replicated topic doesn't exist", 
					com.dorlavan.im.objects.router.ReplicatedTopic.class, 
					dn);	
		}
	}





}
