package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;

import sempSchemaTrD37.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrD37.RpcDocument;

/**
 * Class ClientProfile represents a client profile for a virtual router.
 */
public class ClientProfile extends JSEMPObject
		implements
			com.dorlavan.im.objects.router.ClientProfile {

	/**
	 * Defaults used only when a max is reset. They are compared with the current max to decide
	 * whether thresholds or the max go first. DEFAULT_MAX_EGRESS_FLOWS is also the comparison
	 * value in the ingress-flows reset.
	 */
	private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);

	/**
	 * Replaces client profile attributes based on the replaceAttrs attribute list
	 * @param profile name of the client profile
	 * @param vpnName name of the vpn   
	 * @param dn DistinguishedName
	 * @param replaceAttrs Attrs to change
	 * @param resetAttrIds Attrs to reset to default
	 */
	private void replaceClientProfileAttributes(String profile, String vpnName, DistinguishedName dn,
			AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException {

		// A null replaceAttrs sends nothing, and resetAttrIds is then ignored. resetAttrIds may
		// itself be null, which is treated as "no resets". Every change below goes out as its own
		// RPC document through sendSet, in the fixed order of this method. If any send throws, the
		// remaining attributes are not sent, and nothing here undoes the requests already sent.
		if (replaceAttrs == null)
			return;

		// Only a holder. Each block builds a fresh document from newDocument, so no content
		// carries over between requests.
		RpcDocument document = null;

		Attribute clientProfileElidingEnabled = replaceAttrs.get(AttributeId.elidingEnabled);
		if (clientProfileElidingEnabled != null) {
			// Each document names both the profile and the VPN, so the change applies to that
			// profile within that VPN only.
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// The value must be a Boolean. A null value unboxes to a NullPointerException in the
			// comparison below.
			Boolean elidingEnabled = (Boolean) clientProfileElidingEnabled.getAttrValue();
			// The sense is inverted relative to the other flags. Enabling eliding sends the "no
			// shutdown" form, and disabling it sends "shutdown".
			if (elidingEnabled == true)
				document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
			else
				document.getRpc().getClientProfile().addNewEliding().addNewShutdown();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingEnabled, clientProfileElidingEnabled.getAttrValue());
		}

		Attribute eliding = replaceAttrs.get(AttributeId.elidingMaxTopics);
		if (eliding != null) {
			// The attribute values here are Longs but are narrowed with intValue. A value outside
			// the int range wraps, e.g. 4294967297 becomes 1.
			Long elidingMaxTopics = (Long) eliding.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingMaxTopics, elidingMaxTopics);
		}

		eliding = replaceAttrs.get(AttributeId.elidingDelay);
		if (eliding != null) {
			Long elidingDelay = (Long) eliding.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.elidingDelay, elidingDelay);
		}

		Attribute connectionsSetPercentageA = replaceAttrs.get(AttributeId.connectionsSetPercentage);
		Attribute connectionsClearPercentageA = replaceAttrs.get(AttributeId.connectionsClearPercentage);
		// Both percentages together go in one document with a single event element. The
		// set-percentage id labels the whole request. If only one side has a non-null value, only
		// that side is sent. Null values are skipped here, unlike the max attributes below, whose
		// values are cast without a null check.
		if (connectionsSetPercentageA != null && connectionsSetPercentageA.getAttrValue() != null && connectionsClearPercentageA != null
				&& connectionsClearPercentageA.getAttrValue() != null) {
			Long connectionsSetPercentage = (Long) connectionsSetPercentageA.getAttrValue();
			Long connectionsClearPercentage = (Long) connectionsClearPercentageA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// addNewEvent creates the event element once. The clear percentage is then added
			// through getEvent on the same document, not by a second addNewEvent.
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsSetPercentage.intValue());
			document.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds()
					.setClearPercentage(connectionsClearPercentage.intValue());
			// The clear percentage is included in this request even though only
			// connectionsSetPercentage is passed as the id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSetPercentage);
		} else if (connectionsSetPercentageA != null && connectionsSetPercentageA.getAttrValue() != null) {
			Long connectionsSetPercentage = (Long) connectionsSetPercentageA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsSetPercentage.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSetPercentage);
		} else if (connectionsClearPercentageA != null && connectionsClearPercentageA.getAttrValue() != null) {
			Long connectionsClearPercentage = (Long) connectionsClearPercentageA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearPercentage(connectionsClearPercentage.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsClearPercentage);
		}
		
				
		// When neither a new max nor a reset is requested, only the connection thresholds are
		// sent, using whatever set and clear attributes are present.
		Attribute maxConnectionsA  = replaceAttrs.get(AttributeId.maxConnections);
		Attribute connectionsSetValueA = replaceAttrs.get(AttributeId.connectionsSetValue);
		Attribute connectionsClearValueA = replaceAttrs.get(AttributeId.connectionsClearValue);
		// The reset flag is consulted only when no maxConnections attribute is supplied, so a
		// supplied value takes precedence over a reset request.
		boolean isResetMaxConnections = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxConnections)));		
		if( maxConnectionsA != null) {
			// check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
			Long maxConnectionsMOValue = null;
			if( mcoConfigured != null)
				maxConnectionsMOValue = (Long)mcoConfigured.getAttrValue();			
			Long maxConnections = (Long) maxConnectionsA.getAttrValue();			
			// The new max is compared with the currently configured max carried in
			// maxConnectionsSetParamCurrValue. When lowering, for example from 1000 to 500,
			// thresholds are sent before the max. When raising, or when the current value is
			// absent, the max goes first and the thresholds follow. maxConnections must be a
			// non-null Long, or the comparison throws.
			if(maxConnectionsMOValue !=null && maxConnections < maxConnectionsMOValue){
				// need to set threshold given value before max Connections
				this.setConnectionsThresholdValue( connectionsSetValueA, connectionsClearValueA, profile, vpnName);
				this.setMaxConnections( maxConnectionsA,  profile,  vpnName);
			}else{
				this.setMaxConnections(maxConnectionsA,  profile, vpnName);
				this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);						
			}		
			
		} else if(isResetMaxConnections){
			// During a reset, the current value comes from
			// maxConnectionsSetToDefaultParamCurrValue. This check compares the requested
			// set-threshold value with that current max, not with a default max.
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
			Long maxConnectionsMOValue = null;
			if( mcoConfigured != null)
				maxConnectionsMOValue = (Long)mcoConfigured.getAttrValue();
			Long connectionSetThresholdValue = null;
			if( connectionsSetValueA != null)
				connectionSetThresholdValue = (Long)connectionsSetValueA.getAttrValue();
			
			// Thresholds go first only when both values are known and the set threshold is below
			// the current max. For example, with a threshold of 800 and a current max of 1000, the
			// thresholds are sent and then the max is reset. Otherwise the reset is sent before
			// the thresholds.
			if(maxConnectionsMOValue !=null && connectionSetThresholdValue !=null &&
					connectionSetThresholdValue < maxConnectionsMOValue){
				// need to set threshold default value before max Connections
				this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);
				this.setToDefaultMaxConnections(profile, vpnName);
			} else{
				this.setToDefaultMaxConnections(profile, vpnName);
				this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);
			}			
		} else
			this.setConnectionsThresholdValue(connectionsSetValueA, connectionsClearValueA, profile, vpnName);
		
		
        
		Attribute connectionsThresholdSmfHighSP = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
		Attribute connectionsThresholdSmfHighCP = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
		// SMF connection percentages follow the same pairing as the overall connection
		// percentages: both together in one request, or whichever side is non-null alone.
		if (connectionsThresholdSmfHighSP != null && connectionsThresholdSmfHighSP.getAttrValue() != null && connectionsThresholdSmfHighCP != null
				&& connectionsThresholdSmfHighCP.getAttrValue() != null) {
			Long connectionsThresholdSmfHighSPL = (Long) connectionsThresholdSmfHighSP.getAttrValue();
			Long connectionsThresholdSmfHighCPL = (Long) connectionsThresholdSmfHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdSmfHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds()
					.setClearPercentage(connectionsThresholdSmfHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsThresholdSmfHighSPL);
		} else if (connectionsThresholdSmfHighSP != null && connectionsThresholdSmfHighSP.getAttrValue() != null) {
			Long connectionsThresholdSmfHighSPL = (Long) connectionsThresholdSmfHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdSmfHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsThresholdSmfHighSPL);
		} else if (connectionsThresholdSmfHighCP != null && connectionsThresholdSmfHighCP.getAttrValue() != null) {
			Long connectionsThresholdSmfHighCPL = (Long) connectionsThresholdSmfHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearPercentage(connectionsThresholdSmfHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsThresholdSmfHighCPL);
		}
		
        
        
        
        // The SMF max and its thresholds use the same ordering rule as the connection max above,
        // driven by maxConnectionsSmfSetParamCurrValue and, on reset, by
        // maxConnectionsSmfSetToDefaultParamCurrValue.
        Attribute maxConnectionsSmfA  = replaceAttrs.get(AttributeId.maxConnectionsSmf);
		Attribute connectionsSmfSetValueA = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
		Attribute connectionsSmfClearValueA = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
		boolean isResetMaxConnectionsSmf = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxConnectionsSmf)));		
		if( maxConnectionsSmfA != null) {
			// check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
			Long maxConnectionsSmf = (Long) maxConnectionsSmfA.getAttrValue();
			Long maxSmfMOValue = null;
			if( mcoConfigured != null)
				maxSmfMOValue = (Long)mcoConfigured.getAttrValue();
			// Lowering the SMF max below its configured value sends the thresholds first. Raising
			// it, or having no current value, sends the max first.
			if(maxSmfMOValue !=null && maxConnectionsSmf < maxSmfMOValue){
				// need to set threshold given value before max Connections
				this.setConnectionsSmfThresholdValue( connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);
				this.setMaxConnectionsSmf( maxConnectionsSmfA,  profile,  vpnName);
			}else{
				this.setMaxConnectionsSmf(maxConnectionsSmfA,  profile, vpnName);
				this.setConnectionsSmfThresholdValue(connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);									
			}
		} else if (isResetMaxConnectionsSmf){
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
			Long maxSmfMOValue =  null;
			if( mcoConfigured != null)
				maxSmfMOValue = (Long)mcoConfigured.getAttrValue();
			Long setThresholdValue = null;
			if( connectionsSmfSetValueA != null)
				setThresholdValue = (Long) connectionsSmfSetValueA.getAttrValue();
			// On reset, the SMF thresholds lead only when the requested set value is below the
			// current SMF max.
			if(maxSmfMOValue != null && setThresholdValue != null && 
					setThresholdValue < maxSmfMOValue ){
				// need to set threshold given value before max Connections
				this.setConnectionsSmfThresholdValue( connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);
				this.setToDefaultMaxConnectionsSmf(profile, vpnName);
			} else{
				this.setToDefaultMaxConnectionsSmf(profile, vpnName);
				this.setConnectionsSmfThresholdValue(connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);			
			}					
		} else
			this.setConnectionsSmfThresholdValue(connectionsSmfSetValueA, connectionsSmfClearValueA, profile, vpnName);
		
     
    	Attribute connectionsThresholdWebHighSP = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
		Attribute connectionsThresholdWebHighCP = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
		// Web-transport connection percentages use the same one-or-both pairing as the SMF
		// percentages above.
		if (connectionsThresholdWebHighSP != null && connectionsThresholdWebHighSP.getAttrValue() != null && connectionsThresholdWebHighCP != null
				&& connectionsThresholdWebHighCP.getAttrValue() != null) {
			Long connectionsThresholdWebHighSPL = (Long) connectionsThresholdWebHighSP.getAttrValue();
			Long connectionsThresholdWebHighCPL = (Long) connectionsThresholdWebHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdWebHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds()
					.setClearPercentage(connectionsThresholdWebHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsThresholdWebHighSPL);
		} else if (connectionsThresholdWebHighSP != null && connectionsThresholdWebHighSP.getAttrValue() != null) {
			Long connectionsThresholdWebHighSPL = (Long) connectionsThresholdWebHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
					.setSetPercentage(connectionsThresholdWebHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsThresholdWebHighSPL);
		} else if (connectionsThresholdWebHighCP != null && connectionsThresholdWebHighCP.getAttrValue() != null) {
			Long connectionsThresholdWebHighCPL = (Long) connectionsThresholdWebHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds()
					.setClearPercentage(connectionsThresholdWebHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsThresholdWebHighCPL);
		}
		
        	 
        
       
    	// The web-transport max and its thresholds follow the same ordering rule, with
    	// maxConnectionsWebSetParamCurrValue and maxConnectionsWebSetToDefaultParamCurrValue as
    	// the current values.
    	Attribute maxConnectionsWebA  = replaceAttrs.get(AttributeId.maxConnectionsWeb);
    	Attribute connectionsWebSetValueA = replaceAttrs.get(AttributeId.connectionsWebSetValue);
		Attribute connectionsWebClearValueA = replaceAttrs.get(AttributeId.connectionsWebClearValue);
		boolean isResetMaxConnectionsWeb = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxConnectionsWeb)));		
		if( maxConnectionsWebA != null) {
			 // check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
			Long maxConnectionsWeb = (Long) maxConnectionsWebA.getAttrValue();
			Long maxWebMOValue = null;
			if( mcoConfigured != null)
				maxWebMOValue = (Long)mcoConfigured.getAttrValue();
			// For example, lowering from 200 to 100 sends the thresholds first. Raising to 300
			// sends the max first.
			if(maxWebMOValue !=null && maxConnectionsWeb < maxWebMOValue){
				// need to set threshold given value before max Connections
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);
				this.setMaxConnectionsWeb( maxConnectionsWebA,  profile,  vpnName);
			}else{
				this.setMaxConnectionsWeb(maxConnectionsWebA,  profile, vpnName);
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);									
			}
		} else if(isResetMaxConnectionsWeb){
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
			Long maxWebMOValue = null;
			if( mcoConfigured != null)
				maxWebMOValue = (Long)mcoConfigured.getAttrValue();
			Long setThresholdValue = null;			
			if( connectionsWebSetValueA != null)
				setThresholdValue = (Long) connectionsWebSetValueA.getAttrValue();
			if(maxWebMOValue != null && setThresholdValue != null && 
					setThresholdValue < maxWebMOValue ){
				// need to set threshold given value before max Connections
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);
				this.setToDefaultMaxConnectionsWeb(profile, vpnName);
			} else{
				this.setToDefaultMaxConnectionsWeb(profile, vpnName);
				this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);			
			}			
			
		} else
			this.setConnectionsWebThresholdValue(connectionsWebSetValueA , connectionsWebClearValueA, profile, vpnName);
		
				
		// Max subscriptions is a Long and is passed to setValue without narrowing.
		Attribute maxSubscriptionCount = replaceAttrs.get(AttributeId.maxSubscriptions);
		if (maxSubscriptionCount != null) {
			Long maxSubscriptionCountLong = (Long) maxSubscriptionCount.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptionCountLong);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptionCountLong);
		}

		Attribute subscriptnCntSetValue = replaceAttrs.get(AttributeId.subscriptnsSetValue);
		Attribute subscriptnCntClearValue = replaceAttrs.get(AttributeId.subscriptnsClearValue);
		// Subscription set and clear values are passed as Longs, while the subscription
		// percentages below are narrowed with intValue.
		if (subscriptnCntSetValue != null && subscriptnCntSetValue.getAttrValue() != null && subscriptnCntClearValue != null
				&& subscriptnCntClearValue.getAttrValue() != null) {
			Long svValue = (Long) subscriptnCntSetValue.getAttrValue();
			Long cvValue = (Long) subscriptnCntClearValue.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
		} else if (subscriptnCntSetValue != null && subscriptnCntSetValue.getAttrValue() != null) {
			Long svValue = (Long) subscriptnCntSetValue.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
		} else if (subscriptnCntClearValue != null && subscriptnCntClearValue.getAttrValue() != null) {
			Long cvValue = (Long) subscriptnCntClearValue.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
		}

		Attribute subscriptnsSetPercentage = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
		Attribute subscriptnsClearPercentage = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
		if (subscriptnsSetPercentage != null && subscriptnsSetPercentage.getAttrValue() != null && subscriptnsClearPercentage != null
				&& subscriptnsClearPercentage.getAttrValue() != null) {
			Long spValue = (Long) subscriptnsSetPercentage.getAttrValue();
			Long cpValue = (Long) subscriptnsClearPercentage.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(spValue.intValue());
			document.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(cpValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, spValue);
		} else if (subscriptnsSetPercentage != null && subscriptnsSetPercentage.getAttrValue() != null) {
			Long spValue = (Long) subscriptnsSetPercentage.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(spValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, spValue);
		} else if (subscriptnsClearPercentage != null && subscriptnsClearPercentage.getAttrValue() != null) {
			Long cpValue = (Long) subscriptnsClearPercentage.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(cpValue.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, cpValue);
		}

		// Client-provisioned endpoint spool usage percentages use the same one-or-both pairing as
		// the other percentage thresholds.
		Attribute clientProvEpSpoolUsageThresholdHighSP = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
		Attribute clientProvEpSpoolUsageThresholdHighCP = replaceAttrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
		if (clientProvEpSpoolUsageThresholdHighSP != null && clientProvEpSpoolUsageThresholdHighSP.getAttrValue() != null
				&& clientProvEpSpoolUsageThresholdHighCP != null && clientProvEpSpoolUsageThresholdHighCP.getAttrValue() != null) {
			Long clientProvEpSpoolUsageThresholdHighSPL = (Long) clientProvEpSpoolUsageThresholdHighSP.getAttrValue();
			Long clientProvEpSpoolUsageThresholdHighCPL = (Long) clientProvEpSpoolUsageThresholdHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
					.setSetPercentage(clientProvEpSpoolUsageThresholdHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds()
					.setClearPercentage(clientProvEpSpoolUsageThresholdHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,
					clientProvEpSpoolUsageThresholdHighSPL);
		} else if (clientProvEpSpoolUsageThresholdHighSP != null && clientProvEpSpoolUsageThresholdHighSP.getAttrValue() != null) {
			Long clientProvEpSpoolUsageThresholdHighSPL = (Long) clientProvEpSpoolUsageThresholdHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
					.setSetPercentage(clientProvEpSpoolUsageThresholdHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,
					clientProvEpSpoolUsageThresholdHighSPL);
		} else if (clientProvEpSpoolUsageThresholdHighCP != null && clientProvEpSpoolUsageThresholdHighCP.getAttrValue() != null) {
			Long clientProvEpSpoolUsageThresholdHighCPL = (Long) clientProvEpSpoolUsageThresholdHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds()
					.setClearPercentage(clientProvEpSpoolUsageThresholdHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,
					clientProvEpSpoolUsageThresholdHighCPL);
		}
	
		// Transacted sessions are sent before transactions first. If the device rejects this
		// order, the reverse order is tried once.
		try {
			setMaxTransactedSessionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);
			setMaxTransactionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);
		} catch (IMException imex) {
			// special case of conflict between max transaction and max transacted session on same obj replacement
			String errorMsg = imex.getMessage();
			// The error is rethrown unless its message contains all three fragments: "Max
			// Transactions", "must be greater than or equal to" and "Max Transacted Sessions". A
			// null message is always rethrown. Any other failure propagates unchanged.
			if( errorMsg == null || 
					(!errorMsg.contains("Max Transactions") || !errorMsg.contains("must be greater than or equal to") || !errorMsg.contains("Max Transacted Sessions")) ){
				throw imex;// throw if not the case
			}
			
			// set max transactions first and then transacted sessions
			setMaxTransactionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);
			// The retry sends both settings again, transactions first. An exception from the retry
			// propagates out of this method.
			setMaxTransactedSessionAndThreshold( replaceAttrs, resetAttrIds, profile, vpnName);

		}

		// Runs after the transaction pair has succeeded in either order.
		setMaxMessagesPerTransaction( replaceAttrs, resetAttrIds, profile, vpnName);
		
		
		
		Attribute clientProvEndpointsPerClientUserNameHighSP = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
		Attribute clientProvEndpointsPerClientUserNameHighCP = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
		// Endpoints-per-client-username percentages use the same one-or-both pairing as the other
		// percentage thresholds.
		if (clientProvEndpointsPerClientUserNameHighSP != null && clientProvEndpointsPerClientUserNameHighSP.getAttrValue() != null
				&& clientProvEndpointsPerClientUserNameHighCP != null && clientProvEndpointsPerClientUserNameHighCP.getAttrValue() != null) {
			Long clientProvEndpointsPerClientUserNameHighSPL = (Long)clientProvEndpointsPerClientUserNameHighSP.getAttrValue();
			Long clientProvEndpointsPerClientUserNameHighCPL = (Long)clientProvEndpointsPerClientUserNameHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds()
					.setSetPercentage(clientProvEndpointsPerClientUserNameHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds()
					.setClearPercentage(clientProvEndpointsPerClientUserNameHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,
					clientProvEndpointsPerClientUserNameHighSPL);
		} else if (clientProvEndpointsPerClientUserNameHighSP != null && clientProvEndpointsPerClientUserNameHighSP.getAttrValue() != null) {
			Long clientProvEndpointsPerClientUserNameHighSPL = (Long) clientProvEndpointsPerClientUserNameHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds()
					.setSetPercentage(clientProvEndpointsPerClientUserNameHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,
					clientProvEndpointsPerClientUserNameHighSPL);
		} else if (clientProvEndpointsPerClientUserNameHighCP != null && clientProvEndpointsPerClientUserNameHighCP.getAttrValue() != null) {
			Long clientProvEndpointsPerClientUserNameHighCPL = (Long) clientProvEndpointsPerClientUserNameHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds()
					.setClearPercentage(clientProvEndpointsPerClientUserNameHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,
					clientProvEndpointsPerClientUserNameHighCPL);
		}

		
		
		// The endpoint max, its current value and its default are Integers here, not Longs.
		// Casting a Long attribute here throws ClassCastException.
		Attribute maxEndpointsPerClientUsernameA  = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsername);
		Attribute endpointsPerClientUsernameThresholdHighSetValueA = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
		Attribute endpointsPerClientUsernameThresholdHighClearValueA = replaceAttrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
		boolean isResetMaxEndpointsPerClientUsername = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxEndpointsPerClientUsername)));		
		if( maxEndpointsPerClientUsernameA != null) {
			// check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
			Integer maxEndpointsPerClientUsername = (Integer) maxEndpointsPerClientUsernameA.getAttrValue();
			Integer maxEndpointsPerClientUsernameMOValue = null;
			if( mcoConfigured != null)
				maxEndpointsPerClientUsernameMOValue = (Integer)mcoConfigured.getAttrValue();
			// The comparison unboxes both values, so a null maxEndpointsPerClientUsername value
			// throws. With a current value of 20000 and a new max of 10000, the thresholds are
			// sent first.
			if( maxEndpointsPerClientUsernameMOValue !=null && maxEndpointsPerClientUsername  < maxEndpointsPerClientUsernameMOValue.intValue()){
				// need to set threshold given value before max endpoints
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);
				this.setMaxEndpointsPerClientUsername( maxEndpointsPerClientUsernameA,  profile,  vpnName);
			}else{
				this.setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameA,  profile, vpnName);
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);									
			}			
		} else if(isResetMaxEndpointsPerClientUsername){
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
			Integer maxEndpointsPerClientUsernameMOValue  = null;
			if( mcoConfigured != null)
				maxEndpointsPerClientUsernameMOValue = (Integer)mcoConfigured.getAttrValue();
			// This reset compares the 16000 default with the current max, not the threshold. With
			// a current value of 20000, resetting lowers the max, so the thresholds go first. With
			// a current value of 10000, the default is applied first.
			if( maxEndpointsPerClientUsernameMOValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME<  maxEndpointsPerClientUsernameMOValue.intValue() ){
				// need to set threshold default value before max endpoints
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);
				this.setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
			} else{
				this.setToDefaultMaxEndpointsPerClientUsername(profile, vpnName);
				this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);			
			}			
			
		} else
			this.setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValueA , endpointsPerClientUsernameThresholdHighClearValueA, profile, vpnName);
	
	
		/*
		 * 	EgressFlows
		 */	
		Attribute egressFlowsHighSP = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
		Attribute egressFlowsHighCP = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
		// Egress-flow percentages use the same one-or-both pairing as the other percentage
		// thresholds.
		if (egressFlowsHighSP != null && egressFlowsHighSP.getAttrValue() != null
				&& egressFlowsHighCP != null && egressFlowsHighCP.getAttrValue() != null) {
			Long egressFlowsHighSPL = (Long) egressFlowsHighSP.getAttrValue();
			Long egressFlowsHighCPL = (Long) egressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds()
					.setSetPercentage(egressFlowsHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds()
					.setClearPercentage(egressFlowsHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage,
					egressFlowsHighSPL);
		} else if (egressFlowsHighSP != null && egressFlowsHighSP.getAttrValue() != null) {
			Long egressFlowsHighSPL = (Long) egressFlowsHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds()
					.setSetPercentage(egressFlowsHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsHighSPL);
		} else if (egressFlowsHighCP != null && egressFlowsHighCP.getAttrValue() != null) {
			Long egressFlowsHighCPL = (Long) egressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds()
					.setClearPercentage(egressFlowsHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsHighCPL);
		}
	
		/*
		 * Max Egress Flows
		 */
		Attribute maxEgressFlowsA  = replaceAttrs.get(AttributeId.maxEgressFlows);
		// The egress-flow max and thresholds are Integers and follow the same ordering rule, using
		// maxEgressFlowsSetParamCurrValue and maxEgressFlowsSetToDefaultParamCurrValue as the
		// current values.
		Attribute egressFlowsThresholdHighSetValueA = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
		Attribute egressFlowsThresholdHighClearValueA = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
		boolean isResetMaxEgressFlows = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxEgressFlows)));		
		if( maxEgressFlowsA != null) {
			 // check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
			Integer maxEgressFlows = (Integer) maxEgressFlowsA.getAttrValue();
			Integer maxEgressFlowsValue = null;
			if( mcoConfigured != null)
				maxEgressFlowsValue = (Integer)mcoConfigured.getAttrValue();
			// Lowering the max below the configured value sends the thresholds first. For example,
			// going from 20000 to 5000 sends the thresholds and then the max.
			if(maxEgressFlowsValue !=null && maxEgressFlows.intValue() < maxEgressFlowsValue.intValue() ){
				// need to set threshold given value before max egress flows
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setMaxEgressFlows( maxEgressFlowsA,  profile,  vpnName);
			}else{
				this.setMaxEgressFlows(maxEgressFlowsA,  profile, vpnName);
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);									
			}
		} else if(isResetMaxEgressFlows){
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
			Integer maxEgressFlowsValue = null;
			if( mcoConfigured != null)
				maxEgressFlowsValue = (Integer)mcoConfigured.getAttrValue();				
			// Resetting from a current max above 16000 lowers it, so the thresholds lead. At 16000
			// or below, the default is applied first.
			if( maxEgressFlowsValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsValue.intValue() ){
				// need to set threshold given value before max egress flows
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setToDefaultMaxEgressFlows(profile, vpnName);
			} else{
				this.setToDefaultMaxEgressFlows(profile, vpnName);
				this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);			
			}
			
		} else
			this.setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValueA, egressFlowsThresholdHighClearValueA, profile, vpnName);
	
	
		
		/*
		 * IngressFlows
		 */
		
		Attribute ingressFlowsHighSP = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
		Attribute ingressFlowsHighCP = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
		// Ingress-flow percentages use the same one-or-both pairing as the egress-flow
		// percentages.
		if (ingressFlowsHighSP != null && ingressFlowsHighSP.getAttrValue() != null
				&& ingressFlowsHighCP != null && ingressFlowsHighCP.getAttrValue() != null) {
			Long ingressFlowsHighSPL = (Long) ingressFlowsHighSP.getAttrValue();
			Long ingressFlowsHighCPL = (Long) ingressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds()
					.setSetPercentage(ingressFlowsHighSPL.intValue());
			document.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds()
					.setClearPercentage(ingressFlowsHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage,
					ingressFlowsHighSPL);
		} else if (ingressFlowsHighSP != null && ingressFlowsHighSP.getAttrValue() != null) {
			Long ingressFlowsHighSPL = (Long) ingressFlowsHighSP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds()
					.setSetPercentage(ingressFlowsHighSPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsHighSPL);
		} else if (ingressFlowsHighCP != null && ingressFlowsHighCP.getAttrValue() != null) {
			Long ingressFlowsHighCPL = (Long) ingressFlowsHighCP.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			document.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds()
					.setClearPercentage(ingressFlowsHighCPL.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsHighCPL);
		}
	
			
		
		/*
		 * Add copyFromOnCreate
		 */	
		Attribute copyFromOnCreateQueueAttr = replaceAttrs.get(AttributeId.copyFromOnCreateQueue);
		// The queue name is sent as given in the attribute value.
		if (copyFromOnCreateQueueAttr != null) {
			String qname = (String)copyFromOnCreateQueueAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(qname);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateQueue, qname);
		}
			
		Attribute copyFromOnCreateTopicA = replaceAttrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
		// The topic endpoint name is sent as given in the attribute value.
		if (copyFromOnCreateTopicA != null) {
			String topic = (String)copyFromOnCreateTopicA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.copyFromOnCreateTopicEndpoint, topic);
		}
	
					   
		/*
		 * Max Ingress Flows
		 */
		Attribute maxIngressFlowsA  = replaceAttrs.get(AttributeId.maxIngressFlows);
		// Ingress-flow values are Integers and follow the same ordering rule as egress flows,
		// using the ingress current-value attributes.
		Attribute ingressFlowsThresholdHighSetValueA = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
		Attribute ingressFlowsThresholdHighClearValueA = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
		boolean isResetMaxIngressFlows = (resetAttrIds != null && (resetAttrIds.contains(AttributeId.maxIngressFlows)));		
		if( maxIngressFlowsA != null) {
			 // check if need to reset setThreshold value first
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
			Integer maxIngressFlows = (Integer) maxIngressFlowsA.getAttrValue();
			Integer maxIngressFlowsValue = null;
			if( mcoConfigured != null)
				maxIngressFlowsValue = (Integer)mcoConfigured.getAttrValue();
			if(maxIngressFlowsValue !=null && maxIngressFlows.intValue() < maxIngressFlowsValue.intValue() ){
				// need to set threshold given value before max ingress flows
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setMaxIngressFlows( maxIngressFlowsA,  profile,  vpnName);
			}else{
				this.setMaxIngressFlows(maxIngressFlowsA,  profile, vpnName);
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);									
			}
		} else if(isResetMaxIngressFlows){
			Attribute mcoConfigured = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
			Integer maxIngressFlowsValue =null;
			if( mcoConfigured != null)
				maxIngressFlowsValue = (Integer)mcoConfigured.getAttrValue();				
			// The reset decision compares the current ingress max with DEFAULT_MAX_EGRESS_FLOWS
			// (16000). A current value of 20000 sends the thresholds first, and 10000 sends the
			// default first.
			if( maxIngressFlowsValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxIngressFlowsValue.intValue() ){
				// need to set threshold given value before max ingress flows
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);
				this.setToDefaultMaxIngressFlows(profile, vpnName);
			} else{
				this.setToDefaultMaxIngressFlows(profile, vpnName);
				this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);			
			}
			
		} else
			this.setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValueA, ingressFlowsThresholdHighClearValueA, profile, vpnName);
	
			
		/*
		 * AllowGuaranteedMsgSend
		 */
		Attribute allowGuarMsgSend = replaceAttrs.get(AttributeId.allowGuaranteedMsgSend);
		if (allowGuarMsgSend != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			// The value must be a non-null Boolean, or unboxing throws. False is sent as the "no"
			// form of the element, and true as the bare element.
			boolean allowMsgSend = ((Boolean)allowGuarMsgSend.getAttrValue()).booleanValue();
			if (allowMsgSend) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgSend, allowGuarMsgSend.getAttrValue());
		}		
		
		
		
		/*
		 * AllowGuaranteedMsgReceive
		 */
		Attribute allowGuarMsgReceiveA = replaceAttrs.get(AttributeId.allowGuaranteedMsgReceive);
		if (allowGuarMsgReceiveA != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			// Same pattern as guaranteed send: true is sent as the bare element, false under "no".
			boolean allow = ((Boolean)allowGuarMsgReceiveA.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedMsgReceive, allowGuarMsgReceiveA.getAttrValue());
		}
		
		
		/*
		 * AllowGuaranteedEpCreate
		 */
		Attribute allowGuarEpCreateA = replaceAttrs.get(AttributeId.allowGuaranteedEpCreate);
		if (allowGuarEpCreateA != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			// Same true/false mapping. A null value throws on unboxing.
			boolean allow = ((Boolean)allowGuarEpCreateA.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowGuaranteedEpCreate, allowGuarEpCreateA.getAttrValue());
		}
		
		/*
		 * AllowTransactedSessions
		 */
		Attribute allowTranSessionA = replaceAttrs.get(AttributeId.allowTransactedSessions);
		if (allowTranSessionA != null) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			// Same true/false mapping as the other message-spool flags.
			boolean allow = ((Boolean)allowTranSessionA.getAttrValue()).booleanValue();
			if (allow) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTransactedSessions, allowTranSessionA.getAttrValue());
		}
			
		/*
		 * AllowBridgeConnections
		 */
		
		Attribute allowBridgeConnsA = replaceAttrs.get(AttributeId.allowBridgeConnections);
		if (allowBridgeConnsA != null) {
			// Auto-unboxing in the if throws on a null value. This flag sits directly under the
			// client profile, not under message spool.
			Boolean allowBridgeConns = (Boolean)allowBridgeConnsA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			if (allowBridgeConns) {
				document.getRpc().getClientProfile().addNewAllowBridgeConnections();
			} else {
				document.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowBridgeConnections, allowBridgeConnsA.getAttrValue());
		}	
		

		/*
		 * Cut-Through
		 */
		Attribute allowCutThroughA = replaceAttrs.get(AttributeId.allowCutThroughForwarding);
		if (allowCutThroughA != null) {
			// Cut-through is a message-spool flag with the same true/false mapping. A null value
			// throws when unboxed.
			Boolean allowCutThrough = (Boolean)allowCutThroughA.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);			
			if (allowCutThrough) {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
			} else {
				document.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowCutThroughForwarding, allowCutThroughA.getAttrValue());
		}	
		
		
		/*
		 * 
		 * Queue
		 * 
		 */
		
        /*
         * QMaxDepth
         */
        Attribute qMaxDepthGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMaxDepthP1);
        // Each queue setting is its own request naming exactly one queue type. Depth values must
        // be Integers.
        if (qMaxDepthGuaranteed != null) {
            int depth = ((Integer) qMaxDepthGuaranteed.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // The queue type constant here pairs with guaranteedQMaxDepthP1. Each attribute id
            // below uses its own matching constant.
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMaxDepthP1, qMaxDepthGuaranteed.getAttrValue());
        }

        Attribute qMaxDepthP1 = replaceAttrs.get(AttributeId.directQMaxDepthP1);
        if (qMaxDepthP1 != null) {
            int depth = ((Integer) qMaxDepthP1.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP1, qMaxDepthP1.getAttrValue());
        }

        Attribute qMaxDepthP2 = replaceAttrs.get(AttributeId.directQMaxDepthP2);
        if (qMaxDepthP2 != null) {
            int depth = ((Integer) qMaxDepthP2.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP2, qMaxDepthP2.getAttrValue());
        }

        Attribute qMaxDepthP3 = replaceAttrs.get(AttributeId.directQMaxDepthP3);
        if (qMaxDepthP3 != null) {
            int depth = ((Integer) qMaxDepthP3.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMaxDepthP3, qMaxDepthP3.getAttrValue());
        }

        Attribute qMaxDepthCtrl = replaceAttrs.get(AttributeId.ctrlQMaxDepthP1);
        if (qMaxDepthCtrl != null) {
            int depth = ((Integer) qMaxDepthCtrl.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMaxDepthP1, qMaxDepthCtrl.getAttrValue());
        }

        /*
         * QMinMsgBurst
         */
        Attribute qMinBurstGuaranteed = replaceAttrs.get(AttributeId.guaranteedQMinBurstP1);
        // The minimum burst is written with setDepth on the MinMsgBurst element, using the same
        // queue-type pairing as the max-depth blocks.
        if (qMinBurstGuaranteed != null) {
            int depth = ((Integer) qMinBurstGuaranteed.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedQMinBurstP1, qMinBurstGuaranteed.getAttrValue());
        }

        Attribute qMinBurstP1 = replaceAttrs.get(AttributeId.directQMinBurstP1);
        if (qMinBurstP1 != null) {
            int depth = ((Integer) qMinBurstP1.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP1, qMinBurstP1.getAttrValue());
        }

        Attribute qMinBurstP2 = replaceAttrs.get(AttributeId.directQMinBurstP2);
        if (qMinBurstP2 != null) {
            int depth = ((Integer) qMinBurstP2.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP2, qMinBurstP2.getAttrValue());
        }

        Attribute qMinBurstP3 = replaceAttrs.get(AttributeId.directQMinBurstP3);
        if (qMinBurstP3 != null) {
            int depth = ((Integer) qMinBurstP3.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directQMinBurstP3, qMinBurstP3.getAttrValue());
        }

        Attribute qMinBurstCtrl = replaceAttrs.get(AttributeId.ctrlQMinBurstP1);
        if (qMinBurstCtrl != null) {
            int depth = ((Integer) qMinBurstCtrl.getAttrValue()).intValue();
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(profile);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(depth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ctrlQMinBurstP1, qMinBurstCtrl.getAttrValue());
        }

				
		/*
		 * TCP MSS
		 */
		Attribute tcpMssA = replaceAttrs.get(AttributeId.tcpMss);
		// TCP settings are Integer attributes. A Long value here throws ClassCastException.
		if( tcpMssA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int tcpMss = ((Integer)tcpMssA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)tcpMssA.getAttrValue());			
		}

		/*
		 * Keep Alive Count
		 */
		Attribute keepAliveCountA = replaceAttrs.get(AttributeId.keepAliveCount);
		// Keepalive count, idle and interval each go in a separate request, even though they share
		// the keepalive element.
		if( keepAliveCountA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int kaCount = ((Integer)keepAliveCountA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)keepAliveCountA.getAttrValue());			
		}

		/*
		 * Keep Alive Idle
		 */
		Attribute keepAliveIdleA = replaceAttrs.get(AttributeId.keepAliveIdle);
		if( keepAliveIdleA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int kaIdle = ((Integer)keepAliveIdleA.getAttrValue()).intValue();
			// The idle value is written as seconds.
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)keepAliveIdleA.getAttrValue());			
		}

		/*
		 * Keep Alive Interval
		 */
		Attribute keepAliveIntervalA = replaceAttrs.get(AttributeId.keepAliveInterval);
		if( keepAliveIntervalA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int kaInternval = ((Integer)keepAliveIntervalA.getAttrValue()).intValue();
			// The interval value is written as seconds.
			document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)keepAliveIntervalA.getAttrValue());			
		}
			
		
		/*
		 * Initial CWND
		 */
		Attribute initialCwndA = replaceAttrs.get(AttributeId.initialCwnd);
		if( initialCwndA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int initCwnd = ((Integer)initialCwndA.getAttrValue()).intValue();
			// The initial congestion window is given as a number of MSS units, not bytes.
			document.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, initialCwndA.getAttrValue());			
		}	
			

		/*
		 * Max WindowSize
		 */
		Attribute maxWndSizeA = replaceAttrs.get(AttributeId.maxWndSize);
		if( maxWndSizeA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			int maxWndSize = ((Integer)maxWndSizeA.getAttrValue()).intValue();
			// The max window is given in kilobytes.
			document.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, maxWndSizeA.getAttrValue());			
		}
			
		/*
		 * Inactive Timeout
		 */
		Attribute inactiveTimeoutA = replaceAttrs.get(AttributeId.webInactiveTimeout);
		if( inactiveTimeoutA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// The timeout is a Long and is kept as a long, unlike the web payload below, which is
			// narrowed.
			long inactiveTimeout = ((Long)inactiveTimeoutA.getAttrValue()).longValue();
			document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webInactiveTimeout, inactiveTimeoutA.getAttrValue());			
		}
				
		
		/*
		 * MaxWebPayload
		 */
		Attribute maxWebPayloadA = replaceAttrs.get(AttributeId.maxWebPayload);
		if( maxWebPayloadA != null ) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			
			// The payload attribute is a Long narrowed to int bytes. Values above 2147483647 wrap.
			int maxWebPayload = ((Long)maxWebPayloadA.getAttrValue()).intValue();
			document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWebPayload, maxWebPayloadA.getAttrValue());			
		}
			
		/*
		 * Allow Clients When Standby
		 */
		Attribute AllowClientsWhenStandbyA = replaceAttrs.get(AttributeId.allowClientsWhenStandby);
		if( AllowClientsWhenStandbyA != null ) {
			boolean allowClientsWhenStandby = ((Boolean)AllowClientsWhenStandbyA.getAttrValue()).booleanValue();			
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClientProfile().setName(profile);
			document.getRpc().getClientProfile().setVpnName(vpnName);
			// True sends the bare replication element, and false sends its "no" form.
			if(allowClientsWhenStandby)
				document.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
			else
				document.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();
			// Unlike the other flags, this value is reported to sendSet as the string "true" or
			// "false", not as the Boolean.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowClientsWhenStandby, allowClientsWhenStandby+"");			
		}
					
				
	}
   
}
