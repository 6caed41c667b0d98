/*
 * Turns a SEMP reply that lists client profiles into ManagedObjectDetails entries. Each entry
 * holds the profile name, its message-VPN DN, a user count, and a generated DN with its name
 * binding. parse chooses a path by body length. Short bodies go through the default document
 * parser, and parseClientProfiles walks the typed XmlBeans objects. Longer bodies are streamed
 * through the SAX callbacks startElement, characters and endElement, which share flag fields that
 * track the open element and builders that collect its text. Both paths append to the list
 * returned by getProfiles, and both update a ClientProfilePagingFilter from the reply's
 * more-cookie, or clear it when there is none.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * m_profiles and the paging fields are never reset in this class, so parsing a second response
 * with the same instance appends to the first result.
 */
public class ClientProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {

    private static final String PROFILES         = "profiles";
    private static final String PROFILE          = "profile";
    private static final String NAME             = "name";
    private static final String VPN_NAME         = "message-vpn";
    private static final String NUM_USERS        = "num-users";
    private static final String PROFILE_USERS    = "profile-users";
    private static final String PROFILE_USER     = "profile-user";
    
    /**
     * Inside a more-cookie, fp-name and fp-svc-id carry the name index and service-id index that
     * are copied into the paging filter.
     */
    private static final String MORE_COOKIE = "more-cookie";        
    private static final String NAME_INDEX_PARAM = "fp-name";
	private static final String SERVICEID_INDEX_PARAM = "fp-svc-id"; 

    private boolean m_inProfiles = false;
    private boolean m_inProfile = false;
    private boolean m_inName = false;
    private boolean m_inVpnName = false;
    private boolean m_inNumUsers = false;
    private boolean m_inProfileUsers = false;
    
    /**
     * While set, startElement ignores profiles and profile tags, so elements inside the cookie are
     * not read as profile data.
     */
    private boolean m_inMoreCookie = false;   
	private boolean m_inNameIndexParam = false;
	private boolean m_inServiceIdIndexParam = false;

    /**
     * Only the first name and message-vpn element of a profile are captured; later ones with the
     * same tag are skipped until the profile closes and these flags are cleared.
     */
    private boolean m_profileNameRead = false;
    private boolean m_messageVpnRead = false;

    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_numUsers = new StringBuilder();
    
    private StringBuilder m_nameIndexParam = new StringBuilder();      
    private StringBuilder m_serviceIdIndexParam = new StringBuilder();

    /**
     * -1 means no profile-users element was seen in the current profile; otherwise it counts the
     * profile-user end tags seen.
     */
    private int m_profileUsers = -1;

    private JSEMPObject callingObj;

    private DistinguishedName routerDn;

    private List<ManagedObjectDetails> m_profiles = new LinkedList<ManagedObjectDetails>();

    private Filter filter;
    
    /**
     * A null name index or a service id of -1 means no more-cookie was read; parse then clears the
     * filter's paging state.
     */
    private String pagingNameIndex = null;
    private int pagingServiceIdIndex = -1;


    public ClientProfilesSEMPParser(DistinguishedName routerDn,JSEMPObject callingObj,Filter filter)
    throws ParserConfigurationException, SAXException {
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Only the first matching branch runs, so the order here matters: more-cookie is tested
        // only after the profile-related tags have failed to match.
        if (!m_inProfiles && qName.equalsIgnoreCase(PROFILES) && !m_inMoreCookie) {
            m_inProfiles = true;
        } else if (m_inProfiles && qName.equalsIgnoreCase(PROFILE) && !m_inMoreCookie) {
            m_inProfile = true;
        } else if (m_inProfile && !m_profileNameRead && qName.equalsIgnoreCase(NAME)) {
            m_inName = true;
        } else if (m_inProfile && !m_messageVpnRead && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(NUM_USERS)) {
            m_inNumUsers = true;
        } else if (m_inProfile && qName.equalsIgnoreCase(PROFILE_USERS)) {
            m_inProfileUsers = true;
            // Starting at 0 lets a present but empty profile-users element report 0 users through
            // the count rather than the -1 fallback.
            m_profileUsers = 0;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {           		    
            m_inMoreCookie = true; 
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {           
            m_inNameIndexParam = true;
        } else if (m_inMoreCookie && qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {          
            m_inServiceIdIndexParam = true;
	    }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // A profile end tag builds an entry only when both profiles and profile are open, then
        // clears the builders and flags for the next profile.
        if (qName.equalsIgnoreCase(PROFILE)) {
            if (m_inProfiles && m_inProfile) {
                try {
                    AttributeList attrList = new AttributeList();

                    attrList.add(AttributeId.name, m_name.toString());

                    String vpnName = m_vpnName.toString();
                    DistinguishedName vpnDN = null;
                    // An empty or missing message-vpn gives the null attribute value rather than a
                    // DN.
                    if (vpnName.length() > 0) {
                        vpnDN = ((ClientProfile)callingObj).generateDN(routerDn,
                                                                       com.dorlavan.im.objects.router.MessageVPN.class,
                                                                       AttributeId.name,
                                                                       vpnName);
                        attrList.add(AttributeId.msgVpn, vpnDN);
                    } else {
                        attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                    }

                    // Precedence is num-users text, then the profile-user count, then 0. For
                    // example, with no num-users and three profile-user elements, m_profileUsers
                    // goes 0, 1, 2, 3 and numUsers is 3. Non-numeric num-users text throws
                    // NumberFormatException, which escapes this catch and is wrapped by parse.
                    if (m_numUsers.length() > 0) {
                        attrList.add(AttributeId.numUsers, new Integer(m_numUsers.toString()));
                    } else {
                        if (m_profileUsers >= 0) {
                            attrList.add(AttributeId.numUsers, new Integer(m_profileUsers));
                        } else {
                            attrList.add(AttributeId.numUsers, new Integer(0));
                        }
                    }

                    // The DN is built from the attributes gathered so far, and the first AVA of
                    // its RDN is then added to the same list.
                    DistinguishedName dn =
                        ((ClientProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class,
                                                               attrList);
                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb =
                        IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails mo =
                        new ManagedObjectDetails(nb, dn, attrList);

                    m_profiles.add(mo);
                } catch (IMException e) {
                    // Wrapping lets the IMException leave the SAX callback; parse catches it and
                    // rethrows it as a SEMPParseException.
                    throw new SAXException(e.getMessage(), e);
                }
                m_name.delete(0, m_name.length());
                m_vpnName.delete(0, m_vpnName.length());
                m_numUsers.delete(0, m_numUsers.length());
                m_profileUsers = -1;

                m_inProfile = false;
                m_profileNameRead = false;
                m_messageVpnRead = false;
            }
        } else if (qName.equalsIgnoreCase(NAME)) {
            m_inName = false;
            m_profileNameRead = true;
        } else if (qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = false;
            m_messageVpnRead = true;
        } else if (qName.equalsIgnoreCase(NUM_USERS)) {
            m_inNumUsers = false;
        } else if (m_inProfileUsers && qName.equalsIgnoreCase(PROFILE_USER)) {
            ++m_profileUsers;
        } else if (qName.equalsIgnoreCase(PROFILE_USERS)) {
            m_inProfileUsers = false;
        } else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {           
            m_inNameIndexParam = false;
        } else if (qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {          
            m_inServiceIdIndexParam = false;         
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            if (m_inMoreCookie) {         
                try {
                	pagingNameIndex = m_nameIndexParam.toString();
                    pagingServiceIdIndex = Integer.parseInt(m_serviceIdIndexParam.toString());
                } catch (Exception e) {
                    throw new SAXException(e.getMessage(), e);
                }
                m_nameIndexParam.delete(0,m_nameIndexParam.length());          
                m_serviceIdIndexParam.delete(0,m_serviceIdIndexParam.length());
            }
            // Cleared even when no cookie was open, so a stray end tag cannot leave the flag set.
            m_inMoreCookie = false;
        }
    }

    /**
     * SAX may split one text node across several calls, so text is appended rather than assigned;
     * the first open flag in this order receives it.
     */
    public void characters(char ch[], int start, int length)
    throws SAXException {
        super.characters(ch, start, length);
        if (m_inName) {
            m_name.append(ch, start, length);
        } else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        } else if (m_inNumUsers) {
            m_numUsers.append(ch, start, length);     
        } else if (m_inMoreCookie) {
            if (m_inNameIndexParam) {
               m_nameIndexParam.append(ch, start, length);
            } else if (m_inServiceIdIndexParam) {
                m_serviceIdIndexParam.append(ch, start, length);
            }
        }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // Small responses go through the document parser, large ones through SAX
        if (response.getBodyAsString().length() < 5000) {
            return parseClientProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        } else {
            // initializeParser runs on the raw body, while the SAX pass below reads a copy with
            // the adapter namespace inserted.
            super.initializeParser(response.getBodyAsString());

            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
            IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
            StringReader strreader = new StringReader(respBodyBuffer.toString());
            try {
                mSAXParser.parse(new InputSource(strreader), this);
                processResponse();
                
                if ((filter!=null)&&(filter instanceof ClientProfilePagingFilter)) {
                   ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter)filter;             
                   // Paging continues only with a non-empty name index and a service id of at
                   // least 0. Otherwise both are cleared, and a positive count drops to 0. For
                   // example, fp-name "a" with fp-svc-id 7 stores ("a", 7), while a reply with no
                   // cookie stores (null, -1).
                   if ((pagingNameIndex != null) && (pagingNameIndex.length()>0) &&  (pagingServiceIdIndex>=0)) {
                      pageFilter.setNameIndex(pagingNameIndex);                
                      pageFilter.setServiceIdIndex(pagingServiceIdIndex);
                   } else {
                      pageFilter.setNameIndex(null);                
                      pageFilter.setServiceIdIndex(-1);
                      if (pageFilter.getCount()>0) {
                         pageFilter.setCount(0);
                      }
                   }
                }

            } catch (Exception e) {
                // Any failure, including one wrapped in a callback, is reported with the
                // namespaced body text.
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }
        }

        // On the SAX path the returned response carries no document; callers read the results
        // through getProfiles.
        return new SEMPProtocolResponse(null);
    }

    protected SEMPProtocolResponse parseClientProfiles(SEMPProtocolResponse response)
    throws SEMPParseException {

        try {
            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
            
            // Profiles are read only when the reply holds an rpc element and the client-profile
            // section has profiles; the paging update below runs either way.
            if (replyDocument.getRpcReply().isSetRpc() && replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles()) {
               int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().sizeOfProfileArray();

               for (int i=0; i<numProfiles; ++i) {
                   AttributeList attrList = new AttributeList();

                   RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profileInfo = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i);

                   attrList.add(AttributeId.name, profileInfo.getName());

                   String vpnName = profileInfo.getMessageVpn();
                   // Unlike the SAX path, this always builds a message-VPN DN, with whatever value
                   // getMessageVpn returns.
                   DistinguishedName vpnDN = ((ClientProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                   attrList.add(AttributeId.msgVpn, vpnDN);

                   if (profileInfo.isSetNumUsers()) {
                       attrList.add(AttributeId.numUsers, new Integer(profileInfo.getNumUsers()));
                   } else {
                       if (profileInfo.isSetProfileUsers()) {
                           // When num-users is absent, the number of profile-user children is
                           // used, and 0 when profile-users is absent too.
                           attrList.add(AttributeId.numUsers, new Integer(profileInfo.getProfileUsers().sizeOfProfileUserArray()));
                       } else {
                           attrList.add(AttributeId.numUsers, new Integer(0));
                       }
                   }

                   DistinguishedName dn = ((ClientProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, attrList);
                   attrList.add(dn.getRDN().getAVA(0));

                   NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                   ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);

                   m_profiles.add(mo);
               }
            }
            if ((filter!=null)&&(filter instanceof ClientProfilePagingFilter)) {
               ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter)filter;
              
               if (replyDocument.getRpcReply().isSetMoreCookie()) {                
                   try {
                       // The cookie text is parsed again as an rpc document to read fp-name and
                       // fp-svc-id, which are passed to the filter without the checks done on the
                       // SAX path.
                       RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                       pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());                
                       pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
                   } catch (XmlException e) {
                       throw new ProcessingFailureException("Cannot parse more cookies", e);
                   }             
               } else {
                  // With no cookie the filter is reset exactly as on the SAX path.
                  pageFilter.setNameIndex(null);                
                  pageFilter.setServiceIdIndex(-1);
                  if (pageFilter.getCount()>0) {
                     pageFilter.setCount(0);
                  }
               }
            }
        } catch (IMException e) {
            // IMException failures are rethrown with the whole response's string form attached.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }

        return response;
    }

    /**
     * Returns the internal list itself, so callers see, and can change, the parser's accumulated
     * entries.
     */
    public List<ManagedObjectDetails> getProfiles() {
        return m_profiles;
    }
}
