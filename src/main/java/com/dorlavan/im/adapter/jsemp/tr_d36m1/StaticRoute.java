/*
 * Adapts a static route in a VRF between the generic managed-object model and SEMP XML RPC
 * documents for this device schema. Create, delete and set build an rpc/ip/vrf document that names
 * the VRF from the parent DN and a route keyed by destination and mask bits (or the default
 * route), then hand it to the shared protocol adapter. Reads send a show-ip-vrf request and turn
 * each entry of the reply's routes and interface-routes lists back into an attribute list and a DN
 * through the name binding. Metadata is built once in a static block and shared by every instance,
 * and dotted masks are turned into prefix lengths by counting leading one bits per octet.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import com.dorlavan.im.objects.router.EthTerminationPoint;
import com.dorlavan.im.objects.router.IPInterface;
import com.dorlavan.im.objects.router.LagTerminationPoint;
import com.dorlavan.im.objects.router.VRF;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.RouteEntryType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class StaticRoute 
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.StaticRoute
{

    /**
     * Attribute metadata shared by all instances; every getDN call in this class passes it so the
     * name binding can build route DNs from attribute lists.
     */
    public static ManagedObjectMetadata Meta;

    static {
	// Runs once when the class is loaded, so Meta is ready before any instance or static caller
	// reads it.
	Meta = InitializeMeta();
    }

    /**
     * Builds the attribute set of a static route: route id, destination with its text pattern,
     * prefix length, dotted mask, gateway, physical interface and routing interface id. The
     * gateway and physical interface facets are read from the XMLBeans schema rather than written
     * out here.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
	ManagedObjectMetadata meta = new ManagedObjectMetadata();

	meta.add(newAttributeMetadata(AttributeId.staticRouteId, 
		  0));


	// attrMeta, document and schemaType are reused for each attribute below, so each meta.add must
	// happen before the variable is reassigned.
	AttributeMetadata attrMeta = null;
     
	RpcDocument document = null;
	SchemaType schemaType = null;

	//1, destination
	attrMeta = newAttributeMetadata(AttributeId.destination, 
					3, "default");
	// The pattern accepts a dotted quad without a prefix (the mask bits are a separate
	// attribute) and optional surrounding whitespace, or the literal "default".
	attrMeta.getFacetMetadata().add(9, 
	    "(\\s*((1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.){3}(1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])"+
	    "\\s*)|(default)");
	meta.add(attrMeta);

	//2, network mask in bits
	attrMeta = newAttributeMetadata(AttributeId.networkMaskInBit, 
					3, new Integer(0));

	// The values 0 and 32 bound the prefix length of the destination.
	attrMeta.getFacetMetadata().add(7, new Integer(0));
	attrMeta.getFacetMetadata().add(4, new Integer(32));
	meta.add(attrMeta);

	//3, network mask in decimal
	attrMeta = newAttributeMetadata(AttributeId.networkMaskInDecimal, 
					2);

	// Only the get paths below set this, from the mask string the device reports; create and
	// delete work from the prefix length instead.
	meta.add(attrMeta);

	//4, gateway
	attrMeta = newAttributeMetadata(AttributeId.ipAddress, 
					7);

	// A throwaway document with a sample gateway is built only so that xgetIpAddr has an element
	// to return; XMLBeans returns null from xget for an unset element, and the schemaType call
	// would then fail.
	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setIpAddr("1.1.1.1");
	schemaType = document.getRpc().getIp().getVrf().getRoute().xgetIpAddr().schemaType();

        // The gateway gets a pattern facet only when the schema type declares patterns, and then
        // just the first one.
        if (schemaType.getPatterns() != null && schemaType.getPatterns().length > 0)
	    attrMeta.getFacetMetadata().add(9,
                schemaType.getPatterns()[0]);

	meta.add(attrMeta);

	//5, route interface
	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setInterface("1/6/1");
	schemaType = document.getRpc().getIp().getVrf().getRoute().xgetInterface().schemaType();

	attrMeta = newAttributeMetadata(AttributeId.physicalInterface, 
					3, 
					NullAttributeValue.onlyInstance,
					schemaType);
	meta.add(attrMeta);
	

	// Filled in by the get paths, either as an IP interface DN under the VRF or as
	// NullAttributeValue when the device reports none.
	meta.add(newAttributeMetadata(AttributeId.routeInterfaceId, 
				      2));

	return meta;
    }


    /**
     * The superclass keeps the protocol adapter, which this class uses as m_protocolAdapter for
     * every send.
     */
    public StaticRoute(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // Returns the static Meta, so any change to it affects every instance.
        return Meta;
    }

    /**
     * Destination value that selects the schema's default-route element instead of a CIDR address;
     * it is compared with equals, so only this exact lowercase string matches.
     */
    private static final String DEFAULT_ROUTE = "default";

    private static final String destPattern =
            "(\\s*((1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.){3}(1?[0-9]?[0-9]" +
            "|2[0-4][0-9]|25[0-5])\\s*)|(" +
        DEFAULT_ROUTE + ")";


    /**
     * Creates the route on the device and returns its DN. Expects destination, networkMaskInBit
     * and ipAddress in the attribute list, while physicalInterface is optional. The DN is computed
     * from the parent VRF DN and the same attributes before anything is sent.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request,
                                             NameBinding nb)
        throws IMException
    {
	DistinguishedName parentDn = request.getSuperiorObjectInstance();
	AttributeList attrList = request.getAttributeList();

        // The parent of a static route is its VRF, whose RDN value is the VRF name placed in the
        // request.
        String vrfName = (String)parentDn.getRDNValue();

	DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);
        
	String destination = (String)
  	    attrList.get(AttributeId.destination).getAttrValue();

	int nwBit = ((Integer)attrList.get(
		AttributeId.networkMaskInBit).getAttrValue()).intValue();

	String ipAddr = (String)
  	    attrList.get(AttributeId.ipAddress).getAttrValue();

	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
	       
        if (destination.equals(DEFAULT_ROUTE))
        {
            document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
        }
        else
        {
            document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(
                destination + "/" + nwBit);
        }

	// The physical interface may be absent or NullAttributeValue; in either case no interface
	// element is written.
	Attribute phyIfAttr = attrList.get(AttributeId.physicalInterface);

	if (phyIfAttr != null &&
	    !(phyIfAttr.getAttrValue() instanceof NullAttributeValue))
        {
            DistinguishedName phyIfDn = (DistinguishedName)
                attrList.get(AttributeId.physicalInterface).getAttrValue();
	    // getRoute returns the route element added just above, so the route must be added first;
	    // the interface is written as the RDN value of the interface DN.
	    document.getRpc().getIp().getVrf().getRoute().setInterface(
		(String)phyIfDn.getRDNValue());
        }

        document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);

        // The create is sent only after the full route element is built, and the DN returned is
        // the one computed earlier, not read back from the device.
        m_protocolAdapter.sendCreate( new SEMPProtocolRequest(document));

        return dn;
    }

	
    /**
     * Removes the route by sending a no-route command under the VRF. The key parts come from
     * reverseDN on the route's DN, so the command names the same destination, mask and interface
     * that the DN encodes.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException
    {

        DistinguishedName dn = request.getManagedObjectInstance();

        // For a route DN the VRF name is the parent's RDN value, as in create.
        String vrfName = (String) dn.getParent().getRDNValue();

	// reverseDN recovers the naming attributes from the DN; destination, networkMaskInBit and
	// physicalInterface must all be among them for the lookups below.
	AttributeList dnAttrList = nb.reverseDN(dn);

	String destination = (String) 
	    dnAttrList.get(AttributeId.destination).getAttrValue();

	int networkMaskInBit = ((Integer) 
		dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue()).
	    intValue();

        DistinguishedName phyIfDn = null;

	if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue))
	    phyIfDn = (DistinguishedName) dnAttrList.get(AttributeId.
                                                         physicalInterface). 
                getAttrValue();

	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);

        if (destination.equals(DEFAULT_ROUTE))
        {
            // Here the route element sits under a no element, which is what distinguishes the
            // delete document from the create document.
            document.getRpc().getIp().getVrf().addNewNo().addNewRoute().
                addNewDefault();
        }
        else
        {
            document.getRpc().getIp().getVrf().addNewNo().addNewRoute().
                setCidrAddr(destination + "/" + networkMaskInBit);
        }
	
	// The interface is included only when the DN carries a physical interface, matching how the
	// route was written on create.
	if (phyIfDn != null)
	    document.getRpc().getIp().getVrf().getNo().getRoute().setInterface(
		(String)phyIfDn.getRDNValue());

	// The DN travels with the request so the adapter knows which instance the delete refers to.
	m_protocolAdapter.sendDelete(new SEMPProtocolRequest (document), dn); 

    }

    /**
     * Modifies an existing route. Like delete, it rebuilds the route key from the DN, then
     * delegates to replaceStaticRouteAttrs with the request's replace attributes; no other part of
     * the modification list is passed on.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
       throws IMException
    {
	
 	DistinguishedName dn = request.getManagedObjectInstance();

 	String vrfName = (String) dn.getParent().getRDNValue();

 	AttributeList dnAttrList = nb.reverseDN(dn);

 	String destination = (String) 
 	    dnAttrList.get(AttributeId.destination).getAttrValue();

 	int networkMaskInBit = ((Integer) 
				dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue()).
 	    intValue();

 	DistinguishedName phyIfDn = null;

 	if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue))
	    phyIfDn = (DistinguishedName) dnAttrList.get(AttributeId.
 							 physicalInterface). getAttrValue();

        // The physical interface DN is reduced to its RDN string, or to null when the DN records
        // none.
        replaceStaticRouteAttrs(vrfName, destination, networkMaskInBit, phyIfDn == null ? null : (String)phyIfDn.getRDNValue(), dn, request.getModificationList().getReplaceAttributes());
    }


    /**
     * Applies replaced attributes to a route identified by VRF name, destination, mask bits and
     * optional interface name. Only ipAddress is acted on: the route command is resent with the
     * new gateway, and when attrs holds no ipAddress nothing is sent.
     */
    public void replaceStaticRouteAttrs(String vrfName, String destination, 
                                       int networkMaskInBit, String phyIf, 
                    DistinguishedName dn, AttributeList attrs) throws IMException
    {	 
        Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
        
        if (ipAddressAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
     	    document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
	       
            if (destination.equals(DEFAULT_ROUTE))
            {
                document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
            }
            else
            {
                document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(
                                         destination + "/" + networkMaskInBit);
            }

            if (phyIf != null)
               document.getRpc().getIp().getVrf().getRoute().setInterface(phyIf);
            

     	    String ipAddr = 
                 (String)attrs.get(AttributeId.ipAddress).getAttrValue();
            
            document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);
            // The same route command as create is sent, carrying the new gateway; sendSet also
            // receives the attribute id and its value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.ipAddress, ipAddr);
        }
    }

    
    /**
     * Lists every static route of the VRF named by the request's DN. Entries of the reply's routes
     * list get a NullAttributeValue physical interface, while entries of the interface-routes list
     * get a physical interface DN when the device reports one. Each entry's DN is built by the
     * name binding from its attribute list.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, 
                                        NameBinding nb,
                                        List<ManagedObjectDetails> retList) 
        throws IMException 
    {

	// Here the request's DN is the VRF itself, not a route, so its RDN value is the VRF name.
	DistinguishedName parentDn = request.getManagedObjectInstance();
	
	String vrfName = (String)parentDn.getRDNValue();
	
	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);


	SEMPProtocolResponse response = m_protocolAdapter.sendGet(
            new SEMPProtocolRequest (document));

	RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty vrf list in the reply means the VRF is unknown, and this is reported against
        // the VRF DN rather than a route.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
           throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", VRF.class, parentDn);


        // Only the first vrf element is read, since the request names a single VRF.
        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

 
	if (vrfElement.isSetRoutes() && vrfElement.getRoutes().sizeOfRouteArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Routes 
                routes = vrfElement.getRoutes();

            int routeLen = routes.sizeOfRouteArray();

            RouteEntryType routeInfo = null;
            
            for (int routeIndex = 0; routeIndex < routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteArray(routeIndex);

	        AttributeList attrList = new AttributeList();

	        attrList.add(AttributeId.destination, 
                         routeInfo.getDestination());

                String networkMaskInDecimal = routeInfo.getMask();
	        attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);


	        int networkMaskInBit = calNetworkMask(networkMaskInDecimal);

	        attrList.add(AttributeId.networkMaskInBit,
		    	     new Integer(networkMaskInBit));
	        
		attrList.add(AttributeId.ipAddress, 
                             routeInfo.getGateway());


                String interfaceId = routeInfo.getInterface();

	        // Null, empty or N/A (in any case) means no routing interface; any other name becomes
	        // an IP interface DN under the VRF.
	        if (interfaceId != null && !interfaceId.equals("") 
                    && !interfaceId.equalsIgnoreCase("N/A"))
        	{
	            DistinguishedName interfaceDn = 
		    createDN(parentDn, IPInterface.class, 
			     AttributeId.interfaceId, interfaceId);
	            attrList.add(AttributeId.routeInterfaceId, interfaceDn);
	        }
	        else
	            attrList.add(AttributeId.routeInterfaceId,
    		         NullAttributeValue.onlyInstance);

	        // Entries in this list carry no physical interface, so the DN built next matches DNs
	        // whose physical interface is NullAttributeValue.
	        attrList.add(AttributeId.physicalInterface, 
    		     NullAttributeValue.onlyInstance);
	    
                
	        // Meta is passed so the name binding can pick the naming attributes for the DN.
	        DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);

	        retList.add(new ManagedObjectDetails(nb, routeDN, attrList));            
            }
        }

        
	// Interface routes are handled like the routes above, with a physical interface added.
	if (vrfElement.isSetInterfaceRoutes() && vrfElement.getInterfaceRoutes().sizeOfRouteArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.InterfaceRoutes 
                routes = vrfElement.getInterfaceRoutes();

            int routeLen = routes.sizeOfRouteArray();

            RouteEntryType routeInfo = null;

            for (int routeIndex = 0; routeIndex < routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteArray(routeIndex);

	        AttributeList attrList = new AttributeList();

	        attrList.add(AttributeId.destination, 
                                 routeInfo.getDestination());

                String networkMaskInDecimal = routeInfo.getMask();
	        attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);

                

	        int networkMaskInBit = calNetworkMask(networkMaskInDecimal);

	        attrList.add(AttributeId.networkMaskInBit,
		    	     new Integer(networkMaskInBit));
	        
		attrList.add(AttributeId.ipAddress, 
                             routeInfo.getGateway());


                String interfaceId = routeInfo.getInterface();

        	if (interfaceId != null && !interfaceId.equals("")
                    && !interfaceId.equalsIgnoreCase("N/A"))
		{
	            DistinguishedName interfaceDn = 
		        createDN(parentDn, IPInterface.class, 
	    		 AttributeId.interfaceId, interfaceId);
                    attrList.add(AttributeId.routeInterfaceId, interfaceDn);
	        }
	        else
                    attrList.add(AttributeId.routeInterfaceId,
		             NullAttributeValue.onlyInstance);


                // A missing, empty or N/A physical interface is treated as absent, in the same way
                // as the routing interface.
                if (routeInfo.isSetPhyInterface() && !routeInfo.getPhyInterface().equals("") && !routeInfo.getPhyInterface().equalsIgnoreCase("N/A"))
                {                
                    String phyIf = routeInfo.getPhyInterface();
                    DistinguishedName phyIfDn = null;
                    // Physical interfaces are named under the router, the parent of the VRF,
                    // whereas the IP interface is named under the VRF.
                    DistinguishedName routerDn = parentDn.getParent();

                    // Any name containing the substring lag becomes a LAG termination point, and
                    // every other name becomes an Ethernet termination point.
                    if (phyIf.contains("lag"))
                        phyIfDn =
                        createDN(routerDn, 
                                 LagTerminationPoint.class,
                                 AttributeId.interfaceId, phyIf);                        
                    else                        
                        phyIfDn =
                        createDN(routerDn, 
                                 EthTerminationPoint.class,
                                 AttributeId.interfaceId, phyIf);                        
                    attrList.add(AttributeId.physicalInterface, phyIfDn);
                }
                else
                    attrList.add(AttributeId.physicalInterface, 
	    	             NullAttributeValue.onlyInstance);

	    
                
	        DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);

	        retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
            }            
        }
    }
	
    /**
     * Reads one route by its DN. The DN decides which reply list is searched: the routes list when
     * it carries no physical interface, the interface-routes list when it does. The first entry
     * matching destination, mask bits and interface is returned, and no match ends in
     * NoSuchObjectInstanceException.
     */
    @Override
    protected void getObject(IMGetRequest request, 
                             NameBinding nb,
                             List<ManagedObjectDetails> retList) 
        throws IMException 
    {	
	DistinguishedName dn = request.getManagedObjectInstance();
	
	DistinguishedName parentDn = dn.getParent();
	
	String vrfName = 
        (String) parentDn.getRDNValue();
	
	AttributeList dnAttrList = nb.reverseDN(dn);

	String destination = (String) 
	dnAttrList.get(AttributeId.destination).getAttrValue();
	
	int networkMaskInBit = ((Integer) 
	dnAttrList.get(AttributeId.networkMaskInBit).
		    getAttrValue()).intValue();

        DistinguishedName phyIfDn = null;
        
	if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue))
	    phyIfDn = (DistinguishedName) 
	    dnAttrList.get(AttributeId.physicalInterface).
			 getAttrValue();

        //Routing Interface Name
        DistinguishedName ipIfDn = null;

        // The routing interface from the DN takes part in matching only when the routes list is
        // searched.
        if (!(dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue() instanceof NullAttributeValue))
            ipIfDn = (DistinguishedName)
            dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue();
	
	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
	
	
	SEMPProtocolResponse response = m_protocolAdapter.sendGet(
        new SEMPProtocolRequest (document));
		
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0)
            throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", VRF.class, dn.getParent());

        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        // Searched only when the DN has no physical interface.
        if (phyIfDn == null && vrfElement.isSetRoutes() && vrfElement.getRoutes().sizeOfRouteArray() > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Routes 
                routes = vrfElement.getRoutes();

            int routeLen = routes.sizeOfRouteArray();

            RouteEntryType routeInfo = null;

            for (int routeIndex = 0; routeIndex < routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteArray(routeIndex);

                String returnedDest = routeInfo.getDestination();

                String returnedIpIf = routeInfo.getInterface();

                // A match needs the same destination string and the same routing interface. When
                // the DN has none, the entry must report null, empty or N/A; otherwise the entry's
                // interface must equal the RDN value of the DN's interface.
                if (destination.equals(returnedDest) &&
                    ((ipIfDn == null && 
                     (returnedIpIf == null || returnedIpIf.equals("") ||
                      returnedIpIf.equalsIgnoreCase("N/A"))) ||
                    (ipIfDn != null && ipIfDn.getRDNValue().equals(returnedIpIf))))
                {
                    String returnedNMInDecimal = routeInfo.getMask();

                    int returnedNMInBit = calNetworkMask(returnedNMInDecimal);
 
                    if (destination.equals(returnedDest) && 
                        (networkMaskInBit == returnedNMInBit))
                    {
        	        AttributeList attrList = new AttributeList();

        	        attrList.add(AttributeId.destination, 
    			     routeInfo.getDestination());

        	        attrList.add(AttributeId.networkMaskInDecimal,
                                     returnedNMInDecimal);	        

        	        // The prefix length from the DN is stored; at this point it equals the value
        	        // derived from the reply.
        	        attrList.add(AttributeId.networkMaskInBit,
    	        		     new Integer(networkMaskInBit));
    	        
    		        attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                    

                        String interfaceId = routeInfo.getInterface();

                        if (interfaceId != null && !interfaceId.equals("")
                            && !interfaceId.equalsIgnoreCase("N/A"))
                        {
                            DistinguishedName interfaceDn = 
                                        createDN(parentDn, IPInterface.class, 
                                                 AttributeId.interfaceId, 
                                                 interfaceId);
                            attrList.add(AttributeId.routeInterfaceId,
                                         interfaceDn);
                        }
                        else
                            attrList.add(AttributeId.routeInterfaceId,
                                         NullAttributeValue.onlyInstance);


            	        attrList.add(AttributeId.physicalInterface, 
            		     NullAttributeValue.onlyInstance);
               
            	        DistinguishedName routeDN = nb.getDN(parentDn, 
                                                                 attrList, Meta);

            	        retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
        
        		// Returns at the first match, so any later duplicate entries are ignored.
        		return;
                    }
                }
            }
        }


	// Searched only when the DN carries a physical interface; the routing interface from the DN is
	// not compared here.
	if (phyIfDn != null && vrfElement.isSetInterfaceRoutes() && vrfElement.getInterfaceRoutes().sizeOfRouteArray() > 0) 
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.InterfaceRoutes
                routes = vrfElement.getInterfaceRoutes();

            int routeLen = routes.sizeOfRouteArray();

            RouteEntryType routeInfo = null;
 
            for (int routeIndex = 0; routeIndex < routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteArray(routeIndex);

                String returnedDest = routeInfo.getDestination();

                // Entries with a missing or empty physical interface are skipped.
                if (routeInfo.isSetPhyInterface() && !routeInfo.getPhyInterface().equals(""))
                { 
                    String returnedPhyIf = routeInfo.getPhyInterface();

                    // The physical interface name must equal the RDN value of the DN's physical
                    // interface.
                    if (destination.equals(returnedDest) &&
                        phyIfDn.getRDNValue().equals(returnedPhyIf))
                    {
                        String returnedNMInDecimal = routeInfo.getMask();
 
                        int returnedNMInBit = 
                                     calNetworkMask(returnedNMInDecimal);
                        if (destination.equals(returnedDest) && 
                            (networkMaskInBit == returnedNMInBit)) 
                        {
                            AttributeList attrList = new AttributeList();
                 
                            attrList.add(AttributeId.destination,
                                         routeInfo.getDestination());

                            attrList.add(AttributeId.networkMaskInDecimal,
                                         returnedNMInDecimal);	        
 
                            attrList.add(AttributeId.networkMaskInBit,
                                         new Integer(networkMaskInBit));
    	        
    		            attrList.add(AttributeId.ipAddress, 
                                         routeInfo.getGateway());

    		            String interfaceId = routeInfo.getInterface();
                    
                            if (interfaceId != null && !interfaceId.equals("")
                                && !interfaceId.equalsIgnoreCase("N/A"))
                            {
	                        DistinguishedName interfaceDn = 
		                     createDN(parentDn, IPInterface.class, 
				              AttributeId.interfaceId, 
                                              interfaceId);
                                attrList.add(AttributeId.routeInterfaceId, 
                                             interfaceDn);
                            }
                            else
                                attrList.add(AttributeId.routeInterfaceId,
                                             NullAttributeValue.onlyInstance);
                 
                            // The physical interface DN is rebuilt from the reply using the same
                            // lag rule as in getObjectSummaries.
                            DistinguishedName returnedPhyIfDn = null;
                            DistinguishedName routerDn = parentDn.getParent();

                            if (returnedPhyIf.contains("lag"))
                                returnedPhyIfDn =
                                createDN(routerDn, 
                                         LagTerminationPoint.class,
                                         AttributeId.interfaceId, returnedPhyIf);
                            else
                                returnedPhyIfDn =
                                createDN(routerDn, 
                                         EthTerminationPoint.class,
                                         AttributeId.interfaceId, returnedPhyIf);
                            attrList.add(AttributeId.
                                         physicalInterface, 
                                         returnedPhyIfDn);
               
                            DistinguishedName routeDN = nb.getDN(parentDn, 
                                                                 attrList, Meta);

                            retList.add(new ManagedObjectDetails(nb, 
                                                                 routeDN, 
                                                                 attrList));
        
                            return;
                        }
                    }
                }
	    }
        }
        
        // Reached when the VRF exists but no entry in the searched list matched, including when
        // that list is absent or empty.
        throw new NoSuchObjectInstanceException(
            "Static Route " + dn.getRDNValue() + " does not exist", 
            com.dorlavan.im.objects.router.StaticRoute.class, dn);

    }

    /**
     * Returns how many one bits lead a contiguous mask octet, from 0 for 0 up to 8 for 255; any
     * other value throws.
     */
    public static int countBitsFromLeft(int octet) {

        if (octet == 0xFF)
            return 8;

        // The octet with i leading ones is the low byte of 0xFF00 shifted right i times: i=1 gives
        // 0x80 (128), i=2 gives 0xC0 (192), and so on up to i=7 giving 0xFE (254). 255 is handled
        // above because eight shifts are never tried.
        int bitpat = 0xFF00;

        for (int i = 0 ; i < 8 ; i++) {
            if (octet == (bitpat & 0xFF))
                return i;
            bitpat = (bitpat >> 1);
        }

        // Reached for octets that are not a leading-ones pattern, such as 0xF1, and for any value
        // outside 0 to 255.
        throw new IllegalArgumentException("invalid octet " + octet);
    }


    public static int calNetworkMask(String decimal)
    {
        // split takes a regular expression, so the dot has to be escaped.
        String[] tokens = decimal.split("\\.");

	int nw = 0;
      
        //sum the leading one bits of each octet
        for (int i = 0; i < tokens.length; i++)
        {
            int octet = Integer.parseInt(tokens[i]);
            nw += countBitsFromLeft(octet);
        }

        return nw;
    }
}
