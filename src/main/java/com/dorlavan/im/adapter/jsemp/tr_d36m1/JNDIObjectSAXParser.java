/*
 * Parses a SEMP JNDI listing response: the body gets the adapter namespace inserted, then the
 * inherited JNDI SAX parser builds the object list kept for getObjectList. If the body also holds
 * a more-cookie element, the text between its tags is namespaced and parsed into an RpcDocument
 * returned in the response; otherwise the response carries null, which JMSTopic reads as the last
 * page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.common.jndi.JNDISAXParser;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.SAXException;

import sempSchemaTrD36m1.RpcDocument;

public class JNDIObjectSAXParser extends JNDISAXParser implements SEMPParser {

	/**
	 * Set by the latest parse call and replaced on each one; null until parse has run.
	 */
	private JNDIObjectList objectList;
	private static String MORE_COOKIE_START = "<more-cookie>";
	private static String MORE_COOKIE_END = "</more-cookie>";

	public JNDIObjectSAXParser() throws ParserConfigurationException, SAXException  {

	}
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
	throws SEMPParseException {

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
		try {
			objectList = super.parse(respBodyBuffer.toString());
		} catch (Exception e) {
			throw new SEMPParseException(e.getMessage(),e,respBodyBuffer.toString());
		}
		// The cookie is located by plain text search for its first start and end tags; a start tag
		// without an end tag is treated as no cookie.
		int startIndex = respBodyBuffer.indexOf(MORE_COOKIE_START);
		if (startIndex >= 0)
		{
			int endIndex = respBodyBuffer.indexOf(MORE_COOKIE_END);
			if (endIndex >= 0)
			{
				StringBuffer moreCookie = new StringBuffer(respBodyBuffer.substring(startIndex + MORE_COOKIE_START.length(), endIndex));
				IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(moreCookie, true);
				try {
					RpcDocument document = RpcDocument.Factory.parse(moreCookie.
							toString());

					return new SEMPProtocolResponse(document);
				} catch (XmlException e) {
					throw new SEMPParseException("Cannot parse more cookies",e,moreCookie.toString());
				} 						
			}
		}
		return new SEMPProtocolResponse(null);
	}

	public JNDIObjectList getObjectList() {
		return objectList;
	}


}
