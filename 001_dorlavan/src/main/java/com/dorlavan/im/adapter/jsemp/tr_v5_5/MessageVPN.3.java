package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrV5_5.RpcDocument;

/**
 * Adapter for one message VPN. Each private setter builds a fresh SEMP rpc document scoped to
 * vpnName under message-spool, then hands it to m_protocolAdapter.sendSet together with the
 * attribute id it changes. IMException is passed on to the caller.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

	/**
	 * Does nothing when the attribute or its value is null. The value must be an Integer, or the
	 * cast throws ClassCastException before anything is sent. The raw attribute value, not the
	 * unboxed int, goes to sendSet.
	 */
	private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {

			int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			// Every request begins with rpc, then message-spool named for the VPN. The next line
			// reaches that spool through getters, so this step has to come first.
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxSpoolUsage()
					.setSize(maxSpoolValue);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());

		}
	}

	/**
	 * Reset the max spool usage of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		// Wrapping the field in the "no" element makes the request clear the setting rather than
		// give it a number. That is why an empty string is reported as the value.
		document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxSpoolUsage, "");
	}

	/**
	 * Sends at most one request. The first attribute feeds the set value and the second the clear
	 * value. A side counts as absent when the attribute or its value is null, and nothing is sent
	 * when both are absent.
	 */
	private void setSpoolUsageThresholdValue(
			Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		// When both values are present, a single request carries set and clear together. It is
		// reported only under the set-value id. For example, set 800 and clear 600 send one
		// document holding both, logged as spoolUsageThresholdHighSetValue = 800.
		if ((spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr
				.getAttrValue() != null)
				&& (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr
						.getAttrValue() != null)) {

			// Threshold values must be Long. An Integer here fails the cast with
			// ClassCastException before any request is built.
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);
			// Getters are used here, not addNew, because the line above already created the event,
			// spool-usage and thresholds elements. Another addNew would add a second element
			// instead of filling the first.
			document.getRpc().getMessageSpool().getEvent().getSpoolUsage()
					.getThresholds().setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if (spoolUsageThresholdHighSVAttr != null
				&& spoolUsageThresholdHighSVAttr.getAttrValue() != null) {

			// Only the set value is present, so the clear threshold is left out of the request
			// entirely.
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if (spoolUsageThresholdHighCVAttr != null
				&& spoolUsageThresholdHighCVAttr.getAttrValue() != null) {

			// Only the clear value is present. The request is reported under the clear-value id
			// with that number.
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighClearValue,
					spoolUsageThresholdHighCV);

		}
	}

	/**
	 * Unlike setMaxSpoolUsage, only the attribute is tested for null here. Its value must be an
	 * Integer for the cast to pass.
	 */
	private void setMaxTransactions(Attribute maxTransactedSessionsAttr,
			String vpnName) throws IMException {

		RpcDocument document = null;
		if (maxTransactedSessionsAttr != null) {

			Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxTransactedSessions()
					.setValue(maxTransactedSessions);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxTransactedSessions, maxTransactedSessions);
		}
	}

	/**
	 * Reset the max transacted sessions of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxTransactions(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		// Same "no" form as the other resets, applied to max transacted sessions; the empty string
		// again stands as the reported value.
		document.getRpc().getMessageSpool().addNewNo()
				.addNewMaxTransactedSessions();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxTransactedSessions, "");
	}

	/**
	 * Follows the three cases of setSpoolUsageThresholdValue, under the transacted-sessions event
	 * instead of spool usage.
	 */
	private void setTransactionsThresholdValue(
			Attribute trSessionThresholdHighSVAttr,
			Attribute trSessionThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr
				.getAttrValue() != null)
				&& (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
					.getAttrValue();
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setSetValue(trSessionThresholdHighSV);
			// Reuses the elements created on the previous line, so the set and clear values end up
			// in the same thresholds element.
			document.getRpc().getMessageSpool().getEvent()
					.getTransactedSessions().getThresholds()
					.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);

		} else if (trSessionThresholdHighSVAttr != null
				&& trSessionThresholdHighSVAttr.getAttrValue() != null) {

			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setSetValue(trSessionThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);

		} else if (trSessionThresholdHighCVAttr != null
				&& trSessionThresholdHighCVAttr.getAttrValue() != null) {

			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighClearValue,
					trSessionThresholdHighCV);

		}
	}

	/**
	 * Only the attribute is tested for null. Its value must be an Integer and is sent as the
	 * max-endpoints value.
	 */
	private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxEndpointsAttr != null) {

			Integer maxEndpoints = (Integer) maxEndpointsAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxEndpoints()
					.setValue(maxEndpoints);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEndpoints, maxEndpoints);
		}
	}

	/**
	 * Reset the max endpoints of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxEndpoints(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxEndpoints, "");
	}

	/**
	 * Same three cases as the spool usage thresholds, under the endpoints event. With both
	 * present, only the set-value id is reported.
	 */
	private void setEndpointsThresholdValue(
			Attribute endpointsThresholdHighSVAttr,
			Attribute endpointsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long endpointsThresholdHighSV = (Long) endpointsThresholdHighSVAttr
					.getAttrValue();
			Long endpointsThresholdHighCV = (Long) endpointsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setSetValue(endpointsThresholdHighSV);
			// Getters, not addNew, so the clear value joins the thresholds element created just
			// above.
			document.getRpc().getMessageSpool().getEvent().getEndpoints()
					.getThresholds().setClearValue(endpointsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighSetValue,
					endpointsThresholdHighSV);

		} else if (endpointsThresholdHighSVAttr != null
				&& endpointsThresholdHighSVAttr.getAttrValue() != null) {

			Long endpointsThresholdHighSV = (Long) endpointsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setSetValue(endpointsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighSetValue,
					endpointsThresholdHighSV);

		} else if (endpointsThresholdHighCVAttr != null
				&& endpointsThresholdHighCVAttr.getAttrValue() != null) {

			Long endpointsThresholdHighCV = (Long) endpointsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setClearValue(endpointsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighClearValue,
					endpointsThresholdHighCV);

		}
	}

	/**
	 * Only the attribute is tested for null. Its value must be an Integer.
	 */
	private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxEgressFlowsAttr != null) {

			Integer maxEgressFlows = (Integer) maxEgressFlowsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxEgressFlows()
					.setValue(maxEgressFlows);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	/**
	 * Reset the max egress flows of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxEgressFlows(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxEgressFlows, "");
	}

	/**
	 * Same three cases as the other threshold setters, under the egress-flows event.
	 */
	private void setEgressFlowsThresholdValue(
			Attribute egressFlowsThresholdHighSVAttr,
			Attribute egressFlowsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setSetValue(egressFlowsThresholdHighSV);
			// Reuses the egress-flows thresholds element made on the previous line, keeping both
			// values in one element.
			document.getRpc().getMessageSpool().getEvent().getEgressFlows()
					.getThresholds().setClearValue(egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);

		} else if (egressFlowsThresholdHighSVAttr != null
				&& egressFlowsThresholdHighSVAttr.getAttrValue() != null) {

			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setSetValue(egressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);

		} else if (egressFlowsThresholdHighCVAttr != null
				&& egressFlowsThresholdHighCVAttr.getAttrValue() != null) {

			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setClearValue(egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighClearValue,
					egressFlowsThresholdHighCV);

		}
	}

	/**
	 * Only the attribute is tested for null. Its value must be an Integer.
	 */
	private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxIngressFlowsAttr != null) {

			Integer maxIngressFlows = (Integer) maxIngressFlowsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxIngressFlows()
					.setValue(maxIngressFlows);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxIngressFlows, maxIngressFlows);
		}
	}

	/**
	 * Reset the max ingress flows of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxIngressFlows(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxIngressFlows, "");
	}

	/**
	 * Same three cases as the other threshold setters, under the ingress-flows event. Values must
	 * be Long.
	 */
	private void setIngressFlowsThresholdValue(
			Attribute ingressFlowsThresholdHighSVAttr,
			Attribute ingressFlowsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);
			// Reuses the ingress-flows thresholds element made on the previous line, keeping both
			// values in one element.
			document.getRpc().getMessageSpool().getEvent().getIngressFlows()
					.getThresholds().setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);

		} else if (ingressFlowsThresholdHighSVAttr != null
				&& ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {

			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);

		} else if (ingressFlowsThresholdHighCVAttr != null
				&& ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighClearValue,
					ingressFlowsThresholdHighCV);

		}
	}
}
