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
 * Private helpers that send client profile settings to the broker for
 * transactions, endpoints per client username, and egress flows, each as an
 * RPC document.
 */
public class ClientProfile extends JSEMPObject implements
        com.dorlavan.im.objects.router.ClientProfile
{
    /**
     * This text is matched as a substring of the IMException message, so it must stay identical to
     * the text the broker reports. Any failure whose message lacks it is rethrown unchanged.
     */
    private static final String MAX_TRANSACTIONS_ERROR_MSG = "max value is greater than or equal to corresponding set threshold value";

    /**
     * Applies max transactions and then the transaction thresholds. If that order fails on the
     * max-versus-threshold check, it runs again in the reverse order. The retry is not caught, so
     * a second failure propagates to the caller. Sends that succeeded before the first failure are
     * sent again by the retry. This includes a threshold reset.
     */
    private void setMaxTransactionAndThreshold(
            final AttributeList replaceAttrs, final Set<?> resetAttrIds,
            final String profile, final String vpnName) throws IMException
    {
        try
        {
            setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
            setTransactionThreshold(replaceAttrs, resetAttrIds, profile,
                    vpnName);
        }
        catch (IMException e)
        {
            // The broker rejects a max below the current threshold; retry with the threshold first.
            String errorMsg = e.getMessage();
            // A null message cannot match, so such an exception is rethrown as is.
            if (errorMsg != null
                    && errorMsg.contains(MAX_TRANSACTIONS_ERROR_MSG))
            {
                setTransactionThreshold(replaceAttrs, resetAttrIds, profile,
                        vpnName);
                setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
            }
            else
                throw e;
        }
    }
    
    /**
     * Sends the new max when replaceAttrs carries the attribute. It then sends the "no" form when
     * the same id is in resetAttrIds, so with both present the reset goes out last. A null
     * resetAttrIds means nothing is reset.
     */
    private void setMaxTransactions(final AttributeList replaceAttrs,
            final Set<?> resetAttrIds, final String profile,
            final String vpnName) throws IMException
    {
        final Attribute maxAllowedTransactionsAttr = replaceAttrs
                .get(AttributeId.maxTransactions);
        if (maxAllowedTransactionsAttr != null)
        {
            // The value must be a non-null Long. intValue keeps only the low 32 bits, so a value
            // above Integer.MAX_VALUE reaches the broker as a different number; for example,
            // 2147483648 becomes -2147483648.
            final Long maxTransactions = (Long) maxAllowedTransactionsAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewMaxTransactions()
                    .setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxTransactions, maxTransactions);
        }
        final boolean resetMaxAllowedTransactions = (resetAttrIds == null) ? false
                : resetAttrIds.contains(AttributeId.maxTransactions);
        if (resetMaxAllowedTransactions)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
                    .addNewMaxTransactions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxTransactions, "");        
        }
    }

    private void setMaxMessagesPerTransaction(final AttributeList replaceAttrs,
            final Set<?> resetAttrIds, final String profile,
            final String vpnName) throws IMException
    {
    }    
    
    /**
     * The order is the reset first, then the percentages, then the absolute values. A call that
     * both resets and supplies new values therefore sends the new values after the reset. The
     * reset is keyed only on transactionThresholdHighSetValue. A null resetAttrIds means no reset.
     */
    private void setTransactionThreshold(final AttributeList replaceAttrs,
            final Set<?> resetAttrIds, final String profile,
            final String vpnName) throws IMException
    {
        final boolean resetTransactionThresholdHigh = (resetAttrIds == null) ? false
                : resetAttrIds
                        .contains(AttributeId.transactionThresholdHighSetValue);
        if (resetTransactionThresholdHigh)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // The reset names the whole thresholds element, not a single set or clear field.
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue, "");
        }

        final Attribute transactionThresholdHighSPAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighSetPercentage);
        final Attribute transactionThresholdHighCPAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighClearPercentage);
        // When both percentages are present, they travel in one document, so the broker receives
        // the pair together. The request is recorded under the set-percentage id only.
        if (transactionThresholdHighSPAttr != null
                && transactionThresholdHighSPAttr.getAttrValue() != null
                && transactionThresholdHighCPAttr != null
                && transactionThresholdHighCPAttr.getAttrValue() != null)
        {
            // Both values must be Longs. intValue narrows them to int as in setMaxTransactions, so
            // only values within int range arrive unchanged.
            final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr
                    .getAttrValue();
            final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewTransactions().addNewThresholds()
                    .setSetPercentage(transactionThresholdHighSP.intValue());
            // getThresholds returns the element created just above. Calling addNewThresholds again
            // would add a second element instead of filling the first.
            document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds()
                    .setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
        }
        else
        {
            // Only one of the pair is usable here. Each one present is sent in its own document,
            // set before clear, and each is recorded under its own id. An attribute that exists
            // but holds a null value is skipped, not sent.
            if (transactionThresholdHighSPAttr != null
                    && transactionThresholdHighSPAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setSetPercentage(transactionThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighSetPercentage,
                        transactionThresholdHighSP);
            }
            if (transactionThresholdHighCPAttr != null
                    && transactionThresholdHighCPAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setClearPercentage(transactionThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighClearPercentage,
                        transactionThresholdHighCP);
            }
        }

        final Attribute transactionThresholdHighSVAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighSetValue);
        final Attribute transactionThresholdHighCVAttr = replaceAttrs
                .get(AttributeId.transactionThresholdHighClearValue);
        if (transactionThresholdHighSVAttr != null
                && transactionThresholdHighSVAttr.getAttrValue() != null
                && transactionThresholdHighCVAttr != null
                && transactionThresholdHighCVAttr.getAttrValue() != null)
        {
            final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr
                    .getAttrValue();
            final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr
                    .getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36
                    .newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Absolute values are passed as the Long itself, unlike the percentages above, which
            // are narrowed with intValue.
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewTransactions().addNewThresholds()
                    .setSetValue(transactionThresholdHighSV);
            document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds()
                    .setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
        }
        else
        {
            // Same split as for the percentages: with only one value usable, each goes alone, set
            // first.
            if (transactionThresholdHighSVAttr != null
                    && transactionThresholdHighSVAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setSetValue(transactionThresholdHighSV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighSetValue,
                        transactionThresholdHighSV);
            }
            if (transactionThresholdHighCVAttr != null
                    && transactionThresholdHighCVAttr.getAttrValue() != null)
            {
                final Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr
                        .getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewTransactions().addNewThresholds()
                        .setClearValue(transactionThresholdHighCV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.transactionThresholdHighClearValue,
                        transactionThresholdHighCV);
            }
        }
    }

    /**
     * A null attribute sends nothing. The value is cast to Integer, not Long as in the threshold
     * methods, so an attribute holding a Long throws ClassCastException before any request is
     * built.
     */
    private void setMaxEndpointsPerClientUsername(
            final Attribute maxEndpointsPerClientUsernameAttr,
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxEndpointsPerClientUsernameAttr != null)
        {
            final Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewMaxEndpointsPerClientUsername()
                    .setValue(maxEndpointsPerClientUsername);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxEndpointsPerClientUsername,
                    maxEndpointsPerClientUsername);
        }
    }

    /**
     * Always sends the "no" form of the setting. There is no check of the current value, so
     * calling it when the setting is already at its default still produces a request. An empty
     * string is recorded as the value.
     */
    private void setToDefaultMaxEndpointsPerClientUsername(
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
                .addNewMaxEndpointsPerClientUsername();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.maxEndpointsPerClientUsername, "");        
    }
        
    /**
     * Follows the same pairing as the transaction thresholds. When both values are present, they
     * go in one document recorded under the set-value id; otherwise each present value goes alone,
     * set before clear. There is no reset path here, and null or valueless attributes send
     * nothing.
     */
    private void setEndpointsPerClientUsernameThresholdValue(
            final Attribute endpointsPerClientUsernameThresholdHighSVAttr,
            final Attribute endpointsPerClientUsernameThresholdHighCVAttr,
            final String profile, final String vpnName) throws IMException
    {
        // A fresh document is built for every send. Nothing is reused between requests, so the
        // second single-value request does not carry the first value.
        RpcDocument document = null;
        if (endpointsPerClientUsernameThresholdHighSVAttr != null
                && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null
                && endpointsPerClientUsernameThresholdHighCVAttr != null
                && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null)
        {
            final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr
                    .getAttrValue();
            final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewEndpointsPerClientUsername().addNewThresholds()
                    .setSetValue(endpointsPerClientUsernameThresholdHighSV);
            // This reuses the thresholds element just created, so set and clear end up in the same
            // element of the request.
            document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds()
                    .setClearValue(endpointsPerClientUsernameThresholdHighCV);
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
                    endpointsPerClientUsernameThresholdHighSV);
        }
        else
        {
            if (endpointsPerClientUsernameThresholdHighSVAttr != null
                    && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null)
            {
                final Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36
                        .newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEndpointsPerClientUsername().addNewThresholds()
                        .setSetValue(
                                endpointsPerClientUsernameThresholdHighSV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
                        endpointsPerClientUsernameThresholdHighSV);
            }
            if (endpointsPerClientUsernameThresholdHighCVAttr != null
                    && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null)
            {
                final Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEndpointsPerClientUsername().addNewThresholds()
                        .setClearValue(
                                endpointsPerClientUsernameThresholdHighCV);
                m_protocolAdapter
                        .sendSet(
                                new SEMPProtocolRequest(document),
                                AttributeId.endpointsPerClientUsernameThresholdHighClearValue,
                                endpointsPerClientUsernameThresholdHighCV);
            }

        }
    }
    
    /**
     * A null attribute sends nothing. The value must be an Integer, as in
     * setMaxEndpointsPerClientUsername; a Long here fails the cast before any request is built.
     */
    private void setMaxEgressFlows(final Attribute maxEgressFlowsAttr,
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (maxEgressFlowsAttr != null)
        {
            final Integer maxEgressFlows = (Integer) maxEgressFlowsAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewMaxEgressFlows().setValue(maxEgressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }

    /**
     * Always sends the "no" form for max egress flows, with an empty string recorded as the value.
     * It checks nothing first.
     */
    private void setToDefaultMaxEgressFlows(final String profile,
            final String vpnName) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewClientProfile().setName(profile);
        document.getRpc().getClientProfile().setVpnName(vpnName);
        document.getRpc().getClientProfile().addNewMessageSpool().addNewNo()
                .addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.maxEgressFlows, "");        
    }
        
    /**
     * Uses the same pattern as the endpoint thresholds. When both values are present, they go in
     * one document recorded under the set-value id. Otherwise each present value is sent in its
     * own document, set before clear, and an attribute with a null value is skipped.
     */
    private void setEgressFlowsThresholdValue(
            final Attribute egressFlowsThresholdHighSVAttr,
            final Attribute egressFlowsThresholdHighCVAttr,
            final String profile, final String vpnName) throws IMException
    {
        RpcDocument document = null;
        if (egressFlowsThresholdHighSVAttr != null
                && egressFlowsThresholdHighSVAttr.getAttrValue() != null
                && egressFlowsThresholdHighCVAttr != null
                && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
        {
            final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
                    .getAttrValue();
            final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
                    .getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEvent()
                    .addNewEgressFlows().addNewThresholds()
                    .setSetValue(egressFlowsThresholdHighSV);
            // getThresholds returns the element added just above. A second addNewThresholds would
            // split set and clear into separate elements.
            document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds()
                    .setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue,
                    egressFlowsThresholdHighSV);
        }
        else
        {
            if (egressFlowsThresholdHighSVAttr != null
                    && egressFlowsThresholdHighSVAttr.getAttrValue() != null)
            {
                final Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEgressFlows().addNewThresholds()
                        .setSetValue(egressFlowsThresholdHighSV);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.egressFlowsThresholdHighSetValue,
                        egressFlowsThresholdHighSV);
            }
            if (egressFlowsThresholdHighCVAttr != null
                    && egressFlowsThresholdHighCVAttr.getAttrValue() != null)
            {
                final Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd36.newDocument();
                document.addNewRpc().addNewClientProfile().setName(profile);
                document.getRpc().getClientProfile().setVpnName(vpnName);
                document.getRpc().getClientProfile().addNewEvent()
                        .addNewEgressFlows().addNewThresholds()
                        .setClearValue(egressFlowsThresholdHighCV);
                m_protocolAdapter
                        .sendSet(
                                new SEMPProtocolRequest(document),
                                AttributeId.egressFlowsThresholdHighClearValue,
                                egressFlowsThresholdHighCV);
            }
        }
    }

}
