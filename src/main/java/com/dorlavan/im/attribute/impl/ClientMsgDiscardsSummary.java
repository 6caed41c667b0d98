package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Keeps three discard counters, fixed at construction with no setters. The class defines no equals
 * or hashCode, so instances compare by identity.
 */
public class ClientMsgDiscardsSummary
implements Serializable {
    private static final long serialVersionUID = 1L;
    private long inDiscards;
    private long egDiscards;
    private long noMatchDiscards;

    /**
     * The third argument, noMatch, is stored in noMatchDiscards.
     */
    public ClientMsgDiscardsSummary(long inDiscards, long egDiscards, long noMatch) {
        this.inDiscards = inDiscards;
        this.egDiscards = egDiscards;
        this.noMatchDiscards = noMatch;
    }

    public long getInDiscards() {
        return this.inDiscards;
    }

    public long getEgDiscards() {
        return this.egDiscards;
    }

    public long getNoMatchDiscards() {
        return this.noMatchDiscards;
    }
}
