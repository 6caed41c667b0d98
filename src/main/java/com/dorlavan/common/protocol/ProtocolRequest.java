/*
 * Contract for what travels down the adapter chain: the body bytes a transport sends, plus
 * optional headers with untyped keys and values; a request with no headers need not override the
 * two defaults.
 */
package com.dorlavan.common.protocol;

import java.util.Collections;
import java.util.Set;

/**
 * A request passed down a chain of protocol adapters to a transport.
 */
public interface ProtocolRequest
{
	/**
	 * @return the request body as it is to be sent
	 */
	byte[] getBodyAsBytes();

	/**
	 * Requests without headers keep this default, which gives an empty set.
	 *
	 * @return the keys of the request's header values
	 */
	default Set<?> getHeaderKeysSet()
	{
		return Collections.emptySet();
	}

	/**
	 * Requests without headers keep this default, which gives null.
	 *
	 * @return the header value stored under the key, or null
	 */
	default Object getHeaderValue(Object key)
	{
		return null;
	}
}
