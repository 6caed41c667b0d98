/*
 * Pairs an interface address string with its admin status; the address alone drives equality,
 * hashing and ordering.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * An IP interface of a router: its address (with prefix length, as the router lists it) and
 * administrative status. Identity and ordering rest on the address alone, compared as text.
 */
public class IPInterfaceInfo implements Serializable, Comparable<IPInterfaceInfo> {

	private static final long serialVersionUID = 1L;

	private String ipAddr;
	private String adminStatus;

	public IPInterfaceInfo(String ipAddr, String adminStatus) {
		this.ipAddr = ipAddr;
		this.adminStatus = adminStatus;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public String getAdminStatus() {
		return adminStatus;
	}

	@Override
	public int compareTo(IPInterfaceInfo other) {
		return ipAddr.compareTo(other.ipAddr);
	}

	@Override
	public String toString() {
		return "(" + ipAddr + ", " + adminStatus + ")";
	}

	@Override
	public int hashCode() {
		return 31 + ((ipAddr == null) ? 0 : ipAddr.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		IPInterfaceInfo other = (IPInterfaceInfo) obj;
		return (ipAddr == null) ? other.ipAddr == null : ipAddr.equals(other.ipAddr);
	}
}
