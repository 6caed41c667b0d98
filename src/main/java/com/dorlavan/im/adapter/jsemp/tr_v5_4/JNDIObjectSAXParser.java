/*
 * Parses a SEMP reply into a JNDI object list and, when the reply carries a more-cookie, returns
 * that cookie as a parsed RpcDocument for the next request. The body is first rewritten by
 * insertAdapterNamespace and then handed to the JNDISAXParser superclass. The resulting list is
 * kept in objectList for getObjectList. The cookie is cut from the same rewritten text.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.common.jndi.JNDISAXParser;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.SAXException;

import sempSchemaTrV5_4.RpcDocument;

public class JNDIObjectSAXParser extends JNDISAXParser
    implements SEMPParser
{
    /**
     * Null until a parse succeeds. A failed parse throws before the assignment, so the previous
     * list stays in place.
     */
    private JNDIObjectList objectList;
    private static String MORE_COOKIE_START = "<more-cookie>";
    private static String MORE_COOKIE_END = "</more-cookie>";


    public JNDIObjectSAXParser()
        throws ParserConfigurationException, SAXException
    {
        super();
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
        throws SEMPParseException
    {
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());

        // The body is rewritten before the JNDI parse, so the cookie search below also runs on the
        // rewritten text.
        IM_SEMPProtocolTRAdapterv5_4.insertAdapterNamespace(respBodyBuffer);
        try
        {
            // Each parse replaces objectList, so getObjectList returns only the last response.
            objectList = super.parse(respBodyBuffer.toString());
        }
        catch (Exception e)
        {
            // Parser failures of any type are rewrapped, with the rewritten body attached.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // The text between the more-cookie tags is parsed as its own RpcDocument so the caller can
        // read the next-page indices from it.
        int startIndex = respBodyBuffer.indexOf(MORE_COOKIE_START);
        if (startIndex >= 0)
        {
            // Moves past the start tag so the substring holds only the cookie's contents.
            startIndex += MORE_COOKIE_START.length();
            // This finds the first end tag in the whole body, not the first one after the start
            // tag.
            int endIndex = respBodyBuffer.indexOf(MORE_COOKIE_END);
            if (endIndex >= 0)
            {
                StringBuffer moreCookie = new StringBuffer(respBodyBuffer.substring(startIndex, endIndex));
                // Passing true also accepts a semp-version at index 6, a position at which the
                // full reply would be rejected.
                IM_SEMPProtocolTRAdapterv5_4.insertAdapterNamespace(moreCookie, true);
                try
                {
                    RpcDocument document = RpcDocument.Factory.parse(moreCookie.toString());
                    return new SEMPProtocolResponse(document);
                }
                catch (XmlException e)
                {
                    throw new SEMPParseException("Cannot parse more cookies", e, moreCookie.toString());
                }
            }
        }
        // A null document means no cookie was found. JMSTopic treats this as the last page.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Returns the field itself, so the caller sees the list from the most recent successful parse.
     */
    public JNDIObjectList getObjectList()
    {
        return objectList;
    }
}
