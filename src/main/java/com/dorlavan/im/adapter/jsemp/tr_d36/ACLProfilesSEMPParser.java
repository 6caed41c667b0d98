/*
 * Turns a router's ACL profile listing into ManagedObjectDetails, one per acl-profile element,
 * gathered in a list read through getProfiles. parse chooses the route by body size: short bodies
 * go through the default XMLBeans parser and parseAclProfiles, longer ones through this class's
 * SAX callbacks, where startElement raises position flags, characters appends text into per-field
 * buffers, and endElement builds each profile and then resets the buffers. Both routes copy a
 * more-cookie paging position into the filter when it is a NameMsgVpnPagingFilter, or clear it
 * when there is none. Flags, buffers, paging fields and the result list all live in the instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Parser for ACL profile lists. Small responses go through the default
 * XMLBeans parser; larger ones are parsed with a SAX parser.
 */
public class ACLProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {
    /**
     * Element names are compared with equalsIgnoreCase in every callback, so case differences in
     * the reply do not matter.
     */
    private static final String PROFILES = "acl-profiles";
    private static final String PROFILE = "acl-profile";
    private static final String NAME = "profile-name";
    private static final String VPN_NAME = "vpn-name";
    private static final String CLIENT_CONNECT = "client-connect";
    private static final String PUBLISH_TOPIC = "publish-topic";
    private static final String SUBSCRIBE_TOPIC = "subscribe-topic";
    private static final String ALLOW_DEFAULT_ACTION = "allow-default-action";
    private static final String NUM_EXCEPTIONS = "num-exceptions";
    private static final String MORE_COOKIE = "more-cookie";
    private static final String NAME_INDEX_PARAM = "fap-profile-name";
    private static final String VPNID_INDEX_PARAM = "fap-vpn-id";

    /**
     * Position flags set in startElement and cleared in endElement; characters uses them to decide
     * which buffer receives text. m_inMoreCookie also blocks acl-profiles and acl-profile from
     * being recognised while the cookie is open.
     */
    private boolean m_inProfiles = false;
    private boolean m_inProfile = false;
    private boolean m_inName = false;
    private boolean m_inVpnName = false;
    private boolean m_inClientConnect = false;
    private boolean m_inPublishTopic = false;
    private boolean m_inSubscribeTopic = false;
    private boolean m_inAllowDefaultAction = false;
    private boolean m_inNumExceptions = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inNameIndexParam = false;
    private boolean m_inVpnIdIndexParam = false;

    /**
     * SAX may deliver one element's text in several characters calls, so text is accumulated here.
     * The eight per-profile buffers are emptied when each acl-profile closes; an empty buffer
     * means the element was absent.
     */
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_clientConnectAllowDefaultAction = new StringBuilder();
    private StringBuilder m_clientConnectNumExceptions = new StringBuilder();
    private StringBuilder m_publishTopicAllowDefaultAction = new StringBuilder();
    private StringBuilder m_publishTopicNumExceptions = new StringBuilder();
    private StringBuilder m_subscribeTopicAllowDefaultAction = new StringBuilder();
    private StringBuilder m_subscribeTopicNumExceptions = new StringBuilder();
    /**
     * Paging cookie text, emptied when more-cookie closes.
     */
    private StringBuilder m_nameIndexParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();

	private JSEMPObject callingObj;
	private DistinguishedName routerDn;
	/**
	 * Gathers results from both parse routes; nothing in this class clears it, so a second parse
	 * on the same instance appends to the first.
	 */
	private java.util.List<ManagedObjectDetails> m_profiles = new LinkedList<ManagedObjectDetails>();
	private Filter filter;
	/**
	 * null and -1 mean no more-cookie was read; parse treats anything else as a position for the
	 * next page.
	 */
	private String pagingNameIndex = null;
	private long pagingVpnIdIndex = -1;

    /**
     * callingObj must be an ACLProfile, because endElement and parseAclProfiles cast it to call
     * generateDN.
     */
    public ACLProfilesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		this.routerDn = routerDn;
		this.callingObj =callingObj;
		this.filter = filter;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The acl-profiles and acl-profile checks come first and are skipped inside more-cookie;
        // field elements are recognised only while a profile is open.
        if (!m_inProfiles && (qName.equalsIgnoreCase(PROFILES)) && !m_inMoreCookie) {
            m_inProfiles = true;
        } else if (m_inProfiles && qName.equalsIgnoreCase(PROFILE) && !m_inMoreCookie) {
            m_inProfile = true;
        } else if( m_inProfile && qName.equalsIgnoreCase(NAME)) {
            m_inName = true;
        } else if( m_inProfile && qName.equalsIgnoreCase(VPN_NAME)) {
            m_inVpnName = true;
        } else if( m_inProfile && qName.equalsIgnoreCase(CLIENT_CONNECT) ) {
            m_inClientConnect = true;
        } else if( m_inProfile && qName.equalsIgnoreCase(PUBLISH_TOPIC) ) {
            m_inPublishTopic = true;
        } else if( m_inProfile && qName.equalsIgnoreCase(SUBSCRIBE_TOPIC) ) {
            m_inSubscribeTopic = true;
        } else if( m_inProfile && qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION) ) {
            m_inAllowDefaultAction = true;
        } else if( m_inProfile && qName.equalsIgnoreCase(NUM_EXCEPTIONS) ) {
            m_inNumExceptions = true;
        } else if( qName.equalsIgnoreCase(MORE_COOKIE) ) {
		    m_inMoreCookie = true;
		} else if(m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
	    	    m_inNameIndexParam = true;
		} else if(m_inMoreCookie && qName.equalsIgnoreCase(VPNID_INDEX_PARAM)) {
		    m_inVpnIdIndexParam = true;
		}
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // A closing acl-profile is turned into a managed object only when both acl-profiles and
        // acl-profile were open.
        if (qName.equalsIgnoreCase(PROFILE)) {
        	if (m_inProfiles && m_inProfile) {
        		try {
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.name, m_name.toString());
					String vpnName = m_vpnName.toString();
					DistinguishedName vpnDN = null;
					// With no vpn-name text the msgVpn attribute is NullAttributeValue instead of
					// a Message VPN DN.
					if (vpnName.length() > 0) {
						vpnDN = ((ACLProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
						attrList.add(AttributeId.msgVpn, vpnDN);
					} else {
						attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					}
	    		    // Each of the six counts follows one rule: empty buffer gives
	    		    // NullAttributeValue, otherwise Boolean or Integer parsed from the text; for
	    		    // example "true" gives Boolean.TRUE, "yes" gives false, and "7" gives 7. Only
	    		    // IMException is wrapped below, so count text that is not an integer escapes
	    		    // as NumberFormatException.
	    		    if (m_clientConnectAllowDefaultAction.length() == 0) 
			        attrList.add(AttributeId.connAllowDefaultAction, NullAttributeValue.onlyInstance);
	    		    else
			        attrList.add(AttributeId.connAllowDefaultAction, new Boolean(m_clientConnectAllowDefaultAction.toString()));
	    		    if (m_clientConnectNumExceptions.length() == 0) 
			        attrList.add(AttributeId.connNumOfExceptions, NullAttributeValue.onlyInstance);
	    		    else
			        attrList.add(AttributeId.connNumOfExceptions, new Integer(m_clientConnectNumExceptions.toString()));
	    		    if (m_publishTopicAllowDefaultAction.length() == 0) 					
			        attrList.add(AttributeId.pubAllowDefaultAction, NullAttributeValue.onlyInstance);
	    		    else
			        attrList.add(AttributeId.pubAllowDefaultAction, new Boolean(m_publishTopicAllowDefaultAction.toString()));
	    		    if (m_publishTopicNumExceptions.length() == 0) 					
			        attrList.add(AttributeId.pubNumOfExceptions, NullAttributeValue.onlyInstance);
	    		    else
			        attrList.add(AttributeId.pubNumOfExceptions, new Integer(m_publishTopicNumExceptions.toString()));
	    		    if (m_subscribeTopicAllowDefaultAction.length() == 0) 					
			        attrList.add(AttributeId.subAllowDefaultAction, NullAttributeValue.onlyInstance);
	    		    else
			        attrList.add(AttributeId.subAllowDefaultAction, new Boolean(m_subscribeTopicAllowDefaultAction.toString()));
	    		    if (m_subscribeTopicNumExceptions.length() == 0) 
			        attrList.add(AttributeId.subNumOfExceptions, NullAttributeValue.onlyInstance);
	    		    else
			        attrList.add(AttributeId.subNumOfExceptions, new Integer(m_subscribeTopicNumExceptions.toString()));

					// The profile DN is generated from the finished attribute list, so all
					// attributes must be added before this call; the name binding is then looked
					// up from that DN.
					DistinguishedName dn = ((ACLProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, attrList);
					// add the naming AVA of the DN to the attribute list
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_profiles.add(mo);
				} catch (IMException e) {
					// Wrapping lets the IMException pass through the SAX callback signature; parse
					// wraps it again as SEMPParseException.
					throw new SAXException(e.getMessage(), e);
				}
                // Buffers are emptied so the next acl-profile starts with no leftover text;
                // without this its fields would be appended to this profile's.
                m_name.delete(0, m_name.length());
                m_vpnName.delete(0, m_vpnName.length());
                m_clientConnectAllowDefaultAction.delete(0, m_clientConnectAllowDefaultAction.length());
                m_clientConnectNumExceptions.delete(0, m_clientConnectNumExceptions.length());
                m_publishTopicAllowDefaultAction.delete(0, m_publishTopicAllowDefaultAction.length());
                m_publishTopicNumExceptions.delete(0, m_publishTopicNumExceptions.length());
                m_subscribeTopicAllowDefaultAction.delete(0, m_subscribeTopicAllowDefaultAction.length());
                m_subscribeTopicNumExceptions.delete(0, m_subscribeTopicNumExceptions.length());
        		m_inProfile = false;
        	}
        } else if( qName.equalsIgnoreCase(NAME) ) {
            m_inName = false;
        } else if( qName.equalsIgnoreCase(VPN_NAME) ) {
            m_inVpnName = false;
        } else if( qName.equalsIgnoreCase(CLIENT_CONNECT) ) {
            m_inClientConnect = false;
        } else if( qName.equalsIgnoreCase(PUBLISH_TOPIC) ) {
            m_inPublishTopic = false;
        } else if( qName.equalsIgnoreCase(SUBSCRIBE_TOPIC) ) {
            m_inSubscribeTopic = false;
        } else if( qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION) ) {
            m_inAllowDefaultAction = false;
        } else if( qName.equalsIgnoreCase(NUM_EXCEPTIONS) ) {
            m_inNumExceptions = false;
        } else if( qName.equalsIgnoreCase(NAME_INDEX_PARAM) ) {
            m_inNameIndexParam = false;
        } else if( qName.equalsIgnoreCase(VPNID_INDEX_PARAM) ) {
            m_inVpnIdIndexParam = false;
        } else if( qName.equalsIgnoreCase(MORE_COOKIE) ) {
			// Only a cookie that was opened is read: the name index is taken as is and the VPN id
			// parsed as a long, so "12" gives 12, while empty or non-numeric text throws and is
			// wrapped as SAXException.
			if (m_inMoreCookie)
			{
				try
				{
					pagingNameIndex = m_nameIndexParam.toString();
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				m_nameIndexParam.delete(0, m_nameIndexParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
			}
		    // Cleared whether or not the cookie was read, which lets acl-profiles and acl-profile
		    // be recognised again.
		    m_inMoreCookie = false;
		}
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Name and VPN name take priority; allow-default-action and num-exceptions text goes to
        // the buffer of the open section, and is dropped when no section flag is raised.
        if (m_inName) {
            m_name.append(ch, start, length);
        } else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        } else if (m_inAllowDefaultAction) {
        		if (m_inClientConnect)
        			m_clientConnectAllowDefaultAction.append(ch, start, length);
        		else if (m_inPublishTopic)
        			m_publishTopicAllowDefaultAction.append(ch, start, length);
        		else if (m_inSubscribeTopic)
        			m_subscribeTopicAllowDefaultAction.append(ch, start, length);
        } else if (m_inNumExceptions) {
	        	if (m_inClientConnect)
	        		m_clientConnectNumExceptions.append(ch, start, length);
	        	else if (m_inPublishTopic)
	        		m_publishTopicNumExceptions.append(ch, start, length);
	        	else if (m_inSubscribeTopic)
	        		m_subscribeTopicNumExceptions.append(ch, start, length);
	    } else if (m_inMoreCookie) {
	    	if (m_inNameIndexParam)
			    m_nameIndexParam.append(ch, start, length);
			else if (m_inVpnIdIndexParam)
			    m_vpnIdIndexParam.append(ch, start, length);
	    }
    }

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// Bodies under 5000 characters take the XMLBeans route and return its response with the
		// document; everything else is parsed with SAX below.
		if (response.getBodyAsString().length() < 5000)
			return parseAclProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		super.initializeParser(response.getBodyAsString());
        // The body is copied into a buffer that insertAdapterNamespace rewrites; the rewritten
        // text is what the SAX parser reads and what an error reports.
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
			// The SAX callbacks fill m_profiles and the paging fields during this call, so they
			// are ready before the filter is updated.
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
	  		// A cookie with a non-empty name index and a VPN id of at least 0 is stored in the
	  		// filter as the next start position; otherwise both indices are cleared and a positive
	  		// count is set to 0.
	  		if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
	  		    NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
				if ((pagingNameIndex != null) && (pagingNameIndex.length() > 0) && 
					(pagingVpnIdIndex >= 0)) {
	  		        pageFilter.setNameIndex(pagingNameIndex);
	  		        pageFilter.setVpnIdIndex(pagingVpnIdIndex);	  		    
				} else {
	  		        pageFilter.setNameIndex(null);
	  		        pageFilter.setVpnIdIndex(-1);
	  		        if (pageFilter.getCount() > 0) {
	  		            pageFilter.setCount(0);
	  		        }
	  		    }
		    }
        } catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e,	respBodyBuffer.toString());
		}
		// The SAX route returns no document; its results are read only through getProfiles.
		return new SEMPProtocolResponse(null);
    }

	/**
	 * Reads every acl-profile from the XMLBeans reply. Unlike the SAX route, the VPN name is
	 * always turned into a DN and each field is read without presence checks, so absent fields
	 * never become NullAttributeValue here.
	 */
	protected SEMPProtocolResponse parseAclProfiles(SEMPProtocolResponse response) throws SEMPParseException {
		try {
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().sizeOfAclProfileArray();
			for (int i = 0; i < numProfiles; ++i) {
		    	AttributeList attrList = new AttributeList();
				RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profileInfo =
				    replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(i);
				attrList.add(AttributeId.name, profileInfo.getProfileName());
				String vpnName = profileInfo.getVpnName();
			    DistinguishedName vpnDN = ((ACLProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
			    attrList.add(AttributeId.msgVpn, vpnDN);
			    attrList.add(AttributeId.pubAllowDefaultAction, profileInfo.getPublishTopic().getAllowDefaultAction());
			    attrList.add(AttributeId.pubNumOfExceptions, profileInfo.getPublishTopic().getNumExceptions());
			    attrList.add(AttributeId.subAllowDefaultAction, profileInfo.getSubscribeTopic().getAllowDefaultAction());
			    attrList.add(AttributeId.subNumOfExceptions, profileInfo.getSubscribeTopic().getNumExceptions());
			    attrList.add(AttributeId.connAllowDefaultAction, profileInfo.getClientConnect().getAllowDefaultAction());
			    attrList.add(AttributeId.connNumOfExceptions, new Integer(profileInfo.getClientConnect().getNumExceptions()));
			  
					DistinguishedName dn = ((ACLProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, attrList);
					// add the naming AVA of the DN to the attribute list
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_profiles.add(mo);
			    }
		    // The more-cookie element is parsed again as an RpcDocument to pull out the fap
		    // profile name and fap VPN id for the next page; with no cookie the filter is cleared
		    // and a positive count set to 0, as in the SAX route.
		    if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
		    	NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
			    try {
				    RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());	
				    pageFilter.setNameIndex(document.getRpc().getShow().getAclProfile().getFapProfileName());
			            pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFapVpnId()); 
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
			return response;
		} catch (IMException e) {
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}

	/**
	 * Returns the instance's own list, not a copy, so changes by the caller show up in it.
	 */
	public java.util.List<ManagedObjectDetails> getProfiles() {
		return m_profiles;
	}
}
