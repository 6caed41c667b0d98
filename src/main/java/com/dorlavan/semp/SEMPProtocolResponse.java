/*
 * Holds a parsed SEMP reply document and its outcome. The one- and two-argument constructors mark
 * success, with null code and reason and a reason code of 0. The five-argument constructor marks
 * failure and stores code, reason and reason code as given.
 */
package com.dorlavan.semp;

import com.dorlavan.common.protocol.ProtocolResponse;

import org.apache.xmlbeans.XmlObject;

public class SEMPProtocolResponse implements ProtocolResponse {
	
	private boolean m_success;
	private Object m_document;
	private String m_code;
	private String m_reason;
	private int m_reasonCode;
	private String m_comment;
	
	public SEMPProtocolResponse(Object document) {
		m_success = true;
		m_document = document;
		m_code = null;
		m_reason = null;
		m_reasonCode = 0;
		m_comment = null;
	}

	public SEMPProtocolResponse(Object document, String comment) {
		m_success = true;
		m_document = document;
		m_code = null;
		m_reason = null;
		m_reasonCode = 0;
		m_comment = comment; 
	}
	
	public SEMPProtocolResponse(Object document, String code, String reason, int reasonCode, String comment) {
		m_success = false;
		m_document = document;
		m_code = code;
		m_reason = reason;
		m_reasonCode = reasonCode;
		m_comment = comment;
	}

	/**
	 * The document is stored as Object but cast here, so a document that is not an XmlObject
	 * throws ClassCastException only when this getter is called.
	 */
	public XmlObject getDocument() {
		return (XmlObject) m_document;
	}
	
	public String getCode() {
		return m_code;
	}
	
	public String getReason() {
		return m_reason;
	}
	
	public int getReasonCode() {
		return m_reasonCode;
	}
	
	public String getComment() {
		return m_comment;
	}
	
	public boolean isSuccessful() {
		return m_success;
	}
	
	public String toString() {
		return m_document.toString();
	}
}
