package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;

import sempSchemaTrD36m1.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Router client profile backed by SEMP requests built from the tr_d36m1 schema documents.
 */
public class ClientProfile
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.ClientProfile
{
    // Default Max number of Endpoints per Client-Username per Message VPN
    private static Integer DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME = new Integer(16000);
    
    // Default Max number of Egress Flows Per Message VPN
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
    
    
    
    // Replaces the client profile attributes: sends a SEMP request for each attribute that is present,
    // covering eliding, connection, subscription, endpoint, egress and ingress flow, message spool,
    // queue and TCP settings.
    private void replaceClientProfileAttributes(	
    								String profile, String messageVPN, DistinguishedName profileDN, 
    								AttributeList attrs,Set<?> resetAttributeIds ) throws IMException
    {
    	
    	// A null list sends nothing. resetAttributeIds may be null, and every use of it checks for
    	// that first.
    	if( attrs == null )
			return;	// nothing to do
    	// The document is rebuilt for each attribute. Each setting is its own SEMP request,
    	// carrying the profile name and Message VPN, and is sent before the next attribute is
    	// looked at. A failure therefore leaves the earlier settings applied.
    	RpcDocument	myDoc = null;
			Attribute tmpAttr;
			
			tmpAttr = attrs.get(AttributeId.elidingEnabled);
			if (tmpAttr != null ) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				Boolean elidingEnabled = (Boolean)tmpAttr.getAttrValue();
				// Enabling eliding is sent as "no shutdown" and disabling it as "shutdown", so the
				// element is the reverse of the flag. A null value throws NullPointerException
				// when unboxed.
				if (elidingEnabled) {
					myDoc.getRpc().getClientProfile().addNewEliding().addNewNo().addNewShutdown();
				}else{
					myDoc.getRpc().getClientProfile().addNewEliding().addNewShutdown();
				}  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.elidingEnabled,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.elidingMaxTopics);
			if (tmpAttr != null ) {
				Long elidingMaxTopics = (Long)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// intValue() keeps only the low 32 bits of the Long. For example, 3000000000 is
				// sent as -1294967296. Values from Integer.MIN_VALUE to Integer.MAX_VALUE are sent
				// unchanged.
				myDoc.getRpc().getClientProfile().addNewEliding().addNewMaxTopics().setNum(elidingMaxTopics.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.elidingMaxTopics,elidingMaxTopics);
				
				
			}
			
			tmpAttr = attrs.get(AttributeId.elidingDelay);
			if (tmpAttr != null ) {
				Long elidingDelay = (Long)tmpAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEliding().addNewDelay().setMilliseconds(elidingDelay.intValue());  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.elidingDelay,elidingDelay);
				
			}
			
			Attribute connectionsSP = attrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCP = attrs.get(AttributeId.connectionsClearPercentage);
			// A percentage pair goes out in a single request only when both attributes are present
			// with non-null values. If only one has a value, only that one is sent. An attribute
			// that is present with a null value counts as absent here, unlike the single-value
			// blocks.
			if (connectionsSP != null && connectionsSP.getAttrValue() != null && connectionsCP != null && connectionsCP.getAttrValue() != null) {
				
				Long connectionsSET = (Long)connectionsSP.getAttrValue(); 
				Long connectionsCLEAR = (Long)connectionsCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage( connectionsSET.intValue()); 
				// getEvent() returns the event element added on the previous line. The clear
				// percentage therefore lands in the same thresholds element, and one request
				// carries both values.
				myDoc.getRpc().getClientProfile().getEvent().getConnectionsPerClientUsername().getThresholds().setClearPercentage( connectionsCLEAR.intValue());
				// When both percentages are sent together, only the set-percentage id and value
				// are handed to sendSet.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSetPercentage,connectionsSET); 
				
				 
			}else if (connectionsSP != null && connectionsSP.getAttrValue() != null){
				Long connectionsSET = (Long)connectionsSP.getAttrValue(); 
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSET.intValue());  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSetPercentage,connectionsSET); 
				 
			}else if (connectionsCP != null && connectionsCP.getAttrValue() != null){
				Long connectionsCLEAR = (Long)connectionsCP.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsClearPercentage,connectionsCLEAR);
				 
			}
			
			
			Attribute maxConnectionsAttr = attrs.get(AttributeId.maxConnections);	
			Attribute connectionsSetValueAttr = attrs.get(AttributeId.connectionsSetValue);
			Attribute connectionsClearValueAttr = attrs.get(AttributeId.connectionsClearValue);
			// A reset counts only when the id is listed in resetAttributeIds and no new
			// maxConnections value was given.
			boolean resetMaxConnections = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxConnections));
			
			// A given max connections value takes priority over a reset request for the same
			// attribute, and the reset branch runs only when the attribute is absent. The previous
			// value is read from maxConnectionsSetParamCurrValue in the same list, not from the
			// router. When the new max is lower, the thresholds are sent first. For example, going
			// from 1000 to 500 with the set threshold moving from 800 to 400 lowers the threshold
			// before the max, so no step holds a threshold above the max in force. When there is
			// no previous value, or the max grows or stays equal, the max is sent first.
			if(maxConnectionsAttr != null)
			{	
				// get the max connections from the attribute values list
				Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
				// get the old max connection value from Set Param
				Attribute sp = attrs.get(AttributeId.maxConnectionsSetParamCurrValue);
				Long maxConnectionsOldValue = null;
				if (sp != null){
					maxConnectionsOldValue = (Long)sp.getAttrValue();
				}
				// if the maxConnections old value is not null and maxConnections is less than the old value
				// first change the threshold values and then max connections 
				if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) { 
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr,profile, messageVPN);
					setMaxConnections(maxConnectionsAttr,profile, messageVPN);
					
				}else{ //else send threshold changes after the max connections
					setMaxConnections(maxConnectionsAttr,profile, messageVPN);
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr,profile, messageVPN);
				}
				
			}else if(resetMaxConnections){
				Attribute defaultSp = attrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
				Long maxConnectionsOldValue = null;
				if (defaultSp != null){
					maxConnectionsOldValue = (Long)defaultSp.getAttrValue();
					
				}
				Long connectionSetThresholdValue = null;
				if (connectionsSetValueAttr != null){
					connectionSetThresholdValue = (Long)connectionsSetValueAttr.getAttrValue();
				}
				 // For example, with a current max of 1000 and a requested set threshold of 800,
				 // the thresholds go first. With a requested set threshold of 1200 (or none), the
				 // reset to default goes first.
				 if (maxConnectionsOldValue !=null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue){
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr, profile, messageVPN);
					setToDefaultMaxConnections(profile, messageVPN);
				}else{
					setToDefaultMaxConnections(profile, messageVPN);
					setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr, profile, messageVPN);
				}
				
			}else { 
				// With neither a new max nor a reset, only the threshold values are sent. The
				// attributes passed may be null when the list does not contain them.
				setConnectionsThresholdValue(connectionsSetValueAttr, connectionsClearValueAttr, profile, messageVPN);
			}
			
			
			Attribute connectionsSmfSP = attrs.get(AttributeId.connectionsSmfSetPercentage);
			Attribute connectionsSmfCP = attrs.get(AttributeId.connectionsSmfClearPercentage);
			if (connectionsSmfSP != null && connectionsSmfSP.getAttrValue() != null && connectionsSmfCP != null && connectionsSmfCP.getAttrValue() != null) {
				Long connectionsSmfSET = (Long)connectionsSmfSP.getAttrValue(); 
				Long connectionsSmfCLEAR = (Long)connectionsSmfCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getService().getSmf().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsSmfCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSmfSetPercentage,connectionsSmfSET); 
				
				 
			}else if ( connectionsSmfSP != null && connectionsSmfSP.getAttrValue() != null){
				Long connectionsSmfSET = (Long)connectionsSmfSP.getAttrValue(); 
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsSmfSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSmfSetPercentage,connectionsSmfSET); 
				 
			}else if ( connectionsSmfCP != null && connectionsSmfCP.getAttrValue() != null){
				Long connectionsSmfCLEAR = (Long)connectionsSmfCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewSmf().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsSmfCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsSmfClearPercentage,connectionsSmfCLEAR); 
				
			}
			
			
			Attribute maxConnectionsSmfAttr = attrs.get(AttributeId.maxConnectionsSmf);	
			Attribute connectionsSmfSetValAttr = attrs.get(AttributeId.connectionsSmfSetValue);
			Attribute connectionsSmfClearValAttr = attrs.get(AttributeId.connectionsSmfClearValue);
			// Same rule as for connections: an explicit maxConnectionsSmf value wins over a reset
			// request.
			boolean resetMaxConnectionsSmf = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxConnectionsSmf));
			
			if(maxConnectionsSmfAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
				Long maxConnectionsSmf = (Long)maxConnectionsSmfAttr.getAttrValue();
				Long	maxConnectionsSmfOldValue = null;
				if ( sp != null ) {
						
					maxConnectionsSmfOldValue = (Long)sp.getAttrValue();
				}
				// if maxConnectionsSmf is less than maxConnectionsSmfOldValue, then first change the threshold values and then maxConnectionsSmf
				//else send maxConnectionsSmf first
				if(maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue){
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
					setMaxConnectionsSmf(maxConnectionsSmfAttr,profile, messageVPN);
					
				}else{
					setMaxConnectionsSmf(maxConnectionsSmfAttr,profile, messageVPN);
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
				}
				
				
				
			}else if (resetMaxConnectionsSmf){
				Attribute defaultSp = attrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
				Long maxConnectionsSmfOldValue = null;
				if (defaultSp != null){
					maxConnectionsSmfOldValue = (Long)defaultSp.getAttrValue();
				}
				Long setThresholdValue = null;
				if(connectionsSmfSetValAttr != null){
					setThresholdValue = (Long)connectionsSmfSetValAttr.getAttrValue();
				}
				// As for connections, the requested set threshold is compared with the current
				// max. A missing value on either side applies the default first.
				if (maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue){
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
					setToDefaultMaxConnectionsSmf(profile, messageVPN);
				}else{
					setToDefaultMaxConnectionsSmf(profile, messageVPN);
					setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				setConnectionsSmfThresholdValue(connectionsSmfSetValAttr, connectionsSmfClearValAttr,profile, messageVPN);
			}
			
			
			
			Attribute connectionsWebSP = attrs.get(AttributeId.connectionsWebSetPercentage);
			Attribute connectionsWebCP = attrs.get(AttributeId.connectionsWebClearPercentage);
			if (connectionsWebSP != null  && connectionsWebSP.getAttrValue() != null && connectionsWebCP != null && connectionsWebCP.getAttrValue() != null){
				Long connectionsWebSET = (Long)connectionsWebSP.getAttrValue(); 
				Long connectionsWebCLEAR = (Long)connectionsWebCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage(connectionsWebSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getService().getWebTransport().getConnectionsPerClientUsername().getThresholds().setClearPercentage(connectionsWebCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsWebSetPercentage,connectionsWebSET);
				
				 
			}else if (connectionsWebSP != null  && connectionsWebSP.getAttrValue() != null ){
				Long connectionsWebSET = (Long)connectionsWebSP.getAttrValue(); 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setSetPercentage( connectionsWebSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsWebSetPercentage,connectionsWebSET);
			    
			}else if (connectionsWebCP != null  && connectionsWebCP.getAttrValue() != null ) {
				Long connectionsWebCLEAR = (Long)connectionsWebCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewService().addNewWebTransport().addNewConnectionsPerClientUsername().addNewThresholds().setClearPercentage(connectionsWebCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.connectionsWebClearPercentage,connectionsWebCLEAR);
				 
				
				
			}
			Attribute maxConnectionsWebAttr = attrs.get(AttributeId.maxConnectionsWeb);	
			Attribute connectionsWebSetValAttr = attrs.get(AttributeId.connectionsWebSetValue);
			Attribute connectionsWebClearValAttr = attrs.get(AttributeId.connectionsWebClearValue);
			boolean resetMaxConnectionsWeb = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxConnectionsWeb));
			
			if(maxConnectionsWebAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
				
				Long maxConnectionsWeb = (Long)maxConnectionsWebAttr.getAttrValue();				
				Long maxConnectionsWebOldValue = null;
				if (sp != null) {
					maxConnectionsWebOldValue = (Long)sp.getAttrValue();
					
				}
				//if maxConnectionsWeb is less than maxConnectionsWebOldValue, then first change the threshold values and then maxConnectionsWeb
				//else send maxConnectionsWeb first
				if ( maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue){
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
					setMaxConnectionsWeb(maxConnectionsWebAttr,profile, messageVPN);
					
				}else{
					setMaxConnectionsWeb(maxConnectionsWebAttr,profile, messageVPN);
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
				}
				
			}else if (resetMaxConnectionsWeb){
				Attribute defaultSp = attrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
				Long maxConnectionsWebOldValue = null;
				if (defaultSp != null) {
					maxConnectionsWebOldValue = (Long)defaultSp.getAttrValue();
					
				}
				Long setThresholdValue = null;
				if (connectionsWebSetValAttr != null){
					setThresholdValue = (Long)connectionsWebSetValAttr.getAttrValue();
				}
				// As for connections, the requested set threshold is compared with the current
				// max. A missing value on either side applies the default first.
				if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue ){
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
					setToDefaultMaxConnectionsWeb(profile, messageVPN);
				}else {
					setToDefaultMaxConnectionsWeb(profile, messageVPN);
					setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				setConnectionsWebThresholdValue(connectionsWebSetValAttr, connectionsWebClearValAttr,profile, messageVPN);
			}
			
			
			
			// The subscription maximum is always sent before the subscription thresholds,
			// whichever way it changes. There is no ordering check here as there is for
			// connections.
			tmpAttr = attrs.get(AttributeId.maxSubscriptions);
			if (tmpAttr != null ) {
				Long maxSubscriptions = (Long)tmpAttr.getAttrValue(); 
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewMaxSubscriptions().setValue(maxSubscriptions);  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.maxSubscriptions,maxSubscriptions);
				
			}
			
			Attribute subscriptnsSetValueAttr = attrs.get(AttributeId.subscriptnsSetValue);
			Attribute subscriptnsClearValueAttr = attrs.get(AttributeId.subscriptnsClearValue);
			if (subscriptnsSetValueAttr != null && subscriptnsSetValueAttr.getAttrValue() != null && subscriptnsClearValueAttr != null && subscriptnsClearValueAttr.getAttrValue() != null) {
				
				Long svValue =  (Long)subscriptnsSetValueAttr.getAttrValue();
				Long cvValue = (Long)subscriptnsClearValueAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// Subscription thresholds are absolute values passed as Long without narrowing,
				// unlike the percentages, which are cut to int.
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
				myDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetValue,svValue);
				 
			}else if (subscriptnsSetValueAttr != null && subscriptnsSetValueAttr.getAttrValue() != null){
				Long svValue =  (Long)subscriptnsSetValueAttr.getAttrValue();
				 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetValue,svValue);
				 
			}else if (subscriptnsClearValueAttr != null && subscriptnsClearValueAttr.getAttrValue() != null ){
				Long cvValue = (Long)subscriptnsClearValueAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsClearValue,cvValue);
				 
			}
			
			Attribute subscriptnsSetPercentageAttr = attrs.get(AttributeId.subscriptnsSetPercentage);
			Attribute subscriptnsClearPercentageAttr = attrs.get(AttributeId.subscriptnsClearPercentage);
			// Subscription percentages follow the same pair rule: one request for both values, or
			// just the one present.
			if (subscriptnsSetPercentageAttr != null && subscriptnsSetPercentageAttr.getAttrValue() != null && subscriptnsClearPercentageAttr != null && subscriptnsClearPercentageAttr.getAttrValue() != null ) {
				Long subscriptnsSP =  (Long)subscriptnsSetPercentageAttr.getAttrValue();
				Long subscriptnsCP = (Long)subscriptnsClearPercentageAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetPercentage,subscriptnsSP);
				
			}else if ( subscriptnsSetPercentageAttr != null && subscriptnsSetPercentageAttr.getAttrValue() != null ) {
				Long subscriptnsSP =  (Long)subscriptnsSetPercentageAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsSetPercentage,subscriptnsSP);
				 
			} else if (subscriptnsClearPercentageAttr != null && subscriptnsClearPercentageAttr.getAttrValue() != null) { 
				Long subscriptnsCP = (Long)subscriptnsClearPercentageAttr.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.subscriptnsClearPercentage,subscriptnsCP);
				
			}
			
			Attribute clientProvisionedEpSpoolUsageThresholdHighSetPercentage = attrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage);
			Attribute clientProvisionedEpSpoolUsageThresholdHighClearPercentage = attrs.get(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage);
			if (clientProvisionedEpSpoolUsageThresholdHighSetPercentage != null && clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue() != null && clientProvisionedEpSpoolUsageThresholdHighClearPercentage != null && clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue() != null) {
				Long clientProvisionedEpSpoolUsageThresholdHighSP =  (Long)clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue();
				Long clientProvisionedEpSpoolUsageThresholdHighCP = (Long)clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The endpoint spool usage pair is sent together when both are given. sendSet then
				// receives only the set-percentage id.
				myDoc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvisionedEpSpoolUsageThresholdHighSP.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getClientProvisionedEndpointSpoolUsage().getThresholds().setClearPercentage(clientProvisionedEpSpoolUsageThresholdHighCP.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,clientProvisionedEpSpoolUsageThresholdHighSP);
			
			}else if (clientProvisionedEpSpoolUsageThresholdHighSetPercentage != null && clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue() != null ) {
				Long clientProvisionedEpSpoolUsageThresholdHighSP =  (Long)clientProvisionedEpSpoolUsageThresholdHighSetPercentage.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setSetPercentage(clientProvisionedEpSpoolUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,clientProvisionedEpSpoolUsageThresholdHighSP);
				 
			}else if (clientProvisionedEpSpoolUsageThresholdHighClearPercentage != null && clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue() != null ) {
				Long clientProvisionedEpSpoolUsageThresholdHighCP = (Long)clientProvisionedEpSpoolUsageThresholdHighClearPercentage.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewClientProvisionedEndpointSpoolUsage().addNewThresholds().setClearPercentage(clientProvisionedEpSpoolUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,clientProvisionedEpSpoolUsageThresholdHighCP);
				
			}
			
			// Max transacted sessions and max transactions are checked against each other, so the
			// order of the two sends matters. Sessions go first. If the router rejects that with a
			// message naming both "Max Transactions" and "Max Transacted Sessions" plus "must be
			// greater than or equal to", both are sent again in the reverse order. The first call
			// may already have applied part of its change before the exception, and the retry
			// sends both settings again. Any other IMException is rethrown unchanged.
			try{
				setMaxTransactedSessionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
				setMaxTransactionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
			}catch(IMException e){
				String tmpMsg = e.getMessage();
				// The retry depends on the exact wording of the router message. If the message is
				// null or reworded, the exception is rethrown instead of retried. An exception
				// thrown during the retry itself leaves this method.
				if (tmpMsg != null && tmpMsg.contains("Max Transactions") && tmpMsg.contains("must be greater than or equal to") && tmpMsg.contains("Max Transacted Sessions")){
					setMaxTransactionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
					setMaxTransactedSessionAndThreshold(attrs,resetAttributeIds,profile,messageVPN);
				}else{
					throw e;
				}
				
			}
			// Runs after both transaction limits, whether or not the retry path was taken.
			setMaxMessagesPerTransaction(attrs,resetAttributeIds,profile,messageVPN);
			
			
			Attribute endpointsPerClientUsernameThresholdHighSP = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage);
			Attribute endpointsPerClientUsernameThresholdHighCP = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage);
			if (endpointsPerClientUsernameThresholdHighSP != null && endpointsPerClientUsernameThresholdHighSP.getAttrValue() != null && endpointsPerClientUsernameThresholdHighCP != null && endpointsPerClientUsernameThresholdHighCP.getAttrValue() != null ) {
				Long endpointsPerClientUsernameThresholdHighSET = (Long)endpointsPerClientUsernameThresholdHighSP.getAttrValue(); 
				Long endpointsPerClientUsernameThresholdHighCLEAR = (Long)endpointsPerClientUsernameThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getEndpointsPerClientUsername().getThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCLEAR.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,endpointsPerClientUsernameThresholdHighSET);
				
			}else if (endpointsPerClientUsernameThresholdHighSP != null && endpointsPerClientUsernameThresholdHighSP.getAttrValue() != null){
				Long endpointsPerClientUsernameThresholdHighSET = (Long)endpointsPerClientUsernameThresholdHighSP.getAttrValue();
		
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setSetPercentage(endpointsPerClientUsernameThresholdHighSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,endpointsPerClientUsernameThresholdHighSET);
				
			}else if (endpointsPerClientUsernameThresholdHighCP != null && endpointsPerClientUsernameThresholdHighCP.getAttrValue() != null){
				Long endpointsPerClientUsernameThresholdHighCLEAR = (Long)endpointsPerClientUsernameThresholdHighCP.getAttrValue();
				
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEndpointsPerClientUsername().addNewThresholds().setClearPercentage(endpointsPerClientUsernameThresholdHighCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,endpointsPerClientUsernameThresholdHighCLEAR);
				
			}
			
			
			
			Attribute maxEndpointsPerClientUsernameAttr = attrs.get(AttributeId.maxEndpointsPerClientUsername);
			Attribute endpointsPerClientUsernameThresholdHighSetValAttr = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighSetValue);
			Attribute endpointsPerClientUsernameThresholdHighClearValAttr = attrs.get(AttributeId.endpointsPerClientUsernameThresholdHighClearValue);
			boolean resetMaxEndpointsPerClientUsername = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxEndpointsPerClientUsername));
			
			if(maxEndpointsPerClientUsernameAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxEndpointsPerClientUsernameSetParamCurrValue);
				// Endpoint, egress and ingress flow maximums are read as Integer, while the
				// connection maximums are read as Long. A Long value here throws
				// ClassCastException, and so does a previous value stored as Long.
				Integer maxEndpointsPerClientUsername = (Integer)maxEndpointsPerClientUsernameAttr.getAttrValue();
				Integer maxEndpointsPerClientUsernameOldValue = null;
				if (sp != null) {
					maxEndpointsPerClientUsernameOldValue = (Integer)sp.getAttrValue();
					
				}
 
				// The lower-first ordering is the same as for connections. For example, going from
				// 20000 to 10000 sends the thresholds first, while going from 10000 to 20000 sends
				// the max first.
				if ( maxEndpointsPerClientUsernameOldValue != null && maxEndpointsPerClientUsername < maxEndpointsPerClientUsernameOldValue){
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
					setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr,profile, messageVPN);
					
				} else {
					
					setMaxEndpointsPerClientUsername(maxEndpointsPerClientUsernameAttr,profile, messageVPN);
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
					
				}
				
			}else if (resetMaxEndpointsPerClientUsername){
				Attribute defaultSp = attrs.get(AttributeId.maxEndpointsPerClientUsernameSetToDefaultParamCurrValue);
				Integer maxEndpointsPerClientUsernameOldValue = null;
				if (defaultSp != null) {
					maxEndpointsPerClientUsernameOldValue = (Integer)defaultSp.getAttrValue();
					
				}
				// The stored default of 16000 stands in for the new max. For example, a current
				// value of 20000 means the max is dropping, so the thresholds are lowered first. A
				// current value of 10000, or none, means the default is applied first.
				if (maxEndpointsPerClientUsernameOldValue != null && DEFAULT_MAX_ENDPOINTS_PER_CLIENT_USERNAME < maxEndpointsPerClientUsernameOldValue) {
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
					setToDefaultMaxEndpointsPerClientUsername(profile, messageVPN);
				}else {
					setToDefaultMaxEndpointsPerClientUsername(profile, messageVPN);
					setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				setEndpointsPerClientUsernameThresholdValue(endpointsPerClientUsernameThresholdHighSetValAttr, endpointsPerClientUsernameThresholdHighClearValAttr,profile, messageVPN);
			}
			
			
			
			Attribute egressFlowsThresholdHighSP = attrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
			Attribute egressFlowsThresholdHighCP = attrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
			if (egressFlowsThresholdHighSP != null && egressFlowsThresholdHighSP.getAttrValue() != null && egressFlowsThresholdHighCP != null && egressFlowsThresholdHighCP.getAttrValue() != null) {
				Long egressFlowsThresholdHighSET = (Long)egressFlowsThresholdHighSP.getAttrValue(); 
				Long egressFlowsThresholdHighCLEAR = (Long)egressFlowsThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCLEAR.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.egressFlowsThresholdHighSetPercentage,egressFlowsThresholdHighSET);
			
			}else if (egressFlowsThresholdHighSP != null && egressFlowsThresholdHighSP.getAttrValue() != null ){
				Long egressFlowsThresholdHighSET = (Long)egressFlowsThresholdHighSP.getAttrValue(); 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.egressFlowsThresholdHighSetPercentage,egressFlowsThresholdHighSET);
				
			}else if (egressFlowsThresholdHighCP != null && egressFlowsThresholdHighCP.getAttrValue() != null ){
				Long egressFlowsThresholdHighCLEAR = (Long)egressFlowsThresholdHighCP.getAttrValue();
				 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.egressFlowsThresholdHighClearPercentage,egressFlowsThresholdHighCLEAR);
			   
			}
			
			
			
			Attribute maxEgressFlowsAttr = attrs.get(AttributeId.maxEgressFlows);
			Attribute egressFlowsThresholdHighSetValAttr = attrs.get(AttributeId.egressFlowsThresholdHighSetValue);
			Attribute egressFlowsThresholdHighClearValAttr = attrs.get(AttributeId.egressFlowsThresholdHighClearValue);
			boolean resetMaxEgressFlows = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxEgressFlows));
			
			if(maxEgressFlowsAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
				Integer maxEgressFlows = (Integer)maxEgressFlowsAttr.getAttrValue();
				Integer maxEgressFlowsOldValue = null;
				if (sp != null) {
					maxEgressFlowsOldValue = (Integer)sp.getAttrValue();
					
				}
 
				// A previous value taken from maxEgressFlowsSetParamCurrValue, together with a
				// smaller new value, sends the thresholds first.
				if ( maxEgressFlowsOldValue != null && maxEgressFlows < maxEgressFlowsOldValue){
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setMaxEgressFlows(maxEgressFlowsAttr,profile, messageVPN);
					
				} else {
					
					setMaxEgressFlows(maxEgressFlowsAttr,profile, messageVPN);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
					
				}
				
			}else if (resetMaxEgressFlows){
				Attribute defaultSp = attrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
				Integer maxEgressFlowsOldValue = null;
				if (defaultSp != null) {
					maxEgressFlowsOldValue = (Integer)defaultSp.getAttrValue();
					
				}
				// Same rule as for endpoints, using 16000 as the new default. A current value
				// above 16000 sends the thresholds first, and anything else sends the default
				// first.
				if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setToDefaultMaxEgressFlows(profile, messageVPN);
				}else {
					setToDefaultMaxEgressFlows(profile, messageVPN);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSetValAttr,egressFlowsThresholdHighClearValAttr,profile, messageVPN);
			}
			
			
			
			Attribute ingressFlowsThresholdHighSP = attrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
			Attribute ingressFlowsThresholdHighCP = attrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
			if (ingressFlowsThresholdHighSP != null && ingressFlowsThresholdHighSP.getAttrValue() != null && ingressFlowsThresholdHighCP != null && ingressFlowsThresholdHighCP.getAttrValue() != null ) {
				Long ingressFlowsThresholdHighSET = (Long)ingressFlowsThresholdHighSP.getAttrValue(); 
				Long ingressFlowsThresholdHighCLEAR = (Long)ingressFlowsThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSET.intValue());
				myDoc.getRpc().getClientProfile().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCLEAR.intValue()); 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ingressFlowsThresholdHighSetPercentage,ingressFlowsThresholdHighSET);
			
			}else if (ingressFlowsThresholdHighSP != null && ingressFlowsThresholdHighSP.getAttrValue() != null ) {
				Long ingressFlowsThresholdHighSET = (Long)ingressFlowsThresholdHighSP.getAttrValue(); 
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSET.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ingressFlowsThresholdHighSetPercentage,ingressFlowsThresholdHighSET);
				
			}else if (ingressFlowsThresholdHighCP != null && ingressFlowsThresholdHighCP.getAttrValue() != null ) {
				Long ingressFlowsThresholdHighCLEAR = (Long)ingressFlowsThresholdHighCP.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCLEAR.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ingressFlowsThresholdHighClearPercentage,ingressFlowsThresholdHighCLEAR);
				
			}
			
			// The queue name is cast to String. A value of another type throws ClassCastException
			// before anything is sent.
			tmpAttr = attrs.get(AttributeId.copyFromOnCreateQueue);
			if (tmpAttr != null){
				String queue = (String)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewCopyFromOnCreate().setQueueName(queue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.copyFromOnCreateQueue,queue);
				
			}
			
			tmpAttr = attrs.get(AttributeId.copyFromOnCreateTopicEndpoint);
			if (tmpAttr != null){
				String topic = (String)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewCopyFromOnCreate().setTopicEndpointName(topic);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.copyFromOnCreateTopicEndpoint,topic);
				
			}
			
			Attribute maxIngressFlowsAttr = attrs.get(AttributeId.maxIngressFlows);
			Attribute ingressFlowsThresholdHighSetValAttr = attrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
			Attribute ingressFlowsThresholdHighClearValAttr = attrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
			boolean resetMaxIngressFlows = (resetAttributeIds != null && resetAttributeIds.contains(AttributeId.maxIngressFlows));
			if(maxIngressFlowsAttr != null)
			{
				Attribute sp = attrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
				Integer maxIngressFlows = (Integer)maxIngressFlowsAttr.getAttrValue();
				Integer maxIngressFlowsOldValue = null;
				if (sp != null) {
					maxIngressFlowsOldValue = (Integer)sp.getAttrValue();
					
				}
 
				// A previous value taken from maxIngressFlowsSetParamCurrValue, together with a
				// smaller new value, sends the thresholds first.
				if ( maxIngressFlowsOldValue != null && maxIngressFlows < maxIngressFlowsOldValue){
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setMaxIngressFlows(maxIngressFlowsAttr,profile, messageVPN);
					
				} else {					
					setMaxIngressFlows(maxIngressFlowsAttr,profile, messageVPN);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);					
				}
				
			}else if (resetMaxIngressFlows){
				Attribute defaultSp = attrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
				Integer maxIngressFlowsOldValue = null;
				if (defaultSp != null) {
					maxIngressFlowsOldValue = (Integer)defaultSp.getAttrValue();
					
				}
				// The ingress reset is compared against DEFAULT_MAX_EGRESS_FLOWS (16000). A
				// current ingress maximum above 16000 sends the thresholds before the reset to
				// default.
				if (maxIngressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxIngressFlowsOldValue) {
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
					setToDefaultMaxIngressFlows(profile, messageVPN);
				}else {
					setToDefaultMaxIngressFlows(profile, messageVPN);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
				}
				
				
			}else{
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSetValAttr,ingressFlowsThresholdHighClearValAttr,profile, messageVPN);
			}
			
			
			
			
			tmpAttr = attrs.get(AttributeId.allowGuaranteedMsgSend);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// Unboxing a null value throws NullPointerException before the request is sent.
				boolean allow = (Boolean)tmpAttr.getAttrValue();
			    if (allow) {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageSend();
			    }else {
			    	// Disallowing is expressed by placing the setting under a "no" element. The
			    	// same pattern is used for every allow or reject flag below.
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageSend();
			    }
			   
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowGuaranteedMsgSend,tmpAttr.getAttrValue());
			}
			
			
			tmpAttr = attrs.get(AttributeId.allowGuaranteedMsgReceive);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				boolean allow = (Boolean)tmpAttr.getAttrValue();
			    if (allow) {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedMessageReceive();
			    }else {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedMessageReceive();
			    }
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.allowGuaranteedMsgReceive,tmpAttr.getAttrValue());
			    
			}
			
			
			
			tmpAttr = attrs.get(AttributeId.allowGuaranteedEpCreate);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				boolean allow = (Boolean)tmpAttr.getAttrValue();
				if (allow) {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowGuaranteedEndpointCreate();
				}else {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowGuaranteedEndpointCreate();
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.allowGuaranteedEpCreate,tmpAttr.getAttrValue());
			     
			}
			
			
			tmpAttr = attrs.get(AttributeId.allowTransactedSessions);
			if (tmpAttr != null) {
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
			    boolean allow = (Boolean)tmpAttr.getAttrValue();
			    if (allow) {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowTransactedSessions();
			    }else {
			    	myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowTransactedSessions();
			    }
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowTransactedSessions,tmpAttr.getAttrValue());
			     
			}
			
			
			
			tmpAttr = attrs.get(AttributeId.allowBridgeConnections);
			if (tmpAttr != null) {
				Boolean allowBridgeConnections = (Boolean)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				if (allowBridgeConnections) {
					myDoc.getRpc().getClientProfile().addNewAllowBridgeConnections();
				}else{
					myDoc.getRpc().getClientProfile().addNewNo().addNewAllowBridgeConnections();
				}  
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowBridgeConnections,tmpAttr.getAttrValue());
			}
			
			
			tmpAttr = attrs.get(AttributeId.allowCutThroughForwarding);
			if (tmpAttr != null) {
				Boolean allowCutThroughForwarding = (Boolean)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				if (allowCutThroughForwarding) {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewAllowCutThroughForwarding();
				}else{
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewAllowCutThroughForwarding();
				}  
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.allowCutThroughForwarding,tmpAttr.getAttrValue());
			}
			
			
			tmpAttr = attrs.get(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch);
			if (tmpAttr != null) {
				Boolean rejectMessageToSenderOnNoSubscriptionMatch = (Boolean)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				if (rejectMessageToSenderOnNoSubscriptionMatch) {
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewRejectMsgToSenderOnNoSubscriptionMatch();
				}else{
					myDoc.getRpc().getClientProfile().addNewMessageSpool().addNewNo().addNewRejectMsgToSenderOnNoSubscriptionMatch();
				} 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.rejectMessageToSenderOnNoSubscriptionMatch,tmpAttr.getAttrValue());
			}
			
			
			tmpAttr = attrs.get(AttributeId.guaranteedQMaxDepthP1);
			if (tmpAttr != null) {
				// Queue depths are read as Integer and unboxed. A null value throws
				// NullPointerException, and a Long value throws ClassCastException.
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The queue type is set before getQueue() is used on the next line. Each queue
				// block adds exactly one queue element, so getQueue() returns that element.
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.guaranteedQMaxDepthP1,tmpAttr.getAttrValue());
    
			}
			
			tmpAttr = attrs.get(AttributeId.directQMaxDepthP1);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMaxDepthP1,tmpAttr.getAttrValue());
				
			}
			
			tmpAttr = attrs.get(AttributeId.directQMaxDepthP2);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMaxDepthP2,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.directQMaxDepthP3);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMaxDepthP3,tmpAttr.getAttrValue());
			}
			
			
			tmpAttr = attrs.get(AttributeId.ctrlQMaxDepthP1);
			if(tmpAttr != null) {
				int maxDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMaxDepth().setDepth(maxDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ctrlQMaxDepthP1,tmpAttr.getAttrValue());
			}
			
			
			
			
			tmpAttr = attrs.get(AttributeId.guaranteedQMinBurstP1);
			if (tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.guaranteedQMinBurstP1,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.directQMinBurstP1);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMinBurstP1,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.directQMinBurstP2);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMinBurstP2,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.directQMinBurstP3);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.directQMinBurstP3,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.ctrlQMinBurstP1);
			if(tmpAttr != null) {
				int minDepth = (Integer)tmpAttr.getAttrValue();
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				myDoc.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
				myDoc.getRpc().getClientProfile().getQueue().addNewMinMsgBurst().setDepth(minDepth);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.ctrlQMinBurstP1,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.tcpMss);
			if (tmpAttr != null)
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int tcpMss = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
				// The value handed to sendSet is the same Integer that was sent in the request.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.tcpMss,(Integer)tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.keepAliveCount);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int kaCount = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.keepAliveCount,(Integer)tmpAttr.getAttrValue());
				
			}
			
			tmpAttr = attrs.get(AttributeId.keepAliveIdle);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int kaIdle =  (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.keepAliveIdle,(Integer)tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.keepAliveInterval);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int kaInternval = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.keepAliveInterval, (Integer)tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.initialCwnd);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int initCwnd = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.initialCwnd,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.maxWndSize);
			if (tmpAttr != null )
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				int maxWndSize = (Integer)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc),AttributeId.maxWndSize,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.webInactiveTimeout);
			if (tmpAttr != null)
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The inactive timeout is read as Long and sent as a long without narrowing.
				long inactiveTimeout = (Long)tmpAttr.getAttrValue();
				myDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewInactiveTimeout().setSeconds(inactiveTimeout);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.webInactiveTimeout,tmpAttr.getAttrValue());
			}
			
			tmpAttr = attrs.get(AttributeId.maxWebPayload);
			if(tmpAttr != null)
			{
				myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				myDoc.addNewRpc().addNewClientProfile().setName(profile);
				myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
				// The web payload arrives as Long but is sent as int. Values above
				// Integer.MAX_VALUE wrap, so 3000000000 becomes -1294967296.
				int maxWebPayload = ((Long)tmpAttr.getAttrValue()).intValue();
				myDoc.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewMaxWebPayload().setBytes(maxWebPayload);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.maxWebPayload,tmpAttr.getAttrValue());
				
			}
			
			tmpAttr = attrs.get(AttributeId.allowClientsWhenStandby);
			if (tmpAttr != null){
					boolean allowClientWhenStandby = (Boolean)tmpAttr.getAttrValue();
					myDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					myDoc.addNewRpc().addNewClientProfile().setName(profile);
					myDoc.getRpc().getClientProfile().setVpnName(messageVPN);
					if (allowClientWhenStandby) {
						myDoc.getRpc().getClientProfile().addNewReplication().addNewAllowClientsWhenStandby();
					}else{
						myDoc.getRpc().getClientProfile().addNewReplication().addNewNo().addNewAllowClientsWhenStandby();
					}
					// The flag is passed to sendSet as the string "true" or "false", while the
					// other boolean settings pass the Boolean object itself.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(myDoc), AttributeId.allowClientsWhenStandby,allowClientWhenStandby+"");
			}
			
	}
    
}
