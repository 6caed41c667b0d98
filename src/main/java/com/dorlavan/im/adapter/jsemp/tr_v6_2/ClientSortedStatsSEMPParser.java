/*
 * Reads a sorted client statistics reply with SAX and files each row as a pair of
 * ManagedObjectDetails, grouped by sort criterion: a Client named under the router and a
 * CurrentData named under that client. startElement sets flags and clears the shared text buffer,
 * and characters appends text only inside v or sort-criteria. endElement does the work: v values
 * become column headers or row cells, and a closing sort-criteria opens a new group keyed by the
 * resolved AttributeId. A closing row is converted by pairing each cell with the header at the
 * same index. The columns must come before any row, and a sort-criteria before its rows; results
 * are read from getSortedStats after parse returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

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

/**
 * SAX handler for a sorted client statistics reply. For each sort criterion it builds a list of
 * rows. Each row holds two entries: the client's details first, then the client's current-data
 * statistics.
 */
public class ClientSortedStatsSEMPParser extends SEMPSAXParser implements
		SEMPParser
{

	/**
	 * The client column supplies the client's name attribute.
	 */
	private static final String NAME = "client";
	/**
	 * Column header for the VPN name; row processing sets it aside to build a VPN DN rather than
	 * storing it as text.
	 */
	private static final String MSG_VPN = "vpn";
	/**
	 * Column header for the client username; row processing turns it into a ClientUsername DN tied
	 * to the VPN.
	 */
	private static final String CLIENT_USERNAME = "user";
	/**
	 * Element names are compared with equals, so they must match case exactly.
	 */
	private static final String columnsNodeName = "columns";
	private static final String sortedByValsNodeName = "sorted-by-vals";
	private static final String sortCriteriaNodeName = "sort-criteria";
	private static final String rowNodeName = "row";
	/**
	 * Each v carries one value: a column header when inside columns, or a cell when inside row.
	 */
	private static final String vNodeName = "v";
	/**
	 * Filled once in the static block and only read afterwards. Shared by all instances.
	 */
	private static final HashMap<String, AttributeId> parentNodeNameAttrMap = new HashMap<String, AttributeId>();
	/**
	 * Maps statistic column names to ids; round-trip-time-smooth-us is parsed as a Double, the
	 * rest as Long.
	 */
	private static final HashMap<String, AttributeId> statsNodeNameAttrMap = new HashMap<String, AttributeId>();
	/**
	 * These flags mark which enclosing element is open, and they decide where characters and the v
	 * end tag put text.
	 */
	private boolean m_inColumns = false;
	private boolean m_inSortedCritiera = false;
	private boolean m_inRow = false;
	private boolean m_inV = false;
	private DistinguishedName m_routerDn;
	private Router m_callingObj;
	/**
	 * One buffer serves both v and sort-criteria text, so it is cleared on each of those start
	 * tags and after each use.
	 */
	private StringBuilder m_currentElement = new StringBuilder();
	/**
	 * Filled from the columns section. Rows are matched to these by index, so the columns must
	 * come before the rows.
	 */
	private ArrayList<String> m_columnsHeaders = new ArrayList<String>();
	/**
	 * Values of the row being read, in document order; cleared after each row end.
	 */
	private ArrayList<String> m_currentRow = new ArrayList<String>();
	/**
	 * Key under which following rows are filed; stays null until the first sort-criteria closes.
	 */
	private AttributeId m_sortedCriteria;
	/**
	 * One entry per sort-criteria, each holding its rows in the order they were read.
	 */
	private Map<AttributeId, List<List<ManagedObjectDetails>>> m_sortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
	
	static
	{
		parentNodeNameAttrMap.put(NAME, AttributeId.name);
		// The vpn and user columns are handled by name during row processing before this map is
		// consulted, so these two entries only serve to resolve sort keys.
		parentNodeNameAttrMap.put(MSG_VPN, AttributeId.msgVpn);
		parentNodeNameAttrMap.put(CLIENT_USERNAME, AttributeId.clientUsername);
		parentNodeNameAttrMap.put("num-subscriptions", AttributeId.numSubscriptions);
		

		statsNodeNameAttrMap.put("total-client-messages-sent",
				AttributeId.totalClientMsgsSent);
		statsNodeNameAttrMap.put("total-client-messages-received",
				AttributeId.totalClientMsgsRecvd);
		statsNodeNameAttrMap.put("total-client-bytes-sent",
				AttributeId.totalClientBytesSent);
		statsNodeNameAttrMap.put("total-client-bytes-received",
				AttributeId.totalClientBytesRecvd);
		statsNodeNameAttrMap.put("total-egress-discards",
				AttributeId.egDscrdTotal);
		statsNodeNameAttrMap.put("round-trip-time-smooth-us",
				AttributeId.roundTripTimeSmoothUs);
		
		statsNodeNameAttrMap.put("high-water-mark-work",
                AttributeId.qHighWaterMarkWork);
        
		statsNodeNameAttrMap.put("current-ingress-message-rate-per-second",
                AttributeId.currIngressRatePerSec);

		statsNodeNameAttrMap.put("current-egress-message-rate-per-second",
                AttributeId.currEgressRatePerSec);

        statsNodeNameAttrMap.put("average-ingress-message-rate-per-minute",
                AttributeId.avgIngressRatePerMin);

		statsNodeNameAttrMap.put("average-egress-message-rate-per-minute",
                AttributeId.avgEgressRatePerMin);


        statsNodeNameAttrMap.put("current-ingress-byte-rate-per-second",
                AttributeId.currIngressByteRatePerSec);

		statsNodeNameAttrMap.put("current-egress-byte-rate-per-second",
                AttributeId.currEgressByteRatePerSec);

        statsNodeNameAttrMap.put("average-ingress-byte-rate-per-minute",
                AttributeId.avgIngressByteRatePerMin);

		statsNodeNameAttrMap.put("average-egress-byte-rate-per-minute",
                AttributeId.avgEgressByteRatePerMin);
	}
	
	/**
	 * Only stores the DN root and the DN generator; all parse state comes from the field
	 * initialisers.
	 */
	public ClientSortedStatsSEMPParser(DistinguishedName routerDn, Router callingObj) throws ParserConfigurationException, SAXException
	{
		
		m_routerDn = routerDn;
		m_callingObj = callingObj;
	}

	/**
	 * Runs the SAX pass over the whole body, filling m_sortedStats, and returns a response with no
	 * document.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
	throws SEMPParseException
	{
		// The parser is initialised with the raw body, but the SAX pass reads a copy with the
		// adapter namespace inserted. That copy is also what a SEMPParseException carries.
		super.initializeParser(response.getBodyAsString());
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterv6_2.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try
		{
			// This object is the handler, so the callbacks below run during this call.
			mSAXParser.parse(new InputSource(strreader), this);
			
			//process response
			processResponse();
			
		}
		catch(Exception e)
		{
			// A short row's IndexOutOfBoundsException, the NullPointerException from a row with no
			// list, and wrapped IMExceptions all leave here as SEMPParseException.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		
		//We don't need to return the response body
		return new SEMPProtocolResponse(null);
	}

	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
	throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals(columnsNodeName))
		{
			m_inColumns = true;
		}
		else if (qName.equals(sortCriteriaNodeName))
		{
			m_inSortedCritiera = true;
			// Cleared on start because characters appends, and text can arrive across several
			// calls.
			m_currentElement.delete(0, m_currentElement.length());
		}
		else if (qName.equals(rowNodeName))
		{
			m_inRow = true;
		}
		else if (qName.equals(vNodeName))
		{
			m_inV = true;
			m_currentElement.delete(0, m_currentElement.length());
		}
	}
	
	public void endElement(String uri, String localName,
			String qName)
	throws SAXException
	{
		super.endElement(uri, localName, qName);
		// A v outside both columns and row is not recorded, and its text stays in the buffer until
		// the next v or sort-criteria start clears it.
		if (qName.equals(vNodeName))
		{
			// Columns is tested first, so a v inside columns is always taken as a header.
			if (m_inColumns)
			{
				// Headers are never cleared. Every row is read against the same header list, by
				// position.
				m_columnsHeaders.add(m_currentElement.toString());
				m_currentElement.delete(0, m_currentElement.length());
				m_inV = false;
			}
			else if (m_inRow)
			{
				m_currentRow.add(m_currentElement.toString());
				m_currentElement.delete(0, m_currentElement.length());
				m_inV = false;
			}
		}
		else if (qName.equals(columnsNodeName))
		{
			// Leaving columns sends later v values to the row branch.
			m_inColumns = false;
		}
		else if (qName.equals(sortCriteriaNodeName))
		{
			String sortBy = m_currentElement.toString();
			// Tries the sort key against the client attribute names first, then the statistic
			// names. An unknown key leaves the criterion null, and that null becomes the map key
			// for the rows that follow.
			m_sortedCriteria = parentNodeNameAttrMap.get(sortBy);
			if (m_sortedCriteria == null)
			{
				m_sortedCriteria = statsNodeNameAttrMap.get(sortBy);
			}
			// The LinkedHashMap keeps the criteria in the order they appear in the reply.
			m_sortedStats.put(m_sortedCriteria, new ArrayList<List<ManagedObjectDetails>>());
			m_currentElement.delete(0, m_currentElement.length());
			m_inSortedCritiera = false;
		}
		
		else if (qName.equals(rowNodeName))
		{
			// Rows are filed under the most recent sort-criteria. A row that comes before any
			// sort-criteria gets a null list, and the add at the end of this block fails.
			List<List<ManagedObjectDetails>> rows = m_sortedStats.get(m_sortedCriteria);
			// Row layout: index 0 is the client, index 1 its statistics.
			ArrayList<ManagedObjectDetails> row = new ArrayList<ManagedObjectDetails>();
			AttributeList clientAttrList = new AttributeList();
			AttributeList statsAttrList = new AttributeList();
			String userName = null;
			String vpnName = null;
			// Values beyond the header count are ignored; for example, three headers and four
			// values use only the first three values.
			for( int i = 0; i < m_columnsHeaders.size(); i++ )
			{
				String header = m_columnsHeaders.get(i);
				// Assumes each row has at least as many v values as there are column headers. A
				// shorter row throws IndexOutOfBoundsException, which parse turns into a
				// SEMPParseException.
				String value = m_currentRow.get(i);
				if (header.equals(MSG_VPN))
				{
					vpnName = value;
				}
				else if (header.equals(CLIENT_USERNAME))
				{
					userName = value;
				}
				else
				{
					// Covers client columns such as client and num-subscriptions; an unknown
					// header gives null and skips this block.
					AttributeId attrId = parentNodeNameAttrMap.get(header);
					if (attrId != null)
					{
						try {
							// Only num-subscriptions is stored as an Integer; the other client
							// columns stay Strings. A value that does not parse becomes
							// NullAttributeValue, so the attribute is still present.
							if (attrId.equals(AttributeId.numSubscriptions))
							{
								//If the parsing fails, we will ignore and continue
								clientAttrList.add(attrId, 
										Integer.valueOf(Integer.parseInt(value)));
							}
							else
							{
								//Value is a String
								clientAttrList.add(attrId, value);
							}
						} catch (Exception e) {
							// For example, a num-subscriptions value of "abc" fails parseInt and
							// is stored as the null value.
							clientAttrList.add(attrId, 
									NullAttributeValue.onlyInstance);
						}
						
					}
					// A header is looked up in both maps independently. The two checks are not
					// exclusive.
					attrId = statsNodeNameAttrMap.get(header);
					// A header found in neither map adds nothing to either list.
					if (attrId != null)
					{
						try {
							//If the parsing fails, we will ignore and continue
							if (attrId.equals(AttributeId.roundTripTimeSmoothUs))
							{
								statsAttrList.add(attrId, 
										Double.valueOf(Double.parseDouble(value)));
							}
							else
							{
								// Counters and rates go through Long.parseLong, so a decimal such
								// as "12.5" fails and becomes the null value.
								statsAttrList.add(attrId, 
										Long.valueOf(Long.parseLong(value)));
							}
						} catch (Exception e) {
							
							statsAttrList.add(attrId, 
									NullAttributeValue.onlyInstance);
						}
					}
				}
			}
			// Clearing here keeps the next row's values starting at index 0 to match the headers.
			m_currentRow.clear();
			try {
				// Stays null when the row has no VPN name, and the client's msgVpn is then the
				// null value.
				DistinguishedName vpnDN = null;
				// The VPN DN must be built first because the username DN is named under it.
				// Without a VPN name, both attributes are set to NullAttributeValue so every
				// client carries them.
				if (vpnName != null && vpnName.length() > 0)
				{
					// This generateDN form takes one naming id and value instead of a list.
					vpnDN = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, 
							AttributeId.name, vpnName);
					clientAttrList.add(AttributeId.msgVpn, vpnDN);
					DistinguishedName userNameDN = null;
					if (userName != null && userName.length() > 0)
					{
						AttributeList dnList = new AttributeList();
						dnList.add(AttributeId.name, userName);
						dnList.add(AttributeId.msgVpn, vpnDN);
						// The username DN is named under the router, with the VPN DN as its msgVpn
						// attribute.
						userNameDN = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnList);
						clientAttrList.add(AttributeId.clientUsername, userNameDN);
					}
					else
                    {
                        clientAttrList.add(AttributeId.clientUsername,
                                NullAttributeValue.onlyInstance);
                    }
				}
				else
                {
					//When ignoring, still have to add the values
					clientAttrList.add(AttributeId.msgVpn,
                            NullAttributeValue.onlyInstance);
					clientAttrList.add(AttributeId.clientUsername,
							NullAttributeValue.onlyInstance);
                }
				// The client DN is generated from the full client attribute list, including the
				// VPN and username entries just added.
				DistinguishedName clientDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.Client.class, clientAttrList);
				// Copies the naming attribute of the generated DN back into the attribute list.
				clientAttrList.add(clientDn.getRDN().getAVA(0));
				NameBinding clientNb = IMManager.onlyInstance.getNameBinding(clientDn);
				row.add(new ManagedObjectDetails(clientNb, clientDn, clientAttrList));
				
				// The statistics object is named under the client DN, not the router DN.
				DistinguishedName statsDn = m_callingObj.generateDN(clientDn, com.dorlavan.im.objects.common.CurrentData.class, statsAttrList);
				// The statistics list gets the same copy of its naming attribute.
				statsAttrList.add(statsDn.getRDN().getAVA(0));
				NameBinding statsNb = IMManager.onlyInstance.getNameBinding(statsDn);
				row.add(new ManagedObjectDetails(statsNb, statsDn, statsAttrList));
				// The row is filed only after both objects are built.
				rows.add(row);
			} catch (IMException e) {
				// Wrapped because the SAX callback may only throw SAXException. parse wraps it
				// again as a SEMPParseException.
				throw new SAXException(e.getMessage(), e);
			}
			// Reached only when the row was filed; an IMException aborts the whole parse instead.
			m_inRow = false;
		}
		else if (qName.equals(sortedByValsNodeName))
		{
			//Nothing to do here;
		}
	}
	
	public void characters(char[] ch, int start, int length)
	throws SAXException
	{
		super.characters(ch, start, length);
		
		// Text is collected only inside a v or a sort-criteria element; whitespace between
		// elements is ignored.
		if (m_inV || m_inSortedCritiera)
		{
			// The buffer keeps growing across chunks until the matching end tag reads and clears
			// it.
			m_currentElement.append(ch, start, length);
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<AttributeId, List<List<ManagedObjectDetails>>> getSortedStats() 
	{
		return m_sortedStats;
	}

	
}
