/*
 * Records the statistics of one connection as a mutable, serializable bean keyed by a numeric
 * index. The index is fixed by the constructor and has no setter. Every other field starts at 0,
 * 0.0 or null and is filled afterward through its own setter, in any order and without validation.
 * Equality and hashing use only the index, so two objects with the same index compare equal even
 * when their counters differ. A hashed collection therefore keeps one entry per index while the
 * statistics are updated in place.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class RestConnectionInfoTcp implements Serializable {

	/**
	 * Set explicitly so the serialization runtime does not derive an identifier from the class
	 * shape. A stream written before fields are added can still be read, with the new fields left
	 * at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Sole input to equals and hashCode. Having no setter keeps the hash stable while the object
	 * is stored in a hashed collection.
	 */
	private long index;                         
	private String protocol;                   
	private long receiveQueueBytes;             
	private long receiveQueueSegments;          
	private long sendQueueBytes;                
	private long sendQueueMsgs;                 
	private String localAddress;               
	private String foreignAddress;             
	private String state;                      
	private long maximumSegmentSize;            
	private long bytesSent;                     
	private long bytesReceived;                 
	/**
	 * The three round-trip values and the retransmit time are doubles, so fractional readings are
	 * kept. The unit appears only as the Ms or Us suffix in the name, and the setters store values
	 * as given without conversion.
	 */
	private double retransmitTimeMs;            
	private double roundTripTimeSmoothUs;       
	private double roundTripTimeMinimumUs;      
	private double roundTripTimeVarianceUs;     
	private long advertisedWindowSize;         
	private long transmitWindowSize;            
	private long bandwidthWindowSize;           
	/**
	 * The window sizes and the slow-start threshold are independent longs; no relation among them
	 * is checked or computed here.
	 */
	private long congestionWindowSize;         
	private long slowStartThreshold;           
	private long segmentsReceivedOutOfOrder; 
	private long fastRetransmits;               
	private long timedRetransmit;               
	private long connectionUptimeS;             
	/**
	 * Held as a whole number, so the setter takes only integral values.
	 */
	private long blockedCyclesPercent;          
	private String interfaceString;	

	/**
	 * Sets only the index; every statistic stays at its default until its setter is called.
	 */
	public RestConnectionInfoTcp(long index) {
		this.index = index;
	}

	public long getIndex() {
		return index;
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * Protocol, state and the address strings are free text, stored exactly as passed with null
	 * included.
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public long getReceiveQueueBytes() {
		return receiveQueueBytes;
	}

	/**
	 * Setters accept any value, negatives included. Nothing relates receiveQueueBytes to
	 * receiveQueueSegments or keeps the two consistent.
	 */
	public void setReceiveQueueBytes(long receiveQueueBytes) {
		this.receiveQueueBytes = receiveQueueBytes;
	}

	public long getReceiveQueueSegments() {
		return receiveQueueSegments;
	}

	public void setReceiveQueueSegments(long receiveQueueSegments) {
		this.receiveQueueSegments = receiveQueueSegments;
	}

	public long getSendQueueBytes() {
		return sendQueueBytes;
	}

	public void setSendQueueBytes(long sendQueueBytes) {
		this.sendQueueBytes = sendQueueBytes;
	}

	public long getSendQueueMsgs() {
		return sendQueueMsgs;
	}

	public void setSendQueueMsgs(long sendQueueMsgs) {
		this.sendQueueMsgs = sendQueueMsgs;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	public String getForeignAddress() {
		return foreignAddress;
	}

	public void setForeignAddress(String foreignAddress) {
		this.foreignAddress = foreignAddress;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getMaximumSegmentSize() {
		return maximumSegmentSize;
	}

	public void setMaximumSegmentSize(long maximumSegmentSize) {
		this.maximumSegmentSize = maximumSegmentSize;
	}

	public long getBytesSent() {
		return bytesSent;
	}

	public void setBytesSent(long bytesSent) {
		this.bytesSent = bytesSent;
	}

	public long getBytesReceived() {
		return bytesReceived;
	}

	public void setBytesReceived(long bytesReceived) {
		this.bytesReceived = bytesReceived;
	}

	public double getRetransmitTimeMs() {
		return retransmitTimeMs;
	}

	public void setRetransmitTimeMs(double retransmitTimeMs) {
		this.retransmitTimeMs = retransmitTimeMs;
	}

	public double getRoundTripTimeSmoothUs() {
		return roundTripTimeSmoothUs;
	}

	public void setRoundTripTimeSmoothUs(double roundTripTimeSmoothUs) {
		this.roundTripTimeSmoothUs = roundTripTimeSmoothUs;
	}

	public double getRoundTripTimeMinimumUs() {
		return roundTripTimeMinimumUs;
	}

	public void setRoundTripTimeMinimumUs(double roundTripTimeMinimumUs) {
		this.roundTripTimeMinimumUs = roundTripTimeMinimumUs;
	}

	public double getRoundTripTimeVarianceUs() {
		return roundTripTimeVarianceUs;
	}

	public void setRoundTripTimeVarianceUs(double roundTripTimeVarianceUs) {
		this.roundTripTimeVarianceUs = roundTripTimeVarianceUs;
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

	public long getSlowStartThreshold() {
		return slowStartThreshold;
	}

	public void setSlowStartThreshold(long slowStartThreshold) {
		this.slowStartThreshold = slowStartThreshold;
	}

	public long getSegmentsReceivedOutOfOrder() {
		return segmentsReceivedOutOfOrder;
	}

	public void setSegmentsReceivedOutOfOrder(long segmentsReceivedOutOfOrder) {
		this.segmentsReceivedOutOfOrder = segmentsReceivedOutOfOrder;
	}

	public long getFastRetransmits() {
		return fastRetransmits;
	}

	public void setFastRetransmits(long fastRetransmits) {
		this.fastRetransmits = fastRetransmits;
	}

	public long getTimedRetransmit() {
		return timedRetransmit;
	}

	public void setTimedRetransmit(long timedRetransmit) {
		this.timedRetransmit = timedRetransmit;
	}

	public long getConnectionUptimeS() {
		return connectionUptimeS;
	}

	public void setConnectionUptimeS(long connectionUptimeS) {
		this.connectionUptimeS = connectionUptimeS;
	}

	public long getBlockedCyclesPercent() {
		return blockedCyclesPercent;
	}

	public void setBlockedCyclesPercent(long blockedCyclesPercent) {
		this.blockedCyclesPercent = blockedCyclesPercent;
	}

	public String getInterfaceString() {
		return interfaceString;
	}

	public void setInterfaceString(String interfaceString) {
		this.interfaceString = interfaceString;
	}

	@Override
	public String toString() {
		// Prints the index and then every other field in declaration order, with unset strings
		// shown as null.
		return "RestConnectionInfoTcp [index=" + index + ", protocol=" + protocol + ", receiveQueueBytes=" + receiveQueueBytes + ", receiveQueueSegments=" + receiveQueueSegments + ", sendQueueBytes=" + sendQueueBytes + ", sendQueueMsgs=" + sendQueueMsgs + ", localAddress=" + localAddress + ", foreignAddress=" + foreignAddress + ", state=" + state + ", maximumSegmentSize=" + maximumSegmentSize + ", bytesSent=" + bytesSent + ", bytesReceived=" + bytesReceived + ", retransmitTimeMs=" + retransmitTimeMs + ", roundTripTimeSmoothUs=" + roundTripTimeSmoothUs
				+ ", roundTripTimeMinimumUs=" + roundTripTimeMinimumUs + ", roundTripTimeVarianceUs=" + roundTripTimeVarianceUs + ", advertisedWindowSize=" + advertisedWindowSize + ", transmitWindowSize=" + transmitWindowSize + ", bandwidthWindowSize=" + bandwidthWindowSize + ", congestionWindowSize=" + congestionWindowSize + ", slowStartThreshold=" + slowStartThreshold + ", segmentsReceivedOutOfOrder=" + segmentsReceivedOutOfOrder + ", fastRetransmits=" + fastRetransmits + ", timedRetransmit=" + timedRetransmit + ", connectionUptimeS=" + connectionUptimeS + ", blockedCyclesPercent=" + blockedCyclesPercent + ", interfaceString=" + interfaceString
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The cast keeps only the low 32 bits of the long. For example, index 4294967297 and index
		// 1 both give 31*1 + 1 = 32, and equals then separates them by comparing the full long.
		result = prime * result + (int) index;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals this one even when
		// the index is the same.
		if (getClass() != obj.getClass())
			return false;
		RestConnectionInfoTcp other = (RestConnectionInfoTcp) obj;
		// Only the index is compared; counters, addresses and state are ignored.
		if (index != other.index)
			return false;
		return true;
	}
}
