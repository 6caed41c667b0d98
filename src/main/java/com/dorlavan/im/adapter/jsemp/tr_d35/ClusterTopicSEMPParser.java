/*
 * Collects the topic strings of a cache cluster from a SEMP reply and updates a paging filter with
 * the point where the next page starts. Replies under 5000 characters go through a generic
 * document parser and then parseSubscriptions, which walks the typed reply tree. Larger replies
 * are streamed through the SAX callbacks: startElement and endElement set flags, and characters
 * fills whichever buffer those flags select. Both paths add to one ordered subscription set, which
 * callers read with getSubscriptions after parse. Nothing is reset between calls, so subscriptions
 * from repeated parse calls pile up in the same set.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.common.util.TopicSubscription;
import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.TopicFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2;

public class ClusterTopicSEMPParser extends SEMPSAXParser implements SEMPParser {
	private static final String m_topicsSection = "topics";
	private static final String m_subscription = "topic";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String FOLLOW_LOCAL_TOPIC_STRING  = "following-local-topic-string";
	
	/**
	 * These four flags record which element the SAX stream is inside, and they decide where
	 * characters sends text and which branch endElement takes.
	 */
	private boolean m_inTopicsSection = false;
	private boolean m_inXpe = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwLocalTopicString = false;

	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentFwLocalTopicString = new StringBuilder();
	private Filter m_filter = null;
	/**
	 * Holds the text of following-local-topic-string, captured when more-cookie closes, and stays
	 * null until then; parse treats an empty value the same as no cookie.
	 */
	private String m_fwLocalTopicString = null;
	
	/**
	 * Insertion order is kept, so subscriptions come out in the order the reply lists them.
	 */
	private LinkedHashSet<TopicSubscription> m_subscriptions = new LinkedHashSet<TopicSubscription>();
	/**
	 * The sequence number given to the next topic on the SAX path; it starts at 0 and is never
	 * reset.
	 */
	private long m_seqNum = 0;

	public ClusterTopicSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
		m_filter = filter;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
	        Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// if we find a more cookie section, we ignore the topic strings
		if (m_inMoreCookie == false && qName.equalsIgnoreCase(m_topicsSection)) {
			m_inTopicsSection = true;		
		}
		else if (m_inTopicsSection && qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = true;
		}
		// within the more cookie, track the following local topic string
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
			m_inFwLocalTopicString = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		super.endElement(uri, localName, qName);

		// Closing a topic stores the buffered text with the current sequence number (for example,
		// the third topic gets 2), then clears the buffer for the next topic.
		if (m_inXpe && qName.equalsIgnoreCase(m_subscription)) {	
			m_subscriptions.add(new TopicSubscription(m_currentXPE.toString(), new Long(m_seqNum)));
			m_seqNum++;
			m_currentXPE.delete(0, m_currentXPE.length());
			m_inXpe = false;
		}
		else if (m_inTopicsSection && qName.equalsIgnoreCase(m_topicsSection)) {			
			m_inTopicsSection = false;
		}
		else if (qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {			
			m_inFwLocalTopicString = false;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// The buffered string is kept only when a cookie was open; if the cookie held no
			// following-local-topic-string, the stored value is the empty string.
			if (m_inMoreCookie) {
				m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
				m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
			}
			m_inMoreCookie = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks, so text is appended here and read
		// only when the element closes.
		if (m_inXpe) {
			m_currentXPE.append(ch, start, length);	
		} else if (m_inFwLocalTopicString) {			
			m_currentFwLocalTopicString.append(ch, start, length);			
		}
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		// use generic parse for smaller messages
		if (response.getBodyAsString().length() < 5000) {
			// The 5000 limit counts characters of the body; this path returns the generic parser's
			// response with its document, while the SAX path below returns a response without one.
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}

		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		// The body is copied and given the adapter namespace before SAX parsing, whereas
		// initializeParser above received the unmodified body.
		IM_SEMPProtocolTRAdapterd35.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			// This parser is its own handler, so this call drives startElement, characters and
			// endElement and fills m_subscriptions.
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();

			if (m_filter != null && m_filter instanceof TopicFilter) {
				TopicFilter pageFilter = (TopicFilter) m_filter;

				// A non-empty cookie string becomes the start point of the next page; otherwise
				// the topic string is cleared and a positive count is set to 0. For example, a
				// cookie with an empty following-local-topic-string leaves "" and takes the else
				// branch.
				if (m_fwLocalTopicString != null
						&& m_fwLocalTopicString.length() > 0) {
					pageFilter.setTopicString(m_fwLocalTopicString);
				} else {
					pageFilter.setTopicString(null);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch(Exception e){
			// Any failure, including one from the filter update, is rethrown as SEMPParseException
			// carrying the namespaced body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// The document here is null, so the results are available only through getSubscriptions.
		return new SEMPProtocolResponse(null);
	}

	public Set<TopicSubscription> getSubscriptions() {
		return m_subscriptions;
	}

	/*
	 * Parse subscriptions from the response document
	 */
	protected SEMPProtocolResponse parseSubscriptions(
			SEMPProtocolResponse response) throws SEMPParseException {
		// The generic parser's document is cast to the d35 reply type; this cast sits outside the
		// try below.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		try {
			int num = 0;
			// Only the first cache cluster in the reply is read; if there is none, no topics are
			// added, but the filter is still updated.
			if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0) {
				CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
				if (clusterType.isSetTopics()) {
					num = clusterType.getTopics().sizeOfTopicArray();
					for (int i = 0; i < num; i++) {
						String topicStr = clusterType.getTopics().getTopicArray(i);
						// On this path the sequence number is the topic's array index starting at
						// 0, not m_seqNum.
						TopicSubscription topic = new TopicSubscription(
								topicStr, new Long(i));
						m_subscriptions.add(topic);
					} // end of for
				}
			}

			if (m_filter != null && m_filter instanceof TopicFilter) {
				TopicFilter pageFilter = (TopicFilter) m_filter;
				
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					// set fwd topic string (from moreCookie)
					try {
						// The more cookie's text is reparsed as an rpc request document so its
						// show cache-cluster part can yield following-local-topic-string.
						RpcDocument document = RpcDocument.Factory
								.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String topicString = document.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
						pageFilter.setTopicString(topicString);
					} catch (XmlException e) {
						throw new ProcessingFailureException(
								"Cannot parse more cookies", e);
					}
				} else {
					// no more cookie so no more data
					pageFilter.setTopicString(null);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch (IMException e) {
			// IM errors raised while reading the reply or updating the filter become
			// SEMPParseException with the response text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		return response;
	}
}
