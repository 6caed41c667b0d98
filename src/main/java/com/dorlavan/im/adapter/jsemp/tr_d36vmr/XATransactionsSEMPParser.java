/*
 * Parses a SEMP XML reply that lists XA transactions into ManagedObjectDetails. When the request
 * carries an XATransactionPagingFilter, it also writes the reply's paging cursor back into that
 * filter. The SAX callbacks share state: startElement points m_currentElement at a per-tag text
 * buffer, characters appends into it, and endElement either turns a finished transaction row into
 * typed attributes and a DN or reads the six more-cookie values into the paging fields. Call parse
 * before getXaTransactions; nothing here clears the row list or the paging fields between calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

public class XATransactionsSEMPParser
extends SEMPSAXParser implements SEMPParser {
	// The node-name maps identify relevant node names and map them back to the
	// correct attribute; their keys also seed the per-row value buffers.

	private static final String rowsNodeName = "transactions";
	private static final String rowNodeName = "transaction";

	/**
	 * The three maps split tag names by the type their text is parsed into: String, Integer or
	 * Long. A tag name must sit in only one map, because all keys share the single buffer map
	 * m_currentRow.
	 */
	private static final HashMap<String, AttributeId> nodeNameStringAttrMap = new HashMap<String, AttributeId>();
	private static final HashMap<String, AttributeId> nodeNameIntegerAttrMap = new HashMap<String, AttributeId>();
	private static final HashMap<String, AttributeId> nodeNameLongAttrMap = new HashMap<String, AttributeId>();
	
	private static final String moreCookie = "more-cookie";
	/**
	 * Tag names inside more-cookie whose values together form the cursor for fetching the next
	 * page.
	 */
	private static final HashSet<String> followingNodeName = new HashSet<String>();
	private static final String xidIndexParam = "xid-index-param";
	private static final String vpnIdIndexParam = "vpn-id-index-param";
	private static final String markerIndexParam = "marker-index-param";
	private static final String seqNoIndexParam = "seq-no-index-param";
	private static final String lastSeqNoIndexParam = "last-seq-no-index-param";
	private static final String messageCounterParam = "message-counter-param";

	static {
		// xa-transactions table
		nodeNameStringAttrMap.put("xid", AttributeId.xid);
		nodeNameStringAttrMap.put("message-vpn", AttributeId.msgVpn);
		nodeNameStringAttrMap.put("current-state", AttributeId.currentState);
		nodeNameStringAttrMap.put("transaction-type", AttributeId.transactionType);
		nodeNameIntegerAttrMap.put("days", AttributeId.lastStateChangeDays);
		nodeNameIntegerAttrMap.put("hours", AttributeId.lastStateChangeHours);
		nodeNameIntegerAttrMap.put("mins", AttributeId.lastStateChangeMins);
		nodeNameIntegerAttrMap.put("secs", AttributeId.lastStateChangeSecs);
		nodeNameLongAttrMap.put("msgs", AttributeId.msgsSpooled);

		// More cookie
		followingNodeName.add(xidIndexParam);
		followingNodeName.add(vpnIdIndexParam);
		followingNodeName.add(markerIndexParam);
		followingNodeName.add(seqNoIndexParam);
		followingNodeName.add(lastSeqNoIndexParam);
		followingNodeName.add(messageCounterParam);
	}

	private DistinguishedName m_routerDn;
	private XATransaction m_callingObj;
	/**
	 * Buffer that receives character data for the tag now open, or null when text should be
	 * ignored; it is the same object as an entry of m_currentRow or m_followingInfo.
	 */
	private StringBuilder m_currentElement;
	/**
	 * One reusable buffer per row tag; each is emptied after its row is converted, so values do
	 * not carry into the next row.
	 */
	private HashMap<String, StringBuilder> m_currentRow;
	
	// XATransaction specific
	private HashMap<String, StringBuilder> m_followingInfo;

	private ArrayList<ManagedObjectDetails> m_xaTxs = new ArrayList<ManagedObjectDetails>();

	private boolean m_inRows = false;
	private boolean m_inRow = false;
	private Filter m_filter = null;
	
	// XATransaction specific
	private long pagingXidIndex = -1;
	private long pagingVpnId = -1;
	private long pagingMarkerIndex = -1;
	private long pagingSeqNoIndex = -1;
	private long pagingLastSeqNoIndex = -1;
	private long pagingMessageCounter = -1;
	private boolean m_inMoreCookie = false;
	
	/**
	 * Seeds one empty buffer per known tag, so endElement sees an entry for every attribute even
	 * when a row omits a tag, and then reports that attribute as NullAttributeValue.
	 */
	public XATransactionsSEMPParser(DistinguishedName routerDn, XATransaction callingObj, Filter filter)
	throws ParserConfigurationException, SAXException {
		m_routerDn = routerDn;
		m_callingObj = callingObj; // Used to then call generateDN
		m_filter = filter;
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
		
		// XATransaction specific
		m_followingInfo = new HashMap<String, StringBuilder>();
		it = followingNodeName.iterator();
		while (it.hasNext()) {
			m_followingInfo.put(it.next(), new StringBuilder());
		}
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
	throws SEMPParseException {
		// The parser is set up from the raw body, but the text actually parsed is the copy with
		// the adapter namespace inserted, and a parse failure reports that modified copy.
		super.initializeParser(response.getBodyAsString());
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
			
			// XATransaction specific
			if(m_filter != null && m_filter instanceof XATransactionPagingFilter) {
				XATransactionPagingFilter pageFilter = (XATransactionPagingFilter)m_filter;
				// All six cursor values must have been read. For example, a reply without
				// more-cookie leaves every field at -1, so the else branch clears the filter's
				// cursor and drops a positive count to 0.
				if (pagingXidIndex >=0 && pagingVpnId >= 0 && pagingMarkerIndex >=0 && pagingSeqNoIndex >= 0 && pagingLastSeqNoIndex >= 0 && pagingMessageCounter >= 0) {
					pageFilter.setXidNumberIndex(pagingXidIndex);
					pageFilter.setVpnIdIndex(pagingVpnId);
					pageFilter.setMarkerIndex(pagingMarkerIndex);
					pageFilter.setSeqnoIndex(pagingSeqNoIndex);
					pageFilter.setLastseqnoIndex(pagingLastSeqNoIndex);
					pageFilter.setMessageCounter(pagingMessageCounter);
				}
				else {
					pageFilter.setXidNumberIndex(-1);
					pageFilter.setVpnIdIndex(-1);
					pageFilter.setMarkerIndex(-1);
					pageFilter.setSeqnoIndex(-1);
					pageFilter.setLastseqnoIndex(-1);
					pageFilter.setMessageCounter(-1);
					if(pageFilter.getCount() > 0)
						pageFilter.setCount(0);
				}
			}
			
		} catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		// The rows are not put in the returned response; callers read them through
		// getXaTransactions.
		return new SEMPProtocolResponse(null);
	}
	
	@Override
	public void startElement(String uri, String localName,
	String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A transaction element counts as a row only inside transactions. The more-cookie test
		// comes before the m_inRow test, so tags are matched to row buffers only while a row is
		// open.
		if (qName.equals(rowsNodeName)) {
			m_inRows = true;
		} else if (m_inRows && qName.equals(rowNodeName)) {
			m_inRow = true;
		
		// XATransaction specific
		} else if (qName.equals(moreCookie)) {
			m_inMoreCookie = true;
		}
		
		else if (m_inRow) {
			// Unknown tags inside a row leave m_currentElement null, so their text is dropped.
			if (m_currentRow.containsKey(qName)) {
				m_currentElement = m_currentRow.get(qName);
			}
		}
		// XATransaction specific
		else if (m_inMoreCookie && m_followingInfo.containsKey(qName)) {
			m_currentElement = m_followingInfo.get(qName);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		super.endElement(uri, localName, qName);
		// Cleared on every closing tag so that text between elements, such as whitespace after a
		// value, is not appended to the last buffer.
		m_currentElement = null;
		if (m_inRow && qName.equals(rowNodeName)) {
			AttributeList attrList = new AttributeList();
			Iterator<Map.Entry<String, StringBuilder>> it = m_currentRow.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, StringBuilder> entry = it.next();
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				// Each buffer is looked up in the String map, then the Integer map, then the Long
				// map; an empty buffer becomes NullAttributeValue rather than an empty string or
				// zero.
				AttributeId attrId = nodeNameStringAttrMap.get(nodeName);
				if (attrId != null) {
					if (sb.length() > 0) {
						// The VPN text yields two attributes: msgVpn holds the DN of the
						// MessageVPN with that name under the router, and msgVpnName keeps the
						// plain name.
						if (attrId.equals(AttributeId.msgVpn)) {
							String vpnName = sb.toString();
							try {
								DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn,
										com.dorlavan.im.objects.router.MessageVPN.class,
										AttributeId.name, vpnName);
								attrList.add(attrId, vpnDn);
								attrList.add(AttributeId.msgVpnName, vpnName);
							} catch (IMException e) {
								throw new SAXException(e.getMessage(), e);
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
						if (sb.length() > 0) {
							// Non-numeric text throws NumberFormatException, which is not wrapped
							// here and reaches the catch in parse.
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
				// Clearing here readies the buffer for the next transaction row.
				sb.delete(0, sb.length());
			}
			try {
				// The transaction's DN is derived from the collected attributes, and the first
				// value of its relative name is added back so the attribute list also holds the
				// naming attribute.
				DistinguishedName dn = m_callingObj.generateDN(m_routerDn,
						com.dorlavan.im.objects.router.XATransaction.class, attrList);
				attrList.add(dn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

				m_xaTxs.add(new ManagedObjectDetails(nb, dn, attrList));
			} catch (IMException e) {
				throw new SAXException(e.getMessage(), e);
			}
			m_inRow = false;
			
		} else if (qName.equals(rowsNodeName)) {
			m_inRows = false;
			
		// XATransaction specific
		} else if (qName.equals(moreCookie)) {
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
	public void characters(char ch[], int start, int length)
	throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one value's text in several chunks, so it is appended, and only while a
		// row or the more-cookie is open with a known tag.
		if ((m_inRow || m_inMoreCookie) && m_currentElement != null) {
			m_currentElement.append(ch, start, length);
		}
	}
	
	/**
	 * Returns the live list, not a copy; it holds every row from all parse calls on this instance.
	 */
	public List<ManagedObjectDetails> getXaTransactions() {
		return m_xaTxs;
	}
}
