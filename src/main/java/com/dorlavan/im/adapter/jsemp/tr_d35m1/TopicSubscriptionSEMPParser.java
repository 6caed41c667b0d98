/*
 * Gathers ClientTopicSubscription values for one client into a single sorted set, whichever
 * parsing path a reply takes. On the streaming path, startElement raises a flag for each
 * recognised element, characters appends text to the matching buffer, and endElement lowers the
 * flag. Closing a subscription-entry turns the three buffers into one subscription and then
 * empties them. On the document path, parseSubscriptions walks the typed reply instead. Callers
 * call parse first and then read getSubscriptions.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.ClientType;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Collects a client's topic subscriptions from a show client reply. Bodies under 5000 characters
 * go through the default SEMP parser into a document. Larger ones are streamed through this
 * handler's SAX callbacks.
 */
public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements	SEMPParser {

	/**
	 * These four names are compared against qName, ignoring case, so they must match the reply's
	 * element names in everything but case.
	 */
	private static final String m_tableEntryName = "subscription-entry";
	private static final String m_seqNum = "sequence-num";
	private static final String m_dtoPri = "dto-priority";
	private static final String m_subscription = "subscription";

	/**
	 * A TreeSet keeps entries in ClientTopicSubscription order and drops any entry that compares
	 * equal to one already held. Nothing here clears it, so a reused parser accumulates entries
	 * across parse calls.
	 */
	private TreeSet<ClientTopicSubscription> m_subscriptions = new TreeSet<ClientTopicSubscription> ();
	/**
	 * Set and cleared around each subscription-entry; it is protected, so a subclass can read it.
	 */
	protected boolean m_inTableEntry = false;
	private boolean m_inXpe = false;
	private boolean m_inSeqNum = false;
	private boolean m_inDtoPri = false;
	
	/**
	 * Per-entry text buffers: characters fills them, and they are emptied each time a
	 * subscription-entry closes.
	 */
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentSeqNum = new StringBuilder();
	private StringBuilder m_currentDtoPri = new StringBuilder();

	
	public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException 
	{
		super();
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// The superclass receives every element as well; this class only adds flags for the four
		// names below.
		super.startElement(uri, localName, qName, attributes);
		
		// Element names are matched on qName, ignoring case.
		if (qName.equalsIgnoreCase(m_tableEntryName))
		{
			m_inTableEntry = true;
		}
		else if (qName.equalsIgnoreCase(m_seqNum))
		{
			m_inSeqNum  = true;
		}
		else if (qName.equalsIgnoreCase(m_dtoPri))
		{
			m_inDtoPri  = true;
		}
		else if (qName.equalsIgnoreCase(m_subscription))
		{
			m_inXpe  = true;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);
		
		// Closing a field element only lowers its flag; the buffered text stays until the
		// enclosing entry closes.
		if (qName.equalsIgnoreCase(m_seqNum))
		{
			m_inSeqNum = false;
		}
		else if (qName.equalsIgnoreCase(m_dtoPri))
		{
			m_inDtoPri  = false; 
		}
		else if (qName.equalsIgnoreCase(m_subscription))
		{	
			m_inXpe = false;
		}
		else if (qName.equalsIgnoreCase(m_tableEntryName))
		{
			// A missing or empty sequence-num gives 0. Non-numeric text throws
			// NumberFormatException, which parse wraps in SEMPParseException.
			long seqNum = 0;
			if (m_currentSeqNum.length() > 0)
			{
				// Example: buffered text "42" gives 42. Any whitespace delivered inside the
				// element would make parseLong throw.
				seqNum = Long.parseLong(m_currentSeqNum.toString());
			}
			// The buffers are read here, before they are cleared below, so this order must stay.
			m_subscriptions.add(new ClientTopicSubscription(m_currentDtoPri.toString(), m_currentXPE.toString(),new Long(seqNum)));
			
			// Buffers are emptied so the next entry does not inherit text. An entry without
			// dto-priority gets an empty string.
			m_currentXPE.delete(0, m_currentXPE.length());
			m_currentSeqNum.delete(0, m_currentSeqNum.length());
			m_currentDtoPri.delete(0, m_currentDtoPri.length());
			
			m_inTableEntry = false;
		}
	}	
	   
	/**
	 * SAX may deliver one element's text in several chunks, so text is appended rather than
	 * assigned. If flags overlap, subscription text takes precedence over sequence-num, then
	 * dto-priority.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
		
     	if(m_inXpe)
     	{
     		m_currentXPE.append(ch, start, length);
     	}
     	else if(m_inSeqNum)
     	{
     		m_currentSeqNum.append(ch, start, length);
     	}
     	else if(m_inDtoPri)
     	{
     		m_currentDtoPri.append(ch, start, length);
     	}
	}
	
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException 
	{	
		// for small messages, use the default SEMP parser
		if (response.getBodyAsString().length() < 5000)
		{
			// Example: a 4999-character body takes this path and returns the default parser's
			// response with its document intact; a body of exactly 5000 characters is streamed
			// instead.
			return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		
		// The superclass receives the raw body, while the SAX parse below reads the copy that went
		// through insertAdapterNamespace.
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		// The string streamed below is read from this buffer after the call, so whatever the call
		// leaves in the buffer is what gets parsed.
		IM_SEMPProtocolTRAdapterd35m1.insertAdapterNamespace(respBodyBuffer);

		// Stream the subscription entries through this SAX handler
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try 
		{
			mSAXParser.parse(new InputSource(strreader), this);
			// Runs only if the SAX parse finished without throwing; any failure here is wrapped by
			// the same catch.
			processResponse();
		} 
		catch (Exception e) 
		{
			// Any failure during streaming, including a bad sequence number, is rethrown with the
			// namespaced body attached.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// The streaming path returns no document, so results are available only through
		// getSubscriptions.
		return new SEMPProtocolResponse(null);
	}

	/**
	 * Returns the parser's own set, not a copy, so changes made by a caller show up in later
	 * reads.
	 */
	public Set<ClientTopicSubscription> getSubscriptions()
	{
		return m_subscriptions;
	}
	
	
	
	/**
	 * Takes the first client from the top-level client array. Failing that, it takes the first
	 * client of the first primary, then backup, then internal virtual router. Each later router
	 * list is checked only when the earlier list is empty, so a primary router with no clients
	 * stops the search. Throws if no client is found.
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException 
	{
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		ClientType client = null;
	
		// num is reused for each array size checked below, and only the first element of any array
		// is ever read.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
		{
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		}
		else 
		{

			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
				{
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
					{
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
				}
				else 
				{

					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
						{
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
		}

		if(client == null) {
			// The whole response's toString goes into the exception as its body text, with
			// NoSuchObjectInstanceException as the cause.
			throw new SEMPParseException("Client doesn't exist", new NoSuchObjectInstanceException("Client doesn't exist"), response.toString());
		}
		
		// A client with no subscription entries leaves the set as it was, and the method still
		// returns normally.
		int numSubscriptions = client.getSubscriptionEntryArray().length;
		
		for (int i = 0; i < numSubscriptions; i++)
		{
			ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i);
			// The dto priority is stored in its toString form and the sequence number is boxed
			// into a Long, the same constructor shape the streaming path uses.
			m_subscriptions.add(new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(), xpeEntry.getSubscription(), new Long (xpeEntry.getSequenceNum())));
		}

		// The original response is returned with its document intact, alongside the collected set.
		return response;
	}

}
