/*
 * Parses a SEMP reply that lists a queue's topic subscriptions, collecting each subscription's
 * topic and creator text in document order and reading the paging cookie that marks where the next
 * page starts. parse inserts the adapter namespace into the body and runs the inherited SAX parser
 * with this object as handler. startElement and endElement set flags that decide which buffer
 * characters appends to. Closing a subscription element stores one entry, and closing the cookie
 * element stores the three paging values. After parsing, a paging filter is updated from those
 * values, and the collected entries are read back through getSubscriptions.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.attribute.QueueTopicSubscriptionPagingFilter;
import com.dorlavan.im.attribute.impl.QueueTopicSubscription;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QueueTopicSEMPParser extends SEMPSAXParser implements SEMPParser {

    private static final String m_topicsSection = "subscriptions";
    private static final String m_subscription = "subscription";
    private static final String m_topic = "topic";
    private static final String m_creator = "creator";
    private static final String MORE_COOKIE = "more-cookie";
    private static final String QUEUE_NAME_INDEX_PARAM = "queue-name-index-param";
    private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
    private static final String SUBSCRIPTION_INDEX_PARAM = "subscription-index-param";


    /**
     * Entries are held in the order their closing subscription tags are met, so iteration follows
     * the response order.
     */
    private LinkedHashSet<QueueTopicSubscription> m_subscriptions = new LinkedHashSet<QueueTopicSubscription>();
    private boolean m_inTopicsSection = false;
    private boolean m_inSubscriptionSection = false;
    private boolean m_inXpe = false;
    private boolean m_inCreator = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inQNameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;
    private boolean m_inSubscriptionIndexParam = false;
    /**
     * SAX may deliver one element's text in several characters calls, so text is gathered here and
     * cleared only after the enclosing subscription closes.
     */
    private StringBuilder m_currentXPE = new StringBuilder();
    private StringBuilder m_currentCreator = new StringBuilder();

    // sequence number assigned to each subscription in the order it is parsed
    private long seqNum = 0;

    /**
     * Cookie text buffers, filled while the matching flag is set and emptied when more-cookie
     * closes, so a second cookie cannot append to the first.
     */
    private StringBuilder m_qNameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();
    private StringBuilder m_subscriptionIndexParam = new StringBuilder();

    private Filter filter;
    /**
     * A null name or an index of -1 means no cookie was read; parse checks for these values before
     * treating the cookie as a next-page position.
     */
    private String pagingQNameIndex = null;
    private long pagingVpnIdIndex = -1;
    private long pagingSubscriptionIndex = -1;

    /**
     * Instantiate a SEMP parser to retrieve queue topic subscriptions
     */
    public QueueTopicSEMPParser(Filter filter)
            throws ParserConfigurationException, SAXException {
        super();
        this.filter = filter;
    }

    /**
     * The start element callback of the parser, it is invoked when the
     * beginning of an element is encountered
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Nesting is enforced by the flags: subscription is recognised only inside subscriptions,
        // and topic or creator only inside a subscription, so elements with the same names
        // elsewhere are ignored.
        if (qName.equalsIgnoreCase(m_topicsSection)) {
            m_inTopicsSection = true;
        } else if (m_inTopicsSection && qName.equals(m_subscription)) {
            m_inSubscriptionSection = true;
        } else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic)) {
            m_inXpe = true;
        } else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_creator)) {
            m_inCreator = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            this.m_inMoreCookie = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM)) {
            this.m_inQNameIndexParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            this.m_inVpnIdIndexParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM)) {
            this.m_inSubscriptionIndexParam = true;
        }
    }

    /**
     * The end element callback of the parser, it is invoked when the end of an
     * element is encountered
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Flags are cleared as their elements close, so text between elements is not appended to a
        // buffer.
        if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic)) {
            m_inXpe = false;
        } else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_creator)) {
            m_inCreator = false;
        } else if (qName.equalsIgnoreCase(m_subscription)) {
            // An entry is built only if the subscriptions section is still open. seqNum starts at
            // 0, so the third subscription gets sequence 2.
            if (m_inTopicsSection) {
                m_subscriptions.add(new QueueTopicSubscription(
                        m_currentXPE.toString(), m_currentCreator.toString(), 
                        new Long(seqNum)));
                seqNum++;
                m_currentXPE.delete(0, m_currentXPE.length());
                m_currentCreator.delete(0, m_currentCreator.length());
            }
            m_inSubscriptionSection = false;
        } else if (qName.equalsIgnoreCase(m_topicsSection)) {
            m_inTopicsSection = false;
        } else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM)) {
            this.m_inQNameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            this.m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM)) {
            this.m_inSubscriptionIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Both numeric indexes must parse as longs. An empty or non-numeric text, for example
            // a missing vpn-id-index-param, makes Long.parseLong throw; that is rethrown as a
            // SAXException and ends the parse.
            if (this.m_inMoreCookie) {
                try {
                    pagingQNameIndex = m_qNameIndexParam.toString();
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                    pagingSubscriptionIndex = Long.parseLong(m_subscriptionIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
                m_subscriptionIndexParam.delete(0, m_subscriptionIndexParam.length());
            }
            this.m_inMoreCookie = false;
        }
        
    }

    /**
     * The character data callback of the parser. Stores the character data
     * of the element currently being read into its buffer.
     * 
     * @param ch
     *            [] Characters received from the "characters" method of the
     *            DefaultHandler
     * @param start
     *            The starting location in ch[] to read
     * @param length
     *            The number of characters to access within ch[]
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Only one buffer receives text per call; the else-if order decides which one if several
        // flags were ever set together.
        if (this.m_inXpe) {
            m_currentXPE.append(ch, start, length);
        } else if (this.m_inCreator) {
            m_currentCreator.append(ch, start, length);
        } else if (this.m_inQNameIndexParam) {
        	m_qNameIndexParam.append(ch, start, length);
        } else if (this.m_inVpnIdIndexParam) {
        	m_vpnIdIndexParam.append(ch, start, length);
        } else if (this.m_inSubscriptionIndexParam) {
        	m_subscriptionIndexParam.append(ch, start, length);
        }
    }

    /**
     * The parse method called by the transport for the response that needs
     * parsing
     * 
     * @param response
     *            - The response received from the transport protocol
     * @return An empty SEMP protocol response
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
            throws SEMPParseException {
        // The base parser is initialised with the unmodified body, while the SAX parse below reads
        // the copy that has the namespace inserted.
        super.initializeParser(response.getBodyAsString());

        // insert the adapter namespace into the response body before parsing
        StringBuffer respBodyBuffer = new StringBuffer(response
                .getBodyAsString());
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

        StringReader strreader = new StringReader(respBodyBuffer.toString());

        try {
            // The SAX parse calls the callbacks synchronously, so the subscription set and paging
            // fields are complete before processResponse and the filter update run.
            mSAXParser.parse(new InputSource(strreader), this);

            processResponse();
                       
            // The instanceof test is already false for a null filter. Other filter types are left
            // untouched.
            if (this.filter != null && this.filter instanceof QueueTopicSubscriptionPagingFilter) {
                QueueTopicSubscriptionPagingFilter pageFilter = (QueueTopicSubscriptionPagingFilter)filter;
                // The filter gets a resume position only if all three cookie values were read, for
                // example name "q1", vpn id 3, subscription index 7. Otherwise the position is
                // cleared and a positive count is set to 0.
                if (this.pagingQNameIndex != null && this.pagingQNameIndex.length() > 0 
                        && this.pagingVpnIdIndex >= 0 && this.pagingSubscriptionIndex >= 0) {
                    pageFilter.setNameIndex(this.pagingQNameIndex);
                    pageFilter.setVpnIdIndex(this.pagingVpnIdIndex);
                    pageFilter.setSubscriptionIndex(this.pagingSubscriptionIndex);
                } else {
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    pageFilter.setSubscriptionIndex(-1);
                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);
                }
            }
        } catch (Exception e) {
            // Any failure, including the SAXException from a bad cookie, is reported as a
            // SEMPParseException carrying the body with the namespace inserted.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // The returned response holds no data; callers read results through getSubscriptions and
        // the updated filter.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Returns the parser's own set rather than a copy, filled only after parse has run.
     */
    public Set<QueueTopicSubscription> getSubscriptions() {
        return m_subscriptions;
    }
}
