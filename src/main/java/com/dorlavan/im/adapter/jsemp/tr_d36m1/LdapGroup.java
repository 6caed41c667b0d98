/*
 * Maps an LDAP group managed object onto SEMP RPC documents for one router schema. The static
 * metadata declares one name binding to a per-VPN access-level exception child, the group name
 * typed by the schema, and two enumerated access-level attributes. Create sends a create RPC and
 * then pushes the access levels through replaceConfigAttrs. Set reuses that method, and delete
 * sends a "no group" RPC. Reads send show-authentication queries and turn each returned group into
 * an attribute list, with a DN built by the name binding.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36m1.USERMSGSERVICEACCESSLEVELPARAM;

public class LdapGroup extends JSEMPObject implements
		com.dorlavan.im.objects.router.LdapGroup
{
    
    /**
     * These are the only values the access-level attributes accept, and they are matched
     * case-insensitively in replaceConfigAttrs; msgVpnDefaultAccessLevel accepts all but admin.
     */
    protected static final String CLI_ACCESS_LEVEL_NONE = "none";
    protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
    protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
    protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";
    
    /**
     * Built once when the class loads and shared by every instance; it is also the metadata passed
     * to nb.getDN when DNs are built from attribute lists.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        {
            // Each row gives a binding name, the child managed-object class, the child's
            // identifying attribute, an integer and a DN generator, all handed to meta.add as they
            // stand.
            Object[][] nbMappings = 
            {
                { "LdapGroupMessageVPNAccessLevelException-LdapGroup",
                        com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class,
                        AttributeId.ldapGroupMsgVpnAccessLevelExId,
                        new Integer(5),
                        new MessageVPNDNGenerator()
                }
            };
            meta.add(com.dorlavan.im.objects.router.LdapGroup.class, nbMappings);
        }

        meta.add(newAttributeMetadata(AttributeId.ldapGroupId,
                0));        
        
        // Build a throwaway request only to obtain the schema type of the group name
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Setting a dummy group name makes the group-name element exist, so xgetGroupName returns
        // an XML object whose schemaType can be read.
        document.addNewRpc().addNewAuthentication().addNewUserClass()
				.addNewAccessLevel().addNewLdap().addNewGroup().setGroupName("a");
        
        // create and store this attribute
        SchemaType nameType = document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().xgetGroupName().schemaType();
        // Giving the name attribute the schema type lets name values be checked against the same
        // XML type the RPC uses.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 
        		3, nameType);        
        meta.add(attrMeta);
                     
		// Default is none, and the facet at index 0 lists all four accepted levels.
		attrMeta = newAttributeMetadata(AttributeId.globalAccessLevel, 
				7,
         		LdapGroup.CLI_ACCESS_LEVEL_NONE);
        attrMeta.getFacetMetadata().add(0,
     	        new String[] {
     	            LdapGroup.CLI_ACCESS_LEVEL_NONE,
     	            LdapGroup.CLI_ACCESS_LEVEL_READONLY,
     	            LdapGroup.CLI_ACCESS_LEVEL_READWRITE,
     	            LdapGroup.CLI_ACCESS_LEVEL_ADMIN,     	            
     	        });
        meta.add(attrMeta);

        // The facet here lists three levels, leaving out admin; replaceConfigAttrs rejects admin
        // for this attribute with the same rule.
        attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 7, 
        		LdapGroup.CLI_ACCESS_LEVEL_NONE);
        attrMeta.getFacetMetadata().add(0,
     	        new String[] {
     	            LdapGroup.CLI_ACCESS_LEVEL_NONE,
     	            LdapGroup.CLI_ACCESS_LEVEL_READONLY,
     	            LdapGroup.CLI_ACCESS_LEVEL_READWRITE,     	            
     	        });
        meta.add(attrMeta);      
        
        return meta;
    }
    
    public LdapGroup(
            IM_SEMPProtocolTRAdapterd36m1 protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
       
    /**
     * The DN is computed from the superior instance and the request attributes before anything is
     * sent, so a failure there sends no RPC.
     */
    @Override
    public DistinguishedName performRequest(
            IMCreateRequest request,
            NameBinding nb)
            throws IMException
    {
        // Get DN
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), 
                request.getAttributeList(), Meta);

        // Get values
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        // Create request
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        // The user class gets a cli element, and then the access-level subtree is added under the
        // same user class; later requests build this same shape.
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewCreate().addNewGroup().setGroupName(name);
        
        // Perform request
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        // create=true makes replaceConfigAttrs skip a global level of none. Every other supplied
        // access level is then sent as a separate set after the group exists.
        replaceConfigAttrs(name, dn, request.getAttributeList(), true);

        return dn;
    }

    @Override
    public void performRequest(
            IMDeleteRequest request,
            NameBinding nb)
            throws IMException
    {
        // The group name is the RDN value of the instance's DN, as it is in set and getObject.
        String name = (String)(request.getManagedObjectInstance().getRDNValue());

        // Create request		
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGroup().setGroupName(name);    
		
        // The instance DN is passed along with the RPC so the adapter knows which object the
        // delete targets.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(
            IMSetRequest request,
            NameBinding nb)
            throws IMException
    {   	
		String name = (String)(request.getManagedObjectInstance().getRDNValue());

        // Only the replace attributes of the modification list are read here, and they go through
        // the same path as creation.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        replaceConfigAttrs(name, request.getManagedObjectInstance(), attrs, false);
    }

/**
 * Each access-level attribute that is present gets its own RPC document and its own sendSet,
 * global first, then the VPN default. Absent attributes send nothing. Because the sends are
 * separate, an invalid msgVpnDefaultAccessLevel throws only after the global set has already gone
 * out. Example: create with global none and VPN default read-only skips the global set and sends
 * one set for the VPN default.
 */
public void replaceConfigAttrs(String name, DistinguishedName dn, AttributeList attrs, boolean create) throws IMException
	{			
		// The same variable is reassigned for the second attribute, so the two requests never
		// share a document.
		RpcDocument document = null;
    	
		Attribute globalAccessLevelAttr = attrs.get(AttributeId.globalAccessLevel);
		if (globalAccessLevelAttr != null) {
			
			String accessLevel = (String)globalAccessLevelAttr.getAttrValue();
            
	        // Create request
	        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	                
	                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
	        
	        	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);
	                                
	                // A value outside the four constants throws InvalidAttributeValueException
	                // before this attribute's set is sent. The raw value, not the matched
	                // constant, goes to Enum.forString.
	                if(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)||accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)||accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)|| accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)){
				document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));}
	                else throw new InvalidAttributeValueException("Invalid value for globalAccessLevel",
		                    AttributeId.globalAccessLevel, accessLevel);
	        	
	        	// create && none, don't need SET queries
	        	if ((create && !accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))||!create)			
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);   	            
		  }
		
		// Unlike the global level, this attribute is sent even on create when its value is none.
		Attribute msgVpnDefaultAccessLevelAttr = attrs.get(AttributeId.msgVpnDefaultAccessLevel);
		if(msgVpnDefaultAccessLevelAttr != null){		        
	                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();	        	
	                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();	        
	        	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);
                              	            
	            String msgVpnDefaultAccessLevel = (String) msgVpnDefaultAccessLevelAttr.getAttrValue();
	            // Admin is not accepted here, so admin throws InvalidAttributeValueException and
	            // nothing is sent for this attribute.
	            if(msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)||msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)||msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE))
	            	document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(msgVpnDefaultAccessLevel));
	            else throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",
                            AttributeId.msgVpnDefaultAccessLevel, msgVpnDefaultAccessLevel);        	                	                                    
	            // Perform request
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnDefaultAccessLevel, msgVpnDefaultAccessLevel);
        } 
	}   
    
    /**
     * Collects the groups listed in the reply's access-level LDAP configuration; there are none
     * when the reply lacks that configuration or its LDAP part. A null name from getName queries
     * every group. Otherwise the name is sent as a group-name pattern, so several groups may come
     * back, one entry each. Summaries carry only the name and the global access level.
     */
    @Override
    public void getObjectSummaries(
            IMGetRequest request,
            NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
                .newDocument();
        
        String name = getName(request);
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewLdap();
        
        if (name != null) {
                document.getRpc().getShow().getAuthentication().addNewGroup();
        	document.getRpc().getShow().getAuthentication().setGroupNamePattern(name);
        }
        
        // Get, convert, add
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // Only the first authentication entry of the reply is read, both here and in getObject.
        RpcReplyDocument replyDocument =  (RpcReplyDocument)response.getDocument(); 
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = 
        	replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        
        if (authInfo.isSetAccessLevelConfiguration()) {
        	if (authInfo.getAccessLevelConfiguration().isSetLdap()) {
        		int len = authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray();
        		for (int i = 0; i < len; i++) {
        			RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = 
        				authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
                	AttributeList attrList = new AttributeList();
                	attrList.add(AttributeId.name, groupInfo.getName());
                    attrList.add(AttributeId.globalAccessLevel, groupInfo.getGlobalAccessLevel().toString());
                    // The DN is built under the requested instance from the name in this attribute
                    // list, using the shared metadata.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));                	
        		}
        	}
        }
    }

    /**
     * Returns one group whose name exactly matches the RDN of the requested DN. If there is no
     * such group it throws NoSuchObjectInstanceException. Unlike the summaries, the result also
     * carries the VPN default access level.
     */
    @Override
    public void getObject(
            IMGetRequest request,
            NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
                .newDocument();

        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)dn.getRDNValue();
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewLdap();
        document.getRpc().getShow().getAuthentication().addNewGroup();
        document.getRpc().getShow().getAuthentication().setGroupNamePattern(name);
        // Detail and count elements are added, and the element count is set to 1, in the same show
        // request.
        document.getRpc().getShow().getAuthentication().addNewDetail();
        document.getRpc().getShow().getAuthentication().addNewCount();
        document.getRpc().getShow().getAuthentication().setNumElements(1L);

        // Get, convert, add
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument =  (RpcReplyDocument)response.getDocument(); 
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = 
        	replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        
        // A reply without the access-level or LDAP configuration holds no groups.
        int len = (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap())
            ? authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() : 0;
        // An empty or absent group list throws at once, before the name comparison.
        if (len == 0) {
        	throw new NoSuchObjectInstanceException("Ldap Group doesn't exist",
        			com.dorlavan.im.objects.router.LdapGroup.class, dn);
        }
        
       	for (int i = 0; i < len; i++) {
       		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group groupInfo = 
       			authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
       		// The name was sent as a pattern, so the reply may list other groups; this exact,
       		// case-sensitive comparison keeps only the requested one.
       		if (groupInfo.getName().equals(name)) {
				AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, groupInfo.getName());
                attrList.add(AttributeId.globalAccessLevel, groupInfo.getGlobalAccessLevel().toString());
                attrList.add(AttributeId.msgVpnDefaultAccessLevel, groupInfo.getDefaultVpnAccessLevel().toString());
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                return;
            }
        }
        
       	// Reached when groups came back but none had exactly the requested name.
       	throw new NoSuchObjectInstanceException("Ldap Group doesn't exist",
       			com.dorlavan.im.objects.router.LdapGroup.class, dn);               
    }
}
