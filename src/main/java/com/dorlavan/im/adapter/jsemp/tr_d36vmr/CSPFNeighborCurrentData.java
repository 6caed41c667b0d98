/*
 * Reads the live statistics of one neighbor under the show/cspf/neighbor branch of a router's SEMP
 * interface and turns them into a flat attribute list for the management layer. The static
 * metadata declares every attribute id the object exposes, and getObject fills those ids in one
 * pass per request. getObject takes the router name from the parent DN and sends a
 * stats-and-detail request, from which it maps message and byte counters, rates, compression
 * figures and discards. It then sends a stats-and-queues request and maps control and data queue
 * figures. Optional reply parts leave null placeholders, while a missing neighbor or missing queue
 * stats raises NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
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
 * Exposes one neighbor's current statistics as a managed object; getObject talks to the router
 * through m_protocolAdapter, a member not declared in this class, and the constructor passes the
 * adapter to the superclass.
 */
public class CSPFNeighborCurrentData  extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Lowercase marker matched with contains() against lowercased connection and queue names to
     * select the CSPF columns; it is tested before CTRL_SMRP, so a name containing both markers
     * feeds only the CSPF attributes.
     */
    private static final String  CTRL_CSPF = "cspf";
    /**
     * Lowercase marker for the SMRP columns; checked only when the name does not already contain
     * CTRL_CSPF.
     */
    private static final String  CTRL_SMRP = "smrp";

    /**
     * Built once when the class is initialised and shared by every instance, since getMetadata
     * hands back this same object rather than a copy.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers every attribute id in the same group order that getObject follows: identity and
     * connection fields, message and byte counters, per-second and per-minute rates, compression,
     * discards, and finally queue figures.
     */
    private static ManagedObjectMetadata InitializeMeta() {

        // Filled in place by the add calls below and returned as the single shared metadata
        // instance.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // currentDataId is the only entry given a third argument and a different second argument;
        // getObject never adds this id to its list, so its value comes from outside this class.
        meta.add(newAttributeMetadata(AttributeId.currentDataId,
                                      0,
                                      "0"));
        // Filled in getObject from the neighbor name in the reply, not from the router name that
        // was used to build the request.
        meta.add(newAttributeMetadata(AttributeId.physicalRouterName,
                                      2));
        // connectVia and port are related: getObject derives port from the text after the first
        // colon in connectVia, so port is null whenever connectVia is absent or has no numeric
        // suffix.
        meta.add(newAttributeMetadata(AttributeId.connectVia,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.port,
                                      2));
        // Parsed from a string in the reply; a value that does not parse as an int becomes null.
        meta.add(newAttributeMetadata(AttributeId.controlPort,
                                      2));
        // Message counters: the totals, control and data sums are read unconditionally from the
        // reply, while the per-protocol and numbered per-connection figures can stay null.
        meta.add(newAttributeMetadata(AttributeId.totalMsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.totalMsgsSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlMsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlMsgsSent,
                                      2));
        // The CSPF and SMRP control figures are picked by name match over the reply's control
        // connections, not by position.
        meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsSent,
                                      2));
        // data1 through data4 are filled by position: the first four data connections in the reply
        // map to these slots in order, and any later ones are ignored.
        meta.add(newAttributeMetadata(AttributeId.dataMsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.dataMsgsSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data1MsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data1MsgsSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data2MsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data2MsgsSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data3MsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data3MsgsSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data4MsgsRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data4MsgsSent,
                                      2));
        // Byte counters follow the same layout and the same fill rules as the message counters
        // above, with totals always read and the split figures optional.
        meta.add(newAttributeMetadata(AttributeId.totalBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.totalBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlCspfBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlCspfBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlSmrpBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.ctrlSmrpBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.dataBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.dataBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data1BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data1BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data2BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data2BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data3BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data3BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data4BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.data4BytesSent,
                                      2));
        // Current per-second message rates: only the overall ingress and egress pair is always
        // read; the control and data splits depend on optional reply elements.
        meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressCtrlRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressCtrlRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressCtrlCspfRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressCtrlCspfRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressCtrlSmrpRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressCtrlSmrpRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressDataRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressDataRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData1RatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData1RatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData2RatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData2RatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData3RatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData3RatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData4RatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData4RatePerSec,
                                      2));
        // Per-minute averages read from the reply element averaged over 60 seconds, with the same
        // optional control and data splits as the per-second rates.
        meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlCspfRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlCspfRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlSmrpRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlSmrpRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressDataRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressDataRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData1RatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData1RatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData2RatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData2RatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData3RatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData3RatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData4RatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData4RatePerMin,
                                      2));
        // Current per-second byte rates, mirroring the message-rate block above.
        meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressCtrlByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressCtrlByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressCtrlCspfByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressCtrlCspfByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressCtrlSmrpByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressCtrlSmrpByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressDataByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressDataByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData1ByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData1ByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData2ByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData2ByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData3ByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData3ByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currIngressData4ByteRatePerSec,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.currEgressData4ByteRatePerSec,
                                      2));
        // Per-minute average byte rates, again with an optional control split and an optional data
        // split.
        meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlCspfByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlCspfByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlSmrpByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlSmrpByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressDataByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressDataByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData1ByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData1ByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData2ByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData2ByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData3ByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData3ByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgIngressData4ByteRatePerMin,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.avgEgressData4ByteRatePerMin,
                                      2));
        // Compressed byte counts exist only when the reply carries the compression stats element;
        // otherwise every entry from here through the ratios stays null.
        meta.add(newAttributeMetadata(AttributeId.totalCompressedBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.totalCompressedBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedDataBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedDataBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData1BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData1BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData2BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData2BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData3BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData3BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData4BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressedData4BytesSent,
                                      2));
        // Compression ratios are stored as Float values, unlike the other counters, which are
        // stored as long values.
        meta.add(newAttributeMetadata(AttributeId.totalCompressRatioRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.totalCompressRatioSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioDataBytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioDataBytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData1BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData1BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData2BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData2BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData3BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData3BytesSent,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData4BytesRecvd,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.compressRatioData4BytesSent,
                                      2));
        // Ingress discards: the total and no-subscription-match counts are always read, and the
        // TTL and both forwarding-loop figures are optional.
        meta.add(newAttributeMetadata(AttributeId.inDscrdTotal,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop,
                                      2));
        // All three egress discard counts are read unconditionally from the reply.
        meta.add(newAttributeMetadata(AttributeId.egDscrdTotal,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn,
                                      2));
        // Queue figures come from the second request; for both control queues only the first
        // entry's length and high-water mark are used.
        meta.add(newAttributeMetadata(AttributeId.qLengthMsgsCspf,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsCspf,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qLengthMsgsSmrp,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsSmrp,
                                      2));
        // For each of four data connections there are four priority groups: gQ...P1 from entries
        // with priority "G-1", and qTx...P1, P2 and P3 from entries with "D-1", "D-2" and "D-3";
        // each group has six figures.
        meta.add(newAttributeMetadata(AttributeId.gQTxConn1MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn1WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn1WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn1WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn1MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn1DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP3,
                                      2));
        // Second data connection queue, filled from the reply's second data queue in line-card
        // order.
        meta.add(newAttributeMetadata(AttributeId.gQTxConn2MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn2WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn2WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn2WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn2MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn2DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP3,
                                      2));
        // Third data connection queue, filled from the third data queue in the reply.
        meta.add(newAttributeMetadata(AttributeId.gQTxConn3MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn3WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn3WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn3WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn3MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn3DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP3,
                                      2));
        // Fourth data connection queue; the reply's queues after the fourth have no slot.
        meta.add(newAttributeMetadata(AttributeId.gQTxConn4MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn4WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn4WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn4WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn4MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP3,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.gQTxConn4DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP1,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP2,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP3,
                                      2));

        // The finished metadata becomes the static Meta field when the class loads.
        return meta;
    }

    /**
     * Builds an instance bound to one protocol adapter; the adapter is what getObject uses to send
     * its two SEMP requests.
     */
    public CSPFNeighborCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the class-wide shared metadata, so any change to it affects every instance.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Fills retList with one ManagedObjectDetails for the requested instance, or throws
     * NoSuchObjectInstanceException. It makes two round trips to the router and reads only the
     * first neighbor in each reply. Every attribute gets a null placeholder before its optional
     * source is read, so the list holds each registered id except currentDataId.
     */
    protected void getObject(IMGetRequest request, 
                             NameBinding nb, 
                             List<ManagedObjectDetails> retList) throws IMException {

        // Runs first, on the requested DN and the binding, before any request is sent to the
        // router.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();
        // The router name is taken from the parent DN: its name binding is looked up and reverseDN
        // breaks the DN into attributes.
        DistinguishedName parentDN = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        AttributeList dnAttrs = parentNB.reverseDN(parentDN);

        // The value is cast to String; it names the router whose neighbor table is queried and
        // goes into both requests.
        String routerName = (String)dnAttrs.get(AttributeId.physicalRouterName).getAttrValue();

        // Collects every attribute for the single result, across both requests.
        AttributeList attrList = new AttributeList();

        // Each request needs a fresh document from the adapter's factory; the second request
        // builds a new one rather than editing this one.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Builds the path rpc/show/cspf/neighbor and sets the router name on the neighbor element;
        // the stats and detail children are added next.
        document.addNewRpc()
                .addNewShow()
                .addNewCspf()
                .addNewNeighbor().setPhysicalRouterName(routerName);

        // Asks for statistics; these feed every counter, rate, compression and discard attribute
        // below.
        document.getRpc().getShow().getCspf().getNeighbor().addNewStats();

        // Asks for details; connectVia and controlPort are read from this reply.
        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
         
        // Blocking round trip through the adapter; exceptions from sendGet pass straight out of
        // getObject.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document)); 
        
        // The cast assumes the adapter returns an rpc-reply document; any other document type
        // fails with ClassCastException.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // An empty neighbor list means the router reports no such neighbor, so the lookup fails
        // before any attribute is read.
        if(replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray()==0)
        	{
        		throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        	}

		// Only the first neighbor in the reply is used; any further entries are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
		
        // The name comes from the reply entry, so it reflects how the router reports the neighbor.
        attrList.add(AttributeId.physicalRouterName, neighborInfo.getName());
        
        // Port defaults to null and is added again only if connectVia ends in a colon followed by
        // an integer.
        attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
        // connectVia is optional in the reply; when it is absent, both connectVia and port stay
        // null.
        if(!(neighborInfo.isSetConnectVia()))
        {
        	attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
        }
        else
        {
            // The raw text is stored unchanged, and the port is then parsed from it.
            attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
            String connVia = neighborInfo.getConnectVia();
            // Splits on the first colon. For "host:55555", indexOf gives 4, substring(5) is
            // "55555", and port becomes 55555. With no colon, index is -1 and port keeps its null.
            int index = connVia.indexOf(":");
            if(index>=0){
				try {
					// If the text after the first colon is not a plain integer (for example
					// "a:b:c" yields "b:c"), parseInt throws, the empty catch swallows it, and
					// port keeps its null placeholder.
					attrList.add(AttributeId.port, Integer.parseInt(connVia.substring(index+1)));
				} catch (NumberFormatException ne) {
				} 
			}
        }
		// controlPort is optional; when it is absent, the attribute is null.
		if(!(neighborInfo.isSetControlPort()))
		{
			attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
		}
		else
		{
			try {
				// The reply gives the port as text; "55556" becomes 55556, while a non-numeric
				// value such as "n/a" throws and is replaced by null below.
				attrList.add(AttributeId.controlPort, Integer.parseInt(neighborInfo.getControlPort()));
			} catch (NumberFormatException nfe) {
				attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			}
		}
		
		// Stats are present because the request asked for them; every section below reads from
		// this element.
		NeighborStatsType statsType = neighborInfo.getStats();
		
		// Message counters hold totals plus control and data subgroups, and each subgroup carries
		// a list of named or ordered connections.
		NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
		
        // getReceived and getSent return objects whose longValue is stored; the totals, control
        // and data sums are read without isSet checks.
        attrList.add(AttributeId.totalMsgsRecvd, msgsCount.getReceived().longValue());
        
        attrList.add(AttributeId.totalMsgsSent, msgsCount.getSent().longValue());
        
        attrList.add(AttributeId.ctrlMsgsRecvd, msgsCount.getControlMessages().getReceived().longValue());
		
        attrList.add(AttributeId.ctrlMsgsSent, msgsCount.getControlMessages().getSent().longValue());
		
		// Per-protocol control placeholders; the loop below adds real values only for connections
		// whose names match a marker.
		attrList.add(AttributeId.ctrlCspfMsgsRecvd, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.ctrlCspfMsgsSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.ctrlSmrpMsgsRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.ctrlSmrpMsgsSent, NullAttributeValue.onlyInstance);
		
		// num is reused by every connection loop in this method and reassigned before each one.
		int num = msgsCount.getControlMessages().sizeOfConnectionArray();
		
		for(int i=0; i<num; i++)
		{
			// Lowercasing makes the match case-insensitive: "CSPF-Ctrl" becomes "cspf-ctrl" and
			// matches CTRL_CSPF.
			String name = msgsCount.getControlMessages().getConnectionArray(i).getName().toLowerCase();
			
			// Substring match, so any name containing "cspf" qualifies; if several connections
			// match, each adds its values in turn and the last one's add comes last.
			if(name.contains(CTRL_CSPF))
			{
				attrList.add(AttributeId.ctrlCspfMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.ctrlCspfMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			}
			
			else if(name.contains(CTRL_SMRP))
			{
				// Reached only when the name lacks "cspf"; a name such as "smrp" feeds the SMRP
				// control counters.
				attrList.add(AttributeId.ctrlSmrpMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.ctrlSmrpMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			}
		}	
		
		// The data totals are read directly; the per-connection values below are matched by
		// position, not name.
		attrList.add(AttributeId.dataMsgsRecvd, msgsCount.getDataMessages().getReceived().longValue());
		
		attrList.add(AttributeId.dataMsgsSent, msgsCount.getDataMessages().getSent().longValue());
		
		// Four placeholder pairs, one per data slot; a slot stays null when the reply has fewer
		// data connections.
		attrList.add(AttributeId.data1MsgsRecvd, NullAttributeValue.onlyInstance); 
		
		attrList.add(AttributeId.data1MsgsSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data2MsgsRecvd, NullAttributeValue.onlyInstance); 
		
		attrList.add(AttributeId.data2MsgsSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data3MsgsRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data3MsgsSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data4MsgsRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data4MsgsSent, NullAttributeValue.onlyInstance);
		
		// The count of data connections decides how many of data1 to data4 receive values.
		num = msgsCount.getDataMessages().sizeOfConnectionArray();
		
		// Maps index to slot: i=0 to data1, i=1 to data2, i=2 to data3, i=3 to data4. With three
		// connections, data4 keeps its null; a fifth connection (i=4) matches no branch and is
		// skipped.
		for(int i=0; i<num; i++)
		{
			if(i+1==1)
			{
				attrList.add(AttributeId.data1MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data1MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			
			else if(i+1==2)
			{
				attrList.add(AttributeId.data2MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data2MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			
			else if(i+1==3)
			{
				attrList.add(AttributeId.data3MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data3MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			
			else if(i+1==4)
			{
				attrList.add(AttributeId.data4MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data4MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
		}
		
		
		// Byte counters repeat the message-counter layout: totals, control with named connections,
		// and data with ordered connections.
		NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
		
		// The byte totals and the control and data sums are read without isSet checks, like their
		// message counterparts.
		attrList.add(AttributeId.totalBytesRecvd, bytesCount.getReceived().longValue());
		
		attrList.add(AttributeId.totalBytesSent, bytesCount.getSent().longValue());
		
		attrList.add(AttributeId.ctrlBytesRecvd, bytesCount.getControlBytes().getReceived().longValue());
		
		attrList.add(AttributeId.ctrlBytesSent, bytesCount.getControlBytes().getSent().longValue());
		
		// Placeholders for per-protocol control bytes, added before the name-matching loop that
		// may add real values.
		attrList.add(AttributeId.ctrlCspfBytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.ctrlCspfBytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.ctrlSmrpBytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.ctrlSmrpBytesSent, NullAttributeValue.onlyInstance);
		
		// Control byte connections are matched by name with the same two markers and the same
		// CSPF-first precedence.
		num = bytesCount.getControlBytes().sizeOfConnectionArray();
		
		for(int i=0; i<num; i++)
		{
			// The name is lowercased before matching, as in the message loop.
			String name = bytesCount.getControlBytes().getConnectionArray(i).getName().toLowerCase();
			
			if(name.contains(CTRL_CSPF))
			{
				attrList.add(AttributeId.ctrlCspfBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.ctrlCspfBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			}
			
			else if(name.contains(CTRL_SMRP))
			{
				// SMRP control bytes, used only when the name lacks "cspf".
				attrList.add(AttributeId.ctrlSmrpBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.ctrlSmrpBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			}
		}	
		
		// Data byte sums; the per-connection split follows by position.
		attrList.add(AttributeId.dataBytesRecvd, bytesCount.getDataBytes().getReceived().longValue());
		
		attrList.add(AttributeId.dataBytesSent, bytesCount.getDataBytes().getSent().longValue());
		
		// One placeholder pair for each of the four positional data-byte slots.
		attrList.add(AttributeId.data1BytesRecvd, NullAttributeValue.onlyInstance); 
		
		attrList.add(AttributeId.data1BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data2BytesRecvd, NullAttributeValue.onlyInstance); 
		
		attrList.add(AttributeId.data2BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data3BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data3BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data4BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.data4BytesSent, NullAttributeValue.onlyInstance);
		
		// Up to four data-byte connections fill data1 to data4 in reply order; any beyond the
		// fourth are dropped.
		num = bytesCount.getDataBytes().sizeOfConnectionArray();
		
		for(int i=0; i<num; i++)
		{
			// Position-based slot selection, identical to the message loop: i=0 fills data1, and
			// i=3 fills data4.
			if(i+1==1)
			{
				attrList.add(AttributeId.data1BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data1BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			
			else if(i+1==2)
			{
				attrList.add(AttributeId.data2BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data2BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			
			else if(i+1==3)
			{
				attrList.add(AttributeId.data3BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data3BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			
			else if(i+1==4)
			{
				attrList.add(AttributeId.data4BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
		        
		        attrList.add(AttributeId.data4BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// Current message rates per second: ingress and egress totals are mandatory, and the
		// controlRate and dataRate subtrees are optional.
		NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
		
		// Rates are stored as longs via longValue, like the counters.
		attrList.add(AttributeId.currIngressRatePerSec, currMsgRate.getIngress().longValue());
		
		attrList.add(AttributeId.currEgressRatePerSec, currMsgRate.getEgress().longValue());
		
		// Twelve rate pairs get null placeholders here, because the control and data subtrees that
		// supply them are checked with isSet below.
		attrList.add(AttributeId.currIngressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressDataRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressDataRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressData1RatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData1RatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressData2RatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData2RatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressData3RatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData3RatePerSec, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.currIngressData4RatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData4RatePerSec, NullAttributeValue.onlyInstance);
		
		// Without a controlRate element, the control total and its CSPF and SMRP splits all remain
		// null.
		if(currMsgRate.isSetControlRate())
		{
			attrList.add(AttributeId.currIngressCtrlRatePerSec, currMsgRate.getControlRate().getIngress().longValue());
			
			attrList.add(AttributeId.currEgressCtrlRatePerSec, currMsgRate.getControlRate().getEgress().longValue());
			
			// Connections inside controlRate are matched by name, and ingress and egress replace
			// received and sent.
			num = currMsgRate.getControlRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				// Same lowercase substring match as the counter loops.
				String name = currMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				// A connection named with "cspf" sets the CSPF rate pair; otherwise a name with
				// "smrp" sets the SMRP pair.
				if(name.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				
				else if(name.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Without a dataRate element, the data total and all four numbered data rates remain null.
		if(currMsgRate.isSetDataRate())
		{
			attrList.add(AttributeId.currIngressDataRatePerSec, currMsgRate.getDataRate().getIngress().longValue());
			
			attrList.add(AttributeId.currEgressDataRatePerSec, currMsgRate.getDataRate().getEgress().longValue());
			
			// Data rate connections are mapped by position into slots 1 to 4.
			num = currMsgRate.getDataRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				// Slot selection by index: the first connection fills Data1, the second Data2, and
				// so on up to the fourth.
				if(i+1==1)
				{
					attrList.add(AttributeId.currIngressData1RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData1RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==2)
				{
					attrList.add(AttributeId.currIngressData2RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData2RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==3)
				{
					attrList.add(AttributeId.currIngressData3RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData3RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==4)
				{
					attrList.add(AttributeId.currIngressData4RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData4RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Per-minute message averages use the same structure and fill rules as the current
		// per-second rates.
		NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
		
		// The average totals are read without an isSet check.
		attrList.add(AttributeId.avgIngressRatePerMin, avgMsgRate.getIngress().longValue());
		
		attrList.add(AttributeId.avgEgressRatePerMin, avgMsgRate.getEgress().longValue());
		
		// Null placeholders for the optional control and data averages.
		attrList.add(AttributeId.avgIngressCtrlRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressCtrlRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressDataRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressDataRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressData1RatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData1RatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressData2RatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData2RatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressData3RatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData3RatePerMin, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.avgIngressData4RatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData4RatePerMin, NullAttributeValue.onlyInstance);
		
		// The control average and its CSPF and SMRP splits depend on this optional element.
		if(avgMsgRate.isSetControlRate())
		{
			attrList.add(AttributeId.avgIngressCtrlRatePerMin, avgMsgRate.getControlRate().getIngress().longValue());
			
			attrList.add(AttributeId.avgEgressCtrlRatePerMin, avgMsgRate.getControlRate().getEgress().longValue());
			
			// Name-matched control connections for the averages.
			num = avgMsgRate.getControlRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				// Lowercased before testing the two markers, CSPF first.
				String name = avgMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				
				else if(name.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// The data average and its numbered splits depend on this optional element.
		if(avgMsgRate.isSetDataRate())
		{
			attrList.add(AttributeId.avgIngressDataRatePerMin, avgMsgRate.getDataRate().getIngress().longValue());
			
			attrList.add(AttributeId.avgEgressDataRatePerMin, avgMsgRate.getDataRate().getEgress().longValue());
			
			// Positional mapping of up to four data connections into the per-minute slots.
			num = avgMsgRate.getDataRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				if(i+1==1)
				{
					attrList.add(AttributeId.avgIngressData1RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData1RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==2)
				{
					attrList.add(AttributeId.avgIngressData2RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData2RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==3)
				{
					attrList.add(AttributeId.avgIngressData3RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData3RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==4)
				{
					attrList.add(AttributeId.avgIngressData4RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData4RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Current byte rates per second, with the same shape and the same optional control and
		// data subtrees as the message rates.
		NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
		
		// Only the total byte-rate pair is read without an isSet check.
		attrList.add(AttributeId.currIngressByteRatePerSec, currByteRate.getIngress().longValue());
		
		attrList.add(AttributeId.currEgressByteRatePerSec, currByteRate.getEgress().longValue());
		
		// Null placeholders for every optional split of the current byte rate.
		attrList.add(AttributeId.currIngressCtrlByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressCtrlByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressDataByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressDataByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressData1ByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData1ByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressData2ByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData2ByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressData3ByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData3ByteRatePerSec, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.currIngressData4ByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currEgressData4ByteRatePerSec, NullAttributeValue.onlyInstance);
		
		// The control byte rate and its CSPF and SMRP splits depend on the controlRate element.
		if(currByteRate.isSetControlRate())
		{
			attrList.add(AttributeId.currIngressCtrlByteRatePerSec, currByteRate.getControlRate().getIngress().longValue());
			
			attrList.add(AttributeId.currEgressCtrlByteRatePerSec, currByteRate.getControlRate().getEgress().longValue());
			
			// Control connections are matched by lowercased name, as in the other control loops.
			num = currByteRate.getControlRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				String name = currByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				// CSPF takes precedence when a name contains both markers.
				if(name.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				
				else if(name.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// The data byte rate and its numbered splits depend on the dataRate element.
		if(currByteRate.isSetDataRate())
		{
			attrList.add(AttributeId.currIngressDataByteRatePerSec, currByteRate.getDataRate().getIngress().longValue());
			
			attrList.add(AttributeId.currEgressDataByteRatePerSec, currByteRate.getDataRate().getEgress().longValue());
			
			// Up to four data connections map by position to Data1 through Data4.
			num = currByteRate.getDataRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				if(i+1==1)
				{
					attrList.add(AttributeId.currIngressData1ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData1ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==2)
				{
					attrList.add(AttributeId.currIngressData2ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData2ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==3)
				{
					attrList.add(AttributeId.currIngressData3ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData3ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==4)
				{
					attrList.add(AttributeId.currIngressData4ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.currEgressData4ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Average byte rates per 60 seconds, the last of the four rate sections, following the
		// same rules.
		NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
		
		// The average byte-rate totals are read without an isSet check.
		attrList.add(AttributeId.avgIngressByteRatePerMin, avgByteRate.getIngress().longValue());
		
		attrList.add(AttributeId.avgEgressByteRatePerMin, avgByteRate.getEgress().longValue());
		
		// Null placeholders for the optional splits of the average byte rate.
		attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressDataByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressDataByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressData1ByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData1ByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressData2ByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData2ByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressData3ByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData3ByteRatePerMin, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.avgIngressData4ByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgEgressData4ByteRatePerMin, NullAttributeValue.onlyInstance);
		
		// The control split of the average byte rate depends on the controlRate element.
		if(avgByteRate.isSetControlRate())
		{
			attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, avgByteRate.getControlRate().getIngress().longValue());
			
			attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, avgByteRate.getControlRate().getEgress().longValue());
			
			// Name-matched control connections for the average byte rates.
			num = avgByteRate.getControlRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				String name = avgByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				
				else if(name.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// The data split of the average byte rate depends on the dataRate element.
		if(avgByteRate.isSetDataRate())
		{
			attrList.add(AttributeId.avgIngressDataByteRatePerMin, avgByteRate.getDataRate().getIngress().longValue());
			
			attrList.add(AttributeId.avgEgressDataByteRatePerMin, avgByteRate.getDataRate().getEgress().longValue());
			
			// Positional data connections for the average byte rates; any beyond the fourth are
			// skipped.
			num = avgByteRate.getDataRate().sizeOfConnectionArray();
		
			for(int i=0; i<num; i++)
			{
				if(i+1==1)
				{
					attrList.add(AttributeId.avgIngressData1ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData1ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==2)
				{
					attrList.add(AttributeId.avgIngressData2ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData2ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==3)
				{
					attrList.add(AttributeId.avgIngressData3ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData3ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i+1==4)
				{
					attrList.add(AttributeId.avgIngressData4ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					
					attrList.add(AttributeId.avgEgressData4ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// All compression attributes start as null; they receive real values only when the reply
		// has compression stats.
		attrList.add(AttributeId.totalCompressedBytesRecvd, NullAttributeValue.onlyInstance); 
		
		attrList.add(AttributeId.totalCompressedBytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedDataBytesRecvd, NullAttributeValue.onlyInstance); 
		
		attrList.add(AttributeId.compressedDataBytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData1BytesRecvd, NullAttributeValue.onlyInstance); 
		
		attrList.add(AttributeId.compressedData1BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData2BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData2BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData3BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData3BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData4BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData4BytesSent, NullAttributeValue.onlyInstance);
		
		// Ratio placeholders; when set below they are Float objects instead of longs.
		attrList.add(AttributeId.totalCompressRatioRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.totalCompressRatioSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioDataBytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioDataBytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData1BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData1BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData2BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData2BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData3BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData3BytesSent, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData4BytesRecvd, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressRatioData4BytesSent, NullAttributeValue.onlyInstance);
		
		// When the element is absent, every compressed-byte and ratio attribute stays null and
		// processing continues with the discards.
		if(statsType.isSetCompressionDecompressionStats())
		{
			// Compressed byte counts: total received and sent plus a data subgroup with ordered
			// connections.
			NeighborStatsType.CompressionDecompressionStats.CompressedBytesCounts compressedByteCount = statsType.getCompressionDecompressionStats().getCompressedBytesCounts();
		
			// Within this branch, the totals and data sums are read directly from the element.
			attrList.add(AttributeId.totalCompressedBytesRecvd, compressedByteCount.getReceived().longValue());
			
			attrList.add(AttributeId.totalCompressedBytesSent, compressedByteCount.getSent().longValue());
			
			attrList.add(AttributeId.compressedDataBytesRecvd, compressedByteCount.getDataBytes().getReceived().longValue());
			
			attrList.add(AttributeId.compressedDataBytesSent, compressedByteCount.getDataBytes().getSent().longValue());
			
			// Compressed data bytes per connection are mapped by position into slots 1 to 4.
			num = compressedByteCount.getDataBytes().sizeOfConnectionArray();
			
			// i=0 fills compressedData1 and i=3 fills compressedData4; a fifth connection is not
			// stored.
			for(int i=0; i<num; i++)
			{
				if(i+1==1)
				{
					attrList.add(AttributeId.compressedData1BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
			        
			        attrList.add(AttributeId.compressedData1BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				
				else if(i+1==2)
				{
					attrList.add(AttributeId.compressedData2BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
			        
			        attrList.add(AttributeId.compressedData2BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				
				else if(i+1==3)
				{
					attrList.add(AttributeId.compressedData3BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
			        
			        attrList.add(AttributeId.compressedData3BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				
				else if(i+1==4)
				{
					attrList.add(AttributeId.compressedData4BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
			        
			        attrList.add(AttributeId.compressedData4BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
			}
			
			// Ratios share the compression-stats parent, so they exist exactly when the compressed
			// counts do.
			NeighborStatsType.CompressionDecompressionStats.CompressionRatios compressionRatio = statsType.getCompressionDecompressionStats().getCompressionRatios();
			
			// The ratio getters return values that are boxed into Float here, not converted with
			// longValue like the counters.
			attrList.add(AttributeId.totalCompressRatioRecvd, new Float(compressionRatio.getReceived()));
			
			attrList.add(AttributeId.totalCompressRatioSent, new Float(compressionRatio.getSent()));
		
			// The data ratio sums come first, followed by the numbered per-connection ratios.
			attrList.add(AttributeId.compressRatioDataBytesRecvd, new Float(compressionRatio.getDataBytes().getReceived()));
			
			attrList.add(AttributeId.compressRatioDataBytesSent, new Float(compressionRatio.getDataBytes().getSent()));
			
			// Ratio connections are mapped by position, in the same order as the compressed byte
			// counts above.
			num = compressionRatio.getDataBytes().sizeOfConnectionArray();
			
			// Same index-to-slot mapping as the compressed bytes: the first entry fills
			// compressRatioData1 and the fourth fills compressRatioData4.
			for(int i=0; i<num; i++)
			{
				if(i+1==1)
				{
					attrList.add(AttributeId.compressRatioData1BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
			        
			        attrList.add(AttributeId.compressRatioData1BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				
				else if(i+1==2)
				{
					attrList.add(AttributeId.compressRatioData2BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
			        
			        attrList.add(AttributeId.compressRatioData2BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				
				else if(i+1==3)
				{
					attrList.add(AttributeId.compressRatioData3BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
			        
			        attrList.add(AttributeId.compressRatioData3BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				
				else if(i+1==4)
				{
					attrList.add(AttributeId.compressRatioData4BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
			        
			        attrList.add(AttributeId.compressRatioData4BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
			}
		}

		// The ingress discard total and no-subscription-match counts are read with no isSet check.
		attrList.add(AttributeId.inDscrdTotal, statsType.getIngressDiscards().getTotalIngressDiscards().longValue());
		
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, statsType.getIngressDiscards().getNoSubscriptionMatch().longValue());
		
		// The TTL-exceeded count is optional; when absent, its attribute is an explicit null.
		if(statsType.getIngressDiscards().isSetTtlExceeded())
			attrList.add(AttributeId.inDscrdTtlExceeded, statsType.getIngressDiscards().getTtlExceeded().longValue());
		else
			attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
		
		// The unexpected-source-router loop discard count is optional and becomes null when
		// absent.
		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionRouterUnexpectedSourceRouter())
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, statsType.getIngressDiscards().getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue());
		else
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, NullAttributeValue.onlyInstance);
		
		// The unexpected-previous-hop loop discard count is optional and becomes null when absent.
		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionUnexpectedPreviousHop())
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, statsType.getIngressDiscards().getForwardingLoopSupressionUnexpectedPreviousHop().longValue());
		else
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, NullAttributeValue.onlyInstance);
		
		// All three egress discard counts are read directly, with no optional handling.
		attrList.add(AttributeId.egDscrdTotal, statsType.getEgressDiscards().getTotalEgressDiscards().longValue());
		
		attrList.add(AttributeId.egDscrdCongestn, statsType.getEgressDiscards().getDataTransmitCongestion().longValue());
		
		// This is the last attribute from the first reply; the queue attributes come from a second
		// round trip.
		attrList.add(AttributeId.egDscrdCompressionCongestn, statsType.getEgressDiscards().getDataCompressionTransmitCongestion().longValue());
		
		// A fresh document is built for the queue request, so it carries stats and queues but not
		// the detail element of the first request.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // The same path and router name as the first request, so the reply describes the same
        // neighbor table.
        document.addNewRpc()
                .addNewShow()
                .addNewCspf()
                .addNewNeighbor().setPhysicalRouterName(routerName);

        document.getRpc().getShow().getCspf().getNeighbor().addNewStats();

		// Asking for queues adds the queue stats read below.
		document.getRpc().getShow().getCspf().getNeighbor().addNewQueues();
         
        // The second blocking round trip; response and replyDocument are reassigned, so the first
        // reply is no longer referenced.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document)); 
        
        replyDocument = (RpcReplyDocument) response.getDocument();
        
        // The neighbor can disappear between the two requests; an empty list here fails the whole
        // lookup, and the attributes already collected are not returned.
        if(replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray()==0)
        	{
        		throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        	}

        // neighborInfo now points at the first neighbor of the second reply; only its queue stats
        // are read from here on.
        neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
		
		//default values for the queue stats attributes
		attrList.add(AttributeId.qLengthMsgsCspf, NullAttributeValue.onlyInstance);
		// Every queue attribute gets a null placeholder, so queues or priorities missing from the
		// reply still appear in the result.
		attrList.add(AttributeId.qHighWaterMarkMsgsCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qLengthMsgsSmrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, NullAttributeValue.onlyInstance);
		// First data connection placeholders: one G-1 group and three D groups for priorities 1 to
		// 3, with six figures each.
		attrList.add(AttributeId.gQTxConn1MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn1WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn1WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn1WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn1MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn1DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1DeliveredMsgsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1DeliveredMsgsP3, NullAttributeValue.onlyInstance);
		// Second data connection placeholders, in the same layout as the first.
		attrList.add(AttributeId.gQTxConn2MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn2WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn2WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn2WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn2MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn2DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2DeliveredMsgsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2DeliveredMsgsP3, NullAttributeValue.onlyInstance);
		// Third data connection placeholders.
		attrList.add(AttributeId.gQTxConn3MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn3WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn3WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn3WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn3MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn3DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3DeliveredMsgsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3DeliveredMsgsP3, NullAttributeValue.onlyInstance);
		// Fourth and last data connection placeholders; the reply's data queues after the fourth
		// have no slot.
		attrList.add(AttributeId.gQTxConn4MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn4WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn4WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn4WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn4MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.gQTxConn4DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP3, NullAttributeValue.onlyInstance);

		// Queue stats are required: without them, this block is skipped and the method ends in the
		// exception below instead of returning a result.
		if(neighborInfo.isSetQueueStats())
		{
			// The control queues on the control card are scanned by name; queues whose names match
			// neither marker are ignored.
			for(int i=0; i<neighborInfo.getQueueStats().getControlQueuesControlCard().sizeOfQueueArray(); i++)
			{
				// Each control queue holds a list of entries, but only the entry at index 0 is
				// read.
				RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.ControlQueuesControlCard.Queue queue = neighborInfo.getQueueStats().getControlQueuesControlCard().getQueueArray(i);
		
				// toString gives the name as a plain String for the lowercase marker tests.
				String name = queue.getName().toString();
		
				// Lowercased before matching, with CSPF tested first, as in the counter loops.
				if(name.toLowerCase().contains(CTRL_CSPF))
				{
					// Length and high-water mark are stored as the getters return them, without
					// the longValue conversion used for the counters.
					attrList.add(AttributeId.qLengthMsgsCspf, (queue.getQueueEntryArray(0).getLengthMsgs()));
					attrList.add(AttributeId.qHighWaterMarkMsgsCspf, queue.getQueueEntryArray(0).getHighWaterMarkMsgs());
				}
				else if(name.toLowerCase().contains(CTRL_SMRP))
				{
					// SMRP queue figures, again taken from the first entry only.
					attrList.add(AttributeId.qLengthMsgsSmrp, (queue.getQueueEntryArray(0).getLengthMsgs()));
					attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, queue.getQueueEntryArray(0).getHighWaterMarkMsgs());
				}
			}

			// Data queues on the line card are mapped by position: the first queue fills the Conn1
			// attributes, the second Conn2, up to Conn4.
			for(int i=0; i<neighborInfo.getQueueStats().getDataQueuesLineCard().sizeOfQueueArray(); i++)
			{
				// With i=0, this branch handles the reply's first data queue and writes only Conn1
				// attributes.
				if(i+1==1)
				{
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
		
					// Every entry of this queue is visited and routed by its priority string;
					// entries with any other priority are skipped.
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++)
					{
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						// The comparison ignores case, so "g-1" also matches; G-1 fills the six
						// gQTxConn1 figures.
						if(priority.equalsIgnoreCase("G-1"))
						{
							// Message length, work-unit length, work-unit high-water mark and
							// maximum, discards, and delivered count, stored as returned by the
							// getters.
							attrList.add(AttributeId.gQTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1"))
						{
							// Priority D-1 fills the qTxConn1 P1 group.
							attrList.add(AttributeId.qTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2"))
						{
							// Priority D-2 fills the qTxConn1 P2 group.
							attrList.add(AttributeId.qTxConn1MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3"))
						{
							// Priority D-3 fills the qTxConn1 P3 group; if two entries share a
							// priority, the later entry's adds come last.
							attrList.add(AttributeId.qTxConn1MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
					}
				}
				else if(i+1==2)
				{
					// The second data queue in the reply, handled the same way with Conn2
					// attributes.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
		
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++)
					{
						// The priority string selects one of four groups for connection 2.
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if(priority.equalsIgnoreCase("G-1"))
						{
							// G-1 entry of the second queue fills the gQTxConn2 figures.
							attrList.add(AttributeId.gQTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1"))
						{
							// D-1 of the second queue fills P1.
							attrList.add(AttributeId.qTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2"))
						{
							// D-2 of the second queue fills P2.
							attrList.add(AttributeId.qTxConn2MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3"))
						{
							// D-3 of the second queue fills P3.
							attrList.add(AttributeId.qTxConn2MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
					}
				}
				else if(i+1==3)
				{
					// The third data queue, written to the Conn3 attributes.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
		
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++)
					{
						// Same priority routing: G-1, D-1, D-2 and D-3 fill the four Conn3 groups.
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if(priority.equalsIgnoreCase("G-1"))
						{
							// G-1 figures of the third queue.
							attrList.add(AttributeId.gQTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1"))
						{
							attrList.add(AttributeId.qTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2"))
						{
							attrList.add(AttributeId.qTxConn3MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3"))
						{
							attrList.add(AttributeId.qTxConn3MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
					}
				}
				else if(i+1==4)
				{
					// The fourth data queue, written to the Conn4 attributes; the loop has no
					// branch for a fifth queue.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
		
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++)
					{
						// Priority routing for connection 4, matching the three branches above.
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if(priority.equalsIgnoreCase("G-1"))
						{
							// G-1 figures of the fourth queue.
							attrList.add(AttributeId.gQTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1"))
						{
							attrList.add(AttributeId.qTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2"))
						{
							attrList.add(AttributeId.qTxConn4MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3"))
						{
							// D-3 figures of the fourth queue, the last group mapped.
							attrList.add(AttributeId.qTxConn4MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
					}
				}
			}
			// The single result holds the binding, the requested DN, and every attribute collected
			// across both replies.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			// The only successful exit; every other path through this method ends in an exception.
			return;
		}
		// Reached only when the second reply has no queue stats; everything gathered from the
		// first reply is dropped and the instance is reported as missing.
		throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
    }
}
