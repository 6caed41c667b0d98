/*
 * Turns a SEMP reply that lists router clients into ManagedObjectDetails entries, keyed by client
 * name and message VPN, which callers read through getClients. parse picks one of two routes by
 * body length: short bodies go through the default XMLBeans parser and parseClients, which hands
 * each ClientType to processClientType. Longer bodies are streamed through SAX, where
 * startElement, characters and endElement share flag fields and text buffers and build one client
 * each time a nested client element closes. Both routes turn the VPN, profile, ACL profile and
 * username names into DNs through generateDN on the calling object. Both then copy more-cookie
 * paging values into a ClientPagingFilter, or reset it when there are none.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ClientsSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * CLIENTS and CLIENT hold the same tag, so startElement tells them apart by nesting: the first
	 * client element seen sets m_inClients, and every later client element seen while that flag is
	 * set is one client record.
	 */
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

	/**
	 * Inside more-cookie, client elements are not treated as records; only the three fc-* children
	 * below are collected there.
	 */
	private static final String MORE_COOKIE = "more-cookie";

	private static final String VR_INDEX_PARAM = "fc-vr-index";

	private static final String CLIENT_NAME_PARAM = "fc-client-name";

	private static final String VPN_ID_INDEX_PARAM = "fc-vpn-id";

	/**
	 * Flags mark which element the SAX callbacks are inside; characters appends text to the buffer
	 * of the first flag it finds set. m_inClients is set once and nothing here clears it.
	 */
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
	 * Text buffers for the client record being read. They are reused for every record, so
	 * endElement empties them after each client is stored.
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
	 * Paging values from more-cookie, emptied after that element closes.
	 */
	private StringBuilder m_vrIndexParam = new StringBuilder();

	private StringBuilder m_clientNameParam = new StringBuilder();

	private StringBuilder m_vpnIdIndexParam = new StringBuilder();

	/**
	 * Used only to call generateDN. It must be a Client or a Router, because every object that is
	 * not a Client is cast to Router.
	 */
	private JSEMPObject callingObj;

	private DistinguishedName routerDn;

	/**
	 * Keys have the form name?vpn; for example, client c1 in VPN v1 gives c1?v1. A repeated key
	 * replaces the stored value but keeps the first insertion position.
	 */
	private LinkedHashMap<String, ManagedObjectDetails> m_clients = new LinkedHashMap<String, ManagedObjectDetails>();

	/**
	 * Only consulted when it is a ClientPagingFilter; any other filter is ignored here.
	 */
	private Filter filter;

	/**
	 * null here, and -1 in pagingVpnIdIndex, mean that no more-cookie was read; parse then resets
	 * the paging filter.
	 */
	private String pagingVrIndex = null;

	private String pagingClientName = null;

	private long pagingVpnIdIndex = -1;

	/**
	 * Only stores its arguments. The SAX parser used on the long-body path is prepared later by
	 * initializeParser inside parse.
	 */
	public ClientsSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)
			throws ParserConfigurationException, SAXException {
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	/**
	 * Branch order matters. Leaf tags such as name or type are recognised only while m_inClient is
	 * set, so elements with the same name elsewhere are ignored. The fc-* tags are recognised only
	 * after more-cookie has opened.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (!m_inClients && qName.equalsIgnoreCase(CLIENTS) && !m_inMoreCookie) {
			m_inClients = true;
		} else if (m_inClients && qName.equalsIgnoreCase(CLIENT)
				&& !m_inMoreCookie) {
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

	/**
	 * Closing a nested client builds and stores the record; closing any other tracked tag just
	 * clears its flag, whatever the nesting.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase(CLIENT)) {
			if (m_inClients && m_inClient) {
				try {
					// Map key; for example, name c1 and message-vpn v1 give c1?v1, and a client
					// with no VPN text gives c1?.
					String name = m_name.toString() + "?"
							+ m_vpnName.toString();
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.clientAddress, m_clientAddr
							.toString());
					attrList.add(AttributeId.name, m_name.toString());
					attrList.add(AttributeId.type, m_type.toString());

					// Generate MessageVPN DN
					String vpnName = m_vpnName.toString();
					// vpnDN stays null when no VPN text was read, yet it is still passed as msgVpn
					// when the profile, ACL profile and username DNs are built below.
					DistinguishedName vpnDN = null;
					if (vpnName.length() > 0) {
						// Same call on either type; only the cast differs. The pattern repeats for
						// every DN built in this method.
						if (callingObj instanceof Client) {
							vpnDN = ((Client) callingObj)
									.generateDN(routerDn,
											com.dorlavan.im.objects.router.MessageVPN.class,
											AttributeId.name, vpnName);
						} else {
							vpnDN = ((Router) callingObj)
									.generateDN(routerDn,
											com.dorlavan.im.objects.router.MessageVPN.class,
											AttributeId.name, vpnName);
						}
						attrList.add(AttributeId.msgVpn, vpnDN);
					} else {
						attrList.add(AttributeId.msgVpn,
								NullAttributeValue.onlyInstance);
					}

					// Generate ClientProfile DN
					String profile = m_profile.toString();
					if (profile.length() > 0) {
						AttributeList dnAttrList = new AttributeList();
						dnAttrList.add(AttributeId.name, profile);
						dnAttrList.add(AttributeId.msgVpn, vpnDN);
						DistinguishedName profileDN = null;
						if (callingObj instanceof Client) {
							profileDN = ((Client) callingObj)
									.generateDN(routerDn,
											com.dorlavan.im.objects.router.ClientProfile.class,
											dnAttrList);
						} else {
							profileDN = ((Router) callingObj)
									.generateDN(routerDn,
											com.dorlavan.im.objects.router.ClientProfile.class,
											dnAttrList);
						}
						attrList.add(AttributeId.profile, profileDN);
					} else {
						attrList.add(AttributeId.profile,
								NullAttributeValue.onlyInstance);
					}

					// Generate ACLProfile DN
					String aclProfile = m_aclProfile.toString();
					if (aclProfile.length() > 0) {
						AttributeList dnAttrList = new AttributeList();
						dnAttrList.add(AttributeId.name, aclProfile);
						dnAttrList.add(AttributeId.msgVpn, vpnDN);
						DistinguishedName aclProfileDN = null;
						if (callingObj instanceof Client) {
							aclProfileDN = ((Client) callingObj)
									.generateDN(
											routerDn,
											com.dorlavan.im.objects.router.ACLProfile.class,
											dnAttrList);
						} else {
							aclProfileDN = ((Router) callingObj)
									.generateDN(
											routerDn,
											com.dorlavan.im.objects.router.ACLProfile.class,
											dnAttrList);
						}
						attrList.add(AttributeId.aclProfile, aclProfileDN);
					} else {
						attrList.add(AttributeId.aclProfile,
								NullAttributeValue.onlyInstance);
					}
					
					String clientUsername = m_clientUsername.toString();
					if(clientUsername.length() > 0){
						AttributeList dnAttrs = new AttributeList();
						dnAttrs.add(AttributeId.name, clientUsername);
						dnAttrs.add(AttributeId.msgVpn, vpnDN);
						DistinguishedName clientUsernameDN = null;
						if (callingObj instanceof Client) {
							clientUsernameDN = ((Client) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
						} else {
							clientUsernameDN = ((Router) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
						}
						attrList.add(AttributeId.clientUsername, clientUsernameDN);
					} else {
						attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
					}
					
					// new Integer throws NumberFormatException on non-numeric text. That is not an
					// IMException, so it escapes this handler and reaches the catch in parse,
					// which wraps it as a SEMPParseException.
					String numSubscriptions = m_numSubscriptions.toString();
					if (numSubscriptions.length() > 0) {
						attrList.add(AttributeId.numSubscriptions, new Integer(
								numSubscriptions));
					} else {
						attrList.add(AttributeId.numSubscriptions,
								NullAttributeValue.onlyInstance);
					}

					// Added even when empty, whereas processClientType stores a null value for a
					// missing description.
					attrList.add(AttributeId.description, m_description.toString());
					// new Boolean gives true only for the text true in any letter case; yes or 1
					// gives false.
					if (m_slowSubscriber.length() == 0) {
						attrList.add(AttributeId.slowSubscriber,
								NullAttributeValue.onlyInstance);
					} else {
						attrList
								.add(
										AttributeId.slowSubscriber,
										new Boolean(m_slowSubscriber
												.toString()));
					}
					// The reply carries no discard count, so this is always stored as a null
					// value.
					attrList.add(AttributeId.clientTotalMsgDscrds,
							NullAttributeValue.onlyInstance);

					// Generate DN
					DistinguishedName dn = null;
					if (callingObj instanceof Client) {
						dn = ((Client) callingObj).generateDN(routerDn,
								com.dorlavan.im.objects.router.Client.class,
								attrList);
					} else {
						dn = ((Router) callingObj).generateDN(routerDn,
								com.dorlavan.im.objects.router.Client.class,
								attrList);
					}
					// Appends the first AVA of the new DN's RDN to the attributes before the list
					// is handed to ManagedObjectDetails.
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn,
							attrList);
					m_clients.put(name, mo);
				} catch (IMException e) {
					// SAX callbacks can only throw SAXException, so IMException is wrapped here
					// and unwrapped into SEMPParseException by parse.
					throw new SAXException(e.getMessage(), e);
				}

				// Buffers must be emptied or the next client's text would be appended to this
				// one's. Fields missing from the next record would also carry over.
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
			// fc-vpn-id must be a number. Empty or non-numeric text makes Long.parseLong throw,
			// and the whole parse then fails through parse's catch.
			if (m_inMoreCookie) {
				try {
					pagingVrIndex = m_vrIndexParam.toString();
					pagingClientName = m_clientNameParam.toString();
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam
							.toString());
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

	/**
	 * A SAX parser may split one element's text across several calls, so text is appended rather
	 * than assigned.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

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
			// Cookie fields are gathered only while inside more-cookie and no client field flag is
			// set.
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
	 * Fills m_clients by one of two routes and updates a ClientPagingFilter from any more-cookie
	 * in the reply.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {

		// if response string is < 5000 we parse it using the XMLBeans
		// style parser.
		if (response.getBodyAsString().length() < 5000) {
			// The returned XMLBeans response still holds the document; the client objects
			// themselves are in m_clients.
			return parseClients(SEMP_HTTPProtocolAdapter.DefaultSEMPParser
					.parse(response));
		} else { // Otherwise, we use the SAX parser

			// initializeParser receives the unmodified body. The text actually parsed is the
			// buffer after insertAdapterNamespace has run on it.
			super.initializeParser(response.getBodyAsString());

			StringBuffer respBodyBuffer = new StringBuffer(response
					.getBodyAsString());

			IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);

			StringReader strreader = new StringReader(respBodyBuffer.toString());

			try {
				// This object is the SAX handler, so the callbacks above fill m_clients and the
				// paging fields during this call.
				mSAXParser.parse(new InputSource(strreader), this);

				processResponse();

				// All three cookie values must be present for paging to continue. For example, vr
				// index 1, name abc and vpn id 3 are copied to the filter. An empty name, a null
				// vr index or vpn id -1 instead clears the filter and sets a positive count to 0.
				if (filter != null && filter instanceof ClientPagingFilter) {
					ClientPagingFilter pageFilter = (ClientPagingFilter) filter;

					if (pagingVrIndex == null || pagingVrIndex.length() <= 0
							|| pagingClientName == null || pagingClientName.length() <= 0
							|| pagingVpnIdIndex < 0) {

						pageFilter.setVrIndex(null);
						pageFilter.setNameIndex(null);
						pageFilter.setVpnIdIndex(-1);

						// Reset the paging filter
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					} else {
						pageFilter.setVrIndex(pagingVrIndex);
						pageFilter.setNameIndex(pagingClientName);
						pageFilter.setVpnIdIndex(pagingVpnIdIndex);
					}
				}
				
			} catch (Exception e) {
				// Any failure, including SAXException from the callbacks and
				// NumberFormatException, is reported with the body text that was fed to the
				// parser.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer
						.toString());
			}

			// This route returns a response with no document; callers read the results through
			// getClients.
			return new SEMPProtocolResponse(null);
		}
	}

	/**
	 * Walks the XMLBeans reply and stores each client through processClientType, then updates
	 * paging from the reply's more-cookie.
	 */
	protected SEMPProtocolResponse parseClients(SEMPProtocolResponse response)
			throws SEMPParseException {

		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		try {
			// process primary clients...
			if (replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getPrimaryVirtualRouterArray().length > 0) {

				int numClients = replyDocument.getRpcReply().getRpc()
						.getShow().getClient().getPrimaryVirtualRouterArray(0)
						.getClientArray().length;
				for (int i = 0; i < numClients; i++) {

					ClientType client = replyDocument.getRpcReply().getRpc()
							.getShow().getClient()
							.getPrimaryVirtualRouterArray(0).getClientArray(i);

					processClientType(client, "Primary");
				}
			}

			// process backup clients...
			if (replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getBackupVirtualRouterArray().length > 0) {

				int numClients = replyDocument.getRpcReply().getRpc()
						.getShow().getClient().getBackupVirtualRouterArray(0)
						.getClientArray().length;
				for (int i = 0; i < numClients; i++) {

					ClientType client = replyDocument.getRpcReply().getRpc()
							.getShow().getClient()
							.getBackupVirtualRouterArray(0).getClientArray(i);

					processClientType(client, "Backup");
				}
			}

			// process internal clients...
			if (replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getInternalVirtualRouterArray().length > 0) {

				int numClients = replyDocument.getRpcReply().getRpc()
						.getShow().getClient().getInternalVirtualRouterArray(0)
						.getClientArray().length;
				for (int i = 0; i < numClients; i++) {

					ClientType client = replyDocument.getRpcReply().getRpc()
							.getShow().getClient()
							.getInternalVirtualRouterArray(0).getClientArray(i);

					processClientType(client, "Internal");
				}
			}

			// process clients listed directly, typed by their own type
			if (replyDocument.getRpcReply().getRpc().getShow().getClient()
					.getClientArray().length > 0) {

				int numClients = replyDocument.getRpcReply().getRpc()
						.getShow().getClient().getClientArray().length;
				for (int i = 0; i < numClients; i++) {

					ClientType client = replyDocument.getRpcReply().getRpc()
							.getShow().getClient().getClientArray(i);

					// Clients listed directly under client keep the type reported in the reply.
					processClientType(client, client.getType());
				}
			}

			if (filter != null && filter instanceof ClientPagingFilter) {
				ClientPagingFilter pageFilter = (ClientPagingFilter) filter;
				// Unlike the SAX route, the cookie values are copied without checking for empty
				// text or a negative vpn id.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The cookie's text is itself an rpc document, so it is parsed again to
						// reach the fc-* fields.
						RpcDocument document = RpcDocument.Factory
								.parse(replyDocument.getRpcReply()
										.getMoreCookie().toString());

						String vrIndex = document.getRpc().getShow()
								.getClient().getFcVrIndex().toString();
						String nameIndex = document.getRpc().getShow()
								.getClient().getFcClientName();
						long vpnIdIndex = document.getRpc().getShow()
								.getClient().getFcVpnId();

						pageFilter.setVrIndex(vrIndex);
						pageFilter.setNameIndex(nameIndex);
						pageFilter.setVpnIdIndex(vpnIdIndex);
					} catch (XmlException e) {
						throw new ProcessingFailureException(
								"Cannot parse more cookies", e);
					}
				} else {
					// No cookie means the last page: the indexes are cleared and a positive count
					// is set back to 0.
					pageFilter.setVrIndex(null);
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
					// Reset the paging filter
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}

			return response;
		} catch (IMException e) {
			// IMException from DN generation or name-binding lookup becomes a SEMPParseException
			// carrying the response's text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}

	/**
	 * Builds the same attribute set as endElement, but from schema getters. Optional fields are
	 * tested with isSet*, and absent address or description values become null values instead of
	 * empty strings.
	 */
	private void processClientType(ClientType client, String type)
			throws IMException {
		AttributeList attrList = new AttributeList();

		attrList.add(AttributeId.name, client.getName());
		attrList.add(AttributeId.type, type);

		// Generate MessageVPN DN
		attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
		DistinguishedName vpnDN = null;
		if (client.isSetMessageVpn()) {
			String vpnName = client.getMessageVpn();
			if (callingObj instanceof Client) {
				vpnDN = ((Client) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.MessageVPN.class,
						AttributeId.name, vpnName);
			} else {
				vpnDN = ((Router) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.MessageVPN.class,
						AttributeId.name, vpnName);
			}
			attrList.add(AttributeId.msgVpn, vpnDN);
		}

		// Generate ClientProfile DN
		attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
		if (client.isSetProfile()) {
			String profile = client.getProfile();
			AttributeList dnAttrList = new AttributeList();
			dnAttrList.add(AttributeId.name, profile);
			dnAttrList.add(AttributeId.msgVpn, vpnDN);
			DistinguishedName profileDN = null;
			if (callingObj instanceof Client) {
				profileDN = ((Client) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList);
			} else {
				profileDN = ((Router) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList);
			}
			attrList.add(AttributeId.profile, profileDN);
		}

		// Generate ACLProfile DN
		attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
		if (client.isSetAclProfile()) {
			String aclProfile = client.getAclProfile();
			AttributeList dnAttrList = new AttributeList();
			dnAttrList.add(AttributeId.name, aclProfile);
			dnAttrList.add(AttributeId.msgVpn, vpnDN);
			DistinguishedName aclProfileDN = null;
			if (callingObj instanceof Client) {
				aclProfileDN = ((Client) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
			} else {
				aclProfileDN = ((Router) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
			}
			attrList.add(AttributeId.aclProfile, aclProfileDN);
		}
		
		attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
		if (client.isSetClientUsername()) {
			String clientUsername = client.getClientUsername();
			AttributeList dnAttrs = new AttributeList();
			dnAttrs.add(AttributeId.name, clientUsername);
			dnAttrs.add(AttributeId.msgVpn, vpnDN);
			DistinguishedName clientUsernameDN = null;
			if (callingObj instanceof Client) {
				clientUsernameDN = ((Client) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
			} else {
				clientUsernameDN = ((Router) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
			}
			attrList.add(AttributeId.clientUsername, clientUsernameDN);
		}
		
		// Added without an isSet check, unlike the other optional fields.
		attrList.add(AttributeId.numSubscriptions, new Integer(client
				.getNumSubscriptions()));

		if(client.isSetClientAddress()){
			attrList.add(AttributeId.clientAddress, client.getClientAddress());
		} else {
			attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
		}

		if (client.isSetDescription()) {
			attrList.add(AttributeId.description, client.getDescription());
		} else {
			attrList.add(AttributeId.description,
					NullAttributeValue.onlyInstance);
		}

		if (client.isSetSlowSubscriber()) {
			attrList.add(AttributeId.slowSubscriber, Boolean.valueOf(client
					.getSlowSubscriber()));
		} else {
			attrList.add(AttributeId.slowSubscriber,
					NullAttributeValue.onlyInstance);
		}

		attrList.add(AttributeId.clientTotalMsgDscrds,
				NullAttributeValue.onlyInstance);

		// Generate DN
		DistinguishedName dn = null;
		if (callingObj instanceof Client) {
			dn = ((Client) callingObj).generateDN(routerDn,
					com.dorlavan.im.objects.router.Client.class,
					attrList);
		} else {
			dn = ((Router) callingObj).generateDN(routerDn,
					com.dorlavan.im.objects.router.Client.class,
					attrList);
		}
		// Same RDN step as the SAX route: the first AVA of the generated DN is appended before the
		// object is stored.
		attrList.add(dn.getRDN().getAVA(0));
		NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);

		// Same name?vpn key form as the SAX route.
		m_clients.put(client.getName() + "?" + client.getMessageVpn(), mo);
	}

	/**
	 * Returns the live map, so later parse calls on this instance add to what a caller already
	 * holds.
	 */
	public LinkedHashMap<String, ManagedObjectDetails> getClients() {
		return m_clients;
	}

}
