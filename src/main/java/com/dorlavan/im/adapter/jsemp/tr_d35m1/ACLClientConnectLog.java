/*
 * Serves the router's ACL client-connect log as read-only managed objects. getObjectSummaries
 * builds a SEMP show-log-ACL request, optionally narrowed by VPN name and client username from the
 * request filter, and sends it through the protocol adapter. It turns each reply entry into an
 * attribute list whose DN the name binding derives with the shared Meta. getObject always throws,
 * so summaries are the only way to read these entries.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.AclClientConnectLogEntry;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class ACLClientConnectLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLClientConnectLog
{
	// Class Attributes
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Runs once at class initialization to fill the static Meta that getMetadata returns and getDN
	 * receives. The identifier attribute registered first is never set in the summaries' attribute
	 * lists.
	 */
	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.aclClientConnectLogId,2));
		meta.add(newAttributeMetadata(AttributeId.logTimestamp,2));
		meta.add(newAttributeMetadata(AttributeId.logAddress,2));
		meta.add(newAttributeMetadata(AttributeId.logClientName,2));
		meta.add(newAttributeMetadata(AttributeId.logClientUsername,2));
		meta.add(newAttributeMetadata(AttributeId.logVpnName,2));
		meta.add(newAttributeMetadata(AttributeId.logACLProfile,2));

		return meta;
	}

	public ACLClientConnectLog(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The second statement reaches the ACL node created by this chain, so the two must stay in
		// this order.
		document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
		document.getRpc().getShow().getLog().getAcl().addNewClientConnect();
		// A filter value that is not a String fails the cast with ClassCastException. A null or
		// empty string leaves the request unfiltered on that attribute.
		String logVpnName = (String) getAttributeFromFilter(request,AttributeId.logVpnName);
		String logClientUsername = (String) getAttributeFromFilter(request,AttributeId.logClientUsername);
		if(logVpnName != null && logVpnName.length() > 0){
			document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
		}
		if(logClientUsername != null && logClientUsername.length() > 0){
			document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
		}
		
		SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(semprequest);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// With no ACL element in the reply, nothing is appended and retList keeps only what the
		// caller passed in.
		if(replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()){
			int numEntries = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getClientConnect().sizeOfEntryArray();
			for(int i = 0; i < numEntries; i++)
			{				
				AclClientConnectLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getClientConnect().getEntryArray(i);
				AttributeList attrs = new AttributeList();
				// Client name and ACL profile are optional in the reply. Substituting
				// NullAttributeValue keeps both present, so every entry carries all six log
				// attributes.
				if(entry.isSetClientName()){
					attrs.add(AttributeId.logClientName, entry.getClientName());
				}
				else{
					attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
				}
				attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
				attrs.add(AttributeId.logVpnName, entry.getVpnName());
				attrs.add(AttributeId.logAddress, entry.getAddress());
				if(entry.isSetAclProfile()){
					attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
				}
				else{
					attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);
				}
				attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
				
				// Entries are appended in reply order after anything already in retList.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb,dn,attrs));							
			}			
		}
	}

	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		throw new NoSuchObjectInstanceException("Operation not supported: "+dn.toString(),null,dn);
	}
}
