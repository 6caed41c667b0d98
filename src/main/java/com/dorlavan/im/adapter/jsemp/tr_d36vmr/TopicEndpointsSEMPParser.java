/*
 * Turns a router's SEMP reply listing topic endpoints into ManagedObjectDetails rows, each holding
 * an AttributeList, a DistinguishedName and a NameBinding. The rows are collected in
 * m_topicEndpoints and read back through getTopicEndpoints. parse picks one of two paths by body
 * size: short bodies are bound into an XMLBeans RpcReplyDocument and walked by
 * parseTopicEndpoints, while longer ones are streamed through this class acting as its own SAX
 * handler. In the SAX path, startElement sets a flag for the element being entered, characters
 * appends text to the matching buffer, and endElement clears the flag, building one row and
 * emptying the buffers when a topic-endpoint closes. Both paths end by copying the reply's
 * more-cookie position into a NameMsgVpnPagingFilter, or by resetting that filter when there is no
 * cookie.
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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Works both as a SAX content handler over the response text and as the SEMPParser entry point.
 * One instance holds its per-parse state in the flags and buffers below. Results accumulate in
 * m_topicEndpoints across every parse call on the same instance, because nothing shown ever clears
 * that list.
 */
public class TopicEndpointsSEMPParser extends SEMPSAXParser implements SEMPParser {


    /**
     * Element names are matched case-insensitively against qName in startElement and endElement.
     * Note that TOPIC matches the destination element, whose text becomes the destination
     * attribute.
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
     * Names for the more-cookie block; its two index parameters are copied into the paging filter
     * once the parse ends.
     */
    private static final String INFO = "info";
    private static final String MORE_COOKIE = "more-cookie";
    private static final String TOPIC_ENDPOINT_NAME_INDEX_PARAM = "topic-endpoint-name-index-param";
    private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";

    /**
     * Each flag is true while the parser is between the start and end tags of the matching
     * element; characters uses the flags to route text into the right buffer.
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

    /**
     * Set while inside an info element; it keeps a name element nested there from being read as
     * the endpoint name.
     */
    private boolean m_inInfo = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inQNameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;


    /**
     * One text buffer per field. SAX may deliver an element's text over several characters calls,
     * so text is appended here and only converted when the enclosing topic-endpoint closes.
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
     * Buffers for the more-cookie index parameters; they are read and then emptied when
     * more-cookie closes.
     */
    private StringBuilder m_tpNameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();



    /**
     * Cast to TopicEndpoint wherever a DN is generated, so any other type fails with
     * ClassCastException. routerDn is the parent passed to every generateDN call.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    /**
     * May be null or any Filter; only a NameMsgVpnPagingFilter is updated with the paging position
     * after a parse.
     */
    private Filter filter;

    /**
     * Paging position captured from the SAX stream. The values null and -1 mean no more-cookie was
     * read, which parse handles by resetting the filter.
     */
    private String pagingTpNameIndex = null;
    private long pagingVpnIdIndex = -1;


    // return object of the SEMP request
    private List<ManagedObjectDetails> m_topicEndpoints = new LinkedList<ManagedObjectDetails>();



    /**
     * Only stores the context; no parsing happens until parse is called.
     */
    public TopicEndpointsSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;

    }

    /**
     * Calls the superclass first, then sets at most one flag per start tag, because the else-if
     * chain stops at the first match. Fields other than name are matched anywhere inside a
     * topic-endpoint, including within info. For example, in topic-endpoint, name te1, then info,
     * then type, the name tag sets m_inName, the info tag sets m_inInfo and the type tag sets
     * m_inType.
     */
    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // topic-endpoints is only recognised while not already inside it, and topic-endpoint only
        // once inside topic-endpoints.
        if ((!m_inTopicEndpoints) && (qName.equalsIgnoreCase(TOPICENDPOINTS))) {
            m_inTopicEndpoints = true;
        } else if ((m_inTopicEndpoints) && (qName.equalsIgnoreCase(TOPICENDPOINT))) {
            m_inTopicEndpoint = true;
        } else if ((m_inTopicEndpoint) && (!m_inInfo) && (qName.equalsIgnoreCase(NAME))) {
            m_inName = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(INFO))) {
            m_inInfo = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(VPN_NAME))) {
            m_inVpnName = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(TYPE))) {
            m_inType = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(DURABLE))) {
            m_inDurable = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS))) {
            m_inIngressStatus = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS))) {
            m_inEgressStatus = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(TOPIC))) {
            m_inTopic = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(MSG_SPOOLED))) {
            m_inMsgSpooled = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(CURR_SPOOL_USAGE))) {
            m_inCurrSpoolUsage = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(HIGH_WATER_MARK))) {
            m_inHwm = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(BIND_COUNT))) {
            m_inBindCount = true;
        } else if ((m_inTopicEndpoint) && (qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT))) {
            m_inIngressSelectorPresent = true;
        }


        else if ((qName.equalsIgnoreCase(MORE_COOKIE))) {
            m_inMoreCookie = true;
        } else if ((m_inMoreCookie) && (qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM))) {
            m_inQNameIndexParam = true;
        } else if ((m_inMoreCookie) && (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))) {
            m_inVpnIdIndexParam = true;
        }

    }


    /**
     * Clears flags by element name alone, without checking nesting. The real work is done when
     * topic-endpoint or more-cookie closes.
     */
    @Override
    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // A closing topic-endpoint seen outside topic-endpoints builds no row, but it still clears
        // m_inTopicEndpoint below.
        if (qName.equalsIgnoreCase(TOPICENDPOINT)) {
            if (m_inTopicEndpoints && m_inTopicEndpoint) {
                // Must be true now, build your row item and add to results object
                try {

                    // Name, type and destination are always added as strings, even when empty.
                    // Every other field becomes NullAttributeValue.onlyInstance when its buffer is
                    // empty.
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, m_name.toString());
                    attrList.add(AttributeId.type, m_type.toString());
                    // A non-empty VPN name becomes the DN of a MessageVPN under routerDn rather
                    // than a plain string.
                    if (m_vpnName.length() > 0) {
                        DistinguishedName vpnDN = null;
                        vpnDN = ((TopicEndpoint) callingObj).generateDN(routerDn,
                                com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name,
                                m_vpnName.toString());
                        attrList.add(AttributeId.msgVpn, vpnDN);
                    } else {
                        attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                    }
                    if (m_durable.length() > 0) {
                        // new Boolean(String) yields true only for the text true in any letter
                        // case; for example, the text yes gives false.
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

                    attrList.add(AttributeId.destination, m_topic.toString());

                    if (m_msgSpooled.length() > 0) {
                        // Numeric text is converted here: 12 becomes BigInteger 12, a spool usage
                        // of 3.5 becomes Double 3.5, and a bind count of 4 becomes Long 4.
                        // Malformed text throws NumberFormatException, which the catch below does
                        // not handle. It therefore propagates out of the SAX parse, and parse
                        // wraps it in SEMPParseException.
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

                    if (m_ingressSelectorPresent.length() > 0) {
                        attrList.add(AttributeId.ingressSelectorPresent, m_ingressSelectorPresent.toString());
                    } else {
                        attrList.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);
                    }

                    // The DN is generated from the filled attribute list, so all attributes must
                    // be added first. The first AVA of its RDN is then added back, so the naming
                    // value is also among the attributes.
                    DistinguishedName dn = null;
                    dn = ((TopicEndpoint) callingObj).generateDN(routerDn,
                            com.dorlavan.im.objects.router.TopicEndpoint.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));

                    // The name binding looked up for the DN is stored together with the DN and the
                    // attributes as one result row.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    m_topicEndpoints.add(mo);



                } catch (IMException e) {
                    // An IMException from DN generation or binding lookup is rethrown as
                    // SAXException so it can leave the handler; in that case the buffers below are
                    // not emptied.
                    throw new SAXException(e.getMessage(), e);
                }
                // The buffers are emptied after each row. Without this, the next endpoint's text
                // would be appended to this one's; for example, names te1 then te2 would read
                // te1te2.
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
                m_ingressSelectorPresent.delete(0, m_ingressSelectorPresent.length());

            }

            // Cleared even when no row was built.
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
        }

        else if (qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM)) {
            m_inQNameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Only acts if the start tag was seen. Both parameters are read once more-cookie
            // closes, because by then both have been buffered.
            if (m_inMoreCookie) {
                try {
                    pagingTpNameIndex = m_tpNameIndexParam.toString();
                    // Empty or non-numeric vpn id text makes parseLong throw; that is rethrown as
                    // SAXException and aborts the parse.
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);

                }
                m_tpNameIndexParam.delete(0, m_tpNameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());

            }
            m_inMoreCookie = false;

        }


    }


    /**
     * Appends the chunk to the first buffer whose flag is set. Text outside any flagged element,
     * such as whitespace between tags, is dropped.
     */
    @Override
    public void characters(char ch[], int start, int length)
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
        } else if (m_inQNameIndexParam) {
            m_tpNameIndexParam.append(ch, start, length);
        } else if (m_inVpnIdIndexParam) {
            m_vpnIdIndexParam.append(ch, start, length);
        }

    }




    /**
     * Chooses the path by body length. Under 5000 characters, the whole reply is bound by the
     * default parser and handed to parseTopicEndpoints, which returns that same response with its
     * document. Otherwise the body is SAX-parsed and a response with a null document is returned.
     * On both paths the rows end up in the list returned by getTopicEndpoints.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

        if ( response.getBodyAsString().length() < 5000 ) {
          return parseTopicEndpoints(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        } else {
          // The superclass is initialised with the raw body, while the SAX parser reads a copy
          // with the adapter namespace inserted.
          super.initializeParser(response.getBodyAsString() );
          StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
          IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

          StringReader strreader = new StringReader(respBodyBuffer.toString());
          try {
            // This object is the handler, so the startElement, characters and endElement methods
            // above do the work during this call; processResponse runs only after the whole
            // document has been read.
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
            // The filter gets the new position only when the stream yielded both a non-empty name
            // index and a vpn id of zero or more. Otherwise the position is reset to null and -1,
            // and a positive count is set to 0. For example, cookie values te9 and 3 set name
            // index te9 and vpn id index 3.
            if ( (filter != null) && (filter instanceof NameMsgVpnPagingFilter) ) {
              NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
              if (  (pagingTpNameIndex != null) && (pagingTpNameIndex.length() > 0) &&
                    (pagingVpnIdIndex >=0 )
                 )
              {
                pageFilter.setNameIndex(pagingTpNameIndex);
                pageFilter.setVpnIdIndex(pagingVpnIdIndex);
              } else {
                pageFilter.setNameIndex(null );
                pageFilter.setVpnIdIndex(-1);
                if ( pageFilter.getCount() > 0 )
                  pageFilter.setCount(0);
              }
            }
          } catch (Exception e) {
            // Any failure, including a SAXException from the handler or a NumberFormatException
            // from a conversion, is wrapped together with the namespace-adjusted body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
          }
          // results are collected in m_topicEndpoints, so no document is returned
          return new SEMPProtocolResponse(null);
        }


    }



    /**
     * Walks the bound RpcReplyDocument instead of parse events. It reads the topic-endpoint array
     * under the reply's show element and adds one row per entry to m_topicEndpoints. It returns
     * the same response object it was given.
     */
    protected SEMPProtocolResponse parseTopicEndpoints(SEMPProtocolResponse response)
      throws SEMPParseException {
      RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
      try {

        // A missing topic-endpoints element means no rows, but paging is still updated below.
        if ( replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints() ) {
          int count =
            replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length;
          if ( count > 0 ) {
            for ( int i=0; i < count; i++ ) {
              AttributeList attrs = new AttributeList();
              sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 tpInfo =
                replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(i);
              // Each attribute is first added with a default: type Primary, and NullAttributeValue
              // for the rest. When the info block is set, it adds type and every field it carries
              // again with the real value.
              attrs.add(AttributeId.name,tpInfo.getName());
              attrs.add(AttributeId.type,"Primary");
              attrs.add(AttributeId.msgVpn,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.destination,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.adCurrNumMsgsSpooled,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.adCurrDiskUsage,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.adHighWaterMark,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.endptBindCount,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.durable,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.ingressConfigStatus,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.egressConfigStatus,NullAttributeValue.onlyInstance);
              attrs.add(AttributeId.ingressSelectorPresent,NullAttributeValue.onlyInstance);
              if ( tpInfo.isSetInfo() ) {
                attrs.add(AttributeId.type,tpInfo.getInfo().getType());
                if ( tpInfo.getInfo().isSetMessageVpn() ) {
                  // As in the SAX path, the VPN name is turned into a MessageVPN DN under
                  // routerDn.
                  DistinguishedName vpnDn =
                    ((TopicEndpoint)callingObj).generateDN
                      ( routerDn, com.dorlavan.im.objects.router.MessageVPN.class,
                        AttributeId.name, tpInfo.getInfo().getMessageVpn() );
                  attrs.add(AttributeId.msgVpn,vpnDn);
                }
                if ( tpInfo.getInfo().isSetDestination() ) {
                  attrs.add(AttributeId.destination,tpInfo.getInfo().getDestination());
                }
                if ( tpInfo.getInfo().isSetNumMessagesSpooled() ) {
                  attrs.add(AttributeId.adCurrNumMsgsSpooled,tpInfo.getInfo().getNumMessagesSpooled());
                }
                if ( tpInfo.getInfo().isSetCurrentSpoolUsageInMb() ) {
                  attrs.add(AttributeId.adCurrDiskUsage,new Double(tpInfo.getInfo().getCurrentSpoolUsageInMb()));
                }
                if ( tpInfo.getInfo().isSetHighWaterMarkInMb() ) {
                  attrs.add(AttributeId.adHighWaterMark,new Double(tpInfo.getInfo().getHighWaterMarkInMb()));
                }
                if ( tpInfo.getInfo().isSetBindCount() ) {
                  attrs.add(AttributeId.endptBindCount,new Long(tpInfo.getInfo().getBindCount()));
                }
                if ( tpInfo.getInfo().isSetDurable() ) {
                  attrs.add(AttributeId.durable,Boolean.valueOf(tpInfo.getInfo().getDurable()));
                }
                if ( tpInfo.getInfo().isSetIngressConfigStatus() ) {
                  attrs.add(AttributeId.ingressConfigStatus,tpInfo.getInfo().getIngressConfigStatus());
                }
                if ( tpInfo.getInfo().isSetEgressConfigStatus() ) {
                  attrs.add(AttributeId.egressConfigStatus,tpInfo.getInfo().getEgressConfigStatus());
                }
                if ( tpInfo.getInfo().isSetIngressSelectorPresent() ) {
                  attrs.add(AttributeId.ingressSelectorPresent,tpInfo.getInfo().getIngressSelectorPresent());
                }
              }
              // Generated only after all attributes are in place; its first RDN value is then
              // added to the list, as in endElement.
              DistinguishedName dn = ((TopicEndpoint)callingObj).generateDN( routerDn,
                com.dorlavan.im.objects.router.TopicEndpoint.class, attrs );
              attrs.add( dn.getRDN().getAVA(0) );
              NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
              ManagedObjectDetails mo = new ManagedObjectDetails( nb, dn, attrs );
              m_topicEndpoints.add(mo);
            }
          }
        }
        // Paging comes from the reply's more-cookie, whose text is parsed as an RpcDocument to
        // read the topic endpoint name index and the vpn id index. With no cookie, the filter is
        // reset the same way as in parse.
        if ( (filter != null) && (filter instanceof NameMsgVpnPagingFilter) ) {
          NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
          if ( replyDocument.getRpcReply().isSetMoreCookie() ) try {
            RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
            String nameIndex =
              document.getRpc().getShow().getTopicEndpoint().getTopicEndpointNameIndexParam();
            long vpnIdIndex =
              document.getRpc().getShow().getTopicEndpoint().getVpnIdIndexParam();
            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);
          } catch ( XmlException e ) {
            // A cookie whose text is not valid XML becomes a ProcessingFailureException.
            throw new ProcessingFailureException("Cannot parse more cookies",e);
          } else {
            pageFilter.setNameIndex(null );
            pageFilter.setVpnIdIndex(-1);
            if ( pageFilter.getCount() > 0 )
              pageFilter.setCount(0);
          }
        }
        return response;
      } catch ( IMException e ) {
        // An IMException raised while building rows is wrapped in SEMPParseException together with
        // the response text.
        throw new SEMPParseException(e.getMessage(), e, response.toString());
      }

    }



    /**
     * Returns the internal list itself, not a copy; it holds the rows of every parse done by this
     * instance.
     */
    public List<ManagedObjectDetails> getTopicEndpoints() {
        return m_topicEndpoints;
    }
}
