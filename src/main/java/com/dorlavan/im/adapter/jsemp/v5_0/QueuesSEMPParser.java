/*
 * Turns a SEMP v5.0 reply that lists queues into ManagedObjectDetails entries, one per queue,
 * gathered in a list that getQueues returns. parse picks one of two routes by body size: short
 * bodies are read as an XMLBeans reply document and walked by parseQueues, while longer ones are
 * streamed through SAX. On the SAX route, startElement raises a flag per element, characters
 * appends text to the buffer of the raised flag, and endElement lowers flags and, at each closing
 * queue tag, builds the attribute list and resets the buffers. Both routes derive a DN through the
 * calling object and look up its name binding, then update a paging filter from the reply's
 * more-cookie so the next request resumes or stops paging.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * This class is implementation for SEMP parser of Queues.
 * It extends the {@link SEMPSAXParser} and implements {@link SEMPParser}
 * and builds a ManagedObjectDetails object for each queue in the reply.
 */

public class QueuesSEMPParser extends SEMPSAXParser implements SEMPParser 
{
    
    /**
     * Element names, compared with equalsIgnoreCase, so a tag such as "Queue" or "QUEUE" matches
     * as well as "queue".
     */
    private static final String QUEUES = "queues";
	private static final String QUEUE = "queue";
	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String DURABLE = "durable";
	private static final String INGRESS_CONFIG_STATUS = "ingress-config-status";
	private static final String EGRESS_CONFIG_STATUS = "egress-config-status";
	private static final String MSG_SPOOLED = "num-messages-spooled";
	private static final String CURR_SPOOL_USAGE = "current-spool-usage-in-mb";
	private static final String HIGH_WATER_MARK = "high-water-mark-in-mb";
	private static final String BIND_COUNT = "bind-count";
	private static final String ACCESS_TYPE = "access-type";
	private static final String TOPIC_SUBSCRIPTION_COUNT = "topic-subscription-count";
	private static final String EGRESS_SELECTOR_PRESENT = "egress-selector-present";
	private static final String RESPECT_CUGS = "respect-closed-user-groups";
	private static final String CLOSED_USER_GROUPS = "closed-user-groups";
	private static final String CLOSED_USER_GROUP = "closed-user-group";
	private static final String INFO = "info";
    private static final String MORE_COOKIE = "more-cookie";
    private static final String QUEUE_NAME_INDEX_PARAM = "queue-name-index-param";
    
    // state variables for parsing state
    private boolean m_inQueues = false; 
    /**
     * Each flag is true from the start tag of its element to its end tag; flags for container
     * elements (queues, queue, info, closed-user-groups, more-cookie) only gate which child tags
     * are recognised and have no text buffer of their own.
     */
    private boolean m_inQueue = false;
    private boolean m_inName = false;
    private boolean m_inType = false;
    private boolean m_inDurable = false;
    private boolean m_inIngressStatus = false;
    private boolean m_inEgressStatus = false;
    private boolean m_inMsgSpooled = false;
    private boolean m_inCurrSpoolUsage = false;
    private boolean m_inHwm = false;
    private boolean m_inBindCount = false;
    private boolean m_inAccessType = false;
    private boolean m_inTopicSubscriptionCount = false;
    private boolean m_inEgressSelectorPresent = false;
    private boolean m_inRespectCugs = false;
    private boolean m_inClosedUserGroups = false;
    private boolean m_inClosedUserGroup = false;
    private boolean m_inInfo = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inQNameIndexParam = false;
    
    // parsed data values
    private StringBuilder m_name = new StringBuilder();
    /**
     * Buffers collect element text across several characters calls, because SAX may split one text
     * node into chunks; an empty buffer at the closing queue tag means the element was absent or
     * empty, and its attribute is then set to the null attribute value.
     */
    private StringBuilder m_type = new StringBuilder();
    private StringBuilder m_durable = new StringBuilder();
    private StringBuilder m_ingressStatus = new StringBuilder();
	private StringBuilder m_egressStatus = new StringBuilder();
    private StringBuilder m_msgSpooled = new StringBuilder();
    private StringBuilder m_currSpoolUsage = new StringBuilder();
    private StringBuilder m_hwm = new StringBuilder();
    private StringBuilder m_bindCount = new StringBuilder();
    private StringBuilder m_accessType = new StringBuilder();
    private StringBuilder m_topicSubscriptionCount = new StringBuilder();
    private StringBuilder m_egressSelectorPresent = new StringBuilder();
    private StringBuilder m_respectCugs = new StringBuilder();
    private StringBuilder m_closedUserGroup = new StringBuilder();
	/**
	 * Kept apart from the per-queue buffers: it is filled inside more-cookie and emptied only when
	 * more-cookie ends, not at the end of each queue.
	 */
	private StringBuilder m_qNameIndexParam = new StringBuilder();    

    /**
     * Cast to Queue whenever a DN is generated, so on either route it must be of that type; a null
     * or other object fails only when the first queue is completed, not at construction.
     */
    private JSEMPObject callingObj = null;
    private DistinguishedName routerDn = null;
    
    /**
     * Paging is updated only when this is a NameMsgVpnPagingFilter; null or any other filter type
     * leaves paging untouched.
     */
    private Filter filter = null;
    /**
     * Set only on the SAX route, when a more-cookie element closes; it stays null if no cookie was
     * seen, and parse reads it after streaming to decide whether paging continues.
     */
    private String pagingQNameIndex = null;
	
	// List of queues
	private List<ManagedObjectDetails> m_queues = new LinkedList<ManagedObjectDetails>();
	// Closed-user-groups of queue
	private List<Integer> m_cugs = new LinkedList<Integer>();
	
	/**
	 * Constructor for the parser
	 * @param routerDn The {@link DistinguishedName} of the router which is used for DN generation.
	 * @param callingObj The {@link JSEMPObject} which is used entitlement information when 
	 * DNs are generated for the queues.
	 * @param filter the filter for paging info
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
    public QueuesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, final Filter filter) 
									throws ParserConfigurationException, SAXException 
    {
        // Only stores references; nothing is checked here, and the SAX parser used by parse is set
        // up later through initializeParser on the large-body route.
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }
	
	/**
	 *  Process the new starting elements.
	 */
	public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// The base handler sees every start tag before the local matching below.
		super.startElement(uri, localName, qName, attributes);
		
		// queues is entered only once, and queue is recognised only inside it, so a queue tag
		// outside the queues element never raises m_inQueue and never produces an entry.
		if (!m_inQueues && qName.equalsIgnoreCase(QUEUES))
		{
			m_inQueues = true;
		}
		else if (m_inQueues && qName.equalsIgnoreCase(QUEUE))
		{
			m_inQueue = true;
		}
		else if (m_inQueue && ! m_inInfo && qName.equalsIgnoreCase(NAME))
		{
			m_inName = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(INFO))
		{
			m_inInfo = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(TYPE))
		{
			m_inType = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(DURABLE))
		{
			m_inDurable = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS))
		{
			m_inIngressStatus = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS))
		{
			m_inEgressStatus = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(ACCESS_TYPE))
		{
			m_inAccessType = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(TOPIC_SUBSCRIPTION_COUNT))
		{
			m_inTopicSubscriptionCount = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(EGRESS_SELECTOR_PRESENT))
		{
			m_inEgressSelectorPresent = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(RESPECT_CUGS))
		{
			m_inRespectCugs = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(CLOSED_USER_GROUPS))
		{
			m_inClosedUserGroups = true;
		}
		else if (m_inQueue && m_inClosedUserGroups && qName.equalsIgnoreCase(CLOSED_USER_GROUP))
		{
			m_inClosedUserGroup = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(MSG_SPOOLED))
		{
			m_inMsgSpooled = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(CURR_SPOOL_USAGE))
		{
			m_inCurrSpoolUsage = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(HIGH_WATER_MARK))
		{
			m_inHwm = true;
		}
		else if (m_inQueue && qName.equalsIgnoreCase(BIND_COUNT))
		{
			m_inBindCount = true;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
		    m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
		{
		    m_inQNameIndexParam = true;
		}
	}

	/**
	 *  Process the end of element.
	 *  In this method, ManagedObjectsDetail object is constructed 
	 *  for the each queue object.
	 */
	public void endElement( String uri, String localName, String qName )  throws SAXException 
	{
		// A queue entry is built only when both queues and queue flags are set; m_inQueue is
		// lowered afterwards in every case, so text after the closing tag goes to no queue buffer.
		if (qName.equalsIgnoreCase(QUEUE))
		{
			if (m_inQueues && m_inQueue)
			{
				try
				{
					//report the new queue
					AttributeList attrList = new AttributeList();

					// add the name attribute
					attrList.add(AttributeId.name, m_name.toString());
					attrList.add(AttributeId.type, m_type.toString());
					
					// add the durable attribute
					if (m_durable.length() > 0)
					{
						// new Boolean(String) gives true only for "true" in any letter case; any
						// other text, such as "yes" or "1", gives false rather than an error.
						attrList.add(AttributeId.durable, new Boolean(m_durable.toString()));
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
					}

					// add the ingress status attribute
					if (m_ingressStatus.length() > 0)
					{
						attrList.add(AttributeId.ingressConfigStatus, m_ingressStatus.toString());
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
					}

					// add the egress status attribute
					if (m_egressStatus.length() > 0)
					{
						attrList.add(AttributeId.egressConfigStatus, m_egressStatus.toString());
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
					}

					// add the access type attribute
					if (m_accessType.length() > 0)
					{
						attrList.add(AttributeId.accessType, m_accessType.toString());
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
					}

					// add the topic subscription count attribute
					if (m_topicSubscriptionCount.length() > 0)
					{
						// new Long throws NumberFormatException on text such as "1.5" or " 3";
						// that is not an IMException, so it escapes this catch and is wrapped into
						// a SEMPParseException by the catch-all in parse.
						attrList.add(AttributeId.subscriptionCount, new Long(m_topicSubscriptionCount.toString()));
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
					}
					
					// add the egress selector present attribute
					if (m_egressSelectorPresent.length() > 0)
					{
						attrList.add(AttributeId.egressSelectorPresent, m_egressSelectorPresent.toString());
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
					}
					
					// add the respect closed-user-groups attribute
					if (m_respectCugs.length() > 0)
					{
						attrList.add(AttributeId.respectCugs, new Boolean(m_respectCugs.toString()));
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.respectCugs, NullAttributeValue.onlyInstance);
					}
					
					// add the closed-user-groups list
					attrList.add(AttributeId.closedUserGroups, new TreeSet<Integer>(m_cugs));
					
					// add the message spool attribute
					if (m_msgSpooled.length() > 0)
					{
						// BigInteger accepts a count of any size, e.g. "99999999999999999999",
						// which would overflow a Long.
						attrList.add(AttributeId.adCurrNumMsgsSpooled, new BigInteger(m_msgSpooled.toString()));
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
					}
					
					// add the spool usage attribute
					if (m_currSpoolUsage.length() > 0)
					{
						// Spool figures are fractional megabytes, e.g. "12.50" becomes 12.5;
						// non-numeric text throws NumberFormatException.
						attrList.add(AttributeId.adCurrDiskUsage, new Double(m_currSpoolUsage.toString()));
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
					}
					
					// add the high water mark attribute
					if (m_hwm.length() > 0)
					{
						attrList.add(AttributeId.adHighWaterMark, new Double(m_hwm.toString()));
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
					}

					// add the bind count attribute
					if (m_bindCount.length() > 0)
					{
						attrList.add(AttributeId.endptBindCount, new Long(m_bindCount.toString()));
					}
					else
					{
						// add null attribute value
						attrList.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
					}				
				    
		            // The DN is generated from the attributes gathered so far; the first AVA of
		            // its RDN is then appended so the naming attribute is also in the list, and
		            // the name binding is looked up from that DN before the entry is stored.
		            DistinguishedName dn = null;
		            dn = ((Queue)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Queue.class, attrList);
		            attrList.add(dn.getRDN().getAVA(0));
		            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		            ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
		            m_queues.add(mo);
				}
				catch (IMException e)
				{
					// Wraps the IMException so it can leave the SAX callback; parse then wraps it
					// again into a SEMPParseException.
					throw new SAXException(e.getMessage(), e);
				}
				
				// clear out the message areas
				m_name.delete(0, m_name.length());
				// Every per-queue buffer and the group list are emptied so the next queue does not
				// inherit values; if an exception is thrown above, this reset is skipped, but
				// parsing ends with that exception anyway.
				m_type.delete(0, m_type.length());
				m_durable.delete(0, m_durable.length());
				m_ingressStatus.delete(0, m_ingressStatus.length());
				m_egressStatus.delete(0, m_egressStatus.length());
				m_accessType.delete(0, m_accessType.length());
				m_topicSubscriptionCount.delete(0, m_topicSubscriptionCount.length());
				m_egressSelectorPresent.delete(0, m_egressSelectorPresent.length());
				m_respectCugs.delete(0, m_respectCugs.length());
				m_cugs.clear();
				m_msgSpooled.delete(0, m_msgSpooled.length());
				m_currSpoolUsage.delete(0, m_currSpoolUsage.length());
				m_hwm.delete(0, m_hwm.length());
				m_bindCount.delete(0, m_bindCount.length());
			}
			
			// We are done with this queue
			m_inQueue = false;
		}
		else if (qName.equalsIgnoreCase(NAME))
		{
			// End tags lower their flag by tag name alone, with no nesting check, so a closing
			// name inside info also lowers m_inName, which was never raised there.
			m_inName = false;
		}
		else if (qName.equalsIgnoreCase(INFO))
		{
			m_inInfo = false;			
		}
		else if (qName.equalsIgnoreCase(TYPE))
		{
			m_inType = false;			
		}
		else if (qName.equalsIgnoreCase(DURABLE))
		{
			m_inDurable = false;			
		}
		else if (qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS))
		{
			m_inIngressStatus = false;			
		}
		else if (qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS))
		{
			m_inEgressStatus = false;			
		}
		else if (qName.equalsIgnoreCase(ACCESS_TYPE))
		{
			m_inAccessType = false;			
		}
		else if (qName.equalsIgnoreCase(TOPIC_SUBSCRIPTION_COUNT))
		{
			m_inTopicSubscriptionCount = false;			
		}
		else if (qName.equalsIgnoreCase(EGRESS_SELECTOR_PRESENT))
		{
			m_inEgressSelectorPresent = false;			
		}
		else if (qName.equalsIgnoreCase(RESPECT_CUGS))
		{
			m_inRespectCugs = false;			
		}
		else if (qName.equalsIgnoreCase(CLOSED_USER_GROUP))
		{
			// Each closed group is parsed as an Integer and added to the list; empty or
			// non-numeric text throws NumberFormatException. Duplicates stay in the list, and the
			// TreeSet built later sorts and removes them, e.g. 7, 3, 7 becomes {3, 7}.
			m_cugs.add(new Integer(m_closedUserGroup.toString()));
			m_closedUserGroup.delete(0, m_closedUserGroup.length());
			m_inClosedUserGroup = false;			
		}
		else if (qName.equalsIgnoreCase(CLOSED_USER_GROUPS))
		{
			m_inClosedUserGroups = false;			
		}
		else if (qName.equalsIgnoreCase(MSG_SPOOLED))
		{
			m_inMsgSpooled = false;			
		}
		else if (qName.equalsIgnoreCase(CURR_SPOOL_USAGE))
		{
			m_inCurrSpoolUsage = false;			
		}
		else if (qName.equalsIgnoreCase(HIGH_WATER_MARK))
		{
			m_inHwm = false;			
		}
		else if (qName.equalsIgnoreCase(BIND_COUNT))
		{
			m_inBindCount = false;
		}
		else if (qName.equalsIgnoreCase(QUEUES))
		{
			m_inQueues = false;
		}
		else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
		{
		    m_inQNameIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
		    // The index is captured only if the cookie was opened; an empty value is kept as "",
		    // which parse treats the same as having no cookie.
		    if (m_inMoreCookie)
		    {
		        try
		        {
		            pagingQNameIndex = m_qNameIndexParam.toString();
		        }
                catch (Exception e)
                {
                    throw new SAXException(e.getMessage(), e);
                }
		        
		        // Cleared here so a second cookie in the same stream starts empty.
		        m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
		    }
		    m_inMoreCookie = false;
		}
	}
	
	/**
	 * Process the character strings
	 */
	public void characters(char ch[], int start, int length) throws SAXException 
	{
		// The base handler receives every text chunk before it is routed locally.
		super.characters(ch, start,  length);
		
		// Only the first true flag in this chain receives the chunk; text directly inside a
		// container element such as queue or info has no buffer and is dropped.
		if (this.m_inName)
		{
			m_name.append(ch, start, length);
		}
		else if (this.m_inType)
		{
			m_type.append(ch, start, length);
		}
		else if (this.m_inDurable)
		{
			m_durable.append(ch, start, length);
		}
		else if (this.m_inIngressStatus)
		{
			m_ingressStatus.append(ch, start, length);
		}
		else if (this.m_inEgressStatus)
		{
			m_egressStatus.append(ch, start, length);
		}
		else if (this.m_inAccessType)
		{
			m_accessType.append(ch, start, length);
		}
		else if (this.m_inTopicSubscriptionCount)
		{
			m_topicSubscriptionCount.append(ch, start, length);
		}
		else if (this.m_inEgressSelectorPresent)
		{
			m_egressSelectorPresent.append(ch, start, length);
		}
		else if (this.m_inRespectCugs)
		{
			m_respectCugs.append(ch, start, length);
		}
		else if (this.m_inClosedUserGroup)
		{
			m_closedUserGroup.append(ch, start, length);
		}
		else if (this.m_inMsgSpooled)
		{
			m_msgSpooled.append(ch, start, length);
		}
		else if (this.m_inCurrSpoolUsage)
		{
			m_currSpoolUsage.append(ch, start, length);
		}
		else if (this.m_inHwm)
		{
			m_hwm.append(ch, start, length);
		}
		else if (this.m_inBindCount)
		{
			m_bindCount.append(ch, start, length);
		}
		else if (this.m_inQNameIndexParam)
		{
		    m_qNameIndexParam.append(ch, start, length);
		}
	}

    /**
     * (non-Javadoc)
     * @see com.dorlavan.semp.SEMPParser#parse(com.dorlavan.im.channel.http.HTTPProtocolResponse)
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
    	// small replies go through the default document parser
    	if (response.getBodyAsString().length() < 5000) {
    		// With a 5000-character limit, a 4999-character body takes this route and returns the
    		// response produced by the default parser, while a 5000-character body is streamed
    		// through SAX below.
    		return parseQueues(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
    	}
    	
        // The base parser is initialised from the raw body, before the namespace is inserted into
        // the copy that is actually parsed.
        super.initializeParser(response.getBodyAsString());
        // insert the adapter namespace into the response body
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);
        
        // The edited copy, not the original body, is what the SAX parser reads, and it is also the
        // text attached to any parse failure.
        StringReader strreader = new StringReader( respBodyBuffer.toString() );
        try
        {
            // All the handler callbacks above run during this call, so m_queues and
            // pagingQNameIndex are filled by the time it returns.
            mSAXParser.parse(new InputSource(strreader), this);
            
            // Called only after the whole document has been streamed.
            processResponse();
            
            // reset adapter's more cookie info
            if (filter != null && filter instanceof NameMsgVpnPagingFilter)
            {
                // A non-empty index from the cookie becomes the next page's start; otherwise the
                // index is cleared and a positive count is set to 0, e.g. a count of 100 with no
                // cookie becomes index null and count 0.
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
                
                if (pagingQNameIndex != null && pagingQNameIndex.length() > 0)
                {
                    // reset page filter name index parameter
                    pageFilter.setNameIndex(pagingQNameIndex);
                }
                else
                {
                    pageFilter.setNameIndex(null);
                    
                    // disable paging for the next request
                    if (pageFilter.getCount() > 0)
                    {
                        // Only a positive count is reset; a count of 0 or less is left as it is.
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including wrapped IMExceptions, NumberFormatException from numeric text
            // and ClassCastException from the calling object, becomes a SEMPParseException
            // carrying the namespaced body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }            
        // On this route the returned response carries no document; the parsed queues are available
        // only through getQueues.
        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Parse Queue document
     * @param response the already parsed SEMP reply
     * @return the given response
     * @throws SEMPParseException
     */
    protected SEMPProtocolResponse parseQueues(SEMPProtocolResponse response) 
                     throws SEMPParseException
    {
        // The document must be an RpcReplyDocument; otherwise the ClassCastException is not caught
        // by the IMException handler below.
        RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
        try
        {
            if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues())
            {
                // loop on documents within this message
                int count = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;
                if (count > 0)
                {                    
                    for (int i = 0 ; i < count; i++)
                    {
                        // parser request and reply entities
                        AttributeList attrs = new AttributeList();
                        RpcReplyDocument.RpcReply.Rpc.Show.Queue.Queues.Queue2 queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(i);
                        	
                        // set required attributes
                        attrs.add(AttributeId.name, queueInfo.getName());
                        // "Primary" is the type when the queue has no info block; when info is
                        // present, its type is added afterwards as well.
                        attrs.add(AttributeId.type, "Primary");
						// default the remaining attributes to null; the info block overrides them when present
						attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.respectCugs, NullAttributeValue.onlyInstance);
						attrs.add(AttributeId.closedUserGroups, NullAttributeValue.onlyInstance);
                        // Without an info block, every attribute except name and type keeps the
                        // null value, including closedUserGroups.
                        if (queueInfo.isSetInfo())
                        {
							attrs.add(AttributeId.type, queueInfo.getInfo().getType());
                            // Message count and current spool usage are added whenever info is
                            // present, with no isSet check, unlike the optional fields below.
                            attrs.add(AttributeId.adCurrNumMsgsSpooled, queueInfo.getInfo().getNumMessagesSpooled());
                            attrs.add(AttributeId.adCurrDiskUsage, new Double(queueInfo.getInfo().getCurrentSpoolUsageInMb()));
                            if (queueInfo.getInfo().isSetHighWaterMarkInMb())
                            {
                                attrs.add(AttributeId.adHighWaterMark, new Double(queueInfo.getInfo().getHighWaterMarkInMb()));
                            }
                            if (queueInfo.getInfo().isSetBindCount())
                            {
								attrs.add(AttributeId.endptBindCount, new Long(queueInfo.getInfo().getBindCount()));
                            }
                            if (queueInfo.getInfo().isSetDurable())
                            {
                                attrs.add(AttributeId.durable, Boolean.valueOf(queueInfo.getInfo().getDurable()));
                            }
                            if (queueInfo.getInfo().isSetIngressConfigStatus())
                            {
                                attrs.add(AttributeId.ingressConfigStatus, queueInfo.getInfo().getIngressConfigStatus());
                            }
                            if (queueInfo.getInfo().isSetEgressConfigStatus())
                            {
                                attrs.add(AttributeId.egressConfigStatus, queueInfo.getInfo().getEgressConfigStatus());
                            }
                            if (queueInfo.getInfo().isSetAccessType())
                            {
                                attrs.add(AttributeId.accessType, queueInfo.getInfo().getAccessType());
                            }
                            if (queueInfo.getInfo().isSetTopicSubscriptionCount())
                            {
                                attrs.add(AttributeId.subscriptionCount, Long.valueOf(queueInfo.getInfo().getTopicSubscriptionCount()));
                            }
                            if (queueInfo.getInfo().isSetEgressSelectorPresent())
                            {
                                attrs.add(AttributeId.egressSelectorPresent, queueInfo.getInfo().getEgressSelectorPresent());
                            }
                            if (queueInfo.getInfo().isSetRespectClosedUserGroups())
                            {
                                attrs.add(AttributeId.respectCugs, Boolean.valueOf(queueInfo.getInfo().getRespectClosedUserGroups()));
                            }
                            if (queueInfo.getInfo().isSetClosedUserGroups())
                            {
                                // Groups go into a TreeSet, so they come out sorted with
                                // duplicates removed, e.g. 9, 2, 9 becomes {2, 9}.
                                int num = queueInfo.getInfo().getClosedUserGroups().sizeOfClosedUserGroupArray();
                                TreeSet<Integer> groups = new TreeSet<Integer>();

                                for (int j = 0; j < num; j++)
                                {
                                    groups.add(new Integer(queueInfo.getInfo().getClosedUserGroups().getClosedUserGroupArray(j)));
                                }

                                attrs.add(AttributeId.closedUserGroups, groups);
                            }
                            else
                            {
                                // An info block without groups gives an empty set, which differs
                                // from the null value given when info is absent.
                                attrs.add(AttributeId.closedUserGroups, new TreeSet<Integer>());
                            }
                        }

                        // Same DN steps as the SAX route: generate from the attributes, append the
                        // first RDN AVA, look up the binding, then store the entry.
                        DistinguishedName dn = ((Queue)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Queue.class, attrs);
                        attrs.add(dn.getRDN().getAVA(0));
                        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
                        m_queues.add(mo);
                    }
                }
            }
            
            if (filter != null && filter instanceof NameMsgVpnPagingFilter)
            {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
                
                // The cookie's content is parsed again as an rpc document to read
                // queue-name-index-param, which becomes the start of the next page.
                if (replyDocument.getRpcReply().isSetMoreCookie())
                {
                    try
                    {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getQueue().getQueueNameIndexParam();
                        // reset page filter name index parameter
                        pageFilter.setNameIndex(nameIndex);
                    }
                    catch (XmlException e)
                    {
                        // An XmlException from reparsing the cookie is reported as a
                        // ProcessingFailureException.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                }
                else
                {
                    // With no cookie, paging stops: the index is cleared, and a positive count is
                    // reset to 0.
                    pageFilter.setNameIndex(null);
                    
                    // disable paging for the next request
                    if (pageFilter.getCount() > 0)
                    {
                        pageFilter.setCount(0);
                    }
                }
            }
            
            // The same response object is returned; the queues themselves are collected in
            // m_queues.
            return response;
        }
        catch (IMException e)
        {
            // IMExceptions from DN generation or binding lookup are reported with the response's
            // text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
    }
    
    
    /**
     * Returns the live list rather than a copy; entries from every parse on this instance
     * accumulate, since nothing shown here clears the list.
     */
    public List<ManagedObjectDetails> getQueues()
    {
        return m_queues;
    }
}
