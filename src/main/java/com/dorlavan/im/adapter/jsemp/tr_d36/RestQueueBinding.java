/*
 * Maps REST delivery point queue bindings onto SEMP RPC XML documents for create, update, delete,
 * list and single-object reads. Every write first fills in the message VPN and delivery point
 * names taken from the parent DN, then adds the queue-binding element and hands the document to
 * the shared protocol adapter. Create and set both route the post-request target through
 * replaceAttributes, which sends its own set RPC. Listing builds a show request that may carry a
 * page cursor and page size, turns each returned binding into attributes and a DN using the static
 * Meta, and writes the reply's continuation point back into the caller's paging filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.QueueBinding;

public class RestQueueBinding extends JSEMPObject implements com.dorlavan.im.objects.router.RestQueueBinding
{
	/**
	 * const meta for the queueBinding
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Initializes the meta data
	 * 
	 * @return
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Each add registers one attribute; the name and post-request-target entries also carry
		// XML schema types read from the generated SEMP set schema.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.restQueueBindingId, 0));

		// Builds a set document down to the queue-binding element only so that the schema type of
		// its queue-name field can be read back through xgetQueueName.
		RpcDocument setDocument = IM_SEMPProtocolTRAdapterd36.newDocument();
		setDocument.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().addNewQueueBinding().setQueueName("a");
		SchemaType queueNameType = setDocument.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().xgetQueueName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, queueNameType);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.restDeliveryPointName, 2));

		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		
		// The same document is extended with a post-request-target element so its schema type can
		// be obtained the same way.
		setDocument.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget("/a");
		SchemaType postRequestTargetType = setDocument.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().getPostRequestTarget().xgetPostRequestTarget().schemaType();
		// NullAttributeValue.onlyInstance is the same marker that replaceAttributes turns into a
		// request to remove the target.
		attrMeta = newAttributeMetadata(AttributeId.postRequestTarget, 71, NullAttributeValue.onlyInstance, postRequestTargetType);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.restQueueBindingOpState, 2));

		meta.add(newAttributeMetadata(AttributeId.lastFailureReason, 2));
		meta.add(newAttributeMetadata(AttributeId.lastFailureTime, 2));
		meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));
		
		// Registers the paging filter's own metadata so that list requests can carry a
		// RestDeliveryPointQueueBindingPagingFilter.
		meta.add(RestDeliveryPointQueueBindingPagingFilter.getMeatadata());

		return meta;
	}

	
	/**
	 * default constructor
	 * 
	 * @param protocolAdapter
	 */
	protected RestQueueBinding(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * get ManagedObjectMetadata
	 * 
	 * @return ManagedObjectMetadata
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	
	/**
	 * adds the VPN name and RestDeliveryPoint name of the parent DN to the document
	 */
	private void getDocumentWithRdpInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException
	{
		// The parent of a binding DN is its delivery point. Reversing it yields the delivery point
		// name and the VPN DN, whose RDN value is the VPN name. This method creates the rpc root
		// with addNewRpc, so it must run before any step that navigates with getRpc().
		DistinguishedName parentDn = dn.getParent();
		NameBinding parentNB =  IMManager.onlyInstance.getNameBinding(parentDn);

		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn =  (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		
		document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
	}

	
	/**
	 * Adds the queue-binding element that is being updated. It assumes getDocumentWithRdpInfo has
	 * already created the rest and delivery point elements in this document.
	 */
	private void updateDocumentWithQueueBindingForUpdate(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException
	{
		AttributeList queueBindingDnAttrList = nb.reverseDN(dn);
		String queueBindingName = (String) queueBindingDnAttrList.get(AttributeId.name).getAttrValue();

		document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewQueueBinding().setQueueName(queueBindingName);
	}
	
	
	/**
	 * implementation of IMCreateRequest for creating a queueBinding
	 * 
	 * @param request
	 * @return
	 * @throws IMException
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		// The DN is computed from the superior object and the request attributes before anything
		// is sent. The same DN is later passed to replaceAttributes and returned.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		// This is the same name attribute used to build the DN. It becomes the queue name in the
		// create element.
		String queueBindingName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		
		// setup document
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		getDocumentWithRdpInfo(document, dn, nb);
		
		// Add create queueBinding info to document
		document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewCreate().addNewQueueBinding().setQueueName(queueBindingName);
		
		// The create element carries only the queue name. Any post-request target is applied
		// afterwards by a separate set RPC in replaceAttributes.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		replaceAttributes(dn, nb, request.getAttributeList());
		
		return dn;
	}

	/**
	 * Only postRequestTarget is acted on; other replace attributes are ignored. A null list or a
	 * null value sends nothing. A NullAttributeValue sends a "no post-request-target" element, and
	 * a string such as "/orders" sends a set with that target.
	 */
	public void replaceAttributes(DistinguishedName dn, NameBinding nb, AttributeList replaceAttrs) throws IMException
	{
		if (replaceAttrs != null) {
			
			RpcDocument document = null;

			Attribute postRequestTargetAttr = replaceAttrs.get(AttributeId.postRequestTarget);
			if (postRequestTargetAttr != null && postRequestTargetAttr.getAttrValue() != null)
			{
				// setup document
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				getDocumentWithRdpInfo(document, dn, nb);
				updateDocumentWithQueueBindingForUpdate(document, dn, nb);
	
				if (postRequestTargetAttr.getAttrValue() instanceof NullAttributeValue) {
					// Add negative queueBinding update info (to remove the postRequestTarget)
					document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewNo().addNewPostRequestTarget();
				}
				else {
					// Add update queueBinding info
					document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget((String) postRequestTargetAttr.getAttrValue());
				}
				
				// The attribute id and value are passed along with the document to the adapter's
				// set call.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.postRequestTarget, postRequestTargetAttr.getAttrValue());
			}
		}
	}
	
	
	/**
	 * implementation of IMDeleteRequest for deleting a queueBinding
	 * 
	 * @param request
	 * @throws IMException
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		// get queueBinding name from DN
		
		AttributeList queueBindingDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
		// The binding's own name comes from reversing its DN, while the VPN and delivery point
		// names come from its parent in the next step.
		String queueBindingName = (String) queueBindingDnAttrList.get(AttributeId.name).getAttrValue();
		
		// setup document
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// getDocumentWithRdpInfo is called on the binding DN itself, because it takes the parent
		// internally.
		getDocumentWithRdpInfo(document, request.getManagedObjectInstance(), nb);

		// Add negative queueBinding update info (to remove the queueBinding)
		document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewQueueBinding().setQueueName(queueBindingName);

		// The delete is expressed as a "no queue-binding" element under the delivery point.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	
	/**
	 * implementation of IMSetRequest for updating a queueBinding  
	 * 
	 * @param request
	 * @throws IMException
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		// Set requests reach the router only through the replace list. Other kinds of modification
		// are not read here.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		replaceAttributes(dn, nb, replaceAttrs);
		
	}

	
	/**
	 * for getting queueBindings
	 * 
	 * @param request
	 * @param retList
	 * @throws IMException
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Here the request instance is the delivery point itself, not a binding. Its DN is
		// reversed directly rather than through getParent as in getObject.
		DistinguishedName parentDn = request.getManagedObjectInstance();
		NameBinding parentNB =  IMManager.onlyInstance.getNameBinding(parentDn);

		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn =  (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RestDeliveryPointQueueBindingPagingFilter pageFilter = null;
		String queueBindingNameIndex = null;
		String rdpNameIndex = null;
		String vpnIndex = null;
		String queueBindingName = null;
		// -1 means no page size was given. The paging branch can replace it with the filter's
		// count.
		int count = -1;
		
		if ( (request.getFilter() == null) ||
			 !(request.getFilter() instanceof RestDeliveryPointQueueBindingPagingFilter) ) {
			// Without a paging filter, an optional name is taken from the generic filter.
			queueBindingName = (String) getAttributeFromFilter(request, AttributeId.name);
		}
		else {
			// The three index values form the cursor saved from a previous reply's more-cookie.
			// They are all null on a first page or after the last page.
			pageFilter = (RestDeliveryPointQueueBindingPagingFilter) request.getFilter();
			rdpNameIndex = pageFilter.getRdpNameIndex();
			vpnIndex = pageFilter.getVpnIndex();
			queueBindingNameIndex = pageFilter.getQueueBindingIndex();
			
			count = pageFilter.getCount();
			
			queueBindingName = pageFilter.getNamePattern();
		}
		
		// -1 means no paging, if it's 0 we are out already
		if (count == 0) {
			// A count of 0 is what the filter holds after a previous call reached the last page.
			// The method then returns with retList untouched and sends no request.
			return;
		}

		
		RpcDocument document =  IM_SEMPProtocolTRAdapterd36.newDocument();
		SEMPProtocolResponse response = null;

		// Add show queueBinding info to document
		// get Name from filter, and if not set get them all
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
		// A null or empty name is sent as "*". For example, a paging filter with no name pattern
		// lists every binding of the delivery point.
		if (queueBindingName != null && queueBindingName.length() > 0) {
			document.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
		}
		else {
			document.getRpc().getShow().getMessageVpn().setQueueBindingName("*");
		}
		
		

		// The following cursor is added only when both the delivery point and VPN indexes are
		// non-empty. The queue index is added only when it is also non-empty.
		if (rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
			// paging is defined
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
			if (queueBindingNameIndex != null && queueBindingNameIndex.length() > 0) {
				document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingNameIndex);
			}
		}
		
		// A positive count limits the number of elements the router returns. With -1 no count
		// element is sent.
		if (count > 0) {
			// pageSize is defined
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);
		}
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// process response

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Only the first delivery point in the reply is read. Its queue bindings become the
		// results.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0)
		{
			RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
			int num = rdpInfo.sizeOfQueueBindingArray();
			if (num > 0)
			{
				for (int i=0; i < num; ++i) {
	
					QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);
					AttributeList attrList = new AttributeList();
					
					attrList.add(AttributeId.name, queueBindingInfo.getName());
					attrList.add(AttributeId.restDeliveryPointName, rdpInfo.getName());
					attrList.add(AttributeId.msgVpnName, rdpInfo.getMessageVpn());
					// Optional fields missing from the reply are reported as NullAttributeValue
					// rather than left out.
					attrList.add(AttributeId.postRequestTarget, queueBindingInfo.isSetPostRequestTarget() ? queueBindingInfo.getPostRequestTarget() : NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.restQueueBindingOpState, queueBindingInfo.getOperatingState());
					attrList.add(AttributeId.lastFailureReason, queueBindingInfo.isSetLastFailureReason() ? queueBindingInfo.getLastFailureReason() : NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.lastFailureTime, queueBindingInfo.isSetLastFailureTime() ? queueBindingInfo.getLastFailureTime() : NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.uptimeString, queueBindingInfo.getUptime());
					
					// The DN is derived from the delivery point DN and the attributes just
					// collected, using Meta.
					DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
					
					// Adds the DN's first naming value to the attribute list so that the returned
					// attributes also contain the naming attribute.
					attrList.add(dn.getRDN().getAVA(0));
					
					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}
		
		// The filter object is updated in place, so a caller that passes the same filter again
		// gets the next page.
		if (pageFilter != null) {
			// paging request
			
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					// The more-cookie is parsed as an RPC document. Its following fields give the
					// cursor where the next page starts.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
				
					String newRdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdpName();
					String newVpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
					String newQueueBindingNameIndex = null;
					
					// The queue index is optional in the cookie. When it is absent, the filter's
					// queue index is set to null.
					if(document.getRpc().getShow().getMessageVpn().isSetFollowingQName()) {
						newQueueBindingNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingQName();
					}
	
					pageFilter.setRdpNameIndex(newRdpNameIndex);
					pageFilter.setVpnIndex(newVpnIndex);
					pageFilter.setQueueBindingIndex(newQueueBindingNameIndex);
				}
				catch(XmlException e) {
					// A cookie that cannot be parsed ends the request with a
					// ProcessingFailureException wrapping the XML error.
					ProcessingFailureException pfe = new ProcessingFailureException("Cannot parse more cookies", e);
					throw pfe;
				}
			}
			else 
			{
				// no more cookies, clear paging filter
				pageFilter.setRdpNameIndex(null);
				// With no more-cookie the cursor is cleared, so a later call without a count
				// starts again from the first page.
				pageFilter.setVpnIndex(null);
				pageFilter.setQueueBindingIndex(null);
				// For example, with a page size of 50, the last page sets count to 0, and the next
				// call with this filter returns early at the count check.
				if (pageFilter.getCount() > 0) {
					// clear it
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * for getting a single queueBinding
	 * 
	 * @param request
	 * @param retList
	 * @throws IMException
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// The request instance is the binding itself, so the delivery point and VPN names are
		// taken from its parent.
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName parentDn = dn.getParent();		 
		NameBinding parentNB =  IMManager.onlyInstance.getNameBinding(parentDn);

		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn =  (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// Get Name from queueBinding dn
		String queueBindingName = (String) dn.getRDNValue();
		
		// setup document
		RpcDocument document =  IM_SEMPProtocolTRAdapterd36.newDocument();

		// Add show queueBinding info to document
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
		document.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
		// The detail element is added only for single-object reads; the list request does not send
		// it.
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		// process response

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0)
		{
			RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
			int num = rdpInfo.sizeOfQueueBindingArray();
			if (num > 0)
			{
				for (int i=0; i < num; ++i) {
	
					QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);
					// Only a binding whose name exactly equals the DN's RDN value is returned. The
					// first match ends the method.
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
						
						retList.add(new ManagedObjectDetails(nb, dn, attrList));
						
						return;
					}
				}
			}
		}
		
		// Reached when the reply has no delivery point, has no bindings, or has none with a
		// matching name.
		throw new NoSuchObjectInstanceException("Rest Queue Binding doesn't exist", com.dorlavan.im.objects.router.RestQueueBinding.class,  dn);
	}
}
