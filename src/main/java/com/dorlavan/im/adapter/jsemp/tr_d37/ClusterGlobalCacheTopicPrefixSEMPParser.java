/*
 * Reads a reply that lists global topic prefixes grouped by home cache cluster, and collects each
 * prefix with its cluster name into an ordered set that getTopicPrefixes returns. parse picks one
 * of two paths by body length: short bodies go through the shared default parser and
 * parseSubscriptions walks the resulting XmlBeans tree, while long bodies are streamed through the
 * SAX callbacks. In the streaming path, startElement sets flags for the element that is open,
 * characters appends text to the buffer those flags select, and endElement turns buffers into
 * entries and clears them. Both paths finish by writing the paging continuation from the
 * more-cookie into a ClusterGlobalTopicPagingFilter, or clearing it when there is none.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ClusterGlobalCacheTopicPrefixSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Element names are compared with equalsIgnoreCase, so their case in the reply does not
	 * matter.
	 */
	private static final String m_topicPrefixesSection="global-topic-prefixes";
	private static final String m_homeCacheCluster="home-cache-cluster";
	private static final String m_homeCacheClusterName="name";
	private static final String m_topicPrefix="topic-prefix";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";
	private static final String FOLLOW_GLOBAL_CACHE_CLUSTER_NAME = "following-global-home-cache-cluster-name";

	/**
	 * Each flag is true while the matching element is open; characters relies on them to route
	 * text to the right buffer.
	 */
	private boolean m_inTopicsSection = false;
	private boolean m_inHomeCacheCluster = false;
	private boolean m_inHomeCacheClusterName = false;
	private boolean m_inTopicPrefix = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwGlobalTopicString = false;
	private boolean m_inFwHomeCacheClusterName = false;

	/**
	 * Text is accumulated rather than assigned because SAX may deliver one element's text over
	 * several characters calls.
	 */
	private StringBuilder m_currentHomeCacheClusterName = new StringBuilder();
	private StringBuilder m_currentTopicPrefix = new StringBuilder();
	private StringBuilder m_currentFwGlobalTopicString = new StringBuilder();
	private StringBuilder m_currentFwHomeCacheClusterName = new StringBuilder();

	private Filter m_filter = null;
	/**
	 * When true, every collected prefix gets a null cluster name instead of the name read from the
	 * reply.
	 */
	private boolean m_nullHomeCacheCluster = false;
	/**
	 * Continuation values copied out of the more-cookie when it closes; they stay null if no
	 * more-cookie is seen.
	 */
	private String  m_fwGlobalTopicString = null;
	private String  m_fwHomeCacheClusterName = null;
	
	/**
	 * Keeps document order, and an entry equal to one already present is not added a second time.
	 */
	private LinkedHashSet<GlobalCacheTopicPrefix> m_topicPrefixes = new LinkedHashSet<GlobalCacheTopicPrefix>();

	public ClusterGlobalCacheTopicPrefixSEMPParser(Filter filter, boolean nullHomeCacheCluster)
	throws ParserConfigurationException, SAXException {
		m_filter = filter;
		m_nullHomeCacheCluster = nullHomeCacheCluster;
	}

	@Override
	public void startElement (String uri, String localName, String qName, 
								Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		
		// A name or topic-prefix element only counts inside a home-cache-cluster, and that only
		// inside the prefixes section, so same-named elements elsewhere are ignored.
		if(qName.equalsIgnoreCase(m_topicPrefixesSection)){
			this.m_inTopicsSection = true;
		}
		else if(m_inTopicsSection && qName.equalsIgnoreCase(m_homeCacheCluster)){
			this.m_inHomeCacheCluster= true;
		}
		else if(m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheClusterName)){
			this.m_inHomeCacheClusterName = true;
		}
		else if(m_inHomeCacheCluster && qName.equalsIgnoreCase(m_topicPrefix)){
			this.m_inTopicPrefix = true;
		}
		else if(qName.equalsIgnoreCase(MORE_COOKIE)){
			this.m_inMoreCookie = true;
		}
		else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)){
			this.m_inFwGlobalTopicString = true;
		}
		else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME)){
			this.m_inFwHomeCacheClusterName = true;
		}
	}
		
	@Override
	  public void endElement (String uri, String localName, String qName) throws SAXException {

		super.endElement(uri, localName, qName);

		// Pairs the prefix text with the cluster name still held in its buffer. For
		// <name>c1</name><topic-prefix>a/</topic-prefix><topic-prefix>b/</topic-prefix> this
		// yields (a/, c1) then (b/, c1); the name must come before the prefixes for them to carry
		// it.
		if(m_inTopicPrefix && qName.equalsIgnoreCase(m_topicPrefix)){
			m_topicPrefixes.add(new GlobalCacheTopicPrefix(m_currentTopicPrefix.toString(), 
					m_nullHomeCacheCluster ? null : m_currentHomeCacheClusterName.toString()));
			//Reset buffer
			m_currentTopicPrefix.delete(0, m_currentTopicPrefix.length());
			this.m_inTopicPrefix = false;
		}
		
		else if(m_inHomeCacheClusterName && qName.equalsIgnoreCase(m_homeCacheClusterName)){
			// Only stops appending; the name buffer is kept so later prefixes of the same cluster
			// can use it.
			this.m_inHomeCacheClusterName = false;
 		}

		else if(m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheCluster)){
			// The cluster name is kept until all of its topic prefixes are read
			m_currentHomeCacheClusterName.delete(0, m_currentHomeCacheClusterName.length());
			this.m_inHomeCacheCluster= false;
		}
		
		else if(qName.equalsIgnoreCase(m_topicPrefixesSection)){
			this.m_inTopicsSection = false;
		}
		
		else if(qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING)){
			this.m_inFwGlobalTopicString = false;
		}

		else if(qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME)){
			this.m_inFwHomeCacheClusterName = false;
		}
		else if(qName.equalsIgnoreCase(MORE_COOKIE)){
			// The buffers are cleared after copying so a later cookie starts from empty text.
			if(m_inMoreCookie){
				m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
				m_fwHomeCacheClusterName = m_currentFwHomeCacheClusterName.toString();
				
				m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
				m_currentFwHomeCacheClusterName.delete(0, m_currentFwHomeCacheClusterName.length());
			}
			this.m_inMoreCookie = false;
		}
	}

	@Override
	public void characters (char[] ch, int start, int length)
	  throws SAXException  {
		super.characters(ch, start, length);

		// The else-if chain means each text chunk lands in at most one buffer.
		if(this.m_inHomeCacheClusterName) m_currentHomeCacheClusterName.append(ch, start, length);
		else if (this.m_inTopicPrefix) m_currentTopicPrefix.append(ch, start, length);
		else if(this.m_inFwGlobalTopicString) m_currentFwGlobalTopicString.append(ch, start, length);
		else if(this.m_inFwHomeCacheClusterName) m_currentFwHomeCacheClusterName.append(ch, start, length);
	}

	
	public com.dorlavan.semp.SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		
		// A body of 4999 characters takes the tree path; 5000 or more is streamed with SAX.
		if(response.getBodyAsString().length() < 5000){
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		else{
			// The buffer passed to IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace, not the raw
			// body, is what the SAX parser reads.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			
			try {
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				
				if(m_filter!=null && 
						m_filter instanceof ClusterGlobalTopicPagingFilter){
					ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;
					
					// With no continuation the filter fields are cleared and a positive count is
					// set to 0. An empty cluster name still counts as a continuation; only a null
					// one ends paging.
					if(m_fwGlobalTopicString==null || !(m_fwGlobalTopicString.length()>0)|| m_fwHomeCacheClusterName==null){
						pageFilter.setFwGlobalTopicString(null);
						pageFilter.setFwHomeCacheClusterName(null);
						if(pageFilter.getCount() > 0) pageFilter.setCount(0);
					}
					else{
						pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
						pageFilter.setFwHomeCacheClusterName(m_fwHomeCacheClusterName);
					}
				}
			} catch (Exception e){
				// Any failure, including a parse error, is rethrown with the text that was
				// actually parsed.
				throw new SEMPParseException(e.getMessage(),e, respBodyBuffer.toString());
			}
			// The returned response has no document; callers read the results through
			// getTopicPrefixes.
			return new SEMPProtocolResponse(null);
		}
	}
	
	/**
	 * Returns the set itself, so anything this instance adds later shows up in what the caller
	 * holds.
	 */
	public Set<GlobalCacheTopicPrefix> getTopicPrefixes(){
		return m_topicPrefixes;
	}

	
	/**
	 * Reads only the first cache cluster in the reply. Unlike the streaming path, cookie values
	 * are copied into the filter as they are, even when null or empty.
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException{
		
		int num = 0;
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		try{
			if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray()>0){
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().
				getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
				if(clusterType.isSetGlobalTopicPrefixes()){
					num = clusterType.getGlobalTopicPrefixes().sizeOfHomeCacheClusterArray();
					for (int i=0; i<num; i++) {
						RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalTopicPrefixes.HomeCacheCluster  homeCacheClusterType = clusterType.getGlobalTopicPrefixes().getHomeCacheClusterArray(i);
						for(int j=0; j<homeCacheClusterType.sizeOfTopicPrefixArray();j++){
							m_topicPrefixes.add(new GlobalCacheTopicPrefix(homeCacheClusterType.getTopicPrefixArray(j), 
									m_nullHomeCacheCluster ? null : homeCacheClusterType.getName()));
						}
					}
				}	
			 }

			if(m_filter!=null && 
					m_filter instanceof ClusterGlobalTopicPagingFilter){
				ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;

				if(replyDocument.getRpcReply().isSetMoreCookie()){
					try {
						// The more-cookie content is parsed again as an Rpc document to reach the
						// following topic string and cluster name.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String topicString = document.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
						String clusterName = document.getRpc().getShow().getCacheCluster().getFollowingGlobalHomeCacheClusterName();
						pageFilter.setFwGlobalTopicString(topicString);
						pageFilter.setFwHomeCacheClusterName(clusterName);
					}
					catch (XmlException e){
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				}
				else{
					pageFilter.setFwGlobalTopicString(null);
					pageFilter.setFwHomeCacheClusterName(null);
					if(pageFilter.getCount() > 0)
						pageFilter.setCount(0);
				}
			}
			return response;
		}
		catch(IMException imEx){
			// IMException failures raised while walking the tree are reported as
			// SEMPParseException with the response text.
			throw new SEMPParseException(imEx.getMessage(),imEx, response.toString());
		}
	}

}
