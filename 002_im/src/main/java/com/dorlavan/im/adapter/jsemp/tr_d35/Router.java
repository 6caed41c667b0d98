package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;

/** Class Router *******************************************************
 *
 * This a Router implementation backed by JSEMP.
 *
 **********************************************************************
 */
public class Router extends JSEMPObject implements
							com.dorlavan.im.objects.router.Router {

	/**
	 * Case-sensitive text values; any string matched against these must use this exact spelling.
	 */
	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

	/** JSEMP does not have a list of attributes map for displaying client sorted stats. 
	 * This map defines the mapping between attribute name and JSEMP element name. 
	 */
	protected static final HashMap<String, String>	ClientSortedStatsAttributeIdMap =
		new HashMap<String, String>();
	static {
		// Each key is an attribute name and each value the JSEMP element name holding that
		// statistic. Keys must stay unique, since a second put with the same attribute name
		// silently replaces the earlier element name. Looking up an attribute that has no entry
		// returns null.
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(),
				"total-client-messages-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(),
				"total-client-messages-received");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(),
				"total-client-bytes-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(),
				"total-client-bytes-received");		
		ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(),
				"total-egress-discards");		
		ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(),
				"round-trip-time-smooth-us");		
		ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(),
				"high-water-mark-work");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressRatePerSec.getAttributeName(),
				"current-ingress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressRatePerSec.getAttributeName(),
				"current-egress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressRatePerMin.getAttributeName(),
				"average-ingress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressRatePerMin.getAttributeName(),
				"average-egress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressByteRatePerSec.getAttributeName(),
				"current-ingress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressByteRatePerSec.getAttributeName(),
				"current-egress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressByteRatePerMin.getAttributeName(),
				"average-ingress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressByteRatePerMin.getAttributeName(),
				"average-egress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(),
				"num-subscriptions");		

	}

	/**
	 * Static initializers run in the order they appear, so this runs after the map above is
	 * filled; if InitializeMeta reads that map, this declaration must stay below the static block.
	 */
	public static ManagedObjectMetadata	Meta = InitializeMeta();
}
