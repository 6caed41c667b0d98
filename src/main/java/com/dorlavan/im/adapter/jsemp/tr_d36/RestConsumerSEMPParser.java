/*
 * Turns the SEMP reply to a show message-vpn rest-consumer-info request into a list of
 * ManagedObjectDetails, one per detail-info element, and records where the next page of results
 * starts. Bodies under 5000 characters are read as an XmlBeans document through parseRestConsumer.
 * Larger bodies are streamed through SAX, where startElement, endElement and characters set
 * boolean flags and fill StringBuilder buffers, and saveObject builds each object when its
 * detail-info element closes. In both paths the following-vpn, following-rdp and
 * following-consumer values from the more-cookie are copied into the request filter when it is a
 * RestConsumerPagingFilter, and generateRestConsumerDN builds each object's name from its VPN, RDP
 * and consumer names.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

//**********************************************************************************
//** RestConsumerSEMPParser
//**********************************************************************************
//**
//** Supports parsing of the following command: <show><message-vpn><rest-consumer-info></rest-consumer-info></message-vpn></show>
//**
//**********************************************************************************

public class RestConsumerSEMPParser extends SEMPSAXParser implements SEMPParser {
	/**
	 * Each tag constant is paired with an m_in flag that startElement sets and endElement clears;
	 * qName is compared case-insensitively, so "Rest-Consumer-Info" matches too.
	 */
	private static final String m_restConsumerInfoSection = "rest-consumer-info";
	private boolean m_inRestConsumerInfoSection = false;

	private static final String m_detailInfoSection = "detail-info";
	private boolean m_inDetailInfoSection = false;

	private static final String m_restConsumerHeaderSection = "rest-consumer-header";
	private boolean m_inRestConsumerHeaderSection = false;

	private static final String m_remoteSection = "remote";
	private boolean m_inRemoteSection = false;

	private static final String m_localSection = "local";
	private boolean m_inLocalSection = false;

	private static final String m_consumerName = "name";
	private boolean m_inConsumerName = false;
	/**
	 * Text is appended rather than assigned because SAX may split one element's text over several
	 * characters calls; these buffers are emptied only at the end of saveObject.
	 */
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

	private static final String m_host = "host";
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

	/**
	 * The more-cookie element is handled only outside rest-consumer-info, since startElement
	 * checks that section first.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private boolean m_inMoreCookie = false;

	private static final String m_followingConsumer = "following-consumer";
	private boolean m_inFollowingConsumer = false;
	/**
	 * The following-* buffers are emptied by savePagingFilter each time a more-cookie element
	 * closes.
	 */
	private StringBuilder m_followingConsumerIndex = new StringBuilder();

	private static final String m_FollowingRdp = "following-rdp";
	private boolean m_inFollowingRdp = false;
	private StringBuilder m_followingRdpIndex = new StringBuilder();

	private static final String m_FollowingVpn = "following-vpn";
	private boolean m_inFollowingVpn = false;
	private StringBuilder m_followingVpnIndex = new StringBuilder();

	/**
	 * Set when a more-cookie closes on the SAX path, then read and set back to null by
	 * setPagingFilter() after the parse.
	 */
	private String pagingConsumerIndex = null;
	private String pagingRdpIndex = null;
	private String pagingVpnIndex = null;

	/**
	 * Both are used only by generateRestConsumerDN to build names under this router.
	 */
	private DistinguishedName routerDn;
	private Router router;

	/**
	 * Both parse paths append to this list and nothing clears it, so a second parse on the same
	 * instance adds to the earlier results.
	 */
	private List<ManagedObjectDetails> m_restConsumer = new ArrayList<ManagedObjectDetails>();
	/**
	 * Any filter type may be passed, but only a RestConsumerPagingFilter is ever updated.
	 */
	private Filter filter = null;

	/**
	 * Only stores the collaborators; the SAX parser is prepared later in parse, and only for large
	 * bodies.
	 */
	public RestConsumerSEMPParser(DistinguishedName routerDn, Router router, Filter filter)
	throws ParserConfigurationException, SAXException {
		this.routerDn = routerDn;
		this.router = router;
		this.filter = filter;
	}

	/**
	 * Dispatch goes from the outermost open section inward. Under detail-info, an unknown child of
	 * the header, of remote or of detail-info itself throws SAXNotRecognizedException, which stops
	 * the parse. Children of local and of more-cookie that are not recognised are ignored. Wrapper
	 * elements such as rpc-reply or show match no branch and pass through.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase(m_restConsumerInfoSection)) {
			m_inRestConsumerInfoSection = true;
		} else if (m_inRestConsumerInfoSection) {
			if (qName.equalsIgnoreCase(m_detailInfoSection)) {
				m_inDetailInfoSection = true;
			} else if (m_inDetailInfoSection) {
				// The header test comes before the remote and local tests, so while the header is
				// open every tag is checked only against header field names.
				if (qName.equalsIgnoreCase(m_restConsumerHeaderSection)) {
					m_inRestConsumerHeaderSection = true;
				} else if (m_inRestConsumerHeaderSection) {
					if (qName.equalsIgnoreCase(m_consumerName)) {
						m_inConsumerName = true;
					} else if (qName.equalsIgnoreCase(m_rdpName)) {
						m_inRdpName = true;
					} else if (qName.equalsIgnoreCase(m_vpnName)) {
						m_inVpnName = true;
					} else if (qName.equalsIgnoreCase(m_enabled)) {
						m_inEnabled = true;
					} else if (qName.equalsIgnoreCase(m_operationState)) {
						m_inOperationState = true;
					} else if (qName.equalsIgnoreCase(m_lastFailureReason)) {
						m_inLastFailureReason = true;
					} else if (qName.equalsIgnoreCase(m_lastFailureTime)) {
						m_inLastFailureTime = true;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint)) {
						m_inLastConnFailureLocalEndpoint = true;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint)) {
						m_inLastConnFailureRemoteEndpoint = true;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureReason)) {
						m_inLastConnFailureReason = true;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureTime)) {
						m_inLastConnFailureTime = true;
					} else {
						throw new SAXNotRecognizedException(qName);
					}
				} else if (qName.equalsIgnoreCase(m_remoteSection)) {
					m_inRemoteSection = true;
				} else if (m_inRemoteSection) {
					if (qName.equalsIgnoreCase(m_host)) {
						m_inHost = true;
					} else if (qName.equalsIgnoreCase(m_port)) {
						m_inPort = true;
					} else if (qName.equalsIgnoreCase(m_ssl)) {
						m_inSsl = true;
					} else if (qName.equalsIgnoreCase(m_outgoingConnectionsUp)) {
						m_inOutgoingConnectionsUp = true;
					} else if (qName.equalsIgnoreCase(m_outgoingConnectionsConfigured)) {
						m_inOutgoingConnectionsConfigured = true;
					} else if (qName.equalsIgnoreCase(m_maxPostWaitTime)) {
						m_inMaxPostWaitTime = true;
					} else if (qName.equalsIgnoreCase(m_retryDelay)) {
						m_inRetryDelay = true;
					} else {
						throw new SAXNotRecognizedException(qName);
					}
				} else if (qName.equalsIgnoreCase(m_localSection)) {
					m_inLocalSection = true;
				} else if (m_inLocalSection) {
					// contents of the local section are ignored
				} else {
					throw new SAXNotRecognizedException(qName);
				}
			} else {
				throw new SAXNotRecognizedException(qName);
			}
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie) {
			if (qName.equalsIgnoreCase(m_followingConsumer)) {
				m_inFollowingConsumer = true;
			} else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
				m_inFollowingRdp = true;
			} else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
				m_inFollowingVpn = true;
			}
		}
	}

	/**
	 * The checks run from the innermost open section outward: header, local, remote, then
	 * detail-info. A section's own closing tag is therefore matched only after its child names
	 * have been tried.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (m_inRestConsumerInfoSection) {
			if (m_inDetailInfoSection) {
				if (m_inRestConsumerHeaderSection) {
					if (qName.equalsIgnoreCase(m_consumerName)) {
						m_inConsumerName = false;
					} else if (qName.equalsIgnoreCase(m_rdpName)) {
						m_inRdpName = false;
					} else if (qName.equalsIgnoreCase(m_vpnName)) {
						m_inVpnName = false;
					} else if (qName.equalsIgnoreCase(m_enabled)) {
						m_inEnabled = false;
					} else if (qName.equalsIgnoreCase(m_operationState)) {
						m_inOperationState = false;
					} else if (qName.equalsIgnoreCase(m_lastFailureReason)) {
						m_inLastFailureReason = false;
					} else if (qName.equalsIgnoreCase(m_lastFailureTime)) {
						m_inLastFailureTime = false;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint)) {
						m_inLastConnFailureLocalEndpoint = false;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint)) {
						m_inLastConnFailureRemoteEndpoint = false;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureReason)) {
						m_inLastConnFailureReason = false;
					} else if (qName.equalsIgnoreCase(m_lastConnFailureTime)) {
						m_inLastConnFailureTime = false;
					} else if (qName.equalsIgnoreCase(m_restConsumerHeaderSection)) {
						m_inRestConsumerHeaderSection = false;
					} else {
						throw new SAXNotRecognizedException(qName);
					}
				} else if (m_inLocalSection) {
					// Inside local only the closing local tag does anything; other closing tags
					// there are ignored, matching startElement.
					if (qName.equalsIgnoreCase(m_localSection)) {
						m_inLocalSection = false;
					}
				} else if (m_inRemoteSection) {
					if (qName.equalsIgnoreCase(m_host)) {
						m_inHost = false;
					} else if (qName.equalsIgnoreCase(m_port)) {
						m_inPort = false;
					} else if (qName.equalsIgnoreCase(m_ssl)) {
						m_inSsl = false;
					} else if (qName.equalsIgnoreCase(m_outgoingConnectionsUp)) {
						m_inOutgoingConnectionsUp = false;
					} else if (qName.equalsIgnoreCase(m_outgoingConnectionsConfigured)) {
						m_inOutgoingConnectionsConfigured = false;
					} else if (qName.equalsIgnoreCase(m_maxPostWaitTime)) {
						m_inMaxPostWaitTime = false;
					} else if (qName.equalsIgnoreCase(m_retryDelay)) {
						m_inRetryDelay = false;
					} else if (qName.equalsIgnoreCase(m_remoteSection)) {
						m_inRemoteSection = false;
					} else {
						throw new SAXNotRecognizedException(qName);
					}
				} else if (qName.equalsIgnoreCase(m_detailInfoSection)) {
					//save attributes
					saveObject();
					m_inDetailInfoSection = false;
				} else {
					throw new SAXNotRecognizedException(qName);
				}
			} else if (qName.equalsIgnoreCase(m_restConsumerInfoSection)) {
				m_inRestConsumerInfoSection = false;
			} else {
				throw new SAXNotRecognizedException(qName);
			}
		} else if (m_inMoreCookie) {
			if (qName.equalsIgnoreCase(m_followingConsumer)) {
				m_inFollowingConsumer = false;
			} else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
				m_inFollowingRdp = false;
			} else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
				m_inFollowingVpn = false;
			} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
				//save more cookie attributes
				savePagingFilter();
				m_inMoreCookie = false;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (m_inConsumerName) {
			m_currConsumerName.append(ch, start, length);
		} else if (m_inRdpName) {
			m_currRdpName.append(ch, start, length);
		} else if (m_inVpnName) {
			m_currVpnName.append(ch, start, length);
		} else if (m_inEnabled) {
			m_currEnabled.append(ch, start, length);
		} else if (m_inOperationState) {
			m_currOperationState.append(ch, start, length);
		} else if (m_inLastFailureReason) {
			m_currLastFailureReason.append(ch, start, length);
		} else if (m_inLastFailureTime) {
			m_currLastFailureTime.append(ch, start, length);
		} else if (m_inLastConnFailureReason) {
			m_currLastConnFailureReason.append(ch, start, length);
		} else if (m_inLastConnFailureLocalEndpoint) {
			m_currLastConnFailureLocalEndpoint.append(ch, start, length);
		} else if (m_inLastConnFailureRemoteEndpoint) {
			m_currLastConnFailureRemoteEndpoint.append(ch, start, length);
		} else if (m_inLastConnFailureTime) {
			m_currLastConnFailureTime.append(ch, start, length);
		} else if (m_inHost) {
			m_currHost.append(ch, start, length);
		} else if (m_inPort) {
			m_currPort.append(ch, start, length);
		} else if (m_inSsl) {
			m_currSsl.append(ch, start, length);
		} else if (m_inOutgoingConnectionsUp) {
			m_currOutgoingConnectionsUp.append(ch, start, length);
		} else if (m_inOutgoingConnectionsConfigured) {
			m_currOutgoingConnectionsConfigured.append(ch, start, length);
		} else if (m_inMaxPostWaitTime) {
			m_currMaxPostWaitTime.append(ch, start, length);
		} else if (m_inRetryDelay) {
			m_currRetryDelay.append(ch, start, length);
		} else if (m_inFollowingConsumer) {
			m_followingConsumerIndex.append(ch, start, length);
		} else if (m_inFollowingRdp) {
			m_followingRdpIndex.append(ch, start, length);
		} else if (m_inFollowingVpn) {
			m_followingVpnIndex.append(ch, start, length);
		}
	}

	@Override
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		if (response.getBodyAsString().length() < 5000) {
			return parseRestConsumer(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} else {
			// initializeParser must run before mSAXParser is used, and the namespace is added to a
			// copy of the body, not to the response.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterd36.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			try {
				// The parse fills m_restConsumer and the paging fields through the callbacks.
				// setPagingFilter() runs only after processResponse, once every more-cookie
				// element has been seen.
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				setPagingFilter();
			} catch (Exception e) {
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			// On this path the response carries no document; results come only from the shared
			// list and the filter.
			return new SEMPProtocolResponse(null);
		}
	}

	/**
	 * Returns the live list, so callers see any later additions.
	 */
	public List<ManagedObjectDetails> getRestConsumer() {
		return m_restConsumer;
	}

	/**
	 * Walks the XmlBeans path to the detail-info array. Each entry is converted by
	 * RestConsumer.processObjectDetails, named by generateRestConsumerDN, and added to
	 * m_restConsumer together with the first AVA of its RDN. Returns the response it was given.
	 */
	protected SEMPProtocolResponse parseRestConsumer(SEMPProtocolResponse response) throws SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		try {
			int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfDetailInfoArray();
			for (int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getDetailInfoArray(i);
				AttributeList attrList = new AttributeList();
				RestConsumer.processObjectDetails(detailInfo, attrList);
				DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);
				attrList.add(restConsumerDn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
				m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
			}
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				try {
					// The cookie element's text is parsed again as an rpc document so its
					// following-* values can be read through the generated accessors.
					RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					String vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpn();
					String rdpIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdp();
					String consumerIndex = document.getRpc().getShow().getMessageVpn().getFollowingConsumer();
					// Unlike the SAX path, the values go in as they are, with no check that they
					// are non-empty, and the count is left as it is.
					setPagingFilter(vpnIndex, rdpIndex, consumerIndex, false);
				} catch (XmlException e) {
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}

			} else {
				// With no cookie there are no more pages, so the indexes are cleared and the count
				// is reset.
				setPagingFilter(null, null, null, true);
			}
			return response;
		} catch (IMException e) {
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}

	/**
	 * Builds one object from the buffers filled since the last detail-info. Names must be added
	 * first, because generateRestConsumerDN reads them back from attrList.
	 */
	public void saveObject() throws SAXException {
		try {
			AttributeList attrList = new AttributeList();
			String msgVpnName = m_currVpnName.toString();
			String rdpName = m_currRdpName.toString();
			String consumerName = m_currConsumerName.toString();

			attrList.add(AttributeId.name, consumerName);
			attrList.add(AttributeId.restDeliveryPointName, rdpName);
			attrList.add(AttributeId.msgVpnName, msgVpnName);

			// Boolean.parseBoolean gives true only for "true" in any case; empty text or "yes"
			// gives false.
			boolean enabledBoolean = false;
			if (m_currEnabled != null) {
				enabledBoolean = Boolean.parseBoolean(m_currEnabled.toString());
			}

			boolean operationalStateBoolean = false;
			if (m_currOperationState != null) {
				operationalStateBoolean = Boolean.parseBoolean(m_currOperationState.toString());
			}

			boolean sslData = false;
			if (m_currSsl != null) {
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
			// The numeric fields must hold whole numbers: "8443" gives 8443, but empty or
			// non-numeric text throws NumberFormatException. That exception is not caught here and
			// aborts the parse, leaving the buffers filled.
			attrList.add(AttributeId.port, Integer.parseInt(m_currPort.toString()));
			attrList.add(AttributeId.sslData, sslData);
			attrList.add(AttributeId.restConsumerOutgoingConnsUp, Long.parseLong(m_currOutgoingConnectionsUp.toString()));
			attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, Long.parseLong(m_currOutgoingConnectionsConfigured.toString()));
			attrList.add(AttributeId.maxPostWaitTimeInSeconds, Long.parseLong(m_currMaxPostWaitTime.toString()));
			attrList.add(AttributeId.retryDelayInSeconds, Long.parseLong(m_currRetryDelay.toString()));

			DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);
			// The first AVA of the new RDN is also stored as an attribute, the same as on the
			// XmlBeans path.
			attrList.add(restConsumerDn.getRDN().getAVA(0));
			NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
			m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
		} catch (IMException e) {
			// SAX callbacks may only throw SAXException, so the IM error is wrapped to pass
			// through the parser.
			throw new SAXException(e.getMessage(), e);
		}
		// The buffers are cleared only after a successful save; otherwise the next consumer's text
		// would be appended, so host "a" followed by host "b" would read as "ab".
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
	 * Copies the cookie text into the paging fields and empties the buffers, so a second
	 * more-cookie does not join onto the first.
	 */
	protected void savePagingFilter() throws SAXException {
		try {
			pagingConsumerIndex = m_followingConsumerIndex.toString();
			pagingRdpIndex = m_followingRdpIndex.toString();
			pagingVpnIndex = m_followingVpnIndex.toString();
		} catch (Exception e) {
			throw new SAXException(e.getMessage(), e);
		}
		m_followingConsumerIndex.delete(0, m_followingConsumerIndex.length());
		m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
		m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
	}

	protected void setPagingFilter() {
		// Paging continues only if all three indexes are non-empty. For example, vpn "v1", rdp
		// "r1" and an empty consumer are treated as no further page.
		if (pagingVpnIndex != null && pagingVpnIndex.length() > 0
				&& pagingRdpIndex != null && pagingRdpIndex.length() > 0
				&& pagingConsumerIndex != null && pagingConsumerIndex.length() > 0) {
			setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingConsumerIndex, false);
			// The indexes are cleared once used, so a later call on this instance resets the
			// filter unless a new cookie has been parsed.
			pagingVpnIndex = null;
			pagingRdpIndex = null;
			pagingConsumerIndex = null;
		} else {
			setPagingFilter(null, null, null, true);
		}
	}

	/**
	 * Does nothing unless the filter is a RestConsumerPagingFilter. When resetCount is true, a
	 * positive count is set to 0; a zero or negative count is left as it is.
	 */
	protected void setPagingFilter(String vpnIndex, String rdpIndex, String consumerIndex, Boolean resetCount) {
		if (filter != null && filter instanceof RestConsumerPagingFilter) {
			RestConsumerPagingFilter pageFilter = (RestConsumerPagingFilter) filter;
			pageFilter.setVpnIndex(vpnIndex);
			pageFilter.setRdpNameIndex(rdpIndex);
			pageFilter.setConsumerNameIndex(consumerIndex);
			if (resetCount && pageFilter.getCount() > 0) {
				pageFilter.setCount(0);
			}
		}
	}

	/**
	 * Builds the name in three levels. The VPN is named under the router. The RDP is also named
	 * under routerDn but carries the VPN's DN in msgVpn. The consumer is then named under the
	 * RDP's DN. The three names must already be String values in attrList.
	 */
	protected DistinguishedName generateRestConsumerDN(AttributeList attrList) throws MissingAttributeValueException {
		//RDN
		String msgVpnName = (String) attrList.get(AttributeId.msgVpnName).getAttrValue();
		String rdpName = (String) attrList.get(AttributeId.restDeliveryPointName).getAttrValue();
		String consumerName = (String) attrList.get(AttributeId.name).getAttrValue();

		AttributeList dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name, msgVpnName);
		DistinguishedName vpnDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.msgVpn, vpnDn);
		dnAttrList.add(AttributeId.name, rdpName);
		DistinguishedName rdpDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.RestDeliveryPoint.class, dnAttrList);
		dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name, consumerName);
		return router.generateDN(rdpDn, com.dorlavan.im.objects.router.RestConsumer.class, dnAttrList);
	}
}//** Endof RestConsumerSEMPParser **
