/*
 * Maps router user accounts onto the generic managed-object model by turning create, set, delete,
 * get and rename requests into XML RPC documents sent through the protocol adapter. The static
 * metadata is built once from schema types and enumerations, and every request handler reuses it
 * when building distinguished names. Handlers first recover the username from a distinguished name
 * with reverseDN, or read it from the request's attributes on create, then build one RPC document
 * per change. Access-level values are checked against fixed token lists before anything is sent,
 * and file-transfer users skip the access-level steps.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD37.USERMSGSERVICEACCESSLEVELPARAM;

/**
 * The protocol adapter is stored by the superclass and read here as m_protocolAdapter, so every
 * send goes through one adapter per instance.
 */
public class User extends JSEMPObject implements
		com.dorlavan.im.objects.router.User {

	/**
	 * CLI access-level tokens; only the read-only token is used below, as the default for
	 * globalAccessLevel.
	 */
	protected static final String CLI_ACCESS_LEVEL_NONE = "none";
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

	/**
	 * Built once when the class loads and shared by every instance; the request handlers pass it
	 * to getDN so distinguished names follow this metadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// A single name-binding row: a label, the child exception class, that child's attribute
		// id, an Integer and a message VPN DN generator that builds the child's name.
		Object[][] nbMappings = new Object[][] {
				{"UserMessageVPNAccessLevelException-User", com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class, AttributeId.userMsgVpnAccessLevelExId, new Integer(5), new MessageVPNDNGenerator()},
		};

		meta.add(com.dorlavan.im.objects.router.User.class, nbMappings);


		// The numeric arguments to newAttributeMetadata are kept exactly as given for each
		// attribute; their meaning comes from the superclass.
		meta.add(newAttributeMetadata(AttributeId.userId, 0));

		// A throwaway create document is built only to reach the XMLBeans schema type of the name
		// field, so the user attribute takes the schema's constraints; setting "a" makes the
		// element exist so xgetName has something to return.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();

		rpcDoc.addNewRpc().addNewCreate().addNewUsername().setName("a");
		SchemaType sdt = rpcDoc.getRpc().getCreate().getUsername().xgetName().schemaType();

		meta.add(newAttributeMetadata(AttributeId.user, 3, sdt));

		// The same scratch document is reused to fetch the password field's schema type the same
		// way.
		rpcDoc.getRpc().getCreate().getUsername().setPassword("a");
		sdt = rpcDoc.getRpc().getCreate().getUsername().xgetPassword().schemaType();

		meta.add(newAttributeMetadata(AttributeId.password, 5, sdt));

		// userType defaults to "cli", and the facet added at position 0 limits it to the two
		// listed values.
		AttributeMetadata m = newAttributeMetadata(AttributeId.userType, 3, "cli");

		String[] array = { "cli", "file-transfer" };
		m.getFacetMetadata().add(0, array);

		meta.add(m);

		// The global level defaults to read-only and may take any of the four schema tokens.
		m = newAttributeMetadata(AttributeId.globalAccessLevel, 7, CLI_ACCESS_LEVEL_READONLY);
		//Note: these tokens have to match the enumerations in the schema exactly,
		//as they are schema-driven.
		String enumArray[] = {"none", "read-only", "read-write", "admin"};

		m.getFacetMetadata().add(0, enumArray);
		meta.add(m);

		// The per-VPN default level defaults to "none" and, unlike the global level, offers no
		// "admin" token.
		m = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 7, 
				"none");
		enumArray = new String[]{"none","read-only", "read-write"};
		m.getFacetMetadata().add(0, enumArray);
		meta.add(m);

		// The rename action carries a single newUsername parameter, which performAction reads when
		// the action runs.
		ActionMetadata am = new ActionMetadata("rename");
		am.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.newUsername, true));
		meta.add(am);

		return meta;
	}

	public User(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nameBinding) throws IMException {
		// The current username comes from the managed-object DN rather than from the action's
		// parameters.
		AttributeList userAttrs = nameBinding.reverseDN(action.getManagedObjectInstance());
		String user = (String)userAttrs.get(AttributeId.user).getAttrValue();

		// Only "rename" sends anything; any other action name falls through, and the method
		// returns null in every case.
		if (action.getName().equals("rename")) {
			String newName = (String)action.getParameterList().get(AttributeId.newUsername).getAttrValue();

			RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			// The RPC names the existing user and nests the rename target under it, so one request
			// carries both the old and the new name.
			rpcDoc.addNewRpc().addNewUsername().setName(user);
			rpcDoc.getRpc().getUsername().addNewRename().setName(newName);

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc), "rename");
		}
		return null;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nameBinding) throws IMException {
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
		// Username and password are read without a null check, unlike userType and the access
		// levels, which are optional.
		String username = (String)request.getAttributeList().get(AttributeId.user).getAttrValue();
		String password = (String)request.getAttributeList().get(AttributeId.password).getAttrValue();

		rpcDoc.addNewRpc().addNewCreate().addNewUsername().setName(username);
		rpcDoc.getRpc().getCreate().getUsername().setPassword(password);

		// Starting from "" means a missing userType takes the CLI branch; "FILE-TRANSFER" also
		// matches because the comparison ignores case.
		String userType = "";
		Attribute uaAttr = request.getAttributeList().get(AttributeId.userType);

		if (uaAttr != null) {
			userType = (String)uaAttr.getAttrValue();
		}

		if (userType.equalsIgnoreCase("file-transfer")) {
			rpcDoc.getRpc().getCreate().getUsername().addNewFileTransfer();
		} else {
			// assume default type CLI
			rpcDoc.getRpc().getCreate().getUsername().addNewCli();
			// Global access level applies only to CLI users; a file-transfer request ignores any
			// globalAccessLevel it carries.
			uaAttr = request.getAttributeList().get(AttributeId.globalAccessLevel);

			if (uaAttr != null) {
				String globalAccessLevel = (String)uaAttr.getAttrValue();

				// An empty level throws only when userType was given explicitly as "cli"; with
				// userType absent it stays "" and the empty level is skipped, leaving the access
				// level out of the create document.
				if (globalAccessLevel == null || globalAccessLevel.equals("")) {
        	    	if (userType.equalsIgnoreCase("cli")) {
						throw new InvalidAttributeValueException(
    		                "Invalid value for globalAccessLevel",
    	            		AttributeId.globalAccessLevel, globalAccessLevel);
                	}
				} else if (globalAccessLevel.equalsIgnoreCase("admin") || globalAccessLevel.equalsIgnoreCase("read-only")
						|| globalAccessLevel.equalsIgnoreCase("read-write") || globalAccessLevel.equalsIgnoreCase("none")) {
					rpcDoc.getRpc().getCreate().getUsername().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(globalAccessLevel));
				} else {
					throw new InvalidAttributeValueException(
    		                "Invalid value for globalAccessLevel",
    	            		AttributeId.globalAccessLevel, globalAccessLevel);
				}
			}
		}

		// The user is created only after the message VPN level has been checked.
		SEMPProtocolRequest createRequest = new SEMPProtocolRequest(rpcDoc);

		// set any VPN level to what we requested right away
		Attribute newVpnValue = request.getAttributeList().get(AttributeId.msgVpnDefaultAccessLevel);

		// For a file-transfer user the VPN level is skipped, so createRequest is still pending and
		// is sent at the end.
		if (newVpnValue != null && !userType.equalsIgnoreCase("file-transfer")) {

			String vpnValue = (String)newVpnValue.getAttrValue();

			// Same empty-value rule as the global level: it throws only when userType is
			// explicitly "cli".
			if (vpnValue == null || vpnValue.equals("")) {
	   	    	if (userType.equalsIgnoreCase("cli")) {
					throw new InvalidAttributeValueException(
				                "Invalid value for msgVpnDefaultAccessLevel",
	           		 AttributeId.msgVpnDefaultAccessLevel, vpnValue);
            	}
			} else if (vpnValue.equalsIgnoreCase("read-only") ||
					vpnValue.equalsIgnoreCase("read-write")     ||
					vpnValue.equalsIgnoreCase("none")) {

				// A second document addresses the user by name, so it can only apply once the user
				// exists.
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewUsername().setName(username);
				rpcDoc.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(
					USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnValue));

				// The create goes out first because the following set targets the new user;
				// nulling createRequest keeps the final check from sending the create a second
				// time.
				m_protocolAdapter.sendCreate(createRequest);
				createRequest = null;
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.msgVpnDefaultAccessLevel,
					vpnValue);
			} else {
				// An invalid VPN token such as "admin" throws here before the create is sent, so
				// nothing reaches the router.
				throw new InvalidAttributeValueException(
                		"Invalid value for msgVpnDefaultAccessLevel",
		           		 AttributeId.msgVpnDefaultAccessLevel, vpnValue);
			}
		}
		// Reached with createRequest still set when no VPN level was sent: absent, empty without
		// an explicit "cli" type, or a file-transfer user.
		if (createRequest != null) {
			m_protocolAdapter.sendCreate(createRequest);
		}

		// The DN is built locally from the superior instance and the request's own attributes, not
		// from anything the router returns.
		return nameBinding.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nameBinding)
	throws IMException {
		// Deletion needs only the username from the DN; the RPC wraps it in a "no" element.
		AttributeList userAttrs = nameBinding.reverseDN(request.getManagedObjectInstance());
		String user = (String)userAttrs.get(AttributeId.user).getAttrValue();
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();

		rpcDoc.addNewRpc().addNewNo().addNewUsername().setName(user);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(rpcDoc), request.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nameBinding)
	throws IMException {
		// userType comes from the attributes reverseDN recovers from the DN, not from the
		// modification list.
		AttributeList userAttrs = nameBinding.reverseDN(request.getManagedObjectInstance());
		String username = (String)userAttrs.get(AttributeId.user).getAttrValue();
		String userType = (String)userAttrs.get(AttributeId.userType).getAttrValue();

		// Only replace attributes are read, and each one is sent as its own request in the order
		// password, global level, VPN level; a later invalid value throws after earlier changes
		// were already sent.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		Attribute password = attrs.get(AttributeId.password);

		// The password goes out as given, with no token check.
		if (password != null) {
			RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewUsername().setName(username);
			rpcDoc.getRpc().getUsername().addNewChangePassword().setPassword((String)password.getAttrValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc),
					AttributeId.password, password.getAttrValue());
		}

		Attribute newGlobalValue = attrs.get(AttributeId.globalAccessLevel);

		// For file-transfer users a new global level is skipped without any error.
		if (newGlobalValue != null && !userType.equalsIgnoreCase("file-transfer")) {
			String globalValue = (String)newGlobalValue.getAttrValue();

			// An empty value throws only for an explicit "cli" user type; for any other type it is
			// skipped.
			if (globalValue == null || globalValue.equals("")) {
    	    	if (userType.equalsIgnoreCase("cli")) {
					throw new InvalidAttributeValueException(
		                "Invalid value for globalAccessLevel",
	            		AttributeId.globalAccessLevel, globalValue);
            	}
			} else if (globalValue.equalsIgnoreCase("admin") || globalValue.equalsIgnoreCase("read-only")
					|| globalValue.equalsIgnoreCase("read-write") || globalValue.equalsIgnoreCase("none")) {

				RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewUsername().setName(username);
				rpcDoc.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(
						USERGLOBALACCESSLEVELPARAM.Enum.forString(globalValue));

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.globalAccessLevel,
						globalValue);
			} else {
				throw new InvalidAttributeValueException(
		                "Invalid value for globalAccessLevel",
	            		AttributeId.globalAccessLevel, globalValue);
			}
		}

		// Also replace on any VPN level as well
		Attribute newVpnValue = attrs.get(AttributeId.msgVpnDefaultAccessLevel);

		// Same validation as the global level, but with only three allowed tokens, so "admin"
		// throws here.
		if (newVpnValue != null && !userType.equalsIgnoreCase("file-transfer")) {
			String vpnValue = (String)newVpnValue.getAttrValue();

			if (vpnValue == null || vpnValue.equals("")) {
	   	    	if (userType.equalsIgnoreCase("cli")) {
					throw new InvalidAttributeValueException(
				                "Invalid value for msgVpnDefaultAccessLevel",
	           		 AttributeId.msgVpnDefaultAccessLevel, vpnValue);
            	}
			} else if (vpnValue.equalsIgnoreCase("read-only") ||
					vpnValue.equalsIgnoreCase("read-write")     ||
					vpnValue.equalsIgnoreCase("none")) {

				// The default VPN access level is set through the user's message-vpn element
				// rather than the global access-level element.
				RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewUsername().setName(username);
				rpcDoc.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(
					USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnValue));

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.msgVpnDefaultAccessLevel,
					vpnValue);
			} else {
				throw new InvalidAttributeValueException(
                		"Invalid value for msgVpnDefaultAccessLevel",
		           		 AttributeId.msgVpnDefaultAccessLevel, vpnValue);
			}
		}
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
        // A user named in the request filter is used as the match pattern; null or "" falls back
        // to "*", which lists every user.
        String name = (String) getAttributeFromFilter(request, AttributeId.user);

        if ((name != null) && (name.length() > 0)) {
			rpcDoc.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(name);
        } else {
			rpcDoc.addNewRpc().addNewShow().addNewUsername().setUsernamePattern("*");
        }

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(rpcDoc));
    	RpcReplyDocument doc = (RpcReplyDocument) response.getDocument();

    	// numVpns holds the number of user entries in the reply, not a count of VPNs.
    	int numVpns = doc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;

    	for (int i = 0; i < numVpns; ++i) {
        	RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo =
        		doc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
 			AttributeList attrs = new AttributeList();
    	    attrs.add(AttributeId.user, userInfo.getName());
    	    attrs.add(AttributeId.userType, userInfo.getUserType());
    	    // globalAccessLevel is converted with toString, with no presence check, unlike the VPN
    	    // level.
    	    attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
    	    // When the reply has no default VPN level, the shared null value stands in, so every
    	    // entry still carries all four attributes.
    	    if (userInfo.isSetDefaultVpnAccessLevel()) {
    	    	attrs.add(AttributeId.msgVpnDefaultAccessLevel, userInfo.getDefaultVpnAccessLevel().toString());
    	    } else {
    	    	attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
    	    }

			// Each entry's DN is built under the requested instance from that entry's attributes
			// and the shared metadata.
			DistinguishedName newDN = nb.getDN(
				request.getManagedObjectInstance(), attrs, Meta);

			retList.add(new ManagedObjectDetails(nb, newDN, attrs));
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument rpcDoc = null;
        DistinguishedName requestDn = request.getManagedObjectInstance();
        AttributeList dnAttributes = nb.reverseDN(requestDn);
        // The username from the DN becomes the show pattern for the query sent below.
        String myUsername = (String)dnAttributes.get(AttributeId.user).getAttrValue();
        AttributeList returnAttributeList = new AttributeList();

		rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
		rpcDoc.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(myUsername);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(
				new SEMPProtocolRequest(rpcDoc));
    	RpcReplyDocument doc = (RpcReplyDocument) response.getDocument();

    	int numVpns = doc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;

    	for (int i = 0; i < numVpns; ++i) {
        	RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo =
        		doc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);

        	String user = userInfo.getName();

        	// Exact, case-sensitive equality picks out the requested user from the entries the
        	// pattern returned.
        	if (myUsername.equals(user)) {
        		returnAttributeList.add(AttributeId.user, user);
        	    returnAttributeList.add(AttributeId.userType, userInfo.getUserType());
        	    returnAttributeList.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
        	    if (userInfo.isSetDefaultVpnAccessLevel()) {
        	    	returnAttributeList.add(AttributeId.msgVpnDefaultAccessLevel, userInfo.getDefaultVpnAccessLevel().toString());
        	    } else {
        	    	returnAttributeList.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
        	    }

	        	// Only the first exact match is added, and the method returns at once.
	        	retList.add(new ManagedObjectDetails(nb, requestDn, returnAttributeList));

	        	return;
        	}
    	}

        // If the reply had no entry with exactly this name, the method fails with the requested DN
        // rather than returning an empty list.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " +
                requestDn.toString(), null, requestDn);

	}
}
