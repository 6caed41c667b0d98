/*
 * Parses a VPN bridge statistics reply with SAX callbacks that share state in fields. startElement
 * keeps flags for being inside bridges, a bridge or a more-cookie, and points m_currentElement at
 * a prepared buffer when a captured field opens; characters appends text to that buffer. When a
 * bridge closes, endElement turns the stats buffers into Long or null values, builds a
 * MessageVPNBridge DN from name, local VPN and redundancy, builds a CurrentData DN below it and
 * stores the row. When a more-cookie closes, it records the next-page indices, which parse then
 * copies into a VpnBridgePagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * SAX handler for a SEMP reply listing VPN bridge statistics. Each bridge element becomes one
 * CurrentData entry under its MessageVPNBridge DN. A more-cookie element, when present, gives the
 * position of the next page.
 */
public class MessageVPNBridgeStatsSEMPParser extends SEMPSAXParser implements SEMPParser {

    /**
     * These two values are used both as the stored redundancy type and as the paging type index.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    private static final String bridgesNodeName = "bridges";
    private static final String bridgeNodeName = "bridge";
    /**
     * The key sets of these maps decide which child elements are captured. An element not listed
     * here is ignored, even inside a bridge.
     */
    private static final HashMap<String, AttributeId> parentDnNodeNameAttrMap = new HashMap<String, AttributeId>();
    private static final HashMap<String, AttributeId> statsNodeNameAttrMap = new HashMap<String, AttributeId>();
    /**
     * Matched before any field check in startElement, so the cookie element itself is never
     * captured as a field.
     */
    private static final String moreCookie = "more-cookie";
    /**
     * following-backup is not in this set. Its text is never kept, and only its closing tag
     * counts.
     */
    private static final HashSet<String> followingNodeName = new HashSet<String>();
    private static final String nameIndexParam = "following-bridge-name";
    private static final String localServiceIdParam = "local-service-id";
    private static final String followingBackup = "following-backup";
    private DistinguishedName m_routerDn;
    private Router m_callingObj;
    /**
     * The buffer receiving text right now, or null while no captured field is open.
     */
    private StringBuilder m_currentElement;
    private HashMap<String, StringBuilder> m_currentRowDnAttrs;
    private HashMap<String, StringBuilder> m_currentRow;
    private HashMap<String, StringBuilder> m_followingInfo;
    /**
     * Rows from every parse on this instance collect here, because nothing clears the list.
     */
    private ArrayList<ManagedObjectDetails> m_stats = new ArrayList<ManagedObjectDetails>();
    private Filter filter = null;
    private String pagingNameIndex = null;
    /**
     * -1 means no service id was read. parse treats any negative value as a missing next page.
     */
    private long pagingLocalServiceId = -1;
    /**
     * Either Primary or Backup once a cookie has been read.
     */
    private String pagingTypeIndex = null;
    private boolean m_inBridges = false;
    private boolean m_inBridge = false;
    private boolean m_inMoreCookie = false;
    /**
     * Records that following-backup closed inside the current cookie.
     */
    private boolean m_followingBackup = false;
    static {
        // These three fields name the parent bridge DN rather than the statistics.
        parentDnNodeNameAttrMap.put("bridge-name", AttributeId.name);
        parentDnNodeNameAttrMap.put("local-vpn-name", AttributeId.localMsgVpn);
        parentDnNodeNameAttrMap.put("redundancy", AttributeId.redundancyType);
        
        // Every stats field is read as a long.
        statsNodeNameAttrMap.put("total-client-messages-received", AttributeId.totalClientMsgsRecvd);
        statsNodeNameAttrMap.put("client-control-messages-received", AttributeId.clientCtrlMsgsRecvd);
        statsNodeNameAttrMap.put("client-persistent-messages-received", AttributeId.persistentMsgsRecvd);
        statsNodeNameAttrMap.put("client-non-persistent-messages-received", AttributeId.nonPersistentMsgsRecvd);
        statsNodeNameAttrMap.put("client-direct-messages-received", AttributeId.directMsgsRecvd);
        statsNodeNameAttrMap.put("average-ingress-rate-per-minute", AttributeId.avgIngressRatePerMin);
        statsNodeNameAttrMap.put("average-ingress-byte-rate-per-minute", AttributeId.avgIngressByteRatePerMin);
        statsNodeNameAttrMap.put("total-ingress-discards", AttributeId.inDscrdTotal);
        statsNodeNameAttrMap.put("total-client-messages-sent", AttributeId.totalClientMsgsSent);
        statsNodeNameAttrMap.put("client-control-messages-sent", AttributeId.clientCtrlMsgsSent);
        statsNodeNameAttrMap.put("client-persistent-messages-sent", AttributeId.persistentMsgsSent);
        statsNodeNameAttrMap.put("client-non-persistent-messages-sent", AttributeId.nonPersistentMsgsSent);
        statsNodeNameAttrMap.put("client-direct-messages-sent", AttributeId.directMsgsSent);
        statsNodeNameAttrMap.put("average-egress-rate-per-minute", AttributeId.avgEgressRatePerMin);
        statsNodeNameAttrMap.put("average-egress-byte-rate-per-minute", AttributeId.avgEgressByteRatePerMin);
        statsNodeNameAttrMap.put("total-egress-discards", AttributeId.egDscrdTotal);
        
        // Only these two cookie fields have their text captured.
        followingNodeName.add(nameIndexParam);
        followingNodeName.add(localServiceIdParam);
    }

    /**
     * One text buffer is created per captured element name and reused for every row, so every key
     * must have a buffer before parsing starts.
     */
    public MessageVPNBridgeStatsSEMPParser(DistinguishedName routerDn, Router callingObj, com.dorlavan.im.request.Filter filter)
            throws ParserConfigurationException, SAXException {
        super();
        m_routerDn = routerDn;
        m_callingObj = callingObj;
        
        m_currentRowDnAttrs = new HashMap<String, StringBuilder>();
        Iterator<String> parentDnKeys = parentDnNodeNameAttrMap.keySet().iterator();
        while (parentDnKeys.hasNext()) {
        	m_currentRowDnAttrs.put(parentDnKeys.next(), new StringBuilder());
        }

        m_currentRow = new HashMap<String, StringBuilder>();
        Iterator<String> statsKeys = statsNodeNameAttrMap.keySet().iterator();
        while (statsKeys.hasNext()) {
        	m_currentRow.put(statsKeys.next(), new StringBuilder());
        }

        m_followingInfo = new HashMap<String, StringBuilder>();
        Iterator<String> followingKeys = followingNodeName.iterator();
        while (followingKeys.hasNext()) {
        	m_followingInfo.put(followingKeys.next(), new StringBuilder());
        }

        // May be null or any Filter. Only a VpnBridgePagingFilter receives paging values.
        this.filter = filter;

    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

        // The base parser gets the raw body, while the SAX parse below uses the namespace-adjusted
        // copy.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // Called outside the try, so a missing semp-version attribute comes out as its own
        // SEMPParseException rather than a wrapped one.
        IM_SEMPProtocolTRAdapterv6_0.insertAdapterNamespace(respBodyBuffer);

        StringReader reader = new StringReader(respBodyBuffer.toString());

        try {

            // The namespace-adjusted copy of the body is what gets parsed, not the raw response
            // text.
            mSAXParser.parse(new InputSource(reader), this);

            /*
             * at this point the entire SEMP response has been processed and
             * internal data structures are populated.
             */
            processResponse();

            /*
             * If there is a paging index then there is another page. Need to
             * save the index and update the filter passed in with it.
             */
            if (filter != null && filter instanceof VpnBridgePagingFilter) {
            	// The caller's filter object is changed in place, and that is how the next-page
            	// position reaches the caller.
            	VpnBridgePagingFilter pageFilter = ((VpnBridgePagingFilter) filter);
                // A next page needs all three index values. If any is missing, the filter is
                // cleared so the caller sees no further page.
                if (pagingNameIndex == null || pagingNameIndex.length() <= 0
                		|| pagingLocalServiceId < 0
                		|| pagingTypeIndex == null || pagingTypeIndex.length() <= 0) {
                	pageFilter.setNameIndex(null);
                	pageFilter.setLocalServiceId(-1);
                	pageFilter.setTypeIndex(null);
                	// no further page, so reset the count
                	if (pageFilter.getCount() > 0) {
                		// The count is only reset when it is above zero, so zero or negative
                		// counts stay as they are.
                		pageFilter.setCount(0);
                	}
                } else {
                	// Example: a cookie with following-bridge-name b1, local-service-id 7 and a
                	// following-backup element leaves the filter holding b1, 7 and Backup.
                	pageFilter.setNameIndex(pagingNameIndex);
                	pageFilter.setLocalServiceId(pagingLocalServiceId);
                	pageFilter.setTypeIndex(pagingTypeIndex);
                }
            }

        } catch (Exception e ) {
            // Any failure, including bad numeric text in a row, is reported with the adjusted body
            // attached.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // Parsed rows are not carried in the response; callers read them through
        // getVpnBridgeStats.
        return (new SEMPProtocolResponse(null));
    }

    @Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

        // The base handler sees every element before the flags are updated here.
        super.startElement(uri, localName, qName, attributes);
        if (qName.equals(bridgesNodeName)) {
            m_inBridges = true;
        } else if (qName.equals(bridgeNodeName) && m_inBridges) {
        	// A bridge element counts only inside bridges. A bridge anywhere else falls through to
        	// the checks below.
        	m_inBridge = true;
        } else if (qName.equals(moreCookie)) {
            m_inMoreCookie = true;
        } else if (m_inBridge) {
            // Inside a bridge, DN fields are checked first. An element in neither map leaves
            // m_currentElement as it is, which is null after the previous end tag.
            if (m_currentRowDnAttrs.containsKey(qName)) {
            	// Point m_currentElement at the shared buffer for this field. characters appends
            	// to it because SAX may deliver one text value in several pieces.
            	m_currentElement = m_currentRowDnAttrs.get(qName);
            } else if (m_currentRow.containsKey(qName)) {
            	m_currentElement = m_currentRow.get(qName);
            }
        } else if (m_inMoreCookie) {
            if (m_followingInfo.containsKey(qName)) {
            	// Cookie fields are captured only when no bridge is open, because the m_inBridge
            	// branch comes first.
            	m_currentElement = m_followingInfo.get(qName);
            }
		}
	}

    @Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

        super.endElement(uri, localName, qName);
        // Cleared on every end tag, so whitespace between fields is not appended to the field just
        // closed.
        m_currentElement = null;
        
        // A bridge end tag outside bridges is ignored here and falls through to the other
        // branches.
        if (m_inBridges && qName.equals(bridgeNodeName)) {
            /*
             * End of a bridge element so save the current row
             */
        	AttributeList attrList = new AttributeList();
        	// Every stats key gives an attribute on every row, so all rows carry the same set of
        	// ids.
        	Iterator<Map.Entry<String, StringBuilder>> it = m_currentRow.entrySet().iterator();
        	while (it.hasNext()) {
        		Map.Entry<String, StringBuilder> entry = it.next();
        		String nodeName = entry.getKey();
        		StringBuilder sb = entry.getValue();
				AttributeId attrId = statsNodeNameAttrMap.get(nodeName);
				// An empty buffer means the field was absent from this bridge and is stored as a
				// null value. Non-numeric text makes parseLong throw, which is not wrapped here
				// and ends the whole parse.
				if (sb.length() > 0) {
					// For example, the text 1500 becomes the value 1500L.
					attrList.add(attrId, Long.valueOf(Long.parseLong(sb.toString())));
				} else {
					attrList.add(attrId, NullAttributeValue.onlyInstance);
				}
        		// clear it ready for next row
				sb.delete(0, sb.length());
        	}
        	// Covers DN and binding lookups. An IMException from them is turned into a
        	// SAXException, because SAX callbacks can only throw that type.
        	try {
        	
        		AttributeList dnAttrList = new AttributeList();
            	Iterator<Map.Entry<String, StringBuilder>> it1 = m_currentRowDnAttrs.entrySet().iterator();
            	while (it1.hasNext()) {
            		Map.Entry<String, StringBuilder> entry = it1.next();
            		String nodeName = entry.getKey();
            		StringBuilder sb = entry.getValue();
					AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);
					
					// Any redundancy text other than Backup, in any letter case and including
					// empty text, is stored as Primary.
					if (attrId.equals(AttributeId.redundancyType)) {
						String redundancy = sb.toString();
						if (redundancy.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
							dnAttrList.add(attrId, VIRTUAL_ROUTER_BACKUP);
						} else {
							dnAttrList.add(attrId, VIRTUAL_ROUTER_PRIMARY);
						}
					} else if (attrId.equals(AttributeId.localMsgVpn)) {
						// The local VPN name is stored as a MessageVPN DN under the router rather
						// than as text.
						String localVpnName = sb.toString();
						// For example, a local-vpn-name of vpnA gives a MessageVPN DN named vpnA
						// under the router DN.
						DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn,
								com.dorlavan.im.objects.router.MessageVPN.class, 
								AttributeId.name, localVpnName);
						dnAttrList.add(attrId, vpnDn);
					} else {
						dnAttrList.add(attrId, sb.toString());
					}
            		// clear it ready for next row
    				sb.delete(0, sb.length());
            	}
            	
	        	// The parent DN is built from all three DN attributes, so two bridges that differ
	        	// only in redundancy get different DNs.
	        	DistinguishedName parentDn = m_callingObj.generateDN(m_routerDn,
	        			com.dorlavan.im.objects.router.MessageVPNBridge.class,
	        			dnAttrList);
	        	// The CurrentData DN is generated under the bridge DN from the stats list.
	        	DistinguishedName dn = m_callingObj.generateDN(parentDn,
	        			com.dorlavan.im.objects.common.CurrentData.class, 
	        			attrList);
	        	// The first AVA of the new RDN is also added as an attribute, so the details carry
	        	// their own naming value.
	        	attrList.add(dn.getRDN().getAVA(0));
	
	        	// The binding is looked up from the finished DN, not from the classes above.
	        	NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
	        	m_stats.add(new ManagedObjectDetails(nb, dn, attrList));
	            
            } catch(IMException e) {
          	  throw new SAXException(e.getMessage(), e);
            }
            // Cleared only after the row is stored. A thrown exception leaves it set, but the
            // parse ends there.
            m_inBridge = false;
        } else if (qName.equals(bridgesNodeName)) {
        	// Once bridges closes, a later bridge element is no longer treated as a row.
        	m_inBridges = false;
        } else if (qName.equals(followingBackup)) {
        	// Set when following-backup closes, whatever its text. It is read and cleared when
        	// more-cookie closes.
        	m_followingBackup = true;
        } else if (qName.equals(moreCookie)) {
        	try {
        		// The name index is kept as text. It is empty if the element was absent, and parse
        		// then treats that as no next page.
        		StringBuilder sb = m_followingInfo.get(nameIndexParam);
        		pagingNameIndex = sb.toString();
        		sb.delete(0, sb.length());
        		sb = m_followingInfo.get(localServiceIdParam);
        		// An absent or empty local-service-id makes parseLong throw, so a cookie without
        		// it fails the parse.
        		pagingLocalServiceId = Long.parseLong(sb.toString());
        		sb.delete(0, sb.length());
        		// Backup only when following-backup closed before this cookie closed. Clearing the
        		// flag keeps it from applying to a later cookie.
        		pagingTypeIndex = m_followingBackup ? VIRTUAL_ROUTER_BACKUP : VIRTUAL_ROUTER_PRIMARY;
        		m_followingBackup = false;
        	} catch (Exception e) {
            	throw new SAXException(e.getMessage(), e);
        	}
        	// Cleared only after a successful read of the indices.
        	m_inMoreCookie = false;
        }

        return;

	}

    @Override
	public void characters(char[] ch, int start, int length) throws SAXException {

        super.characters(ch, start, length);
        // Text is kept only while inside a bridge or cookie with a captured field open.
        if ((m_inBridge || m_inMoreCookie) && m_currentElement != null) {
			// SAX may split one text value across several calls, so the pieces are appended.
			m_currentElement.append(ch, start, length);        	
        }

        return;

	}

	/**
	 * Returns the list the parse fills, one entry per bridge in document order.
	 */
	public List<ManagedObjectDetails> getVpnBridgeStats() {
		// Returns the live list, not a copy.
		return m_stats;
	}

}
