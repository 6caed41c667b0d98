/*
 * Exposes each entry of the router's CSPF link database as a link managed object keyed by source
 * and destination router names. getObjectSummaries and getObject both send the same show cspf
 * database request. getObjectSummaries turns every table entry into an object whose DN is produced
 * by the name binding. getObject scans the same table for the one entry whose names match the
 * requested DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class CSPFLink extends JSEMPObject
    implements com.dorlavan.im.objects.router.CSPFLink {
    /**
     * The metadata lists four attributes, all registered with 2 and with no contained objects.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.cspfLinkId,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.sourcePhysicalRouterName,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.destPhysicalRouterName,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.linkCostActual,
                                      2));

        return meta;
    }

    public CSPFLink(IM_SEMPProtocolTRAdapterd36m1 adapter) {
        super(adapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Appends one ManagedObjectDetails per database entry, in reply order. An empty table adds
     * nothing.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
                                   List<ManagedObjectDetails> retList)
        throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewShow().addNewCspf().addNewDatabase();
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument respdoc = (RpcReplyDocument)response.getDocument();

        int numCspfNeighbors =
            respdoc.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;

        for (int i = 0; i < numCspfNeighbors; i++) {

            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Database.DatabaseTableEntries.DatabaseTableEntry entry = respdoc.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i);

            String sourceRouterName = entry.getSource();
            String neighborRouterName = entry.getNeighbor();
            Integer linkCost =
                new Integer(entry.getLinkCost());

            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.sourcePhysicalRouterName, sourceRouterName);
            attrs.add(AttributeId.destPhysicalRouterName, neighborRouterName);
            attrs.add(AttributeId.linkCostActual, linkCost);

            // The DN has to be built before cspfLinkId is added, because the ID is taken from the
            // DN's RDN value. When getDN is called, attrs holds only the source name, the
            // destination name and the cost.
            DistinguishedName dn =
                nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());

            retList.add(new ManagedObjectDetails(nb, dn, attrs));

        }

    }

    public void getObject(IMGetRequest request, NameBinding nb,
                          List<ManagedObjectDetails> retList)
        throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        AttributeList attrs = new AttributeList();

        // Source and destination names are read from the requested DN through the name binding and
        // cast to String.
        String mySourceRouterName =
            (String)getDNAttribute(dn, nb, AttributeId.sourcePhysicalRouterName);
        String myDestRouterName =
            (String)getDNAttribute(dn, nb, AttributeId.destPhysicalRouterName);

        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewShow().addNewCspf().addNewDatabase();
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument respdoc = (RpcReplyDocument)response.getDocument();

        int numCspfNeighbors =
            respdoc.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;

        for (int i = 0; i < numCspfNeighbors; i++) {

            // Each field is fetched again through the full reply path by index, so every iteration
            // walks the document three times.
            String sourceRouterName =
                respdoc.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getSource();
            String neighborRouterName =
                respdoc.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getNeighbor();
            Integer linkCost =
                new Integer(respdoc.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getLinkCost());

            // Only the source and destination names are matched, and link cost plays no part.
            // Direction matters: a DN for A→B matches an entry with source A and neighbor B but
            // not one with source B and neighbor A. The first matching entry wins.
            if (mySourceRouterName.equals(sourceRouterName) &&
                myDestRouterName.equals(neighborRouterName)) {

                // The ID comes from the requested DN's RDN value, the same way getObjectSummaries
                // derives it.
                attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());
                attrs.add(AttributeId.sourcePhysicalRouterName,
                          sourceRouterName);
                attrs.add(AttributeId.destPhysicalRouterName,
                          neighborRouterName);
                attrs.add(AttributeId.linkCostActual, linkCost);

                retList.add(new ManagedObjectDetails(nb, dn, attrs));

                return;
            }
        }

        // Reached when no entry matches, including when the database table is empty.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " +
                                                dn.toString(), null, dn);

    }

}
