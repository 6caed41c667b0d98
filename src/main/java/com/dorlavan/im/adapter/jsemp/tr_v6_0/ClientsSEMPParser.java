/*
 * Turns a SEMP show-client reply into one managed-object record per client under a router, and
 * copies the reply's more-cookie into a ClientPagingFilter so the caller can ask for the next
 * page. parse picks a route by body length. The short route runs parseClients, which calls
 * processClientType for each XMLBeans client. The long route streams the body through the SAX
 * callbacks: startElement sets one in-element flag, characters appends text to the matching
 * buffer, and endElement turns a finished client into attributes and distinguished names. Both
 * routes write to the shared m_clients map and use the routerDn, callingObj and filter given to
 * the constructor, and getClients hands the map out afterwards.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientPagingFilter;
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
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrV6_0.ClientType;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * Builds one ManagedObjectDetails per client in a SEMP show-client reply, keyed "name?vpn" in
 * reply order. Short bodies go through the XMLBeans reply document, and long ones are streamed
 * through the SAX callbacks below. Nothing clears m_clients, so one instance keeps adding to it
 * across calls.
 */
public class ClientsSEMPParser extends SEMPSAXParser implements SEMPParser{
	
	/**
	 * CLIENTS and CLIENT are the same tag. The first client element seen marks the list, and a
	 * client nested inside it marks one entry.
	 */
	private static final String CLIENTS = "client";
	private static final String CLIENT= "client";
	/**
	 * Every element name below is compared with equalsIgnoreCase, so a tag written as
	 * "Client-Address" or "NAME" matches the same way.
	 */
	private static final String CLIENT_ADDRESS= "client-address";
	private static final String NAME= "name";
	private static final String TYPE= "type";
	private static final String PROFILE= "profile";
	private static final String ACL_PROFILE= "acl-profile";
	private static final String NUM_SUBSCRIPTIONS= "num-subscriptions";
	private static final String VPN_NAME= "message-vpn";
	private static final String CLIENT_USRENAME= "client-username";
	private static final String DESCRIPTION= "description";
	private static final String SLOW_SUBSCRIBER= "slow-subscriber";
	/**
	 * more-cookie wraps the paging state. The three fc-* names after it only count while the
	 * parser is inside that element.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String VR_INDEX_PARAM = "fc-vr-index";
	private static final String CLIENT_NAME_PARAM = "fc-client-name";
	private static final String VPN_ID_INDEX_PARAM = "fc-vpn-id";

	/**
	 * startElement sets one flag per tag, endElement clears it, and characters uses the flags to
	 * choose a buffer. m_inClients and m_inClient decide whether the field tags count at all.
	 */
	private boolean m_inClients = false;
	private boolean m_inClient = false;
	/**
	 * The field flags are only set while m_inClient is true, so a name or type tag outside a
	 * client entry never collects text.
	 */
	private boolean m_inClientAddr = false;
	private boolean m_inName = false;
	private boolean m_inType = false;
	private boolean m_inProfile = false;
	private boolean m_inAclProfile = false;
	private boolean m_inNumSubscriptions = false;
	private boolean m_inVpnName = false;
	private boolean m_inClientUsername = false;
	private boolean m_inDescription = false;
	private boolean m_inSlowSubscriber = false;
	/**
	 * m_inMoreCookie is set by a more-cookie tag anywhere in the document, whether or not a client
	 * list is open.
	 */
	private boolean m_inMoreCookie = false;
	/**
	 * These three flags are only set while m_inMoreCookie is true, so fc-* tags outside a cookie
	 * are ignored.
	 */
	private boolean m_inVrIndexParam = false;
	private boolean m_inClientNameParam = false;
	private boolean m_inVpnIdIndexParam = false;

	/**
	 * The buffers collect text across several characters calls, because SAX may split one text
	 * node into pieces. endElement for a client reads these buffers and then empties them.
	 */
	private StringBuilder m_clientAddr = new StringBuilder();
	private StringBuilder m_name = new StringBuilder();
	private StringBuilder m_type = new StringBuilder();
	private StringBuilder m_profile = new StringBuilder();
	private StringBuilder m_aclProfile = new StringBuilder();
	private StringBuilder m_numSubscriptions = new StringBuilder();
	private StringBuilder m_vpnName = new StringBuilder();
	private StringBuilder m_clientUsername = new StringBuilder();
	private StringBuilder m_description = new StringBuilder();
	private StringBuilder m_slowSubscriber = new StringBuilder();
	/**
	 * The cookie buffers are emptied when the more-cookie closes, after their text has been copied
	 * into the paging fields.
	 */
	private StringBuilder m_vrIndexParam = new StringBuilder();
	private StringBuilder m_clientNameParam = new StringBuilder();
	private StringBuilder m_vpnIdIndexParam = new StringBuilder();
	
	/**
	 * callingObj is cast to Router for every DN that is built. routerDn is the parent passed to
	 * each generateDN call.
	 */
	private JSEMPObject callingObj;
	private DistinguishedName routerDn;

	/**
	 * Insertion order is kept, so getClients returns clients in the order each key was first put.
	 */
	private LinkedHashMap<String, ManagedObjectDetails> m_clients = new LinkedHashMap<String, ManagedObjectDetails>();
	
	/**
	 * filter may be null or any Filter. The paging values are only written to it when it is a
	 * ClientPagingFilter.
	 */
	private Filter filter;
	/**
	 * These are set by the SAX route in endElement for more-cookie and read by parse after the
	 * stream ends. They stay null when no cookie was read.
	 */
	private String pagingVrIndex = null;
	private String pagingClientName = null;
	/**
	 * -1 means no more-cookie vpn id was read. parse only applies a cookie when this is 0 or more.
	 */
	private long pagingVpnIdIndex = -1;
	
	/**
	 * Only stores the three inputs. The declared exceptions can only come from super(), which
	 * prepares the SAX parsing base.
	 */
	public ClientsSEMPParser( DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		super();
		this.routerDn = routerDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	
	/**
	 * The else-if chain sets at most one flag per tag. The list and entry checks come first, so a
	 * client tag never falls through to the field checks.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// super runs first, so the base handler sees every tag before any flag changes here.
		super.startElement(uri, localName, qName, attributes);
		// The more-cookie holds its own rpc/show/client request (parseClients reads it that way),
		// so a client tag inside it must not open the list or an entry.
		if (!m_inClients && qName.equalsIgnoreCase(CLIENTS) && !m_inMoreCookie){
			// m_inClients is never cleared afterwards, so from here on every client tag at any
			// depth opens an entry.
			m_inClients= true;
		} else if (m_inClients && qName.equalsIgnoreCase(CLIENT) && !m_inMoreCookie){
			m_inClient = true;
		} else if (m_inClient && qName.equalsIgnoreCase(CLIENT_ADDRESS)){
			m_inClientAddr = true;
		} else if (m_inClient && qName.equalsIgnoreCase(NAME)){
			m_inName = true;
		} else if (m_inClient && qName.equalsIgnoreCase(TYPE)){
			m_inType = true;
		} else if (m_inClient && qName.equalsIgnoreCase(PROFILE)){
			m_inProfile = true;
		} else if (m_inClient && qName.equalsIgnoreCase(ACL_PROFILE)){
			m_inAclProfile = true;
		} else if (m_inClient && qName.equalsIgnoreCase(NUM_SUBSCRIPTIONS)){
			m_inNumSubscriptions  = true;
		} else if (m_inClient && qName.equalsIgnoreCase(VPN_NAME)){
			m_inVpnName = true;
		} else if (m_inClient && qName.equalsIgnoreCase(CLIENT_USRENAME)){
			m_inClientUsername = true;
		} else if (m_inClient && qName.equalsIgnoreCase(DESCRIPTION)){
			m_inDescription = true;
		} else if (m_inClient && qName.equalsIgnoreCase(SLOW_SUBSCRIBER)){
			m_inSlowSubscriber = true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)){
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(VR_INDEX_PARAM)){
			m_inVrIndexParam = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_NAME_PARAM)){
			m_inClientNameParam = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)){
			m_inVpnIdIndexParam = true;
		}

	}

	/**
	 * Flags are cleared by tag name alone, without checking the entry flags, so a closing tag
	 * clears its flag wherever it appears.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// The closing tag of the outer list also lands here. With m_inClient false it is ignored,
		// and m_inClients stays set for the rest of the document.
		if (qName.equalsIgnoreCase(CLIENT)){
			if (m_inClients && m_inClient){

				try{
					// Map key: name "c1" in VPN "default" gives "c1?default". A later client with
					// the same key replaces the earlier value but keeps its position in the map.
					String name = m_name.toString() + "?" + m_vpnName.toString();

					// client attribute list
					AttributeList attrList = new AttributeList();
					// Address, name and type go in as raw text, so a missing element gives an
					// empty string here rather than NullAttributeValue, unlike processClientType.
					attrList.add(AttributeId.clientAddress, m_clientAddr.toString());
					attrList.add(AttributeId.name, m_name.toString());
					attrList.add(AttributeId.type, m_type.toString());

					// msg vpn attribute list
					String vpnName = m_vpnName.toString();
					// vpnDN must be built before the profile, ACL profile and username DNs, which
					// all carry it as their msgVpn. With no message-vpn text it stays null and
					// goes into those DN attributes as null.
					DistinguishedName vpnDN = null;
					if (vpnName.length() > 0){
						// callingObj must be the Router. Any other type fails the Router
						// cast with ClassCastException.
						vpnDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
						attrList.add(AttributeId.msgVpn, vpnDN);
					} else {
						attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					}

					// client profile attr
					String profile = m_profile.toString();
					// Profile, ACL profile and username use one pattern. Non-empty text gives a DN
					// built from that name plus vpnDN, and empty text gives NullAttributeValue.
					if (profile.length() > 0) {
						AttributeList dnAttrList = new AttributeList();
						dnAttrList.add(AttributeId.name, profile);
						dnAttrList.add(AttributeId.msgVpn, vpnDN);     
						DistinguishedName profileDN = null;
						// Any IMException raised in this block is caught below and rethrown as
						// SAXException, which stops the stream.
						profileDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList);
						attrList.add(AttributeId.profile, profileDN);
					}
					else 
					{
						attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
					}

					// client acl profile attr
					String aclProfile = m_aclProfile.toString();
					if (aclProfile.length() > 0) {
						AttributeList dnAttrList = new AttributeList();
						dnAttrList.add(AttributeId.name, aclProfile);
						dnAttrList.add(AttributeId.msgVpn, vpnDN);     
						DistinguishedName aclProfileDN = null;
						aclProfileDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
						attrList.add(AttributeId.aclProfile, aclProfileDN);
					}
					else 
					{
						attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
					}

					// client username attr
					String clientUsername = m_clientUsername.toString();
					if (clientUsername.length() > 0) {
						AttributeList dnAttrs = new AttributeList();
						dnAttrs.add(AttributeId.name, clientUsername);
						dnAttrs.add(AttributeId.msgVpn, vpnDN);
						DistinguishedName clientUsernameDN = null;
						clientUsernameDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
						attrList.add(AttributeId.clientUsername, clientUsernameDN);
					}
					else 
					{
						attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
					}

					// num subscriptions 
					String numSubscriptions = m_numSubscriptions.toString();
					if (numSubscriptions.length() > 0) {
						// Non-numeric text throws NumberFormatException, which the IMException
						// catch does not cover. parse wraps it into a SEMPParseException.
						attrList.add(AttributeId.numSubscriptions, new Integer(numSubscriptions));
					}
					else 
					{
						attrList.add(AttributeId.numSubscriptions, NullAttributeValue.onlyInstance);
					}

					// description 
					attrList.add(AttributeId.description, m_description.toString());

					// slow subscriber 
					if (m_slowSubscriber.length() == 0){
						attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);;
					} else {
						// Boolean(String) gives true only for "true" in any case. Any other text,
						// such as "yes" or "1", gives false.
						attrList.add(AttributeId.slowSubscriber, new Boolean(m_slowSubscriber.toString()));
					}

					// clientTotalMsgDscrds
					attrList.add(AttributeId.clientTotalMsgDscrds, NullAttributeValue.onlyInstance);
					
					// client DN
					DistinguishedName dn = null;
					// Every attribute added above is in the list passed to generateDN. Only the
					// RDN value is added after the DN exists.
					dn = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
					// Adds the first AVA of the generated DN's RDN so the attribute list also
					// holds the naming value the DN was built from.
					attrList.add(dn.getRDN().getAVA(0));
					// The name binding is looked up from the finished DN. The binding, the DN and
					// the attributes together make the stored record.
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
					m_clients.put(name, mo);

				} catch (IMException e){
					// Keeping the cause lets the SAX run abort, and parse then wraps the failure
					// once more in SEMPParseException.
					throw new SAXException(e.getMessage(), e);
				}

				// reset
				m_clientAddr.delete(0, m_clientAddr.length());
				m_name.delete(0, m_name.length());
				m_type.delete(0, m_type.length());
				m_profile.delete(0, m_profile.length());
				m_aclProfile.delete(0, m_aclProfile.length());
				m_numSubscriptions.delete(0, m_numSubscriptions.length());
				m_vpnName.delete(0, m_vpnName.length());
				m_clientUsername.delete(0, m_clientUsername.length());
				m_description.delete(0, m_description.length());
				m_slowSubscriber.delete(0, m_slowSubscriber.length());
				// Clearing m_inClient lets the next client tag open a new entry, while m_inClients
				// stays set.
				m_inClient = false;
			}
		} else if (qName.equalsIgnoreCase(CLIENT_ADDRESS)){
			m_inClientAddr = false; 
		} else if (qName.equalsIgnoreCase(NAME)){
			m_inName = false;
		} else if (qName.equalsIgnoreCase(TYPE)){
			m_inType= false;
		} else if (qName.equalsIgnoreCase(PROFILE)){
			m_inProfile = false;
		} else if (qName.equalsIgnoreCase(ACL_PROFILE)){
			m_inAclProfile= false;
		} else if (qName.equalsIgnoreCase(NUM_SUBSCRIPTIONS)){
			m_inNumSubscriptions  = false;
		} else if (qName.equalsIgnoreCase(VPN_NAME)){
			m_inVpnName = false;
		} else if (qName.equalsIgnoreCase(CLIENT_USRENAME)){
			m_inClientUsername = false;
		} else if (qName.equalsIgnoreCase(DESCRIPTION)){
			m_inDescription = false;
		} else if (qName.equalsIgnoreCase(SLOW_SUBSCRIBER)){
			m_inSlowSubscriber = false;
		} else if (qName.equalsIgnoreCase(VR_INDEX_PARAM)){
			m_inVrIndexParam= false;
		} else if (qName.equalsIgnoreCase(CLIENT_NAME_PARAM)){
			m_inClientNameParam  = false;
		} else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)){
			m_inVpnIdIndexParam= false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)){
			// Only a cookie that was opened gets read. The flag is cleared either way.
			if (m_inMoreCookie){
				try {
					// Empty fc-vr-index or fc-client-name text is stored as an empty string, and
					// parse then treats the cookie as absent because of its length checks.
					pagingVrIndex = m_vrIndexParam.toString();
					pagingClientName = m_clientNameParam.toString();
					// Empty fc-vpn-id text fails here, so a more-cookie without that element
					// aborts the whole parse.
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}	
				
				// reset 
				m_vrIndexParam.delete(0, m_vrIndexParam.length());
				m_clientNameParam.delete(0, m_clientNameParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}

	/**
	 * This can run several times for one element's text. Each call appends, so the full value is
	 * ready when the closing tag arrives.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);

		// The field elements do not nest, so at most one field flag is set and the text goes to
		// that buffer only. Cookie text is taken only while m_inMoreCookie is still set.
		if (m_inClientAddr){
			m_clientAddr.append(ch, start, length);
		} else if (m_inName){
			m_name.append(ch, start, length);
		} else if (m_inType){
			m_type.append(ch, start, length);
		} else if (m_inProfile){
			m_profile.append(ch, start, length);
		} else if (m_inAclProfile){
			m_aclProfile.append(ch, start, length);
		} else if (m_inNumSubscriptions){
			m_numSubscriptions.append(ch, start, length);
		} else if (m_inVpnName){
			m_vpnName.append(ch, start, length);
		} else if (m_inClientUsername){
			m_clientUsername.append(ch, start, length);
		} else if (m_inDescription){
			m_description.append(ch, start, length);
		} else if (m_inSlowSubscriber){
			m_slowSubscriber.append(ch, start, length);
		} else if (m_inMoreCookie) {
			// Inside a cookie, only the fc-* flags choose a buffer, and any other text there is
			// dropped.
			if (m_inVrIndexParam) {
				m_vrIndexParam.append(ch, start, length);
			} else if (m_inClientNameParam) {
				m_clientNameParam.append(ch, start, length);
			} else if (m_inVpnIdIndexParam) {
				m_vpnIdIndexParam.append(ch, start, length);
			}
		}

	}

	/**
	 * The route depends only on the body length. A 4999-character body takes the XMLBeans route,
	 * and a body of exactly 5000 characters is streamed.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// Bodies shorter than 5000 characters are parsed as an XMLBeans document, and longer ones
		// are streamed with SAX. Both paths fill m_clients and update a ClientPagingFilter the
		// same way.
		if (response.getBodyAsString().length() < 5000) {
			// The shared default parser builds the typed reply first, and parseClients then reads
			// clients and the cookie from that document.
			return parseClients(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		} else {
			// initializeParser gets the raw body. The SAX run below reads a copy of the body with
			// the adapter namespace inserted.
			super.initializeParser(response.getBodyAsString());
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterv6_0.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			try{
				// This object is the handler, so the callbacks above fill m_clients and the paging
				// fields during this call.
				mSAXParser.parse(new InputSource(strreader), this);
				// processResponse runs after the whole stream has been handled and before the
				// paging filter is changed.
				processResponse();
				
				// update paging filter 
				if(filter != null && filter instanceof ClientPagingFilter){
					ClientPagingFilter pageFilter = ((ClientPagingFilter) filter);
					
					// The cookie is taken only when all three values were read. Anything else
					// clears the filter and resets a positive count to 0.
					if(pagingVrIndex != null
							&& pagingVrIndex.length() > 0
							&& pagingClientName != null
							&& pagingClientName.length() > 0
							&& pagingVpnIdIndex >= 0){
						// update paging filter; we have a more-cookie
						pageFilter.setVrIndex(pagingVrIndex);
						pageFilter.setNameIndex(pagingClientName);
						pageFilter.setVpnIdIndex(pagingVpnIdIndex);
					} else {
						// clear out paging filter; fetch done
						pageFilter.setVrIndex(null);
						pageFilter.setNameIndex(null);
						pageFilter.setVpnIdIndex(-1);
						// A count of 50 becomes 0, while a count of 0 or less is left as it is.
						if (pageFilter.getCount() > 0){
							pageFilter.setCount(0);
						}
					}
				}
			}
			catch(Exception e)
			{
				// Any failure, including a NumberFormatException from the handlers, is rethrown
				// with the namespaced body.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
		}
		// On the streaming path the returned response has no document, so callers get the clients
		// only from getClients().
		return new SEMPProtocolResponse(null);
	}

	/**
	 * The response document must be an RpcReplyDocument, or the cast throws ClassCastException
	 * before the try block is entered.
	 */
	protected SEMPProtocolResponse parseClients(SEMPProtocolResponse response) throws SEMPParseException {

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		try {
			// Only the first element of each virtual-router array is read. The lists go primary,
			// backup, internal, then ungrouped, so on a repeated key the later list's value wins.
			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length > 0){
				// each show client is of client type so we must do this loop to get to the actual list of clients
				int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				// process primary virtual router client list
				for (int i =0; i < numClients; i ++){
					ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(i);
					// Grouped clients get the group label as their type rather than the type in
					// the reply.
					processClientType(client, "Primary");
				}
			}
			
			// As with primary, only element 0 of the backup array is read, and each of its clients
			// gets the type label Backup.
			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length > 0){
				// process backup virtual router client list
				int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
				for (int i =0; i < numClients; i ++){
					ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(i);
					processClientType(client, "Backup");
				}
			}
			
			// Only element 0 of the internal array is read, and each of its clients gets the type
			// label Internal.
			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length > 0){
				// process internal virtual router client list
				int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
				for (int i =0; i < numClients; i ++){
					ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(i);
					processClientType(client, "Internal");
				}
			}

			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length > 0){
				// process client list not grouped by virtual router; type comes from each client
				int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
				for (int i =0; i < numClients; i ++){
					ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(i);
					processClientType(client, client.getType());
				}
			}
			
			// check for more cookie 
			if (filter != null && filter instanceof ClientPagingFilter) {
				ClientPagingFilter pageFilter = ((ClientPagingFilter) filter);
				// The branch depends only on whether the cookie element is present. Its content is
				// not checked before it is parsed.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The more-cookie content is itself an rpc request. Its fc-* fields are
						// copied into the filter for the next page request.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						// The vr index is turned into text with toString, the client name is taken
						// as returned, and the vpn id is read as a primitive long.
						String vrIndex = document.getRpc().getShow().getClient().getFcVrIndex().toString();
						String nameIndex = document.getRpc().getShow().getClient().getFcClientName();
						long vpnIdIndex = document.getRpc().getShow().getClient().getFcVpnId();
						pageFilter.setVrIndex(vrIndex);
						pageFilter.setNameIndex(nameIndex);
						pageFilter.setVpnIdIndex(vpnIdIndex);
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					// With no cookie in the reply, paging is cleared exactly as on the streaming
					// route, and a positive count is reset to 0.
					pageFilter.setVrIndex(null);
					pageFilter.setNameIndex(null);
					pageFilter.setVpnIdIndex(-1);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch (IMException e) {
			// The wrapped exception carries response.toString() as its body text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}

		// The given response is returned unchanged. The parsed clients are only reachable through
		// getClients.
		return response;
	}

	/**
	 * Builds the same attribute set as the SAX handler, from one XMLBeans client. type is passed
	 * in so that grouped lists can label their clients.
	 */
	private void processClientType(ClientType client, String type) throws IMException {

		// client attribute list
		AttributeList attrList = new AttributeList();
		attrList.add(AttributeId.name, client.getName());
		attrList.add(AttributeId.type, type);

		// msg vpn attribute list
		attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
		DistinguishedName vpnDN = null;
		// When the client has no message-vpn, vpnDN stays null, and the profile, ACL profile and
		// username DNs below are built with a null msgVpn.
		if(client.isSetMessageVpn()){
			String vpnName = client.getMessageVpn();
			vpnDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
			attrList.add(AttributeId.msgVpn, vpnDN);
		}

		// client profile attr
		attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
		if(client.isSetProfile()){
			String profile = client.getProfile();
			AttributeList dnAttrList = new AttributeList();
			dnAttrList.add(AttributeId.name, profile);     
			dnAttrList.add(AttributeId.msgVpn, vpnDN);    
			DistinguishedName profileDN = null;
			profileDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList);
			attrList.add(AttributeId.profile, profileDN);
		}

		// client acl profile attr
		attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
		if (client.isSetAclProfile()){
			String aclProfile = client.getAclProfile();
			AttributeList dnAttrList = new AttributeList();
			dnAttrList.add(AttributeId.name, aclProfile);
			dnAttrList.add(AttributeId.msgVpn, vpnDN);    
			DistinguishedName aclProfileDN = null;
			aclProfileDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
			attrList.add(AttributeId.aclProfile, aclProfileDN);
		}

		// client username attr
		attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
		if (client.isSetClientUsername()){
			String clientUsername = client.getClientUsername();
			AttributeList dnAttrs = new AttributeList();
			dnAttrs.add(AttributeId.name, clientUsername);
			dnAttrs.add(AttributeId.msgVpn, vpnDN);
			DistinguishedName clientUsernameDN = null;
			clientUsernameDN = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
			attrList.add(AttributeId.clientUsername, clientUsernameDN);
		}

		// num subscriptions 
		attrList.add(AttributeId.numSubscriptions, new Integer(client.getNumSubscriptions()));

		// clientAddress 
		if (client.isSetClientAddress()){
			attrList.add(AttributeId.clientAddress, client.getClientAddress());
		} else {
			attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
		}

		// description
		if (client.isSetDescription()){
			attrList.add(AttributeId.description, client.getDescription());
		} else {
			attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
		}

		// slow subscriber
		if (client.isSetSlowSubscriber()){
			attrList.add(AttributeId.slowSubscriber, Boolean.valueOf(client.getSlowSubscriber()));
		} else {
			attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);
		}

		// clientTotalMsgDscrds
		attrList.add(AttributeId.clientTotalMsgDscrds, NullAttributeValue.onlyInstance);
		
		// client DN 
		DistinguishedName dn = null;
		// Same DN step as the SAX route: the full list goes to generateDN, then the first AVA of
		// the RDN is added to the list.
		dn = ((Router)callingObj).generateDN(routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
		attrList.add(dn.getRDN().getAVA(0));

		NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
		// The key is built from the getters directly. For a client with no message-vpn, the
		// XMLBeans getter returns null, so the key ends in "?null" rather than "?" as on the SAX
		// route.
		m_clients.put(client.getName() + "?" + client.getMessageVpn(), mo);
	}
	
	/**
	 * Returns the live map, not a copy. Entries from every parse on this instance stay in it.
	 */
	public LinkedHashMap<String, ManagedObjectDetails> getClients(){
		return m_clients;
	}
	
}
