/*
 * Turns a SEMP reply that lists client usernames into ManagedObjectDetails records, and moves a
 * paging filter to the next page using the reply's more-cookie. Replies shorter than 5000
 * characters go through a default typed-document parser, and parseClientUsernames then walks that
 * document. Longer replies are streamed through SAX. There, startElement, endElement and
 * characters drive boolean flags and StringBuilders, and each closing entry element turns the
 * buffered text into one record. Both paths derive message VPN, client profile and ACL profile DNs
 * through callingObj and append records to one list, which getClientusernames returns. Both then
 * either set the filter's name and VPN-id index or clear them.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.ClientUsernameType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Client usernames parser for Solace routers.
 */
public class ClientUsernamesSEMPParser extends SEMPSAXParser implements SEMPParser {

    /**
     * Element names that the SAX handlers match case-insensitively; "client-username" names both
     * the entry element and the name element nested inside it.
     */
    private static final String CLIENTUSERNAMES = "client-usernames";
    private static final String CLIENTUSERNAME = "client-username";
    private static final String VPN_NAME = "message-vpn";
    private static final String ENABLED = "enabled";
    private static final String CLIENT_PROFILE = "profile";
    private static final String ACL_PROFILE = "acl-profile";
    private static final String CLIENT_COUNT = "num-clients";
    private static final String CLIENT_COUNT_SMF = "num-clients-service-smf";
    private static final String CLIENT_COUNT_WEB = "num-clients-service-web";
    private static final String MORE_COOKIE = "more-cookie";
    private static final String USERNAME_INDEX_PARAM = "username-index-param";
    private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
    private static final String DYNAMIC = "dynamically-configured";

    // State variables for the current SEMP tag parsed.

    private boolean m_inClientUsernames = false;
    /**
     * True from the start to the end of one entry. It is set only when already inside the list
     * element and not already in an entry, so a nested element of the same name is read as the
     * name instead.
     */
    private boolean m_inClientUsername = false;

    /**
     * Each flag marks that text arriving in characters belongs to the matching buffer; only the
     * first true flag in characters' order receives the text.
     */
    private boolean m_inName = false;
    private boolean m_inVpnName = false;
    private boolean m_inEnabled = false;
    private boolean m_inClientProfile = false;
    private boolean m_inAclProfile = false;
    private boolean m_inClientCount = false;
    private boolean m_inClientCountSmf = false;
    private boolean m_inClientCountWeb = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inUsernameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;
    private boolean m_inDynamic = false;

    /**
     * Text buffers for the current entry. SAX may deliver one element's text in several chunks, so
     * each chunk is appended and the buffer is read only when the entry closes, then emptied for
     * the next entry.
     */
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_enabled = new StringBuilder();
    private StringBuilder m_dynamic = new StringBuilder();
    private StringBuilder m_clientProfile = new StringBuilder();
    private StringBuilder m_aclProfile = new StringBuilder();
    private StringBuilder m_clientCount = new StringBuilder();
    private StringBuilder m_clientCountSmf = new StringBuilder();
    private StringBuilder m_clientCountWeb = new StringBuilder();
    private StringBuilder m_usernameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();

    /**
     * callingObj must be a ClientUsername at runtime, because every DN is made by casting it.
     * routerDn roots each generated DN, and filter takes the paging position when it is a
     * NameMsgVpnPagingFilter.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    private Filter filter;

    // The paging params used to get next page.
    private String pagingUsernameIndex = null;
    /**
     * -1 means no cookie was read. parse copies the cookie into the filter only when the name
     * index is non-empty and this value is zero or more.
     */
    private long pagingVpnIdIndex = -1;

    /**
     * Records from both parse paths are appended here, and getClientusernames returns this same
     * list.
     */
    private List<ManagedObjectDetails> m_clientusernames = new LinkedList<>();

    /**
     * Only stores its arguments; the SAX parser itself is prepared later by initializeParser
     * inside parse.
     */
    public ClientUsernamesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj,
            Filter filter) throws ParserConfigurationException, SAXException {

        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    /**
     * Opens state for a recognized element. The order of the else-if chain matters because the
     * entry and its name share one element name.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Example: for <client-usernames><client-username><client-username>u1, the first tag sets
        // the list flag, the second sets the entry flag, and the third, seen while in an entry,
        // sets m_inName.
        if (!m_inClientUsernames && qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
            m_inClientUsernames = true;
        } else if (m_inClientUsernames && !m_inClientUsername
                && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            m_inClientUsername = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            m_inName = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(DYNAMIC)) {
            m_inDynamic = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
            m_inEnabled = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
            m_inClientProfile = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
            m_inClientCount = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_SMF)) {
            m_inClientCountSmf = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_WEB)) {
            m_inClientCountWeb = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // The cookie is recognized anywhere in the reply, not only inside the list; its two
            // index parameters are tracked only while inside it.
            m_inMoreCookie = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
            m_inUsernameIndexParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = true;
        }

    }

    /**
     * Closes state. When an entry closes, the record is assembled from the buffers before they are
     * cleared.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // A closing client-username ends the name when m_inName is set; otherwise it ends the
        // whole entry.
        if (qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            if (m_inClientUsernames && m_inClientUsername) {
                if (m_inName) {
                    m_inName = false;
                } else { // add a MO

                    try {
                        // Each optional field is added either as its parsed value or as
                        // NullAttributeValue.onlyInstance, so every record carries the same
                        // attribute keys even when the reply leaves an element out or empty.
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.name, m_name.toString());

                        // VPN Name
                        DistinguishedName vpnDN = null;
                        // vpnDN stays null when no VPN name was read, and that null is then placed
                        // in the profile and ACL profile DN lists below.
                        if (m_vpnName.length() > 0) {
                            vpnDN = ((ClientUsername) callingObj).generateDN(routerDn,
                                    com.dorlavan.im.objects.router.MessageVPN.class,
                                    AttributeId.name, m_vpnName.toString());
                            attrList.add(AttributeId.msgVpn, vpnDN);
                        } else {
                            attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                        }

                        // Enabled
                        if (m_enabled.length() > 0) {
                            // new Boolean(String) yields true only for "true" in any letter case;
                            // text such as "yes" or "1" gives false.
                            attrList.add(AttributeId.clientUsernameStatus,
                                    new Boolean(m_enabled.toString()));
                        } else {
                            attrList.add(AttributeId.clientUsernameStatus,
                                    NullAttributeValue.onlyInstance);
                        }

                        // Dynamic
                        if (m_dynamic.length() > 0) {
                            attrList.add(AttributeId.dynamicallyConfigured,
                                    new Boolean(m_dynamic.toString()));
                        } else {
                            attrList.add(AttributeId.dynamicallyConfigured,
                                    NullAttributeValue.onlyInstance);
                        }

                        // Client Profile DN
                        if (m_clientProfile.length() > 0) {
                            // A client profile DN is built from the profile name together with the
                            // VPN DN; the ACL profile DN below is built the same way.
                            AttributeList profileDnAttrList = new AttributeList();
                            profileDnAttrList.add(AttributeId.name, m_clientProfile.toString());
                            profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName profileDN = ((ClientUsername) callingObj)
                                    .generateDN(routerDn,
                                            com.dorlavan.im.objects.router.ClientProfile.class,
                                            profileDnAttrList);
                            attrList.add(AttributeId.profile, profileDN);
                        } else {
                            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
                        }

                        // ACL Profile
                        if (m_aclProfile.length() > 0) {
                            AttributeList dnAttrList = new AttributeList();
                            dnAttrList.add(AttributeId.name, m_aclProfile.toString());
                            dnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName aclProfileDN = ((ClientUsername) callingObj)
                                    .generateDN(routerDn,
                                            com.dorlavan.im.objects.router.ACLProfile.class,
                                            dnAttrList);
                            attrList.add(AttributeId.aclProfile, aclProfileDN);
                        } else {
                            attrList.add(AttributeId.aclProfile,
                                    NullAttributeValue.onlyInstance);
                        }

                        // Client Count
                        if (m_clientCount.length() > 0) {
                            // Non-numeric count text throws NumberFormatException, which is not an
                            // IMException. It escapes this catch and reaches parse, which wraps it
                            // in a SEMPParseException.
                            attrList.add(AttributeId.numClients,
                                    new Integer(m_clientCount.toString()));
                        } else {
                            attrList.add(AttributeId.numClients, NullAttributeValue.onlyInstance);
                        }

                        // Client Count SMF
                        if (m_clientCountSmf.length() > 0) {
                            attrList.add(AttributeId.numClientsSmf,
                                    new Integer(m_clientCountSmf.toString()));
                        } else {
                            attrList.add(AttributeId.numClientsSmf,
                                    NullAttributeValue.onlyInstance);
                        }

                        // Client Count Web
                        if (m_clientCountWeb.length() > 0) {
                            attrList.add(AttributeId.numClientsWeb,
                                    new Integer(m_clientCountWeb.toString()));
                        } else {
                            attrList.add(AttributeId.numClientsWeb,
                                    NullAttributeValue.onlyInstance);
                        }

                        DistinguishedName dn = null;

                        // The entry's own DN is generated from the full attribute list, so this
                        // step must run after every field above has been added.
                        dn = ((ClientUsername) callingObj).generateDN(routerDn,
                                com.dorlavan.im.objects.router.ClientUsername.class, attrList);

                        // The first attribute-value pair of the DN's relative name is added back
                        // into the record's attribute list.
                        attrList.add(dn.getRDN().getAVA(0));

                        // The name binding is looked up by DN. An IMException here or from
                        // generateDN becomes a SAXException that stops the whole parse.
                        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);

                        m_clientusernames.add(mo);
                    } catch (IMException e) {
                        throw new SAXException(e.getMessage(), e);
                    }

                    // clear out the various builders
                    m_name.delete(0, m_name.length());
                    // Buffers are emptied only after a record is built, so values from one entry
                    // never leak into the next.
                    m_vpnName.delete(0, m_vpnName.length());
                    m_enabled.delete(0, m_enabled.length());
                    m_dynamic.delete(0, m_dynamic.length());
                    m_clientProfile.delete(0, m_clientProfile.length());
                    m_aclProfile.delete(0, m_aclProfile.length());
                    m_clientCount.delete(0, m_clientCount.length());
                    m_clientCountSmf.delete(0, m_clientCountSmf.length());
                    m_clientCountWeb.delete(0, m_clientCountWeb.length());

                    // Clearing the flag lets the next client-username under the list start a new
                    // entry rather than be taken as a name.
                    m_inClientUsername = false;
                }
            }
        } else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(DYNAMIC)) {
            m_inDynamic = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
            m_inEnabled = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
            m_inClientProfile = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
            m_inClientCount = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_SMF)) {
            m_inClientCountSmf = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_WEB)) {
            m_inClientCountWeb = false;
        } else if (qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
            m_inClientUsernames = false;
        } else if (qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
            m_inUsernameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Only a cookie opened in startElement is read. Example: username-index-param text
            // "u7" and vpn-id-index-param text "3" give pagingUsernameIndex "u7" and
            // pagingVpnIdIndex 3.
            if (m_inMoreCookie) {
                try {
                    pagingUsernameIndex = m_usernameIndexParam.toString();
                    // Empty or non-numeric VPN id text makes Long.parseLong throw. That is wrapped
                    // as a SAXException here, and parse then wraps it as a SEMPParseException.
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                // Emptied so that a later cookie in the same reply starts from blank buffers.
                m_usernameIndexParam.delete(0, m_usernameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
            }
            m_inMoreCookie = false;
        }
    }

    /**
     * Routes text to the buffer of the element currently open; text outside any tracked element is
     * dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The name is checked first, so while m_inName is true no other buffer receives text.
        if (m_inName) {
            m_name.append(ch, start, length);
        } else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        } else if (m_inEnabled) {
            m_enabled.append(ch, start, length);
        } else if (m_inDynamic) {
            m_dynamic.append(ch, start, length);
        } else if (m_inClientProfile) {
            m_clientProfile.append(ch, start, length);
        } else if (m_inAclProfile) {
            m_aclProfile.append(ch, start, length);
        } else if (m_inClientCount) {
            m_clientCount.append(ch, start, length);
        } else if (m_inClientCountSmf) {
            m_clientCountSmf.append(ch, start, length);
        } else if (m_inClientCountWeb) {
            m_clientCountWeb.append(ch, start, length);
        }

        else if (m_inUsernameIndexParam) {
            m_usernameIndexParam.append(ch, start, length);
        } else if (m_inVpnIdIndexParam) {
            m_vpnIdIndexParam.append(ch, start, length);
        }
    }

    /**
     * Chooses a parse path by body size. In both paths results go to the list and the filter, and
     * the caller reads the records through getClientusernames.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

        // Example: a 4999-character body takes the typed-document path and returns that parser's
        // response; a 5000-character body is streamed with SAX.
        if (response.getBodyAsString().length() < 5000) {
            return parseClientUsernames(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(
                    response));
        }

        // initializeParser receives the raw body, while the SAX parse below reads a copy with the
        // adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());

        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            mSAXParser.parse(new InputSource(strreader), this);
            // processResponse runs after all SAX callbacks finish and before the filter update.
            // Any exception from it or from parsing is wrapped together with the modified body
            // text.
            processResponse();

            // Set the variables.
            if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
                // The filter moves to the next page only when both cookie values were read;
                // otherwise it is reset.
                if (pagingUsernameIndex != null && pagingUsernameIndex.length() > 0
                        && pagingVpnIdIndex >= 0) {
                    pageFilter.setNameIndex(pagingUsernameIndex);
                    pageFilter.setVpnIdIndex(pagingVpnIdIndex);
                } else {
                    // Paging cookie can be null if the paging is not required.
                    // No more data.
                    pageFilter.setNameIndex(null);
                    // With no usable cookie the VPN index is reset to -1, and a positive count is
                    // set to 0; a count of zero or less is left as is.
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }

        } catch (Exception e) {
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // This path returns a response with no document, so callers must read the records from
        // getClientusernames rather than from the response.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Walks the typed reply built by the default parser. Unlike the SAX path, the VPN and client
     * profile DNs are always generated from the values read, with no null fallback.
     */
    protected SEMPProtocolResponse parseClientUsernames(SEMPProtocolResponse response)
            throws SEMPParseException {
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        try {
            // The document path is walked again for each index. When num is 0, no records are
            // added, but the filter is still updated below.
            int num = replyDocument.getRpcReply().getRpc().getShow().getClientUsername()
                    .getClientUsernames().sizeOfClientUsernameArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow()
                            .getClientUsername().getClientUsernames().getClientUsernameArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, usernameType.getClientUsername());

                    String vpnName = usernameType.getMessageVpn();
                    DistinguishedName vpnDN = ((ClientUsername) callingObj).generateDN(routerDn,
                            com.dorlavan.im.objects.router.MessageVPN.class,
                            AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);

                    String profile = usernameType.getProfile();
                    AttributeList profileDnAttrList = new AttributeList();
                    profileDnAttrList.add(AttributeId.name, profile);
                    profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                    DistinguishedName profileDN = ((ClientUsername) callingObj).generateDN(
                            routerDn, com.dorlavan.im.objects.router.ClientProfile.class,
                            profileDnAttrList);
                    attrList.add(AttributeId.profile, profileDN);

                    // The ACL profile is first set to the null value, so the attribute is present
                    // even when the reply omits it; a DN is added only when the element is set.
                    attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                    if (usernameType.isSetAclProfile()) {
                        String aclProfile = usernameType.getAclProfile();
                        AttributeList dnAttrList = new AttributeList();
                        dnAttrList.add(AttributeId.name, aclProfile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);
                        DistinguishedName aclProfileDN = ((ClientUsername) callingObj).generateDN(
                                routerDn, com.dorlavan.im.objects.router.ACLProfile.class,
                                dnAttrList);
                        attrList.add(AttributeId.aclProfile, aclProfileDN);
                    }

                    // Enabled, dynamic and the total client count are always added from the typed
                    // getters; only the SMF and web counts fall back to the null value.
                    attrList.add(AttributeId.clientUsernameStatus,
                            Boolean.valueOf(usernameType.getEnabled()));

                    attrList.add(AttributeId.dynamicallyConfigured,
                            Boolean.valueOf(usernameType.getDynamicallyConfigured()));

                    attrList.add(AttributeId.numClients, Integer.valueOf(usernameType
                            .getNumClients()));

                    if (usernameType.isSetNumClientsServiceSmf()) {
                        attrList.add(AttributeId.numClientsSmf,
                                Integer.valueOf(usernameType.getNumClientsServiceSmf()));
                    } else {
                        attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
                    }

                    if (usernameType.isSetNumClientsServiceWeb()) {
                        attrList.add(AttributeId.numClientsWeb,
                                Integer.valueOf(usernameType.getNumClientsServiceWeb()));
                    } else {
                        attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
                    }

                    // As in the SAX path, the entry DN is generated from the completed attribute
                    // list, and its first relative-name pair is then added back to that list.
                    DistinguishedName dn = ((ClientUsername) callingObj).generateDN(routerDn,
                            com.dorlavan.im.objects.router.ClientUsername.class, attrList);

                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);

                    m_clientusernames.add(mo);
                }
            }

            // Set the variables.
            if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
                // The more-cookie holds an rpc request. It is parsed as an RpcDocument, and its
                // username and VPN id index parameters become the position of the next page.
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    RpcDocument document;
                    try {
                        // A cookie that does not parse as an RpcDocument raises
                        // ProcessingFailureException, carrying the XmlException as its cause.
                        document = RpcDocument.Factory.parse(replyDocument.getRpcReply()
                                .getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getClientUsername()
                                .getUsernameIndexParam();
                        long vpnIdIndex = document.getRpc().getShow().getClientUsername()
                                .getVpnIdIndexParam();
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setVpnIdIndex(vpnIdIndex);
                    } catch (XmlException e) {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } else {
                    // Paging cookie can be null if the paging is not required.
                    // No more data.
                    pageFilter.setNameIndex(null);
                    // Same reset as in the streamed path: a -1 VPN index, and the count forced to
                    // 0 when it was positive.
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }

            // The default parser's response is returned unchanged; the records themselves are read
            // through getClientusernames.
            return response;
        } catch (IMException e) {
            // An IMException from DN generation or name-binding lookup is wrapped together with
            // the response text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
    }

    /**
     * Returns the live list, not a copy, so records added by later parse calls also appear in it.
     */
    public List<ManagedObjectDetails> getClientusernames() {
        return m_clientusernames;
    }

}
