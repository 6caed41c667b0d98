/*
 * Maps a router user-class managed object onto SEMP RPC documents. Static metadata describes its
 * attributes, name bindings and allowed values. performRequest turns each replace attribute into
 * its own SEMP set request, sent in a fixed order: authentication type, domain, global and
 * message-VPN default access levels, then the LDAP group attribute. Each send happens before the
 * next attribute is checked, so an exception in a later block comes after earlier sendSet calls
 * have already been made. getObject builds the full attribute list from two show-authentication
 * queries, and getObjectSummaries reports a single instance named "cli".
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.USERGLOBALACCESSLEVELPARAM;
import sempSchemaTrD36m1.USERMSGSERVICEACCESSLEVELPARAM;

/**
 * This class implements the IM/SEMPV1 TR mapping
 * 
 * Object UserClass
 *
 */
public class UserClass extends JSEMPObject implements com.dorlavan.im.objects.router.UserClass {

	/**
	 * Access-level strings used both as allowed facet values in the metadata and as the inputs
	 * accepted by performRequest, where they are compared case-insensitively.
	 */
	protected static final String CLI_ACCESS_LEVEL_NONE = "none";
	protected static final String CLI_ACCESS_LEVEL_READONLY = "read-only";
	protected static final String CLI_ACCESS_LEVEL_READWRITE = "read-write";
	protected static final String CLI_ACCESS_LEVEL_ADMIN = "admin";
	
	/**
	 * Runs once, from the static initializer of Meta, so the metadata and the schema types it
	 * reads from a generated document are shared by every instance.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// Each row gives a binding name, a router object class, an attribute id, an integer and
		// the DN generator for that binding.
		Object nbMappings[][] = {
				{
					"DefaultMessageVPNAccessLevelException-UserClass",
					com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class,
					AttributeId.defaultMsgVpnAccessLevelExId,
					new Integer(5),               
					new MessageVPNDNGenerator()
				},
				{
					"LdapGroup-UserClass",
					com.dorlavan.im.objects.router.LdapGroup.class,
					AttributeId.ldapGroupId,
					new Integer(5),               
					new AttributeDNGenerator(AttributeId.name)
				}
		};
		
		meta.add(com.dorlavan.im.objects.router.UserClass.class, nbMappings);		


		meta.add(newAttributeMetadata(AttributeId.userClassId, 2));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		
		// A throwaway document is built only to obtain the schema types used for validation
		RpcDocument setDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Setting a value creates the radius-domain element, so the following xgetRadiusDomain
		// returns a typed node whose schema type can be attached to authDomain.
		setDoc.addNewRpc().addNewAuthentication().addNewUserClass().addNewRadiusDomain().setRadiusDomain("a");
		SchemaType authDomainSchemaType = setDoc.getRpc().getAuthentication().getUserClass().getRadiusDomain().xgetRadiusDomain().schemaType();
		meta.add(newAttributeMetadata(AttributeId.authDomain, 70, authDomainSchemaType));

		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 6));

		// The profile may be null, and it depends on authTypeR2 under REPLACE, matching
		// performRequest, which reads profile only inside the authTypeR2 block.
		AttributeMetadata profileMeta = newAttributeMetadata(AttributeId.profile, 6, NullAttributeValue.onlyInstance);
		profileMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(profileMeta);

		AttributeMetadata attrMeta;
		attrMeta = newAttributeMetadata(AttributeId.defaultAccessLevel, 6);
		// Facet 0 lists the four accepted global levels; the message-VPN list below leaves out
		// admin, matching the checks in performRequest.
		attrMeta.getFacetMetadata().add(0, new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE, CLI_ACCESS_LEVEL_ADMIN });
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.msgVpnDefaultAccessLevel, 6);
		attrMeta.getFacetMetadata().add(0, new String[] { CLI_ACCESS_LEVEL_NONE, CLI_ACCESS_LEVEL_READONLY, CLI_ACCESS_LEVEL_READWRITE });
		meta.add(attrMeta);

		// The same document is extended to reach the LDAP group-membership attribute-name element
		// and read its schema type the same way.
		setDoc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName("a");
		SchemaType ldapGroupMembershipAttributeNameSt = setDoc.getRpc().getAuthentication().getUserClass().getAccessLevel().getLdap().getGroupMembershipAttributeName().xgetAttributeName().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.ldapGroupMembershipAttributeName, 70, NullAttributeValue.onlyInstance, ldapGroupMembershipAttributeNameSt);
		meta.add(attrMeta);

		return meta;
	}
	
	/**
	 * Returned by getMetadata and passed to nb.getDN in getObjectSummaries.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Constructor for UserClass
	 * @param m_protocolAdapter
	 */
	public  UserClass(IM_SEMPProtocolAdapter m_protocolAdapter) {
		super(m_protocolAdapter);
	}

	
	/**
	 * Returns metadata for this managed object.
	 * 
	 * @return		ManagedObjectMetadata for this managed object.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Handles a set request for a UserClass object.
	 * @param request	Request to process.
	 * @param nb		The name binding.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		
		DistinguishedName dn = request.getManagedObjectInstance();
		// Only replace attributes are read; each present attribute produces its own request, and
		// absent ones are skipped.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		
		Attribute attr = replaceAttrs.get(AttributeId.authTypeR2);
		if (attr != null)
		{
			RpcDocument setDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			setDoc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			
			// The value must be an AuthenticationTypeR2 here; the cast is done before any branch
			// is chosen.
			AuthenticationTypeR2 val = (AuthenticationTypeR2)attr.getAttrValue();
			setDoc.getRpc().getAuthentication().getUserClass().addNewAuthType();
			
			// INTERNAL needs no profile, while RADIUS and LDAP require a profile in the same
			// request. Any other value, such as NONE or STS, reaches the final else and throws
			// before anything is sent, even though getObject can report them.
			if (val.equals(AuthenticationTypeR2.INTERNAL))
				setDoc.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
			else if (val.equals(AuthenticationTypeR2.RADIUS))
			{
				setDoc.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();
				
				Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				if (profileAttr == null)
					throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
				
				DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue();
				// Checks the profile DN against the router and RADIUS profile classes for this
				// user-class DN before its RDN value is used as the profile name.
				validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
				
				// For example, a profile DN whose RDN value is "rad1" sends radius-profile "rad1";
				// the RDN value must be a String.
				setDoc.getRpc().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String) profileDN.getRDNValue());
			}
			else if (val.equals(AuthenticationTypeR2.LDAP))
			{
				setDoc.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();
				
				Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
				if (profileAttr == null)
					throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
				
				DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue();
				// Same check as the RADIUS branch, but against the LDAP profile class.
				validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
				
				setDoc.getRpc().getAuthentication().getUserClass().getAuthType().setLdapProfile((String) profileDN.getRDNValue());
			}
			else
			{
				throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + val, AttributeId.authTypeR2, val);
			}
		
			// One request carries both the type and, for RADIUS or LDAP, the profile name. The
			// original attribute value is passed along with the attribute id.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDoc), AttributeId.authTypeR2, attr.getAttrValue());
		} 
		
		attr = replaceAttrs.get(AttributeId.authDomain);
		
		if (attr != null)
		{
			RpcDocument setDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			setDoc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			
			// A null domain is sent as an empty radius-domain string; getObject maps an empty or
			// absent domain back to NullAttributeValue, so the two directions agree.
			if (attr.getAttrValue().equals(NullAttributeValue.onlyInstance))
				setDoc.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
			else
			{
				String val = (String) attr.getAttrValue();
				setDoc.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(val);
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDoc), AttributeId.authDomain, attr.getAttrValue());
		}

		attr = replaceAttrs.get(AttributeId.defaultAccessLevel);
		
		if (attr != null)
		{
			RpcDocument setDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			setDoc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			
			// The value must be a String. The check ignores case, and the value is then
			// lower-cased with Locale.ROOT so forString receives the exact enum text. For example,
			// "Read-Only" becomes "read-only", unaffected by the default locale's case rules.
			String val = (String) attr.getAttrValue();
		
			if (!val.equalsIgnoreCase(CLI_ACCESS_LEVEL_ADMIN) &&
				!val.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) &&
				!val.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) &&
				!val.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))
				throw new InvalidAttributeValueException("Invalid value for defaultAccessLevel", AttributeId.defaultAccessLevel, val);
			
			setDoc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewGlobalAccessLevel().setAccessLevel(USERGLOBALACCESSLEVELPARAM.Enum.forString(val.toLowerCase(java.util.Locale.ROOT)));
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDoc), AttributeId.defaultAccessLevel, val);
		}

		attr = replaceAttrs.get(AttributeId.msgVpnDefaultAccessLevel);
		
		if (attr != null)
		{
			RpcDocument setDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			setDoc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
		
			String val = (String) attr.getAttrValue();
		
			// Admin is not accepted at message-VPN level, matching the three-value facet in the
			// metadata.
			if (!val.equalsIgnoreCase(CLI_ACCESS_LEVEL_READONLY) &&
				!val.equalsIgnoreCase(CLI_ACCESS_LEVEL_READWRITE) &&
				!val.equalsIgnoreCase(CLI_ACCESS_LEVEL_NONE))
				throw new InvalidAttributeValueException("Invalid value for msgVpnDefaultAccessLevel", AttributeId.msgVpnDefaultAccessLevel, val);
			
			setDoc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewDefault().addNewMessageVpn().addNewDefaultAccessLevel().setAccessLevel(USERMSGSERVICEACCESSLEVELPARAM.Enum.forString(val.toLowerCase(java.util.Locale.ROOT)));
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDoc), AttributeId.msgVpnDefaultAccessLevel, val);
		}
		
		attr = replaceAttrs.get(AttributeId.ldapGroupMembershipAttributeName);
		
		if (attr != null)
		{
			RpcDocument setDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			setDoc.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			
			// A null value sends the "no" form of group-membership-attribute-name, and any other
			// value is sent as the name string.
			if (attr.getAttrValue() instanceof NullAttributeValue)
				setDoc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewNo().addNewGroupMembershipAttributeName();
			else
				setDoc.getRpc().getAuthentication().getUserClass().addNewAccessLevel().addNewLdap().addNewGroupMembershipAttributeName().setAttributeName((String) attr.getAttrValue());
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDoc), AttributeId.ldapGroupMembershipAttributeName, attr.getAttrValue());
		} 
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		AttributeList attrList = new AttributeList();
		// Always one summary, for the fixed user class "cli", the same class every set request
		// targets through addNewCli.
		attrList.add(AttributeId.name, "cli");
		
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,  List<ManagedObjectDetails> retList) throws IMException
	{
		
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// The user-class name comes from the DN's name attribute via reverseDN, and is reported as
		// both userClassId and name.
		String myUserClass = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

		RpcDocument xmldoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// First query asks for default access-level detail, limited to one element.
		xmldoc.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		xmldoc.getRpc().getShow().getAuthentication().addNewDefault();
		xmldoc.getRpc().getShow().getAuthentication().addNewDetail();
		xmldoc.getRpc().getShow().getAuthentication().addNewCount();
		xmldoc.getRpc().getShow().getAuthentication().setNumElements(1);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(xmldoc));			
		RpcReplyDocument xmlresp = (RpcReplyDocument) response.getDocument();
		
		AttributeList attrs = new AttributeList();
		
		attrs.add(AttributeId.userClassId, myUserClass);
		attrs.add(AttributeId.name, myUserClass);
		
		// Only the first returned authentication element is read; a reply with none would fail
		// here.
		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.Authentication2 useAuth = xmlresp.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);
		
		String authDomain = useAuth.getRadiusDomain();
		// A missing or empty domain is reported as NullAttributeValue, mirroring how
		// performRequest sends a null domain.
		if (authDomain != null && authDomain.length() != 0)
			attrs.add(AttributeId.authDomain, authDomain);
		else
			attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
				
		String authType = useAuth.getAuthType();
		// Matches the router's display text case-insensitively; any text not listed yields
		// NullAttributeValue.
		if (authType.equalsIgnoreCase("Internal database authentication"))
		{
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
		}
		else if (authType.equalsIgnoreCase("no authentication"))
		{
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
		}
		else if (authType.equalsIgnoreCase("RADIUS authentication"))
		{
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
		}
		else if (authType.equalsIgnoreCase("LDAP authentication"))
		{
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
		}
		else if (authType.equalsIgnoreCase("STS authentication"))
		{
			attrs.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
		}
		else
		{	
			attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
		}
		
		// A profile DN is built only for RADIUS or LDAP authentication, under the parent of this
		// object's DN. A profile name reported for any other type becomes NullAttributeValue.
		if (useAuth.isSetProfileName())
		{
			String profileName = useAuth.getProfileName();
			
			if (authType.equalsIgnoreCase("RADIUS authentication"))
			{
				DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
				
				attrs.add(AttributeId.profile, profileDN);
			}
			else if (authType.equalsIgnoreCase("LDAP authentication"))
			{
				DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
				
				attrs.add(AttributeId.profile, profileDN);
			}
			else
				attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);
			
		}
		else
			attrs.add(AttributeId.profile, NullAttributeValue.onlyInstance);

		// Both levels start as NullAttributeValue and are added again with the reported value only
		// when the reply contains a default section.
		attrs.add(AttributeId.defaultAccessLevel, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.msgVpnDefaultAccessLevel, NullAttributeValue.onlyInstance);
		
		if (useAuth.isSetAccessLevelConfiguration() && useAuth.getAccessLevelConfiguration().isSetDefault())
		{
			// The global and message-VPN levels are reported using the toString of the reply
			// values.
			attrs.add(AttributeId.defaultAccessLevel, useAuth.getAccessLevelConfiguration().getDefault().getGlobalAccessLevel().toString());
			 
			if (useAuth.getAccessLevelConfiguration().getDefault().isSetDefaultVpnAccessLevel())
				attrs.add(AttributeId.msgVpnDefaultAccessLevel, useAuth.getAccessLevelConfiguration().getDefault().getDefaultVpnAccessLevel().toString());
		}
			
		
		// Now get from the ldap node
		xmldoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Second query is the same shape as the first, but for the LDAP access-level node, which
		// supplies the group-membership attribute name.
		xmldoc.addNewRpc().addNewShow().addNewAuthentication().addNewAccessLevel();
		xmldoc.getRpc().getShow().getAuthentication().addNewLdap();
		xmldoc.getRpc().getShow().getAuthentication().addNewDetail();
		xmldoc.getRpc().getShow().getAuthentication().addNewCount();
		xmldoc.getRpc().getShow().getAuthentication().setNumElements(1);
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(xmldoc));			
		xmlresp = (RpcReplyDocument) response.getDocument();

		// Again only the first authentication element is read.
		useAuth = xmlresp.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0);

		// Without an LDAP section in the access-level configuration, the attribute name is
		// reported as NullAttributeValue.
		if (useAuth.isSetAccessLevelConfiguration() && useAuth.getAccessLevelConfiguration().isSetLdap())
		{
			attrs.add(AttributeId.ldapGroupMembershipAttributeName, useAuth.getAccessLevelConfiguration().getLdap().getGroupMembershipAttributeName());
		}
		else
			{
			attrs.add(AttributeId.ldapGroupMembershipAttributeName, NullAttributeValue.onlyInstance);
			}
					
		// Exactly one ObjectDetails entry is added, combining values from both queries under the
		// requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
		
	}
	
}
