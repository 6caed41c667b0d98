/*
 * Turns a router's SEMP reply to show client-username into a list of ManagedObjectDetails, one per
 * client username, each holding an attribute list, a DN and a name binding. parse picks one of two
 * paths by body length: short bodies become an RpcReplyDocument that parseClientUsernames walks,
 * and longer ones are streamed through the SAX callbacks startElement, characters and endElement.
 * These callbacks share boolean position flags and StringBuilder buffers to build one record at a
 * time. Both paths append to the same list, read afterwards through getClientusernames, and both
 * copy any more-cookie paging indexes into a NameMsgVpnPagingFilter, or reset it when there is
 * none.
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

import sempSchemaTrD36.ClientUsernameType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Parser for the output of:
 * show client-username
 * show client-username [name] [msgvpn]
 *
 */
public class ClientUsernamesSEMPParser extends SEMPSAXParser implements SEMPParser {

    /**
     * Element names of the reply; the SAX callbacks compare them with equalsIgnoreCase, so case
     * differences in the reply do not matter. Note that CLIENTUSERNAME names both the per-user
     * record element and the name element nested inside it.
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
    
    /**
     * Position flags for the SAX path, set in startElement and cleared in endElement; characters
     * uses them to decide which buffer receives text, so a flag left set would send later text to
     * the wrong field.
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
     * Text buffers for the record being parsed. SAX may deliver an element's text in several
     * characters calls, so text is appended here and only read when the enclosing element ends.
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
     * Cast to ClientUsername by both parse paths to call generateDN, so it must be of that type
     * for any record to be built.
     */
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;
    private Filter filter;
    /**
     * Indexes read from a more-cookie on the SAX path; null and -1 mean no usable cookie was seen,
     * and parse then resets the paging filter.
     */
    private String pagingUsernameIndex = null;
    private long pagingVpnIdIndex = -1; 
    
    
    /**
     * Filled by both parse paths and never cleared in this class, so a parser used for a second
     * response keeps the earlier records too.
     */
    private List<ManagedObjectDetails> m_clientusernames = new LinkedList<ManagedObjectDetails>();
    
    /**
     * Constructs a parser for response objects.
     * @param routerDn the <code>DistinguishedName</code> for this router.
     * @param callingObj the calling object.
     * @param filter the request filter; a <code>NameMsgVpnPagingFilter</code> receives the paging indexes.
     * @throws ParserConfigurationException Error configuring the parser.
     * @throws SAXException Error configuring the parser.
     */
    public ClientUsernamesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)
        throws ParserConfigurationException, SAXException
    {
        // Only stores the arguments; the SAX machinery is prepared later by initializeParser
        // inside parse.
        this.routerDn = routerDn;
        this.callingObj = callingObj;
        this.filter = filter;
    }
    
	@Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        // Base-class handling runs before the local checks on every start tag.
        super.startElement(uri, localName, qName, attributes);

        // The first client-username inside client-usernames opens a record; a second
        // client-username while a record is open is the nested name element, handled by the branch
        // after the next one.
        if (!m_inClientUsernames && qName.equalsIgnoreCase(CLIENTUSERNAMES))
        {
            m_inClientUsernames = true;
        }
        else if (m_inClientUsernames && !m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME))
        {
            m_inClientUsername = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME))
        {
            // Inside a record, client-username holds the username text, so this flag routes that
            // text into m_name.
            m_inName = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME))
        {
            m_inVpnName = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(DYNAMIC))
        {
            m_inDynamic = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED))
        {
            m_inEnabled = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE))
        {
            m_inClientProfile = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE))
        {
            m_inAclProfile = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT))
        {
            m_inClientCount = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_SMF))
        {
        	m_inClientCountSmf = true;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_WEB))
        {
        	m_inClientCountWeb = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
        	m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(USERNAME_INDEX_PARAM))
        {
        	m_inUsernameIndexParam = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
        {
        	m_inVpnIdIndexParam = true;
        }

    }

    /**
     * Handles the 'endElement' SAX event
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
     */
	@Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
	    super.endElement(uri, localName, qName);

		// An end tag of client-username either closes the nested name element or closes the whole
		// record; m_inName tells the two apart.
		if (qName.equalsIgnoreCase(CLIENTUSERNAME))
        {
            // A client-username end outside a client-usernames list is ignored.
            if (m_inClientUsernames && m_inClientUsername)
            {
                // Inner end tag: only the name text is finished, and the record stays open for its
                // other fields.
                if (m_inName)
                {
                    m_inName = false;
                }
                else
                {
                    // Outer end tag: all field buffers now hold their text, so the record's
                    // attribute list is built. Each empty buffer maps to NullAttributeValue so
                    // every attribute id is present.
                    try
                    {
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.name, m_name.toString());

                        DistinguishedName vpnDN = null;
                        // The VPN DN is generated from the VPN name alone and then reused as the
                        // msgVpn part of the client-profile and ACL-profile DNs below.
                        if (m_vpnName.length() > 0)
                        {
                            vpnDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, m_vpnName.toString());
                            attrList.add(AttributeId.msgVpn, vpnDN);
                        }
                        else
                            attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                        
                        // new Boolean yields true only for text equal to "true" ignoring case, so
                        // any other value, such as "yes", becomes false.
                        if (m_enabled.length() > 0)
                            attrList.add(AttributeId.clientUsernameStatus, new Boolean(m_enabled.toString()));
                        else
                            attrList.add(AttributeId.clientUsernameStatus, NullAttributeValue.onlyInstance);

                        if (m_dynamic.length() > 0) {
                            attrList.add(AttributeId.dynamicallyConfigured, new Boolean(m_dynamic.toString()));
                        }
                        else {
                            attrList.add(AttributeId.dynamicallyConfigured, NullAttributeValue.onlyInstance);
                        }

                        // Profile DNs are keyed by both name and VPN, so two VPNs can each hold a
                        // profile of the same name.
                        if (m_clientProfile.length() > 0)
                        {
                            AttributeList profileDnAttrList = new AttributeList();
                            profileDnAttrList.add(AttributeId.name, m_clientProfile.toString());
                            profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName profileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
                            attrList.add(AttributeId.profile, profileDN);
                        }
                        else
                            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
                            
                        if (m_aclProfile.length() > 0)
                        {
                        	AttributeList dnAttrList = new AttributeList();
                            dnAttrList.add(AttributeId.name, m_aclProfile.toString());
                            dnAttrList.add(AttributeId.msgVpn, vpnDN);
                            DistinguishedName aclProfileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                            attrList.add(AttributeId.aclProfile, aclProfileDN);
                        }
                        else
                            attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                            
                        // new Integer throws NumberFormatException on non-numeric text; that is
                        // not an IMException, so it escapes this handler and is turned into a
                        // SEMPParseException by the catch in parse.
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
                            
                        // create DN for ClientUsername
                        DistinguishedName dn = null;
                        // The username DN is generated from the full attribute list; its first RDN
                        // attribute is then appended so the list carries the naming attribute as
                        // well.
                        dn = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                        attrList.add(dn.getRDN().getAVA(0));
                        // The name binding is looked up from the finished DN, so it must come
                        // after generateDN.
                        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                        
                        // we have received values for all of the attributes
                        ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                        m_clientusernames.add(mo);
                    }
                    catch (IMException e)
                    {
                        // The SAX callbacks may throw only SAXException, so IMException is
                        // wrapped; parse later rewraps it as SEMPParseException.
                        throw new SAXException(e.getMessage(), e);
                    }
                    
                    // Buffers are emptied and the record flag cleared so the next client-username
                    // start opens a fresh record instead of appending to this one.
                    m_name.delete(0, m_name.length());
                    m_vpnName.delete(0, m_vpnName.length());
                    m_enabled.delete(0, m_enabled.length());
                    m_dynamic.delete(0, m_dynamic.length());
                    m_clientProfile.delete(0, m_clientProfile.length());
                    m_aclProfile.delete(0, m_aclProfile.length());
                    m_clientCount.delete(0, m_clientCount.length());
                    m_clientCountSmf.delete(0, m_clientCountSmf.length());
                    m_clientCountWeb.delete(0, m_clientCountWeb.length());
                    m_inClientUsername = false;
                }
            }
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME))
        {
            m_inVpnName = false;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(DYNAMIC))
        {
            m_inDynamic = false;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED))
        {
            m_inEnabled = false;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE))
        {
            m_inClientProfile = false;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE))
        {
        	m_inAclProfile = false;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT))
        {
        	m_inClientCount = false;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_SMF))
        {
        	m_inClientCountSmf = false;
        }
        else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT_WEB))
        {
        	m_inClientCountWeb = false;
        }
        else if (qName.equalsIgnoreCase(CLIENTUSERNAMES))
        {
            m_inClientUsernames = false;
        }
        else if (qName.equalsIgnoreCase(USERNAME_INDEX_PARAM))
        {
        	m_inUsernameIndexParam = false;
        }
        else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM))
        {
        	m_inVpnIdIndexParam = false;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
        	// Only when the cookie was opened are its buffered indexes read. For params "abc" and
        	// "3", pagingUsernameIndex becomes "abc" and pagingVpnIdIndex becomes 3.
        	if (m_inMoreCookie) {
        		try {
        			pagingUsernameIndex = m_usernameIndexParam.toString();
        			// Long.parseLong throws on empty or non-numeric text, which surfaces here as a
        			// SAXException.
        			pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
        		} catch (Exception e) {
        			throw new SAXException(e.getMessage(), e);
        		}
        		// Cleared so that a later more-cookie starts from empty buffers.
        		m_usernameIndexParam.delete(0, m_usernameIndexParam.length());
        		m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
        	}
        	m_inMoreCookie = false;
        }

    }

    /**
     * Handles the 'characters' SAX event
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        super.characters(ch, start, length);

        // Only the first set flag receives the text. Text outside any tracked element, such as
        // whitespace between tags, is dropped.
        if (m_inName)
            m_name.append(ch, start, length);
        else if (m_inVpnName)
            m_vpnName.append(ch, start, length);
        else if (m_inEnabled)
            m_enabled.append(ch, start, length);
        else if (m_inDynamic)
            m_dynamic.append(ch, start, length);
        else if (m_inClientProfile)
            m_clientProfile.append(ch, start, length);
        else if (m_inAclProfile)
        	m_aclProfile.append(ch, start, length);
        else if (m_inClientCount)
        	m_clientCount.append(ch, start, length);
        else if (m_inClientCountSmf)
        	m_clientCountSmf.append(ch, start, length);
        else if (m_inClientCountWeb)
        	m_clientCountWeb.append(ch, start, length);
        else if (m_inUsernameIndexParam)
        	m_usernameIndexParam.append(ch, start, length);
        else if (m_inVpnIdIndexParam)
        	m_vpnIdIndexParam.append(ch, start, length);
    }
	
	/**
	 * Parse a response into a <code>SEMPProtocolResponse</code>
	 * @param response The <code>HTTPProtocolResponse</code> to parse.
	 * @return A <code>SEMPProtocolResponse</code>.
	 * @throws SEMPParseException Parsing error.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{	
		// bodies shorter than 5000 characters go through the DOM parser,
		// larger ones through SAX.
		if (response.getBodyAsString().length() < 5000)
			return parseClientUsernames(
					SEMP_HTTPProtocolAdapter.
					DefaultSEMPParser.parse(response));
			
		
		// Called before the SAX parse so that mSAXParser, used below, is ready.
		super.initializeParser(response.getBodyAsString());
	    
        // stick the ADAPTER_NAMESPACE into the document.
	    StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
	    // The namespace is inserted into the copy in the buffer, so the SAX parser and any error
	    // report see the modified body, not the raw one.
	    IM_SEMPProtocolTRAdapterd36.insertAdapterNamespace(respBodyBuffer);	    
	    
	    // initialize reader for SAXParser
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		// Any exception, including a runtime one such as a NumberFormatException from a count,
		// ends up as a SEMPParseException carrying the namespaced body.
		try
		{
			// parse response
			mSAXParser.parse(new InputSource(strreader), this);
			
			// handle any and/or post-processing for the response here.
			processResponse();
			
			// store the paging indexes in the filter
            if (filter != null && filter instanceof NameMsgVpnPagingFilter)
            {
    			NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;
           		// A missing name index or a negative VPN id counts as no further page: the
           		// filter's indexes are cleared and a positive count is set to 0. Otherwise the
           		// filter gets the cookie's indexes for the next request.
           		if (pagingUsernameIndex == null || pagingUsernameIndex.length() <= 0 || pagingVpnIdIndex < 0) {
               		pageFilter.setNameIndex(null);
               		pageFilter.setVpnIdIndex(-1);
               		if (pageFilter.getCount() > 0)
               			pageFilter.setCount(0);
           		} else {
        			pageFilter.setNameIndex(pagingUsernameIndex);
        			pageFilter.setVpnIdIndex(pagingVpnIdIndex);
           		}
            }
		}
		catch (Exception e)
		{
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		
		// The SAX path returns an empty response; its records are reached only through
		// getClientusernames.
		return new SEMPProtocolResponse(null);
	}	
	
	
	/**
	 * DOM path for short bodies. It reads each ClientUsernameType from the XMLBeans document and
	 * builds the same attributes as the SAX path, then handles paging from the reply's
	 * more-cookie.
	 */
	protected SEMPProtocolResponse parseClientUsernames(SEMPProtocolResponse response) throws SEMPParseException
    {
        // The cast assumes the default parser produced an RpcReplyDocument; any other type throws
        // ClassCastException.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
            .getDocument();
        try
        {
        	// how many client-usernames are there
            int num = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames()
                .sizeOfClientUsernameArray();
            
            // With zero usernames no records are added, but the paging step below still runs.
            if (num > 0)
            {
                // parse all of the users
                for (int i = 0; i < num; i++)
                {
                    // Each pass walks from the reply root to the i-th entry again instead of
                    // keeping the list element.
                    ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames()
                        .getClientUsernameArray(i);
                    
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, usernameType.getClientUsername());

                    // get the vpn DN
                    String vpnName = usernameType.getMessageVpn();
                    // Here the VPN DN is always generated, since the DOM path has no empty-name
                    // check as the SAX path does.
                    DistinguishedName vpnDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    attrList.add(AttributeId.msgVpn, vpnDN);
                      
                    // get the client profile DN
                    String profile = usernameType.getProfile();
                    AttributeList profileDnAttrList = new AttributeList();
                    profileDnAttrList.add(AttributeId.name, profile);
                    profileDnAttrList.add(AttributeId.msgVpn, vpnDN);
                    DistinguishedName profileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
                    attrList.add(AttributeId.profile, profileDN);
                    
                    // The ACL profile defaults to the null value; a set acl-profile then adds its
                    // DN under the same id.
                    attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
                   
                    // get the acl profile DN
                    if (usernameType.isSetAclProfile())
                    {
                        String aclProfile = usernameType.getAclProfile();
                    	AttributeList dnAttrList = new AttributeList();
                        dnAttrList.add(AttributeId.name, aclProfile);
                        dnAttrList.add(AttributeId.msgVpn, vpnDN);
                        DistinguishedName aclProfileDN = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
                        attrList.add(AttributeId.aclProfile, aclProfileDN);
                    }

                    // status
                    attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(usernameType.getEnabled()));
                    // Is username dynamically configured?
                    attrList.add(AttributeId.dynamicallyConfigured, Boolean.valueOf(usernameType.getDynamicallyConfigured()));
                    // number of clients
                    attrList.add(AttributeId.numClients, Integer.valueOf(usernameType.getNumClients()));
                    
                    // The SMF and web counts are optional in the schema; unset ones get
                    // NullAttributeValue, as empty buffers do on the SAX path.
                    if (usernameType.isSetNumClientsServiceSmf())
                    {
	                    // number of SMF clients
	                    attrList.add(AttributeId.numClientsSmf, Integer.valueOf(usernameType.getNumClientsServiceSmf()));
                    } 
                    else
                    {
                        attrList.add(AttributeId.numClientsSmf, NullAttributeValue.onlyInstance);
                    }
                    
                    if (usernameType.isSetNumClientsServiceWeb())
                    {
	                    // number of WEB clients
	                    attrList.add(AttributeId.numClientsWeb, Integer.valueOf(usernameType.getNumClientsServiceWeb()));
                    } 
                    else
                    {
                        attrList.add(AttributeId.numClientsWeb, NullAttributeValue.onlyInstance);
                    }
                        
                    // create client username dn
                    DistinguishedName dn = ((ClientUsername)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, attrList);
                    
                    // create and add the key attribute to the attribute list.
                    attrList.add(dn.getRDN().getAVA(0));                                    
                    // The name binding is taken from the finished DN, as on the SAX path.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    
                    // we have received values for all of the attributes
                    ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                    // These records go into the same list the SAX path fills.
                    m_clientusernames.add(mo);
                }
            }
            
            // store the paging indexes from the more-cookie in the filter
            if (filter != null && filter instanceof NameMsgVpnPagingFilter)
            {
    			NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter)filter;

           		// The more-cookie content is itself an rpc document; its show/client-username
           		// carries the username and VPN id at which the next page starts.
           		if (replyDocument.getRpcReply().isSetMoreCookie()) {
	           		try {
	           			RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
	           			String nameIndex = document.getRpc().getShow().getClientUsername().getUsernameIndexParam();
	           			long vpnIdIndex = document.getRpc().getShow().getClientUsername().getVpnIdIndexParam();

	           			// save indexes in filter
	           			pageFilter.setNameIndex(nameIndex);
	           			pageFilter.setVpnIdIndex(vpnIdIndex);
	           		}
	           		catch (XmlException e)
	           		{
	           			// A cookie that is not a valid rpc document aborts with
	           			// ProcessingFailureException instead of leaving the filter half-set.
	           			throw new ProcessingFailureException("Cannot parse more cookies", e);
	           		}
           		} else {
            		// No cookie means the last page was returned: the indexes reset to null and
            		// -1, and a positive count becomes 0, the same as the SAX path.
            		pageFilter.setNameIndex(null);
            		pageFilter.setVpnIdIndex(-1);
            		if (pageFilter.getCount() > 0)
            			pageFilter.setCount(0);
            	}
            }
        }
        catch (IMException e)
        {
            // IMException from DN generation or name binding lookup is rethrown with the response
            // text for context.
            throw new SEMPParseException(e.getMessage(), e, response
                .toString());
        }
        // Returns the same response it was given; the records are reached through
        // getClientusernames.
        return response;
    }

    /**
     * The list of the client usernames.
     * 
     * @return Returns the list of client-username details.
     */
    public List<ManagedObjectDetails> getClientusernames()
    {
        // Returns the parser's own list, not a copy, so callers see and can change the stored
        // records.
        return m_clientusernames;
    }        
}
