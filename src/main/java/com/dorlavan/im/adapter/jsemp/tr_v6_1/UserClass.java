/*
 * Maps a router user-class managed object onto SEMP XML requests built with XMLBeans schema
 * classes. A static metadata table is built once when the class loads. getMetadata returns it, and
 * getObjectSummaries passes it in when building DNs. Set requests read only the replace list and
 * turn each attribute present there into its own RPC document, sent one after another through the
 * protocol adapter. Reads issue one show request and map the first reply entry onto attributes;
 * set and get serve only the instance named "cli" (any case) and throw
 * NoSuchObjectInstanceException for other names.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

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

import sempSchemaTrV6_1.CLIACCESSLEVELPARAM;
import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;

/**
 * The only instance state used is m_protocolAdapter, inherited since it is not declared here; all
 * per-request data lives in locals.
 */
public class UserClass extends JSEMPObject implements com.dorlavan.im.objects.router.UserClass {

	/**
	 * These three CLI access-level strings are the facet values listed for defaultAccessLevel and
	 * the only values performRequest accepts for it, compared ignoring case.
	 */
	protected static final String CLI_ACCESS_LEVEL_READONLY  = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN     = "admin";

	// Metadata
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Several entries need an XMLBeans SchemaType, which can only be read from an element that
     * exists. So a scratch document is built, each needed element is created and given the
     * placeholder "a", and then its type is read. The document stays local to this method and is
     * discarded.
     */
    private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta =new ManagedObjectMetadata();
		
		AttributeMetadata attrMeta;
		
		meta.add(newAttributeMetadata( AttributeId.userClassId,                        2));
		meta.add(newAttributeMetadata( AttributeId.name,                               2));
		meta.add(newAttributeMetadata( AttributeId.globalAccessLevel,                  2));

		// RadiusDomain
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		// Creating the radius-domain element with a value lets xgetRadiusDomain return a typed
		// value whose schemaType is read next.
		document.addNewRpc().addNewAuthentication().addNewUserClass().addNewRadiusDomain().setRadiusDomain("a");
		SchemaType schemaType = document.getRpc().getAuthentication().getUserClass().getRadiusDomain().xgetRadiusDomain().schemaType();
		// authDomain carries the schema type of the radius-domain string, the element
		// performRequest fills from this attribute.
		meta.add(newAttributeMetadata( AttributeId.authDomain,                         70, schemaType));

		meta.add(newAttributeMetadata( AttributeId.authTypeR2,                         6));

        // profile is given NullAttributeValue.onlyInstance as an extra argument and depends on a
        // REPLACE of authTypeR2. This matches performRequest, which reads profile only while
        // handling a RADIUS or LDAP authTypeR2.
        attrMeta = newAttributeMetadata( AttributeId.profile,		                   6, NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
        meta.add(attrMeta);

        String[] accessLevel = {
        		CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN
        };
        attrMeta = newAttributeMetadata( AttributeId.defaultAccessLevel,		               6);
        // Facet slot 0 lists the three allowed access-level strings; performRequest checks the
        // same three values itself before building any document.
        attrMeta.getFacetMetadata().add(0, accessLevel);
        meta.add(attrMeta);

        // Reuses the same scratch document: the userClass element already exists from the
        // radius-domain step, so getUserClass is called rather than adding a second one.
        document.getRpc().getAuthentication()
                         .getUserClass()
                         .addNewAccessLevel()
                             .addNewLdap()
                                 .addNewAttributeName()
                                 .setAttributeName("a");
		schemaType = document.getRpc().getAuthentication()
		                              .getUserClass()
		                              .getAccessLevel()
		                              .getLdap()
		                              .getAttributeName()
		                              .xgetAttributeName()
		                              .schemaType();
        attrMeta = newAttributeMetadata( AttributeId.ldapGlobalAccessAttributeName,    70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        // getAccessLevel and getLdap return the elements created just above; only the
        // global-access-attribute-value child is new.
        document.getRpc().getAuthentication()
                         .getUserClass()
                         .getAccessLevel()
                             .getLdap()
                                 .addNewGlobalAccessAttributeValue()
                                 .setAttributeValue("a");
		schemaType = document.getRpc().getAuthentication()
                                      .getUserClass()
                                      .getAccessLevel()
                                      .getLdap()
                                      .getGlobalAccessAttributeValue()
                                      .xgetAttributeValue()
                                      .schemaType();
        // The schema type of the single LDAP attribute-value element is shared by the admin,
        // read-only and read-write attributes. performRequest writes all three into that same
        // element and tells them apart by the access level set beside it.
        attrMeta = newAttributeMetadata( AttributeId.ldapReadOnlyAccessAttributeValue, 70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata( AttributeId.ldapReadWriteAccessAttributeValue,70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata( AttributeId.ldapAdminAccessAttributeValue,    70, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        return meta;
    }
    
	public UserClass(IM_SEMPProtocolAdapter protocolAdapter){
		super(protocolAdapter);
	}
	
	/**
	 * Returns the shared static table, so every instance reports the same metadata.
	 */
	@Override
    public ManagedObjectMetadata getMetadata() {
	    return Meta;
    }
		
	/**
	 * The user-class name comes from reversing the request DN through the name binding. Each
	 * replaced attribute gets a fresh document and its own sendSet call, in this fixed order:
	 * authTypeR2, authDomain, defaultAccessLevel, LDAP attribute name, then the admin, read-only
	 * and read-write LDAP values. An exception in a later block leaves the earlier sends already
	 * made. Add and remove lists are not read here.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Get the name of the class from the DN
		String myUserClass    = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

		// Assign non-null fields to the document
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		
		// Polymorphic attr
		Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
		
		// authTypeR2 decides which auth-type child is written; for RADIUS and LDAP it also pulls
		// the profile attribute from the same replace list.
		if (authTypeAttr!=null) {
			// The document to be filled in, to be passed to the protocol adapter for transmission
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			
			// The name check is repeated in every block, so a name other than "cli" fails at the
			// first replaced attribute found.
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			
				// Get attributes
				AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
	
				// The auth-type element is added before the value is checked; if a check below
				// throws, the document is dropped unsent.
				document.getRpc().getAuthentication().getUserClass().addNewAuthType();		
				if (authType.equals(AuthenticationTypeR2.INTERNAL))	{
					document.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
				}
				else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
	                document.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();
					// A RADIUS type without a replaced profile fails with
					// MissingAttributeValueException before anything is sent.
					Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
					if (profileAttr == null)
						throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
					DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
					// validateDN receives the profile DN, the request DN, the Router and
					// RadiusProfile classes and the attribute id. Only after it returns is the
					// profile's RDN value written.
					this.validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
					// Only the profile's name goes into the document. For example, a profile DN
					// whose RDN value is "p1" sends "p1" as the radius profile.
					document.getRpc().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
				}
				else if (authType.equals(AuthenticationTypeR2.LDAP)) {
					document.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();
					Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
					if (profileAttr == null)
						throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
					DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
					// Same pattern as RADIUS, checked against LdapProfile and written as the LDAP
					// profile name.
					this.validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
					document.getRpc().getAuthentication().getUserClass().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
				}
				else {
			    	// NONE and STS, which getObject can report, fall through to here and are
			    	// rejected for set.
			    	throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType,
			    	                                         AttributeId.authTypeR2, authType);
				}

				// The attribute id and its value are passed to sendSet alongside the document.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
			}
			else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}
		}
		
		// No polymorph		
		Attribute authDomainAttr = replaceAttrs.get(AttributeId.authDomain);
		// authDomain maps to the radius-domain element of the CLI user class.
		if (authDomainAttr!=null) {
			// The document to be filled in, to be passed to the protocol adapter for transmission
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();

				// A null value becomes an empty radius-domain string; any other value is cast to
				// String and sent as is.
				if (authDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
				}
				else {
					String authDomain = (String) authDomainAttr.getAttrValue();
					document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
				}
	
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, authDomainAttr.getAttrValue());
			}
			else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}
		}
		
		// No polymorph		
		Attribute defaultAccessLevelAttr = replaceAttrs.get(AttributeId.defaultAccessLevel);
		if (defaultAccessLevelAttr!=null) {
			// The document to be filled in, to be passed to the protocol adapter for transmission
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
				
				String accessLevel = (String) defaultAccessLevelAttr.getAttrValue();

				// Values other than the three constants, compared ignoring case, are rejected
				// before any document is built or sent.
				if (!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN)      &&
					!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)   &&
					!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE)) {
					
					throw new InvalidAttributeValueException("Invalid value for defaultAccessLevel",
					                                         AttributeId.defaultAccessLevel, accessLevel);
				}
				
				// The checked string is converted to the schema enumeration and written as the
				// default access level.
				document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefaultAccessLevel().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
	
				// The raw string, not the enumeration, is passed to sendSet as the value.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultAccessLevel, accessLevel);
			}
			else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}			
		}
		
		// No polymorph		
		Attribute ldapAttributeNameAttr = replaceAttrs.get(AttributeId.ldapGlobalAccessAttributeName);
		if (ldapAttributeNameAttr!=null) {
			// The document to be filled in, to be passed to the protocol adapter for transmission
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
				
				// A null name is expressed by creating the attribute-name element under a "no"
				// child without a name; otherwise the string is set directly.
				if (ldapAttributeNameAttr.getAttrValue() instanceof NullAttributeValue) {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewAttributeName();
				}
				else {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewAttributeName().setAttributeName((String) ldapAttributeNameAttr.getAttrValue());
				}

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapGlobalAccessAttributeName, ldapAttributeNameAttr.getAttrValue());
			}
			else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}			
		}

		// No polymorph		
		Attribute ldapAdminAttributeValueAttr = replaceAttrs.get(AttributeId.ldapAdminAccessAttributeValue);
		// The three LDAP attribute-value blocks differ only in the access level written. Each
		// builds one global-access-attribute-value element tagged "admin", "read-only" or
		// "read-write".
		if (ldapAdminAttributeValueAttr!=null) {
			// The document to be filled in, to be passed to the protocol adapter for transmission
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
				
				// For null, the element goes under the "no" child and carries only the access
				// level. For a value, the level is set first, and getLdap and
				// getGlobalAccessAttributeValue then return that same element to take the value.
				if (ldapAdminAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("admin"));
				}
				else {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("admin"));
					document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().setAttributeValue((String)ldapAdminAttributeValueAttr.getAttrValue());
				}

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapAdminAccessAttributeValue, ldapAdminAttributeValueAttr.getAttrValue());
			}
			else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}			
		}

		// No polymorph		
		Attribute ldapReadOnlyAttributeValueAttr = replaceAttrs.get(AttributeId.ldapReadOnlyAccessAttributeValue);
		// Same shape as the admin block, with the level "read-only".
		if (ldapReadOnlyAttributeValueAttr!=null) {
			// The document to be filled in, to be passed to the protocol adapter for transmission
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
				
				if (ldapReadOnlyAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("read-only"));
				}
				else {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("read-only"));
					document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().setAttributeValue((String)ldapReadOnlyAttributeValueAttr.getAttrValue());
				}

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapReadOnlyAccessAttributeValue, ldapReadOnlyAttributeValueAttr.getAttrValue());
			}
			else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}			
		}

		// No polymorph		
		Attribute ldapReadWriteAttributeValueAttr = replaceAttrs.get(AttributeId.ldapReadWriteAccessAttributeValue);
		// Same shape as the admin block, with the level "read-write".
		if (ldapReadWriteAttributeValueAttr!=null) {
			// The document to be filled in, to be passed to the protocol adapter for transmission
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
				
				if (ldapReadWriteAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("read-write"));
				}
				else {
					document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("read-write"));
					document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().setAttributeValue((String)ldapReadWriteAttributeValueAttr.getAttrValue());
				}

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapReadWriteAccessAttributeValue, ldapReadWriteAttributeValueAttr.getAttrValue());
			}
			else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}			
		}

    }

	/**
	 * Lists two fixed instances named "client" and "cli" without contacting the router. Each DN is
	 * built by the name binding from the request instance, the name attribute and the static
	 * metadata.
	 */
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		AttributeList attrs;
		DistinguishedName dn;
		
		attrs = new AttributeList();
		attrs.add(AttributeId.name, "client");
		dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
		
		attrs = new AttributeList();
		attrs.add(AttributeId.name, "cli");
		dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}	
		
	/**
	 * Any name other than "cli" throws NoSuchObjectInstanceException before a request is sent.
	 * Every attribute in the metadata table gets either a value or NullAttributeValue (eleven in
	 * all), so the caller always sees the full set.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Get the name of the class from the DN
		String myUserClass    = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

		// The document to be filled in, to be passed to the protocol adapter for transmission
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		
		if (myUserClass.equalsIgnoreCase("cli")) {

			// The show request asks for the cli-semp authentication view, not for the user class
			// by name.
			document.addNewRpc().addNewShow().addNewAuthentication().addNewCliSemp();

			// One get is sent per call, and its response document is cast to the typed reply
			// below.
			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			
			// Get the typed document from the response
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			AttributeList attrs = new AttributeList();
			// Both userClassId and name take the name as it appears in the DN, with its original
			// case.
			attrs.add(AttributeId.userClassId, myUserClass);
			attrs.add(AttributeId.name, myUserClass);

		    // Only entry 0 of the authentications array is read.
		    RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
		    
			// Schema enumeration values are stored as plain strings via toString.
			if (authInfo.isSetGlobalAccessLevel()) {
				attrs.add(AttributeId.globalAccessLevel, authInfo.getGlobalAccessLevel().toString());
			}
			else {
				attrs.add(AttributeId.globalAccessLevel, NullAttributeValue.onlyInstance);
			}
			
			// Both a missing and an empty domain become NullAttributeValue, the inverse of
			// performRequest, which sends an empty string for null.
			String authDomain = authInfo.getRadiusDomain();
			if (authDomain != null && authDomain.length() != 0) {
				attrs.add(AttributeId.authDomain, authDomain);
			}
			else {
				attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
			}
			
			// The reply's auth type is free text matched ignoring case. For example, "ldap
			// authentication" gives LDAP, and an unrecognised phrase gives NullAttributeValue
			// rather than an error.
			String authTypeStr = authInfo.getAuthType();
			if (authTypeStr.equalsIgnoreCase("Internal database authentication"))
				attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
			else if (authTypeStr.equalsIgnoreCase("no authentication"))
				attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
			else if (authTypeStr.equalsIgnoreCase("RADIUS authentication"))
				attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
			else if (authTypeStr.equalsIgnoreCase("LDAP authentication"))
				attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
			else if (authTypeStr.equalsIgnoreCase("STS authentication"))
				attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
			else
				attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);

			// A profile name becomes a DN only for the RADIUS and LDAP types, built under the
			// parent of the request DN with the matching profile class. For example, "RADIUS
			// authentication" with profile "p1" yields a RadiusProfile DN named "p1" under the
			// same parent as this user class. With any other type, the profile is reported as
			// null.
			if (authInfo.isSetProfileName()) {
				String profileName = authInfo.getProfileName();
				if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
					DistinguishedName profileDn = this.createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
					
					attrs.add(AttributeId.profile, profileDn);
				}
				else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
					DistinguishedName profileDn = this.createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
					
					attrs.add(AttributeId.profile, profileDn);
				}
				else
					attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
			}
			else {
				attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);				
			}

			// The remaining optional fields follow one rule: if set in the reply the value is
			// copied, and if unset NullAttributeValue is stored.
			if (authInfo.isSetDefaultAccessLevel()) {
				attrs.add(AttributeId.defaultAccessLevel, authInfo.getDefaultAccessLevel().toString());
			}
			else {
				attrs.add(AttributeId.defaultAccessLevel, NullAttributeValue.onlyInstance);				
			}

			if (authInfo.isSetAccessLevelLdapAttributeName()) {
				attrs.add(AttributeId.ldapGlobalAccessAttributeName, authInfo.getAccessLevelLdapAttributeName());
			}
			else {
				attrs.add(AttributeId.ldapGlobalAccessAttributeName, NullAttributeValue.onlyInstance);				
			}

			if (authInfo.isSetAccessLevelAdminLdapAttributeValue()) {
				attrs.add(AttributeId.ldapAdminAccessAttributeValue, authInfo.getAccessLevelAdminLdapAttributeValue());
			}
			else {
				attrs.add(AttributeId.ldapAdminAccessAttributeValue, NullAttributeValue.onlyInstance);				
			}

			if (authInfo.isSetAccessLevelReadOnlyLdapAttributeValue()) {
				attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue, authInfo.getAccessLevelReadOnlyLdapAttributeValue());
			}
			else {
				attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue, NullAttributeValue.onlyInstance);				
			}

			if (authInfo.isSetAccessLevelReadWriteLdapAttributeValue()) {
				attrs.add(AttributeId.ldapReadWriteAccessAttributeValue, authInfo.getAccessLevelReadWriteLdapAttributeValue());
			}
			else {
				attrs.add(AttributeId.ldapReadWriteAccessAttributeValue, NullAttributeValue.onlyInstance);				
			}

			// One details entry is appended per call, carrying the request DN unchanged.
			retList.add(new ManagedObjectDetails(nb, dn, attrs));

		}
		else {
			throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
		}
	}
}
