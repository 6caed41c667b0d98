/*
 * Maps a managed object for one LDAP group's per-VPN access-level exception onto SEMP RPC
 * documents built with the sempSchemaTrD37 bindings. Create sends a create RPC, then applies the
 * access level through the shared replaceConfigAttributes helper. Set goes only through that
 * helper, and delete sends a "no" RPC. Both get paths send the same show-authentication query
 * filtered by group name and turn the matching VPN exceptions into ManagedObjectDetails. The
 * object's DN has the LDAP group as its parent, the router as the group's grandparent, and the VPN
 * recorded as a MessageVPN DN in the msgVpn attribute.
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
import java.util.Locale;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD37.UserVpnAccessLevel;

public class LdapGroupMessageVPNAccessLevelException extends JSEMPObject implements com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException {

    /**
     * These three strings are the only access levels the metadata allows; ACCESS_LEVEL_NONE is
     * also the declared default.
     */
    protected final static String ACCESS_LEVEL_NONE = "none";
    protected final static String ACCESS_LEVEL_READONLY = "read-only";
    protected final static String ACCESS_LEVEL_READWRITE = "read-write";

    /**
     * Built once at class load and shared by every instance; getMetadata returns it and the
     * request methods pass it to NameBinding.getDN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.ldapGroupMsgVpnAccessLevelExId, 0));

        // msgVpn holds a DistinguishedName of a MessageVPN, not a plain name; the request methods
        // read the VPN name from that DN's RDN value.
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // Access level defaults to "none" and is restricted to the known SEMP values
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
        // Facet slot 0 receives the allowed values, but replaceConfigAttributes still checks the
        // value itself, case-insensitively, before sending.
        attrMeta.getFacetMetadata().add(0, new String[]{ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE});
        meta.add(attrMeta);

        return meta;
    }

    // ************************************** Instance Methods ********************************************************

    public LdapGroupMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getMetadata()
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Perform a create request to create an LDAP Group VPN Access Level object.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        // Get the LDAP Group name
        DistinguishedName ldapGroupDn = request.getSuperiorObjectInstance();
        // The superior object of a create is the LDAP group, and its RDN value, cast to String, is
        // the group name sent in every SEMP element.
        String groupName = (String) ldapGroupDn.getRDNValue();

        // The new object's DN is computed from the group DN and the request attributes before
        // anything is sent to the router.
        DistinguishedName dn = nb.getDN(ldapGroupDn, request.getAttributeList(), this.Meta);

        // Get the VPN name
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        // The create attributes are expected to include msgVpn, whose DN's RDN value gives the VPN
        // name.
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
        // The create element under message-vpn marks this RPC as creating the exception; the
        // access level is not part of this document.
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // The access level goes in a second RPC that has no create element, so it runs only after
        // the create succeeds; if the request has no msgVpnAccessLevel, only the create RPC is
        // sent.
        replaceConfigAttributes(groupName, vpnName, dn, request.getAttributeList());

        return dn;
    }

    /**
     * Perform a delete request to delete an LDAP Group VPN Access Level object.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        // reverseDN recovers the attributes encoded in the DN, which is where delete finds msgVpn.
        AttributeList dnAttrList = nb.reverseDN(dn);

        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // Get the group name
        DistinguishedName groupDn = dn.getParent();
        String groupName = (String) groupDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
        // Same element path as create, but with "no" in place of create, which removes the
        // exception for this VPN.
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Perform a set request to modify an LDAP Group VPN Access Level object.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        AttributeList dnAttrList = nb.reverseDN(dn);

        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // Get the group name
        DistinguishedName groupDn = dn.getParent();
        String groupName = (String) groupDn.getRDNValue();

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // Only replace modifications are applied; if msgVpnAccessLevel is not among them, the
        // helper sends nothing.
        replaceConfigAttributes(groupName, vpnName, dn, replaceAttrs);
    }

    /**
     * Shared by create and set: it sends one set RPC when the attribute list carries
     * msgVpnAccessLevel, and it ignores every other attribute.
     */
    private void replaceConfigAttributes(String groupName,
            String vpnName,
            DistinguishedName dn,
            AttributeList replaceAttrs) throws IMException {

        // The document stays null and no RPC is sent when the access level is absent.
        RpcDocument document = null;

        // Access level needs special processing (special enum for SEMP)
        Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);

        if (accessLevelAttr != null) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();

            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);

            String accessLevel = (String) accessLevelAttr.getAttrValue();
            // The match is case-insensitive. For example, "Read-Only" passes and is lowercased to
            // "read-only" with Locale.ROOT, so the enum lookup does not depend on the default
            // locale.
            if (accessLevel.equalsIgnoreCase("none") ||
                      accessLevel.equalsIgnoreCase("read-only") ||
                      accessLevel.equalsIgnoreCase("read-write")) {
                document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(
                  USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel.toLowerCase(Locale.ROOT)));
            } else {
                // Any other value throws before a set RPC is sent.
                String errMsg = "Invalid value for msgVpnAccessLevel";
                throw new InvalidAttributeValueException(errMsg, AttributeId.msgVpnAccessLevel, accessLevel);
            }

            // The attribute id and raw value go to sendSet together with the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
        }
    }

    /**
     * Here the request's instance is the LDAP group, not an exception, and one summary is added
     * for each VPN exception found under that group.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
      DistinguishedName groupDn = request.getManagedObjectInstance();
      String groupName = (String) groupDn.getRDNValue();

      // This page contains information for all Authentications
      RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
      document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
      document.getRpc().getShow().getAuthentication().addNewLdap();
      document.getRpc().getShow().getAuthentication().addNewGroup();
      // The name is sent as a pattern, so the reply can list other groups too; the exact
      // comparison further down picks the right one.
      document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
      document.getRpc().getShow().getAuthentication().addNewDetail();

      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
      RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

      // Only the first Authentication entry of the reply is read.
      RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
      // If the reply has no access-level configuration or no LDAP section, the method returns with
      // nothing added and nothing thrown; the not-found exception is thrown only when the LDAP
      // section exists but has no group with an exact name match.
      if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()) {
        if (authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0) {
          for (int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); ++i) {
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);

            if (groupInfo.getName().equals(groupName)) {
              int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();

              if(len > 0) {
                for (int j = 0; j < len; ++j) {
                  UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);
                  // We have VPN info so create the Managed object and add to the list
                  AttributeList attrList = new AttributeList();
                  // Get the DN for the VPN
                  String vpnName = accessLevelInfo.getVpnName();
                  // The VPN DN is rebuilt under the router as a MessageVPN named by the reply's
                  // VPN name, matching the form that msgVpn holds on create.
                  DistinguishedName routerDN = groupDn.getParent().getParent(); // router is the group's grandparent
                  DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);

                  attrList.add(AttributeId.msgVpn, vpnDN);
                  // The SEMP enum's string form is stored, which matches the metadata's allowed
                  // values.
                  attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());

                  // Generate the object dn
                  DistinguishedName dn = nb.getDN(groupDn, attrList, Meta);

                  // Add the naming attribute
                  attrList.add(dn.getRDN().getAVA(0));
                  // The first AVA of the generated RDN has already been added, so each summary
                  // carries its naming attribute along with msgVpn and msgVpnAccessLevel.
                  retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
              }
              // It returns on the first exact group match, so a group with zero exceptions yields
              // an empty list rather than an error.
              return; // group found
            }
          }
        }

        // Couldn't find
        throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", com.dorlavan.im.objects.router.LdapGroup.class, groupDn);
      }
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

      DistinguishedName dn = request.getManagedObjectInstance();

      // The VPN DN is read through getDNAttribute on the requested DN rather than from a
      // create-style attribute list.
      DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
      String vpnName = (String) vpnDn.getRDNValue();

      // Get the group name
      DistinguishedName groupDn = dn.getParent();
      String groupName = (String) groupDn.getRDNValue();

      // This page contains information for all Authentications
      // GetAuthentication and filter for 'group'
      RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
      document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
      document.getRpc().getShow().getAuthentication().addNewLdap();
      document.getRpc().getShow().getAuthentication().addNewGroup();
      document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
      document.getRpc().getShow().getAuthentication().addNewDetail();

      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
      RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

      RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
      if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()) {
          if (authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0) {
              for (int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); ++i) {
                  RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
                  
                  if (groupInfo.getName().equals(groupName)) {
                      int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();
                      
                      if (len > 0) {
                          for (int j = 0; j < len; ++j) {
                              UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);
                              // We have VPN info so create the Managed object and add to the list
                              
                              // Get the DN for the VPN
                              String retVpnName = accessLevelInfo.getVpnName();
                              // VPN names are compared exactly and case-sensitively, and the first
                              // match ends the search.
                              if (retVpnName.equals(vpnName)) {
                                  AttributeList attrList = new AttributeList();
                                  DistinguishedName routerDN = groupDn.getParent().getParent(); // router is the group's grandparent
                                  DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
                                  
                                  attrList.add(AttributeId.msgVpn, vpnDN);
                                  attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
                                  // The requested DN is reused as is, and unlike the summaries, no
                                  // naming AVA is added to the attributes.
                                  retList.add(new ManagedObjectDetails(nb, dn, attrList));
                                  return; // success
                              }
                          }
                      }
                  }
              }
          }
      }
      
      // Reached in every miss case: no access-level or LDAP section, no exact group match, or the
      // group has no exception for this VPN.
      throw new NoSuchObjectInstanceException("Ldap group VPN access level exception doesn't exist");
    }
}
