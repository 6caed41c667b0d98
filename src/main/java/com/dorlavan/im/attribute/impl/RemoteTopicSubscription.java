/*
 * Extends the inherited subscription and sequence number with message and byte counters, arrival
 * times and descriptive strings. The three constructors chain, each longer one delegating to the
 * next shorter before setting its own fields. The two-argument form therefore leaves all counters
 * at 0 and all strings null. Counters and lastArrival have no setters and stay fixed after
 * construction, while the later string fields can be changed.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.util.TopicSubscription;

public class RemoteTopicSubscription extends TopicSubscription{
	private static final long serialVersionUID = 1L;

	private String type;
	private long currMsgCount;
	private long culMsgCount;
	private long currByteCount;
	private long culByteCount;
	private String lastArrival;
	private String lastReqeustArrival;
	private String timeOfNewTopicAdvertisement;
	private String homeCacheClusterName;
	private String suspectFlag;
	
	public RemoteTopicSubscription(String subscription, Long seqNum) {
		super(subscription, seqNum);
	}

	/**
	 * Delegates to the two-argument constructor first, so the superclass is initialized before the
	 * counters are stored.
	 */
	public RemoteTopicSubscription(String subscription, Long seqNum, long currMsgCount, long culMsgCount, long currByteCount, long culByteCount, String lastArrival ) {
		this(subscription, seqNum);
		this.currMsgCount = currMsgCount;
		this.culMsgCount= culMsgCount;
		this.currByteCount= currByteCount;
		this.culByteCount= culByteCount;
		this.lastArrival= lastArrival;
	}
	
	/**
	 * Adds the request-arrival, advertisement-time, type, cluster-name and suspect-flag strings on
	 * top of the seven-argument form. The parameter order here differs from the order in which the
	 * fields are declared.
	 */
	public RemoteTopicSubscription(String subscription, Long seqNum, long currMsgCount, long culMsgCount, long currByteCount, long culByteCount, String lastArrival, String lastReqeustArrival
			, String timeOfNewTopicAdvertisement, String type, String homeCacheClusterName, String suspectFlag) {
		this(subscription, seqNum, currMsgCount, culMsgCount, currByteCount, culByteCount, lastArrival);
		this.lastReqeustArrival = lastReqeustArrival;
		this.timeOfNewTopicAdvertisement = timeOfNewTopicAdvertisement;
		this.type = type;
		this.homeCacheClusterName = homeCacheClusterName;
		this.suspectFlag = suspectFlag;
	}
	
	@Override
	public String toString() {
		// Reads the inherited mSeqNum and mSubscription directly and prints the sequence number
		// before the subscription. The counters and strings follow in constructor-parameter order,
		// and unset strings print as null.
		return "(" + mSeqNum + ", " + mSubscription + ", " + currMsgCount + ", " + culMsgCount + ", " + currByteCount + ", " + culByteCount + ", " + lastArrival + ", " + lastReqeustArrival + ", " + timeOfNewTopicAdvertisement + ", " + type + ", " + homeCacheClusterName + ", " + suspectFlag + ")";
	}

	public long getCurrMsgCount() {
		return currMsgCount;
	}

	public long getCulMsgCount() {
		return culMsgCount;
	}

	public long getCurrByteCount() {
		return currByteCount;
	}

	public long getCulByteCount() {
		return culByteCount;
	}

	public String getLastArrival() {
		return lastArrival;
	}

	public String getLastReqeustArrival() {
		return lastReqeustArrival;
	}

	public void setLastReqeustArrival(String lastReqeustArrival) {
		this.lastReqeustArrival = lastReqeustArrival;
	}

	public String getTimeOfNewTopicAdvertisement() {
		return timeOfNewTopicAdvertisement;
	}

	public void setTimeOfNewTopicAdvertisement(String timeOfNewTopicAdvertisement) {
		this.timeOfNewTopicAdvertisement = timeOfNewTopicAdvertisement;
	}
	
	public String getHomeCacheClusterName() {
		return homeCacheClusterName;
	}

	public void setHomeCacheClusterName(String homeCacheClusterName) {
		this.homeCacheClusterName = homeCacheClusterName;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSuspectFlag() {
		return suspectFlag;
	}

	public void setSuspectFlag(String suspectFlag) {
		this.suspectFlag = suspectFlag;
	}

}
