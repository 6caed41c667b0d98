/*
 * Maps a router's single NTP server onto SEMP requests and replies. Create sends an ntp-server
 * element holding the address taken from the DN's RDN value. Delete sends "no ntp-server" with no
 * address. Both get paths send "show ntp-server" and build attributes from the one server entry in
 * the reply. The summary path returns the address and reachability under a DN built by the name
 * binding. The single-object path also checks the reply's address against the requested instance
 * and fills every NTP field, using NullAttributeValue for fields the reply omits. Meta, built once
 * when the class loads, supplies metadata for getMetadata and for DN construction.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class NTPServer
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.NTPServer
{
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Lists the server id, the address (which can carry a pattern facet), reachability and the NTP
	 * status fields read back by getObject.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));
				
		// build a sample document to read the IP address pattern from the schema
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The address set here only creates the element so its schema type can be read; this
		// document is never sent.
		document.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1");
		SchemaType schemaType = document.getRpc().getNtpServer().xgetIpAddr().schemaType();
		
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.ipAddress, 3);
		// Only the first pattern is copied; when the schema has no pattern, the address attribute
		// gets no facet.
		if (schemaType.getPatterns() != null && schemaType.getPatterns().length > 0)
		{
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
	
	public NTPServer(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}


	// CREATE
	// RPC		: <ntp-server>ip addr</>
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
		throws IMException
	{
		// The DN is built from the superior instance and the supplied attributes using Meta. Its
		// RDN value is cast to String and becomes the address sent, so a non-String value throws
		// ClassCastException.
		DistinguishedName dn = nb.getDN(
				request.getSuperiorObjectInstance(), 
				request.getAttributeList(), 
				Meta);

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewNtpServer().setIpAddr((String) dn.getRDNValue());
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		return dn;
	}	

	// DELETE
	// RPC		: <no><ntp-server/></no>	
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
		throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The delete request carries no address; the instance to remove goes to sendDelete
		// separately.
		document.addNewRpc().addNewNo().addNewNtpServer();
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	// GET MULTIPLE
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewNtpServer();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		// The cast assumes sendGet returns an RpcReplyDocument for a show request.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// With no server set in the reply, nothing is added to retList, so the result is empty
		// rather than an error.
		if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
		{
			AttributeList attrList = new AttributeList();	
			attrList.add(AttributeId.ipAddress, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
			attrList.add(AttributeId.reachable, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());
	
			// The DN is derived from the requested instance plus the address and reachability just
			// read.
			DistinguishedName dn = nb.getDN(
					request.getManagedObjectInstance(), 
					attrList, 
					Meta);
			
			// add to attr list so it can be used as a key to uniquely recognize the object
			attrList.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}	
	
	// GET SINGLE
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
		throws IMException
	{		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewNtpServer();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// This sends the same unfiltered show request as the summary path and receives the one
		// configured server, so its address must be compared with the requested one.
		if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
		{
			// make sure we received the correct ntp server back
			String origIpAddress = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
			String rcvdIpAddress = replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();
			// The comparison is an exact string match, so a differently written form of the same
			// address is treated as a different server.
			if (!origIpAddress.equals(rcvdIpAddress))
			{
				throw new NoSuchObjectInstanceException("NTP Server doesn't exist", 
						com.dorlavan.im.objects.router.NTPServer.class,
						request.getManagedObjectInstance());
			}
			
			AttributeList attrList = new AttributeList();	
			attrList.add(AttributeId.ipAddress, rcvdIpAddress);
			attrList.add(AttributeId.reachable, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());
			
			// Every optional field follows the same rule: its value when present in the reply,
			// otherwise NullAttributeValue, so the list always carries each of these attributes.
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote())
				attrList.add(AttributeId.ntpRemote, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
			else
				attrList.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid())
				attrList.add(AttributeId.ntpRefid, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
			else
				attrList.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt())
				attrList.add(AttributeId.ntpSt, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
			else
				attrList.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT())
				attrList.add(AttributeId.ntpT, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
			else
				attrList.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen())
				attrList.add(AttributeId.ntpWhen, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
			else
				attrList.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll())
				attrList.add(AttributeId.ntpPoll, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
			else
				attrList.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach())
				attrList.add(AttributeId.ntpReach, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
			else
				attrList.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay())
				attrList.add(AttributeId.ntpDelay, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
			else
				attrList.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset())
				attrList.add(AttributeId.ntpOffset, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
			else
				attrList.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
			
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter())
				attrList.add(AttributeId.ntpJitter, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
			else
				attrList.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
	
			// add to attr list so it can be used as a key to uniquely recognize the object
			attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0));
			// The requested DN is reused as is rather than rebuilt from the reply.
			retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
		}
		else
		{
			// When no server is configured, the error is the same as for an address mismatch.
			throw new NoSuchObjectInstanceException("NTP Server doesn't exist", 
					com.dorlavan.im.objects.router.NTPServer.class,
					request.getManagedObjectInstance());
		}
	}
}
