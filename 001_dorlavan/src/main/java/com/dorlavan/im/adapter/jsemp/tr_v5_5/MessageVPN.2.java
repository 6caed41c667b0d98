package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrV5_5.RpcDocument;

/**
 * Turns actions and create, delete and set requests on a message VPN into SEMP RPC documents built
 * from this adapter version's schema. Each document holds one command and is sent as its own
 * request.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    static public ManagedObjectMetadata Meta = InitializeMeta();

    protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

        // Every action addresses the VPN whose name comes from the DN of the target instance.
        String vpnName = (String) getDNAttribute(
                action.getManagedObjectInstance(), nb, AttributeId.name);

        // Action names are matched exactly and case-sensitively. The enable and disable
        // cache-management names are spelled differently, so each must be sent as written here.
        if (action.getName().equals("clearMessageVPNStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(
                    vpnName);
            // The addNew chain above returns only its innermost node, so the clear message-vpn
            // node is fetched again to attach the stats child. The later branches re-navigate in
            // the same way.
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageVPNStats");
        } else if (action.getName().equals("clearMessageSpoolStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(
                    vpnName);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageSpoolStats");
        } else if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");

        } else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "enableDistributeCacheMgmt");
        } else if (action.getName().equals("disableDistributedCacheMgmt")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableDistributedCacheMgmt");
        }else if (action.getName().equals("enableSempOverMsgBusActionName")) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Used when the action carries no command type
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            
            // The command type is optional. If the parameter list or the sempOverMsgBusCmdType
            // attribute is missing, the default chosen above is kept.
            AttributeList attrList = action.getParameterList();
            if(attrList != null) {
            	Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
            	if(attr != null) {
            		// When the attribute is present, its value must be a non-null
            		// SempOverMsgBusCmdType. A null fails at the equals checks below, and any
            		// other type fails this cast.
            		cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            	}
            }
            
            // Enabling SEMP over the message bus is sent as "no shutdown" on the chosen command
            // group. The disable action below uses a plain "shutdown" on the same node for each
            // case. Any value other than the five named, including the default SEMP_OVER_MSG_BUS,
            // puts "no shutdown" directly on the sempOverMsgbus node.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
            	// The admin-cmds node is added first and then fetched again, so the
            	// distributed-cache group nests under it in the same request. The client branch
            	// does the same.
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "enableSempOverMsgBusActionName");
        }
    	else if (action.getName().equals("disableSempOverMsgBusActionName")){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();

            // Used when the action carries no command type
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            
            AttributeList attrList = action.getParameterList();
            if(attrList != null) {
            	Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
            	if(attr != null) {
            		cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            	}
            }
            
            // Each case puts "shutdown" on the same node that the enable action turns on with "no
            // shutdown", so the two chains must stay in step.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
            } else {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }

            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableSempOverMsgBusActionName");
        } else {
            // Any other action name is rejected. Every handled action returns null.
            throw new UnsupportedOperationException(action.getName());
        }

        return null;

    }

    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // Create attribute is mandatory.
        String vpnName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
        
        // The VPN is created before its attributes are applied, and those attribute requests
        // address it by name. Here null is passed where the set path passes its set-to-default
        // ids.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        replaceMessageVpnAttributes(vpnName, dn, request.getAttributeList(), null);

        return dn;
    }

    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        String vpnName = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);
        // Deletion sends "no message-vpn" for the name taken from the DN. The instance DN is also
        // handed to the adapter.
        document.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request
                .getManagedObjectInstance());
    }
    
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        String vpnName = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);
        AttributeList replaceAttrs = request.getModificationList()
        		.getReplaceAttributes();
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        
        // Each threshold reset is its own request carrying "no thresholds". The empty string is
        // the value recorded against the attribute id.
        if (attrIds.contains(AttributeId.connectionsSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.connectionsSetValue, "");
        }
        if (attrIds.contains(AttributeId.inMsgRateSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.inMsgRateSetValue, "");
        }
        if (attrIds.contains(AttributeId.egMsgRateSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egMsgRateSetValue, "");
        }
        if (attrIds.contains(AttributeId.subscriptnsSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, "");
        }
        // These four thresholds are addressed through message-spool for this VPN, not through
        // message-vpn like the four above.
        if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, "");
        }

        // Threshold resets are sent before these two calls, and setToDefaultConfigAttrs runs last.
        // Both calls receive the same set of set-to-default ids.
        replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, attrIds);
    	setToDefaultConfigAttrs(vpnName, dn, attrIds);
    }

    private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        // Only a null attribute skips the request. When the attribute is present, its value must
        // be a non-null Long.
        if (maxConnectionsAttr != null) {
            Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The Long is narrowed to int, so a value outside the int range wraps instead of being
            // rejected here.
            document.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, maxConnections);
        }
    }

    /**
     * Restores the default with "no max-connections". An empty string is recorded as the value.
     */
    private void setToDefaultMaxConnections(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
    }
    
    /**
     * Sends at most one request, and nothing when neither attribute holds a value. An attribute
     * whose value is null counts as absent. When both values are present they go in one thresholds
     * node, reported under connectionsSetValue. When only the clear value is present, it is
     * reported under connectionsClearValue.
     */
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((clientConnSVAttr != null) && (clientConnSVAttr.getAttrValue() != null) &&
        			(clientConnCVAttr != null) && (clientConnCVAttr.getAttrValue() != null)) {
            Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
            Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);
            document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
        } else if ((clientConnSVAttr != null) && (clientConnSVAttr.getAttrValue() != null)) {
            Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
        } else if ((clientConnCVAttr != null) && (clientConnCVAttr.getAttrValue() != null)) {
            Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearValue, connectionsCV);
        }
    }

    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        // Only a null attribute skips the request. When the attribute is present, its value must
        // be a non-null Long, which is sent without narrowing.
        if (maxSubscriptionsAttr != null) {
            Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    /**
     * Restores the default with "no max-subscriptions". An empty string is recorded as the value.
     */
    private void setToDefaultMaxSubscriptions(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
    }

    /**
     * Follows the same rules as the connections thresholds. With both values present, the request
     * is reported under subscriptnsSetValue. With only the clear value, it is reported under
     * subscriptnsClearValue.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null) &&
        			(subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null)) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null)) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if ((subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null)) {
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
        }
    }
}
