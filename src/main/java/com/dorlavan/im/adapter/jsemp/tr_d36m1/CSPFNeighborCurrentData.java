/*
 * Reports statistics for one CSPF neighbor of a physical router as a single managed object, whose
 * attribute set is declared once in the static metadata. For a get request, the code validates the
 * instance name and reverses the parent name into attributes to find the router name. That name
 * drives two SEMP show requests, sent through the protocol adapter held by the base class: stats
 * with detail first, then stats with queues. Attributes fed by optional reply sections are first
 * seeded with a NullAttributeValue placeholder, then added again wherever the reply carries them.
 * Data connections and data queues are mapped by position, control ones by name. A missing
 * neighbor in either reply, or absent queue stats, throws NoSuchObjectInstanceException and adds
 * nothing.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.NeighborStatsType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * CSPF Neighbor Current Data managed object
 *
 */
public class CSPFNeighborCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{

	/**
	 * Lower-case substring searched for in the lower-cased names of control connections and
	 * control queues, to route their figures into the Cspf attributes. Every name test checks this
	 * constant before CTRL_SMRP, so a name holding both substrings is counted as CSPF: for example
	 * "smrp-cspf" contains "cspf" and lands in the Cspf attributes, never the Smrp ones.
	 */
	private static final String CTRL_CSPF = "cspf";
	/**
	 * Lower-case substring tested only after CTRL_CSPF has failed to match. A name matching
	 * neither constant, such as "other", is skipped, and the Cspf and Smrp attributes keep
	 * whatever the seeding step gave them.
	 */
	private static final String CTRL_SMRP = "smrp";

	/**
	 * Attribute schema shared by every instance and returned by getMetadata. It is built once,
	 * when the class is initialized, by InitializeMeta. Being public and not final, it can be
	 * reassigned from outside, and getMetadata always hands out whatever it holds at that moment.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute schema in groups, each listed as received/sent or ingress/egress pairs.
	 * The groups are identity and connection details, message and byte counters, current and
	 * 60-second-average message and byte rates, compression counters and ratios, ingress and
	 * egress discards, and queue figures. Only currentDataId uses the three-argument form, with 0
	 * and an extra "0"; every other entry passes 2. The schema and the values that getObject adds
	 * share no common list, so a new statistic needs both a registration here and an add there.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The identifier attribute is the only entry built with 0 as its second argument and a
		// third string argument of "0".
		meta.add(newAttributeMetadata(AttributeId.currentDataId,
										0,
										"0"));
		
		// Identity and reachability attributes. getObject takes physicalRouterName from the
		// neighbor name in the reply and copies connectVia as given. It derives port from the text
		// after the first colon of connectVia and parses controlPort from the reply's control port
		// string.
		meta.add(newAttributeMetadata(AttributeId.physicalRouterName,
				2));
		meta.add(newAttributeMetadata(AttributeId.connectVia,
				2));
		meta.add(newAttributeMetadata(AttributeId.port,
				2));
		meta.add(newAttributeMetadata(AttributeId.controlPort,
				2));
		
		// Message counters in received/sent pairs, in this order: overall totals, control total,
		// control split into Cspf and Smrp by connection name, data total, and data1 to data4. The
		// data1 to data4 pairs come from the first four data connections in reply order.
		meta.add(newAttributeMetadata(AttributeId.totalMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.totalMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsSent,
				2));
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

		// Byte counters with the same layout as the message counters above: totals, control,
		// control Cspf and Smrp, data, then data1 to data4. getObject fills them from the
		// bytes-counts section of the first reply, using the same name and position rules.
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

		// Current per-second message rates as ingress/egress pairs. getObject always fills the
		// overall pair. The control, Cspf, Smrp, data and data1 to data4 breakdowns depend on the
		// optional controlRate and dataRate sections of the reply.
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

		// Message rates averaged over 60 seconds, with the same ingress/egress layout as the
		// current rates. The control and data breakdowns are optional in the same way.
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

		// Current per-second byte rates. The layout and the rules for filling them match the
		// message rates: overall pair always present, breakdowns only when the reply includes
		// control or data rate sections.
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

		// Byte rates averaged over 60 seconds, laid out and filled like the other three rate
		// groups.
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

		// Compressed byte counts: total, data total, and data1 to data4, in received/sent pairs.
		// All twelve come only from the optional compression/decompression stats section and stay
		// null placeholders when it is missing.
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

		// Compression ratios in the same twelve-attribute layout as the compressed byte counts.
		// getObject adds them as Float values. One isSet check guards both groups, so counters and
		// ratios are either all read or all left null.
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

		// Ingress discard counters. getObject reads the total and the no-subscription-match count
		// unconditionally. The TTL-exceeded count and the two forwarding-loop counts are optional
		// and become null when the reply omits them.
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

		// Egress discard counters: total, congestion, and compression congestion. getObject reads
		// all three without a presence check.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal,
				2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn,
				2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn,
				2));

		// Control queue length and high-water mark in messages for the Cspf and Smrp control
		// queues. The transmit-queue figures for data queues 1 to 4 follow.
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsCspf,
				2));
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsCspf,
				2));
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsSmrp,
				2));
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsSmrp,
				2));
		// For data queue 1, each block of four covers one figure. The gQ entry is fed by priority
		// "G-1"; the P1 to P3 entries are fed by "D-1" to "D-3". The six figures are message
		// length, work-unit length, work-unit high-water mark, work-unit maximum, message discards
		// and delivered messages.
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
		// The same 24 queue figures for the second data queue in reply order, with the same G-1
		// and D-1 to D-3 priority mapping.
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
		// The same 24 queue figures for the third data queue in reply order.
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
		// The same 24 queue figures for the fourth data queue in reply order. getObject ignores
		// any fifth or later data queue, so no attributes exist for them.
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
		
		// InitializeMeta is private and called only from the Meta initializer, so this one
		// instance becomes the schema every object shares.
		return meta;
	}
	
	/**
	 * Takes the SEMP protocol adapter and passes it to the CurrentData base constructor. getObject
	 * later sends both of its requests through the inherited m_protocolAdapter.
	 */
	public CSPFNeighborCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
		
	/**
	 * Returns the shared static schema rather than a per-instance copy, so every instance reports
	 * the same metadata object.
	 */
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Answers a get for one neighbor-stats instance. It either appends exactly one
	 * ManagedObjectDetails to retList or throws and appends nothing. Two round trips run in order.
	 * Values from the first stay in attrList while the second is processed, so a failure in the
	 * second discards the whole result. Some reply fields are read without an isSet check; the
	 * code treats them as always present.
	 */
	@Override
	protected void getObject(IMGetRequest request,
							 NameBinding nb,
							 List<ManagedObjectDetails> retList)
								throws IMException
	{
		// Runs first, so an instance name that fails validation against nb is rejected before the
		// parent lookups and both network requests below.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		// The router name is not read from this instance's own name but from its parent's. The
		// parent DN is reversed into attributes, and physicalRouterName is taken from them.
		DistinguishedName parentDN = dn.getParent();
		// IMManager.onlyInstance resolves the name binding that governs the parent DN. The reverse
		// mapping below therefore follows the parent's naming rule, not the nb passed in for this
		// instance.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList dnAttrs = parentNB.reverseDN(parentDN);
		// The cast expects physicalRouterName to hold a String. Any other value type in the
		// parent's attributes would raise ClassCastException before any request is sent.
		String routerName = (String) dnAttrs.get(AttributeId.physicalRouterName).getAttrValue();
		
		// Gathers every attribute value from both replies. It reaches retList only at the very
		// end, after both requests have succeeded and queue stats were found.
		AttributeList attrList = new AttributeList();
		// The request, response and document variables are reused for the second round trip. After
		// step 2 they no longer refer to the first reply.
		SEMPProtocolRequest sempRequest;
		SEMPProtocolResponse response;
		RpcDocument document;
		RpcReplyDocument replyDocument;
		
		///Step 1: Get the stats///
		
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Builds the rpc/show/cspf/neighbor request for the router name taken from the parent DN.
		// The empty stats and detail elements added on the next two lines select the
		// stats-with-detail form of the show request that the parsing below reads.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
		
		// Generate request, get response
		sempRequest = new SEMPProtocolRequest(document);
		// Sends the get through the adapter and casts the returned document to RpcReplyDocument. A
		// response carrying any other document type fails here with ClassCastException.
		response = m_protocolAdapter.sendGet(sempRequest);
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		
		// An empty neighbor list means the router reports no such neighbor. The exception carries
		// the CurrentData interface class and the requested DN, and no attributes are returned.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0)
		{
			throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// Only the first neighbor in the reply is used; any further entries are ignored. Its
		// reported name, not the router name from the parent DN, becomes the physicalRouterName
		// attribute.
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument
				.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
		
		// Process result
		
		attrList.add(AttributeId.physicalRouterName, neighborInfo.getName());
		// Seeded as null so that port is present even when connectVia is absent or carries no
		// parsable port. The branch below may add a parsed value for the same id afterwards.
		attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
		
		// connectVia is added exactly as received when present. Its text is then scanned for a
		// port number.
		if (neighborInfo.isSetConnectVia()) {
			attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
			String connVia = neighborInfo.getConnectVia();

			// Only the text after the first colon is parsed. For "host:55555" the colon sits at
			// index 4, so substring(5) gives "55555" and port becomes 55555. "a:b:7" yields "b:7",
			// which throws and leaves port null. A value with no colon skips parsing entirely.
			int index = connVia.indexOf(":");
			if (index >= 0) {
				try {
					// parseInt accepts a leading sign, so "host:-1" gives -1. An empty tail, as in
					// "host:", throws NumberFormatException. The catch swallows it, leaving the
					// null placeholder in place.
					attrList.add(AttributeId.port, Integer.parseInt(connVia.substring(index + 1)));
				} catch (NumberFormatException ne) {
					// don't make a big deal out of it
				}
			}
			
		} else {
			// Without connectVia, that attribute is explicitly null, and port keeps its null
			// placeholder from above.
			attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
		}
		
		// The control port string must parse as a whole decimal int. Surrounding spaces, letters,
		// or a value above 2147483647 throw NumberFormatException and give null, just as an absent
		// control port does.
		if (neighborInfo.isSetControlPort()) {
			try {
				attrList.add(AttributeId.controlPort, Integer.parseInt(neighborInfo.getControlPort()));
			} catch (NumberFormatException nfe) {
				attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			}
		} else {
			attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
		}
		
		// The stats section is read without an isSet check, and so are its message counts, byte
		// counts and the four rate sections. Only the sub-sections tested with isSet further down
		// are treated as optional.
		NeighborStatsType statsType = neighborInfo.getStats();

		// Totals and control totals are read directly and narrowed to long with longValue(). The
		// Cspf and Smrp control splits start as null and receive values only if a matching
		// connection name is found below.
		NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
		attrList.add(AttributeId.totalMsgsRecvd, msgsCount.getReceived().longValue());
		attrList.add(AttributeId.totalMsgsSent, msgsCount.getSent().longValue());
		attrList.add(AttributeId.ctrlMsgsRecvd, msgsCount.getControlMessages().getReceived().longValue());
		attrList.add(AttributeId.ctrlMsgsSent, msgsCount.getControlMessages().getSent().longValue());
		attrList.add(AttributeId.ctrlCspfMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsSent, NullAttributeValue.onlyInstance);
		
		// Each control connection is classified by its lower-cased name. A name containing "cspf"
		// fills the Cspf pair, else one containing "smrp" fills the Smrp pair, else the entry is
		// skipped. If two connections fall in the same class, both are added in reply order, the
		// later after the earlier.
		int num = msgsCount.getControlMessages().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			String name = msgsCount.getControlMessages().getConnectionArray(i).getName().toLowerCase();
			if (name.contains(CTRL_CSPF)) {
				attrList.add(AttributeId.ctrlCspfMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			} else if (name.contains(CTRL_SMRP)) {
				attrList.add(AttributeId.ctrlSmrpMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// The data totals come from the data-messages section, which is also read without a
		// presence check.
		attrList.add(AttributeId.dataMsgsRecvd, msgsCount.getDataMessages().getReceived().longValue());
		attrList.add(AttributeId.dataMsgsSent, msgsCount.getDataMessages().getSent().longValue());
		
		// Placeholders for up to four data connections. A reply listing only two leaves data3 and
		// data4 as null in the result.
		attrList.add(AttributeId.data1MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data1MsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2MsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3MsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4MsgsSent, NullAttributeValue.onlyInstance);
		
		// Data connections are identified by position, not by name: index 0 feeds data1, 1 feeds
		// data2, 2 feeds data3 and 3 feeds data4. Each test "i + 1 == n" compares the one-based
		// position with n. With six connections, indexes 4 and 5 match no branch and are dropped.
		num = msgsCount.getDataMessages().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			if(i + 1 == 1) // DATA 1			
			{
				attrList.add(AttributeId.data1MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data1MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			else if(i + 1 == 2) // DATA 2			
			{
				attrList.add(AttributeId.data2MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data2MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			else if(i + 1 == 3) // DATA 3			
			{
				attrList.add(AttributeId.data3MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data3MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			else if(i + 1 == 4) // DATA 4			
			{
				attrList.add(AttributeId.data4MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data4MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// Byte counters follow the same order as the message counters: read the totals, seed the
		// control splits with null, classify control connections by name, then map data
		// connections by position.
		NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
		attrList.add(AttributeId.totalBytesRecvd, bytesCount.getReceived().longValue());
		attrList.add(AttributeId.totalBytesSent, bytesCount.getSent().longValue());
		attrList.add(AttributeId.ctrlBytesRecvd, bytesCount.getControlBytes().getReceived().longValue());
		attrList.add(AttributeId.ctrlBytesSent, bytesCount.getControlBytes().getSent().longValue());
		attrList.add(AttributeId.ctrlCspfBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesSent, NullAttributeValue.onlyInstance);
		
		// Control byte connections are classified by lower-cased name with the same
		// cspf-before-smrp order as the message counters. Unmatched names are skipped.
		num = bytesCount.getControlBytes().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			String name = bytesCount.getControlBytes().getConnectionArray(i).getName().toLowerCase();
			if (name.contains(CTRL_CSPF)) {
				attrList.add(AttributeId.ctrlCspfBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			} else if (name.contains(CTRL_SMRP)) {
				attrList.add(AttributeId.ctrlSmrpBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			}
		}
		
		attrList.add(AttributeId.dataBytesRecvd, bytesCount.getDataBytes().getReceived().longValue());
		attrList.add(AttributeId.dataBytesSent, bytesCount.getDataBytes().getSent().longValue());
		
		// Seeds for up to four data connections' byte counts, replaced by position in the loop
		// that follows.
		attrList.add(AttributeId.data1BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data1BytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2BytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3BytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4BytesSent, NullAttributeValue.onlyInstance);
		
		// Position mapping as for data messages: the first four connections feed data1 to data4,
		// and later ones are ignored.
		num = bytesCount.getDataBytes().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			if(i + 1 == 1) // DATA 1			
			{
				attrList.add(AttributeId.data1BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data1BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			else if(i + 1 == 2) // DATA 2			
			{
				attrList.add(AttributeId.data2BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data2BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			else if(i + 1 == 3) // DATA 3			
			{
				attrList.add(AttributeId.data3BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data3BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			else if(i + 1 == 4) // DATA 4			
			{
				attrList.add(AttributeId.data4BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data4BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// The overall ingress and egress message rates are always read. Every breakdown starts
		// null because controlRate and dataRate are optional; each is checked with isSet before
		// anything is read from it.
		NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
		attrList.add(AttributeId.currIngressRatePerSec, currMsgRate.getIngress().longValue());
		attrList.add(AttributeId.currEgressRatePerSec, currMsgRate.getEgress().longValue());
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

		// Without a control rate section, the control, Cspf and Smrp rate pairs all stay null.
		if (currMsgRate.isSetControlRate())
		{
			attrList.add(AttributeId.currIngressCtrlRatePerSec, currMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlRatePerSec, currMsgRate.getControlRate().getEgress().longValue());
			
			// Control rate connections are classified by name exactly as the control counters are,
			// with Cspf tested first.
			num = currMsgRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = currMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Without a data rate section, the data total and data1 to data4 rate pairs all stay null.
		if (currMsgRate.isSetDataRate())
		{
			attrList.add(AttributeId.currIngressDataRatePerSec, currMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataRatePerSec, currMsgRate.getDataRate().getEgress().longValue());

			// Data rate connections map by position to data1 through data4. A fifth or later
			// connection is not read.
			num = currMsgRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) 
			{
				if(i + 1 == 1) // DATA 1					
				{		
					attrList.add(AttributeId.currIngressData1RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData1RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 2) // DATA 2					
				{		
					attrList.add(AttributeId.currIngressData2RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData2RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 3) // DATA 3					
				{			
					attrList.add(AttributeId.currIngressData3RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData3RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 4) // DATA 4					
				{				
					attrList.add(AttributeId.currIngressData4RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData4RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// The 60-second average message rates use the same pattern as the current rates: overall
		// pair always read, breakdowns seeded null and filled only from present sections.
		NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
		attrList.add(AttributeId.avgIngressRatePerMin, avgMsgRate.getIngress().longValue());
		attrList.add(AttributeId.avgEgressRatePerMin, avgMsgRate.getEgress().longValue());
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

		// Control averages and their Cspf and Smrp splits are read only when the controlRate
		// sub-section is set.
		if (avgMsgRate.isSetControlRate())
		{
			attrList.add(AttributeId.avgIngressCtrlRatePerMin, avgMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlRatePerMin, avgMsgRate.getControlRate().getEgress().longValue());
			
			num = avgMsgRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = avgMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Data averages and the positional data1 to data4 splits are read only when the dataRate
		// sub-section is set.
		if (avgMsgRate.isSetDataRate())
		{
			attrList.add(AttributeId.avgIngressDataRatePerMin, avgMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataRatePerMin, avgMsgRate.getDataRate().getEgress().longValue());
			
			num = avgMsgRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if(i + 1 == 1) // DATA 1					
				{
					attrList.add(AttributeId.avgIngressData1RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData1RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 2) // DATA 2					
				{
					attrList.add(AttributeId.avgIngressData2RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData2RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 3) // DATA 3					
				{
					attrList.add(AttributeId.avgIngressData3RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData3RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 4) // DATA 4					
				{
					attrList.add(AttributeId.avgIngressData4RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData4RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// The current byte rates follow the same structure. The overall ingress and egress are
		// mandatory reads, and all breakdowns are seeded null.
		NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
		attrList.add(AttributeId.currIngressByteRatePerSec, currByteRate.getIngress().longValue());
		attrList.add(AttributeId.currEgressByteRatePerSec, currByteRate.getEgress().longValue());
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

		// Control byte rates, classified by connection name, only when controlRate is present.
		if (currByteRate.isSetControlRate())
		{
			attrList.add(AttributeId.currIngressCtrlByteRatePerSec, currByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlByteRatePerSec, currByteRate.getControlRate().getEgress().longValue());
			
			num = currByteRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = currByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Data byte rates, mapped by connection position to data1 through data4, only when
		// dataRate is present.
		if (currByteRate.isSetDataRate())
		{
			attrList.add(AttributeId.currIngressDataByteRatePerSec, currByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataByteRatePerSec, currByteRate.getDataRate().getEgress().longValue());

			num = currByteRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if(i + 1 == 1) // DATA 1					
				{
					attrList.add(AttributeId.currIngressData1ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData1ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 2) // DATA 2					
				{
					attrList.add(AttributeId.currIngressData2ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData2ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 3) // DATA 3					
				{	
					attrList.add(AttributeId.currIngressData3ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData3ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 4) // DATA 4					
				{		
					attrList.add(AttributeId.currIngressData4ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData4ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// The 60-second average byte rates are the last rate group and follow the same
		// mandatory-total, optional-breakdown pattern.
		NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
		attrList.add(AttributeId.avgIngressByteRatePerMin, avgByteRate.getIngress().longValue());
		attrList.add(AttributeId.avgEgressByteRatePerMin, avgByteRate.getEgress().longValue());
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

		// Control average byte rates and their Cspf and Smrp splits, read only when controlRate is
		// set.
		if (avgByteRate.isSetControlRate())
		{
			attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, avgByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, avgByteRate.getControlRate().getEgress().longValue());
			
			
			num = avgByteRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = avgByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// Data average byte rates and the positional splits, read only when dataRate is set.
		if (avgByteRate.isSetDataRate())
		{
			attrList.add(AttributeId.avgIngressDataByteRatePerMin, avgByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataByteRatePerMin, avgByteRate.getDataRate().getEgress().longValue());

			
			num = avgByteRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if(i + 1 == 1) // DATA 1					
				{
					attrList.add(AttributeId.avgIngressData1ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData1ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 2) // DATA 2					
				{
					attrList.add(AttributeId.avgIngressData2ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData2ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 3) // DATA 3					
				{
					attrList.add(AttributeId.avgIngressData3ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData3ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(i + 1 == 4) // DATA 4					
				{
					attrList.add(AttributeId.avgIngressData4ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData4ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// All compression counters and ratios are seeded before the single isSet check. A router
		// that reports no compression stats therefore returns these 24 attributes as null.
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
		
		// One presence check guards both compressed byte counts and compression ratios. Inside it,
		// both sub-sections are read without further checks.
		if (statsType.isSetCompressionDecompressionStats()){
			
			// Compressed byte counts have totals and a data total but no control split, unlike the
			// plain byte counters. Values are narrowed to long.
			NeighborStatsType.CompressionDecompressionStats.CompressedBytesCounts compressedByteCount = statsType.getCompressionDecompressionStats().getCompressedBytesCounts();
			attrList.add(AttributeId.totalCompressedBytesRecvd, compressedByteCount.getReceived().longValue());
			attrList.add(AttributeId.totalCompressedBytesSent, compressedByteCount.getSent().longValue());
			attrList.add(AttributeId.compressedDataBytesRecvd, compressedByteCount.getDataBytes().getReceived().longValue());
			attrList.add(AttributeId.compressedDataBytesSent, compressedByteCount.getDataBytes().getSent().longValue());
			
			// Compressed data connections map by position to data1 through data4, the same as the
			// other data breakdowns.
			num = compressedByteCount.getDataBytes().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if(i + 1 == 1) // DATA 1					
				{
					attrList.add(AttributeId.compressedData1BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData1BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				else if(i + 1 == 2) // DATA 2					
				{
					attrList.add(AttributeId.compressedData2BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData2BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				else if(i + 1 == 3) // DATA 3					
				{	
					attrList.add(AttributeId.compressedData3BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData3BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				else if(i + 1 == 4) // DATA 4					
				{		
					attrList.add(AttributeId.compressedData4BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData4BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
			}
			
			// Ratios are wrapped with new Float rather than narrowed with longValue, so a ratio
			// such as 2.5 keeps its fraction instead of becoming 2.
			NeighborStatsType.CompressionDecompressionStats.CompressionRatios compressionRatio = statsType.getCompressionDecompressionStats().getCompressionRatios();
			attrList.add(AttributeId.totalCompressRatioRecvd, new Float(compressionRatio.getReceived()));
			attrList.add(AttributeId.totalCompressRatioSent, new Float(compressionRatio.getSent()));
			attrList.add(AttributeId.compressRatioDataBytesRecvd, new Float(compressionRatio.getDataBytes().getReceived()));
			attrList.add(AttributeId.compressRatioDataBytesSent, new Float(compressionRatio.getDataBytes().getSent()));
			
			// Ratio connections map by position to the data1 through data4 ratio attributes. Any
			// beyond the fourth are ignored.
			num = compressionRatio.getDataBytes().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if(i + 1 == 1) // DATA 1					
				{
					attrList.add(AttributeId.compressRatioData1BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData1BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				else if(i + 1 == 2) // DATA 2					
				{
					attrList.add(AttributeId.compressRatioData2BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData2BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				else if(i + 1 == 3) // DATA 3					
				{	
					attrList.add(AttributeId.compressRatioData3BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData3BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				else if(i + 1 == 4) // DATA 4					
				{		
					attrList.add(AttributeId.compressRatioData4BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData4BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
			}
		}
		
		// The total and no-subscription-match ingress discards are read unconditionally. The three
		// checks that follow add each optional counter or an explicit null.
		attrList.add(AttributeId.inDscrdTotal, statsType.getIngressDiscards().getTotalIngressDiscards().longValue());
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, statsType.getIngressDiscards().getNoSubscriptionMatch().longValue());
		
		// Each optional discard counter gets either its value or null, so the attribute is present
		// in every result whether or not the reply includes it.
		if (statsType.getIngressDiscards().isSetTtlExceeded()){
			attrList.add(AttributeId.inDscrdTtlExceeded, statsType.getIngressDiscards().getTtlExceeded().longValue());
		}
		else {
			attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
		}
		
		if (statsType.getIngressDiscards().isSetForwardingLoopSupressionRouterUnexpectedSourceRouter()){
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, statsType.getIngressDiscards().getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue());
		}
		else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, NullAttributeValue.onlyInstance);
		}
		
		if (statsType.getIngressDiscards().isSetForwardingLoopSupressionUnexpectedPreviousHop()){
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, statsType.getIngressDiscards().getForwardingLoopSupressionUnexpectedPreviousHop().longValue());
		}
		else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, NullAttributeValue.onlyInstance);
		}
						
		// All three egress discard counters are read without presence checks.
		attrList.add(AttributeId.egDscrdTotal, statsType.getEgressDiscards().getTotalEgressDiscards().longValue());
		attrList.add(AttributeId.egDscrdCongestn, statsType.getEgressDiscards().getDataTransmitCongestion().longValue());
		attrList.add(AttributeId.egDscrdCompressionCongestn, statsType.getEgressDiscards().getDataCompressionTransmitCongestion().longValue());
		
		
		///Step 2: Get the queue stats///
		
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Second request for the same router. It asks for stats with queues instead of stats with
		// detail, and a new document replaces the one already sent.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
		document.getRpc().getShow().getCspf().getNeighbor().addNewQueues();
		
		// Generate request, get response
		sempRequest = new SEMPProtocolRequest(document);
		// Same send-and-cast step as the first round trip. A response of another document type
		// raises ClassCastException.
		response = m_protocolAdapter.sendGet(sempRequest);
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		
		// The neighbor may be gone by the time of the second request. The same exception is then
		// thrown, and the values gathered in step 1 are discarded with it.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray() == 0)
		{
			throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// Again takes the first neighbor of the reply. No name comparison ties it to the neighbor
		// read in step 1.
		neighborInfo = replyDocument
				.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
		
		// Process result
		
		attrList.add(AttributeId.qLengthMsgsCspf, NullAttributeValue.onlyInstance);
		// Every queue attribute is seeded null before the queue-stats check. The loops below fill
		// only the queues and priorities the reply actually lists.
		attrList.add(AttributeId.qHighWaterMarkMsgsCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qLengthMsgsSmrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, NullAttributeValue.onlyInstance);
		// Seeds for data queue 1: the G-1 figures first, then the P1, P2 and P3 figures.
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
		
		// Seeds for data queue 2, in the same G-1, P1, P2, P3 order.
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
		
		// Seeds for data queue 3, in the same order.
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
		
		// Seeds for data queue 4, the last position the loop below maps.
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
		
		// Queue stats are required. Without them the call throws NoSuchObjectInstanceException
		// even though both requests found the neighbor, and retList gets nothing.
		if (neighborInfo.isSetQueueStats()){
			
			// Control queues are classified by lower-cased name, like the control connections.
			// Only the first entry of a matching queue is read, for its message length and
			// high-water mark. The size is re-read through the getter chain on each pass.
			for(int i =0 ; i < neighborInfo.getQueueStats().getControlQueuesControlCard().sizeOfQueueArray(); i++)
			{
				
				RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.ControlQueuesControlCard.Queue queue = neighborInfo.getQueueStats().getControlQueuesControlCard().getQueueArray(i);
				String name = queue.getName().toString();
				
				if (name.toLowerCase().contains(CTRL_CSPF)) {
					// These queue figures are added as the getters return them, without the
					// longValue() conversion applied to the counters earlier.
					attrList.add(AttributeId.qLengthMsgsCspf, queue.getQueueEntryArray(0).getLengthMsgs());
					attrList.add(AttributeId.qHighWaterMarkMsgsCspf, queue.getQueueEntryArray(0).getHighWaterMarkMsgs());
				} else if (name.toLowerCase().contains(CTRL_SMRP)) {
					attrList.add(AttributeId.qLengthMsgsSmrp, queue.getQueueEntryArray(0).getLengthMsgs());
					attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, queue.getQueueEntryArray(0).getHighWaterMarkMsgs());
				}
			}
			
			// Data queues map by position to connections 1 to 4. Index 0 feeds the Conn1
			// attributes, index 3 the Conn4 ones, and a fifth or later queue is ignored.
			for(int i =0 ; i < neighborInfo.getQueueStats().getDataQueuesLineCard().sizeOfQueueArray(); i++){
				if(i + 1 == 1) 
				{
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					
					// Each queue entry is routed by its priority string, compared
					// case-insensitively, so "g-1" matches too. An unlisted priority such as "D-4"
					// is skipped, and its attributes keep their null seeds.
					for(int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++){
					
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						// "G-1" fills the gQ attributes for this connection: message length,
						// work-unit length, work-unit high-water mark, work-unit maximum, message
						// discards and delivered messages.
						if (priority.equalsIgnoreCase("G-1")){
							attrList.add(AttributeId.gQTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							
						}
						else if (priority.equalsIgnoreCase("D-1")){
							// "D-1" through "D-3" fill P1 through P3 of the first connection's
							// transmit queue attributes, with the same six figures as G-1.
							attrList.add(AttributeId.qTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							
						}
						else if (priority.equalsIgnoreCase("D-2")){
							attrList.add(AttributeId.qTxConn1MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							
						}
						else if (priority.equalsIgnoreCase("D-3")){
							attrList.add(AttributeId.qTxConn1MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
					}
				}
				else if(i + 1 == 2) 
				{
					// Second data queue: same priority routing, filling the Conn2 attributes.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					
					for(int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++){
					
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						if (priority.equalsIgnoreCase("G-1")){
							attrList.add(AttributeId.gQTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-1")){
							attrList.add(AttributeId.qTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-2")){
							attrList.add(AttributeId.qTxConn2MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-3")){
							attrList.add(AttributeId.qTxConn2MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
					}
				}
				else if(i + 1 == 3) 
				{
					// Third data queue: same priority routing, filling the Conn3 attributes.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					
					for(int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++){
					
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						if (priority.equalsIgnoreCase("G-1")){
							attrList.add(AttributeId.gQTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-1")){
							attrList.add(AttributeId.qTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-2")){
							attrList.add(AttributeId.qTxConn3MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-3")){
							attrList.add(AttributeId.qTxConn3MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
					}
				}
				
				else if(i + 1 == 4) 
				{
					// Fourth data queue: same priority routing, filling the Conn4 attributes.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					
					for(int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++){
					
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						if (priority.equalsIgnoreCase("G-1")){
							attrList.add(AttributeId.gQTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-1")){
							attrList.add(AttributeId.qTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-2")){
							attrList.add(AttributeId.qTxConn4MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if (priority.equalsIgnoreCase("D-3")){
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
		} else {
			// Reached when the second reply has the neighbor but no queue-stats section. The whole
			// result is abandoned with the same exception used for a missing neighbor.
			throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// Reached only when both requests found the neighbor and the second one carried queue
		// stats. Exactly one entry is appended, under the caller's nb and the requested dn.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
		
	}
}
