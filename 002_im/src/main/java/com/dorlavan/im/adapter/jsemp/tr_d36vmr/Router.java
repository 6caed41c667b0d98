package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;

/**
 * Router managed object for this SEMP adapter; its static setup fills the sort-name map and then
 * builds Meta when the class loads.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

    /** Map of attribute IDs to their map names */
    protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();

    /** SEMP attribute meta-information. */
    public static ManagedObjectMetadata Meta;

    static {
        // Keys are AttributeId attribute names and values are the hyphenated client-stats names. A
        // repeated key would replace the earlier entry, and an attribute not listed here looks up
        // as null.
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(),
                "total-client-messages-sent");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(),
                "total-client-messages-received");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(),
                "total-client-bytes-sent");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(),
                "total-client-bytes-received");
        ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(), "total-egress-discards");
        ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(),
                "round-trip-time-smooth-us");
        ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(), "high-water-mark-work");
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
        ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(), "num-subscriptions");
        // Runs after every map entry is added, so if InitializeMeta reads
        // ClientSortedStatsAttributeIdMap it sees the full set. Moving this line above the puts
        // would let it see an empty map.
        Meta = Router.InitializeMeta();
    }
}
