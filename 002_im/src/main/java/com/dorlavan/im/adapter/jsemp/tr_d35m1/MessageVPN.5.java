package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import com.dorlavan.im.attribute.impl.AuthorizationType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.Set;
import sempSchemaTrD35m1.RpcDocument;

/**
 * Message VPN for the tr_d35m1 SEMP schema. It turns IM attribute lists into SEMP RPC documents
 * and sends each one through m_protocolAdapter.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{

    /**
     * Maximum subscription count
     */
    private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);

    /**
     * Maximum spool usage
     */
    private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);

    /**
     * Maximum endpoint and flow counts
     */
    private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000); 
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000); 
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000); 
    
    /**
     * Compared with the requested event topic format ignoring case.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";
    private static String EVENT_TOPIC_FORMAT_V2 = "v2";

    /**
     * Port constraint
     */
    private static Long DEFAULT_NO_PORT = new Long(-1);


// Message VPN Specific methods --

    // REPLACE MESSAGE VPN ATTRIBUTES    
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, 
            Set<?> setToDefaultAttrs)throws IMException
    {
        // Each attribute present in replaceAttrs becomes its own SEMP set request, sent in the
        // fixed order below. Nothing is batched or rolled back, so an exception from validation or
        // from sendSet leaves earlier requests applied and skips later ones. A null replaceAttrs
        // sends nothing, even when setToDefaultAttrs names attributes to reset. setToDefaultAttrs
        // may be null. Here it is checked for the maximum-limit and listen-port ids and also
        // handed to the transaction helpers. A value in replaceAttrs wins over a reset of the same
        // id.
        if(replaceAttrs!=null)
        {
            RpcDocument document = null;
    
    
            Attribute mgmtMsgVpnAttr = (Attribute)replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            //Check for IsMgmtMsgVpn
            if((mgmtMsgVpnAttr!=null)&& (mgmtMsgVpnAttr.getAttrValue()!=null))
            {
                boolean mgmtMsgVpnValue = (boolean)  ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // True adds the element and false adds it under a no element. Every boolean below
                // follows this pattern except the shutdown flags, which are inverted.
                if(mgmtMsgVpnValue)
                {
                    document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                
                }

                try {
                // The value is reported to sendSet as the string "true" or "false".
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, 
                                          mgmtMsgVpnValue + "");
                } catch(ProcessingFailureException e) {
                    SEMPProtocolResponse resp = (SEMPProtocolResponse)e.getProtocolResponse();
                    // A failure whose response carries reason code 89 with the reason text "not
                    // allowed" (compared ignoring case) is swallowed, so the remaining attributes
                    // are still applied. Any other failure, or one with no response, propagates
                    // and stops every later attribute.
                    if(resp != null && resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase("not allowed")) {
                        /* Ignore this exception. */
                    } else {
                        throw e;
                    }
                }
            }                

            // Check for basicAuthEnabled
            Attribute basicAuthEnabledAttr = (Attribute) replaceAttrs.get(AttributeId.basicAuthEnabled);            
            if(basicAuthEnabledAttr!=null)
            {
                Boolean basicAuthEnabled = (Boolean)basicAuthEnabledAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Authentication settings always nest under the client user class. Basic settings
                // also need the basic element created before they are filled in.
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // The flag is the inverse of shutdown: enabled sends "no shutdown" and disabled
                // sends "shutdown". The value must be a non-null Boolean, because unboxing null
                // here throws NullPointerException.
                if(basicAuthEnabled)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, 
                                          basicAuthEnabled);
            }

            // Check for authDomain
            Attribute AuthDomainAttr = (Attribute) replaceAttrs.get(AttributeId.authDomain);        
            if(AuthDomainAttr!=null)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // The value must be non-null. NullAttributeValue clears the domain by sending an
                // empty string rather than a no element.
                if(AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());

                }
                else
                {
                    String authDomain  = (String)AuthDomainAttr.getAttrValue();
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);
                }
                // sendSet receives the raw value, which may be the NullAttributeValue instance.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, 
                                          AuthDomainAttr.getAttrValue());
            }

            // Check for AuthTypeR2
            Attribute authTypeAttr = (Attribute) replaceAttrs.get(AttributeId.authTypeR2);            
            if(authTypeAttr!=null)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                AuthenticationTypeR2 authType = (AuthenticationTypeR2)authTypeAttr.getAttrValue();                
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
                // Only NONE, INTERNAL, RADIUS and LDAP are accepted. Any other value throws
                // InvalidAttributeValueException before this attribute's request is sent.
                if(authType.equals(AuthenticationTypeR2.NONE))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                }
                else if(authType.equals(AuthenticationTypeR2.INTERNAL))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();                                        
                }
                else if(authType.equals(AuthenticationTypeR2.RADIUS))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();                    
                    // Profile is obligatory if authType is RADIUS
                    Attribute profileAttr = (Attribute) replaceAttrs.get(AttributeId.profile);
                    // RADIUS needs the profile attribute in the same list. Without it,
                    // MissingAttributeValueException is thrown after the earlier attributes have
                    // already been sent.
                    if(profileAttr!=null)
                    {
                        DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                        // validate profileDn
                        validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                   com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                        // Only the RDN value of the profile DN is sent, as the profile name.
                        document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());                    
                    }
                    else
                    {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
                    }
                }
                else if(authType.equals(AuthenticationTypeR2.LDAP))
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();                    
                    // Profile is obligatory if authType is LDAP
                    Attribute profileAttr = (Attribute) replaceAttrs.get(AttributeId.profile);
                    if(profileAttr!=null)                
                    {
                        DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                        // validate profileDn
                        validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                        // Only the RDN value of the profile DN is sent, as the profile name.
                        document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());                    
                    }
                    else
                    {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);                
                    }
                }
                else
                {
                    throw new InvalidAttributeValueException("Illegal attribute value for " + 
                                                             AttributeId.authTypeR2.getAttributeName() + 
                                                             " : " + authType, AttributeId.authTypeR2, authType);                            
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, 
                                          authTypeAttr.getAttrValue());
            }


            Attribute authorizationTypeAttr = (Attribute) replaceAttrs.get(AttributeId.authorizationType);            
            if(authorizationTypeAttr!=null)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = document.getRpc().getMessageVpn().getAuthorization().getUserClass();
                AuthorizationType authType = (AuthorizationType)authorizationTypeAttr.getAttrValue();                
                // A null value fails in equals, before anything is sent for this attribute.
                if(authType.equals(AuthorizationType.Internal))
                {
                    user.addNewAuthorizationType();
                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();                                        
                }
                else if(authType.equals(AuthorizationType.LDAP))
                {
                    // The LDAP group membership attribute name goes out in a request of its own,
                    // reusing this document, before the authorization type is added.
                    Attribute authorizationGroupMembershipAttributeName = (Attribute) replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);            
                    if(authorizationGroupMembershipAttributeName!=null)
                    {
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)authorizationGroupMembershipAttributeName.getAttrValue());
                        //Send set now
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType,
                                                  authorizationTypeAttr.getAttrValue()); 
                        // Removing the ldap element keeps the group membership name out of the
                        // second request built from the same document.
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                    }
                    Attribute authorizationProfileAttr = (Attribute) replaceAttrs.get(AttributeId.authorizationProfile);
                    // Without authorizationProfile, no authorization-type element is added, and
                    // the request at the end carries only the client user class.
                    if(authorizationProfileAttr!=null)
                    {
                        user.addNewAuthorizationType();
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();                    
                        DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();
                        // validate profileDn
                        validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, 
                                   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
                        document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String)authorizationprofileDn.getRDNValue());
                    }
                }
                else
                {
                    throw new InvalidAttributeValueException("Illegal attribute value for " + 
                                                             AttributeId.authorizationProfile.getAttributeName() + 
                                                             " : " + authType, AttributeId.authorizationProfile, authType);                            
                }
                // For LDAP with a group membership name, sendSet is called twice with
                // authorizationType as the reported id.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType,
                                          authorizationTypeAttr.getAttrValue());
            }

            // Check for clientCertificateAuthEnabled
            Attribute clientCertificateAuthAttr = (Attribute) replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);            
            if(clientCertificateAuthAttr!=null)
            {
                Boolean clientCertificateAuthEnabled = (Boolean)clientCertificateAuthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Enabled sends "no shutdown" and disabled sends "shutdown". A null value fails on
                // unboxing.
                if(clientCertificateAuthEnabled)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, 
                                          clientCertificateAuthEnabled);
            }

            // Check for allowApiProvidedUsername
            Attribute allowApiProvidedUsernameAttr = (Attribute) replaceAttrs.get(AttributeId.allowApiProvidedUsername);            
            if(allowApiProvidedUsernameAttr!=null)
            {
                Boolean allowApiProvidedUsername = (Boolean)allowApiProvidedUsernameAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(allowApiProvidedUsername)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, 
                                          allowApiProvidedUsername);
            }

            // Check for validateCertificateDate
            Attribute validateCertDateAttr = (Attribute) replaceAttrs.get(AttributeId.validateCertificateDate);            
            if(validateCertDateAttr!=null)
            {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(validateCertDate)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);
            }

            // Check for maxCertificateChainDepth 
            Attribute maxChainDepthAttr = (Attribute) replaceAttrs.get(AttributeId.maxCertificateChainDepth);            
            if(maxChainDepthAttr!=null)
            {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // The value must be a non-null Integer.
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
            }

            // Check for kerberosAuthEnabled      
            Attribute kerberosAuthAttr = (Attribute) replaceAttrs.get(AttributeId.kerberosAuthEnabled);            
            if(kerberosAuthAttr!=null)
            {
                Boolean kerberosAuthEnabled = (Boolean)kerberosAuthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();                
                // Enabled sends "no shutdown" and disabled sends "shutdown". A null value fails on
                // unboxing.
                if(kerberosAuthEnabled)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
            }

            // Check for kerberosAllowApiProvidedUsername      
            Attribute kerberosAllowApiProvidedUsernameAttr = (Attribute) replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);            
            if(kerberosAllowApiProvidedUsernameAttr!=null)
            {
                Boolean kerberosAllowApiProvidedUsername = (Boolean)kerberosAllowApiProvidedUsernameAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();                                
                if(kerberosAllowApiProvidedUsername)
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
                }
                else
                {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
            }

            // Check for exportSubscriptions
            Attribute exportSubscriptnAttr = (Attribute) replaceAttrs.get(AttributeId.exportSubscriptions);            
            // An absent attribute or a null value leaves export of subscriptions untouched.
            if((exportSubscriptnAttr!=null)&& (exportSubscriptnAttr.getAttrValue()!=null))
            {
                boolean exportSubscriptn = (boolean)  ((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(exportSubscriptn)
                {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, 
                                          exportSubscriptn + "");
            }                
    
            // Check for largeMsgThreshold
            Attribute largeMsgAttr = (Attribute) replaceAttrs.get(AttributeId.largeMsgThreshold);            
            if((largeMsgAttr!=null)&& (largeMsgAttr.getAttrValue()!=null))
            {
                long largeMsgValue = (long)((Long) largeMsgAttr.getAttrValue()).longValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, 
                                          largeMsgValue);
            }
            
            // Check for logTag
            Attribute logTagAttr = (Attribute) replaceAttrs.get(AttributeId.logTag);            
            if((logTagAttr!=null)&& (logTagAttr.getAttrValue()!=null))
            {
                // NullAttributeValue and the empty string both clear the log tag through a no
                // element, and "" is reported to sendSet. Any other value must be a String or the
                // cast below fails.
                if((logTagAttr.getAttrValue() instanceof NullAttributeValue) || (logTagAttr.getAttrValue().equals("")))
                {
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();

                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, 
                            "");

                }
                else
                {
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());

                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, 
                                              (String)logTagAttr.getAttrValue());
                }
            }                
    
            // Check for publishClient
            Attribute pubClientAttr = (Attribute) replaceAttrs.get(AttributeId.publishClient);            
            if((pubClientAttr!=null)&& (pubClientAttr.getAttrValue()!=null))
            {
                boolean pubClientValue = (boolean)  ((Boolean)pubClientAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(pubClientValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, 
                                          pubClientValue + "");
            }                
    
            // Check for publishMsgVpn
            Attribute pubMsgVpnAttr = (Attribute) replaceAttrs.get(AttributeId.publishMsgVpn);            
            if((pubMsgVpnAttr!=null)&& (pubMsgVpnAttr.getAttrValue()!=null))
            {
                boolean pubMsgVpnValue = (boolean)  ((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(pubMsgVpnValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                }
                else
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, 
                                          pubMsgVpnValue +"");
            }                
    
            // Check for publishSubscription
            Attribute pubSubscriptnAttr = (Attribute) replaceAttrs.get(AttributeId.publishSubscription);
       
            // These two options are applied only together with publishSubscription. Supplied
            // alone, nothing is sent for them.
            Attribute pubNoUnsubscribeAttr = (Attribute) replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);

            Attribute eventTopicFormatAttr = (Attribute) replaceAttrs.get(AttributeId.eventTopicFormat);
            
            if((pubSubscriptnAttr!=null) && (pubSubscriptnAttr.getAttrValue()!=null))
            {
                boolean pubSubscriptnValue = (boolean)  ((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
                
                // Options left out of the request fall back to the current values from the
                // SetParamCurrValue entries, so the rebuilt publish-subscription element still
                // carries them.
                Attribute pubNoUnsubscribeSetParamCurrValueAttr = (Attribute) replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                boolean pubNoUnsubscribeOldValue = false;
                if(pubNoUnsubscribeSetParamCurrValueAttr != null) 
                    pubNoUnsubscribeOldValue = (boolean) ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();

                Attribute eventTopicFormatSetParamCurrAttr = (Attribute) replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                String eventTopicFormatOldValue = null;
                if(eventTopicFormatSetParamCurrAttr!=null) {
                    eventTopicFormatOldValue = ((String) eventTopicFormatSetParamCurrAttr.getAttrValue());
                }

                boolean pubNoUnsubscribeValue = false;
                if ((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null)) {
                    pubNoUnsubscribeValue = (boolean)((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
                    // Asking to keep subscriptions on disconnect while turning publishing off is
                    // rejected before any request for this attribute is built.
                    if (pubSubscriptnValue == false && pubNoUnsubscribeValue == true)
                        throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue()); 
                } else {
                    pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }

                String eventTopicFormat = null;
                if(eventTopicFormatAttr!=null && eventTopicFormatAttr.getAttrValue()!=null) {
                    eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
                }
                // If neither a new nor a current format is known, no event-topic-format element is
                // sent.
                if(eventTopicFormat==null) eventTopicFormat = eventTopicFormatOldValue;

                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(pubSubscriptnValue)
                {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    if(pubNoUnsubscribeValue)
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();

                    // The format is matched against "v1" and "v2" ignoring case. Any other string
                    // still adds an event-topic-format element, but with neither child.
                    if(eventTopicFormat!=null) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                        if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1))
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
                        else if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2))
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
                    }
                }
                else
                {
                    // Disabling sends only the no publish-subscription element. The no-unsubscribe
                    // and format values worked out above are not sent.
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                    
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, 
                                          pubSubscriptnValue + "");
            }                
    
            // Check for connections (set/clear) percentages
            Attribute connectionsSPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsSetPercentage);            
            Attribute connectionsCPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsClearPercentage);            
            // With both percentages present, one request carries both and is reported under the
            // set-percentage id; otherwise each one is sent alone. Long values are narrowed with
            // intValue, so out-of-range input wraps: 4294967346 becomes 50. The same pairing rule
            // applies to every percentage and rate block below.
            if((connectionsSPAttr!=null)&& (connectionsSPAttr.getAttrValue()!=null) &&
               (connectionsCPAttr!=null)&& (connectionsCPAttr.getAttrValue()!=null))
            {
                Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                    .addNewThresholds().setSetPercentage(connectionsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getConnections()
                    .getThresholds().setClearPercentage(connectionsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if((connectionsSPAttr!=null)&& (connectionsSPAttr.getAttrValue()!=null))
            {
                Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                    .addNewThresholds().setSetPercentage(connectionsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if((connectionsCPAttr!=null)&& (connectionsCPAttr.getAttrValue()!=null))
            {
                Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections()
                .addNewThresholds().setClearPercentage(connectionsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);                    
            }               
            // Check for Max Conn & (set/clear) connection values
            Attribute maxConnectionsAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnections);            
            Attribute clientConnSVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsSetValue);            
            Attribute clientConnCVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsClearValue);   
            
            // The reset flag is consulted only when no maxConnections value is supplied.
            boolean resetMaxConnections = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnections);

            if(maxConnectionsAttr!=null)
            {
                // The value must be non-null, because the comparison below unboxes it.
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);   
                Long maxConnectionsOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // The order depends on the limit's direction. When the new maximum is below the
                // current one, the thresholds are sent first and the maximum second; otherwise the
                // maximum goes first. Example: current 1000 and new 500 sends thresholds, then
                // maximum. New 2000, or no maxConnectionsSetParamCurrValue entry in the list,
                // sends the maximum first. The current value comes only from that entry, never
                // from the router.
                if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);

                    setMaxConnections(maxConnectionsAttr, vpnName);
                } else {
                    setMaxConnections(maxConnectionsAttr, vpnName);

                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            }
            else if(resetMaxConnections)
            {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
                Long maxConnectionsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();   

                Long connectionSetThresholdValue = null;
                if(clientConnSVAttr!=null)
                    connectionSetThresholdValue = ((Long) clientConnSVAttr.getAttrValue()); 
                
                // On reset, the order compares the requested set threshold, not the default, with
                // the current maximum. Example: current 1000 and set threshold 800 sends the
                // thresholds first, then the reset. If either value is missing, the reset goes
                // first.
                if (maxConnectionsOldValue != null &&
                    connectionSetThresholdValue != null &&
                    connectionSetThresholdValue < maxConnectionsOldValue) {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setToDefaultMaxConnections(vpnName);
                } else {
                    setToDefaultMaxConnections(vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else {
                // With no maximum change, the threshold values are still handed to the helper.
                setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }
            //Check for connectionsSmf (set/clear) percentages
            Attribute connectionsSmfSPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);            
            Attribute connectionsSmfCPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);            
            if((connectionsSmfSPAttr!=null)&& (connectionsSmfSPAttr.getAttrValue()!=null) &&
               (connectionsSmfCPAttr!=null)&& (connectionsSmfCPAttr.getAttrValue()!=null))
            {
                Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
                Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewSmf().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsSmfSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService()
                    .getSmf().getConnections().getThresholds()
                    .setClearPercentage(connectionsSmfCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if((connectionsSmfSPAttr!=null)&& (connectionsSmfSPAttr.getAttrValue()!=null))
            {
                Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf()
                    .addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if((connectionsSmfCPAttr!=null)&& (connectionsSmfCPAttr.getAttrValue()!=null))
            {
                Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf()
                    .addNewConnections().addNewThresholds()
                    .setClearPercentage(connectionsSmfCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);                    
            }
            
            // Check for MaxConnectionsSmf and AttributeId.connectionsSmfSetValue/ClearValue
            Attribute maxConnectionsSmfAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsSmf);            
            Attribute clientConnSmfSVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsSmfSetValue);            
            Attribute clientConnSmfCVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsSmfClearValue);            
            
            boolean resetMaxConnectionsSmf = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf);

            if(maxConnectionsSmfAttr != null)
            {
                Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);  
                Long maxConnectionsSmfOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsSmfOldValue = ((Long) setParamAttr.getAttrValue());
                }
                // Same ordering rule as maxConnections, using the
                // maxConnectionsSmfSetParamCurrValue entry.
                if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);

                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                } else {
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);

                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsSmf)
            {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();    
                Long setThresholdValue = null;
                if(clientConnSmfSVAttr != null)
                    setThresholdValue = ((Long) clientConnSmfSVAttr.getAttrValue());
                
                // As with maxConnections, the reset order compares the set threshold with the
                // current maximum, not with a default.
                if (maxConnectionsSmfOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setToDefaultMaxConnectionsSmf(vpnName);
                } else {
                    setToDefaultMaxConnectionsSmf(vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else {
                setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }

            // Check for connectionsWeb (set/clear) percentages
            Attribute connectionsWebSPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsWebSetPercentage);            
            Attribute connectionsWebCPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsWebClearPercentage);            
            if((connectionsWebSPAttr!=null)&& (connectionsWebSPAttr.getAttrValue()!=null) &&
               (connectionsWebCPAttr!=null)&& (connectionsWebCPAttr.getAttrValue()!=null))
            {
                Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
                Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewWebTransport().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsWebSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService()
                    .getWebTransport().getConnections().getThresholds()
                    .setClearPercentage(connectionsWebCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, 
                                          connectionsWebSP);
            }
            else if((connectionsWebSPAttr!=null)&& (connectionsWebSPAttr.getAttrValue()!=null))
            {
                Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport()
                    .addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            }
            else if((connectionsWebCPAttr!=null)&& (connectionsWebCPAttr.getAttrValue()!=null))
            {
                Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport()
                    .addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);                    
            }
            
            // Check for MaxConnectionsWeb AttributeId.connectionsWebSetValue/ClearValue
            Attribute maxConnectionsWebAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsWeb);            
            Attribute clientConnWebSVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsWebSetValue);            
            Attribute clientConnWebCVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsWebClearValue);            
            
            boolean resetMaxConnectionsWeb = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb);
            if(maxConnectionsWebAttr != null)
            {
                Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsWebOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Same ordering rule, using the maxConnectionsWebSetParamCurrValue entry.
                if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);

                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                } else {
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);

                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsWeb)
            {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();

                Long setThresholdValue = null;
                if(clientConnWebSVAttr != null)
                    setThresholdValue = ((Long) clientConnWebSVAttr.getAttrValue());
                
                // The reset order compares the set threshold with the current maximum.
                if (maxConnectionsWebOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setToDefaultMaxConnectionsWeb(vpnName);
                } else {
                    setToDefaultMaxConnectionsWeb(vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            } else {
                setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }

            // Check for restListenPort
            Attribute listenPortAttr = (Attribute) replaceAttrs.get(AttributeId.restListenPort);
            boolean resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.restListenPort);

            if(listenPortAttr != null)
            {
                // A value of -1 means no port: nothing is sent and the existing port stays. Only a
                // reset removes a port. The match uses equals, so only a Long -1 is recognised;
                // any other type then fails the Long cast below.
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    // The Long is narrowed with intValue before it goes into the request.
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewNo().addNewListenPort();
                
                // A reset sends a no listen-port element and reports an empty string to sendSet.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, "");
                
            }
            // Check for restSslListenPort
            listenPortAttr = (Attribute) replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.restSslListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest()
                        .addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    // The SSL port is the same listen-port element with an ssl child. Its reset
                    // also carries the ssl child, so the plain and SSL ports are cleared
                    // separately.
                    document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest()
                    .addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, "");
                
            }
            // Check for mqttListenPort
            listenPortAttr = (Attribute) replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, "");
                
            }
            // Check for mqttSslListenPort
            listenPortAttr = (Attribute) replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttSslListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort().addNewSsl();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, "");
                
            }
            // Check for mqttWebListenPort
            listenPortAttr = (Attribute) replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttWebListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    // The web port is marked by a web child on the MQTT listen-port element.
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort().addNewWeb();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, "");
                
            }
            // Check for mqttWebSslListenPort
            listenPortAttr = (Attribute) replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort);

            if(listenPortAttr != null)
            {
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT))
                {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                        .addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    // The web SSL port carries both the ssl and web children.
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, listenPortValue);
                }    
            }
            else if(resetListenPort)
            {
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The reset for the web SSL port puts both children under a single no listen-port
                // element.
                RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort
                    listenPort = document.getRpc().getMessageVpn().addNewService().addNewMqtt()
                    .addNewNo().addNewListenPort();
                listenPort.addNewSsl();
                listenPort.addNewWeb();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, "");
                
            }
            // Check for Max Conn Rest Outgoing
            {
            Attribute maxConnectionsRestOutgoingAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);            
            boolean resetMaxConnectionsRestOutgoing = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing);
           
            // Outgoing REST connections have no threshold values, so there is no ordering to
            // decide.
            if(maxConnectionsRestOutgoingAttr!=null)
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
            else if(resetMaxConnectionsRestOutgoing)
                setToDefaultMaxConnectionsRestOutgoing(vpnName);
            }

            // Check for connectionsRestIncoming (set/clear) percentages
            Attribute connectionsRestSPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);            
            Attribute connectionsRestCPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);            
            if((connectionsRestSPAttr!=null)&& (connectionsRestSPAttr.getAttrValue()!=null) &&
               (connectionsRestCPAttr!=null)&& (connectionsRestCPAttr.getAttrValue()!=null))
            {
                Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();
                Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewService()
                        .addNewRest().addNewIncoming().addNewConnections().addNewThresholds()
                        .setSetPercentage(connectionsRestSP.intValue());
                    document.getRpc().getMessageVpn().getEvent().getService()
                        .getRest().getIncoming().getConnections().getThresholds()
                        .setClearPercentage(connectionsRestCP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
                                              connectionsRestSP);
            }
            else if((connectionsRestSPAttr!=null)&& (connectionsRestSPAttr.getAttrValue()!=null))
            {
                Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewRest().addNewIncoming().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsRestSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
                                          connectionsRestSP);
            }
            else if((connectionsRestCPAttr!=null)&& (connectionsRestCPAttr.getAttrValue()!=null))
            {
                Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewRest().addNewIncoming().addNewConnections()
                    .addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);                    
            }
            
            // Check for AttributeId.maxConnectionsRestIncoming AttributeId.connectionsRestIncomingSetValue/ClearValue
            Attribute maxConnectionsRestAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);            
            Attribute clientConnRestCVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);            
            
            boolean resetMaxConnectionsRest = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming);
            if(maxConnectionsRestAttr!=null)
            {
                Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsRestOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Same ordering rule, using the maxConnectionsRestIncomingSetParamCurrValue entry.
                if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);

                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                } else {
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);

                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsRest)
            {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);    
                Long maxConnectionsRestOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue(); 
                
                Long setThresholdValue = null;
                if(clientConnRestSVAttr != null)
                    setThresholdValue = ((Long) clientConnRestSVAttr.getAttrValue());
                
                // The reset order compares the set threshold with the current maximum.
                if (maxConnectionsRestOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue) {
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                } else {
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else {
                setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
            }
            
            // Check for connectionsMQTT (set/clear) percentages
            Attribute connectionsMQTTSPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);            
            Attribute connectionsMQTTCPAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);            
            if((connectionsMQTTSPAttr!=null)&& (connectionsMQTTSPAttr.getAttrValue()!=null) &&
               (connectionsMQTTCPAttr!=null)&& (connectionsMQTTCPAttr.getAttrValue()!=null))
            {
                Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();
                Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewMqtt().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsMQTTSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService()
                    .getMqtt().getConnections().getThresholds()
                    .setClearPercentage(connectionsMQTTCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
                                          connectionsMQTTSP);
            }
            else if((connectionsMQTTSPAttr!=null)&& (connectionsMQTTSPAttr.getAttrValue()!=null))
            {
                Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService()
                    .addNewMqtt().addNewConnections().addNewThresholds()
                    .setSetPercentage(connectionsMQTTSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
                                          connectionsMQTTSP);
            }
            else if((connectionsMQTTCPAttr!=null)&& (connectionsMQTTCPAttr.getAttrValue()!=null))
            {
                Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections()
                    .addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearPercentage, 
                                          connectionsMQTTCP);                    
            }
            

            // Check AttributeId.maxVPNConnectionsMQTT AttributeId.connectionsMQTTSetValue/ClearValue
            Attribute maxConnectionsMQTTAttr = (Attribute) replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);            
            Attribute clientConnMQTTSVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsMQTTSetValue);            
            Attribute clientConnMQTTCVAttr = (Attribute) replaceAttrs.get(AttributeId.connectionsMQTTClearValue);            
            
            boolean resetMaxConnectionsMQTT = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT);
            if(maxConnectionsMQTTAttr!=null)
            {
                Long maxConnectionsMQTT = (Long) maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if(setParamAttr!=null) {
                    maxConnectionsMQTTOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Same ordering rule, using the maxConnectionsMQTTSetParamCurrValue entry.
                if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);

                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                } else {
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);

                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            }
            else if(resetMaxConnectionsMQTT)
            {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);    
                Long maxConnectionsMQTTOldValue = null;
                if(setToDefaultParamAttr != null) {
                    maxConnectionsMQTTOldValue = ((Long) setToDefaultParamAttr.getAttrValue());
                }    
                Long setThresholdValue = null;
                if(clientConnMQTTSVAttr != null) {
                    setThresholdValue = ((Long) clientConnMQTTSVAttr.getAttrValue());
                }
                
                // The reset order compares the set threshold with the current maximum.
                if (maxConnectionsMQTTOldValue != null &&
                    setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue) {
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setToDefaultMaxConnectionsMQTT(vpnName);
                } else {
                    setToDefaultMaxConnectionsMQTT(vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else {
                setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
            }

            // Check for inMsgRate (set/clear) values
            Attribute inMsgRateSVAttr = (Attribute) replaceAttrs.get(AttributeId.inMsgRateSetValue);            
            Attribute inMsgRateCVAttr = (Attribute) replaceAttrs.get(AttributeId.inMsgRateClearValue);            
            // Rate thresholds are absolute values, not percentages, and are passed through without
            // narrowing.
            if((inMsgRateSVAttr!=null)&& (inMsgRateSVAttr.getAttrValue()!=null) &&
               (inMsgRateCVAttr!=null)&& (inMsgRateCVAttr.getAttrValue()!=null))
            {
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, 
                                          svValue);            
            }
            else if((inMsgRateSVAttr!=null) && (inMsgRateSVAttr.getAttrValue()!=null)) {
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue,
                                          svValue);            
            }
            else if((inMsgRateCVAttr!=null)&& (inMsgRateCVAttr.getAttrValue()!=null))
            {
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, 
                                          cvValue);                    
            }               

            // Check for egMsgRate (set/clear) values
            Attribute egMsgRateSVAttr = (Attribute) replaceAttrs.get(AttributeId.egMsgRateSetValue);            
            Attribute egMsgRateCVAttr = (Attribute) replaceAttrs.get(AttributeId.egMsgRateClearValue);            
            if((egMsgRateSVAttr!=null)&& (egMsgRateSVAttr.getAttrValue()!=null) &&
               (egMsgRateCVAttr!=null)&& (egMsgRateCVAttr.getAttrValue()!=null))
            {
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
                                          svValue);            
            }
            else if((egMsgRateSVAttr!=null)&& (egMsgRateSVAttr.getAttrValue()!=null)) {
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
                                          svValue);            
            }
            else if((egMsgRateCVAttr!=null) && (egMsgRateCVAttr.getAttrValue()!=null)){
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, 
                                          cvValue);                    
            }               


            // Check for subscriptns (set/clear) percentages
            Attribute subscriptnsSPAttr = (Attribute) replaceAttrs.get(AttributeId.subscriptnsSetPercentage);            
            Attribute subscriptnsCPAttr = (Attribute) replaceAttrs.get(AttributeId.subscriptnsClearPercentage);            
            if((subscriptnsSPAttr!=null)&& (subscriptnsSPAttr.getAttrValue()!=null) &&
               (subscriptnsCPAttr!=null)&& (subscriptnsCPAttr.getAttrValue()!=null))
            {
                Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
                    .addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getSubscriptions()
                    .getThresholds().setClearPercentage(subscriptnsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
                                          subscriptnsSP);
            }
            else if((subscriptnsSPAttr!=null)&& (subscriptnsSPAttr.getAttrValue()!=null))
            {
                Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
                    .addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
                                          subscriptnsSP);
            }
            else if((subscriptnsCPAttr!=null)&& (subscriptnsCPAttr.getAttrValue()!=null))
            {
                Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions()
                    .addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, 
                                          subscriptnsCP);                    
            }               
            
            // Check for MaxSubscriptions & (set/clear) number of subscriptions values
            Attribute maxSubscriptionsAttr = (Attribute) replaceAttrs.get(AttributeId.maxSubscriptions);            
            Attribute subscriptnCntSVAttr = (Attribute) replaceAttrs.get(AttributeId.subscriptnsSetValue);            
            Attribute subscriptnCntCVAttr = (Attribute) replaceAttrs.get(AttributeId.subscriptnsClearValue);            
            
            boolean resetMaxSubscriptions = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxSubscriptions);

            if(maxSubscriptionsAttr!=null)
            {
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);  
                Long maxSubscriptionsOldValue = null;
                if(setParamAttr!=null) {
                    maxSubscriptionsOldValue = ((Long) setParamAttr.getAttrValue());
                }

                // Thresholds go before a lowered maximum and after a raised or unchanged one, as
                // for connections.
                if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                } else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);

                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            }
            else if(resetMaxSubscriptions)
            {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);    
                Long maxSubscriptionsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue(); 
                // On reset, the order compares the default of 5000000 with the current maximum. A
                // current 8000000 is being lowered, so the thresholds go first. A current 1000000,
                // or no current value, sends the reset first.
                if(maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setToDefaultMaxSubscriptions(vpnName);
                } else {
                    setToDefaultMaxSubscriptions(vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else {
                setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }
            
            
            //Check for allowUnknownPublisherFlow boolean value
            Attribute allowUnknownPubFlowAttr = (Attribute) replaceAttrs.get(AttributeId.allowUnknownPublisherFlow);
            if(allowUnknownPubFlowAttr!=null && allowUnknownPubFlowAttr.getAttrValue()!=null) 
            {
                Boolean allowUnknownPubFlowValue = (Boolean)allowUnknownPubFlowAttr.getAttrValue(); 
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();  
                // This attribute and the spool, endpoint and flow thresholds below go under the
                // message-spool RPC keyed by VPN name, not under message-vpn.
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);                
                if(allowUnknownPubFlowValue)
                {
                    document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();                                    
                }
                else
                {
                    document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();                                						    
                }             						    
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnknownPublisherFlow, 
                                          allowUnknownPubFlowValue);
            }
                    
            // Check for spoolUsageThresholdHigh (set/clear) percentages
            Attribute spoolUsageThresholdHighSPAttr = (Attribute) replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);            
            Attribute spoolUsageThresholdHighCPAttr = (Attribute) replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);            
            if((spoolUsageThresholdHighSPAttr!=null)&& (spoolUsageThresholdHighSPAttr.getAttrValue()!=null) &&
               (spoolUsageThresholdHighCPAttr!=null)&& (spoolUsageThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
                Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getSpoolUsage()
                .getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
                                          spoolUsageThresholdHighSP);
            }
            else if((spoolUsageThresholdHighSPAttr!=null) && (spoolUsageThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
                                          spoolUsageThresholdHighSP);
            }
            else if((spoolUsageThresholdHighCPAttr!=null)&& (spoolUsageThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, 
                                          spoolUsageThresholdHighCP);                    
            }               
            
            // Check for MaxSpoolUsage & (set/clear) spoolUsage values
            Attribute maxSpoolAttr = (Attribute) replaceAttrs.get(AttributeId.maxSpoolUsage);            
            Attribute spoolUsageThresholdHighSVAttr = (Attribute) replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);            
            Attribute spoolUsageThresholdHighCVAttr = (Attribute) replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);            
            
            boolean resetMaxSpool = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage);
            if(maxSpoolAttr != null)
            {
                Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if(setParamAttr!=null) {
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule. Spool values are Integer, so a Long attribute value fails
                // the cast.
                if (maxSpoolOldValue != null && maxSpoolValue < maxSpoolOldValue) {
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);

                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                } else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);

                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxSpool) {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);    
                Integer maxSpoolOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 
                // The default spool usage is 0, so any positive current value counts as a decrease
                // and the thresholds are sent before the reset. A current 0 or an unknown current
                // value resets first.
                if(maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue) {
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setToDefaultMaxSpoolUsage(vpnName);
                } else {
                    setToDefaultMaxSpoolUsage(vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // Check for MaxTransactedSession and threshold
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);

            // Check for MaxTransaction and threshold
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);

            
            // Check for endpointsThresholdHigh (set/clear) percentages
            Attribute endpointsThresholdHighSPAttr = (Attribute) replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);            
            Attribute endpointsThresholdHighCPAttr = (Attribute) replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);            
            if((endpointsThresholdHighSPAttr!=null)&& (endpointsThresholdHighSPAttr.getAttrValue()!=null) &&
               (endpointsThresholdHighCPAttr!=null)&& (endpointsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
                Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
                .addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEndpoints()
                .getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
                                          endpointsThresholdHighSP);
            }
            else if((endpointsThresholdHighSPAttr!=null)&& (endpointsThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
                .addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
                                          endpointsThresholdHighSP);
            }
            else if((endpointsThresholdHighCPAttr!=null)&& (endpointsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
                .addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, 
                                          endpointsThresholdHighCP);
            }               
            
            // Check for MaxEndpoints & (set/clear) endpoints values
            Attribute maxEndpointsAttr = (Attribute) replaceAttrs.get(AttributeId.maxEndpoints);            
            Attribute endpointsThresholdHighSVAttr = (Attribute) replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);            
            Attribute endpointsThresholdHighCVAttr = (Attribute) replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);            
            
            boolean resetMaxEndpoints = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxEndpoints);
            if(maxEndpointsAttr != null)
            {
                Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if(setParamAttr != null) {
                    maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule with Integer values.
                if (maxEndpointsOldValue != null && maxEndpointsValue<maxEndpointsOldValue) {
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);

                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                } else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);

                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEndpoints)
            {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);    
                Integer maxEndpointsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 

                // The default is 16000. A current 20000 counts as a decrease, so the thresholds go
                // first. A current 10000, or none, resets first.
                if (maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue) {
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEndpoints(vpnName);
                } else {
                    setToDefaultMaxEndpoints(vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
            }
            
                    
            // Check for egressFlowsThresholdHigh (set/clear) percentages
            Attribute egressFlowsThresholdHighSPAttr = (Attribute) replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);            
            Attribute egressFlowsThresholdHighCPAttr = (Attribute) replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);            
            if((egressFlowsThresholdHighSPAttr!=null)&& (egressFlowsThresholdHighSPAttr.getAttrValue()!=null) &&
               (egressFlowsThresholdHighCPAttr!=null)&& (egressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
                Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows()
                .addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEgressFlows()
                .getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
                                          egressFlowsThresholdHighSP);
            }
            else if((egressFlowsThresholdHighSPAttr!=null) && (egressFlowsThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows()
                .addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
                                          egressFlowsThresholdHighSP);
            }
            else if((egressFlowsThresholdHighCPAttr!=null)&& (egressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, 
                                          egressFlowsThresholdHighCP);                    
            }               
            
            // Check for MaxEgressFlows & (set/clear) egressFlows values
            Attribute maxEgressFlowsAttr = (Attribute) replaceAttrs.get(AttributeId.maxEgressFlows);            
            Attribute egressFlowsThresholdHighSVAttr = (Attribute) replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);            
            Attribute egressFlowsThresholdHighCVAttr = (Attribute) replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);            
            
            boolean resetMaxEgressFlows = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxEgressFlows);
            if(maxEgressFlowsAttr != null)
            {
                Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if(setParamAttr!=null) {
                    maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule with Integer values.
                if (maxEgressFlowsOldValue != null && maxEgressFlowsValue < maxEgressFlowsOldValue) {
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                } else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEgressFlows) {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);    
                Integer maxEgressFlowsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 
                // Same reset rule against the default of 16000: the thresholds go first only when
                // the current maximum exceeds it.
                if(maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEgressFlows(vpnName);
                } else {
                    setToDefaultMaxEgressFlows(vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
            }
                    
            // Check for ingressFlowsThresholdHigh (set/clear) percentages
            Attribute ingressFlowsThresholdHighSPAttr = (Attribute) replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);            
            Attribute ingressFlowsThresholdHighCPAttr = (Attribute) replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);            
            if((ingressFlowsThresholdHighSPAttr!=null)&& (ingressFlowsThresholdHighSPAttr.getAttrValue()!=null) &&
               (ingressFlowsThresholdHighCPAttr!=null)&& (ingressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
                Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
    
                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows()
                .addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getIngressFlows()
                .getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
                                          ingressFlowsThresholdHighSP);
            }
            else if((ingressFlowsThresholdHighSPAttr!=null) && (ingressFlowsThresholdHighSPAttr.getAttrValue()!=null))
            {
                Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows()
                .addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
                                          ingressFlowsThresholdHighSP);
            }
            else if((ingressFlowsThresholdHighCPAttr!=null)&& (ingressFlowsThresholdHighCPAttr.getAttrValue()!=null))
            {
                Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows()
                    .addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, 
                                          ingressFlowsThresholdHighCP);                    
            }               
            
            // Check for MaxIngressFlows & (set/clear) ingressFlows values
            Attribute maxIngressFlowsAttr = (Attribute) replaceAttrs.get(AttributeId.maxIngressFlows);            
            Attribute ingressFlowsThresholdHighSVAttr = (Attribute) replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);            
            Attribute ingressFlowsThresholdHighCVAttr = (Attribute) replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);            
            
            boolean resetMaxIngressFlows = setToDefaultAttrs!= null && setToDefaultAttrs.contains(AttributeId.maxIngressFlows);
            if(maxIngressFlowsAttr != null)
            {
                Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if(setParamAttr!=null) {
                    maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }

                // Same ordering rule with Integer values.
                if (maxIngressFlowsOldValue != null && maxIngressFlowsValue < maxIngressFlowsOldValue){
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                } else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);

                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxIngressFlows) {
                Attribute setToDefaultParamAttr = (Attribute) replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);    
                Integer maxIngressFlowsOldValue = null;
                if(setToDefaultParamAttr != null)
                    maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue(); 
                // Same reset rule against the default of 16000: the thresholds go first only when
                // the current maximum exceeds it.
                if(maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue) {
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxIngressFlows(vpnName);
                } else {
                    setToDefaultMaxIngressFlows(vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
            }
                    
            // Check for enforceTrustedCommonName (bridging.ssl)
            Attribute enforceTrustedCommonNameAttr = (Attribute) replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);            
            if (enforceTrustedCommonNameAttr != null) 
            {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Bridging SSL validation is a separate subtree from REST SSL validation further
                // down.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName) {
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                } else {
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // Check for maxCertificateChainDepth (bridging.ssl)
            maxChainDepthAttr = (Attribute) replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);            
            if(maxChainDepthAttr!=null)
            {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
            }

            // Check for validateCertificateDate (bridging.ssl)
            validateCertDateAttr = (Attribute) replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);            
            if(validateCertDateAttr!=null)
            {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate) {
                    serverCertificateValidation.addNewValidateCertificateDate();
                } else {
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, validateCertDate);
            }

            // Check for enforceTrustedCommonName (rest.ssl)
            enforceTrustedCommonNameAttr = (Attribute) replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);            
            if (enforceTrustedCommonNameAttr != null) 
            {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // REST SSL validation uses its own subtree and attribute ids, apart from bridging.
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName) {
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                } else {
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // Check for maxCertificateChainDepth (rest.ssl)
            maxChainDepthAttr = (Attribute) replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);            
            if(maxChainDepthAttr!=null)
            {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
            }

            // Check for validateCertificateDate (rest.ssl)
            validateCertDateAttr = (Attribute) replaceAttrs.get(AttributeId.restValidateCertificateDate);            
            if(validateCertDateAttr!=null)
            {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();                
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate) {
                    serverCertificateValidation.addNewValidateCertificateDate();
                } else {
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, validateCertDate);
            }
        }
    }


}
