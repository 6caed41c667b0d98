/*
 * Pairs a subscription string with a sequence number and orders entries by number first, then by
 * string. equals and hashCode are built on the same two fields, so sorted and hashed collections
 * agree on what counts as the same entry.
 */
package com.dorlavan.common.util;

import java.io.Serializable;

/**
 * A topic subscription as listed by the router, with the sequence number that gives its place in
 * the listing. Subscriptions sort by sequence number, then by subscription string; equality agrees
 * with that order.
 */
public class TopicSubscription implements Serializable, Comparable<TopicSubscription>
{
	private static final long serialVersionUID = 1L;

	protected String mSubscription;
	protected Long mSeqNum;

	public TopicSubscription(String subscription, Long seqNum)
	{
		mSubscription = subscription;
		mSeqNum = seqNum;
	}

	public String getSubscription()
	{
		return mSubscription;
	}

	public Long getSeqNum()
	{
		return mSeqNum;
	}

	/**
	 * A null sequence number or subscription sorts first.
	 */
	public int compareTo(TopicSubscription other)
	{
		// Example: (5, "b/c") sorts before (10, "a") because 5 < 10; only on a tie such as (5,
		// "b") and (5, "a") does the string decide, putting "a" first.
		int result = compare(mSeqNum, other.mSeqNum);
		if (result == 0)
			result = compare(mSubscription, other.mSubscription);
		return result;
	}

	/**
	 * Shared null-first comparison for both fields; the bound on T lets Long and String use their
	 * natural order.
	 */
	private static <T extends Comparable<T>> int compare(T a, T b)
	{
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		return a.compareTo(b);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// The class must match exactly, so a TMASubscription never equals a TMAServiceSubscription
		// even when both fields agree.
		if (obj == null || obj.getClass() != getClass())
			return false;
		// A result of 0 means both fields are equal or both null, which is exactly what hashCode
		// combines, so equal objects hash alike.
		return compareTo((TopicSubscription) obj) == 0;
	}

	@Override
	public int hashCode()
	{
		return 31 * (mSeqNum == null ? 0 : mSeqNum.hashCode()) + (mSubscription == null ? 0 : mSubscription.hashCode());
	}

	@Override
	public String toString()
	{
		return "(" + mSeqNum + ", " + mSubscription + ")";
	}
}
