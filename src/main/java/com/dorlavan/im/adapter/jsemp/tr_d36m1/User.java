/*
 * Translates management requests on router users into SEMP RPC documents and sends them through
 * the inherited m_protocolAdapter. Create, delete, set, rename and get each build a fresh
 * RpcDocument from IM_SEMPProtocolTRAdapterd36m1.newDocument(), wrap it in a SEMPProtocolRequest
 * and pass it to the matching send method. The target user name comes from the request attributes
 * on create, or from NameBinding.reverseDN of the object's DN otherwise. The static Meta describes
 * the attributes, their defaults and allowed values, and is shared by every instance and passed to
 * nb.getDN when DNs are built.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36m1.USERMSGSERVICEACCESSLEVELPARAM;

public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User
{

	/**
	 * Access level names, compared case-insensitively against request values during validation and
	 * handed unchanged to the schema enums' forString.
	 */
	protected static final String CLI_ACCESS_LEVEL_NONE = "none";
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

	/**
	 * Built once when the class initialises; every instance returns this same object from
	 * getMetadata, so changes to it are seen everywhere.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one child name binding, then the attribute metadata in order, then the rename
	 * action; the numeric second argument of newAttributeMetadata is passed through unchanged.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// One row per child binding: name, child interface, naming attribute, an Integer and a DN
		// generator, given as is to meta.add.
		Object[][] nbMappings = new Object[][]{
			{"UserMessageVPNAccessLevelException-User", com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class, AttributeId.userMsgVpnAccessLevelExId, new Integer(5), new MessageVPNDNGenerator()},		
		};

		meta.add(com.dorlavan.im.objects.router.User.class, nbMappings);		
		// User identity
		meta.add(newAttributeMetadata(AttributeId.userId, 0));

		// The throwaway document exists only to read schema types: a value must be set first,
		// because xgetName and xgetPassword return the element only once it has been set, and
		// schemaType() is then read from that element.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewCreate().addNewUsername().setName("a");
		SchemaType type = document.getRpc().getCreate().getUsername().xgetName().schemaType();

		meta.add(newAttributeMetadata(AttributeId.user, 3, type));
		document.getRpc().getCreate().getUsername().setPassword("a");
		type = document.getRpc().getCreate().getUsername().xgetPassword().schemaType();
		meta.add(newAttributeMetadata(AttributeId.password, 5, type));

		// userType defaults to cli; facet slot 0 lists the values offered, matching the two
		// branches of the create request.
		AttributeMetadata am = newAttributeMetadata(AttributeId.userType, 3, "cli");
		String[] cat = new String[] {"cli","file-transfer"};
		am.getFacetMetadata().add(0, cat);
		meta.add(am);

		// globalAccessLevel defaults to read-only and allows all four levels, the same set
		// accepted by both create and set.
		am = newAttributeMetadata(AttributeId.globalAccessLevel, 7, CLI_ACCESS_LEVEL_READONLY);
		am.getFacetMetadata().add(0, new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN });
		meta.add(am);

		// The VPN default access level excludes admin, mirroring the three-value check in both
		// performRequest methods.
		am = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 7, CLI_ACCESS_LEVEL_NONE);
		am.getFacetMetadata().add(0, new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE });
		meta.add(am);

		// The rename action takes a single parameter, newUsername, which performAction reads from
		// the action's parameter list.
		ActionMetadata action = new ActionMetadata("rename");
		action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.newUsername, true));
		meta.add(action);

		return meta;
	}

	public User(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Resolves the current name from the object's DN, then sends one username rename RPC for the
	 * action named rename; any other action name sends nothing, and the result is null in every
	 * case.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		DistinguishedName dn = action.getManagedObjectInstance();
		AttributeList usernameAttributeList = nb.reverseDN(dn);
		String user = (String) usernameAttributeList.get(AttributeId.user).getAttrValue();

		if (action.getName().equals("rename")) {
        	String newUsername = (String)action.getParameterList().get(AttributeId.newUsername).getAttrValue();
    		SEMPProtocolRequest request;
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		document.addNewRpc().addNewUsername().setName(user);
    		document.getRpc().getUsername().addNewRename().setName(newUsername);
    		request = new SEMPProtocolRequest(document);
    		m_protocolAdapter.sendAction(request,action.getName());
        }

		return null;
	}

	/**
	 * Validates and sends a user create, optionally followed by a second RPC for the VPN default
	 * access level, and returns the DN built from the superior object and the request attributes.
	 * No request has been sent yet when any of the validation exceptions below is thrown.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		// User name and password are required here: a missing attribute makes get return nothing
		// to call getAttrValue on.
		String username = (String) request.getAttributeList().get(AttributeId.user).getAttrValue();
		String password = (String) request.getAttributeList().get(AttributeId.password).getAttrValue();
		document.addNewRpc().addNewCreate().addNewUsername().setName(username);
		document.getRpc().getCreate().getUsername().setPassword(password);
		
		Attribute attr = request.getAttributeList().get(AttributeId.userType);
		
		// Starting from "" rather than null lets the equalsIgnoreCase calls below run when
		// userType is omitted; "" then takes the cli branch.
		String userType = "";
		if (attr != null){
			userType = (String)attr.getAttrValue();
		}
		
		// Any value other than file-transfer, including unrecognised ones, is created as a cli
		// user.
		if (userType.equalsIgnoreCase("file-transfer")){
			document.getRpc().getCreate().getUsername().addNewFileTransfer();
		}else{
			document.getRpc().getCreate().getUsername().addNewCli();
			
			attr = request.getAttributeList().get(AttributeId.globalAccessLevel);
			if (attr != null) {
				String accessLevel = (String)attr.getAttrValue();
				// A null or empty level sets no access level; it is rejected only when the type
				// was given explicitly as cli.
				if ((accessLevel != null) && (!accessLevel.equals(""))) {					
					if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) 
							|| accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) 
							|| accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)
							|| accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))					
						document.getRpc().getCreate().getUsername().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
					else
						throw new InvalidAttributeValueException("Invalid value for globalAccessLevel",AttributeId.globalAccessLevel, accessLevel);
				} 
				else{
					// Example: with userType omitted (userType is "") and globalAccessLevel "", no
					// exception is thrown and the create carries no access level.
					if (userType.equalsIgnoreCase("cli"))
						throw new InvalidAttributeValueException("Invalid value for globalAccessLevel",AttributeId.globalAccessLevel, accessLevel);
				}
			}
		}
		
		// The create goes out before the default access level is set, because that second
		// request names the user and needs it to exist, but only after the level was checked.
		SEMPProtocolRequest createRequest = new SEMPProtocolRequest(document);
		// The VPN default level is ignored for file-transfer users and is sent as a separate
		// username message-vpn RPC, since the create document does not carry it.
		attr = request.getAttributeList().get(AttributeId.msgVpnDefaultAccessLevel);
		if ((attr != null) && (!userType.equalsIgnoreCase("file-transfer"))) {
			String accessLevel = (String)attr.getAttrValue();
			if ((accessLevel != null) && (!accessLevel.equals(""))) {
				if ((accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) || 
						(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) ||
						(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))) {
					document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					document.addNewRpc().addNewUsername().setName(username);
					document.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
					// Sending the create only here, after the value passed its check, means an
					// invalid VPN level throws before anything reaches the router.
					m_protocolAdapter.sendCreate(createRequest);
					// Clearing the reference stops the check below from sending the create a
					// second time.
					createRequest = null;
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnDefaultAccessLevel, accessLevel);
				}
				else
					throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel, accessLevel);
			} 
			else{
				// only for cli user msgVpnDefaultAccessLevel is mandatory
				if (userType.equalsIgnoreCase("cli"))
					throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel, accessLevel);
			}
		}
		// Reached with the create still pending when the VPN level was absent, ignored for
		// file-transfer, or empty for a non-cli type.
		if (createRequest != null)
			m_protocolAdapter.sendCreate(createRequest);

		//Create the DN for the new user and return it.
		DistinguishedName objDN = nb.getDN(request.getSuperiorObjectInstance(),request.getAttributeList(),Meta);

		return objDN;
	}

	/**
	 * Deletes by sending a no username RPC named from the DN; the DN is also passed to sendDelete.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList usernameAttributeList = nb.reverseDN(dn);

		SEMPProtocolRequest emRequest;
		String user = (String) usernameAttributeList.get(AttributeId.user).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewNo().addNewUsername().setName(user);
		emRequest = new SEMPProtocolRequest(document);
		m_protocolAdapter.sendDelete(emRequest,request.getManagedObjectInstance());
	}

	/**
	 * Sends one RPC per replaced attribute, in the order password, global access level, VPN
	 * default level. Earlier sends are not undone when a later attribute throws: a new password
	 * plus globalAccessLevel "super" sends the password change, then throws.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList usernameAttributeList = nb.reverseDN(dn);

		String username = (String) usernameAttributeList.get(AttributeId.user).getAttrValue();
		// The user type comes from the attributes reversed out of the DN, not from the request,
		// and decides which access level changes apply.
		String userType = (String) usernameAttributeList.get(AttributeId.userType).getAttrValue();
		
		// Only replace modifications are read; other kinds of modification in the request have no
		// effect here.
		AttributeList attributeList = request.getModificationList().getReplaceAttributes();

		SEMPProtocolRequest emRequest;
		
		// The password is sent without any check of its value.
		Attribute attr = attributeList.get(AttributeId.password);
		if (attr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewUsername().setName(username);
			document.getRpc().getUsername().addNewChangePassword().setPassword((String)attr.getAttrValue());
			emRequest = new SEMPProtocolRequest(document);
			m_protocolAdapter.sendSet(emRequest,AttributeId.password, attr.getAttrValue());
		}

		// As on create, a file-transfer user's global level is skipped without error, and an empty
		// level is rejected only for cli users.
		attr = attributeList.get(AttributeId.globalAccessLevel);
		if ((attr != null) && (!userType.equalsIgnoreCase("file-transfer"))) {
			String accessLevel = (String)attr.getAttrValue();
			if ((accessLevel != null) && (!accessLevel.equals(""))) {
				if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) || 
						accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)) {
					RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					document.addNewRpc().addNewUsername().setName(username);
					document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
					emRequest = new SEMPProtocolRequest(document);
					m_protocolAdapter.sendSet(emRequest,AttributeId.globalAccessLevel, accessLevel);
				}
				else
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel",AttributeId.globalAccessLevel, accessLevel);
			} 
			else{
				// globalAccessLevel is mandatory for cli user type
				if(userType.equalsIgnoreCase("cli"))
					throw new InvalidAttributeValueException("Invalid value for globalAccessLevel",AttributeId.globalAccessLevel, accessLevel);
			}
		}
		
		// Uses the same three-value check as create; admin is refused with
		// InvalidAttributeValueException.
		attr = attributeList.get(AttributeId.msgVpnDefaultAccessLevel);
		if ((attr != null) && (!userType.equalsIgnoreCase("file-transfer"))) {
			String accessLevel = (String)attr.getAttrValue();
			if ((accessLevel != null) && (!accessLevel.equals(""))) {				
				if((accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) || (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) || (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))) {
					RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					document.addNewRpc().addNewUsername().setName(username);
					document.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(accessLevel));
					emRequest = new SEMPProtocolRequest(document);
					m_protocolAdapter.sendSet(emRequest, AttributeId.msgVpnDefaultAccessLevel, accessLevel);
				}
				else
					throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel, accessLevel);
			} 
			else
			{
				// only for cli user msgVpnDefaultAccessLevel is mandatory 
				if(userType.equalsIgnoreCase("cli"))
					throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel, accessLevel);
			}
		}

	}

	/**
	 * Lists users whose names match the filter's user value, or all users via the pattern "*" when
	 * the filter gives no name or an empty one. Each reply entry becomes an attribute list and a
	 * DN built under the request's managed object instance, appended to retList.
	 */
	public void getObjectSummaries(IMGetRequest request,NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		String name = null;
		SEMPProtocolResponse response;
		SEMPProtocolRequest emRequest;
		RpcDocument emDocument;

		emDocument = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		name = (String) getAttributeFromFilter(request, AttributeId.user);
		if(name != null && name.length() > 0)
			emDocument.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(name);
		else
			emDocument.addNewRpc().addNewShow().addNewUsername().setUsernamePattern("*");
		
		emRequest = new SEMPProtocolRequest(emDocument);
		response = m_protocolAdapter.sendGet(emRequest);
	    
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

	    // The reply path is walked again for each element instead of being held in a local; the
	    // count taken here bounds the loop.
	    int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;

		// Update retList
	    for(int i = 0; i < numUsers; i++)
	    {
	    	RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
		    			
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.user, userInfo.getName());			
			attrs.add(AttributeId.userType, userInfo.getUserType());
			attrs.add(AttributeId.globalAccessLevel,userInfo.getGlobalAccessLevel().toString());
			// The VPN default level is optional in the reply; storing
			// NullAttributeValue.onlyInstance keeps the attribute present in every entry.
			if (userInfo.isSetDefaultVpnAccessLevel())
				attrs.add(AttributeId.msgVpnDefaultAccessLevel,userInfo.getDefaultVpnAccessLevel().toString());
			else
				attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
			
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

			retList.add(new ManagedObjectDetails(nb, dn, attrs));
	    }
	}

	 /**
	  * Fetches a single user by sending its exact name as the show pattern, then picks the entry
	  * whose name matches exactly. The returned details reuse the request's DN rather than
	  * building a new one.
	  */
	 public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		 	
		//Initialize the required variables
		SEMPProtocolResponse response;
		SEMPProtocolRequest emRequest;
		RpcDocument emDocument;
		DistinguishedName dn = request.getManagedObjectInstance();
		String myUsername = (String) nb.reverseDN(dn).get(AttributeId.user).getAttrValue();

		RpcReplyDocument replyDocument;
		RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo;
		
		//Retrieve the appropriate data from the router
		AttributeList attrs = new AttributeList();
		
		
		emDocument = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The pattern may match more than one user, which is why the loop below compares names
		// instead of taking the first entry.
		emDocument.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(myUsername);
		emRequest = new SEMPProtocolRequest(emDocument);
		response = m_protocolAdapter.sendGet(emRequest);

		replyDocument = (RpcReplyDocument)response.getDocument();
	    
	    int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;

		// Update retList
	    boolean userNotFound = true;
			
		for(int i = 0; i < numUsers; i++)
		{
			userInfo= replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
			String user = userInfo.getName();
			// Case-sensitive comparison; the first exact match is added and the loop stops, so at
			// most one entry is appended.
			if (myUsername.equals(user)) {
				attrs.add(AttributeId.user, user);
				attrs.add(AttributeId.userType, userInfo.getUserType());
				attrs.add(AttributeId.globalAccessLevel,userInfo.getGlobalAccessLevel().toString());
				if (userInfo.isSetDefaultVpnAccessLevel())
					attrs.add(AttributeId.msgVpnDefaultAccessLevel,userInfo.getDefaultVpnAccessLevel().toString());
				else
					attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
				
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			    userNotFound = false;
				break;
			}
		}

		//Return if an object was not found.
		if (userNotFound)
		{
			// Thrown when the reply holds no exact match, including an empty reply; retList is
			// left unchanged.
			throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(),null,dn);
		}
    }

}
