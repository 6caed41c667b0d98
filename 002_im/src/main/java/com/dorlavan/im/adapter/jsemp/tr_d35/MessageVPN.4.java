package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD35.RpcDocument;

/**
 * Message VPN object for the tr_d35 SEMP schema. Each setter builds a fresh RpcDocument scoped to
 * the named VPN's message spool and sends it as a single sendSet request. Each request carries the
 * attribute id and value it applies.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

	/**
	 * Applies max transactions before the transaction thresholds. If that fails with the error
	 * text matched below, both steps run again in the reverse order. A failure during the retry
	 * propagates to the caller, and every other error is rethrown unchanged. The retry resends
	 * both requests, including any that already went through on the first pass.
	 */
	private void setMaxTransactionAndThreshold(AttributeList attrList, Set<?> attrIdSet, String vpnName) throws IMException {
		try{
			setMaxTransactions(attrList, attrIdSet, vpnName);
			setTransactionThreshold(attrList, attrIdSet, vpnName);
		}catch(IMException e){
			// The router rejected the max/threshold combination in this order; retry with the threshold set first
			String errorMsg= e.getMessage();
			// getMessage() may return null, so the text match is guarded. An exception with no
			// message is rethrown like any other error.
			if(errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value") ) {
				// Threshold first, then max. This is the reverse of the order in the try block.
				setTransactionThreshold(attrList, attrIdSet, vpnName);
				setMaxTransactions(attrList, attrIdSet, vpnName);	
			}else{
				throw e;		
			}
		}
	}
	
	/**
	 * When maxTransactions is present, sends its value. When its id is also in attrIdSet, a "no
	 * max-transactions" reset follows. Because the reset is sent last, it is the final request
	 * whenever both apply. A null attrIdSet means no reset.
	 */
	private void setMaxTransactions(AttributeList attrList, Set<?> attrIdSet, String vpnName)throws IMException{
		Attribute maxAllowedTransactionsAttr = attrList.get(AttributeId.maxTransactions);
		if(maxAllowedTransactionsAttr != null){	
			// The value must be a Long. intValue keeps only the low 32 bits, so the value must fit
			// in an int. For example, 4294967297 would be sent as 1.
			Long maxTransactions = (Long)maxAllowedTransactionsAttr.getAttrValue();
	      	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();  
	        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	        document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, maxTransactions);
     	}      		
		//Reset if requested
		boolean resetMaxAllowedTransactions = attrIdSet!= null && attrIdSet.contains(AttributeId.maxTransactions);
		// The reset runs after any value sent above, not in place of it.
		if(resetMaxAllowedTransactions){
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxTransactions, "");
		}	
	}

	/**
	 * A threshold reset, requested by putting transactionThresholdHighSetValue in attrIdSet, is
	 * sent before any new thresholds. New percentages or values sent afterwards therefore apply on
	 * top of the reset. Percentage and absolute-value thresholds are handled independently, so one
	 * call can send up to three requests.
	 */
	private void setTransactionThreshold(AttributeList attrList, Set<?> attrIdSet, String vpnName)throws IMException{
		if(attrIdSet!= null && attrIdSet.contains(AttributeId.transactionThresholdHighSetValue)){
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();	
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, "");	
		}
		Attribute transactionThresholdHighSPAttr = attrList.get(AttributeId.transactionThresholdHighSetPercentage);
		Attribute transactionThresholdHighCPAttr = attrList.get(AttributeId.transactionThresholdHighClearPercentage);
		
		// When both set and clear percentages have non-null values, they go in one request. That
		// request is tagged with the set-percentage id only.
		if(transactionThresholdHighSPAttr!= null && transactionThresholdHighSPAttr.getAttrValue() != null && transactionThresholdHighCPAttr!= null && transactionThresholdHighCPAttr.getAttrValue() != null){							
			Long transactionThresholdHighSP=(Long)transactionThresholdHighSPAttr.getAttrValue();	
			Long transactionThresholdHighCP=(Long)transactionThresholdHighCPAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Percentages are Longs narrowed with intValue, so they must fit in an int.
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);	
		}else if(transactionThresholdHighSPAttr!= null && transactionThresholdHighSPAttr.getAttrValue() != null){
		    Long transactionThresholdHighSP=(Long)transactionThresholdHighSPAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());  
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetPercentage, transactionThresholdHighSP);
		}else{
			// Only the clear percentage is present. Nothing is sent when neither percentage has a
			// value.
			if(transactionThresholdHighCPAttr!= null && transactionThresholdHighCPAttr.getAttrValue() != null){
				Long transactionThresholdHighCP=(Long)transactionThresholdHighCPAttr.getAttrValue();	
				RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());  
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearPercentage, transactionThresholdHighCP);	
			}		
		}	
		
		Attribute transactionThresholdHighSVAttr = attrList.get(AttributeId.transactionThresholdHighSetValue);
		Attribute transactionThresholdHighCVAttr = attrList.get(AttributeId.transactionThresholdHighClearValue);
		
		// Same pairing rule as the percentages. Absolute values are passed as Longs with no
		// narrowing.
		if(transactionThresholdHighSVAttr!= null && transactionThresholdHighSVAttr.getAttrValue() != null && transactionThresholdHighCVAttr!= null && transactionThresholdHighCVAttr.getAttrValue() != null){							
			Long transactionThresholdHighSV=(Long)transactionThresholdHighSVAttr.getAttrValue();	
			Long transactionThresholdHighCV=(Long)transactionThresholdHighCVAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);	
		}else if(transactionThresholdHighSVAttr!= null && transactionThresholdHighSVAttr.getAttrValue() != null){
		    Long transactionThresholdHighSV=(Long)transactionThresholdHighSVAttr.getAttrValue();	
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);  
		    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighSetValue, transactionThresholdHighSV);
		}else{
			// Nothing is sent when neither absolute value is present.
			if(transactionThresholdHighCVAttr!= null && transactionThresholdHighCVAttr.getAttrValue() != null){
				Long transactionThresholdHighCV=(Long)transactionThresholdHighCVAttr.getAttrValue();	
				RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);  
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.transactionThresholdHighClearValue, transactionThresholdHighCV);	
			}		
		}		
	}
    
    /**
     * A null attribute sends nothing. This value is cast to Integer, unlike the Long-typed
     * transaction attributes, so a Long here fails the cast.
     */
    private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName) throws IMException{
        RpcDocument document = null;
        if(maxEndpointsAttr != null) {
        	Integer maxEndpoints = (Integer)maxEndpointsAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(maxEndpoints);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, maxEndpoints);
        }
    }
    
    /**
     * Always sends a "no max-endpoints" request for the VPN, whatever the current setting.
     */
    private void setToDefaultMaxEndpoints(String vpnName) throws IMException{
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndpoints, "");	
    }
    
    /**
     * Sends at most one request. Set and clear values are combined when both are non-null, and
     * otherwise whichever one is present is sent alone. The combined request is tagged with the
     * set-value id. When neither has a value, nothing is sent.
     */
    private void setEndpointsThresholdValue(Attribute endpointsThresholdHighSVAttr,
            Attribute endpointsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        RpcDocument document = null;
        if ((endpointsThresholdHighSVAttr != null) &&
                (endpointsThresholdHighSVAttr.getAttrValue() != null) &&
                (endpointsThresholdHighCVAttr != null) &&
                (endpointsThresholdHighCVAttr.getAttrValue() != null))
        {   
            Long endpointsThresholdHighSV
                    = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV
                    = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // Set and clear must be written into the same thresholds element, so the second line
            // reaches it through getters rather than adding a new one.
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if ((endpointsThresholdHighSVAttr != null) &&
                (endpointsThresholdHighSVAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighSV
                    = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        }
        else if ((endpointsThresholdHighCVAttr != null) &&
                (endpointsThresholdHighCVAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighCV =
                    (Long)endpointsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }
    
    /**
     * A null attribute sends nothing. The value must be an Integer.
     */
    private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName) throws IMException{
        RpcDocument document = null;
        if(maxEgressFlowsAttr != null) {
        	Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(maxEgressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, maxEgressFlows);
        }
    }
    
    /**
     * Always sends a "no max-egress-flows" request for the VPN.
     */
    private void setToDefaultMaxEgressFlows(String vpnName) throws IMException{
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEgressFlows, "");	
    }
    
    /**
     * Same rules as the endpoint thresholds: combined when both values are present, otherwise the
     * single present value, otherwise nothing. The combined request is tagged with the set-value
     * id.
     */
    private void setEgressFlowsThresholdValue(Attribute egressFlowsThresholdHighSVAttr,
            Attribute egressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        RpcDocument document = null;
        if ((egressFlowsThresholdHighSVAttr != null) &&
                (egressFlowsThresholdHighSVAttr.getAttrValue() != null) &&
                (egressFlowsThresholdHighCVAttr != null) &&
                (egressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {   
            Long egressFlowsThresholdHighSV
                    = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV
                    = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if ((egressFlowsThresholdHighSVAttr != null) &&
                (egressFlowsThresholdHighSVAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighSV
                    = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        }
        else if ((egressFlowsThresholdHighCVAttr != null) &&
                (egressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighCV =
                    (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }
    
    /**
     * A null attribute sends nothing. The value must be an Integer.
     */
    private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName) throws IMException{
        RpcDocument document = null;
        if(maxIngressFlowsAttr != null) {
        	Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
        	document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(maxIngressFlows);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, maxIngressFlows);
        }
    }
    
    /**
     * Always sends a "no max-ingress-flows" request for the VPN.
     */
    private void setToDefaultMaxIngressFlows(String vpnName) throws IMException{
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxIngressFlows, "");	
    }
    
    /**
     * Same rules as the endpoint and egress thresholds. At most one request is sent, and it is
     * tagged with the set-value id when both values go together.
     */
    private void setIngressFlowsThresholdValue(Attribute ingressFlowsThresholdHighSVAttr,
            Attribute ingressFlowsThresholdHighCVAttr, String vpnName)
        throws IMException
    {
        RpcDocument document = null;
        if ((ingressFlowsThresholdHighSVAttr != null) &&
                (ingressFlowsThresholdHighSVAttr.getAttrValue() != null) &&
                (ingressFlowsThresholdHighCVAttr != null) &&
                (ingressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {   
            Long ingressFlowsThresholdHighSV
                    = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV
                    = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // The thresholds element created here is the one the next line fills in with the clear
            // value.
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if ((ingressFlowsThresholdHighSVAttr != null) &&
                (ingressFlowsThresholdHighSVAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighSV
                    = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        }
        else if ((ingressFlowsThresholdHighCVAttr != null) &&
                (ingressFlowsThresholdHighCVAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighCV =
                    (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }	
}
