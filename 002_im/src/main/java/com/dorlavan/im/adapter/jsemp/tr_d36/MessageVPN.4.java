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
 * MessageVPN for the tr_d36 adapter. Each setter builds one SEMP RpcDocument scoped to the VPN
 * name and sends it through m_protocolAdapter; rejections surface as IMException.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    /**
     * Compared with the current max when it is reset to default, to choose whether the thresholds
     * or the max are sent first.
     */
    private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);

    /**
     * Sets the subscriptions threshold value of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName)
            throws IMException {
        RpcDocument document = null;
        // Set and clear go together in one request when both have values; otherwise only the one
        // present is sent. If neither has a value, nothing is sent.
        if ((subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null)
                && (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)) {

            // Both values must be Long or the cast throws ClassCastException.
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue.longValue());

            // The pair is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);

        } else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
        }
    }

    /**
     * Sets the Max Spool Usage of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        if ((maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null)) {
            // Value must be an Integer; it is unboxed to int here.
            int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());

        }
    }

    /**
     * Sets the Max Spool Usage of the message VPN back to default value.
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // The "no" element reverts the spool usage limit to its default, so no size is carried.
        document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, "");

    }

    /**
     * Sets the Spool Usage Event Threshold value of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr, String vpnName)
            throws IMException {
        RpcDocument document = null;
        // Same pairing rule as the subscription thresholds, applied to the message-spool usage
        // event.
        if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null && spoolUsageThresholdHighCVAttr != null
                && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {

            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV.longValue());

            // The pair is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);

        } else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
        } else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
        }
    }

    /**
     * Sets the Max Transacted Sessions of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        if ((maxTransactedSessionsAttr != null)) {
            // Value must be an Integer or the cast throws.
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(maxTransactedSessions.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxTransactedSessions);

        }
    }

    /**
     * Sets the Max Transacted Sessions of the message VPN back to default value.
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        // The "no" element reverts max transacted sessions to its default, so no value is carried.
        document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");
    }

    /**
     * Sets the Transacted Sessions Event threshold values of the message VPN
     * 
     * @param vpnName name of MessageVPN
     * @throws IMException
     */
    private void setTransactedSessionsThresholdValue(final AttributeList replaceAttrs, final Set<?> setToDefaultAttrs, final String vpnName)
            throws IMException {

        RpcDocument document = null;
        // Reset to default removes the whole thresholds element. It runs before any replacement
        // values, so values given in the same call are applied after the reset instead of being
        // wiped by it.
        if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Clears set and clear thresholds together; there is no separate reset for one side.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
        }

        // Percentages and absolute values go in separate requests, percentages first. Each pair
        // follows the same set/clear rule.
        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);

        // When both set and clear are present they travel in one request, so the router sees the
        // new pair together. The send is reported under the set id only.
        if ((trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null)
                && (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)) {
            // Values must be Long or the cast throws. They are narrowed with intValue, so anything
            // outside int range wraps.
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds()
                    .setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds()
                    .setClearPercentage(trSessionThresholdHighCP.intValue());

            // The pair is reported under the set-percentage id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);

        } else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds()
                    .setSetPercentage(trSessionThresholdHighSP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds()
                    .setClearPercentage(trSessionThresholdHighCP.intValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }

        // Absolute values follow the same pairing rule, in a request separate from the
        // percentages.
        if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null)
                && (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)) {

            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV.longValue());

            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV.longValue());

            // The pair is reported under the set-value id only.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);

        } else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV.longValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);

        }

    }

    /**
     * Set Max Transacted Sessions and Threshold Value
     * 
     * @param replaceAttrs List of attributes
     * @param setToDefaultAttrs List of Set2Default attributes
     * @param vpnName VPN name
     * @throws IMException
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName) throws IMException {
        Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        // The reset is acted on only when no new max is given; a new max takes precedence over a
        // reset.
        boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
        if (maxTransactedSessionsAttr != null) {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
            // The current max is used only to choose the order of the two sends below.
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            // Stays null when no current value is supplied; the else branch then sends the max
            // before the thresholds.
            Integer maxTransactedSessionOldValue = null;
            if (setParamAttr != null) {
                maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
            }
            // if the new max transacted sessions < old current value then first set threshold then max transacted sessions
            if (maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue()) {
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
                setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
            } else {
                setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
            }
        } else if (resetMaxTransactions) {
            Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
            Integer maxTransactedSessionOldValue = null;
            if (setToDefaultParamAttr != null) {
                maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
            }
            // if the default max transacted sessions < old current value then first set threshold then max transacted sessions to default
            if (maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue()) {
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
                setToDefaultMaxTransactedSessions(vpnName);
            } else {
                setToDefaultMaxTransactedSessions(vpnName);
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
            }
        } else {
            // Neither a new max nor a reset was requested, so only the thresholds are sent.
            setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
        }
    }

    /**
     * Sets the Max Transactions and Transactions Threshold values for the Transactions
     * 
     * @param replaceAttrs
     * @param resetAttrIds
     * @param vpnName
     * @throws IMException
     */
    private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        // Max is sent before the threshold first. If the router rejects either step with the
        // quoted text, both steps are repeated in reverse order, so the threshold moves before the
        // max. Any other error, or any error during the retry, goes to the caller.
        try {
            setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
            setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
        } catch (IMException e) {
            String errorMsg = e.getMessage();
            // The match is on the router's error wording; if that wording differs, the first
            // failure is rethrown and no retry happens.
            if (errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
                // A max that was accepted before the threshold failed is sent a second time here.
                setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
                setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
            } else {
                throw e;
            }
        }
    }

    /**
     * Sets the Max Transactions of the message VPN, or resets it to default
     * 
     * @param replaceAttrs
     * @param resetAttrIds
     * @param vpnName
     * @throws IMException
     */
    private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
        if (maxAllowedTransactionsAttr != null) {
            // Value must be a Long. It is narrowed with intValue, so 4294967297 is sent as 1.
            Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
        }
        // A reset listed alongside a new value is sent after it, so the default is what ends up in
        // force.
        boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions);
        if (resetMaxAllowedTransactions) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
        }
    }
}
