/*
 * Manages the per-message-VPN access-level exceptions of one user account by turning create,
 * delete, set and get requests into SEMP RPC documents. Every method finds the user name by
 * reversing the parent user DN through that DN's own name binding, which it gets from
 * IMManager.onlyInstance, and finds the VPN name from the RDN value of a message VPN DN. Create
 * and set share replaceConfigAttributes, which validates and sends the access level. Delete sends
 * the negated form of the command, and both reads parse the user detail reply for its VPN
 * access-level exception entries.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User;
import sempSchemaTrD36vmr.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD36vmr.UserVpnAccessLevel;

public class UserMessageVPNAccessLevelException extends JSEMPObject implements
        com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException
{
    /**
     * The three access-level values accepted here, compared case-insensitively in
     * replaceConfigAttributes; they also form the allowed-value facet of msgVpnAccessLevel.
     */
    protected static final String ACCESS_LEVEL_NONE = "none";
    protected static final String ACCESS_LEVEL_READONLY = "read-only";
    protected static final String ACCESS_LEVEL_READWRITE = "read-write";
    
    /**
     * Built once when the class loads and shared by every instance; it is also passed to nb.getDN
     * whenever a DN is derived.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Create name bindings
        // None
        
        // Create attributes
        meta.add(newAttributeMetadata(AttributeId.userMsgVpnAccessLevelExId, 0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // The access level defaults to "none", and facet index 0 limits it to the three constants
        // listed below.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
        attrMeta.getFacetMetadata().add(0, new String[] 
        {             ACCESS_LEVEL_NONE,
                      ACCESS_LEVEL_READONLY,      
                      ACCESS_LEVEL_READWRITE,
        });        
        meta.add(attrMeta);
        
        return meta;
    }

    public UserMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * The request's superior instance is the user DN. The new DN is derived before anything is
     * sent; then the create RPC goes out, and the access level is applied only afterwards, so the
     * exception exists before its level is set.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
    	DistinguishedName userDn = request.getSuperiorObjectInstance();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
    	DistinguishedName dn = nb.getDN(userDn, request.getAttributeList(), Meta);        
    	
    	// msgVpn holds the DN of a message VPN object, not a plain string, so its RDN value
    	// supplies the VPN name written into the RPC.
    	DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
       
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        document.getRpc().getUsername().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);
        // If sendCreate throws, the access level is never sent and no DN is returned.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

    	// Reuses the set path; when the create request has no msgVpnAccessLevel, only the create
    	// RPC is sent.
    	replaceConfigAttributes(userName, vpnName, dn, request.getAttributeList());          
    	
        return dn;
    }  
    
    /**
     * The VPN name comes from reversing this instance's own DN, while the user name comes from the
     * parent DN; the command is sent in its negated form to remove the exception.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);       
        
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        document.getRpc().getUsername().addNewMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);  
    }

    /**
     * Resolves names in the same way as delete, but reads only the replace attributes of the
     * modification list.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);       
        
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();  
        replaceConfigAttributes(userName, vpnName, dn, replaceAttrs);
    }

	/**
	 * Sends at most one RPC and returns silently when msgVpnAccessLevel is absent. The document is
	 * built first, but validation runs before sending, so an invalid value throws
	 * InvalidAttributeValueException and nothing reaches the router. For example, "READ-ONLY"
	 * passes the check and is handed to forString unchanged.
	 */
	private void replaceConfigAttributes(String userName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException {
		RpcDocument document = null;

		Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
		if (accessLevelAttr != null) {
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewUsername().setName(userName);
			document.getRpc().getUsername().addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);

			// The attribute value is cast to String, so a value of any other type throws
			// ClassCastException here.
			String accessLevel = (String) accessLevelAttr.getAttrValue();

			if (!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) && !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY)
					&& !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE))
				throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel",
						AttributeId.msgVpnAccessLevel, accessLevel);
			document.getRpc().getUsername().getMessageVpn().getAccessLevelException().addNewAccessLevel()
					.setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);

		}
	}

    /**
     * Here the request instance is the user DN itself, not an exception DN. The user name is sent
     * as the username pattern with detail, only the first returned user is read, and each of that
     * user's exception entries becomes one summary. A reply with no users, or a user with no
     * exceptions, leaves retList unchanged and throws nothing.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName userDn = request.getManagedObjectInstance();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        document.getRpc().getShow().getUsername().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));    
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0)
        {      
            User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if (len > 0)
            {
	            for (int i = 0; i < len; i++)
	            {
	                UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);
	                
	                AttributeList attrList = new AttributeList();
	                
	                String vpnName = accessLevelInfo.getVpnName();
	                // The message VPN DN is built under the user's parent, so the user must sit
	                // directly under the router DN.
	                DistinguishedName routerDN = userDn.getParent();
	                DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
	                attrList.add(AttributeId.msgVpn, vpnDN);
	                // The level is stored as the enum's string form, the same text that the set
	                // path accepts.
	                attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());

	                DistinguishedName dn = nb.getDN(userDn, attrList, Meta);
	                // After the DN is derived, the first AVA of its RDN is appended so the summary
	                // also carries its naming attribute.
	                attrList.add(dn.getRDN().getAVA(0));
	
	                retList.add(new ManagedObjectDetails(nb, dn, attrList));
	            }
            }
        }
    }

    /**
     * Reads the VPN name from the requested DN, then fetches all of the user's exceptions and
     * scans them for that VPN. The first match adds one detail and returns; no user, no exceptions
     * or no match all end in NoSuchObjectInstanceException.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        
        DistinguishedName dn = request.getManagedObjectInstance();
        
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        document.getRpc().getShow().getUsername().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));    
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0)
        {
            User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if (len > 0)
            {
	            for (int i = 0; i < len; i++)
	            {
	                UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);

	                String retVpnName = accessLevelInfo.getVpnName();
	                
	                // The VPN name comparison is case-sensitive, unlike the access-level check in
	                // replaceConfigAttributes.
	                if (retVpnName.equals(vpnName))
	                {
		                AttributeList attrList = new AttributeList(); 
		                
		                DistinguishedName routerDN = userDn.getParent();
		                DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
		                attrList.add(AttributeId.msgVpn, vpnDN);
		                attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());

		                retList.add(new ManagedObjectDetails(nb, dn, attrList));
		                return;
	                }
	            }
            }
        }
        throw new NoSuchObjectInstanceException("User VPN access level exception doesn't exist");
    }

    
}
