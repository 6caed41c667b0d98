/*
 * Builds SEMP rpc documents for a router username and sends them through the protocol adapter. The
 * static metadata is built once and shared by getMetadata and every DN lookup. Create, set, delete
 * and rename each build a fresh document from IM_SEMPProtocolTRAdapterv6_0.newDocument(). Both
 * read methods send the same unfiltered show-username request and turn each reply user into
 * ManagedObjectDetails. Where a create or set sends more than one request, the order matters:
 * create goes before the access-level set, and the password goes before the access level.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import sempSchemaTrV6_0.CLIACCESSLEVELPARAM;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * Maps the router username object onto SEMP create, set, delete, rename and show requests.
 */
public class User
	extends JSEMPObject implements com.dorlavan.im.objects.router.User
{
    /**
     * These three strings are both the allowed facet values for globalAccessLevel and the values
     * that create and set compare against, ignoring case.
     */
    protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
    protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
    protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

    /**
     * Built once when the class loads and returned unchanged by getMetadata. The create path and
     * both get paths also pass it to nb.getDN when building DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Schema types for name and password are taken from a scratch create document. The "a" values
     * exist only so the xget calls have a node to return.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        final ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.userId, 0));

        XmlObject xobj;
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewCreate().addNewUsername().setName("a");
        // xgetName returns the XmlBeans node for the name element, so its schemaType() below is
        // the type the create schema gives a username name.
        xobj = document.getRpc().getCreate().getUsername().xgetName();

        SchemaType schemaType = xobj.schemaType();
        meta.add(newAttributeMetadata(AttributeId.user, 3, schemaType));

        document.getRpc().getCreate().getUsername().setPassword("a");
        // The password node comes from the same scratch document, so its schema type is the one
        // for create/username/password.
        xobj = document.getRpc().getCreate().getUsername().xgetPassword();

        schemaType = xobj.schemaType();
        meta.add(newAttributeMetadata(AttributeId.password, 5, schemaType));

        AttributeMetadata attrMeta =
            newAttributeMetadata(AttributeId.userType, 3, "cli");
        // userType may be only "cli" or "file-transfer". globalAccessLevel is limited to the three
        // CLI level constants.
        final String[] userTypes = new String[] { "cli", "file-transfer" };
        // The list goes in at facet index 0. The globalAccessLevel facet below uses the same
        // index.
        attrMeta.getFacetMetadata().add(0, userTypes);
        
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.globalAccessLevel, 7, "");
        final String[] accessLevel = new String[] { CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN };
        attrMeta.getFacetMetadata().add(0, accessLevel);
        meta.add(attrMeta);

        // performAction reads the new name from the newUsername parameter declared here. "rename"
        // is the only action name it acts on.
        ActionMetadata actionMeta = new ActionMetadata("rename");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.newUsername, true));

        meta.add(actionMeta);

        return meta;
    }

    /**
     * Every request in this class goes through this adapter. The superclass keeps it as
     * m_protocolAdapter.
     */
    public User(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
	public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Performs a "rename" action on a username.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
    	throws IMException
    {
        // The current username is recovered by reversing the name binding on the action's target
        // DN. The cast requires the user attribute to hold a String.
        String user = (String) nb.reverseDN(action.getManagedObjectInstance())
            .get(AttributeId.user)
                .getAttrValue();

        // Only "rename" sends anything. Any other action name returns null without a request.
        if (action.getName().equals("rename"))
        {
            String newName = (String) action.getParameterList()
                .get(AttributeId.newUsername)
                    .getAttrValue();

            // A rename is a single request: rpc/username names the existing user, and its rename
            // child carries the new name.
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewUsername().setName(user);
            document.getRpc().getUsername().addNewRename().setName(newName);
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "rename");
        }

        // The result is null whether or not a rename was sent.
        return null;
    }

    /**
     * Creates a username, optionally setting its global access level.
     */
    @Override
    public DistinguishedName performRequest(final IMCreateRequest request,
                                             NameBinding nb)
        throws IMException
    {
        // The create document holds name and password, plus the file-transfer marker when that
        // type is requested. No access level goes into it; that is sent later as a separate set.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();

        String username = (String) request.getAttributeList()
                .get(AttributeId.user)
                .getAttrValue();

        String password = (String) request.getAttributeList()
                .get(AttributeId.password)
                .getAttrValue();

        document.addNewRpc().addNewCreate().addNewUsername().setName(username);
        document.getRpc().getCreate().getUsername().setPassword(password);

        // An absent userType becomes "", which matches neither "cli" nor "file-transfer". An empty
        // access level is then accepted.
        Attribute userTypeAttr = request.getAttributeList()
                .get(AttributeId.userType);

        String userType = "";
        
        if (userTypeAttr != null) {
        	userType = (String) userTypeAttr.getAttrValue();
        }

        if (userType.equalsIgnoreCase("file-transfer"))
        {
            // The file-transfer marker is added before the access level is checked. A later
            // rejection therefore throws before this document is ever sent.
            document.getRpc().getCreate().getUsername().addNewFileTransfer();
        }

        // The user is created only after the access level has been checked.
        final SEMPProtocolRequest createRequest = new SEMPProtocolRequest(document);
        // Records whether the access-level branch already sent the create, so the fallback at the
        // end does not send it a second time.
        boolean created = false;
        
        Attribute accessLevelAttr = request.getAttributeList().get(AttributeId.globalAccessLevel);
        if (accessLevelAttr != null) {
        	String accessLevel = (String) accessLevelAttr.getAttrValue();
        
        	if (accessLevel != null && !accessLevel.equals("")) {
        		// Matching is case-insensitive, but forString receives the value exactly as
        		// supplied.
        		if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) || 
	        		accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) ||
	        		accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) {
	        		// The variable now points to a new document for the set. createRequest was
	        		// built from the earlier document, so the create it sends is unaffected.
	        		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewUsername().setName(username);
					
        			// File-transfer users cannot hold a CLI access level, so any level given for
        			// them is rejected.
        			if (userType.equalsIgnoreCase("file-transfer"))
        	        {
        	            throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
        	        }        			
	        			
        			document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
	        		// The create is sent before the set because the set names a username that must
	        		// already exist. If the set then fails, the user stays created.
	        		m_protocolAdapter.sendCreate(createRequest);
	        		created = true;
	        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);
        			
        		} else {
            		// An unknown non-empty level, for example "superuser", throws here before any
            		// request is sent.
            		throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
        		}
        	} else {
            	// An empty or null access level is an error only for "cli" users.
            	if (userType.equalsIgnoreCase("cli")) {
            		throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
            	}
            }
        }

        // Reached when no access level was given, or when an empty one was given for a non-cli
        // user. For example, type "file-transfer" with level "" produces a create and no set.
        if (!created) {
            m_protocolAdapter.sendCreate(createRequest);
        }

        // The DN is built from the superior instance and the request's own attributes, so it
        // reflects the name as requested.
        return nb.getDN(request.getSuperiorObjectInstance(),
            request.getAttributeList(), Meta);
    }

    /**
     * Deletes a username
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
    	throws IMException
    {
        // Only the username is needed for a delete. It comes from reversing the name binding on
        // the target DN.
        String user = (String) nb.reverseDN(request.getManagedObjectInstance())
            .get(AttributeId.user)
                .getAttrValue();

        final RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // A delete is the create path wrapped in rpc/no: no/username with the name.
        document.addNewRpc().addNewNo().addNewUsername().setName(user);

        // The instance DN is passed along with the request so the adapter knows which managed
        // object was removed.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    /**
     * Updates the password and the global access level.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
    	throws IMException
    {
    	// The DN attributes supply both the username and the stored user type. Neither comes from
    	// the request's changes.
    	AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
    	
        String username = (String) dnAttrs.get(AttributeId.user).getAttrValue();
        // The user type comes from the DN attributes, not from the modification list, so the
        // access-level rules below use the existing type.
        String userType = (String) dnAttrs.get(AttributeId.userType).getAttrValue();
        
        // Only replace modifications are read. Any other kind of modification in the request is
        // not looked at here.
        AttributeList attrs = request.getModificationList()
                .getReplaceAttributes();

        Attribute password = attrs.get(AttributeId.password);

        // Password and access level go out as separate set requests, password first. A rejected
        // access level leaves an already-changed password in place.
        if(password != null)
        {
            final RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewUsername().setName(username);
            // A password change uses the username/change-password element instead of resending the
            // create fields.
            document.getRpc().getUsername().addNewChangePassword().setPassword(
                (String) password.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.password, password.getAttrValue());
        }

        // Validation matches the create path, but no create is sent. A valid level for a
        // non-file-transfer user produces exactly one set.
        Attribute accessLevelAttr = attrs.get(AttributeId.globalAccessLevel);
        if (accessLevelAttr != null) {
        	String accessLevel = (String) accessLevelAttr.getAttrValue();
        
        	if (accessLevel != null && !accessLevel.equals("")) {
        		if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) || 
	        		accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) ||
	        		accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) {		
	        		final RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewUsername().setName(username);
					
        			// The type check runs only after the level has been found valid. A
        			// file-transfer user given "bogus" therefore gets the invalid-value error, not
        			// this type error.
        			if (userType.equalsIgnoreCase("file-transfer"))
        	        {
        	            throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
        	        }        			
	        			
        			document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
	        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel, accessLevel);
        			
        		} else {
            		throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
        		}
        	} else {
            	// An empty level is ignored for any type other than cli. For a cli user it is
            	// rejected here, after any password set has already been sent.
            	if (userType.equalsIgnoreCase("cli")) {
            		throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
            	}
            }
        }        
    }

    /**
     * Gets a list of all usernames on the node.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
        List<ManagedObjectDetails> retList) throws IMException
    {
        // An empty show/username element asks for every username, so there is one request however
        // many users exist.
        final RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // A single show request returns every username. The level is stored as its string form so
        // it matches the values accepted on create and set.
        document.addNewRpc().addNewShow().addNewUsername();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
            document));

        final RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // The loop bound is the length of the reply's user array. An empty array adds nothing to
        // retList.
        final int numUsers = replyDocument.getRpcReply()
            .getRpc()
            .getShow()
            .getUsername()
            .getUsers()
            .getUserArray().length;

        for (int i = 0; i < numUsers; i++)
        {
            final RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply()
                .getRpc()
                .getShow()
                .getUsername()
                .getUsers()
                .getUserArray(i);

            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.user, userInfo.getName());
            attrs.add(AttributeId.userType, userInfo.getUserType());
            // The level element is converted with toString so the stored value is a plain string
            // rather than an XmlBeans enum.
            attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());

            // Each DN is built with the request's instance as the superior object and this user's
            // attributes, through the same name binding.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                attrs, Meta);

            // Results are appended to the caller's list; nothing already in it is cleared.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    /**
     * Gets a single username.
     */
    @Override
	public void getObject(IMGetRequest request, NameBinding nb,
        List<ManagedObjectDetails> retList) throws IMException
    {
        // The router has no single-user lookup here, so all usernames are fetched and scanned.
        // Matching is exact and case-sensitive, and the first match is returned.
        DistinguishedName dn = request.getManagedObjectInstance();

        // The wanted name comes from reversing the requested DN. It is then compared against each
        // name in the full listing.
        String myUsername = (String) nb.reverseDN(dn).get(AttributeId.user).getAttrValue();
        // Filled only for the matching user. It carries name, type and access level, the same
        // attributes getObjectSummaries sets.
        AttributeList attrs = new AttributeList();
        
        final RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewUsername();

        final SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        final RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        final int numUsers = replyDocument.getRpcReply()
            .getRpc()
            .getShow()
            .getUsername()
            .getUsers()
            .getUserArray().length;

        for (int i = 0; i < numUsers; i++)
        {
            final String user = replyDocument.getRpcReply()
            .getRpc()
            .getShow()
            .getUsername()
            .getUsers()
            .getUserArray(i).getName();

            if(myUsername.equals(user))
            {
                String type = replyDocument.getRpcReply()
                .getRpc()
                .getShow()
                .getUsername()
                .getUsers()
                .getUserArray(i).getUserType();
                attrs.add(AttributeId.user, user);
                attrs.add(AttributeId.userType, type);
                attrs.add(AttributeId.globalAccessLevel, replyDocument.getRpcReply()
                        .getRpc()
                        .getShow()
                        .getUsername()
                        .getUsers()
                        .getUserArray(i).getGlobalAccessLevel().toString());

                // The requested DN is returned as is and not rebuilt from the reply. The method
                // returns straight away, so later duplicates are never looked at.
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                return;
            }
        }

        // Reached only when no listed username equals the one in the DN.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }

}
