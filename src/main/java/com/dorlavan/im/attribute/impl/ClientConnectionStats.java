/*
 * Collects per-connection client statistics under a sequence number that is set once in the
 * constructor. Every other value is filled in afterwards through setters, in any order and any
 * number of times. Equality and hashing use only the sequence number, so changing any statistic
 * leaves an instance's place in a hash set or map unchanged.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class ClientConnectionStats
implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The only value fixed at construction and the only one with no setter; it is the whole
     * identity of the object.
     */
    private int seqNum;
    private String protocol;
    private String localAddress;
    private String clientAddress;
    /**
     * Until their setters run, long counters read 0, doubles read 0.0 and strings read null, so an
     * unset counter looks the same as a real zero.
     */
    private long recvQBytes;
    private long sendQBytes;
    private String state;
    private long recvOoO;
    private long fastRetransmit;
    private long timedRetransmit;
    private String interfaceName;
    private long recvQSegments;
    private long sendQSegments;
    private long connectionUptime;
    private String connectionName;
    private long maximumSegmentSize;
    /**
     * Declared long even though named 32; the setter stores any long it is given without narrowing
     * or masking it.
     */
    private long bytesSent32;
    private long bytesReceived32;
    /**
     * Kept as double, so fractional values pass through unchanged.
     */
    private double retransmitTime;
    private double roundTripTimeSmooth;
    private double roundTripTimeMinimum;
    private double roundTripTimeVariance;
    private long advertisedWindowSize;
    private long transmitWindowSize;
    private long bandwidthWindowSize;
    private long congestionWindowSize;
    private long slowStartThresholdSize;
    /**
     * Held as a long, and its setter does no range check, so values outside 0 to 100 are stored as
     * given.
     */
    private long blockedCyclesPercent;

    /**
     * Leaves all statistics at their defaults; callers are expected to set the fields they have
     * after building the object.
     */
    public ClientConnectionStats(int seqNum) {
        this.seqNum = seqNum;
    }

    public long getRecvQSegments() {
        return this.recvQSegments;
    }

    public void setRecvQSegments(long recvQSegments) {
        this.recvQSegments = recvQSegments;
    }

    public long getSendQSegments() {
        return this.sendQSegments;
    }

    public void setSendQSegments(long sendQSegments) {
        this.sendQSegments = sendQSegments;
    }

    public String getConnectionName() {
        return this.connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public long getMaximumSegmentSize() {
        return this.maximumSegmentSize;
    }

    /**
     * Stores the value as given; zero or negative values are not rejected.
     */
    public void setMaximumSegmentSize(long l) {
        this.maximumSegmentSize = l;
    }

    public long getBytesSent32() {
        return this.bytesSent32;
    }

    public void setBytesSent32(long bytesSent32) {
        this.bytesSent32 = bytesSent32;
    }

    public long getBytesReceived32() {
        return this.bytesReceived32;
    }

    public void setBytesReceived32(long bytesReceived32) {
        this.bytesReceived32 = bytesReceived32;
    }

    public double getRetransmitTime() {
        return this.retransmitTime;
    }

    public void setRetransmitTime(double retransmitTime) {
        this.retransmitTime = retransmitTime;
    }

    public double getRoundTripTimeSmooth() {
        return this.roundTripTimeSmooth;
    }

    public void setRoundTripTimeSmooth(double roundTripTimeSmooth) {
        this.roundTripTimeSmooth = roundTripTimeSmooth;
    }

    public double getRoundTripTimeMinimum() {
        return this.roundTripTimeMinimum;
    }

    public void setRoundTripTimeMinimum(double roundTripTimeMinimum) {
        this.roundTripTimeMinimum = roundTripTimeMinimum;
    }

    public double getRoundTripTimeVariance() {
        return this.roundTripTimeVariance;
    }

    public void setRoundTripTimeVariance(double roundTripTimeVariance) {
        this.roundTripTimeVariance = roundTripTimeVariance;
    }

    public long getAdvertisedWindowSize() {
        return this.advertisedWindowSize;
    }

    public void setAdvertisedWindowSize(long advertisedWindowSize) {
        this.advertisedWindowSize = advertisedWindowSize;
    }

    public long getTransmitWindowSize() {
        return this.transmitWindowSize;
    }

    public void setTransmitWindowSize(long transmitWindowSize) {
        this.transmitWindowSize = transmitWindowSize;
    }

    public long getBandwidthWindowSize() {
        return this.bandwidthWindowSize;
    }

    public void setBandwidthWindowSize(long bandwidthWindowSize) {
        this.bandwidthWindowSize = bandwidthWindowSize;
    }

    public long getCongestionWindowSize() {
        return this.congestionWindowSize;
    }

    public void setCongestionWindowSize(long congestionWindowSize) {
        this.congestionWindowSize = congestionWindowSize;
    }

    public long getSlowStartThresholdSize() {
        return this.slowStartThresholdSize;
    }

    public void setSlowStartThresholdSize(long slowStartThresholdSize) {
        this.slowStartThresholdSize = slowStartThresholdSize;
    }

    public long getBlockedCyclesPercent() {
        return this.blockedCyclesPercent;
    }

    /**
     * No clamping is done, so the caller decides what range is valid.
     */
    public void setBlockedCyclesPercent(long l) {
        this.blockedCyclesPercent = l;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getLocalAddress() {
        return this.localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public long getRecvQBytes() {
        return this.recvQBytes;
    }

    public void setRecvQBytes(long recvQBytes) {
        this.recvQBytes = recvQBytes;
    }

    public long getSendQBytes() {
        return this.sendQBytes;
    }

    public void setSendQBytes(long sendQBytes) {
        this.sendQBytes = sendQBytes;
    }

    public String getState() {
        return this.state;
    }

    /**
     * Free-text state, stored as passed in; null is accepted.
     */
    public void setState(String state) {
        this.state = state;
    }

    public long getRecvOoO() {
        return this.recvOoO;
    }

    public void setRecvOoO(long recvOoO) {
        this.recvOoO = recvOoO;
    }

    public long getFastRetransmit() {
        return this.fastRetransmit;
    }

    public void setFastRetransmit(long fastRetransmit) {
        this.fastRetransmit = fastRetransmit;
    }

    public long getTimedRetransmit() {
        return this.timedRetransmit;
    }

    public void setTimedRetransmit(long timedRetransmit) {
        this.timedRetransmit = timedRetransmit;
    }

    public String getInterfaceName() {
        return this.interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getClientAddress() {
        return this.clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public int getSeqNum() {
        return this.seqNum;
    }

    /**
     * Stored as a plain long with no unit conversion; the getter returns exactly what was last
     * set.
     */
    public void setConnectionUptime(long uptime) {
        this.connectionUptime = uptime;
    }

    public long getConnectionUptime() {
        return this.connectionUptime;
    }

    /**
     * Built from seqNum only so it stays consistent with equals: seqNum 4 gives 31 * 1 + 4 = 35.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + this.seqNum;
        return result;
    }

    /**
     * Instances with the same seqNum are equal even when every statistic differs, so a newer
     * snapshot can replace an older one under the same key.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a plain one.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ClientConnectionStats other = (ClientConnectionStats)obj;
        if (this.seqNum != other.seqNum) {
            return false;
        }
        return true;
    }
}
