package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Iterator;
import java.util.Set;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Maps create, delete and set requests on a message VPN to SEMP RPC documents. Each change is
 * built as its own document and sent separately through m_protocolAdapter, so one request can
 * produce several RPCs.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	public static ManagedObjectMetadata Meta = InitializeMeta();

	@Override
	public DistinguishedName performRequest(
			IMCreateRequest request,
			NameBinding nb)
			throws IMException
	{
		// The DN is worked out before anything is sent, so a request whose name binding cannot be
		// resolved fails without touching the router.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		// Get the name of the VPN
		String vpnName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		RpcDocument vpnCreateDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnCreateDoc.addNewRpc();
		RpcDocument.Rpc.Create create = rpc.addNewCreate();

		RpcDocument.Rpc.Create.MessageVpn messageVpn = create.addNewMessageVpn();
		messageVpn.setVpnName(vpnName);

		// The VPN is created first because every later RPC in this method addresses it by name.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(vpnCreateDoc));

		// A plain create sends only the VPN name. Only a create-set goes on to apply the remaining
		// attributes and the authorization groups.
		if (request instanceof IMCreateSetRequest)
		{
			AttributeList attributeList = request.getAttributeList();
			replaceMessageVpnAttributes(vpnName, dn, attributeList, null);
			addNewAuthorizationGroups(vpnName,attributeList.get(AttributeId.authorizationGroupsAddDelete));
		}

		return dn;
	}

	@Override
	public void performRequest(
			IMDeleteRequest request,
			NameBinding nb)
			throws IMException
	{
		RpcDocument vpnDeleteDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnDeleteDoc.addNewRpc();
		RpcDocument.Rpc.No no = rpc.addNewNo();
		RpcDocument.Rpc.No.MessageVpn messageVpn = no.addNewMessageVpn();

		// The delete takes the VPN name from the instance DN, not from an attribute list.
		String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		messageVpn.setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(vpnDeleteDoc), request.getManagedObjectInstance());

	}

	@Override
	public void performRequest(
			IMSetRequest request,
			NameBinding nb)
			throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		AttributeList addToSetAttrs = request.getModificationList().getAddToSetAttributes();
		AttributeList removeFromSetAttrs = request.getModificationList().getRemoveFromSetAttributes();
		Set<?> setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();


		// Replacements go first, then resets to default, then the authorization group set changes.
		replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultIds);
		setToDefaultConfigAttrs(vpnName, dn, setToDefaultIds);
		addRemoveVpnAttributes(vpnName,addToSetAttrs,removeFromSetAttrs);
	}

	/**
	 * addToSetAttrs and removeFromSetAttrs must not be null. Missing entries inside them are fine,
	 * because each callee skips a null attribute or value. Groups are added, then deleted, then
	 * edited, then reordered.
	 */
	private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs,
										AttributeList removeFromSetAttrs) throws IMException {

		addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
		deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));

		editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));

		reorderAuthorizationGroups(vpnName,addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
	}

	/**
	 * Each group is moved to sit directly after the one before it in the set's iteration order.
	 * For example, A, B, C sends "B after A" and then "C after B". The result depends on the set's
	 * iteration order. A set with zero or one group sends nothing.
	 */
	private void reorderAuthorizationGroups(String vpnName,Attribute authorizationGroups) throws IMException {
		String previousGroup = null;
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator iter = ((Set) authorizationGroups.getAttrValue()).iterator();
			while(iter.hasNext()) {
				String group = (String) iter.next();
				// The first group is the anchor and is never moved.
				if(previousGroup != null) {
					// This is a move
					moveGroup(vpnName,previousGroup, group);
				}
				previousGroup = group;
			}
		}
	}

	private void moveGroup(String vpnName, String previousGroup, String group) throws IMException {

		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group);
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order mvOrder = mvAuthzGroup.addNewOrder();
		mvOrder.setAuthorizationGroupName(previousGroup);
		// The order element names previousGroup as the reference point, and the empty after
		// element places group immediately behind it.
		mvOrder.addNewAfter();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroupsReordered, group);

	}

	/**
	 * Each group is created, and then one request is sent per non-default setting. A profile named
	 * "default" is not sent. The group is enabled only when isEnabled() is true.
	 */
	private void addNewAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator authzGroupIterator = ((Set) authorizationGroups.getAttrValue()).iterator();
			while (authzGroupIterator.hasNext()) {
				AuthorizationGroup group = (AuthorizationGroup) authzGroupIterator.next();
				createAuthorizationGroup(vpnName, group.getName());
				if (!"default".equals(group.getAclProfileName())) {
					setAclProfileForAuthorizationGroup(vpnName, group);
				}
				if (!"default".equals(group.getClientProfileName())) {
					setClientProfileForAuthorizationGroup(vpnName, group);
				}
				if (group.isEnabled()) {
					enableAuthorizationGroup(vpnName, group.getName());
				}
			}
		}
	}

	private void deleteAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator authzGroupIterator = ((Set) authorizationGroups.getAttrValue()).iterator();
			while (authzGroupIterator.hasNext()) {
				AuthorizationGroup group = (AuthorizationGroup) authzGroupIterator.next();
				// The group is shut down before it is deleted, and both steps are separate RPCs.
				shutdownAuthorizationGroup(vpnName, group.getName());
				deleteAuthorizationGroup(vpnName, group.getName());
			}
		}
	}

	/**
	 * The group is shut down while both profiles are rewritten. Unlike the add path, both profiles
	 * are always sent, even when they are "default". The group is re-enabled only when isEnabled()
	 * is true, so a disabled group stays shut down.
	 */
	private void editAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
		if (authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
			Iterator authzGroupIterator = ((Set) authorizationGroups.getAttrValue()).iterator();
			while (authzGroupIterator.hasNext()) {
				AuthorizationGroup group = (AuthorizationGroup) authzGroupIterator.next();
				shutdownAuthorizationGroup(vpnName,group.getName());
				setAclProfileForAuthorizationGroup(vpnName,group);
				setClientProfileForAuthorizationGroup(vpnName,group);
				if(group.isEnabled()) {
					enableAuthorizationGroup(vpnName,group.getName());
				}
			}
		}
	}



	private void setClientProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {

		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group.getName());
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.ClientProfile mvPrfl = mvAuthzGroup.addNewClientProfile();
		mvPrfl.setName(group.getClientProfileName());

		// The group object, not its name, is passed as the value recorded for the
		// authorizationGroups set.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, group);
	}

	private void setAclProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {
		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group.getName());
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.AclProfile mvPrfl = mvAuthzGroup.addNewAclProfile();
		mvPrfl.setName(group.getAclProfileName());

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, group);

	}

	private void deleteAuthorizationGroup(String vpnName, String group) throws IMException {
		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No delete = mvUsrCls.addNewNo();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.No.AuthorizationGroup mvAuthzGroup = delete.addNewAuthorizationGroup();
		mvAuthzGroup.setName(group);

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, group);
	}


	/**
	 * enabled=true sends "no shutdown" and enabled=false sends "shutdown". This method is the
	 * single place that sets a group's status.
	 */
	private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enabled) throws IMException {
		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup mvAuthzGroup = mvUsrCls.addNewAuthorizationGroup();
		mvAuthzGroup.setName(name);

		if (enabled) {
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.No no = mvAuthzGroup.addNewNo();
			no.addNewShutdown();
		} else {
			mvAuthzGroup.addNewShutdown();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(mvMsgVpnClntDoc), AttributeId.authorizationGroups, name);
	}

	private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException {
		setStatusForAuthorizationGroup(vpnName,name,false);
	}

	private void enableAuthorizationGroup(String vpnName, String name) throws IMException {
		setStatusForAuthorizationGroup(vpnName,name,true);

	}

	private void createAuthorizationGroup(String vpnName, String name) throws IMException {

		RpcDocument mvMsgVpnClntDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc mvMsgVpnClnt_Rpc = mvMsgVpnClntDoc.addNewRpc();
		RpcDocument.Rpc.MessageVpn mvMsgVpn = mvMsgVpnClnt_Rpc.addNewMessageVpn();
		mvMsgVpn.setVpnName(vpnName);

		// <auth><user_class><client>
		RpcDocument.Rpc.MessageVpn.Authorization mvAuth = mvMsgVpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass mvUsrCls = mvAuth.addNewUserClass();
		mvUsrCls.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.Create create = mvUsrCls.addNewCreate();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.Create.AuthorizationGroup mvAuthzGroup = create.addNewAuthorizationGroup();
		mvAuthzGroup.setName(name);

		// Creating a group is sent as a create, not a set, and records no attribute value.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(mvMsgVpnClntDoc));

	}

	/**
	 * A null attribute sends nothing. The Long is narrowed with intValue(), so values above
	 * Integer.MAX_VALUE wrap. For example, 3000000000 is sent as -1294967296.
	 */
	private void setMaxConnections(
			Attribute maxConnectionsAttr, String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = null;
		if (maxConnectionsAttr != null)
		{
			Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);
			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.maxConnections,
					maxConnections);
		}
	}

	private void setToDefaultMaxConnections(String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
		rpc.addNewMessageVpn().setVpnName(vpnName);
		// The "no max-connections" form asks the router to restore its default. An empty string is
		// recorded as the value.
		vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
		m_protocolAdapter.sendSet(
				new SEMPProtocolRequest(vpnSetConfigurationDoc),
				AttributeId.maxConnections,
				"");
	}


	/**
	 * There are four cases. When both values are present, one RPC carries both the set and clear
	 * thresholds and is recorded under connectionsSetValue. When only one is present, only that
	 * threshold is sent, under its own id. When neither is present, nothing is sent.
	 */
	private void setConnectionsThresholdValue(
			Attribute clientConnSVAttr, 
			Attribute clientConnCVAttr, 
			String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = null;

		if ((clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) &&
				(clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null))
		{
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);

			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			// This reaches the thresholds element created on the line above through the getters,
			// so both values land in one element.
			vpnSetConfigurationDoc.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());

			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.connectionsSetValue,
					connectionsSV);
		}
		else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null)
		{
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();

			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);

			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.connectionsSetValue,
					connectionsSV);
		}
		else if (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null)
		{
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);

			vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.connectionsClearValue,
					connectionsCV);
		}
	}

	/**
	 * A null attribute sends nothing. The value is narrowed with intValue() in the same way as
	 * setMaxConnections.
	 */
	private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = null;
		if (maxConnectionsSmfAttr != null)
		{
			Long maxConnectionsSmf =(Long) maxConnectionsSmfAttr.getAttrValue();
			vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
			rpc.addNewMessageVpn().setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Service service = vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewService();
			RpcDocument.Rpc.MessageVpn.Service.Smf smf = service.addNewSmf();
			RpcDocument.Rpc.MessageVpn.Service.Smf.MaxConnections maxSmf = smf.addNewMaxConnections();
			maxSmf.setValue(maxConnectionsSmf.intValue());
			
			m_protocolAdapter.sendSet(
					new SEMPProtocolRequest(vpnSetConfigurationDoc),
					AttributeId.maxConnectionsSmf,
					maxConnectionsSmf);
		} 
	}

	private void setToDefaultMaxConnectionsSmf(String vpnName)
			throws IMException
	{
		RpcDocument vpnSetConfigurationDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = vpnSetConfigurationDoc.addNewRpc();
		rpc.addNewMessageVpn().setVpnName(vpnName);

		RpcDocument.Rpc.MessageVpn.Service service = vpnSetConfigurationDoc.getRpc().getMessageVpn().addNewService();
		RpcDocument.Rpc.MessageVpn.Service.Smf smf = service.addNewSmf();
		// The "no max-connections" form sits under service/smf, so it resets only the SMF limit
		// and leaves the VPN-wide maximum untouched.
		RpcDocument.Rpc.MessageVpn.Service.Smf.No no = smf.addNewNo();
		no.addNewMaxConnections();

		m_protocolAdapter.sendSet(
				new SEMPProtocolRequest(vpnSetConfigurationDoc),
				AttributeId.maxConnectionsSmf,
				"");
	}

}
