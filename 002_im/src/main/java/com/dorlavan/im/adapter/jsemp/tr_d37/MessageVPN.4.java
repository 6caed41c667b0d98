package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD37.RpcDocument;

/**
 * Builds SEMP RPC documents against the tr_d37 schema for one message VPN and hands each to
 * m_protocolAdapter.sendSet. Every request names the VPN first, and the event, service and limit
 * elements are nested under that message-vpn element.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

	/**
	 * Sends SMF connection event thresholds. An attribute counts as supplied only if both it and
	 * its value are non-null. If neither is supplied nothing is sent, and at most one request goes
	 * out per call.
	 */
	private void setConnectionsSmfThresholdValue(Attribute clientConnSmfSVAttr, Attribute clientConnSmfCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsSmfSV, connectionsSmfCV;
        // Both values are supplied, so one request carries set and clear together and the pair is
        // applied in a single step rather than as two changes.
        if ((clientConnSmfSVAttr != null) && (clientConnSmfSVAttr.getAttrValue() != null) && (clientConnSmfCVAttr != null) && (clientConnSmfCVAttr.getAttrValue() != null)) {
            connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();
            connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // intValue() narrows the Long to int, so values above Integer.MAX_VALUE wrap; for
            // example 2147483648 becomes -2147483648.
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            // Navigates with get* to the thresholds element created on the previous line, so the
            // clear value lands beside the set value in the same element. This only works after
            // that addNew* chain has run.
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());
            // The combined request is reported under the set-value attribute id with only the set
            // value, even though the clear value is sent too.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        } else if ((clientConnSmfSVAttr != null) && (clientConnSmfSVAttr.getAttrValue() != null)) {
            connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        } else if ((clientConnSmfCVAttr != null) && (clientConnSmfCVAttr.getAttrValue() != null)) {
            connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearValue(connectionsSmfCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsSmfClearValue, connectionsSmfCV);
        }
    }

    /**
     * Sets the web-transport connection limit. Only the attribute itself is null-checked, so its
     * value must be a non-null Long; otherwise the cast or intValue() throws before anything is
     * sent.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsWeb;
        if ((maxConnectionsWebAttr != null)) {
            maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }
    
    /**
     * Sends the "no max-connections" form for web transport instead of a number. sendSet receives
     * an empty string here rather than a Long.
     */
    private void setToDefaultMaxConnectionsWeb(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * Follows the same three-branch rule as setConnectionsSmfThresholdValue, for web-transport
     * connections.
     */
    private void setConnectionsWebThresholdValue(Attribute clientConnWebSVAttr, Attribute clientConnWebCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsWebSV, connectionsWebCV;
        if ((clientConnWebSVAttr != null) && (clientConnWebSVAttr.getAttrValue() != null) && (clientConnWebCVAttr != null) && (clientConnWebCVAttr.getAttrValue() != null)) {
            connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();
            connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            // Must stay after the addNew* chain above, which creates the elements these get* calls
            // walk through.
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsWebSetValue, connectionsWebSV);
        } else if ((clientConnWebSVAttr != null) && (clientConnWebSVAttr.getAttrValue() != null)) {
            connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsWebSetValue, connectionsWebSV);
        } else if ((clientConnWebCVAttr != null) && (clientConnWebCVAttr.getAttrValue() != null)) {
            connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsWebClearValue, connectionsWebCV);
        }
    }
    
    /**
     * Has the same precondition as setMaxConnectionsWeb: a non-null attribute must hold a non-null
     * Long.
     */
    private void setMaxConnectionsMQTT(Attribute attr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsMQTT;
        if (attr != null) {
            maxConnectionsMQTT = (Long) attr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());;
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }
    
    /**
     * MQTT counterpart of setToDefaultMaxConnectionsWeb.
     */
    private void setToDefaultMaxConnectionsMQTT(String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxVPNConnectionsMQTT, "");
    }
    
    /**
     * Sets the outgoing REST limit, with the same preconditions as setMaxConnectionsWeb. The
     * outgoing and incoming limits sit under separate rest elements and are always sent in
     * separate requests.
     */
    private void setMaxConnectionsRestOutgoing(Attribute maxConnectionsRestAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsRest;
        if ((maxConnectionsRestAttr != null)) {
            maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }
    
    /**
     * Reverts only the outgoing REST limit; the incoming limit is not touched.
     */
    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestOutgoing, "");
    }
    
    /**
     * Sets the incoming REST limit, with the same preconditions as setMaxConnectionsWeb.
     */
    private void setMaxConnectionsRestIncoming(Attribute maxConnectionsRestAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxConnectionsRest;
        if ((maxConnectionsRestAttr != null)) {
            maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }
    
    private void setToDefaultMaxConnectionsRestIncoming(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxConnectionsRestIncoming, "");
    }
    
    /**
     * These thresholds apply only to incoming REST connections. The method uses the same
     * three-branch rule as the SMF method.
     */
    private void setConnectionsRestIncomingThresholdValue(Attribute clientConnRestSVAttr, Attribute clientConnRestCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsRestSV, connectionsRestCV;
        if ((clientConnRestSVAttr != null) && (clientConnRestSVAttr.getAttrValue() != null) && (clientConnRestCVAttr != null) && (clientConnRestCVAttr.getAttrValue() != null)) {
            connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();
            connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            // Reuses the incoming connections thresholds element built on the previous line.
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        } else if ((clientConnRestSVAttr != null) && (clientConnRestSVAttr.getAttrValue() != null)) {
            connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        } else if ((clientConnRestCVAttr != null) && (clientConnRestCVAttr.getAttrValue() != null)) {
            connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsRestIncomingClearValue, connectionsRestCV);
        }
    }
    
    /**
     * Handles MQTT connection thresholds, with the same branching and reporting as the SMF method.
     */
    private void setConnectionsMQTTThresholdValue(Attribute clientConnMQTTSVAttr, Attribute clientConnMQTTCVAttr,
            String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long connectionsSV, connectionsCV;
        if ((clientConnMQTTSVAttr != null) && (clientConnMQTTSVAttr.getAttrValue() != null) && (clientConnMQTTCVAttr != null) && (clientConnMQTTCVAttr.getAttrValue() != null)) {
            connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();
            connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            rpcReq.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsMQTTSetValue, connectionsSV);
        } else if ((clientConnMQTTSVAttr != null) && (clientConnMQTTSVAttr.getAttrValue() != null)) {
            connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsMQTTSetValue, connectionsSV);
        } else if ((clientConnMQTTCVAttr != null) && (clientConnMQTTCVAttr.getAttrValue() != null)) {
            connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.connectionsMQTTClearValue, connectionsCV);
        }
    }
    
    /**
     * Uses the same null rule as the connection limits, but the Long goes to setValue whole,
     * without intValue(), so no narrowing to int happens here.
     */
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName) throws IMException {
        RpcDocument rpcReq = null;
        Long maxSubscriptions;
        if ((maxSubscriptionsAttr != null)) {
            maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
            rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            rpcReq.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }
    
    /**
     * Sends the "no max-subscriptions" form directly under message-vpn, outside any service
     * element.
     */
    private void setToDefaultMaxSubscriptions(String vpnName) throws IMException{
        RpcDocument rpcReq = null;
        rpcReq = IM_SEMPProtocolTRAdapterd37.newDocument();
        rpcReq.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        rpcReq.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcReq), AttributeId.maxSubscriptions, "");
    }
}
