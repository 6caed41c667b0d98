package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;

/**
 * Statistic names and metadata are static, so every instance of this class shares them.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
    //The Virtual Router Name
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    
	/*
	 * Client statistic name look-up
	 */
	protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap =
		new HashMap<String, String>();
	static {
		// Keys are AttributeId attribute names and values the hyphenated client statistic names.
		// Each key must be distinct, since a repeated put silently replaces the earlier value.
		// Looking up a name not listed here returns null.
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
	 * Static initializers run in textual order, so this field is assigned only after the statistic
	 * map above is fully populated; anything InitializeMeta() reads from that map is already
	 * present.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta(); 
}
