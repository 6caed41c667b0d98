/*
 * Reads a reply that lists a cache cluster's local topics, turning each into a TopicSubscription
 * with a sequence number and collecting them in an ordered set that getSubscriptions returns.
 * parse sends short bodies through the shared default parser and parseSubscriptions, and streams
 * long ones through the SAX callbacks, where startElement and endElement toggle flags and
 * characters fills the buffer the open flag selects. Both paths then copy the following local
 * topic string from the more-cookie into a TopicFilter, or clear it and zero the count when the
 * reply has no continuation.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ClusterTopicSEMPParser extends SEMPSAXParser implements SEMPParser {

	private static final String m_topicsSection = "topics";
	private static final String m_subscription = "topic";
	private static final String MORE_COOKIE = "more-cookie";
	
	/**
	 * Child of the more-cookie that holds the topic string the next page starts from.
	 */
	private static final String FOLLOW_LOCAL_TOPIC_STRING = "following-local-topic-string";

	private boolean m_inTopicsSection = false;
	private boolean m_inXpe = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inFwLocalTopicString = false;

	/**
	 * Text buffers, since SAX may split an element's text across several characters calls.
	 */
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentFwLocalTopicString = new StringBuilder();

	private Filter m_filter = null;
	
	private String  m_fwLocalTopicString = null;
	
	private LinkedHashSet<TopicSubscription> m_subscriptions = new LinkedHashSet<TopicSubscription>();
	/**
	 * Counts topics seen by the SAX path: the first gets 0, the second 1, and so on. The tree path
	 * numbers by array index and does not use it.
	 */
	private long m_seqNum = 0;

	public ClusterTopicSEMPParser(Filter filter)
	throws ParserConfigurationException, SAXException {
		m_filter = filter;
	}

	@Override
	public void startElement (String uri, String localName, String qName, 
								Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		
		// A topics element inside a more-cookie does not open the topics section, so topics named
		// in the cookie are not collected.
		if(!m_inMoreCookie && qName.equalsIgnoreCase(m_topicsSection)){
			this.m_inTopicsSection = true;
		}
		else if(m_inTopicsSection && qName.equalsIgnoreCase(m_subscription)){
			m_inXpe = true;
		}

		else if(qName.equalsIgnoreCase(MORE_COOKIE)){
			this.m_inMoreCookie = true;
		}
		
		else if(m_inMoreCookie && qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)){
			this.m_inFwLocalTopicString = true;
		}
	}
		
	@Override
	  public void endElement (String uri, String localName, String qName) throws SAXException {

		super.endElement(uri, localName, qName);

		if(m_inXpe && qName.equalsIgnoreCase(m_subscription)){
			// The set keeps document order; a subscription equal to one already present is not
			// added again.
			m_subscriptions.add(new TopicSubscription(m_currentXPE.toString(),new Long(m_seqNum)));
			//Increment Sequence number
			m_seqNum++;
			
			//Reset buffer
			m_currentXPE.delete(0, m_currentXPE.length());
			
			m_inXpe = false;
 		}
		
		else if(m_inTopicsSection && qName.equalsIgnoreCase(m_topicsSection)){
			this.m_inTopicsSection = false;
		}
		else if(qName.equalsIgnoreCase(FOLLOW_LOCAL_TOPIC_STRING)){
			this.m_inFwLocalTopicString = false;
		}

		else if(qName.equalsIgnoreCase(MORE_COOKIE)){
			// Copies the continuation only if the cookie was open, then clears the buffer for any
			// later cookie.
			if(m_inMoreCookie){
				m_fwLocalTopicString = m_currentFwLocalTopicString.toString();
				m_currentFwLocalTopicString.delete(0, m_currentFwLocalTopicString.length());
			}
			this.m_inMoreCookie = false;
		}
	}

	@Override
	public void characters (char[] ch, int start, int length)
	  throws SAXException  {
		super.characters(ch, start, length);
		// Text goes to at most one buffer: a topic takes precedence over the continuation string.
		if(this.m_inXpe){
			m_currentXPE.append(ch, start, length);
		}
		else if(this.m_inFwLocalTopicString){
			m_currentFwLocalTopicString.append(ch, start, length);
		}
	}

	
	public com.dorlavan.semp.SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		
		// A body of 4999 characters takes the tree path; 5000 or more is streamed with SAX.
		if(response.getBodyAsString().length() < 5000){
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		else{
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// The buffer passed to IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace, not the raw
			// body, is what the SAX parser reads.
			IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			
			try {
				// Cleared before each parse so a value from an earlier reply cannot reach the
				// filter when this one has no cookie.
				m_fwLocalTopicString = null;
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				
				if(m_filter!=null && 
						m_filter instanceof TopicFilter){
					TopicFilter pageFilter = (TopicFilter)m_filter;
					
					// An empty string is treated like a missing cookie: the topic string is
					// cleared and a positive count becomes 0.
					if(m_fwLocalTopicString!=null && m_fwLocalTopicString.length()>0){
						pageFilter.setTopicString(m_fwLocalTopicString);
					}
					else{
						pageFilter.setTopicString(null);
						if(pageFilter.getCount() > 0)
							pageFilter.setCount(0);
					}
				}
			} catch (Exception e){
				// Any failure is rethrown with the text that was actually parsed.
				throw new SEMPParseException(e.getMessage(),e, respBodyBuffer.toString());
			}
			// The returned response carries no document; results are read through
			// getSubscriptions.
			return new SEMPProtocolResponse(null);
		}
	}
	
	public Set<TopicSubscription> getSubscriptions(){
		return m_subscriptions;
	}

	
	/**
	 * Reads only the first cache cluster's topics. The cookie's topic string is copied into the
	 * filter as is, even if null or empty.
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException{
		
		int num = 0;
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		try{
			if(replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray()>0){
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().
				getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(0);
				if(clusterType.isSetTopics()){
					num = clusterType.getTopics().sizeOfTopicArray();
					for (int i=0; i<num; i++) {
						String topicStr = clusterType.getTopics().getTopicArray(i);
						// Sequence numbers restart at 0 on each call because they come from the
						// loop index.
						TopicSubscription topic = new TopicSubscription(topicStr,new Long(i));
						m_subscriptions.add(topic);
					}
				}	
			 }

			if(m_filter!=null && 
					m_filter instanceof TopicFilter){
				TopicFilter pageFilter = (TopicFilter)m_filter;

				if(replyDocument.getRpcReply().isSetMoreCookie()){
					try{
						// The more-cookie content is parsed again as an Rpc document to reach the
						// following local topic string.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String topicString = document.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
						pageFilter.setTopicString(topicString);
					} catch (XmlException e){
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				}
				else{
					pageFilter.setTopicString(null);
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
