package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Builds message-spool SEMP requests that apply a VPN's endpoint, flow and transaction limits and
 * thresholds. Each request is a fresh document scoped to the VPN name, so every sendSet below is a
 * separate round trip.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    /**
     * replaceAttrs must be non-null because it is read unconditionally, while resetAttrIds may be
     * null. One call can send up to three requests: a reset, a percentage pair and a value pair.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
    	// The reset runs first so that any replacement values sent below land on top of the
    	// restored defaults rather than being wiped by it. Only transactionThresholdHighSetValue
    	// triggers it, yet it clears the whole transaction thresholds block.
    	if ((resetAttrIds != null) && resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            // A reset carries no value, so an empty string is passed where the set paths pass the
            // new number.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
    	}

    	// Transaction Threshold High
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);

        // When both set and clear percentages are present they go in one request, so the router
        // sees the pair together. Only one of these three branches runs.
        if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null) && (transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
            // These casts require the attribute values to be Long. Any other type throws
            // ClassCastException before anything is sent.
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // The schema takes percentages as int, so the Long values are narrowed with intValue.
            // For example, 80L is sent as 80.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            // A combined request is reported under the set-percentage id only, even though it also
            // changes the clear percentage.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if ((transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
        	Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
        }
        // The value thresholds are handled independently of the percentages, so a caller supplying
        // both kinds produces two separate requests.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);

        // The same pairing rule applies here: both values go in one request, otherwise only the
        // one that is present is sent. Values are passed as Long without narrowing.
        if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null) && (transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null)) {
        	Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();

        	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if ((transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
        	Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();

        	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
        }
    }

    /**
     * A null attribute sends nothing. The value must be an Integer, unlike the Long threshold
     * values.
     */
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEndpointsAttr != null) {
            Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, maxEndpoints);
        }
    }

    /**
     * The "no max-endpoints" form restores the router default instead of writing a number, so no
     * value is available to report.
     */
    private void setToDefaultMaxEndpoints(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, "");
    }

    /**
     * Follows the same one-request-per-pair rule as the transaction value thresholds. If neither
     * attribute carries a value, nothing is sent.
     */
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr, Attribute endpointsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((endpointsThresholdHighSVAttr != null) && (endpointsThresholdHighSVAttr.getAttrValue() != null) && (endpointsThresholdHighCVAttr != null) && (endpointsThresholdHighCVAttr.getAttrValue() != null)) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            // A combined request is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if ((endpointsThresholdHighSVAttr != null) && (endpointsThresholdHighSVAttr.getAttrValue() != null)) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }		
        else if ((endpointsThresholdHighCVAttr != null) && (endpointsThresholdHighCVAttr.getAttrValue() != null)) {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            // When only the clear value is present, the request is reported under the clear-value
            // id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }

    /**
     * A null attribute sends nothing. The value must be an Integer.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEgressFlowsAttr != null) {
            Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }

    /**
     * Restores the default maximum egress flows. The empty string stands in for the value the set
     * path would report.
     */
    private void setToDefaultMaxEgressFlows(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
    }

    /**
     * Sends set and clear together when both carry values, otherwise only the present one. The
     * combined form is reported under the set-value id.
     */
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, Attribute egressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((egressFlowsThresholdHighSVAttr != null) && (egressFlowsThresholdHighSVAttr.getAttrValue() != null) && (egressFlowsThresholdHighCVAttr != null) && (egressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if ((egressFlowsThresholdHighSVAttr != null) && (egressFlowsThresholdHighSVAttr.getAttrValue() != null)) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }		
        else if ((egressFlowsThresholdHighCVAttr != null) && (egressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }

    /**
     * A null attribute sends nothing. The value must be an Integer.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxIngressFlowsAttr != null) {
            Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, maxIngressFlows);
        }
    }

    /**
     * Restores the default maximum ingress flows. The empty string stands in for the value the set
     * path would report.
     */
    private void setToDefaultMaxIngressFlows(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, "");
    }

    /**
     * Sends set and clear together when both carry values, otherwise only the present one. The
     * combined form is reported under the set-value id, and nothing is sent if neither has a
     * value.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((ingressFlowsThresholdHighSVAttr != null) && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null) && (ingressFlowsThresholdHighCVAttr != null) && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if ((ingressFlowsThresholdHighSVAttr != null) && (ingressFlowsThresholdHighSVAttr.getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }		
        else if ((ingressFlowsThresholdHighCVAttr != null) && (ingressFlowsThresholdHighCVAttr.getAttrValue() != null)) {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }

}
