/*
 * Collects one client's topic subscriptions from a SEMP reply into a sorted set of
 * ClientTopicSubscription objects. parse chooses a path by body length. Replies under 5000
 * characters go through a default document parser, and parseSubscriptions then walks the typed
 * reply tree. Longer replies are streamed through the SAX callbacks: startElement and endElement
 * toggle flags, characters fills buffers, and each closing subscription-entry turns the buffers
 * into one entry. Both paths add to the same set, which is never cleared, so results build up
 * across calls on one instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.impl.ClientTopicSubscription;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrV6_0.ClientType;
import sempSchemaTrV6_0.RpcReplyDocument;

public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * Closing this tag, not opening it, is what turns the buffered field text into a stored
	 * subscription.
	 */
	private static final String m_tableEntryName = "subscription-entry"; // topic (or wildcard) subscriptions

	private static final String m_seqNum = "sequence-num";
	private static final String m_dtoPri = "dto-priority";
	private static final String m_subscription = "subscription";
	
	/**
	 * TreeSet keeps entries in the order given by ClientTopicSubscription's comparison and drops
	 * any entry that compares equal to one already held.
	 */
	private TreeSet<ClientTopicSubscription> m_subscriptions;
	protected boolean m_inTableEntry;
	
	/**
	 * characters checks these flags in the order xpe, sequence number, priority, so text reaches
	 * only the first flag that is true.
	 */
	private boolean m_inXpe;
	private boolean m_inSeqNum;
	private boolean m_inDtoPri;
	
	/**
	 * Buffers gather an element's text across several characters calls, since SAX may deliver one
	 * text node in pieces.
	 */
	private StringBuilder m_currentXPE;
	private StringBuilder m_currentSeqNum;
	private StringBuilder m_currentDtoPri;
	
	
	public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException {
		super();
		m_subscriptions = new TreeSet<ClientTopicSubscription>();
		m_currentXPE = new StringBuilder();
		m_currentSeqNum = new StringBuilder();
		m_currentDtoPri = new StringBuilder();
		m_inTableEntry = false;
		m_inSeqNum = m_inDtoPri = m_inXpe = false;
		
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException
	{
		// The base class sees every element before the tag is matched here.
		super.startElement(uri, localName, qName, attributes);

		if(qName.equalsIgnoreCase(m_tableEntryName)) {
			m_inTableEntry = true;
		} else if (qName.equalsIgnoreCase(m_seqNum)) {
			m_inSeqNum = true;
		} else if (qName.equalsIgnoreCase(m_dtoPri)) {
			m_inDtoPri = true;
		} else if (qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = true;
		} 
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase(m_seqNum)) {
			m_inSeqNum = false;
		} else if(qName.equalsIgnoreCase(m_dtoPri)) {
			m_inDtoPri = false;
		} else if (qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = false;
		} else if(qName.equalsIgnoreCase(m_tableEntryName)) {
			// A missing or empty sequence-num gives 0. Non-numeric text throws
			// NumberFormatException, which parse wraps in SEMPParseException.
			long seqNum = 0;
			
			if(m_currentSeqNum.length() > 0) {
				seqNum = Long.parseLong(m_currentSeqNum.toString());
			}

			m_subscriptions.add(new ClientTopicSubscription(m_currentDtoPri.toString(), m_currentXPE.toString(), 
					new Long(seqNum)));

			// Clearing the buffers means a field absent from the next entry comes out as an empty
			// string, not the previous entry's value.
			m_currentXPE.delete(0, m_currentXPE.length());
			m_currentSeqNum.delete(0, m_currentSeqNum.length());
			m_currentDtoPri.delete(0, m_currentDtoPri.length());
			m_inTableEntry = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// Text outside the three tracked elements is ignored.
		if(m_inXpe){
			m_currentXPE.append(ch, start, length); 
		} else if(m_inSeqNum) {
			m_currentSeqNum.append(ch, start, length);
		}
		else if(m_inDtoPri) {
			m_currentDtoPri.append(ch, start, length);
		}
	}
		
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		if(response.getBodyAsString().length() < 5000) {
			//do it ala documentbuilderfactory
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		else {
			//do it the hard way, ala sax parser
			super.initializeParser(response.getBodyAsString());
			// The namespace is inserted into a copy of the body, and that copy is what SAX parses.
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterv6_0.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
	
			try {
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
			} catch(Exception e)
			{
				// The exception carries the namespace-modified body, not the raw response.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}

			// The returned response holds no document, so callers on this path must read
			// getSubscriptions.
			return new SEMPProtocolResponse(null);
		}
	}
	
	public Set<ClientTopicSubscription> getSubscriptions() {
		return m_subscriptions;
	}
	
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		ClientType client = null;
		// The search tries direct clients first, then the primary, backup and internal virtual
		// routers, using only index 0 of each array. A later router kind is tried only when the
		// earlier router array is empty. For example, one primary router with zero clients leaves
		// client null, even if a backup router has clients.
		int num;
		// go through virtual routers looking for a client
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().
					getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().
						getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			}
			else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().
						getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().
							getBackupVirtualRouterArray(0).getClientArray(0);
					}
				}
				else {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().
						getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().
							getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().
								getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}

		if(client == null) {
			// The NoSuchObjectInstanceException cause marks a missing client, as distinct from
			// malformed XML.
			throw new SEMPParseException("Client doesn't exist", new NoSuchObjectInstanceException ("Client doesn't exist"), response.toString());
		}

		int numSubscriptions = client.getSubscriptionEntryArray().length;
		for(int i = 0; i < numSubscriptions; i++){
			
			ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i);
			// Each entry's priority is stored as its string form, just as the SAX path stores the
			// raw dto-priority text.
			m_subscriptions.add(new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(), xpeEntry.getSubscription(), new Long(xpeEntry.getSequenceNum())));
		}
		
		return response;

	}
}
