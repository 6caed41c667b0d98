/*
 * Reads the connections of a CSPF neighbor from a router over SEMP and turns each one into a
 * managed object with name, state, last response and uptime. Both lookup methods follow the same
 * path. They build a show cspf neighbor detail request keyed by the physical router name and send
 * it through m_protocolAdapter.sendGet. They throw NoSuchObjectInstanceException when the reply
 * holds no neighbor, and otherwise walk the connections of the first neighbor. getObjectSummaries
 * returns every connection, while getObject keeps only the ones whose name matches the requested
 * DN's RDN value.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class CoSConnection extends JSEMPObject implements
                com.dorlavan.im.objects.router.CoSConnection {

        /**
         * Built once at class load and shared by every instance through getMetadata;
         * getObjectSummaries also passes it to NameBinding.getDN when naming each connection.
         */
        static public ManagedObjectMetadata Meta = InitializeMeta();

        
        /**
         * Declares the five attributes a connection carries; connectionId is never filled from the
         * reply here, while the other four are always added by both lookup methods.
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
        
        public ManagedObjectMetadata getMetadata() {
                return Meta;
        }

        public CoSConnection(IM_SEMPProtocolTRAdapterd36m1 protocolAdapter) {
                super(protocolAdapter);
        }

        /**
         * Lists all connections of one CSPF neighbor. Here the request DN names the neighbor
         * itself, so the router name is read from that DN and each connection's DN is built
         * beneath it.
         */
        public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
                        throws IMException {

                /* The connections are nested in the reply under the CSPF neighbor,
                 * so they are reached by going from Neighbor -> Connection
                 */
                
                //Prepare request
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                // Creates the nested show, cspf and neighbor elements first; the router name and
                // the detail element are set on the neighbor element afterwards, once it exists.
                document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor();
                
                NameBinding parentNB = 
                        IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
                // getDNAttribute returns Object, so the physicalRouterName value is cast to String
                // before it goes into the request.
                String routerName = (String) getDNAttribute(request.getManagedObjectInstance(), parentNB, 
                                AttributeId.physicalRouterName);
                document.getRpc().getShow().getCspf().getNeighbor().setPhysicalRouterName(routerName);
                document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();

                //Process Response
                SEMPProtocolResponse response = m_protocolAdapter.sendGet(
                        new SEMPProtocolRequest(document));
                
                RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
                
                // An empty neighbor array is reported as the parent neighbor being missing, raised
                // against the request DN, rather than returned as an empty connection list.
                if (replyDocument.getRpcReply().getRpc().getShow().getCspf().
                                getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
                    // Verify if the CSPFNeighbor exists in the first place
                    throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", 
                            com.dorlavan.im.objects.router.CSPFNeighbor.class, 
                            request.getManagedObjectInstance());
                }
                        
                // Only the first neighbor in the reply is read; its connections are the ones
                // turned into results.
                RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2
                neighborInfo =  replyDocument.getRpcReply().getRpc().getShow().getCspf().
                                getNeighbor().getNeighbors().getNeighborArray(0);
                
                for (int i = 0, 
                     nConn = neighborInfo.getXmlConnections().sizeOfConnectionArray(); 
                     i < nConn; 
                     i++) {
                    
                    RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.
                        XmlConnections.Connection connection = 
                        neighborInfo.getXmlConnections().getConnectionArray(i);
                    
                    AttributeList attrList = new AttributeList();
                    
                    attrList.add(AttributeId.connectionName, 
                            connection.getConnName());
                    attrList.add(AttributeId.state, 
                            connection.getState());
                    attrList.add(AttributeId.lastRxResponse, 
                            connection.getResponse());
                    
                    // The link-up time is optional in the reply. When present, its parts are
                    // folded into total seconds: for example, 1 day, 2 hours, 3 minutes and 4
                    // seconds gives 4 + 180 + 7200 + 86400 = 93784.
                    if (connection.isSetLinkUpTime()) {
                        int days = connection.getLinkUpTime().getDays();
                        int hours = connection.getLinkUpTime().getHours();
                        int mins = connection.getLinkUpTime().getMins();
                        int secs = connection.getLinkUpTime().getSecs();
                        int uptimeSecs = (secs + 
                                         (mins* 60) + 
                                         ((hours * 60)* 60) + 
                                         (((days * 24) * 60 ) *60));
                        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
                    }
                    else {
                        // An absent link-up time still gets an uptime entry, holding the shared
                        // NullAttributeValue, so every attribute list carries the same four
                        // reported attributes.
                        attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
                    } 
                        
                    // The connection's DN comes from the neighbor DN, the attribute list just
                    // filled and Meta.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), 
                                                        attrList, Meta);
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
        }
    
        /**
         * Fetches one connection. The request DN names the connection, so the router name comes
         * from its parent neighbor DN, and the connection is matched by comparing its name with
         * the DN's RDN value.
         */
        public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
                throws IMException 
        {
            DistinguishedName dn = request.getManagedObjectInstance();
            AttributeList attrList = new AttributeList(); 
            
            // Get the router name for this DN from the parent nb
            DistinguishedName parentDN = request.getManagedObjectInstance().getParent();
            NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
            String routerName = (String) getDNAttribute(parentDN, parentNB, 
                            AttributeId.physicalRouterName);
            
            // The RDN value is compared with getConnName, so it is cast to String.
            String connectionName = (String) dn.getRDNValue();
            
            //Prepare request
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
            document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();

            //Process Response
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(
                    new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            
            // Same empty-neighbor check as in getObjectSummaries, raised against the connection
            // DN.
            if (replyDocument.getRpcReply().getRpc().getShow().getCspf().
                            getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
                // Verify if the CSPFNeighbor exists in the first place
                throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", 
                        com.dorlavan.im.objects.router.CSPFNeighbor.class, 
                        request.getManagedObjectInstance());
            }
                    
            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2
            neighborInfo =  replyDocument.getRpcReply().getRpc().getShow().getCspf().
                            getNeighbor().getNeighbors().getNeighborArray(0);
            
            // Set when any connection's name matches. The loop keeps scanning after a match, so
            // each connection with that name adds its own entry to retList, all under the request
            // DN.
            boolean found = false;
            for (int i = 0, 
                 nConn = neighborInfo.getXmlConnections().sizeOfConnectionArray(); 
                 i < nConn; 
                 i++) {
                
                RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.
                    XmlConnections.Connection connection = 
                    neighborInfo.getXmlConnections().getConnectionArray(i);
                
                if (connection.getConnName().equals(connectionName)) {
                    found = true;
                    attrList.add(AttributeId.connectionName, 
                            connection.getConnName());
                    attrList.add(AttributeId.state, 
                            connection.getState());
                    attrList.add(AttributeId.lastRxResponse, 
                            connection.getResponse());
                    
                    // Same uptime derivation as in getObjectSummaries: secs + mins*60 + hours*3600
                    // + days*86400.
                    if (connection.isSetLinkUpTime()) {
                        int days = connection.getLinkUpTime().getDays();
                        int hours = connection.getLinkUpTime().getHours();
                        int mins = connection.getLinkUpTime().getMins();
                        int secs = connection.getLinkUpTime().getSecs();
                        int uptimeSecs = (secs + 
                                         (mins* 60) + 
                                         ((hours * 60)* 60) + 
                                         (((days * 24) * 60 ) *60));
                        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
                    }
                    else {
                        attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
                    } 
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
            // No matching name, including a neighbor with no connections at all, ends in
            // NoSuchObjectInstanceException for the connection DN.
            if (!found) {
                throw new NoSuchObjectInstanceException("No such object " + dn,
                        com.dorlavan.im.objects.router.CoSConnection.class, dn);
            }
        }
}
