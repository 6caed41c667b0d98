/*
 * Adapts the three fixed router user classes, cli, pubsub and http, to SEMP v5.0 RPCs. Summaries
 * are made locally without contacting the router. getObject sends one show-authentication RPC and
 * maps the first entry of its reply back to attributes. performRequest turns replaced attributes
 * into up to two set RPCs, one for the authentication type and profile and one for the radius
 * domain. Every path recovers the class name from the DN's name attribute and matches it
 * case-insensitively.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class UserClass extends JSEMPObject implements com.dorlavan.im.objects.router.UserClass {

	/**
	 * Built once at class load and shared by getMetadata, getObjectSummaries and getObject, which
	 * pass it to the name binding when forming DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.userClassId, 2));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.authDomain, 70));
		meta.add(newAttributeMetadata(AttributeId.authTypeR2, 6));
		// Profile may hold NullAttributeValue, and its dependency on authTypeR2 under REPLACE ties
		// it to the authentication type, which performRequest reads to decide whether a profile is
		// needed.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.profile, 6, NullAttributeValue.onlyInstance);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
		meta.add(attrMeta);
		return meta;
	}

	public UserClass(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		// Get the DN and format as uclass
		DistinguishedName dn = request.getManagedObjectInstance();
		// Reverses the DN through the name binding to recover the user class name; for example, a
		// DN whose name is pubsub yields "pubsub", which selects the RPC branch below.
		String myUserClass = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		
		// Get the attr list
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		Attribute authTypeAttr = attrs.get(AttributeId.authTypeR2);
		// The auth type and the radius domain are sent as two separate RPCs in this order, so if
		// the first sendSet throws, the domain change is never sent.
		if (authTypeAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// Names are compared case-insensitively, so "CLI" and "cli" build the same RPC; any
			// other name is rejected as a missing object before anything is sent.
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			} else if (myUserClass.equalsIgnoreCase("pubsub")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewPubsub();
			} else if (myUserClass.equalsIgnoreCase("http")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewHttp();
			} else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}
			
			AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
			// The authType element must exist before the branches below, which fetch it with
			// getAuthType and add exactly one child to it.
			document.getRpc().getAuthentication().getUserClass().addNewAuthType();
			if (authType.equals(AuthenticationTypeR2.NONE)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType().addNewNone();
			} else if (authType.equals(AuthenticationTypeR2.INTERNAL)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType().addNewInternal();
			} else if (authType.equals(AuthenticationTypeR2.RADIUS)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType().addNewRadius();
				// A profile is required only for RADIUS and LDAP; for NONE, INTERNAL and STS any
				// supplied profile is ignored.
				Attribute profileAttr = attrs.get(AttributeId.profile);
				if (profileAttr == null)
					throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
				DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
				// Need to validate that DN of the passed in profileDn
				validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);
				
				// Only the profile DN's RDN value is sent; validateDN is called first with the
				// user class DN, the Router class and RadiusProfile, so any exception it raises
				// stops the RPC from being sent.
				document.getRpc().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String) profileDn.getRDNValue());
			} else if (authType.equals(AuthenticationTypeR2.LDAP)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType().addNewLdap();
				Attribute profileAttr = attrs.get(AttributeId.profile);
				if (profileAttr == null)
					throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
				DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
				// Need to validate that DN of the passed in profileDn
				validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);
				// Mirrors the RADIUS branch, but checks the DN against LdapProfile and sends it as
				// the LDAP profile.
				document.getRpc().getAuthentication().getUserClass().getAuthType().setLdapProfile((String) profileDn.getRDNValue());
			} else if (authType.equals(AuthenticationTypeR2.STS)) {
				document.getRpc().getAuthentication().getUserClass().getAuthType().addNewSts();
			} else {
				// Any value other than the five handled above raises
				// InvalidAttributeValueException naming authTypeR2.
				throw new InvalidAttributeValueException("Illegal attribute value for " + AttributeId.authTypeR2.getAttributeName() + " : " + authType,AttributeId.authTypeR2, authType);
			}
			// Sent once, after the whole auth-type element is built, together with the attribute
			// id and value being set.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
		}

		Attribute AuthDomainAttr = attrs.get(AttributeId.authDomain);

		// Handled independently of authTypeR2, so a request may change only the domain.
		if (AuthDomainAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

			// The user-class element is rebuilt in a fresh document because each RPC is sent on
			// its own.
			if (myUserClass.equalsIgnoreCase("cli")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewCli();
			} else if (myUserClass.equalsIgnoreCase("pubsub")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewPubsub();
			} else if (myUserClass.equalsIgnoreCase("http")) {
				document.addNewRpc().addNewAuthentication().addNewUserClass().addNewHttp();
			} else {
				throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
			}
			
			// A NullAttributeValue is sent as an empty radius-domain string. getObject maps an
			// empty or absent domain back to NullAttributeValue, so set and get stay symmetric.
			if (AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
				document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
			} else {
				String authDomain = (String) AuthDomainAttr.getAttrValue();
				document.getRpc().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);

			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
		}
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// pubsub summary
		AttributeList attrs = new AttributeList();
		// No RPC is sent: the summaries are always pubsub, cli and http in that order, each
		// carrying only its name, with its DN built by the name binding from the request DN.
		attrs.add(AttributeId.name, "pubsub");
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
		
		// cli summary
		attrs = new AttributeList();
		attrs.add(AttributeId.name, "cli");
		dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));

		// http summary
		attrs = new AttributeList();
		attrs.add(AttributeId.name, "http");
		dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String myUserClass = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The show RPC uses the cli-semp element for cli, whereas performRequest uses the cli
		// element.
		if (myUserClass.equalsIgnoreCase("cli")) {
			document.addNewRpc().addNewShow().addNewAuthentication().addNewCliSemp();
		} else if (myUserClass.equalsIgnoreCase("pubsub")) {
			document.addNewRpc().addNewShow().addNewAuthentication().addNewPubsub();
		} else if (myUserClass.equalsIgnoreCase("http")) {
			document.addNewRpc().addNewShow().addNewAuthentication().addNewHttp();
		} else {
			throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Setup the attr list
		AttributeList attrs = new AttributeList();
		// Both userClassId and name take the class name as recovered from the DN, keeping the case
		// it has there.
		attrs.add(AttributeId.userClassId, myUserClass);
		attrs.add(AttributeId.name, myUserClass);
		
		// Authentication domain
		String authDomain = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0).getRadiusDomain();
		// Only the first authentication entry of the reply is read; a null or empty radius domain
		// becomes NullAttributeValue.
		if (authDomain != null && authDomain.length() != 0 ) {
			attrs.add(AttributeId.authDomain, authDomain);
		} else {
			attrs.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
		}
		
		//Authentication type		
		String authTypeStr = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0).getAuthType();
		// Maps the router's descriptive labels, compared case-insensitively, back to enum values;
		// an unrecognized label yields NullAttributeValue rather than an error.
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
		} else {
			attrs.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
		}
		
		// A profile DN is built only when a profile name is present and the type is RADIUS or
		// LDAP. It is placed under the parent of the user class DN with the matching profile
		// class; for example, RADIUS with profile name p gives a RadiusProfile DN named p.
		// Otherwise profile is NullAttributeValue.
		if (replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0).isSetProfileName()) {
			String profileName = replyDocument.getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getAuthenticationArray(0).getProfileName();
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

		// The request DN is returned unchanged rather than rebuilt from the attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
