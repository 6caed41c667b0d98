package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Adapts the router MessageVPN interface to SEMP requests built with the sempSchemaTrD36m1
 * document classes. Each setter below builds one RPC document aimed at a single VPN and hands it
 * to m_protocolAdapter.sendSet along with the attribute id and value.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * Sends the SMF connection event thresholds. The set and clear attributes are each optional,
     * and an attribute whose value is null counts as absent.
     */
    private void setConnectionsSmfThresholdValue(Attribute clientConnSmfSVAttr, Attribute clientConnSmfCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;

        // Branch order decides what is sent. Both values together win, then the set value alone,
        // then the clear value alone. If neither attribute holds a value, no request is sent.
        if (clientConnSmfSVAttr != null && clientConnSmfSVAttr.getAttrValue() != null && clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfSV = (Long)clientConnSmfSVAttr.getAttrValue();
            // Both casts assume Long values, and any other type throws ClassCastException before a
            // request exists. intValue() keeps only the low 32 bits, so 3000000000 becomes
            // -1294967296.
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Every request names its VPN first, and the nested elements that follow hang under
            // this messageVpn node.
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            // Reaching the thresholds element through getters fills the element made on the line
            // above, so set and clear travel in one request.
            document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());
            // Only the set-value attribute id and value are reported here, although the request
            // also carries the clear value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfSVAttr != null && clientConnSmfSVAttr.getAttrValue() != null)
        {
            Long connectionsSmfSV = (Long)clientConnSmfSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
        }
        else if (clientConnSmfCVAttr != null && clientConnSmfCVAttr.getAttrValue() != null)
        {
            Long connectionsSmfCV = (Long)clientConnSmfCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearValue(connectionsSmfCV.intValue());
            // When only the clear value is present, the clear-value attribute id is reported
            // instead.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearValue, connectionsSmfCV);
        }

    }

    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;

        if (maxConnectionsWebAttr != null)
        {
            // Only the attribute reference is checked. A null value throws NullPointerException at
            // intValue(), and a non-Long value throws ClassCastException.
            Long maxConnectionsWeb = (Long)maxConnectionsWebAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewMaxConnections().setValue(maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, maxConnectionsWeb);
        }
    }

    private void setToDefaultMaxConnectionsWeb(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // No value is set here. The empty MaxConnections element under No is the whole request.
        document.getRpc().getMessageVpn().addNewService().addNewWebTransport().addNewNo().addNewMaxConnections();
        // This reports the same attribute id as setMaxConnectionsWeb, so both paths act on one
        // attribute.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * This follows the rules of setConnectionsSmfThresholdValue, applied to the web transport
     * thresholds.
     */
    private void setConnectionsWebThresholdValue(Attribute clientConnWebSVAttr, Attribute clientConnWebCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (clientConnWebSVAttr != null && clientConnWebSVAttr.getAttrValue() != null && clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long)clientConnWebSVAttr.getAttrValue();
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            // Getters reuse the web transport thresholds element built above, so both values go
            // out in one request.
            document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebSVAttr != null && clientConnWebSVAttr.getAttrValue() != null)
        {
            Long connectionsWebSV = (Long)clientConnWebSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetValue(connectionsWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetValue, connectionsWebSV);
        }
        else if (clientConnWebCVAttr != null && clientConnWebCVAttr.getAttrValue() != null)
        {
            Long connectionsWebCV = (Long)clientConnWebCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearValue(connectionsWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearValue, connectionsWebCV);
        }
    }

    /**
     * The attribute must carry a Long value, because only the attribute reference is tested.
     * Values beyond int range wrap at intValue().
     */
    private void setMaxConnectionsMQTT(Attribute attr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (attr != null)
        {
            Long maxConnectionsMQTT = (Long)attr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewMaxConnections().setValue(maxConnectionsMQTT.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxVPNConnectionsMQTT, maxConnectionsMQTT);
        }
    }

    private void setToDefaultMaxConnectionsMQTT(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // Like the web reset, this sends an empty element under No and reports the id used by
        // setMaxConnectionsMQTT.
        document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxVPNConnectionsMQTT, "");
    }

    /**
     * Outgoing and incoming REST limits are separate elements under rest, and each has its own
     * attribute id and reset method.
     */
    private void setMaxConnectionsRestOutgoing(Attribute maxConnectionsRestAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxConnectionsRestAttr != null)
        {
            // The same preconditions apply as in setMaxConnectionsWeb: a non-null Long value,
            // narrowed to int.
            Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestOutgoing(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // The No element sits under outgoing, so only the outgoing limit is affected.
        document.getRpc().getMessageVpn().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestOutgoing, "");
    }

    private void setMaxConnectionsRestIncoming(Attribute maxConnectionsRestAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxConnectionsRestAttr != null)
        {
            Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewMaxConnections().setValue(maxConnectionsRest.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestIncoming, maxConnectionsRest);
        }
    }

    private void setToDefaultMaxConnectionsRestIncoming(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // The No element sits under incoming, so only the incoming limit is affected.
        document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnectionsRestIncoming, "");
    }

    /**
     * This covers incoming REST connection thresholds only. The precedence is the same as for SMF:
     * both values, then the set value alone, then the clear value alone.
     */
    private void setConnectionsRestIncomingThresholdValue(Attribute clientConnRestSVAttr, Attribute clientConnRestCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null && clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
            Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            // The getter path must match the incoming branch built above. Otherwise the clear
            // value lands in a different element from the set value.
            document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null)
        {
            Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetValue(connectionsRestSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);
        }
        else if (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)
        {
            Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearValue(connectionsRestCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearValue, connectionsRestCV);
        }
    }

    /**
     * This follows the same three-branch rule for MQTT thresholds, and nothing is sent when
     * neither attribute has a value.
     */
    private void setConnectionsMQTTThresholdValue(Attribute clientConnMQTTSVAttr, Attribute clientConnMQTTCVAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (clientConnMQTTSVAttr != null && clientConnMQTTSVAttr.getAttrValue() != null && clientConnMQTTCVAttr != null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long)clientConnMQTTSVAttr.getAttrValue();
            Long connectionsCV = (Long)clientConnMQTTCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            // Getters reuse the MQTT thresholds element built on the line above.
            document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTSVAttr != null && clientConnMQTTSVAttr.getAttrValue() != null)
        {
            Long connectionsSV = (Long)clientConnMQTTSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetValue, connectionsSV);
        }
        else if (clientConnMQTTCVAttr != null && clientConnMQTTCVAttr.getAttrValue() != null)
        {
            Long connectionsCV = (Long)clientConnMQTTCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearValue, connectionsCV);
        }
    }

    /**
     * Unlike the connection setters, this one passes the Long without intValue(), so the value is
     * not narrowed to int.
     */
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName)
    throws IMException
    {
        RpcDocument document = null;
        if (maxSubscriptionsAttr != null)
        {
            // A null value throws NullPointerException when it is unboxed in setValue, because
            // only the attribute reference is checked.
            Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    private void setToDefaultMaxSubscriptions(String vpnName)
    throws IMException
    {
        RpcDocument document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName   );
        // No sits directly under messageVpn here, not under a service, since the limit is set at
        // that level.
        document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
    }
}
