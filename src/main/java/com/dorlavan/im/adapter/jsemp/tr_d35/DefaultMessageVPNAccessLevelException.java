/*
 * Manages per-VPN exceptions to a user class's default message VPN access level on the router,
 * each keyed by a message VPN name. Create, delete and set build an authentication user-class cli
 * request that names the VPN, and the level itself is written by replaceConfigAttributes, which
 * create and set share. Both get methods send the same show authentication access-level default
 * detail query and read the exception list of the first authentication entry in the reply.
 * Summaries return every entry, and getObject returns the one matching the VPN in its DN. In every
 * method the VPN name is the RDN value of a msgVpn DN attribute.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD35.UserVpnAccessLevel;

public class DefaultMessageVPNAccessLevelException extends JSEMPObject implements com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException
{
    /**
     * These are the three accepted access levels; replaceConfigAttributes compares values against
     * them ignoring case, and the metadata lists them as the allowed values.
     */
    protected static final String ACCESS_LEVEL_NONE = "none";
    protected static final String ACCESS_LEVEL_READONLY = "read-only";
    protected static final String ACCESS_LEVEL_READWRITE = "read-write";
    
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
    	// Create the object attributes
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
    	meta.add(newAttributeMetadata(AttributeId.defaultMsgVpnAccessLevelExId, 0) );
    	// msgVpn holds a DN of a MessageVPN object rather than a plain name, and every request
    	// method casts it to DistinguishedName.
    	meta.add(newAttributeMetadata(AttributeId.msgVpn, 3) );
    	// msgVpnAccessLevel defaults to none, and facet 0 limits its values to the three levels
    	// above.
    	AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
		attrMeta.getFacetMetadata().add(0, new String[]{ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE});
    	meta.add(attrMeta);
    	
        return meta;
    }

    public DefaultMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter)
    {
    	super(protocolAdapter);
    }
    
    /**
     * {@inheritDoc}
     *  
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getMetadata()
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The superior is the parent object of the new exception; the new DN is generated from it
        // together with the request's attributes and this class's metadata.
        DistinguishedName userClassDn = request.getSuperiorObjectInstance();
        // Generate the DN
        DistinguishedName dn = nb.getDN(userClassDn, request.getAttributeList(), Meta);
        // Retrieve the MessageVPN name for this object from the attribute list
        DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

    	// Use the static newDocument method in ProtocolAdapter to retrieve a new document
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

		// Construct the XML request
		document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
		// The create element carries only the VPN name; the access level is sent as a separate set
		// request afterwards.
		document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);

		// Call the ProtocolAdapter to send the XML request
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
		// Replace changed config attributes if any
    	replaceConfigAttributes(vpnName, dn, request.getAttributeList());
    	
        // The DN is returned only after the create and any level set have both been sent; if
        // sendCreate throws, no set request follows.
        return dn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Retrieve the MessageVPN name for this object from the DN
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // Use the static newDocument method in ProtocolAdapter to retrieve a new document
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

		// Construct the XML request
		document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
		// The no element names the exception to remove by its VPN name alone.
		document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);

		// Call the ProtocolAdapter to send the XML request
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	
    }
  
    /**
     * {@inheritDoc}
     */
    @Override 
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Retrieve the MessageVPN name for this object from the DN
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        // Get with the changes attributes
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // Only the replace list is used; set-to-default attributes in the modification list are
        // not read here.
        replaceConfigAttributes(vpnName, dn, replaceAttrs);
    }
    
    private void replaceConfigAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException
    {
    	RpcDocument document = null;
    	Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
        // When msgVpnAccessLevel is absent from the list, no document is built and nothing is
        // sent.
        if (accessLevelAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
    		
            // Construct the XML request
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
            String accessLevel = (String)accessLevelAttr.getAttrValue();
            // The check ignores case, so Read-Only passes; any other string raises
            // InvalidAttributeValueException before any request is sent.
            if (!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) && !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY) && !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE))
            {
            	throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel", AttributeId.msgVpnAccessLevel, accessLevel);
            }
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
			
    		// Call the ProtocolAdapter to send the XML request
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override 
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
    	
        // Construct the query
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        // The query asks for the default access-level settings in detail; getObject builds exactly
        // the same query.
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();

        // Query the router
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// Cast document to got type
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	
    	// Only the first authentication entry in the reply is read.
    	RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0));
    	// Without an access-level configuration or its default part, no summaries are added and no
    	// error is raised.
    	if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetDefault())
    	{
    		int len = authInfo.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();
    		if (len > 0)
    		{
    			for (UserVpnAccessLevel accessLevelInfo : authInfo.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray())
    			{
    				AttributeList attrList = new AttributeList();
    	        	    	        	
    		    	// Add the msgVpn and msgVpnAccessLevel attributes to the attrlist
    				String vpnName = accessLevelInfo.getVpnName();
    		        // The router DN is the parent of the request instance; getObject reaches the
    		        // same router as the grandparent of an exception's DN.
    		        DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
    		        // Each VPN name becomes a MessageVPN DN keyed by the name attribute, which is
    		        // the form that create, delete and set read back from msgVpn.
    		        DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
    	    		attrList.add(AttributeId.msgVpn, vpnDN);
    	    		attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
    	    		// next generate a dn for the new object
    	    		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
    	    		// The first component of the generated DN's RDN is added to the list, so the
    	    		// returned attributes also include the value used in the DN.
    	    		attrList.add(dn.getRDN().getAVA(0));
    	    		
    	    		// Add the Name Binding, DN and the attrList to the retList
    	    		retList.add(new ManagedObjectDetails(nb, dn, attrList));
    			}
    		}
    	}
   }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	// getDNAttribute resolves msgVpn from the exception's DN through the name binding.
    	DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
    	String vpnName = (String)vpnDn.getRDNValue();

    	// Use the static newDocument method in ProtocolAdapter to retrieve a new document
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
    	
        // Construct the query
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();

		// Query the router
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// Cast document to got type
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	
    	RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0));
    	if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetDefault())
    	{
    		boolean found = false;
    		int len = authInfo.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();
    		if (len > 0)
    		{
    			for (int i = 0; i < len; i++)
    			{
	    			UserVpnAccessLevel accessLevelInfo = authInfo.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray(i);
	    			String retVpnName = accessLevelInfo.getVpnName();
	    			// The VPN name must match exactly, including case, and the loop stops at the
	    			// first match.
	    			if (retVpnName.equals(vpnName))
	    			{
	    				AttributeList attrList = new AttributeList();
	    	        	// Add the msgVpn and msgVpnAccessLevel attributes to the attrlist
	    	        	DistinguishedName routerDN = dn.getParent().getParent();
	    	        	// The exception's DN sits two levels below the router, so its grandparent
	    	        	// is used as the parent of the VPN DN.
	    	        	DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
	    	    		attrList.add(AttributeId.msgVpn, vpnDN);
	    	    		attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
	    	    		
	    	    		// Add the Name Binding, DN and the attrList to the retList
	    	    		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	    	    		found = true;
	    	    		break;
	    			}
	    		}
    		}
			// Reached when the default list is empty or when no entry names this VPN.
			if (!found)
				throw new NoSuchObjectInstanceException("Default VPN access level exception doesn't exist");
    	}
    	else
    	{
    		// A reply with no access-level configuration or no default part is reported in the
    		// same way as a missing entry.
    		throw new NoSuchObjectInstanceException("Default VPN access level exception doesn't exist");
    	}
    }
    
}
