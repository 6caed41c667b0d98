package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.TopicFilter;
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

/**
 * A wrapper for org.xml.sax.DefaultHandler that implements parsing of topics
 * from the SEMP cache cluster response document.
 */
public class ClusterTopicSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * A topic is collected only when it is inside a topics section.
	 */
	private static final String m_topicsSection = "topics";
	private static final String m_subscription = "topic";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";

	private boolean m_inTopicsSection = false;
	private boolean m_inXpe = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwLocalTopicString = false;
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentFwLocalTopicString = new StringBuilder();
	private Filter m_filter = null;
	private boolean m_queryGlobalCache = false;

    private String m_fwLocalTopicString = null;

	private LinkedHashSet<com.dorlavan.common.util.TopicSubscription> m_subscriptions 
		= new LinkedHashSet<com.dorlavan.common.util.TopicSubscription>();
	/**
	 * The sequence number is never reset, so in the SAX path numbers keep rising across parse
	 * calls. The DOM path numbers each response from 0.
	 */
	private long m_seqNum = 0;
	private String m_lastTopicStr = null;
	
	/**
	 * Constructs sub parser with the given filter and query flag.
	 * 
	 * @param filter Filter instance from the IM protocol request executed.
	 * @param queryGlobalCache if true page through the topics using the
	 *    more-cookie of the response.
	 * 
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 * */
	public ClusterTopicSEMPParser(Filter filter, boolean queryGlobalCache) throws ParserConfigurationException, SAXException {
		super();
		m_filter = filter;
		m_queryGlobalCache = queryGlobalCache;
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

		// A topics element inside a more-cookie does not open the topics section, so cookie
		// content is never collected as topics.
		if (!m_inMoreCookie && qName.equalsIgnoreCase(m_topicsSection)) {
			m_inTopicsSection = true;
		}
		else if (m_inTopicsSection && qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = true;
		}
		else if(qName.equalsIgnoreCase(MORE_COOKIE))
		{
			m_inMoreCookie = true;
		}
		else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) 
		{
            m_inFwLocalTopicString = true;
		}
	}

	/**
	 * Handles element end tag.
	 * 
	 * Adds a topic with the next sequence number when its element ends
	 * and keeps the paging value of the more-cookie.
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

		if(m_inXpe && qName.equalsIgnoreCase(m_subscription))
		{
			// The topic is stored when its end tag arrives, with the text gathered so far and the
			// current sequence number.
			com.dorlavan.common.util.TopicSubscription currentSub
				= new com.dorlavan.common.util.TopicSubscription(
						m_currentXPE.toString(),
						new Long(m_seqNum));
			m_subscriptions.add(currentSub);

			// store last topic added
			m_lastTopicStr = m_currentXPE.toString();
			
			++m_seqNum;
			// The builder is cleared so the next topic starts empty.
			m_currentXPE.delete(0, m_currentXPE.length());
			m_inXpe = false;
		}
		else if (m_inTopicsSection && qName.equalsIgnoreCase(m_topicsSection)) {
			m_inTopicsSection = false;
		}
		else if(qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)) {
			m_inFwLocalTopicString = false;
		}
		else if(qName.equalsIgnoreCase(MORE_COOKIE)) {
			if(m_inMoreCookie) {
                // The builder is copied and cleared here. A cookie without the
                // following-local-topic-string element gives an empty string, which ends paging
                // below.
                m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
                m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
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
	throws SAXException
	{
		super.characters(ch, start, length);
		// Text is appended because SAX may deliver one text node in several calls.
		if(m_inXpe) {
			m_currentXPE.append(ch, start, length);
		}
		else if(m_inFwLocalTopicString) {
            m_currentFwLocalTopicString.append(ch, start, length);
        }
	}

	/**
	 * In SEMP XML parsers,
	 * if the response is small use a DOM parser.
	 * If the response is large use a SAX parser.
	 * 
	 * @param response HTTPProtocolResponse.
	 * 
	 * @return SEMPProtocolResponse parsed.
	 * 
	 * @exception com.dorlavan.semp.SEMPParseException
	 * */
	public com.dorlavan.semp.SEMPProtocolResponse parse(HTTPProtocolResponse response) throws com.dorlavan.semp.SEMPParseException {
		// This is reset on each call, so a response without topics pages from null rather than
		// from an earlier page's last topic.
		m_lastTopicStr = null;
		m_fwLocalTopicString = null;

		//DOM parser for small data only
		if(response.getBodyAsString().length() < 5000)
		{
			com.dorlavan.semp.SEMPProtocolResponse semp_response = 
				SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response);
			
			return parseSubscriptions(semp_response);
		}
		//SAX Parsing
		else
		{
			super.initializeParser(response.getBodyAsString());

			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterv5_4.insertAdapterNamespace(respBodyBuffer);

			StringReader strreader = new StringReader(respBodyBuffer.toString());

			try {
				long seqStart = m_seqNum;
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				
			    if(this.m_filter != null	&& this.m_filter instanceof TopicFilter)
	            {
				    TopicFilter pageFilter = (TopicFilter) this.m_filter;

	                // This is the number of topics received in this response only.
	                int num = (int) (this.m_seqNum - seqStart);

	                // With the global cache, the next page starts from the cookie's following
	                // topic. Otherwise it starts from the last topic received.
	                if (this.m_queryGlobalCache)
	                {
	                    if (this.m_fwLocalTopicString != null && this.m_fwLocalTopicString.length() > 0)
	                    {
	                        pageFilter.setTopicString(this.m_fwLocalTopicString);
	                    }
	                    else
	                    {
	                        pageFilter.setTopicString(null);
	                        if (pageFilter.getCount() > 0) {
	                            pageFilter.setCount(0);
	                        }
	                    }
	                }
	                else
	                {
	                    pageFilter.setTopicString(this.m_lastTopicStr);
	                    // Example: count 100 with only 40 topics collected sets count to 0. count
	                    // 100 with 100 topics leaves it unchanged.
	                    if ((pageFilter.getCount() > 0) && (pageFilter.getCount() > num)) {
	                        pageFilter.setCount(0);
	                    }
	                }
	            }
			}
			catch (Exception e) {
				throw new com.dorlavan.semp.SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}

			// The SAX path returns a response with no document. Results are read through
			// getSubscriptions().
			return new com.dorlavan.semp.SEMPProtocolResponse(null);
		}
	}
	
	/**
	 * Returns the current set of topic subscriptions parsed from the
	 * response documents.
	 * 
	 * @return set of topic subscriptions.
	 * */
	public Set<com.dorlavan.common.util.TopicSubscription> getSubscriptions() {
		return m_subscriptions;
	}

	/**
	 * Collects the sequenced topics of the parsed response document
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

		// Keep track of number of subscriptions
		int num = 0;
		
		try {
			// First, collect the topics of the first cache cluster
			if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0)
			{
				CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
				if(clusterType.isSetTopics()) {
					// Here num counts only this response's topics, as in the SAX path.
					num = clusterType.getTopics().sizeOfTopicArray();
					for ( int i = 0; i < num; i++ ) {
						String topicStr = clusterType.getTopics().getTopicArray(i);
						

						// store last topic added
						if(i == num - 1) {
							m_lastTopicStr = topicStr;
						}
												
						// The sequence number is the index within this response, so it restarts at
						// 0 on every call.
						com.dorlavan.common.util.TopicSubscription topic 
						= new com.dorlavan.common.util.TopicSubscription(topicStr, new Long(i));                        
						m_subscriptions.add(topic);
					}                    
				}
			}
			
			if(this.m_filter != null && this.m_filter instanceof TopicFilter) {
			    TopicFilter pageFilter = (TopicFilter) this.m_filter;
			    if (this.m_queryGlobalCache) {
					// When the cookie is absent, paging ends: the topic string becomes null and a
					// positive count is set to 0.
					if(replyDocument.getRpcReply().isSetMoreCookie()) {
						try {
							RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie()
									.toString());

							String topicString = document.getRpc().getShow()
									.getCacheCluster().getFollowingLocalTopicString();

							pageFilter.setTopicString(topicString);
						} catch (XmlException e) {
							throw new ProcessingFailureException(
									"Cannot parse more cookies", e);
						}
					}
					else
					{
						pageFilter.setTopicString(null);
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
			    }
			    else
			    {
					// This is the last topic of this response, or null when the response had no
					// topics.
					pageFilter.setTopicString(m_lastTopicStr);
				    if ((pageFilter.getCount() > 0) && (pageFilter.getCount() > num)) {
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
