/*
 * Turns a SEMP reply that lists client usernames into ManagedObjectDetails records, one per entry.
 * Each record carries the name, distinguished names for the owning message VPN, client profile and
 * ACL profile, the enabled flag and the client count. parse picks a path by body size. Shorter
 * bodies go through the default SEMP parser, and parseClientUsernames then walks the typed
 * XmlBeans tree. Longer bodies stream through SAX, where startElement, characters and endElement
 * share flag fields and text buffers and build each record as its entry closes. Both paths append
 * to one list read through getClientusernames and, for a NameMsgVpnPagingFilter, copy the
 * more-cookie's paging cursor into the filter or clear it when no cookie came.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.ClientUsernameType;
import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * callingObj must be a ClientUsername instance, since every DN below is generated through that
 * cast; any other type fails with ClassCastException at the first record.
 */
public class ClientUsernamesSEMPParser extends SEMPSAXParser implements SEMPParser {
  /**
   * Element names are matched case-insensitively by the SAX handlers; client-username names both
   * an entry and the child element inside it that holds the entry's name.
   */
  private static final String CLIENTUSERNAMES = "client-usernames";
  private static final String CLIENTUSERNAME = "client-username";
  private static final String VPN_NAME = "message-vpn";
  private static final String ENABLED = "enabled";
  private static final String CLIENT_PROFILE = "profile";
  private static final String ACL_PROFILE = "acl-profile";
  private static final String CLIENT_COUNT = "num-clients";
  
  /**
   * The more-cookie element wraps the two index values that parse copies into the paging filter.
   */
  private static final String MORE_COOKIE = "more-cookie";
  private static final String USERNAME_INDEX_PARAM = "username-index-param";
  private static final String VPN_ID_INDEX_PARAM = "vpn-id-index-param";
  
  /**
   * Each flag is true while the SAX parser is inside the matching element; characters sends text
   * to the buffer of the first flag it finds set.
   */
  private boolean m_inClientUsernames = false;
  private boolean m_inClientUsername = false;
  private boolean m_inName = false;
  private boolean m_inVpnName = false;
  private boolean m_inEnabled = false;
  private boolean m_inClientProfile = false;
  private boolean m_inAclProfile = false;
  private boolean m_inClientCount = false;
  private boolean m_inMoreCookie = false;
  private boolean m_inUsernameIndexParam = false;
  private boolean m_inVpnIdIndexParam = false;

  /**
   * Text gathered for the current entry; endElement empties the six entry buffers after each
   * record and the two index buffers after the more-cookie closes.
   */
  private StringBuilder m_name = new StringBuilder();
  private StringBuilder m_vpnName = new StringBuilder();
  private StringBuilder m_enabled = new StringBuilder();
  private StringBuilder m_clientProfile = new StringBuilder();
  private StringBuilder m_aclProfile = new StringBuilder();
  private StringBuilder m_clientCount = new StringBuilder();
  private StringBuilder m_usernameIndexParam = new StringBuilder();
  private StringBuilder m_vpnIdIndexParam = new StringBuilder();

  private JSEMPObject callingObj;
  private DistinguishedName routerDn;
  private Filter filter = null;
  /**
   * Paging cursor read from the more-cookie on the SAX path; null and -1 mean no usable cookie was
   * seen.
   */
  private String pagingUsernameIndex = null;
  private long pagingVpnIdIndex = -1;

  
  /**
   * Receives records from both parse paths and is never cleared, so repeated parse calls on one
   * instance append to earlier results.
   */
  private List<ManagedObjectDetails> m_clientusernames;

  
  public ClientUsernamesSEMPParser(DistinguishedName routerDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
    m_clientusernames = new LinkedList<ManagedObjectDetails>();
    this.routerDn = routerDn;
    this.callingObj = callingObj;
    this.filter = filter;
  }
  
  /**
   * Event handler for start-of-element events.
   * This recognizes the client username, message VPN, ACL profile, client profile
   * and paging cookie tags.
   */
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    super.startElement(uri, localName, qName, attributes);
    
    if (!m_inClientUsernames && qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
      m_inClientUsernames = true;
    }
    else if (m_inClientUsernames && !m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
      m_inClientUsername = true;
    }
    else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENTUSERNAME)) {
      m_inName = true;
    }
    else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
      m_inVpnName = true;
    }
    else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
      m_inEnabled = true;
    }
    //NB: assume <profile> tag is unique; i.e. not child of <message-vpn>
    else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
      m_inClientProfile = true;
    }
    else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
      m_inAclProfile = true;
    }
    else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
      m_inClientCount = true;
    }
    else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
      m_inMoreCookie = true;
    }
    else if (m_inMoreCookie && qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)) {
      m_inUsernameIndexParam = true;
    }
    else if (m_inMoreCookie && qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)) {
      m_inVpnIdIndexParam = true;
    }
  }

  /**
   * Event handler for end-of-element events.
   * When the closing </client-username> tag of an entry is encountered,
   * the data gathered for that entry is turned into a managed object.
   */
  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    super.endElement(uri, localName, qName);
    
    // Did we just get the closing </client-username> tag?
    if (qName.equalsIgnoreCase(CLIENTUSERNAME)) {
    // Also make sure we are still inside the <client-usernames> tag and
    // inside an entry; a nested <client-username> tag holds the name.
      if (m_inClientUsernames && m_inClientUsername) {

        // A closing client-username while m_inName is set ends the nested name element, not the
        // entry. For example, with
        // <client-username><client-username>u1</client-username>...</client-username>, the first
        // close clears m_inName and the second one builds the record.
        if (m_inName) {
          m_inName = false;
        }
        // Reached the end of this client username block
        // so process the data gathered during the loop.
        else {
          try {
          AttributeList attrList = new AttributeList();
        
          attrList.add(AttributeId.name, m_name.toString());
        
          DistinguishedName vpnDN = null;
          // Each field that arrived with no text is stored as the shared NullAttributeValue rather
          // than left out, so every record carries the same attribute set.
          if (m_vpnName.length() > 0) {
            // Retrieve parent for name binding
            // Generate DN from parent & current msg vpn name
            vpnDN = ((ClientUsername)callingObj).generateDN(routerDn,
                              com.dorlavan.im.objects.router.MessageVPN.class,
                              AttributeId.name,
                              m_vpnName.toString());
            attrList.add(AttributeId.msgVpn, vpnDN);
          }
          else {
            attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
          }
        
          if (m_enabled.length() > 0) {
            // new Boolean(String) yields true only for the text "true" in any case; any other
            // text, such as "yes", yields false.
            attrList.add(AttributeId.clientUsernameStatus, new Boolean(m_enabled.toString()));
          }
          else {
            attrList.add(AttributeId.clientUsernameStatus, NullAttributeValue.onlyInstance);
          }
          
          if (m_clientProfile.length() > 0) {
            // Generate DN for client profile
            DistinguishedName profileDN = ((ClientUsername)callingObj).generateDN(routerDn,
                              com.dorlavan.im.objects.router.ClientProfile.class,
                              AttributeId.name,
                              m_clientProfile.toString());
            attrList.add(AttributeId.profile, profileDN);
          }
          else {
            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
          }
          
          // The ACL profile DN is generated from an attribute list holding both its name and the
          // entry's VPN DN, not from a single name.
          if (m_aclProfile.length() > 0) {
            AttributeList dnAttrList = new AttributeList();
            dnAttrList.add(AttributeId.name, m_aclProfile.toString());
            dnAttrList.add(AttributeId.msgVpn, vpnDN);
            
            DistinguishedName aclProfileDN = ((ClientUsername)callingObj).generateDN(routerDn,
                                         com.dorlavan.im.objects.router.ACLProfile.class,
                                         dnAttrList);
            attrList.add(AttributeId.aclProfile, aclProfileDN);
          }
          else {
            attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
          }
          
          if (m_clientCount.length() > 0) {
            // Non-numeric count text throws NumberFormatException, which this catch does not take;
            // parse wraps it in a SEMPParseException instead.
            attrList.add(AttributeId.numClients, new Integer(m_clientCount.toString()));
          }
          else {
            attrList.add(AttributeId.numClients, NullAttributeValue.onlyInstance);
          }
        
          DistinguishedName dn = null;
          // Generate DN for the current client username
          dn = ((ClientUsername)callingObj).generateDN(
                                 routerDn,
                                 com.dorlavan.im.objects.router.ClientUsername.class,
                                 attrList);
        
          // The first attribute-value pair of the new DN's relative name is also added to the
          // record's own attributes.
          attrList.add(dn.getRDN().getAVA(0));
          NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
          
          // Create the new client username
          ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
          m_clientusernames.add(mo);

          }catch(IMException e){
            // An IMException from DN generation or name-binding lookup becomes a SAXException so
            // the SAX parse stops; the buffers below are then left unemptied.
            throw new SAXException(e.getMessage(), e);
          }
         
          // The buffers must be emptied before the next entry because characters appends rather
          // than replaces; otherwise names would run together across entries.
          m_name.delete(0, m_name.length());
          m_vpnName.delete(0, m_vpnName.length());
          m_enabled.delete(0, m_enabled.length());
          m_clientProfile.delete(0, m_clientProfile.length());
          m_aclProfile.delete(0, m_aclProfile.length());
          m_clientCount.delete(0, m_clientCount.length());

          // Finished processing this client username
          m_inClientUsername = false;

        }
      }
    }
    else if (m_inClientUsername && qName.equalsIgnoreCase(VPN_NAME)) {
      m_inVpnName = false;
    }

    else if (m_inClientUsername && qName.equalsIgnoreCase(ENABLED)) {
      m_inEnabled = false;
    }

    else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_PROFILE)) {
      m_inClientProfile = false;
    }

    else if (m_inClientUsername && qName.equalsIgnoreCase(ACL_PROFILE)) {
      m_inAclProfile = false;
    }

    else if (m_inClientUsername && qName.equalsIgnoreCase(CLIENT_COUNT)) {
      m_inClientCount = false;
    }

    else if (qName.equalsIgnoreCase(CLIENTUSERNAMES)) {
      m_inClientUsernames = false;
    }
    else if (qName.equalsIgnoreCase(USERNAME_INDEX_PARAM)){
      m_inUsernameIndexParam = false;
    }
    else if (qName.equalsIgnoreCase(VPN_ID_INDEX_PARAM)){
      m_inVpnIdIndexParam = false;
    }

    else if (qName.equalsIgnoreCase(MORE_COOKIE)){
      // When the cookie closes, the gathered texts become the paging cursor. An empty or
      // non-numeric vpn-id-index-param makes Long.parseLong throw, and that is rethrown as a
      // SAXException.
      if (m_inMoreCookie){
        try {
          pagingUsernameIndex = m_usernameIndexParam.toString();
          pagingVpnIdIndex = Long.parseLong(m_vpnIdIndexParam.toString());

        } catch (Exception e) {
          throw new SAXException(e.getMessage(), e);
        }
        m_usernameIndexParam.delete(0, m_usernameIndexParam.length());
        m_vpnIdIndexParam.delete(0, m_vpnIdIndexParam.length());

      }
      m_inMoreCookie = false;
    }
  }

  /**
   * Event handler for character data.
   * This is only called for character data between a start tag and
   * the corresponding end tag.
   */
  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    //Dump data from inside the tag to string buffer
    super.characters(ch, start, length);
    
    // SAX may split one element's text across several calls, so each chunk is appended, and only
    // one buffer takes any given chunk.
    if (m_inName) {
      m_name.append(ch, start, length);
    }
    else if (m_inVpnName) {
      m_vpnName.append(ch, start, length);
    }
    else if (m_inEnabled) {
      m_enabled.append(ch, start, length);
    }
    else if (m_inClientProfile) {
      m_clientProfile.append(ch, start, length);
    }
    else if (m_inAclProfile) {
      m_aclProfile.append(ch, start, length);
    }
    else if (m_inClientCount) {
      m_clientCount.append(ch, start, length);
    }
    else if (m_inUsernameIndexParam){
      m_usernameIndexParam.append(ch, start, length);
    }
    else if (m_inVpnIdIndexParam){
      m_vpnIdIndexParam.append(ch, start, length);
    }
  }
  
  /**
   * Called by the SEMP protocol adapter class to parse the response.
   */
  public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
    SEMPProtocolResponse semp_response = null;
    
    // Parse small responses with the default SEMP parser.
    // Large responses (5000 characters or more) use the SAX parser.
    if (response.getBodyAsString().length() < 5000) {
      semp_response = SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response);
      // On this path the parsed response is returned and the records go into m_clientusernames.
      return parseClientUsernames(semp_response);
    } else { // Parse large responses with the SAX parser.
      // initializeParser receives the unmodified body, while the SAX parse below reads the copy
      // after the adapter namespace is inserted.
      super.initializeParser(response.getBodyAsString());

      // Insert the HTTP adapter's namespace if necessary.
      StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
      IM_SEMPProtocolTRAdapterv5_4.insertAdapterNamespace(respBodyBuffer);
      StringReader strreader = new StringReader(respBodyBuffer.toString());
      
      try {
        // This object is the handler, so the callbacks above fill m_clientusernames and the cursor
        // fields during this call.
        mSAXParser.parse(new InputSource(strreader), this);
        //Set the response object from the parse
        processResponse();
        if ( (filter != null) && (filter instanceof NameMsgVpnPagingFilter) ){
          NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;
          // The cursor is copied only when both parts were read, meaning a nonempty name and a VPN
          // id of 0 or more. Otherwise the filter's name index becomes null, its VPN index -1, and
          // a positive count drops to 0.
          if (pagingUsernameIndex != null && pagingUsernameIndex.length() > 0 && pagingVpnIdIndex >= 0)
          {
            pageFilter.setNameIndex(pagingUsernameIndex);
            pageFilter.setVpnIdIndex(pagingVpnIdIndex);
          }else{
            pageFilter.setNameIndex(null);
            pageFilter.setVpnIdIndex(-1);

            if (pageFilter.getCount() > 0)
            {
              pageFilter.setCount(0);

            }


          }

        }
      } catch (Exception e) {
        // Provide the XML document to the SEMPParseException to help with debugging.
        throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());  
      }
    } // if..else
    
    // The response is a set of managed objects rather than an XmlObject.
    // So don't generate a SEMPProtocolResponse for this request; no one should use it.
    return new SEMPProtocolResponse(null);
  }
  

  
  /**
   * Casts the response document to RpcReplyDocument and builds one record per client-username
   * element, in array order. Unlike the SAX path, it generates the VPN and client profile DNs
   * without checking for an empty value.
   */
  protected SEMPProtocolResponse parseClientUsernames(SEMPProtocolResponse response) throws SEMPParseException {

    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

    try {
      int num = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray();

      if (num > 0) {        
        for (int i=0; i<num; i++) {

          ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(i);

          AttributeList attrList = new AttributeList();
          
          attrList.add(AttributeId.name, usernameType.getClientUsername());

          String vpnName = usernameType.getMessageVpn();
          // Retrieve parent for name binding
          // Generate DN from parent & current msg vpn name
          DistinguishedName vpnDN = ((ClientUsername)callingObj).generateDN(
              routerDn,
              com.dorlavan.im.objects.router.MessageVPN.class,
              AttributeId.name,
              vpnName);
          attrList.add(AttributeId.msgVpn, vpnDN);
          
          String profile = usernameType.getProfile();
          
          // Generate DN for client profile

          DistinguishedName profileDN = ((ClientUsername)callingObj).generateDN(
              routerDn,
              com.dorlavan.im.objects.router.ClientProfile.class,
              AttributeId.name, 
              profile);
          
          attrList.add(AttributeId.profile, profileDN);

          // The ACL profile first gets the null value; when the element is present, its DN, keyed
          // by name and VPN DN, is added after it.
          attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
          if (usernameType.isSetAclProfile()){
            String aclProfile = usernameType.getAclProfile();

            AttributeList dnAttrList = new AttributeList();
            dnAttrList.add(AttributeId.name, aclProfile);
            dnAttrList.add(AttributeId.msgVpn, vpnDN);

            DistinguishedName aclProfileDN = ((ClientUsername)callingObj).generateDN(routerDn,
                                         com.dorlavan.im.objects.router.ACLProfile.class,
                                         dnAttrList);

            attrList.add(AttributeId.aclProfile, aclProfileDN);

          }
          
          // The enabled flag and client count come from typed getters, so this path does no string
          // conversion.
          attrList.add(AttributeId.clientUsernameStatus, Boolean.valueOf(usernameType.getEnabled()));
          attrList.add(AttributeId.numClients, Integer.valueOf(usernameType.getNumClients()));
          
          DistinguishedName dn = null;

          dn = ((ClientUsername)callingObj).generateDN(
              routerDn,
              com.dorlavan.im.objects.router.ClientUsername.class,
              attrList);
        
          attrList.add(dn.getRDN().getAVA(0));

          // Retrieve parent for name binding
          NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
          
          // Create the new ClientUsername
          ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
          m_clientusernames.add(mo);
        }
      }
      if ( (filter != null) && (filter instanceof NameMsgVpnPagingFilter) ){
        NameMsgVpnPagingFilter pageFilter = (NameMsgVpnPagingFilter) filter;

        // The cookie's XML text is reparsed as an rpc document to read the two index values; an
        // XmlException becomes a ProcessingFailureException.
        if (replyDocument.getRpcReply().isSetMoreCookie()){
          try {
            RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
            //this could throw npe
            String nameIndex = document.getRpc().getShow().getClientUsername().getUsernameIndexParam();
            long vpnIdIndex = document.getRpc().getShow().getClientUsername().getVpnIdIndexParam();
            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);

          } catch (XmlException e) {
            throw new ProcessingFailureException("Cannot parse more cookies", e);

          }

        }else{
          // With no cookie, the cursor is cleared and a positive count is zeroed, the same as on
          // the SAX path.
          pageFilter.setNameIndex(null);
          pageFilter.setVpnIdIndex(-1);

          if (pageFilter.getCount() > 0)
          {
            pageFilter.setCount(0);

          }

        }
      }

    } catch (IMException e) {
      // An IMException from DN generation or lookup is rethrown as a SEMPParseException carrying
      // the response text.
      throw new SEMPParseException(e.getMessage(), e, response.toString());
    }
    return response;
    
  }
  
  /**
   * Returns the live list rather than a copy, so later parse calls also change what callers hold.
   */
  public List<ManagedObjectDetails> getClientusernames() {
    return m_clientusernames;
  }

 
}
