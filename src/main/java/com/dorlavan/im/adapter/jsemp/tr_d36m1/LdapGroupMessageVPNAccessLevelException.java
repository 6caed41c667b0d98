/*
 * Reads and writes one LDAP group's access-level exception for one message VPN by building SEMP
 * RPC documents and sending them through the protocol adapter. Create sends a create request that
 * names only the VPN, then sends the access level as a separate set request through
 * replaceConfigAttributes, which set also uses. Delete sends the same path with a "no" element
 * instead. Both get paths send a show request filtered by group name and read the exceptions out
 * of the first authentication entry of the reply. Every path takes the group name from the parent
 * DN's RDN and the VPN name from the RDN of the msgVpn DN.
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
import java.util.Locale;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD36m1.UserVpnAccessLevel;

public class LdapGroupMessageVPNAccessLevelException extends JSEMPObject implements com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException
{
  /**
   * These three strings are the only access levels replaceConfigAttributes accepts, compared
   * case-insensitively, and they also form the allowed-value list attached to msgVpnAccessLevel in
   * the metadata.
   */
  protected static final String ACCESS_LEVEL_NONE = "none";
  protected static final String ACCESS_LEVEL_READONLY = "read-only";
  protected static final String ACCESS_LEVEL_READWRITE = "read-write";

  // Metadata definition
  public static ManagedObjectMetadata Meta = InitializeMeta();

  private static ManagedObjectMetadata InitializeMeta()
  {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();

    meta.add(newAttributeMetadata(AttributeId.ldapGroupMsgVpnAccessLevelExId, 0));

    meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
    // Attaches the three allowed access-level strings to the attribute's facet metadata at index
    // 0.
    attrMeta.getFacetMetadata().add(0, new String[]{ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE});
    meta.add(attrMeta);
    
    return meta;
  }
  
  public LdapGroupMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }
  
  @Override
  public ManagedObjectMetadata getMetadata()
  {
    return Meta;
  } 
  
  @Override
  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) 
  throws IMException
  {
    // The superior object is the LDAP group, so its RDN value is the group name; the cast requires
    // that value to be a String.
    DistinguishedName ldapGroupDn = request.getSuperiorObjectInstance();
    String groupName = (String)ldapGroupDn.getRDNValue();
    
    // The DN is computed before any SEMP call, so a failure here sends nothing to the router.
    DistinguishedName dn = nb.getDN(ldapGroupDn, request.getAttributeList(), Meta);
    // The msgVpn attribute is required on create, because it is read without a null check.
    DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String)vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    // Each later getX call returns the element added by an earlier addNew call, so these
    // statements must run in this order.
    document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);
    // The create request only names the VPN; if it throws, replaceConfigAttributes is never
    // reached and no access level is sent.
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

    // Sends a second request only when the create request also carries msgVpnAccessLevel.
    replaceConfigAttributes(groupName, vpnName, dn, request.getAttributeList());

    return dn;
  }

  @Override
  public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
  {
    DistinguishedName dn = request.getManagedObjectInstance();

    // reverseDN recovers the naming attributes from the DN, which yields the msgVpn DN; the group
    // name comes from the parent DN instead.
    AttributeList dnAttrList = nb.reverseDN(dn);
    DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String)vpnDn.getRDNValue();
    DistinguishedName groupDn = dn.getParent();
    String groupName = (String)groupDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
    // The "no" element in place of "create" removes the exception; sendDelete also receives the DN
    // of the object being deleted.
    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
  }

  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
  {
    DistinguishedName dn = request.getManagedObjectInstance();

    AttributeList dnAttrList = nb.reverseDN(dn);
    DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String)vpnDn.getRDNValue();
    DistinguishedName groupDn = dn.getParent();
    String groupName = (String)groupDn.getRDNValue();

    // Only the replace attributes are read, so other kinds of modification in the request have no
    // effect here.
    AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
    replaceConfigAttributes(groupName, vpnName, dn, replaceAttrs);
  }
  
  /**
   * Does nothing when msgVpnAccessLevel is absent, so no request is sent. Otherwise the value is
   * checked and lowercased with Locale.ROOT before it is mapped to the schema enum. For example,
   * "Read-Only" passes the check, becomes "read-only" for forString, and reaches sendSet in its
   * original case.
   */
  private void replaceConfigAttributes(String groupName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException
  {
    RpcDocument document = null;
    
    Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
    if (accessLevelAttr != null)
    {
      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
      document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
      document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
      document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
      String accessLevel = (String)accessLevelAttr.getAttrValue();
      // A case-insensitive check, so "READ-WRITE" passes and "write" throws before any request is
      // sent.
      if(!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) 
          && !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY)
          && !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE))
      {
        throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel", AttributeId.msgVpnAccessLevel, accessLevel);
      }
      document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel.toLowerCase(Locale.ROOT)));
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
    }
  } 
  
  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
  {
    // Here the requested instance is the LDAP group itself, not an exception DN, and every
    // exception under it is listed.
    DistinguishedName groupDn = request.getManagedObjectInstance();
    String groupName = (String)groupDn.getRDNValue();
    
    // Get Ldap Group Message VPN Authentication Level information from SEMP
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
    document.getRpc().getShow().getAuthentication().addNewLdap();
    document.getRpc().getShow().getAuthentication().addNewGroup();
    // Filters the show request by the group's name; the loop below still compares names exactly.
    document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
    document.getRpc().getShow().getAuthentication().addNewDetail();
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));  
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    // Only the first authentication entry of the reply is read.
    RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
    // When the reply has no access-level configuration or no LDAP section, the method returns
    // without adding anything and without throwing.
    if(authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap())
    {
      if(authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0)
      {
        for(int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); i++)
        {
          RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
          // Only the first group whose name equals groupName exactly is used.
          if(groupInfo.getName().equals(groupName))
          {          
            int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();
            if(len > 0)
            {
              for(int j = 0; j < len; j++)
              {
                UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);
                AttributeList attrList = new AttributeList();
                String vpnName = accessLevelInfo.getVpnName();
                // The router DN is two levels above the group DN, and the VPN DN is rebuilt under
                // it by name.
                DistinguishedName routerDN = groupDn.getParent().getParent(); // Configuration Router DN
                DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                attrList.add(AttributeId.msgVpn, vpnDN);
                attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
                // The DN is derived from the msgVpn attribute through Meta, and its first RDN
                // value is added so each summary carries its naming attribute.
                DistinguishedName dn = nb.getDN(groupDn, attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
              }
            } 
            // Returns once the group is found, even if it has no exceptions, in which case retList
            // stays empty and nothing is thrown.
            return;
          }
        }      
      } 
      // Reached only when the LDAP section exists but no group in it matched groupName.
      throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", com.dorlavan.im.objects.router.LdapGroup.class, groupDn);
    }
  }
  
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
  { 
    DistinguishedName dn = request.getManagedObjectInstance();
    // Resolves the msgVpn DN from the requested DN; the VPN name is compared with each exception
    // returned for the group.
    DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
    String vpnName = (String)vpnDn.getRDNValue();    
    DistinguishedName groupDn = dn.getParent();
    String groupName = (String)groupDn.getRDNValue();
    
    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
    document.getRpc().getShow().getAuthentication().addNewLdap();
    document.getRpc().getShow().getAuthentication().addNewGroup();
    document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
    document.getRpc().getShow().getAuthentication().addNewDetail();
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));  
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
    // Unlike getObjectSummaries, a missing access-level configuration, LDAP section or group falls
    // through to the throw below.
    if(authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap() && 
        authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0)
    {          
      for(int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); i++)
      { // Find group
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);      
        if(groupInfo.getName().equals(groupName))
        {          
          int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();
          if(len > 0)
          {
            for(int j = 0; j < len; j++)
            {
              UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);
              String retVpnName = accessLevelInfo.getVpnName();
              // Matches the VPN by exact name; the first match is returned and the search stops.
              if(retVpnName.equals(vpnName))
              { // Find VPN
                AttributeList attrList = new AttributeList();
                DistinguishedName routerDN = groupDn.getParent().getParent(); // Configuration Router DN
                DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
                attrList.add(AttributeId.msgVpn, vpnDN);
                attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
                // Uses the requested DN directly, and the list holds only msgVpn and
                // msgVpnAccessLevel, with no RDN value added.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return;
              }
            }
          } 
        }
      }      
    }  
    // Thrown for every miss: a missing group, a group with no exceptions, or no exception for this
    // VPN.
    throw new NoSuchObjectInstanceException("Ldap group VPN access level exception doesn't exist");    
  }
}
