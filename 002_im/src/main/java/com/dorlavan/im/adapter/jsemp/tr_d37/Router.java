package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;

public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
	
	// Maps client statistic attribute names to their SEMP element names.
	protected static final HashMap<String,String> ClientSortedStatsAttributeIdMap = new HashMap<String,String>();
	/**
	 * Set once by the static block below. Not final, so other code can still replace it.
	 */
	public static ManagedObjectMetadata Meta;
	
	static {
		// Keys come from getAttributeName(). If two attribute ids ever gave the same name, the
		// later put would replace the earlier SEMP name. A lookup of a name not listed here
		// returns null.
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(), "total-client-messages-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(), "total-client-messages-received");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(), "total-client-bytes-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(), "total-client-bytes-received");
		ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(), "total-egress-discards");
		ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(), "round-trip-time-smooth-us");
		ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(), "high-water-mark-work");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressRatePerSec.getAttributeName(), "current-ingress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressRatePerSec.getAttributeName(), "current-egress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressRatePerMin.getAttributeName(), "average-ingress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressRatePerMin.getAttributeName(), "average-egress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressByteRatePerSec.getAttributeName(), "current-ingress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressByteRatePerSec.getAttributeName(), "current-egress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressByteRatePerMin.getAttributeName(), "average-ingress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressByteRatePerMin.getAttributeName(), "average-egress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(), "num-subscriptions");
		// Runs after every map entry is in place, so InitializeMeta sees the full set of sixteen
		// names if it reads the map. Keep new entries above this line.
		Meta = InitializeMeta();
	}
}
