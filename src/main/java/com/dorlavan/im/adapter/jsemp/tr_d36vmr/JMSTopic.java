/*
 * Manages JMS topics held in a JNDI store on a message VPN by turning create, delete, set and get
 * requests into SEMP RPC documents sent through the protocol adapter. Every operation first finds
 * the VPN name from the msgVpn attribute of the parent JNDI store's distinguished name and sets it
 * on the document beside the topic name. Create and set both go through replaceTopicAttrs, which
 * sends its own set RPC for the physical-name property. Gets attach a JNDIObjectSAXParser to the
 * request and read the topic list from it. With a paging filter, the more-cookie indexes in the
 * parsed response are copied back into the filter so the caller can ask for the next page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;

public class JMSTopic extends
    JMSDestination implements com.dorlavan.im.objects.router.JMSTopic
{
    /**
     * Built once at class load from the base JMS destination metadata plus the topic id attribute
     * and the paging filter metadata; getMetadata hands out this shared instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata (JMSDestination.getBaseMetadata());
        meta.add (newAttributeMetadata (AttributeId.jmsTopicId, 0));

        // NameMsgVpnPagingFilter used for JMS topic get filtering
        meta.add (NameMsgVpnPagingFilter.getMeatadata ());

        return meta;
    }
    
    public JMSTopic (IM_SEMPProtocolAdapter protocolAdapter)
    {
        super (protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata ()
    {
        return Meta;
    }

    /**
     * Requires the request's attribute list to hold a String name, and the superior object to be a
     * JNDI store whose DN carries a msgVpn attribute.
     */
    public DistinguishedName performRequest (IMCreateRequest request, NameBinding nb)
        throws IMException
    {
        DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
        // The DN is worked out before anything is sent, so the value returned matches what the
        // name binding would build from the same attributes.
        DistinguishedName dn = nb.getDN (jndiStoreDn, request.getAttributeList(), Meta);

        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute (jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewJndi().addNewCreate().addNewTopic().setName (name);
        document.getRpc().getJndi().setVpnName(vpnName);
        // The create RPC carries only the topic name; physical-name goes in a second RPC below, so
        // if that set throws, the create has already been sent.
        m_protocolAdapter.sendCreate (new SEMPProtocolRequest (document));
        
        // replace attrs which were included on create
        replaceTopicAttrs (name, vpnName, dn, request.getAttributeList());
        return dn;
    }

    /**
     * Reads the topic name back out of the instance DN; the JNDI store, and through it the VPN, is
     * the DN's parent.
     */
    public void performRequest (IMDeleteRequest request, NameBinding nb) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        String name = (String) getDNAttribute (request.getManagedObjectInstance(), nb, AttributeId.name);        
        DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute (jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        document.addNewRpc().addNewJndi().addNewNo().addNewTopic().setName (name);
        document.getRpc().getJndi().setVpnName(vpnName);
        m_protocolAdapter.sendDelete (new SEMPProtocolRequest (document), request.getManagedObjectInstance());
    }
    
    /**
     * Only the replace part of the modification list is read, and of that only physicalName is
     * acted on.
     */
    public void performRequest (IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute (dn, nb, AttributeId.name);
        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
            
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute (jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        
        replaceTopicAttrs (name, vpnName, dn, request.getModificationList().getReplaceAttributes());
    }
    
    /**
     * Ignores every attribute except physicalName; with none present, nothing is sent.
     */
    public void replaceTopicAttrs (String name, String vpnName, DistinguishedName dn, AttributeList attrs)
        throws IMException
    {
        Attribute physicalName = attrs.get(AttributeId.physicalName);
        if (physicalName != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewJndi().addNewTopic().setName (name);
            document.getRpc().getJndi().setVpnName(vpnName);
            // A NullAttributeValue clears the property with a "no property" element and reports an
            // empty string as the new value; any other value must be a String.
            if (physicalName.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getJndi().getTopic().addNewNo().addNewProperty().setName ("physical-name");
                m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.physicalName, "");               
            }
            else
            {
                document.getRpc().getJndi().getTopic().addNewProperty().setName ("physical-name");
                document.getRpc().getJndi().getTopic().getProperty().setValue ((String)physicalName.getAttrValue());
                m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.physicalName, physicalName.getAttrValue());                
            }
        }        
    }

    // Retrieves one page of JNDI topics. With a paging filter, the filter's name pattern,
    // next index and count are used and the filter is updated from the response; otherwise
    // the name is taken from the general IM filter.
    protected void getObjectSummaries (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        // The -1 values act as "not given": vpnIdIndex -1 leaves out the following element, count
        // -1 leaves out the count element.
        String name = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long   vpnIdIndex = -1;
        int    count = -1;

        if ( (request.getFilter() != null) && (request.getFilter() instanceof NameMsgVpnPagingFilter))
        {
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter ();
            nameIndex  = pageFilter.getNameIndex ();
            vpnIdIndex = pageFilter.getVpnIdIndex ();
            count      = pageFilter.getCount ();
            name       = pageFilter.getNamePattern ();
        }
        else
        {
            // Without a paging filter there is no count or resume index, so one unpaged show is
            // sent.
            name = (String) getAttributeFromFilter (request, AttributeId.name);            
        }

        // if a count was specified, and it is 0, then no objects will be retrieved
        if (count == 0)
            return;
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        JNDIObjectSAXParser parser = null;
        try
        {
            // The parser constructor can throw configuration exceptions; they are rewrapped as
            // IMException with the same message.
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception ex)
        {
            throw new IMException (ex.getMessage(), ex);
        }
        
        DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
            
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute (jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        SEMPProtocolResponse response = null;
        // A null or empty name becomes the "*" pattern, so a request with no name lists all topics
        // in the VPN.
        if ( (name != null) && (name.length() != 0) )
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);        
        }
        else 
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName("*");        
        }            
        document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);

        // Both resume indexes must be present together; for example nameIndex set but vpnIdIndex
        // -1 sends no following element and the show starts without a resume point.
        if ( (nameIndex != null) && (nameIndex.length () > 0) && (vpnIdIndex >= 0) )
        {
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam (nameIndex);
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam (vpnIdIndex);                
        }
        
        // Only a positive count limits the page size; zero already returned above and -1 sends no
        // limit.
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements (count);                
        }

        // The response document is the parsed more-cookie from JNDIObjectSAXParser, or null when
        // the reply body had no more-cookie.
        response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document, parser), false);
        
        JNDIObjectList objectList = parser.getObjectList();
        if ( (objectList != null) && (objectList.getJNDIObjects().size() > 0) )
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();
                AttributeList attrs = new AttributeList();
                attrs.add (AttributeId.name, obj.getJNDIName());
                attrs.add (AttributeId.msgVpnName, obj.getVpnName());
                // A missing physical-name is stored as NullAttributeValue, so every returned topic
                // carries the physicalName attribute, matching how replaceTopicAttrs treats a
                // cleared value.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty ("physical-name");
                if (physicalNameStr != null)
                    attrs.add (AttributeId.physicalName, physicalNameStr);
                else
                    attrs.add (AttributeId.physicalName, NullAttributeValue.onlyInstance);
                // The child DN is built from the collected attributes, then the first AVA of its
                // RDN is added so the naming attribute also appears in the returned list.
                DistinguishedName dn = nb.getDN (request.getManagedObjectInstance(), attrs, Meta);
                attrs.add (dn.getRDN().getAVA(0));
                retList.add (new ManagedObjectDetails (nb, dn, attrs));
            }
        }

        // if a pageFilter was specified update the filter with the cookie indexes returned in the response
        if (pageFilter != null)
        {
            // A non-null document means the reply had a more-cookie; its name and VPN id indexes
            // are stored in the filter for the caller's next call.
            if (response.getDocument () != null)
            {
                document = (RpcDocument) response.getDocument ();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex (nameIndex);
                pageFilter.setVpnIdIndex (vpnIdIndex);
            }
            else
            {
                // No cookie marks the last page: the indexes are cleared, and a positive count
                // (say 50) becomes 0 so a repeated call with this filter returns at the count
                // check without sending anything.
                pageFilter.setNameIndex (null);
                pageFilter.setVpnIdIndex (-1);
                // if a count was specified in the pagefilter, then set the filter count to 0 which will cause the caller to stop processing
                if (pageFilter.getCount () > 0)
                    pageFilter.setCount (0);
            }
        }
    }

    /**
     * Fetches one topic by the exact name taken from the DN, with no wildcard or paging; the
     * request's own DN is returned unchanged, and no RDN AVA is added, unlike the summary path.
     */
    protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) nb.reverseDN (dn).get(AttributeId.name).getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception ex)
        {
            throw new IMException (ex.getMessage(), ex);
        }
        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
            
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute (jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);
        document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);

        m_protocolAdapter.sendGet (new SEMPProtocolRequest (document, parser), false);

        // if the object was found, add the first returned object to the input list,
        // otherwise throw an exception indicating the object wasn't found.
        
        JNDIObjectList objectList = parser.getObjectList();
        if ( (objectList != null) && (objectList.getJNDIObjects().size() > 0) )
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            // Only the first returned object is used; any further matches are ignored.
            JNDIObject obj = it.next();
            AttributeList attrs = new AttributeList();
            attrs.add (AttributeId.name, obj.getJNDIName());
            attrs.add (AttributeId.msgVpnName, obj.getVpnName());
            String physicalNameStr = obj.getGlobalPropertyList().getProperty ("physical-name");
            if (physicalNameStr != null)
                attrs.add (AttributeId.physicalName, physicalNameStr);
            else
                attrs.add (AttributeId.physicalName, NullAttributeValue.onlyInstance);
            retList.add (new ManagedObjectDetails (nb, dn, attrs));
        }
        else
        {
            throw new NoSuchObjectInstanceException ("JMS topic doesn't exist: " + name, com.dorlavan.im.objects.router.JMSTopic.class, dn);            
        }
    }
}
