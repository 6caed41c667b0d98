/*
 * Collects the subscriptions of a topic endpoint from a SEMP reply into an ordered set of Xpe
 * values, each an abbreviated XPE string plus optional "prefix=uri" namespace strings. Bodies
 * under 5000 characters go through the default SEMP parser and are read from the typed reply
 * document. Larger bodies are streamed through SAX with this object as the handler. The SAX
 * callbacks share flag fields that mark the open element and builders that gather its text, and an
 * Xpe is added at each subscription end tag. Results pile up in one set that no shown method
 * clears, so parsing twice with one instance merges both replies.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

import sempSchemaV5_0.RpcReplyDocument;
import sempSchemaV5_0.SubscriptionFilterEntryType;

public class TopicEndpointSubscriptionSEMPParser extends DefaultHandler2 implements SEMPParser {
    /**
     * Insertion order is kept and an entry equal to one already present is not added again.
     */
    private LinkedHashSet<Xpe> m_subscriptions = new LinkedHashSet<Xpe>();
    private String m_tableEntryName;
    protected boolean m_inTableEntry = false;
    private boolean m_inXpe = false;
    private boolean m_inNsPrefix = false;
    private boolean m_inNs = false;
    /**
     * These builders are reused for every entry, so endElement must empty them after each
     * namespace or subscription.
     */
    private StringBuilder m_currentXPE = new StringBuilder();
    private StringBuilder m_currentNsPrefix = new StringBuilder();
    private StringBuilder m_currentNsUri = new StringBuilder();
    /**
     * Holds the "prefix=uri" strings gathered for the subscription being read.
     */
    private ArrayList<String> m_currentNamespaces = new ArrayList<String>();

    public TopicEndpointSubscriptionSEMPParser() {
        // The "tableEntryName" is the name of a matching start/end pair in the 
        // SEMP response that encloses one subscription entry.
        m_tableEntryName = "subscription";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException {
        // Matching uses the qualified name and ignores case, so a prefixed tag such as
        // "x:subscription" does not match.
        if (qName.equalsIgnoreCase(m_tableEntryName)) {
            m_inTableEntry = true;
        }
        else if (qName.equalsIgnoreCase("abbreviate-xpe-msg")) {
            m_inXpe = true;
        }
        else if (qName.equalsIgnoreCase("prefix")) {
            m_inNsPrefix = true;
        }
        else if (qName.equalsIgnoreCase("namespace")) {
            m_inNs = true;
        }
    }

    @Override
    public void endElement(String uri, String local, String qName)
            throws SAXException {
        if (qName.equalsIgnoreCase("abbreviate-xpe-msg")) {
            m_inXpe = false;
        }
        else if (qName.equalsIgnoreCase("prefix")) {
            m_inNsPrefix = false;
        }
        else if (qName.equalsIgnoreCase("namespace")) {
            m_inNs = false;
        }
        else if (qName.equalsIgnoreCase("namespace-table-entry")) {
            // With prefix "a" and namespace "urn:x", this stores "a=urn:x". The builders are then
            // emptied so the next table entry starts fresh.
            m_currentNsPrefix.append('=');
            m_currentNsPrefix.append(m_currentNsUri);
            m_currentNamespaces.add(m_currentNsPrefix.toString());
            m_currentNsPrefix.delete(0, m_currentNsPrefix.length());
            m_currentNsUri.delete(0, m_currentNsUri.length());
        }
        else if (qName.equalsIgnoreCase(m_tableEntryName)) {
            // With no namespace entries, null is passed rather than an empty array, as parseXpe
            // does.
            if (m_currentNamespaces.size() == 0) {
                m_subscriptions.add(new Xpe(m_currentXPE.toString(), null));
            } else {
                String[] namespaces = new String[m_currentNamespaces.size()];
                for (int i=0; i < m_currentNamespaces.size(); i++) {
                    namespaces[i] = m_currentNamespaces.get(i);
                }
                m_subscriptions.add(new Xpe(m_currentXPE.toString(), namespaces));
            }

            // Without this reset, the next subscription's XPE text would be appended to this
            // one's, and its namespaces would be mixed in.
            m_currentXPE.delete(0, m_currentXPE.length());
            m_currentNamespaces.clear();
            m_inTableEntry = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node across several calls, so text is appended rather than
        // replaced. Only the first raised flag in this chain receives the text.
        if (m_inXpe) {
            m_currentXPE.append(ch, start, length);
        }
        else if (m_inNsPrefix) {
            m_currentNsPrefix.append(ch, start, length);
        }
        else if (m_inNs) {
            m_currentNsUri.append(ch, start, length);
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        /*
         * Small responses go through the default SEMP parser; larger ones are
         * streamed through SAX into this handler.
         */
        if (response.getBodyAsString().length() < 5000){
        	// The set is filled from the typed document, and the default parser's response is
        	// returned unchanged.
        	return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response)); 
        }else {
        	StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        	// A copy of the body is edited here, so the response's own body string stays as it
        	// was.
        	IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);
        	StringReader reader = new StringReader(respBodyBuffer.toString());        
			try {
				/*
				 * Use SAX parser to parse the response...
				 */
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Turning off both external entity features stops the parser from loading external
				// entities named in the body.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser();
				parser.parse(new InputSource(reader), this);
			} catch (Exception e) {
				// Any parser or configuration failure becomes a SEMPParseException that carries
				// the edited body text.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());				
			} 
        	// On this path the returned response holds no document, so callers must read the
        	// results from getSubscriptions.
        	return new SEMPProtocolResponse(null);
        }
    }

    public Set<Xpe> getSubscriptions() {
        return m_subscriptions;
    }

    protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response){
    	
    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Only the first topic endpoint in the reply is read, and nothing is added when it has no
        // subscriptions element.
        if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).isSetSubscriptions()) {
        	int numSubscriptions = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getSubscriptions().sizeOfSubscriptionArray();
            for (int i = 0; i < numSubscriptions; i++) {
            	SubscriptionFilterEntryType xpeEntry = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0).getSubscriptions().getSubscriptionArray(i);
                this.parseXpe(xpeEntry);
            }
        }
        
        return response;
    }
    protected void parseXpe(SubscriptionFilterEntryType xpeEntry) {
        String xpeStr = xpeEntry.getAbbreviateXpeMsg();
        String[] namespaces = null;
        // When the entry has no namespace table, namespaces stays null.
        if (xpeEntry.isSetNamespaceTableEntries()) {
        	int numNamespaces = xpeEntry.getNamespaceTableEntries().sizeOfNamespaceTableEntryArray();
            namespaces = new String[numNamespaces];
            for (int j = 0; j < numNamespaces; j++) {
            	String nsprefix = xpeEntry.getNamespaceTableEntries().getNamespaceTableEntryArray(j).getPrefix();
            	String nsuri = xpeEntry.getNamespaceTableEntries().getNamespaceTableEntryArray(j).getNamespace();
                namespaces[j] = nsprefix + "=" + nsuri;
            }
        }
        m_subscriptions.add(new Xpe(xpeStr, namespaces));
    }
}
