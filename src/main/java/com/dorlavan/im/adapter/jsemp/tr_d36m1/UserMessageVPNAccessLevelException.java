/*
 * Maps a per-user message-VPN access-level exception onto SEMP RPC documents sent through the
 * shared protocol adapter. Create, delete and set each take the user name from the user DN's name
 * binding and the VPN name from the RDN of the msgVpn DN. They then build an
 * rpc/username/message-vpn document. Create sends its create command first and then calls
 * replaceConfigAttributes, so the access level goes out as a second, separate request. Both read
 * paths send a "show username detail" query and turn the first returned user's access-level
 * exceptions into attribute lists. The static Meta schema is built once and shared by every
 * instance and every DN computation.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD36m1.UserVpnAccessLevel;

public class UserMessageVPNAccessLevelException extends JSEMPObject implements
        com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException {
    /**
     * These are the only three access-level strings allowed. They form the facet's value list and
     * are the only strings replaceConfigAttributes forwards, compared ignoring case.
     */
    protected static final String ACCESS_LEVEL_NONE = "none";
    protected static final String ACCESS_LEVEL_READONLY = "read-only";
    protected static final String ACCESS_LEVEL_READWRITE = "read-write";

    /**
     * Built once when the class loads. It is passed to nb.getDN whenever an exception DN is
     * derived from attributes.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.userMsgVpnAccessLevelExId, 0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // msgVpnAccessLevel defaults to "none", and the facet added next limits it to the three
        // constants.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
        attrMeta.getFacetMetadata().add(0, new String[] { ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE});
        meta.add(attrMeta);

        return meta;
    }

    public UserMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * The request's superior object is the user that owns the exception. The DN of the new
     * instance is derived beneath that user and returned to the caller.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // Create MsgVpnAccessLevelException
        DistinguishedName userDn = request.getSuperiorObjectInstance();
        // reverseDN turns the user DN back into its naming attributes so that the user attribute
        // can be read as the user name.
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

        DistinguishedName dn = nb.getDN(userDn, request.getAttributeList(), Meta);

        // The request must carry a msgVpn attribute whose value is a DistinguishedName. Its RDN
        // value is the VPN name placed in the RPC.
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn)
                .getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        document.getRpc().getUsername().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(
                vpnName);
        // The create command names only the VPN. If the request also sets msgVpnAccessLevel to
        // "read-only", a set request follows. With no access level in the request, only this
        // create is sent.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // replace config parameters
        replaceConfigAttributes(userName, vpnName, dn, request.getAttributeList());

        return dn;
    }

    /**
     * Delete reads the VPN from this object's own DN attributes and the user from the parent DN.
     * It then sends the "no access-level-exception" form of the same username/message-vpn
     * document.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // The exception's parent DN is the user DN, which matches the superior object used at
        // create time.
        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewUsername().setName(userName);
        document.getRpc().getUsername().addNewMessageVpn().addNewNo().addNewAccessLevelException()
                .setVpnName(vpnName);
        // Unlike create and set, sendDelete is also given the DN of the object being removed.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Only the replace attributes of the modification list are read here. The user and VPN are
     * resolved the same way as in delete.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttributes(userName, vpnName, dn, replaceAttrs);
    }

    /**
     * Sends at most one set request. If replaceAttrs has no msgVpnAccessLevel, nothing is built or
     * sent.
     */
    private void replaceConfigAttributes(String userName, String vpnName, DistinguishedName dn,
            AttributeList replaceAttrs) throws IMException {
        RpcDocument document = null;
        Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
        if (accessLevelAttr != null) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewUsername().setName(userName);
            document.getRpc().getUsername().addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
            String accessLevel = (String) accessLevelAttr.getAttrValue();
            // The match ignores case, so "Read-Write" passes this check. The value is then passed,
            // exactly as given, both to forString and to sendSet.
            if (accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) || accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY)
                    || accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE)) {
                document.getRpc().getUsername().getMessageVpn().getAccessLevelException().addNewAccessLevel()
                        .setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel,
                        accessLevel);
            } else {
                // Any other string, for example "write", throws here. The document already built
                // is dropped and no request goes out.
                throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel",
                        AttributeId.msgVpnAccessLevel, accessLevel);
            }
        }
    }

    /**
     * The requested instance is treated as the user DN whose exceptions are listed. The user name
     * is sent as the username pattern of the show query.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        DistinguishedName userDn = request.getManagedObjectInstance();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        document.getRpc().getShow().getUsername().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Only the first returned user is examined. If the reply holds no users or no exceptions,
        // retList is left unchanged.
        if (replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc()
                    .getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);
                    AttributeList attrList = new AttributeList();

                    String vpnName = accessLevelInfo.getVpnName();
                    // Create vpn DN
                    DistinguishedName routerDN = userDn.getParent();
                    DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
                    // The exception DN is derived from the user DN and these attributes under
                    // Meta. The first AVA of its RDN is then appended so the summary also carries
                    // the naming attribute.
                    DistinguishedName dn = nb.getDN(userDn, attrList, Meta);
                    attrList.add(dn.getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
    }

    /**
     * Fetches all exceptions for the user and returns only the one whose VPN name matches the VPN
     * in the requested DN. The requested DN is reused as the result's DN.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        DistinguishedName userDn = dn.getParent();
        NameBinding userNb = IMManager.onlyInstance.getNameBinding(userDn);
        String userName = (String) userNb.reverseDN(userDn).get(AttributeId.user).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(userName);
        document.getRpc().getShow().getUsername().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().sizeOfUserArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc()
                    .getShow().getUsername().getUsers().getUserArray(0);
            int len = userInfo.sizeOfVpnAccessLevelExceptionArray();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    UserVpnAccessLevel accessLevelInfo = userInfo.getVpnAccessLevelExceptionArray(i);
                    String retVpnName = accessLevelInfo.getVpnName();
                    // The match is exact and case-sensitive. For example, "VpnA" does not match
                    // "vpna" here, even though access levels are compared ignoring case.
                    if (retVpnName.equals(vpnName)) {
                        AttributeList attrList = new AttributeList();
                        // Create vpn DN
                        DistinguishedName routerDN = userDn.getParent();
                        DistinguishedName vpnDN = createDN(routerDN,
                                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
                        attrList.add(AttributeId.msgVpn, vpnDN);
                        attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                        // Returning right after the first match skips the exception thrown at the
                        // end.
                        return;
                    }
                }
            }
        }
        // Reached when the reply has no user, the user has no exceptions, or no VPN name matches.
        throw new NoSuchObjectInstanceException("User VPN access level exception doesn't exist");

    }
}
