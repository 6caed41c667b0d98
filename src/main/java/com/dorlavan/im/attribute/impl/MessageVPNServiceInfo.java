/*
 * Holds the state of one named service as a serializable value, filled by one of two constructors
 * that cover different field sets. One constructor takes an operating status string; the other
 * takes a sequence number, VRF, boolean operating state and SSL flag. Fields the chosen
 * constructor skips keep their defaults until a setter runs. Identity rests only on seqNum and
 * serviceName, so an instance can sit in a set or serve as a map key while its other fields
 * change.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class MessageVPNServiceInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String serviceName;
	private boolean enabled;
	private String operatingStatus;
	/**
	 * Starts at -1 because the three-argument constructor never sets it. Objects built that way
	 * all share this value and are then told apart by serviceName alone.
	 */
	private int seqNum = -1;
	private String vrf;
	private boolean operatingState;
	private boolean ssl;
	/**
	 * Boxed so that null can mean not yet set, and toString prints it as null.
	 */
	private Boolean compressed = null;
	private Integer port = null;
	private String failedReason = null;
	private String transport;

	/**
	 * Leaves vrf null and leaves operatingState and ssl false.
	 */
	public MessageVPNServiceInfo(String serviceName, boolean enabled, String operatingStatus) {
		this.serviceName = serviceName;
		this.enabled = enabled;
		this.operatingStatus = operatingStatus;
	}

	public MessageVPNServiceInfo(int seqNum, String serviceName, String vrf, boolean enabled, boolean operatingState, boolean ssl) {
		this.seqNum = seqNum;
		this.serviceName = serviceName;
		this.vrf = vrf;
		this.enabled = enabled;
		this.operatingState = operatingState;
		this.ssl = ssl;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getOperatingStatus() {
		return operatingStatus;
	}

	public void setOperatingStatus(String operatingStatus) {
		this.operatingStatus = operatingStatus;
	}

	public String getServiceName() {
		return serviceName;
	}

	public boolean isOperatingState() {
		return operatingState;
	}

	public void setOperatingState(boolean operatingState) {
		this.operatingState = operatingState;
	}

	public boolean isSsl() {
		return ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public String getFailedReason() {
		return failedReason;
	}

	public void setFailedReason(String failedReason) {
		this.failedReason = failedReason;
	}

	public String getVrf() {
		return vrf;
	}

	public void setVrf(String vrf) {
		this.vrf = vrf;
	}

	public Boolean getCompressed() {
		return compressed;
	}

	public void setCompressed(Boolean compressed) {
		this.compressed = compressed;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public int getSeqNum() {
		return seqNum;
	}

	@Override
	public String toString() {
		return "MessageVPNServiceInfo [serviceName=" + serviceName + ", enabled=" + enabled + ", operatingStatus=" + operatingStatus + ", seqNum=" + seqNum + ", vrf=" + vrf + ", operatingState=" + operatingState + ", ssl=" + ssl + ", compressed=" + compressed + ", port=" + port + ", failedReason=" + failedReason + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked example: seqNum -1 with a null serviceName gives 31*1 + (-1) = 30, then 31*30 + 0
		// = 930.
		result = prime * result + seqNum;
		result = prime * result + ((serviceName == null) ? 0 : serviceName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a base instance.
		if (getClass() != obj.getClass())
			return false;
		MessageVPNServiceInfo other = (MessageVPNServiceInfo) obj;
		if (seqNum != other.seqNum)
			return false;
		if (serviceName == null) {
			if (other.serviceName != null)
				return false;
		} else if (!serviceName.equals(other.serviceName))
			return false;
		return true;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getTransport() {
		return transport;
	}
}
