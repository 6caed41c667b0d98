/*
 * Carries one row of router-name conflict data as immutable strings keyed by a sequence number.
 * Identity rests only on that number, so rows can be deduplicated or looked up by position
 * regardless of their text.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class CSPFConflictRouterName
implements Serializable {
    private static final long serialVersionUID = 1L;
    private int seqNum;
    private String destination;
    private String type;
    private String routerName;
    private String macAddress;
    private String timeSinceConflictDetected;

    public CSPFConflictRouterName(int seqNum, String destination, String type, String routerName, String macAddress, String timeSinceConflictDetected) {
        this.seqNum = seqNum;
        this.destination = destination;
        this.type = type;
        this.routerName = routerName;
        this.macAddress = macAddress;
        this.timeSinceConflictDetected = timeSinceConflictDetected;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getType() {
        return this.type;
    }

    public int getSeqNum() {
        return this.seqNum;
    }

    public String getRouterName() {
        return this.routerName;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getTimeSinceConflictDetected() {
        return this.timeSinceConflictDetected;
    }

    /**
     * Depends only on seqNum, matching equals; seqNum 5 gives 31 * 1 + 5 = 36.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + this.seqNum;
        return result;
    }

    /**
     * Two rows with the same seqNum are equal even if every string differs; the getClass check
     * keeps a subclass instance from equalling a plain one.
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
        CSPFConflictRouterName other = (CSPFConflictRouterName)obj;
        if (this.seqNum != other.seqNum) {
            return false;
        }
        return true;
    }
}
