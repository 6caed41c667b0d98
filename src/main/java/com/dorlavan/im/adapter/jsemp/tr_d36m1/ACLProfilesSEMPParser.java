/*
 * Turns a SEMP "show ACL profile" reply into ManagedObjectDetails entries, one per profile, and
 * records where the next page of profiles starts. parse picks a path by body size: short bodies go
 * through the default XML-bean parser and parseAclProfiles, while longer ones are streamed through
 * startElement, characters and endElement. Those three callbacks share the m_in* flags, which
 * track the element being read, and the StringBuilder buffers that collect its text, so a profile
 * is built when its closing tag arrives. Both paths write the more-cookie's name and VPN id into a
 * NameMsgVpnPagingFilter, or clear them when no cookie came back. Results pile up in m_profiles,
 * read through getProfiles.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Parses SEMP Show ACL Profile response
 * 
 */
public class ACLProfilesSEMPParser extends SEMPSAXParser implements SEMPParser {

	/**
	 * Element names of the reply, compared case-insensitively in startElement and endElement.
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
	/**
	 * Children of more-cookie that carry the paging position for the next request.
	 */
	private static final String NAME_INDEX_PARAM = "fap-profile-name";
	private static final String VPNID_INDEX_PARAM = "fap-vpn-id";

	/**
	 * Set in startElement and cleared in endElement; characters reads them to decide which buffer
	 * receives text, so they must mirror the current element nesting.
	 */
	private boolean m_inProfiles            = false;
    private boolean m_inProfile             = false;
    private boolean m_inName                = false;
    private boolean m_inVpnName             = false;
    private boolean m_inClientConnect		= false;
    private boolean m_inPublishTopic        = false;
    private boolean m_inSubscribeTopic      = false;
    private boolean m_inAllowDefaultAction  = false;
    private boolean m_inNumExceptions       = false;
    private boolean m_inMoreCookie          = false;
    private boolean m_inNameIndexParam      = false;
    private boolean m_inVpnIdIndexParam     = false;

    /**
     * Per-profile text buffers; they are emptied after each profile is built, so a child missing
     * from the next profile stays empty and becomes NullAttributeValue.
     */
    private StringBuilder m_name                            = new StringBuilder();
    private StringBuilder m_vpnName                         = new StringBuilder();
    /**
     * client-connect, publish-topic and subscribe-topic share the same child names, so the section
     * flag picks which of these pairs gets the text.
     */
    private StringBuilder m_clientConnectAllowDefaultAction = new StringBuilder();
    private StringBuilder m_clientConnectNumExceptions      = new StringBuilder();
    private StringBuilder m_publishTopicAllowDefaultAction  = new StringBuilder();
    private StringBuilder m_publishTopicNumExceptions       = new StringBuilder();
    private StringBuilder m_subscribeTopicAllowDefaultAction  = new StringBuilder();
    private StringBuilder m_subscribeTopicNumExceptions       = new StringBuilder();
    private StringBuilder m_nameIndexParam                  = new StringBuilder();
    private StringBuilder m_vpnIdIndexParam                 = new StringBuilder();

	/**
	 * Cast to ACLProfile whenever a DN is generated, so it must be an ACLProfile or a
	 * ClassCastException follows.
	 */
	private JSEMPObject callingObj;

	private DistinguishedName routerDn;

	/**
	 * Never cleared here: a parser reused for several responses returns all profiles seen so far.
	 */
	private List<ManagedObjectDetails> m_profiles = new LinkedList<ManagedObjectDetails>();

	private Filter filter;

	// paging cookie
	private String pagingNameIndex   = null;
	/**
	 * -1 marks "no cookie"; parse treats any negative value, or an empty name, as the last page.
	 */
	private long   pagingVpnIdIndex  = -1;


	/**
	 * Stores the context used later: routerDn is the parent passed to every generated DN, and
	 * filter may be null, in which case no paging state is written.
	 */
	public ACLProfilesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter)
		throws ParserConfigurationException, SAXException
	{
		super();

		this.routerDn       = routerDn;
		this.callingObj     = callingObj;
		this.filter         = filter;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);

		// The outer tags are ignored while inside more-cookie, so same-named elements there cannot
		// open a profile.
		if (!m_inProfiles && qName.equalsIgnoreCase(PROFILES) && !m_inMoreCookie)
		{
			m_inProfiles = true;
		}
		else if ( m_inProfiles && qName.equalsIgnoreCase(PROFILE) && !m_inMoreCookie )
		{
			m_inProfile = true;
		}
		else if ( m_inProfile && qName.equalsIgnoreCase(NAME) )
        {
            m_inName = true;
        }
		else if ( m_inProfile && qName.equalsIgnoreCase(VPN_NAME) )
        {
            m_inVpnName = true;
        }
		else if (m_inProfile && qName.equalsIgnoreCase(CLIENT_CONNECT))
		{
			this.m_inClientConnect = true;
		}		
		else if ( m_inProfile && qName.equalsIgnoreCase(PUBLISH_TOPIC))
	    {
	        m_inPublishTopic = true;
	    }
		else if ( m_inProfile && qName.equalsIgnoreCase(SUBSCRIBE_TOPIC))
		{
			m_inSubscribeTopic = true;
		}
		else if ( m_inProfile && qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION))
	    {
	        m_inAllowDefaultAction = true;
	    }
		else if ( m_inProfile && qName.equalsIgnoreCase(NUM_EXCEPTIONS))
	    {
	        m_inNumExceptions = true;
	    }
		else if ( qName.equalsIgnoreCase(MORE_COOKIE))
	    {
	        m_inMoreCookie = true;
	    }
		else if (m_inMoreCookie && qName.equalsIgnoreCase(NAME_INDEX_PARAM))
		{
	        m_inNameIndexParam = true;
	    }
		else if ( m_inMoreCookie && qName.equalsIgnoreCase(VPNID_INDEX_PARAM))
	    {
	        m_inVpnIdIndexParam = true;
	    }
	}


	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// Only a closing profile that follows an open profiles and profile builds an object; other
		// closing tags just clear their flag.
		super.endElement(uri, localName, qName);

		if ( qName.equalsIgnoreCase(PROFILE) )
		{
			if (m_inProfiles && m_inProfile)
			{

			try {

			        AttributeList attrList = new AttributeList();	
			   
	                attrList.add(AttributeId.name, m_name.toString());
	           	
	                String vpnName = m_vpnName.toString();
	                DistinguishedName vpnDN = null;
	                // An empty VPN name yields a null msgVpn value instead of a DN.
	                if (vpnName.length() > 0) {
	                	vpnDN = ((ACLProfile)callingObj).generateDN(routerDn, 
	                       		 com.dorlavan.im.objects.router.MessageVPN.class, 
	                       		 AttributeId.name, vpnName);
	                   	
	                   	attrList.add(AttributeId.msgVpn, vpnDN);	                
	                } else {
	                	attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance); 
	                }
	                // new Boolean(String) gives true only for "true" in any letter case, so "yes"
	                // becomes false; new Integer on non-numeric text throws NumberFormatException,
	                // which is not caught here and leaves the callback directly.
	                if (m_clientConnectAllowDefaultAction.length() == 0)
	                {
	                	attrList.add(AttributeId.connAllowDefaultAction, NullAttributeValue.onlyInstance);

	                } else {
	                	attrList.add(AttributeId.connAllowDefaultAction,
                            new Boolean(m_clientConnectAllowDefaultAction.toString()));
	                }
	   
	                if (m_clientConnectNumExceptions.length() == 0) {
	                	attrList.add(AttributeId.connNumOfExceptions, NullAttributeValue.onlyInstance);
	                } else {
	                attrList.add(AttributeId.connNumOfExceptions,
		                new Integer(m_clientConnectNumExceptions.toString()));
	                }

	                if (m_publishTopicAllowDefaultAction.length() == 0)
	                {
	                	attrList.add(AttributeId.pubAllowDefaultAction, NullAttributeValue.onlyInstance);

	                } else {
	                	attrList.add(AttributeId.pubAllowDefaultAction,
                              new Boolean(m_publishTopicAllowDefaultAction.toString()));
	                }
	   
	                if (m_publishTopicNumExceptions.length() == 0) {
	                	attrList.add(AttributeId.pubNumOfExceptions, NullAttributeValue.onlyInstance);
	                } else {
	                attrList.add(AttributeId.pubNumOfExceptions,
		                new Integer(m_publishTopicNumExceptions.toString()));
	                }
	                
		            if (m_subscribeTopicAllowDefaultAction.length() == 0)
		            {
		                attrList.add(AttributeId.subAllowDefaultAction, NullAttributeValue.onlyInstance);

		            } else {
		                attrList.add(AttributeId.subAllowDefaultAction,
		                        new Boolean(m_subscribeTopicAllowDefaultAction.toString()));
		            }
		   
		            if (m_subscribeTopicNumExceptions.length() == 0) {
		                attrList.add(AttributeId.subNumOfExceptions, NullAttributeValue.onlyInstance);
		            } else {
		            attrList.add(AttributeId.subNumOfExceptions,
			                new Integer(m_subscribeTopicNumExceptions.toString()));
		            }

	                   	
				
                // The DN is derived from the whole attribute list, then its first naming AVA is
                // added back so the naming attribute is in the stored list.
                DistinguishedName dn = ((ACLProfile)callingObj).generateDN(routerDn, 
                        com.dorlavan.im.objects.router.ACLProfile.class, attrList);
	            attrList.add(dn.getRDN().getAVA(0));

				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
				m_profiles.add(mo);
			} catch (IMException e) {
				// Wraps IMException so it can leave the SAX callback; parse turns it into a
				// SEMPParseException.
				throw new SAXException(e.getMessage(), e);
			}
			
			// Clearing happens only after a successful build; on an exception parsing aborts
			// anyway.
			m_name.delete(0, m_name.length());
            m_vpnName.delete(0, m_vpnName.length());
	                   	
            m_clientConnectAllowDefaultAction.delete(0, m_clientConnectAllowDefaultAction.length());
            m_clientConnectNumExceptions.delete(0, m_clientConnectNumExceptions.length());
            m_publishTopicAllowDefaultAction.delete(0, m_publishTopicAllowDefaultAction.length());
            m_publishTopicNumExceptions.delete(0, m_publishTopicNumExceptions.length());
            m_subscribeTopicAllowDefaultAction.delete(0, m_subscribeTopicAllowDefaultAction.length());
            m_subscribeTopicNumExceptions.delete(0, m_subscribeTopicNumExceptions.length());

			// Only the profile flag is reset, so the next profile tag inside the same profiles
			// element is accepted.
			m_inProfile = false;
			}
		}
		else if ( qName.equalsIgnoreCase(NAME) )
        {
            m_inName = false;
        }
		else if ( qName.equalsIgnoreCase(VPN_NAME) )
        {
            m_inVpnName = false;
        }
		else if ( qName.equalsIgnoreCase(CLIENT_CONNECT))
		{
			m_inClientConnect = false;
		}
		else if ( qName.equalsIgnoreCase(PUBLISH_TOPIC))
        {
            m_inPublishTopic = false;
        }
		else if ( qName.equalsIgnoreCase(SUBSCRIBE_TOPIC))
		{
			m_inSubscribeTopic = false;
		}
		else if ( qName.equalsIgnoreCase(ALLOW_DEFAULT_ACTION))
        {
            m_inAllowDefaultAction = false;
        }
		else if ( qName.equalsIgnoreCase(NUM_EXCEPTIONS))
        {
            m_inNumExceptions = false;
        }
		// paging cookie
		else if (qName.equalsIgnoreCase(NAME_INDEX_PARAM))
		{
			m_inNameIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(VPNID_INDEX_PARAM))
		{
			m_inVpnIdIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
			// save the paging name and vpn id index
			if (m_inMoreCookie)
			{
				try {
					pagingNameIndex =  m_nameIndexParam.toString();
					pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());
				}
				catch(Exception e){
					throw new SAXException(e.getMessage(), e);
				}

				m_nameIndexParam.delete(0, m_nameIndexParam.length());
				m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
    }

	

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may deliver one element's text in several chunks, hence appending rather than
		// assigning.
		super.characters(ch, start, length);

		if ( m_inName )
        {
            m_name.append(ch, start, length);
        }
		else if ( m_inVpnName )
        {
            m_vpnName.append(ch, start, length);
        }
		else if ( m_inAllowDefaultAction)
        {
			// Text of allow-default-action outside all three sections is dropped.
			if (m_inClientConnect)
			{
				m_clientConnectAllowDefaultAction.append(ch, start, length);
			}
			else if(m_inPublishTopic)
			{
				m_publishTopicAllowDefaultAction.append(ch, start, length);
			}
			else if (m_inSubscribeTopic)
			{
				m_subscribeTopicAllowDefaultAction.append(ch, start, length);
			}
        }
		else if (m_inNumExceptions)
        {
			if (m_inClientConnect)
			{
				m_clientConnectNumExceptions.append(ch, start, length);
			}
			else if(m_inPublishTopic)
			{
				m_publishTopicNumExceptions.append(ch, start, length);
			}
			else if (m_inSubscribeTopic)
			{
				m_subscribeTopicNumExceptions.append(ch, start, length);
			}
        }
		else if ( m_inMoreCookie )
		{
			if (m_inNameIndexParam)
			{
				m_nameIndexParam.append(ch, start, length);				
			}
			
			else if (m_inVpnIdIndexParam)
			{
				m_vpnIdIndexParam.append(ch, start, length);				
			}
		}
	}

	// Small responses go through the default parser; large ones are SAX-parsed and the paging cookie is set on the filter
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
		// A body of 4999 characters takes the default path; 5000 or more is streamed with SAX.
		if (response.getBodyAsString().length() < 5000) {
			return parseAclProfiles(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}

		// The parser is initialised with the raw body, while the namespace-augmented copy is what
		// is actually fed to mSAXParser.
		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
			if (filter != null) {
				if (filter instanceof NameMsgVpnPagingFilter)
				{
					NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
					// The cookie is kept only when both parts are usable; otherwise name and vpn
					// id are reset and a positive count is set back to 0.
					if ((pagingNameIndex != null) && (pagingNameIndex.length() >0) &&
						(pagingVpnIdIndex >=0))  {					
						pageFilter.setNameIndex(pagingNameIndex);
						pageFilter.setVpnIdIndex(pagingVpnIdIndex);
					}
					else {// no more-cookie		
						pageFilter.setNameIndex(null);
						pageFilter.setVpnIdIndex(-1);
						if (pageFilter.getCount() > 0) {  // only reset the count if it is set
							pageFilter.setCount(0);// re-reading page is over.
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including wrapped SAXExceptions and number format errors, is reported
			// with the namespaced body text.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}
		// The returned response carries no document; callers read the profiles through
		// getProfiles.
		return new SEMPProtocolResponse(null);
	}

	/**
	 * Walks the XML-bean document built by the default parser; unlike the SAX path, it always
	 * generates a VPN DN, even for an empty name, and reads booleans and counts from typed
	 * getters, so no NullAttributeValue is produced.
	 */
	protected SEMPProtocolResponse parseAclProfiles(SEMPProtocolResponse response) throws SEMPParseException
	{
		
		try {
			
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			                                                         
			int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().sizeOfAclProfileArray();

			for (int i = 0; i < numProfiles; i++)
			{
			
			AttributeList attrList = new AttributeList();
				
			RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profileInfo = 
				replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(i);

			 attrList.add(AttributeId.name, profileInfo.getProfileName());
	           	
	           String vpnName = profileInfo.getVpnName(); 
	                  
	           				
	           DistinguishedName vpnDN = ((ACLProfile)callingObj).generateDN(routerDn, 
	               		 com.dorlavan.im.objects.router.MessageVPN.class, 
	               		 AttributeId.name, vpnName);
	                   	
	           	attrList.add(AttributeId.msgVpn, vpnDN);
	                   	
	           attrList.add(AttributeId.pubAllowDefaultAction,Boolean.valueOf(profileInfo.getPublishTopic().getAllowDefaultAction()));
	           attrList.add(AttributeId.pubNumOfExceptions,Integer.valueOf(profileInfo.getPublishTopic().getNumExceptions()));

	           attrList.add(AttributeId.subAllowDefaultAction,Boolean.valueOf(profileInfo.getSubscribeTopic().getAllowDefaultAction()));
	           attrList.add(AttributeId.subNumOfExceptions,Integer.valueOf(profileInfo.getSubscribeTopic().getNumExceptions()));

	           attrList.add(AttributeId.connAllowDefaultAction,Boolean.valueOf(profileInfo.getClientConnect().getAllowDefaultAction()));
	           attrList.add(AttributeId.connNumOfExceptions,new Integer(profileInfo.getClientConnect().getNumExceptions()));

	           	
			
           DistinguishedName dn = ((ACLProfile)callingObj).generateDN(routerDn, 
                   com.dorlavan.im.objects.router.ACLProfile.class, attrList);
           attrList.add(dn.getRDN().getAVA(0));

			NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
			ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
			m_profiles.add(mo);
			}
			 // paging cookie
			 if (filter != null) {
			        if (filter instanceof NameMsgVpnPagingFilter)
			        {
			            NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
	
			        	// The cookie element is re-parsed as an RpcDocument to pull out
			        	// fap-profile-name and fap-vpn-id.
			        	if (replyDocument.getRpcReply().isSetMoreCookie())
				    	{
				    		try
				    		{
				    			RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
		    					pageFilter.setNameIndex( document.getRpc().getShow().getAclProfile().getFapProfileName());
		    					pageFilter.setVpnIdIndex( document.getRpc().getShow().getAclProfile().getFapVpnId());	    					
				    		}
				    		catch(XmlException e)
				    		{
				    			throw new ProcessingFailureException("Cannot parse more cookies", e); 
				    		}
				    	}
				    	else { // Got all the data. Reset the cookie attributes and count
				    		pageFilter.setNameIndex(null);
							pageFilter.setVpnIdIndex(-1);
							if (pageFilter.getCount() > 0) {  // only reset the count if it is set
								pageFilter.setCount(0);// re-reading page is over.						    			    					       	
							}
			    		}
			    	}
			    }
			// Hands back the same response it was given; profiles are read through getProfiles.
			return response;
		} catch (IMException e) {
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}

	/**
	 * Returns the internal list itself, so changes by the caller affect later calls.
	 */
	public List<ManagedObjectDetails> getProfiles()
	{
		return m_profiles;
	}
}
