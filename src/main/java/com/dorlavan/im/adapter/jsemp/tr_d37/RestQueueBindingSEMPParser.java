/*
 * Turns a SEMP reply that lists REST delivery points and their queue bindings into one
 * ManagedObjectDetails per queue binding, and reads a continuation cookie for paged requests. The
 * SAX callbacks drive a state machine with one flag per element. startElement sets the flag for
 * the open element, characters appends text to the matching buffer, and endElement clears the
 * flag. When a queue-binding closes, endElement builds an object; when a rest-delivery-point
 * closes, it clears that point's buffers. Each queue binding takes its VPN and point name from the
 * enclosing point's buffers. After the SAX pass, parse copies the more-cookie values into the
 * supplied paging filter or resets that filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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
 * A SAX handler whose fields carry state between callbacks, so one instance handles one document
 * at a time. Results build up in m_restQueueBinding, which nothing in this class clears.
 */
public class RestQueueBindingSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * Parent DN under which generateRestQueueBindingDN generates both the VPN DN and the REST
	 * delivery point DN.
	 */
	private DistinguishedName routerDn;
	/**
	 * Supplies generateDN for each level of the queue binding DN.
	 */
	private Router router;

	// Rest-Delivery-Point Sections
	private static final String m_restDeliveryPointsSection = "rest-delivery-points";
	/**
	 * Each tracked element has a tag-name constant and an in-element flag that startElement sets
	 * and endElement clears. Leaf elements also have a buffer that characters fills. The two outer
	 * section flags decide which tag names are accepted.
	 */
	private boolean m_inRestDeliveryPointsSection = false;

	private static final String m_restDeliveryPointSection = "rest-delivery-point";
	private boolean m_inRestDeliveryPointSection = false;
	
	private static final String m_QueueBindingSection = "queue-binding";
	/**
	 * While this is set, child tags are matched against the queue binding names instead of the
	 * point names. This matters because both levels use name, last-failure-reason and
	 * last-failure-time.
	 */
	private boolean m_inQueueBindingSection = false;

	// Rest-Delivery-Point Name
	private static final String m_rdp_Name = "name";
	private boolean m_in_rdp_Name = false;
	/**
	 * The buffers are appended to rather than assigned because SAX may deliver one text node
	 * across several characters calls. They are emptied by cleanup_rdp or saveObject.
	 */
	private StringBuilder m_curr_rdp_Name = new StringBuilder();

	// Msg-Vpn  Name
	private static final String m_rdp_vpnName = "message-vpn";
	private boolean m_in_rdp_VpnName = false;
	private StringBuilder m_curr_rdp_VpnName = new StringBuilder();

	// Rest-Delivery-Point Object Enabled
	private static final String m_rdp_enabled = "enabled";
	private boolean m_in_rdp_Enabled = false;
	private StringBuilder m_curr_rdp_Enabled = new StringBuilder();

	// Rest-Delivery-Point Object  State
	private static final String m_rdp_operationState = "operating-status";
	private boolean m_in_rdp_OperationState = false;
	private StringBuilder m_curr_rdp_OperationState = new StringBuilder();

	// Rest-Delivery-Point Object LastFailureReason 
	private static final String m_rdp_lastFailureReason = "last-failure-reason";
	private boolean m_in_rdp_LastFailureReason = false;
	private StringBuilder m_curr_rdp_LastFailureReason = new StringBuilder();

	// Rest-Delivery-Point Object LastFailureTime
	private static final String m_rdp_lastFailureTime = "last-failure-time";
	private boolean m_in_rdp_LastFailureTime = false;
	private StringBuilder m_curr_rdp_LastFailureTime = new StringBuilder();

	// Rest-Delivery-Point Object Client Profile
	private static final String m_rdp_clientProfile = "client-profile";
	private boolean m_in_rdp_ClientProfile = false;
	private StringBuilder m_curr_rdp_ClientProfile= new StringBuilder();

	// Rest-Delivery-Point Object Client Name
	private static final String m_rdp_clientName = "client-name";
	private boolean m_in_rdp_ClientName = false;
	private StringBuilder m_curr_rdp_ClientName= new StringBuilder();

	// Rest-Delivery-Point Object Consumers Up 
	private static final String m_rdp_ConsumersUp = "consumers-up" ;
	private boolean m_in_rdp_ConsumersUp = false;
	private StringBuilder m_curr_rdp_ConsumersUp= new StringBuilder();

	// Rest-Delivery-Point Object Consumers TotalNumber 
	private static final String m_rdp_Consumers = "consumers" ;
	private boolean m_in_rdp_Consumers = false;
	private StringBuilder m_curr_rdp_Consumers= new StringBuilder();

	// Rest-Delivery-Point Object Consumers Connection Up
	private static final String m_rdp_ConsumerOutConnectionsUp = "consumer-out-connections-up" ;
	private boolean m_in_rdp_ConsumerOutConnectionsUp = false;
	private StringBuilder m_curr_rdp_ConsumerOutConnectionsUp= new StringBuilder();

	// Rest-Delivery-Point Object Consumers Connection Total
	private static final String m_rdp_ConsumerOutConnections = "consumer-out-connections" ;
	private boolean m_in_rdp_ConsumerOutConnections = false;
	private StringBuilder m_curr_rdp_ConsumerOutConnections= new StringBuilder();


	// Rest-Delivery-Point Object Messages Queue Up
	private static final String m_rdp_QueueBindingsUp = "queue-bindings-up" ;
	private boolean m_in_rdp_QueueBindingsUp = false;
	private StringBuilder m_curr_rdp_QueueBindingsUp= new StringBuilder();

	// Rest-Delivery-Point Object Messages Queue Total
	private static final String m_rdp_QueueBindings = "queue-bindings" ;
	private boolean m_in_rdp_QueueBindings = false;
	private StringBuilder m_curr_rdp_QueueBindings= new StringBuilder();

	// Rest-Delivery-Point Object Blocked Consumer Connection Percent
	private static final String m_rdp_BlockedConnsPercent = "blocked-conns-percent" ;
	private boolean m_in_rdp_BlockedConnsPercent= false;
	private StringBuilder m_curr_rdp_BlockedConnsPercent= new StringBuilder();

	// Q Name
	private static final String m_Q_Name = "name";
	/**
	 * Same tag string as m_rdp_Name; startElement tells the two apart by m_inQueueBindingSection.
	 */
	private boolean m_in_Q_Name = false;
	private StringBuilder m_curr_Q_Name = new StringBuilder();

	// Q Post Request Target 
	private static final String m_Q_PostRequestTarget = "post-request-target";
	private boolean m_in_Q_PostRequestTarget = false;
	private StringBuilder m_curr_Q_PostRequestTarget = new StringBuilder();

	// Q Operation State 
	private static final String m_Q_OperatingState = "operating-state";
	private boolean m_in_Q_OperatingState = false;
	private StringBuilder m_curr_Q_OperatingState= new StringBuilder();

	// Q Last Failure Reason
	private static final String m_Q_LastFailureReason = "last-failure-reason";
	private boolean m_in_Q_LastFailureReason= false;
	private StringBuilder m_curr_Q_LastFailureReason= new StringBuilder();

	// Q Last Failure Time
	private static final String m_Q_LastFailureTime = "last-failure-time";
	private boolean m_in_Q_LastFailureTime= false;
	private StringBuilder m_curr_Q_LastFailureTime= new StringBuilder();

	// Q Uptime
	private static final String m_Q_Uptime = "uptime";
	private boolean m_in_Q_Uptime= false;
	private StringBuilder m_curr_Q_Uptime = new StringBuilder();

	//** for cookie to series paging
	private static final String MORE_COOKIE = "more-cookie";
	/**
	 * Cookie children are recognized only while this is set, and unknown cookie children are
	 * ignored rather than rejected.
	 */
	private boolean m_inMoreCookie = false;

	private static final String m_followingQName = "following-q-name";
	private boolean m_inFollowingQName = false;
	private StringBuilder m_followingQueueIndex = new StringBuilder();

	private static final String m_FollowingRdp = "following-rdp-name";
	private boolean m_inFollowingRdp = false;
	private StringBuilder m_followingRdpIndex = new StringBuilder();

	private static final String m_FollowingVpn = "following-vpn-name";
	private boolean m_inFollowingVpn = false;
	private StringBuilder m_followingVpnIndex = new StringBuilder();

	/**
	 * Copies of the cookie values, set when more-cookie closes and read by setPagingFilter after
	 * the SAX pass. A null or empty value sends setPagingFilter to its reset branch.
	 */
	private String pagingQueueIndex = null;
	private String pagingRdpIndex = null;
	private String pagingVpnIndex = null;

	/**
	 * Grows by one entry per closed queue-binding element. It is never cleared here, so a second
	 * parse on the same instance appends to the first result.
	 */
	private List<ManagedObjectDetails> m_restQueueBinding = new ArrayList<ManagedObjectDetails>();
	/**
	 * May be null or any Filter; only a RestDeliveryPointQueueBindingPagingFilter receives paging
	 * state.
	 */
	private Filter filter = null;
	
	/**
	 * Only stores the three collaborators; all flags and buffers start from their field
	 * initializers.
	 */
	public RestQueueBindingSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException {
		this.routerDn = routerDn;
		this.router = router;
		this.filter = filter;
	}
	 
	
	/**
	 * Tags are matched by the qualified name s2, ignoring case. Inside rest-delivery-points, a tag
	 * not listed for its level throws SAXNotRecognizedException, which aborts the whole parse.
	 * Tags outside that section and outside more-cookie change no local state.
	 */
	public void startElement(String s, String s1, String s2, Attributes attributes) throws SAXException {
		super.startElement(s, s1, s2, attributes);

		if (s2.equalsIgnoreCase(m_restDeliveryPointsSection))
			m_inRestDeliveryPointsSection = true;
		else if (m_inRestDeliveryPointsSection) {
			if (s2.equalsIgnoreCase(m_restDeliveryPointSection)) {
				m_inRestDeliveryPointSection = true;
			}
			else if (m_inRestDeliveryPointSection) {
				// Queue binding children are tested first. For example, name inside a
				// queue-binding sets m_in_Q_Name rather than m_in_rdp_Name.
				if (m_inQueueBindingSection) {

					if (s2.equalsIgnoreCase(m_Q_Name))
						m_in_Q_Name = true;

					else if (s2.equalsIgnoreCase(m_Q_PostRequestTarget))
						m_in_Q_PostRequestTarget = true;

					else if (s2.equalsIgnoreCase(m_Q_OperatingState))
						m_in_Q_OperatingState = true;

					else if (s2.equalsIgnoreCase(m_Q_LastFailureReason))
						m_in_Q_LastFailureReason = true;

					else if (s2.equalsIgnoreCase(m_Q_LastFailureTime))
						m_in_Q_LastFailureTime = true;

					else if (s2.equalsIgnoreCase(m_Q_Uptime))
						m_in_Q_Uptime = true;

					else 
						throw new SAXNotRecognizedException(s2);
				}  
				else {
					// At the point level the point's own fields are recognized. An opening
					// queue-binding tag, matched last, switches later children to the branch
					// above.
					if (s2.equalsIgnoreCase(m_rdp_Name))
						m_in_rdp_Name = true;
					else if (s2.equalsIgnoreCase(m_rdp_vpnName))
						m_in_rdp_VpnName = true;
					else if (s2.equalsIgnoreCase(m_rdp_enabled))
						m_in_rdp_Enabled = true;
					else if (s2.equalsIgnoreCase(m_rdp_operationState))
						m_in_rdp_OperationState = true;
					else if (s2.equalsIgnoreCase(m_rdp_lastFailureReason))
						m_in_rdp_LastFailureReason = true;
					else if (s2.equalsIgnoreCase(m_rdp_lastFailureTime))
						m_in_rdp_LastFailureTime = true;
					else if (s2.equalsIgnoreCase(m_rdp_clientProfile))
						m_in_rdp_ClientProfile = true;
					else if (s2.equalsIgnoreCase(m_rdp_clientName))
						m_in_rdp_ClientName = true;
					else if (s2.equalsIgnoreCase(m_rdp_ConsumersUp))
						m_in_rdp_ConsumersUp = true;
					else if (s2.equalsIgnoreCase(m_rdp_Consumers))
						m_in_rdp_Consumers = true;
					else if (s2.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp))
						m_in_rdp_ConsumerOutConnectionsUp = true;
					else if (s2.equalsIgnoreCase(m_rdp_ConsumerOutConnections))
						m_in_rdp_ConsumerOutConnections = true;
					else if (s2.equalsIgnoreCase(m_rdp_QueueBindingsUp))
						m_in_rdp_QueueBindingsUp = true;
					else if (s2.equalsIgnoreCase(m_rdp_QueueBindings))
						m_in_rdp_QueueBindings = true;
					else if (s2.equalsIgnoreCase(m_rdp_BlockedConnsPercent))
						m_in_rdp_BlockedConnsPercent = true;	
					else if (s2.equalsIgnoreCase(m_QueueBindingSection))
						m_inQueueBindingSection = true;
					else 
						throw new SAXNotRecognizedException(s2);
				}
			}
			else
				throw new SAXNotRecognizedException(s2);
		}
		else if (s2.equalsIgnoreCase(MORE_COOKIE)) {
			// more-cookie is recognized only outside rest-delivery-points, because that section is
			// checked first.
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie) {
			// Any other tag inside the cookie falls through without error.
			if (s2.equalsIgnoreCase(m_followingQName))
				m_inFollowingQName = true;
			else if (s2.equalsIgnoreCase(m_FollowingRdp))
				m_inFollowingRdp = true;
			else if (s2.equalsIgnoreCase(m_FollowingVpn))
				m_inFollowingVpn = true;
		}
	}
	
	/**
	 * Mirrors startElement: the same section flags select which names are valid. An unexpected
	 * closing tag inside rest-delivery-points also throws SAXNotRecognizedException.
	 */
	public void endElement(String uri, String localName, String s2) throws SAXException {
	
		super.endElement(uri, localName, s2);

		if (m_inRestDeliveryPointsSection) {
			if (m_inRestDeliveryPointSection) {
				// The closing queue-binding tag must be tested before the queue-children branch,
				// because m_inQueueBindingSection is still set at this point. saveObject runs
				// while all six queue buffers hold this binding's text, and only then is the flag
				// cleared.
				if (s2.equalsIgnoreCase(m_QueueBindingSection)) {
					saveObject();
					m_inQueueBindingSection = false;
				}
				else if (m_inQueueBindingSection) {
					if (s2.equalsIgnoreCase(m_Q_Name))
						m_in_Q_Name = false;

					else if (s2.equalsIgnoreCase(m_Q_PostRequestTarget))
						m_in_Q_PostRequestTarget = false;

					else if (s2.equalsIgnoreCase(m_Q_OperatingState))
						m_in_Q_OperatingState = false;

					else if (s2.equalsIgnoreCase(m_Q_LastFailureReason))
						m_in_Q_LastFailureReason = false;

					else if (s2.equalsIgnoreCase(m_Q_LastFailureTime))
						m_in_Q_LastFailureTime = false;

					else if (s2.equalsIgnoreCase(m_Q_Uptime))
						m_in_Q_Uptime = false;

					else 
						throw new SAXNotRecognizedException(s2);
				} 

				else {
					if (s2.equalsIgnoreCase(m_rdp_Name))
						m_in_rdp_Name = false;
					else if (s2.equalsIgnoreCase(m_rdp_vpnName))
						m_in_rdp_VpnName = false;
					else if (s2.equalsIgnoreCase(m_rdp_enabled))
						m_in_rdp_Enabled = false;
					else if (s2.equalsIgnoreCase(m_rdp_operationState))
						m_in_rdp_OperationState = false;
					else if (s2.equalsIgnoreCase(m_rdp_lastFailureReason))
						m_in_rdp_LastFailureReason = false;
					else if (s2.equalsIgnoreCase(m_rdp_lastFailureTime))
						m_in_rdp_LastFailureTime = false;
					else if (s2.equalsIgnoreCase(m_rdp_clientProfile))
						m_in_rdp_ClientProfile = false;
					else if (s2.equalsIgnoreCase(m_rdp_clientName))
						m_in_rdp_ClientName = false;
					else if (s2.equalsIgnoreCase(m_rdp_ConsumersUp))
						m_in_rdp_ConsumersUp = false;
					else if (s2.equalsIgnoreCase(m_rdp_Consumers))
						m_in_rdp_Consumers = false;
					else if (s2.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp))
						m_in_rdp_ConsumerOutConnectionsUp = false;
					else if (s2.equalsIgnoreCase(m_rdp_ConsumerOutConnections))
						m_in_rdp_ConsumerOutConnections = false;
					else if (s2.equalsIgnoreCase(m_rdp_QueueBindingsUp))
						m_in_rdp_QueueBindingsUp = false;
					else if (s2.equalsIgnoreCase(m_rdp_QueueBindings))
						m_in_rdp_QueueBindings = false;
					else if (s2.equalsIgnoreCase(m_rdp_BlockedConnsPercent))
						m_in_rdp_BlockedConnsPercent = false;
					else if (s2.equalsIgnoreCase(m_restDeliveryPointSection)) {
						// Clearing the point buffers here stops the next point's name and VPN from
						// being appended to this point's. Bindings already saved keep the strings
						// they copied.
						m_inRestDeliveryPointSection = false;
						cleanup_rdp();
					} else 
						throw new SAXNotRecognizedException(s2);
				}
			}
			else if (s2.equalsIgnoreCase(m_restDeliveryPointsSection))
				m_inRestDeliveryPointsSection = false;
			else
				throw new SAXNotRecognizedException(s2);
		}  
		else if (m_inMoreCookie) {
			// Children are closed the same way they were opened; unknown cookie children are
			// ignored here as well.
			if (s2.equalsIgnoreCase(m_followingQName))
				m_inFollowingQName = false;
			else if (s2.equalsIgnoreCase(m_FollowingRdp))
				m_inFollowingRdp = false;
			else if (s2.equalsIgnoreCase(m_FollowingVpn))
				m_inFollowingVpn = false;
			else if (s2.equalsIgnoreCase(MORE_COOKIE)) {
				// Runs at the cookie's close, after all three children have been read.
				savePagingFilter();
				m_inMoreCookie = false;
			}	
		}
	}

	/**
	 * Leaf elements do not nest, so at most one flag should be set, and the first matching flag in
	 * this chain receives the text. Text outside tracked leaves, such as whitespace between
	 * elements, is dropped.
	 */
	public void characters(char ch[], int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		if (m_in_Q_Name)
			m_curr_Q_Name.append(ch, start, length);
		else if (m_in_Q_PostRequestTarget)
			m_curr_Q_PostRequestTarget.append(ch, start, length);
		else if (m_in_Q_OperatingState)
			m_curr_Q_OperatingState.append(ch, start, length);
		else if (m_in_Q_LastFailureReason)
			m_curr_Q_LastFailureReason.append(ch, start, length);
		else if (m_in_Q_LastFailureTime)
			m_curr_Q_LastFailureTime.append(ch, start, length);
		else if (m_in_Q_Uptime)
			m_curr_Q_Uptime.append(ch, start, length);
		else if (m_in_rdp_Name)
			m_curr_rdp_Name.append(ch, start, length);
		else if (m_in_rdp_VpnName)
			m_curr_rdp_VpnName.append(ch, start, length);
		else if (m_inFollowingQName)
			m_followingQueueIndex.append(ch, start, length);
		else if (m_inFollowingRdp)
			m_followingRdpIndex.append(ch, start, length);
		else if (m_inFollowingVpn)
			m_followingVpnIndex.append(ch, start, length);
		else if (m_in_rdp_Enabled)
			m_curr_rdp_Enabled.append(ch, start, length);
		else if (m_in_rdp_OperationState)
			m_curr_rdp_OperationState.append(ch, start, length);
		else if (m_in_rdp_LastFailureReason)
			m_curr_rdp_LastFailureReason.append(ch, start, length);
		else if (m_in_rdp_LastFailureTime)
			m_curr_rdp_LastFailureTime.append(ch, start, length);
		else if (m_in_rdp_ClientProfile)
			m_curr_rdp_ClientProfile.append(ch, start, length);
		else if (m_in_rdp_ClientName)
			m_curr_rdp_ClientName.append(ch, start, length);
		else if (m_in_rdp_ConsumersUp)
			m_curr_rdp_ConsumersUp.append(ch, start, length);
		else if (m_in_rdp_Consumers)
			m_curr_rdp_Consumers.append(ch, start, length);
		else if (m_in_rdp_ConsumerOutConnectionsUp)
			m_curr_rdp_ConsumerOutConnectionsUp.append(ch, start, length);
		else if (m_in_rdp_ConsumerOutConnections)
			m_curr_rdp_ConsumerOutConnections.append(ch, start, length);
		else if (m_in_rdp_QueueBindingsUp)
			m_curr_rdp_QueueBindingsUp.append(ch, start, length);
		else if (m_in_rdp_QueueBindings)
			m_curr_rdp_QueueBindings.append(ch, start, length);
		else if (m_in_rdp_BlockedConnsPercent)
			m_curr_rdp_BlockedConnsPercent.append(ch, start, length);
	}


	/**
	 * Returns a SEMPProtocolResponse built from null. The parsed bindings are read through
	 * getRestQueueBinding, and paging state is written into the filter.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// The superclass is initialized with the unmodified body, while the SAX pass below reads a
		// copy that insertAdapterNamespace has changed.
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			// This instance is the handler, so the callbacks above run during this call and fill
			// m_restQueueBinding before processResponse.
			mSAXParser.parse(new InputSource(strreader), this);

			// Process response
			processResponse();

			// Reached only after a successful parse and processResponse, so a failed parse leaves
			// the filter as it was.
			setPagingFilter();

		} catch (Exception e) {
			// Any failure is rethrown as a SEMPParseException carrying the namespace-modified
			// body. This includes SAXNotRecognizedException and the SAXException that saveObject
			// raises around an IMException.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		return new SEMPProtocolResponse(null);
	}

	/**
	 * Returns the field itself, so callers see later additions.
	 */
	public List<ManagedObjectDetails> getRestQueueBinding() {
		return m_restQueueBinding;
	}
	
	/**
	 * Called by endElement when a queue-binding closes. It combines the six queue buffers with the
	 * enclosing point's name and VPN buffers.
	 */
	public void saveObject() throws SAXException {
		try {
			// Build attribute list
			AttributeList attrList = new AttributeList();

			//Get names of VPN and RDP to generate full queue binding DN
			String msgVpnName = m_curr_rdp_VpnName.toString();
			// These hold text only if name and message-vpn came before this queue-binding inside
			// the rest-delivery-point. Otherwise they are empty strings, because cleanup_rdp
			// emptied them at the previous point's close.
			String rdpName = m_curr_rdp_Name.toString();
			String queueBindingName = m_curr_Q_Name.toString();

			attrList.add(AttributeId.name, queueBindingName);
			attrList.add(AttributeId.restDeliveryPointName, rdpName);
			attrList.add(AttributeId.msgVpnName, msgVpnName);
			attrList.add(AttributeId.postRequestTarget, m_curr_Q_PostRequestTarget.toString());
			attrList.add(AttributeId.restQueueBindingOpState, m_curr_Q_OperatingState.toString());
			attrList.add(AttributeId.lastFailureReason, m_curr_Q_LastFailureReason.toString());
			attrList.add(AttributeId.lastFailureTime, m_curr_Q_LastFailureTime.toString());			
			attrList.add(AttributeId.uptimeString, m_curr_Q_Uptime.toString());			

			// generateRestQueueBindingDN reads name, restDeliveryPointName and msgVpnName back
			// from attrList, so those three adds must come before this call.
			DistinguishedName restQueueBindingDn = generateRestQueueBindingDN(attrList);
			// The first AVA of the binding's RDN is also stored as an attribute alongside the
			// parsed fields.
			attrList.add(restQueueBindingDn.getRDN().getAVA(0));

			// The name binding is looked up by DN through the IMManager singleton.
			NameBinding nb = IMManager.onlyInstance.getNameBinding(restQueueBindingDn);
			m_restQueueBinding.add(new ManagedObjectDetails(nb, restQueueBindingDn, attrList));

		} catch (IMException e) {
			// Wrapped as a SAXException so it can pass out through the SAX parser; parse then
			// wraps it again as a SEMPParseException.
			throw new SAXException(e.getMessage(), e);
		}

		// The queue buffers are cleared only after a successful save. The point buffers are kept
		// for further bindings of the same point.
		m_curr_Q_Name.delete(0, m_curr_Q_Name.length());
		m_curr_Q_PostRequestTarget.delete(0, m_curr_Q_PostRequestTarget.length());
		m_curr_Q_OperatingState.delete(0, m_curr_Q_OperatingState.length());
		m_curr_Q_LastFailureReason.delete(0, m_curr_Q_LastFailureReason.length());
		m_curr_Q_LastFailureTime.delete(0, m_curr_Q_LastFailureTime.length());
		m_curr_Q_Uptime.delete(0, m_curr_Q_Uptime.length());
	}

	/**
	 * Called by endElement when a rest-delivery-point closes, so every point starts with empty
	 * buffers.
	 */
	public void cleanup_rdp() {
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
	 * Runs at the more-cookie close and stores the cookie values for setPagingFilter after the
	 * parse.
	 */
	protected void savePagingFilter() throws SAXException {
		try {
			pagingQueueIndex = m_followingQueueIndex.toString();
			pagingRdpIndex = m_followingRdpIndex.toString();
			pagingVpnIndex = m_followingVpnIndex.toString();
		}
		catch (Exception e) {
			throw new SAXException(e.getMessage(), e);
		}

		// Emptied so that a cookie in a later document is not appended to this one.
		m_followingQueueIndex.delete(0, m_followingQueueIndex.length());
		m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
		m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
	}

	/**
	 * If the cookie had following-vpn-name v1, following-rdp-name r1 and following-q-name q1,
	 * those three indexes are set on the filter and its count is left unchanged. If any of the
	 * three is null or empty, all three indexes become null and a count of 50 is reset to 0.
	 */
	protected void setPagingFilter() {
		if ((pagingVpnIndex != null) && (pagingVpnIndex.length() > 0) && 
				(pagingRdpIndex != null) && (pagingRdpIndex.length() > 0) &&
				(pagingQueueIndex!= null) && (pagingQueueIndex.length() > 0)) {
			setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingQueueIndex, false);
			// Cleared so that a later parse without a cookie takes the reset branch instead of
			// reusing these values.
			pagingVpnIndex = null;
			pagingRdpIndex = null;
			pagingQueueIndex = null;
		}
		else
			setPagingFilter(null, null, null, true);
	}

	/**
	 * Does nothing when filter is null or is not a RestDeliveryPointQueueBindingPagingFilter. The
	 * count changes only when resetCount is true and the count is positive. resetCount is unboxed,
	 * and both callers pass literals.
	 */
	protected void setPagingFilter(String vpnIndex, String rdpIndex, String queueBindingIndex, Boolean resetCount) {
		if ((filter != null) && (filter instanceof RestDeliveryPointQueueBindingPagingFilter)) {
			RestDeliveryPointQueueBindingPagingFilter pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filter;
			pageFilter.setVpnIndex(vpnIndex);
			pageFilter.setRdpNameIndex(rdpIndex);
			pageFilter.setQueueBindingIndex(queueBindingIndex);
			if (resetCount && pageFilter.getCount() > 0)				
				pageFilter.setCount(0);
		}
	}
	
	/**
	 * Builds the DN in three steps: the VPN under routerDn, the point under routerDn with the VPN
	 * DN as an attribute, and the binding under the point DN.
	 */
	protected DistinguishedName generateRestQueueBindingDN(AttributeList attrList) throws MissingAttributeValueException {
		String msgVpnName = (String) attrList.get(AttributeId.msgVpnName).getAttrValue();
		String rdpName = (String) attrList.get(AttributeId.restDeliveryPointName).getAttrValue();
		String consumerName = (String) attrList.get(AttributeId.name).getAttrValue();

		//Build up VPN DN
		AttributeList dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name, msgVpnName);
		DistinguishedName vpnDn =
				router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);


		//Build up RDP DN that the queue binding belongs to
		dnAttrList = new AttributeList();
		// The point's DN is generated under routerDn, not vpnDn; its VPN is given through the
		// msgVpn attribute.
		dnAttrList.add(AttributeId.msgVpn, vpnDn);
		dnAttrList.add(AttributeId.name, rdpName);
		DistinguishedName rdpDn =
				router.generateDN(routerDn, com.dorlavan.im.objects.router.RestDeliveryPoint.class, dnAttrList);

		//Build up queue binding DN based on above
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name, consumerName);

		// Only the binding level uses a parent other than routerDn.
		return router.generateDN(rdpDn, com.dorlavan.im.objects.router.RestQueueBinding.class, dnAttrList);
	}
}
