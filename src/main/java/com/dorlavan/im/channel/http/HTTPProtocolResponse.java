/*
 * Copies what callers need from an Apache HttpClient response into plain strings at construction:
 * the status code, reason phrase, first server header and whole body. The response can then be
 * read through the header-style accessors after its entity has been consumed.
 */
package com.dorlavan.im.channel.http;

import com.dorlavan.common.protocol.ProtocolResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * ProtocolResponse implementation for HTTP usage
 */
public class HTTPProtocolResponse implements ProtocolResponse, HTTPProtocolMessageConstants {

    private Map<String, String> m_attributes = new HashMap<String, String>();

    private String m_bodyAsString = "";

    /**
     * @param response the HTTP response received
     */
    public HTTPProtocolResponse(HttpResponse response) throws IOException {
	assert (response != null);

	// The status code is stored as decimal text, e.g. 404 becomes "404", so every value in the map
	// is a String.
	m_attributes.put(HTTPProtocolMessageConstants.KEY_RESPONSE_CODE_int, String.valueOf(response.getStatusLine().getStatusCode()));
	m_attributes.put(HTTPProtocolMessageConstants.KEY_RESPONSE_STATUS_STR, response.getStatusLine().getReasonPhrase());
	Header[] pairs = response.getAllHeaders();
	for (int i = 0; i < pairs.length; ++i) {
	    // Header names are compared ignoring case and only the first match is kept; with no server
	    // header the key stays absent.
	    if (pairs[i].getName().equalsIgnoreCase("server")) {
		m_attributes.put(HTTPProtocolMessageConstants.KEY_RESPONSE_SERVER_STR, pairs[i].getValue());
		break;
	    }
	}

	HttpEntity entity = response.getEntity();
	if (entity != null) {
	    // Reading the entity consumes its stream and may throw IOException; with no entity the
	    // body stays "".
	    m_bodyAsString = EntityUtils.toString(entity);
	}
    }

    /**
     * @return the response body as a string
     */
    public String getBodyAsString() {
	return m_bodyAsString;
    }

    /**
     * @see com.dorlavan.common.protocol.ProtocolResponse#getHeaderKeysSet()
     */
    public Set<String> getHeaderKeysSet() {
	return m_attributes.keySet();
    }

    /**
     * @see com.dorlavan.common.protocol.ProtocolResponse#getHeaderValue(java.lang.Object)
     */
    public Object getHeaderValue(Object key) {
	return m_attributes.get(key);
    }
}
