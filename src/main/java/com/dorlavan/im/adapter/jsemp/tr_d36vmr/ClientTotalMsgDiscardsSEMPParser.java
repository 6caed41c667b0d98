/*
 * Collects per-client message-discard totals from a SEMP reply and carries its paging cookie into
 * the caller's filter. SAX callbacks set a flag for each element of interest, and characters
 * appends text to the buffer of the open element. The end of each stats element turns the buffered
 * name, VPN and counters into a ClientMsgDiscardsSummary stored under the key name?vpn. A
 * more-cookie element records where the next page starts, and after the SAX run parse copies those
 * values into a ClientPagingFilter or clears its paging fields when no full cookie came back.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClientTotalMsgDiscardsSEMPParser extends SEMPSAXParser implements SEMPParser {

    private static final String STATS = "stats";
    
    private static final String CLIENT_NAME = "name";
    private static final String VPN_NAME = "message-vpn";

    private static final String TOTAL_INDSCRDS = "total-ingress-discards";
    private static final String NO_SUBSCRIPTION_MATCH = "no-subscription-match";
    private static final String TOTAL_EGDSCRDS = "total-egress-discards";

    /**
     * While inside this element, name, message-vpn and stats tags are not treated as client data;
     * only the three fc- parameters below are read.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String VR_INDEX_PARAM = "fc-vr-index";
    private static final String CLIENT_NAME_PARAM = "fc-client-name";
    private static final String VPN_ID_INDEX_PARAM = "fc-vpn-id";

    // some state variables used by this parser
    private boolean m_inStats = false;
    /**
     * Only one flag decides where text goes at a time, checked in the order used by characters.
     */
    private boolean m_inName = false;
    private boolean m_inVpnName = false;
    private boolean m_inTotalInDscrds = false;
    private boolean m_inNoSubscriptnMatch = false;
    private boolean m_inTotalEgDscrds = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inVrIndexParam = false;
    private boolean m_inClientNameParam = false;
    private boolean m_inVpnIdIndexParam = false;

    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();

    private StringBuilder m_totalInDscrds = new StringBuilder();
    private StringBuilder m_noSubscriptnMatch = new StringBuilder();
    private StringBuilder m_totalEgDscrds = new StringBuilder();

    private StringBuilder m_vrIndexParam = new StringBuilder();
    private StringBuilder m_clientNameParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();

    /**
     * Keyed by client name, a question mark, then VPN name; a later stats block with the same key
     * replaces the earlier summary.
     */
    private HashMap<String,ClientMsgDiscardsSummary> m_clientTotalDiscards = new HashMap<String,ClientMsgDiscardsSummary>();

    /**
     * Filter from the request; only a ClientPagingFilter is updated after the parse.
     */
    private Filter filter;

    private String pagingVrIndex = null;
    private String pagingClientName = null;
    /**
     * -1 means no cookie VPN id was read; parse treats any negative value as no further page.
     */
    private long pagingVpnIdIndex = -1;

    public ClientTotalMsgDiscardsSEMPParser(Filter filter) throws ParserConfigurationException,SAXException {
        this.filter = filter;
    }
    
    @Override
    public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        // Tag names are matched case-insensitively.
        if (qName.equalsIgnoreCase(CLIENT_NAME) && (!m_inMoreCookie)) {
            m_inName = true;
	}
        else if (qName.equalsIgnoreCase(VPN_NAME) && (!m_inMoreCookie)) {
	    m_inVpnName = true;
	}
        else if (qName.equalsIgnoreCase(STATS) && (!m_inMoreCookie)) {
            m_inStats = true;
        }
        else if (qName.equalsIgnoreCase(TOTAL_INDSCRDS)) {
	    m_inTotalInDscrds = true;
	}
        else if (qName.equalsIgnoreCase(NO_SUBSCRIPTION_MATCH)) {
	    m_inNoSubscriptnMatch = true;
	}
	else if (qName.equalsIgnoreCase(TOTAL_EGDSCRDS)) {
	    m_inTotalEgDscrds = true;
	}
	else if (qName.equalsIgnoreCase(MORE_COOKIE)){
	    m_inMoreCookie = true;
	}
	else if (m_inMoreCookie && qName.equalsIgnoreCase(VR_INDEX_PARAM)){
	    m_inVrIndexParam = true;
	}
	else if (m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_NAME_PARAM)){
	    m_inClientNameParam = true;
	}
	else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)){
	    m_inVpnIdIndexParam = true;
	}
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        if (qName.equalsIgnoreCase(CLIENT_NAME) && (!m_inMoreCookie)) {
            m_inName = false;
	}
        else if (qName.equalsIgnoreCase(VPN_NAME) && (!m_inMoreCookie)) {
	    m_inVpnName = false;
	}
        else if (qName.equalsIgnoreCase(TOTAL_INDSCRDS)) {
	    m_inTotalInDscrds = false;
	}
        else if (qName.equalsIgnoreCase(NO_SUBSCRIPTION_MATCH)) {
	    m_inNoSubscriptnMatch = false;
	}
	else if (qName.equalsIgnoreCase(TOTAL_EGDSCRDS)) {
	    m_inTotalEgDscrds = false;
	}
        else if (qName.equalsIgnoreCase(STATS) && (!m_inMoreCookie)) {
	    // Example: name c1 and VPN v1 give the key c1?v1.
	    String name = m_name.toString() + "?" + m_vpnName.toString();
	    m_name.delete(0, m_name.length());
	    m_vpnName.delete(0, m_vpnName.length());

	    String totalInDscrdsStr = m_totalInDscrds.toString();
            m_totalInDscrds.delete(0, m_totalInDscrds.length());

	    String noSubscriptnMatchStr = m_noSubscriptnMatch.toString();
            m_noSubscriptnMatch.delete(0, m_noSubscriptnMatch.length());

	    String totalEgDscrdsStr = m_totalEgDscrds.toString();
            m_totalEgDscrds.delete(0, m_totalEgDscrds.length());

	    // calculate total ingress discards
	    long inDiscards = 0;
	    // Example: total-ingress-discards 10, no-subscription-match 4 and total-egress-discards 2
	    // give inDiscards 6, noMatch 4 and egDiscards 2. A counter absent from the block stays 0,
	    // and text that is not a whole number throws NumberFormatException, which ends the parse.
	    long noMatch = 0;
	    long egDiscards = 0;

	    // parse no subscription match first, since it may be absent
	    if(noSubscriptnMatchStr.length() > 0){
		noMatch = Long.parseLong(noSubscriptnMatchStr);
	    }

	    // no subscription match is a subset of ingress discards.
	    // so it needs to be subtracted out for correct per-client
	    // values.
	    if(totalInDscrdsStr.length() > 0){
		// If the ingress total is absent, inDiscards stays 0 and noMatch is not subtracted.
		inDiscards = Long.parseLong(totalInDscrdsStr) - noMatch;
	    }

	    if(totalEgDscrdsStr.length() > 0){
		egDiscards = Long.parseLong(totalEgDscrdsStr);
	    }

	    // All buffers were emptied above, so the next stats block starts from empty text.
	    m_clientTotalDiscards.put(name, new ClientMsgDiscardsSummary(inDiscards, egDiscards, noMatch));

	    m_inStats = false;
        }
        else if (qName.equalsIgnoreCase(VR_INDEX_PARAM)) {
	    m_inVrIndexParam = false;
	}
        else if (qName.equalsIgnoreCase(CLIENT_NAME_PARAM)) {
	    m_inClientNameParam = false;
	}
        else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
	    m_inVpnIdIndexParam = false;
	}
	else if(qName.equalsIgnoreCase(MORE_COOKIE)){
	    // Only a cookie opened through startElement is read. The VPN id must parse as a long, so a
	    // cookie without fc-vpn-id text fails the whole parse through SAXException.
	    if(m_inMoreCookie){
		try{
		    this.pagingVrIndex = m_vrIndexParam.toString();
		    this.pagingClientName = m_clientNameParam.toString();
		    this.pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
		}
		catch(Exception e){
		    throw new SAXException(e.getMessage(),e);
		}
		
		// The buffers are emptied so a later cookie starts fresh; the values stay in the paging
		// fields.
		m_vrIndexParam.delete(0, m_vrIndexParam.length());
		m_clientNameParam.delete(0, m_clientNameParam.length());
		m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
	    }
	    m_inMoreCookie = false;
	}
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        
        // only append if we have encountered a new tag
        // this does not work if nested tag text
        // follows the characters of the outer most tag
        // (the tag follows the characters of the nested tag).
        // SAX can deal with this case, so expect to have
        // a problem in that case.
        if (m_inName) {
            m_name.append(ch, start, length);
        }
	else if(m_inVpnName){
	    m_vpnName.append(ch, start, length);
	}
	else if (m_inStats){
	    if(m_inTotalInDscrds){
		m_totalInDscrds.append(ch, start, length);
	    }
	    else if(m_inNoSubscriptnMatch){
		m_noSubscriptnMatch.append(ch, start, length);
	    }
	    else if(m_inTotalEgDscrds){
		m_totalEgDscrds.append(ch, start, length);
	    }
	}
	// handle more-cookie params for paging.
	else if (m_inMoreCookie){
	    if(m_inVrIndexParam){
		m_vrIndexParam.append(ch, start, length);
	    }
	    else if(m_inClientNameParam){
		m_clientNameParam.append(ch, start, length);
	    }
	    else if(m_inVpnIdIndexParam){
		m_vpnIdIndexParam.append(ch, start, length);
	    }
	}
    }

    /* (non-Javadoc)
     * @see com.dorlavan.semp.SEMPParser#parse(com.dorlavan.im.channel.http.HTTPProtocolResponse)
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
	// initialise parser
        super.initializeParser(response.getBodyAsString());

        // Insert adapter specific namespace into response
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The namespace is added to a copy of the body; that copy is what gets parsed, and the
        // same copy is attached to any SEMPParseException.
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

        // setup for parse
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        // invoke the parser
        try {
            mSAXParser.parse(new InputSource(strreader), this);
            // Paging is decided only after the whole body is parsed; each cookie overwrites the
            // paging fields, so the last one in the reply wins.
            processResponse();

            // Grab the filter and modify it
            // to provide the "more-cookie" params
            // during the next fetch call.
            if(this.filter != null && this.filter instanceof ClientPagingFilter){
                ClientPagingFilter pageFilter = (ClientPagingFilter) this.filter;

		// The next page is set only when all three cookie parts came back: a non-empty VR index, a
		// non-empty client name and a VPN id of 0 or more.
		if(this.pagingVrIndex != null && this.pagingVrIndex.length() > 0 
		   && this.pagingClientName != null && this.pagingClientName.length() > 0
		   && this.pagingVpnIdIndex >= 0){

		    // There are more records to fecth.  Set the 
		    // filter so that these records will be
		    // fetched during next call
		    pageFilter.setVrIndex(this.pagingVrIndex);
		    pageFilter.setNameIndex(this.pagingClientName);
		    pageFilter.setVpnIdIndex(this.pagingVpnIdIndex);
		}
		else {
		    // There are no more records to fetch from the
		    // router, so turn paging off if it was previously on.
		    pageFilter.setVrIndex(null);
		    pageFilter.setNameIndex(null);
		    pageFilter.setVpnIdIndex(-1);

		    // The count is reset only when positive; zero or negative counts are left alone.
		    if(pageFilter.getCount() > 0){
			pageFilter.setCount(0);
		    }
		}
            }
	    
        } catch (Exception e) {
            // A bad counter or cookie value thrown during the SAX run reaches here before the
            // filter is touched, so the filter keeps its earlier paging values.
            throw new SEMPParseException(e.getMessage(),e,respBodyBuffer.toString());
        }

        // The response is empty; the summaries are read through getClientTotalDiscards.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Returns the live map, not a copy; a second parse on the same instance adds to it.
     */
    public HashMap<String,ClientMsgDiscardsSummary> getClientTotalDiscards() {
        return m_clientTotalDiscards;
    }
}
