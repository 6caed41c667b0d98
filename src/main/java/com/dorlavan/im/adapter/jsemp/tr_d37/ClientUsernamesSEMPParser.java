/*
 * Turns a SEMP reply listing client usernames into ManagedObjectDetails records, one per entry,
 * and moves a paging filter forward from the reply's more-cookie. parse chooses the route by body
 * size. Bodies under 5000 characters go through the shared document parser and
 * parseClientUsernames, which walks the typed XmlBeans tree. Larger bodies are streamed through
 * SAX: startElement, characters and endElement share in-element flags and text buffers and build
 * one record each time an entry closes. Both routes resolve DNs through the calling ClientUsername
 * object and append to one list, which getClientusernames returns and which keeps growing across
 * calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ClientUsernameType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Acts as its own SAX content handler, so every field below is per-parse state that the callbacks
 * read and write in document order.
 */
public class ClientUsernamesSEMPParser extends SEMPSAXParser implements
        SEMPParser {

    private static final String CLIENTUSERNAMES = "client-usernames";
    /**
     * Names both an entry element and that entry's name child, so startElement and endElement tell
     * them apart by nesting depth and not by tag.
     */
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

    /**
     * Each flag is true between the start and end tags of its element; characters uses them to
     * pick which buffer gets text.
     */
    private boolean m_inClientUsernames = false;
    private boolean m_inClientUsername = false;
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
     * Text is appended because SAX may split one element's text across several characters calls;
     * the per-entry buffers are emptied after each entry is built.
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
     * Cast to ClientUsername wherever a DN is generated, so any other type fails with
     * ClassCastException during parsing.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    private Filter filter;
    /**
     * Filled only from a more-cookie seen on the SAX route; null and -1 mean no next page.
     */
    private String pagingUsernameIndex = null;
    private long pagingVpnIdIndex = -1;
    /**
     * Shared by both parse routes and never cleared here, so records from repeated parse calls
     * accumulate.
     */
    private List<ManagedObjectDetails> m_clientusernames = new LinkedList<ManagedObjectDetails>();

    /**
     * Only stores its arguments; a null filter skips all paging updates.
     */
    public ClientUsernamesSEMPParser(DistinguishedName routerDn,
            JSEMPObject callingObj, Filter filter)
            throws ParserConfigurationException, SAXException {

        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    /**
     * Sets at most one flag per start tag; the else-if order matters because the entry and name
     * elements share the tag client-username.
     */
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        // The outer list element is recognised only once until its end tag clears the flag.
        if (!m_inClientUsernames && qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
            m_inClientUsernames = true;
        }

        else if (m_inClientUsernames && !m_inClientUsername
                && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            // The first client-username inside the list opens an entry.
            m_inClientUsername = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            // A client-username nested inside an open entry is the entry's name field, e.g.
            // <client-username><client-username>alice</client-username>...</client-username>.
            m_inName = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(DYNAMIC)) {
            m_inDynamic = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
            m_inEnabled = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
            m_inClientProfile = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
            m_inClientCount = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_SMF)) {
            m_inClientCountSmf = true;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_WEB)) {
            m_inClientCountWeb = true;
        }

        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Matched at any depth, not only inside the list, so the paging cookie is picked up
            // wherever it appears.
            m_inMoreCookie = true;
        }

        else if (m_inMoreCookie
                && qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
            // Index parameters count only inside the cookie, so same-named tags elsewhere are
            // ignored.
            m_inUsernameIndexParam = true;
        }

        else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = true;
        }
    }

    /**
     * Clears the flag for the closing element; the close of a whole entry also builds its record
     * from the buffered text and resets the buffers.
     */
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        super.endElement(uri, localName, qName);

        // Every client-username end tag lands here, whether it closes the name child or the entry.
        if (qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            if (m_inClientUsernames && m_inClientUsername) {
                // The name child closes first and still has its flag set, so clearing it here
                // keeps the entry open for the remaining fields.
                if (m_inName) {
                    m_inName = false;
                } else {
                    // Each field with no text gets NullAttributeValue rather than being left out,
                    // so every record carries the same set of attribute ids.
                    try {
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.name, m_name.toString());
                        DistinguishedName vpnDN = null;
                        // With no VPN name, vpnDN stays null and the profile and ACL DNs below are
                        // built with a null msgVpn.
                        if (m_vpnName.length() > 0)
                        {
                            vpnDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, m_vpnName.toString());
                            attrList.add(AttributeId.msgVpn, vpnDN);
                        }
                        else {
                            attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                        }
                        
                        // Boolean's string constructor gives true only for "true" in any case; any
                        // other text, such as "yes", becomes false.
                        if (m_enabled.length() > 0)
                            attrList.add(AttributeId.clientUsernameStatus, new Boolean(m_enabled.toString()));
                        else 
                            attrList.add(AttributeId.clientUsernameStatus, NullAttributeValue.onlyInstance);
                        
                        if (m_dynamic.length() > 0)
                            attrList.add(AttributeId.dynamicallyConfigured, new Boolean(m_dynamic.toString()));
                        else 
                            attrList.add(AttributeId.dynamicallyConfigured, NullAttributeValue.onlyInstance);
                            
                        DistinguishedName profileDN = null;
                        if (m_clientProfile.length() > 0)
                        {
                            AttributeList profileDnAttrList = new AttributeList();
                            profileDnAttrList.add(AttributeId.name, m_clientProfile.toString());
                            // Profile DNs are scoped under the entry's VPN DN, so the same profile
                            // name in two VPNs gives two DNs.
                            profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                            profileDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
                            attrList.add(AttributeId.profile, profileDN);
                        }
                        else {
                            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
                        }
                        
                        if (m_aclProfile.length() > 0) {
                            AttributeList dnAttrList = new AttributeList();
                            dnAttrList.add(AttributeId.name, m_aclProfile.toString());
                            dnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName aclProfileDN = ((ClientUsername) callingObj)
                                    .generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                            attrList.add(AttributeId.aclProfile, aclProfileDN);
                        }
                        else {
                            attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                        }
                        
                        // Non-numeric text throws NumberFormatException, which the IMException
                        // catch does not handle; it leaves endElement and parse turns it into
                        // SEMPParseException.
                        if (m_clientCount.length() > 0)
                            attrList.add(AttributeId.numClients, new Integer(m_clientCount.toString()));
                        else 
                            attrList.add(AttributeId.numClients, NullAttributeValue.onlyInstance);
                            
                        if (m_clientCountSmf.length() > 0)
                            attrList.add(AttributeId.numClientsSmf, new Integer(m_clientCountSmf.toString()));
                        else 
                            attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
                            
                        if (m_clientCountWeb.length() > 0)
                            attrList.add(AttributeId.numClientsWeb, new Integer(m_clientCountWeb.toString()));
                        else 
                            attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
                            
                        DistinguishedName dn = null;
                        // The username DN is derived from the attributes gathered so far, so all
                        // fields must be added before this call.
                        dn = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                        // The DN's first RDN value is added back as an attribute so the record
                        // holds its naming value alongside the rest.
                        attrList.add(dn.getRDN().getAVA(0));

                        // The name binding is looked up from the finished DN and bundled with it
                        // into the stored record.
                        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                        m_clientusernames.add(mo);
                    } catch (IMException e) {
                        throw new SAXException(e.getMessage(), e);
                    }
                    // Buffers are emptied only after a successful build; without this, the next
                    // entry's text would be appended to this one's.
                    m_name.delete(0, m_name.length());
                    m_vpnName.delete(0, m_vpnName.length());
                    m_enabled.delete(0, m_enabled.length());
                    m_dynamic.delete(0, m_dynamic.length());
                    m_clientProfile.delete(0, m_clientProfile.length());
                    m_aclProfile.delete(0, m_aclProfile.length());
                    m_clientCount.delete(0, m_clientCount.length());
                    m_clientCountSmf.delete(0, m_clientCountSmf.length());
                    m_clientCountWeb.delete(0, m_clientCountWeb.length());
                    // Clearing this lets the next client-username tag open a new entry instead of
                    // being read as a name.
                    m_inClientUsername = false;
                }

            }
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
            // Field flags are cleared only while inside an entry, mirroring how startElement set
            // them.
            m_inVpnName = false;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(DYNAMIC)) {
            m_inDynamic = false;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
            m_inEnabled = false;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
            m_inClientProfile = false;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = false;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
            m_inClientCount = false;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_SMF)) {
            m_inClientCountSmf = false;
        }

        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_WEB)) {
            m_inClientCountWeb = false;
        }

        else if (qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
            // Closing the list lets a later list element be recognised again by startElement.
            m_inClientUsernames = false;
        }

        else if (qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
            // Index flags are cleared on any matching end tag, without checking for an open
            // cookie.
            m_inUsernameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        }

        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // The cookie is read only once its children have closed, so both index buffers are
            // complete here.
            if (m_inMoreCookie) {
                try {
                    pagingUsernameIndex = m_usernameIndexParam.toString();
                    // An absent or non-numeric VPN id index makes parseLong throw, and the whole
                    // parse fails as a SAXException.
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                m_usernameIndexParam.delete(0, m_usernameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
            }
            // Reset in every case so a later cookie tag starts fresh.
            m_inMoreCookie = false;
        }
    }

    /**
     * Routes text to the first buffer whose flag is set; text outside any tracked element is
     * dropped.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        super.characters(ch, start, length);

        if (m_inName) {
            m_name.append(ch, start, length);
        }

        else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        }

        else if (m_inEnabled) {
            m_enabled.append(ch, start, length);
        }

        else if (m_inDynamic) {
            m_dynamic.append(ch, start, length);
        }

        else if (m_inClientProfile) {
            m_clientProfile.append(ch, start, length);
        }

        else if (m_inAclProfile) {
            m_aclProfile.append(ch, start, length);
        }

        else if (m_inClientCount) {
            m_clientCount.append(ch, start, length);
        }

        else if (m_inClientCountSmf) {
            m_clientCountSmf.append(ch, start, length);
        }

        else if (m_inClientCountWeb) {
            m_clientCountWeb.append(ch, start, length);
        }

        else if (m_inUsernameIndexParam) {
            m_usernameIndexParam.append(ch, start, length);
        }

        else if (m_inVpnIdIndexParam) {
            m_vpnIdIndexParam.append(ch, start, length);
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

        // small responses go through the document parser, large ones are streamed through SAX
        if (response.getBodyAsString().length() < 5000) {
            // The document route returns the parsed response object, unlike the SAX route below.
            return parseClientUsernames(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }

        // The base parser is prepared from the raw body, then the SAX input is built from a
        // namespace-adjusted copy.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The adapter namespace is inserted into the buffer before parsing, so SAX reads the
        // edited text, not the raw body.
        IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        try {
            // parse the doc and thus call the parser function.
            mSAXParser.parse(new InputSource(strreader), this);

            // Called after the SAX pass has filled the list and paging fields.
            processResponse();

            // if this is a filtered query, update or clear paging info
            if (filter != null) {
                if (filter instanceof NameMsgVpnPagingFilter) {
                    NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
                    //If we have valid more cookie info, then use it.
                    if (pagingUsernameIndex != null && pagingUsernameIndex.length() > 0 && pagingVpnIdIndex >= 0) {
                        // A cookie counts only with a non-empty name index and a VPN id of zero or
                        // more; it moves the filter to the next page.
                        pageFilter.setNameIndex(pagingUsernameIndex);
                        pageFilter.setVpnIdIndex(pagingVpnIdIndex);
                    } else {
                        // No usable cookie means the last page: indexes are cleared and a positive
                        // count drops to 0, e.g. a count of 50 becomes 0.
                        pageFilter.setNameIndex(null);
                        pageFilter.setVpnIdIndex(-1);
                        if (pageFilter.getCount() > 0)
                            pageFilter.setCount(0);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including SAX, number-format and IM errors, is rethrown with the edited
            // body attached for context.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // Records from this route are read through getClientusernames; the returned response
        // carries no document.
        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Reads the already-parsed XmlBeans reply, so the body must be the expected RpcReplyDocument
     * or the cast fails.
     */
    protected SEMPProtocolResponse parseClientUsernames(SEMPProtocolResponse response) throws SEMPParseException {
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        try {
            
            // The full element path is followed without null checks, so the reply must contain the
            // show/client-username/client-usernames chain.
            int num = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray();
            // With zero entries no records are made, but the paging update below still runs.
            if (num > 0) { //Only handle the case when there is at least one client username entry in this block.
                for (int i=0; i<num; i++)
                {
                    ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, usernameType.getClientUsername());
                    DistinguishedName vpnDN = null;
                    String vpnName = usernameType.getMessageVpn();
                    // Unlike the SAX route, a VPN DN is always generated here, whatever
                    // getMessageVpn returns.
                    vpnDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);

                    DistinguishedName profileDN = null;
                    String profile = usernameType.getProfile();
                    AttributeList profileDnAttrList = new AttributeList();
                    profileDnAttrList.add(AttributeId.name, profile);
                    profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                    profileDN = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
                    attrList.add(AttributeId.profile, profileDN);
                    // The null value is put in first; when the reply sets an ACL profile, a DN for
                    // it is then added under the same id.
                    attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                    if (usernameType.isSetAclProfile())
                    {
                        String aclProfile = usernameType.getAclProfile();
                        AttributeList dnAttrList = new AttributeList();
                        dnAttrList.add(AttributeId.name, aclProfile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);
                        DistinguishedName aclProfileDN = ((ClientUsername) callingObj).generateDN(
                                routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);

                        attrList.add(AttributeId.aclProfile, aclProfileDN);
                    }

                    // Status, dynamic flag and client count come from the typed getters without
                    // checking that they are set, unlike the two per-service counts.
                    attrList.add(AttributeId.clientUsernameStatus, usernameType.getEnabled());
                    attrList.add(AttributeId.dynamicallyConfigured, usernameType.getDynamicallyConfigured());
                    attrList.add(AttributeId.numClients, usernameType.getNumClients());
                    if (usernameType.isSetNumClientsServiceSmf())
                        attrList.add(AttributeId.numClientsSmf, usernameType.getNumClientsServiceSmf());
                    else
                        attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
                    if (usernameType.isSetNumClientsServiceWeb())
                        attrList.add(AttributeId.numClientsWeb, usernameType.getNumClientsServiceWeb());
                    else
                        attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
                    
                    DistinguishedName dn = null;
                    // As on the SAX route, the username DN comes from the full attribute list, and
                    // its first RDN value is added back.
                    dn = ((ClientUsername) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    m_clientusernames.add(mo);
                }
            }
            
            //End of processing logic for last element. Process more cookie if there is one.
            // if this is a filtered query, update or clear paging info
            if (filter != null) {
                if (filter instanceof NameMsgVpnPagingFilter) {
                    NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
                    // The presence of the cookie element alone decides whether there is a next
                    // page; its contents are parsed as an rpc request.
                    if (replyDocument.getRpcReply().isSetMoreCookie()) {
                        try {
                            // The cookie is serialised and reparsed as an RpcDocument to read the
                            // username and VPN id indexes for the next request.
                            RpcDocument document = RpcDocument.Factory
                                    .parse(replyDocument.getRpcReply().getMoreCookie().toString());
                            String nameIndex = document.getRpc().getShow()
                                    .getClientUsername().getUsernameIndexParam();
                            long vpnIdIndex = document.getRpc().getShow()
                                    .getClientUsername().getVpnIdIndexParam();
    
                            pageFilter.setNameIndex(nameIndex);
                            pageFilter.setVpnIdIndex(vpnIdIndex);
                        } catch (XmlException e) {
                            // A cookie that does not parse as an rpc document stops processing
                            // instead of leaving stale paging data.
                            throw new ProcessingFailureException("Cannot parse more cookies", e);
                        }
                    } else {
                        // Last page, clear paging information
                        pageFilter.setNameIndex(null);
                        // Same last-page reset as the SAX route: no indexes, and a positive count
                        // is cut to 0.
                        pageFilter.setVpnIdIndex(-1);
                        if (pageFilter.getCount() > 0)
                            pageFilter.setCount(0);
                    }
                }
            }
        } catch (IMException e) {
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }

        // Returns the input response unchanged; the records built here go only into the shared
        // list.
        return response;
    }

    /**
     * Returns the live list, not a copy, holding every record from every parse on this instance.
     */
    public List<ManagedObjectDetails> getClientusernames() {
        return m_clientusernames;
    }
}
