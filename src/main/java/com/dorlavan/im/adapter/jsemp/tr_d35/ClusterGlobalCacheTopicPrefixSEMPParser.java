/*
 * Extracts global cache topic prefixes, each paired with its home cache cluster name, from a SEMP
 * show-cache-cluster reply, and records where the next page should start. Bodies under 5000
 * characters go through the generic document parser and are read by parseSubscriptions with typed
 * getters. Larger bodies are streamed through the SAX callbacks startElement, characters and
 * endElement, which use boolean flags and StringBuilders to gather element text. Both paths add to
 * the same ordered set that getTopicPrefixes returns. When the filter is a
 * ClusterGlobalTopicPagingFilter, both paths either set its following topic string and cluster
 * name or clear them and reset its count.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalTopicPrefixes.HomeCacheCluster;

/**
 * SAX handler and SEMPParser in one object, so the parse state below belongs to the instance.
 */
public class ClusterGlobalCacheTopicPrefixSEMPParser extends SEMPSAXParser implements SEMPParser {
	private static final String m_topicPrefixesSection = "global-topic-prefixes";
	private static final String m_homeCacheCluster = "home-cache-cluster";	
	private static final String m_homeCacheClusterName = "name";
	private static final String m_topicPrefix = "topic-prefix";	
	private static final String MORE_COOKIE = "more-cookie";
	private static final String FOLLOW_GLOBAL_TOPIC_STRING  = "following-global-topic-string";;
	private static final String FOLLOW_GLOBAL_CACHE_CLUSTER_NAME  = "following-global-home-cache-cluster-name";;	

	/**
	 * Each flag marks an open element; the prefix and cluster-name flags can only be set while the
	 * enclosing section flags are already true.
	 */
	private boolean m_inTopicsSection = false;
	private boolean m_inHomeCacheCluster = false;
	private boolean m_inHomeCacheClusterName = false;
	private boolean m_inTopicPrefix = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwGlobalTopicString = false;
	private boolean m_inFwHomeCacheClusterName = false;

	/**
	 * Text is appended here because SAX may deliver one element's text over several characters
	 * calls.
	 */
	private StringBuilder m_currentHomeCacheClusterName = new StringBuilder();
	private StringBuilder m_currentTopicPrefix = new StringBuilder();
	private StringBuilder m_currentFwGlobalTopicString = new StringBuilder();
	private StringBuilder m_currentFwHomeCacheClusterName = new StringBuilder();

	private Filter m_filter = null;
	/**
	 * When true, both parse paths build every prefix with a null cluster name.
	 */
	private boolean m_nullHomeCacheCluster = false;
	/**
	 * Copied from the more-cookie buffers at the more-cookie end tag; these stay null if no
	 * more-cookie element was seen.
	 */
	private String m_fwGlobalTopicString = null;
	private String m_fwHomeCacheClusterName = null; 

	/**
	 * Insertion order follows the document, and a repeated prefix is dropped under
	 * GlobalCacheTopicPrefix equality.
	 */
	private LinkedHashSet<GlobalCacheTopicPrefix> m_topicPrefixes = new LinkedHashSet<GlobalCacheTopicPrefix>();	

	public ClusterGlobalCacheTopicPrefixSEMPParser(Filter filter, boolean nullHomeCacheCluster) throws ParserConfigurationException, SAXException {
		m_filter = filter;
		m_nullHomeCacheCluster = nullHomeCacheCluster;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
	        Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// The else-if order matters: "name" and "topic-prefix" only count inside a
		// home-cache-cluster, so any other element called name is ignored.
		if (qName.equalsIgnoreCase(m_topicPrefixesSection)) {
			m_inTopicsSection = true;		
		}
		else if (m_inTopicsSection &&  qName.equalsIgnoreCase(m_homeCacheCluster)) {
			m_inHomeCacheCluster = true;
		}		
		else if (m_inHomeCacheCluster &&  qName.equalsIgnoreCase(m_homeCacheClusterName)) {	
			m_inHomeCacheClusterName = true;
		}		
		else if ( m_inHomeCacheCluster &&  qName.equalsIgnoreCase(m_topicPrefix)) {	
			m_inTopicPrefix = true;
		}		
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {
			m_inFwGlobalTopicString = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME)) {
			m_inFwHomeCacheClusterName = true;
		}		
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		super.endElement(uri, localName, qName);

		if (m_inTopicPrefix && qName.equalsIgnoreCase(m_topicPrefix)) {	
			m_topicPrefixes.add(new GlobalCacheTopicPrefix(m_currentTopicPrefix.toString(), 
					m_nullHomeCacheCluster ? null : m_currentHomeCacheClusterName.toString()));
			// Cleared so that the next topic-prefix element starts from empty text.
			m_currentTopicPrefix.delete(0, m_currentTopicPrefix.length());
			m_inTopicPrefix = false;
		}
		
		
		else if ( m_inHomeCacheClusterName && qName.equalsIgnoreCase(m_homeCacheClusterName)) {	
			m_inHomeCacheClusterName = false;
		}		
		else if ( m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheCluster)) {			
			// the cluster name applies to all topic prefixes of this home cache cluster
			m_currentHomeCacheClusterName.delete(0, m_currentHomeCacheClusterName.length());
			m_inHomeCacheCluster = false;
		}
		else if (qName.equalsIgnoreCase(m_topicPrefixesSection)) {			
			m_inTopicsSection = false;
		}
		else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)) {			
			m_inFwGlobalTopicString = false;
		}		
		else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME)) {			
			m_inFwHomeCacheClusterName = false;
		}		
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// The buffers are only read and cleared inside a cookie. A cookie without
			// following-global-topic-string leaves an empty topic string, which parse treats as
			// the last page.
			if (m_inMoreCookie) {
				m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
				m_fwHomeCacheClusterName = m_currentFwHomeCacheClusterName.toString();

				m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
				m_currentFwHomeCacheClusterName.delete(0, m_currentFwHomeCacheClusterName.length());
			}
			m_inMoreCookie = false;
		}		

	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		super.characters(ch, start, length);
		// Text goes to at most one buffer, picked in this priority order.
		if (m_inHomeCacheClusterName) {
			m_currentHomeCacheClusterName.append(ch, start, length);	
		}	
		else if (m_inTopicPrefix) {
			m_currentTopicPrefix.append(ch, start, length);	
		}
		else if (m_inFwGlobalTopicString) {			
			m_currentFwGlobalTopicString.append(ch, start, length);			
		}		
		else if (m_inFwHomeCacheClusterName) {			
			m_currentFwHomeCacheClusterName.append(ch, start, length);			
		}
	}

	/**
	 * Returns the reply for a small body, or an empty response for a large one; the prefixes are
	 * read afterwards through getTopicPrefixes.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// use generic parse for smaller messages
		if (response.getBodyAsString().length() < 5000) {
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}

		// The parser is set up from the raw body, but it then reads a copy that has the adapter
		// namespace inserted.
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd35.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			mSAXParser.parse(new InputSource(strreader), this);

			// Runs once the whole document has been streamed and all callbacks have fired.
			processResponse();
			
			// Other filter types are left unchanged.
			if (m_filter != null && m_filter instanceof ClusterGlobalTopicPagingFilter) {
				ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;
				
				// if there is more data to fetch, then we set the following global topic string and cluster 
				if (m_fwGlobalTopicString != null && m_fwGlobalTopicString.length() > 0
						&& m_fwHomeCacheClusterName != null) {
					pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
					pageFilter.setFwHomeCacheClusterName(m_fwHomeCacheClusterName);
				}
				else {	
					// otherwise we reset the global topic string and cluster
					pageFilter.setFwGlobalTopicString(null);
					pageFilter.setFwHomeCacheClusterName(null);
					// The count is reset to zero only when it is positive.
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}			
		} catch(Exception e){
			// Any failure is wrapped together with the namespace-modified body text.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// No document is attached on this path.
		return new SEMPProtocolResponse(null);
	}

	public Set<GlobalCacheTopicPrefix> getTopicPrefixes() {
		return m_topicPrefixes;
	}	

	/*
	 * Parse subscriptions from the response document
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
		// The cast assumes the generic parser produced a reply document of this schema.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		try {
			// Only the first cache-cluster entry of the reply is read.
			if (replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0) {
				CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
				if (clusterType.isSetGlobalTopicPrefixes()) {
					int num = clusterType.getGlobalTopicPrefixes().sizeOfHomeCacheClusterArray();

					for(int i = 0; i < num; i++){
						HomeCacheCluster homeCacheClusterType = clusterType.getGlobalTopicPrefixes().getHomeCacheClusterArray(i);

						for(int j = 0; j < homeCacheClusterType.sizeOfTopicPrefixArray(); j++){					
							m_topicPrefixes.add(new GlobalCacheTopicPrefix(homeCacheClusterType.getTopicPrefixArray(j),
									m_nullHomeCacheCluster ? null : homeCacheClusterType.getName()));
						}
					}
				}
			}

			if (m_filter != null && m_filter instanceof ClusterGlobalTopicPagingFilter) {
				ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;
				
				// The cookie text is parsed as its own rpc document to read the following values.
				// Unlike the SAX path, those values are set as they are, even when empty or null.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {	
					// set fwd topic string (from moreCookie)
					try {
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String topicString = document.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
						String clusterName = document.getRpc().getShow().getCacheCluster().getFollowingGlobalHomeCacheClusterName();
						pageFilter.setFwGlobalTopicString(topicString);
						pageFilter.setFwHomeCacheClusterName(clusterName);
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				}
				else {
					// no more cookie so no more data
					pageFilter.setFwGlobalTopicString(null);
					pageFilter.setFwHomeCacheClusterName(null);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}		
			}
		}
		catch (IMException e) {
			// The IMException is rethrown as a parse error that carries the response's string
			// form.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		// The same response object that was passed in is returned.
		return response;
	}
}
