/*
 * Turns the reply to a SEMP show client-profile request into a list of ManagedObjectDetails, one
 * per profile, each carrying a name, a message VPN DN and a user count. parse picks one of two
 * paths by body length: short bodies go through a document parser and parseClientProfiles, while
 * longer ones are streamed through the SAX callbacks startElement, characters and endElement,
 * which share the flag and buffer fields below. Both paths build each profile's attributes and DN
 * the same way, append to the same list and then copy any more-cookie paging position into a
 * ClientProfilePagingFilter. Results are read afterwards through getProfiles.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/** 
 * Parses the SEMP response of a show client-profile request.
 */
public class ClientProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {

	// SEMP XML elements
	private static final String PROFILES = "profiles";
	/**
	 * Matched case-insensitively against qName in the SAX callbacks.
	 */
	private static final String PROFILE = "profile";
	private static final String NAME = "name";
	private static final String VPN_NAME = "message-vpn";
	private static final String NUM_USERS = "num-users";
	private static final String PROFILE_USERS = "profile-users";
	private static final String PROFILE_USER = "profile-user";
	
	/**
	 * The more-cookie element holds the request to send for the next page; fp-name and fp-svc-id
	 * inside it give the position to resume from.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String NAME_INDEX_PARAM = "fp-name";
	private static final String SERVICEID_INDEX_PARAM = "fp-svc-id";

	// booleans for holding the current information the parser is reading
	private boolean m_inProfiles        = false;
	/**
	 * Each m_in flag is true only between the start and end of its element, so characters knows
	 * which buffer the text belongs to.
	 */
	private boolean m_inProfile         = false;
    private boolean m_inName            = false;
    private boolean m_inVpnName         = false;
    private boolean m_inNumUsers        = false;
    private boolean m_inProfileUsers    = false;
    
    /**
     * Set while inside more-cookie, so profiles or profile elements nested in the cookie are not
     * taken as profile data.
     */
    private boolean m_inMoreCookie        = false;
    private boolean m_inNameIndexParam    = false;
    private boolean m_inServiceIdIndexParam = false;
	
	/**
	 * Once a profile's first name or message-vpn element has closed, later elements of the same
	 * name in that profile are not captured; both flags are cleared when the profile closes.
	 */
	private boolean m_profileNameRead	= false;
	private boolean m_messageVpnRead	= false;
    /**
     * Text is appended because SAX may split one element's text across several characters calls;
     * the buffers are emptied at the end of each profile.
     */
    private StringBuilder m_name = new StringBuilder();
    private StringBuilder m_vpnName = new StringBuilder();
    private StringBuilder m_numUsers = new StringBuilder();
    
    private StringBuilder m_nameIndexParam = new StringBuilder();
    private StringBuilder m_serviceIdIndexParam = new StringBuilder();
    
    /**
     * -1 means no profile-users element was seen in this profile; otherwise it counts the
     * profile-user elements that have closed, so an empty profile-users gives 0.
     */
    private int m_profileUsers = -1;
    
    private JSEMPObject callingObj;
    private DistinguishedName routerDn;

    // local cache of information collected by the parser
    private List<ManagedObjectDetails> m_profiles = new LinkedList<ManagedObjectDetails>();
    
    private Filter filter;
    
    /**
     * Paging position read from more-cookie by the SAX path; null and -1 mean no next page was
     * given.
     */
    private String pagingNameIndex = null;
    private int    pagingServiceIdIndex = -1;

    /**
     * Construct a {@code ClientProfilesSEMPParser}
     * 
     * @param routerDn the DN of the router the profiles belong to
     * @param callingObj the object used to generate the DNs
     * @param filter the request filter, updated with paging information if it is a {@code ClientProfilePagingFilter}
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public ClientProfilesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)
            throws ParserConfigurationException, SAXException {
    	
    	// Only stored here; callingObj must be a ClientProfile, since both parsing paths cast it
    	// to one to generate DNs.
    	this.routerDn = routerDn;
    	this.callingObj = callingObj;
    	this.filter = filter;
    }
    
    // Overridden ContentHandler methods
    
	/* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
        // The superclass callbacks run first so any handling they do comes before this class's own
        // state changes.
        super.startElement(uri, localName, qName, attributes);
        
        // The branches are tried in order and at most one flag is set per element.
        if (!m_inProfiles  &&  qName.equalsIgnoreCase(PROFILES)  && !m_inMoreCookie) {
            m_inProfiles = true;
        } else if (m_inProfiles  &&  qName.equalsIgnoreCase(PROFILE)  && !m_inMoreCookie) {
        	m_inProfile = true;
        } else if (m_inProfile  &&  !m_profileNameRead  &&  qName.equalsIgnoreCase(NAME)) {
        	m_inName = true;
        } else if (m_inProfile  &&  !m_messageVpnRead  &&  qName.equalsIgnoreCase(VPN_NAME)) {
        	m_inVpnName = true;
        } else if (m_inProfile  &&  qName.equalsIgnoreCase(NUM_USERS)) {
        	m_inNumUsers = true;
        } else if (m_inProfile  &&  qName.equalsIgnoreCase(PROFILE_USERS)) {
        	m_inProfileUsers = true;
        	// Counting restarts at 0 here so the -1 'absent' value changes into 'present, possibly
        	// empty'.
        	m_profileUsers = 0;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
         	m_inMoreCookie = true;
        } else if (m_inMoreCookie  &&  qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
         	m_inNameIndexParam = true;
        } else if (m_inMoreCookie  &&  qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {
        	m_inServiceIdIndexParam = true;
        }
    }
    
    
    
    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
    	// On a closing tag, the profile case builds and stores the profile; the other cases clear
    	// their flag.
    	super.endElement(uri, localName, qName);
    	
        if (qName.equalsIgnoreCase(PROFILE)) {
        	// A profile end is only acted on when it closes a profile that was opened inside
        	// profiles.
        	if (m_inProfiles  &&  m_inProfile) {
                // add this profile to cache
        		try {
        			AttributeList attrList = new AttributeList();
    	            attrList.add(AttributeId.name, m_name.toString());

    	    		// generate the DN of the message vpn, if one was given
        			String vpnName = m_vpnName.toString();
    	            DistinguishedName vpnDN = null;
    	            if (vpnName.length() > 0) {
    		            // The VPN DN is made from the router DN and the VPN name; with no VPN text
    		            // the attribute is set to the shared null value instead.
    		            vpnDN = ((ClientProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.name,vpnName);
    		            attrList.add(AttributeId.msgVpn, vpnDN);
     	            } else {
     	                attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
    	            }
    	            
    	            // User count precedence: num-users text, then the profile-user count, then 0.
    	            // For example, no num-users and three profile-user elements gives 3; text that
    	            // is not an integer makes the Integer constructor throw NumberFormatException.
    	            if (m_numUsers.length() > 0) {
    	            	attrList.add(AttributeId.numUsers, new Integer(m_numUsers.toString()));
    	            } else if (m_profileUsers >= 0) {
    	            	attrList.add(AttributeId.numUsers, new Integer(m_profileUsers));
    	            } else {
	        			attrList.add(AttributeId.numUsers, new Integer(0));
    	            }

    	            // find the DN of the newly discovered profile
    	            DistinguishedName dn = ((ClientProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.ClientProfile.class,attrList);
	                
	            	// add the name attribute to the object attribute list.
	            	attrList.add(dn.getRDN().getAVA(0));

	            	// let's fill in the nb field of the managed object
	            	NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
	            	// The profile DN is built from the attributes gathered so far, then the first
	            	// AVA of its RDN is added back to them, and the name binding is looked up from
	            	// the DN.
	            	ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
	            	
	                m_profiles.add(mo);
        		} catch (IMException ime) {
        			// IMException is wrapped so it can cross the SAX callback, and parse then
        			// wraps it again as SEMPParseException.
        			throw new SAXException(ime.getMessage(), ime);
				}
        		
                // reset locally cached information from current profile
	            m_name.delete(0,m_name.length());
	            // These resets must run before the next profile starts or its text would be
	            // appended to this profile's values.
	            m_vpnName.delete(0,m_vpnName.length());
	            m_numUsers.delete(0,m_numUsers.length());
	            m_profileUsers = -1;

	            // reset booleans for holding current information to false
	        	m_inProfile = false;
                // reset flags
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
        	// Checked before the profile-users case, and counted only while inside profile-users.
        	m_profileUsers++;
         } else if (qName.equalsIgnoreCase(PROFILE_USERS)) {
        	m_inProfileUsers = false;
        } else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
        	m_inNameIndexParam = false;
        } else if (qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {
        	m_inServiceIdIndexParam = false;
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        	if (m_inMoreCookie) {
            	// fp-svc-id must parse as an int: empty or non-numeric text makes parseInt throw,
            	// which ends the parse as a SAXException.
            	try {
            		pagingNameIndex = m_nameIndexParam.toString();
            		pagingServiceIdIndex = Integer.parseInt(m_serviceIdIndexParam.toString());
        		} catch (Exception e) {
        			throw new SAXException(e.getMessage(), e);
        		}
        		// Buffers are emptied so a second more-cookie would not append to these values.
        		m_nameIndexParam.delete(0,m_nameIndexParam.length());
        		m_serviceIdIndexParam.delete(0,m_serviceIdIndexParam.length());
        	}
        	// we have left the <more-cookie> tag, reset inMoreCookie accordingly
        	m_inMoreCookie = false;
       }
    }
    
    

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Only one buffer gets the text, chosen in the same priority order as the flags; text
        // outside these elements is ignored.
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



	/**
     * Attempt to parse the given xml response. Small responses are parsed as a document,
     * larger ones with the SAX parser.
     * 
     * @throws SEMPParseException if the response fails to parse.
     */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
    	
		// The 5000 is a count of characters in the body, not bytes.
		if (response.getBodyAsString().length() < 5000) {
			return parseClientProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} else {
			// The SAX path fills m_profiles through the callbacks rather than returning a
			// document.
			super.initializeParser(response.getBodyAsString());

	        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
	        // The adapter namespace is inserted into a copy of the body before SAX parsing; the
	        // copy is also what goes into any SEMPParseException.
	        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
	        
	        StringReader strreader = new StringReader(respBodyBuffer.toString());
	        InputSource xmlSource = new InputSource(strreader);
	        
	        try {
	            // Called after parsing, so it works on the profiles already collected.
	            mSAXParser.parse(xmlSource, this);
	            
	            processResponse();
	            
	            // extract more cookie information from response
	            if (filter != null  &&  (filter instanceof ClientProfilePagingFilter)) {
	            	ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter) filter;
	            	// A missing or empty name index or a negative service id means there is no
	            	// next page: paging is cleared and a positive count is set to 0.
	            	if ( (pagingNameIndex == null)  ||  (pagingNameIndex.length() <= 0)  ||  (pagingServiceIdIndex < 0) ) {
	            		pageFilter.setNameIndex(null);
	            		pageFilter.setServiceIdIndex(-1);
	            		if (pageFilter.getCount() > 0) {
	            			// reset filter to unbounded
	            			pageFilter.setCount(0);
	            		}
	            	} else {
	            		pageFilter.setNameIndex(pagingNameIndex);
	            		pageFilter.setServiceIdIndex(pagingServiceIdIndex);
	            	}
	            }
	        } catch (Exception e) {
	        	// Every failure here, including SAXExceptions wrapping IMException or
	        	// NumberFormatException, becomes a SEMPParseException carrying the
	        	// namespace-inserted body.
	        	throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString() );
	        }
	        
	        // The reply has no document on this path; callers get the profiles from getProfiles.
	        return new SEMPProtocolResponse(null);
		}
    }
	
	/**
	 * Does the same work as the SAX callbacks but on a typed reply document, then returns that
	 * same response.
	 */
	protected SEMPProtocolResponse parseClientProfiles(SEMPProtocolResponse response) throws SEMPParseException {
	  	try {
            // create the profile objects
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            // Profiles are read only when the reply has an rpc element and its client-profile part
            // has profiles; otherwise nothing is added but paging is still updated.
            if (replyDocument.getRpcReply().isSetRpc()  &&  replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles())
            {
            	int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().sizeOfProfileArray();
            	
            	int i = 0;
            	while (i < numProfiles) {
    	            AttributeList attrList = new AttributeList();

    	            RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profileInfo = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i);
    	            
    	            attrList.add(AttributeId.name, profileInfo.getName());

    	    		// generate the DN of the message vpn
    	            String vpnName = profileInfo.getMessageVpn();

    	            // Unlike the SAX path, the VPN DN is always generated here, with no check for
    	            // an empty name.
    	            DistinguishedName vpnDN = ((ClientProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.name,vpnName);
	                attrList.add(AttributeId.msgVpn, vpnDN);
	                
	                
	                // Same precedence as the SAX path: num-users, then the size of the
	                // profile-user array, then 0.
	                if (profileInfo.isSetNumUsers()) {
		            	attrList.add(AttributeId.numUsers, new Integer(profileInfo.getNumUsers()));
		            } else if (profileInfo.isSetProfileUsers()) {
		            	attrList.add(AttributeId.numUsers, new Integer(profileInfo.getProfileUsers().sizeOfProfileUserArray()));
		            } else {
	        			attrList.add(AttributeId.numUsers, new Integer(0));
		            }

	                // find the DN of the newly discovered profile
	                DistinguishedName dn = ((ClientProfile)callingObj).generateDN(routerDn,com.dorlavan.im.objects.router.ClientProfile.class,attrList);
	                
	            	// add the name attribute to the object attribute list.
	            	attrList.add(dn.getRDN().getAVA(0));

	            	// let's fill in the nb field of the managed object
	                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
	            	// Profiles are appended in reply order, after any already in the list.
	            	ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
	            	
	                m_profiles.add(mo);

	                i++;
            	} // END: while (i < numProfiles)
            }
            
            // extract more cookie information from response
            if (filter != null  &&  (filter instanceof ClientProfilePagingFilter)) {
            	ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter) filter;
            	if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The more-cookie content is itself parsed as an rpc document, and its
						// fp-name and fp-svc-id become the filter's next position.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
						pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
					} catch (XmlException e) {
						// Wrapped as a ProcessingFailureException, which the catch below turns
						// into a SEMPParseException.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
            	} else {
            		pageFilter.setNameIndex(null);
            		pageFilter.setServiceIdIndex(-1);
            		if (pageFilter.getCount() > 0) {
            			// reset filter to unbounded
            			pageFilter.setCount(0);
            		}
            	}
            }
        } catch (IMException imex) {
			// The message carries response.toString(), not the raw body as in the SAX path.
			throw new SEMPParseException(imex.getMessage(), imex, response.toString());
		}
        
        return response;
		
		
	}



	/**
	 * Returns the field itself, holding profiles from every parse made on this instance.
	 */
	public List<ManagedObjectDetails> getProfiles() {
		return m_profiles;
	}
    

}
