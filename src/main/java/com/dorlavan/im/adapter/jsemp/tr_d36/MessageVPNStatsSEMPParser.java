/*
 * Parses a SEMP reply of per-VPN message statistics into ManagedObjectDetails entries, one per
 * "vpn" element, using SAX callbacks. parse runs the SAX parser over the reply body with this
 * object as the handler. startElement marks entry into a row and points m_currentElement at the
 * buffer for a known child element, and characters appends text to that buffer. At the end of each
 * row, endElement turns the buffers into attribute lists, builds the VPN and CurrentData DNs under
 * the router DN, and appends the result to m_stats, which callers read through getVpnStats after
 * parse returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 * Message VPN stats.
 */
public class MessageVPNStatsSEMPParser extends SEMPSAXParser implements SEMPParser
{
	/**
	 * Element name that bounds one row; its end tag triggers building the object for that VPN.
	 */
	private static final String rowNodeName = "vpn";

	/**
	 * Child elements whose text names the VPN; they build the parent MessageVPN DN instead of
	 * being stored as statistics.
	 */
	private static final HashMap<String,AttributeId> parentDnNodeNameAttrMap = new HashMap<String,AttributeId>();
	/**
	 * Maps each counter element name to the attribute it fills; endElement parses every one of
	 * these values as a long.
	 */
	private static final HashMap<String,AttributeId> nodeNameAttrMap = new HashMap<String,AttributeId>();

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
	 * One reusable StringBuilder is created per mapped element name, so the buffer maps have
	 * exactly the keys of the static maps and startElement can find a buffer by element name.
	 */
	public MessageVPNStatsSEMPParser(DistinguishedName routerDn, Router callingObj) throws ParserConfigurationException, SAXException
	{
		m_routerDn = routerDn;
		m_callingObj = callingObj;

		m_currentRowDnAttrs = new HashMap<String,StringBuilder>();
		for (String dnName : parentDnNodeNameAttrMap.keySet())
			m_currentRowDnAttrs.put(dnName, new StringBuilder());
		m_currentRow = new HashMap<String,StringBuilder>();
		for (String rowName : nodeNameAttrMap.keySet())
			m_currentRow.put(rowName, new StringBuilder());
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
		// The base parser setup gets the unmodified body, while the SAX parse below reads a copy
		// with the adapter namespace inserted.
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());

		IM_SEMPProtocolTRAdapterd36.insertAdapterNamespace(respBodyBuffer);

		StringReader reader = new StringReader(respBodyBuffer.toString());
		try
		{
			mSAXParser.parse(new InputSource(reader), this);
			processResponse();
		}
		catch (Exception e)
		{
			// Any failure is wrapped with the namespace-adjusted body attached, including a
			// SAXException raised for a DN error and a NumberFormatException from a non-numeric
			// counter.
			throw new SEMPParseException(e.getMessage(),e, respBodyBuffer.toString());
		}

		// The returned response carries no document; the parsed rows are read through getVpnStats.
		return new SEMPProtocolResponse(null);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Rows are detected by element name alone, and m_inRow stays true until the row's end tag
		// has been handled.
		if (qName.equals(rowNodeName))
			m_inRow = true;

		if (m_inRow)
		{
			// Names found in neither buffer map leave m_currentElement as it was.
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

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		// Clearing this on every end tag keeps text that follows a child's end tag out of that
		// child's buffer.
		m_currentElement = null;
		if (qName.equals(rowNodeName))
		{
			AttributeList attrList = new AttributeList();
			for (Map.Entry<String, StringBuilder> entry : m_currentRow.entrySet())
			{
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				AttributeId attrId = nodeNameAttrMap.get(nodeName);
				
				// For example, "<msg-too-big>42</msg-too-big>" leaves "42" in the buffer and
				// yields Long 42. An absent or empty element leaves the buffer empty and yields
				// NullAttributeValue, so every mapped counter appears in the list.
				if (sb.length() > 0)
				{
					attrList.add(attrId, Long.valueOf(Long.parseLong(sb.toString())));
				}
				else
				{
					attrList.add(attrId, NullAttributeValue.onlyInstance);
				}
				// The same builders are reused for the next row, so each one is emptied once read.
				sb.delete(0, sb.length());
			}
			
			AttributeList dnAttrList = new AttributeList();
			for (Map.Entry<String, StringBuilder> entry : m_currentRowDnAttrs.entrySet())
			{
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);
				dnAttrList.add(attrId, sb.toString());
				sb.delete(0, sb.length());
			}

			// The MessageVPN DN is built under the router DN from the name, and the CurrentData DN
			// is built under it from the counters. The first AVA of the RDN is appended so the
			// attribute list holds the naming value. An IMException is rethrown as a SAXException
			// so it can leave the SAX callback.
			try {

				// Generate the parent VPN DN under the router DN.
				DistinguishedName parentDn = m_callingObj.generateDN(m_routerDn, 
						com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
				// Generate object DN using that parent DN.
				DistinguishedName dn = m_callingObj.generateDN(parentDn,
						com.dorlavan.im.objects.common.CurrentData.class, attrList);
				// Store DN value in the attribute list
				attrList.add(dn.getRDN().getAVA(0));
	
				// Get name binding for this row.
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				// Add the object to the return list.
				m_stats.add(new ManagedObjectDetails(nb, dn, attrList));
				
			} catch (IMException e) {
				throw new SAXException(e.getMessage(), e);
			}
			m_inRow = false;
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may deliver one element's text in several chunks, so text is appended rather than
		// assigned.
		super.characters(ch, start, length);
		if (m_inRow && m_currentElement != null)
			m_currentElement.append(ch, start, length);
	}

	/**
	 * Returns the live list; the shown code only adds to it, so rows from repeated parse calls
	 * accumulate.
	 */
	public List<ManagedObjectDetails> getVpnStats()
	{
		return m_stats;
	}
	
	private DistinguishedName m_routerDn;
	private Router m_callingObj;
	private StringBuilder m_currentElement;
	private HashMap<String,StringBuilder> m_currentRowDnAttrs;
	private HashMap<String,StringBuilder> m_currentRow;
	private ArrayList<ManagedObjectDetails> m_stats = new ArrayList<ManagedObjectDetails>();
	private boolean m_inRow = false;
}
