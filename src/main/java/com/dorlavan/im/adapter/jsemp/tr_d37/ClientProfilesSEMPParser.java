/*
 * Turns a SEMP reply listing client profiles into ManagedObjectDetails entries, collected in a
 * list that callers read through getProfiles. Bodies under 5000 characters go to a default SEMP
 * parser, and parseClientProfiles then walks the typed reply document. Larger bodies are streamed
 * through SAX: startElement and endElement set and clear "inside" flags, characters appends text
 * to the buffer whose flag is set, and each closing profile tag builds one entry. Both paths copy
 * the reply's more-cookie paging position into a ClientProfilePagingFilter, or clear it when there
 * is no cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ClientProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {
	private static final String PROFILES = "profiles";
	private static final String PROFILE = "profile";
	// sub-elements and attributes
	private static final String NAME = "name";
	private static final String VPN_NAME = "message-vpn";
	private static final String NUM_USERS = "num-users";
	private static final String PROFILE_USERS = "profile-users";
	private static final String PROFILE_USER = "profile-user";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String NAME_INDEX_PARAM = "fp-name";
	private static final String SERVICEID_INDEX_PARAM = "fp-svc-id";
	
	
	/**
	 * Flags marking which element is currently open. startElement sets them, endElement clears
	 * them, and characters uses them to pick the buffer that receives text.
	 */
	private boolean m_inProfiles = false;
	private boolean m_inProfile = false;
	private boolean m_inName = false;
	private boolean m_inVpnName = false;
	private boolean m_inNumUsers = false;
	private boolean m_inProfileUsers = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inNameIndexParam = false;
	private boolean m_inServiceIdIndexParam = false;
	
	
	/**
	 * These let only the first name and the first message-vpn inside a profile start capturing
	 * text. Later elements with the same tag in that profile are not captured, so their text
	 * cannot join the profile's own values.
	 */
	private boolean m_profileNameRead = false;
	private boolean m_messageVpnRead = false;
	
	
	/**
	 * Text can arrive split over several characters calls, so it is appended here and only read
	 * when the end tag is handled.
	 */
	private StringBuilder m_name = new StringBuilder();
	private StringBuilder m_vpnName = new StringBuilder();
	private StringBuilder m_numUsers = new StringBuilder();
	private StringBuilder m_nameIndexParam = new StringBuilder();
	private StringBuilder m_serviceIdIndexParam = new StringBuilder();
	/**
	 * -1 means no profile-users list was seen in the current profile. Zero or more is the count of
	 * profile-user entries in that list.
	 */
	private int m_profileUsers = -1;
	
	private JSEMPObject callingObj;
	private DistinguishedName routerDn;
	/**
	 * Entries build up over the life of this parser and are never cleared in this class, so
	 * reusing one instance adds to earlier results.
	 */
	private List<ManagedObjectDetails> m_profiles = new LinkedList<ManagedObjectDetails>();
	
	private Filter filter;
	
	/**
	 * Paging position taken from more-cookie on the SAX path. Null and -1 mean that no cookie was
	 * read.
	 */
	private String  pagingNameIndex = null;
	private int pagingServiceIdIndex = -1;
	
	public ClientProfilesSEMPParser(DistinguishedName routerDn,
			JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}
	

	/**
	 * Only the first matching branch of this else-if chain applies. Tags named profiles or profile
	 * are ignored while inside more-cookie, so they cannot open a profile there.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (!m_inProfiles && qName.equalsIgnoreCase(PROFILES) && !m_inMoreCookie) {
			m_inProfiles = true;
		}
		else if (m_inProfiles && qName.equalsIgnoreCase(PROFILE) && !m_inMoreCookie) {
			m_inProfile = true;
		}				
		else if (m_inProfile && !m_profileNameRead && qName.equalsIgnoreCase(NAME)) {
			m_inName = true;
		}				
		else if (m_inProfile && !m_messageVpnRead && qName.equalsIgnoreCase(VPN_NAME)) {
			m_inVpnName = true;
		}
		else if (m_inProfile && qName.equalsIgnoreCase(NUM_USERS)) {
			m_inNumUsers = true;
		}
		else if (m_inProfile && qName.equalsIgnoreCase(PROFILE_USERS)) {
			// When num-users is absent, the number of users is taken from the
			// count of profile-user entries in this list.
			m_inProfileUsers = true;
			// Resetting to 0 records that the list exists, which lets a list with no entries
			// report zero users rather than fall through to the default.
			m_profileUsers = 0;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// more-cookie is recognised at any depth, unlike the profile elements, which need
			// their parent flag.
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
			m_inNameIndexParam = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {
			m_inServiceIdIndexParam = true;
		}			
		
	}
	
	/**
	 * A closing profile tag turns the buffered values into one entry, provided a profiles and a
	 * profile were opened. Any other end tag only clears its flag or updates a count.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName); 
		if (qName.equalsIgnoreCase(PROFILE)) {
			if (m_inProfiles && m_inProfile) {
				try {
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.name, m_name.toString());
					// Collect the Message VPN
					DistinguishedName vpnDN;
					String vpnName = m_vpnName.toString();
					// An empty VPN name gives the NullAttributeValue marker instead of a VPN DN.
					if (vpnName.length() > 0) {
						// non-null vpn name
						vpnDN = ((ClientProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
						attrList.add(AttributeId.msgVpn, vpnDN);
					} else {
						// no-vpn-name, get null attribute
						vpnDN = null;
						attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					}
			
					if (m_numUsers.length() > 0) {
						// If the num-users text is not a number, the NumberFormatException is not
						// caught here. In parse it is wrapped as a SEMPParseException.
						attrList.add(AttributeId.numUsers, new Integer(m_numUsers.toString()));
					}
					else if (m_profileUsers >= 0) {
						// No num-users tag: use the number of profile-user entries counted
						// in the profile-users list.
						attrList.add(AttributeId.numUsers, new Integer(m_profileUsers));
					}
					else {
						// Example: with no num-users element and a profile-users list holding 3
						// profile-user entries, the count branch above stores 3. With neither
						// element present, this branch stores 0.
						attrList.add(AttributeId.numUsers, new Integer(0));
					}
					DistinguishedName dn =((ClientProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, attrList);
					// The first AVA of the new DN's RDN is also stored as an attribute of the
					// entry.
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_profiles.add(mo);
				}
				catch (IMException e) {
					throw new SAXException(e.getMessage(), e);
				}
				// Per-profile state is reset so that the next profile's text is not appended to
				// this one's and its flags start clear.
				m_name.delete(0, m_name.length());
				m_vpnName.delete(0, m_vpnName.length());
				m_numUsers.delete(0, m_numUsers.length());
				m_profileUsers = -1;
				m_inProfile = false;
				m_profileNameRead = false;
				m_messageVpnRead = false;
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
			// profile-user entries are counted only while a profile-users list is open.
			m_profileUsers++;
		}
		else if (qName.equalsIgnoreCase(PROFILE_USERS)) {
			m_inProfileUsers = false;
		}
		else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM)) {
			m_inNameIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(SERVICEID_INDEX_PARAM)) {
			m_inServiceIdIndexParam = false;
		}				
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			if (m_inMoreCookie) {
				try {
					// Example: a cookie holding fp-name "abc" and fp-svc-id "7" gives "abc" and 7.
					// An empty or non-numeric fp-svc-id makes parseInt throw, and the error is
					// rethrown as a SAXException.
					pagingNameIndex = m_nameIndexParam.toString();
					pagingServiceIdIndex = Integer.parseInt(m_serviceIdIndexParam.toString());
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
	 * The profile buffers are checked before the cookie buffers, so text goes to a cookie buffer
	 * only when no profile flag is set.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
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
			if (m_inNameIndexParam) {
				m_nameIndexParam.append(ch, start, length);
			} else if (m_inServiceIdIndexParam) {
				m_serviceIdIndexParam.append(ch, start, length);
			}
		}
	}
	
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// The 5000-character threshold on the body length decides between the typed-document path
		// and the SAX path.
		if (response.getBodyAsString().length() < 5000) {
			return parseClientProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		else {
			// Large responses are streamed through the SAX parser
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// The namespace is inserted into a copy of the body, and that copy is what the SAX
			// parser reads and what a failure reports.
			IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			// Clearing these before parsing keeps a cookie from an earlier call from being taken
			// as this response's paging position.
			pagingNameIndex = null;
			pagingServiceIdIndex = -1;
			
			try {
				mSAXParser.parse(new InputSource(strreader), this);
				processResponse();
				
				if (filter != null && filter instanceof ClientProfilePagingFilter) {
					ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter) filter;
					// A cookie counts only if it has a non-empty name and a service id of 0 or
					// more. Otherwise the filter is cleared as if this were the last page, and a
					// positive count is set to 0.
					if (pagingNameIndex != null && pagingNameIndex.length() > 0 && pagingServiceIdIndex >= 0) {
						pageFilter.setNameIndex(pagingNameIndex);
						pageFilter.setServiceIdIndex(pagingServiceIdIndex);
					} else {
						pageFilter.setNameIndex(null);
						pageFilter.setServiceIdIndex(-1);
						if (pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}
			}
			catch (Exception e) {
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
		}
		// On the SAX path the returned response carries no document, so results are read through
		// getProfiles.
		return new SEMPProtocolResponse(null);
	}


    /**
     * Parse a client profiles response.
     */
	protected SEMPProtocolResponse parseClientProfiles(SEMPProtocolResponse response) throws SEMPParseException {
		try {
			RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
			// Profiles are read only when the reply contains an rpc element and that element has a
			// profiles list. Otherwise no entries are added, but paging is still updated below.
			if (replyDocument.getRpcReply().isSetRpc() && replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles()) {
				int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().sizeOfProfileArray();
				for (int i = 0; i < numProfiles; i++) {
					AttributeList attrList = new AttributeList();
					RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profileInfo =
						replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(i);
					attrList.add(AttributeId.name, profileInfo.getName());
					String vpnName = profileInfo.getMessageVpn();
					DistinguishedName vpnDN = ((ClientProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
					attrList.add(AttributeId.msgVpn, vpnDN);
					if (profileInfo.isSetNumUsers()) {
						attrList.add(AttributeId.numUsers, new Integer(profileInfo.getNumUsers()));
					} else if(profileInfo.isSetProfileUsers()) {
						// No num-users tag: use the number of profile users.
						attrList.add(AttributeId.numUsers, new Integer(profileInfo.getProfileUsers().sizeOfProfileUserArray()));
					} else {
						attrList.add(AttributeId.numUsers, new Integer(0));
					}
					DistinguishedName dn =((ClientProfile)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
			
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_profiles.add(mo);
				}
			}
			
			if (filter != null && filter instanceof ClientProfilePagingFilter) {
				ClientProfilePagingFilter pageFilter = (ClientProfilePagingFilter) filter;
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
						pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					pageFilter.setNameIndex(null);
					pageFilter.setServiceIdIndex(-1);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
				
			}
		}
		catch (IMException e) {
			// IMExceptions raised while building DNs or name bindings are wrapped together with
			// the response for the caller.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		
		return response;
	}
	
	/**
	 * Returns the list itself, not a copy, so changes made by the caller show up in this parser.
	 */
	public List<ManagedObjectDetails> getProfiles() {
		return m_profiles;
	}

}
