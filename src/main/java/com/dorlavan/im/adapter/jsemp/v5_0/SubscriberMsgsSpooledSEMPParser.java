package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * The SEMP parser for subscribers total message spooled counters request
 * response. It collects the total messages spooled counter for each
 * subscriber, keyed by user name.
 */

public class SubscriberMsgsSpooledSEMPParser extends DefaultHandler2 
    implements SEMPParser
{
        // stores the sub names and their messages spooled total
    private HashMap<String, BigInteger> 
           m_subTotalMsgsSpooled = new HashMap<String, BigInteger>();
    
    // booleans to keep track of being in a specific XML section
    private boolean m_inUserName = false;
    private boolean m_inSubMsgSpool = false;
    private boolean m_inNumMsgsSpooled = false;

    // strings used to keep track of data in XML sections
    private StringBuilder m_userName = new StringBuilder();
    private StringBuilder m_numMsgsSpooled = new StringBuilder();

    /**
     * The XML tags to look for
     */
    private static final String USER_NAME = "user-name";
    private static final String SUB_MSGS_SPOOL = "subscriber-message-spool";
    private static final String NUM_MSGS_SPOOLED = "num-messages-spooled";

    
    /* (non-Javadoc)
     * @see org.xml.sax.ext.DefaultHandler2#startElement(
     *      java.lang.String, java.lang.String, java.lang.String, 
     *      org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName, 
                             Attributes attributes) throws SAXException
    {
                
        // Tags are matched on qName ignoring case; user-name is tested on its own, so its flag is
        // set wherever the element appears.
        if (qName.equalsIgnoreCase(USER_NAME)) 
        {
            m_inUserName = true;
        }       
        if (qName.equalsIgnoreCase(SUB_MSGS_SPOOL)) 
        {
            m_inSubMsgSpool = true;
        }
        else if (qName.equalsIgnoreCase(NUM_MSGS_SPOOLED)) 
        {
            m_inNumMsgsSpooled = true;
        }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ext.DefaultHandler2#endElement(
     *      java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws 
                           SAXException
    {
                
        if (qName.equalsIgnoreCase(USER_NAME)) 
        {
            m_inUserName = false;
        }
        else if (qName.equalsIgnoreCase(NUM_MSGS_SPOOLED)) 
        {
            m_inNumMsgsSpooled = false;
        }

        // if finished subscriber, store name and messages spooled total
        else if (qName.equalsIgnoreCase(SUB_MSGS_SPOOL)) 
        {
            String userName = m_userName.toString();
            // Both buffers are emptied only when a subscriber-message-spool element closes, so
            // each stored entry holds all user-name and count text gathered since the previous one
            // closed.
            m_userName.delete(0, m_userName.length());
                
            String numMsgsSpooledStr = m_numMsgsSpooled.toString();
            m_numMsgsSpooled.delete(0, m_numMsgsSpooled.length());
            BigInteger totalMsgsSpooled = new BigInteger("0");

            // in some cases, the total messages spooled may not be there
            if (numMsgsSpooledStr.length() > 0) 
            {
                // new BigInteger accepts only an optional sign and digits, so count text holding
                // whitespace or any other character throws NumberFormatException, which parse
                // reports as a SEMPParseException carrying the response body.
                totalMsgsSpooled = totalMsgsSpooled.add(
                                   new BigInteger(numMsgsSpooledStr));
            }
            // A repeated user name replaces the earlier total, and a subscriber with no count text
            // is stored with zero.
            m_subTotalMsgsSpooled.put(userName, totalMsgsSpooled);
                        
            // done reading message spooled info for this subscriber
            m_inSubMsgSpool = false;
        }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ext.DefaultHandler2#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) throws 
                           SAXException
    {
    
        if (m_inUserName) 
        {
            // SAX may split one element's text over several calls, so text is appended rather than
            // assigned.
            m_userName.append(ch, start, length);
        }
        // check if we're in a message spool section
        else if ((m_inSubMsgSpool) && (m_inNumMsgsSpooled == true)) 
        {
            m_numMsgsSpooled.append(ch, start, length);
        }
    }

    /* (non-Javadoc)
     * @see com.dorlavan.semp.SEMPParser#parse(
     *      com.dorlavan.im.channel.http.HTTPProtocolResponse)
     */
    @Override
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) 
                 throws SEMPParseException
    {
        StringBuffer respBodyBuffer = new StringBuffer(response.
                                                      getBodyAsString());

        // Make sure the adapter namespace prefix is on the response.
        IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);

        StringReader reader = new StringReader(respBodyBuffer.toString());

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // do not resolve external entities from the response
            factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            // Features are set on the factory before newSAXParser so the parser built from it has
            // them; a factory that rejects either feature fails into the catch below.
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = factory.newSAXParser();
            parser.parse(new InputSource(reader),this);
        } catch (Exception e) {
            throw new SEMPParseException(e.getMessage(), e,
                      new String(respBodyBuffer));
        }
        // The returned response carries no document; callers read the collected totals through
        // getSubTotalMsgsSpooled instead.
        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Getter method for the total messages spooled HashMap.
     */
    
    public HashMap<String, BigInteger> getSubTotalMsgsSpooled()
    {
        // This is the parser's own map, not a copy, and it is never cleared, so a second parse on
        // the same instance adds to or replaces the earlier entries.
        return m_subTotalMsgsSpooled;
    }
}
