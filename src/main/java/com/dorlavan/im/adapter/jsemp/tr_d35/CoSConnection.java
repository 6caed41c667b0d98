/*
 * Reads the CSPF-neighbor connections of a physical router and turns each one into a managed
 * object with a name, state, last response and uptime. Both get methods send the same show cspf
 * neighbor detail request for one router and use only the first neighbor in the reply.
 * getObjectSummaries returns every connection, while getObject returns only the one named by the
 * requested DN's own RDN value. The router name comes from a DN attribute resolved through the IM
 * manager's name binding, and a reply with no neighbor raises an error naming the CSPFNeighbor
 * class.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * CoS based Connection in the MTM connection style.
 * Its DN lives under a CSPF neighbor of a physical router.
 *   Get operations: summaries of all connections, or a single instance
 * 	 Actions: None
 *   SET: Not allowed
 *   Delete: Not allowed
 * SEMP Support:
 *   Get: <show><cspf><neighbor>
 */
public class CoSConnection extends JSEMPObject implements com.dorlavan.im.objects.router.CoSConnection {
	
		//
		// Metadata impl
		//
		public static ManagedObjectMetadata Meta = InitializeMeta();

		/**
		 * Registers connectionId and the four attributes that both get methods fill for each
		 * connection; connectionId itself is never set from the reply.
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
		public CoSConnection(IM_SEMPProtocolTRAdapterd35 protocolAdapter) {
			super(protocolAdapter);
		}
		
	    @Override
	    public ManagedObjectMetadata getMetadata() {
	    	// This shared static metadata is also passed to nb.getDN when each summary's DN is
	    	// built.
	    	return Meta;
	    }

	    /**
	     * Non Metadata Operations =========================================
	     */
	    @Override
	    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    	
	        // Prepare request
	        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();  // <rpc/>
	        // Set the Hierarchy
	        document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor();
	        
	        // get physical router name
	        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
	        // Here the request instance itself carries physicalRouterName, resolved through its
	        // own name binding; getObject instead reads the name from the parent of the
	        // connection's DN.
	        String routerName = (String) getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.physicalRouterName);
	        	        
	        // select the router and ask for details
			document.getRpc().getShow().getCspf().getNeighbor().setPhysicalRouterName(routerName);
	        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
	        
	        //Get the response
	        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	        
	        // An empty neighbor list ends the call with NoSuchObjectInstanceException instead of
	        // returning an empty list.
	        if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
	            // No neighbor, no connections
	        	throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", com.dorlavan.im.objects.router.CSPFNeighbor.class, request.getManagedObjectInstance());
	        }
	        // Only the first neighbor is used; any further neighbors in the reply are not read.
	        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
	        

	        // Build the ConnectionSummaries and add them to the return list
	        int numConnections =  neighborInfo.getXmlConnections().sizeOfConnectionArray();
	        // Each connection gets its own attribute list and DN; with zero connections the return
	        // list is left unchanged and no error is raised.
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
			        // Uptime is folded into seconds: 1 day, 2 h, 3 min and 4 s give 4 + 180 + 7200
			        // + 86400 = 93784. The sum is computed as an int, so it stays exact only while
			        // days stays below about 24855.
			        int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
			        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));		        		
	        	}
	        	else {
			        // A missing link-up time still adds uptime, as the null value, so every entry
			        // carries the same set of attributes.
			        attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);		        		
	        	}
		        
	        	// The DN is built from the request instance as its parent, plus this connection's
	        	// attributes and this class's metadata.
	        	DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, CoSConnection.Meta);
	        	retList.add(new ManagedObjectDetails(nb, dn, attrList));
	        }

	    }

	    
	    @Override
	    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    	
	    	// connection name
	        DistinguishedName dn = request.getManagedObjectInstance();
	        AttributeList attrList = new AttributeList();


	        // get parent/physical router name
	        DistinguishedName parentDN =  request.getManagedObjectInstance().getParent();			
	        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
	        // The router name is taken from the parent of the connection's DN, resolved through
	        // that parent's own name binding.
	        String routerName = (String) getDNAttribute(parentDN, parentNB, AttributeId.physicalRouterName);
	        

	        // The requested DN is reused as the result's DN, and its RDN value is compared with
	        // each reply connection name using case-sensitive equals.
	        String connectionName = (String)dn.getRDNValue();
	        
	        // Prepare get request
	        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();  // <rpc/>
	        // Set the Hierarchy
	        document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
	        // detail
	        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();

	        // send request
	        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	        
	        // As in getObjectSummaries, a reply without a neighbor is reported as a missing
	        // CSPFNeighbor, not as a missing connection.
	        if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
	            // No neighbor, no connections
	        	throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", com.dorlavan.im.objects.router.CSPFNeighbor.class, request.getManagedObjectInstance());
	        }
	        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
	        // Add the matching connection's attributes to the returned object
	        int numConnections =  neighborInfo.getXmlConnections().sizeOfConnectionArray();
	        boolean found = false;
	        // The loop does not stop at a match; found only records whether any connection name
	        // matched.
	        for (int i = 0; i < numConnections; i++) {
	        	RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.XmlConnections.Connection connection = neighborInfo.getXmlConnections().getConnectionArray(i);
	        	if (connection.getConnName().equals(connectionName)) {
	        		found = true;
		        	attrList.add(AttributeId.connectionName, connection.getConnName());
		        	attrList.add(AttributeId.state, connection.getState());
		        	attrList.add(AttributeId.lastRxResponse, connection.getResponse());
		        	if (connection.isSetLinkUpTime()) {
				        int days = connection.getLinkUpTime().getDays();  
				        int hours = connection.getLinkUpTime().getHours();
				        int mins = connection.getLinkUpTime().getMins();
				        int secs = connection.getLinkUpTime().getSecs();
				        int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
				        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));		        		
		        	}
		        	else {
				        attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);		        		
		        	}
		        	
		        	// Create the managed object and add it to the return list
		        	retList.add(new ManagedObjectDetails(nb, dn, attrList));
	        	}	        	
	        }
	        // Reached when the neighbor exists but has no connection with that name; the error
	        // names the CoSConnection class and the requested DN.
	        if (!found) {
	        	throw new NoSuchObjectInstanceException("No such object " + dn, com.dorlavan.im.objects.router.CoSConnection.class, dn);
	        }
	    }
	    
}
