/*
 * Manages per-VPN exceptions to a user class's default message-VPN access level. Create, delete
 * and set each build an authentication user-class RPC that names the VPN by the RDN value of the
 * msgVpn DN. Create and set then share replaceConfigAttributes, which validates the access level
 * and sends it in a separate RPC. Summaries and single-object gets both send show authentication
 * access-level default detail. They turn each VPN exception in the first authentication entry into
 * msgVpn and msgVpnAccessLevel attributes. The VPN name comes from the request attributes on
 * create, from reverseDN on delete and set, and from getDNAttribute on get.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD36m1.UserVpnAccessLevel;

@SuppressWarnings("unchecked")
public class DefaultMessageVPNAccessLevelException
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException
{
	/**
	 * The only accepted access-level strings. They also serve as the attribute's allowed-value
	 * facet and as its "none" default in the metadata.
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
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel,
			   7,
			   ACCESS_LEVEL_NONE);
		
        // Registers the three level strings as a value list at facet position 0 of
        // msgVpnAccessLevel.
        attrMeta.getFacetMetadata().add(0, new String[] { ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE });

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
		
		// The new instance's DN is computed from the superior user-class DN and the request
		// attributes before any router call. It is the value this method returns.
		DistinguishedName dn = nb.getDN(userClassDn, request.getAttributeList(), Meta);
		
		// get the msgVpn
		DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// create on the router
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);

		// The create RPC only adds the exception entry. The access level is sent afterwards in a
		// separate set RPC, and only when the request carries msgVpnAccessLevel.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		// Reuses the set path, so a create-time level gets the same validation. An invalid level
		// throws after the create RPC has already been sent.
		replaceConfigAttributes(vpnName, dn, request.getAttributeList());

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)	throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();

		// reverse-map the DN Attributes
		AttributeList dnAttrList = nb.reverseDN(dn);

		// Get the attributes we need
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

        // delete on the router
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
        // The "no" element under default message-vpn removes the exception for this VPN.
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();

		// reverse-map the DN Attributes
		AttributeList dnAttrList = nb.reverseDN(dn);

		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		// Only the replace list is applied; the VPN name from the DN selects which exception is
		// changed.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		
		replaceConfigAttributes(vpnName, dn, replaceAttrs);
	}

	// replace the configurable attributes
	private void replaceConfigAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException
	{
        // update on the router
        RpcDocument document = null;
		// set the msgVpnAccessLevel attribute, if necessary
		Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
		if (accessLevelAttr != null)
		{
	        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn();
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
		    String accessLevel = (String)accessLevelAttr.getAttrValue();
		    // The check ignores case, so "READ-ONLY" passes. The original string is what goes to
		    // forString and sendSet.
		    if (accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) ||
		        accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY) ||
		        accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE))
		    {
                document.getRpc().getAuthentication().getUserClass().getAccessLevel().getDefault().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
		    }
			else
			{
				// Thrown before this method sends anything, so the level on the router stays as it
				// was.
				throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel", AttributeId.msgVpnAccessLevel, accessLevel);				
			}
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.msgVpnAccessLevel, accessLevel);
		}
	}

	/**
	 * Lists every exception under the requested user class in reply order, one details entry per
	 * VPN. It reads only the first authentication entry. It adds nothing when the reply has no
	 * access-level configuration, no default, or an empty exception list.
	 */
	@Override
	protected void getObjectSummaries(
		IMGetRequest request, NameBinding nb, 
		List<ManagedObjectDetails> retList) throws IMException
	{
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetDefault()) {
            int len = authInfo.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();
            if (len > 0) {
                for (UserVpnAccessLevel accessLevelInfo : authInfo.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray()) {
                    AttributeList attrList = new AttributeList();
                    String vpnName = accessLevelInfo.getVpnName();
                    // Here the request instance is the user class, so its parent is the router;
                    // the MessageVPN DN is built under that router.
                    DistinguishedName routerDN = request.getManagedObjectInstance().getParent();
                    DistinguishedName vpnDN = createDN(routerDN, 
                        com.dorlavan.im.objects.router.MessageVPN.class,
                        AttributeId.name, vpnName);

                    attrList.add(AttributeId.msgVpn, vpnDN);
                    attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());

                    // The name binding builds each entry's DN from the user-class DN and the
                    // msgVpn attribute, so the summary DNs have the same form as those produced by
                    // create.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

                    // Copies the first naming value of the new RDN into the attribute list, so
                    // each summary also carries its naming attribute.
                    attrList.add(dn.getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
                
            }
        }	
	}

	@Override
	protected void getObject(
		IMGetRequest request, NameBinding nb,
		List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		// Takes the msgVpn DN out of the instance DN through the name binding; its RDN value is
		// the name matched against the reply.
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(
            new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetDefault()) {
            int len = authInfo.getAccessLevelConfiguration().getDefault().sizeOfVpnAccessLevelExceptionArray();

            if (len > 0) {
                for (int i=0; i<len; i++) {
                    UserVpnAccessLevel accessLevelInfo = authInfo.getAccessLevelConfiguration().getDefault().getVpnAccessLevelExceptionArray(i);
                    String retVpnName = accessLevelInfo.getVpnName();
                    // The match is exact and case-sensitive, and the first matching entry is
                    // returned with no further scanning.
                    if (retVpnName.equals(vpnName)) {
                        AttributeList attrList = new AttributeList();
                        // The instance DN sits under the user class, which sits under the router,
                        // so two getParent calls reach the router. Summaries need only one,
                        // because their request DN is already the user class.
                        DistinguishedName routerDN = dn.getParent().getParent();
                        DistinguishedName vpnDN = createDN(routerDN, 
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, retVpnName);

                        attrList.add(AttributeId.msgVpn, vpnDN);
                        attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());

                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                        return;
                    }
                }
            }
        }
		// Reached when the reply has no default configuration, no exceptions, or no exception
		// whose VPN name equals the requested one.
		throw new NoSuchObjectInstanceException("Default VPN access level exception doesn't exist");
	}	
}
