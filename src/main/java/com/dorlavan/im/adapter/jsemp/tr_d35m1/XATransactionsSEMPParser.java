/*
 * Parses a SEMP reply listing XA transactions into one ManagedObjectDetails per xa-transaction
 * element, and records where the next page starts. As a SAX handler, startElement tracks position
 * with the rows, row and more-cookie flags and points m_currentElement at the buffer for a known
 * child element, and characters appends text into that buffer. endElement converts a finished row
 * into typed attributes, a DN and a name binding, then empties the buffers for the next row. parse
 * drives one SAX pass, then copies the paging position from the more-cookie into an
 * XATransactionPagingFilter or marks it as the last page. Results are read afterwards through
 * getXaTransactions, and all per-response state lives in the instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

/*
<rpc>
  <show>
    <direct-messaging>
      <msg-vpn>*</msg-vpn>
      <transactions/>
    </direct-messaging>
  </show>
</rpc>
*/

/*
<rpc semp-version="soltr/6_0VMR">
<show>
<direct-messaging>
<msg-vpn></msg-vpn>
<xa>
<xa-transactions>
<xa-transaction>
  <xid>AAACAAAAAAI=AAAAAw==</xid>
  <message-vpn message-vpn-id="3">v0</message-vpn>
  <rolled-back>false</rolled-back>
  <seconds>2</seconds>
  <logout>false</logout>
  <current-rmri>0</current-rmri>
  <client>
    <name>#0</name>
    <vpn-name>v0</vpn-name>
  </client>
</xa-transaction>
<more-cookie>&lt;rpc&gt;&lt;show&gt;&lt;direct-messaging&gt;&lt;msg-vpn&gt;*&lt;/msg-vpn&gt;&lt;transactions&gt;&lt;recursive-args&gt;&lt;xid-index-param&gt;AAACAAAAAAk=AAAAAw==&lt;/xid-index-param&gt;&lt;vpn-id-index-param&gt;3&lt;/vpn-id-index-param&gt;&lt;/recursive-args&gt;&lt;/transactions&gt;&lt;/direct-messaging&gt;&lt;/show&gt;&lt;/rpc&gt;</more-cookie>
</xa-transactions>
</xa>
<hidden-items>1</hidden-items>
</direct-messaging>
</show>
</rpc>
 * */

public class XATransactionsSEMPParser extends SEMPSAXParser implements SEMPParser {
    
    private static final String rowsNodeName = "xa-transactions";
    private static final String rowNodeName = "xa-transaction";

    /**
     * The three maps split known row child elements by how their text is converted: kept as a
     * string, parsed as Integer, or parsed as Long. Row elements not listed here, such as
     * rolled-back in the sample above, get no buffer and are ignored.
     */
    private static final HashMap<String, AttributeId> nodeNameStringAttrMap = new HashMap<String, AttributeId>();
    private static final HashMap<String, AttributeId> nodeNameIntegerAttrMap = new HashMap<String, AttributeId>();
    private static final HashMap<String, AttributeId> nodeNameLongAttrMap = new HashMap<String, AttributeId>();

    private static final String moreCookie = "more-cookie";
    /**
     * Names of the more-cookie child elements that carry the start key of the next page.
     */
    private static final HashSet<String> followingNodeName = new HashSet<String>();
    private static final String xidIndexParam = "xid-index-param";
    private static final String vpnIdIndexParam = "vpn-id-index-param";
    
    static {
        nodeNameStringAttrMap.put("xid",AttributeId.xid);
        nodeNameStringAttrMap.put("message-vpn",AttributeId.msgVpn);
        nodeNameStringAttrMap.put("current-state",AttributeId.currentState) ;

        nodeNameIntegerAttrMap.put("days", AttributeId.lastStateChangeDays);
        nodeNameIntegerAttrMap.put("hours", AttributeId.lastStateChangeHours);
        nodeNameIntegerAttrMap.put("mins", AttributeId.lastStateChangeMins);
        nodeNameIntegerAttrMap.put("secs", AttributeId.lastStateChangeSecs);

        nodeNameLongAttrMap.put("msgs", AttributeId.msgsSpooled);
        
        followingNodeName.add(xidIndexParam);
        followingNodeName.add(vpnIdIndexParam);
    }
    
    private DistinguishedName m_routerDn;
    private XATransaction m_callingObj;
    
    private StringBuilder m_currentElement;
    /**
     * One reusable buffer per known row element, keyed by element name; endElement walks all of
     * them for each row.
     */
    private HashMap<String, StringBuilder> m_currentRow;
    private HashMap<String, StringBuilder> m_followingInfo;

    /**
     * Accumulates one entry per finished row across the whole response.
     */
    private ArrayList<ManagedObjectDetails> m_xaTxs = new ArrayList<ManagedObjectDetails>();
    private boolean m_inRows=false;
    private boolean m_inRow=false;
    
    private Filter m_filter = null;
    /**
     * Next-page position taken from the more-cookie; when the reply has no cookie they stay null
     * and -1, which parse treats as the last page.
     */
    private String pagingXidIndex = null;
    private long pagingVpnId = -1;
    
    private boolean m_inMoreCookie = false;
    
    public XATransactionsSEMPParser(DistinguishedName routerDn, XATransaction callingObj, Filter filter) throws ParserConfigurationException, SAXException {

        super();
        this.m_routerDn = routerDn;
        this.m_callingObj = callingObj;
        this.m_filter = filter;
        
        // Buffers are created up front for every mapped name, so each row yields an attribute for
        // every mapped element, with NullAttributeValue for any element the row lacks or leaves
        // empty.
        m_currentRow = new HashMap<String, StringBuilder>();
        Iterator<String> stringIt = nodeNameStringAttrMap.keySet().iterator();
        while (stringIt.hasNext()) {
            m_currentRow.put(stringIt.next(), new StringBuilder());
        }
                
        Iterator<String> integerIt = nodeNameIntegerAttrMap.keySet().iterator();
        while (integerIt.hasNext()) {
            m_currentRow.put(integerIt.next(), new StringBuilder());
        }
        
        Iterator<String> longIt = nodeNameLongAttrMap.keySet().iterator();
        while (longIt.hasNext()) {
            m_currentRow.put(longIt.next(), new StringBuilder());
        }
        
        m_followingInfo = new HashMap<String, StringBuilder>();
        Iterator<String> followingIt = followingNodeName.iterator();
        while (followingIt.hasNext()) {
            m_followingInfo.put(followingIt.next(), new StringBuilder());
        }
        
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse rsp) throws SEMPParseException {

        // The parser is initialised from the raw body, but the text actually parsed is the body
        // after the adapter namespace has been inserted.
        super.initializeParser(rsp.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(rsp.getBodyAsString());
        IM_SEMPProtocolTRAdapterd35m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
       
        try {
            mSAXParser.parse(new InputSource(strreader), this);
            
            // Called only after the SAX pass has filled m_xaTxs and the paging fields.
            processResponse();
            
            //Special handling for xa-transaction
            if((null != m_filter) && (m_filter instanceof XATransactionPagingFilter)){
                XATransactionPagingFilter pageFilter = (XATransactionPagingFilter)m_filter;
                
                // A non-empty xid index with a vpn id of 0 or more means more rows remain: a
                // cookie giving xid X and vpn id 3 makes the filter start the next request at X
                // and 3.
                if((null != pagingXidIndex) && (pagingXidIndex.length() >0) && (pagingVpnId >=0)){
                    pageFilter.setXidIndex(pagingXidIndex);
                    pageFilter.setVpnIdIndex(pagingVpnId);
                }else{
                    //Last page
                    pageFilter.setXidIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    // On the last page the count is forced to 0 only when it was positive.
                    if(pageFilter.getCount() > 0){
                        pageFilter.setCount(0);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including SAXException raised inside the callbacks and number parsing
            // errors, is rethrown as SEMPParseException carrying the namespaced body.
            throw new SEMPParseException(e.getMessage(),e, respBodyBuffer.toString());
        }

        // The response wraps no document; callers take the parsed rows from getXaTransactions.
        return new SEMPProtocolResponse(null); 
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        // rowsNodeName is checked first, and a row only starts inside the rows element; a field is
        // only captured while in a row or in the cookie, and only when its name has a buffer.
        if (qName.equals(rowsNodeName)) {
            m_inRows = true;
        } else if (m_inRows && qName.equals(rowNodeName)) {
            m_inRow = true;
        } else if (qName.equals(moreCookie)) {
            m_inMoreCookie = true;
        } else if (m_inRow) {
            // If we're at the row level of parsing, see if we know about this node and save the current StringBuilder if we do.
            if (m_currentRow.containsKey(qName)) {
                m_currentElement = m_currentRow.get(qName);
            }            
        } else if (m_inMoreCookie) {
            // If we're inside the more-cookie, see if we know about this node and save the current StringBuilder if we do.
            if (m_followingInfo.containsKey(qName)) {
                m_currentElement = m_followingInfo.get(qName);
            }            
        }
    }
    
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        // Cleared at every end tag so whitespace or text between elements is not appended to the
        // field that just closed.
        m_currentElement = null;
        if (m_inRow && qName.equals(rowNodeName)) {
            // End of row - we now have all data values in the m_Row
            // Create the ManagedObjectDetails and save into result set
            AttributeList attrList = new AttributeList();
            Iterator<Map.Entry<String, StringBuilder>> it = m_currentRow.entrySet().iterator();
            // Each entry is looked up in the string map, then the Integer map, then the Long map;
            // after conversion its buffer is emptied so a following row that omits the element
            // gets NullAttributeValue instead of this row's value.
            while (it.hasNext()) {
                Map.Entry<String, StringBuilder> entry = it.next();
                String nodeName = entry.getKey();
                StringBuilder sb = entry.getValue();
                AttributeId attrId;
                attrId = nodeNameStringAttrMap.get(nodeName);
                if (attrId != null) {
                    if (sb.length() > 0) {
                        // The VPN name yields two attributes: msgVpn as the DN of the MessageVPN
                        // named by the text under the router DN, and msgVpnName as the plain name.
                        if(attrId.equals(AttributeId.msgVpn)){
                            String vpnName = sb.toString();                            
                            try {
                                DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                                attrList.add(attrId,vpnDn);
                                attrList.add(AttributeId.msgVpnName, vpnName);
                            } catch (IMException e) {
                                // IMException cannot cross the SAX callback signature, so it is
                                // wrapped in SAXException and reaches parse's catch.
                                throw new SAXException(e.getMessage(),e);
                            } 
                        }else{
                            attrList.add(attrId,sb.toString());
                        }                        
                    } else {
                        attrList.add(attrId, NullAttributeValue.onlyInstance);
                    }
                } else {
                    attrId = nodeNameIntegerAttrMap.get(nodeName);
                    if (attrId != null) {
                        if (sb.length() > 0) {
                            // Empty text becomes NullAttributeValue; non-numeric text throws
                            // NumberFormatException, which parse turns into SEMPParseException.
                            attrList.add(attrId, Integer.valueOf(Integer.parseInt(sb.toString())));
                        } else {
                            attrList.add(attrId, NullAttributeValue.onlyInstance);
                        }
                    } else {
                        attrId = nodeNameLongAttrMap.get(nodeName);
                        if (attrId != null) {
                            if (sb.length() > 0) {
                                attrList.add(attrId, Long.valueOf(Long.parseLong(sb.toString())));
                            } else {
                                attrList.add(attrId, NullAttributeValue.onlyInstance);
                            }
                        }
                    }
                   
                }

                // Reset the StringBuilder for next element.
                sb.delete(0, sb.length());
            }
            
            try {
               // The transaction DN is generated from the collected attributes, and the first AVA
               // of its RDN is added back so the naming attribute is in the list too.
               DistinguishedName dn = m_callingObj.generateDN(this.m_routerDn, com.dorlavan.im.objects.router.XATransaction.class, attrList);
               attrList.add(dn.getRDN().getAVA(0));
               NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
               
               m_xaTxs.add(new ManagedObjectDetails(nb, dn, attrList));
            } catch (IMException e) {
                throw new SAXException(e.getMessage(), e);
            }
           
            // Cleared only after a successful row, so a later field element outside any
            // xa-transaction is not captured.
            m_inRow=false;
        } else if (qName.equals(rowsNodeName)) {
            m_inRows = false;
        } else if (qName.equals(moreCookie)) {
            try {
                // The xid buffer is emptied straight away; the vpn id buffer is emptied only after
                // Long.parseLong succeeds, and an empty or non-numeric vpn id fails the whole
                // parse through SAXException.
                StringBuilder sb = m_followingInfo.get(xidIndexParam);
                this.pagingXidIndex = sb.toString();
                // Reset the StringBuilder for next element.
                sb.delete(0, sb.length());
                sb = m_followingInfo.get(vpnIdIndexParam);
                this.pagingVpnId = Long.parseLong(sb.toString());
                sb.delete(0, sb.length());
            } catch (Exception e) {
                throw new SAXException(e.getMessage(), e);
            }
            
            m_inMoreCookie = false;
        }
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Text is kept only while inside a row or the cookie and a known element is open; SAX may
        // deliver one element's text in several chunks, and they append to the same buffer.
        if ((m_inRow || m_inMoreCookie) && m_currentElement != null) {
            m_currentElement.append(ch,start,length);
        }
    }
    
    /**
     * Returns the parser's own list, filled during parse, not a copy.
     */
    public List<ManagedObjectDetails> getXaTransactions() {
        return m_xaTxs;
    }
}
