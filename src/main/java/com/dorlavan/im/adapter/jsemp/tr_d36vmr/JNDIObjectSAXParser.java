package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.common.jndi.JNDISAXParser;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.SAXException;

import sempSchemaTrD36vmr.RpcDocument;

/**
 * Parses a "show jndi" response into a JNDI object list, and returns any more-cookie as its own
 * RPC document for paging.
 */
public class JNDIObjectSAXParser extends JNDISAXParser
    implements SEMPParser
{
    /**
     * Result of the most recent parse call; it stays null until parse runs.
     */
    private JNDIObjectList objectList;
    private static String MORE_COOKIE_START = "<more-cookie>";
    private static String MORE_COOKIE_END = "</more-cookie>";
    
    public JNDIObjectSAXParser() throws ParserConfigurationException, SAXException
    {
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
        // obtain the body of the response as a string.
        StringBuffer respBodyBuffer = new StringBuffer (response.getBodyAsString());

        // The namespace goes into the buffer before both parses, so the cookie offsets below are
        // taken from this modified text.
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace (respBodyBuffer);

        try
        {
            objectList = super.parse (respBodyBuffer.toString());
        }
        catch (Exception ex)
        {
            throw new SEMPParseException (ex.getMessage(), ex, respBodyBuffer.toString());
        }

        // 1 - check if there are more cookies which need to be parsed from the response.  
        int startIndex = respBodyBuffer.indexOf (MORE_COOKIE_START);
        if (startIndex >= 0)
        {
            int endIndex = respBodyBuffer.indexOf (MORE_COOKIE_END);
            if (endIndex >= 0)
            {
                StringBuffer moreCookie = new StringBuffer (respBodyBuffer.substring (startIndex + MORE_COOKIE_START.length(), endIndex));
                // 2 - if the cookie was found, insert the adapter namespace into the cookie buffer
                IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace (moreCookie, true);
                // 3 - parse the cookie, and return the cookie as a full SEMP protocol response document to be processed.
                try
                {
                    RpcDocument document = RpcDocument.Factory.parse (moreCookie.toString ());
                    return new SEMPProtocolResponse (document);
                }
                catch (XmlException ex)
                {
                    throw new SEMPParseException ("Cannot parse more cookies", ex, moreCookie.toString ());
                }
            }
        }

        // A null document tells the caller that there is no further page.
        return new SEMPProtocolResponse (null);
    }
    
    public JNDIObjectList getObjectList () { return objectList; }
}
