/*
 * Maps LDAP profile managed objects onto SEMP RPC documents. A static metadata table describes the
 * name bindings, attributes, facets and actions, and each handler builds a fresh RpcDocument with
 * IM_SEMPProtocolTRAdapterd35.newDocument and passes it to the inherited m_protocolAdapter. Create
 * sends one create RPC and, for create-set requests, hands the attribute list to
 * replaceProfileAttrs, which set requests also use; that method sends one set RPC per recognised
 * attribute in a fixed order. Reads go the other way: show RPCs return LdapProfileType entries
 * whose fields are copied into AttributeLists, with NullAttributeValue used where the reply leaves
 * a field out. The profile name travels as the RDN value of the distinguished name, or as the name
 * attribute on create.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.LdapProfileType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Every instance shares the static Meta table. Each handler builds its own RpcDocument for each
 * RPC, so no document is reused between calls, and the profile name is taken from the RDN value
 * or, on create, from the name attribute.
 */
public class LdapProfile extends JSEMPObject implements
        com.dorlavan.im.objects.router.LdapProfile
{
    /**
     * Built once during class initialisation. The same object is returned by getMetadata and
     * passed to every nb.getDN call in this class, so attribute and binding changes made in
     * InitializeMeta affect DN building too.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Adds name bindings first, then each attribute with its flag code and, where given, a third
     * value and an XMLBeans schema type, then the three action names. The RpcDocument created
     * below is never sent. It is filled in step by step only so that xget calls can return the
     * schema types of the profile-name, admin-dn, admin-password and timeout elements.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Name bindings
        {
            // Each row holds the binding name, the parent managed-object interface and the
            // parent's id attribute, followed by two further values. The LdapServer row carries
            // the Integer 5 and a DN generator built on AttributeId.index, while the CurrentData
            // row leaves both of those null.
            Object[][] nbMappings = {
                    {
                            "LdapServer-LdapProfile",
                            com.dorlavan.im.objects.router.LdapServer.class,
                            AttributeId.ldapServerId, new Integer(5),
                            new IntegerAttributeDNGenerator(AttributeId.index) },
                    {
                            "CurrentData-LdapProfile",
                            com.dorlavan.im.objects.common.CurrentData.class,
                            AttributeId.currentDataId, null, null } };
            // Registers both rows against the router LdapProfile interface, so one metadata table
            // serves a profile found under either parent.
            meta.add(
                    com.dorlavan.im.objects.router.LdapProfile.class,
                    nbMappings);
        }

        // Ldap Profile
        meta.add(newAttributeMetadata(AttributeId.ldapProfileId, 0));

        // Only a source of schema types. Each block below first creates the element it needs,
        // because xget on an absent element has nothing to return a type from.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // The profile name is the RDN
        {
            // The profile-name element must exist before xgetProfileName can be called. The schema
            // type read from it is attached to the name attribute, so names are typed the same way
            // the generated schema types the element.
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(" ");

            SchemaType nameType = document.getRpc().getAuthentication()
                    .getLdapProfile().xgetProfileName().schemaType();

            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.name, 3, nameType);

            // The pattern accepts 1 to 32 letters, digits or underscores. For example, corp_ldap1
            // passes, corp-ldap fails on the hyphen, and a 33-character name fails on length.
            attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}"); // set
                                                                      // pattern
                                                                      // facet

            meta.add(attrMeta);
        }

        // Shares flag code 2 with the attributes listed under the read-only referral heading
        // below. replaceProfileAttrs has no branch for adminStatus, so a set of it produces no
        // RPC.
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));

        {
            // Admin DN
            document.getRpc().getAuthentication().getLdapProfile().addNewAdmin()
                    .setAdminDn("a");

            // An admin element is added before its admin-dn can be set and typed. The
            // admin-password block below reaches the same admin element through getAdmin instead
            // of adding a second one.
            SchemaType schemaType = document.getRpc().getAuthentication()
                    .getLdapProfile().getAdmin().xgetAdminDn().schemaType();

            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.adminDn, 71, "", schemaType);

            // Together with the reverse dependency declared on adminPassword, a REPLACE of either
            // attribute is tied to the other. replaceProfileAttrs sends the password only inside
            // the adminDn request, so this pairing is what lets a password change reach the
            // router.
            attrMeta.addDependency(ModifyOperator.REPLACE,
                    AttributeId.adminPassword);

            meta.add(attrMeta);
        }

        {
            // Admin password
            document.getRpc().getAuthentication().getLdapProfile().getAdmin()
                    .setAdminPassword("a");
            // getAdmin returns the admin element added in the block above. If that block is moved
            // after this one, getAdmin has no element to return.
            SchemaType schemaType = document.getRpc().getAuthentication()
                    .getLdapProfile().getAdmin().xgetAdminPassword().schemaType();
            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.adminPassword, 71, "", schemaType);
            attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminDn);
            meta.add(attrMeta);
        }

        // replaceProfileAttrs turns TRUE into a tls element and FALSE into no tls. The getters
        // turn the reply text Yes, in any case, back into TRUE.
        meta.add(newAttributeMetadata(AttributeId.tls, 7, Boolean.FALSE));
        // The third argument is the empty string. This is the same text replaceProfileAttrs sends
        // for a base DN whose value is NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.searchBaseDn, 71, ""));

        {
            // Search deref:
            // ('never','search-only','base-only','always')
            String[] derefs = { DEREF_NEVER, DEREF_SEARCH, DEREF_BASE,
                    DEREF_ALWAYS };

            // The range facet lists the four accepted words in the same order as the deref
            // branches in replaceProfileAttrs. A value outside the list that reaches that method
            // raises InvalidAttributeValueException instead of being sent.
            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.searchDeref, 7, DEREF_ALWAYS);
            // The constants used here are compile-time String constants, so their values are
            // already fixed when this runs, even though they are declared at the end of the class.
            attrMeta.getFacetMetadata().add(0, derefs); // range facet, allowed
                                                        // values
            meta.add(attrMeta);
        }

        // The filter text, including the $CLIENT_USERNAME token, is stored as given.
        // replaceProfileAttrs forwards whatever filter string is set without parsing it.
        meta.add(newAttributeMetadata(AttributeId.searchFilter, 71,
                "(cn=$CLIENT_USERNAME)"));

        {
            // Search scope ('base','one-level', 'subtree')
            String[] scopes = { SCOPE_BASE, SCOPE_ONE_LEVEL, SCOPE_SUBTREE };

            // The three scope words must match the equals checks in replaceProfileAttrs exactly,
            // case included, or the set fails with InvalidAttributeValueException.
            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.searchScope, 7, SCOPE_SUBTREE);
            attrMeta.getFacetMetadata().add(0, scopes); // range facet, allowed
                                                        // values
            meta.add(attrMeta);
        }

        {
            // Search timeout
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewSearch().addNewTimeout().setDuration(5);
            // The duration type comes from a timeout element given the value 5, and the metadata
            // receives the same Integer 5 as its third value.
            SchemaType schemaType = document.getRpc().getAuthentication()
                    .getLdapProfile().getSearch().getTimeout().xgetDuration()
                    .schemaType();
            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.searchTimeout, 7, new Integer(5), schemaType);
            meta.add(attrMeta);
        }

        // replaceProfileAttrs casts this attribute's value to String and tests it with
        // Boolean.valueOf. The getters report the reply's own text, or NullAttributeValue when it
        // is absent.
        meta.add(newAttributeMetadata(
                AttributeId.searchFollowContinuationReferences, 6));
        // true is sent as no shutdown of the group-membership secondary search, and false as
        // shutdown. The getter reverses this mapping.
        meta.add(newAttributeMetadata(AttributeId.secondarySearchEnabled, 6));
        meta.add(newAttributeMetadata(AttributeId.secondarySearchAttribute, 70));
        meta.add(newAttributeMetadata(AttributeId.secondarySearchBaseDn, 70));

        {
            // SecondarySearch deref:
            // ('never','search-only','base-only','always')
            String[] derefs = { DEREF_NEVER, DEREF_SEARCH, DEREF_BASE,
                    DEREF_ALWAYS };

            // Has the same allowed words as the primary deref, but is given no third value, unlike
            // the primary attribute, which is given DEREF_ALWAYS.
            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.secondarySearchDeref, 6);
            attrMeta.getFacetMetadata().add(0, derefs); // range facet, allowed
                                                        // values
            meta.add(attrMeta);
        }

        meta.add(newAttributeMetadata(AttributeId.secondarySearchFilter, 70));

        {
            // Secondary search scope ('base','one-level', 'subtree')
            String[] scopes = { SCOPE_BASE, SCOPE_ONE_LEVEL, SCOPE_SUBTREE };

            // Same allowed words as the primary scope, with no third value.
            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.secondarySearchScope, 6);
            attrMeta.getFacetMetadata().add(0, scopes); // range facet, allowed
                                                        // values
            meta.add(attrMeta);
        }

        {
            // Secondary search timeout
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewSearch().addNewTimeout().setDuration(5);
            // The duration type is read from the primary search timeout element, so both timeout
            // attributes carry the same schema type.
            SchemaType schemaType = document.getRpc().getAuthentication()
                    .getLdapProfile().getSearch().getTimeout().xgetDuration()
                    .schemaType();
            AttributeMetadata attrMeta = newAttributeMetadata(
                    AttributeId.secondarySearchTimeout, 6, new Integer(5),
                    schemaType);
            meta.add(attrMeta);
        }

        meta.add(newAttributeMetadata(
                AttributeId.secondarySearchFollowContinuationReferences, 6));
        // replaceProfileAttrs sends an allow-unauthenticated-authentication element for true and
        // its no form for false. The getters set TRUE only when the reply text equals allowed,
        // ignoring case.
        meta.add(newAttributeMetadata(
                AttributeId.allowUnauthenticatedAuthentication, 7,
                new Boolean(false)));

        // Referral (read-only)
        meta.add(newAttributeMetadata(AttributeId.referralHostUri, 2));
        // The referral attributes are filled only by getObject, from the reply's referral-session
        // element. The summaries leave them out.
        meta.add(newAttributeMetadata(AttributeId.referralStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErr, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErrTime, 2));

        // getObject returns both of these as LinkedHashSets of user names, which are empty when
        // the reply has no users element.
        meta.add(newAttributeMetadata(AttributeId.profileUsers, 2));
        meta.add(newAttributeMetadata(AttributeId.profileVpnUsers, 2));

        // Metadata for actions
        meta.add(new ActionMetadata("shutdown"));
        // Action names are compared with equals in performAction, so each name here must match
        // there character for character, including the capitals in ClearStats.
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("ClearStats"));

        return meta;

    }

    /**
     * The adapter is kept by the superclass as m_protocolAdapter, through which every RPC in this
     * class is sent.
     */
    public LdapProfile(IM_SEMPProtocolTRAdapterd35 protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException
    {
        // The RDN value is cast to String because the profile name is the RDN, as set in the
        // metadata. This name goes into whichever action RPC is built.
        DistinguishedName dn = action.getManagedObjectInstance();
        String name = (String) dn.getRDNValue();

        if (action.getName().equals("shutdown"))
        {
            // Shutdown goes under the authentication ldap-profile element as a bare shutdown
            // child.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            // noShutdown uses the same path, but wraps shutdown in a no element, which is the
            // negated form of the same command.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            document.getRpc().getAuthentication().getLdapProfile().addNewNo()
                    .addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        }
        else if (action.getName().equals("ClearStats"))
        {
            // Clearing statistics is built under a clear element, not authentication, with a stats
            // child on the named profile.
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewClear().addNewLdapProfile()
                    .setProfileName(name);
            document.getRpc().getClear().getLdapProfile().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "ClearStats");
        }
        else
        {
            // An unknown action name is rejected before any RPC is built or sent.
            throw new UnsupportedOperationException(action.getName());
        }
        // Every accepted action returns null; the action itself is carried out only by the
        // sendAction call in its branch.
        return null;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException
    {
        // The DN is built from the superior instance and the request attributes, using the
        // bindings in Meta, before any RPC is sent. The same DN is returned at the end.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // The name attribute is cast to String and becomes the profile-name of the create RPC.
        String name = (String) request.getAttributeList().get(AttributeId.name)
                .getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewAuthentication().addNewCreate()
                .addNewLdapProfile().setProfileName(name);

        // The create RPC carries only the name. Every other attribute needs its own set RPC
        // afterwards.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // A plain create stops after the create RPC. For example, a create-set with name, tls true
        // and searchScope subtree sends three RPCs in turn: the create, then the tls set, then the
        // scope set.
        if (request instanceof IMCreateSetRequest)
        {
            // The whole attribute list is passed on, name included. replaceProfileAttrs has no
            // branch for name, so name sends nothing twice.
            replaceProfileAttrs(name, dn, request.getAttributeList());
        }

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Deleting is the no form of the ldap-profile element under authentication, named by the
        // RDN value.
        document.addNewRpc().addNewAuthentication().addNewNo().addNewLdapProfile()
                .setProfileName((String) request
                        .getManagedObjectInstance().getRDNValue());
        // The DN is passed alongside the RPC, unlike create and set, which send only the document.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request
                .getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException
    {
        String name = (String) request.getManagedObjectInstance().getRDNValue();

        // Only attributes with the replace operator are applied. Other operators in the
        // modification list are not read here.
        AttributeList attrs = request.getModificationList()
                .getReplaceAttributes();

        replaceProfileAttrs(name, request.getManagedObjectInstance(), attrs);
    }

    /**
     * Checks a fixed sequence of attribute ids. For each one present in attrs, it builds its own
     * RpcDocument naming the profile and sends it with sendSet along with that attribute's id and
     * value. Ids that are absent are left unchanged on the router. If an invalid scope or deref
     * value raises an exception, the sets for attributes earlier in the sequence have already been
     * sent. Attributes with no branch, such as name, adminStatus or the referral ones, are
     * ignored.
     */
    public void replaceProfileAttrs(String name, DistinguishedName dn,
            AttributeList attrs) throws IMException
    {
        // The password is looked up here only so it can travel inside the adminDn request. When
        // adminPassword is present without adminDn, no RPC carries it.
        Attribute adminDnAttr = attrs.get(AttributeId.adminDn);
        Attribute adminPasswdAttr = attrs.get(AttributeId.adminPassword);

        if (adminDnAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // NullAttributeValue is sent as an empty admin-dn. Any other value is cast to String.
            if (adminDnAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewAdmin().setAdminDn((""));
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewAdmin()
                        .setAdminDn((String) adminDnAttr.getAttrValue());
            }
            // The mutual REPLACE dependency declared in InitializeMeta pairs the two attributes on
            // a set; a create may carry adminDn alone, and then only the DN is sent. Both values go
            // into a single admin element and are sent as one SEMP request.
            if (adminPasswdAttr == null)
            {
                // no password supplied; only the DN is sent
            }
            else if (adminPasswdAttr.getAttrValue() instanceof NullAttributeValue)
            {
                // The password goes into the admin element already added for the DN, using
                // getAdmin, so both values share one element.
                document.getRpc().getAuthentication().getLdapProfile()
                        .getAdmin().setAdminPassword((""));
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .getAdmin().setAdminPassword(
                                (String) adminPasswdAttr.getAttrValue());
            }
            // sendSet is given only the adminDn id and value, even when the same RPC also carries
            // the password.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.adminDn, adminDnAttr.getAttrValue());
        }

        Attribute tlsAttr = attrs.get(AttributeId.tls);
        // tls becomes a tls element when true and no tls when false.
        if (tlsAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // The value is cast to Boolean and unboxed, so only a Boolean value reaches either
            // branch.
            if ((Boolean) tlsAttr.getAttrValue())
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewTls();
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewNo()
                        .addNewTls();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.tls, tlsAttr.getAttrValue());
        }

        // The primary search base DN is sent as a distinguished-name under search/base-dn.
        // NullAttributeValue becomes an empty string.
        Attribute searchBaseDnAttr = attrs.get(AttributeId.searchBaseDn);
        if (searchBaseDnAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewBaseDn()
                        .setDistinguishedName((""));
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewBaseDn().setDistinguishedName(
                                (String) searchBaseDnAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchBaseDn, searchBaseDnAttr.getAttrValue());
        }

        // The filter text is forwarded unchanged, and NullAttributeValue becomes an empty filter.
        Attribute searchFilterAttr = attrs.get(AttributeId.searchFilter);
        if (searchFilterAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewFilter().setFilter((""));
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewFilter().setFilter(
                                (String) searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchFilter, searchFilterAttr.getAttrValue());
        }

        Attribute searchScopeAttr = attrs.get(AttributeId.searchScope);
        if (searchScopeAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // The comparison is exact and case-sensitive: subtree selects the subtree element,
            // while Subtree reaches the else branch and throws.
            String value = (String) searchScopeAttr.getAttrValue();
            if (value.equals(SCOPE_BASE))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewScope().addNewBase();
            }
            else if (value.equals(SCOPE_ONE_LEVEL))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewScope().addNewOneLevel();
            }
            else if (value.equals(SCOPE_SUBTREE))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewScope().addNewSubtree();
            }
            else
            {
                // The exception carries the attribute id and the offending value. Nothing is sent
                // for this attribute, but earlier attributes in the sequence have already been
                // set.
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.searchScope.getAttributeName() + "="
                        + value, AttributeId.searchScope, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchScope, searchScopeAttr.getAttrValue());
        }

        Attribute searchDerefAttr = attrs.get(AttributeId.searchDeref);
        if (searchDerefAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // Each of the four deref words selects one child of the deref element. search-only
            // maps to a child named search.
            String value = (String) searchDerefAttr.getAttrValue();
            if (value.equals(DEREF_NEVER))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewNever();
            }
            else if (value.equals(DEREF_SEARCH))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewSearch();
            }
            else if (value.equals(DEREF_BASE))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewBase();
            }
            else if (value.equals(DEREF_ALWAYS))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewDeref().addNewAlways();
            }
            else
            {
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.searchDeref.getAttributeName() + "="
                        + value, AttributeId.searchDeref, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchDeref, searchDerefAttr.getAttrValue());
        }

        Attribute timeoutAttr = attrs.get(AttributeId.searchTimeout);
        if (timeoutAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // The Integer value is unboxed into the duration. No range check is made here, so the
            // schema type recorded in the metadata is the only bound seen in this class.
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewSearch().addNewTimeout().setDuration(
                            (Integer) timeoutAttr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchTimeout, timeoutAttr.getAttrValue());
        }

        // Sent under the profile itself, not under search: true adds the element and false adds
        // its no form.
        Attribute allowUnauthenticatedAttr = attrs
                .get(AttributeId.allowUnauthenticatedAuthentication);
        if (allowUnauthenticatedAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            Boolean allowUnauthenticated = (Boolean) allowUnauthenticatedAttr
                    .getAttrValue();
            if (allowUnauthenticated)
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewAllowUnauthenticatedAuthentication();
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewNo()
                        .addNewAllowUnauthenticatedAuthentication();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.allowUnauthenticatedAuthentication,
                    allowUnauthenticatedAttr.getAttrValue());
        }

        Attribute followContRefAttr = attrs
                .get(AttributeId.searchFollowContinuationReferences);
        if (followContRefAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // The value is read as a String, and Boolean.valueOf returns true only for the text
            // true in any case. So TRUE adds follow-continuation-references, while yes, false or
            // null adds its no form.
            String followContRef = (String) followContRefAttr.getAttrValue();
            if (Boolean.valueOf(followContRef))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewFollowContinuationReferences();
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewSearch().addNewNo()
                        .addNewFollowContinuationReferences();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.searchFollowContinuationReferences,
                    followContRefAttr.getAttrValue());
        }

        // Secondary Search.
        Attribute secondarySearchEnabledAttr = attrs
                .get(AttributeId.secondarySearchEnabled);
        if (secondarySearchEnabledAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            // The Boolean is negated into the shutdown element: enabled true sends no shutdown,
            // and enabled false sends shutdown.
            Boolean secondarySearchEnabled = (Boolean) secondarySearchEnabledAttr
                    .getAttrValue();
            if (secondarySearchEnabled)
            {
                // Attribute set to true, meaning shutdown == "no"
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewNo()
                        .addNewShutdown();
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewShutdown();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchEnabled, secondarySearchEnabledAttr
                            .getAttrValue());
        }

        // Reuses the primary variable for the secondary id. The same Boolean.valueOf rule applies,
        // so only the text true enables following.
        followContRefAttr = attrs
                .get(AttributeId.secondarySearchFollowContinuationReferences);
        if (followContRefAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            String followContRef = (String) followContRefAttr.getAttrValue();
            if (Boolean.valueOf(followContRef))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewFollowContinuationReferences();
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewNo()
                        .addNewFollowContinuationReferences();
            }
            m_protocolAdapter
                    .sendSet(new SEMPProtocolRequest(document),
                            AttributeId.secondarySearchFollowContinuationReferences,
                            followContRefAttr.getAttrValue());
        }

        // Same handling as the primary base DN, but under the secondary search. NullAttributeValue
        // becomes an empty distinguished-name.
        searchBaseDnAttr = attrs.get(AttributeId.secondarySearchBaseDn);
        if (searchBaseDnAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewBaseDn()
                        .setDistinguishedName((""));
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewBaseDn()
                        .setDistinguishedName(
                                (String) searchBaseDnAttr.getAttrValue());
            }
            m_protocolAdapter
                    .sendSet(new SEMPProtocolRequest(document),
                            AttributeId.secondarySearchBaseDn, searchBaseDnAttr
                                    .getAttrValue());
        }

        // The secondary filter is forwarded unchanged. NullAttributeValue becomes an empty filter.
        searchFilterAttr = attrs.get(AttributeId.secondarySearchFilter);
        if (searchFilterAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewFilter()
                        .setFilter((""));
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewFilter()
                        .setFilter(
                                (String) searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchFilter, searchFilterAttr
                            .getAttrValue());
        }

        // searchFilterAttr is reused for secondarySearchAttribute, whose value becomes the
        // attribute-name of filter-attribute-from-primary-search, not a filter.
        searchFilterAttr = attrs.get(AttributeId.secondarySearchAttribute);
        if (searchFilterAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewFilterAttributeFromPrimarySearch().setAttributeName(
                        (""));
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch()
                        .addNewFilterAttributeFromPrimarySearch().setAttributeName(
                        (String) searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter
                    .sendSet(new SEMPProtocolRequest(document),
                            AttributeId.secondarySearchAttribute, searchFilterAttr
                                    .getAttrValue());
        }

        // Same three exact scope words as the primary scope. Any other text throws
        // InvalidAttributeValueException after the earlier sets have gone out.
        searchScopeAttr = attrs.get(AttributeId.secondarySearchScope);
        if (searchScopeAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            String value = (String) searchScopeAttr.getAttrValue();
            if (value.equals(SCOPE_BASE))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewScope()
                        .addNewBase();
            }
            else if (value.equals(SCOPE_ONE_LEVEL))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewScope()
                        .addNewOneLevel();
            }
            else if (value.equals(SCOPE_SUBTREE))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewScope()
                        .addNewSubtree();
            }
            else
            {
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.secondarySearchScope.getAttributeName()
                        + "=" + value, AttributeId.secondarySearchScope, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchScope, searchScopeAttr
                            .getAttrValue());
        }

        // Same four deref words as the primary, under the secondary search. Unmatched text throws
        // before this RPC is sent.
        searchDerefAttr = attrs.get(AttributeId.secondarySearchDeref);
        if (searchDerefAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            String value = (String) searchDerefAttr.getAttrValue();
            if (value.equals(DEREF_NEVER))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewNever();
            }
            else if (value.equals(DEREF_SEARCH))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewSearch();
            }
            else if (value.equals(DEREF_BASE))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewBase();
            }
            else if (value.equals(DEREF_ALWAYS))
            {
                document.getRpc().getAuthentication().getLdapProfile()
                        .addNewGroupMembershipSecondarySearch().addNewDeref()
                        .addNewAlways();
            }
            else
            {
                throw new InvalidAttributeValueException("Invalid attribute: "
                        + AttributeId.secondarySearchDeref.getAttributeName()
                        + "=" + value, AttributeId.secondarySearchDeref, value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchDeref, searchDerefAttr
                            .getAttrValue());
        }

        // Last in the sequence, so it is sent only after every earlier attribute's RPC has
        // succeeded without an exception.
        timeoutAttr = attrs.get(AttributeId.secondarySearchTimeout);
        if (timeoutAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile()
                    .setProfileName(name);
            document.getRpc().getAuthentication().getLdapProfile()
                    .addNewGroupMembershipSecondarySearch().addNewTimeout()
                    .setDuration((Integer) timeoutAttr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.secondarySearchTimeout, timeoutAttr
                            .getAttrValue());
        }
    }

    /**
     * Lists profiles without the detail element. For each returned LdapProfileType it adds one
     * ManagedObjectDetails holding name, admin, tls, primary search and
     * unauthenticated-authentication fields. Secondary search, referral and user fields are not
     * filled here; getObject covers those.
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // A null name from getName means no single profile was asked for, so a wildcard show is
        // sent instead.
        String profileName = getName(request);
        SEMPProtocolResponse response = null;

        // Without a profile name, query all profiles with a wildcard request.
        if (profileName == null) {
            document.addNewRpc().addNewShow().addNewLdapProfile()
                    .setProfileName("*");
            // Only the wildcard path passes false as the extra sendGet argument. The named path
            // uses the one-argument overload.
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
        // The loop runs once per profile in the reply. A reply with no profiles adds nothing to
        // retList and raises no error here.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow()
                .getLdapProfile().sizeOfLdapProfileArray();
        for (int i = 0; i < numProfiles; i++)
        {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc()
                    .getShow().getLdapProfile().getLdapProfileArray(i);

            // These four ids are first given NullAttributeValue, so each is in the list even when
            // the reply omits its field. The isSet checks below add the reply's value only when
            // the field is present.
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);

            if (profileType.isSetShutdown()) {
                // adminStatus is the reply's shutdown text as returned, not converted to a
                // Boolean.
                attrList.add(AttributeId.adminStatus, profileType.getShutdown());
            }
            if (profileType.isSetTls()) {
                // Yes in any case gives TRUE; any other text, such as No, gives FALSE. An absent
                // tls field leaves the NullAttributeValue.
                attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE
                        : Boolean.FALSE);
            }
            if (profileType.isSetAdminDn()) {
                attrList.add(AttributeId.adminDn, profileType.getAdminDn());
            }
            if (profileType.isSetAdminPassword()) {
                attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());
            }

            // The search fields are read without isSet checks, unlike the admin and tls fields
            // above.
            attrList.add(AttributeId.searchBaseDn, profileType.getSearch()
                    .getBaseDn());
            attrList.add(AttributeId.searchFilter, profileType.getSearch()
                    .getFilter());
            attrList.add(AttributeId.searchScope, profileType.getSearch()
                    .getScope());
            attrList
                    .add(AttributeId.searchDeref, profileType.getSearch().getDeref());
            // The timeout is boxed into an Integer to match the Integer type used by
            // replaceProfileAttrs and the metadata.
            attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch()
                    .getTimeout()));

            // Starts as NullAttributeValue. allowed in any case gives TRUE, any other present text
            // gives FALSE, and an absent field keeps the null value.
            attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
            if (profileType.isSetUnauthenticatedAuthentication()) {
                if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
                }
            }

            // The reply name is trimmed before it is used as the name attribute, so surrounding
            // spaces in the reply do not reach the DN.
            String name = profileType.getProfileName().trim();
            attrList.add(AttributeId.name, name);
            // The DN comes from the request's instance plus this entry's attributes, using the
            // bindings in Meta, the same way performRequest builds one on create.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                    attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    /**
     * Fetches one profile by its RDN name with the detail element and fills every attribute in the
     * metadata table. Absent optional fields become NullAttributeValue, or fixed values for
     * secondarySearchEnabled and secondarySearchTimeout. Exactly one ManagedObjectDetails is added
     * on success.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        AttributeList attrList = new AttributeList();

        String profileName = (String) dn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(
                profileName);
        // The detail element asks for the full profile, which supplies the secondary search,
        // referral session and users that the summaries skip.
        document.getRpc().getShow().getLdapProfile().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // An empty reply means the named profile was not found, and this is reported as
        // NoSuchObjectInstanceException for the requested DN.
        if (replyDocument.getRpcReply().getRpc().getShow().getLdapProfile()
                .sizeOfLdapProfileArray() == 0)
        {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist",
                    com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }

        LdapProfileType profileType = replyDocument.getRpcReply().getRpc()
                .getShow().getLdapProfile().getLdapProfileArray(0);

        // Only the first entry is checked. Its trimmed name must equal the requested name exactly,
        // case included, or the profile is reported as missing, with the returned name in the
        // message.
        String retProfileName = profileType.getProfileName().trim();

        if (!profileName.equals(retProfileName))
        {
            throw new NoSuchObjectInstanceException(
                    "Ldap Profile doesn't exist: " + retProfileName,
                    com.dorlavan.im.objects.router.LdapProfile.class, dn);
        }

        attrList.add(AttributeId.name, retProfileName);

        // Same seeding as in the summaries: NullAttributeValue first, then the reply's value when
        // the isSet check passes.
        attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);

        if (profileType.isSetShutdown()) {
            attrList.add(AttributeId.adminStatus, profileType.getShutdown());
        }
        if (profileType.isSetTls()) {
            attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE
                    : Boolean.FALSE);
        }
        if (profileType.isSetAdminDn()) {
            attrList.add(AttributeId.adminDn, profileType.getAdminDn());
        }
        if (profileType.isSetAdminPassword()) {
            attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());
        }

        // Without a secondary search element, enabled is FALSE, the timeout is 0 and every other
        // secondary attribute is NullAttributeValue.
        if (!profileType.isSetGroupMembershipSecondarySearch())
        {
            attrList.add(AttributeId.secondarySearchEnabled, Boolean.FALSE);

            attrList.add(AttributeId.secondarySearchAttribute,
                    NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchBaseDn,
                    NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchFilter,
                    NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchScope,
                    NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchDeref,
                    NullAttributeValue.onlyInstance);

            attrList.add(AttributeId.secondarySearchTimeout, Integer.valueOf(0));
            attrList.add(
                    AttributeId.secondarySearchFollowContinuationReferences,
                    NullAttributeValue.onlyInstance);
        }
        else
        {
            // Shutdown Yes, ignoring case, gives enabled FALSE, and any other text gives TRUE. For
            // example, No gives TRUE. This is the reverse of how replaceProfileAttrs sends the
            // attribute.
            if (profileType.getGroupMembershipSecondarySearch().isSetShutdown())
            {
                // profileType.getGrouMembership... contains yes or no.
                // secondarySearchEnabled is TRUE if not in shutdown.
                attrList.add(AttributeId.secondarySearchEnabled, profileType
                        .getGroupMembershipSecondarySearch().getShutdown()
                        .equalsIgnoreCase("Yes") ? Boolean.FALSE : Boolean.TRUE);
            }
            else
            {
                // When the element exists but carries no shutdown field, enabled is reported as
                // FALSE.
                attrList.add(AttributeId.secondarySearchEnabled, Boolean.FALSE);
            }

            // Each remaining secondary field follows one rule: the reply's value when its isSet
            // check passes, otherwise NullAttributeValue, except the timeout.
            if (profileType.getGroupMembershipSecondarySearch()
                    .isSetFilterAttributeFromPrimarySearch())
            {
                attrList.add(AttributeId.secondarySearchAttribute, profileType
                        .getGroupMembershipSecondarySearch()
                        .getFilterAttributeFromPrimarySearch());
            }
            else
            {
                attrList.add(AttributeId.secondarySearchAttribute,
                        NullAttributeValue.onlyInstance);
            }

            if (profileType.getGroupMembershipSecondarySearch().isSetBaseDn())
            {
                attrList.add(AttributeId.secondarySearchBaseDn, profileType
                        .getGroupMembershipSecondarySearch().getBaseDn());
            }
            else
            {
                attrList.add(AttributeId.secondarySearchBaseDn,
                        NullAttributeValue.onlyInstance);
            }

            if (profileType.getGroupMembershipSecondarySearch().isSetFilter())
            {
                attrList.add(AttributeId.secondarySearchFilter, profileType
                        .getGroupMembershipSecondarySearch().getFilter());
            }
            else
            {
                attrList.add(AttributeId.secondarySearchFilter,
                        NullAttributeValue.onlyInstance);
            }

            if (profileType.getGroupMembershipSecondarySearch().isSetScope())
            {
                attrList.add(AttributeId.secondarySearchScope, profileType
                        .getGroupMembershipSecondarySearch().getScope());
            }
            else
            {
                attrList.add(AttributeId.secondarySearchScope,
                        NullAttributeValue.onlyInstance);
            }

            if (profileType.getGroupMembershipSecondarySearch().isSetDeref())
            {
                attrList.add(AttributeId.secondarySearchDeref, profileType
                        .getGroupMembershipSecondarySearch().getDeref());
            }
            else
            {
                attrList.add(AttributeId.secondarySearchDeref,
                        NullAttributeValue.onlyInstance);
            }

            if (profileType.getGroupMembershipSecondarySearch().isSetTimeout())
            {
                attrList.add(AttributeId.secondarySearchTimeout, Integer
                        .valueOf(profileType
                                .getGroupMembershipSecondarySearch()
                                .getTimeout()));
            }
            else
            {
                // A missing secondary timeout is reported as 0, not as NullAttributeValue,
                // matching the value used when the whole secondary element is absent.
                attrList.add(AttributeId.secondarySearchTimeout, Integer
                        .valueOf(0));
            }

            if (profileType.getGroupMembershipSecondarySearch()
                    .isSetFollowContinuationReferences())
            {
                attrList
                        .add(
                                AttributeId.secondarySearchFollowContinuationReferences,
                                profileType
                                        .getGroupMembershipSecondarySearch()
                                        .getFollowContinuationReferences());
            }
            else
            {
                attrList
                        .add(
                                AttributeId.secondarySearchFollowContinuationReferences,
                                NullAttributeValue.onlyInstance);
            }
        }

        // The primary search fields are read without isSet checks, as in the summaries. Only
        // follow-continuation-references is optional here.
        attrList.add(AttributeId.searchBaseDn, profileType.getSearch()
                .getBaseDn());
        attrList.add(AttributeId.searchFilter, profileType.getSearch()
                .getFilter());
        attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
        attrList
                .add(AttributeId.searchDeref, profileType.getSearch().getDeref());
        attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch()
                .getTimeout()));
        if (profileType.getSearch().isSetFollowContinuationReferences())
        {
            attrList
                    .add(
                            AttributeId.searchFollowContinuationReferences,
                            profileType.getSearch()
                                    .getFollowContinuationReferences());
        }
        else
        {
            attrList
                    .add(
                            AttributeId.searchFollowContinuationReferences,
                            NullAttributeValue.onlyInstance);
        }

        // The four referral ids are seeded with NullAttributeValue. Host URI, last error and last
        // error time are overwritten only when the referral session sets them, and referralStatus
        // has no branch below.
        attrList.add(AttributeId.referralHostUri, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErrTime, NullAttributeValue.onlyInstance);
        if (profileType.isSetReferralSession())
        {
            if (profileType.getReferralSession().isSetReferralHostUri())
            {
                attrList.add(AttributeId.referralHostUri, profileType
                        .getReferralSession().getReferralHostUri());
            }
            if (profileType.getReferralSession().isSetLastError())
            {
                attrList.add(AttributeId.referralLastErr, profileType
                        .getReferralSession().getLastError());
            }
            if (profileType.getReferralSession().isSetLastErrorTime())
            {
                attrList.add(AttributeId.referralLastErrTime, profileType
                        .getReferralSession().getLastErrorTime());
            }
        }

        // Same allowed test as in the summaries: case-insensitive allowed gives TRUE, other text
        // gives FALSE, and an absent field stays null.
        attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
        if (profileType.isSetUnauthenticatedAuthentication()) {
            if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
            } else {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
            }
        }

        // LinkedHashSet keeps the reply's order and drops repeats, so users a, b, a become the set
        // a, b.
        LinkedHashSet<String> users = new LinkedHashSet<String>();
        LinkedHashSet<String> vpnUsers = new LinkedHashSet<String>();
        if (profileType.isSetUsers())
        {
            for (int i = 0; i < profileType.getUsers().sizeOfUserArray(); i++)
            {
                users.add(profileType.getUsers().getUserArray(i));
            }

            // VPN user names are read only from the client element inside users. Without it,
            // vpnUsers stays empty even when plain users exist.
            if (profileType.getUsers().isSetClient())
            {
                for (int i = 0; i < profileType.getUsers().getClient()
                        .sizeOfVpnArray(); i++)
                {
                    vpnUsers.add(profileType.getUsers().getClient().getVpnArray(
                            i));
                }
            }
        }

        // Both sets are always added, and are empty when the reply has no users element.
        attrList.add(AttributeId.profileUsers, users);
        attrList.add(AttributeId.profileVpnUsers, vpnUsers);

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    /**
     * These are compile-time constants, so the static initialiser of Meta, which appears earlier
     * in the class, already sees these values. They are the exact words the metadata facets allow
     * and replaceProfileAttrs compares against.
     */
    private static final String DEREF_NEVER = "never";
    private static final String DEREF_SEARCH = "search-only";
    private static final String DEREF_BASE = "base-only";
    private static final String DEREF_ALWAYS = "always";
    private static final String SCOPE_BASE = "base";
    private static final String SCOPE_ONE_LEVEL = "one-level";
    private static final String SCOPE_SUBTREE = "subtree";

}
