/*
 * Collects one client's topic subscriptions from a SEMP "show client" reply into a sorted set.
 * parse picks a method by body size: bodies under 5000 characters go through the default parser
 * and are walked by parseSubscriptions. Larger bodies are streamed through this SAX handler, where
 * startElement, characters and endElement gather each subscription-entry's text and add it when
 * the entry closes. Both paths fill m_subscriptions, which callers read through getSubscriptions
 * after parse. Nothing is cleared between calls, so reusing an instance adds to earlier results.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.RpcReplyDocument;

public class TopicSubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser
{
    private static final String m_tableEntryName = "subscription-entry";
    private static final String m_seqNum =	"sequence-num";
    private static final String m_dtoPri =	"dto-priority";
    private static final String m_subscription =	"subscription";

    /**
     * The TreeSet orders entries by ClientTopicSubscription's own comparison. Entries that compare
     * as equal are kept only once.
     */
    private TreeSet<ClientTopicSubscription> m_subscriptions = new TreeSet<ClientTopicSubscription>();
    
    protected boolean m_inTableEntry = false;
    private boolean m_inXpe = false;
    /**
     * Each flag marks which element's text the parser is reading. endElement clears it, so text
     * outside these elements is ignored.
     */
    private boolean m_inSeqNum = false;
    private boolean m_inDtoPri = false;

    /**
     * SAX may split one element's text across several characters calls, so each value is built up
     * here until its entry closes.
     */
    private StringBuilder m_currentXPE = new StringBuilder();
    private StringBuilder m_currentSeqNum = new StringBuilder();
    private StringBuilder m_currentDtoPri = new StringBuilder();
    
    public TopicSubscriptionSEMPParser() throws ParserConfigurationException, SAXException
    {
        super();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // The base handler gets every event first, before this class's own element matching.
        super.startElement(uri, localName, qName, attributes);
        // Names are matched case-insensitively on the qualified name alone, wherever the element
        // is nested.
        if (qName.equalsIgnoreCase(m_tableEntryName))
        {
            m_inTableEntry = true;
        }
        else if (qName.equalsIgnoreCase(m_seqNum))
        {
            m_inSeqNum = true;
        }
        else if (qName.equalsIgnoreCase(m_dtoPri))
        {
            m_inDtoPri = true;
        }
        else if (qName.equalsIgnoreCase(m_subscription))
        {
            m_inXpe = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        if (qName.equalsIgnoreCase(m_seqNum))
        {
            m_inSeqNum = false;
        }
        else if (qName.equalsIgnoreCase(m_dtoPri))
        {
            m_inDtoPri = false;
        }
        else if (qName.equalsIgnoreCase(m_subscription))
        {
            m_inXpe = false;
        }
        else if (qName.equalsIgnoreCase(m_tableEntryName))
        {
            // substitute defaults
			long seqNum = 0; // default sequence num if allowed to be blank
			
			// A blank sequence number becomes 0. Non-numeric text makes parseLong throw, which
			// parse catches and wraps in a SEMPParseException.
			if (m_currentSeqNum.length() > 0) {
				seqNum = Long.parseLong(m_currentSeqNum.toString());
			}
			
            m_subscriptions.add(new ClientTopicSubscription(m_currentDtoPri.toString(), m_currentXPE.toString(), new Long(seqNum)));
            // The builders are emptied after each entry. Without this, the next entry's text would
            // be appended to this one's.
            m_currentXPE.delete(0, m_currentXPE.length());
            m_currentSeqNum.delete(0, m_currentSeqNum.length());
            m_currentDtoPri.delete(0, m_currentDtoPri.length());
            m_inTableEntry = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        super.characters(ch, start, length);
        // Only one flag is normally set at a time. The else-if chain sends text to the first
        // matching builder.
        if (m_inXpe)
        {
            m_currentXPE.append(ch, start, length);
        }
        else if (m_inSeqNum)
        {
        	m_currentSeqNum.append(ch, start, length);
        }
        else if (m_inDtoPri)
        {
            m_currentDtoPri.append(ch, start, length);
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response)    throws SEMPParseException 
    {
        // Bodies under 5000 characters are parsed fully into a document. Longer ones are streamed
        // to keep memory use down.
        if (response.getBodyAsString().length() < 5000)
        {
            return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        else
        {
            super.initializeParser(response.getBodyAsString());

            // The body is copied into a buffer, and
            // IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace edits that buffer in place before
            // parsing.
            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
            IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

            StringReader strreader = new StringReader(respBodyBuffer.toString());

            try
            {
                mSAXParser.parse(new InputSource(strreader), this);
                processResponse();
            }
            catch(Exception e)
            {
                // Any failure from the SAX parse or processResponse is rethrown with the edited
                // body attached.
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }
        }
        // The streaming path returns a response with no document. Its results are available only
        // through getSubscriptions.
        return new SEMPProtocolResponse(null);
    }

    public Set<ClientTopicSubscription> getSubscriptions()
    {
        return m_subscriptions;
    }
    
    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response)
    throws SEMPParseException
    {
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        ClientType client = null;
        
        // find the client
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        
        // Looks for the client in this order: the direct client list, then the primary, backup and
        // internal virtual routers, taking client 0 of router 0. A router list moves on to the
        // next kind only when it is empty. So a primary router list with no clients ends with
        // client still null.
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);        	
        } else {
        	// try to grab the client from primary virtual router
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
        			if (num >0) {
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
        
        // If no client is found, a SEMPParseException is thrown, wrapping a
        // NoSuchObjectInstanceException and carrying the response text.
        if (client == null) {
            throw new SEMPParseException("Client doesn't exist", new NoSuchObjectInstanceException("Client doesn't exist"), response.toString());        	
        }
        
        // at this point, client is the client we're interested in
        int numSubscriptions = client.getSubscriptionEntryArray().length;

        for(int i=0; i<numSubscriptions; i++) {
        	ClientType.SubscriptionEntry xpeEntry = client.getSubscriptionEntryArray(i); 
        	// Each entry is stored with its DTO priority as a string, its subscription text, and
        	// its sequence number.
        	m_subscriptions.add(new ClientTopicSubscription(xpeEntry.getDtoPriority().toString(), xpeEntry.getSubscription(), new Long(xpeEntry.getSequenceNum())));
        }

        return response;
    }
    
}
