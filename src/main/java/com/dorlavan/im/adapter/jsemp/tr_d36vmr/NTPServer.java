/*
 * Maps the NTP server entry that the router's show reply carries onto the IM object model,
 * building SEMP rpc documents with the tr_d36vmr XMLBeans schema and sending them through the
 * inherited protocol adapter. Static metadata, built once at class load, lists the attributes and
 * copies the schema's IP address pattern into the ipAddress metadata. Create sends the address
 * taken from the new DN's RDN, and delete sends a no ntp-server rpc. Both reads send the same show
 * ntp-server rpc: getObjectSummaries keeps only address and reachability, while getObject also
 * checks the address against the requested DN and returns every reported field, with
 * NullAttributeValue for those the reply omits.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class NTPServer extends JSEMPObject implements com.dorlavan.im.objects.router.NTPServer {

	/**
	 * Called once from the static Meta initializer; the number passed with each attribute is
	 * forwarded unchanged to newAttributeMetadata, and ipAddress is the only attribute given 3.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));
		// build a sample request to read the IP address pattern facet from the schema
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1");
		SchemaType schemaType = document.getRpc().getNtpServer().xgetIpAddr().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.ipAddress, 3); 
		// Only the first pattern is copied, under facet key 9; a schema type with no patterns
		// leaves ipAddress without a pattern facet.
		if (schemaType.getPatterns() != null && schemaType.getPatterns().length > 0){
			attrMeta.getFacetMetadata().add(9, schemaType.getPatterns()[0]);
		}
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.reachable, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpRemote, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpRefid, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpSt, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpT, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpWhen, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpPoll, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpReach, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpDelay, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpOffset, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpJitter, 2));
		return meta;
	}

	/**
	 * Shared by every instance and passed to nb.getDN, so DN derivation sees the same attribute
	 * set that getMetadata returns.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	public NTPServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		// The DN is derived from the superior instance and the request attributes; its RDN value
		// is cast to String and becomes the address in the create rpc, so an RDN of another type
		// throws ClassCastException.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewNtpServer().setIpAddr((String)dn.getRDNValue());
		// The DN returned is the one computed locally, not one read back from the router.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));		
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The no ntp-server rpc carries no address; the instance being deleted travels only as the
		// second argument to sendDelete.
		document.addNewRpc().addNewNo().addNewNtpServer();	
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewNtpServer();
		// The cast assumes the adapter hands back a tr_d36vmr RpcReplyDocument for this request.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// When the reply holds no ntp-server entry, retList is left untouched, so a listing yields
		// zero or one summary.
		if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer()) {
        	AttributeList attrList = new AttributeList();
        	attrList.add(AttributeId.ipAddress, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
        	// Reachability is wrapped with Boolean.valueOf before it is stored.
        	attrList.add(AttributeId.reachable, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));
        	// Here the request's instance serves as the superior for nb.getDN, whereas getObject
        	// uses it as the object's own DN.
        	DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        	attrList.add(dn.getRDN().getAVA(0));
        	retList.add(new ManagedObjectDetails(nb, dn, attrList));			
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewNtpServer();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer()) {
			String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
			String rcvdIpAddress = replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();
			if (!(origIpAddress.equals(rcvdIpAddress))) {
				throw new NoSuchObjectInstanceException("NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class, request.getManagedObjectInstance());
			}
        	AttributeList attrList = new AttributeList();
        	attrList.add(AttributeId.ipAddress, rcvdIpAddress);
        	attrList.add(AttributeId.reachable, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));
        	// Each optional reply field is copied when set and otherwise stored as
        	// NullAttributeValue, so the list always holds ipAddress, reachable and all ten ntp
        	// fields; ntpServerId is never added.
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote()) {
        		attrList.add(AttributeId.ntpRemote, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
        	} else {
        		attrList.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid()) {
        		attrList.add(AttributeId.ntpRefid, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
        	} else {
        		attrList.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt()) {
        		attrList.add(AttributeId.ntpSt, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
        	} else {
        		attrList.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT()) {
        		attrList.add(AttributeId.ntpT, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
        	} else {
        		attrList.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen()) {
        		attrList.add(AttributeId.ntpWhen, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
        	} else {
        		attrList.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll()) {
        		attrList.add(AttributeId.ntpPoll, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
        	} else {
        		attrList.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach()) {
        		attrList.add(AttributeId.ntpReach, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
        	} else {
        		attrList.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay()) {
        		attrList.add(AttributeId.ntpDelay, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
        	} else {
        		attrList.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset()) {
        		attrList.add(AttributeId.ntpOffset, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
        	} else {
        		attrList.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
        	}
        	if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter()) {
        		attrList.add(AttributeId.ntpJitter, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
        	} else {
        		attrList.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
        	}
        	// The returned details reuse the requested DN instead of generating one, and the list
        	// gets that DN's first RDN AVA.
        	attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0));
        	retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));			
		} else {
			// An empty reply raises the same exception as an address mismatch, so callers cannot
			// tell the two apart.
			throw new NoSuchObjectInstanceException("NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class, request.getManagedObjectInstance());
		}
	}

}
