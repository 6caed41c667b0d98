/*
 * Turns a SEMP reply that lists topic endpoints into ManagedObjectDetails entries, one per
 * endpoint, and collects them in a list that getTopicEndpoints returns. parse chooses a path by
 * body length. Short bodies go through a document parser, and parseTopicEndpoints walks the
 * resulting XMLBeans tree. Longer bodies are streamed through the SAX callbacks startElement,
 * characters and endElement, which share a set of in-element flags and text buffers. Both paths
 * build each endpoint's DN through the calling TopicEndpoint object, and both copy the reply's
 * more-cookie paging position into the filter when it is a NameMsgVpnPagingFilter.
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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class TopicEndpointsSEMPParser extends SEMPSAXParser
    implements SEMPParser
{
    // element names
    private final static String TOPICENDPOINTS = "topic-endpoints";
    /**
     * Matched only while already inside topic-endpoints, so the wrapper topic-endpoint element
     * that encloses the list (the show/topic-endpoint level that the document path reaches through
     * getShow().getTopicEndpoint()) never starts an endpoint.
     */
    private final static String TOPICENDPOINT = "topic-endpoint";
    /**
     * Taken as the endpoint name only outside info, so a name element nested under info is never
     * appended to the endpoint name.
     */
    private final static String NAME = "name";
    private final static String VPN_NAME = "message-vpn";
    private final static String TYPE = "type";
    private final static String DURABLE = "durable";
    private final static String INGRESS_CONFIG_STATUS = "ingress-config-status";
    private final static String EGRESS_CONFIG_STATUS = "egress-config-status";
    /**
     * Matches the destination element; its text becomes the destination attribute, added even when
     * empty.
     */
    private final static String TOPIC = "destination";
    /**
     * At assembly, num-messages-spooled is converted to BigInteger, the two -in-mb values to
     * Double and bind-count to Long, and only when the text is non-empty.
     */
    private final static String MSG_SPOOLED = "num-messages-spooled";
    private final static String CURR_SPOOL_USAGE = "current-spool-usage-in-mb";
    private final static String HIGH_WATER_MARK = "high-water-mark-in-mb";
    private final static String BIND_COUNT = "bind-count";
    private final static String INGRESS_SELECTOR_PRESENT = "ingress-selector-present";

    /**
     * Tracking info lets startElement keep a nested name element apart from the endpoint's own
     * name.
     */
    private final static String INFO = "info";
    
    /**
     * Recognised anywhere in the reply, not only inside topic-endpoints; its two index children
     * are captured only while it is open.
     */
    private final static String MORE_COOKIE = "more-cookie";
    private final static String TOPIC_ENDPOINT_NAME_INDEX_PARAM = "topic-endpoint-name-index-param";
    private final static String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
    
    // flags to indicate whether currently in parsing our
    // elements of interest or not. Handling nested elements
    // is easier this way.
    private boolean m_inTopicEndpoints = false;
    /**
     * Every field flag below is set in startElement only while this one is true.
     */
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
     * Cleared only when info closes, not when the endpoint closes.
     */
    private boolean m_inInfo = false;
    
    /**
     * The cookie flags are independent of the endpoint flags, so the cookie can appear before or
     * after the endpoint list.
     */
    private boolean m_inMoreCookie = false;
    private boolean m_inQNameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;
    
    // contents for fields of interest (when respective
    // flag is set to TRUE)
    private StringBuilder m_name = new StringBuilder();
    /**
     * Each buffer gathers the text of one field across however many SAX chunks it arrives in, and
     * is emptied after every assembled endpoint so values never carry into the next one.
     */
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
     * The cookie buffers are emptied when more-cookie closes, not per endpoint.
     */
    private StringBuilder m_tpNameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();
    
    // context for building managed objects and paging state
    private JSEMPObject callingObj;
    /**
     * Parent DN for every VPN and endpoint DN that generateDN builds.
     */
    private DistinguishedName routerDn;
    /**
     * May be null or any Filter; only a NameMsgVpnPagingFilter receives paging updates.
     */
    private Filter filter;
    /**
     * Stays null until a more-cookie closes in the SAX path; a null or empty value later means
     * there is no further page.
     */
    private String pagingTpNameIndex = null;
    /**
     * -1 means no cookie VPN id was read; any negative value clears paging in parse.
     */
    private long pagingVpnIdIndex = -1;
    
    /**
     * Filled by both parse paths and never cleared, so repeated parse calls on one instance append
     * to it.
     */
    private List<ManagedObjectDetails> m_topicEndpoints = new LinkedList<ManagedObjectDetails>();


    /**
     * callingObj must be a TopicEndpoint, because both assembly paths cast it to call generateDN;
     * any other JSEMPObject fails with ClassCastException at the first endpoint, not here. The
     * declared exceptions can only come from super().
     */
    public TopicEndpointsSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)
		throws ParserConfigurationException, SAXException
	{
		super();
		this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
	}

    @Override
    public void startElement(String uri, String localName, String qName,
		Attributes attributes)
        throws SAXException
    {
        // The base handler sees every element first, whether or not this class tracks it.
        super.startElement(uri, localName, qName, attributes);
        // The first matching branch wins. For example, topic-endpoints, topic-endpoint and name
        // set m_inTopicEndpoints, m_inTopicEndpoint and m_inName in turn. After info opens, a
        // nested name fails the NAME test (because of !m_inInfo) and every later test, so no flag
        // is set and its text is dropped.
        if (!m_inTopicEndpoints && qName.equalsIgnoreCase(TOPICENDPOINTS)) {
            m_inTopicEndpoints = true;
        } else if (m_inTopicEndpoints && qName.equalsIgnoreCase(TOPICENDPOINT)) {
            m_inTopicEndpoint = true;
        } else if (m_inTopicEndpoint && !m_inInfo && qName.equalsIgnoreCase(NAME)) {
            m_inName = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(INFO)) {
            m_inInfo = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(TYPE)) {
            m_inType = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(DURABLE)) {
        	m_inDurable = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS)) {
        	m_inIngressStatus = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS)) {
        	m_inEgressStatus = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(TOPIC)) {
        	m_inTopic = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(MSG_SPOOLED)) {
        	m_inMsgSpooled = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(CURR_SPOOL_USAGE)) {
        	m_inCurrSpoolUsage = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(HIGH_WATER_MARK)) {
        	m_inHwm = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(BIND_COUNT)) {
        	m_inBindCount = true;
        } else if (m_inTopicEndpoint && qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT)) {
        	m_inIngressSelectorPresent = true;
        } else if(qName.equalsIgnoreCase(MORE_COOKIE)) {
        	m_inMoreCookie = true;
        } else if(m_inMoreCookie && qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM)) {
        	m_inQNameIndexParam = true;
        } else if(m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
        	m_inVpnIdIndexParam = true;
        }
      
    }


    @Override
    public void endElement(String uri, String localName,
		String qName)
        throws SAXException
    {
      // The base handler runs before any flag is cleared.
      super.endElement(uri, localName, qName);
        // Every closing topic-endpoint clears m_inTopicEndpoint, but an endpoint is assembled only
        // when both flags are set. The wrapper topic-endpoint that closes after topic-endpoints
        // has closed therefore builds nothing.
        if (qName.equalsIgnoreCase(TOPICENDPOINT)) {
            if (m_inTopicEndpoints && m_inTopicEndpoint) {
                // assemble resource
                try {
                    // name and type are added as strings even when empty, whereas most later
                    // fields fall back to NullAttributeValue.
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, m_name.toString());
                    attrList.add(AttributeId.type, m_type.toString());
                    
                    // optional fields fall back to the null value when absent
                    if(m_vpnName.length() > 0){
	                    DistinguishedName vpnDN = null;
	                    // The message VPN is stored as a DN built from the router DN and the VPN
	                    // name, not as the raw name.
	                    vpnDN = ((TopicEndpoint)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name,
	                            m_vpnName.toString());
	                    attrList.add(AttributeId.msgVpn, vpnDN);
                    } else {
                    	attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                    }
                    
                    if(m_durable.length() > 0){
                    	// new Boolean(String) gives true only for "true" in any letter case:
                    	// "True" gives true, and "yes" or "1" gives false.
                    	attrList.add(AttributeId.durable, new Boolean(m_durable.toString()));
                    } else {
                    	attrList.add(AttributeId.durable, NullAttributeValue.onlyInstance);                       	
                    }
                    
                    if(m_ingressStatus.length() > 0){
                    	attrList.add(AttributeId.ingressConfigStatus, m_ingressStatus.toString());
                    } else {
                    	attrList.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);                       	
                    }
                    
                    if(m_egressStatus.length() > 0){
                    	attrList.add(AttributeId.egressConfigStatus, m_egressStatus.toString());
                    } else {
                    	attrList.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);                       	
                    }

                    attrList.add(AttributeId.destination, m_topic.toString());

                    if(m_msgSpooled.length() > 0){
                    	// Malformed text throws NumberFormatException, which the IMException catch
                    	// below does not intercept. It leaves endElement and the SAX run, and
                    	// parse wraps it in SEMPParseException. For example, bind-count "12"
                    	// becomes Long 12, while "n/a" fails the whole parse.
                    	attrList.add(AttributeId.adCurrNumMsgsSpooled, new BigInteger(m_msgSpooled.toString()));
                    } else {
                    	attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);                     	
                    }                    

                    if(m_currSpoolUsage.length() > 0){
                    	attrList.add(AttributeId.adCurrDiskUsage, new Double(m_currSpoolUsage.toString()));
                    } else {
                    	attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);                      	
                    }                    
                    
                    if(m_hwm.length() > 0){
                    	attrList.add(AttributeId.adHighWaterMark, new Double(m_hwm.toString()));
                    } else {
                    	attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);                    	
                    }
                    
                    if(m_bindCount.length() > 0){
                    	attrList.add(AttributeId.endptBindCount, new Long(m_bindCount.toString()));
                    } else {
                    	attrList.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);                    	
                    } 
                    
                    if(m_ingressSelectorPresent.length() > 0){
                    	attrList.add(AttributeId.ingressSelectorPresent, m_ingressSelectorPresent.toString());
                    } else {
                    	attrList.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);                    	
                    }                    
                    
                    DistinguishedName dn = null;
                    // generateDN receives the finished attribute list, so every attribute is added
                    // before this call and only the RDN's first AVA after it.
                    dn = ((TopicEndpoint)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.TopicEndpoint.class, attrList);
                    // add the first AVA of the generated RDN to the attribute list
                    attrList.add(dn.getRDN().getAVA(0));
                    // The name binding is looked up from the generated DN through the IMManager
                    // singleton.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    m_topicEndpoints.add(mo);
                } catch (IMException e) {
                    // A SAX callback may only throw SAXException, so the IMException from DN or
                    // binding work is wrapped here; parse then wraps it once more as
                    // SEMPParseException.
                    throw new SAXException(e.getMessage(), e);
                }

                // re-init temp string builders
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
            // Cleared even when nothing was assembled, so the wrapper's closing tag also ends
            // endpoint capture.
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
            m_inQNameIndexParam= false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Cookie values are taken only if this cookie was opened through startElement.
            if(m_inMoreCookie) {
            	try {
            		// For example, index params "te1" and "4" give pagingTpNameIndex "te1" and
            		// pagingVpnIdIndex 4. An absent or non-numeric vpn-id-index-param makes
            		// parseLong throw, which fails the whole parse. An empty name index is stored
            		// as "" and later treated as no further page.
            		pagingTpNameIndex = m_tpNameIndexParam.toString();
            		pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
            	} catch (Exception e) {
            		throw new SAXException(e.getMessage(), e);
            	}              	
            	// Emptied so that a later cookie in the same reply starts from blank buffers.
            	m_tpNameIndexParam.delete(0, m_tpNameIndexParam.length());
            	m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
            }
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start,
		int length)
        throws SAXException
    {
        // SAX may split one text node across several calls, hence append. Only the first flag in
        // this chain that is set receives the text.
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
     * Bodies shorter than 5000 characters use the document path, and 5000 or more use SAX; a body
     * of 4999 characters goes to parseTopicEndpoints, one of 5000 to the SAX callbacks.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
		throws SEMPParseException
    {
    	// Short replies are parsed with the document parser,
    	// longer ones with the SAX parser.
        if(response.getBodyAsString().length() < 5000){
        	// The document response is passed through parseTopicEndpoints, which fills the list
        	// and the paging filter and returns that same response.
        	return parseTopicEndpoints(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        } else {
            // The base parser is initialised with the raw body, but the SAX run reads the buffer
            // after insertAdapterNamespace has been applied to it.
            super.initializeParser(response.getBodyAsString());
            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
    		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
    		StringReader strreader = new StringReader(respBodyBuffer.toString());
            try {
                // The callbacks above run over the whole body before processResponse from the base
                // class is called.
                mSAXParser.parse(new InputSource(strreader), this);                
                processResponse();
          
                // With no usable cookie, paging is reset: the name index becomes null, the VPN id
                // -1, and a positive count such as 5 becomes 0, while a count of 0 stays.
                // Otherwise the cookie's indexes are copied into the filter.
                if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
        	        NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
        	        if(pagingTpNameIndex == null || pagingTpNameIndex.length() <= 0 || pagingVpnIdIndex < 0) {
        		        pageFilter.setNameIndex(null);
        		        pageFilter.setVpnIdIndex(-1);
        		        if (pageFilter.getCount() > 0) {
        			        pageFilter.setCount(0);
        		        }
        	        } else { 
        		        pageFilter.setNameIndex(pagingTpNameIndex);
        		        pageFilter.setVpnIdIndex(pagingVpnIdIndex);
        	        }
                }
            }
            catch (Exception e) {
            	// Any failure, from the SAX run, a callback, processResponse or the filter update,
            	// surfaces as SEMPParseException carrying the body text the SAX parser read.
            	throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }
        }
        // Reached only by the SAX path. Its response carries no document, so callers must read the
        // endpoints through getTopicEndpoints.
        return new SEMPProtocolResponse(null);        
	}
    
    protected SEMPProtocolResponse parseTopicEndpoints(SEMPProtocolResponse response)
        throws SEMPParseException
    {
        // The document must be the rpc-reply type of this schema, or the cast throws
        // ClassCastException.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        try {
            // If the reply has no topic-endpoints element, no objects are added and control goes
            // straight to the paging update.
            if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints())
			{
                int count = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length;
                if (count > 0){
                    for (int i=0; i<count; i++) 
                    {
                    	AttributeList attrs = new AttributeList();
                    	RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 tpInfo
                    		= replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(i);
                    	// After the name, every other attribute gets a default, so each object
                    	// carries the same attribute set whether or not info is present; an
                    	// endpoint without info keeps type "Primary".
                    	attrs.add(AttributeId.name, tpInfo.getName());                    
                    	
                        // Defaults; overwritten below when the info element is present.
                        attrs.add(AttributeId.type, ("Primary"));
                        attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.destination, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);
                        if (tpInfo.isSetInfo()){
                        	// With info present, the default type is replaced by the type that
                        	// info reports.
                        	attrs.add(AttributeId.type, (tpInfo.getInfo().getType()));
		                    if (tpInfo.getInfo().isSetMessageVpn()){
			                        // As in the SAX path, the VPN becomes a DN under the router DN
			                        // rather than a plain name.
			                        DistinguishedName vpnDn = ((TopicEndpoint)callingObj).
			                            generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, 
			                                       AttributeId.name, tpInfo.getInfo().getMessageVpn());
			                        attrs.add(AttributeId.msgVpn, vpnDn);
		                    }
	                        if (tpInfo.getInfo().isSetDestination()){
	                            attrs.add(AttributeId.destination,
	                            		tpInfo.getInfo().getDestination());
	                        }
	                        if (tpInfo.getInfo().isSetNumMessagesSpooled()){
	                            attrs.add(AttributeId.adCurrNumMsgsSpooled, 
	                            		tpInfo.getInfo().getNumMessagesSpooled());
	                        }
	                        if (tpInfo.getInfo().isSetCurrentSpoolUsageInMb()){
	                            attrs.add(AttributeId.adCurrDiskUsage, new Double(
	                            		tpInfo.getInfo().getCurrentSpoolUsageInMb()));
	                        }
	                        if (tpInfo.getInfo().isSetHighWaterMarkInMb()){
	                            attrs.add(AttributeId.adHighWaterMark, new Double(
	                            		tpInfo.getInfo().getHighWaterMarkInMb()));
	                        }
	                        if (tpInfo.getInfo().isSetBindCount()){
	                            attrs.add(AttributeId.endptBindCount, new Long(
	                            		tpInfo.getInfo().getBindCount()));
	                        }
	                        if (tpInfo.getInfo().isSetDurable()){
	                            attrs.add(AttributeId.durable, 
	                            		Boolean.valueOf(tpInfo.getInfo().getDurable()));
	                        }
	                        if (tpInfo.getInfo().isSetIngressConfigStatus()){
	                            attrs.add(AttributeId.ingressConfigStatus, 
	                            		tpInfo.getInfo().getIngressConfigStatus());
	                        }
	                        if (tpInfo.getInfo().isSetEgressConfigStatus()){
	                            attrs.add(AttributeId.egressConfigStatus, 
	                            		tpInfo.getInfo().getEgressConfigStatus());
	                        }
	                        if (tpInfo.getInfo().isSetIngressSelectorPresent()){
	                            attrs.add(AttributeId.ingressSelectorPresent, 
	                            		tpInfo.getInfo().getIngressSelectorPresent());
	                        }	                        
                        }
                        
                        // The DN is built from the completed list, and then the RDN's first AVA is
                        // added, matching the SAX path.
                        DistinguishedName dn = ((TopicEndpoint)callingObj).
                            generateDN(routerDn, com.dorlavan.im.objects.router.TopicEndpoint.class, attrs);
                        // add the first AVA of the generated RDN to the attribute list
                        attrs.add(dn.getRDN().getAVA(0));
                        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
                        m_topicEndpoints.add(mo);
                    }
                }
            }
            
            // Here a present cookie is copied as parsed, with no check for empty or negative
            // indexes.
            if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
          	  NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
          	  if(replyDocument.getRpcReply().isSetMoreCookie()) {
          		  try {
              		  	RpcDocument document = 
              		  	    RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
    				  	String nameIndex = document.getRpc().getShow().getTopicEndpoint().getTopicEndpointNameIndexParam();
    				  	long vpnIdIndex = document.getRpc().getShow().getTopicEndpoint().getVpnIdIndexParam();
              		  	pageFilter.setNameIndex(nameIndex);
              		  	pageFilter.setVpnIdIndex(vpnIdIndex);
          		  } catch (XmlException e) {
          			  // A cookie that does not parse as an rpc document stops processing with
          			  // ProcessingFailureException.
          			  throw new ProcessingFailureException("Cannot parse more cookies", e);
          		  }
          	  } else {
        		  // No cookie means the last page was returned, so the filter gets the same reset
        		  // as in the SAX path.
        		  pageFilter.setNameIndex(null);
        		  pageFilter.setVpnIdIndex(-1);
        		  if (pageFilter.getCount() > 0) {
        			  pageFilter.setCount(0);
        		  }
          	  }
            }                 
            
        } catch (IMException e) {
            // IMException from DN or binding work is wrapped with the response text for diagnosis.
            throw new SEMPParseException(e.getMessage(), e, response.toString());            
        }
        // The caller receives the same response object that was passed in.
        return response;
    }

	/**
	 * Returns the list itself, not a copy, holding the endpoints from every parse call on this
	 * instance.
	 */
	public List<ManagedObjectDetails> getTopicEndpoints() {
		return m_topicEndpoints;
	}
}
