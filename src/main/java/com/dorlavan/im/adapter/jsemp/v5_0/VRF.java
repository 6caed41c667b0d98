/*
 * Reads router VRFs over SEMP v5.0 show-ip-vrf RPCs and exposes each one as a managed object with
 * its name, interface count and static-route count. The metadata also registers name bindings that
 * place static routes and IP interfaces under a VRF. getObjectSummaries lists either all VRFs or
 * one named VRF and builds each DN from the parent DN. getObject fetches one VRF by the request
 * DN's RDN value and fails if the reply is empty.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.StaticRouteDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class VRF extends JSEMPObject implements com.dorlavan.im.objects.router.VRF {

	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Each row gives a binding name, the child class, the child's id attribute, a number and
		// the generator that forms the child DN; static routes use StaticRouteDNGenerator, and IP
		// interfaces use a generator keyed on interfaceId.
		Object[][] nbMappings = new Object[][] {
				new Object[] { "StaticRoute-VRF", com.dorlavan.im.objects.router.StaticRoute.class, AttributeId.staticRouteId, new Integer(5), new StaticRouteDNGenerator() },
				new Object[] { "IPInterface-VRF", com.dorlavan.im.objects.router.IPInterface.class, AttributeId.ipIfId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) }, };
		meta.add(com.dorlavan.im.objects.router.VRF.class, nbMappings);
		// vrfId is declared here, but neither get method fills it.
		meta.add(newAttributeMetadata(AttributeId.vrfId, 0));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.numStaticRoutes, 2));
		meta.add(newAttributeMetadata(AttributeId.numInterfaces, 2));
		return meta;
	}

	public VRF(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName parentDn = request.getManagedObjectInstance();
		String vrfName = getName(request);

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		SEMPProtocolResponse response = null;
		// With no name from the request, every VRF is requested through the two-argument sendGet;
		// with a name, the RPC is narrowed to that VRF.
		if (vrfName == null) {
			// Get all VRFs
			document.addNewRpc().addNewShow().addNewIp().addNewVrf();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		} else {
			// Get specific VRF
			document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int vrfLen = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray();
		// Each reply element becomes one summary. An empty reply adds nothing and throws nothing,
		// unlike getObject.
		for (int i = 0; i < vrfLen; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(i);
			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.name, vrfElement.getVrfName());
			attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
			attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());

			// The DN is derived from the parent DN and this element's attributes through the name
			// binding.
			DistinguishedName vrfDN = nb.getDN(parentDn, attrList, Meta);
			retList.add(new ManagedObjectDetails(nb, vrfDN, attrList));
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// The RDN value of the requested DN is taken as the VRF name.
		String vrfName = (String) dn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int vrfLen = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray();
		// An empty reply means the named VRF does not exist on the router.
		if (vrfLen == 0)
			throw new NoSuchObjectInstanceException("VRF " + dn.getRDNValue() + " does not exist", com.dorlavan.im.objects.router.VRF.class, dn);

		// Only get the first
		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

		AttributeList attrList = new AttributeList();
		attrList.add(AttributeId.name, vrfElement.getVrfName());
		attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
		attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
		// The request DN is reused as is, and only the first reply element supplies the
		// attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
