/*
 * Maps create, delete, set and get requests on JMS topic managed objects onto SEMP RPC documents
 * for a JNDI store, and sends them through the inherited protocol adapter. Each operation first
 * finds the message VPN name: it starts from the JNDI store DN (the topic DN's parent, or the
 * request's superior or target object), reads the store's msgVpn attribute and takes that DN's RDN
 * value. Create sends a JNDI create-topic RPC and then goes through replaceTopicAttrs, the same
 * path set requests use. Listing collects topics with JNDIObjectSAXParser and, when a
 * NameMsgVpnPagingFilter is given, carries the paging cookie between calls in that filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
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

import java.util.Iterator;
import java.util.List;

import sempSchemaTrD37.RpcDocument;

/**
 * JMS Topic IMdevice packet adapter.
 *
 */
public class JMSTopic extends JMSDestination implements com.dorlavan.im.objects.router.JMSTopic {

    
//    JMS Topic Attributes
//    1. Topic name 
//    2. Physical name
    
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Runs once, as the initializer of the static Meta field: the base JMSDestination metadata,
     * plus the topic id attribute and the paging filter's metadata.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(JMSDestination.getBaseMetadata());
        meta.add(newAttributeMetadata(AttributeId.jmsTopicId, 0));
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        return meta;
    }

    public JMSTopic(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
        // The new topic's DN is worked out from the store DN and the supplied attributes before
        // anything is sent to the router.
        DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);

        // Read without a null check and cast to String, so a create request must carry the name
        // attribute.
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		String vpnName;		
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		// The store's msgVpn attribute holds a DN, and the VPN name is that DN's RDN value.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The addNew chain builds rpc/jndi/create/topic. The VPN name goes on the jndi element, so
		// it can only be set after this chain has created that element.
		document.addNewRpc().addNewJndi().addNewCreate().addNewTopic().setName(name);
	
		document.getRpc().getJndi().setVpnName(vpnName);
        
        // Sent before the attributes are applied, because replaceTopicAttrs addresses the topic by
        // name and so needs it to exist.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
        // Now add any attributes specified in the create
        replaceTopicAttrs(name, vpnName, dn, request.getAttributeList());
        return dn;
	}


    @Override 
	public void performRequest(IMDeleteRequest request, NameBinding nb) 
    		throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		// The topic name comes from the instance DN, not from the request's attributes.
		String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name); 
 	
		String vpnName;
        // The topic's parent DN is the JNDI store that holds the VPN reference.
        DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		vpnName = (String)vpnDn.getRDNValue();
        
        // The "no" element under jndi turns this into a delete of the named topic.
        document.addNewRpc().addNewJndi().addNewNo().addNewTopic().setName(name);
		
        document.getRpc().getJndi().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

    @Override
	public void performRequest(IMSetRequest request, NameBinding nb) 
			throws IMException {
			
        DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String)getDNAttribute(dn, nb, AttributeId.name);
		
		String vpnName;
		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		vpnName = (String)vpnDn.getRDNValue();
        
        // Only the replace attributes of the modification list are passed on, and of those only
        // the physical name is acted on.
        replaceTopicAttrs(name, vpnName, dn, request.getModificationList().getReplaceAttributes());
	}

    /**
     * Sends at most one SEMP set, and only when attrs contains physicalName; every other attribute
     * is ignored. A NullAttributeValue clears the property, and any other value is cast to String
     * and set as the property value.
     */
    public void replaceTopicAttrs(
            String name, String vpnName, DistinguishedName dn, AttributeList attrs) 
            throws IMException {
        
        Attribute physicalName = attrs.get(AttributeId.physicalName);
        if (physicalName != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

            document.addNewRpc().addNewJndi().addNewTopic().setName(name);
            document.getRpc().getJndi().setVpnName(vpnName);
            if (physicalName.getAttrValue() instanceof NullAttributeValue) {
                // Clearing sends "no property physical-name", and the adapter is told the new
                // value is the empty string.
                document.getRpc().getJndi().getTopic().addNewNo().addNewProperty().setName("physical-name");
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, 
                    "");
            }
            else {
                // The property element has to be added before its value can be set on it.
                document.getRpc().getJndi().getTopic().addNewProperty().setName("physical-name");
                document.getRpc().getJndi().getTopic().getProperty().setValue((String)physicalName.getAttrValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, 
                    physicalName.getAttrValue());
            }
        }
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        // Without a paging filter, these defaults mean no cookie (null and -1) and no count limit
        // (-1).
        String name = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        if ((request.getFilter() != null) &&
                (request.getFilter() instanceof NameMsgVpnPagingFilter)) {
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
        }
        else {
            // With no paging filter, a plain name filter on the request is used as the name
            // pattern, if there is one.
            name = (String)getAttributeFromFilter(request, AttributeId.name);
        }
        
        // A count of 0 returns nothing without contacting the router. The filter's count is set to
        // 0 below once the last page has been read, so the next call stops here.
        if (count == 0)
            return;

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();                
        }
        catch (Exception ex) {
            throw new IMException(ex.getMessage(), ex);
        }

        DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        SEMPProtocolResponse response = null;

        // A null or empty name becomes the "*" wildcard, so all topics in the VPN are listed.
        if (name == null || name.length() == 0)
            document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName("*");
        else
            document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);
        
        document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
        
        // Set the paging cookie
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            // The cookie is sent only when both indices are usable: a non-empty name index and a
            // VPN id index of 0 or more. The default -1 therefore starts from the first page.
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            // A count element is added only for a positive count, so -1 asks for no limit.
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
        }

        // The topics come back through the parser's object list. The response document is only the
        // parsed more-cookie, or null when the reply had none.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList!=null && objectList.getJNDIObjects().size() > 0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();
                
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // A missing physical-name property is stored as NullAttributeValue, so every
                // summary carries the attribute.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null)
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                else
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                // Each topic's DN is built from its own name and VPN attributes under the store
                // DN.
                DistinguishedName dn =  nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                // The DN's first RDN value is added to attrs, so the naming attribute is part of
                // the returned set.
                attrs.add(dn.getRDN().getAVA(0));

                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        // Update the paging cookie in the filter from the response
        if (pageFilter != null) {
            // A cookie document means more pages remain, and its indices become the filter's next
            // starting point. For example, with a count of 50 and a cookie present, the next call
            // sends the "following" element with the new indices.
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
    
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                // With no cookie the indices are reset to null and -1, and a positive count is set
                // to 0. The next call then returns empty without sending anything.
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);

                // No more pages
                if (pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }                
        }
        
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        // The name is recovered by reversing the DN through the name binding, not read from a
        // filter.
        String name = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();                
        }
        catch (Exception ex) {
            throw new IMException(ex.getMessage(), ex);
        }

        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        
        // Asks for the exact topic name, not a wildcard.
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);
        
        document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
        
        m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList!=null && objectList.getJNDIObjects().size() > 0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();

            // Only the first returned object is used. Unlike listing, the request DN is reused and
            // no RDN value is added to attrs.
            JNDIObject obj = it.next();

            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());
            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
            if (physicalNameStr != null)
                attrs.add(AttributeId.physicalName, physicalNameStr);
            else
                attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);

            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
        else {
            // An empty or missing object list means the topic does not exist under this VPN.
            throw new NoSuchObjectInstanceException("JMS topic doesn't exist: " + name,
                    com.dorlavan.im.objects.router.JMSTopic.class, dn);
        }
                
    }
    
}
