/*
 * Maps an LDAP group's access-level settings onto SEMP request documents for the router, covering
 * create, delete, set and two kinds of read. Create sends the create request and then applies the
 * supplied levels through replaceConfigAttrs, the same routine a set request uses, so both paths
 * share its value checks and its rule for skipping "none". Reads send a show request and rebuild
 * attribute lists from the first authentication entry of the reply. The static Meta is built once
 * at class load. It lists the attributes and their allowed values, and it binds the per-VPN
 * access-level exception type beneath a group.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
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

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD35.USERMSGSERVICEACCESSLEVELPARAM;

public class LdapGroup extends JSEMPObject implements
        com.dorlavan.im.objects.router.LdapGroup {

    // Static metadata for this object type.
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * These access-level strings serve both as facet values in InitializeMeta and in the
     * case-insensitive checks in replaceConfigAttrs. All four are accepted for the global level,
     * and only the first three for the message VPN default level.
     */
    protected static final String CLI_ACCESS_LEVEL_NONE = "none";
    protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
    protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
    protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

    /** This method is called once when the ManagedObjectMetadata is initialized */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata _meta = new ManagedObjectMetadata();
        {
            // The single name-binding row places the exception type under a group, keyed by
            // ldapGroupMsgVpnAccessLevelExId and named with a MessageVPNDNGenerator.
            Object[][] nbMappings = new Object[][] { new Object[] {
                    "LdapGroupMessageVPNAccessLevelException-LdapGroup",
                    com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class,
                    AttributeId.ldapGroupMsgVpnAccessLevelExId, new Integer(5),
                    new MessageVPNDNGenerator(), }, };
            _meta.add(com.dorlavan.im.objects.router.LdapGroup.class, nbMappings);
        }
        _meta.add(newAttributeMetadata(AttributeId.ldapGroupId, 0));

        AttributeMetadata attrMeta;
        String[] prefixStrings;
        
        // A throwaway document is built only to obtain the schema type of the group name
        RpcDocument tempDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
        RpcDocument.Rpc rpc = tempDoc.addNewRpc();
        // xgetGroupName returns the XML value of an existing element, so the group element and a
        // name are created first. Only the schema type of that value is kept and passed to the
        // name attribute's metadata.
        rpc.addNewAuthentication().addNewUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName("a");
        SchemaType groupNameType = tempDoc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().xgetGroupName().schemaType(); 
        attrMeta = newAttributeMetadata(AttributeId.name, 3, groupNameType);
        _meta.add(attrMeta);
        
        // Both access levels default to "none". Facet 0 holds the allowed strings: four for the
        // global level, and three (no "admin") for the message VPN default level.
        attrMeta = newAttributeMetadata(AttributeId.globalAccessLevel, 7,"none");
        prefixStrings = new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE , CLI_ACCESS_LEVEL_ADMIN };
        attrMeta.getFacetMetadata().add(0, prefixStrings);
        _meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 7,"none");
        prefixStrings = new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE };
        attrMeta.getFacetMetadata().add(0, prefixStrings);
        _meta.add(attrMeta);
        
        return _meta;
    }

    public LdapGroup(IM_SEMPProtocolTRAdapterd35 protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException {
        // The DN is derived from the superior instance and the request attributes before anything
        // is sent, so a failure in naming sends no request.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // The name value is cast to String and is used as the group name in both the create
        // request and the follow-up set requests.
        String name = (String) request.getAttributeList().get(AttributeId.name)
                .getAttrValue();

        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
        RpcDocument.Rpc rpc = doc.addNewRpc();
        // Every write in this class has this shape: rpc, authentication, user-class with a cli
        // marker, then access-level and ldap, holding a create, a no or a plain group element.
        rpc.addNewAuthentication().addNewUserClass().addNewCli();
        doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewCreate().addNewGroup().setGroupName(name);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        // Levels are applied with isCreate set to true after the create request has gone out, so a
        // "none" global level is not sent. If a value is rejected, the exception is thrown after
        // the create request was already sent.
        replaceConfigAttrs(name, dn, request.getAttributeList(), true);
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        // The group name is the RDN value of the instance being deleted. The "no" element under
        // ldap turns the group command into its removal.
        String name = (String) request.getManagedObjectInstance().getRDNValue();

        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
        RpcDocument.Rpc rpc = doc.addNewRpc();
        rpc.addNewAuthentication().addNewUserClass().addNewCli();
        doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGroup().setGroupName(name);

        // Issue the Delete command
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),
                request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        String name = (String) request.getManagedObjectInstance().getRDNValue();

        // Only the replace attributes of the modification list are applied here.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        replaceConfigAttrs(name, request.getManagedObjectInstance(), attrs, false);
    }

    /**
     * Sets the configuration attributes to the passed in values, rejecting
     * access levels that are not allowed.
     */
    public void replaceConfigAttrs(String name, DistinguishedName dn,
            AttributeList attrs, boolean isCreate) throws IMException {
        // The global level and the VPN default level are handled independently, each in its own
        // document and request, with the global level first. If the VPN default value is invalid,
        // a valid global level has already been sent by then.
        RpcDocument doc = null;

        // Global Access Level
        Attribute attr = attrs
                .get(AttributeId.globalAccessLevel);
        // An absent globalAccessLevel leaves that level untouched. A list holding neither
        // attribute sends no request at all.
        if (attr != null) {
            String accessLevel = (String) attr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd35.newDocument();
            RpcDocument.Rpc rpc = doc.addNewRpc();
            rpc.addNewAuthentication().addNewUserClass().addNewCli();
            doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);
            
            if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE) ||
                 accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) ||
                 accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) ||
                 accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)) {
                // All is well.
            }
            else {
                throw new InvalidAttributeValueException(
                        "Invalid value for globalAccessLevel",
                        AttributeId.globalAccessLevel,accessLevel);
            }
            doc.getRpc().getAuthentication().getUserClass().getAccessLevel().
                getLdap().getGroup().addNewGlobalAccessLevel().setAccessLevel(
                           USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
           
            // On create, a "none" global access level is accepted without
            // sending it to the router.
            if (isCreate && !accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)
                    || (!isCreate)) {
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.globalAccessLevel, accessLevel);
            }
        }

        // Default VPN Access Level
        Attribute attrMsgVpnAccessLevel = attrs.get(AttributeId.msgVpnDefaultAccessLevel);
        // The VPN default level has no exception for create: it is sent whenever present, "none"
        // on create included. "admin" is rejected for this level.
        if (attrMsgVpnAccessLevel != null) {
            doc = IM_SEMPProtocolTRAdapterd35.newDocument();
            RpcDocument.Rpc rpc = doc.addNewRpc();
            rpc.addNewAuthentication().addNewUserClass().addNewCli();
            doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);           
            String msgVpnDefaultAccessLevel = (String)attrMsgVpnAccessLevel.getAttrValue();
            if (msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE) ||
                msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) ||
                msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) {
                // All is well.
            } else {
                throw new InvalidAttributeValueException(
                        "Invalid value for msgVpnDefaultAccessLevel",
                        AttributeId.msgVpnDefaultAccessLevel,msgVpnDefaultAccessLevel);
            }
            doc.getRpc().getAuthentication().getUserClass().getAccessLevel().
                getLdap().getGroup().addNewMessageVpn().addNewDefaultAccessLevel().
                setAccessLevel((USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(msgVpnDefaultAccessLevel)));
            
            // sendSet receives the attribute id and the value as supplied, along with the
            // document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                    AttributeId.msgVpnDefaultAccessLevel, msgVpnDefaultAccessLevel);
        }
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        // A null name from getName leaves out the group filter, so all LDAP groups are listed.
        // Otherwise the name is sent as a group-name pattern.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();        
        String name = getName(request);
        SEMPProtocolResponse resp = null;
        
        // <show/no authentication access-level ldap group>
        RpcDocument.Rpc rpc = doc.addNewRpc();
        rpc.addNewShow().addNewAuthentication().addNewAccessLevel();
        doc.getRpc().getShow().getAuthentication().addNewLdap();
        
        if (name != null){
            doc.getRpc().getShow().getAuthentication().addNewGroup();
            doc.getRpc().getShow().getAuthentication().setGroupNamePattern(name);
        }
        resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));        
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
    
        // Only the first authentication entry of the reply is read. When it lacks the access-level
        // or LDAP section, no summaries are added and no error is raised.
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = reply.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        
        if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()){ 
            int len = authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray();
            for (int i=0;i<len;i++){
                RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
                AttributeList attrList = new AttributeList();
                // Summaries carry only the name and the global level. The VPN default level is
                // filled in by getObject, which asks for detail.
                attrList.add(AttributeId.name, groupInfo.getName());
                attrList.add(AttributeId.globalAccessLevel,groupInfo.getGlobalAccessLevel().toString());
                
                // Name in the DN
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                        attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        SEMPProtocolResponse resp = null;
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)dn.getRDNValue();
        
        // <show no authentication access-level ldap group pattern test1 detail>
        // <show/no authentication access-level ldap group>
        RpcDocument.Rpc rpc = doc.addNewRpc();
        // The request asks for detail, plus a count limited to one element, for groups matching
        // the RDN value used as a pattern.
        rpc.addNewShow().addNewAuthentication().addNewAccessLevel();
        doc.getRpc().getShow().getAuthentication().addNewLdap();
        doc.getRpc().getShow().getAuthentication().addNewGroup();
        doc.getRpc().getShow().getAuthentication().setGroupNamePattern(name);
        doc.getRpc().getShow().getAuthentication().addNewDetail();
        doc.getRpc().getShow().getAuthentication().addNewCount();
        doc.getRpc().getShow().getAuthentication().setNumElements(1);
        
        resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));      
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
    
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = reply.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        // A reply without the access-level or LDAP sections holds no groups.
        int len = (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap())
            ? authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() : 0;
        // An empty result means no group matched the pattern. It is reported as
        // NoSuchObjectInstanceException for the requested DN.
        if (len == 0){
            throw new NoSuchObjectInstanceException("Ldap Group doesn't exist",
                    com.dorlavan.im.objects.router.LdapGroup.class, dn);
        }
        for (int i=0;i<len;i++){ // Should only be one
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
            // Pattern matching can return a group whose name differs, so only an exact,
            // case-sensitive match is returned. Any other result ends in the same exception as an
            // empty reply.
            if (groupInfo.getName().equals(name)){
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, groupInfo.getName());
                attrList.add(AttributeId.globalAccessLevel,groupInfo.getGlobalAccessLevel().toString());
                attrList.add(AttributeId.msgVpnDefaultAccessLevel,groupInfo.getDefaultVpnAccessLevel().toString());
                retList.add(new ManagedObjectDetails(nb, dn,attrList));
                return;
            }
        }
        throw new NoSuchObjectInstanceException("Ldap Group doesn't exist",
                com.dorlavan.im.objects.router.LdapGroup.class, dn);
    }
}
