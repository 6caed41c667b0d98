/*
 * Exposes CSPF links, the entries of the router's CSPF database, as managed objects named by
 * source and destination router. getObjectSummaries lists every database entry. getObject re-reads
 * the whole database and searches it for the one link named by the request's DN. Both methods send
 * the same show cspf database request through the inherited m_protocolAdapter. The metadata lists
 * attributes only, with no child name bindings or actions.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * 
 * This class implements the CSPFLink OBJECTS TYPE for tag Revision Document 35
 *
 */
public class CSPFLink extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFLink
{
	/** 
	 * Configuration for the instance of CSPFLink
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();


	/**
	 * PRIVATE FUNCTION. Called by static class initializer
	 * Creates the information of the CSPFLink objects type.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// All four attributes take the same number, and no name binding mappings are registered
		// for this type.
		ManagedObjectMetadata meta = new ManagedObjectMetadata ();
		meta.add(newAttributeMetadata (AttributeId.cspfLinkId, 2));
    	meta.add(newAttributeMetadata (AttributeId.sourcePhysicalRouterName, 2));
    	meta.add(newAttributeMetadata (AttributeId.destPhysicalRouterName, 2));
    	meta.add(newAttributeMetadata (AttributeId.linkCostActual, 2));
    	
    	return meta;
    }
 
	/**
	 * Constructor
	 */
	public CSPFLink (IM_SEMPProtocolTRAdapterd35 protocolAdapter)
	{
		super (protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata ()
	{
		return Meta;
	}

	/**
	 * Retrieves all CSPFLink objects from the CSPF database
	 * (i.e. a list of all the CSPF links known to this router)
	 */
	@Override
	public void getObjectSummaries (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// The request fetches the full database with no filter, so every entry becomes a summary.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();

		SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(document);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(sempRequest);
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Despite its name, this counts database entries, not neighbors; an empty table adds
		// nothing to retList.
		int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;

        for(int i = 0; i < numCspfNeighbors; i++)
        {
        	RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Database.DatabaseTableEntries.DatabaseTableEntry entry = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i);
            String sourceRouterName = entry.getSource();
            String neighborRouterName = entry.getNeighbor();
            Integer linkCost = new Integer(entry.getLinkCost());
            
        
            AttributeList attrs = new AttributeList();
            attrs.add (AttributeId.sourcePhysicalRouterName, sourceRouterName);
    		attrs.add (AttributeId.destPhysicalRouterName, neighborRouterName);
    		attrs.add (AttributeId.linkCostActual, linkCost);        

            // The DN is built from the three attributes gathered so far, and only then can
            // cspfLinkId be filled from its RDN value, so these two steps cannot be swapped.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
    		attrs.add (AttributeId.cspfLinkId, dn.getRDNValue().toString());        

    		retList.add (new ManagedObjectDetails(nb, dn, attrs));
        }
	}

	/**
	 * Refreshes the specified CSPFLink instance
	 * <p>
	 * Adds the source, destination and link cost of this single CSPF link to retList,
	 * or throws NoSuchObjectInstanceException if the link is not in the CSPF database
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		// Get the DN of this link
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList attrs = new AttributeList();
		
		// Get the source and destination router names from the DN
		String mySourceRouterName  = (String)getDNAttribute(dn, nb, AttributeId.sourcePhysicalRouterName);
		// Source and destination come from the DN itself, so a lookup works without any prior
		// summary call.
		String myDestRouterName = (String)getDNAttribute(dn, nb, AttributeId.destPhysicalRouterName);
				
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument ();
		document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet (
			new SEMPProtocolRequest (document));
		
		RpcReplyDocument replyDocument  = (RpcReplyDocument)response.getDocument();

    	int numCspfNeighbors =  replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;
		// This is a linear scan over all entries; the link cost plays no part in matching.
		for(int i = 0; i < numCspfNeighbors; i++)
    	{
			String sourceRouterName  = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getSource();
	        String neighborRouterName = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getNeighbor();
	        Integer linkCost = new Integer(replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getLinkCost());
	        
	        // Names are compared with equals, so case matters. The first entry matching both names
	        // wins, and any later duplicate is ignored.
	        if(mySourceRouterName.equals(sourceRouterName) && myDestRouterName.equals(neighborRouterName))
	        {
	        	attrs.add (AttributeId.cspfLinkId, dn.getRDNValue().toString());        
	        	attrs.add (AttributeId.sourcePhysicalRouterName, sourceRouterName);
	    		attrs.add (AttributeId.destPhysicalRouterName, neighborRouterName);
	    		attrs.add (AttributeId.linkCostActual, linkCost);        
	    		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	    		
	    		return;
	        }
    	}
		// Reached when no entry matches, which includes an empty database.
		throw new NoSuchObjectInstanceException ("Couldn't find managed object: "+dn.toString(), null, dn);
	}
}
