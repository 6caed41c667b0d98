package com.dorlavan.common.protocol;

/**
 * Receives the requests of a protocol adapter: the next adapter down the chain, or the transport
 * channel at its end.
 */
public interface ProtocolRequestListener
{
	/**
	 * Handles one request and returns its response.
	 */
	ProtocolResponse protocolRequestNotify(ProtocolRequest request) throws ProtocolRequestException;
}
