package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;

public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";
    /**
     * Keys are AttributeId attribute names and values are the matching client statistic names. get
     * returns null for any attribute not listed here. Only the reference is final, so entries can
     * still be changed.
     */
    protected final static HashMap<String, String> ClientSortedStatsAttributeIdMap;

    /**
     * Not final, so it can be reassigned after class initialization sets it.
     */
    public static ManagedObjectMetadata Meta;

    static {
        // Client Stats Xpath Map.
        ClientSortedStatsAttributeIdMap = new HashMap<String, String>();
        // A repeated key would replace the earlier value, so each attribute name put here must be
        // distinct.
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

        // Static initializers run in source order, so all sixteen entries are in place before
        // InitializeMeta is called.
        Meta = InitializeMeta();

    }

}
