/*
 * Reads VRFs from the router with SEMP "show ip vrf" queries and reports each one's name and its
 * interface and static-route counts. Meta declares StaticRoute and IPInterface name bindings under
 * VRF, together with its attributes. getObjectSummaries lists every VRF, or just the one named in
 * the request, and derives each DN from the name through the name binding. getObject looks up a
 * single VRF by the RDN value of the requested DN and throws when the reply is empty.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class VRF extends JSEMPObject implements com.dorlavan.im.objects.router.VRF {

     public static ManagedObjectMetadata Meta = InitializeMeta();
     
     private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Each row gives a binding name, child class, child id attribute, an Integer, and the DN
        // generator used for children. Static routes use StaticRouteDNGeneratorV2, and interface
        // DNs are built from interfaceId.
        Object[][] nbMappings = {
                { "StaticRoute-VRF" , com.dorlavan.im.objects.router.StaticRoute.class, AttributeId.staticRouteId, new Integer(5), new StaticRouteDNGeneratorV2() },
                { "IPInterface-VRF" , com.dorlavan.im.objects.router.IPInterface.class, AttributeId.ipIfId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) },
        };
        meta.add(com.dorlavan.im.objects.router.VRF.class, nbMappings);
        
        meta.add(JSEMPObject.newAttributeMetadata(AttributeId.vrfId, 0));
        meta.add(JSEMPObject.newAttributeMetadata(AttributeId.name, 2));
        meta.add(JSEMPObject.newAttributeMetadata(AttributeId.numStaticRoutes, 2));
        meta.add(JSEMPObject.newAttributeMetadata(AttributeId.numInterfaces, 2));
        return meta;
     }
     
     public VRF(IM_SEMPProtocolAdapter protocolAdapter) {
         super(protocolAdapter);         
     }
     
     public ManagedObjectMetadata getMetadata() {
         return Meta;
     }
     
     /**
      * The request instance is the parent under which VRF DNs are built. A null result from
      * getName means no name filter, so the query asks for every VRF.
      */
     protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName parentDn = request.getManagedObjectInstance();

        String vrfName = getName(request);
        
        // query to SEMP
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;
        if (vrfName == null) {
            document.addNewRpc().addNewShow().addNewIp().addNewVrf();
            // The unfiltered query uses the two-argument sendGet with false, while the named query
            // uses the one-argument form.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        } else {
            document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // One summary per returned element; an empty reply adds nothing and throws nothing.
        int vrfLen = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray();
        for (int i = 0; i < vrfLen; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement  = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(i);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.name, vrfElement.getVrfName());
            attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
            attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
     
            // The VRF DN is derived from the attribute list through nb and Meta, not taken from
            // the request.
            DistinguishedName vrfDN = nb.getDN(parentDn, attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, vrfDN, attrList));
        }
    }

    /**
     * The VRF name is the RDN value of the requested DN. Only the first returned element is used,
     * and the request DN is reused as the result DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        
        DistinguishedName dn = request.getManagedObjectInstance();

        String vrfName = (String)dn.getRDNValue();
        
        // query to SEMP
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
            throw new NoSuchObjectInstanceException("VRF " + dn.getRDNValue() + " does not exist", com.dorlavan.im.objects.router.VRF.class, dn);
        } else {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement  = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.name, vrfElement.getVrfName());
            attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
            attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
         }
    }
     
}
