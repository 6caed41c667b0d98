package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.RpcDocument;

/**
 * SEMP adapter for a message VPN. It turns attribute changes into a sequence of separate SEMP set
 * requests, one per setting or setting group. Each request is built in a fresh RpcDocument that
 * names the VPN.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
    /**
     * Defaults a reset returns each limit to. The reset branches compare them with the current
     * value to decide whether thresholds or the maximum go first. Only the subscription, spool,
     * endpoint and flow resets use them.
     */
    private static Long		DEFAULT_MAX_SUBSCRIPTIONS			= 5000000L;
    /**
     * Zero here makes every positive current spool quota count as lowering on reset.
     */
    private static Integer	DEFAULT_MAX_SPOOL_USAGE				= 0;
    private static Integer	DEFAULT_MAX_ENDPOINTS				= 16000;
    private static Integer	DEFAULT_MAX_EGRESS_FLOWS			= 16000;
    private static Integer	DEFAULT_MAX_INGRESS_FLOWS			= 16000;

    /**
     * The topic format string is compared with these ignoring case.
     */
    private static String	EVENT_TOPIC_FORMAT_V1				= "v1";
    private static String	EVENT_TOPIC_FORMAT_V2				= "v2";

    // Port value to indicate port is disabled
    private static Long		DEFAULT_NO_PORT = -1L;
    
    /**
     * Applies replaceAttrs to the VPN vpnName, then returns attributes listed in setToDefaultAttrs
     * to their defaults. A null replaceAttrs does nothing, even when setToDefaultAttrs is not
     * empty. dn is the VPN's distinguished name; profile DNs are validated against it. Each
     * setting goes out in its own request, in the fixed order below. An exception partway through
     * leaves every earlier request applied on the router.
     */
    public void replaceMessageVpnAttributes(String vpnName,
            DistinguishedName dn,
            AttributeList replaceAttrs,
            Set<?> setToDefaultAttrs) throws IMException {
        
        if (replaceAttrs != null) {

            // Reused for every request; each block below replaces it with a fresh document.
            RpcDocument doc_msgVpn = null;
            
            // Handle isMgmtMsgVpn
            Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            // A null value skips this setting entirely.
            if ((mgmtMsgVpnAttr != null) && (mgmtMsgVpnAttr.getAttrValue() != null)) {
                boolean mgmtMsgVpnValue = ((Boolean)mgmtMsgVpnAttr.getAttrValue()).booleanValue();
    
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // Every request names the VPN itself, because each document is built from scratch.
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (mgmtMsgVpnValue) {
                    doc_msgVpn.getRpc().getMessageVpn().addNewManagementMessageVpn();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }

                // The management-VPN setting is the one place where a send failure does not end
                // the method; later attributes are still applied.
                try {
                    // Booleans are logged as the strings "true" or "false" via concatenation.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
                }
                catch (ProcessingFailureException e) {

                    // Failures here are not passed on; a "not allowed" reply is expected
                    SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
                    // Reason code 0x59 with reason text "not allowed", compared ignoring case.
                    if ((resp != null) && 
                        (resp.getReasonCode() == 0x59) && 
                        (resp.getReason().equalsIgnoreCase("not allowed"))) {
                        // This is OK
                    }
                }
            }

            Attribute sslToPlainTextDowngradeAllowed = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
            // Unlike the management-VPN block, a present attribute with a null value is not
            // filtered here. Unboxing a null Boolean in the test below throws
            // NullPointerException.
            if(sslToPlainTextDowngradeAllowed != null){
                Boolean sslToPlainTextAllowed = (Boolean) sslToPlainTextDowngradeAllowed.getAttrValue();

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewSsl();
                // true allows downgrade from SSL to plain text; false sends the "no" form.
                if(sslToPlainTextAllowed){
                    doc_msgVpn.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.sslToPlainTextDowngradeAllowed, sslToPlainTextAllowed);
                
            }

            Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
            if (basicAuthEnabledAttr != null) {
                Boolean basicAuthEnabled = (Boolean) basicAuthEnabledAttr.getAttrValue();

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Client user class, then the basic element that the following lines fill.
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // Basic authentication is turned on by sending "no shutdown" and off by sending
                // "shutdown".
                if (basicAuthEnabled) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.basicAuthEnabled, basicAuthEnabled);
            }

            Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
            if (AuthDomainAttr != null) {

                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The RADIUS domain is set under basic authentication of the client user class.
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // A null value sets an empty RADIUS domain
                if(AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
                	
                	doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
                } else {
                String authDomain = (String) AuthDomainAttr.getAttrValue();

                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);

                }
                // The raw attribute value is logged, so a cleared domain logs the
                // NullAttributeValue instance rather than an empty string.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
            }
            Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
            if (authTypeAttr != null) {

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();

                AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();

                // Each authentication type adds one child under auth-type. RADIUS and LDAP also
                // need a profile and throw without one. Requests sent earlier in this method stay
                // applied.
                if (authType.equals(AuthenticationTypeR2.NONE)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                }
                else if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
                }
                else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
                    //need to validate profile attr
                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    // A missing profile throws MissingAttributeValueException before this request
                    // is sent.
                    if (profileAttr == null) {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS",
                                AttributeId.profile);
                    }

                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                    //profiledn must be between this vpnName and its router
                    validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);

                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
                }
                else if (authType.equals(AuthenticationTypeR2.LDAP)) {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
                    //need to validate profile attr
                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    if (profileAttr == null) {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP",
                                AttributeId.profile);
                    }

                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
                    //profiledn must be between this vpnName and its router
                    validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);

                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
                }
                else {
                    // Any type other than NONE, INTERNAL, RADIUS or LDAP is rejected with the
                    // offending value.
                    throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType, 
                            AttributeId.authTypeR2, authType);
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
            }
            Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
            if (authorizationTypeAttr != null) {

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();

                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass();

                // Only Internal and LDAP are accepted; any other value throws before this block
                // sends anything.
                AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
                if (authType.equals(AuthorizationType.Internal)) {
                	user.addNewAuthorizationType();
                    doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
                }
                else if (authType.equals(AuthorizationType.LDAP)) {

                    // The group-membership attribute name goes out in its own request, logged
                    // under authorizationType. unsetLdap then removes it, so the request sent at
                    // the end of this block does not carry it again.
                    Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
                    if(authorizationGroupMembershipAttributeName != null){
                    	
                    	doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)(authorizationGroupMembershipAttributeName.getAttrValue()));
                    	
                    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
                    	
                    	doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                    	
                    }
                    
                    Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
                    // Without authorizationProfile, the final request carries no authorization
                    // type for LDAP. Only the group-membership request above, if any, changes
                    // anything.
                    if(authorizationProfileAttr != null){
                        
                        user.addNewAuthorizationType();
                        
                        doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();


                        DistinguishedName authorizationprofileDn = (DistinguishedName)authorizationProfileAttr.getAttrValue();

                        //profiledn must be between this vpnName and its router
                        validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);

                        doc_msgVpn.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String)authorizationprofileDn.getRDNValue());
                    }
                    
                }
                else {
                    throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authorizationProfile.getAttributeName() + " : " + authType, AttributeId.authorizationProfile, authType);
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
            }
            

            Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
            if (clientCertificateAuthAttr != null) {

                Boolean clientCertificateAuthEnabled = (Boolean) clientCertificateAuthAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Enabled maps to "no shutdown" of client-certificate authentication; disabled
                // maps to "shutdown".
                if(clientCertificateAuthEnabled){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
            }
            
            Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
            if(allowApiProvidedUsernameAttr != null){
                Boolean allowApiProvidedUsername = (Boolean) allowApiProvidedUsernameAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Unlike the shutdown toggles, true adds the flag directly and false sends its
                // "no" form.
                if(allowApiProvidedUsername){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
                }else{
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);
            }

            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
            if(validateCertDateAttr != null){
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(validateCertDate){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
                }else{
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.validateCertificateDate, validateCertDate);
            }

            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
            if(maxChainDepthAttr != null){
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // maxCertificateChainDepth is an Integer, sent as is.
                doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.maxCertificateChainDepth, maxChainDepth);
            }
            Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
            if (kerberosAuthAttr != null) {
                Boolean kerberosAuthEnabled = (Boolean) kerberosAuthAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                // Kerberos uses the same inverted shutdown form: enabled sends "no shutdown".
                if(kerberosAuthEnabled){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled);
            }
            Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
            if (kerberosAllowApiProvidedUsernameAttr != null) {
                Boolean kerberosAllowApiProvidedUsername = (Boolean) kerberosAllowApiProvidedUsernameAttr.getAttrValue();

                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(kerberosAllowApiProvidedUsername){
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
                } else {
                    doc_msgVpn.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername);
            }


            Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
            if ((exportSubscriptnAttr != null) && (exportSubscriptnAttr.getAttrValue() != null)) {
                boolean exportSubscriptn = ((Boolean)exportSubscriptnAttr.getAttrValue()).booleanValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (exportSubscriptn) {
                    doc_msgVpn.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.exportSubscriptions, exportSubscriptn + "");
            }            

            Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
            if ((largeMsgAttr != null) && (largeMsgAttr.getAttrValue() != null)) {
                // The large-message threshold is a Long, sent unchanged under the event element.
                long largeMsgValue = ((Long)largeMsgAttr.getAttrValue()).longValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.largeMsgThreshold, largeMsgValue);
            }

            Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
            if ((logTagAttr != null) && (logTagAttr.getAttrValue() != null)) {
                String logTagValue = null;


                // NullAttributeValue and the empty string both clear the tag. Only a non-empty
                // string sets one.
                if (!((logTagAttr.getAttrValue() instanceof NullAttributeValue)) && !(logTagAttr.getAttrValue().equals(""))) {
                    logTagValue = (String)logTagAttr.getAttrValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString(logTagValue);


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.logTag, logTagValue);
                }
                else {

                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    // Clearing sends "no log-tag", logged as the empty string.
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.logTag, "");
                }
            }

            Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
            if ((pubClientAttr != null) && (pubClientAttr.getAttrValue() != null)) {
                boolean pubClientValue = ((Boolean)pubClientAttr.getAttrValue()).booleanValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (pubClientValue) {
                    // true publishes client events; false sends the "no" form.
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.publishClient, pubClientValue + "");
            }

            Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
            if ((pubMsgVpnAttr != null) && (pubMsgVpnAttr.getAttrValue() != null)) {
                boolean pubMsgVpnValue = ((Boolean)pubMsgVpnAttr.getAttrValue()).booleanValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (pubMsgVpnValue) {
                    // true publishes message-VPN events; false sends the "no" form.
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                }


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.publishMsgVpn, pubMsgVpnValue + "");
            }

            Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
            Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
            Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
            Attribute pubNoUnsubscribeSetParamCurrValueAttr = null;
            Attribute eventTopicFormatSetParamCurrAttr = null;            
            // The publish-subscription element is rebuilt whole on each send. Sub-options left out
            // of replaceAttrs are filled from the current values passed in. Without
            // publishSubscription in replaceAttrs, the no-unsubscribe and topic-format attributes
            // are not sent at all.
            if ((pubSubscriptnAttr != null) && (pubSubscriptnAttr.getAttrValue() != null)) {
                boolean pubSubscriptnValue = ((Boolean)pubSubscriptnAttr.getAttrValue()).booleanValue();
                // Current router value of the no-unsubscribe flag, supplied by the caller. It
                // defaults to false when absent.
                pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                boolean pubNoUnsubscribeOldValue = false;
                if(pubNoUnsubscribeSetParamCurrValueAttr != null){
                	pubNoUnsubscribeOldValue = ((Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue()).booleanValue();
                }
                eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                String eventTopicFormatOldValue = null;
                if(eventTopicFormatSetParamCurrAttr != null){
                	eventTopicFormatOldValue = (String)eventTopicFormatSetParamCurrAttr.getAttrValue();
                }
                boolean pubNoUnsubscribeValue = false;
                if((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null)){

                    pubNoUnsubscribeValue = ((Boolean)pubNoUnsubscribeAttr.getAttrValue()).booleanValue();

                    // Rejected only when both values are given explicitly: publishing off with
                    // no-unsubscribe on. A current value of true inherited with publishing off
                    // passes this check. It has no effect, since the "no" branch below sends no
                    // sub-options.
                    if(!pubSubscriptnValue && pubNoUnsubscribeValue) {
                        throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
                    }
                }else{
                	// No explicit value, so the current one is kept and the rebuilt element does
                	// not drop it.
                	pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }
                
                String eventTopicFormat = null;
                if((eventTopicFormatAttr != null) && (eventTopicFormatAttr.getAttrValue() != null)){
                	eventTopicFormat = (String)eventTopicFormatAttr.getAttrValue();
                }
                // An absent or null topic format falls back to the current format. If that is also
                // absent, no format element is sent.
                if(eventTopicFormat == null){
                	eventTopicFormat = eventTopicFormatOldValue;   	
                }
        	                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (pubSubscriptnValue) {

                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    
                    if(pubNoUnsubscribeValue){

                        doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
                    }
                    
                    if(eventTopicFormat != null){
                    	doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                    	// Matching against "v1" and "v2" ignores case. Any other string adds the
                    	// format element with neither child.
                    	if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)){
                        	doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();                    		
                    	}else if(eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)){
                        	doc_msgVpn.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();                    		
                    	}
 
                    }
                }
                else {
                    doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                }


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.publishSubscription, pubSubscriptnValue + "");
            }

            // Set and clear percentages present together go out in one request, logged under the
            // set-percentage id only. If only one is present, only that one is sent. Values arrive
            // as Long and are narrowed with intValue, so 80L becomes 80. A present attribute with
            // a null value counts as absent.
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
            if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
                (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null)) {
                Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
                Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null)) {
                Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSetPercentage, connectionsSP);
            }
            else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null)) {
                Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsClearPercentage, connectionsCP);
            }

            // The maximum and its absolute set/clear thresholds are handled as a unit because
            // their order matters. An explicit new maximum wins over a reset request. With neither
            // present, only the thresholds are sent.
            Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
            Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // setToDefaultAttrs may be null; then no reset is ever requested. It holds AttributeId
            // values, compared with contains().
            boolean resetMaxConnections = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnections));
            if(maxConnectionsAttr != null){
                Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
                // The *SetParamCurrValue attribute carries the maximum now on the router, supplied
                // by the caller. Without it the order falls back to maximum first.
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
                Long maxConnectionsOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Lowering the limit: the thresholds are sent first, then the new maximum. Raising
                // it, or having no current value: the maximum is sent first. Either way each
                // request sees thresholds that fit the limit in force at that moment. Example:
                // current 1000, new 500, set value 400. Thresholds go to 400 while the limit is
                // still 1000, then the limit drops to 500. Going from 500 to 2000 with set value
                // 1500, the limit rises first so 1500 fits.
                if(maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue){
                    // Absolute set/clear connection thresholds are sent by this helper, called
                    // with the attributes as found, possibly null.
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setMaxConnections(maxConnectionsAttr, vpnName);
                } else {
                    setMaxConnections(maxConnectionsAttr, vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else if(resetMaxConnections) {
                // On reset, the current value comes from the *SetToDefaultParamCurrValue attribute
                // rather than *SetParamCurrValue.
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
                Long maxConnectionsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();

                }
                Long connectionSetThresholdValue = null;
                if(clientConnSVAttr != null ){
                    connectionSetThresholdValue = (Long) clientConnSVAttr.getAttrValue();
                }
                // On reset, the new set threshold is compared with the old maximum, not with a
                // default. A set value below the old maximum puts the thresholds first. Example:
                // old maximum 1000, new set value 800, so thresholds go first, then the reset. A
                // missing old value or set value puts the reset first.
                if ((maxConnectionsOldValue != null) && (connectionSetThresholdValue != null) && (connectionSetThresholdValue < maxConnectionsOldValue)) {
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setToDefaultMaxConnections(vpnName);
                } else {
                    setToDefaultMaxConnections(vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else {
                // No change to the maximum: the thresholds are applied alone.
                setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }

            // Same percentage rule for the SMF service connection thresholds.
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
            if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null) &&
                (connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null)) {
                Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
                Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null)) {
                Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            }
            else if ((connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null)) {
                Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
            }

            // SMF connection limit: same ordering as the VPN-wide connection limit. On reset, the
            // new set threshold is compared with the old maximum.
            Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
            Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
            Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
            boolean resetMaxConnectionsSmf = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf));
            if(maxConnectionsSmfAttr != null){
                Long maxConnectionsSmf = (Long) maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue){
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                } else {
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsSmf){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnSmfSVAttr != null){
                    setThresholdValue = (Long) clientConnSmfSVAttr.getAttrValue();
                }
                if(maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue){
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setToDefaultMaxConnectionsSmf(vpnName);
                } else {
                    setToDefaultMaxConnectionsSmf(vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else {
                setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }  

            // Same percentage rule for the web-transport connection thresholds.
            Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
            Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
            if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null) &&
                (connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null)) {
                Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();
                Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            }
            else if ((connectionsWebSPAttr != null) && (connectionsWebSPAttr.getAttrValue() != null)) {
                Long connectionsWebSP = (Long)connectionsWebSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            }
            else if ((connectionsWebCPAttr != null) && (connectionsWebCPAttr.getAttrValue() != null)) {
                Long connectionsWebCP = (Long)connectionsWebCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsWebClearPercentage, connectionsWebCP);
            }

            // Web-transport connection limit: same ordering rule as SMF.
            Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
            Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
            Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
            boolean resetMaxConnectionsWeb = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb));
            if(maxConnectionsWebAttr != null){
                Long maxConnectionsWeb = (Long) maxConnectionsWebAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue){
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                } else {
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsWeb){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnWebSVAttr != null){
                    setThresholdValue = (Long) clientConnWebSVAttr.getAttrValue();
                }
                if(maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue){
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
            boolean resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restListenPort));
            if(listenPortAttr != null){
                // A port of -1 (DEFAULT_NO_PORT) sends nothing. Because reset sits in the else
                // branch, a -1 value also blocks a reset of this port listed in setToDefaultAttrs.
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    // Ports arrive as Long and are narrowed to int with intValue.
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restListenPort, "");
            }
            
            // The same three-way rule applies to each port below: a real port is set, -1 is
            // ignored, and otherwise a reset sends the "no" form.
            listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.restSslListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    // The ssl child marks this as the secure REST port; the port number is set the
                    // same way as the plain one.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restSslListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The reset also carries the ssl child, so only the secure REST port is cleared.
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restSslListenPort, "");
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttListenPort, "");
            }
            
            listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttSslListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    // ssl alone marks the secure MQTT port.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();


                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttSslListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewSsl();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttSslListenPort, "");
            }

            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttWebListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    // web alone marks the MQTT WebSocket port.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewWeb();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebListenPort, "");
            }
            
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort));
            if(listenPortAttr != null){
                if(!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();


                    doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    // ssl and web together mark the secure MQTT WebSocket port; both children are
                    // needed to tell it apart from the other three MQTT ports.
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    doc_msgVpn.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    
                    
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebSslListenPort, listenPortValue);
                }
            } else if(resetListenPort){
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The reset must carry the same ssl and web pair, or it would clear a different
                // MQTT port.
                RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port =  doc_msgVpn.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
                port.addNewSsl();
                port.addNewWeb();


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.mqttWebSslListenPort, "");
            }
            // Outgoing REST connections have no thresholds here, so an explicit value or a reset
            // is sent on its own. The explicit value wins.
            Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
            boolean resetMaxConnectionsRestOutgoing = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing));
            if(maxConnectionsRestOutgoingAttr != null){
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName);
            } else if(resetMaxConnectionsRestOutgoing){
                setToDefaultMaxConnectionsRestOutgoing(vpnName);
            }


            // Same percentage rule for incoming REST connection thresholds.
            Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
            Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
            if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null) &&
                (connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null)) {
                Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();
                Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            }
            else if ((connectionsRestSPAttr != null) && (connectionsRestSPAttr.getAttrValue() != null)) {
                Long connectionsRestSP = (Long)connectionsRestSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            }
            else if ((connectionsRestCPAttr != null) && (connectionsRestCPAttr.getAttrValue() != null)) {
                Long connectionsRestCP = (Long)connectionsRestCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);
            }

            // Incoming REST connection limit: same ordering rule as the other connection limits.
            Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
            Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
            boolean resetMaxConnectionsRest = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming));
            if(maxConnectionsRestAttr != null){
                Long maxConnectionsRest = (Long) maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue){
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                } else {
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsRest){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnRestSVAttr != null){
                    setThresholdValue = (Long) clientConnRestSVAttr.getAttrValue();
                }
                if(maxConnectionsRestOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue){
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                } else {
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else {
                setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
            }  

            // Same percentage rule for MQTT connection thresholds.
            Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);
            Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
            if ((connectionsMQTTSPAttr != null) && (connectionsMQTTSPAttr.getAttrValue() != null) &&
                (connectionsMQTTCPAttr != null) && (connectionsMQTTCPAttr.getAttrValue() != null)) {
                Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();
                Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            }
            else if ((connectionsMQTTSPAttr != null) && (connectionsMQTTSPAttr.getAttrValue() != null)) {
                Long connectionsMQTTSP = (Long)connectionsMQTTSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            }
            else if ((connectionsMQTTCPAttr != null) && (connectionsMQTTCPAttr.getAttrValue() != null)) {
                Long connectionsMQTTCP = (Long)connectionsMQTTCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.connectionsMQTTClearPercentage, connectionsMQTTCP);
            }

            // MQTT connection limit, keyed by maxVPNConnectionsMQTT: same ordering rule.
            Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
            Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
            Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
            boolean resetMaxConnectionsMQTT = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT));
            if(maxConnectionsMQTTAttr != null){
                Long maxConnectionsMQTT = (Long) maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if(setParamAttr != null){
                    maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue){
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                } else {
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else if(resetMaxConnectionsMQTT){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxConnectionsMQTTOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if(clientConnMQTTSVAttr != null){
                    setThresholdValue = (Long) clientConnMQTTSVAttr.getAttrValue();
                }
                if(maxConnectionsMQTTOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue){
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setToDefaultMaxConnectionsMQTT(vpnName);
                } else {
                    setToDefaultMaxConnectionsMQTT(vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else {
                setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
            }  

            // Ingress message rate thresholds are absolute Long values sent without narrowing.
            // When both are present, one request goes out, logged under the set-value id.
            Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
            Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
            if ((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null) &&
                (inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null)) {
                Long svValue = (Long)inMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.inMsgRateSetValue, svValue);
            }
            else if ((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null)) {
                Long svValue = (Long)inMsgRateSVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.inMsgRateSetValue, svValue);
            }
            else if ((inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null)) {
                Long cvValue = (Long)inMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.inMsgRateClearValue, cvValue);
            }

            // Egress message rate thresholds follow the same rule as ingress.
            Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
            Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
            if ((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null) &&
                (egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null)) {
                Long svValue = (Long)egMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egMsgRateSetValue, svValue);
            }
            else if ((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null)) {
                Long svValue = (Long)egMsgRateSVAttr.getAttrValue();

                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egMsgRateSetValue, svValue);
            }
            else if ((egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null)) {
                Long cvValue = (Long)egMsgRateCVAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egMsgRateClearValue, cvValue);
            }

            // Same percentage rule for subscription-count thresholds.
            Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
            if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null) &&
                (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null)) {
                Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                doc_msgVpn.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            }
            else if ((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null)) {
                Long subscriptnsSP = (Long)subscriptnsSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            }
            else if ((subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null)) {
                Long subscriptnsCP = (Long)subscriptnsCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
            }

            // Subscription limit: explicit values are ordered against the current maximum. A reset
            // is ordered against the 5000000 default.
            Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
            boolean resetMaxSubscriptions = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSubscriptions));
            if(maxSubscriptionsAttr != null){
                Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if(setParamAttr != null){
                    maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                if(maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue){
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                } else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else if(resetMaxSubscriptions){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                // The reset branch compares the default with the old maximum. Old 6000000 is above
                // the 5000000 default, so the reset lowers the limit and the thresholds go first.
                // Old 100000 means the reset raises it, so the maximum goes first.
                if(maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue){
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setToDefaultMaxSubscriptions(vpnName);
                } else {
                    setToDefaultMaxSubscriptions(vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else {
                setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }

            // Spool-usage thresholds go under the message-spool element for this VPN, not the
            // message-vpn element.
            Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
            Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
            if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) &&
                (spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {
                Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
                Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // Spool-related requests name the VPN under message-spool instead of message-vpn.
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            }
            else if ((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null)) {
                Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            }
            else if ((spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null)) {
                Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
            }

            // Spool quota: same ordering rule, with Integer values and a default of 0.
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
            boolean resetMaxSpool = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxSpoolUsage));
            if(maxSpoolAttr != null){
                Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if(setParamAttr != null){
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // maxSpoolUsage and its current value are Integer, unlike the Long connection
                // limits. A value of the other boxed type fails the cast with ClassCastException.
                if(maxSpoolOldValue != null && maxSpoolValue < maxSpoolOldValue){
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                } else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxSpool){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
                Integer maxSpoolOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // The default is 0, so any positive current quota counts as lowering. Thresholds
                // go first whenever the old value is above 0. Only a missing or non-positive old
                // value puts the reset first.
                if(maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE < maxSpoolOldValue){
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setToDefaultMaxSpoolUsage(vpnName);
                } else {
                    setToDefaultMaxSpoolUsage(vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // Transacted sessions and then transactions are handled by their own helpers. This
            // happens after spool usage and before endpoints, with the same inputs.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);

            // Endpoint thresholds also go under message-spool; same percentage rule.
            Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
            Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
            if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null) &&
                (endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null)) {
                Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
                Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            }
            else if ((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null)) {
                Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            }
            else if ((endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null)) {
                Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
            }

            // Endpoint limit: Integer values, ordered the same way. A reset is compared with the
            // 16000 default.
            Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
            Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
            Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
            boolean resetMaxEndpoints = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEndpoints));
            if(maxEndpointsAttr != null){
                Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if(setParamAttr != null){
                    maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if(maxEndpointsOldValue != null && maxEndpointsValue < maxEndpointsOldValue){
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                } else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxEndpoints){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Same rule as for subscriptions, against the 16000 default. Old 20000 puts the
                // thresholds first; old 8000 puts the reset first.
                if(maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS < maxEndpointsOldValue){
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEndpoints(vpnName);
                } else {
                    setToDefaultMaxEndpoints(vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
            }

            // Egress-flow thresholds go under message-spool; same percentage rule.
            Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
            Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
            if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
                (egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
                Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            }
            else if ((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null)) {
                Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            }
            else if ((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
            }

            // Egress-flow limit: Integer values, same ordering rule.
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
            boolean resetMaxEgressFlows = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxEgressFlows));
            if(maxEgressFlowsAttr != null){
                Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);        
                Integer maxEgressFlowsOldValue = null;
                if(setParamAttr != null){
                    maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if(maxEgressFlowsOldValue != null && maxEgressFlowsValue < maxEgressFlowsOldValue){
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                } else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxEgressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();

                }
                // Same ordering rule against the 16000 default for egress flows.
                if(maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS < maxEgressFlowsOldValue){
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxEgressFlows(vpnName);
                } else {
                    setToDefaultMaxEgressFlows(vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
            }  

            // Ingress-flow thresholds go under message-spool; same percentage rule.
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
            if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) &&
                (ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
                Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                doc_msgVpn.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            }
            else if ((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null)) {
                Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            }
            else if ((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null)) {
                Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();


                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
            }

            // Ingress-flow limit: Integer values, same ordering rule.
            Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
            boolean resetMaxIngressFlows = (setToDefaultAttrs != null) && (setToDefaultAttrs.contains(AttributeId.maxIngressFlows));
            if(maxIngressFlowsAttr != null){
                Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if(setParamAttr != null){
                    maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if(maxIngressFlowsOldValue != null && maxIngressFlowsValue < maxIngressFlowsOldValue){
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                } else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if(resetMaxIngressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if(setToDefaultParamAttr != null){
                    maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Same ordering rule against the 16000 default for ingress flows.
                if(maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS < maxIngressFlowsOldValue){
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setToDefaultMaxIngressFlows(vpnName);
                } else {
                    setToDefaultMaxIngressFlows(vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else {
                setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
            }  
            
            Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Bridging server-certificate validation: true enforces the trusted common name;
                // false sends the "no" form.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if(enforceTrustedCommonName){
                	
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                    
                }else{

                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();

                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
            }                

            // The same local variables are reused for the bridging and REST certificate settings.
            // Each block reads its own attribute id.
            maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
            if(maxChainDepthAttr != null){
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
            }
            
            validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
            if(validateCertDateAttr != null){
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.bridgingValidateCertificateDate, validateCertDate);
            }
            
            // REST server-certificate validation mirrors the bridging settings above, under the
            // rest element.
            enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if(enforceTrustedCommonName){
                	
                    serverCertificateValidation.addNewEnforceTrustedCommonName();
                    
                }else{

                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();

                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);
            }                

            maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
            if(maxChainDepthAttr != null){
                Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                doc_msgVpn.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);


                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
            }
            
            // true validates the REST server certificate date; false sends the "no" form.
            validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
            if(validateCertDateAttr != null){
                Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();
                
                doc_msgVpn = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc_msgVpn.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = doc_msgVpn.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if(validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc_msgVpn), AttributeId.restValidateCertificateDate, validateCertDate);
            }
        }
    }
}
