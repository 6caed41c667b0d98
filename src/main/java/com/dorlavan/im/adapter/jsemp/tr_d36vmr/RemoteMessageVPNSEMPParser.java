/*
 * Turns a SEMP reply that lists message VPN bridges into ManagedObjectDetails records, one per
 * remote message VPN, and copies the reply's paging cookie into a VpnBridgePagingFilter. parse
 * chooses a path by body size. Short bodies are parsed into an XMLBeans RpcReplyDocument and
 * walked by parseRemoteVpns. Longer ones are streamed through the SAX callbacks startElement,
 * characters and endElement, where boolean flags track the open element, StringBuilders gather its
 * text, and each closing remote-message-vpn element is turned into a DN and attribute list. Both
 * paths append to the shared m_remoteVpns list, which callers read through getRemoteVpns after
 * parse.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Instances hold per-parse state in their flags, buffers and paging fields, so one instance
 * follows one reply. m_remoteVpns is never cleared here, so a second parse on the same instance
 * appends to the earlier results.
 */
public class RemoteMessageVPNSEMPParser extends SEMPSAXParser implements SEMPParser
{
    /**
     * These two labels are the only redundancy values this parser emits, both in the
     * redundancyType attribute and as the paging type index.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP  = "Backup";

    /**
     * Element names from the bridge listing. Matching uses equalsIgnoreCase, so the reply's tag
     * case does not matter.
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
     * Paging cookie element names. Their text becomes the paging name index and local service id
     * once the cookie element closes.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String NAME_INDEX_PARAM = "following-bridge-name";
    private static final String LOCAL_SERVICE_ID_PARAM = "local-service-id";
    /**
     * This element carries no text that is read. Only its closing tag counts, and it switches the
     * paging type to Backup.
     */
    private static final String FOLLOWING_BACKUP = "following-backup";

    /**
     * One flag per element. A flag is true between that element's start and end tags, and
     * characters() uses it to pick the buffer that receives text.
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
     * Text gathered for the current bridge and remote VPN. SAX may split one element's text across
     * several characters() calls, so text is appended here and read only when the enclosing
     * element closes.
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
     * Set when a following-backup end tag is seen. It is consumed and reset when the more-cookie
     * element closes.
     */
    private boolean  m_followingBackup = false;

    //  -- Values of parent nodes
    private DistinguishedName           routerDn;
    /**
     * Builds the message VPN, bridge and remote VPN DNs under routerDn for every record produced.
     */
    private Router                      router;
    /**
     * Result list filled by both parse paths and returned by getRemoteVpns.
     */
    private List<ManagedObjectDetails>  m_remoteVpns = new ArrayList<ManagedObjectDetails>();
    /**
     * Only a VpnBridgePagingFilter is updated. Any other filter, or null, leaves the paging values
     * unused.
     */
    private Filter                      filter = null;
    // page parameter
    private String                      pagingNameIndex = null;
    /**
     * -1 means no local service id was parsed. parse accepts the cookie only when this is 0 or
     * more.
     */
    private long                        pagingLocalServiceId = -1;
    private String                      pagingTypeIndex = null;

    /**
     * super() sets up the SAX machinery and may throw ParserConfigurationException or
     * SAXException. The three arguments are only stored.
     */
    public RemoteMessageVPNSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException
    {
        super();
        this.routerDn               = routerDn;
        this.router                 = router;
        this.filter                 = filter;
    }

    /** {@inheritDoc} */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // The base class sees every event before this class updates its own element tracking.
        super.startElement(uri, localName, qName, attributes);

        // The outer bridges flag is set wherever the element appears. Each deeper flag requires
        // its parent flag, so a tag with a reused name, such as vpn-name outside a remote VPN, is
        // ignored.
        if(qName.equalsIgnoreCase(m_bridgesSection))
        {
            m_inBridgesSection = true;
        }
        else if(m_inBridgesSection && qName.equalsIgnoreCase(m_bridgeSection))
        {
            m_inBridgeSection = true;
        }
        else if(m_inBridgeSection && qName.equalsIgnoreCase(m_bridgeName))
        {
            m_inBridgeName = true;
        }
        else if(m_inBridgeSection && qName.equalsIgnoreCase(m_redundancyType))
        {
            m_inRedundancyType = true;
        }
        else if(m_inBridgeSection && qName.equalsIgnoreCase(m_localVpnName))
        {
            m_inLocalVpnName = true;
        }
        else if(m_inBridgeSection && qName.equalsIgnoreCase(m_remoteVpnsSection))
        {
            m_inRemoteVpnsSection = true;
        }
        else if(m_inRemoteVpnsSection && qName.equalsIgnoreCase(m_remoteVpn))
        {
            m_inRemoteVpn = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_vpnName))
        {
            m_inVpnName = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_routerName))
        {
            m_inRouterName = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaAddr))
        {
            m_inConnectViaAddr = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaPort))
        {
            m_inConnectViaPort = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_interface))
        {
            m_inInterface = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_adminState))
        {
            m_inAdminState = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectionState))
        {
            m_inConnectionState = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectOrder))
        {
            m_inConnectOrder = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_clientUsername))
        {
            m_inClientUsername = true;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_compressed))
        {
            m_inCompressed = true;
        }
        else if(qName.equalsIgnoreCase(MORE_COOKIE))
        {
            m_inMoreCookie = true;
        }
        else if(m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM))
        {
            m_inNameIndex = true;
        }
        else if(m_inMoreCookie && qName.equalsIgnoreCase(LOCAL_SERVICE_ID_PARAM))
        {
            m_inLocalServiceId = true;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Leaf flags are cleared first. Container ends come later in the chain, and closing them
        // triggers record building or buffer resets.
        super.endElement(uri, localName, qName);

        if(m_inBridgeSection && qName.equalsIgnoreCase(m_bridgeName))
        {
            m_inBridgeName = false;
        }
        else if(m_inBridgeSection && qName.equalsIgnoreCase(m_redundancyType))
        {
            m_inRedundancyType = false;
        }
        else if(m_inBridgeSection && qName.equalsIgnoreCase(m_localVpnName))
        {
            m_inLocalVpnName = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_vpnName))
        {
            m_inVpnName = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_routerName))
        {
            m_inRouterName = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaAddr))
        {
            m_inConnectViaAddr = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectViaPort))
        {
            m_inConnectViaPort = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_interface))
        {
            m_inInterface = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_adminState))
        {
            m_inAdminState = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectionState))
        {
            m_inConnectionState = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_connectOrder))
        {
            m_inConnectOrder = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_clientUsername))
        {
            m_inClientUsername = false;
        }
        else if(m_inRemoteVpn && qName.equalsIgnoreCase(m_compressed))
        {
            m_inCompressed = false;
        }
        else if(qName.equalsIgnoreCase(m_remoteVpn))
        {
            if(m_inRemoteVpnsSection)
            {
                try
                {
                    // Every exit from this block either throws or returns, and on success the
                    // buffers are cleared at the end. An IMException turns into a SAXException,
                    // which parse wraps into SEMPParseException.
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, m_currVpnName.toString());
                    String bridgeName = m_currBridgeName.toString();
                    String redundancyType = m_currRedundancyType.toString();
                    String localMsgVpnName = m_currLocalVpnName.toString();
                    attrList.add(AttributeId.bridgeName, bridgeName);
                    // Any redundancy text other than Backup, in any case and including empty, maps
                    // to Primary. For example, "backup" becomes "Backup" and "" becomes "Primary".
                    if (redundancyType.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                    {
                        redundancyType = VIRTUAL_ROUTER_BACKUP;
                    }
                    else
                    {
                        redundancyType = VIRTUAL_ROUTER_PRIMARY;
                    }
                    attrList.add(AttributeId.redundancyType, redundancyType);
                    attrList.add(AttributeId.localMsgVpnName, localMsgVpnName);

                    // Placeholders are added first: null values, and -1 for the port. add is
                    // called again with the same id below only when the element had text.
                    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaPort, new Integer(-1));
                    attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);

                    // A length check stands for "element present", so an empty element keeps its
                    // placeholder.
                    if (m_currRouterName.length() > 0)
                    {
                        attrList.add(AttributeId.routerName, m_currRouterName.toString());
                    }
                    if (m_currConnectViaAddr.length() > 0)
                    {
                        attrList.add(AttributeId.connViaAddr, m_currConnectViaAddr.toString());
                    }
                    if (m_currConnectViaPort.length() > 0)
                    {
                        // A non-numeric port throws NumberFormatException. That is not an
                        // IMException, so it passes through this catch up to the catch-all in
                        // parse.
                        attrList.add(AttributeId.connViaPort, Integer.valueOf(Integer.parseInt(m_currConnectViaPort.toString())));
                    }
                    if (m_currInterface.length() > 0)
                    {
                        attrList.add(AttributeId.physicalInterfaceName, m_currInterface.toString());
                    }
                    attrList.add(AttributeId.administrativeState, m_currAdminState.toString());
                    attrList.add(AttributeId.connectionState, m_currConnectionState.toString());
                    // connect-order has no placeholder and is parsed unconditionally. An absent or
                    // empty value throws NumberFormatException, which parse reports as
                    // SEMPParseException.
                    attrList.add(AttributeId.connectOrder, Integer.valueOf(Integer.parseInt(m_currConnectOrder.toString())));
                    attrList.add(AttributeId.username, m_currClientUsername.toString());
                    // Compressed is true only for the text "yes" in any case, as in the document
                    // path. Every other value, including empty, gives false.
                    attrList.add(AttributeId.compressedData, Boolean.valueOf(m_currCompressed.toString().equalsIgnoreCase("yes")));
                    // The DN chain mirrors the containment: the local message VPN under the
                    // router, the bridge under the router keyed by name, local VPN DN and
                    // redundancy, then the remote VPN under that bridge.
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, localMsgVpnName);
                    DistinguishedName vpnDn = router.generateDN(routerDn, MessageVPN.class, vpnDnAttr);
                    AttributeList bridgeDnAttr = new AttributeList();
                    bridgeDnAttr.add(AttributeId.name, bridgeName);
                    bridgeDnAttr.add(AttributeId.localMsgVpn, vpnDn);
                    bridgeDnAttr.add(AttributeId.redundancyType, redundancyType);
                    DistinguishedName bridgeDn = router.generateDN(routerDn, MessageVPNBridge.class, bridgeDnAttr);
                    // The remote VPN DN is generated from the full attribute list, so which
                    // attributes form its naming is up to router.generateDN.
                    DistinguishedName dn = router.generateDN(bridgeDn, RemoteMessageVPN.class, attrList);

                    // Add RDN to attribute list
                    attrList.add(dn.getRDN().getAVA(0));
                    // The name binding is looked up from the finished DN, and the record keeps the
                    // binding, the DN and the attributes together.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));
                }
                catch(IMException e)
                {
                    throw new SAXException(e.getMessage(), e);
                }

                // VPN buffers are cleared after each record so the next remote VPN in the same
                // bridge does not append to these values. Bridge buffers stay until the bridge
                // closes.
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

            // The flag is cleared even when no record was built, so a stray remote-message-vpn
            // outside the list section does not leave later fields tracked.
            m_inRemoteVpn = false;
        }
        else if(qName.equalsIgnoreCase(m_remoteVpnsSection))
        {
            m_inRemoteVpnsSection = false;
        }
        else if(qName.equalsIgnoreCase(m_bridgeSection))
        {
            if(m_inBridgesSection)
            {
                m_currBridgeName.delete(0, m_currBridgeName.length());
                m_currRedundancyType.delete(0, m_currRedundancyType.length());
                m_currLocalVpnName.delete(0, m_currLocalVpnName.length());
                m_inBridgeSection = false;
            }
        }
        else if(qName.equalsIgnoreCase(m_bridgesSection))
        {
            m_inBridgesSection = false;
        }
        else if(qName.equalsIgnoreCase(NAME_INDEX_PARAM))
        {
            m_inNameIndex = false;
        }
        else if(qName.equalsIgnoreCase(LOCAL_SERVICE_ID_PARAM))
        {
            m_inLocalServiceId = false;
        }
        else if(qName.equalsIgnoreCase(FOLLOWING_BACKUP))
        {
            m_followingBackup = true;
        }
        else if(qName.equalsIgnoreCase(MORE_COOKIE))
        {
            // Cookie values are copied only if the cookie start was seen. Afterwards the buffers
            // and backup flag are reset for any later cookie.
            if (m_inMoreCookie)
            {
                try
                {
                    pagingNameIndex = m_nameIndex.toString();
                    // An empty or non-numeric local-service-id makes parseLong throw. That is
                    // rethrown as SAXException, so a cookie missing this value fails the whole
                    // parse.
                    pagingLocalServiceId = Long.parseLong(m_localServiceId.toString());
                    // Example: a cookie with following-bridge-name "b2", local-service-id "7" and
                    // a following-backup element gives "b2", 7 and "Backup".
                    pagingTypeIndex = m_followingBackup ? VIRTUAL_ROUTER_BACKUP : VIRTUAL_ROUTER_PRIMARY;
                }
                catch(Exception e)
                {
                    throw new SAXException(e.getMessage(), e);
                }

                m_nameIndex.delete(0, m_nameIndex.length());
                m_localServiceId.delete(0, m_localServiceId.length());
                m_followingBackup = false;
            }
            m_inMoreCookie = false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Only one buffer receives each text chunk, chosen by the first true flag in this chain.
        // Text outside tracked elements, such as whitespace between tags, is dropped.
        super.characters(ch, start, length);

        if(m_inBridgeName)
        {
            m_currBridgeName.append(ch, start, length);
        }
        else if(m_inRedundancyType)
        {
            m_currRedundancyType.append(ch, start, length);
        }
        else if(m_inLocalVpnName)
        {
            m_currLocalVpnName.append(ch, start, length);
        }
        else if(m_inVpnName)
        {
            m_currVpnName.append(ch, start, length);
        }
        else if(m_inRouterName)
        {
            m_currRouterName.append(ch, start, length);
        }
        else if(m_inConnectViaAddr)
        {
            m_currConnectViaAddr.append(ch, start, length);
        }
        else if(m_inConnectViaPort)
        {
            m_currConnectViaPort.append(ch, start, length);
        }
        else if(m_inInterface)
        {
            m_currInterface.append(ch, start, length);
        }
        else if(m_inAdminState)
        {
            m_currAdminState.append(ch, start, length);
        }
        else if(m_inConnectionState)
        {
            m_currConnectionState.append(ch, start, length);
        }
        else if(m_inConnectOrder)
        {
            m_currConnectOrder.append(ch, start, length);
        }
        else if(m_inClientUsername)
        {
            m_currClientUsername.append(ch, start, length);
        }
        else if(m_inCompressed)
        {
            m_currCompressed.append(ch, start, length);
        }
        else if(m_inMoreCookie)
        {
            if(m_inNameIndex)
            {
                m_nameIndex.append(ch, start, length);
            }
            else if(m_inLocalServiceId)
            {
                m_localServiceId.append(ch, start, length);
            }
        }
    }

    /** {@inheritDoc} */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
        // Responses under 5000 characters go through the document parser, larger ones through the SAX parser
        if (response.getBodyAsString().length() < 5000)
        {
            // The document path returns the response holding the parsed document, while the
            // records still go into m_remoteVpns.
            return parseRemoteVpns(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }

        // The body is read again for each use below. The SAX input is built from the same text
        // with the adapter namespace inserted, and that namespaced text is also what a parse error
        // reports.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        // Parse the document.
        try
        {
            // The SAX callbacks run during this call and fill m_remoteVpns and the paging fields.
            // processResponse runs only after the whole document has been read.
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();

            // parsed paging parameters
            if (filter != null && filter instanceof VpnBridgePagingFilter)
            {
                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter)filter;
                // All three paging values must be usable. An empty name index, a negative id or a
                // null type means the reply had no usable cookie.
                if (pagingNameIndex != null && pagingNameIndex.length() > 0 &&
                    pagingLocalServiceId >= 0 &&
                    pagingTypeIndex != null && pagingTypeIndex.length() > 0)
                {
                    pageFilter.setNameIndex(pagingNameIndex);
                    pageFilter.setLocalServiceId(pagingLocalServiceId);
                    pageFilter.setTypeIndex(pagingTypeIndex);
                }
                else
                {
                    // Without a cookie the continuation point is cleared to null, -1 and null, and
                    // a positive count is set to 0, so the filter no longer describes a further
                    // page.
                    pageFilter.setNameIndex(null);
                    pageFilter.setLocalServiceId(-1);
                    pageFilter.setTypeIndex(null);

                    if (pageFilter.getCount() > 0)
                    {
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, including SAXException from the callbacks and NumberFormatException
            // from numeric fields, becomes SEMPParseException carrying the namespaced body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // The SAX path returns no document. Results are read from getRemoteVpns.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Return a list of RemoteVPN MOs found during a parse.
     *
     * @return  List of ManagedObjects for RemoteVPN
     */
    public List<ManagedObjectDetails> getRemoteVpns() 
    {
        // Returns the live list, not a copy, so changes by the caller show in this parser's state.
        return m_remoteVpns;
    }

    /**
     * Collects the remote VPNs and paging parameters from an already parsed reply document.
     */
    protected SEMPProtocolResponse parseRemoteVpns(SEMPProtocolResponse response) throws SEMPParseException
    {
        // The cast assumes the document parser returned an RpcReplyDocument for this schema.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        try
        {
            // The navigation chain is walked again for each bridge. If the reply has no bridges
            // section, the behaviour depends on the XMLBeans getters.
            int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();
            for (int i = 0; i < num; i ++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(i);
                AttributeList bridgeDnAttrs = new AttributeList();
                bridgeDnAttrs.add(AttributeId.name, bridgeInfo.getBridgeName());
                // Same rule as the SAX path: only a present redundancy equal to Backup, ignoring
                // case, gives Backup. An unset value gives Primary.
                String redundancyType = VIRTUAL_ROUTER_PRIMARY;
                if (bridgeInfo.isSetRedundancy() && bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
                {
                    redundancyType = VIRTUAL_ROUTER_BACKUP;
                }
                bridgeDnAttrs.add(AttributeId.redundancyType, redundancyType);

                String localVpnName = bridgeInfo.getLocalVpnName();
                // This overload builds the local VPN DN from a single name attribute, where the
                // SAX path builds a one-entry AttributeList.
                DistinguishedName localMsgVpnDn = router.generateDN(routerDn, MessageVPN.class, AttributeId.name, localVpnName);
                bridgeDnAttrs.add(AttributeId.localMsgVpn, localMsgVpnDn);

                // The bridge DN is built once per bridge and reused as the parent for every remote
                // VPN in it.
                DistinguishedName bridgeDn = router.generateDN(routerDn, MessageVPNBridge.class, bridgeDnAttrs);
                int numVpns = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
                for (int j = 0; j < numVpns; j++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn =
                        bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(j);

                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, vpn.getVpnName());
                    attrList.add(AttributeId.bridgeName, bridgeInfo.getBridgeName());
                    attrList.add(AttributeId.localMsgVpnName, bridgeInfo.getLocalVpnName());
                    attrList.add(AttributeId.redundancyType, redundancyType);

                    // Placeholders as in the SAX path. Here presence is tested with isSet rather
                    // than text length.
                    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaPort, new Integer(-1));
                    attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);

                    if (vpn.isSetRouterName())
                    {
                        attrList.add(AttributeId.routerName, vpn.getRouterName());
                    }
                    if (vpn.isSetConnectViaAddr())
                    {
                        attrList.add(AttributeId.connViaAddr, vpn.getConnectViaAddr());
                    }
                    if (vpn.isSetConnectViaPort())
                    {
                        attrList.add(AttributeId.connViaPort, vpn.getConnectViaPort());
                    }
                    // An interface that is set but empty keeps the null placeholder, matching the
                    // SAX path's length check.
                    if (vpn.isSetInterface() && vpn.getInterface().length() > 0)
                    {
                        attrList.add(AttributeId.physicalInterfaceName, vpn.getInterface());
                    }
                    attrList.add(AttributeId.connectOrder, vpn.getConnectOrder());
                    // Compressed is true only for "yes" in any case. getCompressed is dereferenced
                    // without an isSet check, and the same holds for connect order and the state
                    // fields.
                    attrList.add(AttributeId.compressedData, vpn.getCompressed().equalsIgnoreCase("yes"));
                    attrList.add(AttributeId.administrativeState, vpn.getAdminState());
                    attrList.add(AttributeId.connectionState, vpn.getConnectionState());
                    attrList.add(AttributeId.username, vpn.getClientUsername());
                    // Same DN chain as the SAX path, so both paths give equal DNs for the same
                    // data.
                    DistinguishedName dn = router.generateDN(bridgeDn, RemoteMessageVPN.class, attrList);
                    // Add RDN to attribute list
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }

            // parsed paging parameters
            if (filter != null && filter instanceof VpnBridgePagingFilter)
            {
                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter)filter;
                // The cookie's presence alone decides paging here. Its values are not checked the
                // way the SAX path checks them.
                if (replyDocument.getRpcReply().isSetMoreCookie())
                {
                    try
                    {
                        // The cookie content is parsed as a request document of this schema, and
                        // its following-bridge-name, local-service-id and following-backup fields
                        // become the next page's starting point.
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        // get the paging parameter
                        String nameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
                        long localServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
                        String typeIndex = VIRTUAL_ROUTER_PRIMARY;
                        // As in the SAX path, following-backup counts by presence only and
                        // switches the type index to Backup.
                        if (document.getRpc().getShow().getBridge().isSetFollowingBackup())
                        {
                            typeIndex = VIRTUAL_ROUTER_BACKUP;
                        }
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setLocalServiceId(localServiceId);
                        pageFilter.setTypeIndex(typeIndex);
                    }
                    catch (XmlException e)
                    {
                        // A cookie that is not valid XML for the request schema fails processing
                        // rather than being ignored.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                }
                else
                {
                    // No cookie: the filter is cleared exactly as in the SAX path.
                    pageFilter.setNameIndex(null);
                    pageFilter.setLocalServiceId(-1);
                    pageFilter.setTypeIndex(null);

                    if (pageFilter.getCount() > 0)
                    {
                        pageFilter.setCount(0);
                    }
                }
            }
        }
        catch(IMException e)
        {
            // IMException from DN generation or name binding lookup is reported with the
            // response's string form.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }

        // The same response passed in is returned. Records and paging state are delivered through
        // m_remoteVpns and the filter.
        return response;
    }
}
