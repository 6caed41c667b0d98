/*
 * A mutable bean for one redundancy-group node, filled through setters. It is compared and hashed
 * by router name only, so a hash set keeps at most one entry per router name.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * One node of the router's redundancy group. Identity is the router name alone; the fields stay
 * null until their setters run.
 */
public class RedundancyGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String routerName;
	private String nodeType;
	private String ipAddress;
	private String status;

	public String getRouterName() {
		return routerName;
	}

	public void setRouterName(String routerName) {
		this.routerName = routerName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "RedundancyGroup [routerName=" + routerName + ", nodeType=" + nodeType + ", ipAddress=" + ipAddress
				+ ", status=" + status + "]";
	}

	@Override
	public int hashCode() {
		// Gives the same value as the usual 31 * 1 + hash form, and a null name hashes to 31.
		// Because only routerName counts, calling setRouterName while the object sits in a hash
		// set leaves it under its old hash.
		return 31 + ((routerName == null) ? 0 : routerName.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		RedundancyGroup other = (RedundancyGroup) obj;
		// Two nodes whose names are both null are equal.
		return (routerName == null) ? other.routerName == null : routerName.equals(other.routerName);
	}
}
