/*
 * Reads one set of aggregate neighbor statistics from a SEMP device and turns it into a single
 * managed object. getObject checks the instance DN, builds a show/stats/neighbor/detail request,
 * sends it through the protocol adapter and walks the typed reply. It fills an AttributeList with
 * Long values, Float ratios, or a shared null marker for optional reply sections that are absent,
 * then appends one ManagedObjectDetails to the caller's list. The static Meta object registers
 * every attribute that getObject fills and is shared by all instances through getMetadata. Within
 * getObject, each null default has to be added before the optional block that may overwrite it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.NeighborStatsType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Reports the aggregate neighbor statistics as one managed object. Optional sections of the reply
 * are reported as null attributes rather than left out.
 */
public class CSPFConfigCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Both markers must stay lower case. Connection names are lower-cased before the substring
	 * test, so an upper-case marker would never match.
	 */
	private static final String CTRL_CSPF = "cspf";
	/**
	 * SMRP is tested only after the CSPF test fails in every connection loop, so a connection
	 * named "smrp-cspf" is counted as CSPF and never reaches this marker.
	 */
	private static final String CTRL_SMRP = "smrp";
	
	// Meta 
	public static ManagedObjectMetadata Meta = InitializeMeta();            					    
    /**
     * This lists every attribute that getObject fills. An attribute added there needs a matching
     * entry here, and the reverse.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
    	// The object is filled here and then returned whole. Nothing in this file adds entries to
    	// it after Meta is assigned, so the set of attributes stays fixed for the life of the
    	// class.
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();
    	// The current-data id is the only entry given a default value. Every other entry is
    	// registered with the same arguments.
    	meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
    	// The entries follow the same groups that getObject reads from the reply: neighbor counts,
    	// message counts, byte counts, the four rate blocks, compression, and then discards.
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
     	// Each per-second current-rate group is followed by its per-minute average group, and all
     	// message rates come before all byte rates, in the same order getObject reads them.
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
    	// The ratio entries are registered with the same arguments as the byte counts, although
    	// getObject stores Float values for the ratios and Long values for the counts.
    	meta.add(newAttributeMetadata(AttributeId.inCompressedBytes, 2));
    	meta.add(newAttributeMetadata(AttributeId.egCompressedBytes, 2));     	
    	meta.add(newAttributeMetadata(AttributeId.inUncompressedBytes, 2));
    	meta.add(newAttributeMetadata(AttributeId.egUncompressedBytes, 2));     	
    	meta.add(newAttributeMetadata(AttributeId.inCompressRatio, 2));
    	meta.add(newAttributeMetadata(AttributeId.egCompressRatio, 2));     
     	// The five ingress discard entries come before the three egress ones. In getObject, three
     	// of the ingress entries may be null, but the egress entries always carry a value.
     	meta.add(newAttributeMetadata(AttributeId.inDscrdTotal, 2));
    	meta.add(newAttributeMetadata(AttributeId.inDscrdNoSubscrptnMatch, 2));
    	meta.add(newAttributeMetadata(AttributeId.inDscrdTtlExceeded, 2));
    	meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter, 2));
    	meta.add(newAttributeMetadata(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop, 2));
    	meta.add(newAttributeMetadata(AttributeId.egDscrdTotal, 2));
    	meta.add(newAttributeMetadata(AttributeId.egDscrdCongestn, 2));
    	meta.add(newAttributeMetadata(AttributeId.egDscrdCompressionCongestn, 2));
    	
      	// The returned object becomes Meta. Any attribute that getObject adds but is not
      	// registered above has no metadata entry here.
      	return meta;
    }

	// Constructor
	public CSPFConfigCurrentData(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		// The adapter is passed to CurrentData. getObject later sends its request through the
		// inherited m_protocolAdapter field, so any instance built here uses this adapter for
		// every query.
		super(protocolAdapter);
	}

	/**
	 * Callers get the static Meta, not a copy. A change made to the returned object through this
	 * method would be seen by every instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		// All instances share this one metadata object, built once when the class loads.
		return Meta;
	}
	
	/* -------------------------------------------------------------------------
	 * Queries the aggregate neighbor statistics and reports them as one object.
	 * ------------------------------------------------------------------------- */
	@SuppressWarnings("static-access")
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		// The instance DN from the request is also the DN of the returned object.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The DN is checked before any request is sent, so an invalid instance fails without a
		// SEMP round trip.
		validateDefaultDN(dn, nb);
		
		// The request document is created locally and then extended with the
		// show/stats/neighbor/detail path on the next line. It is not kept after the call, so each
		// call sends its own request.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument(); 
		// This builds the request for detailed neighbor statistics. The reply is read from the
		// matching show/stats/neighbor path below.
		document.addNewRpc().addNewShow().addNewStats().addNewNeighbor().addNewDetail();

		// Nothing in this method catches exceptions. A failure while sending, casting or reading
		// the reply propagates to the caller, and retList gets no object, because the single add
		// to retList is the last statement.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The reply is cast to the type matching the request document built above. The request and
		// the cast must change together.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Many ids are added twice to this list, first as a null default and then with a value
		// from the reply. The attribute set the caller sees therefore does not change with the
		// shape of the reply. Only the values change between a number and null.
		AttributeList attrList = new AttributeList();

		// Only the aggregate stats are read. Individual neighbor entries in the reply are not
		// reported.
		RpcReplyDocument.RpcReply.Rpc.Show.Stats.Neighbor nbor = replyDocument.getRpcReply().getRpc().getShow().getStats().getNeighbor();
		// The three neighbor totals come from this element. The getter chain above assumes each
		// level of the reply is present, because no presence check guards it.
		RpcReplyDocument.RpcReply.Rpc.Show.Stats.Neighbor.NeighborCounts details = nbor.getNeighborCounts();
		
		// The neighbor total is always set. The compressed and uncompressed neighbor counts below
		// are optional and become null when the reply omits them.
		attrList.add(AttributeId.totalNeighborCount, Long.valueOf(details.getNumNeighbors().longValue()));

		// This checks presence, not value. A present count of zero is reported as 0, not null.
		if (details.isSetNumNeighborsCompressedData()) 
			attrList.add(AttributeId.neighborCountCompressedData, Long.valueOf(details.getNumNeighborsCompressedData()));
		else
			attrList.add(AttributeId.neighborCountCompressedData, NullAttributeValue.onlyInstance);
		
		// The uncompressed-data neighbor count follows the same presence rule as the compressed
		// one: a present value is reported, even zero, and an absent one becomes null.
		if (details.isSetNumNeighborsNonCompressedData()) 
			attrList.add(AttributeId.neighborCountUncompressedData, Long.valueOf(details.getNumNeighborsNonCompressedData()));
		else
			attrList.add(AttributeId.neighborCountUncompressedData, NullAttributeValue.onlyInstance);

		// Despite its name, this is a single stats element, not an array.
		NeighborStatsType s_statsArray = nbor.getAggregateStats();
		// num is declared once and reassigned before each of the six connection loops. It always
		// holds the connection count of the block currently being walked.
		int num;
		
		// The message counts supply the totals, the control totals with their per-connection list,
		// and the data totals, read in that order below.
		NeighborStatsType.MessagesCounts msgs = s_statsArray.getMessagesCounts();
		
		// The message totals and the control and data totals are read without presence checks, so
		// the reply must carry them.
		attrList.add(AttributeId.totalMsgsRecvd, Long.valueOf(msgs.getReceived().longValue()));
		// Totals are converted with longValue and boxed as Long, as every counter in this method
		// is.
		attrList.add(AttributeId.totalMsgsSent, Long.valueOf(msgs.getSent().longValue()));	
		
		// The control totals come from the same element whose connection list the loop below
		// walks. The totals are set even when that list is empty.
		attrList.add(AttributeId.ctrlMsgsRecvd,Long.valueOf(msgs.getControlMessages().getReceived().longValue()));
		attrList.add(AttributeId.ctrlMsgsSent,Long.valueOf(msgs.getControlMessages().getSent().longValue()));	
		
		// Per-connection values default to null and are overwritten when the reply lists them
		attrList.add(AttributeId.ctrlCspfMsgsRecvd, NullAttributeValue.onlyInstance);
		// All four defaults must be in place before the loop. A reply that lists only a CSPF
		// connection leaves the SMRP pair null, and the reverse.
		attrList.add(AttributeId.ctrlCspfMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpMsgsSent, NullAttributeValue.onlyInstance);

		// The loop count is read once per block and reused; num is reassigned for each block. The
		// loop runs zero times on an empty connection list, so only the defaults remain.
		num = msgs.getControlMessages().sizeOfConnectionArray();
		// With connections "CSPF-1" (received 10, sent 20) and "Smrp" (received 3, sent 4), the
		// loop sets ctrlCspfMsgsRecvd 10, ctrlCspfMsgsSent 20, ctrlSmrpMsgsRecvd 3 and
		// ctrlSmrpMsgsSent 4. A third connection "other" would change none of them.
		for (int i=0; i<num; i++)
		{
			// Names are lower-cased before matching, so the markers match in any case. If several
			// connections match the same marker, the last one in the reply wins, since each later
			// add replaces the earlier value.
			String s1 = msgs.getControlMessages().getConnectionArray(i).getName().toLowerCase();
			// A name containing both markers is counted as CSPF only, because this test runs
			// first. A name containing neither is skipped, and its counters appear in no
			// attribute.
			if (s1.contains(CTRL_CSPF))
			{
				// The connection element is fetched again by index for each counter instead of
				// being held in a local. Both calls read the same element i.
				attrList.add(AttributeId.ctrlCspfMsgsRecvd,Long.valueOf(msgs.getControlMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlCspfMsgsSent,Long.valueOf(msgs.getControlMessages().getConnectionArray(i).getSent().longValue()));
			}
			else if (s1.contains(CTRL_SMRP))
			{
				attrList.add(AttributeId.ctrlSmrpMsgsRecvd,Long.valueOf(msgs.getControlMessages().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlSmrpMsgsSent,Long.valueOf(msgs.getControlMessages().getConnectionArray(i).getSent().longValue()));
			}
		}
				
		// Data message counts are read after the loop and outside it, so they are always set,
		// whatever the connection list holds.
		attrList.add(AttributeId.dataMsgsRecvd,Long.valueOf(msgs.getDataMessages().getReceived().longValue()));
		attrList.add(AttributeId.dataMsgsSent,Long.valueOf(msgs.getDataMessages().getSent().longValue()));
			
		// The byte counts have the same shape as the message counts: totals, control totals with a
		// connection list, and data totals.
		NeighborStatsType.BytesCounts bytes = s_statsArray.getBytesCounts();

		// Byte totals have no presence check, so this element must be in the reply.
		attrList.add(AttributeId.totalBytesRecvd, Long.valueOf(bytes.getReceived().longValue()));
		attrList.add(AttributeId.totalBytesSent, Long.valueOf(bytes.getSent().longValue()));	
		
		attrList.add(AttributeId.ctrlBytesRecvd,Long.valueOf(bytes.getControlBytes().getReceived().longValue()));
		attrList.add(AttributeId.ctrlBytesSent,Long.valueOf(bytes.getControlBytes().getSent().longValue()));	
		
		// The nulls are added before the loop for the same reason as for message counts. CSPF or
		// SMRP byte counters the reply does not list stay null.
		attrList.add(AttributeId.ctrlCspfBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlCspfBytesSent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ctrlSmrpBytesSent, NullAttributeValue.onlyInstance);

		// The byte connection list is counted separately from the message list. The two lists may
		// differ in length or names, and each sets only its own four byte attributes.
		num = bytes.getControlBytes().sizeOfConnectionArray();
		for (int i=0; i<num; i++)
		{
			// A name such as "Cspf_Link" becomes "cspf_link" and matches the CSPF marker. "SMRP0"
			// becomes "smrp0" and matches the SMRP one.
			String s1 = bytes.getControlBytes().getConnectionArray(i).getName().toLowerCase();
			if (s1.contains(CTRL_CSPF))
			{
				attrList.add(AttributeId.ctrlCspfBytesRecvd,Long.valueOf(bytes.getControlBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlCspfBytesSent,Long.valueOf(bytes.getControlBytes().getConnectionArray(i).getSent().longValue()));
			}
			else if (s1.contains(CTRL_SMRP))
			{
				attrList.add(AttributeId.ctrlSmrpBytesRecvd,Long.valueOf(bytes.getControlBytes().getConnectionArray(i).getReceived().longValue()));
				attrList.add(AttributeId.ctrlSmrpBytesSent,Long.valueOf(bytes.getControlBytes().getConnectionArray(i).getSent().longValue()));
			}
		}
		
		// Data byte counters are read without a presence check, unlike the per-connection control
		// byte counters above.
		attrList.add(AttributeId.dataBytesRecvd,Long.valueOf(bytes.getDataBytes().getReceived().longValue()));
		attrList.add(AttributeId.dataBytesSent,Long.valueOf(bytes.getDataBytes().getSent().longValue()));

		// The current message rate block always carries ingress and egress totals. Its control and
		// data sub-blocks are each optional.
		NeighborStatsType.CurrentMessageRateMessagesPerSecond currentmsgper = s_statsArray.getCurrentMessageRateMessagesPerSecond();
			
		attrList.add(AttributeId.currIngressRatePerSec,Long.valueOf(currentmsgper.getIngress().longValue()));
		// These two totals are set directly, without a null default first, because the reply block
		// is read without a presence check.
		attrList.add(AttributeId.currEgressRatePerSec,Long.valueOf(currentmsgper.getEgress().longValue()));

		// These nulls must be added before the optional blocks below. A rate that the reply omits
		// then still appears in the list as null, not as a missing attribute.
		attrList.add(AttributeId.currIngressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlCspfRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressDataRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressDataRatePerSec, NullAttributeValue.onlyInstance);

		// The control totals and the per-connection control rates are filled only when the reply
		// carries a control rate. Without it, all six control attributes keep the nulls added
		// above.
		if ( currentmsgper.isSetControlRate() )
		{
			// Inside this block the control totals always get a value. The CSPF and SMRP rates
			// still depend on the connection list below and may stay null.
			attrList.add(AttributeId.currIngressCtrlRatePerSec,Long.valueOf(currentmsgper.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressCtrlRatePerSec,Long.valueOf(currentmsgper.getControlRate().getEgress().longValue()));

			// The connection list sits inside the control rate element, so it can be read only
			// after the presence check above. With no control rate, no per-connection rate is
			// reported.
			num = currentmsgper.getControlRate().sizeOfConnectionArray();
			for (int i=0; i<num; i++)
			{
				String s1 = currentmsgper.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (s1.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.currIngressCtrlCspfRatePerSec,Long.valueOf(currentmsgper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlCspfRatePerSec,Long.valueOf(currentmsgper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
				else if (s1.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.currIngressCtrlSmrpRatePerSec,Long.valueOf(currentmsgper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlSmrpRatePerSec,Long.valueOf(currentmsgper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}
		// The data rate is optional in the reply and independent of the control rate. Either one
		// can be present without the other.
		if ( currentmsgper.isSetDataRate() )
		{
			// Only the data rate's own ingress and egress values are read. It has no connection
			// list.
			attrList.add(AttributeId.currIngressDataRatePerSec,Long.valueOf(currentmsgper.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressDataRatePerSec,Long.valueOf(currentmsgper.getDataRate().getEgress().longValue()));
		}

		// The per-minute attributes are filled from the reply's 60-second averages.
		NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgrateper = s_statsArray.getAverageMessageRateMessagesPer60Seconds();
			
		// The 60-second average totals are always set, like the current-rate totals above.
		attrList.add(AttributeId.avgIngressRatePerMin,Long.valueOf(avgrateper.getIngress().longValue()));
		attrList.add(AttributeId.avgEgressRatePerMin,Long.valueOf(avgrateper.getEgress().longValue()));

		attrList.add(AttributeId.avgIngressCtrlRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressDataRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressDataRatePerMin, NullAttributeValue.onlyInstance);

		// This follows the same rule as the current message rate. Control totals and CSPF/SMRP
		// splits are set only when the reply carries a control rate, otherwise they stay null.
		if ( avgrateper.isSetControlRate() )
		{
			// The average control totals are filled the same way as the current ones. A connection
			// list of zero length leaves the four CSPF and SMRP averages null.
			attrList.add(AttributeId.avgIngressCtrlRatePerMin,Long.valueOf(avgrateper.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressCtrlRatePerMin,Long.valueOf(avgrateper.getControlRate().getEgress().longValue()));
	
			// The loop reads ingress and egress from each matching connection into the per-minute
			// attributes, with the same matching order and last-match rule as the message loop.
			num = avgrateper.getControlRate().sizeOfConnectionArray();
			for (int i=0; i<num; i++)
			{
				String s1 = avgrateper.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (s1.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.avgIngressCtrlCspfRatePerMin,Long.valueOf(avgrateper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlCspfRatePerMin,Long.valueOf(avgrateper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
				else if (s1.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.avgIngressCtrlSmrpRatePerMin,Long.valueOf(avgrateper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlSmrpRatePerMin,Long.valueOf(avgrateper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}
		// The average data rate is optional in the reply, separately from the control rate.
		if ( avgrateper.isSetDataRate() )
		{
			// Present data averages overwrite the two nulls added above, and absent ones leave
			// them in place.
			attrList.add(AttributeId.avgIngressDataRatePerMin,Long.valueOf(avgrateper.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressDataRatePerMin,Long.valueOf(avgrateper.getDataRate().getEgress().longValue()));
		}

		// The current byte rate block repeats the message rate layout, so the same
		// default-then-overwrite pattern follows.
		NeighborStatsType.CurrentBytesRateBytesPerSecond currentbyteper = s_statsArray.getCurrentBytesRateBytesPerSecond();

		attrList.add(AttributeId.currIngressByteRatePerSec,Long.valueOf(currentbyteper.getIngress().longValue()));
		// The byte rate totals are read without a presence check, so this block's ingress and
		// egress values must be in the reply.
		attrList.add(AttributeId.currEgressByteRatePerSec,Long.valueOf(currentbyteper.getEgress().longValue()));
		
		attrList.add(AttributeId.currIngressCtrlByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlByteRatePerSec, NullAttributeValue.onlyInstance);
				
		attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.currIngressDataByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressDataByteRatePerSec, NullAttributeValue.onlyInstance);

		// This follows the same rule for the current byte rate. The control block is optional, and
		// within it only CSPF- or SMRP-named connections are used.
		if ( currentbyteper.isSetControlRate() )
		{
			// The control byte rate totals are set only inside the presence check. Otherwise the
			// nulls added above stay.
			attrList.add(AttributeId.currIngressCtrlByteRatePerSec,Long.valueOf(currentbyteper.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressCtrlByteRatePerSec,Long.valueOf(currentbyteper.getControlRate().getEgress().longValue()));
			
			// The connection list is read from the control byte rate element, separately from the
			// message rate lists.
			num = currentbyteper.getControlRate().sizeOfConnectionArray();
			for (int i=0; i<num; i++)
			{
				String s1 = currentbyteper.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (s1.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.currIngressCtrlCspfByteRatePerSec,Long.valueOf(currentbyteper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlCspfByteRatePerSec,Long.valueOf(currentbyteper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
				else if (s1.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.currIngressCtrlSmrpByteRatePerSec,Long.valueOf(currentbyteper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.currEgressCtrlSmrpByteRatePerSec,Long.valueOf(currentbyteper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}
		// The current data byte rate is optional in the reply. Its two attributes stay null when
		// absent.
		if ( currentbyteper.isSetDataRate() )
		{
			// The data byte rate's ingress and egress replace the two nulls added above.
			attrList.add(AttributeId.currIngressDataByteRatePerSec,Long.valueOf(currentbyteper.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.currEgressDataByteRatePerSec,Long.valueOf(currentbyteper.getDataRate().getEgress().longValue()));
		}

		// The average byte rate block is the last rate block. Its totals are unconditional, as in
		// the other three.
		NeighborStatsType.AverageBytesRateBytesPer60Seconds avgbyteper = s_statsArray.getAverageBytesRateBytesPer60Seconds();

		// The ingress and egress byte totals here are set directly, with no null default first.
		attrList.add(AttributeId.avgIngressByteRatePerMin,Long.valueOf(avgbyteper.getIngress().longValue()));
		attrList.add(AttributeId.avgEgressByteRatePerMin,Long.valueOf(avgbyteper.getEgress().longValue()));

		attrList.add(AttributeId.avgIngressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.avgIngressDataByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressDataByteRatePerMin, NullAttributeValue.onlyInstance);
		
		// This follows the same rule for the average byte rate. A missing control block leaves all
		// six control attributes null.
		if ( avgbyteper.isSetControlRate() )
		{
			// The control byte rate averages are read only when the control block is present. Its
			// connection list then decides the CSPF and SMRP pairs.
			attrList.add(AttributeId.avgIngressCtrlByteRatePerMin,Long.valueOf(avgbyteper.getControlRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressCtrlByteRatePerMin,Long.valueOf(avgbyteper.getControlRate().getEgress().longValue()));
	
			// The loop count comes from this block's own connection list, so an empty list leaves
			// the four CSPF and SMRP byte averages null.
			num = avgbyteper.getControlRate().sizeOfConnectionArray();
			for (int i=0; i<num; i++)
			{
				String s1 = avgbyteper.getControlRate().getConnectionArray(i).getName().toLowerCase();
				if (s1.contains(CTRL_CSPF))
				{
					attrList.add(AttributeId.avgIngressCtrlCspfByteRatePerMin,Long.valueOf(avgbyteper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlCspfByteRatePerMin,Long.valueOf(avgbyteper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
				else if (s1.contains(CTRL_SMRP))
				{
					attrList.add(AttributeId.avgIngressCtrlSmrpByteRatePerMin,Long.valueOf(avgbyteper.getControlRate().getConnectionArray(i).getIngress().longValue()));
					attrList.add(AttributeId.avgEgressCtrlSmrpByteRatePerMin,Long.valueOf(avgbyteper.getControlRate().getConnectionArray(i).getEgress().longValue()));
				}
			}
		}
		// The average data byte rate is optional in the reply. Its two attributes stay null when
		// absent.
		if ( avgbyteper.isSetDataRate() )
		{
			attrList.add(AttributeId.avgIngressDataByteRatePerMin,Long.valueOf(avgbyteper.getDataRate().getIngress().longValue()));
			attrList.add(AttributeId.avgEgressDataByteRatePerMin,Long.valueOf(avgbyteper.getDataRate().getEgress().longValue()));
		}
		
		// All six compression attributes are set together. Either every one carries a value or
		// every one is null, depending on whether the reply has the compression section.
		if (s_statsArray.isSetCompressionDecompressionStats()) 
		{
			// Only the section's presence is checked. Its compressed counts, uncompressed counts
			// and ratio sub-elements are then read without their own checks, so a present section
			// must carry all three.
			NeighborStatsType.CompressionDecompressionStats compressedstats = s_statsArray.getCompressionDecompressionStats();
		
			// Received counts go to the in attributes and sent counts go to the eg attributes, the
			// same pairing used for the uncompressed counts and the ratios.
			attrList.add(AttributeId.inCompressedBytes, Long.valueOf(compressedstats.getCompressedBytesCounts().getReceived().longValue()));
			attrList.add(AttributeId.egCompressedBytes, Long.valueOf(compressedstats.getCompressedBytesCounts().getSent().longValue()));
			
			attrList.add(AttributeId.inUncompressedBytes, Long.valueOf(compressedstats.getUncompressedBytesCounts().getReceived().longValue()));
			attrList.add(AttributeId.egUncompressedBytes, Long.valueOf(compressedstats.getUncompressedBytesCounts().getSent().longValue()));
			
			// The ratios are stored as Float, while every other statistic here is a Long.
			attrList.add(AttributeId.inCompressRatio, new Float(compressedstats.getCompressionRatios().getReceived()));
			attrList.add(AttributeId.egCompressRatio, new Float(compressedstats.getCompressionRatios().getSent()));
		}
		else
		{
			// With no compression section, the six attributes are still added as null, so the
			// reported attribute set matches Meta either way.
			attrList.add(AttributeId.inCompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egCompressedBytes, NullAttributeValue.onlyInstance);
			
			attrList.add(AttributeId.inUncompressedBytes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egUncompressedBytes, NullAttributeValue.onlyInstance);
			
			attrList.add(AttributeId.inCompressRatio, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egCompressRatio, NullAttributeValue.onlyInstance);
		}
		
		// The ingress discards element is read without a presence check, so the reply must carry
		// it.
		NeighborStatsType.IngressDiscards discards = s_statsArray.getIngressDiscards();
		
		// The total and the no-subscription-match count are always reported, even when the three
		// optional discard counters below are absent.
		attrList.add(AttributeId.inDscrdTotal, Long.valueOf(discards.getTotalIngressDiscards().longValue()));
		attrList.add(AttributeId.inDscrdNoSubscrptnMatch,Long.valueOf(discards.getNoSubscriptionMatch().longValue()));
		// Of the ingress discards, only the total and the no-subscription-match count are read
		// unconditionally. The other three are optional and become null when absent.
		if ( discards.isSetTtlExceeded() )
			attrList.add(AttributeId.inDscrdTtlExceeded,Long.valueOf(discards.getTtlExceeded().longValue()));
		else
			attrList.add(AttributeId.inDscrdTtlExceeded,NullAttributeValue.onlyInstance);
		
		// The unexpected-source-router discard count follows the same presence pattern: reported
		// when set, null otherwise.
		if ( discards.isSetForwardingLoopSupressionRouterUnexpectedSourceRouter() )
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter,Long.valueOf(discards.getForwardingLoopSupressionRouterUnexpectedSourceRouter().longValue()));
		else
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedSrcRouter,NullAttributeValue.onlyInstance);
		
		// The unexpected-previous-hop discard count is the last optional ingress counter and is
		// handled the same way.
		if ( discards.isSetForwardingLoopSupressionUnexpectedPreviousHop() )
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop,Long.valueOf(discards.getForwardingLoopSupressionUnexpectedPreviousHop().longValue()));
		else
			attrList.add(AttributeId.inDscrdFwdLoopSupressnUnexpectedPrevHop,NullAttributeValue.onlyInstance);
		
		// The three egress discard counters are read without a presence check, so the reply must
		// carry all of them.
		NeighborStatsType.EgressDiscards egdiscards = s_statsArray.getEgressDiscards();
			
		// The total egress discard count is reported next to the two congestion counts, each
		// converted to Long.
		attrList.add(AttributeId.egDscrdTotal, Long.valueOf(egdiscards.getTotalEgressDiscards().longValue()));
		// The data transmit congestion count goes to egDscrdCongestn, and the compression transmit
		// congestion count goes to egDscrdCompressionCongestn on the next line.
		attrList.add(AttributeId.egDscrdCongestn, Long.valueOf(egdiscards.getDataTransmitCongestion().longValue()));
		attrList.add(AttributeId.egDscrdCompressionCongestn, Long.valueOf(egdiscards.getDataCompressionTransmitCongestion().longValue()));

		// Exactly one object is added per call, whatever the number of neighbors or connections in
		// the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
}
