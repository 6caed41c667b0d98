/*
 * Collects global cache topic prefixes, each paired with its home cache cluster name, from a
 * cache-cluster show reply, and copies the paging position in the reply's more cookie onto the
 * caller's filter. parse picks a path by body length: short bodies go through the default document
 * parser and parseSubscriptions walks the typed reply tree, while longer ones are streamed through
 * the SAX callbacks. In streaming, startElement raises in-element flags, characters fills the
 * matching accumulator, and endElement turns the text into results or cookie values. Both paths
 * add to the same set that getTopicPrefixes returns, and both set or clear the following topic
 * string and cluster name on a ClusterGlobalTopicPagingFilter. The fields are not reset by parse,
 * so one instance serves one reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.ClusterGlobalTopicPagingFilter;
import com.dorlavan.im.attribute.impl.GlobalCacheTopicPrefix;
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
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalTopicPrefixes.HomeCacheCluster;

/***
 * Parses the global topic prefixes of a cache cluster from a SEMP reply,
 * and updates the paging filter from the more cookie.
 */

public class ClusterGlobalCacheTopicPrefixSEMPParser extends SEMPSAXParser implements SEMPParser {

    // Root Names
    private static final String m_topicPrefixesSection = "global-topic-prefixes";

    /**
     * Element names of the topic data; every match uses equalsIgnoreCase, so letter case in the
     * reply does not matter.
     */
    private static final String m_homeCacheCluster = "home-cache-cluster";
    private static final String m_homeCacheClusterName = "name";
    private static final String m_topicPrefix = "topic-prefix";

    /**
     * Element names inside the more cookie, which holds the position where the next page starts.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";
    private static final String FOLLOW_GLOBAL_CACHE_CLUSTER_NAME = "following-global-home-cache-cluster-name";
    

    // State Variables
    private boolean m_inTopicsSection = false;
    /**
     * The flags nest: home-cache-cluster is only recognised while inside global-topic-prefixes,
     * and name and topic-prefix only while inside home-cache-cluster.
     */
    private boolean m_inHomeCacheCluster = false;
    private boolean m_inHomeCacheClusterName = false;
    private boolean m_inTopicPrefix = false;
    
    // for more cookie
    private boolean m_inMoreCookie = false;
    /**
     * Cookie flags, raised only while inside more-cookie.
     */
    private boolean m_inFwGlobalTopicString = false;
    private boolean m_inFwHomeCacheClusterName = false;
    
    
    // accumulators
    private StringBuilder m_currentHomeCacheClusterName = new StringBuilder();
    /**
     * Text is gathered in builders because SAX may deliver one element's text over several
     * characters calls.
     */
    private StringBuilder m_currentTopicPrefix = new StringBuilder();
    
    // for more cookie
    private StringBuilder m_currentFwGlobalTopicString = new StringBuilder();
    private StringBuilder m_currentFwHomeCacheClusterName = new StringBuilder();
    

    // Setup
    private Filter m_filter = null;
    /**
     * When true, every prefix is stored with a null cluster name instead of the parsed one.
     */
    private boolean m_nullHomeCacheCluster = false;
    
    // more cookie
    private String m_fwGlobalTopicString = null;
    /**
     * Both stay null until a more-cookie end tag is seen, which is how parse tells that there is
     * no further page.
     */
    private String m_fwHomeCacheClusterName = null;


    // Results
    private LinkedHashSet<GlobalCacheTopicPrefix> m_topicPrefixes = new LinkedHashSet<GlobalCacheTopicPrefix>();

    /**
     * Keeps the filter, which may be null, and the null-name switch for use during parsing.
     */
    public ClusterGlobalCacheTopicPrefixSEMPParser(final Filter filter, boolean nullHomeCacheCluster)
            throws ParserConfigurationException, SAXException {
        m_filter = filter;
        m_nullHomeCacheCluster = nullHomeCacheCluster;
    }

    /**
     * The else-if chain means the first matching branch wins, and more-cookie is recognised
     * anywhere, even outside the topic section.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (qName.equalsIgnoreCase(m_topicPrefixesSection)) {
            m_inTopicsSection = true;
        } else if (m_inTopicsSection && qName.equalsIgnoreCase(m_homeCacheCluster)) {
            m_inHomeCacheCluster = true;
        } else if (m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheClusterName)) {
            m_inHomeCacheClusterName = true;
        } else if (m_inHomeCacheCluster && qName.equalsIgnoreCase(m_topicPrefix)) {
            m_inTopicPrefix = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE) ) {
            m_inMoreCookie = true;
        } else if (m_inMoreCookie &&  qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING) ) {
            m_inFwGlobalTopicString = true;
        } else if (m_inMoreCookie &&  qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME) ) {
            m_inFwHomeCacheClusterName = true;
        } 
        
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        // The prefix takes whatever cluster name has been gathered so far, so the name element
        // must come before the prefixes; for a cluster c1 holding prefixes a/ and b/, two entries
        // (a/, c1) and (b/, c1) are added.
        if (m_inTopicPrefix && qName.equalsIgnoreCase(m_topicPrefix) ) {
            m_topicPrefixes.add(new GlobalCacheTopicPrefix(m_currentTopicPrefix.toString(),
                    m_nullHomeCacheCluster ? null : m_currentHomeCacheClusterName.toString()));
            m_currentTopicPrefix.delete(0, m_currentTopicPrefix.length());
            m_inTopicPrefix = false;
            
        } else if (m_inHomeCacheClusterName && qName.equalsIgnoreCase(m_homeCacheClusterName)) {
            // The name builder is not cleared here, because it must stay in place for the
            // topic-prefix elements that follow it.
            m_inHomeCacheClusterName = false;
            
        } else if (m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheCluster)) {
            // the name applies to all topic prefixes of this home cache cluster
            m_currentHomeCacheClusterName.delete(0, m_currentHomeCacheClusterName.length());
            // The name builder was cleared on the line above, so a following home-cache-cluster
            // starts from an empty name.
            m_inHomeCacheCluster = false;
            
        } else if (qName.equalsIgnoreCase(m_topicPrefixesSection)) {
            m_inTopicsSection = false;
            
        } else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
            m_inFwGlobalTopicString = false;
            
        } else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME)) {
            m_inFwHomeCacheClusterName = false;
            
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) { // --- more-cookies
            // Values are copied only if a more-cookie start was seen, and the builders are emptied
            // so a second cookie does not append to the first.
            if( m_inMoreCookie ) {
                m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
                m_fwHomeCacheClusterName = m_currentFwHomeCacheClusterName.toString();
                m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
                m_currentFwHomeCacheClusterName.delete(0, m_currentFwHomeCacheClusterName.length());
            }
            m_inMoreCookie = false;
            
        }
    }

    public void characters(char ch[], int start, int length) throws SAXException {

        super.characters(ch, start, length);
  
        // Only one branch takes the text; text outside these four elements is ignored by this
        // class.
        if (m_inHomeCacheClusterName) {
            m_currentHomeCacheClusterName.append(ch, start, length);
        } else if (m_inTopicPrefix) {
            m_currentTopicPrefix.append(ch, start, length);
        } else if ( m_inFwGlobalTopicString ) {
            m_currentFwGlobalTopicString.append(ch,  start,  length);
        } else if ( m_inFwHomeCacheClusterName ) {
            m_currentFwHomeCacheClusterName.append(ch,  start,  length);
        }
        
    }
    
    /**
     * Returns the full parsed response on the short path, but only an empty response on the SAX
     * path, where the results are read through getTopicPrefixes.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		
		// if the amount of data is small enough and we use the default parser.
		if ( response.getBodyAsString().length() < 5000 ) {
			// Bodies under 5000 characters use the document parser; a 4999-character body takes
			// this path and never reaches the SAX callbacks.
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
            
            if ( m_filter != null && m_filter instanceof  ClusterGlobalTopicPagingFilter ) {
                ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;
                // Paging goes on only with a non-empty topic string; the cluster name only has to
                // be non-null, so an empty name is still passed on.
                if( m_fwGlobalTopicString != null && m_fwGlobalTopicString.length() > 0 && m_fwHomeCacheClusterName != null ) {   
                    pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
                    pageFilter.setFwHomeCacheClusterName(m_fwHomeCacheClusterName);
                } else {
                    pageFilter.setFwGlobalTopicString(null); 
                    pageFilter.setFwHomeCacheClusterName(null);
                    // No cookie means this was the last page, so a positive count is set to 0.
                    if ( pageFilter.getCount() > 0 ) { // not really paging.
                        pageFilter.setCount(0);
                    }
                }
            }

        } catch (final Exception e) {
            // Any failure, including one thrown by the filter setters, is wrapped together with
            // the changed body text.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }


        // return a "null" response so when the minimal processing is performed, there is not much done.
        return new SEMPProtocolResponse(null);

	}

    /**
     * Returns the live result set itself, in the order the prefixes were added.
     */
    public Set<GlobalCacheTopicPrefix> getTopicPrefixes() {
        return m_topicPrefixes;
    }


    /**
     * Reads only the first cache-cluster element of the reply; further clusters are ignored.
     */
    protected SEMPProtocolResponse parseSubscriptions(final SEMPProtocolResponse response) throws SEMPParseException {

        final RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        try {
            if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters()
                    .sizeOfCacheClusterArray() > 0) {
                final CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster()
                        .getCacheClusters().getCacheClusterArray(0);

                if (clusterType.isSetGlobalTopicPrefixes()) {
                    final int num = clusterType.getGlobalTopicPrefixes().sizeOfHomeCacheClusterArray();
                    for (int i = 0; i < num; i++) {
                        final HomeCacheCluster homeCacheClusterType = clusterType.getGlobalTopicPrefixes()
                                .getHomeCacheClusterArray(i);
                        for (int j = 0; j < homeCacheClusterType.sizeOfTopicPrefixArray(); j++) {
                            m_topicPrefixes.add(new GlobalCacheTopicPrefix(homeCacheClusterType.getTopicPrefixArray(j), 
                                    m_nullHomeCacheCluster ? null : homeCacheClusterType.getName()));
                        }
                    }
                }
            }
            
            // more processing if there is a more cookie
            if ( m_filter != null && m_filter instanceof ClusterGlobalTopicPagingFilter ) {
                ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;
                if ( replyDocument.getRpcReply().isSetMoreCookie() ) {
                    // drill down to see if there are more values to get.
                    // * if more cookie is absent then disable paging.
                    try {
                        // The cookie is parsed again as a separate rpc document to reach the
                        // following topic string and cluster name, which are set on the filter
                        // exactly as returned.
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String topicString = document.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
                        String clusterName = document.getRpc().getShow().getCacheCluster().getFollowingGlobalHomeCacheClusterName();
                        pageFilter.setFwGlobalTopicString(topicString);
                        pageFilter.setFwHomeCacheClusterName(clusterName);
                    } catch (XmlException e) {
                        // A cookie that cannot be parsed is turned into a processing failure.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }   
                } else {
                    pageFilter.setFwGlobalTopicString(null); 
                    pageFilter.setFwHomeCacheClusterName(null);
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
