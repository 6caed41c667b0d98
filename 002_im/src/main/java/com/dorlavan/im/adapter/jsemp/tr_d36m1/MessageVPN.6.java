package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Message VPN object for this adapter package. Each private helper builds one SEMP RPC document
 * under the named VPN's message spool and sends it as a set request through m_protocolAdapter. The
 * third sendSet argument is the value reported for the attribute id.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{

    /**
     * Applies the transaction threshold part of a replace: an optional reset, then the percentage
     * pair, then the absolute value pair. Each step builds a fresh RPC document scoped to the
     * VPN's message spool. Values must be Longs or the casts throw ClassCastException.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
            throws IMException
    {
        // A reset is asked for only through the set-value id; it clears the transaction thresholds
        // with a "no thresholds" element and is sent before any replacement below, so a value in
        // the same call is applied after the reset rather than being wiped by it.
        if (resetAttrIds != null && resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                AttributeId.transactionThresholdHighSetValue, "");
        }
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);
        // An attribute present with a null value counts as absent; if neither percentage has a
        // value, no percentage request is sent.
        if(transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null &&
            transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // intValue keeps only the low 32 bits of the Long, so percentages must fit in an int;
            // for example 80 goes out as 80.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            // Reuses the thresholds element added on the line above, so set and clear go out in
            // one request; this line must follow that one or there is no element to get.
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            // Only the set-percentage id and value are reported for the combined request, even
            // though it carries the clear percentage too.
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetPercentage,
                    transactionThresholdHighSP);
        }
        else if(transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetPercentage,
                    transactionThresholdHighSP);
        }
        else if(transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighClearPercentage,
                    transactionThresholdHighCP);
        }
        // The value pair is handled apart from the percentage pair, so one call can send up to two
        // threshold requests, percentages first.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);
        // When both set and clear values are present they travel together in one request; the else
        // branches below send only one side, so at most one request per pair.
        if(transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null &&
            transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            // Set and clear values are Longs passed without narrowing, unlike the percentages
            // above.
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue,
                    transactionThresholdHighSV);
        }
        else if(transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue,
                    transactionThresholdHighSV);
        }
        else if(transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null)
        {
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(
                    new com.dorlavan.semp.SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighClearValue,
                    transactionThresholdHighCV);
        }
    }

    /**
     * Sends a new maximum endpoint count when the attribute is given; a null attribute sends
     * nothing. The value must be an Integer, unlike the Long threshold values.
     */
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;
        {
            // Only the attribute itself is checked here, not its value, unlike the threshold
            // helpers, which also skip a null value.
            if(maxEndpointsAttr != null)
            {
                Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
                semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
                m_protocolAdapter.sendSet(semprequest, AttributeId.maxEndpoints, maxEndpoints);
            }
        }
    }

    /**
     * Sends a "no max-endpoints" element, which by this method's name restores the default; it is
     * reported with an empty value.
     */
    private void setToDefaultMaxEndpoints(String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(semprequest, AttributeId.maxEndpoints,"");
    }

    /**
     * Endpoint threshold values follow the same scheme as the transaction values: both given go
     * out in one request tagged with the set-value id, otherwise only the side that has a value.
     */
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr, Attribute endpointsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;

        if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null &&
                endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            // Must follow the line above, which creates the thresholds element this reads back.
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }

    /**
     * Sends a new maximum egress flow count when the attribute is given; the value must be an
     * Integer.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;
        {
            if(maxEgressFlowsAttr != null)
            {
                Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
                semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
                m_protocolAdapter.sendSet(semprequest, AttributeId.maxEgressFlows, maxEgressFlows);
            }
        }
    }

    /**
     * Sends a "no max-egress-flows" element, reported with an empty value.
     */
    private void setToDefaultMaxEgressFlows(String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(semprequest, AttributeId.maxEgressFlows,"");
    }

    /**
     * Egress flow thresholds: both values go out in one request tagged with the set-value id,
     * otherwise only the side that has a value; with neither, nothing is sent.
     */
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr, Attribute egressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;

        if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null &&
                egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            // Depends on the thresholds element created on the line above.
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }

    /**
     * Sends a new maximum ingress flow count when the attribute is given; the value must be an
     * Integer.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;
        {
            if(maxIngressFlowsAttr != null)
            {
                Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
                semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
                m_protocolAdapter.sendSet(semprequest, AttributeId.maxIngressFlows, maxIngressFlows);
            }
        }
    }

    /**
     * Sends a "no max-ingress-flows" element, reported with an empty value.
     */
    private void setToDefaultMaxIngressFlows(String vpnName) 
            throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(semprequest, AttributeId.maxIngressFlows,"");
    }

    /**
     * Ingress flow thresholds: both values go out in one request tagged with the set-value id,
     * otherwise only the side that has a value; with neither, nothing is sent.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr, Attribute ingressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        com.dorlavan.semp.SEMPProtocolRequest semprequest;
        RpcDocument document = null;

        if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null &&
                ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            // Depends on the thresholds element created on the line above.
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            semprequest = new com.dorlavan.semp.SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(semprequest, AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }
}
