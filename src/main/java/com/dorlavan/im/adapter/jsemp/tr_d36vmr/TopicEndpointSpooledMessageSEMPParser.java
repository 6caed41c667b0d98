/*
 * Turns a SEMP reply listing the spooled messages of one topic endpoint into ManagedObjectDetails
 * entries, each named under the endpoint's DN. It also updates a SpooledMessageFilter so the
 * caller can fetch the next page. parse picks a path by body size: bodies under 5000 characters
 * are parsed into an XMLBeans RpcReplyDocument and walked in parseSpooledMessages, while larger
 * ones are streamed through the SAX callbacks startElement, characters and endElement. The SAX
 * path tracks its position with boolean flags and collects element text in StringBuilders, which
 * endElement consumes and clears. Both paths append to the same m_messages list, read through
 * getMessages, and both set the filter's message id from the reply's more-cookie or reset it when
 * there is none.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class TopicEndpointSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser
{
	private static final String m_messagesSection = "spooled-messages";
	private static final String m_message = "spooled-message";	
	private static final String m_messageId = "message-id";
	private static final String m_messageSent = "message-sent";
	private static final String m_replicatedMateMsgId = "replicated-mate-message-id";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String MESSAGEID_INDEX_PARAM ="msg-id";
	
	/**
	 * startElement sets these flags and endElement clears them; characters uses them to decide
	 * which buffer receives text.
	 */
	private boolean m_inMessagesSection = false;
	private boolean m_inMessage = false;
	private boolean m_inMessageId = false;
	private boolean m_inMessageSent = false;
	private boolean m_inReplicatedMateMsgId=false;
	private boolean m_inMoreCookie = false;
	private boolean m_inMessageIdIndexParam = false;

	/**
	 * Text buffers for the current spooled-message. characters may be called several times for one
	 * element, so text is appended, and endElement empties the buffers after each message is
	 * built.
	 */
	private StringBuilder m_currMessageId = new StringBuilder();
	private StringBuilder m_currMsgSent = new StringBuilder();
	private StringBuilder  m_currReplicatedMateMsgId=new StringBuilder();
	/**
	 * Holds the msg-id text found inside more-cookie until the cookie element closes.
	 */
	private StringBuilder m_messageIdIndexParam =new StringBuilder();
	
	/**
	 * Parent DN under which each message's DN is generated.
	 */
	private DistinguishedName topicEpDn;
	/**
	 * Both paths cast this to TopicEndpointSpooledMessage to call generateDN, so any other type
	 * causes a ClassCastException.
	 */
	private JSEMPObject callingObj;
	/**
	 * May be null; paging state is written only when this is a SpooledMessageFilter.
	 */
	private Filter filter;
	/**
	 * Stays null unless the SAX pass finds a more-cookie; null means there is no further page.
	 */
	private BigInteger pagingMessageIdIndex=null;
	
	
	/**
	 * Filled by both parse paths and never cleared here, so reusing one instance across parses
	 * accumulates messages.
	 */
	private LinkedList<ManagedObjectDetails> m_messages =
		new LinkedList<ManagedObjectDetails>();
	
	public TopicEndpointSpooledMessageSEMPParser(
			DistinguishedName topicEpDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException
	{
		this.topicEpDn = topicEpDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) 
			throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		// The tests run in order, and message and its child elements are recognised only after the
		// enclosing flag is set, so same-named elements elsewhere in the reply are ignored.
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
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
			m_inMoreCookie = true;
		}
		else if (m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM))
		{
			m_inMessageIdIndexParam = true;
		}
			
	}
	
	public void endElement(String uri, String localName, String qName) 
		throws SAXException 
	{
		super.endElement(uri, localName, qName);
		
		// Closing a child element only drops its flag; its collected text is kept until the whole
		// spooled-message closes.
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
			if (m_inMessagesSection)
			{
				// Builds the attribute list from the buffered text; for example, message-id text
				// "42" becomes BigInteger 42, while message-sent is stored as raw text.
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.messageId, new BigInteger(m_currMessageId.toString()));
				attrList.add(AttributeId.messageSent, m_currMsgSent.toString());
				
				try 
				{
					// An absent or empty replicated-mate-message-id is stored as
					// NullAttributeValue. A non-numeric value becomes a SAXException, which stops
					// the SAX parse.
					if (m_currReplicatedMateMsgId.length() == 0)
					{
						attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);	
					}
					else
					{
						attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(m_currReplicatedMateMsgId.toString()));
					}
				} 
				catch (NumberFormatException e) 
				{
					throw new SAXException(e.getMessage(), e);
				}
				DistinguishedName dn = null;
				
				try
				{	
					// The first value of the generated DN's RDN is added back to the list, so the
					// naming attribute is part of the stored details. An IMException from naming
					// aborts the parse as a SAXException.
					dn = ((TopicEndpointSpooledMessage) callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn,  attrList);
					m_messages.add(spooledMsg); 
				}
				catch (IMException e) 
				{
					throw new SAXException(e.getMessage(), e);
				}
				
				// The buffers must be emptied here, or the next message's text would be appended
				// to this one's.
				m_currMessageId.delete(0, m_currMessageId.length());
				m_currMsgSent.delete(0, m_currMsgSent.length());
				m_currReplicatedMateMsgId.delete(0,m_currReplicatedMateMsgId.length());
			}
			m_inMessage = false;
		}
		else if (qName.equalsIgnoreCase(m_messagesSection))
		{
			m_inMessagesSection = false;
		}
		else if (qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM))
		{
			m_inMessageIdIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
			// The cookie's msg-id text becomes the start index of the next page. Empty or
			// non-numeric text, as from a cookie without msg-id, throws and fails the parse.
			if (m_inMoreCookie)
			{
				try {
					pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				
				m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
			} 	
			m_inMoreCookie=false;
		}

	}
	
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
		
		// The checks run in order, and the first flag that is set receives the text.
		if (m_inMessageId)
		{
			m_currMessageId.append(ch, start, length);
		}
		else if (m_inMessageSent)
		{
			m_currMsgSent.append(ch, start, length);
		} else if (m_inReplicatedMateMsgId)
		{
			m_currReplicatedMateMsgId.append(ch,start, length);
		}else if (m_inMessageIdIndexParam)
		{
			m_messageIdIndexParam.append(ch,start,length);
		}

	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException 
	{
		// Bodies under 5000 characters take the XMLBeans path, whose result is returned directly;
		// larger bodies fall through to the SAX path below.
		if (response.getBodyAsString().length() < 5000) {
			return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
        super.initializeParser(response.getBodyAsString());

        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The adapter namespace is inserted into a copy of the body before SAX parsing, and that
        // copy, not the original, is attached to any SEMPParseException.
        IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        try
        {
            mSAXParser.parse(new InputSource(strreader), this);

            // processResponse runs only after the whole document has been consumed and before
            // paging state is applied.
            processResponse();
            
            // Example: a more-cookie with msg-id 1234 sets the filter's message id to 1234.
            // Without a cookie the id becomes -1, and a positive count is set to 0.
            if (this.filter != null
            		&& filter instanceof SpooledMessageFilter)
            {
            	SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
            	// Continue paging from the message id given in the more-cookie
            	if(pagingMessageIdIndex!=null)
            	{
            		pageFilter.setMessageId(pagingMessageIdIndex.longValue());
            	}
            	else // No more pages: reset the page filter
            	{
            		pageFilter.setMessageId(-1);
            		if (pageFilter.getCount() > 0)
            		{
            			pageFilter.setCount(0);
            		}
            	}	
           	}
           
        }
        catch (Exception e)
        {
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }

        // The SAX path returns a response with no document, so callers read its results from
        // getMessages.
        return new SEMPProtocolResponse(null);
	}
        
	public List<ManagedObjectDetails> getMessages()
	{
		return m_messages;
	}
	
	/**
	 * Walks an already parsed XMLBeans reply, adds one ManagedObjectDetails per spooled message to
	 * m_messages, sets the paging filter, and returns the same response it was given.
	 */
	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response) throws SEMPParseException
	{
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int num = 0;
	
		try{
			// An empty topic-endpoints list means no messages: the filter is reset to no paging
			// and the reply is returned without reading further.
			if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray()==0)
			{
				if (this.filter != null
	            		&& filter instanceof SpooledMessageFilter)
	            {
	            	SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
	            	pageFilter.setMessageId(-1);
	            	if (pageFilter.getCount() > 0)
	            	{
	            		pageFilter.setCount(0);
	            		return response;
	            	}
	           	}
				return response;
			}	
				
			if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() > 0)
			{
				// Only the first topic endpoint in the reply is read.
				RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEpType =
					replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
				if (topicEpType.isSetSpooledMessages())
				{
					num = topicEpType.getSpooledMessages().sizeOfSpooledMessageArray();
					for(int i = 0; i < num; i++)
					{
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.messageId, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());
						
						//We could have 0 or 1 MessageSent ...
						if (topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray() > 0)
						{
							// Unlike the SAX path, a missing message-sent here is stored as
							// NullAttributeValue rather than as empty text.
							attrList.add(AttributeId.messageSent, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
						} else 
						{
							attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
						}
						//We could have 0 or 1 ReplicatedMateMsgId
						if (topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfReplicatedMateMessageIdArray() > 0)
						{
							attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(topicEpType.getSpooledMessages().getSpooledMessageArray(i).getReplicatedMateMessageIdArray(0)));
						} else
						{
							attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
						}
						
						DistinguishedName dn = null;
						
						try
						{	
							// Naming works as in the SAX path; an IMException is rethrown as a
							// SEMPParseException carrying the reply's text.
							dn = ((TopicEndpointSpooledMessage) callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
							attrList.add(dn.getRDN().getAVA(0));
							NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
							ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn,  attrList);
							m_messages.add(spooledMsg); 
						}
						catch (IMException e) 
						{
							throw new SEMPParseException(e.getMessage(), e, response.toString());
						}				
					}
				}
			}
			//Setting Page filter attribute
			if (this.filter != null
            		&& filter instanceof SpooledMessageFilter)
            {
				SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
				// The more-cookie holds an embedded rpc request, so it is parsed again as an
				// RpcDocument to read its topic-endpoint msg-id as the start of the next page.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					RpcDocument doc;
					try {
						doc = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						BigInteger msgIdIndex = doc.getRpc().getShow().getTopicEndpoint().getMsgId();
						pageFilter.setMessageId(msgIdIndex.longValue());
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
            		// With no cookie the filter is reset in the same way as on the SAX path.
            		pageFilter.setMessageId(-1);
					if (pageFilter.getCount() > 0)
            		{
            			pageFilter.setCount(0);
            		}
				}
            }
            
		}catch (IMException e){
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}

		return response;	
	}

}
