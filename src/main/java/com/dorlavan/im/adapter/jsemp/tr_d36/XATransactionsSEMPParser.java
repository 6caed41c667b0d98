/*
 * Turns a router's XML listing of XA transactions into ManagedObjectDetails entries and, when a
 * paging filter is supplied, captures the continuation cookie for the next page. parse() inserts
 * the adapter namespace into the response body and runs the SAX parser with this object as the
 * handler. startElement marks whether parsing is inside the transactions list, a single
 * transaction, or the more-cookie element, and points m_currentElement at that element's reusable
 * buffer. characters fills that buffer. endElement turns a finished row into typed attributes and
 * a DN, or parses the six cookie values. After the parse, parse() copies the cookie into the
 * filter or resets the filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.XATransactionPagingFilter;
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
 * This class will parse the XML response from the router
 */
public class XATransactionsSEMPParser extends SEMPSAXParser implements SEMPParser {
    
    private static final String rowsNodeName = "transactions";
    private static final String rowNodeName = "transaction";
    /**
     * Element names grouped by the value type they produce; endElement checks the string map
     * first, then the integer map, then the long map, and that order decides how the text is
     * parsed. Elements named in none of these maps never get a buffer, so their text is dropped.
     */
    private static final HashMap<String, AttributeId> nodeNameStringAttrMap = new HashMap<String, AttributeId>();
    private static final HashMap<String, AttributeId> nodeNameIntegerAttrMap = new HashMap<String, AttributeId>();
    private static final HashMap<String, AttributeId> nodeNameLongAttrMap = new HashMap<String, AttributeId>();
    
    private static final String moreCookie = "more-cookie";
    
    /**
     * The six child elements of more-cookie; each gets its own buffer in m_followingInfo, and each
     * must parse as a long or endElement throws.
     */
    private static final HashSet<String> followingNodeName = new HashSet<String>();
    private static final String xidIndexParam = "xid-index-param";
    private static final String vpnIdIndexParam = "vpn-id-index-param";
    private static final String markerIndexParam = "marker-index-param";
    private static final String seqNoIndexParam = "seq-no-index-param";
    private static final String lastSeqNoIndexParam = "last-seq-no-index-param";
    private static final String messageCounterParam = "message-counter-param";
    
    static {
        nodeNameStringAttrMap.put("xid", AttributeId.xid);
        nodeNameStringAttrMap.put("message-vpn", AttributeId.msgVpn); // maps to msgVpn AND msgVpnName
        nodeNameStringAttrMap.put("current-state", AttributeId.currentState);
        nodeNameStringAttrMap.put("transaction-type", AttributeId.transactionType);
        
        nodeNameIntegerAttrMap.put("days", AttributeId.lastStateChangeDays);
        nodeNameIntegerAttrMap.put("hours", AttributeId.lastStateChangeHours);
        nodeNameIntegerAttrMap.put("mins", AttributeId.lastStateChangeMins);
        nodeNameIntegerAttrMap.put("secs", AttributeId.lastStateChangeSecs);
        
        nodeNameLongAttrMap.put("msgs", AttributeId.msgsSpooled);
        
        // more cookie stuff
        followingNodeName.add(xidIndexParam);
        followingNodeName.add(vpnIdIndexParam);
        followingNodeName.add(markerIndexParam);
        followingNodeName.add(seqNoIndexParam);
        followingNodeName.add(lastSeqNoIndexParam);
        followingNodeName.add(messageCounterParam);
    }
    
    // Members
    private DistinguishedName m_routerDn;
    private XATransaction m_callingObj;
    
    /**
     * Buffer that currently receives character data, or null when the parser is outside any
     * tracked element.
     */
    private StringBuilder m_currentElement;
    /**
     * One buffer per mapped row element, shared by every row and emptied after each one.
     */
    private HashMap<String, StringBuilder> m_currentRow;
    private HashMap<String, StringBuilder> m_followingInfo;
    
    private ArrayList<ManagedObjectDetails> m_xaTxs = new ArrayList<ManagedObjectDetails>();
    
    private boolean m_inRows = false;
    private boolean m_inRow = false;
    
    private Filter m_filter = null;
    /**
     * Paging cookie values; -1 means not yet read, and any negative value after the parse makes
     * parse() reset the filter.
     */
    private long pagingXidIndex = -1;
    private long pagingVpnId = -1;
    private long pagingMarkerIndex = -1;
    private long pagingSeqNoIndex = -1;
    private long pagingLastSeqNoIndex = -1;
    private long pagingMessageCounter = -1;
    private boolean m_inMoreCookie = false;
    
    /**
     * Constructor.
     */
    public XATransactionsSEMPParser (DistinguishedName routerDn, XATransaction callingObj, Filter filter)  throws ParserConfigurationException, SAXException {
        super();
        m_routerDn = routerDn;
        m_callingObj = callingObj;
        m_filter = filter;
        
        // A buffer exists for every mapped element, so endElement emits an attribute for each one
        // on every row, using NullAttributeValue when the element was absent or empty.
        m_currentRow = new HashMap<String, StringBuilder>();
        Iterator<String> it = nodeNameStringAttrMap.keySet().iterator();
        while (it.hasNext()) {
            m_currentRow.put(it.next(), new StringBuilder());
        }
        it = nodeNameIntegerAttrMap.keySet().iterator();
        while (it.hasNext()) {
            m_currentRow.put(it.next(), new StringBuilder());
        }
        it = nodeNameLongAttrMap.keySet().iterator();
        while (it.hasNext()) {
        	m_currentRow.put(it.next(), new StringBuilder());
       }
        
        m_followingInfo = new HashMap<String, StringBuilder>();
        Iterator<String> it2 = followingNodeName.iterator();
        while (it2.hasNext()) {
        	m_followingInfo.put(it2.next(), new StringBuilder());
        }
       
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // The SAX parse itself runs on a copy of the body with the adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            mSAXParser.parse(new InputSource(strreader), this);
            
            // Finish populating any remaining data
            processResponse();
            
            if(m_filter != null && m_filter instanceof XATransactionPagingFilter){
        		XATransactionPagingFilter pageFilter = (XATransactionPagingFilter) m_filter;         		
        		// A response with no more-cookie element leaves all six values at -1, so this
        		// branch runs and every filter index is set back to -1.
        		if(pagingXidIndex < 0 || pagingVpnId < 0 || pagingMarkerIndex < 0 || pagingSeqNoIndex < 0 
        				|| pagingLastSeqNoIndex < 0 || pagingMessageCounter < 0){
        			//cookie values not set properly so restart		
    				pageFilter.setXidNumberIndex(-1);
    				pageFilter.setVpnIdIndex(-1);
    				pageFilter.setMarkerIndex(-1);
    				pageFilter.setSeqnoIndex(-1);
    				pageFilter.setLastseqnoIndex(-1);
    				pageFilter.setMessageCounter(-1);
        			if(pageFilter.getCount() > 0){
        				//only set count to 0 if it's not already 0
        				pageFilter.setCount(0);
        			}
        		} else {
    				pageFilter.setXidNumberIndex(pagingXidIndex);
    				pageFilter.setVpnIdIndex(pagingVpnId);
    				pageFilter.setMarkerIndex(pagingMarkerIndex);
    				pageFilter.setSeqnoIndex(pagingSeqNoIndex);
    				pageFilter.setLastseqnoIndex(pagingLastSeqNoIndex);
    				pageFilter.setMessageCounter(pagingMessageCounter);
        		}
            }
        } catch (Exception e) {
            // Failures from the SAX callbacks, such as DN errors or non-numeric text, are wrapped
            // here together with the namespace-inserted body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        
        
        // The returned response carries no document; callers read the results through
        // getXaTransactions.
        return new SEMPProtocolResponse(null);  
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        // A transaction element counts as a row only inside the transactions element, while
        // more-cookie is recognised at any depth.
        if (qName.equals(rowsNodeName)) {
            m_inRows = true;
        } else if (m_inRows && qName.equals(rowNodeName)) {
            m_inRow = true;
        } else if (qName.equals(moreCookie)) {
        	m_inMoreCookie = true;
        } else if (m_inRow) {
            if (m_currentRow.containsKey(qName)) {
                m_currentElement = m_currentRow.get(qName);
            }
        } else if (m_inMoreCookie) {
        	if (m_followingInfo.containsKey(qName)) {
        		m_currentElement = m_followingInfo.get(qName);
        	}
        }
        
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        
        // Clearing on every end tag keeps text between sibling elements out of the previous
        // element's buffer.
        m_currentElement = null;
        
        // Every registered buffer is read, not only the ones present in this row. For example,
        // `<hours>5</hours>` with no days element gives lastStateChangeHours = Integer 5 and
        // lastStateChangeDays = NullAttributeValue.
        if (m_inRow && qName.equals(rowNodeName)) {
            // This marks the end of a row, so we will populate the value into an XATransaction object 
            // and add it to the transactions list
            AttributeList attrList = new AttributeList();
            Iterator<Map.Entry<String, StringBuilder>> it = m_currentRow.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, StringBuilder> entry = it.next();
                String nodeName = entry.getKey();
                StringBuilder sb = entry.getValue();
                AttributeId attrId = nodeNameStringAttrMap.get(nodeName);
                if (attrId != null) {
                    // This node is a string
                    if (sb.length() > 0) {
                        // The VPN text produces two attributes: msgVpn as the DN of the MessageVPN
                        // under the router, named by that text, and msgVpnName as the raw text.
                        if (attrId.equals(AttributeId.msgVpn)) {
                            String vpnName = sb.toString();
                            try {
                                DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                                attrList.add(attrId, vpnDn);
                                attrList.add(AttributeId.msgVpnName, vpnName);
                            } catch (IMException e) {
                                throw new SAXException (e.getMessage(), e);
                            }
                        } else {
                            attrList.add(attrId, sb.toString());
                        }
                    } else {
                        attrList.add(attrId, NullAttributeValue.onlyInstance);
                    }                    
                } else {
                    attrId = nodeNameIntegerAttrMap.get(nodeName);
                    if (attrId != null) {
                        // This node is an integer
                        if (sb.length() > 0) {
                            attrList.add(attrId, Integer.valueOf(Integer.parseInt(sb.toString())));
                        } else {
                            attrList.add(attrId, NullAttributeValue.onlyInstance);
                        }
                    } else {
                        attrId = nodeNameLongAttrMap.get(nodeName);
                        if (attrId != null) {
                            // This node is a long
                            if (sb.length() > 0) {
                                attrList.add(attrId, Long.valueOf(Long.parseLong(sb.toString())));
                            } else {
                                attrList.add(attrId, NullAttributeValue.onlyInstance);
                            }
                        } 
                    } 
                }
                // Because the buffers are reused, this clear prevents the next row's text from
                // being appended to this row's values.
                sb.delete(0, sb.length());
            }
            
            // generate the dn
            DistinguishedName dn;
            try {
                // The DN is derived from the collected attributes. Its first RDN value is then
                // added to the list so the naming attribute appears among the details, and the
                // name binding is looked up from the DN.
                dn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.XATransaction.class, attrList);
                attrList.add(dn.getRDN().getAVA(0));
            	NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                m_xaTxs.add(new ManagedObjectDetails(nb, dn, attrList));
            }  catch (IMException e) {
                throw new SAXException (e.getMessage(), e);
            }
            m_inRow = false;
        } else if(qName.equals(rowsNodeName)) {
            // done with the rows
            m_inRows = false;
        } else if (qName.equals(moreCookie)) {
        	// The six parameters are read in a fixed order. A missing or empty one fails in
        	// Long.parseLong and is rethrown as a SAXException, and the values parsed before it
        	// stay set.
        	try{       		
        		//handle all the more cookie params		
				StringBuilder sb = m_followingInfo.get(xidIndexParam);
				pagingXidIndex = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());

				sb = m_followingInfo.get(vpnIdIndexParam);
				pagingVpnId = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());

				sb = m_followingInfo.get(markerIndexParam);
				pagingMarkerIndex = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());

				sb = m_followingInfo.get(seqNoIndexParam);
				pagingSeqNoIndex = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());

				sb = m_followingInfo.get(lastSeqNoIndexParam);
				pagingLastSeqNoIndex = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());

				sb = m_followingInfo.get(messageCounterParam);
				pagingMessageCounter = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());		

			} catch (Exception e) {
				throw new SAXException(e.getMessage(), e);
			}     	
        	m_inMoreCookie = false;
        }
        
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text across several calls, so the text is appended rather
        // than assigned.
        if ((m_inRow || m_inMoreCookie) && m_currentElement != null) { 
            m_currentElement.append(ch, start, length);
        }
    }

    /**
     * Returns the list that parse filled, not a copy.
     */
    public List<ManagedObjectDetails> getXaTransactions() {
        return m_xaTxs;
    }

}
