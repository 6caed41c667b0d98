/*
 * Carries an unsupported version string and an optional detail message alongside the IMException
 * message.
 */
package com.dorlavan.im;

import java.util.Properties;

public class UnsupportedVersionException extends IMException {
	static final long serialVersionUID = 1L;

	private String m_version;
	private String m_detailMessage;
	
	/**
	 * The detail message stays null with this constructor and the next one.
	 */
	public UnsupportedVersionException(String message, String version) {
		super(message);
		m_version = version;
	}

	public UnsupportedVersionException(String message, Throwable t, String version) {
		super(message, t);
		m_version = version;
	}
	
	public UnsupportedVersionException(String message, Throwable t, String version, String detailMessage) {
		super(message, t);
		m_version = version;
		m_detailMessage = detailMessage;
	}
	
	public String getVersion() {
		return m_version;
	}
	
	public String getDetailMessage() {
		return m_detailMessage;
	}
	
	/**
	 * Adds "DetailMessage" only when it is non-null. The version is never put into the properties
	 * and is reachable only through getVersion.
	 */
	public Properties getProperties() {
		Properties props = super.getProperties();
		if (m_detailMessage != null) {
			props.setProperty("DetailMessage", m_detailMessage);
		}
		return props;
	}
}
