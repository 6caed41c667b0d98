/*
 * Parses a SEMP show-JNDI reply. The adapter namespace is inserted into the body, and the
 * inherited JNDISAXParser turns the body into a JNDIObjectList that getObjectList returns. Any
 * more-cookie section is cut out and parsed as an RpcDocument, which is returned in the response.
 * Callers read getObjectList after the protocol adapter has called parse.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.common.jndi.JNDISAXParser;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.SAXException;

import sempSchemaTrD37.RpcDocument;

/**
 * SAX parser for SEMP Jndi objects for display by request.
 *
 */
public class JNDIObjectSAXParser extends JNDISAXParser implements SEMPParser {

    /**
     * Null until parse has run, and replaced by each later parse call.
     */
    private JNDIObjectList objectList;
    
    /**
     * The cookie is found by a plain text search of the body, not through the SAX parse.
     */
    private static String MORE_COOKIE_START = "<more-cookie>";
    private static String MORE_COOKIE_END = "</more-cookie>";  
    
    /**
     * Construct a SAX parser for JNDI objects.
     * @throws ParserConfigurationException 
     * @throws SAXException 
     */
    public JNDIObjectSAXParser() throws ParserConfigurationException, SAXException {
    }


    @Override
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

        try {
            objectList = super.parse(respBodyBuffer.toString());
        }
        catch (Exception ex)
        {
            // The failure carries the namespace-adjusted body to help with diagnosis.
            throw new SEMPParseException(ex.getMessage(), ex, respBodyBuffer.toString());
        }

        // Let's look for a more cookie
        int startIndex = respBodyBuffer.indexOf(MORE_COOKIE_START);
        if (startIndex >= 0) {
            int endIndex = respBodyBuffer.indexOf(MORE_COOKIE_END);
            if (endIndex >= 0) {
                // The cookie is the text between the first start tag and the first end tag, with
                // the tags left out.
                StringBuffer moreCookie = new StringBuffer(respBodyBuffer.substring(startIndex + MORE_COOKIE_START.length(), endIndex));
                // Insertion uses the true flag here, unlike the full body, before XMLBeans parses
                // the cookie.
                IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(moreCookie, true);
                
                try {
                    RpcDocument document = RpcDocument.Factory.parse(moreCookie.toString());
                    return new SEMPProtocolResponse(document);
                }
                catch (XmlException ex) {
                    
                    throw new SEMPParseException("Cannot parse more cookies", ex, moreCookie.toString());
                }
            }
        }
        // A null document means no more pages, and JMSTopic uses this to reset its paging filter.
        return new SEMPProtocolResponse(null);
    }
    
    public JNDIObjectList getObjectList()
    {
        return objectList;
    }
}
