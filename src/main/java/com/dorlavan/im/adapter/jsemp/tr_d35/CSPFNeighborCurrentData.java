/*
 * Answers a get request for one CSPF neighbor's current statistics by querying the router twice
 * over SEMP and flattening both replies into a single attribute list. The router name is taken
 * from the parent DN's attributes and sent in a show-cspf-neighbor request for stats and detail.
 * The first neighbor in that reply supplies the detail fields and every message, byte, rate,
 * compression and discard value. A second request for stats and queues then supplies the control
 * and data queue figures. Each optional attribute is first added as a null placeholder and added
 * again with a real value when the reply has one. Control connections are matched by the cspf or
 * smrp keyword, while data connections and data queues are matched by position into four slots.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.NeighborStatsType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * This is the current-data object for one CSPF neighbor on the SEMP adapter. getObject builds its
 * attribute list from two show cspf neighbor requests, and either returns one details entry or
 * throws NoSuchObjectInstanceException.
 */
public class CSPFNeighborCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {

	/**
	 * The metadata is built once when the class loads and is shared by every instance through
	 * getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * These lowercase keywords are searched for inside lowercased connection and queue names. A
	 * name matching both counts as cspf, since that test always runs first.
	 */
	private static final String CTRL_CSPF = "cspf";
	/**
	 * This keyword is tested in the else branch of seven loops in getObject: six over control
	 * connections and one over control queues. Changing its text changes which reply entries fill
	 * every smrp attribute at once.
	 */
	private static final String CTRL_SMRP = "smrp";

	/**
	 * This declares every attribute the object reports. getObject adds a value or a null
	 * placeholder for each one except currentDataId, so a new attribute added here also needs an
	 * add in getObject.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// The method is private and is called only from the Meta initializer, so exactly one
		// metadata object is built for the class.
		ManagedObjectMetadata meta;
		// Attributes are added in the same grouping that getObject reads them in: detail fields,
		// message and byte counters, message and byte rates, compression, discards, then queues.
		meta = new ManagedObjectMetadata();

		// currentDataId is registered with 0 and a default of "0", unlike every other attribute,
		// which uses 2. getObject never adds a value for it.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0,"0"));
		// Although it is registered here like the counters, getObject fills physicalRouterName
		// from the neighbor name in the reply, not from the router name taken out of the parent
		// DN.
		meta.add(newAttributeMetadata(AttributeId.physicalRouterName, 2));
		// connectVia and port are paired. getObject derives port from the text of connectVia, so a
		// connectVia value with no usable port still yields a port entry holding null.
		meta.add(newAttributeMetadata(AttributeId.connectVia, 2));
		meta.add(newAttributeMetadata(AttributeId.port, 2));
		// controlPort is parsed from its own reply field, independently of the port derived from
		// connectVia.
		meta.add(newAttributeMetadata(AttributeId.controlPort, 2));		
		// The message counters from here through data4MsgsSent all come from the messages-counts
		// part of the first reply. Totals and control and data sums are read directly, while the
		// per-connection values may stay null.
		meta.add(newAttributeMetadata(AttributeId.totalMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalMsgsSent, 2));
		// ctrlMsgsRecvd and ctrlMsgsSent are the control sums, read directly. The cspf and smrp
		// ids that follow hold per-connection figures.
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsSent, 2));
		// These two are filled only from a control connection whose lowercased name contains cspf.
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsSent, 2));
		// These two are filled only from a control connection whose name lacks cspf but contains
		// smrp.
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.dataMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.dataMsgsSent, 2));
		// The numbered data1 to data4 ids are slots, not names. getObject fills them from data
		// connections 0 to 3 of the reply, in list order.
		meta.add(newAttributeMetadata(AttributeId.data1MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data1MsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data2MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data2MsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data3MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data3MsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data4MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data4MsgsSent, 2));
		// The byte counters mirror the message counters one for one and are filled by the same
		// keyword and position rules, from the bytes-counts part of the reply.
		meta.add(newAttributeMetadata(AttributeId.totalBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.dataBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.dataBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data1BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data1BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data2BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data2BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data3BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data3BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data4BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data4BytesSent, 2));
		// Per-second rates come from the current message rate block of the first reply. Only the
		// two overall rates here are read without a check; the control and data rates below depend
		// on optional breakdowns.
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
		// The control rate ids stay null unless the current message rate block has a control
		// breakdown.
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlCspfRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlCspfRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlSmrpRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlSmrpRatePerSec, 2));
		// The data rate sum is set only when the data breakdown is present, unlike dataMsgsRecvd,
		// which is always read.
		meta.add(newAttributeMetadata(AttributeId.currIngressDataRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressDataRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData1RatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData1RatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData2RatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData2RatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData3RatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData3RatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData4RatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData4RatePerSec, 2));
		// getObject fills these from the average-rate-per-60-seconds block of the reply, with the
		// same presence checks as the per-second rates.
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlCspfRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlCspfRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlSmrpRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlSmrpRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressDataRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressDataRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData1RatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData1RatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData2RatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData2RatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData3RatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData3RatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData4RatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData4RatePerMin, 2));
		// Byte rates follow the message-rate layout exactly: overall, control, cspf, smrp, data,
		// and data1 to data4, each as an ingress and egress pair.
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlCspfByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlCspfByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlSmrpByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlSmrpByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressDataByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressDataByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData1ByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData1ByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData2ByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData2ByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData3ByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData3ByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressData4ByteRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressData4ByteRatePerSec, 2));
		// These per-minute byte averages come from the average-bytes-per-60-seconds block and use
		// the same presence checks as the message averages.
		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlCspfByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlCspfByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressCtrlSmrpByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressCtrlSmrpByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressDataByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressDataByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData1ByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData1ByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData2ByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData2ByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData3ByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData3ByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressData4ByteRatePerMin, 2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressData4ByteRatePerMin, 2));
		// The 24 compression ids are filled only when the reply carries the optional compression
		// block; otherwise every one of them stays null.
		meta.add(newAttributeMetadata(AttributeId.totalCompressedBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalCompressedBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedDataBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedDataBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData1BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData1BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData2BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData2BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData3BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData3BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData4BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressedData4BytesSent, 2));
		// Ratio ids hold Float values in getObject, unlike the counters, which hold long values.
		meta.add(newAttributeMetadata(AttributeId.totalCompressRatioRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalCompressRatioSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioDataBytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioDataBytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData1BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData1BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData2BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData2BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData3BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData3BytesSent, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData4BytesRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.compressRatioData4BytesSent, 2));
		// These five ingress and three egress discard ids are filled from the two discard blocks
		// at the end of the stats reading.
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, 2));
		// The three egress discard ids get long values on every lookup that reaches them; none of
		// them has a null path.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
		// The four control-queue ids come from the second reply, from the first entry of each
		// control-card queue whose name holds cspf or smrp.
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsCspf, 2));
		// The high water mark id pairs with the length id above it and is read from the same queue
		// entry.
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsCspf, 2));
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsSmrp, 2));
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsSmrp, 2));
		// The queue attributes come in four connection groups, Conn1 to Conn4, of 24 entries each:
		// six measures across four priority slots. In getObject, the gQ names take the G-1
		// priority and the qTx names P1 to P3 take D-1 to D-3.
		meta.add(newAttributeMetadata(AttributeId.gQTxConn1MsgLengthP1, 2));
		// The metadata lists each measure across its four slots, while getObject adds placeholders
		// slot by slot. Both cover the same 24 ids per connection.
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn1WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn1WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn1WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn1MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn1DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP3, 2));	
		// Conn2 repeats the Conn1 layout and is fed by the second line-card data queue in the
		// reply.
		meta.add(newAttributeMetadata(AttributeId.gQTxConn2MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn2WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn2WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn2WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn2MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn2DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP3, 2));
		// Conn3 is fed by the third line-card data queue.
		meta.add(newAttributeMetadata(AttributeId.gQTxConn3MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn3WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn3WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn3WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn3MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn3DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP3, 2));
		// Conn4 is fed by the fourth line-card data queue, the last position that getObject maps.
		meta.add(newAttributeMetadata(AttributeId.gQTxConn4MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn4WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn4WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn4WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn4MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.gQTxConn4DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP3, 2));	
		
		// The returned object becomes the shared Meta, and nothing in this class adds to it
		// afterwards.
		return meta;
	}

	/**
	 * This only hands the adapter to the superclass. getObject later sends both requests through
	 * m_protocolAdapter, which is not declared in this class and so is inherited from CurrentData.
	 */
	public CSPFNeighborCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * This returns the shared static metadata, so every instance reports the same attribute set.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		// The same object is returned on every call, so a change a caller makes to it is seen by
		// all instances and all later calls.
		return Meta;
	}

	/**
	 * This fetches the neighbor named by the parent DN's physicalRouterName and adds exactly one
	 * details entry to retList. It throws NoSuchObjectInstanceException when either reply lists no
	 * neighbor, or when the second reply has no queue statistics.
	 */
	@Override
	protected void getObject(IMGetRequest request,
			NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// The DN is checked against this binding before any request is sent, so a DN that fails
		// validation never reaches the router.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		// Apart from validation and the parent lookup, the requested DN is used only in the
		// not-found exceptions and in the returned details.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The parent DN supplies the router name. The neighbor DN's own last component is not used
		// to pick the router.
		DistinguishedName parentDN = dn.getParent();
		// The router name comes from the parent's distinguished name, decoded through the parent's
		// own name binding. The parent DN must therefore resolve to a binding whose reverse
		// mapping carries physicalRouterName.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		// The resulting list is read only for physicalRouterName, and any other parent attributes
		// are ignored.
		AttributeList dnAttrs = parentNB.reverseDN(parentDN);
		// The cast requires the physicalRouterName value to be a String. That name is then the
		// only selector sent in both requests.
		String routerName = (String) dnAttrs.get(AttributeId.physicalRouterName)
				.getAttrValue();

		// This single list collects every value from both replies. It reaches the caller only at
		// the end of the queue-stats branch.
		AttributeList attrList = new AttributeList();

		// The first request asks for stats and detail together. The detail part supplies name,
		// connectVia and controlPort. The stats part supplies every counter, rate and discard
		// value up to the second request.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// Each addNew call creates the next nested element, building the path rpc, show, cspf,
		// neighbor. The router name is set on the neighbor element, so the request names the
		// router being asked about.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor()
				.setPhysicalRouterName(routerName);
		// Stats and detail are added as children of the same neighbor element, so one request
		// carries both. The getter chain relies on the elements just created above.
		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();		

		// sendGet performs the round trip. This method neither catches nor retries anything it
		// throws, so transport failures reach the caller unchanged.
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		// The cast assumes the adapter returns an RpcReplyDocument; any other document type raises
		// ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// An empty neighbor list means the router name matched nothing. That is reported as a
		// missing instance, not as an empty result list.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf()
				.getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
			// The exception names the common CurrentData interface and the requested DN, not the
			// parent DN that supplied the router name.
			throw new NoSuchObjectInstanceException(
					"CSPFNeighborCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// Only the first neighbor in the reply is used. The request names a single physical
		// router, and any further neighbors in the reply are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument
				.getRpcReply().getRpc().getShow().getCspf().getNeighbor()
				.getNeighbors().getNeighborArray(0);

		//From detail
		attrList.add(AttributeId.physicalRouterName, neighborInfo.getName());
		// The port starts as null so the attribute exists when connectVia is absent, has no colon,
		// or has a tail that does not parse. A successful parse below adds the number under the
		// same id.
		attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);

		// connectVia is reported verbatim when present. The port attribute is derived from it.
		if (neighborInfo.isSetConnectVia()) {
			// The string is added as returned, including its port part, so connectVia and port
			// carry overlapping data.
			attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());

			String connVia = neighborInfo.getConnectVia();
			// The port is the text after the first colon of connectVia, so "host:55555" yields
			// 55555. A value with a second colon, such as "a:b:55555", leaves "b:55555", which
			// fails to parse. A non-numeric tail also fails to parse. In both cases the
			// NumberFormatException is caught with no action, and the port keeps the null
			// placeholder added above.
			int index = connVia.indexOf(":");
			if (index >= 0) {
				try {
					// Integer.parseInt accepts a leading sign, so "host:-1" gives -1. A tail
					// beyond the int range, such as "host:99999999999", fails the same way
					// non-numeric text does.
					attrList.add(AttributeId.port,
							Integer.parseInt(connVia.substring(index + 1)));
				} catch (NumberFormatException ne) {

				}
			}
		}
		else{
			// With no connectVia, the port also stays at its null placeholder.
			attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
		}
		
		// A control port that is absent, or is not a plain decimal integer, is reported as null
		// instead of failing the whole request. For example, "55555" becomes 55555, while "n/a"
		// becomes null.
		if (neighborInfo.isSetControlPort()) {
			// Unlike the port, this path adds the null explicitly in the catch, because no
			// placeholder was added for controlPort beforehand.
			try {
				// parseInt rejects surrounding spaces, so " 55555" ends in the catch. A value
				// above 2147483647 also ends there and becomes null.
				attrList.add(AttributeId.controlPort, Integer
						.parseInt(neighborInfo.getControlPort()));
			} catch (NumberFormatException nfe) {
				attrList
						.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			}
		} else {
			// With the element absent the attribute is still present, holding null, so every reply
			// yields exactly one controlPort add.
			attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
		}
		
		
		//From stats
		NeighborStatsType statsType = neighborInfo.getStats();
		
		// Stats was requested in the first document. This read and the ones after it assume the
		// reply carries stats with its message counts.
		NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
		
		// Each counter is converted with longValue before it is added, so the attributes hold long
		// values rather than the reply's number objects.
		attrList.add(AttributeId.totalMsgsRecvd, msgsCount.getReceived().longValue());
		attrList.add(AttributeId.totalMsgsSent, msgsCount.getSent().longValue());
		
		// The control sum is read with no presence check, unlike the rate blocks below, which test
		// isSetControlRate first.
		attrList.add(AttributeId.ctrlMsgsRecvd, msgsCount.getControlMessages().getReceived().longValue());
		attrList.add(AttributeId.ctrlMsgsSent, msgsCount.getControlMessages().getSent().longValue());

		// The per-connection control counters start as null placeholders, so they remain present
		// when the reply has no matching connection. The loop below adds real values under the
		// same ids.
		attrList.add(AttributeId.ctrlCspfMsgsRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfMsgsSent,NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.ctrlSmrpMsgsRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsSent,NullAttributeValue.onlyInstance);
				
		// This the name of the connection. The value for this element is cspf for the routing control connection or smrp for the subscription control connection
		int num = msgsCount.getControlMessages().sizeOfConnectionArray();
		// Control connections are matched by a substring of the lowercased name. "CSPF" and
		// "cspf-link" both land in the cspf attributes, and "SMRP" lands in the smrp ones. A name
		// containing neither keyword is ignored. When two connections match the same keyword, both
		// are added and the later one comes last.
		for(int i=0; i< num; i++) {			
			String name = msgsCount.getControlMessages().getConnectionArray(i).getName().toLowerCase();
			
			// The cspf test comes first and the smrp test sits in its else branch, so each
			// connection fills at most one pair of ids.
			if(name.contains(CTRL_CSPF)) {														
				// No sum check ties these per-connection values to the control totals added above.
				attrList.add(AttributeId.ctrlCspfMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			}
			else if(name.contains(CTRL_SMRP)) {														
				attrList.add(AttributeId.ctrlSmrpMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			}
		}
				
		// Data totals are read without a presence check and are kept apart from the numbered
		// slots.
		attrList.add(AttributeId.dataMsgsRecvd, msgsCount.getDataMessages().getReceived().longValue());
		attrList.add(AttributeId.dataMsgsSent, msgsCount.getDataMessages().getSent().longValue());		
		
		// These are placeholders for the four numbered data connections. Slots with no matching
		// reply element keep the null value. For example, a reply with two data connections leaves
		// data3 and data4 null.
		attrList.add(AttributeId.data1MsgsRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data1MsgsSent,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2MsgsRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2MsgsSent,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.data3MsgsRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3MsgsSent,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.data4MsgsRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4MsgsSent,NullAttributeValue.onlyInstance);		
				
		num = msgsCount.getDataMessages().sizeOfConnectionArray();
		// Data connections have no name test; position alone picks the slot. Element 0 maps to
		// data1 and element 3 to data4. A reply with six data connections reports only the first
		// four.
		for(int i=0; i< num; i++) {
			// (i+1) == 1 is the same test as i == 0. The else-if chain pins each index to one
			// slot, and indexes 4 and above match no branch.
			if((i+1) == 1) {														
				// Both reads take element i, the one just tested, so slot 1 always gets a received
				// and sent pair from the same connection.
				attrList.add(AttributeId.data1MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data1MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			else if((i+1) == 2) {														
				attrList.add(AttributeId.data2MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data2MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			else if((i+1) == 3) {														
				attrList.add(AttributeId.data3MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data3MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
			else if((i+1) == 4) {														
				attrList.add(AttributeId.data4MsgsRecvd, msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data4MsgsSent, msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// Byte counts are read from the same stats element as the message counts, and their totals
		// are likewise unchecked.
		NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
		
		attrList.add(AttributeId.totalBytesRecvd, bytesCount.getReceived().longValue());
		attrList.add(AttributeId.totalBytesSent, bytesCount.getSent().longValue());
		
		// The control byte sum is read without a presence check, like the control message sum.
		attrList.add(AttributeId.ctrlBytesRecvd, bytesCount.getControlBytes().getReceived().longValue());
		attrList.add(AttributeId.ctrlBytesSent, bytesCount.getControlBytes().getSent().longValue());
		
		// These four placeholders mirror the ones for control messages. They keep the cspf and
		// smrp byte ids present when no connection name matches.
		attrList.add(AttributeId.ctrlCspfBytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfBytesSent,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.ctrlSmrpBytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesSent,NullAttributeValue.onlyInstance);
						
		// Control byte counters use the same keyword matching as the control message counters. A
		// connection name containing cspf fills the cspf byte attributes, and one containing smrp
		// fills the smrp ones.
		num = bytesCount.getControlBytes().sizeOfConnectionArray();
		// num now holds the control byte connection count, which may differ from the control
		// message connection count; the two loops are independent.
		for(int i=0; i< num; i++) {
			String name = bytesCount.getControlBytes().getConnectionArray(i).getName().toLowerCase();
			
			// With connections named "CSPF" and "other", only the cspf pair is added here, and
			// both smrp byte ids keep their null value.
			if(name.contains(CTRL_CSPF)) {														
				attrList.add(AttributeId.ctrlCspfBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			}
			else if(name.contains(CTRL_SMRP)) {														
				attrList.add(AttributeId.ctrlSmrpBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			}
		}		
					
		// Data byte totals, like data message totals, have no isSet check.
		attrList.add(AttributeId.dataBytesRecvd, bytesCount.getDataBytes().getReceived().longValue());
		attrList.add(AttributeId.dataBytesSent, bytesCount.getDataBytes().getSent().longValue());	

		// These eight placeholders cover the four slots, each with a received and a sent value.
		attrList.add(AttributeId.data1BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data1BytesSent,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2BytesSent,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.data3BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3BytesSent,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.data4BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4BytesSent,NullAttributeValue.onlyInstance);
				
		// Data byte counters are matched by position, like data message counters. Index 0 through
		// 3 fill data1 through data4, and later elements are ignored.
		num = bytesCount.getDataBytes().sizeOfConnectionArray();
		// This loop depends only on the data byte list. A reply with three data message
		// connections but two data byte connections fills data3 messages and leaves data3 bytes
		// null.
		for(int i=0; i< num; i++) {				
			if((i+1) == 1) {														
				attrList.add(AttributeId.data1BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data1BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			else if((i+1) == 2) {														
				attrList.add(AttributeId.data2BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data2BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			else if((i+1) == 3) {													
				attrList.add(AttributeId.data3BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data3BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
			else if((i+1) == 4) {															
				attrList.add(AttributeId.data4BytesRecvd, bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.data4BytesSent, bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// The element name gives messages per second. The values are stored as the reply reports
		// them, converted only with longValue.
		NeighborStatsType.CurrentMessageRateMessagesPerSecond  currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
		
		attrList.add(AttributeId.currIngressRatePerSec, currMsgRate.getIngress().longValue());
		attrList.add(AttributeId.currEgressRatePerSec, currMsgRate.getEgress().longValue());
		
		// These six control placeholders cover the control sum plus the cspf and smrp pairs. They
		// come before the isSet branch so the branch can add real values after them.
		attrList.add(AttributeId.currIngressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		
		// These ten data placeholders cover the data sum and data1 to data4, each with ingress and
		// egress.
		attrList.add(AttributeId.currIngressDataRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressDataRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressData1RatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData1RatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressData2RatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData2RatePerSec,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.currIngressData3RatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData3RatePerSec,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.currIngressData4RatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData4RatePerSec,NullAttributeValue.onlyInstance);
		
		// The control and data breakdowns of the current message rate are optional in the reply.
		// When a breakdown is absent, its attributes keep the null placeholders set above. The
		// overall ingress and egress rates are read without a presence check.
		if(currMsgRate.isSetControlRate()) {
			// The control sum is read only inside this branch, so it is null whenever the
			// breakdown is absent. In the count blocks, by contrast, the control sum is always
			// read.
			attrList.add(AttributeId.currIngressCtrlRatePerSec, currMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlRatePerSec, currMsgRate.getControlRate().getEgress().longValue());
				
			// Within the control breakdown, connections are matched by keyword exactly as in the
			// counters: cspf first, then smrp, other names ignored.
			num = currMsgRate.getControlRate().sizeOfConnectionArray();
			// This loop runs only when the control breakdown exists. Its connections report
			// ingress and egress, where the count blocks reported received and sent.
			for(int i=0; i< num; i++) {			
				String name = currMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {														
					attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(name.contains(CTRL_SMRP)) {														
					attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}		
		
		// The data breakdown fills the aggregate data rate first. It then fills the numbered
		// per-connection rates by position, for up to four connections.
		if(currMsgRate.isSetDataRate()) {
			
			// With a data breakdown present, the aggregate is added even if its connection list is
			// empty, so currIngressDataRatePerSec can be set while data1 to data4 stay null.
			attrList.add(AttributeId.currIngressDataRatePerSec, currMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataRatePerSec, currMsgRate.getDataRate().getEgress().longValue());
		
			num = currMsgRate.getDataRate().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {
				if((i+1) == 1) {														
					attrList.add(AttributeId.currIngressData1RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData1RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 2) {														
					attrList.add(AttributeId.currIngressData2RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData2RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 3) {														
					attrList.add(AttributeId.currIngressData3RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData3RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 4) {														
					attrList.add(AttributeId.currIngressData4RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData4RatePerSec, currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
				
		// The average message rate follows the same rules as the current one. Totals are read
		// unconditionally, while the control and data breakdowns are filled only when present.
		NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
		
		attrList.add(AttributeId.avgIngressRatePerMin, avgMsgRate.getIngress().longValue());
		attrList.add(AttributeId.avgEgressRatePerMin, avgMsgRate.getEgress().longValue());
		
		// These sixteen placeholders are the same set as for the current message rate: six control
		// ids and ten data ids.
		attrList.add(AttributeId.avgIngressCtrlRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressDataRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressDataRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressData1RatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData1RatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressData2RatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData2RatePerMin,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.avgIngressData3RatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData3RatePerMin,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.avgIngressData4RatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData4RatePerMin,NullAttributeValue.onlyInstance);
		
		// The checks here test avgMsgRate's own elements, so the average breakdown can be present
		// while the current one is absent, or the reverse.
		if(avgMsgRate.isSetControlRate()) {
			attrList.add(AttributeId.avgIngressCtrlRatePerMin, avgMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlRatePerMin, avgMsgRate.getControlRate().getEgress().longValue());
						
			// num is reset again, and its earlier value from the current-rate loops is not used.
			num = avgMsgRate.getControlRate().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {			
				String name = avgMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {														
					attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(name.contains(CTRL_SMRP)) {														
					attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}			
		}
		
		// For example, an average data breakdown with one connection fills
		// avgIngressData1RatePerMin and avgEgressData1RatePerMin and leaves data2 to data4 null.
		if(avgMsgRate.isSetDataRate()) {
		
			attrList.add(AttributeId.avgIngressDataRatePerMin, avgMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataRatePerMin, avgMsgRate.getDataRate().getEgress().longValue());
		
			num = avgMsgRate.getDataRate().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {				
				if((i+1) == 1) {														
					attrList.add(AttributeId.avgIngressData1RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData1RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 2) {														
					attrList.add(AttributeId.avgIngressData2RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData2RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 3) {														
					attrList.add(AttributeId.avgIngressData3RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData3RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 4) {														
					attrList.add(AttributeId.avgIngressData4RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData4RatePerMin, avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
				
		// The current byte rate uses the same pattern: unconditional totals, optional control
		// breakdown matched by keyword, optional data breakdown matched by position.
		NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
		
		// Overall byte rates per second are read without checks, in line with the message rates.
		attrList.add(AttributeId.currIngressByteRatePerSec, currByteRate.getIngress().longValue());
		attrList.add(AttributeId.currEgressByteRatePerSec, currByteRate.getEgress().longValue());
		
		// Sixteen placeholders again, matching the current byte rate attributes in the metadata.
		attrList.add(AttributeId.currIngressCtrlByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressDataByteRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressDataByteRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressData1ByteRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData1ByteRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressData2ByteRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData2ByteRatePerSec,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.currIngressData3ByteRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData3ByteRatePerSec,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.currIngressData4ByteRatePerSec,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressData4ByteRatePerSec,NullAttributeValue.onlyInstance);
		
		// If the byte-rate control breakdown is missing, the control, cspf and smrp byte rates
		// stay null even when the message-rate control breakdown was present.
		if(currByteRate.isSetControlRate()) {
			attrList.add(AttributeId.currIngressCtrlByteRatePerSec, currByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlByteRatePerSec, currByteRate.getControlRate().getEgress().longValue());
						
			num = currByteRate.getControlRate().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {			
				String name = currByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {														
					attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(name.contains(CTRL_SMRP)) {														
					attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}			
		}
		
		if(currByteRate.isSetDataRate()) {
		
			attrList.add(AttributeId.currIngressDataByteRatePerSec, currByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataByteRatePerSec, currByteRate.getDataRate().getEgress().longValue());
		
			// Current byte data rates are matched by position into the same four slots as the
			// other data loops.
			num = currByteRate.getDataRate().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {
				if((i+1) == 1) {														
					attrList.add(AttributeId.currIngressData1ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData1ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 2) {														
					attrList.add(AttributeId.currIngressData2ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData2ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 3) {														
					attrList.add(AttributeId.currIngressData3ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData3ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 4) {														
					attrList.add(AttributeId.currIngressData4ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressData4ByteRatePerSec, currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
						
		// The average byte rate uses the same pattern again, so attributes for any absent
		// breakdown stay null.
		NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
		
		// Average byte totals are read unconditionally, like the totals of the other three rate
		// blocks.
		attrList.add(AttributeId.avgIngressByteRatePerMin, avgByteRate.getIngress().longValue());
		attrList.add(AttributeId.avgEgressByteRatePerMin, avgByteRate.getEgress().longValue());
		
		attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressDataByteRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressDataByteRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressData1ByteRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData1ByteRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressData2ByteRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData2ByteRatePerMin,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.avgIngressData3ByteRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData3ByteRatePerMin,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.avgIngressData4ByteRatePerMin,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressData4ByteRatePerMin,NullAttributeValue.onlyInstance);
		
		// Keyword matching here is the same as in the other control loops, now applied to the
		// average byte rate connections.
		if(avgByteRate.isSetControlRate()) {
			attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, avgByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, avgByteRate.getControlRate().getEgress().longValue());
						
			num = avgByteRate.getControlRate().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {			
				String name = avgByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {														
					attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
				else if(name.contains(CTRL_SMRP)) {														
					attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}			
		}
		
		// Data slots for average byte rates are filled by position, as in every other data loop.
		if(avgByteRate.isSetDataRate()) {
		
			attrList.add(AttributeId.avgIngressDataByteRatePerMin, avgByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataByteRatePerMin, avgByteRate.getDataRate().getEgress().longValue());
		
			num = avgByteRate.getDataRate().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {				
				if((i+1) == 1) {														
					attrList.add(AttributeId.avgIngressData1ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData1ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 2) {														
					attrList.add(AttributeId.avgIngressData2ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData2ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 3) {														
					attrList.add(AttributeId.avgIngressData3ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData3ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
				else if((i+1) == 4) {														
					attrList.add(AttributeId.avgIngressData4ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressData4ByteRatePerMin, avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// All compression attributes start as null because the whole compression block is
		// optional. They are filled only when the reply includes it.
		attrList.add(AttributeId.totalCompressedBytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalCompressedBytesSent,NullAttributeValue.onlyInstance);
		
		// The compressed data sum and its four slots stay as placeholders unless the compression
		// block supplies them.
		attrList.add(AttributeId.compressedDataBytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedDataBytesSent,NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.compressedData1BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData1BytesSent,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData2BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData2BytesSent,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.compressedData3BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData3BytesSent,NullAttributeValue.onlyInstance);		
		attrList.add(AttributeId.compressedData4BytesRecvd,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.compressedData4BytesSent,NullAttributeValue.onlyInstance);
		
		// Ratio placeholders use the same null value as the counters, even though filled ratios
		// are Float values.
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
	
		// When the compression block is present, its byte counts and ratios are both read. Their
		// data-connection breakdowns are matched by position, for up to four connections.
		if(statsType.isSetCompressionDecompressionStats()) {
			
			// The compressed byte counts and the ratios are two children of the same compression
			// element. Both are read once that element is present, with no separate check for
			// either child.
			NeighborStatsType.CompressionDecompressionStats.CompressedBytesCounts compressedByteCount = statsType.getCompressionDecompressionStats().getCompressedBytesCounts();
	
			// Compressed totals are converted with longValue, like the uncompressed ones.
			attrList.add(AttributeId.totalCompressedBytesRecvd,compressedByteCount.getReceived().longValue());
			attrList.add(AttributeId.totalCompressedBytesSent,compressedByteCount.getSent().longValue());
		
			attrList.add(AttributeId.compressedDataBytesRecvd,compressedByteCount.getDataBytes().getReceived().longValue());
			attrList.add(AttributeId.compressedDataBytesSent,compressedByteCount.getDataBytes().getSent().longValue());
		
			// num now counts the compressed data connections. Because the lists are separate,
			// compressed slot N may be filled while uncompressed data slot N stays null.
			num = compressedByteCount.getDataBytes().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {				
				if((i+1) == 1) {												
					attrList.add(AttributeId.compressedData1BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData1BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				else if((i+1) == 2) {														
					attrList.add(AttributeId.compressedData2BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData2BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				else if((i+1) == 3) {														
					attrList.add(AttributeId.compressedData3BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData3BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
				else if((i+1) == 4) {														
					attrList.add(AttributeId.compressedData4BytesRecvd, compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue());
					attrList.add(AttributeId.compressedData4BytesSent, compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue());
				}
			}
	
			// Ratios are boxed as Float, while every byte and message counter is converted with
			// longValue.
			NeighborStatsType.CompressionDecompressionStats.CompressionRatios compressionRatio = statsType.getCompressionDecompressionStats().getCompressionRatios();
			
			// Each ratio is wrapped in a new Float object; for example, a received ratio of 2.5 is
			// stored as a Float holding 2.5.
			attrList.add(AttributeId.totalCompressRatioRecvd, new Float(compressionRatio.getReceived()));			
			attrList.add(AttributeId.totalCompressRatioSent, new Float(compressionRatio.getSent()));
			attrList.add(AttributeId.compressRatioDataBytesRecvd, new Float(compressionRatio.getDataBytes().getReceived()));
			attrList.add(AttributeId.compressRatioDataBytesSent, new Float(compressionRatio.getDataBytes().getSent()));
			
			// The ratio connection list is sized separately from the compressed byte connection
			// list, so slot N may hold a ratio without a byte count, or the reverse.
			num = compressionRatio.getDataBytes().sizeOfConnectionArray();
			for(int i=0; i< num; i++) {				
				if((i+1) == 1) {												
					attrList.add(AttributeId.compressRatioData1BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData1BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				else if((i+1) == 2) {														
					attrList.add(AttributeId.compressRatioData2BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData2BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				else if((i+1) == 3) {														
					attrList.add(AttributeId.compressRatioData3BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData3BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
				else if((i+1) == 4) {														
					attrList.add(AttributeId.compressRatioData4BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData4BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
			}	
		}
		
		// The total and no-subscription-match ingress discards are read unconditionally. The next
		// three counters are optional in the reply and become null when absent.
		attrList.add(AttributeId.inDscrdTotal, statsType.getIngressDiscards().getTotalIngressDiscards().longValue());
		// These two reads require the ingress discards element and both of these counters in the
		// reply.
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, statsType.getIngressDiscards().getNoSubscriptionMatch().longValue());

		// Each of the three optional counters gets exactly one add, a long when set and null
		// otherwise, so no placeholder is needed first.
		if(statsType.getIngressDiscards().isSetTtlExceeded())
			attrList.add(AttributeId.inDscrdTtlExceeded, statsType.getIngressDiscards().getTtlExceeded().longValue());
		else
			attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
				
		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionRouterUnexpectedSourceRouter())		
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, statsType.getIngressDiscards().getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue());
		else
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, NullAttributeValue.onlyInstance);

		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionUnexpectedPreviousHop())
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, statsType.getIngressDiscards().getForwardingLoopSupressionUnexpectedPreviousHop().longValue());
		else
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, NullAttributeValue.onlyInstance);
					
		// All three egress discard counters are read without a presence check.
		attrList.add(AttributeId.egDscrdTotal, statsType.getEgressDiscards().getTotalEgressDiscards().longValue());
		attrList.add(AttributeId.egDscrdCongestn, statsType.getEgressDiscards().getDataTransmitCongestion().longValue());
		// This is the last value taken from the first reply. After it, document, response,
		// replyDocument and neighborInfo are all reassigned to the second round trip.
		attrList.add(AttributeId.egDscrdCompressionCongestn, statsType.getEgressDiscards().getDataCompressionTransmitCongestion().longValue());		
				
		// The second request, for the same router, asks for stats and queues, and only the queue
		// statistics of its reply are read. It is a separate round trip, so the neighbor can
		// disappear between the two calls. The check below can therefore fail even after the first
		// one passed.
		document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// A new document replaces the first one, carrying the same router name.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor()
				.setPhysicalRouterName(routerName);
		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
		// Queues takes the place that detail held in the first request, and the neighbor's queue
		// statistics are read from this reply only.
		document.getRpc().getShow().getCspf().getNeighbor().addNewQueues();		

		// The second round trip uses the same adapter. A failure here discards everything gathered
		// from the first reply, because attrList has not been handed out yet.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The same cast as for the first reply is applied to the new response.
		replyDocument = (RpcReplyDocument) response.getDocument();

		// This repeats the emptiness check on the second reply, because the neighbor read just
		// below needs at least one element in the list.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf()
				.getNeighbor().getNeighbors().sizeOfNeighborArray() == 0) {
			// The message and class match the first check, so a caller cannot tell which of the
			// two replies was empty.
			throw new NoSuchObjectInstanceException(
					"CSPFNeighborCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		//From queue
		neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf()
				.getNeighbor().getNeighbors().getNeighborArray(0);
		
		// Every queue attribute starts as a null placeholder, so each has an entry even when the
		// reply lists fewer than four data queues or leaves out a priority. Matching entries below
		// add the real values under the same ids; for example, with two data queues every Conn3
		// and Conn4 attribute stays null.
		attrList.add(AttributeId.qLengthMsgsCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkMsgsCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qLengthMsgsSmrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, NullAttributeValue.onlyInstance);
		
		// Each connection group below adds 24 placeholders: six gQ ids, then six P1, six P2 and
		// six P3 qTx ids.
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
		
		// The Conn2 placeholders are filled later only by the second line-card data queue.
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

		// The Conn3 placeholders are filled only by the third line-card data queue.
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
		
		// The Conn4 placeholders are filled only by the fourth line-card data queue.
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
			
		// Queue statistics are required for any result. When present, the body fills the queue
		// attributes and returns the details. When absent, control falls through to the throw
		// after this block.
		if(neighborInfo.isSetQueueStats()) {

			// Fill up ways for Control queues first
			for (int i = 0; i < neighborInfo.getQueueStats()
					.getControlQueuesControlCard().sizeOfQueueArray(); i++) {
				// Control queues come from the control-card list and are matched by name. The data
				// queues that follow come from the line-card list and are matched by position.
				RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.ControlQueuesControlCard.Queue queue = neighborInfo
						.getQueueStats().getControlQueuesControlCard()
						.getQueueArray(i);
				// toString turns the reply's name value into text, which is then lowercased
				// separately in each test below.
				String name = queue.getName().toString();
				// Only the first entry of each control queue is read. A queue whose name contains
				// neither cspf nor smrp is skipped. A name containing both counts as cspf, because
				// that test runs first.
				if (name.toLowerCase().contains(CTRL_CSPF)) {
					// Queue entry values are added as the reply returns them. They are not passed
					// through the longValue conversion used for the stats counters.
					attrList.add(AttributeId.qLengthMsgsCspf, queue
							.getQueueEntryArray(0).getLengthMsgs());
					// The high water mark comes from the same first entry as the length, so both
					// values describe one entry. This read needs the control queue to have at
					// least one entry.
					attrList.add(AttributeId.qHighWaterMarkMsgsCspf, queue
							.getQueueEntryArray(0).getHighWaterMarkMsgs());
				} else if (name.toLowerCase().contains(CTRL_SMRP)) {
					// A control queue whose name holds smrp fills only these two ids. For example,
					// a reply with a single cspf queue leaves qLengthMsgsSmrp and
					// qHighWaterMarkMsgsSmrp null.
					attrList.add(AttributeId.qLengthMsgsSmrp, queue
							.getQueueEntryArray(0).getLengthMsgs());
					attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, queue
							.getQueueEntryArray(0).getHighWaterMarkMsgs());
				}
			}
			// The line-card data queues map by index to Conn1 through Conn4. Each queue's entries
			// are then sorted into slots by priority.
			for (int i = 0; i < neighborInfo.getQueueStats()
					.getDataQueuesLineCard().sizeOfQueueArray(); i++) {
				// Data queues are matched by position, not by name. Queue 0 feeds the Conn1
				// attributes, queue 1 feeds Conn2, queue 2 feeds Conn3 and queue 3 feeds Conn4; a
				// fifth or later queue is ignored. If the reply lists queues in a different order,
				// the values move to different connection slots.
				if((i+1) == 1){
					// The queue is fetched inside each branch by index i, so only the branch that
					// matches i reads it.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo
					.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					// Entries inside a queue are scanned in reply order, and each entry's priority
					// decides which six ids it fills.
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++) {
						// Priorities compare case-insensitively. G-1 fills this connection's gQ
						// attributes, and D-1, D-2 and D-3 fill the P1, P2 and P3 qTx attributes.
						// Any other priority leaves those attributes at their null placeholders.
						// If two entries share a priority, both are added and the later one comes
						// last.
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						// For example, a queue with entries G-1, D-1 and D-3 fills the gQ, P1 and
						// P3 ids of Conn1 and leaves the six P2 ids null.
						if(priority.equalsIgnoreCase("G-1")) {
							attrList.add(AttributeId.gQTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1")) {
							// D-1 maps to the P1 qTx ids. The gQ ids also end in P1, but they come
							// only from G-1.
							attrList.add(AttributeId.qTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2")) {
							attrList.add(AttributeId.qTxConn1MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3")) {
							// A priority such as "D-4", or "d-3 " with a trailing space, matches
							// none of the four tests.
							attrList.add(AttributeId.qTxConn1MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}							
					}
				}
				else if((i+1) == 2){
					// The priority mapping is the same as for Conn1, now into the Conn2 ids for
					// the second data queue.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo
					.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if(priority.equalsIgnoreCase("G-1")) {
							attrList.add(AttributeId.gQTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1")) {
							attrList.add(AttributeId.qTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2")) {
							attrList.add(AttributeId.qTxConn2MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3")) {
							attrList.add(AttributeId.qTxConn2MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}							
					}
				}
				else if((i+1) == 3){
					// The same mapping fills the Conn3 ids from the third data queue.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo
					.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if(priority.equalsIgnoreCase("G-1")) {
							attrList.add(AttributeId.gQTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1")) {
							attrList.add(AttributeId.qTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2")) {
							attrList.add(AttributeId.qTxConn3MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3")) {
							attrList.add(AttributeId.qTxConn3MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}							
					}
				}
				else if((i+1) == 4){
					// The same mapping fills the Conn4 ids from the fourth data queue.
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo
					.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
					for(int j=0; j<queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if(priority.equalsIgnoreCase("G-1")) {
							attrList.add(AttributeId.gQTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.gQTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.gQTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.gQTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.gQTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.gQTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-1")) {
							attrList.add(AttributeId.qTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-2")) {
							attrList.add(AttributeId.qTxConn4MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
						}
						else if(priority.equalsIgnoreCase("D-3")) {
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
			// The result is added only here, inside the queue-stats branch. If the second reply
			// has no queue statistics, every counter gathered from the first reply is dropped and
			// the lookup ends with the exception below.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			// Returning here skips the throw that follows, which is the only other exit once the
			// queue-stats check is reached.
			return;
		}
		// This is reached only when the neighbor exists but its queue statistics element is
		// absent. Callers then see the same not-found error they would get for an unknown router
		// name.
		throw new NoSuchObjectInstanceException(
				"CSPFNeighborCurrentData doesn't exist",
				com.dorlavan.im.objects.common.CurrentData.class, dn);
	}
}
