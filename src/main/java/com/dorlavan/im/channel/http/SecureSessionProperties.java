/*
 * Holds either a ready TLS socket factory or the truststore location and password needed to build
 * one on first use. The factory field is transient, so a deserialized copy keeps only the URL and
 * password and rebuilds the factory from them when it is asked for.
 */
package com.dorlavan.im.channel.http;

import java.io.Serializable;
import java.net.URL;
import java.security.KeyStore;

/**
 * 
 * SecureSessionProperties is a wrapper class around the {@link AuthSSLProtocolSocketFactory}.
 */
public class SecureSessionProperties implements Serializable {
    private static final long serialVersionUID = 1L;
    private transient AuthSSLProtocolSocketFactory m_httpChannelSecureProtocolFactory;
    private URL m_truststoreUrl;
    private String m_truststorePassword;

    public SecureSessionProperties(URL truststoreUrl, String truststorePassword) {
	m_truststoreUrl = truststoreUrl;
	m_truststorePassword = truststorePassword;
    }

    public SecureSessionProperties(AuthSSLProtocolSocketFactory factory) {
	m_httpChannelSecureProtocolFactory = factory;
    }

    /**
     * Returns truststore location
     */
    public URL getTruststoreUrl() {
	return m_truststoreUrl;
    }

    /**
     * Returns truststore password
     */
    public String getTruststorePassword() {
	return m_truststorePassword;
    }

    /**
     * Returns {@link AuthSSLProtocolSocketFactory} object, creating it from the truststore if needed
     */
    public AuthSSLProtocolSocketFactory getSecureProtocolFactory() {
	if (m_httpChannelSecureProtocolFactory == null) {
	    // Both URL and password are needed; without them, and with no factory supplied, null is
	    // returned.
	    if (m_truststoreUrl != null && m_truststorePassword != null) {
		KeyStore truststore = AuthSSLProtocolSocketFactory.createKeyStore(m_truststoreUrl, m_truststorePassword);
		// The factory is built for "TLS" from the truststore alone, with the other arguments null,
		// and cached for later calls.
		m_httpChannelSecureProtocolFactory = AuthSSLProtocolSocketFactory.createSSLSocketFactory("TLS", null, null, truststore, m_truststorePassword, null, null);
	    }
	}
	return m_httpChannelSecureProtocolFactory;
    }
}
