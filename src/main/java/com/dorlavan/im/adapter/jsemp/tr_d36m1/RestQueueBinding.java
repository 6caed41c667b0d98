/*
 * Maps the restQueueBinding managed object onto SEMP RPC documents. Each create, delete, set and
 * get request becomes an RpcDocument sent through the protocol adapter, and get replies are turned
 * back into attribute lists. A binding's DN always has the REST delivery point as its parent, so
 * getDocumentWithRdpInfo resolves that parent to VPN and delivery point names and writes them
 * first; each operation then appends its own queue-binding element. Create sends the bare binding
 * and then reuses replaceAttributes, which is also the whole set path, for the post-request
 * target. Listing pages through results by reading and rewriting indexes on a
 * RestDeliveryPointQueueBindingPagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Implement MOC restQueueBinding
 */
public class RestQueueBinding	extends JSEMPObject implements com.dorlavan.im.objects.router.RestQueueBinding {

	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it, and
	 * create and listing pass it to nb.getDN to build DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
		
	/**
	 * Adds the naming attributes first, then the settable post-request target, then the read-only
	 * status attributes, and last the paging filter's metadata. The schema types for name and
	 * post-request target are read from a throwaway request document rather than written out by
	 * hand.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		
		// Determine the attributes list by looking at the required create attributes
		// first add the naming attributes				
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.restQueueBindingId, 0));
				
		RpcDocument requestDocument   = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		
		// The queue name "a" is set only so the queue-name element exists; xgetQueueName then
		// returns a typed XML value whose schema type is attached to the name attribute.
		requestDocument.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().addNewQueueBinding().setQueueName("a");		
		SchemaType dnSchemaType       = requestDocument.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().xgetQueueName().schemaType();		
		AttributeMetadata attrMeta    = newAttributeMetadata(AttributeId.name, 3, dnSchemaType);
				
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.restDeliveryPointName, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
                
        // Same approach for the post-request target: "/a" makes the element exist so its schema
        // type can be read, and NullAttributeValue is given as the attribute's value when unset.
        requestDocument.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget("/a");
        SchemaType uriIdSchemaType    = requestDocument.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().getPostRequestTarget().xgetPostRequestTarget().schemaType();
        attrMeta                      = newAttributeMetadata(AttributeId.postRequestTarget, 71, NullAttributeValue.onlyInstance, uriIdSchemaType);
        meta.add(attrMeta);
                
        meta.add(newAttributeMetadata(AttributeId.restQueueBindingOpState, 2));
        meta.add(newAttributeMetadata(AttributeId.lastFailureReason, 2));
        meta.add(newAttributeMetadata(AttributeId.lastFailureTime, 2));
        meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));

        meta.add(RestDeliveryPointQueueBindingPagingFilter.getMeatadata());
        
        return meta;
	}
	
	protected RestQueueBinding(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

    /**
     * The queue binding's own DN carries no VPN or delivery point names, so they come from the
     * parent. Reversing the parent DN yields its name and a msgVpn value, which is itself a DN
     * whose RDN value is the VPN name. This starts a new rpc element, so call it first on a fresh
     * document, before anything navigates rest or rest-delivery-point.
     */
    private void getDocumentWithRdpInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
        // The RestQueueBinding contains both the Rdp DN and it's own DN.
        // The SEMP requires the Rdp information instead of the Queue Binding info.
        DistinguishedName parentDn    = dn.getParent();
        NameBinding parentNB          = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList      = parentNB.reverseDN(parentDn);
        String rdpName                = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn       = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName                = (String)vpnDn.getRDNValue();
        
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);        
    }

    /**
     * Depends on getDocumentWithRdpInfo having already built the rest and rest-delivery-point
     * elements; XMLBeans getters return null for absent elements, so calling this first fails with
     * a NullPointerException.
     */
    private void updateDocumentWithQueueBindingForUpdate(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
        AttributeList queueBindingDnAttrList  = nb.reverseDN(dn);
        String queueBindingName               = (String)queueBindingDnAttrList.get(AttributeId.name).getAttrValue();
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewQueueBinding().setQueueName(queueBindingName);        
    }
        
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // The new DN is derived from the superior object plus the request attributes, using the
        // naming attributes described in Meta.
        DistinguishedName dn          = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String queueBindingName       = (String)(request.getAttributeList().get(AttributeId.name).getAttrValue());

        RpcDocument document          = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        getDocumentWithRdpInfo(document, dn, nb);
        // The create element sits under the delivery point and carries only the queue name.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewCreate().addNewQueueBinding().setQueueName(queueBindingName);        
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
                
        // The post-request target goes in a second, separate set request after the create returns;
        // if sendCreate throws, no set is sent and no DN is returned.
        replaceAttributes(dn, nb, request.getAttributeList());
        
        return dn;
    }

    /**
     * Only postRequestTarget is acted on; any other attribute in the list is ignored. A null list
     * is a no-op, which lets create pass its attributes through unchecked.
     */
    public void replaceAttributes(DistinguishedName dn, NameBinding nb, AttributeList replaceAttrs) throws IMException {
        if (replaceAttrs == null)
             return;

        RpcDocument document          = null;

        Attribute postRequestTargetAttr     = replaceAttrs.get(AttributeId.postRequestTarget);
        // A missing attribute or a Java null value sends nothing. NullAttributeValue, however, is
        // a real value meaning "clear the target".
        if (postRequestTargetAttr != null && postRequestTargetAttr.getAttrValue() != null) {
            document          = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            getDocumentWithRdpInfo(document, dn, nb);
            updateDocumentWithQueueBindingForUpdate(document, dn, nb);
            
			// NullAttributeValue becomes the "no post-request-target" form, which removes the
			// setting. Any other value is cast to String, so a non-string value throws
			// ClassCastException here.
			if (postRequestTargetAttr.getAttrValue() instanceof NullAttributeValue)
				document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewNo().addNewPostRequestTarget();
			else 
				document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getQueueBinding().addNewPostRequestTarget().setPostRequestTarget((String)postRequestTargetAttr.getAttrValue());			
			
	        // The attribute id and the requested value travel with the request to the adapter.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.postRequestTarget, postRequestTargetAttr.getAttrValue());			
        }        
    }
    
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // Only the binding's own name comes from its DN; the VPN and delivery point names are
        // filled in from the parent by getDocumentWithRdpInfo.
        AttributeList queueBindingDnAttrList      = nb.reverseDN(request.getManagedObjectInstance());
        String queueBindingName                   = (String)queueBindingDnAttrList.get(AttributeId.name).getAttrValue();
                
        RpcDocument document          = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        getDocumentWithRdpInfo(document, request.getManagedObjectInstance(), nb);
        // Deletion uses the "no queue-binding" form nested under the delivery point.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewQueueBinding().setQueueName(queueBindingName);        
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
    throws IMException {
        
        DistinguishedName dn               = request.getManagedObjectInstance();
        
        // Only the replace part of the modification list is applied, and replaceAttributes in turn
        // acts only on postRequestTarget.
        AttributeList replaceAttrs         = request.getModificationList().getReplaceAttributes();
        
        replaceAttributes(dn, nb, replaceAttrs);
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        // For listing, the requested instance is the delivery point itself, so its DN is reversed
        // directly; getObject instead takes the parent of a binding DN.
        DistinguishedName parentDn    = request.getManagedObjectInstance();
        NameBinding parentNB          = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList      = parentNB.reverseDN(parentDn);
        String rdpName                = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn       = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName                = (String)vpnDn.getRDNValue();
        
        // Paging state taken from the request filter, if any
        //
        
        RestDeliveryPointQueueBindingPagingFilter pageFilter  = null;
        String queueBindingNameIndex    = null;
        String rdpNameIndex           = null;
        String vpnIndex               = null;
        String queueBindingName   = null;
        // -1 means no count element is sent, so the router returns its default amount.
        int    count                  = -1;
                
        // With the paging filter, the name pattern, resume indexes and page size all come from it.
        // Otherwise only a name is read from the generic filter, and count stays -1.
        if (request.getFilter() != null && request.getFilter() instanceof RestDeliveryPointQueueBindingPagingFilter) {

            pageFilter = (RestDeliveryPointQueueBindingPagingFilter)request.getFilter();

            rdpNameIndex      = pageFilter.getRdpNameIndex();
            vpnIndex        = pageFilter.getVpnIndex();
            queueBindingNameIndex   = pageFilter.getQueueBindingIndex();
            count           = pageFilter.getCount();
            queueBindingName = pageFilter.getNamePattern();
        } else {
            queueBindingName = (String) getAttributeFromFilter(request, AttributeId.name);
        }
        // A zero count returns before any request. This covers a caller asking for zero items and
        // the end-of-results state set at the bottom of this method.
        if (count == 0) {
            return; // Nothing to do
        }        
            
        //
        // Construct the Rpc Request Show of queue binding table
        //
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response          = null;
        
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        // A null or empty name falls back to the pattern "*".
        if (queueBindingName != null && queueBindingName.length() > 0)
        	document.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
        else
        	document.getRpc().getShow().getMessageVpn().setQueueBindingName("*");
        // A resume point is sent only when both the delivery point and VPN indexes are non-empty;
        // the queue index is optional. With only one of the two set, the listing starts from the
        // beginning.
        if (rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
        	document.getRpc().getShow().getMessageVpn().addNewFollowing();
        	document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
        	document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
        	if (queueBindingNameIndex != null && queueBindingNameIndex.length() > 0)
            	document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingNameIndex);
        }
        // For example, count 25 sends a count element with 25 elements, while the default -1 sends
        // no count element at all.
        if (count > 0) {
        	document.getRpc().getShow().getMessageVpn().addNewCount();
        	document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        //
        // Send the RPC request
        //
                        
        response                               = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument         = (RpcReplyDocument) response.getDocument();        

        // Only the first delivery point entry in the reply is read. A reply with none adds nothing
        // and raises no error.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo    = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
            int num = rdpInfo.sizeOfQueueBindingArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
	                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);
	                AttributeList attrList = new AttributeList();
	                attrList.add(AttributeId.name, queueBindingInfo.getName());
	                attrList.add(AttributeId.restDeliveryPointName, rdpInfo.getName());
	                attrList.add(AttributeId.msgVpnName, rdpInfo.getMessageVpn());
	                // Optional reply fields are mapped to NullAttributeValue, so every attribute
	                // is present in each list whether or not the router returned it.
	                attrList.add(AttributeId.postRequestTarget, queueBindingInfo.isSetPostRequestTarget() ? queueBindingInfo.getPostRequestTarget() : NullAttributeValue.onlyInstance);
	                attrList.add(AttributeId.restQueueBindingOpState, queueBindingInfo.getOperatingState());
	                attrList.add(AttributeId.lastFailureReason, queueBindingInfo.isSetLastFailureReason() ? queueBindingInfo.getLastFailureReason() : NullAttributeValue.onlyInstance);
	                attrList.add(AttributeId.lastFailureTime, queueBindingInfo.isSetLastFailureTime() ? queueBindingInfo.getLastFailureTime() : NullAttributeValue.onlyInstance);
	                attrList.add(AttributeId.uptimeString, queueBindingInfo.getUptime());
	                
	                // The DN is built from the delivery point DN plus the name just read. Its
	                // first RDN AVA is then appended so the naming value also appears among the
	                // attributes.
	                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
	                attrList.add(dn.getRDN().getAVA(0));
	                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }    
        }
        
        //
        // Copy cookie or null at the end
        //
        
        if (pageFilter != null) {
            // The more-cookie is itself an RpcDocument. Its following delivery point, VPN and
            // optional queue names become the filter's indexes, so the caller's next call with the
            // same filter resumes there. A missing queue name resets that index to null.
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    document               = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    String n_rdpNameIndex   = document.getRpc().getShow().getMessageVpn().getFollowingRdpName();
                    String n_vpnIndex       = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
                    String n_queueBindingNameIndex   = null;
                    if (document.getRpc().getShow().getMessageVpn().isSetFollowingQName()) {
                        n_queueBindingNameIndex    = document.getRpc().getShow().getMessageVpn().getFollowingQName();
                    }
                    pageFilter.setRdpNameIndex(n_rdpNameIndex);
                    pageFilter.setVpnIndex(n_vpnIndex);
                    pageFilter.setQueueBindingIndex(n_queueBindingNameIndex);
                } catch (XmlException e) {
                    // A cookie that is not a valid RpcDocument turns the whole call into a
                    // ProcessingFailureException, after retList has already been filled.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }                    
            } else {                
                // Without a cookie this was the last page, so the indexes are cleared. A positive
                // count drops to 0, so a repeat call stops at the count check: for example, count
                // 50 becomes 0. A count of zero or less is left as it is.
                pageFilter.setRdpNameIndex(null);
                pageFilter.setVpnIndex(null);
                pageFilter.setQueueBindingIndex(null);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }        
    }    

    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // The parent DN gives the VPN and delivery point names, and the binding name is the RDN
        // value of the requested DN itself.
        DistinguishedName dn          = request.getManagedObjectInstance();
        DistinguishedName parentDn    = dn.getParent();
        NameBinding parentNB          = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList      = parentNB.reverseDN(parentDn);
        String rdpName                = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn       = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName                = (String)vpnDn.getRDNValue();
        String queueBindingName                   = (String)dn.getRDNValue();
      
        //
        // Construct the Rpc Request Show of the queue binding detail
        //
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(queueBindingName);
        // Asks for the detail view of the single named binding rather than the summary table.
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
        //
        // Send the RPC request
        //
                        
        SEMPProtocolResponse response          = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument         = (RpcReplyDocument) response.getDocument();        

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo    = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
            int num = rdpInfo.sizeOfQueueBindingArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
	                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint.QueueBinding queueBindingInfo = rdpInfo.getQueueBindingArray(i);
	                // The reply is scanned for an exact, case-sensitive name match; the first
	                // match is returned and the rest are ignored.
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
		                // Unlike listing, the requested DN is used as is, and no RDN AVA is
		                // appended to the attributes.
		                retList.add(new ManagedObjectDetails(nb, dn, attrList));
		                return;
	                }
                }
            }    
        }
        // Reached when the reply has no delivery point entry or none of its bindings carries the
        // requested name.
        throw new NoSuchObjectInstanceException("Rest Queue Binding doesn't exist", com.dorlavan.im.objects.router.RestQueueBinding.class, dn);       
    }
            
}
