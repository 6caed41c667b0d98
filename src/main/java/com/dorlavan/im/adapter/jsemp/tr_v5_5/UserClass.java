/*
 * Maps a router user class managed object to SEMP RPC documents and back. Static metadata
 * describes the attributes and takes some XML schema types from a sample RPC document.
 * performRequest turns each replaced attribute into its own set RPC and sends it through the
 * protocol adapter. getObject issues one show RPC and maps the reply to attributes, and
 * getObjectSummaries lists two fixed user class names. Only the class named "cli", compared
 * without regard to case, is read or written; other names raise NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.dn.DistinguishedName;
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

import sempSchemaTrV5_5.CLIACCESSLEVELPARAM;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

public class UserClass
extends JSEMPObject 
implements com.dorlavan.im.objects.router.UserClass
{
    /**
     * These three strings are used in three places: as the allowed facet values for
     * defaultAccessLevel, to check a replaced defaultAccessLevel, and through
     * CLIACCESSLEVELPARAM.Enum.forString to pick the access level written for each LDAP attribute
     * value.
     */
    protected final static String CLI_ACCESS_LEVEL_READONLY = "read-only";
    protected final static String CLI_ACCESS_LEVEL_READWRITE = "read-write";
    protected final static String CLI_ACCESS_LEVEL_ADMIN = "admin";

    /**
     * Built once when the class loads and shared by every instance; getMetadata returns this same
     * object, so any change to it is seen by all instances.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Each attribute is registered in turn. The LDAP and auth domain entries also carry a schema
     * type read from elements that are added to one sample RpcDocument as the method goes on.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        AttributeMetadata attrMeta;
        meta.add(newAttributeMetadata(AttributeId.userClassId,                   2));
        meta.add(newAttributeMetadata(AttributeId.name,                          2));
        meta.add(newAttributeMetadata(AttributeId.globalAccessLevel,             2));

        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewRadiusDomain().setRadiusDomain("a");
        
        // Get auth domain schema type from a sample document so the xsd constraints are not replicated here
        SchemaType schemaType = doc.getRpc().getAuthentication().getUserClass().getRadiusDomain().xgetRadiusDomain().schemaType();
        meta.add(newAttributeMetadata(AttributeId.authDomain,                    70, schemaType));
        
        meta.add(newAttributeMetadata(AttributeId.authTypeR2,                    6));
        
        // Profile accepts NullAttributeValue. The REPLACE dependency on authTypeR2 matches
        // performRequest, which reads profile only inside the authTypeR2 branch, so a replace of
        // profile alone sends nothing.
        attrMeta = newAttributeMetadata(AttributeId.profile,                     6, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
        meta.add(attrMeta);
        
        String[] accessLevel = {CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN};
        attrMeta = newAttributeMetadata(AttributeId.defaultAccessLevel,          6);
        // Attaches the three access level strings as facet data at index 0, giving the allowed
        // values for defaultAccessLevel.
        attrMeta.getFacetMetadata().add(0, accessLevel);
        meta.add(attrMeta);
        
        // Extends the same sample document under a new access-level element so the LDAP attribute
        // name schema type can be read without building a second RPC.
        doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewAttributeName().setAttributeName("a");
        schemaType = doc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getAttributeName().xgetAttributeName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.ldapGlobalAccessAttributeName, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        // A single global access attribute value element supplies the schema type shared by the
        // read-only, read-write and admin attribute values below.
        doc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGlobalAccessAttributeValue().setAttributeValue("a");
        schemaType = doc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().xgetAttributeValue().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.ldapReadOnlyAccessAttributeValue, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        // Reuses the schemaType from the read-only entry, because all three LDAP access values map
        // to the same XML element type.
        attrMeta = newAttributeMetadata(AttributeId.ldapReadWriteAccessAttributeValue, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.ldapAdminAccessAttributeValue, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        return meta;
    }
    
    public UserClass(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Reads the user class name from the target DN, then handles replaced attributes in a fixed
     * order: authTypeR2 (with profile), authDomain, defaultAccessLevel, the LDAP attribute name,
     * then the admin, read-only and read-write LDAP values. Each present attribute gets its own
     * document and its own sendSet call. If a later step throws, the earlier sets have already
     * been sent.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        // reverseDN splits the DN back into naming attributes. The name attribute's value is the
        // user class, for example "cli".
        String myUserClass = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
        
        // Only REPLACE attributes are used. The class name is checked inside each block, so a
        // request with none of the handled attributes sends nothing and raises no error, even for
        // a class other than "cli".
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

        Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
        if (authTypeAttr != null){
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
            }
            AuthenticationTypeR2 v = ((AuthenticationTypeR2) authTypeAttr.getAttrValue());
            // The authType element must exist before the getAuthType() calls below add the chosen
            // method to it.
            doc.getRpc().getAuthentication().getUserClass().addNewAuthType();
            // Only INTERNAL, RADIUS and LDAP can be written. Any other value, such as NONE or STS
            // (which getObject can report), reaches the final else and raises
            // InvalidAttributeValueException before anything is sent.
            if (v.equals(AuthenticationTypeR2.INTERNAL)) {
                doc.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
            } else if (v.equals(AuthenticationTypeR2.RADIUS)) {
                doc.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();
                // RADIUS needs the profile in the same request. Without it the request fails with
                // MissingAttributeValueException, and the auth type is not sent.
                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if (profileAttr == null) {
                    throw new MissingAttributeValueException(
                            "Profile attribute is required if authType is RADIUS",
                            AttributeId.profile);
                }
                DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue();
                // The profile DN is passed to validateDN with the Router and RadiusProfile classes
                // before its RDN value is used as the profile name. For example, a profile DN
                // ending in name "radius1" writes "radius1".
                validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
                doc.getRpc().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String)profileDN.getRDNValue());
            } else if (v.equals(AuthenticationTypeR2.LDAP)) {
                doc.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();
                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if (profileAttr == null) {
                    throw new MissingAttributeValueException(
                            "Profile attribute is required if authType is LDAP",
                            AttributeId.profile);
                }
                DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue();
                // Same as the RADIUS branch, but the DN is validated against LdapProfile and its
                // RDN value is written as the LDAP profile name.
                validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
                doc.getRpc().getAuthentication().getUserClass().getAuthType().setLdapProfile((String)profileDN.getRDNValue());
            } else {
                throw new InvalidAttributeValueException("Illegal attribute value for "+ AttributeId.authTypeR2.getAttributeName() + " : " + v, AttributeId.authTypeR2, v);
            }
            // The attribute id and value go with the request so the adapter can link the SEMP call
            // to the attribute being set.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
        }
        
        Attribute authDomainAttr = replaceAttrs.get(AttributeId.authDomain);
        if (authDomainAttr != null){
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
            }

            // A NullAttributeValue clears the domain by sending an empty string. getObject maps an
            // empty or missing domain back to NullAttributeValue, so clearing the domain and
            // reading it again gives the same value.
            if(authDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                doc.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
            } else {
                String authDomain = (String) authDomainAttr.getAttrValue();
                doc.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.authDomain, authDomainAttr.getAttrValue());
        }

        Attribute defaultAccessLevelAttr = replaceAttrs.get(AttributeId.defaultAccessLevel);
        if (defaultAccessLevelAttr != null) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
            }

            // defaultAccessLevel has no null value in its metadata, so the value is read as a
            // String. Only the three CLI level strings, ignoring case, get past the check below.
            String accessLevel = (String) defaultAccessLevelAttr.getAttrValue();
            if (accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) ||
                accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) ||
                accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) {
            } else
            {
                throw new InvalidAttributeValueException("Invalid value for defaultAccessLevel", AttributeId.defaultAccessLevel, accessLevel);
            }
            // The validated string is turned into the schema's access-level enum through forString
            // and sent as the default access level.
            doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefaultAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultAccessLevel, accessLevel);
        }
        
        Attribute ldapAttributeNameAttr = replaceAttrs.get(AttributeId.ldapGlobalAccessAttributeName);
        if (ldapAttributeNameAttr != null){
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
            }

            // A NullAttributeValue is sent as a "no" element wrapping an empty attribute-name
            // element, which removes the setting instead of writing a name.
            if (ldapAttributeNameAttr.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewAttributeName();
            } else {
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewAttributeName().setAttributeName((String) ldapAttributeNameAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ldapGlobalAccessAttributeName, ldapAttributeNameAttr.getAttrValue());
        }
        
        Attribute ldapAdminAttributeValueAttr = replaceAttrs.get(AttributeId.ldapAdminAccessAttributeValue);
        if (ldapAdminAttributeValueAttr != null){
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
            }

            // Admin, read-only and read-write all use the same global access attribute value
            // element, and the access level set on it selects which level is meant. Clearing one
            // sends that element with its level under "no", without an attribute value.
            if (ldapAdminAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(CLI_ACCESS_LEVEL_ADMIN));
            } else {
                // The access level has to be set on the new element first, because the next line
                // reaches the same element through getters to add the attribute value.
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(CLI_ACCESS_LEVEL_ADMIN));
                doc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().setAttributeValue((String) ldapAdminAttributeValueAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ldapAdminAccessAttributeValue, ldapAdminAttributeValueAttr.getAttrValue());
        }

        Attribute ldapReadOnlyAttributeValueAttr = replaceAttrs.get(AttributeId.ldapReadOnlyAccessAttributeValue);
        if (ldapReadOnlyAttributeValueAttr != null){
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
            }

            // Same pattern as the admin block, with the level fixed to read-only.
            if (ldapReadOnlyAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(CLI_ACCESS_LEVEL_READONLY));
            } else {
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(CLI_ACCESS_LEVEL_READONLY));
                doc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().setAttributeValue(((String) ldapReadOnlyAttributeValueAttr.getAttrValue()));
            }
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ldapReadOnlyAccessAttributeValue, ldapReadOnlyAttributeValueAttr.getAttrValue());
        }
        
        Attribute ldapReadWriteAttributeValueAttr = replaceAttrs.get(AttributeId.ldapReadWriteAccessAttributeValue);
        if (ldapReadWriteAttributeValueAttr != null){
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                doc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
            }

            // Same pattern again, with the level fixed to read-write.
            if (ldapReadWriteAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(CLI_ACCESS_LEVEL_READWRITE));
            } else {
                doc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(CLI_ACCESS_LEVEL_READWRITE));
                doc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().setAttributeValue(((String) ldapReadWriteAttributeValueAttr.getAttrValue()));
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.ldapReadWriteAccessAttributeValue, ldapReadWriteAttributeValueAttr.getAttrValue());
        }
    }

    /**
     * Adds two fixed entries, "client" and "cli", without contacting the router. Each DN is built
     * by the name binding under the requested instance from a name-only attribute list. getObject
     * and performRequest handle only "cli", so the "client" entry raises
     * NoSuchObjectInstanceException there.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, "client");
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        
        attrs = new AttributeList();
        attrs.add(AttributeId.name, "cli");
        dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
    
    /**
     * For "cli", sends one show-authentication RPC and builds the full attribute list from the
     * first authentication entry in the reply. Each attribute the reply leaves unset is filled
     * with NullAttributeValue, so the result always has every attribute in Meta.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        String myUserClass = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        AttributeList attrs;
        if (myUserClass.equalsIgnoreCase("cli")) {
            doc.addNewRpc().addNewShow().addNewAuthentication().addNewCliSemp();
            // sendGet returns a response whose document is cast to the reply type for this schema
            // package.
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
            RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();
            attrs = new AttributeList();
            attrs.add(AttributeId.userClassId, myUserClass);
            attrs.add(AttributeId.name, myUserClass);
            // Only index 0 of the authentications array is read, and the code expects the reply to
            // contain at least one entry.
            RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDoc.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
            if (authInfo.isSetGlobalAccessLevel()) {
                attrs.add(AttributeId.globalAccessLevel, authInfo.getGlobalAccessLevel().toString());
            } else {
                attrs.add(AttributeId.globalAccessLevel, NullAttributeValue.onlyInstance);
            }
            // Both a null domain and an empty domain become NullAttributeValue, matching how
            // performRequest clears the domain with an empty string.
            String authDomain = authInfo.getRadiusDomain();
            if (authDomain != null && authDomain.length() != 0){
                attrs.add(AttributeId.authDomain, authDomain);
            } else {
                attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
            }

            // The router reports the auth type as display text, compared here without regard to
            // case. For example "RADIUS authentication" becomes AuthenticationTypeR2.RADIUS, and
            // text that matches none of the five becomes NullAttributeValue.
            String authTypeStr = authInfo.getAuthType();
            if(authTypeStr.equalsIgnoreCase("Internal database authentication")){
                attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if(authTypeStr.equalsIgnoreCase("no authentication")){
                attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if(authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if(authTypeStr.equalsIgnoreCase("LDAP authentication")){
                attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if(authTypeStr.equalsIgnoreCase("STS authentication")){
                attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            } else {
                attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
            }

            // A profile name becomes a DN only for RADIUS or LDAP types. It is built under the
            // parent of this user class DN, as a RadiusProfile or LdapProfile named by the profile
            // name; for any other type the name is dropped and profile is NullAttributeValue.
            if(authInfo.isSetProfileName()){
                String profileName = authInfo.getProfileName();
                if(authTypeStr.equalsIgnoreCase("RADIUS authentication")){
                    DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
                    attrs.add(AttributeId.profile, profileDN);
                }else if(authTypeStr.equalsIgnoreCase("LDAP authentication")){
                    DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
                    attrs.add(AttributeId.profile, profileDN);
                }else {
                    attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
                }
            } else {
                attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
            }

            // The enum values for the default and global access levels are reported through
            // toString, which gives strings in the form the facet list and the set path use.
            if (authInfo.isSetDefaultAccessLevel()) {
                attrs.add(AttributeId.defaultAccessLevel, authInfo.getDefaultAccessLevel().toString());
            } else {
                attrs.add(AttributeId.defaultAccessLevel, NullAttributeValue.onlyInstance);
            }

            // Each LDAP access setting is copied when the reply sets it and otherwise reported as
            // NullAttributeValue, which is the same value performRequest uses to clear it.
            if (authInfo.isSetAccessLevelLdapAttributeName()) {
                attrs.add(AttributeId.ldapGlobalAccessAttributeName, authInfo.getAccessLevelLdapAttributeName());
            } else {
                attrs.add(AttributeId.ldapGlobalAccessAttributeName, NullAttributeValue.onlyInstance);
            }

            if (authInfo.isSetAccessLevelAdminLdapAttributeValue()) {
                attrs.add(AttributeId.ldapAdminAccessAttributeValue, authInfo.getAccessLevelAdminLdapAttributeValue());
            } else {
                attrs.add(AttributeId.ldapAdminAccessAttributeValue, NullAttributeValue.onlyInstance);
            }

            if (authInfo.isSetAccessLevelReadOnlyLdapAttributeValue()) {
                attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue, authInfo.getAccessLevelReadOnlyLdapAttributeValue());
            } else {
                attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue, NullAttributeValue.onlyInstance);
            }

            if (authInfo.isSetAccessLevelReadWriteLdapAttributeValue()) {
                attrs.add(AttributeId.ldapReadWriteAccessAttributeValue, authInfo.getAccessLevelReadWriteLdapAttributeValue());
            } else {
                attrs.add(AttributeId.ldapReadWriteAccessAttributeValue, NullAttributeValue.onlyInstance);
            }
            
            // Returns one entry for the requested DN. Other user class names fall through to the
            // else and raise NoSuchObjectInstanceException without sending any RPC.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));

        } else {
            throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
        }
    }
}
