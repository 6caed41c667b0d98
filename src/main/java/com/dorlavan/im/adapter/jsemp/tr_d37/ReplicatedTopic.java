/*
 * Translates management-layer create, delete, set and get requests for replicated topics into SEMP
 * RPC XML documents and sends them through the inherited protocol adapter. A replicated topic is
 * identified by its topic string plus the message VPN it belongs to, and the name binding turns
 * those two attributes into a distinguished name and back again. Create and set both pass the
 * replication mode to replaceReplicatedTopicAttrs, which issues its own RPC, so a create that
 * carries a mode makes two requests in order. Listing accepts a paging filter whose resume indexes
 * and count are written back into that filter after each reply, so a caller repeats the call with
 * the same filter object to walk the pages.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ReplicatedTopic extends JSEMPObject implements com.dorlavan.im.objects.router.ReplicatedTopic {

	/**
	 * The lower-case mode strings serve both as the listed facet values and as the values
	 * compared, ignoring case, when choosing the sync or async element of a request.
	 */
	private static String MODE_SYNC = "sync";
	private static String MODE_ASYNC = "async";
	
	/**
	 * Class-wide attribute metadata built once at class load; getMetadata returns this instance,
	 * and create and listing pass it to the name binding when deriving DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.replicatedTopicId, 0));
        
        // Build a sample request only to read the schema type of the topic element
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewMessageVpn().addNewReplication().addNewCreate().addNewReplicatedTopic().setTopic("a");
    	SchemaType nameType =  document.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().schemaType();        
    	// The topic metadata is given the schema type read just above, which ties it to the SEMP
    	// topic element's definition.
    	AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.topic, 3, nameType);
    	meta.add(attrMeta);
    	
        meta.add(newAttributeMetadata(AttributeId.msgVpn , 3));

    	attrMeta = newAttributeMetadata(AttributeId.replicationMode, 7, MODE_ASYNC);
    	// Registers sync and async as the facet values at index 0 of the mode attribute's facet
    	// metadata.
    	attrMeta.getFacetMetadata().add(0, new String[]{MODE_SYNC, MODE_ASYNC});
        meta.add(attrMeta);

        // Adds the paging filter's own metadata, so the filter is described alongside the object's
        // attributes.
        meta.add(ReplicatedTopicMsgVpnPagingFilter.getMeatadata());
        return meta;
    }
    
	protected ReplicatedTopic(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		// The DN is built from the superior object and the request attributes before any RPC is
		// sent; it is both the return value and the target of the mode update below.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		String topic = (String) request.getAttributeList().get(AttributeId.topic).getAttrValue();
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		// The msgVpn attribute is a DN that validateDN checks as a MessageVPN under a Router,
		// against the new object's DN, before its RDN value is used as the SEMP vpn name.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewMessageVpn().addNewReplication().addNewCreate().addNewReplicatedTopic().setTopic(topic);
    	document.getRpc().getMessageVpn().setVpnName(vpnName);
    	// The create RPC carries only the topic and VPN name; any replication mode in the request
    	// follows as a separate set RPC from replaceReplicatedTopicAttrs, so the create has
    	// already been sent when that second request runs.
    	m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		replaceReplicatedTopicAttrs(topic, vpnName, dn, request.getAttributeList());
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		// A delete request carries only the instance DN, so topic and VPN are recovered from the
		// DN through the name binding.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String) dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	// Deletion uses the negated form of the create command: the same replication and
    	// replicated-topic path placed under a no element.
    	document.addNewRpc().addNewMessageVpn().addNewReplication().addNewNo().addNewReplicatedTopic().setTopic(topic);
    	document.getRpc().getMessageVpn().setVpnName(vpnName);
    	m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String) dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		// Only replace-type modifications are read, and replaceReplicatedTopicAttrs acts solely on
		// replicationMode, so any other attribute in the list produces no RPC.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceReplicatedTopicAttrs(topic, vpnName, dn, attrs);
	}
	
	/**
	 * Sends at most one RPC, and none if the list holds no replicationMode attribute. A value
	 * equal to sync ignoring case, such as SYNC, selects the sync element; every other value,
	 * including async, selects async. The unmodified mode string is passed to sendSet together
	 * with the attribute id.
	 */
	public void replaceReplicatedTopicAttrs(String topic, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
		
		Attribute modeAttr = attrs.get(AttributeId.replicationMode);
		if (modeAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    	document.addNewRpc().addNewMessageVpn().addNewReplication().addNewReplicatedTopic().setTopic(topic);
	    	document.getRpc().getMessageVpn().setVpnName(vpnName);
			String mode = (String)modeAttr.getAttrValue();
			if (mode.equalsIgnoreCase(MODE_SYNC)) {
				document.getRpc().getMessageVpn().getReplication().getReplicatedTopic().addNewReplicationMode().addNewSync();
			}
			else {
				document.getRpc().getMessageVpn().getReplication().getReplicatedTopic().addNewReplicationMode().addNewAsync();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replicationMode, mode);
		}
	}
	
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// For listing, the request's instance is the router DN; every VPN DN and topic DN returned
		// is built beneath it.
		DistinguishedName routerDn = request.getManagedObjectInstance();
		
		String topic = null;
		String replicationMode = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		String msgVpnName = null;
		// -1 means no element limit; only a paging filter changes it, and a value of 0 means that
		// filter has already been exhausted.
		int count = -1;
		
		ReplicatedTopicMsgVpnPagingFilter pageFilter = null;
		String topicIndex = null;
		String vpnNameIndex = null;
		// With a paging filter, topic and VPN come from the filter as patterns plus resume
		// indexes; otherwise they come from plain attribute filters, where msgVpn is a list of VPN
		// DNs.
		if (request.getFilter() != null && request.getFilter() instanceof ReplicatedTopicMsgVpnPagingFilter) {
			pageFilter = (ReplicatedTopicMsgVpnPagingFilter)request.getFilter();
			topicIndex = pageFilter.getTopicIndex();
			vpnNameIndex = pageFilter.getVpnNameIndex();
			count = pageFilter.getCount();
			topic = pageFilter.getTopicPattern();
			msgVpnName = pageFilter.getVpnPattern();
		}
		else {
			topic = (String)getAttributeFromFilter(request, AttributeId.topic);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		// The mode filter is read in both branches, so it combines with paging.
		replicationMode = (String)getAttributeFromFilter(request, AttributeId.replicationMode);
		// A paged walk sets count to 0 once the router reports no more data, so calling again with
		// the same filter returns here without contacting the router.
		if (count == 0)
			return;

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		SEMPProtocolResponse response = null;
		
		// A missing or empty topic pattern becomes the wildcard *.
		if (topic != null && topic.length() != 0)
			document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic(topic);
		else
			document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic("*");
		
		// A single VPN DN narrows the query to that VPN; with two or more VPN DNs and no pattern,
		// the wildcard * is sent, so topics of every VPN come back.
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			String vpnName = (String)msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getReplicatedTopic().setVpnName(vpnName);
		}
		else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getReplicatedTopic().setVpnName(msgVpnName);
		}
		else {
			document.getRpc().getShow().getReplicatedTopic().setVpnName("*");
		}
		// Mode values other than sync or async add no mode element, so the listing is then not
		// narrowed by mode.
		if (replicationMode != null) {
			if (replicationMode.equalsIgnoreCase(MODE_SYNC)) {
				document.getRpc().getShow().getReplicatedTopic().addNewSync();
			}
			else if (replicationMode.equalsIgnoreCase(MODE_ASYNC)) {
				document.getRpc().getShow().getReplicatedTopic().addNewAsync();
			}
		}
		
		// The resume point is sent only when both indexes are non-empty; a filter holding just one
		// of them starts from the beginning.
		if (topicIndex != null && topicIndex.length() > 0 && vpnNameIndex != null && vpnNameIndex.length() > 0) {
			document.getRpc().getShow().getReplicatedTopic().setFtTopicName(topicIndex);
			document.getRpc().getShow().getReplicatedTopic().setFtVpnName(vpnNameIndex);
		}

		// A positive count caps the number of elements asked for; the default -1 sends no cap.
		if (count > 0) {
			document.getRpc().getShow().getReplicatedTopic().setNumElements(count);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// Each VPN in the reply yields one VPN DN, and each topic under it becomes one
		// ManagedObjectDetails holding msgVpn, topic and replicationMode.
		if (replyDocument.getRpcReply().getRpc().getShow().isSetReplicatedTopic()) {
			int num = replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().sizeOfMessageVpnArray();
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn = replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().getMessageVpnArray(i);
					String vpnName = vpn.getVpnName();
					DistinguishedName vpnDN = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
					if (vpn.getReplicatedTopics().sizeOfReplicatedTopicArray() > 0) {
						RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = null;
						for (int j = 0; j < vpn.getReplicatedTopics().sizeOfReplicatedTopicArray(); j++) {
							replTopic = vpn.getReplicatedTopics().getReplicatedTopicArray(j);
							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.msgVpn, vpnDN);
							attrList.add(AttributeId.topic, replTopic.getTopic());
							attrList.add(AttributeId.replicationMode, replTopic.getReplicationMode().toString());
							DistinguishedName dn = nb.getDN(routerDn, attrList, Meta);
							// After the DN is derived from the three attributes, the first AVA of
							// its RDN is appended as well, so the naming attribute appears in the
							// returned list.
							attrList.add(dn.getRDN().getAVA(0));
							retList.add(new ManagedObjectDetails(nb, dn, attrList));
						}
					}
				}
			}
		}

		// Paging state is written back into the caller's filter: the router's more-cookie is
		// itself an RPC document, and its ft topic and VPN names become the next resume indexes.
		// For example, with count 50 each reply that carries a cookie moves the indexes forward,
		// and the first reply without one clears them and sets count to 0, ending the walk.
		if (pageFilter != null) {
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					topicIndex = document.getRpc().getShow().getReplicatedTopic().getFtTopicName();
					vpnNameIndex = document.getRpc().getShow().getReplicatedTopic().getFtVpnName();
					pageFilter.setTopicIndex(topicIndex);
					pageFilter.setVpnNameIndex(vpnNameIndex);
				} catch (XmlException e) {
					// A cookie that cannot be parsed as an RpcDocument is reported as a processing
					// failure with the XmlException as cause.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			}
			else {
				pageFilter.setTopicIndex(null);
				pageFilter.setVpnNameIndex(null);
				// Only a positive count is reset to 0; a count of -1 is left as it is.
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);
			}
		}
	}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
    	DistinguishedName dn = request.getManagedObjectInstance();
		// The router DN is taken as the direct parent of the topic DN, and the VPN DN in the
		// result is rebuilt under it.
		DistinguishedName routerDn = dn.getParent(); 
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String topic = (String) dnAttrs.get(AttributeId.topic).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrs.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	// Queries by the exact topic and VPN name; the checks below still compare the first
    	// returned VPN and first returned topic with those names, and each mismatch or empty level
    	// is reported as NoSuchObjectInstanceException.
    	document.addNewRpc().addNewShow().addNewReplicatedTopic().setTopic(topic);
    	document.getRpc().getShow().getReplicatedTopic().setVpnName(vpnName);
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().isSetReplicatedTopic()) {
			if (replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().sizeOfMessageVpnArray() == 0) {
				throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class, dn);
			}
			else {
				RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn vpn = replyDocument.getRpcReply().getRpc().getShow().getReplicatedTopic().getMessageVpns().getMessageVpnArray(0);
				String retVpnName = vpn.getVpnName();
				// Name comparisons here are case-sensitive, unlike the mode handling.
				if (!retVpnName.equals(vpnName)) {
					throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class, dn);
				}
				AttributeList attrList = new AttributeList();
				if (vpn.getReplicatedTopics().sizeOfReplicatedTopicArray() == 0)
					throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class, dn);
				
				RpcReplyDocument.RpcReply.Rpc.Show.ReplicatedTopic.MessageVpns.MessageVpn.ReplicatedTopics.ReplicatedTopic2 replTopic = vpn.getReplicatedTopics().getReplicatedTopicArray(0);
				String retTopic = replTopic.getTopic();
				if (!retTopic.equals(topic)) {
					throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class, dn);
				}
				
				attrList.add(AttributeId.topic, retTopic);
				DistinguishedName msgVpn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
				attrList.add(AttributeId.msgVpn, msgVpn);
				// The RDN's AVA is not appended here, unlike in the listing; the list holds topic,
				// msgVpn and replicationMode only.
				attrList.add(AttributeId.replicationMode, replTopic.getReplicationMode().toString());
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		else {
			throw new NoSuchObjectInstanceException("Replicated topic doesn't exist", com.dorlavan.im.objects.router.ReplicatedTopic.class, dn);
		}
    }	
}
