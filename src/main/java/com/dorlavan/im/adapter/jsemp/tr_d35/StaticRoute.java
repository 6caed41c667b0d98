/*
 * Maps the static-route managed object onto SEMP RPC documents for one device schema. Create,
 * delete and set each build an RpcDocument rooted at the VRF named by the parent DN's RDN, then
 * hand it to the shared protocol adapter. The two get paths send a show request for that VRF and
 * turn the reply's route entries back into attribute lists. The route key (destination, mask bits,
 * physical interface) is recovered from a DN through the name binding's reverseDN and rebuilt with
 * getDN against the static Meta, so both directions depend on the same metadata. calNetworkMask
 * converts the dotted masks in replies into the bit counts used in DNs.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RouteEntryType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Route instances are children of a VRF DN, and the VRF's parent DN is treated as the router under
 * which termination points are named.
 */
public class StaticRoute extends JSEMPObject implements com.dorlavan.im.objects.router.StaticRoute {

    /**
     * Built once when the class loads. Building it creates XMLBeans documents through
     * IM_SEMPProtocolTRAdapterd35.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Accepts a dotted IPv4 address without a prefix (the mask bits are a separate attribute),
     * optionally surrounded by whitespace, or the literal "default".
     */
    private static final String destPattern =
        "(\\s*((1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.){3}(1?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\s*)|(default)";
    /**
     * When a destination equals this value exactly, the RPC gets a default element instead of a
     * CIDR address; it is also the default value of the destination attribute.
     */
    private static final String DEFAULT_ROUTE = "default";

    /**
     * Registers the attribute metadata in a fixed sequence, reading some facets from throwaway
     * XMLBeans documents; any exception here surfaces as a class initialization failure for
     * StaticRoute.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.staticRouteId, 0));

        AttributeMetadata attrMeta = null;
        RpcDocument document = null;

        //destinaton
        attrMeta = newAttributeMetadata(AttributeId.destination, 3, DEFAULT_ROUTE);
        // Attaches destPattern to destination; the same facet id carries the schema-derived
        // pattern for ipAddress below.
        attrMeta.getFacetMetadata().add(9, destPattern);
        meta.add(attrMeta);

        //networkMaskInBit
        attrMeta =
                    newAttributeMetadata(AttributeId.networkMaskInBit, 3,
                                         new Integer(0));
        // The mask-bit attribute gets facets holding 0 and 32, the range calNetworkMask produces
        // for a four-octet mask.
        attrMeta.getFacetMetadata().add(7, new Integer(0));
        attrMeta.getFacetMetadata().add(4, new Integer(32));
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.networkMaskInDecimal, 2));

		//ipAddress

		attrMeta = newAttributeMetadata(AttributeId.ipAddress, 7);
		// The sample address only makes the ipAddr element exist, so xgetIpAddr can return its
		// XMLBeans value and schema type; the document is never sent.
		document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setIpAddr("1.1.1.1");
		SchemaType ipType = document.getRpc().getIp().getVrf().getRoute().xgetIpAddr().schemaType();
		// Only the first schema pattern is copied; if the schema type declares none, ipAddress
		// gets no pattern facet.
		if(ipType.getPatterns()!=null && ipType.getPatterns().length>0){
			attrMeta.getFacetMetadata().add(9, ipType.getPatterns()[0]);
		}
		meta.add(attrMeta);


	    //create physical interface attribute
	    document = IM_SEMPProtocolTRAdapterd35.newDocument();
	    // Same technique: the sample interface name creates the element whose schema type is
	    // passed into the physicalInterface metadata, with NullAttributeValue as its default.
	    document.addNewRpc().addNewIp().addNewVrf().addNewRoute().setInterface("1/6/1");
	    SchemaType interfaceType = document.getRpc().getIp().getVrf().getRoute().xgetInterface().schemaType();
	    attrMeta = newAttributeMetadata(AttributeId.physicalInterface, 3, NullAttributeValue.onlyInstance, interfaceType);
	    meta.add(attrMeta);

	    // routeInterfaceId is filled only when reading replies, as the DN of an IP interface under
	    // the VRF.
	    meta.add(newAttributeMetadata(AttributeId.routeInterfaceId, 2));

	    return meta;
    }

    public StaticRoute(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Every instance returns the same shared static Meta.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Creates the route: derives the new DN before anything is sent, then builds one route element
     * under the VRF and sends it. Destination, networkMaskInBit and ipAddress are read and cast
     * unconditionally, so the request must carry them with String, Integer and String values;
     * physicalInterface is optional.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        DistinguishedName parentDn = request.getSuperiorObjectInstance();
        AttributeList attrList = request.getAttributeList();

        // The parent DN is the VRF, and its RDN value is used directly as the VRF name in the RPC.
        String vrfName = (String)parentDn.getRDNValue();
        DistinguishedName dn = nb.getDN(parentDn, attrList, Meta);

        String destination = (String)attrList.get(AttributeId.destination).getAttrValue();
        int nwBit = (Integer)attrList.get(AttributeId.networkMaskInBit).getAttrValue();
        String ipAddr = (String)attrList.get(AttributeId.ipAddress).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
        if (destination.equals(DEFAULT_ROUTE)) {
            document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
        }
        else {
            document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(destination + "/" + nwBit);
        }

        Attribute phyIfAttr = attrList.get(AttributeId.physicalInterface);
        // A present attribute holding NullAttributeValue means no physical interface; otherwise
        // the RDN value of its DN becomes the route's interface.
        if (phyIfAttr != null && !(phyIfAttr.getAttrValue() instanceof NullAttributeValue)) {
            DistinguishedName phyIfDn = (DistinguishedName)phyIfAttr.getAttrValue();
            document.getRpc().getIp().getVrf().getRoute().setInterface((String)phyIfDn.getRDNValue());
        }

        // getRoute() returns the route element added above, so interface and gateway can only be
        // set after that element exists.
        document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);

        // The DN is returned only after sendCreate returns without throwing.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        return dn;
    }

    /**
     * Deletes by sending the route key wrapped in a no element under the VRF; the gateway address
     * is not included. The key comes from reverseDN, and physicalInterface is read from the
     * reversed list without a null check, so it must be present there.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String)(dn.getParent()).getRDNValue();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String)dnAttrList.get(AttributeId.destination).getAttrValue();
        int networkMaskInBit = (Integer)dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue();

        DistinguishedName phyIfDn = null;
        if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue)) {
            phyIfDn = (DistinguishedName)dnAttrList.get(AttributeId.physicalInterface).getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);

        // Default routes are removed through a default element and others through destination/mask
        // CIDR, mirroring the create encoding.
        if (destination.equals(DEFAULT_ROUTE)) {
            document.getRpc().getIp().getVrf().addNewNo().addNewRoute().addNewDefault();
        }
        else {
            document.getRpc().getIp().getVrf().addNewNo().addNewRoute().setCidrAddr(destination + "/"
                    + networkMaskInBit);
        }

        // The physical interface is added only when the DN names one; routes keyed without it are
        // deleted without it.
        if (phyIfDn != null) {
            document.getRpc().getIp().getVrf().getNo().getRoute().setInterface((String)phyIfDn.getRDNValue());
        }

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }

    /**
     * Recovers the route key from the DN, then passes only the replace-attribute list on to
     * replaceStaticRouteAttrs.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vrfName = (String)(dn.getParent()).getRDNValue();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String)dnAttrList.get(AttributeId.destination).getAttrValue();
        int networkMaskInBit = (Integer)dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue();

        DistinguishedName phyIfDn = null;
        if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue)) {
            phyIfDn = (DistinguishedName)dnAttrList.get(AttributeId.physicalInterface).getAttrValue();
        }

        // The physical interface is passed as its RDN string, or null when the DN holds
        // NullAttributeValue.
        replaceStaticRouteAttrs(vrfName, destination, networkMaskInBit,
                                (phyIfDn == null ? null : (String)phyIfDn.getRDNValue()), dn,
                                request.getModificationList().getReplaceAttributes());
    }

    /**
     * Only ipAddress is acted on: any other attribute in attrs is ignored, and without ipAddress
     * nothing is sent. The route is re-sent as a plain route element keyed by destination, mask
     * and optional interface and carrying the new gateway; sendSet is told which attribute changed
     * and its new value.
     */
    public void replaceStaticRouteAttrs(String vrfName, String destination, int networkMaskInBit, String phyIf,
                                        DistinguishedName dn, AttributeList attrs) throws IMException {
        Attribute ipAddressAttr = attrs.get(AttributeId.ipAddress);
        if (ipAddressAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewIp().addNewVrf().setName(vrfName);
            if (destination.equals(DEFAULT_ROUTE)) {
                document.getRpc().getIp().getVrf().addNewRoute().addNewDefault();
            }
            else {
                document.getRpc().getIp().getVrf().addNewRoute().setCidrAddr(destination + "/"
                        + networkMaskInBit);
            }

            if (phyIf != null) {
                document.getRpc().getIp().getVrf().getRoute().setInterface(phyIf);
            }

            String ipAddr = (String)attrs.get(AttributeId.ipAddress).getAttrValue();

            document.getRpc().getIp().getVrf().getRoute().setIpAddr(ipAddr);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ipAddress, ipAddr);
        }
    }

    /**
     * gets list of ManagedObjectDetails for the requested dn
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Here the request DN is the VRF itself, not a route, so its RDN is the VRF name and it is
        // the parent of every route DN built below.
        DistinguishedName parentDn = request.getManagedObjectInstance();
        String vrfName = (String)parentDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        // One show request returns both route lists. Only the first VRF element of the reply is
        // read, and an empty VRF array is reported as a missing VRF rather than as no routes.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
            throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", VRF.class, parentDn);
        }
        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement =
            replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        //build the route list first
        if (vrfElement.isSetRoutes() && vrfElement.getRoutes().sizeOfRouteArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Routes routes =
                vrfElement.getRoutes();
            int routeLen = routes.sizeOfRouteArray();
            RouteEntryType routeInfo = null;
            for (int routeIndex = 0; routeIndex < routeLen; ++routeIndex) {
                routeInfo = routes.getRouteArray(routeIndex);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.destination, routeInfo.getDestination());
                String networkMaskInDecimal = routeInfo.getMask();
                attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);
                int networkMaskInBit = calNetworkMask(networkMaskInDecimal);
                attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                attrList.add(AttributeId.ipAddress, routeInfo.getGateway());

                String interfaceId = routeInfo.getInterface();
                // A missing, empty or "N/A" interface (case-insensitive) is stored as
                // NullAttributeValue; otherwise the id is turned into an IPInterface DN under the
                // VRF.
                if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")) {
                    attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                }
                else {
                    DistinguishedName interfaceDn =
                        createDN(parentDn, IPInterface.class, AttributeId.interfaceId, interfaceId);
                    attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                }

                // Entries from the plain route list carry no physical interface, so it is set to
                // NullAttributeValue, the same value delete, set and getObject test for after
                // reversing a DN.
                attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);

                // The DN is derived by the name binding from this attribute list and Meta, the
                // same way create derives it from the request attributes.
                DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
            }
        }

        //a static route with a physical interface would not appear in above route list
        //need to add them separately
        if (vrfElement.isSetInterfaceRoutes() && vrfElement.getInterfaceRoutes().sizeOfRouteArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.InterfaceRoutes routes =
                vrfElement.getInterfaceRoutes();
            int routeLen = routes.sizeOfRouteArray();
            RouteEntryType routeInfo = null;
            for (int routeIndex = 0; routeIndex < routeLen; ++routeIndex) {
                routeInfo = routes.getRouteArray(routeIndex);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.destination, routeInfo.getDestination());
                String networkMaskInDecimal = routeInfo.getMask();
                attrList.add(AttributeId.networkMaskInDecimal, networkMaskInDecimal);
                int networkMaskInBit = calNetworkMask(networkMaskInDecimal);
                attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                attrList.add(AttributeId.ipAddress, routeInfo.getGateway());

                String interfaceId = routeInfo.getInterface();
                if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")) {
                    attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                }
                else {
                    DistinguishedName interfaceDn =
                        createDN(parentDn, IPInterface.class, AttributeId.interfaceId, interfaceId);
                    attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                }

                // Here physicalInterface is filled from the entry: unset, empty or "N/A" gives
                // NullAttributeValue; otherwise a termination-point DN is built.
                if (!routeInfo.isSetPhyInterface() || routeInfo.getPhyInterface().equals("")
                    || routeInfo.getPhyInterface().equalsIgnoreCase("N/A")) {
                    attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);
                }
                else {
                    String phyIf = routeInfo.getPhyInterface();
                    DistinguishedName phyIfDn = null;

                    // Termination points are named under the router, taken as the VRF DN's parent,
                    // not under the VRF.
                    DistinguishedName routerDn = parentDn.getParent();

                    // A name containing the substring "lag" anywhere becomes a LagTerminationPoint
                    // DN; every other name becomes an EthTerminationPoint DN.
                    if (phyIf.contains("lag")) {
                        phyIfDn =
                            createDN(routerDn, LagTerminationPoint.class, AttributeId.interfaceId, phyIf);
                    }
                    else {
                        phyIfDn =
                            createDN(routerDn, EthTerminationPoint.class, AttributeId.interfaceId, phyIf);
                    }
                    attrList.add(AttributeId.physicalInterface, phyIfDn);
                }
                DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
            }
        }
    }

    /**
     * responds with the ManagedObjectDetails for the requested dn
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException {
        // Looks up one route by its DN: the key attributes come from reverseDN, a fresh show of
        // the VRF is fetched, and the matching entry is rebuilt into an attribute list. Exactly
        // one of the two reply lists is searched, chosen by whether the DN names a physical
        // interface; the first match ends the method, and no match throws
        // NoSuchObjectInstanceException.
        DistinguishedName dn = request.getManagedObjectInstance();

        //check if the vrf exists
        DistinguishedName parentDn = dn.getParent();
        String vrfName = (String)parentDn.getRDNValue();

        AttributeList dnAttrList = nb.reverseDN(dn);
        String destination = (String)dnAttrList.get(AttributeId.destination).getAttrValue();
        int networkMaskInBit = (Integer)dnAttrList.get(AttributeId.networkMaskInBit).getAttrValue();

        DistinguishedName phyIfDn = null;
        if (!(dnAttrList.get(AttributeId.physicalInterface).getAttrValue() instanceof NullAttributeValue)) {
            phyIfDn = (DistinguishedName)dnAttrList.get(AttributeId.physicalInterface).getAttrValue();
        }

        DistinguishedName ipIfDn = null;
        // routeInterfaceId is read without a null check, as physicalInterface is, and is compared
        // against each entry's interface below.
        if (!(dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue() instanceof NullAttributeValue)) {
            ipIfDn = (DistinguishedName)dnAttrList.get(AttributeId.routeInterfaceId).getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName(vrfName);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // A missing VRF is reported against the parent DN, unlike a missing route, which is
        // reported against the route DN at the end.
        if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() == 0) {
            throw new NoSuchObjectInstanceException(vrfName + " vrf does not exist", VRF.class, dn.getParent());
        }

        RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement =
            replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);

        //build the route list first
        if (phyIfDn == null && vrfElement.isSetRoutes() && vrfElement.getRoutes().sizeOfRouteArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Routes routes =
                vrfElement.getRoutes();
            int routeLen = routes.sizeOfRouteArray();

            //search and compare
            RouteEntryType routeInfo = null;
            for (int routeIndex = 0; routeIndex < routeLen; ++routeIndex) {
                routeInfo = routes.getRouteArray(routeIndex);
                //search dest and interface first, then check for network mask
                String returnedDest = routeInfo.getDestination();
                String returnedIpIf = routeInfo.getInterface();
                // First filter: destinations must be equal, and the IP interface must agree,
                // either absent on both sides (null, empty or "N/A" in the reply) or with the DN's
                // RDN value equal to the reply's interface id.
                if (destination.equals(returnedDest)
                    && ((ipIfDn == null && (returnedIpIf == null || returnedIpIf.equals("") || returnedIpIf
                        .equalsIgnoreCase("N/A"))) || (ipIfDn != null && ipIfDn.getRDNValue().equals(
                        returnedIpIf)))) {

                    String returnedNMInDecimal = routeInfo.getMask();
                    int returnedNMInBit = calNetworkMask(returnedNMInDecimal);
                    if (destination.equals(returnedDest) && (networkMaskInBit == returnedNMInBit)) {
                        //found the entry
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.destination, routeInfo.getDestination());
                        attrList.add(AttributeId.networkMaskInDecimal, returnedNMInDecimal);
                        attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                        attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                        String interfaceId = routeInfo.getInterface();
                        if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")) {
                            attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                        }
                        else {
                            DistinguishedName interfaceDn =
                                createDN(parentDn, IPInterface.class, AttributeId.interfaceId, interfaceId);
                            attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                        }

                        // physicalInterface stays NullAttributeValue because this branch only runs
                        // when the DN has none.
                        attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);

                        DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                        retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
                        // Returns on the first match, so later entries with the same key are not
                        // reported.
                        return;
                    }
                }
            }
        }

        //search the interface routes
        //a static route with a physical interface would not appear in above route list
        //need to search them separately
        if (phyIfDn != null && vrfElement.isSetInterfaceRoutes()
            && vrfElement.getInterfaceRoutes().sizeOfRouteArray() > 0) {
            // Searched only when the DN names a physical interface; unlike the plain list, the IP
            // interface is not compared here, only destination, physical interface and mask.
            RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.InterfaceRoutes routes =
                vrfElement.getInterfaceRoutes();
            int routeLen = routes.sizeOfRouteArray();

            RouteEntryType routeInfo = null;
            for (int routeIndex = 0; routeIndex < routeLen; ++routeIndex) {
                routeInfo = routes.getRouteArray(routeIndex);
                //search dest and phy interface first, then check for other params
                String returnedDest = routeInfo.getDestination();
                // Entries with an unset or empty physical interface are skipped, and the DN's RDN
                // value must equal the reply's string exactly.
                if (routeInfo.isSetPhyInterface() && !routeInfo.getPhyInterface().equals("")) {
                    String returnedPhyIf = routeInfo.getPhyInterface();
                    if (destination.equals(returnedDest) && phyIfDn.getRDNValue().equals(returnedPhyIf)) {
                        // check if the network mask matches
                        String returnedNMInDecimal = routeInfo.getMask();
                        int returnedNMInBit = calNetworkMask(returnedNMInDecimal);
                        if (destination.equals(returnedDest) && (networkMaskInBit == returnedNMInBit)) {
                            //found the entry
                            AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.destination, routeInfo.getDestination());
                            attrList.add(AttributeId.networkMaskInDecimal, returnedNMInDecimal);
                            attrList.add(AttributeId.networkMaskInBit, new Integer(networkMaskInBit));
                            attrList.add(AttributeId.ipAddress, routeInfo.getGateway());
                            String interfaceId = routeInfo.getInterface();

                            if (interfaceId == null || interfaceId.equals("") || interfaceId.equalsIgnoreCase("N/A")) {
                                attrList.add(AttributeId.routeInterfaceId, NullAttributeValue.onlyInstance);
                            }
                            else {
                                DistinguishedName interfaceDn =
                                    createDN(parentDn, IPInterface.class, AttributeId.interfaceId,
                                             interfaceId);
                                attrList.add(AttributeId.routeInterfaceId, interfaceDn);
                            }

                            DistinguishedName returnedPhyIfDn = null;

                            // The physical interface DN is rebuilt from the reply string under the
                            // router, with the same lag/eth choice as in getObjectSummaries.
                            DistinguishedName routerDn = parentDn.getParent();

                            if (returnedPhyIf.contains("lag")) {
                                returnedPhyIfDn =
                                    createDN(routerDn, LagTerminationPoint.class, AttributeId.interfaceId,
                                             returnedPhyIf);
                            }
                            else {
                                returnedPhyIfDn =
                                    createDN(routerDn, EthTerminationPoint.class, AttributeId.interfaceId,
                                             returnedPhyIf);
                            }
                            attrList.add(AttributeId.physicalInterface, returnedPhyIfDn);

                            DistinguishedName routeDN = nb.getDN(parentDn, attrList, Meta);
                            retList.add(new ManagedObjectDetails(nb, routeDN, attrList));
                            return;
                        }
                    }
                }
            }
        }
        // Reached when the chosen list is absent or empty, or holds no matching entry.
        throw new NoSuchObjectInstanceException("Static Route " + dn.getRDNValue() + " does not exist",
                                               com.dorlavan.im.objects.router.StaticRoute.class, dn);
    } //end getobject

    /**
     * Counts the leading one bits of a mask octet with a sliding window: bitpat starts at 0xFF00
     * and shifts right once per step, so its low byte runs 0, 128, 192, 224, 240, 248, 252, 254
     * for i = 0 to 7. 255 is checked first because it would need a ninth step. Any other value,
     * e.g. 129 or 300, throws IllegalArgumentException.
     */
    static public int countBitsFromLeft(int octet) {

        if (octet == 255)
            return 8;

        int bitpat = 0xFF00;
        for (int i = 0; i < 8; i++) {
            if (octet == (bitpat & 0xFF)) {
                return i;
            }
            bitpat >>= 1;
        }

        throw new IllegalArgumentException("invalid octet " + octet);
    }

    static public int calNetworkMask(String decimal) {
        String[] tokens = decimal.split("\\.");
        int nw = 0;
        for (int i = 0; i < tokens.length; i++) {
            int octet = Integer.parseInt(tokens[i]);
            nw += countBitsFromLeft(octet);
        }
        return nw;
    }
}//end StaticRoute
