/*
 * Adapts a router's LDAP authentication profile to the generic managed-object model. Static
 * metadata describes its attributes, name bindings and actions, and the request methods turn
 * create, delete, set, action and get requests into XML RPC documents sent through the shared
 * protocol adapter. Each outgoing request starts from a fresh RpcDocument from
 * IM_SEMPProtocolTRAdapterd37, fills in the ldap-profile path with the profile name, and goes out
 * through one of m_protocolAdapter's send methods. Writes for both create-and-set and plain set go
 * through replaceProfileAttrs, while the two get methods parse the rpc-reply back into
 * AttributeLists. The profile name, from a DN's RDN or from the name attribute, ties each request
 * to one profile.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.IntegerAttributeDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.LdapProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Holds no fields of its own besides static constants and Meta, so one instance can serve any
 * profile: every method finds its profile from the request's DN or attribute list.
 */
public class LdapProfile extends JSEMPObject implements com.dorlavan.im.objects.router.LdapProfile {

    /**
     * Built once when the class loads and shared by all instances; getMetadata returns it, and the
     * create and get paths pass it to NameBinding.getDN when they form distinguished names.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers, in order, the name bindings, then every attribute with its metadata and facets,
     * then the three actions. The RpcDocument built here is scratch: placeholder values are set on
     * chosen elements only so their XmlBeans schema types can be read and attached to attribute
     * metadata. It is never sent.
     */
    private static ManagedObjectMetadata InitializeMeta() {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Specify name bindings
        Object[][] nbMappings = new Object[][] {
            {"LdapServer-LdapProfile", com.dorlavan.im.objects.router.LdapServer.class, AttributeId.ldapServerId, new Integer(5), new IntegerAttributeDNGenerator(AttributeId.index)},
            {"CurrentData-LdapProfile", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
        };
        meta.add(com.dorlavan.im.objects.router.LdapProfile.class, nbMappings);
        meta.add(newAttributeMetadata(AttributeId.ldapProfileId, 0));

        // Local scratch document; nothing built on it reaches the router.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The single-space value only makes the profile-name element exist, so xgetProfileName on
        // the next line returns an XmlBeans object whose schemaType can be read.
        document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(" ");
        SchemaType nameType =
            document.getRpc().getAuthentication().getLdapProfile().xgetProfileName().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        // The expression on facet 9 accepts 1 to 32 letters, digits or underscores: "ldap_1"
        // matches, while "ldap-1" (hyphen) and a 33-character name do not.
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));

        // The placeholder "a" creates the admin element and its DN child so xgetAdminDn can supply
        // a schema type; the admin element is then reused for the password placeholder.
        document.getRpc().getAuthentication().getLdapProfile().addNewAdmin().setAdminDn("a");
        SchemaType schemaType =
            document.getRpc().getAuthentication().getLdapProfile().getAdmin().xgetAdminDn().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.adminDn, 71, "", schemaType);
        // adminDn and adminPassword each name the other as a REPLACE dependency, which matches
        // replaceProfileAttrs writing both into one admin element in a single request.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminPassword);
        meta.add(attrMeta);

        document.getRpc().getAuthentication().getLdapProfile().getAdmin().setAdminPassword("a");
        schemaType =
            document.getRpc().getAuthentication().getLdapProfile().getAdmin().xgetAdminPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.adminPassword, 71, "", schemaType);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminDn);
        meta.add(attrMeta);

        // Default for tls is Boolean.FALSE; replaceProfileAttrs sends "no tls" when it is false.
        meta.add(newAttributeMetadata(AttributeId.tls, 7, Boolean.FALSE));

        // Default for the primary search base DN is the empty string, the same value
        // replaceProfileAttrs sends for a NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.searchBaseDn, 71, ""));

        // The same strings as the DEREF_ constants below, and also reused as the secondary deref
        // facet. replaceProfileAttrs matches incoming values against the constants and throws on
        // anything else, so the two lists must change together.
        String[] derefs = { "never", "search-only", "base-only", "always" };
        // Default "always" corresponds to DEREF_ALWAYS.
        attrMeta = newAttributeMetadata(AttributeId.searchDeref, 7, "always");
        attrMeta.getFacetMetadata().add(0, derefs);
        meta.add(attrMeta);

        // Default filter string is stored verbatim; no substitution of $CLIENT_USERNAME happens
        // anywhere in this class.
        meta.add(newAttributeMetadata(AttributeId.searchFilter, 71, "(cn=$CLIENT_USERNAME)"));

        // Must match SCOPE_BASE, SCOPE_ONE_LEVEL and SCOPE_SUBTREE, which replaceProfileAttrs
        // compares against before choosing the scope element.
        String[] scopes = { "base", "one-level", "subtree" };
        attrMeta = newAttributeMetadata(AttributeId.searchScope, 7, "subtree");
        attrMeta.getFacetMetadata().add(0, scopes);
        meta.add(attrMeta);

        // Placeholder duration 5 creates search/timeout/duration so its schema type can be read;
        // it matches the default of 5 given on the next metadata line.
        document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewTimeout().setDuration(5);
        schemaType =
            document.getRpc().getAuthentication().getLdapProfile().getSearch().getTimeout().xgetDuration().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.searchTimeout, 7, new Integer(5), schemaType);
        meta.add(attrMeta);

        // From here the secondary-search attributes are registered, mostly without defaults; the
        // deref and scope ones reuse the primary facet arrays.
        meta.add(newAttributeMetadata(AttributeId.searchFollowContinuationReferences, 6));

        meta.add(newAttributeMetadata(AttributeId.secondarySearchEnabled, 6));
        meta.add(newAttributeMetadata(AttributeId.secondarySearchAttribute,
                                      70));
        meta.add(newAttributeMetadata(AttributeId.secondarySearchBaseDn, 70));
        attrMeta = newAttributeMetadata(AttributeId.secondarySearchDeref, 6);
        attrMeta.getFacetMetadata().add(0, derefs);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.secondarySearchFilter, 70));
        attrMeta = newAttributeMetadata(AttributeId.secondarySearchScope, 6);
        attrMeta.getFacetMetadata().add(0, scopes);
        meta.add(attrMeta);

        // Reads the type from the primary search timeout element again, so secondarySearchTimeout
        // carries the same schema type as searchTimeout.
        document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewTimeout().setDuration(5);
        schemaType =
            document.getRpc().getAuthentication().getLdapProfile().getSearch().getTimeout().xgetDuration().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.secondarySearchTimeout, 6, new Integer(5), schemaType);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.secondarySearchFollowContinuationReferences, 6));

        // Default false; replaceProfileAttrs sends "no allow-unauthenticated-authentication" for
        // false.
        meta.add(newAttributeMetadata(AttributeId.allowUnauthenticatedAuthentication, 7, new Boolean(false)));

        // The referral attributes are only populated by getObject, from the reply's
        // referral-session element; no write path handles them.
        meta.add(newAttributeMetadata(AttributeId.referralHostUri, 2));
        meta.add(newAttributeMetadata(AttributeId.referralStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErr, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErrTime, 2));

        // Filled only by getObject, as LinkedHashSets of user names.
        meta.add(newAttributeMetadata(AttributeId.profileUsers, 2));
        meta.add(newAttributeMetadata(AttributeId.profileVpnUsers, 2));

        // Action names are compared with equals in performAction, so the spelling and case here,
        // including "ClearStats", must match exactly.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        meta.add(new ActionMetadata("ClearStats"));

        return meta;
    }

    /**
     * Deref values accepted by replaceProfileAttrs for both primary and secondary search; each
     * maps to one child of the deref element.
     */
    private static final String DEREF_NEVER = "never";
    private static final String DEREF_SEARCH = "search-only";
    private static final String DEREF_BASE = "base-only";
    private static final String DEREF_ALWAYS = "always";

    /**
     * Scope values accepted by replaceProfileAttrs; anything else raises
     * InvalidAttributeValueException.
     */
    private static final String SCOPE_BASE = "base";
    private static final String SCOPE_ONE_LEVEL = "one-level";
    private static final String SCOPE_SUBTREE = "subtree";

    /**
     * Hands the protocol adapter to JSEMPObject, which exposes it as m_protocolAdapter for all
     * send calls below.
     */
    public LdapProfile(IM_SEMPProtocolTRAdapterd37 protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Uses the RDN of the action's target as the profile name and builds one RPC per action.
     * shutdown and noShutdown go under the authentication/ldap-profile path; ClearStats goes under
     * the clear/ldap-profile path. The method always returns null, and an unknown name throws the
     * unchecked UnsupportedOperationException, not an IMException.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        // The RDN value is cast to String; a non-String RDN fails here with ClassCastException
        // before any request is built.
        String name = (String)dn.getRDNValue();

        if (action.getName().equals("shutdown")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            document.getRpc().getAuthentication().getLdapProfile().addNewShutdown();
            // The action name passed as the second argument is the same string the branch matched.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");

        } else if (action.getName().equals("noShutdown")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The negated form is expressed by wrapping shutdown in the "no" element.
            document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");

        } else if (action.getName().equals("ClearStats")) {

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Clearing stats uses a different root element than the shutdown pair, with stats as
            // the child of the profile.
            document.addNewRpc().addNewClear().addNewLdapProfile().setProfileName(name);
            document.getRpc().getClear().getLdapProfile().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ClearStats");

        } else {
            throw new UnsupportedOperationException(action.getName());
        }

        return null;

    }

    /**
     * Forms the new DN from the superior instance and attribute list before anything is sent, then
     * creates the profile with only its name. When the request is a create-and-set, the remaining
     * attributes are applied afterwards through replaceProfileAttrs, one request per attribute.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        // The name attribute's value is cast to String and becomes the profile-name in every
        // request for this profile.
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAuthentication().addNewCreate().addNewLdapProfile().setProfileName(name);
        // The create request carries only the name; every other attribute needs the separate set
        // requests that follow.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // If it's a CreateAndSet, then apply the extra attributes
        if (request instanceof IMCreateSetRequest)
            replaceProfileAttrs(name, dn, request.getAttributeList());

        // Returns the DN formed before the create, not one read back from the router.
        return dn;
    }

    /**
     * Deletes by sending the "no ldap-profile" form with the RDN as the name; the DN is also
     * passed so the adapter knows which instance was removed.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAuthentication().addNewNo().addNewLdapProfile().setProfileName((String)request.getManagedObjectInstance().getRDNValue());
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    /**
     * Applies only the modification list's replace attributes; other modification kinds in the
     * list are not read by this method.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        String name = (String)request.getManagedObjectInstance().getRDNValue();
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceProfileAttrs(name, request.getManagedObjectInstance(), attrs);
    }

    /**
     * Walks a fixed sequence of attributes: admin DN/password, tls, primary search base DN,
     * filter, scope, deref, timeout, unauthenticated access, primary
     * follow-continuation-references, then the secondary-search settings. Each one present in
     * attrs gets its own fresh document and its own sendSet, and absent ones are skipped. For
     * example, {tls=true, searchScope="subtree"} yields two requests, tls first. A thrown
     * exception stops the walk, and requests sent before it remain applied.
     */
    public void replaceProfileAttrs(String name, DistinguishedName dn, AttributeList attrs) throws IMException {
        // Both admin values are fetched up front so the password can ride in the same admin
        // element as the DN.
        Attribute adminDnAttr = attrs.get(AttributeId.adminDn);
        Attribute adminPasswdAttr = attrs.get(AttributeId.adminPassword);
        // The admin block runs only when adminDn is present; adminPassword is written only as part
        // of this block.
        if(adminDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // A NullAttributeValue DN is sent as the empty string rather than skipped.
            if(adminDnAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile().addNewAdmin().setAdminDn("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile().addNewAdmin().setAdminDn((String)adminDnAttr.getAttrValue());
            }
            // The DN and password are written into the same admin element and go out in one
            // request whenever adminDn is present. A missing password is left out of the element.
            if(adminPasswdAttr == null) {
                // no password supplied; only the DN is sent
            } else if(adminPasswdAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile().getAdmin().setAdminPassword("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile().getAdmin().setAdminPassword((String)adminPasswdAttr.getAttrValue());
            }
            // The set is reported under adminDn with the DN's value even when a password was
            // included in the same request.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.adminDn, adminDnAttr.getAttrValue());
        }

        Attribute tlsAttr = attrs.get(AttributeId.tls);
        if(tlsAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The value is cast to Boolean and unboxed: true adds the tls element, false wraps it
            // in "no".
            if((Boolean)tlsAttr.getAttrValue()) {
                document.getRpc().getAuthentication().getLdapProfile().addNewTls();
            } else {
                document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewTls();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tls, tlsAttr.getAttrValue());
        }

        Attribute searchBaseDnAttr = attrs.get(AttributeId.searchBaseDn);
        if(searchBaseDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // As with the admin DN, a NullAttributeValue becomes an empty distinguished-name
            // value.
            if(searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewBaseDn().setDistinguishedName("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewBaseDn().setDistinguishedName((String)searchBaseDnAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchBaseDn, searchBaseDnAttr.getAttrValue());
        }

        Attribute searchFilterAttr = attrs.get(AttributeId.searchFilter);
        if(searchFilterAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // A NullAttributeValue filter is sent as the empty string.
            if(searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewFilter().setFilter("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewFilter().setFilter((String)searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchFilter, searchFilterAttr.getAttrValue());
        }

        Attribute searchScopeAttr = attrs.get(AttributeId.searchScope);
        if(searchScopeAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The value is cast to String and compared case-sensitively; for example "Subtree" or
            // "sub-tree" reach the else branch and throw before this scope request is sent.
            String value = (String)searchScopeAttr.getAttrValue();
            if(value.equals(SCOPE_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewScope().addNewBase();
            } else if(value.equals(SCOPE_ONE_LEVEL)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewScope().addNewOneLevel();
            } else if(value.equals(SCOPE_SUBTREE)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewScope().addNewSubtree();
            } else {
                throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.searchScope.getAttributeName() + "=" + value, AttributeId.searchScope, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchScope, searchScopeAttr.getAttrValue());
        }

        Attribute searchDerefAttr = attrs.get(AttributeId.searchDeref);
        if(searchDerefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The DEREF_SEARCH value maps to the search child of the deref element, which is
            // distinct from the enclosing search element.
            String value = (String)searchDerefAttr.getAttrValue();
            if(value.equals(DEREF_NEVER)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewNever();
            } else if(value.equals(DEREF_SEARCH)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewSearch();
            } else if(value.equals(DEREF_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewBase();
            } else if(value.equals(DEREF_ALWAYS)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewAlways();
            } else {
                // Raised for anything outside the four deref strings; attributes earlier in the
                // walk have already been sent by then.
                throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.searchDeref.getAttributeName() + "=" + value, AttributeId.searchDeref, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchDeref, searchDerefAttr.getAttrValue());
        }

        Attribute timeoutAttr = attrs.get(AttributeId.searchTimeout);
        if(timeoutAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The value is cast to Integer and unboxed into the duration; a NullAttributeValue
            // here would fail the cast.
            document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewTimeout().setDuration((Integer)timeoutAttr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchTimeout, timeoutAttr.getAttrValue());
        }

        Attribute allowUnauthenticatedAttr = attrs.get(AttributeId.allowUnauthenticatedAuthentication);
        if(allowUnauthenticatedAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // Cast to Boolean: true sends the allow element, false sends it under "no".
            Boolean allowUnauthenticated = (Boolean)allowUnauthenticatedAttr.getAttrValue();
            if(allowUnauthenticated) document.getRpc().getAuthentication().getLdapProfile().addNewAllowUnauthenticatedAuthentication();
            else document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewAllowUnauthenticatedAuthentication();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnauthenticatedAuthentication, allowUnauthenticatedAttr.getAttrValue());
        }

        Attribute followContRefAttr = attrs.get(AttributeId.searchFollowContinuationReferences);
        if(followContRefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // This value is read as a String, and Boolean.valueOf yields true only for "true" in
            // any case; "yes" or "1" therefore send the "no follow-continuation-references" form.
            String followContRef = (String)followContRefAttr.getAttrValue();
            if(Boolean.valueOf(followContRef)) {
                document.getRpc().getAuthentication().getLdapProfile()
                .addNewSearch().addNewFollowContinuationReferences();
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                .addNewSearch().addNewNo().addNewFollowContinuationReferences();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchFollowContinuationReferences, followContRefAttr.getAttrValue());
        }

        Attribute secondarySearchEnabledAttr = attrs.get(AttributeId.secondarySearchEnabled);
        if(secondarySearchEnabledAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The flag is inverted on the wire: enabled (true) sends "no shutdown" for the
            // secondary search, disabled sends "shutdown".
            Boolean secondarySearchEnabled = (Boolean)secondarySearchEnabledAttr.getAttrValue();
            // Enabling the secondary search means "no shutdown" on the router
            if(secondarySearchEnabled) document.getRpc().getAuthentication().getLdapProfile().
                addNewGroupMembershipSecondarySearch().addNewNo().addNewShutdown();
            else document.getRpc().getAuthentication().getLdapProfile().
            addNewGroupMembershipSecondarySearch().addNewShutdown();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchEnabled, secondarySearchEnabledAttr.getAttrValue());
        }

        // Reuses the local variable for the secondary-search counterpart; the value is again a
        // String parsed by Boolean.valueOf.
        followContRefAttr = attrs.get(AttributeId.secondarySearchFollowContinuationReferences);
        if(followContRefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            String followContRef = (String)followContRefAttr.getAttrValue();
            if(Boolean.valueOf(followContRef)) {
                document.getRpc().getAuthentication().getLdapProfile()
                .addNewGroupMembershipSecondarySearch().addNewFollowContinuationReferences();
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                .addNewGroupMembershipSecondarySearch().addNewNo().addNewFollowContinuationReferences();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchFollowContinuationReferences, followContRefAttr.getAttrValue());
        }

        // Same NullAttributeValue-to-empty-string mapping as the primary base DN, but under the
        // group-membership secondary-search element.
        searchBaseDnAttr = attrs.get(AttributeId.secondarySearchBaseDn);
        if(searchBaseDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            if(searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewBaseDn().setDistinguishedName("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewBaseDn().setDistinguishedName((String)searchBaseDnAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchBaseDn, searchBaseDnAttr.getAttrValue());
        }

        searchFilterAttr = attrs.get(AttributeId.secondarySearchFilter);
        if(searchFilterAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            if(searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewFilter().setFilter("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewFilter().setFilter((String)searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchFilter, searchFilterAttr.getAttrValue());
        }

        // secondarySearchAttribute is held in the reused searchFilterAttr variable and written as
        // the filter-attribute-from-primary-search element's attribute name.
        searchFilterAttr = attrs.get(AttributeId.secondarySearchAttribute);
        if(searchFilterAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            if(searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                .addNewGroupMembershipSecondarySearch().addNewFilterAttributeFromPrimarySearch().setAttributeName("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                .addNewGroupMembershipSecondarySearch().addNewFilterAttributeFromPrimarySearch().setAttributeName(
                    (String)searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchFilter, searchFilterAttr.getAttrValue());
        }

        // Same three-way scope mapping as the primary search, nested under the secondary-search
        // element.
        searchScopeAttr = attrs.get(AttributeId.secondarySearchScope);
        if(searchScopeAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            String value = (String)searchScopeAttr.getAttrValue();
            if(value.equals(SCOPE_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewScope().addNewBase();
            } else if(value.equals(SCOPE_ONE_LEVEL)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewScope().addNewOneLevel();
            } else if(value.equals(SCOPE_SUBTREE)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewScope().addNewSubtree();
            } else {
                throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.secondarySearchScope.getAttributeName() + "=" + value, AttributeId.secondarySearchScope, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchScope, searchScopeAttr.getAttrValue());
        }

        // Same four-way deref mapping as the primary search, nested under the secondary-search
        // element.
        searchDerefAttr = attrs.get(AttributeId.secondarySearchDeref);
        if(searchDerefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            String value = (String)searchDerefAttr.getAttrValue();
            if(value.equals(DEREF_NEVER)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewNever();
            } else if(value.equals(DEREF_SEARCH)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewSearch();
            } else if(value.equals(DEREF_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewBase();
            } else if(value.equals(DEREF_ALWAYS)) {
                document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewAlways();
            } else {
                throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.secondarySearchDeref.getAttributeName() + "=" + value, AttributeId.secondarySearchDeref, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchDeref, searchDerefAttr.getAttrValue());
        }

        // Cast to Integer like the primary timeout; written under the secondary-search timeout
        // element.
        timeoutAttr = attrs.get(AttributeId.secondarySearchTimeout);
        if(timeoutAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            document.getRpc().getAuthentication().getLdapProfile().
            addNewGroupMembershipSecondarySearch().addNewTimeout().setDuration((Integer)timeoutAttr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchTimeout, timeoutAttr.getAttrValue());
        }
    }

    /**
     * Lists profiles in summary form. With no name from getName, it asks for "*" and calls the
     * two-argument sendGet with false; with a name, it asks for that profile only. Each entry in
     * the reply becomes one ManagedObjectDetails holding a reduced set of attributes and a DN
     * formed from the request's instance, the attributes and Meta.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String profileName = getName(request);
        SEMPProtocolResponse response = null;

        if (profileName == null) {
            document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName("*");
            // The wildcard query uses the sendGet overload with the extra false argument; the
            // named query uses the single-argument form.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        } else {
            document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }

        // The reply is cast to RpcReplyDocument, and the profile list is read from
        // rpc-reply/rpc/show/ldap-profile.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().
            getLdapProfile().sizeOfLdapProfileArray();

        // An empty reply adds nothing to retList and throws no error.
        for(int i = 0; i < numProfiles; i++) {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(i);

            AttributeList attrList = new AttributeList();
            // These four attributes are first added as NullAttributeValue, then added again with
            // the reported value when the reply marks the element as set.
            attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);

            if(profileType.isSetShutdown()) {
                attrList.add(AttributeId.adminStatus, profileType.getShutdown());
            }
            if(profileType.isSetTls()) {
                // tls is TRUE only when the reply says "Yes" in any case; any other text gives
                // FALSE.
                attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
            }
            if(profileType.isSetAdminDn()) {
                attrList.add(AttributeId.adminDn, profileType.getAdminDn());
            }
            if(profileType.isSetAdminPassword()) {
                attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());
            }
            // The primary search fields are read without isSet checks.
            attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
            attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
            attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
            attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
            attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));

            attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
            if(profileType.isSetUnauthenticatedAuthentication()) {
                // "allowed" in any case gives TRUE; any other reported text gives FALSE, and an
                // absent element leaves NullAttributeValue.
                if(profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
                } else{
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
                }
            }

            // The reply's profile name is trimmed before use, so padding in the reply does not
            // reach the name attribute or the DN.
            String name = profileType.getProfileName().trim();

            attrList.add(AttributeId.name, name);
            // The name must be in attrList before this call, since the DN is formed from that
            // list.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }

    }

    /**
     * Fetches one profile in detail by the RDN of the request's DN and returns a full attribute
     * list. It throws NoSuchObjectInstanceException when the reply has no entries or when the
     * first entry's trimmed name differs from the request. Secondary-search, referral,
     * unauthenticated-access and user attributes are all filled in, with NullAttributeValue, FALSE
     * or 0 where the reply leaves them out.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        SEMPProtocolResponse response;

        String profileName = (String)dn.getRDNValue();

        RpcDocument	document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        // The detail child asks for the full form of the show output, which carries the
        // secondary-search, referral and user elements read below.
        document.getRpc().getShow().getLdapProfile().addNewDetail();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // An empty reply means no such profile.
        if (replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray() == 0) {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist", com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }
        LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
        String retProfileName = profileType.getProfileName().trim();
        // The comparison is exact and case-sensitive after trimming: a request for "p1" accepts
        // "p1 " but rejects "P1".
        if (!profileName.equals(retProfileName)) {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist: " + retProfileName, com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }

        // Only the first reply entry is used.
        attrList.add(AttributeId.name, retProfileName);

        attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);
        if(profileType.isSetShutdown()) {
            attrList.add(AttributeId.adminStatus, profileType.getShutdown());
        }
        if(profileType.isSetTls()) {
            attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
        }
        if(profileType.isSetAdminDn()) {
            attrList.add(AttributeId.adminDn, profileType.getAdminDn());
        }
        if(profileType.isSetAdminPassword()) {
            attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());
        }

        // When the secondary-search element is absent, it is reported as disabled, with timeout 0
        // and every other secondary field as NullAttributeValue.
        if(!profileType.isSetGroupMembershipSecondarySearch()) {
            attrList.add(AttributeId.secondarySearchEnabled, Boolean.FALSE);
            attrList.add(AttributeId.secondarySearchAttribute, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchBaseDn, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchFilter, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchScope, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchDeref, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchTimeout, Integer.valueOf(0));
            attrList.add(AttributeId.secondarySearchFollowContinuationReferences, NullAttributeValue.onlyInstance);
        } else {

            // Mirrors the inverted write: a shutdown value of "Yes" in any case means disabled
            // (FALSE), any other value means enabled, and an absent shutdown also gives FALSE.
            if(profileType.getGroupMembershipSecondarySearch().isSetShutdown()) {
                attrList.add(AttributeId.secondarySearchEnabled,
                             (profileType.getGroupMembershipSecondarySearch().getShutdown().equalsIgnoreCase("Yes")) ? Boolean.FALSE : Boolean.TRUE);
            } else {
                attrList.add(AttributeId.secondarySearchEnabled, Boolean.FALSE);
            }
            if(profileType.getGroupMembershipSecondarySearch().isSetFilterAttributeFromPrimarySearch()) {
                attrList.add(AttributeId.secondarySearchAttribute,
                             profileType.getGroupMembershipSecondarySearch().getFilterAttributeFromPrimarySearch());
            } else {
                attrList.add(AttributeId.secondarySearchAttribute, NullAttributeValue.onlyInstance);
            }
            if(profileType.getGroupMembershipSecondarySearch().isSetBaseDn()) {
                attrList.add(AttributeId.secondarySearchBaseDn,
                             profileType.getGroupMembershipSecondarySearch().getBaseDn());
            } else {
                attrList.add(AttributeId.secondarySearchBaseDn, NullAttributeValue.onlyInstance);
            }
            if(profileType.getGroupMembershipSecondarySearch().isSetFilter()) {
                attrList.add(AttributeId.secondarySearchFilter,
                             profileType.getGroupMembershipSecondarySearch().getFilter());
            } else {
                attrList.add(AttributeId.secondarySearchFilter, NullAttributeValue.onlyInstance);
            }
            if(profileType.getGroupMembershipSecondarySearch().isSetScope()) {
                attrList.add(AttributeId.secondarySearchScope,
                             profileType.getGroupMembershipSecondarySearch().getScope());
            } else {
                attrList.add(AttributeId.secondarySearchScope, NullAttributeValue.onlyInstance);
            }
            if(profileType.getGroupMembershipSecondarySearch().isSetDeref()) {
                attrList.add(AttributeId.secondarySearchDeref,
                             profileType.getGroupMembershipSecondarySearch().getDeref());
            } else {
                attrList.add(AttributeId.secondarySearchDeref, NullAttributeValue.onlyInstance);
            }
            // A missing secondary timeout is reported as 0, the same as when the whole
            // secondary-search element is absent.
            if(profileType.getGroupMembershipSecondarySearch().isSetTimeout()) {
                attrList.add(AttributeId.secondarySearchTimeout, Integer.valueOf(
                                 profileType.getGroupMembershipSecondarySearch().getTimeout()));
            } else {
                attrList.add(AttributeId.secondarySearchTimeout, Integer.valueOf(0));
            }
            if(profileType.getGroupMembershipSecondarySearch().isSetFollowContinuationReferences()) {
                attrList.add(AttributeId.secondarySearchFollowContinuationReferences, profileType.getGroupMembershipSecondarySearch().getFollowContinuationReferences());
            } else {
                attrList.add(AttributeId.secondarySearchFollowContinuationReferences, NullAttributeValue.onlyInstance);
            }

        }
        // Primary search fields are read without isSet checks, except
        // follow-continuation-references just below.
        attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
        attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
        attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
        attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
        attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));
        if(profileType.getSearch().isSetFollowContinuationReferences()) {
            attrList.add(AttributeId.searchFollowContinuationReferences, profileType.getSearch().getFollowContinuationReferences());
        } else {
            attrList.add(AttributeId.searchFollowContinuationReferences, NullAttributeValue.onlyInstance);
        }

        // All four referral attributes start as NullAttributeValue; referralStatus is never given
        // another value here.
        attrList.add(AttributeId.referralHostUri, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErrTime, NullAttributeValue.onlyInstance);
        if(profileType.isSetReferralSession()) {
            if(profileType.getReferralSession().isSetReferralHostUri()) {
                attrList.add(AttributeId.referralHostUri, profileType.getReferralSession().getReferralHostUri());
            }
            if(profileType.getReferralSession().isSetLastError()) {
                attrList.add(AttributeId.referralLastErr, profileType.getReferralSession().getLastError());
            }
            if(profileType.getReferralSession().isSetLastErrorTime()) {
                attrList.add(AttributeId.referralLastErrTime, profileType.getReferralSession().getLastErrorTime());
            }
        }

        // Same mapping as in getObjectSummaries: "allowed" in any case gives TRUE, other text
        // FALSE, and absent stays NullAttributeValue.
        attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
        if(profileType.isSetUnauthenticatedAuthentication()) {
            if(profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
            } else{
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
            }
        }

        // LinkedHashSet keeps the reply's order and drops repeated names. Both sets are added even
        // when empty, for example when the reply has no users element.
        LinkedHashSet<String> users = new LinkedHashSet<String>();
        LinkedHashSet<String> vpnUsers = new LinkedHashSet<String>();
        if(profileType.isSetUsers()) {
            for(int i=0;i < profileType.getUsers().sizeOfUserArray();i++){
                users.add(profileType.getUsers().getUserArray(i));
            }
            // VPN users are read only when the users element has a client child; otherwise
            // vpnUsers stays empty.
            if(profileType.getUsers().isSetClient()) {
                for(int i=0;i < profileType.getUsers().getClient().sizeOfVpnArray();i++){
                    vpnUsers.add(profileType.getUsers().getClient().getVpnArray(i));
                }
            }
        }
        attrList.add(AttributeId.profileUsers, users);
        attrList.add(AttributeId.profileVpnUsers, vpnUsers);

        // Adds exactly one entry, under the request's own DN rather than one recomputed from the
        // attributes.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
