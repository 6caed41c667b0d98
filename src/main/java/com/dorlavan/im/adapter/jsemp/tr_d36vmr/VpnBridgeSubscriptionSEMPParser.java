/*
 * Streams a SEMP reply through SAX, collecting each subscription's topic and DTO priority text
 * from the chosen subscriptions section into an ordered set, and reading the paging values inside
 * more-cookie. The SAX callbacks share "inside element" flags and StringBuilder buffers:
 * startElement sets a flag, characters appends text to the buffer of the first flag that is set,
 * and endElement clears the flag. When a subscription or more-cookie element closes, endElement
 * turns the buffers into an entry or into cookie fields. After the SAX pass, parse writes those
 * cookie fields into the paging filter, or resets the filter when they are missing, and
 * getSubscriptions then returns the collected set.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

public class VpnBridgeSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser
{
    /**
     * Element whose subscription children are collected; the constructor switches it to the local
     * section when local is true, so one instance reads only one of the two sections.
     */
    private String m_subscriptionsSection = "remote-subscriptions";

    private static final String m_subscription = "subscription";
    private static final String m_topic = "topic";
    private static final String m_dtoPriority = "dto-priority";
    private static final String MORE_COOKIE = "more-cookie";
    private static final String SUBSCRIPTION_TOPIC = "subscription-topic";
    private static final String LOCAL_SERVICE_ID = "local-service-id";
    private static final String CLIENT_SUBSCRIPTION_ID = "client-subscription-id";

    /**
     * Keeps entries in the order the reply lists them.
     */
    private LinkedHashSet<VpnBridgeTopicSubscription> m_subscriptions = new LinkedHashSet<>();

    private boolean m_inSubscriptionsSection = false;
    private boolean m_inSubscriptionSection = false;
    private boolean m_inTopic = false;
    private boolean m_inDtoPriority = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inSubscriptionTopic = false;
    private boolean m_inLocalServiceId = false;
    private boolean m_inClientSubscriptionId = false;
    private StringBuilder m_currentTopic = new StringBuilder();
    private StringBuilder m_currentDtoPriority = new StringBuilder();
    /**
     * Sequence number handed to each collected subscription, starting at 0; it is never reset, so
     * a second parse on the same instance continues the numbering.
     */
    private long seqNum = 0;

    private StringBuilder m_subscriptionTopic = new StringBuilder();
    private StringBuilder m_localServiceId = new StringBuilder();
    private StringBuilder m_clientSubscriptionId = new StringBuilder();

    private Filter filter;
    /**
     * Paging values from more-cookie: null and -1 mean not read, and parse treats them as "no
     * further page".
     */
    private String subscriptionTopicIndex = null;
    private long localServiceId = -1;
    private long clientSubscriptionId = -1;

    public VpnBridgeSubscriptionSEMPParser(Filter filter, boolean local) throws ParserConfigurationException, SAXException
    {
        super();
        this.filter = filter;
        if (local)
        {
            m_subscriptionsSection = "local-subscriptions";
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        // Subscription is recognised only inside the section and topic or dto-priority only inside
        // a subscription, so same-named elements elsewhere collect nothing; the section name is
        // matched ignoring case but subscription is matched exactly.
        if (qName.equalsIgnoreCase(m_subscriptionsSection))
            m_inSubscriptionsSection = true;
        else
        if (m_inSubscriptionsSection && qName.equals(m_subscription))
            m_inSubscriptionSection = true;
        else
        if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic))
            m_inTopic = true;
        else
        if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_dtoPriority))
            m_inDtoPriority = true;
        else
        if (qName.equalsIgnoreCase(MORE_COOKIE))
            m_inMoreCookie = true;
        else if (m_inMoreCookie && qName.equalsIgnoreCase(SUBSCRIPTION_TOPIC))
            m_inSubscriptionTopic = true;
        else if (m_inMoreCookie && qName.equalsIgnoreCase(LOCAL_SERVICE_ID))
            m_inLocalServiceId = true;
        else if (m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_SUBSCRIPTION_ID))
            m_inClientSubscriptionId = true;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);

        if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_topic))
            m_inTopic = false;
        else
        if (m_inSubscriptionSection && qName.equalsIgnoreCase(m_dtoPriority))
        {
            m_inDtoPriority = false;
        }
        else
        if (qName.equalsIgnoreCase(m_subscription))
        {
            // Only a subscription closing inside the section becomes an entry; e.g. topic "a/b"
            // with priority "3" yields ("a/b", "3", 0) and the next entry gets 1.
            if (m_inSubscriptionsSection)
            {
                m_subscriptions.add(new VpnBridgeTopicSubscription(m_currentTopic.toString(), m_currentDtoPriority.toString(), seqNum++));
                // Buffers are emptied so the next entry's text is not appended to this one's.
                m_currentTopic.delete(0, m_currentTopic.length());
                m_currentDtoPriority.delete(0, m_currentDtoPriority.length());
            }
            m_inSubscriptionSection = false;
        }
        else
        if (qName.equalsIgnoreCase(m_subscriptionsSection))
            m_inSubscriptionsSection = false;
        else if (qName.equalsIgnoreCase(SUBSCRIPTION_TOPIC))
            m_inSubscriptionTopic = false;
        else if (qName.equalsIgnoreCase(LOCAL_SERVICE_ID))
            m_inLocalServiceId = false;
        else if (qName.equalsIgnoreCase(CLIENT_SUBSCRIPTION_ID))
            m_inClientSubscriptionId = false;
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
            if (m_inMoreCookie)
            {
                try
                {
                    // The subscription topic is optional, but local-service-id must hold a number:
                    // an empty or non-numeric buffer makes parseLong throw, which surfaces from
                    // parse as a SEMPParseException.
                    if (m_subscriptionTopic.length() > 0)
                    {
                        subscriptionTopicIndex = m_subscriptionTopic.toString();
                    }
                    localServiceId = Long.parseLong(m_localServiceId.toString());
                    // Without a client subscription id the field keeps its earlier value, -1 on a
                    // fresh instance.
                    if (m_clientSubscriptionId.length() > 0)
                    {
                        clientSubscriptionId = Long.parseLong(m_clientSubscriptionId.toString());
                    }
                }
                catch (Exception ie)
                {
                    throw new SAXException(ie.getMessage(), ie);
                }
                // Cleared so that a later more-cookie starts from empty buffers.
                m_subscriptionTopic.delete(0, m_subscriptionTopic.length());
                m_localServiceId.delete(0, m_localServiceId.length());
                m_clientSubscriptionId.delete(0, m_clientSubscriptionId.length());
            }
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);

        // SAX may deliver one text node in several chunks, so text is appended rather than
        // assigned.
        if (m_inTopic)
        {
            m_currentTopic.append(ch, start, length);
        }
        else if (m_inDtoPriority)
        {
            m_currentDtoPriority.append(ch, start, length);
        }
        else if (m_inSubscriptionTopic)
        {
            m_subscriptionTopic.append(ch, start, length);
        }
        else if (m_inLocalServiceId)
        {
            m_localServiceId.append(ch, start, length);
        }
        else if (m_inClientSubscriptionId)
        {
            m_clientSubscriptionId.append(ch, start, length);
        }

    }

    @Override
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
        // The parser is initialised with the raw body, while the SAX pass and any error report use
        // the copy modified by the adapter's namespace helper.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try
        {
            mSAXParser.parse(new InputSource(strreader), this);

            processResponse();

            if ( filter != null && filter instanceof VpnBridgeRemoteSubscriptionPagingFilter)
            {
                VpnBridgeRemoteSubscriptionPagingFilter pageFilter = (VpnBridgeRemoteSubscriptionPagingFilter)filter;

                // Remote paging resumes only with a non-empty topic index and a non-negative local
                // service id; otherwise both are reset and a positive count is set to 0.
                if (subscriptionTopicIndex != null && subscriptionTopicIndex.length() > 0 && localServiceId >= 0)
                {
                    pageFilter.setSubscriptionIndex(subscriptionTopicIndex);
                    pageFilter.setLocalServiceId(localServiceId);
                }
                else
                {
                    pageFilter.setSubscriptionIndex(null);
                    pageFilter.setLocalServiceId(-1);
                    if(pageFilter.getCount() > 0)
                    {
                        pageFilter.setCount(0);
                    }
                }
            }
            else if ( filter != null && filter instanceof VpnBridgeLocalSubscriptionPagingFilter)
            {
                VpnBridgeLocalSubscriptionPagingFilter pageFilter = (VpnBridgeLocalSubscriptionPagingFilter)filter;

                // Local paging needs both ids non-negative, e.g. ids 4 and 0 are kept, while a
                // missing client id (-1) resets both.
                if (localServiceId >= 0 && clientSubscriptionId >= 0)
                {
                    pageFilter.setLocalServiceId(localServiceId);
                    pageFilter.setClientSubscriptionId(clientSubscriptionId);
                }
                else
                {
                    pageFilter.setLocalServiceId(-1);
                    pageFilter.setClientSubscriptionId(-1);
                    if(pageFilter.getCount() > 0)
                    {
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including cookie parse errors raised as SAXException, is wrapped
            // together with the modified body text.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // The returned response carries no document; results are read through getSubscriptions and
        // the filter.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Returns the internal set itself, so later parses on this instance change what callers hold.
     */
    public Set<VpnBridgeTopicSubscription> getSubscriptions()
    {
        return m_subscriptions;
    }
}
