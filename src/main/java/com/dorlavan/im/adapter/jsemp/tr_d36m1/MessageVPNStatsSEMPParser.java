/*
 * Reads a SEMP reply listing per-message-VPN statistics with a SAX handler and turns each "vpn"
 * element into a ManagedObjectDetails. parse prepares the parser, inserts the adapter namespace
 * into a copy of the body, then streams it through this object's startElement, characters and
 * endElement callbacks. startElement marks when a vpn row begins and points m_currentElement at
 * the reusable buffer for a known child, characters fills it, and endElement at the row's end
 * converts the buffers into attribute lists, builds the DN, clears the buffers and stores the
 * result. The collected rows are read afterwards through getVpnStats, not through the returned
 * response.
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
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MessageVPNStatsSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * Element that bounds one record: entering it enables text capture, leaving it emits one
	 * statistics entry.
	 */
	private final static String rowNodeName = "vpn";	
	/**
	 * Child elements whose text names the VPN and so feeds its DN rather than its statistics.
	 */
	private final static HashMap<String, AttributeId> parentDnNodeNameAttrMap = new HashMap<String, AttributeId>();
	/**
	 * Statistic child elements and their attributes; the keys also decide which buffers the
	 * constructor creates, and each value is later parsed as a long.
	 */
	private final static HashMap<String, AttributeId> nodeNameAttrMap = new HashMap<String, AttributeId>();
	
	private DistinguishedName m_routerDn;
	private Router m_callingObj;		
	
	/**
	 * Buffer currently receiving text, or null between mapped elements so stray text is dropped.
	 */
	private StringBuilder m_currentElement;
	private HashMap<String, StringBuilder> m_currentRowDnAttrs;
	/**
	 * One buffer per mapped statistic, reused for every row and emptied after each one.
	 */
	private HashMap<String, StringBuilder> m_currentRow;
	
	/**
	 * Grows by one entry per vpn row; getVpnStats hands out this same list.
	 */
	private ArrayList<ManagedObjectDetails> m_stats = new ArrayList<ManagedObjectDetails>();
		
	/**
	 * True from a vpn start tag until its end tag.
	 */
	private boolean m_inRow = false;
	
	static {
		//For building Parent DN's
		parentDnNodeNameAttrMap.put("name", AttributeId.name);
		
		//Map of node names to attributes
		nodeNameAttrMap.put("total-client-messages-received", 		AttributeId.totalClientMsgsRecvd);
		nodeNameAttrMap.put("client-control-messages-received", 	AttributeId.clientCtrlMsgsRecvd);
		nodeNameAttrMap.put("client-persistent-messages-received", 	AttributeId.persistentMsgsRecvd);
		nodeNameAttrMap.put("client-non-persistent-messages-received", 	AttributeId.nonPersistentMsgsRecvd);
		nodeNameAttrMap.put("client-direct-messages-received", 		AttributeId.directMsgsRecvd);
		nodeNameAttrMap.put("average-ingress-rate-per-minute",		AttributeId.avgIngressRatePerMin);
		nodeNameAttrMap.put("average-ingress-byte-rate-per-minute",	AttributeId.avgIngressByteRatePerMin);
		nodeNameAttrMap.put("total-ingress-discards",				AttributeId.inDscrdTotal);
		nodeNameAttrMap.put("no-subscription-match",			 	AttributeId.inDscrdNoSubscrptnMatch);
		nodeNameAttrMap.put("topic-parse-error",				 	AttributeId.inDscrdTopicParseErr);		   		
		nodeNameAttrMap.put("parse-error",		 					AttributeId.inDscrdParseErr);
		nodeNameAttrMap.put("msg-too-big",		 					AttributeId.inDscrdMsgTooBig);
		nodeNameAttrMap.put("ttl-exceeded",		 					AttributeId.inDscrdTtlExceeded);
		nodeNameAttrMap.put("publish-topic-acl", 					AttributeId.deniedPublishTopicACL);    		
		nodeNameAttrMap.put("msg-spool-discards",					AttributeId.inDscrdMsgSpool);
		
		nodeNameAttrMap.put("total-client-messages-sent",			AttributeId.totalClientMsgsSent);
		nodeNameAttrMap.put("client-control-messages-sent",			AttributeId.clientCtrlMsgsSent);
		nodeNameAttrMap.put("client-persistent-messages-sent",		AttributeId.persistentMsgsSent);
		nodeNameAttrMap.put("client-non-persistent-messages-sent",	AttributeId.nonPersistentMsgsSent);
		nodeNameAttrMap.put("client-direct-messages-sent",			AttributeId.directMsgsSent);
		nodeNameAttrMap.put("average-egress-rate-per-minute",	 	AttributeId.avgEgressRatePerMin);    		
		nodeNameAttrMap.put("average-egress-byte-rate-per-minute",	AttributeId.avgEgressByteRatePerMin);
		nodeNameAttrMap.put("total-egress-discards",				AttributeId.egDscrdTotal);
		nodeNameAttrMap.put("transmit-congestion",					AttributeId.egDscrdCongestn);
		nodeNameAttrMap.put("compression-congestion",				AttributeId.egDscrdCompressionCongestn);
		nodeNameAttrMap.put("message-spool-congestion",      		AttributeId.egDscrdMsgSpoolCongestn);
		nodeNameAttrMap.put("msg-spool-egress-discards",			AttributeId.egDscrdMsgSpool);		
	}
			
	/**
	 * Buffers are created up front so startElement can decide whether an element matters with a
	 * single containsKey lookup.
	 */
	public MessageVPNStatsSEMPParser(DistinguishedName routerDn, Router callingObj)
			throws ParserConfigurationException, SAXException {
		super();
		
		m_routerDn = routerDn;
		m_callingObj = callingObj;
		
		m_currentRowDnAttrs = new HashMap<String, StringBuilder>();
		for(String nodeName : parentDnNodeNameAttrMap.keySet()) {
			m_currentRowDnAttrs.put(nodeName, new StringBuilder());
		}
		
		m_currentRow = new HashMap<String, StringBuilder>();
		for(String nodeName : nodeNameAttrMap.keySet()) {
			m_currentRow.put(nodeName, new StringBuilder());
		}
	}
	
	/**
	 * The returned response carries a null document; the parsed rows are only available through
	 * getVpnStats.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// Setup the parser
		super.initializeParser(response.getBodyAsString());

		// The namespace is inserted into this copy, and the copy is what gets parsed and attached
		// to any error.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());

		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);

		// Parse the document
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try {
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
		}
		catch(Exception e) {
			// Failures from SAX, from Long.parseLong on non-numeric text, or from DN generation
			// all surface here as one SEMPParseException carrying the namespaced body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		return new SEMPProtocolResponse(null);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Elements seen before the first vpn start are ignored because the flag is still false.
		if(qName.equals(rowNodeName)) {
			m_inRow = true;
		}
		
		if(m_inRow) {
			// DN fields are checked first, so a key present in both maps would be captured for the
			// DN.
			if(m_currentRowDnAttrs.containsKey(qName)) {
				m_currentElement = m_currentRowDnAttrs.get(qName);
			} else if(m_currentRow.containsKey(qName)) {
				m_currentElement = m_currentRow.get(qName);
			}
		}
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Clearing on every end tag keeps whitespace between sibling elements out of the previous
		// element's buffer.
		m_currentElement = null;
		
		if(qName.equals(rowNodeName)) {
			//We've ended a vpn row; write the attributes to the list and clear them
			AttributeList attrList = new AttributeList();
			for(Map.Entry<String, StringBuilder> entry : m_currentRow.entrySet()) {
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				
				AttributeId attrId = nodeNameAttrMap.get(nodeName);
				
				// Every mapped statistic is added whether or not it appeared; for example text
				// "42" becomes 42L, while an empty or absent element becomes NullAttributeValue.
				if(sb.length() > 0) {
					// non-empty element.  add it to the list
					attrList.add(attrId, Long.parseLong(sb.toString()));
				} else {
					// empty element.  set the value/instance to null  
					attrList.add(attrId, NullAttributeValue.onlyInstance);
				}				
				// Emptied so the next row does not append to this row's value.
				sb.delete(0, sb.length());
			}						
			
			AttributeList dnAttrList = new AttributeList();
			for(Map.Entry<String, StringBuilder> entry : m_currentRowDnAttrs.entrySet()) {
				String nodeName = entry.getKey();
				StringBuilder sb = entry.getValue();
				
				AttributeId attrId = parentDnNodeNameAttrMap.get(nodeName);
				// DN values stay strings; an absent name yields an empty string.
				dnAttrList.add(attrId, sb.toString());
				sb.delete(0, sb.length());
			}
			
			try {
				// Builds a two-level name: the MessageVPN under the router keyed by its name, then
				// the CurrentData object under that VPN.
				DistinguishedName parentDn = m_callingObj.generateDN(m_routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
				DistinguishedName dn = m_callingObj.generateDN(parentDn, com.dorlavan.im.objects.common.CurrentData.class, attrList);		
				
				// Adds the naming attribute from the new RDN so the details list includes it.
				attrList.add(dn.getRDN().getAVA(0));
				
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				m_stats.add(new ManagedObjectDetails(nb, dn, attrList));
			} catch(IMException e) {
				// Wrapped because the ContentHandler signature only allows SAXException; parse
				// wraps it again.
				throw new SAXException(e.getMessage(), e);
			}
			
			// Reset so text between rows is not captured.
			m_inRow = false;
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		if(m_inRow && m_currentElement != null) {
			// SAX may deliver one element's text in several chunks, so chunks are appended.
			m_currentElement.append(ch, start, length);
		}
	}
	
	public List<ManagedObjectDetails> getVpnStats() {
		return m_stats;
	}
}
