package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class NTPServer extends JSEMPObject implements
		com.dorlavan.im.objects.router.NTPServer {
	/**
	 * Built once at class load. Every instance and every getDN call in this class validates
	 * against this shared metadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The IP address facet is taken from the first XML schema pattern on the SEMP ipAddr field.
	 * Here the schema type is read from a populated element, so the check follows the v6_0 schema.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));

		// Build a sample request to obtain the schema pattern for the IP address
		RpcDocument sampleXml = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		sampleXml.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1");
		SchemaType st = sampleXml.getRpc().getNtpServer().xgetIpAddr()
				.schemaType();
		AttributeMetadata ipaddr = newAttributeMetadata(
				AttributeId.ipAddress, 3);
		// When the schema type has no pattern, no facet entry is added, and the IP address goes
		// unchecked beyond its metadata.
		if (st.getPatterns() != null && st.getPatterns().length > 0) {
			ipaddr.getFacetMetadata().add(
					9, st.getPatterns()[0]);
		}
		meta.add(ipaddr);
		// Only getObject fills the ntp attributes; getObjectSummaries supplies just ipAddress and
		// reachable.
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

	public NTPServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * getDN runs before anything is sent, so a metadata violation aborts with no SEMP traffic. The
	 * address put on the wire is the RDN value of the new DN, and the cast requires that value to
	 * be a String.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		// First of all, make the distinguished name object to but the object
		// on, just so we can tell what it is called. This will throw an
		// exception if one of the attributes does not meet the requirements of
		// the Metadata. Note that both the IP address of the NTP Server is
		// specified and the NTP Server ID.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);

		// Now create the blank XMLBeans object
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();

		// Now fill in the IP address
		rpcdoc.addNewRpc().addNewNtpServer()
				.setIpAddr((String) dn.getRDNValue());

		// Now send it off
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(rpcdoc));

		return dn;
	}

	/**
	 * The removal command carries no address; the managed object instance is passed only to
	 * sendDelete.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		// Now create the blank XMLBeans object
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();

		// Now make the operation
		rpcdoc.addNewRpc().addNewNo().addNewNtpServer();

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(rpcdoc), request
				.getManagedObjectInstance());

	}

	/**
	 * The reply carries at most one NTP server, so retList grows by zero or one entry. The lookup
	 * in the DN cache sees ipAddress and reachable, and nothing else.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// First, assemble the RPC
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();

		rpcdoc.addNewRpc().addNewShow().addNewNtpServer();

		SEMPProtocolResponse rsp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(rpcdoc));

		// The cast relies on sendGet returning a reply document for a show rpc.
		RpcReplyDocument rply = (RpcReplyDocument) rsp.getDocument();

		// Can't retrieve multiple objects. Either there is no NTP Server (no
		// object), or there is (1 object).
		if (rply.getRpcReply().getRpc().getShow().getNtpServer()
				.isSetNtpServer()) {

			// Create an attribute list
			AttributeList al = new AttributeList();

			// First we add the things received from the SEMP response, as
			// required by the name binding.
			al.add(AttributeId.ipAddress, rply.getRpcReply().getRpc().getShow()
					.getNtpServer().getNtpServer().getAddress());
			al.add(AttributeId.reachable, rply.getRpcReply().getRpc().getShow()
					.getNtpServer().getNtpServer().getReachable());

			// Now to dedupe, use the name binding to identify it in the DN
			// cache, either by an existing object, or creating a new one.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
					al, Meta);

			// Now we add the RDN
			al.add(dn.getRDN().getAVA(0));
			// The RDN is added only after getDN, so the list passed to getDN holds only values
			// taken from the reply.
			retList.add(new ManagedObjectDetails(nb, dn, al));
		}
	}

	/**
	 * Succeeds only when the reply holds a server whose address equals the IP address in the
	 * requested DN. A missing server and a different address both end in the same
	 * NoSuchObjectInstanceException, so retList is never left empty without a throw.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// First, assemble the RPC
		RpcDocument rpcdoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		rpcdoc.addNewRpc().addNewShow().addNewNtpServer();

		SEMPProtocolResponse rsp = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(rpcdoc));

		RpcReplyDocument rply = (RpcReplyDocument) rsp.getDocument();

		// Can't retrieve multiple objects.

		if (rply.getRpcReply().getRpc().getShow().getNtpServer()
				.isSetNtpServer()) {

			// See if we have a match
			String origIpAddress = (String) this.getDNAttribute(request
					.getManagedObjectInstance(), nb, AttributeId.ipAddress);
			String rcvdIpAddress = rply.getRpcReply().getRpc().getShow()
					.getNtpServer().getNtpServer().getAddress();

			// This is an exact string compare, so the same address written two ways, such as with
			// and without leading zeros, counts as no match.
			if (origIpAddress.equals(rcvdIpAddress)) {
				// Create an attribute list
				AttributeList al = new AttributeList();

				al.add(AttributeId.ipAddress, rcvdIpAddress);
				al.add(AttributeId.reachable, rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().getReachable());
				
				// Each optional reply field falls back to NullAttributeValue.onlyInstance when
				// unset, so every ntp attribute is always present in the returned list, whether or
				// not the router reported it.
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetRemote()){
					al.add(AttributeId.ntpRemote, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getRemote());
				}
				else{
					al.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetRefid()){
					al.add(AttributeId.ntpRefid, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getRefid());
				}
				else{
					al.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetSt()){
					al.add(AttributeId.ntpSt, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getSt());
				}
				else{
					al.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetT()){
					al.add(AttributeId.ntpT, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getT());
				}
				else{
					al.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetWhen()){
					al.add(AttributeId.ntpWhen, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getWhen());
				}
				else{
					al.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetPoll()){
					al.add(AttributeId.ntpPoll, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getPoll());
				}
				else{
					al.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetReach()){
					al.add(AttributeId.ntpReach, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getReach());
				}
				else{
					al.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetDelay()){
					al.add(AttributeId.ntpDelay, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getDelay());
				}
				else{
					al.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetOffset()){
					al.add(AttributeId.ntpOffset, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getOffset());
				}
				else{
					al.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
				}
				
				if(rply.getRpcReply().getRpc()
						.getShow().getNtpServer().getNtpServer().isSetJitter()){
					al.add(AttributeId.ntpJitter, rply.getRpcReply().getRpc()
							.getShow().getNtpServer().getNtpServer().getJitter());
				}
				else{
					al.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
				}
				
				// Now we add the RDN as well
				al.add(request.getManagedObjectInstance().getRDN().getAVA(0));
	
				retList.add(new ManagedObjectDetails(nb, request
						.getManagedObjectInstance(), al));
				// Returning here skips the throw below. Reaching the throw means the server is
				// absent or holds another address.
				return;
			}
		}

		throw new NoSuchObjectInstanceException("NTP Server doesn't exist",
				com.dorlavan.im.objects.router.NTPServer.class, request
						.getManagedObjectInstance());
	}

}
