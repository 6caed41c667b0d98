package com.dorlavan.im.channel.http;

import com.dorlavan.common.protocol.ProtocolRequest;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * ProtocolRequest implementation for HTTP usage
 */
public class HTTPProtocolRequest implements ProtocolRequest, HTTPProtocolMessageConstants {

    /**
     * Keys added through setParameter are Strings, but keys copied from a caller's Properties keep
     * whatever type they had.
     */
    private Map<Object, Object> m_parameters = Collections.synchronizedMap(new Properties());

    private byte[] m_payload;

    public void setParameter(String name, String value) {
	assert (name != null && value != null);

	m_parameters.put(name, value);
    }

    /**
     * 
     * Upon construction will generate the entire request
     * 
     * @param uri the URI for the resource
     * @param payload the request payload
     */
    public HTTPProtocolRequest(String uri, byte[] payload) {
	this(uri, payload, null);
    }

    /**
     * Upon construction will generate the entire request
     * 
     * @param uri the URI for the resource
     * @param payload the request payload
     * @param parameters a bundle of parameters to be passed in the {@link ProtocolRequest}
     */
    public HTTPProtocolRequest(String uri, byte[] payload, Properties parameters) {
	assert (payload != null && uri != null);

	this.m_payload = payload;
	// The URI is stored before the caller's parameters are copied, so an entry under KEY_URI_STR
	// in those parameters replaces it.
	setParameter(HTTPProtocolMessageConstants.KEY_URI_STR, uri);
	if (parameters != null) {
	    // Only entries held directly in the Properties are copied; its defaults are skipped by
	    // both keys() and get().
	    Enumeration<Object> enumeration = parameters.keys();

	    while (enumeration.hasMoreElements()) {
		Object key = enumeration.nextElement();
		m_parameters.put(key, parameters.get(key));
	    }
	}

    }

    @Override
    public Set<Object> getHeaderKeysSet() {
	// A read-only view, so later setParameter calls still show up in it.
	return Collections.unmodifiableSet(m_parameters.keySet());
    }

    /**
     * @return the value stored under the given key
     */
    @Override
    public Object getHeaderValue(Object key) {
	return m_parameters.get(key);
    }

    /**
     * @return the request payload
     */
    @Override
    public byte[] getBodyAsBytes() {
	return m_payload;
    }
}
