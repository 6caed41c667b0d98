/*
 * Turns the reply to a message-spool rates query into EndpointDataRates records, one per endpoint
 * row plus one "TOTAL" row, collected in a shared insertion-ordered set that callers read through
 * getDataRates. parse picks the route by body size: short bodies go through the default parser and
 * parseEndpointDataRates walks the resulting typed document, while longer bodies are streamed
 * through the SAX callbacks startElement, characters and endElement. On both routes the
 * more-cookie values are copied into an EndpointDataRatesPagingFilter when one was supplied, or
 * cleared when no further page is indicated. The set is never cleared here, so repeated parse
 * calls on one instance add to the same results.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.EndpointDataRatesPagingFilter;
import com.dorlavan.im.attribute.impl.EndpointDataRates;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * A parser that transforms the document returned from a HTTP transaction into
 * EndpointDataRates objects.
 */
public class EndpointDataRatesSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Element names are compared with equalsIgnoreCase against the SAX qName, so case differences
	 * in the reply still match. The last three names are only recognised while a more-cookie
	 * element is open.
	 */
	private static final String MESSAGE_SPOOL_RATES = "message-spool-rates";
	private static final String TOTAL_MESSAGE_SPOOL_RATES = "total-message-spool-rates";
	private static final String ENDPT_TYPE = "qendpt-type";
	private static final String ENDPT_NAME = "qendpt-name";
	private static final String CURR_ING_BYTE_RATE_PER_SEC = "current-ingress-byte-rate-per-second";
	private static final String CURR_ING_RATE_PER_SEC = "current-ingress-rate-per-second";
	private static final String CURR_EG_BYTE_RATE_PER_SEC = "current-egress-byte-rate-per-second";
	private static final String CURR_EG_RATE_PER_SEC = "current-egress-rate-per-second";
	private static final String AVG_ING_BYTE_RATE_PER_SEC = "average-ingress-byte-rate-per-minute";
	private static final String AVG_ING_RATE_PER_SEC = "average-ingress-rate-per-minute";
	private static final String AVG_EG_BYTE_RATE_PER_SEC = "average-egress-byte-rate-per-minute";
	private static final String AVG_EG_RATE_PER_SEC = "average-egress-rate-per-minute";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String TYPE_INDEX = "rates-following-type";
	private static final String NAME_INDEX = "rates-following-name";
	private static final String RATES_INDEX = "rates-rates";
	/**
	 * Receives every parsed row from both routes in document order, with the total row added after
	 * the endpoint rows it follows. Whether two rows collapse into one entry depends on
	 * EndpointDataRates equality.
	 */
	private LinkedHashSet<EndpointDataRates> m_dataRates = new LinkedHashSet<EndpointDataRates>();

	protected boolean m_inMsgSpoolRates = false;
	protected boolean m_inTotalMsgSpoolRates = false;
	private boolean m_inEndptType = false;
	private boolean m_inEndptName = false;
	/**
	 * One flag per value element: startElement sets it, endElement clears it, and characters uses
	 * it to pick which buffer receives text.
	 */
	private boolean m_inCurrIngByteRatePerSec = false;
	private boolean m_inCurrIngRatePerSec = false;
	private boolean m_inCurrEgByteRatePerSec = false;
	private boolean m_inCurrEgRatePerSec = false;
	private boolean m_inAvgIngByteRatePerSec = false;
	private boolean m_inAvgIngRatePerSec = false;
	private boolean m_inAvgEgByteRatePerSec = false;
	private boolean m_inAvgEgRatePerSec = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inTypeIndex = false;
	private boolean m_inNameIndex = false;
	private boolean m_inRatesIndex = false;
	/**
	 * Text buffers that accumulate element content across possibly several characters calls. They
	 * are emptied once a row has been built so the next row starts blank.
	 */
	private StringBuilder m_currentEndptType = new StringBuilder();
	private StringBuilder m_currentEndptName = new StringBuilder();
	private StringBuilder m_currentCurrIngByteRatePerSec = new StringBuilder();
	private StringBuilder m_currentCurrIngRatePerSec = new StringBuilder();
	private StringBuilder m_currentCurrEgByteRatePerSec = new StringBuilder();
	private StringBuilder m_currentCurrEgRatePerSec = new StringBuilder();
	private StringBuilder m_currentAvgIngByteRatePerSec = new StringBuilder();
	private StringBuilder m_currentAvgIngRatePerSec = new StringBuilder();
	private StringBuilder m_currentAvgEgByteRatePerSec = new StringBuilder();
	private StringBuilder m_currentAvgEgRatePerSec = new StringBuilder();
	private StringBuilder m_typeIndex = new StringBuilder();
	private StringBuilder m_nameIndex = new StringBuilder();
	private StringBuilder m_ratesIndex = new StringBuilder();
	/**
	 * May be null; only an EndpointDataRatesPagingFilter receives paging positions.
	 */
	private Filter filter;
	/**
	 * -1 means no cookie was seen during the SAX pass, which parse treats as "no further page".
	 */
	private int ratesTypeIndex = -1;
	private String ratesNameIndex = null;
	private String ratesRatesIndex = null;


	/**
	 * Gets a new instance of the parser.
	 *
	 * @throws SAXException
	 *             If the xml parser had problems
	 */
	public EndpointDataRatesSEMPParser(Filter filter) throws ParserConfigurationException,
			SAXException {
		this.filter = filter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// The superclass sees every event first; the flags below only add rate-specific tracking
		// on top of it.
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase(MESSAGE_SPOOL_RATES)) {
			m_inMsgSpoolRates = true;
		} else if (qName.equalsIgnoreCase(TOTAL_MESSAGE_SPOOL_RATES)) {
			m_inTotalMsgSpoolRates = true;
		} else if (qName.equalsIgnoreCase(ENDPT_NAME)) {
			m_inEndptName = true;
		} else if (qName.equalsIgnoreCase(ENDPT_TYPE)) {
			m_inEndptType = true;
		} else if (qName.equalsIgnoreCase(CURR_ING_BYTE_RATE_PER_SEC)) {
			m_inCurrIngByteRatePerSec = true;
		} else if (qName.equalsIgnoreCase(CURR_ING_RATE_PER_SEC)) {
			m_inCurrIngRatePerSec = true;
		} else if (qName.equalsIgnoreCase(CURR_EG_BYTE_RATE_PER_SEC)) {
			m_inCurrEgByteRatePerSec = true;
		} else if (qName.equalsIgnoreCase(CURR_EG_RATE_PER_SEC)) {
			m_inCurrEgRatePerSec = true;
		} else if (qName.equalsIgnoreCase(AVG_ING_BYTE_RATE_PER_SEC)) {
			m_inAvgIngByteRatePerSec = true;
		} else if (qName.equalsIgnoreCase(AVG_ING_RATE_PER_SEC)) {
			m_inAvgIngRatePerSec = true;
		} else if (qName.equalsIgnoreCase(AVG_EG_BYTE_RATE_PER_SEC)) {
			m_inAvgEgByteRatePerSec = true;
		} else if (qName.equalsIgnoreCase(AVG_EG_RATE_PER_SEC)) {
			m_inAvgEgRatePerSec = true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(TYPE_INDEX)) {
			m_inTypeIndex = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX)) {
			m_inNameIndex = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(RATES_INDEX)) {
			m_inRatesIndex = true;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Element ends are handled in the same order as starts so each flag is cleared when its
		// element closes.
		super.endElement(uri, localName, qName);
		EndpointDataRates dataRates;
		if (qName.equalsIgnoreCase(ENDPT_NAME)) {
			m_inEndptName = false;
		} else if (qName.equalsIgnoreCase(ENDPT_TYPE)) {
			m_inEndptType = false;
		} else if (qName.equalsIgnoreCase(CURR_ING_BYTE_RATE_PER_SEC)) {
			m_inCurrIngByteRatePerSec = false;
		} else if (qName.equalsIgnoreCase(CURR_ING_RATE_PER_SEC)) {
			m_inCurrIngRatePerSec = false;
		} else if (qName.equalsIgnoreCase(CURR_EG_BYTE_RATE_PER_SEC)) {
			m_inCurrEgByteRatePerSec = false;
		} else if (qName.equalsIgnoreCase(CURR_EG_RATE_PER_SEC)) {
			m_inCurrEgRatePerSec = false;
		} else if (qName.equalsIgnoreCase(AVG_ING_BYTE_RATE_PER_SEC)) {
			m_inAvgIngByteRatePerSec = false;
		} else if (qName.equalsIgnoreCase(AVG_ING_RATE_PER_SEC)) {
			m_inAvgIngRatePerSec = false;
		} else if (qName.equalsIgnoreCase(AVG_EG_BYTE_RATE_PER_SEC)) {
			m_inAvgEgByteRatePerSec = false;
		} else if (qName.equalsIgnoreCase(AVG_EG_RATE_PER_SEC)) {
			m_inAvgEgRatePerSec = false;
		} else if (qName.equalsIgnoreCase(MESSAGE_SPOOL_RATES)) {
			// Building the row when message-spool-rates closes assumes the name, type and all
			// eight rate elements appeared inside it and have been fully buffered by then.
			dataRates = new EndpointDataRates(m_currentEndptType.toString(),
					m_currentEndptName.toString());
			// Long.parseLong needs a plain decimal: empty text from a missing element, or
			// surrounding whitespace, raises NumberFormatException, which leaves endElement
			// unchecked and is wrapped by the catch in parse.
			dataRates.setCurrIngressByteRatePerSec(Long.parseLong(m_currentCurrIngByteRatePerSec
					.toString()));
			dataRates.setCurrIngressRatePerSec(Long.parseLong(m_currentCurrIngRatePerSec
					.toString()));
			dataRates.setCurrEgressByteRatePerSec(Long.parseLong(m_currentCurrEgByteRatePerSec
					.toString()));
			dataRates.setCurrEgressRatePerSec(Long.parseLong(m_currentCurrEgRatePerSec.toString()));
			dataRates.setAvgIngressByteRatePerMin(Long.parseLong(m_currentAvgIngByteRatePerSec
					.toString()));
			dataRates.setAvgIngressRatePerMin(Long.parseLong(m_currentAvgIngRatePerSec.toString()));
			dataRates.setAvgEgressByteRatePerMin(Long.parseLong(m_currentAvgEgByteRatePerSec
					.toString()));
			dataRates.setAvgEgressRatePerMin(Long.parseLong(m_currentAvgEgRatePerSec.toString()));
			m_dataRates.add(dataRates);
			// Clearing every buffer here is what separates rows; without it the next row's text
			// would be appended to this row's, e.g. "12" followed by "7" would parse as 127.
			m_currentEndptType.delete(0, m_currentEndptType.length());
			m_currentEndptName.delete(0, m_currentEndptName.length());
			m_currentCurrIngByteRatePerSec.delete(0, m_currentCurrIngByteRatePerSec.length());
			m_currentCurrIngRatePerSec.delete(0, m_currentCurrIngRatePerSec.length());
			m_currentCurrEgByteRatePerSec.delete(0, m_currentCurrEgByteRatePerSec.length());
			m_currentCurrEgRatePerSec.delete(0, m_currentCurrEgRatePerSec.length());
			m_currentAvgIngByteRatePerSec.delete(0, m_currentAvgIngByteRatePerSec.length());
			m_currentAvgIngRatePerSec.delete(0, m_currentAvgIngRatePerSec.length());
			m_currentAvgEgByteRatePerSec.delete(0, m_currentAvgEgByteRatePerSec.length());
			m_currentAvgEgRatePerSec.delete(0, m_currentAvgEgRatePerSec.length());
			m_inMsgSpoolRates = false;
		} else if (qName.equalsIgnoreCase(TOTAL_MESSAGE_SPOOL_RATES)) {
			// The total row has no endpoint name, so it is stored with type "TOTAL" and a null
			// name.
			dataRates = new EndpointDataRates("TOTAL", null);
			dataRates.setCurrIngressByteRatePerSec(Long.parseLong(m_currentCurrIngByteRatePerSec
					.toString()));
			dataRates.setCurrIngressRatePerSec(Long.parseLong(m_currentCurrIngRatePerSec
					.toString()));
			dataRates.setCurrEgressByteRatePerSec(Long.parseLong(m_currentCurrEgByteRatePerSec
					.toString()));
			dataRates.setCurrEgressRatePerSec(Long.parseLong(m_currentCurrEgRatePerSec.toString()));
			dataRates.setAvgIngressByteRatePerMin(Long.parseLong(m_currentAvgIngByteRatePerSec
					.toString()));
			dataRates.setAvgIngressRatePerMin(Long.parseLong(m_currentAvgIngRatePerSec.toString()));
			dataRates.setAvgEgressByteRatePerMin(Long.parseLong(m_currentAvgEgByteRatePerSec
					.toString()));
			dataRates.setAvgEgressRatePerMin(Long.parseLong(m_currentAvgEgRatePerSec.toString()));
			m_dataRates.add(dataRates);
			// The name and type buffers are cleared too, so any stray text collected for them does
			// not leak into the next row.
			m_currentEndptType.delete(0, m_currentEndptType.length());
			m_currentEndptName.delete(0, m_currentEndptName.length());
			m_currentCurrIngByteRatePerSec.delete(0, m_currentCurrIngByteRatePerSec.length());
			m_currentCurrIngRatePerSec.delete(0, m_currentCurrIngRatePerSec.length());
			m_currentCurrEgByteRatePerSec.delete(0, m_currentCurrEgByteRatePerSec.length());
			m_currentCurrEgRatePerSec.delete(0, m_currentCurrEgRatePerSec.length());
			m_currentAvgIngByteRatePerSec.delete(0, m_currentAvgIngByteRatePerSec.length());
			m_currentAvgIngRatePerSec.delete(0, m_currentAvgIngRatePerSec.length());
			m_currentAvgEgByteRatePerSec.delete(0, m_currentAvgEgByteRatePerSec.length());
			m_currentAvgEgRatePerSec.delete(0, m_currentAvgEgRatePerSec.length());
			m_inTotalMsgSpoolRates = false;
		} else if (qName.equalsIgnoreCase(TYPE_INDEX)) {
			m_inTypeIndex = false;
		} else if (qName.equalsIgnoreCase(NAME_INDEX)) {
			m_inNameIndex = false;
		} else if (qName.equalsIgnoreCase(RATES_INDEX)) {
			m_inRatesIndex = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// The flag check skips a closing more-cookie that was never opened, leaving the stored
			// positions untouched.
			if (m_inMoreCookie) {
				try {
					// Integer.parseInt fails on empty or non-numeric type text; the error is
					// rethrown as SAXException so the SAX parse stops and parse reports it.
					ratesTypeIndex = Integer.parseInt(m_typeIndex.toString());
					ratesNameIndex = m_nameIndex.toString();
					ratesRatesIndex = m_ratesIndex.toString();
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				// Emptied after use so a second cookie in the same document would not be
				// concatenated onto the first.
				m_typeIndex.delete(0, m_typeIndex.length());
				m_nameIndex.delete(0, m_nameIndex.length());
				m_ratesIndex.delete(0, m_ratesIndex.length());
			}
			m_inMoreCookie = false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);

		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than assigned. Only the first set flag in this chain receives the text.
		if (m_inEndptType) {
			m_currentEndptType.append(ch, start, length);
		} else if (m_inEndptName) {
			m_currentEndptName.append(ch, start, length);
		} else if (m_inCurrIngByteRatePerSec) {
			m_currentCurrIngByteRatePerSec.append(ch, start, length);
		} else if (m_inCurrIngRatePerSec) {
			m_currentCurrIngRatePerSec.append(ch, start, length);
		} else if (m_inCurrEgByteRatePerSec) {
			m_currentCurrEgByteRatePerSec.append(ch, start, length);
		} else if (m_inCurrEgRatePerSec) {
			m_currentCurrEgRatePerSec.append(ch, start, length);
		} else if (m_inAvgIngByteRatePerSec) {
			m_currentAvgIngByteRatePerSec.append(ch, start, length);
		} else if (m_inAvgIngRatePerSec) {
			m_currentAvgIngRatePerSec.append(ch, start, length);
		} else if (m_inAvgEgByteRatePerSec) {
			m_currentAvgEgByteRatePerSec.append(ch, start, length);
		} else if (m_inAvgEgRatePerSec) {
			m_currentAvgEgRatePerSec.append(ch, start, length);
		} else if (m_inTypeIndex) {
			m_typeIndex.append(ch, start, length);
		} else if (m_inNameIndex) {
			m_nameIndex.append(ch, start, length);
		} else if (m_inRatesIndex) {
			m_ratesIndex.append(ch, start, length);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// Bodies under 5000 characters use the typed-document route, e.g. a 4999-character body
		// goes to parseEndpointDataRates while a 5000-character body is streamed through the SAX
		// callbacks.
		if (response.getBodyAsString().length() < 5000) { // put in a reasonable upper limit for
															// default parsing of document
			return parseEndpointDataRates(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} else {
			// The superclass is prepared with the raw body before the namespace-adjusted copy
			// below is parsed.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// The buffer is modified in place, and that modified text is what the SAX parser reads
			// and what any error reports.
			IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			try {
				// Passing this object as the handler routes every element event to the overrides
				// above, which fill m_dataRates and the paging fields.
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				if ((filter != null) && (filter instanceof EndpointDataRatesPagingFilter)) {
					EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter)filter;
					// A next page is recorded only when the cookie yielded a non-negative type
					// index and non-empty name and rates values, e.g. type 0 with name "q1" and
					// rates "r" qualifies, while an absent cookie leaves type -1 and falls through
					// to the reset.
					if ((ratesTypeIndex >= 0) && (ratesNameIndex != null) && (ratesNameIndex.length() > 0) && 
							(ratesRatesIndex != null) && (ratesRatesIndex.length() > 0)) {
						pageFilter.setRatesTypeIndex(ratesTypeIndex);
						pageFilter.setRatesNameIndex(ratesNameIndex);
						pageFilter.setRatesRatesIndex(ratesRatesIndex);
					}
					else {
						// Clearing the positions and zeroing a positive count tells the filter
						// there is nothing more to fetch.
						pageFilter.setRatesTypeIndex(-1);
						pageFilter.setRatesNameIndex(null);
						pageFilter.setRatesRatesIndex(null);
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}		
			} catch (Exception e) {
				// Any failure, including NumberFormatException from the rate text or SAXException
				// from the cookie, is reported with the namespace-adjusted body attached.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			// This route returns a response without a document, so callers must read the rows from
			// getDataRates.
			return new SEMPProtocolResponse(null);
		}
	}

	/**
	 * Returns the endpoint data rates parsed from the response.
	 *
	 * @return the set of parsed data rates
	 */
	public Set<EndpointDataRates> getDataRates() {
		// Returns the live field, so callers see rows added by later parse calls on the same
		// instance.
		return m_dataRates;
	}

	/**
	 * Typed-document counterpart of the SAX route: it fills m_dataRates from the reply document
	 * and sets the paging filter from the more-cookie, then returns the given response.
	 */
	protected SEMPProtocolResponse parseEndpointDataRates(SEMPProtocolResponse response)
			throws SEMPParseException {
		// The cast assumes the default parser produced an RpcReplyDocument; any other document
		// type would throw ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		try {
			EndpointDataRates dataRates = null;
			// When the reply has no message-vpn element no rows are added, but the paging filter
			// below is still updated.
			if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageVpn()) {
				int numEndpoints = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool()
						.getMessageVpn().sizeOfMessageSpoolRatesArray();
				// One row per message-spool-rates entry, read from the nested data-rates element
				// in the same order as the SAX route's setters.
				for (int i = 0; i < numEndpoints; i++) {
					RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.MessageSpoolRates ratesInfo =
							replyDocument.getRpcReply().getRpc().getShow().getMessageSpool()
									.getMessageVpn().getMessageSpoolRatesArray(i);
					dataRates = new EndpointDataRates(ratesInfo.getQendptType(),
							ratesInfo.getQendptName());
					dataRates.setCurrIngressByteRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentIngressByteRatePerSecond());
					dataRates.setCurrIngressRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentIngressRatePerSecond());
					dataRates.setCurrEgressByteRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentEgressByteRatePerSecond());
					dataRates.setCurrEgressRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentEgressRatePerSecond());
					dataRates.setAvgIngressByteRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageIngressByteRatePerMinute());
					dataRates.setAvgIngressRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageIngressRatePerMinute());
					dataRates.setAvgEgressByteRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageEgressByteRatePerMinute());
					dataRates.setAvgEgressRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageEgressRatePerMinute());
					m_dataRates.add(dataRates);
				}
				// Only the first total entry is used; a count of zero adds no total row.
				int totalRows =
						replyDocument.getRpcReply().getRpc().getShow().getMessageSpool()
								.getMessageVpn().sizeOfTotalMessageSpoolRatesArray();
				if (totalRows > 0) {
					RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.TotalMessageSpoolRates ratesInfo =
							replyDocument.getRpcReply().getRpc().getShow().getMessageSpool()
									.getMessageVpn().getTotalMessageSpoolRatesArray(0);
					dataRates = new EndpointDataRates("TOTAL", null);
					dataRates.setCurrIngressByteRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentIngressByteRatePerSecond());
					dataRates.setCurrIngressRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentIngressRatePerSecond());
					dataRates.setCurrEgressByteRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentEgressByteRatePerSecond());
					dataRates.setCurrEgressRatePerSec(ratesInfo.getQendptDataRates()
							.getCurrentEgressRatePerSecond());
					dataRates.setAvgIngressByteRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageIngressByteRatePerMinute());
					dataRates.setAvgIngressRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageIngressRatePerMinute());
					dataRates.setAvgEgressByteRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageEgressByteRatePerMinute());
					dataRates.setAvgEgressRatePerMin(ratesInfo.getQendptDataRates()
							.getAverageEgressRatePerMinute());
					m_dataRates.add(dataRates);
				}
			}
			// The instanceof test also excludes a null filter.
			if ((filter != null) && (filter instanceof EndpointDataRatesPagingFilter)) {
				EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter) filter;
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The more-cookie content is itself parsed as an rpc request document, and
						// its following-type, following-name and rates values become the next
						// page's positions.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						pageFilter.setRatesTypeIndex(document.getRpc().getShow().getMessageSpool().getRatesFollowingType());
						pageFilter.setRatesNameIndex(document.getRpc().getShow().getMessageSpool().getRatesFollowingName());
						pageFilter.setRatesRatesIndex(document.getRpc().getShow().getMessageSpool().getRatesRates());
					} catch (XmlException e) {
						// A cookie that does not parse as an rpc document is rethrown as
						// ProcessingFailureException rather than silently dropped.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				}
				else {
					// Without a cookie there is no next page, so the positions are cleared and a
					// positive count is set to 0, matching the SAX route's reset.
					pageFilter.setRatesTypeIndex(-1);
					pageFilter.setRatesNameIndex(null);
					pageFilter.setRatesRatesIndex(null);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch (IMException e) {
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		// The same response object passed in is returned; the parsed rows are only available
		// through getDataRates.
		return response;
	}

}
