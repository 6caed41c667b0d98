/*
 * Turns the router's SEMP reply to a queue listing into ManagedObjectDetails records, one per
 * queue element, collected in m_queues and read through getQueues(). parse() picks a path by body
 * size. A short body goes through the shared default parser into an XmlBeans document that
 * parseQueues() walks. A longer body is fed to this object's SAX callbacks: startElement raises an
 * in-element flag, characters appends text to the matching buffer, and endElement turns the
 * buffers into one queue record and clears them. Both paths then copy the more-cookie's queue name
 * and VPN id indices into a NameMsgVpnPagingFilter, when one was given.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrD37.QueueType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * The SAX callbacks share the flag, buffer and paging fields below as mutable state, so one
 * instance must not parse two responses at the same time.
 */
public class QueuesSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Tag names are compared with equalsIgnoreCase against qName, so a tag that differs only in
	 * letter case still matches.
	 */
	private static final String QUEUES = "queues";
	private static final String QUEUE = "queue";
	private static final String NAME = "name";
	private static final String VPN_NAME = "message-vpn";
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
	private static final String INFO = "info";
	
	/**
	 * Tags of the more-cookie part of the reply; the two index tags are recognised only while
	 * m_inMoreCookie is true.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String QUEUE_NAME_INDEX_PARAM = "queue-name-index-param";
	private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";

    /**
     * Each flag is true between the start and end of its element; characters() sends text to the
     * buffer of the first true flag it checks.
     */
    private boolean m_inQueues = false;
	private boolean m_inQueue = false;
	private boolean m_inName = false;
	private boolean m_inVpnName = false;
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
	private boolean m_inInfo = false;
	
	private boolean m_inMoreCookie = false;

	/**
	 * Set only inside a more-cookie element, so index tags elsewhere are not captured.
	 */
	private boolean m_inQNameIndexParam = false;	
	private boolean m_inVpnIdIndexParam = false;

	/**
	 * Text is appended rather than assigned because SAX may split one element's text across
	 * several characters() calls; the queue buffers are emptied after each queue record is built.
	 */
	private StringBuilder m_name = new StringBuilder();
	private StringBuilder m_vpnName = new StringBuilder();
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
	/**
	 * Cookie buffers, emptied when the more-cookie element closes.
	 */
	private StringBuilder m_qNameIndexParam = new StringBuilder();
	private StringBuilder m_vpnIdIndexParam = new StringBuilder();

	/**
	 * callingObj is cast to Queue whenever a DN is generated, and routerDn is passed as the first
	 * argument of each generateDN call.
	 */
	private JSEMPObject callingObj;	
	private DistinguishedName routerDn;
	private Filter filter;
	/**
	 * null and -1 mean no usable cookie was read; parse() checks both before writing them into the
	 * paging filter.
	 */
	private String pagingQNameIndex = null;
	private long pagingVpnIdIndex = -1;

	/**
	 * Nothing here clears this list, so parsing twice with one instance appends the second reply's
	 * queues after the first.
	 */
	private List<ManagedObjectDetails> m_queues = new LinkedList<ManagedObjectDetails>();
	
	/**
	 * Stores the router DN, the calling object and the filter; with a null filter or one that is
	 * not a NameMsgVpnPagingFilter, no paging state is written.
	 */
	public QueuesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		super();
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}
	
	/**
	 * This method is invoked by the SAX parser when it encounters the start of a new element
	 *
	 * @param	uri           The Namespace URI, or the empty string if the element has no
	 *                                Namespace URI or if Namespace processing is not being performed.
	 * @param	localName     The local name (without prefix),or the
	 *                                empty string if Namespace processing is not being performed.
	 * @param	qName         The qualified name (with prefix), or the empty string if qualified names are not available.
	 * @param	attributes    The attributes attached to the element. If there are no attributes,
	 *                                it shall be an empty Attributes object.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The superclass sees every event first; the flag logic below only adds to it.
		super.startElement(uri, localName, qName, attributes);
		
		// The first branch that matches wins, so each start tag raises at most one flag.
		if (!m_inQueues && qName.equalsIgnoreCase(QUEUES)) {
			m_inQueues = true;
		} else if (m_inQueues && qName.equalsIgnoreCase(QUEUE)) {
			m_inQueue = true;
		} else if (m_inQueue && !m_inInfo && qName.equalsIgnoreCase(NAME)) {
			m_inName = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(INFO)) {
			m_inInfo = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(VPN_NAME)) {
			m_inVpnName = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(TYPE)) {
			m_inType = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(DURABLE)) {
			m_inDurable = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS)) {
			m_inIngressStatus = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS)) {
			m_inEgressStatus = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(ACCESS_TYPE)) {
			m_inAccessType = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(TOPIC_SUBSCRIPTION_COUNT)) {
			m_inTopicSubscriptionCount = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(EGRESS_SELECTOR_PRESENT)) {
			m_inEgressSelectorPresent = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(MSG_SPOOLED)) {
			m_inMsgSpooled = true;
		} else if (m_inQueue && qName.equalsIgnoreCase(CURR_SPOOL_USAGE)) {
			m_inCurrSpoolUsage = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(HIGH_WATER_MARK)) {
			m_inHwm = true;		
		} else if (m_inQueue && qName.equalsIgnoreCase(BIND_COUNT)) {
			m_inBindCount = true;		
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM)) {
			m_inQNameIndexParam = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
			m_inVpnIdIndexParam = true;
		}
	}

	/**
	 * This method is invoked by the SAX parser when it encounters the end of an element
	 *
	 * @param	uri           The Namespace URI, or the empty string if the element has no
	 *                                Namespace URI or if Namespace processing is not being performed.
	 * @param	localName     The local name (without prefix),or the
	 *                                empty string if Namespace processing is not being performed.
	 * @param	qName         The qualified name (with prefix), or the empty string if qualified names are not available.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Closing a queue element inside queues finishes one record from whatever the buffers
		// collected since the queue opened.
		if (qName.equalsIgnoreCase(QUEUE)) {
			if (m_inQueues && m_inQueue) {
				try {
					AttributeList attrList = new AttributeList();
					// Name and type are added even when their buffers are empty, so an absent tag
					// yields an empty string rather than NullAttributeValue.
					attrList.add(com.dorlavan.im.attribute.AttributeId.name, m_name.toString());
					attrList.add(com.dorlavan.im.attribute.AttributeId.type, m_type.toString());		
					// With VPN text such as "default", the VPN DN is generated from the MessageVPN
					// class and name "default"; with no text the attribute becomes
					// NullAttributeValue.
					if (m_vpnName.length() > 0) {
						DistinguishedName vpnDN = null;
						// the DN must contain the vpnName, because this is a primary key attribute, use the generateDN method to create the vpnDN
						vpnDN = ((Queue) callingObj).generateDN(routerDn,
								com.dorlavan.im.objects.router.MessageVPN.class, com.dorlavan.im.attribute.AttributeId.name, m_vpnName.toString());
						attrList.add(com.dorlavan.im.attribute.AttributeId.msgVpn, vpnDN);
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					}
					// new Boolean(String) gives true only for "true" in any letter case; "false",
					// "yes" or "1" all give false.
					if (m_durable.length() > 0) {
						attrList.add(com.dorlavan.im.attribute.AttributeId.durable, new Boolean(m_durable.toString()));				
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.durable, NullAttributeValue.onlyInstance);					
					}
					if (m_ingressStatus.length() > 0) {
						attrList.add(com.dorlavan.im.attribute.AttributeId.ingressConfigStatus, m_ingressStatus.toString());
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
					}
					if (m_egressStatus.length() > 0) {
						attrList.add(com.dorlavan.im.attribute.AttributeId.egressConfigStatus, m_egressStatus.toString());				
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
					}
					if (m_accessType.length() > 0) {
						attrList.add(com.dorlavan.im.attribute.AttributeId.accessType, m_accessType.toString());				
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.accessType, NullAttributeValue.onlyInstance);
					}
					if (m_topicSubscriptionCount.length() > 0) {
						// Non-numeric text makes new Long throw NumberFormatException, which the
						// IMException handler does not catch; it leaves the SAX parse and parse()
						// wraps it in a SEMPParseException.
						attrList.add(com.dorlavan.im.attribute.AttributeId.subscriptionCount, new Long(m_topicSubscriptionCount.toString()));				
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
					}
					if (m_egressSelectorPresent.length() > 0) {
						attrList.add(com.dorlavan.im.attribute.AttributeId.egressSelectorPresent, m_egressSelectorPresent.toString());				
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
					}
					if (m_msgSpooled.length() > 0) {
						// BigInteger takes any length of digits, so a spooled count above the long
						// range still parses.
						attrList.add(com.dorlavan.im.attribute.AttributeId.adCurrNumMsgsSpooled, new BigInteger(m_msgSpooled.toString()));				
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
					}
					if (m_currSpoolUsage.length() > 0) {
						// Spool usage text such as "12.5" becomes the Double 12.5; the high water
						// mark below is read the same way.
						attrList.add(com.dorlavan.im.attribute.AttributeId.adCurrDiskUsage, new Double(m_currSpoolUsage.toString()));				
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
					}
					if (m_hwm.length() > 0) {
						attrList.add(com.dorlavan.im.attribute.AttributeId.adHighWaterMark, new Double(m_hwm.toString()));
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
					}
					if (m_bindCount.length() > 0) {
						attrList.add(com.dorlavan.im.attribute.AttributeId.endptBindCount, new Long(m_bindCount.toString()));
					} else {
						attrList.add(com.dorlavan.im.attribute.AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
					}
					DistinguishedName dn = null;
					// The queue DN is generated from the full attribute list, and the first AVA of
					// its RDN is then added back so the naming attribute appears in the record's
					// list too.
					dn = ((Queue) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Queue.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
					// The name binding is looked up by the DN just built, and the record pairs it
					// with that DN and the attribute list.
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_queues.add(mo);
				} catch (com.dorlavan.im.IMException e) {
					// IMException is wrapped in a SAXException so it can pass through the SAX
					// parser; parse() catches it and wraps it again.
					throw new SAXException(e.getMessage(), e);
				}
						
				// Emptying every buffer makes a tag missing from the next queue come out as
				// NullAttributeValue instead of repeating this queue's value or joining onto it.
				m_name.delete(0, m_name.length());
				m_type.delete(0, m_type.length());
				m_vpnName.delete(0, m_vpnName.length());
				m_durable.delete(0, m_durable.length());
				m_ingressStatus.delete(0, m_ingressStatus.length());
				m_egressStatus.delete(0, m_egressStatus.length());
				m_accessType.delete(0, m_accessType.length());
				m_topicSubscriptionCount.delete(0, m_topicSubscriptionCount.length());
				m_egressSelectorPresent.delete(0, m_egressSelectorPresent.length());
				m_msgSpooled.delete(0, m_msgSpooled.length());
				m_currSpoolUsage.delete(0, m_currSpoolUsage.length());
				m_hwm.delete(0, m_hwm.length());
				m_bindCount.delete(0, m_bindCount.length());
			}

			// The queue flag drops on every closing queue tag, whether or not a record was built.
			m_inQueue = false;
		} else if (qName.equalsIgnoreCase(NAME)) {
			m_inName = false;
		} else if (qName.equalsIgnoreCase(INFO)) {
			m_inInfo = false;
		} else if (qName.equalsIgnoreCase(VPN_NAME)) {
			m_inVpnName = false;
		} else if (qName.equalsIgnoreCase(TYPE)) {
			m_inType = false;		
		} else if (qName.equalsIgnoreCase(DURABLE)) {
			m_inDurable = false;		
		} else if (qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS)) {
			m_inIngressStatus = false;		
		} else if (qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS)) {
			m_inEgressStatus = false;		
		} else if (qName.equalsIgnoreCase(ACCESS_TYPE)) {
			m_inAccessType = false;		
		} else if (qName.equalsIgnoreCase(TOPIC_SUBSCRIPTION_COUNT)) {
			m_inTopicSubscriptionCount = false;		
		} else if (qName.equalsIgnoreCase(EGRESS_SELECTOR_PRESENT)) {
			m_inEgressSelectorPresent = false;		
		} else if (qName.equalsIgnoreCase(MSG_SPOOLED)) {
			m_inMsgSpooled = false;
		} else if (qName.equalsIgnoreCase(CURR_SPOOL_USAGE)) {
			m_inCurrSpoolUsage = false;		
		} else if (qName.equalsIgnoreCase(HIGH_WATER_MARK)) {
			m_inHwm = false;		
		} else if (qName.equalsIgnoreCase(BIND_COUNT)) {
			m_inBindCount = false;		
		} else if (qName.equalsIgnoreCase(QUEUES)) {
			// this is the end of the queue list
			m_inQueues = false;
		} else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM)) {
			// Closing index tags only lower their flags; the values are read when the enclosing
			// more-cookie closes.
			m_inQNameIndexParam = false;
		} else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
			m_inVpnIdIndexParam = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// Values are read only if a more-cookie start was seen, so a stray closing tag cannot
			// set paging state.
			if (m_inMoreCookie) {
				try {
					pagingQNameIndex = m_qNameIndexParam.toString();
					// An empty or non-numeric VPN id makes parseLong throw, and the parse fails
					// through the SAXException below rather than leaving a partial cookie.
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
	
				// Clearing the cookie buffers keeps a second more-cookie from being appended to
				// the first one's text.
				m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
			}
			// The flag is lowered even when no start tag was seen.
			m_inMoreCookie = false;
		}
	}

	/**
	 * This method is invoked by the SAX parser when it encounters text contained within an element
	 *
	 * @param	ch[]        The characters from the XML document.
	 * @param	start       The start position in the character array.
	 * @param	length      The number of characters to use from the character array.
	 */
	public void	characters(char ch[], int start, int length)
		throws SAXException {
		
		// Text goes to the superclass before it is routed to a field buffer.
		super.characters(ch, start, length);
		
		// Only one buffer receives each chunk; the checks follow the order of the flags, and text
		// outside every tracked element is dropped.
		if (m_inName) {
			m_name.append(ch, start, length);
		} else if (m_inVpnName) {
			m_vpnName.append(ch, start, length);
		} else if (m_inType) {
			m_type.append(ch, start, length);
		} else if (m_inDurable) {
			m_durable.append(ch, start, length);
		} else if (m_inIngressStatus) {
			m_ingressStatus.append(ch, start, length);
		} else if (m_inEgressStatus) {
			m_egressStatus.append(ch, start, length);
		} else if (m_inAccessType) {
			m_accessType.append(ch, start, length);
		} else if (m_inTopicSubscriptionCount) {
			m_topicSubscriptionCount.append(ch, start, length);
		} else if (m_inEgressSelectorPresent) {
			m_egressSelectorPresent.append(ch, start, length);
		} else if (m_inMsgSpooled) {
			m_msgSpooled.append(ch, start, length);
		} else if (m_inCurrSpoolUsage) {
			m_currSpoolUsage.append(ch, start, length);
		} else if (m_inHwm) {
			m_hwm.append(ch, start, length);
		} else if (m_inBindCount) {
			m_bindCount.append(ch, start, length);
		} else if (m_inQNameIndexParam) {
			m_qNameIndexParam.append(ch, start, length);
		} else if (m_inVpnIdIndexParam) {
			m_vpnIdIndexParam.append(ch, start, length);
		}
	}
	
	/**
	 * Returns the default parser's response for short bodies; for long bodies it returns a
	 * response without a document, and the records are read through getQueues().
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// if the response body is shorter than 5000 characters, use the default parser for the response.
		if (response.getBodyAsString().length() < 5000) {
			return parseQueues(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		
		// The parser is set up with the body as received, before the namespace insertion below.
		super.initializeParser(response.getBodyAsString());
		
		// The namespace is inserted into a copy of the body; that copy is what SAX reads and what
		// a SEMPParseException carries.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		com.dorlavan.im.adapter.jsemp.tr_d37.IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
		
		StringReader strreader = new StringReader(respBodyBuffer.toString());		

		try {
			// This call drives startElement, characters and endElement, which fill m_queues and
			// the two paging fields.
			mSAXParser.parse(new InputSource(strreader), this);
			
			processResponse();
			
			if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
				// A cookie with name index "q10" and VPN id 3 puts both into the filter; without a
				// cookie the fields stay null and -1, so the filter is reset and a positive count
				// is set to 0.
				if ((pagingQNameIndex != null) && (pagingQNameIndex.length() > 0) && 
						(pagingVpnIdIndex >= 0)) {
					pageFilter.setNameIndex(pagingQNameIndex);
					pageFilter.setVpnIdIndex(pagingVpnIdIndex);
				} else {
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch (Exception e) {
			// Any failure here, including the wrapped SAXExceptions and NumberFormatExceptions
			// from the callbacks, becomes one SEMPParseException carrying the modified body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		// the parsed queues are collected in m_queues and read through getQueues()
		return new SEMPProtocolResponse(null);
	}
	
	/**
	 * Walks the XmlBeans reply document that the default parser built, adds one record per queue
	 * to m_queues, updates the paging filter from the reply's more-cookie, and returns the same
	 * response it was given. IMExceptions raised while generating DNs or name bindings become a
	 * SEMPParseException.
	 */
	protected SEMPProtocolResponse parseQueues(SEMPProtocolResponse response) throws SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		AttributeList attrs = null;
		QueueType queueInfo = null;
		DistinguishedName dn = null;
		NameBinding nb = null;
		ManagedObjectDetails mo = null;
		int count = 0;

		try {
			// When the reply has no queues element, no records are added, but the paging filter is
			// still updated below.
			if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) {
				count = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;
				if (count > 0) {
					for (int i=0; i < count; i++) {
						attrs = new AttributeList();
						queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(i);
						attrs.add(com.dorlavan.im.attribute.AttributeId.name, queueInfo.getName());
						// default type, replaced from the info element when present
						attrs.add(com.dorlavan.im.attribute.AttributeId.type, "Primary");
						// Every attribute gets a NullAttributeValue entry first, so a record
						// always has the same attribute ids even when info or one of its fields is
						// absent.
						attrs.add(com.dorlavan.im.attribute.AttributeId.msgVpn, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.durable, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.accessType, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
						attrs.add(com.dorlavan.im.attribute.AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
											
						// "Add" any data that has been defined
						if (queueInfo.isSetInfo()) {					
							attrs.add(com.dorlavan.im.attribute.AttributeId.type, queueInfo.getInfo().getType());
							// Without a message VPN in info, msgVpn keeps its NullAttributeValue
							// entry.
							if (queueInfo.getInfo().isSetMessageVpn()) { 
								DistinguishedName vpnDn = null;
								// the DN must contain the vpnName, because this is a primary key attribute, use the generateDN method to create the vpnDN
								vpnDn = ((Queue) callingObj).generateDN(routerDn,
										com.dorlavan.im.objects.router.MessageVPN.class, com.dorlavan.im.attribute.AttributeId.name, queueInfo.getInfo().getMessageVpn());
								attrs.add(com.dorlavan.im.attribute.AttributeId.msgVpn, vpnDn);
							}
							if (queueInfo.getInfo().isSetNumMessagesSpooled()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.adCurrNumMsgsSpooled, queueInfo.getInfo().getNumMessagesSpooled());
							}					
							if (queueInfo.getInfo().isSetCurrentSpoolUsageInMb()) {
								// Spool usage and high water mark are wrapped in Double, matching
								// the attribute types the SAX path uses.
								attrs.add(com.dorlavan.im.attribute.AttributeId.adCurrDiskUsage, new Double(queueInfo.getInfo().getCurrentSpoolUsageInMb()));
							}
							if (queueInfo.getInfo().isSetHighWaterMarkInMb()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.adHighWaterMark, new Double(queueInfo.getInfo().getHighWaterMarkInMb()));
							}
							if (queueInfo.getInfo().isSetBindCount()) {
								// The bind count is wrapped in Long, as in the SAX path.
								attrs.add(com.dorlavan.im.attribute.AttributeId.endptBindCount, new Long(queueInfo.getInfo().getBindCount()));
							}
							if (queueInfo.getInfo().isSetDurable()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.durable, Boolean.valueOf(queueInfo.getInfo().getDurable()));
							}
							if (queueInfo.getInfo().isSetIngressConfigStatus()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.ingressConfigStatus, queueInfo.getInfo().getIngressConfigStatus());
							}
							if (queueInfo.getInfo().isSetEgressConfigStatus()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.egressConfigStatus, queueInfo.getInfo().getEgressConfigStatus());
							}
							if (queueInfo.getInfo().isSetAccessType()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.accessType, queueInfo.getInfo().getAccessType());
							}
							if (queueInfo.getInfo().isSetTopicSubscriptionCount()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.subscriptionCount, Long.valueOf(queueInfo.getInfo().getTopicSubscriptionCount()));
							}
							if (queueInfo.getInfo().isSetEgressSelectorPresent()) {
								attrs.add(com.dorlavan.im.attribute.AttributeId.egressSelectorPresent, queueInfo.getInfo().getEgressSelectorPresent());
							}
						}
						// generate a dn and add the attributes to the parent
						dn = ((Queue) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Queue.class, attrs);
						// As in the SAX path, the naming attribute from the generated DN's first
						// RDN AVA is added back to the list before the record is built.
						attrs.add(dn.getRDN().getAVA(0));
						nb = IMManager.onlyInstance.getNameBinding(dn);
						mo = new ManagedObjectDetails(nb, dn, attrs);
						
						// add the newly created object to the list of objects
						m_queues.add(mo);
						 
					 }
				}
			}
			if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
				// The cookie is checked on the rpc-reply itself, outside the queue data.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {						
						// The cookie's XML text is parsed as an rpc request, and the queue name
						// index and VPN id index are read from its show queue element.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String nameIndex = document.getRpc().getShow().getQueue().getQueueNameIndexParam();			
						long vpnIdIndex = document.getRpc().getShow().getQueue().getVpnIdIndexParam();			
						
						pageFilter.setNameIndex(nameIndex);
						pageFilter.setVpnIdIndex(vpnIdIndex);
					} catch (XmlException e) {
						// An unparsable cookie raises ProcessingFailureException instead of
						// leaving the filter half updated.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					// Without a cookie, the filter's indices are reset to null and -1, and a
					// positive count is set to 0.
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
			// The caller gets back the response it passed in; the records themselves are in
			// m_queues.
			return response;
		} catch (IMException e) {
			// The exception keeps the response's string form for diagnosis.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}
	
	/**
	 * Returns the list this parser fills, not a copy, so later parses on this instance change what
	 * the caller holds.
	 */
	public List<ManagedObjectDetails> getQueues() {
		return m_queues;
	}

}
