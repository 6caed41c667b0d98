/*
 * Reads a SEMP reply listing a cache cluster's local topics and turns each topic string into a
 * numbered TopicSubscription kept in an insertion-ordered set that getSubscriptions returns.
 * Bodies under 5000 characters go through the default SEMP parser and parseSubscriptions' XMLBeans
 * walk. Longer bodies are streamed through this object's SAX callbacks, using the same
 * flag-and-buffer approach as the global prefix parser. Either way, if the filter is a
 * TopicFilter, it is then given the following local topic string from the more-cookie, or cleared
 * and its count zeroed when paging ends.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClusterTopicSEMPParser extends SEMPSAXParser implements SEMPParser
{

	// xml sections
	private static final String m_topicsSection = "topics";
	/**
	 * The element is named "topic" but its flag and buffer use the name xpe.
	 */
	private static final String m_subscription = "topic";

	// pagination
	private static final String MORE_COOKIE = "more-cookie";
	private static final String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";

	// control booleans
	private boolean m_inTopicsSection = false;
	private boolean m_inXpe = false; // in subscription string or xpe
	private boolean m_inMoreCookie = false;
	private boolean m_inFwLocalTopicString = false;

	// string buffers to hold strings as they are pieced together
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentFwLocalTopicString = new StringBuilder();

	// the filter
	private Filter m_filter = null;

	// following local topic string
	private String m_fwLocalTopicString = null;

	// subscriptions
	private LinkedHashSet<TopicSubscription> m_subscriptions = new LinkedHashSet<TopicSubscription>();
	/**
	 * Numbers SAX-parsed topics in order; it is never reset, so a second parse on the same
	 * instance continues from where the first stopped.
	 */
	private long m_seqNum = 0;

	// constructor
	public ClusterTopicSEMPParser(final Filter filter) throws ParserConfigurationException, SAXException
	{
		super();
		m_filter = filter;
	}

	// ********************* sax parser ********************

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		// A topics element inside a more-cookie does not open the topic section, so topic elements
		// there are not collected.
		if (!m_inMoreCookie && qName.equalsIgnoreCase(m_topicsSection))
			m_inTopicsSection = true;
		else if (m_inTopicsSection && qName.equalsIgnoreCase(m_subscription))
			m_inXpe = true;
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
			m_inMoreCookie = true;
		else if (m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING))
			m_inFwLocalTopicString = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);

		if (m_inXpe && qName.equalsIgnoreCase(m_subscription))
		{
			// Three topics in one reply get sequence numbers 0, 1 and 2, in document order.
			m_subscriptions.add(new TopicSubscription(m_currentXPE.toString(), new Long(m_seqNum)));
			m_seqNum++;
			m_currentXPE.delete(0, m_currentXPE.length());
			m_inXpe = false;
		}
		else if (m_inTopicsSection && qName.equalsIgnoreCase(m_topicsSection))
			m_inTopicsSection = false;
		else if (qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING))
			m_inFwLocalTopicString = false;
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
			if(m_inMoreCookie)
			{
				// The cookie's topic string is stored even if empty; parse treats empty as the end
				// of paging.
				m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
				m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
			}
			m_inMoreCookie = false;
		}
	}

	@Override
	public void characters(char []ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
		if (m_inXpe)
			m_currentXPE.append(ch, start, length);
		else if (m_inFwLocalTopicString)
			m_currentFwLocalTopicString.append(ch, start, length);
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
			// The parser is initialized with the raw body, while the SAX parse reads the
			// namespace-adjusted copy that the error path also reports.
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
				processResponse();

				if (m_filter != null && m_filter instanceof TopicFilter)
				{
					TopicFilter pageFilter = (TopicFilter)m_filter;
					// Paging ends on a missing or empty following topic string; the count is then
					// reset only if it was positive.
					if (m_fwLocalTopicString == null || m_fwLocalTopicString.length() == 0)
					{
						pageFilter.setTopicString(null);
						if (pageFilter.getCount() > 0)
							pageFilter.setCount(0);
					}
					else
						pageFilter.setTopicString(m_fwLocalTopicString);
				}
			}
			catch (Exception e) 
			{
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}

			// The response carries no document; callers read the topics from getSubscriptions.
			return new SEMPProtocolResponse(null);
		}
	}

	// returns collection of subs (can be empty collection)
	public Set<TopicSubscription> getSubscriptions()
	{
		// Returns the parser's own set rather than a copy.
		return m_subscriptions;
	}

	/** fetch the Subscriptions */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException 
	{

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		int num = 0;

		try 
		{
            // Only the first cache cluster is read; with none, nothing is collected, but paging is
            // still handled.
            if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray() > 0)
            {
                 RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 cacheClusterType =
                        replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);

                // if there was no topics xml
                if(cacheClusterType.isSetTopics())
                {
                    num = cacheClusterType.getTopics().sizeOfTopicArray();
                    //fetch all the subscriptions
                    for (int i=0; i<num; i++)
                    {
                        String topicStr = cacheClusterType.getTopics().getTopicArray(i);

                        // Here the loop index is the sequence number, restarting at 0 on every
                        // call, unlike the running counter of the SAX path.
                        TopicSubscription topic = new TopicSubscription(topicStr, new Long(i));
                        m_subscriptions.add(topic);
                    }
                }
            }
            
            // handle paging
            if (m_filter != null && m_filter instanceof TopicFilter)
            {
                TopicFilter pageFilter = (TopicFilter)m_filter;
                // Presence of a more-cookie alone means another page; its XML is re-parsed to read
                // the following local topic string, which is set even if empty.
                if (replyDocument.getRpcReply().isSetMoreCookie())
                { // there cookies
                    try 
                    {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String topicString = document.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();

                        pageFilter.setTopicString(topicString);
                    }
                    catch (XmlException e) 
                    {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }   
                }
                else
                { // no more cookies
                    // No cookie: the topic string is cleared and a positive count is reset to
                    // zero.
                    pageFilter.setTopicString(null);
                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);
                }
            }

			return response;
		}
		catch(IMException e)
		{
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}
}
