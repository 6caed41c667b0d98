/*
 * Adapts a router's user-class managed object to SEMP requests for this schema level, where only
 * the user class named cli can be read or changed. Static metadata is built once when the class is
 * initialised. It lists the attributes, their allowed values and the XML schema types used to
 * check string values. A set request is split into one SEMP rpc per replaced attribute, each sent
 * on its own through the inherited protocol adapter in a fixed order. A get request sends one show
 * rpc and maps the first authentication entry of the reply back onto attribute values, using
 * NullAttributeValue wherever the reply leaves a field out.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * Adds no fields of its own: requests go through m_protocolAdapter inherited from JSEMPObject, and
 * the metadata is static and shared by every instance.
 */
public class UserClass extends JSEMPObject implements
		com.dorlavan.im.objects.router.UserClass {

	/**
	 * Access-level names used in three places: the defaultAccessLevel facet, the validation in
	 * performRequest and the access-level child of the LDAP value requests. They are also passed
	 * to the schema enum's forString, so they must keep the exact spelling that enum accepts.
	 */
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";

	/**
	 * Built once when the class is initialised and returned unchanged by getMetadata for every
	 * instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers every user-class attribute. For string attributes whose values must fit a SEMP
	 * schema type, it fills the matching element of a scratch rpc document with a placeholder and
	 * reads that element's schemaType. That way the metadata checks values against the same type
	 * the real request uses, and the scratch document is never sent.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.userClassId, 2));

		meta.add(newAttributeMetadata(AttributeId.name, 2));

		meta.add(newAttributeMetadata(AttributeId.globalAccessLevel, 2));

		// One scratch document serves every schema lookup below; each lookup adds a different
		// branch under the same user-class element.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewAuthentication().addNewUserClass()
				.addNewRadiusDomain().setRadiusDomain("a");
		SchemaType schemaType = document.getRpc().getAuthentication()
				.getUserClass().getRadiusDomain().xgetRadiusDomain()
				.schemaType();
		meta.add(newAttributeMetadata(AttributeId.authDomain, 70, schemaType));

		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 6));

		// profile may be null and depends on authTypeR2 under REPLACE. This matches
		// performRequest, which reads profile only while handling an authTypeR2 replace whose
		// value is RADIUS or LDAP.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.profile,
				6, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE,
				AttributeId.authTypeR2);
		meta.add(attrMeta);

		String[] accessLevel = new String[] { UserClass.CLI_ACCESS_LEVEL_READONLY,
				UserClass.CLI_ACCESS_LEVEL_READWRITE,
				UserClass.CLI_ACCESS_LEVEL_ADMIN };
		attrMeta = newAttributeMetadata(AttributeId.defaultAccessLevel, 6);
		// Attaches the three access-level names as facet 0 of defaultAccessLevel.
		attrMeta.getFacetMetadata().add(0, accessLevel);
		meta.add(attrMeta);

		document.getRpc().getAuthentication().getUserClass().addNewAccessLevel()
				.addNewLdap().addNewAttributeName().setAttributeName("a");
		schemaType = document.getRpc().getAuthentication().getUserClass()
				.getAccessLevel().getLdap().getAttributeName()
				.xgetAttributeName().schemaType();
		attrMeta = newAttributeMetadata(
				AttributeId.ldapGlobalAccessAttributeName, 70,
				NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);

		// The three per-level LDAP value attributes share one schema type, taken from the
		// global-access-attribute-value element, because performRequest writes all three into that
		// same element.
		document.getRpc().getAuthentication().getUserClass().getAccessLevel()
				.getLdap().addNewGlobalAccessAttributeValue()
				.setAttributeValue("a");
		schemaType = document.getRpc().getAuthentication().getUserClass()
				.getAccessLevel().getLdap().getGlobalAccessAttributeValue()
				.xgetAttributeValue().schemaType();
		attrMeta = newAttributeMetadata(
				AttributeId.ldapReadOnlyAccessAttributeValue, 70,
				NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(
				AttributeId.ldapReadWriteAccessAttributeValue, 70,
				NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(
				AttributeId.ldapAdminAccessAttributeValue, 70,
				NullAttributeValue.onlyInstance, schemaType);
		meta.add(attrMeta);

		return meta;
	}

	public UserClass(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return UserClass.Meta;
	}

	/**
	 * Reads only the replace list, so add and remove modifications and attributes such as name or
	 * globalAccessLevel are never acted on here. Each handled attribute becomes its own SEMP set,
	 * sent in this order: authTypeR2, authDomain, defaultAccessLevel,
	 * ldapGlobalAccessAttributeName, then the admin, read-only and read-write LDAP values.
	 * Requests already sent are not undone when a later block throws. For example, replacing
	 * authTypeR2 with INTERNAL and defaultAccessLevel with an unknown value sends the auth type
	 * and then throws.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		// Extract the user class name from the DN
		String myUserClass = (String) nb.reverseDN(dn)
				.get(AttributeId.name).getAttrValue();
		AttributeList replaceAttrs = request.getModificationList()
				.getReplaceAttributes();

		// A RADIUS or LDAP auth type also consumes profile from the same replace list, because the
		// profile name travels inside this one rpc.
		Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
		if (authTypeAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// Every block repeats this check: only a name equal to cli, ignoring case, maps to a
			// SEMP element. The name is the same for all blocks, so for any other name the first
			// block present throws before any request is sent.
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass()
						.addNewCli();
			} else {
				throw new NoSuchObjectInstanceException(
						"Couldn't find managed object: " + dn.toString(),
						null, dn);
			}

			// The cast assumes the value is an AuthenticationTypeR2; a NullAttributeValue here
			// would throw ClassCastException.
			AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr
					.getAttrValue();

			// The auth-type element is created once and then given exactly one child by the branch
			// below.
			document.getRpc().getAuthentication().getUserClass().addNewAuthType();
			if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType()
						.addNewInternal();
			} else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType()
						.addNewRadius();

				// RADIUS needs a profile. Its DN must pass validateDN as a RadiusProfile under a
				// Router, and only its RDN value is sent as the profile name.
				Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				if (profileAttr == null) {
					throw new MissingAttributeValueException(
							"Profile attribute is required if authType is RADIUS",
							AttributeId.profile);
				}

				DistinguishedName profileDn = (DistinguishedName) profileAttr
						.getAttrValue();
				validateDN(profileDn, dn,
						com.dorlavan.im.objects.router.Router.class,
						com.dorlavan.im.objects.router.RadiusProfile.class,
						AttributeId.profile);

				document.getRpc().getAuthentication().getUserClass()
						.getAuthType().setRadiusProfile(
								(String)profileDn.getRDNValue());
			} else if (authType.equals(AuthenticationTypeR2.LDAP)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType()
						.addNewLdap();

				// Same rule as RADIUS, but the DN must name an LdapProfile.
				Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				if (profileAttr == null) {
					throw new MissingAttributeValueException(
							"Profile attribute is required if authType is LDAP",
							AttributeId.profile);
				}

				DistinguishedName profileDn = (DistinguishedName) profileAttr
						.getAttrValue();
				validateDN(profileDn, dn,
						com.dorlavan.im.objects.router.Router.class,
						com.dorlavan.im.objects.router.LdapProfile.class,
						AttributeId.profile);
				document.getRpc().getAuthentication().getUserClass().getAuthType()
						.setLdapProfile((String)profileDn.getRDNValue());
			} else {
				// NONE, STS and any other value are rejected here, even though getObject can
				// report NONE and STS.
				throw new InvalidAttributeValueException(
						"Illegal attribute value for "
								+ AttributeId.authTypeR2.getAttributeName()
								+ " : " + authType, AttributeId.authTypeR2,
						authType);
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.authTypeR2, authTypeAttr.getAttrValue());
		}

		Attribute authDomainAttr = replaceAttrs.get(AttributeId.authDomain);
		if (authDomainAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass()
						.addNewCli();
			} else {
				throw new NoSuchObjectInstanceException(
						"Couldn't find managed object: " + dn.toString(),
						null, dn);
			}
			
			// A null value is sent as an empty radius-domain string. getObject maps an empty or
			// missing domain back to NullAttributeValue, so such a value reads back as null. Any
			// non-null value must be a String, or the cast below throws ClassCastException.
			if (authDomainAttr.getAttrValue().equals(
					NullAttributeValue.onlyInstance)) {
				document.getRpc().getAuthentication().getUserClass()
						.addNewRadiusDomain().setRadiusDomain(new String());
			} else {
				String authDomain = (String) authDomainAttr.getAttrValue();
				document.getRpc().getAuthentication().getUserClass()
						.addNewRadiusDomain().setRadiusDomain(authDomain);
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.authDomain, authDomainAttr.getAttrValue());
		}

		Attribute defaultAccessLevelAttr = replaceAttrs
				.get(AttributeId.defaultAccessLevel);
		if (defaultAccessLevelAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass()
						.addNewCli();
			} else {
				throw new NoSuchObjectInstanceException(
						"Couldn't find managed object: " + dn.toString(),
						null, dn);
			}
			
			// A NullAttributeValue would fail this cast, since this attribute has no null
			// handling.
			String accessLevel = (String) defaultAccessLevelAttr.getAttrValue();
			// Matching ignores case. Any text other than the three access-level names is rejected
			// before a request is sent for this attribute.
			if (accessLevel.equalsIgnoreCase(UserClass.CLI_ACCESS_LEVEL_ADMIN)) {
				// OK
			} else if (accessLevel
					.equalsIgnoreCase(UserClass.CLI_ACCESS_LEVEL_READONLY)) {
				// OK
			} else if (accessLevel
					.equalsIgnoreCase(UserClass.CLI_ACCESS_LEVEL_READWRITE)) {
				// OK
			} else {
				throw new InvalidAttributeValueException(
						"Invalid value for defaultAccessLevel",
						AttributeId.defaultAccessLevel, accessLevel);
			}
			
			document.getRpc().getAuthentication().getUserClass()
					.addNewAccessLevel().addNewDefaultAccessLevel()
					.setAccessLevel(
							sempSchemaTrV5_4.CLIACCESSLEVELPARAM.Enum
									.forString(accessLevel));

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.defaultAccessLevel, accessLevel);
		}

		Attribute ldapAttributeNameAttr = replaceAttrs
				.get(AttributeId.ldapGlobalAccessAttributeName);
		if (ldapAttributeNameAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass()
						.addNewCli();
			} else {
				throw new NoSuchObjectInstanceException(
						"Couldn't find managed object: " + dn.toString(),
						null, dn);
			}
			
			// Unlike the equals test used for authDomain, instanceof accepts any
			// NullAttributeValue. A null name is sent as an empty attribute-name element under
			// ldap/no; otherwise the name is set under ldap/attribute-name.
			if (ldapAttributeNameAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap().addNewNo()
						.addNewAttributeName();
			} else {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap().addNewAttributeName()
						.setAttributeName(
								(String) ldapAttributeNameAttr.getAttrValue());
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ldapGlobalAccessAttributeName,
					ldapAttributeNameAttr.getAttrValue());
		}

		Attribute ldapAdminAttributeValueAttr = replaceAttrs
				.get(AttributeId.ldapAdminAccessAttributeValue);
		if (ldapAdminAttributeValueAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass()
						.addNewCli();
			} else {
				throw new NoSuchObjectInstanceException(
						"Couldn't find managed object: " + dn.toString(),
						null, dn);
			}
			
			// All three levels write the same global-access-attribute-value element, and its
			// access-level child selects the level, here admin. With a null value only the level
			// is sent under ldap/no. Otherwise the level is set first, and the value is then
			// written onto that element.
			if (ldapAdminAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap().addNewNo()
						.addNewGlobalAccessAttributeValue()
						.setAccessLevel(
								sempSchemaTrV5_4.CLIACCESSLEVELPARAM.Enum
										.forString(UserClass.CLI_ACCESS_LEVEL_ADMIN));
			} else {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap()
						.addNewGlobalAccessAttributeValue()
						.setAccessLevel(
								sempSchemaTrV5_4.CLIACCESSLEVELPARAM.Enum
										.forString(UserClass.CLI_ACCESS_LEVEL_ADMIN));
				// These getters reach the elements created in the previous statement, since this
				// document holds only one access-level, ldap and global-access-attribute-value
				// element.
				document.getRpc().getAuthentication().getUserClass()
						.getAccessLevel().getLdap()
						.getGlobalAccessAttributeValue()
						.setAttributeValue(
								(String) ldapAdminAttributeValueAttr
										.getAttrValue());
			}

			m_protocolAdapter
					.sendSet(new SEMPProtocolRequest(document),
							AttributeId.ldapAdminAccessAttributeValue,
							ldapAdminAttributeValueAttr.getAttrValue());
		}

		Attribute ldapReadOnlyAttributeValueAttr = replaceAttrs
				.get(AttributeId.ldapReadOnlyAccessAttributeValue);
		if (ldapReadOnlyAttributeValueAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass()
						.addNewCli();
			} else {
				throw new NoSuchObjectInstanceException(
						"Couldn't find managed object: " + dn.toString(),
						null, dn);
			}

			// Same shape as the admin block, with the read-only level selecting which mapping is
			// set or removed.
			if (ldapReadOnlyAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap().addNewNo()
						.addNewGlobalAccessAttributeValue()
						.setAccessLevel(
								sempSchemaTrV5_4.CLIACCESSLEVELPARAM.Enum
										.forString(UserClass.CLI_ACCESS_LEVEL_READONLY));
			} else {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap()
						.addNewGlobalAccessAttributeValue()
						.setAccessLevel(
								sempSchemaTrV5_4.CLIACCESSLEVELPARAM.Enum
										.forString(UserClass.CLI_ACCESS_LEVEL_READONLY));
				document.getRpc().getAuthentication().getUserClass()
						.getAccessLevel().getLdap()
						.getGlobalAccessAttributeValue()
						.setAttributeValue(
								(String) ldapReadOnlyAttributeValueAttr
										.getAttrValue());
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ldapReadOnlyAccessAttributeValue,
					ldapReadOnlyAttributeValueAttr.getAttrValue());
		}

		Attribute ldapReadWriteAttributeValueAttr = replaceAttrs
				.get(AttributeId.ldapReadWriteAccessAttributeValue);
		if (ldapReadWriteAttributeValueAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass()
						.addNewCli();
			} else {
				throw new NoSuchObjectInstanceException(
						"Couldn't find managed object: " + dn.toString(),
						null, dn);
			}

			// Same shape as the admin block, with the read-write level.
			if (ldapReadWriteAttributeValueAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap().addNewNo()
						.addNewGlobalAccessAttributeValue()
						.setAccessLevel(
								sempSchemaTrV5_4.CLIACCESSLEVELPARAM.Enum
										.forString(UserClass.CLI_ACCESS_LEVEL_READWRITE));
			} else {
				document.getRpc().getAuthentication().getUserClass()
						.addNewAccessLevel().addNewLdap()
						.addNewGlobalAccessAttributeValue()
						.setAccessLevel(
								sempSchemaTrV5_4.CLIACCESSLEVELPARAM.Enum
										.forString(UserClass.CLI_ACCESS_LEVEL_READWRITE));
				document.getRpc().getAuthentication().getUserClass()
						.getAccessLevel().getLdap()
						.getGlobalAccessAttributeValue()
						.setAttributeValue(
								(String) ldapReadWriteAttributeValueAttr
										.getAttrValue());
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ldapReadWriteAccessAttributeValue,
					ldapReadWriteAttributeValueAttr.getAttrValue());
		}
	}

	/**
	 * Reports two fixed user classes, client and cli, without sending any request. The name
	 * binding builds each DN from the requested DN and the name attribute. getObject and
	 * performRequest serve only cli, so a request for client fails there with
	 * NoSuchObjectInstanceException.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.name, "client");
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs,
				Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));

		attrs = new AttributeList();
		attrs.add(AttributeId.name, "cli");
		dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}

	/**
	 * Reads one user class. The name taken from the DN selects the show rpc, and every attribute
	 * listed in Meta is filled from the reply's first authentication entry. Exactly one details
	 * entry is added to retList, under the request's own DN.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		// Extract the user class name from the DN
		String myUserClass = (String) nb.reverseDN(dn)
				.get(AttributeId.name).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// Only cli, ignoring case, has a show rpc; any other name throws before anything is sent.
		if (myUserClass.equalsIgnoreCase("cli")) {
			document.addNewRpc().addNewShow().addNewAuthentication()
					.addNewCliSemp();
		} else {
			throw new NoSuchObjectInstanceException(
					"Couldn't find managed object: " + dn.toString(), null, dn);
		}

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		AttributeList attrs = new AttributeList();

		// Both attributes carry the class name exactly as it appears in the DN, so a DN naming CLI
		// reports CLI rather than cli.
		attrs.add(AttributeId.userClassId, myUserClass);
		attrs.add(AttributeId.name, myUserClass);

		// Only the first entry of the authentications list is read; any further entries are
		// ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo = replyDocument
				.getRpcReply().getRpc()
				.getShow().getAuthentication().getAuthentications()
				.getAuthenticationArray(0);

		// Enum-typed reply fields such as this one are reported through toString as plain strings,
		// or as NullAttributeValue when absent.
		if (authInfo.isSetGlobalAccessLevel()) {
			attrs.add(AttributeId.globalAccessLevel, authInfo
					.getGlobalAccessLevel().toString());
		} else {
			attrs.add(AttributeId.globalAccessLevel,
					NullAttributeValue.onlyInstance);
		}

		// A missing domain and an empty one both map to NullAttributeValue.
		String authDomain = authInfo.getRadiusDomain();
		if (authDomain == null || authDomain.length() == 0) {
			attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
		} else {
			attrs.add(AttributeId.authDomain, authDomain);
		}

		// The reply's descriptive text is matched to AuthenticationTypeR2 ignoring case, and
		// unknown text becomes NullAttributeValue rather than an error. Because equalsIgnoreCase
		// is called on authTypeStr, a null auth-type string would throw NullPointerException.
		String authTypeStr = authInfo.getAuthType();
		if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
			attrs.add(AttributeId.authTypeR2,
					AuthenticationTypeR2.INTERNAL);
		} else if (authTypeStr.equalsIgnoreCase("no authentication")) {
			attrs.add(AttributeId.authTypeR2,
					AuthenticationTypeR2.NONE);
		} else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
			attrs.add(AttributeId.authTypeR2,
					AuthenticationTypeR2.RADIUS);
		} else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
			attrs.add(AttributeId.authTypeR2,
					AuthenticationTypeR2.LDAP);
		} else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
			attrs.add(AttributeId.authTypeR2,
					AuthenticationTypeR2.STS);
		} else {
			attrs.add(AttributeId.authTypeR2,
					NullAttributeValue.onlyInstance);
		}

		// A profile name becomes a DN only for RADIUS or LDAP. It is built under this user class's
		// parent DN with the profile class that performRequest validates against. For example, a
		// RADIUS class with profile p1 yields a RadiusProfile DN named p1 beside this user class.
		// For other auth types, the name is dropped and profile is null.
		if (authInfo.isSetProfileName()) {
			String profileName = authInfo.getProfileName();
			if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
				DistinguishedName profileDn = createDN(dn.getParent(),
						com.dorlavan.im.objects.router.RadiusProfile.class,
						AttributeId.name, profileName);
				attrs.add(AttributeId.profile, profileDn);
			} else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
				DistinguishedName profileDn = createDN(dn.getParent(),
						com.dorlavan.im.objects.router.LdapProfile.class,
						AttributeId.name, profileName);
				attrs.add(AttributeId.profile, profileDn);
			} else {
				attrs.add(AttributeId.profile,
						NullAttributeValue.onlyInstance);
			}
		} else {
			attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
		}

		// Reported through toString; a missing default level becomes NullAttributeValue, which
		// performRequest cannot write back for this attribute.
		if (authInfo.isSetDefaultAccessLevel()) {
			attrs.add(AttributeId.defaultAccessLevel, authInfo
					.getDefaultAccessLevel().toString());
		} else {
			attrs.add(AttributeId.defaultAccessLevel,
					NullAttributeValue.onlyInstance);
		}

		// The LDAP attribute name and the three per-level values are copied as given, or become
		// NullAttributeValue when absent. This matches the null handling in performRequest, which
		// sends a null as a no element.
		if (authInfo.isSetAccessLevelLdapAttributeName()) {
			attrs.add(AttributeId.ldapGlobalAccessAttributeName, authInfo
					.getAccessLevelLdapAttributeName());
		} else {
			attrs.add(AttributeId.ldapGlobalAccessAttributeName,
					NullAttributeValue.onlyInstance);
		}

		if (authInfo.isSetAccessLevelAdminLdapAttributeValue()) {
			attrs.add(AttributeId.ldapAdminAccessAttributeValue, authInfo
					.getAccessLevelAdminLdapAttributeValue());
		} else {
			attrs.add(AttributeId.ldapAdminAccessAttributeValue,
					NullAttributeValue.onlyInstance);
		}

		if (authInfo.isSetAccessLevelReadOnlyLdapAttributeValue()) {
			attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue, authInfo
					.getAccessLevelReadOnlyLdapAttributeValue());
		} else {
			attrs.add(AttributeId.ldapReadOnlyAccessAttributeValue,
					NullAttributeValue.onlyInstance);
		}

		if (authInfo.isSetAccessLevelReadWriteLdapAttributeValue()) {
			attrs.add(AttributeId.ldapReadWriteAccessAttributeValue, authInfo
					.getAccessLevelReadWriteLdapAttributeValue());
		} else {
			attrs.add(AttributeId.ldapReadWriteAccessAttributeValue,
					NullAttributeValue.onlyInstance);
		}
		
		// One entry per call, keyed by the DN from the request.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
