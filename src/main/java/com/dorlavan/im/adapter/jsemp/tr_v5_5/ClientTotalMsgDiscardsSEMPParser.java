/*
 * Reads discard counters for each client from a SEMP reply and keeps one ClientMsgDiscardsSummary
 * per client name and VPN pair. startElement and endElement set one flag per element of interest,
 * and characters appends text to the buffer that matches the open flag. When a stats element
 * closes, the buffered name, VPN and counters become a summary and the buffers are emptied.
 * Elements under more-cookie are kept apart by m_inMoreCookie, and their values are read when
 * more-cookie closes. parse runs the SAX pass, calls processResponse, then moves those values into
 * a ClientPagingFilter if one was given.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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
 * Builds one discard summary per client from a SEMP reply. When the filter is a
 * ClientPagingFilter, it also copies the reply's more-cookie into that filter so the next page can
 * be requested.
 */
public class ClientTotalMsgDiscardsSEMPParser extends SEMPSAXParser implements
        SEMPParser
{
	
	/**
	 * Tag names are compared with equalsIgnoreCase, so "STATS" and "stats" both match.
	 */
	private static final String STATS = "stats";
	private static final String CLIENT_NAME = "name";
	private static final String VPN_NAME = "message-vpn";
	private static final String TOTAL_INDSCRDS = "total-ingress-discards";
	private static final String NO_SUBSCRIPTION_MATCH = "no-subscription-match";
	private static final String TOTAL_EGDSCRDS = "total-egress-discards";
	private static final String MORE_COOKIE = "more-cookie";
	/**
	 * These tags are read only inside more-cookie, and their text becomes the paging position for
	 * the next request.
	 */
	private static final String VR_INDEX_PARAM = "fc-vr-index";
    private static final String CLIENT_NAME_PARAM = "fc-client-name";
    private static final String VPN_ID_INDEX_PARAM = "fc-vpn-id";

	/**
	 * Set on a start tag and cleared on the matching end tag. characters uses these flags to pick
	 * which buffer receives text.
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

    /**
     * Per-client buffers, emptied each time a stats element closes.
     */
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_totalInDscrds = new StringBuilder();
    private StringBuilder m_noSubscriptnMatch = new StringBuilder();
    private StringBuilder m_totalEgDscrds = new StringBuilder();
	/**
	 * Cookie buffers, emptied after each more-cookie has been read.
	 */
	private StringBuilder m_vrIndexParam = new StringBuilder();
	private StringBuilder m_clientNameParam = new StringBuilder();
	private StringBuilder m_vpnIdIndexParam = new StringBuilder();

	/**
	 * Keyed by the "name?vpn" string built when stats closes.
	 */
	private HashMap<String, ClientMsgDiscardsSummary> m_clientTotalDiscards = 
	    new HashMap<String, ClientMsgDiscardsSummary>();

	/**
	 * May be null or another Filter type. Only a ClientPagingFilter is ever updated.
	 */
	private Filter filter;
	/**
	 * Stays null until a more-cookie closes. It is then set from the buffer, even if that buffer
	 * is empty.
	 */
	private String pagingVrIndex = null;
	private String pagingClientName = null;
	/**
	 * -1 means no paging position is held.
	 */
	private long pagingVpnIdIndex = -1;

    /**
     * Only stores the filter. Nothing is parsed until parse is called.
     */
    public ClientTotalMsgDiscardsSEMPParser(Filter filter)
            throws ParserConfigurationException, SAXException
    {
        this.filter = filter;
    }

    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        //Simple name should always be before stats
        if (qName.equalsIgnoreCase(CLIENT_NAME) && !m_inMoreCookie)
        {
            m_inName = true;
        }
        //Simple vpn-name should always be before stats
        else if (qName.equalsIgnoreCase(VPN_NAME) && !m_inMoreCookie)
        {
            m_inVpnName = true;
        }
        else if (qName.equalsIgnoreCase(STATS) && !m_inMoreCookie)
        {
        	m_inStats = true;
        }
        else if (qName.equalsIgnoreCase(TOTAL_INDSCRDS))
        {
            m_inTotalInDscrds = true;
        }
        else if (qName.equalsIgnoreCase(NO_SUBSCRIPTION_MATCH))
        {
            m_inNoSubscriptnMatch = true;
        }
        else if (qName.equalsIgnoreCase(TOTAL_EGDSCRDS))
        {
            m_inTotalEgDscrds = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
        	m_inMoreCookie = true; 
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(VR_INDEX_PARAM))
        {
        	m_inVrIndexParam = true; 
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_NAME_PARAM))
        {
        	m_inClientNameParam = true; 
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
        {
        	m_inVpnIdIndexParam = true; 
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        
        //Simple name should always be before stats
        if (qName.equalsIgnoreCase(CLIENT_NAME) && !m_inMoreCookie)
        {
            m_inName = false;
        }
        //Simple vpn-name should always be before stats
        else if (qName.equalsIgnoreCase(VPN_NAME) && !m_inMoreCookie)
        {
            m_inVpnName = false;
        }
        else if (qName.equalsIgnoreCase(TOTAL_INDSCRDS))
        {
            m_inTotalInDscrds = false;
        }
        else if (qName.equalsIgnoreCase(NO_SUBSCRIPTION_MATCH))
        {
            m_inNoSubscriptnMatch = false;
        }
        else if (qName.equalsIgnoreCase(TOTAL_EGDSCRDS))
        {
            m_inTotalEgDscrds = false;
        }
        else if (qName.equalsIgnoreCase(STATS) && !m_inMoreCookie)
        {
        	// Keys are the client name and VPN name joined by "?", for example "c1" and "vpnA"
        	// give "c1?vpnA". A repeated key overwrites the earlier summary.
        	String name = m_name.toString() + "?" + m_vpnName.toString();
            m_name.delete(0, m_name.length());
            m_vpnName.delete(0, m_vpnName.length());
            
            String totalInDscrdsStr = m_totalInDscrds.toString();
            m_totalInDscrds.delete(0, m_totalInDscrds.length());
            String noSubscriptnMatchStr = m_noSubscriptnMatch.toString();
            m_noSubscriptnMatch.delete(0, m_noSubscriptnMatch.length());
            String totalEgDscrdsStr = m_totalEgDscrds.toString();
            m_totalEgDscrds.delete(0, m_totalEgDscrds.length());
            
            // Missing counters stay 0.
            long inDiscards = 0;
            long noMatch = 0;
            long egDiscards = 0;
            if (noSubscriptnMatchStr.length() > 0)
            {
            	// no-match is parsed before ingress so the subtraction works whatever order the
            	// elements arrive in.
            	noMatch = Long.parseLong(noSubscriptnMatchStr);
            }
            if (totalInDscrdsStr.length() > 0)
            {
            	// Ingress discards exclude no-subscription-match drops. For example, total 10 with
            	// no-match 3 gives 7. An empty value counts as 0, and a non-numeric one fails the
            	// whole parse.
            	inDiscards = Long.parseLong(totalInDscrdsStr) - noMatch;
            }
            if (totalEgDscrdsStr.length() > 0)
            {
            	egDiscards = Long.parseLong(totalEgDscrdsStr);
            }
            
            // The constructor takes ingress, egress, then no-match. For example, total 10,
            // no-match 3 and egress 5 store (7, 5, 3).
            m_clientTotalDiscards.put(name, new ClientMsgDiscardsSummary(inDiscards, egDiscards, noMatch)); 
            m_inStats = false;
        }
        else if (qName.equalsIgnoreCase(VR_INDEX_PARAM))
        {
        	m_inVrIndexParam = false; 
        }
        else if (qName.equalsIgnoreCase(CLIENT_NAME_PARAM))
        {
        	m_inClientNameParam = false; 
        }
        else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
        {
        	m_inVpnIdIndexParam = false; 
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
        	if (m_inMoreCookie)
        	{
        		try 
        		{
        			pagingVrIndex = m_vrIndexParam.toString();
        			pagingClientName = m_clientNameParam.toString();
        			// The VPN id must be numeric. An empty or bad value aborts the parse as a
        			// SAXException.
        			pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
        		}
        		catch (Exception e)
        		{
        			throw new SAXException(e.getMessage(), e);
        		}
        		// Emptied so that a second more-cookie starts from empty buffers.
        		m_vrIndexParam.delete(0, m_vrIndexParam.length());
        		m_clientNameParam.delete(0, m_clientNameParam.length());
        		m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
        	}
        	// Reset even when no cookie data was collected.
        	m_inMoreCookie = false; 
        }
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        // Name and VPN text are taken whenever their flags are set, because those elements sit
        // outside stats.
        if (m_inName)
        {
           m_name.append(ch, start, length);
        }
        else if (m_inVpnName)
        {
           m_vpnName.append(ch, start, length);
        }
        else if (m_inStats)
        {
            // Discard counters are collected only while inside stats.
            if (m_inTotalInDscrds)
            {
                m_totalInDscrds.append(ch, start, length);
            }
            else if (m_inNoSubscriptnMatch)
            {
                m_noSubscriptnMatch.append(ch, start, length);
            }
            else if (m_inTotalEgDscrds)
            {
                m_totalEgDscrds.append(ch, start, length);
            }
        }
        else if (m_inMoreCookie)
        {
            if (m_inVrIndexParam)
            {
                m_vrIndexParam.append(ch, start, length);
            }
            else if (m_inClientNameParam)
            {
                m_clientNameParam.append(ch, start, length);
            }
            else if (m_inVpnIdIndexParam)
            {
                m_vpnIdIndexParam.append(ch, start, length);
            }
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
            throws SEMPParseException
    {
        // initializeParser gets the raw body, while the SAX pass below reads the copy with the
        // adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterv5_5.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try
        {
            mSAXParser.parse(new InputSource(strreader), this);
            // process response
            processResponse();
            
            // The filter is updated only after a full, successful pass. On any failure it is left
            // as it was.
            if (filter != null && filter instanceof ClientPagingFilter)
            {
            	ClientPagingFilter pageFilter = (ClientPagingFilter)filter;
            	// The next page is set up only when all three cookie values are present. Otherwise
            	// the indexes are cleared and the count is set to 0, which marks the end of
            	// pagination.
            	if (pagingVrIndex != null && pagingVrIndex.length() > 0 &&
					pagingClientName != null && pagingClientName.length() > 0 &&
					pagingVpnIdIndex >= 0)
            	{
            		// A pagingVpnIdIndex of 0 counts as present. Only the initial -1 fails the
            		// test above.
            		pageFilter.setVrIndex(pagingVrIndex);
            		pageFilter.setNameIndex(pagingClientName);
            		pageFilter.setVpnIdIndex(pagingVpnIdIndex);
            	}
            	else
            	{
            		pageFilter.setVrIndex(null);
            		pageFilter.setNameIndex(null);
            		pageFilter.setVpnIdIndex(-1);
            		//Clear count also because we have reached end of pagination
            		if (pageFilter.getCount() > 0)
                    {
                        // Only a positive count is changed. A count of 0 or less is left as it is.
                        pageFilter.setCount(0);
                    }
            	}
            }
        }
        catch (Exception e)
        {
            // The message carries the namespaced copy of the body, not the raw one.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer
                    .toString());
        }

        // We don't need to return the response body
        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, ClientMsgDiscardsSummary> getClientTotalDiscards()
    {
        return m_clientTotalDiscards;
    }
}
