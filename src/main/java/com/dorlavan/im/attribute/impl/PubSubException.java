/*
 * Holds one topic exception and its protocol as a value that can be sorted, compared and hashed,
 * so exceptions can sit in sorted or hashed sets without duplicates. Both constructors lead into
 * the two-argument one. compareTo orders by topic, then by protocol, through the null-first helper
 * compare. equals delegates to compareTo, so the two never disagree.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * A topic exception of an ACL profile's publish or subscribe list, with the protocol it applies
 * to ("SMF" unless given; adapters send any other value as MQTT). Exceptions sort by topic, then
 * by protocol; equality agrees with that order.
 */
public class PubSubException implements Serializable, Comparable<PubSubException> {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_PROTOCOL = "SMF";

	private String exception;
	private String protocol;

	/**
	 * An exception for the SMF protocol.
	 */
	public PubSubException(String topicException) {
		this(topicException, DEFAULT_PROTOCOL);
	}

	/**
	 * @param topicException the topic
	 * @param protocol the protocol as the router names it; its toString() is kept, so a schema
	 *            enumeration value may be passed as is. A null protocol stays null.
	 */
	public PubSubException(String topicException, Object protocol) {
		this.exception = topicException;
		// Only the string form is stored, so an exception built from any object and one built from
		// that object's toString() string compare as equal.
		this.protocol = (protocol == null) ? null : protocol.toString();
	}

	public String getException() {
		return exception;
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * A null topic or protocol sorts first.
	 */
	@Override
	public int compareTo(PubSubException other) {
		int result = compare(exception, other.exception);
		if (result == 0)
			result = compare(protocol, other.protocol);
		return result;
	}

	/**
	 * Null-first string order in which two nulls are equal. For example, compare(null, "a") is -1
	 * and compare("a", null) is 1, so an exception with a null topic sorts ahead of one with topic
	 * "a".
	 */
	private static int compare(String a, String b) {
		if (a == null)
			return (b == null) ? 0 : -1;
		if (b == null)
			return 1;
		return a.compareTo(b);
	}

	@Override
	public String toString() {
		// A field that was never given prints as "null".
		return exception + " (" + protocol + ")";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two fields as compareTo, so exceptions that compare as 0 also get equal
		// hashes.
		result = prime * result + ((exception == null) ? 0 : exception.hashCode());
		result = prime * result + ((protocol == null) ? 0 : protocol.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// The class check above makes the cast safe. A result of 0 means both topic and protocol
		// match, nulls included.
		return compareTo((PubSubException) obj) == 0;
	}
}
