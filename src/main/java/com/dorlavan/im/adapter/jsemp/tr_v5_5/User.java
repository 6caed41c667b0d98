/*
 * Manages router user accounts by turning generic create, set, delete, get and rename requests
 * into SEMP RPC documents and sending them through the inherited protocol adapter. A static
 * metadata object, built once when the class loads, describes the attributes and the rename
 * action, and is also passed to the name binding whenever a distinguished name is built from
 * attributes. Each request first recovers the username from the target's distinguished name or
 * from the request's attributes, then builds a fresh document for each command it sends. Access
 * level values are validated in this class before anything is sent, and the two reads query the
 * full user list and filter it locally.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.CLIACCESSLEVELPARAM;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Class that represents a user on the router.
 */
public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User
{
	// Permission modes
	protected final static String CLI_ACCESS_LEVEL_READONLY = "read-only";
	/**
	 * These three values are the only access levels accepted by create and set, compared without
	 * regard to case.
	 */
	protected final static String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected final static String CLI_ACCESS_LEVEL_ADMIN = "admin";

	/**
	 * Meta data describing User objects.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * initialize meta data describing User objects.
     *
     * @return the meta data describing User objects.
     */
    static private ManagedObjectMetadata InitializeMeta()
    {
        // Attribute and action metadata for User objects, built once and shared by every instance
        // through Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Required naming attributes
        meta.add(newAttributeMetadata(AttributeId.userId, 0));
        // The sample document exists only so that the schema types of the name and password
        // elements can be read; the value "a" just forces those elements to exist.
        RpcDocument document=IM_SEMPProtocolTRAdapterv5_5.newDocument();

        /* Build a sample document to obtain the schema types of name and password */
        document.addNewRpc().addNewCreate().addNewUsername().setName("a");
        // xgetName returns the XML value object rather than a String, which is what exposes its
        // schemaType.
        SchemaType schemaType = document.getRpc().getCreate().getUsername().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.user, 3, schemaType));

        document.getRpc().getCreate().getUsername().setPassword("a");
        schemaType = document.getRpc().getCreate().getUsername().xgetPassword().schemaType();
        meta.add(newAttributeMetadata(AttributeId.password, 5, schemaType));

		// userType defaults to "cli", and its allowed values are listed as facet 0.
		AttributeMetadata attrMeta=newAttributeMetadata(AttributeId.userType, 3, "cli");
		String[] userTypes = {"cli", "file-transfer"};
		attrMeta.getFacetMetadata().add(0, userTypes);
		meta.add(attrMeta);

		// Access level defaults to the empty string; performRequest decides per user type whether
		// empty is acceptable.
		attrMeta=newAttributeMetadata(AttributeId.globalAccessLevel, 7, "");
		String[] accessLevel = {
				CLI_ACCESS_LEVEL_READONLY,
				CLI_ACCESS_LEVEL_READWRITE,
				CLI_ACCESS_LEVEL_ADMIN
		};
		attrMeta.getFacetMetadata().add(0, accessLevel);
		meta.add(attrMeta);

        // Action: rename
        // add parameters to the action
        ActionMetadata actionMeta = new ActionMetadata("rename");
        // rename takes one parameter, the new username.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.newUsername, true));
        meta.add(actionMeta);

        return meta;
    }

	public User(IM_SEMPProtocolAdapter protocolAdapter) {
	    super(protocolAdapter);
    }

	/**
	 * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
	 */
    @Override
	public ManagedObjectMetadata getMetadata()
    {
		// The same static object is returned for every instance.
		return Meta;
	}

	/**
	 * @see com.dorlavan.im.objects.ManagedObject#performAction(com.dorlavan.im.request.IMAction, com.dorlavan.im.nb.NameBinding)
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// Get our username from the naming attributes
		String user = (String)nb.reverseDN(action.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();

		// Only "rename" sends anything; any other action name is ignored and also returns null.
		if(action.getName().equals("rename"))
		{
			// The new name comes from the action's parameters, while the current name comes from
			// the target DN.
			String newName = (String)action.getParameterList().get(AttributeId.newUsername).getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewUsername().setName(user);
			document.getRpc().getUsername().addNewRename().setName(newName);


			// A single username command with a nested rename element carries both the old and new
			// names.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "rename");
		}

		return null;
	}

	/**
	 * @see com.dorlavan.im.objects.ManagedObject#performRequest(com.dorlavan.im.request.IMCreateRequest, com.dorlavan.im.nb.NameBinding)
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
		throws IMException
	{

		// Creates the user and, when a valid access level is given, follows up with a separate set
		// of that level.
		RpcDocument document=IM_SEMPProtocolTRAdapterv5_5.newDocument();
		String username = (String)request.getAttributeList().get(AttributeId.user).getAttrValue();
		String password = (String)request.getAttributeList().get(AttributeId.password).getAttrValue();
		document.addNewRpc().addNewCreate().addNewUsername().setName(username);
		document.getRpc().getCreate().getUsername().setPassword(password);
		Attribute userTypeAttr=request.getAttributeList().get(AttributeId.userType);
		// A missing userType is treated as "", so it matches neither "cli" nor "file-transfer" in
		// the checks below.
		String userType="";
		if (userTypeAttr !=null) {
			userType=(String)userTypeAttr.getAttrValue();
		}
		// A file-transfer user is marked by an empty child element in the create command.
		if (userType.equalsIgnoreCase("file-transfer")) {
			document.getRpc().getCreate().getUsername().addNewFileTransfer();
		}
		// The user is created only after the access level has been checked.
		SEMPProtocolRequest createRequest = new SEMPProtocolRequest(document);
		// Every check that can throw runs before the create is sent, so a rejected request creates
		// no user.
		Attribute accessLevelAttr = request.getAttributeList().get(AttributeId.globalAccessLevel);
		if (accessLevelAttr != null) {
			String accessLevel = (String)accessLevelAttr.getAttrValue();
			if ((accessLevel != null) && (!accessLevel.equals(""))) {
				// Example: "Admin" passes this check because comparison ignores case, while
				// "guest" throws here.
				if ((!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)) &&
						(!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) &&
						(!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE))
				   ){
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}
				// The access level needs its own document because it is applied with a separate
				// set after the create.
				document=IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewUsername().setName(username);
				// A non-empty access level is refused for file-transfer users.
				if(userType.equalsIgnoreCase("file-transfer")) {
					throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
				}
				document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
				// The create must reach the router before the set that refers to the new user.
				m_protocolAdapter.sendCreate(createRequest);
				// Clearing the request stops the later check from sending the create a second
				// time.
				createRequest = null;
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.globalAccessLevel,accessLevel);
			} else {
				// An empty or null level is rejected only for cli users; a request with no
				// userType and an empty level is created without an access level.
				if(userType.equalsIgnoreCase("cli")) {
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}
			}

		}
		// Reached with a pending create when no access level attribute was given or it was empty.
		if (createRequest != null) {
			m_protocolAdapter.sendCreate(createRequest);
		}
		// The new DN is derived from the superior instance and the request's attributes through
		// the shared metadata.
		return nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
	}

	/**
	 * @see com.dorlavan.im.objects.ManagedObject#performRequest(com.dorlavan.im.request.IMDeleteRequest, com.dorlavan.im.nb.NameBinding)
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		// Get our username from the naming attributes
		String user = (String)nb.reverseDN(request.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();
		// Deleting is expressed as a negated username command naming the user from the DN.
		RpcDocument document=IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewNo().addNewUsername().setName(user);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * @see com.dorlavan.im.objects.ManagedObject#performRequest(com.dorlavan.im.request.IMSetRequest, com.dorlavan.im.nb.NameBinding)
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		// Username and user type are both read from the naming attributes of the target DN.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String username= (String)dnAttrs.get(AttributeId.user).getAttrValue();
		String userType= (String)dnAttrs.get(AttributeId.userType).getAttrValue();
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		Attribute password =  attrs.get(AttributeId.password);
		// A password change is sent on its own first, so it is already applied even if the access
		// level below is rejected.
		if (password != null) {
			RpcDocument document=IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewUsername().setName(username);
			document.getRpc().getUsername().addNewChangePassword().setPassword((String)password.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.password, password.getAttrValue());
		}

		// Access level uses the same validation and user type rules as create, but is only ever
		// applied with a set.
		Attribute accessLevelAttr = attrs.get(AttributeId.globalAccessLevel);
		if (accessLevelAttr != null) {
			String accessLevel = (String)accessLevelAttr.getAttrValue();
			if ((accessLevel != null) && (!accessLevel.equals(""))) {
				if ((!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)) &&
						(!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) &&
						(!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE))
				   ){
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
				document.addNewRpc().addNewUsername().setName(username);
				if(userType.equalsIgnoreCase("file-transfer")) {
					throw new InvalidAttributeValueException("Cannot change access level for user type " + userType);
				}
				document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.globalAccessLevel,accessLevel);
			} else {
				// As in create, only cli users reject an empty or null level.
				if(userType.equalsIgnoreCase("cli")) {
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}
			}
		}
	}

	/**
	 * @see com.dorlavan.im.objects.ManagedObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException
	{
		// Lists every user on the router; the request carries no filter.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();

        // Build the request
		document.addNewRpc().addNewShow().addNewUsername();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument=(RpcReplyDocument)response.getDocument();
		// With no users the loop does not run and retList is left unchanged.
		int numUsers=replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;

		for (int i = 0; i < numUsers; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
			AttributeList attrs= new AttributeList();
			attrs.add(AttributeId.user, userInfo.getName());
			attrs.add(AttributeId.userType, userInfo.getUserType());
			// Each summary holds the name, user type and access level, the same attributes that
			// getObject returns.
			attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());

			// Each DN is built under the request's instance, which here acts as the parent of the
			// listed users.
			DistinguishedName dn=nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}

	/**
	 * @see com.dorlavan.im.objects.ManagedObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Get our username from the naming attributes
		DistinguishedName dn = request.getManagedObjectInstance();
		// Reads the full user list and picks the one entry whose name matches the target DN.
		String myUsername = (String)nb.reverseDN(dn).get(AttributeId.user).getAttrValue();

		AttributeList attrs = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewShow().addNewUsername();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument=(RpcReplyDocument)response.getDocument();

		String user;
		String type;
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
		for (int i = 0; i < numUsers; i++) {
			user = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getName();
			// Names are compared with equals, so the match is case-sensitive.
			if(myUsername.equals(user)) {
				// We found the user we want
				type = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getUserType();
				attrs.add(AttributeId.user, user);
				attrs.add(AttributeId.userType, type);
				attrs.add(AttributeId.globalAccessLevel, replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i).getGlobalAccessLevel().toString());
				// The returned details reuse the request's DN rather than rebuilding it from the
				// attributes.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				// The first match ends the search; if none matches, NoSuchObjectInstanceException
				// is thrown.
				return;
			}
		}

		// Object doesn't exist
		throw new NoSuchObjectInstanceException("Couldn't find managed object: "+dn.toString(), null, dn);
	}
}
