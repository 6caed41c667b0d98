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
 * Adapter that turns MessageVPN attribute changes into SEMP RPC documents for this schema and
 * sends them through m_protocolAdapter.sendSet. Every request is built in a fresh document scoped
 * to vpnName.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);

    /**
     * Sends at most one request. It carries both set and clear values when both attributes have
     * values, otherwise whichever one is present. If neither is present, nothing is sent. The
     * values must be Long, or the cast throws ClassCastException.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr,
	    Attribute subscriptnCntCVAttr, String vpnName) throws IMException {
	RpcDocument doc = null;
	if (subscriptnCntSVAttr != null
		&& subscriptnCntSVAttr.getAttrValue() != null
		&& subscriptnCntCVAttr != null
		&& subscriptnCntCVAttr.getAttrValue() != null) {
	    Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
	    Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    doc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
		    .addNewThresholds().setSetValue(svValue);
	    doc.getRpc().getMessageVpn().getEvent().getSubscriptions()
		    .getThresholds().setClearValue(cvValue);
	    // The request is reported under the set-value id even though it also carries the clear
	    // value.
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.subscriptnsSetValue, svValue);
	} else if (subscriptnCntSVAttr != null
		&& subscriptnCntSVAttr.getAttrValue() != null) {
	    Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    doc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
		    .addNewThresholds().setSetValue(svValue);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.subscriptnsSetValue, svValue);
	} else if (subscriptnCntCVAttr != null
		&& subscriptnCntCVAttr.getAttrValue() != null) {
	    Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	    doc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
		    .addNewThresholds().setClearValue(cvValue);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.subscriptnsClearValue, cvValue);
	}
    }

    /*
     * MessageSpool related
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName)
	    throws IMException {
	RpcDocument doc = null;
	if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
	    // The value must be an Integer, because it is unboxed to int for the size element.
	    int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><max-spool-usage><size>12</size>
	    // </max-spool-usage></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewMaxSpoolUsage()
		    .setSize(maxSpoolValue);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());
	}
    }

    /**
     * The "no" form reverts max-spool-usage to the router's default, so the request carries no
     * value.
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
	RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	// <rpc><message-spool><no><max-spool-usage/></no></message-spool></rpc>
	doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	doc.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		AttributeId.maxSpoolUsage, "");
    }

    /**
     * Follows the same rule as the subscription thresholds: one request, with both values, only
     * the set value or only the clear value.
     */
    private void setSpoolUsageThresholdValue(
	    Attribute spoolUsageThresholdHighSVAttr,
	    Attribute spoolUsageThresholdHighCVAttr, String vpnName)
	    throws IMException {
	RpcDocument doc = null;
	if (spoolUsageThresholdHighSVAttr != null
		&& spoolUsageThresholdHighSVAttr.getAttrValue() != null
		&& spoolUsageThresholdHighCVAttr != null
		&& spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	    Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
		    .getAttrValue();
	    Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><spool-usage><thresholds>
	    // <clear-value>1</clear-value><set-value>2</set-value>
	    // </thresholds></spool-usage></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
		    .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	    doc.getRpc().getMessageSpool().getEvent().getSpoolUsage()
		    .getThresholds().setClearValue(spoolUsageThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.spoolUsageThresholdHighSetValue,
		    spoolUsageThresholdHighSV);
	} else if (spoolUsageThresholdHighSVAttr != null
		&& spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
	    Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><spool-usage><thresholds><set-value>
	    // 2</set-value></thresholds></spool-usage></event>
	    // </message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
		    .addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.spoolUsageThresholdHighSetValue,
		    spoolUsageThresholdHighSV);
	} else if (spoolUsageThresholdHighCVAttr != null
		&& spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	    Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><spool-usage><thresholds>
	    // <clear-value>1</clear-value></thresholds></spool-usage></event>
	    // </message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
		    .addNewThresholds()
		    .setClearValue(spoolUsageThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.spoolUsageThresholdHighClearValue,
		    spoolUsageThresholdHighCV);
	}
    }

    /**
     * Sends the given max only when the attribute is present. The value must be an Integer.
     */
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr,
	    String vpnName) throws IMException {
	RpcDocument doc = null;
	if (maxTransactedSessionsAttr != null) {
	    Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewMaxTransactedSessions()
		    .setValue(maxTransactedSessions);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxTransactedSessions, maxTransactedSessions);
	}
    }

    /**
     * The "no" form reverts max-transacted-sessions to the router's default.
     */
    private void setToDefaultMaxTransactedSessions(String vpnName)
	    throws IMException {
	RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	// <rpc><message-spool><no><max-transacted-sessions/></no>
	// </message-spool></rpc>
	doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	doc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		AttributeId.maxTransactedSessions, "");
    }

    /**
     * Any requested threshold reset is sent before the explicit values, so thresholds given in
     * replaceAttrs land on top of the reset. Percentages and absolute values are handled as two
     * independent groups. Each group sends at most one request, so a single call can send up to
     * three requests.
     */
    private void setTransactedSessionsThresholdValue(
	    AttributeList replaceAttrs, Set<?> setToDefaultAttrs,
	    String vpnName) throws IMException {
	RpcDocument doc = null;
	if (setToDefaultAttrs != null
		&& setToDefaultAttrs
			.contains(AttributeId.trSessionThresholdHighSetValue)) {
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewNo().addNewThresholds();
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetValue, "");
	}
	Attribute trSessionThresholdHighSPAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighSetPercentage);
	Attribute trSessionThresholdHighCPAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighClearPercentage);
	Attribute trSessionThresholdHighSVAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighSetValue);
	Attribute trSessionThresholdHighCVAttr = replaceAttrs
		.get(AttributeId.trSessionThresholdHighClearValue);
	// Within a group, set and clear are sent together when both are present. Otherwise only the
	// one present is sent, and if neither is present nothing is sent for that group.
	if (trSessionThresholdHighSPAttr != null
		&& trSessionThresholdHighSPAttr.getAttrValue() != null
		&& trSessionThresholdHighCPAttr != null
		&& trSessionThresholdHighCPAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr
		    .getAttrValue();
	    Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <clear-percentage>1</clear-percentage><set-percentage>2
	    // </set-percentage></thresholds></transacted-sessions></event>
	    // </message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    // Percentages arrive as Long but are written as int.
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds()
		    .setSetPercentage(trSessionThresholdHighSP.intValue());
	    doc.getRpc().getMessageSpool().getEvent().getTransactedSessions()
		    .getThresholds()
		    .setClearPercentage(trSessionThresholdHighCP.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetPercentage,
		    trSessionThresholdHighSP);
	} else if (trSessionThresholdHighSPAttr != null
		&& trSessionThresholdHighSPAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <set-percentage>2</set-percentage></thresholds>
	    // </transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds()
		    .setSetPercentage(trSessionThresholdHighSP.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetPercentage,
		    trSessionThresholdHighSP);
	} else if (trSessionThresholdHighCPAttr != null
		&& trSessionThresholdHighCPAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <clear-percentage>1</clear-percentage></thresholds>
	    // </transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds()
		    .setClearPercentage(trSessionThresholdHighCP.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighClearPercentage,
		    trSessionThresholdHighCP);
	}
	if (trSessionThresholdHighSVAttr != null
		&& trSessionThresholdHighSVAttr.getAttrValue() != null
		&& trSessionThresholdHighCVAttr != null
		&& trSessionThresholdHighCVAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
		    .getAttrValue();
	    Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <clear-value>1</clear-value><set-value>2</set-value>
	    // </thresholds></transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds().setSetValue(trSessionThresholdHighSV);
	    doc.getRpc().getMessageSpool().getEvent().getTransactedSessions()
		    .getThresholds().setClearValue(trSessionThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetValue,
		    trSessionThresholdHighSV);
	} else if (trSessionThresholdHighSVAttr != null
		&& trSessionThresholdHighSVAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions><thresholds>
	    // <set-value>2</set-value></thresholds></transacted-sessions>
	    // </event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds().setSetValue(trSessionThresholdHighSV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighSetValue,
		    trSessionThresholdHighSV);
	} else if (trSessionThresholdHighCVAttr != null
		&& trSessionThresholdHighCVAttr.getAttrValue() != null) {
	    Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
		    .getAttrValue();
	    doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // <rpc><message-spool><event><transacted-sessions>
	    // <thresholds><clear-value>1</clear-value></thresholds>
	    // </transacted-sessions></event></message-spool></rpc>
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions()
		    .addNewThresholds().setClearValue(trSessionThresholdHighCV);
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.trSessionThresholdHighClearValue,
		    trSessionThresholdHighCV);
	}
    }

    /**
     * Applies the max-transacted-sessions limit and its thresholds in an order the router will
     * accept. When the max goes down, the thresholds are lowered first. When it goes up or stays
     * the same, the max is raised first. An explicit value in replaceAttrs takes precedence over a
     * reset of the same id.
     */
    private void setMaxTransactedSessionAndThreshold(
	    AttributeList replaceAttrs, Set<?> setToDefaultAttrs,
	    String vpnName) throws IMException {
	Attribute maxTransactedSessionsAttr = replaceAttrs
		.get(AttributeId.maxTransactedSessions);
	boolean resetMaxTransactions = setToDefaultAttrs != null
		&& setToDefaultAttrs
			.contains(AttributeId.maxTransactedSessions);
	if (maxTransactedSessionsAttr != null) {
	    // if max is less than oldvalue, then first set the threshold.
	    // if max is greater than oldvalue, then first set the max.
	    Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr
		    .getAttrValue();
	    Integer maxTransactedSessionOldValue = null;
	    Attribute setParamAttr = replaceAttrs
		    .get(AttributeId.maxTransactedSessionsSetParamCurrValue);
	    if (setParamAttr != null) {
		maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
	    }
	    // If the old value is 1000 and the new max is 500, the thresholds are sent before the max.
	    // If the old value is missing, the max is always sent first.
	    if (maxTransactedSessionOldValue != null
		    && maxTransactedSessions < maxTransactedSessionOldValue
			    .intValue()) {
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
		setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
	    } else {
		setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
	    }
	} else if (resetMaxTransactions) {
	    Integer maxTransactedSessionOldValue = null;
	    Attribute setToDefaultParamAttr = replaceAttrs
		    .get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
	    if (setToDefaultParamAttr != null) {
		maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr
			.getAttrValue();
	    }
	    // A reset returns the limit to DEFAULT_MAX_TRANSACTED_SESSIONS (16000). If the old value
	    // is 20000, that lowers the max, so the thresholds are sent first. If the old value is
	    // 8000 or missing, the reset goes first.
	    if (maxTransactedSessionOldValue != null
		    && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue
			    .intValue()) {
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
		setToDefaultMaxTransactedSessions(vpnName);
	    } else {
		setToDefaultMaxTransactedSessions(vpnName);
		setTransactedSessionsThresholdValue(replaceAttrs,
			setToDefaultAttrs, vpnName);
	    }
	} else {
	    // The max is not changing, so only the threshold requests are sent.
	    setTransactedSessionsThresholdValue(replaceAttrs,
		    setToDefaultAttrs, vpnName);
	}
    }

    /**
     * Sends the max-transactions limit first and its threshold second. If the router rejects that
     * order because the max would fall at or below the threshold's set value, both requests are
     * sent again in the reverse order.
     */
    private void setMaxTransactionAndThreshold(
	    AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
	    throws IMException {
	try {
	    setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
	    setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
	} catch (IMException e) {
	    String errorMsg = e.getMessage();
	    // The retry depends on this exact message text from the router. If the text changes, the
	    // first failure is thrown and no retry is made. Any failure during the retry also
	    // propagates.
	    if (errorMsg != null
		    && errorMsg
			    .contains("max value is greater than or equal to corresponding set threshold value")) {
		setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
		setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
	    } else
		throw e;
	}
    }

    /**
     * An explicit value and a reset for maxTransactions are independent. If both are requested,
     * the explicit value is sent first and the reset after it, so the reset is what remains in
     * effect.
     */
    private void setMaxTransactions(AttributeList replaceAttrs,
	    Set<?> resetAttrIds, String vpnName) throws IMException {
	Attribute maxAllowedTransactionsAttr = replaceAttrs
		.get(AttributeId.maxTransactions);
	if (maxAllowedTransactionsAttr != null) {
	    Long maxTransactions = (Long) maxAllowedTransactionsAttr
		    .getAttrValue();
	    RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    // The Long value is narrowed to int for the request but reported as the original Long.
	    doc.getRpc().getMessageSpool().addNewMaxTransactions()
		    .setValue(maxTransactions.intValue());
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxTransactions, maxTransactions);
	}
	boolean resetMaxAllowedTransactions = resetAttrIds != null
		&& resetAttrIds.contains(AttributeId.maxTransactions);
	if (resetMaxAllowedTransactions) {
	    RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	    doc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
		    AttributeId.maxTransactions, "");
	}
    }
}
