package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD36.RpcDocument;

/**
 * Each helper below builds a fresh RPC document rooted at the message spool of the named VPN and
 * sends it in its own SEMP set request. A single call can therefore reach the router as several
 * separate requests, one per branch taken.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
    // Resets and sets the transaction thresholds of the VPN's message spool.
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        // The reset runs before any new thresholds are sent, so when a call both resets and
        // supplies values, the router keeps the new values. A null reset set means no reset. Only
        // transactionThresholdHighSetValue in the reset set triggers it, and it removes the whole
        // transaction thresholds block, percentages included.
        if (resetAttrIds != null && resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Remove the configured transaction thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
        }
        // Percentages are handled before the absolute values, and the two groups are independent.
        // One call can send up to three requests: the reset, one percentage request and one value
        // request.
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);
        Long transactionThresholdHighSP;
        Long transactionThresholdHighCP;
        // When both percentages carry a value, they go in one request so the router gets the set
        // and clear thresholds together. Otherwise whichever one is present is sent alone. An
        // attribute that is present but holds a null value counts as absent.
        if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null 
                && transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null){
            // Values for these attribute IDs must be Long, or the cast throws ClassCastException.
            // The (int) (long) cast then unboxes and narrows to the int the schema setter takes.
            // For example, 80L becomes 80.
            transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set and clear percentage thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage((int) (long)transactionThresholdHighSP);
            // These getters reach the thresholds element created by the addNew chain on the line
            // above. They find it only because that chain ran first in this same document.
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage((int) (long)transactionThresholdHighCP);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null){
            transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set percentage threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage((int) (long)transactionThresholdHighSP);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null){
            transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction clear percentage threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage((int) (long)transactionThresholdHighCP);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
        }
        // The absolute values follow the same pairing rule as the percentages, but they are sent
        // as Long without narrowing. For example, a set value of 5000 and a clear value of 4000 go
        // out in one request.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);
        Long transactionThresholdHighSV;
        Long transactionThresholdHighCV;
        if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null 
                && transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null){
            transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null){
            transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null){
            transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the transaction clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
        }
    }
    
    // Sets the maximum number of endpoints of the VPN's message spool.
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEndpointsAttr != null) {
            // Only a null attribute skips the request. The value itself must be an Integer, or the
            // cast throws ClassCastException.
            Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the max endpoints value
            document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, maxEndpoints);
        }
    }
    // Resets the maximum number of endpoints to its default.
    private void setToDefaultMaxEndpoints(String vpnName) throws IMException {
        // Sends a "no max-endpoints" element rather than a value, so the router falls back to its
        // default. sendSet receives an empty string because there is no value to report.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Create the RPC XML document
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // Remove the configured max endpoints
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        // Send the SEMP set request to the router
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, "");
    }

    // Sets the endpoints event thresholds of the VPN's message spool.
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr, Attribute endpointsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        Long endpointsThresholdHighSV;
        Long endpointsThresholdHighCV;
        // Same pairing as the transaction thresholds. Both values go in one request when both are
        // present, otherwise one value alone. Nothing is sent when neither attribute carries a
        // value.
        if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null 
                && endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
            endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the endpoints set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // Reuses the thresholds element created on the line above, which must run first.
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null){
            endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the endpoints set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
            endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the endpoints clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }
    // Sets the maximum number of egress flows of the VPN's message spool.
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxEgressFlowsAttr != null) {
            // Only a null attribute skips the request. The value must be an Integer.
            Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the max egress flows value
            document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }
    // Resets the maximum number of egress flows to its default.
    private void setToDefaultMaxEgressFlows(String vpnName) throws IMException {
        // A "no max-egress-flows" element restores the router default. The empty string stands in
        // for the reported value.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Create the RPC XML document
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // Remove the configured max egress flows
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        // Send the SEMP set request to the router
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
    }

    // Sets the egress flows event thresholds of the VPN's message spool.
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, Attribute egressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        Long egressFlowsThresholdHighSV;
        Long egressFlowsThresholdHighCV;
        // Both egress-flow thresholds are sent in one request when both are present, otherwise
        // whichever one has a value. With neither, nothing is sent.
        if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null 
                && egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
            egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the egress flows set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // Depends on the thresholds element added on the line above in this document.
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null){
            egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the egress flows set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
            egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the egress flows clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }
    // Sets the maximum number of ingress flows of the VPN's message spool.
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxIngressFlowsAttr != null) {
            // Only a null attribute skips the request. The value must be an Integer.
            Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the max ingress flows value
            document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, maxIngressFlows);
        }
    }
    // Resets the maximum number of ingress flows to its default.
    private void setToDefaultMaxIngressFlows(String vpnName) throws IMException {
        // A "no max-ingress-flows" element restores the router default. The empty string stands in
        // for the reported value.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Create the RPC XML document
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // Remove the configured max ingress flows
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        // Send the SEMP set request to the router
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, "");
    }

    // Sets the ingress flows event thresholds of the VPN's message spool.
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        Long ingressFlowsThresholdHighSV;
        Long ingressFlowsThresholdHighCV;
        // Both ingress-flow thresholds are sent in one request when both are present, otherwise
        // whichever one has a value. With neither, nothing is sent.
        if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null 
                && ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null){
            ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the ingress flows set and clear value thresholds
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // Depends on the thresholds element added on the line above in this document.
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null){
            ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the ingress flows set value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null){
            ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Create the RPC XML document
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set the ingress flows clear value threshold
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            // Send the SEMP set request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }    
}
