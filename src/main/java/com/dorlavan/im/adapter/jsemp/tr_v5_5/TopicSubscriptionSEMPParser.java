/*
 * Collects a client's topic subscriptions from a SEMP reply into a sorted set that callers read
 * through getSubscriptions. parse picks one of two paths by body size. Bodies under 5000
 * characters are parsed into a document and walked by parseSubscriptions. Larger bodies are
 * streamed through this class as a SAX handler: startElement sets a flag, characters fills the
 * matching buffer, and endElement closing a subscription-entry turns the buffers into one
 * ClientTopicSubscription. Both paths add to the same set, which is never cleared here, so results
 * accumulate across calls on one instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.ClientType;
import sempSchemaTrV5_5.RpcReplyDocument;

public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Element names are compared with equalsIgnoreCase, so differently cased tags in the reply
	 * still match.
	 */
	private static final String m_tableEntryName  = "subscription-entry";
	private static final String m_seqNum          = "sequence-num";
	private static final String m_dtoPri          = "dto-priority";
	private static final String m_subscription    = "subscription";

	//The subscriptions we're parsing
	private TreeSet<ClientTopicSubscription> m_subscriptions = new TreeSet<ClientTopicSubscription>();

	/**
	 * Each flag is raised by the matching start tag and lowered by its end tag, so characters
	 * knows which buffer the text belongs to.
	 */
	protected boolean             m_inTableEntry      = false;
	private boolean             m_inXpe              = false;
	private boolean             m_inSeqNum            = false;
	private boolean             m_inDtoPri            = false;
	/**
	 * Text can arrive over several characters calls, so it is appended here and read only when the
	 * entry closes.
	 */
	private StringBuilder         m_currentXPE        = new StringBuilder();
	private StringBuilder         m_currentSeqNum    = new StringBuilder();
	private StringBuilder         m_currentDtoPri    = new StringBuilder();


	/**
	 * Initialize parser
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException {
		super();
	}

	/**
	 * Called when starting an element.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Only the first matching name in the chain applies; other elements leave every flag
		// unchanged.
		if (qName.equalsIgnoreCase(m_tableEntryName))
			m_inTableEntry = true;
		else if (qName.equalsIgnoreCase(m_seqNum))
			m_inSeqNum = true;
		else if (qName.equalsIgnoreCase(m_dtoPri))
			m_inDtoPri = true;
		else if (qName.equalsIgnoreCase(m_subscription))
			m_inXpe = true;
	}

	/**
	 * Called when closing an element.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase(m_seqNum))
			m_inSeqNum= false;
		else if (qName.equalsIgnoreCase(m_dtoPri))
			m_inDtoPri = false;
		else if (qName.equalsIgnoreCase(m_subscription))
			m_inXpe = false;
		else if (qName.equalsIgnoreCase(m_tableEntryName)) {
			// An empty or missing sequence-num gives 0; for example, "42" parses to 42, while a
			// non-numeric value throws NumberFormatException, which parse wraps in a
			// SEMPParseException.
			long seqNum = 0;
			if(m_currentSeqNum.length() > 0)
				seqNum = Long.parseLong(m_currentSeqNum.toString());
			// Constructor arguments run priority, subscription, sequence number, so an entry with
			// dto-priority P, subscription a/b and sequence-num 7 becomes (P, a/b, 7).
			m_subscriptions.add(new ClientTopicSubscription(m_currentDtoPri.toString(), m_currentXPE.toString(), new Long(seqNum)));

			// Clean current variables
			m_currentXPE.delete(0, m_currentXPE.length());
			// Buffers are emptied after every entry so the next entry does not append to this
			// one's text.
			m_currentSeqNum.delete(0, m_currentSeqNum.length());
			m_currentDtoPri.delete(0, m_currentDtoPri.length());
			m_inTableEntry = false;
		}
	}


	/**
	 * Parsing the contents of elements
	 * @param ch the character data contained in the element.
	 * @param start the first valid character in the array.
	 * @param length the selected number of characters.
	 * @throws SAXException
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);

		// If several flags are set at once, the subscription buffer wins, then sequence number,
		// then priority.
		if(m_inXpe)
			m_currentXPE.append(ch, start, length);
		else if(m_inSeqNum)
			m_currentSeqNum.append(ch, start, length);
		else if(m_inDtoPri)
			m_currentDtoPri.append(ch, start, length);
	}

	/**
	 * Parse the response to extract the subscriptions.
	 *
	 * @return the parsed response for small bodies, otherwise a <code>SEMPProtocolResponse</code> without a document
	 * @exception SEMPParseException
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

		// small bodies go through the default document parser, larger ones through SAX
		if (response.getBodyAsString().length () < 5000 )
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));

		// initialize state of the parser
		initializeParser(response.getBodyAsString());

		// This is the SAX path for bodies of 5000 characters or more; the adapter namespace is
		// inserted into a copy of the body before it is read.
		StringBuffer respBodyBuffer = new StringBuffer (response.getBodyAsString());
		IM_SEMPProtocolTRAdapterv5_5.insertAdapterNamespace (respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try {
            // Passing this object as the handler routes every event into the overridden callbacks
            // above.
            mSAXParser.parse(new InputSource(strreader), this);

            processResponse();
        } catch(Exception e) {
        	// Any failure, including a bad sequence number, becomes a SEMPParseException carrying
        	// the rewritten body.
        	throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

		// On this path the response carries no document, so results can only be read from
		// getSubscriptions.
		return new SEMPProtocolResponse(null);
	}

	/**
	 * Returns the live set itself, so it also shows entries added by later parse calls.
	 */
	public Set<ClientTopicSubscription> getSubscriptions() {
		return m_subscriptions;
	}

	/**
	 * parse the response to extract the subscriptions
	 *
	 * @param response the SEMP response containing the subscriptions
	 * @return a <code>SEMPProtocolResponse</code> with a <code>RpcReplyDocument</code> document
	 * @throws SEMPParseException if there are any problems parsing the response
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
		// Document path: finds one client, then copies each of its subscription entries into the
		// set.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		ClientType client=null;
		// The client is taken from the first non-empty group in this order: direct clients, then
		// primary, backup and internal virtual routers.
		int num=replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			// A virtual router group is tried only when every group before it has no routers; a
			// router that exists but lists no clients leaves client null with no further fallback.
			num=replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num=replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) {
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			} else {
				num=replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num=replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) {
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				} else {
					num=replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num=replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) {
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}

		// No client found in any group is reported as a parse error wrapping
		// NoSuchObjectInstanceException.
		if (client==null)
			throw new SEMPParseException("Client doesn't exist", 
					new NoSuchObjectInstanceException("Client doesn't exist"), response.toString());

		int numSubscriptions=client.getSubscriptionEntryArray().length;

		for (int i=0;i<numSubscriptions;i++) {
			ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i);

			// The priority is converted with toString and the sequence number boxed, matching the
			// argument order used on the SAX path.
			m_subscriptions.add(new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(), xpeEntry.getSubscription(), new Long(xpeEntry.getSequenceNum())));
		}
		// Returns the document response unchanged; the subscriptions themselves are read from the
		// set.
		return response;
	}
}
