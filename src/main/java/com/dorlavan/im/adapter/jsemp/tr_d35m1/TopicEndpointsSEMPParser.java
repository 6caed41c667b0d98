/*
 * Turns the reply to a topic endpoint listing into ManagedObjectDetails entries, one per topic
 * endpoint under the router DN, and keeps the paging position in a NameMsgVpnPagingFilter. parse
 * sends bodies shorter than 5000 characters to parseTopicEndpoints, which walks the parsed reply
 * document; longer bodies go through the SAX callbacks, where flags mark the open element,
 * StringBuilders collect its text and endElement builds an entry when a topic-endpoint closes. The
 * calling object, cast to TopicEndpoint, generates the VPN and endpoint DNs, and IMManager
 * supplies the name binding for each entry. After a reply the filter gets the cookie's topic
 * endpoint name index and VPN id index, or is cleared with its count reset when the reply is
 * complete.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class TopicEndpointsSEMPParser
	extends SEMPSAXParser
	implements SEMPParser
{
	/**
	 * Element Tags
	 */
	private static final String TOPICENDPOINTS = "topic-endpoints";
	/**
	 * Tags are compared case-insensitively in the callbacks.
	 */
	private static final String TOPICENDPOINT = "topic-endpoint";	
	private static final String NAME = "name"; 
	/**
	 * The VPN name arrives in the message-vpn element.
	 */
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
	private static final String INFO = "info";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String TOPIC_ENDPOINT_NAME_INDEX_PARAM = "topic-endpoint-name-index-param";
	private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
	
	/**
	 * State flags 
	 */
	private boolean m_inTopicEndpoints = false;
	/**
	 * Set between topic-endpoint tags inside topic-endpoints; entries are built only when both
	 * flags hold.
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
	 * Set inside an info element so that a name element there is not taken as the endpoint's name.
	 */
	private boolean m_inInfo = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inQNameIndexParam = false;
	private boolean m_inVpnIdIndexParam = false;
	
	/**
	 * Buffers for collecting accumulated characters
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
	 * Text of the paging parameters inside a more-cookie; cleared once they are copied into the
	 * paging fields.
	 */
	private StringBuilder m_tpNameIndexParam = new StringBuilder();
	private StringBuilder m_vpnIdIndexParam = new StringBuilder();
	
	/**
	 * Calling TopicEndpoint Object
	 */
	private JSEMPObject callingObj;
	
	/**
	 * DN of router
	 */
	private DistinguishedName routerDn;

	/**
	 *  Remember the paging cookie information
	 */
	private Filter filter;
	/**
	 * Paging position found on the SAX path; null or -1 mean no cookie was seen, which parse
	 * treats as a complete reply.
	 */
	private String pagingTpNameIndex = null;
	private long pagingVpnIdIndex = -1;

	/**
	 * List of Topic Endpoints
	 */
	private List<ManagedObjectDetails> m_topicEndpoints = new LinkedList<ManagedObjectDetails>();
	
	public TopicEndpointsSEMPParser(
		DistinguishedName routerDn,
		JSEMPObject callingObj,
		Filter filter)
		throws ParserConfigurationException, org.xml.sax.SAXException
	{
		super();
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	public void startElement(
		String uri,
		String localName,
		String qName,
		Attributes attributes)
		throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);		
		// Only the first topic-endpoints element opens the section, as the flag is tested before
		// setting it.
		if (!m_inTopicEndpoints && qName.equalsIgnoreCase(TOPICENDPOINTS))
		{
			m_inTopicEndpoints = true;
		}
		else if (
			m_inTopicEndpoints
				&& qName.equalsIgnoreCase(TOPICENDPOINT) )
		{
			m_inTopicEndpoint = true;
		}
		else if (
			m_inTopicEndpoint
				&& !m_inInfo
				&& qName.equalsIgnoreCase(NAME))
		{
			// The endpoint name is taken only outside info, so this branch is tested before the
			// info branch.
			m_inName = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(INFO))
		{
			m_inInfo = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(VPN_NAME) )
		{
			m_inVpnName = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(TYPE) )
		{
			m_inType = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(DURABLE) )
		{
			m_inDurable = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS) )
		{
			m_inIngressStatus = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS) )
		{
			m_inEgressStatus = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(TOPIC))
		{
			m_inTopic = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(MSG_SPOOLED))
		{
			m_inMsgSpooled = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(CURR_SPOOL_USAGE))
		{
			m_inCurrSpoolUsage = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(HIGH_WATER_MARK))
		{
			m_inHwm = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(BIND_COUNT))
		{
			m_inBindCount = true;
		}
		else if (
			m_inTopicEndpoint
				&& qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT))
		{
			m_inIngressSelectorPresent = true;
		}
		else if (
			qName.equalsIgnoreCase(MORE_COOKIE))
		{
			// The cookie is matched anywhere in the reply; its index parameters are only read
			// while it is open.
			m_inMoreCookie = true;
		}
		else if (
			m_inMoreCookie
			&& qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM))
		{
			m_inQNameIndexParam = true;
		}		
		else if (
			m_inMoreCookie
			&& qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
		{
			m_inVpnIdIndexParam = true;
		}
	}
	
	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		super.endElement(uri, localName, qName);
		// The record is built only when the closing topic-endpoint lies inside topic-endpoints; a
		// topic-endpoint element elsewhere just clears the flag.
		if (qName.equalsIgnoreCase(TOPICENDPOINT))
		{
			if (m_inTopicEndpoints && m_inTopicEndpoint)
			{
				try
				{
					AttributeList attrList = new AttributeList();
					
					// Name and type are always stored, as empty strings when their elements were
					// absent.
					attrList.add(AttributeId.name, m_name.toString());
					attrList.add(AttributeId.type, m_type.toString());
                    
					if (m_vpnName.length() > 0)
					{
						DistinguishedName vpnDN = null;
						// A non-empty VPN name is turned into the DN of the MessageVPN under the
						// router; otherwise msgVpn is NullAttributeValue.
						vpnDN = ((TopicEndpoint) callingObj).generateDN(this.routerDn, com.dorlavan.im.objects.router.MessageVPN.class,
	                                                            			AttributeId.name,
	                                                            			m_vpnName.toString());
						attrList.add(AttributeId.msgVpn, vpnDN);
					}
					else
					{
						attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					}

					if (m_durable.length() > 0)
					{
						// Boolean's string constructor gives true only for "true" in any letter
						// case, false for other text.
						attrList.add(
							AttributeId.durable,
							new java.lang.Boolean(m_durable.toString()));
					}
					else
					{
						attrList.add(
							AttributeId.durable,
							NullAttributeValue.onlyInstance);
					}
					
					if (m_ingressStatus.length() > 0)
					{
						attrList.add(
							AttributeId.ingressConfigStatus,
							m_ingressStatus.toString());
					}
					else
					{
						attrList.add(
							AttributeId.ingressConfigStatus,
							NullAttributeValue.onlyInstance);
					}

					if (m_egressStatus.length() > 0)
					{
						attrList.add(
							AttributeId.egressConfigStatus,
							m_egressStatus.toString());
					}
					else
					{
						attrList.add(
							AttributeId.egressConfigStatus,
							NullAttributeValue.onlyInstance);
					}
					
					// The destination is stored as a string even when empty, while the other
					// optional values use NullAttributeValue when absent.
					attrList.add(
							AttributeId.destination,
							m_topic.toString());

					if (m_msgSpooled.length() > 0)
					{
						// Numeric text is parsed here; non-numeric text throws a
						// NumberFormatException that is not caught in this method and surfaces
						// from parse as a SEMPParseException.
						attrList.add(
							AttributeId.adCurrNumMsgsSpooled,
							new java.math.BigInteger(m_msgSpooled.toString()));
					}
					else
					{
						attrList.add(
							AttributeId.adCurrNumMsgsSpooled,
							NullAttributeValue.onlyInstance);
					}

					if (m_currSpoolUsage.length() > 0)
					{
						attrList.add(
								AttributeId.adCurrDiskUsage,
								new java.lang.Double(m_currSpoolUsage.toString()));
					}
					else
					{
						attrList.add(
							AttributeId.adCurrDiskUsage,
							NullAttributeValue.onlyInstance);
					}

					if (m_hwm.length() > 0)
					{
						attrList.add(
								AttributeId.adHighWaterMark,
								new java.lang.Double(m_hwm.toString()));
					}
					else
					{
						attrList.add(
							AttributeId.adHighWaterMark,
							NullAttributeValue.onlyInstance);
					}

                    if (m_bindCount.length() > 0)
                    {
                        attrList.add(AttributeId.endptBindCount, new Long(m_bindCount.toString()));
                    }
                    else
                    {
                        attrList.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
                    }

					if (m_ingressSelectorPresent.length() > 0)
					{
						attrList.add(
							AttributeId.ingressSelectorPresent,
							m_ingressSelectorPresent.toString());
					}
					else
					{
						attrList.add(
							AttributeId.ingressSelectorPresent,
							NullAttributeValue.onlyInstance);
					}
					
                    DistinguishedName dn = null;
    		    	// The endpoint's DN is generated from the gathered attributes, and the value
    		    	// of its first RDN is added back so the entry carries its naming attribute
    		    	// too.
    		    	dn = ((TopicEndpoint) callingObj).generateDN( this.routerDn,
    		        		 									  com.dorlavan.im.objects.router.TopicEndpoint.class,
    		        		 									  attrList);
    			    attrList.add(dn.getRDN().getAVA(0));
                    
    		        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
    		        
    		        ManagedObjectDetails mo =
    			        new ManagedObjectDetails(nb, dn, attrList);

    		        m_topicEndpoints.add(mo);
				} 
				catch (IMException e)
				{
					throw new SAXException(e.getMessage(), e);
				}
				// Buffers are cleared only after a record is built, since characters appends and
				// the next endpoint must start empty.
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
                m_bindCount.delete(0,m_bindCount.length());
				m_ingressSelectorPresent.delete(0, m_ingressSelectorPresent.length());
			}
			m_inTopicEndpoint = false;
		}
		else if (qName.equalsIgnoreCase(NAME))
		{
			m_inName = false;
		}
		else if (qName.equalsIgnoreCase(INFO))
		{
			m_inInfo = false;
		}
		else if (qName.equalsIgnoreCase(VPN_NAME))
		{
			m_inVpnName = false;
		}	
		else if (qName.equalsIgnoreCase(TYPE))
		{
			m_inType = false;
		}
		else if (qName.equalsIgnoreCase(DURABLE))
		{
			m_inDurable = false;
		}
		else if (qName.equalsIgnoreCase(INGRESS_CONFIG_STATUS))
		{
			m_inIngressStatus = false;
		}
		else if (qName.equalsIgnoreCase(EGRESS_CONFIG_STATUS))
		{
			m_inEgressStatus = false;
		}
		else if (qName.equalsIgnoreCase(TOPIC))
		{
			m_inTopic = false;
		}
		else if (qName.equalsIgnoreCase(MSG_SPOOLED))
		{
			m_inMsgSpooled = false;
		}
		else if (qName.equalsIgnoreCase(CURR_SPOOL_USAGE))
		{
			m_inCurrSpoolUsage = false;
		}
		else if (qName.equalsIgnoreCase(HIGH_WATER_MARK))
		{
			m_inHwm = false;
		}
		else if (qName.equalsIgnoreCase(BIND_COUNT))
		{
			m_inBindCount = false;
		}
		else if (qName.equalsIgnoreCase(INGRESS_SELECTOR_PRESENT))
		{
			m_inIngressSelectorPresent = false;
		}
		else if (qName.equalsIgnoreCase(TOPICENDPOINTS))
		{
			m_inTopicEndpoints = false;
		}
		else if (qName.equalsIgnoreCase(TOPIC_ENDPOINT_NAME_INDEX_PARAM))
		{
			m_inQNameIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
		{
			m_inVpnIdIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
			// Both index parameters are read when the cookie closes; a missing or non-numeric VPN
			// id makes Long.parseLong throw, rethrown as SAXException. Example: name index "te5"
			// and VPN id "3" give pagingTpNameIndex "te5" and pagingVpnIdIndex 3.
			if (m_inMoreCookie)
			{
				try
				{
					this.pagingTpNameIndex = m_tpNameIndexParam.toString();
					this.pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
				}
				catch (Exception e)
				{
					throw new SAXException(e.getMessage(), e);
				}
				m_tpNameIndexParam.delete(0, m_tpNameIndexParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}
	
	/**
	 * Only the first set flag in this order receives the text; SAX may deliver one element's text
	 * in pieces, so it is appended.
	 */
	public void characters(char[] ch, int start, int length)
		throws SAXException
	{
		super.characters(ch, start, length);
		if (m_inName)
		{
			m_name.append(ch, start, length);
		}
		else if (m_inVpnName)
		{
			m_vpnName.append(ch, start, length);
		}
		else if (m_inType)
		{
			m_type.append(ch, start, length);
		}
		else if (m_inDurable)
		{
			m_durable.append(ch, start, length);
		}
		else if (m_inIngressStatus)
		{
			m_ingressStatus.append(ch, start, length);
		}
		else if (m_inEgressStatus)
		{
			m_egressStatus.append(ch, start, length);
		}
		else if (m_inTopic)
		{
			m_topic.append(ch, start, length);
		}
		else if (m_inMsgSpooled)
		{
			m_msgSpooled.append(ch, start, length);
		}
		else if (m_inCurrSpoolUsage)
		{
			m_currSpoolUsage.append(ch, start, length);
		}
		else if (m_inHwm)
		{
			m_hwm.append(ch, start, length);
		}
		else if (m_inBindCount)
		{
			m_bindCount.append(ch, start, length);
		}
		else if (m_inIngressSelectorPresent)
		{
			m_ingressSelectorPresent.append(ch, start, length);
		}
		else if (m_inQNameIndexParam)
		{
			m_tpNameIndexParam.append(ch, start, length);
		}
		else if (m_inVpnIdIndexParam)
		{
			m_vpnIdIndexParam.append(ch, start, length);
		}
	}
	
	
	
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
		// Allow for small responses to be handled by standard parser.
    	if ( response.getBodyAsString().length() < 5000 )
    	{
    		return parseTopicEndpoints(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
    	}
    	
		// Parse and create an Integrated Monitoring Object with the attributes set that
		// were set in the SEMP Response	
        super.initializeParser(response.getBodyAsString());
        // The namespace insertion works on a copy of the body, and the SAX parser reads that copy.
        StringBuffer respBodyBuffer = new StringBuffer(  response.getBodyAsString() );
		IM_SEMPProtocolTRAdapterd35m1.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader( respBodyBuffer.toString() );
    	try
    	{
    		mSAXParser.parse(new InputSource(strreader), this);
    		this.processResponse();
			
			if (this.filter != null && this.filter instanceof NameMsgVpnPagingFilter)
			{
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)this.filter;

				// The reply counts as complete when the name index is missing or empty or the VPN
				// id is negative, so a partial cookie also clears paging.
				if (this.pagingTpNameIndex == null ||
					this.pagingTpNameIndex.length() <= 0 ||
					this.pagingVpnIdIndex < 0)
				{
					// Remove the paging cookie - complete reply received
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
					
					
					// Page size also gets reset after the SEMP Get
					if (pageFilter.getCount() > 0)
					{
						pageFilter.setCount(0);
					}

				}
				else
				{
					// Maintain the paging cookie - indicates a partial reply received
					pageFilter.setNameIndex(this.pagingTpNameIndex);
					pageFilter.setVpnIdIndex(this.pagingVpnIdIndex);
				}					
			}
    	}
		catch (Exception e)
		{
			// Any failure during SAX parsing or the filter update is reported with the namespaced
			// body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString() );
		}
    	// No document is returned on this path; entries are read through getTopicEndpoints.
    	return new SEMPProtocolResponse(null);
	}
	
	/**
	 * Builds one entry per topic-endpoint element of the parsed reply, then updates the paging
	 * filter from the reply's more-cookie; an IMException from DN generation or from reading the
	 * cookie is rethrown as SEMPParseException.
	 */
	protected SEMPProtocolResponse parseTopicEndpoints(SEMPProtocolResponse response) throws SEMPParseException
	{
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		try
		{
			if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().isSetTopicEndpoints())
			{
				int count = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length;
				
				if (count > 0)
				{
					for (int i = 0; i < count; i++)
					{
						AttributeList attrs = new AttributeList();
						
						RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 tpInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(i);
					
						attrs.add(AttributeId.name, tpInfo.getName());
						// Default type to Primary
						attrs.add(AttributeId.type, "Primary");
						// Every attribute first gets a default so each entry has the same
						// attribute ids even when the reply has no info element; the values the
						// info reports are then added for the same ids.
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
						
						if (tpInfo.isSetInfo())
						{
							attrs.add(AttributeId.type, tpInfo.getInfo().getType());
							if (tpInfo.getInfo().isSetMessageVpn())
							{
								// When a VPN name is reported it is turned into the MessageVPN DN
								// under the router, as on the SAX path.
								DistinguishedName vpnDn = ((TopicEndpoint) callingObj).generateDN(this.routerDn, com.dorlavan.im.objects.router.MessageVPN.class,
															 									  AttributeId.name,
															 									  tpInfo.getInfo().getMessageVpn());
								attrs.add(AttributeId.msgVpn, vpnDn);
							}
							if (tpInfo.getInfo().isSetDestination())
							{
								attrs.add(AttributeId.destination, tpInfo.getInfo().getDestination());
							}
							if (tpInfo.getInfo().isSetNumMessagesSpooled())
							{
								attrs.add(AttributeId.adCurrNumMsgsSpooled, tpInfo.getInfo().getNumMessagesSpooled());
							}
							if (tpInfo.getInfo().isSetCurrentSpoolUsageInMb())
							{
								attrs.add(AttributeId.adCurrDiskUsage, new Double(tpInfo.getInfo().getCurrentSpoolUsageInMb()));
							}
							if (tpInfo.getInfo().isSetHighWaterMarkInMb())
							{
								attrs.add(AttributeId.adHighWaterMark, new Double(tpInfo.getInfo().getHighWaterMarkInMb()));
							}
							if (tpInfo.getInfo().isSetBindCount())
							{
								attrs.add(AttributeId.endptBindCount, new Long(tpInfo.getInfo().getBindCount()));
							}
							if (tpInfo.getInfo().isSetDurable())
							{
								attrs.add(AttributeId.durable, java.lang.Boolean.valueOf(tpInfo.getInfo().getDurable()));
							}
							if (tpInfo.getInfo().isSetIngressConfigStatus())
							{
								attrs.add(AttributeId.ingressConfigStatus, tpInfo.getInfo().getIngressConfigStatus());
							}
							if (tpInfo.getInfo().isSetEgressConfigStatus())
							{
								attrs.add(AttributeId.egressConfigStatus, tpInfo.getInfo().getEgressConfigStatus());
							}
							if (tpInfo.getInfo().isSetIngressSelectorPresent())
							{
								attrs.add(AttributeId.ingressSelectorPresent, tpInfo.getInfo().getIngressSelectorPresent());
							}
						}
						
						// The DN is built after all attributes are set, since generateDN derives
						// it from them.
						DistinguishedName dn = ((TopicEndpoint) callingObj).generateDN(this.routerDn, com.dorlavan.im.objects.router.TopicEndpoint.class, attrs); 
						attrs.add(dn.getRDN().getAVA(0));
						NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
						ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrs);
						m_topicEndpoints.add(mo);					
					}
				}
			}
			
			if (this.filter != null && this.filter instanceof NameMsgVpnPagingFilter)
			{
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)this.filter;
	
				// The more-cookie holds an rpc request; parsing it as an RpcDocument gives the
				// name and VPN id indexes to start the next page from.
				if (replyDocument.getRpcReply().isSetMoreCookie())
				{
					// Retrieve the paging cookie - indicates a partial reply received
					try
					{
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String nameIndex = document.getRpc().getShow().getTopicEndpoint().getTopicEndpointNameIndexParam();
						long vpnIdIndex = document.getRpc().getShow().getTopicEndpoint().getVpnIdIndexParam();
						
						pageFilter.setNameIndex(nameIndex);
						pageFilter.setVpnIdIndex(vpnIdIndex);
					} 
					catch (XmlException e)
					{
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				}
				else
				{
					// Remove the paging cookie - complete reply received
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
					
					
					// Page size also gets reset after the SEMP Get
					if (pageFilter.getCount() > 0)
					{
						pageFilter.setCount(0);
					}
				}					
			}
		} 
		catch (IMException e)
		{
            throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		return response;
	}
	
	/**
	 * Returns the parser's own list, filled by either parse path.
	 */
	public List<ManagedObjectDetails> getTopicEndpoints()
	{
		return m_topicEndpoints;
	}
}
