/*
 * Reports the access rights of the user the protocol adapter is logged in as. It sends a SEMP show
 * authentication current-user request and reads the first authentication entry in the reply. The
 * static helper returns only the global access level, or null when the reply has no current-user
 * data. The get path builds one managed object at the request's DN. That object carries the global
 * access level and the set of message VPNs the user may reach, each with its level and a
 * MessageVPN DN. Both paths send the same request shape and walk the same reply path.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.UserVpnAccessLevel;

@SuppressWarnings("serial")
public class CurrentUser extends JSEMPObject implements com.dorlavan.im.objects.router.CurrentUser
{ 
	
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns this same
	 * object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
       	meta.add(newAttributeMetadata(AttributeId.currentUserId, 0, "0"));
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
	 * Static, so a caller holding a TR adapter can read the level without a managed object.
	 * Returns null when the reply lists no authentication entries or the first entry has no
	 * current-user element.
	 */
	static public String getGlobalAccessLevel(IM_SEMPProtocolTRAdapterd37 pa) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();

		SEMPProtocolResponse response = pa.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		String globalAccessLevel = null;
		if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0) 
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 currentAuth = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
			if (currentAuth.isSetCurrentUser())
				globalAccessLevel = currentAuth.getCurrentUser().getGlobalAccessLevel().toString();
		}
		return globalAccessLevel;
	}    
    
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		validateDefaultDN(dn, nb);
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		AttributeList attrs = new AttributeList();
		
		// Both attributes start as null values, so a reply without a current-user entry still
		// yields an object that lists these attributes, with these null values.
		attrs.add(AttributeId.globalAccessLevel, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.authorizedMsgVpns, NullAttributeValue.onlyInstance);
		if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().sizeOfAuthenticationArray() > 0) 
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 currentAuth = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
			if (currentAuth.isSetCurrentUser())
			{
				attrs.add(AttributeId.globalAccessLevel, currentAuth.getCurrentUser().getGlobalAccessLevel().toString());
				// Keeps the VPNs in the order the reply lists them. A user with no VPN entries
				// still gets the attribute, as an empty set.
				LinkedHashSet<AuthorizedMessageVpn> authVpns = new LinkedHashSet<AuthorizedMessageVpn>();
				if (currentAuth.getCurrentUser().sizeOfVpnAccessLevelArray() > 0) 
				{
					for (UserVpnAccessLevel vpnInfo : currentAuth.getCurrentUser().getVpnAccessLevelArray()) 
					{
						String vpnName = vpnInfo.getVpnName();
						
						// The parent of the current-user DN is taken as the router DN, and each
						// VPN name becomes a MessageVPN DN beneath it.
						DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
			    		DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
			    				    		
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
