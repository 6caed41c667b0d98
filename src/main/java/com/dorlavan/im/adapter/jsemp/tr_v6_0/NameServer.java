package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class NameServer extends JSEMPObject implements
		com.dorlavan.im.objects.router.NameServer {
	/**
	 * Built once at class load and shared by every instance and every getDN call.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The IP address facet is derived the same way as in NTPServer, from the first pattern on the
	 * ipAddr schema type, if there is one.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));

		// Build a sample request to obtain the schema pattern for the IP address
		RpcDocument sampleXml = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		sampleXml.addNewRpc().addNewNameServer().setIpAddr("1.1.1.1");
		SchemaType st = sampleXml.getRpc().getNameServer().xgetIpAddr()
				.schemaType();
		AttributeMetadata ipaddr = newAttributeMetadata(
				AttributeId.ipAddress, 3);
		if (st.getPatterns() != null && st.getPatterns().length > 0) {
			ipaddr.getFacetMetadata().add(
					9, st.getPatterns()[0]);
		}
		meta.add(ipaddr);

		return meta;
	}

	public NameServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		// First of all, make the distinguished name object to but the object
		// on, just so we can tell what it is called. This will throw an
		// exception if one of the attributes does not meet the requirements of
		// the Metadata. Note that both the IP address of the name server is
		// specified and the name server ID.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);

		// Now create the blank XMLBeans object
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();

		// Now fill in the IP address
		rpcdoc.addNewRpc().addNewNameServer()
				.setIpAddr((String) dn.getRDNValue());

		// Now send it off
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(rpcdoc));

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		// Now create the blank XMLBeans object
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();

		// Now make the operation
		rpcdoc.addNewRpc().addNewNo().addNewNameServer();

		// A null instance sends the removal command with no address. Otherwise the address is read
		// from the DN through the name binding.
		if (request.getManagedObjectInstance() != null) {
			String ipAddr = (String) this.getDNAttribute(request
					.getManagedObjectInstance(), nb, AttributeId.ipAddress);
			rpcdoc.getRpc().getNo().getNameServer().setIpAddr(ipAddr);
		}

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(rpcdoc), request
				.getManagedObjectInstance());
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// First, assemble the RPC
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();

		rpcdoc.addNewRpc().addNewShow().addNewNameServer();

		SEMPProtocolResponse rsp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(rpcdoc));

		RpcReplyDocument rply = (RpcReplyDocument) rsp.getDocument();

		// This counts every entry, including those with no address. Those entries are skipped
		// below, so retList can end up shorter than numObjects.
		int numObjects = rply.getRpcReply().getRpc().getShow()
				.getNameServer().getNameServers().getNameServerArray().length;

		int i;
		for (i = 0; i < numObjects; i++) {
			// An entry with no address is skipped because the address is what getDN needs to name
			// the object.
			if (rply.getRpcReply().getRpc().getShow()
					.getNameServer().getNameServers().getNameServerArray(i)
					.isSetIpAddress()) {

				// Create an attribute list
				AttributeList al = new AttributeList();

				// First we add the things received from the SEMP response, as
				// required by the name binding.
				al.add(AttributeId.ipAddress, rply.getRpcReply().getRpc()
						.getShow().getNameServer().getNameServers()
						.getNameServerArray(i).getIpAddress());

				// Now to dedupe, use the name binding to identify it in the DN
				// cache, either by an existing object, or creating a new one.
				DistinguishedName dn = nb.getDN(request
						.getManagedObjectInstance(), al, Meta);
				// Now we add the RDN
				al.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, al));
			}
		}
	}

	/**
	 * The reply entries are scanned for one whose address equals the IP address in the requested
	 * DN. The first match returns; no match, or an empty reply, throws
	 * NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// First, assemble the RPC
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		// This SEMP command doesn't seem to be able to filter, so we
		// enumerate the name servers in a loop
		rpcdoc.addNewRpc().addNewShow().addNewNameServer();

		SEMPProtocolResponse rsp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(rpcdoc));

		RpcReplyDocument rply = (RpcReplyDocument) rsp.getDocument();

		// An empty reply throws here, with the same exception as a failed match, so callers see
		// one outcome for both.
		int nsCount = rply.getRpcReply().getRpc().getShow()
				.getNameServer().getNameServers().getNameServerArray().length;

		// If we got none back, the requested object does not exist
		if (nsCount == 0) {
			throw new NoSuchObjectInstanceException(
					"Name Server doesn't exist",
					com.dorlavan.im.objects.router.NameServer.class,
					request.getManagedObjectInstance());
		}

		int i;
		for (i = 0; i < nsCount; i++) {
			if (rply.getRpcReply().getRpc().getShow().getNameServer()
					.getNameServers().getNameServerArray(i).isSetIpAddress()) {
				// See if we have a match
				String origIpAddress = (String) this.getDNAttribute(request
						.getManagedObjectInstance(), nb, AttributeId.ipAddress);
				String rcvdIpAddress = rply.getRpcReply().getRpc().getShow()
						.getNameServer().getNameServers()
						.getNameServerArray(i).getIpAddress();

				// This is an exact string compare, so the same address written two ways does not
				// match.
				if (origIpAddress.equals(rcvdIpAddress)) {
					// Create an attribute list
					AttributeList al = new AttributeList();

					// Add the ip address
					al.add(AttributeId.ipAddress, rcvdIpAddress);

					// Now we add the RDN as well
					al.add(request.getManagedObjectInstance().getRDN()
							.getAVA(0));

					retList.add(new ManagedObjectDetails(nb, request
							.getManagedObjectInstance(), al));
					// Only the first matching entry is returned; any later duplicate of the same
					// address is ignored.
					return;
				}
			}
		}

		throw new NoSuchObjectInstanceException("Name Server doesn't exist",
				com.dorlavan.im.objects.router.NameServer.class, request
						.getManagedObjectInstance());
	}

}
