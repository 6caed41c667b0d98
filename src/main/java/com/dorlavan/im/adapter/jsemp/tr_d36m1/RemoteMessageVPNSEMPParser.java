/*
 * Turns the reply to a SEMP show-bridge request into one ManagedObjectDetails entry per remote
 * message VPN, and collects them in a list that callers read through getRemoteVpns after parse
 * returns. parse picks one of two routes by body size. Short bodies go through the default parser
 * into a schema-bound document that parseRemoteVpns walks. Longer bodies are fed to this class's
 * SAX callbacks: startElement sets position flags, characters appends text to the matching buffer,
 * and endElement builds an entry each time a remote-message-vpn closes. Both routes give every
 * entry a distinguished name under its bridge, and the bridge is named under the router and its
 * local message VPN. Both routes also copy any more-cookie paging position into a
 * VpnBridgePagingFilter, or clear it when the reply has none.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Parses SEMP show output for remote message VPNs
 */
public class RemoteMessageVPNSEMPParser extends SEMPSAXParser implements SEMPParser {
    /**
     * Canonical redundancy spellings written into attributes, bridge DNs and the paging type
     * index; reply text is folded to one of these two, and anything other than a case-insensitive
     * Backup becomes Primary.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

    /**
     * Element names the SAX callbacks match case-insensitively; bridge fields sit under
     * bridges/bridge, and the per-VPN fields sit under remote-message-vpn-list/remote-message-vpn.
     */
    private static final String m_bridgesSection = "bridges";
    private static final String m_bridgeSection = "bridge";
    private static final String m_bridgeName = "bridge-name";
    private static final String m_redundancyType = "redundancy";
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
     * Element names inside the more-cookie, which gives where the next page starts;
     * following-backup is only checked for presence, and its text is never read.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String NAME_INDEX_PARAM = "following-bridge-name";
    private static final String LOCAL_SERVICE_ID_PARAM = "local-service-id";
    private static final String FOLLOWING_BACKUP = "following-backup";


    /**
     * Position flags, set when an element starts and cleared when it ends; characters uses them to
     * pick the buffer that receives text, and the container flags decide which child names are
     * recognised.
     */
    private boolean m_inBridgesSection = false;
    private boolean m_inBridgeSection = false;
    private boolean m_inBridgeName = false;
    private boolean m_inRedundancyType = false;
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
    private boolean m_inMoreCookie = false;
    private boolean m_inNameIndex = false;
    private boolean m_inLocalServiceId = false;

    /**
     * Bridge-level text, kept until the enclosing bridge closes so that every remote VPN within
     * that bridge shares it.
     */
    private StringBuilder m_currBridgeName = new StringBuilder();
    private StringBuilder m_currLocalVpnName = new StringBuilder();
    private StringBuilder m_currRedundancyType = new StringBuilder();
    /**
     * Per-VPN text, emptied after each remote-message-vpn is turned into an entry; a buffer left
     * empty means the element was absent, and the defaults set in endElement apply.
     */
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

    /**
     * More-cookie text, converted into the paging fields below when the cookie closes and then
     * reset.
     */
    private StringBuilder m_nameIndex = new StringBuilder();
    private StringBuilder m_localServiceId = new StringBuilder();
    /**
     * Set when a following-backup element closes; it makes the next page's type index Backup.
     */
    private boolean m_followingBackup = false;
        

    private DistinguishedName routerDn;
    private Router router;
    /**
     * Results of both parse routes; entries are only ever added in this class, never removed.
     */
    private List<ManagedObjectDetails> m_remoteVpns = new ArrayList<ManagedObjectDetails>();
    
    /* Paging parameters */
    private Filter filter = null;

    /**
     * Next-page position from the SAX route; the nulls and -1 mean no cookie was seen, and parse
     * copies these values to the filter only when all three are set.
     */
    private String pagingNameIndex = null;
    private long pagingLocalServiceId = -1;
    private String pagingTypeIndex = null;

    /**
     * routerDn is the parent under which message VPN and bridge DNs are generated, and router
     * builds those DNs; filter, when it is a VpnBridgePagingFilter, receives the next-page
     * position.
     */
    public RemoteMessageVPNSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException {
        super();
        this.routerDn = routerDn;
        this.router = router;
        this.filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The chain is else-if, so the first match wins and each name counts only inside its
        // parent: an interface element outside a remote-message-vpn sets no flag, while bridges
        // and more-cookie are recognised at any depth.
        super.startElement(uri, localName, qName, attributes);

        if (qName.equalsIgnoreCase(m_bridgesSection)) {
            m_inBridgesSection = true;
        } else if (m_inBridgesSection && qName.equalsIgnoreCase(m_bridgeSection)) {
            m_inBridgeSection = true;
        } else if (m_inBridgeSection && qName.equalsIgnoreCase(m_bridgeName)) {
            m_inBridgeName = true;
        } else if (m_inBridgeSection && qName.equalsIgnoreCase(m_redundancyType)) {
            m_inRedundancyType = true;
        } else if (m_inBridgeSection && qName.equalsIgnoreCase(m_localVpnName)) {
            m_inLocalVpnName = true;
        } else if (m_inBridgeSection && qName.equalsIgnoreCase(m_remoteVpnsSection)) {
            m_inRemoteVpnsSection = true;
        } else if (m_inRemoteVpnsSection && qName.equalsIgnoreCase(m_remoteVpn)) {
            m_inRemoteVpn = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_vpnName)) {
            m_inVpnName = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_routerName)) {
            m_inRouterName = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaAddr)) {
            m_inConnectViaAddr = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaPort)) {
            m_inConnectViaPort = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_interface)) {
            m_inInterface = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_adminState)) {
            m_inAdminState = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectionState)) {
            m_inConnectionState = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectOrder)) {
            m_inConnectOrder = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_clientUsername)) {
            m_inClientUsername = true;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_compressed)) {
            m_inCompressed = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
            m_inNameIndex = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(LOCAL_SERVICE_ID_PARAM)) {
            m_inLocalServiceId = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Closing a leaf element only clears its flag, because its text is already in the buffer.
        if (m_inBridgeSection && qName.equalsIgnoreCase(m_bridgeName)) {
            m_inBridgeName = false;
        } else if (m_inBridgeSection && qName.equalsIgnoreCase(m_redundancyType)) {
            m_inRedundancyType = false;
        } else if (m_inBridgeSection && qName.equalsIgnoreCase(m_localVpnName)) {
            m_inLocalVpnName = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_vpnName)) {
            m_inVpnName = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_routerName)) {
            m_inRouterName = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaAddr)) {
            m_inConnectViaAddr = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaPort)) {
            m_inConnectViaPort = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_interface)) {
            m_inInterface = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_adminState)) {
            m_inAdminState = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectionState)) {
            m_inConnectionState = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_connectOrder)) {
            m_inConnectOrder = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_clientUsername)) {
            m_inClientUsername = false;
        } else if (m_inRemoteVpn && qName.equalsIgnoreCase(m_compressed)) {
            m_inCompressed = false;
        } else if (qName.equalsIgnoreCase(m_remoteVpn)) {
            if (m_inRemoteVpnsSection) {
                try {
                    AttributeList attrList = new AttributeList();
                    // The VPN name goes in first, and the full attrList is later passed to
                    // generateDN to name the remote VPN.
                    attrList.add(AttributeId.name, m_currVpnName.toString());
                    
                    String bridgeName = m_currBridgeName.toString();
                    String redundancyType = m_currRedundancyType.toString();
                    String localMsgVpnName = m_currLocalVpnName.toString();

                    attrList.add(AttributeId.bridgeName, bridgeName);
                    // Folds the reply text: backup or BACKUP becomes Backup, while primary, empty
                    // or any other text becomes Primary.
                    if (redundancyType.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        redundancyType = VIRTUAL_ROUTER_BACKUP;
                    } else {
                        redundancyType = VIRTUAL_ROUTER_PRIMARY;
                    }
                    
                    attrList.add(AttributeId.redundancyType, redundancyType);
                    attrList.add(AttributeId.localMsgVpnName, localMsgVpnName);

                    // Defaults for the optional fields are null values and port -1; each is
                    // overwritten below only when the reply had non-empty text for it.
                    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaPort, new Integer(-1));
                    attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);

                    if (m_currRouterName.length() > 0) {
                        attrList.add(AttributeId.routerName, m_currRouterName.toString());
                    }

                    if (m_currConnectViaAddr.length() > 0) {
                        attrList.add(AttributeId.connViaAddr, m_currConnectViaAddr.toString());
                    }

                    if (m_currConnectViaPort.length() > 0) {
                        // For example, text 55555 gives Integer 55555; non-numeric text makes
                        // parseInt throw NumberFormatException, which the IMException catch does
                        // not handle, so it leaves endElement and reaches the catch in parse.
                        attrList.add(AttributeId.connViaPort, Integer.valueOf(Integer.parseInt(m_currConnectViaPort.toString())));
                    }

                    if (m_currInterface.length() > 0) {
                        attrList.add(AttributeId.physicalInterfaceName, m_currInterface.toString());
                    }

                    attrList.add(AttributeId.administrativeState, m_currAdminState.toString());
                    attrList.add(AttributeId.connectionState, m_currConnectionState.toString());
                    // connect-order has no default, so its text must parse as an int; an empty
                    // buffer makes parseInt throw.
                    attrList.add(AttributeId.connectOrder, Integer.valueOf(Integer.parseInt(m_currConnectOrder.toString())));
                    attrList.add(AttributeId.username, m_currClientUsername.toString());
                    // Only yes, in any case, gives true; no, empty or any other text gives false.
                    attrList.add(AttributeId.compressedData, Boolean.valueOf(m_currCompressed.toString().equalsIgnoreCase("yes")));                
                    
                    // DN chain: the local message VPN is named under the router, the bridge is
                    // named under the router by name, local VPN DN and redundancy, and the remote
                    // VPN is named under the bridge from attrList.
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, localMsgVpnName);
                    DistinguishedName vpnDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                    
                    AttributeList bridgeDnAttr = new AttributeList();

                    bridgeDnAttr.add(AttributeId.name, bridgeName);
                    bridgeDnAttr.add(AttributeId.localMsgVpn, vpnDn);
                    bridgeDnAttr.add(AttributeId.redundancyType, redundancyType);
                    
                    DistinguishedName bridgeDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPNBridge.class, bridgeDnAttr);

                    DistinguishedName dn = router.generateDN(bridgeDn, com.dorlavan.im.objects.router.RemoteMessageVPN.class, attrList);
                    // Adds the first AVA of the new DN's RDN to the attributes, so the entry
                    // carries its naming value.
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));
                } catch (IMException e) {
                    // Failures in DN generation or name lookup reach the SAX parser as
                    // SAXException, which parse wraps again.
                    throw new SAXException(e.getMessage(), e);
                }

                // Emptying the per-VPN buffers keeps one VPN's optional fields from leaking into
                // the next; the bridge fields are left alone.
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
            // Cleared even when outside a list, so a stray remote-message-vpn close still resets
            // the flag.
            m_inRemoteVpn = false;
        } else if (qName.equalsIgnoreCase(m_remoteVpnsSection)) {
            m_inRemoteVpnsSection = false;
        } else if (qName.equalsIgnoreCase(m_bridgeSection)) {
            if (m_inBridgesSection) {
                // Bridge fields are cleared only here, after every remote VPN of the bridge has
                // been built with them.
                m_currBridgeName.delete(0, m_currBridgeName.length());
                m_currRedundancyType.delete(0, m_currRedundancyType.length());
                m_currLocalVpnName.delete(0, m_currLocalVpnName.length());
                m_inBridgeSection = false;
            }
        } else if (qName.equalsIgnoreCase(m_bridgesSection)) {
            m_inBridgesSection = false;
        } else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
            m_inNameIndex = false;
        } else if (qName.equalsIgnoreCase(LOCAL_SERVICE_ID_PARAM)) {
            m_inLocalServiceId = false;
        } else if (qName.equalsIgnoreCase(FOLLOWING_BACKUP)) {
            // Only presence counts: the flag becomes true when this element closes, whatever it
            // contains.
            m_followingBackup = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            if (m_inMoreCookie) {
                try {
                    // For example, following-bridge-name b2, local-service-id 7 and a
                    // following-backup element give name index b2, service id 7 and type Backup; a
                    // service id that is not a valid long is rethrown as SAXException.
                    pagingNameIndex = m_nameIndex.toString();
                    pagingLocalServiceId = Long.parseLong(m_localServiceId.toString());
                    pagingTypeIndex = m_followingBackup ? VIRTUAL_ROUTER_BACKUP : VIRTUAL_ROUTER_PRIMARY;
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                
                // Reset so that a later cookie in the same reply starts from empty buffers and
                // Primary.
                m_nameIndex.delete(0, m_nameIndex.length());
                m_localServiceId.delete(0, m_localServiceId.length());
                m_followingBackup = false;
            }
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one element's text across several calls, so each call appends rather
        // than assigns.
        super.characters(ch, start, length);

        // Flags are checked in order, and at most one buffer receives each chunk.
        if (m_inBridgeName) {
            m_currBridgeName.append(ch, start, length);
        } else if (m_inRedundancyType) {
            m_currRedundancyType.append(ch, start, length);
        } else if (m_inLocalVpnName) {
            m_currLocalVpnName.append(ch, start, length);
        } else if (m_inVpnName) {
            m_currVpnName.append(ch, start, length);
        } else if (m_inRouterName) {
            m_currRouterName.append(ch, start, length);
        } else if (m_inConnectViaAddr) {
            m_currConnectViaAddr.append(ch, start, length);
        } else if (m_inConnectViaPort) {
            m_currConnectViaPort.append(ch, start, length);
        } else if (m_inInterface) {
            m_currInterface.append(ch, start, length);
        } else if (m_inAdminState) {
            m_currAdminState.append(ch, start, length);
        } else if (m_inConnectionState) {
            m_currConnectionState.append(ch, start, length);
        } else if (m_inConnectOrder) {
            m_currConnectOrder.append(ch, start, length);
        } else if (m_inClientUsername) {
            m_currClientUsername.append(ch, start, length);
        } else if (m_inCompressed) {
            m_currCompressed.append(ch, start, length);
        } else if (m_inMoreCookie) {
            // Text inside the cookie goes only to the index or service id buffers; any other
            // cookie text is dropped.
            if (m_inNameIndex) {
                m_nameIndex.append(ch, start, length);
            } else if (m_inLocalServiceId) {
                m_localServiceId.append(ch, start, length);
            }
        }
    }

    /**
     * Returns an empty response on the SAX route; results are read from getRemoteVpns and, for
     * paging, from the filter passed to the constructor.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // Bodies under 5000 characters go through the default parser and parseRemoteVpns; larger
        // ones are parsed by this class's callbacks.
        if (response.getBodyAsString().length() < 5000) {
            return parseRemoteVpns(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        // initializeParser is called with the body before mSAXParser is used below.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());

        // The namespace is inserted into a copy of the body, and that copy, not the original, is
        // what the SAX parser reads.
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);

        StringReader strreader = new StringReader(respBodyBuffer.toString());

        try {
            mSAXParser.parse(new InputSource(strreader), this);
            // processResponse runs only after the whole stream has been handled, so all entries
            // and paging fields are set by then.
            processResponse();
            
            if (filter != null && (filter instanceof VpnBridgePagingFilter)) {
                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter) filter;
                
                // All three cookie values must be present and the service id non-negative;
                // otherwise the filter's position is cleared as on the last page.
                if (pagingNameIndex != null && pagingNameIndex.length() > 0 && pagingLocalServiceId >= 0 && pagingTypeIndex != null && pagingTypeIndex.length() > 0) {
                    pageFilter.setNameIndex(pagingNameIndex);
                    pageFilter.setLocalServiceId(pagingLocalServiceId);
                    pageFilter.setTypeIndex(pagingTypeIndex);
                } else {
                    pageFilter.setNameIndex(null);
                    pageFilter.setLocalServiceId(-1);
                    pageFilter.setTypeIndex(null);
                    
                    // Make sure count does not has a value in the case of paging, 
                    // when there are no more data (indicated by empty more cookie).
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }                    
                }                
            }
        } catch (Exception e) {
            // Any failure, including SAXException from the callbacks and number parsing errors, is
            // rethrown with the namespace-adjusted body attached.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        return new SEMPProtocolResponse(null);
    }    
    
    /**
     * Returns the live list rather than a copy; it holds the entries from every parse call made on
     * this instance.
     */
    public List<ManagedObjectDetails>  getRemoteVpns() {
        return m_remoteVpns;
    }

    /**
     * Document route: walks the schema-bound reply bridge by bridge and builds the same entries as
     * endElement, reading redundancy, interface and the optional fields through the isSet
     * accessors.
     */
    protected SEMPProtocolResponse parseRemoteVpns(SEMPProtocolResponse response) throws SEMPParseException {
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        try {
            // Counts the bridges once; each iteration walks the path again to fetch bridge i.
            int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();
            
            for (int i = 0; i < num; i++) {
                
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = 
                    replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(i);
                AttributeList bridgeDnAttrs = new AttributeList();
                bridgeDnAttrs.add(AttributeId.name, bridgeInfo.getBridgeName());
                
                // Primary unless a redundancy element is set and reads backup in any case.
                String redundancyType = VIRTUAL_ROUTER_PRIMARY;
                if (bridgeInfo.isSetRedundancy()) {
                    if (bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                        redundancyType = VIRTUAL_ROUTER_BACKUP;
                    }
                }
                
                bridgeDnAttrs.add(AttributeId.redundancyType, redundancyType);

                String localVpnName = bridgeInfo.getLocalVpnName();
                DistinguishedName localMsgVpnDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, localVpnName);
                bridgeDnAttrs.add(AttributeId.localMsgVpn, localMsgVpnDn);

                // The bridge DN is built once per bridge and shared by all of its remote VPNs.
                DistinguishedName bridgeDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPNBridge.class, bridgeDnAttrs);

                // A bridge whose list holds no remote VPNs adds no entries.
                int numVpns = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();

                for (int j = 0; j < numVpns; j++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn
                        = bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(j);

                    AttributeList attrList = new AttributeList();
                    
                    attrList.add(AttributeId.name, vpn.getVpnName());
                    attrList.add(AttributeId.bridgeName, bridgeInfo.getBridgeName());
                    attrList.add(AttributeId.localMsgVpnName, bridgeInfo.getLocalVpnName());
                    attrList.add(AttributeId.redundancyType, redundancyType);                   

                    // Same defaults as the SAX route, overwritten only for elements the reply
                    // sets.
                    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaPort, new Integer(-1));
                    attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);

                    if (vpn.isSetRouterName()) {
                        attrList.add(AttributeId.routerName, vpn.getRouterName());
                    }

                    if (vpn.isSetConnectViaAddr()) {
                        attrList.add(AttributeId.connViaAddr, vpn.getConnectViaAddr());
                    }

                    if (vpn.isSetConnectViaPort()) {
                        attrList.add(AttributeId.connViaPort, Integer.valueOf(vpn.getConnectViaPort()));
                    }

                    // An interface element that is set but empty keeps the null default.
                    if (vpn.isSetInterface()) {
                        if (vpn.getInterface().length() > 0) {
                            attrList.add(AttributeId.physicalInterfaceName, vpn.getInterface());
                        }
                    }

                    attrList.add(AttributeId.connectOrder, Integer.valueOf(vpn.getConnectOrder()));
                    // Only yes, in any case, gives true.
                    attrList.add(AttributeId.compressedData, Boolean.valueOf(vpn.getCompressed().equalsIgnoreCase("yes")));
                    attrList.add(AttributeId.administrativeState, vpn.getAdminState());
                    attrList.add(AttributeId.connectionState, vpn.getConnectionState());                    
                    attrList.add(AttributeId.username, vpn.getClientUsername());
                    
                    // Same DN, naming AVA and name binding steps as in endElement.
                    DistinguishedName dn = router.generateDN(bridgeDn, com.dorlavan.im.objects.router.RemoteMessageVPN.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));                     
                }
            }

            if (filter != null && (filter instanceof VpnBridgePagingFilter)) {
                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter) filter;
                // The more-cookie holds an rpc request, which is parsed as its own RpcDocument to
                // read where the next page begins; a set following-backup marks the Backup type.
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
                        long localServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
                        String typeIndex = VIRTUAL_ROUTER_PRIMARY;
                        if (document.getRpc().getShow().getBridge().isSetFollowingBackup()) {
                            typeIndex = VIRTUAL_ROUTER_BACKUP;
                        }                        
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setLocalServiceId(localServiceId);
                        pageFilter.setTypeIndex(typeIndex);
                    } catch (XmlException e) {
                        // A cookie that is not valid rpc XML becomes a ProcessingFailureException.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } else {
                    // No cookie means the last page, so the position is cleared to nulls and -1.
                    pageFilter.setNameIndex(null);
                    pageFilter.setLocalServiceId(-1);
                    pageFilter.setTypeIndex(null);

                    // Make sure count does not has a value in the case of paging, 
                    // when there are no more data (indicated by empty more cookie).
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }                    
                }
            }
            
            // Returns the same response that was passed in; the entries are available from
            // getRemoteVpns.
            return response;
        } catch (IMException e) {
            // An IMException from DN generation or name binding is rethrown with the response's
            // string form attached.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
    }
}
