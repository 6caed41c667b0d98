/*
 * Reads CSPF neighbor connection data from a router over SEMP and turns each connection into a
 * managed object with a name, state, last response and uptime. Both getters build a
 * show/cspf/neighbor detail RPC for one physical router and send it through the protocol adapter's
 * sendGet. They then read only the first neighbor in the reply. getObjectSummaries lists every
 * connection of that neighbor, while getObject keeps only the connection whose name matches the
 * requested DN's RDN value. The static Meta table is shared by all instances and is also used when
 * deriving the child DNs.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class CoSConnection extends JSEMPObject implements com.dorlavan.im.objects.router.CoSConnection
{
    /**
     * Built once at class load and returned by getMetadata; getObjectSummaries also passes it to
     * the name binding when it derives each connection's DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers connectionId with argument 0 and the four reply values with argument 2;
     * connectionId is the only one the getters never add to an attribute list.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.connectionId, 0));
        meta.add(newAttributeMetadata(AttributeId.connectionName, 2));
        meta.add(newAttributeMetadata(AttributeId.state, 2));
        meta.add(newAttributeMetadata(AttributeId.lastRxResponse, 2));
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        
        return meta;
    }
    
    public CoSConnection(IM_SEMPProtocolTRAdapterd37 protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Lists every connection of the first CSPF neighbor and adds one ManagedObjectDetails per
     * connection to retList. Here the request DN is treated as the parent instance, so the router
     * name is looked up on that DN with its own name binding.
     */
    public void getObjectSummaries(IMGetRequest request,
                                   NameBinding nb, 
                                   List<ManagedObjectDetails> retList)
        throws IMException
    {
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().
            addNewShow().
            addNewCspf().
            addNewNeighbor();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
        String routerName = (String)getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.physicalRouterName);
        document.getRpc().getShow().getCspf().getNeighbor().setPhysicalRouterName(routerName);
        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // An empty neighbor list means the router reported no CSPF neighbor, so the request fails
        // with NoSuchObjectInstanceException instead of returning an empty list.
        if ( replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0)
        {
            throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",
                                                    com.dorlavan.im.objects.router.CSPFNeighbor.class,
                                                    request.getManagedObjectInstance());
        }
        
        
        // Only the first neighbor in the reply is examined; any further neighbors are ignored.
        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
        int numConnections = neighborInfo.getXmlConnections().sizeOfConnectionArray();
    
        for ( int i = 0; i < numConnections; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.XmlConnections.Connection connection = neighborInfo.getXmlConnections().getConnectionArray(i);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.connectionName, connection.getConnName());
            attrList.add(AttributeId.state, connection.getState());
            attrList.add(AttributeId.lastRxResponse, connection.getResponse());
            // Link uptime is optional in the reply. When present it is flattened to total seconds:
            // 1 day, 2 hours, 3 mins and 4 secs gives 4 + 180 + 7200 + 86400 = 93784. When absent,
            // uptime is set to the shared null value so the attribute is still present.
            if (connection.isSetLinkUpTime())
            {
                int days = connection.getLinkUpTime().getDays();
                int hours = connection.getLinkUpTime().getHours();
                int mins = connection.getLinkUpTime().getMins();
                int secs = connection.getLinkUpTime().getSecs();
                int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
                attrList.add(AttributeId.uptime, new Integer(uptimeSecs));            
            }
            else
            {
                attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
            }
            // The child DN is derived by the name binding from the request DN and the attribute
            // values just collected, with Meta passed along.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }


    /**
     * Fetches one connection. The requested DN's parent supplies the router, and the DN's own RDN
     * value is the connection name to look for.
     */
    public void getObject(IMGetRequest request, 
                          NameBinding nb, 
                          List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        
        // Unlike getObjectSummaries, this method takes the router name from the parent DN, because
        // the requested DN names the connection itself.
        DistinguishedName parentDN = request.getManagedObjectInstance().getParent(); 
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        String routerName = (String)getDNAttribute(parentDN, parentNB, AttributeId.physicalRouterName);
        // The RDN value is cast to String and compared below with an exact, case-sensitive equals
        // against each connection name in the reply.
        String connectionName = (String)dn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().
            addNewShow().
            addNewCspf().
            addNewNeighbor(). 
            setPhysicalRouterName(routerName);
        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if ( replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0)
        {
            throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",
                                                    com.dorlavan.im.objects.router.CSPFNeighbor.class,
                                                    request.getManagedObjectInstance());
        }
        
        
        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
        int numConnections = neighborInfo.getXmlConnections().sizeOfConnectionArray();
        boolean found = false;
        for ( int i = 0; i < numConnections; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.XmlConnections.Connection connection = neighborInfo.getXmlConnections().getConnectionArray(i);
            // Every matching connection is appended, so duplicate names in the reply would produce
            // more than one entry in retList.
            if (connection.getConnName().equals(connectionName))
            {
                found = true;
                attrList.add(AttributeId.connectionName, connection.getConnName());
                attrList.add(AttributeId.state, connection.getState());
                attrList.add(AttributeId.lastRxResponse, connection.getResponse());
                if (connection.isSetLinkUpTime())
                {
                    int days = connection.getLinkUpTime().getDays();
                    int hours = connection.getLinkUpTime().getHours();
                    int mins = connection.getLinkUpTime().getMins();
                    int secs = connection.getLinkUpTime().getSecs();
                    int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
                    attrList.add(AttributeId.uptime, new Integer(uptimeSecs));            
                }
                else
                {
                    attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
                }
                // The requested DN is reused as it is rather than rebuilt from the attributes.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        // Reaching here with no match means the neighbor exists but lists no connection of that
        // name.
        if (!found)
        {
            throw new NoSuchObjectInstanceException("No such object " + dn, 
                                                    com.dorlavan.im.objects.router.CoSConnection.class, 
                                                    dn);
        }

    }
}
