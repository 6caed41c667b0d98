/*
 * Turns a SEMP reply that lists Message VPN subscriptions into an ordered set of
 * VpnTopicSubscription objects and records where the next page should start. Replies under 5000
 * characters go through the default document parser, and parseSubscriptions walks the typed reply
 * tree. Longer replies are streamed through startElement, characters and endElement, which share
 * the boolean "in element" flags and the text buffers below. Both paths copy a complete
 * more-cookie position into a VpnSubscriptionPagingFilterV2, or reset its position fields to -1
 * and zero a positive count. Entries build up in m_subscriptions, which parse never clears, and
 * are read through getSubscriptions.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Parser for replies to Message VPN subscription queries.
 */
public class VpnSubscriptionSEMPParser extends SEMPSAXParser 
	implements SEMPParser { 

	// XML element names
	private static final String TABLE_ENTRY_NAME = "subscription-entry";
	/**
	 * The text of this element is the subscription topic, stored in m_currentXPE; its start and
	 * end tags are matched whether or not they sit inside a subscription-entry.
	 */
	private static final String SUBSCRIPTION = "subscription";
	private static final String DESTINATIONS = "destinations";
	private static final String REDUNDANCY_TYPE = "redundancy-type";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String ROUTER_ID = "router-id";
	private static final String TOPIC_PTR = "topic-ptr";
	private static final String BLOCK_PTR = "block-ptr";
	private static final String TOPIC_INDEX = "topic-index";

   // data struct for parser
    private LinkedHashSet<VpnTopicSubscription> m_subscriptions = new LinkedHashSet<VpnTopicSubscription>();

    /**
     * Set when a subscription-entry starts and cleared once that entry has been saved in
     * endElement.
     */
    protected boolean m_inTableEntry = false;

    /**
     * Each flag is true only between the start and end tags of its element; the four cookie-child
     * flags can only become true inside more-cookie.
     */
    private boolean m_inXpe = false, m_inDestinations = false, 
    		m_inRedundancyType = false, m_inMoreCookie = false,
    		m_inRouterId = false, m_inTopicPtr = false,
    		m_inBlockPtr = false, m_inTopicIndex = false;

    /**
     * SAX may deliver an element's text in several chunks, so these buffers append and are emptied
     * only after the whole entry is saved.
     */
    private StringBuilder m_currentDestinations =  new StringBuilder();
    private StringBuilder m_currentXPE =  new StringBuilder();
    private StringBuilder m_currentRedundancyType =  new StringBuilder();
    /**
     * Raw more-cookie child text, parsed into the numeric fields below when more-cookie ends.
     */
    private StringBuilder m_routerId =  new StringBuilder();
    private StringBuilder m_topicPtr =  new StringBuilder();
    private StringBuilder m_blockPtr =  new StringBuilder();
    private StringBuilder m_topicIndex =  new StringBuilder();
    private Filter filter;
    /**
     * Parsed paging position; -1 means not seen, and parse resets these before each streamed pass.
     */
    private int routerId = -1;
    private long topicPtr = -1;
    private long blockPtr = -1;
    private long topicIndex = -1;
    /**
     * Id for each streamed entry, taken and then incremented, so the first entry gets 0; it is
     * never reset, so ids keep rising across parses on the same instance.
     */
    private long m_id = 0;

	/**
	 * Constructs a Subscription parser.
	 * 
	 * @param filter the paging filter to update, may be {@code null}.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public VpnSubscriptionSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
		this.filter = filter;
	}

    /**
     * Processes the start of an XML element.
     * 
     * @param uri - The element's URI, an empty string if not namespace-aware.
     * @param localName - The element's local name.
     * @param qName - The element's qualified name, or the empty string if qualified names are not available. 
     * @param attributes - The element's attributes.
     * @throws SAXException
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
   	    if (qName.equalsIgnoreCase(TABLE_ENTRY_NAME))
        {
            m_inTableEntry = true;
        }
   	    else if  (qName.equalsIgnoreCase(DESTINATIONS)) {
   	        m_inDestinations = true;
   	    }
   	    else if  (qName.equalsIgnoreCase(SUBSCRIPTION)) {
   	        m_inXpe = true;
   	    }
   	    else if  (qName.equalsIgnoreCase(REDUNDANCY_TYPE)) {
	        m_inRedundancyType = true;
	    }
   	    else if  (qName.equalsIgnoreCase(MORE_COOKIE)) {
	        m_inMoreCookie = true;
	    }
   	    else if  (m_inMoreCookie && qName.equalsIgnoreCase(ROUTER_ID)) {
	        m_inRouterId = true;
	    }
   	    else if  (m_inMoreCookie && qName.equalsIgnoreCase(TOPIC_PTR)) {
	        m_inTopicPtr = true;
	    }
   	    else if  (m_inMoreCookie && qName.equalsIgnoreCase(BLOCK_PTR)) {
	        m_inBlockPtr = true;
	    }
   	    else if  (m_inMoreCookie && qName.equalsIgnoreCase(TOPIC_INDEX)) {
	        m_inTopicIndex = true;
	    }
    }

    /**
     * Processes the end of an XML element.
     * 
     * @param uri - The element's URI, an empty string if not namespace-aware.
     * @param localName - The element's local name.
     * @param qName - The element's qualified name, or the empty string if qualified names are not available. 
     * @throws SAXException
     */
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
   	    if (qName.equalsIgnoreCase(DESTINATIONS)) {
   	        m_inDestinations = false;
   	    }
   	    else if (qName.equalsIgnoreCase(REDUNDANCY_TYPE)) {
   	        m_inRedundancyType = false;
   	    }
   	    else if  (qName.equalsIgnoreCase(SUBSCRIPTION)) {
   	        m_inXpe = false;
   	    }
   	    else if (qName.equalsIgnoreCase(TABLE_ENTRY_NAME))
        {
   	        // An entry with an empty destinations element counts as 0 destinations, and "3" gives
   	        // 3; non-numeric text throws NumberFormatException, which parse wraps in
   	        // SEMPParseException.
   	        int numDest = 0;
   	        if(m_currentDestinations.length() > 0) {
   	        	numDest = Integer.parseInt(m_currentDestinations.toString());
   	        }
   	        m_subscriptions.add(new VpnTopicSubscription(numDest,
   	        		m_currentRedundancyType.toString(),
   	        		m_currentXPE.toString(), new Long(m_id++)));
     		// Clearing the buffers stops the next entry from inheriting text when it lacks an
     		// element.
     		m_currentDestinations.delete(0, m_currentDestinations.length());
     		m_currentXPE.delete(0, m_currentXPE.length());
     		m_currentRedundancyType.delete(0, m_currentRedundancyType.length());
     		m_inTableEntry = false;
        } else if (qName.equalsIgnoreCase(ROUTER_ID)) {
            m_inRouterId = false;
        } else if (qName.equalsIgnoreCase(TOPIC_PTR)) {
            m_inTopicPtr = false;
        }  else if (qName.equalsIgnoreCase(BLOCK_PTR)) {
            m_inBlockPtr = false;
        }  else if (qName.equalsIgnoreCase(TOPIC_INDEX)) {
            m_inTopicIndex = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
	            // Save the paging position between chunks
	            if (m_inMoreCookie) {
	                // All four values must be present and numeric; an empty or missing child makes
	                // parsing throw, so a partial cookie fails the whole parse rather than leaving
	                // a partial position.
	                try
					{
		                routerId = Integer.parseInt(m_routerId.toString());
		                topicPtr = Long.parseLong(m_topicPtr.toString());
		                blockPtr = Long.parseLong(m_blockPtr.toString());
		                topicIndex = Long.parseLong(m_topicIndex.toString());
					}
					catch (Exception e)
					{
						throw new SAXException(e.getMessage(), e);
					}
	                // The buffers are cleared only after a successful parse, since a failure has
	                // already thrown.
	                m_routerId.delete(0, m_routerId.length());
	                m_topicPtr.delete(0, m_topicPtr.length());
	                m_blockPtr.delete(0, m_blockPtr.length());
	                m_topicIndex.delete(0, m_topicIndex.length());
	            }
	            m_inMoreCookie = false;
	        }
    }

    /**
     * Reports character data found between tags.
     * 
     * @param ch - The characters.
     * @param start - The start position in the character array.
     * @param length - The number of characters to use from the character array.
     * @throws SAXException
     */
    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        // Text goes to only one buffer, the first one in this chain whose flag is set.
        if (m_inDestinations) {
            m_currentDestinations.append(ch, start, length);
        }
        else if (m_inXpe) {
          	m_currentXPE.append(ch, start, length);
        }
        else if (m_inRedundancyType) {
            m_currentRedundancyType.append(ch, start, length);
        }
        else if (m_inRouterId) {
            m_routerId.append(ch, start, length);
        }
        else if (m_inTopicPtr) {
            m_topicPtr.append(ch, start, length);
        }
        else if (m_inBlockPtr) {
            m_blockPtr.append(ch, start, length);
        }
        else if (m_inTopicIndex) {
            m_topicIndex.append(ch, start, length);
        }
        
    }

	/**
	 * @param response HTTPProtocolResponse
	 * @return Updated SEMPProtocolResponse
	 * @throws SEMPParseException 
	 */
	public SEMPProtocolResponse 
	parse(HTTPProtocolResponse response) 
	throws SEMPParseException {
		// Small replies go through the default document parser, larger ones are streamed
		if(response.getBodyAsString().length() < 5000) {
			// The limit is the length of the body string, so a 4999-character reply takes the
			// document path and a 5000-character one is streamed.
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} else {
			super.initializeParser(response.getBodyAsString());
			// Without this reset, a reply with no more-cookie would reuse the previous parse's
			// position and the filter would page from a stale point.
			routerId = -1;
			topicPtr = -1;
			blockPtr = -1;
			topicIndex = -1;
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// The namespace is inserted into a copy of the body, and any exception below reports
			// this modified text.
			IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());		
			try {
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				
				// Set the paging filter
				if(filter != null && filter instanceof VpnSubscriptionPagingFilterV2) {
					VpnSubscriptionPagingFilterV2 pageFilter =
						(VpnSubscriptionPagingFilterV2) filter;
					// The position is used only when all four values are non-negative; for
					// example, a cookie without block-ptr already fails above, and no cookie
					// leaves every value at -1, which takes the reset branch.
					if(routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0) {
						pageFilter.setRouterId(routerId);
						pageFilter.setTopicPtr(topicPtr);
						pageFilter.setBlockPtr(blockPtr);
						pageFilter.setTopicIndex(topicIndex);
					} else {
						pageFilter.setRouterId(-1);
						pageFilter.setTopicPtr(-1);
						pageFilter.setBlockPtr(-1);
						pageFilter.setTopicIndex(-1);
						// The count is changed only when it is positive; a zero or negative count
						// is left as it is.
						if(pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}						
					}
				}
			} catch (Exception e) {
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			// The streamed path returns a response built with null rather than the parsed
			// document; the caller reads the results through getSubscriptions.
			return new SEMPProtocolResponse(null);
		}
	}

	/**
	 * Returns the parsed subscriptions.
	 * @return Set<VpnTopicSubscription>
	 */
    public Set<VpnTopicSubscription> getSubscriptions() {
        return m_subscriptions;
    }

	/**
	 * Reads only the first VPN in the reply; if there is none, it throws SEMPParseException that
	 * wraps NoSuchObjectInstanceException. If the subscription table is absent, no entries are
	 * added, but the filter is still updated.
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException
	{
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		try {
			if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
				throw new SEMPParseException("Message VPN doesn't exist", new NoSuchObjectInstanceException("Message VPN doesn't exist"), response.toString());
			}
			
			if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).isSetSubscriptionTable()) {
		      int numSubscriptions = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().sizeOfSubscriptionEntryArray();
		      
		      for (int i = 0; i < numSubscriptions; ++i) {
		         RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.SubscriptionTable.SubscriptionEntry xpeEntry = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().getSubscriptionEntryArray(i);
		         // The id here is the loop index, which restarts at 0 for each reply, unlike m_id
		         // on the streamed path.
		         m_subscriptions.add(new VpnTopicSubscription(xpeEntry.getDestinations(), xpeEntry.getRedundancyType(), xpeEntry.getSubscription(), new Long(i)));
		      }
			}
			if(filter != null && filter instanceof VpnSubscriptionPagingFilterV2) {
				VpnSubscriptionPagingFilterV2 pageFilter =
					(VpnSubscriptionPagingFilterV2) filter;
				// The more-cookie content is reparsed as an RPC document to read the four position
				// values; an XmlException becomes ProcessingFailureException.
				if(replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						int routerId = document.getRpc().getShow().getMessageVpn().getRouterId();
						long topicPtr = document.getRpc().getShow().getMessageVpn().getTopicPtr();
						long blockPtr = document.getRpc().getShow().getMessageVpn().getBlockPtr();
						long topicIndex = document.getRpc().getShow().getMessageVpn().getTopicIndex();
						pageFilter.setRouterId(routerId);
						pageFilter.setTopicPtr(topicPtr);
						pageFilter.setBlockPtr(blockPtr);
						pageFilter.setTopicIndex(topicIndex);
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					pageFilter.setRouterId(-1);
					pageFilter.setTopicPtr(-1);
					pageFilter.setBlockPtr(-1);
					pageFilter.setTopicIndex(-1);
					if(pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}						
				}
			}
		} catch (IMException e) {
			// IMException failures are rethrown as SEMPParseException carrying the response text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}

		// The document path returns the same response it was given, after adding entries and
		// updating the filter.
		return response;
		
	}	
}
