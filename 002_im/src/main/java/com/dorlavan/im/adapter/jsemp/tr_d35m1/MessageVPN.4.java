package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD35m1.RpcDocument;

/**
 * implementation class for message vpn document element for tr_d35m1 protocol version
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	/**
	 * Default maximum for transacted sessions after a reset, used only to choose the order of the
	 * reset and the threshold changes.
	 */
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);

	
    /**
     * Sets the subscription count event thresholds of the message vpn.
     *
     * @throws IMException
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        // When both set and clear values are present, they go in one request so the router sees
        // the pair together. The request is recorded under the set-value id only. When neither has
        // a value, nothing is sent.
        if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null &&
            subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
        	Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
        	Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName) ;
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            // This reuses the thresholds element created by the addNew chain above, so it must
            // stay after that line.
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, svValue);
            
        } else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) {
        	Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName) ;
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, svValue);
            
        } else if (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null) {
            Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName) ;
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsClearValue, cvValue);
        }

        
    }
    
    /**
     * setMaxSpoolUsage
     *
     * @throws IMException
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // The attribute value is expected to be an Integer here, unlike the threshold values,
        // which are Longs.
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
            // Set MaxSpoolSize
            int maxSpoolValue = ((Integer) maxSpoolAttr.getAttrValue()).intValue();
            // Now send the set command
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());
        }
    }
    
    /**
     * The "no" element restores the router default. An empty string is recorded as the sent value
     * because no number is known.
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // Now send the set command
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
        document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSpoolUsage, "");
    }

    /**
     * Sets the spool usage event thresholds of the message spool.
     *
     * @throws IMException
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;

        // Same pattern as the subscription thresholds: both values in one request, otherwise
        // whichever one is present, otherwise nothing.
        if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null &&
        		spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
        	Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
        	Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
            
        } else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
        	Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
        } else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
        	Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
        }
    }
    
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr, String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // Only the attribute is checked, not its value, so a null value is still placed in the
        // request.
        if (maxTransactedSessionsAttr != null) {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
    
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(maxTransactedSessions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, maxTransactedSessions);
        }
    }
    
    /**
     * The "no" form resets the maximum to the router default. The number is not sent; an empty
     * string is recorded.
     */
    private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException {
        
        RpcDocument document = null;
        
        // Now send the set command
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
        document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactedSessions, "");
    }

    /**
     * Resets and sets the transacted sessions event thresholds (percentages and values).
     *
     * @throws IMException
     */
    private void setTransactedSessionsThresholdValue(AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName) throws IMException {
        RpcDocument document = null;
        
        // The threshold reset is sent before any new percentages or values, so values in the same
        // call replace the defaults rather than being cleared by them.
        if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    // An empty thresholds element under "no" resets every transacted-session threshold,
    	    // not just the set value named in the check.
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");    
        }
    	
    	Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);	
    	Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);	
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
    	
    	// Percentages and absolute values go out as separate requests, percentages first. Each
    	// pair is built the same way: one document when both set and clear are present, one side
    	// alone otherwise, nothing when neither has a value.
    	if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
    			trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            
        	
    	    document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    // The Long attribute values are narrowed to int for the percentage fields.
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
    	    document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
    	    
    	} else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            
    	    document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
    	    
    	} else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
    	    document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    	    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
    	    document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
    	    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
    	}
        
    	if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null &&
        		trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
        	Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
        	Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
            
        } else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {
        	Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
        	
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
        	Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName) ;
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        }
    }
    
    /**
     * The maximum and the thresholds are sent as separate requests, and their order depends on
     * whether the maximum goes down.
     */
    private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName) throws IMException {
        Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        Attribute thresholdAttr = null;
        
        boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
        
        if (maxTransactedSessionsAttr != null) {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
            thresholdAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue);
            Integer maxTransactedSessionOldValue = null;
            if (thresholdAttr != null) {
                maxTransactedSessionOldValue = (Integer) thresholdAttr.getAttrValue();
            }
            // When lowering the maximum, the thresholds go first
            if ((maxTransactedSessionOldValue != null) &&
                    (maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue())) {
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
            // A reset restores DEFAULT_MAX_TRANSACTED_SESSIONS, so the same rule applies with
            // 16000 as the new maximum. An old value of 20000 sends thresholds first. An old value
            // of 12000, or none, resets the maximum first.
            if ((maxTransactedSessionOldValue != null) &&
                    (DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue())) {
                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
                setToDefaultMaxTransactedSessions(vpnName);
            } else {

                setToDefaultMaxTransactedSessions(vpnName);

                setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
            }
            
        } else {
            // With no maximum to set or reset, only the thresholds are sent.
            setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
        }
    }
    

    private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        
    	// Normal order is maximum first, then threshold. That order works when the maximum is
    	// raised or kept. When it is lowered below the current set threshold, the router refuses
    	// it and the catch below reverses the order.
    	try {
	    	setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
	        setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
	    	
    	} catch (IMException e) {
    		// The router rejects a max below the current threshold; retry with the threshold first
    		String errorMsg = e.getMessage();
    		// Only this one router rejection triggers the retry, matched by substring on the
    		// exception message, so any change to the router's wording turns it into a plain
    		// failure. The retry applies the threshold before the maximum. Any other IMException,
    		// or a second failure during the retry, reaches the caller.
    		if (errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value")) {
    			setTransactionThreshold(replaceAttrs, resetAttrIds, vpnName);
    			setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
    		} else {
    			throw e;
    		}
    	}
    }

    /**
     * Setting and resetting are independent checks, so both requests can go out in one call. The
     * reset is sent second and determines the final value.
     */
    private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException {
        Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
        
    	if (maxAllowedTransactionsAttr != null) {
            Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName); 
            // The Long value is narrowed to int for the request.
            document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document)
                    , AttributeId.maxTransactions, maxTransactions);
    	}
    	boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions);
    	
    	if (resetMaxAllowedTransactions) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName); 
            // An empty maxTransactions element under "no" restores the router default.
            document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
    	}
    }    
}
