/*
 * Turns a SEMP reply about message spool rates into EndpointDataRates rows, one per endpoint plus
 * one row typed "TOTAL", and records the paging position in the request filter. parse picks a
 * route by body size: bodies under 5000 characters go through the generic document parser and then
 * parseEndpointDataRates, which walks the XmlBeans reply tree, while longer ones are streamed
 * through the SAX callbacks. In the SAX route, startElement raises a per-element flag, characters
 * appends text to the buffer of the raised flag, and endElement lowers flags and, when a rates
 * block closes, parses the buffers into a row and clears them. Both routes add rows to the same
 * m_dataRates set, which getDataRates returns. Both also either copy the more-cookie paging values
 * into an EndpointDataRatesPagingFilter or mark paging as finished.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * SEMPParser implementation for endpoint data rates.
 * This implementation processes message spool rates responses.
 */
public class EndpointDataRatesSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * Element names for a per-endpoint rates block and for the aggregate block; closing either one
	 * in endElement emits a row.
	 */
	private static final String MESSAGE_SPOOL_RATES = "message-spool-rates";
	private static final String TOTAL_MESSAGE_SPOOL_RATES = "total-message-spool-rates";

	/**
	 * Leaf elements whose text is gathered into the matching m_current buffers; each is compared
	 * case-insensitively against qName.
	 */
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


	/**
	 * more-cookie wraps the three paging elements below, and those are only flagged while inside
	 * it.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String TYPE_INDEX = "rates-following-type";
	private static final String NAME_INDEX = "rates-following-name";
	private static final String RATES_INDEX = "rates-rates";


	/**
	 * Rows from both parse routes, kept in insertion order; getDataRates hands out this same set,
	 * and no method in this class empties it, so rows from repeated parse calls on one instance
	 * accumulate.
	 */
	private LinkedHashSet<EndpointDataRates> m_dataRates = new LinkedHashSet<EndpointDataRates>();
	
	/**
	 * Set and cleared around the two block elements; characters does not consult them, so text
	 * routing depends only on the leaf flags below.
	 */
	protected boolean m_inMsgSpoolRates = false;
	protected boolean m_inTotalMsgSpoolRates = false;

	/**
	 * One flag per leaf element; characters checks them in a fixed order, so if more than one were
	 * raised, the first in that order would take the text.
	 */
	private boolean m_inEndptType = false;
	private boolean m_inEndptName = false;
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
	 * Text buffers; SAX may deliver one element's text over several characters calls, so text is
	 * appended and only read when the enclosing block closes.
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
	/**
	 * Raw text of the cookie's paging elements, read and cleared when more-cookie closes.
	 */
	private StringBuilder m_typeIndex = new StringBuilder();
	private StringBuilder m_nameIndex = new StringBuilder();
	private StringBuilder m_ratesIndex = new StringBuilder();

	/**
	 * May be null or of another Filter type; paging state is written back only when it is an
	 * EndpointDataRatesPagingFilter.
	 */
	private Filter filter;

	/**
	 * Paging values taken from the more-cookie of the current SAX parse; -1 and null mean no
	 * cookie was seen.
	 */
	private int ratesTypeIndex = -1;
	private String ratesNameIndex = null;
	private String ratesRatesIndex = null;

	/** 
    * Construct EndpointDataRatesSEMPParser.
    * @param filter
    * @exception ParserConfigurationException
    * @exception SAXException
    **/
   public EndpointDataRatesSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
		// Only the filter is stored; SAX setup is done by the inherited initializeParser call
		// inside parse.
		this.filter = filter;
   }

	/** Implements ContentHandler.startElement. */
	@Override
	public void startElement(
			String uri,
			String localName,
			String qName,
			Attributes attributes)
		throws SAXException {
		// The base handler runs first, so it sees every event before the flags here change.
		super.startElement(
			uri,
			localName,
			qName,
			attributes);

		// Block flags; the fields of a block are gathered by the leaf branches that follow.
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

	/** Implements ContentHandler.endElement. */
	@Override
	public void endElement(String uri, String localName, String qName)
		throws SAXException {
		super.endElement(uri, localName, qName);

		EndpointDataRates dataRates = null;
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
			// Built at the closing tag so that the text of every child has been collected. For
			// example, a block holding qendpt-name q1 and current-ingress-rate-per-second 25
			// yields a row named q1 with a current ingress rate of 25. An absent or non-numeric
			// value leaves a buffer that Long.parseLong rejects with NumberFormatException, which
			// parse wraps in a SEMPParseException.
			dataRates = new EndpointDataRates(
					m_currentEndptType.toString(),
					m_currentEndptName.toString());
			dataRates.setCurrIngressByteRatePerSec(
					Long.parseLong(m_currentCurrIngByteRatePerSec.toString()));
			dataRates.setCurrIngressRatePerSec(
					Long.parseLong(m_currentCurrIngRatePerSec.toString()));
			dataRates.setCurrEgressByteRatePerSec(
					Long.parseLong(m_currentCurrEgByteRatePerSec.toString()));
			dataRates.setCurrEgressRatePerSec(
					Long.parseLong(m_currentCurrEgRatePerSec.toString()));
			dataRates.setAvgIngressByteRatePerMin(
					Long.parseLong(m_currentAvgIngByteRatePerSec.toString()));
			dataRates.setAvgIngressRatePerMin(
					Long.parseLong(m_currentAvgIngRatePerSec.toString()));
			dataRates.setAvgEgressByteRatePerMin(
					Long.parseLong(m_currentAvgEgByteRatePerSec.toString()));
			dataRates.setAvgEgressRatePerMin(
					Long.parseLong(m_currentAvgEgRatePerSec.toString()));
			m_dataRates.add(dataRates);

			// Clearing every buffer stops one block's text from being prefixed to the next block's
			// values.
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
		} 
		else if (qName.equalsIgnoreCase(TOTAL_MESSAGE_SPOOL_RATES)) {
			// The aggregate row uses the literal type "TOTAL" and a null name; the type and name
			// buffers are still cleared below so leftover text cannot reach the next row.
			dataRates = new EndpointDataRates("TOTAL", null);
			dataRates.setCurrIngressByteRatePerSec(
					Long.parseLong(m_currentCurrIngByteRatePerSec.toString()));
			dataRates.setCurrIngressRatePerSec(
					Long.parseLong(m_currentCurrIngRatePerSec.toString()));
			dataRates.setCurrEgressByteRatePerSec(
					Long.parseLong(m_currentCurrEgByteRatePerSec.toString()));
			dataRates.setCurrEgressRatePerSec(
					Long.parseLong(m_currentCurrEgRatePerSec.toString()));
			dataRates.setAvgIngressByteRatePerMin(
					Long.parseLong(m_currentAvgIngByteRatePerSec.toString()));
			dataRates.setAvgIngressRatePerMin(
					Long.parseLong(m_currentAvgIngRatePerSec.toString()));
			dataRates.setAvgEgressByteRatePerMin(
					Long.parseLong(m_currentAvgEgByteRatePerSec.toString()));
			dataRates.setAvgEgressRatePerMin(
					Long.parseLong(m_currentAvgEgRatePerSec.toString()));
			m_dataRates.add(dataRates);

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
			// These flags are lowered wherever the tag appears, although they are only raised
			// inside more-cookie.
			m_inTypeIndex = false;
	   } else if (qName.equalsIgnoreCase(NAME_INDEX)) {
			m_inNameIndex = false;
	   } else if (qName.equalsIgnoreCase(RATES_INDEX)) {
			m_inRatesIndex = false;
	   } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// The guard means a closing more-cookie without a matching opening one leaves the
			// stored paging values untouched.
			if (m_inMoreCookie) {
				//parse the cookies out
				try {
					// An empty or non-numeric type index makes Integer.parseInt throw; the error
					// is rethrown as a SAXException, which parse turns into a SEMPParseException.
					// Name and rates are kept as text and may be empty.
					ratesTypeIndex = Integer.parseInt(m_typeIndex.toString());
					ratesNameIndex = m_nameIndex.toString();
					ratesRatesIndex = m_ratesIndex.toString();
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}

				// Cleared so that a later cookie in the same stream starts from empty buffers.
				m_typeIndex.delete(0, m_typeIndex.length());
				m_nameIndex.delete(0, m_nameIndex.length());
				m_ratesIndex.delete(0, m_ratesIndex.length());
			}
			m_inMoreCookie = false;
	   }
	}

	/** Implements ContentHandler.characters. */
	@Override
	public void characters(char[] ch, int start, int length)
		throws SAXException {
		super.characters(ch, start, length);

		// Only the first raised flag in this order receives the text; text outside any tracked
		// leaf, such as whitespace between elements, is dropped.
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
	 * Parse the <code>HTTPProtocolResponse</code>.
	 * @param response        The <code>HTTPProtocolResponse</code> to parse.
	 * @return                A <code>SEMPProtocolResponse</code>.
    * @exception SEMPParseException
	 */
   public SEMPProtocolResponse parse(HTTPProtocolResponse response)
		throws SEMPParseException {

		// small responses are handled by the document parser, larger ones by SAX
		if (response.getBodyAsString().length() < 5000) {
			// Example: a 4999-character body takes this route and a 5000-character body takes the
			// SAX route below. Here parseEndpointDataRates fills m_dataRates and the filter and
			// returns the generic parser's response.
			return parseEndpointDataRates(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}

		super.initializeParser(response.getBodyAsString());
		// Reset so that a response with no more-cookie cannot reuse paging values from an earlier
		// parse on the same instance, which would keep paging going.
		ratesTypeIndex = -1;
		ratesNameIndex = null;
		ratesRatesIndex = null;

		// The namespace is inserted into this copy, and it is the text of this copy that the SAX
		// parser reads and that goes into any SEMPParseException.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try {
			// The callbacks above run during this call; processResponse follows only after the
			// whole body has been read.
			mSAXParser.parse(new InputSource(strreader), this); // parse the response
			processResponse();

			  //set parsed values back into the filter object
			  if (filter != null && filter instanceof EndpointDataRatesPagingFilter) {
				EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter) filter;

				// Paging continues only when all three cookie values are usable: a non-negative
				// type index and a non-empty name and rates. Example: type 2, name q1 and a
				// non-empty rates value are copied; with no cookie, the type stays at the -1 set
				// above and the else branch ends paging.
				if (ratesTypeIndex >= 0 && ratesNameIndex != null && ratesNameIndex.length() > 0 &&
						ratesRatesIndex != null && ratesRatesIndex.length() > 0) {
					pageFilter.setRatesTypeIndex(ratesTypeIndex);
					pageFilter.setRatesNameIndex(ratesNameIndex);
					pageFilter.setRatesRatesIndex(ratesRatesIndex);
				} else {
					//set the end of the paging
					pageFilter.setRatesTypeIndex(-1);
					pageFilter.setRatesNameIndex(null);
					pageFilter.setRatesRatesIndex(null);
					
					//also reset the count parameter
					if (pageFilter.getCount() > 0) pageFilter.setCount(0);
				}
			  }
		} catch (Exception e) {
		   // Any failure while parsing, including the NumberFormatException and SAXException cases
		   // above, surfaces as one SEMPParseException carrying the namespace-adjusted body.
		   throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// In the SAX route the rows live only in m_dataRates and the filter; the returned response
		// wraps null.
		return new SEMPProtocolResponse(null);
   }

	/**
	 * Get endpoint data rates
	 * @return                    A set of endpoint data rates.
	 */
	public Set<EndpointDataRates> getDataRates() {
		// Returns the live set, not a copy, so callers see later additions and any change they
		// make affects this parser.
		return m_dataRates;
	}

	/**
	 * Translate the <code>SEMPProtocolResponse</code> into a
	 * <code>SEMPProtocolResponse</code>.
    * @param response            The <code>SEMPProtocolResponse</code> to parse.
    * @return                    A <code>SEMPProtocolResponse</code> object
    * @exception SEMPParseException
	 */
   protected SEMPProtocolResponse parseEndpointDataRates(SEMPProtocolResponse response)
		throws SEMPParseException {

		// Expects the generic parser to have produced an RpcReplyDocument; any other document type
		// fails this cast with ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());

		try {
			EndpointDataRates dataRates = null;

			// Without a message-vpn element no rows are added, but the paging state below is still
			// updated.
			if (
					replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageVpn()) {

				int numEndpoints = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().
				     getMessageVpn().sizeOfMessageSpoolRatesArray();

				// One row per message-spool-rates entry, in document order, with values taken from
				// its qendpt-data-rates child.
				for (int i = 0; i < numEndpoints; i++) {
					RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.MessageSpoolRates ratesInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getMessageSpoolRatesArray(i); 

					dataRates = new EndpointDataRates(
							ratesInfo.getQendptType(),
							ratesInfo.getQendptName());
					dataRates.setCurrIngressByteRatePerSec(
							ratesInfo.getQendptDataRates().getCurrentIngressByteRatePerSecond());
					dataRates.setCurrIngressRatePerSec(
							ratesInfo.getQendptDataRates().getCurrentIngressRatePerSecond());
					dataRates.setCurrEgressByteRatePerSec(
							ratesInfo.getQendptDataRates().getCurrentEgressByteRatePerSecond());
					dataRates.setCurrEgressRatePerSec(
							ratesInfo.getQendptDataRates().getCurrentEgressRatePerSecond());
					dataRates.setAvgIngressByteRatePerMin(
							ratesInfo.getQendptDataRates().getAverageIngressByteRatePerMinute());
					dataRates.setAvgIngressRatePerMin(
							ratesInfo.getQendptDataRates().getAverageIngressRatePerMinute());
					dataRates.setAvgEgressByteRatePerMin(
							ratesInfo.getQendptDataRates().getAverageEgressByteRatePerMinute());
					dataRates.setAvgEgressRatePerMin(
							ratesInfo.getQendptDataRates().getAverageEgressRatePerMinute());
					m_dataRates.add(dataRates);
				}

				//add one more item for the total
				int totalRows = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfTotalMessageSpoolRatesArray();
				// Only the first total entry is read; any further ones are ignored.
				if (totalRows > 0) {
						RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.TotalMessageSpoolRates ratesInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getTotalMessageSpoolRatesArray(0); 

						// Same "TOTAL" type and null name as the SAX route, so both routes give
						// rows of the same shape.
						dataRates = new EndpointDataRates("TOTAL", null);
						dataRates.setCurrIngressByteRatePerSec(
								ratesInfo.getQendptDataRates().getCurrentIngressByteRatePerSecond());
						dataRates.setCurrIngressRatePerSec(
								ratesInfo.getQendptDataRates().getCurrentIngressRatePerSecond());
						dataRates.setCurrEgressByteRatePerSec(
								ratesInfo.getQendptDataRates().getCurrentEgressByteRatePerSecond());
						dataRates.setCurrEgressRatePerSec(
								ratesInfo.getQendptDataRates().getCurrentEgressRatePerSecond());
						dataRates.setAvgIngressByteRatePerMin(
								ratesInfo.getQendptDataRates().getAverageIngressByteRatePerMinute());
						dataRates.setAvgIngressRatePerMin(
								ratesInfo.getQendptDataRates().getAverageIngressRatePerMinute());
						dataRates.setAvgEgressByteRatePerMin(
								ratesInfo.getQendptDataRates().getAverageEgressByteRatePerMinute());
						dataRates.setAvgEgressRatePerMin(
								ratesInfo.getQendptDataRates().getAverageEgressRatePerMinute());
						m_dataRates.add(dataRates);
				}
			}

			//set more cookie info into filter
			if (filter != null && filter instanceof EndpointDataRatesPagingFilter) {
			EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter) filter;

			//fetch information from moreCookies
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					// The cookie's XML text is reparsed as an Rpc request so that its
					// rates-following fields can be copied into the filter; an XmlException
					// becomes a ProcessingFailureException.
					RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					pageFilter.setRatesTypeIndex(document.getRpc().getShow().getMessageSpool().getRatesFollowingType());
					pageFilter.setRatesNameIndex(document.getRpc().getShow().getMessageSpool().getRatesFollowingName());
					pageFilter.setRatesRatesIndex(document.getRpc().getShow().getMessageSpool().getRatesRates());
				} 
				catch (XmlException e) {
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}

			} else {
				//clear val
				pageFilter.setRatesTypeIndex(-1);
				pageFilter.setRatesNameIndex(null);
				pageFilter.setRatesRatesIndex(null);

				//also reset the count parameter
				if (pageFilter.getCount() > 0) pageFilter.setCount(0);
			}
			}

		} catch (IMException e) {
			// Failures from the reply model are rethrown with the response's text as context.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}

		// Returns the response it was given; the results are in m_dataRates and in the filter.
		return response;
   }



}
