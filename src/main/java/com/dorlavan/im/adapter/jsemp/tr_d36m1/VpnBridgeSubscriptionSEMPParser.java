/*
 * Collects the topic subscriptions of a VPN bridge from a SEMP reply and records the paging cursor
 * that the reply carries. The SAX callbacks act as a small state machine: startElement raises
 * in-element flags, characters appends text to the buffer whose flag is raised, and endElement
 * lowers flags. As endElement closes each subscription it turns it into a
 * VpnBridgeTopicSubscription, and as it closes the more-cookie it turns it into cursor fields.
 * parse runs one SAX pass over the response body and then copies the cursor into the request's
 * paging filter, or resets the filter when no usable cursor was found.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
 * SAX parser for the VPN bridge local or remote subscription table SEMP
 * response, including the more-cookie used for paging.
 */
public class VpnBridgeSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser
{
    /**
     * Names the table wrapper to look for. It is remote by default and the constructor can switch
     * it to the local name, so subscriptions are only collected inside the chosen section.
     */
    private String m_subscriptionsSection = "remote-subscriptions";

    private static final String m_subscription              = "subscription";
    private static final String m_topic               = "topic";
    private static final String m_dtoPriority         = "dto-priority";
    private static final String MORE_COOKIE         = "more-cookie";
    private static final String SUBSCRIPTION_TOPIC  = "subscription-topic";
    private static final String LOCAL_SERVICE_ID    = "local-service-id";
    private static final String CLIENT_SUBSCRIPTION_ID    = "client-subscription-id";

    /**
     * Keeps insertion order, so entries come back in document order; a duplicate is dropped only
     * if VpnBridgeTopicSubscription equality treats two entries as equal.
     */
    private LinkedHashSet<VpnBridgeTopicSubscription> m_subscriptions = new LinkedHashSet<VpnBridgeTopicSubscription>();
    
    private boolean m_inSubscriptionsSection= false;
    private boolean m_inSubscriptionSection  = false;
    private boolean m_inTopic           = false;
    private boolean m_inDtoPriority     = false;
    private boolean m_inMoreCookie        = false;
    private boolean m_inSubscriptionTopic = false;
    private boolean m_inLocalServiceId = false;
    private boolean m_inClientSubscriptionId = false;
   
    private StringBuilder m_currentTopic             = new StringBuilder ();
    private StringBuilder m_currentDtoPriority       = new StringBuilder ();

    /**
     * Sequence number for each collected subscription, counting from 0 in document order; parse
     * does not reset it, so a second parse on the same instance continues the count.
     */
    private long seqNum = 0;
    
    private StringBuilder m_subscriptionTopic = new StringBuilder ();
    private StringBuilder m_localServiceId = new StringBuilder ();
    private StringBuilder m_clientSubscriptionId = new StringBuilder ();
    
    private Filter filter;
    /**
     * Cursor values read from the more-cookie; null and -1 mean that no usable value was seen, and
     * parse then resets the filter instead of advancing it.
     */
    private String subscriptionTopicIndex = null;
    private long localServiceId = -1;
    private long clientSubscriptionId = -1;
    
    public VpnBridgeSubscriptionSEMPParser (Filter filter,boolean local) 
    throws ParserConfigurationException, SAXException
    {
        this.filter=filter;
        // When local is true, only the section name changes, to local-subscriptions; the rest of
        // the parsing is the same.
        if(local)
        m_subscriptionsSection="local-subscriptions";
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement (String uri, String localName, String qName, Attributes attributes)
      throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        
        // The tag tests run in this order and stop at the first match, so topic and dto-priority
        // count only inside an open subscription, and the three cursor fields count only inside an
        // open more-cookie.
        if (qName.equalsIgnoreCase (m_subscriptionsSection) )
        {
            m_inSubscriptionsSection = true;
        }
        else if (m_inSubscriptionsSection && qName.equals(m_subscription) )
        {
            // Entries are within a sequence
            m_inSubscriptionSection = true;
        }
        
        else if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_topic) )
        {
            m_inTopic = true;
        }
        else if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_dtoPriority) )
        {
            m_inDtoPriority = true;
        }
        else if (qName.equalsIgnoreCase (MORE_COOKIE) )
        {
            // A more-cookie is recognised anywhere in the document, not only inside the
            // subscriptions section.
            m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase (SUBSCRIPTION_TOPIC) )
        {
            m_inSubscriptionTopic = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase (LOCAL_SERVICE_ID) )
        {
            m_inLocalServiceId = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase (CLIENT_SUBSCRIPTION_ID) )
        {
            m_inClientSubscriptionId = true;
        }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement (String uri, String localName, String qName)
    throws SAXException
    {
        super.endElement(uri, localName, qName);
        
        if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_topic) )
        {
            m_inTopic = false;
        }
        else if (m_inSubscriptionSection && qName.equalsIgnoreCase (m_dtoPriority) )
        {
            m_inDtoPriority = false;
        }
        
        else if ( qName.equalsIgnoreCase (m_subscription) )
        {
            if ( m_inSubscriptionsSection )
            {
                // A subscription that closes inside the section becomes one entry built from the
                // buffered topic and priority text; for example, the third entry gets sequence
                // number 2, and empty buffers give empty strings rather than null.
                m_subscriptions.add( new VpnBridgeTopicSubscription(
                        m_currentTopic.toString(), 
                        m_currentDtoPriority.toString(),
                        new Long (seqNum) ) );
                
                seqNum++;
                
                // Reset for the next item
                m_currentTopic.delete(0, m_currentTopic.length());
                m_currentDtoPriority.delete(0, m_currentDtoPriority.length());
            }
            // This is cleared even outside the section, so no topic or priority text is buffered
            // again until a new subscription opens.
            m_inSubscriptionSection = false;
        }
        
        else if ( qName.equalsIgnoreCase (m_subscriptionsSection) )
        {
            m_inSubscriptionsSection = false;
        }
        
        else if ( qName.equalsIgnoreCase (SUBSCRIPTION_TOPIC) )
        {
            m_inSubscriptionTopic = false;
        }
        else if ( qName.equalsIgnoreCase (LOCAL_SERVICE_ID) )
        {
            m_inLocalServiceId = false;
        }
        else if ( qName.equalsIgnoreCase (CLIENT_SUBSCRIPTION_ID) )
        {
            m_inClientSubscriptionId = false;
        }
        else if ( qName.equalsIgnoreCase (MORE_COOKIE) )
        {
            if ( m_inMoreCookie )
            {
                try 
                {
                    // An empty subscription-topic leaves any earlier index in place instead of
                    // clearing it.
                    if(m_subscriptionTopic.length() > 0)
                      {
                        subscriptionTopicIndex = m_subscriptionTopic.toString();
                      }
		    // local-service-id is parsed without a guard, so empty or non-numeric text throws; the
		    // exception is rethrown as SAXException and reaches the caller as SEMPParseException.
		    // client-subscription-id is optional and keeps -1 when empty.
		    localServiceId = Long.parseLong(m_localServiceId.toString());
			if(m_clientSubscriptionId.length() > 0)
                      	  clientSubscriptionId =  Long.parseLong(m_clientSubscriptionId.toString());
                } 
                catch (Exception exc) 
                {
                    throw new SAXException(exc.getMessage(),  exc);
                }
		// The cursor buffers are emptied so that a further more-cookie starts from blank text.
		m_subscriptionTopic.delete(0, m_subscriptionTopic.length());
                m_localServiceId.delete(0, m_localServiceId.length());
		m_clientSubscriptionId.delete(0, m_clientSubscriptionId.length());
            }
            m_inMoreCookie = false;
        }
    }

    /**
     * @param ch - Contains the characters for one or more contiguous xml elements
     * @param start - is the index within ch of the first character of the element
     * @param length - is the total number of characters across all the elements
     */
    @Override
    public void characters (char ch[], int start, int length) 
      throws SAXException
    {
        super.characters(ch, start, length);
        
        // SAX may deliver one element's text in several chunks, so the text is appended rather
        // than assigned; only the first raised flag in this order receives it.
        if ( m_inTopic )
        {
            m_currentTopic.append(ch, start, length);
        }
        else if ( m_inDtoPriority ) 
        {
            m_currentDtoPriority.append(ch, start, length);
        }
        else if (m_inSubscriptionTopic )
      {
        m_subscriptionTopic.append(ch, start, length);
      }
      else if (m_inLocalServiceId )
        m_localServiceId.append(ch, start, length);
	else if (m_inClientSubscriptionId)
        m_clientSubscriptionId.append(ch, start, length);
      
    }

    /** 
     * 
     * @see com.dorlavan.semp.SEMPParser#parse
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
    throws SEMPParseException
    {
        initializeParser(response.getBodyAsString());
        // The body is copied into a buffer and passed to insertAdapterNamespace; that edited text,
        // not the raw body, is what SAX reads and what any SEMPParseException carries.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
	    IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader (respBodyBuffer.toString());
        
        try
        {
            mSAXParser.parse(
                new InputSource(strreader), this);
            this.processResponse();
            
            // The cursor reaches the filter only when the request used a paging filter of the
            // matching kind; with any other filter, or none, the only result is the collected set.
            if(filter!=null && filter instanceof VpnBridgeRemoteSubscriptionPagingFilter)
            {
                VpnBridgeRemoteSubscriptionPagingFilter pageFilter=(VpnBridgeRemoteSubscriptionPagingFilter)filter;
                    // Remote paging needs a non-empty topic index and a service id of 0 or more;
                    // for example, a cookie with subscription-topic a/b and local-service-id 7
                    // sets index a/b and id 7 on the filter.
                    if(subscriptionTopicIndex!=null && subscriptionTopicIndex.length()>0
                        && localServiceId>=0)
                    {
                        pageFilter.setSubscriptionIndex(subscriptionTopicIndex);
                        pageFilter.setLocalServiceId(localServiceId);
                
                    }
                    else
                    {       
                        // Without a usable cursor, the filter's cursor fields go back to their
                        // sentinels and a positive count is reset to 0; a count of 0 or below is
                        // left unchanged.
                        pageFilter.setSubscriptionIndex(null);
                        pageFilter.setLocalServiceId(-1);
                        if(pageFilter.getCount() > 0)
                            pageFilter.setCount(0);                    
                    }
            }
            else if(filter!=null && filter instanceof VpnBridgeLocalSubscriptionPagingFilter)
            {
                VpnBridgeLocalSubscriptionPagingFilter pageFilter=(VpnBridgeLocalSubscriptionPagingFilter)filter;
                    // Local paging needs both the service id and the client subscription id; the
                    // subscription topic is not used on this branch.
                    if(localServiceId>=0 && clientSubscriptionId>=0)
                    {
                        pageFilter.setLocalServiceId(localServiceId);
                        pageFilter.setClientSubscriptionId(clientSubscriptionId);
                
                    }
                    else
                    {       
                        pageFilter.setLocalServiceId(-1);
                        pageFilter.setClientSubscriptionId(-1);
                        if(pageFilter.getCount() > 0)
                            pageFilter.setCount(0);                    
                    }
            }
            
            
  // SAX is synchronous, so the parsing has already happened above; return a
  // dummy SEMP response wrapping a null document.
            return new SEMPProtocolResponse(null);
        }
        catch (Exception exc)
        {
            // Any failure, including a SAXException thrown from endElement, is wrapped here with
            // the edited body text attached.
            throw new SEMPParseException (
                exc.getMessage(), exc, respBodyBuffer.toString());
        }
    }
    /**
     * Returns the set itself, which parse fills; it is empty until parse has run.
     */
    public Set<VpnBridgeTopicSubscription> getSubscriptions()
    {
        return m_subscriptions;
    }
}
