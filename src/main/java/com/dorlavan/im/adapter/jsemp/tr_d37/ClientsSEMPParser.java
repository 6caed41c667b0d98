/*
 * Turns a router's reply listing clients into a map of managed-object details keyed by client name
 * and VPN, choosing one of two paths by body size. Bodies under 5000 characters go through a
 * document parser and parseClients, which walks the typed client elements and hands each to
 * processClientType. Larger bodies are streamed through startElement, characters and endElement,
 * which gather text into per-field buffers and build one entry each time an open client record
 * closes. Both paths resolve VPN, profile, ACL profile and username references into distinguished
 * names through the calling object, derive the client's own name and name binding, and update a
 * client paging filter from any more-cookie. Results are read afterwards through getClients,
 * because the streamed path returns a response with no document.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Flags, buffers, paging values and the result map are all instance fields, and the result map is
 * only ever added to, so a second parse on the same instance adds to the entries of the first.
 */
public class ClientsSEMPParser extends SEMPSAXParser implements SEMPParser
{
	/**
	 * Both this and CLIENT match the same tag text, so the state flags decide the meaning: the
	 * first client element seen sets m_inClients, and any client element seen while m_inClients is
	 * set opens a record.
	 */
	private final static String CLIENTS = "client";
    private final static String CLIENT = "client";
    private final static String CLIENT_ADDRESS = "client-address";
    private final static String NAME = "name";
    private final static String TYPE = "type";
    private final static String PROFILE = "profile";
    private final static String ACL_PROFILE = "acl-profile";
    private final static String NUM_SUBSCRIPTIONS = "num-subscriptions";
    private final static String VPN_NAME = "message-vpn";
    private final static String CLIENT_USRENAME = "client-username";
    private final static String DESCRIPTION = "description";
    private final static String SLOW_SUBSCRIBER = "slow-subscriber";
    /**
     * Wraps the paging resume values; while it is open, client elements do not open records.
     */
    private final static String MORE_COOKIE = "more-cookie";
    /**
     * The three fc- elements below are read only inside a more-cookie, and their text becomes the
     * paging position.
     */
    private final static String VR_INDEX_PARAM = "fc-vr-index";
    private final static String CLIENT_NAME_PARAM = "fc-client-name";
    private final static String VPN_ID_INDEX_PARAM = "fc-vpn-id";

    /**
     * Set by the first client element and never cleared afterwards, so it gates record building
     * for the rest of the parse.
     */
    private boolean	m_inClients = false;
    /**
     * Marks an open client record; it is cleared only when that record's closing tag builds its
     * entry.
     */
    private boolean m_inClient = false;
    /**
     * Field flags are set on the matching start tag while a record is open and cleared on the
     * matching end tag; characters sends text only to the first flag in its chain that is set.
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
     * Set on any more-cookie start tag whether or not a record is open; it gates the three
     * parameter flags below and stops client elements from opening records.
     */
    private boolean m_inMoreCookie = false;
    private boolean m_inVrIndexParam = false;
    private boolean m_inClientNameParam = false;
    private boolean m_inVpnIdIndexParam = false;
    
    /**
     * Characters may deliver one element's text in several chunks, so text is appended, and these
     * buffers are emptied only after the client entry has been built.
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
     * Paging buffers are kept apart from the client buffers and are emptied when the more-cookie
     * closes.
     */
    private StringBuilder m_vrIndexParam = new StringBuilder();
    private StringBuilder m_clientNameParam = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam = new StringBuilder();

    /**
     * Object whose generateDN resolves every reference; it is cast to Client when it is one and to
     * Router otherwise.
     */
    private JSEMPObject callingObj;
    /**
     * Router name passed as the first argument to every generateDN call.
     */
    private DistinguishedName routerDn;
    
    /**
     * Entries are keyed "name?vpn", so client "c1" in VPN "v1" gives "c1?v1"; a LinkedHashMap
     * keeps reply order, and a repeated key replaces the value while keeping its first position.
     */
    private LinkedHashMap<String, ManagedObjectDetails> m_clients = new LinkedHashMap<String, ManagedObjectDetails>();

    /**
     * Consulted only when it is a ClientPagingFilter, which then receives the resume position or
     * is cleared.
     */
    private Filter filter;
    private String pagingVrIndex = null;
    private String pagingClientName = null;
    /**
     * -1 means no VPN id was read; the paging check requires a value of 0 or more.
     */
    private long pagingVpnIdIndex = -1;
    
    /**
     * Only stores its arguments; parsing begins with parse.
     */
    public ClientsSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException 
	{
    	this.routerDn = routerDn;
    	this.callingObj = callingObj;
    	this.filter = filter;
    }
    
    //Override as needed
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// The base handler sees every start tag before this state machine does.
		super.startElement(uri, localName, qName, attributes);

		// Only the first branch whose test passes sets a flag, so the record field tags are tested
		// before the more-cookie tag, and the cookie's children count only once more-cookie is
		// open.
		if (!m_inClients && qName.equalsIgnoreCase(CLIENTS) && !m_inMoreCookie) {
            m_inClients = true;
        }
		else if (m_inClients && qName.equalsIgnoreCase(CLIENT) && !m_inMoreCookie) {
            m_inClient = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(CLIENT_ADDRESS)) {
           m_inClientAddr = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(NAME)) {
           m_inName = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(TYPE)) {
           m_inType = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(PROFILE)) {
           m_inProfile = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(ACL_PROFILE)) {
           m_inAclProfile = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(NUM_SUBSCRIPTIONS)) {
           m_inNumSubscriptions = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(VPN_NAME)) {
           m_inVpnName = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(CLIENT_USRENAME)) {
           m_inClientUsername = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(DESCRIPTION)) {
           m_inDescription = true;
        }
        else if (m_inClient && qName.equalsIgnoreCase(SLOW_SUBSCRIBER)) {
           m_inSlowSubscriber = true;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
           m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(VR_INDEX_PARAM)) {
           m_inVrIndexParam = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(CLIENT_NAME_PARAM)) {
           m_inClientNameParam = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
           m_inVpnIdIndexParam = true;
        }
	}

	//Override as needed
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);

		// Closing a client builds an entry only while a record is open, so closing the outer
		// client, or a client inside a more-cookie, changes nothing.
		if (qName.equalsIgnoreCase(CLIENT)) {
			if ((m_inClients) && (m_inClient)) {
                try{
                	// Joins the name and VPN text with "?": "c1" and "v1" give "c1?v1", and with
                	// no VPN text the key is "c1?".
                	String name = m_name.toString() + "?" + m_vpnName.toString();
                    AttributeList attrList = new AttributeList();
                	attrList.add( AttributeId.clientAddress, m_clientAddr.toString() );
                    attrList.add( AttributeId.name, m_name.toString() );
                    attrList.add( AttributeId.type, m_type.toString() );
                        
                    String vpnName = m_vpnName.toString();
                    DistinguishedName vpnDN = null; 
                    // With no VPN text, msgVpn gets the null marker and vpnDN stays null, and that
                    // null is what the profile, ACL profile and username name lists below receive.
                    if(vpnName.length() > 0) {
                    	// The same Client-or-Router cast is used before every generateDN call in
                    	// this file.
                    	if(callingObj instanceof Client) {
                    		vpnDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    	}
                    	else {
                    		vpnDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
                    	}
    	            	attrList.add( AttributeId.msgVpn, vpnDN );
                    }
                    else 
                    	attrList.add( AttributeId.msgVpn, NullAttributeValue.onlyInstance );
                    
                    //Set profile reference
                    String profile = m_profile.toString();
                	// The profile DN is built from the profile name plus the client's VPN DN;
                	// empty text stores the null marker instead.
                	if(profile.length() > 0) {
    					AttributeList nameList = new AttributeList();
                    	nameList.add( AttributeId.name, profile);
                    	nameList.add( AttributeId.msgVpn, vpnDN);
                    	DistinguishedName profileDN=null; 
                    	if(callingObj instanceof Client)
                    		profileDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientProfile.class, nameList);
                    	else
                    		profileDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientProfile.class, nameList);
    	            	attrList.add( AttributeId.profile, profileDN);
                    }
                    else 
                    	attrList.add( AttributeId.profile, NullAttributeValue.onlyInstance );
                	
                    //Set Acl profile reference
                    String aclProfile = m_aclProfile.toString();
                	// ACL profile reference follows the same pattern: name plus VPN DN, or the
                	// null marker when the text is empty.
                	if(aclProfile.length() > 0) {
    					AttributeList nameList = new AttributeList();
                    	nameList.add( AttributeId.name, aclProfile);
                    	nameList.add( AttributeId.msgVpn, vpnDN);
                    	DistinguishedName aclProfileDN=null; 
                    	if(callingObj instanceof Client)
                    		aclProfileDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ACLProfile.class, nameList);
                    	else
                    		aclProfileDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ACLProfile.class, nameList);
    	            	attrList.add( AttributeId.aclProfile, aclProfileDN);
                    }
                    else 
                    	attrList.add( AttributeId.aclProfile, NullAttributeValue.onlyInstance );
                	
                    //Set Client username reference
                    String clientUsername = m_clientUsername.toString();
                	// Username reference follows the same pattern, using its own name list.
                	if(clientUsername.length() > 0) {
    					AttributeList dnAttrs = new AttributeList();
    					dnAttrs.add( AttributeId.name, clientUsername );
    					dnAttrs.add(  AttributeId.msgVpn, vpnDN );
                    	DistinguishedName clientUsernameDN=null; 
                    	if(callingObj instanceof Client)
                    		clientUsernameDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
                    	else
                    		clientUsernameDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
    	            	attrList.add( AttributeId.clientUsername, clientUsernameDN);
                    }
                    else 
                    	attrList.add( AttributeId.clientUsername, NullAttributeValue.onlyInstance );
                	
                    // Text is converted with new Integer, so a non-numeric value throws
                    // NumberFormatException, which is not an IMException and is not caught here;
                    // in the streamed path, parse's catch-all wraps it.
                    String numSubscriptions = m_numSubscriptions.toString();
                    if(numSubscriptions.length() > 0)
                    	attrList.add( AttributeId.numSubscriptions, new Integer(numSubscriptions) );
                    else 
                    	attrList.add( AttributeId.numSubscriptions, NullAttributeValue.onlyInstance );
                    
                    // Description is stored even when empty, unlike the fields above, which store
                    // the null marker.
                    attrList.add( AttributeId.description, m_description.toString() );
                    
                    //Add slow subscriber
                    if(m_slowSubscriber.length() == 0)
                    	attrList.add( AttributeId.slowSubscriber, NullAttributeValue.onlyInstance );
                    else 
                    	attrList.add( AttributeId.slowSubscriber, new Boolean( m_slowSubscriber.toString() ));
                    
                    // Slow-subscriber text has just gone through new Boolean, so only "true" in
                    // any letter case gives true and any other non-empty text gives false; total
                    // discarded messages get the null marker on this path.
                    attrList.add( AttributeId.clientTotalMsgDscrds, NullAttributeValue.onlyInstance );
                    
                    // The client's own DN is generated from the full attribute list built so far.
                    DistinguishedName dn = null; 
                	if(callingObj instanceof Client)
                		dn = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
                	else
                		dn = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.Client.class, attrList);
                	
                	// Appends the first AVA of the new DN's relative name, so the stored
                	// attributes also carry the naming value.
                	attrList.add( dn.getRDN().getAVA(0) );

                	// The name binding for the DN comes from the shared IMManager instance, and
                	// the entry is stored under the name?vpn key.
                	NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
                	ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                	m_clients.put( name, mo);
                }
                catch (IMException e) {
                	// Wrapped in a SAXException so it can leave the SAX callback, keeping the
                	// cause.
                	throw new SAXException(e.getMessage(), e);
                }

                // Emptied so the next record starts blank; otherwise its text would be appended to
                // this client's values.
                m_clientAddr.delete(0,m_clientAddr.length());
                m_name.delete(0, m_name.length());
                m_type.delete(0, m_type.length());
                m_profile.delete(0, m_profile.length());
                m_aclProfile.delete(0, m_aclProfile.length());
                m_numSubscriptions.delete(0, m_numSubscriptions.length());
                m_vpnName.delete(0, m_vpnName.length());
                m_clientUsername.delete(0, m_clientUsername.length());
                m_description.delete(0, m_description.length());
                m_slowSubscriber.delete(0, m_slowSubscriber.length());
                
				// Closes the record, while m_inClients stays set so later client elements also
				// open records.
				m_inClient = false;
			}
		}
		else if (qName.equalsIgnoreCase(CLIENT_ADDRESS)) {
           // Field end tags clear their flag whether or not a record is open.
           m_inClientAddr = false;
        }
        else if (qName.equalsIgnoreCase(NAME)) {
           m_inName = false;
        }
        else if (qName.equalsIgnoreCase(TYPE)) {
           m_inType = false;
        }
        else if (qName.equalsIgnoreCase(PROFILE)) {
           m_inProfile = false;
        }
        else if (qName.equalsIgnoreCase(ACL_PROFILE)) {
           m_inAclProfile = false;
        }
        else if (qName.equalsIgnoreCase(NUM_SUBSCRIPTIONS)) {
           m_inNumSubscriptions = false;
        }
        else if (qName.equalsIgnoreCase(VPN_NAME)) {
           m_inVpnName = false;
        }
        else if (qName.equalsIgnoreCase(CLIENT_USRENAME)) {
           m_inClientUsername = false;
        }
        else if (qName.equalsIgnoreCase(DESCRIPTION)) {
           m_inDescription = false;
        }
        else if (qName.equalsIgnoreCase(SLOW_SUBSCRIBER)) {
           m_inSlowSubscriber = false;
        }
        else if (qName.equalsIgnoreCase(VR_INDEX_PARAM)) {
        	m_inVrIndexParam = false;
        }
        else if (qName.equalsIgnoreCase(CLIENT_NAME_PARAM)) {
           m_inClientNameParam = false;
        }
        else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
           m_inVpnIdIndexParam = false;
        }
        else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        	// Values are taken only when a more-cookie was open.
        	if(m_inMoreCookie) {
                try{
               		pagingVrIndex = m_vrIndexParam.toString();
                	pagingClientName = m_clientNameParam.toString();
                	// "42" gives 42, while an empty or non-numeric buffer throws, is rethrown as a
                	// SAXException and ends the parse.
                	pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
            	}
            	catch (Exception e){                	
                	throw new SAXException(e.getMessage(), e);
                }
                // Emptied so a later more-cookie does not append to these values.
                m_vrIndexParam.delete(0, m_vrIndexParam.length());
                m_clientNameParam.delete(0, m_clientNameParam.length());
                m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
        	}
        	m_inMoreCookie = false;
        }
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char ch[], int start, int length) throws SAXException
	{
		// The base handler receives every text chunk first.
		super.characters(ch, start, length);

        // Each chunk goes to at most one buffer, the first in this order whose flag is set.
        if (m_inClientAddr) {
            m_clientAddr.append(ch, start, length);
        }
        else if (m_inName) {
            m_name.append(ch, start, length);
        }
        else if (m_inType) {
            m_type.append(ch, start, length);
        }
        else if (m_inProfile) {
            m_profile.append(ch, start, length);
        }
        else if (m_inAclProfile) {
            m_aclProfile.append(ch, start, length);
        }
        else if (m_inNumSubscriptions) {
            m_numSubscriptions.append(ch, start, length);
        }
        else if (m_inVpnName) {
            m_vpnName.append(ch, start, length);
        }
        else if (m_inClientUsername) {
            m_clientUsername.append(ch, start, length);
        }
        else if (m_inDescription) {
            m_description.append(ch, start, length);
        }
        else if (m_inSlowSubscriber) {
            m_slowSubscriber.append(ch, start, length);
        }
        else if (m_inMoreCookie) {
        	if (m_inVrIndexParam) {
                m_vrIndexParam.append(ch, start, length);
            }
            else if (m_inClientNameParam) {
                m_clientNameParam.append(ch, start, length);
            }
            else if (m_inVpnIdIndexParam) {
                m_vpnIdIndexParam.append(ch, start, length);
            }
        }
	}
	
	/**
	 * Both paths fill m_clients and update a paging filter, but they return different responses.
	 */
	public SEMPProtocolResponse parse( HTTPProtocolResponse response ) throws SEMPParseException
	{
		//Small responses go through the default parser, large ones through the SAX parser
        if(response.getBodyAsString().length() < 5000)
			return parseClients(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		else
		{
            // The base parser is set up with the raw body; the namespace is then inserted into a
            // copy, and that copy is what the SAX parser reads.
            super.initializeParser(response.getBodyAsString());
    		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
    		// The result is read back from the buffer passed in, so the SAX parser sees the body
    		// with the adapter namespace inserted.
    		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());

        	try {
                // This handler's callbacks run during this call and fill m_clients and the paging
                // fields.
                mSAXParser.parse(new InputSource(strreader), this);
                // Runs after the whole document has been read.
                processResponse();
                
                // The filter is updated only when it is a ClientPagingFilter.
                if(filter != null && filter instanceof ClientPagingFilter){
					ClientPagingFilter pageFilter = (ClientPagingFilter)filter;
					// A resume point needs a non-empty VR index and client name and a VPN id of 0
					// or more; for example "1", "c9" and 7 set all three, while a reply with no
					// cookie leaves -1, so the position is cleared.
					if(pagingVrIndex != null && pagingVrIndex.length() > 0 && pagingClientName != null && pagingClientName.length() > 0 && pagingVpnIdIndex >= 0){
						pageFilter.setVrIndex( pagingVrIndex );
						pageFilter.setNameIndex( pagingClientName);
						pageFilter.setVpnIdIndex( pagingVpnIdIndex );
					}
					else {
						pageFilter.setVrIndex( null );
						pageFilter.setNameIndex( null);
						pageFilter.setVpnIdIndex( -1 );
						// When no further page exists, a positive count is dropped to 0, and a
						// zero or negative count is left alone.
						if(pageFilter.getCount() > 0)
							pageFilter.setCount( 0 );
					}
				}
            }
        	catch (Exception e) {
               	// Any failure, including SAXExceptions from the callbacks, becomes a
               	// SEMPParseException carrying the namespaced body.
               	throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        	}
	
	        // This path returns a response with no document, so callers read the results through
	        // getClients.
	        return new SEMPProtocolResponse( null );
        }
	}
	
	protected SEMPProtocolResponse parseClients(SEMPProtocolResponse response) throws SEMPParseException
	{
		// The reply document is cast to the reply type; the getter chains below read its
		// show/client part.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		try {
			//Parse primary-virtual-router
			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length > 0 ) {
				int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                
                for(int i=0; i<numClients; i++){
                	ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(i);									        
                	processClientType(client, "Primary");
                }
			}
			
			//Parse backup-virtual-router
			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length > 0 ) {
				int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                
                for(int i=0; i<numClients; i++){
                	ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(i);									        
                	processClientType(client, "Backup");
                }
			}
			
			//Parse internal-virtual-router
			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length > 0 ) {
				int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                
                for(int i=0; i<numClients; i++){
                	ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(i);									        
                	processClientType(client, "Internal");
                }
			}
			
			//Parse clients listed directly under client
			if(replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length > 0 ){
                // Clients listed directly under client keep the type given on the element itself.
                int numClients = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
                
                for(int i=0; i<numClients; i++){
                	ClientType client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(i);									        
                	processClientType(client, client.getType());
                }
			}
			
			// Paging rule as in the streamed path, but the resume values come from the typed
			// more-cookie.
			if(filter != null && filter instanceof ClientPagingFilter){
				ClientPagingFilter pageFilter = (ClientPagingFilter)filter;
				
				// The cookie's text is parsed as a request document, and the resume values are
				// read from its VR index, client name and VPN id fields.
				if( replyDocument.getRpcReply().isSetMoreCookie() ){
					try{
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						String vrIndex = document.getRpc().getShow().getClient().getFcVrIndex().toString();
						String nameIndex = document.getRpc().getShow().getClient().getFcClientName();
						long vpnIdIndex = document.getRpc().getShow().getClient().getFcVpnId();
						pageFilter.setVrIndex(vrIndex);
						pageFilter.setNameIndex(nameIndex);
						pageFilter.setVpnIdIndex(vpnIdIndex);
					}
					catch(XmlException e){
						// A failed XmlBeans parse of the cookie becomes a
						// ProcessingFailureException, keeping the cause.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				}
				else {
					// No cookie means no further page, so the position is cleared and a positive
					// count is set to 0.
					pageFilter.setVrIndex( null );
					pageFilter.setNameIndex( null);
					pageFilter.setVpnIdIndex( -1 );
					if(pageFilter.getCount() > 0)
						pageFilter.setCount( 0 );
				}
			}
		}
		catch (IMException e) {
        	// Wrapped together with the response text.
        	throw new SEMPParseException(e.getMessage(), e, response.toString());
    	}
        // Returns the response it was given, document included.
        return response;
	}
	
	/**
	 * Builds one entry from a typed client element; type is the virtual-router label or the
	 * element's own type.
	 */
	private void processClientType(ClientType client, String type) throws IMException {
		AttributeList nameList = new AttributeList();
		nameList.add( AttributeId.name, client.getName() );
        nameList.add( AttributeId.type, type);
        // The null marker for msgVpn is added first, and when the element has a VPN the resolved
        // DN is added after it; the profile, ACL profile and username below follow the same order.
        nameList.add( AttributeId.msgVpn, NullAttributeValue.onlyInstance);
        
        //Set Vpn reference
        DistinguishedName vpnDN = null;
        // vpnDN stays null when the element has no VPN, and that null goes into the reference name
        // lists below.
        if(client.isSetMessageVpn()) {
        	String vpnName = client.getMessageVpn();
        	if(callingObj instanceof Client)
        		vpnDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
        	else
        		vpnDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
        	nameList.add( AttributeId.msgVpn, vpnDN );
    	}
    	
    	//Set profile reference
    	nameList.add( AttributeId.profile, NullAttributeValue.onlyInstance);
    	if(client.isSetProfile()) {
	        String profile = client.getProfile();
			AttributeList attribList = new AttributeList();
        	attribList.add( AttributeId.name, profile);
        	attribList.add( AttributeId.msgVpn, vpnDN);
        	DistinguishedName profileDN=null; 
        	if(callingObj instanceof Client)
        		profileDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientProfile.class, attribList);
        	else
        		profileDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientProfile.class, attribList);
        	nameList.add( AttributeId.profile, profileDN);
    	}
    	
    	//Set Acl profile reference
    	nameList.add( AttributeId.aclProfile, NullAttributeValue.onlyInstance);
    	if(client.isSetAclProfile()) {
	        String aclProfile = client.getAclProfile();
			AttributeList attribList = new AttributeList();
        	attribList.add( AttributeId.name, aclProfile);
        	attribList.add( AttributeId.msgVpn, vpnDN);
        	DistinguishedName aclProfileDN=null; 
        	if(callingObj instanceof Client)
        		aclProfileDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ACLProfile.class, attribList);
        	else
        		aclProfileDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ACLProfile.class, attribList);
        	nameList.add( AttributeId.aclProfile, aclProfileDN);
    	}
    	
    	//Set Client username reference
    	nameList.add( AttributeId.clientUsername, NullAttributeValue.onlyInstance);
    	if(client.isSetClientUsername()) {
	        String clientUsername = client.getClientUsername();
			AttributeList dnAttrs = new AttributeList();
        	dnAttrs.add( AttributeId.name, clientUsername);
        	dnAttrs.add( AttributeId.msgVpn, vpnDN);
        	DistinguishedName clientUsernameDN=null; 
        	if(callingObj instanceof Client)
        		clientUsernameDN = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
        	else
        		clientUsernameDN = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
        	nameList.add( AttributeId.clientUsername, clientUsernameDN);
    	}
    	
    	// Subscriptions are added without an isSet check, unlike the optional fields around them.
    	nameList.add( AttributeId.numSubscriptions, new Integer(client.getNumSubscriptions()));
        
    	if(client.isSetClientAddress())
    		nameList.add( AttributeId.clientAddress, client.getClientAddress());
    	else 
    		nameList.add( AttributeId.clientAddress, NullAttributeValue.onlyInstance);

    	if(client.isSetDescription())
    		nameList.add( AttributeId.description, client.getDescription());
    	else 
    		nameList.add( AttributeId.description, NullAttributeValue.onlyInstance);
    	
    	if(client.isSetSlowSubscriber())
    		nameList.add( AttributeId.slowSubscriber, Boolean.valueOf(client.getSlowSubscriber()));
    	else 
    		nameList.add( AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);
    		
    	// As on the streamed path, total discarded messages get the null marker.
    	nameList.add( AttributeId.clientTotalMsgDscrds, NullAttributeValue.onlyInstance);

       	// The DN is generated from all attributes gathered so far, and the first AVA of its
       	// relative name is then appended.
       	DistinguishedName dn = null;
    	if(callingObj instanceof Client)
    		dn = ((Client)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.Client.class, nameList);
    	else
    		dn = ((Router)callingObj).generateDN( routerDn, com.dorlavan.im.objects.router.Client.class, nameList);
    	nameList.add( dn.getRDN().getAVA(0));
    	// Binding lookup and entry creation match the streamed path.
    	NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
    	ManagedObjectDetails mo = new ManagedObjectDetails( nb, dn, nameList);
    	// Joins the name and the element's VPN with "?", so "c2" in "v1" gives "c2?v1"; an entry
    	// already under that key is replaced.
    	m_clients.put( client.getName()+"?"+client.getMessageVpn(), mo);
	}
	
	/**
	 * Returns the live map rather than a copy, so callers see, and can change, the parser's own
	 * results.
	 */
	public LinkedHashMap<String, ManagedObjectDetails> getClients() {
		return m_clients;
	}
}
