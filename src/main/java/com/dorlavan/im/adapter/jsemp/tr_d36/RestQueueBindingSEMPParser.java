/*
 * Turns a SEMP reply that lists rest-delivery-point elements and their queue bindings into one
 * ManagedObjectDetails per queue binding, and records where the next page of results starts. parse
 * runs the SAX parser with this object as handler. startElement and endElement raise and lower one
 * boolean flag per element, and characters appends text to the StringBuilder whose flag is up.
 * Closing a queue-binding calls saveObject, which joins the enclosing rest-delivery-point's name
 * and message-vpn with the binding's own fields, builds a three-level DN and stores the result,
 * while closing a rest-delivery-point empties that level's buffers. Closing more-cookie stores the
 * following-* values, and after the parse setPagingFilter writes them, or clears them, into the
 * filter given to the constructor.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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
 * Class parses content returned by a <show message-vpn rdp queue-binding
 * ***/
public class RestQueueBindingSEMPParser extends SEMPSAXParser  implements SEMPParser {

	//Attributes for the rest-queue-bindings list that will be returned
	static private final String m_restDeliveryPointsSection = "rest-delivery-points";
	/**
	 * Raised between the opening and closing rest-delivery-points tags. While it is up, an element
	 * that is neither a known rest-delivery-point tag nor a queue-binding tag throws
	 * SAXNotRecognizedException.
	 */
	private boolean m_inRestDeliveryPointsSection = false;	
	
	static private final String m_restDeliveryPointSection = "rest-delivery-point";
	/**
	 * Raised for one rest-delivery-point element. While it is up, the rdp buffers collect that
	 * element's fields, and endElement empties them through cleanup_rdp when the element closes.
	 */
	private boolean m_inRestDeliveryPointSection = false;
	
	static private final String m_QueueBindingSection = "queue-binding";
	/**
	 * Raised inside a queue-binding element. saveObject runs when it drops, so one binding's
	 * fields must all arrive between its opening and closing tags.
	 */
	private boolean m_inQueueBindingSection = false;
	
	static private final String m_rdp_Name = "name";
	private boolean m_in_rdp_Name = false;
	/**
	 * Holds the rest-delivery-point name for every binding saved until that element closes.
	 * saveObject reads it, so name must come before the queue-binding children in the reply, or
	 * those bindings are saved with an empty name.
	 */
	private StringBuilder m_curr_rdp_Name = new StringBuilder();
	
	static private final String m_rdp_vpnName = "message-vpn";
	private boolean m_in_rdp_VpnName = false;
	/**
	 * Read by saveObject in the same way as the name buffer. Its value becomes the MessageVPN
	 * level, the first level of every binding's DN.
	 */
	private StringBuilder m_curr_rdp_VpnName = new StringBuilder();
	
	static private final String m_rdp_enabled = "enabled";
	private boolean m_in_rdp_Enabled = false;
	private StringBuilder m_curr_rdp_Enabled = new StringBuilder();
	
	static private final String m_rdp_operationState = "operating-status";
	private boolean m_in_rdp_OperationState = false;
	private StringBuilder m_curr_rdp_OperationState = new StringBuilder();
	
	static private final String m_rdp_lastFailureReason = "last-failure-reason";
	private boolean m_in_rdp_LastFailureReason = false;
	private StringBuilder m_curr_rdp_LastFailureReason = new StringBuilder();
	
	static private final String m_rdp_lastFailureTime = "last-failure-time";
	private boolean m_in_rdp_LastFailureTime = false;
	private StringBuilder m_curr_rdp_LastFailureTime = new StringBuilder();
	
	static private final String m_rdp_clientProfile = "client-profile";
	private boolean m_in_rdp_ClientProfile = false;
	private StringBuilder m_curr_rdp_ClientProfile = new StringBuilder();
	
	static private final String m_rdp_clientName = "client-name";
	private boolean m_in_rdp_ClientName = false;
	private StringBuilder m_curr_rdp_ClientName = new StringBuilder();
	
	static private final String m_rdp_ConsumersUp = "consumers-up";
	private boolean m_in_rdp_ConsumersUp = false;
	private StringBuilder m_curr_rdp_ConsumersUp = new StringBuilder();
	
	static private final String m_rdp_Consumers = "consumers";
	private boolean m_in_rdp_Consumers = false;
	private StringBuilder m_curr_rdp_Consumers = new StringBuilder();
	
	static private final String m_rdp_ConsumerOutConnectionsUp = "consumer-out-connections-up";
	private boolean m_in_rdp_ConsumerOutConnectionsUp = false;
	private StringBuilder m_curr_rdp_ConsumerOutConnectionsUp = new StringBuilder();
	
	static private final String m_rdp_ConsumerOutConnections = "consumer-out-connections";
	private boolean m_in_rdp_ConsumerOutConnections = false;
	private StringBuilder m_curr_rdp_ConsumerOutConnections = new StringBuilder();
	
	static private final String m_rdp_QueueBindingsUp = "queue-bindings-up";
	private boolean m_in_rdp_QueueBindingsUp = false;
	private StringBuilder m_curr_rdp_QueueBindingsUp = new StringBuilder();
	
	static private final String m_rdp_QueueBindings = "queue-bindings";
	private boolean m_in_rdp_QueueBindings = false;
	private StringBuilder m_curr_rdp_QueueBindings = new StringBuilder();
	
	static private final String m_rdp_BlockedConnsPercent = "blocked-conns-percent";
	private boolean m_in_rdp_BlockedConnsPercent = false;
	private StringBuilder m_curr_rdp_BlockedConnsPercent = new StringBuilder();
	

	/**
	 * Shares the tag text "name" with m_rdp_Name. The buffer that receives the text depends only
	 * on whether m_inQueueBindingSection is up.
	 */
	static private final String m_Q_Name = "name";
	private boolean m_in_Q_Name = false;
	/**
	 * This buffer, like the others, is appended to rather than assigned, because SAX may deliver
	 * one element's text over several characters calls. saveObject empties the binding buffers
	 * after each binding.
	 */
	private StringBuilder m_curr_Q_Name = new StringBuilder();
	
	static private final String m_Q_PostRequestTarget = "post-request-target";
	private boolean m_in_Q_PostRequestTarget = false;
	private StringBuilder m_curr_Q_PostRequestTarget = new StringBuilder();
	
	static private final String m_Q_OperatingState = "operating-state";
	private boolean m_in_Q_OperatingState = false;
	private StringBuilder m_curr_Q_OperatingState = new StringBuilder();
	
	static private final String m_Q_LastFailureReason = "last-failure-reason";
	private boolean m_in_Q_LastFailureReason = false;
	private StringBuilder m_curr_Q_LastFailureReason = new StringBuilder();
	
	static private final String m_Q_LastFailureTime = "last-failure-time";
	private boolean m_in_Q_LastFailureTime = false;
	private StringBuilder m_curr_Q_LastFailureTime = new StringBuilder();
	
	static private final String m_Q_Uptime= "uptime";
	private boolean m_in_Q_Uptime = false;
	private StringBuilder m_curr_Q_Uptime = new StringBuilder();
	
	//Attributes for the more cookie
	static private final String MORE_COOKIE = "more-cookie";
	/**
	 * Only recognised outside rest-delivery-points, because startElement tests that section first.
	 * A more-cookie inside rest-delivery-points throws SAXNotRecognizedException.
	 */
	private boolean m_inMoreCookie = false;
	
	static private final String m_followingQName = "following-q-name";
	private boolean m_inFollowingQName = false;
	/**
	 * Collects the following-q-name text. When more-cookie closes, savePagingFilter copies it to
	 * pagingQueueIndex and empties it.
	 */
	private StringBuilder m_followingQueueIndex = new StringBuilder();
	
	static private final String m_FollowingRdp = "following-rdp-name";
	private boolean m_inFollowingRdp = false;
	private StringBuilder m_followingRdpIndex = new StringBuilder();

	static private final String m_FollowingVpn = "following-vpn-name";
	private boolean m_inFollowingVpn = false;
	private StringBuilder m_followingVpnIndex = new StringBuilder();

	// store these values temporarily when paging to parent object and child object
	private String pagingQueueIndex = null;
	/**
	 * These stay null until a more-cookie closes. setPagingFilter() treats null and empty alike
	 * and sets all three back to null after using them.
	 */
	private String pagingRdpIndex = null;
	private String pagingVpnIndex = null;
	
	/**
	 * Gains one entry each time a queue-binding closes. Entries are only appended, so a parser
	 * reused for several replies also keeps the earlier results.
	 */
	private List<ManagedObjectDetails> m_restQueueBinding = new ArrayList<ManagedObjectDetails>();
	
	/**
	 * Root DN under which generateRestQueueBindingDN places the message VPN level.
	 */
	private DistinguishedName routerDn;
	/**
	 * Used only by generateRestQueueBindingDN, which calls its generateDN three times for each
	 * binding.
	 */
	private Router router;
	/**
	 * May be null or any Filter type. Only a RestDeliveryPointQueueBindingPagingFilter is changed,
	 * in place, so the caller sees the next-page position on the object it passed in.
	 */
	private Filter filter = null; 

	public RestQueueBindingSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException {
		this.routerDn = routerDn;
		this.router = router;
		this.filter = filter;  
	}
	
////////////////////////////////////////////////////////////////////////////////
// SAX Handlers
////////////////////////////////////////////////////////////////////////////////
			
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The superclass handler is called for every element before any flag here changes,
		// including elements this class ignores.
		super.startElement(uri, localName, qName, attributes);
		// Example routing: a name inside rest-delivery-points > rest-delivery-point >
		// queue-binding raises m_in_Q_Name, while a name directly inside rest-delivery-point
		// raises m_in_rdp_Name.
		if (qName.equalsIgnoreCase(m_restDeliveryPointsSection)) {
			m_inRestDeliveryPointsSection = true;
		}
		else if (m_inRestDeliveryPointsSection) {
			if (qName.equalsIgnoreCase(m_restDeliveryPointSection)) {
				m_inRestDeliveryPointSection = true;
			}
			else if(m_inRestDeliveryPointSection){
				// Binding tags are checked before rest-delivery-point tags because both sets
				// contain name, last-failure-reason and last-failure-time. Any other tag inside a
				// binding, including a nested queue-binding, throws.
				if(m_inQueueBindingSection) {
					if (qName.equalsIgnoreCase(m_Q_Name)) {
						m_in_Q_Name = true;
					} else if (qName.equalsIgnoreCase(m_Q_PostRequestTarget)) {
						m_in_Q_PostRequestTarget = true;
					}else if (qName.equalsIgnoreCase(m_Q_OperatingState)) {
						m_in_Q_OperatingState = true;
					}else if (qName.equalsIgnoreCase(m_Q_LastFailureReason)) {
						m_in_Q_LastFailureReason = true;
					}else if (qName.equalsIgnoreCase(m_Q_LastFailureTime)) {
						m_in_Q_LastFailureTime = true;
					}else if (qName.equalsIgnoreCase(m_Q_Uptime)) {
						m_in_Q_Uptime = true;
					}else{
						throw new SAXNotRecognizedException(qName);
					}
				}
				else{
					if (qName.equalsIgnoreCase(m_rdp_Name)){
						m_in_rdp_Name = true;
					}else if(qName.equalsIgnoreCase(m_rdp_vpnName)){
						m_in_rdp_VpnName = true;
					}else if(qName.equalsIgnoreCase(m_rdp_enabled)){
						m_in_rdp_Enabled = true;
					}else if(qName.equalsIgnoreCase(m_rdp_operationState)){
						m_in_rdp_OperationState = true;
					}else if(qName.equalsIgnoreCase(m_rdp_lastFailureReason)){
						m_in_rdp_LastFailureReason = true;
					}else if(qName.equalsIgnoreCase(m_rdp_lastFailureTime)){
						m_in_rdp_LastFailureTime = true;
					}else if(qName.equalsIgnoreCase(m_rdp_clientProfile)){
						m_in_rdp_ClientProfile = true;
					}else if(qName.equalsIgnoreCase(m_rdp_clientName)){
						m_in_rdp_ClientName = true;
					}else if(qName.equalsIgnoreCase(m_rdp_ConsumersUp)){
						m_in_rdp_ConsumersUp = true;
					}else if(qName.equalsIgnoreCase(m_rdp_Consumers)){
						m_in_rdp_Consumers = true;
					}else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp)){
						m_in_rdp_ConsumerOutConnectionsUp = true;
					}else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnections)){
						m_in_rdp_ConsumerOutConnections = true;
					}else if(qName.equalsIgnoreCase(m_rdp_QueueBindingsUp)){
						m_in_rdp_QueueBindingsUp = true;
					}else if(qName.equalsIgnoreCase(m_rdp_QueueBindings)){
						m_in_rdp_QueueBindings = true;
					}else if(qName.equalsIgnoreCase(m_rdp_BlockedConnsPercent)){
						m_in_rdp_BlockedConnsPercent = true;
					}else if(qName.equalsIgnoreCase(m_QueueBindingSection)){
						// The opening tag only raises the flag and resets no buffer, since
						// saveObject already emptied them when the previous binding closed.
						m_inQueueBindingSection = true;
					}else{
						throw new SAXNotRecognizedException(qName);
					}
								
				}
			}
			else {
				// Elements directly under rest-delivery-points must be rest-delivery-point, and
				// anything else stops the parse.
				throw new SAXNotRecognizedException(qName);
			}
		}else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie) {
			if (qName.equalsIgnoreCase(m_followingQName)) {
				m_inFollowingQName = true;
			}
			else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
				m_inFollowingRdp = true;
			}
			else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
				m_inFollowingVpn = true;
			}
		}
		
	}
			
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Mirrors startElement by lowering the flag of the closing tag. The closing queue-binding,
		// rest-delivery-point and more-cookie tags also save or clear the buffers.
		if (m_inRestDeliveryPointsSection) {
			if (m_inRestDeliveryPointSection) {
				// The queue-binding close is tested before the binding fields, so saveObject runs
				// once per binding with all its fields collected. The flag then drops, so a later
				// name goes to the rest-delivery-point buffer.
				if (qName.equalsIgnoreCase(m_QueueBindingSection)) {
					saveObject();
					m_inQueueBindingSection = false;
				}
				else if (m_inQueueBindingSection) {
					if (qName.equalsIgnoreCase(m_Q_Name)) {
						m_in_Q_Name = false;
					} else if (qName.equalsIgnoreCase(m_Q_PostRequestTarget)) {
						m_in_Q_PostRequestTarget = false;
					}else if (qName.equalsIgnoreCase(m_Q_OperatingState)) {
						m_in_Q_OperatingState = false;
					}else if (qName.equalsIgnoreCase(m_Q_LastFailureReason)) {
						m_in_Q_LastFailureReason = false;
					}else if (qName.equalsIgnoreCase(m_Q_LastFailureTime)) {
						m_in_Q_LastFailureTime = false;
					}else if (qName.equalsIgnoreCase(m_Q_Uptime)) {
						m_in_Q_Uptime = false;
					}else {
						throw new SAXNotRecognizedException(qName);
					}
				}
				else if(m_inRestDeliveryPointSection){
					if (qName.equalsIgnoreCase(m_rdp_Name)){
						m_in_rdp_Name = false;
					}else if(qName.equalsIgnoreCase(m_rdp_vpnName)){
						m_in_rdp_VpnName = false;
					}else if(qName.equalsIgnoreCase(m_rdp_enabled)){
						m_in_rdp_Enabled = false;
					}else if(qName.equalsIgnoreCase(m_rdp_operationState)){
						m_in_rdp_OperationState = false;
					}else if(qName.equalsIgnoreCase(m_rdp_lastFailureReason)){
						m_in_rdp_LastFailureReason = false;
					}else if(qName.equalsIgnoreCase(m_rdp_lastFailureTime)){
						m_in_rdp_LastFailureTime = false;
					}else if(qName.equalsIgnoreCase(m_rdp_clientProfile)){
						m_in_rdp_ClientProfile = false;
					}else if(qName.equalsIgnoreCase(m_rdp_clientName)){
						m_in_rdp_ClientName = false;
					}else if(qName.equalsIgnoreCase(m_rdp_ConsumersUp)){
						m_in_rdp_ConsumersUp = false;
					}else if(qName.equalsIgnoreCase(m_rdp_Consumers)){
						m_in_rdp_Consumers = false;
					}else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp)){
						m_in_rdp_ConsumerOutConnectionsUp = false;
					}else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnections)){
						m_in_rdp_ConsumerOutConnections = false;
					}else if(qName.equalsIgnoreCase(m_rdp_QueueBindingsUp)){
						m_in_rdp_QueueBindingsUp = false;
					}else if(qName.equalsIgnoreCase(m_rdp_QueueBindings)){
						m_in_rdp_QueueBindings = false;
					}else if(qName.equalsIgnoreCase(m_rdp_BlockedConnsPercent)){
						m_in_rdp_BlockedConnsPercent = false;
					}else if(qName.equalsIgnoreCase(m_restDeliveryPointSection)){
						// Its bindings were already saved as each queue-binding closed, so
						// clearing the buffers here only makes the next rest-delivery-point start
						// empty.
						m_inRestDeliveryPointSection = false;
						cleanup_rdp();
					}else throw new SAXNotRecognizedException(qName);
				}
				else {
					throw new SAXNotRecognizedException(qName);
				}
			}
			else {
				// With no open rest-delivery-point, only the closing rest-delivery-points tag is
				// accepted.
				if (qName.equalsIgnoreCase(m_restDeliveryPointsSection)) {
					m_inRestDeliveryPointsSection = false;
				}
				else {
					throw new SAXNotRecognizedException(qName);
				}
			}
		}
		else if (m_inMoreCookie) {
			if (qName.equalsIgnoreCase(m_followingQName)) {
				m_inFollowingQName = false;
			}
			else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
				m_inFollowingRdp = false;
			}
			else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
				m_inFollowingVpn= false;
			}
			else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
				// The following-* children close before more-cookie does, so all three buffers are
				// complete when savePagingFilter copies them.
				savePagingFilter();
				m_inMoreCookie = false;
			}
		}
	}
		
	/**
	 * Text goes to the first raised flag in this chain. Text outside any flagged element, such as
	 * whitespace between child tags, is dropped.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (m_in_Q_Name) {
			m_curr_Q_Name.append(ch, start, length);
		} else if (m_in_Q_PostRequestTarget) {
			m_curr_Q_PostRequestTarget.append(ch, start, length);
		}else if (m_in_Q_OperatingState) {
			m_curr_Q_OperatingState.append(ch, start, length);
		}else if (m_in_Q_LastFailureReason) {
			m_curr_Q_LastFailureReason.append(ch, start, length);
		}else if (m_in_Q_LastFailureTime) {
			m_curr_Q_LastFailureTime.append(ch, start, length);
		}else if (m_in_Q_Uptime) {
			m_curr_Q_Uptime.append(ch, start, length);
		} else if (m_in_rdp_Name){
			m_curr_rdp_Name.append(ch, start, length);
		}else if(m_in_rdp_VpnName){
			m_curr_rdp_VpnName.append(ch, start, length);
		}else if (m_inFollowingQName) {
			m_followingQueueIndex.append(ch, start, length);
		}else if (m_inFollowingRdp) {
			m_followingRdpIndex.append(ch, start, length);
		}else if (m_inFollowingVpn) {
			m_followingVpnIndex.append(ch, start, length);
		}else if(m_in_rdp_Enabled){
			m_curr_rdp_Enabled.append(ch, start, length);
		}else if(m_in_rdp_OperationState){
			m_curr_rdp_OperationState.append(ch, start, length);
		}else if(m_in_rdp_LastFailureReason){
			m_curr_rdp_LastFailureReason.append(ch, start, length);
		}else if(m_in_rdp_LastFailureTime){
			m_curr_rdp_LastFailureTime.append(ch, start, length);
		}else if(m_in_rdp_ClientProfile){
			m_curr_rdp_ClientProfile.append(ch, start, length);
		}else if(m_in_rdp_ClientName){
			m_curr_rdp_ClientName.append(ch, start, length);
		}else if(m_in_rdp_ConsumersUp){
			m_curr_rdp_ConsumersUp.append(ch, start, length);
		}else if(m_in_rdp_Consumers){
			m_curr_rdp_Consumers.append(ch, start, length);
		}else if(m_in_rdp_ConsumerOutConnectionsUp){
			m_curr_rdp_ConsumerOutConnectionsUp.append(ch, start, length);
		}else if(m_in_rdp_ConsumerOutConnections){
			m_curr_rdp_ConsumerOutConnections.append(ch, start, length);
		}else if(m_in_rdp_QueueBindingsUp){
			m_curr_rdp_QueueBindingsUp.append(ch, start, length);
		}else if(m_in_rdp_QueueBindings){
			m_curr_rdp_QueueBindings.append(ch, start, length);
		}else if(m_in_rdp_BlockedConnsPercent){
			m_curr_rdp_BlockedConnsPercent.append(ch, start, length);
		}
	}			
					
	/**
	 * The parsed bindings are not in the returned SEMPProtocolResponse, which is built with null.
	 * Callers read them through getRestQueueBinding, and the paging position goes into the
	 * constructor's filter.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)throws SEMPParseException {
		
		// initializeParser gets the unmodified body, while the SAX pass below reads a copy with
		// the namespace inserted.
		super.initializeParser(response.getBodyAsString());
		
		// A separate buffer is needed because insertAdapterNamespace returns nothing, so its
		// change can only show up in the buffer it is given.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		
		// Insert the IM namespace into the elements names in the response body so that the SAX parser can decode it
		IM_SEMPProtocolTRAdapterd36.insertAdapterNamespace(respBodyBuffer);
		
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		
		try
		{
			// Parsing calls this object's handlers synchronously, so every binding and any
			// more-cookie have been handled before processResponse and setPagingFilter run.
			mSAXParser.parse( new InputSource(strreader), this);
			processResponse();
			setPagingFilter();
		}catch (Exception e)	{
			// Any failure becomes a SEMPParseException carrying the namespaced body, including
			// SAXNotRecognizedException from an unexpected tag and a SAXException from saveObject.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		
		return new SEMPProtocolResponse(null);
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// Helpers
	////////////////////////////////////////////////////////////////////////////////
	public List<ManagedObjectDetails> getRestQueueBinding()
	{
		// Returns the field itself, not a copy, so later parse calls on this instance change the
		// list the caller holds.
		return m_restQueueBinding;
	}
					
	/**
	 * Called from endElement when a queue-binding closes. Example: with message-vpn "vpn1",
	 * rest-delivery-point name "rdp1" and binding name "q1", the DN is built as MessageVPN vpn1,
	 * then RestDeliveryPoint rdp1 under it, then RestQueueBinding q1 under that.
	 */
	public void saveObject() throws SAXException {
		try {
			AttributeList attrList = new AttributeList();
			
			// This attribute is needed for generation of queue DN
			String msgVpnName = m_curr_rdp_VpnName.toString();			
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
			
			// DN for the queue binding, placed under its rest delivery point - generated by the below helper function
			DistinguishedName restQueueBindingDn = generateRestQueueBindingDN(attrList);			
			
			// Adds the first attribute value of the new DN's RDN to the list, so the stored
			// attributes also carry the value the DN is named by.
			attrList.add(restQueueBindingDn.getRDN().getAVA(0));
			
			// The name binding is looked up from the DN just generated, so the DN must be built
			// before this call.
			NameBinding nb = IMManager.onlyInstance.getNameBinding(restQueueBindingDn);		
			
			// Add the queue to the list of queue's being processed
			m_restQueueBinding.add(new ManagedObjectDetails(nb, restQueueBindingDn, attrList));
			
		}catch (IMException e) {
			// An IMException raised in this block becomes a SAXException so it can leave the SAX
			// handler, and parse then wraps it again in SEMPParseException.
			throw new SAXException(e.getMessage(), e);
		}
		// Reset all attributes to prepare for processing of the next entry
		m_curr_Q_Name.delete(0, m_curr_Q_Name.length());
		m_curr_Q_PostRequestTarget.delete(0, m_curr_Q_PostRequestTarget.length());
		m_curr_Q_OperatingState.delete(0, m_curr_Q_OperatingState.length());
		m_curr_Q_LastFailureReason.delete(0, m_curr_Q_LastFailureReason.length());
		m_curr_Q_LastFailureTime.delete(0, m_curr_Q_LastFailureTime.length());
		m_curr_Q_Uptime.delete(0, m_curr_Q_Uptime.length());
	}
	
	/**
	 * Runs when a rest-delivery-point closes, so one element's values are not prefixed to the text
	 * of the next rest-delivery-point.
	 */
	public void cleanup_rdp()
	{
		m_curr_rdp_VpnName.delete(0, m_curr_rdp_VpnName.length());
		m_curr_rdp_Name.delete(0, m_curr_rdp_Name.length());
		m_curr_rdp_OperationState.delete(0,m_curr_rdp_OperationState.length());
		m_curr_rdp_LastFailureReason.delete(0,m_curr_rdp_LastFailureReason.length());
		m_curr_rdp_LastFailureTime.delete(0,m_curr_rdp_LastFailureTime.length());
		m_curr_rdp_ClientProfile.delete(0,m_curr_rdp_ClientProfile.length());
		m_curr_rdp_ClientName.delete(0,m_curr_rdp_ClientName.length());
		m_curr_rdp_ConsumersUp.delete(0,m_curr_rdp_ConsumersUp.length());
		m_curr_rdp_Consumers.delete(0,m_curr_rdp_Consumers.length());
		m_curr_rdp_ConsumerOutConnectionsUp.delete(0,m_curr_rdp_ConsumerOutConnectionsUp.length());
		m_curr_rdp_ConsumerOutConnections.delete(0,m_curr_rdp_ConsumerOutConnections.length());
		m_curr_rdp_QueueBindingsUp.delete(0,m_curr_rdp_QueueBindingsUp.length());
		m_curr_rdp_QueueBindings.delete(0,m_curr_rdp_QueueBindings.length());
		m_curr_rdp_BlockedConnsPercent.delete(0,m_curr_rdp_BlockedConnsPercent.length());
		
	}
	
	/*
	 * Set the parser's paging filter parameters to equal the parsed following-* values
	 */
	protected void savePagingFilter() throws SAXException
	{
		try {
			// Copies the text even when it is empty, and setPagingFilter() later treats an empty
			// value like a missing one.
			pagingQueueIndex = m_followingQueueIndex.toString();
			pagingRdpIndex = m_followingRdpIndex.toString();
			pagingVpnIndex = m_followingVpnIndex.toString();			
		}catch (Exception e) {
			throw new SAXException(e.getMessage(), e);			
		}
		
		// Emptying the buffers makes a later more-cookie start from empty text instead of
		// appending to these values.
		m_followingQueueIndex.delete(0, m_followingQueueIndex.length());
		m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
		m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
	}
	
	/**
	 * Example: following-vpn-name "v1", following-rdp-name "r1" and following-q-name "q1" are
	 * passed on and the count is left alone. If no more-cookie was seen or any of the three is
	 * empty, the filter's three indexes become null and its count is zeroed.
	 */
	protected void setPagingFilter()
	{
		if (pagingVpnIndex != null && pagingVpnIndex.length() > 0
				&& pagingRdpIndex != null && pagingRdpIndex.length() > 0
				&& pagingQueueIndex != null && pagingQueueIndex.length() > 0) {
				setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingQueueIndex, false);
				// Setting them back to null means the next parse on this instance resets the
				// filter unless its reply also carries a complete cookie.
				pagingVpnIndex = null;
				pagingRdpIndex = null;
				pagingQueueIndex = null;
		}else{
			setPagingFilter((String)null, (String)null, (String)null, true);
		}
	}
	
	/*
	 * Set the request filter paging values
	 */
	protected void setPagingFilter(String vpnIndex, String rdpIndex, String queueBindingIndex, Boolean resetCount)
	{
		// A null filter and other filter types are left untouched, so paging only takes effect for
		// this filter class.
		if (filter != null && filter instanceof RestDeliveryPointQueueBindingPagingFilter) {
			RestDeliveryPointQueueBindingPagingFilter pageFilter = (RestDeliveryPointQueueBindingPagingFilter)filter;
			pageFilter.setVpnIndex(vpnIndex);
			pageFilter.setRdpNameIndex(rdpIndex);
			pageFilter.setQueueBindingIndex(queueBindingIndex);
			
			// resetCount is a Boolean unboxed here, and the callers in this class pass only true
			// or false. The count is changed only when positive: 100 becomes 0, while 0 or a
			// negative value stays as it is.
			if (resetCount && pageFilter.getCount() > 0) {
				pageFilter.setCount(0);
			}			
		}
	}
	
	/*
	 * Helper function to generate the DN for a queue-binding object
	 */
	protected DistinguishedName generateRestQueueBindingDN(AttributeList attrList)
	throws MissingAttributeValueException
	{
		// Parent of the queue bindings  is the rest-delivery-point name
		// rest-delivery-point will also need is message-vpn as its name is not unique
		String msgVpnName = (String)attrList.get(AttributeId.msgVpnName).getAttrValue();
		String rdpName = (String)attrList.get(AttributeId.restDeliveryPointName).getAttrValue();
		// Holds the binding name that saveObject stored under AttributeId.name.
		String consumerName = (String)attrList.get(AttributeId.name).getAttrValue();
		
		AttributeList dnAttrList;
		
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name, msgVpnName);
		// The message VPN DN is generated under routerDn with only a name attribute.
		DistinguishedName vpnDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
		
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.msgVpn, vpnDn);				
		dnAttrList.add(AttributeId.name, rdpName);
		
		// routerDn is passed here too, and the VPN is linked through the msgVpn attribute rather
		// than as the parent DN.
		DistinguishedName rdpDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.RestDeliveryPoint.class, dnAttrList);
		
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name,consumerName);
		// Unlike the two calls above, rdpDn is the parent here and only the binding name is given
		// as an attribute.
		return router.generateDN(rdpDn, com.dorlavan.im.objects.router.RestQueueBinding.class, dnAttrList);
	}

}
