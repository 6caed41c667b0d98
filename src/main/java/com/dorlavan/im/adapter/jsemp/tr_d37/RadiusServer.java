/*
 * Maps RADIUS server entries, which live under a RADIUS profile, onto SEMP RPC documents. Each
 * write names the parent profile by its RDN value and the server by an integer index. The index is
 * recovered from the server's DN with NameBinding.reverseDN and converted with
 * RADIUSSERVERINDEXPARAM.Enum.forInt. Reads issue a show for the parent profile and walk the
 * servers of the first profile in the reply: summaries return all of them, and getObject returns
 * the one whose index matches.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RADIUSSERVERINDEXPARAM;
import sempSchemaTrD37.RadiusProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class RadiusServer extends JSEMPObject implements
		com.dorlavan.im.objects.router.RadiusServer {

	/**
	 * Built once at class load and shared by all instances. performRequest(create) and
	 * getObjectSummaries pass it to NameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta;

	static {
		Meta = InitializeMeta();
	}

	@SuppressWarnings("unchecked")
	private static ManagedObjectMetadata InitializeMeta() {
	 	ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Declares CurrentData as the child class under this server, using currentDataId, with the
		// last two mapping entries left null.
		Object[][] nbMappings = {
				{ "CurrentData-RadiusServer",
						com.dorlavan.im.objects.common.CurrentData.class,
						AttributeId.currentDataId, null, null }, };

		meta.add(com.dorlavan.im.objects.router.RadiusServer.class,
				nbMappings);

		// RadiusServer Id
		meta.add(newAttributeMetadata(
				    AttributeId.radiusServerId, 
					2));

		// Index
		meta.add(newAttributeMetadata(
					AttributeId.index, 
					3));

		// IP/Port
		RpcDocument tempDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
		// A scratch document is used only to read the XMLBeans schema types of ipPort and
		// sharedSecretKey. Setting a value makes the element exist so that the xget call can
		// return it.
		tempDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
				.addNewRadiusServer().setIpPort("1.1.1.1:11");
		@SuppressWarnings("rawtypes")
		SchemaType tempType = tempDoc.getRpc().getAuthentication()
				.getRadiusProfile().getRadiusServer().xgetIpPort()
				.schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(
					AttributeId.ipPort, 
					7,
					tempType);
		// ipPort and password are each registered as depending on the other under REPLACE,
		// matching the set request, which writes both together.
		attrMeta.addDependency(ModifyOperator.REPLACE,
				AttributeId.password);
		meta.add(attrMeta);

		// Shared secret key
		tempDoc.getRpc().getAuthentication().getRadiusProfile()
				.getRadiusServer().setSharedSecretKey("a");
		// The same scratch server element is reused. Setting the key creates that element before
		// its schema type is read.
		tempType = tempDoc.getRpc().getAuthentication().getRadiusProfile()
				.getRadiusServer().xgetSharedSecretKey().schemaType();
		attrMeta = newAttributeMetadata(
					AttributeId.password, 
					5,
					tempType);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.ipPort);
		meta.add(attrMeta);

		// Radius profile name
		meta.add(newAttributeMetadata(
					AttributeId.profileName, 
					2));

		return meta;
	}

	public RadiusServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();

		// For create, the superior instance is the parent profile's DN, and its RDN value is the
		// profile name.
		DistinguishedName profileDn = request
				.getSuperiorObjectInstance();
		String profileName = (String) profileDn.getRDNValue();

		// index, ipPort and password must all be in the attribute list as Integer, String and
		// String, or these lines throw.
		int index = ((Integer) request.getAttributeList().get(
				AttributeId.index).getAttrValue()).intValue();

		String ipPort = (String) request.getAttributeList().get(
				AttributeId.ipPort).getAttrValue();

		String password = (String) request.getAttributeList().get(
				AttributeId.password).getAttrValue();

		cmdDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
				.setProfileName(profileName);
		cmdDoc.getRpc().getAuthentication().getRadiusProfile()
				.addNewRadiusServer().setIpPort(ipPort);

		// Any exception raised while converting or setting the index is rethrown as
		// InvalidAttributeValueException, reporting the index and the offending value.
		try {
			cmdDoc.getRpc().getAuthentication().getRadiusProfile()
					.getRadiusServer().setServerIndex(
							RADIUSSERVERINDEXPARAM.Enum.forInt(index));
		} catch (Exception e) {
			throw new InvalidAttributeValueException("Invalid attribute: "
					+ AttributeId.index.getAttributeName()
					+ "=" + index, e, AttributeId.index, Integer
					.valueOf(index));
		}

		cmdDoc.getRpc().getAuthentication().getRadiusProfile()
				.getRadiusServer().setSharedSecretKey(password);

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(cmdDoc));

		// The new server's DN is computed from the parent DN and the request attributes only after
		// sendCreate returns.
		return nb.getDN(request.getSuperiorObjectInstance(), request
				.getAttributeList(), Meta);
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();

		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String) profileDn.getRDNValue();

		// Reversing the DN through the name binding yields its attributes, from which the server
		// index is read. The parent DN supplies the profile name.
		AttributeList dn_a = nb.reverseDN(dn);

		Integer index = (Integer) dn_a.get(AttributeId.index)
				.getAttrValue();

		cmdDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
				.setProfileName(profileName);
		// Deletion sends a "no" radius-server element under the profile, carrying just the server
		// index.
		cmdDoc.getRpc().getAuthentication().getRadiusProfile().addNewNo()
				.addNewRadiusServer().setServerIndex(
						RADIUSSERVERINDEXPARAM.Enum.forInt(index
								.intValue()));

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(cmdDoc), dn);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		RpcDocument cmdDoc = IM_SEMPProtocolTRAdapterd37.newDocument();

		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String) profileDn.getRDNValue();

		AttributeList dn_a = nb.reverseDN(request.getManagedObjectInstance());

		Integer index = (Integer) dn_a.get(AttributeId.index)
				.getAttrValue();

		cmdDoc.addNewRpc().addNewAuthentication().addNewRadiusProfile()
				.setProfileName(profileName);

		AttributeList attrs = request.getModificationList()
				.getReplaceAttributes();

		Attribute ipPortAttr = attrs.get(AttributeId.ipPort);
		Attribute passwordAttr = attrs.get(AttributeId.password);

		// A server element is built only when ipPort is replaced. It carries the existing index,
		// the new ipPort and the replaced password, so password is assumed to be in the replace
		// list too, as the metadata dependency pairs them.
		if (ipPortAttr != null) {
			cmdDoc.getRpc().getAuthentication().getRadiusProfile().addNewRadiusServer()
					.setIpPort((String) ipPortAttr.getAttrValue());

			cmdDoc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer()
					.setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index.intValue()));

			cmdDoc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer()
					.setSharedSecretKey((String) passwordAttr.getAttrValue());
		}

		// The request is sent even when ipPort is absent; the document then carries only the
		// profile name. The password value, or null, is passed to sendSet.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(cmdDoc),
				AttributeId.password, passwordAttr == null ? null : passwordAttr.getAttrValue());
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList)
			throws IMException {
		RpcDocument showDoc = IM_SEMPProtocolTRAdapterd37.newDocument();

		// For summaries, the request's managed instance is the parent profile's DN, not a server
		// DN.
		DistinguishedName profileDn = request.getManagedObjectInstance();
		String profileName = (String) profileDn.getRDNValue();

		showDoc.addNewRpc().addNewShow().addNewRadiusProfile()
				.setProfileName(profileName);

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(showDoc));

		RpcReplyDocument res = (RpcReplyDocument) response.getDocument();

		// Get count of profiles
		int numProfiles = res.getRpcReply().getRpc().getShow().getRadiusProfile()
				.sizeOfRadiusProfileArray();

		if (numProfiles > 0) {
			// Only the first profile in the reply is used. No profile, or no servers, yields no
			// summaries.
			RadiusProfileType profileType = res.getRpcReply().getRpc().getShow()
					.getRadiusProfile().getRadiusProfileArray(0);

			int numServers = profileType.sizeOfRadiusServerArray();

			if (numServers > 0) {
				for (int i = 0; i < numServers; i++) {
					AttributeList attrList = new AttributeList();

					attrList.add(AttributeId.ipPort, profileType
							.getRadiusServerArray(i).getIpPort());

					attrList.add(AttributeId.index, new Integer(profileType
							.getRadiusServerArray(i).getIndex()));

					// The profile name is taken as returned, without trimming.
					attrList.add(AttributeId.profileName, profileType
							.getProfileName());

					DistinguishedName dn = nb.getDN(profileDn, attrList, Meta);
					// The first AVA of the generated RDN is appended so that the naming
					// attribute's value is part of the returned attributes.
					attrList.add(dn.getRDN().getAVA(0));

					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList)
			throws IMException {
		RpcDocument showDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();

		String profileName = (String) profileDn.getRDNValue();

		AttributeList dn_a = nb.reverseDN(request.getManagedObjectInstance());

		Integer index = (Integer) dn_a.get(AttributeId.index)
				.getAttrValue();

		showDoc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(
				profileName);

		// The detail element is added to the show request here, unlike the summary read.
		showDoc.getRpc().getShow().getRadiusProfile().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(showDoc));

		RpcReplyDocument res = (RpcReplyDocument) response.getDocument();

		// Get count of profiles
		int numProfiles = res.getRpcReply().getRpc().getShow().getRadiusProfile()
				.sizeOfRadiusProfileArray();

		if (numProfiles > 0) {
			RadiusProfileType profileType = res.getRpcReply().getRpc().getShow()
					.getRadiusProfile().getRadiusProfileArray(0);

			int numServers = profileType.sizeOfRadiusServerArray();

			if (numServers > 0) {
				for (int i = 0; i < numServers; i++) {
					// Servers are scanned in reply order, and the first one whose index equals the
					// DN's index is returned immediately.
					if (profileType.getRadiusServerArray(i).getIndex() == 
							index.intValue()) {
						AttributeList attrList = new AttributeList();

						attrList.add(AttributeId.ipPort, profileType
								.getRadiusServerArray(i).getIpPort());

						attrList.add(AttributeId.index, new Integer(profileType
								.getRadiusServerArray(i).getIndex()));

						attrList.add(AttributeId.profileName, profileType
								.getProfileName());

						retList.add(new ManagedObjectDetails(nb, dn, attrList));
						return;
					}
				}
			}
		}

		// This is reached when the reply has no profile, no servers, or no server with the
		// requested index.
		throw new NoSuchObjectInstanceException("Radius Server doesn't exist",
				com.dorlavan.im.objects.router.RadiusServer.class, request
						.getManagedObjectInstance());
	}
}
