/*
 * Turns a SEMP reply that lists REST delivery points and their queue bindings into
 * ManagedObjectDetails records, one for each queue-binding element, and carries the reply's
 * more-cookie paging position into the caller's filter. parse hands the response body to a SAX
 * parser with this object as the handler. startElement and endElement track the open element with
 * boolean flags, and characters appends text to the matching StringBuilder. Closing a
 * queue-binding calls saveObject, which joins the binding's fields with the enclosing delivery
 * point's name and VPN, builds a distinguished name through the Router and stores the record.
 * Closing more-cookie sets aside the following-* values, which setPagingFilter writes into the
 * filter once parsing ends.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.RestDeliveryPoint;
import com.dorlavan.im.objects.router.RestQueueBinding;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/**
 * Parses GET responses from SEMP to obtain a list of REST Queue Bindings.
 */
public class RestQueueBindingSEMPParser extends SEMPSAXParser
    implements SEMPParser {

  /**
   * Each recognized element uses three members: a constant tag name, a flag that is true between
   * its start and end tags, and, for text elements, a StringBuilder that collects its text.
   * Section elements such as this one only need the name and the flag.
   */
  private static final String m_restDeliveryPointsSection = "rest-delivery-points";
  private boolean m_inRestDeliveryPointsSection = false;
  
  private static final String m_restDeliveryPointSection = "rest-delivery-point";
  private boolean m_inRestDeliveryPointSection = false;
  
  private static final String m_QueueBindingSection = "queue-binding";
  private boolean m_inQueueBindingSection = false;

  /**
   * The same tag "name" is used for the queue binding below. startElement and endElement check
   * m_inQueueBindingSection first, so a name inside queue-binding goes to m_curr_Q_Name and a name
   * directly under rest-delivery-point goes here.
   */
  private static final String m_rdp_Name= "name";
  private boolean m_in_rdp_Name = false;
  private StringBuilder m_curr_rdp_Name = new StringBuilder();
  
  /**
   * saveObject reads this buffer and m_curr_rdp_Name when a queue-binding closes. So the delivery
   * point's name and message-vpn must come before its queue-binding children in the reply, or the
   * stored binding gets empty or partial values.
   */
  private static final String m_rdp_vpnName = "message-vpn";
  private boolean m_in_rdp_VpnName = false;
  private StringBuilder m_curr_rdp_VpnName = new StringBuilder();
  
  private static final String m_rdp_enabled = "enabled";
  private boolean m_in_rdp_Enabled = false;
  private StringBuilder m_curr_rdp_Enabled = new StringBuilder();
  
  private static final String m_rdp_operationState = "operating-status";
  private boolean m_in_rdp_OperationState = false;
  private StringBuilder m_curr_rdp_OperationState = new StringBuilder();

  /**
   * last-failure-reason and last-failure-time share their tag text with the queue-binding fields
   * further down. As with name, the m_inQueueBindingSection flag decides which buffer receives the
   * text.
   */
  private static final String m_rdp_lastFailureReason = "last-failure-reason";
  private boolean m_in_rdp_LastFailureReason = false;
  private StringBuilder m_curr_rdp_LastFailureReason = new StringBuilder();

  private static final String m_rdp_lastFailureTime = "last-failure-time";
  private boolean m_in_rdp_LastFailureTime = false;
  private StringBuilder m_curr_rdp_LastFailureTime = new StringBuilder();

  private static final String m_rdp_clientProfile= "client-profile";
  private boolean m_in_rdp_ClientProfile = false;
  private StringBuilder m_curr_rdp_ClientProfile= new StringBuilder();

  private static final String m_rdp_clientName= "client-name";
  private boolean m_in_rdp_ClientName = false;
  private StringBuilder m_curr_rdp_ClientName = new StringBuilder();

  private static final String m_rdp_ConsumersUp= "consumers-up";
  private boolean m_in_rdp_ConsumersUp = false;
  private StringBuilder m_curr_rdp_ConsumersUp = new StringBuilder();

  private static final String m_rdp_Consumers= "consumers";
  private boolean m_in_rdp_Consumers = false;
  private StringBuilder m_curr_rdp_Consumers = new StringBuilder();

  private static final String m_rdp_ConsumerOutConnectionsUp= "consumer-out-connections-up";
  private boolean m_in_rdp_ConsumerOutConnectionsUp = false;
  private StringBuilder m_curr_rdp_ConsumerOutConnectionsUp = new StringBuilder();

  private static final String m_rdp_ConsumerOutConnections= "consumer-out-connections";
  private boolean m_in_rdp_ConsumerOutConnections = false;
  private StringBuilder m_curr_rdp_ConsumerOutConnections = new StringBuilder();

  private static final String m_rdp_QueueBindingsUp= "queue-bindings-up";
  private boolean m_in_rdp_QueueBindingsUp = false;
  private StringBuilder m_curr_rdp_QueueBindingsUp = new StringBuilder();

  private static final String m_rdp_QueueBindings= "queue-bindings";
  private boolean m_in_rdp_QueueBindings = false;
  private StringBuilder m_curr_rdp_QueueBindings = new StringBuilder();
  
  private static final String m_rdp_BlockedConnsPercent = "blocked-conns-percent";
  private boolean m_in_rdp_BlockedConnsPercent = false;
  private StringBuilder m_curr_rdp_BlockedConnsPercent = new StringBuilder();

  
  /**
   * These are the per-binding fields. saveObject copies them into the attribute list and then
   * empties them, so each queue-binding starts from empty buffers.
   */
  private static final String m_Q_Name = "name";
  private boolean m_in_Q_Name = false;
  private StringBuilder m_curr_Q_Name = new StringBuilder();

  private static final String m_Q_PostRequestTarget= "post-request-target";
  private boolean m_in_Q_PostRequestTarget = false;
  private StringBuilder m_curr_Q_PostRequestTarget = new StringBuilder();

  private static final String m_Q_OperatingState= "operating-state";
  private boolean m_in_Q_OperatingState = false;
  private StringBuilder m_curr_Q_OperatingState = new StringBuilder();

  private static final String m_Q_LastFailureReason = "last-failure-reason";
  private boolean m_in_Q_LastFailureReason = false;
  private StringBuilder m_curr_Q_LastFailureReason = new StringBuilder();

  private static final String m_Q_LastFailureTime= "last-failure-time";
  private boolean m_in_Q_LastFailureTime = false;
  private StringBuilder m_curr_Q_LastFailureTime = new StringBuilder();

  private static final String m_Q_Uptime = "uptime";
  private boolean m_in_Q_Uptime = false;
  private StringBuilder m_curr_Q_Uptime = new StringBuilder();
  
  // Used to determine when the SEMP reply has indicated that there is more data left
  private static final String MORE_COOKIE = "more-cookie";
  private boolean m_inMoreCookie = false;
  /**
   * These are the children of more-cookie that give the position where the next page starts. Their
   * text collects here until savePagingFilter copies it into the paging* fields below.
   */
  private static final String m_followingQName = "following-q-name";
  private boolean m_inFollowingQName = false;
  private StringBuilder m_followingQueueIndex = new StringBuilder();
  private static final String m_FollowingRdp = "following-rdp-name";
  private boolean m_inFollowingRdp = false;
  private StringBuilder m_followingRdpIndex = new StringBuilder();
  private static final String m_FollowingVpn = "following-vpn-name";
  private boolean m_inFollowingVpn = false;
  private StringBuilder m_followingVpnIndex = new StringBuilder();

  /**
   * These hold the paging position from the last more-cookie until setPagingFilter moves it into
   * the filter. They stay null when the reply had no more-cookie.
   */
  private String pagingQueueIndex = null;
  private String pagingRdpIndex = null;
  private String pagingVpnIndex = null;

  /**
   * routerDn is the root under which generateRestQueueBindingDN builds the VPN and delivery-point
   * names. router does that DN construction.
   */
  private DistinguishedName routerDn;
  private Router router;
  
  /**
   * This collects one entry for each completed queue-binding. getRestQueueBinding returns this
   * same list, not a copy.
   */
  private List<ManagedObjectDetails> m_restQueueBinding =
      new ArrayList<ManagedObjectDetails>();
  
  /**
   * This filter is updated with paging values only when it is a
   * RestDeliveryPointQueueBindingPagingFilter. For any other type, or for null, paging results are
   * dropped.
   */
  private Filter filter = null;
  
  /**
   * The constructor only stores its arguments. Parsing starts when parse is called.
   */
  public RestQueueBindingSEMPParser(DistinguishedName routerDn, Router router, Filter filter) 
      throws ParserConfigurationException, SAXException {
    this.routerDn = routerDn;
    this.router = router;
    this.filter = filter;
  }

  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    // Tags outside rest-delivery-points and more-cookie, such as a reply wrapper, fall through
    // every branch and are ignored. Inside rest-delivery-points, an unexpected tag raises
    // SAXNotRecognizedException.
    super.startElement(uri, localName, qName, attributes);
    // A list of the first key level of tags we expect to see at various levels.
    // Every start tag (but not start tags of text elements) has a matching
    // section to to process the start tag and set a boolean flag used to indicate
    // when the last valid tag was seen.
    if (qName.equalsIgnoreCase(m_restDeliveryPointsSection)) {
      m_inRestDeliveryPointsSection = true;
    }
    else if (m_inRestDeliveryPointsSection){
      // Directly under rest-delivery-points, only rest-delivery-point is accepted. Any other tag
      // reaches the throw further down.
      if (qName.equalsIgnoreCase(m_restDeliveryPointSection)) {
        m_inRestDeliveryPointSection = true;
      }
      else if (m_inRestDeliveryPointSection) {
        // This check comes before the per-RDP tags so that name, last-failure-reason and
        // last-failure-time inside a queue-binding set the queue flags, not the delivery-point
        // flags.
        if (m_inQueueBindingSection) {
          if (qName.equalsIgnoreCase(m_Q_Name)) {
            m_in_Q_Name = true;
          }
           else if (qName.equalsIgnoreCase(m_Q_PostRequestTarget)) {
            m_in_Q_PostRequestTarget = true;
          }
           else if (qName.equalsIgnoreCase(m_Q_OperatingState)) {
            m_in_Q_OperatingState = true;
          }
           else if (qName.equalsIgnoreCase(m_Q_LastFailureReason)) {
            m_in_Q_LastFailureReason = true;
          }
           else if (qName.equalsIgnoreCase(m_Q_LastFailureTime)) {
            m_in_Q_LastFailureTime = true;
          }
           else if (qName.equalsIgnoreCase(m_Q_Uptime)) {
            m_in_Q_Uptime = true;
          }
          else {
            throw new SAXNotRecognizedException(qName);
          }
        }
        else {
          if (qName.equalsIgnoreCase(m_rdp_Name)) {
            m_in_rdp_Name = true;
          } 
          else if (qName.equalsIgnoreCase(m_rdp_vpnName)) {
            m_in_rdp_VpnName = true;
          }
          else if (qName.equalsIgnoreCase(m_rdp_enabled)) {
            m_in_rdp_Enabled = true;
          }          
          else if (qName.equalsIgnoreCase(m_rdp_operationState)) {
            m_in_rdp_OperationState = true;
          }
          else if (qName.equalsIgnoreCase(m_rdp_lastFailureReason)) {
            m_in_rdp_LastFailureReason = true;
          }
          else if (qName.equalsIgnoreCase(m_rdp_lastFailureTime)) {
            m_in_rdp_LastFailureTime = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_clientProfile)) {
            m_in_rdp_ClientProfile = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_clientName)) {
            m_in_rdp_ClientName = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_ConsumersUp)) {
            m_in_rdp_ConsumersUp = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_Consumers)) {
            m_in_rdp_Consumers = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp)) {
            m_in_rdp_ConsumerOutConnectionsUp = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnections)) {
            m_in_rdp_ConsumerOutConnections = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_QueueBindingsUp)) {
            m_in_rdp_QueueBindingsUp = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_QueueBindings)) {
            m_in_rdp_QueueBindings = true;
          }
          else if(qName.equalsIgnoreCase(m_rdp_BlockedConnsPercent)) {
            m_in_rdp_BlockedConnsPercent = true;
          }
          else if (qName.equalsIgnoreCase(m_QueueBindingSection)) {
            m_inQueueBindingSection = true;
          }
          else {
            throw new SAXNotRecognizedException(qName);
          }
        }
      }
      else {
        throw new SAXNotRecognizedException(qName);
      }
    }
    else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
      m_inMoreCookie = true;
    } else if (m_inMoreCookie) {
      if (qName.equalsIgnoreCase(m_followingQName)) {
        m_inFollowingQName = true;
      }
      else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
        m_inFollowingRdp = true;
      }
      else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
        m_inFollowingVpn = true;
      }
    }
  } // startElement()

  public void endElement(String uri, String localName, String qName)
      throws SAXException {

    // The branches mirror startElement. The end tag of each section is checked only where its own
    // flag is the innermost one still set.
    super.endElement(uri, localName, qName);
    if (m_inRestDeliveryPointsSection) {
      if (m_inRestDeliveryPointSection) {
        // queue-binding's end tag is tested before the m_inQueueBindingSection branch. saveObject
        // therefore runs while the buffers still hold this binding's values, and the flag is
        // cleared only afterwards.
        if (qName.equalsIgnoreCase(m_QueueBindingSection)) {
          // End of current Queue record
          saveObject();
          m_inQueueBindingSection = false;
        } else if (m_inQueueBindingSection) {
          if (qName.equalsIgnoreCase(m_Q_Name)) {
            m_in_Q_Name = false;
          }
          else if (qName.equalsIgnoreCase(m_Q_PostRequestTarget)) {
            m_in_Q_PostRequestTarget = false;
          }
          else if (qName.equalsIgnoreCase(m_Q_OperatingState)) {
            m_in_Q_OperatingState = false;
          }
          else if (qName.equalsIgnoreCase(m_Q_LastFailureReason)) {
            m_in_Q_LastFailureReason = false;
          }
          else if (qName.equalsIgnoreCase(m_Q_LastFailureTime)) {
            m_in_Q_LastFailureTime = false;
          }
          else if (qName.equalsIgnoreCase(m_Q_Uptime)) {
            m_in_Q_Uptime = false;
          }
          else {
            throw new SAXNotRecognizedException(qName);
          }
        }
        else {
          if (qName.equalsIgnoreCase(m_rdp_Name)) {
            m_in_rdp_Name = false;
          } 
          else if (qName.equalsIgnoreCase(m_rdp_vpnName)) {
            m_in_rdp_VpnName = false;
          }
          else if (qName.equalsIgnoreCase(m_rdp_enabled)) {
            m_in_rdp_Enabled = false;
          }
          else if (qName.equalsIgnoreCase(m_rdp_operationState)) {
            m_in_rdp_OperationState = false;
          }
          else if (qName.equalsIgnoreCase(m_rdp_lastFailureReason)) {
            m_in_rdp_LastFailureReason = false;
          }
          else if (qName.equalsIgnoreCase(m_rdp_lastFailureTime)) {
            m_in_rdp_LastFailureTime = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_clientProfile)) {
            m_in_rdp_ClientProfile = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_clientName)) {
            m_in_rdp_ClientName = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_ConsumersUp)) {
            m_in_rdp_ConsumersUp = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_Consumers)) {
            m_in_rdp_Consumers = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnectionsUp)) {
            m_in_rdp_ConsumerOutConnectionsUp = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_ConsumerOutConnections)) {
            m_in_rdp_ConsumerOutConnections = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_QueueBindingsUp)) {
            m_in_rdp_QueueBindingsUp = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_QueueBindings)) {
            m_in_rdp_QueueBindings = false;
          }
          else if(qName.equalsIgnoreCase(m_rdp_BlockedConnsPercent)) {
            m_in_rdp_BlockedConnsPercent = false;
          }
          else if (qName.equalsIgnoreCase(m_restDeliveryPointSection)) {
            m_inRestDeliveryPointSection = false;
            cleanup_rdp();
          }
          else {
            throw new SAXNotRecognizedException(qName);
          }
        }
      }
      else if (qName.equalsIgnoreCase(m_restDeliveryPointsSection)) {
          m_inRestDeliveryPointsSection = false;
      }
      else {
        throw new SAXNotRecognizedException(qName);
      }
    } else if (m_inMoreCookie) {
      // more-cookie section
      if (qName.equalsIgnoreCase(m_followingQName)) {
        m_inFollowingQName = false;
      } else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
        m_inFollowingRdp = false;
      } else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
        m_inFollowingVpn = false;
      }
      // This is checked separately from the child tags above, so the closing more-cookie tag
      // copies the collected following-* values and ends the section in one step.
      if (qName.equalsIgnoreCase(MORE_COOKIE)) {
        savePagingFilter();
        m_inMoreCookie = false;
      }
    }

  } // endElement

  /**
   * SAX may deliver one element's text in several calls, so text is appended rather than assigned.
   * Only the first set flag in this chain receives the text. Text between elements, when no flag
   * is set, is dropped.
   */
  public void characters(char[] ch, int start, int length) throws SAXException {
    // Note that this method is called frequently;
    // make sure your code is efficient

    super.characters(ch, start, length);
    if (m_in_Q_Name) {
      m_curr_Q_Name.append(ch, start, length);
    } 
    else if (m_in_Q_PostRequestTarget) {
      m_curr_Q_PostRequestTarget.append(ch, start, length);
    }
    else if (m_in_Q_OperatingState) {
      m_curr_Q_OperatingState.append(ch, start, length);
    }
    else if (m_in_Q_LastFailureReason) {
      m_curr_Q_LastFailureReason.append(ch, start, length);
    }
    else if (m_in_Q_LastFailureTime) {
      m_curr_Q_LastFailureTime.append(ch, start, length);
    }
    else if (m_in_Q_Uptime) {
      m_curr_Q_Uptime.append(ch, start, length);
    }
    else if (m_in_rdp_Name) {
      m_curr_rdp_Name.append(ch, start, length);
    }
    else if (m_in_rdp_VpnName) {
      m_curr_rdp_VpnName.append(ch, start, length);
    }
    else if (m_inFollowingQName) {
      m_followingQueueIndex.append(ch, start, length);
    } else if (m_inFollowingRdp) {
      m_followingRdpIndex.append(ch, start, length);
    } else if (m_inFollowingVpn) {
      m_followingVpnIndex.append(ch, start, length);
    }
    else if (m_in_rdp_Enabled) { 
      m_curr_rdp_Enabled.append(ch, start, length);
    }
    else if (m_in_rdp_OperationState) { 
      m_curr_rdp_OperationState.append(ch, start, length);
    }
    else if (m_in_rdp_LastFailureReason) {
      m_curr_rdp_LastFailureReason.append(ch, start, length);
    }
    else if (m_in_rdp_LastFailureTime) {
      m_curr_rdp_LastFailureTime.append(ch, start, length);
    }
    else if (m_in_rdp_ClientProfile) {
      m_curr_rdp_ClientProfile.append(ch, start, length);
    }
    else if (m_in_rdp_ClientName) {
      m_curr_rdp_ClientName.append(ch, start, length);
    }
    else if (m_in_rdp_ConsumersUp) {
      m_curr_rdp_ConsumersUp.append(ch, start, length);
    }
    else if (m_in_rdp_Consumers) {
      m_curr_rdp_Consumers.append(ch, start, length);
    }
    else if (m_in_rdp_ConsumerOutConnectionsUp) {
      m_curr_rdp_ConsumerOutConnectionsUp.append(ch, start, length);
    }
    else if (m_in_rdp_ConsumerOutConnections) {
      m_curr_rdp_ConsumerOutConnections.append(ch, start, length);
    }
    else if (m_in_rdp_QueueBindingsUp) {
      m_curr_rdp_QueueBindingsUp.append(ch, start, length);
    }
    else if (m_in_rdp_QueueBindings) {
      m_curr_rdp_QueueBindings.append(ch, start, length);
    }
    else if (m_in_rdp_BlockedConnsPercent) {
      m_curr_rdp_BlockedConnsPercent.append(ch, start, length);
    }
  }

  public SEMPProtocolResponse parse(HTTPProtocolResponse response)
      throws SEMPParseException {
    // The base parser is initialized with the raw body before the namespace insertion below.
    super.initializeParser(response.getBodyAsString());

    StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
    // The body is copied into a buffer that insertAdapterNamespace receives. The SAX parser then
    // reads the buffer's contents after that call, not the raw body.
    IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
    StringReader stringReader = new StringReader(respBodyBuffer.toString());
    try {
      // Because this object is the handler, the whole document is walked and every saveObject and
      // savePagingFilter call has run before processResponse is reached.
      this.mSAXParser.parse(new InputSource(stringReader), this);
      
      processResponse();
      
      // Save paging filter settings for the next requests
      setPagingFilter();
    } catch (Exception e) {
      // Any failure from parsing, processing or paging is wrapped together with the body text that
      // was parsed.
      throw new SEMPParseException(e.getMessage(), e, respBodyBuffer
          .toString());
    }

    // The returned response carries no data. The parsed bindings are read through
    // getRestQueueBinding.
    return new SEMPProtocolResponse(null);
  }

  public List<ManagedObjectDetails> getRestQueueBinding() {
    return m_restQueueBinding;
  }
  
  /**
   * Called at each closing queue-binding tag. For example, VPN text "v1", RDP name "r1" and queue
   * name "q1" give name=q1, restDeliveryPointName=r1 and msgVpnName=v1, plus the binding's fields,
   * before the DN is built.
   */
  public void saveObject() throws SAXException {
    try {

      AttributeList attrList = new AttributeList();

      String msgVpnName = m_curr_rdp_VpnName.toString();
      String rdpName = m_curr_rdp_Name.toString();
      String queueBindingName = m_curr_Q_Name.toString();
      
      attrList.add(AttributeId.name, queueBindingName);
      attrList.add(AttributeId.restDeliveryPointName, rdpName);
      attrList.add(AttributeId.msgVpnName, msgVpnName);

      attrList.add(AttributeId.postRequestTarget, m_curr_Q_PostRequestTarget.toString());
      attrList.add(AttributeId.restQueueBindingOpState, m_curr_Q_OperatingState.toString());
      attrList.add(AttributeId.lastFailureReason, m_curr_Q_LastFailureReason.toString());
      attrList.add(AttributeId.lastFailureTime, m_curr_Q_LastFailureTime.toString());
      attrList.add(AttributeId.uptimeString, m_curr_Q_Uptime.toString());
      
      DistinguishedName restQueueBindingDn = generateRestQueueBindingDN(attrList);
      // The first attribute of the new DN's relative name is added, so the record carries its
      // naming attribute alongside the attributes read from the reply.
      attrList.add(restQueueBindingDn.getRDN().getAVA(0));

      // Create the details object and save
      NameBinding nb = IMManager.onlyInstance.getNameBinding(restQueueBindingDn);
      m_restQueueBinding.add(new ManagedObjectDetails(nb, restQueueBindingDn, attrList));

    } catch (IMException e) {
      // IMException from DN generation or lookup is rethrown as SAXException, which stops the SAX
      // parse; parse then wraps it again.
      throw new SAXException(e.getMessage(), e);
    }

    // Clear all the previous contents
    m_curr_Q_Name.delete(0, m_curr_Q_Name.length());
    m_curr_Q_PostRequestTarget.delete(0, m_curr_Q_PostRequestTarget.length());
    m_curr_Q_OperatingState.delete(0, m_curr_Q_OperatingState.length());
    m_curr_Q_LastFailureReason.delete(0, m_curr_Q_LastFailureReason.length());
    m_curr_Q_LastFailureTime.delete(0, m_curr_Q_LastFailureTime.length());
    m_curr_Q_Uptime.delete(0, m_curr_Q_Uptime.length());
  }
  
  /**
   * This empties the per-RDP buffers listed here, mainly so that the name and VPN read by
   * saveObject always belong to the current delivery point.
   */
  public void cleanup_rdp() {
    m_curr_rdp_VpnName.delete(0, m_curr_rdp_VpnName.length());
    m_curr_rdp_Name.delete(0, m_curr_rdp_Name.length());
    m_curr_rdp_OperationState.delete(0, m_curr_rdp_OperationState.length());
    m_curr_rdp_LastFailureReason.delete(0, m_curr_rdp_LastFailureReason.length());
    m_curr_rdp_LastFailureTime.delete(0, m_curr_rdp_LastFailureTime.length());
    m_curr_rdp_ClientProfile.delete(0, m_curr_rdp_ClientProfile.length());
    m_curr_rdp_ClientName.delete(0, m_curr_rdp_ClientName.length());
    m_curr_rdp_ConsumersUp.delete(0, m_curr_rdp_ConsumersUp.length());
    m_curr_rdp_Consumers.delete(0, m_curr_rdp_Consumers.length());
    m_curr_rdp_ConsumerOutConnectionsUp.delete(0, m_curr_rdp_ConsumerOutConnectionsUp.length());
    m_curr_rdp_ConsumerOutConnections.delete(0, m_curr_rdp_ConsumerOutConnections.length());
    m_curr_rdp_QueueBindingsUp.delete(0, m_curr_rdp_QueueBindingsUp.length());
    m_curr_rdp_QueueBindings.delete(0, m_curr_rdp_QueueBindings.length());
    m_curr_rdp_BlockedConnsPercent.delete(0, m_curr_rdp_BlockedConnsPercent.length());
  }

  /**
   * Called at the closing more-cookie tag. This copies the collected text into the paging* fields
   * and empties the buffers, so a second cookie would not append to the first.
   */
  protected void savePagingFilter() throws SAXException {
    try {

      pagingQueueIndex = m_followingQueueIndex.toString();
      pagingRdpIndex = m_followingRdpIndex.toString();
      pagingVpnIndex = m_followingVpnIndex.toString();

    } catch (Exception e) {
      throw new SAXException(e.getMessage(), e);
    }

    // Finished saving booking keeping values.  Clear the buffers.
    m_followingQueueIndex.delete(0, m_followingQueueIndex.length());
    m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
    m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
  }

  protected void setPagingFilter() {
    // This method must be called immediately after parsing has finished.
    if (pagingVpnIndex == null || pagingVpnIndex.length() <= 0
        || pagingRdpIndex == null || pagingRdpIndex.length() <= 0
        || pagingQueueIndex == null || pagingQueueIndex.length() <= 0) {
      // Always reset the filter in this case
      setPagingFilter(null, null, null, true);
    } else {
      // The stored values are passed on and then cleared, so a later parse of a reply without a
      // cookie does not reuse this position.
      setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingQueueIndex,
          false);
      pagingVpnIndex = null;
      pagingRdpIndex = null;
      pagingQueueIndex = null;
    }
  }

  protected void setPagingFilter(String vpnIndex, String rdpIndex, String queueBindingIndex,
      Boolean resetCount) {
    // Both branches of the no-argument overload end here. A null filter, or one of another type,
    // is left untouched.
    if (filter != null
        && filter instanceof RestDeliveryPointQueueBindingPagingFilter) {
      RestDeliveryPointQueueBindingPagingFilter pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filter;
      // All three indices are set together. In the reset case they all become null, so the next
      // request starts from the beginning.
      pageFilter.setVpnIndex(vpnIndex);
      pageFilter.setRdpNameIndex(rdpIndex);
      pageFilter.setQueueBindingIndex(queueBindingIndex);
      // When the cookie used to get more data is null, reset the count
      if (resetCount) {
        // The count is reset to 0 only when it is positive. A zero or negative count is left as it
        // is.
        if (pageFilter.getCount() > 0) {
          pageFilter.setCount(0);
        }
      }
    }
  }

  /**
   * The DN is built top-down. First a MessageVPN DN under routerDn named after the VPN, then a
   * RestDeliveryPoint DN under routerDn that takes that VPN DN plus the RDP name, and finally the
   * RestQueueBinding DN under the delivery-point DN with the binding name.
   */
  protected DistinguishedName generateRestQueueBindingDN(final AttributeList attrList)
      throws MissingAttributeValueException {
    
    // Extract the vpn, rdp and queue binding names
    String msgVpnName = (String) attrList.get(AttributeId.msgVpnName).getAttrValue();
    String rdpName = (String) attrList.get(AttributeId.restDeliveryPointName).getAttrValue();
    String consumerName = (String) attrList.get(AttributeId.name).getAttrValue();

    // Reconstruct the queue binding dn
    AttributeList dnAttrList = new AttributeList();
    dnAttrList.add(AttributeId.name, msgVpnName);
    DistinguishedName vpnDn = router.generateDN(routerDn, MessageVPN.class,
        dnAttrList);

    // A fresh list is used at each level so the name attribute of one level is not carried into
    // the next.
    dnAttrList = new AttributeList();
    dnAttrList.add(AttributeId.msgVpn, vpnDn);
    dnAttrList.add(AttributeId.name, rdpName);
    DistinguishedName rdpDn = router.generateDN(routerDn, RestDeliveryPoint.class, dnAttrList);

    dnAttrList = new AttributeList();
    dnAttrList.add(AttributeId.name, consumerName);
    return router.generateDN(rdpDn, RestQueueBinding.class, dnAttrList);
  }
}
