/*
 * Maps an LDAP authentication profile managed object onto SEMP RPC XML documents built with
 * XMLBeans and sent through the protocol adapter. A static metadata object, built once, declares
 * the name bindings, attribute types, facets, defaults and the three actions, and is handed to the
 * name binding whenever a DN must be derived. Create sends a bare create RPC and then runs the
 * same per-attribute path a set uses, which sends one set RPC for each supplied attribute. Reads
 * send show RPCs and turn each returned profile into an AttributeList, with NullAttributeValue for
 * fields the reply leaves out. Deletes and actions each send a single RPC keyed by the profile
 * name taken from the DN's RDN value.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.LdapProfileType;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * Implements the router LdapProfile interface; every request method below talks to the router only
 * through the m_protocolAdapter inherited from JSEMPObject.
 */
public class  LdapProfile extends JSEMPObject implements com.dorlavan.im.objects.router.LdapProfile
{
    /**
     * Built once during class initialization and shared by every instance; getMetadata returns
     * this same object, and the create and summary paths pass it to nb.getDN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * These deref and scope strings form the enumeration facets in InitializeMeta, while
     * replaceProfileAttrs compares against the same text written as literals, so a change here
     * must be matched there.
     */
    private static final String DEREF_NEVER = "never";
    private static final String DEREF_SEARCH = "search-only";
    private static final String DEREF_BASE = "base-only";
    private static final String DEREF_ALWAYS = "always";
    private static final String SCOPE_BASE = "base";
    private static final String SCOPE_ONE_LEVEL = "one-level";
    private static final String SCOPE_SUBTREE = "subtree";
    
    /**
     * Builds the shared metadata. The XMLBeans document created inside is a scratch object used
     * only to obtain SchemaType instances for validation; it is never sent.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Each row gives a binding name, the parent managed-object class and its id attribute,
        // then an Integer and a DN generator on AttributeId.index; the CurrentData row leaves
        // those last two null.
        Object[][] nbMappings = {  
                                   {"LdapServer-LdapProfile", com.dorlavan.im.objects.router.LdapServer.class,
                                       AttributeId.ldapServerId,
                                           new Integer(5),                                      //lowest num to use
                                           new IntegerAttributeDNGenerator(AttributeId.index)},
                                   {"CurrentData-LdapProfile", com.dorlavan.im.objects.common.CurrentData.class,
                                       AttributeId.currentDataId,
                                       null,
                                       null},
        };

        meta.add(com.dorlavan.im.objects.router.LdapProfile.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.ldapProfileId, 0));

        
        /* Attributes */

        //name
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // xgetProfileName only yields a typed value once the element exists, so a placeholder " "
        // is set first; the text itself is never used, only the schema type read from it.
        document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(" ");  
        SchemaType nameType = document.getRpc().getAuthentication().getLdapProfile().
            xgetProfileName().
            schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);

        // Adds the pattern under facet code 9: "corp_ldap1" matches, while "corp-ldap" fails on
        // the hyphen and a 33-character name fails the {1,32} length.
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);

        //adminStatus
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));

        //adminDn
        attrMeta = newAttributeMetadata(AttributeId.adminDn, 
                                        71,
                                        "");
        // adminDn and adminPassword each name the other as a REPLACE dependency, forming a
        // symmetric pair.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminPassword);
        meta.add(attrMeta);
        
        //adminPassword
        attrMeta =  newAttributeMetadata(AttributeId.adminPassword, 
                                         69,
                                         "");
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminDn); 
        meta.add(attrMeta);

        //tls
        meta.add(newAttributeMetadata(AttributeId.tls, 7, Boolean.FALSE));

        //searchBaseDn
        meta.add(newAttributeMetadata(AttributeId.searchBaseDn, 
                                      71,
                                      ""));
        
        //searchDeref
        String[] derefs = {DEREF_NEVER, DEREF_SEARCH, DEREF_BASE, DEREF_ALWAYS};
        // The default "always" is one of the four strings given as the facet 0 list.
        attrMeta = newAttributeMetadata(AttributeId.searchDeref, 7, "always");
        attrMeta.getFacetMetadata().add(0, derefs);
        meta.add(attrMeta);
        
        //searchFilter
        meta.add(newAttributeMetadata(AttributeId.searchFilter, 
                                      71,
                                      "(cn=$CLIENT_USERNAME)"));
            
        //searchScope
        String[] scopes = {SCOPE_BASE, SCOPE_ONE_LEVEL, SCOPE_SUBTREE};
        // The default "subtree" is one of the three scope strings in the facet 0 list.
        attrMeta = newAttributeMetadata(AttributeId.searchScope, 7, "subtree");
        attrMeta.getFacetMetadata().add(0, scopes);
        meta.add(attrMeta);
        
        //get schema type for search timeout
        document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewTimeout().setDuration(5);
        // Reuses the scratch document, adding search/timeout with duration 5 so xgetDuration
        // returns a typed value whose schema type constrains searchTimeout; the Integer 5 below is
        // the separate default.
        SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().getSearch().
                 getTimeout().xgetDuration().
             schemaType();
        
        //searchTimeout
        attrMeta = newAttributeMetadata(AttributeId.searchTimeout,
                                        7,
                                        new Integer(5),
                                        schemaType);                      
        meta.add(attrMeta);
       
        //allowUnauthenticatedAuthentication
        meta.add(newAttributeMetadata(AttributeId.allowUnauthenticatedAuthentication,
                                      7,
                                      new Boolean(false)));
        
        //referralHostUri  
        meta.add(newAttributeMetadata(AttributeId.referralHostUri, 2));
    
        //referralStatus
        meta.add(newAttributeMetadata(AttributeId.referralStatus, 2));

        //referralLastErr
        meta.add(newAttributeMetadata(AttributeId.referralLastErr, 2));
        
        //profileUsers
        meta.add(newAttributeMetadata(AttributeId.profileUsers, 2));
        
        //profileVpnUsers
        meta.add(newAttributeMetadata(AttributeId.profileVpnUsers, 2));
        
        /* Actions */

        //shutdown
        meta.add(new ActionMetadata("shutdown"));
        
        //noShutdown
        meta.add(new ActionMetadata("noShutdown"));
        
        //clear stats
        meta.add(new ActionMetadata("ClearStats"));
        
        // The action names registered above must equal, case included, the strings performAction
        // compares against.
        return meta;
    }
    
    
    /**
     * The adapter passed in is kept by the superclass as m_protocolAdapter, which every request
     * method here uses to send its documents.
     */
    public LdapProfile(IM_SEMPProtocolTRAdapterv6_0 protocolAdapter)
    {
        super(protocolAdapter);
    }

    
    /**
     * Returns the shared static Meta itself, not a copy.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }


    /**
     * Takes the profile name from the target DN's RDN value, builds a fresh RPC document for the
     * matching action and sends it with the action name as label. A successful send returns null;
     * an unknown name throws UnsupportedOperationException carrying that name.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        DistinguishedName dn = action.getManagedObjectInstance();
        String name = (String)dn.getRDNValue();
        
        if (action.getName().equals("shutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            // Shutdown sits under authentication/ldap-profile as a child of the named profile.
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            document.getRpc().getAuthentication().
                getLdapProfile().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The negated form wraps shutdown in a no element under the same profile.
            document.getRpc().getAuthentication().
                getLdapProfile().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        }
        else if (action.getName().equals("ClearStats"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            // Clearing statistics is built under clear rather than authentication, with stats as
            // the child of the named profile.
            document.addNewRpc().addNewClear().addNewLdapProfile().setProfileName(name);
            document.getRpc().getClear().getLdapProfile().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ClearStats");
        }

        else
        {
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }


    /**
     * Derives the DN from the superior instance, the attribute list and Meta before anything is
     * sent, so nothing reaches the router if that step throws. The name attribute must be present
     * in the create list.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                                        request.getAttributeList(),
                                        Meta);
        
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewAuthentication().addNewCreate().addNewLdapProfile().setProfileName(name); 
        
        // The create RPC goes first so the profile exists before the per-attribute set RPCs; if a
        // later send throws, the create and any earlier sets have already been sent.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
                                               
        // Only the attributes replaceProfileAttrs handles are applied; anything else in the create
        // list, such as adminStatus, is not sent.
        replaceProfileAttrs(name,
                            dn,
                            request.getAttributeList());
        return dn;
    }
    

    /**
     * Delete is the negated create, authentication/no/ldap-profile with the RDN name; the DN is
     * also handed to sendDelete.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewAuthentication().addNewNo().addNewLdapProfile().
            setProfileName((String)request.getManagedObjectInstance().getRDNValue());
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }  
    

    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        String name = (String)request.getManagedObjectInstance().getRDNValue();
        // Only the replace attributes of the modification list are read; other operators in that
        // list are not used here.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceProfileAttrs(name,
                            request.getManagedObjectInstance(),
                            attrs);
    }


    /**
     * Sends one set RPC per attribute present, in a fixed order: adminDn with password, tls, base
     * DN, filter, scope, deref, timeout, then unauthenticated access. Absent attributes are
     * skipped. For example, tls=true with searchTimeout=10 sends two RPCs, a tls element and then
     * a search timeout with duration 10.
     */
    public void replaceProfileAttrs(String name,
                                    DistinguishedName dn,
                                    AttributeList attrs) throws IMException
    {
        // Both are fetched up front because the password can only travel inside the admin element
        // built for adminDn.
        Attribute adminDnAttr = attrs.get(AttributeId.adminDn);
        Attribute adminPasswdAttr = attrs.get(AttributeId.adminPassword);
        
        if (adminDnAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // A NullAttributeValue clears the DN by sending an empty string.
            if (adminDnAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewAdmin().setAdminDn("");    
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewAdmin().setAdminDn((String)adminDnAttr.getAttrValue());
            }
            // The REPLACE dependencies declared between the two in InitializeMeta pair them on a
            // set; a create may carry adminDn alone, and then only the DN is sent. Both values
            // travel in the same admin element, and that element is only built when adminDn is
            // present.
            if (adminPasswdAttr == null)
            {
                // no password supplied; only the DN is sent
            }
            else if (adminPasswdAttr.getAttrValue() instanceof NullAttributeValue)
            {
                // getAdmin returns the admin element just created by addNewAdmin; a
                // NullAttributeValue sends an empty password.
                document.getRpc().getAuthentication().getLdapProfile().getAdmin().setAdminPassword("");
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile().getAdmin().setAdminPassword((String)adminPasswdAttr.getAttrValue());
            }
            
            // The set is reported under adminDn and its value alone, even when a password rides in
            // the same document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.adminDn, adminDnAttr.getAttrValue());  
        }
        
        Attribute tlsAttr = attrs.get(AttributeId.tls);
        if (tlsAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The value is cast to Boolean and unboxed: true adds a tls element, false adds
            // no/tls.
            if ((Boolean)tlsAttr.getAttrValue())
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewTls();
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewTls();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tls, tlsAttr.getAttrValue());
        }

        Attribute searchBaseDnAttr = attrs.get(AttributeId.searchBaseDn);
        if (searchBaseDnAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // A NullAttributeValue clears the search base by sending an empty distinguished name.
            if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewBaseDn().setDistinguishedName("");
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewBaseDn().setDistinguishedName((String)searchBaseDnAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchBaseDn, searchBaseDnAttr.getAttrValue());
        }

        Attribute searchFilterAttr = attrs.get(AttributeId.searchFilter);
        if (searchFilterAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // A NullAttributeValue clears the filter by sending an empty string.
            if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewFilter().setFilter("");
            }
            else 
            {
                document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewFilter().setFilter((String)searchFilterAttr.getAttrValue());
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchFilter, searchFilterAttr.getAttrValue());
        }

        Attribute searchScopeAttr = attrs.get(AttributeId.searchScope);
        if (searchScopeAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // Matching is exact and case-sensitive: "Subtree" throws
            // InvalidAttributeValueException before this RPC is built into a send, but any
            // adminDn, tls, base DN or filter RPCs earlier in the method have already gone out.
            String value = (String)searchScopeAttr.getAttrValue();
            if (value.equals("base"))
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewSearch().addNewScope().addNewBase();
            }
            else if (value.equals("one-level"))
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewSearch().addNewScope().addNewOneLevel();
            }
            else if (value.equals("subtree"))
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewSearch().addNewScope().addNewSubtree();

            }
            else
            {
                throw new InvalidAttributeValueException(
                        "Invalid attribute: " + 
                        AttributeId.searchScope.getAttributeName() + "=" + value,
                        AttributeId.searchScope,
                        value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchScope, searchScopeAttr.getAttrValue());
        }

        Attribute searchDerefAttr = attrs.get(AttributeId.searchDeref);
        if (searchDerefAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            String value = (String)searchDerefAttr.getAttrValue();
            // "search-only" maps to the deref search child and "base-only" to the deref base
            // child; an unmatched value aborts the same way as scope, after every earlier
            // attribute has been sent.
            if (value.equals("never"))
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewSearch().addNewDeref().addNewNever();
            }
            else if (value.equals("search-only"))
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewSearch().addNewDeref().addNewSearch();
            }
            else if (value.equals("base-only"))
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewSearch().addNewDeref().addNewBase();
            }
            else if (value.equals("always"))
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewSearch().addNewDeref().addNewAlways();

            }
            else
            {
                throw new InvalidAttributeValueException(
                        "Invalid attribute: " + 
                        AttributeId.searchDeref.getAttributeName() + "=" + value,
                        AttributeId.searchDeref,
                        value);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchDeref, searchDerefAttr.getAttrValue());
        }

        Attribute timeoutAttr = attrs.get(AttributeId.searchTimeout);
        if (timeoutAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // The value is cast to Integer and unboxed into setDuration; 10 becomes a duration of
            // 10.
            document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewTimeout().setDuration((Integer)timeoutAttr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchTimeout, timeoutAttr.getAttrValue());
        } 
        
        Attribute allowUnauthenticatedAttr = attrs.get(AttributeId.allowUnauthenticatedAuthentication);
        if (allowUnauthenticatedAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
            // true adds the allow-unauthenticated element, and false adds it wrapped in no.
            Boolean allowUnauthenticated = ((Boolean)allowUnauthenticatedAttr.getAttrValue());
            if (allowUnauthenticated)
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewAllowUnauthenticatedAuthentication();
            }
            else
            {
                document.getRpc().getAuthentication().getLdapProfile().
                    addNewNo().addNewAllowUnauthenticatedAuthentication();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnauthenticatedAuthentication, allowUnauthenticatedAttr.getAttrValue());
        }

    }
    
    /**
     * Reads the summary of one LDAP profile, or of all profiles when the request names none.
     */

    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
                                                                                   throws IMException
    {
        // A null name from getName means no single profile is targeted: the wildcard "*" query
        // goes through the two-argument sendGet with false, and a named query through the
        // one-argument form.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        String profileName = this.getName(request);
        SEMPProtocolResponse response = null;
        if (profileName == null)
        {
            document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);  
        }
        else
        {
            document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
        // Each returned profile becomes one ManagedObjectDetails; a reply with zero profiles
        // leaves retList unchanged and throws nothing.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();

        for (int i=0; i < numProfiles; i++)
        {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(i);
            
            AttributeList attrList = new AttributeList();

            // Each field is first added as NullAttributeValue so the list always carries the key,
            // then added again with the reply value when the reply sets it.
            attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance); 
            attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance); 
            attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance); 
            
            if (profileType.isSetShutdown())
            {
                attrList.add(AttributeId.adminStatus, profileType.getShutdown());
            }
            if (profileType.isSetTls())
            {
                // "Yes" in any case gives TRUE and any other text gives FALSE: "yes" gives TRUE,
                // "No" gives FALSE.
                attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
            }
            if (profileType.isSetAdminDn())
            {
                attrList.add(AttributeId.adminDn, profileType.getAdminDn());
            }
            
            attrList.add(AttributeId.searchBaseDn, NullAttributeValue.onlyInstance); 
            attrList.add(AttributeId.searchFilter, NullAttributeValue.onlyInstance); 
            attrList.add(AttributeId.searchScope, NullAttributeValue.onlyInstance); 
            attrList.add(AttributeId.searchDeref, NullAttributeValue.onlyInstance); 
            attrList.add(AttributeId.searchTimeout, NullAttributeValue.onlyInstance);
           
            if (profileType.isSetSearch())
            {
                if (profileType.getSearch().isSetBaseDn())
                {
                    attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
                }
                if (profileType.getSearch().isSetFilter())
                {
                    attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
                }
                if (profileType.getSearch().isSetScope())
                {
                    attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
                }
                if (profileType.getSearch().isSetDeref())
                {
                    attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
                }
                if (profileType.getSearch().isSetTimeout())
                {
                    // The timeout is boxed as an Integer, the same type replaceProfileAttrs casts
                    // it to on a set.
                    attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));
                }
            }            
            
            attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance); 
            if (profileType.isSetUnauthenticatedAuthentication())
            {
                // "allowed" in any case gives TRUE; any other reported text gives FALSE.
                if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed"))
                {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
                }
                else
                {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
                }
            }
            
            // The trimmed reply name is the name attribute, and the binding derives each profile's
            // DN from the request's instance DN and this list.
            String name = profileType.getProfileName().trim();
            attrList.add(AttributeId.name, name); 

            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), 
                                            attrList,
                                            Meta);
            retList.add(
                new ManagedObjectDetails(nb, dn, attrList));
        }
    }
    

    /**
     * Reads the details of a single LDAP profile, including referral state and users.
     */

    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)  
                                                                      throws IMException
    {
        // Asks for the detail view of the profile named by the RDN. It fails with
        // NoSuchObjectInstanceException when the reply holds no profile, or when the first
        // profile's trimmed name differs from the requested name; only that first entry is
        // checked.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        String profileName = (String)dn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        document.getRpc().getShow().getLdapProfile().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles == 0)
        {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist",
                                                    com.dorlavan.im.objects.router.LdapProfile.class,
                                                    dn);
        }
        LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
        String retProfileName = profileType.getProfileName().trim();
        if (!profileName.equals(retProfileName))
        {
            throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist: " + retProfileName,
                                                    com.dorlavan.im.objects.router.LdapProfile.class,
                                                    dn);
        }
        
        // The name is added only after the reply has been matched to the request.
        attrList.add(AttributeId.name, retProfileName); 
        attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance); 
        
        if (profileType.isSetShutdown())
        {
            attrList.add(AttributeId.adminStatus, profileType.getShutdown());
        }
        if (profileType.isSetTls())
        {
            attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
        }
        if (profileType.isSetAdminDn())
        {
            attrList.add(AttributeId.adminDn, profileType.getAdminDn());
        }
        
        attrList.add(AttributeId.searchBaseDn, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.searchFilter, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.searchScope, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.searchDeref, NullAttributeValue.onlyInstance); 
        attrList.add(AttributeId.searchTimeout, NullAttributeValue.onlyInstance);
       
        if (profileType.isSetSearch())
        {
            if (profileType.getSearch().isSetBaseDn())
            {
                attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
            }
            if (profileType.getSearch().isSetFilter())
            {
                attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
            }
            if (profileType.getSearch().isSetScope())
            {
                attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
            }
            if (profileType.getSearch().isSetDeref())
            {
                attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
            }
            if (profileType.getSearch().isSetTimeout())
            {
                attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));
            }
        }            

        // The three referral fields are filled only when the referral session reports a host URI;
        // status and last error are copied together with it.
        attrList.add(AttributeId.referralHostUri, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.referralLastErr, NullAttributeValue.onlyInstance);
        if (profileType.isSetReferralSession())
        {    
            if (profileType.getReferralSession().isSetReferralHostUri())
            {
                attrList.add(AttributeId.referralHostUri, profileType.getReferralSession().getReferralHostUri());
                attrList.add(AttributeId.referralStatus, profileType.getReferralSession().getStatus());
                attrList.add(AttributeId.referralLastErr, profileType.getReferralSession().getLastError());
            }
        }
  
        attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance); 
        if (profileType.isSetUnauthenticatedAuthentication())
        {
            if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed"))
            {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
            }
            else
            {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
            }
        }
        
        // LinkedHashSet keeps reply order and drops repeats, so users a, b, a become {a, b}; both
        // sets are always added, and stay empty when the reply has no users element.
        LinkedHashSet<String> users = new LinkedHashSet<String>();
        LinkedHashSet<String> vpnUsers = new LinkedHashSet<String>();       
        if (profileType.isSetUsers())
        {
            for (int i=0; i < profileType.getUsers().sizeOfUserArray(); i++)
            {
                users.add(profileType.getUsers().getUserArray(i));
            }

            if (profileType.getUsers().isSetClient())
            {
                for (int i=0; i < profileType.getUsers().getClient().sizeOfVpnArray(); i++)
                {
                    vpnUsers.add(profileType.getUsers().getClient().getVpnArray(i));
                }
            }
        }
        attrList.add(AttributeId.profileUsers, users); 
        attrList.add(AttributeId.profileVpnUsers, vpnUsers);
          
        // The result uses the request's own DN rather than one derived through nb.getDN as in
        // getObjectSummaries.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
