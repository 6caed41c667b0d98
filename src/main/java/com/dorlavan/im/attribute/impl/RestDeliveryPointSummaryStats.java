/*
 * Carries four pairs of totals, each an up count beside a configured count, for delivery points,
 * consumers, consumer outgoing connections and queue bindings. The values arrive through setters
 * and are stored as given. Nothing here adds them up, compares a pair or keeps up from exceeding
 * configured. Only the default constructor exists, so every total reads 0 until set.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so Object's identity comparison applies. Two instances
 * holding the same totals are still distinct under equals.
 */
public class RestDeliveryPointSummaryStats implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private long totalRdpsUp;
	private long totalRdpConfigured;
	private long totalRestConsumerUp;
	private long totalRestConsumerConfigured;
	/**
	 * These two fields mirror the pair in RestConsumerSummaryStats but are separate fields;
	 * setting one object does not update the other.
	 */
	private long totalRestConsumerOutgoingConnsUp;
	private long totalRestConsumerOutgoingConnsConfigured;
	private long totalQueueBindingsUp;
	private long totalQueueBindingsConfigured;
	
	public long getTotalRdpsUp() {
		return totalRdpsUp;
	}
	public void setTotalRdpsUp(long totalRdpsUp) {
		this.totalRdpsUp = totalRdpsUp;
	}
	public long getTotalRdpConfigured() {
		return totalRdpConfigured;
	}
	public void setTotalRdpConfigured(long totalRdpConfigured) {
		this.totalRdpConfigured = totalRdpConfigured;
	}
	public long getTotalRestConsumerUp() {
		return totalRestConsumerUp;
	}
	public void setTotalRestConsumerUp(long totalRestConsumerUp) {
		this.totalRestConsumerUp = totalRestConsumerUp;
	}
	public long getTotalRestConsumerConfigured() {
		return totalRestConsumerConfigured;
	}
	public void setTotalRestConsumerConfigured(long totalRestConsumerConfigured) {
		this.totalRestConsumerConfigured = totalRestConsumerConfigured;
	}
	public long getTotalRestConsumerOutgoingConnsUp() {
		return totalRestConsumerOutgoingConnsUp;
	}
	public void setTotalRestConsumerOutgoingConnsUp(long totalRestConsumerOutgoingConnsUp) {
		this.totalRestConsumerOutgoingConnsUp = totalRestConsumerOutgoingConnsUp;
	}
	public long getTotalRestConsumerOutgoingConnsConfigured() {
		return totalRestConsumerOutgoingConnsConfigured;
	}
	public void setTotalRestConsumerOutgoingConnsConfigured(
			long totalRestConsumerOutgoingConnsConfigured) {
		this.totalRestConsumerOutgoingConnsConfigured = totalRestConsumerOutgoingConnsConfigured;
	}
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
