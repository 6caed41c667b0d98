/*
 * Turns a SEMP XA-transaction listing into managed object details and carries its paging state
 * forward. parse runs the SAX callbacks on this object. startElement selects a reusable text
 * buffer for each known child of an xa-transaction row or of more-cookie, and characters fills
 * that buffer. At the end of each row, endElement converts the buffers into typed attributes,
 * builds the transaction DN through the calling XATransaction, and stores the result. After
 * parsing, parse copies the cookie's xid and VPN-id indexes into an XATransactionPagingFilter, or
 * clears them when no cookie was read. Callers read the rows with getXaTransactions after parse.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

public class XATransactionsSEMPParser extends SEMPSAXParser implements SEMPParser 
{
	private static final String rowsNodeName = "xa-transactions";
	private static final String rowNodeName = "xa-transaction";
	/**
	 * The three maps split the known row elements by target type, and endElement picks the
	 * conversion by which map holds the element name.
	 */
	private static final HashMap<String, AttributeId> nodeNameStringAttrMap = new HashMap<String, AttributeId>();
	private static final HashMap<String, AttributeId> nodeNameIntegerAttrMap = new HashMap<String, AttributeId>();
	private static final HashMap<String, AttributeId> nodeNameLongAttrMap = new HashMap<String, AttributeId>();
	
	private static final String moreCookie = "more-cookie";
	private static final HashSet<String> followingNodeName = new HashSet<String>();

	private static final String xidIndexParam = "xid-index-param";
	private static final String vpnIdIndexParam = "vpn-id-index-param";

	static
	{
		nodeNameStringAttrMap.put("xid", AttributeId.xid);
		nodeNameStringAttrMap.put("message-vpn", AttributeId.msgVpn);
		nodeNameStringAttrMap.put("current-state", AttributeId.currentState);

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
	
	/**
	 * Points at the buffer now receiving text, or null when the open element is not one of the
	 * known names.
	 */
	private StringBuilder m_currentElement;
	private HashMap<String, StringBuilder> m_currentRow;
	private HashMap<String, StringBuilder> m_followingInfo;
	private ArrayList<ManagedObjectDetails> m_xaTxs = new ArrayList<ManagedObjectDetails>();
	private boolean m_inRows = false;
	private boolean m_inRow = false;
	
	private Filter m_filter = null;
	/**
	 * Null and -1 mean no more-cookie was read; parse uses them to decide whether paging
	 * continues.
	 */
	private String pagingXidIndex = null;
	private long pagingVpnId = -1;
	private boolean m_inMoreCookie = false;
	
	public XATransactionsSEMPParser(DistinguishedName routerDn, XATransaction callingObj, Filter filter) throws ParserConfigurationException, SAXException
	{
		super();
		m_routerDn = routerDn;
		m_callingObj = callingObj;
		m_filter = filter;
		
		// Every known element name gets a buffer up front. Because endElement walks all of them, a
		// row missing, say, msgs still gets msgsSpooled set to NullAttributeValue.
		m_currentRow = new HashMap<String, StringBuilder>();
		Iterator<String> it = nodeNameStringAttrMap.keySet().iterator();
		while(it.hasNext())
		{
			m_currentRow.put(it.next(), new StringBuilder());
		}
		it = nodeNameIntegerAttrMap.keySet().iterator();
		while(it.hasNext())
		{
			m_currentRow.put(it.next(), new StringBuilder());
		}
		it = nodeNameLongAttrMap.keySet().iterator();
		while(it.hasNext())
		{
			m_currentRow.put(it.next(), new StringBuilder());
		}
		
		m_followingInfo = new HashMap<String, StringBuilder>();
		it = followingNodeName.iterator();
		while(it.hasNext())
		{
			m_followingInfo.put(it.next(), new StringBuilder());
		}
	}
	
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
		// The superclass is set up with the raw body, while the SAX parse below reads a copy with
		// the adapter namespace inserted.
		super.initializeParser(response.getBodyAsString());
		
		// Insert the adapter namespace into the response body
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd35.insertAdapterNamespace(respBodyBuffer);
		
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		
		try
		{
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
			
			if (m_filter != null) {
				if (m_filter instanceof XATransactionPagingFilter) {
					XATransactionPagingFilter pageFilter = (XATransactionPagingFilter)m_filter;
					
					// A missing cookie leaves pagingXidIndex null, so the filter's indexes are
					// cleared and a positive count is reset to 0. A cookie whose
					// vpn-id-index-param reads 7 instead sets VpnIdIndex to 7 along with the xid
					// text.
					if ((pagingXidIndex == null || pagingXidIndex.length() == 0) || pagingVpnId < 0) {

						// Disabling paging on the Filter => The response contained no paging cookie
						// (ie. there is no more data to retrieve)
						pageFilter.setXidIndex(null);
						pageFilter.setVpnIdIndex(-1);

						// Disabling for next call.
						if (pageFilter.getCount() > 0)
							pageFilter.setCount(0);
					}
					else {
						pageFilter.setXidIndex(pagingXidIndex);
						pageFilter.setVpnIdIndex(pagingVpnId);
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure in the callbacks, including a NumberFormatException from parseInt or
			// parseLong in endElement, surfaces here as SEMPParseException carrying the body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		// Results are returned through getXaTransactions, not through this response, which has no
		// document.
		return new SEMPProtocolResponse(null);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		// An xa-transaction counts as a row only inside xa-transactions. more-cookie is tested
		// before m_inRow, so its children are buffered only outside a row.
		if(qName.equals(rowsNodeName))
		{
			m_inRows = true;
		}
		else if(m_inRows && qName.equals(rowNodeName))
		{
			m_inRow = true;
		}
		else if(qName.equals(moreCookie)){
			m_inMoreCookie = true;
		}
		else if(m_inRow)
		{
			if(m_currentRow.containsKey(qName))
			{
				m_currentElement = m_currentRow.get(qName);
			}
		}
		else if(m_inMoreCookie)
		{
			if(m_followingInfo.containsKey(qName))
			{
				m_currentElement = m_followingInfo.get(qName);
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);

		// Cleared on every end tag so text after a closing child is not appended to that child's
		// buffer.
		m_currentElement = null;
		
		if(m_inRow &&  qName.equals(rowNodeName))
		{
			AttributeList attrList = new AttributeList();
			Iterator<Map.Entry<String, StringBuilder>> it = m_currentRow.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, StringBuilder> entry = it.next();
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				
				AttributeId attrId = nodeNameStringAttrMap.get(nodeName);
				if(attrId != null)
				{
					// Empty text, whether the element was absent or empty, becomes
					// NullAttributeValue instead of an empty string.
					if (sb.length() > 0) { 
						if(attrId.equals(AttributeId.msgVpn))
						{
							// DNify the msg-vpn
							String vpnName = sb.toString();
							try
							{
								// The VPN name becomes a MessageVPN DN under the router for
								// msgVpn, and the plain name is also kept as msgVpnName.
								DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
								attrList.add(attrId, vpnDn);
								attrList.add(AttributeId.msgVpnName, vpnName);
							}
							catch(IMException e)
							{
								throw new SAXException(e.getMessage(), e);
							}
						}
						else
						{							
							attrList.add(attrId, sb.toString());
						}
					}
					else
						attrList.add(attrId, NullAttributeValue.onlyInstance);
				}
				else
				{
					attrId = nodeNameIntegerAttrMap.get(nodeName);
					if(attrId != null)
					{
						if (sb.length() > 0) 
							attrList.add(attrId, Integer.parseInt(sb.toString()));
						else
							attrList.add(attrId, NullAttributeValue.onlyInstance);						
					}
					else
					{
						attrId = nodeNameLongAttrMap.get(nodeName);
						if(attrId != null)
						{
							if (sb.length() > 0)
								attrList.add(attrId, Long.parseLong(sb.toString()));
							else
								attrList.add(attrId, NullAttributeValue.onlyInstance);						
						}
					}
				}
				// Emptying each buffer after use keeps the next row from inheriting this row's
				// text.
				sb.delete(0, sb.length());
			}
			
			try
			{
				// The DN is generated from the full attribute list, and the first AVA of its RDN
				// is then added back as an attribute.
				DistinguishedName dn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.XATransaction.class, attrList);
				attrList.add(dn.getRDN().getAVA(0));
				
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				m_xaTxs.add(new ManagedObjectDetails(nb, dn, attrList));
			}
			catch(IMException e)
			{
				throw new SAXException(e.getMessage(), e);
			}
			m_inRow = false;
		}
		else if(qName.equals(rowsNodeName))
		{
			m_inRows = false;
		}
		else if (qName.equals(moreCookie)){
			// read the paging params
			try {
			
				// get paging info
				StringBuilder sb = m_followingInfo.get(xidIndexParam);
				
				pagingXidIndex = sb.toString();
				
				sb.delete(0, sb.length());
				sb = m_followingInfo.get(vpnIdIndexParam);
				
				// Empty or non-numeric VPN-id text makes parseLong throw, so a cookie without a
				// valid VPN id fails the whole parse.
				pagingVpnId = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());
			}
			catch(Exception e) {
				throw new SAXException(e.getMessage(), e);			
			}
			m_inMoreCookie = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		
		// SAX may deliver one element's text over several calls, so text is appended, and only
		// while a known buffer inside a row or cookie is open.
		if((m_inRow || m_inMoreCookie) && (m_currentElement != null))
		{
			m_currentElement.append(ch, start, length);
		}
	}
	
	/**
	 * Returns the parser's own list, which is filled only after parse has run.
	 */
	public List<ManagedObjectDetails> getXaTransactions()
	{
		return m_xaTxs;
	}

}
