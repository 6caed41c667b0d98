/*
 * Stores one computed route entry (source, destination, next hop, connection) under a sequence
 * number. All fields are fixed at construction, and equality and hashing rely on the sequence
 * number alone.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class CSPFRouteInfo
implements Serializable {
    private static final long serialVersionUID = 1L;
    private int seqNum;
    private String source;
    private String destination;
    private String nextHop;
    private String connection;

    public CSPFRouteInfo(int seqNum, String source, String destination, String nextHop, String connection) {
        this.seqNum = seqNum;
        this.source = source;
        this.destination = destination;
        this.nextHop = nextHop;
        this.connection = connection;
    }

    public String getSource() {
        return this.source;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getNextHop() {
        return this.nextHop;
    }

    public String getConnection() {
        return this.connection;
    }

    public int getSeqNum() {
        return this.seqNum;
    }

    /**
     * Matches equals by using only seqNum; seqNum 0 yields 31.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + this.seqNum;
        return result;
    }

    /**
     * Entries sharing a seqNum are equal even when their routes differ; the exact-class check
     * rejects subclasses.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CSPFRouteInfo other = (CSPFRouteInfo)obj;
        if (this.seqNum != other.seqNum) {
            return false;
        }
        return true;
    }
}
