/*
 * Parses a SEMP JNDI show response into a JNDIObjectList and turns any more-cookie element into
 * the document for the next request. The adapter namespace is inserted into the body before the
 * JNDI parse, and into the cookie before the XMLBeans parse. Each call overwrites objectList, so
 * getObjectList returns only the last parse, and callers create a new parser for each request.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.common.jndi.JNDISAXParser;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.SAXException;

import sempSchemaV5_0.RpcDocument;

public class JNDIObjectSAXParser extends JNDISAXParser implements SEMPParser {

	private JNDIObjectList objectList;

	private static String MORE_COOKIE_START = "<more-cookie>";
	private static String MORE_COOKIE_END = "</more-cookie>";

	public JNDIObjectSAXParser() throws ParserConfigurationException,
			SAXException {
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);

		try {
			// On failure, the namespaced body is attached to the SEMPParseException.
			objectList = super.parse(respBodyBuffer.toString());
		} catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		
		// Only the first start and end tags are used; the text between them is parsed as an RPC
		// document. A start tag with no end tag is treated as no more data.
		int startIndex = respBodyBuffer.indexOf(MORE_COOKIE_START);
		if (startIndex >= 0) {
			int endIndex = respBodyBuffer.indexOf(MORE_COOKIE_END);
			if (endIndex >= 0) {
				StringBuffer moreCookie = new StringBuffer(respBodyBuffer.substring(startIndex + MORE_COOKIE_START.length(), endIndex));
				IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(moreCookie, true);
				try {
					RpcDocument document = RpcDocument.Factory.parse(moreCookie.toString());
					return new SEMPProtocolResponse(document);
				}
				catch (XmlException e) {
					throw new SEMPParseException("Cannot parse more cookies", e, moreCookie.toString());
				}
			}
		}

		// There is no complete more-cookie element, so indicate that there is
		// no more data
		return new SEMPProtocolResponse(null);
	}

	/**
	 * Return a list of objects parsed from the last GET
	 * 
	 * @return A list of JNDI objects
	 */
	public JNDIObjectList getObjectList() {
		return objectList;
	}

}
