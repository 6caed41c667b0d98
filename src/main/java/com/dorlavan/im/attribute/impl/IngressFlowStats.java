/*
 * Holds one ingress flow's counters, identified by a flow id and ordered by a sequence number;
 * both are fixed in the constructor. Equality and hashing use only the flow id, while compareTo
 * orders by sequence number, so flows with equal seqNum compare as 0 even when equals says they
 * differ. Counters are set through setters. dupMsgReceived and downstreamQuotaExceed start at -1,
 * and the rest start at 0 or null.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Represents information about an ingress flow
 *
 */
public class IngressFlowStats implements Serializable, Comparable<Object> {

	private static final long serialVersionUID = 1L;

	private long flowId;
	
	private int seqNum;
	
	private String flowName;
	
	private long oooMsgReceived;

	/**
	 * Starts at -1, not 0, so a reader sees -1 until setDupMsgReceived runs. downstreamQuotaExceed
	 * below follows the same rule.
	 */
	private long dupMsgReceived = -1;
	
	private long diskUsageExceed;
	
	private long localMaxDiskUsageExceed;
	
	private long localMsgCountExceed;

	private long downstreamQuotaExceed = -1;
	
	private long lastMsgIdSpooled;

	private long windowSize;
	
	public IngressFlowStats(long flowId, int seqNum) {
		this.flowId = flowId;
		this.seqNum = seqNum;
	}
	
	public int getSeqNum() {
		return seqNum;
	}
	
	public long getOooMsgReceived() {
		return oooMsgReceived;
	}

	public void setOooMsgReceived(long oooMsgReceived) {
		this.oooMsgReceived = oooMsgReceived;
	}

	public long getDiskUsageExceed() {
		return diskUsageExceed;
	}

	public void setDiskUsageExceed(long diskUsageExceed) {
		this.diskUsageExceed = diskUsageExceed;
	}

	public long getLocalMaxDiskUsageExceed() {
		return localMaxDiskUsageExceed;
	}

	public void setLocalMaxDiskUsageExceed(long localMaxDiskUsageExceed) {
		this.localMaxDiskUsageExceed = localMaxDiskUsageExceed;
	}

	public long getLocalMsgCountExceed() {
		return localMsgCountExceed;
	}

	public void setLocalMsgCountExceed(long localMsgCountExceed) {
		this.localMsgCountExceed = localMsgCountExceed;
	}

	public long getDownstreamQuotaExceed() {
		return downstreamQuotaExceed;
	}

	public void setDownstreamQuotaExceed(long downstreamQuotaExceed) {
		this.downstreamQuotaExceed = downstreamQuotaExceed;
	}

	public long getLastMsgIdSpooled() {
		return lastMsgIdSpooled;
	}

	public void setLastMsgIdSpooled(long lastMsgIdSpooled) {
		this.lastMsgIdSpooled = lastMsgIdSpooled;
	}

	public long getWindowSize() {
		return windowSize;
	}
	
	public void setWindowSize(long windowSize) {
		this.windowSize = windowSize;
	}

	public long getFlowId() {
		return flowId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same 64-bit fold as Long.hashCode. For example, flowId 4294967297 has high and
		// low halves both equal to 1, so they XOR to 0 and the result is 31.
		result = prime * result + (int) (flowId ^ (flowId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IngressFlowStats other = (IngressFlowStats) obj;
		if (flowId != other.flowId)
			return false;
		return true;
	}

	public int compareTo(Object o) {
		// Any argument that is not an IngressFlowStats, null included, returns 0 instead of
		// throwing a ClassCastException.
		if(o == null || !(o instanceof IngressFlowStats)){
			return 0;
		} else {
			IngressFlowStats other = (IngressFlowStats) o;
			// Orders ascending by seqNum, so a flow with seqNum 4 sorts before one with seqNum 9.
			if(this.seqNum < other.seqNum){
				return -1;
			} else if (this.seqNum > other.seqNum) {
				return 1; 
			} else {
				return 0;
			}			
		}
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public long getDupMsgReceived() {
		return dupMsgReceived;
	}

	public void setDupMsgReceived(long dupMsgReceived) {
		this.dupMsgReceived = dupMsgReceived;
	}

}
