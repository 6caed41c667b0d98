package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.ClusterGlobalTopicPagingFilter;
import com.dorlavan.im.attribute.impl.GlobalCacheTopicPrefix;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParser;

import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;
import sempSchemaTrV5_4.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2;
import sempSchemaTrV5_4.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalTopicPrefixes.HomeCacheCluster;

/**
 * A wrapper for org.xml.sax.DefaultHandler that implements parsing of global cache
 * topic prefixes from the SEMP cache cluster response document.
 */
public class ClusterGlobalCacheTopicPrefixSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * Element names are compared with equalsIgnoreCase against qName, so the match is on the
	 * qualified name as the parser reports it, without namespace resolution.
	 */
	private static final String m_topicPrefixesSection = "global-topic-prefixes";
	private static final String m_homeCacheCluster = "home-cache-cluster";
	private static final String m_homeCacheClusterName = "name";
	private static final String m_topicPrefix = "topic-prefix";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";
	private static final String FOLLOW_GLOBAL_CACHE_CLUSTER_NAME = "following-global-home-cache-cluster-name";

	/**
	 * These flags track where the SAX handler is in the document. Each is set at its start tag and
	 * cleared at its end tag, and characters() appends text only while one of them is set.
	 */
	private boolean m_inTopicsSection = false;
	private boolean m_inHomeCacheCluster = false;
	private boolean m_inHomeCacheClusterName = false;
	private boolean m_inTopicPrefix = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwGlobalTopicString = false;
	private boolean m_inFwHomeCacheClusterName = false;
	/**
	 * This name is cleared only when its home-cache-cluster element ends. A topic-prefix gets the
	 * right name only if the name element comes before it inside that cluster.
	 */
	private StringBuilder m_currentHomeCacheClusterName = new StringBuilder();
	private StringBuilder m_currentTopicPrefix = new StringBuilder();
	private StringBuilder m_currentFwGlobalTopicString = new StringBuilder();
	private StringBuilder m_currentFwHomeCacheClusterName = new StringBuilder();
	private Filter m_filter = null;
	private boolean m_nullHomeCacheCluster = false;

    /**
     * Paging values from the last more-cookie seen. They are reset to null before each SAX parse
     * and set when a more-cookie end tag is handled.
     */
    private String m_fwGlobalTopicString = null;
    private String m_fwHomeCacheClusterName = null;

	/**
	 * Insertion order is kept and duplicate entries are dropped. Entries from every parse call on
	 * this instance build up here, because the set is never cleared.
	 */
	private LinkedHashSet<GlobalCacheTopicPrefix> m_topicPrefixes 
		= new LinkedHashSet<GlobalCacheTopicPrefix>();

	/**
	 * Constructs a sub parser with the given filter.
	 * 
	 * @param filter Filter instance from the IM protocol request executed.
	 * @param nullHomeCacheCluster if true return a null cache cluster in the attribute
	 *   value instead of the cache cluster name from the configuration document.
	 * 
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 * */
	public ClusterGlobalCacheTopicPrefixSEMPParser(Filter filter, boolean nullHomeCacheCluster) throws ParserConfigurationException, SAXException {
		super();
		m_filter = filter;
		m_nullHomeCacheCluster = nullHomeCacheCluster;
	}

	/**
	 * Handles element start tag.
	 * 
	 * Sets the flags for the element that has been encountered.
	 *  
	 * @param uri See org.xml.sax.helpers.DefaultHandler#startElement
	 * @param localName See org.xml.sax.helpers.DefaultHandler#startElement
	 * @param qName See org.xml.sax.helpers.DefaultHandler#startElement
	 * @param attributes See org.xml.sax.helpers.DefaultHandler#startElement
	 * 
	 * @exception org.xml.sax.SAXException
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement
	 * */ 
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {        
		super.startElement(uri, localName, qName, attributes);

		// The global-topic-prefixes flag gates home-cache-cluster, which in turn gates name and
		// topic-prefix. Elements with these names elsewhere in the document are ignored.
		if (qName.equalsIgnoreCase(m_topicPrefixesSection)) {
			m_inTopicsSection = true;
		}
		else if(m_inTopicsSection && qName.equalsIgnoreCase(m_homeCacheCluster))
		{
			m_inHomeCacheCluster = true;
		}
		else if(m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheClusterName))
		{
			m_inHomeCacheClusterName = true;
		}
		else if(m_inHomeCacheCluster && qName.equalsIgnoreCase(m_topicPrefix))
		{
			m_inTopicPrefix = true;
		}
		else if(qName.equalsIgnoreCase(MORE_COOKIE))
		{
			// more-cookie is recognised at any depth. Its two child elements are read only while
			// it is open.
			m_inMoreCookie = true;
		}
		else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) 
		{
		    m_inFwGlobalTopicString = true;
		}
		else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME)) 
		{
		    m_inFwHomeCacheClusterName = true;
		}
	}

	/**
	 * Handles element end tag.
	 * 
	 * Adds a topic prefix when its element ends and keeps the paging
	 * values of the more-cookie.
	 *  
	 * @param uri See org.xml.sax.helpers.DefaultHandler#endElement
	 * @param localName See org.xml.sax.helpers.DefaultHandler#endElement
	 * @param qName See org.xml.sax.helpers.DefaultHandler#endElement
	 * 
	 * @exception org.xml.sax.SAXException
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement
	 * */ 
	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if(m_inTopicPrefix && qName.equalsIgnoreCase(m_topicPrefix))
		{
			// The prefix is stored when its end tag arrives, because its text may come in several
			// characters() calls. A null cluster is stored when the constructor flag asks for it.
			m_topicPrefixes.add(new GlobalCacheTopicPrefix(
								m_currentTopicPrefix.toString(),
								m_nullHomeCacheCluster ? null : m_currentHomeCacheClusterName.toString()));
			// The builder is cleared so the next prefix in the same cluster starts empty.
			m_currentTopicPrefix.delete(0, m_currentTopicPrefix.length());
			m_inTopicPrefix = false;
		}
		else if(m_inHomeCacheClusterName && qName.equalsIgnoreCase(m_homeCacheClusterName))
		{
			m_inHomeCacheClusterName = false;
		}
		else if(m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheCluster))
		{
			// the name applies to all topic prefixes of this home cache cluster
			m_currentHomeCacheClusterName.delete(0, m_currentHomeCacheClusterName.length());
			m_inHomeCacheCluster = false;
		}
		else if (qName.equalsIgnoreCase(m_topicPrefixesSection)) {
			m_inTopicsSection = false;
		}
		else if(qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
			m_inFwGlobalTopicString = false;
		}
		else if(qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME)) {
            m_inFwHomeCacheClusterName = false;
        }
		else if(qName.equalsIgnoreCase(MORE_COOKIE)) {
			if(m_inMoreCookie) {
                // The builders are copied here and cleared for the next cookie. A child element
                // missing from the cookie gives an empty string, not null.
                m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
                m_fwHomeCacheClusterName = m_currentFwHomeCacheClusterName.toString();
                m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
                m_currentFwHomeCacheClusterName.delete(0, m_currentFwHomeCacheClusterName.length());
            }
			m_inMoreCookie = false;
		}
	}

	/**
	 * Handles character data of elements.
	 * 
	 * @param ch See org.xml.sax.helpers.DefaultHandler#characters
	 * @param start See org.xml.sax.helpers.DefaultHandler#characters
	 * @param length See org.xml.sax.helpers.DefaultHandler#characters
	 * 
	 * @exception org.xml.sax.SAXException
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters
	 * */
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node across calls, so the text is appended rather than assigned.
		// Only the first matching flag receives the text.
		if(m_inHomeCacheClusterName) {
			m_currentHomeCacheClusterName.append(ch, start, length);
		}
		else if(m_inTopicPrefix) {
			m_currentTopicPrefix.append(ch, start, length);
		}
		else if(m_inFwGlobalTopicString) {
		    m_currentFwGlobalTopicString.append(ch, start, length);
		}
		else if(m_inFwHomeCacheClusterName) {
		    m_currentFwHomeCacheClusterName.append(ch, start, length);
		}
	}

	/**
	 * In SEMP XML parsers,
	 * if the response is small use a DOM parser.
	 * if the response is large use a SAX parser.
	 * 
	 * @param response HTTPProtocolResponse.
	 * 
	 * @return SEMPProtocolResponse parsed.
	 * 
	 * @exception com.dorlavan.semp.SEMPParseException
	 * */
	public com.dorlavan.semp.SEMPProtocolResponse parse(HTTPProtocolResponse response) throws com.dorlavan.semp.SEMPParseException {

		//DOM parser for small data only
		if(response.getBodyAsString().length() < 5000)
		{
			// Bodies shorter than 5000 characters are parsed into a typed document. Longer ones
			// are streamed through this handler to avoid building the whole tree.
			com.dorlavan.semp.SEMPProtocolResponse semp_response = 
				SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response);
			
			return parseSubscriptions(semp_response);
		}
		//SAX parser for large data
		else
		{
			// The parser is set up from the raw body, but the text actually parsed is the copy
			// below with the adapter namespace inserted.
			super.initializeParser(response.getBodyAsString());

			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterv5_4.insertAdapterNamespace(respBodyBuffer);

			StringReader strreader = new StringReader(respBodyBuffer.toString());
			this.m_fwGlobalTopicString = null;
			this.m_fwHomeCacheClusterName = null;

			try {
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				
	            if(this.m_filter != null && this.m_filter instanceof ClusterGlobalTopicPagingFilter)
	            {
	                ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter) this.m_filter;
	                // Paging continues only with a non-empty topic string and a non-null cluster
	                // name. Otherwise both are cleared and a positive count is set to 0.
	                if(this.m_fwGlobalTopicString != null && this.m_fwGlobalTopicString.length() > 0 && this.m_fwHomeCacheClusterName != null) {
	                    pageFilter.setFwGlobalTopicString(this.m_fwGlobalTopicString);
	                    pageFilter.setFwHomeCacheClusterName(this.m_fwHomeCacheClusterName);                
	                } else {
	                    pageFilter.setFwGlobalTopicString(null);
	                    pageFilter.setFwHomeCacheClusterName(null);
	                    if(pageFilter.getCount() > 0) {
	                        pageFilter.setCount(0);
	                    }
	                }
                }
			}
			catch (Exception e) {
				// Every failure, including one from the filter, is wrapped together with the
				// namespaced body that was parsed.
				throw new com.dorlavan.semp.SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}

			// The SAX path returns a response with no document. Callers read the results through
			// getTopicPrefixes().
			return new com.dorlavan.semp.SEMPProtocolResponse(null);
		}
	}

	/**
	 * Returns the current set of global cache topic prefixes parsed from the
	 * response documents.
	 * 
	 * @return set of global cache topic prefixes.
	 * */
	public Set<GlobalCacheTopicPrefix> getTopicPrefixes() {
		// Returns the internal set itself, so later parse calls keep adding to what the caller
		// holds.
		return m_topicPrefixes;
	}

	/**
	 * Collects the global cache topic prefixes of the parsed response document
	 * and updates the paging filter.
	 * 
	 * @param response the parsed SEMP response. 
	 * 
	 * @return the given response. 
	 * 
	 * @exception com.dorlavan.semp.SEMPParseException  
	 * */
	protected com.dorlavan.semp.SEMPProtocolResponse parseSubscriptions(com.dorlavan.semp.SEMPProtocolResponse response) throws com.dorlavan.semp.SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		try {

			// Only the first cache cluster in the reply is read.
			if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0) {
				CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);			
				if(clusterType.isSetGlobalTopicPrefixes()) {
					int num = clusterType.getGlobalTopicPrefixes().sizeOfHomeCacheClusterArray();
					for(int i = 0; i < num; i++) {
						HomeCacheCluster homeCacheClusterType = clusterType.getGlobalTopicPrefixes().getHomeCacheClusterArray(i);
						for(int j = 0; j < homeCacheClusterType.sizeOfTopicPrefixArray(); j++) {
							m_topicPrefixes.add(new GlobalCacheTopicPrefix(
                                    homeCacheClusterType.getTopicPrefixArray(j), 
                                    m_nullHomeCacheCluster ? null : homeCacheClusterType.getName()));
						}
					}
				}
			}
			
	        if(this.m_filter != null && this.m_filter instanceof ClusterGlobalTopicPagingFilter)
	        {
	            ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter) this.m_filter;
	            if(replyDocument.getRpcReply().isSetMoreCookie()) {	            
	                try {
	                    // The more-cookie content is parsed again as an RPC document to read the
	                    // following-topic and following-cluster values for the next request.
	                    RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
	                    String topicString = document.getRpc().getShow()
	                        .getCacheCluster().getFollowingGlobalTopicString();
	                    String clusterName = document.getRpc().getShow()
                            .getCacheCluster().getFollowingGlobalHomeCacheClusterName();
	                    
	                    // Unlike the SAX path, these values are passed on without checking for
	                    // null or empty.
	                    pageFilter.setFwGlobalTopicString(topicString);
	                    pageFilter.setFwHomeCacheClusterName(clusterName);
	                } catch (XmlException xe) {
	                    throw new ProcessingFailureException("Cannot parse more cookies", xe);
	                }   
	            } else {
	                pageFilter.setFwGlobalTopicString(null);
	                pageFilter.setFwHomeCacheClusterName(null);
	                if(pageFilter.getCount() > 0) {
	                    pageFilter.setCount(0);
	                }
	            }
	        }
		} catch (IMException e) {
			throw new com.dorlavan.semp.SEMPParseException(e.getMessage(), e, response.toString());
		}

		return response;
	}
}
