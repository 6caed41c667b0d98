/*
 * A topic subscription on a VPN bridge, adding a deliver-always flag and a DTO priority string to
 * the inherited subscription and sequence number. The constructors keep the two in step: passing
 * true for deliver-always sets the priority to "DA". Passing a priority of "DA", in any case, sets
 * deliver-always. Neither value has a setter.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.util.TopicSubscription;

public class VpnBridgeTopicSubscription extends TopicSubscription {
    
    public static final String DTO_PRIORITY_DA = "DA";
    
    private static final long serialVersionUID = 1L;
    
    private boolean deliverAlways = false;
    private String dtoPriority;

    /**
     * Leaves deliverAlways false and dtoPriority null.
     */
    public VpnBridgeTopicSubscription(String subscription, Long seqNum) {
        super(subscription, seqNum);
    }
    public VpnBridgeTopicSubscription(String subscription, boolean deliveryAlways, Long seqNum) {
        super(subscription, seqNum);
        this.deliverAlways = deliveryAlways;
        // When the flag is false, dtoPriority stays null rather than getting another value.
        if (deliveryAlways)
            dtoPriority = DTO_PRIORITY_DA;
    }
    public VpnBridgeTopicSubscription(String subscription, String dtoPriority, Long seqNum) {
        super(subscription, seqNum);
        this.dtoPriority = dtoPriority;
        // Case-insensitive, so "da" sets the flag but dtoPriority keeps "da" exactly as passed. A
        // null priority leaves the flag false.
        if ((dtoPriority != null) && (dtoPriority.equalsIgnoreCase(DTO_PRIORITY_DA)))
            deliverAlways = true;
    }
    public boolean isDeliverAlways() {
        return deliverAlways;
    }
    public String getDtoPriority() {
        return dtoPriority;
    }
}
