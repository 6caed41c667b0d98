/*
 * Maps an LDAP group's access level exception for one message VPN onto SEMP RPC documents for one
 * router schema. Create, delete and set requests each build, in a fresh RpcDocument, the same
 * authentication, user-class, access-level, ldap and group path, then send it through the shared
 * protocol adapter. Create sends the create command first and then reuses the set path to apply
 * the access level. Both get methods send a show-authentication access-level query filtered by
 * group name, then walk the reply's groups and exceptions to build ManagedObjectDetails. The name
 * binding builds the object's DN from the parent group DN plus the msgVpn attribute, and reverses
 * it to recover the VPN on delete and set.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD36vmr.UserVpnAccessLevel;

public class LdapGroupMessageVPNAccessLevelException
  extends JSEMPObject         
  implements com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException
{
  /**
   * The only values msgVpnAccessLevel accepts; replaceConfigAttributes compares against them
   * case-insensitively and lowercases the value before turning it into the schema enum.
   */
  protected static final String ACCESS_LEVEL_NONE = "none";
  protected static final String ACCESS_LEVEL_READONLY = "read-only";
  protected static final String ACCESS_LEVEL_READWRITE = "read-write";

  /**
   * Built once when the class loads and returned by getMetadata; it is also passed to nb.getDN so
   * the binding can build DNs from these attributes.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
  
	private static ManagedObjectMetadata InitializeMeta()
	{
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.ldapGroupMsgVpnAccessLevelExId, 0));
        
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE);
        // Facet 0 of msgVpnAccessLevel lists the three accepted strings, the same set
        // replaceConfigAttributes checks before sending.
        attrMeta.getFacetMetadata().add(0, new String[]{ ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE });
        meta.add(attrMeta);
        
        return meta;
    }

	public LdapGroupMessageVPNAccessLevelException(IM_SEMPProtocolAdapter protocolAdapter)
	  {
	    super(protocolAdapter);
	  }
	
	public ManagedObjectMetadata getMetadata()
	{
	    return Meta;
	}

	  
	  /**
	   * The superior object is the LDAP group, so the group name is its RDN value, and the new DN
	   * sits under it.
	   */
	  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	  {
	    DistinguishedName ldapGroupDn = request.getSuperiorObjectInstance();
	    
	    String groupName = (String)ldapGroupDn.getRDNValue();
	    
	    // getDN runs before anything is sent, so if it throws, the router is left unchanged.
	    DistinguishedName dn = nb.getDN(ldapGroupDn, request.getAttributeList(), Meta);
	    
	    // The create attribute list must carry msgVpn as a MessageVPN DN; that DN's RDN value is
	    // the VPN name sent to the router.
	    DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
	    String vpnName = (String)vpnDn.getRDNValue();
	    
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
	    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
	    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
	    // The create element under message-vpn makes this a creation command; delete puts a no
	    // element there, and set uses neither.
	    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);

	    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

	    //Now that the object's been created, lets apply the subset of attributes that can be changed
	    replaceConfigAttributes(groupName, vpnName, dn, request.getAttributeList());

	    // Returns the DN computed before sending, so the caller gets the same name the binding
	    // would give on a later get.
	    return dn;
	  }
	  
	  public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	  {
	    DistinguishedName dn = request.getManagedObjectInstance();
	    
	    // reverseDN splits the instance DN back into attributes, which is the only source of the
	    // VPN DN on delete since the request carries no attribute list.
	    AttributeList dnAttrList = nb.reverseDN(dn);

	    DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
	    String vpnName = (String)vpnDn.getRDNValue();

	    // The exception is bound under its LDAP group, so the parent DN's RDN value is the group
	    // name.
	    DistinguishedName groupDn = dn.getParent();
	    String groupName = (String)groupDn.getRDNValue();
	    
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
	    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
	    
	    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
        
	    document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup()
	    		       .addNewMessageVpn().addNewNo().addNewAccessLevelException().setVpnName(vpnName);

	    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	  }
	  
	  /**
	   * Only the replace part of the modification list is applied; the group and VPN are rebuilt
	   * from the DN in the same way as on delete.
	   */
	  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	  {
	    DistinguishedName dn = request.getManagedObjectInstance();
	    
	    AttributeList dnAttrList = nb.reverseDN(dn);

	    DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
	    String vpnName = (String)vpnDn.getRDNValue();
	    
	    DistinguishedName groupDn = dn.getParent();
	    String groupName = (String)groupDn.getRDNValue();
	    
	    AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
	    replaceConfigAttributes(groupName, vpnName, dn, replaceAttrs);
	  }

	  /**
	   * Sends at most one set RPC, and only when msgVpnAccessLevel is present; with no access
	   * level, a create sends just the create command. The value is checked after the document is
	   * built but before sending, so a bad value throws without contacting the router. Example:
	   * "Read-Only" passes the check, becomes "read-only", and maps to the matching
	   * USERMSGSERVICEACCESSLEVELPARAM enum.
	   */
	  private void replaceConfigAttributes(String groupName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException
	  {
	      RpcDocument document = null;
	      
	      // *********************************
	      // msgVpnAccessLevel
	      Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
	      if (accessLevelAttr != null)
	      {
	        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
	        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
	        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
	        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup()
	           .addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);

	        String accessLevel = (String)accessLevelAttr.getAttrValue();
	        // A value outside the three constants would make forString find no enum, so it is
	        // rejected here with the attribute id and the bad value.
	        if (!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) &&
	            !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY) &&
	            !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE)
	            )
	        {
	            throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel",
	                    AttributeId.msgVpnAccessLevel, accessLevel);
	        }

	        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().getMessageVpn()
	        		.getAccessLevelException().addNewAccessLevel().setAccessLevel(
	        				USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel.toLowerCase(Locale.ROOT)));

	      
	        // The value is passed in the case the caller gave it, not lowercased like the one in
	        // the document.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
	      }
	  }
	  
	  /**
	   * Lists every VPN exception of one group; here the request's instance is the group DN
	   * itself, not an exception DN. If the reply has no access-level configuration or no LDAP
	   * section, the method returns with no results and no exception.
	   */
	  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	  {
	    DistinguishedName groupDn = request.getManagedObjectInstance();
	    
	    String groupName = (String)groupDn.getRDNValue();
	    
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
	    document.getRpc().getShow().getAuthentication().addNewLdap();
	    document.getRpc().getShow().getAuthentication().addNewGroup();
	    // The group name is sent as a pattern, so the reply may list other groups; the loops below
	    // keep only the group whose name matches exactly.
	    document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
	    document.getRpc().getShow().getAuthentication().addNewDetail();

	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

	    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
	    // Only the first authentication entry of the reply is read.
	    RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
	    
	    if(authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap())
	      {
	        if(authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0)
	          {
	            for (int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); i++)
	              {
	                RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
	                if (groupInfo.getName().equals(groupName))
	                  {
	                    int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();
	                    
	                    if(len > 0)
	                      {
	                        for ( int j = 0; j < len; j++ )
	                          {
	                            UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);
	                            
	                            AttributeList attrList = new AttributeList();
	                            String vpnName = accessLevelInfo.getVpnName();
	                            
	                            // The group DN's grandparent is used as the router DN under which
	                            // each MessageVPN DN is built.
	                            DistinguishedName routerDN = groupDn.getParent().getParent();
	                            DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
	                            attrList.add(AttributeId.msgVpn, vpnDN);
	                            attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
	                            
	                            // The binding derives the exception's DN from the group DN and
	                            // msgVpn, and the first AVA of its RDN is added so each summary
	                            // also carries its naming attribute.
	                            DistinguishedName dn = nb.getDN(groupDn, attrList, Meta);
	                            attrList.add(dn.getRDN().getAVA(0));
	                            retList.add(new ManagedObjectDetails(nb, dn, attrList));
	                          }
	                      }
	                    // The group was found; its exceptions are the result
	                    return;
	                  }
	              }
	          }
	        // Reached when LDAP configuration exists but no group matches exactly, including when
	        // the group array is empty.
	        throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", com.dorlavan.im.objects.router.LdapGroup.class, groupDn);
	      }
	  }
	  
	    /**
	     * Fetches one exception by its DN using the same show query as getObjectSummaries. Unlike
	     * that method, it throws whenever nothing matches, including when the reply has no LDAP
	     * section. The VPN name comparison is exact and case-sensitive.
	     */
	    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	    {
		      DistinguishedName dn = request.getManagedObjectInstance();
		      // getDNAttribute takes the place of the reverseDN lookup used by delete and set,
		      // pulling the msgVpn DN out of the instance DN.
		      DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
		      String vpnName = (String)vpnDn.getRDNValue();
		      
		      DistinguishedName groupDn = dn.getParent();
		      String groupName   = (String)groupDn.getRDNValue();

		      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		      document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		      document.getRpc().getShow().getAuthentication().addNewLdap();
		      document.getRpc().getShow().getAuthentication().addNewGroup();
		      document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
		      document.getRpc().getShow().getAuthentication().addNewDetail();

		      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		      RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		      
		      RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
		      
		      if(authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()
		           && authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0)
		        {
		          for (int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); i++)
		            {
		              RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
		              if (groupInfo.getName().equals(groupName))
		                {
		                  int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();
		                  
		                  if(len > 0)
		                    {
		                      for ( int j = 0; j < len; j++ )
		                        {
		                          UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);

		                          String retVpnName = accessLevelInfo.getVpnName();
		                          if (retVpnName.equals(vpnName))
		                            {
		                              AttributeList attrList = new AttributeList();
		                              DistinguishedName routerDN = groupDn.getParent().getParent();
		                              DistinguishedName vpnDN = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
		                              attrList.add(AttributeId.msgVpn, vpnDN);
		                              attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
		                              // The request's own DN is reused, and unlike the summaries
		                              // the attribute list gets no naming AVA.
		                              retList.add(new ManagedObjectDetails(nb, dn, attrList));
		                              // Returns on the first exception whose VPN name matches, so
		                              // later duplicates are never seen.
		                              return;
		                            }
		                        }
		                    }
		                }
		            }
		        }
			      // Reached if the group is missing, has no exceptions, or has none for this VPN.
			      throw new NoSuchObjectInstanceException("Ldap group VPN access level exception doesn't exist");
	    }

}
