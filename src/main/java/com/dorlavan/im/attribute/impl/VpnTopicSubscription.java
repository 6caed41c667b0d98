/*
 * A topic subscription within a VPN, adding a destination count and an optional redundancy type to
 * the inherited subscription string and sequence number. The three-argument constructor leaves
 * redundancyType null until setRedundancyType is called. toString reads the inherited mSeqNum and
 * mSubscription fields directly.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.util.TopicSubscription;

public class VpnTopicSubscription extends TopicSubscription {
    
    private static final long serialVersionUID = 1L;
    
    private int destinations;
    private String redundancyType;

    public VpnTopicSubscription(int destinations, String subscription, Long seqNum) {
        super(subscription, seqNum);
        this.destinations = destinations;
    }
    
    public VpnTopicSubscription(int destinations, String redundancyType, String subscription, Long seqNum) {
        super(subscription, seqNum);
        this.destinations = destinations;
        this.redundancyType = redundancyType;
    }
    
    public String toString() {
        // For seqNum 7, 2 destinations, no redundancy type and subscription "a/b", this gives "(7,
        // 2, null, a/b)".
        return "(" + this.mSeqNum + ", " + destinations + ", " + redundancyType + ", " +  this.mSubscription + ")";
    }
    public int getDestinations() {
        return destinations;
    }
    public String getRedundancyType() {
        return redundancyType;
    }

    public void setRedundancyType(String redundancyType) {
        this.redundancyType = redundancyType;
    }
    
}
