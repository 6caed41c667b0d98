/*
 * Fetches neighbor statistics from a SEMP-managed device and turns the reply into one managed
 * object of flat attributes. A static metadata table is built once when the class loads; it lists
 * every attribute id this class reports, and getMetadata returns that same table each time.
 * getObject checks the requested name, sends a request for detailed neighbor statistics through
 * the protocol adapter, and walks the reply section by section: neighbor counts, message and byte
 * counts, current and average rates, compression, and discards. Each value the reply leaves out is
 * filled with the shared null attribute value, and the finished list is added to the caller's
 * response list as one ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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

import sempSchemaTrD36vmr.NeighborStatsType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Current-data handler for the neighbor statistics tree; it pairs the static attribute table below
 * with the request-and-parse logic in getObject.
 */
public class CSPFConfigCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
    /**
     * Substring matched against lowercased connection names, so a name such as "SMRP" or
     * "neighbor-smrp" is routed to the smrp attributes.
     */
    private static final String CTRL_SMRP = "smrp";
    /**
     * Substring matched against lowercased connection names; it is tested before the smrp
     * constant, so a name containing both substrings counts only as cspf.
     */
    private static final String CTRL_CSPF = "cspf";
    /**
     * Built once in the static initializer and shared by every instance; getMetadata hands out
     * this single object rather than a copy.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
        
    // Private method called at startup to initialize meta object
    private static ManagedObjectMetadata InitializeMeta() {

        // Entries are grouped in the same order as the sections getObject fills, which makes it
        // easy to check that each added id has a metadata entry.
        ManagedObjectMetadata amd = new ManagedObjectMetadata();

        // Only this entry passes the extra pair of arguments; each other entry in the table uses
        // the two-argument form with 2.
        amd.add(newAttributeMetadata(AttributeId.currentDataId,0,"0"));
        // The three neighbor-count ids; getObject fills the first from the reply every time and
        // the other two only when their reply fields are set.
        amd.add(newAttributeMetadata(AttributeId.totalNeighborCount,
                2));
        amd.add(newAttributeMetadata(AttributeId.neighborCountCompressedData,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.neighborCountUncompressedData,
                2));

        // total aggregate
        amd.add(newAttributeMetadata(AttributeId.totalMsgsRecvd,
                2));
        // Message totals, then the control total, then the per-connection cspf and smrp pairs,
        // then data, matching the order in which getObject reads them.
        amd.add(newAttributeMetadata(AttributeId.totalMsgsSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlMsgsRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlMsgsSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.dataMsgsRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.dataMsgsSent,
                2));
        // Byte counts follow the same layout as the message counts above: total, control, cspf,
        // smrp, data.
        amd.add(newAttributeMetadata(AttributeId.totalBytesRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.totalBytesSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlBytesRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlBytesSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlCspfBytesRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlCspfBytesSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlSmrpBytesRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.ctrlSmrpBytesSent,
                2));
        amd.add(newAttributeMetadata(AttributeId.dataBytesRecvd,
                2));
        amd.add(newAttributeMetadata(AttributeId.dataBytesSent,
                2));

        // current msg rate
        amd.add(newAttributeMetadata(AttributeId.currIngressRatePerSec,
                2));
        // Current per-second message rates; in getObject only the ingress and egress totals are
        // always filled, while the rest depend on optional reply parts.
        amd.add(newAttributeMetadata(AttributeId.currEgressRatePerSec,
                2));
        amd.add(newAttributeMetadata(AttributeId.currIngressCtrlRatePerSec,
                2));
        amd.add(newAttributeMetadata(AttributeId.currEgressCtrlRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currIngressCtrlCspfRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currEgressCtrlCspfRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currIngressCtrlSmrpRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currEgressCtrlSmrpRatePerSec,
                2));
        amd.add(newAttributeMetadata(AttributeId.currIngressDataRatePerSec,
                2));
        amd.add(newAttributeMetadata(AttributeId.currEgressDataRatePerSec,
                2));

        // average msg rate
        amd.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin,
                2));
        // Per-minute averages mirror the current-rate group one for one, with the same optional
        // control and data parts.
        amd.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin,
                2));
        amd.add(newAttributeMetadata(AttributeId.avgIngressCtrlRatePerMin,
                2));
        amd.add(newAttributeMetadata(AttributeId.avgEgressCtrlRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgIngressCtrlCspfRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgEgressCtrlCspfRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgIngressCtrlSmrpRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgEgressCtrlSmrpRatePerMin,
                2));
        amd.add(newAttributeMetadata(AttributeId.avgIngressDataRatePerMin,
                2));
        amd.add(newAttributeMetadata(AttributeId.avgEgressDataRatePerMin,
                2));

        // current byte rate
        amd.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec,
                2));
        // Current byte rates follow the message-rate layout, so a change to one rate group usually
        // needs the same change in the other three.
        amd.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currIngressCtrlByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currEgressCtrlByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currIngressCtrlCspfByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currEgressCtrlCspfByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currIngressCtrlSmrpByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currEgressCtrlSmrpByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currIngressDataByteRatePerSec,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.currEgressDataByteRatePerSec,
                2));

        // average byte rate
        amd.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin,
                2));
        // Average byte rates complete the four rate groups; all four are parsed in getObject by
        // near-identical blocks.
        amd.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgIngressCtrlByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgEgressCtrlByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgIngressCtrlCspfByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgEgressCtrlCspfByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgIngressCtrlSmrpByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgEgressCtrlSmrpByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgIngressDataByteRatePerMin,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.avgEgressDataByteRatePerMin,
                2));

        // compress/uncompress
        amd.add(newAttributeMetadata(AttributeId.inCompressedBytes,
                2));
        // Compression ids are filled as a set of six in getObject: either all come from the reply,
        // or all are null.
        amd.add(newAttributeMetadata(AttributeId.egCompressedBytes,
                2));
        amd.add(newAttributeMetadata(AttributeId.inUncompressedBytes,
                2));
        amd.add(newAttributeMetadata(AttributeId.egUncompressedBytes,
                2));
        amd.add(newAttributeMetadata(AttributeId.inCompressRatio,
                2));
        amd.add(newAttributeMetadata(AttributeId.egCompressRatio,
                2));

        // discards
        amd.add(newAttributeMetadata(AttributeId.inDscrdTotal,
                2));
        // Ingress discards: the total and the no-subscription count are always read, and the last
        // three ids are optional in the reply.
        amd.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch,
                2));
        amd.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop,
                2));
        amd.add(newAttributeMetadata(AttributeId.egDscrdTotal,
                2));
        // Egress discard counters, all three read unconditionally from the reply.
        amd.add(newAttributeMetadata(AttributeId.egDscrdCongestn,
                2));
        amd.add(newAttributeMetadata(
                AttributeId.egDscrdCompressionCongestn,
                2));

        // Returned to the static field initializer; nothing adds entries to this table afterwards.
        return amd;
    }


    /**
     * Passes the adapter to the superclass; getObject later uses the inherited m_protocolAdapter
     * field to send its request.
     */
    public CSPFConfigCurrentData(IM_SEMPProtocolAdapter adapter) {
        super( adapter );
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // Same shared table for all instances, so changing it at run time affects every instance.
        return Meta;
    }

    @Override
    protected void getObject( IMGetRequest request,NameBinding nameBinding,List<ManagedObjectDetails> responseList ) throws IMException
    {
        // The requested instance name; it is checked first and then reused unchanged as the name
        // of the returned object.
        DistinguishedName dnName = request.getManagedObjectInstance();

        // Runs before anything is sent; because getObject declares IMException, a failed check
        // ends the method without contacting the device.
        validateDefaultDN(dnName,nameBinding);

        // Goal: send the following:
        // <rpc><show><stats><neighbor><detail/></neighbor></stats></show></rpc>

        // Allocate the message
        RpcDocument request_doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // only detail mode is requested
        request_doc.addNewRpc().addNewShow().addNewStats().addNewNeighbor().addNewDetail();

        // One synchronous round trip; everything below works on the single reply document it
        // returns.
        SEMPProtocolResponse sempResponse = m_protocolAdapter.sendGet( new SEMPProtocolRequest( request_doc ) );

        // A plain cast, so a response document of any other type fails here with a
        // ClassCastException before any attribute is added.
        RpcReplyDocument reply_doc = (RpcReplyDocument)sempResponse.getDocument();
        // Collects every attribute in reply order; it becomes the attribute set of the single
        // object built at the end.
        AttributeList list = new AttributeList();
        {
            // pull out the neighbor element of the reply
            RpcReplyDocument.RpcReply.Rpc.Show.Stats.Neighbor rpcNeighbor = reply_doc.getRpcReply().getRpc().getShow().getStats().getNeighbor();

            //
            // neighborCounts
            //
            {
                // The total neighbor count is always added, while the compressed and uncompressed
                // counts fall back to the null attribute value when the reply omits them.
                RpcReplyDocument.RpcReply.Rpc.Show.Stats.Neighbor.NeighborCounts neighborCounts = rpcNeighbor.getNeighborCounts();

                // totalNeighborCount
                list.add(AttributeId.totalNeighborCount, neighborCounts.getNumNeighbors().longValue());
                // The isSet check comes before the getter so that an absent optional element
                // yields a null attribute rather than a primitive read of a missing field.
                if (neighborCounts.isSetNumNeighborsCompressedData())
                    list.add(AttributeId.neighborCountCompressedData,
                            Long.valueOf(neighborCounts.getNumNeighborsCompressedData()));
                else
                    list.add(AttributeId.neighborCountCompressedData,
                            NullAttributeValue.onlyInstance);
                // Same pattern as the compressed count: a value when the field is present, the
                // shared null instance otherwise, so the id is added in both cases.
                if (neighborCounts.isSetNumNeighborsNonCompressedData())
                    list.add(AttributeId.neighborCountUncompressedData,
                            Long.valueOf(neighborCounts.getNumNeighborsNonCompressedData()));
                else
                    list.add(AttributeId.neighborCountUncompressedData,
                            NullAttributeValue.onlyInstance);

            }

            //
            // aggregateStats
            //
            NeighborStatsType aggregateStats = rpcNeighbor.getAggregateStats();

            // messageCounts
            {
                // Totals, control totals and data counts are read here without isSet checks, so
                // this code assumes the reply always carries them.
                NeighborStatsType.MessagesCounts msgsCount = aggregateStats.getMessagesCounts();

                // Each counter is converted with longValue before it is stored, so every count
                // attribute holds a long.
                list.add(AttributeId.totalMsgsRecvd, msgsCount.getReceived().longValue());
                list.add(AttributeId.totalMsgsSent, msgsCount.getSent().longValue());
                list.add(AttributeId.ctrlMsgsRecvd, msgsCount.getControlMessages().getReceived().longValue());
                list.add(AttributeId.ctrlMsgsSent, msgsCount.getControlMessages().getSent().longValue());

                // Placeholders come first so the four per-connection ids are present even when no
                // connection name matches; a matching connection in the loop below adds its value
                // later under the same id.
                list.add(AttributeId.ctrlCspfMsgsRecvd, NullAttributeValue.onlyInstance);
                list.add(AttributeId.ctrlCspfMsgsSent, NullAttributeValue.onlyInstance);
                list.add(AttributeId.ctrlSmrpMsgsRecvd, NullAttributeValue.onlyInstance);
                list.add(AttributeId.ctrlSmrpMsgsSent, NullAttributeValue.onlyInstance);

                // Loop bound taken once; each iteration re-fetches the control-message element and
                // the indexed connection instead of keeping a local reference.
                final int len = msgsCount.getControlMessages().sizeOfConnectionArray();
                for (int i = 0; i < len; i++) {
                    // Lowercasing makes the match case-insensitive. For example, "CSPF" becomes
                    // "cspf" and matches the first branch, "Smrp-Link" becomes "smrp-link" and
                    // matches the second, and "Other" matches neither and leaves the placeholders
                    // as they are.
                    String con_type = msgsCount.getControlMessages().getConnectionArray(i).getName().toLowerCase();

                    // If several connections match the same substring, each adds its own pair, so
                    // the list can hold more than one value under one id in reply order.
                    if (con_type.contains( CTRL_CSPF )) {
                        list.add(AttributeId.ctrlCspfMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
                        list.add(AttributeId.ctrlCspfMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
                    }
                    else if (con_type.contains( CTRL_SMRP )) {
                        list.add(AttributeId.ctrlSmrpMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
                        list.add(AttributeId.ctrlSmrpMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
                    }
                }

                // Data message counts are read unconditionally, after the per-connection loop, to
                // match the metadata order.
                list.add(AttributeId.dataMsgsRecvd, msgsCount.getDataMessages().getReceived().longValue());
                list.add(AttributeId.dataMsgsSent, msgsCount.getDataMessages().getSent().longValue());
            }

            // bytes counts
            {
                // Byte counts repeat the message-count logic exactly, using control bytes and data
                // bytes in place of control and data messages.
                NeighborStatsType.BytesCounts bytesCount = aggregateStats.getBytesCounts();

                list.add(AttributeId.totalBytesRecvd, bytesCount.getReceived().longValue());
                list.add(AttributeId.totalBytesSent, bytesCount.getSent().longValue());
                list.add(AttributeId.ctrlBytesRecvd, bytesCount.getControlBytes().getReceived().longValue());
                list.add(AttributeId.ctrlBytesSent, bytesCount.getControlBytes().getSent().longValue());

                // Null placeholders for the per-connection byte ids, added before the loop for the
                // same reason as in the message block.
                list.add(AttributeId.ctrlCspfBytesRecvd, NullAttributeValue.onlyInstance);
                list.add(AttributeId.ctrlCspfBytesSent, NullAttributeValue.onlyInstance);
                list.add(AttributeId.ctrlSmrpBytesRecvd, NullAttributeValue.onlyInstance);
                list.add(AttributeId.ctrlSmrpBytesSent, NullAttributeValue.onlyInstance);

                // Connection names are matched here exactly as in the message loop: lowercased,
                // cspf checked before smrp, and unmatched names ignored.
                final int len = bytesCount.getControlBytes().sizeOfConnectionArray();
                for (int i = 0; i < len; i++) {
                    String con_type = bytesCount.getControlBytes().getConnectionArray(i).getName().toLowerCase();

                    if (con_type.contains( CTRL_CSPF )) {
                        list.add(AttributeId.ctrlCspfBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
                        list.add(AttributeId.ctrlCspfBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
                    }
                    else if (con_type.contains( CTRL_SMRP )) {
                        list.add(AttributeId.ctrlSmrpBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
                        list.add(AttributeId.ctrlSmrpBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
                    }
                }

                // Data byte counts are not optional in this parse, so no placeholder precedes
                // them.
                list.add(AttributeId.dataBytesRecvd, bytesCount.getDataBytes().getReceived().longValue());
                list.add(AttributeId.dataBytesSent, bytesCount.getDataBytes().getSent().longValue());
            }

            // currentMessageRateMessagesPerSecond
            {
                // Rate sections differ from the count sections: only the ingress and egress totals
                // are required, while the control and data sub-rates are optional elements.
                NeighborStatsType.CurrentMessageRateMessagesPerSecond currMessageRate = aggregateStats.getCurrentMessageRateMessagesPerSecond();

                // Required totals are added directly, before any placeholder is written.
                list.add(AttributeId.currIngressRatePerSec, currMessageRate.getIngress().longValue());
                list.add(AttributeId.currEgressRatePerSec, currMessageRate.getEgress().longValue());

                // All eight optional current-rate ids get placeholders up front, so each keeps an
                // entry when the control or data rate element is absent.
                list.add(AttributeId.currIngressCtrlRatePerSec, NullAttributeValue.onlyInstance);
                list.add(AttributeId.currEgressCtrlRatePerSec, NullAttributeValue.onlyInstance);

                list.add(AttributeId.currIngressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
                list.add(AttributeId.currEgressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);

                list.add(AttributeId.currIngressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
                list.add(AttributeId.currEgressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);

                list.add(AttributeId.currIngressDataRatePerSec, NullAttributeValue.onlyInstance);
                list.add(AttributeId.currEgressDataRatePerSec, NullAttributeValue.onlyInstance);

                // The control total and the per-connection loop both sit inside this check. When
                // the control rate is missing, the six control-related ids keep only their nulls.
                if (currMessageRate.isSetControlRate()) {
                    list.add(AttributeId.currIngressCtrlRatePerSec, currMessageRate.getControlRate().getIngress().longValue());
                    list.add(AttributeId.currEgressCtrlRatePerSec, currMessageRate.getControlRate().getEgress().longValue());

                    // Loop structure and name matching match the count sections, but each
                    // connection reports ingress and egress instead of received and sent.
                    final int len = currMessageRate.getControlRate().sizeOfConnectionArray();
                    for (int i = 0; i < len; i++) {
                        String con_type = currMessageRate.getControlRate().getConnectionArray(i).getName().toLowerCase();

                        if (con_type.contains( CTRL_CSPF )) {
                            list.add(AttributeId.currIngressCtrlCspfRatePerSec, currMessageRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.currEgressCtrlCspfRatePerSec, currMessageRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                        else if (con_type.contains( CTRL_SMRP )) {
                            list.add(AttributeId.currIngressCtrlSmrpRatePerSec, currMessageRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.currEgressCtrlSmrpRatePerSec, currMessageRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                    }
                }

                // Data rate is optional on its own; when it is present its two values follow the
                // earlier placeholders, and when absent only the nulls remain.
                if (currMessageRate.isSetDataRate()) {
                    list.add(AttributeId.currIngressDataRatePerSec, currMessageRate.getDataRate().getIngress().longValue(  ));
                    list.add(AttributeId.currEgressDataRatePerSec, currMessageRate.getDataRate().getEgress().longValue());
                }
            }

            // averageMessageRateMessagesPer60Seconds
            {
                // Per-minute averages use the same optional-element layout and
                // placeholder-then-value order as the current message rates above.
                NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMessageRate = aggregateStats.getAverageMessageRateMessagesPer60Seconds();

                list.add(AttributeId.avgIngressRatePerMin, avgMessageRate.getIngress().longValue());
                list.add(AttributeId.avgEgressRatePerMin, avgMessageRate.getEgress().longValue());

                // Eight placeholders matching the eight optional ids filled below; keep this set
                // in step with the branches that follow.
                list.add(AttributeId.avgIngressCtrlRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressCtrlRatePerMin, NullAttributeValue.onlyInstance);

                list.add(AttributeId.avgIngressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);

                list.add(AttributeId.avgIngressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);

                list.add(AttributeId.avgIngressDataRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressDataRatePerMin, NullAttributeValue.onlyInstance);

                // When the control-rate element is present, its totals and matching connections
                // add values; a connection matching neither substring adds nothing.
                if (avgMessageRate.isSetControlRate()) {
                    list.add(AttributeId.avgIngressCtrlRatePerMin, avgMessageRate.getControlRate().getIngress().longValue());
                    list.add(AttributeId.avgEgressCtrlRatePerMin, avgMessageRate.getControlRate().getEgress().longValue());

                    final int len = avgMessageRate.getControlRate().sizeOfConnectionArray();
                    for (int i = 0; i < len; i++) {
                        String con_type = avgMessageRate.getControlRate().getConnectionArray(i).getName().toLowerCase();

                        if (con_type.contains( CTRL_CSPF )) {
                            list.add(AttributeId.avgIngressCtrlCspfRatePerMin, avgMessageRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.avgEgressCtrlCspfRatePerMin, avgMessageRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                        else if (con_type.contains( CTRL_SMRP )) {
                            list.add(AttributeId.avgIngressCtrlSmrpRatePerMin, avgMessageRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.avgEgressCtrlSmrpRatePerMin, avgMessageRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                    }
                }

                // Average data rate, read only when set, after its placeholders.
                if (avgMessageRate.isSetDataRate()) {
                    list.add(AttributeId.avgIngressDataRatePerMin, avgMessageRate.getDataRate().getIngress().longValue());
                    list.add(AttributeId.avgEgressDataRatePerMin, avgMessageRate.getDataRate().getEgress().longValue());
                }
            }

            // currentBytesRateBytesPerSecond
            {
                // Current byte rates repeat the message-rate parse, reading byte-rate fields into
                // the byte-rate ids.
                NeighborStatsType.CurrentBytesRateBytesPerSecond currBytesRate = aggregateStats.getCurrentBytesRateBytesPerSecond();

                list.add( AttributeId.currIngressByteRatePerSec, currBytesRate.getIngress().longValue() );
                list.add( AttributeId.currEgressByteRatePerSec, currBytesRate.getEgress().longValue( ) );

                // Placeholders for all eight optional byte-rate ids, added before the conditional
                // blocks that may supply values.
                list.add( AttributeId.currIngressCtrlByteRatePerSec, NullAttributeValue.onlyInstance );
                list.add( AttributeId.currEgressCtrlByteRatePerSec, NullAttributeValue.onlyInstance );

                list.add( AttributeId.currIngressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance );
                list.add( AttributeId.currEgressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance );

                list.add( AttributeId.currIngressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance );
                list.add( AttributeId.currEgressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance );

                list.add( AttributeId.currIngressDataByteRatePerSec, NullAttributeValue.onlyInstance );
                list.add( AttributeId.currEgressDataByteRatePerSec, NullAttributeValue.onlyInstance );

                // Control byte rate and its per-connection breakdown are read only when the reply
                // sets the control-rate element.
                if (currBytesRate.isSetControlRate()) {
                    list.add(AttributeId.currIngressCtrlByteRatePerSec, currBytesRate.getControlRate().getIngress().longValue());
                    list.add(AttributeId.currEgressCtrlByteRatePerSec, currBytesRate.getControlRate().getEgress().longValue());

                    final int len = currBytesRate.getControlRate().sizeOfConnectionArray();
                    for (int i = 0; i < len; i++) {
                        String con_type = currBytesRate.getControlRate().getConnectionArray(i).getName().toLowerCase();

                        if (con_type.contains( CTRL_CSPF )) {
                            list.add(AttributeId.currIngressCtrlCspfByteRatePerSec, currBytesRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.currEgressCtrlCspfByteRatePerSec, currBytesRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                        else if (con_type.contains( CTRL_SMRP )) {
                            list.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, currBytesRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, currBytesRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                    }
                }

                // Data byte rate is handled independently of the control rate; either one can be
                // present without the other.
                if (currBytesRate.isSetDataRate()) {
                    list.add(AttributeId.currIngressDataByteRatePerSec, currBytesRate.getDataRate().getIngress().longValue());
                    list.add(AttributeId.currEgressDataByteRatePerSec, currBytesRate.getDataRate().getEgress().longValue());
                }
            }

            // averageBytesRateBytesPer60Seconds
            {
                // Last of the four rate sections, with the same required totals and optional
                // control and data parts.
                NeighborStatsType.AverageBytesRateBytesPer60Seconds avgBytesRate = aggregateStats.getAverageBytesRateBytesPer60Seconds();

                list.add(AttributeId.avgIngressByteRatePerMin, avgBytesRate.getIngress().longValue());
                list.add(AttributeId.avgEgressByteRatePerMin, avgBytesRate.getEgress().longValue());

                list.add(AttributeId.avgIngressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);

                list.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);

                list.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);

                list.add(AttributeId.avgIngressDataByteRatePerMin, NullAttributeValue.onlyInstance);
                list.add(AttributeId.avgEgressDataByteRatePerMin, NullAttributeValue.onlyInstance);

                // Matching connections here set the average cspf and smrp byte-rate ids; unmatched
                // names leave their nulls alone.
                if (avgBytesRate.isSetControlRate()) {
                    list.add(AttributeId.avgIngressCtrlByteRatePerMin, avgBytesRate.getControlRate().getIngress().longValue());
                    list.add(AttributeId.avgEgressCtrlByteRatePerMin, avgBytesRate.getControlRate().getEgress().longValue());

                    final int len = avgBytesRate.getControlRate().sizeOfConnectionArray();
                    for (int i = 0; i < len; i++) {
                        String con_type = avgBytesRate.getControlRate().getConnectionArray(i).getName().toLowerCase();

                        if (con_type.contains( CTRL_CSPF )) {
                            list.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, avgBytesRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, avgBytesRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                        else if (con_type.contains( CTRL_SMRP )) {
                            list.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, avgBytesRate.getControlRate().getConnectionArray(i).getIngress().longValue());
                            list.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, avgBytesRate.getControlRate().getConnectionArray(i).getEgress().longValue());
                        }
                    }
                }

                // Average data byte rate, taken only when its element is set.
                if (avgBytesRate.isSetDataRate()) {
                    list.add(AttributeId.avgIngressDataByteRatePerMin, avgBytesRate.getDataRate().getIngress().longValue());
                    list.add(AttributeId.avgEgressDataByteRatePerMin, avgBytesRate.getDataRate().getEgress().longValue());
                }
            }

            // compressionDecompressionStats
            if (aggregateStats.isSetCompressionDecompressionStats()) {
                // The whole compression element is optional, and both branches add the same six
                // ids, so the attribute count does not depend on which path runs.
                NeighborStatsType.CompressionDecompressionStats compressionDecompressionStats = aggregateStats.getCompressionDecompressionStats();

                list.add( AttributeId.inCompressedBytes, compressionDecompressionStats.getCompressedBytesCounts().getReceived().longValue() );
                list.add( AttributeId.egCompressedBytes, compressionDecompressionStats.getCompressedBytesCounts().getSent().longValue() );
                list.add( AttributeId.inUncompressedBytes, compressionDecompressionStats.getUncompressedBytesCounts().getReceived().longValue() );
                list.add( AttributeId.egUncompressedBytes, compressionDecompressionStats.getUncompressedBytesCounts().getSent().longValue() );
                // The compression ratios are the only floating-point attributes here; each ratio
                // is boxed as a Float, while every other value is a long.
                list.add( AttributeId.inCompressRatio, new Float( compressionDecompressionStats.getCompressionRatios().getReceived() ) );
                list.add( AttributeId.egCompressRatio, new Float( compressionDecompressionStats.getCompressionRatios().getSent() ) );
            }
            else {
                // No compression element means no placeholders are added beforehand; this else
                // branch supplies all six nulls directly.
                list.add( AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance );
                list.add( AttributeId.egCompressedBytes, NullAttributeValue.onlyInstance );
                list.add( AttributeId.inUncompressedBytes, NullAttributeValue.onlyInstance );
                list.add( AttributeId.egUncompressedBytes, NullAttributeValue.onlyInstance );
                list.add( AttributeId.inCompressRatio, NullAttributeValue.onlyInstance );
                list.add( AttributeId.egCompressRatio, NullAttributeValue.onlyInstance );
            }

            // ingressDiscards
            {
                // The total and the no-subscription count are read without isSet checks; only the
                // three fields below are treated as optional.
                list.add(AttributeId.inDscrdTotal, aggregateStats.getIngressDiscards().getTotalIngressDiscards().longValue());
                list.add(AttributeId.inDscrdNoSubscrptnMatch, aggregateStats.getIngressDiscards().getNoSubscriptionMatch().longValue());
                // Each optional discard counter gets either its value or the null instance, never
                // both, because the if/else picks exactly one add.
                if (aggregateStats.getIngressDiscards().isSetTtlExceeded())
                    list.add(AttributeId.inDscrdTtlExceeded, aggregateStats.getIngressDiscards().getTtlExceeded().longValue());
                else
                    list.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
                // Unexpected-source-router discard count, added or nulled by the same rule as the
                // TTL count.
                if (aggregateStats.getIngressDiscards().isSetForwardingLoopSupressionRouterUnexpectedSourceRouter())
                    list.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, aggregateStats.getIngressDiscards().getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue());
                else
                    list.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, NullAttributeValue.onlyInstance);
                // Unexpected-previous-hop discard count, same optional handling.
                if (aggregateStats.getIngressDiscards().isSetForwardingLoopSupressionUnexpectedPreviousHop())
                    list.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, aggregateStats.getIngressDiscards().getForwardingLoopSupressionUnexpectedPreviousHop().longValue());
                else
                    list.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, NullAttributeValue.onlyInstance);
            }

            // egressDiscards
            {
                // All three egress discard counters are read unconditionally, with no null
                // fallback.
                list.add(AttributeId.egDscrdTotal, aggregateStats.getEgressDiscards().getTotalEgressDiscards().longValue());
                list.add(AttributeId.egDscrdCongestn, aggregateStats.getEgressDiscards().getDataTransmitCongestion().longValue());
                list.add(AttributeId.egDscrdCompressionCongestn, aggregateStats.getEgressDiscards().getDataCompressionTransmitCongestion().longValue());
            }
        }

        // One object per request: the validated name, the name binding and the filled attribute
        // list.
        ManagedObjectDetails imObj = new ManagedObjectDetails( nameBinding, dnName, list );
        // Appends to the caller's list rather than replacing it, so entries already in the list
        // are kept.
        responseList.add( imObj );
    }
}
