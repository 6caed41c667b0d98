/*
 * Turns a SEMP reply that lists a cache instance's remote topics into RemoteTopicSubscription
 * objects, and updates a paging filter so the caller can ask for the next page. parse picks a path
 * by body size. Bodies under 5000 characters go through the XmlBeans document parser and
 * parseSubscriptions. Larger ones are streamed through this class's SAX callbacks: startElement
 * raises one flag per element, characters appends text to the buffer of the raised flag, and
 * endElement lowers it and, at the end of each topic-info, builds one subscription from the
 * buffers and clears them. Both paths add to the same set and record the return code, which
 * callers read through getSubscriptions and getReturnCode after parse.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RemoteTopicInfo;
import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * An instance keeps state between parse calls: parse does not reset the subscription set, the
 * sequence counter or the following-topic strings, so reusing an instance accumulates topics from
 * every reply it parsed.
 */
public class CacheInstanceRemoteTopicSEMPParser extends SEMPSAXParser implements SEMPParser
{
    //  Specified in SEMP
    private final static String m_topicInfoSection = "topic-info";
    private final static String m_subscription = "topic";
    private final static String m_topicType = "topic-type";
    private final static String m_currMsgCount = "current-message-count";
    private final static String m_culMsgCount = "cumulative-message-count";
    private final static String m_currByteCount = "current-byte-count";
    private final static String m_culByteCount = "cumulative-byte-count";
    private final static String m_lastArrival = "last-arrival";
    private final static String m_lastRequestArrival = "last-request-arrival";
    private final static String m_timeOfNewTopicAdv = "time-of-new-topic-advertisment";
    private final static String m_homeCacheClusterName = "home-cache-cluster-name";
    private final static String m_suspectFlag = "suspect-flag";
    private final static String m_returnCode = "return-code";
    private final static String MORE_COOKIE = "more-cookie";
    private final static String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";
    private final static String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";
       
    //  Parse state
    protected boolean m_inTopicInfoSection = false;
    /**
     * Set by the topic element; the text gathered while it is set becomes the subscription's topic
     * string.
     */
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
    
    
    
    //  Parsed data for the topic currently being parsed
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
    
    //  Accumulated subscription data
    private LinkedHashSet<RemoteTopicSubscription> m_subscriptions = new LinkedHashSet<RemoteTopicSubscription>();
    /**
     * Sequence number for each topic built by the SAX path; it keeps counting across parse calls,
     * whereas parseSubscriptions numbers from 0 on every call.
     */
    private long m_seqNum = 0;
    /**
     * Topic string of the last topic parsed, used as the resume point for non-global paging; parse
     * resets it to null, so a reply with no topics leaves it null.
     */
    private String m_lastTopicStr = null;
    private String returnCode;
    private Filter m_filter = null;
    private boolean m_queryGlobalCache = false;
    /**
     * Resume points read from the reply's more-cookie in the SAX path; they keep their previous
     * value when a reply has no more-cookie.
     */
    private String m_fwLocalTopicString = null;
    private String m_fwGlobalTopicString = null;

    /**
     * filter may be null or any Filter; only a CacheInstanceTopicPagingFilter is updated after
     * parsing. queryGlobalCache selects whether paging follows the reply's more-cookie or the last
     * topic string.
     */
    public CacheInstanceRemoteTopicSEMPParser(Filter filter, boolean queryGlobalCache) throws ParserConfigurationException, SAXException
    {
        super();
        m_filter = filter;
        m_queryGlobalCache = queryGlobalCache;
    }

    
    @SuppressWarnings("unchecked")
    public void startElement(String uri, String localName, String qName, Attributes attributes) 
        throws SAXException
    {
        // The superclass sees every element before the local flags are set.
        super.startElement(uri,localName,qName,attributes);
        
        if(qName.equalsIgnoreCase(m_topicInfoSection))
        {
            m_inTopicInfoSection = true;
        }
        else if(qName.equalsIgnoreCase(m_subscription))
        {
            m_inXpe = true;
        }
        else if(qName.equalsIgnoreCase(m_topicType))
        {
            m_inTopicType = true;
        }
        else if(qName.equalsIgnoreCase(m_currMsgCount))
        {
            m_inCurrMsgCount = true;
        }
        else if(qName.equalsIgnoreCase(m_culMsgCount))
        {
            m_inCulMsgCount = true;
        }
        else if(qName.equalsIgnoreCase(m_currByteCount))
        {
            m_inCurrByteCount = true;
        }
        else if(qName.equalsIgnoreCase(m_culByteCount))
        {
            m_inCulByteCount = true;
        }
        else if(qName.equalsIgnoreCase(m_lastArrival))
        {
            m_inLastArrival = true;
        }
        else if(qName.equalsIgnoreCase(m_lastRequestArrival))
        {
            m_inLastRequestArrival = true;
        }
        else if(qName.equalsIgnoreCase(m_timeOfNewTopicAdv))
        {
            m_inTimeOfNewTopicAdv = true;
        }
        else if(qName.equalsIgnoreCase(m_homeCacheClusterName))
        {
            m_inHomeCacheClusterName = true;
        }
        else if(qName.equalsIgnoreCase(m_suspectFlag))
        {
            m_inSuspectFlag = true;
        }
        else if(qName.equalsIgnoreCase(m_returnCode))
        {
            m_inReturnCode = true;
        }
        else if(qName.equalsIgnoreCase(MORE_COOKIE))
        {
        	m_inMoreCookie = true;
        }
        else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING))
        {
        	m_inFwLocalTopicString = true;
        }
        else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING))
        {
        	m_inFwGlobalTopicString = true;
        }
    }
    
    

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);
        
        if(qName.equalsIgnoreCase(m_subscription))
        {
            m_inXpe = false;
        }
        else if(qName.equalsIgnoreCase(m_topicType))
        {
            m_inTopicType = false;
        }
        else if(qName.equalsIgnoreCase(m_currMsgCount))
        {
            m_inCurrMsgCount = false;
        }
        else if(qName.equalsIgnoreCase(m_culMsgCount))
        {
            m_inCulMsgCount = false;
        }
        else if(qName.equalsIgnoreCase(m_currByteCount))
        {
            m_inCurrByteCount = false;
        }
        else if(qName.equalsIgnoreCase(m_culByteCount))
        {
            m_inCulByteCount = false;
        }
        else if(qName.equalsIgnoreCase(m_lastArrival))
        {
            m_inLastArrival = false;
        }
        else if(qName.equalsIgnoreCase(m_lastRequestArrival))
        {
            m_inLastRequestArrival = false;
        }
        else if(qName.equalsIgnoreCase(m_timeOfNewTopicAdv))
        {
            m_inTimeOfNewTopicAdv = false;
        }
        else if(qName.equalsIgnoreCase(m_homeCacheClusterName))
        {
            m_inHomeCacheClusterName = false;
        }
        else if(qName.equalsIgnoreCase(m_suspectFlag))
        {
            m_inSuspectFlag = false;
        }
        else if(qName.equalsIgnoreCase(m_topicInfoSection))
        {
            // The four counters must hold digits here: Long.parseLong throws NumberFormatException
            // on an empty or non-numeric buffer, which parse's catch turns into a
            // SEMPParseException. For example, a topic-info without current-message-count fails
            // the whole parse.
            long currMsgCount = Long.parseLong(m_currentCurrMsgCount.toString());
            long culMsgCount = Long.parseLong(m_currentCulMsgCount.toString()); 
            long currByteCount = Long.parseLong(m_currentCurrByteCount.toString());
            long culByteCount = Long.parseLong(m_currentCulByteCount.toString());
            String lastArrival = m_currentLastArrival.toString();
            String lastRequestArrivString = m_currentLastRequestArrival.toString();
            String timeOfNewTopicAdv = m_currentTimeOfNewTopicAdv.toString();
            String homeCacheCluster = m_currentHomeCacheClusterName.toString();
            String suspectFlag = m_currentSuspectFlag.toString();
            
            // The sequence number is read before the increment below, so the first topic of a
            // fresh parser gets 0, the next 1, and so on.
            m_subscriptions.add( new RemoteTopicSubscription(m_currentXPE.toString(), 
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
            // Overwritten for every topic, so after the document ends it holds the last topic, the
            // resume point for non-global paging.
            m_lastTopicStr = m_currentXPE.toString();
            
            m_seqNum++;
            //  Reset data
            m_currentXPE.delete(0,m_currentXPE.length());
            m_currentTopicType.delete(0,m_currentTopicType.length());
            m_currentCurrMsgCount.delete(0,m_currentCurrMsgCount.length());
            m_currentCulMsgCount.delete(0,m_currentCulMsgCount.length());
            m_currentCurrByteCount.delete(0,m_currentCurrByteCount.length());
            m_currentCulByteCount.delete(0,m_currentCulByteCount.length());
            m_currentLastArrival.delete(0,m_currentLastArrival.length());
            m_currentLastRequestArrival.delete(0,m_currentLastRequestArrival.length());
            m_currentTimeOfNewTopicAdv.delete(0,m_currentTimeOfNewTopicAdv.length());
            m_currentHomeCacheClusterName.delete(0,m_currentHomeCacheClusterName.length());
            m_currentSuspectFlag.delete(0,m_currentSuspectFlag.length());
            // Lowered last; the next topic-info start tag sets it again.
            m_inTopicInfoSection = false;
        }
        else if(qName.equalsIgnoreCase(m_returnCode))
        {
            // The return code is copied out at its end tag and its buffer emptied, so a later
            // return-code element replaces the value rather than extending it.
            returnCode = m_currentReturnCode.toString();
            m_currentReturnCode.delete(0, m_currentReturnCode.length());
            m_inReturnCode = false;
        }
        
        else if(qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING))
        {
            m_inFwLocalTopicString = false;
        }
        else if(qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING))
        {
            m_inFwGlobalTopicString = false;
        }
        else if(qName.equalsIgnoreCase(MORE_COOKIE))
        {
        	// Values are copied only when the start tag was seen. Both strings are set even when
        	// empty, and parse treats an empty string like null when it chooses the resume point.
        	if(m_inMoreCookie)
        	{
                m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
                m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
                m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
                m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());                		
        	}
        	m_inMoreCookie = false;
        }
        
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        // Text goes to at most one buffer; text outside the tracked elements, such as whitespace
        // between tags, is dropped.
        if (m_inXpe) 
        {
            m_currentXPE.append(ch,start,length);
        }
        else if (m_inTopicType) 
        {
            m_currentTopicType.append(ch,start,length);
        }
        else if (m_inCurrMsgCount) 
        {
            m_currentCurrMsgCount.append(ch,start,length);
        }
        else if (m_inCulMsgCount) 
        {
            m_currentCulMsgCount.append(ch,start,length);
        }
        else if (m_inCurrByteCount) 
        {
            m_currentCurrByteCount.append(ch,start,length);
        }
        else if (m_inCulByteCount) 
        {
            m_currentCulByteCount.append(ch,start,length);
        }
        else if (m_inLastArrival) 
        {
            m_currentLastArrival.append(ch,start,length);
        }
        else if (m_inLastRequestArrival) 
        {
            m_currentLastRequestArrival.append(ch,start,length);
        }
        else if (m_inTimeOfNewTopicAdv) 
        {
            m_currentTimeOfNewTopicAdv.append(ch,start,length);
        }
        else if (m_inHomeCacheClusterName) 
        {
            m_currentHomeCacheClusterName.append(ch,start,length);
        }
        else if (m_inSuspectFlag) 
        {
            m_currentSuspectFlag.append(ch,start,length);
        }
        else if(m_inReturnCode)
        {
            m_currentReturnCode.append(ch,start,length);
        }
        else if(m_inFwLocalTopicString)
        {
        	m_currentFwLocalTopicString.append(ch, start, length);
        }
        else if(m_inFwGlobalTopicString)
        {
        	m_currentFwGlobalTopicString.append(ch, start, length);
        }        
    }
    
    /**
     * In the SAX path the returned response has no document; the parsed topics are read through
     * getSubscriptions, not from the returned object.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
    	// Cleared so that the non-global resume point reflects only this reply.
    	m_lastTopicStr = null;
    	//if it is small size response, create XmlObject to parse
    	if (response.getBodyAsString().length() < 5000)
    	{
    		return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
    	}
    	
        // The parser is initialised with the original body, while the text actually parsed is the
        // copy below, with the adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());
        
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterv5_4.insertAdapterNamespace(respBodyBuffer);

        StringReader strreader = new StringReader(respBodyBuffer.toString());
        int countBefore = m_subscriptions.size();

        try
        {

            mSAXParser.parse(new InputSource( strreader), this);    	
            processResponse();
            if (m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter)
            {
            	CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
            	// This counts only the topics added by this parse call, not those from earlier
            	// parse calls on this instance.
            	int total = m_subscriptions.size() - countBefore;
            	// Global-cache paging follows the reply's more-cookie: a non-empty local following
            	// string takes priority, then a global one. With neither, paging has ended, so
            	// both are cleared and a positive count is reset to 0.
            	if (m_queryGlobalCache)
            	{
            		if (m_fwLocalTopicString != null && m_fwLocalTopicString.length() >0) 
            		{
            			pageFilter.setFwLocalTopicString(m_fwLocalTopicString);
            			pageFilter.setFwGlobalTopicString(null);
            		}
            		 else if (m_fwGlobalTopicString != null && m_fwGlobalTopicString.length() >0) 
            		{
            			 pageFilter.setFwLocalTopicString(null);
            			 pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
            		 } 
            		 else 
            		 {
            			 // reset as end of paging.
            			 pageFilter.setFwLocalTopicString(null);
            			 pageFilter.setFwGlobalTopicString(null);
            			 if (pageFilter.getCount() > 0)
            			 {
            				 pageFilter.setCount(0); //use adapter default
            			 }
            		}
            	}
            	else
            	{
            		 // Local paging resumes after the last topic of this page, and a page shorter
            		 // than the requested count is taken as the last one. For example, count 100
            		 // with 40 topics added resets count to 0, while 100 added keeps it. total
            		 // counts growth of the set, so topics equal to ones already held do not
            		 // count.
            		 pageFilter.setFwLocalTopicString(m_lastTopicStr);
            		 pageFilter.setFwGlobalTopicString(null);
            		 if (pageFilter.getCount() > 0 && pageFilter.getCount() > total) 
            		 {
            			 pageFilter.setCount(0);  //use adapter default
            		 }
            	}
            }
        }
        catch (Exception e)
        {
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Reads the topics from an already parsed reply document, applies the same paging update as
     * the SAX path and returns the given response unchanged.
     */
    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException
    {
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int total = 0;
        try {
	        // Only the first cache instance in the reply is read; a reply with none adds no topics
	        // and leaves total at 0.
	        if(replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray() > 0)
	        {
	            RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(0);
	            // A reply without a remote section or without its topics adds nothing, but the
	            // return code below is still recorded.
	            if (instanceType.isSetRemote() && instanceType.getRemote().isSetTopics()) {
	                    
		            int num = instanceType.getRemote().getTopics().sizeOfTopicInfoArray();
		            total += num;
		            
		            for(int i = 0; i < num; i++)
		            {
		                RemoteTopicInfo topicInfo = 
		                             instanceType.getRemote().getTopics().getTopicInfoArray(i);
		                String topicStr = topicInfo.getTopic();
		                String topicTypeStr = "";
		                // Optional fields default to empty strings, matching what the SAX path
		                // produces from an empty buffer.
		                if (topicInfo.isSetTopicType()) 
		                {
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
		                
		                if (topicInfo.isSetLastRequestArrival())
		                {
		                	lastRequestArrival = topicInfo.getLastRequestArrival();
		                }
		                
		                if (topicInfo.isSetTimeOfNewTopicAdvertisment())
		                {
		                	timeOfNewTopicAdv = topicInfo.getTimeOfNewTopicAdvertisment();
		                }

		                if (topicInfo.isSetHomeCacheClusterName())
		                {
		                	homeCacheClusterName = topicInfo.getHomeCacheClusterName();
		                }
		                
		                if (topicInfo.isSetSuspectFlag())
		                {
		                	suspectFlag = topicInfo.getSuspectFlag();
		                }
		                
		                // The loop index serves as the sequence number, so numbering restarts at 0
		                // for each reply, unlike m_seqNum in the SAX path.
		                RemoteTopicSubscription topic = new RemoteTopicSubscription(
		                                                 topicStr, 
		                                                 new Long(i), 
		                                                 currMsgCount, 
		                                                 culMsgCount, 
		                                                 currByteCount, 
		                                                 culByteCount, 
		                                                 lastArrival, 
		                                                 lastRequestArrival,
		                                                 timeOfNewTopicAdv,
		                                                 topicTypeStr,
		                                                 homeCacheClusterName,
		                                                 suspectFlag);
		                
		                m_subscriptions.add(topic);
		                // the last topic string, useful when the cookie of SEMP cannot be found
		                if( i== num-1)
		                {
		                    m_lastTopicStr = topicStr;
		                }
		            }
	            }
	            
	            if (instanceType.isSetReturnCode()) {
	            	returnCode = instanceType.getReturnCode();
	            }
	        }
 
	        if (m_filter != null && m_filter instanceof CacheInstanceTopicPagingFilter)
	        {
	        	CacheInstanceTopicPagingFilter pageFilter = (CacheInstanceTopicPagingFilter)m_filter;
	        	// The more-cookie content is parsed again as an Rpc document to read the following
	        	// strings. When no local string is set, the global one is taken instead.
	        	if (m_queryGlobalCache)
	        	{
	        		if (replyDocument.getRpcReply().isSetMoreCookie())
	        		{
	        			try {
							RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
							if (document.getRpc().getShow().getCacheInstance().isSetFollowingLocalTopicString())
							{
		            			pageFilter.setFwLocalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingLocalTopicString());
		            			pageFilter.setFwGlobalTopicString(null);
		            		}
		            		 else   
		            		 {
		            			 pageFilter.setFwLocalTopicString(null);
		            			 pageFilter.setFwGlobalTopicString(document.getRpc().getShow().getCacheInstance().getFollowingGlobalTopicString());
		            		 } 
						} catch (XmlException e) {
							throw new ProcessingFailureException("Cannot parse more cookies",e);
						}
	        		}
	        		else
	        		{
	        			pageFilter.setFwLocalTopicString(null);
	        			pageFilter.setFwGlobalTopicString(null);
	        			if (pageFilter.getCount() > 0)
	        			{
	        				pageFilter.setCount(0); //use adapter default
	        			}
	        		}
	        	}
	        	else
	        	{
	        		// Same rule as the SAX path: resume after the last topic, and reset count when
	        		// fewer topics than requested came back. Here total is the reply's own topic
	        		// count, so topics already in the set still count.
	        		pageFilter.setFwLocalTopicString(m_lastTopicStr);
	        		pageFilter.setFwGlobalTopicString(null);
	        		if (pageFilter.getCount() > 0 && pageFilter.getCount() > total) 
	        		{
	        			pageFilter.setCount(0);  //use adapter default
	        		}
	        	}
	        }
    	} catch (IMException e) {
            // The failure is wrapped with the response's text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());			
		}
        
        return response;
        
    }

    /**
     * Null until a return code has been parsed; a later reply that carries one replaces the value.
     */
    public String getReturnCode()
    {
        return returnCode;
    }

    /**
     * Returns the set itself rather than a copy, so it holds the topics from every parse call on
     * this instance.
     */
    public Set<RemoteTopicSubscription> getSubscriptions()
    {
        return m_subscriptions;
    }

}
