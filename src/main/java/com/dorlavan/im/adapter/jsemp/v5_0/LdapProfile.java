/*
 * Maps an LDAP authentication profile onto RPC documents for a management adapter. The metadata is
 * built once when the class loads, covering the name bindings, the attributes with their defaults
 * and facets, and three actions. Create, delete, set and the actions each build a fresh
 * RpcDocument keyed by profile name and send it through the inherited protocol adapter. Create and
 * set share replaceProfileAttrs, which sends one set request per supplied attribute. The two get
 * paths turn show replies into AttributeLists and DNs through the NameBinding.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.LdapProfileType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class LdapProfile extends JSEMPObject implements
        com.dorlavan.im.objects.router.LdapProfile {
    /**
     * Built once during static initialisation and shared by every instance; getMetadata returns
     * it, and the create and get paths pass it to nb.getDN to derive DNs.
     */
    static public ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers the name bindings, then metadata for each attribute with its defaults and facets,
     * then the action names that performAction recognises.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Each row holds a binding name, a superior class, an attribute id, an Integer and a DN
        // generator; the CurrentData row leaves the last two null.
        Object[][] nbMappings = {
                {
                        "LdapServer-LdapProfile",
                        com.dorlavan.im.objects.router.LdapServer.class,
                        AttributeId.ldapServerId,
                        new Integer(5),
                        new IntegerAttributeDNGenerator(AttributeId.index) } ,
                {
                        "CurrentData-LdapProfile",
                        com.dorlavan.im.objects.common.CurrentData.class,
                        AttributeId.currentDataId,
                        null,
                        null
                } };

        meta.add(com.dorlavan.im.objects.router.LdapProfile.class,
                nbMappings);

        meta.add(newAttributeMetadata(AttributeId.ldapProfileId, 0));

        // To determine the type of the profile name, check the schema
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // A profile element is created with a placeholder name so that xgetProfileName returns a
        // typed XmlBeans value whose schemaType can be read; this document is never sent.
        document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                .setProfileName(" ");

        SchemaType nameType = document.getRpc().getAuthentication()
                .getLdapProfile().xgetProfileName().schemaType();

        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,
                3, nameType);
        // The pattern takes 1 to 32 letters, digits or underscores, so "corp_ldap1" matches while
        // "corp-ldap" fails on the hyphen and a 33-character name fails on length.
        attrMeta.getFacetMetadata().add(9,
                "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.adminStatus,
                2));

        // adminDn and adminPassword each declare a REPLACE dependency on the other, which matches
        // replaceProfileAttrs sending the password only inside the admin DN request.
        attrMeta = newAttributeMetadata(AttributeId.adminDn,
                71, "");
        attrMeta.addDependency(ModifyOperator.REPLACE,
                AttributeId.adminPassword);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.adminPassword,
                71, "");
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminDn);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.tls,
                7, Boolean.FALSE));

        meta.add(newAttributeMetadata(AttributeId.searchBaseDn,
                71, ""));

        // These four strings are the only deref values replaceProfileAttrs accepts; each one maps
        // to its own deref child element, and the default is "always".
        String[] derefs = { DEREF_NEVER, DEREF_SEARCH, DEREF_BASE, DEREF_ALWAYS };

        attrMeta = newAttributeMetadata(AttributeId.searchDeref,
                7, DEREF_ALWAYS);
        attrMeta.getFacetMetadata().add(0, derefs);
        meta.add(attrMeta);

        // The default filter is stored as a literal string; no code in this class substitutes the
        // $CLIENT_USERNAME token.
        meta.add(newAttributeMetadata(AttributeId.searchFilter,
                71,
                "(cn=$CLIENT_USERNAME)"));

        // The scope strings follow the same pattern as derefs: they are facet values, and
        // replaceProfileAttrs maps each one to a scope child element; the default is "subtree".
        String[] scopes = { SCOPE_BASE, SCOPE_ONE_LEVEL, SCOPE_SUBTREE };

        attrMeta = newAttributeMetadata(AttributeId.searchScope,
                7, SCOPE_SUBTREE);
        attrMeta.getFacetMetadata().add(0, scopes);
        meta.add(attrMeta);

        // The timeout defaults to 5, and two more facet entries carry the Integers 1 and 20.
        attrMeta = newAttributeMetadata(AttributeId.searchTimeout,
                7, new Integer(5));
        attrMeta.getFacetMetadata().add(7,
                new Integer(1));
        attrMeta.getFacetMetadata().add(4,
                new Integer(20));
        meta.add(attrMeta);

        // The referral and profileUsers attributes are filled only by getObject;
        // getObjectSummaries never adds them.
        meta.add(newAttributeMetadata(AttributeId.referralHostUri,
                2));

        meta.add(newAttributeMetadata(AttributeId.referralStatus,
                2));

        meta.add(newAttributeMetadata(AttributeId.referralLastErr,
                2));

        meta.add(newAttributeMetadata(AttributeId.profileUsers,
                2));

        // These names must equal, case-sensitively, the strings that performAction compares
        // against; "clearStats", for example, would reach the UnsupportedOperationException
        // branch.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("ClearStats"));

        return meta;
    }

    /**
     * These are compile-time constant Strings, so Java inlines them, and InitializeMeta sees their
     * values even though Meta is initialised earlier in the text.
     */
    private static final String DEREF_NEVER = "never";
    private static final String DEREF_SEARCH = "search-only";
    private static final String DEREF_BASE = "base-only";
    private static final String DEREF_ALWAYS = "always";

    private static final String SCOPE_BASE = "base";
    private static final String SCOPE_ONE_LEVEL = "one-level";
    private static final String SCOPE_SUBTREE = "subtree";

    /**
     * The adapter goes to JSEMPObject; every request method here sends through the inherited
     * m_protocolAdapter.
     */
    public LdapProfile(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        // The RDN value of the target DN is taken as the profile name and cast to String.
        String name = (String) dn.getRDNValue();

        // Each supported action builds its own document and passes the action name as the second
        // argument to sendAction; any other name throws UnsupportedOperationException before
        // anything is sent.
        if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");
        }

        else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The negated form wraps shutdown in a "no" element under the same profile element.
            document.getRpc().getAuthentication().getLdapProfile().addNewNo()
                    .addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        } else if (action.getName().equals("ClearStats")) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            // Clearing stats uses the clear branch of the RPC instead of authentication, with
            // stats under that profile element.
            document.addNewRpc().addNewClear().addNewLdapProfile()
                    .setProfileName(name);

            document.getRpc().getClear().getLdapProfile().addNewStats();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "ClearStats");
        } else {
            throw new UnsupportedOperationException(action.getName());
        }
        // Every supported action returns null, because the result travels only through sendAction.
        return null;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {

        // The DN is derived from the superior instance and the requested attributes before
        // anything is sent, so a failure in getDN leaves the router untouched.
        DistinguishedName dn = nb.getDN(
                request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // The name attribute's value is cast to String and used both as the profile name in the
        // create RPC and as the key for the follow-up sets.
        String name = (String) request.getAttributeList().get(AttributeId.name)
                .getAttrValue();

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewAuthentication().addNewCreate()
                .addNewLdapProfile().setProfileName(name);

        // The bare profile must exist before replaceProfileAttrs sends its per-attribute sets,
        // which is why create is sent first; a failure among those later sets comes after the
        // create has already been sent.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        replaceProfileAttrs(name, dn, request.getAttributeList());

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // Deletion is the negated form, a "no" element wrapping the profile element, with the name
        // taken from the target DN's RDN; the DN itself also goes to sendDelete.
        document.addNewRpc().addNewAuthentication().addNewNo()
                .addNewLdapProfile()
                .setProfileName(
                        (String) request.getManagedObjectInstance()
                                .getRDNValue());

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        String name = (String) request.getManagedObjectInstance().getRDNValue();
        // Only the replace attributes of the modification list are applied; this method does not
        // read any other part of that list.
        AttributeList attrs = request.getModificationList()
                .getReplaceAttributes();
        replaceProfileAttrs(name, request.getManagedObjectInstance(), attrs);
    }

    /**
     * Processes attributes in a fixed order: adminDn, tls, searchBaseDn, searchFilter,
     * searchScope, searchDeref, searchTimeout. Each one present gets its own document and its own
     * sendSet call carrying the attribute id and raw value, absent ones are skipped, and an empty
     * list sends nothing.
     */
    public void replaceProfileAttrs(String name, DistinguishedName dn,
            AttributeList attrs) throws IMException {
        Attribute adminDnAttr = attrs.get(AttributeId.adminDn);
        Attribute adminPasswdAttr = attrs.get(AttributeId.adminPassword);
        // The password is read only inside this block, so a list holding adminPassword without
        // adminDn sends no admin request.
        if (adminDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // NullAttributeValue is sent as an empty admin DN; any other value is cast to String.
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
                // getAdmin returns the admin element added just above, so the DN and the password
                // travel in one element and one request.
                document.getRpc().getAuthentication().getLdapProfile()
                        .getAdmin().setAdminPassword("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .getAdmin()
                        .setAdminPassword((String) adminPasswdAttr.getAttrValue());
            }

            // The set is reported under adminDn with the DN value even when a password was
            // included in the same document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.adminDn, adminDnAttr.getAttrValue());
        }

        Attribute tlsAttr = attrs.get(AttributeId.tls);
        if (tlsAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The value is unboxed as a Boolean: TRUE adds a tls element, while FALSE adds the
            // negated "no tls" form.
            if ((Boolean) tlsAttr.getAttrValue()) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewTls();
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewNo().addNewTls();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.tls, tlsAttr.getAttrValue());

        }

        Attribute searchBaseDnAttr = attrs.get(AttributeId.searchBaseDn);
        if (searchBaseDnAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // NullAttributeValue is sent as an empty base DN, just as for the admin DN.
            if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewBaseDn().setDistinguishedName("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch()
                        .addNewBaseDn()
                        .setDistinguishedName(
                                (String) searchBaseDnAttr.getAttrValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchBaseDn, searchBaseDnAttr.getAttrValue());
        }

        Attribute searchFilterAttr = attrs.get(AttributeId.searchFilter);
        if (searchFilterAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // The filter follows the same rule: NullAttributeValue becomes an empty filter, and
            // any other value is cast to String.
            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewFilter().setFilter("");
            } else {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewFilter()
                        .setFilter((String) searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchFilter, searchFilterAttr.getAttrValue());

        }

        Attribute searchScopeAttr = attrs.get(AttributeId.searchScope);
        if (searchScopeAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The scope string is matched case-sensitively against the constants. For example,
            // "one-level" adds a oneLevel element, while "Subtree" throws
            // InvalidAttributeValueException before the document is sent.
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

        Attribute searchDerefAttr = attrs.get(AttributeId.searchDeref);
        if (searchDerefAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // "search-only" maps to the search child element and "base-only" to base; any other
            // string throws before sending, as scope does.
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

        Attribute timeoutAttr = attrs.get(AttributeId.searchTimeout);
        if (timeoutAttr != null) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);

            // The Integer value is auto-unboxed into setDuration.
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewSearch().addNewTimeout()
                    .setDuration((Integer) timeoutAttr.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchTimeout, timeoutAttr.getAttrValue());

        }
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // When getName finds no profile name in the request, a "*" pattern is shown and the
        // two-argument sendGet is used with false; otherwise the one-argument form is used with
        // the exact name.
        String profileName = getName(request);
        SEMPProtocolResponse response = null;
        if (profileName == null) {
            document.addNewRpc().addNewShow().addNewLdapProfile()
                    .setProfileName("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document), false);
        } else {
            document.addNewRpc().addNewShow().addNewLdapProfile()
                    .setProfileName(profileName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document));
        }

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // Produces one entry per profile in the reply; an empty reply adds nothing to retList and
        // throws no error.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow()
                .getLdapProfile().sizeOfLdapProfileArray();
        for (int i = 0; i < numProfiles; i++) {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc()
                    .getShow().getLdapProfile().getLdapProfileArray(i);

            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.adminStatus, profileType.getShutdown());
            // TLS is TRUE only when the reply text equals "Yes" ignoring case, so "yes" gives TRUE
            // and "No" gives FALSE.
            attrList.add(
                    AttributeId.tls,
                    (profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE
                            : Boolean.FALSE));
            attrList.add(AttributeId.adminDn, profileType.getAdminDn());
            attrList.add(AttributeId.adminPassword,
                    profileType.getAdminPassword());
            attrList.add(AttributeId.searchBaseDn, profileType.getSearch()
                    .getBaseDn());
            attrList.add(AttributeId.searchFilter, profileType.getSearch()
                    .getFilter());
            attrList.add(AttributeId.searchScope,
                    profileType.getSearch().getScope());
            attrList.add(AttributeId.searchDeref, profileType.getSearch()
                    .getDeref());
            // the timeout value is not optional so it will never be null
            attrList.add(AttributeId.searchTimeout, new Integer(profileType
                    .getSearch().getTimeout()));

            // The reply name is trimmed before it becomes the name attribute, and so before it is
            // used in the DN built just below.
            String name = profileType.getProfileName().trim();
            attrList.add(AttributeId.name, name);

            // Each profile's DN is derived from the request's instance, taken as the superior,
            // plus this profile's attributes, which include the trimmed name.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                    attrList, Meta);

            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        // The profile name is the RDN value of the requested DN, used exactly as given, without
        // trimming.
        String profileName = (String) dn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile()
                .setProfileName(profileName);

        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // A reply with no profile elements throws NoSuchObjectInstanceException for the requested
        // DN.
        if (replyDocument.getRpcReply().getRpc().getShow().getLdapProfile()
                .sizeOfLdapProfileArray() == 0) {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist",
                    com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }

        LdapProfileType profileType = replyDocument.getRpcReply().getRpc()
                .getShow().getLdapProfile().getLdapProfileArray(0);

        String retProfileName = profileType.getProfileName().trim();

        // Only the first returned profile is checked. If "corp" is requested and the reply's first
        // profile trims to "corp2", the lookup throws NoSuchObjectInstanceException instead of
        // returning the wrong profile.
        if (!profileName.equals(retProfileName)) {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist: " + retProfileName,
                    com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }

        attrList.add(AttributeId.name, retProfileName);
        attrList.add(AttributeId.adminStatus, profileType.getShutdown());
        attrList.add(AttributeId.tls,
                (profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE
                        : Boolean.FALSE));
        attrList.add(AttributeId.adminDn, profileType.getAdminDn());
        attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());
        attrList.add(AttributeId.searchBaseDn, profileType.getSearch()
                .getBaseDn());
        attrList.add(AttributeId.searchFilter, profileType.getSearch()
                .getFilter());
        attrList.add(AttributeId.searchScope, profileType.getSearch()
                .getScope());
        attrList.add(AttributeId.searchDeref, profileType.getSearch()
                .getDeref());
        // the timeout value is not optional so it will never be null
        attrList.add(AttributeId.searchTimeout, new Integer(profileType
                .getSearch().getTimeout()));

        // The three referral attributes are first added as NullAttributeValue, then added again
        // from the reply only when a referral session is set and carries a host URI.
        attrList.add(AttributeId.referralHostUri, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErr, NullAttributeValue.onlyInstance);
        if (profileType.isSetReferralSession() &&
                profileType.getReferralSession().isSetReferralHostUri()) {
            attrList.add(AttributeId.referralHostUri, profileType.getReferralSession().getReferralHostUri());
            attrList.add(AttributeId.referralStatus, profileType.getReferralSession().getStatus());
            attrList.add(AttributeId.referralLastErr, profileType.getReferralSession().getLastError());
        }
        
        // The LinkedHashSet keeps users in reply order and drops repeated names; without a users
        // element, an empty set is still added.
        LinkedHashSet<String> users = new LinkedHashSet<String>();
        if (profileType.isSetUsers()) {
            int num = profileType.getUsers().sizeOfUserArray();
            for (int i = 0; i<num; i++) {
                users.add(profileType.getUsers().getUserArray(i));
            }
        }
        attrList.add(AttributeId.profileUsers, users);
        
        // Exactly one ManagedObjectDetails is appended, carrying the DN from the request rather
        // than one derived from the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
