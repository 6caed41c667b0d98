/*
 * Maps one NTP server managed object onto SEMP requests for the tr_v6_1 schema. Create and delete
 * build an RpcDocument and hand it to the shared protocol adapter. Both get paths send a show
 * request and turn the reply's single optional ntp-server element into an AttributeList wrapped in
 * ManagedObjectDetails. Meta is built once at class load, and the same instance is passed to
 * NameBinding.getDN, so DNs are derived from the attributes it declares.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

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

import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;

/**
 * Implementation of the IM class for NTPServer managed objects using SEMP
 */
public class NTPServer extends JSEMPObject implements
		com.dorlavan.im.objects.router.NTPServer {

	//
	// Fields
	//
	public static ManagedObjectMetadata Meta=InitializeMeta();
	/**
	 * Registers the id attribute and the IP address attribute, which may carry a pattern facet
	 * from the generated schema. It then registers reachable and ten ntp attributes, in the same
	 * order the single-object get fills them.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata m_Meta = new ManagedObjectMetadata();
		// Managed object id attribute
		m_Meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));
		// This document is never sent. Setting ipAddr creates the element, so xgetIpAddr returns a
		// typed value whose XMLBeans schemaType can be read for its patterns.
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1");
		SchemaType schemaType = doc.getRpc().getNtpServer().xgetIpAddr().schemaType();
		AttributeMetadata metaData=newAttributeMetadata(AttributeId.ipAddress, 3);
		// Use the schema's regular expression for the IP address, if it has one
		if(schemaType.getPatterns()!=null&&schemaType.getPatterns().length>0)
			metaData.getFacetMetadata().add(9, schemaType.getPatterns()[0]);
		m_Meta.add(metaData);
		// getObjectSummaries fills reachable but none of the ntp attributes that follow; only
		// getObject reads those.
		m_Meta.add(newAttributeMetadata(AttributeId.reachable, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpRemote, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpRefid, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpSt, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpT, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpWhen, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpPoll, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpReach, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpDelay, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpOffset, 2));
		m_Meta.add(newAttributeMetadata(AttributeId.ntpJitter, 2));
		return m_Meta;
	}

	//
	// Constructor
	//
	public NTPServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	//
	// Methods
	//
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * NameBinding derives the DN from the superior instance and the request attributes using Meta.
	 * The DN's RDN value, cast to String, becomes the ipAddr of the create request. The DN is
	 * returned only after sendCreate completes, so if that call throws, the caller gets no DN.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewNtpServer().setIpAddr((String) dn.getRDNValue());
		
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		return dn;
	}
	/**
	 * The body holds only an empty ntp-server element under no. The instance to remove travels
	 * separately as sendDelete's second argument.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewNo().addNewNtpServer();
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
	}
	
	/**
	 * Sends an empty show ntp-server query. When the reply's server element is set, its address
	 * and reachable value form the attributes from which NameBinding builds the DN under the
	 * request instance. The DN's first RDN AVA is then appended, so the naming attribute is in the
	 * list too. At most one entry is added, and an absent element adds nothing without raising an
	 * error.
	 */
	protected void getObjectSummaries			(	IMGetRequest request,	NameBinding nb,	List<ManagedObjectDetails> retList)
														throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewShow().addNewNtpServer();
		SEMPProtocolResponse resp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument toParse = (RpcReplyDocument) resp.getDocument();
		if (toParse.getRpcReply().getRpc().getShow().getNtpServer()
				.isSetNtpServer()) {
			{
				AttributeList myAttrList = new AttributeList();
				myAttrList.add(AttributeId.ipAddress, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
				myAttrList.add(AttributeId.reachable, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());
				DistinguishedName fullDN = nb.getDN(
						request.getManagedObjectInstance(), myAttrList, Meta);
				myAttrList.add(fullDN.getRDN().getAVA(0));
				ManagedObjectDetails foundHost = new ManagedObjectDetails(nb,
						fullDN, myAttrList);
				retList.add(foundHost);
			}
		}
	}

	/**
	 * Fetches one server by comparing the IP attribute of the requested instance's DN with the
	 * reply's address using String.equals, so only an exact, case-sensitive match counts. On a
	 * match, every attribute in Meta except the id is added and the method returns. Any other
	 * outcome, including an absent server element, reaches the NoSuchObjectInstanceException at
	 * the end.
	 */
	protected void getObject(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewShow().addNewNtpServer();
		SEMPProtocolResponse resp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument toParse = (RpcReplyDocument) resp.getDocument();
		if (toParse.getRpcReply().getRpc().getShow().getNtpServer()
				.isSetNtpServer()) {
			{
				String origName = (String) this.getDNAttribute(request
						.getManagedObjectInstance(), nb, AttributeId.ipAddress);
				String foundName = toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();
				if (origName.equals(foundName)) {
					AttributeList myAttrList = new AttributeList();
					myAttrList.add(AttributeId.ipAddress, foundName);
					myAttrList.add(AttributeId.reachable, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());
					// Each optional element is checked with its isSet method. A missing one is
					// stored as NullAttributeValue.onlyInstance, so all ten ntp keys are always
					// present in the result. A new field needs both a Meta entry and a branch
					// here.
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote())			
						myAttrList.add(AttributeId.ntpRemote, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
					else
						myAttrList.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid())			
						myAttrList.add(AttributeId.ntpRefid, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
					else
						myAttrList.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt())			
						myAttrList.add(AttributeId.ntpSt, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
					else
						myAttrList.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT())			
						myAttrList.add(AttributeId.ntpT, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
					else
						myAttrList.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen())			
						myAttrList.add(AttributeId.ntpWhen, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
					else
						myAttrList.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll())			
						myAttrList.add(AttributeId.ntpPoll, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
					else
						myAttrList.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach())			
						myAttrList.add(AttributeId.ntpReach, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
					else
						myAttrList.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay())			
						myAttrList.add(AttributeId.ntpDelay, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
					else
						myAttrList.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset())			
						myAttrList.add(AttributeId.ntpOffset, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
					else
						myAttrList.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
					if(toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter())			
						myAttrList.add(AttributeId.ntpJitter, toParse.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
					else
						myAttrList.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
					
					// Unlike getObjectSummaries, the details reuse the request's own DN instead of
					// rebuilding one through NameBinding.
					myAttrList.add(request.getManagedObjectInstance()
							.getRDN().getAVA(0));
					ManagedObjectDetails foundHost = new ManagedObjectDetails(
							nb, request.getManagedObjectInstance(), myAttrList);
					retList.add(foundHost);
					// Returning here skips the throw below, which is reached only when nothing was
					// added.
					return;
				}
			}
		}
		throw new NoSuchObjectInstanceException("NTP Server doesn't exist",
				com.dorlavan.im.objects.router.NTPServer.class, request.getManagedObjectInstance());
	}

}
