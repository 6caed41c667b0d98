/*
 * Wraps a request document and an optional parser, which is null when the one-argument constructor
 * is used. The body sent is the document's toString() encoded with the platform default charset.
 */
package com.dorlavan.semp;

import com.dorlavan.common.protocol.ProtocolRequest;

public class SEMPProtocolRequest implements ProtocolRequest {
	
	private Object m_document;
	private SEMPParser m_parser;
	
	public SEMPProtocolRequest(Object document) {
		m_document = document;
		m_parser = null;
	}

	public SEMPProtocolRequest(Object document, SEMPParser parser) {
		m_document = document;
		m_parser = parser;
	}

	public Object getDocument() {
		return m_document;
	}
	
	public SEMPParser getParser() {
	    return m_parser;
	}
	
	public byte[] getBodyAsBytes() {
		return m_document.toString().getBytes();
	}
	
	public String toString() {
		return m_document.toString();
	}
}
