package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import sempSchemaTrD36m1.RpcDocument;

/**
 * Message VPN object for this SEMP schema adapter. Each change becomes an RpcDocument from
 * IM_SEMPProtocolTRAdapterd36m1.newDocument(). It is sent through m_protocolAdapter.sendSet
 * together with the attribute id and a value.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

    /**
     * Compared with the current maximum when maxSubscriptions is reset, to decide whether
     * thresholds go before or after the reset.
     */
    private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000);

    /**
     * Spool counterpart of DEFAULT_MAX_SUBSCRIPTIONS. At 0, any positive current maximum sends
     * thresholds first.
     */
    private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);

    /**
     * Compared with the current maximum when maxEndpoints is reset.
     */
    private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);

    /**
     * Compared with the current maximum when maxEgressFlows is reset.
     */
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
    
    /**
     * Compared with the current maximum when maxIngressFlows is reset.
     */
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);

    /**
     * Matched case-insensitively, so "V1" and "v1" both select the v1 element.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";

    private static String EVENT_TOPIC_FORMAT_V2 = "v2";
    
    /**
     * Marker for no listen port. Because it is a Long, Long.equals matches only a Long -1 and not
     * an Integer -1.
     */
    private static Long DEFAULT_NO_PORT = new Long(-1);

    
    
    @SuppressWarnings("deprecation")
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException {
        // With a null replaceAttrs nothing is sent, even when setToDefaultAttrs names attributes
        // to reset.
        if (replaceAttrs != null) {
            Attribute attr = null;
            RpcDocument document = null;

            Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            // An attribute that is present but has a null value is skipped here rather than
            // unboxed.
            if(mgmtMsgVpnAttr != null && mgmtMsgVpnAttr.getAttrValue() != null) {
                boolean mgmtMsgVpnValue = (Boolean) mgmtMsgVpnAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><management-message-vpn /></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                // Every request starts from a new document carrying only the VPN name. No element
                // from an earlier request is carried into the next one.
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if(mgmtMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                }
                else {
                    // <no><management-message-vpn /></no>
                    document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }                
                // Only ProcessingFailureException is caught. A rejected management-VPN change
                // therefore does not stop the attributes that follow, while other exceptions still
                // leave the method.
                try {
                    // The flag is recorded as the string "true" or "false", not as a Boolean like
                    // the SSL and authentication flags below.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue+"");                
                }
                catch(ProcessingFailureException pfe) {
                    // a failure to change the management message VPN flag is not propagated
                    SEMPProtocolResponse resp = (SEMPProtocolResponse)pfe.getProtocolResponse();
                    if (resp != null && resp.getReasonCode() == 89 && 
                            resp.getReason().equalsIgnoreCase("not allowed") )
                    {
                    }
                }
            }
            attr = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
            if(attr != null) {
                // The value is unboxed directly, so it must be a non-null Boolean.
                Boolean sslToPlainTextAllowed = (Boolean)attr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><ssl><allow-downgrade-to-plain-text /></ssl></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewSsl();
                if(sslToPlainTextAllowed)
                {
                    document.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
                }
                else
                {
                    // <no><allow-downgrade-to-plain-text /></no>
                    document.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
                }
                // Passes the Boolean itself, not its string form as the management flag does.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslToPlainTextDowngradeAllowed, sslToPlainTextAllowed);
            }
            attr = replaceAttrs.get(AttributeId.basicAuthEnabled);
            if(attr != null) {
                Boolean basicAuthEnabled = (Boolean)attr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication></authentication></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The client element marks the user class. basic is then added beside it under the
                // same user-class element.
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

                if (basicAuthEnabled) {
                	// Enabling basic authentication sends a no element wrapping shutdown, and
                	// disabling sends a bare shutdown. The flag's meaning is the reverse of the
                	// element's, so true must map to the no branch. Swapping the branches would
                	// turn basic authentication off whenever a caller asks to enable it.
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                }
                else
                {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, basicAuthEnabled);
            }
            attr = replaceAttrs.get(AttributeId.authDomain);
            if(attr != null) {
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

            	// The NullAttributeValue marker clears the domain by sending an empty string. The
            	// sendSet call below still receives the marker itself. The value must be non-null,
            	// because equals is called on it.
            	if (attr.getAttrValue().equals(NullAttributeValue.onlyInstance)) { // null value: send an empty domain
            		document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
            	} else {
            		String authDomain = (String)attr.getAttrValue();
            		document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);
            	}
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, attr.getAttrValue());
            }
            attr = replaceAttrs.get(AttributeId.authTypeR2);
            if(attr != null) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

                // The value must be a non-null AuthenticationTypeR2, because equals is called on
                // it.
                AuthenticationTypeR2 authType = (AuthenticationTypeR2) attr.getAttrValue();

                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
                if (authType.equals(AuthenticationTypeR2.NONE)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                } else if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
                } else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
                	// The profile is read from the same replaceAttrs batch. A RADIUS type without
                	// it throws MissingAttributeValueException before this request is sent. By
                	// then, attributes handled earlier in this call have already been applied.
                	Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                	if (profileAttr == null) {
            			throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
                	}
            		DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                	// The profile DN goes to validateDN with this object's dn, the Router and
                	// RadiusProfile classes and the profile id. This happens before its RDN value
                	// is used.
                	validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                	// Only the RDN value of the DN, cast to String, is sent as the profile name.
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
                } else if (authType.equals(AuthenticationTypeR2.LDAP)) {
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
                	Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                	if (profileAttr == null) {
            			throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
                	}
            		DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                	// Same validation as the RADIUS branch, but with LdapProfile as the expected
                	// class.
                	validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
                } else {
                	// Any type other than NONE, INTERNAL, RADIUS or LDAP throws before this
                	// request is sent.
                	throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType,
                			AttributeId.authTypeR2, authType);
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, attr.getAttrValue());
            }
            
            Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
            if(authorizationTypeAttr != null) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
                // user is the same user-class element that the getUserClass() chains reach. Adding
                // children through either reference changes the one document.
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = document.getRpc().getMessageVpn().getAuthorization().getUserClass();
                AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
                
                // The value must be a non-null AuthorizationType. Only Internal and LDAP pass;
                // anything else throws before any request for this attribute is sent.
                if (authType.equals(AuthorizationType.Internal)) {
                	user.addNewAuthorizationType();
                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
                } else if (authType.equals(AuthorizationType.LDAP)){
               
                	Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
                	if(authorizationGroupMembershipAttributeName != null) {
                		// With LDAP, the group-membership attribute name goes out first in a
                		// request of its own. It is recorded under the authorizationType id. This
                		// happens before any profile is added to the same document, so the
                		// document is sent twice when both are given.
                		document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)authorizationGroupMembershipAttributeName.getAttrValue());
                		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
		            	
                		// drop the ldap element so it is not sent again with the next request
		            	document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                	}
		            	
                	Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
                	if(authorizationProfileAttr != null) {
                		// The ldap authorization type is added only when a profile is given. A
                		// group-membership name on its own does not change the authorization type.
                		user.addNewAuthorizationType();
	                  	document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();
	                	DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();
                		validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
                		document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String)authorizationprofileDn.getRDNValue());
	                }
                } else {
                    	throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authorizationProfile.getAttributeName() + " : " + authType,
                    			AttributeId.authorizationProfile, authType);
                }
                
                // This send runs in every branch that does not throw. For Internal it carries the
                // internal type. For LDAP with a profile it carries the ldap type and the profile
                // name. For LDAP with neither a group attribute nor a profile, it carries only the
                // client user class.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
           }
           attr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
           if(attr != null) {
               Boolean clientCertificateAuthEnabled = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name>
               // <authentication><client-certificate><(no) shutdown /></client-certificate></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (clientCertificateAuthEnabled)
               {
                   // Same inversion as basic authentication: enabling client-certificate
                   // authentication sends no shutdown, and disabling sends shutdown.
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
           }
           attr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
           if(attr != null) {
               Boolean allowApiProvidedUsername = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <client-certificate /></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (allowApiProvidedUsername)
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);
           }
           attr = replaceAttrs.get(AttributeId.validateCertificateDate);
           if(attr != null) {
        	   Boolean validateCertDate = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <client-certificate /></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (validateCertDate)
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);
           }
           attr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
           if(attr != null) {
        	   // Must be an Integer, because a Long value fails the cast.
        	   Integer maxChainDepth = (Integer)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <max-certificate-chain-depth><max-depth>value</max-depth></max-certificate-chain-depth></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
           }
           attr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
           if(attr != null) {
               Boolean kerberosAuthEnabled = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name>
               // <authentication><kerberos><(no) shutdown /></kerberos></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (kerberosAuthEnabled)
               {
                   // Kerberos follows the same inverted mapping: true sends no shutdown and false
                   // sends shutdown. The two allowApiProvidedUsername blocks keep the direct
                   // mapping instead, where true adds the element and false adds it under no.
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
           }
           attr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
           if(attr != null) {
               Boolean kerberosAllowApiProvidedUsername = (Boolean)attr.getAttrValue();
               // <rpc><message-vpn><vpn-name>vpnname</vpn-name><authentication />
               // <kerberos /></authentication></message-vpn></rpc>
               document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
               document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
               document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
               
               if (kerberosAllowApiProvidedUsername)
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
               }
               else
               {
                   document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
               }

               m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
           }          
           
            Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
            if (exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null) {
                boolean exportSubscriptn = (Boolean) exportSubscriptnAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><export-policy><export-subscriptions /></export-policy></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (exportSubscriptn) {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                } else {
                    // <no><export-subscriptions /></no>
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                }
                // Recorded as the string "true" or "false".
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, exportSubscriptn + "");
            }
            Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
            if (largeMsgAttr != null && largeMsgAttr.getAttrValue() != null) {
                // Unboxed to a primitive long and sent without narrowing.
                long largeMsgValue = (Long) largeMsgAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><large-message-threshold><size></size></large-message-threshold></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.largeMsgThreshold, largeMsgValue);
            }
            Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
            if (logTagAttr != null && logTagAttr.getAttrValue() != null) {
            	// Both the NullAttributeValue marker and an empty string remove the tag through
            	// the no element, and both are recorded as an empty string. A Java null value
            	// skips the whole block.
            	if (logTagAttr.getAttrValue() instanceof NullAttributeValue || logTagAttr.getAttrValue().equals("")) {
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");            		
            	} else {
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><log-tag><tag-string></tag-string></log-tag></event></message-vpn></rpc>            	
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		// A non-empty tag must be a String. It is sent as given, and no length or
            		// content check is made here.
            		document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)logTagAttr.getAttrValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, (String)logTagAttr.getAttrValue());
            	}
            }

            Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
            if (pubClientAttr != null && pubClientAttr.getAttrValue() != null) {
                boolean pubClientValue = (Boolean) pubClientAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><publish-client /></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubClientValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                } else {
                    // <no><publish-client /></no>
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, pubClientValue + "");
            }
            Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
            if (pubMsgVpnAttr != null && pubMsgVpnAttr.getAttrValue() != null) {
                boolean pubMsgVpnValue = (Boolean) pubMsgVpnAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><publish-message-vpn /></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                } else {
                    // <no><publish-message-vpn /></no>
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, pubMsgVpnValue + "");
            }
            Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
            Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
            Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
            // noUnsubscribe and eventTopicFormat are read above but applied only inside this
            // block. Changing either without publishSubscription in the same batch sends nothing.
            if (pubSubscriptnAttr != null && pubSubscriptnAttr.getAttrValue() != null) {

                // handle set only a few parameters issue
                boolean pubSubscriptnValue = (Boolean) pubSubscriptnAttr.getAttrValue();
                // The publish-subscription element is sent as a whole, so options the caller did
                // not pass are filled from current values supplied under the SetParamCurrValue
                // ids. Without those, no-unsubscribe falls back to false and the topic format to
                // none.
                Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs
                        .get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                boolean pubNoUnsubscribeOldValue = false;
                if (pubNoUnsubscribeSetParamCurrValueAttr != null) {
                    // When its attribute is present, the current value must be a non-null Boolean,
                    // because it is unboxed directly.
                    pubNoUnsubscribeOldValue = (Boolean) pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue();
                }

                Attribute eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                String eventTopicFormatOldValue = null;
                if (eventTopicFormatSetParamCurrAttr != null) {
                    eventTopicFormatOldValue = (String) eventTopicFormatSetParamCurrAttr.getAttrValue();
                }
                
                // Example: publishSubscription is true, noUnsubscribe is absent, the current
                // no-unsubscribe is true and the current format is "v2". The request then carries
                // publish-subscription with no-unsubscribe-events-on-disconnect,
                // event-topic-format and v2.
                boolean pubNoUnsubscribeValue = false;
                if (pubNoUnsubscribeAttr != null && pubNoUnsubscribeAttr.getAttrValue() != null) {
                    pubNoUnsubscribeValue = (Boolean) pubNoUnsubscribeAttr.getAttrValue();
                    if (!pubSubscriptnValue && pubNoUnsubscribeValue) {
                        // if publishSubscription is set to false, the publishSubscriptionNoUnsuscribeOnDisconnect must also
                        // be set to false
                        throw new InvalidAttributeValueException(
                                "publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false",
                                AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
                    }
                } else {
                    // The fallback value is not checked against publishSubscription. When
                    // publishSubscription is false it has no effect, because that branch sends
                    // only the no element.
                    pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }

                String eventTopicFormat = null;
                if (eventTopicFormatAttr != null && eventTopicFormatAttr.getAttrValue() != null) {
                     eventTopicFormat = (String) eventTopicFormatAttr.getAttrValue();
                }
                // An explicit format wins over the current one. With neither, no format element is
                // added.
                if (eventTopicFormat == null) {
                    eventTopicFormat = eventTopicFormatOldValue;
                }
                
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><publish-subscription><no-unsubscribe-events-on-disconnect
                // /></publish-subscription></event></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubSubscriptnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    if(pubNoUnsubscribeValue) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
                    }
                    // The format is sent only when publishSubscription is true. v1 and v2 are
                    // added as siblings of event-topic-format inside publish-subscription, not as
                    // its children.
                    if (eventTopicFormat != null) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                        if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)) {
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
                        }
                        else {
                            if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)) {
                                document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
                            }                            
                        }
                    }
                } else {
                    // <no><publish-subscription /></no>
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                }
                // Recorded only under publishSubscription, as "true" or "false", even when
                // no-unsubscribe or the format changed in the same request.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, pubSubscriptnValue + "");
            }

            // clientConnectionsSetPercentage/ClearPercentage:
            // - send set clientConnection percentage to SEMP
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);

            // Percentage thresholds are sent before the limit and the absolute thresholds below.
            // They are not reordered when the limit shrinks.
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
            if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
            {
            	// When both percentages are present they go in one request, recorded under the
            	// set-percentage id. When only one is present it goes alone under its own id. An
            	// attribute present with a null value counts as absent.
            	if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)
            	{
            		Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            		Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		// Long percentages are narrowed with intValue. A value outside the int range
            		// wraps instead of failing here.
            		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);            		
            	}
            	else
            	{
            		Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><connections><thresholds><set-percentage></set-percentage></thresholds></connections></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);            		
        		}           		
            }
            else
            {
            	if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)
            	{
            		Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage((int)connectionsCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);            		
            	}           		            	
           }

           // - send set maxClientConnections to SEMP
            Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
            Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // A reset is considered only when maxConnections is absent from replaceAttrs. When the
            // id is in both lists, the new value is applied and the reset is ignored.
            boolean resetMaxConnections = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnections);

            if (maxConnectionsAttr != null) {

                // handle set only a few parameters issue
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                // The caller supplies the current maximum through maxConnectionsSetParamCurrValue.
                // Without it the order is the limit first, then the thresholds.
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
                Long maxConnectionsOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Order matters when the limit shrinks. For example, with a current maximum of
                // 1000 and a new maximum of 500, thresholds go first and then the limit. A new
                // maximum of 1500, or no current value supplied, sends the limit first and then
                // the thresholds.
                if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
                	
    				// decreased MaxClientConnections value, so lower the clientConnection thresholds before
                	// setting the maxClientConnections
                	
                	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setMaxConnections(maxConnectionsAttr, vpnName);
                }
                else {
                	setMaxConnections(maxConnectionsAttr, vpnName);
                	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            }
			else if(resetMaxConnections) {
				// For a reset, the current maximum comes from the SetToDefaultParamCurrValue id,
				// not from the SetParamCurrValue id used for a set.
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
				Long maxConnectionsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long connectionSetThresholdValue = null;
				if(clientConnSVAttr != null) {
					connectionSetThresholdValue = (Long)clientConnSVAttr.getAttrValue();
				}
				// No default for client connections is held in this class, so the order is chosen
				// by comparing the new set-threshold with the current maximum. Example: a current
				// maximum of 1000 and a set-threshold of 800 sends thresholds first, then the
				// reset. A set-threshold of 1200, or either value absent, sends the reset first. A
				// present set-threshold attribute must hold a Long.
				if(maxConnectionsOldValue != null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue) {
					setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
					setToDefaultMaxConnections(vpnName);
				}
				else {
					setToDefaultMaxConnections(vpnName);
					setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
				}
			}
            else {
            	// With neither a new limit nor a reset, the threshold attributes are still handed
            	// on exactly as found, and either may be null.
            	setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }

            // clientConnectionsSmfSetPercentage/ClearPercentage:
            // - send set clientSmfConnection percentage to SEMP
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);

            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
            if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null))
            {
            	if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null)
            	{
            		Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
            		Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><smf><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></smf></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);            		
            	}
            	else
            	{
            		Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><smf><connections><thresholds><set-percentage></set-percentage></thresholds></connections></smf></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);            		
        		}           		
            }
            else
            {
            	if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null)
            	{
            		Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><smf><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></smf></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);            		
            	}           		            	
           }

           // - send set maxClientSmfConnections to SEMP
            Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
            Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
            Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
            boolean resetMaxConnectionsSmf = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf);
            
            // SMF connections use the same ordering rule as client connections, reading their
            // current values from the Smf-specific ids.
            if (maxConnectionsSmfAttr != null) {

                // handle set only a few parameters issue
                Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
                }
                if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
                	
    				// decreased MaxClientConnectionsSmf value, so lower the smfConnection thresholds before
                	// setting the maxClientSmfConnections
                	
                	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                }
                else {
                	setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            }
			else if(resetMaxConnectionsSmf) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
				Long maxConnectionsSmfOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsSmfOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnSmfSVAttr != null) {
					setThresholdValue = (Long)clientConnSmfSVAttr.getAttrValue();
				}
				// As with client connections, a reset is ordered by comparing the SMF
				// set-threshold with the current SMF maximum.
				if(maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
					setToDefaultMaxConnectionsSmf(vpnName);
				}
				else {
					setToDefaultMaxConnectionsSmf(vpnName);
					setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
				}
			}
            else {
            	setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }

        // clientConnectionsWebSetPercentage/ClearPercentage:
        // - send set clientWebConnection percentage to SEMP
        Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);

        Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
        if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null))
        {
        	if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null)
        	{
        		Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();
        		Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();
        		
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><web-transport><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></web-transport></service></event></message-vpn></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
        		document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);            		
        	}
        	else
        	{
        		Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();
        		
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><web-transport><connections><thresholds><set-percentage></set-percentage></thresholds></connections></web-transport></service></event></message-vpn></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);            		
    		}           		
        }
        else
        {
        	if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null)
        	{
        		Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();
        		
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><web-transport><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></web-transport></service></event></message-vpn></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);            		
        	}           		            	
       }

       // - send set maxClientWebConnections to SEMP
        Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
        Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
        Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
        boolean resetMaxConnectionsWeb = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb);
        
        // Web connections use the same ordering rule, with the Web-specific current-value ids.
        if (maxConnectionsWebAttr != null) {

            // handle set only a few parameters issue
            Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
            Long maxConnectionsWebOldValue = null;
            if (setParamAttr != null) {
            	maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
            }
            if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
            	
				// decreased MaxClientConnectionsWeb value, so lower the webConnection thresholds before
            	// setting the maxClientWebConnections
            	
            	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
            }
            else {
            	setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
            	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }
            }
			else if(resetMaxConnectionsWeb) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
				Long maxConnectionsWebOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsWebOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnWebSVAttr != null) {
					setThresholdValue = (Long)clientConnWebSVAttr.getAttrValue();
				}
				if(maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
					setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
					setToDefaultMaxConnectionsWeb(vpnName);
				}
				else {
					setToDefaultMaxConnectionsWeb(vpnName);
					setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
				}
			}
            else {
            	setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }
            
            Attribute listenPortAttr = replaceAttrs.get(AttributeId.restListenPort);
            // The reset applies only when restListenPort is absent from replaceAttrs. A -1 in
            // replaceAttrs therefore blocks a reset asked for in the same call.
            boolean resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.restListenPort);
            if (listenPortAttr != null) {            	
            	// The stored value is compared with equals, so only a Long -1 matches
            	// DEFAULT_NO_PORT. That value sends nothing and leaves the port as it is. Removing
            	// the port needs the id in setToDefaultAttrs and absent from replaceAttrs. Any
            	// other value must be a non-null Long, because it is cast before narrowing.
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                	// The port is narrowed to int with intValue. That int, not the original Long,
                	// is what gets recorded.
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();
            	// A removed port is recorded as an empty string, not as DEFAULT_NO_PORT.
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.restSslListenPort);
            if (listenPortAttr != null) {            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the ssl listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                	// This request differs from the plain REST port request only by the ssl child
                	// on the same listen-port element.
                	document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// The ssl child under no/listen-port makes this reset target the SSL listen port
            	// rather than the plain one.
            	document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restSslListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttListenPort);
            if (listenPortAttr != null) {            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	// MQTT listen ports sit directly under service/mqtt, with no incoming level
                	// between them as REST has.
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttSslListenPort);
            if (listenPortAttr != null) {            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT ssl listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewSsl();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSslListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttWebListenPort);
            if (listenPortAttr != null) {
            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT Web listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	// The web child is what separates this port from the plain MQTT port. The
                	// web-SSL variant below carries both ssl and web.
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewWeb();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebListenPort, "");            	
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort);
            if (listenPortAttr != null) {
            	
            	if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                	// set the MQTT Web ssl listen port
                	
                	int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                	
                	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                	document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, listenPortValue);            	
            	}
            } else if(resetListenPort) {
            	// set the MQTT listen port to no port
            	
            	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// ssl and web are both added to one no/listen-port element, matching the set
            	// request above it.
            	RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port = document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
            	port.addNewSsl();
            	port.addNewWeb();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttWebSslListenPort, "");            	
            }

            Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
            boolean resetMaxConnectionsRestOutgoing = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing);
            // Outgoing REST connections have no thresholds here. The limit is set or reset on its
            // own, with no ordering decision.
            if (maxConnectionsRestOutgoingAttr != null)
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
			else if(resetMaxConnectionsRestOutgoing) {
				setToDefaultMaxConnectionsRestOutgoing(vpnName);
			}
                        
            // restConnectionsSetPercentage/ClearPercentage:
            // - send set restConnection percentage to SEMP
            Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);

            Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
            if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null))
            {
            	if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null)
            	{
            		Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();
            		Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><rest><incoming>
            		// <connections><thresholds><set-percentage>n</set-percentage>
            		// <clear-percentage>n</clear-percentage></thresholds></connections>
            		// </incoming></rest></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);            		
            	}
            	else
            	{
            		Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><rest><incoming>
            		// <connections><thresholds><set-percentage>n</set-percentage>
            		// </thresholds></connections></incoming></rest></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);            		
        		}           		
            }
            else
            {
            	if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null)
            	{
            		Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><rest><incoming>
            		// <connections><thresholds><clear-percentage>n</clear-percentage>
            		// </thresholds></connections></incoming></rest></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);            		
            	}           		            	
           }

           // - send set maxClientRestConnections to SEMP
            Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
            Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
            boolean resetMaxConnectionsRest = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming);
            
            // Incoming REST connections use the same ordering rule, with the RestIncoming
            // current-value ids.
            if (maxConnectionsRestAttr != null) {

                // handle set only a few parameters issue
                Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
                }
                if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
                	
    				// decreased MaxClientConnectionsRest value, so lower the restConnection thresholds before
                	// setting the maxClientRestConnections
                	
                	setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                }
                else {
                	setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                	setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            }
			else if(resetMaxConnectionsRest) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
				Long maxConnectionsRestOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsRestOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnRestSVAttr != null) {
					setThresholdValue = (Long)clientConnRestSVAttr.getAttrValue();
				}
				if(maxConnectionsRestOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue) {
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

            // connectionsMQTTSetPercentage/ClearPercentage:
            // - send set MQTTConnection percentage to SEMP
            Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);

            Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
            if ((connectionsMQTTSPAttr != null) && (connectionsMQTTSPAttr.getAttrValue() != null))
            {
            	if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null)
            	{
            		Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();
            		Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><mqtt><connections><thresholds><set-percentage></set-percentage><clear-percentage></clear-percentage></thresholds></connections></mqtt></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);            		
            	}
            	else
            	{
            		Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><mqtt><connections><thresholds><set-percentage></set-percentage></thresholds></connections></mqtt></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);            		
        		}           		
            }
            else
            {
            	if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null)
            	{
            		Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><service><mqtt><connections><thresholds><clear-percentage></clear-percentage></thresholds></connections></mqtt></service></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsMQTTClearPercentage, connectionsMQTTCP);            		
            	}           		            	
           }

           // - send set maxClientMQTTConnections to SEMP
            Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
            Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
            Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
            boolean resetMaxConnectionsMQTT = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT);
            
            // The limit id is maxVPNConnectionsMQTT, while the current values come from the
            // maxConnectionsMQTT ids.
            if (maxConnectionsMQTTAttr != null) {

                // handle set only a few parameters issue
                Long maxConnectionsMQTT = (Long) maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if (setParamAttr != null) {
                	maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
                }
                if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
                	
    				// decreased MaxClientConnectionsMQTT value, so lower the MQTTConnection thresholds before
                	// setting the maxClientMQTTConnections
                	
                	setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                }
                else {
                	setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                	setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            }
			else if(resetMaxConnectionsMQTT) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);
				Long maxConnectionsMQTTOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxConnectionsMQTTOldValue = (Long)setToDefaultParamAttr.getAttrValue();
				}
				Long setThresholdValue = null;
				if(clientConnMQTTSVAttr != null) {
					setThresholdValue = (Long)clientConnMQTTSVAttr.getAttrValue();
				}
				if(maxConnectionsMQTTOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue) {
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
            
            // inMsgRateSetValue/ClearValue:
            // - send set clientInMsgRate value to SEMP
            Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
            Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
            // Same pairing as the connection percentages: both values go in one request under
            // inMsgRateSetValue, or a single value goes under its own id.
            if ((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null))
            {
            	if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null)
            	{
            		Long svValue = (Long)inMsgRateSVAttr.getAttrValue();
            		Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
            		// <ingress-message-rate><thresholds><set-value>n</set-value>
            		// <clear-value>n</clear-value></thresholds></ingress-message-rate>
            		// </event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		// Rate thresholds are absolute values passed as Long without narrowing, unlike
            		// the percentages above.
            		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
            		document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);            		
            	}
            	else
            	{
            		Long svValue = (Long)inMsgRateSVAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
            		// <ingress-message-rate><thresholds><set-value>n</set-value>
            		// </thresholds></ingress-message-rate></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);            		
        		}           		
            }
            else
            {
            	if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null)
            	{
            		Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();
            		
            		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
            		// <ingress-message-rate><thresholds><clear-value>n</clear-value></thresholds></ingress-message-rate>
            		// </event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, cvValue);            		
            	}           		            	
           }

         // egMsgRateSetValue/ClearValue:
         // - send set clientEgMsgRate value to SEMP
         Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
         Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
         // The egress rate follows the ingress pattern, using the egress-message-rate element.
         if ((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null))
         {
         	if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null)
         	{
         		Long svValue = (Long)egMsgRateSVAttr.getAttrValue();
         		Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();
         		
         		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
         		// <egress-message-rate><thresholds><set-value>n</set-value>
         		// <clear-value>n</clear-value></thresholds></egress-message-rate>
         		// </event></message-vpn></rpc>
         		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
         		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
         		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
         		document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);
         		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);            		
         	}
         	else
         	{
         		Long svValue = (Long)egMsgRateSVAttr.getAttrValue();
         		
         		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
         		// <egress-message-rate><thresholds><set-value>n</set-value>
         		// </thresholds></egress-message-rate></event></message-vpn></rpc>
         		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
         		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
         		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
         		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);            		
     		}           		
         }
         else
         {
         	if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null)
         	{
         		Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();
         		
         		// <rpc><message-vpn><vpn-name>vpnname</vpn-name><event>
         		// <egress-message-rate><thresholds><clear-value>n</clear-value></thresholds></egress-message-rate>
         		// </event></message-vpn></rpc>
         		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
         		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
         		document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);
         		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, cvValue);            		
         	}           		            	
        }
         
            // subscriptnsSetPercentage/ClearPercentage:
            // - send set subscription percentage to SEMP
            Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
            if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null))
            {
            	if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null)
            	{
            		Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            		Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><subscriptions><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></subscriptions></event></message-vpn></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            		document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            		document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);            		
            	}
            	else
            	{
            		Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><subscriptions><thresholds><set-percentage>n</set-percentage></thresholds></subscriptions></event></message-vpn></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);            		
        		}           		
            }
            else
            {
            	if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null)
            	{
            		Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();
            		
                    // <rpc><message-vpn><vpn-name>vpnname</vpn-name><event><subscriptions><thresholds><clear-percentage>n</clear-percentage></thresholds></subscriptions></event></message-vpn></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);            		
            	}           		            	
           }
  
            Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
            // Subscription thresholds are the set and clear value attributes. They are ordered
            // against the limit the same way as connections.
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
    		boolean resetMaxSubscriptions = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxSubscriptions);

            // maxSubscriptions must be a non-null Long, since it is unboxed for the comparison.
            if (maxSubscriptionsAttr != null) {
                // handle set only a few parameters issue
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setParamAttr != null) {
                    maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: a current limit of 200000 and a new limit of 100000 sends thresholds
                // first, then the limit.
                if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
    				// decreased MaxSubscriptions value, so lower the subscriptnCnt thresholds before
                    // setting the maxSubscriptions
                	
                	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                }
                else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            }
            else if(resetMaxSubscriptions) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
                Long maxSubscriptionsOldValue =  null;
                if(setToDefaultParamAttr != null) {
                	maxSubscriptionsOldValue = (Long)setToDefaultParamAttr.getAttrValue();
                }
                // DEFAULT_MAX_SUBSCRIPTIONS is 5000000. A current maximum of 8000000 is above the
                // default, so thresholds are sent before the reset. A current 3000000, or no
                // current value, sends the reset first and the thresholds after it.
                if(maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                	setToDefaultMaxSubscriptions(vpnName);
                }
                else {
                	setToDefaultMaxSubscriptions(vpnName);
                	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            }
            else {
            	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }
            
        // spoolUsageThresholdHighSetPercentage/ClearPercentage:
        // - send set spoolUsageThreshold percentage to SEMP
        Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
        Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
        if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null))
        {
        	if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
        		Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><spool-usage><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></spool-usage></event></message-spool></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		// Spool thresholds go through the message-spool element, with vpnName set on it,
        		// rather than through message-vpn.
        		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        		document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
        		document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);            		
        	}
        	else
        	{
        		Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><spool-usage><thresholds><set-percentage>n</set-percentage></thresholds></spool-usage></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);            		
    		}           		
        }
        else
        {
        	if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><spool-usage><thresholds><clear-percentage>n</clear-percentage></thresholds></spool-usage></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);            		
        	}           		            	
       }
            
    		// send set maxSpoolUsage to SEMP
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
    		boolean resetMaxSpool = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage);
    		
            if (maxSpoolAttr != null) {

                // handle set only a few parameters issue
                Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if (setParamAttr != null) {
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxSpoolOldValue != null && maxSpoolValue < maxSpoolOldValue) {
                    // decreased maxSpoolUsage, so lower the spool threshold before setting the
                    // maxSpoolUsage
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                }
                else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxSpool) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
				Integer maxSpoolOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxSpoolOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// With DEFAULT_MAX_SPOOL_USAGE at 0, any positive current maximum sends the
				// thresholds before the reset. A current value of 0, or none, sends the reset
				// first.
				if(maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue) {
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
					setToDefaultMaxSpoolUsage(vpnName);
				}
				else {
					setToDefaultMaxSpoolUsage(vpnName);
					setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
				}            	
            }
            else {
            	setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // The transacted-session and transaction limits are handled by these helpers, between
            // the spool and endpoint settings. They receive both lists as given, and
            // setToDefaultAttrs may be null.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            
            // send set endpointsThresholdHigh to SEMP
        // endpointsThresholdHighSetPercentage/ClearPercentage:
        // - send set endpointsThreshold percentage to SEMP
        Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
        Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
        if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null))
        {
        	if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
        		Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><endpoints><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></endpoints></event></message-spool></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        		document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
        		document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);            		
        	}
        	else
        	{
        		Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><endpoints><thresholds><set-percentage>n</set-percentage></thresholds></endpoints></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);            		
    		}           		
        }
        else
        {
        	if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><endpoints><thresholds><clear-percentage>n</clear-percentage></thresholds></endpoints></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);            		
        	}           		            	
       }
            
    		// send set maxEndpoints to SEMP
            Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
            Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
            Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
    		boolean resetMaxEndpoints = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxEndpoints);
    		
            if (maxEndpointsAttr != null) {

                // handle set only a few parameters issue
                Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if (setParamAttr != null) {
                	maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxEndpointsOldValue != null && maxEndpointsValue < maxEndpointsOldValue) {
                    // decreased maxEndpoints, so lower the endpoint threshold before setting the
                    // maxEndpoints
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                }
                else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEndpoints) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
				Integer maxEndpointsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxEndpointsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}				
				
				// DEFAULT_MAX_ENDPOINTS is 16000. A current maximum of 20000 sends thresholds
				// first, then the reset. A current 12000 or none sends the reset first.
				if(maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue) {
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
					setToDefaultMaxEndpoints(vpnName);
				}
				else {
					setToDefaultMaxEndpoints(vpnName);
					setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
				}
            }
            else {
            	setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
            }
            
            // send set egressFlowsThresholdHigh to SEMP
        // egressFlowsThresholdHighSetPercentage/ClearPercentage:
        // - send set egressFlowsThreshold percentage to SEMP
        Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
        	if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
        		Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><egress-flows><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></egress-flows></event></message-spool></rpc>
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
        		document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
        		document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);            		
        	}
        	else
        	{
        		Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><egress-flows><thresholds><set-percentage>n</set-percentage></thresholds></egress-flows></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);            		
    		}           		
        }
        else
        {
        	if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null)
        	{
        		Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
        		
                // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><egress-flows><thresholds><clear-percentage>n</clear-percentage></thresholds></egress-flows></event></message-spool></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);            		
        	}           		            	
       }
            
    		// send set maxEgressFlows to SEMP
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
    		boolean resetMaxEgressFlows = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxEgressFlows);
    		
            if (maxEgressFlowsAttr != null) {

                // handle set only a few parameters issue
                Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if (setParamAttr != null) {
                	maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxEgressFlowsOldValue != null && maxEgressFlowsValue < maxEgressFlowsOldValue) {
                    // decreased maxEgressFlows, so lower the egressFlow threshold before setting the
                    // maxEgressFlows
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                }
                else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxEgressFlows) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
				Integer maxEgressFlowsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxEgressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// Same rule against DEFAULT_MAX_EGRESS_FLOWS of 16000. A current 20000 puts
				// thresholds first, and 10000 puts the reset first.
				if(maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue) {
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
					setToDefaultMaxEgressFlows(vpnName);
				}
				else {
					setToDefaultMaxEgressFlows(vpnName);
					setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
				}
            }
            else {
            	setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
            }
            
            // ingressFlowsThresholdHighSetPercentage/ClearPercentage:
            // - send set ingressFlowsThreshold percentage to SEMP
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
            if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null))
            {
            	if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null)
            	{
            		Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            		Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            		
                    // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><ingress-flows><thresholds><set-percentage>n</set-percentage><clear-percentage>n</clear-percentage></thresholds></ingress-flows></event></message-spool></rpc>
            		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            		document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            		document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);            		
            	}
            	else
            	{
            		Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            		
                    // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><ingress-flows><thresholds><set-percentage>n</set-percentage></thresholds></ingress-flows></event></message-spool></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                    document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);            		
        		}           		
            }
            else
            {
            	if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null)
            	{
            		Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            		
                    // <rpc><message-spool><vpn-name>vpnname</vpn-name><event><ingress-flows><thresholds><clear-percentage>n</clear-percentage></thresholds></ingress-flows></event></message-spool></rpc>
                    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                    document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                    document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);            		
            	}           		            	
           }
                  
            // send set maxIngressFlows to SEMP
            Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
    		boolean resetMaxIngressFlows = (setToDefaultAttrs != null) && setToDefaultAttrs.contains(AttributeId.maxIngressFlows);
    		
            if (maxIngressFlowsAttr != null) {

                // handle set only a few parameters issue
                Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if (setParamAttr != null) {
                	maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxIngressFlowsOldValue != null && maxIngressFlowsValue < maxIngressFlowsOldValue) {
                    // decreased maxIngressFlows, so lower the ingressFlows threshold before setting the
                    // maxIngressFlows
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                }
                else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            }
            else if(resetMaxIngressFlows) {
				Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
				Integer maxIngressFlowsOldValue = null;
				if(setToDefaultParamAttr != null) {
					maxIngressFlowsOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
				}
				
				// Same rule against DEFAULT_MAX_INGRESS_FLOWS of 16000. The Integer comparison
				// unboxes both sides.
				if(maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue) {
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
					setToDefaultMaxIngressFlows(vpnName);
				}
				else {
					setToDefaultMaxIngressFlows(vpnName);
					setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
				}
            }            	
            else {
            	setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
            }
            
            // bridging: server certificate validation settings
            Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
            // A present attribute with a null value fails on unboxing, since no null-value check
            // is made here.
            if (enforceTrustedCommonNameAttr != null)
            {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><bridging><ssl><server-certificate-validation>
                // <enforce-trusted-common-name /></server-certificate-validation></ssl></bridging></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The flag goes directly under validation, or under its no element, on a freshly
                // added bridging/ssl path.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewBridging()
                        .addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName)
                {
                    validation.addNewEnforceTrustedCommonName();
                }
                else
                {
                    validation.addNewNo().addNewEnforceTrustedCommonName();
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.bridgingEnforceTrustedCommonName, 
                                          enforceTrustedCommonName);
            }
            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
            if (maxChainDepthAttr != null)
            {
                // Must be an Integer, sent as the max-depth value.
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><bridging><ssl><server-certificate-validation>
                // <max-certificate-chain-depth><max-depth>depth</max-depth></max-certificate-chain-depth>
                // </server-certificate-validation></ssl></bridging></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth()
                        .setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.bridgingMaxCertificateChainDepth, 
                                          maxChainDepth);
            }
            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
            if (validateCertDateAttr != null)
            {
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><bridging><ssl><server-certificate-validation><(no)><validate-certificate-date /></server-certificate-validation></ssl></bridging></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewBridging()
                        .addNewSsl().addNewServerCertificateValidation();

                if (validateCertDate)
                {
                    validation.addNewValidateCertificateDate();
                }
                else
                {
                    validation.addNewNo().addNewValidateCertificateDate();
                }                             

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.bridgingValidateCertificateDate, 
                        validateCertDate);
            }
            
            // REST: server certificate validation settings
            enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null)
            {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><rest><ssl><server-certificate-validation>
                // <enforce-trusted-common-name /></server-certificate-validation></ssl></rest></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Same shape as the bridging settings, but under the rest element of message-vpn.
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewRest()
                        .addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName)
                {
                    validation.addNewEnforceTrustedCommonName();
                }
                else
                {
                    validation.addNewNo().addNewEnforceTrustedCommonName();
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.restEnforceTrustedCommonName, 
                                          enforceTrustedCommonName);
            }
            maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
            if (maxChainDepthAttr != null)
            {
                // Must be an Integer, just as for bridging.
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><rest><ssl><server-certificate-validation>
                // <max-certificate-chain-depth><max-depth>depth</max-depth></max-certificate-chain-depth>
                // </server-certificate-validation></ssl></rest></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth()
                        .setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                          AttributeId.restMaxCertificateChainDepth, 
                                          maxChainDepth);
            }
            validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
            if (validateCertDateAttr != null)
            {
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                // <rpc><message-vpn><vpn-name>vpnname</vpn-name><rest><ssl><server-certificate-validation><(no)><validate-certificate-date /></server-certificate-validation></ssl></rest></message-vpn></rpc>
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation validation = document.getRpc().getMessageVpn().addNewRest()
                        .addNewSsl().addNewServerCertificateValidation();

                if (validateCertDate)
                {
                    validation.addNewValidateCertificateDate();
                }
                else
                {
                    validation.addNewNo().addNewValidateCertificateDate();
                }                             

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.restValidateCertificateDate, 
                        validateCertDate);
            }
        }
    }

}
