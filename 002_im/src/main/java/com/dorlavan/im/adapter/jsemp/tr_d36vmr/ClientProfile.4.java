package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Client-profile configuration for the d36vmr SEMP schema. Each setter builds one RpcDocument that
 * names the profile and its message VPN, fills one branch of the tree, and passes it to
 * m_protocolAdapter.sendSet with the attribute id and value it changes.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
    /**
     * Sets the message-spool ingress-flow limit. A null attribute sends nothing. A non-null
     * attribute must hold an Integer, because the value is cast, not converted.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String profile, String vpnName) throws IMException
    {
        Integer m_maxIngressFlows;
        RpcDocument doc = null;

        if (maxIngressFlowsAttr != null)
        {
            m_maxIngressFlows=(Integer)maxIngressFlowsAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // addNewRpc and addNewClientProfile must run before the getRpc().getClientProfile()
            // calls below. Those calls reach the nodes made here rather than creating new ones.
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewMessageSpool().addNewMaxIngressFlows().setValue(m_maxIngressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, m_maxIngressFlows) ;
        }
    }

    /**
     * Reverts the ingress-flow limit by sending the "no" form of the element, which carries no
     * value.
     */
    private void setToDefaultMaxIngressFlows(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxIngressFlows, "");
    }


    /**
     * Sends the ingress-flow event thresholds. If both values are present, they go in one request.
     * If only one is present, only that one is sent, and the other is not part of the request. If
     * neither is present, nothing is sent. Values must be Long and stay Long, unlike the
     * connection thresholds below.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr,
                                               String profile, String vpnName ) 
        throws IMException
    {
        RpcDocument doc = null;
        Long m_threshSV, m_threshCV;

        if ((ingressFlowsThresholdHighSVAttr != null && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null) &&
             (ingressFlowsThresholdHighCVAttr != null && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)))) {
            m_threshSV=(Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            m_threshCV=(Long)ingressFlowsThresholdHighCVAttr.getAttrValue();

            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(m_threshSV);
            // getEvent and the getters after it reach the nodes the line above just created, so
            // these two lines must stay in this order.
            doc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearValue(m_threshCV);
            // Only the set-value id and value are reported, even though the request also carries
            // the clear value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, m_threshSV) ;
        } else if ((ingressFlowsThresholdHighSVAttr != null) && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null)) {
            m_threshSV=(Long)ingressFlowsThresholdHighSVAttr.getAttrValue();

            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(m_threshSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighSetValue, m_threshSV) ;
        } else if ((ingressFlowsThresholdHighCVAttr != null) && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            m_threshCV=(Long)ingressFlowsThresholdHighCVAttr.getAttrValue();

            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(profile);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(m_threshCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ingressFlowsThresholdHighClearValue, m_threshCV) ;
        }
    }


    /**
     * Sets the per-client-username connection limit. A null attribute sends nothing. A non-null
     * attribute must hold a non-null Long.
     */
    private void setMaxConnections(Attribute maxConnectionsAttr, String name, String vpnName) throws IMException
    {
        Long m_maxConnections;
        RpcDocument doc = null;

        if (maxConnectionsAttr != null)
        {
            m_maxConnections=(Long)maxConnectionsAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            // The Long is narrowed with intValue, so a value outside int range wraps: 4294967297
            // is written as 1. The unnarrowed Long is still what sendSet is given.
            doc.getRpc().getClientProfile().addNewMaxConnectionsPerClientUsername().setValue(m_maxConnections.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, m_maxConnections) ;
        }
    }


    /**
     * Reverts the profile-wide connection limit through the "no" form. No value is sent.
     */
    private void setToDefaultMaxConnections(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        doc.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnections, "");
    }

    /**
     * Uses the same three cases as the ingress-flow thresholds: both values in one request, set
     * only, or clear only. Nothing is sent when neither value is present. Values are cast to Long
     * and narrowed to int when written.
     */
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String name, String vpnName) throws IMException
    {
        Long m_connSV, m_connCV;
        RpcDocument doc = null;

        if (clientConnSVAttr != null && (clientConnSVAttr.getAttrValue() != null) &&
            (clientConnCVAttr != null && (clientConnCVAttr.getAttrValue() != null))) {
            m_connSV=(Long)clientConnSVAttr.getAttrValue();
            m_connCV=(Long)clientConnCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            // The getters on the next line depend on the event, connections and thresholds nodes
            // created here.
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSV.intValue());
            doc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearValue(m_connCV.intValue());
            // The set-value id and the full Long are reported, not the narrowed int and not the
            // clear value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, m_connSV) ;
        } else if (clientConnSVAttr != null && (clientConnSVAttr.getAttrValue() != null)) {
            m_connSV=(Long)clientConnSVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSetValue, m_connSV) ;
        } else if (clientConnCVAttr != null && (clientConnCVAttr.getAttrValue() != null)) {
            m_connCV=(Long)clientConnCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(m_connCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsClearValue, m_connCV) ;
        }
    }

    /**
     * SMF-service counterpart of setMaxConnections, writing under service/smf. The same null rule
     * and int narrowing apply.
     */
    private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr, String name, String vpnName) throws IMException
    {
        Long m_maxConnectionsSmf;
        RpcDocument doc = null;

        if (maxConnectionsSmfAttr != null)
        {
            m_maxConnectionsSmf=(Long)maxConnectionsSmfAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewMaxConnectionsPerClientUsername().setValue(m_maxConnectionsSmf.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, m_maxConnectionsSmf) ;
        }
    }

    private void setToDefaultMaxConnectionsSmf(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        // The "no" element sits under service/smf, so only the SMF limit is reverted, not the
        // profile-wide one.
        doc.getRpc().getClientProfile().addNewService().addNewSmf().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsSmf, "");
    }

    /**
     * SMF-service version of setConnectionsThresholdValue, writing under event/service/smf. It has
     * the same branches, narrowing and reporting rules.
     */
    private void setConnectionsSmfThresholdValue(Attribute connectionsSmfSVAttr, Attribute connectionsSmfCVAttr, String name, String vpnName) throws IMException
    {
        Long m_connSmfSV, m_connSmfCV;
        RpcDocument doc = null;

        if (connectionsSmfSVAttr != null && (connectionsSmfSVAttr.getAttrValue() != null) &&
            (connectionsSmfCVAttr != null && (connectionsSmfCVAttr.getAttrValue() != null))) {
            m_connSmfSV=(Long)connectionsSmfSVAttr.getAttrValue();
            m_connSmfCV=(Long)connectionsSmfCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSmfSV.intValue());
            // This chain reaches the smf thresholds node created on the line above, so that line
            // must come first.
            doc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearValue(m_connSmfCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, m_connSmfSV) ;
        } else if (connectionsSmfSVAttr != null && (connectionsSmfSVAttr.getAttrValue() != null)) {
            m_connSmfSV=(Long)connectionsSmfSVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connSmfSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfSetValue, m_connSmfSV) ;
        } else if (connectionsSmfCVAttr != null && (connectionsSmfCVAttr.getAttrValue() != null)) {
            m_connSmfCV=(Long)connectionsSmfCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(m_connSmfCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsSmfClearValue, m_connSmfCV) ;
        }
    }

    /**
     * Web-transport counterpart of setMaxConnections, writing under service/web-transport. The
     * same null rule and int narrowing apply.
     */
    private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr, String name, String vpnName) throws IMException
    {
        Long m_maxConnectionsWeb;
        RpcDocument doc = null;

        if (maxConnectionsWebAttr != null)
        {
            m_maxConnectionsWeb=(Long)maxConnectionsWebAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxConnectionsPerClientUsername().setValue(m_maxConnectionsWeb.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, m_maxConnectionsWeb) ;
        }
    }

    private void setToDefaultMaxConnectionsWeb(String profile, String vpnName)
        throws IMException
    {
        RpcDocument doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewClientProfile().setName(profile);
        doc.getRpc().getClientProfile().setVpnName(vpnName);
        // The "no" element sits under service/web-transport, so only the web-transport limit is
        // reverted.
        doc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxConnectionsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxConnectionsWeb, "");
    }

    /**
     * Web-transport version of setConnectionsThresholdValue, writing under
     * event/service/web-transport. It has the same branches, narrowing and reporting rules.
     */
    private void setConnectionsWebThresholdValue(Attribute connectionsWebSVAttr, Attribute connectionsWebCVAttr, String name, String vpnName) throws IMException
    {
        Long m_connWebSV, m_connWebCV;
        RpcDocument doc = null;

        if (connectionsWebSVAttr != null && (connectionsWebSVAttr.getAttrValue() != null) &&
            (connectionsWebCVAttr != null && (connectionsWebCVAttr.getAttrValue() != null))) {
            m_connWebSV=(Long)connectionsWebSVAttr.getAttrValue();
            m_connWebCV=(Long)connectionsWebCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connWebSV.intValue());
            // This chain reaches the web-transport thresholds node created on the line above, so
            // that line must come first.
            doc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearValue(m_connWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, m_connWebSV) ;
        } else if (connectionsWebSVAttr != null && (connectionsWebSVAttr.getAttrValue() != null)) {
            m_connWebSV=(Long)connectionsWebSVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetValue(m_connWebSV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebSetValue, m_connWebSV) ;
        } else if (connectionsWebCVAttr != null && (connectionsWebCVAttr.getAttrValue() != null)) {
            m_connWebCV=(Long)connectionsWebCVAttr.getAttrValue();
            doc=IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClientProfile().setName(name);
            doc.getRpc().getClientProfile().setVpnName(vpnName);
            doc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setClearValue(m_connWebCV.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionsWebClearValue, m_connWebCV) ;
        }
    }

}
