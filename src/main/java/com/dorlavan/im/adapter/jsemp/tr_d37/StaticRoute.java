/*
 * Maps a static route under a VRF to SEMP RPC documents for the d37 traffic router, sent through
 * the shared protocol adapter held in m_protocolAdapter. Create, delete and set each build an
 * RpcDocument that names the VRF, taken from the parent DN's RDN value, and describes the route by
 * destination and mask. The default-route destination uses a default element; any other
 * destination uses a CIDR string. Reads request the whole VRF with a show RPC, then scan its plain
 * route list or its interface route list, turning each dotted mask into a bit count with
 * calNetworkMask. The DN built from those attributes is later reversed by delete, set and get to
 * recover the route's identity.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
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
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RouteEntryType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class StaticRoute extends JSEMPObject implements com.dorlavan.im.objects.router.StaticRoute {

	/**
	 * Built once when the class loads and shared by every instance; nb.getDN uses it in create,
	 * summaries and get to derive route DNs from attribute lists. destPattern and DEFAULT_ROUTE
	 * are compile-time constants, so InitializeMeta can use them even though this field's
	 * initializer runs first in textual order. If either stopped being a constant expression, it
	 * would still be null when InitializeMeta runs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/* Validation pattern for the destination: a dotted IPv4 address without a prefix length
	 * (the mask bits are a separate attribute; surrounding spaces allowed), or the default route.
	 */
	private static final String destPattern = "(\\s*((1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.){3}(1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\s*)|(default)";
    /**
     * Compared with equals, so the match is case-sensitive. Any other text, such as "Default", is
     * treated as an address and sent as a CIDR string.
     */
    private static final String DEFAULT_ROUTE="default";
    
    /**
     * Assembles the attribute metadata in the order added. The gateway and physical interface
     * entries take their pattern or type from the generated SEMP schema rather than from literals
     * here.
     */
    private static ManagedObjectMetadata InitializeMeta() {
    	
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.staticRouteId, 0));

        AttributeMetadata attrMeta = null;
        RpcDocument document = null;
                
        /* destination - defaults to the default route, validated by destPattern */
        attrMeta = newAttributeMetadata(AttributeId.destination, 3, "default" );
        attrMeta.getFacetMetadata().add(9, destPattern);
        meta.add(attrMeta);
        
        /* network mask in bits - range 0 to 32 */
        attrMeta = newAttributeMetadata(AttributeId.networkMaskInBit, 3, new Integer(0) );
        attrMeta.getFacetMetadata().add(7, new Integer(0));
        attrMeta.getFacetMetadata().add(4, new Integer(32));
        meta.add(attrMeta);
        
        /* network mask in dotted decimal */
        meta.add(newAttributeMetadata(AttributeId.networkMaskInDecimal, 2));
        
        /* gateway ip address - pattern taken from the SEMP schema */
        attrMeta = newAttributeMetadata(AttributeId.ipAddress, 7);
        // A throwaway document with a sample address is built only so that xgetIpAddr returns a
        // typed value whose schema type can be inspected. The document is never sent.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setIpAddr("1.1.1.1");
        SchemaType ipType = document.getRpc().getIp().getVrf().getRoute().xgetIpAddr().schemaType();
        // Only the first schema pattern is used. If the schema defines none, the gateway gets no
        // pattern facet at all.
        if(ipType.getPatterns() != null  && ipType.getPatterns().length > 0){
                attrMeta.getFacetMetadata().add(9, ipType.getPatterns()[0]);
        }
        meta.add(attrMeta);
    	
        /* physical interface - type taken from the SEMP schema */
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // As with the gateway, a dummy route is filled in only to reach the schema type of the
        // interface field. That type is handed to the metadata whole, and the default is
        // NullAttributeValue.onlyInstance, meaning no physical interface.
        document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setInterface("1/6/1");
        SchemaType interfaceType = document.getRpc().getIp().getVrf().getRoute().xgetInterface().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.physicalInterface, 3, NullAttributeValue.onlyInstance,interfaceType);
        meta.add(attrMeta);
        
        /* route ip interface */
        meta.add(newAttributeMetadata(AttributeId.routeInterfaceId, 2));
        
        return meta;
    }
    
    public StaticRoute(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // The request's superior object is the VRF, and its RDN value, cast to String, is the VRF
        // name placed in the RPC.
        DistinguishedName parentDn = request.getSuperiorObjectInstance();
        AttributeList attrList = request.getAttributeList();
        String vrfName = (String) parentDn.getRDNValue();

        // The DN is derived from the request attributes before anything is sent, so it is returned
        // unchanged after a successful sendCreate.
        DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);
        
        // Destination, mask bits and gateway are read without the null check used for
        // physicalInterface below. They must therefore be present, holding a String, an Integer
        // and a String respectively.
        String destination = (String) attrList.get(AttributeId.destination).getAttrValue();
        int nwBit = ((Integer) attrList.get(AttributeId.networkMaskInBit).getAttrValue()).intValue();
        String ipAddr = (String) attrList.get(AttributeId.ipAddress).getAttrValue(); 
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
    	if(destination.equals(DEFAULT_ROUTE)){
    		document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
    	}else{
    		document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(destination + "/" + nwBit);
    	}
        
        // The physical interface is optional. When present it holds a DN whose RDN value, such as
        // "1/6/1", is written as the route's interface.
        Attribute phyIfAttr = attrList.get(AttributeId.physicalInterface);
        if(phyIfAttr != null && !(phyIfAttr.getAttrValue() instanceof NullAttributeValue)){
            DistinguishedName phyIfDn = (DistinguishedName)phyIfAttr.getAttrValue();
            document.getRpc().getIp().getVrf().getRoute().setInterface((String)phyIfDn.getRDNValue());
        }
        // getRoute returns the single route element added above, so the gateway lands on the same
        // route as the destination and interface.
        document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        return dn;
    }
    
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // For delete the request DN is the route itself, so the VRF name comes from its parent.
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String) dn.getParent().getRDNValue();
        
        // The route's identity is recovered from the naming attributes encoded in the DN, not from
        // request attributes.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String) dnAttrList.get(AttributeId.destination).getAttrValue();
        int networkMaskInBit = ((Integer)(dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue())).intValue();
                
        DistinguishedName phyIfDn = null;
        // This assumes the reversed DN always carries physicalInterface, either as a DN or as
        // NullAttributeValue; the summaries and get both always set it.
        if(!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue)) {
        	phyIfDn = (DistinguishedName) dnAttrList.get(AttributeId.physicalInterface).getAttrValue();
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        if(destination.equals(DEFAULT_ROUTE)){
        	// Removal wraps the route in a no element, with the same default-or-CIDR choice as
        	// create. The physical interface is added below so that a route bound to one is named
        	// the same way it was created.
        	document.getRpc().getIp().getVrf().addNewNo().addNewRoute().addNewDefault();
        }else{
        	document.getRpc().getIp().getVrf().addNewNo().addNewRoute().setCidrAddr(destination + "/" + networkMaskInBit);
        }	
        if(phyIfDn != null){
        	document.getRpc().getIp().getVrf().getNo().getRoute().setInterface((String)phyIfDn.getRDNValue());
        }		
        // The DN is passed along with the request so the adapter can associate the deletion with
        // this object.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);	
 	}
    
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String) dn.getParent().getRDNValue();
        
        // As in delete, the route's identity comes from the DN. Only the replace list of the
        // modification is passed on.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String) dnAttrList.get(AttributeId.destination).getAttrValue();
        int networkMaskInBit = ((Integer)(dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue())).intValue();
                
        DistinguishedName phyIfDn = null;
        if(!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue)) {
        	phyIfDn = (DistinguishedName) dnAttrList.get(AttributeId.physicalInterface).getAttrValue();
        }
        
        replaceStaticRouteAttrs(vrfName, destination, networkMaskInBit, phyIfDn == null ? null : (String)phyIfDn.getRDNValue(), dn, request.getModificationList().getReplaceAttributes());
    }
    
    /**
     * Re-issues the route command with a new gateway. Only ipAddress is acted on; when attrs has
     * no ipAddress entry, no request is sent at all.
     */
    public void replaceStaticRouteAttrs(String vrfName, String destination, int networkMaskInBit, String phyIf, 
	    final DistinguishedName dn, AttributeList attrs) throws IMException{
    	
    	Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
    	
    	if(ipAddressAttr != null){
	    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    	document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
	    	// Rebuilds the route exactly as create does, with the same destination, mask and
	    	// optional interface, so the device sees the same route with the new gateway.
	    	if(destination.equals(DEFAULT_ROUTE)){
	    		document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
	    	}else{
	    		document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(destination + "/" + networkMaskInBit);
	    	}
	    	if(phyIf != null)
	    		document.getRpc().getIp().getVrf().getRoute().setInterface(phyIf);
	    	
	    	String ipAddr = (String)attrs.get(AttributeId.ipAddress).getAttrValue();
	    	document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);

	    	// The attribute id and new value accompany the request so the adapter knows which
	    	// attribute the set changes.
	    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, ipAddr);
    	}
    }
    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    	throws IMException {
	
        // For summaries the request DN is the VRF itself, whereas getObject receives a route DN
        // and uses its parent.
        DistinguishedName parentDn = request.getManagedObjectInstance();
        String vrfName = (String) parentDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    	
    	// An empty VRF element array in the show reply means the named VRF is absent. This is
    	// reported against the VRF class and DN, not against a route.
    	if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
    		throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, parentDn);
    	}
    	
    	// Only the first VRF element in the reply is read.
    	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
    	
    	// Entries in the plain routes list are reported with no physical interface. Each entry
    	// gets its own fresh AttributeList, since the list becomes part of the returned details.
    	if(vrfElement.isSetRoutes() && vrfElement.getRoutes().sizeOfRouteArray() > 0){
	    	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Routes routes = vrfElement.getRoutes();
	    	int routeLen = routes.sizeOfRouteArray();
	    	RouteEntryType routeInfo = null;
	    	for( int routeIndex=0; routeIndex < routeLen; routeIndex++){
	    		routeInfo = routes.getRouteArray(routeIndex); 
	    		
	    		AttributeList attrList = new AttributeList();					
				attrList.add(AttributeId.destination, routeInfo.getDestination() );
				
				String networkMaskInDecimal = routeInfo.getMask();
				attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);
	    		int networkMaskInBit = calNetworkMask(networkMaskInDecimal);
	    		attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
	    		
	    		attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
	    		
	    		String interfaceId = routeInfo.getInterface();
				// An empty or "N/A" interface, in any case, counts as no IP interface and is
				// stored as NullAttributeValue.
				if(interfaceId != null && !interfaceId.equals("") && !interfaceId.equalsIgnoreCase("N/A")){
					// IP interfaces are named as children of the VRF (parentDn), keyed by
					// interfaceId.
					DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
					attrList.add(AttributeId.routeInterfaceId, interfaceDn);
				}else{
					attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
				}
	    		
				// Plain routes always carry a null physical interface. That value is what steers
				// getObject into the plain route list when it reverses this route's DN.
				attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
						
				// The DN is built from this attribute list. Delete, set and get later recover
				// destination, mask, interfaces and so on from it through reverseDN.
				DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
	            retList.add( new ManagedObjectDetails(nb, routeDN, attrList) );	            	
	    	}		    	
	    }
    	
    	// Interface routes are the ones that may carry a physical interface. Their entries are
    	// mapped the same way as plain routes, except for the physicalInterface attribute.
    	if(vrfElement.isSetInterfaceRoutes() && vrfElement.getInterfaceRoutes().sizeOfRouteArray() > 0){
    		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.InterfaceRoutes routes = vrfElement.getInterfaceRoutes();
	    	int routeLen = routes.sizeOfRouteArray();
	    	RouteEntryType routeInfo = null;
	    	for( int routeIndex=0; routeIndex < routeLen; routeIndex++){
	    		routeInfo = routes.getRouteArray(routeIndex); 
	    		
	    		AttributeList attrList = new AttributeList();					
				attrList.add(AttributeId.destination, routeInfo.getDestination() );
				
				String networkMaskInDecimal = routeInfo.getMask();
				attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);
	    		int networkMaskInBit = calNetworkMask(networkMaskInDecimal);
	    		attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
	    		
	    		attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
	    		
	    		String interfaceId = routeInfo.getInterface();
				if(interfaceId != null && !interfaceId.equals("") && !interfaceId.equalsIgnoreCase("N/A")){
					DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
					attrList.add(AttributeId.routeInterfaceId, interfaceDn);
				}else{
					attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
				}
								
				// A physical interface is recorded only when it is set, non-empty and not "N/A".
				// Otherwise the attribute is NullAttributeValue, like a plain route.
				if(routeInfo.isSetPhyInterface() && !routeInfo.getPhyInterface().equals("") && !routeInfo.getPhyInterface().equalsIgnoreCase("N/A")){
					String phyIf = routeInfo.getPhyInterface();
					DistinguishedName phyIfDn = null;
					// Physical interfaces belong to the router, the VRF's parent, not to the VRF.
					// A name containing "lag" (case-sensitive), such as "lag-1", maps to
					// LagTerminationPoint; any other, such as "1/6/1", maps to
					// EthTerminationPoint.
					DistinguishedName routerDn = parentDn.getParent();
					if(phyIf.contains("lag")){
						phyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, phyIf);
	    		
					}else{
						phyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, phyIf);
					}
					attrList.add(AttributeId.physicalInterface, phyIfDn);
				}else{
					attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
				}
				
				DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
	            retList.add( new ManagedObjectDetails(nb, routeDN, attrList) );	            	
	    	}		    	
	    	
    	}
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    	throws IMException {
            
        // The request DN names one route; its parent is the VRF whose name drives the show
        // request.
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName parentDn = dn.getParent();
        
        String vrfName = (String)parentDn.getRDNValue();
                
        // get request details
    	AttributeList dnAttrList = nb.reverseDN( dn );
    	String destination = (String) dnAttrList.get(AttributeId.destination).getAttrValue();
        int networkMaskInBit = ((Integer)(dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue())).intValue();
        
        DistinguishedName phyIfDn = null;
        // Whether the DN carries a physical interface decides which reply list is searched: plain
        // routes when it is absent, interface routes when it is present.
        if(!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue)) {
        	phyIfDn = (DistinguishedName) dnAttrList.get(AttributeId.physicalInterface).getAttrValue();
        }
        
        // The IP interface from the DN is used only when matching plain routes.
        DistinguishedName ipIfDn = null;
        if(!(dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue() instanceof NullAttributeValue)) {
        	ipIfDn = (DistinguishedName) dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue();
        }
        
        /* No need to specify a filter in the request.  We'll get the complete static routes of this specified vrf, then iterate
         * through to find the one that we request for */
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

    	// As in the summaries, an empty VRF element array means the VRF itself is absent.
    	if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
    		throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, dn.getParent());
    	}
    	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
    	// Searched only for routes without a physical interface. If this finds nothing, the
    	// interface route block below is skipped as well, since phyIfDn is null.
    	if(phyIfDn == null && vrfElement.isSetRoutes() && vrfElement.getRoutes().sizeOfRouteArray() > 0){
	    	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Routes routes = vrfElement.getRoutes();
	    	int routeLen = routes.sizeOfRouteArray();
	    	RouteEntryType routeInfo = null;
	    	String returnedIpIf = null;
	    	String returnedDest = null;
	    	String returnedNMInDecimal = null;
	    	int returnedNMInBit = 0;
	    	for( int routeIndex=0; routeIndex < routeLen; routeIndex++){
	    		routeInfo = routes.getRouteArray(routeIndex); 
	    		returnedDest = routeInfo.getDestination();
				returnedIpIf = routeInfo.getInterface();
				
	    		if(destination.equals(returnedDest)){
	    			// The interfaces match when both sides have none (reply value null, empty or
	    			// "N/A") or when the DN's interface RDN value equals the reply's interface
	    			// string.
	    			if((ipIfDn == null && (returnedIpIf == null || returnedIpIf.equals("") || returnedIpIf.equalsIgnoreCase("N/A"))) 
	    				|| (ipIfDn != null && ipIfDn.getRDNValue().equals(returnedIpIf))){
		    			returnedNMInDecimal = routeInfo.getMask();
	    				returnedNMInBit = calNetworkMask(returnedNMInDecimal);
	    				
	    				if(destination.equals(returnedDest) && networkMaskInBit == returnedNMInBit){
	    					AttributeList attrList = new AttributeList();					
	    					attrList.add(AttributeId.destination, routeInfo.getDestination());
	    					attrList.add(AttributeId.networkMaskInDecimal, returnedNMInDecimal);
	    					attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
	    					attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
	    					
	    					String interfaceId = routeInfo.getInterface();
	    					if(interfaceId != null && !interfaceId.equals("") && !interfaceId.equalsIgnoreCase("N/A")){
	    						DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
	    						attrList.add(AttributeId.routeInterfaceId, interfaceDn);
	    					}else{
	    						attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
	    					}
	    						
	    					attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
	    							
	    					// The result is rebuilt from the reply exactly as the summaries build
	    					// it, so the returned DN follows the same form.
	    					DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
	    					retList.add( new ManagedObjectDetails(nb, routeDN, attrList) );	            	
	    					// Stops at the first matching entry, so at most one route is returned.
	    					return;
	    				}
	    			}
	    		}    		
	    	}
	    }
    	
    	// Searched only when the DN names a physical interface. Routes are matched by destination,
    	// physical interface name and mask; the IP interface is not compared here.
    	if(phyIfDn != null && vrfElement.isSetInterfaceRoutes() && vrfElement.getInterfaceRoutes().sizeOfRouteArray() > 0){
    		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.InterfaceRoutes routes = vrfElement.getInterfaceRoutes();
	    	int routeLen = routes.sizeOfRouteArray();
	    	String returnedNMInDecimal = null;
	    	int returnedNMInBit = 0;
	    	RouteEntryType routeInfo = null;
	    	String returnedDest = null;
	    	String returnedPhyIf = null;
	    	for( int routeIndex=0; routeIndex < routeLen; routeIndex++){
	    		routeInfo = routes.getRouteArray(routeIndex); 
	    		returnedDest = routeInfo.getDestination();
	    		
		    		// Entries with an unset or empty physical interface are skipped without being
		    		// compared.
		    		if(routeInfo.isSetPhyInterface() && !routeInfo.getPhyInterface().equals("")){
		    			returnedPhyIf = routeInfo.getPhyInterface();
		    			if(destination.equals(returnedDest) && phyIfDn.getRDNValue().equals(returnedPhyIf)){
		    				
		    					returnedNMInDecimal = routeInfo.getMask();
		    					returnedNMInBit = calNetworkMask(returnedNMInDecimal);
		    				if(destination.equals(returnedDest) && networkMaskInBit == returnedNMInBit){
		    					AttributeList attrList = new AttributeList();					
		    					attrList.add(AttributeId.destination, routeInfo.getDestination());
		    					attrList.add(AttributeId.networkMaskInDecimal, returnedNMInDecimal);
		    					attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
		    					attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
		    					
		    					String interfaceId = routeInfo.getInterface();
		    					if(interfaceId != null && !interfaceId.equals("") && !interfaceId.equalsIgnoreCase("N/A")){
		    						DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
		    						attrList.add(AttributeId.routeInterfaceId, interfaceDn);
		    					}else{
		    						attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
		    					}
		    						
		    					DistinguishedName returnedPhyIfDn = null;
		    					// Uses the same lag-or-Ethernet rule and router parent as the
		    					// summaries, so the rebuilt physical interface DN has the same
		    					// form.
		    					DistinguishedName routerDn = parentDn.getParent();
		    					if(returnedPhyIf.contains("lag")){
		    						returnedPhyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, returnedPhyIf);
		    			    	}else{
		    			    		returnedPhyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, returnedPhyIf);
		    			    	}
		    					
		    					attrList.add(AttributeId.physicalInterface, returnedPhyIfDn);
		    					DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
		    					retList.add( new ManagedObjectDetails(nb, routeDN, attrList) );	            	
		    					return;
		    				} 	
		    			}
		    		}
	    		}
    	}
    	// Reached when no entry matched, including when the list searched is absent or empty.
    	throw new NoSuchObjectInstanceException("Static Route " + dn.getRDNValue() + " does not exist", com.dorlavan.im.objects.router.StaticRoute.class, dn);
    }
    
    /**
     * Returns the number of leading one bits in a contiguous mask octet: 0 gives 0, 128 gives 1,
     * 192 gives 2, up to 254 giving 7. 255 is handled up front because the loop only covers 0
     * through 7 bits.
     */
    public static int countBitsFromLeft(int octet){
    	if(octet == 255) return 8;
    	// The low byte of bitpat is the candidate octet. It starts at 0x00 and gains one
    	// high-order one bit per shift: 0xff00 becomes 0x7f80, whose low byte is 0x80.
    	int bitpat = 0xff00;
    	for(int i=0; i<8; i++){
    		if(octet == (bitpat & 0x00ff)){
    			return i;
    		}	
    		bitpat = bitpat >> 1;
    	}
    	// Any octet that is not a contiguous run of leading ones, such as 241, or that lies
    	// outside 0 to 255, ends here.
    	throw new IllegalArgumentException("invalid octet " + octet);
    }
    
    public static int calNetworkMask(String decimal) {
    	// The dot is escaped because split takes a regular expression, in which a bare dot matches
    	// any character.
    	String tokens[]= decimal.split("\\.");
    	int nw =0;
		for(int i=0; i<tokens.length; i++){
			int octet = Integer.parseInt(tokens[i]);
			nw = nw + countBitsFromLeft(octet);
		}
		return nw;
	}
}
