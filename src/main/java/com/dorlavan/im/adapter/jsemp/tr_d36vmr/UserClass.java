/*
 * Maps the router's built-in CLI user class onto IM attributes and carries them over SEMP. A
 * static metadata object, built once when the class loads, declares the two child name bindings,
 * the attributes, their allowed values and a REPLACE dependency of profile on authTypeR2.
 * performRequest turns each replaced attribute into its own SEMP set RPC. It sends them in a fixed
 * order: auth type with its profile, domain, default access level, message VPN access level, then
 * LDAP group membership attribute. getObjectSummaries always reports one instance named "cli".
 * getObject issues two show RPCs and turns the first authentication entry of each reply into one
 * attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2;
import sempSchemaTrD36vmr.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36vmr.USERMSGSERVICEACCESSLEVELPARAM;

/**
 * This class implements the IM interface to interact with <code>UserClass</code> objects, given
 * SEMP is used as the protocolAdapter.
 */
public class UserClass extends JSEMPObject implements com.dorlavan.im.objects.router.UserClass {

    // Constants
    protected static final String CLI_ACCESS_LEVEL_NONE="none";
    /**
     * These strings are the allowed values in the facet metadata. defaultAccessLevel accepts all
     * four, and msgVpnDefaultAccessLevel accepts only the first three. performRequest checks the
     * same words again, ignoring case.
     */
    protected static final String CLI_ACCESS_LEVEL_READONLY="read-only";
    protected static final String CLI_ACCESS_LEVEL_READWRITE="read-write";
    protected static final String CLI_ACCESS_LEVEL_ADMIN="admin";

    /**
     * Built once at class load and shared by every instance. getMetadata returns it, and
     * getObjectSummaries passes it to nb.getDN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the metadata in three parts: name bindings for child objects, plain attributes, then
     * attributes whose SEMP schema type, allowed values or dependency must be attached.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Each row gives a binding name, the child object class, the child's id attribute, an
        // Integer and the generator for the child's DN. The default-VPN exception row uses a
        // MessageVPNDNGenerator, and the LDAP group row derives the DN from the name attribute.
        Object [][] nbMappings = {          
            {"DefaultMessageVPNAccessLevelException-UserClass", com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class, AttributeId.defaultMsgVpnAccessLevelExId, new Integer(5),
                new MessageVPNDNGenerator()},
            {"LdapGroup-UserClass", com.dorlavan.im.objects.router.LdapGroup.class, AttributeId.ldapGroupId, new Integer(5),
                new AttributeDNGenerator(AttributeId.name)}     				
        };

        meta.add(com.dorlavan.im.objects.router.UserClass.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.userClassId, 2));
        meta.add(newAttributeMetadata(AttributeId.name, 2));

        // This document is never sent. It exists only so that its radius-domain element can be
        // created and its XMLBeans SchemaType read for the authDomain metadata.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewRadiusDomain().setRadiusDomain("a");
        SchemaType schemaType = document.getRpc().getAuthentication().getUserClass().getRadiusDomain().xgetRadiusDomain().schemaType();

        meta.add(newAttributeMetadata(AttributeId.authDomain, 70, schemaType));
        meta.add(newAttributeMetadata(AttributeId.authTypeR2, 6));
        // profile is registered with NullAttributeValue and depends on authTypeR2 for REPLACE.
        // This matches performRequest, which reads profile only while handling an authTypeR2
        // replacement, so a profile replaced on its own sends nothing.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.profile, 6, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
        meta.add(attrMeta);                                    
        attrMeta = newAttributeMetadata(AttributeId.defaultAccessLevel, 6);
        // Facet 0 lists the four global levels. The order here has no effect on the check in
        // performRequest.
        attrMeta.getFacetMetadata().add(0, new String[] {CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN });
        meta.add(attrMeta);    
        attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 6);
        // The message VPN default level has no "admin" choice, so "admin" is rejected here and
        // again in performRequest.
        attrMeta.getFacetMetadata().add(0, new String[] {CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE });
        meta.add(attrMeta);        
        // The same unsent document is extended with the LDAP group-membership-attribute-name
        // element, only to obtain that element's SchemaType.
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName("a");
        schemaType = document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroupMembershipAttributeName().xgetAttributeName().schemaType(); 
        // NullAttributeValue is registered for this attribute. performRequest sends the "no" form
        // of the command for it, and getObject reports it when the reply has no LDAP section.
        attrMeta = newAttributeMetadata(AttributeId.ldapGroupMembershipAttributeName, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);                                    

        return meta;
    }

    /**
     * Constructor
     */
    public UserClass(IM_SEMPProtocolAdapter protocolAdapter) {
        // All SEMP traffic in this class goes through m_protocolAdapter, inherited from
        // JSEMPObject.
        super(protocolAdapter);
    }

    // javadoc inherited
    public ManagedObjectMetadata getMetadata() { return Meta; }

    // javadoc inherited
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        // The DN of the user class being modified; validateDN uses it as the reference point for
        // the profile DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        // Only replace attributes are read. Each of the five blocks below builds a fresh document
        // and sends it on its own, so a failure in a later block leaves the earlier sets already
        // sent.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

        {	// Handle replacement of auth type - will perform profile operation as well (if specified)
            // Every set document starts at authentication/user-class/cli, the one user class this
            // code addresses.
            Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
            if (authTypeAttr != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

                // The value must be an AuthenticationTypeR2; any other type fails this cast.
                AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
                document.getRpc().getAuthentication().getUserClass().addNewAuthType();

                // INTERNAL needs no profile. RADIUS and LDAP carry their profile in the same
                // request. Any other value, including NONE and STS which getObject can report, is
                // rejected before anything is sent.
                if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
                    document.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
                } else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
                    document.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();

                    // A missing profile aborts the request here, before the auth-type RPC is sent,
                    // so the auth type stays unchanged.
                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    if (profileAttr == null) {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile); 
                    }
                    // The profile value must be a DistinguishedName. validateDN is given the
                    // Router and RadiusProfile classes to check it against.
                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();

                    // Validate the DN of the profile
                    validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                    // Only the RDN value of the profile DN, cast to String, goes into the RPC. For
                    // a profile named "p1", the RPC carries radius-profile "p1".
                    document.getRpc().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String) profileDn.getRDNValue());

                } else if (authType.equals(AuthenticationTypeR2.LDAP)) {
                    document.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();

                    Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                    if (profileAttr == null) {
                        throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile); 
                    }
                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();

                    // Validate the DN of the profile
                    validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                    // Same as the RADIUS branch, but the DN is checked against LdapProfile and the
                    // name is set as the LDAP profile.
                    document.getRpc().getAuthentication().getUserClass().getAuthType().setLdapProfile((String) profileDn.getRDNValue());
                } else {
                    // The message includes the attribute name and the rejected value, for example
                    // ": STS".
                    throw new InvalidAttributeValueException("Illegal attribute value for " 
                            + AttributeId.authTypeR2.getAttributeName() + " : " + authType, AttributeId.authTypeR2, authType);
                }			
                // Send the modification
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
            }
        }

        {	// Handle the domain                
            Attribute authDomainAttr = replaceAttrs.get(AttributeId.authDomain);
            if(authDomainAttr != null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

                // NullAttributeValue clears the domain by sending an empty string. getObject maps
                // a null or empty domain back to NullAttributeValue, so the two directions agree.
                if(authDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
                    document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
                else {
                    // Any non-null value must be a String.
                    String authDomain=(String)authDomainAttr.getAttrValue();
                    document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
                }

                // Send the modification
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, authDomainAttr.getAttrValue());
            }
        }

        {	// Handle replacement of default access level
            Attribute defaultAccessLevelAttr = replaceAttrs.get(AttributeId.defaultAccessLevel);
            if(defaultAccessLevelAttr != null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

                // The value must be a String. The check below ignores case, so "Read-Only" passes,
                // and the string is passed unchanged to forString.
                String accessLevel = (String)defaultAccessLevelAttr.getAttrValue();
                if (accessLevel.equalsIgnoreCase("admin") ||
                        accessLevel.equalsIgnoreCase("read-only") ||
                        accessLevel.equalsIgnoreCase("read-write") ||
                        accessLevel.equalsIgnoreCase("none")){
                    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewGlobalAccessLevel().setAccessLevel(
                            USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));
                } else {
                    throw new InvalidAttributeValueException("Invalid value for defaultAccessLevel", 
                            AttributeId.defaultAccessLevel, accessLevel);
                }
                // The accepted string is passed on with the request as the value that was set.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultAccessLevel, accessLevel);
            } 
        }	
        {   // Handle replacement of the default message VPN access level
            Attribute msgVpnDefaultAccessLevelAttr = replaceAttrs.get(AttributeId.msgVpnDefaultAccessLevel);
            if(msgVpnDefaultAccessLevelAttr != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

                String vpnAccessLevel = (String)msgVpnDefaultAccessLevelAttr.getAttrValue();
                // Only three levels are accepted here; "admin" is allowed for the global default
                // but not for the message VPN default.
                if (vpnAccessLevel.equalsIgnoreCase("read-only") ||
                        vpnAccessLevel.equalsIgnoreCase("read-write") ||
                        vpnAccessLevel.equalsIgnoreCase("none")){
                    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(
                            USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnAccessLevel));
                } else {
                    throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",
                            AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);

            }
        }
        {	// Handle replacement of ldap group membership attribute
            Attribute ldapGroupMemberAttributeNameAttr = replaceAttrs.get(AttributeId.ldapGroupMembershipAttributeName);
            if(ldapGroupMemberAttributeNameAttr != null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

                // NullAttributeValue is detected with instanceof, unlike the equals test in the
                // domain block. It sends the "no group-membership-attribute-name" command, while a
                // String value sets the name.
                if (ldapGroupMemberAttributeNameAttr.getAttrValue() instanceof NullAttributeValue){
                    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
                } else {
                    document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)ldapGroupMemberAttributeNameAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapGroupMembershipAttributeName, ldapGroupMemberAttributeNameAttr.getAttrValue());
            }
        }
    }

    // javadoc inherited
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Only the single built-in user class is reported
        AttributeList attrs = new AttributeList();
        // Summaries ignore the request's filters and always list exactly one object. Only name is
        // set, not userClassId.
        attrs.add(AttributeId.name,"cli");									// The name of the system built-in is "cli" to reverse DN correctly.                
        // The DN is built from the requested instance, these attributes and Meta.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }

    // javadoc inherited
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{

        DistinguishedName dn = request.getManagedObjectInstance();
        // The name is taken from the reversed DN rather than from the reply. It fills both
        // userClassId and name, so for ".../cli" both are "cli".
        String myUserClass=(String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();	// Get the name of the user-class from the DN.

        // Send a request with a detail option
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The first show RPC asks for default access-level details with num-elements 1. Only
        // authentication entry 0 of the reply is read, so a reply with no entries fails at
        // getAuthenticationArray(0).
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();
        document.getRpc().getShow().getAuthentication().addNewCount();
        document.getRpc().getShow().getAuthentication().setNumElements(1);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument rpcReplyDocument = (RpcReplyDocument) response.getDocument();
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.userClassId,myUserClass);
        attrs.add(AttributeId.name,myUserClass);

        // Use the first authentication entry of the reply
        Authentication2 authInfo=rpcReplyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        // A null or empty domain is reported as NullAttributeValue, which the set path turns back
        // into an empty string.
        String authDomain=authInfo.getRadiusDomain();
        if(authDomain == null || authDomain.length() == 0)
            attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        else
            attrs.add(AttributeId.authDomain, authDomain);

        // Handle the authTypeR2 and the profiles
        String authTypeStr = authInfo.getAuthType();
        // Auth-type text from the reply is matched ignoring case. Text that matches none of the
        // five phrases becomes NullAttributeValue rather than an error.
        if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
            attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);                		                    
        } else if (authTypeStr.equalsIgnoreCase("no authentication")) {
            attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
        } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
            attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);	                     
        } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
            attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);  	                   
        } else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
            attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
        } else {
            attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        }

        // A profile is reported only when the reply names one and the auth type is RADIUS or LDAP.
        // Its DN is created under dn.getParent(), so a RADIUS profile "p1" becomes a RadiusProfile
        // named "p1" under the same parent as this user class.
        if (authInfo.isSetProfileName()) {
            String profileName = authInfo.getProfileName();
            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {                		               
                DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDn);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDn);				                   
            } else {
                attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
            }
        } else {
            attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        }   

        // Both access levels start as NullAttributeValue. add is called again with the reply's
        // value when a default section exists, and the VPN level is read only inside that default
        // section.
        attrs.add(AttributeId.defaultAccessLevel,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.msgVpnDefaultAccessLevel,NullAttributeValue.onlyInstance);
        if (authInfo.isSetAccessLevelConfiguration()){
            if (authInfo.getAccessLevelConfiguration().isSetDefault()){
                attrs.add(AttributeId.defaultAccessLevel,authInfo.getAccessLevelConfiguration().getDefault().getGlobalAccessLevel().toString());	
                if (authInfo.getAccessLevelConfiguration().getDefault().isSetDefaultVpnAccessLevel()){
                    attrs.add(AttributeId.msgVpnDefaultAccessLevel,authInfo.getAccessLevelConfiguration().getDefault().getDefaultVpnAccessLevel().toString());
                }                          
            }
        } 

        // Get the LDAP group membership attribute with another RPC:        
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The second show RPC asks for the LDAP access-level configuration. It reuses the
        // document, response and authInfo variables, and again reads only entry 0.
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewLdap();
        document.getRpc().getShow().getAuthentication().addNewDetail();
        document.getRpc().getShow().getAuthentication().addNewCount();
        document.getRpc().getShow().getAuthentication().setNumElements(1);
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        rpcReplyDocument = (RpcReplyDocument) response.getDocument();
        authInfo=rpcReplyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        // The group membership attribute name is reported only if the reply has both an
        // access-level configuration and an LDAP section inside it. Otherwise NullAttributeValue
        // is reported, matching the "no" form used when setting it.
        if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()){
            attrs.add(AttributeId.ldapGroupMembershipAttributeName,authInfo.getAccessLevelConfiguration().getLdap().getGroupMembershipAttributeName());
        }
        else {
            // Whichever branch runs, getObject adds exactly one ManagedObjectDetails for the
            // requested DN.
            attrs.add(AttributeId.ldapGroupMembershipAttributeName,NullAttributeValue.onlyInstance);
        }                
        //Add all the attributeLists to the retList
        retList.add(new ManagedObjectDetails(nb, dn, attrs));     

    }  
}
