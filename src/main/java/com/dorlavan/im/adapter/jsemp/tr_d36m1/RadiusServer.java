/*
 * Maps RADIUS servers, which sit inside a named RADIUS profile on the device, onto SEMP RPC
 * documents. Each handler reads the profile name from the RDN value of a profile DN: the superior
 * on create, the parent on delete, set and get, and the request instance itself for summaries.
 * Apart from create, the handlers recover the server index by reversing the instance DN through
 * the name binding. Writes nest a radius-server element under the profile's authentication element
 * and go through the shared protocol adapter. Reads send a show for the profile and turn its
 * server entries into AttributeLists.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RADIUSSERVERINDEXPARAM;
import sempSchemaTrD36m1.RadiusProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class RadiusServer extends JSEMPObject implements com.dorlavan.im.objects.router.RadiusServer {
	/**
	 * Shared by all instances and passed to nb.getDN when server DNs are built.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Name Bindings
		Object[][] nbMappings = new Object[][] { 
				{ "CurrentData-RadiusServer", com.dorlavan.im.objects.common.CurrentData.class,
						AttributeId.currentDataId, null, null }, };
		// The single binding entry names CurrentData.class and currentDataId and leaves its last
		// two slots null.
		meta.add(com.dorlavan.im.objects.router.RadiusServer.class, nbMappings);

		// Attribute Metadata: Keys
		meta.add(newAttributeMetadata(AttributeId.radiusServerId, 2));
		// Both radiusServerId and index are keys; index is the one the delete, set and get
		// handlers read back from the DN.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.index, 3);
		meta.add(attrMeta);

		// Attribute Metadata: Normal Attributes
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// This document is never sent; it is filled in so that xgetIpPort() and later
		// xgetSharedSecretKey() return elements whose XMLBeans schema types go into the metadata.
		document.addNewRpc().addNewAuthentication().addNewRadiusProfile().addNewRadiusServer().setIpPort("1.1.1.1:11");
		SchemaType schemaType = document.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().xgetIpPort().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.ipPort, 7, schemaType);
		// ipPort and password declare each other as REPLACE dependencies, which matches the set
		// handler writing the address and the secret together.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.password);
		meta.add(attrMeta);
		
		document.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setSharedSecretKey("a");
		schemaType = document.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().xgetSharedSecretKey().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.password, 5, schemaType);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.ipPort);
		meta.add(attrMeta);
		// profileName gets no schema type; it is filled from show replies and no handler here
		// writes it.
		meta.add(newAttributeMetadata(AttributeId.profileName, 2));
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
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		DistinguishedName profileDn = request.getSuperiorObjectInstance();
		// The create request's superior instance is the profile, so its RDN value names the
		// profile the server is added to.
		String profileName = (String) profileDn.getRDNValue();
		// index, ipPort and password must all be in the create list, index as an Integer and the
		// other two as Strings.
		int index = ((Integer) request.getAttributeList().get(AttributeId.index).getAttrValue()).intValue();
		String ipPort = (String) request.getAttributeList().get(AttributeId.ipPort).getAttrValue();
		String password = (String) request.getAttributeList().get(AttributeId.password).getAttrValue();

		// Index, ip port and shared secret are all set in the create request
		document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(profileName);
		document.getRpc().getAuthentication().getRadiusProfile().addNewRadiusServer().setIpPort(ipPort);
		try {
			// The integer index is mapped to the schema's RADIUSSERVERINDEXPARAM enumeration; any
			// exception from this mapping or the set is rethrown as InvalidAttributeValueException
			// naming the index attribute and its value.
			document.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index));
		}
		catch(Exception e) {
			throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.index.getAttributeName() + "=" + index, e, AttributeId.index, Integer.valueOf(index));
		}		
		document.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setSharedSecretKey(password);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		// The DN is computed only after sendCreate returns, from the superior instance and the
		// request attributes.
		return nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String) profileDn.getRDNValue();
		// reverseDN turns the DN back into its attribute list, which is how the numeric index is
		// recovered; the parent DN supplies the profile name.
		AttributeList dnAttrs = nb.reverseDN(dn);
		Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
		document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(profileName);
		// Deletion places an index-only radius-server element under a no element of the named
		// profile.
		document.getRpc().getAuthentication().getRadiusProfile().addNewNo().addNewRadiusServer().setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index.intValue()));
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String) profileDn.getRDNValue();
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
		document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(profileName);
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		Attribute ipPortAttr = attrs.get(AttributeId.ipPort);
		Attribute passwordAttr = attrs.get(AttributeId.password);
		
		// The server element is written only when ipPort is replaced, and it then carries address,
		// index and shared secret together, so such a request also needs a password replacement.
		if (ipPortAttr != null) {
			document.getRpc().getAuthentication().getRadiusProfile().addNewRadiusServer().setIpPort((String)ipPortAttr.getAttrValue());
			document.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index.intValue()));
			document.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setSharedSecretKey((String)passwordAttr.getAttrValue());
		}
		// sendSet is called on every path, reporting password as the attribute, with a null value
		// when no password was replaced; without ipPort the document holds only the profile name.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password, passwordAttr == null ? null : passwordAttr.getAttrValue());
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Send the SEMP Over IM request
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Get the profile name
		DistinguishedName profileDn = request.getManagedObjectInstance();
		// For summaries the request instance is the profile itself rather than a server, so its
		// RDN value is the profile name.
		String profileName = (String) profileDn.getRDNValue();

		document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Create an attribute list for each RadiusServer
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
		if (numProfiles > 0) {
			// Only the first profile in the reply is read, and its servers are listed inside it.
			RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
			int numServers = profileType.sizeOfRadiusServerArray();
			if (numServers > 0) {
				for (int i = 0; i < numServers; i++) {
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
					attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
					attrList.add(AttributeId.profileName, profileType.getProfileName());
					// Each server's DN is built under the profile DN from its ipPort, index and
					// profileName attributes.
					DistinguishedName dn = nb.getDN(profileDn, attrList, Meta);

					// Add the RDN of the dn just built to the attribute list
					attrList.add(dn.getRDN().getAVA(0));
					retList.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String) profileDn.getRDNValue();
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
		// The detail element is requested here, while the summary query sends the show without it.
		document.getRpc().getShow().getRadiusProfile().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Build a list for the radius server with the requested index
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
		if (numProfiles > 0) {
			RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
			int numServers = profileType.sizeOfRadiusServerArray();
			if (numServers > 0) {
				for (int i = 0; i < numServers; i++) {
					// The first server whose index equals the one from the DN is returned under
					// the requested DN; the shared secret is not read back.
					if (profileType.getRadiusServerArray(i).getIndex() == index.intValue()) {
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
						attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
						attrList.add(AttributeId.profileName, profileType.getProfileName());

						retList.add(new ManagedObjectDetails(nb, dn, attrList));
						return;
					}
				}
			}
		}
		// Reached when the reply holds no profile, the profile has no servers, or no server index
		// matches.
		throw new NoSuchObjectInstanceException("Radius Server doesn't exist",
				com.dorlavan.im.objects.router.RadiusServer.class, request.getManagedObjectInstance());
	}

}
