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
 * Client profile. The private helpers below build SEMP set and reset requests for client profile
 * transaction, endpoint and egress flow settings, and send them through the protocol adapter.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {
	/**
	 * Applies the maximum transaction count first and the transaction thresholds second. If the
	 * router rejects either step with the set-threshold conflict message, both steps are sent
	 * again in the reverse order. Any other failure is rethrown unchanged.
	 */
	private void setMaxTransactionAndThreshold (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{
		try
		{
			setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
			setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
		}
		catch (IMException e)
		{
			// The maximum is rejected while it conflicts with the current set threshold,
			// so in that case the threshold is set first and the maximum afterwards
			String errorMsg = e.getMessage();
			if (errorMsg == null) {
				throw e;
			}
					
			// The retry depends on this exact substring of the router's error text. If that
			// wording changes, the conflict is rethrown instead of being retried. A message that
			// is null is rethrown before this check.
			if (!errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
				throw e;
			}

			// Both helpers run again in the retry, so a value that was already applied before the
			// failure is sent a second time.
			setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
			setMaxTransactions (replaceAttrs, resetAttrIds, profile, vpnName);
		}
	}
	
	/**
	 * Sends a set request for maxTransactions when that attribute is present in replaceAttrs.
	 * Sends a "no" request when its id is in resetAttrIds. If the id is in both, the set goes
	 * first and the reset is sent after it, so the reset is what remains.
	 */
	private void setMaxTransactions (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{
		Attribute maxAllowedTransactionsAttr = replaceAttrs.get (AttributeId.maxTransactions);
		if (maxAllowedTransactionsAttr != null) {
			// The attribute value must be a Long. intValue() keeps only the low 32 bits, so
			// 4294967297 is sent as 1.
			Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName(
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().
					addNewMaxTransactions().
					setValue(maxTransactions.intValue());
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
		}
		// Reset this attribute to its default value (no)
		boolean resetMaxAllowedTransactions = (resetAttrIds != null && resetAttrIds.contains (AttributeId.maxTransactions));
		// A null resetAttrIds counts as an empty set, and no reset request is sent.
		if (resetMaxAllowedTransactions)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName(
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			document.getRpc().getClientProfile().addNewMessageSpool().
				addNewNo().
				addNewMaxTransactions();
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
		}		
	}
	
	/**
	 * Set Max Messages Per Transaction 
	 */
	private void setMaxMessagesPerTransaction (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{		
	}
	
	/**
	 * Handles the transaction thresholds in three independent stages. First an optional reset,
	 * then the percentage thresholds, then the absolute-value thresholds. Each stage that has
	 * input sends its own request.
	 */
	private void setTransactionThreshold (AttributeList replaceAttrs, Set<?> resetAttrIds,
			String profile, String vpnName)
			throws IMException
	{
		// The reset is keyed only on transactionThresholdHighSetValue, but it clears the whole
		// thresholds element. It runs before any replacement, so values supplied in the same call
		// are applied on top of the reset and not wiped by it.
		boolean resetTransactionThresholdHigh = (resetAttrIds != null && resetAttrIds.contains (AttributeId.transactionThresholdHighSetValue));
		if (resetTransactionThresholdHigh)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName(
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
							addNewTransactions().
							addNewNo().
							addNewThresholds();
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
		}
		
		// An attribute whose value is null is treated the same as an absent attribute.
		Attribute transactionThresholdHighSPAttr =
				replaceAttrs.get (AttributeId.transactionThresholdHighSetPercentage);
		Attribute transactionThresholdHighCPAttr =
				replaceAttrs.get (AttributeId.transactionThresholdHighClearPercentage);
		// When both percentages are present they go in one request, so the router receives the set
		// and clear percentages together. Otherwise only the one that is present is sent.
		if (transactionThresholdHighSPAttr != null
		    && ((transactionThresholdHighSPAttr.getAttrValue() != null && transactionThresholdHighCPAttr != null
		    && transactionThresholdHighCPAttr.getAttrValue() != null)))
		{
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetPercentage(transactionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().
					setClearPercentage(transactionThresholdHighCP.intValue());			
			// The combined request is reported to the adapter under the set-percentage id only.
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage,
					transactionThresholdHighSP);
		}
		else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue()!= null)
		{
			// Percentages are narrowed with intValue(), while the absolute values below are passed
			// as Long.
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetPercentage(transactionThresholdHighSP.intValue());
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage,
					transactionThresholdHighSP);
		}
		else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue()!= null)
		{
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setClearPercentage(transactionThresholdHighCP.intValue());
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage,
					transactionThresholdHighCP);
		}

		// Absolute values follow the same pairing rule as the percentages. When both kinds are
		// present, they are sent in separate requests, percentages first.
		Attribute transactionThresholdHighSVAttr =
			replaceAttrs.get (AttributeId.transactionThresholdHighSetValue);
		Attribute transactionThresholdHighCVAttr =
			replaceAttrs.get (AttributeId.transactionThresholdHighClearValue);
	
		if (transactionThresholdHighSVAttr != null &&
		   ((transactionThresholdHighSVAttr.getAttrValue() != null && transactionThresholdHighCVAttr != null && 
		   transactionThresholdHighCVAttr.getAttrValue() != null))) 
		{
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetValue(transactionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().
					setClearValue(transactionThresholdHighCV);	
			// The combined request is reported under the set-value id only.
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue,
					transactionThresholdHighSV);
		}
		else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue()!= null)
		{
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setSetValue(transactionThresholdHighSV);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue,
					transactionThresholdHighSV);
		}
		else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue()!= null)
		{
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();		
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewTransactions().
					addNewThresholds().
					setClearValue(transactionThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue,
					transactionThresholdHighCV);
		}
	}

	/**
	 * Sends the maximum endpoints per client username only when the attribute is non-null. Nothing
	 * is sent for a null attribute.
	 */
	private void setMaxEndpointsPerClientUsername (Attribute maxEndpointsPerClientUsernameAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		if (maxEndpointsPerClientUsernameAttr != null) {
			// This value is cast to Integer, unlike the threshold values, which are Long. An
			// attribute holding a Long fails here with ClassCastException.
			Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().
					addNewMaxEndpointsPerClientUsername().setValue(maxEndpointsPerClientUsername);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, maxEndpointsPerClientUsername);
		}
	}

	/**
	 * Always sends "no max-endpoints-per-client-username", whatever the current value is.
	 */
	private void setToDefaultMaxEndpointsPerClientUsername (
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewClientProfile().setName( 
				profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().
			addNewNo().
			addNewMaxEndpointsPerClientUsername();
		m_protocolAdapter.sendSet (
				new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, "");
	}

	/**
	 * Applies the endpoints-per-client-username thresholds. Both values go in one request when
	 * both are present and non-null, otherwise only the one that is present. If neither is usable,
	 * nothing is sent.
	 */
	private void setEndpointsPerClientUsernameThresholdValue (
			Attribute endpointsPerClientUsernameThresholdHighSVAttr,
			Attribute endpointsPerClientUsernameThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue()!= null &&
			endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue()!= null) {
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEndpointsPerClientUsername().
					addNewThresholds().
					setSetValue(endpointsPerClientUsernameThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().
					setClearValue(endpointsPerClientUsernameThresholdHighCV);	
			// The combined request is reported under the set-value id only.
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
					endpointsPerClientUsernameThresholdHighSV);		
		} else if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue()!= null) {
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEndpointsPerClientUsername().
					addNewThresholds().
					setSetValue(endpointsPerClientUsernameThresholdHighSV);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue,
					endpointsPerClientUsernameThresholdHighSV);		
		} else if (endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue()!= null) {
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEndpointsPerClientUsername().
					addNewThresholds().
					setClearValue(endpointsPerClientUsernameThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearValue,
					endpointsPerClientUsernameThresholdHighCV);		
		}
	}

	/**
	 * Sends the maximum egress flows only when the attribute is non-null. Nothing is sent for a
	 * null attribute.
	 */
	private void setMaxEgressFlows (Attribute maxEgressFlowsAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		if (maxEgressFlowsAttr != null) {
			// The value must be an Integer. A Long here fails with ClassCastException.
			Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().
					addNewMaxEgressFlows().setValue(maxEgressFlows);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	/**
	 * Always sends "no max-egress-flows", whatever the current value is.
	 */
	private void setToDefaultMaxEgressFlows (
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewClientProfile().setName( 
				profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().
			addNewNo().
			addNewMaxEgressFlows();
		m_protocolAdapter.sendSet (
				new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
	}

	/**
	 * Applies the egress-flow thresholds, using the same pairing rule as the endpoint thresholds.
	 * If neither value is usable, nothing is sent.
	 */
	private void setEgressFlowsThresholdValue (
			Attribute egressFlowsThresholdHighSVAttr,
			Attribute egressFlowsThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException
	{		
		RpcDocument document = null;
		
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue()!= null &&
			egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue()!= null) {
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEgressFlows().
					addNewThresholds().
					setSetValue(egressFlowsThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().
					setClearValue(egressFlowsThresholdHighCV);	
			// The combined request is reported under the set-value id only.
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);		
		} else if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue()!= null) {
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEgressFlows().
					addNewThresholds().
					setSetValue(egressFlowsThresholdHighSV);
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);		
		} else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue()!= null) {
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewClientProfile().setName( 
					profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().
					addNewEgressFlows().
					addNewThresholds().
					setClearValue(egressFlowsThresholdHighCV);	
			m_protocolAdapter.sendSet (
					new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue,
					egressFlowsThresholdHighCV);		
		}
	}
}
