package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

/**
 * ACL Publish Topic Log instance. Implemented as a JSEMP object, using
 * 'show/log/acl/publish-topic' to retrieve information
 */
public class ACLPublishTopicLog extends JSEMPObject implements
		com.dorlavan.im.objects.router.ACLPublishTopicLog {

	/**
	 * Metadata for this class.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Helper method to initialize metadata.
	 * 
	 * @return ManagedObjectMetadata representing the metadata for the class.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.aclPublishTopicLogId, 2));

		meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
		meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
		meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
		meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.logTopic, 2));
		meta.add(newAttributeMetadata(AttributeId.logACLProfile, 2));

		return meta;
	}

	/**
	 * Constructor
	 * 
	 * @param protocolAdapter
	 *            the SEMP over http protocol adapter
	 */
	public ACLPublishTopicLog(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Returns the list of ACL PublishTopicLog instances (detailed)
	 * 
	 * @param request
	 *            get request
	 * @param nb
	 *            the NameBinding
	 * @param retList
	 *            the list of detailed results. If nothing is found, then no
	 *            items are added to the list.
	 */
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		/*
		 * Construct a SEMP query show instance
		 */
		sempSchemaTrD36vmr.RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Queries show/log/acl in wide form, narrowed to publish-topic entries.
		document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
		document.getRpc().getShow().getLog().getAcl().addNewPublishTopic();
		String logVpnName = (String) getAttributeFromFilter(request,
				AttributeId.logVpnName);
		String logClientUsername = (String) getAttributeFromFilter(request,
				AttributeId.logClientUsername);
		// The VPN and username filters are only sent when non-empty. Otherwise entries for all
		// VPNs and users are requested.
		if (logVpnName != null && logVpnName.length() > 0) {
			document.getRpc().getShow().getLog().getAcl()
					.setVpnName(logVpnName);
		}
		if (logClientUsername != null && logClientUsername.length() > 0) {
			document.getRpc().getShow().getLog().getAcl()
					.setUsername(logClientUsername);
		}
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		/* Get an object model of the document */
		sempSchemaTrD36vmr.RpcReplyDocument replyDocument = (sempSchemaTrD36vmr.RpcReplyDocument) response
				.getDocument();

		/* Extract the desired details from the model */
		if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()) {
			// The acl element may be missing from the reply. In that case nothing is added to
			// retList.
			int numUsers = replyDocument.getRpcReply().getRpc().getShow()
					.getLog().getAcl().getPublishTopic().sizeOfEntryArray();
			for (int i = 0; i < numUsers; i++) {
				sempSchemaTrD36vmr.AclTopicLogEntry entry = replyDocument
						.getRpcReply().getRpc().getShow().getLog().getAcl()
						.getPublishTopic().getEntryArray(i);
				AttributeList attrs = new AttributeList();
				// Client name and ACL profile are optional in an entry. When absent they are
				// stored as NullAttributeValue, so every result carries the same attribute set.
				if (entry.isSetClientName())
					attrs.add(AttributeId.logClientName, entry.getClientName());
				else
					attrs.add(AttributeId.logClientName,
							NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.logClientUsername,
						entry.getClientUsername());
				attrs.add(AttributeId.logVpnName, entry.getVpnName());
				attrs.add(AttributeId.logTopic, entry.getTopic());
				if (entry.isSetAclProfile())
					attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
				else
					attrs.add(AttributeId.logACLProfile,
							NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.logTimestamp, entry.getTimestamp());

				// The DN is derived from the requested instance together with this entry's
				// attributes, as laid out by Meta.
				DistinguishedName dn = nb.getDN(
						request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
	}

	/**
	 * UnSupported operation
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Single-instance lookup is not offered. It always throws NoSuchObjectInstanceException
		// naming the requested DN.
		DistinguishedName dn = request.getManagedObjectInstance();
		throw new NoSuchObjectInstanceException("Operation not supported: "
				+ dn.toString(), null, dn);
	}
}
