/*
 * Contract for turning an HTTP response into a SEMPProtocolResponse.
 */
package com.dorlavan.semp;

import com.dorlavan.im.channel.http.HTTPProtocolResponse;

public interface SEMPParser {
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException;
}
