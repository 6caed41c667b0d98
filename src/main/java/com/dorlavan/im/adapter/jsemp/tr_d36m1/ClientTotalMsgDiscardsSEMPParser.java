/*
 * Reads a SEMP response of per-client statistics into a map of discard summaries keyed by client
 * name and VPN, and records the paging cookie that marks where the next page starts. Element
 * starts and ends set flags that route character data into one buffer per field; a stats end turns
 * the buffered counts into a ClientMsgDiscardsSummary and clears the buffers. Elements inside
 * more-cookie are kept apart from the client fields by the m_inMoreCookie flag. After the SAX
 * pass, parse copies the cookie into a ClientPagingFilter when one was given, or resets the
 * filter's paging state when the cookie is incomplete.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

/**
 * SEMP parser used to handle client total msg discards
 */
public class ClientTotalMsgDiscardsSEMPParser extends SEMPSAXParser implements SEMPParser {

	private static final String STATS = "stats";
	private static final String CLIENT_NAME = "name";
	private static final String VPN_NAME = "message-vpn";
	private static final String TOTAL_INDSCRDS = "total-ingress-discards";
	private static final String NO_SUBSCRIPTION_MATCH = "no-subscription-match";
	private static final String TOTAL_EGDSCRDS = "total-egress-discards";
	
	/**
	 * Names of the paging cookie and of the three values inside it that identify where the next
	 * page of clients begins.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String VR_INDEX_PARAM = "fc-vr-index";
	private static final String CLIENT_NAME_PARAM = "fc-client-name";
	private static final String VPN_ID_INDEX_PARAM = "fc-vpn-id";

    /**
     * Flags mark which element is open so characters can route text into the matching buffer; each
     * is set in startElement and cleared in endElement.
     */
    private boolean m_inStats = false;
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
	 * Keyed by client name and VPN name joined with "?", so the same client name in two VPNs gives
	 * two entries.
	 */
	private HashMap<String, ClientMsgDiscardsSummary> m_clientTotalDiscards = new HashMap<String, ClientMsgDiscardsSummary>();

    private Filter filter;
	/**
	 * Null and -1 mean no cookie was read; parse treats any of these values as no further page.
	 */
	private String pagingVrIndex = null;
    private String pagingClientName = null;
    private long pagingVpnIdIndex = -1;

    /**
     * Constructor for collecting the message discards of each client;
     * a ClientPagingFilter, if given, is updated with the paging cookie.
     */
    public ClientTotalMsgDiscardsSEMPParser(Filter filter) throws ParserConfigurationException, SAXException {
        this.filter = filter;
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // The !m_inMoreCookie guards keep name, message-vpn and stats elements inside the cookie
        // from being read as client fields.
        if(qName.equalsIgnoreCase(CLIENT_NAME) && !m_inMoreCookie) {
        	m_inName = true;
        }
        else if(qName.equalsIgnoreCase(VPN_NAME) && !m_inMoreCookie) {
        	m_inVpnName = true;
        }
        else if(qName.equalsIgnoreCase(STATS) && !m_inMoreCookie) {
        	m_inStats = true;
        }
        else if(qName.equalsIgnoreCase(TOTAL_INDSCRDS)) {
        	m_inTotalInDscrds = true;
        }
        else if(qName.equalsIgnoreCase(NO_SUBSCRIPTION_MATCH)) {
        	m_inNoSubscriptnMatch = true;
        }
        else if(qName.equalsIgnoreCase(TOTAL_EGDSCRDS)) {
        	m_inTotalEgDscrds = true;
        }
        else if(qName.equalsIgnoreCase(MORE_COOKIE)) {
        	m_inMoreCookie = true;
        }
        else if(m_inMoreCookie && qName.equalsIgnoreCase(VR_INDEX_PARAM)) {
        	m_inVrIndexParam = true;
        }
        else if(m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_NAME_PARAM)) {
        	m_inClientNameParam = true;
        }
        else if(m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
        	m_inVpnIdIndexParam  = true;
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        if(qName.equalsIgnoreCase(CLIENT_NAME) && !m_inMoreCookie) {
        	m_inName = false;
        }
        else if(qName.equalsIgnoreCase(VPN_NAME) && !m_inMoreCookie) {
        	m_inVpnName = false;
        }
        else if(qName.equalsIgnoreCase(TOTAL_INDSCRDS)) {
        	m_inTotalInDscrds = false;
        }
        else if(qName.equalsIgnoreCase(NO_SUBSCRIPTION_MATCH)) {
        	m_inNoSubscriptnMatch = false;
        }
        else if(qName.equalsIgnoreCase(TOTAL_EGDSCRDS)) {
        	m_inTotalEgDscrds = false;
        }
        else if(qName.equalsIgnoreCase(STATS) && !m_inMoreCookie) {
        	// For client "c1" in VPN "default" the key is "c1?default"; a later stats block with
        	// the same key replaces the earlier entry.
        	String name = m_name.toString() + "?" + m_vpnName.toString();
        	
    		m_name.delete(0, m_name.length());
    		m_vpnName.delete(0, m_vpnName.length());
        	
        	String totalInDscrdsStr = m_totalInDscrds.toString();
    		m_totalInDscrds.delete(0, m_totalInDscrds.length());

    		String noSubscriptnMatchStr = m_noSubscriptnMatch.toString();
    		m_noSubscriptnMatch.delete(0, m_noSubscriptnMatch.length());

    		String totalEgDscrdsStr = m_totalEgDscrds.toString();
    		m_totalEgDscrds.delete(0, m_totalEgDscrds.length());
    		
    		// A count whose element is missing or empty stays 0; non-numeric text throws
    		// NumberFormatException, which ends the whole parse as a SEMPParseException.
    		long inDiscards = 0, egDiscards = 0, noMatch = 0;
    		
    		if (noSubscriptnMatchStr.length() > 0)
    			noMatch = Long.parseLong(noSubscriptnMatchStr);
    		
    		// Ingress discards exclude no-subscription-match drops, which are reported separately:
    		// a total of 10 with no-match 3 gives inDiscards 7 and noMatch 3. noMatch must be
    		// parsed first for this subtraction.
    		if (totalInDscrdsStr.length() > 0)
    			inDiscards = Long.parseLong(totalInDscrdsStr) - noMatch;
    		
    		if (totalEgDscrdsStr.length() > 0)
    			egDiscards = Long.parseLong(totalEgDscrdsStr);
    		
    		m_clientTotalDiscards.put(
    				name,
    				new ClientMsgDiscardsSummary(inDiscards, egDiscards, noMatch));
    		
        	m_inStats = false;
        } else if(qName.equalsIgnoreCase(VR_INDEX_PARAM)) {
        	m_inVrIndexParam = false;
        } else if(qName.equalsIgnoreCase(CLIENT_NAME_PARAM)) {
        	m_inClientNameParam = false;
        } else if(qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
        	m_inVpnIdIndexParam  = false;
        } else if(qName.equalsIgnoreCase(MORE_COOKIE)) {
        	// All three cookie values are captured when the cookie closes; an empty or non-numeric
        	// fc-vpn-id makes Long.parseLong throw, and the parse fails.
        	if (m_inMoreCookie) {
        		try {
	        		pagingVrIndex = m_vrIndexParam.toString();
	       			pagingClientName = m_clientNameParam.toString();
	       			pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
        		} catch (Exception e) {
        			throw new SAXException(e.getMessage(), e);
        		}
        		m_vrIndexParam.delete(0, m_vrIndexParam.length());
        		m_clientNameParam.delete(0, m_clientNameParam.length());
        		m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
        	}

        	m_inMoreCookie = false;
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // The if-else chain gives name and VPN text precedence; discard counts are captured only
        // inside stats, and cookie values only inside more-cookie.
        if (this.m_inName) {
            m_name.append(ch, start, length);
        } else if (this.m_inVpnName) {
        	m_vpnName.append(ch, start, length);
        } else if (this.m_inStats) {
            if (this.m_inTotalInDscrds) {
            	m_totalInDscrds.append(ch, start, length);
            } else if (this.m_inNoSubscriptnMatch) {
            	m_noSubscriptnMatch.append(ch, start, length);
            } else if (this.m_inTotalEgDscrds) {
            	m_totalEgDscrds.append(ch, start, length);
            }
        } else if (m_inMoreCookie) {
        	if (m_inVrIndexParam) {
        		m_vrIndexParam.append(ch, start, length);
        	} else if (m_inClientNameParam) {
        		m_clientNameParam.append(ch, start, length);
        	} else if (m_inVpnIdIndexParam) {
        		m_vpnIdIndexParam.append(ch, start, length);
        	}
        }
    }

    /**
     * Parse the HTTP Protocol Response
     * @param response HTTPProtocolResponse containing the response body to be parsed
     * @return Response from the SEMP parser
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // Parsing runs on a copy of the body with the adapter namespace inserted; the raw body
        // only initialises the parser.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
            
            if(filter != null && filter instanceof ClientPagingFilter) {
            	ClientPagingFilter pageFilter = (ClientPagingFilter)filter;
            	
            	// A missing or empty VR index or client name, or a negative VPN id, resets the
            	// filter's paging fields and zeroes a positive count; otherwise the filter
            	// receives the three cookie values.
            	if (pagingVrIndex == null || (pagingVrIndex != null && pagingVrIndex.length() <= 0)
            			|| pagingClientName == null || (pagingClientName != null && pagingClientName.length() <= 0)
            			|| pagingVpnIdIndex < 0) {
            		pageFilter.setVrIndex(null);
            		pageFilter.setNameIndex(null);
            		pageFilter.setVpnIdIndex(-1);
            		if (pageFilter.getCount() > 0)
            			pageFilter.setCount(0);
            	} else {
            		pageFilter.setVrIndex(pagingVrIndex);
            		pageFilter.setNameIndex(pagingClientName);
            		pageFilter.setVpnIdIndex(pagingVpnIdIndex);
            	}
            }
        } catch (Exception e) {
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // The response carries no payload; results are read through getClientTotalDiscards.
        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Get the total message discards
     * @return client total message discards
     */ 
    public HashMap<String, ClientMsgDiscardsSummary> getClientTotalDiscards() {
    	// Returns the live map, not a copy.
    	return m_clientTotalDiscards;
    }
}
