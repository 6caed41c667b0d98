/*
 * Adds a destination count to a TopicSubscription for the service subscription table; ordering,
 * equality and hash code stay those of TopicSubscription, so two entries that differ only in
 * destination compare and test as equal.
 */
package com.dorlavan.common.util;

/**
 * An entry of a TMA service's subscription table: the subscription, its number of destinations and
 * its sequence number, which gives the order.
 */
public class TMAServiceSubscription extends TopicSubscription
{
	private static final long serialVersionUID = 1L;

	private int m_destination;

	public TMAServiceSubscription(int destination, String subscription, long sequenceNumber)
	{
		// Boxing the long means the sequence number is never null for this type.
		super(subscription, Long.valueOf(sequenceNumber));
		m_destination = destination;
	}

	public int getDestination()
	{
		return m_destination;
	}

	@Override
	public String toString()
	{
		return "(" + mSeqNum + ", " + m_destination + ", " + mSubscription + ")";
	}
}
