/*
 * Turns a SEMP reply body into one ManagedObjectDetails per "vpn" element, using SAX callbacks.
 * parse inserts the adapter namespace into a copy of the body, runs the SAX parser with this
 * object as the handler, then calls processResponse. startElement marks entry into a row and
 * points m_currentElement at the buffer for a mapped child element, and characters appends text to
 * that buffer. On the closing "vpn" tag, endElement converts the buffers into attribute lists,
 * builds a MessageVPN DN under the router DN and a CurrentData DN under that, and empties the
 * buffers for the next row. Results pile up in m_stats, read through getVpnStats, while parse
 * itself returns a response with a null document.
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
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MessageVPNStatsSEMPParser
	extends SEMPSAXParser
	implements SEMPParser
{
	/**
	 * Compared with qName, so it only matches an element written with exactly this name and no
	 * prefix.
	 */
	private static final String rowNodeName = "vpn";  // name of a row node
	
	/**
	 * Child elements whose text names the VPN; they feed the MessageVPN parent DN and are never
	 * stored as counters.
	 */
	private static final HashMap<String, AttributeId> parentDnNodeNameAttrMap = new HashMap<String, AttributeId>();
	/**
	 * Counter elements mapped to their attribute ids; endElement parses each non-empty value as a
	 * long.
	 */
	private static final HashMap<String, AttributeId> nodeNameAttrMap = new HashMap<String, AttributeId>();
	
	private DistinguishedName m_routerDn;
	private Router m_callingObj;
	
	private ArrayList<ManagedObjectDetails> m_stats;
	/**
	 * True from the opening to the closing "vpn" tag; text outside a row is ignored.
	 */
	private boolean m_inRow;
	
	/**
	 * Points at one of the row buffers while a mapped element is open, so appending writes
	 * straight into that buffer; null between elements.
	 */
	private StringBuilder m_currentElement;
	/**
	 * Created once in the constructor with one buffer per mapped name, then cleared after each row
	 * rather than replaced.
	 */
	private HashMap<String, StringBuilder> m_currentRow;
	private HashMap<String, StringBuilder> m_currentRowDnAttrs;

	static
	{
		parentDnNodeNameAttrMap.put("name", AttributeId.name);
		
		nodeNameAttrMap.put("total-client-messages-received", AttributeId.totalClientMsgsRecvd);
		nodeNameAttrMap.put("client-control-messages-received", AttributeId.clientCtrlMsgsRecvd);
		nodeNameAttrMap.put("client-persistent-messages-received", AttributeId.persistentMsgsRecvd);
		nodeNameAttrMap.put("client-non-persistent-messages-received", AttributeId.nonPersistentMsgsRecvd);
		nodeNameAttrMap.put("client-direct-messages-received", AttributeId.directMsgsRecvd);
		nodeNameAttrMap.put("average-ingress-rate-per-minute", AttributeId.avgIngressRatePerMin);
		nodeNameAttrMap.put("average-ingress-byte-rate-per-minute", AttributeId.avgIngressByteRatePerMin);
		nodeNameAttrMap.put("total-ingress-discards", AttributeId.inDscrdTotal);
		nodeNameAttrMap.put("no-subscription-match", AttributeId.inDscrdNoSubscrptnMatch);
		nodeNameAttrMap.put("topic-parse-error", AttributeId.inDscrdTopicParseErr);
		nodeNameAttrMap.put("parse-error", AttributeId.inDscrdParseErr);
		nodeNameAttrMap.put("msg-too-big", AttributeId.inDscrdMsgTooBig);
		nodeNameAttrMap.put("ttl-exceeded", AttributeId.inDscrdTtlExceeded);
		nodeNameAttrMap.put("publish-topic-acl", AttributeId.deniedPublishTopicACL);
		nodeNameAttrMap.put("msg-spool-discards", AttributeId.inDscrdMsgSpool);
		nodeNameAttrMap.put("total-client-messages-sent", AttributeId.totalClientMsgsSent);
		nodeNameAttrMap.put("client-control-messages-sent", AttributeId.clientCtrlMsgsSent);
		nodeNameAttrMap.put("client-persistent-messages-sent", AttributeId.persistentMsgsSent);
		nodeNameAttrMap.put("client-non-persistent-messages-sent", AttributeId.nonPersistentMsgsSent);
		nodeNameAttrMap.put("client-direct-messages-sent", AttributeId.directMsgsSent);
		nodeNameAttrMap.put("average-egress-rate-per-minute", AttributeId.avgEgressRatePerMin);
		nodeNameAttrMap.put("average-egress-byte-rate-per-minute", AttributeId.avgEgressByteRatePerMin);
		nodeNameAttrMap.put("total-egress-discards", AttributeId.egDscrdTotal);
		nodeNameAttrMap.put("transmit-congestion", AttributeId.egDscrdCongestn);
		nodeNameAttrMap.put("compression-congestion", AttributeId.egDscrdCompressionCongestn);
		nodeNameAttrMap.put("message-spool-congestion", AttributeId.egDscrdMsgSpoolCongestn);
		nodeNameAttrMap.put("msg-spool-egress-discards", AttributeId.egDscrdMsgSpool);
	}
	
	/**
	 * Filling a buffer for every mapped name means each row yields every attribute, with
	 * NullAttributeValue standing for elements the row lacked.
	 */
	public MessageVPNStatsSEMPParser(DistinguishedName routerDn, Router callingObj)
		throws ParserConfigurationException, SAXException
	{
		m_stats = new ArrayList<ManagedObjectDetails>();
		m_inRow = false;
		m_routerDn = routerDn;
		m_callingObj = callingObj;
		
		m_currentRowDnAttrs = new HashMap<String, StringBuilder>();
		for (String nodeName : parentDnNodeNameAttrMap.keySet())
		{
			m_currentRowDnAttrs.put(nodeName, new StringBuilder(""));
		}
		
		m_currentRow = new HashMap<String, StringBuilder>();
		for (String nodeName : nodeNameAttrMap.keySet())
		{
			m_currentRow.put(nodeName, new StringBuilder(""));
		}
	}

	@Override
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
		throws SEMPParseException
	{
		super.initializeParser(response.getBodyAsString());
		
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());		
		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
		
		try
		{
			// The SAX callbacks below run during this call and fill m_stats.
			mSAXParser.parse(new InputSource(strreader), this);
			
			processResponse();
		}
		catch (Exception e)
		{
			// Any failure, including NumberFormatException from a non-numeric counter or a
			// SAXException wrapping an IMException, surfaces as SEMPParseException carrying the
			// namespace-adjusted body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		
		// The stats are not returned in the response; callers read them through getVpnStats.
		return new SEMPProtocolResponse(null);
	}		

	@Override
	public void startElement (
			String uri,
			String localName,
			String qName,
			Attributes attributes)
		throws SAXException
	{		
		super.startElement(uri, localName, qName, attributes);
		
		if (qName.equals(rowNodeName))
		{
			m_inRow = true;
		}
		
		if (m_inRow) 
		{ 
			// The DN map is checked first, so "name" always fills the DN buffer. An unmapped
			// element leaves m_currentElement as it is, and since every close resets it to null,
			// its text is not collected.
			if (m_currentRowDnAttrs.containsKey(qName))
			{
				m_currentElement = m_currentRowDnAttrs.get(qName);
			}
			else if (m_currentRow.containsKey(qName))
			{
				m_currentElement = m_currentRow.get(qName);
			}
		}
	}
	
	@Override
	public void endElement(
			String uri,
			String localName,
			String qName)
		throws SAXException
	{
		super.endElement(uri, localName, qName);
		
		// Reset on every close so that whitespace between elements is not appended to the previous
		// buffer.
		m_currentElement = null;
		
		if (qName.equals(rowNodeName))
		{
			AttributeList attrList = new AttributeList();

			// Build attribute list from each of the nodes processed while in this row.
			// (NOTE: HashMap Iterator doesn't guarantee that you'll fetch the items in the same order that you
			// insert them, but that is OK because each insert is independent of the other ones).
			Iterator<Map.Entry<String, StringBuilder>> it = m_currentRow.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<String, StringBuilder> entry = it.next();
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				
				AttributeId attrId = nodeNameAttrMap.get(nodeName);
				// An absent or empty element gives NullAttributeValue; for example, text "42"
				// becomes 42L.
				if (sb.length() > 0)
				{
					attrList.add(attrId, Long.parseLong(sb.toString()));
				}
				else
				{
					attrList.add(attrId, NullAttributeValue.onlyInstance);
				}
				// Cleared here so the next row starts from empty buffers.
				sb.delete(0, sb.length());
			}
			
			AttributeList dnAttrList = new AttributeList();
			Iterator<Map.Entry<String, StringBuilder>> dnIt = m_currentRowDnAttrs.entrySet().iterator();
			while (dnIt.hasNext())
			{
				Map.Entry<String, StringBuilder> entry = dnIt.next();
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				
				AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);
				// DN values are added as strings, even when empty.
				dnAttrList.add(attrId, sb.toString());
				sb.delete(0, sb.length());
			}
			
			try
			{
				// The VPN's DN comes from the router DN and its name, and the stats DN hangs under
				// it with the counters as input.
				DistinguishedName parentDn = m_callingObj.generateDN(
						m_routerDn,
						com.dorlavan.im.objects.router.MessageVPN.class,
						dnAttrList);
				
				DistinguishedName dn = m_callingObj.generateDN(
						parentDn, 
						com.dorlavan.im.objects.common.CurrentData.class, // Message VPN stats DN
						attrList);
	
				// add DN AVA to attribute list so it can be used as a key to uniquely recognize the object
				attrList.add(dn.getRDN().getAVA(0));
				
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				
				m_stats.add(new ManagedObjectDetails(nb, dn, attrList));
			}
			catch (IMException e)
			{
				// Handler callbacks may only throw SAXException, so the IMException is wrapped;
				// parse wraps it again as SEMPParseException.
				throw new SAXException(e.getMessage(), e);
			}
			
			m_inRow = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
		throws SAXException
	{
		super.characters(ch, start, length);
		
		if (m_inRow && m_currentElement != null)
		{
			// SAX may deliver one element's text in several chunks, so the text is appended rather
			// than assigned.
			m_currentElement.append(ch, start, length);
		}
	}

	public List<ManagedObjectDetails> getVpnStats()
	{
		// Returns the list itself, which holds the rows from every parse made with this instance.
		return m_stats;
	}
}
