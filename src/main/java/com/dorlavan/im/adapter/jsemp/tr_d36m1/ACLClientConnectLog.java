/*
 * Exposes the router's ACL client-connect log as read-only managed objects over SEMP.
 * getObjectSummaries builds a show log acl wide client-connect request and narrows it by VPN name
 * and client username when the request filter supplies them. It sends the request through the
 * protocol adapter and turns each returned entry into an AttributeList and a DN through the
 * supplied name binding. Meta lists the seven log attributes and is used when deriving each DN.
 * Looking up a single instance is refused with an exception.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36m1.AclClientConnectLogEntry;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * JSEMP Implementation of managed object ACLClientConnectLog
 */
public class ACLClientConnectLog extends JSEMPObject implements
		com.dorlavan.im.objects.router.ACLClientConnectLog {

	/**
	 * Built once at class load and shared by all instances; every attribute is registered with the
	 * same value 2.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.aclClientConnectLogId, 2));
		meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
		meta.add(newAttributeMetadata(AttributeId.logAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
		meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
		meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.logACLProfile, 2));

		return meta;
	}

	public ACLClientConnectLog(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		// The second statement reaches the acl node through getters, so it must run after the
		// first has created it.
		document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
		document.getRpc().getShow().getLog().getAcl().addNewClientConnect();

		// set the fields that are used in the filter
		String logVpnName = (String) getAttributeFromFilter(request,
				AttributeId.logVpnName);
		String logClientUsername = (String) getAttributeFromFilter(request,
				AttributeId.logClientUsername);
		// A null or empty filter value leaves the field unset, so the router's list is not
		// narrowed by it.
		if (logVpnName != null && logVpnName.length() > 0) {
			document.getRpc().getShow().getLog().getAcl()
					.setVpnName(logVpnName);
		}
		if (logClientUsername != null && logClientUsername.length() > 0) {
			document.getRpc().getShow().getLog().getAcl()
					.setUsername(logClientUsername);
		}

		SEMPProtocolRequest req = new SEMPProtocolRequest(document);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(req);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// parse through the retrieved entries

		if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()) {
			int numEntries = replyDocument.getRpcReply().getRpc().getShow()
					.getLog().getAcl().getClientConnect().sizeOfEntryArray();

			for (int i = 0; i < numEntries; i++) {
				AclClientConnectLogEntry entry = replyDocument.getRpcReply()
						.getRpc().getShow().getLog().getAcl().getClientConnect()
						.getEntryArray(i);

				AttributeList attrs = new AttributeList();
				// Client name and ACL profile are optional in an entry and become
				// NullAttributeValue when missing; the other four fields are copied as returned.
				if (entry.isSetClientName()) {
					attrs.add(AttributeId.logClientName, entry.getClientName());
				} else {
					attrs.add(AttributeId.logClientName,
							NullAttributeValue.onlyInstance);
				}
				attrs.add(AttributeId.logClientUsername,
						entry.getClientUsername());
				attrs.add(AttributeId.logVpnName, entry.getVpnName());
				attrs.add(AttributeId.logAddress, entry.getAddress());
				if (entry.isSetAclProfile()) {
					attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
				} else {
					attrs.add(AttributeId.logACLProfile,
							NullAttributeValue.onlyInstance);
				}
				attrs.add(AttributeId.logTimestamp, entry.getTimestamp());

				// generate the DN from the entry attributes
				DistinguishedName dn = nb.getDN(
						request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}

	}

	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Always throws, naming the requested DN; entries are reachable only through
		// getObjectSummaries.
		DistinguishedName dn = request.getManagedObjectInstance();
		throw new NoSuchObjectInstanceException("Operation not supported: "
				+ dn.toString(), null, dn);
	}
}
