/*
 * Turns a SEMP reply that lists topic endpoints into ManagedObjectDetails entries, collected in a
 * list that getTopicEndpoints returns, and copies any more-cookie paging position into a
 * NameMsgVpnPagingFilter. parse picks one of two routes by body size: short bodies go through the
 * default XMLBeans parser and parseTopicEndpoints, and longer ones are streamed through this
 * class's own SAX callbacks. In the SAX route, startElement sets one in-element flag per tag,
 * characters appends text to the buffer of the first flag that is set, and endElement clears the
 * flag. endElement also builds one entry when a topic-endpoint closes and reads the paging indexes
 * when a more-cookie closes. Both routes name each entry by asking the calling object, cast to
 * TopicEndpoint, for a DN under routerDn.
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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * An instance holds state for one reply in its fields. The endpoint list is never emptied, so a
 * second parse on the same instance adds to the entries already there.
 */
public class TopicEndpointsSEMPParser extends SEMPSAXParser implements
        SEMPParser {

	/**
	 * Tag names are matched against qName with equalsIgnoreCase, so element case does not matter.
	 */
	private static final String TOPICENDPOINTS = "topic-endpoints";
	private static final String TOPICENDPOINT = "topic-endpoint";
	private static final String NAME = "name";
	private static final String VPN_NAME = "message-vpn";
	private static final String TYPE = "type";
	private static final String DURABLE = "durable";
	private static final String INGRESS_CONFIG_STATUS = "ingress-config-status";
	private static final String EGRESS_CONFIG_STATUS = "egress-config-status";
	private static final String TOPIC = "destination";
	private static final String MSG_SPOOLED = "num-messages-spooled";
	private static final String CURR_SPOOL_USAGE = "current-spool-usage-in-mb";
	private static final String HIGH_WATER_MARK = "high-water-mark-in-mb";
	private static final String BIND_COUNT = "bind-count";
	private static final String INGRESS_SELECTOR_PRESENT = "ingress-selector-present";
	/**
	 * In the SAX route a name element that sits inside info is not taken as the endpoint name.
	 */
	private static final String INFO = "info";
	private static final String MORE_COOKIE = "more-cookie";
	/**
	 * Children of more-cookie whose text gives the position from which the next page starts.
	 */
	private final static String TOPIC_ENDPOINT_NAME_INDEX_PARAM = "topic-endpoint-name-index-param" ;
	private final static String VPN_ID_INDEX_PARAM = "vpn-id-index-param" ;

    /**
     * Each flag is true between the start and end tag of its element. characters uses them to pick
     * the buffer that receives text.
     */
    private boolean m_inTopicEndpoints = false;
    private boolean m_inTopicEndpoint = false;
    private boolean m_inName = false;
    private boolean m_inVpnName = false;
    private boolean m_inType = false;
    private boolean m_inDurable = false;
    private boolean m_inIngressStatus = false;
    private boolean m_inEgressStatus = false;
    private boolean m_inTopic = false;
    private boolean m_inMsgSpooled = false;
    private boolean m_inCurrSpoolUsage = false;
    private boolean m_inHwm = false;
    private boolean m_inBindCount = false;
    private boolean m_inIngressSelectorPresent = false;
    private boolean m_inInfo = false;

    private boolean m_inMoreCookie = false;
	private	boolean	m_inQNameIndexParam	= false ;
    private	boolean	m_inVpnIdIndexParam	= false ;

    /**
     * Text can arrive split over several characters calls, so it is appended here and cleared only
     * after a topic-endpoint entry has been built.
     */
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_type = new StringBuilder();
    private StringBuilder m_durable = new StringBuilder();
    private StringBuilder m_ingressStatus = new StringBuilder();
    private StringBuilder m_egressStatus = new StringBuilder();
    private StringBuilder m_topic = new StringBuilder();
    private StringBuilder m_msgSpooled = new StringBuilder();
    private StringBuilder m_currSpoolUsage = new StringBuilder();
    private StringBuilder m_hwm = new StringBuilder();
    private StringBuilder m_bindCount = new StringBuilder();
    private StringBuilder m_ingressSelectorPresent = new StringBuilder();

    /**
     * Cast to TopicEndpoint whenever a DN is built, so it must be an instance of that type.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    /**
     * May be null or of any Filter type. Paging state is written back only when it is a
     * NameMsgVpnPagingFilter.
     */
    private Filter filter;

	/**
	 * Collect the more-cookie index text until the more-cookie element closes.
	 */
	private	StringBuilder	m_tpNameIndexParam = new StringBuilder() ;
	private	StringBuilder	m_vpnIdIndexParam = new StringBuilder() ;
    /**
     * Stay null and -1 until a more-cookie is parsed. parse reads either value as "no next page".
     */
    private	String	pagingTpNameIndex = null ;
    private	long	pagingVpnIdIndex = -1 ;

    /**
     * Filled by both parse routes and handed out, without copying, by getTopicEndpoints.
     */
    private List<ManagedObjectDetails> m_topicEndpoints = new LinkedList<ManagedObjectDetails>();

    public TopicEndpointsSEMPParser(DistinguishedName routerDn,
            JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
        super();
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    /**
     * Branch order matters: only the first matching test sets a flag, and every endpoint field is
     * recognised only while m_inTopicEndpoint is true.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);
        // Only the first topic-endpoints element sets the flag. A nested one with the same name
        // would fall through to the later tests.
        if (!m_inTopicEndpoints && qName.equalsIgnoreCase(TOPICENDPOINTS)) {
            m_inTopicEndpoints = true;
        } else if (m_inTopicEndpoints
                && qName.equalsIgnoreCase(TOPICENDPOINT)) {
            m_inTopicEndpoint = true;
        } else if (m_inTopicEndpoint && !m_inInfo
                && qName.equalsIgnoreCase(NAME)) {
            m_inName = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(INFO)) {
            m_inInfo = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(TYPE)) {
            m_inType = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(DURABLE)) {
            m_inDurable = true;
        } else if (m_inTopicEndpoint
                && qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS)) {
            m_inIngressStatus = true;
        } else if (m_inTopicEndpoint
                && qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS)) {
            m_inEgressStatus = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(TOPIC)) {
            m_inTopic = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(MSG_SPOOLED)) {
            m_inMsgSpooled = true;
        } else if (m_inTopicEndpoint
                && qName.equalsIgnoreCase(CURR_SPOOL_USAGE)) {
            m_inCurrSpoolUsage = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(HIGH_WATER_MARK)) {
            m_inHwm = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(BIND_COUNT)) {
            m_inBindCount = true;
        } else if (m_inTopicEndpoint
                && qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT)) {
            m_inIngressSelectorPresent = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;
        } else if (m_inMoreCookie
            && qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM)) {
            m_inQNameIndexParam = true;
        } else if (m_inMoreCookie
            && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = true;
        }
    }

    /**
     * Closing tags are matched by name alone, without checking the nesting flags, except for
     * topic-endpoint and more-cookie, which also act on the collected text.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        super.endElement(uri, localName, qName);
        if (qName.equalsIgnoreCase(TOPICENDPOINT)) {
            // An entry is built only for a topic-endpoint inside topic-endpoints. A stray closing
            // tag just clears the flag below.
            if (m_inTopicEndpoints && m_inTopicEndpoint) {
                try {
                    AttributeList attrList = new AttributeList();
                    // Name and type are always added, as an empty string when no text was
                    // collected. The optional fields below use NullAttributeValue instead.
                    attrList.add(AttributeId.name, m_name.toString());
                    attrList.add(AttributeId.type, m_type.toString());
                    if (m_vpnName.length() > 0) {
                        DistinguishedName vpnDN = null;
                        // The message VPN is stored as the DN of a MessageVPN object named by the
                        // collected text, not as the raw name.
                        vpnDN = ((TopicEndpoint) callingObj).generateDN(
                                routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name,
                                m_vpnName.toString());
                        attrList.add(AttributeId.msgVpn, vpnDN);
                    } else {
                        attrList.add(AttributeId.msgVpn,
                                NullAttributeValue.onlyInstance);
                    }
                    // Boolean's string constructor yields true only for "true" in any letter case.
                    // Any other non-empty text, such as "yes", gives false.
                    if (m_durable.length() > 0) {
                        attrList.add(AttributeId.durable, new Boolean(
                                m_durable.toString()));
                    } else {
                        attrList.add(AttributeId.durable,
                                NullAttributeValue.onlyInstance);
                    }
                    if (m_ingressStatus.length() > 0) {
                        attrList.add(AttributeId.ingressConfigStatus,
                                m_ingressStatus.toString());
                    } else {
                        attrList.add(AttributeId.ingressConfigStatus,
                                NullAttributeValue.onlyInstance);
                    }
                    if (m_egressStatus.length() > 0) {
                        attrList.add(AttributeId.egressConfigStatus,
                                m_egressStatus.toString());
                    } else {
                        attrList.add(AttributeId.egressConfigStatus,
                                NullAttributeValue.onlyInstance);
                    }
                    // The destination is added as a string even when empty, unlike the numeric
                    // fields.
                    attrList.add(AttributeId.destination, m_topic.toString());
                    // Numeric text is converted as is. Text such as "12a" throws
                    // NumberFormatException, which this catch does not handle, so it ends the SAX
                    // parse and leaves parse as a SEMPParseException.
                    if (m_msgSpooled.length() > 0) {
                        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                                new BigInteger(m_msgSpooled.toString()));
                    } else {
                        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                                NullAttributeValue.onlyInstance);
                    }
                    if (m_currSpoolUsage.length() > 0) {
                        // Spool usage and high-water mark are parsed as Double, so text like "0.5"
                        // is accepted.
                        attrList.add(AttributeId.adCurrDiskUsage, new Double(
                                m_currSpoolUsage.toString()));
                    } else {
                        attrList.add(AttributeId.adCurrDiskUsage,
                                NullAttributeValue.onlyInstance);
                    }
                    if (m_hwm.length() > 0) {
                        attrList.add(AttributeId.adHighWaterMark, new Double(
                                m_hwm.toString()));
                    } else {
                        attrList.add(AttributeId.adHighWaterMark,
                                NullAttributeValue.onlyInstance);
                    }
                    if (m_bindCount.length() > 0) {
                        // Bind count is parsed as a long. Text beyond the long range throws
                        // NumberFormatException.
                        attrList.add(AttributeId.endptBindCount, new Long(
                                m_bindCount.toString()));
                    } else {
                        attrList.add(AttributeId.endptBindCount,
                                NullAttributeValue.onlyInstance);
                    }
                    if (m_ingressSelectorPresent.length() > 0) {
                        attrList.add(AttributeId.ingressSelectorPresent,
                                m_ingressSelectorPresent.toString());
                    } else {
                        attrList.add(AttributeId.ingressSelectorPresent,
                                NullAttributeValue.onlyInstance);
                    }

                    DistinguishedName dn = null;

                    // The DN is generated from the complete attribute list, so every attribute it
                    // may need must already have been added above.
                    dn = ((TopicEndpoint) callingObj).generateDN(routerDn,
                            com.dorlavan.im.objects.router.TopicEndpoint.class, attrList);

                    // Adds the first attribute-value pair of the DN's relative name to the list,
                    // so the entry carries the naming attribute in the form the DN uses.
                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn,
                            attrList);
                    m_topicEndpoints.add(mo);
                } catch (IMException e) {
                    // IMException is checked and cannot leave a SAX callback directly, so it is
                    // wrapped. The original is kept as the cause.
                    throw new SAXException(e.getMessage(), e);
                }
                // Buffers are emptied only after a successful build. An endpoint with no text for
                // a field then gets an empty buffer rather than the previous endpoint's value.
                m_name.delete(0, m_name.length());
                m_type.delete(0, m_type.length());
                m_vpnName.delete(0, m_vpnName.length());
                m_durable.delete(0, m_durable.length());
                m_ingressStatus.delete(0, m_ingressStatus.length());
                m_egressStatus.delete(0, m_egressStatus.length());
                m_topic.delete(0, m_topic.length());
                m_msgSpooled.delete(0, m_msgSpooled.length());
                m_currSpoolUsage.delete(0, m_currSpoolUsage.length());
                m_hwm.delete(0, m_hwm.length());
                m_bindCount.delete(0, m_bindCount.length());
                m_ingressSelectorPresent.delete(0, m_ingressSelectorPresent
                        .length());
            }
            // Cleared even when no entry was built, so later field tags are no longer treated as
            // endpoint fields.
            m_inTopicEndpoint = false;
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
        } else if (qName.equalsIgnoreCase(TOPIC)) {
            m_inTopic = false;
        } else if (qName.equalsIgnoreCase(MSG_SPOOLED)) {
            m_inMsgSpooled = false;
        } else if (qName.equalsIgnoreCase(CURR_SPOOL_USAGE)) {
            m_inCurrSpoolUsage = false;
        } else if (qName.equalsIgnoreCase(HIGH_WATER_MARK)) {
            m_inHwm = false;
        } else if (qName.equalsIgnoreCase(BIND_COUNT)) {
            m_inBindCount = false;
        } else if (qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT)) {
            m_inIngressSelectorPresent = false;
        } else if (qName.equalsIgnoreCase(TOPICENDPOINTS)) {
            m_inTopicEndpoints = false;
        } else if (qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM)) {
            m_inQNameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Converts the collected cookie text when the cookie closes. For vpn-id-index-param
            // text "3", pagingVpnIdIndex becomes 3. Empty or non-numeric text makes Long.parseLong
            // throw, which is rethrown as SAXException.
            if (m_inMoreCookie) {
                try {
                	this.pagingTpNameIndex = m_tpNameIndexParam.toString() ;
                    this.pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString()) ;
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }

                // Cleared so that a second more-cookie in the same reply starts from empty text.
                m_tpNameIndexParam.delete(0, m_tpNameIndexParam.length()) ;
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length()) ;
            }
            m_inMoreCookie = false;
        }
    }

    /**
     * Text goes to at most one buffer: the first set flag in this chain, so a name flag left set
     * hides any flag tested after it.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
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
        } else if (m_inTopic) {
            m_topic.append(ch, start, length);
        } else if (m_inMsgSpooled) {
            m_msgSpooled.append(ch, start, length);
        } else if (m_inCurrSpoolUsage) {
            m_currSpoolUsage.append(ch, start, length);
        } else if (m_inHwm) {
            m_hwm.append(ch, start, length);
        } else if (m_inBindCount) {
            m_bindCount.append(ch, start, length);
        } else if (m_inIngressSelectorPresent) {
            m_ingressSelectorPresent.append(ch, start, length);
        } else if( m_inQNameIndexParam )	{
        		m_tpNameIndexParam.append( ch, start, length ) ;
        } else if( m_inVpnIdIndexParam )	{
        		m_vpnIdIndexParam.append( ch, start, length ) ;
        }
    }

    /*
     * Small responses are parsed into XMLBeans documents; larger ones are
     * streamed through this SAX handler.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
            throws SEMPParseException {

        // The threshold counts characters of the body. A 4,999-character body takes the XMLBeans
        // route; a 5,000-character body is streamed.
        if (response.getBodyAsString().length() < 5000) {
        		return parseTopicEndpoints( SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse( response ) );
        }
        
        // initializeParser gets the raw body, while the SAX parse below reads the copy with the
        // adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer) ;
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        try {
            // Passes this object as the handler, so the startElement, endElement and characters
            // overrides fill m_topicEndpoints during the call.
            super.mSAXParser.parse(new InputSource(strreader), this);
            processResponse() ;
            
            // Runs only after a full SAX pass, since the paging fields are set when the
            // more-cookie closes.
            if( filter != null && (filter instanceof NameMsgVpnPagingFilter) ) {
            		NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter ;
            		// With no usable cookie, the filter's indexes are reset and a positive count
            		// is set to 0. With a cookie, the filter gets the name and VPN id position
            		// read from it.
            		if( (pagingTpNameIndex == null) || (pagingTpNameIndex.length() <= 0) || (pagingVpnIdIndex < 0)) {
                   	pageFilter.setNameIndex(null);
                   	pageFilter.setVpnIdIndex(-1);
                   	if (pageFilter.getCount() > 0) {
                   		pageFilter.setCount(0);
                   	}
                } else {
            			pageFilter.setNameIndex(pagingTpNameIndex) ;
            			pageFilter.setVpnIdIndex(pagingVpnIdIndex) ;
                }
            }
        } catch (Exception e) {
            // Every failure, including wrapped SAXExceptions and NumberFormatException, becomes a
            // SEMPParseException carrying the namespaced body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // The streamed route returns a response without a document. Callers get the parsed entries
        // from getTopicEndpoints.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Builds entries from an already parsed XMLBeans reply. The document must be an
     * RpcReplyDocument, or the cast throws ClassCastException.
     */
    protected SEMPProtocolResponse parseTopicEndpoints( SEMPProtocolResponse response ) throws SEMPParseException
	 {
    		RpcReplyDocument	replyDocument = (RpcReplyDocument)response.getDocument() ;
    	
		try {
			// A reply without a topic-endpoints element adds no entries but still reaches the
			// paging update below.
			if( replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints() ) {
				int count = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length ;
				if( count > 0 ) {	
					for( int i = 0 ; i < count ; i++ ) {
						AttributeList	attrs = new AttributeList() ;
	    					RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 tpInfo = 
							replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(i) ;
						attrs.add( AttributeId.name, tpInfo.getName() ) ;
						// Each attribute first gets a default, "Primary" for type and
						// NullAttributeValue for the rest. The info values are added after these
						// defaults.
						attrs.add( AttributeId.type, "Primary" ) ;
						attrs.add( AttributeId.msgVpn, NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.destination, NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.adCurrDiskUsage,  NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.adHighWaterMark,  NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.endptBindCount,  NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.durable,  NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.ingressConfigStatus,  NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.egressConfigStatus,  NullAttributeValue.onlyInstance ) ;
						attrs.add( AttributeId.ingressSelectorPresent,  NullAttributeValue.onlyInstance ) ;

						// Only elements present in info are added, so for an endpoint without info
						// the list keeps the defaults.
						if( tpInfo.isSetInfo() ) {
							attrs.add( AttributeId.type, tpInfo.getInfo().getType() ) ;
							if( tpInfo.getInfo().isSetMessageVpn() ) {
								// As in the SAX route, the VPN is stored as the DN of a MessageVPN
								// named by the reply value.
								DistinguishedName	vpnDn = ((TopicEndpoint)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, tpInfo.getInfo().getMessageVpn() ) ;
								attrs.add( AttributeId.msgVpn, vpnDn ) ;
							}
							if( tpInfo.getInfo().isSetDestination() ) {
								attrs.add( AttributeId.destination, tpInfo.getInfo().getDestination() ) ;
							}
							if( tpInfo.getInfo().isSetNumMessagesSpooled() ) {
								attrs.add( AttributeId.adCurrNumMsgsSpooled, tpInfo.getInfo().getNumMessagesSpooled() ) ;
							}
							if( tpInfo.getInfo().isSetCurrentSpoolUsageInMb() ) {
								// The XMLBeans getters return primitives here, so they are boxed
								// into the same Double, Long and Boolean types the SAX route uses.
								attrs.add( AttributeId.adCurrDiskUsage, new Double(tpInfo.getInfo().getCurrentSpoolUsageInMb()) ) ;
							}
							if( tpInfo.getInfo().isSetHighWaterMarkInMb() ) {
								attrs.add( AttributeId.adHighWaterMark, new Double(tpInfo.getInfo().getHighWaterMarkInMb()) ) ;
							}
							if( tpInfo.getInfo().isSetBindCount() ) {
								attrs.add( AttributeId.endptBindCount, new Long(tpInfo.getInfo().getBindCount()) ) ;
							}
							if( tpInfo.getInfo().isSetDurable() ) {
								attrs.add( AttributeId.durable, Boolean.valueOf(tpInfo.getInfo().getDurable()) ) ;
							}
							if( tpInfo.getInfo().isSetIngressConfigStatus() ) {
								attrs.add( AttributeId.ingressConfigStatus, tpInfo.getInfo().getIngressConfigStatus() ) ;
							}
							if( tpInfo.getInfo().isSetEgressConfigStatus() ) {
								attrs.add( AttributeId.egressConfigStatus, tpInfo.getInfo().getEgressConfigStatus() ) ;
							}
							if( tpInfo.getInfo().isSetIngressSelectorPresent() ) {
								attrs.add( AttributeId.ingressSelectorPresent, tpInfo.getInfo().getIngressSelectorPresent() ) ;
							}
						}
						// The DN is built from the list with defaults and info values added, and
						// its first naming pair is then added back to the list.
						DistinguishedName dn = ((TopicEndpoint)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.TopicEndpoint.class, attrs ) ;
						attrs.add( dn.getRDN().getAVA(0) ) ;
						NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
						ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
						m_topicEndpoints.add(mo) ;
					}
				}
			}

			// Paging is updated whenever the filter is a NameMsgVpnPagingFilter, even when no
			// endpoints were listed.
			if( filter != null && (filter instanceof NameMsgVpnPagingFilter) ) {
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter ;
				if( replyDocument.getRpcReply().isSetMoreCookie() ) {
					try {
						// The cookie content is parsed as a separate rpc document, and the name
						// index and VPN id index are read from its show topic-endpoint request.
						RpcDocument document = RpcDocument.Factory.parse( replyDocument.getRpcReply().getMoreCookie().toString() );
						String	nameIndex = document.getRpc().getShow().getTopicEndpoint().getTopicEndpointNameIndexParam() ;
						long vpnIdIndex = document.getRpc().getShow().getTopicEndpoint().getVpnIdIndexParam() ;
						pageFilter.setNameIndex(nameIndex) ;
						pageFilter.setVpnIdIndex(vpnIdIndex) ;
					} catch (XmlException e) {
						// A cookie that is not valid rpc XML becomes a ProcessingFailureException
						// carrying the XmlException.
						throw new ProcessingFailureException("Cannot parse more cookies", e ) ;
					}
				} else {
					// With no cookie, the filter is reset the same way as in the streamed route.
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
	            if (pageFilter.getCount() > 0) {
	            		pageFilter.setCount(0);
	            }
				}
			}

		} catch (IMException e) {
		    // IMException from DN generation or name binding is wrapped, with the response's
		    // string form attached.
		    throw new SEMPParseException(e.getMessage(), e, response.toString()) ;
		}
    		// Returns the same response it was given, still holding the parsed document.
    		return response ;
    }

    /**
     * Returns the live list field itself, so changes by the caller are seen by this parser and by
     * later parses.
     */
    public List<ManagedObjectDetails> getTopicEndpoints() {
        return m_topicEndpoints;
    }

}
