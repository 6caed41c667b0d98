/*
 * Manages per-VPN exceptions to a user class's default message-VPN access level on the router,
 * each identified by the message VPN it applies to. Create, delete and set requests take the VPN
 * name from the RDN value of the msgVpn DN, then send SEMP authentication user-class commands
 * through the shared protocol adapter. Create and set share replaceConfigAttributes, which
 * validates the access level and applies it. Summaries and single gets both send a detailed
 * show-authentication-access-level-default request. Summaries return every exception the reply
 * lists, while a get scans for the one matching its VPN and fails if none does.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import java.util.Locale;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD36vmr.UserVpnAccessLevel;

public class DefaultMessageVPNAccessLevelException extends JSEMPObject implements com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException
{
    /**
     * Lowercase spellings of the three accepted access levels. replaceConfigAttributes compares
     * input against them ignoring case, then sends the lowercase form.
     */
    protected static final String ACCESS_LEVEL_NONE 		= "none";
    protected static final String ACCESS_LEVEL_READONLY 	= "read-only";
    protected static final String ACCESS_LEVEL_READWRITE 	= "read-write";
    
	public static ManagedObjectMetadata Meta = InitializeMeta();   
	
	private static ManagedObjectMetadata InitializeMeta()
	{                
	    ManagedObjectMetadata meta = new ManagedObjectMetadata();
	    
	    meta.add(newAttributeMetadata(AttributeId.defaultMsgVpnAccessLevelExId, 0));
	    
	    // Configuration attributes.
	    meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
	    // The access level defaults to none, and the facet added at index 0 lists the three
	    // constants as its permitted values.
	    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
	    attrMeta.getFacetMetadata().add(0, new String[] {ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE });
	    meta.add(attrMeta);
	    
	    return meta;
	}

    public DefaultMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter) 
    {
    	super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName userClassDn = request.getSuperiorObjectInstance();
        // The name binding derives the new object's DN from the superior DN and the supplied
        // attributes before anything is sent to the router.
        DistinguishedName dn = nb.getDN(userClassDn, request.getAttributeList(), Meta);

        // msgVpn must be present in the create attributes and must hold a DistinguishedName. Its
        // RDN value is taken as the VPN name; for example, a DN whose RDN is name "sales" gives
        // "sales".
        DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Each nested element (user-class, access-level, default, message-vpn) must be created
        // before the getters can reach the next level down, so these three statements must run in
        // this order.
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);

    	// Send the request
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));        
        
        // The create command carries only the VPN name, so a supplied access level is applied
        // afterwards by a separate set request. Without msgVpnAccessLevel in the attributes, only
        // the create is sent.
        replaceConfigAttributes(vpnName, dn, request.getAttributeList());
        
        return dn;
    }
            
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {                
    	DistinguishedName dn = request.getManagedObjectInstance();
    	// The VPN is recovered from the instance DN itself through the name binding, so a delete
    	// needs no attributes in the request.
    	AttributeList dnAttrList = nb.reverseDN(dn);
    	
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
        // Follows the same element path as create, but under the "no" element, which removes the
        // exception for that VPN.
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);

    	// Send the request
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }
    
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // As in delete, the VPN comes from the DN. Only the replace list of the modification is
        // passed on.
        AttributeList dnAttrList = nb.reverseDN(dn);
        
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
         
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();        
        replaceConfigAttributes(vpnName, dn, replaceAttrs);       
    }
    
    /**
     * Shared by create and set. It does nothing unless msgVpnAccessLevel is in the list; otherwise
     * it validates the value, normalises it and sends one set command for this VPN's exception.
     */
    private void replaceConfigAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs)  throws IMException
    {
        RpcDocument document = null;        
        
        Attribute attr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
        if (attr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
    		String accessLevel = (String)attr.getAttrValue();
    		// The check ignores case, so "Read-Only" passes and is lowercased to "read-only"
    		// below. Any other string, such as "write", throws InvalidAttributeValueException
    		// before a request is sent.
    		if ((!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE)) 
    		&& (!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY))
    		&& (!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE)))
    		{
    		        String msg = "Invalid value for msgVpnAccessLevel";
    				throw new InvalidAttributeValueException(msg, AttributeId.msgVpnAccessLevel, accessLevel);
    		}
    		
    		accessLevel = accessLevel.toLowerCase(Locale.ROOT);
            // The lowercased string is turned into the schema enum by its exact name, which is why
            // it must match the constants' spelling.
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
        }
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request,
            NameBinding nb,
            List<ManagedObjectDetails> retList)
    throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // One detailed listing of the default access-level settings returns every VPN exception,
        // so building the summaries takes a single round trip.
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();
        
        // Send the request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // Process attributes
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Only the first authentication entry of the reply is read.
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        
        // When the reply has no access-level configuration or no default section, nothing is added
        // and the result list stays as it was passed in.
        if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetDefault())
        {
            int len = authInfo.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();
             
            if (len > 0)
            {
                for(UserVpnAccessLevel accessLevelInfo : authInfo.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray())
                {
                    AttributeList attrList = new AttributeList(); 
                    String vpnName = accessLevelInfo.getVpnName();
                    
                    // Here the request instance is the superior object. Its parent serves as the
                    // router DN, under which each VPN DN is built by name.
                    DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
                    DistinguishedName vpnDN = createDN(
                            routerDN, 
                            com.dorlavan.im.objects.router.MessageVPN.class, 
                            AttributeId.name, 
                            vpnName);
                    
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());            
        
                    // The name binding derives each exception's DN from the superior and the
                    // attributes just built. The first attribute of the DN's RDN is then added, so
                    // each summary carries its naming value.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                    attrList.add(dn.getRDN().getAVA(0));
                    
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
    }
    
    @Override
    protected void getObject(IMGetRequest request,
                                NameBinding nb,
                                List<ManagedObjectDetails> retList)
                                throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The msgVpn attribute is read from this instance's DN through the name binding, and its
        // RDN value is the VPN name to look for.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();
        
        // Send the request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // Process attributes
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        
        if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetDefault())
        {
            int len = authInfo.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();
            if (len > 0)
            {
                // A linear scan with case-sensitive name matching. The first entry whose VPN name
                // equals the requested one is returned, and the method exits.
                for (int i = 0; i < len; i++)
                {
                    UserVpnAccessLevel accessLevelInfo = authInfo.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray(i);                
                    String retVpnName = accessLevelInfo.getVpnName();
                    if (retVpnName.equals(vpnName))
                    {
                        AttributeList attrList = new AttributeList(); 
            
                        // The instance DN sits below its superior, so its grandparent is the same
                        // router DN that getObjectSummaries reaches as the superior's parent.
                        DistinguishedName routerDN = dn.getParent().getParent();
                        DistinguishedName vpnDN = createDN(
                                routerDN, 
                                com.dorlavan.im.objects.router.MessageVPN.class, 
                                AttributeId.name, 
                                retVpnName);
                        
                        attrList.add(AttributeId.msgVpn, vpnDN);
                        attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());            
                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                        return;                    
                    }
                }
            }
        }
        // Reached when no listed exception matches the VPN name, including when the reply lacks
        // the access-level configuration or the default section.
        throw new NoSuchObjectInstanceException("Default VPN access level exception doesn't exist");
    }
}
