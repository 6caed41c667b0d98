/*
 * Translates management requests on router users into SEMP RPC documents and sends them through
 * the protocol adapter, while also describing the user object type to the framework. A static
 * block builds one shared metadata object at class load: the name binding to the per-VPN
 * access-level exception child, the attributes with their defaults and allowed values, and a
 * rename action. Create, set, delete, rename and the two get methods each build a fresh
 * RpcDocument from the adapter's factory, fill in the username read from the request or its
 * distinguished name, and send it. Access levels are checked against the allowed values before
 * anything is sent.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36vmr.USERMSGSERVICEACCESSLEVELPARAM;

/**
 * User managed object handler
 */
public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User
{
    /**
     * Allowed access-level strings, used both as facet values in the metadata and in the checks in
     * the create and set paths; the message VPN default level accepts every one of these except
     * admin.
     */
    protected static final String CLI_ACCESS_LEVEL_NONE = "none";
    protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
    protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
    protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

    // The meta object for the class
    public static ManagedObjectMetadata Meta;

	
	/**
	 * Runs once when the class loads, so Meta is ready before any handler instance asks for it
	 * through getMetadata.
	 */
	static 
	{
		Meta = InitializeMeta();
	}
    

	/**
	 * Builds the user metadata in a fixed order: name binding, attributes, then the rename action.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// NameBindings supported by this ManagedObject instance
		Object[][] ar = {
				{"UserMessageVPNAccessLevelException-User",com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class,AttributeId.userMsgVpnAccessLevelExId,new Integer(5),new MessageVPNDNGenerator()}
		};
		// Registers one binding row: a UserMessageVPNAccessLevelException child under a User,
		// keyed by userMsgVpnAccessLevelExId and named with a MessageVPNDNGenerator.
		meta.add(com.dorlavan.im.objects.router.User.class,ar);

		meta.add(newAttributeMetadata(AttributeId.userId, 0));

		// The document is built only to read schema types; the placeholder values are set so that
		// xgetName and xgetPassword return an object whose schemaType can be read, and the name
		// and password metadata then carry the constraints of the generated schema.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    document.addNewRpc().addNewCreate().addNewUsername().setName("a");
		SchemaType schemaType = document.getRpc().getCreate().getUsername().xgetName().schemaType(); 
		meta.add(newAttributeMetadata(AttributeId.user, 3, schemaType));
	    document.getRpc().getCreate().getUsername().setPassword("a");
		schemaType = document.getRpc().getCreate().getUsername().xgetPassword().schemaType(); 
		meta.add(newAttributeMetadata(AttributeId.password, 5, schemaType));  

   		// A user type of cli by default, limited to cli or file-transfer; the create path also
   		// treats a missing userType as a cli user.
   		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.userType, 3, "cli");
   		String[] ut = {"cli","file-transfer"};
   		attrMeta.getFacetMetadata().add(0,ut);
   		meta.add(attrMeta);
   		
   		String AL_READONLY="read-only";
   		// Global level defaults to read-only and may be any of the four levels.
   		attrMeta = newAttributeMetadata(AttributeId.globalAccessLevel, 7, AL_READONLY);
   		String[] allevels = {CLI_ACCESS_LEVEL_NONE, AL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN};
   		attrMeta.getFacetMetadata().add(0,allevels);
   		meta.add(attrMeta);
   		
   		// Message VPN default level defaults to none; admin is left out here and rejected by the
   		// create and set checks as well.
   		attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 7, "none");
   		allevels = new String[]{CLI_ACCESS_LEVEL_NONE, "read-only", "read-write"};
   		attrMeta.getFacetMetadata().add(0,allevels);
   		meta.add(attrMeta);
   		
   		// Rename change action
		ActionMetadata actionMeta = new ActionMetadata("rename");
		// The rename action takes the new name as its newUsername parameter; performAction reads
		// it from there.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.newUsername,true));
		meta.add(actionMeta);
   		
   		return meta;
	}
    
    public User(IM_SEMPProtocolAdapter adapter)
    {
        super(adapter);
    }
    
    /**
     * Every handler returns the same static Meta instance.
     */
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }
    
	/**
	 * The current name comes from the DN, not from the router; only "rename" sends anything, and
	 * the method returns null for every action name.
	 */
	public Object performAction(IMAction action,NameBinding nb)throws IMException
	{
        String user = (String)nb.reverseDN(action.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();
        
		if (action.getName().equals("rename"))
		{
			String newName = (String)action.getParameterList().get(AttributeId.newUsername).getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		    // The old name selects the user and the nested rename element carries the new one.
		    document.addNewRpc().addNewUsername().setName(user);
		    document.getRpc().getUsername().addNewRename().setName(newName);
		    m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"rename");	
		}
		return null;
	}

	/**
	 * Builds the create RPC, checks the access levels, and returns the DN of the new user built
	 * from its attributes.
	 */
	public DistinguishedName performRequest(IMCreateRequest request,NameBinding nb)throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		
		String username = (String)request.getAttributeList().get(AttributeId.user).getAttrValue();
		String password = (String)request.getAttributeList().get(AttributeId.password).getAttrValue();
		
	    document.addNewRpc().addNewCreate().addNewUsername().setName(username);
	    document.getRpc().getCreate().getUsername().setPassword(password);
	    
	    // an absent userType is treated as a cli user
	    Attribute userTypeAttr =  request.getAttributeList().get(AttributeId.userType);
	    // Starts as an empty string so the equalsIgnoreCase calls below never run on null; a
	    // missing userType therefore takes the cli branch.
	    String userType="";
	    if (userTypeAttr != null ) {
			userType = (String)userTypeAttr.getAttrValue();
		}
	    // Only file-transfer users skip the CLI element and the global level; with userType absent
	    // and globalAccessLevel empty, userType is "", so neither branch below throws and the user
	    // is created without a level.
	    if(userType.equalsIgnoreCase("file-transfer")){
	         document.getRpc().getCreate().getUsername().addNewFileTransfer();
	    } 
	    else {
	         document.getRpc().getCreate().getUsername().addNewCli();
	         Attribute accessLevelAttr = request.getAttributeList().get(AttributeId.globalAccessLevel);
	 		 if (accessLevelAttr != null ) {
					String accessLevel = (String) accessLevelAttr.getAttrValue();
					// An empty or null level is an error only when the request names the cli type
					// explicitly.
					if(accessLevel!= null && !accessLevel.equals("")) {
						// Check for valid access level
						if(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)) {
				            // The level passes a case-insensitive check but is handed to forString
				            // with its case unchanged.
				            document.getRpc().getCreate().getUsername().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
						} else { 
							throw new InvalidAttributeValueException(
								"Invalid value for globalAccessLevel",AttributeId.globalAccessLevel,accessLevel);
						}
					} else if (userType.equalsIgnoreCase("cli")) { // error if its a cli user and no access level
						throw new InvalidAttributeValueException("Invalid value for globalAccessLevel",AttributeId.globalAccessLevel,accessLevel);
					}
	 		 }
 	   }
		// The create goes out only after the Message VPN default level has been checked.
		SEMPProtocolRequest createRequest = new SEMPProtocolRequest(document);
		
		// create message vpn default access level
		Attribute vpnAccessLevelAttr = request.getAttributeList().get(AttributeId.msgVpnDefaultAccessLevel);
		// File-transfer users never get a message VPN default level, even when the request
		// supplies one.
		if (vpnAccessLevelAttr != null && !userType.equalsIgnoreCase("file-transfer") ) {
			String vpnAccessLevel = (String)vpnAccessLevelAttr.getAttrValue();
			if(vpnAccessLevel!= null && !vpnAccessLevel.equals("")) {
				if(vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) || vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) || vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)){
					// create new message to set vpn access level
					RpcDocument acldocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				    acldocument.addNewRpc().addNewUsername().setName(username);
				    acldocument.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnAccessLevel));
				    // The user must exist before its VPN level can be set, so the create goes out
				    // first; clearing createRequest stops the send below from repeating it.
				    m_protocolAdapter.sendCreate(createRequest);
				    createRequest = null;
				    // A failure here comes after the create has already been sent, so the user may
				    // exist without its VPN level.
				    m_protocolAdapter.sendSet(new SEMPProtocolRequest(acldocument), AttributeId.msgVpnDefaultAccessLevel,vpnAccessLevel);
				}
				else { 
					throw new InvalidAttributeValueException(
							"Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel,vpnAccessLevel);
				}
			} else if (userType.equalsIgnoreCase("cli")) { // error if its a cli user and no vpn access level
				throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel,vpnAccessLevel);
			}
		}
		// Reached with a request still pending whenever no VPN level was sent, such as for
		// file-transfer users or an absent attribute.
		if (createRequest != null) {
			m_protocolAdapter.sendCreate(createRequest);
		}

		// The DN is derived from the superior instance and the request's own attributes, not from
		// the router reply.
		return nb.getDN(request.getSuperiorObjectInstance(),request.getAttributeList(),Meta);
	}

	public void performRequest(IMDeleteRequest request,NameBinding nb)throws IMException
	{
        String user = (String)nb.reverseDN(request.getManagedObjectInstance()).get(AttributeId.user).getAttrValue();
        
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    // Deletion is expressed as a "no username" command for the name taken from the DN.
	    document.addNewRpc().addNewNo().addNewUsername().setName(user);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),request.getManagedObjectInstance());
	}


	public void performRequest(IMSetRequest request,NameBinding nb)throws IMException
	{
        // Username and userType both come from the DN, so the set path relies on the DN carrying
        // userType.
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        String username = (String)dnAttrs.get(AttributeId.user).getAttrValue();
        String userType = (String)dnAttrs.get(AttributeId.userType).getAttrValue();
		AttributeList attrs = request.getModificationList().getReplaceAttributes();

		// Set the password
		Attribute password = attrs.get(AttributeId.password);
		// Each replaced attribute goes out as its own request in order, password first; if a later
		// level fails its check, the requests already sent stay applied.
		if (password != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		    document.addNewRpc().addNewUsername().setName(username);
		    document.getRpc().getUsername().addNewChangePassword().setPassword((String) password.getAttrValue());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password,password.getAttrValue());
		}
		
		// set globalAccessLevel
		Attribute accessLevelAttr = attrs.get(AttributeId.globalAccessLevel);
		// For a file-transfer user a supplied global level is dropped without error.
		if (accessLevelAttr != null && !userType.equalsIgnoreCase("file-transfer")) {
			String accessLevel = (String) accessLevelAttr.getAttrValue();
			if(accessLevel != null && !accessLevel.equals("")) {
				// Check for valid access level
				if(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)){
						RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				        document.addNewRpc().addNewUsername().setName(username);
				        document.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
				        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.globalAccessLevel,accessLevel);
				    }
				else { 
					throw new InvalidAttributeValueException(
							"Invalid value for globalAccessLevel",AttributeId.globalAccessLevel,accessLevel);
				}
			} else if (userType.equalsIgnoreCase("cli")) { // throw error if access level is not set for a cli user
				// An empty level is rejected only for cli users; other types fall through with
				// nothing sent.
				throw new InvalidAttributeValueException("Invalid value for globalAccessLevel",AttributeId.globalAccessLevel,accessLevel);
			}
		}
		
		// set message vpn default access level
		Attribute vpnAccessLevelAttr = attrs.get(AttributeId.msgVpnDefaultAccessLevel);
		// Same rules as the create path: no admin, skipped for file-transfer users, empty rejected
		// only for cli.
		if (vpnAccessLevelAttr != null && !userType.equalsIgnoreCase("file-transfer") ) {
			String vpnAccessLevel = (String) vpnAccessLevelAttr.getAttrValue();
			if(vpnAccessLevel!= null && !vpnAccessLevel.equals("")) {
				if(vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) || vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) || vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)) {
					RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				    document.addNewRpc().addNewUsername().setName(username);
				    document.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnAccessLevel));
				    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnDefaultAccessLevel,vpnAccessLevel);
				    }
				else { 
						throw new InvalidAttributeValueException(
						"Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel,vpnAccessLevel);
				}
			} else if (userType.equalsIgnoreCase("cli")) { // throw error if vpn access level is not set for a cli user
					throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",AttributeId.msgVpnDefaultAccessLevel,vpnAccessLevel);
			}
		}
	}

	/**
	 * Lists every user matching the filter's name, or all users when no name is given, adding one
	 * entry per reply row to retList.
	 */
	public void getObjectSummaries(IMGetRequest request,NameBinding nb,List<ManagedObjectDetails> retList)throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        String name = (String)getAttributeFromFilter(request,AttributeId.user);
		// A null or empty filter name falls back to the "*" pattern, so an empty filter returns
		// every user.
		if (name != null && name.length()>0)
		{
		    document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(name);
		}
		else
		{
		    document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern("*");
		}

		SEMPProtocolResponse response =	m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// The reply path is walked once for the count and again for each row; a reply with no
		// users adds nothing.
		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
        
		for (int i=0; i<numUsers; i++)
		{
		    RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo =  replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
		    
		    AttributeList attrs = new AttributeList();
		    attrs.add(AttributeId.user,userInfo.getName());
		    attrs.add(AttributeId.userType,userInfo.getUserType());
			// The reply's enum is stored as its string form, matching the values used in the
			// facets.
			attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
			// A user with no VPN default level in the reply still gets the attribute, set to
			// NullAttributeValue, so every entry has the same attributes.
			if(userInfo.isSetDefaultVpnAccessLevel()) {
				attrs.add(AttributeId.msgVpnDefaultAccessLevel, userInfo.getDefaultVpnAccessLevel().toString());
			} else {
				attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
			}

		    // Each DN is built under the instance named in the request, using the row's
		    // attributes.
		    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),attrs,Meta);
		    retList.add(new ManagedObjectDetails(nb,dn,attrs));        
		}
	}

	/**
	 * Fetches a single user by the name in its DN and adds exactly one entry, or throws when the
	 * router has no such user.
	 */
	public void getObject(IMGetRequest request,NameBinding nb,List<ManagedObjectDetails> retList)throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
        String myUsername = (String)nb.reverseDN(dn).get(AttributeId.user).getAttrValue();

		AttributeList attrs = new AttributeList();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    // The name is sent as a pattern, so the reply may hold several users; the loop keeps only
	    // an exact, case-sensitive match.
	    document.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(myUsername);
		SEMPProtocolResponse response =	m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int numUsers = replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;        
        for (int i=0; i<numUsers; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo =  replyDocument.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
        	String user = userInfo.getName();

        	// The first row whose name equals the requested one fills the attributes and ends the
        	// method; any later rows are ignored.
        	if (myUsername.equals(user)) 
            {
	        	attrs.add(AttributeId.user,user);
	    	    attrs.add(AttributeId.userType, userInfo.getUserType());
		    	attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
		    	if(userInfo.isSetDefaultVpnAccessLevel()) {
		    		attrs.add(AttributeId.msgVpnDefaultAccessLevel, userInfo.getDefaultVpnAccessLevel().toString());
		    	} else {
		    		attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
		    	}

	        	retList.add(new ManagedObjectDetails(nb,dn,attrs));
	        	return;
            }
        }
        // Reached when the reply is empty or no row matches exactly, for example when a pattern
        // match returns only other names.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: "+dn.toString(),null,dn);
	}
}
