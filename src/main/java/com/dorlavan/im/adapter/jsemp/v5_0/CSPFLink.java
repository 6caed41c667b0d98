/*
 * Exposes CSPF links as managed objects by reading the router's CSPF database over SEMP. Both
 * retrieval methods send the same show cspf database request through the inherited protocol
 * adapter and walk every returned table entry. getObjectSummaries turns each entry into details
 * with a DN formed by the name binding from the entry's attributes. getObject instead scans for
 * the one entry whose source and neighbor addresses and ports equal the key values in the
 * requested DN. The static metadata lists the six attributes both methods fill in, and is also
 * handed to the name binding when summaries form DNs.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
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
 * CSPF Link
 * 
 */
public class CSPFLink extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFLink  {
	/**
	 * Built once at class load and shared by every instance; getMetadata returns it and
	 * getObjectSummaries passes it to nb.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Declares all six link attributes, each with the same second argument 2. cspfLinkId is
	 * declared here even though summaries can only fill it after the DN has been formed.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.cspfLinkId, 2));
		meta.add(newAttributeMetadata(AttributeId.sourceIPAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.sourcePort, 2));
		meta.add(newAttributeMetadata(AttributeId.destinationIPAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.destinationPort, 2));
		meta.add(newAttributeMetadata(AttributeId.linkCostActual, 2));
		return meta;
	}	
	
    /**
     * Constructor
     * 
     * @param protocolAdapter the adapter
     */
    public CSPFLink(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
    	super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Lists every link in the CSPF database. One unfiltered request fetches the whole table, and
	 * each entry appends one ManagedObjectDetails to retList. An empty table leaves retList
	 * unchanged and throws nothing.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException {
		//depending on what objects you support, you may need to communicate with the SEMP
		//interface to retrieve some data.  For NB's lower in the hierarchy, the data is built
		//relative to the parent object's (i.e. same ManagedObjectInstance from the input param).
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The request carries no address or port filter, so the reply holds all database entries.
		document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));	
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();	
		
		// The entry count bounds the loop; each field below re-walks the same reply path for entry
		// i.
		int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().
								getDatabase ().getDatabaseTableEntries().
								getDatabaseTableEntryArray().length;
		
		for (int i = 0; i < numCspfNeighbors; i++ ) {
			//For links, it is a combination of src/dest ip addresses and ports that forms the 
			  //DN.
			String sourceIP = replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getSource().getIpAddress();
			// Ports and link cost are boxed to Integer so they go into the attribute list as
			// objects, matching the Integer casts used in getObject.
			Integer sourcePort = new Integer(replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getSource().getPort());
			String neighborIP = replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getNeighbor().getIpAddress();
			Integer neighborPort = new Integer (replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getNeighbor().getPort());
			Integer linkCost = new Integer(replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getLinkCost());
			
			
			// Attributes are gathered before the DN is requested because nb.getDN reads the key
			// values from this list.
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.sourceIPAddress, sourceIP);
			attrs.add(AttributeId.sourcePort, sourcePort);
			attrs.add(AttributeId.destinationIPAddress, neighborIP);
			attrs.add(AttributeId.destinationPort, neighborPort);
			attrs.add(AttributeId.linkCostActual, linkCost);
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs,Meta);
			// cspfLinkId is added only after the DN exists, since its value is the DN's RDN value
			// converted to a string.
			attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
		
	}
	
	/**
	 * Looks up one link by DN. The four key values are read back out of the requested DN, the
	 * whole database is fetched again, and the first entry matching all four becomes the single
	 * result. Link cost plays no part in the match.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrs = new AttributeList();
		
		// The casts require the name binding to hold addresses as String and ports as Integer; any
		// other type raises ClassCastException.
		String mySourceIPAddress = (String)getDNAttribute(dn, nb, AttributeId.sourceIPAddress);
		Integer mySourcePort = (Integer)getDNAttribute(dn, nb, AttributeId.sourcePort);
		String myDestIPAddress = (String)getDNAttribute(dn, nb, AttributeId.destinationIPAddress);
		Integer myDestPort = (Integer)getDNAttribute(dn, nb, AttributeId.destinationPort);
		
		//depending on what objects you support, you may need to communicate with the SEMP
		//interface to retrieve some data.  For NB's lower in the hierarchy, the data is built
		//relative to the parent object's (i.e. same ManagedObjectInstance from the input param).
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));	
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();	
		
		int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().
								getDatabase ().getDatabaseTableEntries().
								getDatabaseTableEntryArray().length;
		
		for (int i = 0; i < numCspfNeighbors; i++ ) {
			//For links, it is a combination of src/dest ip addresses and ports that forms the 
			  //DN.
			String sourceIP = replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getSource().getIpAddress();
			Integer sourcePort = new Integer(replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getSource().getPort());
			String neighborIP = replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getNeighbor().getIpAddress();
			Integer neighborPort = new Integer (replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getNeighbor().getPort());
			Integer linkCost = new Integer(replyDocument.getRpcReply().getRpc().getShow().getCspf().
							  getDatabase ().getDatabaseTableEntries().
							  getDatabaseTableEntryArray(i).getLinkCost());

		   // Integer.equals compares values, so a DN port of 55555 matches an entry port of 55555
		   // even though the two Integer objects are distinct.
		   if (mySourceIPAddress.equals(sourceIP) && mySourcePort.equals(sourcePort) && 
				myDestIPAddress.equals(neighborIP) && myDestPort.equals(neighborPort)) {
				// The id here is the requested DN's own RDN value rather than one formed from the
				// entry.
				attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());
				attrs.add(AttributeId.sourceIPAddress, sourceIP);
				attrs.add(AttributeId.sourcePort, sourcePort);
				attrs.add(AttributeId.destinationIPAddress, neighborIP);
				attrs.add(AttributeId.destinationPort, neighborPort);
				attrs.add(AttributeId.linkCostActual, linkCost);
				
				retList.add(new ManagedObjectDetails(nb,dn,attrs));
				// Returning on the first match keeps retList to at most one new entry.
				return;
			}
		}
		// Reached when no entry matches all four values, which includes the case of an empty
		// database.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(),null,dn);
	}
}
