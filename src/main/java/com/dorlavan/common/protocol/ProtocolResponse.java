/*
 * Contract for the result handed back up the adapter chain from a transport; it declares only
 * header access, with defaults for responses that carry no headers.
 */
package com.dorlavan.common.protocol;

import java.util.Collections;
import java.util.Set;

/**
 * The answer to a ProtocolRequest, handed back up the chain of protocol adapters.
 */
public interface ProtocolResponse
{
	/**
	 * Responses without headers keep this default, which gives an empty set.
	 *
	 * @return the keys of the response's header values
	 */
	default Set<?> getHeaderKeysSet()
	{
		return Collections.emptySet();
	}

	/**
	 * Responses without headers keep this default, which gives null.
	 *
	 * @return the header value stored under the key, or null
	 */
	default Object getHeaderValue(Object key)
	{
		return null;
	}
}
