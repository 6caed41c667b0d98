package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
 * A SAX parser for parsing XA Transactions.
 * 
 */
public class XATransactionsSEMPParser extends SEMPSAXParser implements
		SEMPParser {

	// XML element names
	private static final String rowsNodeName = "transactions";
	private static final String rowNodeName = "transaction";

	/**
	 * Each map sets the type a child value is parsed into; a name is checked against the String,
	 * Integer, then Long map, and the first match wins.
	 */
	private static final HashMap<String, AttributeId> nodeNameStringAttrMap = new HashMap<String, AttributeId>();
	private static final HashMap<String, AttributeId> nodeNameIntegerAttrMap = new HashMap<String, AttributeId>();
	private static final HashMap<String, AttributeId> nodeNameLongAttrMap = new HashMap<String, AttributeId>();
	private static final String moreCookie = "more-cookie";
 
	/**
	 * Children of more-cookie; all six must be present and numeric or endElement throws.
	 */
	private static final HashSet<String> followingNodeName = new HashSet<String>();
	private static final String xidIndexParam = "xid-index-param";
	private static final String vpnIdIndexParam = "vpn-id-index-param";
	private static final String markerIndexParam = "marker-index-param";
	private static final String seqNoIndexParam = "seq-no-index-param";
	private static final String lastSeqNoIndexParam = "last-seq-no-index-param";
	private static final String messageCounterParam = "message-counter-param";
	
	private DistinguishedName m_routerDn;
	private XATransaction m_callingObj;
	private StringBuilder m_currentElement;
	private HashMap<String, StringBuilder> m_currentRow;
	private HashMap<String, StringBuilder> m_followingInfo;
	/**
	 * Never cleared, so repeated parse calls on one instance append to the same list.
	 */
	private ArrayList<ManagedObjectDetails> m_xaTxs = new ArrayList<ManagedObjectDetails>();
	private boolean m_inRows = false;
	private boolean m_inRow = false;
	private Filter m_filter = null;
	/**
	 * -1 means the value was not received; paging is carried forward only if all six are
	 * non-negative.
	 */
	private long pagingXidIndex = -1;
	private long pagingVpnId = -1;
	private long pagingMarkerIndex = -1;
	private long pagingSeqNoIndex = -1;
	private long pagingLastSeqNoIndex = -1;
	private long pagingMessageCounter = -1;
	
	private boolean m_inMoreCookie = false;

	static
	{
		nodeNameStringAttrMap.put("xid", AttributeId.xid);
		nodeNameStringAttrMap.put("message-vpn", AttributeId.msgVpn);
		nodeNameStringAttrMap.put("current-state", AttributeId.currentState);
		nodeNameStringAttrMap.put("transaction-type", AttributeId.transactionType);
		
		nodeNameIntegerAttrMap.put("days", AttributeId.lastStateChangeDays);
		nodeNameIntegerAttrMap.put("hours", AttributeId.lastStateChangeHours);
		nodeNameIntegerAttrMap.put("mins", AttributeId.lastStateChangeMins);
		nodeNameIntegerAttrMap.put("secs", AttributeId.lastStateChangeSecs);
		
		nodeNameLongAttrMap.put("msgs", AttributeId.msgsSpooled);

		followingNodeName.add(xidIndexParam);
		followingNodeName.add(vpnIdIndexParam);
		followingNodeName.add(markerIndexParam);
		followingNodeName.add(seqNoIndexParam);
		followingNodeName.add(lastSeqNoIndexParam);
		followingNodeName.add(messageCounterParam);
	}
	
	/**
	 * Initializes a new instance of the <code>XATransactionsSEMPParser</code>
	 * class.
	 * 
	 * @param routerDn
	 * @param callingObj
	 * @param filter
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public XATransactionsSEMPParser(DistinguishedName routerDn,
			XATransaction callingObj, Filter filter)
			throws ParserConfigurationException, SAXException {
		m_routerDn = routerDn;
		m_callingObj = callingObj;
		m_filter = filter;

		// One reusable buffer per known child name; startElement only captures text for names in
		// this map, and other children are ignored.
		m_currentRow = new HashMap<String, StringBuilder>();
		for (Iterator<String> itr = nodeNameStringAttrMap.keySet().iterator(); itr
				.hasNext();)
			m_currentRow.put(itr.next(), new StringBuilder());

		for (Iterator<String> itr = nodeNameIntegerAttrMap.keySet().iterator(); itr
				.hasNext();)
			m_currentRow.put(itr.next(), new StringBuilder());

		for (Iterator<String> itr = nodeNameLongAttrMap.keySet().iterator(); itr
		.hasNext();)
			m_currentRow.put(itr.next(), new StringBuilder());

		m_followingInfo = new HashMap<String, StringBuilder>();
		for (Iterator<String> itr = followingNodeName.iterator(); itr
		.hasNext();)
			m_followingInfo.put(itr.next(), new StringBuilder());

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws SEMPParseException
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		// initialize parser
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());

		// We need to add correct Solace-specific namespace prefix to be able
		// to provide namespace-aware response to SAX
		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);


		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try {
			// parse the document
			mSAXParser.parse(new InputSource(strreader), this);
			// process the returned response
			processResponse();

			// update paging filter
			if (m_filter  != null && XATransactionPagingFilter.class.isInstance(m_filter)) {
				XATransactionPagingFilter pageFilter = (XATransactionPagingFilter)m_filter;
				// Any missing more-cookie leaves at least one value at -1, which marks the last
				// page.
				if (pagingXidIndex >= 0 && pagingVpnId >= 0 && pagingMarkerIndex >= 0 && pagingSeqNoIndex >= 0 &&
						pagingLastSeqNoIndex >= 0 && pagingMessageCounter >= 0)
				{
					// need to set attributes of the paging filter for subsequent queries
					pageFilter.setXidNumberIndex(pagingXidIndex);
					pageFilter.setVpnIdIndex(pagingVpnId);
					pageFilter.setMarkerIndex(pagingMarkerIndex);
					pageFilter.setSeqnoIndex(pagingSeqNoIndex);
					pageFilter.setLastseqnoIndex(pagingLastSeqNoIndex);
					pageFilter.setMessageCounter(pagingMessageCounter);
				}
				else
				{
					// reset filter attribute
					pageFilter.setXidNumberIndex(-1);
					pageFilter.setVpnIdIndex(-1);
					pageFilter.setMarkerIndex(-1);
					pageFilter.setSeqnoIndex(-1);
					pageFilter.setLastseqnoIndex(-1);
					pageFilter.setMessageCounter(-1);
					if (pageFilter.getCount() > 0)
						pageFilter.setCount(0);					
				}
			}

		} catch (Exception se) {
			// parsing error
			throw new SEMPParseException(se.getMessage(), se, respBodyBuffer
					.toString());
		}

		// no need to return anything, all responses created by callers
		return new SEMPProtocolResponse(null);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws SAXException
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// A transaction element counts as a row only inside transactions, so a stray one elsewhere
		// is ignored.
		if (qName.equals(rowsNodeName)) {
			m_inRows = true;
		} else if (m_inRows && qName.equals(rowNodeName)) {
			m_inRow = true;
		} else if (qName.equals(moreCookie)) {
			m_inMoreCookie = true;
		} 
		else if (m_inRow) {
			// This means we are in "transaction" element

			// Set m_currentElement to StringBuilder for this node
			if (m_currentRow.containsKey(qName))
				m_currentElement = m_currentRow.get(qName);

		} 
		else if (m_inMoreCookie)
		{
			// Set m_currentElement for this node
			if (m_followingInfo.containsKey(qName))
				m_currentElement = m_followingInfo.get(qName);
		}
		
		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws SAXException
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// reset element buffer
		m_currentElement = null;

		// Every known name yields an attribute, so a child missing from this row gives
		// NullAttributeValue rather than an earlier row's value.
		if (m_inRow && qName.equals(rowNodeName)) {
			AttributeList attrList = new AttributeList();
			for (Iterator<Map.Entry<String, StringBuilder>> itr = m_currentRow
					.entrySet().iterator(); itr.hasNext();) {
				Map.Entry<String, StringBuilder> entry = itr.next();
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();

				// check if an string AttributeId is mapped to this node name, and
				// if so, add the element value as an String attribute
				AttributeId attrId = nodeNameStringAttrMap.get(nodeName);
				if (attrId != null) {
					if (sb.length() > 0) {
						// special handling for mesage-vpn
						if (attrId.equals(AttributeId.msgVpn)) {
							String vpnName = sb.toString();

							// generate a MessageVPN DN
							try {
								// The VPN is stored as a DN and its plain name is also added under
								// msgVpnName.
								DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn,
										com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
								attrList.add(attrId, vpnDn);
								attrList.add(AttributeId.msgVpnName, vpnName);
							} catch (IMException e) {
								// wrap IMException in SAXException
								throw new SAXException(e.getMessage(), e);
							}
						} else
							attrList.add(attrId, sb.toString());
					} else
						attrList.add(attrId,
								NullAttributeValue.onlyInstance);

				} else {
					// check if an Integer AttributeId is mapped to this node
					// name, and if so, add the element value as an Integer
					// attribute
					attrId = nodeNameIntegerAttrMap.get(nodeName);
					if (attrId != null) {
						if (sb.length() > 0) {
							// Non-numeric text throws NumberFormatException, which parse wraps in
							// SEMPParseException.
							attrList.add(attrId, Integer.parseInt(sb.toString()));
						} else
							attrList.add(attrId,
									NullAttributeValue.onlyInstance);

					} 
					else {
						// check if an Long AttributeId is mapped to this node
						// name, and if so, add the element value as a Long
						// attribute
						attrId = nodeNameLongAttrMap.get(nodeName);
						if (attrId != null) {
							if (sb.length() > 0) {
								attrList.add(attrId, Long.parseLong(sb.toString()));
							} 
							else {
								attrList.add(attrId, NullAttributeValue.onlyInstance);
							}

						}
					}
				}

				// clear the current element
				sb.delete(0, sb.length());
			} // end of iterating all elements

			// generateDN reads attrList, so it must run after all values are added; the RDN's
			// first AVA is then added to the same list.
			try {
				// create DN and attribute list for the XA transaction
				DistinguishedName dn = m_callingObj
						.generateDN(m_routerDn, com.dorlavan.im.objects.router.XATransaction.class, attrList);
				attrList
						.add(dn.getRDN().getAVA(
								0));
				NameBinding nb = IMManager.onlyInstance
						.getNameBinding(dn);

				// add to list
				m_xaTxs.add(new ManagedObjectDetails(nb, dn, attrList));
			} catch (IMException e) {
				throw new SAXException(e.getMessage(), e);
			}

			// Reset flag
			m_inRow = false;
		} else if (qName.equals(rowsNodeName)) {
			m_inRows = false;
		} 
		else if (qName.equals(moreCookie))
		{
			// read the paging values from the more-cookie
			try {
				// An absent or empty value throws NumberFormatException here, which fails the
				// whole parse.
				StringBuilder sb = m_followingInfo.get(xidIndexParam);
				pagingXidIndex = Long.parseLong(sb.toString());
				// Reset element buffer for next iteration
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
				pagingMessageCounter  = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());

			} catch (Exception e) {
				throw new SAXException(e.getMessage(), e);
			}
			// Reset flag
			m_inMoreCookie = false;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws SAXException
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// append character data to the current string buffer
		if ((m_inRow || m_inMoreCookie) && m_currentElement != null)
			m_currentElement.append(ch, start, length);
	}

	/**
	 * Returns the parsed list of XA transaction details.
	 * 
	 * @return the parsed XA transactions
	 */
	public List<ManagedObjectDetails> getXaTransactions() {
		// The live list is returned, not a copy.
		return m_xaTxs;
	}
}
