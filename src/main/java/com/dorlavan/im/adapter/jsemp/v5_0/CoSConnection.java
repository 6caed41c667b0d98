/*
 * Exposes the class-of-service connections of one CSPF neighbor as managed objects. Both methods
 * recover the neighbor's IP address and port from a DN, send a detailed show cspf neighbor request
 * filtered to that neighbor, and throw NoSuchObjectInstanceException if the reply lists no
 * neighbor. The connections of the first neighbor in the reply are numbered from 1 by position,
 * and each reports rx and tx state, last rx response and rx uptime in seconds. getObjectSummaries
 * returns all of them, while getObject returns only the one whose number equals the requested DN's
 * RDN value.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * CoSConnection
 * 
 */
public class CoSConnection extends JSEMPObject implements com.dorlavan.im.objects.router.CoSConnection  {
	/**
	 * Built once at class load; getObjectSummaries also passes it to nb.getDN when forming
	 * connection DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * cosConnectionId is registered twice, first with argument 0 and then with argument 2 plus
	 * facet values 1 at index 7 and 4 at index 4. The four state attributes follow with argument
	 * 2.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.cosConnectionId, 0));
		    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.cosConnectionId, 2);
		    attrMeta.getFacetMetadata().add(7,new Integer(1));
		    attrMeta.getFacetMetadata().add(4,new Integer(4));
		    meta.add(attrMeta);
			meta.add(newAttributeMetadata(AttributeId.rxState, 2));
			meta.add(newAttributeMetadata(AttributeId.lastRxResponse, 2));
		    meta.add(newAttributeMetadata(AttributeId.rxUptime, 2));
			meta.add(newAttributeMetadata(AttributeId.txState, 2));
		return meta;
	}	
	
    /**
     * Constructor
     * 
     * @param protocolAdapter the adapter
     */
    public CoSConnection(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
    	super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Lists the connections under the neighbor named by the request's own DN, so here that DN is
	 * the neighbor itself, not a connection.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException {
		//depending on what objects you support, you may need to communicate with the SEMP
		//interface to retrieve some data.  For NB's lower in the hierarchy, the data is built
		//relative to the parent object's (i.e. same ManagedObjectInstance from the input param).
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor();
		// The name binding is looked up for the request DN directly, because the neighbor's
		// address and port are keys of that DN.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(request.getManagedObjectInstance());
		String ipaddress = (String)getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.ipAddress);
		Integer port = (Integer)getDNAttribute(request.getManagedObjectInstance(), parentNB, AttributeId.port);
		// Filtering by address and port limits the reply to one neighbor, and the detail element
		// is added so the reply includes that neighbor's connection section.
		document.getRpc().getShow().getCspf().getNeighbor().setIpAddr(ipaddress);
		document.getRpc().getShow().getCspf().getNeighbor().setPort(port);
		// Detail is requested here and in getObject.
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));	
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();	
		
		// An empty neighbor list means the neighbor does not exist, so the error names the
		// CSPFNeighbor class and the request DN.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf().
				getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
			throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",
					com.dorlavan.im.objects.router.CSPFNeighbor.class,
					request.getManagedObjectInstance());
		 }
		
		// The count comes from the reply, which may hold fewer connections than expected or none;
		// with none, nothing is appended.
		int numConnections = replyDocument.getRpcReply().getRpc().getShow().getCspf().
							 getNeighbor().getNeighbors().getNeighborArray(0).
							 getXmlConnections().sizeOfConnectionArray();
			
		//Note: numbering is 1-based and 4 connections always exist.
		// However, we might not have populated in the Connection section (if CSPF not connected)
		for (int i = 0; i < numConnections; i++ ) {
			AttributeList attrList = new AttributeList(); 
			// Ids are position plus one, so the element at index 0 becomes connection 1.
			attrList.add(AttributeId.cosConnectionId, new Integer(i+1));
			RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.XmlConnections.Connection connInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getNeighbor().getNeighbors().getNeighborArray(0).
							  getXmlConnections().getConnectionArray(i);
			attrList.add(AttributeId.rxState ,connInfo.getInConnState());
			attrList.add(AttributeId.txState, connInfo.getOutConnState());
			attrList.add(AttributeId.lastRxResponse, connInfo.getInConnLastResponse());
			// Uptime arrives split into days, hours, minutes and seconds. For example 1 day, 2
			// hours, 3 minutes and 4 seconds gives 4 + 180 + 7200 + 86400 = 93784 seconds, summed
			// as a long and then narrowed to int.
			try {
				long days =  connInfo.getInConnUptime().getDays();
				long hours = connInfo.getInConnUptime().getHours();
				long mins =  connInfo.getInConnUptime().getMins();
				long secs =  connInfo.getInConnUptime().getSecs();
				long uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24); 
				attrList.add(AttributeId.rxUptime, new Integer( (int) uptimeSecs) );
			} catch (Exception e) {
				attrList.add(AttributeId.rxUptime, NullAttributeValue.onlyInstance);
			}
			 
			// The DN is formed after cosConnectionId is in attrList, since the name binding reads
			// the key value from it.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList,Meta);
			retList.add(new ManagedObjectDetails(nb, dn,attrList));
		}
	}
	
	/**
	 * Returns one connection. Here the request DN names a connection, so its parent is the
	 * neighbor whose address and port filter the SEMP query.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		DistinguishedName parentDN = request.getManagedObjectInstance().getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		String ipaddress = (String)getDNAttribute(parentDN, parentNB, AttributeId.ipAddress);
		Integer port = (Integer)getDNAttribute(parentDN, parentNB, AttributeId.port);
		
		//depending on what objects you support, you may need to communicate with the SEMP
		//interface to retrieve some data.  For NB's lower in the hierarchy, the data is built
		//relative to the parent object's (i.e. same ManagedObjectInstance from the input param).
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);
		document.getRpc().getShow().getCspf().getNeighbor().setPort(port);
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));	
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();	
		
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf().
				getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
			throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",
					com.dorlavan.im.objects.router.CSPFNeighbor.class,
					request.getManagedObjectInstance());
		 }
		
		int numConnections = replyDocument.getRpcReply().getRpc().getShow().getCspf().
							 getNeighbor().getNeighbors().getNeighborArray(0).
							 getXmlConnections().sizeOfConnectionArray();
			
		//Note: numbering is 1-based and 4 connections always exist.
		// However, we might not have populated in the Connection section (if CSPF not connected)
		int cosId = (Integer)dn.getRDNValue();
		// Every attribute is first given the null attribute value; the matching branch below adds
		// real values under the same ids.
		attrList.add(AttributeId.cosConnectionId, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.rxState, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.lastRxResponse, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.rxUptime, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.txState, NullAttributeValue.onlyInstance);
		
		boolean found = false;
		// Scans by position: for cosId 3 only index 2 matches, and a cosId outside 1 to
		// numConnections leaves found false.
		for (int i = 0; i < numConnections; i++ ) {
			if (cosId == (i+1) ) {
				found = true;
				attrList.add(AttributeId.cosConnectionId, new Integer(i+1));
				RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.XmlConnections.Connection connInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().
								  getNeighbor().getNeighbors().getNeighborArray(0).
								  getXmlConnections().getConnectionArray(i);
				attrList.add(AttributeId.rxState ,connInfo.getInConnState());
				attrList.add(AttributeId.txState, connInfo.getOutConnState());
				attrList.add(AttributeId.lastRxResponse, connInfo.getInConnLastResponse());
				try {
					long days =  connInfo.getInConnUptime().getDays();
					long hours = connInfo.getInConnUptime().getHours();
					long mins =  connInfo.getInConnUptime().getMins();
					long secs =  connInfo.getInConnUptime().getSecs();
					long uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24); 
					attrList.add(AttributeId.rxUptime, new Integer( (int) uptimeSecs) );
				} catch (Exception e) {
					attrList.add(AttributeId.rxUptime, NullAttributeValue.onlyInstance);
				}
				// The loop keeps running after a match, but each position yields a distinct id, so
				// at most one entry is appended.
				retList.add(new ManagedObjectDetails(nb,dn,attrList));
			}
		}
		// Thrown when the requested number is not between 1 and the connection count in the reply,
		// including when the reply lists no connections.
		if (!found) {
			throw new NoSuchObjectInstanceException("No such object " + dn,com.dorlavan.im.objects.router.CoSConnection.class,dn);
		}

	}
}
