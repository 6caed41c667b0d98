package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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
import sempSchemaTrV6_0.RpcDocument;

/**
 * Implements the router MessageVPN object for the v6.0 SEMP schema. Each attribute change becomes
 * its own RpcDocument, sent through m_protocolAdapter as a separate set request.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	/**
	 * In this method these defaults are only compared with the current maximum, to choose the send
	 * order for a reset. The reset requests themselves take only vpnName. If a constant differs
	 * from the real default, a reset can be sent in the wrong order. Subscriptions uses Long and
	 * the others Integer, matching the types of their attribute values.
	 */
	private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);
	private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
	private static Integer	DEFAULT_MAX_TRANSACTED_SESSIONS = new Integer(16000);
	private static Integer	DEFAULT_MAX_ENDPOINTS = new Integer(16000);
	private static Integer	DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
	private static Integer	DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

	/**
	 * Applies replaceAttrs to the VPN named vpnName, one request per attribute or attribute pair,
	 * in the fixed order below. Nothing happens when replaceAttrs is null, and setToDefaultAttrs
	 * may be null. Most attributes are skipped when absent or when their value is null. Requests
	 * already sent stay applied if a later step throws. dn is only used to validate profile DNs.
	 */
	public void replaceMessageVpnAttributes( String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs ) throws IMException
	{
		if ( replaceAttrs != null )
		{
			RpcDocument document = null;
			Attribute mgmtMsgVpnAttr = replaceAttrs.get( AttributeId.isMgmtMsgVpn );
			if ( mgmtMsgVpnAttr != null && mgmtMsgVpnAttr.getAttrValue() != null )
			{
				boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
				// Every request starts from a new document. The variable is reused only as a name,
				// so nothing from an earlier request is carried over.
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( mgmtMsgVpnValue )
					document.getRpc().getMessageVpn().addNewManagementMessageVpn();
				else
					document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
				
				// A failed management-VPN change is caught here and does not stop the remaining
				// attributes from being processed.
				try
				{
					// The boolean is reported as the string "true" or "false".
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "" );
				}
				catch (ProcessingFailureException e)
				{
					SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
					if ( resp != null && resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase( "not allowed" ) )
					{
						/* Ignore that exception.
						 * After attribute 'isMgmtMsgVpn' failed, no exception thrown and continue to the rest of the attributes processing.
						 */
					}
				}

			}
			
			Attribute AuthDomainAttr = replaceAttrs.get( AttributeId.authDomain );
			// Unlike the boolean attributes, authDomain is handled whenever the attribute is
			// present, without a separate null-value check.
			if (AuthDomainAttr != null)
			{
				// We always set authdomain
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				// A NullAttributeValue still sends the radius-domain element, with an empty domain
				// string.
				if ((AuthDomainAttr.getAttrValue()).equals(NullAttributeValue.onlyInstance)) {
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
				} else {	
					String authDomain = (String) AuthDomainAttr.getAttrValue();
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
				}
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.authDomain, AuthDomainAttr.getAttrValue() );
			}

			Attribute authTypeAttr = replaceAttrs.get( AttributeId.authTypeR2 );
			if ( authTypeAttr != null )
			{
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				// The value must be an AuthenticationTypeR2. Any other type fails the cast.
				AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewAuthType();
				if ( authType.equals( AuthenticationTypeR2.NONE ) )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewNone();
				else if ( authType.equals(AuthenticationTypeR2.INTERNAL ) )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewInternal();
				else if ( authType.equals( AuthenticationTypeR2.RADIUS ) )
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewRadius();
					
					//Also a profile is required
					Attribute profileAttr = replaceAttrs.get( AttributeId.profile );
					// RADIUS needs a profile in the same replaceAttrs. When it is missing, the
					// exception stops all later attributes, while the earlier ones stay sent.
					if ( profileAttr == null )
					{
						throw new MissingAttributeValueException( "Profile attribute is required if authType is RADIUS", AttributeId.profile ); 
					}
					
					DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
					// The profile DN is checked with validateDN against dn, Router and
					// RadiusProfile before its RDN value is used as the profile name.
					validateDN( profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile );
					
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setRadiusProfile( (String) profileDn.getRDNValue() );
				}
				else if ( authType.equals( AuthenticationTypeR2.LDAP ) )
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewLdap();
					
					//Also a profile is required
					Attribute profileAttr = replaceAttrs.get( AttributeId.profile );
					// LDAP needs a profile in the same replaceAttrs, just as RADIUS does.
					if ( profileAttr == null )
					{
						throw new MissingAttributeValueException( "Profile attribute is required if authType is LDAP", AttributeId.profile ); 
					}
					
					DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
					// The profile DN is checked against LdapProfile before its RDN value becomes
					// the profile name.
					validateDN( profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile );
					
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setLdapProfile( (String) profileDn.getRDNValue() );
				}
				else
					throw new InvalidAttributeValueException( "Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType, AttributeId.authTypeR2, authType );
				
				// The raw AuthenticationTypeR2 value is reported, not a string.
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.authTypeR2, authTypeAttr.getAttrValue() );				
			}
			
			Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
			if ( exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null )
			{
				boolean exportSubscriptn =( (Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( exportSubscriptn )
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
				else
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
				
				// A false value sends the "no" form, which removes export-subscriptions.
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.exportSubscriptions, exportSubscriptn + "" );				
			}
			
			Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
			if ( largeMsgAttr != null && largeMsgAttr.getAttrValue() != null )
			{
				long largeMsgValue = ((Long) largeMsgAttr.getAttrValue()).longValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				// The threshold size is sent as a long, unchanged.
				document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize( largeMsgValue );
				
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.largeMsgThreshold, largeMsgValue );
			}
		
			Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
			if ( logTagAttr != null && logTagAttr.getAttrValue() != null )
			{
				// Both NullAttributeValue and an empty string remove the tag with the "no" form.
				// The removal is reported with the value "".
				if ( logTagAttr.getAttrValue() instanceof NullAttributeValue || logTagAttr.getAttrValue().equals( "" ) )
				{
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
				    m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.logTag, "" );
				}
				else
				{
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString( (String) logTagAttr.getAttrValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.logTag, (String) logTagAttr.getAttrValue() );	            	
				}
			}
			
			Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
			if ( pubClientAttr != null && pubClientAttr.getAttrValue() != null )
			{
				boolean pubClientValue = ((Boolean) pubClientAttr.getAttrValue()).booleanValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( pubClientValue )
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
				else
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
				// The boolean is reported as the string "true" or "false".
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.publishClient, pubClientValue + "" );
			}
			
			Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
			if ( pubMsgVpnAttr != null && pubMsgVpnAttr.getAttrValue() != null )
			{
				boolean pubMsgVpnValue = ((Boolean) pubMsgVpnAttr.getAttrValue()).booleanValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( pubMsgVpnValue  )
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
				else
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.publishMsgVpn, pubMsgVpnValue + "" );
			}
			
			Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
			Attribute pubNoUnsubscribeAttr = replaceAttrs.get( AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect );
			// publishSubscriptionNoUnsubscribeOnDisconnect is only acted on together with
			// publishSubscription. On its own it is ignored.
			if ( pubSubscriptnAttr != null && pubSubscriptnAttr.getAttrValue() != null )
			{
				boolean pubSubscriptnValue = ((Boolean) pubSubscriptnAttr.getAttrValue()).booleanValue();
				boolean pubNoUnsubscribeValue = false;

				if ( pubNoUnsubscribeAttr != null && pubNoUnsubscribeAttr.getAttrValue() != null )
				{
					pubNoUnsubscribeValue = ((Boolean) pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
	            	// noUnsubscribeEventsOnDisconnect may only be true while publishSubscription
	            	// is true. The invalid combination is rejected before this document is built,
	            	// but the attributes above have already been sent.
	            	if ( !pubSubscriptnValue && pubNoUnsubscribeValue )
	            	{
	            		throw new InvalidAttributeValueException( "publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue() );
	            	}
				}
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				if ( pubSubscriptnValue )
				{
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
					if ( pubNoUnsubscribeValue )
						document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
				}
				else
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
				// This request is reported under the publishSubscription id even when it also
				// carries the no-unsubscribe flag.
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.publishSubscription, pubSubscriptnValue + "" );
			}
			
			Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
			// When both percentages are given they go in one request, reported under the
			// set-percentage id. A clear percentage given alone is reported under its own id.
			if ( connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null && connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null )
			{
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
	
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				// The Long is narrowed with intValue(), so a value outside int range would wrap.
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage( connectionsSP.intValue() );
				document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage( connectionsCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.connectionsSetPercentage, connectionsSP );
			}
			else if ( connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null )
			{
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage( connectionsSP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.connectionsSetPercentage, connectionsSP );
			}
			else if ( connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null )
			{
				Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage( connectionsCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.connectionsClearPercentage, connectionsCP );
			}						
			
			/*
			 * When a maximum is lowered, its thresholds are set before the new maximum;
			 * otherwise the maximum is set first.
			 */
			Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
			Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
			// The reset flag is only consulted when maxConnections itself is not in replaceAttrs,
			// so an explicit value wins over a reset request.
			boolean resetMaxConnections = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxConnections );

			// The order depends on whether the maximum shrinks. With maxConnections 500 and a
			// current value of 1000, the thresholds are sent first and then the maximum. With 1500
			// against 1000, or with no current value, the maximum goes first.
			if ( maxConnectionsAttr != null )
			{
				Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
				//check if new max connections < old max connections
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxConnectionsSetParamCurrValue );
				Long maxConnectionsOldValue = null;
				if ( setParamAttr != null )
					maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
				
				if ( maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue )
				{
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
					setMaxConnections( maxConnectionsAttr, vpnName );
				}
				else
				{
					setMaxConnections( maxConnectionsAttr, vpnName );
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
				}
				
			}
			else if ( resetMaxConnections )
			{
				//check if the connections set value < old max connections
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxConnectionsSetToDefaultParamCurrValue );
				Long maxConnectionsOldValue = null;
				Long clientConnSV = null;
				// The set value is only read when the current-maximum attribute is present.
				// Otherwise clientConnSV stays null and the reset is sent first.
				if ( setToDefaultParamAttr != null )
				{
					maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					if ( clientConnSVAttr != null )
						clientConnSV = (Long) clientConnSVAttr.getAttrValue();
				}
				
				// No default constant is used for connections. The connections set value is
				// compared with the current maximum instead. A set value of 800 against a current
				// maximum of 1000 sends the thresholds before the reset. With no set value or no
				// current maximum, the reset goes first.
				if ( maxConnectionsOldValue != null && clientConnSV != null && clientConnSV < maxConnectionsOldValue )
				{
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
					setToDefaultMaxConnections( vpnName );
				}
				else
				{
					setToDefaultMaxConnections( vpnName );
					setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
				}				
			}
			else
			{
				//Set the connection threshold values so they are sent in the correct order.
				setConnectionsThresholdValue( clientConnSVAttr, clientConnCVAttr, vpnName );
			}
			
			
			Attribute inMsgRateSVAttr = replaceAttrs.get( AttributeId.inMsgRateSetValue );
			Attribute inMsgRateCVAttr = replaceAttrs.get( AttributeId.inMsgRateClearValue );
			
			// Set and clear values are combined into one request when both are present. The values
			// are passed as Long, with no narrowing.
			if ( inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null )
			{
				if ( inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null )
				{
					Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
					Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue( svValue );
					document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue( cvValue );
					
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.inMsgRateSetValue, svValue );
				}
				else
				{
					Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue( svValue );
					
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.inMsgRateSetValue, svValue );
				}
			}
			else if ( inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null )
			{
				Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue( cvValue );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.inMsgRateClearValue, cvValue );
			}			
			
			
			// Same pairing as the ingress rate: both values go in one request, and either one
			// alone is sent by itself.
			Attribute egMsgRateSVAttr = replaceAttrs.get( AttributeId.egMsgRateSetValue );
			Attribute egMsgRateCVAttr = replaceAttrs.get( AttributeId.egMsgRateClearValue );
			
			if ( egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null )
			{
				if ( egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null )
				{
					Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
					Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue( svValue );
					document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue( cvValue );
					
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egMsgRateSetValue, svValue );
				}
				else
				{
					Long svValue = (Long) egMsgRateSVAttr.getAttrValue();

					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue( svValue );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egMsgRateSetValue, svValue );
				}
			}
			else if ( egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null )
			{
				Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue( cvValue );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egMsgRateClearValue, cvValue );
			}
			
			
			// The subscription percentages are sent before the maximum-subscriptions block, which
			// uses absolute threshold values instead.
			Attribute subscriptnsSPAttr = replaceAttrs.get( AttributeId.subscriptnsSetPercentage );
			Attribute subscriptnsCPAttr = replaceAttrs.get( AttributeId.subscriptnsClearPercentage );
			
			if ( subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null )
			{
				if ( subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null )
				{
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
					Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage( subscriptnsSP.intValue() );
					document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage( subscriptnsCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.subscriptnsSetPercentage, subscriptnsSP );
				}
				else
				{
					Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
					document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage( subscriptnsSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.subscriptnsSetPercentage, subscriptnsSP );
				}
			}
			else if ( subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null )
			{
				Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage( subscriptnsCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.subscriptnsClearPercentage, subscriptnsCP );
			}
			

			
			
			// Same ordering rule as connections, using maxSubscriptionsSetParamCurrValue as the
			// current maximum.
			Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
			Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
			Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
			boolean resetMaxSubscriptions = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxSubscriptions );
		
			if ( maxSubscriptionsAttr != null )
			{
				Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
				//check if new max subscriptions < old max subscriptions
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxSubscriptionsSetParamCurrValue );
				Long maxSubscriptionsOldValue = null;
				if ( setParamAttr != null )
					maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
				
				if ( maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue )
				{
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
					setMaxSubscriptions( maxSubscriptionsAttr, vpnName );
				}
				else
				{
					setMaxSubscriptions( maxSubscriptionsAttr, vpnName );
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
				}
			}
			else if ( resetMaxSubscriptions )
			{
				//check if default max subscriptions < old max subscriptions
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxSubscriptionsSetToDefaultParamCurrValue );
				Long maxSubscriptionsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				
				// A reset lowers the maximum exactly when the default is below the current value.
				// With a current 8000000 against the default 5000000, the thresholds go first.
				// Both are Long and are unboxed for the comparison.
				if ( maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue )
				{
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
					setToDefaultMaxSubscriptions( vpnName );
				}
				else
				{
					setToDefaultMaxSubscriptions( vpnName );
					setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
				}
			}
			else
			{
				//Set the subscriptions threshold values so they are sent in the correct order.
				setSubscriptionsThresholdValue( subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName );
			}

			Attribute allowUnknownPubFlowAttr = replaceAttrs.get( AttributeId.allowUnknownPublisherFlow );
										
			if ( allowUnknownPubFlowAttr != null && allowUnknownPubFlowAttr.getAttrValue() != null )
			{
				Boolean allowUnknownPubFlowValue = (Boolean) allowUnknownPubFlowAttr.getAttrValue();
	            
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				// This and all later attributes use the message-spool RPC, with the VPN name set
				// on the spool element, not on the message-vpn element.
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				if ( allowUnknownPubFlowValue.booleanValue() )
					document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();
				else
					document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();
				
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.allowUnknownPublisherFlow, allowUnknownPubFlowValue );				
			}
								
			
			// Spool-usage percentages go out before the maximum spool usage and its absolute
			// thresholds.
			Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighSetPercentage );
			Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighClearPercentage );

			if ( spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null )
				{
					Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
					Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage( spoolUsageThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage( spoolUsageThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP );
				}
				else
				{
					Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage( spoolUsageThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP );
				}
			}
			else if ( spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null )
			{
				Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage( spoolUsageThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP );
			}
        	
			
			// Same ordering rule as connections: the thresholds go first only when the new or
			// default maximum is below the current one.
			Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
			Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighSetValue );
			Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get( AttributeId.spoolUsageThresholdHighClearValue );
			boolean resetMaxSpool = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxSpoolUsage );
				
			if ( maxSpoolAttr != null )
			{
				// Here the maximum and its current value must be Integer, where connections and
				// subscriptions use Long. A Long value would fail the cast.
				Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
				
				//check if max spool value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxSpoolUsageSetParamCurrValue );
				Integer maxSpoolOldValue = null;
				if ( setParamAttr != null )
					maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue() )
				{
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
					setMaxSpoolUsage( maxSpoolAttr, vpnName );
				}
				else
				{
					setMaxSpoolUsage( maxSpoolAttr, vpnName );
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
				}
			}
			else if ( resetMaxSpool )
			{
				//check if default max spool value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxSpoolUsageSetToDefaultParamCurrValue );
				Integer maxSpoolOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				// DEFAULT_MAX_SPOOL_USAGE is 0, so any positive current value sends the spool
				// thresholds before the reset. Only a current value of 0 or less, or none at all,
				// sends the reset first.
				if ( maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue() )
				{
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
					setToDefaultMaxSpoolUsage( vpnName );
				}
				else
				{
					setToDefaultMaxSpoolUsage( vpnName );
					setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the spool usage threshold values so they are sent in the correct order.
				setSpoolUsageThresholdValue( spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName );
			}		
		
			
			// Transacted-session percentages are sent before the maximum and its absolute
			// thresholds.
			Attribute trSessionThresholdHighSPAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighSetPercentage );
			Attribute trSessionThresholdHighCPAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighClearPercentage );

			if ( trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null )
				{
					Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
					Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP );
				}
				else
				{
					Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage( trSessionThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP );
				}
			}
			else if ( trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null )
			{
				Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage( trSessionThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP );
			}
			
			// Same ordering rule, using maxTransactedSessionsSetParamCurrValue as the current
			// value.
			Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
			Attribute trSessionThresholdHighSVAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighSetValue );
			Attribute trSessionThresholdHighCVAttr = replaceAttrs.get( AttributeId.trSessionThresholdHighClearValue );		
			boolean resetMaxTransactions = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxTransactedSessions );
			
			if ( maxTransactedSessionsAttr != null )
			{
				// The maximum and its current value must be Integer for transacted sessions.
				Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
				
				//check if max trans < old trans value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxTransactedSessionsSetParamCurrValue );
				Integer maxTransactedSessionOldValue = null;
				if ( setParamAttr != null )
					maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue() )
				{
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
					setMaxTransactions( maxTransactedSessionsAttr, vpnName );					
				}
				else
				{
					setMaxTransactions( maxTransactedSessionsAttr, vpnName );
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
				}
				
			}
			else if (resetMaxTransactions)
			{
				//check if default max trans < old trans value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue );
				Integer maxTransactedSessionOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				// With a current value of 20000 against the default 16000, the thresholds go
				// first. A current value of 10000 sends the reset first.
				if ( maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue() )
				{
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
					setToDefaultMaxTransactions( vpnName );
				}
				else
				{
					setToDefaultMaxTransactions( vpnName );
					setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the transacted sessions threshold values so they are sent in the correct order.
				setTransactionsThresholdValue( trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName );
			}
			
        				
				
			// Endpoint percentages are sent before the maximum and its absolute thresholds.
			Attribute endpointsThresholdHighSPAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighSetPercentage	 );
			Attribute endpointsThresholdHighCPAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighClearPercentage );
			
			if ( endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null )
				{
					Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
					Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage( endpointsThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage( endpointsThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP );
				}
				else
				{
					Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage( endpointsThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP );
				}
			}
			else if ( endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null )
			{
				Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage( endpointsThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP );
			}
			
			// Same ordering rule, using maxEndpointsSetParamCurrValue as the current value.
			Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints	);
			Attribute endpointsThresholdHighSVAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighSetValue );
			Attribute endpointsThresholdHighCVAttr = replaceAttrs.get( AttributeId.endpointsThresholdHighClearValue );
			boolean resetMaxEndpoints = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxEndpoints );
			
			if ( maxEndpointsAttr != null )
			{
				// The maximum and its current value must be Integer for endpoints.
				Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
				
				//check if new value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxEndpointsSetParamCurrValue );
				Integer maxEndpointsOldValue = null;
				if ( setParamAttr != null )
					maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue() )
				{
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
					setMaxEndpoints( maxEndpointsAttr, vpnName );
				}
				else
				{
					setMaxEndpoints( maxEndpointsAttr, vpnName );
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
				}
			}
			else if ( resetMaxEndpoints )
			{
				//check if default value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxEndpointsSetToDefaultParamCurrValue );
				Integer maxEndpointsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				// Same rule as transacted sessions: with a current value above 16000 the
				// thresholds are sent before the reset.
				if ( maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS.intValue() < maxEndpointsOldValue.intValue() )
				{
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
					setToDefaultMaxEndpoints( vpnName );
				}
				else
				{
					setToDefaultMaxEndpoints( vpnName );
					setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the endpoints threshold values so they are sent in the correct order.
				setEndpointsThresholdValue( endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName );
			}
			
			// Egress-flow percentages are sent before the maximum and its absolute thresholds.
			Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighSetPercentage	 );
			Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighClearPercentage );
			
			if ( egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null )
				{
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
					Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage( egressFlowsThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage( egressFlowsThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP );
				}
				else
				{
					Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage( egressFlowsThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP );
				}
			}
			else if ( egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null )
			{
				Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage( egressFlowsThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP );
			}
			
			// Same ordering rule, using maxEgressFlowsSetParamCurrValue as the current value.
			Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows	);
			Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighSetValue );
			Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get( AttributeId.egressFlowsThresholdHighClearValue );
			boolean resetMaxEgressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxEgressFlows );
			
			if ( maxEgressFlowsAttr != null )
			{
				// The maximum and its current value must be Integer for egress flows.
				Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();

				//check if new value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxEgressFlowsSetParamCurrValue );
				Integer maxEgressFlowsOldValue = null;
				if ( setParamAttr != null )
					maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue() )
				{
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
					setMaxEgressFlows( maxEgressFlowsAttr, vpnName );
				}
				else
				{
					setMaxEgressFlows( maxEgressFlowsAttr, vpnName );
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
				}
				
			}
			else if ( resetMaxEgressFlows )
			{
				//check if default value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxEgressFlowsSetToDefaultParamCurrValue );
				Integer maxEgressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				// With a current value above the 16000 default the thresholds are sent before the
				// reset, otherwise after it.
				if ( maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsOldValue.intValue() )
				{
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
					setToDefaultMaxEgressFlows( vpnName );
				}
				else
				{
					setToDefaultMaxEgressFlows( vpnName );
					setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
				}
				
			}
			else
			{
				//Set the egress flows threshold values so they are sent in the correct order.
				setEgressFlowsThresholdValue( egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName );
			}
			
			// Ingress-flow percentages are sent before the maximum and its absolute thresholds.
			Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighSetPercentage	 );
			Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighClearPercentage );
			
			if ( ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null )
			{
				if ( ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null )
				{
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
					Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
					
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage( ingressFlowsThresholdHighSP.intValue() );
					document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage( ingressFlowsThresholdHighCP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP );
				}
				else
				{
					Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
					document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
					document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage( ingressFlowsThresholdHighSP.intValue() );
					m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP );
				}
			}
			else if ( ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null )
			{
				Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName( vpnName );
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage( ingressFlowsThresholdHighCP.intValue() );
				m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP );
			}
			
			// Same ordering rule, using maxIngressFlowsSetParamCurrValue as the current value.
			Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows	);
			Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighSetValue );
			Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get( AttributeId.ingressFlowsThresholdHighClearValue );
			boolean resetMaxIngressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains( AttributeId.maxIngressFlows );
			
			if ( maxIngressFlowsAttr != null )
			{
				// The maximum and its current value must be Integer for ingress flows.
				Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();

				//check if new value < old value
				Attribute setParamAttr = replaceAttrs.get( AttributeId.maxIngressFlowsSetParamCurrValue );
				Integer maxIngressFlowsOldValue = null;
				if ( setParamAttr != null )
					maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
				
				if ( maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue() )
				{
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
					setMaxIngressFlows( maxIngressFlowsAttr, vpnName );
				}
				else
				{
					setMaxIngressFlows( maxIngressFlowsAttr, vpnName );
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
				}
				
			}
			else if ( resetMaxIngressFlows )
			{				
				//check if default value < old value
				Attribute setToDefaultParamAttr = replaceAttrs.get( AttributeId.maxIngressFlowsSetToDefaultParamCurrValue );
				Integer maxIngressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null )
					maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
				
				// With a current value above the 16000 default the thresholds are sent before the
				// reset, otherwise after it.
				if ( maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS.intValue() < maxIngressFlowsOldValue.intValue() )
				{
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
					setToDefaultMaxIngressFlows( vpnName );
				}
				else
				{
					setToDefaultMaxIngressFlows( vpnName );
					setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
				}
			}
			else
			{
				//Set the ingress flows threshold values so they are sent in the correct order.
				setIngressFlowsThresholdValue( ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName );
			}
			
		}
	}

}
