/*
 * Parses a SEMP response listing message VPN bridge statistics with SAX callbacks, turning each
 * bridge element into a ManagedObjectDetails entry. The startElement, characters and endElement
 * methods fill reusable per-element text buffers while flags track whether parsing is inside
 * bridges, a bridge or the more-cookie section. At each bridge end tag the buffered identity
 * fields build a MessageVPNBridge DN under the router, and the counters become attributes of a
 * CurrentData object named under it. The more-cookie section supplies the key of the next page,
 * which parse copies into a VpnBridgePagingFilter or clears to restart paging. Callers run parse
 * and then read getVpnBridgeStats.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

public class MessageVPNBridgeStatsSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Any redundancy text other than "Backup" (compared ignoring case), including empty text, is
	 * stored as Primary.
	 */
	protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";

	private static final String bridgesNodeName = "bridges";
	private static final String bridgeNodeName = "bridge";

	/**
	 * Keys double as the set of element names whose text is captured inside a bridge, and each key
	 * gets its own buffer in the constructor.
	 */
	private final static HashMap<String, AttributeId> parentDnNodeNameAttrMap;
	/**
	 * Every value captured under these names is parsed as a long when the bridge closes.
	 */
	private final static HashMap<String, AttributeId> statsNodeNameAttrMap;
	static
	{
		parentDnNodeNameAttrMap = new HashMap<String, AttributeId>();
		statsNodeNameAttrMap = new HashMap<String, AttributeId>();

		// Add nodes to map
		parentDnNodeNameAttrMap.put("bridge-name", AttributeId.name);
		parentDnNodeNameAttrMap.put("local-vpn-name", AttributeId.localMsgVpn);
		parentDnNodeNameAttrMap.put("redundancy", AttributeId.redundancyType);

		// stats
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

	}

	private static final String moreCookie = "more-cookie";
	/**
	 * Only these children of more-cookie have their text captured.
	 */
	private static final HashSet<String> followingNodeName;
	static
	{
		followingNodeName = new HashSet<String>();

		// Add nodes to set
		followingNodeName.add("following-bridge-name");
		followingNodeName.add("local-service-id");

	}

	/**
	 * Both names are also in followingNodeName, so their buffers always exist when more-cookie
	 * closes.
	 */
	private static final String nameIndexParam = "following-bridge-name";
	private static final String localServiceIdParam = "local-service-id";
	/**
	 * Only the end tag of this element matters; seeing it marks the next page as starting at a
	 * Backup bridge.
	 */
	private static final String followingBackup = "following-backup";

	private DistinguishedName m_routerDn;
	private Router m_callingObj;
	/**
	 * Buffer receiving text for the element now open; null between elements so text outside known
	 * elements is dropped.
	 */
	private StringBuilder m_currentElement;
	private HashMap<String,StringBuilder> m_currentRowDnAttrs;
	private HashMap<String,StringBuilder> m_currentRow;
	private HashMap<String,StringBuilder> m_followingInfo;
	private ArrayList<ManagedObjectDetails> m_stats = new ArrayList<ManagedObjectDetails>();
	private Filter filter = null;
	
	private String pagingNameIndex = null;
	/**
	 * -1 means no next-page service id was read; parse treats a negative value as the last page.
	 */
	private long pagingLocalServiceId = -1;
	private String pagingTypeIndex = null;
	private boolean m_inBridges = false;
	private boolean m_inBridge = false;
	private boolean m_inMoreCookie = false;
	private boolean m_followingBackup = false;

	/**
	 * Buffers are created once per known element name and reused for every row, being emptied
	 * after each row is consumed, so startElement only needs a map lookup.
	 */
	public MessageVPNBridgeStatsSEMPParser(DistinguishedName routerDn, Router callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		m_routerDn = routerDn;
		m_callingObj = callingObj;

		// set up row info
		m_currentRowDnAttrs = new HashMap<String,StringBuilder>();
		Iterator<String> i = parentDnNodeNameAttrMap.keySet().iterator();
		while (i.hasNext())
		{
			m_currentRowDnAttrs.put(i.next(),new StringBuilder());
		}

		m_currentRow = new HashMap<String,StringBuilder>();
		i = statsNodeNameAttrMap.keySet().iterator();
		while (i.hasNext())
		{
			m_currentRow.put(i.next(),new StringBuilder());
		}

		// set up following info
		m_followingInfo = new HashMap<String,StringBuilder>();
		i = followingNodeName.iterator();
		while (i.hasNext())
		{
			m_followingInfo.put(i.next(),new StringBuilder());
		}
		
		this.filter = filter;
	}

	public com.dorlavan.semp.SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

		// The superclass parser is initialised from the raw body, while the actual SAX pass below
		// reads a copy with the adapter namespace inserted.
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		// Force the namespace to the known adapter namespace for this version.
		IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try
		{
			mSAXParser.parse (new InputSource(strreader), this);
			processResponse();
			
			if (filter != null && filter instanceof VpnBridgePagingFilter)
			{
				// Set the next record values for the next round of paging.
				VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter) filter;
				// All three next-record values must be present; e.g. following-bridge-name "b2"
				// and local-service-id "7" without following-backup set name "b2", id 7 and type
				// Primary.
				if (pagingNameIndex != null && pagingNameIndex.length() > 0 && pagingLocalServiceId >= 0 &&
					pagingTypeIndex != null && pagingTypeIndex.length() > 0)
				{					
					pageFilter.setNameIndex(pagingNameIndex);
					pageFilter.setLocalServiceId(pagingLocalServiceId);
					pageFilter.setTypeIndex(pagingTypeIndex);
				} else {
					// If there are no values for next record info, then this
					// is the final paged response. Null out the values so
					// next time through it restarts paging.
					pageFilter.setNameIndex(null);
					pageFilter.setLocalServiceId(-1L);
					pageFilter.setTypeIndex(null);
					// The count is reset only when positive, so a zero or negative count is left
					// untouched.
					if (pageFilter.getCount() > 0) pageFilter.setCount(0);
				}
				
			}
			
		}
		catch (Exception e)
		{
			// Any failure, including a NumberFormatException from a counter or service id, is
			// reported with the namespace-adjusted body attached.
			throw new SEMPParseException(e.getMessage(),e,respBodyBuffer.toString());
		}

		// Parsed rows are not carried in the returned response; callers fetch them through
		// getVpnBridgeStats.
		return new SEMPProtocolResponse(null);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals(bridgesNodeName))
		{
			m_inBridges = true;
		}
		else if (qName.equals(bridgeNodeName) && m_inBridges)
		{
			m_inBridge = true;
		}
		else if (qName.equals(moreCookie))
		{
			m_inMoreCookie = true;
		}
		else if (m_inBridge)
		{
			// The DN map is checked before the stats map, so a name in both would be captured only
			// as a DN field.
			if (m_currentRowDnAttrs.containsKey(qName))
			{
				m_currentElement = m_currentRowDnAttrs.get(qName);
			}
			else if (m_currentRow.containsKey(qName))
			{
				m_currentElement = m_currentRow.get(qName);
			}
			// otherwise ignore
		}
		else if (m_inMoreCookie && m_followingInfo.containsKey(qName))
		{
			m_currentElement = m_followingInfo.get(qName);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		super.endElement(uri, localName, qName);
		// Cleared at every end tag so text after a child closes is never appended to that child's
		// buffer.
		m_currentElement = null;

		if (m_inBridges && qName.equals(bridgeNodeName))
		{

			AttributeList attrList = new AttributeList();
			Iterator<Map.Entry<String, StringBuilder>> rowIterator = m_currentRow.entrySet().iterator();
			while (rowIterator.hasNext())
			{
				Map.Entry<String, StringBuilder> entry =  rowIterator.next();
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				AttributeId attrId = statsNodeNameAttrMap.get(nodeName);
				// An absent or empty counter becomes NullAttributeValue, while non-numeric text
				// throws and aborts the whole parse.
				if (sb.length() > 0) {
					// non-null attribute
					attrList.add(attrId, Long.valueOf(Long.parseLong(sb.toString())));
				} else {
					// null attribute
					attrList.add(attrId, NullAttributeValue.onlyInstance);
				}
				// Emptying the buffer keeps this row's value from leaking into the next bridge
				// when that element is missing there.
				sb.delete(0, sb.length());
			}

			try
			{
				// Generate the DistinguishedName for this row
				AttributeList dnAttrList = new AttributeList();
				Iterator<Map.Entry<String, StringBuilder>> dnRowIterator = m_currentRowDnAttrs.entrySet().iterator();
				while (dnRowIterator.hasNext())
				{
					Map.Entry<String, StringBuilder> entry =  dnRowIterator.next();
					String nodeName = entry.getKey();
					StringBuilder sb = entry.getValue();
					AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);

					// Special case for redundancyType
					if (attrId.equals(AttributeId.redundancyType))
					{
						String str = sb.toString();
						if (str.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
						{
							dnAttrList.add(attrId, VIRTUAL_ROUTER_BACKUP);
						}
						else
						{
							dnAttrList.add(attrId, VIRTUAL_ROUTER_PRIMARY);
						}
					}
					else if (attrId.equals(AttributeId.localMsgVpn)) {
						// Special case for parent VPN.
						String localVpnName = sb.toString();
						// The local VPN name is stored as the DN of a MessageVPN under the router
						// rather than as plain text.
						DistinguishedName vpnDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
						dnAttrList.add(attrId, vpnDn);
					}
					else
					{
						dnAttrList.add(attrId, sb.toString());
					}
					sb.delete(0, sb.length());

				}


				// need to get parent dn
				DistinguishedName parentDn = m_callingObj.generateDN(m_routerDn,com.dorlavan.im.objects.router.MessageVPNBridge.class, dnAttrList);

				//generate rdn  by looking up the contained class.
				DistinguishedName dn = m_callingObj.generateDN(parentDn,com.dorlavan.im.objects.common.CurrentData.class, attrList);
				attrList.add(dn.getRDN().getAVA(0));

				// The name binding is looked up from the finished DN, so each row is bound
				// according to its generated position.
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				m_stats.add(new ManagedObjectDetails(nb,dn,attrList));
			}
			catch (IMException e)
			{
				// IMException is wrapped because SAX callbacks may only throw SAXException; parse
				// later rewraps it as SEMPParseException.
				throw new SAXException(e.getMessage(),e);
			}
			m_inBridge = false;
		}
		else if (qName.equals(bridgesNodeName))
		{
			m_inBridges = false;
		}
		else if (qName.equals(followingBackup)) {
			// The flag is raised when following-backup closes and lowered again once the cookie
			// has been consumed.
			m_followingBackup = true;
		}
		else if (qName.equals(moreCookie))
		{
			try
			{
				StringBuilder sb = m_followingInfo.get(nameIndexParam);
				pagingNameIndex = sb.toString();
				sb.delete(0, sb.length());
				sb = m_followingInfo.get(localServiceIdParam);
				// An empty or non-numeric local-service-id throws here, failing the parse instead
				// of silently ending paging.
				pagingLocalServiceId = Long.parseLong(sb.toString());
				sb.delete(0, sb.length());
				// The type comes only from whether following-backup was seen inside this cookie.
				pagingTypeIndex = (m_followingBackup) ? VIRTUAL_ROUTER_BACKUP : VIRTUAL_ROUTER_PRIMARY;
				m_followingBackup = false;
			}
			catch (Exception e) {
				throw new SAXException(e.getMessage(), e);
			}
			m_inMoreCookie = false;
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver an element's text in several chunks, so each chunk is appended rather
		// than assigned.
		if ((m_inBridge || m_inMoreCookie) && m_currentElement != null)
		{
			m_currentElement.append(ch,start,length);
		}		
	}

	/**
	 * Returns the field itself, so changes through the returned list affect this parser's results.
	 */
	public List<ManagedObjectDetails> getVpnBridgeStats()	{
		return m_stats;
	}

}
