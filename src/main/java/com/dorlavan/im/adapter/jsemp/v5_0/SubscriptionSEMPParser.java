/*
 * Collects the XPE subscriptions or filters of one subscriber from a SEMP show reply into a set
 * that callers read through getSubscriptions. The parse entry point picks a path by body length.
 * Short bodies go through the shared document parser and are walked entry by entry in parseXpe.
 * Longer bodies are streamed through this object's SAX callbacks: element start and end toggle
 * flags, characters appends text to the flagged buffer, and closing a table entry builds one
 * SubscriptionXpe and resets the buffers. The constructor flag fixes both the entry element name
 * and which document branch is read.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.common.xpe.SubscriptionXpe;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaV5_0.RpcReplyDocument;
import sempSchemaV5_0.SubscriptionFilterEntryType;

public class SubscriptionSEMPParser extends SEMPSAXParser implements SEMPParser
{	
	/**
	 * This class never clears the set, so reusing one instance for several replies keeps earlier
	 * entries. Being a HashSet, it holds entries that are equal under Xpe equality only once.
	 */
	private HashSet<Xpe> m_subscriptions = new HashSet<Xpe>();
	private boolean m_isFilters;
	
	/**
	 * This flag gates only the creator element; the other flags are set wherever their element
	 * appears.
	 */
	private boolean m_inTableEntry = false;
	private boolean m_inXpe = false;
	private boolean m_inConsumerId = false;
	private boolean m_inCreator = false;
	private boolean m_inNsPrefix = false;
	private boolean m_inNs = false;
	/**
	 * Text is appended rather than assigned because SAX may deliver one element's text across
	 * several characters calls.
	 */
	private StringBuilder m_currentXPE = new StringBuilder();
	private StringBuilder m_currentConsumerId = new StringBuilder();
	private StringBuilder m_currentCreator = new StringBuilder();
	private StringBuilder m_currentNsPrefix = new StringBuilder();
	private StringBuilder m_currentNsUri = new StringBuilder();
	/**
	 * Holds "prefix=uri" strings for the table entry currently open. It is emptied when that entry
	 * closes.
	 */
	private ArrayList<String> m_currentNamespaces = new ArrayList<String>();	
	
	/**
	 * Either filter-table-entry or subscription-table-entry, as chosen by the constructor flag.
	 */
	private String m_tableEntryName;
		
	public SubscriptionSEMPParser(boolean isFilters) throws ParserConfigurationException, SAXException 
	{		
		super();
		m_isFilters = isFilters;
		
		if (m_isFilters)
			m_tableEntryName = "filter-table-entry";
		else
			m_tableEntryName = "subscription-table-entry";
	}

	public void startElement(String uri, String localName,	String qName, Attributes attributes) throws SAXException 
	{		
		super.startElement(uri, localName, qName, attributes);
		
		// Element names are matched case-insensitively against the qualified name, so a namespace
		// prefix on an element would stop it matching.
		if (qName.equalsIgnoreCase(m_tableEntryName))
			m_inTableEntry = true;		
		else if (qName.equalsIgnoreCase("creator") && m_inTableEntry)
			m_inCreator = true;
		else if (qName.equalsIgnoreCase("consumer-id"))
			m_inConsumerId = true;
		else if (qName.equalsIgnoreCase("abbreviate-xpe-msg"))
			m_inXpe = true;
		else if (qName.equalsIgnoreCase("prefix"))
			m_inNsPrefix = true;
		else if (qName.equalsIgnoreCase("namespace"))
			m_inNs = true;
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase("creator"))
			m_inCreator = false;
		else if (qName.equalsIgnoreCase("consumer-id"))
			m_inConsumerId = false;
		else if (qName.equalsIgnoreCase("abbreviate-xpe-msg"))
			m_inXpe = false;
		else if (qName.equalsIgnoreCase("prefix"))
			m_inNsPrefix = false;
		else if (qName.equalsIgnoreCase("namespace"))
			m_inNs = false;
		else if (qName.equalsIgnoreCase("namespace-table-entry"))
		{
			// For example, a prefix "a" with namespace "urn:x" becomes "a=urn:x". Both buffers are
			// then cleared so the next namespace entry starts empty.
			m_currentNsPrefix.append('=');
			m_currentNsPrefix.append(m_currentNsUri);
			m_currentNamespaces.add(m_currentNsPrefix.toString());
			
			m_currentNsPrefix.delete(0, m_currentNsPrefix.length());
			m_currentNsUri.delete(0, m_currentNsUri.length());
		}
		else if (qName.equalsIgnoreCase(m_tableEntryName))
		{
			// When an entry has no namespaces, the namespace array is passed as null rather than
			// empty.
			if (m_currentNamespaces.size() == 0)
			{
				// An absent or empty consumer-id gives -1. Non-numeric text makes Long.parseLong
				// throw, and parse rewraps that as a SEMPParseException.
				if (m_currentConsumerId.length() > 0)
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(), null, Long.parseLong(m_currentConsumerId.toString()), m_currentCreator.toString()));
				else
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(), null, -1, m_currentCreator.toString()));
			}
			else 
			{			
				String[] namespaces = new String[m_currentNamespaces.size()];
				for (int i=0; i<m_currentNamespaces.size(); i++)
				{
					namespaces[i] = m_currentNamespaces.get(i);
				}
				
				if (m_currentConsumerId.length() > 0)
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(), namespaces, Long.parseLong(m_currentConsumerId.toString()), m_currentCreator.toString()));
				else
					m_subscriptions.add(new SubscriptionXpe(m_currentXPE.toString(), namespaces, -1, m_currentCreator.toString()));
			}
			
			// Resets the per-entry state so that values from one entry never carry into the next.
			m_currentXPE.delete(0, m_currentXPE.length());
			m_currentCreator.delete(0, m_currentCreator.length());
			m_currentConsumerId.delete(0, m_currentConsumerId.length());
			m_currentNamespaces.clear();
			
			m_inTableEntry = false;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);

		// The else-if order means only one buffer receives each chunk of text, with XPE text
		// checked first.
		if (m_inXpe)
			m_currentXPE.append(ch, start, length);
		else if (m_inCreator)
			m_currentCreator.append(ch, start, length);
		else if (m_inConsumerId)
			m_currentConsumerId.append(ch, start, length);
		else if (m_inNsPrefix)
			m_currentNsPrefix.append(ch, start, length);
		else if (m_inNs)
			m_currentNsUri.append(ch, start, length);
	}

	/**
	 * Document path returns the parsed response; the streaming path returns a response with a null
	 * document, so results must be read from getSubscriptions.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException 
	{
		// Small replies go through the document parser; larger ones are streamed with SAX
		if( response.getBodyAsString().length() < 5000)
		{
			if (m_isFilters)
				return parseFilters(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
			else
				return parseSubscriptions(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		else			
		{
			// The parser is initialised with the raw body, but SAX then reads a copy after
			// insertAdapterNamespace has changed it.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);
			StringReader reader = new StringReader(respBodyBuffer.toString());
			try 
			{
				mSAXParser.parse(new InputSource(reader), this);		
				processResponse();
			}
			catch (Exception ex) 
			{
				// Any failure, including a bad consumer-id number, is wrapped together with the
				// body text that was actually parsed.
				throw new SEMPParseException(ex.getMessage(), ex, respBodyBuffer.toString());
			}
			
			return new SEMPProtocolResponse(null);
		}
	}
	
	public Set<Xpe> getSubscriptions()
	{
		return m_subscriptions;
	}

	protected SEMPProtocolResponse parseSubscriptions(SEMPProtocolResponse response) throws SEMPParseException 
	{	
		RpcReplyDocument	replyDocument = (RpcReplyDocument) response.getDocument();
		
		// A reply with no subscriber raises SEMPParseException wrapping
		// NoSuchObjectInstanceException. Otherwise only the first subscriber's table is read.
		if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().sizeOfSubscriberArray() == 0)
			throw new SEMPParseException("Subscriber doesn't exist", new NoSuchObjectInstanceException("Subscriber doesn't exist"), response.toString());
		
		int numSubscriptions = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getSubscriptionTableEntries().getSubscriptionTableEntryArray().length;
		for (int i=0; i<numSubscriptions; i++) 
		{						
			SubscriptionFilterEntryType xpeEntry = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getSubscriptionTableEntries().getSubscriptionTableEntryArray(i);	
			
			parseXpe( xpeEntry, false );			
		}
		
		return	response;
	}
	
	protected SEMPProtocolResponse parseFilters(SEMPProtocolResponse response) throws SEMPParseException 
	{	
		RpcReplyDocument	replyDocument = (RpcReplyDocument) response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().sizeOfSubscriberArray() == 0)
			throw new SEMPParseException("Subscriber doesn't exist", new NoSuchObjectInstanceException("Subscriber doesn't exist"), response.toString());
		
		// Mirrors parseSubscriptions but reads the filter table and asks parseXpe for plain Xpe
		// objects.
		int numSubscriptions = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getFilterTableEntries().getFilterTableEntryArray().length;
		for (int i=0; i<numSubscriptions; i++) 
		{						
			SubscriptionFilterEntryType xpeEntry = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getFilterTableEntries().getFilterTableEntryArray(i);	
			parseXpe( xpeEntry, true );			
		}
		
		return	response;
	}
	
	/**
	 * Filters become plain Xpe objects without a consumer id. Subscriptions become
	 * SubscriptionXpe, using -1 when no consumer id is set. In the document path, namespaces stay
	 * null unless the entry has a namespace table.
	 */
	protected void parseXpe(SubscriptionFilterEntryType xpeEntry, boolean filter)
	{
		String xpeStr = xpeEntry.getAbbreviateXpeMsg();
		String creator = xpeEntry.getCreator().toString();
		
		String[] namespaces = null;		
		if (xpeEntry.isSetNamespaceTableEntries())
		{
			int numNamespaces = xpeEntry.getNamespaceTableEntries().sizeOfNamespaceTableEntryArray();
			namespaces = new String[numNamespaces];
			
			for (int j=0; j<numNamespaces; j++)
			{
				String nsprefix = xpeEntry.getNamespaceTableEntries().getNamespaceTableEntryArray(j).getPrefix();						
				String nsuri = xpeEntry.getNamespaceTableEntries().getNamespaceTableEntryArray(j).getNamespace();
				// A prefix "p" with namespace "urn:y" gives "p=urn:y", the same form the streaming
				// path builds.
				namespaces[j] = nsprefix + "=" + nsuri;
			}
		}
				
		if (filter)
			m_subscriptions.add(new Xpe(xpeStr, namespaces, creator));
		else
		{
			if (xpeEntry.isSetConsumerId())		
				m_subscriptions.add(new SubscriptionXpe(xpeStr, namespaces, xpeEntry.getConsumerId(), creator));
			else
				m_subscriptions.add(new SubscriptionXpe(xpeStr, namespaces,  -1, creator));
		}
	}	
}
