/*
 * Immutable value for one message of a transaction reply, built in either published form with a
 * topic or consumed form with endpoint name and type. The constructor chosen decides which fields
 * stay null, and toString picks its format from that same difference.
 */
package com.dorlavan.common.util;

import java.io.Serializable;

/**
 * A message of a transaction: a published message (topic and message id) or a consumed one
 * (endpoint name, message id and endpoint type). The index is its place in the reply, so equal
 * messages at different places stay distinct.
 */
public class TransactionMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_topic;
	private final String m_endpointName;
	private final String m_endpointType;
	private final String m_messageId;
	/**
	 * Part of both equality and hash code, so the same message id at two positions gives two
	 * distinct entries.
	 */
	private final long m_index;

	/**
	 * A published message; the endpoint name and type stay null.
	 */
	public TransactionMessage(String topic, String messageId, long index)
	{
		m_topic = topic;
		m_endpointName = null;
		m_endpointType = null;
		m_messageId = messageId;
		m_index = index;
	}

	/**
	 * A consumed message; the topic stays null.
	 */
	public TransactionMessage(String endpointName, String messageId, String endpointType, long index)
	{
		m_topic = null;
		m_endpointName = endpointName;
		m_endpointType = endpointType;
		m_messageId = messageId;
		m_index = index;
	}

	public String getTopic()
	{
		return m_topic;
	}

	public String getEndpointName()
	{
		return m_endpointName;
	}

	public String getEndpointType()
	{
		return m_endpointType;
	}

	public String getMessageId()
	{
		return m_messageId;
	}

	public long getIndex()
	{
		return m_index;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// instanceof rather than an exact class check, so a subclass instance can equal a plain
		// one.
		if (!(obj instanceof TransactionMessage))
			return false;
		TransactionMessage other = (TransactionMessage) obj;
		// Every field is compared through same, where two nulls count as equal; the fields a
		// constructor leaves null thus match only other nulls.
		return m_index == other.m_index && same(m_topic, other.m_topic) && same(m_endpointName, other.m_endpointName)
				&& same(m_endpointType, other.m_endpointType) && same(m_messageId, other.m_messageId);
	}

	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode()
	{
		// Uses only index and message id, which equal objects always share, so it stays consistent
		// with equals; for example index 2 and id "m" give 31 * 2 + "m".hashCode().
		return 31 * Long.hashCode(m_index) + (m_messageId == null ? 0 : m_messageId.hashCode());
	}

	@Override
	public String toString()
	{
		// A non-null topic gives the three-field form (index, topic, id); any message with a null
		// topic, including a published one built with a null topic, prints in the four-field
		// consumed form.
		if (m_topic != null)
			return "(" + m_index + ", " + m_topic + ", " + m_messageId + ")";
		return "(" + m_index + ", " + m_endpointName + ", " + m_endpointType + ", " + m_messageId + ")";
	}
}
