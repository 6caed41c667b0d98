/*
 * Holds the figures for one web connection, identified by a seqNum fixed at construction. Only
 * seqNum is used by equals and hashCode. Two objects with the same seqNum but different ports or
 * counters are therefore equal. The setters do not change the hash, so updating an object already
 * stored in a hash set leaves lookups working.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class WebConnection implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The numeric fields start at 0 and the String fields at null until their setters run.
	 */
	private int tcpPort;
	private String tcpState;
	private String uptime;
	private long requests;
	private long responses;
	private String encoding;
	private int seqNum;
	private String transportProtocol;
	private String sslVersion;
	private String sslCipherDescription;

	public WebConnection(int seqNum) {
		this.seqNum = seqNum;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public String getTcpState() {
		return tcpState;
	}

	public void setTcpState(String state) {
		this.tcpState = state;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public long getRequests() {
		return requests;
	}

	public void setRequests(long requests) {
		this.requests = requests;
	}

	public long getResponses() {
		return responses;
	}

	public void setResponses(long responses) {
		this.responses = responses;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getSeqNum() {
		return seqNum;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, seqNum 3 gives 31 * 1 + 3 = 34. Adding any other field here would also
		// require changing equals, to keep the two consistent.
		result = prime * result + seqNum;
		return result;
	}

	/*
	 * (non-Javadoc)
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
		// The getClass check above means a subclass instance never equals a WebConnection, even
		// when seqNum matches.
		WebConnection other = (WebConnection) obj;
		if (seqNum != other.seqNum)
			return false;
		return true;
	}

	public String getTransportProtocol() {
		return transportProtocol;
	}

	public void setTransportProtocol(String transportProtocol) {
		this.transportProtocol = transportProtocol;
	}

	public String getSslVersion() {
		return sslVersion;
	}

	public void setSslVersion(String sslVersion) {
		this.sslVersion = sslVersion;
	}

	public String getSslCipherDescription() {
		return sslCipherDescription;
	}

	public void setSslCipherDescription(String sslCipherDescription) {
		this.sslCipherDescription = sslCipherDescription;
	}

}
