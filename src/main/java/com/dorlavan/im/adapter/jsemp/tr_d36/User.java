/*
 * Translates management requests on a router user into SEMP RPC documents built with XMLBeans,
 * sending them through the protocol adapter in m_protocolAdapter and reading show-username replies
 * back into attribute lists. The static Meta, built once when the class loads, declares the
 * attributes with their allowed values and defaults, a mapping row for a child object class, and
 * the rename action. Both getDN calls and getMetadata use it. Create, set and delete derive the
 * username from the request or from the instance's DN through the name binding, check access-level
 * values, then send one or more documents in a fixed order.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36.USERMSGSERVICEACCESSLEVELPARAM;

public class User extends JSEMPObject implements com.dorlavan.im.objects.router.User
{
	/**
	 * These access-level strings serve as facet values in Meta and as the accepted inputs that
	 * create and set compare case-insensitively before passing them to the schema enums'
	 * forString.
	 */
	protected static final String CLI_ACCESS_LEVEL_NONE = "none";
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

	/**
	 * Built once by InitializeMeta at class load and returned by getMetadata; create and both get
	 * paths also pass it to nb.getDN so DNs follow these attribute definitions.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The name and password are set on a throwaway create document only so that xgetName and
	 * xgetPassword have an element whose schemaType can be read and attached to the user and
	 * password attribute metadata.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Single mapping row: a mapping name, the child object class, its attribute id, an integer
		// and a DN generator, registered against the router User interface.
		Object [][] nbMappings =
		{
			{
				"UserMessageVPNAccessLevelException-User",
				com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class,
				AttributeId.userMsgVpnAccessLevelExId,
				new Integer(5),
				new MessageVPNDNGenerator()
			}
		};

		meta.add(com.dorlavan.im.objects.router.User.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.userId, 0));

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		doc.addNewRpc().addNewCreate().addNewUsername().setName("a");
		SchemaType schemaType = doc.getRpc().getCreate().getUsername().xgetName().schemaType();
		meta.add(newAttributeMetadata(AttributeId.user, 3, schemaType));
		doc.getRpc().getCreate().getUsername().setPassword("a");
		schemaType = doc.getRpc().getCreate().getUsername().xgetPassword().schemaType();
		meta.add(newAttributeMetadata(AttributeId.password, 5, schemaType));

        // userType defaults to cli and allows cli and file-transfer; create treats any value other
        // than file-transfer, including a missing one, as cli.
        AttributeMetadata mdata = newAttributeMetadata(AttributeId.userType,
                3, "cli");
        String[] sValues = { "cli", "file-transfer" };
        mdata.getFacetMetadata().add(0, sValues);
		meta.add(mdata);

        // The global level allows all four strings including admin, with read-only as default,
        // matching the four values create and set accept.
        mdata = newAttributeMetadata(AttributeId.globalAccessLevel,
                7, CLI_ACCESS_LEVEL_READONLY);
        String[] sValues2 = { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY,
                CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN };
        mdata.getFacetMetadata().add(0, sValues2);
		meta.add(mdata);

        // The message VPN default level leaves out admin, so its facet lists three values; create
        // and set likewise reject admin for this attribute.
        mdata = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel,
                7, CLI_ACCESS_LEVEL_NONE);
        String[] gValues = { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY,
                CLI_ACCESS_LEVEL_READWRITE };
        mdata.getFacetMetadata().add(0, gValues);
		meta.add(mdata);


		// The rename action carries the newUsername attribute, which performAction reads from the
		// action's parameter list.
		ActionMetadata actionMeta = new ActionMetadata("rename");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.newUsername, true));
		meta.add(actionMeta);

		return meta;
	}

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
	 * The current username is read from the instance DN before the action name is checked, so
	 * reverseDN must succeed even for an action other than rename; any action other than rename
	 * sends nothing and returns null, as rename itself does.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException
	{
		// rename, get oldname and newname
		String user = (String)(nb.reverseDN(action.getManagedObjectInstance()).get(AttributeId.user)).getAttrValue();
		if (action.getName().equals("rename"))
		{
			String newName = (String)(action.getParameterList().get(AttributeId.newUsername)).getAttrValue();

			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewUsername().setName(user);
			doc.getRpc().getUsername().addNewRename().setName(newName);
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "rename");
		}
		return null;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		RpcDocument doc  = IM_SEMPProtocolTRAdapterd36.newDocument();

		// Username and password must both be present in the attribute list; their values are cast
		// straight to String.
		String username = (String)(request.getAttributeList().get(AttributeId.user)).getAttrValue();
		String password = (String)(request.getAttributeList().get(AttributeId.password)).getAttrValue();
		doc.addNewRpc().addNewCreate().addNewUsername().setName(username);
		doc.getRpc().getCreate().getUsername().setPassword(password);

		Attribute userTypeAttr = request.getAttributeList().get(AttributeId.userType);
		// Starting from an empty string lets the equalsIgnoreCase checks run when no type was
		// given. An empty type matches neither file-transfer nor cli, so an empty access level
		// then passes without error and sets nothing.
		String userType = "";

		if (userTypeAttr != null)
		{
		    userType = (String) userTypeAttr.getAttrValue();
		}

		// A file-transfer user gets a fileTransfer element and skips the global level entirely,
		// whatever globalAccessLevel holds.
		if (userType.equalsIgnoreCase("file-transfer"))
		{
           doc.getRpc().getCreate().getUsername().addNewFileTransfer();
		} else {
	       doc.getRpc().getCreate().getUsername().addNewCli();

			Attribute accessLevelAttr = request.getAttributeList().get(AttributeId.globalAccessLevel);

			// An invalid setting means that we should reject it and not just
			// coerce the value to the default. An exception is the default
			// value, which can be interpreted as "no specification".

			if (accessLevelAttr != null)
			{
				String accessLevel = (String)accessLevelAttr.getAttrValue();

				// Null or empty means no level was given. It is accepted quietly unless the type
				// was explicitly cli: with userType CLI and globalAccessLevel "" the cli check is
				// true and the call throws.
				if ((accessLevel != null) && (!accessLevel.equals("")))
				{
					if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)
							|| accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))
					{
						doc.getRpc().getCreate().getUsername().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
					}

					else
					{
						throw new InvalidAttributeValueException(
								"Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
					}

				}
				else if (userType.equalsIgnoreCase("cli"))
				{
					throw new InvalidAttributeValueException(
							"Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}
			}
        }
		// The user is created only after msgVpnDefaultAccessLevel has been checked below.
		RpcDocument vpnDoc = null;

		// check the default message VPN access level, to be set once the user is created
		Attribute vpnAccessLevelAttr = request.getAttributeList().get(AttributeId.msgVpnDefaultAccessLevel);

		// Validation happens before anything is sent, so an invalid value for either level aborts
		// the create with no request sent. The VPN level is built as a separate set document
		// because it is not part of the create element.
		if ((vpnAccessLevelAttr != null) && !userType.equalsIgnoreCase("file-transfer"))
		{
			String vpnAccessLevel = (String)vpnAccessLevelAttr.getAttrValue();

			// An invalid setting means that we should reject it and not just
			// coerce the value to the default. An exception is the default
			// value, which can be interpreted as "no specification".

			if ((vpnAccessLevel != null) && (!vpnAccessLevel.equals("")))
			{
				// Only none, read-only and read-write pass; admin falls to the else branch and
				// throws InvalidAttributeValueException.
				if (vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)
						|| vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)
						|| vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))
				{
					vpnDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
					vpnDoc.addNewRpc().addNewUsername().setName(username);
					vpnDoc.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnAccessLevel));
				}

				else
				{
					throw new InvalidAttributeValueException(
							"Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
				}
			}
			else if (userType.equalsIgnoreCase("cli"))
			{
				throw new InvalidAttributeValueException(
						"Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
			}
		}


		// The create goes first because the VPN set names the user it creates. If the create
		// fails, the set is never reached.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		if (vpnDoc != null)
		{
			// The attribute's raw value is passed to sendSet, not the string that was checked.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(vpnDoc), AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevelAttr.getAttrValue());
		}

		// The DN comes from the superior instance and the request's own attributes, not from
		// anything the router returned.
		return nb.getDN(request.getSuperiorObjectInstance(), request
				.getAttributeList(), Meta);
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		// Deletion sends a no username document naming the user taken from the instance DN.
		String user = (String) (nb.reverseDN(request.getManagedObjectInstance())).get(AttributeId.user).getAttrValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		doc.addNewRpc().addNewNo().addNewUsername().setName(user);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
		throws IMException
	{
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		String username = (String)(dnAttrs.get(AttributeId.user)).getAttrValue();
		// userType comes from the DN attributes, not from the modification list, so the type
		// cannot be changed by this request and decides whether the level checks run.
		String userType = (String)(dnAttrs.get(AttributeId.userType)).getAttrValue();
		AttributeList attrs = request.getModificationList().getReplaceAttributes();

		// reset password
		Attribute password = attrs.get(AttributeId.password);
		// Each replaced attribute is sent as its own set request in the order password, global
		// level, VPN level. A later invalid value throws after earlier requests were already sent.
		// For example, a new password plus globalAccessLevel "bogus" changes the password and then
		// raises the error.
		if (password != null)
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewUsername().setName(username);
			doc.getRpc().getUsername().addNewChangePassword().setPassword((String)(password.getAttrValue()));
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.password, password.getAttrValue());
		}

		// reset globalAccessLevel

		Attribute accessLevelAttr = attrs.get(AttributeId.globalAccessLevel);

		// As in create, file-transfer users skip the global level, and an empty value is rejected
		// only when the type is cli.
		if ((accessLevelAttr != null) && !userType.equalsIgnoreCase("file-transfer"))
		{
			String accessLevel = (String)accessLevelAttr.getAttrValue();

			// An invalid setting means that we should reject it and not just
			// coerce the value to the default. An exception is the default
			// value, which can be interpreted as "no specification".

			if ((accessLevel != null) && (!accessLevel.equals("")))
			{
				if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)
						|| accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) || accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))
				{
					RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
					doc.addNewRpc().addNewUsername().setName(username);
					doc.getRpc().getUsername().addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.globalAccessLevel, accessLevel);
				}

				else
				{
					throw new InvalidAttributeValueException(
							"Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
				}

			}
			else if (userType.equalsIgnoreCase("cli"))
			{
				throw new InvalidAttributeValueException(
						"Invalid value for globalAccessLevel", AttributeId.globalAccessLevel, accessLevel);
			}
		}

		// reset default msgVpnAccessLevel

		Attribute vpnAccessLevelAttr = attrs.get(AttributeId.msgVpnDefaultAccessLevel);

		// The VPN level follows the same rules as in create: three accepted values, admin
		// rejected, and an empty value is an error only for cli users.
		if ((vpnAccessLevelAttr != null) && !userType.equalsIgnoreCase("file-transfer"))
		{
			String vpnAccessLevel = (String)vpnAccessLevelAttr.getAttrValue();

			// An invalid setting means that we should reject it and not just
			// coerce the value to the default. An exception is the default
			// value, which can be interpreted as "no specification".

			if ((vpnAccessLevel != null) && (!vpnAccessLevel.equals("")))
			{
				if (vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)
						|| vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)
						|| vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))
				{
					RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
					doc.addNewRpc().addNewUsername().setName(username);
					doc.getRpc().getUsername().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnAccessLevel));
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
				}
				else
				{
					throw new InvalidAttributeValueException(
							"Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
				}
			}
			else if (userType.equalsIgnoreCase("cli"))
			{
				throw new InvalidAttributeValueException(
						"Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
			}
		}
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument doc  = IM_SEMPProtocolTRAdapterd36.newDocument();
		// A user name in the request filter narrows the show pattern; a missing or empty name
		// lists every user with the pattern "*".
		String name = (String) getAttributeFromFilter(request, AttributeId.user);
		if (name != null && name.length()>0)
		{
			doc.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(name);
		}
		else
		{
			doc.addNewRpc().addNewShow().addNewUsername().setUsernamePattern("*");
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();
		// Every user in the reply becomes one ManagedObjectDetails. Its DN is built under the
		// request's instance from the name and the other attributes read here.
		int numUsers = replyDoc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
		for (int i=0; i<numUsers; i++)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDoc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.user, userInfo.getName());
			attrs.add(AttributeId.userType, userInfo.getUserType());
			attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
			// When the reply has no default VPN level, the attribute is still added as
			// NullAttributeValue, so every entry carries the same four attributes.
			if (userInfo.isSetDefaultVpnAccessLevel())
			    attrs.add(AttributeId.msgVpnDefaultAccessLevel, userInfo.getDefaultVpnAccessLevel().toString());
			else
			    attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		// The show request uses the DN's username as its pattern. The reply can hold several
		// users, so only an exact, case-sensitive name match is taken, and the first one found
		// ends the search.
		String myUsername = (String)(nb.reverseDN(dn)).get(AttributeId.user).getAttrValue();
		AttributeList attrs = new AttributeList();

		RpcDocument doc  = IM_SEMPProtocolTRAdapterd36.newDocument();
		doc.addNewRpc().addNewShow().addNewUsername().setUsernamePattern(myUsername);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();
		int numUsers = replyDoc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray().length;
		for (int i=0; i<numUsers; i++)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Username.Users.User userInfo = replyDoc.getRpcReply().getRpc().getShow().getUsername().getUsers().getUserArray(i);
			String user = userInfo.getName();
			if (myUsername.equals(user))
			{
				attrs.add(AttributeId.user, user);
				attrs.add(AttributeId.userType, userInfo.getUserType());
				attrs.add(AttributeId.globalAccessLevel, userInfo.getGlobalAccessLevel().toString());
				if (userInfo.isSetDefaultVpnAccessLevel())
				    attrs.add(AttributeId.msgVpnDefaultAccessLevel, userInfo.getDefaultVpnAccessLevel().toString());
				else
				    attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
				// The caller's DN is reused as-is instead of being rebuilt from the reply.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		// Reached when no user in the reply has exactly the requested name, including an empty
		// reply.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: "
				+ dn.toString(), null, dn);
    }
}
