/*
 * Exposes the router's currently authenticated user as a managed object that carries a global
 * access level and the set of message VPNs the user may access. Both values come from one SEMP
 * show-authentication-current-user request. getObject builds that request, sends it through the
 * shared protocol adapter, and turns the first authentication entry of the reply into an attribute
 * list. The static getGlobalAccessLevel sends the same request but returns only the global level
 * string. Meta is built once when the class loads and is returned for every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AuthorizedMessageVpn;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.UserVpnAccessLevel;

public class CurrentUser extends JSEMPObject implements com.dorlavan.im.objects.router.CurrentUser
{
	/**
	 * Shared by all instances, because getMetadata returns this same object, so changing it
	 * affects every CurrentUser.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();   
	
	private static ManagedObjectMetadata InitializeMeta()
	{                
	    ManagedObjectMetadata meta = new ManagedObjectMetadata();
	    
	    meta.add(newAttributeMetadata(AttributeId.currentUserId, 0, "0"));
	    
	    // Read-only attributes
	    meta.add(newAttributeMetadata(AttributeId.globalAccessLevel, 2));
        meta.add(newAttributeMetadata(AttributeId.authorizedMsgVpns, 2));
	    
	    return meta;
	}

    protected CurrentUser(IM_SEMPProtocolAdapter protocolAdapter) 
    {
    	super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
        
    /**
     * Static, so it can be called with a specific d36vmr adapter and no instance. It returns null
     * when the reply lists no authentication entries or when the first entry has no current-user
     * element; otherwise it returns the string form of the level.
     */
    public static String getGlobalAccessLevel(IM_SEMPProtocolTRAdapterd36vmr pa) throws IMException
    {        
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
    	
        // Send the request
        SEMPProtocolResponse response = pa.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();               
        
        String globalAccessLevel = null;
        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0)
        {
            // Only the first authentication entry is read; any further entries are ignored.
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
            if (authInfo.isSetCurrentUser())
                globalAccessLevel = authInfo.getCurrentUser().getGlobalAccessLevel().toString();
        }                
        return globalAccessLevel;
    }

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException 
	{
	    DistinguishedName dn = request.getManagedObjectInstance();
        this.validateDefaultDN(dn, nb);
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
        
        // Send the request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        AttributeList attrs = new AttributeList();
        
        // Both attributes first get null values, so the returned object carries them even when the
        // reply has no authentication entry or no current-user element. The adds further down
        // supply the real values when that data exists.
        attrs.add(AttributeId.globalAccessLevel, NullAttributeValue.onlyInstance);                
        attrs.add(AttributeId.authorizedMsgVpns, NullAttributeValue.onlyInstance);
        
        if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
            if (authInfo.isSetCurrentUser())
            {
                attrs.add(AttributeId.globalAccessLevel, authInfo.getCurrentUser().getGlobalAccessLevel().toString());
                
                // A LinkedHashSet keeps the VPNs in the order the reply lists them. A current user
                // with no VPN access levels still gets an empty set here rather than the null
                // placeholder.
                LinkedHashSet<AuthorizedMessageVpn> authVpns = new  LinkedHashSet<AuthorizedMessageVpn>();
                if (authInfo.getCurrentUser().sizeOfVpnAccessLevelArray() > 0)
                {
                    for(UserVpnAccessLevel vpnInfo : authInfo.getCurrentUser().getVpnAccessLevelArray())
                    {
                        String vpnName = vpnInfo.getVpnName();

                        // Each VPN's DN is built as a MessageVPN child of the current user's
                        // parent DN and is named by the VPN name. For example, a reply entry for
                        // VPN "sales" yields a DN under that parent with name "sales".
                        DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
                        DistinguishedName vpnDN = createDN(
                                routerDN, 
                                com.dorlavan.im.objects.router.MessageVPN.class, 
                                AttributeId.name, 
                                vpnName);                        
                        // The access level is stored as the string form of the schema enum, next
                        // to the VPN name and its DN.
                        AuthorizedMessageVpn authVpn = new AuthorizedMessageVpn(vpnName, vpnDN, vpnInfo.getAccessLevel().toString());
                        authVpns.add(authVpn);
                    }
                }
                attrs.add(AttributeId.authorizedMsgVpns, authVpns);
            }
        }
        
        retList.add(new ManagedObjectDetails(nb, dn, attrs));        			
	}	
}
