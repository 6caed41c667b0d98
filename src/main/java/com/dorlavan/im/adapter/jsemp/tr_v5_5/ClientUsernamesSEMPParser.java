/*
 * Turns a router's SEMP reply that lists client usernames into ManagedObjectDetails records. Each
 * record holds a name binding, a distinguished name and an attribute list with the username's VPN,
 * status, client profile, ACL profile and client count. parse picks one of two paths by body size.
 * Bodies under 5000 characters are parsed into an XmlBeans reply document and walked by
 * parseClientUsernames; longer ones are streamed through startElement, characters and endElement,
 * which share boolean position flags and text buffers. Both paths append to one result list, read
 * through getClientusernames, and both copy the reply's more-cookie position into a
 * NameMsgVpnPagingFilter, or clear it when the reply has none.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.ClientUsernameType;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Fields are never reset between parse calls, so records from a second parse on the same instance
 * are added after those of the first.
 */
public class ClientUsernamesSEMPParser extends SEMPSAXParser implements SEMPParser {

    /**
     * Tags are compared with equalsIgnoreCase against qName, so letter case in the reply does not
     * matter, but qName includes any prefix, so a prefixed tag would not match.
     */
    private static final String CLIENTUSERNAMES = "client-usernames";
    /**
     * The same name marks both the record wrapper and, nested one level inside it, the element
     * holding the username text; startElement and endElement tell them apart with
     * m_inClientUsername and m_inName.
     */
    private static final String CLIENTUSERNAME = "client-username";
    private static final String VPN_NAME = "message-vpn";
    private static final String ENABLED = "enabled";
    private static final String CLIENT_PROFILE = "profile";
    private static final String ACL_PROFILE = "acl-profile";
    private static final String CLIENT_COUNT = "num-clients";
    /**
     * more-cookie and its two index children are matched anywhere in the document, not only inside
     * client-usernames.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String USERNAME_INDEX_PARAM = "username-index-param";
    private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";

    /**
     * Each flag is set at its start tag and cleared at its end tag, and characters appends text
     * only to the buffer whose flag is on, so whitespace between elements is dropped.
     */
    private boolean m_inClientUsernames = false;
    private boolean m_inClientUsername = false;
    /**
     * True only inside the inner client-username; while it is set, the next client-username end
     * tag closes the name rather than the record.
     */
    private boolean m_inName = false;
    private boolean m_inVpnName = false;
    private boolean m_inEnabled = false;
    private boolean m_inClientProfile = false;
    private boolean m_inAclProfile = false;
    private boolean m_inClientCount = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inUsernameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;

    /**
     * Text of the current record. characters may deliver one element's text in several chunks,
     * hence appending. The buffers are emptied after each record is built so values cannot carry
     * into the next record.
     */
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_enabled = new StringBuilder();
    private StringBuilder m_clientProfile = new StringBuilder();
    private StringBuilder m_aclProfile = new StringBuilder();
    private StringBuilder m_clientCount = new StringBuilder();

    /**
     * Text of the more-cookie parameters, read and emptied when more-cookie ends.
     */
    private StringBuilder m_usernameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();

    /**
     * callingObj is cast to ClientUsername for every generateDN call, so any other type raises
     * ClassCastException while records are built.
     */
    private JSEMPObject callingObj = null;
    private DistinguishedName routerDn = null;
    /**
     * Only a NameMsgVpnPagingFilter is acted on; any other filter, or null, leaves paging
     * untouched.
     */
    private Filter filter = null;

    /**
     * Sentinels meaning no cookie was read: a null name and -1 for the VPN id. parse treats the
     * cookie as absent unless the name is non-empty and the id is zero or more.
     */
    private String pagingUsernameIndex = null;
    private long pagingVpnIdIndex = -1;

    /**
     * Filled in reply order by both parse paths.
     */
    private List<ManagedObjectDetails> m_clientusernames = new LinkedList<ManagedObjectDetails>();

    /**
     * Stores the arguments for use while records are built; routerDn is the base passed to every
     * generateDN call.
     */
    public ClientUsernamesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        // Order of the tests matters: the outer client-username is taken only when no record is
        // open, so a client-username inside an open record is read as the name element. Example:
        // client-usernames > client-username > client-username("alice") sets m_inClientUsernames,
        // then m_inClientUsername, then m_inName.
        if (!m_inClientUsernames && qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
            m_inClientUsernames = true;
        } else if (m_inClientUsernames && !m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            m_inClientUsername = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            // nested client-username element holds the name itself
            m_inName = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
            m_inEnabled = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
            m_inClientProfile = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = true;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
            m_inClientCount = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
            m_inUsernameIndexParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = true;
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        super.endElement(uri, localName, qName);

        // With a record open, the first client-username end tag closes the inner name element and
        // the second builds the record. In the example above, the end of "alice" resets m_inName,
        // and the next end tag adds the record.
        if (qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            if (m_inClientUsernames && m_inClientUsername) {
                if (m_inName) {
                    m_inName = false;
                } else {
                    try {
                        // Each optional field becomes NullAttributeValue.onlyInstance when its
                        // element was absent or empty, so every record carries the same attribute
                        // ids.
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.name, m_name.toString());

                        DistinguishedName vpnDN = null;
                        if (m_vpnName.length() > 0) {
                            vpnDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, m_vpnName.toString());
                            attrList.add(AttributeId.msgVpn, vpnDN);
                        }
                        else {
                            attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                        }
                        if (m_enabled.length() > 0) {
                            // Boolean(String) yields true only for "true" in any letter case, so
                            // "false", "yes" or any other text gives false.
                            attrList.add(AttributeId.clientUsernameStatus, new Boolean(m_enabled.toString()));
                        }
                        else {
                            attrList.add(AttributeId.clientUsernameStatus, NullAttributeValue.onlyInstance);
                        }
                        if (m_clientProfile.length() > 0) {
                            DistinguishedName profileDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.name, m_clientProfile.toString());
                            attrList.add(AttributeId.profile, profileDN);

                        }
                        else {
                            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
                        }

                        // The ACL profile DN is built from its name plus the VPN DN; when the
                        // message-vpn text was empty, vpnDN is still null here.
                        if (m_aclProfile.length() > 0) {
                            AttributeList dnAttrList = new AttributeList();
                            dnAttrList.add(AttributeId.name, m_aclProfile.toString());
                            dnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName aclProfileDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                            attrList.add(AttributeId.aclProfile, aclProfileDN);

                        }
                        else {
                            attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                        }

                        if (m_clientCount.length() > 0) {
                            // A non-numeric count throws NumberFormatException, which the
                            // IMException catch below does not handle, so it leaves the SAX run
                            // and parse wraps it in SEMPParseException.
                            attrList.add(AttributeId.numClients, new Integer(m_clientCount.toString()));
                        }
                        else {
                            attrList.add(AttributeId.numClients, NullAttributeValue.onlyInstance);
                        }
                        DistinguishedName dn = null;
                        // The username DN is derived from the attributes gathered so far, and the
                        // first AVA of its RDN is then added to the attribute list as well.
                        dn = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                        attrList.add(dn.getRDN().getAVA(0));
                        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                        m_clientusernames.add(mo);
                    } catch (IMException e) {
                        // SAX callbacks may only throw SAXException, so the IMException is
                        // wrapped; parse later rewraps it as SEMPParseException.
                        throw new SAXException(e.getMessage(), e);
                    }

                    // The buffers are cleared only after a successful build. m_inClientUsername is
                    // reset last so the next client-username start opens a new record.
                    m_name.delete(0, m_name.length());
                    m_vpnName.delete(0, m_vpnName.length());
                    m_enabled.delete(0, m_enabled.length());
                    m_clientProfile.delete(0, m_clientProfile.length());
                    m_aclProfile.delete(0, m_aclProfile.length());
                    m_clientCount.delete(0, m_clientCount.length());

                    m_inClientUsername = false;
                }
            }
        } else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
            m_inEnabled = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
            m_inClientProfile = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = false;
        } else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
            m_inClientCount = false;
        } else if (qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
            m_inClientUsernames = false;
        } else if (qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
            m_inUsernameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Both parameters are required: an empty or non-numeric vpn-id-index-param makes
            // parseLong throw, and that is rethrown as SAXException. Example: username-index-param
            // "bob" and vpn-id-index-param "3" give pagingUsernameIndex "bob" and pagingVpnIdIndex
            // 3.
            if (m_inMoreCookie) {
                try {
                    pagingUsernameIndex = m_usernameIndexParam.toString();
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                m_usernameIndexParam.delete(0, m_usernameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
            }
            m_inMoreCookie = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (m_inName) {
            m_name.append(ch, start, length);
        } else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        } else if (m_inEnabled) {
            m_enabled.append(ch, start, length);
        } else if (m_inClientProfile) {
            m_clientProfile.append(ch, start, length);
        } else if (m_inAclProfile) {
            m_aclProfile.append(ch, start, length);
        } else if (m_inClientCount) {
            m_clientCount.append(ch, start, length);
        } else if (m_inUsernameIndexParam) {
            m_usernameIndexParam.append(ch, start, length);
        } else if (m_inVpnIdIndexParam) {
            m_vpnIdIndexParam.append(ch, start, length);
        }
    }

    /**
     * Returns the document response for short bodies. The SAX path returns a response built with
     * null, so its records are available only through getClientusernames.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // small responses go through the document parser, larger ones are streamed via SAX
        if (response.getBodyAsString().length() < 5000) {
            // The 5000 threshold counts characters of the body string. The reply document comes
            // from the shared default SEMP parser.
            return parseClientUsernames(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }

        super.initializeParser(response.getBodyAsString());

        // The namespace insertion works on a new StringBuffer built from the body, and that same
        // text is attached to any SEMPParseException.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterv5_5.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        InputSource inputSource = new InputSource(strreader);
        try {
            // Any exception from the SAX run, processResponse or the filter update, including
            // SAXExceptions raised by the callbacks, ends up as one SEMPParseException.
            mSAXParser.parse(inputSource, this);
            processResponse();
            if (this.filter != null && this.filter instanceof NameMsgVpnPagingFilter) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) this.filter;
                // Example: after a cookie with "bob" and 3, the filter resumes from there. With no
                // cookie the index is cleared and a positive count is set to 0.
                if (this.pagingUsernameIndex != null && this.pagingUsernameIndex.length() > 0 && this.pagingVpnIdIndex >= 0) {
                    pageFilter.setNameIndex(pagingUsernameIndex);
                    pageFilter.setVpnIdIndex(pagingVpnIdIndex);
                } else
                {
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }
        } catch (Exception e) {
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        return new SEMPProtocolResponse(null);

    }

    /**
     * Walks the client-usernames array of the reply document in index order and builds the same
     * attribute ids as the SAX path. Here message-vpn, profile, enabled and num-clients come
     * straight from the schema getters, with no empty-value fallback.
     */
    protected SEMPProtocolResponse parseClientUsernames(SEMPProtocolResponse response) throws SEMPParseException {

        // The cast assumes the response holds an RpcReplyDocument. The getter chain from
        // getRpcReply down to getClientUsernames is evaluated again for each element.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        try {

            int num = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {

                    ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, usernameType.getClientUsername());
                    String vpnName = usernameType.getMessageVpn();
                    DistinguishedName vpnDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    String profile = usernameType.getProfile();
                    DistinguishedName profileDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.name, profile);
                    attrList.add(AttributeId.profile, profileDN);
                    // The null ACL value is added first, and an ACL profile DN is added after it
                    // only when the acl-profile element is set.
                    attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                    if (usernameType.isSetAclProfile()) {
                        String aclProfile = usernameType.getAclProfile();
                        AttributeList dnAttrList = new AttributeList();
                        dnAttrList.add(AttributeId.name, aclProfile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);
                        DistinguishedName aclProfileDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                        attrList.add(AttributeId.aclProfile, aclProfileDN);
                    }
                    attrList.add(AttributeId.clientUsernameStatus, usernameType.getEnabled());
                    attrList.add(AttributeId.numClients, usernameType.getNumClients());

                    DistinguishedName dn = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    m_clientusernames.add(mo);
                }
            }

            if (this.filter != null && this.filter instanceof NameMsgVpnPagingFilter) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) this.filter;
                // The more-cookie content is parsed again as an RPC document to read the username
                // index and the VPN id index; an XmlException becomes ProcessingFailureException.
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    RpcDocument document;
                    try {
                        document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getClientUsername().getUsernameIndexParam();
                        long vpnIdIndex = document.getRpc().getShow().getClientUsername().getVpnIdIndexParam();
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setVpnIdIndex(vpnIdIndex);
                    } catch (XmlException e) {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } else {
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }
        } catch (IMException e) {
            // An IMException raised anywhere in the walk is rethrown as SEMPParseException
            // carrying response.toString().
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }

        return response;
    }

    /**
     * Returns the field itself, so callers also see records added by any later parse on this
     * instance.
     */
    public List<ManagedObjectDetails> getClientusernames() {
        return m_clientusernames;
    }

}
