/*
 * Translates StaticRoute managed-object requests into SEMP RPC documents for one VRF of a router
 * and converts the replies back into attribute lists and DNs. Create, delete and set build an
 * ip/vrf/route element, or the same route under a no element for delete, and hand it to the shared
 * protocol adapter. Both get paths send one "show ip vrf <name> route detail" query and walk the
 * active, configured and interface route lists of the reply. A route's identity travels in its DN:
 * NameBinding.getDN builds it from attributes checked against the static Meta, and reverseDN
 * recovers destination, mask bits and interfaces for later requests. Device masks arrive in dotted
 * decimal and are turned into bit counts by calNetworkMask and countBitsFromLeft.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RouteEntryType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.VrfRoutesType;

/** A IM Adapter Class for managed object StaticRoute */
public class StaticRoute extends JSEMPObject implements com.dorlavan.im.objects.router.StaticRoute {
    /** metadata for StaticRoute */
    public static ManagedObjectMetadata  Meta = InitializeMeta();
    private static final String destPattern = "(\\s*((1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.){3}(1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\s*)|(default)";
    /**
     * Destination value that makes create, delete and set emit the route's default element instead
     * of a CIDR address; the comparison uses equals, so it is case-sensitive.
     */
    private static final String DEFAULT_ROUTE = "default";
    /**
     * Run once by the static initializer of Meta; each attribute is built and added in turn, and
     * two of them take their constraints from generated SEMP schema types rather than from
     * literals.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The route identifier is added with no default and no facets.
        meta.add(newAttributeMetadata(AttributeId.staticRouteId, 0));

        AttributeMetadata attrMeta = null;
        RpcDocument document = null;

        // Destination attribute metadata
        // constraint: "default" or ip-addr alone, the mask being given by networkMaskInBit, see destPattern
        attrMeta = newAttributeMetadata(AttributeId.destination, 3, "default");
        // Facet 9 carries a regular expression here and again for ipAddress; the default value
        // default satisfies the second branch of destPattern.
        attrMeta.getFacetMetadata().add(9, destPattern);

        meta.add(attrMeta);

        // Destination network mask in bits
        // constraint: [0, 32]
        attrMeta = newAttributeMetadata(AttributeId.networkMaskInBit, 3, new Integer(0));
        attrMeta.getFacetMetadata().add(7, new Integer(0));
        attrMeta.getFacetMetadata().add(4, new Integer(32));

        meta.add(attrMeta);

        // Destination network mask in dotted decimal
        attrMeta = newAttributeMetadata(AttributeId.networkMaskInDecimal, 2);
        // networkMaskInDecimal, routeInterfaceId and routeState get no default or facet; create
        // never reads them, and only the get paths fill them from the device reply.
        meta.add(attrMeta);

        // Next hop IP address attribute metadata
        // constraint: pattern taken from the SEMP schema type of the route ip address
        attrMeta = newAttributeMetadata(AttributeId.ipAddress, 7);
        // A scratch document with a placeholder address is built only to reach the generated
        // ipAddr element and read its XMLBeans schema type; the document is discarded afterwards.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setIpAddr("1.1.1.1");
        SchemaType ipType = document.getRpc().getIp().getVrf().getRoute().xgetIpAddr().schemaType();
        // Only the first schema pattern is copied; when the schema type declares none, ipAddress
        // gets no pattern facet at all.
        if (ipType.getPatterns() != null && ipType.getPatterns().length > 0)
        {
            attrMeta.getFacetMetadata().add(9, ipType.getPatterns()[0]);
        }

        meta.add(attrMeta);

        // Physical interface DN attribute metadata
        // description: underlying physical interface, typed after the SEMP schema type of the route interface
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Same scratch approach for the interface element: the placeholder value lets
        // xgetInterface return an element whose schema type becomes part of the physicalInterface
        // metadata.
        document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setInterface("1/6/1");
        SchemaType interfaceType = document.getRpc().getIp().getVrf().getRoute().xgetInterface().schemaType();
        // physicalInterface defaults to NullAttributeValue, which is the marker create, delete,
        // set and getObject test for to mean no physical interface.
        attrMeta = newAttributeMetadata(AttributeId.physicalInterface, 3, NullAttributeValue.onlyInstance, interfaceType);
        meta.add(attrMeta);
        
        // routeInterfaceId attribute metadata
        // description: IP interface that static routing will be applied to
        attrMeta = newAttributeMetadata(AttributeId.routeInterfaceId, 2);
        meta.add(attrMeta);
        
        // routeState attribute metadata
        // description: The route state
        attrMeta = newAttributeMetadata(AttributeId.routeState, 2);
        meta.add(attrMeta);

        // The finished metadata is held in the static Meta field and used by every getDN call in
        // this class.
        return meta;
    }

    /** Constructor for the StaticRoute which takes a IM_SEMPProtocolAdapter object. */
    public StaticRoute(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /** Returns the ManagedObjectMetadata for StaticRoute. */
    @Override
    public ManagedObjectMetadata getMetadata(){
        // Every instance returns the same static Meta object, so any change made to it is seen by
        // all StaticRoute instances.
        return Meta;
    }

    /**
     * Creates a static route in the parent VRF.
     * 
     * @param request Required. The IMCreateRequest.
     * @param nb Required. The NameBinding.
     * @return DistinguishedName of the created static route.
     * @throws IMException If any exception.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        // get StaticRoute attribute list
        DistinguishedName parentDn = request.getSuperiorObjectInstance();
        // The superior instance is the VRF; its RDN value is used as the VRF name in the request.
        AttributeList attrList = request.getAttributeList();
        String vrfName = (String)parentDn.getRDNValue();
        // The DN is computed from the request attributes before anything is sent, and it is
        // returned unchanged once sendCreate completes without an exception.
        DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);
        String destination = (String)(attrList.get(AttributeId.destination).getAttrValue());
        // The mask is read and unboxed even for a default route, where it does not appear in the
        // request.
        int nwBit = (Integer)(attrList.get(AttributeId.networkMaskInBit).getAttrValue());
        String ipAddr = (String)attrList.get(AttributeId.ipAddress).getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        if (destination.equals(DEFAULT_ROUTE)){
            document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
        }
        else {
            document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(destination + "/" + nwBit);
        }
        Attribute phyIfAttr = attrList.get(AttributeId.physicalInterface);
        // The physical interface is optional: an absent attribute or a NullAttributeValue leaves
        // the interface element out.
        if (phyIfAttr != null && !(phyIfAttr.getAttrValue() instanceof NullAttributeValue)) {
            //  optional physical interface
            DistinguishedName phyIfDn = (DistinguishedName)phyIfAttr.getAttrValue();
            // The device receives the RDN value of the interface DN, not the whole DN.
            document.getRpc().getIp().getVrf().getRoute().setInterface((String)phyIfDn.getRDNValue());
        }
        // next hop address
        document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);
        // Any IMException from the adapter propagates, and the DN is not returned in that case.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        return dn;
    }

    /**
     * Deletes a static route from the parent VRF.
     * 
     * @param request Required. The IMDeleteRequest.
     * @param nb Required. The NameBinding.
     * @throws IMException If any exception.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        // The route DN's parent is the VRF, so its RDN value names the VRF.
        String vrfName = (String)dn.getParent().getRDNValue();
        
        // reverseDN recovers the key attributes the DN was built from; physicalInterface is read
        // without a null check, so the DN is expected to carry it, possibly as NullAttributeValue.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String)(dnAttrList.get(AttributeId.destination).getAttrValue());
        int networkMaskInBit = (Integer)(dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue());
        
        DistinguishedName phyIfDn = null;
        if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue))
        {
            phyIfDn = (DistinguishedName)(dnAttrList.get(AttributeId.physicalInterface).getAttrValue());
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        // The delete repeats the create's route key, default or destination/mask, under a no
        // element.
        if (destination.equals(DEFAULT_ROUTE)){
            document.getRpc().getIp().getVrf().addNewNo().addNewRoute().addNewDefault();
        }
        else {
            document.getRpc().getIp().getVrf().addNewNo().addNewRoute().setCidrAddr(destination + "/" + networkMaskInBit);
        }
        if (phyIfDn != null)
        {
            // The interface is included only when the DN carried one, so the delete names the same
            // route the DN identifies.
            document.getRpc().getIp().getVrf().getNo().getRoute().setInterface((String)phyIfDn.getRDNValue());
        }

        // The DN is passed along with the request to sendDelete.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Changes the attributes of a static route.
     * 
     * @param request Required. The IMSetRequest.
     * @param nb Required. The NameBinding.
     * @throws IMException If any exception.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        // Key attributes come from the DN itself, exactly as in delete; the modification list
        // supplies only the new values.
        String vrfName = (String)dn.getParent().getRDNValue();
        
        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String)(dnAttrList.get(AttributeId.destination).getAttrValue());
        int networkMaskInBit = (Integer)(dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue());
        
        DistinguishedName phyIfDn = null;
        if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue))
        {
            phyIfDn = (DistinguishedName)(dnAttrList.get(AttributeId.physicalInterface).getAttrValue());
        }
        // Only the replace list of the modification list is passed on, and the physical interface
        // is reduced to its RDN string, or null when the DN has none.
        replaceStaticRouteAttrs(vrfName, destination, networkMaskInBit, (phyIfDn == null ? null : (String)phyIfDn.getRDNValue()), dn, 
                request.getModificationList().getReplaceAttributes());
    }

    /** helper function for set to change StaticRoute attributes */
    public void replaceStaticRouteAttrs(String vrfName, String destination, int networkMaskInBit, String phyIf, DistinguishedName dn, AttributeList attrs) throws IMException{

        // Only the ipAddress attribute is acted on; if attrs does not contain it, no request is
        // sent.
        Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
        if (ipAddressAttr != null){
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            // The route key is rebuilt the same way create builds it, and the new next hop is
            // attached to it.
            if (destination.equals(DEFAULT_ROUTE)){
                document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
            }
            else {
                document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(destination + "/" + networkMaskInBit);
            }
            if (phyIf != null){
                document.getRpc().getIp().getVrf().getRoute().setInterface(phyIf);
            }
            String ipAddr = (String)attrs.get(AttributeId.ipAddress).getAttrValue();
            document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);
            // The attribute id and the new value are given to sendSet along with the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, ipAddr);
        }

    }
    
    /**
     * 
     * Get managed object summaries of all routes of the VRF.
     * 
     * @param request Required. The IMGetRequest.
     * @param nb Required. The NameBinding.
     * @param retList Required. The result list for ManagedObjectDetails.
     * @throws IMException If any exception
     * 
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
        // show ip vrf <vrfName> route detail
        DistinguishedName parentDn = request.getManagedObjectInstance();
        // Here the request's managed instance is the VRF itself, unlike getObject, where it is a
        // route.
        String vrfName = (String)parentDn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        document.getRpc().getShow().getIp().getVrf().addNewRoute();
        document.getRpc().getShow().getIp().getVrf().addNewDetail();
        // One query returns the active, configured and interface route lists together.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // An empty route array is reported as a missing VRF, with the VRF class and the VRF DN.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfRouteArray() == 0)
        {
            throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, parentDn);
        }
        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.Route routeElement = null;
        routeElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getRouteArray(0);
        // Only the first route element and its first vrfRoutes entry are read; the active list is
        // read without an isSet check, unlike the configured and interface lists below.
        VrfRoutesType vrfRoutes = routeElement.getVrfRoutesArray(0);
        if (vrfRoutes.getRouteInfos().sizeOfRouteInfoArray() > 0)
        {
            VrfRoutesType.RouteInfos routes = vrfRoutes.getRouteInfos();
            int routeLen = routes.sizeOfRouteInfoArray();
            RouteEntryType routeInfo = null;
            // Active routes: each entry becomes one ManagedObjectDetails with routeState Active
            // and no physical interface.
            for (int routeIndex=0; routeIndex<routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteInfoArray(routeIndex);
                AttributeList attrList = new AttributeList();
                // 1. destination.ipAddress
                attrList.add(AttributeId.destination, routeInfo.getDestination());
                
                // 2. networkMaskInDecimal attribute.
                String networkMaskInDecimal = routeInfo.getMask();
                attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);
                
                // 3. networkMaskInBit.
                int networkMaskInBit = calNetworkMask(networkMaskInDecimal);
                attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                
                // 4. ipAddress attribute.
                attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                
                //5. routeInterfaceId attribute
                String interfaceId = routeInfo.getInterface();
                // A null, empty or N/A interface, case-insensitive, is stored as
                // NullAttributeValue; any other value becomes an IPInterface DN under the VRF.
                if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")){
                        attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                } else {
                        DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
                        attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                    }
                
                //6. Physical intf	
                attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
                
                //7. routeState
                attrList.add(AttributeId.routeState, "Active");
                
                // The DN is built from the same attribute list that is returned, so its key values
                // always agree with the reported attributes.
                DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
            }
        }
        // Configured routes are handled like active ones, except that routeState is Configured.
        if (vrfRoutes.isSetConfigRouteInfos() && vrfRoutes.getConfigRouteInfos().sizeOfRouteInfoArray() > 0)
        {
            VrfRoutesType.ConfigRouteInfos routes = vrfRoutes.getConfigRouteInfos();
            int routeLen = routes.sizeOfRouteInfoArray();
            RouteEntryType routeInfo = null;
            for (int routeIndex=0; routeIndex<routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteInfoArray(routeIndex);
                AttributeList attrList = new AttributeList();
                // 1. destination.ipAddress
                attrList.add(AttributeId.destination, routeInfo.getDestination());
                
                // 2. networkMaskInDecimal attribute.
                String networkMaskInDecimal = routeInfo.getMask();
                attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);
                
                // 3. networkMaskInBit.
                int networkMaskInBit = calNetworkMask(networkMaskInDecimal);
                attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                
                // 4. ipAddress attribute.
                attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                
                //5. routeInterfaceId attribute
                String interfaceId = routeInfo.getInterface();
                if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")){
                        attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                } else {
                        DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
                        attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                    }
                
                //6. Physical intf	
                attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
                
                //7. routeState
                attrList.add(AttributeId.routeState, "Configured");
                
                DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
            }

        }
        // Interface routes get no routeState attribute, but they are the only ones whose physical
        // interface is mapped to a DN.
        if (vrfRoutes.isSetInterfaceRouteInfos() && vrfRoutes.getInterfaceRouteInfos().sizeOfRouteInfoArray() > 0)
        {
            VrfRoutesType.InterfaceRouteInfos routes = vrfRoutes.getInterfaceRouteInfos();
            int routeLen = routes.sizeOfRouteInfoArray();
            RouteEntryType routeInfo = null;
            for (int routeIndex=0; routeIndex<routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteInfoArray(routeIndex);
                AttributeList attrList = new AttributeList();
                // 1. destination.ipAddress
                attrList.add(AttributeId.destination, routeInfo.getDestination());
                
                // 2. networkMaskInDecimal attribute.
                String networkMaskInDecimal = routeInfo.getMask();
                attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);
                
                // 3. networkMaskInBit.
                int networkMaskInBit = calNetworkMask(networkMaskInDecimal);
                attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                
                // 4. ipAddress attribute.
                attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                
                //5. routeInterfaceId attribute
                String interfaceId = routeInfo.getInterface();
                if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")){
                        attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                } else {
                        DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
                        attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                    }
                
                //6. Physical intf: a LAG or an Ethernet termination point
                if (!routeInfo.isSetPhyInterface() || routeInfo.getPhyInterface().equals("") ||
                		routeInfo.getPhyInterface().equalsIgnoreCase("N/A")){
                    // A missing, empty or N/A physical interface is stored as NullAttributeValue.
                    attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
                }
                else{
                    String phyIf =routeInfo.getPhyInterface();
                    DistinguishedName phyIfDn = null;
                    // Termination points are named under the router DN, the parent of the VRF, and
                    // not under the VRF.
                    DistinguishedName routerDn = parentDn.getParent();
                    
                    // The match is case-sensitive: a name containing lag gives a
                    // LagTerminationPoint DN, and any other name gives an EthTerminationPoint DN.
                    if (phyIf.contains("lag")){
                        phyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, phyIf);
                    }
                    else{
                        phyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, phyIf);
                    }

                    attrList.add(AttributeId.physicalInterface, phyIfDn);
                }
                
                DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
            }

        }

    }

    /**
     * 
     * Get managed object.
     * 
     * Searches the active, configured and interface routes of the VRF, in that order,
     * for the route named by the DN.
     * 
     * @param request Required. The IMGetRequest.
     * @param nb Required. The NameBinding.
     * @param retList Required. The result list for ManagedObjectDetails.
     * @throws IMException If any exception, or NoSuchObjectInstanceException if the route is not found
     * 
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        // The route DN's parent is the VRF; it names the query and is the superior of every DN
        // built below.
        DistinguishedName parentDn = dn.getParent();
        String vrfName = (String)parentDn.getRDNValue();
        
        // Destination, mask bits, physical interface and route interface are all recovered from
        // the DN and used as match keys against the reply.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String)(dnAttrList.get(AttributeId.destination).getAttrValue());
        int networkMaskInBit = (Integer)(dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue());
        
        DistinguishedName phyIfDn = null;
        if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue))
        {
            phyIfDn = (DistinguishedName)(dnAttrList.get(AttributeId.physicalInterface).getAttrValue());
        }

        DistinguishedName ipIfDn = null;
        // A NullAttributeValue route interface leaves ipIfDn null, which the active and configured
        // searches treat as requiring an absent interface on the device entry.
        if (!(dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue() instanceof NullAttributeValue))
        {
            ipIfDn = (DistinguishedName)(dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue());
        }

        // show ip vrf 'vrfName' route
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        document.getRpc().getShow().getIp().getVrf().addNewRoute();
        document.getRpc().getShow().getIp().getVrf().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // As in getObjectSummaries, an empty route array means the VRF is missing.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfRouteArray() == 0)
        {
            throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", com.dorlavan.im.objects.router.VRF.class, dn.getParent());
        }
        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.Route routeElement = null;
        routeElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getRouteArray(0);

        VrfRoutesType vrfRoutes = routeElement.getVrfRoutesArray(0);
        // Active routes are searched first; the first entry that matches returns at once, so a
        // route present in several lists is reported as Active.
        if (vrfRoutes.getRouteInfos().sizeOfRouteInfoArray() > 0)
        {
            VrfRoutesType.RouteInfos routes = vrfRoutes.getRouteInfos();
            int routeLen = routes.sizeOfRouteInfoArray();
            RouteEntryType routeInfo = null;
            for (int routeIndex=0; routeIndex<routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteInfoArray(routeIndex);
                String returnedDest = routeInfo.getDestination();
                String returnedIpIf = routeInfo.getInterface();
                
                if (destination.equals(returnedDest))
                {
                    // This reads as (ipIfDn null and returned interface null, empty or N/A) or
                    // (ipIfDn's RDN value equals the returned interface); for example, a DN
                    // without a route interface matches an entry whose interface is N/A.
                    if (ipIfDn == null && (returnedIpIf == null || returnedIpIf.equals("") || returnedIpIf.equalsIgnoreCase("N/A")) || (ipIfDn != null && ipIfDn.getRDNValue().equals(returnedIpIf)))
                    {
                        String returnedNMInDecimal = routeInfo.getMask();
                        int returnedNMInBit = calNetworkMask(returnedNMInDecimal);
                        // The device mask is converted before comparing, so a DN with 24 matches a
                        // returned 255.255.255.0.
                        if (destination.equals(returnedDest) && networkMaskInBit == returnedNMInBit)
                        {
                            AttributeList attrList = new AttributeList();
                            // 1. destination.ipAddress
                            attrList.add(AttributeId.destination, routeInfo.getDestination());
                            
                            // 2. networkMaskInDecimal attribute.
                            attrList.add(AttributeId.networkMaskInDecimal, returnedNMInDecimal);
                            
                            // 3. networkMaskInBit.
                            attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                            
                            // 4. ipAddress attribute.
                            attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                            
                            //5. routeInterfaceId attribute
                            String interfaceId = routeInfo.getInterface();
                            if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")){
                                attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                            } else {
                                DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
                                attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                            }
        
                            //6. Physical intf			
                            attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
                            
                            //7. routeState
                            attrList.add(AttributeId.routeState, "Active");                        
                                            
                            DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                            retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
                            // Only one entry is ever added; the return skips the remaining lists.
                            return;
                        }
                    }
                }
            }
        } // active routing

        // Configured routes are searched second, with the same matching rules, and are reported
        // with routeState Configured.
        if (vrfRoutes.isSetConfigRouteInfos() && vrfRoutes.getConfigRouteInfos().sizeOfRouteInfoArray() > 0)
        {
            VrfRoutesType.ConfigRouteInfos routes = vrfRoutes.getConfigRouteInfos();
            int routeLen = routes.sizeOfRouteInfoArray();
            RouteEntryType routeInfo = null;
            for (int routeIndex=0; routeIndex<routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteInfoArray(routeIndex);
                String returnedDest = routeInfo.getDestination();
                String returnedIpIf = routeInfo.getInterface();
                if (destination.equals(returnedDest))
                {
                    if (ipIfDn == null && (returnedIpIf == null || returnedIpIf.equals("") || returnedIpIf.equalsIgnoreCase("N/A")) || (ipIfDn != null && ipIfDn.getRDNValue().equals(returnedIpIf)))
                    {
                        String returnedNMInDecimal = routeInfo.getMask();
                        int returnedNMInBit = calNetworkMask(returnedNMInDecimal);
                        if (destination.equals(returnedDest) && networkMaskInBit == returnedNMInBit)
                        {
                            AttributeList attrList = new AttributeList();
                            // 1. destination.ipAddress
                            attrList.add(AttributeId.destination, routeInfo.getDestination());
                            
                            // 2. networkMaskInDecimal attribute.
                            attrList.add(AttributeId.networkMaskInDecimal, returnedNMInDecimal);
                            
                            // 3. networkMaskInBit.
                            attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                            
                            // 4. ipAddress attribute.
                            attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                            
                            //5. routeInterfaceId attribute
                            String interfaceId = routeInfo.getInterface();
                            if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")){
                                attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                            } else {
                                DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
                                attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                            }
        
                            //6. Physical intf
                            attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
                            
                            //7. routeState
                            attrList.add(AttributeId.routeState, "Configured");  
                                                    
                            DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                            retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
                            return;
                        }
                    }
                }
            }
        } // config routing
        
        // Interface routes are searched last and matched by physical interface instead of route
        // interface.
        if (vrfRoutes.isSetInterfaceRouteInfos() && vrfRoutes.getInterfaceRouteInfos().sizeOfRouteInfoArray() > 0)
        {
            VrfRoutesType.InterfaceRouteInfos routes = vrfRoutes.getInterfaceRouteInfos();
            int routeLen = routes.sizeOfRouteInfoArray();
            RouteEntryType routeInfo = null;
            for (int routeIndex=0; routeIndex<routeLen; routeIndex++)
            {
                routeInfo = routes.getRouteInfoArray(routeIndex);
                String returnedDest = routeInfo.getDestination();
                // Entries without a physical interface, or with an empty one, are skipped here.
                if (routeInfo.isSetPhyInterface() && !routeInfo.getPhyInterface().equals("")){
                    String returnedPhyIf = routeInfo.getPhyInterface();
                    // A match requires that the DN carries a physical interface whose RDN value
                    // equals the returned name; routeInterfaceId is not compared on this path.
                    if (destination.equals(returnedDest) && phyIfDn != null && phyIfDn.getRDNValue().equals(returnedPhyIf))
                    {
                        String returnedNMInDecimal = routeInfo.getMask();
                        int returnedNMInBit = calNetworkMask(returnedNMInDecimal);
                        if (destination.equals(returnedDest) && networkMaskInBit == returnedNMInBit)
                        {
                            AttributeList attrList = new AttributeList();
                            // 1. destination.ipAddress
                            attrList.add(AttributeId.destination, routeInfo.getDestination());
                            
                            // 2. networkMaskInDecimal attribute.
                            attrList.add(AttributeId.networkMaskInDecimal, returnedNMInDecimal);
                            
                            // 3. networkMaskInBit.
                            attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                            
                            // 4. ipAddress attribute.
                            attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                            
                            //5. routeInterfaceId attribute
                            String interfaceId = routeInfo.getInterface();
                            if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")){
                                attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                            } else {
                                DistinguishedName interfaceDn = createDN(parentDn, com.dorlavan.im.objects.router.IPInterface.class, AttributeId.interfaceId, interfaceId);
                                attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                            }
        
                            //6. Physical intf: a LAG or an Ethernet termination point
                            DistinguishedName returnedPhyIfDn = null;
                            DistinguishedName routerDn = parentDn.getParent();

                            // The returned name is mapped to a LAG or Ethernet termination point
                            // by the same contains-lag rule as in getObjectSummaries.
                            if (returnedPhyIf.contains("lag")){
                                returnedPhyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, returnedPhyIf);
                            }
                            else{
                                returnedPhyIfDn = createDN(routerDn, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, returnedPhyIf);
                            }
                            attrList.add(AttributeId.physicalInterface, returnedPhyIfDn);
                                                    
                            DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                            retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
                            // Interface routes are returned without a routeState attribute.
                            return;
                        }
                    }
                }
            }
        } // interface routing
        
        // Reached only when no list held a match; the exception names the StaticRoute class and
        // the requested DN.
        throw new NoSuchObjectInstanceException("Static Route " + dn.getRDNValue() + " does not exist", com.dorlavan.im.objects.router.StaticRoute.class, dn);
    }

            /**
             * helper function for get manage object: count number of bit starting from most significant bit
             *
             */
            public static int countBitsFromLeft(int octet)
            {
                // 0xff is handled first because the loop below only checks counts 0 to 7.
                if (octet == 0xff)
                {
                    return 8;
                }
                // after each shift the low byte holds i leading one bits
                int bitpat = 0xff00;
                // Trace: i=0 tests 0x00, i=1 tests 0x80, i=2 tests 0xc0, and so on up to i=7 with
                // 0xfe; for example, octet 224, which is 0xe0, returns 3.
                for (int i=0; i<8; i++)
                {
                    if (octet == (bitpat & 0x0ff))
                        return i;
                    bitpat >>= 1;
                }
                // Any value that is not a run of leading ones, such as 253, or that lies outside
                // 0-255, ends here.
                throw new IllegalArgumentException("invalid octet " + octet);

            }
    /**
     * Get bit notation from decimal dot notation: i.e. 255.255.255.0 -> 24
     *
     */
    public static int calNetworkMask(String decimal)
    {
        // The split uses an escaped dot, because split takes a regular expression in which a bare
        // dot would match any character.
        String tokens[] = decimal.split("\\.");
        int nw = 0;
        for (int i=0; i<tokens.length; i++)
        {
            // A non-numeric or empty token makes parseInt throw NumberFormatException.
            int octet = Integer.parseInt(tokens[i]);
            nw += countBitsFromLeft(octet);
        }
        // The sum can exceed 32 only when more than four octets are given.
        return nw;
    }
}
