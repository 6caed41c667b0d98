/*
 * Turns a SEMP reply that lists REST consumers into a list of ManagedObjectDetails, one per
 * detail-info entry, and passes the reply's paging cookie on to a RestConsumerPagingFilter. parse
 * picks one of two routes by body size: short bodies go through the shared document parser and
 * parseRestConsumer, and longer ones are streamed through this class's SAX callbacks. In the SAX
 * route, startElement and endElement flip one flag per element, characters appends text to the
 * buffer of whichever leaf flag is set, closing detail-info triggers saveObject, and closing
 * more-cookie triggers savePagingFilter. Both routes name each object with generateRestConsumerDN
 * and end by setting or resetting the paging filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * All handler state lives in instance fields that parse does not reset, so results from each parse
 * on the same instance add to the same list.
 */
public class RestConsumerSEMPParser extends SEMPSAXParser implements SEMPParser {
    /**
     * Each section pairs an element name, matched case-insensitively, with a flag that is true
     * between its start and end tags; the nesting rest-consumer-info, then detail-info, then
     * header, remote or local is enforced only by the order of checks in startElement and
     * endElement.
     */
    private static final String m_restConsumerInfoSection = "rest-consumer-info";
    private boolean m_inRestConsumerInfoSection = false;
    
    private static final String m_detailInfoSection = "detail-info";
    private boolean m_inDetailInfoSection = false;
    
    private static final String m_restConsumerHeaderSection = "rest-consumer-header";
    private boolean m_inRestConsumerHeaderSection = false;
   
    // Remote section
    private static final String m_remoteSection = "remote";
    private boolean m_inRemoteSection = false;
    
    // Local section
    private static final String m_localSection = "local";
    private boolean m_inLocalSection = false;
    
    /**
     * Each leaf value has a tag name, a flag that routes characters into its buffer, and a buffer
     * that gathers the text over possibly several characters calls until saveObject reads and
     * clears it.
     */
    private static final String m_consumerName = "name";
    private boolean m_inConsumerName = false;
    private StringBuilder m_currConsumerName = new StringBuilder();
    
    private static final String m_rdpName = "rdp-name";
    private boolean m_inRdpName = false;
    private StringBuilder m_currRdpName = new StringBuilder();
    
    private static final String m_vpnName = "vpn-name";
    private boolean m_inVpnName = false;
    private StringBuilder m_currVpnName = new StringBuilder();
    
    private static final String m_enabled = "enabled";
    private boolean m_inEnabled = false;
    private StringBuilder m_currEnabled = new StringBuilder();
    
    private static final String m_operationState = "operational-state";
    private boolean m_inOperationState = false;
    private StringBuilder m_currOperationState = new StringBuilder();
    
    
    // Last failure information
    private static final String m_lastFailureReason = "last-failure-reason";
    /**
     * saveObject reads these failure buffers as raw strings, so an absent element yields an empty
     * string rather than a missing attribute.
     */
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
    
    // Remote section
    private static final String m_host = "host";
    /**
     * Remote values are gathered as text, but saveObject parses port as an int and the connection
     * counts, wait time and retry delay as longs.
     */
    private boolean m_inHost = false;
    private StringBuilder m_currHost = new StringBuilder();
    
    private static final String m_port = "port";
    private boolean m_inPort = false;
    private StringBuilder m_currPort = new StringBuilder();
    
    private static final String m_ssl = "ssl";
    private boolean m_inSsl = false;
    private StringBuilder m_currSsl = new StringBuilder();
    
    private static final String m_outgoingConnectionsUp = "outgoing-connections-up";
    private boolean m_inOutgoingConnectionsUp = false;
    private StringBuilder m_currOutgoingConnectionsUp = new StringBuilder();
    
    private static final String m_outgoingConnectionsConfigured = "outgoing-connections-configured";
    private boolean m_inOutgoingConnectionsConfigured = false;
    private StringBuilder m_currOutgoingConnectionsConfigured = new StringBuilder();
    
    private static final String m_maxPostWaitTime = "max-post-wait-time";
    private boolean m_inMaxPostWaitTime = false;
    private StringBuilder m_currMaxPostWaitTime = new StringBuilder();
    
    private static final String m_retryDelay = "retry-delay";
    private boolean m_inRetryDelay = false;
    private StringBuilder m_currRetryDelay = new StringBuilder();
    
    private static final String MORE_COOKIE = "more-cookie";
    /**
     * more-cookie has only a flag; its content is gathered from its three following-* children,
     * and it is recognised only outside rest-consumer-info.
     */
    private boolean m_inMoreCookie = false;
    
    private static final String m_followingConsumer = "following-consumer";
    private boolean m_inFollowingConsumer = false;
    /**
     * Filled from the matching child of more-cookie; savePagingFilter copies and empties these
     * three buffers when more-cookie closes.
     */
    private StringBuilder m_followingConsumerIndex = new StringBuilder();
    
    private static final String m_FollowingRdp = "following-rdp";
    private boolean m_inFollowingRdp = false;
    private StringBuilder m_followingRdpIndex = new StringBuilder();
    
    private static final String m_FollowingVpn = "following-vpn";
    private boolean m_inFollowingVpn = false;
    private StringBuilder m_followingVpnIndex = new StringBuilder();
    
    // paging indices
    private String pagingConsumerIndex = null;
    /**
     * Set by savePagingFilter and consumed by setPagingFilter after the SAX parse, which nulls
     * them again once passed on; a null or empty value means no further page.
     */
    private String pagingRdpIndex = null;
    private String pagingVpnIndex = null;
    
    /**
     * routerDn is the root under which generateRestConsumerDN builds the VPN and delivery point
     * names, and router performs each generation.
     */
    private DistinguishedName routerDn;
    private Router router;

    /**
     * Filled by saveObject in the SAX route and by parseRestConsumer in the document route;
     * nothing in this class clears it.
     */
    private List<ManagedObjectDetails> m_restConsumer = new ArrayList<ManagedObjectDetails>();

    /**
     * Only a RestConsumerPagingFilter receives paging indices; any other filter, or null, is left
     * untouched by setPagingFilter.
     */
    private Filter filter = null;

    /**
     * Only stores the router context and filter for later DN generation and paging; no parsing
     * happens until parse is called.
     */
    public RestConsumerSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException {
        super();
        
        this.routerDn = routerDn;
        this.router = router;
        this.filter = filter;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The superclass sees each event first, before the state machine below.
        super.startElement(uri, localName, qName, attributes);
        
        // Example path: rest-consumer-info, detail-info, rest-consumer-header, then name sets
        // m_inConsumerName; any element inside these sections that is not listed raises
        // SAXNotRecognizedException, which stops the whole parse.
        if (qName.equalsIgnoreCase(m_restConsumerInfoSection)) {
        	m_inRestConsumerInfoSection = true;
        }
        else if (m_inRestConsumerInfoSection) {
            if (qName.equalsIgnoreCase(m_detailInfoSection)) {
            	m_inDetailInfoSection = true;
            }
            else if (m_inDetailInfoSection) {
            	if (qName.equalsIgnoreCase(m_restConsumerHeaderSection)) {
            		m_inRestConsumerHeaderSection = true;
            	}
            	else if (m_inRestConsumerHeaderSection) {
            		// Inside the header only the eleven listed leaf names are accepted; rdp-name
            		// and vpn-name get their own buffers because the DN is built from them later.
            		if (qName.equalsIgnoreCase(m_consumerName)) {
                    	m_inConsumerName = true;
                    }
            		else if (qName.equalsIgnoreCase(m_rdpName))
            		{
            			m_inRdpName = true;
            		}
            		else if (qName.equalsIgnoreCase(m_vpnName))
            		{
            			m_inVpnName = true;
            		}
            		else  if (qName.equalsIgnoreCase(m_enabled)) {
            			m_inEnabled = true;
            		}
            		else if (qName.equalsIgnoreCase(m_operationState)) {
            			m_inOperationState = true;
            		}
            		else if (qName.equalsIgnoreCase(m_lastFailureReason)) {
            			m_inLastFailureReason = true;
            		}
            		else if (qName.equalsIgnoreCase(m_lastFailureTime)) {
            			m_inLastFailureTime = true;
            		}
            		else if (qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint)) {
            			m_inLastConnFailureLocalEndpoint = true;
            		}
            		else if (qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint)) {
                        m_inLastConnFailureRemoteEndpoint = true;
                    }
            		else if (qName.equalsIgnoreCase(m_lastConnFailureReason)) {
                        m_inLastConnFailureReason = true;
                    }
            		else if (qName.equalsIgnoreCase(m_lastConnFailureTime)) {
                        m_inLastConnFailureTime = true;
                    }
            		else {
            			throw new SAXNotRecognizedException(qName);
            		}
            	}
            	else if (qName.equalsIgnoreCase(m_remoteSection)) {
            		m_inRemoteSection = true;
	        	}
	        	else if (m_inRemoteSection) {
	        		// Only these seven leaf names are accepted inside remote; anything else is
	        		// rejected.
	        		if (qName.equalsIgnoreCase(m_host)) {
	                	m_inHost = true;
	                }
	        		else if (qName.equalsIgnoreCase(m_port)) {
	        			m_inPort = true;
	        		}
	        		else if (qName.equalsIgnoreCase(m_ssl)) {
	        			m_inSsl = true;
	        		}
	        		else if (qName.equalsIgnoreCase(m_outgoingConnectionsUp)) {
	        			m_inOutgoingConnectionsUp = true;
	        		}
	        		else if (qName.equalsIgnoreCase(m_outgoingConnectionsConfigured)) {
	        			m_inOutgoingConnectionsConfigured = true;
	        		}
	        		else if (qName.equalsIgnoreCase(m_maxPostWaitTime)) {
	        			m_inMaxPostWaitTime = true;
	        		}
	        		else if (qName.equalsIgnoreCase(m_retryDelay))
	        		{
	        			m_inRetryDelay = true;
	        		}
	        		else {
	                	throw new SAXNotRecognizedException(qName);
	                }
	        	}
	        	else if (qName.equalsIgnoreCase(m_localSection)) {
	        		// Everything nested in local is accepted and ignored, since no flag is set for
	        		// its children and endElement clears m_inLocalSection only on the local tag
	        		// itself.
	        		m_inLocalSection = true;
	        	}
	        	else if (m_inLocalSection) {
	        		// just skip this section.
	        	}
	        	else {
	        		throw new SAXNotRecognizedException(qName);
	        	}
            }
            else {
            	throw new SAXNotRecognizedException(qName);
            }
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        	// more-cookie and its children set flags only outside rest-consumer-info; other
        	// elements outside both sections fall through every branch with no effect.
        	m_inMoreCookie = true;
        }
        else if (m_inMoreCookie) {
        	// Unknown children of more-cookie are ignored rather than rejected.
        	if (qName.equalsIgnoreCase(m_followingConsumer)) {
        		m_inFollowingConsumer = true;
        	}
        	else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
        		m_inFollowingRdp = true;
        	}
        	else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
        		m_inFollowingVpn = true;
        	}
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        // End tags are matched in the same nesting as start tags; closing detail-info calls
        // saveObject before clearing its flag, so the object is built while every buffer still
        // holds that entry's text, and closing more-cookie calls savePagingFilter before its flag
        // is cleared.
        if (m_inRestConsumerInfoSection) {
        	if (m_inDetailInfoSection) {
        		// In the header, an end tag that is neither a known leaf nor the header itself
        		// raises SAXNotRecognizedException, matching the check in startElement.
        		if (m_inRestConsumerHeaderSection) {
                	if (qName.equalsIgnoreCase(m_consumerName)) {
                		m_inConsumerName = false;
                	}
	                else  if (qName.equalsIgnoreCase(m_rdpName)) {
	            		m_inRdpName = false;
	            	}
	                else if (qName.equalsIgnoreCase(m_vpnName)) {
	                	m_inVpnName = false;
	                }
	                else if (qName.equalsIgnoreCase(m_enabled)) {
	                	m_inEnabled = false;
	                }
	                else if (qName.equalsIgnoreCase(m_operationState)) {
	                	m_inOperationState = false;
	                }
	                else if (qName.equalsIgnoreCase(m_lastFailureReason)) {
            			m_inLastFailureReason = false;
            		}
            		else if (qName.equalsIgnoreCase(m_lastFailureTime)) {
            			m_inLastFailureTime = false;
            		}
            		else if (qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint)) {
            			m_inLastConnFailureLocalEndpoint = false;
            		}
            		else if (qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint)) {
                        m_inLastConnFailureRemoteEndpoint = false;
                    }
            		else if (qName.equalsIgnoreCase(m_lastConnFailureReason)) {
                        m_inLastConnFailureReason = false;
                    }
            		else if (qName.equalsIgnoreCase(m_lastConnFailureTime)) {
                        m_inLastConnFailureTime = false;
                    }
                	else if (qName.equalsIgnoreCase(m_restConsumerHeaderSection)) {
                		m_inRestConsumerHeaderSection = false;
                	}
                	else {
            			throw new SAXNotRecognizedException(qName);
            		}
                }
	        	else if (m_inLocalSection) {
	        		// Only the local end tag changes state; end tags of its children fall through.
	        		if (qName.equalsIgnoreCase(m_localSection)) {
	        			m_inLocalSection = false;
	        		}
	        	}
                else if (m_inRemoteSection) {
                	if (qName.equalsIgnoreCase(m_host)) {
                		m_inHost = false;
                	}
                	else if (qName.equalsIgnoreCase(m_port)) {
                		m_inPort = false;
	                }
	                else if (qName.equalsIgnoreCase(m_ssl)) {
	                	m_inSsl = false;
	                }
	                else if (qName.equalsIgnoreCase(m_outgoingConnectionsUp)) {
	                	m_inOutgoingConnectionsUp = false;
	                }
	                else if (qName.equalsIgnoreCase(m_outgoingConnectionsConfigured)) {
	                	m_inOutgoingConnectionsConfigured = false;
	                }
	                else if (qName.equalsIgnoreCase(m_maxPostWaitTime)) {
	                	m_inMaxPostWaitTime = false;
	                }
	                else if (qName.equalsIgnoreCase(m_retryDelay)) {
	                	m_inRetryDelay = false;
	                }
                	else if (qName.equalsIgnoreCase(m_remoteSection)) {
                		m_inRemoteSection = false;
                	}
                	else {
            			throw new SAXNotRecognizedException(qName);
            		}
                }
                else if (qName.equalsIgnoreCase(m_detailInfoSection)) {
                	// Process the Rest Consumer object.
                	saveObject();
                	
                	// Change the state.
                	m_inDetailInfoSection = false;
                } 
                else {
                	// Reached when an unknown end tag appears directly inside detail-info.
                	throw new SAXNotRecognizedException(qName);
                }
            }
            else if (qName.equalsIgnoreCase(m_restConsumerInfoSection)){
            	m_inRestConsumerInfoSection = false;
            }
            else {
        		throw new SAXNotRecognizedException(qName);
        	}
	    }
        else if (m_inMoreCookie) {
        	// Unlike the info sections, unknown end tags under more-cookie are ignored.
        	if (qName.equalsIgnoreCase(m_followingConsumer)) {
        		m_inFollowingConsumer = false;
        	}
        	else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
        		m_inFollowingRdp = false;
        	}
        	else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
        		m_inFollowingVpn = false;
        	}
        	else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        		savePagingFilter();
        		m_inMoreCookie = false;
        	}
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node across several calls, so each call appends to the buffer
        // rather than replacing it.
        super.characters(ch, start, length);
        
        // Only one leaf flag is set between a leaf's start and end tags, so the first true flag in
        // this chain picks the buffer; whitespace between elements arrives while no leaf flag is
        // set and is dropped.
        if (m_inConsumerName) {
            m_currConsumerName.append(ch, start, length);
        }
        else if (m_inRdpName) {
            m_currRdpName.append(ch, start, length);
        }
        else if (m_inVpnName) {
        	m_currVpnName.append(ch, start, length);
        }
        else if (m_inEnabled) {
        	m_currEnabled.append(ch, start, length);
        }
        else if (m_inOperationState) {
        	m_currOperationState.append(ch, start, length);
        }
        else if (m_inLastFailureReason) {
        	m_currLastFailureReason.append(ch, start, length);
        }
        else if (m_inLastFailureTime) {
        	m_currLastFailureTime.append(ch, start, length);
        }
        else if (m_inLastConnFailureReason) {
        	m_currLastConnFailureReason.append(ch, start, length);
        }
        else if (m_inLastConnFailureLocalEndpoint) {
        	m_currLastConnFailureLocalEndpoint.append(ch, start, length);
        }
        else if (m_inLastConnFailureRemoteEndpoint) {
        	m_currLastConnFailureRemoteEndpoint.append(ch, start, length);
        }
        else if (m_inLastConnFailureTime) {
        	m_currLastConnFailureTime.append(ch, start, length);
        }
        else if (m_inHost) {
        	m_currHost.append(ch, start, length);
        }
        else if (m_inPort) {
        	m_currPort.append(ch, start, length);
        }
        else if (m_inSsl) {
        	m_currSsl.append(ch, start, length);
        }
        else if (m_inOutgoingConnectionsUp) {
        	m_currOutgoingConnectionsUp.append(ch, start, length);
        }
        else if (m_inOutgoingConnectionsConfigured) {
        	m_currOutgoingConnectionsConfigured.append(ch, start, length);
        }
        else if (m_inMaxPostWaitTime) {
        	m_currMaxPostWaitTime.append(ch, start, length);
        }
        else if (m_inRetryDelay) {
        	m_currRetryDelay.append(ch, start, length);
        }
        else if (m_inFollowingConsumer) {
        	m_followingConsumerIndex.append(ch, start, length);
        }
        else if (m_inFollowingRdp) {
        	m_followingRdpIndex.append(ch, start, length);
        }
        else if (m_inFollowingVpn) {
        	m_followingVpnIndex.append(ch, start, length);
        }
    }
    
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
    	// Bodies under 5000 characters go through the shared DefaultSEMPParser and
    	// parseRestConsumer and return that parser's response; for example a 4999-character body
    	// takes this route, while a 5000-character one reaches the SAX handler below.
    	if(response.getBodyAsString().length() < 5000)
        {
            return parseRestConsumer(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
    	
    	// The parser is initialised with the body before the SAX parse below uses mSAXParser.
    	super.initializeParser(response.getBodyAsString());

        // Get response body.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        
        // Insert namespace.
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        
        // Parse the response.
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        // The body is copied into a buffer and the adapter namespace inserted before it is read;
        // that same namespaced text is attached to any SEMPParseException.
        try {
        	// This instance is the handler, so the callbacks above fill m_restConsumer and the
        	// paging indices during this call.
        	mSAXParser.parse(new InputSource(strreader), this);
            
            // processResponse runs after the whole document has been read, then setPagingFilter
            // either passes on the saved indices or signals the last page.
            processResponse();
            setPagingFilter();
            
        } catch (Exception e) {
            // Any failure, including SAXNotRecognizedException from an unexpected element or
            // NumberFormatException from saveObject, is wrapped with the namespaced body text.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

    	// The SAX route returns a response with no document; callers read the objects from
    	// getRestConsumer.
    	return new SEMPProtocolResponse(null);
    }
    
    /**
     * Returns the list itself, not a copy, so later parses on this instance add to what a caller
     * already holds.
     */
    public List<ManagedObjectDetails> getRestConsumer() {
    	return m_restConsumer;
    }
   
    protected SEMPProtocolResponse parseRestConsumer(SEMPProtocolResponse response) throws SEMPParseException {
        // The shared parser's document must be an RpcReplyDocument, since it is cast without a
        // check.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        try {
            // The count comes from the detail-info array under show, message-vpn and
            // rest-consumer-info; the loop re-walks the same path to fetch each entry.
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfDetailInfoArray();
            
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getDetailInfoArray(i);
                AttributeList attrList = new AttributeList();
                // detailInfo and an empty list go to RestConsumer.processObjectDetails;
                // generateRestConsumerDN then reads msgVpnName, restDeliveryPointName and name
                // from that list as strings.
                RestConsumer.processObjectDetails(detailInfo, attrList);
                
                DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);
                // The first AVA of the new DN's RDN is added to the attributes, as saveObject also
                // does, so both routes produce objects of the same shape.
                attrList.add(restConsumerDn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
                
                m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
            }
            
            // A more-cookie means another page exists: its text is parsed again as an RPC document
            // to read the following VPN, RDP and consumer indices, which are passed on without
            // resetting the count.
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
            	try {
            		RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                	String vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpn();
                	String rdpIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdp();
                	String consumerIndex = document.getRpc().getShow().getMessageVpn().getFollowingConsumer();
                	
                	setPagingFilter(vpnIndex, rdpIndex, consumerIndex, new Boolean(false));
            	}
            	catch (XmlException xmle) {
            		// A cookie that does not parse as an RPC document is reported as
            		// ProcessingFailureException.
            		throw new ProcessingFailureException("Cannot parse more cookies", xmle);
            	}
            }
            else {
            	// No cookie means this is the last page, so the indices are cleared and the count
            	// reset.
            	setPagingFilter(null, null, null, new Boolean(true));
            }
        } catch (IMException e) {
            // IMExceptions from DN generation or name binding are rethrown as SEMPParseException
            // carrying the response text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
        
        return response;
    }
    
    /**
     * Called from endElement when detail-info closes; reads every value buffer, builds the
     * attribute list and DN, adds the object, then empties all buffers for the next entry.
     */
    public void saveObject() throws SAXException {
        try {
        	AttributeList attrList = new AttributeList();
        		 	
        	// Get all attributes.
        	String msgVpnName = m_currVpnName.toString();
        	// Text is used exactly as gathered, with no trimming.
        	String rdpName = m_currRdpName.toString();
        	String consumerName = m_currConsumerName.toString();
        	attrList.add(AttributeId.name, consumerName);
        	attrList.add(AttributeId.restDeliveryPointName, rdpName);
        	attrList.add(AttributeId.msgVpnName, msgVpnName);
        	
        	// Get the bool value first
        	boolean enabledBoolean = false;
			// Boolean.parseBoolean gives true only for "true" in any letter case; "false", "yes",
			// an empty buffer, or "true" with surrounding whitespace all give false.
			if(m_currEnabled != null){
				enabledBoolean = Boolean.parseBoolean(m_currEnabled.toString());
			}
			
			boolean operationalStateBoolean = false;
			if(m_currOperationState != null){
				operationalStateBoolean = Boolean.parseBoolean(m_currOperationState.toString());
			}
			
			boolean sslData = false;
			if(m_currSsl != null){
				sslData = Boolean.parseBoolean(m_currSsl.toString());
			}

        	attrList.add(AttributeId.enabledBoolean, enabledBoolean);
        	attrList.add(AttributeId.operationalStateBoolean, operationalStateBoolean);
        	
        	// An absent failure element leaves its buffer empty, so an empty string is stored.
        	attrList.add(AttributeId.lastFailureReason, m_currLastFailureReason.toString());
        	attrList.add(AttributeId.lastFailureTime, m_currLastFailureTime.toString());
        	attrList.add(AttributeId.lastConnFailureLocalEndpoint, m_currLastConnFailureLocalEndpoint.toString());
        	attrList.add(AttributeId.lastConnFailureRemoteEndpoint, m_currLastConnFailureRemoteEndpoint.toString());
        	attrList.add(AttributeId.lastConnFailureReason, m_currLastConnFailureReason.toString());
        	attrList.add(AttributeId.lastConnFailureTime, m_currLastConnFailureTime.toString());
        	
        	attrList.add(AttributeId.host, m_currHost.toString());
        	// Integer.parseInt and Long.parseLong throw NumberFormatException on empty or
        	// non-numeric text, for example when port is absent; that exception is not an
        	// IMException, so it passes through this method unwrapped and surfaces from parse as
        	// SEMPParseException.
        	attrList.add(AttributeId.port, Integer.parseInt(m_currPort.toString()));
        	attrList.add(AttributeId.sslData, sslData);
        	attrList.add(AttributeId.restConsumerOutgoingConnsUp, Long.parseLong(m_currOutgoingConnectionsUp.toString()));
        	attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, Long.parseLong(m_currOutgoingConnectionsConfigured.toString()));
        	attrList.add(AttributeId.maxPostWaitTimeInSeconds, Long.parseLong(m_currMaxPostWaitTime.toString()));
        	attrList.add(AttributeId.retryDelayInSeconds, Long.parseLong(m_currRetryDelay.toString()));
        	
            // The DN is built from the three name attributes added at the top, so they must be
            // added before this call.
            DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);
            attrList.add(restConsumerDn.getRDN().getAVA(0));
            NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
            
            m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
        }
        catch (IMException imE) {
            // An IMException leaves here before the cleanup below runs, so the buffers keep this
            // entry's text.
            throw new SAXException(imE.getMessage(), imE);
        }
        
        // Clean up.
        m_currVpnName.delete(0, m_currVpnName.length());
        // Together with the VPN buffer above, every value buffer is emptied so the next
        // detail-info starts clean; otherwise text would pile up across entries, for example port
        // "80" followed by "443" would read "80443".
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
     * Called when more-cookie closes; copies the three following-* buffers into the paging fields,
     * then empties the buffers so a cookie in a later parse starts from empty text.
     */
    protected void savePagingFilter() throws SAXException {
    	try {
    		pagingConsumerIndex = m_followingConsumerIndex.toString();
    		pagingRdpIndex = m_followingRdpIndex.toString();
    		pagingVpnIndex = m_followingVpnIndex.toString();
    	}
    	catch (Exception exception) {
    		throw new SAXException(exception.getMessage(), exception);
    	}
    	
    	// Cleanup
    	m_followingConsumerIndex.delete(0, m_followingConsumerIndex.length());
    	m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
    	m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
     }
   
	/**
	 * Called after a SAX parse: all three indices must be non-null and non-empty to request
	 * another page, otherwise the last page is assumed; for example following-vpn "v",
	 * following-rdp "" and following-consumer "c" count as the last page because the RDP index is
	 * empty.
	 */
	protected void setPagingFilter() {
    	if ((pagingVpnIndex != null) && (pagingVpnIndex.length() > 0) &&
    		(pagingRdpIndex != null) && (pagingRdpIndex.length() > 0) &&
    		(pagingConsumerIndex != null) && (pagingConsumerIndex.length() > 0)) {
    		
    		// After being passed on, the fields are nulled so a later parse with no cookie takes
    		// the last-page branch.
    		setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingConsumerIndex, new Boolean(false));
    		
        	// Cleanup after the paging filter is set.
    		pagingVpnIndex = null;
    		pagingRdpIndex = null;
    		pagingConsumerIndex = null;
    	}
    	else {
    		// Last page is detected.
    		setPagingFilter(null, null, null, new Boolean(true));
    	}
    }
    
    /**
     * Changes only a RestConsumerPagingFilter: the three indices are written even when null, and
     * the count is set to zero only when resetCount is true and the count is above zero.
     * resetCount is unboxed, so it must not be null.
     */
    protected void setPagingFilter(String vpnIndex, String rdpIndex, String consumerIndex, Boolean resetCount) {
    	if ((filter != null) && (filter instanceof RestConsumerPagingFilter)) {
    		RestConsumerPagingFilter pageFilter = (RestConsumerPagingFilter)filter;
    		pageFilter.setVpnIndex(vpnIndex);
    		pageFilter.setRdpNameIndex(rdpIndex);
    		pageFilter.setConsumerNameIndex(consumerIndex);
    		if (resetCount && pageFilter.getCount() > 0) {
    			pageFilter.setCount(0);
    		}
    	}
    }
    
    /**
     * Builds the name in three steps: the VPN under routerDn from the VPN name, the delivery point
     * under routerDn from that VPN DN and the RDP name, and the consumer under the delivery point
     * DN from the consumer name. Example: VPN "v1", RDP "r1" and consumer "c1" give a consumer DN
     * whose parent is the DN built for r1 in v1.
     */
    protected DistinguishedName generateRestConsumerDN(AttributeList attrList) throws MissingAttributeValueException {
    	// All three values are cast to String, so they must have been added as strings, as
    	// saveObject does.
    	String msgVpnName = (String)attrList.get(AttributeId.msgVpnName).getAttrValue();
    	String rdpName = (String)attrList.get(AttributeId.restDeliveryPointName).getAttrValue();
    	String consumerName = (String)attrList.get(AttributeId.name).getAttrValue();
    	
    	AttributeList dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, msgVpnName);
        
        DistinguishedName vpnDn = this.router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
        
        // We need to create additional attrs to build RestDlvPt DN.
        dnAttrList = new AttributeList();
        // The delivery point is generated under routerDn, with its VPN passed as an attribute
        // rather than as the parent DN.
        dnAttrList.add(AttributeId.msgVpn, vpnDn);
        dnAttrList.add(AttributeId.name, rdpName);

        DistinguishedName rdpDn = this.router.generateDN(routerDn, com.dorlavan.im.objects.router.RestDeliveryPoint.class, dnAttrList);
        
        // Build the restConsumer DN.
        dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, consumerName);
        // Only this step uses a parent other than routerDn: the delivery point DN built above.
        DistinguishedName restConsumerDn = this.router.generateDN(rdpDn, com.dorlavan.im.objects.router.RestConsumer.class, dnAttrList);
    	
        return restConsumerDn;
    }
}
