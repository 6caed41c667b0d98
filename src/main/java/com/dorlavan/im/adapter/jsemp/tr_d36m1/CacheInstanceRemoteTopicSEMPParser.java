/*
 * Turns a SEMP reply to a show cache instance remote topic request into an ordered set of
 * RemoteTopicSubscription records, a return code and a paging position. parse picks a path by body
 * size: bodies under 5000 characters are parsed as a whole document and walked by
 * parseSubscriptions, while larger bodies are streamed through SAX. On the SAX path, startElement
 * raises a flag per element, characters appends text to the buffer of the raised flag, and
 * endElement of topic-info builds one record and clears the buffers. On either path, when the
 * filter is a CacheInstanceTopicPagingFilter, the following topic string from the more-cookie is
 * written into it. Results stay in instance fields and are read through getSubscriptions and
 * getReturnCode after parse.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.CacheInstanceTopicPagingFilter;
import com.dorlavan.im.attribute.impl.RemoteTopicSubscription;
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

import sempSchemaTrD36m1.RemoteTopicInfo;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * The Class CacheInstanceRemoteTopicSEMPParser is responsible for processing the response message to a show cache instance remote topic queries and
 * updating the appropriate data structures.
 */
public class CacheInstanceRemoteTopicSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Element names compared case-insensitively against each SAX qName; the topic element is the
	 * subscription string itself.
	 */
	private static final String m_topicInfoSection = "topic-info";
	private static final String m_subscription = "topic";
	private static final String m_topicType = "topic-type";
	private static final String m_currMsgCount = "current-message-count";
	private static final String m_culMsgCount = "cumulative-message-count";
	private static final String m_currByteCount = "current-byte-count";
	private static final String m_culByteCount = "cumulative-byte-count";
	private static final String m_lastArrival = "last-arrival";
	private static final String m_lastRequestArrival = "last-request-arrival";
	private static final String m_timeOfNewTopicAdv = "time-of-new-topic-advertisment";
	private static final String m_homeCacheClusterName = "home-cache-cluster-name";
	private static final String m_suspectFlag = "suspect-flag";
	private static final String m_returnCode = "return-code";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";
	private static final String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";

	/**
	 * Flags raised in startElement and cleared in endElement; characters routes text to the first
	 * raised flag in its else-if order.
	 */
	protected boolean m_inTopicInfoSection = false;
	private boolean m_inXpe = false;
	private boolean m_inTopicType = false;
	private boolean m_inCurrMsgCount = false;
	private boolean m_inCulMsgCount = false;
	private boolean m_inCurrByteCount = false;
	private boolean m_inCulByteCount = false;
	private boolean m_inLastArrival = false;
	private boolean m_inLastRequestArrival = false;
	private boolean m_inTimeOfNewTopicAdv = false;
	private boolean m_inHomeCacheClusterName = false;
	private boolean m_inSuspectFlag = false;
	private boolean m_inReturnCode = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwLocalTopicString = false;
	private boolean m_inFwGlobalTopicString = false;
	
	/**
	 * Buffers hold each element's text across several characters calls, since a SAX parser may
	 * split one text node into pieces.
	 */
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentTopicType = new StringBuilder();
	private StringBuilder m_currentCurrMsgCount = new StringBuilder();
	private StringBuilder m_currentCulMsgCount = new StringBuilder();
	private StringBuilder m_currentCurrByteCount = new StringBuilder();
	private StringBuilder m_currentCulByteCount = new StringBuilder();
	private StringBuilder m_currentLastArrival = new StringBuilder();
	private StringBuilder m_currentLastRequestArrival = new StringBuilder();
	private StringBuilder m_currentTimeOfNewTopicAdv = new StringBuilder();
	private StringBuilder m_currentHomeCacheClusterName = new StringBuilder();
	private StringBuilder m_currentSuspectFlag = new StringBuilder();
	private StringBuilder m_currentReturnCode = new StringBuilder();
	private StringBuilder m_currentFwLocalTopicString = new StringBuilder();
	private StringBuilder m_currentFwGlobalTopicString = new StringBuilder();

	/**
	 * Keeps records in the order added; an entry equal to one already held is not added again, as
	 * Set.add does.
	 */
	private LinkedHashSet<RemoteTopicSubscription> m_subscriptions = new LinkedHashSet<RemoteTopicSubscription>();
	/**
	 * Sequence number given to streamed records, starting at 0 and incremented after each
	 * topic-info; the document path uses the array index instead.
	 */
	private long m_seqNum = 0;

	/**
	 * Stays null until a return-code element ends or the document's instance has one set.
	 */
	private String returnCode;
	private Filter m_filter = null;
	/**
	 * Following topic strings copied when more-cookie ends; null until then, empty if the cookie
	 * lacked that element.
	 */
	private String m_fwLocalTopicString = null;
	private String m_fwGlobalTopicString = null;

	// /////////////////////////////////////////////////////////////////////////////////////
	// / INITIALIZATION
	// /////////////////////////////////////////////////////////////////////////////////////
	public CacheInstanceRemoteTopicSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
		// The filter may be null; only a CacheInstanceTopicPagingFilter is changed by parsing.
		m_filter = filter;
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// / START ELEMENT
	// /////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// The first matching name wins, and names not listed leave every flag unchanged.
		if (qName.equalsIgnoreCase(m_topicInfoSection)) {
			m_inTopicInfoSection = true;
		} else if (qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = true;
		} else if (qName.equalsIgnoreCase(m_topicType)) {
			m_inTopicType = true;
		} else if (qName.equalsIgnoreCase(m_currMsgCount)) {
			m_inCurrMsgCount = true;
		} else if (qName.equalsIgnoreCase(m_culMsgCount)) {
			m_inCulMsgCount = true;
		} else if (qName.equalsIgnoreCase(m_currByteCount)) {
			m_inCurrByteCount = true;
		} else if (qName.equalsIgnoreCase(m_culByteCount)) {
			m_inCulByteCount = true;
		} else if (qName.equalsIgnoreCase(m_lastArrival)) {
			m_inLastArrival = true;
		} else if (qName.equalsIgnoreCase(m_lastRequestArrival)) {
			m_inLastRequestArrival = true;
		} else if (qName.equalsIgnoreCase(m_timeOfNewTopicAdv)) {
			m_inTimeOfNewTopicAdv = true;
		} else if (qName.equalsIgnoreCase(m_homeCacheClusterName)) {
			m_inHomeCacheClusterName = true;
		} else if (qName.equalsIgnoreCase(m_suspectFlag)) {
			m_inSuspectFlag = true;
		} else if (qName.equalsIgnoreCase(m_returnCode)) {
			m_inReturnCode = true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
			m_inFwLocalTopicString = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
			m_inFwGlobalTopicString = true;
		}		
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// / END ELEMENT
	// /////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = false;
		} else if (qName.equalsIgnoreCase(m_topicType)) {
			m_inTopicType = false;
		} else if (qName.equalsIgnoreCase(m_currMsgCount)) {
			m_inCurrMsgCount = false;
		} else if (qName.equalsIgnoreCase(m_culMsgCount)) {
			m_inCulMsgCount = false;
		} else if (qName.equalsIgnoreCase(m_currByteCount)) {
			m_inCurrByteCount = false;
		} else if (qName.equalsIgnoreCase(m_culByteCount)) {
			m_inCulByteCount = false;
		} else if (qName.equalsIgnoreCase(m_lastArrival)) {
			m_inLastArrival = false;
		} else if (qName.equalsIgnoreCase(m_lastRequestArrival)) {
			m_inLastRequestArrival = false;
		} else if (qName.equalsIgnoreCase(m_timeOfNewTopicAdv)) {
			m_inTimeOfNewTopicAdv = false;
		} else if (qName.equalsIgnoreCase(m_homeCacheClusterName)) {
			m_inHomeCacheClusterName = false;
		} else if (qName.equalsIgnoreCase(m_suspectFlag)) {
			m_inSuspectFlag = false;
		} else if (qName.equalsIgnoreCase(m_topicInfoSection)) {
			long currMsgCount = Long.parseLong(m_currentCurrMsgCount.toString());
			long culMsgCount = Long.parseLong(m_currentCulMsgCount.toString());
			long currByteCount = Long.parseLong(m_currentCurrByteCount.toString());
			long culByteCount = Long.parseLong(m_currentCulByteCount.toString());
			String lastArrival = m_currentLastArrival.toString();
			String lastRequestArrivString = m_currentLastRequestArrival.toString();
			String timeOfNewTopicAdv = m_currentTimeOfNewTopicAdv.toString();
			String homeCacheCluster = m_currentHomeCacheClusterName.toString();
			String suspectFlag = m_currentSuspectFlag.toString();
						
			// The record takes the current sequence number, so three topic-info blocks get 0, 1
			// and 2.
			m_subscriptions.add(new RemoteTopicSubscription(m_currentXPE.toString(), new Long(m_seqNum), currMsgCount, culMsgCount, currByteCount, culByteCount, lastArrival, lastRequestArrivString, timeOfNewTopicAdv, m_currentTopicType.toString(), homeCacheCluster, suspectFlag));
			m_seqNum++;
			// Buffers are emptied so the next topic-info starts fresh; without this a count of
			// "12" followed by "7" would read as 127.
			m_currentXPE.delete(0, m_currentXPE.length());
			m_currentTopicType.delete(0, m_currentTopicType.length());
			m_currentCurrMsgCount.delete(0, m_currentCurrMsgCount.length());
			m_currentCulMsgCount.delete(0, m_currentCulMsgCount.length());
			m_currentCurrByteCount.delete(0, m_currentCurrByteCount.length());
			m_currentCulByteCount.delete(0, m_currentCulByteCount.length());
			m_currentLastArrival.delete(0, m_currentLastArrival.length());
			m_currentLastRequestArrival.delete(0, m_currentLastRequestArrival.length());
			m_currentTimeOfNewTopicAdv.delete(0, m_currentTimeOfNewTopicAdv.length());
			m_currentHomeCacheClusterName.delete(0, m_currentHomeCacheClusterName.length());
			m_currentSuspectFlag.delete(0, m_currentSuspectFlag.length());
			m_inTopicInfoSection = false;
		} else if (qName.equalsIgnoreCase(m_returnCode)) {
			// The return code is kept and its buffer cleared, so a later return-code element
			// replaces rather than extends it.
			returnCode = m_currentReturnCode.toString();
			m_currentReturnCode.delete(0, m_currentReturnCode.length());
			m_inReturnCode = false;
		} else if (qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
			m_inFwLocalTopicString = false;
		} else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
			m_inFwGlobalTopicString = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// When the cookie closes, both following strings are copied; an element that was
			// absent leaves an empty string, which parse treats like no value.
			if (m_inMoreCookie) {
				m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
				m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
				
				m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
				m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
			}
			m_inMoreCookie = false;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// / CHARACTERS
	// /////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);

		// Only one buffer receives text per call, and text outside any flagged element, such as
		// whitespace between tags, is dropped.
		if (m_inXpe) {
			m_currentXPE.append(ch, start, length);
		} else if (m_inTopicType) {
			m_currentTopicType.append(ch, start, length);
		} else if (m_inCurrMsgCount) {
			m_currentCurrMsgCount.append(ch, start, length);
		} else if (m_inCulMsgCount) {
			m_currentCulMsgCount.append(ch, start, length);
		} else if (m_inCurrByteCount) {
			m_currentCurrByteCount.append(ch, start, length);
		} else if (m_inCulByteCount) {
			m_currentCulByteCount.append(ch, start, length);
		} else if (m_inLastArrival) {
			m_currentLastArrival.append(ch, start, length);
		} else if (m_inLastRequestArrival) {
			m_currentLastRequestArrival.append(ch, start, length);
		} else if (m_inTimeOfNewTopicAdv) {
			m_currentTimeOfNewTopicAdv.append(ch, start, length);
		} else if (m_inHomeCacheClusterName) {
			m_currentHomeCacheClusterName.append(ch, start, length);
		} else if (m_inSuspectFlag) {
			m_currentSuspectFlag.append(ch, start, length);
		} else if (m_inReturnCode) {
			m_currentReturnCode.append(ch, start, length);
		} else if (m_inFwLocalTopicString) {
			m_currentFwLocalTopicString.append(ch, start, length);
		} else if (m_inFwGlobalTopicString) {
			m_currentFwGlobalTopicString.append(ch, start, length);
		}
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

		// Small responses are parsed as a whole document, larger ones are streamed through SAX
		if (response.getBodyAsString().length() < 5000) {
			// The whole reply is parsed into a typed document and handed to parseSubscriptions,
			// which also returns it.
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} else {
			// The SAX path parses a copy of the body with the adapter namespace inserted; the
			// response itself is not changed.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			try {
				// This drives startElement, characters and endElement, which fill m_subscriptions,
				// returnCode and the following strings.
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();

				// A non-empty local string wins over the global one; with neither, both are
				// cleared and a positive count is reset to 0, so a cookie carrying only
				// following-global "a/>" sets local null and global "a/>".
				if (m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter) {
					CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter) m_filter;
					if (m_fwLocalTopicString != null && m_fwLocalTopicString.length() > 0) {
						pageFilter.setFwLocalTopicString(m_fwLocalTopicString);
						pageFilter.setFwGlobalTopicString(null);
					} else if (m_fwGlobalTopicString != null && m_fwGlobalTopicString.length() > 0) {
						pageFilter.setFwLocalTopicString(null);
						pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
					} else {
						pageFilter.setFwLocalTopicString(null);
						pageFilter.setFwGlobalTopicString(null);
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}
			} catch (Exception e) {
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			// The SAX path returns a response with a null document; results come only from the
			// getters.
			return new SEMPProtocolResponse(null);
		}
	}

	/**
	 * Reads the typed reply tree; only the first cache instance in the reply is examined.
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		try {
			if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances()
						.getCacheInstanceArray(0);
				// Topics are read only when both the remote and topics elements are present;
				// otherwise no record is added.
				if (instanceType.isSetRemote() && instanceType.getRemote().isSetTopics()) {
					int num = instanceType.getRemote().getTopics().sizeOfTopicInfoArray();
					// Each record takes its array index as sequence number, so numbering starts at
					// 0 on every call.
					for (int i = 0; i < num; i++) {
						RemoteTopicInfo topicInfo = instanceType.getRemote().getTopics().getTopicInfoArray(i);
						String topicStr = topicInfo.getTopic();
						// Optional elements that are not set become empty strings rather than
						// null.
						String topicTypeStr = "";
						if (topicInfo.isSetTopicType()) {
							topicTypeStr = topicInfo.getTopicType();
						}
						long currMsgCount = topicInfo.getCurrentMessageCount().longValue();
						long culMsgCount = topicInfo.getCumulativeMessageCount().longValue();
						long currByteCount = topicInfo.getCurrentByteCount().longValue();
						long culByteCount = topicInfo.getCumulativeByteCount().longValue();
						String lastArrival = topicInfo.getLastArrival();
						String lastRequestArrival = "";
						String timeOfNewTopicAdv = "";
						String homeCacheClusterName = "";
						String suspectFlag = "";
						if (topicInfo.isSetLastRequestArrival()) { lastRequestArrival = topicInfo.getLastRequestArrival(); }
						if (topicInfo.isSetTimeOfNewTopicAdvertisment()) { timeOfNewTopicAdv = topicInfo.getTimeOfNewTopicAdvertisment(); }
						if (topicInfo.isSetHomeCacheClusterName()) { homeCacheClusterName = topicInfo.getHomeCacheClusterName(); }
						if (topicInfo.isSetSuspectFlag()) { suspectFlag = topicInfo.getSuspectFlag(); }
						RemoteTopicSubscription topic = new RemoteTopicSubscription(topicStr, new Long(i), currMsgCount, culMsgCount, currByteCount, culByteCount, lastArrival, lastRequestArrival, timeOfNewTopicAdv, topicTypeStr, homeCacheClusterName, suspectFlag);
						m_subscriptions.add(topic);
					}
				}
				// The return code is kept only when set, so an earlier value is otherwise left as
				// it was.
				if (instanceType.isSetReturnCode()) {
					returnCode = instanceType.getReturnCode();
				}
			}
			
			// Paging is updated even when the reply lists no cache instance.
			if (m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter) {
				CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter) m_filter;
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The more-cookie holds an rpc request; parsing it yields the position to
						// continue from.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						// A following local string takes precedence; otherwise the global string
						// is copied and the local one cleared.
						if (document.getRpc().getShow().getCacheInstance().isSetFollowingLocalTopicString()) {
							pageFilter.setFwLocalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingLocalTopicString());
							pageFilter.setFwGlobalTopicString(null);
						} else {
							pageFilter.setFwLocalTopicString(null);
							pageFilter.setFwGlobalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingGlobalTopicString());
						}
					} catch (XmlException e) {
						// A cookie that cannot be parsed as an rpc document becomes a
						// ProcessingFailureException.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					// With no cookie the listing is finished: both strings are cleared and a
					// positive count is reset to 0.
					pageFilter.setFwLocalTopicString(null);
					pageFilter.setFwGlobalTopicString(null);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch (IMException e) {
			// IMExceptions raised while reading are rethrown as SEMPParseException with the
			// response text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		// The same response object passed in is returned.
		return response;
	}

	/**
	 * Null when no return code was seen.
	 */
	public String getReturnCode() {
		return returnCode;
	}


	/**
	 * Returns the field itself, so changes made by the caller show in this parser's set.
	 */
	public Set<RemoteTopicSubscription> getSubscriptions() {
		return m_subscriptions;
	}
}
