/*
 * Manages a user's access-level exception for one message VPN by building SEMP RPC documents and
 * reading the replies. Create, delete and set each get the user name from the parent user DN
 * through its name binding, and the VPN name from the RDN value of the msgVpn DN. Create sends a
 * bare create RPC carrying only the VPN name, then sends the access level in a second request
 * through replaceConfigAttributes, the same path set uses. Both get paths send a detailed
 * show-username query and turn each returned exception into an attribute list. Meta allows three
 * access levels, with "none" as the default.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD37.UserVpnAccessLevel;

public class UserMessageVPNAccessLevelException extends JSEMPObject implements com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException {

    /**
     * Allowed access levels: replaceConfigAttributes accepts them ignoring case, and Meta lists
     * them as the only values of msgVpnAccessLevel.
     */
    protected final static String ACCESS_LEVEL_NONE = "none";
    protected final static String ACCESS_LEVEL_READONLY = "read-only";
    protected final static String ACCESS_LEVEL_READWRITE = "read-write";
    
    /**
     * Built once when the class loads; getMetadata returns it, and every nb.getDN call here passes
     * it to derive DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(JSEMPObject.newAttributeMetadata(AttributeId.userMsgVpnAccessLevelExId, 0));
        meta.add(JSEMPObject.newAttributeMetadata(AttributeId.msgVpn, 3));
        // The access level defaults to "none", and facet 0 limits it to the three constant
        // strings.
        AttributeMetadata attrMeta = JSEMPObject.newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
        attrMeta.getFacetMetadata().add(0, new String[] { ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE });
        meta.add(attrMeta);
        return meta;
    }
    
    public UserMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * The superior instance of a create is the user, so the new exception's DN is built under it
     * from the request attributes. If the request has no msgVpnAccessLevel, only the create RPC is
     * sent and the DN is still returned.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        DistinguishedName userDn = request.getSuperiorObjectInstance();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
    
        // Reversing the user DN through its own name binding yields the user attribute, which
        // names the user in every RPC.
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        DistinguishedName dn = nb.getDN(userDn, request.getAttributeList(), Meta); 

        // The msgVpn attribute holds a DistinguishedName, not a string, and the RPC needs only its
        // RDN value.
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        document.getRpc().getUsername().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);
    
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    
        // apply the settable attributes given with the create request
        replaceConfigAttributes(userName, vpnName, dn, request.getAttributeList());

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // Both names come from the instance DN: the VPN from its own reversed attributes and the
        // user from its parent. The "no" element turns the access-level-exception element into a
        // removal, and the DN goes to sendDelete with the request.
        DistinguishedName dn = request.getManagedObjectInstance();
        
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // parent dn is the user, so get the user name!
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
    
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        document.getRpc().getUsername().addNewMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Only the replace attributes of the modification list are used, and only msgVpnAccessLevel
     * among them has any effect.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // parent dn is the user, so get the user name!
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
    
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        this.replaceConfigAttributes(userName, vpnName, dn, replaceAttrs);
    }

    /**
     * Sends nothing when msgVpnAccessLevel is absent. Otherwise it builds a username / message-vpn
     * / access-level-exception request for this VPN and checks the value before anything is sent.
     * For example, "read-write" sets the access-level element to that enum and is passed to
     * sendSet with the attribute id. A value such as "write" throws InvalidAttributeValueException
     * and no request goes out.
     */
    private void replaceConfigAttributes(String userName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException {
        RpcDocument document = null;
        Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
        if (accessLevelAttr != null) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewUsername().setName(userName);
            document.getRpc().getUsername().addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
            String accessLevel = (String) accessLevelAttr.getAttrValue();
            if (accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) || accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY) || accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE)) {
                document.getRpc().getUsername().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
            } else {
                throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel", AttributeId.msgVpnAccessLevel, accessLevel);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
        }
    }

    /**
     * Here the request instance is the user DN, not an exception DN. The show query uses the user
     * name as the pattern with detail. Only the first user in the reply is read, and it yields one
     * summary per exception. A user with no exceptions, or a reply with no user, adds nothing and
     * raises no error.
     */
    @Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName userDn = request.getManagedObjectInstance();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        document.getRpc().getShow().getUsername().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	
        if (replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if (len > 0) {
    
                for (int i = 0; i < len; i++) {
                    UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);

                    AttributeList attrList = new AttributeList();
                    
                    String vpnName = accessLevelInfo.getVpnName();
                    DistinguishedName routerDN = userDn.getParent();
                    // The user's parent is the router DN, so the VPN DN is rebuilt as a MessageVPN
                    // child of it, named by the returned VPN name.
                    DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
                    
                    // The exception DN is derived from the msgVpn attribute through nb and Meta.
                    // Its first RDN AVA is then added so that the summary also carries the
                    // identifying attribute.
                    DistinguishedName dn = nb.getDN(userDn, attrList, Meta);
                    attrList.add(dn.getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }         
            }
        }
    }

    /**
     * Finds one exception by matching its VPN name exactly, case included, against each entry in
     * the user's detail reply, and stops at the first match. Unlike the summaries, it reuses the
     * request DN and adds no RDN attribute. If the user is missing or no entry matches, it throws
     * NoSuchObjectInstanceException.
     */
    @Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        
        // Here the VPN DN is read with getDNAttribute, while delete and set reverse the DN through
        // nb directly.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        
        // query semp
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String)userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        document.getRpc().getShow().getUsername().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	

        if (replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if (len > 0) {

                for (int i = 0; i < len; i++) {
                    UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);

                    String retVpnName = accessLevelInfo.getVpnName();
                    if (retVpnName.equals(vpnName)) {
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
