/*
 * Turns a router's SEMP reply that lists the spooled messages of one topic endpoint into
 * ManagedObjectDetails entries, and updates a SpooledMessageFilter with the point where the next
 * page starts. parse chooses a path by body size: short bodies go through the default SEMP parser
 * and then parseSpooledMessages, which walks the XMLBeans reply document, while longer ones are
 * streamed through the SAX callbacks startElement, characters and endElement. The SAX callbacks
 * use boolean flags to send text into builders and emit one entry each time a spooled-message
 * element closes. Both paths append to the same m_messages list that getMessages returns, and that
 * list is never cleared, so a second parse adds to earlier results. Both paths also set the
 * filter's message id from the more-cookie's msg-id, or set it to -1 with a zero count when there
 * is no cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SpooledMessageFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class TopicEndpointSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser
{
	
	private static final String m_messagesSection = "spooled-messages";
	private static final String m_message = "spooled-message";
	private static final String m_messageId = "message-id";
	private static final String m_messageSent = "message-sent";
	private static final String m_replicatedMateMsgId = "replicated-mate-message-id";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String MESSAGEID_INDEX_PARAM = "msg-id";
	
	/**
	 * Flags record which element the SAX stream is inside, and characters uses them to pick the
	 * builder that receives text.
	 */
	private boolean m_inMessagesSection = false;
	private boolean m_inMessage = false;
	private boolean m_inMessageId = false;
	private boolean m_inMessageSent = false;
	private boolean m_inReplicatedMateMsgId = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inMessageIdIndexParam = false;
	/**
	 * SAX may split one element's text over several characters calls, so the text is appended here
	 * and only read when the enclosing spooled-message closes.
	 */
	private StringBuilder m_currMessageId = new StringBuilder();
	private StringBuilder m_currMsgSent = new StringBuilder();
	private StringBuilder m_currReplicatedMateMsgId = new StringBuilder();
	/**
	 * Holds the cookie's msg-id text; it is cleared only when more-cookie closes.
	 */
	private StringBuilder m_messageIdIndexParam = new StringBuilder();
	
	private DistinguishedName topicEpDn;
	private JSEMPObject callingObj;
	private Filter filter;
	/**
	 * Set only by the SAX path when a more-cookie closes; null afterwards means the reply had no
	 * further page.
	 */
	private BigInteger pagingMessageIdIndex = null;
	
	private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>();
	
	/**
	 * callingObj must be a TopicEndpointSpooledMessage, because both paths cast it to build each
	 * message's DN.
	 */
	public TopicEndpointSpooledMessageSEMPParser(DistinguishedName topicEpDn, JSEMPObject callingObj, Filter filter)
		throws ParserConfigurationException, SAXException
	{
		this.topicEpDn = topicEpDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}
	
	
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		if (qName.equalsIgnoreCase(m_messagesSection))
		{
			m_inMessagesSection = true;
		}
		else if (m_inMessagesSection && qName.equals(m_message))
		{
			m_inMessage = true;
		}
		else if (m_inMessage && qName.equalsIgnoreCase(m_messageId))
		{
			m_inMessageId = true;
		}
		else if (m_inMessage && qName.equalsIgnoreCase(m_messageSent))
		{
			m_inMessageSent = true;
		}
		else if (m_inMessage && qName.equalsIgnoreCase(m_replicatedMateMsgId))
		{
			m_inReplicatedMateMsgId = true;
		}
		else if(qName.equalsIgnoreCase(MORE_COOKIE))
        {
            m_inMoreCookie = true;
        }
		else if(m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM))
        {
            m_inMessageIdIndexParam = true;
        }
	}
	
	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		super.endElement(uri, localName, qName);
		
		// Closing a child element only stops collection; its text stays in the builder until the
		// message itself closes.
		if (m_inMessage && qName.equalsIgnoreCase(m_messageId))
		{
			m_inMessageId = false;
		}
		else if (m_inMessage && qName.equalsIgnoreCase(m_messageSent))
		{
			m_inMessageSent = false;
		}
		else if (m_inMessage && qName.equalsIgnoreCase(m_replicatedMateMsgId))
		{
			m_inReplicatedMateMsgId = false;
		}
		else if (qName.equalsIgnoreCase(m_message))
		{
			// A spooled-message closing outside the spooled-messages section only resets
			// m_inMessage and builds nothing.
			if (m_inMessagesSection)
			{
				// End of one spooled message: build its attributes
				AttributeList attrList = new AttributeList();
				// This conversion sits outside the try, so an empty or non-numeric id escapes as
				// NumberFormatException, which parse's catch wraps in a SEMPParseException.
				attrList.add(AttributeId.messageId, new BigInteger(m_currMessageId.toString()));
				attrList.add(AttributeId.messageSent, m_currMsgSent.toString());
				try {
					// An empty replicated id becomes NullAttributeValue, otherwise it is parsed as
					// a Long; for example the text "42" becomes 42L, and non-numeric text becomes
					// a SAXException.
					if (m_currReplicatedMateMsgId.length() == 0)
					{
						attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
					}
					else
					{
					attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(m_currReplicatedMateMsgId.toString()));
					}
				} catch (NumberFormatException e) {
					throw new SAXException(e.getMessage(), e);
				}
				
				// Find out DN
				DistinguishedName dn = null;
				try {
					// The calling object derives the DN from the endpoint DN and the attributes;
					// the first AVA of its RDN is then added so the attributes carry the naming
					// value as well.
					dn = ((TopicEndpointSpooledMessage)callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
				
					// Get name binding for DN
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				
					// Create managed object details
					ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
					m_messages.add(spooledMsg);
				} catch (IMException e) {
					throw new SAXException (e.getMessage(), e);
				}
				
				// Builders are reset so the next message starts empty; this is reached only when
				// the entry was built without an exception.
				m_currMessageId.delete(0, m_currMessageId.length());
				m_currMsgSent.delete(0, m_currMsgSent.length());
				m_currReplicatedMateMsgId.delete(0, m_currReplicatedMateMsgId.length());
			}
			m_inMessage = false;
		}
		else if (qName.equalsIgnoreCase(m_messagesSection))
		{
			m_inMessagesSection = false;
		}
		else if(qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM))
        {
            m_inMessageIdIndexParam = false;
        }
        else if(qName.equalsIgnoreCase(MORE_COOKIE))
        {
            if(m_inMoreCookie)
            {
                try
                {
                    // For example, cookie text "1200" gives pagingMessageIdIndex 1200, which parse
                    // later passes to the filter; empty or non-numeric text becomes a
                    // SAXException.
                    pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
                    
                }
                catch (Exception e)
                {
                    throw new SAXException(e.getMessage(), e);
                }
                m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
            }
            m_inMoreCookie = false;
        }
	}

	/**
	 * The flags are tested in order and at most one builder gets each chunk; text outside the
	 * tracked elements is only passed to the superclass.
	 */
	public void characters(char ch[], int start, int length) throws SAXException
	{	
		super.characters(ch, start, length);
		
		if (m_inMessageId)
		{
			m_currMessageId.append(ch, start, length);
		}
		else if (m_inMessageSent)
		{
			m_currMsgSent.append(ch, start, length);
		}
		else if (m_inReplicatedMateMsgId)
		{
			m_currReplicatedMateMsgId.append(ch, start, length);
		}
		else if(m_inMessageIdIndexParam)
        {
            m_messageIdIndexParam.append(ch, start, length);
        }
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
		throws SEMPParseException
	{
		// don't bother the SEMPSAXParser for small responses
		if (response.getBodyAsString().length() < 5000)
		{
			return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		
		super.initializeParser(response.getBodyAsString());
		
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString()); 
		// The body is copied into a buffer so the adapter namespace can be inserted before SAX
		// parsing, leaving the response's own body as it was.
		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
	    
	    try {
			mSAXParser.parse(new InputSource(strreader), this);
			processResponse();
			
			if(filter != null && filter instanceof SpooledMessageFilter){
                SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
            
                if(pagingMessageIdIndex != null)
                {
                    // longValue keeps only the low 64 bits, so an index above the long range would
                    // not survive this call.
                    pageFilter.setMessageId(pagingMessageIdIndex.longValue());
                }
                else
                {
                    // With no more-cookie the message id becomes -1, and a positive count is set
                    // to 0.
                    pageFilter.setMessageId(-1);
                    
                    if(pageFilter.getCount() > 0)
                        pageFilter.setCount(0);
                }
            }
			
			
		} catch (Exception e) 
		{
			// Every failure, including SAXExceptions raised by the callbacks, is reported together
			// with the namespace-augmented body.
			throw new SEMPParseException (e.getMessage(), e, respBodyBuffer.toString());
		}
	    
	    // The SAX path returns a response with no document, so its results are available only
	    // through getMessages.
	    return new SEMPProtocolResponse(null);
	}
	
	/**
	 * Returns the internal list itself, which later parse calls keep appending to.
	 */
	public List<ManagedObjectDetails> getMessages()
	{
		return m_messages;
	}
	
	/**
	 * Reads only the first topic endpoint of the reply and adds one entry per spooled-message in
	 * it.
	 */
	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response)
		throws SEMPParseException
	{
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		try
		{
		    // When the reply lists no topic endpoints, the filter is set to -1 and the response is
		    // returned without adding any messages.
		    if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() != 0)
		    {
		        if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() > 0)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEpType = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
                    
                    if(topicEpType.isSetSpooledMessages())
                    {
                        int num = topicEpType.getSpooledMessages().sizeOfSpooledMessageArray();
                        for(int i = 0; i < num; i++)
                        {
                            AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.messageId, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());
                            // Unlike the SAX path, which stores an empty string, a missing
                            // message-sent is stored here as NullAttributeValue.
                            if(topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray() > 0)
                            {
                                attrList.add(AttributeId.messageSent, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
                            }
                            else
                            {
                                attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
                            }
                            if(topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfReplicatedMateMessageIdArray() > 0)
                            {
                                attrList.add(AttributeId.replicatedMateMsgId,Long.valueOf(topicEpType.getSpooledMessages().getSpooledMessageArray(i).getReplicatedMateMessageIdArray(0)));
                            }
                            else
                            {
                                attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
                            }
                            
                            // Find out DN                        
                            DistinguishedName dn = null;
                            try {
                                // Same DN and name-binding steps as the SAX path, but an
                                // IMException is wrapped in a SEMPParseException instead of a
                                // SAXException.
                                dn = ((TopicEndpointSpooledMessage)callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
                                attrList.add(dn.getRDN().getAVA(0));
                            
                                // Get name binding for DN
                                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                            
                                // Create managed object details
                                ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
                                m_messages.add(spooledMsg);
                            } catch (IMException e) {
                                throw new SEMPParseException (e.getMessage(), e, response.toString());
                            }
                        }
                    }
                }
            }
            else
            {
                if(filter != null && filter instanceof SpooledMessageFilter){
                    SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
                    pageFilter.setMessageId(-1);
                    
                    if(pageFilter.getCount() > 0)
                        pageFilter.setCount(0);                    
                }
                return response;
            }
		    
		    if(filter != null && filter instanceof SpooledMessageFilter){
		        SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
		        
			    if(replyDocument.getRpcReply().isSetMoreCookie())
			    {
			        try
			        {
		                // The more-cookie holds a complete rpc document, so it is parsed again and
		                // the next page's start is read from show/topic-endpoint/msg-id.
		                RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
		                BigInteger msgIdIndex = document.getRpc().getShow().getTopicEndpoint().getMsgId();	                
		                pageFilter.setMessageId(msgIdIndex.longValue());
			        }
			        catch(XmlException e)
			        {
			            throw new ProcessingFailureException("Cannot parse more cookies", e);
			        }
			    }
			    else
			    {
			        // No more-cookie means no further page: the message id becomes -1 and a
			        // positive count is set to 0, as on the SAX path.
			        pageFilter.setMessageId(-1);
			        
			        if(pageFilter.getCount() > 0)
			            pageFilter.setCount(0);
			    }
			}
		}
		catch (IMException e)
		{
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	
		// The response is returned unchanged; the extracted messages are available through
		// getMessages.
		return response;
	}


}
