/*
 * Reads detailed neighbor statistics from a device over SEMP and flattens the aggregate figures
 * into one attribute list for the management layer. A static metadata table, built once at class
 * load, declares the attribute ids this object exposes, and getObject fills the statistics ids in
 * the same section order. The path is: check the requested DN, build a show/stats/neighbor/detail
 * RPC, send it through the protocol adapter held by the superclass, then walk the reply's neighbor
 * counts and aggregate stats one section at a time. Optional reply elements map to the shared null
 * attribute value so their ids still appear, and per-connection control figures are chosen by
 * matching connection names against two fixed substrings.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.NeighborStatsType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.RpcReplyDocument.RpcReply.Rpc.Show.Stats.Neighbor;

/**
 * Each call to getObject yields exactly one managed object, built from the aggregate stats of all
 * neighbors rather than from any single neighbor.
 */
public class CSPFConfigCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Lowercase substrings searched for inside lowercased connection names. Because the cspf test
	 * runs first in every loop, a name holding both substrings, such as "cspf-over-smrp", is
	 * counted only as cspf.
	 */
	private static final String CTRL_CSPF = "cspf";
	private static final String CTRL_SMRP = "smrp";

	/**
	 * Built once when the class loads and returned by getMetadata to every instance, so changes to
	 * this object are seen by all of them.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Declares one metadata entry per attribute id. Every statistics id passes 2 as its second
	 * argument, and only currentDataId passes 0 with a default of "0". A new statistic needs an
	 * entry here as well as a matching add in getObject.
	 */
	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.totalNeighborCount, 2));
		meta.add(newAttributeMetadata(AttributeId.neighborCountCompressedData, 2));
		meta.add(newAttributeMetadata(AttributeId.neighborCountUncompressedData, 2));
		meta.add(newAttributeMetadata(AttributeId.totalMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.totalMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlCspfMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.ctrlSmrpMsgsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.dataMsgsRecvd, 2));
		meta.add(newAttributeMetadata(AttributeId.dataMsgsSent, 2));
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

		// Compression ids; getObject fills these only when the reply carries a compression
		// section.
		meta.add(newAttributeMetadata(AttributeId.inCompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egCompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inCompressRatio, 2));
		meta.add(newAttributeMetadata(AttributeId.egCompressRatio, 2));

		// Ingress discard ids; the last three are optional in the reply.
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, 2));

		// Egress discard ids, all read unconditionally from the reply.
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
		return meta;
	}

	/**
	 * getObject later sends its request through m_protocolAdapter, which is not declared here, so
	 * the adapter given to the superclass is the one used for device traffic.
	 */
	public CSPFConfigCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		// Runs before any request is built or sent, so a DN that fails this check never reaches
		// the device.
		validateDefaultDN(dn, nb);
		// The document comes from the d37 adapter's factory, which matches the sempSchemaTrD37
		// types cast and navigated below.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
		// Builds the nested element chain show, stats, neighbor, detail; the reply is expected to
		// carry a matching show/stats/neighbor tree.
		rpc.addNewShow().addNewStats().addNewNeighbor().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The cast throws ClassCastException if the response holds any other document type.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		AttributeList attrList = new AttributeList();

		// The getters below walk the reply without checking for absent elements, so the reply must
		// contain rpc, show, stats, neighbor and neighbor counts.
		Neighbor neighbor = replyDocument.getRpcReply().getRpc().getShow().getStats().getNeighbor();
		Neighbor.NeighborCounts neighborCounts = neighbor.getNeighborCounts();

		// Neighbor.NeighborCounts
		attrList.add(AttributeId.totalNeighborCount, neighborCounts.getNumNeighbors().longValue());
		// The compressed and uncompressed neighbor counts are optional in the reply; when absent,
		// the null value is stored so the id still appears in the list.
		if(neighborCounts.isSetNumNeighborsCompressedData()){
			attrList.add(AttributeId.neighborCountCompressedData, neighborCounts.getNumNeighborsCompressedData());
		} else {
			attrList.add(AttributeId.neighborCountCompressedData, NullAttributeValue.onlyInstance);
		}
		if(neighborCounts.isSetNumNeighborsNonCompressedData()){
			attrList.add(AttributeId.neighborCountUncompressedData, neighborCounts.getNumNeighborsNonCompressedData());
		} else {
			attrList.add(AttributeId.neighborCountUncompressedData, NullAttributeValue.onlyInstance);
		}

		// Only the aggregate stats are read; any per-neighbor detail the reply may carry is not
		// mapped.
		NeighborStatsType statsType = neighbor.getAggregateStats();

		// NeighborStatsType.MessagesCounts
		NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
		// Totals and control totals are read unconditionally, so the reply must carry them in this
		// section.
		attrList.add(AttributeId.totalMsgsRecvd, msgsCount.getReceived().longValue());
		attrList.add(AttributeId.totalMsgsSent, msgsCount.getSent().longValue());
		attrList.add(AttributeId.ctrlMsgsRecvd, msgsCount.getControlMessages().getReceived().longValue());
		attrList.add(AttributeId.ctrlMsgsSent, msgsCount.getControlMessages().getSent().longValue());
		// Placeholders give the four per-connection ids an entry even when no connection name
		// matches. A matching connection adds the same id again with a value; how two entries for
		// one id are resolved depends on AttributeList.add.
		attrList.add(AttributeId.ctrlCspfMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsSent, NullAttributeValue.onlyInstance);
		// num is reused by each later connection loop, each time reassigned to that section's
		// connection count.
		int num = msgsCount.getControlMessages().sizeOfConnectionArray();
		for(int i=0;i<num;i++){
			// Lowercasing makes the match case-insensitive: "CSPF-Ctrl" becomes "cspf-ctrl" and
			// matches CTRL_CSPF, while a name such as "other" matches neither and adds nothing.
			String name = msgsCount.getControlMessages().getConnectionArray(i).getName().toLowerCase();
			// If several connections match the same substring, each one adds the ids again, once
			// per match.
			if(name.contains(CTRL_CSPF)){
				attrList.add(AttributeId.ctrlCspfMsgsRecvd,msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			} else if (name.contains(CTRL_SMRP)){
				attrList.add(AttributeId.ctrlSmrpMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			}
		}
		// Data message counts are read without an isSet check, unlike the rate sections below.
		attrList.add(AttributeId.dataMsgsRecvd, msgsCount.getDataMessages().getReceived().longValue());
		attrList.add(AttributeId.dataMsgsSent, msgsCount.getDataMessages().getSent().longValue());

		// NeighborStatsType.BytesCounts
		NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
		attrList.add(AttributeId.totalBytesRecvd, bytesCount.getReceived().longValue());
		attrList.add(AttributeId.totalBytesSent, bytesCount.getSent().longValue());
		// Control and data byte counts follow the same unconditional reads and name matching as
		// the message counts above.
		attrList.add(AttributeId.ctrlBytesRecvd, bytesCount.getControlBytes().getReceived().longValue());
		attrList.add(AttributeId.ctrlBytesSent, bytesCount.getControlBytes().getSent().longValue());
		attrList.add(AttributeId.ctrlCspfBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesSent, NullAttributeValue.onlyInstance);
		// Same name matching as the message loop, applied to the byte counts' connection array.
		num = bytesCount.getControlBytes().sizeOfConnectionArray();
		for(int i=0;i<num;i++){
			String name = bytesCount.getControlBytes().getConnectionArray(i).getName().toLowerCase();
			if(name.contains(CTRL_CSPF)){
				attrList.add(AttributeId.ctrlCspfBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			} else if (name.contains(CTRL_SMRP)){
				attrList.add(AttributeId.ctrlSmrpBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			}
		}
		attrList.add(AttributeId.dataBytesRecvd, bytesCount.getDataBytes().getReceived().longValue());
		attrList.add(AttributeId.dataBytesSent, bytesCount.getDataBytes().getSent().longValue());

		// NeighborStatsType.CurrentMessageRateMessagesPerSecond
		NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
		// Only the overall ingress and egress rates are required here; control and data rates are
		// optional, so all eight sub-rate ids start as null.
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
		// Per-connection rates sit inside the optional control rate, so when it is absent the cspf
		// and smrp rate ids keep only their null placeholders.
		if(currMsgRate.isSetControlRate()){
			attrList.add(AttributeId.currIngressCtrlRatePerSec, currMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlRatePerSec, currMsgRate.getControlRate().getEgress().longValue());
			num = currMsgRate.getControlRate().sizeOfConnectionArray();
			for(int i=0;i<num;i++){
				String name = currMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				// Rates use ingress and egress getters where the count sections above use received
				// and sent.
				if(name.contains(CTRL_CSPF)){
					attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)){
					attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		// Data rate is checked on its own, independent of the control rate; either, both or
		// neither may be present.
		if(currMsgRate.isSetDataRate()){
			attrList.add(AttributeId.currIngressDataRatePerSec, currMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataRatePerSec, currMsgRate.getDataRate().getEgress().longValue());
		}

		// NeighborStatsType.AverageMessageRateMessagesPer60Seconds
		NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
		// Average message rates over 60 seconds follow the same required totals, null placeholders
		// and optional control and data rates as the current rates.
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
		// With no control rate, the loop is skipped and the per-connection average rate ids stay
		// null.
		if(avgMsgRate.isSetControlRate()){
			attrList.add(AttributeId.avgIngressCtrlRatePerMin, avgMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlRatePerMin, avgMsgRate.getControlRate().getEgress().longValue());
			num = avgMsgRate.getControlRate().sizeOfConnectionArray();
			for(int i=0;i<num;i++){
				String name = avgMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if(name.contains(CTRL_CSPF)){
					attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)){
					attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		if(avgMsgRate.isSetDataRate()){
			attrList.add(AttributeId.avgIngressDataRatePerMin, avgMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataRatePerMin, avgMsgRate.getDataRate().getEgress().longValue());
		}

		// NeighborStatsType.CurrentBytesRateBytesPerSecond
		NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
		// Current byte rates per second repeat the pattern of the message-rate sections, with
		// byte-rate ids.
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
		// Only when the control byte rate is present are its connections scanned by name.
		if(currByteRate.isSetControlRate()){
			attrList.add(AttributeId.currIngressCtrlByteRatePerSec, currByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlByteRatePerSec, currByteRate.getControlRate().getEgress().longValue());
			num = currByteRate.getControlRate().sizeOfConnectionArray();
			for(int i=0;i<num;i++){
				String name = currByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if(name.contains(CTRL_CSPF)){
					attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)){
					attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		// Data byte rate is optional and filled independently of the control byte rate.
		if(currByteRate.isSetDataRate()){
			attrList.add(AttributeId.currIngressDataByteRatePerSec, currByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataByteRatePerSec, currByteRate.getDataRate().getEgress().longValue());
		}

		// NeighborStatsType.AverageBytesRateBytesPer60Seconds
		NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
		// Average byte rates over 60 seconds repeat the same pattern once more, with required
		// totals and optional control and data parts.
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
		// Per-connection average byte rate ids are filled only from inside a present control rate.
		if(avgByteRate.isSetControlRate()){
			attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, avgByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, avgByteRate.getControlRate().getEgress().longValue());
			num = avgByteRate.getControlRate().sizeOfConnectionArray();
			for(int i=0;i<num;i++){
				String name = avgByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if(name.contains(CTRL_CSPF)){
					attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				} else if (name.contains(CTRL_SMRP)){
					attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		// When no data rate element exists, the two average data byte rate ids keep only their
		// null entries.
		if(avgByteRate.isSetDataRate()){
			attrList.add(AttributeId.avgIngressDataByteRatePerMin, avgByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataByteRatePerMin, avgByteRate.getDataRate().getEgress().longValue());
		}

		// NeighborStatsType.CompressionDecompressionStats
		if(statsType.isSetCompressionDecompressionStats()){
			NeighborStatsType.CompressionDecompressionStats zipStats = statsType.getCompressionDecompressionStats();
			attrList.add(AttributeId.inCompressedBytes, zipStats.getCompressedBytesCounts().getReceived().longValue());
			attrList.add(AttributeId.egCompressedBytes, zipStats.getCompressedBytesCounts().getSent().longValue());
			attrList.add(AttributeId.inUncompressedBytes, zipStats.getUncompressedBytesCounts().getReceived().longValue());
			attrList.add(AttributeId.egUncompressedBytes, zipStats.getUncompressedBytesCounts().getSent().longValue());
			// Ratios are stored as Float objects, unlike every other statistic here, which is
			// stored as a long.
			attrList.add(AttributeId.inCompressRatio, Float.valueOf(zipStats.getCompressionRatios().getReceived()));
			attrList.add(AttributeId.egCompressRatio, Float.valueOf(zipStats.getCompressionRatios().getSent()));
		} else {
			attrList.add(AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egCompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.inUncompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egUncompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.inCompressRatio, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egCompressRatio, NullAttributeValue.onlyInstance);
		}

		// NeighborStatsType.IngressDiscards
		attrList.add(AttributeId.inDscrdTotal, statsType.getIngressDiscards().getTotalIngressDiscards().longValue());
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, statsType.getIngressDiscards().getNoSubscriptionMatch().longValue());
		if(statsType.getIngressDiscards().isSetTtlExceeded()){
			attrList.add(AttributeId.inDscrdTtlExceeded, statsType.getIngressDiscards().getTtlExceeded().longValue());
		} else {
			attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
		}
		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionRouterUnexpectedSourceRouter()){
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, statsType.getIngressDiscards().getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue());
		} else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, NullAttributeValue.onlyInstance);
		}
		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionUnexpectedPreviousHop()){
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, statsType.getIngressDiscards().getForwardingLoopSupressionUnexpectedPreviousHop().longValue());
		} else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, NullAttributeValue.onlyInstance);
		}

		// NeighborStatsType.EgressDiscards
		attrList.add(AttributeId.egDscrdTotal, statsType.getEgressDiscards().getTotalEgressDiscards().longValue());
		attrList.add(AttributeId.egDscrdCongestn, statsType.getEgressDiscards().getDataTransmitCongestion().longValue());
		attrList.add(AttributeId.egDscrdCompressionCongestn, statsType.getEgressDiscards().getDataCompressionTransmitCongestion().longValue());

		// Appends a single result holding the caller's name binding, the requested DN and the
		// built attributes; nothing is added if any earlier step throws.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
