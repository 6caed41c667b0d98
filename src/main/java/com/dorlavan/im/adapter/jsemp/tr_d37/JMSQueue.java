/*
 * Manages JMS queue entries under a JNDI store by building SEMP RPC documents and sending them
 * through the protocol adapter inherited from JMSDestination. Create, delete, set, list and
 * single-get each take the message VPN name from the RDN value of the store's msgVpn DN attribute,
 * where the store is the request's superior or parent DN. Create and set both hand the
 * physical-name attribute to replaceQueueAttrs, so a create that carries physical-name sends two
 * requests in turn. Listing can page with a NameMsgVpnPagingFilter: it reads a cursor and count
 * from the filter and writes the cursor returned by the router back into the same filter object.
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

public class JMSQueue extends JMSDestination implements com.dorlavan.im.objects.router.JMSQueue
{
    /**
     * Built once when the class loads and shared by getMetadata and by every nb.getDN call in this
     * class.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
	// Starts from the inherited base metadata, so queue entries carry the base attributes plus the
	// ones added below.
	ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		
	meta.add(newAttributeMetadata(AttributeId.jmsQueueId, 0));
    // The paging filter's metadata is part of this type's metadata, which ties in with
    // getObjectSummaries reading a NameMsgVpnPagingFilter from the request.
    meta.add(NameMsgVpnPagingFilter.getMeatadata()); //add paging filter
    
	return meta;
    }

    public JMSQueue(IM_SEMPProtocolAdapter protocolAdapter)
    {
	super(protocolAdapter);
    }

    /** 
     * Gets the Metadata for this managed object type.
     */
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }

    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
	    throws IMException
    {
	DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
	// The new queue's DN is derived from the store DN and the requested attributes before anything
	// is sent. The code assumes the attribute list holds a name attribute, because it dereferences
	// that entry without a check.
	DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);

	String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

	NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
	DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);			
	String vpnName = (String)vpnDn.getRDNValue();
	
	// create the JNDI Queue
	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	document.addNewRpc().addNewJndi().addNewCreate().addNewQueue().setName(name);
	document.getRpc().getJndi().setVpnName(vpnName);

	// The queue must exist before replaceQueueAttrs sets a property on it, which is why the create
	// goes first. If sendCreate throws, no property request is sent.
	m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

	replaceQueueAttrs(name, vpnName, dn, request.getAttributeList());

	return dn;
    }

    public void performRequest(IMDeleteRequest request, NameBinding nb)
	    throws IMException
    {
	// Create the request
	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

	String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);			
	
	DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
	NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
	DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);			
	String vpnName = (String)vpnDn.getRDNValue();
	
	// The queue element is wrapped in a "no" element, the negated form that removes the JNDI
	// queue. The name comes from the instance DN and the VPN from its parent store.
	document.addNewRpc().addNewJndi().addNewNo().addNewQueue().setName(name);
	document.getRpc().getJndi().setVpnName(vpnName);

	m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
		request.getManagedObjectInstance());
    }

    @Override public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
	DistinguishedName dn = request.getManagedObjectInstance();
	String name = (String)getDNAttribute(dn, nb, AttributeId.name);			
	
	DistinguishedName jndiStoreDn = dn.getParent();
	NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
	DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);			
	String vpnName = (String)vpnDn.getRDNValue();
	
	// Only the replace attributes of the modification list are forwarded, and of those
	// replaceQueueAttrs acts on physicalName alone.
	replaceQueueAttrs(name, vpnName, dn, request.getModificationList().getReplaceAttributes());
    }
    
    /**
     * When physicalName is absent, nothing is sent. A NullAttributeValue removes the property, and
     * any other value is cast to String and set as physical-name. Each case sends one set request.
     */
    public void replaceQueueAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
    {
	Attribute physicalName = attrs.get(AttributeId.physicalName);
	
	if (physicalName != null)
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    
	    document.addNewRpc().addNewJndi().addNewQueue().setName(name);
	    document.getRpc().getJndi().setVpnName(vpnName);

	    if (physicalName.getAttrValue() instanceof NullAttributeValue)
	    {
		document.getRpc().getJndi().getQueue().addNewNo().addNewProperty().setName("physical-name");
		// The empty string is what the adapter receives as the attribute's new value once the
		// property has been removed.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, "");
	    }
	    else
	    {
		document.getRpc().getJndi().getQueue().addNewProperty().setName("physical-name");
		document.getRpc().getJndi().getQueue().getProperty().setValue((String)physicalName.getAttrValue());
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, physicalName.getAttrValue());
	    }
	}
    }
	    
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        String name = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 for vpnIdIndex and count, together with a null nameIndex, means no cursor and no page
        // limit. Without a paging filter these values stay as they are.
        long vpnIdIndex = -1;
        int count = -1;
        
        if ((request.getFilter() != null) && (request.getFilter() instanceof NameMsgVpnPagingFilter))
        {
            // this is for iterating between resources
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
        }
        else
        {
            // Auto convert
            name = (String)getAttributeFromFilter(request, AttributeId.name);
        }

        // A count of 0 is what the end-of-data branch below writes into the filter, so a caller
        // that keeps paging stops here without sending a request.
        if (count == 0)
        {
            return;
        }

        // Create the request
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        JNDIObjectSAXParser parser = null;

        try
        {
            // A fresh parser is made for each request because it collects the object list of this
            // one response. Construction failures are wrapped in IMException.
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);            
        String vpnName = (String)vpnDn.getRDNValue();
            
        SEMPProtocolResponse response = null;
        // A null or empty name becomes the "*" pattern, so every queue in the VPN is listed.
        if (name != null && name.length() != 0)
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
        }
        else
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName("*");
        }
        document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
        
        // The following cursor is added only when both indices are valid. On a first page
        // nameIndex is null, so the listing starts at the beginning.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
            document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
        }

        // Count limits the page size only when positive. The -1 default leaves the element count
        // unset.
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewCount();
            document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
        }

        // sendGet fills the parser's object list as a side effect. The response is kept because
        // its document carries the continuation cursor.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        JNDIObjectList objectList = parser.getObjectList();

        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();

            while (it.hasNext())
            {
                JNDIObject obj = it.next();

                // we want all the attributes regardless of whether asked for
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
            
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                
                // Check for physical-name in the property list
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                // A queue with no physical-name property still gets the attribute as
                // NullAttributeValue, so each summary carries name, msgVpnName and physicalName.
                if (physicalNameStr != null)
                {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else
                {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }
                
                // The entry DN is derived from the collection DN and the attributes just built.
                // The RDN's first AVA is then added to the attributes so the naming attribute is
                // present too.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),attrs, Meta);
                attrs.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        
        // see if we have an update-cursor so we know there is more records
        if (pageFilter != null)
        {
            // A response document means more records may follow, so its index parameters become
            // the filter's next cursor. Without one the cursor is reset. For example, with count
            // 50 on the last page, count becomes 0 and the next call returns at the count check.
            // With count -1 the count stays -1.
            if (response.getDocument() != null)
            {
                document = (RpcDocument)response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else
            {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount(0);
                }                
            }
        }
    }
    
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
	DistinguishedName dn = request.getManagedObjectInstance();
	// The queue name is recovered by reversing the name binding over the instance DN, not by
	// reading a DN attribute as delete and set do.
	String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

	// Create the request
	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	JNDIObjectSAXParser parser = null;

	try
	{
	    parser = new JNDIObjectSAXParser();
	}
	catch (Exception e)
	{
	    throw new IMException(e.getMessage(), e);
	}

	DistinguishedName jndiStoreDn = dn.getParent();
	NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
	DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);			
	String vpnName = (String)vpnDn.getRDNValue();
	
	// Asks for one exact name rather than a pattern, so no paging parameters are added.
	document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
	document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);

	m_protocolAdapter.sendGet(new SEMPProtocolRequest(
		document, parser), false);
	JNDIObjectList objectList = parser.getObjectList();

	if (objectList != null && objectList.getJNDIObjects().size() > 0)
	{
	    Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
	    // Only the first returned entry is used. Any further matches are ignored.
	    JNDIObject obj = it.next();

	    // we want all the attributes regardless of whether asked for
	    AttributeList attrs = new AttributeList();
	    attrs.add(AttributeId.name, obj.getJNDIName());
	
	    attrs.add(AttributeId.msgVpnName, obj.getVpnName());
	    
	    // Check for physical-name in the property list
	    String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
	    if (physicalNameStr != null)
	    {
	        attrs.add(AttributeId.physicalName, physicalNameStr);
	    }
	    else
	    {
	        attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
	    }	    
	    
	    // The request's own DN is returned rather than one derived from the fetched attributes.
	    retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
	else
	{
	    // An empty or missing object list means the router has no such queue in the VPN, and this
	    // is reported as NoSuchObjectInstanceException with the requested DN.
	    throw new NoSuchObjectInstanceException("JMS queue doesn't exist: " + name,
		    com.dorlavan.im.objects.router.JMSQueue.class, dn);
	}
    }
}
