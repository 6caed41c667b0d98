package com.dorlavan.im;

import com.dorlavan.common.protocol.ProtocolRequest;
import com.dorlavan.common.protocol.ProtocolResponse;

import java.util.Properties;

/**
 * An Exception thrown when some failure of operation or 
 * inconsistency encountered when processing a Request
 * or Response. 
 */
public class ProcessingFailureException extends IMException {

	static final long serialVersionUID = 1L;
	
	private ProtocolRequest m_protocolRequest;
	private ProtocolResponse m_protocolResponse;
	/**
	 * Set only by the five-argument constructor; every other constructor leaves it null.
	 */
	private String m_detailMessage;

	/**
	 * Creates a new <code>ProcessingFailureException</code>
	 * object with a message describing the failure.
	 * 
	 * @param msg	the message describing the failure
	 */
	public ProcessingFailureException(String msg) {
		super(msg);
		// Request and response stay null here, so getProperties omits both keys.
		this.m_protocolRequest = null;
		this.m_protocolResponse = null;
	}

	/**
	 * Creates a new <code>ProcessingFailureException</code>
	 * object with a message describing the failure, and
	 * a <code>Throwable</code> containing details of 
	 * the underlying error.
	 * 
	 * @param msg	the message describing the failure
	 * @param t		a <code>Throwable</code>
	 */
	public ProcessingFailureException(String msg, Throwable t) {
		super(msg, t);
		this.m_protocolRequest = null;
		this.m_protocolResponse = null;
	}

	/**
	 * Creates a new <code>ProcessingFailureException</code>
	 * object with a message describing the failure, and details
	 * of the Protocol Request and Response sent to the device.
	 * 
	 * @param msg			the message describing the failure
	 * @param request		the <code>ProtocolRequest</code> sent
	 *  					to the device
	 * @param response		the <code>ProtocolResponse</code> received
	 * 						from the device
	 */
	public ProcessingFailureException(String msg, ProtocolRequest request, ProtocolResponse response) {
		super(msg);
		this.m_protocolRequest = request;
		this.m_protocolResponse = response;
	}

	/**
	 * Creates a new <code>ProcessingFailureException</code>
	 * object with a message describing the failure, details
	 * of the Protocol Request and Response sent to the device,
	 * and a <code>Throwable</code> object containing details
	 * of the underlying cause of the failure.
	 * 
	 * @param msg			the message describing the failure
	 * @param t				a <code>Throwable</code>
	 * @param detailMsg		a message describing the underlying failure
	 * @param request		the <code>ProtocolRequest</code> sent
	 *  					to the device
	 * @param response		the <code>ProtocolResponse</code> received
	 * 						from the device
	 */
	public ProcessingFailureException(String msg, Throwable t, String detailMsg, 
			ProtocolRequest request, ProtocolResponse response) {
		// This is the only constructor that records a detail message, and it keeps the cause
		// alongside the request and response.
		super(msg, t);
		this.m_detailMessage = detailMsg;
		this.m_protocolRequest = request;
		this.m_protocolResponse = response;
	}

	/**
	 * Returns the Protocol Request for this operation.
	 * 
	 * @return ProtocolRequest	the underlying <code>ProtocolRequest</code>
	 * 			that generated this exception.  May be null.
	 */
	public ProtocolRequest getProtocolRequest() {
		return m_protocolRequest;
	}
	/**
	 * Returns the response passed to the three- or five-argument constructor, and null otherwise.
	 */
	public ProtocolResponse getProtocolResponse() {
		return m_protocolResponse;
	}
	
	/**
	 * Retrieves the message describing the underlying exception.
	 * 
	 * @return	String			the underlying message or
	 * 			the String "Processing Failure"
	 */
	public String getMessage() {
		// Never returns null: a null message, as in new ProcessingFailureException(null), becomes
		// "Processing Failure".
		String msg = super.getMessage();
		if (msg == null) return "Processing Failure";
		else return msg;
	}

	/**
	 * Returns the properties associated with this
	 * exception.
	 * 
	 * @return Properties	a list of properties with key being
	 * 			the property name, and value being the
	 * 			corresponding value.
	 * 
	 * @see Properties
	 */
	public Properties getProperties() {
		Properties props = super.getProperties();
		// Each key is set only when its value is non-null, because Properties rejects null values;
		// absent details simply leave no entry.
		if (m_detailMessage != null) {
			props.setProperty("DetailMessage", m_detailMessage);
		}
		if (m_protocolRequest != null) {
			// Request and response are recorded through their own toString output.
			props.setProperty("ProtocolRequest", m_protocolRequest.toString());
		}
		if (m_protocolResponse != null) {
			props.setProperty("ProtocolResponse", m_protocolResponse.toString());
		}
		return props;
	}
	
	/**
	 * Returns the message describing the specific exception.
	 * 
	 * @return	the detail message describing the exception,
	 * 			or null if not available
	 * 
	 */
	public String getDetailMessage() {
		return this.m_detailMessage;
	}
}
