/*
 * Streams a SEMP reply body through SAX and turns each vpn element into a ManagedObjectDetails
 * record of message and discard counters, collected in m_stats and read back through getVpnStats.
 * parse inserts the adapter namespace into a copy of the body and feeds it to the inherited SAX
 * parser with this object as handler. startElement, characters and endElement then cooperate
 * through m_inRow and m_currentElement to route the text of known child elements into per-name
 * builders. At each vpn close the builders become a counter attribute list and a name attribute, a
 * CurrentData DN is generated beneath a MessageVPN DN under the router DN, and the builders are
 * emptied for the next row. Results accumulate across parse calls on the same instance, because
 * m_stats is never cleared.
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
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MessageVPNStatsSEMPParser extends SEMPSAXParser implements SEMPParser {
	private static final String rowNodeName = "vpn";
	/**
	 * Element names whose text forms the MessageVPN RDN attributes; they are kept apart from the
	 * stats map so the name goes into the parent DN rather than into the counter list.
	 */
	private static final HashMap<String, AttributeId> parentDnNodeNameAttrMap = new HashMap<String, AttributeId>();
	/**
	 * Stats element name to attribute id; every key yields one attribute in each row, so adding a
	 * counter needs only a mapping here, provided its text parses as a long.
	 */
	private static final HashMap<String, AttributeId> nodeNameAttrMap = new HashMap<String, AttributeId>();

	private DistinguishedName m_routerDn;
	private Router m_callingObj;

	/**
	 * One builder per mapped element name, allocated once in the constructor and reused for every
	 * row; endElement empties them at each vpn close.
	 */
	private HashMap<String, StringBuilder> m_currentRowDnAttrs;
	private HashMap<String, StringBuilder> m_currentRow;

	/**
	 * Builder that characters appends into, or null when the element just opened or closed is not
	 * a mapped one.
	 */
	private StringBuilder m_currentElement;

	/**
	 * True between a vpn start tag and its end tag; text outside a row is ignored even if its
	 * element name is mapped.
	 */
	private boolean m_inRow;

	static {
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

	private ArrayList<ManagedObjectDetails> m_stats = new ArrayList<ManagedObjectDetails>();

	public MessageVPNStatsSEMPParser(DistinguishedName routerDn, Router callingObj) 
			throws ParserConfigurationException, SAXException {
		m_inRow = false;
		m_routerDn = routerDn;
		m_callingObj = callingObj;

		m_currentRowDnAttrs = new HashMap<String, StringBuilder>();
		for (String nodeName : parentDnNodeNameAttrMap.keySet()) {
			m_currentRowDnAttrs.put(nodeName, new StringBuilder());
		}
		m_currentRow = new HashMap<String, StringBuilder>();
		for (String nodeName : nodeNameAttrMap.keySet()) {
			m_currentRow.put(nodeName, new StringBuilder());
		}
	}

	@Override
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		super.initializeParser(response.getBodyAsString());
		// The namespace-inserted copy is what is actually parsed, and it is also what a failure
		// reports, not the raw body.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			// Handler callbacks fill m_stats during this call; an IMException rewrapped as
			// SAXException, or a NumberFormatException from non-numeric counter text, surfaces
			// here and is wrapped with the parsed body.
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
		} catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		// The returned response carries no document; callers read the rows through getVpnStats.
		return new SEMPProtocolResponse(null);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals(rowNodeName)) {
			m_inRow = true;
		}
		if (m_inRow) {
			// A mapped child redirects m_currentElement to its builder; an unmapped element leaves
			// m_currentElement unchanged.
			if (m_currentRowDnAttrs.containsKey(qName)) {
				m_currentElement = m_currentRowDnAttrs.get(qName);
			} else if (m_currentRow.containsKey(qName)) {
				m_currentElement = m_currentRow.get(qName);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Cleared on every close so that whitespace or text between elements is not appended to
		// the last mapped builder.
		m_currentElement = null;
		if (qName.equals(rowNodeName)) {
			AttributeList attrList = new AttributeList();
			for (Map.Entry<String, StringBuilder> entry : m_currentRow.entrySet()) {
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				AttributeId attrId = nodeNameAttrMap.get(nodeName);
				// An absent or empty counter becomes NullAttributeValue; otherwise the text must
				// be a plain long, e.g. "1500" gives 1500L, while surrounding whitespace makes
				// parseLong throw.
				if (sb.length() > 0){
					attrList.add(attrId, Long.parseLong(sb.toString()));
				} else {
					attrList.add(attrId, NullAttributeValue.onlyInstance);
				}
				// Emptying here keeps one row's values from leaking into the next, since the
				// builders are shared across rows.
				sb.delete(0, sb.length());
			}
			AttributeList dnAttrList = new AttributeList();
			for (Map.Entry<String, StringBuilder> entry : m_currentRowDnAttrs.entrySet()) {
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);
				// The name is added as a string even when it is empty.
				dnAttrList.add(attrId, sb.toString());
				sb.delete(0, sb.length());
			}
			DistinguishedName parentDn; 
			try {
				// Two-level DN: the VPN DN is built from the name under the router DN, then the
				// CurrentData DN from the counters under it; an IMException is rewrapped as
				// SAXException because the handler signature allows only that.
				parentDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
				DistinguishedName dn = m_callingObj.generateDN(parentDn, com.dorlavan.im.objects.common.CurrentData.class, attrList);
				// The list also carries the new RDN's first AVA, so the record holds its own
				// naming attribute.
				attrList.add(dn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				ManagedObjectDetails details = new ManagedObjectDetails(nb, dn, attrList);
				m_stats.add(details);
			} catch (IMException e) {
				throw new SAXException(e.getMessage(), e);
			}
			m_inRow = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (m_inRow && m_currentElement != null) {
			m_currentElement.append(ch, start, length);
		}
	}

	public List<ManagedObjectDetails> getVpnStats() {
		return m_stats;
	}

}
