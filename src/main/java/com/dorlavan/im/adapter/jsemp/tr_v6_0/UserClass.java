/*
 * Translates a router's user-class managed object to and from SEMP RPC documents for a fixed
 * protocol schema. The attribute metadata is built once at class load and shared by every
 * instance. performRequest turns each supported replace attribute into its own set document and
 * sends the documents one after another in a fixed order. getObjectSummaries lists the two
 * instances "client" and "cli" without querying the device. getObject sends one show query for
 * "cli" and maps the reply to attributes, and only "cli" is accepted when setting or reading.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.CLIACCESSLEVELPARAM;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;
import sempSchemaTrV6_0.RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2;

/**
 * Each instance holds no state of its own beyond what JSEMPObject keeps, so every call works only
 * from its arguments, the shared Meta and the protocol adapter.
 */
public class UserClass extends JSEMPObject implements com.dorlavan.im.objects.router.UserClass {

	/**
	 * These three strings form the allowed-value list that InitializeMeta attaches to
	 * defaultAccessLevel, and performRequest checks against the same words written out again.
	 */
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";
	
	/**
	 * The adapter passed here is the m_protocolAdapter that every sendSet and sendGet call below
	 * goes through.
	 */
	public UserClass(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * This is set once when the class is initialised and is then handed out by getMetadata and
	 * passed to nb.getDN in getObjectSummaries, so all callers share one object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Builds the table of all eleven attributes this object reports; the numeric second argument
	 * to newAttributeMetadata is passed through exactly as given.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.userClassId, 2));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.globalAccessLevel, 2));
		
		// Authentication-related
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		// This local document exists only to reach typed schema nodes; the placeholder "a" gives
		// xgetRadiusDomain a value whose schemaType can be read, and the document is neither
		// returned nor sent.
		document.addNewRpc().addNewAuthentication().addNewUserClass().addNewRadiusDomain().setRadiusDomain("a");
		SchemaType schemaType = document.getRpc().getAuthentication().getUserClass().getRadiusDomain().xgetRadiusDomain().schemaType();
		// The radius-domain schema type is attached to authDomain, so values can be checked
		// against the same XML type the set request later writes.
		meta.add(newAttributeMetadata(AttributeId.authDomain, 70, schemaType));
		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 6));
		// profile defaults to NullAttributeValue and declares that a REPLACE of it depends on
		// authTypeR2, which matches performRequest reading profile only inside the authTypeR2
		// branch.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.profile, 6, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(attrMeta);
		String[] accessLevel= {CLI_ACCESS_LEVEL_READONLY,CLI_ACCESS_LEVEL_READWRITE,CLI_ACCESS_LEVEL_ADMIN};
		attrMeta = newAttributeMetadata(AttributeId.defaultAccessLevel, 6);
		// Facet slot 0 receives the three access-level words, which limits what defaultAccessLevel
		// may hold.
		attrMeta.getFacetMetadata().add(0, accessLevel);
		meta.add(attrMeta);
		
		// LDAP-related
		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewAttributeName().setAttributeName("a");
		// The same throwaway document is reused, and a second branch is added under the user class
		// to reach the LDAP attribute-name node and its schema type.
		schemaType = document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getAttributeName().xgetAttributeName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.ldapGlobalAccessAttributeName, 70, NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		
		document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().addNewGlobalAccessAttributeValue().setAttributeValue("a");
		// One schema type, taken from the global-access attribute-value node, is shared by the
		// admin, read-only and read-write LDAP value attributes added just below.
		schemaType = document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGlobalAccessAttributeValue().xgetAttributeValue().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.ldapReadOnlyAccessAttributeValue, 70, NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ldapReadWriteAccessAttributeValue, 70, NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.ldapAdminAccessAttributeValue, 70, NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		
		return meta;
	}

    /**
     * Only replace attributes are handled, and each one builds its own document and sends it at
     * once, in this order: authTypeR2, authDomain, defaultAccessLevel, LDAP attribute name, then
     * admin, read-only and read-write values. An exception in a later block leaves the earlier
     * sets already sent, and a request with none of these attributes sends nothing.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        // The instance name is recovered by reversing the DN through the name binding and reading
        // its name attribute as a String.
        String myUserClass = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
        
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

        Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
        if(authTypeAttr != null) {        	
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            // The name is compared ignoring case, so "CLI" builds the cli node, while "client" or
            // any other name throws before anything is sent for this attribute.
            if (myUserClass.equalsIgnoreCase("cli")) {
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                String reason = "Couldn't find managed object: " + dn.toString();
                throw new NoSuchObjectInstanceException(reason, null, dn);
            }

            // The cast assumes the replace value is an AuthenticationTypeR2 and not
            // NullAttributeValue.
            AuthenticationTypeR2 authType = (AuthenticationTypeR2)authTypeAttr.getAttrValue();
            
            // The auth-type element is created before the branch so each branch can fetch it with
            // getAuthType and add its own choice.
            document.getRpc().getAuthentication().getUserClass().addNewAuthType();
            if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
            	document.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
            } 
            else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
           		document.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();
                // A RADIUS choice needs the profile from the same replace list; without it the
                // request fails before sending, so the device never gets a RADIUS type with no
                // profile.
                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if (profileAttr == null) {
                	throw new MissingAttributeValueException(
							"Profile attribute is required if authType is RADIUS", AttributeId.profile);
                }
                DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
				// The profile DN is validated as a RadiusProfile under a Router, and then its RDN
				// value becomes the profile name written into the document.
				validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class,
						com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
				document.getRpc().getAuthentication().getUserClass().getAuthType().
					setRadiusProfile((String)profileDn.getRDNValue());
            }
            else if (authType.equals(AuthenticationTypeR2.LDAP)) { 
            	document.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();
                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if (profileAttr == null) {
                	throw new MissingAttributeValueException(
							"Profile attribute is required if authType is LDAP", AttributeId.profile);
                }
                DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
				// This is the LDAP version of the RADIUS check: the profile must be an LdapProfile
				// under a Router, and its RDN value is written as the LDAP profile name.
				validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class,
						com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
				document.getRpc().getAuthentication().getUserClass().getAuthType().
					setLdapProfile((String)profileDn.getRDNValue());
            }
            else { throw new InvalidAttributeValueException(
					"Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType, 
					AttributeId.authTypeR2, authType);
            }
                         
            // send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
        }

        Attribute authDomainAttr = replaceAttrs.get(AttributeId.authDomain);
        if(authDomainAttr != null) {        	
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                String reason = "Couldn't find managed object: " + dn.toString();
                throw new NoSuchObjectInstanceException(reason, null, dn);
            }
                        
            // A null value is sent as an empty radius-domain string, which getObject in turn reads
            // back as NullAttributeValue.
            if (authDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {  	
           		document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());  
            }
            else {
            	// Any value other than NullAttributeValue is cast to String and written as the
            	// domain unchanged.
            	String authDomain = (String)authDomainAttr.getAttrValue();
            	document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
            }

            // send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, authDomainAttr.getAttrValue());
        }

        Attribute defaultAccessLevelAttr = replaceAttrs.get(AttributeId.defaultAccessLevel);
        if(defaultAccessLevelAttr != null) {        	
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                String reason = "Couldn't find managed object: " + dn.toString();
                throw new NoSuchObjectInstanceException(reason, null, dn);
            }

           	String accessLevel = (String)defaultAccessLevelAttr.getAttrValue();
           	// The check ignores case, so "Admin" passes, and the string exactly as given goes to
           	// CLIACCESSLEVELPARAM.Enum.forString and to sendSet.
           	if (accessLevel.equalsIgnoreCase("admin") || accessLevel.equalsIgnoreCase("read-only") ||
           			accessLevel.equalsIgnoreCase("read-write")) {
           		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefaultAccessLevel().setAccessLevel(
           				CLIACCESSLEVELPARAM.Enum.forString(accessLevel));
            }
            else {
            	// Any other word throws, and the blocks after this one are skipped.
            	throw new InvalidAttributeValueException("Invalid value for defaultAccessLevel", 
            			AttributeId.defaultAccessLevel, accessLevel);
            }                      

            // send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultAccessLevel, accessLevel);
        }
 
        Attribute ldapAttributeNameAttr = replaceAttrs.get(AttributeId.ldapGlobalAccessAttributeName);
        if(ldapAttributeNameAttr != null) {        	
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                String reason = "Couldn't find managed object: " + dn.toString();
                throw new NoSuchObjectInstanceException(reason, null, dn);
            }

            // A null value is sent as a "no" element wrapping an empty attribute-name node, while
            // a string is written directly as the LDAP attribute name.
            if (ldapAttributeNameAttr.getAttrValue() instanceof NullAttributeValue) { 	
            	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
            	addNewNo().addNewAttributeName();
            }
            else {
                document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
            		addNewAttributeName().setAttributeName((String)ldapAttributeNameAttr.getAttrValue());
            }

            // send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapGlobalAccessAttributeName, ldapAttributeNameAttr.getAttrValue());
        }

        Attribute ldapAdminAttributeValueAttr = replaceAttrs.get(AttributeId.ldapAdminAccessAttributeValue);
        if(ldapAdminAttributeValueAttr != null) {        	
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                String reason = "Couldn't find managed object: " + dn.toString();
                throw new NoSuchObjectInstanceException(reason, null, dn);
            }

            // A null value sends a "no" element whose global-access-attribute-value node carries
            // only the admin access level and no attribute value.
            if (ldapAdminAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) { 	
            	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
            	addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(
            			CLIACCESSLEVELPARAM.Enum.forString("admin"));
            }
            else {
            	// The element is created with its access level first, and the second statement
            	// walks back to that same element to set the attribute value, so both fields end
            	// up in one node.
            	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
            		addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("admin"));
            	document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().
            		getGlobalAccessAttributeValue().setAttributeValue((String)ldapAdminAttributeValueAttr.getAttrValue());
            }

            // send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapAdminAccessAttributeValue,
            		ldapAdminAttributeValueAttr.getAttrValue());
        }

        // This block is the same as the admin block, but the access level is fixed to read-only.
        Attribute ldapReadOnlyAttributeValueAttr = replaceAttrs.get(AttributeId.ldapReadOnlyAccessAttributeValue);
        if(ldapReadOnlyAttributeValueAttr != null) {        	
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                String reason = "Couldn't find managed object: " + dn.toString();
                throw new NoSuchObjectInstanceException(reason, null, dn);
            }

            // For a null value, a "no" node is sent carrying the read-only level alone.
            if (ldapReadOnlyAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) { 	
            	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
            	addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(
            			CLIACCESSLEVELPARAM.Enum.forString("read-only"));
            }
            else {
            	// The read-only level and the given string go into one
            	// global-access-attribute-value element.
            	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
                	addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("read-only"));
            	document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().
                	getGlobalAccessAttributeValue().setAttributeValue((String)ldapReadOnlyAttributeValueAttr.getAttrValue());
            }

            // send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapReadOnlyAccessAttributeValue, ldapReadOnlyAttributeValueAttr.getAttrValue());
        }

        // This block is the same as the admin block, but the access level is fixed to read-write.
        Attribute ldapReadWriteAttributeValueAttr = replaceAttrs.get(AttributeId.ldapReadWriteAccessAttributeValue);
        if(ldapReadWriteAttributeValueAttr != null) {        	
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (myUserClass.equalsIgnoreCase("cli")) {
                document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
            } else {
                String reason = "Couldn't find managed object: " + dn.toString();
                throw new NoSuchObjectInstanceException(reason, null, dn);
            }

            // For a null value, a "no" node is sent carrying the read-write level alone.
            if (ldapReadWriteAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) { 	
            	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
            	addNewNo().addNewGlobalAccessAttributeValue().setAccessLevel(
            			CLIACCESSLEVELPARAM.Enum.forString("read-write"));
            }
            else {
            	// The read-write level and the given string go into one
            	// global-access-attribute-value element.
            	document.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().
            		addNewGlobalAccessAttributeValue().setAccessLevel(CLIACCESSLEVELPARAM.Enum.forString("read-write"));
            	document.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().
            		getGlobalAccessAttributeValue().setAttributeValue((String)ldapReadWriteAttributeValueAttr.getAttrValue());
            }

            // send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapReadWriteAccessAttributeValue, ldapReadWriteAttributeValueAttr.getAttrValue());
        }
    }

	/**
	 * The same two summaries, "client" first and then "cli", are added every time, with no device
	 * query; each DN is built from the request's instance DN plus a name attribute, using Meta.
	 */
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		/* Return a summary for "client" user class. */
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, "client");
        // nb.getDN derives the child DN from the request's instance DN and the single name
        // attribute in attrs.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

        retList.add(new ManagedObjectDetails(nb, dn, attrs));
	
	    /* Return a summary for "cli" user class. */
	    attrs = new AttributeList();
	    attrs.add(AttributeId.name, "cli");
	    dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
	    retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}

	/**
	 * A single show request is sent for the cli user class, and exactly one details entry is built
	 * from the reply. Every one of the eleven attributes in Meta gets either a real value or
	 * NullAttributeValue.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		// The name is parsed from the DN the same way performRequest parses it.
		String myUserClass = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        if (myUserClass.equalsIgnoreCase("cli")) { // Only the CLI has content
        	document.addNewRpc().addNewShow().addNewAuthentication().addNewCliSemp();
        } else {
            String reason = "Couldn't find managed object: " + dn.toString();
            throw new NoSuchObjectInstanceException(reason, null, dn);
        }
		
        // The reply is cast to RpcReplyDocument, since the get goes through the same schema
        // adapter that built the request.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		AttributeList attrs = new AttributeList();
        // userClassId and name both get the name exactly as it appears in the request DN, so "CLI"
        // is reported as "CLI".
        attrs.add(AttributeId.userClassId, myUserClass);
        attrs.add(AttributeId.name, myUserClass);
        
        // Only the first authentication entry in the reply is read.
        Authentication2 authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().
        	getAuthentications().getAuthenticationArray(0);
        
        // The global access level is only reported here; performRequest has no branch that sets
        // it.
        if (authInfo.isSetGlobalAccessLevel()) {
        	attrs.add(AttributeId.globalAccessLevel, authInfo.getGlobalAccessLevel().toString());
        }
        else {
        	attrs.add(AttributeId.globalAccessLevel, NullAttributeValue.onlyInstance);
        }
        
        String authDomain = authInfo.getRadiusDomain();
        // A null or zero-length domain becomes NullAttributeValue; for example, the empty string
        // that performRequest sends for a null domain reads back as null.
        if (authDomain != null && authDomain.length() != 0) {
        	attrs.add(AttributeId.authDomain, authDomain);
        }
        else {
        	attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        }
        
        String authTypeStr = authInfo.getAuthType();
        // The display text is matched ignoring case; for example, "RADIUS Authentication" maps to
        // RADIUS, and text that matches none of the five phrases becomes NullAttributeValue.
        if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
        	attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
        }
        else if (authTypeStr.equalsIgnoreCase("no authentication")) {
        	attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
        }
        else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
        	attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
        }
        else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
        	attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
        }
        else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
        	attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
        }
        else {
        	attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        }
        
        // A profile DN is built only when a profile name is present and the type is RADIUS or
        // LDAP. It is created under the parent of this user class's DN, with the class matching
        // the type, so internal or STS types report null even if a name is set.
        if (authInfo.isSetProfileName()) {
        	String profileName = authInfo.getProfileName();
	       	if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
	       		DistinguishedName profileDn = createDN(dn.getParent(),
	       				com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
	       		attrs.add(AttributeId.profile, profileDn);
	        }
	        else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
	        	DistinguishedName profileDn = createDN(dn.getParent(),
	        			com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
	       		attrs.add(AttributeId.profile, profileDn);
	        }
	       	else  {
	       		attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
	       	}
        }
        else {
   			attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        }
        
        // The access level enum is turned into its string form, which matches the words allowed by
        // the defaultAccessLevel facet.
        if (authInfo.isSetDefaultAccessLevel()) {
        	attrs.add(AttributeId.defaultAccessLevel, authInfo.getDefaultAccessLevel().toString());
        }
        else {
        	attrs.add(AttributeId.defaultAccessLevel, NullAttributeValue.onlyInstance);
        }
        
        // Each remaining LDAP field follows one pattern: its value when the reply sets it,
        // otherwise NullAttributeValue, which matches the "no" form that performRequest sends to
        // clear it.
        if (authInfo.isSetAccessLevelLdapAttributeName()) {
        	attrs.add(AttributeId.ldapGlobalAccessAttributeName, authInfo.getAccessLevelLdapAttributeName());
        }
        else {
        	attrs.add(AttributeId.ldapGlobalAccessAttributeName, NullAttributeValue.onlyInstance);
        }
        
        if (authInfo.isSetAccessLevelAdminLdapAttributeValue())  {
        	attrs.add(AttributeId.ldapAdminAccessAttributeValue, authInfo.getAccessLevelAdminLdapAttributeValue());
        }
        else {
        	attrs.add(AttributeId.ldapAdminAccessAttributeValue, NullAttributeValue.onlyInstance);
        }

        if (authInfo.isSetAccessLevelReadOnlyLdapAttributeValue()) {
        	attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue,
        			authInfo.getAccessLevelReadOnlyLdapAttributeValue());
        }
        else {
        	attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue, NullAttributeValue.onlyInstance);
        }

        if (authInfo.isSetAccessLevelReadWriteLdapAttributeValue()) {
        	attrs.add(AttributeId.ldapReadWriteAccessAttributeValue,
        			authInfo.getAccessLevelReadWriteLdapAttributeValue());
        }
        else {
        	attrs.add(AttributeId.ldapReadWriteAccessAttributeValue, NullAttributeValue.onlyInstance);
        }
                
        // The entry uses the request's own DN and not one rebuilt from the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
