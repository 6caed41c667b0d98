/*
 * Turns a SEMP reply that lists the remote topics of a cache instance into a set of
 * RemoteTopicSubscription records, and reads the reply's return code and paging cookie. parse
 * picks one of two paths by body length. Short bodies go through the default SEMP parser and are
 * read from the XmlBeans document in parseSubscriptions. Longer bodies are streamed through the
 * SAX callbacks, which share per-element flags and text buffers and emit one record whenever a
 * topic-info element closes. Both paths then update a CacheInstanceTopicPagingFilter, if one was
 * supplied, so the next request can continue after the last topic returned. Callers read the
 * results through getSubscriptions and getReturnCode after parse returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RemoteTopicInfo;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Used both as the SEMPParser and as the SAX handler for its own streamed pass, so an instance
 * holds the results of the replies it parsed; the set and sequence counter are not cleared between
 * calls.
 */
public class CacheInstanceRemoteTopicSEMPParser extends SEMPSAXParser implements SEMPParser {

    /**
     * Element names are compared with equalsIgnoreCase in the callbacks, so letter case in the
     * reply does not matter.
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

    /**
     * Elements of the paging cookie; the two following-* names are recognised at a start tag only
     * while inside more-cookie.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";
    private static final String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";

    /**
     * Each flag is raised by its start tag and lowered by its end tag; characters sends text to
     * the buffer of the first raised flag it checks.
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
     * Text is accumulated rather than assigned because SAX may deliver one element's text in
     * several characters calls; the record buffers are emptied after each topic-info record is
     * emitted.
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
     * Keeps records in the order they were added, which is the order they appear in the reply; an
     * element the set already holds as equal is not added again.
     */
    private LinkedHashSet<RemoteTopicSubscription> m_subscriptions = new LinkedHashSet<RemoteTopicSubscription>();
    /**
     * Index for streamed records, starting at 0 and incremented after each emitted record; because
     * it is never reset, a second streamed parse continues from where the first stopped.
     */
    private long m_seqNum = 0;
    /**
     * Stays null until a reply carries a return code; a later return-code element overwrites an
     * earlier one.
     */
    private String returnCode;

    /**
     * May be null; parse and parseSubscriptions change paging state only when this is a
     * CacheInstanceTopicPagingFilter.
     */
    private Filter m_filter = null;
    /**
     * Set from the cookie only in the streaming path; an empty string here means the cookie
     * element was present but gave no text.
     */
    private String m_fwLocalTopicString = null;
    private String m_fwGlobalTopicString = null;

    /**
     * Constructor - stores the filter used for paging
     * @throws SAXException
     */
    public CacheInstanceRemoteTopicSEMPParser(Filter filter)
        throws ParserConfigurationException, SAXException {
        // A null filter is accepted and simply disables the paging updates.
        m_filter = filter;
    }

    /**
     * Called by the parser on encountering a start element tag.
     * Tracks the current state of the parser as it advances through the XML
     * document.
     */
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes)
        throws SAXException {
        // The base handler is called first so its own tracking sees every tag before the flags
        // here change.
        super.startElement(uri, localName, qName, attributes);
        // Only one flag is raised per start tag because the tests form a single else-if chain.
        if (qName.equalsIgnoreCase(m_topicInfoSection)) {
            m_inTopicInfoSection = true;
        }
        else if (qName.equalsIgnoreCase(m_subscription)) {
            m_inXpe = true;
        }
        else if (qName.equalsIgnoreCase(m_topicType)) {
            m_inTopicType = true;
        }
        else if (qName.equalsIgnoreCase(m_currMsgCount)) {
            m_inCurrMsgCount = true;
        }
        else if (qName.equalsIgnoreCase(m_culMsgCount)) {
            m_inCulMsgCount = true;
        }
        else if (qName.equalsIgnoreCase(m_currByteCount)) {
            m_inCurrByteCount = true;
        }
        else if (qName.equalsIgnoreCase(m_culByteCount)) {
            m_inCulByteCount = true;
        }
        else if (qName.equalsIgnoreCase(m_lastArrival)) {
            m_inLastArrival = true;
        }
        else if (qName.equalsIgnoreCase(m_lastRequestArrival)) {
            m_inLastRequestArrival = true;
        }
        else if (qName.equalsIgnoreCase(m_timeOfNewTopicAdv)) {
            m_inTimeOfNewTopicAdv = true;
        }
        else if (qName.equalsIgnoreCase(m_homeCacheClusterName)) {
            m_inHomeCacheClusterName = true;
        }
        else if (qName.equalsIgnoreCase(m_suspectFlag)) {
            m_inSuspectFlag = true;
        }
        else if (qName.equalsIgnoreCase(m_returnCode)) {
            m_inReturnCode = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
            m_inFwLocalTopicString = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
            m_inFwGlobalTopicString = true;
        }
    }

    /**
     * Called by the parser on encountering an end element tag.
     * Tracks the current state of the parser as it advances through the XML
     * document. At the end of one topic-info record, create a remote topic
     * subscription object with the collected attributes, then add this object
     * to the subscription set.
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException {
        // The base handler sees every end tag before any record is built.
        super.endElement(uri, localName, qName);
        // Closing a field element only lowers its flag; its text stays in the buffer until the
        // enclosing topic-info closes.
        if (qName.equalsIgnoreCase(m_subscription)) {
            m_inXpe = false;
        }
        else if (qName.equalsIgnoreCase(m_topicType)) {
            m_inTopicType = false;
        }
        else if (qName.equalsIgnoreCase(m_currMsgCount)) {
            m_inCurrMsgCount = false;
        }
        else if (qName.equalsIgnoreCase(m_culMsgCount)) {
            m_inCulMsgCount = false;
        }
        else if (qName.equalsIgnoreCase(m_currByteCount)) {
            m_inCurrByteCount = false;
        }
        else if (qName.equalsIgnoreCase(m_culByteCount)) {
            m_inCulByteCount = false;
        }
        else if (qName.equalsIgnoreCase(m_lastArrival)) {
            m_inLastArrival = false;
        }
        else if (qName.equalsIgnoreCase(m_lastRequestArrival)) {
            m_inLastRequestArrival = false;
        }
        else if (qName.equalsIgnoreCase(m_timeOfNewTopicAdv)) {
            m_inTimeOfNewTopicAdv = false;
        }
        else if (qName.equalsIgnoreCase(m_homeCacheClusterName)) {
            m_inHomeCacheClusterName = false;
        }
        else if (qName.equalsIgnoreCase(m_suspectFlag)) {
            m_inSuspectFlag = false;
        }
        else if (qName.equalsIgnoreCase(m_topicInfoSection)) {
            // next topic info
            long currMsgCount = Long.parseLong(m_currentCurrMsgCount.toString());
            // Every count must be decimal text: a count element that is absent or empty leaves its
            // buffer empty, so Long.parseLong throws NumberFormatException, which parse wraps in a
            // SEMPParseException.
            long culMsgCount = Long.parseLong(m_currentCulMsgCount.toString());
            long currByteCount = Long.parseLong(m_currentCurrByteCount.toString());
            long culByteCount = Long.parseLong(m_currentCulByteCount.toString());
            // The string fields need no conversion; a missing element simply yields an empty
            // string.
            String lastArrival = m_currentLastArrival.toString();
            String lastRequestArrivString = m_currentLastRequestArrival.toString();
            String timeOfNewTopicAdv = m_currentTimeOfNewTopicAdv.toString();
            String homeCacheCluster = m_currentHomeCacheClusterName.toString();
            String suspectFlag = m_currentSuspectFlag.toString();
            // The record takes the current m_seqNum as its index, so on a fresh parser the third
            // topic-info in the reply gets index 2.
            m_subscriptions.add(new RemoteTopicSubscription(m_currentXPE.toString(),
                                                            new Long(m_seqNum),
                                                            currMsgCount,
                                                            culMsgCount,
                                                            currByteCount,
                                                            culByteCount,
                                                            lastArrival,
                                                            lastRequestArrivString,
                                                            timeOfNewTopicAdv,
                                                            m_currentTopicType.toString(),
                                                            homeCacheCluster,
                                                            suspectFlag));
            // Clearing every record buffer here is required: without it the next topic's text
            // would be appended to this one's, for example two topics "a" and "b" would produce
            // "ab".
            m_seqNum++;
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
        }
        else if (qName.equalsIgnoreCase(m_returnCode)) {
            // The return code is copied when its element closes and the buffer is emptied, so only
            // the text of the latest return-code element is kept.
            returnCode = m_currentReturnCode.toString();
            m_currentReturnCode.delete(0, m_currentReturnCode.length());
            m_inReturnCode = false;

        }
        else if (qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
            m_inFwLocalTopicString = false;
        }
        else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
            m_inFwGlobalTopicString = false;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // The copy runs only if the matching start tag was seen. A cookie without one of the
            // following-* children leaves that string empty, and parse treats an empty string the
            // same as an absent one.
            if (m_inMoreCookie) {
                m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
                m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
                m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
                m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
            }
            // Lowering the flag after the copy stops any later following-* tags outside a cookie
            // from being tracked.
            m_inMoreCookie = false;
        }
    }

    /**
     * Called by the parser with inter-tag character data.
     * If we're within a tracked element then store the character data.
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException {
        // The base handler also receives all character data before it is routed here.
        super.characters(ch, start, length);
        // Text is routed to at most one buffer, checked in this fixed order; text outside every
        // tracked element, such as whitespace between tags, is dropped.
        if (m_inXpe) {
            m_currentXPE.append(ch, start, length);
        }
        else if (m_inTopicType) {
            m_currentTopicType.append(ch, start, length);
        }
        else if (m_inCurrMsgCount) {
            m_currentCurrMsgCount.append(ch, start, length);
        }
        else if (m_inCulMsgCount) {
            m_currentCulMsgCount.append(ch, start, length);
        }
        else if (m_inCurrByteCount) {
            m_currentCurrByteCount.append(ch, start, length);
        }
        else if (m_inCulByteCount) {
            m_currentCulByteCount.append(ch, start, length);
        }
        else if (m_inLastArrival) {
            m_currentLastArrival.append(ch, start, length);
        }
        else if (m_inLastRequestArrival) {
            m_currentLastRequestArrival.append(ch, start, length);
        }
        else if (m_inTimeOfNewTopicAdv) {
            m_currentTimeOfNewTopicAdv.append(ch, start, length);
        }
        else if (m_inHomeCacheClusterName) {
            m_currentHomeCacheClusterName.append(ch, start, length);
        }
        else if (m_inSuspectFlag) {
            m_currentSuspectFlag.append(ch, start, length);
        }
        else if (m_inReturnCode) {
            m_currentReturnCode.append(ch, start, length);
        }
        else if (m_inFwLocalTopicString) {
            m_currentFwLocalTopicString.append(ch, start, length);
        }
        else if (m_inFwGlobalTopicString) {
            m_currentFwGlobalTopicString.append(ch, start, length);
        }
    }

    /**
     * Parse a cache instance remote topic show response. Small bodies go
     * through the default SEMP parser, larger ones are streamed with SAX.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // The threshold is a body length of 5000 characters; shorter replies are parsed into a
        // full document, for example a 4999-character body takes this branch and a 5000-character
        // body is streamed.
        if (response.getBodyAsString().length() < 5000)
            return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser
                                      .parse(response));

        // Both the base parser setup and the body copy use the untouched response text.
        super.initializeParser(response.getBodyAsString());
        // The body is copied into a mutable buffer so the namespace helper can work on it; the
        // text then parsed and reported on failure is this buffer, not the raw body.
        final StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd35.insertAdapterNamespace(respBodyBuffer);
        final StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            // Passing this as the handler makes the callbacks above fill m_subscriptions,
            // returnCode and the cookie strings during the parse.
            mSAXParser.parse(new InputSource(strreader), this /* DefaultHandler */);
            // Runs only after the whole body has been streamed, so the fields it may use are
            // already filled.
            processResponse();
            if(m_filter!=null) {
                if (m_filter instanceof CacheInstanceTopicPagingFilter) {
                    CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
                    // A local continuation string wins over a global one. For example, a cookie
                    // carrying only following-global-topic-string "x" sets global "x" and clears
                    // local; a cookie with neither, or no cookie at all, clears both and resets a
                    // positive count to 0.
                    if(m_fwLocalTopicString!=null && m_fwLocalTopicString.length()>0) {
                        pageFilter.setFwLocalTopicString(m_fwLocalTopicString);
                        pageFilter.setFwGlobalTopicString(null);
                    } else if(m_fwGlobalTopicString!=null && m_fwGlobalTopicString.length()>0) {
                        pageFilter.setFwLocalTopicString(null);
                        pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
                    } else {
                        pageFilter.setFwLocalTopicString(null);
                        pageFilter.setFwGlobalTopicString(null);
                        // Setting the count to 0 marks that no further page follows; a count
                        // already at 0 or below is left alone.
                        if (pageFilter.getCount() > 0) {
                            pageFilter.setCount(0);
                        }

                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure, including a NumberFormatException from a count, a SAX error or a filter
            // failure, is rethrown as SEMPParseException carrying the rewritten body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // The streamed path returns a response with no document; its results are available only
        // through the getters.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Parse a list of remote topic subscriptions from a SEMP response.
     * 
     * @param response
     *            A SEMP response to a cache instance remote topic show request
     * @return The same response
     * @throws SEMPParseException
     */
    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
        // The default SEMP parser's document is read here as an RPC reply; all values are taken
        // from it rather than from the SAX state.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        try {
            // Only the first cache instance in the reply is read; a reply with none adds no
            // records and leaves returnCode unchanged.
            if (replyDocument.getRpcReply()
                .getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply()
                    .getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);

                // A reply without a remote section, or a remote section without topics, adds no
                // records but still goes on to read the return code and cookie.
                if (instanceType.isSetRemote()) {
                    if (instanceType.getRemote().isSetTopics()) {
                        int num = instanceType.getRemote().getTopics().sizeOfTopicInfoArray();
                        // Records are indexed by their position i in this reply, independent of
                        // m_seqNum, so each document parse starts again at 0.
                        for (int i = 0; i < num; i++) {
                            RemoteTopicInfo topicInfo = instanceType.getRemote().getTopics().getTopicInfoArray(i);

                            String topicStr = topicInfo.getTopic();
                            // Optional fields default to an empty string when unset, matching what
                            // the streaming path yields for a missing element; topic, counts and
                            // last arrival are read without an isSet check.
                            String topicTypeStr = "";
                            if (topicInfo.isSetTopicType()){
                                topicTypeStr = topicInfo.getTopicType();
                            }
                            long currMsgCount = topicInfo.getCurrentMessageCount().longValue();
                            long culMsgCount = topicInfo.getCumulativeMessageCount().longValue();
                            long currByteCount = topicInfo.getCurrentByteCount().longValue();
                            long culByteCount = topicInfo.getCumulativeByteCount().longValue();
                            String lastArrival = topicInfo.getLastArrival() ;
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

                            RemoteTopicSubscription topic =
                                new RemoteTopicSubscription(topicStr, new Long(i),
                                                            currMsgCount, culMsgCount,
                                                            currByteCount, culByteCount,
                                                            lastArrival, lastRequestArrival,
                                                            timeOfNewTopicAdv, topicTypeStr,
                                                            homeCacheClusterName, suspectFlag);

                            // Records are added to the same set the streaming path fills, so both
                            // paths return their results through getSubscriptions.
                            m_subscriptions.add(topic);
                        }
                    }
                }
                // Return code is taken from the cache instance element, and only when that element
                // sets it.
                if (instanceType.isSetReturnCode()){
                    returnCode = instanceType.getReturnCode();
                }
            }
            if(m_filter!=null) {
                if (m_filter instanceof CacheInstanceTopicPagingFilter) {
                    CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
                    // The cookie's text is parsed as an RPC request document to find where the
                    // next page should start.
                    if (replyDocument.getRpcReply().isSetMoreCookie()) {
                        try {
                            RpcDocument document =
                                RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                            // A following local topic string takes priority; otherwise the global
                            // one is used and local is cleared, so at most one of the two is
                            // passed on from here.
                            if (document.getRpc().getShow().getCacheInstance().isSetFollowingLocalTopicString()) {
                                pageFilter.setFwLocalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingLocalTopicString());
                                pageFilter.setFwGlobalTopicString(null);
                            } else {
                                pageFilter.setFwLocalTopicString(null);
                                pageFilter.setFwGlobalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingGlobalTopicString());
                            }
                        } catch (XmlException e) {
                            // A cookie that is not a valid RPC document aborts the parse with a
                            // ProcessingFailureException.
                            throw new ProcessingFailureException("Cannot parse more cookies", e);
                        }
                    } else {
                        pageFilter.setFwLocalTopicString(null);
                        pageFilter.setFwGlobalTopicString(null);
                        if (pageFilter.getCount() > 0) {
                            pageFilter.setCount(0);
                        }

                    }
                }
            }
        }
        catch (IMException e) {
            // IMException failures are rethrown as SEMPParseException together with the response's
            // text form.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
        // The response passed in is returned unchanged; the parsed records are kept in this
        // parser, not in the response.
        return response;
    }

    /**
     * Holds the return code of the latest reply that carried one, or null if none did.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public Set<RemoteTopicSubscription> getSubscriptions() {
        // Returns the live set rather than a copy, so changes made by the caller show up in this
        // parser.
        return m_subscriptions;
    }
}
