/*
 * Reads a SEMP sorted-statistics reply in one SAX pass and turns each table row into a pair of
 * managed-object records: one for the client and one for its current-data statistics. parse feeds
 * the body through this handler. startElement, characters and endElement share flag fields and one
 * text buffer to collect the column headers, the sort criterion and each row's cell values. When a
 * row closes, its cells are matched to headers by position and converted into two attribute lists.
 * Each list gets a distinguished name through the calling object, and the pair is appended under
 * the current sort criterion. getSortedStats exposes the result after parse returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import com.dorlavan.im.objects.router.Client;
import com.dorlavan.im.objects.router.ClientUsername;
import com.dorlavan.im.objects.router.MessageVPN;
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

public class ClientSortedStatsSEMPParser extends SEMPSAXParser implements SEMPParser
{
	// Client identity column names
	private static final String NAME = "client";
	/**
	 * The vpn and user columns are not copied as text; when a row ends they are turned into
	 * MessageVPN and ClientUsername distinguished names instead.
	 */
	private static final String MSG_VPN = "vpn";
	private static final String CLIENT_USERNAME = "user";

	// Sorted stats element names
	private static final String columnsNodeName = "columns";
	private static final String sortedByValsNodeName = "sorted-by-vals";
	private static final String sortCriteriaNodeName = "sort-criteria";
	private static final String rowNodeName = "row";
	private static final String vNodeName = "v";

	// Mapping from element node name to AttributeId
	private static final HashMap<String, AttributeId> parentNodeNameAttrMap = new HashMap<String, AttributeId>();
	private static final HashMap<String, AttributeId> statsNodeNameAttrMap = new HashMap<String, AttributeId>();

	/**
	 * Each flag is set between the start and end of its element; v text goes to the headers while
	 * m_inColumns is set, and to the current row's cells while m_inRow is set.
	 */
	private boolean m_inColumns = false;
	private boolean m_inSortedCritiera = false;
	private boolean m_inRow = false;
	private boolean m_inV = false;
	private DistinguishedName m_routerDn;
	private Router m_callingObj;
	/**
	 * Shared by v and sort-criteria text; it is cleared when either element starts and after its
	 * value is taken, so text from one element does not run into the next.
	 */
	private StringBuilder m_currentElement = new StringBuilder();
	/**
	 * Headers are kept in document order, and row cells are paired with them by index, so the nth
	 * v of a row belongs to the nth header.
	 */
	private ArrayList<String> m_columnsHeaders = new ArrayList<String>();
	private ArrayList<String> m_currentRow = new ArrayList<String>();
	private AttributeId m_sortedCriteria;
	/**
	 * LinkedHashMap keeps the criteria in the order they appear; each row in a list holds exactly
	 * two details, the client first and then its CurrentData statistics.
	 */
	private Map<AttributeId,List<List<ManagedObjectDetails>>> m_sortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();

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
	
	public ClientSortedStatsSEMPParser(DistinguishedName routerDn, Router callingObj) throws ParserConfigurationException, SAXException {
		m_routerDn = routerDn;
		m_callingObj = callingObj;
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// The parser is initialized with the original body, while the text actually parsed, and
		// attached to any SEMPParseException, is the copy rewritten by insertAdapterNamespace.
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			mSAXParser.parse(new InputSource(strreader), this);
			// Any exception from the SAX pass, including a SAXException wrapping an IMException
			// from DN generation, is rethrown as SEMPParseException.
			processResponse();
		} catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// The response carries no payload; the parsed rows are read through getSortedStats.
		return new SEMPProtocolResponse(null);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals(columnsNodeName)) m_inColumns = true;
		else if (qName.equals(sortCriteriaNodeName)) {
			m_inSortedCritiera  = true;
			m_currentElement.delete(0, m_currentElement.length());
		}
		else if (qName.equals(rowNodeName)) m_inRow = true;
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
				m_columnsHeaders.add(m_currentElement.toString());
				m_currentElement.delete(0, m_currentElement.length());
				m_inV = false;
			} else if (m_inRow) {
				m_currentRow.add(m_currentElement.toString());
				m_currentElement.delete(0, m_currentElement.length());
				m_inV = false;
			}
		} else if (qName.equals(columnsNodeName)) m_inColumns = false;
		else if (qName.equals(sortCriteriaNodeName)) {
			String sortBy = m_currentElement.toString();
			// An unknown criterion name leaves the key null, which LinkedHashMap accepts; a
			// repeated criterion replaces its earlier list with an empty one.
			m_sortedCriteria = parentNodeNameAttrMap.get(sortBy);
			if (m_sortedCriteria == null) m_sortedCriteria = statsNodeNameAttrMap.get(sortBy);
			m_sortedStats.put(m_sortedCriteria, new ArrayList<List<ManagedObjectDetails>>());
			m_currentElement.delete(0, m_currentElement.length());
			m_inSortedCritiera = false;
		}
		else if (qName.equals(rowNodeName)) {
			// Rows are filed under the most recently closed sort-criteria, so a row must follow
			// one; otherwise the lookup returns null.
			List<List<ManagedObjectDetails>> rows = m_sortedStats.get(m_sortedCriteria);
			ArrayList<ManagedObjectDetails> row = new ArrayList<ManagedObjectDetails>();
			AttributeList clientAttrList = new AttributeList();
			AttributeList statsAttrList = new AttributeList();
			String userName = null, vpnName = null;
			AttributeId attrId;
			for (int i = 0; i < m_columnsHeaders.size(); i++) {
				String header = m_columnsHeaders.get(i);
				String value = m_currentRow.get(i);
				if (header.equals(MSG_VPN)) vpnName = value;
				else if (header.equals(CLIENT_USERNAME)) userName = value;
				else {
					attrId = parentNodeNameAttrMap.get(header);
					if (attrId != null) {
						try {
							// num-subscriptions becomes an Integer and the other client columns
							// stay strings; text that fails to parse, such as 12abc, is stored as
							// NullAttributeValue rather than aborting the row.
							if (attrId.equals(AttributeId.numSubscriptions))
								clientAttrList.add(attrId, Integer.parseInt(value));
							else clientAttrList.add(attrId, value);
						} catch (Exception e) {
							clientAttrList.add(attrId, NullAttributeValue.onlyInstance);
						}
					}
					attrId = statsNodeNameAttrMap.get(header);
					if (attrId != null) {
						try {
							// Round-trip time is parsed as a double and every other statistic as a
							// long; for example, 1500.5 is kept for round-trip time but becomes
							// NullAttributeValue for a counter.
							if (attrId.equals(AttributeId.roundTripTimeSmoothUs))
								statsAttrList.add(attrId, Double.parseDouble(value));
							else statsAttrList.add(attrId, Long.parseLong(value));
						} catch (Exception e) {
							statsAttrList.add(attrId, NullAttributeValue.onlyInstance);
						}
					}
				}
			}
			// Cleared for each row so the next row's cells start again at index 0, in step with
			// the headers.
			m_currentRow.clear();

			try {
				DistinguishedName vpnDN = null;
				// A non-empty vpn gives a MessageVPN DN under the router, and the username DN is
				// built from the name plus that VPN DN. The username is only considered when the
				// vpn is non-empty, and empty values become NullAttributeValue.
				if (vpnName.length() > 0) {
					vpnDN = m_callingObj.generateDN(m_routerDn, MessageVPN.class, AttributeId.name, vpnName);
					clientAttrList.add(AttributeId.msgVpn, vpnDN);
					DistinguishedName userNameDN = null;
					if (userName.length() > 0) {
						AttributeList dnList = new AttributeList();
						dnList.add(AttributeId.name, userName);
						dnList.add(AttributeId.msgVpn, vpnDN);
						userNameDN = m_callingObj.generateDN(m_routerDn, ClientUsername.class, dnList);
						clientAttrList.add(AttributeId.clientUsername, userNameDN);
					}
					else clientAttrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
				} else {
					clientAttrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					clientAttrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
				}
				// The client DN is generated from the list that already holds the vpn and username
				// references, and the first AVA of the resulting RDN is then added to that same
				// list.
				DistinguishedName clientDn = m_callingObj.generateDN(m_routerDn, Client.class, clientAttrList);
				clientAttrList.add(clientDn.getRDN().getAVA(0));
				NameBinding clientNb = IMManager.onlyInstance.getNameBinding(clientDn);
				row.add(new ManagedObjectDetails(clientNb, clientDn, clientAttrList));
				// The statistics object is named beneath the client DN, which ties each
				// CurrentData record to its client.
				DistinguishedName statsDn = m_callingObj.generateDN(clientDn, com.dorlavan.im.objects.common.CurrentData.class, statsAttrList);
				statsAttrList.add(statsDn.getRDN().getAVA(0));
				NameBinding statsNb = IMManager.onlyInstance.getNameBinding(statsDn);
				row.add(new ManagedObjectDetails(statsNb, statsDn, statsAttrList));
				rows.add(row);
			} catch (IMException e) {
				// The IMException is wrapped because this SAX callback may only throw
				// SAXException.
				throw new SAXException(e.getMessage(), e);
			}

			m_inRow = false;
		}
		else if (qName.equals(sortedByValsNodeName)) ;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one text node in several chunks, so text is appended rather than
		// assigned.
		if (m_inV || m_inSortedCritiera) m_currentElement.append(ch, start, length);
	}

	public Map<AttributeId,List<List<ManagedObjectDetails>>> getSortedStats() {
		// The live field is returned, so later changes by the caller, or by another parse on this
		// instance, show through.
		return m_sortedStats;
	}
}
