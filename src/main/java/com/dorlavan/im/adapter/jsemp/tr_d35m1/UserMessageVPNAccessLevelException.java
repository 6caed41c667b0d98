/*
 * Maps create, delete, set and get requests for a user's per-VPN access-level exception onto SEMP
 * RPC documents. Every operation first recovers two names. The user's name comes from the parent
 * user DN through that DN's own name binding, and the VPN's name comes from the RDN value of the
 * msgVpn DN. Documents are built with newDocument from the d35m1 protocol adapter and sent through
 * m_protocolAdapter with the matching send method. Create and set share replaceConfigAttributes
 * for the access level, and both reads send the same show request and walk its user and exception
 * arrays.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD35m1.UserVpnAccessLevel;

/**
 * Adapter for one user's access-level exception on a single message VPN, for the tr_d35m1 SEMP
 * schema. The object sits under a user DN and is told apart by its msgVpn attribute.
 */
public class UserMessageVPNAccessLevelException extends JSEMPObject 
implements com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException {
    
    /**
     * Built by the field initializer when the class loads; getMetadata returns this field as it
     * stands.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * These three values make up the allowed list for msgVpnAccessLevel. replaceConfigAttributes
     * checks the same three strings, written there as literals.
     */
    protected final static String ACCESS_LEVEL_NONE = "none";
    protected final static String ACCESS_LEVEL_READONLY = "read-only";
    protected final static String ACCESS_LEVEL_READWRITE = "read-write";

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.userMsgVpnAccessLevelExId, 0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
        // Restrict the access level to the allowed values
        attrMeta.getFacetMetadata().add(0, new String[] {ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE});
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
     * Creating takes two SEMP requests: a bare create naming only the VPN, then a set of the
     * access level if the request carries one. If the set fails, the exception already exists on
     * the router with the router's own level.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // For a create, the request names the parent user rather than the new object. The user
        // name comes from reversing that DN with the user's own name binding.
        DistinguishedName userDn = request.getSuperiorObjectInstance();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

        // Generate the DN of the object to be created.
        DistinguishedName dn = nb.getDN(userDn, request.getAttributeList(), Meta);
        // The msgVpn attribute holds the VPN's DN, not its name; the name is that DN's RDN value.
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        // Example: a msgVpn DN whose RDN value is vpnA gives vpnName vpnA.
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        document.getRpc().getUsername().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);
        // If sendCreate throws, the method stops before any set is sent, and no DN is returned.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        // The set goes out after the create so that it addresses the exception just made.
        replaceConfigAttributes(userName, vpnName, dn, request.getAttributeList());
        
        // The DN is computed before any request is sent, from the request's attributes rather than
        // from anything the router returns.
        return dn;
    }
    
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // Delete needs no request attributes: the VPN comes from reversing this object's DN, and
        // the user comes from its parent.
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // Extract the MessageVPNName out of the DN
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        // The parent of this object's DN is the user, whose name the SEMP username element needs.
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        // Same document shape as create, with addNewNo in place of addNewCreate.
        document.getRpc().getUsername().addNewMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);                
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);   
    }

    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Names are read the same way as in delete; only the replace attributes of the
        // modification list are passed on.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // If the replace list has no msgVpnAccessLevel, this call sends nothing, and the set
        // completes without any router request.
        replaceConfigAttributes(userName, vpnName, dn, replaceAttrs);
        
    }

    /**
     * Only msgVpnAccessLevel is acted on; other attributes in the list are ignored. With no access
     * level present, nothing is sent.
     */
    private void replaceConfigAttributes(String userName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException {
        // The document is built only inside the branch below, so it stays null when the attribute
        // is absent.
        RpcDocument document=null;
        Attribute attr;
        
        attr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
        if(attr != null) {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewUsername().setName(userName);
            document.getRpc().getUsername().addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
            // The cast expects a String. A null value would throw NullPointerException at the
            // check below. Both "read-only" and "Read-Only" pass that check.
            String accessLevel = (String) attr.getAttrValue();
            // The value is checked before the request is sent, so a bad value never reaches the
            // router. The check ignores case, but the string goes to the schema enum as given.
            if(!(accessLevel.equalsIgnoreCase("none") || accessLevel.equalsIgnoreCase("read-only") || 
                                                                                   accessLevel.equalsIgnoreCase("read-write"))) throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel", AttributeId.msgVpnAccessLevel, accessLevel);
            document.getRpc().getUsername().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
            // sendSet receives the attribute id and value along with the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
        }
    }
    
    /**
     * The request DN here is the user, not an exception. One summary is returned per VPN exception
     * listed under that user, and none if the user is not in the reply.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName userDn = request.getManagedObjectInstance();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        // The user name is resolved exactly as in create, because this request's DN is the user.
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        // Both read methods send this same show-username-detail request and read the same reply
        // shape.
        document.getRpc().getShow().getUsername().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
       
        if(replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0) {
            // Only the first user in the reply is read, even though the name is sent as a pattern.
            RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if(len > 0) {
                for(int i=0; i<len; i++) {
                    UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);
                    AttributeList attrList = new AttributeList();
                    String vpnName = accessLevelInfo.getVpnName();
                    // The user's parent is the router, under which the MessageVPN DN is rebuilt
                    // from the returned name.
                    DistinguishedName routerDN = userDn.getParent();
                    // Example: a returned name vpnA becomes a MessageVPN DN under the router with
                    // name vpnA, the form create reads back through getRDNValue.
                    DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn,vpnDN);
                    attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());  
                    // Built the same way create builds its DN: from the user DN, the attribute
                    // list and Meta.
                    DistinguishedName dn = nb.getDN(userDn, attrList, Meta);
                    // The naming value from the new RDN is added so the returned attributes
                    // include it.
                    attrList.add(dn.getRDN().getAVA(0));
                    // Each summary is appended; entries already in retList from earlier calls are
                    // kept.
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
    }

    /**
     * Finds this object by fetching all of the user's exceptions and matching the VPN name
     * exactly, with case counting. The first match wins.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // Reads msgVpn through getDNAttribute rather than the explicit reverseDN that delete and
        // set use.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        document.getRpc().getShow().getUsername().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
       
        if(replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if(len > 0) {
                for(int i=0; i<len; i++) {
                    UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);
                    String retVpnName = accessLevelInfo.getVpnName();
                    if(retVpnName.equals(vpnName)) {
                        AttributeList attrList = new AttributeList();
                        DistinguishedName routerDN = userDn.getParent();
                        // retVpnName equals vpnName at this point, so the rebuilt VPN DN carries
                        // the same name as the request's.
                        DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
                        attrList.add(AttributeId.msgVpn,vpnDN);
                        attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());  
                        // The request DN is returned as given rather than rebuilt from the reply.
                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                        // Returning here skips the throw below.
                        return;
                    }
                }
            }
        }
        // Reached when the user is absent or has no exception for this VPN.
        throw new NoSuchObjectInstanceException("User VPN access level exception doesn't exist");
    }

}
