/*
 * Holds a snapshot of one connection's counters and settings as a serializable bean keyed by the
 * client address. The constructor fixes the client address. Every other value starts at zero or
 * null and is filled in through its own setter, in any order. Equality and hashing look only at
 * the client address, which has no setter, so two snapshots for the same client compare equal
 * whatever their other values hold.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Represents information about a connection
 */
public class ConnectionStats implements Serializable {

	/**
	 * Kept at 1 so that streams written before a compatible field change still deserialize; fields
	 * added later then load as zero or null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The fields in this group start at null or zero and stay so until the matching setter runs.
	 * No setter checks its argument, so negative counts or null strings are stored exactly as
	 * given.
	 */
	private String protocol;
	private String localAddress;
	private String clientAddress;
	private long recvQBytes;
	private long sendQBytes;
	private String state;
	private long recvOoO;
	private long fastRetransmit;
	private long timedRetransmit;
	private String interfaceName;
	
	/**
	 * This group holds segment counts, uptime, name, sizes and timings. The three round-trip
	 * fields and the retransmit time are doubles, while the counters are longs.
	 */
	private long recvQSegments;
	private long sendQSegments;
	private long connectionUptime;
	private String connectionName;
	private long maximumSegmentSize;
	private long bytesSent32;
	private long bytesReceived32;
	private double retransmitTime;
	private double roundTripTimeSmooth;
	private double roundTripTimeMinimum;
	private double roundTripTimeVariance;
	
	/**
	 * Window and threshold sizes plus a blocked-cycles percentage. The percentage is a long, so a
	 * caller holding a fractional value must round it before setting it.
	 */
	private long advertisedWindowSize;
	private long transmitWindowSize;
	private long bandwidthWindowSize;
	private long congestionWindowSize;
	private long slowStartThresholdSize;
	private long blockedCyclesPercent;
	
	/**
	 * constructor with clientAddress
	 * @param clientAddress
	 */
	public ConnectionStats(String clientAddress) {
		// This is the only assignment of clientAddress, and it has no setter, so hashCode stays
		// stable while the object sits in a HashSet or as a HashMap key. A null address is
		// accepted, and hashCode and equals handle it.
		this.clientAddress = clientAddress;
	}
	
	public void setConnectionUptime(long uptime) { 
		this.connectionUptime = uptime; 
	}
	
	public long getConnectionUptime() { 
		return this.connectionUptime; 
	}

	public long getRecvQSegments() {
		return recvQSegments;
	}

	public void setRecvQSegments(long recvQSegments) {
		this.recvQSegments = recvQSegments;
	}

	public long getSendQSegments() {
		return sendQSegments;
	}

	public void setSendQSegments(long sendQSegments) {
		this.sendQSegments = sendQSegments;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public long getMaximumSegmentSize() {
		return maximumSegmentSize;
	}

	public void setMaximumSegmentSize(long maximumSegmentSize) {
		this.maximumSegmentSize = maximumSegmentSize;
	}

	public long getBytesSent32() {
		return bytesSent32;
	}

	public void setBytesSent32(long bytesSent32) {
		this.bytesSent32 = bytesSent32;
	}

	public long getBytesReceived32() {
		return bytesReceived32;
	}

	public void setBytesReceived32(long bytesReceived32) {
		this.bytesReceived32 = bytesReceived32;
	}

	public double getRetransmitTime() {
		return retransmitTime;
	}

	public void setRetransmitTime(double retransmitTime) {
		this.retransmitTime = retransmitTime;
	}

	public double getRoundTripTimeSmooth() {
		return roundTripTimeSmooth;
	}

	public void setRoundTripTimeSmooth(double roundTripTimeSmooth) {
		this.roundTripTimeSmooth = roundTripTimeSmooth;
	}

	public double getRoundTripTimeMinimum() {
		return roundTripTimeMinimum;
	}

	public void setRoundTripTimeMinimum(double roundTripTimeMinimum) {
		this.roundTripTimeMinimum = roundTripTimeMinimum;
	}

	public double getRoundTripTimeVariance() {
		return roundTripTimeVariance;
	}

	public void setRoundTripTimeVariance(double roundTripTimeVariance) {
		this.roundTripTimeVariance = roundTripTimeVariance;
	}

	public long getAdvertisedWindowSize() {
		return advertisedWindowSize;
	}

	public void setAdvertisedWindowSize(long advertisedWindowSize) {
		this.advertisedWindowSize = advertisedWindowSize;
	}

	public long getTransmitWindowSize() {
		return transmitWindowSize;
	}

	public void setTransmitWindowSize(long transmitWindowSize) {
		this.transmitWindowSize = transmitWindowSize;
	}

	public long getBandwidthWindowSize() {
		return bandwidthWindowSize;
	}

	public void setBandwidthWindowSize(long bandwidthWindowSize) {
		this.bandwidthWindowSize = bandwidthWindowSize;
	}

	public long getCongestionWindowSize() {
		return congestionWindowSize;
	}

	public void setCongestionWindowSize(long congestionWindowSize) {
		this.congestionWindowSize = congestionWindowSize;
	}

	public long getSlowStartThresholdSize() {
		return slowStartThresholdSize;
	}

	public void setSlowStartThresholdSize(long slowStartThresholdSize) {
		this.slowStartThresholdSize = slowStartThresholdSize;
	}

	public long getBlockedCyclesPercent() {
		return blockedCyclesPercent;
	}

	public void setBlockedCyclesPercent(long blockedCyclesPercent) {
		this.blockedCyclesPercent = blockedCyclesPercent;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	public long getRecvQBytes() {
		return recvQBytes;
	}

	public void setRecvQBytes(long recvQBytes) {
		this.recvQBytes = recvQBytes;
	}

	public long getSendQBytes() {
		return sendQBytes;
	}

	public void setSendQBytes(long sendQBytes) {
		this.sendQBytes = sendQBytes;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getRecvOoO() {
		return recvOoO;
	}

	public void setRecvOoO(long recvOoO) {
		this.recvOoO = recvOoO;
	}

	public long getFastRetransmit() {
		return fastRetransmit;
	}

	public void setFastRetransmit(long fastRetransmit) {
		this.fastRetransmit = fastRetransmit;
	}

	public long getTimedRetransmit() {
		return timedRetransmit;
	}

	public void setTimedRetransmit(long timedRetransmit) {
		this.timedRetransmit = timedRetransmit;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	/**
	 * Read-only counterpart of the constructor argument, and the only field that equals and
	 * hashCode consult.
	 */
	public String getClientAddress() {
		return clientAddress;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null address contributes 0, so a null-keyed instance hashes to 31 * 1 + 0 = 31. For a
		// non-null address the result is 31 plus the string's hash, which wraps around on int
		// overflow.
		result = prime * result + ((clientAddress == null) ? 0 : clientAddress.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a plain ConnectionStats, even with the same address.
		if (getClass() != obj.getClass()) return false;
		ConnectionStats other = (ConnectionStats) obj;
		// Two null addresses count as equal. Otherwise String.equals decides, which is
		// case-sensitive, so addresses that differ only in letter case are distinct keys.
		if (clientAddress == null) {
			if (other.clientAddress != null) return false;
		} else if (!clientAddress.equals(other.clientAddress)) return false;
		return true;
	}

} // class ConnectionStats
