/*
 * Turns a SEMP reply that lists REST consumers into ManagedObjectDetails entries, each carrying a
 * generated distinguished name, its name binding and an attribute list. Bodies shorter than 5000
 * characters are parsed with XmlBeans and walked by parseRestConsumer; longer ones stream through
 * the SAX callbacks startElement, characters and endElement. In the streaming path, boolean flags
 * record where the parser sits in the element tree and StringBuilders collect element text;
 * closing a detail-info element calls saveObject, which builds one consumer from the buffers and
 * then empties them. Both paths read the more-cookie's following indexes into a
 * RestConsumerPagingFilter for the next page, or reset it when there is no next page. Results pile
 * up in m_restConsumer and are read through getRestConsumer after parse returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * SAX handler and SEMP parser for one REST consumer listing; mSAXParser and initializeParser used
 * by parse come from the SEMPSAXParser base, and all parse state lives in the fields below, so one
 * instance handles one response at a time.
 */
public class RestConsumerSEMPParser extends SEMPSAXParser implements SEMPParser
{
    /**
     * Outermost section this handler acts on; while its flag is set, any element not expected at
     * the current depth raises SAXNotRecognizedException.
     */
    private static final String m_restConsumerInfoSection = "rest-consumer-info";
    private boolean m_inRestConsumerInfoSection = false;

    /**
     * Each detail-info element describes one consumer; its end tag is what triggers saveObject.
     */
    private static final String m_detailInfoSection = "detail-info";
    private boolean m_inDetailInfoSection = false;

    /**
     * Header section carrying the consumer's name, rdp-name, vpn-name and status fields; any other
     * child element here is rejected.
     */
    private static final String m_restConsumerHeaderSection = "rest-consumer-header";
    private boolean m_inRestConsumerHeaderSection = false;

    /**
     * Remote section carrying host, port, ssl, connection counts and timing values; any other
     * child element here is rejected.
     */
    private static final String m_remoteSection = "remote";
    private boolean m_inRemoteSection = false;

    /**
     * Local section whose children are accepted but never read; only the section's own end tag
     * clears the flag.
     */
    private static final String m_localSection = "local";
    private boolean m_inLocalSection = false;
   
    /*document scope for consumer*/
    private static final String m_consumerName = "name";
    /**
     * Set between the start and end of the name element so characters() knows which buffer gets
     * the text.
     */
    private boolean m_inConsumerName = false;
    /**
     * Text arrives through characters() possibly in several chunks, so it is appended here and
     * read only when detail-info closes; saveObject empties it afterwards.
     */
    private StringBuilder m_currConsumerName = new StringBuilder();

    
    /*document scope for rdp*/
    private static final String m_rdpName = "rdp-name";
    private boolean m_inRdpName = false;
    private StringBuilder m_currRdpName = new StringBuilder();
    
    /*document scope for vpn*/
    private static final String m_vpnName = "vpn-name";
    private boolean m_inVpnName = false;
    private StringBuilder m_currVpnName = new StringBuilder();
    
    
    
    /*header section*/
    private static final String m_enabled = "enabled";
    /**
     * Enabled text is later turned into a boolean with Boolean.parseBoolean, so only "true" in any
     * letter case gives true.
     */
    private boolean m_inEnabled = false;
    private StringBuilder m_currEnabled = new StringBuilder();
    
    private static final String m_operationState = "operational-state";
    private boolean m_inOperationState = false;
    private StringBuilder m_currOperationState = new StringBuilder();
    
    private static final String m_lastFailureReason = "last-failure-reason";
    private boolean m_inLastFailureReason = false;
    private StringBuilder m_currLastFailureReason = new StringBuilder();
    
    private static final String m_lastFailureTime = "last-failure-time";
    private boolean m_inLastFailureTime = false;
    private StringBuilder m_currLastFailureTime = new StringBuilder();
    
    private static final String m_lastConnFailureLocalEndpoint = "last-conn-failure-local-endpoint";
    private boolean m_inLastConnFailureLocalEndpoint = false;
    private StringBuilder m_currLastConnFailureLocalEndpoint = new StringBuilder();
    
    private static final String m_lastConnFailureRemoteEndpoint = "last-conn-failure-remote-endpoint";
    private boolean m_inLastConnFailureRemoteEndpoint = false;
    private StringBuilder m_currLastConnFailureRemoteEndpoint = new StringBuilder();
    
    private static final String m_lastConnFailureReason = "last-conn-failure-reason";
    private boolean m_inLastConnFailureReason = false;
    private StringBuilder m_currLastConnFailureReason = new StringBuilder();
    
    private static final String m_lastConnFailureTime = "last-conn-failure-time";
    private boolean m_inLastConnFailureTime = false;
    private StringBuilder m_currLastConnFailureTime = new StringBuilder();
    
    
    /*remote section */
    
    private static final String m_host = "host";
    private boolean m_inHost = false;
    private StringBuilder m_currHost = new StringBuilder();

    /**
     * Port text is parsed with Integer.parseInt in saveObject; empty or non-numeric text throws
     * NumberFormatException there.
     */
    private static final String m_port = "port";
    private boolean m_inPort = false;
    private StringBuilder m_currPort = new StringBuilder();

    private static final String m_ssl = "ssl";
    private boolean m_inSsl = false;
    private StringBuilder m_currSsl = new StringBuilder();
    
    /**
     * This count and the three values after it are parsed with Long.parseLong in saveObject, so
     * each must be present and numeric for every consumer.
     */
    private static final String m_outgoingConnectionsUp = "outgoing-connections-up";
    private boolean m_inOutgoingConnectionsUp = false;
    private StringBuilder m_currOutgoingConnectionsUp  = new StringBuilder();
     
    private static final String m_outgoingConnectionsConfigured = "outgoing-connections-configured";
    private boolean m_inOutgoingConnectionsConfigured = false;
    private StringBuilder m_currOutgoingConnectionsConfigured  = new StringBuilder();
    
    private static final String m_maxPostWaitTime = "max-post-wait-time";
    private boolean m_inMaxPostWaitTime = false;
    private StringBuilder m_currMaxPostWaitTime  = new StringBuilder();
    
    private static final String m_retryDelay = "retry-delay";
    private boolean m_inRetryDelay = false;
    private StringBuilder m_currRetryDelay  = new StringBuilder();
    
    // More flags
    private static final String MORE_COOKIE = "more-cookie";
    private boolean m_inMoreCookie = false;
    
    /**
     * Text of following-consumer; copied into pagingConsumerIndex when more-cookie closes and then
     * emptied.
     */
    private static final String m_followingConsumer = "following-consumer";
    private boolean m_inFollowingConsumer = false;
    private StringBuilder m_followingConsumerIndex = new StringBuilder();
    
    /**
     * Text of following-rdp; copied into pagingRdpIndex when more-cookie closes and then emptied.
     */
    private static final String m_FollowingRdp = "following-rdp";
    private boolean m_inFollowingRdp = false;
    private StringBuilder m_followingRdpIndex = new StringBuilder();
    
    /**
     * Text of following-vpn; copied into pagingVpnIndex when more-cookie closes and then emptied.
     */
    private static final String m_FollowingVpn = "following-vpn";
    private boolean m_inFollowingVpn = false;
    private StringBuilder m_followingVpnIndex = new StringBuilder();
    
    // More index for page filter
    private String pagingConsumerIndex = null;
    private String pagingRdpIndex = null;
    private String pagingVpnIndex = null;
    
    // Router DN for generateDN
    private DistinguishedName routerDn;
    /**
     * Supplies generateDN, which builds every DN this parser produces.
     */
    private Router router;

    /**
     * Collects every consumer produced by either parse path; this class only ever appends to it.
     */
    private List<ManagedObjectDetails> m_restConsumer = new ArrayList<ManagedObjectDetails>();

    /**
     * Only a RestConsumerPagingFilter is updated with paging indexes; null or any other filter
     * type is left untouched.
     */
    private Filter filter = null;

    /**
     * Only stores the collaborators; the underlying SAX parser is prepared later, inside parse.
     */
    public RestConsumerSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException
    {
        this.routerDn = routerDn;
        this.router = router;
        this.filter = filter;
    }

    /**
     * Nested checks follow the element tree: rest-consumer-info, then detail-info, then header,
     * remote or local, and finally leaf fields. Inside rest-consumer-info an unexpected element
     * throws SAXNotRecognizedException; elements outside both rest-consumer-info and more-cookie
     * are ignored. For example, the sequence rest-consumer-info, detail-info,
     * rest-consumer-header, name leaves m_inConsumerName true until name closes.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // The base handler sees every start event before this class does.
        super.startElement(uri, localName, qName, attributes);
        if (qName.equalsIgnoreCase(m_restConsumerInfoSection))
        {
            m_inRestConsumerInfoSection = true;
        }
        else if (m_inRestConsumerInfoSection)
        {
            // detail-info is accepted only directly under rest-consumer-info; any other element at
            // that depth falls to the throw below.
            if( qName.equalsIgnoreCase( m_detailInfoSection))
            {
                m_inDetailInfoSection = true;
            }
            else if(m_inDetailInfoSection)
            {
                if(qName.equalsIgnoreCase(m_restConsumerHeaderSection))
                {
                    m_inRestConsumerHeaderSection = true;
                }
                else if(m_inRestConsumerHeaderSection)
                {
                    // While the header flag is set, every child must be one of the eleven known
                    // header fields, or the else branch throws.
                    if(qName.equalsIgnoreCase(m_consumerName))
                    {
                        m_inConsumerName = true;
                    }
                    else if(qName.equalsIgnoreCase(m_rdpName))
                    {
                        m_inRdpName = true;
                    }
                    else if(qName.equalsIgnoreCase(m_vpnName))
                    {
                        m_inVpnName = true;
                    }
                    else if(qName.equalsIgnoreCase(m_enabled))
                    {
                        m_inEnabled = true;
                    }
                    else if(qName.equalsIgnoreCase(m_operationState))
                    {
                        m_inOperationState = true;
                    }
                    else if(qName.equalsIgnoreCase(m_lastFailureReason))
                    {
                        m_inLastFailureReason = true;
                    }
                    else if(qName.equalsIgnoreCase(m_lastFailureTime))
                    {
                        m_inLastFailureTime = true;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint))
                    {
                        m_inLastConnFailureLocalEndpoint = true;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint))
                    {
                        m_inLastConnFailureRemoteEndpoint = true;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureReason))
                    {
                        m_inLastConnFailureReason = true;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureTime))
                    {
                        m_inLastConnFailureTime = true;
                    }
                    
                    else
                    {
                        throw new SAXNotRecognizedException(qName);
                    }
                }
                /*handle 'remote' section*/
                else if(qName.equalsIgnoreCase(m_remoteSection))
                {
                    m_inRemoteSection = true;
                }
                else if(m_inRemoteSection)
                {
                    if(qName.equalsIgnoreCase(m_host))
                    {
                        m_inHost = true;
                    }
                    else if(qName.equalsIgnoreCase(m_port))
                    {
                        m_inPort = true;
                    }
                    else if(qName.equalsIgnoreCase(m_ssl))
                    {
                        m_inSsl = true;
                    }
                    else if(qName.equalsIgnoreCase(m_outgoingConnectionsUp))
                    {
                        m_inOutgoingConnectionsUp = true;
                    }
                    else if(qName.equalsIgnoreCase(m_outgoingConnectionsConfigured))
                    {
                        m_inOutgoingConnectionsConfigured = true;
                    }
                    else if(qName.equalsIgnoreCase(m_maxPostWaitTime))
                    {
                        m_inMaxPostWaitTime = true;
                    }
                    else if(qName.equalsIgnoreCase(m_retryDelay))
                    {
                        m_inRetryDelay = true;
                    }
                    else
                    {
                        throw new SAXNotRecognizedException(qName);
                    }               
                }
                else if(qName.equalsIgnoreCase(m_localSection))
                {
                    m_inLocalSection = true;
                }
                else if(m_inLocalSection)
                {
                    // elements inside the 'local' section are ignored
                }
                else
                {
                    throw new SAXNotRecognizedException(qName);
                }                
            }
            else
            {
                // Inside rest-consumer-info, but outside detail-info, only a detail-info start tag
                // is allowed.
                throw new SAXNotRecognizedException(qName);
            }
            
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
            m_inMoreCookie = true;
        }
        else if (m_inMoreCookie)
        {
            if (qName.equalsIgnoreCase(m_followingConsumer))
            {
                m_inFollowingConsumer = true;
            }
            else if (qName.equalsIgnoreCase(m_FollowingRdp))
            {
                m_inFollowingRdp = true;
            }
            else if (qName.equalsIgnoreCase(m_FollowingVpn))
            {
                m_inFollowingVpn = true;
            }
        }
    }

    /**
     * Mirrors startElement: a leaf's end tag clears its flag, and a section's own end tag clears
     * the section flag. Inside header or remote, an end tag that is neither a known leaf nor the
     * section itself throws SAXNotRecognizedException.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // The base handler sees every end event before this class does.
        super.endElement(uri, localName, qName);

        if (m_inRestConsumerInfoSection)
        {
            if( m_inDetailInfoSection)
            {
                if( m_inRestConsumerHeaderSection)
                {
                    if(qName.equalsIgnoreCase(m_consumerName))
                    {
                        m_inConsumerName = false;
                    }
                    else if(qName.equalsIgnoreCase(m_rdpName))
                    {
                        m_inRdpName = false;
                    }
                    else if(qName.equalsIgnoreCase(m_vpnName))
                    {
                        m_inVpnName = false;
                    }
                    else if(qName.equalsIgnoreCase(m_enabled))
                    {
                        m_inEnabled = false;
                    }
                    else if(qName.equalsIgnoreCase(m_operationState))
                    {
                        m_inOperationState = false;
                    }
                    else if(qName.equalsIgnoreCase(m_lastFailureReason))
                    {
                        m_inLastFailureReason = false;
                    }
                    else if(qName.equalsIgnoreCase(m_lastFailureTime))
                    {
                        m_inLastFailureTime = false;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint))
                    {
                        m_inLastConnFailureLocalEndpoint = false;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint))
                    {
                        m_inLastConnFailureRemoteEndpoint = false;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureReason))
                    {
                        m_inLastConnFailureReason = false;
                    }
                    else if(qName.equalsIgnoreCase(m_lastConnFailureTime))
                    {
                        m_inLastConnFailureTime = false;
                    }
                    else if(qName.equalsIgnoreCase(m_restConsumerHeaderSection))
                    {
                        m_inRestConsumerHeaderSection = false;
                    }
                    else
                    {
                        throw new SAXNotRecognizedException(qName);
                    }     
                }
                else if(m_inLocalSection)
                {
                    if(qName.equalsIgnoreCase(m_localSection))
                    {
                        m_inLocalSection = false;
                    }
                }
                else if(m_inRemoteSection)
                {
                    if(qName.equalsIgnoreCase(m_host))
                    {
                        m_inHost = false;
                    }
                    else if(qName.equalsIgnoreCase(m_port))
                    {
                        m_inPort = false;
                    }
                    else if(qName.equalsIgnoreCase(m_ssl))
                    {
                        m_inSsl = false;
                    }
                    else if(qName.equalsIgnoreCase(m_outgoingConnectionsUp))
                    {
                        m_inOutgoingConnectionsUp = false;
                    }
                    else if(qName.equalsIgnoreCase(m_outgoingConnectionsConfigured))
                    {
                        m_inOutgoingConnectionsConfigured = false;
                    }
                    else if(qName.equalsIgnoreCase(m_maxPostWaitTime))
                    {
                        m_inMaxPostWaitTime = false;
                    }
                    else if(qName.equalsIgnoreCase(m_retryDelay))
                    {
                        m_inRetryDelay = false;
                    }
                    else if(qName.equalsIgnoreCase(m_remoteSection))
                    {
                        m_inRemoteSection = false;
                    }
                    else
                    {
                        throw new SAXNotRecognizedException(qName);
                    }     
                }
                else if(qName.equalsIgnoreCase(m_detailInfoSection))
                {
                    saveObject();
                    m_inDetailInfoSection = false;
                }
                else
                {
                    throw new SAXNotRecognizedException(qName);
                }
            }
            else if (qName.equalsIgnoreCase(m_restConsumerInfoSection))
            {
                m_inRestConsumerInfoSection = false;
            }
            else
            {
                throw new SAXNotRecognizedException(qName);
            }
        }
        else if (m_inMoreCookie)
        {
            if (qName.equalsIgnoreCase(m_followingConsumer))
            {
                m_inFollowingConsumer = false;
            }
            else if (qName.equalsIgnoreCase(m_FollowingRdp))
            {
                m_inFollowingRdp = false;
            }
            else if (qName.equalsIgnoreCase(m_FollowingVpn))
            {
                m_inFollowingVpn = false;
            }
            else if (qName.equalsIgnoreCase(MORE_COOKIE))
            {
                savePagingFilter();

                m_inMoreCookie = false;
            }
        }
        
    }

    
    
    /**
     * Appends each text chunk to the buffer of the leaf element currently open. Only one leaf flag
     * is true in well-formed input, because each flag is set only between its own start and end
     * tags. Text seen while no flag is set, such as whitespace between elements, is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // The base handler receives every text chunk before it is routed to a buffer.
        super.characters(ch, start, length);

        if (m_inConsumerName)
        {
            m_currConsumerName.append(ch, start,  length);
        }
        
        else if (m_inRdpName)
        {
            m_currRdpName.append(ch, start,  length);
        }
        
        else if (m_inVpnName)
        {
            m_currVpnName.append(ch, start,  length);
        }
        
        else if (m_inEnabled)
        {
            m_currEnabled.append(ch, start,  length);
        }
        
        else if (m_inOperationState)
        {
            m_currOperationState.append(ch, start,  length);
        }
        else if (m_inLastFailureReason)
        {
            m_currLastFailureReason.append(ch, start,  length);
        }
        else if (m_inLastFailureTime)
        {
            m_currLastFailureTime.append(ch, start,  length);
        }
        else if (m_inLastConnFailureReason)
        {
            m_currLastConnFailureReason.append(ch, start,  length);
        }
        else if (m_inLastConnFailureLocalEndpoint)
        {
            m_currLastConnFailureLocalEndpoint.append(ch, start,  length);
        }
        else if (m_inLastConnFailureRemoteEndpoint)
        {
            m_currLastConnFailureRemoteEndpoint.append(ch, start,  length);
        }
        else if (m_inLastConnFailureTime)
        {
            m_currLastConnFailureTime.append(ch, start,  length);
        }
        /*Handle remote section*/
        else if (m_inHost)
        {
            m_currHost.append(ch, start,  length);
        }
        else if (m_inPort)
        {
            m_currPort.append(ch, start,  length);
        }
        else if (m_inSsl)
        {
            m_currSsl.append(ch, start,  length);
        }
        else if (m_inOutgoingConnectionsUp)
        {
            m_currOutgoingConnectionsUp.append(ch, start,  length);
        }
        else if (m_inOutgoingConnectionsConfigured)
        {
            m_currOutgoingConnectionsConfigured.append(ch, start,  length);
        }
        else if (m_inMaxPostWaitTime)
        {
            m_currMaxPostWaitTime.append(ch, start,  length);
        }
        else if (m_inRetryDelay)
        {
            m_currRetryDelay.append(ch, start,  length);
        }
        else if(m_inFollowingConsumer)
        {
            m_followingConsumerIndex.append( ch, start, length );
        }
        else if(m_inFollowingRdp)
        {
            m_followingRdpIndex.append( ch, start, length );
        }
        else if(m_inFollowingVpn)
        {
            m_followingVpnIndex.append( ch, start, length );
        }
    }

    /**
     * Chooses a path by body length: for example, a body of 4999 characters goes through the
     * default XmlBeans parser and parseRestConsumer, while one of 5000 or more is streamed through
     * this handler. The streaming path returns a SEMPProtocolResponse holding null, so callers
     * read results from getRestConsumer; the XmlBeans path returns the parsed response.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
        // small responses go through XmlBeans, larger ones through the SAX parser
        if (response.getBodyAsString().length() < 5000)
        {
            return parseRestConsumer(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        else
        {
            // The base parser is initialized with the raw body, while the text actually parsed
            // below is a copy with the adapter namespace inserted.
            super.initializeParser(response.getBodyAsString());

            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
            IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
            StringReader reader = new StringReader(respBodyBuffer.toString());
            try
            {
                // Drives startElement, characters and endElement over the whole document; each
                // closed detail-info appends one consumer to m_restConsumer.
                mSAXParser.parse(new InputSource(reader), this);
                
                processResponse();
                    
                // The paging filter is set only after the whole document has been read, because
                // the more-cookie indexes are known only then.
                setPagingFilter();
            }
            catch (Exception e)
            {
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }
        }

        return new SEMPProtocolResponse(null);
    }

    /**
     * Returns the live list field, so later parses on the same instance keep adding to what the
     * caller holds.
     */
    public List<ManagedObjectDetails> getRestConsumer()
    {
        return m_restConsumer;
    }

    /**
     * XmlBeans path: the response document must be an RpcReplyDocument. Each detail-info entry is
     * turned into attributes by RestConsumer.processObjectDetails, then given a DN and a name
     * binding exactly as saveObject does in the SAX path. The response passed in is returned as
     * is.
     */
    protected SEMPProtocolResponse parseRestConsumer(SEMPProtocolResponse response) throws SEMPParseException
    {
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        try
        {
            // The entry count comes from the same nested path as each entry below, so i stays
            // within the detail-info array.
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfDetailInfoArray();

            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getDetailInfoArray(i);

                AttributeList attrList = new AttributeList();
                RestConsumer.processObjectDetails(detailInfo, attrList);

                DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);

                // The first AVA of the consumer DN's RDN is added to the consumer's own attribute
                // list.
                attrList.add(restConsumerDn.getRDN().getAVA(0));

                // The name binding is looked up from the generated DN through the shared IMManager
                // instance.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
                m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
            }

            // Handle more cookie
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try
                {
                    RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

                    String vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpn();
                    String rdpIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdp();
                    String consumerIndex = document.getRpc().getShow().getMessageVpn().getFollowingConsumer();
                    
                    // false keeps the filter's count, since paging continues from these indexes.
                    setPagingFilter(vpnIndex, rdpIndex, consumerIndex, false);
                }
                catch (XmlException e)
                {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else
            {
                // No more-cookie means the last page: the indexes are cleared and the count is
                // reset.
                setPagingFilter(null, null, null, true);
            }

            return response;
        }
        catch (IMException e)
        {
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
    }

    
    /**
     * Builds one consumer from the buffers filled since detail-info opened, adds it to
     * m_restConsumer, then empties all buffers for the next detail-info. Only IMException is
     * converted to SAXException; a NumberFormatException from the numeric fields leaves before the
     * buffers are emptied and ends the parse.
     */
    public void saveObject() throws SAXException
    {
        try
        {
            AttributeList attrList = new AttributeList();

            String msgVpnName = m_currVpnName.toString();
            String rdpName = m_currRdpName.toString();
            String consumerName = m_currConsumerName.toString();
            
            
            // The name, RDP name and VPN name must be added before generateRestConsumerDN, which
            // reads them back from this list.
            attrList.add(AttributeId.name, consumerName);
            attrList.add( AttributeId.restDeliveryPointName, rdpName );
            attrList.add(AttributeId.msgVpnName, msgVpnName);
            
            
            // Boolean.parseBoolean maps "true" in any letter case to true and everything else,
            // including empty text, to false; for example "TRUE" gives true and "yes" gives false.
            boolean enabledBoolean = false;
            if(m_currEnabled != null)
            {
                enabledBoolean = Boolean.parseBoolean(m_currEnabled.toString());
            }
            
            boolean operationalStateBoolean = false;
            if(m_currOperationState != null)
            {
                operationalStateBoolean = Boolean.parseBoolean(m_currOperationState.toString());
            }
            
            boolean sslData = false;
            if(m_currSsl != null)
            {
                sslData = Boolean.parseBoolean(m_currSsl.toString());
            }
            
            attrList.add(AttributeId.enabledBoolean, enabledBoolean);
            attrList.add(AttributeId.operationalStateBoolean, operationalStateBoolean);
            attrList.add(AttributeId.lastFailureReason, m_currLastFailureReason.toString());
            attrList.add(AttributeId.lastFailureTime, m_currLastFailureTime.toString());
            attrList.add(AttributeId.lastConnFailureLocalEndpoint, m_currLastConnFailureLocalEndpoint.toString());
            attrList.add(AttributeId.lastConnFailureRemoteEndpoint, m_currLastConnFailureRemoteEndpoint.toString());
            attrList.add(AttributeId.lastConnFailureReason, m_currLastConnFailureReason.toString());
            attrList.add(AttributeId.lastConnFailureTime, m_currLastConnFailureTime.toString());
            attrList.add(AttributeId.host, m_currHost.toString());
            // An empty port buffer, for example when the remote section has no port element, makes
            // Integer.parseInt throw here.
            attrList.add(AttributeId.port, Integer.parseInt(m_currPort.toString()));
            attrList.add(AttributeId.sslData, sslData);
            
            // Long.parseLong accepts an optional sign and decimal digits only; for example "12"
            // gives 12, while "12s" throws.
            attrList.add(AttributeId.restConsumerOutgoingConnsUp, Long.parseLong(m_currOutgoingConnectionsUp.toString()));
            attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, Long.parseLong(m_currOutgoingConnectionsConfigured.toString()));
            attrList.add(AttributeId.maxPostWaitTimeInSeconds, Long.parseLong(m_currMaxPostWaitTime.toString()));
            attrList.add(AttributeId.retryDelayInSeconds, Long.parseLong(m_currRetryDelay.toString()));

            // Built from the three naming attributes added above: VPN, then RDP, then consumer.
            DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);

            // The first AVA of the consumer DN's RDN is also stored among the consumer's
            // attributes, as in parseRestConsumer.
            attrList.add(restConsumerDn.getRDN().getAVA(0));

            NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
            m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
        }
        catch (IMException e)
        {
            throw new SAXException(e.getMessage(), e);
        }
        
        // Emptying every buffer stops the next detail-info's text from being appended to this
        // consumer's values.
        m_currVpnName.delete(0, m_currVpnName.length());
        m_currRdpName.delete(0, m_currRdpName.length());
        m_currConsumerName.delete(0, m_currConsumerName.length());
        
        m_currEnabled.delete(0, m_currEnabled.length());
        m_currOperationState.delete(0, m_currOperationState.length());
        m_currLastFailureReason.delete(0, m_currLastFailureReason.length());
        m_currLastFailureTime.delete(0, m_currLastFailureTime.length());
        m_currLastConnFailureLocalEndpoint.delete(0, m_currLastConnFailureLocalEndpoint.length());
        m_currLastConnFailureRemoteEndpoint.delete(0, m_currLastConnFailureRemoteEndpoint.length());
        m_currLastConnFailureReason.delete(0, m_currLastConnFailureReason.length());
        m_currLastConnFailureTime.delete(0, m_currLastConnFailureTime.length());
        m_currHost.delete(0, m_currHost.length());
        m_currPort.delete(0, m_currPort.length());
        m_currSsl.delete(0, m_currSsl.length());
        m_currOutgoingConnectionsUp.delete(0, m_currOutgoingConnectionsUp.length());
        m_currOutgoingConnectionsConfigured.delete(0, m_currOutgoingConnectionsConfigured.length());
        m_currMaxPostWaitTime.delete(0, m_currMaxPostWaitTime.length());
        m_currRetryDelay.delete(0, m_currRetryDelay.length());
    }
    
    /**
     * Copies the three following-* buffers into the paging fields and empties the buffers. An
     * element that never appeared gives an empty string, which setPagingFilter() treats the same
     * as null.
     */
    protected void savePagingFilter() throws SAXException
    {
        try
        {
            pagingConsumerIndex = m_followingConsumerIndex.toString();
            pagingRdpIndex = m_followingRdpIndex.toString();
            pagingVpnIndex = m_followingVpnIndex.toString();
        }
        catch(Exception e)
        {
            throw new SAXException(e.getMessage(), e);
        }
        
        m_followingConsumerIndex.delete(0, m_followingConsumerIndex.length());
        m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
        m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
    }
    
    /**
     * Hands the indexes captured during the SAX run to the filter. If any of the three is null or
     * empty, the filter is cleared and its count reset; for example vpn "v1", rdp "" and consumer
     * "c1" count as no next page. When all three are present, they are passed on and the fields
     * are set back to null so the next parse starts without stale indexes.
     */
    protected void setPagingFilter() 
    {
        // Set the consumer filter for next send
        // The more-cookie info is only known once the whole response is parsed,
        // so it is set here after the filter has already been passed on
        if ((null == pagingVpnIndex || pagingVpnIndex.length() <= 0) 
                || (null == pagingRdpIndex || pagingRdpIndex.length() <= 0)
                || (null == pagingConsumerIndex || pagingConsumerIndex.length() <= 0))
        {
            setPagingFilter(null, null, null, true);
        }
        else
        {
            setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingConsumerIndex, false);
            pagingVpnIndex = null;
            pagingRdpIndex = null;
            pagingConsumerIndex = null;
        }
    }

    
    /**
     * Writes all three indexes, nulls included, to a RestConsumerPagingFilter; any other filter,
     * or null, is left as it is. With resetCount true, a positive count is set to 0, and a count
     * of 0 or less is left unchanged.
     */
    protected void setPagingFilter(String vpnIndex, String rdpIndex, String consumerIndex, Boolean resetCount)
    {
        if (null != filter && filter instanceof RestConsumerPagingFilter)
        {
            RestConsumerPagingFilter pageFilter = (RestConsumerPagingFilter)filter;
            pageFilter.setVpnIndex(vpnIndex);
            pageFilter.setRdpNameIndex(rdpIndex);
            pageFilter.setConsumerNameIndex(consumerIndex);

            if (resetCount)
            {
                // Reset
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount(0);
                }
            }
        }
    }

    /**
     * Builds the consumer DN in three steps from the string attributes msgVpnName,
     * restDeliveryPointName and name, which must already be in attrList. First the message VPN DN
     * under routerDn; then the REST delivery point DN, also under routerDn, carrying the VPN DN as
     * its msgVpn attribute and the RDP name; finally the consumer DN under the RDP DN. For
     * example, VPN "default", RDP "rdp1" and consumer "c1" give a c1 DN whose parent is the rdp1
     * DN, which refers to the default VPN DN.
     */
    protected DistinguishedName generateRestConsumerDN(AttributeList attrList) throws MissingAttributeValueException
    {
        // The casts require these three attributes to hold String values; saveObject adds them as
        // the buffers' strings.
        String msgVpnName = (String) attrList.get(AttributeId.msgVpnName).getAttrValue();
        String rdpName = (String) attrList.get(AttributeId.restDeliveryPointName).getAttrValue();
        String consumerName = (String) attrList.get(AttributeId.name).getAttrValue();

        AttributeList dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, msgVpnName);

        DistinguishedName vpnDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);

        // A new list is made for each level so attributes from the VPN step do not leak into the
        // RDP DN.
        dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.msgVpn, vpnDn);
        dnAttrList.add(AttributeId.name, rdpName);

        DistinguishedName rdpDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.RestDeliveryPoint.class, dnAttrList);
        
        // The consumer DN needs only its name, because its parent rdpDn already carries the VPN
        // and RDP identity.
        dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, consumerName);
        

        return router.generateDN(rdpDn, com.dorlavan.im.objects.router.RestConsumer.class, dnAttrList);
    }

}
