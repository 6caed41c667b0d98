/*
 * Reads a message VPN subscription table reply into an ordered set of entries (destination count,
 * redundancy type, subscription text, id) and carries the reply's paging values into a
 * VpnSubscriptionPagingFilterV2. The paging values are a router id, topic pointer, block pointer
 * and topic index. parse chooses a path by body length: bodies under 5000 characters go through
 * the default DOM parser and parseSubscriptions. Longer bodies are streamed through the SAX
 * callbacks here, which share element flags and text buffers; startElement sets a flag, characters
 * fills the matching buffer, and endElement builds an entry or reads the cookie. Both paths fill
 * the same set, and both reset the filter when no cookie is found. getSubscriptions returns the
 * set afterwards.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.VpnTopicSubscription;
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

public class VpnSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser
{
    /**
     * Closing this element turns the buffered fields into one entry.
     */
    private static final String TABLE_ENTRY_NAME = "subscription-entry";
    private static final String SUBSCRIPTION = "subscription";
    private static final String DESTINATIONS = "destinations";
    private static final String REDUNDANCY_TYPE = "redundancy-type";
    private static final String MORE_COOKIE = "more-cookie";
    private static final String ROUTER_ID = "router-id";
    private static final String TOPIC_PTR = "topic-ptr";
    private static final String BLOCK_PTR = "block-ptr";
    private static final String TOPIC_INDEX = "topic-index";

    /**
     * Insertion order follows the reply, so entries come back in table order.
     */
    private LinkedHashSet<VpnTopicSubscription> m_subscriptions = new LinkedHashSet<>();

    protected boolean m_inTableEntry = false;
    private boolean m_inXpe = false;
    private boolean m_inDestinations = false;
    private boolean m_inRedundancyType = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inRouterId = false;
    private boolean m_inTopicPtr = false;
    private boolean m_inBlockPtr = false;
    private boolean m_inTopicIndex = false;

    private StringBuilder m_currentDestinations = new StringBuilder();
    private StringBuilder m_currentXPE = new StringBuilder();
    private StringBuilder m_currentRedundancyType = new StringBuilder();

    private StringBuilder m_routerId = new StringBuilder();
    private StringBuilder m_topicPtr = new StringBuilder();
    private StringBuilder m_blockPtr = new StringBuilder();
    private StringBuilder m_topicIndex = new StringBuilder();

    private Filter filter;
    /**
     * Paging values from the SAX pass; -1 means not read and leads parse to reset the filter.
     */
    private int routerId = -1;
    private long topicPtr = -1;
    private long blockPtr = -1;
    private long topicIndex = -1;

    /**
     * Ids for the SAX path, starting at 0 and never reset on this instance; the DOM path uses the
     * loop index instead.
     */
    private long m_id = 0;

    public VpnSubscriptionSEMPParser(Filter filter) throws ParserConfigurationException, SAXException
    {
        super();
        this.filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        // Destinations, subscription and redundancy-type are recognised at any depth, not only
        // inside an entry; only the cookie's four children must be inside more-cookie.
        if (qName.equalsIgnoreCase(TABLE_ENTRY_NAME))
            m_inTableEntry = true;
        else if (qName.equalsIgnoreCase(DESTINATIONS))
            m_inDestinations = true;
        else if (qName.equalsIgnoreCase(SUBSCRIPTION))
            m_inXpe = true;
        else if (qName.equalsIgnoreCase(REDUNDANCY_TYPE))
            m_inRedundancyType = true;
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
            m_inMoreCookie = true;
        else if (m_inMoreCookie && qName.equalsIgnoreCase(ROUTER_ID))
            m_inRouterId = true;
        else if (m_inMoreCookie && qName.equalsIgnoreCase(TOPIC_PTR))
            m_inTopicPtr = true;
        else if (m_inMoreCookie && qName.equalsIgnoreCase(BLOCK_PTR))
            m_inBlockPtr = true;
        else if (m_inMoreCookie && qName.equalsIgnoreCase(TOPIC_INDEX))
            m_inTopicIndex = true;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);
        if (qName.equalsIgnoreCase(DESTINATIONS))
            m_inDestinations = false;
        else if (qName.equalsIgnoreCase(REDUNDANCY_TYPE))
            m_inRedundancyType = false;
        else if (qName.equalsIgnoreCase(SUBSCRIPTION))
            m_inXpe = false;
        else if (qName.equalsIgnoreCase(TABLE_ENTRY_NAME))
        {
            // An empty destinations buffer counts as 0; non-numeric text throws from parseInt and
            // ends the whole parse as a SEMPParseException.
            int numDest = 0;
            if ( m_currentDestinations.length() > 0 )
            {
                numDest = Integer.parseInt(m_currentDestinations.toString());
            }

            // E.g. destinations "2" with subscription "a/>" gives numDest 2 and id 0, and the next
            // entry gets id 1.
            m_subscriptions.add(new VpnTopicSubscription(
                    numDest,
                    m_currentRedundancyType.toString(),
                    m_currentXPE.toString(),
                    m_id++));

            // Emptied so text from the next entry does not run on from this one.
            m_currentDestinations.delete(0, m_currentDestinations.length());
            m_currentXPE.delete(0, m_currentXPE.length());
            m_currentRedundancyType.delete(0, m_currentRedundancyType.length());

            // Cleared here but not read anywhere in this class.
            m_inTableEntry = false;
        }
        else if (qName.equalsIgnoreCase(ROUTER_ID))
            m_inRouterId = false;
        else if (qName.equalsIgnoreCase(TOPIC_PTR))
            m_inTopicPtr = false;
        else if (qName.equalsIgnoreCase(BLOCK_PTR))
            m_inBlockPtr = false;
        else if (qName.equalsIgnoreCase(TOPIC_INDEX))
            m_inTopicIndex = false;
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
            // All four cookie values must parse, so one empty or non-numeric child fails the parse
            // rather than leaving that value at -1.
            if (m_inMoreCookie)
            {
                try
                {
                    routerId    = Integer.parseInt(m_routerId.toString());
                    topicPtr    = Long.parseLong(m_topicPtr.toString());
                    blockPtr    = Long.parseLong(m_blockPtr.toString());
                    topicIndex  = Long.parseLong(m_topicIndex.toString());
                }
                catch (Exception ie)
                {
                    throw new SAXException(ie.getMessage(), ie);
                }
                // Cleared so that a later more-cookie starts from empty buffers.
                m_routerId.delete(0, m_routerId.length());
                m_topicPtr.delete(0, m_topicPtr.length());
                m_blockPtr.delete(0, m_blockPtr.length());
                m_topicIndex.delete(0, m_topicIndex.length());
            }
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        // Despite the indentation this is one else-if chain, so text goes only to the first buffer
        // whose flag is set.
        if (m_inDestinations)
            m_currentDestinations.append(ch, start, length);
        else
            if (m_inXpe)
                m_currentXPE.append(ch, start, length);
        else
            if (m_inRedundancyType)
                m_currentRedundancyType.append(ch, start, length);
        else if (m_inRouterId)
            m_routerId.append(ch, start, length);
        else if (m_inTopicPtr)
            m_topicPtr.append(ch, start, length);
        else if (m_inBlockPtr)
            m_blockPtr.append(ch, start, length);
        else if (m_inTopicIndex)
            m_topicIndex.append(ch, start, length);

    }

    @Override
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
        // Small responses are handled by the DOM-based parser
        if (response.getBodyAsString().length() < 5000)
        {
            // The DOM path skips the SAX setup, and its returned response carries the parsed
            // document, unlike the null-document response of the streaming path.
            return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }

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

            if ( filter != null && filter instanceof VpnSubscriptionPagingFilterV2)
            {
                VpnSubscriptionPagingFilterV2 pageFilter = (VpnSubscriptionPagingFilterV2)filter;

                // Paging resumes only when all four values are non-negative; otherwise all are set
                // to -1 and a positive count is set to 0.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0)
                {
                    pageFilter.setRouterId(routerId);
                    pageFilter.setTopicPtr(topicPtr);
                    pageFilter.setBlockPtr(blockPtr);
                    pageFilter.setTopicIndex(topicIndex);
                }
                else
                {
                    pageFilter.setRouterId(-1);
                    pageFilter.setTopicPtr(-1);
                    pageFilter.setBlockPtr(-1);
                    pageFilter.setTopicIndex(-1);
                    if(pageFilter.getCount() > 0)
                    {
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure from the SAX pass, the number parsing or the filter update is reported
            // with the modified body text.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // No document is attached; results are read through getSubscriptions and the filter.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Returns the internal set itself, so later parses on this instance change what callers hold.
     */
    public Set<VpnTopicSubscription> getSubscriptions()
    {
        return m_subscriptions;
    }

    // DOM-based reading of the subscription table and the paging cookie
    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException
    {

        // The response is expected to hold the reply document built by the default parser.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        try
        {
            // A reply with no VPN element is reported as a missing object rather than as an empty
            // table.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0)
            {
                throw new SEMPParseException("Message VPN doesn't exist", new NoSuchObjectInstanceException("Message VPN doesn't exist"), response.toString());
            }

            // Only the first VPN is read; without a subscription table the set stays unchanged,
            // but the filter is still updated below.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).isSetSubscriptionTable())
            {
                int numSubscriptions = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().sizeOfSubscriptionEntryArray();
                for (int i = 0; i < numSubscriptions; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.SubscriptionTable.SubscriptionEntry xpeEntry =
                            replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().getSubscriptionEntryArray(i);

                    // The id is the loop index, so ids restart at 0 on each call, e.g. three
                    // entries get 0, 1 and 2.
                    m_subscriptions.add(new VpnTopicSubscription(
                            xpeEntry.getDestinations(),
                            xpeEntry.getRedundancyType(),
                            xpeEntry.getSubscription(),
                            new Long(i)));
                }
            }

            if ( filter != null && filter instanceof VpnSubscriptionPagingFilterV2)
            {
                VpnSubscriptionPagingFilterV2 pageFilter = (VpnSubscriptionPagingFilterV2)filter;

                // The cookie content is parsed as an RPC document and its four values are copied
                // as read, without the non-negative check the streaming path applies.
                if (replyDocument.getRpcReply().isSetMoreCookie())
                {
                    try
                    {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

                        int routerId    = document.getRpc().getShow().getMessageVpn().getRouterId();
                        long topicPtr   = document.getRpc().getShow().getMessageVpn().getTopicPtr();
                        long blockPtr   = document.getRpc().getShow().getMessageVpn().getBlockPtr();
                        long topicIndex = document.getRpc().getShow().getMessageVpn().getTopicIndex();

                        pageFilter.setRouterId(routerId);
                        pageFilter.setTopicPtr(topicPtr);
                        pageFilter.setBlockPtr(blockPtr);
                        pageFilter.setTopicIndex(topicIndex);
                    }
                    catch (XmlException e1)
                    {
                        // Malformed cookie XML is rethrown as a ProcessingFailureException.
                        throw new ProcessingFailureException("Cannot parse more cookies", e1);
                    }
                }
                else
                {
                    // Without a cookie the paging position is reset and a positive count is set to
                    // 0, as on the streaming path.
                    pageFilter.setRouterId(-1);
                    pageFilter.setTopicPtr(-1);
                    pageFilter.setBlockPtr(-1);
                    pageFilter.setTopicIndex(-1);
                    if(pageFilter.getCount() > 0)
                    {
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        catch (IMException e)
        {
            // IM failures from the checks above are wrapped together with the response text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }

        // Returns the DOM response unchanged; the entries themselves are read through
        // getSubscriptions.
        return response;
    }
}
