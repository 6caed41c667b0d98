/*
 * Maps a router user class managed object onto SEMP RPC documents for one schema revision. A
 * shared static metadata object describes its attributes, allowed values, XML schema restrictions
 * and two name bindings. performRequest turns each replaced attribute into its own SEMP set
 * document, sent in a fixed order: auth type, auth domain, global default access level, message
 * VPN default access level, then LDAP group membership attribute name. getObject builds the
 * attribute list from two SEMP show replies, and getObjectSummaries reports one instance named
 * "cli" without contacting the router.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36.USERMSGSERVICEACCESSLEVELPARAM;

public class UserClass extends JSEMPObject implements com.dorlavan.im.objects.router.UserClass {

    /**
     * These strings are the allowed-value facets registered in the metadata and the values
     * performRequest checks against; the message VPN default level accepts every one except admin.
     */
    protected static final String CLI_ACCESS_LEVEL_NONE      = "none";
    protected static final String CLI_ACCESS_LEVEL_READONLY  = "read-only";
    protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
    protected static final String CLI_ACCESS_LEVEL_ADMIN     = "admin";

    /**
     * Built once when the class loads and shared by all instances: getMetadata returns it and
     * getObjectSummaries passes it to nb.getDN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    // initialize metadata object
    private static ManagedObjectMetadata InitializeMeta() {

        ManagedObjectMetadata meta;

        meta = new ManagedObjectMetadata();

        // Each row holds a binding name, the bound object class, its attribute id, an integer and
        // a DN generator; the first row builds DNs through a message VPN generator, the second
        // from the name attribute.
        Object[][] nbMappings = {
                {"DefaultMessageVPNAccessLevelException-UserClass",
                    com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class,
                    AttributeId.defaultMsgVpnAccessLevelExId,
                    new Integer(5),
                    new MessageVPNDNGenerator()},
                {"LdapGroup-UserClass",
                        com.dorlavan.im.objects.router.LdapGroup.class,
                        AttributeId.ldapGroupId,
                        new Integer(5),
                        new AttributeDNGenerator(AttributeId.name)}
                };

        meta.add(com.dorlavan.im.objects.router.UserClass.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.userClassId, 2));
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        // The document is local to this method and is never sent; it exists only so the generated
        // XMLBeans elements can be reached and their schema types read.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The element must be created and given a value so that the xget call below returns a
        // typed instance whose schemaType carries the schema restrictions for the RADIUS domain
        // string.
        document.addNewRpc().addNewAuthentication().addNewUserClass().addNewRadiusDomain().setRadiusDomain("a");
        SchemaType schemaType =
            document.getRpc().getAuthentication().getUserClass().getRadiusDomain().xgetRadiusDomain().schemaType();
        // The restrictions read from that schemaType are attached to authDomain, so its values are
        // checked against the RADIUS domain element's schema.
        meta.add(newAttributeMetadata(AttributeId.authDomain, 70, schemaType)); // string with restrictions

        meta.add(newAttributeMetadata(AttributeId.authTypeR2, 6));

        AttributeMetadata attrMeta;
        // profile may be set to the null value, and its REPLACE depends on authTypeR2;
        // performRequest reads profile only while handling an authTypeR2 replace.
        attrMeta = newAttributeMetadata(AttributeId.profile, 6, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.defaultAccessLevel, 6);
        // Facet 0 lists the four global access levels accepted for defaultAccessLevel.
        attrMeta.getFacetMetadata().add(0, new String[] {CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN});
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 6);
        // The message VPN default level gets only three values; admin is left out, matching the
        // check in performRequest.
        attrMeta.getFacetMetadata().add(0, new String[] {CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE});
        meta.add(attrMeta);

        // The same throwaway document is extended to reach the LDAP group membership attribute
        // name element, whose schema type then restricts ldapGroupMembershipAttributeName, an
        // attribute that also accepts the null value.
        document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName("a");
        schemaType =
            document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroupMembershipAttributeName().xgetAttributeName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.ldapGroupMembershipAttributeName, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        return meta;
    }

    /**
     * Constructor
     *
     * @param protocolAdapter SEMPProtocolAdapter instance
     */
    public UserClass(IM_SEMPProtocolAdapter protocolAdapter) {
        // The superclass keeps the adapter as m_protocolAdapter, which every set and get in this
        // class sends through.
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)  throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        Attribute attr;

        // update the authentication type
        if ((attr = replaceAttrs.get(AttributeId.authTypeR2)) != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Every set document starts under the user class cli element, the one instance
            // getObjectSummaries reports.
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

            // The cast requires the replaced value to be an AuthenticationTypeR2.
            AuthenticationTypeR2 authType = (AuthenticationTypeR2)attr.getAttrValue();
            document.getRpc().getAuthentication().getUserClass().addNewAuthType();

            // check what kind of authentication we need to turn on
            if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
                document.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
            } else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
                Attribute profileAttr;
                // ensure that we have a radius profile to set

                document.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();
                // RADIUS must be replaced together with profile in the same request; without it an
                // exception is thrown before anything is sent for the auth type.
                if ((profileAttr = replaceAttrs.get(AttributeId.profile)) != null) {
                    String profile;

                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();

                    /*  Now, validate the object itself to make sure its valid */
                    validateDN(profileDn, dn,
                               com.dorlavan.im.objects.router.Router.class,
                               com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);

                    // After validateDN has checked the profile DN against the Router and
                    // RadiusProfile classes, the DN's RDN value becomes the profile name. For
                    // example, a profile DN ending in the RDN value "corp" sets radius profile
                    // "corp".
                    profile = (String)profileDn.getRDNValue();
                    document.getRpc().getAuthentication().getUserClass().getAuthType().setRadiusProfile(profile);

                } else {
                    throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
                }

            } else if (authType.equals(AuthenticationTypeR2.LDAP)) {
                Attribute profileAttr;

                document.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();
                // LDAP follows the same rule as RADIUS: profile is mandatory here and must resolve
                // to an LdapProfile, and its RDN value is sent as the LDAP profile name.
                if ((profileAttr = replaceAttrs.get(AttributeId.profile)) != null) {
                    String profile;

                    DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();

                    /*  Now, validate the object itself to make sure its valid */
                    validateDN(profileDn, dn,
                                com.dorlavan.im.objects.router.Router.class,
                                com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);

                    profile = (String)profileDn.getRDNValue();
                    document.getRpc().getAuthentication().getUserClass().getAuthType().setLdapProfile(profile);
                } else {
                    throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
                }
            } else {
                // Any other auth type value, including NONE and STS, is rejected with the
                // offending value attached.
                throw new InvalidAttributeValueException("Illegal attribute value for " +
                                                         AttributeId.authTypeR2.getAttributeName() + " : " + authType,
                                                         AttributeId.authTypeR2, authType);
            }

            // The auth type document is sent with its attribute id and value before the auth
            // domain or any access level is examined.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, attr.getAttrValue());
        }

        // check if authentication domain must be reset
        if ((attr = replaceAttrs.get(AttributeId.authDomain)) != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

            // The null singleton clears the domain, which is sent as an empty string rather than
            // by omitting the element.
            if (attr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                // clear the authentication domain
                document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
            } else {
                String authDomain;
                // Any other value is cast to String; its format is governed by the schema
                // restrictions registered for authDomain in the metadata.
                authDomain = (String)attr.getAttrValue();
                document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, attr.getAttrValue());
        }

        // now update default access levels
        if ((attr = replaceAttrs.get(AttributeId.defaultAccessLevel)) != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

            String accessLevel = (String)attr.getAttrValue();
            // The check ignores case and accepts only the four global levels, throwing before any
            // document for this attribute is sent.
            if (!(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)) &&
                !(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) &&
                !(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) &&
                !(accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))) {
                throw new InvalidAttributeValueException("Invalid value for defaultAccessLevel",
                                                         AttributeId.defaultAccessLevel, accessLevel);
            }
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault()
                    .addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultAccessLevel, accessLevel);
        }

        // now update default message VPN access levels
        if ((attr = replaceAttrs.get(AttributeId.msgVpnDefaultAccessLevel)) != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

            String vpnAccessLevel = (String)attr.getAttrValue();
            // Same check as the global level but without admin, so "admin" is rejected here.
            if (!(vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)) &&
                !(vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) &&
                !(vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))) {
                throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel",
                                                         AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
            }
            // The value goes under default, then message-vpn, then default-access-level, converted
            // to the message VPN access level enumeration.
            document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn()
                    .addNewDefaultAccessLevel()
                    .setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnAccessLevel));

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
        }

        if ((attr = replaceAttrs.get(AttributeId.ldapGroupMembershipAttributeName)) != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

            // A null value removes the setting through a "no" element that carries no name; any
            // other value is cast to String and set as the name.
            if (attr.getAttrValue() instanceof NullAttributeValue) {
                // remove the group membership attribute name
                document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo()
                        .addNewGroupMembershipAttributeName();
            } else {
                document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap()
                        .addNewGroupMembershipAttributeName()
                        .setAttributeName((String)attr.getAttrValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapGroupMembershipAttributeName, attr.getAttrValue());
        }
    }

    @Override
    public void getObjectSummaries(IMGetRequest request,
                                   NameBinding nb,
                                   List<ManagedObjectDetails> retList) throws IMException {
        AttributeList attrs = new AttributeList();
        // The name "cli" is fixed, so exactly one summary is added per call.
        attrs.add(AttributeId.name, "cli");

        // nb.getDN combines the requested instance with the name attribute and the shared metadata
        // to build the summary DN.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                                        attrs, Meta);

        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }

    @Override
    public void getObject(IMGetRequest request,
                          NameBinding nb,
                          List<ManagedObjectDetails> retList) throws IMException {
        // The user class name is recovered by reversing the request DN through the name binding
        // and reading its name attribute.
        DistinguishedName dn = request.getManagedObjectInstance();

        /*  Get my user class name */
        String myUserClass = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The first query asks for the default access level section with detail and a count of one
        // element; only the entry at index 0 of the reply is read.
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewDefault();
        document.getRpc().getShow().getAuthentication().addNewDetail();
        document.getRpc().getShow().getAuthentication().addNewCount();
        document.getRpc().getShow().getAuthentication().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        /*  Name and ID */
        AttributeList attrs = new AttributeList();
        // The id and the name both take the user class name taken from the DN.
        attrs.add(AttributeId.userClassId, myUserClass);
        attrs.add(AttributeId.name, myUserClass);

        // read authentication domain
        RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authenticationInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        // A null or empty RADIUS domain in the reply is reported as the null value rather than as
        // an empty string.
        String authDomain = authenticationInfo.getRadiusDomain();
        // a null or empty domain is reported as no value rather than an empty string
        if (authDomain == null || authDomain.length() == 0) {
            // no auth domain
            attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        } else {
            attrs.add(AttributeId.authDomain, authDomain);
        }

        // now try to figureout which authentication type was used
        String authTypeStr = authenticationInfo.getAuthType();
        // The router's auth type text is matched ignoring case, so "ldap authentication" maps to
        // LDAP; any text not listed maps to the null value.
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

        // if a profile was used add profile name to the list
        if (authenticationInfo.isSetProfileName()) {
            // The profile name is turned into a DN under the parent of this object's DN, as a
            // RadiusProfile or LdapProfile according to the auth type. With any other auth type,
            // the profile is the null value even when the reply carries a name.
            String profileName = authenticationInfo.getProfileName();
            // create a DN that matches this

            if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDN);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                attrs.add(AttributeId.profile, profileDN);
            } else {
                attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
            }
        } else {
            attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        }

        // now pass on default authentication levels
        attrs.add(AttributeId.defaultAccessLevel, NullAttributeValue.onlyInstance);
        // Both default levels are first added as the null value. When the reply includes default
        // access level configuration, they are added again with the same ids and the enum values'
        // string forms; the VPN level is re-added only if that element is present.
        attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
        if (authenticationInfo.isSetAccessLevelConfiguration() && authenticationInfo.getAccessLevelConfiguration().isSetDefault()) {
            attrs.add(AttributeId.defaultAccessLevel, authenticationInfo.getAccessLevelConfiguration().getDefault().getGlobalAccessLevel().toString());
            if (authenticationInfo.getAccessLevelConfiguration().getDefault().isSetDefaultVpnAccessLevel()) {
                attrs.add(AttributeId.msgVpnDefaultAccessLevel, authenticationInfo.getAccessLevelConfiguration().getDefault().getDefaultVpnAccessLevel().toString());
            }
        }

        // now continue on with ldap group membership name
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // A second show request, for the LDAP access level section, is needed because the group
        // membership attribute name is read from its reply.
        document.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
        document.getRpc().getShow().getAuthentication().addNewLdap();
        document.getRpc().getShow().getAuthentication().addNewDetail();
        document.getRpc().getShow().getAuthentication().addNewCount();
        document.getRpc().getShow().getAuthentication().setNumElements(1L);

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // Again only the first authentication entry in the reply is used.
        authenticationInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
        // get current group membership attribute name

        if (authenticationInfo.isSetAccessLevelConfiguration() && authenticationInfo.getAccessLevelConfiguration().isSetLdap()) {
            // The group name is reported only when the reply has LDAP access level configuration;
            // otherwise it is the null value.
            attrs.add(AttributeId.ldapGroupMembershipAttributeName, authenticationInfo.getAccessLevelConfiguration().getLdap().getGroupMembershipAttributeName());
        } else {
            attrs.add(AttributeId.ldapGroupMembershipAttributeName, NullAttributeValue.onlyInstance);
        }

        // One details record, keyed by the request DN, is appended per call.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
