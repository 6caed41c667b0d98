/*
 * Collects the local topics of a cache cluster from a show reply, giving each a sequence number,
 * and copies the next-page topic string in the more cookie onto the caller's filter. parse sends
 * bodies under 5000 characters to the default document parser, where parseSubscriptions walks the
 * typed reply. Longer bodies are streamed through startElement, characters and endElement, which
 * track flags and accumulators in fields. Both paths fill the set that getSubscriptions returns,
 * and both set or clear the topic string on a TopicFilter, zeroing its count when there is no
 * further page. The fields are not reset by parse, so one instance serves one reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2;

/***
 * Parses the topics of a cache cluster from a SEMP reply,
 * and updates the paging filter from the more cookie.
 */

public class ClusterTopicSEMPParser extends SEMPSAXParser implements SEMPParser {

    // Root Names
    private static final String m_topicsSection = "topics";

    /**
     * Each topic element inside the topics section becomes one subscription.
     */
    private static final String m_subscription = "topic";
  
    private static final String MORE_COOKIE = "more-cookie";
    /**
     * The one cookie value used here: the local topic string where the next page starts.
     */
    private static final String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";
    
    
    // State Variables
    private boolean m_inTopicsSection = false;
    /**
     * Raised while inside a topic element of the topics section.
     */
    private boolean m_inXpe = false;
    
    // for more cookie
    private boolean m_inMoreCookie = false;
    /**
     * Raised only while inside more-cookie.
     */
    private boolean m_inFwLocalTopicString = false;
    
    
    // accumulators
    private StringBuilder m_currentXPE = new StringBuilder();
    
    // for more cookie
    private StringBuilder m_currentFwLocalTopicString = new StringBuilder();
    

    // Setup
    private Filter m_filter = null;
    
    // more cookie
    private String m_fwLocalTopicString = null;
    

    // Results
    private LinkedHashSet<TopicSubscription> m_subscriptions = new LinkedHashSet<TopicSubscription>();
    /**
     * Counts topics on the SAX path only, starting at 0 in document order; the document path uses
     * its loop index instead.
     */
    private long m_seqNum = 0;

    public ClusterTopicSEMPParser(final Filter filter)
            throws ParserConfigurationException, SAXException {
        m_filter = filter;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // a topics section is only started when we are NOT in the more cookie.
        if ( ! m_inMoreCookie && qName.equalsIgnoreCase(m_topicsSection)) {
            m_inTopicsSection = true;
            
        } else if (m_inTopicsSection && qName.equalsIgnoreCase(m_subscription)) {
            // The first matching branch wins, so more-cookie is recognised anywhere except where
            // an earlier branch matched.
            m_inXpe = true;
            
        } else if (qName.equalsIgnoreCase(MORE_COOKIE) ) {
            m_inMoreCookie = true;
            
        } else if (m_inMoreCookie &&  qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING) ) {
            m_inFwLocalTopicString = true;
            
        } 
        
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        // Each closed topic gets the next number, so three topic elements are stored as 0, 1 and
        // 2.
        if (m_inXpe && qName.equalsIgnoreCase(m_subscription)) {
            m_subscriptions.add(new TopicSubscription(m_currentXPE.toString(), new Long(m_seqNum)));
            m_seqNum++;
            m_currentXPE.delete(0, m_currentXPE.length());
            m_inXpe = false;

        } else if (m_inTopicsSection && qName.equalsIgnoreCase(m_topicsSection)) {
            // Closing the section stops later topic elements from being collected.
            m_inTopicsSection = false;
            
        } else if (qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
            m_inFwLocalTopicString = false;
            
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) { // --- more-cookies
            // Copied only if a cookie start was seen; the builder is emptied so a second cookie
            // does not append to the first.
            if( m_inMoreCookie ) {
                m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
                m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
            }
            m_inMoreCookie = false;
            
        }
    }

    public void characters(char ch[], int start, int length) throws SAXException {

        super.characters(ch, start, length);
  
        // Text outside topic and the following topic string is ignored.
        if (m_inXpe) {
            m_currentXPE.append(ch, start, length);
        } else if ( m_inFwLocalTopicString ) {
            m_currentFwLocalTopicString.append(ch,  start,  length);
        }
        
    }
    
    /**
     * On the SAX path only an empty response is returned; the results are read through
     * getSubscriptions.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		
		// if the amount of data is small enough and we use the default parser.
		if ( response.getBodyAsString().length() < 5000 ) {
			// A body under 5000 characters, such as one of 4999, takes the document path and
			// returns the full parsed response.
			return parseSubscriptions( SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		
		// Use SAX
		super.initializeParser(response.getBodyAsString());
		
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The SAX parser reads this changed copy, while initializeParser above received the
        // unchanged body.
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);

        // try parsing the response
        final java.io.StringReader strreader = new java.io.StringReader(respBodyBuffer.toString());

        try {
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
            
            if ( m_filter != null && m_filter instanceof  TopicFilter ) {
                TopicFilter pageFilter = (TopicFilter)m_filter;
                // An empty topic string counts the same as no cookie, so paging ends.
                if( m_fwLocalTopicString != null && m_fwLocalTopicString.length() > 0 ) {       
                    pageFilter.setTopicString(m_fwLocalTopicString);
                } else {
                    pageFilter.setTopicString(null);
                    // A positive count is set to 0 once there is no further page.
                    if ( pageFilter.getCount() > 0 ) { // not really paging.
                        pageFilter.setCount(0);
                    }
                }
            }

        } catch (final Exception e) {
            // Any failure, including one from the filter setters, is wrapped together with the
            // changed body text.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }


        // return a "null" response so when the minimal processing is performed, there is not much done.
        return new SEMPProtocolResponse(null);

	}

    /**
     * Returns the live result set, in the order the topics were added.
     */
    public Set<TopicSubscription> getSubscriptions() {
        return m_subscriptions ;
    }


    protected SEMPProtocolResponse parseSubscriptions(final SEMPProtocolResponse response) throws SEMPParseException {

        final RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        
        int num=0;
        try {
            if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
                    .sizeOfCacheClusterArray() > 0) {
                final CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster()
                        .getCacheClusters().getCacheClusterArray(0);

                // Only the first cache-cluster element is read, and each topic's position in its
                // array becomes its sequence number.
                if (clusterType.isSetTopics()) {
                    num = clusterType.getTopics().sizeOfTopicArray();
                    for (int i = 0; i < num; i++) {
                        String topicStr = clusterType.getTopics().getTopicArray(i); 
                        final TopicSubscription topic = new TopicSubscription(topicStr,
                                new Long(i));
                        m_subscriptions.add(topic);
                    }
                }
            }
            
            
            if ( m_filter != null && m_filter instanceof TopicFilter ) {
                TopicFilter pageFilter = (TopicFilter)m_filter;
                if ( replyDocument.getRpcReply().isSetMoreCookie() ) {
                    // drill down to see if there are more values to get.
                    // * if more cookie is absent then disable paging.
                    try {
                        // The cookie is parsed again as a separate rpc document to reach the
                        // following local topic string, which is set on the filter as returned.
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String topicString = document.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
                        pageFilter.setTopicString(topicString);
                    } catch (XmlException e) {
                        // A cookie that cannot be parsed is turned into a processing failure.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }   
                } else {
                    pageFilter.setTopicString(null);
                    if ( pageFilter.getCount() > 0 ) { // not really paging.
                        pageFilter.setCount(0);
                    }
                }
            }
            
            
            return response;
        } catch (final IMException e) {
            // The IMException is wrapped with the text of the response object rather than the raw
            // body.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
    }

}
