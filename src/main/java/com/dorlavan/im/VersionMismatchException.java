package com.dorlavan.im;

import java.util.Properties;

/**
 * An Exception thrown when the expected version and received
 * version do not match. 
 */
public class VersionMismatchException extends IMException {

	static final long serialVersionUID = 1L;

	/**
	 * Both versions are expected to be non-null, because getProperties stores them unchecked and
	 * Properties rejects null values with NullPointerException.
	 */
	private String m_expected;
	private String m_received;
	
	/**
	 * Creates a new <code>VersionMismatchException</code> object
	 * using the specified message describing the details of the
	 * exception, along with the expected and received versions.
	 * 
	 * @param message	the message describing the failure
	 * @param expected	the expected version
	 * @param received	the received version
	 */
	public VersionMismatchException(String message, String expected, String received) {
		super(message);
		m_expected = expected;
		m_received = received;
	}

	/**
	 * Creates a new <code>VersionMismatchException</code> object
	 * using the specified message describing the details of the
	 * exception, along with the expected and received versions.
	 * 
	 * @param message	the message describing the failure
	 * @param t			a <code>Throwable</code>
	 * @param expected	the expected version
	 * @param received	the received version
	 */
	public VersionMismatchException(String message, Throwable t, String expected, String received) {
		super(message, t);
		m_expected = expected;
		m_received = received;
	}
		
	/**
	 * Returns the expected version.
	 */
	public String getExpected() {
		return m_expected;
	}

	/**
	 * Returns the received version.
	 */
	public String getReceived() {
		return m_received;
	}

	/**
	 * Adds expectedVersion and receivedVersion to the inherited properties, overwriting any keys
	 * of the same name already there.
	 */
	public Properties getProperties() {
		Properties props = super.getProperties();
		props.setProperty("expectedVersion", m_expected);
		props.setProperty("receivedVersion", m_received);
		return props;
	}
}
