/*
 * Turns a SEMP bridge reply into one ManagedObjectDetails per remote message VPN. Each one holds a
 * name binding, a distinguished name built under its bridge, and its attribute list, and all of
 * them are collected in m_remoteVpns and read back through getRemoteVpns. parse picks the path by
 * body size: bodies under 5000 characters go through the typed DOM document in parseRemoteVpns,
 * while larger ones are streamed through the SAX callbacks startElement, characters and
 * endElement. The SAX path tracks its position with flag fields and gathers element text in
 * builders, which endElement turns into objects and then clears. Both paths finish by copying the
 * cursor from the reply's more-cookie into a VpnBridgePagingFilter, or resetting it when there is
 * none, so a caller can request the next page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * The result list is never cleared in this class, so it keeps growing with each parse call on the
 * same instance.
 */
public class RemoteMessageVPNSEMPParser extends SEMPSAXParser implements
		SEMPParser {
	
	/**
	 * These are the only two redundancy type values either path produces: Backup when the reply
	 * says backup in any letter case, and Primary for anything else.
	 */
	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP =  "Backup";
	
	/**
	 * Element names are compared case-insensitively with the SAX qualified names. The bridges,
	 * bridge and remote-message-vpn-list names each open a section, and the nested names are
	 * recognised only while their section is open.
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
	
	// Paging moreCookie
	private static final String MORE_COOKIE = "more-cookie";
	/**
	 * These elements inside the more-cookie carry the paging cursor: the bridge name to continue
	 * from, the local service id, and an optional following-backup marker whose presence alone
	 * selects the Backup type.
	 */
	private static final String NAME_INDEX_PARAM = "following-bridge-name";
	private static final String LOCAL_SERVICE_ID_PARAM = "local-service-id";
	private static final String FOLLOWING_BACKUP = "following-backup";
	
	/**
	 * Flags for the currently open element. startElement sets one and endElement clears it, and
	 * characters appends text to the buffer of the first set flag it tests.
	 */
	private boolean m_inBridgesSection = false;
	private boolean m_inBridgeSection  = false;
	private boolean m_inBridgeName  = false;
	private boolean m_inRedundancyType  = false;
	private boolean m_inLocalVpnName  = false;
	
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
	private boolean m_inNameIndex  = false;
	private boolean m_inLocalServiceId  = false;
	
	/**
	 * Bridge fields are kept until the bridge element closes, so every remote VPN inside that
	 * bridge reads them. They must come before the remote VPN list in the reply, because each
	 * remote VPN is built as soon as its own element closes.
	 */
	private StringBuilder m_currBridgeName = new StringBuilder();
	private StringBuilder m_currLocalVpnName = new StringBuilder();
	private StringBuilder m_currRedundancyType = new StringBuilder();
	
	/**
	 * Text of the current remote VPN, cleared after each remote-message-vpn element has been
	 * turned into an object.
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
	 * Cookie text and the following-backup marker, cleared when the more-cookie element closes.
	 */
	private StringBuilder m_nameIndex = new StringBuilder();
	private StringBuilder m_localServiceId = new StringBuilder();
	private boolean m_followingBackup = false;
	
	// Initialized by the Constructor
	private DistinguishedName routerDn;
	private Router router;
	private List<ManagedObjectDetails> m_remoteVpns = new ArrayList<ManagedObjectDetails>();
	private Filter filter = null;	// for paging mode

	// Follow-up paging parameters
	private String pagingNameIndex = null;
	/**
	 * -1 means no cursor was read; parse treats any negative id as meaning the last page.
	 */
	private long pagingLocalServiceId = -1;
	private String pagingTypeIndex = null;

	/**
	 * Only stores its arguments; the SAX parser itself is prepared on each call to parse through
	 * initializeParser.
	 */
	public RemoteMessageVPNSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException 
	{			
		this.routerDn = routerDn;
		this.router = router;
		this.filter = filter;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// The else-if chain stops at the first match, and each nested name also requires its
		// parent flag. So a vpn-name outside a remote-message-vpn sets nothing, and a bridge-name
		// counts only inside a bridge.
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
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Closing tags clear the same flags as in startElement. Sections are closed and objects
		// are built only after the leaf elements have been checked.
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
			m_inConnectViaAddr = false;;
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
	                    
                    // Bridge name, redundancy and local VPN name come from the enclosing bridge.
                    // They are empty strings if the bridge reported them after its remote VPN
                    // list.
                    String bridgeName = m_currBridgeName.toString();
                    String redundancyType = m_currRedundancyType.toString();
                    String localMsgVpnName = m_currLocalVpnName.toString();
                    
                    attrList.add(AttributeId.bridgeName, bridgeName);
                    
                    // Example: "backup" or "BACKUP" maps to Backup, while "primary", any other
                    // text, or a missing redundancy element maps to Primary.
                    if (redundancyType.equalsIgnoreCase("Backup")) {
                    	redundancyType = VIRTUAL_ROUTER_BACKUP;
                    } else {
                    	redundancyType = VIRTUAL_ROUTER_PRIMARY;
                    }
                    attrList.add(AttributeId.redundancyType, redundancyType);
                    attrList.add(AttributeId.localMsgVpnName, localMsgVpnName);
					// Defaults are added first: null values for router, address and interface, and
					// -1 for the port. A second add carrying the parsed value follows only when
					// that element had text.
					attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.connViaPort, new Integer(-1));
					attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);
					if (m_currRouterName.length() > 0)
						attrList.add(AttributeId.routerName, m_currRouterName.toString());
					if (m_currConnectViaAddr.length() > 0)
						attrList.add(AttributeId.connViaAddr, m_currConnectViaAddr.toString());
					// A non-numeric port such as "abc" throws NumberFormatException. That is not
					// an IMException, so it leaves endElement and is caught in parse.
					if (m_currConnectViaPort.length() > 0)
						attrList.add(AttributeId.connViaPort, Integer.valueOf(Integer.parseInt(m_currConnectViaPort.toString())));
					if (m_currInterface.length() > 0)
						attrList.add(AttributeId.physicalInterfaceName, m_currInterface.toString());
					// Admin state, connection state and username are added as text, so an absent
					// element gives an empty string.
					attrList.add(AttributeId.administrativeState, m_currAdminState.toString());
					attrList.add(AttributeId.connectionState, m_currConnectionState.toString());
					// Connect order has no default: empty or missing text makes parseInt throw
					// NumberFormatException, which ends the parse the same way.
					attrList.add(AttributeId.connectOrder, Integer.valueOf(Integer.parseInt(m_currConnectOrder.toString())));
					attrList.add(AttributeId.username, m_currClientUsername.toString());
					// Compressed is true only for the text "yes" in any case, as in the document
					// path; every other value, including empty, gives false.
					attrList.add(AttributeId.compressedData, Boolean.valueOf(m_currCompressed.toString().equalsIgnoreCase("yes")));
					
					// The parent DN is built in two steps: first the local message VPN DN under
					// the router from its name, then the bridge DN from the bridge name, that VPN
					// DN and the redundancy type.
					AttributeList vpnDnAttr = new AttributeList();
					vpnDnAttr.add(AttributeId.name, localMsgVpnName);
					DistinguishedName vpnDn = router.generateDN(routerDn, MessageVPN.class, vpnDnAttr);
					
					AttributeList bridgeDnAttr = new AttributeList();
					bridgeDnAttr.add(AttributeId.name, bridgeName);
					bridgeDnAttr.add(AttributeId.localMsgVpn, vpnDn);
					bridgeDnAttr.add(AttributeId.redundancyType, redundancyType);

                    DistinguishedName bridgeDn = router.generateDN(routerDn, MessageVPNBridge.class, bridgeDnAttr);
					DistinguishedName dn = router.generateDN(bridgeDn,RemoteMessageVPN.class, attrList);
					// The first attribute of the new DN's relative name is added back into the
					// list, so the object's attributes include the naming value exactly as the DN
					// uses it.
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));
				} catch (IMException e) {
					// IMException is wrapped in SAXException because a SAX callback may only throw
					// that type; parse then wraps it again as SEMPParseException.
					throw new SAXException(e.getMessage(), e);
				}

				// Clearing here makes each remote VPN start empty. Without it, characters would
				// append the next VPN's text onto this one's.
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
			// The flag is cleared even outside a remote VPN list, but an object is built only
			// inside one.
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
			if (m_inMoreCookie) {
				try {
					pagingNameIndex = m_nameIndex.toString();
					// Example: cookie text "bridgeB" and "42" with a following-backup marker gives
					// name index bridgeB, service id 42 and type Backup. Empty service id text
					// throws NumberFormatException, which is rethrown as SAXException.
					pagingLocalServiceId = Long.parseLong(m_localServiceId.toString());
					pagingTypeIndex = (m_followingBackup ? VIRTUAL_ROUTER_BACKUP : VIRTUAL_ROUTER_PRIMARY);
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				// Cookie state is cleared after use, including m_followingBackup, so a marker does
				// not carry over into a later cookie.
				m_nameIndex.delete(0, m_nameIndex.length());
				m_localServiceId.delete(0, m_localServiceId.length());
				m_followingBackup = false;
			}
			m_inMoreCookie = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		// Text goes to at most one buffer: the first set flag in this order. SAX may deliver one
		// element's text across several calls, which is why the buffers append rather than assign.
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
			if (m_inNameIndex)
				m_nameIndex.append(ch, start, length);
			else if (m_inLocalServiceId)
				m_localServiceId.append(ch, start, length);
		}
	}
	
	/**
	 * The DOM path returns the reply it parsed, while the SAX path returns a response with a null
	 * document. In both cases the objects are read through getRemoteVpns.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
		// Example: a body of 4999 characters uses the DOM path, and one of 5000 or more uses SAX.
		if (response.getBodyAsString().length() < 5000) {
			// Small documents: use the DOM Parser
			return parseRemoteVpns(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));			
		} else {
			// Use the sax parser...
			super.initializeParser(response.getBodyAsString());
			// Insert the adapter namespace before parsing
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// The namespace is inserted into a copy of the body; initializeParser received the
			// unmodified text.
			IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
			
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			try {
				// Parsing runs the callbacks above, which fill m_remoteVpns and the paging fields
				// before the filter update below reads them.
				this.mSAXParser.parse(new InputSource( strreader ),	this);
				processResponse();
				// Update the paging filter for the next iteration
				if (filter != null && filter instanceof VpnBridgePagingFilter) {
					VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter)filter;
					
					// The cursor is applied only when all three parts are present: a non-empty
					// name, a non-negative id and a type. Example: a reply without a more-cookie
					// leaves the name null and the id at -1, so the else branch runs.
					if (pagingNameIndex != null && pagingNameIndex.length() > 0 &&
						pagingLocalServiceId >= 0 &&
						pagingTypeIndex != null && pagingTypeIndex.length() > 0) {
						// Update the paging parameters 
						pageFilter.setNameIndex(pagingNameIndex);
						pageFilter.setLocalServiceId(pagingLocalServiceId);
						pageFilter.setTypeIndex(pagingTypeIndex);
					} else {
						// Reset the paging parameters to mark that this is the last iteration
						pageFilter.setNameIndex(null);
						pageFilter.setLocalServiceId(-1);
						pageFilter.setTypeIndex(null);
						if (pageFilter.getCount() > 0)
							pageFilter.setCount(0);
					}
				} 
			} catch(Exception e) {
				// Any failure here, including SAXException wrappers from the callbacks and number
				// format errors, becomes a SEMPParseException carrying the namespaced body.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			return new SEMPProtocolResponse(null);
		}	
	}
	
	/**
	 * Returns the live list that both paths append to.
	 */
	public List<ManagedObjectDetails> getRemoteVpns() {
		return m_remoteVpns;
	}
	
	
	// Default DOM parser
	protected SEMPProtocolResponse parseRemoteVpns( SEMPProtocolResponse response )
			throws SEMPParseException
	{
			// The document is cast to the trD37 reply type; a document of another type would raise
			// ClassCastException here.
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
			
			try
			{	
				// Go through all the bridges...
				int num = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray();
				// Each bridge's DN is built once and shared by all of its remote VPNs, whereas the
				// SAX path rebuilds it for every remote VPN.
				for (int i = 0;i < num; i++)
				{
	
	               	RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(i);
					
					AttributeList bridgeDnAttrs = new AttributeList();
					bridgeDnAttrs.add(AttributeId.name, bridgeInfo.getBridgeName());
					String redundancyType = VIRTUAL_ROUTER_PRIMARY;
					// Redundancy defaults to Primary when the element is absent; only a
					// case-insensitive match of Backup selects Backup.
					if (bridgeInfo.isSetRedundancy() && bridgeInfo.getRedundancy().toString().equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
						redundancyType = VIRTUAL_ROUTER_BACKUP;
					bridgeDnAttrs.add(AttributeId.redundancyType, redundancyType);
					String localVpnName = bridgeInfo.getLocalVpnName();
					DistinguishedName localMsgVpnDn = router.generateDN(routerDn, MessageVPN.class, AttributeId.name, localVpnName);
					bridgeDnAttrs.add(AttributeId.localMsgVpn, localMsgVpnDn);
					
	                    DistinguishedName bridgeDn = router.generateDN(routerDn,
	                                MessageVPNBridge.class,
	                                bridgeDnAttrs);
					
					// Go through all the remote vpns...
					int numVpns = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
					for (int j = 0;j < numVpns; j++)
					{
						RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn = 
							bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(j);
						
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.name, vpn.getVpnName());
		                attrList.add(AttributeId.bridgeName, bridgeInfo.getBridgeName());
		                
		                attrList.add(AttributeId.localMsgVpnName, bridgeInfo.getLocalVpnName());
		                attrList.add(AttributeId.redundancyType, redundancyType);
		                
						// Same defaults-then-override pattern as the SAX path, with presence
						// tested through isSet. The interface must also be non-empty, so an empty
						// interface element keeps the null default.
						attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.connViaPort, new Integer(-1));
						attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);
						if (vpn.isSetRouterName())
							attrList.add(AttributeId.routerName, vpn.getRouterName());
						if (vpn.isSetConnectViaAddr())
							attrList.add(AttributeId.connViaAddr, vpn.getConnectViaAddr());
						if (vpn.isSetConnectViaPort())
							attrList.add(AttributeId.connViaPort, Integer.valueOf(vpn.getConnectViaPort()));
						if (vpn.isSetInterface() && vpn.getInterface().length() > 0)
							attrList.add(AttributeId.physicalInterfaceName, vpn.getInterface());
						attrList.add(AttributeId.connectOrder, Integer.valueOf(vpn.getConnectOrder()));
						attrList.add(AttributeId.compressedData, Boolean.valueOf(vpn.getCompressed().equalsIgnoreCase("yes")));
						attrList.add(AttributeId.administrativeState, vpn.getAdminState());
						attrList.add(AttributeId.connectionState, vpn.getConnectionState());
						attrList.add(AttributeId.username, vpn.getClientUsername());
						
		                // The remote VPN DN is derived under the bridge DN from the full attribute
		                // list, and its first naming attribute is then added back as in the SAX
		                // path.
		                DistinguishedName dn = router.generateDN(bridgeDn,
		                            RemoteMessageVPN.class,
		                            attrList);
						
						attrList.add(dn.getRDN().getAVA(0));
						
						NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
						m_remoteVpns.add(new ManagedObjectDetails(nb, dn, attrList));
					}
				}
				
				// Update the paging filter for the next iteration
                        if (filter != null && filter instanceof VpnBridgePagingFilter) {
                                VpnBridgePagingFilter pageFilter = (VpnBridgePagingFilter)filter;

                                // The more-cookie holds an rpc request document. Parsing it as
                                // RpcDocument yields the bridge name, local service id and
                                // following-backup flag for the next request.
                                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                                        try {
                                                RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                                                String nameIndex = document.getRpc().getShow().getBridge().getFollowingBridgeName();
                                                long localServiceId = document.getRpc().getShow().getBridge().getLocalServiceId();
                                                String typeIndex = VIRTUAL_ROUTER_PRIMARY;
                                                if (document.getRpc().getShow().getBridge().isSetFollowingBackup())
                                                        typeIndex = VIRTUAL_ROUTER_BACKUP;

                                                // Update the paging parameters 
                                                pageFilter.setNameIndex(nameIndex);
                                                pageFilter.setLocalServiceId(localServiceId);
                                                pageFilter.setTypeIndex(typeIndex);
                                        } catch (XmlException xme) {
                                                // A cookie that cannot be parsed as XML stops the
                                                // update and is reported as
                                                // ProcessingFailureException.
                                                throw new ProcessingFailureException("Cannot parse more cookies", xme);
                                        }
                                } else {
                                        // Reset the paging parameters to mark that this is the last iteration
                                        pageFilter.setNameIndex(null);
                                        pageFilter.setLocalServiceId(-1);
                                        pageFilter.setTypeIndex(null);
                                        if (pageFilter.getCount() > 0)
                                                pageFilter.setCount(0);
                                }
                        }

				// The same response object is returned with its document unchanged; the objects
				// are in m_remoteVpns.
				return response;
			}
			catch( IMException e )
			{
				// IMException from building DNs or name bindings is wrapped with the response text
				// attached.
				throw new SEMPParseException( e.getMessage(), e, response.toString() );			
			}		
		}
}
