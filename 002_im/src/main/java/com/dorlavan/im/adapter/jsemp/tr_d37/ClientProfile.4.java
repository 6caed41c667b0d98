package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD37.RpcDocument;

/**
 * Adapter that turns client-profile attributes into SEMP set requests. Each method builds one
 * RpcDocument naming the profile and its VPN and sends it through m_protocolAdapter. A null
 * attribute means the method sends nothing.
 */
public class ClientProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.ClientProfile {

	// ***************************************************************************
	// maximum-ingress-flows
	// ***************************************************************************

	private void setMaxIngressFlows(Attribute maxIngressFlowsAttr,
			String profile, String vpnName) throws IMException {
		// Builds and sends a request only when the attribute is non-null. No request is sent
		// otherwise.
		RpcDocument document = null;
		if (maxIngressFlowsAttr != null) {
			// The value is cast to Integer here, while every other setter in this class casts to
			// Long. An attribute carrying a Long fails this cast with a ClassCastException.
			Integer maxIngressFlows = (Integer) maxIngressFlowsAttr
					.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Name and VPN together identify the profile. Every request in this class sets both
			// before adding the specific element.
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool()
					.addNewMaxIngressFlows().setValue(maxIngressFlows);
			// The attribute id and value passed here accompany the request. They are separate from
			// the XML payload.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxIngressFlows, maxIngressFlows);
		}
	}

	/**
	 * Sends the negated form: an empty MaxIngressFlows element under No inside MessageSpool. No
	 * number is sent.
	 */
	private void setToDefaultMaxIngressFlows(String profile, String vpnName)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
				.addNewMaxIngressFlows();
		// An empty string stands in for the value, since the negated request carries none.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxIngressFlows, "");
	}

	// ***************************************************************************
	// ingress-flows-threshold
	// ***************************************************************************

	private void setIngressFlowsThresholdValue(
			Attribute ingressFlowsThresholdHighSVAttr,
			Attribute ingressFlowsThresholdHighCVAttr, String profile,
			String vpnName) throws IMException {
		// Sends set and clear thresholds in one request when both attributes hold values. If only
		// one holds a value, only that element is sent. If neither does, nothing is sent. The
		// thresholds stay Long here, unlike the connection thresholds below.
		RpcDocument document = null;

		// A non-null attribute with a null value counts as absent. Such a value never reaches the
		// Long cast.
		if ((ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {
			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);
			// getEvent() and the getters after it return the elements created by addNewEvent()
			// just above. Moving this call before that one, or building a fresh document in
			// between, leaves them unresolved.
			document.getRpc().getClientProfile().getEvent()
					.getIngressFlows().getThresholds()
					.setClearValue(ingressFlowsThresholdHighCV);

			// When both values are sent, the request is reported under the set-value id with only
			// the set value, even though the clear value is also in the payload.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);
		} else if (ingressFlowsThresholdHighSVAttr != null
				&& ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {
			// Only the set value is sent, and the request carries no clear element.
			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);
		} else if (ingressFlowsThresholdHighCVAttr != null
				&& ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			// Only the clear value is sent, and it is reported under the clear-value id.
			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighClearValue,
					ingressFlowsThresholdHighCV);
		}
	}

	// ***************************************************************************
	// max-connections
	// ***************************************************************************

	private void setMaxConnections(Attribute maxConnectionsAttr,
			String profile, String vpnName) throws IMException {
		RpcDocument document = null;
		if (maxConnectionsAttr != null) {
			Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// intValue() keeps the low 32 bits of the Long. For example, 4294967297L is sent as 1,
			// while the untruncated Long is what gets reported.
			document.getRpc().getClientProfile()
					.addNewMaxConnectionsPerClientUsername()
					.setValue(maxConnections.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxConnections, maxConnections);
		}
	}

	/**
	 * Sends an empty MaxConnectionsPerClientUsername under the profile-level No element, with an
	 * empty string as the reported value.
	 */
	private void setToDefaultMaxConnections(String profile, String vpnName)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewNo()
				.addNewMaxConnectionsPerClientUsername();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxConnections, "");
	}

	// ***************************************************************************
	// client-conn-threshold
	// ***************************************************************************

	private void setConnectionsThresholdValue(Attribute clientConnSVAttr,
			Attribute clientConnCVAttr, String profile, String vpnName)
			throws IMException {
		// Same three-way rule as the ingress-flow thresholds. Both values go in one request, or
		// just whichever one is present, and nothing is sent if neither is. Values are narrowed to
		// int before being written.
		RpcDocument document = null;

		if ((clientConnSVAttr != null && clientConnSVAttr.getAttrValue() != null)
				&& (clientConnCVAttr != null && clientConnCVAttr.getAttrValue() != null)) {
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetValue(connectionsSV.intValue());
			// Relies on the Event, ConnectionsPerClientUsername and Thresholds elements added just
			// above in the same document.
			document.getRpc().getClientProfile().getEvent()
					.getConnectionsPerClientUsername().getThresholds()
					.setClearValue(connectionsCV.intValue());

			// Reported under connectionsSetValue only, although the clear value is in the payload
			// too.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSetValue, connectionsSV);
		} else if (clientConnSVAttr != null
				&& clientConnSVAttr.getAttrValue() != null) {
			Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSetValue, connectionsSV);
		} else if (clientConnCVAttr != null
				&& clientConnCVAttr.getAttrValue() != null) {
			Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent()
					.addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearValue(connectionsCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsClearValue, connectionsCV);
		}
	}

	// ***************************************************************************
	// max-conn-smf
	// ***************************************************************************

	private void setMaxConnectionsSmf(Attribute maxConnectionsSmfAttr,
			String profile, String vpnName) throws IMException {
		// Same as setMaxConnections, but the limit sits under Service/Smf rather than directly on
		// the profile. The two are separate elements and setting one leaves the other untouched.
		RpcDocument document = null;
		if (maxConnectionsSmfAttr != null) {
			Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr
					.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewService().addNewSmf()
					.addNewMaxConnectionsPerClientUsername()
					.setValue(maxConnectionsSmf.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxConnectionsSmf, maxConnectionsSmf);
		}
	}

	/**
	 * The No element is nested under Service/Smf, so only the SMF limit is negated. The
	 * profile-level limit is left unchanged.
	 */
	private void setToDefaultMaxConnectionsSmf(String profile, String vpnName)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewService().addNewSmf()
				.addNewNo().addNewMaxConnectionsPerClientUsername();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxConnectionsSmf, "");
	}

	// ***************************************************************************
	// client-conn-smf-threshold
	// ***************************************************************************

	private void setConnectionsSmfThresholdValue(
			Attribute connectionsSmfSVAttr, Attribute connectionsSmfCVAttr,
			String profile, String vpnName) throws IMException {
		// SMF counterpart of setConnectionsThresholdValue, under Event/Service/Smf, with the same
		// both, set-only or clear-only rule.
		RpcDocument document = null;

		if ((connectionsSmfSVAttr != null && connectionsSmfSVAttr
				.getAttrValue() != null)
				&& (connectionsSmfCVAttr != null && connectionsSmfCVAttr
						.getAttrValue() != null)) {
			Long connectionsSmfSV = (Long) connectionsSmfSVAttr.getAttrValue();
			Long connectionsSmfCV = (Long) connectionsSmfCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewSmf().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsSmfSV.intValue());
			// Resolves only because addNewEvent().addNewService().addNewSmf() built this path just
			// above.
			document.getRpc().getClientProfile().getEvent().getService()
					.getSmf().getConnectionsPerClientUsername().getThresholds()
					.setClearValue(connectionsSmfCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSmfSetValue, connectionsSmfSV);
		} else if (connectionsSmfSVAttr != null
				&& connectionsSmfSVAttr.getAttrValue() != null) {
			Long connectionsSmfSV = (Long) connectionsSmfSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewSmf().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsSmfSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSmfSetValue, connectionsSmfSV);
		} else if (connectionsSmfCVAttr != null
				&& connectionsSmfCVAttr.getAttrValue() != null) {
			Long connectionsSmfCV = (Long) connectionsSmfCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewSmf().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setClearValue(connectionsSmfCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsSmfClearValue, connectionsSmfCV);
		}
	}

	// ***************************************************************************
	// max-conn-web
	// ***************************************************************************

	private void setMaxConnectionsWeb(Attribute maxConnectionsWebAttr,
			String profile, String vpnName) throws IMException {
		// Web-transport counterpart of setMaxConnectionsSmf, under Service/WebTransport. Values
		// are narrowed with intValue().
		RpcDocument document = null;
		if (maxConnectionsWebAttr != null) {
			Long maxConnectionsWeb = (Long) maxConnectionsWebAttr
					.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewService().addNewWebTransport()
					.addNewMaxConnectionsPerClientUsername()
					.setValue(maxConnectionsWeb.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxConnectionsWeb, maxConnectionsWeb);
		}
	}

	/**
	 * Negates only the web-transport limit, leaving the SMF and profile-level limits unchanged.
	 */
	private void setToDefaultMaxConnectionsWeb(String profile, String vpnName)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewService().addNewWebTransport()
				.addNewNo().addNewMaxConnectionsPerClientUsername();
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxConnectionsWeb, "");
	}

	// ***************************************************************************
	// client-conn-web-threshold
	// ***************************************************************************

	private void setConnectionsWebThresholdValue(
			Attribute connectionsWebSVAttr, Attribute connectionsWebCVAttr,
			String profile, String vpnName) throws IMException {
		// Web-transport counterpart of the SMF threshold setter, under Event/Service/WebTransport,
		// with the same branch rules.
		RpcDocument document = null;

		if ((connectionsWebSVAttr != null && connectionsWebSVAttr
				.getAttrValue() != null)
				&& (connectionsWebCVAttr != null && connectionsWebCVAttr
						.getAttrValue() != null)) {
			Long connectionsWebSV = (Long) connectionsWebSVAttr.getAttrValue();
			Long connectionsWebCV = (Long) connectionsWebCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewWebTransport().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsWebSV.intValue());
			// Depends on the WebTransport path created by the addNew chain above.
			document.getRpc().getClientProfile().getEvent().getService()
					.getWebTransport().getConnectionsPerClientUsername()
					.getThresholds().setClearValue(connectionsWebCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsWebSetValue, connectionsWebSV);
		} else if (connectionsWebSVAttr != null
				&& connectionsWebSVAttr.getAttrValue() != null) {
			Long connectionsWebSV = (Long) connectionsWebSVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewWebTransport().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setSetValue(connectionsWebSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsWebSetValue, connectionsWebSV);
		} else if (connectionsWebCVAttr != null
				&& connectionsWebCVAttr.getAttrValue() != null) {
			Long connectionsWebCV = (Long) connectionsWebCVAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService()
					.addNewWebTransport().addNewConnectionsPerClientUsername()
					.addNewThresholds()
					.setClearValue(connectionsWebCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.connectionsWebClearValue, connectionsWebCV);
		}
	}
}
