/*
 * Turns a SEMP reply listing ACL profiles into one ManagedObjectDetails per profile, gathered in
 * m_profiles and read back through getProfiles. parse picks one of two paths by body size. Small
 * bodies go through the default SEMP parser and parseAclProfiles, which walks the XmlBeans model.
 * Larger bodies are streamed through the SAX callbacks, where startElement sets in-element flags,
 * characters fills per-field buffers, and endElement builds a profile at each closing acl-profile.
 * Both paths derive each profile DN through callingObj, and both move the more-cookie's next-page
 * position into a NameMsgVpnPagingFilter or clear it when no cookie is present.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * A parser to parse the response document of show/acl-profiles query.
 */
public class ACLProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Element names are compared with equalsIgnoreCase against qName in the SAX callbacks, so
	 * their case in the reply does not matter.
	 */
	private static final String PROFILES = "acl-profiles";
	private static final String PROFILE = "acl-profile";
	private static final String NAME = "profile-name";
	private static final String VPN_NAME = "vpn-name";

	//Action to allow clients on the Router with this ACL to connect to the Router.
	private static final String CLIENT_CONNECT = "client-connect";
	/**
	 * client-connect, publish-topic and subscribe-topic are containers, and each holds its own
	 * allow-default-action and num-exceptions. The text of those two children is routed by
	 * whichever container flag is open.
	 */
	private static final String PUBLISH_TOPIC = "publish-topic";
	private static final String SUBSCRIBE_TOPIC = "subscribe-topic";
	private static final String ALLOW_DEFAULT_ACTION = "allow-default-action";
	private static final String NUM_EXCEPTIONS = "num-exceptions";

	/**
	 * The more-cookie and its two children give the name and VPN id at which the next page starts.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String NAME_INDEX_PARAM = "fap-profile-name";
	private static final String VPNID_INDEX_PARAM = "fap-vpn-id";

	/**
	 * Each flag is true between an element's start and end tags. m_inProfiles is set once and
	 * never cleared.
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
	 * Text is appended rather than assigned because SAX may deliver one element's text in several
	 * chunks. The profile buffers are emptied after each built profile.
	 */
	private StringBuilder m_name = new StringBuilder();
	private StringBuilder m_vpnName = new StringBuilder();
	/**
	 * There are six buffers, one for each container and child pair, so the same child name under
	 * different containers does not mix.
	 */
	private StringBuilder m_clientConnectAllowDefaultAction = new StringBuilder();
	private StringBuilder m_clientConnectNumExceptions = new StringBuilder();
	private StringBuilder m_publishTopicAllowDefaultAction = new StringBuilder();
	private StringBuilder m_publishTopicNumExceptions = new StringBuilder();
	private StringBuilder m_subscribeTopicAllowDefaultAction = new StringBuilder();
	private StringBuilder m_subscribeTopicNumExceptions = new StringBuilder();
	/**
	 * These are emptied when more-cookie closes, after their values are copied into the paging
	 * fields.
	 */
	private StringBuilder m_nameIndexParam = new StringBuilder();
	private StringBuilder m_vpnIdIndexParam = new StringBuilder();

	/**
	 * Both parse paths cast this to ACLProfile to generate DNs, so it must be an ACLProfile
	 * instance.
	 */
	private JSEMPObject callingObj;
	private DistinguishedName routerDn;

	/**
	 * Only ever appended to: a second parse on the same instance adds to the earlier results.
	 */
	private List<ManagedObjectDetails> m_profiles = new LinkedList<ManagedObjectDetails>();
	/**
	 * Only a NameMsgVpnPagingFilter is read or updated. Any other filter leaves paging untouched.
	 */
	private Filter filter;

	/** Name Index for page simulation */
	private String pagingNameIndex = null;
	/** VPN Id Index for page simulation */
	private long pagingVpnIdIndex = -1;

	/**
	 * Constructor.
	 *
	 * @param routerDn
	 *            the DN of router
	 * @param callingObj
	 *            the calling JSEMPObject
	 * @param filter
	 *            the filter object
	 */
	public ACLProfilesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException,
			SAXException {
		// Only stores the arguments. The SAX machinery is prepared later, inside parse.
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorlavan.common.semp.SEMPSAXParser#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The base handler sees every event first. The else-if chain then acts on the first match
		// only.
		super.startElement(uri, localName, qName, attributes);
		// A reply nests as show/acl-profile/acl-profiles/acl-profile. The outer acl-profile
		// arrives while m_inProfiles is still false, so it is skipped, and only the inner one
		// opens a profile. The !m_inMoreCookie guards keep the cookie's request elements from
		// being taken as data.
		if (!m_inProfiles && qName.equalsIgnoreCase(PROFILES) && !m_inMoreCookie)
			m_inProfiles = true;
		else if (m_inProfiles && qName.equalsIgnoreCase(PROFILE) && !m_inMoreCookie)
			m_inProfile = true;
		else if (m_inProfile && qName.equalsIgnoreCase(NAME))
			m_inName = true;
		else if (m_inProfile && qName.equalsIgnoreCase(VPN_NAME))
			m_inVpnName = true;
		else if (m_inProfile && qName.equalsIgnoreCase(CLIENT_CONNECT))
			m_inClientConnect = true;
		else if (m_inProfile && qName.equalsIgnoreCase(PUBLISH_TOPIC))
			m_inPublishTopic = true;
		else if (m_inProfile && qName.equalsIgnoreCase(SUBSCRIBE_TOPIC))
			m_inSubscribeTopic = true;
		else if (m_inProfile && qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION))
			m_inAllowDefaultAction = true;
		else if (m_inProfile && qName.equalsIgnoreCase(NUM_EXCEPTIONS))
			m_inNumExceptions = true;
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
			m_inMoreCookie = true;
		else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM))
			m_inNameIndexParam = true;
		else if (m_inMoreCookie && qName.equalsIgnoreCase(VPNID_INDEX_PARAM))
			m_inVpnIdIndexParam = true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorlavan.common.semp.SEMPSAXParser#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The base handler is notified before the local state changes, matching startElement.
		super.endElement(uri, localName, qName);
		// When the outer acl-profile closes, m_inProfile is already false, so no empty profile is
		// built.
		if (qName.equalsIgnoreCase(PROFILE)) {
			if (m_inProfiles && m_inProfile) {
				try {
					AttributeList attrList = new AttributeList();

					attrList.add(AttributeId.name, m_name.toString());

					// An empty vpn-name gives NullAttributeValue instead of a VPN DN.
					String vpnName = m_vpnName.toString();
					DistinguishedName vpnDN = null;
					if (vpnName.length() > 0) {
						vpnDN = ((ACLProfile) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
						attrList.add(AttributeId.msgVpn, vpnDN);
					} else
						attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);

					// Each of the six values follows one rule: an empty buffer gives
					// NullAttributeValue. Otherwise new Boolean yields true only for "true" in any
					// case, and new Integer parses the text. Non-numeric text such as "3x" throws
					// NumberFormatException, which escapes this catch and is wrapped later by
					// parse.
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

					// The profile DN is derived from the full attribute list. The first AVA of its
					// RDN is then added back so the naming attribute is present among the
					// attributes.
					DistinguishedName dn = ((ACLProfile) callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));

					// The name binding is looked up from the generated DN.
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_profiles.add(mo);
				} catch (IMException e) {
					// The IMException is wrapped so it can leave the SAX callback. parse then
					// turns it into a SEMPParseException.
					throw new SAXException(e.getMessage(), e);
				}
				// Clearing happens only after a successful build. On failure the parse is
				// abandoned anyway.
				m_name.delete(0, m_name.length());
				m_vpnName.delete(0, m_vpnName.length());
				m_clientConnectAllowDefaultAction.delete(0, m_clientConnectAllowDefaultAction.length());
				m_clientConnectNumExceptions.delete(0, m_clientConnectNumExceptions.length());
				m_publishTopicAllowDefaultAction.delete(0, m_publishTopicAllowDefaultAction.length());
				m_publishTopicNumExceptions.delete(0, m_publishTopicNumExceptions.length());
				m_subscribeTopicAllowDefaultAction.delete(0, m_subscribeTopicAllowDefaultAction.length());
				m_subscribeTopicNumExceptions.delete(0, m_subscribeTopicNumExceptions.length());

				// Reset so the next acl-profile start can open a new profile. m_inProfiles stays
				// true.
				m_inProfile = false;
			}
		} else if (qName.equalsIgnoreCase(NAME))
			m_inName = false;
		else if (qName.equalsIgnoreCase(VPN_NAME))
			m_inVpnName = false;
		else if (qName.equalsIgnoreCase(CLIENT_CONNECT))
			m_inClientConnect = false;
		else if (qName.equalsIgnoreCase(PUBLISH_TOPIC))
			m_inPublishTopic = false;
		else if (qName.equalsIgnoreCase(SUBSCRIBE_TOPIC))
			m_inSubscribeTopic = false;
		else if (qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION))
			m_inAllowDefaultAction = false;
		else if (qName.equalsIgnoreCase(NUM_EXCEPTIONS))
			m_inNumExceptions = false;
		else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM))
			m_inNameIndexParam = false;
		else if (qName.equalsIgnoreCase(VPNID_INDEX_PARAM))
			m_inVpnIdIndexParam = false;
		else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// The cookie values are read at its close. If fap-vpn-id is missing, the empty buffer
			// makes Long.parseLong throw, which fails the whole parse.
			if (m_inMoreCookie) {
				try {
					pagingNameIndex = m_nameIndexParam.toString();
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				m_nameIndexParam.delete(0, m_nameIndexParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
			}
			// Cleared whether or not the values were read.
			m_inMoreCookie = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorlavan.common.semp.SEMPSAXParser#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Checks run in priority order, so name and vpn-name text win over any other open flag.
		super.characters(ch, start, length);
		if (m_inName)
			m_name.append(ch, start, length);
		else if (m_inVpnName)
			m_vpnName.append(ch, start, length);
		else if (m_inAllowDefaultAction) {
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
			// Cookie text is kept only for the two index children; other text in the cookie is
			// ignored.
			if (m_inNameIndexParam) {
				m_nameIndexParam.append(ch, start, length);
			} else if (m_inVpnIdIndexParam) {
				m_vpnIdIndexParam.append(ch, start, length);
			}
		}
	}

	/**
	 * Returns a response whose document is null for large bodies, and the given response for small
	 * ones. In both cases the profiles themselves are read through getProfiles.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

		// use DefaultParser for small size output
		if (response.getBodyAsString().length() < 5000)
			return parseAclProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));

		// The raw body is handed to the base class before the SAX pass.
		super.initializeParser(response.getBodyAsString());

		// The adapter namespace is inserted into a copy of the body. That modified text is what
		// SAX parses and what any SEMPParseException carries.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());

		try {
			mSAXParser.parse(new InputSource(strreader), this);
			// Runs after the callbacks have filled m_profiles and the paging fields.
			processResponse();

			if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
				// The next page is recorded only when the cookie gave a non-empty name and a vpn
				// id of 0 or more. For example, "p1" and 4 give setNameIndex("p1") and
				// setVpnIdIndex(4). With no cookie, pagingNameIndex stays null, so the indexes are
				// cleared and a positive count becomes 0.
				if (pagingNameIndex != null && !(pagingNameIndex.length() <= 0) && pagingVpnIdIndex >= 0) {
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
			// This catches everything, including SAXException from the callbacks and
			// NumberFormatException from a number field.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		return new SEMPProtocolResponse(null);
	}

	/**
	 * Parses the acl profiles output Document and constructs profile managed
	 * objects.
	 * 
	 * @param response
	 *            the entire SEMP query response
	 * @return the response passed in
	 * @throws SEMPParseException
	 *             in case of errors
	 */
	protected SEMPProtocolResponse parseAclProfiles(SEMPProtocolResponse response) throws SEMPParseException {
		// Unlike the SAX path, this never stores NullAttributeValue. The VPN DN is generated even
		// when vpnName is empty, and every count and flag is converted directly.
		try {
			/* Get an object model of the document */
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

			// The profile count comes from the acl-profiles array. Each pass re-navigates from the
			// document root to reach entry i.
			int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles()
					.sizeOfAclProfileArray();
			for (int i = 0; i < numProfiles; i++) {
				AttributeList attrList = new AttributeList();

				RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profileInfo = replyDocument.getRpcReply()
						.getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(i);
				attrList.add(AttributeId.name, profileInfo.getProfileName());
				String vpnName = profileInfo.getVpnName();
				DistinguishedName vpnDN = ((ACLProfile) callingObj).generateDN(
						routerDn,
						com.dorlavan.im.objects.router.MessageVPN.class,
						AttributeId.name,
						vpnName);
				attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.pubAllowDefaultAction, Boolean.valueOf(profileInfo.getPublishTopic().getAllowDefaultAction()));
				attrList.add(AttributeId.pubNumOfExceptions, Integer.valueOf(profileInfo.getPublishTopic().getNumExceptions()));
				attrList.add(AttributeId.subAllowDefaultAction, Boolean.valueOf(profileInfo.getSubscribeTopic().getAllowDefaultAction()));
				attrList.add(AttributeId.subNumOfExceptions, Integer.valueOf(profileInfo.getSubscribeTopic().getNumExceptions()));
				attrList.add(AttributeId.connAllowDefaultAction, Boolean.valueOf(profileInfo.getClientConnect().getAllowDefaultAction()));
				attrList.add(AttributeId.connNumOfExceptions, new Integer(profileInfo.getClientConnect().getNumExceptions()));

				// The DN is derived the same way as on the SAX path: generated from the
				// attributes, then its first RDN AVA is added back.
				DistinguishedName dn = ((ACLProfile) callingObj).generateDN(routerDn,
						com.dorlavan.im.objects.router.ACLProfile.class, attrList);
				attrList.add(dn.getRDN().getAVA(0));

				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
				m_profiles.add(mo);
			}

			// The cookie text is parsed as a separate RpcDocument, and its fap-profile-name and
			// fap-vpn-id are copied without the emptiness check used on the SAX path.
			if (filter != null && filter instanceof NameMsgVpnPagingFilter) {
				NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						pageFilter.setNameIndex(document.getRpc().getShow().getAclProfile().getFapProfileName());
						pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFapVpnId());
					} catch (XmlException e) {
						// A cookie that is not valid XML is reported as
						// ProcessingFailureException.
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
			// The message and cause are kept, along with the response's string form.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}

		// The same response object is returned unchanged.
		return response;
	}

	/**
	 * Returns the list containing the details of the parsed profile managed objects.
	 * 
	 * @return list containing the details of managed objects.
	 */
	public List<ManagedObjectDetails> getProfiles() {
		// The field itself is returned, so later parses on this instance keep changing what the
		// caller holds.
		return m_profiles;
	}
}
