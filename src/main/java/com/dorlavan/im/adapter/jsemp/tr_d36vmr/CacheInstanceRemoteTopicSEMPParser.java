/*
 * Reads a SEMP reply that lists the remote topics of a cache instance and turns each topic-info
 * entry into a RemoteTopicSubscription, keeping them in arrival order together with the reply's
 * return code. parse chooses a route by body size: bodies under 5000 characters get a
 * whole-document parse, and parseSubscriptions then walks the typed XMLBeans tree, while larger
 * bodies stream through the SAX callbacks startElement, characters and endElement. The SAX
 * callbacks share state. A start tag raises one in-flag, characters appends text to the buffer
 * that flag selects, and the end tag lowers the flag or, for topic-info and more-cookie, turns the
 * buffered text into results and empties the buffers. Both routes then update a
 * CacheInstanceTopicPagingFilter, if one was given, with the topic string the next page should
 * continue from, and callers read the outcome through getSubscriptions and getReturnCode.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RemoteTopicInfo;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Expected use is to construct it with the request's filter, call parse with the HTTP response,
 * then read getSubscriptions and getReturnCode. Nothing here clears the subscription set, sequence
 * counter or cookie strings, so a second parse on the same instance adds to the first one's
 * results.
 */
public class CacheInstanceRemoteTopicSEMPParser extends SEMPSAXParser implements SEMPParser {

    /**
     * Element names are compared case-insensitively in every callback, so "Topic-Info" and
     * "topic-info" both match.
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
     * Each in-flag is true only between the start and end tag of its element and selects which
     * buffer characters appends to.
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
     * SAX may split one text node across several characters calls, so text is appended here and
     * read only when the element or its enclosing section closes.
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
     * Insertion order is kept, so getSubscriptions iterates topics in the order the reply listed
     * them; an entry equal to one already held is not added twice.
     */
    private LinkedHashSet<RemoteTopicSubscription> m_subscriptions = new LinkedHashSet<RemoteTopicSubscription>();
    /**
     * Sequence number given to the next SAX-built subscription, starting at 0 and rising by one
     * per topic-info section.
     */
    private long m_seqNum = 0;
    private String returnCode;
    private Filter m_filter = null;
    /**
     * Continuation strings copied out of more-cookie; they stay null when the reply carries no
     * cookie and decide how parse updates the paging filter.
     */
    private String m_fwLocalTopicString = null;
    private String m_fwGlobalTopicString = null;
    
    /**
     * The filter may be null or of any Filter type; only a CacheInstanceTopicPagingFilter is
     * updated after parsing.
     */
    public CacheInstanceRemoteTopicSEMPParser(Filter filter)
	    throws ParserConfigurationException, SAXException {
		super();
		m_filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        // The superclass sees every event first, so its own bookkeeping runs before this class's.
        super.startElement(uri, localName, qName, attributes);
        if (qName.equalsIgnoreCase(m_topicInfoSection)) {
            // No buffer is tied to this flag; the section's end tag is what triggers building a
            // subscription from the buffers filled inside it.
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

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Each end tag lowers its flag so that later text, such as whitespace between elements, is
        // not appended to the closed field's buffer.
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
            // The four counters are parsed only now, after all their text has arrived; an empty or
            // non-numeric count makes parseLong throw NumberFormatException, which parse wraps in
            // SEMPParseException.
            long currMsgCount = Long
                    .parseLong(m_currentCurrMsgCount.toString());
            long culMsgCount = Long
                    .parseLong(m_currentCulMsgCount.toString());
            long currByteCount = Long
                    .parseLong(m_currentCurrByteCount.toString());
            long culByteCount = Long
                    .parseLong(m_currentCulByteCount.toString());
            String lastArrival = m_currentLastArrival.toString();
            String lastRequestArrivString = m_currentLastRequestArrival.toString();
            String timeOfNewTopicAdv = m_currentTimeOfNewTopicAdv.toString();
            String homeCacheCluster = m_currentHomeCacheClusterName.toString();
            String suspectFlag = m_currentSuspectFlag.toString();
            // Optional text fields missing from the section reach the constructor as empty
            // strings, because their buffers were emptied after the previous section.
            m_subscriptions.add(new RemoteTopicSubscription(m_currentXPE.toString(), new Long(m_seqNum), currMsgCount, culMsgCount, currByteCount, culByteCount, lastArrival, lastRequestArrivString,
            		timeOfNewTopicAdv, m_currentTopicType.toString(), homeCacheCluster, suspectFlag));
            // The first topic-info gets 0, the second 1, and so on, matching the index numbering
            // that parseSubscriptions uses on the small-body route.
            m_seqNum += 1;
            // All buffers are emptied before the next section starts; otherwise the next topic's
            // text would be appended to this one's, for example "a/b" followed by "c/d" would read
            // "a/bc/d".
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
            // The return code is kept as raw text; if several return-code elements appear, the
            // last one wins.
            returnCode = m_currentReturnCode.toString();
            m_currentReturnCode.delete(0, m_currentReturnCode.length());
            m_inReturnCode = false;
        } else if (qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
            m_inFwLocalTopicString = false;	
        } else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
        	m_inFwGlobalTopicString = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        	// Both continuation strings are copied on every cookie close, so a cookie with only a
        	// global string leaves the local one as an empty string, which the filter update
        	// treats as absent.
        	if (m_inMoreCookie) {
            	m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
            	m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
                m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
                m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
        	}
        	m_inMoreCookie = false;	
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Branches are tried in order and only the first raised flag receives the text; at most
        // one flag is normally raised because the fields are sibling elements.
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

    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
            throws SEMPParseException {

    	// small responses are parsed as a whole document, larger ones are streamed through SAX
    	if (response.getBodyAsString().length() < 5000) {
    		// The small-body route skips SAX entirely and returns the whole-document response,
    		// which parseSubscriptions also mines for topics and paging data.
    		return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
    	}

        // The superclass is primed with the original body, while the SAX pass below reads the
        // namespaced copy.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());

        // The buffer is handed over for in-place editing, and the edited text is what the SAX
        // parser reads.
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

        StringReader strreader = new StringReader(respBodyBuffer.toString());

        try {
            // Passing this object as the handler routes every element and text event into the
            // callbacks above, which fill m_subscriptions, returnCode and the cookie strings.
            mSAXParser.parse(new InputSource(strreader), this);

            // processResponse is inherited and runs only after the SAX pass has finished.
            processResponse();
            
            // update the pagination filter if it exists
            if (m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter) {
            	CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
            	// A non-empty local continuation string takes precedence and clears the global
            	// one; for example, a cookie holding local "a/b" and global "x/y" sets local to
            	// "a/b" and global to null.
            	if (m_fwLocalTopicString != null && m_fwLocalTopicString.length() > 0) {
            		pageFilter.setFwLocalTopicString(m_fwLocalTopicString);
            		pageFilter.setFwGlobalTopicString(null);
            	} 
            	else if (m_fwGlobalTopicString != null && m_fwGlobalTopicString.length() > 0) {
            		pageFilter.setFwLocalTopicString(null);
            		pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
            	}
            	else {
            		// With no continuation string the listing is complete, so both strings are
            		// cleared and a positive page count is reset to 0.
            		pageFilter.setFwLocalTopicString(null);
            		pageFilter.setFwGlobalTopicString(null);
            		if (pageFilter.getCount() > 0) {
            			pageFilter.setCount(0);
            		}
            	}
            }
           } catch (Exception e) {
            // Any failure during parsing or the filter update, including number format errors from
            // endElement, is rethrown with the namespaced body attached for diagnosis.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer
                    .toString());
        }

        // On the streaming route the response object carries no document; the parsed topics are
        // reached only through getSubscriptions and getReturnCode.
        return new SEMPProtocolResponse(null);
    }

    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {

        // Assumes the default parser produced an RpcReplyDocument; any other document type makes
        // this cast throw ClassCastException, which is not wrapped.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        try {
            // Only the first cache instance in the reply is read; an empty instance array leaves
            // the subscriptions and return code untouched but still updates the paging filter
            // below.
            if (replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);

                if (instanceType.isSetRemote() && instanceType.getRemote().isSetTopics()) {

                    int num = instanceType.getRemote().getTopics().sizeOfTopicInfoArray();
                    for (int i=0; i < num; i++) {

                    	RemoteTopicInfo topicInfo = instanceType.getRemote().getTopics().getTopicInfoArray(i);

                    	String topicStr = topicInfo.getTopic();
                    	// Optional schema fields default to empty strings, matching what the SAX
                    	// route yields when an element is absent.
                    	String topicTypeStr = "";
                    	if (topicInfo.isSetTopicType())
                    		topicTypeStr = topicInfo.getTopicType();
                        long currMsgCount = topicInfo.getCurrentMessageCount().longValue();                	
                        long culMsgCount =  topicInfo.getCumulativeMessageCount().longValue();
                        long currByteCount = topicInfo.getCurrentByteCount().longValue();
                        long culByteCount = topicInfo.getCumulativeByteCount().longValue();           	
                        String lastArrival = topicInfo.getLastArrival();
                        String lastRequestArrival = "";
                        String timeOfNewTopicAdv = "";
                        String homeCacheClusterName = "";
                        String suspectFlag = "";
                        if (topicInfo.isSetLastRequestArrival())    
                        	lastRequestArrival = topicInfo.getLastRequestArrival();
                        if (topicInfo.isSetTimeOfNewTopicAdvertisment())
                        	timeOfNewTopicAdv = topicInfo.getTimeOfNewTopicAdvertisment();
                        if (topicInfo.isSetHomeCacheClusterName())
                        	homeCacheClusterName = topicInfo.getHomeCacheClusterName();
                        if (topicInfo.isSetSuspectFlag())
                        	suspectFlag = topicInfo.getSuspectFlag();
                        // The loop index serves as the sequence number, so numbering starts at 0
                        // for each reply on this route rather than continuing from m_seqNum.
                        RemoteTopicSubscription topic = new RemoteTopicSubscription(topicStr, new Long(i), currMsgCount, culMsgCount, currByteCount, culByteCount, lastArrival, lastRequestArrival,
                        		timeOfNewTopicAdv, topicTypeStr, homeCacheClusterName, suspectFlag);
                        m_subscriptions.add(topic);
                    	
                    }
                }
                // The return code is read from the instance element itself and stays unchanged
                // when it is not set.
                if (instanceType.isSetReturnCode()) {
                    returnCode = instanceType.getReturnCode();
                }
            }
            // update the pagination filter if it exists
            if (m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter) {
            	CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
            	if (replyDocument.getRpcReply().isSetMoreCookie()) {
            		
            		try {
						// The cookie's text is parsed as its own Rpc document so its
						// following-topic fields can be read through the typed API.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						if (document.getRpc().getShow().getCacheInstance().isSetFollowingLocalTopicString()) {
		            		pageFilter.setFwLocalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingLocalTopicString());
		            		pageFilter.setFwGlobalTopicString(null);
		            	} else  {
		            		// When the local string is not set, the global string is used as is,
		            		// and it may be null if the cookie holds neither.
		            		pageFilter.setFwLocalTopicString(null);
		            		pageFilter.setFwGlobalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingGlobalTopicString());
		            	} 
					} catch (XmlException e) {
						// Cookie parse failures become ProcessingFailureException; the IMException
						// handler below then reports them as SEMPParseException when that
						// exception is an IMException.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
            		
            	} else {
            		// No cookie means the last page was reached, so the continuation is cleared
            		// and a positive count is reset to 0, as on the streaming route.
            		pageFilter.setFwLocalTopicString(null);
            		pageFilter.setFwGlobalTopicString(null);
            		if (pageFilter.getCount() > 0) {
            			pageFilter.setCount(0);
            		}
            	}
            }
            
        }
        catch (IMException ie) {
            throw new SEMPParseException(ie.getMessage(), ie, response.toString());
        }

        // The same response object that was passed in is returned, so the small-body route still
        // gives callers the parsed document.
        return response;
    }
    

    /**
     * Null until a return-code element has been read on either route.
     */
    public String getReturnCode() {
        return returnCode;
    }
    
    /**
     * The set is returned directly, so changes a caller makes to it affect what this parser later
     * returns.
     */
    public Set<RemoteTopicSubscription> getSubscriptions() {
        return m_subscriptions;
    }

}
