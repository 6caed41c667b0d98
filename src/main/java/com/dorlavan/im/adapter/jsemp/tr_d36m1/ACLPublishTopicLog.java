/*
 * Exposes the router's publish-topic ACL log as read-only managed objects. getObjectSummaries
 * builds a "show log acl wide publish-topic" SEMP request, narrowed by VPN name and client
 * username when the request filter supplies them, and sends it through the protocol adapter. Each
 * returned log entry becomes an attribute list plus a DN from the name binding, appended to
 * retList. Fetching a single instance always fails with NoSuchObjectInstanceException.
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

import sempSchemaTrD36m1.AclTopicLogEntry;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ACLPublishTopicLog extends JSEMPObject
	implements com.dorlavan.im.objects.router.ACLPublishTopicLog
{
	/**
	 * Built once at class load and returned by getMetadata; it also drives DN building in
	 * getObjectSummaries.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Registers the seven attributes a log entry carries, all with the same second argument.
		meta.add( newAttributeMetadata( AttributeId.aclPublishTopicLogId,   2) );
		meta.add( newAttributeMetadata( AttributeId.logTimestamp,    2 ) );
		meta.add( newAttributeMetadata( AttributeId.logClientName,   2 ) );
		meta.add( newAttributeMetadata( AttributeId.logClientUsername,    2 ) );
		meta.add( newAttributeMetadata( AttributeId.logVpnName, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.logTopic, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.logACLProfile, 2 ) );

		return meta;
	}

	public ACLPublishTopicLog(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}


	public ManagedObjectMetadata getMetadata()
	{
	    return Meta;
	}

	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
		document.getRpc().getShow().getLog().getAcl().addNewPublishTopic();
		// Values are cast to String; null or empty values leave the request unfiltered on that
		// field.
		String logVpnName =  (String) getAttributeFromFilter(request, AttributeId.logVpnName);
		String logClientUsername =  (String) getAttributeFromFilter(request, AttributeId.logClientUsername);
		if(logVpnName !=null && logVpnName.length() > 0) {
			document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
		}
		if(logClientUsername !=null && logClientUsername.length() > 0) {
			document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
  
		// When the reply has no acl element, retList is left unchanged.
		if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl())
		{

			int numUsers = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getPublishTopic().sizeOfEntryArray();

			for (int i = 0; i < numUsers; i++)
			{
				AclTopicLogEntry entry = 
					replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getPublishTopic().getEntryArray(i);
			 
				AttributeList attrs = new AttributeList();

				// Client name and ACL profile are optional in an entry and become
				// NullAttributeValue when absent; the other fields are added as returned.
				if (entry.isSetClientName())
				{
				attrs.add(AttributeId.logClientName, entry.getClientName());
				} else 
				{
				attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
				}
				
				attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
				attrs.add(AttributeId.logVpnName, entry.getVpnName());
				attrs.add(AttributeId.logTopic, entry.getTopic());
				if(entry.isSetAclProfile()) {
					attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
				} else {
					attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);
				}


				attrs.add(AttributeId.logTimestamp, entry.getTimestamp());

				// The DN is derived from the requested instance, the entry's attributes and Meta.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
						attrs,
						Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}

	}

	/**
	 * Per-instance reads are rejected; the exception carries the requested DN.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(), null, dn);
	}

}
