package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.RpcDocument;

/**
 * Message VPN for the tr_d36 SEMP schema. It turns attribute changes into SEMP RPC set requests
 * and sends them through m_protocolAdapter.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{

    /**
     * The DEFAULT_MAX_* values are never sent from here. A reset is taken to land on these values,
     * and comparing them with the current limit decides whether the thresholds must be sent before
     * the limit.
     */
    private static Long DEFAULT_MAX_SUBSCRIPTIONS           = new Long(5000000);
    /**
     * Because the spool default is 0, resetting any positive spool limit counts as lowering it.
     */
    private static Integer DEFAULT_MAX_SPOOL_USAGE          = new Integer(0);    
    private static Integer DEFAULT_MAX_ENDPOINTS             = new Integer(16000);
    private static Integer DEFAULT_MAX_EGRESS_FLOWS          = new Integer(16000);
    private static Integer DEFAULT_MAX_INGRESS_FLOWS         = new Integer(16000);
    /**
     * Event topic formats are matched case-insensitively, so "V1" or "v1" both select the v1
     * element.
     */
    private static String EVENT_TOPIC_FORMAT_V1              = "v1";
    private static String EVENT_TOPIC_FORMAT_V2              = "v2";
    /**
     * A listen port equal to -1 sends nothing for that port. equals is checked against a Long, so
     * the port value must be a Long.
     */
    private static Long DEFAULT_NO_PORT                      = new Long(-1);
    
    /**
     * Sends each attribute present in replaceAttrs to the router as its own SEMP set request, one
     * block after another in a fixed order. Nothing is rolled back. A later block can throw: a
     * missing RADIUS or LDAP profile, an illegal auth type, or a ProcessingFailureException from
     * sendSet. When it does, every request already sent stays applied. setToDefaultAttrs is read
     * only for the maximum limits and the listen ports. dn is used only as the parent when profile
     * DNs are validated.
     */
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException
	{
		// With a null replaceAttrs nothing is sent at all, and setToDefaultAttrs is ignored too,
		// because every reset check sits inside this block.
		if (replaceAttrs != null) {
	        // Every request is built in a fresh document from newDocument(), so elements from one
	        // attribute never leak into another attribute's request.
	        RpcDocument document = null; 
	        
	        Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
	        // The attribute is skipped when it is absent or its value is null. Otherwise the value
	        // must be a Boolean.
	        if ((mgmtMsgVpnAttr != null) && (mgmtMsgVpnAttr.getAttrValue() != null)) {
	            boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            // true adds management-message-vpn, and false sends the same element under "no".
	            if (mgmtMsgVpnValue) {
	                document.getRpc().getMessageVpn().addNewManagementMessageVpn();
	            } else {
	                document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
	            }
	            try{
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
	                                          AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
	            } catch (ProcessingFailureException e) {
	                // Failures of this request are not propagated
	                SEMPProtocolResponse resp = (SEMPProtocolResponse)e.getProtocolResponse();
	                if (resp == null ||
	                    (!(resp.getReasonCode() == 89 && 
	                       resp.getReason().equalsIgnoreCase("not allowed")))) {
	                }                
	            }
	        }

	        Attribute sslToPlainTextDowngradeAllowed = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
	        if (sslToPlainTextDowngradeAllowed != null) {
	            // true allows the SSL-to-plain-text downgrade, and false sends it under "no".
	            Boolean sslToPlainTextAllowed = (Boolean) sslToPlainTextDowngradeAllowed.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewSsl();
	            if (sslToPlainTextAllowed.booleanValue()) {
	                document.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
	            } else {
	                document.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslToPlainTextDowngradeAllowed, 
	                    sslToPlainTextAllowed);
	        }
	        
	        Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
	        if (basicAuthEnabledAttr != null) {
	            // Like the other flags below, this value must be a Boolean.
	            Boolean basicAuthEnabled = (Boolean) basicAuthEnabledAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
	            // The meaning is inverted: basic auth enabled (true) is sent as "no shutdown", and
	            // disabled is sent as "shutdown".
	            if (basicAuthEnabled.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, 
	                    basicAuthEnabled);
	        }
	        
	        Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
	        if (AuthDomainAttr != null) {
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
	            // A NullAttributeValue clears the domain by sending an empty radius-domain string
	            // rather than a "no" element. Any other value must be a String.
	            if (AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().
	                	addNewRadiusDomain().setRadiusDomain(new String());
	            }
	            else {
	                String authDomain = (String)AuthDomainAttr.getAttrValue();
		            document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().
		            	addNewRadiusDomain().setRadiusDomain(authDomain);
	                }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, 
	            		AuthDomainAttr.getAttrValue());
	        }
	        
	        Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
	        if (authTypeAttr != null) {
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
	            AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
	            if (authType.equals(AuthenticationTypeR2.NONE)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
			    }
	            else if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
			    }
	            else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
	                // RADIUS needs the profile in the same replaceAttrs. Without it the method
	                // throws, and the auth type document built so far is never sent.
	                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
	                if (profileAttr == null) {
	                    throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", 
	                            AttributeId.profile);
	                }
	                DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
	                // The profile DN must validate as a RadiusProfile under a Router relative to
	                // dn. Only its RDN value, cast to String, is written into the request.
	                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
					           com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().
	                	setRadiusProfile((String)profileDn.getRDNValue());
	            }
	            else if (authType.equals(AuthenticationTypeR2.LDAP)) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
	                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
	                if (profileAttr == null) {
	                    throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", 
	                            AttributeId.profile);
	                }
	                DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
	                // Same rule as RADIUS, but the DN must name an LdapProfile.
	                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, 
				        	   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().
	                	setLdapProfile((String)profileDn.getRDNValue());
	            }
	            else {
	                throw new InvalidAttributeValueException("Illegal attribute value for " + 
	                        AttributeId.authTypeR2.getAttributeName() + " : " + authType, 
	                        AttributeId.authTypeR2, authType);
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, 
	                    authTypeAttr.getAttrValue());            
	        }
	        
	        Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
	        if (authorizationTypeAttr != null) {
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
	            RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = 
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass();
	            AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
	            // Internal authorization needs no profile, and only the authorization-type element
	            // is added.
	            if (authType.equals(AuthorizationType.Internal)) {
	                user.addNewAuthorizationType();
	                document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
	            }
	            else if (authType.equals(AuthorizationType.LDAP)) {
	                Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
	                // For LDAP authorization the group membership attribute name goes out in its
	                // own request, reported under authorizationType, before the request that
	                // carries the LDAP profile.
	                if (authorizationGroupMembershipAttributeName != null) {
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)authorizationGroupMembershipAttributeName.getAttrValue());
	                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
	                    // Clear the ldap element before the profile is set
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
	                }
	                Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
	                // Unlike authentication, a missing authorization profile is not an error here.
	                if (authorizationProfileAttr != null) {
	                    user.addNewAuthorizationType();
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();
	                    DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();
	                    validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, 
	                    		   com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
	                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().
	                    	setLdapProfile((String)authorizationprofileDn.getRDNValue());
	                }
	            }
	            else {
	                throw new InvalidAttributeValueException("Illegal attribute value for " + 
	                        AttributeId.authorizationProfile.getAttributeName() + " : " + authType, 
	                        AttributeId.authorizationProfile, authType);
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, 
	                    authorizationTypeAttr.getAttrValue());            
	        }
	        
	        Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
	        if (clientCertificateAuthAttr != null) {
	            Boolean clientCertificateAuthEnabled = (Boolean) clientCertificateAuthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Inverted like basic auth: enabled is sent as "no shutdown".
	            if (clientCertificateAuthEnabled.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, 
	                    clientCertificateAuthEnabled);
	        }
	        
	        Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
	        if (allowApiProvidedUsernameAttr != null) {
	            Boolean allowApiProvidedUsername = (Boolean) allowApiProvidedUsernameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Not inverted: true adds allow-api-provided-username, and false sends it under
	            // "no".
	            if (allowApiProvidedUsername.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, 
	                    allowApiProvidedUsername);
	        }
	        
	        Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
	        if (validateCertDateAttr != null) {
	            Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // true adds validate-certificate-date, and false sends it under "no".
	            if (validateCertDate.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, 
	                    validateCertDate);
	        }
	        
	        Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
	        if (maxChainDepthAttr != null) {
	            // The chain depth arrives as an Integer and is passed straight to setMaxDepth.
	            Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, 
	                    maxChainDepth);
	        }
	        
	        Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
	        if (kerberosAuthAttr != null) {
	            Boolean kerberosAuthEnabled = (Boolean) kerberosAuthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Inverted like basic auth: Kerberos enabled is sent as "no shutdown".
	            if (kerberosAuthEnabled.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, 
	                    kerberosAuthEnabled);
	        }
	                
	        Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
	        if (kerberosAllowApiProvidedUsernameAttr != null) {
	            Boolean kerberosAllowApiProvidedUsername = (Boolean) kerberosAllowApiProvidedUsernameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
	            // Not inverted: true allows the API-provided username for Kerberos.
	            if (kerberosAllowApiProvidedUsername.booleanValue()) {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
	            } else {
	                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, 
	                    kerberosAllowApiProvidedUsername);
	        }
	        
	        Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
	        // Skipped when the value is null. The change is reported as the string "true" or
	        // "false".
	        if (exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null) {
	            boolean exportSubscriptn = ((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            if (exportSubscriptn) {
	                document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
	            } else {
	                document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, 
	                    exportSubscriptn + "");
	        }
	
	        Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
	        if (largeMsgAttr != null && largeMsgAttr.getAttrValue() != null) {
	            // The threshold is taken as a Long. A null value skips the request.
	            long largeMsgValue = ((Long)largeMsgAttr.getAttrValue()).longValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, 
	                    largeMsgValue);
	        }
	        
	        Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
	        if (logTagAttr != null && logTagAttr.getAttrValue() != null) {
	            // Both NullAttributeValue and an empty string remove the tag with "no log-tag",
	            // and the change is reported with "" as its value.
	            if ((logTagAttr.getAttrValue() instanceof NullAttributeValue) ||
	                    (logTagAttr.getAttrValue().equals(""))) {
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");
	            }
	            else
	            {
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag,
	                        (String)logTagAttr.getAttrValue());
	            }
	        }
	        
	        Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
	        if (pubClientAttr != null)
	        {
	            if (pubClientAttr.getAttrValue() != null)
	            {
	                // The change is reported as the string "true" or "false", as for publishMsgVpn
	                // below.
	                boolean pubClientValue = ((Boolean)pubClientAttr.getAttrValue()).booleanValue();
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                if (pubClientValue) {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
	                } else {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
	                }
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, 
	                        pubClientValue + "");
	            } 
	        }
	        
	        Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
	        if (pubMsgVpnAttr != null)
	        {
	            if (pubMsgVpnAttr.getAttrValue() != null)
	            {
	                boolean pubMsgVpnValue = ((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                if (pubMsgVpnValue) {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
	                } else {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
	                }
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, 
	                        pubMsgVpnValue + "");
	            } 
	        }
	        
	        // All three are read up front. publishSubscriptionNoUnsubscribeOnDisconnect and
	        // eventTopicFormat only take effect when publishSubscription is present with a
	        // non-null value; supplied on their own they send nothing.
	        Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
	        Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
	        Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
	        
	        if (pubSubscriptnAttr != null)
	        {
	            if (pubSubscriptnAttr.getAttrValue() != null)
	            {
	            	boolean pubSubscriptnValue = ((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
           	    	// The current router settings arrive as extra attributes in replaceAttrs. They
           	    	// fill in whatever the caller did not supply, so a publish-subscription
           	    	// request restates both sub-settings. A missing current no-unsubscribe value
           	    	// counts as false.
           	    	Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
           	    	boolean pubNoUnsubscribeOldValue = false;
           	    	if (pubNoUnsubscribeSetParamCurrValueAttr != null) {
           	    		pubNoUnsubscribeOldValue = ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();
           	    	}
           	    	Attribute eventTopicFormatSetParamCurrAttr = null;
                	String eventTopicFormatOldValue = null;
           	    	eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                	if (eventTopicFormatSetParamCurrAttr != null) {
                		eventTopicFormatOldValue = (String)eventTopicFormatSetParamCurrAttr.getAttrValue();
           	    	}
           	    	boolean pubNoUnsubscribeValue = false;
           	    	if (pubNoUnsubscribeAttr != null && pubNoUnsubscribeAttr.getAttrValue() != null) {
           	    		pubNoUnsubscribeValue = ((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
           	    		// The check runs only when the caller supplied the no-unsubscribe value. A
           	    		// current value of true with publishSubscription false is not rejected; it
           	    		// is simply dropped by the "no" branch below.
           	    		if ((!pubSubscriptnValue) && (pubNoUnsubscribeValue)) {
           	    			throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", 
           	    					AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
           	    		}
           	    	} else {
           	    		pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
           	    	}
                	
                	String eventTopicFormat = null;
                	if (eventTopicFormatAttr != null && eventTopicFormatAttr.getAttrValue() != null) {
                		eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
                	} 
                	// The new format takes precedence. With neither a new nor a current format,
                	// the event-topic-format element is left out.
                	if (eventTopicFormat == null) {
                		eventTopicFormat = eventTopicFormatOldValue;
                	}
           	    	
	                document = IM_SEMPProtocolTRAdapterd36.newDocument();
	                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	                if (pubSubscriptnValue) {
	                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
	                    if (pubNoUnsubscribeValue) {
	                    	document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
	                    } 
	                    if (eventTopicFormat != null) {
	                    	document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
	                    	if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)){
	                    		document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
	                    	} else if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)) {
	                    		document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
	                    	}
	                    }
	                } else {
	                    // Turning publish-subscription off sends only the "no" form. The
	                    // no-unsubscribe flag and the topic format are not sent in this case.
	                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
	                }
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, 
	                        pubSubscriptnValue + "");
	            } 
	        }
	
	        Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
	        Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
	        // Set and clear percentages are sent together in one request when both are present,
	        // otherwise only the one given. When both are sent, the change is reported under the
	        // set-percentage attribute. The same pattern repeats for every percentage pair below.
	        if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null &&
				connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
	            // Values arrive as Long, and the schema setters take int, so they are narrowed
	            // with intValue().
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().
	            	addNewThresholds().setSetPercentage(connectionsSP.intValue());
	            document.getRpc().getMessageVpn().getEvent().getConnections().
	            	getThresholds().setClearPercentage(connectionsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, 
	                    connectionsSP);
	        } else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
	            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().
	            	addNewThresholds().setSetPercentage(connectionsSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, 
	                    connectionsSP);
	        } else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
	            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().
	            	addNewThresholds().setClearPercentage(connectionsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, 
	                    connectionsCP);
	        }
	        
			Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
			Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
			boolean resetMaxConnections = setToDefaultAttrs != null
					&& setToDefaultAttrs.contains(AttributeId.maxConnections);
			// When a new maximum is given, the order of the two requests depends on the direction
			// of the change. If the new maximum is below the current one, the thresholds go first,
			// while the old, larger limit is still in force, and the maximum follows. Otherwise
			// the maximum goes first. Example: current 1000, new 500 gives thresholds then
			// maximum. Current 500, new 1000 gives maximum then thresholds.
			if (maxConnectionsAttr != null) {  //if setParam
			    Long maxConnections = ((Long) maxConnectionsAttr.getAttrValue());
			    Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);  //old value
			    Long maxConnectionsOldValue = null;
			    if (setParamAttr != null) {
			        maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
			    } 
			    // If no current value was supplied (maxConnectionsSetParamCurrValue absent), the
			    // change is treated as not lowering the limit, so the maximum is sent first.
			    if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
			        setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			        setMaxConnections(maxConnectionsAttr, vpnName);
			    } else {
			        setMaxConnections(maxConnectionsAttr, vpnName);
			        setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			    }
			} else if (resetMaxConnections) {  //if setToDefault
			    Attribute setToDefaultParamAttr = replaceAttrs.get(
			            AttributeId.maxConnectionsSetToDefaultParamCurrValue);  //old value
			    Long maxConnectionsOldValue = null;
			    if (setToDefaultParamAttr != null) {
			        maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
			    } 
			    Long connectionSetThresholdValue = null;
			    if (clientConnSVAttr != null) {
			    	connectionSetThresholdValue = (Long) clientConnSVAttr.getAttrValue();
			    }
			    // A reset here is ordered by comparing the new set-threshold value, not a default,
			    // with the current maximum. Example: current maximum 1000 and set value 800 sends
			    // the thresholds, then the reset. Set value 1200, or either number unknown, sends
			    // the reset first.
			    if (maxConnectionsOldValue != null &&
			    		connectionSetThresholdValue != null &&
			    			connectionSetThresholdValue < maxConnectionsOldValue) {
			    	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			        setToDefaultMaxConnections(vpnName);
			    } else {
			        setToDefaultMaxConnections(vpnName);
			        setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			    }
			}
		else {
			// When neither a new maximum nor a reset is requested, the threshold values are still
			// sent on their own.
			setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
			}

			Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
			Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
			if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null &&
				connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
				Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
				Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getSmf().
					getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, 
						connectionsSmfSP);
			} else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
				Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, 
						connectionsSmfSP);
			} else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
				Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().
					addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, 
						connectionsSmfCP);
			}
			// max-smf-client-connections
			Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
			// SMF connections follow the same ordering rules as client connections: a lowered
			// maximum sends thresholds first, and a reset is ordered by the set-threshold value
			// against the current maximum.
			Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
			Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
			boolean resetMaxConnectionsSmf = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsSmf);
			if (maxConnectionsSmfAttr != null) {  // if setparam
				Long maxConnectionsSmf = ((Long) maxConnectionsSmfAttr.getAttrValue());
				Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);  //old value
				Long maxConnectionsSmfOldValue = null;
				if (setParamAttr != null) {
					maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
				} 
				// Example: current 2000, new 1000 sends thresholds then the SMF maximum.
				if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
				} else {
					setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
				}
			} else if (resetMaxConnectionsSmf) {  //if setToDefault
				Attribute setToDefaultParamAttr = replaceAttrs.get(
						AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);  //old value
				Long maxConnectionsSmfOldValue = null;
				if (setToDefaultParamAttr != null) {
					maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				} 
				Long setThresholdValue = null;
				if (clientConnSmfSVAttr != null){
					setThresholdValue = (Long) clientConnSmfSVAttr.getAttrValue();
				}
				if (maxConnectionsSmfOldValue != null &&
						setThresholdValue != null &&
					setThresholdValue < maxConnectionsSmfOldValue) {
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
					setToDefaultMaxConnectionsSmf(vpnName);
				} else {
					setToDefaultMaxConnectionsSmf(vpnName);
			    	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
				}
			} else {
				setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
			}


			Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
			Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
			if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null &&
				connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
				Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
				Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().
					getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, 
						connectionsWebSP);
			} else if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null) {
				Long connectionsWebSP = (Long) connectionsWebSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, 
						connectionsWebSP);
			} else if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
				Long connectionsWebCP = (Long) connectionsWebCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().
					addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, 
						connectionsWebCP);
			}
			// max-web-client-connections
			Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
			// Web connections follow the same ordering rules as client connections.
			Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
			Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
			boolean resetMaxConnectionsWeb = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsWeb);
			if (maxConnectionsWebAttr != null) {  //if setParam
				Long maxConnectionsWeb = ((Long) maxConnectionsWebAttr.getAttrValue());
				Attribute setParamAttr = replaceAttrs.get(
						AttributeId.maxConnectionsWebSetParamCurrValue);  //old value
				Long maxConnectionsWebOldValue = null;
				if (setParamAttr != null) {
					maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
				} 
				// Example: current 500, new 200 sends thresholds then the web maximum. Unknown
				// current values send the maximum first.
				if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
				} else {
					setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
				}
			} else if (resetMaxConnectionsWeb) {  //if setToDefault
				Attribute setToDefaultParamAttr = replaceAttrs.get(
						AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);  //old value
				Long maxConnectionsWebOldValue = null;
				if (setToDefaultParamAttr != null) {
					maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				} 
				Long setThresholdValue = null;
				if (clientConnWebSVAttr != null){
					setThresholdValue = (Long) clientConnWebSVAttr.getAttrValue();
				}
				if (maxConnectionsWebOldValue != null &&
						setThresholdValue != null &&
					setThresholdValue < maxConnectionsWebOldValue) {
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
					setToDefaultMaxConnectionsWeb(vpnName);
				} else {
					setToDefaultMaxConnectionsWeb(vpnName);
			    	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
				}
			} else {
				setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
			}
			Attribute listenPortAttr = replaceAttrs.get(AttributeId.restListenPort);
			boolean resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.restListenPort);
			// A port given in replaceAttrs takes precedence over a reset of the same port, so "no
			// listen-port" is only sent when no value was supplied.
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					// The Long port value is narrowed to int for the schema.
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewListenPort().setPort(listenPortValue);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					// A reset sends "no listen-port" and reports "" as the value.
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewNo().addNewListenPort();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.restSslListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewListenPort().setPort(listenPortValue);
					// The ssl flag marks this as the TLS REST port rather than the plain one.
					document.getRpc().getMessageVpn().getService().getRest().getIncoming().
						getListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					// The reset names the ssl variant, so only the TLS REST port is removed.
					document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().
						addNewNo().addNewListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttSslListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					// The ssl flag selects the MQTT TLS port.
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort().addNewSsl();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttWebListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					// The web flag selects the MQTT WebSocket port.
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort().addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort,"");
	        }
			listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
			resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.mqttWebSslListenPort);
			if (listenPortAttr != null) {
			    if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) //NO_PORT means no, so nothing to do
			    {
					int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().
						setPort(listenPortValue);
					// Both the ssl and web flags are set to select the secure WebSocket MQTT port.
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
					document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort,
							listenPortValue);
				}
			} else if (resetListenPort) {
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					// Both flags are needed on the reset as well, so that it targets the secure
					// WebSocket port and not another MQTT port.
					RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port = 
					document.getRpc().getMessageVpn().addNewService().addNewMqtt().
						addNewNo().addNewListenPort();
					port.addNewSsl();
					port.addNewWeb();
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort,"");
	        }
			Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
			boolean resetMaxConnectionsRestOutgoing = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsRestOutgoing);
			// Outgoing REST connections have no threshold attributes, so there is no ordering to
			// keep here.
			if (maxConnectionsRestOutgoingAttr != null) {  // if setParam
			    setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
			} else if (resetMaxConnectionsRestOutgoing) {  // if to Default
			    setToDefaultMaxConnectionsRestOutgoing(vpnName);
			}
			
			Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
			Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
			if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null &&
				connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null) {
				Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();
				Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().
					addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().
					getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
						connectionsRestSP);
				} else if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null) {
					Long connectionsRestSP = (Long) connectionsRestSPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().
						addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, 
							connectionsRestSP);
				} else if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null) {
					Long connectionsRestCP = (Long) connectionsRestCPAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd36.newDocument();
					document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
					document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().
						addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, 
							connectionsRestCP);
				}
				
				// max-rest-client-connections-incoming
			Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
			// Incoming REST connections follow the same ordering rules as client connections.
			Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
			Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
			boolean resetMaxConnectionsRest = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxConnectionsRestIncoming);
			if (maxConnectionsRestAttr != null) {   // if setParam
					Long maxConnectionsRest = ((Long) maxConnectionsRestAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);  //old value
					Long maxConnectionsRestOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
					} 
					if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
			    		setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
						setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
					}
					else {
						setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
			    		setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
					}
				} else if (resetMaxConnectionsRest){ // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);  //old value
					Long maxConnectionsRestOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					} 
					Long setThresholdValue = null;
					if (clientConnRestSVAttr != null) {
						setThresholdValue = (Long) clientConnRestSVAttr.getAttrValue();
					}
					// Example: current maximum 300 and set value 250 sends thresholds, then the
					// reset.
					if (maxConnectionsRestOldValue != null &&
							setThresholdValue != null &&
						setThresholdValue < maxConnectionsRestOldValue) {
			    		setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
						setToDefaultMaxConnectionsRestIncoming(vpnName);
					}
					else {
						setToDefaultMaxConnectionsRestIncoming(vpnName);
			    		setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
					}
				}
			else {
					setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
				}
			
			Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);
			Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
			if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null &&
				connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null) {
				Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();
				Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
				document.getRpc().getMessageVpn().getEvent().getService().getMqtt().
					getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
						connectionsMQTTSP);
			} else if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null) {
				Long connectionsMQTTSP = (Long) connectionsMQTTSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().
					addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, 
						connectionsMQTTSP);
			} else if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null) {
				Long connectionsMQTTCP = (Long) connectionsMQTTCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().
					addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearPercentage, 
						connectionsMQTTCP);
			}
			
			// max-connections-mqtt
			Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
			// MQTT connections follow the same ordering rules as client connections, keyed on
			// maxVPNConnectionsMQTT.
			Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
			Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
			boolean resetMaxConnectionsMQTT = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxVPNConnectionsMQTT);
			if (maxConnectionsMQTTAttr != null) {  // if setParam
					Long maxConnectionsMQTT = ((Long) maxConnectionsMQTTAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);  //old value
					Long maxConnectionsMQTTOldValue = null;
					if (setParamAttr != null) {
						maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
					} 
					// Example: current 1000, new 100 sends thresholds then the MQTT maximum.
					if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
			    		setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
						setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
					}
					else {
						setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
			    		setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
					}
				} else if (resetMaxConnectionsMQTT) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);  //old value
					Long maxConnectionsMQTTOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxConnectionsMQTTOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					} 
					Long setThresholdValue = null;
					if (clientConnMQTTSVAttr != null) {
						setThresholdValue = (Long) clientConnMQTTSVAttr.getAttrValue();
					}
					if (maxConnectionsMQTTOldValue != null &&
							setThresholdValue != null &&
						setThresholdValue < maxConnectionsMQTTOldValue) {
			    		setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
						setToDefaultMaxConnectionsMQTT(vpnName);
					}
					else {
						setToDefaultMaxConnectionsMQTT(vpnName);
			    		setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
					}
				}
			else {
					setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
				}
			
			
	
	        // Message rate thresholds are absolute values sent as long, not percentages, so they
	        // are not narrowed.
	        Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
	        Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
	        if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null &&
	        	inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null) {
	            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
	            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().
	            	getThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, 
	                    svValue);
	        } else if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null) {
	            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, 
	                    svValue);
	        } else if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null) {
	            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().
	            addNewThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, 
	                    cvValue);
	        }
	
	        // Same pattern as the ingress rate, applied to egress.
	        Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
	        Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
	        if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null &&
	        	egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null) {
	            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
	            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().
	            	getThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
	                    svValue);
	        } else if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null) {
	            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().
	            addNewThresholds().setSetValue(svValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, 
	                    svValue);
	        } else if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null) {
	            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().
	            addNewThresholds().setClearValue(cvValue.longValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, 
	                    cvValue);
	        }
	
	        // Subscription percentages follow the same pairing rule as connection percentages.
	        Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
	        Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
	        if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null &&
	        	subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
	            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
	            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().
	            	addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
	            document.getRpc().getMessageVpn().getEvent().getSubscriptions().
	            	getThresholds().setClearPercentage(subscriptnsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
	                    subscriptnsSP);
	        } else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null) {
	            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().
	            addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, 
	                    subscriptnsSP);
	        } else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
	            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().
	            addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, 
	                    subscriptnsCP);
	        }
			Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
			Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
	        Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
			boolean resetMaxSubscriptions = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxSubscriptions);
			// A lowered subscription maximum sends the thresholds first. Example: current 100000,
			// new 50000.
			if (maxSubscriptionsAttr != null) {  // if setParam
					Long maxSubscriptions = ((Long) maxSubscriptionsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);  //old value
					Long maxSubscriptionsOldValue = null;
					if (setParamAttr != null) {
						maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
					} 
					if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
					    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
						setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
					} else {
					    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
					    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					}
				} else if(resetMaxSubscriptions) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);  //old value
					Long maxSubscriptionsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
					} 
					// For subscriptions the reset is treated as moving the limit to
					// DEFAULT_MAX_SUBSCRIPTIONS (5,000,000). Example: a current limit of 6,000,000
					// is lowered, so the thresholds go first. A current limit of 4,000,000 is
					// raised, so the reset goes first.
					if (maxSubscriptionsOldValue != null &&
							DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                        setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					    setToDefaultMaxSubscriptions(vpnName);
					} else {
					    setToDefaultMaxSubscriptions(vpnName);
	                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
					}
	        } else {
	            setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
	        }
           
			// From here on, spool, endpoint and flow settings use the message-spool RPC with the
			// VPN name, not the message-vpn RPC.
			Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
	        Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
	        if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null &&
	        		spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
	            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
	            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            // The VPN is named on message-spool here, not on message-vpn.
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().
	            addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
	            		spoolUsageThresholdHighSP);
	        } else if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
	            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().
	            addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, 
	            		spoolUsageThresholdHighSP);
	        } else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
	            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().
	            addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, 
	            		spoolUsageThresholdHighCP);
	        }
			Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
			Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
	        Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
			boolean resetMaxSpool = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxSpoolUsage);
			// Spool, endpoint and flow limits arrive as Integer, unlike the Long connection
			// limits, and are compared through intValue().
			if (maxSpoolAttr != null) {  // if setParam
					Integer maxSpoolValue = ((Integer) maxSpoolAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(
							AttributeId.maxSpoolUsageSetParamCurrValue);  //old value
					Integer maxSpoolOldValue = null;
					if (setParamAttr != null) {
						maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// Example: current spool 2000, new 1000 sends thresholds then the spool limit.
					if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
					    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					    setMaxSpoolUsage(maxSpoolAttr, vpnName);
					} else {
					    setMaxSpoolUsage(maxSpoolAttr, vpnName);
					    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxSpool) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);  //old value
					Integer maxSpoolOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// With DEFAULT_MAX_SPOOL_USAGE at 0, any current spool limit above 0 counts as
					// lowered by a reset, so the thresholds go first. Only a current value of 0,
					// or an unknown one, sends the reset first.
					if (maxSpoolOldValue != null &&
							DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue()) {
                        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					    setToDefaultMaxSpoolUsage(vpnName);
					} else {
					    setToDefaultMaxSpoolUsage(vpnName);
					    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
	        }
            // These run on every call, whatever attributes are present, and receive both lists so
            // they can apply their own set and reset handling.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            
	        // Endpoint percentages use the message-spool RPC, with the same pairing rule as the
	        // others.
	        Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
	        Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
	        if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null &&
	        		endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {
	            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
	            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().
	            addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
	            		endpointsThresholdHighSP);
	        } else if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null) {
	            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().
	            addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, 
	            		endpointsThresholdHighSP);
	        } else if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {
	            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().
	            addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, 
	            		endpointsThresholdHighCP);
	        }
	        Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
			Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
	        Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
			boolean resetMaxEndpoints = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxEndpoints);
			if (maxEndpointsAttr != null) {  // if setParam
					Integer maxEndpointsValue = ((Integer) maxEndpointsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(
							AttributeId.maxEndpointsSetParamCurrValue);  //old value
					Integer maxEndpointsOldValue = null;
					if (setParamAttr != null) {
						maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// Example: current 16000, new 8000 sends thresholds then the endpoint limit.
					if (maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue()) {
				        setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					    setMaxEndpoints(maxEndpointsAttr, vpnName);
					} else {
					    setMaxEndpoints(maxEndpointsAttr, vpnName);
	                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxEndpoints) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxEndpointsSetToDefaultParamCurrValue);  //old value
					Integer maxEndpointsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// Endpoints reset is ordered against DEFAULT_MAX_ENDPOINTS (16000). Example:
					// current 20000 sends thresholds then reset. Current 10000 sends reset then
					// thresholds.
					if (maxEndpointsOldValue != null &&
							DEFAULT_MAX_ENDPOINTS.intValue() < maxEndpointsOldValue.intValue()) {
		                setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					    setToDefaultMaxEndpoints(vpnName);
					} else {
					    setToDefaultMaxEndpoints(vpnName);
	                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
	        }
			
			// Egress flow percentages use the message-spool RPC, with the same pairing rule.
			Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
	        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
	        if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
	        		egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
	            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
	            		egressFlowsThresholdHighSP);
	        } else if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
	            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, 
	            		egressFlowsThresholdHighSP);
	        } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, 
	            		egressFlowsThresholdHighCP);
	        }
	        
	        Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
			Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
	        Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
			boolean resetMaxEgressFlows = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxEgressFlows);
			if (maxEgressFlowsAttr != null) {  // if setParam
					Integer maxEgressFlowsValue = ((Integer) maxEgressFlowsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(
							AttributeId.maxEgressFlowsSetParamCurrValue);  //old value
					Integer maxEgressFlowsOldValue = null;
					if (setParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// A lowered egress flow limit sends thresholds first, just as endpoints do.
					if (maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue()) {
					    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					} else {
					    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
					    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxEgressFlows) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);  //old value
					Integer maxEgressFlowsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// Egress flows reset is ordered against DEFAULT_MAX_EGRESS_FLOWS (16000), just
					// as endpoints are.
					if (maxEgressFlowsOldValue != null &&
							DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsOldValue.intValue()) {
                        setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					    setToDefaultMaxEgressFlows(vpnName);
					} else {
					    setToDefaultMaxEgressFlows(vpnName);
					    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
	        }
	        
	        // Ingress flow percentages use the message-spool RPC, with the same pairing rule.
	        Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
	        Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
	        if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null &&
	        		ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
	            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
	            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
	            		ingressFlowsThresholdHighSP);
	        } else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
	            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, 
	            		ingressFlowsThresholdHighSP);
	        } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
	            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
	            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, 
	            		ingressFlowsThresholdHighCP);
	        }
	        
	        Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
			Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
	        Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
			boolean resetMaxIngressFlows = setToDefaultAttrs != null && setToDefaultAttrs
					.contains(AttributeId.maxIngressFlows);
			if (maxIngressFlowsAttr != null) {  // if setparam
					Integer maxIngressFlowsValue = ((Integer) maxIngressFlowsAttr.getAttrValue());
					Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);  //old value
					Integer maxIngressFlowsOldValue = null;
					if (setParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
					} 
					// A lowered ingress flow limit sends thresholds first, just as endpoints do.
					if (maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue()) {
					    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					} else {
					    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
					    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					}
				} else if (resetMaxIngressFlows) {  // if to default
					Attribute setToDefaultParamAttr = replaceAttrs.get(
							AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);  //old value
					Integer maxIngressFlowsOldValue = null;
					if (setToDefaultParamAttr != null) {
						maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
					} 
					// Ingress flows reset is ordered against DEFAULT_MAX_INGRESS_FLOWS (16000),
					// just as endpoints are.
					if (maxIngressFlowsOldValue != null &&
							DEFAULT_MAX_INGRESS_FLOWS.intValue() < maxIngressFlowsOldValue.intValue()) {
                        setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					    setToDefaultMaxIngressFlows(vpnName);
					} else {
					    setToDefaultMaxIngressFlows(vpnName);
					    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					}
	        } else {
	            setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
	        }
	        
	        // This applies to bridging server certificate validation: true adds
	        // enforce-trusted-common-name, and false sends it under "no".
	        Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
	        if (enforceTrustedCommonNameAttr != null) {
	            Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewBridging().addNewSsl().addNewServerCertificateValidation();
	            if (enforceTrustedCommonName.booleanValue()) {
	                serverCertificateValidation.addNewEnforceTrustedCommonName();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, 
	                    enforceTrustedCommonName);
	        }
	        
	        // The variable is reused from the client certificate depth, but this value goes to
	        // bridging server certificate validation.
	        maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
	        if (maxChainDepthAttr != null) {
	            Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, 
	                    maxChainDepth);
	        }
	        // The variable is reused, and this value goes to bridging server certificate
	        // validation.
	        validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
	        if (validateCertDateAttr != null) {
	            Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewBridging().addNewSsl().addNewServerCertificateValidation();
	            if (validateCertDate.booleanValue()) {
	                serverCertificateValidation.addNewValidateCertificateDate();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewValidateCertificateDate();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, 
	                    validateCertDate);
	        }   
	        
	        //Rest is at message-vpn level not bridging
	        enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
	        // REST server certificate validation follows the same true/"no" mapping as bridging.
	        if (enforceTrustedCommonNameAttr != null) {
	            Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewRest().addNewSsl().addNewServerCertificateValidation();
	            if (enforceTrustedCommonName.booleanValue()) {
	                serverCertificateValidation.addNewEnforceTrustedCommonName();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, 
	                    enforceTrustedCommonName);
	        }
	        
	        // The REST certificate chain depth is an Integer, like the bridging one.
	        maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
	        if (maxChainDepthAttr != null) {
	            Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, 
	                    maxChainDepth);
	        }
	        
	        // The REST certificate date check follows the same true/"no" mapping as bridging.
	        validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
	        if (validateCertDateAttr != null) {
	            Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
	            document = IM_SEMPProtocolTRAdapterd36.newDocument();
	            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().
	                    addNewRest().addNewSsl().addNewServerCertificateValidation();
	            if (validateCertDate.booleanValue()) {
	                serverCertificateValidation.addNewValidateCertificateDate();                
	            } else {
	                serverCertificateValidation.addNewNo().addNewValidateCertificateDate();                                
	            }
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, 
	                    validateCertDate);
	        }
		}
    }
    
}
