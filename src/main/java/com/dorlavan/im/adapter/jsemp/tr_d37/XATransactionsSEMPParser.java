/*
 * Turns a SEMP XML reply listing XA transactions into ManagedObjectDetails entries and records the
 * paging position that the reply returns. parse inserts the adapter namespace into the body and
 * runs a SAX pass over it. startElement tracks whether the handler is inside the transactions
 * list, a single transaction or the more-cookie block, and points m_currentElement at the buffer
 * for a known element. characters appends text to that buffer, and endElement turns a finished
 * transaction into an attribute list with a DN, or a finished cookie into six paging numbers.
 * After the pass, parse copies those numbers into an XATransactionPagingFilter when the request
 * used one, and callers read the rows through getXaTransactions.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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
 * SAX parser to parse a list of XA transactions
 */
public class XATransactionsSEMPParser 
extends SEMPSAXParser
implements SEMPParser {

    /**
     * Element that encloses all rows; a transaction element starts a row only while inside it.
     */
    private static final String rowsNodeName = "transactions";
    private static final String rowNodeName = "transaction";

    // Maps a SEMP node name to attribute Id and attribute type
    private static final HashMap<String, AttributeId> nodeNameStringAttrMap = new HashMap<String, AttributeId>();
    /**
     * Same role as the string map, but the text of these elements is parsed with Integer.parseInt.
     */
    private static final HashMap<String, AttributeId> nodeNameIntegerAttrMap = new HashMap<String, AttributeId>();
    /**
     * Text of these elements is parsed with Long.parseLong.
     */
    private static final HashMap<String, AttributeId> nodeNameLongAttrMap = new HashMap<String, AttributeId>();

    /**
     * Name of the block that carries the paging position for the next page.
     */
    private static final String moreCookie = "more-cookie";
    /**
     * Names of the paging elements inside the more-cookie block; each gets its own buffer in
     * m_followingInfo.
     */
    private static final HashSet<String> followingNodeName = new HashSet<String>();

    static {
        // Each key in the three maps also becomes a buffer in m_currentRow, so an element with
        // that name is captured from a row however deeply it is nested there.
        nodeNameStringAttrMap.put("xid", AttributeId.xid);
        nodeNameStringAttrMap.put("message-vpn", AttributeId.msgVpn);
        nodeNameStringAttrMap.put("current-state", AttributeId.currentState);
        nodeNameStringAttrMap.put("transaction-type", AttributeId.transactionType);        
    
        nodeNameIntegerAttrMap.put("days", AttributeId.lastStateChangeDays);
        nodeNameIntegerAttrMap.put("hours", AttributeId.lastStateChangeHours);
        nodeNameIntegerAttrMap.put("mins", AttributeId.lastStateChangeMins);
        nodeNameIntegerAttrMap.put("secs", AttributeId.lastStateChangeSecs);
        nodeNameLongAttrMap.put("msgs", AttributeId.msgsSpooled);
        // These names must match the constants below, which endElement uses to look the buffers up
        // again.
        followingNodeName.add("xid-index-param");
        followingNodeName.add("vpn-id-index-param");
        followingNodeName.add("marker-index-param");
        followingNodeName.add("seq-no-index-param");
        followingNodeName.add("last-seq-no-index-param");
        followingNodeName.add("message-counter-param");
    }

    private static final String xidIndexParam = "xid-index-param";
    private static final String vpnIdIndexParam = "vpn-id-index-param";
    private static final String markerIndexParam = "marker-index-param";
    private static final String seqNoIndexParam = "seq-no-index-param";
    private static final String lastSeqNoIndexParam = "last-seq-no-index-param";
    private static final String messageCounterParam = "message-counter-param";
    
    /**
     * Parent DN under which both the transaction DN and each message VPN DN are generated.
     */
    private DistinguishedName m_routerDn;
    /**
     * Supplies generateDN for the transaction and message VPN DNs.
     */
    private XATransaction m_callingObj;

    // Current XML element content
    private StringBuilder m_currentElement;

    // Keys are SEMP XML element names and values are the current element
    // value while processing the SEMP XML doc.
    private HashMap<String, StringBuilder> m_currentRow;
    /**
     * Buffers for the six paging parameters, keyed by their element names.
     */
    private HashMap<String, StringBuilder> m_followingInfo;

    // Array list of ManagedObjectDetails representing the XATransaction(s).
    // The Detail objects
    // will be accessed by the calling object.
    private ArrayList<ManagedObjectDetails> m_xaTxs = 
            new ArrayList<ManagedObjectDetails>();

    // True if parsing input inside the rows XML element
    private boolean m_inRows = false;

    // True if parsing input inside an row for an XATransaction.
    private boolean m_inRow = false;

    // The filter for the request.
    private Filter m_filter = null;

    /**
     * Paging position read from the more-cookie. The value -1 means no cookie was read, and parse
     * copies the values to the filter only when all six are zero or more.
     */
    private long pagingXidIndex = -1;
    private long pagingVpnId = -1;
    private long pagingMarkerIndex = -1;
    private long pagingSeqNoIndex = -1;
    private long pagingLastSeqNoIndex = -1;
    private long pagingMessageCounter = -1;
    
    /**
     * True between the start and the end of the more-cookie element.
     */
    private boolean m_inMoreCookie = false;

    /**
     * Pre-creates one empty buffer for each known element name, so the SAX callbacks only look
     * buffers up and never create them.
     */
    public XATransactionsSEMPParser(DistinguishedName routerDn, 
                                    XATransaction callingObj, 
                                    Filter filter)
    throws ParserConfigurationException, SAXException {
        m_routerDn = routerDn;
        m_callingObj = callingObj;
        m_filter = filter;
        m_currentRow = new HashMap<String, StringBuilder>();

        for (Iterator<String> iter = nodeNameStringAttrMap.keySet().iterator(); iter.hasNext();) {
            m_currentRow.put(iter.next(), new StringBuilder());
        }
        for (Iterator<String> iter = nodeNameIntegerAttrMap.keySet().iterator(); iter.hasNext();) {
            m_currentRow.put(iter.next(), new StringBuilder());
        }
        for (Iterator<String> iter = nodeNameLongAttrMap.keySet().iterator(); iter.hasNext();) {
            m_currentRow.put(iter.next(), new StringBuilder());
        }
        m_followingInfo = new HashMap<String, StringBuilder>();
        for (Iterator<String> iter = followingNodeName.iterator(); iter.hasNext();) {
            m_followingInfo.put(iter.next(), new StringBuilder());
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // The base parser is set up with the unchanged body, while the SAX pass below reads a copy
        // that has the adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());

        // Insert the adapter namespace into the response body before parsing.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
        
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            // The SAX pass calls startElement, characters and endElement on this object, so every
            // row and the cookie are handled before processResponse runs.
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
            if (m_filter != null && 
                m_filter instanceof XATransactionPagingFilter) {
                XATransactionPagingFilter pageFilter = 
                        (XATransactionPagingFilter)m_filter;
                
                // A cookie either fills all six values or fails the parse, so this test tells
                // whether a cookie was present; a negative value in the reply also leads to the
                // reset branch.
                if (pagingXidIndex >= 0 && 
                    pagingVpnId >= 0 && 
                    pagingMarkerIndex >= 0 &&
                    pagingSeqNoIndex >= 0 && 
                    pagingLastSeqNoIndex >= 0 &&
                    pagingMessageCounter >= 0) {
                    pageFilter.setXidNumberIndex(pagingXidIndex);
                    pageFilter.setVpnIdIndex(pagingVpnId);
                    pageFilter.setMarkerIndex(pagingMarkerIndex);
                    pageFilter.setSeqnoIndex(pagingSeqNoIndex);
                    pageFilter.setLastseqnoIndex(pagingLastSeqNoIndex);
                    pageFilter.setMessageCounter(pagingMessageCounter);
                } else {
                    // Without a usable cookie, the filter's six indexes are reset to -1, so no
                    // position left in the filter from before stays in place.
                    pageFilter.setXidNumberIndex(-1);
                    pageFilter.setVpnIdIndex(-1);
                    pageFilter.setMarkerIndex(-1);
                    pageFilter.setSeqnoIndex(-1);
                    pageFilter.setLastseqnoIndex(-1);
                    pageFilter.setMessageCounter(-1);
                    if (pageFilter.getCount() > 0) {
                        // Set count to 0 if more-cookie not included in response.
                        pageFilter.setCount(0);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the pass is wrapped together with the namespace-modified body.
            // This includes a NumberFormatException from a bad number and a SAXException thrown by
            // a callback.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // The response carries no data; the transactions are read afterwards through
        // getXaTransactions.
        return new SEMPProtocolResponse(null);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Structural elements are tested before field names, so transactions, transaction and
        // more-cookie are never used as field buffers.
        if (qName.equals(rowsNodeName)) {
            // Entered the <rows> block
            m_inRows = true;
        } else if (m_inRows && qName.equals(rowNodeName)) {
            // Entered an <row> block
            m_inRow = true;
        }  else if (qName.equals(moreCookie)) {
            // Entered an more-cookie block
            m_inMoreCookie = true;
        } else if (m_inRow) {
            // An element whose name is not a known field leaves m_currentElement as it is. If the
            // same field name appears twice in one row, both texts go into one buffer; for
            // example, "ab" and "cd" give "abcd".
            if (m_currentRow.containsKey(qName)) {
                m_currentElement = m_currentRow.get(qName);
            }
        } else if (m_inMoreCookie) {
            if (m_followingInfo.containsKey(qName)) {
                m_currentElement = m_followingInfo.get(qName);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing the target first means text that follows a closing tag, such as whitespace, is
        // not appended to the field that just ended.
        m_currentElement = null;

        // Every known field yields an attribute, and a field that was absent or empty gives
        // NullAttributeValue. For example, <days>3</days> gives lastStateChangeDays 3, while a row
        // with no hours element gives a null value for lastStateChangeHours.
        if (m_inRow && qName.equals(rowNodeName)) {
            // Pull out all of the attribute values from the adapter ...
            AttributeList attrList = new AttributeList();

            for (Iterator<Map.Entry<String,StringBuilder>> iter = m_currentRow.entrySet().iterator(); iter.hasNext();) {
                Map.Entry<String, StringBuilder> entry = iter.next();
                String nodeName = entry.getKey();
                StringBuilder sb = entry.getValue();

                AttributeId attrId = nodeNameStringAttrMap.get(nodeName);
                if (attrId != null) {
                    if (sb.length() > 0) {
                        // The message VPN name is stored twice: once as the DN of the MessageVPN
                        // object under the router, and once as the plain name in msgVpnName.
                        if (attrId.equals(AttributeId.msgVpn)) {
                            String vpnName = sb.toString();
                            try {
                                DistinguishedName vpnDn = m_callingObj.
                                generateDN(m_routerDn, 
                                           com.dorlavan.im.objects.router.MessageVPN.class,
                                           AttributeId.name,
                                           vpnName);
                                attrList.add(attrId, vpnDn);
                                attrList.add(AttributeId.msgVpnName, vpnName);
                            } catch (IMException e) {
                                // Wrapped because this SAX callback can only throw SAXException;
                                // parse then turns the failure into a SEMPParseException.
                                throw new SAXException(e.getMessage(), e);
                            }
                        } else {
                            attrList.add(attrId, sb.toString());
                        }
                    } else {
                        attrList.add(attrId, NullAttributeValue.onlyInstance);
                    }
                } else {
                    // Check for Integer type
                    attrId = nodeNameIntegerAttrMap.get(nodeName);
                    if (attrId != null) {
                        if (sb.length() > 0) {
                            // Non-numeric text throws NumberFormatException, which ends the SAX
                            // pass and is caught in parse.
                            attrList.add(attrId, Integer.parseInt(sb.toString()));
                        } else {
                            attrList.add(attrId, NullAttributeValue.onlyInstance);
                        }
                    } else {
                        // Check for Long type
                        attrId = nodeNameLongAttrMap.get(nodeName);
                        if (attrId != null) {

                            if (sb.length() > 0) {
                                attrList.add(attrId, Long.parseLong(sb.toString()));
                            } else {
                                attrList.add(attrId, NullAttributeValue.onlyInstance);
                            }
                        }
                    }
                }
                // Each buffer is emptied after use so that the next row starts with no text from
                // this one.
                sb.delete(0, sb.length());
            }

            try {
                DistinguishedName dn = 
                        m_callingObj.generateDN(m_routerDn, 
                                                com.dorlavan.im.objects.router.XATransaction.class, 
                                                attrList);
                // The first AVA of the DN's RDN is added, so the list also holds the naming
                // attribute.
                attrList.add(dn.getRDN().getAVA(0));
                
                // The name binding is looked up from the DN through the IMManager singleton and
                // stored together with the DN and the attributes.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                m_xaTxs.add(new ManagedObjectDetails(nb, dn, attrList));
                
            } catch (IMException e) {
                throw new SAXException(e.getMessage(), e);
            }

            m_inRow = false;
        } else if (qName.equals(rowsNodeName)) {
            m_inRows = false;
        } else if (qName.equals(moreCookie)) {
            // All six parameters are required. A missing or non-numeric one makes parseLong throw,
            // which becomes a SAXException and fails the whole parse. Each buffer is emptied after
            // it is read.
            try {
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

    @Override
    public void characters(char[] ch, int start, int length)
    throws SAXException {
        super.characters(ch, start, length);
        // Text outside a row or cookie, or outside a known element, is dropped.
        if ((m_inRow || m_inMoreCookie) && m_currentElement != null) {
            m_currentElement.append(ch, start, length);
        }
    }

    /**
     * @return List of ManagedObjectDetails representing the XATransactions
     */
    public List<ManagedObjectDetails> getXaTransactions() {
        // Returns the list held by this parser itself, not a copy.
        return m_xaTxs;
    }
}
