/*
 * Collects a client's topic subscriptions from a SEMP show-client reply into a sorted set. parse
 * chooses the route by body length: under 5000 characters, the reply is parsed into a document and
 * parseSubscriptions reads the chosen client's subscription entries. Otherwise the body is
 * streamed through the SAX callbacks below, which track which element is open and buffer its text
 * until each subscription-entry closes. Either way, callers read the result through
 * getSubscriptions after parse returns, and one instance keeps adding to the same set across
 * parses.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser {

    private static final String m_tableEntryName = "subscription-entry";
    private static final String m_seqNum = "sequence-num";
    private static final String m_dtoPri = "dto-priority";
    private static final String m_subscription = "subscription";

    
    /**
     * Ordered by ClientTopicSubscription's own ordering, so entries that compare equal are kept
     * once.
     */
    private TreeSet<ClientTopicSubscription> m_subscriptions = new TreeSet<ClientTopicSubscription>(); 
    /**
     * These flags mark whose text characters() should buffer; each is set by startElement and
     * cleared by endElement for its element name.
     */
    protected boolean m_inTableEntry = false;
    private boolean m_inXpe = false;
    private boolean m_inSeqNum = false;
    private boolean m_inDtoPri = false;
    
    /**
     * Text can arrive over several characters() calls, so each field accumulates here until its
     * entry closes.
     */
    private StringBuilder m_currentXPE = new StringBuilder();
    private StringBuilder m_currentSeqNum = new StringBuilder();
    private StringBuilder m_currentDtoPri = new StringBuilder();
    
    public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException {
        super();
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The superclass sees every event before the element-name checks below.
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
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equalsIgnoreCase(m_seqNum)) { 
            m_inSeqNum = false;
        } else if (qName.equalsIgnoreCase(m_dtoPri)) {
            m_inDtoPri = false;
        } else if (qName.equalsIgnoreCase(m_subscription)) {
            m_inXpe = false;
        } else if (qName.equalsIgnoreCase(m_tableEntryName)) {
            // Closing an entry builds one subscription from the buffered text, then clears all
            // three buffers so the next entry starts empty. A missing sequence number becomes 0;
            // non-numeric text makes parseLong throw, and parse wraps that as a
            // SEMPParseException.
            long seqNum = 0;
            if (m_currentSeqNum.length() > 0) {
                seqNum = Long.parseLong(m_currentSeqNum.toString());
            }
            m_subscriptions.add(new ClientTopicSubscription(m_currentDtoPri.toString(), m_currentXPE.toString(), new Long(seqNum)));
            m_currentXPE.delete(0, m_currentXPE.length());
            m_currentSeqNum.delete(0, m_currentSeqNum.length());
            m_currentDtoPri.delete(0, m_currentDtoPri.length());
            m_inTableEntry = false;
        }
    }
    
    public void characters(char[] ch, int start, int length) throws  SAXException {
        super.characters(ch, start, length);
        // The flags are checked in a fixed order, so if more than one were set, the subscription
        // text would take the characters.
        if (m_inXpe) {
            m_currentXPE.append(ch, start, length);
        } else if (m_inSeqNum) {
            m_currentSeqNum.append(ch, start, length);
        } else if (m_inDtoPri) {
            m_currentDtoPri.append(ch, start, length);
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        
        // small replies go through the document parser, larger ones are streamed with SAX
        if (response.getBodyAsString().length() < 5000) {
            return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        super.initializeParser(response.getBodyAsString());
        
        // The namespace is inserted into a copy of the body before SAX parsing, and any failure
        // message carries this modified text.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
       
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try  {
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
        } catch (Exception e) {
           throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // On this path the returned response holds no document; the subscriptions are only
        // available through getSubscriptions.
        return new SEMPProtocolResponse(null);
    }

    public Set<ClientTopicSubscription>  getSubscriptions() {
        return m_subscriptions;
    }
    
    /**
     * Looks for one client: first the top-level client list, then the first primary, backup or
     * internal virtual router, in that order, taking the first client found. Only the first
     * non-empty router list is consulted, so if its first router has no clients the search stops
     * there with no client.
     */
    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException {
        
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
        
        // Finding no client is reported as a parse failure that wraps a
        // NoSuchObjectInstanceException.
        if (client == null) {
            throw new SEMPParseException("Client doesn't exist", new NoSuchObjectInstanceException("Client doesn't exist"), response.toString());
        }
        int numSubscriptions= client.getSubscriptionEntryArray().length;
        // The priority is stored through toString and the sequence number is boxed to Long, giving
        // the same field types as the SAX path.
        for (int i = 0; i < numSubscriptions; i++) {
            ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i);
            m_subscriptions.add(new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(), 
                                              xpeEntry.getSubscription(), new Long(xpeEntry.getSequenceNum())));
        }
       

        // The response is returned unchanged; the results go only into m_subscriptions.
        return response;
    }
}
