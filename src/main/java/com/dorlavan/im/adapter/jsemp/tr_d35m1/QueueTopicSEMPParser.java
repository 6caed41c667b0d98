/*
 * Parses a SEMP XML reply with SAX callbacks. It collects each topic and creator pair inside a
 * subscriptions section into an ordered set, and reads the three index values of a more-cookie for
 * paging. startElement raises a flag for the section or field being entered, and characters
 * appends text to the buffer of the first raised flag. endElement lowers the flags, builds a
 * QueueTopicSubscription when a subscription closes, and parses the cookie when more-cookie
 * closes. parse runs these callbacks over the response body and then writes the cookie, or a
 * cleared position, back into a paging filter. The flags, buffers, results and sequence counter
 * are instance fields that live across calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

/**
 * This class parses an XML response and collects the queue topic
 * subscriptions it contains, along with the paging cookie if one is present.
 * 
 * Example output:
 * 
 * <pre>
 * {@code
 * <message-vpn>
 *   <name>foo</name>
 *   <subscriptions>
 *       <subscription>
 *           <topic>a</topic>
 *           <creator>x</creator>
 *       </subscription>
 *       <subscription>
 *           <topic>b</topic>
 *           <creator>x</creator>
 *       </subscription>
 *   </subscriptions>
 * </message-vpn>
 * }
 * </pre>
 * 
 * The topic list in the XML response does not produce an element in the
 * collection that contains the topic list (<code>subscriptions</code>) tag.
 * This class has a member variable, <code>m_subscriptions</code>, that contains
 * the topic subscription details.
 * 
 */
public class QueueTopicSEMPParser extends SEMPSAXParser implements SEMPParser
{

    /**
     * Element names the callbacks recognise. They are compared with the SAX qName, not the
     * localName, and every comparison except the subscription start tag ignores case.
     */
    private static final String m_topicsSection          = "subscriptions";
    private static final String m_subscription           = "subscription";
    private static final String m_topic                  = "topic";
    private static final String m_creator                = "creator";
    private static final String MORE_COOKIE              = "more-cookie";

    /**
     * Child elements of more-cookie. Their start tags count only while m_inMoreCookie is set, but
     * their end tags are matched wherever they appear.
     */
    private static final String QUEUE_NAME_INDEX_PARAM = "queue-name-index-param";
    private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
    private static final String SUBSCRIPTION_INDEX_PARAM = "subscription-index-param";
    

    /**
     * LinkedHashSet keeps the subscriptions in the order they were added.
     */
    private LinkedHashSet
    <QueueTopicSubscription>                               m_subscriptions        = new LinkedHashSet<QueueTopicSubscription>();

    /**
     * One flag for each element that may be open. startElement raises it, endElement lowers it,
     * and characters uses the flags to choose which buffer receives text.
     */
    private boolean                                      m_inTopicsSection      = false;
    private boolean                                      m_inSubscriptionSection = false;
    private boolean                                      m_inXpe                = false;
    private boolean                                      m_inCreator            = false;
    private boolean                                      m_inMoreCookie         = false;

    /**
     * These flags are raised only inside more-cookie, so elements with the same names elsewhere
     * leave them unset and their text is dropped.
     */
    private boolean m_inQNameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;
    private boolean m_inSubscriptionIndexParam = false;

    /**
     * Hold the text of the current topic and creator. They are emptied only when a subscription
     * inside the subscriptions section ends, so text outside that case keeps accumulating.
     */
    private StringBuilder                            m_currentXPE           = new StringBuilder();
    private StringBuilder                            m_currentCreator           = new StringBuilder();

    // Sequence number recording the order of the subscriptions in the response.
    private long seqNum = 0;
    
    /**
     * Hold the cookie text until more-cookie closes. If one of the numbers fails to parse, the
     * exception leaves before the deletes, so these buffers keep their text.
     */
    private StringBuilder m_qNameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();
    private StringBuilder m_subscriptionIndexParam = new StringBuilder();
    /**
     * Stored by the constructor and may be null. parse writes paging state back only when it is a
     * QueueTopicSubscriptionPagingFilter.
     */
    private Filter filter;
    
    /**
     * Results of the last cookie read. null and -1 mean no cookie was seen, and parse tests for
     * exactly these values. Nothing resets them between calls, so values from an earlier parse
     * remain in place when a later reply has no cookie.
     */
    private String pagingQNameIndex = null;
    private long pagingVpnIdIndex = -1;
    private long pagingSubscriptionIndex = -1;
   
    
    /**
     * Only stores the filter. parse calls initializeParser itself before each parse, so
     * construction does no parsing work.
     */
    public QueueTopicSEMPParser(Filter filter)
        throws ParserConfigurationException, SAXException
    {
        this.filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException
    {
        // The superclass sees every element before the section flags change.
        super.startElement(uri, localName, qName, attributes);

        // The branches are exclusive and tried in order, so a name that matches an earlier branch
        // never reaches a later one. The subscriptions tag is recognised at any depth.
        if (qName.equalsIgnoreCase(m_topicsSection))
        {
            m_inTopicsSection = true;
        }
        else if (m_inTopicsSection && qName.equals(m_subscription))
        {
            // Unlike the other tags, this name is matched case-sensitively, and only inside the
            // subscriptions section.
            m_inSubscriptionSection = true;
        }
        else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic))
        {
            m_inXpe = true;
        }
        else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_creator))
        {
            m_inCreator = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
            m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
        {
            // Each cookie child raises its own flag, and characters then sends that element's text
            // to the matching buffer.
            m_inQNameIndexParam = true;
        }  
        else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
        {
            m_inVpnIdIndexParam = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM))
        {
            m_inSubscriptionIndexParam = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        super.endElement(uri, localName, qName);

        // A topic or creator end tag is handled only inside a subscription; otherwise it falls
        // through to the checks below.
        if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic))
        {
            m_inXpe = false;
        }
        else if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_creator))
        {
            m_inCreator = false;
        }
        else if (qName.equalsIgnoreCase(m_subscription))
        {
            // Outside the subscriptions section a subscription end tag stores nothing and only
            // lowers the flag below.
            if (m_inTopicsSection)
            {
                // Each completed subscription takes the next sequence number. With two
                // subscriptions, topic "a" gets 0 and topic "b" gets 1.
                m_subscriptions.add(new QueueTopicSubscription(m_currentXPE.toString(), m_currentCreator.toString(), new Long(seqNum)));
                seqNum++;
                // Both buffers must be emptied here, or the next subscription's text would be
                // appended to this one's.
                m_currentXPE.delete(0, m_currentXPE.length());
                m_currentCreator.delete(0, m_currentCreator.length());
            }
            m_inSubscriptionSection = false;
        }
        else if (qName.equalsIgnoreCase(m_topicsSection))
        {
            // After subscriptions closes, subscription tags no longer raise a flag until another
            // subscriptions section opens.
            m_inTopicsSection = false;
        }
        else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
        {
            m_inQNameIndexParam = false;
        }
        else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
        {
            m_inVpnIdIndexParam = false;
        }
        else if (qName.equalsIgnoreCase(SUBSCRIPTION_INDEX_PARAM))
        {
            m_inSubscriptionIndexParam = false;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
            // The guard stops an end tag with no matching start from overwriting the paging
            // values.
            if (m_inMoreCookie)
            {
                try
                {
                    // The queue name is taken as it stands and may be empty. parse treats an empty
                    // name the same as no cookie.
                    pagingQNameIndex = m_qNameIndexParam.toString();
                    // Empty or non-numeric cookie text makes parseLong throw; the catch wraps it
                    // in a SAXException, which parse() then turns into a SEMPParseException.
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                    pagingSubscriptionIndex = Long.parseLong(m_subscriptionIndexParam.toString());
                }
                catch (Exception e)
                {
                    throw new SAXException(e.getMessage(), e);
                }

                // The cookie buffers are cleared only after all three values parse successfully.
                m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
                m_subscriptionIndexParam.delete(0, m_subscriptionIndexParam.length());
            }

            // This flag is lowered even when the values failed to parse, but in that case the
            // exception has already left the method.
            m_inMoreCookie = false;

        }
    }

    /**
     * A parser may deliver one element's text in several chunks, so text is appended, never
     * assigned. Only the first active flag, in this order, receives the text.
     */
    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // Text that reaches no raised flag is passed to the superclass and otherwise ignored. This
        // covers whitespace between tags and the vpn name element.
        super.characters(ch, start, length);

        if (m_inXpe)
        {
            m_currentXPE.append(ch, start, length);
        }
        else if (m_inCreator)
        {
            m_currentCreator.append(ch, start, length);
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

    
    /**
     * Parses the XML response.
     * 
     * @param response
     *            The response whose XML body is parsed.
     * 
     * @return The result from processing the response.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
        throws SEMPParseException
    {
        // The parser is initialised from the raw body, but the parsed text is a copy with the
        // adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());
        // A separate copy is needed because insertAdapterNamespace changes the buffer it is given,
        // and the copy is what the SAX parser reads.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        
        IM_SEMPProtocolTRAdapterd35m1.insertAdapterNamespace(respBodyBuffer);
        
        StringReader strreader = new StringReader(respBodyBuffer.toString());
                
        try
        {
            // Subscriptions and the cookie are collected by the callbacks during this call.
            // Nothing here resets them first, so a second call adds to the same set and continues
            // the sequence numbers.
            mSAXParser.parse(new InputSource(strreader), this);
            // processResponse runs only if the SAX parse finished without throwing, so it comes
            // after every callback.
            processResponse();
            
            // Paging state is written back only to a paging filter; other filters are left
            // untouched.
            if (filter != null && filter instanceof QueueTopicSubscriptionPagingFilter)
            {
                QueueTopicSubscriptionPagingFilter pageFilter = (QueueTopicSubscriptionPagingFilter)filter;
                
                // The cookie is applied only when all three values arrived: a non-empty queue name
                // and both indexes at 0 or above. The defaults (null and -1) mean no cookie was
                // seen.
                if (pagingQNameIndex != null && pagingQNameIndex.length() > 0 &&
                    pagingVpnIdIndex >= 0 && pagingSubscriptionIndex >= 0)
                {
                    // The three values are copied together. For example, a cookie holding the name
                    // q1, vpn index 2 and subscription index 40 leaves the filter at q1, 2 and 40.
                    pageFilter.setNameIndex(pagingQNameIndex);
                    pageFilter.setVpnIdIndex(pagingVpnIdIndex);
                    pageFilter.setSubscriptionIndex(pagingSubscriptionIndex);
                }
                else
                {
                    // No usable cookie means this was the last page, so any earlier paging
                    // position on the filter is cleared.
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    pageFilter.setSubscriptionIndex(-1);
                
                    // No further pages: reset a positive count to 0.
                    if (pageFilter.getCount() > 0)
                    {
                        // A count of zero or below is left unchanged.
                        pageFilter.setCount(0);
                    }
                }
                
            }
            
        } catch (Exception e)
        {
            // The text attached to the error is the body with the namespace inserted, not the raw
            // response.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // The returned response carries no data; callers read results through getSubscriptions().
        return new SEMPProtocolResponse(null);
    }
    

    /**
     * Returns the set of topic subscriptions that were found in the response.
     * 
     * @return the m_subscriptions
     */
    public Set<QueueTopicSubscription> getSubscriptions()
    {
        // The parser's own set is returned, so changes made by the caller show up in it.
        return m_subscriptions;
    }

}
