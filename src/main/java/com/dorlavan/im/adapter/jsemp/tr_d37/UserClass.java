/*
 * Maps the CLI user class router object to SEMP requests for the tr_d37 schema. A metadata object,
 * built once, describes its name bindings and attributes. performRequest turns replace
 * modifications into separate SEMP set documents, one per attribute. getObject sends two
 * show-authentication queries and maps the first reply element into an attribute list.
 * getObjectSummaries builds one entry named "cli" without contacting the device. The shared Meta
 * is returned by getMetadata and is also passed to NameBinding when getObjectSummaries builds a
 * DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD37.USERMSGSERVICEACCESSLEVELPARAM;

/**
 * UserClass represents the CLI user class managed object accessed through SEMP
 */
public class UserClass extends JSEMPObject implements com.dorlavan.im.objects.router.UserClass {
	
	/**
	 * These level strings serve as facet values in the metadata and as the accepted values in
	 * performRequest, where they are compared ignoring case; the message VPN level accepts all of
	 * them except admin.
	 */
	protected static final String CLI_ACCESS_LEVEL_NONE		 = "none";
	protected static final String CLI_ACCESS_LEVEL_READONLY  = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN 	 = "admin";

	/**
	 * Built once, when the class is initialised, by InitializeMeta. Every instance shares it
	 * through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
		
	/**
	 * Registers the name bindings first, then one metadata entry per attribute. Two of these
	 * entries take an XMLBeans schema type, which is read from a temporary RPC document built in
	 * this method.
	 */
	private static ManagedObjectMetadata  InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Each row gives a binding name, the related router object class, the attribute that holds
		// the reference, a number, and a DN generator for the related object.
		Object [][] nbMappings = 
		{
				{ "DefaultMessageVPNAccessLevelException-UserClass", com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class, AttributeId.defaultMsgVpnAccessLevelExId, new Integer(5), new MessageVPNDNGenerator() },
				{ "LdapGroup-UserClass", com.dorlavan.im.objects.router.LdapGroup.class, AttributeId.ldapGroupId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
		};
		meta.add(com.dorlavan.im.objects.router.UserClass.class, nbMappings );
		
		// Add the specific attribute metadata
		meta.add(newAttributeMetadata(AttributeId.userClassId, 2));
		meta.add(newAttributeMetadata(AttributeId.name, 2));

		// Create a temporary RpcDocument so we can create Schema generated attribute types (including enums)
		RpcDocument setDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
		// Setting a value creates the radius-domain element so that its schema type can be read on
		// the next line. This document is only built for that purpose and is not sent here.
		setDocument.addNewRpc().addNewAuthentication().addNewUserClass().addNewRadiusDomain().setRadiusDomain("a");
		SchemaType authDomainSchemaType = setDocument.getRpc().getAuthentication().getUserClass().getRadiusDomain().xgetRadiusDomain().schemaType();
		
		// Attaches the schema type read above to the authDomain attribute metadata.
		meta.add(newAttributeMetadata(AttributeId.authDomain, 70, authDomainSchemaType));
			
		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 6));

		// The profile attribute allows NullAttributeValue. It is declared dependent on authTypeR2
		// for REPLACE, matching performRequest, which reads profile only while handling an
		// authTypeR2 replace.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.profile, 6, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.defaultAccessLevel, 6);
		// Facet 0 lists the four global levels accepted for defaultAccessLevel.
		attrMeta.getFacetMetadata().add(0, new String [] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN});
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 6);
		// Facet 0 for the message VPN default omits admin, matching the check in performRequest.
		attrMeta.getFacetMetadata().add(0, new String [] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE});
		meta.add(attrMeta);

		// Reuses the same temporary document to create the LDAP group-membership element, so that
		// the schema type of its attribute name can be read.
		setDocument.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName("a");
		SchemaType attributeNameSchemaType =  setDocument.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroupMembershipAttributeName().xgetAttributeName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.ldapGroupMembershipAttributeName, 70, NullAttributeValue.onlyInstance, attributeNameSchemaType);
		meta.add(attrMeta);

		return meta;
	}


	public UserClass(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the static Meta, so all instances report identical metadata.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Perform a IMSetRequest for an ManagedObjectInstance of
	 * UserClass.
	 * 
	 * Pre-Conditions:  attribute values in the modification list have been formatted and validated 
	 * to  be valid attribute values.
	 *
	 * Each replaced attribute is sent to the device as its own SEMP request.
	 * 
	 * @param request The IMSetRequest containing the managed object instance dn and a list of modifications
	 * @param nb The UserClass NameBinding
	 * @throws IMException
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		// 1) Get the modification targetInstance for the request
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// 2) Get the attributes in the modification list that are a replace operation.
		// The userclass resource is a singleton resource.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		
		// 3) Call each separate SEMP operation, passing in the current instance value.
		
		Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
		// Each attribute block builds a fresh document under rpc/authentication/user-class/cli and
		// sends it before the next block runs. If a later block throws, the sets already sent stay
		// applied.
		if (authTypeAttr != null) {
			RpcDocument setDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
			setDocument.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		
			AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
			setDocument.getRpc().getAuthentication().getUserClass().addNewAuthType();
			
			// Only INTERNAL, RADIUS and LDAP can be written. Any other value, including NONE or
			// STS that getObject can report, reaches the final else and throws
			// InvalidAttributeValueException before anything is sent for this attribute.
			if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
				setDocument.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
			} else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
				setDocument.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();
				Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				// The profile must be in the same replace list as the RADIUS auth type; a profile
				// stored earlier is not consulted.
				if (profileAttr == null) {
					throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
				}
				DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
				// The profile DN is checked with validateDN against the Router and RadiusProfile
				// classes before its RDN is used.
				validateDN(profileDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.RadiusProfile.class,AttributeId.profile);
				
				// Only the RDN value, the profile name, goes into the SEMP document; the rest of
				// the DN is dropped.
				setDocument.getRpc().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String)profileDn.getRDNValue());
			} else if (authType.equals(AuthenticationTypeR2.LDAP)) {
				setDocument.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();
				Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				if (profileAttr == null) {
					throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
				}
				DistinguishedName profileDn = (DistinguishedName)profileAttr.getAttrValue();
				// Same check as the RADIUS branch, using LdapProfile as the expected class.
				validateDN(profileDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.LdapProfile.class,AttributeId.profile);
				setDocument.getRpc().getAuthentication().getUserClass().getAuthType().setLdapProfile((String)profileDn.getRDNValue());
			} else {
	    		throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType, AttributeId.authTypeR2, authType);
			}
			// The attribute id and value are passed to sendSet along with the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDocument), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
		}
		
		Attribute authDomainAttr = replaceAttrs.get(AttributeId.authDomain);
		if (authDomainAttr != null) {
			RpcDocument setDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
			setDocument.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		
			// A NullAttributeValue clears the domain by sending an empty string. getObject maps an
			// empty domain back to NullAttributeValue, so this round-trips.
			if (authDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
				setDocument.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
			} else {
				String authDomain = (String)authDomainAttr.getAttrValue();
				setDocument.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDocument), AttributeId.authDomain, authDomainAttr.getAttrValue());
		}
		
		Attribute defaultAccessLevelAttr = replaceAttrs.get(AttributeId.defaultAccessLevel);
		if (defaultAccessLevelAttr != null) {
			RpcDocument setDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
			setDocument.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		
			String accessLevel = (String)defaultAccessLevelAttr.getAttrValue();

			// The comparison ignores case. The original string is then passed unchanged to
			// USERGLOBALACCESSLEVELPARAM.Enum.forString.
			if(!accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) && !accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY)
					&& !accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) && !accessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)) {
	    		throw new InvalidAttributeValueException("Invalid value for defaultAccessLevel", AttributeId.defaultAccessLevel, accessLevel);
			}

			setDocument.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(accessLevel));

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDocument), AttributeId.defaultAccessLevel, accessLevel);
		}

		Attribute msgVpnDefaultAccessLevelAttr = replaceAttrs.get(AttributeId.msgVpnDefaultAccessLevel);
		if (msgVpnDefaultAccessLevelAttr != null) {
			RpcDocument setDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
			setDocument.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			
			String vpnAccessLevel = (String)msgVpnDefaultAccessLevelAttr.getAttrValue();
			// Same check as above, but admin is rejected for the message VPN default level.
			if(!vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) && !vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) && !vpnAccessLevel.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE)) {
	    		throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
			}

			setDocument.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(vpnAccessLevel));
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDocument), AttributeId.msgVpnDefaultAccessLevel, vpnAccessLevel);
		}

		Attribute ldapGroupMemberAttributeNameAttr = replaceAttrs.get(AttributeId.ldapGroupMembershipAttributeName);
		if (ldapGroupMemberAttributeNameAttr != null) {
			RpcDocument setDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
			setDocument.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		
			// A null value is written as a "no group-membership-attribute-name" element. Any other
			// value must be a String and is set directly.
			if (ldapGroupMemberAttributeNameAttr.getAttrValue() instanceof NullAttributeValue){
				setDocument.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
			}
			else {
				setDocument.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String)ldapGroupMemberAttributeNameAttr.getAttrValue());
			}			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDocument), AttributeId.ldapGroupMembershipAttributeName, ldapGroupMemberAttributeNameAttr.getAttrValue());
		}
	}

	/**
	 * Queries nothing. It reports the single user class named "cli", with its DN derived by the
	 * name binding from the request instance, the name attribute and Meta.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.name, "cli");
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
	
	/**
	 * Get a complete CLI UserClass object from the device in response
	 * to a IM get for the object instance in the given request
	 * Return the object in the given retList 
	 * 
	 * @param request
	 * @param nb
	 * @param retList
	 * @throws IMException
	 */
	public void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException { 

		// Get the userClass value from the object distinguished name
		DistinguishedName dn = request.getManagedObjectInstance();
		// reverseDN recovers the name attribute from the DN. That name fills both userClassId and
		// name in the result.
		String myUserClass = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		RpcDocument getDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The first query asks for the default access-level section in detail, limited by
		// setNumElements(1).
		getDocument.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		getDocument.getRpc().getShow().getAuthentication().addNewDefault();
		getDocument.getRpc().getShow().getAuthentication().addNewDetail();
		getDocument.getRpc().getShow().getAuthentication().addNewCount();
		getDocument.getRpc().getShow().getAuthentication().setNumElements(1);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(getDocument));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.userClassId,  myUserClass);
		attrs.add(AttributeId.name,  myUserClass);

		
		
		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 authInfo;
		// Only element 0 of the authentications array is read; the reply is expected to contain at
		// least one element.
		authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);

		String authDomain = authInfo.getRadiusDomain();
		// A missing or empty radius domain becomes NullAttributeValue. For example, "" maps to
		// null, while "corp" is stored as the String "corp".
		if (authDomain != null && authDomain.length() != 0) {
			attrs.add(AttributeId.authDomain, authDomain);
		} else {
			attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
		}
		
		String authTypeStr = authInfo.getAuthType();
		// The device reports the auth type as descriptive text, matched ignoring case. For
		// example, "ldap authentication" maps to LDAP, and any unrecognised text becomes
		// NullAttributeValue.
		if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
		} else if (authTypeStr.equalsIgnoreCase("no authentication")) {
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
		} else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
		} else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
		} else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
		} else  {				
			attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
		}
		
		// The profile name becomes a DN under the parent of the request DN. For example, with
		// "RADIUS authentication" and profile "p1", the result is a RadiusProfile DN named p1; any
		// other auth type gives NullAttributeValue.
		if (authInfo.isSetProfileName()) {
			String profileName = authInfo.getProfileName();
			 if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
					DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
					attrs.add(AttributeId.profile, profileDn);
				} else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
					DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
					attrs.add(AttributeId.profile, profileDn);
				} else {
					attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
				}
		} else {
			attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
		}
		
		// Both default access levels are added as null first. If the reply has a default section,
		// the lines below add the reply's values under the same ids.
		attrs.add(AttributeId.defaultAccessLevel, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);

		if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetDefault()) {
			// toString on the reply's level value supplies the string stored in the attribute
			// list.
			attrs.add(AttributeId.defaultAccessLevel, authInfo.getAccessLevelConfiguration().getDefault().getGlobalAccessLevel().toString());
			if (authInfo.getAccessLevelConfiguration().getDefault().isSetDefaultVpnAccessLevel()) {
				attrs.add(AttributeId.msgVpnDefaultAccessLevel, authInfo.getAccessLevelConfiguration().getDefault().getDefaultVpnAccessLevel().toString());
			}
		}
	

		// LDAP properties
		getDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The second query reuses getDocument, response and authInfo, but requests the ldap
		// access-level section instead of the default one.
		getDocument.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		getDocument.getRpc().getShow().getAuthentication().addNewLdap();
		getDocument.getRpc().getShow().getAuthentication().addNewDetail();
		getDocument.getRpc().getShow().getAuthentication().addNewCount();
		getDocument.getRpc().getShow().getAuthentication().setNumElements(1);
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(getDocument));
	    replyDocument = (RpcReplyDocument) response.getDocument();
		authInfo = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
		
		// The membership attribute name is read only when the reply includes an ldap access-level
		// section; otherwise it is NullAttributeValue.
		if (authInfo.isSetAccessLevelConfiguration() && authInfo.getAccessLevelConfiguration().isSetLdap()) {
			attrs.add(AttributeId.ldapGroupMembershipAttributeName, authInfo.getAccessLevelConfiguration().getLdap().getGroupMembershipAttributeName());
		} else {
			attrs.add(AttributeId.ldapGroupMembershipAttributeName, NullAttributeValue.onlyInstance);
		}
			
		// Adds one result, keyed by the request DN, carrying the attributes gathered from both
		// replies.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
		
	} 

}
