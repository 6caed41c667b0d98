/*
 * Serves read-only lookups of router VRFs over tr_d35 SEMP. getObjectSummaries lists VRFs under a
 * parent DN, narrowed to one name when the request gives one, and getObject fetches a single VRF
 * by the RDN value of its DN. Both build a show ip vrf RPC, send it through the protocol adapter
 * and copy each returned element's name, interface count and static route count into an attribute
 * list. The shared metadata also declares how static routes and IP interfaces are named beneath a
 * VRF, each with its own DN generator.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.StaticRouteDNGeneratorV2;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Read-only VRF adapter: only get paths are given, and the metadata also binds static routes and
 * IP interfaces beneath a VRF.
 */
public class VRF extends JSEMPObject implements com.dorlavan.im.objects.router.VRF {
    
    /**
     * Built once when the class loads. getMetadata returns this object, and getObjectSummaries
     * passes it to nb.getDN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
				
		// Each row gives the binding name, child class, child identifying attribute, an integer
		// and the DN generator for that child.
		Object[][] nbMappings = {
			// Static Route
			{ "StaticRoute-VRF", com.dorlavan.im.objects.router.StaticRoute.class, AttributeId.staticRouteId, new Integer(5), new 
				StaticRouteDNGeneratorV2()}, 
				
			// IP Interfaces
			{ "IPInterface-VRF", com.dorlavan.im.objects.router.IPInterface.class, AttributeId.ipIfId, new Integer(5),
				new AttributeDNGenerator(AttributeId.interfaceId)} 
		};
		// Both rows are registered against the VRF class.
		meta.add(com.dorlavan.im.objects.router.VRF.class, nbMappings);
		
		meta.add(newAttributeMetadata(AttributeId.vrfId, 0));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.numStaticRoutes, 2));
		meta.add(newAttributeMetadata(AttributeId.numInterfaces, 2));

		return meta;
	}

	public VRF(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Decode the DN of the parent object.
		DistinguishedName parentDn = request.getManagedObjectInstance();
		
		// A null name lists every VRF; otherwise the SEMP query is narrowed to that name.
		String vrfName = getName(request);
		
        // Generate the required SEMP command. 
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        SEMPProtocolResponse response = null;
        
        // The unfiltered query uses the sendGet overload with false; the named query uses the
        // default overload.
        if(vrfName == null) {
	        document.addNewRpc().addNewShow().addNewIp().addNewVrf();
	        
	        // Send the SEMP command to the router.
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        } else {
	        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
	        
	        // Send the SEMP command to the router.
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // Pick out all the VRF info from the response
        // and add them to the return list.
        int vrfLen = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray();

        for(int i=0; i<vrfLen; i++) {
        	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(i);
    		AttributeList attrList = new AttributeList();
    		// Neither path adds vrfId; only these three attributes come from the reply.
    		attrList.add(AttributeId.name, vrfElement.getVrfName());
    		attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
    		attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
    		
    		// Each VRF's DN is built under the request's parent DN from the attributes gathered
    		// above.
    		DistinguishedName vrfDN = nb.getDN(parentDn, attrList, Meta);
    		retList.add(new ManagedObjectDetails(nb, vrfDN, attrList));
        }
	}

    protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Decode the DN of the object.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// The RDN value of the object's DN is the VRF name sent in the query.
		String vrfName = (String)dn.getRDNValue();
		
        // Generate the required SEMP command. 
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Unlike the unfiltered list query in getObjectSummaries, this query always sets a name
        // and uses the default sendGet overload.
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        
        // Send the SEMP command to the router.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // Because the query is filtered by name, an empty VRF list means no such VRF. Otherwise
        // only the first element is read.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Pick out the relevant VRF info from the response
        // and add it to the return list.
        if(replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
        	throw new NoSuchObjectInstanceException("VRF " + dn.getRDNValue() + " does not exist", 
        			com.dorlavan.im.objects.router.VRF.class, dn);
        
    	// The name attribute comes from the reply, while the returned DN is the one from the
    	// request.
    	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
		AttributeList attrList = new AttributeList();
		attrList.add(AttributeId.name, vrfElement.getVrfName());
		attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
		attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
		// The request DN is returned as given rather than rebuilt from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));  
	}
}
