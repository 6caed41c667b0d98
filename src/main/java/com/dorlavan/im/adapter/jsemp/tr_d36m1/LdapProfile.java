/*
 * Maps one LDAP profile on a device to a managed object: it builds the profile's attribute and
 * action metadata once, turns create, delete, set and action requests into XML RPC documents built
 * with XMLBeans types, and turns show replies back into attribute lists. Writes go out through the
 * inherited protocol adapter as separate documents, mostly one per attribute, so a
 * create-with-attributes or a set becomes a short sequence of requests sent in a fixed order.
 * Reads come in two depths: getObjectSummaries lists one or all profiles with a subset of
 * attributes, and getObject fetches a single profile and checks that the reply names the profile
 * asked for. The static Meta is shared by all instances and is also handed to the name binding
 * whenever a DN is derived from attributes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.LdapProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Implements the router LdapProfile interface and declares no instance fields, so all profile data
 * lives on the device and is read back on each get.
 */
public class LdapProfile extends JSEMPObject implements com.dorlavan.im.objects.router.LdapProfile {

	/**
	 * Built once when the class is initialised and returned unchanged for every instance; the same
	 * object is passed to nb.getDN in create and in getObjectSummaries, so the attribute
	 * definitions here also shape how DNs are derived. The string constants below are declared
	 * after it, but they are compile-time constants, so InitializeMeta sees their values rather
	 * than null.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * The four deref spellings serve twice: as the allowed-value lists for searchDeref and
	 * secondarySearchDeref in InitializeMeta, and as the exact, case-sensitive strings
	 * replaceProfileAttrs matches to pick the XML element. A new value needs both a place in those
	 * arrays and a branch in each deref block, or a set carrying it throws
	 * InvalidAttributeValueException.
	 */
	static final private String DEREF_NEVER = "never";
	static final private String DEREF_SEARCH = "search-only";
	static final private String DEREF_BASE = "base-only";
	static final private String DEREF_ALWAYS = "always";

	/**
	 * Same dual role for scope values: facet lists for the primary and secondary scope attributes,
	 * and the strings compared in the scope blocks of replaceProfileAttrs.
	 */
	static final private String SCOPE_BASE = "base";
	static final private String SCOPE_ONE_LEVEL = "one-level";
	static final private String SCOPE_SUBTREE = "subtree";

	/**
	 * Registers the name bindings, then one AttributeMetadata per attribute, then the three
	 * actions, and returns the filled object for Meta.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// Two binding rows: the first ties the profile under LdapServer through ldapServerId and
		// carries an IntegerAttributeDNGenerator over the index attribute, the second ties it
		// under CurrentData through currentDataId with its last two columns left null.
		Object[][] nbMappings = {
				{"LdapServer-LdapProfile", com.dorlavan.im.objects.router.LdapServer.class, AttributeId.ldapServerId, new Integer(5), new IntegerAttributeDNGenerator(AttributeId.index)},
				{"CurrentData-LdapProfile", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},						
		};
		meta.add(com.dorlavan.im.objects.router.LdapProfile.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.ldapProfileId, 0));
        
        {
			// A throwaway document is built only to reach the XMLBeans schema type of the
			// profile-name element; the setter runs first because xgetProfileName returns the
			// element only once it exists, and this document is never sent.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(" ");
			SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().xgetProfileName().schemaType();
            AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
            // Adds the regular expression as facet 9 of the name attribute; it matches 1 to 32
            // characters drawn from ASCII letters, digits and underscore, so "ldap_1" matches
            // while "ldap-1" or a 33-character name does not.
            attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
            meta.add(attrMeta);
        }
        
        // adminStatus has no branch in replaceProfileAttrs; it changes only through the shutdown
        // and noShutdown actions and is read back from the reply's shutdown element.
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
        
        {
			// Same throwaway-document technique, here for the schema type of admin-dn; the admin
			// element has to be created before the DN can be set on it.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewAdmin().setAdminDn("a");
			SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().getAdmin().xgetAdminDn().schemaType();
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.adminDn, 71, "", schemaType);
	        // adminDn and adminPassword each register a REPLACE dependency on the other, matching
	        // replaceProfileAttrs, which sends the password only inside the admin-dn request.
	        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminPassword);
	        meta.add(attrMeta);
        }
        
        {
			// Obtains the schema type of admin-password the same way, through a freshly created
			// admin element.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewAdmin().setAdminPassword("a");
			SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().getAdmin().xgetAdminPassword().schemaType();
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.adminPassword, 71, "", schemaType);
	        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.adminDn);
	        meta.add(attrMeta);
        }
        
        meta.add(newAttributeMetadata(AttributeId.tls, 7, Boolean.FALSE));

        meta.add(newAttributeMetadata(AttributeId.searchBaseDn, 71, ""));
        
        {
        	// The deref facet list is built from the constants; the "always" argument below is the
        	// same string as DEREF_ALWAYS and so is one of the four allowed values.
        	String[] derefs = {DEREF_NEVER, DEREF_SEARCH, DEREF_BASE, DEREF_ALWAYS};
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.searchDeref, 7, "always");
	        attrMeta.getFacetMetadata().add(0, derefs);
	        meta.add(attrMeta);
        }        
        
        // The filter string is stored literally, including the $CLIENT_USERNAME token; nothing in
        // this class substitutes it.
        meta.add(newAttributeMetadata(AttributeId.searchFilter, 71, "(cn=$CLIENT_USERNAME)"));
        
        {
        	// Scope facet list; the "subtree" argument below equals SCOPE_SUBTREE.
        	String[] scopes = {SCOPE_BASE, SCOPE_ONE_LEVEL, SCOPE_SUBTREE};
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.searchScope, 7, "subtree");
	        attrMeta.getFacetMetadata().add(0, scopes);
	        meta.add(attrMeta);
        }
      
        {
			// Uses the primary search timeout element only to get the duration's schema type; the
			// secondary timeout block further down walks the same element path, so both timeouts
			// share one schema type.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewSearch().addNewTimeout().setDuration(5);
			SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().getSearch().getTimeout().xgetDuration().schemaType();
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.searchTimeout, 7, new Integer(5), schemaType); 
            meta.add(attrMeta);
		}
        

        meta.add(newAttributeMetadata(AttributeId.searchFollowContinuationReferences, 6));
             
        meta.add(newAttributeMetadata(AttributeId.secondarySearchEnabled, 6));             
        
        meta.add(newAttributeMetadata(AttributeId.secondarySearchAttribute, 70));      

        meta.add(newAttributeMetadata(AttributeId.secondarySearchBaseDn, 70));    
        
        {
        	// Secondary deref gets the same four allowed values as the primary one but no value
        	// argument.
        	String[] derefs = {DEREF_NEVER, DEREF_SEARCH, DEREF_BASE, DEREF_ALWAYS};
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.secondarySearchDeref, 6);
	        attrMeta.getFacetMetadata().add(0, derefs);
	        meta.add(attrMeta);
        }

        meta.add(newAttributeMetadata(AttributeId.secondarySearchFilter, 70));    

        {
        	String[] scopes = {SCOPE_BASE, SCOPE_ONE_LEVEL, SCOPE_SUBTREE};
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.secondarySearchScope, 6);
	        attrMeta.getFacetMetadata().add(0, scopes);
	        meta.add(attrMeta);
        }
      
        {
			// Same timeout schema type as the primary search, with 5 passed as the value argument
			// here too.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewSearch().addNewTimeout().setDuration(5);
			SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().getSearch().getTimeout().xgetDuration().schemaType();
	        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.secondarySearchTimeout, 6, new Integer(5), schemaType); 
            meta.add(attrMeta);
		}

        meta.add(newAttributeMetadata(AttributeId.secondarySearchFollowContinuationReferences, 6));

        meta.add(newAttributeMetadata(AttributeId.allowUnauthenticatedAuthentication, 7, new Boolean(false))); 

        meta.add(newAttributeMetadata(AttributeId.referralHostUri, 2));
        meta.add(newAttributeMetadata(AttributeId.referralStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErr, 2));
        meta.add(newAttributeMetadata(AttributeId.referralLastErrTime, 2));
        
        // profileUsers and profileVpnUsers receive LinkedHashSet values in getObject, not strings,
        // and nothing in replaceProfileAttrs writes them or the referral attributes above.
        meta.add(newAttributeMetadata(AttributeId.profileUsers, 2));
        meta.add(newAttributeMetadata(AttributeId.profileVpnUsers, 2));


		// ACTIONS
		meta.add(new ActionMetadata("shutdown"));
		// performAction compares action names with equals, so these strings and the ones tested
		// there must match exactly, including the capitalised ClearStats.
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("ClearStats"));
		
		return meta;
	}
	
	/**
	 * The adapter goes to the superclass; the methods below send their documents through the
	 * inherited m_protocolAdapter.
	 */
	public LdapProfile(IM_SEMPProtocolTRAdapterd36m1 protocolAdapter) {
		super(protocolAdapter);
	}
	
	/**
	 * Returns the shared static Meta itself for every instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	// === ACTIONS ===
	
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		
		// The profile name comes from the RDN value of the target DN and is cast to String, so the
		// DN's last component must hold the name as a string.
		DistinguishedName dn = action.getManagedObjectInstance();
		String name = (String)dn.getRDNValue();

		// shutdown and noShutdown build the same authentication ldap-profile path with the same
		// name; noShutdown differs only by placing shutdown under a no element.
		if (action.getName().equals("shutdown"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			document.getRpc().getAuthentication().getLdapProfile().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");			
		}
		else if (action.getName().equals("noShutdown"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");			
		}
		else if (action.getName().equals("ClearStats"))
		{
			// ClearStats uses a clear root instead of authentication, with stats as the child of
			// the named profile.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewClear().addNewLdapProfile().setProfileName(name);
			document.getRpc().getClear().getLdapProfile().addNewStats();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ClearStats");			
		}
		else {
			// Any other action name throws the unchecked UnsupportedOperationException with the
			// name as its message, and nothing is sent.
			throw new UnsupportedOperationException(action.getName());
		}

		// All three actions return null; no reply data is handed back.
		return null;
	}

	// === CRUD ===
	
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // derive DN from request   
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), 
                                        request.getAttributeList(), 
                                        Meta);
        // Creation takes two stages: the DN is derived from the superior instance and attribute
        // list before anything is sent, then a create carrying only the name goes out. The name
        // must be in the attribute list as a String, since it is read with get(AttributeId.name)
        // and cast.
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewAuthentication().addNewCreate().addNewLdapProfile().setProfileName(name);
		// sendCreate receives only the document; the derived DN is returned to the caller instead.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Only a create-set request replays its attributes, through replaceProfileAttrs with the
		// same list, as separate set requests after the create; a plain create leaves every other
		// attribute to the device. If one of those sets throws, the profile already exists on the
		// device.
		if (request instanceof IMCreateSetRequest)
		{
			replaceProfileAttrs(name, dn, request.getAttributeList());
		}

        return dn;
	}
	
	/**
	 * Deletion sends authentication / no / ldap-profile with the name taken from the DN's RDN
	 * value, and passes the DN to sendDelete alongside the document.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewAuthentication().addNewNo().addNewLdapProfile().setProfileName((String)request.getManagedObjectInstance().getRDNValue());
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// Only the replace attributes of the modification list are read; other operators in it are
		// not looked at here, and the DN's RDN value supplies the profile name.
		String name = (String) request.getManagedObjectInstance().getRDNValue();
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceProfileAttrs(name, request.getManagedObjectInstance(), attrs);
	}
	
	// Replaces the attributes specified by the attribute list
	public void replaceProfileAttrs(String name, DistinguishedName dn, AttributeList attrs) throws IMException
	{
		// Each attribute found in the list produces its own document and its own sendSet call, in
		// the fixed order of the blocks below, and attributes absent from the list send nothing. A
		// throw part way, such as an unknown scope, leaves the earlier sets already sent. The
		// value passed to sendSet is always the original attribute value, even where a
		// NullAttributeValue became an empty string in the document.
		Attribute adminDnAttr = attrs.get(AttributeId.adminDn);
		// The password is looked up here but only written inside the adminDn block, so a list with
		// adminPassword and no adminDn sends no request for it.
		Attribute adminPasswdAttr = attrs.get(AttributeId.adminPassword);
		if (adminDnAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// A NullAttributeValue clears the DN by sending an empty string; any other value is
			// cast to String.
			if (adminDnAttr.getAttrValue() instanceof NullAttributeValue) {
			    document.getRpc().getAuthentication().getLdapProfile().addNewAdmin().setAdminDn("");
			} else {
			    document.getRpc().getAuthentication().getLdapProfile().addNewAdmin().setAdminDn((String)adminDnAttr.getAttrValue());
			}
			if (adminPasswdAttr == null) {
			    // no password supplied; only the DN is sent
			} else if (adminPasswdAttr.getAttrValue() instanceof NullAttributeValue) {
			    // getAdmin() returns the admin element created a few lines up, so password and DN
			    // travel together in one request; a NullAttributeValue password is sent as an
			    // empty string.
			    document.getRpc().getAuthentication().getLdapProfile().getAdmin().setAdminPassword("");
			} else {
			    document.getRpc().getAuthentication().getLdapProfile().getAdmin().setAdminPassword((String)adminPasswdAttr.getAttrValue());
			}

			// The set is reported under adminDn only, with the DN's value, even when the password
			// went in the same document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.adminDn, adminDnAttr.getAttrValue());
		}
		
		Attribute tlsAttr = attrs.get(AttributeId.tls);
		if (tlsAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// The value is cast to Boolean and unboxed; true adds a tls element, false adds it
			// under no.
			if ((Boolean)tlsAttr.getAttrValue()) {
				document.getRpc().getAuthentication().getLdapProfile().addNewTls();
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewTls();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tls, tlsAttr.getAttrValue());
		}
		
		Attribute searchBaseDnAttr = attrs.get(AttributeId.searchBaseDn);
		if (searchBaseDnAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Null clears the base DN with an empty string; the filter and the secondary base DN,
			// filter and attribute name follow the same pattern below.
			if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewBaseDn().setDistinguishedName("");
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewBaseDn().setDistinguishedName((String)searchBaseDnAttr.getAttrValue());
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchBaseDn, searchBaseDnAttr.getAttrValue());
		}
		
		Attribute searchFilterAttr = attrs.get(AttributeId.searchFilter);
		if (searchFilterAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewFilter().setFilter("");
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewFilter().setFilter((String)searchFilterAttr.getAttrValue());
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchFilter, searchFilterAttr.getAttrValue());
		}
		
		Attribute searchScopeAttr = attrs.get(AttributeId.searchScope);
		if (searchScopeAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Values are compared case-sensitively with the scope constants; "Subtree" or "sub"
			// fall through to InvalidAttributeValueException with a message such as "Invalid
			// attribute: <name>=sub", thrown before anything is sent for this attribute.
			String value = (String)searchScopeAttr.getAttrValue();
			if (value.equals(LdapProfile.SCOPE_BASE)) 
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewScope().addNewBase();
			else if (value.equals(LdapProfile.SCOPE_ONE_LEVEL))
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewScope().addNewOneLevel();
			else if (value.equals(LdapProfile.SCOPE_SUBTREE))
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewScope().addNewSubtree();
			else
				throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.searchScope.getAttributeName() + "=" + value, 
						AttributeId.searchScope, value);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchScope, searchScopeAttr.getAttrValue());
		}
		
		
		Attribute searchDerefAttr = attrs.get(AttributeId.searchDeref);
		if (searchDerefAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Same exact-match rule for deref; "search-only" selects the search child of deref and
			// "base-only" the base child.
			String value = (String)searchDerefAttr.getAttrValue();
			
			if (value.equals(LdapProfile.DEREF_NEVER))
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewNever();
			else if (value.equals(LdapProfile.DEREF_SEARCH))
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewSearch();
			else if (value.equals(LdapProfile.DEREF_BASE))
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewBase();
			else if (value.equals(LdapProfile.DEREF_ALWAYS))
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewDeref().addNewAlways();
			else
				throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.searchDeref.getAttributeName() + "=" + value, 
						AttributeId.searchDeref, value);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchDeref, searchDerefAttr.getAttrValue());
		}
		
		Attribute timeoutAttr = attrs.get(AttributeId.searchTimeout);
		if (timeoutAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// The value is cast to Integer and unboxed into setDuration, so it must be an Integer,
			// not a NullAttributeValue or a string.
			document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewTimeout().setDuration((Integer)timeoutAttr.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchTimeout, timeoutAttr.getAttrValue());
		}
		
		Attribute allowUnauthenticatedAttr = attrs.get(AttributeId.allowUnauthenticatedAuthentication);
		if (allowUnauthenticatedAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Unboxed like tls: true adds allow-unauthenticated-authentication, false adds it
			// under no.
			Boolean allowUnauthenticated = (Boolean)allowUnauthenticatedAttr.getAttrValue();
			if (allowUnauthenticated) {
				document.getRpc().getAuthentication().getLdapProfile().addNewAllowUnauthenticatedAuthentication();
			}
			else {
				document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewAllowUnauthenticatedAuthentication();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnauthenticatedAuthentication, allowUnauthenticatedAttr.getAttrValue());
		}
		
		Attribute followContRefAttr = attrs.get(AttributeId.searchFollowContinuationReferences);
		if (followContRefAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Unlike the Boolean attributes above, this one is read as a String and parsed with
			// Boolean.valueOf, which yields true only for "true" in any case; "TRUE" adds
			// follow-continuation-references, while "yes" or "1" send the no form.
			String followContRef = (String)followContRefAttr.getAttrValue();
			if (Boolean.valueOf(followContRef)) {
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewFollowContinuationReferences();
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewSearch().addNewNo().addNewFollowContinuationReferences();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.searchFollowContinuationReferences, followContRefAttr.getAttrValue());
		}
		
		Attribute secondarySearchEnabledAttr = attrs.get(AttributeId.secondarySearchEnabled);
		if (secondarySearchEnabledAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Enabled maps to the negative form: true sends group-membership-secondary-search / no
			// / shutdown, false sends shutdown; getObject inverts the shutdown flag the same way
			// when reading it back.
			Boolean secondarySearchEnabled = (Boolean)secondarySearchEnabledAttr.getAttrValue();
			if (secondarySearchEnabled) {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewNo().addNewShutdown();
			}
			else {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewShutdown();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchEnabled, secondarySearchEnabledAttr.getAttrValue());
		}
		
		// The local variables declared for the primary search are reused from here on for the
		// secondary-search attributes; each is reassigned before use, so no primary value carries
		// over.
		followContRefAttr = attrs.get(AttributeId.secondarySearchFollowContinuationReferences);
		if (followContRefAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			String followContRef = (String)followContRefAttr.getAttrValue();
			if (Boolean.valueOf(followContRef)) {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewFollowContinuationReferences();
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewNo().addNewFollowContinuationReferences();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchFollowContinuationReferences, followContRefAttr.getAttrValue());
		}
		
		searchBaseDnAttr = attrs.get(AttributeId.secondarySearchBaseDn);
		if (searchBaseDnAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			if (searchBaseDnAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewBaseDn().setDistinguishedName("");
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewBaseDn().setDistinguishedName((String)searchBaseDnAttr.getAttrValue());
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchBaseDn, searchBaseDnAttr.getAttrValue());
		}
		
		searchFilterAttr = attrs.get(AttributeId.secondarySearchFilter);
		if (searchFilterAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewFilter().setFilter("");
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewFilter().setFilter((String)searchFilterAttr.getAttrValue());
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchFilter, searchFilterAttr.getAttrValue());
		}
		
		// searchFilterAttr now holds secondarySearchAttribute, which is written as the attribute
		// name of filter-attribute-from-primary-search, with null again sent as an empty string.
		searchFilterAttr = attrs.get(AttributeId.secondarySearchAttribute);
		if (searchFilterAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			if (searchFilterAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewFilterAttributeFromPrimarySearch().setAttributeName("");
			} else {
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewFilterAttributeFromPrimarySearch().setAttributeName((String)searchFilterAttr.getAttrValue());
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchAttribute, searchFilterAttr.getAttrValue());
		}
		
		searchScopeAttr = attrs.get(AttributeId.secondarySearchScope);
		if (searchScopeAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Secondary scope accepts the same three exact strings as the primary one and builds
			// the scope under group-membership-secondary-search.
			String value = (String)searchScopeAttr.getAttrValue();
			if (value.equals(LdapProfile.SCOPE_BASE)) 
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewScope().addNewBase();
			else if (value.equals(LdapProfile.SCOPE_ONE_LEVEL))
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewScope().addNewOneLevel();
			else if (value.equals(LdapProfile.SCOPE_SUBTREE))
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewScope().addNewSubtree();
			else
				throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.secondarySearchScope.getAttributeName() + "=" + value, 
						AttributeId.secondarySearchScope, value);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchScope, searchScopeAttr.getAttrValue());
		}
		
		searchDerefAttr = attrs.get(AttributeId.secondarySearchDeref);
		if (searchDerefAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Secondary deref likewise accepts only the four exact deref strings.
			String value = (String)searchDerefAttr.getAttrValue();
			
			if (value.equals(LdapProfile.DEREF_NEVER))
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewNever();
			else if (value.equals(LdapProfile.DEREF_SEARCH))
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewSearch();
			else if (value.equals(LdapProfile.DEREF_BASE))
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewBase();
			else if (value.equals(LdapProfile.DEREF_ALWAYS))
				document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewDeref().addNewAlways();
			else
				throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.secondarySearchDeref.getAttributeName() + "=" + value, 
						AttributeId.secondarySearchDeref, value);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchDeref, searchDerefAttr.getAttrValue());
		}
		
		timeoutAttr = attrs.get(AttributeId.secondarySearchTimeout);
		if (timeoutAttr != null) {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(name);
			// Same Integer cast as the primary timeout, written under the secondary-search
			// element.
			document.getRpc().getAuthentication().getLdapProfile().addNewGroupMembershipSecondarySearch().addNewTimeout().setDuration((Integer)timeoutAttr.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.secondarySearchTimeout, timeoutAttr.getAttrValue());
		}
	}

	// Summaries contain a subset of the attributes; the full set is returned by getObject.
	// Without a name in the request, all profiles are listed.
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		// The two branches differ in the profile name sent, "*" or the requested one, and in which
		// sendGet overload is used; the reply is read the same way afterwards, and every profile
		// in it becomes one ManagedObjectDetails appended to retList.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		
		String profileName = getName(request);
        SEMPProtocolResponse response = null;

        if (profileName == null) {
            document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else {
		    document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
		    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// The count comes from the reply's profile array; zero profiles adds nothing to retList
		// and raises no error, unlike getObject.
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
			
		for (int i=0; i < numProfiles; i++) {
			LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(i);
			AttributeList attrList = new AttributeList();
			
			// These four are first added as NullAttributeValue and added again only when the reply
			// element is set, so each summary has an entry for them even when the device omits the
			// element.
			attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);
			if (profileType.isSetShutdown()) {
			    attrList.add(AttributeId.adminStatus, profileType.getShutdown());				
			}
			if (profileType.isSetTls()) {;
			    // tls becomes TRUE for "Yes" in any case and FALSE for anything else: "yes" gives
			    // TRUE, "No" gives FALSE.
			    attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
			}
			if (profileType.isSetAdminDn()) {
			    attrList.add(AttributeId.adminDn, profileType.getAdminDn());				
			}
			if (profileType.isSetAdminPassword()) {
			    attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());				
			}

			// The search element is read without an isSet check for every profile; the timeout is
			// boxed into an Integer, while scope and deref are stored as the reply's strings.
			attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
			attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
			attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
			attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
			attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));


            // Unauthenticated authentication becomes TRUE only for "allowed" in any case; any
            // other text gives FALSE, and an absent element leaves NullAttributeValue.
            attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
            if (profileType.isSetUnauthenticatedAuthentication()) {
                if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
                }
            }
			
			// The name is trimmed and added before getDN, because the DN is derived from this
			// attribute list, which must already hold the name.
			String name = profileType.getProfileName().trim();
			attrList.add(AttributeId.name, name);
			
			// Each summary's DN is derived under the request's instance through the name binding
			// and Meta rather than copied from the request.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}
    
    // This shows the details of the exact object specified by the DN
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
    
        // The request's DN is used unchanged for the result and its RDN value is the name asked
        // for; unlike the summary query, a detail element is added and the name is never "*".
        DistinguishedName dn = request.getManagedObjectInstance();            
    	AttributeList attrList = new AttributeList();        
		String profileName = (String)dn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
		document.getRpc().getShow().getLdapProfile().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// An empty profile array in the reply raises NoSuchObjectInstanceException for the
		// requested DN.
		if (replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray() == 0) {
			throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist", com.dorlavan.im.objects.router.LdapProfile.class, dn);
		}
		LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
		// Only the first profile is examined; its trimmed name must equal the requested one
		// exactly, so a reply naming " corp " matches a request for "corp", while "Corp" throws
		// NoSuchObjectInstanceException naming the returned profile.
		String retProfileName = profileType.getProfileName().trim();
		if (!profileName.equals(retProfileName))
		{
			throw new NoSuchObjectInstanceException("Ldap Profile doesn't exist: " + retProfileName, com.dorlavan.im.objects.router.LdapProfile.class, dn);
		}
		
		attrList.add(AttributeId.name, retProfileName);

        // Same null-then-set pattern as the summaries for admin status, tls and the admin
        // credentials, with tls again mapping "Yes" in any case to TRUE.
        attrList.add(AttributeId.adminStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.tls, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminDn, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adminPassword, NullAttributeValue.onlyInstance);
        if (profileType.isSetShutdown()) {
            attrList.add(AttributeId.adminStatus, profileType.getShutdown());               
        }
        if (profileType.isSetTls()) {;
            attrList.add(AttributeId.tls, profileType.getTls().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
        }
        if (profileType.isSetAdminDn()) {
            attrList.add(AttributeId.adminDn, profileType.getAdminDn());                
        }
        if (profileType.isSetAdminPassword()) {
            attrList.add(AttributeId.adminPassword, profileType.getAdminPassword());                
        }
        
        // Without a secondary-search element every secondary attribute still gets an entry:
        // enabled is FALSE, the timeout is 0 boxed as an Integer, and the rest are
        // NullAttributeValue.
        if (!profileType.isSetGroupMembershipSecondarySearch()) {
            attrList.add(AttributeId.secondarySearchEnabled, Boolean.FALSE);
            attrList.add(AttributeId.secondarySearchAttribute, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchBaseDn, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchFilter, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchScope, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchDeref, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.secondarySearchTimeout, 0);
            attrList.add(AttributeId.secondarySearchFollowContinuationReferences, NullAttributeValue.onlyInstance);
        }
        else {
            // The reply's shutdown flag is inverted: "Yes" in any case gives enabled FALSE, any
            // other text gives TRUE, and a missing flag gives FALSE. This mirrors
            // replaceProfileAttrs, where enabling sends no shutdown.
            if (profileType.getGroupMembershipSecondarySearch().isSetShutdown()) {
                attrList.add(AttributeId.secondarySearchEnabled, 
                        (profileType.getGroupMembershipSecondarySearch().getShutdown().equalsIgnoreCase("Yes") ? Boolean.FALSE : Boolean.TRUE));
            }
            else {
                attrList.add(AttributeId.secondarySearchEnabled, Boolean.FALSE);
            }
            
            // Each remaining secondary field copies the reply value when set and falls back to
            // NullAttributeValue, except the timeout, which falls back to 0.
            if (profileType.getGroupMembershipSecondarySearch().isSetFilterAttributeFromPrimarySearch()) {
                attrList.add(AttributeId.secondarySearchAttribute, profileType.getGroupMembershipSecondarySearch().getFilterAttributeFromPrimarySearch());
            }
            else {
                attrList.add(AttributeId.secondarySearchAttribute, NullAttributeValue.onlyInstance);
            }
            
            if (profileType.getGroupMembershipSecondarySearch().isSetBaseDn()) {
                attrList.add(AttributeId.secondarySearchBaseDn, profileType.getGroupMembershipSecondarySearch().getBaseDn());
            }
            else {
                attrList.add(AttributeId.secondarySearchBaseDn, NullAttributeValue.onlyInstance);
            }
            
            if (profileType.getGroupMembershipSecondarySearch().isSetFilter()) {
                attrList.add(AttributeId.secondarySearchFilter, profileType.getGroupMembershipSecondarySearch().getFilter());
            }
            else {
                attrList.add(AttributeId.secondarySearchFilter, NullAttributeValue.onlyInstance);
            }
            
            if (profileType.getGroupMembershipSecondarySearch().isSetScope()) {
                attrList.add(AttributeId.secondarySearchScope, profileType.getGroupMembershipSecondarySearch().getScope());
            }
            else {
                attrList.add(AttributeId.secondarySearchScope, NullAttributeValue.onlyInstance);
            }
            
            if (profileType.getGroupMembershipSecondarySearch().isSetDeref()) {
                attrList.add(AttributeId.secondarySearchDeref, profileType.getGroupMembershipSecondarySearch().getDeref());
            }
            else {
                attrList.add(AttributeId.secondarySearchDeref, NullAttributeValue.onlyInstance);
            }
            
            if (profileType.getGroupMembershipSecondarySearch().isSetTimeout()) {
                attrList.add(AttributeId.secondarySearchTimeout, 
                        new Integer(profileType.getGroupMembershipSecondarySearch().getTimeout()));
            }
            else {
                attrList.add(AttributeId.secondarySearchTimeout, 0);
            }
            
            if (profileType.getGroupMembershipSecondarySearch().isSetFollowContinuationReferences()) {
                // The follow-continuation-references value is stored as returned, with no Yes/No
                // mapping like tls.
                attrList.add(AttributeId.secondarySearchFollowContinuationReferences, profileType.getGroupMembershipSecondarySearch().getFollowContinuationReferences());
            }
            else {
                attrList.add(AttributeId.secondarySearchFollowContinuationReferences, NullAttributeValue.onlyInstance);
            }
        }

        // Primary search fields are read without isSet checks, as in the summaries; only
        // follow-continuation-references below is optional.
        attrList.add(AttributeId.searchBaseDn, profileType.getSearch().getBaseDn());
        attrList.add(AttributeId.searchFilter, profileType.getSearch().getFilter());
        attrList.add(AttributeId.searchScope, profileType.getSearch().getScope());
        attrList.add(AttributeId.searchDeref, profileType.getSearch().getDeref());
        attrList.add(AttributeId.searchTimeout, new Integer(profileType.getSearch().getTimeout()));
        
        if (profileType.getSearch().isSetFollowContinuationReferences()) {
            attrList.add(AttributeId.searchFollowContinuationReferences, profileType.getSearch().getFollowContinuationReferences());
        }
        else {
            attrList.add(AttributeId.searchFollowContinuationReferences, NullAttributeValue.onlyInstance);
        }

        // All four referral attributes start as NullAttributeValue; a missing referral session, or
        // a missing sub-element inside it, leaves the null entry.
        attrList.add(AttributeId.referralHostUri, NullAttributeValue.onlyInstance);    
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


        // Same "allowed" mapping as the summaries, with NullAttributeValue when the element is
        // absent.
        attrList.add(AttributeId.allowUnauthenticatedAuthentication, NullAttributeValue.onlyInstance);
        if (profileType.isSetUnauthenticatedAuthentication()) {
            if (profileType.getUnauthenticatedAuthentication().equalsIgnoreCase("allowed")) {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.TRUE);
            } else {
                attrList.add(AttributeId.allowUnauthenticatedAuthentication, Boolean.FALSE);
            }
        }
        
        // LinkedHashSet keeps the reply's order and drops repeats, so users "a", "b", "a" become
        // {a, b}; when the reply has no users element both sets are added empty rather than as
        // null values.
        LinkedHashSet<String> users = new LinkedHashSet<String>();
        LinkedHashSet<String> vpnUsers = new LinkedHashSet<String>();

        if (profileType.isSetUsers()) {
            for(int i=0;i<profileType.getUsers().sizeOfUserArray();i++) {
                users.add(profileType.getUsers().getUserArray(i));
            }
            // VPN client names are read only from the client element inside users, so without a
            // users element the vpn set stays empty.
            if (profileType.getUsers().isSetClient()) {
                for(int i=0;i<profileType.getUsers().getClient().sizeOfVpnArray();i++) {
                    vpnUsers.add(profileType.getUsers().getClient().getVpnArray(i));
                }
            }               
        }
        attrList.add(AttributeId.profileUsers, users);
        attrList.add(AttributeId.profileVpnUsers, vpnUsers);
        

        // Exactly one details entry is appended per call, unlike getObjectSummaries, which appends
        // one per profile in the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
