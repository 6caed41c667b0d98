/*
 * Manages per-VPN exceptions to a user class's default message-VPN access level, each identified
 * by the message VPN it applies to. Create, delete and set recover the VPN name from a DN and send
 * SEMP commands under the user class's default message-VPN access level. Create and set both route
 * the level through one helper that checks it before sending. Reads issue a show authentication
 * access-level default detail request and map each exception in the first authentication entry to
 * an object holding the VPN DN and the level. A summary read lists every exception, while a single
 * read returns the one matching the DN's VPN or throws.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD37.UserVpnAccessLevel;

@SuppressWarnings("serial")
public class DefaultMessageVPNAccessLevelException extends JSEMPObject implements com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException 
{
	/**
	 * Accepted access-level strings; they also form the allowed values in the metadata facet, and
	 * none is the attribute's default.
	 */
	protected static final String ACCESS_LEVEL_NONE = "none";
	protected static final String ACCESS_LEVEL_READONLY = "read-only";
	protected static final String ACCESS_LEVEL_READWRITE = "read-write";
	
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.defaultMsgVpnAccessLevelExId, 0));
    	meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE); 
        // Attaches the three level strings as a facet on the access-level attribute.
        attrMeta.getFacetMetadata().add(0,  new String[] {ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE});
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
		// The new object's DN is formed under the parent user-class DN from the request's
		// attributes and the static metadata.
		DistinguishedName userClassDn = request.getSuperiorObjectInstance();
		DistinguishedName dn = nb.getDN(userClassDn, request.getAttributeList(), Meta);

		// The msgVpn attribute holds a MessageVPN DN, and that DN's RDN value is the VPN name sent
		// to the router, so a create request must carry msgVpn.
		DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);
		// The exception is created first with only its VPN name. The level, if given, is applied
		// afterwards by a separate set, so an invalid level is rejected after the exception
		// already exists.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));		
		
		replaceConfigAttributes(vpnName, dn, request.getAttributeList());
		
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// The VPN is recovered from the DN itself by reversing the name binding, so delete and set
		// need nothing but the DN.
		AttributeList dnAttrList = nb.reverseDN(dn);
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

        //send as a delete 
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
        // Deletion is a no access-level-exception command naming the VPN; the DN is passed to the
        // adapter along with it.
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);		
	}
	
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException 
    {
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList dnAttrList = nb.reverseDN(dn);
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

        //send as a modify
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// Only replace attributes are applied, and among them only the access level is acted on.
		replaceConfigAttributes(vpnName, dn, replaceAttrs);
    }
    
    /**
     * Sends nothing when msgVpnAccessLevel is absent. Otherwise the value is compared
     * case-insensitively with the three level strings. For example, read-only passes and is sent
     * as the matching schema enum, while write throws InvalidAttributeValueException before any
     * request is sent.
     */
    private void replaceConfigAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException 
    {
		RpcDocument document = null;
		
		Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
		if (accessLevelAttr != null)
		{
		    document = IM_SEMPProtocolTRAdapterd37.newDocument();
		    document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
			document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
			String accessLevel = (String)accessLevelAttr.getAttrValue();
			if (accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) || accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY) || accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE)) 
			{
				document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
			}
			else
			{
				throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel", AttributeId.msgVpnAccessLevel, accessLevel);
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
		}
	}
	
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
	    document.getRpc().getShow().getAuthentication().addNewDefault();
	    document.getRpc().getShow().getAuthentication().addNewDetail();
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Only the first authentication entry in the reply is read.
		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 currentAuth = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
		if (currentAuth.isSetAccessLevelConfiguration())
		{
			if (currentAuth.getAccessLevelConfiguration().isSetDefault())
			{
				int len = currentAuth.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();
				// A missing configuration, a missing default section or an empty exception list
				// all leave retList unchanged.
				if (len > 0) 
				{
					for (UserVpnAccessLevel accessLevelInfo : currentAuth.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray()) 
					{
				        AttributeList attrList = new AttributeList();
						String vpnName = accessLevelInfo.getVpnName();
						
						// Here the request's instance is the parent under which exceptions are
						// listed, and its own parent is used as the router DN for each MessageVPN
						// DN.
						DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
			    		DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
			    		
				        attrList.add(AttributeId.msgVpn, vpnDN);
				        attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
				        
				        // The DN is derived from the attributes just built. Then the first AVA of
				        // its RDN is added to the list, so the naming value also appears among the
				        // attributes.
				        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				        attrList.add(dn.getRDN().getAVA(0));
				        
				        retList.add(new ManagedObjectDetails(nb, dn, attrList));		
					}
				}
			}
		}
	}

	@Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // The VPN DN is read out of this object's DN through the name binding, not from the reply.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
	    document.getRpc().getShow().getAuthentication().addNewDefault();
	    document.getRpc().getShow().getAuthentication().addNewDetail();
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 currentAuth = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
		if (currentAuth.isSetAccessLevelConfiguration())
		{
			if (currentAuth.getAccessLevelConfiguration().isSetDefault())
			{
				int len = currentAuth.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();
				if (len > 0) 
				{
					for (int i = 0; i < len; i++) 
					{
						UserVpnAccessLevel accessLevelInfo = currentAuth.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray(i);
						String retVpnName = accessLevelInfo.getVpnName();
						// Matches by exact, case-sensitive VPN name; the first match is reported
						// and the method returns at once.
						if (retVpnName.equals(vpnName))
						{
					        AttributeList attrList = new AttributeList();
							
							// The exception's grandparent DN serves as the router DN, the same
							// root the summaries path reaches from the listing parent.
							DistinguishedName routerDN = dn.getParent().getParent();
				    		DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
				    		
					        attrList.add(AttributeId.msgVpn, vpnDN);
					        attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());

					        retList.add(new ManagedObjectDetails(nb, dn, attrList));
					        return;
						}
					}
				}
			}
		}
		// Reached when no exception matches the DN's VPN, or when the reply has no access-level
		// configuration or default section.
		throw new NoSuchObjectInstanceException("Default VPN access level exception doesn't exist");
		
	}		
}
