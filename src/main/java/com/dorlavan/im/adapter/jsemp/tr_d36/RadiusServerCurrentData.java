/*
 * Reads live RADIUS counters for one server of a RADIUS profile and reports them as a single
 * managed object. The requested DN's parent names the server, whose index is recovered by
 * reversing that parent's name binding, and the grandparent's RDN value names the profile. A
 * show-stats request for that profile is sent through the SEMP protocol adapter, and the server
 * entries in the reply are scanned for the matching index. A match yields the five request
 * counters; otherwise the lookup fails with a no-such-instance error.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36.RadiusProfileType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class RadiusServerCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once at class load; getMetadata hands back this same instance for every object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.currentDataId,
				0, "0"));
		meta.add(newAttributeMetadata(AttributeId.rsReqAccepted,
				2));
		meta.add(newAttributeMetadata(AttributeId.rsReqError,
				2));
		meta.add(newAttributeMetadata(AttributeId.rsReqRejected,
				2));
		meta.add(newAttributeMetadata(AttributeId.rsReqSrvrUnavail,
				2));
		meta.add(newAttributeMetadata(AttributeId.rsReqTimedOut,
				2));
		return meta;
	}

	public RadiusServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();

		// The DN must sit under a server, which sits under a profile; for profile p1, server index
		// 3, then current data, this gives profileName "p1" and index 3.
		DistinguishedName radiusServerDn = dn.getParent();
		NameBinding radiusServerNB = IMManager.onlyInstance.getNameBinding(radiusServerDn);
		AttributeList dnAttrs = radiusServerNB.reverseDN(radiusServerDn);
		Integer index = (Integer) dnAttrs.get(AttributeId.index)
				.getAttrValue();

		DistinguishedName radiusProfileDn = radiusServerDn.getParent();
		String profileName = (String) radiusProfileDn.getRDNValue();

		// Request the stats of the parent RADIUS profile
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc()
			.addNewShow()
			.addNewRadiusProfile()
			.setProfileName(profileName);
		
		// Must come after the chain above, which creates the rpc, show and radius-profile elements
		// that this navigation reads; it adds the request for the stats subtree.
		document.getRpc().getShow().getRadiusProfile().addNewStats();
		
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();

		if (numProfiles > 0) {

			// Only the first profile in the reply is examined, since the request names a single
			// profile.
			sempSchemaTrD36.RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
			int numServers = profileType.sizeOfRadiusServerArray();
			
			if (numServers > 0) {
				
				for (int i=0; i<numServers; i++){
					
					// Compares each server index in the reply with the index taken from the DN;
					// the first match returns at once, so any later duplicates are ignored.
					if (profileType.getRadiusServerArray(i).getIndex() ==
							index.intValue()){
						
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.rsReqAccepted, profileType.getRadiusServerArray(i).getRequestsAccepted());
						attrList.add(AttributeId.rsReqError, profileType.getRadiusServerArray(i).getErrors());
						attrList.add(AttributeId.rsReqRejected, profileType.getRadiusServerArray(i).getRequestsRejected());
						attrList.add(AttributeId.rsReqSrvrUnavail, profileType.getRadiusServerArray(i).getServerUnavailable());
						attrList.add(AttributeId.rsReqTimedOut, profileType.getRadiusServerArray(i).getTimeouts());
						// nb is the binding validated for the current-data DN, not the server's
						// binding used to recover the index.
						retList.add(new ManagedObjectDetails(nb, dn, attrList));
						return;
					}
					
				}
			}
		}
		// Reached when the reply holds no profile, no servers, or no server with the requested
		// index.
		throw new NoSuchObjectInstanceException(
				"RadiusServerCurrentData doesn't exist",
				com.dorlavan.im.objects.common.CurrentData.class, dn);

	}

}
