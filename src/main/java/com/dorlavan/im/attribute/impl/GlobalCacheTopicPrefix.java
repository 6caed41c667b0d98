/*
 * Extends Topic with an optional home cache cluster name. It stays null when the one-argument
 * constructor is used and can be replaced later through its setter.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.util.Topic;

public class GlobalCacheTopicPrefix extends Topic {
	private static final long serialVersionUID = 1L;
	private String m_homeCacheClusterName = null;

	public  GlobalCacheTopicPrefix(String subscription) {
		super(subscription);
	}

	public  GlobalCacheTopicPrefix(String subscription, String homeCacheClusterName) {
		super(subscription);
		m_homeCacheClusterName = homeCacheClusterName;
	}

	public String getHomeCacheClusterName() {
		return m_homeCacheClusterName;
	}

	public void setHomeCacheClusterName(String homeCacheClusterName) {
		this.m_homeCacheClusterName = homeCacheClusterName;
	}
}
