package com.dorlavan.im.adapter.jsemp.tr_d35;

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
import sempSchemaTrD35.RpcDocument;

/**
 * Message VPN configured through SEMP requests.
 */
public class MessageVPN extends JSEMPObject
									implements com.dorlavan.im.objects.router.MessageVPN {
	
	/**
	 * These defaults are never sent to the router. They are only compared with the current maximum
	 * when a maximum is reset, to choose whether the thresholds or the reset go first.
	 * Subscriptions use a Long and the spool, endpoint and flow limits use Integer, matching the
	 * attribute value types they are compared with.
	 */
	private static Long    DEFAULT_MAX_SUBSCRIPTIONS  = new Long(5000000);
	private static Integer DEFAULT_MAX_SPOOL_USAGE    = new Integer(0);
	private static Integer DEFAULT_MAX_ENDPOINTS      = new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS   = new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS  = new Integer(16000);
	
	/**
	 * The topic format is compared case-insensitively, so "V1" and "v1" select the same element.
	 */
	private static String EVENT_TOPIC_FORMAT_V1 = "v1";
	
	private static String EVENT_TOPIC_FORMAT_V2 = "v2";
	
	/**
	 * A REST listen port equal to this value means "no port", and no request is sent for it. The
	 * comparison uses equals on a Long, so only a Long -1 matches. A value of another numeric type
	 * never matches.
	 */
	private static Long DEFAULT_NO_PORT = new Long(-1);

	
	/**
	 * Replace the VPN attributes, sending one SEMP request per given attribute.
	 */
	public void replaceMessageVpnAttributes (String vpnName, DistinguishedName dn,  AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException
	{
		// A null replaceAttrs sends nothing, even if setToDefaultAttrs names attributes to reset.
		// setToDefaultAttrs is only read for the maxima and the listen ports. Every attribute is
		// sent as its own request, in the fixed order below, so an exception thrown part way
		// leaves the earlier requests sent.
		if (replaceAttrs != null )
		{
			// Each request gets a fresh document. The variable is reassigned before every send and
			// is never reused across two requests.
			RpcDocument document = null;
			
			Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
			
			// A null value sends nothing for this attribute. Otherwise it must be a Boolean. True
			// adds the management-message-vpn element, and false adds it under "no".
			if ((mgmtMsgVpnAttr != null) && (mgmtMsgVpnAttr.getAttrValue() != null))
			{
				boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		
				if ( mgmtMsgVpnValue == true )
				{
					document.getRpc().getMessageVpn().addNewManagementMessageVpn();
				}
				else
				{
					document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn(); 
				}
				
				try
				{
					// The value is reported as the string "true" or "false", not as a Boolean. The
					// export, publish-client, publish-vpn and publish-subscription settings are
					// reported the same way.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, (mgmtMsgVpnValue+""));
				}
		
				catch (ProcessingFailureException e)
				{
					SEMPProtocolResponse resp = (SEMPProtocolResponse)e.getProtocolResponse();
		
					if ((resp != null) && (resp.getReasonCode() == 89) && (resp.getReason().equalsIgnoreCase("not allowed")))
					{
					}
				}		
			}
			
			//////////////////////////////////////////////////    basicAuthEnabled ///////////////////////
			Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
			// Unlike the attributes guarded by a null-value check, this one is unboxed directly. A
			// present basicAuthEnabled attribute must therefore carry a non-null Boolean.
			if (basicAuthEnabledAttr != null)
			{
				Boolean basicAuthEnabled = ((Boolean)basicAuthEnabledAttr.getAttrValue());
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//add new auth/UserClass/client/basic to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
				
				// Enabling basic auth is written as "no shutdown" and disabling it as "shutdown".
				// The client-certificate and Kerberos enable flags are inverted the same way.
				if( basicAuthEnabled )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
									
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, basicAuthEnabled);
			}
			

			//////////////////////////////////////////////////    AuthDomain  ///////////////////////
			Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
			// A NullAttributeValue is sent as an empty RADIUS domain. Any other value must be a
			// String. The value is compared with equals, so a present authDomain attribute must
			// carry a non-null value.
			if (AuthDomainAttr != null)
			{
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client/basic to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
				
				//if logically null we have to set empty String to element.
				if (AuthDomainAttr.getAttrValue().equals( NullAttributeValue.onlyInstance)) 
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
				else
				{
					String authDomain = (String)AuthDomainAttr.getAttrValue();
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
			}


			
			////////////////////////////////////////   authTypeR2  ///////////////////////////////////////////////////////////
			
			Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
			
			if (authTypeAttr != null)
			{
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client/basic to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
				
				AuthenticationTypeR2 authType = (AuthenticationTypeR2)authTypeAttr.getAttrValue();
	
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
				
				// The value must be an AuthenticationTypeR2, and it is compared with equals. Any
				// value other than NONE, INTERNAL, RADIUS or LDAP is rejected with
				// InvalidAttributeValueException and nothing is sent for it.
				if (authType.equals(AuthenticationTypeR2.NONE))
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
				}
				else if (authType.equals(AuthenticationTypeR2.INTERNAL))
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
				}
				else if (authType.equals(AuthenticationTypeR2.RADIUS))
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
					
					// If setting authType to "radius", we also have to set profile
					Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
					
					// RADIUS needs the profile attribute in the same list. If it is missing, the
					// exception is thrown before this request is sent. Requests already sent for
					// earlier attributes in this call are not undone by this method.
					if (profileAttr == null)
					{
					
						throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
					} 
					else
					{
						// The profile value must be a DistinguishedName. It is checked against dn
						// by validateDN before its RDN value is used as the RADIUS profile name.
						DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
						// check profileDN format and data type
						validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class , com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
						
						document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
					}
					
				} else if (authType.equals(AuthenticationTypeR2.LDAP))
				{
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
					
					Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				
					// LDAP has the same requirement as RADIUS: the profile attribute must be in
					// the list and must be a DistinguishedName, and its RDN value becomes the LDAP
					// profile name.
					if (profileAttr == null)
					{
					
						throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
					}
					else
					{
						DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
						// check profileDN format and data type
						validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class , com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
			
						document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
					}
				} else
				{
						 throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType,
		             AttributeId.authTypeR2, authType);
				}
				
				// The auth-type request is sent only after the optional profile lookup and
				// validation succeed. The reported value is the AuthenticationTypeR2 itself.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
			}
			//////////////////////////////////////////////////    ClientCertificateAuthEnabled ///////////////////////
			Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
			if (clientCertificateAuthAttr != null)
			{
	
				Boolean clientCertificateAuthEnabled = (Boolean)clientCertificateAuthAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
		
				// True sends "no shutdown" under client-certificate and false sends "shutdown".
				// The value must be a non-null Boolean.
				if( clientCertificateAuthEnabled )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
				else				
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
			}

			//////////////////////////////////////////////////    AllowApiProvidedUsername  ///////////////////////
			Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
			if (allowApiProvidedUsernameAttr != null)
			{
				Boolean allowApiProvidedUsername = (Boolean)allowApiProvidedUsernameAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

				// This flag is not inverted. True adds allow-api-provided-username and false adds
				// it under "no".
				if( allowApiProvidedUsername )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);
			}
			

			//////////////////////////////////////////////////    ValidateCertificateDate  ///////////////////////
			Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
			if (validateCertDateAttr != null)
			{
				Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				
				// True adds validate-certificate-date and false adds it under "no". The value must
				// be a non-null Boolean.
				if( validateCertDate )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();	
		
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);
			}
			

			//////////////////////////////////////////////////    MaxChainDepth  ///////////////////////
			Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
			if (maxChainDepthAttr != null)
			{
				Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
				
				
				// The chain depth must be an Integer. It is passed on and reported unchanged.
				document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
		
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
			}
			
			//////////////////////////////////////////////////    kerberosAuthEnabled  ///////////////////////
			Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
			if (kerberosAuthAttr != null)
			{
				Boolean kerberosAuthEnabled = (Boolean)kerberosAuthAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
								
				// True sends "no shutdown" under kerberos and false sends "shutdown".
				if( kerberosAuthEnabled )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
			}
			

			//////////////////////////////////////////////////    KerberosAllowApiProvidedUsername  ///////////////////////
			Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
			if (kerberosAllowApiProvidedUsernameAttr != null)
			{
				Boolean kerberosAllowApiProvidedUsername = (Boolean)kerberosAllowApiProvidedUsernameAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//add new auth/UserClass/client to the document
				document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

				// This flag is not inverted. True adds the element and false adds it under "no".
				if( kerberosAllowApiProvidedUsername )
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
				else
					document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
		
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
			}
	
			Attribute exportSubscriptnAttr =replaceAttrs.get(AttributeId.exportSubscriptions);
			
			// A null value sends nothing. True adds export-subscriptions under export-policy, and
			// false adds it under "no".
			if ((exportSubscriptnAttr != null) && (exportSubscriptnAttr.getAttrValue() != null))
			{
				boolean exportSubscriptn =((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
	
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		
				//fill document
				if ( exportSubscriptn == true )
				{
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
				}
				else
				{
					document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
				}
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, exportSubscriptn+"");
			}
		
			Attribute largeMsgAttr =replaceAttrs.get(AttributeId.largeMsgThreshold);
			if ((largeMsgAttr != null) && (largeMsgAttr.getAttrValue() != null))
			{
				// The threshold must be a Long. It is sent and reported as a long.
				long largeMsgValue =((Long)largeMsgAttr.getAttrValue()).longValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		
				//add elements to document
				document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, largeMsgValue);
			}
					
			Attribute logTagAttr =replaceAttrs.get(AttributeId.logTag);
			
			// A NullAttributeValue or an empty string removes the tag with "no log-tag" and is
			// reported as "". Any other value must be a String and is set as the tag. A null value
			// sends nothing.
			if ((logTagAttr != null) && (logTagAttr.getAttrValue() != null))
			{

				// a logically null or empty log tag removes the tag
				if ((!(logTagAttr.getAttrValue() instanceof NullAttributeValue)) && (!logTagAttr.getAttrValue().equals("")))
				{
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

					//add element to document
					document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, (String)logTagAttr.getAttrValue());
				} else
				{	
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");
				}
			}
			
			Attribute pubClientAttr =replaceAttrs.get(AttributeId.publishClient);
			// A null value sends nothing. True adds publish-client and false adds it under "no".
			if ((pubClientAttr != null) && (pubClientAttr.getAttrValue() != null))
			{
				boolean pubClientValue =((Boolean)pubClientAttr.getAttrValue()).booleanValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

				//add elements to document	
				if ( pubClientValue == true)
				{
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
				}
				else
				{
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
				}
				
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, pubClientValue+"");
			}
			
			Attribute pubMsgVpnAttr =replaceAttrs.get(AttributeId.publishMsgVpn);
			// A null value sends nothing. True adds publish-message-vpn and false adds it under
			// "no".
			if ((pubMsgVpnAttr != null) && (pubMsgVpnAttr.getAttrValue() != null))
			{
				boolean pubMsgVpnValue =((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//fill document
				if ( pubMsgVpnValue == true)
				{
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
				}
				else
				{
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
				}
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, pubMsgVpnValue+"");				
			}
	


			Attribute pubSubscriptnAttr =replaceAttrs.get(AttributeId.publishSubscription);
			Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
			Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
			
			// Only publishSubscription triggers this request. A change to the no-unsubscribe flag
			// or the event topic format, given without publishSubscription, sends nothing. All
			// three are sent together in one request reported under publishSubscription.
			if ((pubSubscriptnAttr != null) && (pubSubscriptnAttr.getAttrValue() != null))
			{
				
				//get the publishSubscription value										
				boolean pubSubscriptnValue =((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
				

				// currValue of the publishSubscriptionNoUnsubscribeOnDisconnect attribute
				Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
			
				// If the current-value attribute is present, it must carry a non-null Boolean,
				// because it is unboxed without a check.
				boolean pubNoUnsubscribeOldValue = false;
				if (pubNoUnsubscribeSetParamCurrValueAttr !=null)
				{
					pubNoUnsubscribeOldValue  = ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();
				}
				
				//currValue of the eventTopicFormatSetParamCurrValue
				Attribute eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
				String eventTopicFormatOldValue = null;
				if (eventTopicFormatSetParamCurrAttr != null)
				{
					eventTopicFormatOldValue = ((String)eventTopicFormatSetParamCurrAttr.getAttrValue());
				}
				
				
				// The no-unsubscribe flag comes from the new value if one is given, otherwise from
				// its current value, otherwise false. A new value of true with publishSubscription
				// false is rejected before any request for this group is sent. A current value of
				// true is not rejected, because the false branch below never adds the flag.
				boolean pubNoUnsubscribeValue = false;
				// get the publishSubscriptionNoUnsubscribeOnDisconnect value, if any
				if ((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null))
				{
					pubNoUnsubscribeValue =((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();

					// Check if pubSubscriptnValue == false and pubNoUnsubscribeValue == true
					if ((pubSubscriptnValue == false) && (pubNoUnsubscribeValue == true))
					{
						// This is an invalid combination - throw exception
						throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", 
																	AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
					}
				} else
				{
					pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
				}
				
				String eventTopicFormat = null;
				
				// get eventTopicFormat
				if ((eventTopicFormatAttr != null) && (eventTopicFormatAttr.getAttrValue() != null))
				{
					eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
				}
				
				// The topic format falls back to its current value when no new one is given. If
				// neither exists, the format element is left out. For example, a new "V2"
				// overrides a current "v1", and the comparison ignores case.
				if (eventTopicFormat == null)
				{
					eventTopicFormat = eventTopicFormatOldValue;
				}
				
				// One document carries publishSubscription together with its optional
				// no-unsubscribe flag and topic format.
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//fill document
				if ( pubSubscriptnValue == true)
				{
					// if true, add element publishSubscription
					document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
					
					// The flag and the format are only added under publishSubscription when it is
					// true. When it is false, a single "no publishSubscription" is sent and both
					// settings are dropped from the request.
					if (pubNoUnsubscribeValue==true)
					{
						//add element NoUnsubscribeOnDisconnect
						document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
					}
					
					//if eventTopicFormat != null
					if (eventTopicFormat != null)
					{
						//add element NewEventTopicFormat
						document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
						if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1))
						{
							document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();	
						} else if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2))
						{
							document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
						}
					}
					
													
				}
				else
				{	//if false
					// add element no, then publishSubscription
					document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
				}
			
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, pubSubscriptnValue+"");				
			}


			Attribute connectionsSPAttr =replaceAttrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCPAttr =replaceAttrs.get(AttributeId.connectionsClearPercentage);
			// When both percentages are given, they go in one request reported under the
			// set-percentage id. If only one is given, it is sent alone under its own id.
			// Percentages arrive as Long and are narrowed to int. For example, set 80 and clear 60
			// become one thresholds element with both values.
			if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
				(connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null) )
			{	
				Long connectionsSP =(Long)connectionsSPAttr.getAttrValue();
				Long connectionsCP =(Long)connectionsCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);

				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());
			
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);				
			}
			else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
			{	
				Long connectionsSP =(Long)connectionsSPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
					
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
			}
			else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
			{	
				Long connectionsCP =(Long)connectionsCPAttr.getAttrValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());
							
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
			}
			
			Attribute maxConnectionsAttr =replaceAttrs.get(AttributeId.maxConnections);
			Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
			
			// The reset request is only looked at when no new maximum is given. If the list holds
			// maxConnections and the set-to-default set also names it, the new value wins and no
			// reset is sent. A null setToDefaultAttrs counts as "nothing to reset".
			boolean resetMaxConnections = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnections)));
			
			if ((maxConnectionsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.

				// Get maxConnections value
				Long maxConnections =(Long)maxConnectionsAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnections
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
				Long maxConnectionsOldValue = null;
				if ( setParamAttr != null)
				{
					maxConnectionsOldValue = (Long)setParamAttr.getAttrValue();
				}
			
				// Send order matters when the maximum is lowered. If both the new and the current
				// maximum are known and the new one is strictly lower, the thresholds go first and
				// the maximum second. In every other case the maximum goes first. For example,
				// current 1000 and new 500 sends thresholds then maximum. Current 1000 and new
				// 2000, or new equal to current, sends maximum then thresholds. With no current
				// value the maximum also goes first. Both values are unboxed here, so a present
				// maxConnections attribute must carry a non-null Long.
				if ( (maxConnectionsOldValue != null) && (maxConnections < maxConnectionsOldValue) )
				{
					//configure Threshold ahead of maxConnections
					setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
					// The maximum and the thresholds are sent as separate requests, so their
					// relative order is all that protects the intermediate state.
					setMaxConnections(maxConnectionsAttr, vpnName);
					
				} else
				{
				
				
					//configure maxConnections ahead of Threshold
					setMaxConnections(maxConnectionsAttr, vpnName);
					setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
				}
											
			} 
			else  if (resetMaxConnections == true)
			{

				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
				// The current maximum comes from the set-to-default current-value attribute, not
				// from the set-parameter one used above.
				Long maxConnectionsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxConnectionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long connectionSetThresholdValue = null;
				if (clientConnSVAttr != null)
				{
					connectionSetThresholdValue = (Long)clientConnSVAttr.getAttrValue();
				}
				
				
				// When resetting, the order only changes if both the current maximum and a new
				// set-threshold value are known. A new threshold strictly below the current
				// maximum is sent before the reset. For example, threshold 800 with current 1000
				// sends the thresholds, then resets. Threshold 1200 resets first, then sends the
				// thresholds. If either value is missing, the reset always goes first.
				if ( (maxConnectionsOldValue != null) && ( connectionSetThresholdValue != null ) )
				{
					if (connectionSetThresholdValue < maxConnectionsOldValue)
					{
						setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
						setToDefaultMaxConnections(vpnName);
					} else
					{
						setToDefaultMaxConnections(vpnName);
						setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
					}
				} else
				{
					setToDefaultMaxConnections(vpnName);
					setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);
				}

				
			} 	else
			{
				// configure setThresholdValue attribute
				setConnectionsThresholdValue(clientConnSVAttr,  clientConnCVAttr, vpnName);	
			}
			
			Attribute connectionsSmfSPAttr =replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
			Attribute connectionsSmfCPAttr =replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
			
			// The SMF connection percentages follow the same pairing rule, nested under
			// event/service/smf.
			if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null) &&
				(connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null) )
			{	
				Long connectionsSmfSP =(Long)connectionsSmfSPAttr.getAttrValue();
				Long connectionsSmfCP =(Long)connectionsSmfCPAttr.getAttrValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
							
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
				
			}
			
			else if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null) )
			{	
				Long connectionsSmfSP=(Long)connectionsSmfSPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
						
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
			}
			
			else if ((connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null))
			{	
				Long connectionsSmfCP=(Long)connectionsSmfCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
			}
			
			Attribute maxConnectionsSmfAttr =replaceAttrs.get(AttributeId.maxConnectionsSmf);
			
			Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
			Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
			
			boolean resetMaxConnectionsSmf = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf)));
			if ((maxConnectionsSmfAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Long maxConnectionsSmf =(Long)maxConnectionsSmfAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnectionsSmf
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
				Long maxConnectionsSmfOldValue = null;
				if ( setParamAttr != null)
				{
					maxConnectionsSmfOldValue = (Long)setParamAttr.getAttrValue();
				}
			
				// The SMF maximum uses the same ordering as maxConnections. A strictly lower new
				// value sends the thresholds first; otherwise the maximum goes first. The new
				// value is unboxed, so it must be a non-null Long.
				if ( (maxConnectionsSmfOldValue != null) && (maxConnectionsSmf < maxConnectionsSmfOldValue) )
				{
					//configure threshold setting ahead of maxConnectionsSmf
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
					
				} else
				{
					
					//configure maxConnectionsSmf ahead of threshold setting
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
				}
				
											
			} else if (resetMaxConnectionsSmf == true)
			{
				
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
				Long maxConnectionsSmfOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxConnectionsSmfOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long setThresholdValue = null;
				if (clientConnSmfSVAttr != null)
				{
					setThresholdValue = (Long)clientConnSmfSVAttr.getAttrValue();
				}
				
				// When resetting the SMF maximum, a new set threshold strictly below the current
				// maximum goes before the reset. If either value is unknown, the reset goes first.
				if ( (maxConnectionsSmfOldValue != null) && (setThresholdValue != null))
				{
					if ( setThresholdValue < maxConnectionsSmfOldValue )
					{
						setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
						setToDefaultMaxConnectionsSmf(vpnName);
					} else
					{
						setToDefaultMaxConnectionsSmf(vpnName);
						setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
					}
				} else
				{
					setToDefaultMaxConnectionsSmf(vpnName);
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
				}
			} else
			{
				
				// configure setThresholdValue attribute
				setConnectionsSmfThresholdValue(clientConnSmfSVAttr,  clientConnSmfCVAttr, vpnName);
			}
			
			Attribute connectionsWebSPAttr =replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
			Attribute connectionsWebCPAttr =replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
			
			// The web-transport percentages follow the same pairing rule, nested under
			// event/service/web-transport.
			if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null) &&
				(connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null)  )
			{	
				Long connectionsWebSP =(Long)connectionsWebSPAttr.getAttrValue();
				Long connectionsWebCP =(Long)connectionsWebCPAttr.getAttrValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());
								
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
			}
			
			else if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null))
			{	
				
				Long connectionsWebSP=(Long)connectionsWebSPAttr.getAttrValue();
			
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
			}
			
			else if ((connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null))
			{	
				
				Long connectionsWebCP=(Long)connectionsWebCPAttr.getAttrValue();
			
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);
				
			}
			
			Attribute maxConnectionsWebAttr =replaceAttrs.get(AttributeId.maxConnectionsWeb);

			Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
			Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
			
			boolean resetMaxConnectionsWeb = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb)));
			
			if ((maxConnectionsWebAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				Long maxConnectionsWeb =(Long)maxConnectionsWebAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnectionsWeb
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
				Long maxConnectionsWebOldValue = null;
				if ( setParamAttr != null)
				{
					maxConnectionsWebOldValue = (Long)setParamAttr.getAttrValue();
				}
			
				// The web-transport maximum follows the same order: thresholds first only when the
				// new value is strictly lower than a known current value.
				if ( (maxConnectionsWebOldValue != null) && (maxConnectionsWeb < maxConnectionsWebOldValue) )
				{
					//configure threshold setting value ahead of maxConnectionsWeb
					setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
						
							
				} else
				{
					//configure maxConnectionsWeb ahead of threshold setting value
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
					setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
				}
											
			} else if (resetMaxConnectionsWeb == true)
			{
				
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
				Long maxConnectionsWebOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxConnectionsWebOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long setThresholdValue = null;
				if (clientConnWebSVAttr != null)
				{
					setThresholdValue = (Long)clientConnWebSVAttr.getAttrValue();
				}
				
				// When resetting the web-transport maximum, a new set threshold below the current
				// maximum is sent first. Otherwise the reset is sent first.
				if ( (maxConnectionsWebOldValue != null) && (setThresholdValue != null))
				{
					if ( setThresholdValue < maxConnectionsWebOldValue  )
					{
						setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
						setToDefaultMaxConnectionsWeb(vpnName);
					} else
					{
						setToDefaultMaxConnectionsWeb(vpnName);
						setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);
					}
				} else
				{
					setToDefaultMaxConnectionsWeb(vpnName);
					setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);	
				}
			} else
			{
				// configure setThresholdValue attribute
				setConnectionsWebThresholdValue(clientConnWebSVAttr,  clientConnWebCVAttr, vpnName);	
			}

			Attribute listenPortAttr =replaceAttrs.get(AttributeId.restListenPort);
			
			boolean resetListenPort = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restListenPort)));
			
			// A given port of -1 sends nothing at all. Since this branch is taken whenever the
			// attribute is present, a -1 together with a reset request for the same port also
			// sends nothing. A port is removed only by naming it in setToDefaultAttrs without
			// giving a value.
			if (listenPortAttr != null)
			{	
				// Only do the following step when the listenPort is different from the default value of "no port"
				if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
				{
					// The port value must be a Long. It is narrowed to int for the element and is
					// also reported as that int.
					int listenPortValue =(int)((Long)listenPortAttr.getAttrValue()).intValue();
					
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
					
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
					
					// The port is reported as the narrowed int value. The removal request below
					// reports "".
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, listenPortValue);	
				}
			} else if (resetListenPort == true)
			{
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);//fill document
				document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, "");
			}
			

			// These variables are reused for the SSL port and must be reassigned before use.
			// Otherwise the plain port's attribute and reset flag would drive the SSL request.
			listenPortAttr =replaceAttrs.get(AttributeId.restSslListenPort);
			
			// The plain and SSL listen ports follow the same rules. The SSL variant adds an ssl
			// child both when setting the port and when removing it, so the two ports are
			// configured independently.
			resetListenPort = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restSslListenPort)));
			
			
			if (listenPortAttr != null)
			{	
				// Only do the following step when the listenPort is different from the default value of "no port"
				if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
				{
					int listenPortValue =(int)((Long)listenPortAttr.getAttrValue()).intValue();
					
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
					
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
					
					document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();	
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, listenPortValue);	
				}
			} else if (resetListenPort == true)
			{
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);//fill document
				document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, "");
			}

			Attribute maxConnectionsRestOutgoingAttr =replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
			
			boolean resetMaxConnectionsRestOutgoing = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing)));
			
			if (maxConnectionsRestOutgoingAttr != null)
			{
				
				// The outgoing REST maximum has no threshold pair, so no ordering decision is
				// needed. A given value takes precedence over a reset request.
				setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
											
			} else if (resetMaxConnectionsRestOutgoing == true)
			{
			
				setToDefaultMaxConnectionsRestOutgoing(vpnName);

			}

			Attribute connectionsRestSPAttr =replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
			Attribute connectionsRestCPAttr =replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
			
			// The incoming REST percentages follow the same pairing rule, nested under
			// event/service/rest/incoming.
			if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null) &&
				(connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null) )
			{	
				Long connectionsRestSP =(Long)connectionsRestSPAttr.getAttrValue();
				Long connectionsRestCP =(Long)connectionsRestCPAttr.getAttrValue();
				
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
			
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);	
				
			}
			
			
			else if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null))
			{	
				Long connectionsRestSP =(Long)connectionsRestSPAttr.getAttrValue();
				
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
			}
			
			else if ((connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null))
			{	
				Long connectionsRestCP =(Long)connectionsRestCPAttr.getAttrValue();
				
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);		//fill document
				
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);
			}
			
			Attribute maxConnectionsRestAttr =replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
			
			Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
			Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
			
			boolean resetMaxConnectionsRest = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming)));

			if ( (maxConnectionsRestAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Long maxConnectionsRest =(Long)maxConnectionsRestAttr.getAttrValue();
				
				// get setParamCurrValue for maxConnectionsRestIncoming
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
				Long maxConnectionsRestOldValue = null;
				if ( setParamAttr != null)
				{
					maxConnectionsRestOldValue = (Long)setParamAttr.getAttrValue();
				}
				
				
				// The incoming REST maximum uses the same rule. For example, lowering it from 200
				// to 100 sends the thresholds before the maximum.
				if ( (maxConnectionsRestOldValue != null) && (maxConnectionsRest < maxConnectionsRestOldValue) )
				{
					//configure threshold setting value ahead of maxConnectionsRestIncoming
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
					setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
					
					
				} else
				{
					
					//configure maxConnectionsRestIncoming ahead of threshold setting value 
					setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
				}
					
			} else if (resetMaxConnectionsRest == true)
			{
				
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
				Long maxConnectionsRestOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxConnectionsRestOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// Compare with client's SetThresholdAttr
				Long setThresholdValue = null;
				if (clientConnRestSVAttr != null)
				{
					setThresholdValue = (Long)clientConnRestSVAttr.getAttrValue();
				}
				
				// When resetting the incoming REST maximum, a new set threshold below the current
				// maximum is sent first. Otherwise the reset is sent first.
				if ( (maxConnectionsRestOldValue != null) && (setThresholdValue != null))
				{ 
					if ( setThresholdValue < maxConnectionsRestOldValue )
					{
						setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
						setToDefaultMaxConnectionsRestIncoming(vpnName);
					} else
					{
						setToDefaultMaxConnectionsRestIncoming(vpnName);
						setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
					}
				} else
				{
					setToDefaultMaxConnectionsRestIncoming(vpnName);
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
				}
			} else
			{
				// configure threshold attribute
				setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr,  clientConnRestCVAttr, vpnName);
			}
					  	
		
	
			Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
			Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
			
			// The ingress rate thresholds are absolute values and are passed on as Long without
			// narrowing, unlike the percentage thresholds. The same pairing rule applies: both in
			// one request, or whichever one is given.
			if ( (inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null ) &&
				( inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null)  )
			{
				Long svValue      = (Long)inMsgRateSVAttr.getAttrValue();
				Long cvValue      = (Long)inMsgRateCVAttr.getAttrValue();  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
				document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);	
			}
			else if ( (inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null ) )
			{
				
				Long svValue      = (Long)inMsgRateSVAttr.getAttrValue();
				  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);	
			}
			else if ( (inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null) )
			{
				
				Long cvValue      = (Long)inMsgRateCVAttr.getAttrValue();  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, cvValue);
			}
	
			Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
			Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
			
			// The egress rate thresholds follow the same pairing rule as ingress. The combined
			// request is reported under egMsgRateSetValue.
			if ( (egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null ) &&
				( egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null) )
			{
				Long svValue      = (Long)egMsgRateSVAttr.getAttrValue();
				Long cvValue      = (Long)egMsgRateCVAttr.getAttrValue(); 
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document 
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
				document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);	
			
			}
			
			else if ( (egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null ) )
			{
				
				Long svValue      = (Long)egMsgRateSVAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document 
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);
			}
			else if ( (egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null) )
			{
				
				Long cvValue      = (Long)egMsgRateCVAttr.getAttrValue();  
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document 
				document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, cvValue);	
				
			}
	
			Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
			Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
			
			// The subscription percentages follow the same pairing rule and are narrowed to int.
			if ( (subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null ) &&
					(subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null ) )
			{
				Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
				Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
			} 
			
			else if ( (subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null ) )
			{
				
				Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
									
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
			}
			else if ( (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null ) )
			{
				
				Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);		
			}
	


			Attribute maxSubscriptionsAttr =replaceAttrs.get(AttributeId.maxSubscriptions);
			
			Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
			Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
			
			boolean resetMaxSubscriptions = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSubscriptions)));
			
			if ( (maxSubscriptionsAttr != null)  )
			{
				Long maxSubscriptions =(Long)maxSubscriptionsAttr.getAttrValue();
				
				// get setParamCurrValue for maxSubscriptions
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
				Long maxSubscriptionsOldValue = null;
				if ( setParamAttr != null)
				{
					maxSubscriptionsOldValue = (Long)setParamAttr.getAttrValue();
				}
				
				// Subscriptions follow the same ordering as connections. For example, lowering
				// from 5000000 to 1000000 sends the thresholds before the maximum.
				if ( (maxSubscriptionsOldValue != null) && (maxSubscriptions < maxSubscriptionsOldValue) )
				{
					//configure threshold setting values first
					setSubscriptionsThresholdValue(subscriptnCntSVAttr,  subscriptnCntCVAttr, vpnName);
					setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
					
				} else
				{
					//configure maxSubscriptions first
					
					setMaxSubscriptions(maxSubscriptionsAttr, vpnName); 
					setSubscriptionsThresholdValue(subscriptnCntSVAttr,  subscriptnCntCVAttr, vpnName);
				}
				
				
			} else if (resetMaxSubscriptions == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
				Long maxSubscriptionsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxSubscriptionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				
				// With the current maximum known, it is compared against DEFAULT_MAX_SUBSCRIPTIONS
				// (5000000). For example, a current 10000000 sends the thresholds and then resets.
				// A current 5000000 or 1000000 resets first, since the test is strictly less than.
				// With no current value, the reset always goes first.
				if ( (maxSubscriptionsOldValue != null) )
				{
					//if the default is lower than the current maximum, set the thresholds first
					if (DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue)
					{
						// With thresholds first, the reset is applied after the thresholds are
						// already in place.
						setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
						setToDefaultMaxSubscriptions(vpnName);
					} else
					{
						setToDefaultMaxSubscriptions(vpnName);
						setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					}
				} else
				{
					setToDefaultMaxSubscriptions(vpnName);
					setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
				}
			} else
			{
			
				//configure threshold setting values
				setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
			
			}	
			
			
			Attribute allowUnknownPubFlowAttr =replaceAttrs.get(AttributeId.allowUnknownPublisherFlow);

			if ((allowUnknownPubFlowAttr != null) && (allowUnknownPubFlowAttr.getAttrValue() != null))
			{
				Boolean allowUnknownPubFlowValue =(Boolean)allowUnknownPubFlowAttr.getAttrValue();
			
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				// Spool settings are sent as a message-spool RPC keyed by the VPN name, not as a
				// message-vpn RPC. The same holds for the spool, endpoint and flow thresholds
				// below.
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				
				//fill document
				if ( allowUnknownPubFlowValue == true)
				{
					document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();
				}
				else
				{
					document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();
				}
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnknownPublisherFlow, allowUnknownPubFlowValue);
			}

			Attribute spoolUsageThresholdHighSPAttr =replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
			Attribute spoolUsageThresholdHighCPAttr =replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
			
			
			// The spool usage percentages follow the pairing rule: one combined request, or
			// whichever single value is given.
			if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) &&
				(spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null) )
			{
				Long spoolUsageThresholdHighSP =(Long)spoolUsageThresholdHighSPAttr.getAttrValue();
				Long spoolUsageThresholdHighCP =(Long)spoolUsageThresholdHighCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
				document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);	
			} 
			
			else if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) )
			{
				
				Long spoolUsageThresholdHighSP =(Long)spoolUsageThresholdHighSPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
			}
			
			else if ((spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null))
			{
				Long spoolUsageThresholdHighCP =(Long)spoolUsageThresholdHighCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
				//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
				
			}
			
			Attribute maxSpoolAttr =replaceAttrs.get(AttributeId.maxSpoolUsage);

			Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
			Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
			
			boolean resetMaxSpool = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSpoolUsage)));
			
			if ( (maxSpoolAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxSpoolValue =(Integer)maxSpoolAttr.getAttrValue();
				
				// get setParamCurrValue for maxSpoolUsage
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
				Integer maxSpoolOldValue = null;
				if ( setParamAttr != null)
				{
					maxSpoolOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				// The spool-usage maximum uses Integer values. A strictly lower new value sends
				// the thresholds first; otherwise the maximum goes first.
				if ( (maxSpoolOldValue != null) && (maxSpoolValue < maxSpoolOldValue) )
				{
					//configure threshold setting values first
					
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,  spoolUsageThresholdHighCVAttr, vpnName);
					setMaxSpoolUsage(maxSpoolAttr, vpnName);
					
				
				} else
				{
				
					//configure maxSpoolUsage first
					setMaxSpoolUsage(maxSpoolAttr, vpnName);
					
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,  spoolUsageThresholdHighCVAttr, vpnName);
						
				}
									
			} else if (resetMaxSpool == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
				Integer maxSpoolOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxSpoolOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				if ( (maxSpoolOldValue != null)  )
				{
					// DEFAULT_MAX_SPOOL_USAGE is 0, so any positive current maximum sends the
					// thresholds before the reset. For example, current 100 sends thresholds then
					// resets. Only a current value of 0 or below resets first. The values are
					// Integer here, unlike the Long maxima above, so the attributes must carry
					// Integer values or the casts fail.
					if ( DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue)
					{
						setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr,  vpnName);
						setToDefaultMaxSpoolUsage(vpnName);
					} else
					{
						setToDefaultMaxSpoolUsage(vpnName);
						setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr,  vpnName);
					}
				} else
				{
					setToDefaultMaxSpoolUsage(vpnName);
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr,  vpnName);
				}
			} else
			{
			
				//configure threshold setting values
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,  spoolUsageThresholdHighCVAttr, vpnName);
			}
						
			
			
			
			//////////////////////////////////////// set transacted sessions; before transactions ///////////////////
			setMaxTransactedSessionAndThreshold (replaceAttrs, setToDefaultAttrs, vpnName);

			//////////////////////////// set transactions ///////////////
			setMaxTransactionAndThreshold (replaceAttrs, setToDefaultAttrs, vpnName);	

			Attribute endpointsThresholdHighSPAttr =replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
			Attribute endpointsThresholdHighCPAttr =replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
							
			// The endpoint percentages follow the same pairing rule inside the message-spool RPC.
			if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null) &&
				(endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
			{
				Long endpointsThresholdHighSP =(Long)endpointsThresholdHighSPAttr.getAttrValue();
				Long endpointsThresholdHighCP =(Long)endpointsThresholdHighCPAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
				document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
				 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
			} else if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null))
			{
				Long endpointsThresholdHighSP =(Long)endpointsThresholdHighSPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
													 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
								 
			}
			else if ((endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
			{
				Long endpointsThresholdHighCP =(Long)endpointsThresholdHighCPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
				
			}
			
			Attribute maxEndpointsAttr =replaceAttrs.get(AttributeId.maxEndpoints);

			Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
			Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
			
			boolean resetMaxEndpoints = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEndpoints)));
			
			
			if ( (maxEndpointsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxEndpointsValue =(Integer)maxEndpointsAttr.getAttrValue();
				
				// get setParamCurrValue for maxEndpoints
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
				Integer maxEndpointsOldValue = null;
				if ( setParamAttr != null)
				{
					maxEndpointsOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				
				// Endpoints use the same ordering with Integer values. Equal values put the
				// maximum first.
				if ( (maxEndpointsOldValue != null) && (maxEndpointsValue < maxEndpointsOldValue) )
				{
					//configure threshold setting values first
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr,  vpnName);
					setMaxEndpoints(maxEndpointsAttr, vpnName);
					
					
				} else
				{
					//configure maxEndpoints first
					
					setMaxEndpoints(maxEndpointsAttr, vpnName);
					
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr,  vpnName);
				}
											
			} else if (resetMaxEndpoints == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
				Integer maxEndpointsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxEndpointsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// This compares against DEFAULT_MAX_ENDPOINTS (16000). For example, current 20000
				// sends thresholds then resets, while current 16000 or 8000 resets first. With no
				// current value, the reset goes first.
				if ( (maxEndpointsOldValue != null)  )
				{
					//if the default is lower than the current maximum, set the thresholds first
					if ( DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue )
					{
						setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
						setToDefaultMaxEndpoints(vpnName);
					} else
					{
						setToDefaultMaxEndpoints(vpnName);
						setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					}
				} else
				{
					setToDefaultMaxEndpoints(vpnName);
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
				}
			} else
			{
				//configure threshold setting values
				setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
			}
			
			
			Attribute egressFlowsThresholdHighSPAttr =replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
			Attribute egressFlowsThresholdHighCPAttr =replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
				
			// The egress-flow percentages follow the same pairing rule.
			if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
					(egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
			{
				Long egressFlowsThresholdHighSP =(Long)egressFlowsThresholdHighSPAttr.getAttrValue();
				Long egressFlowsThresholdHighCP =(Long)egressFlowsThresholdHighCPAttr.getAttrValue();
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
				document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
				 
				 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
			} else if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
			{
				Long egressFlowsThresholdHighSP =(Long)egressFlowsThresholdHighSPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
		
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
								 
			}
			else if ((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
			{
				Long egressFlowsThresholdHighCP =(Long)egressFlowsThresholdHighCPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
				
			}
			
			Attribute maxEgressFlowsAttr =replaceAttrs.get(AttributeId.maxEgressFlows);

			Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
			Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
			
			boolean resetMaxEgressFlows = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEgressFlows)));
			
			if ( (maxEgressFlowsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxEgressFlowsValue =(Integer)maxEgressFlowsAttr.getAttrValue();
				
				// get setParamCurrValue for maxEgressFlows
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
				Integer maxEgressFlowsOldValue = null;
				if ( setParamAttr != null)
				{
					maxEgressFlowsOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				
				// Egress flows use the same ordering. Only a strictly lower new value puts the
				// thresholds first.
				if ( (maxEgressFlowsOldValue != null) && (maxEgressFlowsValue < maxEgressFlowsOldValue) )
				{
					//configure Threshold setting values first
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr,  vpnName);
					setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					
				} else
				{
					//configure maxEgressFlows first
					setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr,  vpnName);
				}
											
			} else if (resetMaxEgressFlows == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
				Integer maxEgressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxEgressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// This is the same rule as for endpoints, against DEFAULT_MAX_EGRESS_FLOWS
				// (16000). For example, current 20000 sends thresholds first, and current 16000
				// resets first.
				if ( (maxEgressFlowsOldValue != null) )
				{
					//if the default is lower than the current maximum, set the thresholds first
					if ( DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue)
					{
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
						setToDefaultMaxEgressFlows(vpnName);
					} else
					{
						setToDefaultMaxEgressFlows(vpnName);
						setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					}
				} else
				{
					setToDefaultMaxEgressFlows(vpnName);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
				}
			} else
			{
				//configure Threshold setting values
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr,  vpnName);
			}
			
			Attribute ingressFlowsThresholdHighSPAttr =replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
			Attribute ingressFlowsThresholdHighCPAttr =replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
			
			// The ingress-flow percentages follow the same pairing rule.
			if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
				(ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null) )
			{
				Long ingressFlowsThresholdHighSP =(Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
				Long ingressFlowsThresholdHighCP =(Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
								
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
				document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
				 
				 
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);	
			} else if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) )
			{
				
				Long ingressFlowsThresholdHighSP =(Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
															
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);	
								 
			}
		
			else if ((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null) )
			{
								
				Long ingressFlowsThresholdHighCP =(Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
																		
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);		//fill document
				document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);	
			}
			
			Attribute maxIngressFlowsAttr =replaceAttrs.get(AttributeId.maxIngressFlows);

			Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
			Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
			
			boolean resetMaxIngressFlows = ((setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxIngressFlows)));
			
			
			if ( (maxIngressFlowsAttr != null) )
			{
				// When the maximum is lowered the thresholds are set first,
				// otherwise the maximum is set first.
				
				
				Integer maxIngressFlowsValue =(Integer)maxIngressFlowsAttr.getAttrValue();
				
				// get setParamCurrValue for maxIngressFlows
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
				Integer maxIngressFlowsOldValue = null;
				if ( setParamAttr != null)
				{
					maxIngressFlowsOldValue = (Integer)setParamAttr.getAttrValue();
				}
			
				
				// Ingress flows use the same ordering. Only a strictly lower new value puts the
				// thresholds first.
				if ( (maxIngressFlowsOldValue != null) && (maxIngressFlowsValue < maxIngressFlowsOldValue) )
				{
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
					setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					
				} else
				{
					//configure maxIngressFlows first
					setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
				}
											
			} else if (resetMaxIngressFlows == true)
			{
				
					
				//get "setToDefault" attribute
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
				Integer maxIngressFlowsOldValue = null;
				if ( setToDefaultParamAttr != null)
				{
					maxIngressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
			
				// This is the same rule again, against DEFAULT_MAX_INGRESS_FLOWS (16000). Any
				// current value strictly above 16000 sends the thresholds before the reset.
				if (maxIngressFlowsOldValue != null)
				{
					//if the default is lower than the current maximum, set the thresholds first
					if ( DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue )
					{
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
						setToDefaultMaxIngressFlows(vpnName);
					} else
					{
						setToDefaultMaxIngressFlows(vpnName);
						setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
					}
				} else
				{
					setToDefaultMaxIngressFlows(vpnName);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
				}
			} else
			{
			
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr,  vpnName);
			}
			
			////// bridging enforce Trusted Common name
			Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
			// Bridging and REST each have their own server-certificate-validation tree. These
			// attributes only touch the bridging one.
			if ( enforceTrustedCommonNameAttr != null )
			{	
				Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
				
				document =IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				//fill document
		
				RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
				//if false add element no
				if ( enforceTrustedCommonName )
				{
					serverCertificateValidation.addNewEnforceTrustedCommonName();
				}
				else
				{
					serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
				}
						
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
								
			}
	
			//////bridging maxChainDepth
			
				maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
				// maxChainDepthAttr is reassigned from the bridging id, so the client-certificate
				// depth read earlier does not leak into this request.
				if ( maxChainDepthAttr != null )
				{		
					Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					//fill document
				
					document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
					
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
					
				}
			
				//////bridging ValidateCertificateDate
				
				validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
				 
				// validateCertDateAttr is reassigned for bridging. As with the other Boolean
				// flags, true adds the element and false adds it under "no".
				if ( validateCertDateAttr != null )
				{	
					Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
					//fill document if true add element
					if ( validateCertDate)
					{
						serverCertificateValidation.addNewValidateCertificateDate();
					}
					else
					{	//if false add element no
						serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
					}
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, validateCertDate);
					
				}
				
			
	
			
			// rest enforce Trusted Common name
				
				enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
						
				// enforceTrustedCommonNameAttr is reassigned for REST. The REST tree mirrors the
				// bridging one but lives under message-vpn/rest/ssl.
				if ( enforceTrustedCommonNameAttr != null )
				{	
					Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
					if ( enforceTrustedCommonName )
					{
						serverCertificateValidation.addNewEnforceTrustedCommonName();
					}
					else
					{
						serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
					}
							
						m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);	
					
				} 	
		
		
				//////rest maxChainDepth
				maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
				// The REST chain depth must be an Integer and is written under
				// rest/ssl/server-certificate-validation.
				if ( maxChainDepthAttr != null  )
				{			
					Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					//fill document
				
					document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
					
				}
			
				//////rest ValidateCertificateDate
				
				validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
			
				// The REST certificate-date flag follows the same true/"no" rule as bridging.
				if ( validateCertDateAttr != null )
				{	
					Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
					document =IM_SEMPProtocolTRAdapterd35.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
					//fill document if true add element
					if ( validateCertDate)
					{
						serverCertificateValidation.addNewValidateCertificateDate();
					}
					else
					{	//if false add element no
						serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
					}
					
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, validateCertDate);
					
				}
				
				
			
		}
	}


}
