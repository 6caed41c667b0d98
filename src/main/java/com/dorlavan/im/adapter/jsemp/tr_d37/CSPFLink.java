/*
 * Lists and fetches CSPF links between routers, each taken from one row of the CSPF database table
 * returned by a SEMP show-database request. getObjectSummaries turns every row into a link entry
 * whose DN the name binding builds from that row's attributes. getObject fetches the same table
 * and returns only the first row whose source and neighbour names equal those held in the
 * requested DN, throwing NoSuchObjectInstanceException when none matches. Each call sends its own
 * request and keeps nothing between calls besides the static Meta.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class CSPFLink extends JSEMPObject implements
        com.dorlavan.im.objects.router.CSPFLink {

    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Holds only the four link attributes, with no child name bindings and no actions.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.cspfLinkId, 2));
        meta.add(newAttributeMetadata(AttributeId.sourcePhysicalRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.destPhysicalRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.linkCostActual, 2));
        return meta;
    }

    public CSPFLink(IM_SEMPProtocolTRAdapterd37 protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Adds one entry per database row; a table with zero rows adds nothing and raises no error.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int numEntries = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;

        for (int i=0; i < numEntries; i++) {

            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Database.DatabaseTableEntries.DatabaseTableEntry entry = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i);

            String sourceRouterName = entry.getSource();
            String neighborRouterName = entry.getNeighbor();
            // The link cost is boxed as Integer, matching the type used for the same attribute in
            // getObject.
            Integer linkCost = new Integer(entry.getLinkCost());

            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.sourcePhysicalRouterName, sourceRouterName);
            attrs.add(AttributeId.destPhysicalRouterName, neighborRouterName);
            attrs.add(AttributeId.linkCostActual, linkCost);

            // The DN is generated under the request's instance from this row's attributes before
            // cspfLinkId exists, so the id cannot feed into its own DN.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, CSPFLink.Meta);
            // cspfLinkId is set to the string form of the generated DN's RDN value, so id and DN
            // always agree.
            attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());

            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }
    /**
     * Looks up a single link named by the requested DN by scanning the whole database table
     * fetched fresh on each call.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrs = new AttributeList();

        // Source and destination names are read from the requested DN and cast to String for the
        // comparison below.
        String mySourceRouterName = (String)getDNAttribute(dn, nb, AttributeId.sourcePhysicalRouterName);
        String myDestRouterName = (String)getDNAttribute(dn, nb, AttributeId.destPhysicalRouterName);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewCspf().addNewDatabase();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int numEntries = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray().length;

        for (int i=0; i < numEntries; i++) {

            String sourceRouterName = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getSource();
            String neighborRouterName = replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getNeighbor();
            Integer linkCost = new Integer(replyDocument.getRpcReply().getRpc().getShow().getCspf().getDatabase().getDatabaseTableEntries().getDatabaseTableEntryArray(i).getLinkCost());

            // Matching uses exact, case-sensitive equals on both names, and the pair is ordered,
            // so a link A to B does not match a request for B to A.
            if (mySourceRouterName.equals(sourceRouterName) &&
                myDestRouterName.equals(neighborRouterName)) {

                // The id comes from the requested DN rather than from a newly generated one.
                attrs.add(AttributeId.cspfLinkId, dn.getRDNValue().toString());
                attrs.add(AttributeId.sourcePhysicalRouterName, sourceRouterName);
                attrs.add(AttributeId.destPhysicalRouterName, neighborRouterName);
                attrs.add(AttributeId.linkCostActual, linkCost);

                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                // Returning at the first match means at most one entry is added even if the table
                // repeats a source and neighbour pair.
                return;
            }
        }

        // if we get here, we didn't find the requested link
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
