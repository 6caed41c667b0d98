package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import java.util.Set;
import sempSchemaTrD37.RpcDocument;

public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN  
{

	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The VPN is created first; a plain create sends nothing else. Only a create-set then applies
	 * attributes and groups, which all name the new VPN.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {

		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);

		String vpnName = (String) request.getAttributeList()
				.get(AttributeId.name).getAttrValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		doc.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		
		if (request instanceof IMCreateSetRequest) {
			// Null is passed because a create carries no set-to-default attributes.
			this.replaceMessageVpnAttributes(vpnName, dn, request
					.getAttributeList(), null);
			// add any auth groups too:
			this.addNewAuthorizationGroups(vpnName, request.getAttributeList()
					.get(AttributeId.authorizationGroupsAddDelete));
		}

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {

		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();

		String vpnName = (String) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);

		doc.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),request.getManagedObjectInstance());
	}

	/**
	 * Replacements go first, then resets to default, then authorization group changes.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String vpnName = (String) this.getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		AttributeList addToSetAttrs = request.getModificationList().getAddToSetAttributes();
		AttributeList removeFromSetAttrs = request.getModificationList().getRemoveFromSetAttributes();
		Set<?> setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();
	
		this.replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultIds);
		setToDefaultConfigAttrs(vpnName, dn, setToDefaultIds);
		this.addRemoveVpnAttributes(vpnName, addToSetAttrs, removeFromSetAttrs);		
	}

	/**
	 * Additions are applied before removals, then edits, then reordering, so a reorder can name
	 * groups added in the same request. Both lists must be non-null.
	 */
	private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs, AttributeList removeFromSetAttrs) throws IMException
	{
		this.addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));

		this.deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));

		this.editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));

		this.reorderAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
	}


	/**
	 * Reapplies the listed order by moving each group after the one before it, so the router ends
	 * up matching the iteration order of the set. For a, b, c this sends "b after a", then "c
	 * after b". An empty or one-element set sends nothing.
	 */
	private void reorderAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException
	{
		String previousGroup = null;
		
		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( String group : (Set<String>)authorizationGroups.getAttrValue() ) {
				// The first group only becomes the anchor; it is never moved itself.
				if ( previousGroup != null ) {
					moveGroup(vpnName, previousGroup, group);
				}
				previousGroup = group;
			}
		}
	}


	/**
	 * Sends a single request placing one group directly after another within the client user class
	 * of the VPN.
	 */
	private void moveGroup(String vpnName, String previousGroup, String group) throws IMException
	{
			RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
			vpn.setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
			userClass.addNewClient();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
			xmlGroup.setName(group);
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = xmlGroup.addNewOrder();
			order.setAuthorizationGroupName(previousGroup);
			order.addNewAfter();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroupsReordered, group);
	}

	/**
	 * Each group is created, given its profiles and then enabled, in that order, so it is not live
	 * before its profiles are in place. A null attribute or value sends nothing.
	 */
	private void addNewAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException
	{
		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( AuthorizationGroup group : (Set<AuthorizationGroup>)authorizationGroups.getAttrValue() ) {
				this.createAuthorizationGroup(vpnName, group.getName()); 

				// A profile named "default" is not sent for a new group; only other names cause a
				// request.
				if (!"default".equals(group.getAclProfileName())) {
					this.setAclProfileForAuthorizationGroup(vpnName, group);
				}

				if (!"default".equals(group.getClientProfileName())) {
					this.setClientProfileForAuthorizationGroup(vpnName, group);
				}

				if ( group.isEnabled() ) {
					this.enableAuthorizationGroup(vpnName, group.getName());
				}
			}
		}
	}

	/**
	 * Each group is shut down before it is deleted.
	 */
	private void deleteAuthorizationGroups(String vpnName,
			Attribute authorizationGroups) throws IMException {

		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( AuthorizationGroup group : (Set<AuthorizationGroup>)authorizationGroups.getAttrValue() ) {
				this.shutdownAuthorizationGroup(vpnName, group.getName());
				this.deleteAuthorizationGroup(vpnName, group.getName());	
			}
		}
	}

	/**
	 * Every listed group is shut down, both profiles are rewritten, and the group is brought back
	 * up only if it is marked enabled. A disabled group stays shut down afterwards.
	 */
	private void editAuthorizationGroups(String vpnName,
			Attribute authorizationGroups) throws IMException {

		if ( authorizationGroups != null && authorizationGroups.getAttrValue() != null ) {
			for ( AuthorizationGroup group : (Set<AuthorizationGroup>)authorizationGroups.getAttrValue() ) {
				this.shutdownAuthorizationGroup(vpnName, group.getName());
				this.setAclProfileForAuthorizationGroup(vpnName, group);
				this.setClientProfileForAuthorizationGroup(vpnName, group);
				// Re-enabling comes last so the group never runs with a mix of old and new
				// profiles.
				if ( group.isEnabled() ) {
					this.enableAuthorizationGroup(vpnName, group.getName());
				}
			}
		}
	}

	private void setClientProfileForAuthorizationGroup(String vpnName,
			AuthorizationGroup group) throws IMException {

			RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
			vpn.setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
			userClass.addNewClient();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
			xmlGroup.setName(group.getName());
			xmlGroup.addNewClientProfile().setName(group.getClientProfileName());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, group);
	}

	private void setAclProfileForAuthorizationGroup(String vpnName,
			AuthorizationGroup group) throws IMException {

			RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
			vpn.setVpnName(vpnName);
			RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
			userClass.addNewClient();
			RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
			xmlGroup.setName(group.getName());
			xmlGroup.addNewAclProfile().setName(group.getAclProfileName());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, group);
	}

	private void deleteAuthorizationGroup(String vpnName, String group) throws IMException {

		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
		vpn.setVpnName(vpnName);
		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		userClass.addNewClient();
		userClass.addNewNo().addNewAuthorizationGroup().setName(group);
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, group);
	}
			
	/**
	 * Enabling is expressed as "no shutdown" and disabling as "shutdown"; the enabled flag picks
	 * which one is sent.
	 */
	private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enabled) throws IMException
	{
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
		vpn.setVpnName(vpnName);
		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		userClass.addNewClient();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
		xmlGroup.setName(name);
		if ( enabled ) {
			xmlGroup.addNewNo().addNewShutdown();
		}else {
			xmlGroup.addNewShutdown();
		}
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, name);
	}

	private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException
	{
		this.setStatusForAuthorizationGroup(vpnName, name, false);
	}

	private void enableAuthorizationGroup(String vpnName, String name) throws IMException
	{
		this.setStatusForAuthorizationGroup(vpnName, name, true);
	}

	private void createAuthorizationGroup(String vpnName, String name) throws IMException
	{
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc.MessageVpn vpn = doc.addNewRpc().addNewMessageVpn();
		vpn.setVpnName(vpnName);
		RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
		RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
		userClass.addNewClient();
		userClass.addNewCreate().addNewAuthorizationGroup().setName(name);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
	}

	/**
	 * A null attribute sends nothing.
	 */
	private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException {
		RpcDocument doc = null;

		if( maxConnectionsAttr != null ) {
			Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
			doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			doc.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, maxConnections);
		}
	}
	
	/**
	 * Sends "no max-connections" to return the limit to the router's default.
	 */
	private void setToDefaultMaxConnections(String vpnName) throws IMException
	{
		RpcDocument doc;
		doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		doc.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
				AttributeId.maxConnections, "");
	}
	
	
	/**
	 * When both the set value and the clear value are present they go out in one request, reported
	 * under connectionsSetValue. When only one is present, only that threshold is sent. When
	 * neither is present, nothing is sent.
	 */
	private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
		RpcDocument doc = null;
		
		if( clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null && clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null ) {
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
			doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			doc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			doc.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connectionsSV);
		} 
		else { 
			if ( clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null ) {
				Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
				doc = IM_SEMPProtocolTRAdapterd37.newDocument();
				doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				doc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connectionsSV);
			} 
			else {
				if( clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null ) {
					Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
					doc = IM_SEMPProtocolTRAdapterd37.newDocument();
					doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					doc.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, connectionsCV);
				}
			}
		}
	}
	
	/**
	 * Same as setMaxConnections, but the limit sits under the SMF service of the VPN.
	 */
	private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String vpnName) throws IMException {
		RpcDocument doc = null;
		
		if ( maxConnectionsSmfAttr != null ) {
			Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
			doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(maxConnectionsSmf.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, maxConnectionsSmf);
		}
	}

	/**
	 * Sends "no max-connections" under the SMF service to restore its default.
	 */
	private void setToDefaultMaxConnectionsSmf(String vpnName) throws IMException
	{
		RpcDocument doc;
		doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		doc.getRpc().getMessageVpn().addNewService().addNewSmf().addNewNo().addNewMaxConnections();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
				AttributeId.maxConnectionsSmf, "");
	}

}
