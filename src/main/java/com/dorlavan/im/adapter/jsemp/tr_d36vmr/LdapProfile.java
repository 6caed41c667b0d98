/*
 * Maps an LDAP profile managed object onto SEMP RPC documents for a router adapter. Create,
 * delete, set, get and action requests become XML built with the sempSchemaTrD36vmr XMLBeans types
 * and are sent through m_protocolAdapter. The static Meta is built once by InitializeMeta when the
 * class loads. It declares the name bindings, attributes, value facets and actions, and it is
 * returned by getMetadata and passed to NameBinding.getDN. Create-with-attributes and set both
 * feed into replaceProfileAttrs, which sends one RPC per supplied attribute in a fixed order.
 * getObjectSummaries and getObject parse show replies into AttributeList entries; only getObject
 * also reads secondary search, referral and user data.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.LdapProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Instances keep no fields of their own. Every method builds a fresh RpcDocument for each request,
 * so the static Meta is the only thing shared between calls.
 */
public class LdapProfile extends JSEMPObject implements
        com.dorlavan.im.objects.router.LdapProfile {

    /**
     * Filled once at class load by InitializeMeta. getMetadata returns this same object, and the
     * create, summary and get paths pass it to NameBinding.getDN, so edits to the attributes
     * declared here reach DN building on all those paths.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    // XXX hard-coded
    private static final String DEREF_NEVER = "never";
    /**
     * These strings serve twice. They are the allowed-value facet for searchDeref and
     * secondarySearchDeref in InitializeMeta, and they are the exact, case-sensitive values
     * replaceProfileAttrs compares against before choosing a deref child element, so changing one
     * string changes both uses.
     */
    private static final String DEREF_SEARCH = "search-only";
    private static final String DEREF_BASE = "base-only";
    private static final String DEREF_ALWAYS = "always";
    /**
     * Like the deref strings, the scope strings are both the facet list for searchScope and
     * secondarySearchScope and the values matched with equals in replaceProfileAttrs to pick base,
     * one-level or subtree.
     */
    private static final String SCOPE_BASE = "base";
    private static final String SCOPE_ONE_LEVEL = "one-level";
    private static final String SCOPE_SUBTREE = "subtree";

    /**
     * Builds the metadata in a fixed sequence: name bindings first, then the attributes, then
     * three actions. A scratch RpcDocument gets placeholder content only so that the XMLBeans
     * schemaType of particular elements can be read and attached to the matching attribute. That
     * document is never sent.
     */
    private static ManagedObjectMetadata InitializeMeta() {

        AttributeMetadata attrMeta;
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // NB

        Object[][] nbMappings = {
                { "LdapServer-LdapProfile",
                        com.dorlavan.im.objects.router.LdapServer.class,
                        AttributeId.ldapServerId, new Integer(5),
                        new IntegerAttributeDNGenerator(AttributeId.index) },

                { "CurrentData-LdapProfile",
                        com.dorlavan.im.objects.common.CurrentData.class,
                        AttributeId.currentDataId,
                        null,
                        null } };

        // Each row gives a binding name, the superior object class and the superior's id
        // attribute, followed by two more entries. For the CurrentData binding both are null; for
        // the LdapServer binding they are an Integer 5 and a DN generator driven by
        // AttributeId.index.
        meta.add(com.dorlavan.im.objects.router.LdapProfile.class,
                nbMappings);

        // Attributes
        meta.add(newAttributeMetadata(AttributeId.ldapProfileId, 0));

        // setProfileName only makes the profile-name element exist, so that xgetProfileName
        // returns a node whose schemaType can be attached to the name attribute.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                .setProfileName(" ");
        SchemaType nameType = document.getRpc().getAuthentication()
                .getLdapProfile().xgetProfileName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        // The name attribute carries the pattern [a-zA-Z0-9_]{1,32}. For example, "prof_1"
        // matches, while "prof-1" or a 33-character name does not.
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
        // An admin element is added to the scratch profile so that admin-dn, and then
        // admin-password, can be reached for their schema types.
        document.getRpc().getAuthentication().getLdapProfile().addNewAdmin()
                .setAdminDn("a");
        SchemaType schemaType = document.getRpc().getAuthentication()
                .getLdapProfile().getAdmin().xgetAdminDn().schemaType();
        // adminDn and adminPassword each register the other as a REPLACE dependency, linking the
        // pair in metadata. In the same way, replaceProfileAttrs sends the password only inside
        // the admin-dn request.
        attrMeta = newAttributeMetadata(AttributeId.adminDn, 71, "", schemaType);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminPassword);
        meta.add(attrMeta);
        document.getRpc().getAuthentication().getLdapProfile().getAdmin()
                .setAdminPassword("a");
        schemaType = document.getRpc().getAuthentication().getLdapProfile()
                .getAdmin().xgetAdminPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.adminPassword, 71, "",
                schemaType);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminDn);
        meta.add(attrMeta);
        // The Boolean.FALSE value argument matches the Boolean type that replaceProfileAttrs
        // unboxes when it sends tls.
        meta.add(newAttributeMetadata(AttributeId.tls, 7, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.searchBaseDn, 71, ""));

        // This one array is the facet list for both the primary and the secondary deref
        // attributes, so they accept the same four strings.
        String[] derefs = { DEREF_NEVER, DEREF_SEARCH, DEREF_BASE, DEREF_ALWAYS };
        // The primary deref passes DEREF_ALWAYS as its value argument; the secondary deref further
        // down passes none.
        attrMeta = newAttributeMetadata(AttributeId.searchDeref, 7,
                DEREF_ALWAYS);
        attrMeta.getFacetMetadata().add(0, derefs);
        meta.add(attrMeta);
        // The filter value argument contains $CLIENT_USERNAME literally; nothing in this class
        // substitutes it.
        meta.add(newAttributeMetadata(AttributeId.searchFilter, 71,
                "(cn=$CLIENT_USERNAME)"));
        String[] scopes = { SCOPE_BASE, SCOPE_ONE_LEVEL, SCOPE_SUBTREE };
        // The primary scope passes SCOPE_SUBTREE as its value argument and shares the scopes array
        // with the secondary scope.
        attrMeta = newAttributeMetadata(AttributeId.searchScope, 7,
                SCOPE_SUBTREE);
        attrMeta.getFacetMetadata().add(0, scopes);
        meta.add(attrMeta);

        // Adds search/timeout/duration to the scratch profile so the duration schema type can be
        // attached to searchTimeout, along with an Integer 5 value argument.
        document.getRpc().getAuthentication().getLdapProfile().addNewSearch()
                .addNewTimeout().setDuration(5);
        schemaType = document.getRpc().getAuthentication().getLdapProfile()
                .getSearch().getTimeout().xgetDuration().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.searchTimeout, 7,
                new Integer(5), schemaType);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(
                AttributeId.searchFollowContinuationReferences, 6));

        meta.add(newAttributeMetadata(AttributeId.secondarySearchEnabled, 6));
        // secondarySearchAttribute, secondarySearchBaseDn and secondarySearchFilter carry no value
        // argument and no facet, so any String reaches replaceProfileAttrs unchecked by this
        // class.
        meta.add(newAttributeMetadata(AttributeId.secondarySearchAttribute, 70));
        meta.add(newAttributeMetadata(AttributeId.secondarySearchBaseDn, 70));

        attrMeta = newAttributeMetadata(AttributeId.secondarySearchDeref,
                6);
        attrMeta.getFacetMetadata().add(0, derefs);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.secondarySearchFilter, 70));

        attrMeta = newAttributeMetadata(AttributeId.secondarySearchScope,
                6);
        attrMeta.getFacetMetadata().add(0, scopes);
        meta.add(attrMeta);

        document.getRpc().getAuthentication().getLdapProfile().addNewSearch()
                .addNewTimeout().setDuration(5);
        // Reads the duration schema type again through getSearch().getTimeout() and attaches it to
        // secondarySearchTimeout with an Integer 5 value argument.
        schemaType = document.getRpc().getAuthentication().getLdapProfile()
                .getSearch().getTimeout().xgetDuration().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.secondarySearchTimeout, 6,
                new Integer(5), schemaType);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(
                AttributeId.secondarySearchFollowContinuationReferences, 6));

        // The Boolean value argument matches the cast to Boolean used when replaceProfileAttrs
        // sends this attribute.
        meta.add(newAttributeMetadata(
                AttributeId.allowUnauthenticatedAuthentication, 7,
                new Boolean(false)));

        // The referral fields and the two user lists are filled only by getObject; no branch of
        // replaceProfileAttrs sends them.
        meta.add(newAttributeMetadata(AttributeId.referralHostUri, 2));
        meta.add(newAttributeMetadata(AttributeId.referralStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErr, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErrTime, 2));

        meta.add(newAttributeMetadata(AttributeId.profileUsers, 2));
        meta.add(newAttributeMetadata(AttributeId.profileVpnUsers, 2));

        // Action names must match the strings compared in performAction, including case. Any other
        // name reaching performAction throws UnsupportedOperationException.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("ClearStats"));

        return meta;
    }

    /**
     * Passes the adapter to the JSEMPObject constructor. The methods below send every document
     * through m_protocolAdapter.
     */
    public LdapProfile(IM_SEMPProtocolTRAdapterd36vmr protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Takes the profile name from the target DN's RDN value, builds one RPC for the named action
     * and sends it with sendAction, passing the action name as its label. It returns null on every
     * handled path; an unknown name throws before anything is sent.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        // The RDN value is cast to String, so a non-String value fails here with
        // ClassCastException before any document is built.
        String name = (String) dn.getRDNValue();

        if (action.getName().equals("shutdown")) {
            // Form an XML document: for example displayed as follows:

            // <rpc>
            // <authentication>
            // <ldap-profile>
            // <profile-name>prof1</profile-name>
            // <shutdown/>
            // </ldap-profile>
            // </authentication>
            // </rpc>

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // shutdown and noShutdown use the same authentication/ldap-profile path. They differ
            // only in whether the shutdown element sits directly under the profile or inside a no
            // element.
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            // Form an XML document: for example displayed as follows:

            // <rpc>
            // <authentication>
            // <ldap-profile>
            // <profile-name>prof1</profile-name>
            // <no>
            // <shutdown/>
            // </no>
            // </ldap-profile>
            // </authentication>
            // </rpc>

            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            document.getRpc().getAuthentication().getLdapProfile().addNewNo()
                    .addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        } else if (action.getName().equals("ClearStats")) {
            // Form an XML document: for example displayed as follows:
            //
            // <rpc>
            // <clear>
            // <ldap-profile>
            // <profile-name>prof1</profile-name>
            // <stats/>
            // </ldap-profile>
            // </clear>
            // </rpc>

            RpcDocument document;
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // ClearStats is the one action built under rpc/clear instead of rpc/authentication,
            // with a stats child on the profile.
            document.addNewRpc().addNewClear().addNewLdapProfile()
                    .setProfileName(name);
            document.getRpc().getClear().getLdapProfile().addNewStats();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "ClearStats");
        } else {
            // The exception message is the bare action name, with no class or DN context.
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
    }

    /**
     * Computes the new DN first, from the superior instance and the request attributes, so a DN
     * that cannot be built fails before the router is contacted. It then sends a create carrying
     * only the profile name. For an IMCreateSetRequest the supplied attributes follow as separate
     * set RPCs, so an error there surfaces after the create has already been sent.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // The name attribute is read as a String and becomes the only content of the create RPC.
        String name = (String) (request.getAttributeList().get(
                AttributeId.name).getAttrValue());

        // Form an XML document: for example displayed as follows:

        // <rpc>
        // <authentication>
        // <create>
        // <ldap-profile>
        // <profile-name>prof1</profile-name>
        // </ldap-profile>
        // </create>
        // </authentication>
        // </rpc>

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewCreate()
                .addNewLdapProfile().setProfileName(name);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Only the create-with-attributes subtype triggers the follow-up; a plain create sends
        // nothing beyond the name.
        if (request instanceof IMCreateSetRequest) {
            // Runs after sendCreate returns, so each set RPC addresses by name the profile that
            // the create has just sent.
            replaceProfileAttrs(name, dn, request.getAttributeList());
        }

        return dn;
    }

    /**
     * Sends no/ldap-profile with the RDN value as profile-name, and passes the DN to sendDelete
     * alongside the document. The NameBinding argument is not used.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        // Form an XML document: for example displayed as follows:

        // <rpc>
        // <authentication>
        // <no>
        // <ldap-profile>
        // <profile-name>prof1</profile-name>
        // </ldap-profile>
        // </no>
        // </authentication>
        // </rpc>

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The RDN value is cast to String for profile-name, just as performAction and the set path
        // do.
        document.addNewRpc().addNewAuthentication().addNewNo()
                .addNewLdapProfile()
                .setProfileName((String) request.getManagedObjectInstance().getRDNValue());

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                request.getManagedObjectInstance());

    }

    /**
     * Only the replace attributes of the modification list are read and forwarded to
     * replaceProfileAttrs; this method reads nothing else from the modification list.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        String name = (String) request.getManagedObjectInstance().getRDNValue();
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        replaceProfileAttrs(name, request.getManagedObjectInstance(), attrs);
    }

    /**
     * Sends one RPC for each attribute that attrs contains. Each uses its own fresh RpcDocument
     * addressing the profile by name, and its own sendSet call carrying the attribute id and raw
     * value. The order is fixed: admin DN with password, then tls, primary base DN, filter, scope,
     * deref, timeout, unauthenticated access and continuation references. After those come the
     * secondary enable flag, continuation references, base DN, filter, attribute, scope, deref and
     * timeout. An exception stops the sequence, and earlier sends stay in effect.
     */
    public void replaceProfileAttrs(String name, DistinguishedName dn,
            AttributeList attrs) throws IMException {
        // adminPassword is looked up here but used only inside the adminDn block, so a password
        // supplied without adminDn produces no request.
        Attribute adminDnAttr = attrs.get(AttributeId.adminDn);
        Attribute adminPasswdAttr = attrs.get(AttributeId.adminPassword);

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <admin> <admin-dn>$value</admin-dn>
        // <admin-password>$password</admin-password> </admin> </ldap-profile>
        // </authentication>
        if (adminDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // NullAttributeValue clears the field by sending an empty string. Any other value is
            // cast to String and sent as given, for example "cn=admin".
            if (adminDnAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewAdmin().setAdminDn("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewAdmin()
                        .setAdminDn((String) adminDnAttr.getAttrValue());
            }

            if (adminPasswdAttr == null) {
                // no password supplied; only the DN is sent
            } else if (adminPasswdAttr.getAttrValue() instanceof NullAttributeValue) {
                // The password goes into the admin element created above, reached through
                // getAdmin, so the DN and password travel in one RPC. NullAttributeValue becomes
                // an empty password.
                document.getRpc().getAuthentication().getLdapProfile()
                        .getAdmin().setAdminPassword("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .getAdmin()
                        .setAdminPassword((String) adminPasswdAttr
                                .getAttrValue());
            }

            // sendSet is told only about adminDn and its value; the password is not named in the
            // call even when it was sent.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.adminDn, adminDnAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <tls/> </ldap-profile>
        // </authentication>
        Attribute tlsAttr = attrs.get(AttributeId.tls);
        if (tlsAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The value is unboxed as Boolean: true adds tls, false adds no/tls. A null or
            // non-Boolean value fails here before sending.
            if ((Boolean) tlsAttr.getAttrValue()) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewTls();
            } else {
                document.getRpc().getAuthentication().getLdapProfile().addNewNo()
                        .addNewTls();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.tls, tlsAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <search> <base-dn>$search_base
        // </base-dn> </search> </ldap-profile> </authentication>
        Attribute searchBaseDnAttr = attrs.get(AttributeId.searchBaseDn);
        if (searchBaseDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // Follows the adminDn clearing rule: NullAttributeValue sends an empty base-dn;
            // otherwise the String value is sent.
            if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewBaseDn().setDistinguishedName("");
            } else {
                document.getRpc()
                        .getAuthentication()
                        .getLdapProfile()
                        .addNewSearch()
                        .addNewBaseDn()
                        .setDistinguishedName(
                                (String) searchBaseDnAttr.getAttrValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchBaseDn, searchBaseDnAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <search> <filter>$value </filter>
        // </search> </ldap-profile> </authentication>
        Attribute searchFilterAttr = attrs.get(AttributeId.searchFilter);
        if (searchFilterAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // Same clearing rule for the primary filter: NullAttributeValue sends an empty filter
            // element instead of omitting it.
            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewFilter().setFilter("");
            } else {
                document.getRpc()
                        .getAuthentication()
                        .getLdapProfile()
                        .addNewSearch()
                        .addNewFilter()
                        .setFilter((String) searchFilterAttr.getAttrValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchFilter, searchFilterAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <search> <scope><one-level/>
        // </scope> </search> </ldap-profile> </authentication>
        Attribute searchScopeAttr = attrs.get(AttributeId.searchScope);
        if (searchScopeAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The scope value must equal one of the SCOPE_ strings exactly. For example,
            // "one-level" adds search/scope/one-level, while "One-Level" reaches the else branch
            // and throws InvalidAttributeValueException naming the attribute. Attributes earlier
            // in this method have already been sent by then.
            String value = (String) searchScopeAttr.getAttrValue();
            if (value.equals(SCOPE_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewScope().addNewBase();
            } else if (value.equals(SCOPE_ONE_LEVEL)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewScope().addNewOneLevel();
            } else if (value.equals(SCOPE_SUBTREE)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewScope().addNewSubtree();
            } else {
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.searchScope.getAttributeName() + "="
                        + value, AttributeId.searchScope, value);
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchScope, searchScopeAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <search> <deref> <always/>
        // </deref> </search> </ldap-profile> </authentication>
        Attribute searchDerefAttr = attrs.get(AttributeId.searchDeref);
        if (searchDerefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // DEREF_SEARCH ("search-only") maps to a deref child named search, and DEREF_BASE
            // ("base-only") maps to base, so the element names differ from the facet strings. An
            // unmatched value throws before this attribute is sent.
            String value = (String) searchDerefAttr.getAttrValue();
            if (value.equals(DEREF_NEVER)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewNever();
            } else if (value.equals(DEREF_SEARCH)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewSearch();
            } else if (value.equals(DEREF_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewBase();
            } else if (value.equals(DEREF_ALWAYS)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewAlways();
            } else {
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.searchDeref.getAttributeName() + "="
                        + value, AttributeId.searchDeref, value);
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchDeref, searchDerefAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <search> <timeout> <duration>10
        // </duration> </timeout> </search> </ldap-profile>
        // </authentication>
        Attribute timeoutAttr = attrs.get(AttributeId.searchTimeout);
        if (timeoutAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The value is cast to Integer and unboxed for setDuration. For example, 10 yields
            // search/timeout/duration 10.
            document.getRpc().getAuthentication().getLdapProfile().addNewSearch()
                    .addNewTimeout().setDuration((Integer) timeoutAttr.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchTimeout, timeoutAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <allow-unauthenticated-authentication/>
        // </ldap-profile> </authentication>
        Attribute allowUnauthenticatedAttr = attrs.get(AttributeId.allowUnauthenticatedAuthentication);
        if (allowUnauthenticatedAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // true adds allow-unauthenticated-authentication; false wraps it in a no element. The
            // Boolean is unboxed, so a null value fails here.
            Boolean allowUnauthenticated = (Boolean) allowUnauthenticatedAttr.getAttrValue();
            if (allowUnauthenticated) {
                document.getRpc().getAuthentication().getLdapProfile().
                     addNewAllowUnauthenticatedAuthentication();
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewNo().addNewAllowUnauthenticatedAuthentication();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.allowUnauthenticatedAuthentication,
                    allowUnauthenticatedAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name> <search>
        // <follow-continuation-references/> </search> </ldap-profile>
        // </authentication>
        Attribute followContRefAttr = attrs.get(AttributeId.searchFollowContinuationReferences);
        if (followContRefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // Unlike tls, this value is read as a String and parsed with Boolean.valueOf. So
            // "true" in any case sends the plain element, and every other string, including "yes",
            // sends the no form.
            String followContRef = (String) followContRefAttr.getAttrValue();
            if (Boolean.valueOf(followContRef)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewFollowContinuationReferences();
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewNo()
                        .addNewFollowContinuationReferences();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchFollowContinuationReferences,
                    followContRefAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <shutdown/>
        // </group-membership-secondary-search> </ldap-profile>
        // </authentication>
        Attribute secondarySearchEnabledAttr = attrs.get(AttributeId.secondarySearchEnabled);
        if (secondarySearchEnabledAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The flag is inverted on the wire: true sends no/shutdown to enable the secondary
            // search, and false sends shutdown.
            Boolean secondarySearchEnabled = (Boolean) secondarySearchEnabledAttr.getAttrValue();
            if (secondarySearchEnabled) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewNo()
                        .addNewShutdown();
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewShutdown();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchEnabled,
                    secondarySearchEnabledAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <follow-continuation-references/>
        // </group-membership-secondary-search> </ldap-profile>
        // </authentication>
        followContRefAttr = attrs.get(AttributeId.secondarySearchFollowContinuationReferences);
        // Uses the same String-plus-Boolean.valueOf parsing as the primary flag, but places the
        // element under group-membership-secondary-search. The variable from the primary block is
        // reused.
        if (followContRefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            String followContRef = (String) followContRefAttr.getAttrValue();
            if (Boolean.valueOf(followContRef)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewFollowContinuationReferences();
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewNo()
                        .addNewFollowContinuationReferences();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchFollowContinuationReferences,
                    followContRefAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <base-dn>$value</base-dn>
        // </group-membership-secondary-search> </ldap-profile>
        // </authentication>
        searchBaseDnAttr = attrs.get(AttributeId.secondarySearchBaseDn);
        // searchBaseDnAttr now holds the secondary base DN; the empty-string clearing rule is the
        // same as for the primary one.
        if (searchBaseDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewBaseDn()
                        .setDistinguishedName("");
            } else {
                document.getRpc()
                        .getAuthentication()
                        .getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewBaseDn()
                        .setDistinguishedName(
                                (String) searchBaseDnAttr.getAttrValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchBaseDn, searchBaseDnAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <filter>$value</filter>
        // </group-membership-secondary-search> </ldap-profile>
        // </authentication>
        searchFilterAttr = attrs.get(AttributeId.secondarySearchFilter);
        // searchFilterAttr is reused for the secondary filter, with the same empty-string rule for
        // NullAttributeValue.
        if (searchFilterAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewFilter()
                        .setFilter("");
            } else {
                document.getRpc()
                        .getAuthentication()
                        .getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewFilter()
                        .setFilter((String) searchFilterAttr.getAttrValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchFilter, searchFilterAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <filter-attribute-from-primary-search>$value</filter-attribute-from-primary-search>
        // </group-membership-secondary-search> </ldap-profile>
        // </authentication>
        searchFilterAttr = attrs.get(AttributeId.secondarySearchAttribute);
        // searchFilterAttr is reused again, this time for secondarySearchAttribute. Its value
        // becomes the attribute-name of filter-attribute-from-primary-search, and
        // NullAttributeValue sends an empty name.
        if (searchFilterAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewFilterAttributeFromPrimarySearch()
                        .setAttributeName("");
            } else {
                document.getRpc()
                        .getAuthentication()
                        .getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewFilterAttributeFromPrimarySearch()
                        .setAttributeName(
                                (String) searchFilterAttr.getAttrValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchAttribute, searchFilterAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <scope><one-level/>
        // </scope> </group-membership-secondary-search> </ldap-profile>
        // </authentication>
        searchScopeAttr = attrs.get(AttributeId.secondarySearchScope);
        if (searchScopeAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // Accepts the same three SCOPE_ strings as the primary scope, and the exception names
            // secondarySearchScope.
            String value = (String) searchScopeAttr.getAttrValue();
            if (value.equals(SCOPE_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewScope()
                        .addNewBase();
            } else if (value.equals(SCOPE_ONE_LEVEL)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewScope()
                        .addNewOneLevel();
            } else if (value.equals(SCOPE_SUBTREE)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewScope()
                        .addNewSubtree();
            } else {
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.secondarySearchScope.getAttributeName() + "="
                        + value, AttributeId.secondarySearchScope, value);
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchScope,
                    searchScopeAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <deref> <always/>
        // </deref> </group-membership-secondary-search> </ldap-profile>
        // </authentication>
        searchDerefAttr = attrs.get(AttributeId.secondarySearchDeref);
        if (searchDerefAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // Uses the same string-to-element mapping as the primary deref, including search-only
            // to search and base-only to base.
            String value = (String) searchDerefAttr.getAttrValue();
            if (value.equals(DEREF_NEVER)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewNever();
            } else if (value.equals(DEREF_SEARCH)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewSearch();
            } else if (value.equals(DEREF_BASE)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewBase();
            } else if (value.equals(DEREF_ALWAYS)) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewAlways();
            } else {
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.secondarySearchDeref.getAttributeName() + "="
                        + value, AttributeId.secondarySearchDeref, value);
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchDeref,
                    searchDerefAttr.getAttrValue());
        }

        // XML format is as follows: <authentication> <ldap-profile>
        // <profile-name>$name</profile-name>
        // <group-membership-secondary-search>
        // <timeout> <duration>10
        // </duration> </timeout> </group-membership-secondary-search>
        // </ldap-profile> </authentication>
        timeoutAttr = attrs.get(AttributeId.secondarySearchTimeout);
        if (timeoutAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The Integer cast and unboxing match the primary timeout, but the duration goes under
            // the group-membership-secondary-search timeout element.
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewGroupMembershipSecondarySearch().addNewTimeout()
                    .setDuration((Integer) timeoutAttr.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchTimeout, timeoutAttr.getAttrValue());
        }
    }

    /**
     * Lists profiles with a light attribute set. When getName yields null, the show uses
     * profile-name "*" and the two-argument sendGet with false; otherwise it uses the
     * single-argument sendGet for that name. Each reply entry becomes one ManagedObjectDetails
     * appended to retList. Secondary search, referral and user data are not read here.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        // Retrieves a single profile by name, or all profiles ("*") when no
        // name is given. Build XML document, for example call:

        // <rpc>
        // <show>
        // <ldap-profile>
        // <profile-name>$name</profile-name>
        // </ldap-profile>
        // </show>
        // </rpc>

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // A null from getName selects the wildcard path below.
        String profileName = getName(request);

        SEMPProtocolResponse response = null;
        if (profileName == null) {
            document.addNewRpc().addNewShow().addNewLdapProfile()
                    .setProfileName("*");
            response = m_protocolAdapter.sendGet(
                    new SEMPProtocolRequest(document), false);

        } else {
            document.addNewRpc().addNewShow().addNewLdapProfile()
                .setProfileName(profileName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }

        // Search results.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Zero profiles in the reply leaves retList unchanged and raises no error.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile()
                                       .sizeOfLdapProfileArray();

        for (int i = 0; i < numProfiles; i++) {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile()
                                                       .getLdapProfileArray(i);
            AttributeList attrList = new AttributeList();
            // adminStatus, tls, adminDn and adminPassword start as NullAttributeValue, so each id
            // appears even when the reply omits its element. When the matching isSet check passes,
            // a second add under the same id supplies the reported value.
            attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);

            if (profileType.isSetShutdown()) {
                // adminStatus carries the reply's shutdown text unchanged, with no conversion to
                // Boolean.
                attrList.add(AttributeId.adminStatus, profileType.getShutdown());
            }
            if (profileType.isSetTls()) {
                // "Yes" in any case gives TRUE; any other text, such as "No", gives FALSE.
                attrList.add(AttributeId.tls,
                        profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
            }
            if (profileType.isSetAdminDn()) {
                attrList.add(AttributeId.adminDn, profileType.getAdminDn());
            }
            if (profileType.isSetAdminPassword()) {
                attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());
            }
            // The primary search values are read with no isSet checks, taken straight from the
            // reply's search element.
            attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
            attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
            attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
            attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
            // getTimeout is boxed into an Integer, the type that replaceProfileAttrs casts back
            // when it sets searchTimeout.
            attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));

            // Starts as NullAttributeValue. When the reply reports it, "allowed" in any case maps
            // to TRUE and any other value to FALSE.
            attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
            if (profileType.isSetUnauthenticatedAuthentication()) {
                if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
                }
            }

            // The name is trimmed before use, so a reply name of " prof1 " becomes "prof1" both in
            // the list and in the DN.
            String name = profileType.getProfileName().trim();
            attrList.add(AttributeId.name, name);

            // The DN comes from the request's instance plus the trimmed name, using the same Meta
            // as the create path.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    /**
     * Fetches one profile with the detail flag and builds the full attribute set, including
     * secondary search, referral and user lists. It throws NoSuchObjectInstanceException for an
     * empty reply, and for a reply whose first profile name, after trimming, differs from the
     * requested RDN value. On success it appends one ManagedObjectDetails under the request's own
     * DN.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        String profileName = (String) dn.getRDNValue();

        // Create the SEMP XML request, for example:

        // <rpc>
        // <show>
        // <ldap-profile>
        // <profile-name>$name</profile-name>
        // <detail/>
        // </ldap-profile>
        // </show>
        // </rpc>

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The requested name is sent verbatim; only the reply name is trimmed before the
        // comparison.
        document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        document.getRpc().getShow().getLdapProfile().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // Search results.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty profile array means nothing matched the name.
        if (replyDocument.getRpcReply().getRpc().getShow()
                         .getLdapProfile().sizeOfLdapProfileArray() == 0) {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist",
                    com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }

        LdapProfileType profileType = replyDocument.getRpcReply().getRpc()
                                                   .getShow().getLdapProfile()
                                                   .getLdapProfileArray(0);
        // Only the first returned profile is examined; any further entries are ignored.
        String retProfileName = profileType.getProfileName().trim();

        // The returned profile must match the requested name exactly.

        if (!profileName.equals(retProfileName)) {
            // The comparison uses equals, so it is exact and case-sensitive: a reply for "Prof1"
            // when "prof1" was asked for fails here. The message carries the returned name.
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist: "
                    + retProfileName,
                    com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }

        // The name comes from the reply and, after the check above, equals the requested RDN
        // value.
        attrList.add(AttributeId.name, retProfileName);
        attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);

        if (profileType.isSetShutdown()) {
            attrList.add(AttributeId.adminStatus, profileType.getShutdown());
        }
        if (profileType.isSetTls()) {
            attrList.add(AttributeId.tls,
                    profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
        }
        if (profileType.isSetAdminDn()) {
            attrList.add(AttributeId.adminDn, profileType.getAdminDn());
        }
        if (profileType.isSetAdminPassword()) {
            attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());
        }

        // Secondary search.

        if (!profileType.isSetGroupMembershipSecondarySearch()) {
            // Default values if not set.
            attrList.add(AttributeId.secondarySearchEnabled, Boolean.FALSE);
            // When the reply has no secondary search element, enabled is FALSE, the timeout is 0
            // and the other six secondary ids are NullAttributeValue. Both branches add all eight
            // secondary ids, so every one is present in the result.
            attrList.add(AttributeId.secondarySearchAttribute, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchBaseDn, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchFilter, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchScope, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchDeref, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchTimeout, Integer.valueOf(0));
            attrList.add(AttributeId.secondarySearchFollowContinuationReferences, NullAttributeValue.onlyInstance);
        } else {
            // The shutdown flag is inverted: "Yes" in any case means disabled (FALSE), and any
            // other value means enabled. An absent flag means FALSE.
            if (profileType.getGroupMembershipSecondarySearch().isSetShutdown()) {
                attrList.add(AttributeId.secondarySearchEnabled,
                        profileType.getGroupMembershipSecondarySearch().getShutdown().equalsIgnoreCase("Yes")
                        ? Boolean.FALSE : Boolean.TRUE);
            } else {
                attrList.add(AttributeId.secondarySearchEnabled,
                        Boolean.FALSE);
            }

            // Each remaining secondary field falls back to NullAttributeValue, or to 0 for the
            // timeout, when the reply omits it.
            if (profileType.getGroupMembershipSecondarySearch().isSetFilterAttributeFromPrimarySearch()) {
                attrList.add(AttributeId.secondarySearchAttribute,
                             profileType.getGroupMembershipSecondarySearch().getFilterAttributeFromPrimarySearch());
            } else {
                attrList.add(AttributeId.secondarySearchAttribute,
                             NullAttributeValue.onlyInstance);
            }
            if (profileType.getGroupMembershipSecondarySearch().isSetBaseDn()) {
                attrList.add(AttributeId.secondarySearchBaseDn, profileType.getGroupMembershipSecondarySearch().getBaseDn());
            } else {
                attrList.add(AttributeId.secondarySearchBaseDn,
                             NullAttributeValue.onlyInstance);
            }
            if (profileType.getGroupMembershipSecondarySearch().isSetFilter()) {
                attrList.add(AttributeId.secondarySearchFilter, profileType.getGroupMembershipSecondarySearch().getFilter());
            } else {
                attrList.add(AttributeId.secondarySearchFilter,
                             NullAttributeValue.onlyInstance);
            }
            if (profileType.getGroupMembershipSecondarySearch().isSetScope()) {
                attrList.add(AttributeId.secondarySearchScope, profileType.getGroupMembershipSecondarySearch().getScope());
            } else {
                attrList.add(AttributeId.secondarySearchScope,
                             NullAttributeValue.onlyInstance);
            }
            if (profileType.getGroupMembershipSecondarySearch().isSetDeref()) {
                attrList.add(AttributeId.secondarySearchDeref, profileType.getGroupMembershipSecondarySearch().getDeref());
            } else {
                attrList.add(AttributeId.secondarySearchDeref,
                             NullAttributeValue.onlyInstance);
            }
            if (profileType.getGroupMembershipSecondarySearch().isSetTimeout()) {
                // A reported secondary timeout is boxed into an Integer, like the primary timeout.
                attrList.add(AttributeId.secondarySearchTimeout, Integer.valueOf(profileType.getGroupMembershipSecondarySearch().getTimeout()));
            } else {
                attrList.add(AttributeId.secondarySearchTimeout, Integer.valueOf(0));
            }
            if (profileType.getGroupMembershipSecondarySearch().isSetFollowContinuationReferences()) {
                attrList.add(AttributeId.secondarySearchFollowContinuationReferences,
                             profileType.getGroupMembershipSecondarySearch().getFollowContinuationReferences());
            } else {
                attrList.add(AttributeId.secondarySearchFollowContinuationReferences,
                             NullAttributeValue.onlyInstance);
            }
        }

        // Primary search.

        attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
        // Filter, scope, deref and timeout are read without isSet checks. Only
        // follow-continuation-references falls back to NullAttributeValue when absent, and it is
        // passed through as reported rather than converted to Boolean.
        attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
        attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
        attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
        attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));
        if (profileType.getSearch().isSetFollowContinuationReferences()) {
            attrList.add(AttributeId.searchFollowContinuationReferences, profileType.getSearch().getFollowContinuationReferences());
        } else {
            attrList.add(AttributeId.searchFollowContinuationReferences,
                         NullAttributeValue.onlyInstance);
        }

        // Referral session.

        attrList.add(AttributeId.referralHostUri, NullAttributeValue.onlyInstance);
        // All four referral ids start as NullAttributeValue. referralStatus gets no other value in
        // this method; the other three are replaced only when the reply has a referral session
        // with that field set.
        attrList.add(AttributeId.referralStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErrTime, NullAttributeValue.onlyInstance);
        if (profileType.isSetReferralSession()) {
            if (profileType.getReferralSession().isSetReferralHostUri()) {
                attrList.add(AttributeId.referralHostUri, profileType.getReferralSession().getReferralHostUri());
            }
            if (profileType.getReferralSession().isSetLastError()) {
                attrList.add(AttributeId.referralLastErr, profileType.getReferralSession().getLastError());
            }
            if (profileType.getReferralSession().isSetLastErrorTime()) {
                attrList.add(AttributeId.referralLastErrTime, profileType.getReferralSession().getLastErrorTime());
            }
        }

        // Same mapping as in getObjectSummaries: NullAttributeValue unless reported, then
        // "allowed" in any case gives TRUE and anything else FALSE.
        attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
        if (profileType.isSetUnauthenticatedAuthentication()) {
            if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
            } else {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
            }
        }

        // Profile users.

        LinkedHashSet<String> users = new LinkedHashSet<String>();
        // LinkedHashSet drops duplicate names while keeping first-seen order, so users a, b, a
        // become a, b.
        LinkedHashSet<String> vpnUsers = new LinkedHashSet<String>();
        // VPN users are read only when users is set and has a client element. Otherwise the sets
        // stay empty.
        if (profileType.isSetUsers()) {
            for (int i = 0; i < profileType.getUsers().sizeOfUserArray(); i++) {
                users.add(profileType.getUsers().getUserArray(i));
            }
            if (profileType.getUsers().isSetClient()) {
                for (int i = 0; i < profileType.getUsers().getClient().sizeOfVpnArray(); i++) {
                    vpnUsers.add(profileType.getUsers().getClient().getVpnArray(i));
                }
            }
        }
        // Both sets are added even when empty, so profileUsers and profileVpnUsers are always
        // present in the result.
        attrList.add(AttributeId.profileUsers, users);
        attrList.add(AttributeId.profileVpnUsers, vpnUsers);

        // The DN attached is the request's own DN, not one rebuilt from the parsed name as in
        // getObjectSummaries.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
