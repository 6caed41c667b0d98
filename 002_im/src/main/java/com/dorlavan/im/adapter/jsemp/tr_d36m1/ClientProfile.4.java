package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Client-profile settings for the tr_d36m1 SEMP schema. Each setter builds one RpcDocument that
 * names the profile and its VPN and adds only the element being changed. It then passes that
 * document to m_protocolAdapter.sendSet with the AttributeId and value it reports.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {

    /**
     * A null attribute sends no request and leaves the router's current limit unchanged. To clear
     * the limit, use setToDefaultMaxIngressFlows.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxIngressFlowsAttr != null) {
            // Unlike the other limits in this class, this value is read as an Integer. The
            // attribute must carry an Integer rather than a Long, or the cast fails.
            Integer val = (Integer) maxIngressFlowsAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // The rpc and client-profile elements must be created first, because every later
            // getRpc().getClientProfile() call reads them back.
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(val);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, val);
        }
    }

    /**
     * Reverts the limit by sending the "no" form of the element with no value. Since no value is
     * sent, sendSet receives an empty string.
     */
    private void setToDefaultMaxIngressFlows(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, "");
    }

    /**
     * Sends at most one request. If both values are present, one document carries the set and
     * clear thresholds together. If only one is present, only that threshold is sent. If neither
     * is present, nothing is sent.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttribute,
            Attribute ingressFlowsThresholdHighCVAttribute, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (ingressFlowsThresholdHighSVAttribute != null && ingressFlowsThresholdHighSVAttribute.getAttrValue() != null
                && ingressFlowsThresholdHighCVAttribute != null && ingressFlowsThresholdHighCVAttribute.getAttrValue() != null) {
            Long valSV = (Long) ingressFlowsThresholdHighSVAttribute.getAttrValue();
            Long valCV = (Long) ingressFlowsThresholdHighCVAttribute.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(valSV);
            // The getEvent()...getThresholds() chain only finds the thresholds element created by
            // the line above, so that line must run first.
            doc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(valCV);

            // The combined request is reported only under the set-value AttributeId, with the set
            // value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, valSV);
        }
        else if (ingressFlowsThresholdHighSVAttribute != null && ingressFlowsThresholdHighSVAttribute.getAttrValue() != null) {
            Long val = (Long) ingressFlowsThresholdHighSVAttribute.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            // Ingress-flow thresholds are passed as Long with no narrowing. The connection
            // thresholds below are cut to int instead.
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(val);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, val);
        }
        else if (ingressFlowsThresholdHighCVAttribute != null && ingressFlowsThresholdHighCVAttribute.getAttrValue() != null) {
            Long val = (Long) ingressFlowsThresholdHighCVAttribute.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(val);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighClearValue, val);
        }
    }

    /**
     * A null attribute sends nothing. The default is restored only through
     * setToDefaultMaxConnections.
     */
    private void setMaxConnections(Attribute maxConnectionsAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxConnectionsAttr != null) {

            Long val = (Long) maxConnectionsAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            // intValue() keeps only the low 32 bits, so the Long must fit in an int. For example,
            // 3000000000L would be written as -1294967296. sendSet still receives the unnarrowed
            // Long.
            doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, val);
        }
    }

    /**
     * Sends the "no" form of max connections per client username at client-profile level, reported
     * with an empty string.
     */
    private void setToDefaultMaxConnections(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
    }

    /**
     * Follows the same three cases as setIngressFlowsThresholdValue, for connections per client
     * username. Both values are narrowed with intValue(), so each must fit in an int.
     */
    private void setConnectionsThresholdValue(Attribute clientConnectionsSetValue, Attribute clientConnectionsClearValue,
            String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = null;

        if (clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null && clientConnectionsClearValue != null
                && clientConnectionsClearValue.getAttrValue() != null) {
            Long valSV = (Long) clientConnectionsSetValue.getAttrValue();
            Long valCV = (Long) clientConnectionsClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(valSV.intValue());
            // Relies on the thresholds element created on the previous line.
            doc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(valCV.intValue());
            // With both values present, only connectionsSetValue is reported.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, valSV);
        }
        else if (clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null) {
            Long val = (Long) clientConnectionsSetValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, val);
        } else if (clientConnectionsClearValue != null && clientConnectionsClearValue.getAttrValue() != null) {

            Long val = (Long) clientConnectionsClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, val);
        }
    }

    /**
     * Same rules as setMaxConnections, but under the service/smf element. A null attribute sends
     * nothing, and the value is narrowed to int.
     */
    private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxConnectionsSmfAttr != null) {
            Long val = (Long) maxConnectionsSmfAttr.getAttrValue();

            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, val);
        }
    }
    /**
     * Here the "no" element sits inside service/smf, not directly under the client profile. A
     * different placement would revert a different limit.
     */
    private void setToDefaultMaxConnectionsSmf(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, "");
    }

    /**
     * SMF connection thresholds, with the same three cases: both, set only, or clear only. Nothing
     * is sent when neither value is present.
     */
    private void setConnectionsSmfThresholdValue(Attribute connectionsSmfSetValue, Attribute connectionsSmfClearValue, String clientProfileName,
            String vpnName) throws IMException {
        RpcDocument doc = null;
        if (connectionsSmfSetValue != null && connectionsSmfSetValue.getAttrValue() != null && connectionsSmfClearValue != null
                && connectionsSmfClearValue.getAttrValue() != null) {
            Long valSV = (Long) connectionsSmfSetValue.getAttrValue();
            Long valCV = (Long) connectionsSmfClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(valSV.intValue());
            // Reads back the thresholds element created by the chain above, so the order of these
            // two steps must stay as it is.
            doc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearValue(valCV.intValue());

            // The combined request is reported under connectionsSmfSetValue alone.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, valSV);
        }

        else if (connectionsSmfSetValue != null && connectionsSmfSetValue.getAttrValue() != null) {
            Long val = (Long) connectionsSmfSetValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, val);
        } else if (connectionsSmfClearValue != null && connectionsSmfClearValue.getAttrValue() != null) {
            Long val = (Long) connectionsSmfClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setClearValue(val.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfClearValue, val);
        }
    }

    /**
     * Same rules as setMaxConnections, under service/web-transport. A null attribute sends
     * nothing, and the value is narrowed to int.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String clientProfileName, String vpnName) throws IMException {

        RpcDocument doc = null;
        if (maxConnectionsWebAttr != null) {
            Long val = (Long) maxConnectionsWebAttr.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);

            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, val);
        }
    }
    /**
     * The "no" element sits inside service/web-transport, so only the web-transport limit is
     * reverted.
     */
    private void setToDefaultMaxConnectionsWeb(String clientProfileName, String vpnName) throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * Web-transport connection thresholds, with the same three cases as the SMF version and the
     * same int narrowing.
     */
    private void setConnectionsWebThresholdValue(Attribute connectionsWebSetValue, Attribute connectionsWebClearValue, String clientProfileName,
            String vpnName) throws IMException {
        RpcDocument doc = null;

        if (connectionsWebSetValue != null && connectionsWebSetValue.getAttrValue() != null && connectionsWebClearValue != null
                && connectionsWebClearValue.getAttrValue() != null) {
            Long valSV = (Long) connectionsWebSetValue.getAttrValue();
            Long valCV = (Long) connectionsWebClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(valSV.intValue());
            // Depends on the thresholds element added by the preceding statement.
            doc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds()
                    .setClearValue(valCV.intValue());
            // The combined request is reported under connectionsWebSetValue alone.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, valSV);
        }

        else if (connectionsWebSetValue != null && connectionsWebSetValue.getAttrValue() != null) {
            Long val = (Long) connectionsWebSetValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setSetValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, val);
        } else if (connectionsWebClearValue != null && connectionsWebClearValue.getAttrValue() != null) {
            Long val = (Long) connectionsWebClearValue.getAttrValue();
            doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(clientProfileName);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
                    .setClearValue(val.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebClearValue, val);
        }
    }

}
