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
 * Writes client-profile settings through SEMP requests built on this schema. Each request gets a
 * fresh RpcDocument that names the profile and its VPN, and each change is sent with one sendSet
 * call that also passes the attribute id and value it applies to.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {

	/**
	 * Applies the transaction limit and the transaction event thresholds for one profile. If the
	 * router rejects the max because of its relation to the set threshold, both steps are run
	 * again with the thresholds first.
	 */
	private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, 
			Set<?> resetAttrIds, 
			String profile, 
			String vpnName)
			throws IMException {
		try {
			setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
			setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
		} catch (IMException e) {
			String errorMsg = e.getMessage();
			// The fallback depends on this exact error text. A different wording or a null message
			// rethrows the exception with no reordering.
			if (errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
				// Error is a consequence of Threshold values or Max values states. Try to set threshold first, and then reattempt on setting max values.
				setTransactionThreshold(replaceAttrs, resetAttrIds, profile, vpnName);
				// Steps that already succeeded on the first pass are sent again here. A failure on
				// this second pass propagates with no further retry.
				setMaxTransactions(replaceAttrs, resetAttrIds, profile, vpnName);
			} else {
				throw e;
			}
		}		
	}

	/**
	 * The set is sent before the reset. If the attribute is in both replaceAttrs and resetAttrIds,
	 * the reset goes last and takes effect. A null resetAttrIds means nothing is reset.
	 */
	private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName)
			throws IMException {

        // MaxTransactions - Set attribute
        Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
        if (maxAllowedTransactionsAttr != null) {
            // The value must be a Long. Only its low 32 bits reach the document through intValue,
            // so 4294967301 (2^32 + 5) is written as 5, while sendSet still records the full Long.
            Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
        }
        
        // MaxTransactions - Reset attribute
        boolean resetMaxAllowedTransactions = (resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions));
        if (resetMaxAllowedTransactions) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxTransactions();
            // For a reset, an empty string is passed as the recorded value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
        }
		
	}

	private void setMaxMessagesPerTransaction(AttributeList replaceAttrs, Set<?> resetAttrIds, String profile, String vpnName) throws IMException {
	}

	/**
	 * The reset is sent before any new values, so a reset plus new values in one call ends with
	 * the new values in place. Only transactionThresholdHighSetValue triggers it, but it negates
	 * the whole thresholds element, which is where both the percentages and the values are written
	 * below.
	 */
	private void setTransactionThreshold(AttributeList replaceAttrs, Set<?>resetAttrId, String profile, String vpnName) throws IMException {
		// TransactionThresholdSetValue - Reset attribute
		if (resetAttrId != null && resetAttrId.contains(AttributeId.transactionThresholdHighSetValue)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");
		}


		// transactionThresholdSetPercentage - Set attribute
		Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
		Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);

		// When both percentages are present they travel in one request so they change together.
		// That request is recorded under the set-percentage id only. Otherwise whichever one is
		// present is sent alone. A null value counts as absent.
		if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null && 
				transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
			
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// Percentages are narrowed with intValue, whereas the set and clear values further
			// down are passed as Long.
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		} else if ( transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null) {
			Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
			
		} else if ( transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
			Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);
		}
		
		// transactionThresholdSetValue - Set attribute
		Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
		Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);

		if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null && 
				transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
			
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		} else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null) {
			Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);

		} else if ( transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
			Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);
		}
	}

	/**
	 * A null attribute sends nothing. The value must be an Integer here, unlike the Long threshold
	 * values; a Long would fail the cast.
	 */
	private void setMaxEndpointsPerClientUsername(Attribute maxEndpointsPerClientUsernameAttr , String profile, String vpnName)
			throws IMException {
		RpcDocument document = null;
		
		if (maxEndpointsPerClientUsernameAttr != null) {
			Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEndpointsPerClientUsername().setValue(maxEndpointsPerClientUsername);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, maxEndpointsPerClientUsername);
		}
	}
	
	/**
	 * Sends the negated form of the element whatever the attributes hold, with an empty string as
	 * the recorded value.
	 */
	private void setToDefaultMaxEndpointsPerClientUsername(String profile, String vpnName)
			throws IMException {
			
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEndpointsPerClientUsername();
			
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpointsPerClientUsername, "");
	}	
    
	/**
	 * Follows the same pairing rule as the transaction thresholds. Set and clear values together
	 * share one request, recorded under the set-value id. A lone value is sent by itself, under
	 * its own id. With neither present, nothing is sent. There is no reset branch.
	 */
	private void setEndpointsPerClientUsernameThresholdValue(
			Attribute endpointsPerClientUsernameThresholdHighSVAttr,
			Attribute endpointsPerClientUsernameThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException {
		
		// This stays null unless a branch builds it, and only a built document is sent.
		RpcDocument document = null;
		
		if (endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null && 
				endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null) {
			
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);
		} else if ( endpointsPerClientUsernameThresholdHighSVAttr != null && endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue() != null) {
			Long endpointsPerClientUsernameThresholdHighSV = (Long) endpointsPerClientUsernameThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetValue(endpointsPerClientUsernameThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetValue, endpointsPerClientUsernameThresholdHighSV);			
			
		} else if ( endpointsPerClientUsernameThresholdHighCVAttr != null && endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue() != null) {
			Long endpointsPerClientUsernameThresholdHighCV = (Long) endpointsPerClientUsernameThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearValue(endpointsPerClientUsernameThresholdHighCV);
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearValue, endpointsPerClientUsernameThresholdHighCV);
		}
	}
	
    /**
     * Follows the same rules as setMaxEndpointsPerClientUsername: the value must be an Integer,
     * and a null attribute sends nothing.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String profile, String vpnName)
			throws IMException {
		RpcDocument document = null;
		
		if (maxEgressFlowsAttr != null) {
			Integer maxEgressFlows = (Integer) maxEgressFlowsAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	/**
	 * Negates the element unconditionally, with an empty string as the recorded value.
	 */
	private void setToDefaultMaxEgressFlows(String profile, String vpnName)
			throws IMException {
			
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
		document.addNewRpc().addNewClientProfile().setName(profile);
		document.getRpc().getClientProfile().setVpnName(vpnName);
		document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewMaxEgressFlows();
			
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");
	}
    
	/**
	 * Follows the same pairing rule as the endpoint thresholds. A combined request is recorded
	 * under the set-value id, and a lone clear value is recorded under the clear-value id.
	 */
	private void setEgressFlowsThresholdValue(
			Attribute egressFlowsThresholdHighSVAttr,
			Attribute egressFlowsThresholdHighCVAttr,
			String profile, String vpnName)
			throws IMException {
		
		RpcDocument document = null;
		
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null && 
				egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		} else if ( egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);			
			
		} else if ( egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
		}
	}
}
