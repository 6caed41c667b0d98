/*
 * Turns a SEMP XML reply that lists message VPN bridges into one statistics record per bridge, and
 * reads any paging cookie so the caller's filter can ask for the next page. The SAX callbacks work
 * together through shared state. startElement sets the position flags and points m_currentElement
 * at a reusable buffer, characters fills that buffer, and endElement turns the buffers into
 * attribute lists and distinguished names when a bridge or more-cookie closes. parse drives the
 * SAX pass and then writes the cookie values into a VpnBridgePagingFilter. Callers read the
 * results afterwards through getVpnBridgeStats.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One instance holds state for a single reply: flags, text buffers and the collected records.
 * Create it with the router DN, the Router used to build DNs and an optional filter, then call
 * parse before getVpnBridgeStats.
 */
public class MessageVPNBridgeStatsSEMPParser extends SEMPSAXParser implements SEMPParser 
{
    // router redundancy type
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    /**
     * Redundancy text is reduced to exactly one of these two values, both for the bridge DN and
     * for the paging type index.
     */
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

	 //bridge names
    private static final  String bridgesNodeName = "bridges";
    private static final  String bridgeNodeName = "bridge";
    
    // Map to identify the nodes in 'bridges' that
    // need to be used to construct the parent DN
    // of the vpn bridge
     private static final HashMap<String, AttributeId> parentDnNodeNameAttrMap =
        new HashMap<String, AttributeId>();
     
    /**
     * Each key is a child element of a bridge whose text is captured. The mapped AttributeId
     * receives that text as a Long, or NullAttributeValue when the element was absent or empty.
     */
    private static final HashMap<String, AttributeId> statsNodeNameAttrMap =
        new HashMap<String, AttributeId>();
    
	    //cookie elements
	private static final String moreCookie = "more-cookie";
	/**
	 * Element names inside more-cookie whose text is captured. following-backup is not listed
	 * because only its presence matters, not its text.
	 */
	private static final HashSet<String> followingNodeName = new HashSet<String>();
	private static final String nameIndexParam = "following-bridge-name";
	private static final String localServiceIdParam = "local-service-id";
	private static final String followingBackup = "following-backup";
	
    static
    {
    	// The bridge name, local VPN and redundancy type identify the bridge, so they go into its
    	// DN rather than into the statistics list.
    	parentDnNodeNameAttrMap.put("bridge-name", AttributeId.name);
        parentDnNodeNameAttrMap.put("local-vpn-name", AttributeId.localMsgVpn);
        parentDnNodeNameAttrMap.put ("redundancy", AttributeId.redundancyType);
        
       //statsNodeNameAttrMap  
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
	    
	    //filter
	    followingNodeName.add(nameIndexParam);
	    followingNodeName.add(localServiceIdParam);
    }
    
    // the object that started this parse process
    private DistinguishedName m_routerDn;
    /**
     * Builds every DN this parser produces, for the VPN, the bridge and the CurrentData child.
     */
    private Router m_callingObj;
    
    // The current element being used
     private StringBuilder m_currentElement;
    
    // The current row data including the attributes needed from the parent DN node
     private HashMap<String, StringBuilder> m_currentRowDnAttrs ;
     /**
      * One buffer per statistics element. The buffers are reused for every bridge and emptied
      * after each row is emitted.
      */
     private HashMap<String, StringBuilder> m_currentRow ;
    
    // the collection of vpn bridge stats that have been discovered
    private ArrayList<ManagedObjectDetails> m_stats = new ArrayList<ManagedObjectDetails>();
    
    	//next high bridges names
    private Filter filter = null;
    /**
     * Buffers for the next-page cookie values. They are read and emptied when more-cookie closes.
     */
    private HashMap<String, StringBuilder> m_followingInfo ;
    private String pagingNameIndex = null;
    /**
     * A value of -1 means no cookie was seen. parse then treats the paging position as finished.
     */
    private long pagingLocalServiceId = -1;
    private String pagingTypeIndex = null;
    
     /**
      * Position flags. Only text met while m_inBridge or m_inMoreCookie is true is gathered.
      */
     private boolean m_inBridges = false;
     private boolean m_inBridge = false;
     private boolean m_inMoreCookie = false;
     private boolean m_followingBackup = false;
   
    
    
    public MessageVPNBridgeStatsSEMPParser (
    		DistinguishedName routerDn, 
    		Router callingObj,
    		Filter filter ) throws ParserConfigurationException, SAXException
    {
        m_routerDn = routerDn;
        m_callingObj = callingObj;
        // generate the data likely to be returned from parsing
        m_currentRowDnAttrs = new HashMap<String, StringBuilder>();
        // Buffers are created up front so that startElement can decide with containsKey which
        // elements to capture. Any element without a buffer is ignored.
        for (Iterator<String> attrIt = parentDnNodeNameAttrMap.keySet().iterator(); attrIt.hasNext(); )
        {
            m_currentRowDnAttrs.put(attrIt.next(), new StringBuilder());
        }
       
          m_currentRow = new HashMap<String, StringBuilder>();
        for (Iterator<String> attrIt = statsNodeNameAttrMap.keySet().iterator(); attrIt.hasNext(); ){
            m_currentRow.put(attrIt.next(), new StringBuilder());
        }
        
        m_followingInfo = new HashMap<String, StringBuilder>();
        for (Iterator<String> nameIt = followingNodeName.iterator(); nameIt.hasNext();)
        {
        	m_followingInfo.put(nameIt.next(), new StringBuilder());
        }
        
        this.filter = filter;
    }
    
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException 
    {
        // The base parser is initialised with the raw body. The SAX pass below reads a copy that
        // has the adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        StringReader stringReader = new StringReader(respBodyBuffer.toString());
        try 
        {
        	mSAXParser.parse(new InputSource(stringReader), this);
           processResponse();
            if ( (filter != null) && (filter instanceof VpnBridgePagingFilter)){
            	VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter) filter;
            	// The filter gets a next position only when all three cookie values are usable.
            	// For example, name "b2", service id 7 and type "Backup" are copied over. A reply
            	// with no more-cookie leaves the name null, so the else branch clears the filter.
            	if (pagingNameIndex != null && pagingNameIndex.length() > 0
            		&& pagingLocalServiceId >= 0
            		&& pagingTypeIndex != null && pagingTypeIndex.length() > 0){
            		pageFilter.setNameIndex(pagingNameIndex);
            		pageFilter.setLocalServiceId(pagingLocalServiceId);
            		pageFilter.setTypeIndex(pagingTypeIndex);
            		
            	}else{ //no more bridges for this vpn
            		pageFilter.setNameIndex(null);
            		pageFilter.setLocalServiceId(-1);
            		pageFilter.setTypeIndex(null);
            		
            		// Setting the count to zero tells a paging caller that no further request is
            		// needed.
            		if (pageFilter.getCount() > 0 )
            			pageFilter.setCount(0);
            	}
            }
        } 
        catch (Exception e) 
        {
            // This also catches runtime failures such as NumberFormatException from non-numeric
            // statistic text. The namespace-adjusted body is attached to the exception.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        
        // The parsed data is not carried in the response object. It is kept in m_stats and in the
        // filter.
        return new SEMPProtocolResponse(null);
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
    {
        super.startElement(uri, localName, qName, attributes);
        // The structural names bridges, bridge and more-cookie are tested first. A child element
        // is only matched against the buffer maps when it is not one of these.
        if (qName.equals(bridgesNodeName))
        {
            m_inBridges = true;
        }
        else if (qName.equals(bridgeNodeName) && m_inBridges)
        {
        	m_inBridge = true;
        }
        else if (qName.equals(moreCookie)){
        	m_inMoreCookie = true;
        }
        else if (m_inBridge)
        {
            // if the attribute to be searched for is in this row set up the
            // current element so we can gather its data via the character method
            if (m_currentRowDnAttrs.containsKey(qName))
            {
            	// DN attributes are checked before statistics, but the two key sets do not
            	// overlap, so at most one buffer matches.
            	m_currentElement = m_currentRowDnAttrs.get(qName);
            }
            else if (m_currentRow.containsKey(qName))
            {
                m_currentElement = m_currentRow.get(qName);
            }
        }
        else if (m_inMoreCookie && m_followingInfo.containsKey(qName))
        {
        	// Cookie fields are only captured outside a bridge, because the m_inBridge branch
        	// above wins whenever both flags are set.
        	m_currentElement = m_followingInfo.get(qName);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException 
    {
        super.endElement(uri, localName, qName);
        
        // regardless of the current item we no longer have a valid element
        m_currentElement = null;
        
        // Closing a bridge turns the buffered row into one ManagedObjectDetails. Every statistics
        // key is added, present or not, so each record carries the full set of attributes.
        if (m_inBridges && qName.equals(bridgeNodeName))
        {
            // Take all the items collected from the last bridge data row and put them into an attribute list
            // along with the attributes that were required to build the bridge DN
            AttributeList attrList = new AttributeList();
            // get the stats
            for (Iterator<Map.Entry<String, StringBuilder>> it = m_currentRow.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry<String, StringBuilder> entry = it.next();
                String nodeName = entry.getKey();
                StringBuilder sb = entry.getValue();
                AttributeId attrId = statsNodeNameAttrMap.get(nodeName);
                if (sb.length() > 0){
                	// Text such as "1024" becomes Long 1024. Text that is not a number throws
                	// NumberFormatException, which is not caught here and ends the whole parse.
                	attrList.add(attrId, Long.valueOf(Long.parseLong(sb.toString())));
			}else
			{
				attrList.add(attrId, NullAttributeValue.onlyInstance);
			}
                    
                // The buffer is emptied so the next bridge's text does not append to this value.
                sb.delete(0, sb.length());
            }
            
            try
            {
                // get the parent DN attributes
            	AttributeList dnAttrList = new AttributeList();
                for (Iterator<Map.Entry<String, StringBuilder>> it = m_currentRowDnAttrs.entrySet().iterator(); it.hasNext(); )
                {
                    Map.Entry<String, StringBuilder> entry = it.next();
                    String nodeName = entry.getKey();
                    StringBuilder sb = entry.getValue();
                    AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);
                    // The comparison ignores case, so "backup" yields "Backup". Any other text,
                    // including empty, yields "Primary".
                    if (attrId.equals(AttributeId.redundancyType))
                    {
                    	String str = sb.toString();
                        if (str.equalsIgnoreCase (VIRTUAL_ROUTER_BACKUP)){
							dnAttrList.add(attrId, VIRTUAL_ROUTER_BACKUP);
						}else {
							dnAttrList.add(attrId, VIRTUAL_ROUTER_PRIMARY);
						}
                    }
                    else if (attrId.equals(AttributeId.localMsgVpn))
                    {
                    	String localVpnName = sb.toString();
                        // The local VPN is stored as the DN of a MessageVPN under the same router,
                        // not as its bare name.
                        DistinguishedName vpnDn = 
                            m_callingObj.generateDN(
                            		m_routerDn, 
                            		MessageVPN.class, 
                            		AttributeId.name, localVpnName);
						dnAttrList.add(attrId,vpnDn);                        
                    }
                    else
                    {
                    	dnAttrList.add(attrId,sb.toString());
                    }
                    
                    sb.delete(0, sb.length());
                }
                
                // The bridge DN sits under the router. The statistics DN is then built under that
                // bridge from the statistics list.
                DistinguishedName parentDn =
                    m_callingObj.generateDN(
                    		this.m_routerDn, 
                    		MessageVPNBridge.class, 
                    		dnAttrList);
                DistinguishedName dn = 
                        m_callingObj.generateDN(
                        		 parentDn, CurrentData.class, attrList);
                // The first AVA of the new DN's RDN is added only after the DN exists, so DN
                // generation sees only the statistics attributes.
                attrList.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                
                this.m_stats.add(
                		new ManagedObjectDetails(nb, dn, attrList));
            }
            catch (IMException ime)
            {
                // The failure is wrapped so it can pass through the SAX callback signature. parse
                // then turns it into a SEMPParseException.
                throw new SAXException(ime.getMessage(), ime);
            }
            
            // no longer in a bridge
            m_inBridge = false;
        }
        else if (qName.equals(bridgesNodeName))
        {
            // no longer in bridges
            m_inBridges = false;
        }
        else if (qName.equals(followingBackup))
        {
        	// Its presence anywhere sets the flag, whatever its content. The flag is consumed and
        	// reset when more-cookie closes.
        	m_followingBackup = true;
        }
        else if (qName.equals(moreCookie))
        {
           // add the value for the filter
            try
            {
            	StringBuilder sb = m_followingInfo.get(nameIndexParam);
            	pagingNameIndex = sb.toString();
            	sb.delete(0, sb.length());
            	sb = m_followingInfo.get(localServiceIdParam);
            	// An empty or non-numeric local-service-id throws here. It is wrapped below and
            	// fails the parse.
            	pagingLocalServiceId = Long.parseLong(sb.toString());
            	sb.delete(0, sb.length());
            	//set type-index
            	pagingTypeIndex = m_followingBackup ? VIRTUAL_ROUTER_BACKUP : VIRTUAL_ROUTER_PRIMARY;
            	m_followingBackup = false;
            }
            catch (Exception exc)
            {
                throw new SAXException(exc.getMessage(), exc);
            }
            
            // no longer in a more-cookie
            m_inMoreCookie = false;
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException 
    {
    	// parent method
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several chunks, so chunks are appended. The buffer
        // pointer is cleared at every end tag, so text between elements is not captured.
        if ((this.m_inBridge || m_inMoreCookie) && m_currentElement != null )
        {
            this.m_currentElement.append(ch, start, length);
        }
    }
    
    public List<ManagedObjectDetails> getVpnBridgeStats()
    {
        // The list is the parser's own field. It grows with every bridge parsed by this instance.
        return this.m_stats;
    }
}
