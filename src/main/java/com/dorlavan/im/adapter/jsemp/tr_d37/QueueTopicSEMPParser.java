/*
 * Reads a SEMP reply that lists queue topic subscriptions as a SAX handler, and builds from it an
 * ordered set of subscriptions (topic text, creator and sequence number) plus the three paging
 * indexes of an optional more-cookie. parse hands the namespaced response body to the inherited
 * SAX parser, which then drives startElement, characters and endElement. Boolean flags in those
 * callbacks track the current element, so each run of text lands in the matching buffer. After
 * parsing, the cookie values are copied into the filter when it is a
 * QueueTopicSubscriptionPagingFilter, or cleared when the cookie is missing or incomplete. parse
 * never clears the set or the sequence counter, so a second parse on the same instance appends to
 * the first.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

/**
 * SAX algorithm parser for the Semp Api Queue/Topic message.
 */
public class QueueTopicSEMPParser extends SEMPSAXParser
	implements SEMPParser {

	private static final String m_topicsSection = "subscriptions";
	private static final String m_subscription = "subscription";
	private static final String m_topic = "topic";
	private static final String m_creator = "creator";
	private static final String MORE_COOKIE = "more-cookie";

	//Note: not a "section", but we use the section boolean to parse the contents
	private static final String QUEUE_NAME_INDEX_PARAM = "queue-name-index-param";
	private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
	private static final String SUBSCRIPTION_INDEX_PARAM = "subscription-index-param";

	/**
	 * Iteration follows the order in which subscription elements close in the document.
	 */
	private LinkedHashSet<QueueTopicSubscription> m_subscriptions =
		new LinkedHashSet<QueueTopicSubscription>();
	/**
	 * Each flag is set when its element opens and cleared when it closes, and characters routes
	 * text by the first flag that is true.
	 */
	private boolean m_inTopicsSection = false;
	private boolean m_inSubscriptionSection = false;
	private boolean m_inXpe = false;
	private boolean m_inCreator = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inQNameIndexParam = false;
	private boolean m_inVpnIdIndexParam = false;
	private boolean m_inSubscriptionIndexParam = false;

	/**
	 * Text is accumulated here because SAX may split one element's content across several
	 * characters calls.
	 */
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentCreator = new StringBuilder();

	/**
	 * Note: this is unrelated to the fact that this element has an id;
	 * this is to keep an overall sequence number to maintain the order
	 * in the response 
	 */
	private long seqNum = 0L;

	private StringBuilder m_qNameIndexParam = new StringBuilder();
	private StringBuilder m_vpnIdIndexParam = new StringBuilder();
	private StringBuilder m_subscriptionIndexParam = new StringBuilder();

	/**
	 * Null and -1 mean no complete more-cookie has been read, and the values keep that meaning
	 * until one is read.
	 */
	private Filter filter;
	private String pagingQNameIndex = null;
	private long pagingVpnIdIndex = -1L;
	private long pagingSubscriptionIndex = -1L;

    /**
     * Creates a parser whose paging state is written back to the given filter.
     */
    public QueueTopicSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
        super();
        this.filter = filter;
    }

	/**
	 * Receive notification of the start of an element.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, 
		Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);

        // Nesting is enforced by the order of checks: topic and creator count only inside a
        // subscription, and the index params only inside more-cookie.
        if (qName.equalsIgnoreCase(m_topicsSection)) {
			this.m_inTopicsSection = true;
		} else if (
			this.m_inTopicsSection && qName.equals(m_subscription)) {
			this.m_inSubscriptionSection = true;
		} else if (
			this.m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic)) {
			// XPE String available as character data
			this.m_inXpe = true;
		} else if (
			this.m_inSubscriptionSection && qName.equalsIgnoreCase(m_creator)) {
			// creator string available as character data
			this.m_inCreator = true;
		} else if (
			qName.equalsIgnoreCase(MORE_COOKIE)) {
			this.m_inMoreCookie = true;
		} else if (
			m_inMoreCookie && qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM)) {
			this.m_inQNameIndexParam = true;
		} else if (
			m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
			this.m_inVpnIdIndexParam = true;
		} else if (
			m_inMoreCookie && qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM)) {
			this.m_inSubscriptionIndexParam = true;
		}
	}

	/**
	 * Receive notification of the end of an element.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) 
		throws SAXException 
	{
		super.endElement(uri, localName, qName);

        if (m_inSubscriptionSection &&
			qName.equalsIgnoreCase(m_topic)) {
			m_inXpe = false;
		} else	
		if (m_inSubscriptionSection &&
			qName.equalsIgnoreCase(m_creator)) {
			m_inCreator = false;
		} else
		if (qName.equalsIgnoreCase(m_subscription)) {
			if (m_inTopicsSection) {
				// The topic and creator buffers are read only now, so text from all chunks and
				// child elements is complete. For example, three subscriptions get sequence
				// numbers 0, 1 and 2.
				m_subscriptions.add(new QueueTopicSubscription(
					m_currentXPE.toString(),
					m_currentCreator.toString(),
					new Long(seqNum)));
				seqNum++;
				// Clearing keeps the next subscription from inheriting text, so a subscription
				// with no topic element gets an empty topic.
				m_currentXPE.delete(0, m_currentXPE.length());
				m_currentCreator.delete(0, m_currentCreator.length());
			}
			m_inSubscriptionSection = false;
		}
		else if (qName.equalsIgnoreCase(m_topicsSection)) {
			m_inTopicsSection = false;
		} else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM)) {
			m_inQNameIndexParam = false;
		} else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
			m_inVpnIdIndexParam = false;
		} else if (qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM)) {
			m_inSubscriptionIndexParam = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// A missing or non-numeric vpn or subscription index makes parseLong throw. This
			// surfaces as a SAXException, which parse then wraps in a SEMPParseException.
			if (m_inMoreCookie) {
				try {
					pagingQNameIndex = m_qNameIndexParam.toString();
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
					pagingSubscriptionIndex = Long.parseLong(m_subscriptionIndexParam.toString());
				} catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
				
				// Buffers are emptied so that a second cookie in the same document is not
				// concatenated onto the first.
				m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
				m_subscriptionIndexParam.delete(0, m_subscriptionIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}

	/**
	 * Receive notification of character data.
	 */
	@Override
	public void characters(char[] ch, int  start, int length) 
		throws SAXException 
	{
		super.characters(ch, start, length);
		// Because the chain is if/else, each chunk of text goes to at most one buffer.
		if (m_inXpe) {
			m_currentXPE.append(ch, start, length);
		} else if (m_inCreator) {
			m_currentCreator.append(ch, start, length);
		} else if (m_inQNameIndexParam) {
			m_qNameIndexParam.append(ch, start, length);
		} else if (m_inVpnIdIndexParam) {
			m_vpnIdIndexParam.append(ch, start, length);
		} else if (m_inSubscriptionIndexParam) {
			m_subscriptionIndexParam.append(ch, start, length);
		}
	}

	/**
	 * Parse a SEMP message response, collecting the subscriptions and
	 * updating the paging filter.
	 *
	 * @param response	response from HTTPClientChannel to parse
	 *
	 * @return empty SEMPProtocolResponse
	 *
	 * @throws SEMPParseException
	 *		Problem parsing response
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
		throws SEMPParseException 
	{

		// call base implementation
		super.initializeParser(response.getBodyAsString());
		
		// Get response body
		StringBuffer respBodyBuffer =
			new StringBuffer(response.getBodyAsString());
		// The namespace is inserted only into the copy that is parsed, so initializeParser above
		// sees the unmodified body.
		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try {
			// Parse response
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();

			// Filters of any other type get no paging update.
			if (filter != null && filter instanceof QueueTopicSubscriptionPagingFilter) {
				QueueTopicSubscriptionPagingFilter pageFilter = (QueueTopicSubscriptionPagingFilter)filter;
				// All three values must be present. For example, a cookie carrying q1, 3 and 10
				// sets the name index to q1, the vpn index to 3 and the subscription index to 10.
				// An empty name or a negative index falls through to the reset branch.
				if (pagingQNameIndex != null && pagingQNameIndex.length()>0 && 
						pagingVpnIdIndex >=0 && pagingSubscriptionIndex >= 0) {
					pageFilter.setNameIndex(pagingQNameIndex);
					pageFilter.setVpnIdIndex(pagingVpnIdIndex);
					pageFilter.setSubscriptionIndex(pagingSubscriptionIndex);
				} else {
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1L);
					pageFilter.setSubscriptionIndex(-1L);
					// A zeroed count marks that no further page should be requested.
					if(pageFilter.getCount()>0) pageFilter.setCount(0); // clear the count, no further pages
				}
			}

		} catch (Exception e) {
			// Every failure, including a SAXException raised while reading the cookie, is rethrown
			// carrying the namespaced body for diagnosis.
			throw new SEMPParseException(e.getMessage(),e, respBodyBuffer.toString());
		}
		
		// The reply carries no data; callers fetch results through getSubscriptions after parse
		// returns.
		return new SEMPProtocolResponse(null);
	}

	/**
	 * Returns the parser's own set, so later parses on this instance change what the caller holds.
	 */
	public Set<QueueTopicSubscription> getSubscriptions() {
		return m_subscriptions;
	}
}
