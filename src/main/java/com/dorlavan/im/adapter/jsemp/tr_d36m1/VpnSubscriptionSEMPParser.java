/*
 * Collects the topic subscriptions of a Message VPN from a SEMP reply and records the four-part
 * paging cursor found in its more-cookie. parse picks the route by body size. Bodies under 5000
 * characters go through the default XMLBeans parser and parseSubscriptions, which walks the typed
 * document. Longer bodies get one SAX pass driven by startElement, characters and endElement. Both
 * routes fill the same subscription set, and when the request used a
 * VpnSubscriptionPagingFilterV2, both either copy the cursor into it or reset it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Parser for the Message VPN subscription table SEMP response, including the
 * more-cookie used for paging. Small responses are parsed with XMLBeans,
 * larger ones with SAX.
 */
public class VpnSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser
{

    /**
     * All element names are matched without regard to case; the first five drive the entry and
     * cookie structure, and the last four name the cursor fields inside a more-cookie.
     */
    private static final String TABLE_ENTRY_NAME  = "subscription-entry";
    private static final String SUBSCRIPTION = "subscription"  ;
    private static final String DESTINATIONS = "destinations";
    private static final String REDUNDANCY_TYPE = "redundancy-type";
    private static final String MORE_COOKIE = "more-cookie";

    private static final String ROUTER_ID = "router-id";
    private static final String TOPIC_PTR = "topic-ptr";
    private static final String BLOCK_PTR = "block-ptr";
    private static final String TOPIC_INDEX = "topic-index";

    /**
     * Keeps insertion order and is shared by both routes, so entries stay in document order.
     */
    private LinkedHashSet<VpnTopicSubscription>          m_subscriptions     = new LinkedHashSet<VpnTopicSubscription>();
    // In a table entry
    protected boolean      m_inTableEntry              = false;
    /**
     * startElement raises these flags and endElement lowers them; characters sends text only to
     * the buffer of the first raised flag in its fixed order.
     */
    private boolean      m_inXpe               = false;
    private boolean      m_inDestinations      = false;
    private boolean      m_inRedundancyType      = false;
    private boolean      m_inMoreCookie           = false;
    private boolean      m_inRouterId           = false;
    private boolean      m_inTopicPtr           = false;
    private boolean      m_inBlockPtr           = false;
    private boolean      m_inTopicIndex           = false;
    
    /**
     * These three buffers hold one table entry's text and are emptied after each entry closes.
     */
    private StringBuilder   m_currentDestinations      = new StringBuilder ();
    private StringBuilder   m_currentXPE           = new StringBuilder ();
    private StringBuilder   m_currentRedundancyType = new StringBuilder();

    private StringBuilder   m_routerId           = new StringBuilder ();
    private StringBuilder   m_topicPtr           = new StringBuilder ();
    private StringBuilder   m_blockPtr           = new StringBuilder ();
    private StringBuilder   m_topicIndex           = new StringBuilder ();

    private Filter filter;
    /**
     * Cursor values from the SAX route; -1 means a value was not seen, and parse hands them to the
     * filter only when all four are 0 or more.
     */
    private int routerId = -1;
    private long topicPtr = -1;
    private long blockPtr = -1;
    private long topicIndex = -1;
    
    /**
     * Next entry id on the SAX route; it starts at 0 and parse does not reset it.
     */
    private long              m_id = 0;
    
    public VpnSubscriptionSEMPParser (Filter filter) 
    throws ParserConfigurationException, SAXException
    {
        // The filter is kept so that parse can write the next-page cursor into it.
        this.filter= filter;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement (String uri, String localName, String qName, Attributes attributes)
      throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        
        // Entry-level tags are matched wherever they appear, while the four cursor fields are
        // recognised only inside an open more-cookie.
        if (qName.equalsIgnoreCase (TABLE_ENTRY_NAME))
        {
            m_inTableEntry = true;
        }
        else if (qName.equalsIgnoreCase(DESTINATIONS))
        {
            m_inDestinations = true; 
        }
        else if (qName.equalsIgnoreCase(SUBSCRIPTION))
        {
            m_inXpe = true; 
        }
        else if (qName.equalsIgnoreCase(REDUNDANCY_TYPE))
        {
            m_inRedundancyType = true; 
        }
        else if (qName.equalsIgnoreCase (MORE_COOKIE) )
        {
            m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase (ROUTER_ID) )
        {
            m_inRouterId = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase (TOPIC_PTR) )
        {
            m_inTopicPtr = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase (BLOCK_PTR) )
        {
            m_inBlockPtr = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase (TOPIC_INDEX) )
        {
            m_inTopicIndex = true;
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
        
        // End tags are matched regardless of the current state, so a closing tag lowers its flag
        // even when the flag was never raised.
        if (qName.equalsIgnoreCase (DESTINATIONS))
        {
            m_inDestinations = false;
        }
        
        else if (qName.equalsIgnoreCase (REDUNDANCY_TYPE))
        {
            m_inRedundancyType = false;
        }
        
        else if (qName.equalsIgnoreCase (SUBSCRIPTION))
        {
            m_inXpe = false;
        }
        
        else if (qName.equalsIgnoreCase (TABLE_ENTRY_NAME))
        {
            // An absent or empty destinations element counts as 0 and text such as 3 becomes 3;
            // non-numeric text throws NumberFormatException out of the callback.
            int numDest=0;
            if (m_currentDestinations.length() > 0) 
                numDest=Integer.parseInt(m_currentDestinations.toString());
            // Each closed entry becomes one subscription with the next id; for example, the first
            // entry gets 0 and the fourth gets 3.
            m_subscriptions.add(
                new VpnTopicSubscription(
                    numDest, 
                    m_currentRedundancyType.toString(),
                    m_currentXPE.toString(),
                    new Long (m_id++)));
                
            // The buffers are emptied so the next entry starts blank; otherwise text from
            // consecutive entries would run together.
            m_currentDestinations.delete(0, m_currentDestinations.length());
            m_currentXPE.delete(0, m_currentXPE.length());
            m_currentRedundancyType.delete(0, m_currentRedundancyType.length());

            m_inTableEntry = false;
        }
        else if ( qName.equalsIgnoreCase (ROUTER_ID) )
        {
            m_inRouterId = false;
        }
        else if ( qName.equalsIgnoreCase (TOPIC_PTR) )
        {
            m_inTopicPtr = false;
        }
        else if ( qName.equalsIgnoreCase (BLOCK_PTR) )
        {
            m_inBlockPtr = false;
        }
        else if ( qName.equalsIgnoreCase (TOPIC_INDEX) )
        {
            m_inTopicIndex = false;
        }
        else if ( qName.equalsIgnoreCase (MORE_COOKIE) )
        {
            if ( m_inMoreCookie )
            {
                try 
                {
                    // All four cursor fields are required: an empty or non-numeric one throws, and
                    // the exception is rethrown as SAXException and then as SEMPParseException
                    // from parse.
                    routerId =  Integer.parseInt(m_routerId.toString());
                    topicPtr =  Long.parseLong(m_topicPtr.toString());
                    blockPtr =  Long.parseLong(m_blockPtr.toString());
                    topicIndex =  Long.parseLong(m_topicIndex.toString());
                } 
                catch (Exception exc) 
                {
                    throw new SAXException(exc.getMessage(),  exc);
                }
                m_routerId.delete(0, m_routerId.length());
                m_topicPtr.delete(0, m_topicPtr.length());
                m_blockPtr.delete(0, m_blockPtr.length());
                m_topicIndex.delete(0, m_topicIndex.length());
            }
            // The flag is lowered even if no cookie was open.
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
        
        // One element's text can arrive in several chunks, so it is appended; this order decides
        // which buffer receives text if more than one flag is raised.
        if ( m_inDestinations)
        {
            m_currentDestinations.append(ch, start, length);
        }
        
        else if ( m_inXpe) {
            m_currentXPE.append(ch, start, length);
        }
        
        else if (m_inRedundancyType)
            m_currentRedundancyType.append(ch, start, length);
        else if (m_inRouterId) m_routerId.append(ch, start, length);
        else if (m_inTopicPtr) m_topicPtr.append(ch, start, length);
        else if (m_inBlockPtr) m_blockPtr.append(ch, start, length);
        else if (m_inTopicIndex) m_topicIndex.append(ch, start, length);
    }

    /** 
     * 
     * @see com.dorlavan.semp.SEMPParser#parse
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
    throws SEMPParseException
    {
        // Small responses are parsed with the default XMLBeans parser
        if (response.getBodyAsString().length() < 5000)
        {
           // Returns the XMLBeans response that parseSubscriptions passes back, without running
           // SAX; the limit counts the characters of the body string.
           return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        
        // else do it the sax way from now on
        initializeParser(response.getBodyAsString());
        // The SAX route parses a copy of the body that has been passed through
        // insertAdapterNamespace, and attaches that copy to any failure.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
	    IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader (respBodyBuffer.toString());
        
        try
        {
            mSAXParser.parse(
                new InputSource(strreader), this);
            this.processResponse();
            
            // Only a VpnSubscriptionPagingFilterV2 receives the cursor; with another filter, or
            // none, the result is just the subscription set.
            if (filter != null && filter instanceof VpnSubscriptionPagingFilterV2 )
            {
                VpnSubscriptionPagingFilterV2 pageFilter= (VpnSubscriptionPagingFilterV2)filter;
                // For example, a cookie with router-id 2, topic-ptr 10, block-ptr 4 and
                // topic-index 0 passes all four checks and is copied as is; a cursor that was
                // never seen keeps its -1 values and takes the else branch.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0)
                {
                    pageFilter.setRouterId(routerId);
                    pageFilter.setTopicPtr(topicPtr);
                    pageFilter.setBlockPtr(blockPtr);
                    pageFilter.setTopicIndex(topicIndex);
                }
                else
                {
                    // Without a complete cursor, the filter fields go back to -1 and a positive
                    // count is reset to 0; a count of 0 or below is left unchanged.
                    pageFilter.setRouterId(-1);
                    pageFilter.setTopicPtr(-1);
                    pageFilter.setBlockPtr(-1);
                    pageFilter.setTopicIndex(-1);
                    if(pageFilter.getCount() >0)
                            pageFilter.setCount(0);
                }
            }
            
  // SAX is synchronous, so the parsing has already happened above; return a
  // dummy SEMP response wrapping a null document.
            return new SEMPProtocolResponse(null);
        }
        catch (Exception exc)
        {
            // Wraps failures from SAX and from the callbacks, with the edited body text attached.
            throw new SEMPParseException (
                exc.getMessage(), exc, respBodyBuffer.toString());
        }
    }   
    /**
     * Returns the set itself, filled by whichever route parse took.
     */
    public Set<VpnTopicSubscription> getSubscriptions()
    {
        return m_subscriptions;
    }
    
    /**
     * Reads entries only from the first vpn element of the XMLBeans reply and gives each its loop
     * position as id. It then reads the paging cursor by parsing the more-cookie text as an
     * RpcDocument. Both steps fill the same fields as the SAX route.
     */
    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException
    {
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        
        try 
        {
            // A reply with no vpn element is reported as a SEMPParseException that wraps a
            // NoSuchObjectInstanceException and carries the response text.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0)
            {
                throw new SEMPParseException(
                    "Message VPN doesn't exist", 
                    new NoSuchObjectInstanceException("Message VPN doesn't exist"), response.toString());
            }
            // A vpn without a subscription table yields no entries but still goes on to the cookie
            // handling below.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).isSetSubscriptionTable() )
            {
                int numSubscriptions = 
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().sizeOfSubscriptionEntryArray();
        
                for (int i = 0; i < numSubscriptions; i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.SubscriptionTable.SubscriptionEntry  xpeEntry = 
                        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().getSubscriptionEntryArray(i);

                    // Ids here come from the loop index, so they restart at 0 on each call, unlike
                    // m_id on the SAX route; destinations come straight from the typed getter with
                    // no string parsing.
                    m_subscriptions.add(new VpnTopicSubscription(
                            xpeEntry.getDestinations(), 
                            xpeEntry.getRedundancyType(),
                            xpeEntry.getSubscription(),
                            new Long (i)));
                }
            }
            if (filter != null && filter instanceof VpnSubscriptionPagingFilterV2 )
                {
                    VpnSubscriptionPagingFilterV2 pageFilter= (VpnSubscriptionPagingFilterV2)filter;
                    // Only the presence of a more-cookie decides the branch; its router id,
                    // pointers and index are copied without the range checks that the SAX route
                    // applies.
                    if(replyDocument.getRpcReply().isSetMoreCookie())
                    {
                        try 
                        {
                            // The cookie element's text is parsed as a standalone rpc document;
                            // malformed text raises XmlException, which is rethrown as
                            // ProcessingFailureException.
                            RpcDocument document =
                                RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

                                int routerId =  document.getRpc().getShow().getMessageVpn().getRouterId();
                                long topicPtr =  document.getRpc().getShow().getMessageVpn().getTopicPtr();
                                long blockPtr =  document.getRpc().getShow().getMessageVpn().getBlockPtr();
                                long topicIndex =  document.getRpc().getShow().getMessageVpn().getTopicIndex();
                                pageFilter.setRouterId(routerId);
                                pageFilter.setTopicPtr(topicPtr);
                                pageFilter.setBlockPtr(blockPtr);
                                pageFilter.setTopicIndex(topicIndex);

                        } 
                        catch (XmlException exc) 
                        {
                            throw new ProcessingFailureException(
                                "Cannot parse more cookies", exc);
                        }
                        
                    }
                    else
                    {
                        pageFilter.setRouterId(-1);
                        pageFilter.setTopicPtr(-1);
                        pageFilter.setBlockPtr(-1);
                        pageFilter.setTopicIndex(-1);
                        if(pageFilter.getCount() >0)
                            pageFilter.setCount(0);
                    }
                }
        }
        catch (IMException exc)
        {
            // An IMException from the steps above becomes a SEMPParseException with the response
            // text attached.
            throw new SEMPParseException (exc.getMessage(), exc, response.toString());
        }
        // The XMLBeans response is returned unchanged, whereas the SAX route returns a response
        // wrapping a null document.
        return response;
    }
}
