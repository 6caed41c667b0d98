/*
 * Exposes the connections of one CSPF neighbor as managed objects, read from the router through a
 * SEMP show-cspf-neighbor-detail query. Both read paths build an RpcDocument, send it with
 * m_protocolAdapter.sendGet, and use only the first neighbor in the reply. getObjectSummaries
 * turns every connection into an entry, while getObject keeps only connections whose name matches
 * the leaf RDN of the requested DN. The static Meta declares the attributes, and
 * getObjectSummaries also hands it to the name binding to build each connection DN. Uptime is
 * flattened into one count of seconds, or a null value when the reply omits it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class CoSConnection extends JSEMPObject implements com.dorlavan.im.objects.router.CoSConnection {

    /**
     * Shared by every instance through getMetadata and passed to the name binding in
     * getObjectSummaries to derive connection DNs; it is built once when the class initializes.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers five attributes; connectionId takes a different second argument from the four
     * attributes that are filled from the reply.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.connectionId, 0));
        meta.add(newAttributeMetadata(AttributeId.connectionName, 2));
        meta.add(newAttributeMetadata(AttributeId.state, 2));
        meta.add(newAttributeMetadata(AttributeId.lastRxResponse, 2));
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        return meta;
    }

    public CoSConnection(IM_SEMPProtocolTRAdapterd36vmr protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        // Build the CSPF neighbor query
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The getter chains below expect each element of this path to have been created here
        // first.
        document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor();

        // Retrieve the physical router name attribute from the request dn.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
        // In this path the requested DN is the one the connections sit under, so the router name
        // is read from that DN using its own name binding.
        String routerName = (String) getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.physicalRouterName);
        document.getRpc().getShow().getCspf().getNeighbor().setPhysicalRouterName(routerName);

        // Adds the detail element to the neighbor query; getObject builds the same request.
        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // If neighbor structure is empty then exception.
        if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
            // An empty neighbor list is reported against the CSPFNeighbor class rather than this
            // one, using the requested DN.
            throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",
                    com.dorlavan.im.objects.router.CSPFNeighbor.class, request.getManagedObjectInstance());
        }

        // Only the first neighbor of the reply is used; any further neighbors are ignored.
        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf()
                .getNeighbor().getNeighbors().getNeighborArray(0);

        // For each connection of this neighbor
        int numConnections = neighborInfo.getXmlConnections().sizeOfConnectionArray();
        // A neighbor with zero connections yields no entries and no exception.
        for (int i = 0; i < numConnections; i++) {

            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.XmlConnections.Connection connection = neighborInfo.getXmlConnections().getConnectionArray(i);

            AttributeList attrList = new AttributeList();

            attrList.add(AttributeId.connectionName, connection.getConnName());
            attrList.add(AttributeId.state, connection.getState());
            attrList.add(AttributeId.lastRxResponse, connection.getResponse());

            if (connection.isSetLinkUpTime()) {
                int days = connection.getLinkUpTime().getDays();
                int hours = connection.getLinkUpTime().getHours();
                int mins = connection.getLinkUpTime().getMins();
                int secs = connection.getLinkUpTime().getSecs();
                // Flattens days, hours, minutes and seconds into seconds; for example 1 day, 2 h,
                // 3 min, 4 s gives 4 + 180 + 7200 + 86400 = 93784.
                int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 24 * 60 * 60 );
                attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
            }
            else {
                // When the reply has no link up time the attribute is still added, holding the
                // shared null value, so every entry carries the same attribute set.
                attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
            }

            // Build the connection's DN from its attributes.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            // Each entry pairs the name binding passed in with the DN derived under the requested
            // instance.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        // Here the requested DN is the connection itself, and its RDN value is taken below as the
        // connection name.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        // Retrieve the physical router name attribute from the parent dn.
        DistinguishedName parentDN = request.getManagedObjectInstance().getParent();
        // Unlike getObjectSummaries, the router name comes from the parent DN, because the
        // requested DN names the connection rather than the neighbor.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        String routerName = (String) getDNAttribute(parentDN, parentNB, AttributeId.physicalRouterName);

        // Retrieve the connectionName attribute from the leaf dn.
        String connectionName = (String) dn.getRDNValue();

        // Build the CSPF neighbor query
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Same query as getObjectSummaries, built in a single chain; the neighbor is selected only
        // by router name.
        document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // If neighbor structure is empty then exception.
        if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
            throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",
                    com.dorlavan.im.objects.router.CSPFNeighbor.class, request.getManagedObjectInstance());
        }

        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf()
                .getNeighbor().getNeighbors().getNeighborArray(0);

        // Stays false when the connection list is empty or no name matches, which leads to the
        // exception at the end.
        boolean found = false;

        // For each connection of this neighbor
        int numConnections = neighborInfo.getXmlConnections().sizeOfConnectionArray();
        for (int i = 0; i < numConnections; i++) {

            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.XmlConnections.Connection connection = neighborInfo.getXmlConnections().getConnectionArray(i);

            // if this is the connection we are looking for
            if (connection.getConnName().equals(connectionName)) {

                // Matching uses exact, case-sensitive String.equals against the RDN value.
                found = true;

                attrList.add(AttributeId.connectionName, connection.getConnName());
                attrList.add(AttributeId.state, connection.getState());
                attrList.add(AttributeId.lastRxResponse, connection.getResponse());

                if (connection.isSetLinkUpTime()) {
                    int days = connection.getLinkUpTime().getDays();
                    int hours = connection.getLinkUpTime().getHours();
                    int mins = connection.getLinkUpTime().getMins();
                    int secs = connection.getLinkUpTime().getSecs();
                    // Same conversion as getObjectSummaries; for example 0 days, 1 h, 0 min, 30 s
                    // gives 30 + 3600 = 3630.
                    int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 24 * 60 * 60 );
                    attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
                }
                else {
                    attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
                }

                // The requested DN is reused as-is rather than rebuilt from the attributes.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }

        // A missing connection is reported against the CoSConnection class with the requested DN,
        // unlike the missing-neighbor case above.
        if (!found) {
            throw new NoSuchObjectInstanceException("No such object " + dn,
                    com.dorlavan.im.objects.router.CoSConnection.class, dn);
        }
    }
}
