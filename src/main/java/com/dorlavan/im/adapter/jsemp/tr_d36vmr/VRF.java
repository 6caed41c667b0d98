/*
 * Presents router VRFs as managed objects. It reads them with the SEMP "show ip vrf" query and
 * changes only their DHCP setting. Meta declares how static routes and IP interfaces are named
 * beneath a VRF. Summaries list either all VRFs or one named VRF with their interface and
 * static-route counts, while getObject fetches a single VRF and also reports its DHCP value. The
 * set path turns replace and set-to-default modifications of vrfDhcp into DHCP enable or disable
 * commands.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.StaticRouteDNGeneratorV2;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement;

public class VRF extends JSEMPObject implements com.dorlavan.im.objects.router.VRF
{
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Each row gives a binding name, the child class, the child's naming attribute, a number
        // and the DN generator for that child. Static routes use StaticRouteDNGeneratorV2, and IP
        // interfaces derive their DN from interfaceId.
        Object[][] nbMappings = 
        {
          { "StaticRoute-VRF", com.dorlavan.im.objects.router.StaticRoute.class, AttributeId.staticRouteId, Integer.valueOf(5), new StaticRouteDNGeneratorV2()},
          { "IPInterface-VRF", com.dorlavan.im.objects.router.IPInterface.class, AttributeId.ipIfId, Integer.valueOf(5), new AttributeDNGenerator(AttributeId.interfaceId)}
        };
        meta.add(com.dorlavan.im.objects.router.VRF.class, nbMappings);
        
        meta.add(newAttributeMetadata(AttributeId.vrfId, 0));
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        meta.add(newAttributeMetadata(AttributeId.vrfDhcp, 38));
        meta.add(newAttributeMetadata(AttributeId.numStaticRoutes, 2));
        meta.add(newAttributeMetadata(AttributeId.numInterfaces, 2));
        
        return meta;
    }

    public VRF(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * If getName yields null, an unfiltered VRF query is sent through the two-argument sendGet;
     * otherwise the query is limited to that name. Each returned element becomes one summary whose
     * DN is derived under the request's instance DN. Summaries carry the name and counts but no
     * DHCP value.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName parentDn = request.getManagedObjectInstance();
        String vrfName = getName(request);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();        
        SEMPProtocolResponse response = null;
        if (vrfName == null)
        {
            document.addNewRpc().addNewShow().addNewIp().addNewVrf();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else
        {
        	document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
       
        int vrfLen = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray();
            
        for (int i=0; i < vrfLen; i++)
        {
            VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(i);

            AttributeList attrList = new AttributeList(); 
            
            attrList.add(AttributeId.name, vrfElement.getVrfName());
            attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
            attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
            
            // The DN is derived from the attribute list, so the name must be added before this
            // call.
            DistinguishedName vrfDN = nb.getDN(parentDn, attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, vrfDN, attrList));        
        }
    }

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The VRF name is taken directly from the requested DN's RDN value.
        String vrfName = (String)dn.getRDNValue();
	        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));    
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // An empty reply throws NoSuchObjectInstanceException; otherwise only the first element is
        // used.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
        {
            throw new NoSuchObjectInstanceException("VRF " + dn.getRDNValue() + " does not exist", com.dorlavan.im.objects.router.VRF.class, dn);
        }
        
        VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        AttributeList attrList = new AttributeList(); 
        
        attrList.add(AttributeId.name, vrfElement.getVrfName());
        // A missing DHCP value is stored as an empty string, so vrfDhcp is always present in the
        // result.
        attrList.add(AttributeId.vrfDhcp, vrfElement.getDhcp() == null ? "" : vrfElement.getDhcp());
        attrList.add(AttributeId.numInterfaces, vrfElement.getNumInterfaces());
        attrList.add(AttributeId.numStaticRoutes, vrfElement.getNumStaticRoutes());
        
        retList.add(new ManagedObjectDetails(nb, dn, attrList));        
	}	    
    
    /**
     * Replace and set-to-default are handled one after the other; each block independently sends
     * its own DHCP RPC when vrfDhcp appears in its part of the modification list.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {    	
        // Replace attributes
    	String name = request.getManagedObjectInstance().getRDNValue().toString();
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();  
        
        Attribute attr = replaceAttrs.get(AttributeId.vrfDhcp);
        if (attr != null)
        {        
            RpcDocument document;
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	// The match is case-sensitive and uses only the suffix: "Yes" adds the dhcp element,
        	// while "yes", "No" or "" send "no dhcp".
        	if (((String)attr.getAttrValue()).endsWith("Yes"))
        	{
        		document.addNewRpc().addNewIp().addNewVrf().setName(name);
        		document.getRpc().getIp().getVrf().addNewDhcp();
        	}
        	else
        	{
        		document.addNewRpc().addNewIp().addNewVrf().setName(name);
        		document.getRpc().getIp().getVrf().addNewNo().addNewDhcp();
        	}
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrfDhcp, name);
        }
        
        // Set attributes to default
        Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();  
        // Returning vrfDhcp to its default always sends the disable form, "no dhcp".
        if (setToDefaultAttrs.contains(AttributeId.vrfDhcp))
        {
            RpcDocument document;
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewIp().addNewVrf().setName(name);
    		document.getRpc().getIp().getVrf().addNewNo().addNewDhcp();
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrfDhcp, "");
        }
   }
}
