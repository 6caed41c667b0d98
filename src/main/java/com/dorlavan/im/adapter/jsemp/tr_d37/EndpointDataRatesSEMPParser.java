/*
 * Reads a SEMP reply that lists message-spool rates and turns each per-endpoint rate group into an
 * EndpointDataRates record, plus one record typed "TOTAL", collected in an insertion-ordered set
 * read through getDataRates. Bodies under 5000 characters go through the default parser and an
 * XMLBeans tree walk in parseEndpointDataRates. Longer bodies are streamed through the SAX
 * callbacks startElement, characters and endElement, which share boolean "inside element" flags
 * and StringBuilder text buffers. Both paths then copy the more-cookie continuation indices into
 * an EndpointDataRatesPagingFilter, or reset them when the reply has no cookie. Nothing clears the
 * set, so records from repeated parse calls on one instance accumulate.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * 
 * Parser for endpoint data rates
 * 
 */
public class EndpointDataRatesSEMPParser extends SEMPSAXParser implements SEMPParser {

    private static final String MESSAGE_SPOOL_RATES = "message-spool-rates";
    private static final String TOTAL_MESSAGE_SPOOL_RATES = "total-message-spool-rates";
    private static final String ENDPT_TYPE = "qendpt-type";
    private static final String ENDPT_NAME = "qendpt-name";
    private static final String CURR_ING_BYTE_RATE_PER_SEC = "current-ingress-byte-rate-per-second";
    private static final String CURR_ING_RATE_PER_SEC = "current-ingress-rate-per-second";
    private static final String CURR_EG_BYTE_RATE_PER_SEC = "current-egress-byte-rate-per-second";
    private static final String CURR_EG_RATE_PER_SEC = "current-egress-rate-per-second";
    /**
     * These four element names hold per-minute averages, and endElement feeds their text to the
     * ...PerMin setters of EndpointDataRates.
     */
    private static final String AVG_ING_BYTE_RATE_PER_SEC = "average-ingress-byte-rate-per-minute";
    private static final String AVG_ING_RATE_PER_SEC = "average-ingress-rate-per-minute";
    private static final String AVG_EG_BYTE_RATE_PER_SEC = "average-egress-byte-rate-per-minute";
    private static final String AVG_EG_RATE_PER_SEC = "average-egress-rate-per-minute";
    private static final String MORE_COOKIE = "more-cookie";
    /**
     * The three rates-following-* names are matched only while the parser is inside a more-cookie
     * element; see startElement.
     */
    private static final String TYPE_INDEX = "rates-following-type";
    private static final String NAME_INDEX = "rates-following-name";
    private static final String RATES_INDEX = "rates-rates";

    /**
     * Insertion order is kept, so records come out in the order the reply lists them, with the
     * TOTAL record added where its group ends. Records that EndpointDataRates treats as equal are
     * stored once.
     */
    private LinkedHashSet<EndpointDataRates> m_dataRates = new LinkedHashSet<EndpointDataRates>();

    /**
     * Set when a per-endpoint or total rate group opens and cleared when endElement builds that
     * group's record.
     */
    protected boolean m_inMsgSpoolRates = false;
    protected boolean m_inTotalMsgSpoolRates = false;

    /**
     * Each flag is true only between the start and end tags of its leaf element, so characters()
     * knows which buffer receives the text.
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

    /**
     * These three are only ever set while m_inMoreCookie is true, so same-named elements outside
     * the cookie are ignored.
     */
    private boolean m_inTypeIndex = false;
    private boolean m_inNameIndex = false;
    private boolean m_inRatesIndex = false;

    /**
     * Text buffers are appended to rather than assigned, because SAX may deliver one element's
     * text in several characters() calls. Each buffer is emptied after its group's record is
     * built.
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
     * Raw text of the cookie's continuation values, parsed and emptied when the more-cookie
     * element closes.
     */
    private StringBuilder m_typeIndex = new StringBuilder();
    private StringBuilder m_nameIndex = new StringBuilder();
    private StringBuilder m_ratesIndex = new StringBuilder();

    /**
     * May be null or a Filter of another type. Paging state is then left untouched and only the
     * data rates are collected.
     */
    private Filter filter;
    /**
     * -1 and null mean no continuation was seen in the SAX path; parse() only copies these into
     * the filter when all three are set and non-empty.
     */
    private int ratesTypeIndex = -1;
    private String ratesNameIndex = null;
    private String ratesRatesIndex = null;

    /**
     * The filter is kept by reference and updated in place by parse(), so the caller reads the
     * next-page indices from its own filter object.
     */
    public EndpointDataRatesSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
        this.filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        // Tags are matched on qName without regard to case; the first matching branch wins, so the
        // order of the else-if chain matters only for the cookie branches that also test
        // m_inMoreCookie.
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

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        super.endElement(uri, localName, qName);
        // Clearing the leaf flag stops later text, such as whitespace between tags, from being
        // appended to that field's buffer.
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
            EndpointDataRates dataRates = new EndpointDataRates(m_currentEndptType.toString(), m_currentEndptName
                    .toString());
            dataRates.setCurrIngressByteRatePerSec(Long.parseLong(m_currentCurrIngByteRatePerSec
                    .toString()));
            dataRates.setCurrIngressRatePerSec(Long.parseLong(m_currentCurrIngRatePerSec
                    .toString()));
            dataRates.setCurrEgressByteRatePerSec(Long.parseLong(m_currentCurrEgByteRatePerSec
                    .toString()));
            dataRates.setCurrEgressRatePerSec(Long.parseLong(m_currentCurrEgRatePerSec
                    .toString()));
            dataRates.setAvgIngressByteRatePerMin(Long.parseLong(m_currentAvgIngByteRatePerSec
                    .toString()));
            dataRates.setAvgIngressRatePerMin(Long.parseLong(m_currentAvgIngRatePerSec
                    .toString()));
            dataRates.setAvgEgressByteRatePerMin(Long.parseLong(m_currentAvgEgByteRatePerSec
                    .toString()));
            dataRates.setAvgEgressRatePerMin(Long.parseLong(m_currentAvgEgRatePerSec
                    .toString()));

            m_dataRates.add(dataRates);

            // Emptying every buffer is required before the next group. Without it a field holding
            // "12" would become "1234" when the next group's "34" is appended, and the name would
            // run on the same way.
            m_currentEndptType.delete(0, m_currentEndptType.length());
            m_currentEndptName.delete(0, m_currentEndptName.length());
            m_currentCurrIngByteRatePerSec.delete(0, m_currentCurrIngByteRatePerSec
                    .length());
            m_currentCurrIngRatePerSec.delete(0, m_currentCurrIngRatePerSec.length());
            m_currentCurrEgByteRatePerSec.delete(0, m_currentCurrEgByteRatePerSec
                    .length());
            m_currentCurrEgRatePerSec.delete(0, m_currentCurrEgRatePerSec.length());
            m_currentAvgIngByteRatePerSec.delete(0, m_currentAvgIngByteRatePerSec
                    .length());
            m_currentAvgIngRatePerSec.delete(0, m_currentAvgIngRatePerSec.length());
            m_currentAvgEgByteRatePerSec.delete(0, m_currentAvgEgByteRatePerSec
                    .length());
            m_currentAvgEgRatePerSec.delete(0, m_currentAvgEgRatePerSec.length());

            m_inMsgSpoolRates = false;
        } else if (qName.equalsIgnoreCase(TOTAL_MESSAGE_SPOOL_RATES)) {
            EndpointDataRates dataRates = new EndpointDataRates("TOTAL", null);
            dataRates.setCurrIngressByteRatePerSec(Long.parseLong(m_currentCurrIngByteRatePerSec
                    .toString()));
            dataRates.setCurrIngressRatePerSec(Long.parseLong(m_currentCurrIngRatePerSec
                    .toString()));
            dataRates.setCurrEgressByteRatePerSec(Long.parseLong(m_currentCurrEgByteRatePerSec
                    .toString()));
            dataRates.setCurrEgressRatePerSec(Long.parseLong(m_currentCurrEgRatePerSec
                    .toString()));
            dataRates.setAvgIngressByteRatePerMin(Long.parseLong(m_currentAvgIngByteRatePerSec
                    .toString()));
            dataRates.setAvgIngressRatePerMin(Long.parseLong(m_currentAvgIngRatePerSec
                    .toString()));
            dataRates.setAvgEgressByteRatePerMin(Long.parseLong(m_currentAvgEgByteRatePerSec
                    .toString()));
            dataRates.setAvgEgressRatePerMin(Long.parseLong(m_currentAvgEgRatePerSec
                    .toString()));

            m_dataRates.add(dataRates);

            m_currentEndptType.delete(0, m_currentEndptType.length());
            m_currentEndptName.delete(0, m_currentEndptName.length());
            m_currentCurrIngByteRatePerSec.delete(0, m_currentCurrIngByteRatePerSec
                    .length());
            m_currentCurrIngRatePerSec.delete(0, m_currentCurrIngRatePerSec.length());
            m_currentCurrEgByteRatePerSec.delete(0, m_currentCurrEgByteRatePerSec
                    .length());
            m_currentCurrEgRatePerSec.delete(0, m_currentCurrEgRatePerSec.length());
            m_currentAvgIngByteRatePerSec.delete(0, m_currentAvgIngByteRatePerSec
                    .length());
            m_currentAvgIngRatePerSec.delete(0, m_currentAvgIngRatePerSec.length());
            m_currentAvgEgByteRatePerSec.delete(0, m_currentAvgEgByteRatePerSec
                    .length());
            m_currentAvgEgRatePerSec.delete(0, m_currentAvgEgRatePerSec.length());

            m_inTotalMsgSpoolRates = false;
        } else if (qName.equalsIgnoreCase(TYPE_INDEX)) {
            m_inTypeIndex = false;
        } else if (qName.equalsIgnoreCase(NAME_INDEX)) {
            m_inNameIndex = false;
        } else if (qName.equalsIgnoreCase(RATES_INDEX)) {
            m_inRatesIndex = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {

            // Parses the collected cookie text. The type must be an integer, so "3" gives 3, while
            // an empty or non-numeric type throws, and that is rethrown as a SAXException. Name
            // and rates are kept as raw strings, possibly empty.
            if (m_inMoreCookie) {
                try {
                    ratesTypeIndex = Integer.parseInt(m_typeIndex.toString());
                    ratesNameIndex = m_nameIndex.toString();
                    ratesRatesIndex = m_ratesIndex.toString();
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }

                // Reset the index
                m_typeIndex.delete(0, m_typeIndex.length());
                m_nameIndex.delete(0, m_nameIndex.length());
                m_ratesIndex.delete(0, m_ratesIndex.length());
            }
            // Cleared even if the cookie was not processed, so later rates-following-* elements
            // are no longer recognized.
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        super.characters(ch, start, length);
        // Text goes to the first buffer whose flag is set. With well-formed input only one leaf
        // flag is true at a time, because each is set at its start tag and cleared at its end tag.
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
     * Returns a response whose shape depends on the path. The short path returns the parsed
     * document, while the long path returns a response with a null document. In both cases the
     * records are read through getDataRates.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

        // Bodies shorter than 5000 characters go through the default XMLBeans parser,
        // longer ones are parsed with SAX.
        if ((response.getBodyAsString().length() < 5000)) {
            // The default parser builds the XMLBeans document, and parseEndpointDataRates both
            // fills m_dataRates and updates the paging filter from it.
            SEMPProtocolResponse semp_doc = SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response);
            return parseEndpointDataRates(semp_doc);
        } else {
            // The base class is given the original body, while the SAX parse below reads the
            // namespaced copy.
            super.initializeParser(response.getBodyAsString());

            // The body is copied into a buffer so the adapter namespace can be inserted before
            // parsing; that modified text is also what a SEMPParseException carries.
            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
            IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

            StringReader strreader = new StringReader(respBodyBuffer.toString());
            try {
                // This object is its own content handler, so the callbacks above fill m_dataRates
                // and the ratesTypeIndex, ratesNameIndex and ratesRatesIndex fields during this
                // call.
                mSAXParser.parse(new InputSource(strreader), this);
                processResponse();

                // Update the filter
                if (filter != null && filter instanceof EndpointDataRatesPagingFilter) {
                    EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter) filter;

                    // A next page is assumed only when the cookie supplied a non-negative type and
                    // non-empty name and rates. For example type 0, name "q1" and rates "r" are
                    // copied, while an empty name falls through to the reset branch.
                    if (ratesTypeIndex >= 0 && ratesNameIndex != null && ratesNameIndex.length() > 0
                            && ratesRatesIndex != null && ratesRatesIndex.length() > 0) {
                        //there are more rates - set filter indices for the next requests
                        pageFilter.setRatesTypeIndex(ratesTypeIndex);
                        pageFilter.setRatesNameIndex(ratesNameIndex);
                        pageFilter.setRatesRatesIndex(ratesRatesIndex);
                    } else {
                        //the end of rates reached - reset filter indices 
                        pageFilter.setRatesTypeIndex(-1);
                        pageFilter.setRatesNameIndex(null);
                        pageFilter.setRatesRatesIndex(null);

                        //if count is provided in request, set it to 0
                        if (pageFilter.getCount() > 0) {
                            pageFilter.setCount(0);
                        }
                    }

                }

            } catch (Exception e) {
                // Catches every failure of the SAX path, including SAXException from the cookie
                // branch and NumberFormatException from endElement, and reports it together with
                // the namespaced body.
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }

            // The document is null here, so callers on this path must read results through
            // getDataRates rather than from the response.
            return new SEMPProtocolResponse(null);
        }
    }

    /**
     * Returns parsed endpoint data rates 
     */
    public Set<EndpointDataRates> getDataRates() {
        // Returns the live set itself, so later parse calls on this instance change what a caller
        // already holds.
        return m_dataRates;
    }

    /**
     * Parse endpoint data rates response document
     * This method uses XMLBeans API to parse the document
     */
    protected SEMPProtocolResponse parseEndpointDataRates(SEMPProtocolResponse response) throws SEMPParseException {
        // Expects the default parser to have produced an RpcReplyDocument; any other document type
        // fails this cast with an exception that the IMException handler below does not catch.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        try {
            EndpointDataRates dataRates = null;

            // When the reply has no message-vpn element no records are added, but the paging
            // filter below is still updated.
            if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageVpn()) {

                // One record is built per message-spool-rates element, in document order, with
                // values read straight from the typed XMLBeans getters rather than from text.
                int numEndpoints = replyDocument.getRpcReply().getRpc().getShow()
                        .getMessageSpool().getMessageVpn().sizeOfMessageSpoolRatesArray();
                for (int i = 0; i < numEndpoints; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.MessageSpoolRates ratesInfo = replyDocument.getRpcReply()
                            .getRpc().getShow().getMessageSpool().getMessageVpn().getMessageSpoolRatesArray(i);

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

                // Only the first total row is turned into a record; any further total rows are
                // skipped.
                int totalRows = replyDocument.getRpcReply().getRpc().getShow()
                        .getMessageSpool().getMessageVpn().sizeOfTotalMessageSpoolRatesArray();

                if (totalRows > 0) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.TotalMessageSpoolRates ratesInfo = replyDocument.getRpcReply()
                            .getRpc().getShow().getMessageSpool().getMessageVpn()
                            .getTotalMessageSpoolRatesArray(0);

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

            // Extract the more cookie, if there is one
            if (filter != null && filter instanceof EndpointDataRatesPagingFilter) {
                EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter) filter;
                
                // The cookie holds an rpc request document. It is re-parsed with
                // RpcDocument.Factory and the message-spool continuation values are copied into
                // the filter for the next request.
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument
                                .getRpcReply().getMoreCookie().toString());
                        pageFilter
                                .setRatesTypeIndex(document.getRpc().getShow().getMessageSpool()
                                        .getRatesFollowingType());
                        pageFilter
                                .setRatesNameIndex(document.getRpc().getShow().getMessageSpool()
                                        .getRatesFollowingName());
                        pageFilter.setRatesRatesIndex(document.getRpc().getShow().getMessageSpool()
                                .getRatesRates());
                    } catch (XmlException ex) {
                        // A cookie that is not valid rpc XML ends processing with a
                        // ProcessingFailureException that names the cookie.
                        throw new ProcessingFailureException(
                                "Cannot parse more cookies", ex);
                    }
                } else {
                    // With no cookie the last page has been read, so the indices go back to their
                    // "no continuation" values of -1 and null, matching the SAX path.
                    pageFilter.setRatesTypeIndex(-1);
                    pageFilter.setRatesNameIndex(null);
                    pageFilter.setRatesRatesIndex(null);

                    //if count is provided in request, set it to 0
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }

            return response;

        } catch (IMException ex) {
            // Rethrows IMException as a SEMPParseException carrying the response's text form.
            throw new SEMPParseException(ex.getMessage(), ex, response.toString());
        }
    }
}
