/*
 * Collects one client's topic subscriptions from a SEMP "show client" reply into a sorted set.
 * parse picks a route by body size. Bodies under 5000 characters go through the default SEMP
 * parser, and parseSubscriptions then walks the document tree. Larger bodies are streamed through
 * the SAX callbacks here: startElement and endElement toggle field flags, characters fills the
 * matching buffer, and each closing subscription-entry becomes one ClientTopicSubscription.
 * Results build up in one set and are read with getSubscriptions after parse.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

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

import sempSchemaTrV6_1.ClientType;
import sempSchemaTrV6_1.RpcReplyDocument;

public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser {

	private static final String m_tableEntryName = "subscription-entry";
	private static final String m_seqNum = "sequence-num";
	private static final String m_dtoPri = "dto-priority";
	private static final String m_subscription = "subscription";
	/**
	 * Never cleared, so reusing one parser adds to earlier results; an entry the TreeSet orders as
	 * equal to an existing one is not added again.
	 */
	private TreeSet<ClientTopicSubscription> m_subscriptions = new TreeSet<ClientTopicSubscription>();

	protected boolean m_inTableEntry = false;
	private boolean m_inXpe = false;
	private boolean m_inSeqNum = false;
	private boolean m_inDtoPri = false;
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentSeqNum = new StringBuilder();
	private StringBuilder m_currentDtoPri = new StringBuilder();

	public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException {
		super();
	}
	
	/**
	 * Tags are matched case-insensitively, and each opening tag sets at most one flag.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, qName, attributes);
		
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
	 * Clearing a field flag at its closing tag stops text between fields, such as whitespace, from
	 * being appended to that field.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException{
		
		
		super.endElement(uri, localName, qName);
		
		if (qName.equalsIgnoreCase(m_seqNum)) {
			m_inSeqNum = false;
		} else if (qName.equalsIgnoreCase(m_dtoPri)) {
			m_inDtoPri = false;
		} else if (qName.equalsIgnoreCase(m_subscription)) {
			m_inXpe = false;
		} else if (qName.equalsIgnoreCase(m_tableEntryName)) {
			// End of a table entry
			
			long seqNum = 0;

			// A missing or empty sequence-num gives 0; non-numeric text throws
			// NumberFormatException, which parse wraps in a SEMPParseException.
			if(m_currentSeqNum.length() > 0){
				seqNum = Long.parseLong(m_currentSeqNum.toString());
			}

			ClientTopicSubscription newSub = new ClientTopicSubscription(m_currentDtoPri.toString(), m_currentXPE.toString(), new Long(seqNum));
			m_subscriptions.add(newSub);
			
			// Emptying the buffers here keeps the next entry from starting with this entry's text,
			// e.g. a second subscription reading "a/ba/c".
			m_currentXPE.delete(0, m_currentXPE.length());
			m_currentSeqNum.delete(0, m_currentSeqNum.length());
			m_currentDtoPri.delete(0, m_currentDtoPri.length());

			m_inTableEntry = false;
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
		
		// SAX may split one element's text into several calls, so text is appended rather than
		// assigned; the else-if chain sends each chunk to at most one buffer.
		if(m_inXpe)
			m_currentXPE.append(ch, start, length);	
		else if (m_inSeqNum)
			m_currentSeqNum.append(ch, start, length);
		else if(m_inDtoPri)
			m_currentDtoPri.append(ch, start, length);
	}	

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException 
	{
			
			// Small responses are handled by the default SEMP parser
	    if (response.getBodyAsString().length() < 5000) {
	    	return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
	    }
	    
	    super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());	
		IM_SEMPProtocolTRAdapterv6_1.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		
		try {
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
		} catch (Exception e) {
			// Parse or number-format failures are rethrown with the namespace-adjusted body
			// attached.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// On this route the response carries no document, so callers must read results from
		// getSubscriptions.
		return new SEMPProtocolResponse(null);
  	}
	
	public Set<ClientTopicSubscription> getSubscriptions()
	{
		return m_subscriptions;
	}

	/**
	 * Looks for the client first in the top-level client list, then under the first primary,
	 * backup and internal virtual router, in that order. Only the first client found is used. If a
	 * router list is non-empty but its first router has no clients, later router kinds are not
	 * checked, e.g. a primary router with zero clients leads straight to the exception.
	 */
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException
	{
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    ClientType client = null;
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
    // Reached when no location held a client, which reports the client as missing.
    if (client == null) {
			throw new SEMPParseException("Client doesn't exist", new NoSuchObjectInstanceException("Client doesn't exist"), response.toString());
    }
    
		int numSubscriptions = client.getSubscriptionEntryArray().length;
		for(int i=0; i<numSubscriptions; i++)
		{
			ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i);
			// Reads the same three fields as the SAX route, so both routes fill the set alike.
			ClientTopicSubscription newSub = new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(),xpeEntry.getSubscription(), new Long(xpeEntry.getSequenceNum()));
			m_subscriptions.add(newSub);
		}
		
		return response;
	}
}
