/*
 * Translates an LDAP group's access-level settings into SEMP RPC documents for this adapter, and
 * reads them back from show replies. Metadata is built once when the class loads and shared by
 * every instance. It binds a per-VPN access-level exception class as a child object, types the
 * name from the XML schema, and declares two enumerated access levels whose default is "none". A
 * create sends a create RPC that carries only the name, then calls replaceConfigAttrs, which sends
 * one set RPC per access level present; a set request calls replaceConfigAttrs directly, and a
 * delete sends a "no" RPC. The get-all and get-one paths both send a show RPC and read groups from
 * the first authentication entry of the reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2;
import sempSchemaTrD37.RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2.AccessLevelConfiguration.Ldap.Group;
import sempSchemaTrD37.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD37.USERMSGSERVICEACCESSLEVELPARAM;

/**
 * Provides the implementation of the LdapGroup managed object for this SEMP protocol adapter.
 */
public class LdapGroup extends JSEMPObject implements
		com.dorlavan.im.objects.router.LdapGroup
{
	// Local Cli fields
	protected static final String CLI_ACCESS_LEVEL_NONE = "none";
	/**
	 * These spellings are both the facet values declared in the metadata and the strings
	 * replaceConfigAttrs compares against, case-insensitively, before it builds a set RPC.
	 */
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

	// Instantiate and initialize the metadata 'static' attribute
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Runs once, from the static initializer of Meta, so its result is shared by every LdapGroup
	 * instance.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // This single row is registered with the LdapGroup interface through meta.add. It binds
        // LdapGroupMessageVPNAccessLevelException as a child through
        // ldapGroupMsgVpnAccessLevelExId and uses a MessageVPNDNGenerator to build that child's
        // DN.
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
        
        // inherent attributes
        meta.add(newAttributeMetadata(AttributeId.ldapGroupId, 0));

        // Create an XmlType for name by instantiating a copy of the XmlObject
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The document and its placeholder name exist only so the schema type of the group-name
        // element can be read on the next line; nothing here is sent.
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName("a");
        SchemaType nameType = document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().xgetGroupName().schemaType();

        // Config attribute
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,	3, nameType);
    	// The name attribute carries the schema type taken from the group-name element instead of
    	// a default value.
    	meta.add(attrMeta);
    	
        // The global level defaults to "none" and has four allowed facet values, including
        // "admin".
        attrMeta = newAttributeMetadata(AttributeId.globalAccessLevel,	7, CLI_ACCESS_LEVEL_NONE);
        attrMeta.getFacetMetadata().add(0, new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN });
        meta.add(attrMeta);        

        // The VPN default level omits "admin", which matches the three values that
        // replaceConfigAttrs accepts for it.
        attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel,	7, CLI_ACCESS_LEVEL_NONE);
        attrMeta.getFacetMetadata().add(0, new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE });
        meta.add(attrMeta);        

		return meta;
	}

	public LdapGroup(IM_SEMPProtocolTRAdapterd37 protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, so all instances report the same definition.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// INTERFACE PERFORM METHODS
	// ---------------------------------------------------------------------------------------------------------------

	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		// The DN is derived from the superior instance and the request attributes before any RPC
		// goes out. An unroutable name therefore fails before the router is touched.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The create RPC carries only the group name; access levels go in separate set RPCs
        // afterwards.
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewCreate().addNewGroup().setGroupName(name);
		// The group is created first so that the set RPCs which follow, and which address it by
		// name, refer to an existing group.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Passing true lets replaceConfigAttrs skip sending a global level of "none" during
        // creation.
        replaceConfigAttrs(name, dn, request.getAttributeList(), true);

		return dn;
	}

	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
        // Only the RDN value is needed, because the "no" RPC addresses the group by name alone.
        String name = (String) request.getManagedObjectInstance().getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGroup().setGroupName(name);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
        String name = (String) request.getManagedObjectInstance().getRDNValue();
		// Only the replace attributes of the modification list are applied; this method reads no
		// other part of it.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceConfigAttrs(name, request.getManagedObjectInstance(), attrs, false);
	}

	/**
	 * Each attribute present gets its own freshly built document and its own set RPC; an absent
	 * attribute is skipped. The global level is handled first, so an invalid VPN default throws
	 * only after the global set has been sent.
	 */
	public void replaceConfigAttrs(String name, DistinguishedName dn, AttributeList attrs, boolean create) throws IMException
	{
		RpcDocument document = null;

		Attribute globalAccessLevelAttr = attrs.get(AttributeId.globalAccessLevel);
		if (globalAccessLevelAttr != null)
		{
	        String accessLevel = (String)globalAccessLevelAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
	        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);
	        
	        // The check ignores case; any other value throws InvalidAttributeValueException before
	        // an RPC is sent for this attribute.
	        if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)
	        		||accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)
	        		||accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)
	        		||accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN))
	        {
	        	document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
	        }
	        else
	        {
				throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
	        }
		
	        // if we are setting this value during a create it means we are not including it in the create operation, so we incur
	        // extra cost for this.  So we will only make this extra call if we are setting a value that is NOT 'none'
	        if ((create && !accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)) || !create)
	        {
		        // The condition reduces to "not creating, or the value is not none". For example,
		        // create with "none" sends nothing, create with "admin" sends, and set with "none"
		        // sends.
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);
	        }
		}

		Attribute msgVpnDefaultAccessLevelAttr = attrs.get(AttributeId.msgVpnDefaultAccessLevel);
		if (msgVpnDefaultAccessLevelAttr != null)
		{
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
	        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroup().setGroupName(name);
	        
	        String msgVpnDefaultAccessLevel = (String)msgVpnDefaultAccessLevelAttr.getAttrValue();
	        // "admin" is rejected here even though the global level accepts it.
	        if (msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)
	        		||msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)
	        		||msgVpnDefaultAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE))
	        {
	        	document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroup().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(msgVpnDefaultAccessLevel));
	        }
	        else
	        {
				throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, msgVpnDefaultAccessLevel);
	        }
	        
	        // Unlike the global level, this set is sent even for "none" during a create.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnDefaultAccessLevel, msgVpnDefaultAccessLevel);
		}
	}
	
    // 'Get' Get All
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // getName may return null, and that selects the unfiltered listing below.
        String name = getName(request);
		SEMPProtocolResponse response= null;
		
		document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		document.getRpc().getShow().getAuthentication().addNewLdap();

		// With a name, a group filter using that name as a pattern is added; without one, every
		// LDAP group is requested.
		if (name != null)
		{
		    document.getRpc().getShow().getAuthentication().addNewGroup();
		    document.getRpc().getShow().getAuthentication().setGroupNamePattern(name);
	    }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));       

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Only the first authentication entry of the reply is read.
        Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);

        // If the reply has no access-level or LDAP section, nothing is added to retList and no
        // error is raised.
        if (authInfo.isSetAccessLevelConfiguration()
        		&& authInfo.getAccessLevelConfiguration().isSetLdap())
        {
	        int len = authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray();
	        for (int i = 0; i < len; i++) 
	    	{
	    		Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
	    		AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name, groupInfo.getName());
				// Summaries carry only the name and global level; the VPN default level is filled
				// in only by getObject.
				attrList.add(AttributeId.globalAccessLevel, groupInfo.getGlobalAccessLevel().toString());
				// Each summary's DN is built from the request instance plus that group's name,
				// using the same metadata as create.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
	    	}         
        }
	} // Get All

	// 'Get' Get an instance of an object
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        DistinguishedName dn = request.getManagedObjectInstance();
        // The RDN value is sent as a pattern, so the reply may hold names other than this one, and
        // an exact match is checked below.
        String name = (String) dn.getRDNValue();

        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		document.getRpc().getShow().getAuthentication().addNewLdap();

        document.getRpc().getShow().getAuthentication().addNewGroup();
        document.getRpc().getShow().getAuthentication().setGroupNamePattern(name);
    	document.getRpc().getShow().getAuthentication().addNewDetail();
    	document.getRpc().getShow().getAuthentication().addNewCount();
    	document.getRpc().getShow().getAuthentication().setNumElements(1L);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);

        // A reply without the access-level or LDAP sections holds no groups.
        int len = (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap())
            ? authInfo.getAccessLevelConfiguration().getLdap().sizeOfGroupArray() : 0;
		// An empty or missing group list means the named group does not exist.
		if (len == 0)
		{
			throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", com.dorlavan.im.objects.router.LdapGroup.class, dn);
		}

        for (int i = 0; i < len; i++) 
    	{
        	Group groupInfo = authInfo.getAccessLevelConfiguration().getLdap().getGroupArray(i);
    		// Equality is case-sensitive, and the first exact match ends the search.
    		if (groupInfo.getName().equals(name))
    		{
        		AttributeList attrList = new AttributeList();
    			attrList.add(AttributeId.name, groupInfo.getName());
    			attrList.add(AttributeId.globalAccessLevel, groupInfo.getGlobalAccessLevel().toString());
    			// Unlike the summary path, this reads the default VPN access level as well.
    			attrList.add(AttributeId.msgVpnDefaultAccessLevel, groupInfo.getDefaultVpnAccessLevel().toString());
    			retList.add(new ManagedObjectDetails(nb, dn, attrList));
    			return;
    		}
    	}

		// Reached when groups came back but none had exactly the requested name.
		throw new NoSuchObjectInstanceException("Ldap Group doesn't exist", com.dorlavan.im.objects.router.LdapGroup.class, dn);
	} // Get an object
}
