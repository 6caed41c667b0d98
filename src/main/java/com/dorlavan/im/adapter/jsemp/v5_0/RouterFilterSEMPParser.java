/*
 * Collects the discard or priority XPE filters from a SEMP reply into a set of Xpe or PriorityXpe
 * objects; the constructor flag chooses which kind. parse is the entry point. It either reads the
 * typed reply document through parseDiscardFilters or parsePriorityFilters, or streams the body
 * through SAX. In the SAX path, startElement, characters and endElement drive in-element flags and
 * text buffers held in instance fields. Both paths add to the same m_filters set, which getFilters
 * exposes. After the SAX path the returned response has no document, so callers must read the
 * results from getFilters.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.xpe.PriorityXpe;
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

import sempSchemaV5_0.RpcReplyDocument;

/**
 * Class to parse the SEMP responses for discard and priority filter queries.
 * Responses shorter than 5000 characters are handed to the default SEMP
 * parser; larger ones are streamed through SAX.
 * 
 */
public class RouterFilterSEMPParser extends DefaultHandler2 implements SEMPParser {
	/**
	 * Fixed at construction; it selects both the element names matched below and whether entries
	 * become Xpe or PriorityXpe.
	 */
	private boolean m_isDiscardFilters;
	/**
	 * The code expects this element nested inside one of the same name: the outer one is the table
	 * and the inner one is a single filter. A filter is stored only when an inner one closes.
	 */
	private String m_tableEntryName;
	// The filters
	private HashSet<Xpe> m_filters;

	/**
	 * Each flag is set between the start and end tags of its element, and characters uses the
	 * flags to route text into the buffers below.
	 */
	private boolean m_inCos = false;
	private boolean m_inXpe;
	private boolean m_inNsPrefix;
	/**
	 * Namespace elements are nested the same way: text inside the inner one is the URI, and
	 * closing the outer one completes one prefix=URI pair.
	 */
	private boolean m_inOuterNamespace;
	private boolean m_inInnerNamespace;
	private boolean m_inOuterTable;
	private boolean m_inInnerTable;

	/**
	 * Text buffers for the filter being read; they are emptied after each completed entry or
	 * namespace rather than reallocated.
	 */
	private StringBuilder m_currentXPE;
	private StringBuilder m_currentNsPrefix;
	private StringBuilder m_currentNsUri;
	private StringBuilder m_currentCos;
	/**
	 * Holds the "prefix=uri" strings of the current filter, in document order.
	 */
	private ArrayList<String> m_currentNamespaces;
	private String m_xpeEntryName;

	public RouterFilterSEMPParser(boolean isDiscardFilters) {
		m_inOuterTable = false;
		m_inInnerTable = false;
		m_filters = new HashSet<Xpe>();
		m_inXpe = false;
		m_inNsPrefix = false;
		m_inCos = false;
		m_inOuterNamespace = false;
		m_inInnerNamespace = false;
		m_currentXPE = new StringBuilder();
		m_currentNsPrefix = new StringBuilder();
		m_currentNsUri = new StringBuilder();
		m_currentCos = new StringBuilder();
		m_currentNamespaces = new ArrayList<String>();
		m_isDiscardFilters = isDiscardFilters;
		if (m_isDiscardFilters) {
			m_tableEntryName = "discard-filter";
			m_xpeEntryName = "discard-filter-xpe";
		} else {
			m_tableEntryName = "priority-filter";
			m_xpeEntryName = "priority-filter-xpe";
		}
	}

	/** {@inheritDoc} See super for description */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses qName, ignoring case; uri and localName are not consulted.
		if (qName.equalsIgnoreCase("cos")) {
			m_inCos = true;
		} else if (qName.equalsIgnoreCase(m_xpeEntryName)) {
			m_inXpe = true;
		} else if (qName.equalsIgnoreCase("prefix")) {
			m_inNsPrefix = true;
		} else if (qName.equalsIgnoreCase("namespace")) {
			// A namespace start while already inside one marks the inner element; deeper nesting
			// is not tracked separately.
			if (m_inOuterNamespace) {
				m_inInnerNamespace = true;
			} else {
				m_inOuterNamespace = true;
			}
		} else if (qName.equalsIgnoreCase(m_tableEntryName)) {
			if (m_inOuterTable) {
				m_inInnerTable = true;
			} else {
				m_inOuterTable = true;
			}
		}
	}

	/** {@inheritDoc} See super for description */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equalsIgnoreCase("cos")) {
			m_inCos = false;
		} else if (qName.equalsIgnoreCase(m_xpeEntryName)) {
			m_inXpe = false;
		} else if (qName.equalsIgnoreCase("prefix")) {
			m_inNsPrefix = false;
		} else if (qName.equalsIgnoreCase("namespace")) {
			if (m_inInnerNamespace) {
				m_inInnerNamespace = false;
			} else {
				m_inOuterNamespace = false;
				// form namespace out of prefix and uri
				m_currentNsPrefix.append('=');
				m_currentNsPrefix.append(m_currentNsUri);
				m_currentNamespaces.add(m_currentNsPrefix.toString());
				// reset for next namespace
				m_currentNsPrefix.delete(0, m_currentNsPrefix.length());
				m_currentNsUri.delete(0, m_currentNsUri.length());
			}
		} else if (qName.equalsIgnoreCase(m_tableEntryName)) {
			if (m_inInnerTable) {
				m_inInnerTable = false;
				// determine the target namespaces
				String namespaces[] = null;
				// With no namespaces collected, null is passed to the filter constructor rather
				// than an empty array.
				if (m_currentNamespaces.size() != 0) {
					namespaces = new String[m_currentNamespaces.size()];
					for (int i = 0; i < m_currentNamespaces.size(); i++) {
						namespaces[i] = m_currentNamespaces.get(i);
					}
				}

				if (m_isDiscardFilters) {
					m_filters.add(new Xpe(m_currentXPE.toString(), namespaces));
				} else {
					// The cos text is trimmed and then parsed. A missing or non-numeric value
					// throws NumberFormatException, which the catch in parse wraps as
					// SEMPParseException.
					int priority = Integer.parseInt(m_currentCos.toString()
							.trim());
					m_filters.add(new PriorityXpe(m_currentXPE.toString(),
							namespaces, priority));
				}

				// reset for next entry
				m_currentCos.delete(0, m_currentCos.length());
				m_currentXPE.delete(0, m_currentXPE.length());
				m_currentNamespaces.clear();
			} else {
				m_inOuterTable = false;
			}
		}
	}

	/** {@inheritDoc} See super for description */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Only the first set flag in this order receives the text, and text outside these elements
		// is dropped. SAX may split one element's text across several calls, so the text is
		// appended rather than assigned.
		if (m_inCos) {
			m_currentCos.append(ch, start, length);
		} else if (m_inXpe) {
			m_currentXPE.append(ch, start, length);
		} else if (m_inNsPrefix) {
			m_currentNsPrefix.append(ch, start, length);
		} else if (m_inInnerNamespace) {
			m_currentNsUri.append(ch, start, length);
		}
	}

	/** {@inheritDoc} See super for description */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		// In the small-body path the default parser builds the typed document and the matching
		// method reads it; the returned response keeps that document.
		if (response.getBodyAsString().length() < 5000) {
			if (m_isDiscardFilters) {
				return parseDiscardFilters(SEMP_HTTPProtocolAdapter.DefaultSEMPParser
						.parse(response));
			} else {
				return parsePriorityFilters(SEMP_HTTPProtocolAdapter.DefaultSEMPParser
						.parse(response));
			}
		}

		StringBuffer respBodyBuffer = new StringBuffer(
				response.getBodyAsString());
		// The body goes through insertAdapterNamespace first, and this edited text is what SAX
		// reads and what a parse error reports.
		IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);
		StringReader reader = new StringReader(respBodyBuffer.toString());
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// do not resolve external entities from the response body
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			// This object is the handler, so the callbacks above fill m_filters during this call.
			sp.parse(new InputSource(reader), this);
		} catch (Exception e) {
			// Any failure, including a bad cos value raised from endElement, becomes a
			// SEMPParseException that carries the text that was parsed.
			throw new SEMPParseException(e.getMessage(), e,
					respBodyBuffer.toString());
		}
		return new SEMPProtocolResponse(null); // We have saved what we need
												// from the parse stage...
	}

	/***
	 * Returns the parsed discard or priority filters.
	 * 
	 * @return The set of parsed filters
	 */
	public Set<Xpe> getFilters() {
		// The live set is returned. It is never cleared, so filters from repeated parse calls on
		// one instance accumulate.
		return m_filters;
	}

	protected SEMPProtocolResponse parseDiscardFilters(
			SEMPProtocolResponse response) {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// The reported count is used directly as the loop bound for indexing the filter array.
		int numDiscardFilters = replyDocument.getRpcReply().getRpc().getShow()
				.getCsmp().getDiscardFilter().getNumberDiscardFilters();
		for (int i = 0; i < numDiscardFilters; i++) {
			int numNS = replyDocument.getRpcReply().getRpc().getShow().getCsmp().getDiscardFilter().getDiscardFilters()
					.getDiscardFilterArray(i).getNamespaces()
					.getNamespaceArray().length;
			String namespaces[] = new String[numNS];
			for (int j = 0; j < numNS; j++) {
				String prefix = replyDocument.getRpcReply().getRpc().getShow().getCsmp().getDiscardFilter()
						.getDiscardFilters().getDiscardFilterArray(i).getNamespaces().getNamespaceArray(j)
						.getPrefix();
				String ns = replyDocument.getRpcReply().getRpc().getShow().getCsmp().getDiscardFilter()
						.getDiscardFilters().getDiscardFilterArray(i).getNamespaces().getNamespaceArray(j)
						.getNamespace();
				// Each pair is joined as prefix "=" namespace, the same form the SAX path builds.
				namespaces[j] = prefix + "=" + ns;
			}
			String expression = replyDocument.getRpcReply().getRpc().getShow().getCsmp().getDiscardFilter()
					.getDiscardFilters().getDiscardFilterArray(i)
					.getDiscardFilterXpe();

			// Filters without namespaces use the expression-only constructor here, whereas the SAX
			// path passes null namespaces.
			if (namespaces.length == 0) {
				m_filters.add(new Xpe(expression));
			} else {
				m_filters.add(new Xpe(expression, namespaces));
			}
		}
		return response;
	}

	protected SEMPProtocolResponse parsePriorityFilters(
			SEMPProtocolResponse response) {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		int numPriorityFilters = replyDocument.getRpcReply().getRpc().getShow()
				.getCsmp().getPriorityFilter().getNumberPriorityFilters();
		for (int i = 0; i < numPriorityFilters; i++) {
			int numNS = replyDocument.getRpcReply().getRpc().getShow().getCsmp().getPriorityFilter()
					.getPriorityFilters().getPriorityFilterArray(i)
					.getNamespaces().getNamespaceArray().length;
			String namespaces[] = new String[numNS];
			for (int j = 0; j < numNS; j++) {
				String prefix = replyDocument.getRpcReply().getRpc().getShow().getCsmp()
						.getPriorityFilter().getPriorityFilters()
						.getPriorityFilterArray(i).getNamespaces()
						.getNamespaceArray(j).getPrefix();
				String ns = replyDocument.getRpcReply().getRpc().getShow().getCsmp().getPriorityFilter()
						.getPriorityFilters().getPriorityFilterArray(i)
						.getNamespaces().getNamespaceArray(j).getNamespace();
				namespaces[j] = prefix + "=" + ns;
			}
			String expression = replyDocument.getRpcReply().getRpc().getShow().getCsmp().getPriorityFilter()
					.getPriorityFilters().getPriorityFilterArray(i)
					.getPriorityFilterXpe();
			// Here cos arrives from the typed document as an int, so no text parsing is needed,
			// unlike in the SAX path.
			int cos = replyDocument.getRpcReply().getRpc().getShow().getCsmp()
					.getPriorityFilter().getPriorityFilters()
					.getPriorityFilterArray(i).getCos();

			if (namespaces.length == 0) {
				m_filters.add(new PriorityXpe(expression, cos));
			} else {
				m_filters.add(new PriorityXpe(expression, namespaces, cos));
			}
		}

		return response;
	}
}
