/*
 * A mutable record of one error-response log entry. It is built with its int position, then filled
 * field by field through setters. equals and hashCode look at the position alone, so entries taken
 * from one reply stay distinct in a hash set even when their texts match. toString prints every
 * field for logging.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * One entry of the router's log of error responses received by REST consumers. index is the
 * entry's 0-based position in the reply and its identity; the other fields stay null until their
 * setters run.
 */
public class RestErrorResponseLogData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;
	private String logTimestamp;
	private String msgVpnName;
	private String restDeliveryPointName;
	private String restConsumerName;
	private String localAddress;
	private String remoteAddress;
	private String errorResponse;

	public RestErrorResponseLogData(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getLogTimestamp() {
		return logTimestamp;
	}

	public void setLogTimestamp(String logTimestamp) {
		this.logTimestamp = logTimestamp;
	}

	public String getMsgVpnName() {
		return msgVpnName;
	}

	public void setMsgVpnName(String msgVpnName) {
		this.msgVpnName = msgVpnName;
	}

	public String getRestDeliveryPointName() {
		return restDeliveryPointName;
	}

	public void setRestDeliveryPointName(String restDeliveryPointName) {
		this.restDeliveryPointName = restDeliveryPointName;
	}

	public String getRestConsumerName() {
		return restConsumerName;
	}

	public void setRestConsumerName(String restConsumerName) {
		this.restConsumerName = restConsumerName;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public String getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(String errorResponse) {
		this.errorResponse = errorResponse;
	}

	@Override
	public String toString() {
		// Fields whose setters never ran print as "null".
		return "RestErrorResponseLogData [index=" + index + ", logTimestamp=" + logTimestamp + ", msgVpnName="
				+ msgVpnName + ", restDeliveryPointName=" + restDeliveryPointName + ", restConsumerName="
				+ restConsumerName + ", localAddress=" + localAddress + ", remoteAddress=" + remoteAddress
				+ ", errorResponse=" + errorResponse + "]";
	}

	@Override
	public int hashCode() {
		// Index 0 hashes to 31 and index 1 to 32. Two entries with the same index collide, and
		// they are also equal.
		return 31 + index;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// The cast is safe after the class check. Timestamps, names, addresses and the response
		// text are not compared, so any two entries at index 3 are equal whatever they hold.
		return index == ((RestErrorResponseLogData) obj).index;
	}
}
