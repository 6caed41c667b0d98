/*
 * Holds one egress flow's counters, identified by a flow id and ordered by a sequence number; both
 * are fixed in the constructor. Equality and hashing use only the flow id, while compareTo orders
 * by sequence number alone, so sorting and lookup follow different keys. Mutable counters are
 * filled in through setters. The four selector and examination fields start at -1 instead of 0.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Represents information about an egress flow
 *
 */
public class EgressFlowStats implements Serializable, Comparable<Object> {

	private static final long serialVersionUID = 1L;

	private long flowId;
	
	private int seqNum;
	
	private String flowState;
	
	private long windowSize;
	
	private long usedWindow;
	
	private long lowMsgIdAckPending;
	
	private long highMsgIdAckPending;
	
	private long windowClosed;
	
	private long msgRedelivered;
	
	private long confirmedDelivered;

	/**
	 * These four fields start at -1, so a reader sees -1 for any of them whose setter has not run,
	 * which can be told apart from a zero that a caller has set.
	 */
	private long lastMsgIdExamined = -1;

	private long selectorMatched = -1;

	private long selectorMismatched = -1;

	private long selectorExamined = -1;
	
	public EgressFlowStats(long flowId, int seqNum) {
		this.flowId = flowId;
		this.seqNum = seqNum;
	}
	
	public long getFlowId() {
		return flowId;
	}
	
	public int getSeqNum() {
		return seqNum;
	}
	
	public String getFlowState() {
		return flowState;
	}

	public void setFlowState(String flowState) {
		this.flowState = flowState;
	}

	public long getWindowSize() {
		return windowSize;
	}

	public void setWindowSize(long windowSize) {
		this.windowSize = windowSize;
	}

	public long getUsedWindow() {
		return usedWindow;
	}

	public void setUsedWindow(long usedWindow) {
		this.usedWindow = usedWindow;
	}

	public long getLowMsgIdAckPending() {
		return lowMsgIdAckPending;
	}

	public void setLowMsgIdAckPending(long lowMsgIdAckPending) {
		this.lowMsgIdAckPending = lowMsgIdAckPending;
	}

	public long getHighMsgIdAckPending() {
		return highMsgIdAckPending;
	}

	public void setHighMsgIdAckPending(long highMsgIdAckPending) {
		this.highMsgIdAckPending = highMsgIdAckPending;
	}

	public long getWindowClosed() {
		return windowClosed;
	}

	public void setWindowClosed(long windowClosed) {
		this.windowClosed = windowClosed;
	}

	public long getMsgRedelivered() {
		return msgRedelivered;
	}

	public void setMsgRedelivered(long msgRedelivered) {
		this.msgRedelivered = msgRedelivered;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits by XORing its high and low halves. For flowId 5 the
		// fold gives 5, and the result is 31 * 1 + 5 = 36.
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
		EgressFlowStats other = (EgressFlowStats) obj;
		if (flowId != other.flowId)
			return false;
		return true;
	}

	public long getConfirmedDelivered() {
		return confirmedDelivered;
	}

	public void setConfirmedDelivered(long confirmedDelivered) {
		this.confirmedDelivered = confirmedDelivered;
	}

	public int compareTo(Object o) {
		// A null argument, or one that is not an EgressFlowStats, returns 0 rather than throwing,
		// so it ranks as equal to this flow.
		if(o == null || !(o instanceof EgressFlowStats)){
			return 0;
		} else {
			EgressFlowStats other = (EgressFlowStats) o;
			// Orders ascending by seqNum, so seqNum 2 against 7 returns -1. Two flows with
			// different flow ids but the same seqNum return 0, so a sorted set built on this
			// ordering keeps only one of them even though equals says they differ.
			if(this.seqNum < other.seqNum){
				return -1;
			} else if (this.seqNum > other.seqNum) {
				return 1; 
			} else {
				return 0;
			}			
		}
	}

	public long getLastMsgIdExamined() {
		return lastMsgIdExamined;
	}

	public void setLastMsgIdExamined(long lastMsgIdExamined) {
		this.lastMsgIdExamined = lastMsgIdExamined;
	}

	public long getSelectorMatched() {
		return selectorMatched;
	}

	public void setSelectorMatched(long selectorMatched) {
		this.selectorMatched = selectorMatched;
	}

	public long getSelectorMismatched() {
		return selectorMismatched;
	}

	public void setSelectorMismatched(long selectorMismatched) {
		this.selectorMismatched = selectorMismatched;
	}

	public long getSelectorExamined() {
		return selectorExamined;
	}

	public void setSelectorExamined(long selectorExamined) {
		this.selectorExamined = selectorExamined;
	}
}
