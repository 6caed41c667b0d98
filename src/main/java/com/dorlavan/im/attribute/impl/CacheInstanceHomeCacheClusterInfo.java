/*
 * Holds request-forwarding and heartbeat statistics toward one home cache cluster. The cluster
 * name is set once in the constructor and each statistic is filled afterwards through its own
 * setter. equals and hashCode use the name only, so one object stands for one cluster in a set or
 * map.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Statistics of a remote cache instance toward one home cache cluster. Identity is the cluster
 * name alone; the counters start at 0 and the heartbeat texts at null until their setters run.
 */
public class CacheInstanceHomeCacheClusterInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clusterName;
	/**
	 * The setters store values as given. Nothing checks that counts are non-negative or that the
	 * ok, fail, no-match and timeout counts add up to cacheReqsForwarded.
	 */
	private long cacheReqsRxd;
	private long cacheReqsForwarded;
	private long cacheReqsForwardedOk;
	private long cacheReqsForwardedFail;
	private long cacheReqsForwardedNoMatch;
	private long cacheReqsForwardedTimeout;
	private long heartbeatsRxd;
	/**
	 * Kept as the text passed in; no status values are checked here.
	 */
	private String heartbeatStatus;
	/**
	 * Stored as text and not parsed into a time value.
	 */
	private String timeOfLastHeartbeatTimeout;

	public CacheInstanceHomeCacheClusterInfo(String clusterName) {
		this.clusterName = clusterName;
	}

	public String getClusterName() {
		return clusterName;
	}

	public long getCacheReqsRxd() {
		return cacheReqsRxd;
	}

	public void setCacheReqsRxd(long cacheReqsRxd) {
		this.cacheReqsRxd = cacheReqsRxd;
	}

	public long getCacheReqsForwarded() {
		return cacheReqsForwarded;
	}

	public void setCacheReqsForwarded(long cacheReqsForwarded) {
		this.cacheReqsForwarded = cacheReqsForwarded;
	}

	public long getCacheReqsForwardedOk() {
		return cacheReqsForwardedOk;
	}

	public void setCacheReqsForwardedOk(long cacheReqsForwardedOk) {
		this.cacheReqsForwardedOk = cacheReqsForwardedOk;
	}

	public long getCacheReqsForwardedFail() {
		return cacheReqsForwardedFail;
	}

	public void setCacheReqsForwardedFail(long cacheReqsForwardedFail) {
		this.cacheReqsForwardedFail = cacheReqsForwardedFail;
	}

	public long getCacheReqsForwardedNoMatch() {
		return cacheReqsForwardedNoMatch;
	}

	public void setCacheReqsForwardedNoMatch(long cacheReqsForwardedNoMatch) {
		this.cacheReqsForwardedNoMatch = cacheReqsForwardedNoMatch;
	}

	public long getCacheReqsForwardedTimeout() {
		return cacheReqsForwardedTimeout;
	}

	public void setCacheReqsForwardedTimeout(long cacheReqsForwardedTimeout) {
		this.cacheReqsForwardedTimeout = cacheReqsForwardedTimeout;
	}

	public long getHeartbeatsRxd() {
		return heartbeatsRxd;
	}

	public void setHeartbeatsRxd(long heartbeatsRxd) {
		this.heartbeatsRxd = heartbeatsRxd;
	}

	public String getHeartbeatStatus() {
		return heartbeatStatus;
	}

	public void setHeartbeatStatus(String heartbeatStatus) {
		this.heartbeatStatus = heartbeatStatus;
	}

	public String getTimeOfLastHeartbeatTimeout() {
		return timeOfLastHeartbeatTimeout;
	}

	public void setTimeOfLastHeartbeatTimeout(String timeOfLastHeartbeatTimeout) {
		this.timeOfLastHeartbeatTimeout = timeOfLastHeartbeatTimeout;
	}

	@Override
	public String toString() {
		// Prints every field, showing unset ones as 0 or null.
		return "CacheInstanceHomeCacheClusterInfo [clusterName=" + clusterName + ", cacheReqsRxd=" + cacheReqsRxd
				+ ", cacheReqsForwarded=" + cacheReqsForwarded + ", cacheReqsForwardedOk=" + cacheReqsForwardedOk
				+ ", cacheReqsForwardedFail=" + cacheReqsForwardedFail + ", cacheReqsForwardedNoMatch="
				+ cacheReqsForwardedNoMatch + ", cacheReqsForwardedTimeout=" + cacheReqsForwardedTimeout
				+ ", heartbeatsRxd=" + heartbeatsRxd + ", heartbeatStatus=" + heartbeatStatus
				+ ", timeOfLastHeartbeatTimeout=" + timeOfLastHeartbeatTimeout + "]";
	}

	@Override
	public int hashCode() {
		// Returns 31 plus the cluster name's hash, or 31 for a null name, in step with equals.
		return 31 + ((clusterName == null) ? 0 : clusterName.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CacheInstanceHomeCacheClusterInfo other = (CacheInstanceHomeCacheClusterInfo) obj;
		// Two infos for the same cluster are equal even when all their counters differ.
		return (clusterName == null) ? other.clusterName == null : clusterName.equals(other.clusterName);
	}
}
