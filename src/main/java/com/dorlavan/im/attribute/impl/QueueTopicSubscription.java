/*
 * Extends the inherited subscription record with a creator string, which is set once at
 * construction and only read afterwards.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.util.TopicSubscription;

/**
 * A topic subscription of a queue, with the creator the router reports for it, added to the
 * inherited subscription and sequence number.
 */
public class QueueTopicSubscription extends TopicSubscription {
    private static final long serialVersionUID = 1L;
    private String creator;

    public QueueTopicSubscription(String subscription, String creator, Long seqNum) {
        super(subscription, seqNum);
        this.creator = creator;
    }

    /**
     * Format is "(seq, creator, subscription)".
     */
    public String toString() {
        // Reads the inherited fields mSeqNum and mSubscription directly. For example, seq 5,
        // creator "admin" and subscription "a/b" print as "(5, admin, a/b)".
        return "(" + this.mSeqNum + ", " + this.creator + ", " + this.mSubscription + ")";
    }

    public String getCreator() {
        return this.creator;
    }
}
