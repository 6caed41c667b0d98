/*
 * Builds the current-statistics object for one neighbor of a router by querying the device over
 * SEMP and flattening the reply into an AttributeList. A static ManagedObjectMetadata, built once
 * when the class loads, declares the attribute ids, and getObject fills them in. getObject reads
 * the router name from the parent DN and sends a show-cspf-neighbor request for stats and detail,
 * then a second one for stats and queues, reading the first neighbor of each reply. Most
 * attributes are added first as null placeholders and then added again from the reply when the
 * matching element is present.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.NeighborStatsType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * The simple name CurrentData in the extends clause resolves to the class of this package. The
 * interface of the same simple name therefore has to be written fully qualified here and in the
 * exceptions below. The unqualified helpers used in this class (newAttributeMetadata,
 * validateDefaultDN) and the m_protocolAdapter field are not declared in this class, so they come
 * from its supertypes.
 */
public class CSPFNeighborCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {
	
	/**
	 * Shared by every instance, because getMetadata returns this one object rather than a copy. It
	 * is assigned exactly once, by the static initializer below. The field is public and not
	 * final, so any code that reassigns it or adds to it changes the metadata that every instance
	 * reports.
	 */
	public static ManagedObjectMetadata Meta;
	/**
	 * These are matched as substrings of connection and queue names after those names have been
	 * lowercased with toLowerCase. The constants must therefore stay lowercase, or no name could
	 * ever match them.
	 */
	private static final String CTRL_CSPF = "cspf";
	/**
	 * This name is tested only after CTRL_CSPF has failed to match. A connection or queue name
	 * that contains both substrings is therefore always filed under CSPF, never under SMRP.
	 */
	private static final String CTRL_SMRP = "smrp";
	
	static {
		// Runs when the class is initialized, before any constructor call. Because of that,
		// getMetadata returns the fully populated list from the very first instance onward.
		Meta = InitializeMeta();
	}
	
	/**
	 * Adds one entry per attribute id in a fixed order. The groups are identity and connection,
	 * message counts, byte counts, message rates, byte rates, compression, discards, and queue
	 * statistics, and they follow roughly the same sequence that getObject uses to fill the
	 * values. The method is called only from the static initializer, so the list is built once per
	 * class load.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// currentDataId is the only entry built with a first argument of 0 and a third string
		// argument. Every other entry passes 2 and nothing more. The meaning of these arguments
		// belongs to the inherited newAttributeMetadata, so edit them only with that helper in
		// view. getObject never adds currentDataId to the list it returns.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// getObject fills this from the name element of the first neighbor in the reply. It is not
		// copied from the router name found in the parent DN, even though that value is what
		// selects the neighbor in the request.
		meta.add(newAttributeMetadata(AttributeId.physicalRouterName, 2));
		// port is not read from the device as a field of its own. getObject derives it from the
		// text after the first colon in connectVia, so these two attributes only change together.
		meta.add(newAttributeMetadata(AttributeId.connectVia, 2));
		meta.add(newAttributeMetadata(AttributeId.port, 2));
		// The device returns controlPort as a string. getObject parses the whole string as an int
		// and falls back to a null value when the element is absent or the text is not numeric.
		meta.add(newAttributeMetadata(AttributeId.controlPort, 2));
		// This is the first block of message counters: totals, then control traffic, then the CSPF
		// and SMRP control connections. The per-protocol ids are chosen by substring matching on
		// connection names, not by position.
		meta.add(newAttributeMetadata(AttributeId.totalMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsSent, 2));
		// These are the data message counters. data1 through data4 are filled by the position of
		// each data connection in the reply, so there are exactly four slots. getObject has
		// nowhere to store a fifth or later connection.
		meta.add(newAttributeMetadata(AttributeId.dataMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.dataMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.data1MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data1MsgsSent, 2));		
		meta.add(newAttributeMetadata(AttributeId.data2MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data2MsgsSent, 2));		
		meta.add(newAttributeMetadata(AttributeId.data3MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data3MsgsSent, 2));		
		meta.add(newAttributeMetadata(AttributeId.data4MsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.data4MsgsSent, 2));
		// The byte counters mirror the message counters above, one for one. getObject fills them
		// from the bytes-counts element of the first reply, using the same name-based rules for
		// control connections and the same position-based rules for data connections.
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
		// These are the per-second message rates. Only the overall ingress and egress rates are
		// always read from the reply. The control, CSPF, SMRP, data and per-connection rates are
		// filled only when the reply contains the optional control-rate or data-rate element.
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlCspfRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlCspfRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currIngressCtrlSmrpRatePerSec, 2));
		meta.add(newAttributeMetadata(AttributeId.currEgressCtrlSmrpRatePerSec, 2));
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
		// The per-minute attributes are filled from the reply's average message rate over 60
		// seconds. They follow the same optional control and data split as the per-second rates
		// above.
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
		
		// The byte-rate ids repeat the message-rate layout twice: first the current per-second
		// rates, then the 60-second averages. That gives 18 current and 18 average ids.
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
		
		// The compressed byte counts are read only when the reply contains compression statistics.
		// Otherwise getObject leaves all of them null.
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
		// Unlike the counters, getObject stores the compression ratios as Float values rather than
		// Long. Any consumer of these ids must expect a fractional type.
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
		// The total and no-subscription-match ingress discards are always read. The TTL-exceeded
		// count and the two forwarding-loop suppression counts are optional in the reply and
		// become null when absent.
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, 2));
		// All three egress discard counters are read unconditionally from the reply's
		// egress-discards element.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
		// These come from the control queues of the second reply. Each takes its values from the
		// first queue entry of a control queue whose name contains "cspf" or "smrp".
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsCspf, 2));
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsCspf, 2));
		meta.add(newAttributeMetadata(AttributeId.qLengthMsgsSmrp, 2));
		meta.add(newAttributeMetadata(AttributeId.qHighWaterMarkMsgsSmrp, 2));		
		// The data queue ids run across four connections. Each connection has six metrics: message
		// length, work-unit length, work-unit high-water mark, work-unit maximum, message discards
		// and delivered messages. Each metric appears in four priority variants, gQ…P1 and q…P1 to
		// P3, giving 4 × 6 × 4 = 96 ids. getObject maps them from the priority strings "G-1",
		// "D-1", "D-2" and "D-3".
		meta.add(newAttributeMetadata(AttributeId.gQTxConn1MsgLengthP1, 2));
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
		// This is the second connection's block. It is filled from the data queue at index 1 of
		// the line-card queue list.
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
		// This is the third connection's block. It is filled from the data queue at index 2.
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
		// This is the fourth and last connection's block. It is filled from the data queue at
		// index 3, and any queue at a higher index has no ids here.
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
		
		// The returned object becomes the shared Meta. Nothing in this class adds to it
		// afterwards.
		return meta;
	}

	/**
	 * Passes the adapter to the superclass constructor. getObject sends both of its SEMP requests
	 * through the inherited m_protocolAdapter field.
	 */
	public CSPFNeighborCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, so the same object is seen by every instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Answers a get for one instance by asking the device twice: first for stats and detail, then
	 * for stats and queues. It adds at most one ManagedObjectDetails to retList. It throws
	 * NoSuchObjectInstanceException if either reply has no neighbor, or if the second reply has no
	 * queue statistics. In every failure case nothing is added to retList, even when the first
	 * reply's counters were already read.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		// Runs before any request is built. If the requested DN fails this inherited check, the
		// exception propagates and nothing is sent to the device.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		DistinguishedName dn = request.getManagedObjectInstance();
		// The router name is not part of this object's own DN. It is recovered from the parent, so
		// the parent must be a DN for which IMManager knows a name binding.
		DistinguishedName parentDN = dn.getParent();
		// The name binding for the parent is looked up through the IMManager singleton. The parent
		// binding, not this one, knows how to split the parent DN into its naming attributes.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		// reverseDN returns the parent's naming attributes as an AttributeList. The next line
		// expects physicalRouterName to be one of them.
		AttributeList dnAttrs = parentNB.reverseDN(parentDN);

		// The cast assumes the parent's physicalRouterName value is a String. A value of any other
		// type would raise ClassCastException here, before any request is sent.
		String routerName = (String)dnAttrs.get(AttributeId.physicalRouterName).getAttrValue();

		// Collects every attribute from both replies. It is passed to ManagedObjectDetails only at
		// the very end, and only on the success path.
		AttributeList attrList = new AttributeList();
		// This first request asks for the named neighbor's stats together with its detail. The
		// detail is what supplies the name, connect-via and control-port elements read below.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The router name from the parent DN is the only filter put in the request. Which neighbor
		// comes back is decided by the device's reply, and only the first element of that reply is
		// used.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
		
		// The reply's document is cast to RpcReplyDocument, so a response carrying any other
		// document type fails with ClassCastException instead of a checked IMException.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// An empty neighbor list is treated as the instance not existing. It is reported with the
		// common CurrentData interface as the class and the requested DN.
		if (0 == replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray()) {
			throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);				
		}
		// Only index 0 is read. If the device returned several neighbors, the rest are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
		
		// The reply's neighbor name is stored here, not routerName from the DN. When the two
		// differ, the attribute shows what the device reported.
		attrList.add(AttributeId.physicalRouterName, neighborInfo.getName());
		// The placeholder ensures port is present even when connectVia is missing, has no colon,
		// or has a non-numeric suffix. A successful parse below adds port again with the number.
		attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
		// connectVia is optional in the reply. When it is absent, both connectVia and port remain
		// null.
		if (neighborInfo.isSetConnectVia()) {
			attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
			String connVia = neighborInfo.getConnectVia();
			// indexOf finds the first colon. For "peer:55003" the index is 4, and substring(5) is
			// "55003". Without a colon the index is -1, the branch is skipped, and port keeps its
			// null placeholder.
			int index = connVia.indexOf(":");
			if (index >= 0) {
				try {
					// Everything after the first colon must parse as an int. "peer:" gives an
					// empty string and "a:b:1" gives "b:1", and both throw NumberFormatException,
					// which is caught below. A signed suffix such as "-1" parses and is stored as
					// -1.
					attrList.add(AttributeId.port, Integer.valueOf(Integer.parseInt(connVia.substring(index +1))));
				} catch (NumberFormatException ne) {
					// port stays null when the suffix is not numeric
				}
			}				
		} else {
			// connectVia is absent, so a null value is stored and the port placeholder added
			// earlier is left as it is.
			attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
		}
		// controlPort is parsed as a whole string rather than split like connectVia. "55555"
		// becomes 55555, while a value with spaces or letters falls to the catch and becomes null.
		if (neighborInfo.isSetControlPort()) {
			try {
				attrList.add(AttributeId.controlPort, Integer.valueOf(Integer.parseInt(neighborInfo.getControlPort())));
			} catch (NumberFormatException nfe) {
				attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			}
		} else {
			attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
		}
		// The rest of this section reads only the first reply's stats. The second request also
		// asks for stats, but only its queue statistics are used.
		NeighborStatsType statsType = neighborInfo.getStats();
		
		// The message-count totals and the overall control counts are read without isSet checks,
		// so the reply is expected to always carry these elements.
		NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
		attrList.add(AttributeId.totalMsgsRecvd, Long.valueOf(msgsCount.getReceived().longValue()));
		attrList.add(AttributeId.totalMsgsSent, Long.valueOf(msgsCount.getSent().longValue()));
		attrList.add(AttributeId.ctrlMsgsRecvd, Long.valueOf(msgsCount.getControlMessages().getReceived().longValue()));
		attrList.add(AttributeId.ctrlMsgsSent, Long.valueOf(msgsCount.getControlMessages().getSent().longValue()));
		// The four per-protocol control counters start as null. They keep that value unless a
		// control connection name below contains "cspf" or "smrp".
		attrList.add(AttributeId.ctrlCspfMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsSent, NullAttributeValue.onlyInstance);
		
		// num is reused as the loop bound for every repeated element in the rest of the method. It
		// is reassigned before each loop and never carried from one loop to the next.
		int num  = msgsCount.getControlMessages().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			// The name is lowercased before matching, so "CSPF" and "Cspf" both match the
			// lowercase constants. A name containing neither substring adds nothing.
			String name = msgsCount.getControlMessages().getConnectionArray(i).getName().toLowerCase();
			// When two connections both contain "cspf", both add the CSPF ids, and the later
			// connection's values are added last.
			if (name.contains(CTRL_CSPF)) {
				attrList.add(AttributeId.ctrlCspfMsgsRecvd, Long.valueOf(msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlCspfMsgsSent, Long.valueOf(msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue()));
			} else if (name.contains(CTRL_SMRP)) {
				attrList.add(AttributeId.ctrlSmrpMsgsRecvd, Long.valueOf(msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlSmrpMsgsSent, Long.valueOf(msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue()));			}
		}

		// The overall data counts are always read. The per-connection slots below start as null
		// placeholders and are filled only for connections that exist in the reply.
		attrList.add(AttributeId.dataMsgsRecvd, Long.valueOf(msgsCount.getDataMessages().getReceived().longValue()));
		attrList.add(AttributeId.dataMsgsSent, Long.valueOf(msgsCount.getDataMessages().getSent().longValue()));
		attrList.add(AttributeId.data1MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data1MsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2MsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3MsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4MsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4MsgsSent, NullAttributeValue.onlyInstance);				
		// The data connections are matched by position in the reply, not by name. With three
		// connections, i = 0, 1, 2 fill data1, data2 and data3, and data4 stays null. A fifth
		// connection has i + 1 = 5, matches no branch, and is dropped.
		num  = msgsCount.getDataMessages().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			// i + 1 is the 1-based slot number. This test is true only for i = 0, the first
			// connection in the reply.
			if (i+1 == 1) {
				attrList.add(AttributeId.data1MsgsRecvd, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data1MsgsSent, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue()));
			} else if (i+1 == 2) {
				attrList.add(AttributeId.data2MsgsRecvd, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data2MsgsSent, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue()));				
			} else if (i+1 == 3) {
				attrList.add(AttributeId.data3MsgsRecvd, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data3MsgsSent, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue()));				
			} else if (i+1 == 4) {
				attrList.add(AttributeId.data4MsgsRecvd, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data4MsgsSent, Long.valueOf(msgsCount.getDataMessages().getConnectionArray(i).getSent().longValue()));				
			}
		}
		
		
		// The byte counters repeat the message-count logic exactly, reading the bytes-counts
		// element of the same first reply instead.
		NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
		attrList.add(AttributeId.totalBytesRecvd, Long.valueOf(bytesCount.getReceived().longValue()));
		attrList.add(AttributeId.totalBytesSent, Long.valueOf(bytesCount.getSent().longValue()));
		attrList.add(AttributeId.ctrlBytesRecvd, Long.valueOf(bytesCount.getControlBytes().getReceived().longValue()));
		attrList.add(AttributeId.ctrlBytesSent, Long.valueOf(bytesCount.getControlBytes().getSent().longValue()));
		// These CSPF and SMRP byte placeholders are overwritten only by control-byte connections
		// whose lowercased names contain the matching substring, with "cspf" tested first.
		attrList.add(AttributeId.ctrlCspfBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesSent, NullAttributeValue.onlyInstance);		
		
		// The number of control-byte connections is counted independently of the control-message
		// connections. The two lists are never paired by index.
		num = bytesCount.getControlBytes().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			String name = bytesCount.getControlBytes().getConnectionArray(i).getName().toLowerCase();
			if (name.contains(CTRL_CSPF)) {
				attrList.add(AttributeId.ctrlCspfBytesRecvd, Long.valueOf(bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlCspfBytesSent, Long.valueOf(bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue()));
			} else if (name.contains(CTRL_SMRP)) {
				attrList.add(AttributeId.ctrlSmrpBytesRecvd, Long.valueOf(bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlSmrpBytesSent, Long.valueOf(bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue()));
			}
		}

		// The overall data byte counts are mandatory in the reply. The four positional slots below
		// default to null.
		attrList.add(AttributeId.dataBytesRecvd, Long.valueOf(bytesCount.getDataBytes().getReceived().longValue()));
		attrList.add(AttributeId.dataBytesSent, Long.valueOf(bytesCount.getDataBytes().getSent().longValue()));
		attrList.add(AttributeId.data1BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data1BytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data2BytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data3BytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4BytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.data4BytesSent, NullAttributeValue.onlyInstance);
		
		// As with messages, data-byte connection i goes to slot i + 1. Anything beyond the fourth
		// connection is not stored.
		num  = bytesCount.getDataBytes().sizeOfConnectionArray();
		for (int i = 0; i < num; i++) {
			if (i+1 == 1) {
				attrList.add(AttributeId.data1BytesRecvd, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data1BytesSent, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue()));
			} else if (i+1 == 2) {
				attrList.add(AttributeId.data2BytesRecvd, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data2BytesSent, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue()));				
			} else if (i+1 == 3) {
				attrList.add(AttributeId.data3BytesRecvd, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data3BytesSent, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue()));				
			} else if (i+1 == 4) {
				attrList.add(AttributeId.data4BytesRecvd, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.data4BytesSent, Long.valueOf(bytesCount.getDataBytes().getConnectionArray(i).getSent().longValue()));				
			}
		}		
		
		// For the rate sections, only the overall ingress and egress values are always present.
		// Control and data breakdowns come from optional child elements.
		NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
		attrList.add(AttributeId.currIngressRatePerSec, Long.valueOf(currMsgRate.getIngress().longValue()));
		attrList.add(AttributeId.currEgressRatePerSec, Long.valueOf(currMsgRate.getEgress().longValue()));
		// All sixteen per-second breakdown rates are set to null up front. This is what lets the
		// two optional blocks below fill only what the reply actually contains.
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
		
		// When controlRate is absent, the overall control rate and both per-protocol control rates
		// stay null.
		if (currMsgRate.isSetControlRate()) {
			attrList.add(AttributeId.currIngressCtrlRatePerSec, Long.valueOf(currMsgRate.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressCtrlRatePerSec, Long.valueOf(currMsgRate.getControlRate().getEgress().longValue()));

			// The same name matching as for the counters picks out the CSPF and SMRP rates from
			// the control-rate connection list.
			num = currMsgRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = currMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, Long.valueOf(currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, Long.valueOf(currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, Long.valueOf(currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, Long.valueOf(currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}

		// When dataRate is absent, the overall data rate and all four per-connection data rates
		// stay null.
		if (currMsgRate.isSetDataRate()) {
			attrList.add(AttributeId.currIngressDataRatePerSec, Long.valueOf(currMsgRate.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressDataRatePerSec, Long.valueOf(currMsgRate.getDataRate().getEgress().longValue()));
			
			// Data-rate connection i fills slot i + 1. Slots without a connection keep the
			// placeholder added above.
			num = currMsgRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if (i+1 == 1) {
					attrList.add(AttributeId.currIngressData1RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData1RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));
				} else if (i+1 == 2) {
					attrList.add(AttributeId.currIngressData2RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData2RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 3) {
					attrList.add(AttributeId.currIngressData3RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData3RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 4) {
					attrList.add(AttributeId.currIngressData4RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData4RatePerSec, Long.valueOf(currMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				}
			}	
		}

		// The 60-second averages are mapped onto the PerMin ids. The values are stored exactly as
		// the device reports them, with no conversion.
		NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
		attrList.add(AttributeId.avgIngressRatePerMin, Long.valueOf(avgMsgRate.getIngress().longValue()));
		attrList.add(AttributeId.avgEgressRatePerMin, Long.valueOf(avgMsgRate.getEgress().longValue()));
		// These are placeholders for the per-minute breakdowns, filled below only where the
		// optional control or data elements exist.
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
		
		// This follows the same control-rate handling as the current rates, applied to the
		// 60-second average element.
		if (avgMsgRate.isSetControlRate()) {
			attrList.add(AttributeId.avgIngressCtrlRatePerMin, Long.valueOf(avgMsgRate.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressCtrlRatePerMin, Long.valueOf(avgMsgRate.getControlRate().getEgress().longValue()));

			num = avgMsgRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = avgMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, Long.valueOf(avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, Long.valueOf(avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, Long.valueOf(avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, Long.valueOf(avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}

		// The average data rate for each connection is also filled by position, so slot numbers
		// line up with the current-rate slots only if the device lists the connections in the same
		// order in both elements.
		if (avgMsgRate.isSetDataRate()) {
			attrList.add(AttributeId.avgIngressDataRatePerMin, Long.valueOf(avgMsgRate.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressDataRatePerMin, Long.valueOf(avgMsgRate.getDataRate().getEgress().longValue()));
			
			num = avgMsgRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if (i+1 == 1) {
					attrList.add(AttributeId.avgIngressData1RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData1RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));
				} else if (i+1 == 2) {
					attrList.add(AttributeId.avgIngressData2RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData2RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 3) {
					attrList.add(AttributeId.avgIngressData3RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData3RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 4) {
					attrList.add(AttributeId.avgIngressData4RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData4RatePerMin, Long.valueOf(avgMsgRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				}
			}	
		}
		
		// The per-second byte rates follow the per-second message rates, reading the current
		// bytes-rate element instead.
		NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
		attrList.add(AttributeId.currIngressByteRatePerSec, Long.valueOf(currByteRate.getIngress().longValue()));
		attrList.add(AttributeId.currEgressByteRatePerSec, Long.valueOf(currByteRate.getEgress().longValue()));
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
		
		// When the control byte rate is absent, all six control byte-rate ids keep their null
		// placeholders.
		if (currByteRate.isSetControlRate()) {
			attrList.add(AttributeId.currIngressCtrlByteRatePerSec, Long.valueOf(currByteRate.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressCtrlByteRatePerSec, Long.valueOf(currByteRate.getControlRate().getEgress().longValue()));

			num = currByteRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = currByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, Long.valueOf(currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, Long.valueOf(currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, Long.valueOf(currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, Long.valueOf(currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}

		// Data byte rates by connection are filled by position for up to four connections.
		if (currByteRate.isSetDataRate()) {
			attrList.add(AttributeId.currIngressDataByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressDataByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getEgress().longValue()));
			
			num = currByteRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if (i+1 == 1) {
					attrList.add(AttributeId.currIngressData1ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData1ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));
				} else if (i+1 == 2) {
					attrList.add(AttributeId.currIngressData2ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData2ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 3) {
					attrList.add(AttributeId.currIngressData3ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData3ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 4) {
					attrList.add(AttributeId.currIngressData4ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressData4ByteRatePerSec, Long.valueOf(currByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				}
			}	
		}
		
		// The 60-second average byte rates fill the PerMin byte ids, again with optional control
		// and data breakdowns.
		NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
		attrList.add(AttributeId.avgIngressByteRatePerMin, Long.valueOf(avgByteRate.getIngress().longValue()));
		attrList.add(AttributeId.avgEgressByteRatePerMin, Long.valueOf(avgByteRate.getEgress().longValue()));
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
		
		// The CSPF and SMRP average byte rates come from name matching on this element's own
		// connection list.
		if (avgByteRate.isSetControlRate()) {
			attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, Long.valueOf(avgByteRate.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, Long.valueOf(avgByteRate.getControlRate().getEgress().longValue()));

			num = avgByteRate.getControlRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				String name = avgByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, Long.valueOf(avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, Long.valueOf(avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				} else if (name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, Long.valueOf(avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, Long.valueOf(avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}

		// Average data byte rates by connection fill slots 1 to 4 by position.
		if (avgByteRate.isSetDataRate()) {
			attrList.add(AttributeId.avgIngressDataByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressDataByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getEgress().longValue()));
			
			num = avgByteRate.getDataRate().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if (i+1 == 1) {
					attrList.add(AttributeId.avgIngressData1ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData1ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));
				} else if (i+1 == 2) {
					attrList.add(AttributeId.avgIngressData2ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData2ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 3) {
					attrList.add(AttributeId.avgIngressData3ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData3ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				} else if (i+1 == 4) {
					attrList.add(AttributeId.avgIngressData4ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressData4ByteRatePerMin, Long.valueOf(avgByteRate.getDataRate().getConnectionArray(i).getEgress().longValue()));				
				}
			}	
		}

		// All compression ids start as null, because the whole compression element is optional in
		// the reply.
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
		// The ratio placeholders are null here. When present, they are later added as Float values
		// rather than Long.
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
		
		// Without compression statistics, every compressed-byte and ratio id stays null, while the
		// other sections are unaffected.
		if (statsType.isSetCompressionDecompressionStats()) {
			// Inside the compression element, the compressed byte counts are read without further
			// isSet checks.
			NeighborStatsType.CompressionDecompressionStats.CompressedBytesCounts compressedByteCount = statsType.getCompressionDecompressionStats().getCompressedBytesCounts();
			attrList.add(AttributeId.totalCompressedBytesRecvd, Long.valueOf(compressedByteCount.getReceived().longValue()));
			attrList.add(AttributeId.totalCompressedBytesSent, Long.valueOf(compressedByteCount.getSent().longValue()));
			attrList.add(AttributeId.compressedDataBytesRecvd, Long.valueOf(compressedByteCount.getDataBytes().getReceived().longValue()));
			attrList.add(AttributeId.compressedDataBytesSent, Long.valueOf(compressedByteCount.getDataBytes().getSent().longValue()));

			// Compressed data bytes by connection map by position to slots 1 to 4, like the
			// uncompressed data counters.
			num = compressedByteCount.getDataBytes().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if (i+1 == 1) {
					attrList.add(AttributeId.compressedData1BytesRecvd, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));
					attrList.add(AttributeId.compressedData1BytesSent, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue()));
				} else if (i+1 == 2) {
					attrList.add(AttributeId.compressedData2BytesRecvd, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));
					attrList.add(AttributeId.compressedData2BytesSent, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue()));
				} else if (i+1 == 3) {
					attrList.add(AttributeId.compressedData3BytesRecvd, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));	
					attrList.add(AttributeId.compressedData3BytesSent, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue()));
				} else if (i+1 == 4) {
					attrList.add(AttributeId.compressedData4BytesRecvd, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getReceived().longValue()));
					attrList.add(AttributeId.compressedData4BytesSent, Long.valueOf(compressedByteCount.getDataBytes().getConnectionArray(i).getSent().longValue()));
				}
			}

			// The compression ratios are read from the same compression element as the compressed
			// byte counts.
			NeighborStatsType.CompressionDecompressionStats.CompressionRatios compressionRatio = statsType.getCompressionDecompressionStats().getCompressionRatios();
			// Each ratio is wrapped in a new Float rather than converted with longValue, so any
			// fractional part is kept.
			attrList.add(AttributeId.totalCompressRatioRecvd, new Float(compressionRatio.getReceived()));
			attrList.add(AttributeId.totalCompressRatioSent, new Float(compressionRatio.getSent()));
			attrList.add(AttributeId.compressRatioDataBytesRecvd, new Float(compressionRatio.getDataBytes().getReceived()));
			attrList.add(AttributeId.compressRatioDataBytesSent, new Float(compressionRatio.getDataBytes().getSent()));
						
			// Ratio slot i + 1 takes connection i of the ratio list. Connections past the fourth
			// have no slot.
			num = compressionRatio.getDataBytes().sizeOfConnectionArray();
			for (int i = 0; i < num; i++) {
				if (i+1 == 1) {
					attrList.add(AttributeId.compressRatioData1BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData1BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				} else if (i+1 == 2) {
					attrList.add(AttributeId.compressRatioData2BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData2BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				} else if (i+1 == 3) {
					attrList.add(AttributeId.compressRatioData3BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));	
					attrList.add(AttributeId.compressRatioData3BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				} else if (i+1 == 4) {
					attrList.add(AttributeId.compressRatioData4BytesRecvd, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getReceived()));
					attrList.add(AttributeId.compressRatioData4BytesSent, new Float(compressionRatio.getDataBytes().getConnectionArray(i).getSent()));
				}
			}
		}
		
		// The total and no-subscription-match ingress discards are read unconditionally. The
		// remaining ingress counters are optional.
		attrList.add(AttributeId.inDscrdTotal, Long.valueOf(statsType.getIngressDiscards().getTotalIngressDiscards().longValue()));
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, Long.valueOf(statsType.getIngressDiscards().getNoSubscriptionMatch().longValue()));
		
		// When the TTL-exceeded element is absent, a null is stored so the id is still present.
		if (statsType.getIngressDiscards().isSetTtlExceeded()) {
			attrList.add(AttributeId.inDscrdTtlExceeded, Long.valueOf(statsType.getIngressDiscards().getTtlExceeded().longValue()));			
		} else {
			attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);			
		}
		
		// The forwarding-loop unexpected-source-router count is optional. An absent element gives
		// null.
		if (statsType.getIngressDiscards().isSetForwardingLoopSupressionRouterUnexpectedSourceRouter()) {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, Long.valueOf(statsType.getIngressDiscards().getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue()));
		} else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, NullAttributeValue.onlyInstance);
		}
		
		// The forwarding-loop unexpected-previous-hop count is optional. An absent element gives
		// null.
		if (statsType.getIngressDiscards().isSetForwardingLoopSupressionUnexpectedPreviousHop()) {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, Long.valueOf(statsType.getIngressDiscards().getForwardingLoopSupressionUnexpectedPreviousHop().longValue()));			
		} else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, NullAttributeValue.onlyInstance);			
		}
		
		
		
		// All three egress discard counters are read without isSet checks.
		attrList.add(AttributeId.egDscrdTotal, Long.valueOf(statsType.getEgressDiscards().getTotalEgressDiscards().longValue()));				
		attrList.add(AttributeId.egDscrdCongestn, Long.valueOf(statsType.getEgressDiscards().getDataTransmitCongestion().longValue()));
		attrList.add(AttributeId.egDscrdCompressionCongestn, Long.valueOf(statsType.getEgressDiscards().getDataCompressionTransmitCongestion().longValue()));

		// This is the second request. It reuses the router name and asks for stats plus queues
		// instead of stats plus detail.
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
		document.getRpc().getShow().getCspf().getNeighbor().addNewQueues();
		
	    // Reassigning response and replyDocument releases the first reply, whose values are
	    // already copied into attrList.
	    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    replyDocument = (RpcReplyDocument) response.getDocument();
		// If the neighbor has disappeared between the two requests, this throws. The counters
		// gathered so far are discarded along with attrList.
		if (0 == replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().sizeOfNeighborArray()) {
			throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);				
		}
		
		// neighborInfo now points to the first neighbor of the second reply. Only its queue
		// statistics are read from here on.
		neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);

		// All queue ids start as null, so a queue or priority missing from the reply still leaves
		// its id present.
		attrList.add(AttributeId.qLengthMsgsCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkMsgsCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qLengthMsgsSmrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, NullAttributeValue.onlyInstance); 				
		// The placeholders are listed per connection. Each connection block has the six gQ P1 ids
		// first, then six ids for each of P1, P2 and P3.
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
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP3 , NullAttributeValue.onlyInstance);
		
		// Only this branch adds the result. A second reply without queue statistics ends in
		// NoSuchObjectInstanceException, even though the first reply succeeded.
		if (neighborInfo.isSetQueueStats()) {
			
			// Control queues are matched by name, not by position, using the same lowercased
			// substring tests as the control connections.
			for (int i = 0; i < neighborInfo.getQueueStats().getControlQueuesControlCard().sizeOfQueueArray(); i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.ControlQueuesControlCard.Queue queue = neighborInfo.getQueueStats().getControlQueuesControlCard().getQueueArray(i);
				// getName's value is turned into text with toString before matching.
				String name = queue.getName().toString();
				// The name is lowercased so the match ignores case. A queue whose name contains
				// neither substring is skipped.
				if (name.toLowerCase().contains(CTRL_CSPF)) {
					// Reads entry 0 only, so each matching control queue is expected to have at
					// least one entry. The values are added exactly as the schema getters return
					// them, without the Long.valueOf wrapping used for the counters.
					attrList.add(AttributeId.qLengthMsgsCspf, queue.getQueueEntryArray(0).getLengthMsgs());
					attrList.add(AttributeId.qHighWaterMarkMsgsCspf, queue.getQueueEntryArray(0).getHighWaterMarkMsgs());
				} else if (name.toLowerCase().contains(CTRL_SMRP)) {
					// This reads the SMRP queue, reached only when the name did not also contain
					// "cspf".
					attrList.add(AttributeId.qLengthMsgsSmrp, queue.getQueueEntryArray(0).getLengthMsgs());
					attrList.add(AttributeId.qHighWaterMarkMsgsSmrp, queue.getQueueEntryArray(0).getHighWaterMarkMsgs()); 					
				}
			}			
			
			// Data queues on the line card map by position. Index 0 to 3 become connections 1 to
			// 4, and later queues are ignored.
			for (int i = 0; i < neighborInfo.getQueueStats().getDataQueuesLineCard().sizeOfQueueArray(); i++) {
				// The first line-card queue fills the Conn1 ids. Within it, entries are routed by
				// their priority string, not by their index.
				if (i+1 == 1) {
						RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
						// Every entry of the queue is examined. An entry whose priority is not one
						// of the four known strings adds nothing.
						for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						// The priority string is compared with equalsIgnoreCase, so "g-1" and
						// "G-1" are treated alike. A repeated priority adds the same ids again
						// with the later entry's values.
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						// "G-1" maps to the gQ ids, which exist only for priority 1.
						if (priority.equalsIgnoreCase("G-1")) {
								// The queue values are added exactly as the entry's getters return
								// them, with no numeric conversion.
								attrList.add(AttributeId.gQTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.gQTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.gQTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.gQTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.gQTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.gQTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-1")) {
								// "D-1" fills the P1 ids of this connection's queue.
								attrList.add(AttributeId.qTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-2")) {
								// "D-2" fills the P2 ids.
								attrList.add(AttributeId.qTxConn1MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn1WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn1WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn1WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn1MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn1DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-3")) {
								// "D-3" fills the P3 ids.
								attrList.add(AttributeId.qTxConn1MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn1WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn1WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn1WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn1MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn1DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							}
					}
				} else if (i+1 == 2) {
						// The second line-card queue repeats the same priority routing into the
						// Conn2 ids.
						RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
						for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if (priority.equalsIgnoreCase("G-1")) {
								attrList.add(AttributeId.gQTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.gQTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.gQTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.gQTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.gQTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.gQTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-1")) {
								attrList.add(AttributeId.qTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-2")) {
								attrList.add(AttributeId.qTxConn2MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn2WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn2WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn2WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn2MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn2DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-3")) {
								attrList.add(AttributeId.qTxConn2MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn2WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn2WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn2WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn2MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn2DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							}
					}					
				} else if (i+1 == 3) {
						// The third line-card queue fills the Conn3 ids.
						RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
						for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if (priority.equalsIgnoreCase("G-1")) {
								attrList.add(AttributeId.gQTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.gQTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.gQTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.gQTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.gQTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.gQTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-1")) {
								attrList.add(AttributeId.qTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-2")) {
								attrList.add(AttributeId.qTxConn3MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn3WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn3WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn3WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn3MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn3DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-3")) {
								attrList.add(AttributeId.qTxConn3MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn3WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn3WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn3WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn3MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn3DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							}
					}
				} else if (i+1 == 4) {
						// The fourth line-card queue fills the Conn4 ids. It is the last slot, so
						// a fifth queue is never read.
						RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.QueueStats.DataQueuesLineCard.Queue queueStats = neighborInfo.getQueueStats().getDataQueuesLineCard().getQueueArray(i);
						for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						if (priority.equalsIgnoreCase("G-1")) {
								attrList.add(AttributeId.gQTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.gQTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.gQTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.gQTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.gQTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.gQTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-1")) {
								attrList.add(AttributeId.qTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-2")) {
								attrList.add(AttributeId.qTxConn4MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
								attrList.add(AttributeId.qTxConn4WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
								attrList.add(AttributeId.qTxConn4WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
								attrList.add(AttributeId.qTxConn4WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
								attrList.add(AttributeId.qTxConn4MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
								attrList.add(AttributeId.qTxConn4DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());
							} else if (priority.equalsIgnoreCase("D-3")) {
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
			
			// Reached only when both replies named a neighbor and the second carried queue
			// statistics. The caller receives the binding and DN it asked for, together with every
			// attribute gathered from both replies.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		} else {
			// The instance is reported as missing when queue statistics are absent, just as when
			// no neighbor was returned, so a caller cannot tell these two cases apart by exception
			// type.
			throw new NoSuchObjectInstanceException("CSPFNeighborCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);				
		}
	}

}
