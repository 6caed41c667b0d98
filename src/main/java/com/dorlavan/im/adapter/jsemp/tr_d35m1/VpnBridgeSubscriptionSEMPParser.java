/*
 * Extracts bridge topic subscriptions and a paging cursor from a SEMP reply, using SAX callbacks
 * that share open-element flags and text buffers. startElement raises a flag, characters appends
 * text to the buffer of the first raised flag, and endElement lowers the flag. When a subscription
 * or more-cookie closes, endElement turns the buffered text into a VpnBridgeTopicSubscription or
 * into cursor fields. parse drives one SAX pass over the namespaced body, then copies the cursor
 * into a remote or local paging filter, or clears it. The set, seqNum and cursor fields stay on
 * the instance between parse calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.attribute.VpnBridgeLocalSubscriptionPagingFilter;
import com.dorlavan.im.attribute.VpnBridgeRemoteSubscriptionPagingFilter;
import com.dorlavan.im.attribute.impl.VpnBridgeTopicSubscription;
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

/**
 * Streams a SEMP reply through SAX. It collects bridge subscriptions from one section and reads
 * the more-cookie into the paging filter. The constructor picks the local or remote section once.
 */
public class VpnBridgeSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser {
	
	/**
	 * Names the section whose subscription elements are collected; it stays remote-subscriptions
	 * unless the constructor receives local true.
	 */
	private String m_subscriptionsSection = "remote-subscriptions";
	
	/**
	 * These element names are matched against qName, ignoring case, except the subscription start
	 * test in startElement.
	 */
	private static final String m_subscription = "subscription";
	private static final String m_topic = "topic";
	private static final String m_dtoPriority = "dto-priority";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String SUBSCRIPTION_TOPIC = "subscription-topic";
	private static final String LOCAL_SERVICE_ID = "local-service-id";
	private static final String CLIENT_SUBSCRIPTION_ID = "client-subscription-id";
	
	
	/**
	 * Keeps subscriptions in the order their closing tags were read.
	 */
	private LinkedHashSet<VpnBridgeTopicSubscription> m_subscriptions = new LinkedHashSet<VpnBridgeTopicSubscription> ();
	/**
	 * True only while the chosen section is open; subscription tags outside it raise no flag and
	 * add no entry.
	 */
	private boolean m_inSubscriptionsSection = false;
	private boolean m_inSubscriptionSection = false;
	private boolean m_inTopic = false;
	private boolean m_inDtoPriority = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inSubscriptionTopic = false;
	private boolean m_inLocalServiceId = false;
	private boolean m_inClientSubscriptionId = false;
	
	/**
	 * Hold the text of the current subscription's topic and dto-priority, and are emptied after
	 * each entry is added.
	 */
	private StringBuilder m_currentTopic = new StringBuilder ();
	private StringBuilder m_currentDtoPriority = new StringBuilder ();
	
	/**
	 * Number given to each subscription in reading order, starting at 0. Nothing in parse resets
	 * it.
	 */
	private long seqNum = 0;
	
	/**
	 * Buffers for the cookie fields, emptied only when the more-cookie closes without a number
	 * error.
	 */
	private StringBuilder m_subscriptionTopic = new StringBuilder ();
	private StringBuilder m_localServiceId = new StringBuilder ();
	private StringBuilder m_clientSubscriptionId = new StringBuilder ();
	
	/**
	 * Paging filter that is written only after the SAX pass; when it is null, no cursor is stored
	 * anywhere.
	 */
	private Filter filter;
    
    /**
     * null and -1 mean no cookie value was read. parse checks these to decide whether the paging
     * cursor is kept.
     */
    private String subscriptionTopicIndex = null;
    private long localServiceId = -1;
    private long clientSubscriptionId = -1;
	
	
	/**
	 * Only stores the filter and picks the section; nothing is parsed until parse is called.
	 */
	public VpnBridgeSubscriptionSEMPParser (Filter filter, boolean local) throws ParserConfigurationException, SAXException 
	{
		super ();

		this.filter = filter;
		if (local) {
			m_subscriptionsSection = "local-subscriptions";
		}
	}
	
	
	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes)
			   throws SAXException
	{
		super.startElement (uri, localName, qName, attributes);
		
		// Branches are tested in order and only the first match takes effect; the section test
		// comes first, so the section tag always opens it.
		if (qName.equalsIgnoreCase (m_subscriptionsSection)) {
			m_inSubscriptionsSection = true;
		}
		else if (m_inSubscriptionsSection && qName.equals (m_subscription)) {
			// This test uses equals, so only an exact lower-case subscription tag opens an entry,
			// whereas the closing test in endElement ignores case.
			m_inSubscriptionSection = true;
		}
		else if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_topic)) {
			m_inTopic = true;
		}
		else if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_dtoPriority)) {
			m_inDtoPriority = true;
		}
		else if (qName.equalsIgnoreCase (MORE_COOKIE)) {
			// The more-cookie is recognised anywhere in the document, not only inside the
			// subscriptions section.
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase (SUBSCRIPTION_TOPIC)) {
			// Cookie fields raise their flags only while a cookie is open.
			m_inSubscriptionTopic = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase (LOCAL_SERVICE_ID)) {
			m_inLocalServiceId = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase (CLIENT_SUBSCRIPTION_ID)) {
			m_inClientSubscriptionId = true;
		}
	}
	
	
	@Override
	public void endElement (String uri, String localName, String qName)
			   throws SAXException
	{
		super.endElement (uri, localName, qName);
		
		// Topic and dto-priority end tags lower their flags only inside a subscription.
		if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_topic)) {
			m_inTopic = false;
		}
		else if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_dtoPriority)) {
			m_inDtoPriority = false;
		}
		else if (qName.equalsIgnoreCase (m_subscription)) {
			// A close inside the section stores one entry, even when the buffers are empty, which
			// gives empty strings rather than null. For example, the first close yields an entry
			// with seqNum 0, and seqNum then becomes 1.
			if (m_inSubscriptionsSection) {
				m_subscriptions.add (new VpnBridgeTopicSubscription (m_currentTopic.toString (), m_currentDtoPriority.toString (), new Long (seqNum)));
				seqNum ++;
				
				m_currentTopic.delete (0, m_currentTopic.length ());
				m_currentDtoPriority.delete (0, m_currentDtoPriority.length ());
			}
			m_inSubscriptionSection = false;
		}
		else if (qName.equalsIgnoreCase (m_subscriptionsSection)) {
			// Closing the section stops any further subscriptions from being stored until it opens
			// again.
			m_inSubscriptionsSection = false;
		}
		else if (qName.equalsIgnoreCase (SUBSCRIPTION_TOPIC)) {
			m_inSubscriptionTopic = false;
		}
		else if (qName.equalsIgnoreCase (LOCAL_SERVICE_ID)) {
			m_inLocalServiceId = false;
		}
		else if (qName.equalsIgnoreCase (CLIENT_SUBSCRIPTION_ID)) {
			m_inClientSubscriptionId = false;
		}
		else if (qName.equalsIgnoreCase (MORE_COOKIE)) {
			// Skips cursor extraction for a closing cookie tag that was never opened.
			if (m_inMoreCookie) {
				try {
					// An empty subscription-topic leaves any index from an earlier cookie in
					// place.
					if (m_subscriptionTopic.length() > 0) {
					    subscriptionTopicIndex = m_subscriptionTopic.toString();
                    }
                    
                    // Always parsed: an empty or non-numeric local-service-id throws and ends the
                    // whole parse as a SEMPParseException.
                    localServiceId = Long.parseLong (m_localServiceId.toString());                
                    
                    if (m_clientSubscriptionId.length() > 0) { //only set if it has a string
                        clientSubscriptionId = Long.parseLong (m_clientSubscriptionId.toString());
                    }
				}
				catch(Exception e) {
					// The original number error is kept as the cause, so it is still available
					// when parse rethrows it as a SEMPParseException.
					throw new SAXException(e.getMessage(), e);
				}
				// Buffers are cleared only after all three values were read without error.
				m_subscriptionTopic.delete(0, m_subscriptionTopic.length ());
				m_localServiceId.delete(0, m_localServiceId.length ());
				m_clientSubscriptionId.delete(0, m_clientSubscriptionId.length ());
			}
			// Lowered in both cases, whether or not a cookie was open.
			m_inMoreCookie = false;
		}
	}
	
    
	@Override
	public void characters (char[] ch, int start, int length)
			   throws SAXException
	{
		// Text for one element may arrive in several chunks, so each buffer appends. Only the
		// first flag that is set receives the text.
		super.characters (ch, start, length);
		if (m_inTopic) {
			m_currentTopic.append (ch, start, length);
		}
		else if (m_inDtoPriority) {
			m_currentDtoPriority.append (ch, start, length);
		}
		else if (m_inSubscriptionTopic) {
			m_subscriptionTopic.append (ch, start, length);
		}
		else if (m_inLocalServiceId) {
			m_localServiceId.append (ch, start, length);
		}
		else if (m_inClientSubscriptionId) {
			m_clientSubscriptionId.append (ch, start, length);
		}
	}
	
	
	
	/**
	 * Runs one SAX pass with this object as handler, so the callbacks fill the set and the cursor
	 * fields before the filter is updated.
	 */
	public SEMPProtocolResponse parse (HTTPProtocolResponse response)
    throws SEMPParseException
    {
		// The parser is initialised with the raw body, while SAX reads a copy with the adapter
		// namespace inserted.
		super.initializeParser (response.getBodyAsString());
		
		StringBuffer respBodyBuffer = new StringBuffer (response.getBodyAsString ());
        IM_SEMPProtocolTRAdapterd35m1.insertAdapterNamespace (respBodyBuffer);
        
        StringReader strreader = new StringReader (respBodyBuffer.toString ());
        
        try {
			mSAXParser.parse (new InputSource (strreader), this);
			// processResponse runs after the SAX pass and before the filter update; anything it
			// throws is also reported through the catch below.
			processResponse ();

            // Remote paging keeps a cursor only when a non-empty topic index and a local service
            // id of 0 or more were read. Otherwise the cursor is cleared and a positive count
            // drops to 0.
            if (this.filter != null && this.filter instanceof VpnBridgeRemoteSubscriptionPagingFilter)  {
                VpnBridgeRemoteSubscriptionPagingFilter pageFilter = 
                    (VpnBridgeRemoteSubscriptionPagingFilter) this.filter;
                
                // For example, subscription-topic a/b with local-service-id 7 stores index a/b and
                // id 7. An empty topic with no index from an earlier cookie resets the filter
                // instead.
                if (this.subscriptionTopicIndex != null && this.subscriptionTopicIndex.length() > 0 && this.localServiceId >= 0) {
                	pageFilter.setSubscriptionIndex(this.subscriptionTopicIndex);
                    pageFilter.setLocalServiceId(this.localServiceId);
                }
                else {
                    pageFilter.setSubscriptionIndex(null);
                    pageFilter.setLocalServiceId(-1);
                    
                    // Only a positive count is set to 0; a count of 0 or less is left unchanged.
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
			}
            else if (this.filter != null && this.filter instanceof VpnBridgeLocalSubscriptionPagingFilter) {
                VpnBridgeLocalSubscriptionPagingFilter pageFilter = 
                	(VpnBridgeLocalSubscriptionPagingFilter) this.filter;
 
                // Local paging needs both ids at 0 or above. A cookie without
                // client-subscription-id leaves that id at -1, which clears the cursor.
                if (this.localServiceId >= 0 && this.clientSubscriptionId >= 0) {
					// For example, local-service-id 7 with client-subscription-id 12 moves the
					// cursor to 7 and 12.
					pageFilter.setLocalServiceId(this.localServiceId);
					pageFilter.setClientSubscriptionId(this.clientSubscriptionId);
				}
				else {
					pageFilter.setLocalServiceId(-1);
					pageFilter.setClientSubscriptionId(-1);
					
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
            }
		} 
        catch (Exception e) {
            // Any failure, including number errors in the cookie, is reported together with the
            // namespaced body.
            throw new SEMPParseException (e.getMessage(), e, respBodyBuffer.toString ());
        }
		
			
		// The returned response carries no document; results are read through getSubscriptions and
		// the filter.
		return new SEMPProtocolResponse (null);
	} // parse
	
	
	/**
	 * Returns the parser's own set, not a copy.
	 */
	public Set<VpnBridgeTopicSubscription> getSubscriptions () 
	{
		return m_subscriptions;
	}

} // class VpnBridgeSubscriptionSEMPParser
