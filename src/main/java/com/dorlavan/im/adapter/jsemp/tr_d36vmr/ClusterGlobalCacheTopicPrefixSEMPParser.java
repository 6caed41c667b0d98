/*
 * Reads a SEMP reply that lists global cache topic prefixes grouped by home cache cluster, and
 * turns each prefix into a GlobalCacheTopicPrefix paired with its cluster's name, or with null
 * when the constructor flag asks for it. parse chooses the path by body length: short bodies go to
 * the default SEMP parser and the XMLBeans walk in parseSubscriptions, and longer ones are
 * streamed through this object's SAX callbacks. Both paths add to one insertion-ordered set that
 * getTopicPrefixes exposes. If the filter is a ClusterGlobalTopicPagingFilter, it is then given
 * the position to resume from, or cleared when no continuation is found.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * The element flags below act as a small state machine: startElement raises at most one flag per
 * tag, characters appends text for the innermost raised flag, and endElement builds results and
 * lowers flags.
 */
public class ClusterGlobalCacheTopicPrefixSEMPParser extends SEMPSAXParser implements SEMPParser
{

	// xml sections
	private static final String m_topicPrefixesSection = "global-topic-prefixes";
	/**
	 * These names only count when nested as expected, so a "name" element outside a
	 * home-cache-cluster is ignored.
	 */
	private static final String m_homeCacheCluster = "home-cache-cluster";
	private static final String m_homeCacheClusterName = "name";
	private static final String m_topicPrefix = "topic-prefix";

	// pagination
	private static final String MORE_COOKIE = "more-cookie";
	/**
	 * Children of more-cookie that carry the position the next page request resumes from.
	 */
	private static final String FOLLOW_GLOBAL_TOPIC_STRING = "following-global-topic-string";
	private static final String FOLLOW_GLOBAL_CACHE_CLUSTER_NAME = "following-global-home-cache-cluster-name";

	// control booleans
	private boolean m_inTopicsSection = false;
	/**
	 * Each flag is true between its element's start and end tags; the nested ones are only raised
	 * while their parent flag is set.
	 */
	private boolean m_inHomeCacheCluster = false;
	private boolean m_inHomeCacheClusterName = false;
	private boolean m_inTopicPrefix = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwGlobalTopicString = false;
	private boolean m_inFwHomeCacheClusterName = false;

	// string buffers to hold strings as they are pieced together
	private StringBuilder m_currentHomeCacheClusterName = new StringBuilder();
	/**
	 * Text is buffered because SAX may split one element's text across several characters calls;
	 * each buffer is emptied once its value is taken.
	 */
	private StringBuilder m_currentTopicPrefix = new StringBuilder();
	private StringBuilder m_currentFwGlobalTopicString = new StringBuilder();
	private StringBuilder m_currentFwHomeCacheClusterName = new StringBuilder();

	// the filter
	private Filter m_filter = null;

	// report topic prefixes without a home cache cluster name
    private boolean m_nullHomeCacheCluster = false;
	
	// following global topic string
	private String m_fwGlobalTopicString = null;

	// following global home cache cluster name
	private String m_fwHomeCacheClusterName = null;

	// topic prefix collection
	private LinkedHashSet<GlobalCacheTopicPrefix> m_topicPrefixes = new LinkedHashSet<GlobalCacheTopicPrefix>();

	// constructor
	public ClusterGlobalCacheTopicPrefixSEMPParser(final Filter filter, boolean nullHomeCacheCluster) throws ParserConfigurationException, SAXException
	{
		super();
		m_filter = filter;
		// When true, both parse paths give every prefix a null cluster name.
		m_nullHomeCacheCluster = nullHomeCacheCluster;
	}

	// ********************* sax parser ********************

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		// More-cookie is matched whether or not the topic prefix section is open, so the cookie is
		// found anywhere in the reply.
		if (qName.equalsIgnoreCase(m_topicPrefixesSection))
			m_inTopicsSection = true;
		else if (m_inTopicsSection && qName.equalsIgnoreCase(m_homeCacheCluster))
			m_inHomeCacheCluster = true;
		else if (m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheClusterName))
			m_inHomeCacheClusterName = true;
		else if (m_inHomeCacheCluster && qName.equalsIgnoreCase(m_topicPrefix))
			m_inTopicPrefix = true;
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
			m_inMoreCookie = true;
		else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING))
			m_inFwGlobalTopicString = true;
		else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME))
			m_inFwHomeCacheClusterName = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);

		// The prefix is paired with whatever cluster name text has been read so far, so the name
		// element must precede the prefix elements; for cluster "c1" with prefixes "a/" and "b/"
		// this yields (a/, c1) then (b/, c1).
		if (m_inTopicPrefix && qName.equalsIgnoreCase(m_topicPrefix))
		{
			// If a prefix comes before its cluster's name element, the pair gets an empty name
			// rather than null.
			m_topicPrefixes.add(new GlobalCacheTopicPrefix(m_currentTopicPrefix.toString(), m_nullHomeCacheCluster ? null : m_currentHomeCacheClusterName.toString()));
			m_currentTopicPrefix.delete(0, m_currentTopicPrefix.length());
			m_inTopicPrefix = false;
		}
		else if (m_inHomeCacheClusterName && qName.equalsIgnoreCase(m_homeCacheClusterName))
		{
			// The name text is kept, not cleared, so every later prefix in the same cluster reuses
			// it.
			m_inHomeCacheClusterName = false;
		}

		else if (m_inHomeCacheCluster && qName.equalsIgnoreCase(m_homeCacheCluster))
		{
			// the name applies to every topic prefix of this home cache cluster
			m_currentHomeCacheClusterName.delete(0, m_currentHomeCacheClusterName.length());
			// Cleared at the cluster's end tag so the next cluster does not append to the previous
			// name.
			m_inHomeCacheCluster = false;
		}

		else if (qName.equalsIgnoreCase(m_topicPrefixesSection))
			m_inTopicsSection = false;
		else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_TOPIC_STRING))
			m_inFwGlobalTopicString = false;
		else if (qName.equalsIgnoreCase(FOLLOW_GLOBAL_CACHE_CLUSTER_NAME))
			m_inFwHomeCacheClusterName = false;
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
			// Values are copied only if the cookie's start tag was seen.
			if(m_inMoreCookie)
			{
				// Both values are copied even when empty; parse decides afterwards whether they
				// mean another page.
				m_fwGlobalTopicString = m_currentFwGlobalTopicString.toString();
				m_fwHomeCacheClusterName = m_currentFwHomeCacheClusterName.toString();
				m_currentFwGlobalTopicString.delete(0, m_currentFwGlobalTopicString.length());
				m_currentFwHomeCacheClusterName.delete(0, m_currentFwHomeCacheClusterName.length());
			}
			m_inMoreCookie = false;
		}
	}

	@Override
	public void characters(char []ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
		if (m_inHomeCacheClusterName)
			m_currentHomeCacheClusterName.append(ch, start, length);
        else if (m_inTopicPrefix)
            m_currentTopicPrefix.append(ch, start, length);
		else if (m_inFwGlobalTopicString)
			m_currentFwGlobalTopicString.append(ch, start, length);
		else if (m_inFwHomeCacheClusterName)
			m_currentFwHomeCacheClusterName.append(ch, start, length);
	}

	// ************************* parser *******************


	/** 
	 * Small responses are parsed with XMLBeans; larger ones are streamed
	 * through the SAX handlers above.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
		// The threshold is measured in characters of the body.
		if (response.getBodyAsString().length() < 5000)
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		else
		{
			// The parser is initialized with the raw body, while the SAX parse below reads the
			// namespace-adjusted copy, which is also what the error path reports.
			super.initializeParser(response.getBodyAsString());

			// insert namespace
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

			// now convert to a reader
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			
			// parse
			try
			{
				mSAXParser.parse(new InputSource(strreader), this);
				// Runs only after the whole body has been consumed and before the paging filter is
				// touched.
				processResponse();

				if (m_filter != null && m_filter instanceof ClusterGlobalTopicPagingFilter)
				{
					ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;
					// Paging stops when the topic string is missing or empty or the cluster name
					// is missing; an empty cluster name alone still continues, so topic "a/b" with
					// cluster "" resumes from ("a/b", "").
					if (m_fwGlobalTopicString == null || m_fwGlobalTopicString.length() == 0 || m_fwHomeCacheClusterName == null)
					{
						pageFilter.setFwGlobalTopicString(null);
						pageFilter.setFwHomeCacheClusterName(null);
						// The count is reset only when positive, so a zero or negative count is
						// left as is.
						if (pageFilter.getCount() > 0)
							pageFilter.setCount(0);
					}
					else
					{
						pageFilter.setFwGlobalTopicString(m_fwGlobalTopicString);
						pageFilter.setFwHomeCacheClusterName(m_fwHomeCacheClusterName);
					}					
				}
			}
			catch (Exception e) 
			{
				// Any failure during parsing or the filter update is reported together with the
				// adjusted body.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}

			// The response carries no document; callers read the results from getTopicPrefixes.
			return new SEMPProtocolResponse(null);
		}
	}

	// returns collection of topic prefixes (can be empty collection)
	public Set<GlobalCacheTopicPrefix> getTopicPrefixes()
	{
		// Returns the parser's own set, so anything added by a later parse on this instance shows
		// through it.
		return m_topicPrefixes;
	}

	/** fetch the topic prefixes */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException 
	{

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		try
		{
            // Only the first cache cluster in the reply is read; with none, no prefixes are added,
            // but paging is still handled below.
            if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0)
            {
                 RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 cacheClusterType =
                        replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
                // if there was no topic prefix xml
                if(cacheClusterType.isSetGlobalTopicPrefixes())
                {
                    int num = cacheClusterType.getGlobalTopicPrefixes().sizeOfHomeCacheClusterArray();
                    for(int i=0; i<num; i++)
                    {
                         RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2.GlobalTopicPrefixes.HomeCacheCluster homeCacheClusterType = cacheClusterType.getGlobalTopicPrefixes().getHomeCacheClusterArray(i);
                        // Each home cache cluster contributes one entry per prefix, all sharing
                        // that cluster's name.
                        for(int j=0; j<homeCacheClusterType.sizeOfTopicPrefixArray(); j++)
                        {
                            m_topicPrefixes.add(new GlobalCacheTopicPrefix(homeCacheClusterType.getTopicPrefixArray(j),
                                    m_nullHomeCacheCluster ? null : homeCacheClusterType.getName()));
                        }
                    }
                }
            }

            // handle paging
            if (m_filter != null && m_filter instanceof ClusterGlobalTopicPagingFilter)
            {
                ClusterGlobalTopicPagingFilter pageFilter = (ClusterGlobalTopicPagingFilter)m_filter;
                // Here the mere presence of a more-cookie means another page; its contents are
                // re-parsed as an RpcDocument to read both following values, which are set even if
                // empty.
                if (replyDocument.getRpcReply().isSetMoreCookie())
                { // there cookies
                    try 
                    {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String topicString = document.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
                        String clusterName = document.getRpc().getShow().getCacheCluster().getFollowingGlobalHomeCacheClusterName();

                        pageFilter.setFwGlobalTopicString(topicString);
                        pageFilter.setFwHomeCacheClusterName(clusterName);
                    } 
                    catch (XmlException e) 
                    {
                        // The cookie failure is rethrown unchecked by the XMLBeans parse, so it
                        // does not become a SEMPParseException through the catch below.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }   
                } 
                else 
                { // no more cookies
                    pageFilter.setFwGlobalTopicString(null);
                    pageFilter.setFwHomeCacheClusterName(null);
                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);
                }
            }

            return response;
		}
		catch(IMException e)
	{
			// Wraps the failure with the response's string form as context.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}
}
