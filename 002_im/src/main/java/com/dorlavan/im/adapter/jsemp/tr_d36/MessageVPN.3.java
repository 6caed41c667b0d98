package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import java.util.Collections;
import java.util.Set;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcDocument.Rpc;
import sempSchemaTrD36.RpcDocument.Rpc.MessageVpn;

/**
 * Turns create, delete and set requests for a message VPN into SEMP RPC documents. Each change to
 * an authorization group goes out as its own request.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    public static ManagedObjectMetadata Meta = InitializeMeta();

    @Override
    public DistinguishedName performRequest(IMCreateRequest rec, NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(rec.getSuperiorObjectInstance(), rec.getAttributeList(), Meta);
        String vpnName = (String) rec.getAttributeList().get(AttributeId.name).getAttrValue();
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        doc.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
        // The VPN is created before any of its settings are sent, so the set requests that follow
        // name a VPN that already exists.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
        // a create-and-set request also carries the initial configuration
        if (rec instanceof IMCreateSetRequest) {
            // A create request has no set-to-default list, so null is passed.
            replaceMessageVpnAttributes(vpnName, dn, rec.getAttributeList(), null);
            // Authorization groups are added only once the VPN and its settings have been sent.
            addNewAuthorizationGroups(vpnName, rec.getAttributeList().get(AttributeId.authorizationGroupsAddDelete));
        }
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest rec, NameBinding nb) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // For delete and set, the VPN name comes from the object's DN, not from the attribute
        // list.
        String vpnName = (String) getDNAttribute(rec.getManagedObjectInstance(), nb, AttributeId.name);
        doc.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), rec.getManagedObjectInstance());
    }

	@Override
	public void performRequest(IMSetRequest rec, NameBinding nb) throws IMException {
	    DistinguishedName dn = rec.getManagedObjectInstance();

	    String vpnName = (String) getDNAttribute(rec.getManagedObjectInstance(), nb, AttributeId.name);

	    AttributeList replaceAttrs = rec.getModificationList().getReplaceAttributes();
	    AttributeList addToSetAttrs = rec.getModificationList().getAddToSetAttributes();
	    AttributeList removeFromSetAttrs = rec.getModificationList().getRemoveFromSetAttributes();
	    Set<?> setToDefaultAttrs = rec.getModificationList().getSetToDefaultAttributes();

	    // Replacements are applied before the set-to-default list is processed, and the
	    // set-to-default list is passed in as well.
	    replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultAttrs);
	    setToDefaultConfigAttrs(vpnName, dn, setToDefaultAttrs);
        addRemoveVpnAttributes(vpnName, addToSetAttrs, removeFromSetAttrs);
	}

    /**
     * Applies the authorization group additions, deletions, edits and reorderings carried
     * in the add-to-set and remove-from-set attribute lists.
     */
    private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs, AttributeList removeFromSetAttrs) throws IMException {
        // Reordering runs last, after adds and deletes, so the moves can name groups added in this
        // same request.
        addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));
        reorderAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
    }

    private void reorderAuthorizationGroups(String vpnName, Attribute reorderAttr) throws IMException {
        String afterThis = null;
        Set<String> reorderedGroups;
        // Each group is moved to sit right after the one before it in the set's iteration order,
        // so {a, b, c} sends two moves: b after a, then c after b. The first group is never moved,
        // and a null, empty or one-element set sends nothing.
        for (String group : reorderedGroups = reorderAttr != null && reorderAttr.getAttrValue() != null ? (Set<String>) reorderAttr.getAttrValue() : Collections.<String>emptySet()) {
            if (afterThis != null) {
                moveGroup(vpnName, afterThis, group);
            }
            afterThis = group;
        }
    }

    /**
     * Places the group directly after afterThis. The change is recorded under
     * authorizationGroupsReordered, with the moved group as its value.
     */
    private void moveGroup(String vpnName, String afterThis, String group) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        // Every authorization group request is built under the client user class.
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup agr = userClass.addNewAuthorizationGroup();
        agr.setName(group);
        MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = agr.addNewOrder();
        order.setAuthorizationGroupName(afterThis);
        order.addNewAfter();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroupsReordered, group);
    }

    private void addNewAuthorizationGroups(String vpnName, Attribute addAgrAttr) throws IMException {
        Set<AuthorizationGroup> authorizationGroups;
        for (AuthorizationGroup agr : authorizationGroups = addAgrAttr != null && addAgrAttr.getAttrValue() != null ? (Set<AuthorizationGroup>) addAgrAttr.getAttrValue() : Collections.<AuthorizationGroup>emptySet()) {
            createAuthorizationGroup(vpnName, agr.getName());
            // A profile is only sent when its name differs from "default"; a null profile name is
            // not "default" and is sent as is.
            if (!"default".equals(agr.getAclProfileName())) {
                setAclProfileForAuthorizationGroup(vpnName, agr);
            }
            if (!"default".equals(agr.getClientProfileName())) {
                setClientProfileForAuthorizationGroup(vpnName, agr);
            }
            // Enabling is the last step, after both profiles are set; a group marked disabled gets
            // no status request at all.
            if (agr.isEnabled()) {
                enableAuthorizationGroup(vpnName, agr.getName());
            }
        }
    }

    private void deleteAuthorizationGroups(String vpnName, Attribute deleteAgrAttr) throws IMException {
        Set<AuthorizationGroup> authorizationGroups;
        for (AuthorizationGroup agr : authorizationGroups = deleteAgrAttr != null && deleteAgrAttr.getAttrValue() != null ? (Set<AuthorizationGroup>) deleteAgrAttr.getAttrValue() : Collections.<AuthorizationGroup>emptySet()) {
            // Each group is shut down in one request and removed in a second one, in that order.
            shutdownAuthorizationGroup(vpnName, agr.getName());
            deleteAuthorizationGroup(vpnName, agr.getName());
        }
    }

    private void editAuthorizationGroups(String vpnName, Attribute editAgrAttr) throws IMException {
        Set<AuthorizationGroup> authorizationGroups;
        for (AuthorizationGroup agr : authorizationGroups = editAgrAttr != null && editAgrAttr.getAttrValue() != null ? (Set<AuthorizationGroup>) editAgrAttr.getAttrValue() : Collections.<AuthorizationGroup>emptySet()) {
            // Editing always shuts the group down first and sends both profiles even when they are
            // "default". The group is re-enabled only if it is marked enabled, so an edited
            // disabled group stays shut down.
            shutdownAuthorizationGroup(vpnName, agr.getName());
            setAclProfileForAuthorizationGroup(vpnName, agr);
            setClientProfileForAuthorizationGroup(vpnName, agr);
            if (agr.isEnabled()) {
                enableAuthorizationGroup(vpnName, agr.getName());
            }
        }
    }

    /**
     * Sends the client profile name for one group, whatever that name is.
     */
    private void setClientProfileForAuthorizationGroup(String vpnName, AuthorizationGroup agr) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup authorizationGroup = userClass.addNewAuthorizationGroup();
        authorizationGroup.setName(agr.getName());
        MessageVpn.Authorization.UserClass.AuthorizationGroup.ClientProfile clientProfile = authorizationGroup.addNewClientProfile();
        clientProfile.setName(agr.getClientProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, agr);
    }

    private void setAclProfileForAuthorizationGroup(String vpnName, AuthorizationGroup agr) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup authorizationGroup = userClass.addNewAuthorizationGroup();
        authorizationGroup.setName(agr.getName());
        MessageVpn.Authorization.UserClass.AuthorizationGroup.AclProfile aclProfile = authorizationGroup.addNewAclProfile();
        aclProfile.setName(agr.getAclProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, agr);
    }

    /**
     * Removes the group through a "no authorization-group" element inside the client user class.
     */
    private void deleteAuthorizationGroup(String vpnName, String name) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.No no = userClass.addNewNo();
        MessageVpn.Authorization.UserClass.No.AuthorizationGroup agr = no.addNewAuthorizationGroup();
        agr.setName(name);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, name);
    }

    private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enable) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.AuthorizationGroup authAgr = userClass.addNewAuthorizationGroup();
        authAgr.setName(name);
        // Enabling is sent as "no shutdown"; disabling is sent as "shutdown".
        if (enable) {
            authAgr.addNewNo().addNewShutdown();
        } else {
            authAgr.addNewShutdown();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authorizationGroups, name);
    }

    private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException {
        setStatusForAuthorizationGroup(vpnName, name, false);
    }

    private void enableAuthorizationGroup(String vpnName, String name) throws IMException {
        setStatusForAuthorizationGroup(vpnName, name, true);
    }

    private void createAuthorizationGroup(String vpnName, String name) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc.MessageVpn messageVpn = doc.addNewRpc().addNewMessageVpn();
        messageVpn.setVpnName(vpnName);
        MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
        MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        MessageVpn.Authorization.UserClass.Create create = userClass.addNewCreate();
        MessageVpn.Authorization.UserClass.Create.AuthorizationGroup cagr = create.addNewAuthorizationGroup();
        cagr.setName(name);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
    }

    private void setMaxConnections(Attribute maxConnAttr, String vpnName) throws IMException {
        RpcDocument doc = null;
        if (maxConnAttr != null) {
            // intValue keeps only the low 32 bits of the long, so a value of 4294967296 is sent as
            // 0.
            Long maxConn = (Long) maxConnAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            // getMessageVpn returns the element added just above, so this sets the limit on the
            // same VPN.
            rpc.getMessageVpn().addNewMaxConnections().setValue(maxConn.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, maxConn);
        }
    }
    
    /**
     * Resets the VPN-wide connection limit through a "no max-connections" element instead of
     * sending a value.
     */
    private void setToDefaultMaxConnections(String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc rpc = doc.addNewRpc();
        MessageVpn mvpn = rpc.addNewMessageVpn();
        mvpn.setVpnName(vpnName);
        MessageVpn.No no = rpc.getMessageVpn().addNewNo();
        no.addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
    }

    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
        RpcDocument doc = null;
        // With both thresholds present, one request carries the set and clear values together and
        // is recorded under connectionsSetValue. With only one present, only that value is sent.
        // With neither, nothing is sent.
        if(clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null 
        	    && clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connSV = (Long) clientConnSVAttr.getAttrValue();
            Long connCV = (Long) clientConnCVAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            mvpn.addNewEvent().addNewConnections().addNewThresholds().setSetValue(connSV.intValue());
            mvpn.getEvent().getConnections().getThresholds().setClearValue(connCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connSV);        	
        } else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) {
            Long connSV = (Long) clientConnSVAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            mvpn.addNewEvent().addNewConnections().addNewThresholds().setSetValue(connSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, connSV);
        } else if (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connCV = (Long) clientConnCVAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            mvpn.addNewEvent().addNewConnections().addNewThresholds().setClearValue(connCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, connCV);        
        }
    }
    
    private void setMaxConnectionsSmf(Attribute maxConnAttrSmf, String vpnName) throws IMException {
        RpcDocument doc = null;
        // A null attribute means no change was asked for, and no request is sent.
        if (maxConnAttrSmf != null) {
            Long maxConnSmf = (Long) maxConnAttrSmf.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            Rpc rpc = doc.addNewRpc();
            MessageVpn mvpn = rpc.addNewMessageVpn();
            mvpn.setVpnName(vpnName);
            // This is the SMF service connection limit, separate from the VPN-wide limit set by
            // setMaxConnections.
            rpc.getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(maxConnSmf.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, maxConnSmf);
        }
    }
    
    /**
     * Resets the SMF connection limit through "no max-connections" under the SMF service.
     */
    private void setToDefaultMaxConnectionsSmf(String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        Rpc rpc = doc.addNewRpc();
        MessageVpn mvpn = rpc.addNewMessageVpn();
        mvpn.setVpnName(vpnName);
        MessageVpn.Service.Smf.No no = rpc.getMessageVpn().addNewService().addNewSmf().addNewNo();
        no.addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, "");
    }
}
