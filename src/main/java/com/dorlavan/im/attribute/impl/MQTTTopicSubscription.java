/*
 * Extends a topic subscription with an MQTT QoS value. The two-argument constructor sets QoS to 0.
 * The three-argument one stores whatever Integer it is given, including null.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.util.TopicSubscription;

public class MQTTTopicSubscription extends TopicSubscription {

	private static final long serialVersionUID = 1L;
	private Integer qos;
	
	/**
	 * @param subscription
	 * @param seqNum
	 */
	public MQTTTopicSubscription(String subscription, Long seqNum) {
		this(subscription, 0, seqNum);
	}

	public MQTTTopicSubscription(String subscription, Integer qos, Long seqNum) {
		super(subscription, seqNum);
		this.qos = qos;
	}

	/**
	 * @return the qos
	 */
	public Integer getQos() {
		return qos;
	}

}
