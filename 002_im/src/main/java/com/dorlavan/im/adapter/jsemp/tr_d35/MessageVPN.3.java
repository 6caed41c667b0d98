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
 * Builds SEMP rpc documents for one message VPN and sends each one as a separate set request
 * through m_protocolAdapter. Every request is scoped by the VPN name passed in.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	/**
	 * Treated as the maximum that a reset restores. It is used only to decide the order of
	 * requests, never sent.
	 */
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);
	

	

	
	/**
	 * Sends the no-form of the incoming REST maximum connections for the named VPN.
	 */
	private void setToDefaultMaxConnectionsRestIncoming(String vpnName) throws IMException 
	//--------------------------------------------------------------------------
	// <rpc>
	//   <message-vpn>
	//     <vpn-name>default</vpn-name>
	//     <service>
	//       <rest>
	//         <incoming>
	//           <no>
	//             <max-connections/>
	//           </no>
	//         </incoming>
	//       </rest>
	//     </service>
	//   </message-vpn>
	// </rpc>
	{
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();

		doc.addNewRpc()
			.addNewMessageVpn()
				.setVpnName(vpnName);
		
		doc.getRpc().getMessageVpn()
			.addNewService()
				.addNewRest()
					.addNewIncoming()
						.addNewNo()
							.addNewMaxConnections();

		// Resets report an empty string as the value; every reset method here does the same.
		m_protocolAdapter.sendSet( 
				new SEMPProtocolRequest(doc), 
				AttributeId.maxConnectionsRestIncoming, 
				"");
	}
	
	/**
	 * Sends the incoming REST connection thresholds for the VPN. Set and clear values go in one
	 * request when both are present; otherwise whichever one is present is sent alone. With
	 * neither, nothing is sent.
	 */
	private void setConnectionsRestIncomingThresholdValue(
			Attribute clientConnRestSVAttr,
			Attribute clientConnRestCVAttr, 
			String vpnName) throws IMException 
	{
		// doc starts as null and is built afresh in whichever branch runs, so no document is
		// shared between requests.
		RpcDocument doc = null;
		
		if ((clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null) &&
		   (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null)) 
		{
			// Both attribute values must be Long; any other type throws ClassCastException here.
			Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
			Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();

			//-----------------------------------------------------------------
			//<rpc> 
			//  <message-vpn>
			//    <vpn-name>VPN</vpn-name>
			//    <event>
			//      <service>
			//        <rest>
			//          <incoming>
			//            <connections>
			//              <thresholds>
			//                <set-value>4000</set-value>
			//                <clear-value>2000</clear-value>
			//              </thresholds>
			//            </connections>
			//          </incoming>
			//        </rest>
			//      </service>
			//    </event>
			//  </message-vpn>
			//</rpc>
			//----------------------------------------------------------------- 
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();

			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageVpn()
				.addNewEvent()
					.addNewService()
						.addNewRest()
							.addNewIncoming()
								.addNewConnections()
									.addNewThresholds()
										.setSetValue(connectionsRestSV.intValue());

			// These getters reach nodes that exist only after the chain above has created them, so
			// this step must stay after it.
			doc.getRpc().getMessageVpn().getEvent()
				.getService()
					.getRest()
						.getIncoming()
							.getConnections()
								.getThresholds().setClearValue(connectionsRestCV.intValue());
				
			// When both values are given they travel in one request, but the outcome is reported
			// only under the set-value attribute, with the set value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.connectionsRestIncomingSetValue, connectionsRestSV);			
		} 
		else if (clientConnRestSVAttr != null && clientConnRestSVAttr.getAttrValue() != null)
		{
			Long connectionsRestSV = (Long)clientConnRestSVAttr.getAttrValue();
				
			//-----------------------------------------------------------------
			// <rpc> 
			//   <message-vpn>
			//     <vpn-name>VPN</vpn-name>
			//     <event>
			//       <service>
			//         <rest>
			//           <incoming>
			//             <connections>
			//               <thresholds>
			//                 <set-value>3000</set-value>
			//               </thresholds>
			//             </connections>
			//           </incoming>
			//         </rest>
			//       </service>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

			doc.getRpc().getMessageVpn()
				.addNewEvent()
					.addNewService()
						.addNewRest()
							.addNewIncoming()
								.addNewConnections()
									.addNewThresholds()
										.setSetValue(connectionsRestSV.intValue());
						
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.connectionsRestIncomingSetValue, 
						connectionsRestSV);	
		} 
		else if (clientConnRestCVAttr != null && clientConnRestCVAttr.getAttrValue() != null) 
		{
			Long connectionsRestCV = (Long)clientConnRestCVAttr.getAttrValue();
					
			//-----------------------------------------------------------------
			// <rpc> 
			//   <message-vpn>
			//     <vpn-name>VPN</vpn-name>
			//     <event>
			//       <service>
			//         <rest>
			//           <incoming>
			//             <connections>
			//               <thresholds>
			//                 <clear-value>3000</clear-value>
			//               </thresholds>
			//             </connections>
			//           </incoming>
			//         </rest>
			//       </service>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

			doc.getRpc().getMessageVpn()
				.addNewEvent()
					.addNewService()
						.addNewRest()
							.addNewIncoming()
								.addNewConnections()
									.addNewThresholds()
										.setClearValue(connectionsRestCV.intValue());

			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.connectionsRestIncomingClearValue, 
						connectionsRestCV);		
		}
	}

	
	private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, 
			String vpnName) throws IMException 	
    {
		RpcDocument doc = null;
		if(maxSubscriptionsAttr != null)
        {
			// This branch runs whenever the attribute is present, and the value is cast to Long.
			Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
        	
            //-----------------------------------------------------------------
            // <rpc>
            //   <message-vpn>
            //     <vpn-name>VPN</vpn-name>
            //     <max-subscriptions>
            //       <value>0</value>
            //     </max-subscriptions>
            //   </message-vpn>
            // </rpc>
            //-----------------------------------------------------------------
        	doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

			doc.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);

			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.maxSubscriptions,
					maxSubscriptions);
        }
    }

	/**
	 * Sends the no-form of the maximum subscriptions for the named VPN.
	 */
	private void setToDefaultMaxSubscriptions(String vpnName) 
			throws IMException 
    {
        //---------------------------------------------------------------------
        // <rpc>
        //   <message-vpn>
        //     <vpn-name>default</vpn-name>
        //     <no>
        //       <max-subscriptions/>
        //     </no>
        //   </message-vpn>
        // </rpc>
        //----------------------------------------------------------------------
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
		doc.addNewRpc()
			.addNewMessageVpn()
				.setVpnName(vpnName);

		doc.getRpc().getMessageVpn()
			.addNewNo()
				.addNewMaxSubscriptions();

		
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
				AttributeId.maxSubscriptions,
				"");
     }

    /**
     * Follows the same rule for subscription count thresholds. The values are passed as Long,
     * without narrowing to int.
     */
    private void setSubscriptionsThresholdValue(
    		Attribute subscriptnCntSVAttr,
			Attribute subscriptnCntCVAttr, 
			String vpnName) throws IMException 
    {
    	RpcDocument doc = null;
		if ((subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) && 
			(subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)) 
		{
			Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();
			Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();

			//-----------------------------------------------------------------
			// <rpc>
			//   <message-vpn>
			//     <vpn-name>default</vpn-name>
			//     <event>
			//       <subscriptions>
			//         <thresholds>
			//           <set-value>200000</set-value>
			//           <clear-value>100000</clear-value>
			//         </thresholds>
			//       </subscriptions>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
        	doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);
			
    		doc.getRpc().getMessageVpn()
    			.addNewEvent()
    				.addNewSubscriptions()
    					.addNewThresholds()
    						.setSetValue(svValue);
			
            doc.getRpc().getMessageVpn().getEvent()
            	.getSubscriptions().getThresholds().setClearValue(cvValue);
            
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.subscriptnsSetValue,
					svValue);			
		} 
		else if (subscriptnCntSVAttr != null && subscriptnCntSVAttr.getAttrValue() != null) 
		{
			Long svValue = (Long)subscriptnCntSVAttr.getAttrValue();

			//-----------------------------------------------------------------
			// <rpc>
			//   <message-vpn>
			//     <vpn-name>default</vpn-name>
			//     <event>
			//       <subscriptions>
			//         <thresholds>
			//           <set-value>200000</set-value>               
			//         </thresholds>
			//       </subscriptions>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
    	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);
        		
    		doc.getRpc().getMessageVpn()
    			.addNewEvent()
    				.addNewSubscriptions()
    					.addNewThresholds()
    						.setSetValue(svValue);
					
		    			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.subscriptnsSetValue,
					svValue);			    			
		} 
		else if  (subscriptnCntCVAttr != null && subscriptnCntCVAttr.getAttrValue() != null)  
		{
			Long cvValue = (Long)subscriptnCntCVAttr.getAttrValue();

			//-----------------------------------------------------------------
			// <rpc>
			//   <message-vpn>
			//     <vpn-name>default</vpn-name>
			//     <event>
			//       <subscriptions>
			//         <thresholds>               
			//           <clear-value>100000</clear-value>
			//         </thresholds>
			//       </subscriptions>
			//     </event>
			//   </message-vpn>
			// </rpc>
			//-----------------------------------------------------------------
     	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageVpn()
					.setVpnName(vpnName);

    		doc.getRpc().getMessageVpn()
    			.addNewEvent()
    				.addNewSubscriptions()
    					.addNewThresholds()
    						.setClearValue(cvValue);

			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.subscriptnsClearValue,
					cvValue);
		}
    }

    private void setMaxSpoolUsage(
    		Attribute maxSpoolAttr,
			String vpnName) throws IMException 
    {
      	RpcDocument doc = null;
  		if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) 
		{
  			// This value must be an Integer, unlike the Long thresholds. It is unboxed to int for
  			// the document, while the original object is what gets reported.
  			int maxSpoolValue = (Integer)maxSpoolAttr.getAttrValue();

            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //      <vpn-name>msgVPN</vpn-name>
            //      <max-spool-usage>
            //            <size>1000</size>
            //       </max-spool-usage>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			// Spool settings are scoped by the vpn-name under message-spool, not under
			// message-vpn.
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			doc.getRpc().getMessageSpool()
				.addNewMaxSpoolUsage().setSize(maxSpoolValue);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.maxSpoolUsage,
					maxSpoolAttr.getAttrValue());
		}
    }
    
	/**
	 * Sends the no-form of the maximum spool usage for the named VPN.
	 */
	private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException 
	{
        //---------------------------------------------------------------------------------------
        // <rpc>
        //   <message-spool>
        //      <vpn-name>msgVPN</vpn-name>
        //      <no>
        //           <max-spool-usage/>
        //       </no>
        //    </message-spool>
        //  </rpc>
        //---------------------------------------------------------------------------------------
      	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
		doc.addNewRpc()
			.addNewMessageSpool()
				.setVpnName(vpnName);

		doc.getRpc().getMessageSpool()
			.addNewNo()
				.addNewMaxSpoolUsage();
		
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
				AttributeId.maxSpoolUsage,
				"");
	}

    /**
     * Follows the same rule for spool usage thresholds. These settings live under message-spool
     * rather than message-vpn.
     */
    private void setSpoolUsageThresholdValue(
    		Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, 
			String vpnName) throws IMException 
    {
      	RpcDocument doc = null;
  		if (( spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) && 
  			(spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null)) 
		{
  			Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();
  			Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();

            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>default</vpn-name>
            //     <event>
            //          <spool-usage>
            //             <thresholds>
            //                <set-value>50</set-value>
            //                <clear-value>35</clear-value>
            //             </thresholds>
            //          </spool-usage>
            //      </event>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewSpoolUsage()
						.addNewThresholds()
							.setSetValue(spoolUsageThresholdHighSV);

			doc.getRpc().getMessageSpool().getEvent()
				.getSpoolUsage().getThresholds()
					.setClearValue(spoolUsageThresholdHighCV);
			

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);			
		} 
  		else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) 
		{
  			Long spoolUsageThresholdHighSV = (Long)spoolUsageThresholdHighSVAttr.getAttrValue();

            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>default</vpn-name>
            //     <event>
            //          <spool-usage>
            //             <thresholds>
            //                <set-value>50</set-value>
            //             </thresholds>
            //          </spool-usage>
            //      </event>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
  		    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewSpoolUsage()
						.addNewThresholds()
							.setSetValue(spoolUsageThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);			
		} 
  		else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) 
		{
  			Long spoolUsageThresholdHighCV = (Long)spoolUsageThresholdHighCVAttr.getAttrValue();
            //---------------------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>default</vpn-name>
            //     <event>
            //          <spool-usage>
            //             <thresholds>
            //                <clear-value>35</clear-value>
            //             </thresholds>
            //          </spool-usage>
            //      </event>
            //    </message-spool>
            //  </rpc>
            //---------------------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewSpoolUsage()
						.addNewThresholds()
							.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.spoolUsageThresholdHighClearValue,
					spoolUsageThresholdHighCV);
		}
    }
    
    private void setMaxTransactedSessions(
    		Attribute maxTransactedSessionsAttr,
			String vpnName) throws IMException 
    {
      	RpcDocument doc = null; 
        if (maxTransactedSessionsAttr != null)  
        {
            // The value must be an Integer here, whereas setMaxSubscriptions expects a Long.
            Integer maxTransactedSessions = (Integer)maxTransactedSessionsAttr.getAttrValue();
        	
            //--------------------------------------------------------------------------
            // <rpc>
            //   <message-spool>
            //     <vpn-name>VPN</vpn-name>
            //     <max-transacted-sessions>
            //           <value>4000</value>
            //     </max-transacted-sessions>
            //   </message-spool>
            // </rpc>
            // --------------------------------------------------------------------------
      	    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			doc.getRpc().getMessageSpool()
				.addNewMaxTransactedSessions()
					.setValue(maxTransactedSessions);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.maxTransactedSessions,
					maxTransactedSessions);
        }
    }	

	/**
	 * Sends the no-form of the maximum transacted sessions. The ordering check in the caller
	 * assumes the resulting value is DEFAULT_MAX_TRANSACTED_SESSIONS.
	 */
	private void setToDefaultMaxTransactedSessions(String vpnName) throws IMException 
	{

        //--------------------------------------------------------------------------
        // <rpc>
        //   <message-spool>
        //     <vpn-name>default</vpn-name>
        //     <no>
        //           <max-transacted-sessions/>
        //     </no>
        //   </message-spool>
        // </rpc>
        // --------------------------------------------------------------------------
      	RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
		doc.addNewRpc()
			.addNewMessageSpool()
				.setVpnName(vpnName);

		doc.getRpc().getMessageSpool()
			.addNewNo()
				.addNewMaxTransactedSessions();
		
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
				AttributeId.maxTransactedSessions,
				"");
	}	

	/**
	 * Can send up to three separate requests, in this order: a reset of all thresholds, the
	 * percentage pair, and the absolute value pair. Percentages and absolute values are handled
	 * independently, so both pairs can go out in one call.
	 */
	private void setTransactedSessionsThresholdValue(
			AttributeList replaceAttrs, 
			Set<?> setToDefaultAttrs,
			String vpnName) throws IMException 
    {
        //---------------------------------------------------------------------------------------
        // <rpc>
        //   <message-spool>
        //     <vpn-name>default</vpn-name>
        //     <event>
        //          <transacted-sessions>
        //             <no>
        //                <thresholds/>
        //             </no>
        //          </transacted-sessions>
        //      </event>
        //    </message-spool>
        //  </rpc>
        //---------------------------------------------------------------------------------------
      	RpcDocument doc = null;
  		// Only a reset of the set value triggers the threshold reset. A reset of the clear value
  		// or of the percentages alone sends nothing. The reset goes first, so any values that
  		// follow are applied after the thresholds have been cleared.
  		if (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.trSessionThresholdHighSetValue)) 
  		{
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewNo()
							.addNewThresholds();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetValue,
					"");
  		}

  		// replaceAttrs is dereferenced without a null check, both here and in the caller, so it
  		// must not be null.
  		Attribute trSessionThresholdHighSPAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
		Attribute trSessionThresholdHighSVAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = 
			replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
		
  		// Percentage pair: when both are present they go in one request, reported under the set
  		// percentage. Otherwise whichever single value is present is sent alone.
  		if ((trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) && 
  			(trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null)) 
		{
  			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
  			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);

			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetPercentage(trSessionThresholdHighSP.intValue());
			
			doc.getRpc().getMessageSpool().getEvent()
				.getTransactedSessions().getThresholds()
					.setClearPercentage(trSessionThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetPercentage,
					trSessionThresholdHighSP);			
		} 
   		else if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) 
		{
   			Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetPercentage(trSessionThresholdHighSP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetPercentage,
					trSessionThresholdHighSP);			
		} 
   		else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) 
		{
   			Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setClearPercentage(trSessionThresholdHighCP.intValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighClearPercentage,
					trSessionThresholdHighCP);			
		}

		
		// The absolute value pair is checked whether or not a percentage request was sent above.
		if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) && 
  			(trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null)) 
  		{	
    		Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
    		Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
  			
			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetValue(trSessionThresholdHighSV);
			
			doc.getRpc().getMessageSpool().getEvent()
			.getTransactedSessions().getThresholds()
				.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);
		} 
		else if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) 
		{
			Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();

			doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setSetValue(trSessionThresholdHighSV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);
			
		} 
		else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) 
		{
			Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
  			
		    doc = IM_SEMPProtocolTRAdapterd35.newDocument();
					
			doc.addNewRpc()
				.addNewMessageSpool()
					.setVpnName(vpnName);
			
			doc.getRpc().getMessageSpool()
				.addNewEvent()
					.addNewTransactedSessions()
						.addNewThresholds()
							.setClearValue(trSessionThresholdHighCV);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
					AttributeId.trSessionThresholdHighClearValue,
					trSessionThresholdHighCV);			
		}
	}	

	/**
	 * Applies the maximum number of transacted sessions and its thresholds in an order that keeps
	 * the thresholds within the limit in force at each step. The current maximum is read from
	 * maxTransactedSessionsSetParamCurrValue when replacing, and from
	 * maxTransactedSessionsSetToDefaultParamCurrValue when resetting. If that value is absent, the
	 * maximum is always sent first.
	 */
	private void setMaxTransactedSessionAndThreshold(
			AttributeList replaceAttrs,
			Set<?> setToDefaultAttrs, 
			String vpnName) throws IMException 
	{
		Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
		// A reset is considered only when no replacement value is present, so a replacement always
		// takes precedence over a reset.
		boolean resetMaxTransactions = setToDefaultAttrs != null && 
			setToDefaultAttrs.contains(AttributeId.maxTransactedSessions);
		
		if (maxTransactedSessionsAttr != null)
		{
			Integer maxTransactedSessions = (Integer)maxTransactedSessionsAttr.getAttrValue();
			Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if (setParamAttr != null) 
			{
				maxTransactedSessionOldValue = (Integer)setParamAttr.getAttrValue();
			}

			// When lowering the maximum, thresholds are applied first so they stay within the new limit
			if (maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue())
			{
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);
			}
			else
			{
				// When the maximum is raised or unchanged (for example 4000 to 8000), the new
				// maximum is sent first so the thresholds are applied against the larger limit.
				setMaxTransactedSessions(maxTransactedSessionsAttr, vpnName);			
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
		}
		else if (resetMaxTransactions)
		{
			Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue); 
			Integer maxTransactedSessionOldValue = null;
			if (setToDefaultParamAttr != null) 
			{
				maxTransactedSessionOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
			// A reset restores DEFAULT_MAX_TRANSACTED_SESSIONS, so the lowering rule applies here
			// too. With a current maximum of 20000, the default of 16000 is lower and the
			// thresholds go first. With a current maximum of 12000, the maximum is reset first.
			if (maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue())
			{
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
				setToDefaultMaxTransactedSessions(vpnName);
			}
			else
			{
				setToDefaultMaxTransactedSessions(vpnName);
				setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
			}
		}
		else
		{
			// With neither a new nor a reset maximum, only the threshold changes are sent.
			setTransactedSessionsThresholdValue(replaceAttrs, setToDefaultAttrs, vpnName);
		}

	}	
}
