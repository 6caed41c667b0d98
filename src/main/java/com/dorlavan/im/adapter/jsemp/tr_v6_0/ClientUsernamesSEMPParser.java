/*
 * Turns a SEMP reply that lists client usernames into ManagedObjectDetails entries, and updates a
 * paging filter from the reply's more-cookie. parse picks the reading method by body size: bodies
 * under 5000 characters go through an XMLBeans document and parseClientUsernames, and larger ones
 * are streamed through the SAX callbacks startElement, characters and endElement. The SAX path
 * keeps its state in boolean "inside element" flags and StringBuilders that gather element text.
 * Each entry is built when its client-username element closes. Both paths append to the same list,
 * which callers read through getClientusernames.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.ClientUsernameType;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class ClientUsernamesSEMPParser extends SEMPSAXParser implements SEMPParser
{
    /**
     * Element names are matched with equalsIgnoreCase, so a reply with "Client-Username" is
     * handled the same as "client-username".
     */
    private final static String CLIENTUSERNAMES = "client-usernames";
    private final static String CLIENTUSERNAME = "client-username";
    private final static String VPN_NAME = "message-vpn";
    private final static String ENABLED = "enabled";
    private final static String CLIENT_PROFILE = "profile";
    private final static String ACL_PROFILE = "acl-profile";
    private final static String CLIENT_COUNT = "num-clients";
    private final static String MORE_COOKIE = "more-cookie";
    private final static String USERNAME_INDEX_PARAM = "username-index-param";
    private final static String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
    /**
     * Each flag is true while the SAX reader is inside the named element; characters uses them to
     * pick which builder gets the text.
     */
    private boolean m_inClientUsernames = false;
    private boolean m_inClientUsername = false;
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
     * Text arrives in chunks, so each value is appended here and read only when its entry or
     * more-cookie closes.
     */
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_enabled = new StringBuilder();
    private StringBuilder m_clientProfile = new StringBuilder();
    private StringBuilder m_aclProfile = new StringBuilder();
    private StringBuilder m_clientCount = new StringBuilder();
    private StringBuilder m_usernameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();
    /**
     * Must be a ClientUsername, since every DN in both paths is made through a cast of this object
     * to that type.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    private Filter filter;

    /**
     * The values null and -1 mean no usable more-cookie was read; parse checks both before moving
     * the paging filter forward.
     */
    private String pagingUsernameIndex = null;
    private long pagingVpnIdIndex = -1;

    /**
     * Never cleared, so a second parse on the same instance appends to the earlier results.
     */
    private List<ManagedObjectDetails> m_clientusernames = new LinkedList<ManagedObjectDetails>();

    /**
     * Only stores its arguments; the SAX reader is set up later by initializeParser in parse.
     */
    public ClientUsernamesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)  throws ParserConfigurationException, SAXException {
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    /**
     * The same name, client-username, marks both an entry and the entry's name child. The first
     * one inside client-usernames opens the entry, and a second one nested inside it opens the
     * name.
     */
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        
        super.startElement(uri, localName, qName, attributes);        
        if (!m_inClientUsernames 
                    && qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
                    m_inClientUsernames = true;
        } else if (m_inClientUsernames && !m_inClientUsername
                    && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
                    m_inClientUsername = true;
        } else if (m_inClientUsername 
                    && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
                    // Nested client-username, so its text is the user name, e.g. u1 in
                    // <client-username><client-username>u1</client-username>...</client-username>.
                    m_inName = true;
        } else if (m_inClientUsername 
                    && qName.equalsIgnoreCase(VPN_NAME)) {
                    m_inVpnName = true;
        } else if (m_inClientUsername 
                    && qName.equalsIgnoreCase(ENABLED)) {
                    m_inEnabled = true;
        } else if (m_inClientUsername 
                    && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
                    m_inClientProfile = true;
        } else if (m_inClientUsername 
                    && qName.equalsIgnoreCase(ACL_PROFILE)) {
                    m_inAclProfile = true;
        } else if (m_inClientUsername 
                    && qName.equalsIgnoreCase(CLIENT_COUNT)) {
                    m_inClientCount = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;
        } else if (m_inMoreCookie
                    && qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
            m_inUsernameIndexParam = true;
        } else if (m_inMoreCookie
                    && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = true;
        } 
    }

    
    public void endElement(String uri, String localName, String qName)
    throws SAXException {
        super.endElement(uri, localName, qName);
        // A closing client-username either ends the name child or ends the whole entry; m_inName
        // tells them apart.
        if (qName.equalsIgnoreCase(CLIENTUSERNAME)) {
            if (m_inClientUsernames && m_inClientUsername) {
                if (m_inName) {
                    m_inName = false;
                } else {
                    // Each attribute gets a Null value when its element was missing or empty, so
                    // every entry has the same set of attribute ids.
                    try {
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.name, m_name.toString());
                        DistinguishedName vpnDN = null;
                        if (m_vpnName.length() > 0) {
                            vpnDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, m_vpnName.toString());
                            attrList.add(AttributeId.msgVpn, vpnDN);
                        } else {
                            attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                        }
                        if (m_enabled.length() > 0) {
                            // new Boolean(String) is true only for "true" in any case, so "yes" or
                            // "1" becomes false.
                            attrList.add(AttributeId.clientUsernameStatus, new Boolean(m_enabled.toString()));
                        } else {
                            attrList.add(AttributeId.clientUsernameStatus, NullAttributeValue.onlyInstance);
                        }
                        if (m_clientProfile.length() > 0) {
                            DistinguishedName profileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.name, m_clientProfile.toString());
                            attrList.add(AttributeId.profile, profileDN);
                        } else {
                            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
                        }
                        if (m_aclProfile.length() > 0) {
                            AttributeList dnAttrList = new AttributeList();
                            dnAttrList.add(AttributeId.name, m_aclProfile.toString());
                            // The ACL profile DN is keyed by both its name and the entry's VPN DN,
                            // so the same ACL name in two VPNs gives two DNs.
                            dnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName aclProfileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                            attrList.add(AttributeId.aclProfile, aclProfileDN);
                        } else {
                            attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                        }
                        if (m_clientCount.length() > 0) {
                            // A non-numeric num-clients makes new Integer throw
                            // NumberFormatException, which this catch, being for IMException only,
                            // does not take.
                            attrList.add(AttributeId.numClients, new Integer(m_clientCount.toString()));
                        } else {
                            attrList.add(AttributeId.numClients, NullAttributeValue.onlyInstance);
                        }
                        DistinguishedName dn = null;
                        // The entry's own DN is made from the whole attribute list, so every
                        // attribute above must already be in it.
                        dn = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                        // Adds the naming attribute from the DN's first RDN part to the entry's
                        // attributes.
                        attrList.add(dn.getRDN().getAVA(0));
                        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                        m_clientusernames.add(mo);
                    } catch (IMException e) {
                        throw new SAXException(e.getMessage(), e);
                    }
                    // clear the StringBuilder objects
                    m_name.delete(0, m_name.length());
                    // Clearing is needed because the builders only append; without it the next
                    // entry's text would be joined to this one's. If the block above throws, no
                    // clearing happens.
                    m_vpnName.delete(0, m_vpnName.length());
                    m_enabled.delete(0, m_enabled.length());
                    m_clientProfile.delete(0, m_clientProfile.length());
                    m_aclProfile.delete(0, m_aclProfile.length());
                    m_clientCount.delete(0, m_clientCount.length());
                    
                    // Closes the entry, so the next client-username opens a new entry rather than
                    // a name.
                    m_inClientUsername = false;
                }
            }
        } else if (m_inClientUsername 
                && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = false;
        } else if (m_inClientUsername 
                && qName.equalsIgnoreCase(ENABLED)) {
            m_inEnabled = false;
        } else if (m_inClientUsername 
                && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
            m_inClientProfile = false;
        } else if (m_inClientUsername 
                && qName.equalsIgnoreCase(ACL_PROFILE)) {
            m_inAclProfile = false;
        } else if (m_inClientUsername 
                && qName.equalsIgnoreCase(CLIENT_COUNT)) {
            m_inClientCount = false;
        } else if (qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
            m_inClientUsernames = false;
        } else if (qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)){
            m_inUsernameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)){
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // The index values are taken only when the cookie was opened. An empty
            // vpn-id-index-param makes Long.parseLong("") throw, and that surfaces as a
            // SAXException.
            if (m_inMoreCookie) {
                try {
                    pagingUsernameIndex = m_usernameIndexParam.toString();
                    pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                // clear the paging StringBuilder objects
                m_usernameIndexParam.delete(0, m_usernameIndexParam.length());
                // Reset so a later cookie does not append to these digits, e.g. "3" then "3" would
                // become "33".
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
            }
            m_inMoreCookie = false;
        }
    }

    /**
     * Calls the parent first, then sends the chunk to the first builder whose flag is set, in the
     * order below; at most one builder gets each chunk.
     */
    public void characters(char[] ch, int start, int length)
    throws SAXException {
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
     * Picks the reading method by body length; e.g. 4999 characters take the document path and
     * 5000 take the SAX path.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // For small responses use the default document parser, otherwise SAX parsing
        if (response.getBodyAsString().length() < 5000) {
            // The document path returns the parsed response itself, while the SAX path below
            // returns an empty one; either way the entries are read through getClientusernames.
            return parseClientUsernames(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        // The original body is given to initializeParser, and the body with the namespace added is
        // what gets parsed.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // Adds the adapter namespace to a copy of the body before the SAX reader sees it.
        IM_SEMPProtocolTRAdapterv6_0.insertAdapterNamespace(respBodyBuffer);
        StringReader reader = new StringReader(respBodyBuffer.toString());
        try {
            // Drives startElement, characters and endElement on this object, filling
            // m_clientusernames and the paging fields.
            mSAXParser.parse(new InputSource(reader), this);
            processResponse();
            // Only a NameMsgVpnPagingFilter is updated; for other filters or null the page state
            // is left alone.
            if (filter != null && (filter instanceof NameMsgVpnPagingFilter)) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
               
                // A cookie with username-index-param u7 and vpn-id-index-param 3 sets the filter
                // to name u7 and VPN id 3 for the next request.
                if (pagingUsernameIndex != null && pagingUsernameIndex.length() > 0 && pagingVpnIdIndex >= 0) {
                    pageFilter.setNameIndex(pagingUsernameIndex);
                    pageFilter.setVpnIdIndex(pagingVpnIdIndex);
                } else {
                    // With no usable cookie both indices are cleared, and a positive count is set
                    // to 0.
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);
                }
            }
        }
        catch (Exception e)
        {
            // Every failure in the SAX path, including one from setting the filter, becomes a
            // SEMPParseException that carries the namespaced body.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        
        // The response carries null; the results stay in m_clientusernames.
        return new SEMPProtocolResponse(null);
    }

    /**
     * Reads entries from the XMLBeans tree at rpc-reply/rpc/show/client-username/client-usernames
     * and adds them to the same list as the SAX path.
     */
    protected SEMPProtocolResponse parseClientUsernames(SEMPProtocolResponse response) throws SEMPParseException {
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        try {
            // With zero entries the loop is skipped, but the paging update below still runs.
            int num = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray();
            if (num > 0) {
                for (int i = 0; i < num;i++) {
                    ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, usernameType.getClientUsername());
                    String vpnName = usernameType.getMessageVpn();
                    // The VPN and profile DNs are made even when those values are absent, unlike
                    // the SAX path, which puts Null values in their place.
                    DistinguishedName vpnDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);
                    String profile = usernameType.getProfile();
                    DistinguishedName profileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.name, profile);
                    attrList.add(AttributeId.profile, profileDN);
                    // A Null aclProfile is added first, and a DN-valued aclProfile is added after
                    // it only when the entry sets acl-profile.
                    attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                    if (usernameType.isSetAclProfile()) {
                        String aclProfile = usernameType.getAclProfile();
                        AttributeList dnAttrList = new AttributeList();
                        dnAttrList.add(AttributeId.name, aclProfile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);
                        DistinguishedName aclProfileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                        attrList.add(AttributeId.aclProfile, aclProfileDN);
                    }
                    attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(usernameType.getEnabled()));
                    attrList.add(AttributeId.numClients, Integer.valueOf(usernameType.getNumClients()));
                    DistinguishedName dn = null;
                    // As in the SAX path, the entry DN needs the full attribute list, so it is
                    // made last.
                    dn = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    m_clientusernames.add(mo);
                }
            }
            // Same paging rule as parse, but here the indices are read from the cookie as typed
            // values.
            if (filter != null && (filter instanceof NameMsgVpnPagingFilter)) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
               
                // The cookie's content is itself an rpc request, so it is read again as an
                // RpcDocument to get the two index params.
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        String nameIndex = document.getRpc().getShow().getClientUsername().getUsernameIndexParam();
                        long vpnIdIndex = document.getRpc().getShow().getClientUsername().getVpnIdIndexParam();
                        pageFilter.setNameIndex(nameIndex);
                        pageFilter.setVpnIdIndex(vpnIdIndex);
                    } catch (XmlException e) {
                        // A cookie that cannot be read as an RpcDocument is reported as a
                        // ProcessingFailureException.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } else {
                    // Same rule as the SAX path: no cookie clears both indices and sets a positive
                    // count to 0.
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);
                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);
                }
            }
        } catch (IMException e) {
            // IM failures are wrapped with the text of the whole response.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
        // Returns the same response object it was given.
        return response;
    }
    
    /**
     * Returns the live list, not a copy, with entries from every parse made by this instance.
     */
    public List<ManagedObjectDetails> getClientusernames() {
        return m_clientusernames;
    }
}
