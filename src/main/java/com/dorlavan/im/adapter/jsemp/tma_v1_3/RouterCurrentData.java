/*
 * Collects the router's live dataplane counters into one managed object whose attributes are
 * declared in the static Meta and filled in by getObject. getObject checks the DN, then issues
 * three show dataplane stats requests in a fixed order (plain stats, discards, queues) through the
 * inherited protocol adapter, mapping reply fields to AttributeIds. Optional reply elements are
 * tested for presence and stood in for by NullAttributeValue, while required ones are read
 * straight through their getter chains. The class extends the adapter's CurrentData and also
 * implements the objects.common CurrentData interface of the same simple name.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.Dataplane.Stats.DataplaneStats;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.Dataplane.Stats.DataplaneStats.EgressDiscards;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.Dataplane.Stats.DataplaneStats.IngressDiscards;

/**
 * Class that represents the current dataplane statistics of the router:
 *      a) traffic, transformation and rate counters.
 *      b) ingress/egress discards and queue stats.
 */
public class RouterCurrentData  extends CurrentData implements com.dorlavan.im.objects.common.CurrentData 
{
    /**
     * Built once when the class is initialised. Every instance returns this same object from
     * getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();


    /**
     * Registers the attributes this object reports. Apart from currentDataId, the list holds
     * exactly the AttributeIds that getObject adds, so an attribute added or removed in one place
     * needs the same change in the other. Order here follows the metadata layout and does not have
     * to match the order of the adds in getObject.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // No base metadata is passed in, so every attribute of this object is listed in this
        // method.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // currentDataId is the only entry built with the three-argument form and a "0" argument.
        // getObject never adds a value for it.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        // Apart from currentDataId there are 110 entries: 1 connection count, 16 priority
        // counters, 16 transformation counters, 8 received counters, 3 exception-path counters, 4
        // rates, 2 discard totals, 21 ingress causes, 11 egress causes, 1 login rejection count, 3
        // aggregate queue counters and 24 per-priority queue values.
        meta.add(newAttributeMetadata(AttributeId.dpActiveConn, 2));
        // P1 to P4 in this group correspond to priority table entries 0 to 3 of the first reply.
        meta.add(newAttributeMetadata(AttributeId.bytesPrsdP1, 2));
        meta.add(newAttributeMetadata(AttributeId.bytesPrsdP2, 2));
        meta.add(newAttributeMetadata(AttributeId.bytesPrsdP3, 2));
        meta.add(newAttributeMetadata(AttributeId.bytesPrsdP4, 2));
        // msgsPrsd is filled from the reply's docs-parsed field; the same docs-to-msgs naming
        // applies to msgsDlvrd and the transformation counters.
        meta.add(newAttributeMetadata(AttributeId.msgsPrsdP1, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsPrsdP2, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsPrsdP3, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsPrsdP4, 2));
        meta.add(newAttributeMetadata(AttributeId.destMtchdP1, 2));
        meta.add(newAttributeMetadata(AttributeId.destMtchdP2, 2));
        meta.add(newAttributeMetadata(AttributeId.destMtchdP3, 2));
        meta.add(newAttributeMetadata(AttributeId.destMtchdP4, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP1, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP2, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP3, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsDlvrdP4, 2));
        // The transformation groups are declared unconditionally, even though getObject may fill
        // them with NullAttributeValue, so the declared set never depends on what the router
        // sends.
        meta.add(newAttributeMetadata(AttributeId.bytesTransformedP1, 2));
        meta.add(newAttributeMetadata(AttributeId.bytesTransformedP2, 2));
        meta.add(newAttributeMetadata(AttributeId.bytesTransformedP3, 2));
        meta.add(newAttributeMetadata(AttributeId.bytesTransformedP4, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsTransformedP1, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsTransformedP2, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsTransformedP3, 2));
        meta.add(newAttributeMetadata(AttributeId.msgsTransformedP4, 2));
        // inMsgsTransformed and egMsgsTransformed take the ingress and egress variants of the
        // docs-transformed field for the same four entries.
        meta.add(newAttributeMetadata(AttributeId.inMsgsTransformedP1, 2));
        meta.add(newAttributeMetadata(AttributeId.inMsgsTransformedP2, 2));
        meta.add(newAttributeMetadata(AttributeId.inMsgsTransformedP3, 2));
        meta.add(newAttributeMetadata(AttributeId.inMsgsTransformedP4, 2));
        meta.add(newAttributeMetadata(AttributeId.egMsgsTransformedP1, 2));
        meta.add(newAttributeMetadata(AttributeId.egMsgsTransformedP2, 2));
        meta.add(newAttributeMetadata(AttributeId.egMsgsTransformedP3, 2));
        meta.add(newAttributeMetadata(AttributeId.egMsgsTransformedP4, 2));
        // Each kind of traffic has a message and a byte count, and the tot entries take the
        // reply's own totals rather than sums of the three kinds.
        meta.add(newAttributeMetadata(AttributeId.relPersMsgsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.relNonPersMsgsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.relDirectMsgsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.totMsgsRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.relPersBytesRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.relNonPersBytesRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.relDirectBytesRcvd, 2));
        meta.add(newAttributeMetadata(AttributeId.totBytesRcvd, 2));
        // The exception-path entries come from the reply's Sw fields: bytes parsed, docs parsed
        // and docs received.
        meta.add(newAttributeMetadata(AttributeId.exPathBytesProc, 2));
        meta.add(newAttributeMetadata(AttributeId.exPathMsgsProc, 2));
        meta.add(newAttributeMetadata(AttributeId.exPathMsgsRcvd, 2));
        // The current and average rates are both taken as reported; nothing is averaged in this
        // class.
        meta.add(newAttributeMetadata(AttributeId.inMsgRateCurr, 2));
        meta.add(newAttributeMetadata(AttributeId.inMsgRateAvg, 2));
        meta.add(newAttributeMetadata(AttributeId.egMsgRateCurr, 2));
        meta.add(newAttributeMetadata(AttributeId.egMsgRateAvg, 2));
        // These two totals are filled from the first reply, while the causes below come from the
        // discards reply.
        meta.add(newAttributeMetadata(AttributeId.inMsgDscrds, 2));
        meta.add(newAttributeMetadata(AttributeId.egMsgDscrds, 2));
        // The 21 ingress cause entries from here through inDscrdHdrParseErr are all filled from
        // the second reply; five of them hold NullAttributeValue when the router leaves the
        // element out.
        meta.add(newAttributeMetadata(AttributeId.inDscrdNoSbscptnMtch, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdNoPubCug, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdXmlParseErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTrnsfrmXmlParseErr, 2));
        // The transform error and result-too-big entries get a value only when the router sends
        // the element.
        meta.add(newAttributeMetadata(AttributeId.inDscrdTrnsfrmErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTrnsfrmResultTooBig, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdInternalErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdRtrDscrdFltr, 2));
        // The message spool count is stored as a Long when present.
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdAuthFailure, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdProcCong, 2));
        // The nine header entries from inDscrdHdrVerErr to inDscrdInvalidParamVal come from the
        // header parse error element; inDscrdHdrParseErr takes the reply's separate total.
        meta.add(newAttributeMetadata(AttributeId.inDscrdHdrVerErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdHdrProtErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdHdrSizeErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgSizeErr, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdUnhandledProt, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdMsgTooLrg, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdInvalidFmt, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdUnhandledParam, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdInvalidParamVal, 2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdHdrParseErr, 2));
        // The 11 egress cause entries also come from the second reply; only
        // egDscrdTrnsfrmResultTooBig and egDscrdMsgSpool can hold NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.egDscrdSubDscrdFltr, 2));
        // egDscrdSubCugMismatch always gets whatever one of its two reply fields gives.
        meta.add(newAttributeMetadata(AttributeId.egDscrdSubCugMismatch, 2));
        // egDscrdTrnsfrmErr is read without a presence check, unlike the result-too-big entry
        // after it.
        meta.add(newAttributeMetadata(AttributeId.egDscrdTrnsfrmErr, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdTrnsfrmResultTooBig, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdNeighProcCong, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdSubProcCong, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdInternalErr, 2));
        // Like its ingress counterpart, egDscrdMsgSpool is stored as a Long or as
        // NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.egDscrdMsgSpool, 2));
        // The egDscrdQ entries are egress queue discards from the discards reply, separate from
        // the q aggregate counters below.
        meta.add(newAttributeMetadata(AttributeId.egDscrdQTxCong, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdQDataChannelConnErr, 2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdQNoRteDest, 2));
        // Holds NullAttributeValue when either the login-rejections element or its duplicate
        // publisher/subscriber child is missing.
        meta.add(newAttributeMetadata(AttributeId.loginRejectionsDupPubSub, 2));
        // The remaining 27 entries, 3 aggregate counters and 24 per-priority values, come from the
        // third (queues) reply.
        meta.add(newAttributeMetadata(AttributeId.qTxCong, 2));
        meta.add(newAttributeMetadata(AttributeId.qDataChannelConnErr, 2));
        meta.add(newAttributeMetadata(AttributeId.qNoRteDest, 2));
        // Queue priorities run P1 to P8, twice the four priorities of the dataplane tables above.
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP3, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP4, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP5, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP6, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP7, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgLengthP8, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP3, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP4, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP5, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP6, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP7, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgHighWaterMarkP8, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP1, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP2, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP3, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP4, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP5, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP6, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP7, 2));
        meta.add(newAttributeMetadata(AttributeId.qMsgMaximumP8, 2));

        // Assigned once to Meta; nothing else in this class assigns it.
        return meta;
    }
    
    /**
     * The protocol adapter is handed to CurrentData. getObject sends all three of its requests
     * through m_protocolAdapter.
     */
    public RouterCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }


    @Override
    public ManagedObjectMetadata getMetadata()
    {
        // Returns the shared static metadata rather than a per-instance copy, so any change made
        // to it is seen by all instances.
        return Meta;
    }

    /**
     * Builds the single ManagedObjectDetails for this object from three SEMP requests sent one
     * after another: dataplane stats, then discards, then queues. All values go into one
     * AttributeList, and retList is appended to only after the third reply has been read. If any
     * request throws, or an indexed or unchecked element is missing from a reply, the method exits
     * before retList is touched. On every call that completes, every attribute registered in Meta
     * except currentDataId is added exactly once, either with a value or with NullAttributeValue.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {        
        // Confirm that the DN is the same as the router's default DN
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        // Now we need to send the SEMP request and build up the attribute list from the response
        AttributeList attrList = new AttributeList();

        // Get the reply from the router for a router request
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        // The first request is show/dataplane/stats with no child element. The reply is walked
        // back through the same path to reach DataplaneStats.
        document.addNewRpc().addNewShow().addNewDataplane().addNewStats();        
        // The request is sent with the second argument false, and the reply document is cast to
        // RpcReplyDocument just below.
        SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
    
        // Get the response in the strongly typed version
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Pull out the basic info
        DataplaneStats dataplaneStats = replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStats();

        // Fill in the rest of the attributes
        attrList.add(AttributeId.dpActiveConn, dataplaneStats.getConnectionStats().getNumActiveConnections());
        // Priority entries are read by position, and index i feeds attribute P(i+1): index 0 goes
        // to P1 and index 3 goes to P4. The reply must hold at least four entries, or the indexed
        // array getter throws. There is no presence check on getPriorityTableEntries either.
        attrList.add(AttributeId.bytesPrsdP1, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(0).getBytesParsed());
        // Each line walks getPriorityTableEntries again, but all of them read the same parsed
        // reply, so the sixteen values describe one moment.
        attrList.add(AttributeId.bytesPrsdP2, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(1).getBytesParsed());
        attrList.add(AttributeId.bytesPrsdP3, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(2).getBytesParsed());
        attrList.add(AttributeId.bytesPrsdP4, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(3).getBytesParsed());
        // Messages parsed come from getDocsParsed of the same entries 0 to 3.
        attrList.add(AttributeId.msgsPrsdP1, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(0).getDocsParsed());
        attrList.add(AttributeId.msgsPrsdP2, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(1).getDocsParsed());
        attrList.add(AttributeId.msgsPrsdP3, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(2).getDocsParsed());
        attrList.add(AttributeId.msgsPrsdP4, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(3).getDocsParsed());
        // Destinations matched per priority, again with index i going to P(i+1).
        attrList.add(AttributeId.destMtchdP1, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(0).getDestinationsMatched());
        attrList.add(AttributeId.destMtchdP2, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(1).getDestinationsMatched());
        attrList.add(AttributeId.destMtchdP3, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(2).getDestinationsMatched());
        attrList.add(AttributeId.destMtchdP4, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(3).getDestinationsMatched());
        // Messages delivered come from getDocsDelivered.
        attrList.add(AttributeId.msgsDlvrdP1, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(0).getDocsDelivered());
        attrList.add(AttributeId.msgsDlvrdP2, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(1).getDocsDelivered());
        attrList.add(AttributeId.msgsDlvrdP3, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(2).getDocsDelivered());
        attrList.add(AttributeId.msgsDlvrdP4, dataplaneStats.getPriorityTableEntries().getPriorityTableEntryArray(3).getDocsDelivered());
        
        // Only works on routers with Transformation
        if (dataplaneStats.getTransformationTableEntries() != null)
        {
            // Same positional mapping as the priority table: index 0 goes to P1 and index 3 goes
            // to P4. This runs only when the transformation element is present, and it then needs
            // at least four entries.
            attrList.add(AttributeId.bytesTransformedP1, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(0).getBytesTransformed());
            attrList.add(AttributeId.bytesTransformedP2, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(1).getBytesTransformed());
            attrList.add(AttributeId.bytesTransformedP3, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(2).getBytesTransformed());
            attrList.add(AttributeId.bytesTransformedP4, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(3).getBytesTransformed());
            // msgsTransformed reads getDocsTransformed; the ingress and egress entries below read
            // the Ingress and Egress variants of the same four entries.
            attrList.add(AttributeId.msgsTransformedP1, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(0).getDocsTransformed());
            attrList.add(AttributeId.msgsTransformedP2, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(1).getDocsTransformed());
            attrList.add(AttributeId.msgsTransformedP3, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(2).getDocsTransformed());
            attrList.add(AttributeId.msgsTransformedP4, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(3).getDocsTransformed());
            attrList.add(AttributeId.inMsgsTransformedP1, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(0).getDocsTransformedIngress());
            attrList.add(AttributeId.inMsgsTransformedP2, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(1).getDocsTransformedIngress());
            attrList.add(AttributeId.inMsgsTransformedP3, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(2).getDocsTransformedIngress());
            attrList.add(AttributeId.inMsgsTransformedP4, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(3).getDocsTransformedIngress());
            attrList.add(AttributeId.egMsgsTransformedP1, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(0).getDocsTransformedEgress());
            attrList.add(AttributeId.egMsgsTransformedP2, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(1).getDocsTransformedEgress());
            attrList.add(AttributeId.egMsgsTransformedP3, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(2).getDocsTransformedEgress());
            attrList.add(AttributeId.egMsgsTransformedP4, dataplaneStats.getTransformationTableEntries().getTransformationTableEntryArray(3).getDocsTransformedEgress());
        }
        else
        {
            // When the transformation table is absent, all sixteen transformation attributes are
            // still added, each with NullAttributeValue. This keeps the set of attributes in the
            // returned list the same whether or not the reply carries transformation data.
            attrList.add(AttributeId.bytesTransformedP1, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.bytesTransformedP2, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.bytesTransformedP3, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.bytesTransformedP4, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.msgsTransformedP1, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.msgsTransformedP2, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.msgsTransformedP3, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.msgsTransformedP4, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inMsgsTransformedP1, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inMsgsTransformedP2, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inMsgsTransformedP3, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.inMsgsTransformedP4, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egMsgsTransformedP1, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egMsgsTransformedP2, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egMsgsTransformedP3, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egMsgsTransformedP4, NullAttributeValue.onlyInstance);
        }
        
        // These received-traffic counters, the exception-path counters and the four rate values
        // all come from the first reply's DataplaneStats.
        attrList.add(AttributeId.relPersMsgsRcvd, dataplaneStats.getPersistentDocsIn());
        // The reply's Docs fields feed the Msgs attributes: persistent, non-persistent and direct
        // go to relPers, relNonPers and relDirect.
        attrList.add(AttributeId.relNonPersMsgsRcvd, dataplaneStats.getNonPersistentDocsIn());
        attrList.add(AttributeId.relDirectMsgsRcvd, dataplaneStats.getDirectDocsIn());
        attrList.add(AttributeId.totMsgsRcvd, dataplaneStats.getTotalDocsIn());
        // The byte counters follow the same persistent, non-persistent, direct and total pattern.
        attrList.add(AttributeId.relPersBytesRcvd, dataplaneStats.getPersistentBytesIn());
        attrList.add(AttributeId.relNonPersBytesRcvd, dataplaneStats.getNonPersistentBytesIn());
        attrList.add(AttributeId.relDirectBytesRcvd, dataplaneStats.getDirectBytesIn());
        attrList.add(AttributeId.totBytesRcvd, dataplaneStats.getTotalBytesIn());
        // The exception-path counters are added in a different order from the metadata list. Each
        // value is still keyed by its AttributeId.
        attrList.add(AttributeId.exPathMsgsRcvd, dataplaneStats.getDocsReceivedSw());
        // Bytes and docs parsed on the exception path come from the Sw getters.
        attrList.add(AttributeId.exPathBytesProc, dataplaneStats.getBytesParsedSw());
        attrList.add(AttributeId.exPathMsgsProc, dataplaneStats.getDocsParsedSw());
        // Current and average rates are taken from the router as they are; no calculation is done
        // here.
        attrList.add(AttributeId.inMsgRateCurr, dataplaneStats.getCurrentIngressRate());
        attrList.add(AttributeId.inMsgRateAvg, dataplaneStats.getAverageIngressRate());
        attrList.add(AttributeId.egMsgRateCurr, dataplaneStats.getCurrentEgressRate());
        attrList.add(AttributeId.egMsgRateAvg, dataplaneStats.getAverageEgressRate());
        // These two totals come from the first reply. The per-cause breakdown further down comes
        // from the second request, which is answered at a later moment. The totals and the sum of
        // the individual causes may therefore not agree.
        attrList.add(AttributeId.inMsgDscrds, dataplaneStats.getIngressDiscards().getTotalDiscards());
        attrList.add(AttributeId.egMsgDscrds, dataplaneStats.getEgressDiscards().getTotalDiscards());

        // Repeat for discard info
        document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        // The second request is the same show/dataplane/stats path with a discards child added.
        // The reply is read through the same DataplaneStats path, but this time for the ingress
        // and egress discard breakdown. The variables are reassigned, so nothing from the first
        // reply is read after this point.
        document.addNewRpc().addNewShow().addNewDataplane().addNewStats().addNewDiscards();        
        // Same two-argument sendGet as the first request; if it throws, the values gathered so far
        // are dropped with attrList.
        response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        // Reassigning replyDocument means every later read in the discards section, including the
        // login rejection count, comes from the discards reply.
        replyDocument = (RpcReplyDocument)response.getDocument();
        // Pull out the basic info
        IngressDiscards ingressDiscards = replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStats().getIngressDiscards();
        // From here on, values are read from the second (discards) reply. The getters without an
        // isSet check assume the element is present.
        attrList.add(AttributeId.inDscrdNoSbscptnMtch, ingressDiscards.getDocDiscardNoMatch());
        attrList.add(AttributeId.inDscrdNoPubCug, ingressDiscards.getDocDiscardNoPublisherClosedUserGroup());
        // Optional discard counters are checked with isSet. When a counter is absent,
        // NullAttributeValue is added so that the attribute key is still present. Counters without
        // a check are expected in every reply.
        if (ingressDiscards.isSetDocDiscardCrbParseError())
        {
            // inDscrdXmlParseErr takes the Crb parse error field, while the transformation variant
            // below takes the Ctb one.
            attrList.add(AttributeId.inDscrdXmlParseErr, ingressDiscards.getDocDiscardCrbParseError());
        }
        else
        {
            attrList.add(AttributeId.inDscrdXmlParseErr, NullAttributeValue.onlyInstance);
        }
        // Only work on routers with Transformation
        if (ingressDiscards.isSetDocDiscardCtbParseError())
        {
            // This and the next two counters are optional transformation counters. Each falls back
            // to NullAttributeValue when the element is not set.
            attrList.add(AttributeId.inDscrdTrnsfrmXmlParseErr, ingressDiscards.getDocDiscardCtbParseError());
        }
        else
        {
            attrList.add(AttributeId.inDscrdTrnsfrmXmlParseErr, NullAttributeValue.onlyInstance);
        }
        if (ingressDiscards.isSetDocDiscardCtbIngressTransformError())
        {
            attrList.add(AttributeId.inDscrdTrnsfrmErr, ingressDiscards.getDocDiscardCtbIngressTransformError());
        }
        else
        {
            attrList.add(AttributeId.inDscrdTrnsfrmErr, NullAttributeValue.onlyInstance);
        }
        if (ingressDiscards.isSetDocDiscardCtbTransformResultTooBig())
        {
            attrList.add(AttributeId.inDscrdTrnsfrmResultTooBig, ingressDiscards.getDocDiscardCtbTransformResultTooBig());
        }
        else
        {
            attrList.add(AttributeId.inDscrdTrnsfrmResultTooBig, NullAttributeValue.onlyInstance);
        }
        // The internal-error and router-filter counters are read unconditionally.
        attrList.add(AttributeId.inDscrdInternalErr, ingressDiscards.getDocDiscardInternalError());
        attrList.add(AttributeId.inDscrdRtrDscrdFltr, ingressDiscards.getDocDiscardRtrFilter());
        if (ingressDiscards.isSetDocDiscardMessageSpool())
        {
            // This message-spool counter is converted through longValue() to a Long before it is
            // added. Most other counters are passed on as the getter returns them.
            attrList.add(AttributeId.inDscrdMsgSpool, Long.valueOf(ingressDiscards.getDocDiscardMessageSpool().longValue()));
        }
        else
        {
            attrList.add(AttributeId.inDscrdMsgSpool, NullAttributeValue.onlyInstance);
        }
        attrList.add(AttributeId.inDscrdAuthFailure, ingressDiscards.getDocDiscardAuthenticationFailure());
        attrList.add(AttributeId.inDscrdProcCong, ingressDiscards.getDocDiscardIngressProcessingCongestion());
        // The header parse error sub-element is read without an isSet check, so it must be present
        // in the discards reply.
        attrList.add(AttributeId.inDscrdHdrVerErr, ingressDiscards.getHdrParseErrors().getDocDiscardHdrVersionErrors());
        // Each header line calls getHdrParseErrors again on the same ingressDiscards object, so
        // all nine values come from one element.
        attrList.add(AttributeId.inDscrdHdrProtErr, ingressDiscards.getHdrParseErrors().getDocDiscardHdrProtocolErrors());
        // The Smf size error field feeds inDscrdHdrSizeErr, while the message size field on the
        // next line feeds inDscrdMsgSizeErr.
        attrList.add(AttributeId.inDscrdHdrSizeErr, ingressDiscards.getHdrParseErrors().getDocDiscardHdrSmfSizeErrors());
        attrList.add(AttributeId.inDscrdMsgSizeErr, ingressDiscards.getHdrParseErrors().getDocDiscardHdrMsgSizeErrors());
        attrList.add(AttributeId.inDscrdUnhandledProt, ingressDiscards.getHdrParseErrors().getDocDiscardUnhandledProtocol());
        // The doc-too-large field feeds inDscrdMsgTooLrg.
        attrList.add(AttributeId.inDscrdMsgTooLrg, ingressDiscards.getHdrParseErrors().getDocDiscardDocTooLarge());
        attrList.add(AttributeId.inDscrdInvalidFmt, ingressDiscards.getHdrParseErrors().getDocDiscardHdrInvalidFormat());
        attrList.add(AttributeId.inDscrdUnhandledParam, ingressDiscards.getHdrParseErrors().getDocDiscardUnhandledParameter());
        attrList.add(AttributeId.inDscrdInvalidParamVal, ingressDiscards.getHdrParseErrors().getDocDiscardHdrInvalidParamValue());
        // The total header parse error count comes from its own reply field. It is not computed
        // from the nine individual header counters above.
        attrList.add(AttributeId.inDscrdHdrParseErr, ingressDiscards.getDocDiscardTotalHdrParseErrors());

        // Read from the same second reply as ingressDiscards, by walking the path again rather
        // than keeping the DataplaneStats object.
        EgressDiscards egressDiscards = replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStats().getEgressDiscards();
        // The subscriber-filter discard count is read unconditionally. The mismatch count that
        // follows uses a fallback between two element names.
        attrList.add(AttributeId.egDscrdSubDscrdFltr, egressDiscards.getDocDiscardSubFilter());
        // The closed-user-group mismatch count can arrive under either of two element names. The
        // first name wins whenever it is set, and the other is read only as the fallback.
        if (egressDiscards.isSetDocDiscardClosedUserGroupMismatch())
        {
        	attrList.add(AttributeId.egDscrdSubCugMismatch, egressDiscards.getDocDiscardClosedUserGroupMismatch());
        }
        else
        {
        	// If neither name is set, whatever this getter returns for the unset element is added,
        	// not NullAttributeValue.
        	attrList.add(AttributeId.egDscrdSubCugMismatch, egressDiscards.getDocDiscardSubClosedUserGroupMismatch());
        }
        // Only work on routers with Transformation
        attrList.add(AttributeId.egDscrdTrnsfrmErr, egressDiscards.getDocDiscardEgressTransformError());
        // The transform-result-too-big counter is optional. NullAttributeValue is added when it is
        // absent.
        if (egressDiscards.isSetDocDiscardEgressTransformResultTooBig())
        {
            attrList.add(AttributeId.egDscrdTrnsfrmResultTooBig, egressDiscards.getDocDiscardEgressTransformResultTooBig());
        }
        else
        {
            attrList.add(AttributeId.egDscrdTrnsfrmResultTooBig, NullAttributeValue.onlyInstance);
        }
        // The congestion and internal-error egress counters are read without presence checks.
        attrList.add(AttributeId.egDscrdNeighProcCong, egressDiscards.getDocDiscardNbrProcessingCongestion());
        // Subscriber processing congestion goes to egDscrdSubProcCong and the neighbour variant
        // above to egDscrdNeighProcCong.
        attrList.add(AttributeId.egDscrdSubProcCong, egressDiscards.getDocDiscardSubProcessingCongestion());
        attrList.add(AttributeId.egDscrdInternalErr, egressDiscards.getDocDiscardInternalError());
        // The egress message-spool counter is optional. NullAttributeValue is added when it is
        // absent.
        if (egressDiscards.isSetDocDiscardEgressMessageSpool())
        {
            // Same Long conversion as the ingress message-spool counter. NullAttributeValue is
            // used when the element is not set.
            attrList.add(AttributeId.egDscrdMsgSpool, Long.valueOf(egressDiscards.getDocDiscardEgressMessageSpool().longValue()));
        }
        else
        {
            attrList.add(AttributeId.egDscrdMsgSpool, NullAttributeValue.onlyInstance);
        }
        // Egress queue discards
        attrList.add(AttributeId.egDscrdQTxCong, egressDiscards.getEgressQueueDiscards().getDocDiscardTransmitCongestion());
        // The egress queue discard counters are read without an isSet check, so
        // getEgressQueueDiscards must be present in the discards reply.
        attrList.add(AttributeId.egDscrdQDataChannelConnErr, egressDiscards.getEgressQueueDiscards().getDocDiscardDataChannelConnectionError());
        // No route to destination is the third egress queue cause; together with transmit
        // congestion and data channel errors it parallels the three aggregate counters of the
        // queues reply.
        attrList.add(AttributeId.egDscrdQNoRteDest, egressDiscards.getEgressQueueDiscards().getDocDiscardNoRouteToDestination());
        
        // Login rejects
        if(replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStats().isSetLoginRejections() && 
                replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStats().getLoginRejections().isSetDuplicatePublisherSubscriber() )
        {
            // A value is added only when both the login-rejections element and its duplicate
            // publisher/subscriber child are set. If either is missing, NullAttributeValue is
            // added instead.
            attrList.add(AttributeId.loginRejectionsDupPubSub,replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStats().getLoginRejections().getDuplicatePublisherSubscriber() );
        }
        else
            attrList.add(AttributeId.loginRejectionsDupPubSub, NullAttributeValue.onlyInstance);
        
        // Aggregate Queue stats
        document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        // The third request asks for queue stats. Its reply is read under getDataplaneStatsQueues,
        // not getDataplaneStats, so the path differs from the two earlier replies.
        document.addNewRpc().addNewShow().addNewDataplane().addNewStats().addNewQueues();        
        // The third and last request; the result is built only after its reply has been read.
        response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        // After this reassignment the discards reply is no longer referenced.
        replyDocument = (RpcReplyDocument)response.getDocument();
        // These q* counters come from the aggregate queue stats in the queues reply. The similarly
        // named egDscrdQ* values above come from the egress queue discards in the discards reply,
        // so the two groups are separate readings.
        attrList.add(AttributeId.qTxCong, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getAggregateMsgQueueStats().getDocDiscardTransmitCongestion());
        // Data channel connection errors come from the aggregate queue stats, not per priority.
        attrList.add(AttributeId.qDataChannelConnErr, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getAggregateMsgQueueStats().getDocDiscardDataChannelConnectionError());
        attrList.add(AttributeId.qNoRteDest, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getAggregateMsgQueueStats().getDocDiscardNoRouteToDestination());
        // The eight queue priorities are reached through named getters, getPriority1 to
        // getPriority8, rather than by index. Each priority supplies three attributes: length,
        // high-water mark and maximum, all in messages. None of these elements is checked for
        // presence.
        attrList.add(AttributeId.qMsgLengthP1, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority1().getLengthMsgs());
        // Each of the 24 per-priority reads walks the path again down to getToNABMessageQueues of
        // the same reply.
        attrList.add(AttributeId.qMsgLengthP2, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority2().getLengthMsgs());
        attrList.add(AttributeId.qMsgLengthP3, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority3().getLengthMsgs());
        attrList.add(AttributeId.qMsgLengthP4, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority4().getLengthMsgs());
        attrList.add(AttributeId.qMsgLengthP5, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority5().getLengthMsgs());
        attrList.add(AttributeId.qMsgLengthP6, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority6().getLengthMsgs());
        attrList.add(AttributeId.qMsgLengthP7, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority7().getLengthMsgs());
        attrList.add(AttributeId.qMsgLengthP8, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority8().getLengthMsgs());
        // The high-water mark per priority comes from getHighWaterMarkMsgs, where priority N goes
        // to attribute PN.
        attrList.add(AttributeId.qMsgHighWaterMarkP1, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority1().getHighWaterMarkMsgs());
        attrList.add(AttributeId.qMsgHighWaterMarkP2, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority2().getHighWaterMarkMsgs());
        attrList.add(AttributeId.qMsgHighWaterMarkP3, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority3().getHighWaterMarkMsgs());
        attrList.add(AttributeId.qMsgHighWaterMarkP4, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority4().getHighWaterMarkMsgs());
        attrList.add(AttributeId.qMsgHighWaterMarkP5, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority5().getHighWaterMarkMsgs());
        attrList.add(AttributeId.qMsgHighWaterMarkP6, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority6().getHighWaterMarkMsgs());
        attrList.add(AttributeId.qMsgHighWaterMarkP7, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority7().getHighWaterMarkMsgs());
        attrList.add(AttributeId.qMsgHighWaterMarkP8, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority8().getHighWaterMarkMsgs());
        // The maximum depth per priority comes from getMaxMsgs, using the same
        // priority-to-attribute mapping as the length and high-water-mark entries above.
        attrList.add(AttributeId.qMsgMaximumP1, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority1().getMaxMsgs());
        attrList.add(AttributeId.qMsgMaximumP2, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority2().getMaxMsgs());
        attrList.add(AttributeId.qMsgMaximumP3, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority3().getMaxMsgs());
        attrList.add(AttributeId.qMsgMaximumP4, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority4().getMaxMsgs());
        attrList.add(AttributeId.qMsgMaximumP5, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority5().getMaxMsgs());
        attrList.add(AttributeId.qMsgMaximumP6, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority6().getMaxMsgs());
        attrList.add(AttributeId.qMsgMaximumP7, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority7().getMaxMsgs());
        // Last value read; attrList is complete at this point and only needs wrapping.
        attrList.add(AttributeId.qMsgMaximumP8, replyDocument.getRpcReply().getRpc().getShow().getDataplane().getStats().getDataplaneStatsQueues().getToNABMessageQueues().getPriority8().getMaxMsgs());

        // Add all the attribute to the details list
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }    
}
