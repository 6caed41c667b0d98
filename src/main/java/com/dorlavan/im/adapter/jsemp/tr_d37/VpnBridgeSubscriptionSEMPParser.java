package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.attribute.VpnBridgeLocalSubscriptionPagingFilter;
import com.dorlavan.im.attribute.VpnBridgeRemoteSubscriptionPagingFilter;
import com.dorlavan.im.attribute.impl.VpnBridgeTopicSubscription;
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
 * Parser for replies to Bridge Subscription queries.
 */
public class VpnBridgeSubscriptionSEMPParser extends SEMPSAXParser
		implements SEMPParser {
	// XML element names
	private String m_subscriptionsSection = "remote-subscriptions";
	private static final String m_subscription = "subscription";
	private static final String m_topic = "topic";
	private static final String m_dtoPriority = "dto-priority";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String SUBSCRIPTION_TOPIC = "subscription-topic";
	private static final String LOCAL_SERVICE_ID = "local-service-id";
	private static final String CLIENT_SUBSCRIPTION_ID = "client-subscription-id";

	// Parser data
	private LinkedHashSet<VpnBridgeTopicSubscription> m_subscriptions = new LinkedHashSet<VpnBridgeTopicSubscription>();

	/**
	 * Nesting rules: subscription counts only inside the subscriptions section, and topic and
	 * dto-priority count only inside a subscription. The cookie children count only inside
	 * more-cookie, but more-cookie itself is recognised anywhere in the reply.
	 */
	private boolean m_inSubscriptionsSection = false, m_inSubscriptionSection = false, m_inTopic = false,
			m_inDtoPriority = false, m_inMoreCookie = false, m_inSubscriptionTopic = false, m_inLocalServiceId = false,
			m_inClientSubscriptionId = false;

	private StringBuilder m_currentTopic = new StringBuilder();
	private StringBuilder m_currentDtoPriority = new StringBuilder();
	private long seqNum = 0;
	private StringBuilder m_subscriptionTopic =  new StringBuilder();
	private StringBuilder m_localServiceId = new StringBuilder();
	private StringBuilder m_clientSubscriptionId = new StringBuilder();
	private Filter filter;
	/**
	 * Null and -1 mean no paging position was read. parse checks for these before copying a
	 * position to the filter.
	 */
	private String subscriptionTopicIndex = null;  
	private long localServiceId = -1;
	private long clientSubscriptionId = -1;

	/**
	 * Constructs a Bridge Subscription parser.
	 * 
	 * @param filter
	 *            the paging filter to update, may be {@code null}.
	 * @param local
	 *            {@code true} if parsing local subscriptions.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public VpnBridgeSubscriptionSEMPParser(Filter filter, boolean local) throws ParserConfigurationException, SAXException {
		// A null filter is allowed, and parse then skips all paging updates. With local set, the
		// section element looked for is local-subscriptions instead of remote-subscriptions.
		this.filter = filter;
		if (local == true)
			m_subscriptionsSection = "local-subscriptions";
	}
	
	/**
	 * Processes the start of an XML element.
	 * 
	 * @param uri - The element's URI, an empty string if not namespace-aware.
	 * @param localName - The element's local name.
	 * @param qName - The element's qualified name, or the empty string if qualified names are not available. 
	 * @param attributes - The element's attributes.
	 * @throws SAXException
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase(m_subscriptionsSection)) {
			m_inSubscriptionsSection = true;
		} else if (m_inSubscriptionsSection && qName.equals(m_subscription)) {
			m_inSubscriptionSection = true;
		} else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic)) {
			m_inTopic = true;
		} else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_dtoPriority)) {
			m_inDtoPriority = true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(SUBSCRIPTION_TOPIC)) {
			m_inSubscriptionTopic = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(LOCAL_SERVICE_ID)) {
			m_inLocalServiceId = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_SUBSCRIPTION_ID)) {
			m_inClientSubscriptionId = true;
		}
	}
	
	/**
	 * Processes the end of an XML element.
	 * 
	 * @param uri - The element's URI, an empty string if not namespace-aware.
	 * @param localName - The element's local name.
	 * @param qName - The element's qualified name, or the empty string if qualified names are not available. 
	 * @throws SAXException
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic)) {
			m_inTopic = false;
		} else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_dtoPriority)) {
			m_inDtoPriority = false;
		} else if (qName.equalsIgnoreCase(m_subscription)) {
			// Save the subscription and start a new one
			if (m_inSubscriptionsSection) {
				// Each subscription is stored as its topic, dto-priority and seqNum. An entry
				// without a topic or dto-priority element is stored with empty strings. seqNum
				// advances only for saved entries, so three entries get 0, 1 and 2.
				m_subscriptions.add(new VpnBridgeTopicSubscription(m_currentTopic.toString(), m_currentDtoPriority.toString(), (new Long(
						seqNum))));
				seqNum++;
				// Emptying the buffers here lets the next entry start blank instead of appending
				// to this one.
				m_currentTopic.delete(0, m_currentTopic.length());
				m_currentDtoPriority.delete(0, m_currentDtoPriority.length());
			}
			m_inSubscriptionSection = false;
		} else if (qName.equalsIgnoreCase(m_subscriptionsSection)) {
			// End of table
			m_inSubscriptionsSection = false;
		} else if (qName.equalsIgnoreCase(SUBSCRIPTION_TOPIC)) {
			m_inSubscriptionTopic = false;
		} else if (qName.equalsIgnoreCase(LOCAL_SERVICE_ID)) {
			m_inLocalServiceId = false;
		} else if (qName.equalsIgnoreCase(CLIENT_SUBSCRIPTION_ID)) {
			m_inClientSubscriptionId = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// Save the paging position between chunks
			if (m_inMoreCookie) {
				try {
					// subscription-topic and client-subscription-id are optional here.
					// local-service-id is always parsed, so a cookie without it fails with
					// NumberFormatException, which is rethrown as SAXException and ends the parse.
					if(m_subscriptionTopic.length() > 0) {
						subscriptionTopicIndex = m_subscriptionTopic.toString();
					}
					localServiceId  = Long.parseLong(m_localServiceId.toString());
					if(m_clientSubscriptionId.length() > 0) {
						clientSubscriptionId = Long.parseLong(m_clientSubscriptionId.toString());
					}
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				m_subscriptionTopic.delete(0, m_subscriptionTopic.length());
				m_localServiceId.delete(0, m_localServiceId.length());
				m_clientSubscriptionId.delete(0, m_clientSubscriptionId.length());
			}
			m_inMoreCookie = false;
		}
	}

	/**
	 * Reports character data found between tags.
	 * 
	 * @param ch - The characters.
	 * @param start - The start position in the character array.
	 * @param length - The number of characters to use from the character array.
	 * @throws SAXException
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node over several calls, so text is appended and only used at the
		// end tag.
		if (m_inTopic) {
			m_currentTopic.append(ch, start, length);
		} else if (m_inDtoPriority) {
			m_currentDtoPriority.append(ch, start, length);
		} else if(m_inSubscriptionTopic) {
			m_subscriptionTopic.append(ch, start, length);
		} else if(m_inLocalServiceId) {
			m_localServiceId.append(ch, start, length);
		} else if(m_inClientSubscriptionId) {
			m_clientSubscriptionId.append(ch, start, length);
		}
	}
		
	/**
	 * @param response HTTPProtocolResponse
	 * @return Updated SEMPProtocolResponse
	 * @throws SEMPParseException 
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) 
			throws SEMPParseException {
		// The SAX parser reads the copy with the adapter namespace inserted, not the raw body.
		super.initializeParser(response.getBodyAsString());
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());		
		try {
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
			
			// If a required paging index is missing, clear the filter and
			// set its count to 0 so the next query is aborted
			if(filter != null && filter instanceof VpnBridgeRemoteSubscriptionPagingFilter) {
				VpnBridgeRemoteSubscriptionPagingFilter pageFilter =
					(VpnBridgeRemoteSubscriptionPagingFilter) filter;
				// Remote paging needs both a non-empty topic index and a local service id of zero
				// or more. Otherwise both are reset.
				if(subscriptionTopicIndex != null && subscriptionTopicIndex.length() > 0
						&& localServiceId >= 0) {
					pageFilter.setSubscriptionIndex(subscriptionTopicIndex);
					pageFilter.setLocalServiceId(localServiceId);
				} else {
					pageFilter.setSubscriptionIndex(null);
					pageFilter.setLocalServiceId(-1);
					// Count is only lowered when it is positive. A count of zero or less is left
					// as it is.
					if(pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}						
				}
			} else if(filter != null && filter instanceof VpnBridgeLocalSubscriptionPagingFilter) {
				VpnBridgeLocalSubscriptionPagingFilter pageFilter =
					(VpnBridgeLocalSubscriptionPagingFilter) filter;
				// Local paging needs both ids to be zero or more. A cookie without
				// client-subscription-id leaves it at -1, which resets the position.
				if(localServiceId >= 0 && clientSubscriptionId >= 0) {
					pageFilter.setLocalServiceId(localServiceId);
					pageFilter.setClientSubscriptionId(clientSubscriptionId);
				} else {
					pageFilter.setLocalServiceId(-1);
					pageFilter.setClientSubscriptionId(-1);					
					if(pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}						
				}
			}
		} catch (Exception e) {
			// Every failure surfaces here as SEMPParseException carrying the namespaced body. This
			// includes the SAXException from bad cookie values.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		// The returned response carries no document. Results are read through getSubscriptions and
		// the updated filter.
		return new SEMPProtocolResponse(null);
	}

	/**
	 * Returns the parsed subscriptions.
	 * @return Set<VpnBridgeTopicSubscription>
	 */
    public Set<VpnBridgeTopicSubscription> getSubscriptions() {
        // Returns the live set, not a copy. It is never cleared, so a parser reused for several
        // replies accumulates entries, and seqNum keeps counting.
        return m_subscriptions;
    }
}
