/*
 * Turns a router's SEMP reply listing message VPN bridges into one ManagedObjectDetails record per
 * remote message VPN, each keyed by a distinguished name built under its bridge. Replies under
 * 5000 characters are parsed into an XMLBeans document and walked in parseRemoteVpns. Larger ones
 * are streamed through this SAX handler, where startElement and endElement toggle nesting flags,
 * characters fills the matching text buffer, and the end of each remote-message-vpn element emits
 * a record. Both paths append to the same list read by getRemoteVpns. Both also copy the reply's
 * more-cookie paging position into a VpnBridgePagingFilter, or clear it when the reply has no
 * cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.MessageVPNBridge;
import com.dorlavan.im.objects.router.RemoteMessageVPN;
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

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Create list of Remote VPNs attached to Message VPN Bridges.
 * 
 */
public class RemoteMessageVPNSEMPParser extends SEMPSAXParser implements SEMPParser {
    /**
     * Used both as the normalized redundancy value of a bridge and as the paging type index stored
     * in the filter.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    
    /**
     * Element names of the bridge listing, matched against qName without regard to case.
     */
    private static final String m_bridgesSection = "bridges";
    private static final String m_bridgeSection = "bridge";
    private static final String m_bridgeName = "bridge-name";
    private static final    String m_redundancyType = "redundancy";
    private static final String m_localVpnName = "local-vpn-name";
    private static final String m_remoteVpnsSection = "remote-message-vpn-list";
    private static final String m_remoteVpn = "remote-message-vpn";
    private static final String m_vpnName = "vpn-name";
    private static final String m_routerName = "router-name";
    private static final String m_connectViaAddr = "connect-via-addr";
    private static final String m_connectViaPort = "connect-via-port";
    private static final String m_interface = "interface";
    private static final String m_adminState = "admin-state";
    private static final String m_connectionState = "connection-state";
    private static final String m_connectOrder = "connect-order";
    private static final String m_clientUsername = "client-username";
    private static final String m_compressed = "compressed";
    
    /**
     * Elements of the more-cookie that carries the position for the next page of a paged query.
     */
    private static final    String MORE_COOKIE = "more-cookie";
    private static final    String NAME_INDEX_PARAM = "following-bridge-name";
    private static final    String LOCAL_SERVICE_ID_PARAM = "local-service-id";
    private static final    String FOLLOWING_BACKUP = "following-backup";
    
    /**
     * Nesting flags for the SAX path: each is set by startElement and cleared by endElement, and
     * characters uses them to decide which buffer receives text.
     */
    private boolean m_inBridgesSection = false;
    private boolean m_inBridgeSection = false;
    private boolean m_inBridgeName = false;
    private    boolean m_inRedundancyType = false;
    private boolean m_inLocalVpnName = false;
    private boolean m_inRemoteVpnsSection = false;
    private boolean m_inRemoteVpn = false;
    private boolean m_inVpnName = false;
    private boolean m_inRouterName = false;
    private boolean m_inConnectViaAddr = false;
    private boolean m_inConnectViaPort = false;
    private boolean m_inInterface = false;
    private boolean m_inAdminState = false;
    private boolean m_inConnectionState = false;
    private boolean m_inConnectOrder = false;
    private boolean m_inClientUsername = false;
    private boolean m_inCompressed = false;
    private    boolean m_inMoreCookie = false;
    private boolean m_inNameIndex = false;
    private boolean m_inLocalServiceId = false;
    
    /**
     * Text buffers filled by characters; bridge-level ones live until the bridge ends,
     * remote-VPN-level ones until each remote-message-vpn ends.
     */
    private StringBuilder m_currBridgeName = new StringBuilder();
    private StringBuilder m_currLocalVpnName = new StringBuilder();
    private StringBuilder m_currRedundancyType = new StringBuilder();
    private StringBuilder m_currVpnName = new StringBuilder();
    private StringBuilder m_currRouterName = new StringBuilder();
    private StringBuilder m_currConnectViaAddr = new StringBuilder();
    private StringBuilder m_currConnectViaPort = new StringBuilder();
    private StringBuilder m_currInterface = new StringBuilder();
    private StringBuilder m_currAdminState = new StringBuilder();
    private StringBuilder m_currConnectionState = new StringBuilder();    
    private StringBuilder m_currConnectOrder = new StringBuilder();
    private StringBuilder m_currClientUsername = new StringBuilder();
    private StringBuilder m_currCompressed = new StringBuilder();
    private StringBuilder m_nameIndex = new StringBuilder();
    private StringBuilder m_localServiceId = new StringBuilder();
    
    /**
     * Set when a following-backup element closes and read and reset when the more-cookie closes.
     */
    private boolean m_followingBackup = false;
    
    /**
     * Parent DN for the MessageVPN and MessageVPNBridge names built for each remote VPN.
     */
    private DistinguishedName routerDn;
    private Router router;
    
    /**
     * Accumulates across every parse call; nothing in this class clears it.
     */
    private List<ManagedObjectDetails> m_remoteVpns = new ArrayList<ManagedObjectDetails>(); 
    /**
     * Only acted on when it is a VpnBridgePagingFilter; any other filter, or null, leaves paging
     * untouched.
     */
    private Filter filter = null;
    
    /**
     * Paging position captured by the SAX path at the end of the more-cookie; they keep their
     * initial null and -1 when the reply has no cookie.
     */
    private String pagingNameIndex = null;
    private long pagingLocalServiceId = -1;
    private String pagingTypeIndex = null;
    
    /**
     * Only stores the references; parse calls initializeParser before mSAXParser is used.
     */
    public RemoteMessageVPNSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException {
        this.routerDn = routerDn;
        this.router = router;
        this.filter = filter;
    }    
    
    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        // The bridges element is recognized anywhere, but each deeper element needs its parent
        // flag, so for example a vpn-name outside a remote-message-vpn is ignored.
        if (qName.equalsIgnoreCase(m_bridgesSection)) {
            m_inBridgesSection = true;
        }
        else if (m_inBridgesSection && qName.equalsIgnoreCase(m_bridgeSection)) {
            m_inBridgeSection = true;
        }
        else if (m_inBridgeSection && qName.equalsIgnoreCase(m_bridgeName)) {
            m_inBridgeName = true;
        }
        else if (m_inBridgeSection && qName.equalsIgnoreCase(m_redundancyType)) {
            m_inRedundancyType = true;
        }
        else if (m_inBridgeSection && qName.equalsIgnoreCase(m_localVpnName)) {
            m_inLocalVpnName = true;
        }
        else if (m_inBridgeSection && qName.equalsIgnoreCase(m_remoteVpnsSection)) {
            m_inRemoteVpnsSection = true;
        }        
        else if (m_inRemoteVpnsSection && qName.equalsIgnoreCase(m_remoteVpn)) {
            m_inRemoteVpn = true;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_vpnName)) {
            m_inVpnName = true;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_routerName)) {
            m_inRouterName = true;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaAddr)) {
            m_inConnectViaAddr = true;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaPort)) {
            m_inConnectViaPort = true;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_interface)) {
            m_inInterface = true;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_adminState)) {
            m_inAdminState = true;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectionState)) {
            m_inConnectionState = true;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectOrder)) {
            m_inConnectOrder = true;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_clientUsername)) {
            m_inClientUsername = true;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_compressed)) {
            m_inCompressed = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
            m_inNameIndex = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(LOCAL_SERVICE_ID_PARAM)) {
            m_inLocalServiceId = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        
        // Leaf elements just stop text capture; the container branches below handle record
        // emission and buffer clearing.
        if (m_inBridgeSection && qName.equalsIgnoreCase(m_bridgeName)) {
            m_inBridgeName = false;
        }
        else if (m_inBridgeSection && qName.equalsIgnoreCase(m_redundancyType)) {
            m_inRedundancyType = false;
        }
        else if (m_inBridgeSection && qName.equalsIgnoreCase(m_localVpnName)) {
            m_inLocalVpnName = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_vpnName)) {
            m_inVpnName = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_routerName)) {
            m_inRouterName = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaAddr)) {
            m_inConnectViaAddr = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaPort)) {
            m_inConnectViaPort = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_interface)) {
            m_inInterface = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_adminState)) {
            m_inAdminState = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectionState)) {
            m_inConnectionState = false;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectOrder)) {
            m_inConnectOrder = false;
        }
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_clientUsername)) {
            m_inClientUsername = false;
        }        
        else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_compressed)) {
            m_inCompressed = false;
        }
        else if (qName.equalsIgnoreCase(m_remoteVpn)) {
            if (m_inRemoteVpnsSection) {
                try {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, m_currVpnName.toString());
                    String bridgeName = m_currBridgeName.toString(); 
                    String redundancyType = m_currRedundancyType.toString();
                    String localMsgVpnName = m_currLocalVpnName.toString();
                    attrList.add(AttributeId.bridgeName, bridgeName);
                    // The text is matched without regard to case, so "backup" or "BACKUP" becomes
                    // "Backup", while "primary", other text or an empty element becomes "Primary".
                    if(redundancyType.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        // redundancy type is secondary, so set it to Backup
                        redundancyType = VIRTUAL_ROUTER_BACKUP;
                    } else {
                        // for any other incoming redundancy type set it to Primary
                        redundancyType = VIRTUAL_ROUTER_PRIMARY;
                    }
                    attrList.add(AttributeId.redundancyType, redundancyType);
                    attrList.add(AttributeId.localMsgVpnName, localMsgVpnName);
                    // Placeholders are added first so an absent or empty optional element still
                    // yields an entry, with -1 standing for no port.
                    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaPort, new Integer(-1));
                    attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);
                    // Only non-empty buffered text is added again with its parsed value.
                    if (m_currRouterName.length() > 0) {
                        attrList.add(AttributeId.routerName, m_currRouterName.toString());
                    }
                    if (m_currConnectViaAddr.length() > 0) {
                        attrList.add(AttributeId.connViaAddr, m_currConnectViaAddr.toString());
                    }
                    if (m_currConnectViaPort.length() > 0) {
                        // Non-numeric port text makes parseInt throw NumberFormatException, which
                        // is not caught here and reaches the catch in parse.
                        attrList.add(AttributeId.connViaPort, Integer.valueOf(Integer.parseInt(m_currConnectViaPort.toString())));
                    }
                    if (m_currInterface.length() > 0) {
                        attrList.add(AttributeId.physicalInterfaceName, m_currInterface.toString());
                    }
                    attrList.add(AttributeId.administrativeState, m_currAdminState.toString());        
                    attrList.add(AttributeId.connectionState, m_currConnectionState.toString());
                    // Connect order has no placeholder, so an empty or missing value also throws
                    // NumberFormatException out of this handler.
                    attrList.add(AttributeId.connectOrder, Integer.valueOf(Integer.parseInt(m_currConnectOrder.toString())));
                    attrList.add(AttributeId.username, m_currClientUsername.toString());
                    // Only "yes" in any case gives true; "no" or an empty element gives false.
                    attrList.add(AttributeId.compressedData, Boolean.valueOf(m_currCompressed.toString().equalsIgnoreCase("yes")));
                    
                    // The DNs are built in order: the local message VPN under the router, then the
                    // bridge under the router from its name, that VPN DN and the redundancy, then
                    // the remote VPN under the bridge.
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, localMsgVpnName);
                    DistinguishedName vpnDn = router.generateDN(routerDn, MessageVPN.class, vpnDnAttr);
                    AttributeList bridgeDnAttr = new AttributeList();
                    bridgeDnAttr.add(AttributeId.name, bridgeName);
                    bridgeDnAttr.add(AttributeId.localMsgVpn, vpnDn);
                    bridgeDnAttr.add(AttributeId.redundancyType, redundancyType);
                    DistinguishedName bridgeDn = router.generateDN(routerDn, MessageVPNBridge.class, bridgeDnAttr);  
                    DistinguishedName dn = router.generateDN(bridgeDn, RemoteMessageVPN.class, attrList);
                    // The first naming value of the new DN's RDN is added to the attributes so the
                    // record carries its own key.
                    attrList.add(dn.getRDN().getAVA(0));
                    // The name binding is looked up from the finished DN through the shared
                    // IMManager instance.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));
                }
                catch (IMException e) {
                    throw new SAXException(e.getMessage(), e);
                }
                // The remote VPN buffers are emptied so the next remote VPN of the same bridge
                // starts blank, while bridge-level buffers stay for reuse.
                m_currVpnName.delete(0, m_currVpnName.length());
                m_currRouterName.delete(0, m_currRouterName.length());
                m_currConnectViaAddr.delete(0, m_currConnectViaAddr.length());
                m_currConnectViaPort.delete(0, m_currConnectViaPort.length());
                m_currInterface.delete(0, m_currInterface.length());
                m_currAdminState.delete(0, m_currAdminState.length());
                m_currConnectionState.delete(0, m_currConnectionState.length());
                m_currConnectOrder.delete(0, m_currConnectOrder.length());    
                m_currClientUsername.delete(0, m_currClientUsername.length());    
                m_currCompressed.delete(0, m_currCompressed.length());    
            }            
            // Cleared even outside a list so a stray remote-message-vpn does not leave later
            // children captured.
            m_inRemoteVpn = false;
        }
        else if (qName.equalsIgnoreCase(m_remoteVpnsSection)) {
            m_inRemoteVpnsSection = false;
        }
        else if (qName.equalsIgnoreCase(m_bridgeSection)) {
            if (m_inBridgesSection) {
                m_currBridgeName.delete(0, m_currBridgeName.length());
                m_currRedundancyType.delete(0, m_currRedundancyType.length());
                m_currLocalVpnName.delete(0, m_currLocalVpnName.length());
                m_inBridgeSection = false;
            }
        }
        else if (qName.equalsIgnoreCase(m_bridgesSection)) {
            m_inBridgesSection = false;
        }
        else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
            m_inNameIndex = false;
        }
        else if (qName.equalsIgnoreCase(LOCAL_SERVICE_ID_PARAM)) {
            m_inLocalServiceId = false;
        }
        else if (qName.equalsIgnoreCase(FOLLOWING_BACKUP)) {
            m_followingBackup = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            if(m_inMoreCookie) {
                try {
                    pagingNameIndex = m_nameIndex.toString();
                    // An empty or non-numeric local-service-id makes parseLong throw, which
                    // becomes a SAXException. For example, "b1" and "7" without following-backup
                    // give name "b1", id 7 and type "Primary".
                    pagingLocalServiceId = Long.parseLong(m_localServiceId.toString());
                    pagingTypeIndex = (m_followingBackup) ? VIRTUAL_ROUTER_BACKUP : VIRTUAL_ROUTER_PRIMARY;
                }
                catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                // The cookie buffers and flag are reset so another cookie in the same stream
                // starts fresh.
                m_nameIndex.delete(0, m_nameIndex.length());
                m_localServiceId.delete(0, m_localServiceId.length());
                m_followingBackup = false;
            }
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        
        // SAX may split one text node into several calls, so each chunk is appended; the first set
        // flag in this chain receives the text.
        if (m_inBridgeName) {
            m_currBridgeName.append(ch, start, length);
        }
        else if (m_inRedundancyType) {
            m_currRedundancyType.append(ch, start, length);
        }
        else if (m_inLocalVpnName) {
            m_currLocalVpnName.append(ch, start, length);
        }
        else if (m_inVpnName) {
            m_currVpnName.append(ch, start, length);
        }
        else if (m_inRouterName) {
            m_currRouterName.append(ch, start, length);
        }
        else if (m_inConnectViaAddr) {
            m_currConnectViaAddr.append(ch, start, length);
        }
        else if (m_inConnectViaPort) {
            m_currConnectViaPort.append(ch, start, length);
        }
        else if (m_inInterface) {
            m_currInterface.append(ch, start, length);
        }
        else if (m_inAdminState) {
            m_currAdminState.append(ch, start, length);
        }
        else if (m_inConnectionState) {
            m_currConnectionState.append(ch, start, length);
        }
        else if (m_inConnectOrder) {
            m_currConnectOrder.append(ch, start, length);
        }
        else if (m_inClientUsername) {
            m_currClientUsername.append(ch, start, length);
        }
        else if (m_inCompressed) {
            m_currCompressed.append(ch, start, length);
        }
        else if (m_inMoreCookie) {
            if(m_inNameIndex) {
                m_nameIndex.append(ch, start, length);
            }
            else if(m_inLocalServiceId) {
                m_localServiceId.append(ch, start, length);
            }
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        
        // The body is read here, again for initializeParser and once more for the namespace copy.
        String responseStr = response.getBodyAsString();
        // The threshold counts characters of the body string; a body of 4999 characters takes the
        // XMLBeans path and one of 5000 streams through SAX.
        if (responseStr.length() < 5000) {
            // small documents go through the default SEMP parser
            return parseRemoteVpns(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The namespace is inserted into a copy of the body, and only that copy is fed to the SAX
        // parser.
        IM_SEMPProtocolTRAdapterv5_5.insertAdapterNamespace(respBodyBuffer);// add namespace to the overall semp response doc.
        
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try{
            // This object is the handler, so the callbacks above fill m_remoteVpns and the paging
            // fields during this call.
            mSAXParser.parse(new InputSource(strreader), this);
            // processResponse runs only after the whole stream has been parsed.
            processResponse();
            // the following code is used to save the values of paging params in the IM object which is
            // needed in the IM adapter to create the more queries for paging
            if(filter != null && filter instanceof VpnBridgePagingFilter) {
                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter) filter;
                //intialize the filter with the index in the cookie
                if (pagingNameIndex != null 
                        && pagingNameIndex.length() > 0 
                        && pagingLocalServiceId >= 0
                        && pagingTypeIndex != null
                        && pagingTypeIndex.length() > 0) {
                    pageFilter.setNameIndex(pagingNameIndex);
                    pageFilter.setLocalServiceId(pagingLocalServiceId);
                    pageFilter.setTypeIndex(pagingTypeIndex);
                }
                else {
                   pageFilter.setNameIndex(null);
                   pageFilter.setLocalServiceId(-1);
                   pageFilter.setTypeIndex(null);
                   if(pageFilter.getCount() > 0) {
                       pageFilter.setCount(0);
                   }
                }
                
            }
        }
        catch(Exception e){
            // Any failure, including the NumberFormatException and SAXException cases above,
            // becomes a SEMPParseException carrying the namespaced body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // On this path the returned response has no document, so results must be read through
        // getRemoteVpns.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Returns the live accumulated list itself.
     */
    public List<ManagedObjectDetails> getRemoteVpns()
    {   
        return m_remoteVpns;
    }
    
    /**
     * Covers the small-reply path with the same attributes and DNs as the SAX handler, but read
     * from the typed XMLBeans reply.
     */
    protected SEMPProtocolResponse parseRemoteVpns(SEMPProtocolResponse response) throws SEMPParseException {
        // The cast requires the default parser to have produced an RpcReplyDocument for this
        // reply.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        try {
            int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2
                    bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(i);
                AttributeList bridgeDnAttrs = new AttributeList();
                bridgeDnAttrs.add(AttributeId.name, bridgeInfo.getBridgeName());
                // Primary unless a redundancy element is present and reads "Backup" in any case,
                // matching the SAX path's rule.
                String redundancyType = VIRTUAL_ROUTER_PRIMARY;
                if(bridgeInfo.isSetRedundancy() && bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                    redundancyType = VIRTUAL_ROUTER_BACKUP;
                }
                bridgeDnAttrs.add(AttributeId.redundancyType, redundancyType);

                String localVpnName = bridgeInfo.getLocalVpnName();
                // The local VPN DN here uses the generateDN overload taking one name attribute,
                // where the SAX path passes an AttributeList.
                DistinguishedName localMsgVpnDn = router.generateDN(routerDn, MessageVPN.class, AttributeId.name, localVpnName);
                bridgeDnAttrs.add(AttributeId.localMsgVpn, localMsgVpnDn);
                // construct message vpn bridge dn
                DistinguishedName bridgeDn = router.generateDN(routerDn, MessageVPNBridge.class, bridgeDnAttrs);
                
                // Every remote VPN of this bridge reuses the one bridge DN built above.
                int numVpns = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
                for (int j = 0; j < numVpns; j++) {
                    RpcReplyDocument.RpcReply.
                            Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn rmtVpn = 
                            bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(j);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, rmtVpn.getVpnName());
                    attrList.add(AttributeId.bridgeName, bridgeInfo.getBridgeName());
                    attrList.add(AttributeId.localMsgVpnName, bridgeInfo.getLocalVpnName());
                    attrList.add(AttributeId.redundancyType, redundancyType);
                    
                    // Same placeholder-then-value scheme as the SAX path, so both paths give the
                    // same set of attributes.
                    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaPort, new Integer(-1));
                    attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);

                    if (rmtVpn.isSetRouterName()) {
                        attrList.add(AttributeId.routerName, rmtVpn.getRouterName());
                    }
                    if (rmtVpn.isSetConnectViaAddr()) {
                        attrList.add(AttributeId.connViaAddr, rmtVpn.getConnectViaAddr());
                    }
                    if (rmtVpn.isSetConnectViaPort()) {
                        attrList.add(AttributeId.connViaPort, Integer.valueOf(rmtVpn.getConnectViaPort()));
                    }
                    // An interface present but empty keeps the placeholder, as empty text does on
                    // the SAX path.
                    if (rmtVpn.isSetInterface() && rmtVpn.getInterface().length() > 0) {
                        attrList.add(AttributeId.physicalInterfaceName, rmtVpn.getInterface());
                    }
                    // Connect order, compressed flag, states and username are read without
                    // presence checks.
                    attrList.add(AttributeId.connectOrder, Integer.valueOf(rmtVpn.getConnectOrder()));
                    attrList.add(AttributeId.compressedData, Boolean.valueOf(rmtVpn.getCompressed().equalsIgnoreCase("yes")));
                    attrList.add(AttributeId.administrativeState, rmtVpn.getAdminState());
                    attrList.add(AttributeId.connectionState, rmtVpn.getConnectionState());
                    attrList.add(AttributeId.username, rmtVpn.getClientUsername());

                    // The remote VPN DN is derived from the full attribute list under the bridge
                    // DN, then its first RDN value is added back.
                    DistinguishedName dn = router.generateDN(bridgeDn, RemoteMessageVPN.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));   
                }                
            }
            
            // the following is needed for processing the more cookie returned by the impl
            // for paged query
            if(filter != null && filter instanceof VpnBridgePagingFilter) {
                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter) filter;
                // With a cookie, its text is parsed again as an RPC document to read the next
                // bridge name, service id and backup flag.
                if(replyDocument.getRpcReply().isSetMoreCookie()){
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
                        long localServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
                        String typeIndex = VIRTUAL_ROUTER_PRIMARY;
                        // As in the SAX path, the presence of following-backup alone selects
                        // "Backup".
                        if(document.getRpc().getShow().getBridge().isSetFollowingBackup()) {
                            typeIndex = VIRTUAL_ROUTER_BACKUP;
                        }
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setLocalServiceId(localServiceId);
                        pageFilter.setTypeIndex(typeIndex);
                    }
                    catch(XmlException xe) {
                        // A malformed cookie is reported as a processing failure rather than
                        // silently ending paging.
                        throw new ProcessingFailureException("Cannot parse more cookies", xe);
                    }
                }
                else {
                   pageFilter.setNameIndex(null);
                   pageFilter.setLocalServiceId(-1);
                   pageFilter.setTypeIndex(null);
                   if(pageFilter.getCount() > 0) {
                       pageFilter.setCount(0);
                   }
                }
                
            }
        }    
        catch (IMException e) {
            // IMException from DN or name-binding work is wrapped with the response text for
            // diagnosis.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
     
        // The response passed in is returned, and the records are read through getRemoteVpns.
        return response;
    }

}
