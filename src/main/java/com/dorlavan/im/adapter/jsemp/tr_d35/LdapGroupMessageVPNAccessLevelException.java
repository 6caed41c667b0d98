/*
 * Handles the per-VPN access-level exceptions of an LDAP group, each a child object named by its
 * group and a message VPN. Create, delete and set take the group name from the parent DN's RDN.
 * They take the VPN name from the msgVpn attribute, a DN whose RDN value is that name: create
 * reads it from the request, while delete and set recover it through nb.reverseDN. Create and set
 * both apply the level through replaceConfigAttributes. Reads send a detailed show for the group
 * and walk its exception list, rebuilding each VPN DN under the router two levels above the group.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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
import com.dorlavan.im.objects.router.LdapGroup;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Locale;

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group;
import sempSchemaTrD35.USERMSGSERVICEACCESSLEVELPARAM;
import sempSchemaTrD35.UserVpnAccessLevel;

public class LdapGroupMessageVPNAccessLevelException 
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException
{
    /**
     * These are the allowed values for msgVpnAccessLevel, used both as the facet list in
     * InitializeMeta and in the check in replaceConfigAttributes. There is no "admin" level for an
     * exception.
     */
    protected static final String ACCESS_LEVEL_NONE = "none";
    protected static final String ACCESS_LEVEL_READONLY = "read-only";
    protected static final String ACCESS_LEVEL_READWRITE = "read-write";
    
    /**
     * Meta is built once at class load and returned by getMetadata and passed to every nb.getDN
     * call in this class.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.ldapGroupMsgVpnAccessLevelExId, 0));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        // The access level defaults to "none", and facet 0 lists the three accepted strings.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.msgVpnAccessLevel, 7, ACCESS_LEVEL_NONE); 
        attrMeta.getFacetMetadata().add(0, new String[] { ACCESS_LEVEL_NONE, ACCESS_LEVEL_READONLY, ACCESS_LEVEL_READWRITE}); 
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
	public DistinguishedName performRequest(IMCreateRequest request,
											NameBinding nb) throws IMException
	{
        // The superior instance is the LDAP group, so its RDN value is the group name used in the
        // create command.
        DistinguishedName ldapGroupDn = request.getSuperiorObjectInstance();
        
        String groupName = (String)ldapGroupDn.getRDNValue();
        
        // nb.getDN combines the group DN with the request attributes and Meta to name the new
        // exception.
        DistinguishedName dn = nb.getDN(ldapGroupDn, request.getAttributeList(), Meta);
		// msgVpn holds a DistinguishedName of the VPN, not a string. Its RDN value is the VPN name
		// sent in the create command.
		DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
        // The create element sits under message-vpn inside the group, so the exception applies to
        // this group and this VPN only.
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewCreate().addNewAccessLevelException().setVpnName(vpnName);
        
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // The access level is applied after the create request, by the same routine a set request
        // uses.
        replaceConfigAttributes(groupName, vpnName, dn, request.getAttributeList()); 
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request,
							   NameBinding nb)	throws IMException
	{
	    DistinguishedName dn = request.getManagedObjectInstance();
        
        // reverseDN turns the DN back into its naming attributes, which include msgVpn as a VPN
        // DN. The group is the parent of the exception's DN.
        AttributeList dnAttrList = nb.reverseDN(dn);
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        DistinguishedName groupDn = dn.getParent();
        String groupName = (String)groupDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
        document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
        // The "no" element in place of "create" removes the exception for this group and VPN.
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
        
		// Only the replace attributes are passed on, and of those only msgVpnAccessLevel is read.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttributes(groupName, vpnName, dn, replaceAttrs);
	}

	
	private void replaceConfigAttributes(String groupName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs)
	    throws IMException
	{
        // If msgVpnAccessLevel is absent, no document is built and nothing is sent.
        RpcDocument document = null;
        
	    Attribute accessLevelAttr = replaceAttrs.get(AttributeId.msgVpnAccessLevel);
        if (accessLevelAttr != null)
        {
    		document = IM_SEMPProtocolTRAdapterd35.newDocument();
    		document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
    		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap();
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGroup().setGroupName(groupName);
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewAccessLevelException().setVpnName(vpnName);
            
            String accessLevel = (String)accessLevelAttr.getAttrValue();
            // The value is checked before it reaches the enum conversion or the router, so an
            // unknown level is rejected with InvalidAttributeValueException and nothing is sent.
            // The check ignores case, and the enum gets the value in lower case.
            if (!accessLevel.equalsIgnoreCase(ACCESS_LEVEL_NONE) && 
                !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READONLY) && 
                !accessLevel.equalsIgnoreCase(ACCESS_LEVEL_READWRITE))
            {
                throw new InvalidAttributeValueException("Invalid value for msgVpnAccessLevel", AttributeId.msgVpnAccessLevel, accessLevel);
            }
            // Example: "Read-Write" passes the check and reaches forString as "read-write", while
            // sendSet still receives "Read-Write" as supplied.
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().getMessageVpn().getAccessLevelException().addNewAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel.toLowerCase(Locale.ROOT)));
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnAccessLevel, accessLevel);
        }
    }
	
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
        // The request instance is the parent group. Its RDN value is sent as the group-name
        // pattern with detail, so the reply includes each group's exceptions.
        DistinguishedName groupDn = request.getManagedObjectInstance();
        
        String groupName = (String)groupDn.getRDNValue();
        
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		document.getRpc().getShow().getAuthentication().addNewLdap();
		document.getRpc().getShow().getAuthentication().addNewGroup();
		document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
		document.getRpc().getShow().getAuthentication().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0); 
		
		// When the reply lacks the access-level or LDAP section, the method returns with no
		// entries and no error.
		if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()) 
		{
	         if (authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0)
	         {
    			for (int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); i++)
    			{
    			    Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
    			    // Only an exact, case-sensitive name match counts. A matched group returns at
    			    // once, even with no exceptions. A group list with no match ends in
    			    // NoSuchObjectInstanceException for the group.
    			    if (groupInfo.getName().equals(groupName)) 
    	         	{
        			   int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();
                       if (len > 0)
                       {
        		          for(int j = 0; j < len; j++)
        			      {
        				      UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);
        				  
        				      AttributeList attrList = new AttributeList();
        
            				  String vpnName = accessLevelInfo.getVpnName(); 
            	              // The router DN is the group's grandparent. Each VPN DN is rebuilt
            	              // under it from the name in the reply.
            	              DistinguishedName routerDN = groupDn.getParent().getParent();
                              DistinguishedName vpnDN = createDN(routerDN, MessageVPN.class, AttributeId.name, vpnName);
           					  attrList.add(AttributeId.msgVpn, vpnDN);
            					
        				      attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
        				      
        				      // The exception's DN is derived from the group DN and the attributes
        				      // gathered so far. The first AVA of its RDN is then added, so the
        				      // returned attributes also include the naming attribute.
        				      DistinguishedName dn = nb.getDN(groupDn, attrList, Meta);
        				      attrList.add(dn.getRDN().getAVA(0));
        
        					  retList.add(new ManagedObjectDetails(nb, dn, attrList));
        			      } 
                       }
                       return;
    	         	}
    			}
	         }
            throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", LdapGroup.class, groupDn);
		}
	}
	
	
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
	    throws IMException
	{
	    DistinguishedName dn = request.getManagedObjectInstance();
	
        // The VPN DN is read through getDNAttribute from the instance DN and the name binding. The
        // group is the DN's parent.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        DistinguishedName groupDn = dn.getParent();
        String groupName = (String)groupDn.getRDNValue();
        
        // Unlike the group read, no count limit is set here: all exceptions of the matched group
        // come back and are filtered below.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewLdap();
        document.getRpc().getShow().getAuthentication().addNewGroup();
        document.getRpc().getShow().getAuthentication().setGroupNamePattern(groupName);
        document.getRpc().getShow().getAuthentication().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0); 
        
        if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()) 
        {
             if (authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() > 0)
             {
                for (int i = 0; i < authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray(); i++)
                {
                    Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
                    if (groupInfo.getName().equals(groupName)) 
                    {
                       int len = groupInfo.sizeOfVpnAccessLevelExceptionArray();
                       if (len > 0)
                       {
                      
                          for(int j = 0; j < len; j++)
                          {
                              UserVpnAccessLevel accessLevelInfo = groupInfo.getVpnAccessLevelExceptionArray(j);
                              String retVpnName = accessLevelInfo.getVpnName(); 
                              // make sure retVpnName is the one I am looking for
                              if (retVpnName.equals(vpnName)) 
                              {
                                  // The returned DN is the requested one, and the list holds only
                                  // msgVpn and msgVpnAccessLevel, without the naming attribute
                                  // added in the summaries.
                                  AttributeList attrList = new AttributeList();
                                  
                                  DistinguishedName routerDN = groupDn.getParent().getParent();
                                  DistinguishedName vpnDN = createDN(routerDN, MessageVPN.class, AttributeId.name, retVpnName);
                                  attrList.add(AttributeId.msgVpn, vpnDN);
                                  
                                  attrList.add(AttributeId.msgVpnAccessLevel, accessLevelInfo.getAccessLevel().toString());
                                  
                                  retList.add(new ManagedObjectDetails(nb, dn, attrList));
                                  return;
                              }
                          }
                       }
                    }
                }
             }
            
        }
        // Any miss reaches this exception, which carries only a message: a missing section, no
        // exact group match, or no exception for the VPN.
        throw new NoSuchObjectInstanceException("Ldap group VPN access level exception doesn't exist");			
	}

}
