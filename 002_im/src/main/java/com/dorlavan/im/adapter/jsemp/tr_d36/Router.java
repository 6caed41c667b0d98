package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;

/**
 * Router object for this adapter. Its name map and Meta are filled once, in the static block, when
 * the class is first initialized.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";

    // Maps attribute names to the names used for client-sorted stats
    static final protected HashMap<String, String> ClientSortedStatsAttributeIdMap =
            new HashMap<String, String>();

    /**
     * Assigned only in the static block, after every map entry is in place. Other threads cannot
     * use the class until that block has finished.
     */
    public static ManagedObjectMetadata Meta;
    
    //////////////////////////////////////////////////////////////
    // Static section to initialize schema
    //////////////////////////////////////////////////////////////

    static {

        // Keys are AttributeId attribute names and values are the client-sorted stat names.
        // Putting the same key twice keeps only the later value, so each attribute should appear
        // once. Because class initialization completes before other use, these entries can be read
        // without locking, as long as nothing writes the map later.
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientMsgsSent.getAttributeName(), "total-client-messages-sent");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientMsgsRecvd.getAttributeName(), "total-client-messages-received");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientBytesSent.getAttributeName(), "total-client-bytes-sent");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientBytesRecvd.getAttributeName(), "total-client-bytes-received");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.egDscrdTotal.getAttributeName(), "total-egress-discards");
        ClientSortedStatsAttributeIdMap.put(
    			AttributeId.roundTripTimeSmoothUs.getAttributeName(),"round-trip-time-smooth-us");
        ClientSortedStatsAttributeIdMap.put(
    			AttributeId.qHighWaterMarkWork.getAttributeName(),"high-water-mark-work");
        ClientSortedStatsAttributeIdMap.put(
        		AttributeId.currIngressRatePerSec.getAttributeName(), "current-ingress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.currEgressRatePerSec.getAttributeName(), "current-egress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgIngressRatePerMin.getAttributeName(), "average-ingress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgEgressRatePerMin.getAttributeName(), "average-egress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.currIngressByteRatePerSec.getAttributeName(), "current-ingress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.currEgressByteRatePerSec.getAttributeName(), "current-egress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgIngressByteRatePerMin.getAttributeName(), "average-ingress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgEgressByteRatePerMin.getAttributeName(), "average-egress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.numSubscriptions.getAttributeName(), "num-subscriptions");

        // Initialize meta
        Meta = InitializeMeta();
    }

}
