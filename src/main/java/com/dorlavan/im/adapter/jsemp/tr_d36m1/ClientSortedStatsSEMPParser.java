/*
 * Turns a SEMP response that lists clients sorted by one or more criteria into managed-object
 * details, grouped by criterion. As SAX events arrive, the text of each v element goes into the
 * column header list while inside columns, or into the current row while inside row. Each
 * sort-criteria text opens a new empty row list under its AttributeId. When a row closes, its
 * values are paired with the headers by position and split into client attributes and stats
 * attributes, which become a client object and a CurrentData object named under that client. Rows
 * join the list of the most recent sort criterion, and callers read the result through
 * getSortedStats after parse.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

	// Element Names
	private static final String NAME = "client";
	private static final String MSG_VPN = "vpn";
	private static final String CLIENT_USERNAME = "user";
	private static final String columnsNodeName = "columns";
	private static final String sortedByValsNodeName = "sorted-by-vals";
	private static final String sortCriteriaNodeName = "sort-criteria";
	private static final String rowNodeName = "row";
	private static final String vNodeName = "v";

	// Mapping between general attribute names and attribute IDs
	// Common attributes mapping
	private static final HashMap<String, AttributeId> parentNodeNameAttrMap = new HashMap<String, AttributeId>();
	/**
	 * Column and sort names of per-client statistics, which are stored on the CurrentData object
	 * rather than on the client.
	 */
	private static final HashMap<String, AttributeId> statsNodeNameAttrMap = new HashMap<String, AttributeId>();

	private boolean m_inColumns = false;
	private boolean m_inSortedCritiera = false;
	private boolean m_inRow = false;
	private boolean m_inV = false;

	private DistinguishedName m_routerDn;
	private Router m_callingObj;

	/**
	 * Shared text buffer for the v or sort-criteria element being read; it is cleared when either
	 * element starts and after its value is taken.
	 */
	private StringBuilder m_currentElement = new StringBuilder();

	/**
	 * Headers stay in document order, so index i of a row value matches index i of this list.
	 */
	private ArrayList<String> m_columnsHeaders = new ArrayList<String>();
	private ArrayList<String> m_currentRow = new ArrayList<String>();

	private AttributeId m_sortedCriteria;
	/**
	 * LinkedHashMap keeps the criteria in the order they appear in the response; each entry holds
	 * one list per row, and each row list holds the client details followed by its stats details.
	 */
	private Map<AttributeId, List<List<ManagedObjectDetails>>> m_sortedStats =
			new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();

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
	 * routerDn is the parent under which every client DN is generated, and callingObj supplies
	 * generateDN for the VPN, client username, client and CurrentData names.
	 */
	public ClientSortedStatsSEMPParser(DistinguishedName routerDn, Router callingObj) throws ParserConfigurationException, SAXException {
		m_routerDn = routerDn;
		m_callingObj = callingObj;
	}

    /**
     * Parse the HTTP Protocol Response
     * @param response HTTPProtocolResponse containing the response body to be parsed
     * @return Response from the SEMP parser
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // The parser is initialised with the raw body, but parsing runs on a copy with the adapter
        // namespace inserted, and that same copy is attached to any SEMPParseException.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);

        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            mSAXParser.parse(new InputSource(strreader), this);
            // Any failure from SAX parsing, from the row handling in endElement or from
            // processResponse is rethrown as SEMPParseException.
            processResponse();
        } catch (Exception e) {
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // The response carries no payload; the parsed rows stay on this parser and are read
        // through getSortedStats.
        return new SEMPProtocolResponse(null);
    }
    
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, qName, attributes);
		
		if (qName.equals(columnsNodeName)) {
			m_inColumns = true; 
		} else if (qName.equals(sortCriteriaNodeName)) {
			m_inSortedCritiera = true; 
			m_currentElement.delete(0, m_currentElement.length());
		} else if (qName.equals(rowNodeName)) {
			m_inRow = true;
		} else if (qName.equals(vNodeName)) {
			m_inV = true;
			m_currentElement.delete(0, m_currentElement.length());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);

		if (qName.equals(vNodeName)) {
			if (m_inColumns) {
				m_columnsHeaders.add(m_currentElement.toString());
				m_currentElement.delete(0, m_currentElement.length());
				m_inV = false;
			} else if (m_inRow) {
				m_currentRow.add(m_currentElement.toString());
				m_currentElement.delete(0, m_currentElement.length());
				m_inV = false;
			}
		} else if (qName.equals(columnsNodeName)) {
			m_inColumns = false;
		} else if (qName.equals(sortCriteriaNodeName)) {
			String sortBy = m_currentElement.toString();
			// The name resolves through parentNodeNameAttrMap first, then statsNodeNameAttrMap;
			// for example "total-egress-discards" misses the first map and yields egDscrdTotal. A
			// name found in neither map leaves the criterion null, and rows are then filed under a
			// null key.
			m_sortedCriteria = parentNodeNameAttrMap.get(sortBy);
			if (m_sortedCriteria == null) {
				m_sortedCriteria = statsNodeNameAttrMap.get(sortBy);
			}
			// A repeated criterion name replaces its earlier row list with a new empty one.
			m_sortedStats.put(m_sortedCriteria, new ArrayList<List<ManagedObjectDetails>>());
			m_currentElement.delete(0, m_currentElement.length());
			m_inSortedCritiera = false;
		} else if (qName.equals(rowNodeName)) {
			// Rows are filed under whichever criterion was read last, so a sort-criteria element
			// must come before the rows it governs.
			List<List<ManagedObjectDetails>> rows = m_sortedStats.get(m_sortedCriteria);
			ArrayList<ManagedObjectDetails> row = new ArrayList<ManagedObjectDetails>();
			AttributeList clientAttrList = new AttributeList();
			AttributeList statsAttrList = new AttributeList();
			
			String userName = null;
			String vpnName = null;
			
			// Each header is paired with the value at the same index in the row; vpn and user are
			// kept aside for DN building, and any other header lands in whichever attribute list
			// maps it, or in neither.
			for (int i = 0; i < m_columnsHeaders.size(); i++) {
				String header = m_columnsHeaders.get(i);
				String value = m_currentRow.get(i);
				if (header.equals(MSG_VPN)) {
					vpnName = value;
				} else if (header.equals(CLIENT_USERNAME)) {
					userName = value;
				} else {
					AttributeId attrId = parentNodeNameAttrMap.get(header);
					if (attrId != null) {
						try {
							// num-subscriptions is stored as an Integer and other client
							// attributes as strings; a value that fails to parse, such as an empty
							// string, becomes NullAttributeValue instead of failing the row.
							if (attrId.equals(AttributeId.numSubscriptions))
								clientAttrList.add(attrId, Integer.parseInt(value));
							else
								clientAttrList.add(attrId, value);
						} catch (Exception e) {
							clientAttrList.add(attrId, NullAttributeValue.onlyInstance);
						}
					}
					attrId = statsNodeNameAttrMap.get(header);
					if (attrId != null) {
						try {
							// round-trip-time-smooth-us is parsed as a double and every other stat
							// as a long, so "12.5" is kept for round-trip time but turns a byte
							// count into NullAttributeValue.
							if (attrId.equals(AttributeId.roundTripTimeSmoothUs))
								statsAttrList.add(attrId, Double.parseDouble(value));
							else
								statsAttrList.add(attrId, Long.parseLong(value));
							
						} catch (Exception e) {
							statsAttrList.add(attrId, NullAttributeValue.onlyInstance);
						}
					}
				}				
			}
			
			// The row buffer is emptied before DN generation so the next row starts from an empty
			// list.
			m_currentRow.clear();
			try {
				//First add the client
				DistinguishedName vpnDN = null;
				// An empty VPN name sets both VPN and client username to NullAttributeValue; a
				// username DN is built only when both names are non-empty, and it is named by the
				// username together with the VPN DN.
				if (vpnName.length() > 0) {
					vpnDN = m_callingObj.generateDN(
								m_routerDn, 
								com.dorlavan.im.objects.router.MessageVPN.class, 
								AttributeId.name, 
								vpnName);
					clientAttrList.add(AttributeId.msgVpn, vpnDN);
					DistinguishedName userNameDN = null;
					if (userName.length() > 0) {
						AttributeList dnList = new AttributeList();
						dnList.add(AttributeId.name, userName);
						dnList.add(AttributeId.msgVpn, vpnDN);
						userNameDN = m_callingObj.generateDN(
								m_routerDn, 
								com.dorlavan.im.objects.router.ClientUsername.class, 
								dnList);
						clientAttrList.add(AttributeId.clientUsername, userNameDN);
					} else {
						clientAttrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
					}
				} else {
					clientAttrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					clientAttrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
				}
				
				// The client DN is generated from all client attributes collected so far,
				// including the VPN and username DNs, under the router DN.
				DistinguishedName clientDn = m_callingObj.generateDN(
													m_routerDn,
													com.dorlavan.im.objects.router.Client.class, 
													clientAttrList);
                // The first AVA of the new client's RDN is added back to its own attribute list,
                // so the details also carry the naming value as an attribute.
                clientAttrList.add(clientDn.getRDN().getAVA(0));

				NameBinding clientNb = IMManager.onlyInstance.getNameBinding(clientDn);
				row.add(new ManagedObjectDetails(clientNb, clientDn, clientAttrList));

				//Then add the client stats
				DistinguishedName statsDn = m_callingObj.generateDN(
													clientDn,
													com.dorlavan.im.objects.common.CurrentData.class, 
													statsAttrList);
                statsAttrList.add(statsDn.getRDN().getAVA(0));

				NameBinding statsNb = IMManager.onlyInstance.getNameBinding(statsDn);
				row.add(new ManagedObjectDetails(statsNb, statsDn, statsAttrList));
				rows.add(row);
			} catch (IMException e) {
				// IMException from DN generation or name binding lookup is wrapped so it can leave
				// the SAX callback; parse then rethrows it as SEMPParseException.
				throw new SAXException(e.getMessage(), e);
			}
			m_inRow = false;
		} else if (qName.equals(sortedByValsNodeName)) {
		
		} 
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
		
		// Text is gathered only inside v or sort-criteria; SAX may split one value across several
		// calls, hence appending rather than replacing.
		if (m_inV || m_inSortedCritiera) {
			m_currentElement.append(ch, start, length);
		}
	}

	public Map<AttributeId, List<List<ManagedObjectDetails>>> getSortedStats() {
		// Returns the live map, not a copy, holding every row parsed so far.
		return m_sortedStats;
	}
}
