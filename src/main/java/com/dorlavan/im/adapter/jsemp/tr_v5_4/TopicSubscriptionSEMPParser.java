/*
 * Collects a client's topic subscriptions from a SEMP show-client reply into a sorted set of
 * ClientTopicSubscription values. parse picks the route by body length: short bodies go through
 * the default SEMP parser and are walked as an XML object tree in parseSubscriptions, while longer
 * bodies are streamed through SAX. On the SAX route, startElement and endElement toggle flags,
 * characters fills one text buffer per field, and each closing subscription-entry turns the
 * buffers into one set entry. Both routes add to the same m_subscriptions, which getSubscriptions
 * hands out.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.ClientType;
import sempSchemaTrV5_4.RpcReplyDocument;

public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser 
{
	/**
	 * Element names are compared with equalsIgnoreCase against qName, so prefix and letter case in
	 * the reply must match these strings exactly apart from case.
	 */
	private static final String m_tableEntryName = "subscription-entry";
	private static final String m_seqNum         = "sequence-num";
	private static final String m_dtoPri         = "dto-priority";
	private static final String m_subscription   = "subscription";
	
	/**
	 * A TreeSet, so entries that compare equal are stored once and iteration is in sorted order;
	 * the set is never cleared, so reusing one parser object adds each new response's entries to
	 * the earlier ones.
	 */
	private TreeSet<ClientTopicSubscription> m_subscriptions = new TreeSet<>();
	/**
	 * The flags mark which element is open; each is set by the start tag and cleared by its end
	 * tag, and characters uses them to pick a buffer.
	 */
	protected boolean m_inTableEntry = false;
	private boolean m_inXpe = false;
	private boolean m_inSeqNum = false;
	private boolean m_inDtoPri = false;
	/**
	 * SAX may deliver one element's text in several characters calls, so text is appended to these
	 * buffers and only read when the entry closes.
	 */
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentSeqNum = new StringBuilder();
	private StringBuilder m_currentDtoPri = new StringBuilder();
	
	public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException {
		super();
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        if(qName.equalsIgnoreCase(m_tableEntryName)) {
        	m_inTableEntry = true;
        } else if(qName.equalsIgnoreCase(m_seqNum)) {
        	m_inSeqNum = true;
        } else if(qName.equalsIgnoreCase(m_dtoPri)) {
        	m_inDtoPri = true;
        } else if(qName.equalsIgnoreCase(m_subscription)) {
        	m_inXpe = true;
        }
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        if(qName.equalsIgnoreCase(m_seqNum)) {
        	m_inSeqNum = false;
        } else if(qName.equalsIgnoreCase(m_dtoPri)) {
        	m_inDtoPri = false;
        } else if(qName.equalsIgnoreCase(m_subscription)) {
        	m_inXpe = false;
        } else if(qName.equalsIgnoreCase(m_tableEntryName)) {
        	// An empty or missing sequence-num yields 0; text such as "42" yields 42, and
        	// non-numeric text makes parseLong throw, which parse wraps in SEMPParseException.
        	long seqNum = 0;
        	if (m_currentSeqNum.length()>0) {
        		seqNum = Long.parseLong(m_currentSeqNum.toString());
        	}
        	
        	m_subscriptions.add(new ClientTopicSubscription(m_currentDtoPri.toString(),
        													m_currentXPE.toString(),
        													new Long(seqNum)));
        	// Emptying the buffers before the next entry stops its text from being appended to
        	// this entry's values.
        	m_currentXPE.delete(0, m_currentXPE.length());
        	m_currentSeqNum.delete(0, m_currentSeqNum.length());
        	m_currentDtoPri.delete(0, m_currentDtoPri.length());
        	
        	m_inTableEntry = false;
        }
	}
	
    public void characters(char[] ch, int start, int length) throws SAXException {
    	super.characters(ch, start, length);
    	
    	// The checks run in this order, so if two flags were set at once, text goes only to the
    	// first matching buffer.
    	if (m_inXpe) {
    		m_currentXPE.append(ch, start, length);
    	} else if (m_inSeqNum) {
    		m_currentSeqNum.append(ch, start, length);
    	} else if (m_inDtoPri) {
    		m_currentDtoPri.append(ch, start, length);
    	}
    }
    
    /**
     * Returns the default parser's response on the short route; on the streamed route, the result
     * is a response with a null document, and callers read the data through getSubscriptions.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // Small responses go through the default SEMP parser, larger ones are streamed through SAX
        if(response.getBodyAsString().length() < 5000) {
            // A body of 4999 characters takes this route; one of 5000 or more is streamed.
            return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        } else {
            // The parser is initialized with the raw body, but SAX parses the namespace-adjusted
            // copy built next, and that copy is also attached to any SEMPParseException.
            super.initializeParser(response.getBodyAsString());
            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
            IM_SEMPProtocolTRAdapterv5_4.insertAdapterNamespace(respBodyBuffer);
            StringReader strreader = new StringReader(respBodyBuffer.toString());
            try
            {
                mSAXParser.parse(new InputSource(strreader), this);
                processResponse();
            }
            catch (Exception e)
            {
                // Any failure during parsing or processResponse, including a failure thrown from
                // endElement, is rethrown as SEMPParseException.
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }
            return new SEMPProtocolResponse(null);
        }
    }
    
    public Set<ClientTopicSubscription> getSubscriptions() {
    	return m_subscriptions;
    }
    
    /**
     * Takes subscriptions from the first client found in the reply tree and throws if none is
     * found.
     */
    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
    
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        ClientType client = null;
        
        // Go through the tree and find the ClientType
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        // Only the first client of the first non-empty container is used; the order is the
        // top-level client array, then primary, backup and internal virtual routers. A non-empty
        // primary array whose first router has no clients leaves client null without trying the
        // backup array.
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
        
        if (client == null) {
            throw new SEMPParseException("Client doesn't exist",
                new NoSuchObjectInstanceException("Client doesn't exist"),
                response.toString());
        }

        // now go through the SubscriptionEntries and add them to the set
        int numSubscriptions = client.getSubscriptionEntryArray().length;
        
        // Each subscription entry becomes one ClientTopicSubscription built from its priority
        // text, subscription string and sequence number.
        for (int i = 0; i < numSubscriptions; ++i) {
            ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i);            
            m_subscriptions.add(new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(),
                                                            xpeEntry.getSubscription(),
                                                            new Long(xpeEntry.getSequenceNum())));
        }
        return response;
    }
}
