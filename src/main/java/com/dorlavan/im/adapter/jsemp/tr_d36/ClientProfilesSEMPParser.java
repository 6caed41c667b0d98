package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * SEMPParser implementation to parse a request for client profiles
 * 
 */
public class ClientProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Constants for XML Tags
	 */
	private static final String PROFILES      = "profiles";
	private static final String PROFILE       = "profile";
	private static final String NAME          = "name";
	private static final String VPN_NAME      = "message-vpn";
	private static final String NUM_USERS     = "num-users";
	private static final String PROFILE_USERS = "profile-users";
	private static final String PROFILE_USER  = "profile-user";
	private static final String MORE_COOKIE   = "more-cookie";
	private static final String NAME_INDEX_PARAM   = "fp-name";
	private static final String SERVICEID_INDEX_PARAM ="fp-svc-id";
	
	/**
	 * Flags for the parsing state machine
	 */
	private boolean m_inProfiles             = false;
	private boolean m_inProfile              = false;
	private boolean m_inName                 = false;
	private boolean m_inVpnName              = false;
	private boolean m_inNumUsers             = false;
	private boolean m_inProfileUsers         = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inNameIndexParam = false;
	private boolean m_inServiceIdIndexParam = false;
	
	/**
	 * These flags stay set from the closing tag until the profile closes.
	 */
	private boolean m_profileNameRead        = false;
	private boolean m_messageVpnRead         = false;
	
	/**
	 * Keep track of the name and vpnName for a profile
	 */
	private StringBuilder m_name             = new StringBuilder();
	private StringBuilder m_vpnName          = new StringBuilder();
	private StringBuilder m_numUsers         = new StringBuilder();
	//parameters in more cookie for filtering
	private StringBuilder m_nameIndexParam	 = new StringBuilder();
	private StringBuilder m_serviceIdIndexParam = new StringBuilder();
	/**
	 * -1 means no profile-users tag was seen in the current profile.
	 */
	private int m_profileUsers               = -1;
	
	/**
	 * a reference to the Object that we are parsing attributes and
	 * stats for
	 */
	private JSEMPObject callingObj;
	
	/**
	 * The DN of the router whose profiles are requesting for.
	 */
	private DistinguishedName routerDn;
	
	/**
	 * Holds the refernce to the profiles retrieved from the router.
	 */
	private List<ManagedObjectDetails> m_profiles = new LinkedList<ManagedObjectDetails>();

	/**
	 * May be null; only a ClientProfilePagingFilter receives paging updates.
	 */
	private Filter filter;
	
	//Paging attributes
	private String pagingNameIndex = null;
	/**
	 * -1 means the cookie gave no service id; the filter treats a negative value as no further
	 * page.
	 */
	private int pagingServiceIdIndex = -1;
	
	
	/**
	 * Constructor.
	 * @param routerDn
	 * @param callingObj
	 * @param f
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public ClientProfilesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter f)
	  throws ParserConfigurationException, SAXException
	{
		// callingObj is cast to ClientProfile while parsing, so any other JSEMPObject fails there
		// with a ClassCastException.
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = f;
	}


	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(
	  String          uri,
	  String          localName,
	  String          qName,
	  Attributes attributes)
	  throws SAXException
	{
		super.startElement(
		  uri,
		  localName,
		  qName,
		  attributes);

		// Tags inside a more-cookie are never taken as profile data, because the cookie repeats
		// request-format content that could otherwise open a profile.
		if (!m_inProfiles && qName.equalsIgnoreCase(PROFILES) && !m_inMoreCookie){
			m_inProfiles = true;
		} else if (m_inProfiles && qName.equalsIgnoreCase(PROFILE) && !m_inMoreCookie){
			m_inProfile = true;
		} else if (m_inProfile && !m_profileNameRead && qName.equalsIgnoreCase(NAME)){
			// Only the first name tag in a profile is captured; m_profileNameRead stays set until
			// the profile closes, so later name tags are ignored.
			m_inName = true;
		} else if (m_inProfile && !m_messageVpnRead && qName.equalsIgnoreCase(VPN_NAME)){
			// As with the name, only the first message-vpn tag in a profile is captured.
			m_inVpnName = true;
		} else if (m_inProfile && qName.equalsIgnoreCase(NUM_USERS)){
			m_inNumUsers = true;
		} else if (m_inProfile && qName.equalsIgnoreCase(PROFILE_USERS)) {
			m_inProfileUsers = true;
			// A present but empty profile-users tag still yields 0 instead of -1, so the count is
			// taken from it rather than from the final default.
			m_profileUsers = 0; //there may be 0 users, but the tag exist
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
				m_inNameIndexParam = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {
				m_inServiceIdIndexParam = true;
		}
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(
	  String uri,
	  String localName,
	  String qName)
	  throws SAXException
	{
		super.endElement(
		  uri,
		  localName,
		  qName);
		
		if (qName.equalsIgnoreCase(PROFILE)) {
			if (m_inProfiles && m_inProfile) {
				 //we've got all the attributes required to generate the DN for this profile object
				try {			
					AttributeList attrList = new AttributeList();
					//add profile name
					attrList.add(AttributeId.name, m_name.toString());
					
					//add the message VPN attribute
					String vpnName = m_vpnName.toString();
					DistinguishedName vpnDN = null;
					 //If vpnName is empty, then set as null,
					 //this could happen when profile is in partialy configured state.
					if(vpnName.length() > 0) {
						vpnDN = ((ClientProfile)this.callingObj).generateDN(
							this.routerDn,
							com.dorlavan.im.objects.router.MessageVPN.class,
							AttributeId.name, vpnName
						);
						attrList.add(AttributeId.msgVpn, vpnDN);
					} else {
						attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					}
					
					//add the 'profile-users' attribute
					//numUsers should be first in preference
					if (m_numUsers.length() > 0) {
						attrList.add(AttributeId.numUsers, new Integer(m_numUsers.toString()));
					}
					else if (m_profileUsers >= 0) {
						attrList.add(AttributeId.numUsers, new Integer(m_profileUsers));
					} else {
						attrList.add(AttributeId.numUsers, new Integer(0));
					}
					
					DistinguishedName dn = ((ClientProfile)this.callingObj).generateDN(
						this.routerDn,
						com.dorlavan.im.objects.router.ClientProfile.class,
						attrList
					);
										
					// For those NB's (ClientProfile) that have their 'RDNSet' clause overloaded ALWAYS 
					// add the RDN attributes to the expected list of attributes in the object details. 
					// This is so that we know the list is never null.
					attrList.add(dn.getRDN().getAVA(0));
					
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_profiles.add(mo);
					
				} catch (IMException e) {
					throw new SAXException(e.getMessage(), e);
				}
				// Per-profile state is cleared so the next profile starts empty; if building the
				// object throws, parsing stops and this reset is skipped.
				m_name.delete(0, m_name.length());
				m_vpnName.delete(0, m_vpnName.length());
				m_numUsers.delete(0, m_numUsers.length());
				m_profileUsers = -1;
				m_inProfile = false;
				m_profileNameRead = false;
				m_messageVpnRead  = false;
			}
		}
		else if (qName.equalsIgnoreCase(NAME)) {
			m_inName = false;
			m_profileNameRead = true;
		}
		else if (qName.equalsIgnoreCase(VPN_NAME)) {
			m_inVpnName = false;
			m_messageVpnRead = true;
		}
		else if (qName.equalsIgnoreCase(NUM_USERS)) {
			m_inNumUsers = false;
		}
		else if (m_inProfileUsers && qName.equalsIgnoreCase(PROFILE_USER)) {
			// Each closed profile-user inside profile-users adds one to the count started at 0.
			m_profileUsers++;
		}
		else if (qName.equalsIgnoreCase(PROFILE_USERS)) {
			m_inProfileUsers = false;
		}
		/**
		 * Paging: more cookie data section
		 */
		else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
			m_inNameIndexParam = false;
		} else if (qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {
			m_inServiceIdIndexParam = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			if (m_inMoreCookie) {
				//save paging cookie informaton
				try {
					this.pagingNameIndex = m_nameIndexParam.toString();
					// A more-cookie needs numeric fp-svc-id text; empty or other text makes
					// parseInt throw, and the whole parse fails.
					this.pagingServiceIdIndex = Integer.parseInt(m_serviceIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				m_nameIndexParam.delete(0, m_nameIndexParam.length());
				m_serviceIdIndexParam.delete(0, m_serviceIdIndexParam.length());
			}
			m_inMoreCookie = false;
		} 
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(
	  char[] ch,
	  int    start,
	  int    length)
	  throws SAXException
	{	
		super.characters(
		  ch,
		  start,
		  length);
	
		if (m_inName) {
			m_name.append(ch, start, length);
		}
		else if (m_inVpnName) {
			m_vpnName.append(ch, start, length);
		}
		else if (m_inNumUsers) {
			m_numUsers.append(ch, start, length);
		}
		else if (m_inMoreCookie) {
			// Cookie text only goes to the two index buffers; other text inside the cookie is
			// dropped.
			if (m_inNameIndexParam) {
				m_nameIndexParam.append(ch, start, length);
			} else if (m_inServiceIdIndexParam) {
				m_serviceIdIndexParam.append(ch, start, length);
			}
		}
	}
	

	/**
	 * Parses small responses with the default SEMP parser, otherwise uses the SAX parser.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		
		// Bodies under 5000 characters go through the default SEMP parser as a document; larger
		// ones are streamed through this handler's callbacks.
		if (response.getBodyAsString().length() < 5000) {
			// small response, parse it with the default SEMP parser
			return parseClientProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} else {
			// SAX will parse via the overloaded 'startElement', 'endElement' and 'characters'
			super.initializeParser(response.getBodyAsString());
			
			//set the namespace of show response
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterd36.insertAdapterNamespace(respBodyBuffer);
			
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			
			try {
				mSAXParser.parse(new InputSource(strreader), this);
				
				//let the parent class process the parsed response
				processResponse();
				
				//process more cookies if any
				if (this.filter != null && this.filter instanceof ClientProfilePagingFilter) {
					ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter)this.filter;
					// A missing or empty name index, or a negative service id, means there is no
					// further page, so paging is cleared and any positive count goes back to 0.
					if (pagingNameIndex == null || pagingNameIndex.length() <= 0 || pagingServiceIdIndex < 0) {
						//truncate existing paging info
						pageFilter.setNameIndex(null);
						pageFilter.setServiceIdIndex(-1);
						//if have any count value (!=0), change it as initial
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					} else {
						pageFilter.setNameIndex(pagingNameIndex);
						pageFilter.setServiceIdIndex(pagingServiceIdIndex);
					}
				}
				
				
			} catch (Exception e) {
				
				// The error keeps the namespaced copy of the body, which is the text the SAX
				// parser read.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			// The SAX path returns a response with no document; the parsed profiles are only
			// reachable through getProfiles(), and paging state only through the filter.
			return new SEMPProtocolResponse(null);
		}
	}
	
	/**
	 * Parse the response for client profiles
	 * @param response
	 * @return
	 * @throws SEMPParseException
	 */
	protected SEMPProtocolResponse parseClientProfiles(SEMPProtocolResponse response) throws SEMPParseException{
		try {
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
			// Profiles are read only when the reply has an rpc with profiles; otherwise none are
			// added, but paging is still updated below.
			if(replyDocument.getRpcReply().isSetRpc() && replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles()){
				int numProfiles = (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().sizeOfProfileArray());
				
				for(int i = 0; i < numProfiles; i++){
					AttributeList attrList = new AttributeList();
					RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profileInfo = replyDocument.getRpcReply().getRpc().
					getShow().getClientProfile().getProfiles().getProfileArray(i);
					
					attrList.add(AttributeId.name, profileInfo.getName());
					
					//add the message VPN attribute
					String vpnName = profileInfo.getMessageVpn();
					DistinguishedName vpnDN = ((ClientProfile)this.callingObj).generateDN(
						this.routerDn,
						com.dorlavan.im.objects.router.MessageVPN.class,
						AttributeId.name, vpnName
					);
					attrList.add(AttributeId.msgVpn, vpnDN);
					
					// numUsers
					if (profileInfo.isSetNumUsers()) {
						attrList.add(AttributeId.numUsers, new Integer(profileInfo.getNumUsers()));
					} else if (profileInfo.isSetProfileUsers()) {
						attrList.add(AttributeId.numUsers, new Integer(profileInfo.getProfileUsers().sizeOfProfileUserArray()));
					} else {
						attrList.add(AttributeId.numUsers, new Integer(0));
					}
					
					DistinguishedName dn = ((ClientProfile)this.callingObj).generateDN(
						this.routerDn,
						com.dorlavan.im.objects.router.ClientProfile.class,
						attrList
					);
										
					// For those NB's (ClientProfile) that have their 'RDNSet' clause overloaded ALWAYS 
					// add the RDN attributes to the expected list of attributes in the object details. 
					// This is so that we know the list is never null.
					attrList.add(dn.getRDN().getAVA(0));
								
					NameBinding nb =  IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_profiles.add(mo);
				}
			}
			
			//process more cookies
			if (this.filter != null && this.filter instanceof ClientProfilePagingFilter) {
				ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter)this.filter;
				if(replyDocument.getRpcReply().isSetMoreCookie()){						
					try {
						// The cookie holds a request-format rpc, so it is parsed as an RpcDocument
						// to read the fp-name and fp-svc-id values.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						
						/**
						 * the cookie data should have the same format as a request
						 */
						pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
						pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					} 
				} else {
					//truncate existing paging info
					pageFilter.setNameIndex(null);
					pageFilter.setServiceIdIndex(-1);
					//if have any count value (!=0), change it as initial
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
			
		} catch (IMException e) {
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		return response;
	}
	
	/**
	 * Get the list of profiles that we found when parsing the router 
	 * @return a list of profiles found on the router
	 */
	public List<ManagedObjectDetails> getProfiles(){
		// This is the internal list, not a copy, and it is never cleared, so repeated parse calls
		// on one instance add to it.
		return this.m_profiles;
	}
}
