/*
 * Turns a SEMP reply listing a topic endpoint's spooled messages into summary objects, each
 * holding a message id, the message-sent value and a generated DN. Bodies under 5000 characters go
 * through the default document parser and parseSpooledMessages, while larger ones are streamed
 * with SAX. In the SAX path, flags track the current element and StringBuilders gather its text.
 * In both paths, a more-cookie's msg-id becomes the filter's next start id. A missing cookie sets
 * the id to -1 and a positive count to 0, which ends paging in TopicEndpointSpooledMessage.
 * m_messages is never cleared, so one instance collects the results of one response.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class TopicEndpointSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser
{
	private static final String m_messagesSection = "spooled-messages";
	private static final String m_message = "spooled-message";
	private static final String m_messageId = "message-id";
	private static final String m_messageSent = "message-sent";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String MESSAGEID_INDEX_PARAM = "msg-id";

    /**
     * Set in startElement and cleared in endElement; characters uses them to decide which buffer
     * receives text.
     */
    private boolean m_inMessagesSection = false;
    private boolean m_inMessage = false;
    private boolean m_inMessageId = false;
    private boolean m_inMessageSent = false;
    private boolean m_inMoreCookie = false;
    private boolean m_inMessageIdIndexParam = false;
    
    
    private StringBuilder m_currMessageId = new StringBuilder();
    private StringBuilder m_currMsgSent = new StringBuilder();
    private StringBuilder m_messageIdIndexParam = new StringBuilder();
    
    private DistinguishedName topicEpDn;
    private JSEMPObject callingObj;
    private Filter filter;
    
    /**
     * Stays null unless a msg-id inside a more-cookie is parsed, and null after parsing means the
     * last page was reached.
     */
    private BigInteger pagingMessageIdIndex = null;
    
    private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>();    

        
    public TopicEndpointSpooledMessageSEMPParser(DistinguishedName topicEpDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
    	super();
		this.topicEpDn = topicEpDn;
    	this.callingObj = callingObj;
    	this.filter = filter;
	}

	@Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        // The checks run in order: messages section, a message inside it, id or sent inside a
        // message, the cookie, and msg-id inside the cookie, so a msg-id outside the cookie is
        // ignored.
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
        else if (qName.equalsIgnoreCase(MORE_COOKIE))
        {
        	m_inMoreCookie = true;
        }
        else if (m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM))
        {
        	m_inMessageIdIndexParam = true;
        }
    }
    
    
    @Override
    public void endElement(final String uri, final String localName, final String qName)
        throws SAXException
    {
        super.endElement(uri, localName, qName);

        if (m_inMessage && qName.equalsIgnoreCase(m_messageId))
        {
        	m_inMessageId = false;
        }
        else if (m_inMessage && qName.equalsIgnoreCase(m_messageSent))
        {
        	m_inMessageSent = false;
        }
        else if (qName.equalsIgnoreCase(m_message))
        {
        	if (m_inMessagesSection)
        	{
	        	AttributeList attrList = new AttributeList();
	        	DistinguishedName dn;
	        	// When a message closes inside the section, its gathered text becomes attributes;
	        	// empty or non-numeric id text throws NumberFormatException, which parse wraps as
	        	// SEMPParseException.
	        	attrList.add(AttributeId.messageId, new BigInteger(m_currMessageId.toString()));
	        	attrList.add(AttributeId.messageSent, m_currMsgSent.toString());
	        	
	    		dn = null;
	        	try {
	        		// The DN comes from the endpoint DN and these attributes, and the RDN's first
	        		// AVA is added so the summary carries its naming value.
	        		dn = ((TopicEndpointSpooledMessage)callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
					m_messages.add(spooledMsg);
					
				} catch (IMException e) {
					throw new SAXException(e.getMessage(), e);
				}
	        	
	        	// Cleared after each message so the next message's text does not append to this
	        	// one's.
	        	m_currMessageId.delete(0, m_currMessageId.length());
	        	m_currMsgSent.delete(0, m_currMsgSent.length());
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
        	if (m_inMoreCookie)
        	{
        		try
            	{
            		// The cookie's msg-id text becomes the next start id; bad text becomes a
            		// SAXException, and parse wraps that in turn.
            		pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
            	}
            	catch (Exception e) {
            		throw new SAXException(e.getMessage(), e);
    			}
            	
            	// Reset so that a second cookie in the same response would not append to the first
            	// one's digits.
            	m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
        	}
        	m_inMoreCookie = false;
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);

        // SAX may deliver one element's text in several chunks, so the text is appended rather
        // than assigned.
        if (m_inMessageId)
        {
        	m_currMessageId.append(ch, start, length);
        }
        else if (m_inMessageSent) {
        	m_currMsgSent.append(ch, start, length);
		}
        else if (m_inMessageIdIndexParam) {
        	m_messageIdIndexParam.append(ch, start, length);
		}
    }    

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
    {
    	// Small responses go through the default document parser; larger ones are streamed with SAX.
    	if(response.getBodyAsString().length() < 5000) {
    		return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
    	}
    	
        // Initialize the XML Parser
        super.initializeParser(response.getBodyAsString());

        // Copy the SEMP response body and add the adapter namespace
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The namespace is inserted only into the copy that SAX reads, and the same copy is
        // attached to any parse error.
        IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);

        // Create a string reader for the SEMP response body
        StringReader strreader = new StringReader(respBodyBuffer.toString());

        // Parse the response
        try
        {
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
            
            if(filter != null && filter instanceof SpooledMessageFilter)
    		{
    			SpooledMessageFilter pageFilter = (SpooledMessageFilter)filter;
            	if(pagingMessageIdIndex != null)
            	{
            		// For example, cookie msg-id 5678 sets the filter's start id to 5678 with its
            		// count unchanged. With no cookie the id becomes -1, and a count of 50 becomes
            		// 0 while a count of -1 stays -1.
            		pageFilter.setMessageId(pagingMessageIdIndex.longValue());
            	}else{
            		pageFilter.setMessageId(-1);
            		if(pageFilter.getCount() > 0){
            			pageFilter.setCount(0);
            		}
            	}
    		}
        }
        catch (Exception e)
        {
            // Every failure from parsing or the filter update, checked or unchecked, is reported
            // as SEMPParseException.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }


		// The SAX path returns a response with no document, so callers read the results through
		// getMessages.
		return new SEMPProtocolResponse(null);
    }
    
	public List<ManagedObjectDetails> getMessages() {	
		return m_messages;
	}
		
	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response) throws SEMPParseException
    {
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		try
		{
          	// A reply with no topic endpoint ends paging the same way as a reply without a cookie,
          	// and adds no messages.
          	if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() == 0){
          		if(filter != null && filter instanceof SpooledMessageFilter)
        		{
        			SpooledMessageFilter pageFilter = (SpooledMessageFilter)filter;
    				pageFilter.setMessageId(-1);
    				if(pageFilter.getCount() > 0){
    					pageFilter.setCount(0);
            		}
        		}
          		return response;
          	}
          	
          	if(replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() > 0){

          		RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEpType = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
	  			
          		if(topicEpType.isSetSpooledMessages()){
	  				int num = topicEpType.getSpooledMessages().sizeOfSpooledMessageArray();
	  				for(int i = 0; i < num; i++)
	  				{
	  					AttributeList attrList = new AttributeList();
	  					
	  					// Unlike the SAX path, a missing message-sent value here becomes
	  					// NullAttributeValue rather than an empty string.
	  					attrList.add(AttributeId.messageId, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());
	  					if(topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray() > 0){
	  						attrList.add(AttributeId.messageSent, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
	  					}
	  					else{
	  						attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
	  					}
	  		       		DistinguishedName dn = null;
	  		        	try {
	  		        		dn = ((TopicEndpointSpooledMessage)callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
	  						attrList.add(dn.getRDN().getAVA(0));
	  						NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
	  						ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
	  						m_messages.add(spooledMsg);
	  						
	  					} catch (IMException e) {
	  						throw new SEMPParseException(e.getMessage(), e, response.toString());
	  					}
	  		        	
	  				}          			
          		}
          	}
			
    		if(filter != null && filter instanceof SpooledMessageFilter)
    		{
    			SpooledMessageFilter pageFilter = (SpooledMessageFilter)filter;
	            if (replyDocument.getRpcReply().isSetMoreCookie())
	            {
	            	try{
	                    // The more-cookie holds an rpc request document, and its topic-endpoint
	                    // msg-id is the start id of the next page.
	                    RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());    
	                    BigInteger msgIdIndex = document.getRpc().getShow().getTopicEndpoint().getMsgId();
	                    pageFilter.setMessageId(msgIdIndex.longValue());
	            	}
	            	catch (XmlException e)
	            	{
	            		throw new ProcessingFailureException("Cannot parse more cookies", e);
	    			}
	            }
	            else
	            {
	            	pageFilter.setMessageId(-1);
            		if(pageFilter.getCount() > 0){
            			pageFilter.setCount(0);
            		}
	            }
    		}
		}
		catch (IMException e) {
			// An IMException from the cookie handling or the filter update is reported as a parse
			// error of this response.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}

		return response;
	}

}
