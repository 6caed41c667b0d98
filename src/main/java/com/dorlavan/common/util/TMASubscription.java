/*
 * Fixes the sequence number to a non-null long; ordering and equality come from TopicSubscription,
 * whose class check keeps it apart from other subclasses.
 */
package com.dorlavan.common.util;

/**
 * A subscription of a TMA client, ordered by its sequence number.
 */
public class TMASubscription extends TopicSubscription
{
	private static final long serialVersionUID = 1L;

	public TMASubscription(String subscription, long sequenceNumber)
	{
		super(subscription, Long.valueOf(sequenceNumber));
	}
}
