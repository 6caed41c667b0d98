/*
 * Maps name server managed objects onto SEMP tr_v6_1 requests, with the show reply carrying an
 * array of servers. Create and delete build an RpcDocument keyed by IP address and hand it to the
 * shared protocol adapter. The get paths send one show name-server query and walk the reply's
 * nameServer array. Meta is built once at class load and is what NameBinding uses to derive DNs.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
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
 * Implementation of the IM class for NameServer managed objects using SEMP
 */
public class NameServer extends JSEMPObject implements
		com.dorlavan.im.objects.router.NameServer {

	//
	// Fields
	//
	public static ManagedObjectMetadata Meta=InitializeMeta();
	/**
	 * Only the id and IP address attributes are declared, so the get paths return nothing beyond
	 * the address and the naming AVA.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata m_Meta = new ManagedObjectMetadata();
		// Managed object id attribute
		m_Meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));
		// This document is never sent; it exists only to reach the ipAddr element's schema type.
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewNameServer().setIpAddr("1.1.1.1");
		SchemaType schemaType = doc.getRpc().getNameServer().xgetIpAddr().schemaType();
		AttributeMetadata metaData=newAttributeMetadata(AttributeId.ipAddress, 3);
		// Use the schema's regular expression for the IP address, if it has one
		if(schemaType.getPatterns()!=null&&schemaType.getPatterns().length>0)
			metaData.getFacetMetadata().add(9, schemaType.getPatterns()[0]);
		m_Meta.add(metaData);
		return m_Meta;
	}

	//
	// Constructor
	//
	public NameServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	//
	// Methods
	//
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * The DN derived through NameBinding supplies, through its String RDN value, the ipAddr of the
	 * create request. The DN is returned after sendCreate.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewNameServer().setIpAddr((String) dn.getRDNValue());
		
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		return dn;
	}
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewNo().addNewNameServer();
		// With a target instance, the IP attribute of its DN is written into the no name-server
		// element. With null, the element goes out without an address, and null is passed on to
		// sendDelete.
		if (request.getManagedObjectInstance() != null) {
			String id = (String) this.getDNAttribute(request
					.getManagedObjectInstance(), nb, AttributeId.ipAddress);
			doc.getRpc().getNo().getNameServer().setIpAddr(id);
		}
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),
				request.getManagedObjectInstance());
	}
	
	/**
	 * Each array entry that has an IP address yields one result, whose DN is built under the
	 * request instance from that address. Entries without an address are skipped. Example: a reply
	 * with three entries, the second lacking an address, adds two details, and an empty array adds
	 * none without error.
	 */
	protected void getObjectSummaries			(	IMGetRequest request,	NameBinding nb,	List<ManagedObjectDetails> retList)
														throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewShow().addNewNameServer();
		SEMPProtocolResponse resp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument toParse = (RpcReplyDocument) resp.getDocument();
		int numNameServers = toParse.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;
		for(int ii=0;ii<numNameServers;++ii) {
			if (toParse.getRpcReply().getRpc().getShow().getNameServer().getNameServers().
					getNameServerArray()[ii]
					.isSetIpAddress()) {
				AttributeList myAttrList = new AttributeList();
				myAttrList.add(AttributeId.ipAddress,
						toParse
								.getRpcReply()
								.getRpc()
								.getShow()
								.getNameServer().getNameServers().
									 getNameServerArray(ii)
										.getIpAddress());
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
	 * Looks up one server by an exact String.equals match between the instance DN's IP attribute
	 * and each entry's address, and returns on the first match. An empty array throws at once; a
	 * non-empty array with no match throws after the loop.
	 */
	protected void getObject(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewShow().addNewNameServer();
		SEMPProtocolResponse resp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument toParse = (RpcReplyDocument) resp.getDocument();

		int numNameServers = toParse.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;
		if (numNameServers == 0) {
			throw new NoSuchObjectInstanceException("Name Server doesn't exist",
					com.dorlavan.im.objects.router.NameServer.class, request.getManagedObjectInstance());
		}
		for(int ii=0;ii<numNameServers;++ii) {
			if (toParse.getRpcReply().getRpc().getShow().getNameServer().getNameServers().
					getNameServerArray(ii).isSetIpAddress()) {
				// origName depends only on the request, so it has the same value for every entry
				// compared.
				String origName = (String) this.getDNAttribute(request
						.getManagedObjectInstance(), nb, AttributeId.ipAddress);
				String foundName = toParse.getRpcReply().getRpc().getShow().getNameServer().getNameServers().
												getNameServerArray(ii).getIpAddress();
				if (origName.equals(foundName)) {
					AttributeList myAttrList = new AttributeList();
					myAttrList.add(AttributeId.ipAddress, foundName);
					// The first RDN AVA of the requested instance is placed beside the address,
					// and the details reuse that instance's DN.
					myAttrList.add(request.getManagedObjectInstance()
							.getRDN().getAVA(0));
					ManagedObjectDetails foundHost = new ManagedObjectDetails(
							nb, request.getManagedObjectInstance(), myAttrList);
					retList.add(foundHost);
					return;
				}
			}
		}
		throw new NoSuchObjectInstanceException("Name Server doesn't exist",
				com.dorlavan.im.objects.router.NameServer.class, request.getManagedObjectInstance());
	}

}
