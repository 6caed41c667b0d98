/*
 * Presents each entry of the router's CSPF database as a link managed object identified by source
 * and neighbor router names. getObjectSummaries and getObject both send the same SEMP database
 * show request through the protocol adapter. Summaries return every entry, while getObject scans
 * for the entry matching the requested DN's source and destination names and throws
 * NoSuchObjectInstanceException when none matches. A static metadata table lists the four link
 * attributes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class CSPFLink extends JSEMPObject
implements com.dorlavan.im.objects.router.CSPFLink
{
	/**
	 * Shared by every instance through getMetadata, and also passed to the name binding when link
	 * DNs are built.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add( newAttributeMetadata( AttributeId.cspfLinkId, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.sourcePhysicalRouterName, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.destPhysicalRouterName, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.linkCostActual, 2 ) );
		return meta;
	}
	
	/**
	 * Takes the version-specific adapter type, whereas CSPFConfig accepts the general adapter
	 * interface.
	 */
	public CSPFLink(IM_SEMPProtocolTRAdapterd36vmr protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// One summary is produced for each database table entry, in reply order; an empty table
		// adds nothing to retList.
		int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;
		for (int i = 0; i < numCspfNeighbors; i++ )
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Database.DatabaseTableEntries.DatabaseTableEntry entry = replyDocument
			.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i);
			String sourceRouterName = entry.getSource();
			String neighborRouterName = entry.getNeighbor();
			Integer linkCost = new Integer(entry.getLinkCost());
			
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.sourcePhysicalRouterName, sourceRouterName);
			attrs.add(AttributeId.destPhysicalRouterName, neighborRouterName);
			// The DN is derived from these three attributes before cspfLinkId is added, and
			// cspfLinkId then copies the DN's RDN value, so the reported id matches the generated
			// name.
			attrs.add(AttributeId.linkCostActual, linkCost);
			
			// now setup the DN
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			
			// now setup the attribute list
			attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}
	
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		AttributeList attrs = new AttributeList();

		// Source and destination names are recovered from the requested DN through the name
		// binding, and the casts expect both to be strings.
		String mySourceRouterName = (String)getDNAttribute(dn, nb, AttributeId.sourcePhysicalRouterName);
		String myDestRouterName = (String)getDNAttribute(dn, nb, AttributeId.destPhysicalRouterName);
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// The whole database is fetched and scanned in order; the first entry whose source and
		// neighbor both match ends the method, so a later duplicate pair is never reported.
		int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;
		for (int i = 0; i < numCspfNeighbors; i++ )
		{
			String sourceRouterName = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getSource();
			String neighborRouterName = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getNeighbor();
			Integer linkCost = new Integer(replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getLinkCost());			
			
			// Both names must match exactly under case-sensitive String.equals; matching only one
			// of them does not select the entry.
			if (mySourceRouterName.equals(sourceRouterName) && myDestRouterName.equals(neighborRouterName))
			{
				// Attributes are built only for the matching entry, and the id is taken from the
				// requested DN's RDN rather than recomputed.
				attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());
				attrs.add(AttributeId.sourcePhysicalRouterName, sourceRouterName);
				attrs.add(AttributeId.destPhysicalRouterName, neighborRouterName);
				attrs.add(AttributeId.linkCostActual, linkCost);
				
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		// Reached when no entry matches, which includes an empty database.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}
}
