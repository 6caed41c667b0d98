/*
 * Turns an XML reply listing message VPN bridge statistics into managed object entries, and reads
 * the paging cookie that says where the next page starts. parse feeds the reply body to a SAX
 * parser with this object as handler. startElement, characters and endElement then share flag
 * fields and reusable text buffers to collect one bridge at a time. Each finished bridge is turned
 * into distinguished names and added to a list that getVpnBridgeStats returns. After the document
 * ends, parse copies the cookie values into a VpnBridgePagingFilter, or clears that filter when no
 * complete cookie was found.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import com.dorlavan.im.objects.common.CurrentData;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.MessageVPNBridge;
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
import java.util.Map.Entry;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MessageVPNBridgeStatsSEMPParser extends SEMPSAXParser implements SEMPParser  {

    /**
     * Used both as the normalised redundancy value in a bridge's name and as the paging type index
     * passed back through the filter.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    private static final String bridgesNodeName = "bridges";
    private static final String bridgeNodeName = "bridge";
    /**
     * Maps the bridge child elements that identify the bridge to the attributes used to build its
     * parent name; the keys also decide which tags startElement captures.
     */
    private static final HashMap<String, AttributeId> parentDnNodeNameAttrMap = new HashMap<String, AttributeId>();
    /**
     * Maps counter elements to statistic attributes; each captured value must parse as a long.
     */
    private static final HashMap<String, AttributeId> statsNodeNameAttrMap = new HashMap<String, AttributeId>();
    private static final String moreCookie = "more-cookie";
    /**
     * Holds the more-cookie child elements whose text is kept for paging.
     */
    private static final HashSet<String> followingNodeName = new HashSet<String>();
    private static final String nameIndexParam = "following-bridge-name";
    private static final String localServiceIdParam = "local-service-id";
    private static final String followingBackup = "following-backup";
    
    private DistinguishedName m_routerDn;
    private Router m_callingObj;
    private StringBuilder m_currentElement;
    /**
     * Each map below holds one buffer per known element name, created once in the constructor and
     * emptied after use, so the same buffers serve every bridge in the reply.
     */
    private HashMap<String, StringBuilder> m_currentRowDnAttrs;
    private HashMap<String, StringBuilder> m_currentRow;
    /**
     * Holds the text of the next-page cookie fields until more-cookie closes.
     */
    private HashMap<String, StringBuilder> m_followingInfo;
    /**
     * Collects one entry per bridge; parse never clears it, so repeated parses on one instance add
     * to the same list.
     */
    private ArrayList<ManagedObjectDetails> m_stats = new ArrayList<ManagedObjectDetails>();
    private Filter filter = null;
    private String pagingNameIndex = null;
    /**
     * -1 means no next page; parse only treats paging as continuing when this is zero or more.
     */
    private long pagingLocalServiceId = -1;
    private String pagingTypeIndex = null;
    
    private boolean m_inBridges = false;
    private boolean m_inBridge = false;
    private boolean m_inMoreCookie = false;
    /**
     * Set when a following-backup element closes, so only the element's presence matters, not its
     * text.
     */
    private boolean m_followingBackup = false;
    
    static {
        // Bridge name, local VPN and redundancy go into the bridge's own name, not into its
        // statistics.
        parentDnNodeNameAttrMap.put("bridge-name", AttributeId.name);
        parentDnNodeNameAttrMap.put("local-vpn-name", AttributeId.localMsgVpn);
        parentDnNodeNameAttrMap.put("redundancy", AttributeId.redundancyType);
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
        
        // Only these two cookie fields are captured; following-backup is detected by its closing
        // tag instead.
        followingNodeName.add(nameIndexParam);
        followingNodeName.add(localServiceIdParam);
        
    }
    
    /**
     * Fills the three buffer maps from the static key sets, which is what lets startElement use
     * containsKey as its list of tags to capture.
     */
    public MessageVPNBridgeStatsSEMPParser(DistinguishedName routerDn, Router callingObj, Filter filter) 
    throws ParserConfigurationException, SAXException
    {
        this.m_routerDn = routerDn;
        this.m_callingObj = callingObj;
        m_currentRowDnAttrs = new HashMap<String, StringBuilder>();
        Iterator<String> dnNameIter = parentDnNodeNameAttrMap.keySet().iterator();
        while(dnNameIter.hasNext()) {
            m_currentRowDnAttrs.put(dnNameIter.next(), new StringBuilder());
        }
        m_currentRow = new HashMap<String, StringBuilder>();
        Iterator<String> rowNameIter = statsNodeNameAttrMap.keySet().iterator();
        while(rowNameIter.hasNext()) {
            m_currentRow.put(rowNameIter.next(), new StringBuilder());
        }
        m_followingInfo = new HashMap<String, StringBuilder>();
        Iterator<String> followingNameIter = followingNodeName.iterator();
        while(followingNameIter.hasNext()) {
            m_followingInfo.put(followingNameIter.next(), new StringBuilder());
        }
        this.filter = filter;
    }
    
    /**
     * Results come back through getVpnBridgeStats and the filter passed to the constructor; the
     * returned response carries no payload.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) 
    throws SEMPParseException
    {
        super.initializeParser(response.getBodyAsString());
        
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The namespace is added to a copy of the body; the SAX parse below reads that copy.
        IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
        
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            mSAXParser.parse(new InputSource(strreader), this);
            
            // Runs after the SAX pass, once all bridges and the cookie have been read.
            processResponse();
            
            // For example, a cookie with following-bridge-name b1, local-service-id 7 and a
            // following-backup element sets name index b1, service id 7 and type index Backup. A
            // reply with no cookie leaves the name null and fails the test, so the filter is
            // reset.
            if (filter!=null && filter instanceof VpnBridgePagingFilter){
                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter)filter;
                if (pagingNameIndex != null
                        && pagingNameIndex.length()>0
                        && pagingLocalServiceId >= 0
                        && pagingTypeIndex != null
                        && pagingTypeIndex.length()>0){
                    pageFilter.setNameIndex(pagingNameIndex);
                    pageFilter.setLocalServiceId(pagingLocalServiceId);
                    pageFilter.setTypeIndex(pagingTypeIndex);
                } else {
                    // This is the final paging set so reset the paging parameters
                    pageFilter.setNameIndex(null);
                    pageFilter.setLocalServiceId(-1);
                    pageFilter.setTypeIndex(null);
                    if (pageFilter.getCount()>0) {
                        pageFilter.setCount(0);
                    }
                }
            } 
        } catch (Exception e) {
            // Parser, number-format and name-building failures all end up here, along with the
            // namespaced body for diagnosis.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        return new SEMPProtocolResponse(null);
    }
    
    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A bridge element counts only inside bridges, whereas more-cookie is recognised at any
        // depth.
        if (qName.equals(bridgesNodeName))
            m_inBridges = true;
        else if (qName.equals(bridgeNodeName) && m_inBridges) {
            m_inBridge = true;
        } else if (qName.equals(moreCookie)) {
            m_inMoreCookie = true;
        } else if (m_inBridge) {
            if (m_currentRowDnAttrs.containsKey(qName)) {
                m_currentElement = m_currentRowDnAttrs.get(qName);
            } else if (m_currentRow.containsKey(qName)) {
                m_currentElement = m_currentRow.get(qName);
            }
        } else if (m_inMoreCookie) {
            if (m_followingInfo.containsKey(qName))
                m_currentElement = m_followingInfo.get(qName);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing the target first stops text that follows a closing tag from being added to the
        // element just closed.
        m_currentElement = null;
        if (m_inBridges && qName.equals(bridgeNodeName)) {
            
            AttributeList attrList = new AttributeList();
            Iterator<Entry<String, StringBuilder>> rowIter = m_currentRow.entrySet().iterator();
            while (rowIter.hasNext()) {
                Entry<String, StringBuilder> entry = rowIter.next();
                String nodeName = entry.getKey();
                StringBuilder sb = entry.getValue();
                AttributeId attrId = statsNodeNameAttrMap.get(nodeName);
                // An absent or empty counter becomes the shared null value rather than zero.
                if (sb.length() > 0) {
                    attrList.add(attrId, Long.parseLong(sb.toString()));
                } else
                    attrList.add(attrId, NullAttributeValue.onlyInstance);
                // Emptying the buffer matters because buffers are reused: without it, a second
                // bridge's value 34 after a first bridge's 12 would parse as 1234.
                sb.delete(0, sb.length());
            }
            
            try {
                AttributeList dnAttrList = new AttributeList();
                Iterator<Entry<String, StringBuilder>> dnRowIter = m_currentRowDnAttrs.entrySet().iterator();
                while (dnRowIter.hasNext()) {
                    Entry<String, StringBuilder> entry = dnRowIter.next();
                    String nodeName = entry.getKey();
                    StringBuilder sb = entry.getValue();
                    AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);
                    // Redundancy is matched without regard to case: "backup" becomes Backup, and
                    // any other text, including none, becomes Primary.
                    if (attrId.equals(AttributeId.redundancyType)) {
                        String s = sb.toString();
                        if (s.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                            dnAttrList.add(attrId, VIRTUAL_ROUTER_BACKUP);
                        else
                            dnAttrList.add(attrId, VIRTUAL_ROUTER_PRIMARY);
                    } else if (attrId.equals(AttributeId.localMsgVpn)) {
                        String localVpnName = sb.toString();
                        DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn, 
                                MessageVPN.class,
                                AttributeId.name, localVpnName);
                        dnAttrList.add(attrId, 
                                vpnDn);                       
                    } else
                        dnAttrList.add(attrId, sb.toString());
                    sb.delete(0, sb.length());
                }
                // Names are built in two layers: a bridge under the router, then a CurrentData
                // child under that bridge keyed by the statistics.
                DistinguishedName parentDn = m_callingObj.generateDN(m_routerDn, 
                        MessageVPNBridge.class,
                        dnAttrList);                       
                   
                DistinguishedName dn = m_callingObj.generateDN(parentDn,
                        CurrentData.class,
                        attrList);
                // The first naming attribute of the new name is copied into the attribute list, so
                // the entry carries its own key value.
                attrList.add(dn.getRDN()
                        .getAVA(0));
                NameBinding nb = IMManager.onlyInstance
                        .getNameBinding(dn);
                m_stats.add(new ManagedObjectDetails(nb, dn, attrList));
            } catch (IMException e) {
                throw new SAXException(e.getMessage(), e);
            } 
            // Cleared only after the entry is built, so text between bridges is not captured.
            m_inBridge = false;
        }else if (qName.equals(bridgesNodeName)) {
            m_inBridges = false;
        } else if (qName.equals(followingBackup)) {
            m_followingBackup = true;
        }else if (qName.equals(moreCookie)) {
            // An empty or non-numeric local-service-id makes parseLong fail, which is rethrown as
            // a SAXException and surfaces from parse as a SEMPParseException.
            try {
                StringBuilder sb = m_followingInfo.get(nameIndexParam);
                pagingNameIndex = sb.toString();
                sb.delete(0, sb.length());
                
                sb = m_followingInfo.get(localServiceIdParam);
                pagingLocalServiceId = Long.parseLong(sb.toString());
                sb.delete(0, sb.length());
                
                // The flag is reset so a later cookie without following-backup maps to Primary.
                pagingTypeIndex = m_followingBackup?VIRTUAL_ROUTER_BACKUP:VIRTUAL_ROUTER_PRIMARY;
                m_followingBackup = false;
            } catch (Exception e) {
                throw new SAXException(e.getMessage(), e);
            } 
            m_inMoreCookie = false;
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may split one text node across several calls, so text is appended rather than
        // assigned.
        super.characters(ch, start, length);
        if ((m_inBridge 
                || m_inMoreCookie) 
                && m_currentElement != null) {
            m_currentElement.append(ch, start, length);
        }
    }

    /**
     * Returns the live list built during parsing, which is empty until parse has run.
     */
    public List<ManagedObjectDetails> getVpnBridgeStats() {
        return m_stats;
    }

}
