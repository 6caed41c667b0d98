package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.Set;
import sempSchemaTrV5_5.RpcDocument;

/**
 * Adapter that turns a replace request for one message VPN into a series of SEMP set requests.
 * Each attribute group gets its own document and its own sendSet call, and the groups are always
 * sent in the fixed order of this class.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * These defaults are never sent. Each one is used only in its own reset branch, where it is
     * compared with the current maximum to choose whether the thresholds or the default go first.
     * The max types differ: subscriptions use Long, and spool usage, transacted sessions,
     * endpoints and flows use Integer. The values in replaceAttrs must have the matching type, or
     * the casts throw ClassCastException.
     */
    private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000L);
    private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
    private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);   
    private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);   
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000); 
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);   
    
    /**
     * Only attributes present in replaceAttrs are sent. setToDefaultAttrs is read only for the
     * max* ids, and only when the same max attribute is not also in replaceAttrs.
     * setToDefaultAttrs may be null. Apart from the management-VPN flag, any exception from
     * sendSet or from validation leaves this method at once. Groups sent before that point are not
     * undone, and later groups are not sent.
     */
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs)
                                            throws IMException
    {
        // A null list returns before anything is sent, so any resets requested in
        // setToDefaultAttrs are skipped as well.
        if(replaceAttrs == null) return;

        // replace management MessageVPN
        RpcDocument document = null;
        Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
        if(mgmtMsgVpnAttr != null) {
            // A present attribute with a null value is treated as absent, and nothing is sent for
            // it. The same holds for the other boolean and threshold groups below.
            if(mgmtMsgVpnAttr.getAttrValue() != null)
            {
                boolean mgmtMsgVpnValue = ((Boolean) mgmtMsgVpnAttr.getAttrValue()).booleanValue(); 
                
                // Each group starts from a fresh document. document is only reused as a holder, so
                // no request ever carries more than one group.
                document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (mgmtMsgVpnValue) {
                	document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                } else {
                	document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }
                // Every other sendSet in this method lets ProcessingFailureException escape. Here
                // the exception is caught, so the remaining attributes are still processed after a
                // failed management-VPN set.
                try {
                	 // The flag is recorded as the string "true" or "false", not as a Boolean.
                	 m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
                }catch(ProcessingFailureException e) {
                	// a failed set of the management flag is ignored
                	SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
                	 if (resp != null && resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase("not allowed")) {
                	 }
                }
            }
        }

        // replace auth domain
        Attribute AuthDomainAttr              = replaceAttrs.get(AttributeId.authDomain);
        if(AuthDomainAttr != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // Both the auth domain and the auth type are written under the client user class, so
            // each request repeats this path.
            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

            // The value must not be null here, because equals is called on it.
            // NullAttributeValue.onlyInstance clears the domain by sending an empty radius-domain
            // string, and the NullAttributeValue itself is what sendSet records.
            if(AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
            else
            {
                String authDomain = (String) AuthDomainAttr.getAttrValue();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
        }
        
        // replace auth type
        Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
        if (authTypeAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

            // The value is cast without a null check, so an authTypeR2 attribute must always carry
            // a value.
            AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
            // The auth-type element is added before the branch. Exactly one of none, internal,
            // radius or ldap is then placed in it, or the request is abandoned by the throw below.
            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewAuthType();
            // handle none, internal, radius and ldap cases
            if(authType.equals(AuthenticationTypeR2.NONE)) {
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewNone();
            } else if(authType.equals(AuthenticationTypeR2.INTERNAL)) {
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewInternal();
            } else if(authType.equals(AuthenticationTypeR2.RADIUS)) {
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewRadius();
                // RADIUS and LDAP both need a profile attribute in the same replace list. Without
                // one, the request fails before anything is sent for the auth type. The groups
                // already sent above stay applied.
                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if(profileAttr == null)
                       throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
            
                DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                // The profile DN is checked against the expected parent and child classes before
                // its RDN value is used as the profile name.
                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);                
                // The RDN value is cast to String, so a profile DN whose RDN value is not a String
                // throws ClassCastException.
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String) profileDn.getRDNValue());
            } else if(authType.equals(AuthenticationTypeR2.LDAP)){
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewLdap();
            	Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if(profileAttr == null)
                       throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
            
                DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);                
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setLdapProfile((String) profileDn.getRDNValue());
            	
            } else {
                    // Any other AuthenticationTypeR2 value is rejected before sending, with the
                    // offending value carried in the exception.
                    throw new InvalidAttributeValueException("Illegal attribute value for "+AttributeId.authTypeR2.getAttributeName()+" : "+authType, AttributeId.authTypeR2, authType);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
        }
        
        // replace exportSubscriptions
        Attribute exportSubscriptnAttr     = replaceAttrs.get(AttributeId.exportSubscriptions);
        if(exportSubscriptnAttr != null) {
            
           // A null value skips the group. True sends export-subscriptions, false sends the "no"
           // form, and the flag is recorded as a string.
           if (exportSubscriptnAttr.getAttrValue()!=null) {
            	boolean exportSubscriptn = ((Boolean) exportSubscriptnAttr.getAttrValue()).booleanValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// The "no" element sits under export-policy, so both forms create the
            	// export-policy element first.
            	if(exportSubscriptn) 
            		document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
            	else
            		document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, exportSubscriptn+"");
            }
        }
        
       // replace large message threshold
        Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
        if(largeMsgAttr != null) {
            if(largeMsgAttr.getAttrValue() != null)
            {
            	// The threshold must be a Long. It is passed to setSize as a long, unchanged.
            	Long largeMsgAttrValue = (Long) largeMsgAttr.getAttrValue();
            	long largeMsgValue = largeMsgAttrValue.longValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, largeMsgValue);
            }
	    }
        
        // replace log tag
        Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
        if(logTagAttr != null) {
            // A null value sends nothing. NullAttributeValue or an empty string removes the tag
            // with the "no" form, and anything else must be a String.
            if(logTagAttr.getAttrValue() != null)
            {
            	// negate
            	if((logTagAttr.getAttrValue() instanceof NullAttributeValue) || logTagAttr.getAttrValue().equals("") ) {
                	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
                	// A removal is recorded as an empty string, whichever of the two inputs asked
                	// for it.
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");
            	} else {
	            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            	document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String) logTagAttr.getAttrValue());
	            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, (String) logTagAttr.getAttrValue());
            	}
            }
        }
        
        // replace publishClient
        Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
        if(pubClientAttr != null) {
            if(pubClientAttr.getAttrValue() != null)
            {
            	boolean pubClientValue = ((Boolean) pubClientAttr.getAttrValue()).booleanValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// pub client == true
            	if(pubClientValue)  {
            		document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
            	} else {
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
            	}
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, pubClientValue+"");
            }
        }

        // replace publishMsgVpn
        Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
        if(pubMsgVpnAttr != null) {
            if(pubMsgVpnAttr.getAttrValue() != null)
            {
            	boolean pubMsgVpnValue = ((Boolean) pubMsgVpnAttr.getAttrValue()).booleanValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// pub msg vpn == true
            	if(pubMsgVpnValue)   {
            		document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
            	} else {
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
            	}
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, pubMsgVpnValue+"");
            }
        }
        
        // replace publish subscription and no unsubscribe on disconnect
        
        Attribute pubSubscriptnAttr             = replaceAttrs.get(AttributeId.publishSubscription);
        Attribute pubNoUnsubscribeAttr          = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
        // publishSubscriptionNoUnsubscribeOnDisconnect is only looked at inside this block. When
        // sent without publishSubscription, it is ignored.
        if((pubSubscriptnAttr != null) ) {
            if(pubSubscriptnAttr.getAttrValue() != null)
            {
            	boolean pubSubscriptnValue  = ((Boolean) pubSubscriptnAttr.getAttrValue()).booleanValue();
            	// An absent or null no-unsubscribe value counts as false, so the flag is simply
            	// not added.
            	boolean pubNoUnsubscribeValue = false;
            	
            	if (pubNoUnsubscribeAttr != null) {
            		if(pubNoUnsubscribeAttr.getAttrValue() != null ) {
            			pubNoUnsubscribeValue = ((Boolean) pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
            			// The contradictory pair is rejected before the document is built, so
            			// nothing is sent for this group. Groups sent earlier remain applied.
            			if (pubSubscriptnValue == false && pubNoUnsubscribeValue == true) {
            				throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, (pubNoUnsubscribeAttr.getAttrValue()));
            			}
            		}
            	}
            	
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// pub subscription == true
            	if(pubSubscriptnValue)  {
            		document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();	
            		// The no-unsubscribe flag lives under publish-subscription. It can only be
            		// added when publishSubscription is true; when publishSubscription is false,
            		// the "no" form is sent alone.
            		if (pubNoUnsubscribeValue) {
            			document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
            		}
            	} else {
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
            	}
            	// Only the publishSubscription value is recorded, even when the no-unsubscribe
            	// flag was sent in the same request.
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, pubSubscriptnValue+"");
            }
        }
        // replace connectionsSetPercentage
        Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
        Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
        // When both the set and clear percentages are present, they go in one request. When only
        // one is present, the request carries just that field, and the other threshold is left
        // untouched. Every threshold pair below follows this pattern.
        if((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) && (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            // The percentages are narrowed with intValue, so values must fit in an int. Example: a
            // Long of 4294967396 becomes 100.
            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // ConnectionsSP
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // ConnectionsCP
            document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());
            
            // A combined request is recorded only under the set-percentage id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
        }
        else if((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            
            // ConnectionsSP
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
        }
        else if((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            
            // ConnectionsCP
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());
            
            // When the clear percentage is sent alone, it is recorded under its own id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
        }

        // replace max connections Value
        Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
        Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
        Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
        
        // An explicit maxConnections value in replaceAttrs takes precedence. The reset flag is
        // acted on only when no replacement value is given.
        boolean resetMaxConnections = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnections))?true:false;
        
        if((maxConnectionsAttr != null)) {
        	Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
        	Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue); // get the old value
        	Long maxConnectionsOldValue = null;
			
        	if(setParamAttr != null) {
				maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
			}
			
			// The current maximum comes from the companion SetParamCurrValue attribute in the same
			// list. If that attribute is missing, the maximum is always sent first. Example:
			// current 1000 and new 500 send the thresholds and then the maximum. New 1000 or 2000
			// sends the maximum and then the thresholds.
			if (maxConnectionsOldValue != null && maxConnections.longValue() < maxConnectionsOldValue.longValue()) {
				// when lowering the maximum, set the thresholds first
				setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
				setMaxConnections(maxConnectionsAttr, vpnName);
			} else {
				 setMaxConnections(maxConnectionsAttr, vpnName);
				 setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
			}
        } else if(resetMaxConnections) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue); // get the old value
			Long maxConnectionsOldValue = null;
			Long clientConnSV = null;
			// The set value is read only when the current maximum was supplied. So without
			// maxConnectionsSetToDefaultParamCurrValue, the default is always restored before the
			// thresholds.
			if(setToDefaultParamAttr != null) {
				maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				if(clientConnSVAttr != null) {
					clientConnSV = (Long) clientConnSVAttr.getAttrValue();
				}					
			}
			// This reset branch differs from the other resets. They compare the default constant
			// with the current maximum, but this one compares the new connection set value with
			// the current maximum. The thresholds go first only when the current maximum and the
			// set value are both known and the set value is below the current maximum. Example:
			// current 1000 with set value 800 sends the thresholds and then the default. Set value
			// 1200, or no set value, restores the default first.
			if (maxConnectionsOldValue != null && clientConnSV != null && clientConnSV.longValue() < maxConnectionsOldValue.longValue()) {
				setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
				setToDefaultMaxConnections(vpnName);
			} else {
					setToDefaultMaxConnections(vpnName);
					setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
			} 
        } else {
			// When the maximum is neither replaced nor reset, the connection threshold values are
			// still handed on, so they can be changed on their own.
			setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
		}

        // replace inMsgRateSetValue
        Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
        Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
        // The message-rate thresholds are absolute values, and they are passed as Long without
        // narrowing. The same pairing rule applies: both go in one request, otherwise only the
        // present one.
        if((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null) && (inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue); 
            
            // CLEAR VALUE
            document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue); 
            
            // A combined request is recorded only under the set-value id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);
        }
        else if((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);
        }
        else if((inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null))
        {
            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // CLEAR VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, cvValue);
        }
        
        // replace egress MsgRateSetValue
        Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
        Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
        
        // Same pairing rule as the ingress rate, on the egress-message-rate element.
        if((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null) && (egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue); 
            
            // CLEAR VALUE
            document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);
        }
        else if((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);
        }
        else if((egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null))
        {
            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // CLEAR VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, cvValue);
        }

        
        // replace subscription count
        Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
        Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
        // Subscription threshold percentages follow the connection pattern, including the
        // narrowing to int.
        if((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null) && (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        else if((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null))
        {
            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        else if((subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
        }
        // replace max subscription count
        Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
        Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
        Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
        // As with connections, the reset flag matters only when no explicit maxSubscriptions value
        // is given.
        boolean resetMaxSubscriptions = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSubscriptions))?true:false;
        
        if(maxSubscriptionsAttr != null) {
            Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue); // get the old value
            Long maxSubscriptionsOldValue = null;
            
            if(setParamAttr != null) {
               maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
            }
            // Example: current 8000000 and new 4000000 send the thresholds and then the maximum.
            // Any other case, including a missing current value, sends the maximum first.
            if (maxSubscriptionsOldValue != null && maxSubscriptions.longValue() < maxSubscriptionsOldValue.longValue()) {
            	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
            } else {
                setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
     	        setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }
        } else if(resetMaxSubscriptions){
            	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue); // get the old value
            	Long maxSubscriptionsOldValue = null;
            	if(setToDefaultParamAttr != null) {
            		maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            	}			
            	// On reset, the thresholds go first only when the current maximum is above
            	// DEFAULT_MAX_SUBSCRIPTIONS, which means the reset lowers the limit. Example:
            	// current 6000000 sends the thresholds and then the default. Current 5000000, or
            	// no current value, restores the default first.
            	if (maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS.longValue() < maxSubscriptionsOldValue.longValue()) {
            		setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            		setToDefaultMaxSubscriptions(vpnName);
            	} else {
            		setToDefaultMaxSubscriptions(vpnName);
            		setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            	}
        } else {
        	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
        }
        
        //replace allowUnknownPublisherFlow
        Attribute allowUnknownPubFlowAttr = replaceAttrs.get(AttributeId.allowUnknownPublisherFlow);
        if(allowUnknownPubFlowAttr != null) {
            if(allowUnknownPubFlowAttr.getAttrValue() != null)
            {
            	Boolean allowUnknownPubFlowValue = (Boolean) allowUnknownPubFlowAttr.getAttrValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                // This attribute is written under message-spool, not message-vpn, though it is
                // still scoped by vpnName.
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                if(allowUnknownPubFlowValue.booleanValue()) {
                    document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();
                } else {
                	document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();
                }
                // The Boolean itself is recorded here, not its string form as with the other
                // flags.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnknownPublisherFlow, allowUnknownPubFlowValue);
            }
        }
        
        
        // replace spool Usage threshold
        // set set percentage and clear percentage as one else do else only one
        Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
        Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
        // From here on, the thresholds and maxima are written under message-spool, not
        // message-vpn.
        if((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) && (spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if((spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
        }
        
        //replace max spool usage   
        Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
        Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
        Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
        // As with connections, the reset flag matters only when no explicit maxSpoolUsage value is
        // given.
        boolean resetMaxSpool = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage))?true:false;
        if((maxSpoolAttr != null) ) {
            // The spool maximum is an Integer, unlike the Long connection and subscription maxima.
            Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue); // get the old value
            Integer maxSpoolOldValue = null;

            if(setParamAttr != null) {
            	maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
            }
             // Example: current 2000 and new 1000 send the thresholds and then the maximum. New
             // 3000, or a missing current value, sends the maximum first.
             if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
            	setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
               	setMaxSpoolUsage(maxSpoolAttr, vpnName);	
             } else {
                 setMaxSpoolUsage(maxSpoolAttr, vpnName);
            	 setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
             }
       } else if(resetMaxSpool) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue); // get the old value
        	Integer maxSpoolOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// DEFAULT_MAX_SPOOL_USAGE is 0, so any positive current maximum sends the spool
			// thresholds before the reset. A current value of 0 or below, or a missing one,
			// restores the default first.
			if (maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue()) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
				setToDefaultMaxSpoolUsage(vpnName);
			} else {
				setToDefaultMaxSpoolUsage(vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
			}
       } else {
    	   // When the spool maximum is neither replaced nor reset, the spool threshold values are
    	   // still handed on.
    	   setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
       }
       
        // replace transactedSession threshold 
        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        if((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null) && (trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if((trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }
         
         // replace max transacted sessions        
        Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
        // As with connections, the reset flag matters only when no explicit maxTransactedSessions
        // value is given.
        boolean resetMaxTransactions = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions))?true:false;
        if((maxTransactedSessionsAttr != null) ) {
        	Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
        	Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue); // get the old value
        	Integer maxTransactedSessionOldValue = null;
            if(setParamAttr != null) {
              maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
          	}
        	// Example: current 10000 and new 5000 send the thresholds and then the maximum. Equal
        	// or higher, or a missing current value, sends the maximum first.
        	if (maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue()) {
            	setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);
            	setMaxTransactions(maxTransactedSessionsAttr, vpnName);
        	} else {
        		setMaxTransactions(maxTransactedSessionsAttr, vpnName);
             	setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);	
        	}
        } else if(resetMaxTransactions) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue); // get the old value
        	Integer maxTransactedSessionOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// Example against DEFAULT_MAX_TRANSACTED_SESSIONS of 16000: current 20000 sends the
			// thresholds and then the default, while current 16000 or 10000 restores the default
			// first.
			if (maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue()) {
				setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);
				setToDefaultMaxTransactions(vpnName);
			} else {
				setToDefaultMaxTransactions(vpnName);
				setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);	
			}
        } else  {
       		setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);
        }
   
        
       // replace endpoints threshold
        Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
        Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
        if((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null) && (endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        }
        else if((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        }
        else if((endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
        }

        //replace max endpoints        
        Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
        Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
        Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
        // As with connections, the reset flag matters only when no explicit maxEndpoints value is
        // given.
        boolean resetMaxEndpoints = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEndpoints))?true:false;
        if((maxEndpointsAttr != null) ) {
            Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue); // get the old value
            Integer maxEndpointsOldValue = null;

            if(setParamAttr != null) {
            	maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
            }
             if (maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue()) {
            	setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
               	setMaxEndpoints(maxEndpointsAttr, vpnName);	
             } else {
                 setMaxEndpoints(maxEndpointsAttr, vpnName);
            	 setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
             }
        } else if(resetMaxEndpoints) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue); // get the old value
        	Integer maxEndpointsOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// Same rule against DEFAULT_MAX_ENDPOINTS of 16000: the thresholds go first only when
			// the current maximum is above 16000.
			if (maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS.intValue() < maxEndpointsOldValue.intValue()) {
				setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
				setToDefaultMaxEndpoints(vpnName);
			} else {
				setToDefaultMaxEndpoints(vpnName);
				setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
			}
       } else {
       	setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
       }
        
        // replace egress flow threshold
        Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        if((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) && (egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        else if((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        else if((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }

        
        //replace max egress flows        
        Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
        Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
        Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
        // As with connections, the reset flag matters only when no explicit maxEgressFlows value
        // is given.
        boolean resetMaxEgressFlows = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEgressFlows))?true:false;
        if((maxEgressFlowsAttr != null) ) {
            Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue); // get the old value
            Integer maxEgressFlowsOldValue = null;

            if(setParamAttr != null) {
            	maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
             if (maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue()) {
            	setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
               	setMaxEgressFlows(maxEgressFlowsAttr, vpnName);	
             } else {
                 setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
            	 setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
             }
        } else if(resetMaxEgressFlows) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue); // get the old value
        	Integer maxEgressFlowsOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// Same rule against DEFAULT_MAX_EGRESS_FLOWS of 16000: the thresholds go first only
			// when the current maximum is above 16000.
			if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsOldValue.intValue()) {
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
				setToDefaultMaxEgressFlows(vpnName);
			} else {
				setToDefaultMaxEgressFlows(vpnName);
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
			}
       } else {
	       setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
       }
        
        // replace ingress flows threshold
        Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
        Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        if((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) && (ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        else if((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        else if((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }

        
        //replace max ingress flows        
        Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
        Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
        Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
        // As with connections, the reset flag matters only when no explicit maxIngressFlows value
        // is given.
        boolean resetMaxIngressFlows = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxIngressFlows))?true:false;
        if((maxIngressFlowsAttr != null) ) {
            Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue); // get the old value
            Integer maxIngressFlowsOldValue = null;

            if(setParamAttr != null) {
            	maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
             if (maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue()) {
            	setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
               	setMaxIngressFlows(maxIngressFlowsAttr, vpnName);	
             } else {
                 setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
            	 setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
             }
        } else if(resetMaxIngressFlows) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue); // get the old value
        	Integer maxIngressFlowsOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// Same rule against DEFAULT_MAX_INGRESS_FLOWS of 16000: the thresholds go first only
			// when the current maximum is above 16000.
			if (maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS.intValue() < maxIngressFlowsOldValue.intValue()) {
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
				setToDefaultMaxIngressFlows(vpnName);
			} else {
				setToDefaultMaxIngressFlows(vpnName);
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
			}
       } else {
	       setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
       }
     
     }

}
