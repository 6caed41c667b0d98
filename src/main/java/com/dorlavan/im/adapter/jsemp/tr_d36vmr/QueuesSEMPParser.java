/*
 * Turns a SEMP reply that lists queues into ManagedObjectDetails entries, one per queue, and
 * updates a paging filter from the reply's more-cookie. parse chooses the route by body size.
 * Bodies under 5000 characters become a schema-bound document that parseQueues reads. Larger
 * bodies are streamed through this object as a SAX handler: startElement sets an in-element flag,
 * characters appends text to the matching buffer, and endElement builds an attribute list from the
 * buffered fields of each finished queue. Both routes build the queue DN through the calling
 * object cast to Queue, add the DN's first RDN value to the attributes, look up a NameBinding from
 * IMManager and append the entry to the list that getQueues returns. The flags, buffers, paging
 * values and list live on the instance and are not reset between calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.QueueType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Serves both as the SEMPParser for queue replies and as its own SAX content handler, using
 * mSAXParser, initializeParser and processResponse inherited from SEMPSAXParser.
 */
public class QueuesSEMPParser extends SEMPSAXParser implements SEMPParser {
	
	/**
	 * Element names that the SAX path compares case-insensitively with qName; info is tracked only
	 * so that a name element nested inside it is not read as the queue name.
	 */
	private final static String QUEUES							= "queues";
	private final static String QUEUE							= "queue";
	private final static String NAME							= "name";
	private final static String VPN_NAME						= "message-vpn";
	private final static String TYPE							= "type";
	private final static String DURABLE							= "durable";
	private final static String INGRESS_CONFIG_STATUS			= "ingress-config-status";
	private final static String EGRESS_CONFIG_STATUS			= "egress-config-status";
	private final static String MSG_SPOOLED						= "num-messages-spooled";
	private final static String CURR_SPOOL_USAGE				= "current-spool-usage-in-mb";
	private final static String HIGH_WATER_MARK					= "high-water-mark-in-mb";
	private final static String BIND_COUNT						= "bind-count";
	private final static String ACCESS_TYPE						= "access-type";
	private final static String TOPIC_SUBSCRIPTION_COUNT		= "topic-subscription-count";
	private final static String EGRESS_SELECTOR_PRESENT			= "egress-selector-present";
	private final static String INFO							= "info";

	/**
	 * Elements of the paging cookie; their text is copied into the paging filter once parsing
	 * finishes.
	 */
	private final static String MORE_COOKIE						= "more-cookie";
	private final static String QUEUE_NAME_INDEX_PARAM			= "queue-name-index-param";
	private final static String VPN_ID_INDEX_PARAM				= "vpn-id-index-param";
	
	/**
	 * Each flag is set by its element's start tag and cleared by its end tag, and characters uses
	 * the flags to choose which buffer gets the text. A flag is cleared by tag name alone, not by
	 * nesting depth.
	 */
	private boolean m_inQueues=false;
	private boolean m_inQueue=false;
	private boolean m_inName=false;
	private boolean m_inVpnName=false;
	private boolean m_inType=false;
	private boolean m_inDurable=false;
	private boolean m_inIngressStatus=false;
	private boolean m_inEgressStatus=false;
	private boolean m_inMsgSpooled=false;
	private boolean m_inCurrSpoolUsage=false;
	private boolean m_inHwm=false;
	private boolean m_inBindCount=false;
	private boolean m_inAccessType=false;
	private boolean m_inTopicSubscriptionCount=false;
	private boolean m_inEgressSelectorPresent=false;
	private boolean m_inInfo=false;
	private boolean m_inMoreCookie=false;
	private boolean m_inQNameIndexParam=false;
	private boolean m_inVpnIdIndexParam=false;
	
	/**
	 * Text of the current queue's fields. A buffer may be filled by several characters calls for
	 * one element, and each buffer is emptied after its queue is built so that values do not run
	 * into the next queue.
	 */
	private StringBuilder m_name					= new StringBuilder();
	private StringBuilder m_vpnName					= new StringBuilder();
	private StringBuilder m_type					= new StringBuilder();
	private StringBuilder m_durable					= new StringBuilder();
	private StringBuilder m_ingressStatus			= new StringBuilder();
	private StringBuilder m_egressStatus			= new StringBuilder();
	private StringBuilder m_msgSpooled				= new StringBuilder();
	private StringBuilder m_currSpoolUsage			= new StringBuilder();
	private StringBuilder m_hwm						= new StringBuilder();
	private StringBuilder m_bindCount				= new StringBuilder();
	private StringBuilder m_accessType				= new StringBuilder();
	private StringBuilder m_topicSubscriptionCount	= new StringBuilder();
	private StringBuilder m_egressSelectorPresent	= new StringBuilder();
	private StringBuilder m_qNameIndexParam			= new StringBuilder();
	private StringBuilder m_vpnIdIndexParam			= new StringBuilder();

	/**
	 * Every place that builds a DN casts callingObj to Queue, so a calling object of any other
	 * type fails with ClassCastException; routerDn is passed as the parent for both queue and VPN
	 * DNs.
	 */
	private JSEMPObject callingObj;
	private DistinguishedName routerDn;

	/**
	 * May be null or any Filter; only a NameMsgVpnPagingFilter receives paging state.
	 */
	private Filter filter;
	/**
	 * Paging cursor read from the more-cookie in the SAX path; null and -1 remain when no cookie
	 * was seen.
	 */
	private String pagingQNameIndex = null;
	private long pagingVpnIdIndex = -1;
	
	/**
	 * Both parse paths append to this list. It is never cleared, and getQueues hands out this same
	 * instance.
	 */
	private List<ManagedObjectDetails> m_queues = new LinkedList<ManagedObjectDetails>();
	
	/**
	 * Only stores the router DN, the calling object and the filter, which are used later to build
	 * DNs and to update paging.
	 */
	public QueuesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) 
	  throws ParserConfigurationException, SAXException 
	{
		super();
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(
					  final String uri,
					  final String localName,
					  final String qName,
					  final Attributes attributes) 
	  throws SAXException 
	{
		// The superclass handles the event first; after that the else-if chain sets at most one
		// flag per start tag.
		super.startElement(uri, localName, qName, attributes);
		// A queue element counts only inside queues, and field elements count only inside a queue.
		// name is taken only outside info, so a name child of info matches no branch and is
		// ignored. more-cookie is matched at any depth, and its two index params only inside it.
		if (!m_inQueues && qName.equalsIgnoreCase(QUEUES))
			m_inQueues=true;
		else if (m_inQueues && qName.equalsIgnoreCase(QUEUE))
			m_inQueue = true;
		else if (m_inQueue && !m_inInfo && qName.equalsIgnoreCase(NAME))
			m_inName = true;
		else if (m_inQueue && qName.equalsIgnoreCase(INFO))
			m_inInfo = true;
		else if (m_inQueue && qName.equalsIgnoreCase(VPN_NAME))
			m_inVpnName = true;
		else if (m_inQueue && qName.equalsIgnoreCase(TYPE))
			m_inType = true;
		else if (m_inQueue && qName.equalsIgnoreCase(DURABLE))
			m_inDurable = true;
		else if (m_inQueue && qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS))
			m_inIngressStatus = true;
		else if (m_inQueue && qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS))
			m_inEgressStatus = true;
		else if (m_inQueue && qName.equalsIgnoreCase(ACCESS_TYPE))
			m_inAccessType = true;
		else if (m_inQueue && qName.equalsIgnoreCase(TOPIC_SUBSCRIPTION_COUNT))
			m_inTopicSubscriptionCount = true;
		else if (m_inQueue && qName.equalsIgnoreCase(EGRESS_SELECTOR_PRESENT))
			m_inEgressSelectorPresent = true;
		else if (m_inQueue && qName.equalsIgnoreCase(MSG_SPOOLED))
			m_inMsgSpooled = true;
		else if (m_inQueue && qName.equalsIgnoreCase(CURR_SPOOL_USAGE))
			m_inCurrSpoolUsage = true;
		else if (m_inQueue && qName.equalsIgnoreCase(HIGH_WATER_MARK))
			m_inHwm = true;
		else if (m_inQueue && qName.equalsIgnoreCase(BIND_COUNT))
			m_inBindCount = true;
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
			m_inMoreCookie = true;
		else if (m_inMoreCookie && qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
			m_inQNameIndexParam= true;
		else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
			m_inVpnIdIndexParam = true;
	}
	

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(final String uri, 
						   final String localName, 
						   final String qName) 
	    throws SAXException 
	{
		// Every end tag goes to the superclass first. Then exactly one of three cases applies: the
		// queue end tag, a field end tag, or the cookie end tag.
		super.endElement(uri, localName, qName);
		if (qName.equalsIgnoreCase( QUEUE )) {
			// An entry is built only when a queue closes inside queues; a stray queue end tag just
			// clears the flag.
			if (m_inQueues && m_inQueue)
			{
				try {
					NameBinding nb;
					DistinguishedName dn;
					// name and type are added as collected, even when their buffers are empty.
					// Every other field is set to NullAttributeValue when its buffer is empty, so
					// each attribute id is present on every entry.
					AttributeList attrList = new AttributeList();
					ManagedObjectDetails mo;
					attrList.add(AttributeId.name, m_name.toString());
					attrList.add(AttributeId.type, m_type.toString());
					if (m_vpnName.length() > 0) {
						DistinguishedName vpnDN = null;
						// The VPN is stored as a MessageVPN DN under the router, named by the
						// buffered text, not as the bare string.
						vpnDN = ((Queue)callingObj).generateDN(routerDn,
															   com.dorlavan.im.objects.router.MessageVPN.class, 
															   AttributeId.name, 
															   m_vpnName.toString());
						attrList.add(AttributeId.msgVpn, vpnDN);
					}
					else
						attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					// new Boolean yields true only for the text true in any letter case; any other
					// text, for example yes, yields false.
					if (m_durable.length() > 0)
						attrList.add(AttributeId.durable, new Boolean(m_durable.toString()));
					else
						attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
					if (m_ingressStatus.length() > 0)
						attrList.add(AttributeId.ingressConfigStatus, m_ingressStatus.toString());
					else
						attrList.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
					if (m_egressStatus.length() > 0)
						attrList.add(AttributeId.egressConfigStatus, m_egressStatus.toString());
					else
						attrList.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
					if (m_accessType.length() > 0)
						attrList.add(AttributeId.accessType, m_accessType.toString());
					else
						attrList.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
					// Counts are parsed as decimal longs, so the text 12 becomes 12L. Non-numeric
					// text throws NumberFormatException, which the IMException catch below does
					// not catch.
					if (m_topicSubscriptionCount.length() > 0)
						attrList.add(AttributeId.subscriptionCount, new Long(m_topicSubscriptionCount.toString()));
					else
						attrList.add(AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
					if (m_egressSelectorPresent.length() > 0)
						attrList.add(AttributeId.egressSelectorPresent, m_egressSelectorPresent.toString());
					else
						attrList.add(AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
					// The spooled-message count is kept as a BigInteger. Spool usage and
					// high-water mark are parsed as Double, so the text 0.75 becomes 0.75.
					if (m_msgSpooled.length() > 0)
						attrList.add(AttributeId.adCurrNumMsgsSpooled, new BigInteger(m_msgSpooled.toString()));
					else
						attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
					if (m_currSpoolUsage.length() > 0)
						attrList.add(AttributeId.adCurrDiskUsage, new Double(m_currSpoolUsage.toString()));
					else
						attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
					if (m_hwm.length() > 0)
						attrList.add(AttributeId.adHighWaterMark, new Double(m_hwm.toString()));
					else
						attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
					if (m_bindCount.length() > 0)
						attrList.add(AttributeId.endptBindCount, new Long(m_bindCount.toString()));
					else
						attrList.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
					
					dn = null;
					// The queue DN is generated from the attribute list built above, so it comes
					// after all the field attributes have been added.
					dn = ((Queue)callingObj).generateDN(routerDn, 
														com.dorlavan.im.objects.router.Queue.class,
														attrList);
					
					// Adds the first AVA of the new DN's RDN to the attributes; this step depends
					// on the DN having just been generated.
					attrList.add(dn.getRDN().getAVA(0));
					// The name binding for this DN comes from the shared IMManager instance and is
					// stored in the entry together with the DN and the attributes.
					nb = IMManager.onlyInstance.getNameBinding(dn);
					mo = new ManagedObjectDetails(nb, dn, attrList);
					m_queues.add(mo);
				} catch (IMException e) {
					// An IMException from DN or binding work is wrapped because this callback
					// declares only SAXException.
					throw new SAXException(e.getMessage(), e);
				}
				// Buffers are emptied only after an entry is built; the in-flags were already
				// cleared by the field end tags.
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
			// Cleared whether or not an entry was built.
			m_inQueue = false;
		} else if (qName.equalsIgnoreCase(NAME))
			m_inName = false;
		else if (qName.equalsIgnoreCase(INFO))
			m_inInfo = false;
		else if (qName.equalsIgnoreCase(VPN_NAME))
			m_inVpnName = false;
		else if (qName.equalsIgnoreCase(TYPE))
			m_inType = false;
		else if (qName.equalsIgnoreCase(DURABLE))
			m_inDurable = false;
		else if (qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS))
			m_inIngressStatus = false;
		else if (qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS))
			m_inEgressStatus = false;
		else if (qName.equalsIgnoreCase(ACCESS_TYPE))
			m_inAccessType = false;
		else if (qName.equalsIgnoreCase(TOPIC_SUBSCRIPTION_COUNT))
			m_inTopicSubscriptionCount = false;
		else if (qName.equalsIgnoreCase(EGRESS_SELECTOR_PRESENT))
			m_inEgressSelectorPresent = false;
		else if (qName.equalsIgnoreCase(MSG_SPOOLED))
			m_inMsgSpooled = false;
		else if (qName.equalsIgnoreCase(CURR_SPOOL_USAGE))
			m_inCurrSpoolUsage = false;
		else if (qName.equalsIgnoreCase(HIGH_WATER_MARK))
			m_inHwm = false;
		else if (qName.equalsIgnoreCase(BIND_COUNT))
			m_inBindCount = false;
		else if (qName.equalsIgnoreCase(QUEUES))
			m_inQueues = false;
		else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM))
			m_inQNameIndexParam = false;
		else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
			m_inVpnIdIndexParam = false;
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// When the cookie closes, its buffered params become the paging cursor. For example,
			// vpn-id-index-param text 42 gives pagingVpnIdIndex 42, while empty text makes
			// Long.parseLong throw, and parsing then aborts with a SAXException.
			if (m_inMoreCookie) {
				try {
					pagingQNameIndex = m_qNameIndexParam.toString();
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				// The cookie buffers are emptied so that a later cookie starts from empty text.
				m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch,
					int start,
					int length) throws SAXException 
	{
		// Text goes to the first buffer in this chain whose flag is set, so if flagged elements
		// are nested, only the one earliest in the chain receives the text.
		super.characters(ch, start, length);	
		if (m_inName)
			m_name.append(ch, start,length);
		else if (m_inVpnName)
			m_vpnName.append(ch, start,length);
		else if (m_inType)
			m_type.append(ch, start,length);
		else if (m_inDurable)
			m_durable.append(ch, start,length);
		else if (m_inIngressStatus)
			m_ingressStatus.append(ch, start,length);
		else if (m_inEgressStatus)
			m_egressStatus.append(ch, start,length);
		else if (m_inAccessType)
			m_accessType.append(ch, start,length);
		else if (m_inTopicSubscriptionCount)
			m_topicSubscriptionCount.append(ch, start,length);
		else if (m_inEgressSelectorPresent)
			m_egressSelectorPresent.append(ch, start,length);
		else if (m_inMsgSpooled)
			m_msgSpooled.append(ch, start,length);
		else if (m_inCurrSpoolUsage)
			m_currSpoolUsage.append(ch, start,length);
		else if (m_inHwm)
			m_hwm.append(ch, start,length);
		else if (m_inBindCount)
			m_bindCount.append(ch, start,length);
		else if (m_inQNameIndexParam)
			m_qNameIndexParam.append(ch, start,length);
		else if (m_inVpnIdIndexParam)
			m_vpnIdIndexParam.append(ch, start,length);
	}
	
	/**
	 * Fills m_queues on both paths. The returned response wraps the parsed document for small
	 * bodies and null for large ones, so on the large path the queues can be read only through
	 * getQueues.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		// The cut-off is 5000 characters. A shorter body goes through the shared document parser
		// and then parseQueues; a longer one is streamed through this handler.
		if (response.getBodyAsString().length() < 5000) {
			return parseQueues(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		else {
			// The raw body is given to initializeParser, but the SAX parser reads a copy that has
			// had the adapter namespace inserted.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
			StringReader reader = new StringReader(respBodyBuffer.toString());
			try {
				// This object is both the handler and the holder of the results. After the parse,
				// m_queues and the paging fields are filled and processResponse from the
				// superclass runs.
				mSAXParser.parse(new InputSource(reader), this);
				processResponse();
				if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
					NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
					// The cursor is copied to the filter only when the cookie gave a non-empty
					// name and a VPN id of at least 0. Otherwise the filter's cursor is reset to
					// null and -1, and a positive count is set to 0.
					if (pagingQNameIndex != null && pagingQNameIndex.length() > 0 && pagingVpnIdIndex >= 0) { 
						pageFilter.setNameIndex(pagingQNameIndex);
						pageFilter.setVpnIdIndex(pagingVpnIdIndex);
					}
					else { 
						pageFilter.setNameIndex(null);
						pageFilter.setVpnIdIndex(-1);
						if (pageFilter.getCount() > 0)
							pageFilter.setCount(0);
					}
				}		
			} catch (Exception e) {
				// Any failure, including SAXExceptions from the callbacks and number-format
				// errors, becomes a SEMPParseException that carries the namespace-adjusted body.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			return new SEMPProtocolResponse(null);
		}
	}

	/**
	 * Reads the schema-bound reply, adds one entry per queue to m_queues, updates the paging
	 * filter and returns the same response it was given.
	 */
	protected SEMPProtocolResponse parseQueues(SEMPProtocolResponse response)
			throws SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		try {
			// If the queues element is absent or the queue array is empty, no entries are added,
			// but the paging step still runs.
			if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) {
				int count = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						AttributeList attrs = new AttributeList();
						QueueType queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(i);
						// Every id first gets a default: Primary for type and NullAttributeValue
						// for the rest, so each id is present even without info. When info is set,
						// the values it carries are added for the same ids after these defaults.
						attrs.add(AttributeId.name, queueInfo.getName());
						attrs.add(AttributeId.type, "Primary");
						attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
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
						if (queueInfo.isSetInfo()) {
							// Once info is present, its type is always added, whether or not the
							// other info fields are set.
							attrs.add(AttributeId.type, queueInfo.getInfo().getType());
							if (queueInfo.getInfo().isSetMessageVpn()) {
								// As in the SAX path, the VPN is stored as a MessageVPN DN under
								// the router, named by the VPN string.
								DistinguishedName vpnDn = ((Queue)callingObj).generateDN(routerDn,
										   com.dorlavan.im.objects.router.MessageVPN.class, 
										   AttributeId.name, 
										   queueInfo.getInfo().getMessageVpn());
								attrs.add(AttributeId.msgVpn, vpnDn);
							}
							if (queueInfo.getInfo().isSetNumMessagesSpooled()) 
								attrs.add(AttributeId.adCurrNumMsgsSpooled, queueInfo.getInfo().getNumMessagesSpooled());
							if (queueInfo.getInfo().isSetCurrentSpoolUsageInMb())
								attrs.add(AttributeId.adCurrDiskUsage, new Double(queueInfo.getInfo().getCurrentSpoolUsageInMb()));
							if (queueInfo.getInfo().isSetHighWaterMarkInMb()) 
								attrs.add(AttributeId.adHighWaterMark, new Double(queueInfo.getInfo().getHighWaterMarkInMb()));
							if (queueInfo.getInfo().isSetBindCount()) 
								attrs.add(AttributeId.endptBindCount, new Long(queueInfo.getInfo().getBindCount()));
							if (queueInfo.getInfo().isSetDurable()) 
								attrs.add(AttributeId.durable, Boolean.valueOf(queueInfo.getInfo().getDurable()));
							if (queueInfo.getInfo().isSetIngressConfigStatus()) 
								attrs.add(AttributeId.ingressConfigStatus, queueInfo.getInfo().getIngressConfigStatus());
							if (queueInfo.getInfo().isSetEgressConfigStatus()) 
								attrs.add(AttributeId.egressConfigStatus, queueInfo.getInfo().getEgressConfigStatus());
							if (queueInfo.getInfo().isSetAccessType()) 
							    attrs.add(AttributeId.accessType, queueInfo.getInfo().getAccessType());
							if (queueInfo.getInfo().isSetTopicSubscriptionCount()) 
								attrs.add(AttributeId.subscriptionCount, Long.valueOf(queueInfo.getInfo().getTopicSubscriptionCount()));
							if (queueInfo.getInfo().isSetEgressSelectorPresent()) 
								attrs.add(AttributeId.egressSelectorPresent, queueInfo.getInfo().getEgressSelectorPresent());
						}

						// The queue DN is generated from the finished attribute list, and then its
						// first RDN value is added back into it, as in the SAX path.
						DistinguishedName dn = ((Queue)callingObj).generateDN(routerDn,
								   com.dorlavan.im.objects.router.Queue.class, 
								   attrs);
						attrs.add(dn.getRDN().getAVA(0));
						NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
						ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
						m_queues.add(mo);
					}
				}
			}
			if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
				// The more-cookie text is itself parsed as an rpc document, and the queue name and
				// VPN id index params of its show-queue request are copied into the filter as
				// read.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String nameIndex = document.getRpc().getShow().getQueue().getQueueNameIndexParam();
						long vpnIdIndex = document.getRpc().getShow().getQueue().getVpnIdIndexParam();
						pageFilter.setNameIndex(nameIndex);
						pageFilter.setVpnIdIndex(vpnIdIndex);
					} catch (XmlException xe) {
						// A cookie that cannot be parsed as an rpc document is reported as a
						// ProcessingFailureException.
						throw new ProcessingFailureException("Cannot parse more cookies", xe);
					}
				}
				else { 
					// With no cookie, the filter's cursor is reset to null and -1, and a positive
					// count is set to 0.
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
					if (pageFilter.getCount() > 0)
						pageFilter.setCount(0);
				}
			}		
			return response;
		} catch (IMException e) {
			// An IMException from DN building or binding lookup is wrapped together with the
			// response's text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}
	
	/**
	 * Returns the internal list itself, filled by whichever parse path ran, with entries from
	 * every earlier call on this instance.
	 */
	public List<ManagedObjectDetails> getQueues() {
		return m_queues;
	}
	
}
