/*
 * Reads the router's ACL subscribe-topic log over SEMP and exposes each log entry as a managed
 * object carrying client name, username, VPN, topic, ACL profile and timestamp. getObjectSummaries
 * builds a show-log-acl-wide-subscribe-topic request, optionally restricted by the VPN name and
 * client username taken from the request filter. It sends the request with the protocol adapter
 * and appends one ManagedObjectDetails per reply entry to the caller's list. getObject does not
 * support direct lookup and always throws. The static Meta is shared across instances and used
 * when deriving each entry's DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.AclTopicLogEntry;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class ACLSubscribeTopicLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLSubscribeTopicLog {
	@SuppressWarnings("hiding")
	public static ManagedObjectMetadata Meta = InitializeMeta();
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.aclSubscribeTopicLogId, 2));
		meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
		meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
		meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
		meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.logTopic, 2));
		meta.add(newAttributeMetadata(AttributeId.logACLProfile, 2));
		return meta;
	}

	public ACLSubscribeTopicLog(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Every instance returns the same static metadata object.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;	
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
		document.getRpc().getShow().getLog().getAcl().addNewSubscribeTopic();
		// A filter value that is null or empty is not sent, so only non-empty VPN names and
		// usernames restrict the router's reply.
		String logVpnName = (String)getAttributeFromFilter(request, AttributeId.logVpnName);
		String logClientUsername = (String)getAttributeFromFilter(request, AttributeId.logClientUsername);
		if (logVpnName != null && logVpnName.length() > 0) {
			document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
		}
		if (logClientUsername != null && logClientUsername.length() > 0) {
			document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Without an acl element in the reply the loop is skipped and retList is left unchanged.
		if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()) {
			int numUsers = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().sizeOfEntryArray();
			for (int i=0; i<numUsers; i++)
			{
				AclTopicLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().getEntryArray(i);
				AttributeList attrs = new AttributeList();
				// An entry may lack a client name or ACL profile; those become
				// NullAttributeValue.onlyInstance so every entry has the same six attributes.
				if (entry.isSetClientName()) attrs.add(AttributeId.logClientName, entry.getClientName());
				else attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
				attrs.add(AttributeId.logVpnName, entry.getVpnName());
				attrs.add(AttributeId.logTopic, entry.getTopic());
				if(entry.isSetAclProfile()) attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
				else attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
				// Meta here is this class's static field, so the DN is built from the requested
				// instance and the entry's attributes under the subscribe-log metadata.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));	
			}	
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		// Direct lookup always raises NoSuchObjectInstanceException with the requested DN; callers
		// must use summaries.
		throw new NoSuchObjectInstanceException("Operation not supported: "+dn.toString(), null, dn);
	}
}
