/*
 * Turns a SEMP reply that lists message queues into ManagedObjectDetails records, one per queue,
 * and collects them in a list that getQueues returns. parse picks a route by body size: short
 * bodies go through a schema-bound document parser and parseQueues, and longer ones through a
 * streaming SAX pass driven by startElement, characters and endElement. In the SAX pass, boolean
 * flags record which element is open, characters appends text to the buffer of the open element,
 * and the end of each queue element turns the buffers into an attribute list and a distinguished
 * name. Both routes read the reply's more-cookie and update a NameMsgVpnPagingFilter with the
 * position of the next page, or clear it when there is none.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.QueueType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * The SAX callbacks keep state in instance fields between calls, so an instance should drive one
 * parse at a time, and queues it parses accumulate in m_queues across calls.
 */
public class QueuesSEMPParser extends SEMPSAXParser implements SEMPParser {

    /**
     * Element names from the queue reply. The callbacks compare them case-insensitively against
     * qName, so the match is on the qualified name as written in the XML.
     */
    private static final String QUEUES                       = "queues";
    private static final String QUEUE                        = "queue";
    private static final String NAME                         = "name";
    private static final String VPN_NAME                     = "message-vpn";
    private static final String TYPE                         = "type";
    private static final String DURABLE                      = "durable";
    private static final String INGRESS_CONFIG_STATUS        = "ingress-config-status";
    private static final String EGRESS_CONFIG_STATUS         = "egress-config-status";
    private static final String MSG_SPOOLED                  = "num-messages-spooled";
    private static final String CURR_SPOOL_USAGE             = "current-spool-usage-in-mb";
    private static final String HIGH_WATER_MARK              = "high-water-mark-in-mb";
    private static final String BIND_COUNT                   = "bind-count";
    private static final String ACCESS_TYPE                  = "access-type";
    private static final String TOPIC_SUBSCRIPTION_COUNT     = "topic-subscription-count";
    private static final String EGRESS_SELECTOR_PRESENT      = "egress-selector-present";
    
    /**
     * Queue details sit inside an info element, and the queue's own name sits outside it. The
     * m_inInfo flag keeps a name element nested under info from being read as the queue name.
     */
    private static final String INFO                         = "info";

    /**
     * Element names inside the more-cookie that carry the paging position: the queue name to
     * resume from and the numeric VPN id.
     */
    private static final String MORE_COOKIE                  = "more-cookie";
    private static final String QUEUE_NAME_INDEX_PARAM       = "queue-name-index-param";
    private static final String VPN_ID_INDEX_PARAM           = "vpn-id-index-param";

    /**
     * Each flag is true while its element is open. startElement sets it and endElement clears it,
     * and characters uses it to route text to the matching buffer.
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
    private boolean m_inQNameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;

    /**
     * Text buffers for the current queue. SAX may deliver one element's text in several characters
     * calls, so text is appended here and read only when the queue element ends.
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
     * Buffers for the more-cookie paging values. They are read and emptied when the more-cookie
     * element ends.
     */
    private StringBuilder m_qNameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();

    /**
     * Used by both routes to build distinguished names. It is cast to Queue each time, so it must
     * be a Queue instance or a ClassCastException follows.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    private Filter filter;
    /**
     * Paging position taken from the SAX pass. It stays null and -1 unless a more-cookie element
     * has ended, and parse reads these sentinels to decide whether another page exists.
     */
    private String pagingQNameIndex = null;
    private long pagingVpnIdIndex = -1;

    /**
     * Records built by either route. Entries are only ever appended, never removed.
     */
    private List<ManagedObjectDetails> m_queues = new LinkedList<ManagedObjectDetails>();

    /**
     * Stores the router DN used as the parent for generated names, the object that generates them,
     * and the optional filter that parse updates with paging data.
     */
    public QueuesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)  throws ParserConfigurationException, SAXException {
        super();
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    /**
     * Sets the flag for the element being opened. The else-if chain keeps flags exclusive, and
     * most flags are set only inside a queue element, so a matching element elsewhere is ignored.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The superclass callback runs first, so any tracking it does happens before the flags
        // here change.
        super.startElement(uri, localName, qName, attributes);

        if (!m_inQueues && qName.equalsIgnoreCase(QUEUES)) {
            m_inQueues = true;
        } else if (m_inQueues && qName.equalsIgnoreCase(QUEUE)) {
            m_inQueue = true;
        } else if (m_inQueue && (!m_inInfo) && qName.equalsIgnoreCase(NAME)) {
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
     * Clears the flag of the element that is closing. When a queue closes, it first builds that
     * queue's record from the buffers. When a more-cookie closes, it first stores the paging
     * position.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // The queue test is checked first. Once a queue record is built, the per-queue buffers are
        // emptied so the next queue starts blank.
        if (qName.equalsIgnoreCase(QUEUE)) {
            if (m_inQueues && m_inQueue) {
                try {
                    AttributeList attrList = new AttributeList();
                    // Name and type are always added, even when empty. Every other field becomes
                    // NullAttributeValue.onlyInstance when its element was absent or had no text.
                    attrList.add(AttributeId.name, m_name.toString());
                    attrList.add(AttributeId.type, m_type.toString());

                    if (m_vpnName.length() > 0) {
                        DistinguishedName vpnDN = null;
                        // The VPN is stored as a MessageVPN distinguished name under the router,
                        // keyed by name, rather than as plain text.
                        vpnDN = ((Queue) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, m_vpnName.toString());
                        attrList.add(AttributeId.msgVpn, vpnDN);
                    } else {
                        attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                    }

                    if (m_durable.length() > 0) {
                        // new Boolean(String) yields true only for the text "true", ignoring case.
                        // Any other text, such as "yes", gives false.
                        attrList.add(AttributeId.durable, new Boolean(m_durable.toString()));
                    } else {
                        attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);
                    }

                    if (m_ingressStatus.length() > 0) {
                        attrList.add(AttributeId.ingressConfigStatus, m_ingressStatus.toString());
                    } else {
                        attrList.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
                    }

                    if (m_egressStatus.length() > 0) {
                        attrList.add(AttributeId.egressConfigStatus, m_egressStatus.toString());
                    } else {
                        attrList.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
                    }

                    if (m_accessType.length() > 0) {
                        attrList.add(AttributeId.accessType, m_accessType.toString());
                    } else {
                        attrList.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
                    }

                    if (m_topicSubscriptionCount.length() > 0) {
                        // Numeric text is parsed here. Text that is not a valid number throws
                        // NumberFormatException. That exception is not an IMException, so the
                        // catch below does not take it, and it reaches the generic catch in parse,
                        // which wraps it in a SEMPParseException.
                        attrList.add(AttributeId.subscriptionCount, new Long(m_topicSubscriptionCount.toString()));
                    } else {
                        attrList.add(AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
                    }

                    if (m_egressSelectorPresent.length() > 0) {
                        attrList.add(AttributeId.egressSelectorPresent, m_egressSelectorPresent.toString());
                    } else {
                        attrList.add(AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
                    }

                    if (m_msgSpooled.length() > 0) {
                        // BigInteger holds the spooled-message count with no upper limit. The
                        // spool usage and high-water mark values below are parsed as Double
                        // megabytes.
                        attrList.add(AttributeId.adCurrNumMsgsSpooled, new BigInteger(m_msgSpooled.toString()));
                    } else {
                        attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                    }

                    if (m_currSpoolUsage.length() > 0) {
                        attrList.add(AttributeId.adCurrDiskUsage, new Double(m_currSpoolUsage.toString()));
                    } else {
                        attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
                    }

                    if (m_hwm.length() > 0) {
                        attrList.add(AttributeId.adHighWaterMark, new Double(m_hwm.toString()));
                    } else {
                        attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
                    }

                    if (m_bindCount.length() > 0) {
                        attrList.add(AttributeId.endptBindCount, new Long(m_bindCount.toString()));
                    } else {
                        attrList.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
                    }

                    DistinguishedName dn = null;
                    // The queue's name is generated from the attributes collected so far. The
                    // first value of its RDN is then added to the list so the record carries its
                    // naming attribute.
                    dn = ((Queue) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Queue.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    // The name binding is looked up from the IMManager singleton by the new DN and
                    // stored in the record with the DN and attributes.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    m_queues.add(mo);
                }
                catch (IMException e) {
                    // IMException is wrapped so it can pass through the SAX callback signature. If
                    // this happens, the buffers are not emptied, because the clearing below is
                    // skipped.
                    throw new SAXException(e.getMessage(), e);
                }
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
            } // if (m_inQueues && m_inQueue)

            // Reset even when the queue was not inside queues, so a stray queue element does not
            // leave the flag set.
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
            m_inQueues = false;
        } else if (qName.equalsIgnoreCase(QUEUE_NAME_INDEX_PARAM)) {
            m_inQNameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // check for paging
            if (m_inMoreCookie) {
                try {
                    pagingQNameIndex = m_qNameIndexParam.toString();
                    // The VPN id must be decimal text that fits in a long. An empty or missing
                    // vpn-id-index-param makes parseLong throw, which is rethrown as a
                    // SAXException and fails the whole parse. For example, text "3" gives
                    // pagingVpnIdIndex 3.
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                m_qNameIndexParam.delete(0, m_qNameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
            }
            m_inMoreCookie = false;
        }
    }

    /**
     * Appends each text chunk to the buffer of the one open element the flags name. Whitespace
     * between elements is dropped because no flag is set there.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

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
     * Chooses a route by body length. For example, a body of 4999 characters takes the document
     * route, and one of 5000 or more takes the SAX route. The SAX route returns a response with no
     * document, so the caller must read results from getQueues.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // for smaller responses, we do not need the memory-saving version of the parser.
        if (response.getBodyAsString().length() < 5000) {
            // The short route returns whatever parseQueues returns: the document-parsed response,
            // with the queues also appended to m_queues.
            return parseQueues(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }

        // Prepares the superclass parser with the body before mSAXParser is used below.
        super.initializeParser(response.getBodyAsString());
        
    
        
        // The body is copied into a buffer and passed to insertAdapterNamespace. The buffer's
        // content after that call is what gets parsed, and it is also what any SEMPParseException
        // reports.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        try {
            // This call drives startElement, characters and endElement over the whole body,
            // filling m_queues and the paging fields before anything below runs.
            mSAXParser.parse(new InputSource(strreader), this);
           
            processResponse();

            // Only a NameMsgVpnPagingFilter receives paging data, so other filter types and a null
            // filter are left unchanged.
            if (filter != null && filter instanceof NameMsgVpnPagingFilter)
            {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;

                // A non-empty queue name and a VPN id of 0 or more mean another page exists. For
                // example, a cookie with "q5" and 3 sets the filter to resume at "q5" in VPN 3.
                // With no cookie, the fields keep null and -1, the indices are cleared and a
                // positive count is reset to 0.
                if (pagingQNameIndex != null && pagingQNameIndex.length()>0 && pagingVpnIdIndex >= 0) {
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

        }
        catch (Exception e) {
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        return new SEMPProtocolResponse(null);
    }

    /**
     * Builds records from a reply that has already been parsed into the schema types. It appends
     * them to m_queues, updates the paging filter, and returns the response it was given.
     */
    protected SEMPProtocolResponse parseQueues(SEMPProtocolResponse response) throws SEMPParseException {
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        try {
        	// When the reply has no queues element, no records are added, but paging is still
        	// checked below.
        	if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) {

	            int count = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;
		        if (count > 0) {
		            for (int i = 0; i < count; i++)
		            {
		                AttributeList attrs = new AttributeList();
		                QueueType queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(i);
		
		                // Each queue starts with type "Primary" and every other attribute set to
		                // NullAttributeValue.onlyInstance. When info is present, the type and any
		                // fields present under it are added again with the same attribute ids.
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
		
		                if (queueInfo.isSetInfo())
		                {
		                    attrs.add(AttributeId.type, queueInfo.getInfo().getType());
		                    
		                    if (queueInfo.getInfo().isSetMessageVpn()) {
		                        // As in the SAX route, the VPN becomes a MessageVPN distinguished
		                        // name under the router, keyed by its name.
		                        DistinguishedName vpnDn = ((Queue) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, queueInfo.getInfo().getMessageVpn());
		                        attrs.add(AttributeId.msgVpn, vpnDn);
		                    }
		                    
		                    if (queueInfo.getInfo().isSetNumMessagesSpooled()) {
		                        attrs.add(AttributeId.adCurrNumMsgsSpooled, queueInfo.getInfo().getNumMessagesSpooled());
		                    }
		
		                    if (queueInfo.getInfo().isSetCurrentSpoolUsageInMb()) {
		                        attrs.add(AttributeId.adCurrDiskUsage, new Double(queueInfo.getInfo().getCurrentSpoolUsageInMb()));
		            
		                    }
		
		                    if (queueInfo.getInfo().isSetHighWaterMarkInMb()) {
		                        attrs.add(AttributeId.adHighWaterMark, new Double(queueInfo.getInfo().getHighWaterMarkInMb()));
		                    }
		
		                    if (queueInfo.getInfo().isSetBindCount()) {
		                        attrs.add(AttributeId.endptBindCount, new Long(queueInfo.getInfo().getBindCount()));
		                    }
		
		                    if (queueInfo.getInfo().isSetDurable()) {
		                        attrs.add(AttributeId.durable, Boolean.valueOf(queueInfo.getInfo().getDurable()));
		                    }
		                    
		                    if (queueInfo.getInfo().isSetIngressConfigStatus()) {
		                        attrs.add(AttributeId.ingressConfigStatus, queueInfo.getInfo().getIngressConfigStatus());
		                    }
		                    
		                    if (queueInfo.getInfo().isSetEgressConfigStatus()) {
		                        attrs.add(AttributeId.egressConfigStatus, queueInfo.getInfo().getEgressConfigStatus());
		                    }
		
		                    if (queueInfo.getInfo().isSetAccessType()) {
		                        attrs.add(AttributeId.accessType, queueInfo.getInfo().getAccessType());
		                    }
		
		                    if (queueInfo.getInfo().isSetTopicSubscriptionCount()) {
		                        attrs.add(AttributeId.subscriptionCount, Long.valueOf(queueInfo.getInfo().getTopicSubscriptionCount()));
		                    }
		
		                    if (queueInfo.getInfo().isSetEgressSelectorPresent()) {
		                        attrs.add(AttributeId.egressSelectorPresent, queueInfo.getInfo().getEgressSelectorPresent());
		                    }
		
		                }
		
		                // Naming and name binding follow the same steps as the SAX route: generate
		                // the DN, add its first RDN value, look up the binding, and store the
		                // record.
		                DistinguishedName dn = ((Queue) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Queue.class, attrs);
		                attrs.add(dn.getRDN().getAVA(0));
		
		                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
		                m_queues.add(mo);
		            }
		        }
        	} // if (replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues())
        	
        	
            if (filter != null && filter instanceof NameMsgVpnPagingFilter)
            {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;

                // check for paging
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getQueue().getQueueNameIndexParam();
                        long vpnIdIndex = document.getRpc().getShow().getQueue().getVpnIdIndexParam();
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setVpnIdIndex(vpnIdIndex);
                    } catch (XmlException e) {
                        // An unparseable cookie is reported as a ProcessingFailureException
                        // instead of leaving the filter unchanged.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } else {
                    // No cookie means this was the last page, so the indices are cleared and a
                    // positive count is reset to 0, as in the SAX route.
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }

        } catch (IMException e) {
            // IMException from DN generation or name binding is wrapped with the response's text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }

        return response;
    }


    /**
     * Returns the list this parser appends to, not a copy, so it holds every queue from every
     * parse on this instance.
     */
    public List<ManagedObjectDetails> getQueues() {
        return m_queues;
    }
}
