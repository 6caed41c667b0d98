/*
 * Collects one client's topic subscriptions from a SEMP show client reply into a sorted set of
 * ClientTopicSubscription, which getSubscriptions returns. Bodies under 5000 characters are parsed
 * into an XML document by the default SEMP parser and walked in parseSubscriptions. Longer bodies
 * are streamed through SAX: startElement raises a flag for the field entered, characters appends
 * text to that field's buffer, and endElement closes a subscription-entry by building an entry and
 * clearing the buffers. Both paths add to the same set, which nothing here clears, so one instance
 * accumulates entries across calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.RpcReplyDocument;

public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * The SAX callbacks match these element names against qName, ignoring case.
	 */
	private static final String m_tableEntryName = "subscription-entry";
	private static final String m_seqNum = "sequence-num";
	private static final String m_dtoPri = "dto-priority";
	private static final String m_subscription = "subscription";

	/**
	 * Because this is a TreeSet, entries are kept in ClientTopicSubscription's natural order, and
	 * entries that compare equal are stored once.
	 */
	private TreeSet<ClientTopicSubscription> m_subscriptions = new TreeSet<ClientTopicSubscription>();

	protected boolean m_inTableEntry = false;
	private boolean m_inXpe = false;
	private boolean m_inSeqNum = false;
	private boolean m_inDtoPri = false;

	/**
	 * These are text buffers for the current entry; SAX may deliver an element's text in several
	 * chunks, so text is appended and read only when the entry ends.
	 */
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentSeqNum = new StringBuilder();
	private StringBuilder m_currentDtoPri = new StringBuilder();

	public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException {
	}

	/**
	 * This method should not be called by the user as it is automatically called by the parser.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Flags are set on entry and cleared in endElement; the four names differ, so each element
		// raises at most one flag.
		if (qName.equalsIgnoreCase(m_tableEntryName)) {
			m_inTableEntry = true;
		} else if (qName.equalsIgnoreCase(m_seqNum)) {
			m_inSeqNum = true;
		} else if (qName.equalsIgnoreCase(m_dtoPri)) {
			m_inDtoPri = true;
		} else if (qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = true;
		}
	}

	/**
	 * This method should not be called by the user as it is automatically called by the parser.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equalsIgnoreCase(m_seqNum)) {
			m_inSeqNum = false;
		} else if (qName.equalsIgnoreCase(m_dtoPri)) {
			m_inDtoPri = false;
		} else if (qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = false;
		} else if (qName.equalsIgnoreCase(m_tableEntryName)) {
			// A missing or empty sequence-num yields 0; non-numeric text throws
			// NumberFormatException, which parse wraps in a SEMPParseException.
			long seqNum = 0;
			if (m_currentSeqNum.length() > 0) {
				seqNum = Long.parseLong(m_currentSeqNum.toString());
			}
			m_subscriptions.add(new ClientTopicSubscription(m_currentDtoPri.toString(), m_currentXPE.toString(), new Long(seqNum)));

			// Clearing here readies the buffers for the next entry; characters never checks
			// m_inTableEntry, so only these resets separate one entry's text from the next.
			m_currentXPE.delete(0, m_currentXPE.length());
			m_currentSeqNum.delete(0, m_currentSeqNum.length());
			m_currentDtoPri.delete(0, m_currentDtoPri.length());
			m_inTableEntry = false;
		}
	}

	/**
	 * This method should not be called by the user as it is automatically called by the parser.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// The checks run in the order subscription, sequence-num, dto-priority, so each chunk of
		// text goes to at most one buffer.
		if (m_inXpe) {
			m_currentXPE.append(ch, start, length);
		} else if (m_inSeqNum) {
			m_currentSeqNum.append(ch, start, length);
		} else if (m_inDtoPri) {
			m_currentDtoPri.append(ch, start, length);
		}
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

		// Small responses go through the default SEMP parser; larger ones are streamed through SAX.
		if (response.getBodyAsString().length() < 5000) {
			// This path fills the set through parseSubscriptions and returns the parsed response.
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}

		// initializeParser receives the body as received, while the SAX pass reads a copy with the
		// adapter namespace inserted.
		super.initializeParser(response.getBodyAsString());
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try {
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
		} catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// The streamed path returns a response with no document, so callers get its results only
		// from getSubscriptions.
		return new SEMPProtocolResponse(null);

	}

	public Set<ClientTopicSubscription> getSubscriptions() {
		return m_subscriptions;
	}

	/**
	 * Collect the subscriptions of the first client found in the response.
	 *
	 * @param response The Protocol Response received from the Message Router.
	 * @return The response.
	 * @see com.dorlavan.semp.SEMPProtocolResponse
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		ClientType client = null;

		// This takes the first client of the first list found, checking top-level clients, then
		// primary, backup and internal virtual routers; once a router array is non-empty the
		// search stops there, even if its first router lists no client.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}

		// Finding no client anywhere becomes a parse error that wraps a
		// NoSuchObjectInstanceException.
		if (client == null) {
			throw new SEMPParseException("Client doesn't exist", new NoSuchObjectInstanceException("Client doesn't exist"), response.toString());
		}

		int numSubscriptions = client.getSubscriptionEntryArray().length;

		// Each subscription entry becomes one ClientTopicSubscription, with its DTO priority as
		// text and its sequence number boxed.
		for (int i = 0; i < numSubscriptions; i++) {
			ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i);
			m_subscriptions.add(new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(), xpeEntry.getSubscription(), new Long(xpeEntry.getSequenceNum())));
		}
		return response;
	}
}
