/*
 * Turns a SEMP reply that lists a message VPN's topic subscriptions into a set of
 * VpnTopicSubscription objects. When the request carried a VpnSubscriptionPagingFilterV2, it also
 * writes the reply's resume position back into that filter. parse picks a route by reply size:
 * bodies under 5000 characters are parsed into an XML document and walked by parseSubscriptions,
 * and larger ones are streamed through the SAX callbacks startElement, characters and endElement.
 * In the SAX route, in-element flags decide which buffer receives text, each closing
 * subscription-entry emits one subscription, and the closing more-cookie turns four buffered
 * numbers into the resume position. Callers read the results through getSubscriptions after parse
 * returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class VpnSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * Element names are matched case-insensitively in the SAX callbacks, and the last four are
	 * only recognised while inside more-cookie.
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
	 * Collects subscriptions from either parse route in arrival order; as a LinkedHashSet it drops
	 * an entry equal, by VpnTopicSubscription's own equality, to one already held.
	 */
	private LinkedHashSet<VpnTopicSubscription> m_subscriptions = new LinkedHashSet<VpnTopicSubscription> ();
	protected boolean m_inTableEntry = false;
	private boolean m_inXpe = false;
	private boolean m_inDestinations = false;
	private boolean m_inRedundancyType = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inRouterId = false;
	private boolean m_inTopicPtr = false;
	private boolean m_inBlockPtr = false;
	private boolean m_inTopicIndex = false;
	
	/**
	 * Text of the current subscription-entry's children, appended to across possibly split
	 * characters callbacks and emptied when the entry closes.
	 */
	private StringBuilder m_currentDestinations = new StringBuilder ();
	private StringBuilder m_currentXPE = new StringBuilder ();
	private StringBuilder m_currentRedundancyType = new StringBuilder ();
	
	/**
	 * Text of the more-cookie children, converted to numbers and emptied when more-cookie closes.
	 */
	private StringBuilder m_routerId = new StringBuilder ();
	private StringBuilder m_topicPtr = new StringBuilder ();
	private StringBuilder m_blockPtr = new StringBuilder ();
	private StringBuilder m_topicIndex = new StringBuilder ();
	
	private Filter filter;
    
    /**
     * Resume position from the SAX route; -1 means no more-cookie was seen, and all four must be
     * non-negative before parse copies them into the paging filter.
     */
    private int routerId = -1;
	private long topicPtr = -1;
	private long blockPtr = -1;
	private long topicIndex = -1;
	
    /**
     * Sequential id given to each subscription built in the SAX route: the first entry gets 0, the
     * next 1, and so on for the life of this parser.
     */
    private long m_id = 0;
	
	
	/**
	 * The filter may be null or of any type; only a VpnSubscriptionPagingFilterV2 is updated with
	 * paging state.
	 */
	public VpnSubscriptionSEMPParser (Filter filter) throws ParserConfigurationException, SAXException 
	{
		super ();
		this.filter = filter;
	}
	
	
	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes)
			   throws SAXException
	{
		super.startElement (uri, localName, qName, attributes);
		
		// At most one flag is raised per element, and router-id, topic-ptr, block-ptr and
		// topic-index are ignored outside more-cookie.
		if (qName.equalsIgnoreCase (TABLE_ENTRY_NAME)) {
			m_inTableEntry = true;
		}
		else if (qName.equalsIgnoreCase (DESTINATIONS)) {
			m_inDestinations = true;
		}
		else if (qName.equalsIgnoreCase (SUBSCRIPTION)) {
			m_inXpe = true;
		}
		else if (qName.equalsIgnoreCase (REDUNDANCY_TYPE)) {
			m_inRedundancyType = true;
		}
		else if (qName.equalsIgnoreCase (MORE_COOKIE)) {
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase (ROUTER_ID)) {
			m_inRouterId = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase (TOPIC_PTR)) {
			m_inTopicPtr = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase (BLOCK_PTR)) {
			m_inBlockPtr = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(TOPIC_INDEX)) {
			m_inTopicIndex = true;
		}
	}
	
	
	@Override
	public void endElement (String uri, String localName, String qName)
			   throws SAXException
	{
		super.endElement (uri, localName, qName);
		
		if (qName.equalsIgnoreCase (DESTINATIONS)) {
			m_inDestinations = false;
		}
		else if (qName.equalsIgnoreCase (REDUNDANCY_TYPE)) {
			m_inRedundancyType = false;
		}
		else if (qName.equalsIgnoreCase (SUBSCRIPTION)) {
			m_inXpe = false;
		}
		else if (qName.equalsIgnoreCase (TABLE_ENTRY_NAME)) {
			// Destinations text such as "3" gives 3, and an entry without that text gives 0; the
			// three buffers are cleared after the object is built so the next entry starts empty.
			int numDest = 0;
            if (m_currentDestinations.length () > 0) {
                numDest = Integer.parseInt (m_currentDestinations.toString ());
            }
		    
			m_subscriptions.add (new VpnTopicSubscription (numDest, m_currentRedundancyType.toString (), m_currentXPE.toString (), new Long(m_id++)));
			m_currentDestinations.delete (0, m_currentDestinations.length ());
			m_currentXPE.delete (0, m_currentXPE.length ());
			m_currentRedundancyType.delete (0, m_currentRedundancyType.length ());
			m_inTableEntry = false;
		}
		else if (qName.equalsIgnoreCase (ROUTER_ID)) {
			m_inRouterId = false;
		}
		else if (qName.equalsIgnoreCase (TOPIC_PTR)) {
			m_inTopicPtr = false;
		}
		else if (qName.equalsIgnoreCase (BLOCK_PTR)) {
			m_inBlockPtr = false;
		}
		else if (qName.equalsIgnoreCase (TOPIC_INDEX)) {
			m_inTopicIndex = false;
		}
		else if (qName.equalsIgnoreCase (MORE_COOKIE)) {
			// All four cookie values must be present and numeric: an empty buffer makes parseInt
			// or parseLong fail, which surfaces as a SAXException and then as the
			// SEMPParseException thrown by parse.
			if (m_inMoreCookie) {
				try {
					routerId = Integer.parseInt (m_routerId.toString());
                    
                    topicPtr = Long.parseLong (m_topicPtr.toString());
                    
                    blockPtr = Long.parseLong (m_blockPtr.toString());
					
					topicIndex = Long.parseLong (m_topicIndex.toString());
				}
				catch(Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
                // Cleared so a later more-cookie in the same parse does not append onto these
                // digits.
                m_routerId.delete(0, m_routerId.length ());
				m_topicPtr.delete(0, m_topicPtr.length ());
				m_blockPtr.delete(0, m_blockPtr.length ());
				m_topicIndex.delete(0, m_topicIndex.length ());
			}
			m_inMoreCookie = false;
		}
	}
	
    
	@Override
	public void characters (char[] ch, int start, int length)
			   throws SAXException
	{
		super.characters (ch, start, length);
		// The checks run in this order, so if two flags were raised at once the earlier one in the
		// chain would receive the text.
		if (m_inDestinations) {
			m_currentDestinations.append (ch, start, length);
		}
		else if (m_inXpe) {
			m_currentXPE.append (ch, start, length);
		}
		else if (m_inRedundancyType) {
			m_currentRedundancyType.append (ch, start, length);
		}
		else if (m_inRouterId) {
			m_routerId.append (ch, start, length);
		}
		else if (m_inTopicPtr) {
			m_topicPtr.append (ch, start, length);
		}
		else if (m_inBlockPtr) {
			m_blockPtr.append (ch, start, length);
		}
		else if (m_inTopicIndex) {
			m_topicIndex.append (ch, start, length);
		}
	}
	
	
	
	/**
	 * Returns the parsed response for small bodies; for large bodies it returns a response with no
	 * document, so the subscriptions must be read from getSubscriptions.
	 */
	public SEMPProtocolResponse parse (HTTPProtocolResponse response)
    throws SEMPParseException
    {
		if (response.getBodyAsString().length() < 5000) {   // small replies go through the default document parser
			return parseSubscriptions (SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse (response));
		}
		else {
			// insertAdapterNamespace rewrites a StringBuffer copy of the body before the SAX
			// parser reads it, leaving the response's own string unchanged.
			super.initializeParser (response.getBodyAsString());
			
			StringBuffer respBodyBuffer = new StringBuffer (response.getBodyAsString ());
			IM_SEMPProtocolTRAdapterd35m1.insertAdapterNamespace (respBodyBuffer);
			
			StringReader strreader = new StringReader (respBodyBuffer.toString ());
			
			try {
				mSAXParser.parse (new InputSource (strreader), this);
				processResponse ();
				
				if (this.filter != null && this.filter instanceof VpnSubscriptionPagingFilterV2)  {
					VpnSubscriptionPagingFilterV2 pageFilter = (VpnSubscriptionPagingFilterV2) this.filter;
					
					// Example: a cookie with router-id 1 and three zero pointers is copied in as
					// is, while a reply without more-cookie leaves all four at -1, so the filter
					// is reset to -1 and a positive count is cleared to 0.
					if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0) {
						pageFilter.setRouterId(routerId);
						pageFilter.setTopicPtr(topicPtr);
						pageFilter.setBlockPtr(blockPtr);
						pageFilter.setTopicIndex(topicIndex);
					}
					else {
						pageFilter.setRouterId(-1);
						pageFilter.setTopicPtr(-1);
						pageFilter.setBlockPtr(-1);
						pageFilter.setTopicIndex(-1);
						
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}
			} 
			catch (Exception e) {
				// Any failure, including a non-numeric cookie value, is rethrown together with the
				// namespace-rewritten body.
				throw new SEMPParseException (e.getMessage(), e, respBodyBuffer.toString ());
			}
			
			return new SEMPProtocolResponse (null);
		}
	} // parse
	
	
	/**
	 * Returns the live set, not a copy; it keeps growing if this parser is used for another parse.
	 */
	public Set<VpnTopicSubscription> getSubscriptions () 
	{
		return m_subscriptions;
	}
    
	
	/**
	 * Reads only the first VPN of the reply document; ids here are the loop index, so they restart
	 * at 0 on each call, unlike the SAX route's running counter.
	 */
	protected SEMPProtocolResponse parseSubscriptions (SEMPProtocolResponse response)
	    throws SEMPParseException
	{            
	    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
	    try {
	        // An empty VPN list is reported as a SEMPParseException carrying a
	        // NoSuchObjectInstanceException.
	        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0) {
	            throw new SEMPParseException ("Message VPN doesn't exist",
	                    new NoSuchObjectInstanceException("Message VPN doesn't exist"), response.toString ());
	        }
            
            // A VPN without a subscription table adds nothing, but the paging state below is still
            // updated.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).isSetSubscriptionTable()) {
                int numSubscriptions = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().sizeOfSubscriptionEntryArray();
                
                for (int i = 0; i < numSubscriptions; ++i) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.SubscriptionTable.SubscriptionEntry xpeEntry =
                        replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getSubscriptionTable().getSubscriptionEntryArray(i);
                    
                    m_subscriptions.add (new VpnTopicSubscription (xpeEntry.getDestinations (),
                                                                   xpeEntry.getRedundancyType(),
                                                                   xpeEntry.getSubscription(),
                                                                   new Long(i)));
                }
            }
            
            if(this.filter != null && this.filter instanceof VpnSubscriptionPagingFilterV2) {
            	VpnSubscriptionPagingFilterV2 pageFilter = (VpnSubscriptionPagingFilterV2) this.filter;
                
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The more-cookie element holds an rpc request, so it is reparsed as an
						// RpcDocument to read the four resume values.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						int routerId = document.getRpc().getShow().getMessageVpn().getRouterId();
						long topicPtr = document.getRpc().getShow().getMessageVpn().getTopicPtr();
						long blockPtr = document.getRpc().getShow().getMessageVpn().getBlockPtr();
						long topicIndex = document.getRpc().getShow().getMessageVpn().getTopicIndex();
						
						pageFilter.setRouterId(routerId);
						pageFilter.setTopicPtr(topicPtr);
						pageFilter.setBlockPtr(blockPtr);
						pageFilter.setTopicIndex(topicIndex);
					}
					catch (XmlException e) {
						throw new ProcessingFailureException ("Cannot parse more cookies", e);
					}
				}
				else {
					// Same reset as the SAX route: no cookie means -1 for every index and a
					// positive count cleared to 0.
					pageFilter.setRouterId(-1);
					pageFilter.setTopicPtr(-1);
					pageFilter.setBlockPtr(-1);
					pageFilter.setTopicIndex(-1);
					
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
            }	            
                        
	    } catch (IMException e) {
            throw new SEMPParseException (e.getMessage(), e, response.toString ());
        }
		return response;
	}
	
} // class VpnSubscriptionSEMPParser
