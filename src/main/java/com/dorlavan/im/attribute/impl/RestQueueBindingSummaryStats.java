/*
 * Holds two queue-binding counts: how many bindings are up and how many are configured. Both start
 * at 0 until set, and nothing here ties one to the other.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class RestQueueBindingSummaryStats implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain long with no check, so any value, negative included, is kept as given.
     */
    private long totalQueueBindingsUp;
    private long totalQueueBindingsConfigured;

    public long getTotalQueueBindingsUp() {
        return totalQueueBindingsUp;
    }
    public void setTotalQueueBindingsUp(long totalQueueBindingsUp) {
        this.totalQueueBindingsUp = totalQueueBindingsUp;
    }
    public long getTotalQueueBindingsConfigured() {
        return totalQueueBindingsConfigured;
    }
    public void setTotalQueueBindingsConfigured(long totalQueueBindingsConfigured) {
        this.totalQueueBindingsConfigured = totalQueueBindingsConfigured;
    }
}
