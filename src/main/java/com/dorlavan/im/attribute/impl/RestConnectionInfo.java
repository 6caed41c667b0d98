/*
 * A mutable record for one REST consumer connection. It is keyed by a long index fixed at
 * construction, and the remaining string fields are filled in afterwards. toString lists every
 * field for log output.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * One connection of a REST consumer. Only index is fixed at construction; the other fields stay
 * null until their setters run. The uptime is kept as the router prints it.
 */
public class RestConnectionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Sole identity of the record; equals and hashCode ignore every other field.
	 */
	private long index;
	private String localAddress;
	private String remoteAddress;
	private String operatingStatus;
	private String uptime;

	public RestConnectionInfo(long index) {
		this.index = index;
	}

	public long getIndex() {
		return index;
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

	public String getOperatingStatus() {
		return operatingStatus;
	}

	public void setOperatingStatus(String operatingStatus) {
		this.operatingStatus = operatingStatus;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	@Override
	public String toString() {
		return "RestConnectionInfo [index=" + index + ", localAddress=" + localAddress + ", remoteAddress="
				+ remoteAddress + ", operatingStatus=" + operatingStatus + ", uptime=" + uptime + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The cast keeps only the low 32 bits of index. So indexes 1 and 4294967297 both hash to
		// 31 + 1 = 32, while equals still tells them apart.
		result = prime * result + (int) index;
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
		RestConnectionInfo other = (RestConnectionInfo) obj;
		// Compares the full long value, not the truncated hash. The four string fields may differ
		// between records that are equal.
		if (index != other.index)
			return false;
		return true;
	}
}
