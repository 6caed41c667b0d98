/*
 * Turns a SEMP reply that lists router clients into ManagedObjectDetails records keyed by client
 * name and message VPN, and copies any more-cookie values into a client paging filter. parse picks
 * the route by body size. Short bodies go through the default SEMP parser and parseClients, which
 * walks the typed XMLBeans document and passes each client element to processClientType. Longer
 * bodies are streamed through SAX, where startElement, characters and endElement share flag fields
 * and text buffers to assemble one client at a time. Both routes build the VPN, profile, username
 * and client DNs through the calling object and fill the same ordered map that getClients returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.ACLProfile;
import com.dorlavan.im.objects.router.ClientProfile;
import com.dorlavan.im.objects.router.ClientUsername;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * One object acts as both SAX handler and SEMPParser, and its fields hold per-parse state, so
 * events from two parses on one instance would mix.
 */
public class ClientsSEMPParser extends SEMPSAXParser implements SEMPParser {

    // XML tags
    private static final String CLIENTS = "client";
    private static final String CLIENT = "client";
    private static final String CLIENT_ADDRESS = "client-address";
    private static final String NAME = "name";
    private static final String TYPE = "type";
    private static final String PROFILE = "profile";
    private static final String ACL_PROFILE = "acl-profile";
    private static final String NUM_SUBSCRIPTIONS = "num-subscriptions";
    private static final String VPN_NAME = "message-vpn";
    private static final String CLIENT_USRENAME = "client-username";
    private static final String DESCRIPTION = "description";
    private static final String SLOW_SUBSCRIBER = "slow-subscriber";

    // Variables to manage paging
    private static final String MORE_COOKIE = "more-cookie";
    private static final String VR_INDEX_PARAM = "fc-vr-index";
    private static final String CLIENT_NAME_PARAM = "fc-client-name";
    private static final String VPN_ID_INDEX_PARAM = "fc-vpn-id";
    
    // State variables
    private boolean m_inClients = false;
    private boolean m_inClient = false;
    private boolean m_inClientAddr = false;
    private boolean m_inName = false;
    private boolean m_inType = false;
    private boolean m_inProfile = false;
    private boolean m_inAclProfile = false;
    private boolean m_inNumSubscriptions = false;
    private boolean m_inVpnName = false;
    private boolean m_inClientUsername = false;
    private boolean m_inDescription = false;
    private boolean m_inSlowSubscriber = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inVrIndexParam = false;
    private boolean m_inClientNameParam = false;
    private boolean m_inVpnIdIndexParam = false;

    /**
     * SAX may deliver an element's text in several chunks, so text is appended here and only read
     * when the client element closes, after which endElement empties every buffer.
     */
    private StringBuilder m_clientAddr = new StringBuilder();
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_type = new StringBuilder();
    private StringBuilder m_profile = new StringBuilder();
    private StringBuilder m_aclProfile = new StringBuilder();
    private StringBuilder m_numSubscriptions = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();    
    private StringBuilder m_clientUsername = new StringBuilder();
    private StringBuilder m_description = new StringBuilder();
    private StringBuilder m_slowSubscriber = new StringBuilder();

    /**
     * These hold the more-cookie values and are read and emptied when more-cookie closes.
     */
    private StringBuilder m_vrIndexParam = new StringBuilder();
    private StringBuilder m_clientNameParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();
    
    /**
     * Wherever a DN is built, a calling object that is not a Client is cast to Router.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;

    /**
     * Keys have the form name?vpn, for example app1?default. LinkedHashMap keeps the order in
     * which clients appear, and a repeated key replaces the value without moving its position.
     * Nothing in this class clears the map, so repeated parses on one instance add to the same
     * map.
     */
    private LinkedHashMap<String, ManagedObjectDetails> m_clients = new LinkedHashMap<String, ManagedObjectDetails>();
    
    private Filter filter;

    // Paging variables
    private String pagingVrIndex = null;
    private String pagingClientName = null;
    private long pagingVpnIdIndex = -1;
    
    /**
     * Create parser.
     * 
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public ClientsSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)
                    throws ParserConfigurationException, SAXException {
        super();
        // routerDn is the parent passed to every generateDN call; filter is only written to when
        // it is a ClientPagingFilter.
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    
    public void startElement(String uri, String localName, String qName, Attributes attributes) 
                    throws SAXException {
        // The superclass sees every event first; this handler only tracks the elements it needs.
        super.startElement(uri, localName, qName, attributes);
        
        // The !m_inMoreCookie checks stop client elements inside a more-cookie from opening the
        // list or a record.
        if ((!m_inClients) && qName.equalsIgnoreCase(CLIENTS) && (!m_inMoreCookie)) {
            m_inClients = true;
        } else if (m_inClients && qName.equalsIgnoreCase(CLIENT) && (!m_inMoreCookie)) {                
            m_inClient = true;                
        } else if (m_inClient && qName.equalsIgnoreCase(CLIENT_ADDRESS)) {
            m_inClientAddr = true;
        } else if (m_inClient && qName.equalsIgnoreCase(NAME)) {
            m_inName = true;
        } else if (m_inClient && qName.equalsIgnoreCase(TYPE)) {
            m_inType = true;
        } else if (m_inClient && qName.equalsIgnoreCase(PROFILE)) {
            m_inProfile = true;
        } else if (m_inClient && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = true;
        } else if (m_inClient && qName.equalsIgnoreCase(NUM_SUBSCRIPTIONS)) {
            m_inNumSubscriptions = true;
        } else if (m_inClient && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if (m_inClient && qName.equalsIgnoreCase(CLIENT_USRENAME)) {
            m_inClientUsername = true;
        } else if (m_inClient && qName.equalsIgnoreCase(DESCRIPTION)) {
            m_inDescription = true;
        } else if (m_inClient && qName.equalsIgnoreCase(SLOW_SUBSCRIBER)) {
            m_inSlowSubscriber = true;                
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;                
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(VR_INDEX_PARAM)) {
            m_inVrIndexParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_NAME_PARAM)) {
            m_inClientNameParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = true;
        } 
    }

    public void endElement(String uri, String localName, String qName) 
                    throws SAXException {
        // Close events do not check nesting; a field element that ends outside a record just
        // clears a flag that was already false.
        super.endElement(uri, localName, qName);

        // A record is built only when one was open; when the outer list element closes, m_inClient
        // is already false and nothing happens.
        if (qName.equalsIgnoreCase(CLIENT)) {
            if (m_inClients && m_inClient) {
                try {
                    // Create attributes
                    String name = m_name.toString() + "?" + m_vpnName.toString();
                    AttributeList attrList = new AttributeList();
    
                    attrList.add(AttributeId.clientAddress, m_clientAddr.toString());
                    attrList.add(AttributeId.name, m_name.toString());
                    attrList.add(AttributeId.type, m_type.toString());
                    
                    // Format message vpn dn
                    String vpnName = m_vpnName.toString();
                    DistinguishedName vpnDN = null;
                    if (vpnName.length() > 0) {
                        if (callingObj instanceof Client) {
                            vpnDN = ((Client)callingObj).generateDN(routerDn, MessageVPN.class,
                                                                    AttributeId.name, vpnName);
                        }
                        else {
                            vpnDN = ((Router)callingObj).generateDN(routerDn, MessageVPN.class,
                                                                    AttributeId.name, vpnName);
                        }
                        attrList.add(AttributeId.msgVpn, vpnDN);                            
                    } else {
                        attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                    }
                    
                    // Format profile dn
                    String profile = m_profile.toString();
                    // Profile, ACL profile and username each become a DN named by their text
                    // within the client's VPN; empty text gives a null attribute value instead.
                    if (profile.length() > 0) {
                        AttributeList dnAttrList = new AttributeList ();
                        dnAttrList.add(AttributeId.name, profile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);

                        DistinguishedName profileDN = null;
                        if (callingObj instanceof Client) {
                            profileDN = ((Client)callingObj).generateDN(routerDn, ClientProfile.class, 
                                                                        dnAttrList);
                        }
                        else {
                            profileDN = ((Router)callingObj).generateDN(routerDn, ClientProfile.class, 
                                                                        dnAttrList);
                        }
                        attrList.add(AttributeId.profile, profileDN);
                    } else {
                        attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
                    }

                    // Format acl profile dn
                    String aclProfile = m_aclProfile.toString();
                    if (aclProfile.length() > 0) {
                        AttributeList dnAttrList = new AttributeList ();
                        dnAttrList.add(AttributeId.name, aclProfile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);

                        DistinguishedName aclProfileDN = null;
                        if (callingObj instanceof Client) {
                            aclProfileDN = ((Client)callingObj).generateDN(routerDn, ACLProfile.class, 
                                                                        dnAttrList);
                        }
                        else {
                            aclProfileDN = ((Router)callingObj).generateDN(routerDn, ACLProfile.class, 
                                                                        dnAttrList);
                        }
                        attrList.add(AttributeId.aclProfile, aclProfileDN);
                    } else {
                        attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                    }
                    
                    // Format client username dn
                    String clientUsername = m_clientUsername.toString();
                    if (clientUsername.length() > 0) {
                        AttributeList dnAttrs = new AttributeList();
                        dnAttrs.add(AttributeId.name, clientUsername);
                        dnAttrs.add(AttributeId.msgVpn, vpnDN);
                        
                        DistinguishedName clientUsernameDN = null;
                        if (callingObj instanceof Client) {
                            clientUsernameDN = ((Client)callingObj).generateDN(routerDn, ClientUsername.class, 
                                                                               dnAttrs);
                        }
                        else {
                            clientUsernameDN = ((Router)callingObj).generateDN(routerDn, ClientUsername.class, 
                                                                               dnAttrs);
                        }
                        attrList.add(AttributeId.clientUsername, clientUsernameDN);
                    } else {
                        attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
                    }
                    
                    // An empty count becomes a null value. Otherwise new Integer parses the text,
                    // and non-numeric text throws NumberFormatException, which the IMException
                    // handler below does not catch.
                    String numSubscriptions = m_numSubscriptions.toString();
                    if (numSubscriptions.length() > 0) {
                        attrList.add(AttributeId.numSubscriptions, new Integer(numSubscriptions));                            
                    } else {
                        attrList.add(AttributeId.numSubscriptions, NullAttributeValue.onlyInstance);
                    }
                    // Description is added as text even when empty, while the XMLBeans route uses
                    // a null value for an unset description.
                    attrList.add(AttributeId.description, m_description.toString());
                    if (m_slowSubscriber.length() == 0) {
                        attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);
                    } else {
                        // new Boolean(String) yields true only for the text true in any letter
                        // case; any other text, such as yes or 1, gives false.
                        attrList.add(AttributeId.slowSubscriber, new Boolean(m_slowSubscriber.toString()));
                    }
                    // No discard total is read from the reply, so it is recorded as a null value
                    // on both routes.
                    attrList.add(AttributeId.clientTotalMsgDscrds, NullAttributeValue.onlyInstance);                        

                    // Generate DN
                    DistinguishedName dn = null;
                    // The client DN is generated from the full attribute list. The first AVA of
                    // its RDN is then added back to the list before the name binding is looked up
                    // from the DN.
                    if (callingObj instanceof Client) {
                        dn = ((Client)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
                    }
                    else {
                        dn = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
                    }
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    
                    // A later client with the same name and VPN replaces this one.
                    m_clients.put(name, mo);
                }
                catch (IMException e) {
                    // Wrapping the error in SAXException stops the SAX parse, and parse turns it
                    // into a SEMPParseException.
                    throw (new SAXException(e.getMessage(), e));
                }                            
                
                // Clear string buffers to prepare for next client
                m_clientAddr.delete(0, m_clientAddr.length());
                m_name.delete(0, m_name.length());
                m_type.delete(0, m_type.length());
                m_profile.delete(0, m_profile.length());                    
                m_aclProfile.delete(0, m_aclProfile.length());
                m_numSubscriptions.delete(0, m_numSubscriptions.length());
                m_vpnName.delete(0, m_vpnName.length());
                m_clientUsername.delete(0, m_clientUsername.length());
                m_description.delete(0, m_description.length());
                m_slowSubscriber.delete(0, m_slowSubscriber.length());
    
                // Clearing m_inClient ends the record, while m_inClients stays set so the next
                // nested client element opens a new one.
                m_inClient = false;                        
            }
        } else if (qName.equalsIgnoreCase(CLIENT_ADDRESS)) {
            m_inClientAddr = false;
        } else if (qName.equalsIgnoreCase(NAME)) {
            m_inName = false;
        } else if (qName.equalsIgnoreCase(TYPE)) {
            m_inType = false;
        } else if (qName.equalsIgnoreCase(PROFILE)) {
            m_inProfile = false;
        } else if (qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = false;
        } else if (qName.equalsIgnoreCase(NUM_SUBSCRIPTIONS)) {
            m_inNumSubscriptions = false;
        } else if (qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = false;
        } else if (qName.equalsIgnoreCase(CLIENT_USRENAME)) {
            m_inClientUsername = false;
        } else if (qName.equalsIgnoreCase(DESCRIPTION)) {
            m_inDescription = false;
        } else if (qName.equalsIgnoreCase(SLOW_SUBSCRIBER)) {
            m_inSlowSubscriber = false;
        } else if (qName.equalsIgnoreCase(VR_INDEX_PARAM)) {
            m_inVrIndexParam = false;
        } else if (qName.equalsIgnoreCase(CLIENT_NAME_PARAM)) {
            m_inClientNameParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // The values are read only if the opening tag was seen. fc-vpn-id must be a decimal
            // long, so empty or non-numeric text makes Long.parseLong throw, and that is rethrown
            // as SAXException.
            if (m_inMoreCookie) {
                try {
                    pagingVrIndex = m_vrIndexParam.toString();
                    pagingClientName = m_clientNameParam.toString();
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());    
                }
                catch (Exception e) {
                    throw (new SAXException(e.getMessage(), e));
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

        // The branches are checked in order and at most one buffer gets each chunk; field flags
        // are only set inside a record, so they are checked before the cookie branch.
        if (m_inClientAddr) {
            m_clientAddr.append(ch, start, length);
        } else if (m_inName) {
            m_name.append(ch, start, length);
        } else if (m_inType) {
            m_type.append(ch, start, length);
        } else if (m_inProfile) {
            m_profile.append(ch, start, length);                
        } else if (m_inAclProfile) {
            m_aclProfile.append(ch, start, length);                
        } else if (m_inNumSubscriptions) {
            m_numSubscriptions.append(ch, start, length);
        } else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        } else if (m_inClientUsername) {
            m_clientUsername.append(ch, start, length);                
        } else if (m_inDescription) {
            m_description.append(ch, start, length);                
        } else if (m_inSlowSubscriber) {
            m_slowSubscriber.append(ch, start, length); 
        } else if (m_inMoreCookie) {
            // Cookie values are captured only while more-cookie is open, because their flags are
            // only set then.
            if (m_inVrIndexParam) {
                m_vrIndexParam.append(ch, start, length);
            } else if (m_inClientNameParam) {
                m_clientNameParam.append(ch, start, length);
            } else if (m_inVpnIdIndexParam) {
                m_vpnIdIndexParam.append(ch, start, length);
            }
        }
    }
    
   /** <p>Parses the clients in the HTTPProtocolResponse. Small responses are parsed with the
    * default SEMP parser; larger ones are parsed with SAX into the client map.</p>
    * 
    * @throws SEMPParseException */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

        // Bodies under 5000 characters take the XMLBeans route and return the parsed response; a
        // 4999-character body goes that way, while a 5000-character body is streamed through this
        // handler.
        if (response.getBodyAsString().length() < 5000) {
            return parseClients(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        else {
            // The parser is initialised with the raw body, while the SAX parse reads a copy with
            // the adapter namespace inserted.
            super.initializeParser(response.getBodyAsString());
            
            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
            IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
            StringReader strreader = new StringReader(respBodyBuffer.toString());
                        
            try {
                // This object is the handler, so clients land in m_clients during this call;
                // processResponse runs only after the whole document has been read.
                mSAXParser.parse(new InputSource(strreader), this);                        
                processResponse();
                                    
                // Create the paging filter from the paging variables that were parsed,
                // if this is indeed a ClientPagingFilter.
                if (filter != null && filter instanceof ClientPagingFilter) {
                    ClientPagingFilter pageFilter = (ClientPagingFilter)filter;

                    // If one of the paging variables is not set (variables are set when the more cookie is set)
                    // then set the paging filter variables to null.
                    if (pagingVrIndex != null && pagingVrIndex.length() > 0 && 
                        pagingClientName != null && pagingClientName.length() > 0 &&
                        pagingVpnIdIndex >= 0) {                            
                        pageFilter.setVrIndex(pagingVrIndex);
                        pageFilter.setNameIndex(pagingClientName);
                        pageFilter.setVpnIdIndex(pagingVpnIdIndex);
                    } else {
                        pageFilter.setVrIndex(null);
                        pageFilter.setNameIndex(null);
                        pageFilter.setVpnIdIndex(-1);

                        // There could be a residual count param, so set it back to 0
                        if (pageFilter.getCount() > 0) {
                            pageFilter.setCount(0);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a SAXException raised from a handler method, becomes a
                // SEMPParseException that carries the namespace-adjusted body.
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }        
            
            // The streamed route returns a response with no document; callers read the records
            // through getClients.
            return new SEMPProtocolResponse(null);
        }
    }
    
    protected SEMPProtocolResponse parseClients(SEMPProtocolResponse response)  
                        throws SEMPParseException {            
        
        // The default parser must have produced an RpcReplyDocument, or this cast fails.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();            

        try {
            // Parse the client elements
            if (replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length > 0) {
                int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                for (int i = 0; i < numClients; i++) {
                    ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(i);                    
                    processClientType(client, "Primary");
                }
            }            
                
            if (replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length > 0) {
                int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                for (int i = 0; i < numClients; i++) {
                    ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(i);                                            
                    processClientType(client, "Backup");
                }
            }                

            if (replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length > 0) {
                int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                for (int i = 0; i < numClients; i++) {
                    ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(i);                                                                
                    processClientType(client, "Internal");
                }
            }

            // Clients listed without a virtual router group take their type from the client element
            if (replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length > 0) {
                int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
                for (int i = 0; i < numClients; i++) {
                    ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(i);                                                
                    processClientType(client, client.getType());
                }
            }
            
            // Create the paging filter from the more cookie information, if this is indeed a ClientPagingFilter.
            if (filter != null && filter instanceof ClientPagingFilter) {
                ClientPagingFilter pageFilter = (ClientPagingFilter)filter;

                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                            
                        String vrIndex = document.getRpc().getShow().getClient().getFcVrIndex().toString();
                        String nameIndex = document.getRpc().getShow().getClient().getFcClientName();
                        long vpnIdIndex = document.getRpc().getShow().getClient().getFcVpnId();

                        pageFilter.setVrIndex(vrIndex);
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setVpnIdIndex(vpnIdIndex);
                    } catch (XmlException e) {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } else {
                    // With no cookie, the three values are cleared just as on the streamed route.
                    pageFilter.setVrIndex(null);
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);

                    // There could be a residual count param, so set it back to 0
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        catch (IMException e) {
            // An IMException raised while building DNs becomes a SEMPParseException that carries
            // the response text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }        
   
        // The same response object is returned; the client records exist only in m_clients.
        return response;
    }

    /**
     * Builds one record from a typed client element, using type as given (a group label or the
     * element's own type), and stores it under name?vpn.
     */
    private void processClientType(ClientType client, String type) throws IMException {
        
        AttributeList attrList = new AttributeList();

        attrList.add(AttributeId.name, client.getName());
        attrList.add(AttributeId.type, type);

        // Set vpn dn
        attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
        DistinguishedName vpnDN = null;
        if (client.isSetMessageVpn()) {
            String vpnName = client.getMessageVpn();
            if (callingObj instanceof Client) {
                vpnDN = ((Client)callingObj).generateDN(routerDn, MessageVPN.class, AttributeId.name, vpnName);
            }
            else {
                vpnDN = ((Router)callingObj).generateDN(routerDn, MessageVPN.class, AttributeId.name, vpnName);
            }
            attrList.add(AttributeId.msgVpn, vpnDN);
        }
        
        // Set profile dn
        attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        if (client.isSetProfile()) {
            String profile = client.getProfile();
            AttributeList dnAttrList = new AttributeList ();
            dnAttrList.add(AttributeId.name, profile);
            dnAttrList.add(AttributeId.msgVpn, vpnDN);

            DistinguishedName profileDN = null;
            if (callingObj instanceof Client) {
                profileDN = ((Client)callingObj).generateDN(routerDn, ClientProfile.class, dnAttrList);
            }
            else {
                profileDN = ((Router)callingObj).generateDN(routerDn, ClientProfile.class, dnAttrList);
            }            
            attrList.add(AttributeId.profile, profileDN);
        }

        // Set acl profile dn
        attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
        if (client.isSetAclProfile()) {
            String aclProfile = client.getAclProfile();
            AttributeList dnAttrList = new AttributeList ();
            dnAttrList.add(AttributeId.name, aclProfile);
            dnAttrList.add(AttributeId.msgVpn, vpnDN);

            DistinguishedName aclProfileDN = null;
            if (callingObj instanceof Client) {
                aclProfileDN = ((Client)callingObj).generateDN(routerDn, ACLProfile.class, dnAttrList);
            }
            else {
                aclProfileDN = ((Router)callingObj).generateDN(routerDn, ACLProfile.class, dnAttrList);
            }
            
            attrList.add(AttributeId.aclProfile, aclProfileDN);
        }
        
        // Set client username dn
        attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
        if (client.isSetClientUsername()) {
            String clientUsername = client.getClientUsername();
            AttributeList dnAttrs = new AttributeList();
            dnAttrs.add(AttributeId.name, clientUsername);
            dnAttrs.add(AttributeId.msgVpn, vpnDN);
            
            DistinguishedName clientUsernameDN = null;
            if (callingObj instanceof Client) {
                clientUsernameDN = ((Client)callingObj).generateDN(routerDn, ClientUsername.class, dnAttrs);
            }
            else {
                clientUsernameDN = ((Router)callingObj).generateDN(routerDn, ClientUsername.class, dnAttrs);
            }
            attrList.add(AttributeId.clientUsername, clientUsernameDN);
        }

        // The subscription count is added without an isSet check, using whatever
        // getNumSubscriptions returns.
        attrList.add(AttributeId.numSubscriptions, new Integer(client.getNumSubscriptions()));
        if (client.isSetClientAddress()) {
            attrList.add(AttributeId.clientAddress, client.getClientAddress());
        } else {
            attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
        }
        if (client.isSetDescription()) {
            attrList.add(AttributeId.description, client.getDescription());
        } else {
            attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
        }
        if (client.isSetSlowSubscriber()) {
            // Boolean.valueOf keeps the parsed boolean, and an unset element gives a null value
            // instead.
            attrList.add(AttributeId.slowSubscriber, Boolean.valueOf(client.getSlowSubscriber()));
        } else {
            attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);
        }
        attrList.add(AttributeId.clientTotalMsgDscrds, NullAttributeValue.onlyInstance);                        

        // Generate DN
        DistinguishedName dn = null;
        if (callingObj instanceof Client) {
            dn = ((Client)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
        }
        else {
            dn = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
        }
        attrList.add(dn.getRDN().getAVA(0));
        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
        
        // If the VPN is unset and getMessageVpn returns null, string concatenation gives a key
        // ending in ?null.
        m_clients.put(client.getName() + "?" + client.getMessageVpn(), mo);
        
    }
    
    /**
     * Returns the live map, not a copy, so the caller sees later parses on this instance add to
     * it.
     */
    public LinkedHashMap<String, ManagedObjectDetails> getClients() {
        return m_clients;
    }
   
}
