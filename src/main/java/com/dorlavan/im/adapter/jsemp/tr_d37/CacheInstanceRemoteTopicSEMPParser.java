/*
 * Turns a SEMP reply listing the remote topics of one cache instance into RemoteTopicSubscription
 * objects, and moves a paging filter on to the next page. parse picks the path by body size: short
 * bodies go through the default SEMP parser and are walked as XMLBeans objects in
 * parseSubscriptions, while longer bodies are streamed through the SAX callbacks. In the SAX path,
 * startElement raises one flag per field, characters appends text to that field's buffer, and the
 * end of each topic-info element builds one subscription and clears the buffers. Both paths fill
 * the same ordered subscription set and return code, which callers read afterwards through
 * getSubscriptions and getReturnCode. Both paths also rewrite the following-topic strings on a
 * CacheInstanceTopicPagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RemoteTopicInfo;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Parser for the remote topics of a cache instance.
 * Small responses are parsed with XMLBeans, large ones with SAX.
 */
public class CacheInstanceRemoteTopicSEMPParser extends SEMPSAXParser implements SEMPParser {
	
	/** XML element names **/
	
	private static final String m_topicInfoSection = "topic-info";
	/**
	 * Element whose text is the topic string itself; that text is collected in m_currentXPE.
	 */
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
	 * Paging elements; the two following-* names are only recognised while the parser is inside
	 * more-cookie.
	 */
	private static final String MORE_COOKIE = "more-cookie";
    private static final String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";
    private static final String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";
	
	/**
	 * Each flag is true between its element's start and end tags; characters routes text by these
	 * flags.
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
	 * SAX may deliver one element's text in several characters calls, so text is appended here and
	 * read only when the element or the topic-info record ends.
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
	 * Keeps insertion order, so subscriptions come out in reply order; an entry equal to one
	 * already held, by RemoteTopicSubscription.equals, is dropped.
	 */
	private LinkedHashSet<RemoteTopicSubscription> m_subscriptions = new LinkedHashSet<RemoteTopicSubscription>();
	
	/**
	 * Sequence index given to each SAX-built subscription; it grows across topic-info records and
	 * is never reset, so a second parse on the same instance continues the numbering.
	 */
	private long m_seqNum = 0;
	
	/**
	 * Last return-code value seen by either path; stays null if the reply carries none.
	 */
	private String returnCode;
	
	/**
	 * May be null; only a CacheInstanceTopicPagingFilter is updated after parsing.
	 */
	private Filter m_filter = null;

    /**
     * Filled at the end of more-cookie in the SAX path; both stay null when the reply has no
     * more-cookie.
     */
    private String m_fwLocalTopicString = null;
    private String m_fwGlobalTopicString = null;
    
	/**
	 * Only stores the filter; no parsing state is set up here.
	 */
	public CacheInstanceRemoteTopicSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
		this.m_filter = filter;
	}
	
	/*
	 * Handle XML begin element
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Names are compared ignoring case, and the branches are tried in order, so only the first
		// match sets a flag.
		if ( qName.equalsIgnoreCase(m_topicInfoSection) ) {
			m_inTopicInfoSection = true;
		} else if ( qName.equalsIgnoreCase(m_subscription) ) {
			m_inXpe = true;
		} else if ( qName.equalsIgnoreCase(m_topicType) ) {
			m_inTopicType = true;
		} else if ( qName.equalsIgnoreCase(m_currMsgCount) ) {
			m_inCurrMsgCount = true;
		} else if ( qName.equalsIgnoreCase(m_culMsgCount) ) {
			m_inCulMsgCount = true;
		} else if ( qName.equalsIgnoreCase(m_currByteCount) ) {
			m_inCurrByteCount = true;
		} else if ( qName.equalsIgnoreCase(m_culByteCount) ) {
			m_inCulByteCount = true;
		} else if ( qName.equalsIgnoreCase(m_lastArrival) ) {
			m_inLastArrival = true;
		} else if ( qName.equalsIgnoreCase(m_lastRequestArrival) ) {
			m_inLastRequestArrival = true;
		} else if ( qName.equalsIgnoreCase(m_timeOfNewTopicAdv) ) {
			m_inTimeOfNewTopicAdv = true;
		} else if ( qName.equalsIgnoreCase(m_homeCacheClusterName) ) {
			m_inHomeCacheClusterName = true;
		} else if ( qName.equalsIgnoreCase(m_suspectFlag) ) {
			m_inSuspectFlag = true;
		} else if ( qName.equalsIgnoreCase(m_returnCode) ) {
			m_inReturnCode = true;
		} else if ( qName.equalsIgnoreCase(MORE_COOKIE) ) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
		    m_inFwLocalTopicString = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
		    m_inFwGlobalTopicString = true;
		}
	}
	
	/*
	 * Handle XML end element
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Leaf elements only clear their flag; their text stays buffered until the enclosing
		// topic-info ends.
		if ( qName.equalsIgnoreCase(m_subscription) ) {
			m_inXpe = false;
		} else if ( qName.equalsIgnoreCase(m_topicType) ) {
			m_inTopicType = false;
		} else if ( qName.equalsIgnoreCase(m_currMsgCount) ) {
			m_inCurrMsgCount = false;
		} else if ( qName.equalsIgnoreCase(m_culMsgCount) ) {
			m_inCulMsgCount = false;
		} else if ( qName.equalsIgnoreCase(m_currByteCount) ) {
			m_inCurrByteCount = false;
		} else if ( qName.equalsIgnoreCase(m_culByteCount) ) {
			m_inCulByteCount = false;
		} else if ( qName.equalsIgnoreCase(m_lastArrival) ) {
			m_inLastArrival = false;
		} else if ( qName.equalsIgnoreCase(m_lastRequestArrival) ) {
			m_inLastRequestArrival = false;
		} else if ( qName.equalsIgnoreCase(m_timeOfNewTopicAdv) ) {
			m_inTimeOfNewTopicAdv = false;
		} else if ( qName.equalsIgnoreCase(m_homeCacheClusterName) ) {
			m_inHomeCacheClusterName = false;
		} else if ( qName.equalsIgnoreCase(m_suspectFlag) ) {
			m_inSuspectFlag = false;
		} else if ( qName.equalsIgnoreCase(m_topicInfoSection) ) {
			// Counts are parsed only here. A missing or empty count element leaves its buffer
			// empty, and Long.parseLong then throws NumberFormatException, which parse wraps in a
			// SEMPParseException.
			long currMsgCount = Long.parseLong(m_currentCurrMsgCount.toString());
			long culMsgCount = Long.parseLong(m_currentCulMsgCount.toString());
			long currByteCount = Long.parseLong(m_currentCurrByteCount.toString());
			long culByteCount = Long.parseLong(m_currentCulByteCount.toString());
			String lastArrival = m_currentLastArrival.toString();
			String lastRequestArrivString = m_currentLastRequestArrival.toString();
			String timeOfNewTopicAdv = m_currentTimeOfNewTopicAdv.toString();
			String homeCacheCluster= m_currentHomeCacheClusterName.toString();
			String suspectFlag = m_currentSuspectFlag.toString();
			
			// Example: the third topic-info in a reply gets sequence number 2, because m_seqNum
			// starts at 0 and is bumped after each add.
			m_subscriptions.add(new RemoteTopicSubscription(m_currentXPE.toString(), new Long(m_seqNum), currMsgCount,
					culMsgCount, currByteCount, culByteCount,  lastArrival,
					lastRequestArrivString, timeOfNewTopicAdv, m_currentTopicType.toString(), homeCacheCluster, suspectFlag));
			
			m_seqNum++;
			// Clearing every buffer is needed because characters only appends; without it, the
			// next record's text would be joined onto this one's.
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
		} else if ( qName.equalsIgnoreCase(m_returnCode) ) {
			// A later return-code overwrites an earlier one; its buffer is cleared so the values
			// never concatenate.
			returnCode = m_currentReturnCode.toString();
			m_currentReturnCode.delete(0, m_currentReturnCode.length());
			m_inReturnCode = false;
		} else if ( qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING) ) {
		    m_inFwLocalTopicString = false;
		} else if ( qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING) ) {
		    m_inFwGlobalTopicString = false;
		} else if ( qName.equalsIgnoreCase(MORE_COOKIE) ) {
			// An absent following-* element leaves its buffer empty, so the captured string is
			// empty, and parse treats an empty string the same as null.
			if(m_inMoreCookie){
			    m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
                m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
			    m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
			    m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
			}
			m_inMoreCookie = false;
		}
	}
	
	/*
	 * Handle XML characters
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {	
		super.characters(ch, start, length);
		
		// Each call feeds at most one buffer, the first one whose flag is set; text outside a
		// flagged element, such as whitespace between tags, is dropped.
		if ( m_inXpe ) {
			m_currentXPE.append(ch,start,length);
		} else if ( m_inTopicType ) {
			m_currentTopicType.append(ch,start,length);
		} else if ( m_inCurrMsgCount ) {
			m_currentCurrMsgCount.append(ch,start,length);
		} else if ( m_inCulMsgCount ) {
			m_currentCulMsgCount.append(ch,start,length);
		} else if ( m_inCurrByteCount ) {
			m_currentCurrByteCount.append(ch,start,length);
		} else if ( m_inCulByteCount ) {
			m_currentCulByteCount.append(ch,start,length);
		} else if ( m_inLastArrival ) {
			m_currentLastArrival.append(ch,start,length);
		} else if ( m_inLastRequestArrival ) {
			m_currentLastRequestArrival.append(ch,start,length);
		} else if ( m_inTimeOfNewTopicAdv ) {
			m_currentTimeOfNewTopicAdv.append(ch,start,length);
		} else if ( m_inHomeCacheClusterName ) {
			m_currentHomeCacheClusterName.append(ch,start,length);
		} else if ( m_inSuspectFlag ) {
			m_currentSuspectFlag.append(ch,start,length);
		} else if ( m_inReturnCode ) {
			m_currentReturnCode.append(ch,start,length);
		} else if (m_inFwLocalTopicString) {
		    m_currentFwLocalTopicString.append(ch,start,length);
		} else if (m_inFwGlobalTopicString) {
		    m_currentFwGlobalTopicString.append(ch,start,length);
		}
	}
	
	public SEMPProtocolResponse parse( HTTPProtocolResponse response ) throws SEMPParseException {			
		
		// The size is counted in characters: a 4,999-character body is read with XMLBeans, while a
		// 5,000-character body is streamed with SAX.
		if ( response.getBodyAsString().length() < 5000 ) {
			
			// The default parser builds the XMLBeans document that parseSubscriptions then casts
			// to RpcReplyDocument.
			SEMPProtocolResponse sempResponse = SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response);
			
			//parse XMLBeans
			return parseSubscriptions(sempResponse);
		} else {			
			// The base parser is initialised with the raw body, but the SAX parse below reads a
			// copy with the adapter namespace inserted.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

			StringReader strreader = new StringReader(respBodyBuffer.toString());
			try {
				// The parse drives the startElement, characters and endElement callbacks on this
				// object; processResponse runs only after the whole document has been read.
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				if(m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter){
				    CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
				    // The local string wins when both are present. For example, a local value
				    // "a/b" and a global value "c" set the filter's local string to "a/b" and its
				    // global string to null.
				    if (m_fwLocalTopicString != null && m_fwLocalTopicString.length() > 0) {
				        pageFilter.setFwLocalTopicString(m_fwLocalTopicString);
				        pageFilter.setFwGlobalTopicString(null);
	                } else if (m_fwGlobalTopicString != null && m_fwGlobalTopicString.length() > 0) {
	                	pageFilter.setFwLocalTopicString(null);
	                	pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
				    } else {
				    	// With no following string, both are cleared, and a positive count is set
				    	// to 0 to mark the last page. For example, a count of 50 becomes 0, while
				    	// a count of 0 or less is left unchanged.
				    	pageFilter.setFwLocalTopicString(null);
					    pageFilter.setFwGlobalTopicString(null);
					    // Let the model know that this is the last page
					    if( pageFilter.getCount() > 0 ) pageFilter.setCount(0);
				    }
				}
			} catch (Exception e) {
				// Any failure, including a count that fails to parse in endElement, surfaces as a
				// SEMPParseException that carries the namespace-modified body text.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
		}
		
		// Only the SAX branch reaches this line, and it returns a response with a null document,
		// so its results are available only through the getters.
		return new SEMPProtocolResponse(null);
	}	

	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		 try{
		// Only the first cache instance in the reply is read. With none, no subscriptions and no
		// return code are recorded, but the paging update below still runs.
		if(replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray()>0) {

			RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
		
			if(instanceType.isSetRemote() && instanceType.getRemote().isSetTopics()) {
				int num = instanceType.getRemote().getTopics().sizeOfTopicInfoArray();
		
				for(int i=0; i < num; i++) {
					RemoteTopicInfo topicInfo = instanceType.getRemote().getTopics().getTopicInfoArray(i);
					String topicStr = topicInfo.getTopic();
					// Optional fields default to an empty string when the element is not set; the
					// topic, the four counts and last-arrival are read without checks.
					String topicTypeStr = "";
					if(topicInfo.isSetTopicType()) {
						topicTypeStr = topicInfo.getTopicType();
					}
					long currMsgCount = topicInfo.getCurrentMessageCount().longValue();
					long culMsgCount = topicInfo.getCumulativeMessageCount().longValue();
					long currByteCount = topicInfo.getCurrentByteCount().longValue();
					long culByteCount = topicInfo.getCumulativeByteCount().longValue();
					String lastArrival = topicInfo.getLastArrival();
					String lastRequestArrival ="";
					String timeOfNewTopicAdv = "";
					String homeCacheClusterName = "";		
					String suspectFlag = "";
	
					if(topicInfo.isSetLastRequestArrival()) {
						lastRequestArrival = topicInfo.getLastRequestArrival();
					}
					
					if(topicInfo.isSetTimeOfNewTopicAdvertisment()) {
						timeOfNewTopicAdv = topicInfo.getTimeOfNewTopicAdvertisment();
					}
					
					if(topicInfo.isSetHomeCacheClusterName()) {
						homeCacheClusterName = topicInfo.getHomeCacheClusterName();
					}
					
					if(topicInfo.isSetSuspectFlag()) {
						suspectFlag = topicInfo.getSuspectFlag();
					}
					
					// The loop index is used as the sequence number here, so it restarts at 0 for
					// each call and is independent of m_seqNum.
					RemoteTopicSubscription topic = new RemoteTopicSubscription(topicStr, new Long(i), currMsgCount,
								culMsgCount, currByteCount, culByteCount,  lastArrival,
								lastRequestArrival, timeOfNewTopicAdv, topicTypeStr, homeCacheClusterName, suspectFlag);
				
					m_subscriptions.add(topic);
				}
			}
			
			if(instanceType.isSetReturnCode()) {
				returnCode = instanceType.getReturnCode();
			}
		}
		
		if(m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter){
		    CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
		    // A more-cookie holds the rpc for the next request; its following-topic string tells
		    // the filter where the next page starts.
		    if (replyDocument.getRpcReply().isSetMoreCookie()) {
		    	try {
					RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					if (document.getRpc().getShow().getCacheInstance().isSetFollowingLocalTopicString()) {
				    	pageFilter.setFwLocalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingLocalTopicString());
				        pageFilter.setFwGlobalTopicString(null);
					} else {
						pageFilter.setFwLocalTopicString(null);
				        pageFilter.setFwGlobalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingGlobalTopicString());					
					}
				} catch (XmlException e) {
					// A cookie that is not valid rpc XML is reported as a
					// ProcessingFailureException instead of an XmlException.
					throw new ProcessingFailureException(
						"Cannot parse more cookies", e);
				}
			} else {
				// No cookie means the reply ends the listing: both strings are cleared, and a
				// positive count drops to 0, the same rule as in the SAX branch.
				pageFilter.setFwLocalTopicString(null);
			    pageFilter.setFwGlobalTopicString(null);
			    // Let the model know that this is the last page
			    if( pageFilter.getCount() > 0 ) pageFilter.setCount(0);
			}
		}
		
		return response;	
		
    } catch (IMException e) {
        // IMExceptions raised while walking the reply are rethrown as SEMPParseException, with the
        // response's string form attached.
        throw new SEMPParseException(e.getMessage(), e,
                response.toString());
    }
	}
	
    /**
     * @return the returnCode
     */
    public String getReturnCode() { return this.returnCode; }
    
	/**
	 * @return the m_subscriptions
	 */
	public Set<RemoteTopicSubscription> getSubscriptions() {
		// Returns the parser's own set rather than a copy, so callers see later additions and can
		// change its contents.
		return m_subscriptions;
	}
}
