/*
 * Turns replies to a show acl-profile request into ManagedObjectDetails entries, one per profile,
 * collected in a list that getProfiles returns. Bodies under a size limit go through the default
 * parser and are read from the typed reply document in parseAclProfiles. Larger bodies are
 * streamed through SAX: startElement sets flags for the element being read, characters appends
 * text into per-field buffers chosen by those flags, and endElement turns each closed acl-profile
 * into attributes and a DN, then clears the buffers. Both paths then move a
 * NameMsgVpnPagingFilter, if one was given, to the next-page position in the more-cookie, or reset
 * it when there is no cookie. The profile list is only ever added to, so one instance gathers the
 * results of every parse it runs.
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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ACLProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {

    private static final String PROFILES                = "acl-profiles";                   // XML SEMP Agent return Element for ACLProfiles
    private static final String PROFILE                 = "acl-profile";                    // XML SEMP Agent return Element for ACLProfile
    private static final String NAME                    = "profile-name";                   // XML SEMP Agent return Element for profile-name
    private static final String VPN_NAME                = "vpn-name";                       // XML SEMP Agent return Element for vpn-name
    private static final String CLIENT_CONNECT          = "client-connect";                 // XML SEMP Agent return Element for client-connect
    private static final String PUBLISH_TOPIC           = "publish-topic";                  // XML SEMP Agent return Element for publish-topic
    private static final String SUBSCRIBE_TOPIC         = "subscribe-topic";                // XML SEMP Agent return Element for subscribe-topic
    private static final String ALLOW_DEFAULT_ACTION    = "allow-default-action";           // XML SEMP Agent return Element for allow-default-action
    private static final String NUM_EXCEPTIONS          = "num-exceptions";                 // XML SEMP Agent return Element for num-exceptions
    /**
     * The more-cookie element and its fap-profile-name and fap-vpn-id children carry the position
     * where the next page request should resume; these two children are read only inside the
     * cookie.
     */
    private static final String MORE_COOKIE             = "more-cookie";                    // XML SEMP Agent return Element for more-cookie
    private static final String NAME_INDEX_PARAM        = "fap-profile-name";               // XML SEMP Agent return Element for fap-profile-name
    private static final String VPNID_INDEX_PARAM       = "fap-vpn-id";                     // XML SEMP Agent return Element for fap-vpn-id

    /**
     * Nesting flags set by startElement and cleared by endElement; characters uses them to decide
     * which buffer, if any, receives text.
     */
    private boolean m_inProfiles                        = false;                            // member variable flag for in "acl-profiles" element
    private boolean m_inProfile                         = false;                            // member variable flag for in "acl-profile" element
    private boolean m_inName                            = false;                            // member variable flag for in "profile-name" element
    private boolean m_inVpnName                         = false;                            // member variable flag for in "vpn-name" element
    /**
     * client-connect, publish-topic and subscribe-topic each hold their own allow-default-action
     * and num-exceptions, so these three flags pick which of the six value buffers is filled.
     */
    private boolean m_inClientConnect                   = false;                            // flag for in "client-connect" element
    private boolean m_inPublishTopic                    = false;                            // flag for in "publish-topic" element
    private boolean m_inSubscribeTopic                  = false;                            // flag for in "subscribe-topic" element
    private boolean m_inAllowDefaultAction              = false;                            // flag for in "allow-default-action" element
    private boolean m_inNumExceptions                   = false;                            // flag for in "num-exceptions" element
    private boolean m_inMoreCookie                      = false;                            // flag for in "more-cookie" element
    private boolean m_inNameIndexParam                  = false;                            // flag for in "fap-profile-name" element
    private boolean m_inVpnIdIndexParam                 = false;                            // flag for in "fap-vpn-id" element

    /**
     * Buffers rather than strings, because one element's text can arrive in several characters
     * calls; an empty buffer when a profile closes means the element was absent and becomes
     * NullAttributeValue.
     */
    private StringBuilder m_name                        = new StringBuilder();              // member variable for "profile-name" element value.
    private StringBuilder m_vpnName                     = new StringBuilder();              // member variable for "vpn-name" element value.
    private StringBuilder m_clientConnectAllowDefaultAction     = new StringBuilder();      // member variable for "client-connect:allow-default-action" element value.
    private StringBuilder m_clientConnectNumExceptions          = new StringBuilder();      // member variable for "client-connect:num-exceptions" element value.
    private StringBuilder m_publishTopicAllowDefaultAction      = new StringBuilder();      // member variable for "publish-topic:allow-default-action" element value.
    private StringBuilder m_publishTopicNumExceptions           = new StringBuilder();      // member variable for "publish-topic:num-exceptions" element value.
    private StringBuilder m_subscribeTopicAllowDefaultAction    = new StringBuilder();      // member variable for "subscribe-topic:allow-default-action" element value.
    private StringBuilder m_subscribeTopicNumExceptions         = new StringBuilder();      // member variable for "subscribe-topic:num-exceptions" element value.
    private StringBuilder m_nameIndexParam              = new StringBuilder();              // member variable for "fap-profile-name" element value.
    private StringBuilder m_vpnIdIndexParam             = new StringBuilder();              // member variable for "fap-vpn-id" element value.

    /**
     * Cast to ACLProfile in both parse paths to generate DNs, so it must be an ACLProfile instance
     * or a ClassCastException follows.
     */
    private JSEMPObject callingObj                      = null;                             // JSEMPObject that created this parser.

    private DistinguishedName routerDn                  = null;                             // InfoModel Router Root DN.

    private List<ManagedObjectDetails> m_profiles       = new LinkedList<ManagedObjectDetails>();           // return list of ACL profiles.

    private Filter filter                               = null;                             // request filter, updated with the paging position

    /**
     * Paging position read by the SAX path from the more-cookie; null and -1 mean no cookie was
     * seen, which parse treats as the last page.
     */
    private String pagingNameIndex                      = null;
    private long pagingVpnIdIndex                       = -1L;

    /** Creates a parser for show acl-profile replies. */
    public ACLProfilesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
        super();
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    /**
     * Matching is case-insensitive on qName and runs as an if-else chain, so at most one flag is
     * set per element. Profile fields are only recognised inside an acl-profile, and acl-profiles
     * and acl-profile starts are ignored inside a more-cookie, whose embedded request also holds
     * an acl-profile element that must not be taken for a profile.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Only the first acl-profiles element opens the list; m_inProfiles is not reset
        // afterwards.
        if ((!m_inProfiles) && qName.equalsIgnoreCase(PROFILES) && !m_inMoreCookie) {
            m_inProfiles = true;
        } else if (m_inProfiles && qName.equalsIgnoreCase(PROFILE) && !m_inMoreCookie) {
            m_inProfile = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(NAME)) {
            m_inName = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(CLIENT_CONNECT)) {
            m_inClientConnect = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(PUBLISH_TOPIC)) {
            m_inPublishTopic = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(SUBSCRIBE_TOPIC)) {
            m_inSubscribeTopic = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION)) {
            m_inAllowDefaultAction = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(NUM_EXCEPTIONS)) {
            m_inNumExceptions = true;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            m_inMoreCookie = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
            m_inNameIndexParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(VPNID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = true;
        }

    }

    /**
     * A closing acl-profile builds one profile from the buffers; other closing tags only clear
     * their flag. Inside the cookie m_inProfile is false, so the cookie's own acl-profile close
     * adds nothing.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        if (qName.equalsIgnoreCase(PROFILE)) {
            if (m_inProfiles && m_inProfile) {
                try {
                    AttributeList attrList = new AttributeList();

                    // The name is added even when the buffer is empty; only the VPN and the six
                    // ACL values get a null fallback.
                    attrList.add(AttributeId.name, m_name.toString());
                    // use vpn name to build the message VPN DN
                    String vpnName = m_vpnName.toString();
                    DistinguishedName vpnDN = null;
                    // An empty vpn-name gives msgVpn a NullAttributeValue instead of a message VPN
                    // DN.
                    if (vpnName.length() > 0) {
                        vpnDN = ((ACLProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.name,vpnName);
                        attrList.add(AttributeId.msgVpn,vpnDN);
                    } else {
                        attrList.add(AttributeId.msgVpn,NullAttributeValue.onlyInstance);
                    }

                  // new Boolean(String) yields true only for "true" in any case, so any other text
                  // becomes false. new Integer(String) throws NumberFormatException on non-numeric
                  // text such as "3 " with padding; that is not an IMException, so it leaves the
                  // SAX parse unwrapped here and parse wraps it in SEMPParseException.
                  if(m_clientConnectAllowDefaultAction.length() == 0)
    				attrList.add(AttributeId.connAllowDefaultAction, NullAttributeValue.onlyInstance);
    			  else
                    attrList.add(AttributeId.connAllowDefaultAction,new Boolean(m_clientConnectAllowDefaultAction.toString()));

                  if(m_clientConnectNumExceptions.length() == 0)
    				          attrList.add(AttributeId.connNumOfExceptions, NullAttributeValue.onlyInstance);
                  else
                    attrList.add(AttributeId.connNumOfExceptions,new Integer(m_clientConnectNumExceptions.toString()));

                  if(m_publishTopicAllowDefaultAction.length() == 0)
              		  attrList.add(AttributeId.pubAllowDefaultAction, NullAttributeValue.onlyInstance);
                  else
                    attrList.add(AttributeId.pubAllowDefaultAction,new Boolean(m_publishTopicAllowDefaultAction.toString()));

                  if(m_publishTopicNumExceptions.length() == 0)
              		  attrList.add(AttributeId.pubNumOfExceptions, NullAttributeValue.onlyInstance);
                  else
                    attrList.add(AttributeId.pubNumOfExceptions,new Integer(m_publishTopicNumExceptions.toString()));

                  if(m_subscribeTopicAllowDefaultAction.length() == 0)
    				          attrList.add(AttributeId.subAllowDefaultAction, NullAttributeValue.onlyInstance);
                  else
                    attrList.add(AttributeId.subAllowDefaultAction,new Boolean(m_subscribeTopicAllowDefaultAction.toString()));

                  if(m_subscribeTopicNumExceptions.length() == 0)
    				          attrList.add(AttributeId.subNumOfExceptions, NullAttributeValue.onlyInstance);
                  else
                    attrList.add(AttributeId.subNumOfExceptions,new Integer(m_subscribeTopicNumExceptions.toString()));

                    // generate DN of the profile
                    DistinguishedName dn = ((ACLProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.ACLProfile.class,attrList);
                    // The first AVA of the profile DN's RDN is added too, so the naming value also
                    // appears among the attributes.
                    attrList.add(dn.getRDN().getAVA(0));

                    // The name binding is looked up from the generated DN through the IMManager
                    // singleton.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                    ManagedObjectDetails mo = new ManagedObjectDetails(nb,dn,attrList);

                    m_profiles.add(mo);

                } catch (IMException e) {
                    // SAX callbacks may only throw SAXException, so the IMException is wrapped
                    // here; parse wraps it again as SEMPParseException.
                    throw new SAXException(e.getMessage(), e);
                }

                // Clearing every value buffer after each profile keeps the next profile from
                // appending to this one's text; e.g. two names "a" and "b" would otherwise yield
                // "ab". The clear is skipped if building the profile threw.
                m_name.delete(0, m_name.length());
                m_vpnName.delete(0, m_vpnName.length());
                m_clientConnectAllowDefaultAction.delete(0,m_clientConnectAllowDefaultAction.length());
                m_clientConnectNumExceptions.delete(0,m_clientConnectNumExceptions.length());
                m_publishTopicAllowDefaultAction.delete(0,m_publishTopicAllowDefaultAction.length());
                m_publishTopicNumExceptions.delete(0,m_publishTopicNumExceptions.length());
                m_subscribeTopicAllowDefaultAction.delete(0,m_subscribeTopicAllowDefaultAction.length());
                m_subscribeTopicNumExceptions.delete(0,m_subscribeTopicNumExceptions.length());

                m_inProfile = false;
            }
        } else if (qName.equalsIgnoreCase(NAME)) {
            m_inName = false;
        } else if (qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = false;
        } else if (qName.equalsIgnoreCase(CLIENT_CONNECT)) {
            m_inClientConnect = false;
        } else if (qName.equalsIgnoreCase(PUBLISH_TOPIC)) {
            m_inPublishTopic = false;
        } else if (qName.equalsIgnoreCase(SUBSCRIBE_TOPIC)) {
            m_inSubscribeTopic = false;
        } else if (qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION)) {
            m_inAllowDefaultAction = false;
        } else if (qName.equalsIgnoreCase(NUM_EXCEPTIONS)) {
            m_inNumExceptions = false;
        } else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
            m_inNameIndexParam = false;
        } else if (qName.equalsIgnoreCase(VPNID_INDEX_PARAM)) {
            m_inVpnIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // Cookie values are read only if the cookie was opened; both index buffers are then
            // cleared for any later cookie.
            if (m_inMoreCookie) {
                try {
                    pagingNameIndex = m_nameIndexParam.toString();
                    // An empty or non-numeric fap-vpn-id makes parseLong throw; the exception is
                    // wrapped so the whole parse fails.
                    pagingVpnIdIndex = (Long.parseLong(m_vpnIdIndexParam.toString()));
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(),e);
                }
                m_nameIndexParam.delete(0, m_nameIndexParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
            }
            m_inMoreCookie = false;
        }
    }

    /**
     * Text is appended, never assigned, because SAX may split one element's text across calls; it
     * is kept verbatim, whitespace included. allow-default-action and num-exceptions text outside
     * the three sections is dropped, as is cookie text outside its two index elements.
     */
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (m_inName) {
            m_name.append(ch, start, length);
        } else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        } else if (m_inAllowDefaultAction) {
            if (m_inClientConnect) {
                m_clientConnectAllowDefaultAction.append(ch,start,length);
            } else if (m_inPublishTopic) {
                m_publishTopicAllowDefaultAction.append(ch,start,length);
            } else if (m_inSubscribeTopic) {
                m_subscribeTopicAllowDefaultAction.append(ch,start,length);
            }
        } else if (m_inNumExceptions) {
            if (m_inClientConnect) {
                m_clientConnectNumExceptions.append(ch,start,length);
            } else if (m_inPublishTopic) {
                m_publishTopicNumExceptions.append(ch,start,length);
            } else if (m_inSubscribeTopic) {
                m_subscribeTopicNumExceptions.append(ch,start,length);
            }
        } else if (m_inMoreCookie) {
            if (m_inNameIndexParam) {
                m_nameIndexParam.append(ch, start, length);
            } else if (m_inVpnIdIndexParam) {
                m_vpnIdIndexParam.append(ch, start, length);
            }
        }
    }

    /** Default internal parse method.
     *  @param response http protocol response.
     *  @return SEMP protocol response.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

        // Bodies shorter than 5000 characters go to the default parser and are read from its
        // document; longer ones are streamed with SAX below.
        if (response.getBodyAsString().length() < 5000) {
            // use base response parser for small sizes
            return parseAclProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));    
        }

        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The namespace is inserted into a copy of the body, and that modified copy is what SAX
        // parses and what a SEMPParseException carries.
        IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

        StringReader strreader=new StringReader(respBodyBuffer.toString());

        try {

            // parse the XML into the handler
            mSAXParser.parse(new InputSource(strreader), this);

            // Runs only after the whole document has been parsed, so every profile and the cookie
            // values are set by now.
            processResponse();

            if ((filter != null) && (filter instanceof NameMsgVpnPagingFilter)) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
                // A cookie counts only with a non-empty name and a vpn id of 0 or more; e.g. name
                // "p1" and id 3 set the filter to resume there. No cookie leaves null and -1, so
                // the filter's position is reset.
                if ((pagingNameIndex != null) && (pagingNameIndex.length() > 0) && (pagingVpnIdIndex >= 0)) {
                    pageFilter.setNameIndex(pagingNameIndex);
                    pageFilter.setVpnIdIndex(pagingVpnIdIndex);
                } else {
                    // no more pages: clear the paging position
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);

                    // A positive count is zeroed along with the position when there is no next
                    // page.
                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);

                }
            }

        } catch (Exception e) {
            // Wrap this in a new response parse exception
            throw new SEMPParseException(e.getMessage(),e,respBodyBuffer.toString());
        }
        // profiles are collected in m_profiles; there is no document to return
        return new SEMPProtocolResponse(null);
    }

    // read the profiles from the XMLBeans reply document

    protected SEMPProtocolResponse parseAclProfiles(SEMPProtocolResponse response) throws SEMPParseException {

        // The typed-document path fills the same m_profiles list as the SAX path, so getProfiles
        // works after either.
        try {
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            // The reply must contain show, acl-profile and acl-profiles; each step is dereferenced
            // without a presence check.
            int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().sizeOfAclProfileArray();

            RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profileInfo;

            for (int i = 0; i < numProfiles; i++) {

                AttributeList attrList = new AttributeList();

                profileInfo = replyDocument.getRpcReply().getRpc().getShow().
                        getAclProfile().getAclProfiles().getAclProfileArray(i);

                attrList.add(AttributeId.name,profileInfo.getProfileName());

                String vpnName = profileInfo.getVpnName();
                // use vpn name to build the message VPN DN
                DistinguishedName vpnDN = ((ACLProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.name,vpnName);
                attrList.add(AttributeId.msgVpn,vpnDN);

                // The ACL values are added as the getters return them, with no null fallback; only
                // the client-connect exception count is boxed explicitly.
                attrList.add(AttributeId.pubAllowDefaultAction,profileInfo.getPublishTopic().getAllowDefaultAction());
                attrList.add(AttributeId.pubNumOfExceptions,profileInfo.getPublishTopic().getNumExceptions());

                attrList.add(AttributeId.subAllowDefaultAction,profileInfo.getSubscribeTopic().getAllowDefaultAction());
                attrList.add(AttributeId.subNumOfExceptions,profileInfo.getSubscribeTopic().getNumExceptions());

                attrList.add(AttributeId.connAllowDefaultAction,profileInfo.getClientConnect().getAllowDefaultAction());
                attrList.add(AttributeId.connNumOfExceptions,new Integer(profileInfo.getClientConnect().getNumExceptions()));

                // generate DN of the profile
                DistinguishedName dn = ((ACLProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.ACLProfile.class,attrList);
                attrList.add(dn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                ManagedObjectDetails mo = new ManagedObjectDetails(nb,dn,attrList);

                m_profiles.add(mo);

            }

            if ((filter != null) && (filter instanceof NameMsgVpnPagingFilter)) {
                NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;

                // The cookie is itself parsed as an rpc request, and its fap-profile-name and
                // fap-vpn-id become the filter's next position.
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        pageFilter.setNameIndex(document.getRpc().getShow().getAclProfile().getFapProfileName());
                        pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFapVpnId());
                    } catch (XmlException e) {
                        throw new ProcessingFailureException("Cannot parse more cookies",e);
                    }
                } else {
                    // no more pages: clear the paging position
                    pageFilter.setNameIndex(null);
                    pageFilter.setVpnIdIndex(-1);

                    if (pageFilter.getCount() > 0)
                        pageFilter.setCount(0);

                }
            }

            // The same response is returned, so the caller keeps the reply document while the
            // profiles are also in m_profiles.
            return response;

        } catch (IMException e) {
            throw new SEMPParseException(e.getMessage(),e,response.toString());
        }
    }

    /**
     * Returns the live list, so later parses by this instance show up in it.
     */
    public List<ManagedObjectDetails> getProfiles() {
        return m_profiles;
    }
}
