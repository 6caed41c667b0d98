/*
 * Serves read requests for the router's ACL client-connect log by sending a SEMP show-log request
 * and turning each returned entry into a managed object whose DN is built through the caller's
 * name binding. The metadata lists the seven log attributes. Summaries are the supported read,
 * while getObject for a single instance fails with NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.AclClientConnectLogEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ACLClientConnectLog extends JSEMPObject implements
		com.dorlavan.im.objects.router.ACLClientConnectLog {
	/**
	 * Shared metadata built once when the class loads; getObjectSummaries also passes it to the
	 * name binding when forming each entry's DN.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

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

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public void getObjectSummaries(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		// Builds the nested show, log and acl elements with the wide flag. The add calls return
		// the innermost element, so the acl element is reached again through getters to add the
		// client-connect request.
		document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
		document.getRpc().getShow().getLog().getAcl().addNewClientConnect();

		// The VPN name and username filters are optional; a null or empty value leaves the request
		// unfiltered for that field.
		String logVpnName = (String) getAttributeFromFilter(request,
				AttributeId.logVpnName);
		String logClientUsername = (String) getAttributeFromFilter(request,
				AttributeId.logClientUsername);

		if (logVpnName != null && logVpnName.length() > 0) {
			document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
		}

		if (logClientUsername != null && logClientUsername.length() > 0) {
			document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
		}
		
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// When the reply has no acl element, no entries are added and retList is left as it was
		// passed in.
		if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()) {
			int numEntries = replyDocument.getRpcReply().getRpc().getShow()
					.getLog().getAcl().getClientConnect().sizeOfEntryArray();
			for (int i = 0; i < numEntries; i++) {
				AclClientConnectLogEntry entry = replyDocument.getRpcReply()
						.getRpc().getShow().getLog().getAcl().getClientConnect()
						.getEntryArray(i);
				AttributeList attrs = new AttributeList();

				// Client name and ACL profile may be missing from an entry and then map to
				// NullAttributeValue; the other four fields are copied as returned.
				if (entry.isSetClientName()) {
					attrs.add(AttributeId.logClientName,
							entry.getClientName());
				} else {
					attrs.add(AttributeId.logClientName,
							NullAttributeValue.onlyInstance);	// $FindBugs-SuppressWarnings~IMAJ
				}
				attrs.add(AttributeId.logClientUsername,
						entry.getClientUsername());
				attrs.add(AttributeId.logVpnName,
						entry.getVpnName());
				attrs.add(AttributeId.logAddress,
						entry.getAddress());
				if (entry.isSetAclProfile()) {
					attrs.add(AttributeId.logACLProfile,
							entry.getAclProfile());
				} else {
					attrs.add(AttributeId.logACLProfile,
							NullAttributeValue.onlyInstance);	// $FindBugs-SuppressWarnings~IMAJ
				}
				attrs.add(AttributeId.logTimestamp,
						entry.getTimestamp());

				// The name binding builds the DN from the request's instance, this entry's
				// attributes and Meta.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Fetching a single log entry is not supported; the error carries the requested DN.
		DistinguishedName dn = request.getManagedObjectInstance();
		throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(), null, dn);
	}
}
