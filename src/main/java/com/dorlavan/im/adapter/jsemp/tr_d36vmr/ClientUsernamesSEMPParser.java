/*
 * Turns a SEMP reply listing client usernames into a list of ManagedObjectDetails, one per
 * client-username record, and copies any paging cursor from the reply's more-cookie into a
 * NameMsgVpnPagingFilter. parse picks the path. Bodies under 5000 characters are read whole by the
 * default XMLBeans parser and walked by parseClientUsernames. Larger bodies are streamed through
 * the SAX callbacks startElement, characters and endElement, which share boolean position flags
 * and text buffers. Both paths resolve VPN, client profile and ACL profile names to DNs through
 * the calling ClientUsername object, and add each record to the list that getClientusernames
 * returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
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
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrD36vmr.ClientUsernameType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Per-parse state lives in fields that the SAX callbacks change, so one instance serves one parse
 * at a time. The record list and paging fields are complete only after a whole document has been
 * fed through.
 */
public class ClientUsernamesSEMPParser extends SEMPSAXParser implements
		SEMPParser {

    /**
     * Tag names are compared with equalsIgnoreCase against qName only, so an element written with
     * a namespace prefix, such as ns:enabled, matches none of them.
     */
    private static final String CLIENTUSERNAMES = "client-usernames";
    /**
     * The same tag name marks a record and, nested inside it, the record's name text. startElement
     * and endElement tell the two apart using m_inClientUsername and m_inName.
     */
    private static final String CLIENTUSERNAME = "client-username";
    private static final String VPN_NAME = "message-vpn";
    private static final String ENABLED = "enabled";
    private static final String CLIENT_PROFILE = "profile";
    private static final String ACL_PROFILE = "acl-profile";
    private static final String CLIENT_COUNT = "num-clients";
    private static final String CLIENT_COUNT_SMF = "num-clients-service-smf";
    private static final String CLIENT_COUNT_WEB = "num-clients-service-web";
    /**
     * The more-cookie holds the paging position, and its two index tags are tracked only while
     * m_inMoreCookie is set.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String USERNAME_INDEX_PARAM = "username-index-param";
    private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
    private static final String DYNAMIC = "dynamically-configured";

    /**
     * Position flags are set in startElement and cleared in endElement. characters appends text
     * only to the buffer of the first set flag, in its fixed order.
     */
    private boolean m_inClientUsernames;
    private boolean m_inClientUsername;
    private boolean m_inName;
    private boolean m_inVpnName;
    private boolean m_inEnabled;
    private boolean m_inClientProfile;
    private boolean m_inAclProfile;
    private boolean m_inClientCount;
    private boolean m_inClientCountSmf;
    private boolean m_inClientCountWeb;
    private boolean m_inMoreCookie;
    private boolean m_inUsernameIndexParam;
    private boolean m_inVpnIdIndexParam;
    private boolean m_inDynamic;

    /**
     * Text buffers for the record being read. They are emptied after each record so the next one
     * starts blank, and an empty buffer yields NullAttributeValue instead of a value.
     */
    private StringBuilder m_name;
    private StringBuilder m_vpnName;
    private StringBuilder m_enabled;
    private StringBuilder m_dynamic;
    private StringBuilder m_clientProfile;
    private StringBuilder m_aclProfile;
    private StringBuilder m_clientCount;
    private StringBuilder m_clientCountSmf;
    private StringBuilder m_clientCountWeb;
    /**
     * Paging index text, kept apart from the record buffers and emptied only when a more-cookie
     * closes.
     */
    private StringBuilder m_usernameIndexParam;
    private StringBuilder m_vpnIdIndexParam;

    /**
     * callingObj is cast to ClientUsername for every DN built here, so any other JSEMPObject type
     * fails with ClassCastException. routerDn is passed into each DN, and filter receives the
     * paging cursor only if it is a NameMsgVpnPagingFilter.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    private Filter filter;

    /**
     * null and -1 mean no more-cookie was read. parse treats an empty name index or a negative VPN
     * id as having no cursor.
     */
    private String pagingUsernameIndex = null;
    private long pagingVpnIdIndex = -1;

    /**
     * Records from every parse call on this instance are added here, and nothing in this class
     * clears the list.
     */
    private List<ManagedObjectDetails> m_clientusernames;

	/**
	 * Only stores the context and prepares empty state; no parsing happens until parse is called.
	 */
	public ClientUsernamesSEMPParser(DistinguishedName routerDn,
            JSEMPObject callingObj, Filter filter
	            ) throws ParserConfigurationException, SAXException {
		this.m_clientusernames = new LinkedList<ManagedObjectDetails>();

        this.m_inClientUsernames = false;
        this.m_inClientUsername = false;
        this.m_inName = false;
        this.m_inVpnName = false;
        this.m_inEnabled = false;
        this.m_inClientProfile = false;
        this.m_inAclProfile = false;
        this.m_inClientCount = false;
        this.m_inClientCountSmf = false;
        this.m_inClientCountWeb = false;
        this.m_inMoreCookie = false;
        this.m_inUsernameIndexParam = false;
        this.m_inVpnIdIndexParam = false;
        this.m_inDynamic = false;

        this.m_name = new StringBuilder();
        this.m_vpnName = new StringBuilder();
        this.m_enabled = new StringBuilder();
        this.m_dynamic = new StringBuilder();
        this.m_clientProfile = new StringBuilder();
        this.m_aclProfile = new StringBuilder();
        this.m_clientCount = new StringBuilder();
        this.m_clientCountSmf = new StringBuilder();
        this.m_clientCountWeb = new StringBuilder();
        this.m_usernameIndexParam = new StringBuilder();
        this.m_vpnIdIndexParam = new StringBuilder();

        this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	@Override
    public void startElement(/* namespace */String uri, /* local name */
			String localName, /* qualified name */String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// The branches are tried in order and only the first match applies. The record-level test
		// for client-username must therefore come before the nested-name test: the first
		// client-username inside client-usernames opens a record, and the next one inside that
		// record opens its name. A client-username outside client-usernames falls through every
		// branch and is ignored.
		if ((m_inClientUsernames == false)
				&& qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
			m_inClientUsernames = true;
		} else if (m_inClientUsernames == true
				&& m_inClientUsername == false
				&& qName.equalsIgnoreCase(CLIENTUSERNAME)) {
			m_inClientUsername = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(CLIENTUSERNAME)) {
			// a nested client-username element holds the name
			m_inName = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(VPN_NAME)) {
			m_inVpnName = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(DYNAMIC)) {
			m_inDynamic = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(ENABLED)) {
			m_inEnabled = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(CLIENT_PROFILE)) {
			m_inClientProfile = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(ACL_PROFILE)) {
			m_inAclProfile = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(CLIENT_COUNT)) {
			m_inClientCount = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(CLIENT_COUNT_SMF)) {
			m_inClientCountSmf = true;
		} else if (m_inClientUsername == true
				&& qName.equalsIgnoreCase(CLIENT_COUNT_WEB)) {
			m_inClientCountWeb = true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// more-cookie is matched whatever the record flags are.
			m_inMoreCookie = true;
		} else if (m_inMoreCookie == true
				&& qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
			// Index tags outside a more-cookie are not tracked.
			m_inUsernameIndexParam = true;
		} else if (m_inMoreCookie == true
				&& qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
			m_inVpnIdIndexParam = true;
		}
	}

	@Override
    public void endElement(/* namespace */String uri, /* local name */
			String localName, /* qualified name */String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// This first branch takes every closing client-username, so the branches after it only see
		// other tags. Their order among themselves does not matter, because each tests a different
		// name.
		if (qName.equalsIgnoreCase(CLIENTUSERNAME)) {
			if (m_inClientUsernames == true && m_inClientUsername == true) {
				// With m_inName set, this is the nested name closing and the record stays open.
				// Otherwise the record itself is closing and is built from the buffers.
				if (m_inName == true) {
					m_inName = false;
				} else {
					// For example, client-username containing client-username alice and
					// message-vpn default: the first close clears m_inName, and the second builds
					// a record named alice in VPN default.
					try {						
                        AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.name, m_name.toString());

                        DistinguishedName vpnDN = null;
						if (m_vpnName.length() > 0) {
                            // The VPN DN is built from its name alone and is reused as the VPN
                            // attribute of the profile and ACL profile DNs below.
                            vpnDN = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                                    com.dorlavan.im.objects.router.MessageVPN.class,
							        AttributeId.name, m_vpnName.toString());
                            attrList.add(AttributeId.msgVpn, vpnDN);

                        } else {
							attrList.add(AttributeId.msgVpn,
									NullAttributeValue.onlyInstance);
						}

						if (m_enabled.length() > 0) {
							// new Boolean(String) is true only for the text true in any letter
							// case. Any other non-empty text, such as yes, becomes false.
							attrList.add(AttributeId.clientUsernameStatus,
									new Boolean(m_enabled.toString()));
						} else {
							attrList.add(AttributeId.clientUsernameStatus,
									NullAttributeValue.onlyInstance);
						}

						if (m_dynamic.length() > 0) {
							attrList.add(AttributeId.dynamicallyConfigured,
									new Boolean(m_dynamic.toString()));
						} else {
							attrList.add(AttributeId.dynamicallyConfigured,
									NullAttributeValue.onlyInstance);
						}

						if (m_clientProfile.length() > 0) {
						    AttributeList profileDnAttrList = new AttributeList();
							profileDnAttrList.add(AttributeId.name,
									m_clientProfile.toString());
                            profileDnAttrList.add(AttributeId.msgVpn, vpnDN);

                            DistinguishedName profileDN = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                                    com.dorlavan.im.objects.router.ClientProfile.class,
                                    profileDnAttrList);
							attrList.add(AttributeId.profile, profileDN);
						} else {
							attrList.add(AttributeId.profile,
									NullAttributeValue.onlyInstance);
						}

						if (m_aclProfile.length() > 0) {
						    AttributeList dnAttrList = new AttributeList();
                            dnAttrList.add(AttributeId.name, m_aclProfile.toString());
                            dnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName aclProfileDN = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                                    com.dorlavan.im.objects.router.ACLProfile.class,
                                    dnAttrList);
							attrList.add(AttributeId.aclProfile, aclProfileDN);
						} else {
							attrList.add(AttributeId.aclProfile,
									NullAttributeValue.onlyInstance);
						}

						if (m_clientCount.length() > 0) {
							// A non-numeric count such as 1.5 throws NumberFormatException, which
							// the IMException catch does not take. It leaves the SAX parse and is
							// wrapped by parse as a SEMPParseException.
							attrList.add(AttributeId.numClients, new Integer(
									m_clientCount.toString()));
						} else {
							attrList.add(AttributeId.numClients,
									NullAttributeValue.onlyInstance);
						}

						if (m_clientCountSmf.length() > 0) {
							attrList.add(AttributeId.numClientsSmf,
									new Integer(m_clientCountSmf.toString()));
						} else {
							attrList.add(AttributeId.numClientsSmf,
									NullAttributeValue.onlyInstance);
						}

						if (m_clientCountWeb.length() > 0) {
							attrList.add(AttributeId.numClientsWeb,
									new Integer(m_clientCountWeb.toString()));
						} else {
							attrList.add(AttributeId.numClientsWeb,
									NullAttributeValue.onlyInstance);
						}
						
                        DistinguishedName dn = null;
                        // The client username DN is derived from the full attribute list, and the
                        // first AVA of its RDN is then added back to that list.
                        dn = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                                com.dorlavan.im.objects.router.ClientUsername.class, 
                                attrList);
                        attrList.add(dn.getRDN().getAVA(0));

						// The name binding is looked up from the finished DN and bundled with the
						// DN and attributes into one ManagedObjectDetails per record.
						NameBinding nb = IMManager.onlyInstance
								.getNameBinding(dn);
						ManagedObjectDetails mo = new ManagedObjectDetails(
								nb, dn, attrList);
						m_clientusernames.add(mo);
					} catch (IMException e) {
						// Rethrowing as SAXException stops the SAX parse. The buffer reset below
						// is then skipped, but the parse has already been aborted.
						throw new SAXException(e.getMessage(), e);
					}
						// Without this reset the next record's text would be appended to this
						// one's, so a record named bob that follows alice would read alicebob.
						m_name.delete(0, m_name.length());
						m_vpnName.delete(0, m_vpnName.length());
						m_enabled.delete(0, m_enabled.length());
						m_dynamic.delete(0, m_dynamic.length());
						m_clientProfile.delete(0, m_clientProfile.length());
						m_aclProfile.delete(0, m_aclProfile.length());
						m_clientCount.delete(0, m_clientCount.length());
						m_clientCountSmf.delete(0, m_clientCountSmf.length());
						m_clientCountWeb.delete(0, m_clientCountWeb.length());
						// Clearing the record flag lets the next client-username inside
						// client-usernames open a new record rather than a name.
						m_inClientUsername = false;
					}
				}
			} else if (m_inClientUsername == true
					&& qName.equalsIgnoreCase(VPN_NAME)) {
				m_inVpnName = false;
            } else if (m_inClientUsername == true
                    && qName.equalsIgnoreCase(DYNAMIC)) {
                m_inDynamic = false;
			} else if (m_inClientUsername == true
					&& qName.equalsIgnoreCase(ENABLED)) {
				m_inEnabled = false;
			} else if (m_inClientUsername == true
					&& qName.equalsIgnoreCase(CLIENT_PROFILE)) {
				m_inClientProfile = false;
			} else if (m_inClientUsername == true
					&& qName.equalsIgnoreCase(ACL_PROFILE)) {
				m_inAclProfile = false;
			} else if (m_inClientUsername == true
					&& qName.equalsIgnoreCase(CLIENT_COUNT)) {
				m_inClientCount = false;
			} else if (m_inClientUsername == true
					&& qName.equalsIgnoreCase(CLIENT_COUNT_SMF)) {
				m_inClientCountSmf = false;
			} else if (m_inClientUsername == true
					&& qName.equalsIgnoreCase(CLIENT_COUNT_WEB)) {
				m_inClientCountWeb = false;
            } else if (qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
                // Closing client-usernames stops record tracking, so any later client-username
                // tags are ignored.
                m_inClientUsernames = false;
            } else if (qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
                m_inUsernameIndexParam = false;
            } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
                m_inVpnIdIndexParam = false;
            } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
                // Only a more-cookie that startElement opened is read.
                if (m_inMoreCookie) {
                    try {
                        this.pagingUsernameIndex = m_usernameIndexParam.toString();
                        // Long.parseLong throws on an empty or non-numeric VPN id, so a cookie
                        // without a numeric vpn-id-index-param fails the whole parse with
                        // SAXException. For example, username-index-param alice and
                        // vpn-id-index-param 3 give a cursor of alice and 3.
                        this.pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                    } 
                    catch (Exception e) {
                        throw new SAXException(e.getMessage(), e);
                    }
                    // The index buffers are emptied so a second cookie would not be joined onto
                    // the first.
                    m_usernameIndexParam.delete(0, m_usernameIndexParam.length());
                    m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
                }
                m_inMoreCookie = false;
            }
    }

	@Override
    public void characters(char ch[], int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// SAX may deliver one element's text in several calls, which is why each call appends
		// rather than assigns. Only the buffer of the first set flag in this chain grows.
		if (m_inName == true) {
			m_name.append(ch, start, length);
		} else if (m_inVpnName == true) {
			m_vpnName.append(ch, start, length);
		} else if (m_inEnabled == true) {
			m_enabled.append(ch, start, length);
		} else if (m_inDynamic == true) {
			m_dynamic.append(ch, start, length);
		} else if (m_inClientProfile == true) {
			m_clientProfile.append(ch, start, length);
		} else if (m_inAclProfile == true) {
			m_aclProfile.append(ch, start, length);
		} else if (m_inClientCount == true) {
			m_clientCount.append(ch, start, length);
		} else if (m_inClientCountSmf == true) {
			m_clientCountSmf.append(ch, start, length);
		} else if (m_inClientCountWeb == true) {
			m_clientCountWeb.append(ch, start, length);
        } else if (m_inUsernameIndexParam) {
            m_usernameIndexParam.append(ch, start, length);
        } else if (m_inVpnIdIndexParam) {
            m_vpnIdIndexParam.append(ch, start, length);
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
            throws SEMPParseException {
        // small replies go through the XMLBeans parser, larger ones are streamed with SAX
        if (response.getBodyAsString().length() < 5000) {
            return parseClientUsernames(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }

        // initializeParser gets the unaltered body, while the SAX parse reads a buffered copy
        // after insertAdapterNamespace has processed it. That copy is also what a
        // SEMPParseException carries.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(
                response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        
        try {
            // SAX calls back into this object for every element, so afterwards the list holds
            // every record and the cursor fields hold the last more-cookie read.
            this.mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
            if ((filter != null) && (filter instanceof NameMsgVpnPagingFilter)) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
                // A cursor is passed on only when both indexes were read. Otherwise the filter is
                // reset to no name index and VPN id -1, and a positive count is set to 0.
                if ((this.pagingUsernameIndex != null) && (this.pagingUsernameIndex.length() > 0)
                        && (this.pagingVpnIdIndex >= 0)) {
                    pageFilter.setNameIndex(this.pagingUsernameIndex);
                    pageFilter.setVpnIdIndex(this.pagingVpnIdIndex);
                }
                else {
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including SAXException from the callbacks, NumberFormatException and
            // ClassCastException, is reported as a SEMPParseException with the processed body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer
                    .toString());
        }

        // The response is built from null; callers read the records through getClientusernames.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Walks an already parsed reply document and builds the same attributes as the SAX path, but
     * from typed getters. The document must be an RpcReplyDocument, or the cast fails.
     */
    protected SEMPProtocolResponse parseClientUsernames(SEMPProtocolResponse response)
            throws SEMPParseException {
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();
        try {
            // The path from rpc-reply to the username array is walked again for each index. A
            // reply with no records skips the loop but still updates the filter.
            int num = replyDocument.getRpcReply().getRpc().getShow()
                    .getClientUsername().getClientUsernames()
                    .sizeOfClientUsernameArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    ClientUsernameType usernameType = replyDocument.getRpcReply()
                            .getRpc().getShow().getClientUsername()
                            .getClientUsernames().getClientUsernameArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, usernameType
                            .getClientUsername());
                    String vpnName = usernameType.getMessageVpn();
                    DistinguishedName vpnDN = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    // The client profile DN is always built, while the ACL profile DN is built
                    // only when the reply sets one.
                    String profile = usernameType.getProfile();
                    AttributeList profileDnAttrList = new AttributeList();
                    profileDnAttrList.add(AttributeId.name, profile);
                    profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                    DistinguishedName profileDN = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                            com.dorlavan.im.objects.router.ClientProfile.class,
                            profileDnAttrList);
                    attrList.add(AttributeId.profile, profileDN);
                    
                    // A null ACL profile is added first, and when the reply sets an ACL profile
                    // its DN is added after it.
                    attrList.add(AttributeId.aclProfile,
                            NullAttributeValue.onlyInstance);
                    if (usernameType.isSetAclProfile()) {
                        String aclProfile = usernameType.getAclProfile();
                        AttributeList dnAttrList = new AttributeList();
                        dnAttrList.add(AttributeId.name, aclProfile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);
                        DistinguishedName aclProfileDN = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                                com.dorlavan.im.objects.router.ACLProfile.class,
                                dnAttrList);
                        attrList.add(AttributeId.aclProfile, aclProfileDN);
                    }
                    attrList.add(AttributeId.clientUsernameStatus,
                            Boolean.valueOf(usernameType.getEnabled()));
                    attrList.add(AttributeId.dynamicallyConfigured,
                            Boolean.valueOf(usernameType.getDynamicallyConfigured()));
                    attrList.add(AttributeId.numClients, Integer
                            .valueOf(usernameType.getNumClients()));
                    // The SMF and web counts are optional in the reply and fall back to
                    // NullAttributeValue, while the total count is always read.
                    if (usernameType.isSetNumClientsServiceSmf()) {
                        attrList.add(AttributeId.numClientsSmf, Integer
                                .valueOf(usernameType.getNumClientsServiceSmf()));
                    } else {
                        attrList.add(AttributeId.numClientsSmf,
                                NullAttributeValue.onlyInstance);
                    }
                    if (usernameType.isSetNumClientsServiceWeb()) {
                        attrList.add(AttributeId.numClientsWeb, Integer
                                .valueOf(usernameType.getNumClientsServiceWeb()));
                    } else {
                        attrList.add(AttributeId.numClientsWeb,
                                NullAttributeValue.onlyInstance);
                    }

                    DistinguishedName dn = ((ClientUsername) this.callingObj).generateDN(this.routerDn,
                            com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    m_clientusernames.add(mo);
                }
            }
            if ((filter != null) && (filter instanceof NameMsgVpnPagingFilter)) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
                // The more-cookie is itself an rpc document. It is parsed as an RpcDocument so
                // that its username and VPN id indexes can be copied into the filter.
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument
                                .getRpcReply().getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getClientUsername()
                                .getUsernameIndexParam();
                        long vpnIdIndex = document.getRpc().getShow().getClientUsername()
                                .getVpnIdIndexParam();
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setVpnIdIndex(vpnIdIndex);
                    } catch (XmlException e) {
                        // A malformed cookie is reported as ProcessingFailureException rather than
                        // SEMPParseException.
                        throw new ProcessingFailureException(
                                "Cannot parse more cookies", e);
                    }
                }
                else {
                    // Without a cookie, the cursor is cleared in the same way as on the SAX path.
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }
            return response;
        } catch (IMException e) {
            // IMException from DN or name-binding work is wrapped together with the response text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
    }

	/**
	 * @return Returns the m_clientusernames.
	 */
	public List<ManagedObjectDetails> getClientusernames() {
		// Returns the live list, so records added by later parse calls also show up in a list
		// obtained earlier.
		return m_clientusernames;
	}
}
