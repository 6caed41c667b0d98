/*
 * Maps the router's client-username managed object onto XML RPC documents and back. InitializeMeta
 * describes the object's attributes, actions and paging filters once. Create, delete, set and
 * action requests each build fresh RpcDocuments that name the username and its message VPN, and
 * hand them to the protocol adapter. Read requests send show documents and turn the replies into
 * ManagedObjectDetails. Owned-endpoint paging keeps its cursor in the request's
 * ClientUsernameOwnedEpsPagingFilter, which getObject rewrites after each page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientUsernameOwnedEpsPagingFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ClientUsernameOwnedEndpoint;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36m1.ClientUsernameType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Identifies each client username by two values taken from its DN: the name attribute and the
 * message VPN DN, whose RDN value is the VPN name sent on the wire.
 */
public class ClientUsername extends JSEMPObject implements com.dorlavan.im.objects.router.ClientUsername 
{	
	/**
	 * Returns the shared static Meta, so every instance reports the same metadata.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Built once when the class is initialised; the create path also passes it to
	 * NameBinding.getDN to derive the new object's DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
    /**
     * Registers the name binding, the attribute metadata, the three actions and the two paging
     * filters in a single ManagedObjectMetadata, which Meta then holds.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata Meta = new ManagedObjectMetadata();
        // One row binds a CurrentData child object to this type under AttributeId.currentDataId.
        Object[][] nbMappings = {{"CurrentData-ClientUsername", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}};
        Meta.add(com.dorlavan.im.objects.router.ClientUsername.class, nbMappings);
        
		Meta.add(newAttributeMetadata(AttributeId.clientUsernameId, 0));
		
		// A throwaway document is built only so that the XmlBeans schema type of the username
		// element can be read and attached to the name attribute, tying its metadata to the
		// schema's constraints.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		doc.addNewRpc().addNewClientUsername().setUsername(" ");
		
		SchemaType st = doc.getRpc().getClientUsername().xgetUsername().schemaType();
		AttributeMetadata amd = newAttributeMetadata(AttributeId.name, 3, st);
		
		Meta.add(amd);
		
		// The password element must exist before xgetPassword can return its schema type, so one
		// is added first; the attribute's default is NullAttributeValue.
		doc.getRpc().getClientUsername().addNewPassword().setPassword("a");
		st = doc.getRpc().getClientUsername().getPassword().xgetPassword().schemaType();
		Meta.add(newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, st));

		Meta.add(newAttributeMetadata(AttributeId.passwdConfigured, 2));

		// Profile and ACL profile default to NullAttributeValue; in a set request, a
		// NullAttributeValue password is what replaceClientUsernameAttrs turns into a no-password
		// document.
		Meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));
		Meta.add(newAttributeMetadata(AttributeId.aclProfile, 39, NullAttributeValue.onlyInstance));
		
		Meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		// Both flags default to false, matching the no-element form that
		// replaceClientUsernameAttrs sends for a false value.
		Meta.add(newAttributeMetadata(AttributeId.guaranteedEpPermissionOverride, 7, new Boolean(false)));
		Meta.add(newAttributeMetadata(AttributeId.subscriptionMgr, 7, new Boolean(false)));
		Meta.add(newAttributeMetadata(AttributeId.clientUsernameStatus, 2));
		Meta.add(newAttributeMetadata(AttributeId.numClients, 2));	
		Meta.add(newAttributeMetadata(AttributeId.numClientsSmf, 2));
		Meta.add(newAttributeMetadata(AttributeId.numClientsWeb, 2));
		Meta.add(newAttributeMetadata(AttributeId.maxConnections, 2));
		Meta.add(newAttributeMetadata(AttributeId.maxConnectionsSmf, 2));
		Meta.add(newAttributeMetadata(AttributeId.maxConnectionsWeb, 2));
		Meta.add(newAttributeMetadata(AttributeId.guaranteedEpsOwned, 258));
		Meta.add(newAttributeMetadata(AttributeId.numEndpoints, 2));
		Meta.add(newAttributeMetadata(AttributeId.maxEndpoints, 2));
		
		 //actions
		 Meta.add(new ActionMetadata("clearClientUsernameStats"));
		 // Along with clearClientUsernameStats above, these are the only names performAction
		 // handles; an action registered here without a matching branch there ends in
		 // UnsupportedOperationException.
		 Meta.add(new ActionMetadata("shutdown"));
		 Meta.add(new ActionMetadata("noShutdown"));
	        
		 // NameMsgVpnPagingFilter drives summary listing in getObjectSummaries, while the
		 // owned-endpoint filter is bound to guaranteedEpsOwned and read in getObject.
		 Meta.add(NameMsgVpnPagingFilter.getMeatadata());
		 Meta.add(AttributeId.guaranteedEpsOwned, ClientUsernameOwnedEpsPagingFilter.getMeatadata());
		 
		 Meta.add(newAttributeMetadata(AttributeId.dynamicallyConfigured, 2));
		 Meta.add(newAttributeMetadata(AttributeId.authorizationGroup, 2));
		 
       return Meta;
    }


	/**
	 * Hands the adapter to JSEMPObject; every request below is sent through the inherited
	 * m_protocolAdapter.
	 */
	protected ClientUsername(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	
	/**
	 * Delegates to the superclass createDN, building a DN under parent from the attribute list.
	 */
	public DistinguishedName generateDN (DistinguishedName parent, Class<?> subordinateObjClass, AttributeList ats) throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass, ats);
	}

	/**
	 * Same as the list form, but for a single attribute id and value.
	 */
	public DistinguishedName generateDN (DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attr, Object value) throws MissingAttributeValueException
	{
		return createDN(parent, subordinateObjClass,attr, value);
	}

	/**
	 * Looks up the name and the VPN DN before looking at the action name, so a DN lookup failure
	 * surfaces before an unknown action does. Each known action sends exactly one document through
	 * sendAction, labelled with the action name, and the method returns null.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		String client = (String)getDNAttribute(action.getManagedObjectInstance(), nb , AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(action.getManagedObjectInstance(), nb , AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		// The clear form sets the username through setName inside a clear element and adds a stats
		// child, unlike shutdown and noShutdown, which use setUsername on the top-level
		// client-username element.
		if (action.getName().equals("clearClientUsernameStats")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClear().addNewClientUsername().setName(client);
			doc.getRpc().getClear().getClientUsername().setVpnName(vpnName);
			doc.getRpc().getClear().getClientUsername().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearClientUsernameStats");
		}
		else if (action.getName().equals("shutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
			// An empty shutdown element disables the username.
			doc.getRpc().getClientUsername().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
			}
		else if (action.getName().equals("noShutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
			// Wrapping shutdown in a no element re-enables it; without the no wrapper this branch
			// would send the same document as shutdown.
			doc.getRpc().getClientUsername().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
		}
		else
		{
			throw new UnsupportedOperationException(action.getName());
		}		
		return null;
	}

	/**
	 * Expects both name and msgVpn in the attribute list. The VPN DN is checked by validateDN
	 * against the Router and MessageVPN classes before anything is sent. The create document
	 * carries only the username and VPN name. Any other attributes are applied afterwards, and
	 * only for a create-set request.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);		

		String clientUsername = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		
		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		doc.addNewRpc().addNewCreate().addNewClientUsername().setUsername(clientUsername);
		doc.getRpc().getCreate().getClientUsername().setVpnName(vpnName);
		
		// The create has to be sent first, because every document in replaceClientUsernameAttrs
		// addresses an existing username in that VPN.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		
		if (request instanceof IMCreateSetRequest)
		{
			// Uses the newly derived dn as the context for validating profile and ACL profile DNs,
			// then returns that same dn to the caller.
			replaceClientUsernameAttrs(clientUsername, vpnName, dn, request.getAttributeList());
		}
		return dn;
	}
	
	/**
	 * Sends a no client-username document naming the user and VPN; sendDelete also receives the
	 * instance DN.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		String clientUsername = (String)getDNAttribute(request.getManagedObjectInstance(), nb , AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb , AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		
		doc.addNewRpc().addNewNo().addNewClientUsername().setUsername(clientUsername);
		doc.getRpc().getNo().getClientUsername().setVpnName(vpnName);
			
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());

	}

	/**
	 * Applies replace attributes first and set-to-default attributes second. Each of these may
	 * send several documents, so if a later send throws, the earlier changes have already gone
	 * out.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		
		String clientUsername = (String)getDNAttribute(request.getManagedObjectInstance(), nb , AttributeId.name);
		String vpnName = (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb , AttributeId.msgVpn)).getRDNValue();

		//process replace
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceClientUsernameAttrs(clientUsername, vpnName, request.getManagedObjectInstance(), attrs);
		
		//process set to default
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultClientUsernameAttrs(clientUsername, vpnName, request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Handles only profile, aclProfile, guaranteedEpPermissionOverride, subscriptionMgr and
	 * password, each in that order and each as its own document; other attributes in the list are
	 * ignored, and absent ones are skipped.
	 */
	public void replaceClientUsernameAttrs(String client, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
	{
		//process profile
		Attribute profileAttr = attrs.get(AttributeId.profile);
		if (profileAttr != null) 
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
		
			DistinguishedName profileDN = (DistinguishedName)profileAttr.getAttrValue();
			// The profile DN must be a ClientProfile under a Router. The wire name is not the DN
			// text itself: the DN's own name binding reverses it into attributes, and the name
			// attribute is taken from those.
			validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);
			NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
			String profileName = (String)profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();
			
			doc.getRpc().getClientUsername().addNewClientProfile().setName(profileName);
			// sendSet is given the attribute id and the DN value along with the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.profile, profileDN);
		}
		Attribute aclProfileAttr = attrs.get(AttributeId.aclProfile);
		if (aclProfileAttr != null) 
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
		
			DistinguishedName aclProfileDN = (DistinguishedName)aclProfileAttr.getAttrValue();
			validateDN(aclProfileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfile);
			NameBinding aclNB = IMManager.onlyInstance.getNameBinding(aclProfileDN);
			String aclProfileName = (String)aclNB.reverseDN(aclProfileDN).get(AttributeId.name).getAttrValue();
			
			doc.getRpc().getClientUsername().addNewAclProfile().setName(aclProfileName);
			// Same pattern as profile, but validated against ACLProfile and sent as an acl-profile
			// element.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.aclProfile, aclProfileDN);
		}
		
		//process guaranteedEpPermissionOverride
		Attribute guaranteedEpPermissionAttr = attrs.get(AttributeId.guaranteedEpPermissionOverride);
		if (guaranteedEpPermissionAttr != null) 
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
			
			// True adds the bare element; false wraps it in a no element. The Boolean value is
			// also passed to sendSet.
			if ((Boolean)guaranteedEpPermissionAttr.getAttrValue())
				doc.getRpc().getClientUsername().addNewGuaranteedEndpointPermissionOverride();
			else
				doc.getRpc().getClientUsername().addNewNo().addNewGuaranteedEndpointPermissionOverride();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.guaranteedEpPermissionOverride, (Boolean)guaranteedEpPermissionAttr.getAttrValue());
		}
		
		//process subscriptionMgr
		Attribute subscriptionMgrAttr = attrs.get(AttributeId.subscriptionMgr);
		if (subscriptionMgrAttr != null) 
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
			
			// Same true/false encoding as the permission override above.
			if ((Boolean)subscriptionMgrAttr.getAttrValue())
				doc.getRpc().getClientUsername().addNewSubscriptionManager();
			else
				doc.getRpc().getClientUsername().addNewNo().addNewSubscriptionManager();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriptionMgr, (Boolean)subscriptionMgrAttr.getAttrValue());
		}
		
		//process password
		Attribute passwordAttr = attrs.get(AttributeId.password);
		if (passwordAttr != null) 
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
			
			// A NullAttributeValue clears the password with no password, and sendSet records an
			// empty string. Any other value is cast to String and sent as the new password.
			if (passwordAttr.getAttrValue() instanceof NullAttributeValue)
			{
				//a null value removes the password
				doc.getRpc().getClientUsername().addNewNo().addNewPassword();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.password, "");
			}
			else
			{
				String password = (String)passwordAttr.getAttrValue();
				doc.getRpc().getClientUsername().addNewPassword().setPassword(password);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.password, password);
			}
		}
		
		
	}
	
	/**
	 * Resets only profile and aclProfile, each by sending a no element without a name; sendSet
	 * records an empty string. Other ids in the set are ignored.
	 */
	public void setToDefaultClientUsernameAttrs(String client, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
	{
		if (attrIds.contains(AttributeId.profile))
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
						
			doc.getRpc().getClientUsername().addNewNo().addNewClientProfile();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.profile, "");			
		}
		
		if (attrIds.contains(AttributeId.aclProfile))
		{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewClientUsername().setUsername(client);
			doc.getRpc().getClientUsername().setVpnName(vpnName);
			
			doc.getRpc().getClientUsername().addNewNo().addNewAclProfile();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.aclProfile, "");			
		}
	}

	/**
	 * Has two filter modes. With a NameMsgVpnPagingFilter, the name and VPN patterns, the resume
	 * index and the count come from the filter. Otherwise the name and VPN lists come from the
	 * generic filter. A count of -1 means no count element is sent, and 0 returns without sending
	 * any request.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		int count = -1;
        NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		
		String name = null;
		String msgVpnName = null;
		
		ArrayList <String> clientUsernames = null;
		ArrayList<DistinguishedName> msgVpnDns = null;		
		
		if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter) 
		{
			pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		}
		else
		{
			clientUsernames = getNamesFromFilter(request, AttributeId.name);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
		
		if (count == 0)
			return;
		
		SEMPProtocolResponse response = null;
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		
		// An exact name is used only when the generic filter yields exactly one name. With zero or
		// several names, name stays null in this mode, so the wildcard "*" is sent. For example, a
		// filter naming two users produces a name of "*".
		if (clientUsernames != null && clientUsernames.size() == 1)
		{
			doc.addNewRpc().addNewShow().addNewClientUsername().setName(clientUsernames.get(0));
		}
		else
		{
			if (name != null && name.length() > 0)
				doc.addNewRpc().addNewShow().addNewClientUsername().setName(name);
			else
				doc.addNewRpc().addNewShow().addNewClientUsername().setName("*");
		}
			
		// The VPN follows the same rule: one VPN DN gives its RDN value, a non-empty pattern is
		// used as is, and anything else gives "*".
		if (msgVpnDns != null && msgVpnDns.size() == 1)
		{
			String vpnName = (String)msgVpnDns.get(0).getRDNValue();
			doc.getRpc().getShow().getClientUsername().setVpnName(vpnName);
		}
		else
		{
			if (msgVpnName != null && msgVpnName.length() > 0)
				doc.getRpc().getShow().getClientUsername().setVpnName(msgVpnName);
			else
				doc.getRpc().getShow().getClientUsername().setVpnName("*");
		}
		
		doc.getRpc().getShow().getClientUsername().addNewDetail();
		// Resuming needs both parts of the index. A non-empty username index together with a VPN
		// id of at least 0 adds following-username with both parameters; the default of -1
		// suppresses it.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
			doc.getRpc().getShow().getClientUsername().addNewFollowingUsername();
			doc.getRpc().getShow().getClientUsername().setUsernameIndexParam(nameIndex);
			doc.getRpc().getShow().getClientUsername().setVpnIdIndexParam(vpnIdIndex);
		}
		// Example: a filter with name pattern "app*", an empty VPN pattern, count 50 and no index
		// sends name "app*", vpn-name "*", detail and count 50.
		if (count > 0)
		{
			doc.getRpc().getShow().getClientUsername().addNewCount();
			doc.getRpc().getShow().getClientUsername().setNumElements(count);
		}
		
		ClientUsernamesSEMPParser sempRespParser = null;
		try { 
			// Any exception from building the parser is rewrapped as an IMException carrying the
			// same message.
			sempRespParser = new ClientUsernamesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		// The parser is attached to the request and collects entries while sendGet processes the
		// reply. The summaries are then read from the parser, not from the returned response.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, sempRespParser), false);
		retList.addAll(sempRespParser.getClientusernames());
	}
	
	/**
	 * Makes up to two show requests. The first, with detail, fills the scalar attributes. The
	 * second lists owned guaranteed endpoints, unless the filter excludes them or a paging count
	 * of 0 skips it.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String)getDNAttribute(dn, nb ,AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb , AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		
		//now get the details
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		doc.addNewRpc().addNewShow().addNewClientUsername().setName(name);
		doc.getRpc().getShow().getClientUsername().setVpnName(vpnName);
		doc.getRpc().getShow().getClientUsername().addNewDetail();
		
		SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument repDoc = (RpcReplyDocument) resp.getDocument();
		
		// An empty reply means the username does not exist in that VPN.
		if (repDoc.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0) {
			throw new NoSuchObjectInstanceException("Client username doesn't exist", com.dorlavan.im.objects.router.ClientUsername.class, dn);
		}
		
		AttributeList attrList = new AttributeList();
		ClientUsernameType usernameType = repDoc.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);
		String retname = usernameType.getClientUsername();
		String retVpnName = usernameType.getMessageVpn();
		
		// The first returned entry must match both the requested name and VPN exactly; anything
		// else is treated as a missing object, not returned under the wrong DN.
		if (!(retname.equals(name) && retVpnName.equals(vpnName)))
			throw new NoSuchObjectInstanceException("Client username doesn't exist", com.dorlavan.im.objects.router.ClientUsername.class, dn);
		
		attrList.add(AttributeId.name,  retname);
		
		//dn for msgvpn
		DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
		attrList.add(AttributeId.msgVpn, msgVpn);

		String profile = usernameType.getProfile();
		AttributeList dnattrlist = new AttributeList();
		dnattrlist.add(AttributeId.name, profile);
		dnattrlist.add(AttributeId.msgVpn, msgVpn);
		DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, dnattrlist);
		attrList.add(AttributeId.profile, profileDN);

		String aclProfile = usernameType.getAclProfile();
		dnattrlist = new AttributeList();
		dnattrlist.add(AttributeId.name, aclProfile);
		dnattrlist.add(AttributeId.msgVpn, msgVpn);
		DistinguishedName aclProfileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ACLProfile.class, dnattrlist);
		attrList.add(AttributeId.aclProfile, aclProfileDN);

		// Required fields are copied directly. Each optional field below is checked with isSet and
		// becomes NullAttributeValue when the reply omits it. Connection limits are stored as
		// Long, while client and endpoint counts are Integer.
		attrList.add(AttributeId.authorizationGroup, usernameType.getAuthorizationGroup());
		attrList.add(AttributeId.dynamicallyConfigured, Boolean.valueOf(usernameType.getDynamicallyConfigured()));
		attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(usernameType.getEnabled()));
		attrList.add(AttributeId.numClients, Integer.valueOf(usernameType.getNumClients()));
		
		if (usernameType.isSetNumClientsServiceSmf())
			attrList.add(AttributeId.numClientsSmf, Integer.valueOf(usernameType.getNumClientsServiceSmf()));
		else
			attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
		
		if (usernameType.isSetNumClientsServiceWeb())
			attrList.add(AttributeId.numClientsWeb, Integer.valueOf(usernameType.getNumClientsServiceWeb())); 
		else
			attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.guaranteedEpPermissionOverride, Boolean.valueOf(usernameType.getGuaranteedEndpointPermissionOverride()));
		
		if (usernameType.isSetSubscriptionManager())
			attrList.add(AttributeId.subscriptionMgr, Boolean.valueOf(usernameType.getSubscriptionManager()));
		else
			attrList.add(AttributeId.subscriptionMgr, NullAttributeValue.onlyInstance);
		
		if (usernameType.isSetPasswordConfigured())
			attrList.add(AttributeId.passwdConfigured, Boolean.valueOf(usernameType.getPasswordConfigured()));
		else
			attrList.add(AttributeId.passwdConfigured, NullAttributeValue.onlyInstance);
		
		if (usernameType.isSetMaxConnections())
			attrList.add(AttributeId.maxConnections, new Long(usernameType.getMaxConnections()));
		else
			attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
		
		if (usernameType.isSetMaxConnectionsServiceSmf())
			attrList.add(AttributeId.maxConnectionsSmf, new Long(usernameType.getMaxConnectionsServiceSmf()));
		else
			attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
		
		if (usernameType.isSetMaxConnectionsServiceWeb())
			attrList.add(AttributeId.maxConnectionsWeb, new Long(usernameType.getMaxConnectionsServiceWeb()));
		else
			attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
		
		if (usernameType.isSetNumEndpoints())
			attrList.add(AttributeId.numEndpoints, new Integer(usernameType.getNumEndpoints()));
		else
			attrList.add(AttributeId.numEndpoints, NullAttributeValue.onlyInstance);
		
		if (usernameType.isSetMaxEndpoints())
			attrList.add(AttributeId.maxEndpoints, new Integer(usernameType.getMaxEndpoints()));
		else
			attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
		
		//guaranteedEps after msgvpn has been added
		if (isExcluded(request.getFilter(), AttributeId.guaranteedEpsOwned)) {
			// When the filter excludes guaranteedEpsOwned, the attribute is reported as
			// NullAttributeValue and no second request is sent.
			attrList.add(AttributeId.guaranteedEpsOwned, NullAttributeValue.onlyInstance);
		}
		else {
			
			// LinkedHashSet keeps the reply's endpoint order and drops any entry equal to one
			// already added.
			Set<ClientUsernameOwnedEndpoint> endpoints = new LinkedHashSet<ClientUsernameOwnedEndpoint>();
			boolean skip = false;
			doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewShow().addNewClientUsername().setName(name);
			doc.getRpc().getShow().getClientUsername().setVpnName(vpnName);
			doc.getRpc().getShow().getClientUsername().addNewGuaranteedEndpointsOwned();
			// With a paging filter, a count of 0 skips the request and leaves the set empty.
			// Otherwise a queue index takes precedence over a topic-endpoint index as the resume
			// point, and the count limits the number of endpoints returned.
			if (request.getFilter() != null && request.getFilter() instanceof ClientUsernameOwnedEpsPagingFilter)
			{
				ClientUsernameOwnedEpsPagingFilter filter = (ClientUsernameOwnedEpsPagingFilter)request.getFilter();
				if (filter.getCount() == 0) {
					skip = true;
				}
				else {
					if (filter.getQueueNameIndex() != null) {
						doc.getRpc().getShow().getClientUsername().addNewFollowingQueue();
						doc.getRpc().getShow().getClientUsername().setQueueNameParam(filter.getQueueNameIndex());
					}
					else if (filter.getTopicEndpointNameIndex() != null) {
						doc.getRpc().getShow().getClientUsername().addNewFollowingTopicEndpoint();
						doc.getRpc().getShow().getClientUsername().setTopicEndpointNameParam(filter.getTopicEndpointNameIndex());
					}
					doc.getRpc().getShow().getClientUsername().addNewCountQe();
					doc.getRpc().getShow().getClientUsername().setNumQeElements(filter.getCount());
				}	
			}
			if (!skip) {
				resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
				repDoc = (RpcReplyDocument) resp.getDocument();
				
				// The second reply is checked again, because the username can disappear between
				// the two requests.
				if (repDoc.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0) {
					throw new NoSuchObjectInstanceException("Client username doesn't exist", com.dorlavan.im.objects.router.ClientUsername.class, dn);
				}
				
				usernameType = repDoc.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);
				if (usernameType.isSetGuaranteedEndpoints() ) {
					int num = usernameType.getGuaranteedEndpoints().sizeOfGuaranteedEndpointArray();
					for (int i = 0; i < num; i++) {
						ClientUsernameType.GuaranteedEndpoints.GuaranteedEndpoint endpoint = usernameType.getGuaranteedEndpoints().getGuaranteedEndpointArray(i);
						endpoints.add(new ClientUsernameOwnedEndpoint(endpoint.getName(), endpoint.getType()));
					}
				}
			}
			
			// An empty set is stored both when the request was skipped and when the reply has no
			// guaranteed-endpoints element.
			attrList.add(AttributeId.guaranteedEpsOwned, endpoints);
			if (request.getFilter() != null && request.getFilter() instanceof ClientUsernameOwnedEpsPagingFilter)
			{
				ClientUsernameOwnedEpsPagingFilter filter = (ClientUsernameOwnedEpsPagingFilter)request.getFilter();
				// The reply's more-cookie is parsed as an RpcDocument, and its queue or
				// topic-endpoint parameter becomes the filter's next resume index, with the other
				// index cleared. Exactly one of the two is kept.
				if (!skip && (repDoc.getRpcReply().isSetMoreCookie())) {
	                try {
	                    doc = RpcDocument.Factory.parse(repDoc.getRpcReply().getMoreCookie().toString());
	                    if (doc.getRpc().getShow().getClientUsername().isSetQueueNameParam()) {
	                    	String nameIndex = doc.getRpc().getShow().getClientUsername().getQueueNameParam();
	                    	filter.setQueueNameIndex(nameIndex);
	                    	filter.setTopicEndpointNameIndex(null);
	                    } 
	                    else if (doc.getRpc().getShow().getClientUsername().isSetTopicEndpointNameParam()) {
	                    	filter.setQueueNameIndex(null);
	                    	String nameIndex = doc.getRpc().getShow().getClientUsername().getTopicEndpointNameParam();
	                    	filter.setTopicEndpointNameIndex(nameIndex);
	                    }
	                }
	                catch (XmlException e){
	                    // A malformed cookie becomes a ProcessingFailureException; the filter
	                    // keeps the indexes it had before.
	                    throw new ProcessingFailureException("Cannot parse more cookies", e);
	                }
	            } 
				else {
					// With no more-cookie, or when the request was skipped, both indexes are
					// cleared and a positive count is set to 0. For example, with count 10 and a
					// final page, the count becomes 0, so the next getObject with the same filter
					// returns an empty set without asking the router.
					filter.setQueueNameIndex(null);
	            	filter.setTopicEndpointNameIndex(null);
	            	if (filter.getCount() > 0) {
	            		filter.setCount(0);
	            	}
				}
            }
		}
		// Exactly one ManagedObjectDetails is appended, holding the instance DN and every
		// attribute gathered above.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
		
	
}
