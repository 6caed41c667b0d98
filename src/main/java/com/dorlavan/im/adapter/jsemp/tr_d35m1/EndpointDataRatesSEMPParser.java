/*
 * Turns a SEMP reply listing message-spool rates into EndpointDataRates records, one per endpoint
 * row plus a "TOTAL" row, and keeps the paging filter's follow-on position in step with the reply.
 * parse picks one of two paths by body size. Bodies under 5000 characters go through the default
 * SEMP parser, and parseEndpointDataRates walks the resulting XmlBeans document. Larger bodies are
 * streamed through SAX: startElement raises a flag for each element, characters appends text to
 * the matching buffer, and endElement turns the buffers into a record. Both paths add to the same
 * set, which callers read through getDataRates after parse returns. Both paths also either copy
 * the more-cookie position into an EndpointDataRatesPagingFilter or reset it when no complete
 * cookie came back.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.MessageSpoolRates;
import sempSchemaTrD35m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageVpn.TotalMessageSpoolRates;

/**
 * Flags, buffers, the record set and the cookie fields are all instance state that parse calls
 * change. Sharing one instance across threads or across replies therefore mixes their state, and
 * records from earlier calls stay in the set.
 */
public class EndpointDataRatesSEMPParser extends SEMPSAXParser implements SEMPParser
{
    /** *************** START TAGS **************** */
    private static final String MESSAGE_SPOOL_RATES       = "message-spool-rates";
    private static final String TOTAL_MESSAGE_SPOOL_RATES = "total-message-spool-rates";

    /**
     * Child elements of each rates row. Their text is collected in the matching m_current buffer
     * until the enclosing message-spool-rates or total-message-spool-rates element ends. The four
     * average tags hold per-minute values, although their constant names end in PER_SEC.
     */
    private static final String ENDPT_TYPE                     = "qendpt-type";
    private static final String ENDPT_NAME                     = "qendpt-name";
    private static final String CURR_ING_BYTE_RATE_PER_SEC     = "current-ingress-byte-rate-per-second";
    private static final String CURR_ING_RATE_PER_SEC          = "current-ingress-rate-per-second";
    private static final String CURR_EG_BYTE_RATE_PER_SEC      = "current-egress-byte-rate-per-second";
    private static final String CURR_EG_RATE_PER_SEC           = "current-egress-rate-per-second";
    private static final String AVG_ING_BYTE_RATE_PER_SEC      = "average-ingress-byte-rate-per-minute";
    private static final String AVG_ING_RATE_PER_SEC           = "average-ingress-rate-per-minute";
    private static final String AVG_EG_BYTE_RATE_PER_SEC       = "average-egress-byte-rate-per-minute";
    private static final String AVG_EG_RATE_PER_SEC            = "average-egress-rate-per-minute";

    /**
     * Elements that give the position to resume from. startElement recognizes the last three only
     * while m_inMoreCookie is set, so same-named elements outside more-cookie raise no flag.
     */
    private static final String MORE_COOKIE        = "more-cookie";
    private static final String TYPE_INDEX         = "rates-following-type";
    private static final String NAME_INDEX         = "rates-following-name";
    private static final String RATES_INDEX        = "rates-rates";
    

    /** ******************* END TAGS ******************* */

    /** List of EndpointDataRates attributes found in a router. */
    private LinkedHashSet<EndpointDataRates> m_dataRates = new LinkedHashSet<EndpointDataRates>();

    /**
     * Boolean to track if we've found a message-spool-rates element.
     * Initialized to false, set to true when the associated start tag is
     * found, and back to false when we see the corresponding end tag.
     */
    protected boolean m_inMsgSpoolRates = false;
    
    /**
     * Boolean to track if we've found a total-message-spool-rates element.
     * Initialized to false, set to true when the associated start tag is
     * found, and back to false when we see the corresponding end tag.
     */
    protected boolean m_inTotalMsgSpoolRates = false;

    /**
     * One flag per leaf element, true between its start and end tag. characters checks them in a
     * fixed order, and only the first true flag receives the text.
     */
    private boolean m_inEndptType                      = false;
    private boolean m_inEndptName                      = false;
    private boolean m_inCurrIngByteRatePerSec          = false;
    private boolean m_inCurrIngRatePerSec              = false;
    private boolean m_inCurrEgByteRatePerSec           = false;
    private boolean m_inCurrEgRatePerSec               = false;
    private boolean m_inAvgIngByteRatePerSec           = false;
    private boolean m_inAvgIngRatePerSec               = false;
    private boolean m_inAvgEgByteRatePerSec            = false;
    private boolean m_inAvgEgRatePerSec                = false;
    private boolean m_inMoreCookie       			   = false;
    private boolean m_inTypeIndex   	               = false;
    private boolean m_inNameIndex       			   = false;
    private boolean m_inRatesIndex                     = false;
    
    /**
     * Text buffers for the current row. SAX may deliver one element's text in several characters
     * calls, so the text is appended here and parsed only when the row ends. The AvgXxxPerSec
     * buffers hold the per-minute averages.
     */
    private StringBuilder m_currentEndptType                     = new StringBuilder();
    private StringBuilder m_currentEndptName                     = new StringBuilder();
    private StringBuilder m_currentCurrIngByteRatePerSec         = new StringBuilder();
    private StringBuilder m_currentCurrIngRatePerSec             = new StringBuilder();
    private StringBuilder m_currentCurrEgByteRatePerSec          = new StringBuilder();
    private StringBuilder m_currentCurrEgRatePerSec              = new StringBuilder();
    private StringBuilder m_currentAvgIngByteRatePerSec          = new StringBuilder();
    private StringBuilder m_currentAvgIngRatePerSec              = new StringBuilder();
    private StringBuilder m_currentAvgEgByteRatePerSec           = new StringBuilder();
    private StringBuilder m_currentAvgEgRatePerSec               = new StringBuilder();
    /**
     * Cookie text buffers. When more-cookie ends they are converted into ratesTypeIndex,
     * ratesNameIndex and ratesRatesIndex, then emptied.
     */
    private StringBuilder m_typeIndex         		 	       = new StringBuilder();
    private StringBuilder m_nameIndex         		 	       = new StringBuilder();
    private StringBuilder m_ratesIndex                           = new StringBuilder();           
    /**
     * Request filter given to the constructor. Only an EndpointDataRatesPagingFilter is updated;
     * any other filter, or null, is left untouched by both paths.
     */
    private Filter filter;
    /**
     * Cookie position from the SAX path. A value of -1 or null means no complete cookie has been
     * read, which makes parse reset the paging filter.
     */
    private int ratesTypeIndex = -1;
    private String ratesNameIndex = null;
    private String ratesRatesIndex = null;

    public EndpointDataRatesSEMPParser(Filter filter) throws ParserConfigurationException, SAXException{
        super();
        this.filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The superclass sees every start tag first, then a flag is raised here. Names are
        // compared ignoring case.
        super.startElement(uri, localName, qName, attributes);
        
        // Attribute flags
        if (qName.equalsIgnoreCase(MESSAGE_SPOOL_RATES)) {
            m_inMsgSpoolRates = true;
        }
        else if (qName.equalsIgnoreCase(TOTAL_MESSAGE_SPOOL_RATES)) {
            m_inTotalMsgSpoolRates = true;
        }
        else if (qName.equalsIgnoreCase(ENDPT_NAME)) {
            m_inEndptName = true;
        }
        else if (qName.equalsIgnoreCase(ENDPT_TYPE)) {
            m_inEndptType = true;
        }
        else if (qName.equalsIgnoreCase(CURR_ING_BYTE_RATE_PER_SEC)) {
            m_inCurrIngByteRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(CURR_ING_RATE_PER_SEC)) {
            m_inCurrIngRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(CURR_EG_BYTE_RATE_PER_SEC)) {
            m_inCurrEgByteRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(CURR_EG_RATE_PER_SEC)) {
            m_inCurrEgRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(AVG_ING_BYTE_RATE_PER_SEC)) {
            m_inAvgIngByteRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(AVG_ING_RATE_PER_SEC)) {
            m_inAvgIngRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(AVG_EG_BYTE_RATE_PER_SEC)) {
            m_inAvgEgByteRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(AVG_EG_RATE_PER_SEC)) {
            m_inAvgEgRatePerSec = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        	m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(TYPE_INDEX)) {
        	m_inTypeIndex = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX)) {
        	m_inNameIndex = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(RATES_INDEX)) {
        	m_inRatesIndex = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Leaf flags are lowered here. Row and cookie ends additionally build values from the
        // collected buffers.
        super.endElement(uri, localName, qName);

        if (qName.equalsIgnoreCase(ENDPT_NAME)) {
            m_inEndptName = false;
        }
        else if (qName.equalsIgnoreCase(ENDPT_TYPE)) {
            m_inEndptType = false;
        }
        else if (qName.equalsIgnoreCase(CURR_ING_BYTE_RATE_PER_SEC)) {
            m_inCurrIngByteRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(CURR_ING_RATE_PER_SEC)) {
            m_inCurrIngRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(CURR_EG_BYTE_RATE_PER_SEC)) {
            m_inCurrEgByteRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(CURR_EG_RATE_PER_SEC)) {
            m_inCurrEgRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(AVG_ING_BYTE_RATE_PER_SEC)) {
            m_inAvgIngByteRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(AVG_ING_RATE_PER_SEC)) {
            m_inAvgIngRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(AVG_EG_BYTE_RATE_PER_SEC)) {
            m_inAvgEgByteRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(AVG_EG_RATE_PER_SEC)) {
            m_inAvgEgRatePerSec = false;
        }
        else if (qName.equalsIgnoreCase(MESSAGE_SPOOL_RATES)) {
            // When a row ends, its ten buffers become one record. Long.parseLong throws
            // NumberFormatException on an empty or non-numeric buffer, for example when a row
            // lacks its current-egress-rate-per-second element. That unchecked exception leaves
            // endElement and is wrapped as SEMPParseException by parse.
            EndpointDataRates dataRates = new EndpointDataRates(m_currentEndptType.toString(), m_currentEndptName.toString());

            dataRates.setCurrIngressByteRatePerSec(Long.parseLong(m_currentCurrIngByteRatePerSec.toString()));
            dataRates.setCurrIngressRatePerSec(Long.parseLong(m_currentCurrIngRatePerSec.toString()));
            dataRates.setCurrEgressByteRatePerSec(Long.parseLong(m_currentCurrEgByteRatePerSec.toString()));
            dataRates.setCurrEgressRatePerSec(Long.parseLong(m_currentCurrEgRatePerSec.toString()));
            dataRates.setAvgIngressByteRatePerMin(Long.parseLong(m_currentAvgIngByteRatePerSec.toString()));
            dataRates.setAvgIngressRatePerMin(Long.parseLong(m_currentAvgIngRatePerSec.toString()));
            dataRates.setAvgEgressByteRatePerMin(Long.parseLong(m_currentAvgEgByteRatePerSec.toString()));
            dataRates.setAvgEgressRatePerMin(Long.parseLong(m_currentAvgEgRatePerSec.toString()));
            m_dataRates.add(dataRates);
            
            // Emptying the buffers keeps rows apart. If the first row had an ingress rate of 10
            // and the second 20, skipping this step would make the second row parse "1020".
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
            // The total row reads the same rate buffers and is stored with type "TOTAL" and a null
            // name. The type and name buffers are emptied as well, so stale text cannot reach the
            // next row.
            EndpointDataRates dataRates = new EndpointDataRates("TOTAL", null);

            dataRates.setCurrIngressByteRatePerSec(Long.parseLong(m_currentCurrIngByteRatePerSec.toString()));
            dataRates.setCurrIngressRatePerSec(Long.parseLong(m_currentCurrIngRatePerSec.toString()));
            dataRates.setCurrEgressByteRatePerSec(Long.parseLong(m_currentCurrEgByteRatePerSec.toString()));
            dataRates.setCurrEgressRatePerSec(Long.parseLong(m_currentCurrEgRatePerSec.toString()));
            dataRates.setAvgIngressByteRatePerMin(Long.parseLong(m_currentAvgIngByteRatePerSec.toString()));
            dataRates.setAvgIngressRatePerMin(Long.parseLong(m_currentAvgIngRatePerSec.toString()));
            dataRates.setAvgEgressByteRatePerMin(Long.parseLong(m_currentAvgEgByteRatePerSec.toString()));
            dataRates.setAvgEgressRatePerMin(Long.parseLong(m_currentAvgEgRatePerSec.toString()));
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
        }
        else if (qName.equalsIgnoreCase(TYPE_INDEX)) {
            m_inTypeIndex = false;
        }
        else if (qName.equalsIgnoreCase(NAME_INDEX)) {
            m_inNameIndex = false;
        }
        else if (qName.equalsIgnoreCase(RATES_INDEX)) {
            m_inRatesIndex = false;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        	// Only a more-cookie that was opened is processed. For type "3", name "q" and rates
        	// "r", the fields become 3, "q" and "r". An empty or non-integer rates-following-type
        	// makes Integer.parseInt fail, and the failure is rethrown as SAXException before the
        	// buffers are emptied.
        	if(m_inMoreCookie){
	            try{
	            	ratesTypeIndex = Integer.parseInt(m_typeIndex.toString());
	            	ratesNameIndex = m_nameIndex.toString();
	                ratesRatesIndex = m_ratesIndex.toString();
	            }catch(Exception e){
	            	throw new SAXException(e.getMessage(), e);
	            }
	            m_typeIndex.delete(0, m_typeIndex.length());
	            m_nameIndex.delete(0, m_nameIndex.length());
	            m_ratesIndex.delete(0, m_ratesIndex.length());
        	}
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text outside any flagged element, such as whitespace between rows, matches no branch and
        // is dropped.
        super.characters(ch, start, length);
        if (m_inEndptType) {
            m_currentEndptType.append(ch, start, length);
        }
        else if (m_inEndptName) {
            m_currentEndptName.append(ch, start, length);
        }
        else if (m_inCurrIngByteRatePerSec) {
            m_currentCurrIngByteRatePerSec.append(ch, start, length);
        }
        else if (m_inCurrIngRatePerSec) {
            m_currentCurrIngRatePerSec.append(ch, start, length);
        }
        else if (m_inCurrEgByteRatePerSec) {
            m_currentCurrEgByteRatePerSec.append(ch, start, length);
        }
        else if (m_inCurrEgRatePerSec) {
            m_currentCurrEgRatePerSec.append(ch, start, length);
        }
        else if (m_inAvgIngByteRatePerSec) {
            m_currentAvgIngByteRatePerSec.append(ch, start, length);
        }
        else if (m_inAvgIngRatePerSec) {
            m_currentAvgIngRatePerSec.append(ch, start, length);
        }
        else if (m_inAvgEgByteRatePerSec) {
            m_currentAvgEgByteRatePerSec.append(ch, start, length);
        }
        else if (m_inAvgEgRatePerSec) {
            m_currentAvgEgRatePerSec.append(ch, start, length);
        }
        else if (m_inTypeIndex) {
        	m_typeIndex.append(ch, start, length);
        }
        else if (m_inNameIndex) {
        	m_nameIndex.append(ch, start, length);
        }
        else if (m_inRatesIndex) {
        	m_ratesIndex.append(ch, start, length);
        }	
    }

    
    /* (non-Javadoc)
     * @see com.dorlavan.semp.SEMPParser#parse(com.dorlavan.im.channel.http.HTTPProtocolResponse)
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
    	// Small responses go through the default SEMP parser; larger ones are parsed with SAX.
    	if (response.getBodyAsString().length() < 5000) {
            // parseEndpointDataRates walks the default parser's XmlBeans result, updates the
            // paging filter and returns that same response.
            return parseEndpointDataRates(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
    	}
    	// initializeParser receives the original body, while mSAXParser reads a copy with the
    	// adapter namespace inserted. This object acts as the SAX handler.
    	super.initializeParser(response.getBodyAsString()); 
    	StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd35m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader;
        strreader = new StringReader(respBodyBuffer.toString());

        try {
            mSAXParser.parse(new InputSource(strreader), this);
            // processResponse runs after the whole document has been handled, so every row is
            // already in m_dataRates by then.
            processResponse();
            //clear paging information if it does not exist on the router
            if(filter != null && filter instanceof EndpointDataRatesPagingFilter)
            {
            	EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter) filter;
            	// The cookie is copied only when all three parts are present: type 2, name "q1"
            	// and rates "r" are copied as they are. A reply without more-cookie leaves the
            	// type at -1 and takes the reset branch.
            	if(ratesTypeIndex >= 0 && (ratesNameIndex != null && ratesNameIndex.length() > 0) && (ratesRatesIndex != null && ratesRatesIndex.length() > 0))
            	{
            		pageFilter.setRatesTypeIndex(ratesTypeIndex);
            		pageFilter.setRatesNameIndex(ratesNameIndex);
            		pageFilter.setRatesRatesIndex(ratesRatesIndex);
            	}
            	else
            	{
            		// The reset clears the position and lowers a positive count to 0. A count of 0
            		// or less is left unchanged.
            		pageFilter.setRatesTypeIndex(-1);
            		pageFilter.setRatesNameIndex(null);
            		pageFilter.setRatesRatesIndex(null);
            		if(pageFilter.getCount() > 0)
            			pageFilter.setCount(0);
            	}
            }
        } 
        catch (Exception e)
        {
            // Any failure, including a row's NumberFormatException or the SAXException from a bad
            // cookie, is reported with the namespace-modified body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        } 
        // return an empty response since the data is retrieved using getDataRates()
        return new SEMPProtocolResponse(null);
    }

    
    /**
     * Returns the live set, not a copy, in insertion order, with duplicates judged by
     * EndpointDataRates equality. Later parse calls add to what the caller already holds.
     */
    public Set<EndpointDataRates> getDataRates() {
        return m_dataRates;
    }
    
    /**
     * Process a show message-spool rates SEMP response
     * 
     * @param response
     * @return The parsed response
     * @throws SEMPParseException
     */
    protected SEMPProtocolResponse parseEndpointDataRates(SEMPProtocolResponse response) throws SEMPParseException
    {
        // Assumes the default parser produced an RpcReplyDocument. Any other document type throws
        // ClassCastException, which the IMException handler below does not catch.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        try {
        	EndpointDataRates dataRates=null;
        	// Without a message-vpn element no rows are added, but the cookie is still read below.
        	if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageVpn() ) {
	            int numEndpoints = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfMessageSpoolRatesArray();
		        for(int i = 0;i<numEndpoints;i++){
		        	MessageSpoolRates ratesInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getMessageSpoolRatesArray(i);
		        	dataRates = new EndpointDataRates(ratesInfo.getQendptType(), ratesInfo.getQendptName());
		        	dataRates.setCurrIngressByteRatePerSec(ratesInfo.getQendptDataRates().getCurrentIngressByteRatePerSecond());
		        	dataRates.setCurrIngressRatePerSec(ratesInfo.getQendptDataRates().getCurrentIngressRatePerSecond());
		        	dataRates.setCurrEgressByteRatePerSec(ratesInfo.getQendptDataRates().getCurrentEgressByteRatePerSecond());
		        	dataRates.setCurrEgressRatePerSec(ratesInfo.getQendptDataRates().getCurrentEgressRatePerSecond());
		        	dataRates.setAvgIngressByteRatePerMin(ratesInfo.getQendptDataRates().getAverageIngressByteRatePerMinute());
		        	dataRates.setAvgIngressRatePerMin(ratesInfo.getQendptDataRates().getAverageIngressRatePerMinute());
		        	dataRates.setAvgEgressByteRatePerMin(ratesInfo.getQendptDataRates().getAverageEgressByteRatePerMinute());
		        	dataRates.setAvgEgressRatePerMin(ratesInfo.getQendptDataRates().getAverageEgressRatePerMinute());
		        	m_dataRates.add(dataRates);
		        }
		        // Only the first total-message-spool-rates entry is used; further entries are
		        // ignored.
		        int totalRows = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfTotalMessageSpoolRatesArray();
		        if (totalRows > 0) {
		        	TotalMessageSpoolRates  ratesInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getTotalMessageSpoolRatesArray(0);
		        	dataRates = new EndpointDataRates("TOTAL", null);
		        	dataRates.setCurrIngressByteRatePerSec(ratesInfo.getQendptDataRates().getCurrentIngressByteRatePerSecond());
		        	dataRates.setCurrIngressRatePerSec(ratesInfo.getQendptDataRates().getCurrentIngressRatePerSecond());
		        	dataRates.setCurrEgressByteRatePerSec(ratesInfo.getQendptDataRates().getCurrentEgressByteRatePerSecond());
		        	dataRates.setCurrEgressRatePerSec(ratesInfo.getQendptDataRates().getCurrentEgressRatePerSecond());
		        	dataRates.setAvgIngressByteRatePerMin(ratesInfo.getQendptDataRates().getAverageIngressByteRatePerMinute());
		        	dataRates.setAvgIngressRatePerMin(ratesInfo.getQendptDataRates().getAverageIngressRatePerMinute());
		        	dataRates.setAvgEgressByteRatePerMin(ratesInfo.getQendptDataRates().getAverageEgressByteRatePerMinute());
		        	dataRates.setAvgEgressRatePerMin(ratesInfo.getQendptDataRates().getAverageEgressRatePerMinute());
		        	m_dataRates.add(dataRates);
		        } 
        	} 
            //read the cookie
            if(filter != null && filter instanceof EndpointDataRatesPagingFilter)
            {
            	EndpointDataRatesPagingFilter pageFilter = (EndpointDataRatesPagingFilter) filter;
            	// The cookie's XML text is parsed as an rpc document, and its rates-following type
            	// and name and rates values are copied to the filter. An XmlException is rethrown
            	// as ProcessingFailureException.
            	if(replyDocument.getRpcReply().isSetMoreCookie())
            	{
	            	try {
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
		            	pageFilter.setRatesTypeIndex(document.getRpc().getShow().getMessageSpool().getRatesFollowingType());
		            	pageFilter.setRatesNameIndex(document.getRpc().getShow().getMessageSpool().getRatesFollowingName());
			            pageFilter.setRatesRatesIndex(document.getRpc().getShow().getMessageSpool().getRatesRates());
					} catch ( XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies",e );
					}
            	}
            	else
            	{
            		// The same reset as the SAX path: the position is cleared and a positive count
            		// drops to 0.
            		pageFilter.setRatesTypeIndex(-1);
            		pageFilter.setRatesNameIndex(null);
            		pageFilter.setRatesRatesIndex(null);
            		if(pageFilter.getCount() > 0)
            			pageFilter.setCount(0);
            	}
            }
        } catch (IMException e) {
            // Report it as a parse error
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
        // Returns the response object that was passed in, so the small-body path hands the caller
        // the parsed document while also filling m_dataRates.
        return response;
    }
 
}
