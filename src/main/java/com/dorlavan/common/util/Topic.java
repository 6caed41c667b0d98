/*
 * Wraps a single topic string with value equality and a matching hash code, so topics work as set
 * or map keys.
 */
package com.dorlavan.common.util;

import java.io.Serializable;

/**
 * A topic string, such as a topic prefix. Two topics are equal when their strings are.
 */
public class Topic implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String mSubscription;

	public Topic(String subscription)
	{
		mSubscription = subscription;
	}

	public String getSubscription()
	{
		return mSubscription;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// The exact class test means a subclass instance never equals a plain Topic with the same
		// string.
		if (obj == null || obj.getClass() != getClass())
			return false;
		String other = ((Topic) obj).mSubscription;
		return mSubscription == null ? other == null : mSubscription.equals(other);
	}

	@Override
	public int hashCode()
	{
		return mSubscription == null ? 0 : mSubscription.hashCode();
	}

	@Override
	public String toString()
	{
		// Returns null when the topic string is null.
		return mSubscription;
	}
}
