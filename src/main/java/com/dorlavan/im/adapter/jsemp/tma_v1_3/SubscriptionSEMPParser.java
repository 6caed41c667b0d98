/*
 * Reads a SEMP reply that lists subscription or filter table entries and turns each entry into a
 * SubscriptionXpe held in a set. parse picks its route by body size. Short bodies go to the shared
 * default parser and then to the parseSubscriptions or parseFilters hook. Longer ones are streamed
 * through this object as a SAX handler. While streaming, startElement and endElement set and clear
 * in-element flags, characters appends text to the matching buffer, and the closing table-entry
 * tag builds the object and empties the buffers. The set fills only on the streaming route and is
 * read afterwards through getSubscriptions.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.common.xpe.SubscriptionXpe;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class SubscriptionSEMPParser extends DefaultHandler2 implements SEMPParser
{
    
    
	/**
	 * Fixed by the constructor; it picks both the table-entry element name and which hook the
	 * short-body route calls.
	 */
	private boolean m_isFilters;
	private String m_tableEntryName;
	/**
	 * Accumulates across every streamed parse; entries that are equal under SubscriptionXpe's
	 * equals collapse into one.
	 */
	private HashSet<Xpe> m_subscriptions = new HashSet<Xpe>();
	
	private boolean m_inTableEntry = false;
	private boolean m_inXpe = false;
	private boolean m_inConsumerId = false;
	private boolean m_inCreator = false;
	private boolean m_inNsPrefix = false;
	private boolean m_inNs = false; 
	
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentConsumerId = new StringBuilder();
	private StringBuilder m_currentCreator = new StringBuilder();
	private StringBuilder m_currentNsPrefix = new StringBuilder();
	private StringBuilder m_currentNsUri = new StringBuilder();
	/**
	 * Holds one "prefix=uri" string per namespace-table-entry of the current table entry; for
	 * example, prefix "a" and namespace "urn:x" give "a=urn:x".
	 */
	private ArrayList<String> m_currentNamespaces = new ArrayList<String>();
	
	/**
	 * @param isFilters is this for filters (true) or subscriptions (false)? 
	 */
	public SubscriptionSEMPParser(boolean isFilters)
	{
		m_isFilters = isFilters;
		if (m_isFilters)
			m_tableEntryName = "filter-table-entry";
		else
			m_tableEntryName = "subscription-table-entry";
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException 
	{
		// Element names match case-insensitively; only creator is limited to inside a table entry,
		// and the other flags are set wherever their element appears.
		if (qName.equalsIgnoreCase(m_tableEntryName))
		{
			// Table entry can be either a subscription or filter
			m_inTableEntry = true;
		}
		else if (qName.equalsIgnoreCase("creator") && m_inTableEntry)
		{
			m_inCreator = true;
		}
		else if (qName.equalsIgnoreCase("consumer-id")) 
		{
			m_inConsumerId = true;
		}
		else if (qName.equalsIgnoreCase("abbreviate-xpe-msg"))
		{
			m_inXpe = true;
		}
		else if (qName.equalsIgnoreCase("prefix"))
		{
			m_inNsPrefix = true;
		}
		else if (qName.equalsIgnoreCase("namespace"))
		{
			m_inNs = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		if (qName.equalsIgnoreCase("creator"))
		{
			m_inCreator = false;
		}
		else if (qName.equalsIgnoreCase("consumer-id")) 
		{
			m_inConsumerId = false;
		}
		else if (qName.equalsIgnoreCase("abbreviate-xpe-msg"))
		{
			m_inXpe = false;
		}
		else if (qName.equalsIgnoreCase("prefix"))
		{
			m_inNsPrefix = false;
		}
		else if (qName.equalsIgnoreCase("namespace"))
		{
			m_inNs = false;
		}
		else if (qName.equalsIgnoreCase("namespace-table-entry"))
		{
			// Joins the collected prefix and URI, then empties both buffers so the next namespace
			// entry starts blank.
			m_currentNsPrefix.append('=');
			m_currentNsPrefix.append(m_currentNsUri);
			m_currentNamespaces.add(m_currentNsPrefix.toString());
			m_currentNsPrefix.delete(0, m_currentNsPrefix.length());
			m_currentNsUri.delete(0, m_currentNsUri.length());
		}
		else if (qName.equalsIgnoreCase(m_tableEntryName))
		{
			// With no namespace entries the object gets null rather than an empty array. A missing
			// consumer-id becomes -1, and a non-numeric one makes Long.parseLong throw, which
			// parse wraps in SEMPParseException.
			if (m_currentNamespaces.size() == 0)
			{
				if (m_currentConsumerId.length() > 0)
				{
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(), null, 
							Long.parseLong(m_currentConsumerId.toString()), m_currentCreator.toString()));
				}
				else
				{
					// no consumer ID
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(),null, -1, 
							m_currentCreator.toString()));
				}
			}
			else
			{
				String[] namespaces = new String[m_currentNamespaces.size()];
				for (int i=0; i < m_currentNamespaces.size(); i++)
					namespaces[i] = m_currentNamespaces.get(i);
				if (m_currentConsumerId.length() > 0)
				{
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(), namespaces, 
							Long.parseLong(m_currentConsumerId.toString()), m_currentCreator.toString()));
				}
				else
				{
					// no consumer ID
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(), namespaces, -1, 
							m_currentCreator.toString()));
				}
			}
			// The buffers are shared by all entries, so clearing them here keeps one entry's text
			// from running into the next.
			m_currentXPE.delete(0, m_currentXPE.length());
			m_currentCreator.delete(0, m_currentCreator.length());
			m_currentConsumerId.delete(0, m_currentConsumerId.length());
			m_currentNamespaces.clear();
			
			m_inTableEntry = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		// SAX may deliver one element's text over several calls, so text is appended rather than
		// assigned; if more than one flag is true, the first in this order wins.
		if (m_inXpe)
		{
			m_currentXPE.append(ch, start, length);
		}		
		else if (m_inCreator)
		{
			m_currentCreator.append(ch, start, length);
		}
		else if (m_inConsumerId)
		{
			m_currentConsumerId.append(ch, start, length);
		}
		else if (m_inNsPrefix)
		{
			m_currentNsPrefix.append(ch, start, length);
		}
		else if (m_inNs)
		{
			m_currentNsUri.append(ch, start, length);
		}
	}
	
	

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException 
	{
		// Bodies under 5000 characters skip the SAX pass entirely, so m_subscriptions is left
		// untouched on this route.
		if (response.getBodyAsString().length() < 5000)
		{
			if (m_isFilters)
				return parseFilters(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
			else
				return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		// Inserts the adapter's namespace string and a space just before the first occurrence of
		// its SEMP version string; if that string is absent, the body is parsed unchanged.
		int index = respBodyBuffer.indexOf(IM_SEMPProtocolTMAAdapterv1_3.SempVersionString);
		if (index >= 0)
		{
			respBodyBuffer.insert(index, IM_SEMPProtocolTMAAdapterv1_3.NamespaceString + " ");
		}
		
		StringReader reader = new StringReader(respBodyBuffer.toString());
		
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities from the response body
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();			
			parser.parse(new InputSource(reader), this);
		}
		catch (Exception e)
		{
			// Any failure, including runtime exceptions thrown from the handler callbacks, is
			// reported together with the full edited body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		
		// The streamed result lives only in m_subscriptions; the returned response carries a null
		// document.
		return new SEMPProtocolResponse(null);
	}
	
	public Set<Xpe> getSubscriptions()
	{
		return m_subscriptions;
	}
	
	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) {
		return response;
	}

	protected SEMPProtocolResponse parseFilters(SEMPProtocolResponse response) {
		return response;
	}

}
