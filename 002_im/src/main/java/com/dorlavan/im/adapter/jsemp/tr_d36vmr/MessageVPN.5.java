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
 * Sends SEMP set requests for message VPN and message-spool settings through m_protocolAdapter.
 * Each request is a fresh RpcDocument with the VPN name on its top element.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	/**
	 * Compared with the current max transacted sessions when that setting is reset, to choose
	 * whether thresholds go before or after the reset. It must equal the value the reset restores,
	 * or the wrong order is picked.
	 */
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer( 16000 );


	/**
	 * Sends nothing when neither value is present. When both are present, one request carries set
	 * and clear together and is reported under the set-value id. Otherwise a single-field request
	 * goes under its own id. Both values must be Long.
	 */
	private void setSubscriptionsThresholdValue( Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( ( subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null )  && 
			 ( subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null ) ) 
		{
			Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
			Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue( svValue );
			xmlSeMPDoc.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue( cvValue );
			
			// Only the set value is reported, although this request also changes the clear value.
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.subscriptnsSetValue, svValue);


		}else if ( subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null )
		{
			Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue( svValue );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.subscriptnsSetValue, svValue);

		}
		else if ( subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null )
		{
			Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue( cvValue );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.subscriptnsClearValue, cvValue );
		}
	}

	/**
	 * Does nothing if the attribute or its value is null. The value must be an Integer.
	 */
	private void setMaxSpoolUsage( Attribute maxSpoolAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( ( maxSpoolAttr != null ) && ( maxSpoolAttr.getAttrValue() != null ) )
		{
			int maxSpoolValue = ((Integer) maxSpoolAttr.getAttrValue()).intValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize( maxSpoolValue );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());
		}
	}

	/**
	 * Sends the "no max-spool-usage" form. "" is the reported value because no number is sent.
	 */
	private void setToDefaultMaxSpoolUsage( String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		
		xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
		xmlSeMPDoc.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();
		
		m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxSpoolUsage, "");
	}

	/**
	 * Same shape as setSubscriptionsThresholdValue, applied to the spool-usage thresholds of the
	 * message spool.
	 */
	private void setSpoolUsageThresholdValue( Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null )  && 
			 ( spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null ) )
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue( spoolUsageThresholdHighSV );
			xmlSeMPDoc.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue( spoolUsageThresholdHighCV );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);

		}else if ( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null )
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue( spoolUsageThresholdHighSV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.spoolUsageThresholdHighSetValue, spoolUsageThresholdHighSV);
		}
		else if ( spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null )
		{
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue( spoolUsageThresholdHighCV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.spoolUsageThresholdHighClearValue, spoolUsageThresholdHighCV);
		}
	}

	/**
	 * Sends nothing when the attribute is null. The value must be an Integer.
	 */
	private void setMaxTransactedSessions( Attribute maxTransactedSessionsAttr, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		if ( maxTransactedSessionsAttr != null )
        {
            Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue( maxTransactedSessions.intValue());
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxTransactedSessions, maxTransactedSessions);
        }
	}
	
	private void setToDefaultMaxTransactedSessions( String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		
		xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
		xmlSeMPDoc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactedSessions();
		
		m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.maxTransactedSessions, "");
		
	}

	/**
	 * Sends up to three groups of requests, in order: threshold reset, percentages, then absolute
	 * values. Because the reset goes first, values given in the same call are applied on top of it
	 * rather than wiped by it.
	 */
	private void setTransactedSessionsThresholdValue( AttributeList replaceAttrs, Set<?> setToDefaultAttrs, String vpnName ) throws IMException
	{
		RpcDocument xmlSeMPDoc=null;

		// handle setToDefault for ThresholdHighSetValue
		if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) {
				
			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			// Resets the thresholds element as a whole, though only the set-value id is checked
			// and reported.
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest( xmlSeMPDoc ), AttributeId.trSessionThresholdHighSetValue, "");
		}

		// A null attribute or null value below means that field is left unchanged.
		Attribute trSessionThresholdHighSPAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighSetPercentage );
		Attribute trSessionThresholdHighCPAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighClearPercentage );
		Attribute trSessionThresholdHighSVAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighSetValue );
		Attribute trSessionThresholdHighCVAttr 	= replaceAttrs.get( AttributeId.trSessionThresholdHighClearValue );

		if ( ( trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null )  && 
		     ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null ) )
		{
			// Percentages arrive as Long and are narrowed with intValue, so values beyond int
			// range wrap.
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );
			xmlSeMPDoc.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);

		}else if ( trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
		}
		else if ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
		}
		
		if ( ( trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null )  && 
				 ( trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null ) )
		{
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue( trSessionThresholdHighSV );
			xmlSeMPDoc.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue( trSessionThresholdHighCV );
			
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);

		}else if ( trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue( trSessionThresholdHighSV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
		}
		else if ( trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null )
		{
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue( trSessionThresholdHighCV );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlSeMPDoc), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
		}
	}
	
	/**
	 * Orders the max and threshold requests. When the max shrinks, thresholds are sent first. When
	 * it grows, stays equal, or the old value is unknown, the max goes first.
	 */
	private void setMaxTransactedSessionAndThreshold(AttributeList replaceAttrs,
			Set<?> setToDefaultAttrs, String vpnName) throws IMException {
		Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
		if (maxTransactedSessionsAttr != null){
			Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
			// The current value comes in replaceAttrs under a separate id. Without it a decrease
			// cannot be detected, and the max-first order is used.
			Attribute setParamAttr =replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if ( setParamAttr != null)
				maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
			
			// Example: new 500 with old 1000 sends thresholds first. New 2000 with old 1000 sends
			// the max first. Equal values take the max-first branch.
			if ( maxTransactedSessionOldValue != null && maxTransactedSessions < maxTransactedSessionOldValue) {
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
			}
			else {
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
			
		} else if (resetMaxTransactions){
			Attribute setToDefaultParamAttr =replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if ( setToDefaultParamAttr != null)
				maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			
			// Example: old 20000 is above the default 16000, so thresholds are handled before the
			// max returns to 16000. Old 8000 sends the reset first.
			if ( maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS < maxTransactedSessionOldValue) {
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setToDefaultMaxTransactedSessions(vpnName);
			}
			else {
				setToDefaultMaxTransactedSessions(vpnName);
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
		}
		else {
			// only threshold needs setting
			setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
		}
	}

	// Set the max transactions and the transaction threshold
	private void setMaxTransactionAndThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
			throws IMException {            

		
		// Max first, then threshold. If the router rejects with the message below, both are sent
		// again in reverse order, so a max request that already succeeded is sent a second time.
		try{
			setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
			setTransactionThreshold(replaceAttrs,  resetAttrIds,  vpnName);
			
		}catch (IMException e) {
			String errorMsg = e.getMessage();		
			
			// Matched on the literal error text. If that wording changes, the retry never happens
			// and the error propagates. A null message is rethrown.
			if(errorMsg != null && errorMsg.contains("max value is greater than or equal to corresponding set threshold value") )
			{
				//try the alternate sequence
				setTransactionThreshold(replaceAttrs,  resetAttrIds,  vpnName);
				setMaxTransactions(replaceAttrs, resetAttrIds, vpnName);
			}
			else
				throw e;
		
		}
	}
	

	// Set or reset the max transactions
	private void setMaxTransactions(AttributeList replaceAttrs, Set<?> resetAttrIds, String vpnName)
			throws IMException {
		
		RpcDocument xmlSeMPDoc=null;            

		// Both this set and the reset below can run in one call. The reset is sent second, so it
		// is what remains.
		Attribute maxAllowedTransactionsAttr = replaceAttrs.get( AttributeId.maxTransactions );
		if ( maxAllowedTransactionsAttr != null) 
		{                            
			Long maxTransactions = (Long) maxAllowedTransactionsAttr.getAttrValue();

			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			// The value must be a Long and is narrowed to int.
			xmlSeMPDoc.getRpc().getMessageSpool().addNewMaxTransactions().setValue( maxTransactions.intValue() );

			m_protocolAdapter.sendSet( new SEMPProtocolRequest( xmlSeMPDoc ), AttributeId.maxTransactions,maxTransactions );
		}

		boolean resetMaxAllowedTransactions = resetAttrIds != null && resetAttrIds.contains(AttributeId.maxTransactions);
		if( resetMaxAllowedTransactions) 
		{
			xmlSeMPDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			xmlSeMPDoc.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
			xmlSeMPDoc.getRpc().getMessageSpool().addNewNo().addNewMaxTransactions();

			m_protocolAdapter.sendSet( new SEMPProtocolRequest( xmlSeMPDoc ), AttributeId.maxTransactions,"" );
			
		}
	}
	
	

}
