/*
 * Lists ACL subscribe-topic log entries over SEMP and reports each one as a managed object
 * summary. getObjectSummaries builds a show-log request, narrows it by VPN name and client
 * username when the get request's filter carries them, and sends it through the shared protocol
 * adapter. Each returned entry becomes an attribute list whose DN is derived with the static
 * metadata. getObject always throws, so single entries cannot be fetched.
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

import sempSchemaTrD37.AclTopicLogEntry;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ACLSubscribeTopicLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLSubscribeTopicLog {

	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers the seven log attributes once, at class initialisation. The same Meta is later
	 * passed to nb.getDN when naming each entry.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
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

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	public ACLSubscribeTopicLog(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
 		// The request is built top-down in one chain. subscribe-topic is then added under the acl
 		// element that this chain has just created.
 		document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();					
 		document.getRpc().getShow().getLog().getAcl().addNewSubscribeTopic();

 		// Add the filter on VPN and user name to the request, if they are present in the get request
 		String lName =  (String)getAttributeFromFilter(request,AttributeId.logVpnName);
 		String lUserName =  (String)getAttributeFromFilter(request,AttributeId.logClientUsername);

 		// A null or empty filter value leaves the request unrestricted for that field. The two
 		// filters are independent and may be combined.
 		if (lName!=null && lName.length()>0)
 			document.getRpc().getShow().getLog().getAcl().setVpnName(lName);
 		if (lUserName!=null && lUserName.length()>0)
 			document.getRpc().getShow().getLog().getAcl().setUsername(lUserName);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
				
		// A reply with no acl element means the log is empty, and retList is left as it was.
		if (!replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl())
		{
			// empty log - return
			return;
		}						

		int numUsers = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().sizeOfEntryArray();
				
		// numUsers counts log entries; each one is read by index through the full reply path.
		for (int i = 0; i < numUsers; i++)
		{		
			AclTopicLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getSubscribeTopic().getEntryArray(i);
			AttributeList attrs = new AttributeList();
			
			// Client name and ACL profile may be absent from an entry, so they fall back to the
			// null placeholder and every summary carries all six fields.
			if (entry.isSetClientName()) attrs.add(AttributeId.logClientName,entry.getClientName()); 
			else attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
			
			attrs.add(AttributeId.logClientUsername,entry.getClientUsername());	
			attrs.add(AttributeId.logVpnName,entry.getVpnName());	
			attrs.add(AttributeId.logTopic,entry.getTopic());

			if (entry.isSetAclProfile()) attrs.add(AttributeId.logACLProfile,entry.getAclProfile());			
			else attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);
			
			attrs.add(AttributeId.logTimestamp,entry.getTimestamp());	

	 		// The DN combines the request's target instance with this entry's attributes, using
	 		// the static metadata.
	 		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
	 		retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}

	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		throw new NoSuchObjectInstanceException("Operation not supported: " + dn.toString(), null, dn);
	}
}
