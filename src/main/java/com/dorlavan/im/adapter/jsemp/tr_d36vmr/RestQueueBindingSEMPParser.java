/*
 * Turns a SEMP XML reply that lists REST delivery points and their queue bindings into one
 * ManagedObjectDetails per queue binding, and records the paging position the reply reports. A
 * single SAX pass drives startElement, characters and endElement: a start tag sets one in-element
 * flag, characters appends text to the buffer whose flag is set, and an end tag clears that flag
 * or, when a queue-binding closes, calls saveObject. The delivery point name and VPN buffers stay
 * filled across every binding of one rest-delivery-point and are cleared only when it closes, so
 * each binding is saved with its parent's values. After the SAX pass, parse calls setPagingFilter,
 * which either pushes the more-cookie indices into a RestDeliveryPointQueueBindingPagingFilter or
 * clears them. Callers read the parsed objects through getRestQueueBinding, because parse itself
 * returns a SEMPProtocolResponse built from null.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/**
 * This class is a SEMP SAX parser that parses the responses
 * related to REST Queue Binding objects.
 *
 * Attributes this parser collects per queue binding:
 *          name, VpnName, RdpName, postRequestTarget, operationState, lastFailureReason, lastFailureTime, uptime
 */

public class RestQueueBindingSEMPParser extends SEMPSAXParser implements SEMPParser
{
	private final static String m_restDeliveryPointsSection = "rest-delivery-points";
	/**
	 * Set by the rest-delivery-points start tag. While it is true, endElement handles every
	 * closing tag in the delivery point branch and never reaches the more-cookie branch.
	 */
	private boolean m_inRestDeliveryPointsSection = false;
	
	private final static String m_restDeliveryPointSection = "rest-delivery-point";
	private boolean m_inRestDeliveryPointSection = false;
	
	private final static String m_QueueBindingSection = "queue-binding";
	private boolean m_inQueueBindingSection = false;
	
	// REST delivery point parameters
	private final static String m_rdp_Name = "name";
	/**
	 * The tag text is the same as m_Q_Name. The two are told apart only by
	 * m_inQueueBindingSection, which startElement and endElement test before they test any
	 * delivery point tag.
	 */
	private boolean m_in_rdp_Name = false;
	/**
	 * Holds the parent delivery point's name while its bindings are read. saveObject reads it for
	 * each binding, so the name tag must come before the queue-binding tags inside a
	 * rest-delivery-point.
	 */
	private StringBuilder m_curr_rdp_Name = new StringBuilder();
	
	private final static String m_rdp_vpnName = "message-vpn";
	private boolean m_in_rdp_VpnName = false;
	/**
	 * Like m_curr_rdp_Name, this is read by saveObject for every binding and cleared only by
	 * cleanup_rdp.
	 */
	private StringBuilder m_curr_rdp_VpnName = new StringBuilder();
	
	private final static String m_rdp_enabled = "enabled";
	private boolean m_in_rdp_Enabled = false;
	private StringBuilder m_curr_rdp_Enabled = new StringBuilder();
	
	private final static String m_rdp_operationState = "operating-status";
	private boolean m_in_rdp_OperationState = false;
	private StringBuilder m_curr_rdp_OperationState = new StringBuilder ();
	
	private final static String m_rdp_lastFailureReason = "last-failure-reason";
	private boolean m_in_rdp_LastFailureReason = false;
	private StringBuilder m_curr_rdp_LastFailureReason = new StringBuilder ();
	
	private final static String m_rdp_lastFailureTime = "last-failure-time";
	private boolean m_in_rdp_LastFailureTime = false;
	private StringBuilder m_curr_rdp_LastFailureTime = new StringBuilder ();
	
	private final static String m_rdp_clientProfile = "client-profile";
	private boolean m_in_rdp_ClientProfile = false;
	private StringBuilder m_curr_rdp_ClientProfile = new StringBuilder ();
	
	private final static String m_rdp_clientName = "client-name";
	private boolean m_in_rdp_ClientName = false;
	private StringBuilder m_curr_rdp_ClientName = new StringBuilder ();
	
	private final static String m_rdp_ConsumersUp = "consumers-up";
	private boolean m_in_rdp_ConsumersUp = false;
	private StringBuilder m_curr_rdp_ConsumersUp = new StringBuilder ();
	
	private final static String m_rdp_Consumers = "consumers";
	private boolean m_in_rdp_Consumers = false;
	private StringBuilder m_curr_rdp_Consumers = new StringBuilder ();
	
	private final static String m_rdp_ConsumerOutConnectionsUp = "consumer-out-connections-up";
	private boolean m_in_rdp_ConsumerOutConnectionsUp = false;
	private StringBuilder m_curr_rdp_ConsumerOutConnectionsUp = new StringBuilder ();
	
	private final static String m_rdp_ConsumerOutConnections = "consumer-out-connections";
	private boolean m_in_rdp_ConsumerOutConnections = false;
	private StringBuilder m_curr_rdp_ConsumerOutConnections = new StringBuilder ();
	
	private final static String m_rdp_QueueBindingsUp = "queue-bindings-up";
	private boolean m_in_rdp_QueueBindingsUp = false;
	private StringBuilder m_curr_rdp_QueueBindingsUp = new StringBuilder ();
	
	private final static String m_rdp_QueueBindings = "queue-bindings";
	private boolean m_in_rdp_QueueBindings = false;
	private StringBuilder m_curr_rdp_QueueBindings = new StringBuilder ();
	
	private final static String m_rdp_BlockedConnsPercent = "blocked-conns-percent";
	private boolean m_in_rdp_BlockedConnsPercent = false;
	private StringBuilder m_curr_rdp_BlockedConnsPercent = new StringBuilder ();
	
	// queue binding parameters
	private final static String m_Q_Name = "name";
	private boolean m_in_Q_Name = false;
	private StringBuilder m_curr_Q_Name = new StringBuilder();
	
	private final static String m_Q_PostRequestTarget = "post-request-target";
	private boolean m_in_Q_PostRequestTarget = false;
	private StringBuilder m_curr_Q_PostRequestTarget = new StringBuilder();
		
	private final static String m_Q_OperatingState = "operating-state";
	private boolean m_in_Q_OperatingState = false;
	private StringBuilder m_curr_Q_OperatingState = new StringBuilder ();
	
	private final static String m_Q_LastFailureReason = "last-failure-reason";
	private boolean m_in_Q_LastFailureReason = false;
	private StringBuilder m_curr_Q_LastFailureReason = new StringBuilder ();
	
	private final static String m_Q_LastFailureTime = "last-failure-time";
	private boolean m_in_Q_LastFailureTime = false;
	private StringBuilder m_curr_Q_LastFailureTime = new StringBuilder ();
	
	private final static String m_Q_Uptime = "uptime";
	private boolean m_in_Q_Uptime = false;
	private StringBuilder m_curr_Q_Uptime = new StringBuilder ();
	
	// more cookie
	private final static String MORE_COOKIE = "more-cookie";
	private boolean m_inMoreCookie = false;
	
	private final static String m_followingQName = "following-q-name"; // queue binding for paging
	private boolean m_inFollowingQName = false;
	/**
	 * This and the next two buffers fill only while their more-cookie child tag is open.
	 * savePagingFilter copies them and then empties them.
	 */
	private StringBuilder m_followingQueueIndex = new StringBuilder();
    
	private final static String m_FollowingRdp = "following-rdp-name"; // REST delivery point for paging
	private boolean m_inFollowingRdp = false;
	private StringBuilder m_followingRdpIndex = new StringBuilder();
	
	private final static String m_FollowingVpn = "following-vpn-name"; // VPN name for paging
    private boolean m_inFollowingVpn = false;
    private StringBuilder m_followingVpnIndex = new StringBuilder();

    /**
     * These stay null until a more-cookie closes. setPagingFilter resets them to null after it has
     * passed a full set on to the filter.
     */
    private String pagingQueueIndex = null;
    private String pagingRdpIndex = null;
    private String pagingVpnIndex = null;    
	
	private DistinguishedName routerDn;
	/**
	 * Builds every DN in generateRestQueueBindingDN, with routerDn as the root for the VPN and
	 * delivery point DNs.
	 */
	private Router router;
	
	/**
	 * Grows with each saved binding and is never cleared here, so a parser reused for a second
	 * parse keeps the earlier results.
	 */
	private List<ManagedObjectDetails> m_restQueueBinding = new ArrayList<ManagedObjectDetails>();
		
	/**
	 * May be null. setPagingFilter writes to it only when it is a
	 * RestDeliveryPointQueueBindingPagingFilter.
	 */
	private Filter filter = null;
	
	public RestQueueBindingSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException
	{
		this.routerDn = routerDn;
		this.router = router;
		this.filter = filter;
	}
	
	/*
	 * Implementation of startElement in DefaultHandler.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// The base handler sees every tag before this class changes its own flags.
		super.startElement(uri, localName, qName, attributes);
		
		/////////////////////////////////////////////////////////////////////
		// REST Delivery Point Section
		/////////////////////////////////////////////////////////////////////
		if (qName.equalsIgnoreCase(m_restDeliveryPointsSection)) {
			m_inRestDeliveryPointsSection = true;
		} else if (m_inRestDeliveryPointsSection) {
			if (qName.equalsIgnoreCase(m_restDeliveryPointSection)) {
				m_inRestDeliveryPointSection = true;
			} else if (m_inRestDeliveryPointSection) {
				// Inside a queue-binding only six tags are accepted, and any other tag throws
				// SAXNotRecognizedException, which ends the parse. For example, name under
				// queue-binding sets m_in_Q_Name, while name directly under rest-delivery-point
				// sets m_in_rdp_Name.
				if (m_inQueueBindingSection) {
					if (qName.equalsIgnoreCase(m_Q_Name)) {
						m_in_Q_Name = true;
					} else if (qName.equalsIgnoreCase(m_Q_PostRequestTarget)) {
						m_in_Q_PostRequestTarget = true;
					} else if (qName.equalsIgnoreCase(m_Q_OperatingState)) {
						m_in_Q_OperatingState = true;
					} else if (qName.equalsIgnoreCase(m_Q_LastFailureReason)) {
						m_in_Q_LastFailureReason = true;
					} else if (qName.equalsIgnoreCase(m_Q_LastFailureTime)) {
						m_in_Q_LastFailureTime = true;
					} else if (qName.equalsIgnoreCase(m_Q_Uptime)) {
						m_in_Q_Uptime = true;
					} else {
                        throw new SAXNotRecognizedException(qName);
                    }
				} else if (qName.equalsIgnoreCase(m_rdp_Name)) {
					m_in_rdp_Name = true;
				} else if (qName.equalsIgnoreCase(m_rdp_vpnName)) {
					m_in_rdp_VpnName = true;
				} else if (qName.equalsIgnoreCase(m_rdp_enabled)) {
					m_in_rdp_Enabled = true;
				} else if (qName.equalsIgnoreCase(m_rdp_operationState)) {
					m_in_rdp_OperationState = true;
				} else if (qName.equalsIgnoreCase(m_rdp_lastFailureReason)) {
					m_in_rdp_LastFailureReason = true;
				} else if (qName.equalsIgnoreCase(m_rdp_lastFailureTime)) {
					m_in_rdp_LastFailureTime = true;
				} else if (qName.equalsIgnoreCase(m_rdp_clientProfile)) {
					m_in_rdp_ClientProfile = true;
				} else if (qName.equalsIgnoreCase(m_rdp_clientName)) {
					m_in_rdp_ClientName = true;
				} else if (qName.equalsIgnoreCase(m_rdp_ConsumersUp)) {
					m_in_rdp_ConsumersUp = true;
				} else if (qName.equalsIgnoreCase(m_rdp_Consumers)) {
					m_in_rdp_Consumers = true;
				} else if (qName.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp)) {
					m_in_rdp_ConsumerOutConnectionsUp = true;
				} else if (qName.equalsIgnoreCase(m_rdp_ConsumerOutConnections)) {
					m_in_rdp_ConsumerOutConnections = true;
				} else if (qName.equalsIgnoreCase(m_rdp_QueueBindingsUp)) {
					m_in_rdp_QueueBindingsUp = true;
				} else if (qName.equalsIgnoreCase(m_rdp_QueueBindings)) {
					m_in_rdp_QueueBindings = true;
				} else if (qName.equalsIgnoreCase(m_rdp_BlockedConnsPercent)) {
					m_in_rdp_BlockedConnsPercent = true;
				} else if (qName.equalsIgnoreCase(m_QueueBindingSection)) {
					m_inQueueBindingSection = true;
				} else {
                    throw new SAXNotRecognizedException(qName);
                }
			} else {
				// Inside rest-delivery-points, the only tag allowed outside a rest-delivery-point
				// is rest-delivery-point itself.
				throw new SAXNotRecognizedException(qName);
			}
		} 
		////////////////////////////////////////////////////////////
		// more cookie section
		////////////////////////////////////////////////////////////
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true; 
		} else if (m_inMoreCookie) {
			// Unknown tags inside more-cookie are skipped without error, unlike the strict
			// delivery point branch.
			if (qName.equalsIgnoreCase(m_followingQName)) {
				m_inFollowingQName = true;
			} else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
				m_inFollowingRdp = true;
			} else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
				m_inFollowingVpn = true;
			}
		}
	}
	
	
	/*
	 * Implementation of endElement in DefaultHandler.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);
		
		///////////////////////////////////////////////////////////////////////
		// REST Delivery point section
		///////////////////////////////////////////////////////////////////////
		if (m_inRestDeliveryPointsSection) {
			if (m_inRestDeliveryPointSection) {
				// The binding is saved while m_inQueueBindingSection is still true. After the flag
				// is cleared, a following name tag counts as a delivery point field again.
				if (qName.equalsIgnoreCase(m_QueueBindingSection)) {
					// ending current queue binding now
					saveObject();
					m_inQueueBindingSection = false;
				} else if (m_inQueueBindingSection) {
					// handling parameters in queue bindings
					if (qName.equalsIgnoreCase(m_Q_Name)) {
						m_in_Q_Name = false;
					} else if (qName.equalsIgnoreCase(m_Q_PostRequestTarget)) {
						m_in_Q_PostRequestTarget = false;
					} else if (qName.equalsIgnoreCase(m_Q_OperatingState)) {
						m_in_Q_OperatingState = false;
					} else if (qName.equalsIgnoreCase(m_Q_LastFailureReason)) {
						m_in_Q_LastFailureReason = false;
					} else if (qName.equalsIgnoreCase(m_Q_LastFailureTime)) {
						m_in_Q_LastFailureTime = false;
					} else if (qName.equalsIgnoreCase(m_Q_Uptime)) {
						m_in_Q_Uptime = false;
					} else {
	                    throw new SAXNotRecognizedException(qName);
	                }
				} else if (qName.equalsIgnoreCase(m_rdp_Name)) {
					m_in_rdp_Name = false;
				} else if (qName.equalsIgnoreCase(m_rdp_vpnName)) {
					m_in_rdp_VpnName = false;
				} else if (qName.equalsIgnoreCase(m_rdp_enabled)) {
					m_in_rdp_Enabled = false;
				} else if (qName.equalsIgnoreCase(m_rdp_operationState)) {
					m_in_rdp_OperationState = false;
				} else if (qName.equalsIgnoreCase(m_rdp_lastFailureReason)) {
					m_in_rdp_LastFailureReason = false;
				} else if (qName.equalsIgnoreCase(m_rdp_lastFailureTime)) {
					m_in_rdp_LastFailureTime = false;
				} else if (qName.equalsIgnoreCase(m_rdp_clientProfile)) {
					m_in_rdp_ClientProfile = false;
				} else if (qName.equalsIgnoreCase(m_rdp_clientName)) {
					m_in_rdp_ClientName = false;
				} else if (qName.equalsIgnoreCase(m_rdp_ConsumersUp)) {
					m_in_rdp_ConsumersUp = false;
				} else if (qName.equalsIgnoreCase(m_rdp_Consumers)) {
					m_in_rdp_Consumers = false;
				} else if (qName.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp)) {
					m_in_rdp_ConsumerOutConnectionsUp = false;
				} else if (qName.equalsIgnoreCase(m_rdp_ConsumerOutConnections)) {
					m_in_rdp_ConsumerOutConnections = false;
				} else if (qName.equalsIgnoreCase(m_rdp_QueueBindingsUp)) {
					m_in_rdp_QueueBindingsUp = false;
				} else if (qName.equalsIgnoreCase(m_rdp_QueueBindings)) {
					m_in_rdp_QueueBindings = false;
				} else if (qName.equalsIgnoreCase(m_rdp_BlockedConnsPercent)) {
					m_in_rdp_BlockedConnsPercent = false;
				} else if (qName.equalsIgnoreCase(m_restDeliveryPointSection)) {
					// end the current REST delivery point entry
					m_inRestDeliveryPointSection = false;
					// Empties the delivery point buffers so the next rest-delivery-point does not
					// append to this one's name and VPN.
					cleanup_rdp();
				}
				else {
                    throw new SAXNotRecognizedException(qName);
                }
			} else if (qName.equalsIgnoreCase(m_restDeliveryPointsSection)) {
				// end the current delivery point section
				m_inRestDeliveryPointsSection = false;
			} else {
				throw new SAXNotRecognizedException(qName);
			}
		} else if (m_inMoreCookie) {
			if (qName.equalsIgnoreCase(m_followingQName)) {
				m_inFollowingQName = false;
			} else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
				m_inFollowingRdp = false;
			} else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
				m_inFollowingVpn = false;
			} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {   
				savePagingFilter();
				m_inMoreCookie = false;
			}
		}
	}
	
	
	/*
	 * Implementation of characters in DefaultHandler.
	 */	
	public void characters(char [] ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
		
		// queue binding parameters
		if (m_in_Q_Name) {
			m_curr_Q_Name.append(ch, start, length);
		} else if (m_in_Q_PostRequestTarget) {
			m_curr_Q_PostRequestTarget.append(ch, start, length);
		} else if (m_in_Q_OperatingState) {
			m_curr_Q_OperatingState.append(ch, start, length);
		} else if (m_in_Q_LastFailureReason) {
			m_curr_Q_LastFailureReason.append(ch, start, length);
		} else if (m_in_Q_LastFailureTime) {
			m_curr_Q_LastFailureTime.append(ch, start, length);
		} else if (m_in_Q_Uptime) {
			m_curr_Q_Uptime.append(ch, start, length);
		}
		// REST delivery point parameters
		else if (m_in_rdp_Name) {
			m_curr_rdp_Name.append(ch, start, length);
		} else if (m_in_rdp_VpnName) {
			m_curr_rdp_VpnName.append(ch, start, length);
		} 
		// paging parameters
		else if (m_inFollowingQName) {
			m_followingQueueIndex.append(ch, start, length);
		} else  if (m_inFollowingRdp) {
			m_followingRdpIndex.append(ch, start, length);
		} else if (m_inFollowingVpn) {
			m_followingVpnIndex.append(ch, start, length);
		} else if (m_in_rdp_Enabled) {
			m_curr_rdp_Enabled.append(ch, start, length);			
		} else if (m_in_rdp_OperationState) {
			m_curr_rdp_OperationState.append(ch, start, length);
		} else if (m_in_rdp_LastFailureReason) {
			m_curr_rdp_LastFailureReason.append(ch, start, length);
		} else if (m_in_rdp_LastFailureTime) {
			m_curr_rdp_LastFailureTime.append(ch, start, length);
		} else if (m_in_rdp_ClientProfile) {
			m_curr_rdp_ClientProfile.append(ch, start, length);
		} else if (m_in_rdp_ClientName) {
			m_curr_rdp_ClientName.append(ch, start, length);
		} else if (m_in_rdp_ConsumersUp) {
			m_curr_rdp_ConsumersUp.append(ch, start, length);
		} else if (m_in_rdp_Consumers) {
			m_curr_rdp_Consumers.append(ch, start, length);
		} else if (m_in_rdp_ConsumerOutConnectionsUp) {
			m_curr_rdp_ConsumerOutConnectionsUp.append(ch, start, length);
		} else if (m_in_rdp_ConsumerOutConnections) {
			m_curr_rdp_ConsumerOutConnections.append(ch, start, length);
		} else if (m_in_rdp_QueueBindingsUp) {
			m_curr_rdp_QueueBindingsUp.append(ch, start, length);
		} else if (m_in_rdp_QueueBindings) {
			m_curr_rdp_QueueBindings.append(ch, start, length);
		} else if (m_in_rdp_BlockedConnsPercent) {
			m_curr_rdp_BlockedConnsPercent.append(ch, start, length);
		}
	}

	
	/* parse()
	 * Parse the response. 
	 * Get and parse all groups of Que Bindings information.
	 */	  
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException 
	{
		// The base parser is set up with the raw body, while the SAX pass below reads the
		// namespace-adjusted copy.
		super.initializeParser(response.getBodyAsString());
		
		// Insert namespace into the string buffer
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		// insertAdapterNamespace receives the buffer, and the reader below is built from it
		// afterwards, so whatever it inserts is what SAX sees.
		IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
		
		// now we have the processed input
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			// The SAX pass fills m_restQueueBinding and the paging fields first. processResponse
			// and setPagingFilter then run on that state, and setPagingFilter consumes the paging
			// fields.
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
			setPagingFilter();
		} catch (Exception e) {
			// Any failure is rethrown here with the processed body text attached. This covers an
			// unknown tag, a SAXException from saveObject or savePagingFilter, and a failure in
			// the two follow-up calls.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		} 
		// The parsed objects are not carried in this return value. Callers read them through
		// getRestQueueBinding.
		return new SEMPProtocolResponse(null);
	}
	
	public List<ManagedObjectDetails> getRestQueueBinding()
	{
		// Returns the parser's own list, so anything the caller adds or removes changes what later
		// calls see.
		return m_restQueueBinding;
	}
	
	/**
	 * Called from endElement when a queue-binding closes. It pairs the binding's own buffers with
	 * the still-open delivery point's name and VPN. For example, with rdp name r1, VPN v1 and
	 * binding name q1, it adds name q1, restDeliveryPointName r1 and msgVpnName v1.
	 */
	public void saveObject() throws SAXException 
	{
		try {
			AttributeList attrList = new AttributeList ();
			String msgVpnName = m_curr_rdp_VpnName.toString();
			String rdpName = m_curr_rdp_Name.toString();
			String queueBindingName = m_curr_Q_Name.toString();
			attrList.add(AttributeId.name, queueBindingName);
			attrList.add(AttributeId.restDeliveryPointName, rdpName);
			attrList.add(AttributeId.msgVpnName, msgVpnName);
			// A tag absent from the binding leaves its buffer empty, so the attribute is stored as
			// an empty string rather than skipped.
			attrList.add(AttributeId.postRequestTarget, m_curr_Q_PostRequestTarget.toString());
			attrList.add(AttributeId.restQueueBindingOpState, m_curr_Q_OperatingState.toString());
			attrList.add(AttributeId.lastFailureReason, m_curr_Q_LastFailureReason.toString());
			attrList.add(AttributeId.lastFailureTime, m_curr_Q_LastFailureTime.toString());
			attrList.add(AttributeId.uptimeString, m_curr_Q_Uptime.toString());
			
			// generate Q Binding's dn from atrribute list
			DistinguishedName restQueueBindingDn = generateRestQueueBindingDN(attrList);
			
			// add the AVA to the attribute list
			attrList.add(restQueueBindingDn.getRDN().getAVA(0));
			
			// The name binding is looked up from the binding's DN through the IMManager singleton.
			NameBinding nb = IMManager.onlyInstance
					.getNameBinding(restQueueBindingDn);
			 m_restQueueBinding.add(
							 new ManagedObjectDetails(nb, restQueueBindingDn, attrList));
		
		} catch (IMException e) {
			// An IMException from the DN build or the lookup is rethrown as a SAXException, which
			// stops the SAX pass and surfaces in parse.
			throw new SAXException(e.getMessage(), e);
		}
		// cleanup
		m_curr_Q_Name.delete(0, m_curr_Q_Name.length());
		m_curr_Q_PostRequestTarget.delete(0, m_curr_Q_PostRequestTarget.length());
		m_curr_Q_OperatingState.delete(0, m_curr_Q_OperatingState.length());
		m_curr_Q_LastFailureReason.delete(0, m_curr_Q_LastFailureReason.length());
		m_curr_Q_LastFailureTime.delete(0, m_curr_Q_LastFailureTime.length());
		m_curr_Q_Uptime.delete(0, m_curr_Q_Uptime.length());
	}
	
	
	/*
	 * Clear the collected REST delivery point values.
	 */
	public void cleanup_rdp()
	{
		// Runs when a rest-delivery-point closes, emptying the name and VPN buffers and most of
		// the other delivery point buffers.
		m_curr_rdp_VpnName.delete(0, m_curr_rdp_VpnName.length());
		m_curr_rdp_Name.delete(0, m_curr_rdp_Name.length());
		m_curr_rdp_OperationState.delete(0, m_curr_rdp_OperationState.length());
		m_curr_rdp_LastFailureReason.delete(0, m_curr_rdp_LastFailureReason.length());
		m_curr_rdp_LastFailureTime.delete(0, m_curr_rdp_LastFailureTime.length());
		m_curr_rdp_ClientProfile.delete(0, m_curr_rdp_ClientProfile.length());
		m_curr_rdp_ClientName.delete(0, m_curr_rdp_ClientName.length());
		m_curr_rdp_ConsumersUp.delete(0, m_curr_rdp_ConsumersUp.length());
		m_curr_rdp_Consumers.delete(0, m_curr_rdp_Consumers.length());
		m_curr_rdp_ConsumerOutConnectionsUp.delete(0, m_curr_rdp_ConsumerOutConnectionsUp.length());
		m_curr_rdp_ConsumerOutConnections.delete(0, m_curr_rdp_ConsumerOutConnections.length());
		m_curr_rdp_QueueBindingsUp.delete(0, m_curr_rdp_QueueBindingsUp.length());
		m_curr_rdp_QueueBindings.delete(0, m_curr_rdp_QueueBindings.length());
		m_curr_rdp_BlockedConnsPercent.delete(0, m_curr_rdp_BlockedConnsPercent.length());
	}
	
	/**
	 * For paging filters, the following three parameter must be met:
	 * queue-name, rest-delivery-point name and vpn name 
	 */
	protected void savePagingFilter() throws SAXException{
	    try {
	        // These copies are what setPagingFilter checks. An absent child tag leaves its copy as
	        // an empty string rather than null.
	        pagingQueueIndex = m_followingQueueIndex.toString();
	        pagingRdpIndex = m_followingRdpIndex.toString();
	        pagingVpnIndex = m_followingVpnIndex.toString();
	    } catch (Exception e) {
	        throw new SAXException(e.getMessage(), e);
	    }
	    // Emptying the buffers keeps a second more-cookie in the same reply from appending to the
	    // first one's text.
	    m_followingQueueIndex.delete(0, m_followingQueueIndex.length());
	    m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
	    m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
	    
	}
	
	protected void setPagingFilter()
	{
	    // All three indices must be non-empty to continue paging. For example, a cookie with VPN
	    // v1 and rdp r1 but an empty queue name takes the else branch, which sets every index to
	    // null and resets the count.
	    if( pagingVpnIndex  !=  null && pagingVpnIndex.length() > 0
	            && pagingRdpIndex !=  null && pagingRdpIndex.length() > 0
                && pagingQueueIndex !=  null && pagingQueueIndex.length() > 0){
	    	// Passes false for resetCount, so the filter's count is left as it was while paging
	    	// continues.
	    	setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingQueueIndex, Boolean.valueOf(false));
	    	// clean up index after sending on to paging filter
	    	pagingVpnIndex = null;
	    	pagingRdpIndex = null;
	    	pagingQueueIndex = null;
	    }	    
	    else {
	    	setPagingFilter(null, null, null, Boolean.valueOf(true));
	    }
	}
	
    protected void setPagingFilter(String vpnIndex, String rdpIndex, String queueBindingIndex, Boolean resetCount)
    {
        // The instanceof test is already false for null. Any other filter type is left untouched.
        if (filter != null && filter instanceof RestDeliveryPointQueueBindingPagingFilter) {
            RestDeliveryPointQueueBindingPagingFilter pageFilter = (RestDeliveryPointQueueBindingPagingFilter)this.filter;
            pageFilter.setVpnIndex(vpnIndex);
            pageFilter.setRdpNameIndex(rdpIndex);
            pageFilter.setQueueBindingIndex(queueBindingIndex);
            // The count is written only when it is above zero, so a count of zero or below stays
            // as it was.
            if (resetCount && pageFilter.getCount() > 0) {
            	pageFilter.setCount(0);
            }
        }
    }
	

	
	/* Generate DN for REST Queue Binding object from a 
	 * list of AVAs; the parent REST delivery point dn is built under the router dn.
	 */
	protected DistinguishedName generateRestQueueBindingDN(AttributeList attrList) throws MissingAttributeValueException
	{
		// get all the value from the list
		String msgVpnName = (String)attrList.get(AttributeId.msgVpnName
				).getAttrValue();
		// Each value is cast to String. saveObject stores these three attributes as Strings built
		// from its buffers.
		String rdpName = (String)attrList.get(AttributeId.restDeliveryPointName
				).getAttrValue();
		String consumerName = (String)attrList.get(AttributeId.name
				).getAttrValue();
		
		// A new list is built at each of the three levels, so attributes from one level do not
		// carry over to the next.
		AttributeList dnAttrList = new AttributeList ();
				
		// generate MessageVPN DN
		dnAttrList.add(AttributeId.name, msgVpnName);		
		// The VPN DN is made directly under the router DN from the VPN name alone.
		DistinguishedName vpnDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
		
		// generate REST Delivery Point dn
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.msgVpn, vpnDn);
		dnAttrList.add(AttributeId.name, rdpName);
		// The delivery point DN is also generated from routerDn. Its VPN is passed as the msgVpn
		// attribute holding vpnDn, not as the parent DN.
		DistinguishedName rdpDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.RestDeliveryPoint.class, dnAttrList);
		
		// generate REST Queue Binding Dn
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name, consumerName);

		// Only this last DN uses rdpDn as its parent, with the binding's name as the naming value.
		return router.generateDN(rdpDn, com.dorlavan.im.objects.router.RestQueueBinding.class, dnAttrList);
	}
}
