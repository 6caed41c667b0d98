/*
 * Maps a RADIUS profile managed object onto SEMP RPC documents: create, delete, set, actions and
 * reads each build an RpcDocument and hand it to the protocol adapter. The static metadata
 * declares the profile's attributes, its three actions and a RadiusServer child keyed by index.
 * Profiles are addressed on the wire only by name, which is the RDN value of the object's DN.
 * Create sends the bare name first and then reuses replaceProfileAttrs, the same path a set
 * request takes, to push retransmit and timeout as separate commands.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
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
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RadiusProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class RadiusProfile extends JSEMPObject implements
		com.dorlavan.im.objects.router.RadiusProfile {

	/**
	 * Built once by the static initializer and shared by every instance. getMetadata returns it,
	 * and both performRequest(create) and getObjectSummaries pass it to NameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta;

	static {
		Meta = InitializeMeta();
	}

	@SuppressWarnings("unchecked")
	private static ManagedObjectMetadata InitializeMeta() {
		AttributeMetadata attrMeta;

		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Child of a Radius Profile object is
		// a RadiusServer. The child
		// is distinguished by index
		Object[][] nbMappings = {
				{ 
					"RadiusServer-RadiusProfile",
					com.dorlavan.im.objects.router.RadiusServer.class,
					AttributeId.radiusServerId, new Integer(5),
					new IntegerAttributeDNGenerator(AttributeId.index) }, };
		meta.add(
				com.dorlavan.im.objects.router.RadiusProfile.class, 
				nbMappings);

		meta.add(newAttributeMetadata(
				AttributeId.radiusProfileId, 
					0));

		// Name
		{
			// A scratch document is built only to read the XMLBeans schema type of profileName for
			// the attribute metadata. A value must be set first so that the element exists for
			// xgetProfileName to return.
			RpcDocument tempDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			tempDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
					.setProfileName(" ");
			@SuppressWarnings("rawtypes")
			SchemaType tempType = tempDoc.getRpc().getAuthentication()
					.getRadiusProfile().xgetProfileName().schemaType();
			attrMeta = newAttributeMetadata(
					AttributeId.name, 
					3,
					tempType);
	
			// Names must be 1 to 32 letters, digits or underscores. For example "edge_auth1"
			// matches, while "edge-auth" (hyphen) and an empty string do not.
			attrMeta.getFacetMetadata().add(
					9,
					"[a-zA-Z0-9_]{1,32}");
			meta.add(attrMeta);
		}

		// Admin Status
		meta.add(newAttributeMetadata(
				AttributeId.adminStatus, 
				2));

		// Retransmit
		attrMeta = newAttributeMetadata(
				AttributeId.retransmit, 
				7,
				new Integer(3));
		attrMeta.getFacetMetadata()
				.add(7,
						new Integer(1));
		attrMeta.getFacetMetadata().add(
				4,
				new Integer(10));
		meta.add(attrMeta);

		// Timeout
		attrMeta = newAttributeMetadata(
				AttributeId.timeout, 
				7,
				new Integer(5));

		attrMeta.getFacetMetadata().add(
				7,
				new Integer(1));
		attrMeta.getFacetMetadata().add(
				4,
				new Integer(10));
		meta.add(attrMeta);

		// These strings must match the names that performAction compares exactly and
		// case-sensitively, including the capital C of "ClearStats".
		meta.add(new ActionMetadata( 
						"shutdown"));
		meta.add(new ActionMetadata( 
						"noShutdown"));
		meta.add(new ActionMetadata( 
						"ClearStats"));

		return meta;
	}

	public RadiusProfile(IM_SEMPProtocolTRAdapterd37 protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		DistinguishedName dn = action.getManagedObjectInstance();
		// The RDN value must be a String. All three commands address the profile by this name.
		String name = (String) dn.getRDNValue();
		
		if (action.getName().equals("shutdown")) {
			RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			cmdDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
					.setProfileName(name);
			cmdDoc.getRpc().getAuthentication().getRadiusProfile()
					.addNewShutdown();

			m_protocolAdapter.sendAction(
					new SEMPProtocolRequest(cmdDoc), 
					"shutdown");
		} else if (action.getName().equals("noShutdown")) {
			RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			cmdDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
					.setProfileName(name);
			// noShutdown is the same shutdown element placed under a "no" element.
			cmdDoc.getRpc().getAuthentication().getRadiusProfile().addNewNo()
					.addNewShutdown();

			m_protocolAdapter.sendAction(
					new SEMPProtocolRequest(cmdDoc), 
					"noShutdown");
		} else if (action.getName().equals("ClearStats")) {
			RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Clearing statistics goes under the clear branch, not authentication, with a stats
			// child under the named profile.
			cmdDoc.addNewRpc().addNewClear().addNewRadiusProfile()
					.setProfileName(name);
			cmdDoc.getRpc().getClear().getRadiusProfile().addNewStats();

			m_protocolAdapter.sendAction(
					new SEMPProtocolRequest(cmdDoc), 
					"ClearStats");
		} else {
			// Any other action name throws. The three known actions always return null.
			throw new UnsupportedOperationException(action.getName());
		}

		return null;
	}

	@Override
	public DistinguishedName performRequest(
			IMCreateRequest request, 
			NameBinding nb)
			throws IMException {
		// The DN is resolved before anything is sent, so a naming failure here leaves the device
		// untouched.
		DistinguishedName dn = nb.getDN(
						request.getSuperiorObjectInstance(),
						request.getAttributeList(), 
						Meta);
			
		// Assumes the attribute list holds name as a String. A missing name fails here with a
		// NullPointerException, before any command is sent.
		String profileName = (String) request.getAttributeList()
				.get(AttributeId.name).getAttrValue();

		RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
		cmdDoc.addNewRpc().addNewAuthentication().addNewCreate()
				.addNewRadiusProfile().setProfileName(profileName);

		// The create command carries only the name. Retransmit and timeout go out afterwards as
		// their own set commands, and only if sendCreate returns normally.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(cmdDoc));

		replaceProfileAttrs(
				profileName, 
				dn, 
				request.getAttributeList());

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
		cmdDoc.addNewRpc().addNewAuthentication().addNewNo().addNewRadiusProfile().setProfileName(
				(String) request.getManagedObjectInstance().getRDNValue());
		
		m_protocolAdapter.sendDelete(
				new SEMPProtocolRequest(cmdDoc),
				request.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		String profileName = (String) request.getManagedObjectInstance()
				.getRDNValue();

		// Only attributes being replaced are considered, and of those replaceProfileAttrs acts
		// only on retransmit and timeout.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		
		replaceProfileAttrs(
				profileName, 
				request.getManagedObjectInstance(), 
				attrs);
	}

	/**
	 * Sends one set request per attribute present: retransmit first, then timeout, each addressed
	 * by profileName. Absent attributes are skipped, so an empty list sends nothing. Values must
	 * be Integer or the cast throws a ClassCastException. The attribute id and raw value go to
	 * sendSet along with the document.
	 */
	public void replaceProfileAttrs(
			String profileName,
			DistinguishedName dn,
			AttributeList attrs)
		throws IMException {
		
		Attribute retransmitAttr = attrs.get(AttributeId.retransmit);
		if (retransmitAttr != null) {
			RpcDocument setDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			setDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
					.setProfileName(profileName);
			setDoc.getRpc().getAuthentication().getRadiusProfile()
					.addNewRetransmit()
					.setAttempts(
							((Integer) retransmitAttr
									.getAttrValue()).intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDoc),
					AttributeId.retransmit, retransmitAttr.getAttrValue());
		}

		Attribute timeoutAttr = attrs.get(AttributeId.timeout);
		if (timeoutAttr != null) {
			RpcDocument setDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			setDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
					.setProfileName(profileName);
			setDoc.getRpc().getAuthentication().getRadiusProfile()
					.addNewTimeout()
					.setDuration(
							((Integer) timeoutAttr.getAttrValue())
									.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(setDoc),
					AttributeId.timeout, timeoutAttr.getAttrValue());
		}
	}

	@Override
	public void getObjectSummaries(
			IMGetRequest request, 
			NameBinding nb,
			List<ManagedObjectDetails> retList)
		throws IMException {
		
		RpcDocument showDoc = IM_SEMPProtocolTRAdapterd37.newDocument();

		SEMPProtocolResponse response;
		String profileName = getName(request);
		// With no profile named, the show request uses "*" and the two-argument sendGet with
		// false. A specific name uses the single-argument form.
		if (profileName == null)  {
			showDoc.addNewRpc().addNewShow().addNewRadiusProfile()
					.setProfileName("*");
			
			response = m_protocolAdapter
					.sendGet(
							new SEMPProtocolRequest(showDoc), 
							false);
		} else {
			showDoc.addNewRpc().addNewShow().addNewRadiusProfile()
					.setProfileName(profileName);
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
					showDoc));
		}

		RpcReplyDocument res = (RpcReplyDocument) response.getDocument();

		// Get count of profiles
		int numProfiles = res.getRpcReply().getRpc().getShow().getRadiusProfile()
				.sizeOfRadiusProfileArray();

		// Iterate zero-based array of profiles
		for (int i = 0; i < numProfiles; i++) {
			// One summary is built per profile in the reply. A reply with zero profiles leaves
			// retList unchanged.
			RadiusProfileType profileType = res.getRpcReply().getRpc().getShow()
					.getRadiusProfile().getRadiusProfileArray(i);

			AttributeList attrList = new AttributeList();

			attrList.add(
					AttributeId.adminStatus,
					profileType.getShutdown());

			attrList.add(
					AttributeId.retransmit,
					Integer.valueOf(profileType.getRetransmit()));

			attrList.add(
					AttributeId.timeout,
					Integer.valueOf(profileType.getTimeout()));

			// The returned name is trimmed before it becomes the name attribute and feeds DN
			// generation.
			String name = profileType.getProfileName().trim();
			attrList.add(
					AttributeId.name,
					name);

			// Generate DN
			DistinguishedName dn = nb.getDN(request
					.getManagedObjectInstance(), attrList, Meta);

			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}

	@Override
	public void getObject(
			IMGetRequest request, 
			NameBinding nb,
			List<ManagedObjectDetails> retList)
		throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		String profileName = (String) dn.getRDNValue();
		RpcDocument showDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
		showDoc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(
				profileName);

		SEMPProtocolResponse response =
				m_protocolAdapter.sendGet(
					new SEMPProtocolRequest(showDoc));

		RpcReplyDocument res = (RpcReplyDocument) response.getDocument();

		// Get count of profiles
		int numProfiles = res.getRpcReply().getRpc().getShow()
				.getRadiusProfile().sizeOfRadiusProfileArray();

		// An empty reply means the profile is absent.
		if (numProfiles == 0) {
			throw new NoSuchObjectInstanceException("Radius Profile doesn't exist",
					com.dorlavan.im.objects.router.RadiusProfile.class,
					dn);
		}

		RadiusProfileType profileType = res.getRpcReply().getRpc().getShow()
				.getRadiusProfile().getRadiusProfileArray(0);

		String retProfileName = profileType.getProfileName().trim();

		// Only the first returned profile is checked. If its trimmed name differs from the
		// requested RDN, for example "ab" returned for a request for "a", the object is treated as
		// missing.
		if (!profileName.equals(retProfileName)) {
			throw new NoSuchObjectInstanceException("Radius Profile doesn't exist: "
					+ retProfileName,
					com.dorlavan.im.objects.router.RadiusProfile.class,
					dn
					);
		}

		attrList.add(
				AttributeId.name,
				retProfileName);

		attrList.add(
				AttributeId.adminStatus,
				profileType.getShutdown());

		attrList.add(
				AttributeId.retransmit,
				Integer.valueOf(profileType.getRetransmit()));

		attrList.add(
				AttributeId.timeout,
				Integer.valueOf(profileType.getTimeout()));

		// The request's own DN is reused rather than rebuilt from the attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
