/*
 * Holds one set of spool sync figures, identified by seq. Only seq is used by equals, hashCode and
 * compareTo, so two objects with the same seq are equal and sort together, whatever their other
 * values are. The mode and latency fields start as null and are filled through the setters.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class MessageSpoolSyncInfo implements Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * All the boxed Long fields stay null until their setter is called, so callers that unbox them
	 * must check for null first.
	 */
	private String mode;
	private Long avgMessageAckLatency;
	private Long maxMessageAckLatency;
	private Long messageAckTimeout;
	private Long avgSpoolFileAckLatency;
	private Long maxSpoolFileAckLatency;
	private Long spoolFileAckTimeout;
	private int seq;
	
	public MessageSpoolSyncInfo(int seq) {
		this.seq = seq;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, seq 5 gives 31 * 1 + 5 = 36.
		result = prime * result + seq;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MessageSpoolSyncInfo other = (MessageSpoolSyncInfo) obj;
		if (seq != other.seq)
			return false;
		return true;
	}

	/**
	 * seq is boxed by getSeq and compared as an Integer. Any other type, and also null, fails
	 * instanceof and returns 1, so no exception is thrown.
	 */
	public int compareTo(Object o) {
		if (o instanceof MessageSpoolSyncInfo) {
			MessageSpoolSyncInfo other = (MessageSpoolSyncInfo)o;
			return this.getSeq().compareTo(other.getSeq());
		} else {
			return 1;
		}
	}
	
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public Long getAvgMessageAckLatency() {
		return avgMessageAckLatency;
	}
	public void setAvgMessageAckLatency(Long avgMessageAckLatency) {
		this.avgMessageAckLatency = avgMessageAckLatency;
	}
	public Long getMaxMessageAckLatency() {
		return maxMessageAckLatency;
	}
	public void setMaxMessageAckLatency(Long maxMessageAckLatency) {
		this.maxMessageAckLatency = maxMessageAckLatency;
	}
	public Long getMessageAckTimeout() {
		return messageAckTimeout;
	}
	public void setMessageAckTimeout(Long messageAckTimeout) {
		this.messageAckTimeout = messageAckTimeout;
	}
	public Long getAvgSpoolFileAckLatency() {
		return avgSpoolFileAckLatency;
	}
	public void setAvgSpoolFileAckLatency(Long avgSpoolFileAckLatency) {
		this.avgSpoolFileAckLatency = avgSpoolFileAckLatency;
	}
	public Long getMaxSpoolFileAckLatency() {
		return maxSpoolFileAckLatency;
	}
	public void setMaxSpoolFileAckLatency(Long maxSpoolFileAckLatency) {
		this.maxSpoolFileAckLatency = maxSpoolFileAckLatency;
	}
	public Long getSpoolFileAckTimeout() {
		return spoolFileAckTimeout;
	}
	public void setSpoolFileAckTimeout(Long spoolFileAckTimeout) {
		this.spoolFileAckTimeout = spoolFileAckTimeout;
	}
	public Integer getSeq() {
		return seq;
	}
	
}
