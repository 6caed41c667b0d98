/*
 * Extends a topic subscription with a priority string, which appears in toString beside the
 * inherited sequence number and subscription.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.util.TopicSubscription;

public class ClientTopicSubscription
extends TopicSubscription {
    private static final long serialVersionUID = 1L;
    private String dtoPriority;

    public ClientTopicSubscription(String dtoPriority, String subscription, Long seqNum) {
        super(subscription, seqNum);
        this.dtoPriority = dtoPriority;
    }

    /**
     * Uses the inherited mSeqNum and mSubscription; with mSeqNum 7, priority "1" and mSubscription
     * "a/b" it gives "(7,1, a/b)".
     */
    public String toString() {
        return "(" + this.mSeqNum + "," + this.dtoPriority + ", " + this.mSubscription + ")";
    }

    public String getDtoPriority() {
        return this.dtoPriority;
    }
}
