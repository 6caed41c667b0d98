/*
 * Walks a SEMP reply with a SAX handler and builds a map from each subscriber's user name to a
 * BigInteger sum of the counter elements found inside its egress-discards element. startElement
 * sets a flag for each element of interest that opens, and characters copies text into the
 * user-name or counter buffer while the matching flag is set. endElement folds each finished
 * counter into a running total, then files that total under the trimmed name when
 * subscriber-dataplane-stats closes. parse feeds the reply body to this handler, and
 * getSubTotalDiscards reads the result afterwards. The map lives on the instance and is never
 * cleared, so a second parse on the same object adds to or overwrites the first one's entries.
 */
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
 * The SEMP parser for subscribers dataplane stats request response. It
 * collects the total message discards for each subscriber, keyed by user
 * name: the sum of the egress discard counters that the subscriber detail
 * (Subscriber.getObject) adds up.
 */

public class SubscriberTotalMsgDiscardsSEMPParser extends DefaultHandler2 
    implements SEMPParser
{
    // stores the sub names and their total discards
    private HashMap<String, BigInteger> 
           m_subTotalDiscards = new HashMap<String, BigInteger>();
    
    // booleans to keep track of being in a specific XML section
    private boolean m_inUserName = false;
    /**
     * The flags form a chain: m_inEgressDiscards is only set while m_inDataplaneStats is true, and
     * m_inDiscardCounter only while m_inEgressDiscards is true.
     */
    private boolean m_inDataplaneStats = false;
    private boolean m_inEgressDiscards = false;
    private boolean m_inDiscardCounter = false;

    // strings used to keep track of data in XML sections
    private StringBuilder m_userName = new StringBuilder();
    /**
     * Holds the text of one counter element and is emptied each time that counter closes, so text
     * never carries into the next counter.
     */
    private StringBuilder m_discardCounter = new StringBuilder();
    /**
     * Running sum for the subscriber being read; after it is stored, the field gets a fresh zero
     * so each map entry keeps its own value.
     */
    private BigInteger m_totalDiscards = new BigInteger("0");

    /**
     * The XML tags to look for
     */
    private static final String USER_NAME = "user-name";
    private static final String SUB_DATAPLANE_STATS = "subscriber-dataplane-stats";
    private static final String EGRESS_DISCARDS = "egress-discards";
    private static final String[] DISCARD_COUNTERS = {
        "doc-discard-sub-filter",
        "doc-discard-sub-closed-user-group-mismatch",
        "doc-discard-egress-transform-error",
        "doc-discard-transmit-congestion",
        "doc-discard-data-channel-connection-error",
        "doc-discard-internal-error" };

    /**
     * Compares the tag, ignoring case, against each of the six counter names in turn; any other
     * element inside egress-discards is not counted.
     */
    private static boolean isDiscardCounter(String qName)
    {
        for (int i = 0; i < DISCARD_COUNTERS.length; i++)
        {
            if (qName.equalsIgnoreCase(DISCARD_COUNTERS[i]))
            {
                return true;
            }
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see org.xml.sax.ext.DefaultHandler2#startElement(
     *      java.lang.String, java.lang.String, java.lang.String, 
     *      org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName, 
                             Attributes attributes) throws SAXException
    {
        // Checked apart from the chain below, so user-name text is taken wherever the element
        // appears, inside subscriber-dataplane-stats or outside it; it must close before
        // subscriber-dataplane-stats does to be filed under that subscriber.
        if (qName.equalsIgnoreCase(USER_NAME)) 
        {
            m_inUserName = true;
        }       
        // Because of the else-if chain, egress-discards counts only inside
        // subscriber-dataplane-stats, and a counter name counts only inside egress-discards; a
        // counter element anywhere else in the reply is ignored.
        if (qName.equalsIgnoreCase(SUB_DATAPLANE_STATS)) 
        {
            m_inDataplaneStats = true;
        }
        else if (m_inDataplaneStats && qName.equalsIgnoreCase(EGRESS_DISCARDS)) 
        {
            m_inEgressDiscards = true;
        }
        else if (m_inEgressDiscards && isDiscardCounter(qName)) 
        {
            m_inDiscardCounter = true;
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
        // Closing user-name clears the flag but keeps the text; the buffer is emptied only when
        // the subscriber is stored, so several user-name elements before that point run together.
        if (qName.equalsIgnoreCase(USER_NAME)) 
        {
            m_inUserName = false;
        }
        else if (m_inDiscardCounter && isDiscardCounter(qName)) 
        {
            // A counter the reply leaves empty adds nothing, as in Subscriber.getObject.
            String counterStr = m_discardCounter.toString();
            // Emptied before the conversion so the next counter starts from an empty buffer.
            m_discardCounter.delete(0, m_discardCounter.length());
            if (counterStr.length() > 0) 
            {
                // The text is used as is, not trimmed; anything BigInteger cannot read, including
                // whitespace around the digits, throws NumberFormatException, which parse wraps in
                // a SEMPParseException. Example: counters "5" and "7" give 0 + 5 + 7 = 12.
                m_totalDiscards = m_totalDiscards.add(new BigInteger(counterStr));
            }
            m_inDiscardCounter = false;
        }
        else if (qName.equalsIgnoreCase(EGRESS_DISCARDS)) 
        {
            m_inEgressDiscards = false;
        }

        // if finished subscriber, store name and total discards
        else if (qName.equalsIgnoreCase(SUB_DATAPLANE_STATS)) 
        {
            // Subscriber keys its entries by trimmed user name.
            String userName = m_userName.toString().trim();
            m_userName.delete(0, m_userName.length());

            // A repeated user name replaces the earlier entry, and a subscriber with no counters
            // is stored with zero. Example: user-name " user1 " with counters 5 and 7 is stored as
            // "user1" with 12.
            m_subTotalDiscards.put(userName, m_totalDiscards);
            m_totalDiscards = new BigInteger("0");
                        
            // done reading dataplane stats for this subscriber
            m_inDataplaneStats = false;
        }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ext.DefaultHandler2#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) throws 
                           SAXException
    {
        // SAX may split one element's text over several calls, so each chunk is appended, not
        // assigned; when both flags are set, only the user-name buffer gets the text.
        if (m_inUserName) 
        {
            m_userName.append(ch, start, length);
        }
        else if (m_inDiscardCounter) 
        {
            m_discardCounter.append(ch, start, length);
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
        // Any failure here becomes a SEMPParseException carrying the namespaced body. That covers
        // building the factory or parser and parsing, and also number errors raised inside the
        // callbacks.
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
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = factory.newSAXParser();
            parser.parse(new InputSource(reader),this);
        } catch (Exception e) {
            throw new SEMPParseException(e.getMessage(), e,
                      new String(respBodyBuffer));
        }
        // The returned response carries no document; callers read the collected totals through
        // getSubTotalDiscards instead.
        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Getter method for the total discards HashMap.
     */
    
    public HashMap<String, BigInteger> getSubTotalDiscards()
    {
        // Returns the field itself, not a copy: changes made by the caller show up in later parses
        // on this instance, and later parses change what the caller holds.
        return m_subTotalDiscards;
    }
}
