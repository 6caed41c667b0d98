/*
 * Parses a SEMP HTTP response that lists a queue's topic subscriptions, collecting each
 * subscription's topic and creator and reading an optional paging cookie. The SAX callbacks work
 * as a small state machine: startElement and endElement set and clear flags, and characters uses
 * those flags to pick which buffer receives text. Closing a subscription element turns the buffers
 * into a QueueTopicSubscription with a running sequence number. parse() runs this handler over a
 * namespaced copy of the body, then either copies the cookie's three indexes into a paging filter
 * or clears them. parse() never clears the set or the counter, so calling it twice on one instance
 * appends to the earlier results.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.attribute.QueueTopicSubscriptionPagingFilter;
import com.dorlavan.im.attribute.impl.QueueTopicSubscription;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QueueTopicSEMPParser extends SEMPSAXParser	implements SEMPParser
{
	
	
	private static final String    m_topicsSection = "subscriptions";
	private static final String    m_subscription = "subscription";
	private static final String    m_topic = "topic";
	private static final String    m_creator = "creator";
	
	private static final String MORE_COOKIE = "more-cookie";
	private static final String QUEUE_NAME_INDEX_PARAM = "queue-name-index-param";
	private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
	private static final String SUBSCRIPTION_INDEX_PARAM = "subscription-index-param";
	
	
	/**
	 * Insertion order follows the order of the document, and the set drops any subscription equal
	 * to one already added.
	 */
	private LinkedHashSet<QueueTopicSubscription>   m_subscriptions = new LinkedHashSet<QueueTopicSubscription>();
	
	private boolean			m_inTopicsSection = false;
	private boolean			m_inSubscriptionSection = false;
	private boolean			m_inXpe = false;
	private boolean			m_inCreator = false;
	private boolean			m_inMoreCookie = false;
	private boolean			m_inQNameIndexParam = false;
	private boolean			m_inVpnIdIndexParam = false;
	private boolean			m_inSubscriptionIndexParam = false;
	private StringBuilder 	m_currentXPE = new StringBuilder();
	private StringBuilder 	m_currentCreator = new StringBuilder();
	/**
	 * Numbers subscriptions from 0 in the order their end tags close, for example the third one
	 * closed gets 2.
	 */
	private long			seqNum = 0;
	private StringBuilder	m_qNameIndexParam = new StringBuilder();
	private StringBuilder	m_vpnIdIndexParam = new StringBuilder();
	private StringBuilder	m_subscriptionIndexParam = new StringBuilder();
	
	private Filter filter;
	
	/**
	 * null and -1 mean no cookie was read, and parse() tests exactly these values to decide
	 * whether to keep paging.
	 */
	private String pagingQNameIndex = null;
	private long pagingVpnIdIndex = -1;
	private long pagingSubscriptionIndex = -1;
	
	public QueueTopicSEMPParser( Filter filter ) throws ParserConfigurationException, SAXException
	{
		this.filter = filter;
	}
	
	@Override
	public void startElement( String uri,
	                          String localName,
	                          String qName,
	                          Attributes attributes )
	                                                 throws SAXException
	{
        super.startElement(uri, localName, qName, attributes);

		// Only the first branch whose test matches sets a flag, so the order of these tests
		// decides which one wins.
		if ( qName.equalsIgnoreCase( m_topicsSection ) )
		{
			m_inTopicsSection = true;
		}
		else if ( m_inTopicsSection && qName.equals( m_subscription ) )
		{
			m_inSubscriptionSection = true;
		}
		else if ( m_inSubscriptionSection && qName.equalsIgnoreCase( m_topic ) ) 
		{
			m_inXpe = true;
		}
		else if ( m_inSubscriptionSection && qName.equalsIgnoreCase( m_creator ) ) 
		{
			m_inCreator = true;
		}
		else if ( qName.equalsIgnoreCase( MORE_COOKIE ) )
		{
			m_inMoreCookie = true;
		}
		else if ( m_inMoreCookie && qName.equalsIgnoreCase( QUEUE_NAME_INDEX_PARAM ) )
		{
			m_inQNameIndexParam = true;
		}
		else if ( m_inMoreCookie && qName.equalsIgnoreCase( VPN_ID_INDEX_PARAM ) )
		{
			m_inVpnIdIndexParam = true;
		}
		else if ( m_inMoreCookie && qName.equalsIgnoreCase( SUBSCRIPTION_INDEX_PARAM ) )
		{
			m_inSubscriptionIndexParam = true;
		}
		
	}
	
	@Override
	public void endElement( String uri,
	                        String localName,
	                        String qName )
	                                      throws SAXException
	{
        super.endElement(uri, localName, qName);

		if ( m_inSubscriptionSection && qName.equalsIgnoreCase( m_topic ) )
		{
			m_inXpe = false;
		}
		else if ( m_inSubscriptionSection && qName.equalsIgnoreCase( m_creator ) )
		{
			m_inCreator = false;
		}
		else if ( qName.equalsIgnoreCase( m_subscription ) )
		{
			// A subscription closing outside the section only resets its flag and creates nothing.
			if ( m_inTopicsSection )
			{
				// A subscription without a topic or creator child gets an empty string for that
				// field.
				QueueTopicSubscription subscription = new QueueTopicSubscription( m_currentXPE.toString(), 
																				  m_currentCreator.toString(),
																				  new Long( seqNum ));
				seqNum++;
				
				m_subscriptions.add( subscription );
				// The buffers are emptied so that the next subscription does not inherit this
				// one's text.
				m_currentXPE.delete( 0, m_currentXPE.length() );
				m_currentCreator.delete( 0, m_currentCreator.length() );
			}
			
			m_inSubscriptionSection = false;
		}
		else if ( qName.equalsIgnoreCase( m_topicsSection ) )
		{
			m_inTopicsSection = false;
		}
		else if ( qName.equalsIgnoreCase( QUEUE_NAME_INDEX_PARAM ) )
		{
			m_inQNameIndexParam = false;
		}
		else if ( qName.equalsIgnoreCase( VPN_ID_INDEX_PARAM ) )
		{
			m_inVpnIdIndexParam = false;
		}
		else if ( qName.equalsIgnoreCase( SUBSCRIPTION_INDEX_PARAM ) )
		{
			m_inSubscriptionIndexParam = false;
		}
		else if ( qName.equalsIgnoreCase( MORE_COOKIE ) )
		{
			if ( m_inMoreCookie )
			{
				try
				{
					pagingQNameIndex = m_qNameIndexParam.toString();
					// Empty or non-numeric index text makes parseLong throw, which becomes a
					// SAXException here and a SEMPParseException in parse().
					pagingVpnIdIndex = Long.parseLong( m_vpnIdIndexParam.toString() );
					pagingSubscriptionIndex = Long.parseLong( m_subscriptionIndexParam.toString() );
				}
				catch ( Exception e ) {
					throw new SAXException(e.getMessage(),e);
				}
				// Emptying the buffers keeps a second cookie in the same document from being
				// appended to the first.
				m_qNameIndexParam.delete( 0, m_qNameIndexParam.length() );
				m_vpnIdIndexParam.delete( 0, m_vpnIdIndexParam.length() );
				m_subscriptionIndexParam.delete( 0, m_subscriptionIndexParam.length() );
			}
			
			m_inMoreCookie = false;
		}
		
	}
	
	@Override
	public void characters( char[] ch,
	                        int start,
	                        int length ) throws SAXException
	{
		super.characters(ch, start, length);
		
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than assigned.
		if ( m_inXpe )
		{
			m_currentXPE.append( ch, start, length );
		}
		else if ( m_inCreator )
		{
			m_currentCreator.append( ch, start, length );
		}
		else if (m_inQNameIndexParam)
		{
			m_qNameIndexParam.append(ch, start, length);
		}		
		else if (m_inVpnIdIndexParam)
		{
			m_vpnIdIndexParam.append(ch, start, length);
		}
		else if (m_inSubscriptionIndexParam)
		{
			m_subscriptionIndexParam.append(ch, start, length);
		}
	}
	
	public SEMPProtocolResponse parse( HTTPProtocolResponse response ) throws SEMPParseException
	{
		// The base parser is initialised with the raw body, but the handler below parses the copy
		// that has the adapter namespace inserted.
		super.initializeParser( response.getBodyAsString() );

		StringBuffer respBodyBuffer = new StringBuffer( response.getBodyAsString() );
		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader( respBodyBuffer.toString() );
		
		try
		{
			// All the callbacks above run during this call, so the fields are only complete once
			// it returns.
			mSAXParser.parse( new InputSource( strreader ), this );
			
			processResponse();
			
			// We parsed successfully and looked for a moreCookie.
			// If we got one, update the filter for the next iteration.
			if (filter != null && filter instanceof QueueTopicSubscriptionPagingFilter) {
				QueueTopicSubscriptionPagingFilter pageFilter = (QueueTopicSubscriptionPagingFilter) filter;
				// A cookie is used only if the name is non-empty and both indexes are at least 0.
				// For example, "q1" with 0 and 5 is copied, while an absent cookie leaves null and
				// -1 and goes to the else branch.
				if (pagingQNameIndex != null && pagingQNameIndex.length() > 0 &&
					pagingVpnIdIndex >= 0 &&
					pagingSubscriptionIndex >= 0) {
					pageFilter.setNameIndex(pagingQNameIndex);
					pageFilter.setVpnIdIndex(pagingVpnIdIndex);
					pageFilter.setSubscriptionIndex(pagingSubscriptionIndex);
				}
				else
				{
					// We did not get a moreCookie so clear out
					// the paging indexes in the filter.
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1L);
					pageFilter.setSubscriptionIndex(-1L);
					
					// Reset a positive count to zero.
					if (pageFilter.getCount() > 0)
					{
						// A zero or negative count is left as it is.
						pageFilter.setCount(0);
					}
				}
			}
		}
		catch ( Exception e )
		{
			// Any failure, including a bad cookie, is reported together with the namespaced body
			// that was parsed.
			throw new SEMPParseException( e.getMessage(), e, respBodyBuffer.toString() );
		}
		
		// The returned response carries no payload, so callers read the results through
		// getSubscriptions().
		return new SEMPProtocolResponse( null );
	}
	
	public Set<QueueTopicSubscription> getSubscriptions()
	{
		// Returns the parser's own set, not a copy, so a later parse() adds to what the caller
		// holds.
		return m_subscriptions;
	}

}
