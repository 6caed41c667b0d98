package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD37.RpcDocument;

/**
 * Router MessageVPN for the tr_d37 adapter. Each setter builds a fresh RpcDocument for every
 * request and sends it through m_protocolAdapter.sendSet, so one call may send several requests in
 * turn.
 */
public class MessageVPN 
	extends JSEMPObject 
	implements com.dorlavan.im.objects.router.MessageVPN {
	
    //Default maximum number of transacted sessions
    private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);
    
    /**
     * Sends at most one request. With both set and clear values, one request carries both and is
     * logged under subscriptnsSetValue. With only one of them, only that one is sent. With
     * neither, or with null values, nothing is sent. Values must be Long, or the cast throws
     * ClassCastException.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptionSVAttr, Attribute subscriptionCVAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
    	if ((subscriptionSVAttr != null) && (subscriptionSVAttr.getAttrValue() != null) &&
    			(subscriptionCVAttr != null) && (subscriptionCVAttr.getAttrValue() != null))
                 {
    		
    		
        	Long	subscriptionSVAttrValue = (Long)subscriptionSVAttr.getAttrValue();
        	Long	subscriptionCVAttrValue = (Long)subscriptionCVAttr.getAttrValue();
        	
        	
        	/*
          <rpc semp-version="soltr/5_1_VMR">
          <message-vpn>
            <vpn-name>foo</vpn-name>
            <event>
              <subscriptions>
                <thresholds>
                  <set-value>950000</set-value>
                  <clear-value>500000</clear-value>
                </thresholds>
              </subscriptions>
            </event>
          </message-vpn>
        </rpc>*/
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        	// Creates the event/subscriptions/thresholds nodes that the next line reaches through
        	// getters, so this line must come first.
        	document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(subscriptionSVAttrValue);                        		
        	document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(subscriptionCVAttrValue);
        	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        	
        	m_protocolAdapter.sendSet(request, AttributeId.subscriptnsSetValue, subscriptionSVAttrValue);
    		
    		
    		       			
                 } else if((subscriptionSVAttr != null) && (subscriptionSVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	subscriptionSVAttrValue = (Long)subscriptionSVAttr.getAttrValue();
                 	               	
                 	/*
                   <rpc semp-version="soltr/5_1_VMR">
                   <message-vpn>
                     <vpn-name>foo</vpn-name>
                     <event>
                       <subscriptions>
                         <thresholds>
                           <set-value>950000</set-value>
                         </thresholds>
                       </subscriptions>
                     </event>
                   </message-vpn>
                 </rpc>*/
                 	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                 	document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(subscriptionSVAttrValue);                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.subscriptnsSetValue, subscriptionSVAttrValue);
                	
                 	
   		
                 } else if((subscriptionCVAttr != null) && (subscriptionCVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	subscriptionCVAttrValue = (Long)subscriptionCVAttr.getAttrValue();
                 	                
                 	/*
                   <rpc semp-version="soltr/5_1_VMR">
                   <message-vpn>
                     <vpn-name>foo</vpn-name>
                     <event>
                       <subscriptions>
                         <thresholds>
                           <clear-value>500000</clear-value>
                         </thresholds>
                       </subscriptions>
                     </event>
                   </message-vpn>
                 </rpc>*/
                 	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                 	document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(subscriptionCVAttrValue);                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.subscriptnsClearValue, subscriptionCVAttrValue);
                	 
                 	
                 }

    }
    
    /**
     * Does nothing when the attribute or its value is null. The value must be an Integer; it is
     * unboxed into an int, so any other type fails the cast.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolUsageAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
        if ((maxSpoolUsageAttr != null) && (maxSpoolUsageAttr.getAttrValue() != null))
        {                    	
            //update <max-spool-usage> </max-spool-usage>
        	
        	
        	int maxSpoolUsage = ((Integer)maxSpoolUsageAttr.getAttrValue());    
        	
                              	/*
              <rpc semp-version="soltr/5_1VMR">
              <message-spool >
                <vpn-name>exampleVpn</vpn-name >
                <max-spool-usage >
                  <size>7000</size>
                </max-spool-usage >
              </message-spool >
            </rpc>*/
              	
              	document = IM_SEMPProtocolTRAdapterd37.newDocument();
              	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
              	document.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolUsage);
                SEMPProtocolRequest request = new SEMPProtocolRequest(document);
              	
              	m_protocolAdapter.sendSet(request, AttributeId.maxSpoolUsage,
                         maxSpoolUsageAttr.getAttrValue());  

            	 

        }
                        
    }
    
    /**
     * Clears max-spool-usage with a "no" element. The empty string is only the value passed to
     * sendSet for this attribute id.
     */
    private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException
    {    	
    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    	document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
        SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(request, AttributeId.maxSpoolUsage,"");      
   	
    }

    
    /**
     * Same one-request rule as the subscription thresholds, applied to message-spool spool usage.
     * The combined request is logged under spoolUsageThresholdHighSetValue.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageSVAttr, Attribute spoolUsageCVAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
    	if ((spoolUsageSVAttr != null) && (spoolUsageSVAttr.getAttrValue() != null) &&
    			(spoolUsageCVAttr != null) && (spoolUsageCVAttr.getAttrValue() != null))
                 {
    		
    		
        	Long	spoolUsageSVAttrValue =(Long) spoolUsageSVAttr.getAttrValue();
        	Long	spoolUsageCVAttrValue = (Long) spoolUsageCVAttr.getAttrValue();
        	
        	
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        	document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue((spoolUsageSVAttrValue).longValue());                        		
        	// Relies on the thresholds node created on the previous line.
        	document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageCVAttrValue);                                               	
        	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        	
        	m_protocolAdapter.sendSet(request, AttributeId.spoolUsageThresholdHighSetValue, spoolUsageSVAttrValue);
                 } 
                 	else if((spoolUsageSVAttr != null) && (spoolUsageSVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	spoolUsageSVAttrValue = (Long) spoolUsageSVAttr.getAttrValue();
                 	               	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue((spoolUsageSVAttrValue).longValue());                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.spoolUsageThresholdHighSetValue, spoolUsageSVAttrValue);
                 } 
                 	else if((spoolUsageCVAttr != null) && (spoolUsageCVAttr.getAttrValue() != null)) 
                 {
                	 
                 	Long	spoolUsageCVAttrValue = (Long) spoolUsageCVAttr.getAttrValue();
                 	                
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageCVAttrValue);                        		
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                 	m_protocolAdapter.sendSet(request, AttributeId.spoolUsageThresholdHighClearValue, spoolUsageCVAttrValue);
                	 
                 	
                 }

    }
    
    /**
     * Only the attribute is checked for null here. The value is passed as-is to setValue and
     * sendSet, and must be an Integer.
     */
    private void setMaxTransactedSessions(Attribute maxTransactedSessionsAttr, String vpnName) throws IMException 
    {
    	RpcDocument document = null;
    	
    	if (maxTransactedSessionsAttr != null)
    	{
    		Integer maxTransactedSessions = ((Integer)maxTransactedSessionsAttr.getAttrValue());   
    		
            //message-spool  max-transacted-sessions
                                	/*
                  <rpc semp-version="soltr/5_1VMR">
                  <message-spool >
                    <vpn-name>exampleVpn</vpn-name >
                    <max-transacted-sessions>
					  <value>20000</value>
                  	</max-transacted-sessions>
                  </message-spool>
                </rpc>*/
            
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(maxTransactedSessions);
            SEMPProtocolRequest request = new SEMPProtocolRequest(document);
            m_protocolAdapter.sendSet(request, AttributeId.maxTransactedSessions, maxTransactedSessions);      
        }  
                        
    	
    }
    
    /**
     * Returns max-transacted-sessions to the router's default with a "no" element.
     */
    private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException
    {    	
    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
        SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        m_protocolAdapter.sendSet(request, AttributeId.maxTransactedSessions,"");	
    }
    
    /**
     * Sends up to three requests in this order: the threshold reset, then the percentage pair,
     * then the value pair. The two pairs are handled independently, so a caller may supply both.
     */
    private void setTransactedSessionsThresholdValue(AttributeList replaceAttrs,Set<?> resetAttrIds, String vpnName) throws IMException
    {
      	RpcDocument document = null;

        //reset the thresholds to default if the set value is in the reset attr ids
        if ((resetAttrIds != null)
        		&& resetAttrIds.contains(AttributeId.trSessionThresholdHighSetValue))
        {
        	// The reset is sent before any replacement values, so a reset plus new values in one
        	// call leaves the new values in place.
        	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        	// A "no" thresholds element under transacted-sessions clears the transacted-session
        	// thresholds.
        	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds() ;       	
        	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
         	
        	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetValue, "");
        }

    	/*
      <rpc semp-version="soltrade/1_0">
          <message-spool>
            <vpn-name>exampleVpn</vpn-name>
            <event>
              <transacted-sessions>
                <thresholds>
				  <set-percent>60</set-percent>
                  <clear-percent>30</clear-percent>
                </thresholds>
              </transacted-sessions>
            </event>
          </message-spool>
        </rpc>*/

        Attribute trSessionThresholdHighSPAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        Attribute trSessionThresholdHighSVAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr =
                 replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
        
        // When both percentages are present they go in one request, logged under the
        // set-percentage id. Otherwise only the one that is present is sent. If neither is
        // present, nothing is sent.
        if( (trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null) &&
        		( trSessionThresholdHighCPAttr != null) && 
        		(trSessionThresholdHighCPAttr.getAttrValue() != null))
                 {
                 	// Percentages are carried as Long but sent with intValue, which keeps only the
                 	// low 32 bits.
                 	Long	trSessionThresholdHighSPAttrValue =  (Long)trSessionThresholdHighSPAttr.getAttrValue();
                 	Long	trSessionThresholdHighCPAttrValue =  (Long)trSessionThresholdHighCPAttr.getAttrValue();
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSPAttrValue.intValue());                        		
                 	document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCPAttrValue.intValue());
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);                	
                 	
                	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSPAttrValue);
                    
         } else if( (trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null))
                 {
                 	Long	trSessionThresholdHighSPAttrValue =  (Long)trSessionThresholdHighSPAttr.getAttrValue();
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSPAttrValue.intValue());
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSPAttrValue);	
             	
                    
         } else if( (trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
                 {
                 	Long	trSessionThresholdHighCPAttrValue =  (Long)trSessionThresholdHighCPAttr.getAttrValue();                	
                 	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                 	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                 	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCPAttrValue.intValue());
                 	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                 	
                	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCPAttrValue);
                	 	
                    
         }
        	
        // Same rule for the absolute values: both in one request when both are present, otherwise
        // only the one that is present.
        if( (trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null) &&
                	( trSessionThresholdHighCVAttr != null) && 
                	(trSessionThresholdHighCVAttr.getAttrValue() != null))
                         {
                         	Long	trSessionThresholdHighSVAttrValue =  (Long)trSessionThresholdHighSVAttr.getAttrValue();
                         	Long	trSessionThresholdHighCVAttrValue =  (Long)trSessionThresholdHighCVAttr.getAttrValue();
                         	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                         	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                         	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSVAttrValue);                        		
                         	document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCVAttrValue);                                               	
                         	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
				
                        	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSVAttrValue);

                            
                 } else if( (trSessionThresholdHighSVAttr != null) && (trSessionThresholdHighSVAttr.getAttrValue() != null))
                         {
                         	Long	trSessionThresholdHighSVAttrValue =  (Long)trSessionThresholdHighSVAttr.getAttrValue();
                         	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                         	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                         	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSVAttrValue);                        		
                         	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                         	
                        	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSVAttrValue);
                        	
                            
                 } else if( (trSessionThresholdHighCVAttr != null) && (trSessionThresholdHighCVAttr.getAttrValue() != null))
                         {
                          	Long	trSessionThresholdHighCVAttrValue =  (Long)trSessionThresholdHighCVAttr.getAttrValue();
                          	document = IM_SEMPProtocolTRAdapterd37.newDocument();
                          	document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                          	document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCVAttrValue);
                          	SEMPProtocolRequest request = new SEMPProtocolRequest(document);
                          	
                         	m_protocolAdapter.sendSet(request, AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCVAttrValue);
                         	 	
                            
                 }
    	
    }

    	/**
    	 * Orders the max-transacted-sessions change against the threshold change. When the max
    	 * moves down, the thresholds are sent first. When it moves up or stays equal, the max is
    	 * sent first. Without either a replacement or a reset, only thresholds are sent.
    	 */
    	private void setMaxTransactedSessionAndThreshold
    	(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException
    	{
    		
    		Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
    		boolean resetMaxTransactedSessions = resetAttrIds!=null && resetAttrIds.contains(AttributeId.maxTransactedSessions);
    		if(maxTransactedSessionsAttr != null)
    		{
    			Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
    			Attribute setParamAttr = replaceAttrs.get
    			(AttributeId.maxTransactedSessionsSetParamCurrValue);
    			Integer maxTransactedSessionOldValue = null;
    			if(setParamAttr!=null)
    				maxTransactedSessionOldValue = ((Integer)setParamAttr.getAttrValue()) ;
    			// The old value comes from the maxTransactedSessionsSetParamCurrValue attribute.
    			// Without it the max is sent first. Example: old 20000, new 10000 sends thresholds
    			// then max; old 10000, new 20000 sends max then thresholds.
    			if(maxTransactedSessionOldValue != null 
    				&& maxTransactedSessions<maxTransactedSessionOldValue)
    			{
    				//Max val is changed to less than the previous, send threshold and later 
    				//max transacted session		
    				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    				setMaxTransactedSessions(maxTransactedSessionsAttr,vpnName);
    			}
    			else
    			{
    				setMaxTransactedSessions(maxTransactedSessionsAttr,vpnName);
      				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);		
    			}
    		}
    		else if(resetMaxTransactedSessions)
    		{
    			Attribute setToDefaultParamAttr = replaceAttrs.get
    			(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue);
    			Integer maxTransactedSessionOldValue = null;
    			if(setToDefaultParamAttr!=null)
    				maxTransactedSessionOldValue = 
    					((Integer)setToDefaultParamAttr.getAttrValue()) ;
    			// A reset goes to DEFAULT_MAX_TRANSACTED_SESSIONS (16000). With a previous max of
    			// 20000 the default is lower, so thresholds are sent before the reset. With a
    			// previous max of 12000 the reset is sent first.
    			if(maxTransactedSessionOldValue != null 
    				&& DEFAULT_MAX_TRANSACTED_SESSIONS<maxTransactedSessionOldValue)
    			{
    				//Default is less than the previous max val, send threshold and later 
    				//max transacted session
    				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    				setToDefaultMaxTransactedSessions(vpnName);
    			}
    			else
    			{
    				setToDefaultMaxTransactedSessions(vpnName);
    				setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    				
    			}
    			
    		}
    		else		
    		{
    			setTransactedSessionsThresholdValue(replaceAttrs, resetAttrIds,vpnName);
    			
    		}
 
    	}
    	
    	/**
    	 * First tries max transactions and then the transaction threshold. If the router rejects
    	 * that order with the quoted max-versus-set-threshold message, both are sent again in
    	 * reverse order. Any other IMException is rethrown unchanged.
    	 */
    	private void setMaxTransactionAndThreshold
    	(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName) throws IMException
    	{
    		try
    		{    		
    			setMaxTransactions(replaceAttrs, resetAttrIds,vpnName);
    			setTransactionThreshold(replaceAttrs, resetAttrIds,vpnName);
    		}
    		catch ( IMException ex )
    		{
    			String errorMsg = ex.getMessage();
    			// Retry depends on matching this exact message text, so a change in the router's
    			// wording turns the retry into a plain failure. A failure during the retry itself
    			// propagates to the caller.
    			if(errorMsg != null && ( errorMsg.contains(
    		"max value is greater than or equal to corresponding set threshold value") ) )
    			{
    			
    				// Threshold goes first on retry, so the following max request is checked
    				// against the new threshold.
    				setTransactionThreshold(replaceAttrs, resetAttrIds,vpnName);
    				setMaxTransactions(replaceAttrs, resetAttrIds,vpnName);
    			
    			}
    			else
    			{
    				throw ex;
    			}
    		}
    	}
    	
    	/**
    	 * A replacement and a reset can both apply in one call. The set request is then sent first
    	 * and the reset second, so the reset decides the final state.
    	 */
    	private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName ) 
    	throws IMException
    	{
    		RpcDocument document = null;
     		Attribute maxAllowedTransactionsAttr = replaceAttrs.get(AttributeId.maxTransactions);
		if(maxAllowedTransactionsAttr != null)
		{
			// Carried as Long but sent with intValue, which keeps only the low 32 bits.
			Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxTransactions().setValue(maxTransactions.intValue());
			SEMPProtocolRequest request = new SEMPProtocolRequest(document);
			m_protocolAdapter.sendSet(request, AttributeId.maxTransactions, maxTransactions );       	
		}

		boolean resetMaxAllowedTransactions = resetAttrIds!=null 
			&& resetAttrIds.contains(AttributeId.maxTransactions);
		if(resetMaxAllowedTransactions)
			{
        
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			// Returns max-transactions to the router's default with a "no" element.
			document.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();
			SEMPProtocolRequest request = new SEMPProtocolRequest(document);
        
			m_protocolAdapter.sendSet(request, AttributeId.maxTransactions, "");       	
			}

    	}
    	

}
