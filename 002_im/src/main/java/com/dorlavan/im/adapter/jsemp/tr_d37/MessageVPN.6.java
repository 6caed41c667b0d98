package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.RpcDocument;

/**
 * Message VPN adapter that turns attribute changes into SEMP RPC documents of the sempSchemaTrD37
 * schema and sends each one through m_protocolAdapter.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
    /**
     * Default maximum used when maxSubscriptions is reset. It is compared with the current maximum
     * to choose whether thresholds or the maximum are sent first. Example: current 6000000 is
     * above the default, so thresholds go first.
     */
    private static Long DEFAULT_MAX_SUBSCRIPTIONS = new Long(5000000L);
    /**
     * Default maximum spool usage used on reset. Because it is 0, any positive current maximum
     * counts as "going down", and the thresholds are sent before the reset.
     */
    private static Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(0);
    /**
     * Default maximum for endpoints, egress flows and ingress flows, each declared on its own.
     * Each is compared only with the current maximum of its own kind when that maximum is reset.
     */
    private static Integer DEFAULT_MAX_ENDPOINTS = new Integer(16000);
    private static Integer DEFAULT_MAX_EGRESS_FLOWS = new Integer(16000);
    private static Integer DEFAULT_MAX_INGRESS_FLOWS = new Integer(16000);
    /**
     * Event topic formats are matched against these with equalsIgnoreCase, so "V1" and "v1" select
     * the same element.
     */
    private static String EVENT_TOPIC_FORMAT_V1 = "v1";
    private static String EVENT_TOPIC_FORMAT_V2 = "v2";
    /**
     * A listen-port value equal to this means "no port", and nothing is sent for it. It is
     * compared with equals, so the attribute value must be a Long -1 to match; an Integer -1 would
     * not.
     */
    private static Long DEFAULT_NO_PORT = new Long(-1L);
    
    /**
     * Applies every attribute found in replaceAttrs to the VPN named vpnName. Each attribute, or
     * each set/clear pair, goes out as its own SEMP set request, in the fixed order of this
     * method. The requests are not atomic: when a later step throws, the earlier ones have already
     * been applied. setToDefaultAttrs holds attribute ids to reset. A reset is used only when
     * replaceAttrs has no new value for the same id, so a given value always wins. Entries ending
     * in SetParamCurrValue or SetToDefaultParamCurrValue carry the router's current values. They
     * are used only to choose the order of requests and are never sent themselves. dn is the VPN's
     * own name, which authentication and authorization profile DNs are validated against.
     */
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs) throws IMException
    {
        // With a null replaceAttrs nothing is sent at all, including the resets listed in
        // setToDefaultAttrs.
        if (replaceAttrs != null) {
            RpcDocument document = null;
            // Sent only when the attribute is present and its value is not null. The same double
            // check guards exportSubscriptions, largeMsgThreshold, the publish flags and the
            // threshold pairs.
            Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
            if (mgmtMsgVpnAttr != null && mgmtMsgVpnAttr.getAttrValue() != null ) {
                boolean mgmtMsgVpnValue = (Boolean) mgmtMsgVpnAttr
                .getAttrValue();
                // Every attribute below starts from a fresh document, so each request carries
                // exactly one change.
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // true adds management-message-vpn; false adds its "no" form.
                if (mgmtMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                } else {
                    document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }
              
                
                try {
                // The boolean is passed on as the string "true" or "false" through value + "".
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document),AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
                } catch (ProcessingFailureException e) {
                    SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
                    if (resp != null) {
                        if (resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase("not allowed")) {
                            //"not allowed" is ignored
                        }
                    }
                }
            }
            // The SSL element is created first, so getSsl() on the following lines returns it.
            Attribute sslToPlainTextDowngradeAllowed = replaceAttrs.get(AttributeId.sslToPlainTextDowngradeAllowed);
            if (sslToPlainTextDowngradeAllowed != null) {
                Boolean sslToPlainTextAllowed = (Boolean)sslToPlainTextDowngradeAllowed.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewSsl();
                // true allows the downgrade; false adds the "no" form of
                // allow-downgrade-to-plain-text.
                if (sslToPlainTextAllowed) {
                document.getRpc().getMessageVpn().getSsl().addNewAllowDowngradeToPlainText();
                } else {
                document.getRpc().getMessageVpn().getSsl().addNewNo().addNewAllowDowngradeToPlainText();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document),AttributeId.sslToPlainTextDowngradeAllowed, sslToPlainTextAllowed);
            }
            // Basic authentication is switched through its shutdown flag. Enabled sends "no
            // shutdown"; disabled sends "shutdown".
            Attribute basicAuthEnabledAttr = replaceAttrs.get(AttributeId.basicAuthEnabled);
            if (basicAuthEnabledAttr != null){
                Boolean basicAuthEnabled = (Boolean)basicAuthEnabledAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The client user-class path is built before basic is added, so getUserClass()
                // returns this node.
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                if (basicAuthEnabled){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewNo().addNewShutdown();
                } else {
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewShutdown();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.basicAuthEnabled, basicAuthEnabled);
            }
            // Sets the RADIUS domain of basic authentication.
            Attribute AuthDomainAttr = replaceAttrs.get(AttributeId.authDomain);
            if (AuthDomainAttr != null){
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                // NullAttributeValue clears the domain by sending an empty string. The raw
                // attribute value, including NullAttributeValue, is what gets passed on to
                // sendSet.
                if (AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(new String());
                }else{
                    String authDomain = (String) AuthDomainAttr.getAttrValue();
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewRadiusDomain().setRadiusDomain(authDomain);

                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
            }

            // Selects the basic authentication type. RADIUS and LDAP also need the profile
            // attribute from the same replaceAttrs.
            Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
            if (authTypeAttr != null){
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewBasic();
                AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
                // The auth-type element is created before one of its children is chosen below.
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().addNewAuthType();
                if(authType.equals(AuthenticationTypeR2.NONE)){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewNone();
                  }else if (authType.equals(AuthenticationTypeR2.INTERNAL)){
                      document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewInternal();
                  }else if (authType.equals(AuthenticationTypeR2.RADIUS)){
                      document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewRadius();
                      // Without a profile, a RADIUS type is rejected before this request is sent.
                      // The attributes above have already been applied by then.
                      Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                      if ( profileAttr == null ) {
                          throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS",
                                          AttributeId.profile);
                      }
                      DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                      // The profile DN is checked by validateDN against dn, with Router and
                      // RadiusProfile as the expected classes.
                      validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class,
                              com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                      // The router takes the profile by name, which is the RDN value of the
                      // profile DN.
                      document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setRadiusProfile((String) profileDn.getRDNValue());
                  }else {
                      if (authType.equals(AuthenticationTypeR2.LDAP)) {
                          document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().addNewLdap();
                          // As with RADIUS, an LDAP type without a profile attribute is rejected
                          // before anything is sent for it.
                          Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                          if ( profileAttr == null ) {
                              throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP",
                                              AttributeId.profile);
                          }
                          DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                          validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class,
                                  com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                          // The LDAP profile name is likewise the RDN value of its DN.
                          document.getRpc().getMessageVpn().getAuthentication().getUserClass().getBasic().getAuthType().setLdapProfile((String) profileDn.getRDNValue());
                      } else {
                          // Any type other than NONE, INTERNAL, RADIUS or LDAP is rejected, and
                          // nothing is sent for the authentication type.
                          throw new InvalidAttributeValueException(
                                  "Illegal attribute value for "
                                          + AttributeId.authTypeR2.getAttributeName()
                                          + " : " + authType,
                                          AttributeId.authTypeR2, authType);
                      }
                  }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
            }


            // Sets the client authorization type. Only Internal and LDAP are accepted.
            Attribute authorizationTypeAttr = replaceAttrs.get(AttributeId.authorizationType);
            if(authorizationTypeAttr != null){
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthorization().addNewUserClass().addNewClient();
                // user refers to the same node that getUserClass() returns below, so children
                // added through either one end up in the same document.
                RpcDocument.Rpc.MessageVpn.Authorization.UserClass user = document.getRpc().getMessageVpn().getAuthorization().getUserClass();
                AuthorizationType authType = (AuthorizationType) authorizationTypeAttr.getAttrValue();
                // Internal needs no profile; only the internal type is set.
                if(authType.equals(AuthorizationType.Internal)){
                    user.addNewAuthorizationType();
                    document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewInternal();
                      
                } else {
                      // For LDAP, a group-membership attribute name and a profile may each be
                      // given, and they are handled separately.
                      if (authType.equals(AuthorizationType.LDAP)) {
                          Attribute authorizationGroupMembershipAttributeName = replaceAttrs.get(AttributeId.authorizationGroupMembershipAttributeName);
                          // The group-membership attribute name goes out in a request of its own,
                          // under the authorizationType id.
                          if (authorizationGroupMembershipAttributeName != null){
                              
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String) authorizationGroupMembershipAttributeName.getAttrValue());
                              m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
                              // The ldap element is removed again after sending, so the request at
                              // the end of this block does not repeat the attribute name.
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().unsetLdap();
                          }
                          Attribute authorizationProfileAttr = replaceAttrs.get(AttributeId.authorizationProfile);
                          // The LDAP profile DN is validated against dn as an LdapProfile under a
                          // Router. Its RDN value is then sent as the profile name.
                          if(authorizationProfileAttr != null) {
                              user.addNewAuthorizationType();
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().addNewLdap();
                              DistinguishedName authorizationprofileDn = (DistinguishedName) authorizationProfileAttr.getAttrValue();
                              validateDN(authorizationprofileDn, dn, com.dorlavan.im.objects.router.Router.class,
                                      com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.authorizationProfile);
                              document.getRpc().getMessageVpn().getAuthorization().getUserClass().getAuthorizationType().setLdapProfile((String) authorizationprofileDn.getRDNValue());
                          }
                      } else {
                          // Any other authorization type is rejected. The error is reported
                          // against the authorizationProfile id, not authorizationType.
                          throw new InvalidAttributeValueException(
                                  "Illegal attribute value for "
                                          + AttributeId.authorizationProfile.getAttributeName()
                                          + " : " + authType,
                                          AttributeId.authorizationProfile, authType);
                      }

                  }

                // One request carries the authorization type, and the profile when one was given.
                // It is always recorded under authorizationType.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authorizationType, authorizationTypeAttr.getAttrValue());
            }

            // Client-certificate authentication follows the shutdown mapping: enabled sends "no
            // shutdown", disabled sends "shutdown".
            Attribute clientCertificateAuthAttr = replaceAttrs.get(AttributeId.clientCertificateAuthEnabled);
            if (clientCertificateAuthAttr != null){
                Boolean clientCertificateAuthEnabled = (Boolean)clientCertificateAuthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(clientCertificateAuthEnabled){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewShutdown();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewShutdown(); 
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientCertificateAuthEnabled, clientCertificateAuthEnabled);
            }

            // true lets the client certificate take the username supplied by the API; false sends
            // the "no" form.
            Attribute allowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.allowApiProvidedUsername);
            if (allowApiProvidedUsernameAttr != null){
                Boolean allowApiProvidedUsername = (Boolean)allowApiProvidedUsernameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(allowApiProvidedUsername){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewAllowApiProvidedUsername();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewAllowApiProvidedUsername(); 
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.allowApiProvidedUsername, allowApiProvidedUsername);

            }

            // true adds validate-certificate-date; false adds its "no" form.
            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
            if (validateCertDateAttr != null) {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if (validateCertDate){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewValidateCertificateDate();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.validateCertificateDate, validateCertDate);

            }

            // The maximum certificate chain depth is an Integer and is sent as it stands.
            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
            if (maxChainDepthAttr != null) {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxCertificateChainDepth, maxChainDepth);
            }
            // Kerberos authentication follows the same inverted mapping: enabled sends "no
            // shutdown".
            Attribute kerberosAuthAttr = replaceAttrs.get(AttributeId.kerberosAuthEnabled);
            if (kerberosAuthAttr != null){
                Boolean kerberosAuthEnabled = (Boolean) kerberosAuthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(kerberosAuthEnabled){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewShutdown();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewShutdown();
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAuthEnabled, kerberosAuthEnabled); 
            }

            // true allows a username supplied by the API for Kerberos; false sends the "no" form.
            Attribute kerberosAllowApiProvidedUsernameAttr = replaceAttrs.get(AttributeId.kerberosAllowApiProvidedUsername);
            if (kerberosAllowApiProvidedUsernameAttr != null) {
                Boolean kerberosAllowApiProvidedUsername = (Boolean)kerberosAllowApiProvidedUsernameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();
                if(kerberosAllowApiProvidedUsername){
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewAllowApiProvidedUsername();
                }else{
                    document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewKerberos().addNewNo().addNewAllowApiProvidedUsername();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.kerberosAllowApiProvidedUsername, kerberosAllowApiProvidedUsername); 

            }

            // The flag is sent to the adapter as the string "true" or "false", like the other
            // export and publish flags.
            Attribute exportSubscriptnAttr = replaceAttrs.get(AttributeId.exportSubscriptions);
            if (exportSubscriptnAttr != null && exportSubscriptnAttr.getAttrValue() != null ) {
                boolean exportSubscriptn = (Boolean) exportSubscriptnAttr
                        .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (exportSubscriptn) {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
                } else {
                    document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
                }  
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document),
                        AttributeId.exportSubscriptions, exportSubscriptn + "");
            }

            // The threshold is unboxed from a Long and sent as the size of the large-message
            // event.
            Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
            if (largeMsgAttr != null && largeMsgAttr.getAttrValue() != null ) {
                long largeMsgValue = (Long) largeMsgAttr
                .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.largeMsgThreshold, largeMsgValue);
            }

            // A present attribute whose value is null sends nothing.
            Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
            if ( logTagAttr != null ) {
                if ( logTagAttr.getAttrValue() != null ) {
                    // NullAttributeValue and the empty string both remove the log tag. The removal
                    // is recorded with an empty string value.
                    if ((logTagAttr.getAttrValue() instanceof NullAttributeValue) || (logTagAttr.getAttrValue().equals(""))) {
                        document = IM_SEMPProtocolTRAdapterd37.newDocument();
                        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                        document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                                document), AttributeId.logTag, "");
                    } else {
                        // Any other value is sent as the tag string, so the value must be a
                        // String.
                        document = IM_SEMPProtocolTRAdapterd37.newDocument();
                        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                        document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String)(logTagAttr.getAttrValue()));
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                                document), AttributeId.logTag, (String)logTagAttr.getAttrValue());
                    }
                } 
            }


            // true adds publish-client; false adds its "no" form.
            Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
            if (pubClientAttr != null && pubClientAttr.getAttrValue() != null) {
                boolean pubClientValue = (Boolean) pubClientAttr
                .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubClientValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
                } else {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
                }              
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.publishClient, pubClientValue + "");

            }

            // true adds publish-message-vpn; false adds its "no" form.
            Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
            if (pubMsgVpnAttr != null && pubMsgVpnAttr.getAttrValue() != null) {
                boolean pubMsgVpnValue = (Boolean) pubMsgVpnAttr
                .getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                if (pubMsgVpnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
                } else {
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
                }               
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.publishMsgVpn, pubMsgVpnValue + "");

            }

            // The no-unsubscribe flag and the topic format are read here but only used together
            // with publishSubscription. When either one is given without publishSubscription,
            // nothing is sent.
            Attribute pubSubscriptnAttr = replaceAttrs.get(AttributeId.publishSubscription);
            Attribute pubNoUnsubscribeAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
            Attribute eventTopicFormatAttr = replaceAttrs.get(AttributeId.eventTopicFormat);
            if (pubSubscriptnAttr != null && pubSubscriptnAttr.getAttrValue() != null) {
                /*
                 * The publish-subscription command is rebuilt as a whole, so the
                 * current no-unsubscribe flag and event topic format are used
                 * where no new value is given.
                 */
                boolean pubSubscriptnValue = (Boolean) pubSubscriptnAttr
                .getAttrValue();
                
                Attribute pubNoUnsubscribeSetParamCurrValueAttr = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnectSetParamCurrValue);
                // When no current value is passed in, the no-unsubscribe flag counts as off.
                boolean pubNoUnsubscribeOldValue = false;

                if (pubNoUnsubscribeSetParamCurrValueAttr != null) {
                    pubNoUnsubscribeOldValue = (Boolean)pubNoUnsubscribeSetParamCurrValueAttr.getAttrValue();
                }
                
                Attribute eventTopicFormatSetParamCurrAttr = replaceAttrs.get(AttributeId.eventTopicFormatSetParamCurrValue);
                // When no current format is passed in and none is given, no format element is
                // sent.
                String eventTopicFormatOldValue = null;
                if (eventTopicFormatSetParamCurrAttr != null) {
                    eventTopicFormatOldValue = (String)eventTopicFormatSetParamCurrAttr.getAttrValue();
                }
                
                boolean pubNoUnsubscribeValue = false;
                // A given no-unsubscribe value overrides the current one, but only after the check
                // below.
                if ((pubNoUnsubscribeAttr != null) && (pubNoUnsubscribeAttr.getAttrValue() != null))
                {
                    pubNoUnsubscribeValue = (Boolean) pubNoUnsubscribeAttr.getAttrValue();
                    
                    /*
                     * 'publishSubscription' false together with
                     * 'noUnsubscribeOnDisconnect' true is invalid.
                     */
                    if ((pubSubscriptnValue == false) && (pubNoUnsubscribeValue == true)) {
                        throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, pubNoUnsubscribeAttr.getAttrValue());
                    }
                }
                else
                {
                    /*
                     * We use the current 'noUnsubscribeOnDisconnect' received via params
                     */
                    pubNoUnsubscribeValue = pubNoUnsubscribeOldValue;
                }
                
                /*
                 * If no 'eventTopicFormat' is given, the current format
                 * received via params is kept
                 */
                String eventTopicFormat = null;
                // A given format is used only when its value is not null. Otherwise the current
                // one is used below.
                if ((eventTopicFormatAttr != null) && (eventTopicFormatAttr.getAttrValue() != null))
                {
                    eventTopicFormat = (String) eventTopicFormatAttr.getAttrValue();
                }
                if (eventTopicFormat == null) {
                    /*
                     * Take the old value of eventTopicFormat retrieved from params
                     */
                    eventTopicFormat = eventTopicFormatOldValue;
                }
                
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // Enabling builds the whole publish-subscription command, including the optional
                // flag and format.
                if (pubSubscriptnValue) {
                    document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();
                    if (pubNoUnsubscribeValue) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
                    }
                    // Only "v1" and "v2" are mapped to a child element, matched ignoring case.
                    if (eventTopicFormat != null) {
                        document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewEventTopicFormat();
                        if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V1)) {
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV1();
                        } else if (eventTopicFormat.equalsIgnoreCase(EVENT_TOPIC_FORMAT_V2)) {
                            document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewV2();
                        }
                    }
                } else {
                    // Disabling sends only the "no" form. The flag and format that were worked out
                    // above are not sent.
                    document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
                }               
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.publishSubscription, pubSubscriptnValue + "");
            }

            // The set and clear percentages for client connections: both go in one request when
            // both are given, otherwise whichever one is present is sent alone.
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
            if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null && connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null ) {
                Long connectionsSP =  (Long) connectionsSPAttr.getAttrValue();
                Long connectionsCP =  (Long) connectionsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The Long percentage is narrowed with intValue, so only values that fit in an int
                // keep their meaning.
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());        
                // A combined request is recorded under the set-percentage id only.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSetPercentage, connectionsSP);
            } else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
                Long connectionsSP =  (Long) connectionsSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSetPercentage, connectionsSP);
            } else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
                Long connectionsCP =  (Long) connectionsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsClearPercentage, connectionsCP);
            }

            // Maximum client connections and the absolute set/clear thresholds. Their order
            // depends on whether the maximum goes down.
            Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
            Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // A reset applies only when no new maximum is given in replaceAttrs.
            boolean resetMaxConnections = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnections);
            if (maxConnectionsAttr != null ){
                Long maxConnections = (Long)maxConnectionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue);
                Long maxConnectionsOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // When the maximum shrinks, the thresholds go first; otherwise the maximum goes
                // first. This keeps each intermediate state with the thresholds no higher than the
                // maximum in force. Example: current 1000, new 500 means thresholds first; new
                // 2000, an equal value or an unknown current value means the maximum first.
                if (maxConnectionsOldValue != null && maxConnections < maxConnectionsOldValue) {
                    //Max connection is going down
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setMaxConnections(maxConnectionsAttr, vpnName);
                } else {
                    setMaxConnections(maxConnectionsAttr, vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }
            } else if (resetMaxConnections){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue);
                Long maxConnectionsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long connectionSetThresholdValue = null;
                if( clientConnSVAttr != null) {
                    connectionSetThresholdValue = (Long) clientConnSVAttr.getAttrValue();
                }
                // Here the new set threshold, not a default maximum, is compared with the current
                // maximum to pick the order. Example: set threshold 800 with current 1000 means
                // thresholds first.
                if (maxConnectionsOldValue != null && connectionSetThresholdValue != null && connectionSetThresholdValue < maxConnectionsOldValue) {
                    //max connection is going down
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                    setToDefaultMaxConnections(vpnName);
                }
                else {
                    setToDefaultMaxConnections(vpnName);
                    setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
                }

            } else {
                // With no new or reset maximum, only the thresholds are sent, whatever of them is
                // present.
                setConnectionsThresholdValue(clientConnSVAttr, clientConnCVAttr, vpnName);
            }
            
            // SMF connection percentages follow the same three cases as client connections. The
            // values are narrowed to int.
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
            if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null && connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null ) {
                Long connectionsSmfSP =  (Long) connectionsSmfSPAttr.getAttrValue();
                Long connectionsSmfCP =  (Long) connectionsSmfCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getSmf().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            } else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
                Long connectionsSmfSP =  (Long) connectionsSmfSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
            } else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
                Long connectionsSmfCP =  (Long) connectionsSmfCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewSmf().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);

            }
            

            
            // SMF maximum connections use the same ordering rules as client connections, with
            // their own current-value params.
            Attribute maxConnectionsSmfAttr = replaceAttrs.get(AttributeId.maxConnectionsSmf);
            Attribute clientConnSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
            Attribute clientConnSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
            boolean resetMaxConnectionsSmf = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsSmf);
            if (maxConnectionsSmfAttr != null ){
                Long maxConnectionsSmf = (Long)maxConnectionsSmfAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsSmfOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: current 1000, new 500 means SMF thresholds before the SMF maximum.
                if (maxConnectionsSmfOldValue != null && maxConnectionsSmf < maxConnectionsSmfOldValue) {
                    //Max connection is going down
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                } else {
                    setMaxConnectionsSmf(maxConnectionsSmfAttr, vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsSmf){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSmfSetToDefaultParamCurrValue);
                Long maxConnectionsSmfOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsSmfOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnSmfSVAttr != null) {
                    setThresholdValue = (Long) clientConnSmfSVAttr.getAttrValue();
                }
                // As for client connections, the set threshold is compared with the current
                // maximum to choose the order of the reset.
                if (maxConnectionsSmfOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsSmfOldValue) {
                    //max connection is going down
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                    setToDefaultMaxConnectionsSmf(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsSmf(vpnName);
                    setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
                }

            } else {
                setConnectionsSmfThresholdValue(clientConnSmfSVAttr, clientConnSmfCVAttr, vpnName);
            }
            
            // Web-transport connection percentages follow the same three cases as client
            // connections.
            Attribute connectionsWebSPAttr = replaceAttrs.get(AttributeId.connectionsWebSetPercentage);
            Attribute connectionsWebCPAttr = replaceAttrs.get(AttributeId.connectionsWebClearPercentage);
            if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null && connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null ) {
                Long connectionsWebSP =  (Long) connectionsWebSPAttr.getAttrValue();
                Long connectionsWebCP =  (Long) connectionsWebCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getWebTransport().getConnections().getThresholds().setClearPercentage(connectionsWebCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            } else if (connectionsWebSPAttr != null && connectionsWebSPAttr.getAttrValue() != null) {
                Long connectionsWebSP =  (Long) connectionsWebSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setSetPercentage(connectionsWebSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsWebSetPercentage, connectionsWebSP);
            } else if (connectionsWebCPAttr != null && connectionsWebCPAttr.getAttrValue() != null) {
                Long connectionsWebCP =  (Long) connectionsWebCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewWebTransport().addNewConnections().addNewThresholds().setClearPercentage(connectionsWebCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsWebClearPercentage, connectionsWebCP);

            }
            

            
            // Web-transport maximum connections use the same ordering rules as client connections.
            Attribute maxConnectionsWebAttr = replaceAttrs.get(AttributeId.maxConnectionsWeb);
            Attribute clientConnWebSVAttr = replaceAttrs.get(AttributeId.connectionsWebSetValue);
            Attribute clientConnWebCVAttr = replaceAttrs.get(AttributeId.connectionsWebClearValue);
            boolean resetMaxConnectionsWeb = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsWeb);
            if (maxConnectionsWebAttr != null ){
                Long maxConnectionsWeb = (Long)maxConnectionsWebAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsWebOldValue = (Long) setParamAttr.getAttrValue();
                }
                // The thresholds go first only when the new maximum is strictly lower than the
                // known current one.
                if (maxConnectionsWebOldValue != null && maxConnectionsWeb < maxConnectionsWebOldValue) {
                    //Max connection is going down
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                } else {
                    setMaxConnectionsWeb(maxConnectionsWebAttr, vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsWeb){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsWebSetToDefaultParamCurrValue);
                Long maxConnectionsWebOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsWebOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnWebSVAttr != null) {
                    setThresholdValue = (Long) clientConnWebSVAttr.getAttrValue();
                }
                if (maxConnectionsWebOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsWebOldValue) {
                    //max connection is going down
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                    setToDefaultMaxConnectionsWeb(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsWeb(vpnName);
                    setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
                }

            } else {
                setConnectionsWebThresholdValue(clientConnWebSVAttr, clientConnWebCVAttr, vpnName);
            }

            // The REST incoming plain listen port. A value of -1 sends nothing; a reset sends "no
            // listen-port".
            Attribute listenPortAttr = replaceAttrs.get(AttributeId.restListenPort);
            boolean resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.restListenPort);
            if( listenPortAttr != null) {
                // Only a value other than -1 is sent. It is narrowed from Long to int.
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.restListenPort, listenPortValue);
                }
            }
            else if( resetListenPort ) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.restListenPort, "");

            }
            
            // The same variables are reused for the SSL port. This port differs only by the ssl
            // marker under listen-port.
            listenPortAttr = replaceAttrs.get(AttributeId.restSslListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.restSslListenPort);
            if( listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewListenPort().setPort(listenPortValue);
                    // The ssl child marks this as the SSL listen port of the same listen-port
                    // element.
                    document.getRpc().getMessageVpn().getService().getRest().getIncoming().getListenPort().addNewSsl();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.restSslListenPort, listenPortValue);
                }
            }
            else if( resetListenPort ) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The "no" form also needs the ssl marker, so that only the SSL port is removed.
                document.getRpc().getMessageVpn().addNewService().addNewRest().addNewIncoming().addNewNo().addNewListenPort().addNewSsl();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.restSslListenPort, "");

            }
            // The MQTT plain listen port, with the same -1 and reset rules as the REST ports.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttListenPort, "");
            }
            // The MQTT SSL listen port adds the ssl marker under listen-port.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttSslListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttSslListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttSslListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewSsl();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttSslListenPort, "");
            }
            // The MQTT WebSocket listen port adds the web marker under listen-port.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttWebListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttWebListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort().addNewWeb();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttWebListenPort, "");
            }
            // The MQTT secure WebSocket listen port carries both the ssl and web markers.
            listenPortAttr = replaceAttrs.get(AttributeId.mqttWebSslListenPort);
            resetListenPort = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.mqttWebSslListenPort);
            if (listenPortAttr != null) {
                if (!listenPortAttr.getAttrValue().equals(DEFAULT_NO_PORT)) {
                    int listenPortValue = ((Long) listenPortAttr.getAttrValue()).intValue();
                    document = IM_SEMPProtocolTRAdapterd37.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewListenPort().setPort(listenPortValue);
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewSsl();
                    document.getRpc().getMessageVpn().getService().getMqtt().getListenPort().addNewWeb();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                            document), AttributeId.mqttWebSslListenPort, listenPortValue);
                }
            } else if (resetListenPort) {
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // For the removal, both markers go on the same "no listen-port" node, so only the
                // secure WebSocket port is meant.
                RpcDocument.Rpc.MessageVpn.Service.Mqtt.No.ListenPort port = document.getRpc().getMessageVpn().addNewService().addNewMqtt().addNewNo().addNewListenPort();
                port.addNewSsl();
                port.addNewWeb();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.mqttWebSslListenPort, "");
            }
            
            // The maximum outgoing REST connections have no thresholds here, so there is no
            // ordering to choose. A given value wins over a reset.
            Attribute maxConnectionsRestOutgoingAttr = replaceAttrs.get(AttributeId.maxConnectionsRestOutgoing);
            boolean resetMaxConnectionsRestOutgoing = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestOutgoing);
            if (maxConnectionsRestOutgoingAttr != null) {
                setMaxConnectionsRestOutgoing(maxConnectionsRestOutgoingAttr, vpnName); 
            }else if (resetMaxConnectionsRestOutgoing) {
                setToDefaultMaxConnectionsRestOutgoing(vpnName);
            }
            
            // REST incoming connection percentages follow the same three cases as client
            // connections.
            Attribute connectionsRestSPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetPercentage);
            Attribute connectionsRestCPAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearPercentage);
            if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null && connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null ) {
                Long connectionsRestSP =  (Long) connectionsRestSPAttr.getAttrValue();
                Long connectionsRestCP =  (Long) connectionsRestCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getRest().getIncoming().getConnections().getThresholds().setClearPercentage(connectionsRestCP.intValue());   
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            } else if (connectionsRestSPAttr != null && connectionsRestSPAttr.getAttrValue() != null) {
                Long connectionsRestSP =  (Long) connectionsRestSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsRestIncomingSetPercentage, connectionsRestSP);
            } else if (connectionsRestCPAttr != null && connectionsRestCPAttr.getAttrValue() != null) {
                Long connectionsRestCP =  (Long) connectionsRestCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewRest().addNewIncoming().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsRestIncomingClearPercentage, connectionsRestCP);

            }
            
            // REST incoming maximum connections use the same ordering rules as client connections.
            Attribute maxConnectionsRestAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncoming);
            Attribute clientConnRestSVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingSetValue);
            Attribute clientConnRestCVAttr = replaceAttrs.get(AttributeId.connectionsRestIncomingClearValue);
            boolean resetMaxConnectionsRest = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnectionsRestIncoming);
            if (maxConnectionsRestAttr != null ){
                Long maxConnectionsRest = (Long)maxConnectionsRestAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsRestOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: current 200, new 100 means the REST incoming thresholds go before the
                // maximum.
                if (maxConnectionsRestOldValue != null && maxConnectionsRest < maxConnectionsRestOldValue) {
                    //Max connection is going down
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                } else {
                    setMaxConnectionsRestIncoming(maxConnectionsRestAttr, vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsRest){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsRestIncomingSetToDefaultParamCurrValue);
                Long maxConnectionsRestOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsRestOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnRestSVAttr != null) {
                    setThresholdValue = (Long) clientConnRestSVAttr.getAttrValue();
                }
                if (maxConnectionsRestOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsRestOldValue) {
                    //max connection is going down
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsRestIncoming(vpnName);
                    setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
                }

            } else {
                setConnectionsRestIncomingThresholdValue(clientConnRestSVAttr, clientConnRestCVAttr, vpnName);
            }

            // MQTT connection percentages follow the same three cases as client connections.
            Attribute connectionsMQTTSPAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetPercentage);
            Attribute connectionsMQTTCPAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearPercentage);
            if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null && connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null ) {
                Long connectionsMQTTSP =  (Long) connectionsMQTTSPAttr.getAttrValue();
                Long connectionsMQTTCP =  (Long) connectionsMQTTCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getService().getMqtt().getConnections().getThresholds().setClearPercentage(connectionsMQTTCP.intValue());   
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            } else if (connectionsMQTTSPAttr != null && connectionsMQTTSPAttr.getAttrValue() != null) {
                Long connectionsMQTTSP =  (Long) connectionsMQTTSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setSetPercentage(connectionsMQTTSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsMQTTSetPercentage, connectionsMQTTSP);
            } else if (connectionsMQTTCPAttr != null && connectionsMQTTCPAttr.getAttrValue() != null) {
                Long connectionsMQTTCP =  (Long) connectionsMQTTCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewService().addNewMqtt().addNewConnections().addNewThresholds().setClearPercentage(connectionsMQTTCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.connectionsMQTTClearPercentage, connectionsMQTTCP);
            }

            // The MQTT maximum connections are read from maxVPNConnectionsMQTT, but their current
            // values come from the maxConnectionsMQTT params.
            Attribute maxConnectionsMQTTAttr = replaceAttrs.get(AttributeId.maxVPNConnectionsMQTT);
            Attribute clientConnMQTTSVAttr = replaceAttrs.get(AttributeId.connectionsMQTTSetValue);
            Attribute clientConnMQTTCVAttr = replaceAttrs.get(AttributeId.connectionsMQTTClearValue);
            boolean resetMaxConnectionsMQTT = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxVPNConnectionsMQTT);
            if (maxConnectionsMQTTAttr != null ){
                Long maxConnectionsMQTT = (Long)maxConnectionsMQTTAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if (setParamAttr != null) {
                    maxConnectionsMQTTOldValue = (Long) setParamAttr.getAttrValue();
                }
                // The thresholds go first only when the MQTT maximum shrinks from a known current
                // value.
                if (maxConnectionsMQTTOldValue != null && maxConnectionsMQTT < maxConnectionsMQTTOldValue) {
                    //Max connection is going down
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                } else {
                    setMaxConnectionsMQTT(maxConnectionsMQTTAttr, vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }
            } else if (resetMaxConnectionsMQTT){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsMQTTSetToDefaultParamCurrValue);
                Long maxConnectionsMQTTOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxConnectionsMQTTOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                Long setThresholdValue = null;
                if( clientConnMQTTSVAttr != null) {
                    setThresholdValue = (Long) clientConnMQTTSVAttr.getAttrValue();
                }
                if (maxConnectionsMQTTOldValue != null && setThresholdValue != null && setThresholdValue < maxConnectionsMQTTOldValue) {
                    //max connection is going down
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                    setToDefaultMaxConnectionsMQTT(vpnName);
                }
                else {
                    setToDefaultMaxConnectionsMQTT(vpnName);
                    setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
                }

            } else {
                setConnectionsMQTTThresholdValue(clientConnMQTTSVAttr, clientConnMQTTCVAttr, vpnName);
            }
            
            // Ingress message-rate thresholds are absolute values. They stay Long and are not
            // narrowed.
            Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
            Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
            // Both values go in one request, recorded under the set-value id. A single value is
            // recorded under its own id.
            if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null && inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null ) {     
                Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.inMsgRateSetValue, svValue);
            } else if (inMsgRateSVAttr != null && inMsgRateSVAttr.getAttrValue() != null) {
                Long svValue =  (Long) inMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.inMsgRateSetValue, svValue);
            } else if (inMsgRateCVAttr != null && inMsgRateCVAttr.getAttrValue() != null) {
                Long cvValue =  (Long) inMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.inMsgRateClearValue, cvValue);
            }

            // Egress message-rate thresholds follow the same rules as the ingress ones.
            Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
            Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
            if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null && egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null ) {     
                Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
                Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egMsgRateSetValue, svValue);
            } else if (egMsgRateSVAttr != null && egMsgRateSVAttr.getAttrValue() != null) {
                Long svValue =  (Long) egMsgRateSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egMsgRateSetValue, svValue);
            } else if (egMsgRateCVAttr != null && egMsgRateCVAttr.getAttrValue() != null) {
                Long cvValue =  (Long) egMsgRateCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue);        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egMsgRateClearValue, cvValue);

            }



            // Subscription percentages follow the same three cases as client connections. The
            // values are narrowed to int.
            Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
            Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
            if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null && subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null ) {
                Long subscriptnsSP =  (Long) subscriptnsSPAttr.getAttrValue();
                Long subscriptnsCP =  (Long) subscriptnsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            } else if (subscriptnsSPAttr != null && subscriptnsSPAttr.getAttrValue() != null) {
                Long subscriptnsSP =  (Long) subscriptnsSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
            } else if (subscriptnsCPAttr != null && subscriptnsCPAttr.getAttrValue() != null) {
                Long subscriptnsCP =  (Long) subscriptnsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);

            }


            // Maximum subscriptions and their absolute thresholds. The reset compares the fixed
            // default with the current maximum.
            Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions); 
            Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
            Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
            boolean resetMaxSubscriptions = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSubscriptions);
            if (maxSubscriptionsAttr != null) {
                Long maxSubscriptions = (Long)maxSubscriptionsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setParamAttr != null) {
                    maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
                }
                // Example: current 100000, new 50000 means thresholds first. An equal or higher
                // value sends the maximum first.
                if (maxSubscriptionsOldValue != null && maxSubscriptions < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                } else {
                    setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else if (resetMaxSubscriptions) {
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue);
                Long maxSubscriptionsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
                }
                // Resetting lowers the maximum only when the current one is above 5000000.
                // Example: 6000000 means thresholds first; 4000000 means the default is sent
                // first.
                if (maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS < maxSubscriptionsOldValue) {
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                    setToDefaultMaxSubscriptions(vpnName);
                } else {
                    setToDefaultMaxSubscriptions(vpnName);
                    setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                }
            } else {
                setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }

            // Spool-usage percentages go through the message-spool RPC, keyed by vpnName, not
            // through the message-vpn RPC.
            Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
            Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
            if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null && spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null ) {
                Long spoolUsageThresholdHighSP =  (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
                Long spoolUsageThresholdHighCP =  (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            } else if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
                Long spoolUsageThresholdHighSP =  (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName); 
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
            } else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
                Long spoolUsageThresholdHighCP =  (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);

            }

            // Maximum spool usage and its thresholds use Integer values, compared with intValue.
            Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
            Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
            Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
            boolean resetMaxSpool = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage);
            if (maxSpoolAttr != null ){
                Integer maxSpoolValue = (Integer)maxSpoolAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue);
                Integer maxSpoolOldValue = null;
                if (setParamAttr != null) {
                    maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // Example: current 2000, new 1000 means thresholds before the maximum.
                if ((maxSpoolOldValue != null) && (maxSpoolValue.intValue() < maxSpoolOldValue.intValue())) {
                    //The max spool usage is going down
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                } else {
                    setMaxSpoolUsage(maxSpoolAttr, vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxSpool){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue);
                Integer maxSpoolOldValue = null; 
                if (setToDefaultParamAttr != null) {
                    maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();     
                }
                // Since the default is 0, a reset with any positive current maximum sends the
                // thresholds first. A current value of 0 sends the reset first.
                if (maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue()) {
                    //max spool usage is going down
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                    setToDefaultMaxSpoolUsage(vpnName);
                }
                else {
                    setToDefaultMaxSpoolUsage(vpnName);
                    setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
                }

            } else {
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
            }

            // Transacted sessions and transactions receive the whole attribute list and the reset
            // set, and look up their own attributes there.
            setMaxTransactedSessionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            setMaxTransactionAndThreshold(replaceAttrs, setToDefaultAttrs, vpnName);
            
            // Endpoint percentages also use the message-spool RPC keyed by vpnName.
            Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
            Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
            if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null && endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null ) {
                Long endpointsThresholdHighSP =  (Long) endpointsThresholdHighSPAttr.getAttrValue();
                Long endpointsThresholdHighCP =  (Long) endpointsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            } else if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null) {
                Long endpointsThresholdHighSP =  (Long) endpointsThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
            } else if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {
                Long endpointsThresholdHighCP =  (Long) endpointsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);

            }
            // Maximum endpoints and their thresholds, with Integer values.
            Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints); 
            Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
            Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
            boolean resetMaxEndpoints = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEndpoints);
            if (maxEndpointsAttr != null) {
                Integer maxEndpointsValue = (Integer)maxEndpointsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if (setParamAttr != null) {
                    maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // Example: current 20000, new 10000 means thresholds first.
                if (maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue()) {
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                } else {
                    setMaxEndpoints(maxEndpointsAttr, vpnName);
                    setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxEndpoints){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue);
                Integer maxEndpointsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Resetting goes to 16000. A current value of 20000 means thresholds first; 16000
                // or less means the reset first.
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
            // Egress-flow percentages use the message-spool RPC keyed by vpnName.
            Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
            Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
            if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null && egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null ) {
                Long egressFlowsThresholdHighSP =  (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
                Long egressFlowsThresholdHighCP =  (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            } else if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
                Long egressFlowsThresholdHighSP =  (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
            } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
                Long egressFlowsThresholdHighCP =  (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);

            }
            // Maximum egress flows use the same ordering as endpoints, with a default of 16000.
            Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows); 
            Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
            Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
            boolean resetMaxEgressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEgressFlows);

            if (maxEgressFlowsAttr != null) {
                Integer maxEgressFlowsValue = (Integer)maxEgressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if (setParamAttr != null) {
                    maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                // The thresholds go first only when the new maximum is strictly lower than the
                // known current one.
                if (maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue()) {
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                } else {
                    setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
                    setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxEgressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue);
                Integer maxEgressFlowsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Example: current 20000 is above the 16000 default, so thresholds go before the
                // reset.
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
            // Ingress-flow percentages use the message-spool RPC keyed by vpnName.
            Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
            Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
            if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null && ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null ) {
                Long ingressFlowsThresholdHighSP =  (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
                Long ingressFlowsThresholdHighCP =  (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            } else if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
                Long ingressFlowsThresholdHighSP =  (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
            } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
                Long ingressFlowsThresholdHighCP =  (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());        
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(
                        document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);

            }
            // Maximum ingress flows use the same ordering as egress flows, with a default of
            // 16000.
            Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows); 
            Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
            Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
            boolean resetMaxIngressFlows = setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxIngressFlows);
            if (maxIngressFlowsAttr != null) {
                Integer maxIngressFlowsValue = (Integer)maxIngressFlowsAttr.getAttrValue();
                Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if (setParamAttr != null) {
                    maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
                }
                if (maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue()) {
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                } else {
                    setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
                    setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
                }
            } else if (resetMaxIngressFlows){
                Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue);
                Integer maxIngressFlowsOldValue = null;
                if (setToDefaultParamAttr != null) {
                    maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
                }
                // Example: current 16000 is not above the default, so the reset is sent before the
                // thresholds.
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
                        

            // Bridging server-certificate validation: true enforces the trusted common name; false
            // sends the "no" form.
            Attribute enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.bridgingEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                // The validation node is kept so both branches add their child to the same
                // element.
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName){
                    serverCertificateValidation.addNewEnforceTrustedCommonName();                    
                }else{
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName(); 
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // The chain-depth and certificate-date variables are reused for the bridging and REST
            // settings, each read under its own id.
            maxChainDepthAttr = replaceAttrs.get(AttributeId.bridgingMaxCertificateChainDepth);
            if (maxChainDepthAttr != null) {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingMaxCertificateChainDepth, maxChainDepth);
            }

            // true validates the date of the bridging server certificate; false sends the "no"
            // form.
            validateCertDateAttr = replaceAttrs.get(AttributeId.bridgingValidateCertificateDate);
            if (validateCertDateAttr != null) {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Bridging.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewBridging().addNewSsl().addNewServerCertificateValidation();
                if (validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();                   
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bridgingValidateCertificateDate, validateCertDate);
            }
            
            // REST server-certificate validation uses the rest/ssl path. Its mapping is the same
            // as for bridging.
            enforceTrustedCommonNameAttr = replaceAttrs.get(AttributeId.restEnforceTrustedCommonName);
            if (enforceTrustedCommonNameAttr != null) {
                Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if (enforceTrustedCommonName){
                    serverCertificateValidation.addNewEnforceTrustedCommonName();                   
                }else{
                    serverCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restEnforceTrustedCommonName, enforceTrustedCommonName);
            }

            // The REST maximum chain depth is an Integer and is sent as it stands.
            maxChainDepthAttr = replaceAttrs.get(AttributeId.restMaxCertificateChainDepth);
            if (maxChainDepthAttr != null) {
                Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restMaxCertificateChainDepth, maxChainDepth);
            }

            // true validates the date of the REST server certificate; false sends the "no" form.
            validateCertDateAttr = replaceAttrs.get(AttributeId.restValidateCertificateDate);
            if (validateCertDateAttr != null) {
                Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                RpcDocument.Rpc.MessageVpn.Rest.Ssl.ServerCertificateValidation serverCertificateValidation = document.getRpc().getMessageVpn().addNewRest().addNewSsl().addNewServerCertificateValidation();
                if (validateCertDate){
                    serverCertificateValidation.addNewValidateCertificateDate();                   
                }else{
                    serverCertificateValidation.addNewNo().addNewValidateCertificateDate();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restValidateCertificateDate, validateCertDate);
            }

        }       
    }

}
