/*
 * Xpe that also carries a consumer id; it keeps Xpe's equals and hashCode, so two subscriptions
 * differing only in consumer id or creator are equal.
 */
package com.dorlavan.common.xpe;

/**
 * An XPE subscription, with the id of the consumer it belongs to (-1 when it has none). The
 * consumer id and creator are not part of equality.
 */
public class SubscriptionXpe extends Xpe
{
	private static final long serialVersionUID = 1L;

	private final long m_consumerId;

	public SubscriptionXpe(String xpe, String[] namespaces, long consumerId, String creator)
	{
		super(xpe, namespaces, creator);
		m_consumerId = consumerId;
	}

	/**
	 * @return the consumer id, or -1 when there is none
	 */
	public long getConsumerId()
	{
		return m_consumerId;
	}
}
