/*
 * Maps a queue binding of a REST delivery point onto SEMP RPC documents for one router schema.
 * Create, set and delete each build an RpcDocument that names the message VPN and the REST
 * delivery point, taken by reversing the parent DN. They then add a queue-binding element and send
 * it through the protocol adapter. Create is followed by a set for post-request-target. Get
 * requests send a show RPC and turn each queue binding in the reply into an attribute list and a
 * DN. Summary gets support paging: the paging filter carries the "following" indexes and the count
 * from one call to the next, and each call updates them from the reply's more cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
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

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.QueueBinding;

/**
 * RestQueueBinding -- TR Solace  d36vmr
 * 
 */
@SuppressWarnings("rawtypes")
public class RestQueueBinding extends JSEMPObject implements
		com.dorlavan.im.objects.router.RestQueueBinding {

	protected RestQueueBinding(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Shared by all instances: built once when the class loads, and returned by getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds ten entries: nine attributes plus the paging filter's own metadata. The integer
	 * passed with each attribute is a flag value that newAttributeMetadata interprets.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// rest-queue-binding-id
		meta.add(newAttributeMetadata(AttributeId.restQueueBindingId, 0));
		// name
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Fills a scratch document with sample values only so that the generated XML element
		// exists. Its schema type can then be read and attached to the name attribute's metadata.
		doc.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().addNewQueueBinding().setQueueName("a");
		SchemaType type = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().xgetQueueName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, type);
		meta.add(attrMeta);
		// rest-delivery-point-name
		meta.add(newAttributeMetadata(AttributeId.restDeliveryPointName, 2));
		// msg-vpn-name
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		// post-request-target
		doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget("/a");
		// The same scratch document is reused: a post-request-target element is added under the
		// existing queue binding, and that element's schema type is read.
		type = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().getPostRequestTarget().xgetPostRequestTarget().schemaType();
		// Post-request-target is also given NullAttributeValue.onlyInstance, the value that
		// replaceAttributes turns into a "no post-request-target" RPC.
		attrMeta = newAttributeMetadata(AttributeId.postRequestTarget, 71, NullAttributeValue.onlyInstance, type);
		meta.add(attrMeta);
		// operating-state
		meta.add(newAttributeMetadata(AttributeId.restQueueBindingOpState, 2));
		// last-failure-reason
		meta.add(newAttributeMetadata(AttributeId.lastFailureReason, 2));
		// last-failure-time
		meta.add(newAttributeMetadata(AttributeId.lastFailureTime, 2));
		// uptime
		meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));
		// Paging Filter
		meta.add(RestDeliveryPointQueueBindingPagingFilter.getMeatadata());
		return meta;
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Creates the rpc element, so it must run first on a fresh document. The parent DN is reversed
	 * by its own name binding, which gives the REST delivery point name and the message VPN DN;
	 * the VPN name is that DN's RDN value. For example, a binding under delivery point "rdp1" in
	 * VPN "v1" yields message-vpn v1 / rest / rest-delivery-point rdp1.
	 */
	private void getDocumentWithRdpInfo(RpcDocument doc, DistinguishedName dn, NameBinding nb)
		throws IMException {
		// reverse the DN of the parent to get the REST delivery point and VPN names
		DistinguishedName parentDn = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();		
		String vpnName = (String)vpnDn.getRDNValue();
		doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		doc.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
	}

	/**
	 * Navigates to the rest-delivery-point element, so getDocumentWithRdpInfo must already have
	 * run on doc. The queue name is the name attribute from reversing the binding's own DN.
	 */
	private void updateDocumentWithQueueBindingForUpdate(RpcDocument doc, DistinguishedName dn, NameBinding nb)
		throws IMException {
		AttributeList queueBindingDnAttrList = nb.reverseDN(dn);
		String queueBindingName = (String) queueBindingDnAttrList.get(AttributeId.name).getAttrValue();
		doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewQueueBinding().setQueueName(queueBindingName);
	}
	
	
	/**
	 * The DN is computed from the superior instance and the request attributes before anything is
	 * sent. It is returned after both RPCs succeed.
	 */
	@SuppressWarnings("unchecked")
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		
		// Get the DN for the queue binding
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);
		String queueBindingName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

		// REST delivery point is the parent. Build up a DOM
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		getDocumentWithRdpInfo(doc, dn, nb);
		
		// Fill in the queue binding to create information
		doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewCreate().addNewQueueBinding().setQueueName(queueBindingName);
		
		// The create RPC carries only the queue name. The set in replaceAttributes addresses the
		// binding by name, so it must follow the create.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		
		// Update the queue binding with any extra non-default attributes provided
		this.replaceAttributes(dn, nb, request.getAttributeList());

		return dn;
	}

	/**
	 * Replaces attributes in the Managed Object.
	 * Does not construct a DN as it is available
	 * @throws IMException 
	 */
	@SuppressWarnings({ "unchecked" })
	public void replaceAttributes(DistinguishedName dn, NameBinding nb, AttributeList replaceAttrs)
			throws IMException {

		// A null list changes nothing. Only post-request-target is read from the list; any other
		// attribute in it is ignored here.
		if (replaceAttrs != null) {
			RpcDocument doc = null;
			
			// post-request-target
			Attribute attr = replaceAttrs.get(AttributeId.postRequestTarget);
			// A missing attribute or a null value sends no RPC. Otherwise exactly one set RPC is
			// built, using a fresh document.
			if (attr != null && attr.getAttrValue() != null) {
				doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				getDocumentWithRdpInfo(doc, dn, nb);
				updateDocumentWithQueueBindingForUpdate(doc, dn, nb);
				// A string value sets the target. NullAttributeValue instead adds a "no
				// post-request-target" element, which asks the router to clear it.
				if(!(attr.getAttrValue() instanceof NullAttributeValue)) {
					doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget((String)attr.getAttrValue());					
				} else {
					doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewNo().addNewPostRequestTarget();
				}				
				
				// The attribute id and the value are passed to sendSet along with the request.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
						AttributeId.postRequestTarget,
						attr.getAttrValue());
			}
		}
	}

	/**
	 * Perform SEMP Delete of the queue binding
	 */
	@SuppressWarnings({ "unchecked" })
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		
		// reverse engineer Queue Binding DN
		AttributeList queueBindingDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
		// The binding name comes from its own DN. The VPN and delivery point names come from its
		// parent DN, in getDocumentWithRdpInfo.
		String queueBindingName = (String) queueBindingDnAttrList.get(AttributeId.name).getAttrValue();
		
		// setup queue binding delete SEMP form
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		getDocumentWithRdpInfo(doc, request.getManagedObjectInstance(), nb);
		// Fill in the queue binding to delete
		doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewQueueBinding().setQueueName(queueBindingName);
		
		// The delete is expressed as rest-delivery-point / no / queue-binding. The instance DN is
		// also passed to sendDelete.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
	}

	@SuppressWarnings("unchecked")
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// Only the replace attributes of the modification list are handed on; no other kind of
		// modification is read here.
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList replaceAttrs = request.getModificationList()
				.getReplaceAttributes();

		replaceAttributes(dn, nb, replaceAttrs);
	}

	/**
	 * Unlike getObject, the requested instance here is the REST delivery point itself, so its DN
	 * is reversed directly rather than through getParent.
	 */
	@SuppressWarnings("unchecked")
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
		// reverse engineer RDP info
		DistinguishedName parentDn = request.getManagedObjectInstance();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();		
		String vpnName = (String)vpnDn.getRDNValue();
		
		// getting filters if present
		RestDeliveryPointQueueBindingPagingFilter pageFilter = null;
		// Defaults for an unpaged request: no following indexes and a count of -1, which later
		// means no count element and no limit.
		String queueBindingNameIndex = null;
		String rdpNameIndex = null;
		String vpnIndex = null;
		String queueBindingName = null;
		int count = -1;
		// With a paging filter, the indexes, count and name pattern come from the filter.
		// Otherwise only a name is taken from a plain attribute filter.
		if (request.getFilter() != null && request.getFilter() instanceof RestDeliveryPointQueueBindingPagingFilter) {
			pageFilter = (RestDeliveryPointQueueBindingPagingFilter) request
					.getFilter();
			rdpNameIndex = pageFilter.getRdpNameIndex();
			vpnIndex = pageFilter.getVpnIndex();
			queueBindingNameIndex = pageFilter.getQueueBindingIndex();
			count = pageFilter.getCount();
			queueBindingName = pageFilter.getNamePattern();			
		} else {
			queueBindingName = (String)this.getAttributeFromFilter(request, AttributeId.name);
		}
		
		// A count of 0 is what the end of an earlier page sets when no more cookie came back, so
		// nothing more is sent.
		if (count == 0) {
			// paging already finished, nothing more to fetch
			return;
		}

		// Build SEMP XML to display queue bindings for Rest Delivery Point
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		SEMPProtocolResponse response = null;
		doc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		doc.getRpc().getShow().getMessageVpn().addNewRest();
		doc.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		doc.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		doc.getRpc().getShow().getMessageVpn().addNewQueueBinding();
		
		//set the queue binding name if filtering by attributes
		if (queueBindingName != null && queueBindingName.length() > 0) {
			// A null or empty name becomes the wildcard "*", which lists every binding of the
			// delivery point.
			doc.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
		} else {
			doc.getRpc().getShow().getMessageVpn().setQueueBindingName("*");
		}
		//optional following filters
		if (rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
			doc.getRpc().getShow().getMessageVpn().addNewFollowing();
			doc.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
			doc.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
			if (queueBindingNameIndex != null && queueBindingNameIndex.length() > 0) {
				doc.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingNameIndex);
			}
		}
		// With count -1 or no filter, no count element is sent. A positive count, such as 50, sets
		// num-elements to 50.
		if (count > 0) {
			doc.getRpc().getShow().getMessageVpn().addNewCount();
			doc.getRpc().getShow().getMessageVpn().setNumElements(count);
		}

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();

		// Only the first REST delivery point in the reply is read. An empty reply adds nothing but
		// still reaches the paging update below.
		if (replyDoc.getRpcReply().getRpc().getShow().getMessageVpn()
				.getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0) {
			RestDeliveryPoint rdpInfo = replyDoc.getRpcReply().getRpc()
					.getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
			
			// add summary of queue bindings found for this REST Delivery Point
			int num = rdpInfo.sizeOfQueueBindingArray();
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);

					AttributeList attrList = new AttributeList();

					attrList.add(AttributeId.name, queueBindingInfo.getName());
					attrList.add(AttributeId.restDeliveryPointName, rdpInfo.getName());
					attrList.add(AttributeId.msgVpnName, rdpInfo.getMessageVpn());
					attrList.add(AttributeId.postRequestTarget, queueBindingInfo.isSetPostRequestTarget() ? queueBindingInfo.getPostRequestTarget() : NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.restQueueBindingOpState, queueBindingInfo.getOperatingState());
					attrList.add(AttributeId.lastFailureReason, queueBindingInfo.isSetLastFailureReason() ? queueBindingInfo.getLastFailureReason() : NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.lastFailureTime, queueBindingInfo.isSetLastFailureTime() ? queueBindingInfo.getLastFailureTime() : NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.uptimeString, queueBindingInfo.getUptime());

					// Each DN is built from the parent DN and the reply's attributes. Its first
					// RDN AVA is then added to the list, so each summary also carries its naming
					// attribute.
					DistinguishedName dn = nb.getDN(
							request.getManagedObjectInstance(), attrList, Meta);
					attrList.add(dn.getRDN().getAVA(0));

					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}

		// If page filter, update the page filter with the more cookie
		if (pageFilter != null) {
			// The more cookie holds an RPC document. Parsing it yields the following values to
			// store in the filter for the next call.
			if (replyDoc.getRpcReply().isSetMoreCookie()) {
				try {
					// read the more cookies
					doc = RpcDocument.Factory.parse(replyDoc.getRpcReply().getMoreCookie().toString());
					String n_rdpNameIndex = doc.getRpc().getShow().getMessageVpn().getFollowingRdpName();
					String n_vpnIndex = doc.getRpc().getShow().getMessageVpn().getFollowingVpnName();
					String n_queueBindingNameIndex = null;
					// If the cookie has no queue name, the index stays null, which clears any
					// earlier value in the filter.
					if (doc.getRpc().getShow().getMessageVpn().isSetFollowingQName()) { 
						n_queueBindingNameIndex = doc.getRpc().getShow().getMessageVpn().getFollowingQName();
					}
					
					pageFilter.setRdpNameIndex(n_rdpNameIndex);
					pageFilter.setVpnIndex(n_vpnIndex);
					pageFilter.setQueueBindingIndex(n_queueBindingNameIndex);					
				} catch (XmlException e) {
					// A cookie that cannot be parsed fails the whole get, even though summaries
					// were already added to retList.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				// if page filter but no more cookie, show is done.
				pageFilter.setRdpNameIndex(null);
				pageFilter.setVpnIndex(null);
				pageFilter.setQueueBindingIndex(null);							
				// Only a positive count is set to 0, which makes the next call return at the check
				// above. A count of -1 stays -1.
				if (pageFilter.getCount() > 0) {
					// we were not in wildcard mode (all), so send a 0 count to signify we are all done.
					pageFilter.setCount(0);
				}
			}
		}
    }

	/**
	 * Sends a detailed show for one queue name under the parent delivery point. Exactly one entry
	 * is added, or NoSuchObjectInstanceException is thrown.
	 */
	@SuppressWarnings("unchecked")
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
	    // reverse engineer IMDN
		DistinguishedName dn = request.getManagedObjectInstance();
		// reverse engineer RDP info
		DistinguishedName parentDn = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();		
		String vpnName = (String)vpnDn.getRDNValue();
		
		// The queue name is the RDN value of the requested DN; the VPN and delivery point names
		// come from its parent.
		String queueBindingName = (String)(dn.getRDNValue());

		// Get REST Delivery Point information with queue binding details
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		doc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		doc.getRpc().getShow().getMessageVpn().addNewRest();
		doc.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		doc.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		doc.getRpc().getShow().getMessageVpn().addNewQueueBinding();
		doc.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
		doc.getRpc().getShow().getMessageVpn().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();

		if (replyDoc.getRpcReply().getRpc().getShow().getMessageVpn()
				.getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0) {
			RestDeliveryPoint rdpInfo = replyDoc.getRpcReply().getRpc()
					.getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);

			// add information about Queue Bindings for this REST Delivery Point
			int num = rdpInfo.sizeOfQueueBindingArray();
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					// If we find one queue binding object having the same name given in the request we return the object. 
					QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);
					// Only an exact string match on the name is accepted, even if the reply holds
					// other bindings.
					if (queueBindingInfo.getName().equals(queueBindingName)) {
						AttributeList attrList = new AttributeList();
	
						attrList.add(AttributeId.name, queueBindingInfo.getName());
						attrList.add(AttributeId.restDeliveryPointName, rdpInfo.getName());
						attrList.add(AttributeId.msgVpnName, rdpInfo.getMessageVpn());
						attrList.add(AttributeId.postRequestTarget, queueBindingInfo.isSetPostRequestTarget() ? queueBindingInfo.getPostRequestTarget() : NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.restQueueBindingOpState, queueBindingInfo.getOperatingState());
						attrList.add(AttributeId.lastFailureReason, queueBindingInfo.isSetLastFailureReason() ? queueBindingInfo.getLastFailureReason() : NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.lastFailureTime, queueBindingInfo.isSetLastFailureTime() ? queueBindingInfo.getLastFailureTime() : NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.uptimeString, queueBindingInfo.getUptime());
						
						// The requested DN is used as it is, not rebuilt. Unlike the summaries, no
						// RDN AVA is added.
						retList.add(new ManagedObjectDetails(nb, dn, attrList));
						
						return;
					}
				}				
			}
		}

		// Reached when the reply holds no delivery point, no bindings, or no binding with a
		// matching name.
		throw new NoSuchObjectInstanceException(
				"Rest Queue Binding doesn't exist",
				com.dorlavan.im.objects.router.RestQueueBinding.class,
				dn);
    }

}
