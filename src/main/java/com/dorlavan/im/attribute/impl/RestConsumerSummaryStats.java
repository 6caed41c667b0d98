/*
 * Holds two connection totals, up and configured, as a serializable bean with only the default
 * constructor, so both start at 0 until their setters run. Nothing checks that the up count stays
 * within the configured count.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class RestConsumerSummaryStats implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private long totalRestConsumerOutgoingConnsUp;
	private long totalRestConsumerOutgoingConnsConfigured;

	public long getTotalRestConsumerOutgoingConnsUp() {
		return totalRestConsumerOutgoingConnsUp;
	}

	public void setTotalRestConsumerOutgoingConnsUp(long totalRestConsumerOutgoingConnsUp) {
		this.totalRestConsumerOutgoingConnsUp = totalRestConsumerOutgoingConnsUp;
	}

	public long getTotalRestConsumerOutgoingConnsConfigured() {
		return totalRestConsumerOutgoingConnsConfigured;
	}

	public void setTotalRestConsumerOutgoingConnsConfigured(long totalRestConsumerOutgoingConnsConfigured) {
		this.totalRestConsumerOutgoingConnsConfigured = totalRestConsumerOutgoingConnsConfigured;
	}

}
