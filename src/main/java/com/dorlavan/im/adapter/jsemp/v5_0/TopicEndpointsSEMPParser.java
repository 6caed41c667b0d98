/*
 * Turns a SEMP topic-endpoint reply into one ManagedObjectDetails per topic endpoint and records
 * where the next page should start. Replies under 5000 characters go through the default typed
 * parser, and parseTopicEndpoints walks the resulting document. Larger replies are streamed
 * through the SAX callbacks startElement, characters and endElement. Those callbacks share boolean
 * flags and text buffers, and build one endpoint each time a topic-endpoint element closes. Both
 * paths append to the list returned by getTopicEndpoints and update a NameMsgVpnPagingFilter, when
 * one is given, from the reply's more-cookie.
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
 * This class implements a SEMP SAX parser for topic-endpoints.
 * 
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TopicEndpointsSEMPParser extends SEMPSAXParser implements SEMPParser {	
	// Element names compared case-insensitively against qName in the SAX callbacks; note that
	// TOPIC matches the "destination" element.
	private final static String TOPICENDPOINTS         = "topic-endpoints";
	private final static String TOPICENDPOINT          = "topic-endpoint";
	private final static String NAME                   = "name";
	private final static String TYPE                   = "type";
	private final static String DURABLE                = "durable";
	private final static String INGRESS_CONFIG_STATUS  = "ingress-config-status";
	private final static String EGRESS_CONFIG_STATUS   = "egress-config-status";
	private final static String TOPIC                  = "destination";
	private final static String MSG_SPOOLED            = "num-messages-spooled";
	private final static String CURR_SPOOL_USAGE       = "current-spool-usage-in-mb";
	private final static String HIGH_WATER_MARK        = "high-water-mark-in-mb";
	private final static String BIND_COUNT             = "bind-count";
	private final static String INGRESS_SELECTOR_PRESENT = "ingress-selector-present";
	private final static String RESPECT_CUGS           = "respect-closed-user-groups";
	private final static String CLOSED_USER_GROUPS     = "closed-user-groups";
	private final static String CLOSED_USER_GROUP      = "closed-user-group";
	private final static String INFO                   = "info";
	private final static String MORE_COOKIE            = "more-cookie";
	private final static String TOPIC_ENDPOINT_NAME_INDEX_PARAM = "topic-endpoint-name-index-param";
	
	// Each flag is true only between the start and end tag of its element, and characters sends
	// text to the buffer of the first flag that is set.
	private boolean m_inTopicEndpoints = false;
	private boolean m_inTopicEndpoint = false;
	private boolean m_inName = false;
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
	private boolean m_inRespectCugs = false;
	private boolean m_inClosedUserGroups = false;
	private boolean m_inClosedUserGroup = false;
	private boolean m_inInfo = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inQNameIndexParam = false;
	
	// Text is appended rather than assigned because SAX may split one element's text over several
	// characters calls; each buffer holds the current endpoint's value until the endpoint is
	// built.
	private StringBuilder m_name = new StringBuilder();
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
	private StringBuilder m_respectCugs = new StringBuilder();
	private StringBuilder m_closedUserGroup = new StringBuilder();
	private StringBuilder m_tpNameIndexParam = new StringBuilder();
	
	// Used only to generate the DN of each endpoint, together with routerDn.
	private JSEMPObject callingObj;
	private DistinguishedName routerDn;
	// May be null; only a NameMsgVpnPagingFilter is updated after parsing, and other filter types
	// are ignored here.
	private Filter           filter;
	// Name index from the more-cookie in the SAX path; null or empty after parsing means there is
	// no further page.
	private String           pagingTpNameIndex = null;
	
	// Receives endpoints from both parse paths and is never cleared in this class, so a second
	// parse on the same instance appends to the earlier results.
	private List<ManagedObjectDetails> m_topicEndpoints = new LinkedList<ManagedObjectDetails>();
	
	// Closed-user-group numbers of the endpoint being parsed, filled as each closed-user-group
	// element closes and cleared after the endpoint is built.
	private List<Integer> m_cugs = new LinkedList<Integer>();
	
	/**
	 * Constructor.
	 * 
	 * @param routerDn Router DN.
	 * @param callingObj
	 * @param filter
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public TopicEndpointsSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		// Only stores the arguments; the SAX parser is prepared later, in parse, from the response
		// body.
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	/**
	 * If the parser encounters a STag, look at it
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The base class sees every start tag before the flags here are set.
		super.startElement(uri, localName, qName, attributes);

		// The branches are tested in order and at most one flag is set per tag. The topic-endpoint
		// flag needs the topic-endpoints flag, and every field flag needs the topic-endpoint flag,
		// so tags outside an endpoint are ignored.
		if (!m_inTopicEndpoints && qName.equalsIgnoreCase(TOPICENDPOINTS)) {
			m_inTopicEndpoints = true;
		}
		else if (m_inTopicEndpoints && qName.equalsIgnoreCase(TOPICENDPOINT)) {
			m_inTopicEndpoint = true;
		}
		else if (m_inTopicEndpoint && !m_inInfo && qName.equalsIgnoreCase(NAME)) {
			m_inName = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(INFO)) {
			m_inInfo = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(TYPE)) {
			m_inType = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(DURABLE)) {
			m_inDurable = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS)) {
			m_inIngressStatus = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS)) {
			m_inEgressStatus = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(TOPIC)) {
			m_inTopic = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(MSG_SPOOLED)) {
			m_inMsgSpooled = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(CURR_SPOOL_USAGE)) {
			m_inCurrSpoolUsage = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(HIGH_WATER_MARK)) {
			m_inHwm = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(BIND_COUNT)) {
			m_inBindCount = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(RESPECT_CUGS)) {
			m_inRespectCugs = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(CLOSED_USER_GROUPS)){
			m_inClosedUserGroups = true;
		}
		else if (m_inTopicEndpoint && m_inClosedUserGroups && qName.equalsIgnoreCase(CLOSED_USER_GROUP)){
			m_inClosedUserGroup = true;
		}
		else if (m_inTopicEndpoint && qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT)) {
			m_inIngressSelectorPresent = true;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM)) {
			m_inQNameIndexParam = true;
		}
	}

	/**
	 * If the parser encounters an ETag, look at it. Note that we're dealing with state information not w/in the same <element>.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The endpoint is built when its end tag arrives, because only then have all of its field
		// buffers been filled.
		if (qName.equalsIgnoreCase(TOPICENDPOINT)) {
			if (m_inTopicEndpoints && m_inTopicEndpoint) {
				try {
			        // Empty buffers become NullAttributeValue, but name, type and destination are
			        // always added as strings, possibly empty. Boolean fields read "true" in any
			        // case as true and any other text as false. Non-numeric text in a numeric
			        // field throws NumberFormatException, which parse turns into a
			        // SEMPParseException.
			        AttributeList attrList = new AttributeList();
			        
			        attrList.add(AttributeId.name, m_name.toString());
			        attrList.add(AttributeId.type, m_type.toString());
			        
			        if (m_durable.length() > 0) {
			        	attrList.add(AttributeId.durable, new Boolean (m_durable.toString()));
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
			        	attrList.add(AttributeId.adCurrNumMsgsSpooled, new BigInteger (m_msgSpooled.toString()));
			        } else {
			        	attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
			        }
			        
			        if (m_currSpoolUsage.length() > 0) {
			                attrList.add(AttributeId.adCurrDiskUsage, new Double (m_currSpoolUsage.toString()));
			        } else {
			        	attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
			        }
			        
			        if (m_hwm.length() > 0) {
			        	attrList.add(AttributeId.adHighWaterMark, new Double (m_hwm.toString()));
			        } else {
			        	attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
			        }
			        
			        if (m_bindCount.length() > 0) {
			        	attrList.add(AttributeId.endptBindCount, new Long (m_bindCount.toString()));
			        } else {
			        	attrList.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
			        }
			        
			        if (m_respectCugs.length() > 0) {
			        	attrList.add(AttributeId.respectCugs, new Boolean (m_respectCugs.toString()));
			        } else {
			        	attrList.add(AttributeId.respectCugs, NullAttributeValue.onlyInstance);
			        }
			        
	                // Copying into a TreeSet sorts and de-duplicates: collected groups 5, 2, 5
	                // become {2, 5}. No groups give an empty set, not NullAttributeValue.
	                attrList.add(AttributeId.closedUserGroups, new TreeSet(m_cugs));
   
			        if ( m_ingressSelectorPresent.length() > 0 ) {
						attrList.add(AttributeId.ingressSelectorPresent, m_ingressSelectorPresent.toString() );
					} else {
					    attrList.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);
					}
			        
	                DistinguishedName dn = null;
	                
	                // The DN is derived from the attributes, so every attribute must be added
	                // before this call.
	                dn = ((TopicEndpoint)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.TopicEndpoint.class, attrList);
	                
	                // The first AVA of the new DN's RDN is added as an attribute as well.
	                attrList.add(dn.getRDN().getAVA(0));
	                
	                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
	                
	                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
	                
	                m_topicEndpoints.add(mo);
				}
				catch (IMException e) {
					throw new SAXException(e.getMessage(), e);
				}
				
				// The buffers and the group list are reset so the next endpoint does not inherit
				// this endpoint's text. The group buffer and the name index buffer are reset in
				// their own end handlers instead.
				m_name.delete(0, m_name.length());
				m_type.delete(0, m_type.length());
				m_durable.delete(0, m_durable.length());
				m_ingressStatus.delete(0, m_ingressStatus.length());
				m_egressStatus.delete(0, m_egressStatus.length());
				m_topic.delete(0, m_topic.length());
				m_msgSpooled.delete(0, m_msgSpooled.length());
				m_currSpoolUsage.delete(0, m_currSpoolUsage.length());
				m_hwm.delete(0, m_hwm.length());
				m_bindCount.delete(0, m_bindCount.length());
				m_respectCugs.delete(0, m_respectCugs.length());
				
				m_cugs.clear();
				m_ingressSelectorPresent.delete(0, m_ingressSelectorPresent.length());
			}				
			// Cleared even when the endpoint was outside topic-endpoints and so was not built.
			m_inTopicEndpoint = false;
		}
		else if (qName.equalsIgnoreCase(NAME)) {
			m_inName = false;
		}
		else if (qName.equalsIgnoreCase(INFO)) {
			m_inInfo = false;
		}
		else if (qName.equalsIgnoreCase(TYPE)) {
			m_inType = false;
		}
		else if (qName.equalsIgnoreCase(DURABLE)) {
			m_inDurable = false;
		}
		else if (qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS)) {
			m_inIngressStatus = false;
		}
		else if (qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS)) {
			m_inEgressStatus = false;
		}
		else if (qName.equalsIgnoreCase(TOPIC)) {
			m_inTopic = false;
		}
		else if (qName.equalsIgnoreCase(MSG_SPOOLED)) {
			m_inMsgSpooled = false;
		}
		else if (qName.equalsIgnoreCase(CURR_SPOOL_USAGE)) {
			m_inCurrSpoolUsage = false;
		}
		else if (qName.equalsIgnoreCase(HIGH_WATER_MARK)) {
			m_inHwm = false;
		}
		else if (qName.equalsIgnoreCase(BIND_COUNT)) {
			m_inBindCount = false;
		}
		else if (qName.equalsIgnoreCase(RESPECT_CUGS)) {
			m_inRespectCugs = false;
		}
		else if (qName.equalsIgnoreCase(CLOSED_USER_GROUP)){			
			// Runs for every closed-user-group end tag. The collected text must be a decimal
			// integer, and empty text throws NumberFormatException. The buffer is emptied for the
			// next group.
			m_cugs.add(new Integer (m_closedUserGroup.toString()));
			m_closedUserGroup.delete(0, m_closedUserGroup.length());		
			m_inClosedUserGroup = false;
		}
		else if (qName.equalsIgnoreCase(CLOSED_USER_GROUPS)){
			m_inClosedUserGroups = false;
		}
		else if (qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT)) {
			m_inIngressSelectorPresent = false;
		} 
		else if (qName.equalsIgnoreCase(TOPICENDPOINTS)) {
			m_inTopicEndpoints = false;
		}
		else if (qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM)) {	
			m_inQNameIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {	
			// An empty index parameter is stored as an empty string, which parse then treats the
			// same as no further page.
			if (m_inMoreCookie) {
				try {
					pagingTpNameIndex = m_tpNameIndexParam.toString();
				} 
				catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				m_tpNameIndexParam.delete(0, m_tpNameIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}

	/**
	 * If the parser encounters character data, look at it.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The base class receives all character data; here the text goes to at most one buffer,
		// the first in this chain whose flag is set.
		super.characters(ch, start, length);

		if (m_inName) {
			m_name.append(ch, start, length);
		}
		else if (m_inType) {
			m_type.append(ch, start, length);
		}
		else if (m_inDurable) {
			m_durable.append(ch, start, length);
		}
		else if (m_inIngressStatus) {
			m_ingressStatus.append(ch, start, length);
		}
		else if (m_inEgressStatus) {
			m_egressStatus.append(ch, start, length);
		}
		else if (m_inTopic) {
			m_topic.append(ch, start, length);
		}
		else if (m_inMsgSpooled) {
			m_msgSpooled.append(ch, start, length);
		}
		else if (m_inCurrSpoolUsage) {
			m_currSpoolUsage.append(ch, start, length);
		}
		else if (m_inHwm) {
			m_hwm.append(ch, start, length);
		}
		else if (m_inBindCount) {
			m_bindCount.append(ch, start, length);
		}
		else if (m_inRespectCugs) {
			m_respectCugs.append(ch, start, length);
		}
		else if (m_inClosedUserGroup) {
			m_closedUserGroup.append(ch, start, length);
		}
		else if (m_inIngressSelectorPresent) {
			m_ingressSelectorPresent.append(ch, start, length);
		} 
		else if (m_inQNameIndexParam) {
			m_tpNameIndexParam.append(ch, start, length);
		} 
	}
	
	/** Parses a topic endpoints XML string to create a list of topic endpoints 
	 * 
	 * @param response the HTTP response to parse
	 * 
	 * @return the parsed SEMPProtocolResponse for small bodies, otherwise an empty SEMPProtocolResponse
	 */
	public SEMPProtocolResponse parse (HTTPProtocolResponse response) throws SEMPParseException {

		// The body is read several times below. Small bodies are converted through the typed
		// document, and that method's response is returned directly.
		if (response.getBodyAsString().length() < 5000) {
			return parseTopicEndpoints(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} 

		// Called before mSAXParser is used below.
		super.initializeParser(response.getBodyAsString());
		
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		
		// The namespace is inserted into a copy of the body. This modified text is what gets
		// parsed and what is attached to any SEMPParseException.
		IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);		
		
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		
        try {
    		// Drives the callbacks above, which fill m_topicEndpoints and pagingTpNameIndex.
    		mSAXParser.parse((new InputSource(strreader)), this);
    		processResponse();
    		
    		// A non-empty index tells the filter where the next page starts. Otherwise the index
    		// is cleared and a positive count is set to 0; for example, no cookie with count 3
    		// leaves index null and count 0.
    		if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
				
				if (pagingTpNameIndex != null && pagingTpNameIndex.length() > 0 ) {
					pageFilter.setNameIndex(pagingTpNameIndex);
				} else {
					pageFilter.setNameIndex(null);
					if (pageFilter.getCount() > 0) {						
						pageFilter.setCount(0);
					}
				}				
			} 
		}
		catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		} 
		// In the streaming path the results are available only through getTopicEndpoints, not
		// through the returned response.
		return new SEMPProtocolResponse(null);
	}

	
	protected SEMPProtocolResponse parseTopicEndpoints (SEMPProtocolResponse response) 
	throws SEMPParseException {	

		// The default parser's document is expected to be an RpcReplyDocument; any other type
		// throws ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
			
		try {
				
			// Without a topic-endpoints element no endpoints are added, but the paging filter
			// below is still updated.
			if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints()) {
			
				int count = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length;
			
				if (count > 0) {
					
					for (int i = 0; i < count; i++) {
				    	AttributeList attrs = new AttributeList();
				    	
				    	RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 tpInfo =
				    		replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(i);
				    	
				    	// Defaults, overwritten below when the endpoint info is present
				    	attrs.add(AttributeId.name, tpInfo.getName());
				    	
				    	// Without an info element, an endpoint keeps type "Primary" and
				    	// NullAttributeValue for every other field except name.
				    	attrs.add(AttributeId.type, "Primary");
				    	attrs.add(AttributeId.destination, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);				    	
				    	attrs.add(AttributeId.respectCugs, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.closedUserGroups, NullAttributeValue.onlyInstance);
				    	attrs.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);

				    	if (tpInfo.isSetInfo()) {
				    		attrs.add(AttributeId.type, tpInfo.getInfo().getType());
				    		
				    		if (tpInfo.getInfo().isSetDestination()) {
				    			attrs.add(AttributeId.destination, tpInfo.getInfo().getDestination());
				    		}
				    		
				    		// Message count and current spool usage are read without an isSet
				    		// check, unlike the other info fields.
				    		attrs.add(AttributeId.adCurrNumMsgsSpooled, tpInfo.getInfo().getNumMessagesSpooled());
				    		attrs.add(AttributeId.adCurrDiskUsage, new Double (tpInfo.getInfo().getCurrentSpoolUsageInMb()));
				    		
				    		if (tpInfo.getInfo().isSetHighWaterMarkInMb()) {
				    			attrs.add(AttributeId.adHighWaterMark, new Double (tpInfo.getInfo().getHighWaterMarkInMb()));
				    		}
				    		
				    		if (tpInfo.getInfo().isSetBindCount()) {
				    			attrs.add(AttributeId.endptBindCount, new Long (tpInfo.getInfo().getBindCount()));	
				    		}
				    		
				    		if (tpInfo.getInfo().isSetDurable()) {
				    			attrs.add(AttributeId.durable, Boolean.valueOf(tpInfo.getInfo().getDurable()));	
				    		}
				    		
				    		if (tpInfo.getInfo().isSetIngressConfigStatus()) {
				    			attrs.add(AttributeId.ingressConfigStatus, tpInfo.getInfo().getIngressConfigStatus());
				    		}
				    		
				    		if (tpInfo.getInfo().isSetEgressConfigStatus()) {
				    			attrs.add(AttributeId.egressConfigStatus, tpInfo.getInfo().getEgressConfigStatus());
				    		}				    		
		    	
				    		if (tpInfo.getInfo().isSetRespectClosedUserGroups()) {
				    			attrs.add(AttributeId.respectCugs, Boolean.valueOf(tpInfo.getInfo().getRespectClosedUserGroups()));
				    		}
				    		
				    		// When info is present but has no closed user groups, the attribute is
				    		// an empty set. Only an endpoint without info has NullAttributeValue
				    		// here.
				    		if (tpInfo.getInfo().isSetClosedUserGroups()) {
				    			int num = tpInfo.getInfo().getClosedUserGroups().sizeOfClosedUserGroupArray();
				    			TreeSet<Integer> groups = new TreeSet<Integer>();
				    			
				    			for (int j=0; j<num ; j++) {
				    				// The TreeSet sorts the group numbers and drops duplicates.
				    				groups.add(new Integer (tpInfo.getInfo().getClosedUserGroups().getClosedUserGroupArray(j)));
				    			}
				    			
				    			attrs.add(AttributeId.closedUserGroups, groups);
				    		} else {
				    			attrs.add(AttributeId.closedUserGroups, new TreeSet<Integer>());
				    		}					
									    		
					    	if (tpInfo.getInfo().isSetIngressSelectorPresent()) {
					    		attrs.add(AttributeId.ingressSelectorPresent, tpInfo.getInfo().getIngressSelectorPresent());
					    	}	    	
				    	}
				    						
				    	// As in the streaming path, the DN is generated from the finished
				    	// attribute list, and its first RDN AVA is then added to that list.
				    	DistinguishedName dn = ((TopicEndpoint)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.TopicEndpoint.class, attrs);

				        attrs.add(dn.getRDN().getAVA(0));
							    						
				    	NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);						    	
				    	ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);	
				    	m_topicEndpoints.add(mo);
				  	}
				}
			}
			
			if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
				
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
				
				// The more-cookie holds an rpc request, so its text is parsed as an RpcDocument to
				// read the topic-endpoint name index for the next page.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {										
					try {
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String nameIndex = document.getRpc().getShow().getTopicEndpoint().getTopicEndpointNameIndexParam();
						pageFilter.setNameIndex(nameIndex);
					} 
					catch (XmlException e) {
						throw new ProcessingFailureException ("Cannot parse more cookies", e);
					}					
				} else {
					// No cookie means no further page, so the index is cleared and a positive
					// count is reset to 0.
					pageFilter.setNameIndex(null);
					if (pageFilter.getCount() > 0) {						
						pageFilter.setCount(0);
					}
				}				
			}						
		}
		catch (IMException e) {
			// The IMException is rethrown as a SEMPParseException carrying the response's string
			// form.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		// Returns the same response it was given; the endpoints are in m_topicEndpoints.
		return response;
	}
	
	/**
	 * Returns list of MOs which were parsed from response
	 * 
	 * @return list of topic endpoints mos 
	 */
	public List<ManagedObjectDetails> getTopicEndpoints() {
		// Returns the list object held by this parser, so later parses on the same instance change
		// what the caller holds.
		return m_topicEndpoints;
	}
}
