package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Each setter builds a fresh RPC document, names the target VPN and adds one setting. It then
 * passes the document to m_protocolAdapter.sendSet with the attribute id and value it reports. No
 * document is reused across calls.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * Sends at most one request. If both values are present, they go together; if only one is
     * present, it goes alone. If neither attribute is present, or both hold null values, nothing
     * is sent and the method returns quietly.
     */
    private void setConnectionsSmfThresholdValue(Attribute clientConnSmfSVAttr, Attribute clientConnSmfCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnSmfSVAttr!= null && clientConnSmfSVAttr.getAttrValue() != null &&
            clientConnSmfCVAttr!= null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            // Values must be Long, or the cast throws ClassCastException. intValue keeps only the
            // low 32 bits, so values must fit in an int to reach the router unchanged.
            Long connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();
            Long connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            // Reads the thresholds node back through getters, so it must come after the line above
            // that creates it. The getters rely on the event, service, smf and connections nodes
            // that line added to this document.
            doc.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());

            // Both thresholds travel in this one request, but the send is reported under
            // connectionsSmfSetValue with only the set value. For set 80 and clear 60, the request
            // holds 80 and 60 and the report carries 80.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfSVAttr!= null && clientConnSmfSVAttr.getAttrValue() != null)
        {
            Long connectionsSmfSV = (Long) clientConnSmfSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfCVAttr!= null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfCV = (Long) clientConnSmfCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearValue(connectionsSmfCV.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfClearValue, connectionsSmfCV);
        }
    }

    /**
     * A null attribute skips the request. Otherwise the value is cast to Long and narrowed to int
     * before sending.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxConnectionsWebAttr!=null)
        {
            Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }

    /**
     * Resets the web limit with a no element holding max-connections rather than a number. The
     * report uses the same attribute id as setMaxConnectionsWeb.
     */
    private void setToDefaultMaxConnectionsWeb(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, "");		
    }
    /**
     * Web transport variant of the three-way rule in setConnectionsSmfThresholdValue: both values
     * together, one alone, or nothing.
     */
    private void setConnectionsWebThresholdValue(Attribute clientConnWebSVAttr, Attribute clientConnWebCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnWebSVAttr!= null && clientConnWebSVAttr.getAttrValue() != null &&
            clientConnWebCVAttr!= null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();
            Long connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            // Must follow the line above, whose addNew calls create the nodes these getters walk.
            doc.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearValue(connectionsWebCV.intValue());

            // Reported as connectionsWebSetValue only, although the request also carries the clear
            // value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebSVAttr!= null && clientConnWebSVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long) clientConnWebSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebCVAttr!= null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebCV = (Long) clientConnWebCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebClearValue, connectionsWebCV);
        }
    }
    
    /**
     * A null attribute skips the request. Otherwise the Long value is narrowed to int for the mqtt
     * max-connections element.
     */
    private void setMaxConnectionsMQTT(Attribute attr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (attr!=null)
        {
            Long maxConnectionsMQTT = (Long) attr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }

    /**
     * Resets the MQTT limit with a no element, reported under maxVPNConnectionsMQTT like the
     * setter.
     */
    private void setToDefaultMaxConnectionsMQTT(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxVPNConnectionsMQTT, "");
    }
    
    /**
     * Outgoing REST limit; a null attribute means no request is sent.
     */
    private void setMaxConnectionsRestOutgoing(Attribute maxConnectionsRestAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxConnectionsRestAttr!=null)
        {
            Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }

    /**
     * Resets the outgoing REST limit through a no element at the same outgoing path the setter
     * uses.
     */
    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestOutgoing, "");
    }

    /**
     * Incoming REST limit; same null rule and int narrowing as the outgoing one.
     */
    private void setMaxConnectionsRestIncoming(Attribute maxConnectionsRestAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxConnectionsRestAttr!=null)
        {
            Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }

    /**
     * Resets the incoming REST limit through a no element under incoming.
     */
    private void setToDefaultMaxConnectionsRestIncoming(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewMaxConnections();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsRestIncoming, "");	
    }
    /**
     * REST incoming variant of the same three-way threshold rule. The path adds an incoming level
     * under rest.
     */
    private void setConnectionsRestIncomingThresholdValue(Attribute clientConnRestSVAttr, Attribute clientConnRestCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnRestSVAttr!= null && clientConnRestSVAttr.getAttrValue() != null &&
            clientConnRestCVAttr!= null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();
            Long connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            // Depends on the incoming, connections and thresholds nodes built on the line above.
            doc.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearValue(connectionsRestCV.intValue());

            // Reported under the set-value id, while the request holds both thresholds.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestSVAttr!= null && clientConnRestSVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long) clientConnRestSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestCVAttr!= null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestCV = (Long) clientConnRestCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsRestIncomingClearValue, connectionsRestCV);
        }
    }
    /**
     * MQTT variant of the same three-way threshold rule.
     */
    private void setConnectionsMQTTThresholdValue(Attribute clientConnMQTTSVAttr, Attribute clientConnMQTTCVAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (clientConnMQTTSVAttr!= null && clientConnMQTTSVAttr.getAttrValue() != null &&
            clientConnMQTTCVAttr!= null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();
            Long connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            // Depends on the mqtt path built on the line above, so the order of these two lines is
            // fixed.
            doc.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());

            // Reported under connectionsMQTTSetValue, while the request carries both numbers.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTSVAttr!= null && clientConnMQTTSVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long) clientConnMQTTSVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTCVAttr!= null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsCV = (Long) clientConnMQTTCVAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsMQTTClearValue, connectionsCV);
        }
    }    
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName) throws IMException
    {
        RpcDocument doc = null;

        if (maxSubscriptionsAttr != null)
        {
            Long maxSubscriptions =  (Long) maxSubscriptionsAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Unlike the connection limits, the Long goes into the document without being narrowed
            // to int.
            doc.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    /**
     * Resets the subscription limit through a no element directly under the message-vpn node,
     * reported under maxSubscriptions.
     */
    private void setToDefaultMaxSubscriptions(String vpnName) throws IMException
    {
    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    	doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    	doc.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxSubscriptions, "");
    }    
}
