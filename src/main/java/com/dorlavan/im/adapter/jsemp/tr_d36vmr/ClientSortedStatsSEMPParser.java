/*
 * Turns a SEMP reply holding a table of per-client statistics into grouped managed-object details.
 * SAX callbacks collect header names from the v elements inside columns and take the text of
 * sort-criteria as the group key. At each row end, header i is paired with value i to build two
 * objects: the client and its CurrentData statistics child. Each row becomes a two-element list
 * [client, stats] appended under the current sort key in a LinkedHashMap, so groups keep the order
 * in which the criteria arrived. parse drives the SAX run and wraps any failure, and callers then
 * read the groups through getSortedStats.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClientSortedStatsSEMPParser extends SEMPSAXParser implements SEMPParser {
	
    private static final String NAME = "client";

    private static final String MSG_VPN = "vpn";
    private static final String CLIENT_USERNAME = "user";

    private static final String columnsNodeName = "columns";
    private static final String sortedByValsNodeName = "sorted-by-vals";
    private static final String sortCriteriaNodeName = "sort-criteria";
    private static final String rowNodeName = "row";
    private static final String vNodeName = "v";
    /**
     * Maps column or sort-criteria names to client attributes; a sort-criteria name is looked up
     * here before the stats map.
     */
    private static final HashMap<String,AttributeId> parentNodeNameAttrMap = new HashMap<String,AttributeId>();
    /**
     * Maps column names to counters of the CurrentData child; a sort-criteria name found in
     * neither map leaves the group key null.
     */
    private static final HashMap<String,AttributeId> statsNodeNameAttrMap = new HashMap<String,AttributeId>();

    // some state variables used by this parser
    private boolean m_inColumns = false;
    /**
     * Set between the sort-criteria tags; together with m_inV it decides whether characters text
     * is buffered into m_currentElement.
     */
    private boolean m_inSortedCritiera = false;
    private boolean m_inRow = false;
    /**
     * Set at each v start and cleared at its end only when the v is inside columns or a row.
     */
    private boolean m_inV = false;

    private DistinguishedName m_routerDn;
    private Router m_callingObj;

    /**
     * Single text buffer shared by v values and the sort-criteria name; it is emptied at each v
     * start and after each value is taken, so text never carries over between elements.
     */
    private StringBuilder m_currentElement = new StringBuilder();

    /**
     * Header names in column order; nothing here clears the list, so a second columns element adds
     * to the end and shifts the index pairing with row values.
     */
    private ArrayList<String> m_columnsHeaders = new ArrayList<String>();
    /**
     * Values of the row being read, cleared after each row end so the next row starts again at
     * index 0.
     */
    private ArrayList<String> m_currentRow = new ArrayList<String>();

    /**
     * Group key for every row parsed since the latest sort-criteria end.
     */
    private AttributeId m_sortedCriteria;
    private Map<AttributeId,List<List<ManagedObjectDetails>>> m_sortedStats = new LinkedHashMap<AttributeId,List<List<ManagedObjectDetails>>>();
    
    static {
        parentNodeNameAttrMap.put(NAME, AttributeId.name);
        parentNodeNameAttrMap.put(MSG_VPN, AttributeId.msgVpn);
        parentNodeNameAttrMap.put(CLIENT_USERNAME, AttributeId.clientUsername);
        parentNodeNameAttrMap.put("num-subscriptions", AttributeId.numSubscriptions);
        
	statsNodeNameAttrMap.put("total-client-messages-sent", AttributeId.totalClientMsgsSent);
	statsNodeNameAttrMap.put("total-client-messages-received", AttributeId.totalClientMsgsRecvd);
	statsNodeNameAttrMap.put("total-client-bytes-sent", AttributeId.totalClientBytesSent);
	statsNodeNameAttrMap.put("total-client-bytes-received", AttributeId.totalClientBytesRecvd);
	statsNodeNameAttrMap.put("total-egress-discards", AttributeId.egDscrdTotal);
	statsNodeNameAttrMap.put("round-trip-time-smooth-us", AttributeId.roundTripTimeSmoothUs);
	statsNodeNameAttrMap.put("high-water-mark-work", AttributeId.qHighWaterMarkWork);
	statsNodeNameAttrMap.put("current-ingress-message-rate-per-second", AttributeId.currIngressRatePerSec);
	statsNodeNameAttrMap.put("current-egress-message-rate-per-second", AttributeId.currEgressRatePerSec);
	statsNodeNameAttrMap.put("average-ingress-message-rate-per-minute", AttributeId.avgIngressRatePerMin);
	statsNodeNameAttrMap.put("average-egress-message-rate-per-minute", AttributeId.avgEgressRatePerMin);
	statsNodeNameAttrMap.put("current-ingress-byte-rate-per-second", AttributeId.currIngressByteRatePerSec);
	statsNodeNameAttrMap.put("current-egress-byte-rate-per-second", AttributeId.currEgressByteRatePerSec);
	statsNodeNameAttrMap.put("average-ingress-byte-rate-per-minute", AttributeId.avgIngressByteRatePerMin);
	statsNodeNameAttrMap.put("average-egress-byte-rate-per-minute", AttributeId.avgEgressByteRatePerMin);
    }


    /**
     * Holds the router DN used as the root for generated DNs and the Router that generates them.
     */
    public ClientSortedStatsSEMPParser(DistinguishedName routerDn, Router callingObj) throws ParserConfigurationException,SAXException {
        m_routerDn = routerDn;
        m_callingObj = callingObj;
    }
    
    /* (non-Javadoc)
     * @see com.dorlavan.semp.SEMPParser#parse(com.dorlavan.im.channel.http.HTTPProtocolResponse)
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
    	// initialise parser
        super.initializeParser(response.getBodyAsString());

        // Insert adapter specific namespace into response
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The namespace is added to a copy of the body; that copy is what gets parsed, and the
        // same copy is attached to any SEMPParseException.
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

        // setup for parse
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        // invoke the parser
        try {
            // Events come back to this object's startElement, characters and endElement, so all
            // results land in its fields; any exception from the parse or from processResponse is
            // rethrown as SEMPParseException.
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
        } catch (Exception e) {
            throw new SEMPParseException(e.getMessage(),e,respBodyBuffer.toString());
        }

        // The returned response carries nothing; the parsed groups are read afterward through
        // getSortedStats.
        return new SEMPProtocolResponse(null);
    }


    @Override
    public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        if (qName.equals(columnsNodeName)) {
            m_inColumns = true;
        }
	else if (qName.equals(sortCriteriaNodeName)) {
            m_inSortedCritiera = true;
	    // Clearing here keeps leftover text out of the criteria name.
	    m_currentElement.delete(0, m_currentElement.length());
        }
        else if (qName.equals(rowNodeName)) {
            m_inRow = true;
            // no initalization necessary for current element - this is done for
            // every vNodeName start tag
        }
        else if (qName.equals(vNodeName)) {
            m_inV = true;
            m_currentElement.delete(0, m_currentElement.length());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        if (qName.equals(vNodeName)) {
            if (m_inColumns) {
                // A v inside columns is a header name.
                m_columnsHeaders.add(m_currentElement.toString());
                m_currentElement.delete(0, m_currentElement.length());
                m_inV = false;
            }
	    else if (m_inRow) {
                // A v inside a row is a value; its position matches the header at the same index.
                m_currentRow.add(m_currentElement.toString());
                m_currentElement.delete(0, m_currentElement.length());
                m_inV = false;
            }
        }
        else if (qName.equals(columnsNodeName)) {
            m_inColumns = false;
        }
	else if (qName.equals(sortCriteriaNodeName)) {
	    // sort criteria is not a list.  It is a single element name.
	    // All rows that follow are stored under this attribute.
	    String sortBy = m_currentElement.toString();
	    
	    // The client-attribute map wins when a name appears in both maps; LinkedHashMap accepts
	    // the null key that an unknown name yields.
	    m_sortedCriteria = parentNodeNameAttrMap.get(sortBy);
	    if(m_sortedCriteria == null){
		m_sortedCriteria = statsNodeNameAttrMap.get(sortBy);
	    }
	    // A repeated criteria name replaces its group with an empty list, dropping rows stored
	    // under it before, while the group keeps its first position in the map.
	    m_sortedStats.put(m_sortedCriteria, new ArrayList<List<ManagedObjectDetails>>());
            m_currentElement.delete(0, m_currentElement.length());
            m_inSortedCritiera = false;
        }
        else if (qName.equals(rowNodeName)) {
	    // Rows land in the list created by the latest sort-criteria end.
	    List<List<ManagedObjectDetails>> rows = m_sortedStats.get(m_sortedCriteria);
	    ArrayList<ManagedObjectDetails> row = new ArrayList<ManagedObjectDetails>();
	    
	    AttributeList clientAttrList = new AttributeList();
	    AttributeList statsAttrList = new AttributeList();
	    String userName = null;
	    String vpnName = null;

	    // Example: headers [name, vpn, user, num-subscriptions, total-client-messages-sent] with
	    // values [c1, v1, u1, 3, 100] give client attributes name=c1 and numSubscriptions=3 (int),
	    // stats totalClientMsgsSent=100 (long), vpnName v1 and userName u1. The loop runs over the
	    // headers, so each row needs at least as many values as there are headers.
	    for(int i = 0; i < m_columnsHeaders.size(); i++){
		String header = m_columnsHeaders.get(i);
		String value = m_currentRow.get(i);

		// The vpn and user values are kept as names and turned into DN references below, not added
		// as plain strings.
		if(header.equals(MSG_VPN)){
		    vpnName = value;
		}
		else if(header.equals(CLIENT_USERNAME)){
		    userName = value;
		}
		else {
		    // Each header is looked up in both maps; one found in neither is skipped.
		    AttributeId attrId = parentNodeNameAttrMap.get(header);

		    if(attrId != null){
			try{
			    // special case to parse number of subscriptions from
			    // string to integer
			    if(attrId.equals(AttributeId.numSubscriptions)){
				clientAttrList.add(attrId, Integer.parseInt(value));
			    }
			    else {
				clientAttrList.add(attrId, value);
			    }
			}
			catch(Exception e){
			    // A value that fails to parse, such as abc for num-subscriptions, is stored as the
			    // null attribute value instead of ending the parse.
			    clientAttrList.add(attrId, NullAttributeValue.onlyInstance);
			}
		    }

		    attrId = statsNodeNameAttrMap.get(header);

		    if(attrId != null){
			try{
			    // special case to parse round trip time from 
			    // string to double
			    if(attrId.equals(AttributeId.roundTripTimeSmoothUs)){
				// Round-trip time is the only stats value read as a double; all other counters are
				// read as longs.
				statsAttrList.add(attrId, Double.parseDouble(value));
			    }
			    else {
				statsAttrList.add(attrId, Long.parseLong(value));
			    }
			}
			catch(Exception e){
			    statsAttrList.add(attrId, NullAttributeValue.onlyInstance);
			}
		    }
		}
	    }

	    m_currentRow.clear();

	    try{
		DistinguishedName vpnDN = null;
		
		// An empty VPN name records both VPN and username as null values; the username is resolved
		// only when a VPN is known, because its DN is built from the username together with the
		// VPN DN.
		if(vpnName.length() > 0){
		    
		    vpnDN = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
		    clientAttrList.add(AttributeId.msgVpn, vpnDN);
		    
		    DistinguishedName userNameDN = null;
		    
		    if(userName.length() > 0){
			AttributeList dnList = new AttributeList();
			dnList.add(AttributeId.name, userName);
			dnList.add(AttributeId.msgVpn, vpnDN);
			
			userNameDN = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnList);
			clientAttrList.add(AttributeId.clientUsername, userNameDN);
		    }
		    else {
			clientAttrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
		    }
		}
		else {
		    clientAttrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
		    clientAttrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
		}

		// The client DN is built from the collected client attributes, which now include the VPN
		// and username DN references added just above.
		DistinguishedName clientDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.Client.class, clientAttrList);
	    
		// add attributes that compose this object's DN to the final
		// attribute list (so that the object that will be returned
		// by this method call contains the DN attribute
		clientAttrList.add(clientDn.getRDN().getAVA(0));

		NameBinding clientNb = IMManager.onlyInstance.getNameBinding(clientDn);
		row.add(new ManagedObjectDetails(clientNb,clientDn,clientAttrList));

		// Statistics sit under the client: their DN is generated with the client DN as parent, not
		// the router DN.
		DistinguishedName statsDn = m_callingObj.generateDN(clientDn, com.dorlavan.im.objects.common.CurrentData.class, statsAttrList);
	    
		// add attributes that compose this object's DN to the final
		// attribute list (so that the object that will be returned
		// by this method call contains the DN attribute
		statsAttrList.add(statsDn.getRDN().getAVA(0));

		NameBinding statsNb = IMManager.onlyInstance.getNameBinding(statsDn);
		row.add(new ManagedObjectDetails(statsNb,statsDn,statsAttrList));

		// Order within a row is fixed: index 0 is the client, index 1 its statistics.
		rows.add(row);

	    }
	    catch(IMException e){
		// DN or name-binding failures surface as SAXException, which parse turns into
		// SEMPParseException.
		throw new SAXException(e.getMessage(),e);
	    }

            m_inRow = false;
	}
	else if (qName.equals(sortedByValsNodeName)) {
	    // ignore
	}
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // SAX may split one text node across several calls, so text is appended rather than
        // assigned.
        if (m_inV || m_inSortedCritiera) {
            m_currentElement.append(ch, start, length);
        }
    }
    
    /**
     * Returns the live map, not a copy; it keeps growing if the same instance parses again.
     */
    public Map<AttributeId,List<List<ManagedObjectDetails>>> getSortedStats() {
        return m_sortedStats;
    }
}
