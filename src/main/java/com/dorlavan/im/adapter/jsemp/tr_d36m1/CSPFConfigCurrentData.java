/*
 * Reads neighbor statistics from a device through the SEMP protocol adapter and turns them into
 * one managed-object record of flat attributes. The static metadata lists every attribute id the
 * record can carry. getObject validates the request's distinguished name, then sends a single
 * show-stats-neighbor-detail request through the adapter held by the CurrentData base class. It
 * then walks the reply section by section: neighbor counts, message and byte totals, four rate
 * groups, compression, and discards. Optional reply elements and per-connection breakdowns are
 * first written as null placeholders and are then given real values when the reply carries them;
 * the finished list is appended to the caller's result list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.NeighborStatsType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Extends the adapter-side CurrentData base, which supplies m_protocolAdapter, validateDefaultDN
 * and newAttributeMetadata, while also implementing the common CurrentData interface under its
 * fully qualified name.
 */
public class CSPFConfigCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Lower-case substrings searched for in connection names. Each name is lowercased before the
	 * test, so matching ignores case. The cspf test runs first in every loop, so a name containing
	 * both substrings counts only toward the cspf attributes.
	 */
	private static final String CTRL_CSPF = "cspf";
	private static final String CTRL_SMRP = "smrp";

	/**
	 * Built once when the class is initialized and returned by getMetadata for every instance, so
	 * all instances share this one metadata object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers each attribute id that getObject can report, grouped in the same order as the
	 * reply sections it reads. currentDataId is the only entry given 0 and a third argument, and
	 * getObject adds no value for it.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// Neighbor counts: the total is always filled from the reply, while the compressed and
		// uncompressed counts may end up null.
		meta.add(newAttributeMetadata(AttributeId.totalNeighborCount, 2));
		meta.add(newAttributeMetadata(AttributeId.neighborCountCompressedData, 2));
		meta.add(newAttributeMetadata(AttributeId.neighborCountUncompressedData, 2));
		
		// Message counters: total, control, control split by the cspf and smrp connection names,
		// and data, each received and sent.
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
		
		// Rate groups in reply order: current message rate per second, average message rate per
		// minute, current byte rate per second and average byte rate per minute. Each group has
		// ingress and egress totals, control, control per connection name, and data.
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
		
		// These six ids are filled from one optional reply element, so getObject makes them all
		// numbers or all null together.
		meta.add(newAttributeMetadata(AttributeId.inCompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egCompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes, 2));
		meta.add(newAttributeMetadata(AttributeId.inCompressRatio, 2));
		meta.add(newAttributeMetadata(AttributeId.egCompressRatio, 2));
		
		// Discards: the ingress total and reasons (three of them optional in the reply), then the
		// egress total and its two congestion causes.
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, 2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));

		return meta;
	}

	/**
	 * Hands the adapter to the base class; getObject later sends its request through it as
	 * m_protocolAdapter.
	 */
	public CSPFConfigCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		// Runs before any request is built or sent, so a distinguished name that this check
		// rejects causes no device traffic.
		validateDefaultDN(dn, nb);

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Each addNew call nests the next element inside the previous one, giving an rpc, show,
		// stats, neighbor, detail request path. The reply is read back along the matching
		// rpc-reply, rpc, show, stats, neighbor path.
		doc.addNewRpc().addNewShow().addNewStats().addNewNeighbor().addNewDetail();

		// The only device exchange in this method; every step after this reads from the response
		// it returns.
		SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

		// The cast requires the adapter to return a reply document of this schema; any other
		// document type throws ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) resp.getDocument();

		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.Stats.Neighbor neighbor = replyDocument.getRpcReply().getRpc().getShow().getStats().getNeighbor();

		RpcReplyDocument.RpcReply.Rpc.Show.Stats.Neighbor.NeighborCounts neighborCounts = neighbor.getNeighborCounts();
		// The neighbor total is read with no isSet check, so the reply must carry it. The
		// compressed and uncompressed counts below are optional and fall back to the shared null
		// value.
		attrList.add(AttributeId.totalNeighborCount, neighborCounts.getNumNeighbors().longValue());
		
		if(neighborCounts.isSetNumNeighborsCompressedData()) {
			attrList.add(AttributeId.neighborCountCompressedData, Long.valueOf(neighborCounts.getNumNeighborsCompressedData()));
		} else {
			attrList.add(AttributeId.neighborCountCompressedData, NullAttributeValue.onlyInstance);
		}
		
		if(neighborCounts.isSetNumNeighborsNonCompressedData()) {
			attrList.add(AttributeId.neighborCountUncompressedData, Long.valueOf(neighborCounts.getNumNeighborsNonCompressedData()));
		} else {
			attrList.add(AttributeId.neighborCountUncompressedData, NullAttributeValue.onlyInstance);
		}
		
		// The aggregate stats element holds every remaining counter group, and all later reads go
		// through statsType.
		NeighborStatsType statsType = neighbor.getAggregateStats();
		NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
		attrList.add(AttributeId.totalMsgsRecvd, msgsCount.getReceived().longValue());
		attrList.add(AttributeId.totalMsgsSent, msgsCount.getSent().longValue());
		attrList.add(AttributeId.ctrlMsgsRecvd, msgsCount.getControlMessages().getReceived().longValue());
		attrList.add(AttributeId.ctrlMsgsSent, msgsCount.getControlMessages().getSent().longValue());
		
		// Placeholders, so these four ids have an entry even when no connection name matches. A
		// match in the loop below adds a further entry for the same id after its placeholder.
		attrList.add(AttributeId.ctrlCspfMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsSent, NullAttributeValue.onlyInstance);
		
		// Example: connections named "CSPF-Link" and "Smrp0" lowercase to "cspf-link" and "smrp0";
		// the first fills the cspf pair and the second the smrp pair. A name containing neither
		// substring is skipped. If two names match the same substring, each adds its own pair in
		// array order.
		for(int i = 0, num = msgsCount.getControlMessages().sizeOfConnectionArray(); i < num; ++i) {
			String name = msgsCount.getControlMessages().getConnectionArray(i).getName().toLowerCase();
			if(name.contains(CTRL_CSPF)) {
				attrList.add(AttributeId.ctrlCspfMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
				
			}else if(name.contains(CTRL_SMRP)) {
				attrList.add(AttributeId.ctrlSmrpMsgsRecvd, msgsCount.getControlMessages().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpMsgsSent, msgsCount.getControlMessages().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// Data message counts are read unconditionally, like the totals, so the reply must include
		// them.
		attrList.add(AttributeId.dataMsgsRecvd, msgsCount.getDataMessages().getReceived().longValue());
		attrList.add(AttributeId.dataMsgsSent, msgsCount.getDataMessages().getSent().longValue());
		
		NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
		attrList.add(AttributeId.totalBytesRecvd, bytesCount.getReceived().longValue());
		attrList.add(AttributeId.totalBytesSent, bytesCount.getSent().longValue());
		attrList.add(AttributeId.ctrlBytesRecvd, bytesCount.getControlBytes().getReceived().longValue());
		attrList.add(AttributeId.ctrlBytesSent, bytesCount.getControlBytes().getSent().longValue());

		// Same placeholder-then-loop pattern as the message counts, applied to the control byte
		// counters.
		attrList.add(AttributeId.ctrlCspfBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesSent, NullAttributeValue.onlyInstance);
		
		// Connection names here come from the control byte element, so they are matched
		// independently of the message-count connections above.
		for(int i = 0, num = bytesCount.getControlBytes().sizeOfConnectionArray(); i < num; ++i) {
			String name = bytesCount.getControlBytes().getConnectionArray(i).getName().toLowerCase();
			if(name.contains(CTRL_CSPF)) {
				attrList.add(AttributeId.ctrlCspfBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlCspfBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
				
			}else if(name.contains(CTRL_SMRP)) {
				attrList.add(AttributeId.ctrlSmrpBytesRecvd, bytesCount.getControlBytes().getConnectionArray(i).getReceived().longValue());
				attrList.add(AttributeId.ctrlSmrpBytesSent, bytesCount.getControlBytes().getConnectionArray(i).getSent().longValue());
			}
		}
		
		// Data byte counts have no isSet check and are required in the reply.
		attrList.add(AttributeId.dataBytesRecvd, bytesCount.getDataBytes().getReceived().longValue());
		attrList.add(AttributeId.dataBytesSent, bytesCount.getDataBytes().getSent().longValue());
		
		// Ingress and egress totals of this group are read unconditionally; its control and data
		// breakdowns are optional.
		NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
		attrList.add(AttributeId.currIngressRatePerSec, currMsgRate.getIngress().longValue());
		attrList.add(AttributeId.currEgressRatePerSec, currMsgRate.getEgress().longValue());
		
		// All eight breakdown ids start as null, so any part the reply omits stays null. When the
		// control rate element is absent, the per-connection loop is skipped entirely and the cspf
		// and smrp ids keep only their placeholders.
		attrList.add(AttributeId.currIngressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressDataRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressDataRatePerSec, NullAttributeValue.onlyInstance);
		
		// The per-connection loop sits inside this check because the connections are children of
		// the control rate element.
		if(currMsgRate.isSetControlRate()) {
			attrList.add(AttributeId.currIngressCtrlRatePerSec, currMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlRatePerSec, currMsgRate.getControlRate().getEgress().longValue());
			
			// Rate connections report ingress and egress rather than received and sent, matching
			// the fields of the rate element.
			for(int i = 0, num = currMsgRate.getControlRate().sizeOfConnectionArray(); i < num; ++i) {
				String name = currMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
					
				}else if(name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, currMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
			
		// The data rate is checked on its own; the reply may carry control rate, data rate, both
		// or neither.
		if(currMsgRate.isSetDataRate()) {
			attrList.add(AttributeId.currIngressDataRatePerSec, currMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataRatePerSec, currMsgRate.getDataRate().getEgress().longValue());
		}
		
		// The per-minute average message rate repeats the structure of the current rate: fixed
		// totals, null placeholders, an optional control part with its per-connection loop, then
		// an optional data part.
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
		
		// Without a control element, both the control totals and the per-connection ids for this
		// group remain null.
		if(avgMsgRate.isSetControlRate()) {
			attrList.add(AttributeId.avgIngressCtrlRatePerMin, avgMsgRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlRatePerMin, avgMsgRate.getControlRate().getEgress().longValue());
			
			for(int i = 0, num = avgMsgRate.getControlRate().sizeOfConnectionArray(); i < num; ++i) {
				String name = avgMsgRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
					
				}else if(name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, avgMsgRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		if(avgMsgRate.isSetDataRate()) {
			attrList.add(AttributeId.avgIngressDataRatePerMin, avgMsgRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataRatePerMin, avgMsgRate.getDataRate().getEgress().longValue());
		}
		
		// The current byte rate per second repeats the same structure as the message rates,
		// writing into the byte-rate ids.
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
		
		// Control byte rates and their cspf and smrp breakdown come only from this optional
		// element.
		if(currByteRate.isSetControlRate()) {
			attrList.add(AttributeId.currIngressCtrlByteRatePerSec, currByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressCtrlByteRatePerSec, currByteRate.getControlRate().getEgress().longValue());
			
			for(int i = 0, num = currByteRate.getControlRate().sizeOfConnectionArray(); i < num; ++i) {
				String name = currByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
					
				}else if(name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, currByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
			
		if(currByteRate.isSetDataRate()) {
			attrList.add(AttributeId.currIngressDataByteRatePerSec, currByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.currEgressDataByteRatePerSec, currByteRate.getDataRate().getEgress().longValue());
		}
		
		// The per-minute average byte rate is the last rate group and follows the same pattern
		// once more.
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
		
		// Same nesting as the other rate groups: the connections loop only when the control rate
		// element is present.
		if(avgByteRate.isSetControlRate()) {
			attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, avgByteRate.getControlRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, avgByteRate.getControlRate().getEgress().longValue());
			
			for(int i = 0, num = avgByteRate.getControlRate().sizeOfConnectionArray(); i < num; ++i) {
				String name = avgByteRate.getControlRate().getConnectionArray(i).getName().toLowerCase();
				
				if(name.contains(CTRL_CSPF)) {
					attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
					
				}else if(name.contains(CTRL_SMRP)) {
					attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getIngress().longValue());
					attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, avgByteRate.getControlRate().getConnectionArray(i).getEgress().longValue());
				}
			}
		}
		
		// The data byte rate per minute is filled only when present; otherwise its placeholders
		// stand.
		if(avgByteRate.isSetDataRate()) {
			attrList.add(AttributeId.avgIngressDataByteRatePerMin, avgByteRate.getDataRate().getIngress().longValue());
			attrList.add(AttributeId.avgEgressDataByteRatePerMin, avgByteRate.getDataRate().getEgress().longValue());
		}
		
		// One optional element covers all six compression ids, so they come out either all filled
		// or all null, never a mix.
		if(statsType.isSetCompressionDecompressionStats()) {
			NeighborStatsType.CompressionDecompressionStats zipStats = statsType.getCompressionDecompressionStats();
			
			attrList.add(AttributeId.inCompressedBytes, zipStats.getCompressedBytesCounts().getReceived().longValue());
			attrList.add(AttributeId.egCompressedBytes, zipStats.getCompressedBytesCounts().getSent().longValue());
			attrList.add(AttributeId.inUncompressedBytes, zipStats.getUncompressedBytesCounts().getReceived().longValue());
			attrList.add(AttributeId.egUncompressedBytes, zipStats.getUncompressedBytesCounts().getSent().longValue());
			// Ratios are boxed as Float instead of converted with longValue, so fractional values
			// are kept.
			attrList.add(AttributeId.inCompressRatio, new Float(zipStats.getCompressionRatios().getReceived()));
			attrList.add(AttributeId.egCompressRatio, new Float(zipStats.getCompressionRatios().getSent()));
			
		} else {
			attrList.add(AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egCompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.inUncompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egUncompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.inCompressRatio, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egCompressRatio, NullAttributeValue.onlyInstance);
		}
		
		// The ingress total and no-subscription-match counts are required. The three discard
		// reasons that follow are optional and become null when absent.
		attrList.add(AttributeId.inDscrdTotal, statsType.getIngressDiscards().getTotalIngressDiscards().longValue());
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch, statsType.getIngressDiscards().getNoSubscriptionMatch().longValue());
		
		if(statsType.getIngressDiscards().isSetTtlExceeded()) {
			attrList.add(AttributeId.inDscrdTtlExceeded, statsType.getIngressDiscards().getTtlExceeded().longValue());
		} else {
			attrList.add(AttributeId.inDscrdTtlExceeded, NullAttributeValue.onlyInstance);
		}
		
		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionRouterUnexpectedSourceRouter()) {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, statsType.getIngressDiscards().getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue());
		} else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, NullAttributeValue.onlyInstance);
		}
		
		if(statsType.getIngressDiscards().isSetForwardingLoopSupressionUnexpectedPreviousHop()) {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, statsType.getIngressDiscards().getForwardingLoopSupressionUnexpectedPreviousHop().longValue());
		} else {
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, NullAttributeValue.onlyInstance);
		}
		
		// Egress discard counters have no isSet checks, so the reply must include all three.
		attrList.add(AttributeId.egDscrdTotal, statsType.getEgressDiscards().getTotalEgressDiscards().longValue());
		attrList.add(AttributeId.egDscrdCongestn, statsType.getEgressDiscards().getDataTransmitCongestion().longValue());
		attrList.add(AttributeId.egDscrdCompressionCongestn, statsType.getEgressDiscards().getDataCompressionTransmitCongestion().longValue());

		// Exactly one record per call, tagged with the same name binding and distinguished name
		// that were validated at the start.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
