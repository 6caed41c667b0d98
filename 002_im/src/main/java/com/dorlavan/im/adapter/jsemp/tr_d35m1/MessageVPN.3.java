package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.RpcDocument;

/**
 * Handles requests that create, delete and change a message VPN, and the
 * authorization groups and connection limits that belong to it.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
    /**
     * Built once when the class loads and shared by every instance; create passes it to the name
     * binding to derive the new DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String vpnName = ((String) request.getAttributeList().get(AttributeId.name).getAttrValue());
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // The VPN is created before anything else because every later RPC in this request names it
        // by vpnName.
        document.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        // A plain create sends only the VPN itself; attributes and authorization groups are
        // applied only when the request also carries settings.
        if(request instanceof IMCreateSetRequest) {
            this.replaceMessageVpnAttributes(vpnName, dn, request.getAttributeList(), null);
            addNewAuthorizationGroups(vpnName, request.getAttributeList().get(AttributeId.authorizationGroupsAddDelete));

        }

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        document.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);

        // The deleted object's DN is handed to the adapter together with the RPC.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        String vpnName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        AttributeList addToSetAttrs = request.getModificationList().getAddToSetAttributes();
        AttributeList removeFromSetAttrs = request.getModificationList().getRemoveFromSetAttributes();
        Set<?> setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();

        // Replacements go first and also receive the set-to-default ids; the defaults pass follows
        // with the same ids.
        this.replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, setToDefaultIds);

        setToDefaultConfigAttrs(vpnName, dn, setToDefaultIds);

        this.addRemoveVpnAttributes(vpnName, addToSetAttrs, removeFromSetAttrs);

    }

    private void addRemoveVpnAttributes(String vpnName, AttributeList addToSetAttrs,
            AttributeList removeFromSetAttrs) throws IMException {
        // Order matters: groups are added, then removed, then edited, and reordering runs last,
        // after groups from the same request have been added.
        this.addNewAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        this.deleteAuthorizationGroups(vpnName, removeFromSetAttrs.get(AttributeId.authorizationGroupsAddDelete));
        this.editAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsEdited));
        this.reorderAuthorizationGroups(vpnName, addToSetAttrs.get(AttributeId.authorizationGroupsReordered));
        
    }

    /**
     * Builds a chain of moves from the set's iteration order. For {a, b, c}, b is moved after a,
     * then c after b; a itself is never moved. A null value, or fewer than two groups, sends
     * nothing.
     */
    private void reorderAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        String previousGroup = null;
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            // Each group is placed after the one before it in the set
            for(String group: ((Set<String>)authorizationGroups.getAttrValue())) {
                if(previousGroup != null) {
                    moveGroup(vpnName, previousGroup, group);
                }
                previousGroup = group;
            }
        }
    }

    private void moveGroup(String vpnName, String previousGroup, String group) throws IMException {
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        // Every authorization-group RPC in this class is nested under the client user class.
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(group);
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = xmlGroup.addNewOrder();
        order.setAuthorizationGroupName(previousGroup);
        order.addNewAfter();
        
        // The change is reported against the reordered attribute, keyed by the group that moved.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroupsReordered, group);
        
    }

    private void addNewAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            Set<AuthorizationGroup> groups = (Set<AuthorizationGroup>)  (authorizationGroups.getAttrValue());
            
            // Each group is created first, then given its profiles, and enabled last so that it
            // starts with its final profiles in place.
            for(AuthorizationGroup group: groups) {
                createAuthorizationGroup(vpnName, group.getName());
                // A profile named "default" sends no RPC; only other profile names are set on a
                // new group.
                if(!"default".equals(group.getAclProfileName())) {
                    setAclProfileForAuthorizationGroup(vpnName, group);
                }
                if(!"default".equals(group.getClientProfileName())) {
                    setClientProfileForAuthorizationGroup(vpnName, group);
                }
                // Groups not marked enabled get no status RPC at all after creation.
                if(group.isEnabled()) {
                    enableAuthorizationGroup(vpnName, group.getName());
                }
            }
        }
    }

    private void deleteAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            Set<AuthorizationGroup> groups = (Set<AuthorizationGroup>) (authorizationGroups.getAttrValue());
            for(AuthorizationGroup group: groups) {
                // A group is shut down before it is removed.
                shutdownAuthorizationGroup(vpnName, group.getName());
                deleteAuthorizationGroup(vpnName, group.getName());
            }
        }
    }

    private void editAuthorizationGroups(String vpnName, Attribute authorizationGroups) throws IMException {
        if(authorizationGroups != null && authorizationGroups.getAttrValue() != null) {
            Set<AuthorizationGroup> groups = (Set<AuthorizationGroup>) (authorizationGroups.getAttrValue());
            for(AuthorizationGroup group: groups) {
                // An edited group is shut down first and both profiles are always resent, even
                // when one is "default"; it is re-enabled only if marked enabled, so a disabled
                // group stays shut down.
                shutdownAuthorizationGroup(vpnName, group.getName());
                setAclProfileForAuthorizationGroup(vpnName, group);
                setClientProfileForAuthorizationGroup(vpnName, group);
                if(group.isEnabled()) {
                    enableAuthorizationGroup(vpnName, group.getName());
                }
            }
        }
        
    }

    private void setClientProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(group.getName());
        xmlGroup.addNewClientProfile().setName(group.getClientProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
    }

    private void setAclProfileForAuthorizationGroup(String vpnName, AuthorizationGroup group) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(group.getName());
        xmlGroup.addNewAclProfile().setName(group.getAclProfileName());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
    }

    private void deleteAuthorizationGroup(String vpnName, String group) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        userClass.addNewNo().addNewAuthorizationGroup().setName(group);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, group);
    }

    private void setStatusForAuthorizationGroup(String vpnName, String name, boolean enabled) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup xmlGroup = userClass.addNewAuthorizationGroup();
        xmlGroup.setName(name);
        // Enabling is sent as "no shutdown"; disabling is sent as "shutdown".
        if(enabled) {
            xmlGroup.addNewNo().addNewShutdown();
        } else {
            xmlGroup.addNewShutdown();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationGroups, name);
    }

    private void shutdownAuthorizationGroup(String vpnName, String name) throws IMException {
        this.setStatusForAuthorizationGroup(vpnName, name, false);
    }

    private void enableAuthorizationGroup(String vpnName, String name) throws IMException {
        this.setStatusForAuthorizationGroup(vpnName, name, true);
    }

    private void createAuthorizationGroup(String vpnName, String name) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        RpcDocument.Rpc.MessageVpn vpn = document.addNewRpc().addNewMessageVpn();
        vpn.setVpnName(vpnName);
        RpcDocument.Rpc.MessageVpn.Authorization auth = vpn.addNewAuthorization();
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
        userClass.addNewClient();
        
        userClass.addNewCreate().addNewAuthorizationGroup().setName(name);
        
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    }


    private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        // Only a missing attribute is skipped; a present attribute is always sent.
        if(maxConnectionsAttr != null) {
                Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    
                // The Long is narrowed with intValue, so values above Integer.MAX_VALUE wrap;
                // 3000000000 becomes -1294967296.
                document.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                          AttributeId.maxConnections, maxConnections);           
        }
    }    

    private void setToDefaultMaxConnections(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

        document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        // Resetting to the default reports an empty string as the new value.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
    }
    
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        // When both threshold values are present they go in one RPC and are reported under the
        // set-value id only. If only one is present, only that value is sent. If neither is
        // present, nothing is sent.
        if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null && 
            clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
            Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsSetValue, connectionsSV);
        }
        else if (clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null) {
            Long connectionsSV = (Long)clientConnSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsSetValue, connectionsSV);            
        }
        else if(clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null) {
            Long connectionsCV = (Long)clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.connectionsClearValue, connectionsCV);           
        }
    }  
    
    private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if(maxConnectionsSmfAttr != null) {
            Long maxConnectionsSmf = (Long)maxConnectionsSmfAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        
            // The SMF connection limit sits under the service element, separate from the VPN-wide
            // limit set in setMaxConnections.
            document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue(maxConnectionsSmf.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                  AttributeId.maxConnectionsSmf, maxConnectionsSmf);
        }
    }      

    private void setToDefaultMaxConnectionsSmf(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewService().addNewSmf().addNewNo().addNewMaxConnections();
        // Like the VPN-wide reset, this reports an empty string as the value.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsSmf, "");	
    }

}
