/*
 * Reads VRF objects from the router with SEMP "show ip vrf" queries and exposes them as managed
 * objects; no create, set or delete handling appears here. Meta registers the VRF attributes
 * together with name bindings that place static routes and IP interfaces under a VRF. Both read
 * paths map each reply element to the same three attributes: name, numInterfaces and
 * numStaticRoutes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class VRF extends JSEMPObject implements com.dorlavan.im.objects.router.VRF {

    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Each row holds a binding name, a child managed-object class, that child's identifying
        // attribute, an Integer, and the DN generator for the binding. Static routes use
        // StaticRouteDNGeneratorV2, and interfaces use an AttributeDNGenerator keyed on
        // interfaceId.
        Object[][] nbMappings = new Object[][]{
                {"StaticRoute-VRF", com.dorlavan.im.objects.router.StaticRoute.class, AttributeId.staticRouteId,
                        new Integer(5), new StaticRouteDNGeneratorV2()},
                {"IPInterface-VRF", com.dorlavan.im.objects.router.IPInterface.class, AttributeId.ipIfId,
                        new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId)}};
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

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        // The requested instance is the parent under which the DN of each listed VRF is derived.
        DistinguishedName parentDn = request.getManagedObjectInstance();
        String vrfName = getName(request);
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;
        // With no name in the request, the query is unfiltered and sent with the extra false
        // argument. Otherwise it is filtered by name and sent with the one-argument sendGet.
        if (vrfName == null) {
            document.addNewRpc().addNewShow().addNewIp().addNewVrf();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        } else {
            document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int vrfLen = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray();
        for (int i = 0; i < vrfLen; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc()
                    .getShow().getIp().getVrf().getVrfElementArray(i);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.name, vrfElement.getVrfName());
            attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
            attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
            // The DN is derived from the parent DN and these attributes under Meta. vrfId is never
            // put in attrList.
            DistinguishedName vrfDN = nb.getDN(parentDn, attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, vrfDN, attrList));
        }
        
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // The VRF name comes straight from the RDN value of the requested DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String) dn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // An empty reply becomes NoSuchObjectInstanceException, which carries the VRF class and
        // the requested DN.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
            throw new NoSuchObjectInstanceException("VRF " + dn.getRDNValue() + " does not exist", 
                    com.dorlavan.im.objects.router.VRF.class, dn);
        } else {
            // Only the first returned element is read, and the result reuses the requested DN
            // instead of deriving a new one.
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc()
                    .getShow().getIp().getVrf().getVrfElementArray(0);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.name, vrfElement.getVrfName());
            attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
            attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

}
