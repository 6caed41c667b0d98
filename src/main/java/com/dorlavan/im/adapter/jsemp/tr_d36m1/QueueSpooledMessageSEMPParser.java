/*
 * Turns the reply to a SEMP show-queue spooled-message request into ManagedObjectDetails, one per
 * spooled message, and moves a paging filter on using the reply's more-cookie. parse picks one of
 * two paths by body size. Small bodies go through a default parser into an XMLBeans
 * RpcReplyDocument, which parseSpooledMessages walks. Larger bodies are streamed through this
 * object's SAX callbacks: startElement sets in-element flags, characters appends text to the
 * buffer whose flag is set, and endElement builds a message when its element closes. Both paths
 * append to the list that getMessages returns, and both set the filter's message id to the
 * cookie's index or to -1.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.common.util.DateParser;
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
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrD36m1.QueueType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * One instance carries per-parse state in its flags and buffers, so it is built for a single reply
 * and read through getMessages afterwards.
 */
public class QueueSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser {
	
	private static final String m_messagesSection = "spooled-messages";
	
	/**
	 * Child element names of one spooled message. startElement matches m_message exactly but
	 * endElement matches it ignoring case; the other names are matched ignoring case in both.
	 */
	private static final String m_message = "spooled-message";
	private static final String m_messageId = "message-id";
	private static final String m_date = "date";
	private static final String m_expiryTime = "expiry-time";
	private static final String m_dmqEligible = "dead-message-queue-eligible";
	private static final String m_contentSize = "content-size";
	private static final String m_attachmentSize = "attachment-size";
	private static final String m_messageSent = "message-sent";
	private static final String m_sequenceNumber = "sequence-number";
	private static final String m_replicatedMateMsgId = "replicated-mate-message-id";
	private static final String m_redeliveries = "redeliveries";
	/**
	 * The more-cookie element and its msg-id child, whose number is copied into the paging filter
	 * as its message id.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String MESSAGEID_INDEX_PARAM = "msg-id";
	
	/**
	 * Set by startElement and cleared by the matching endElement. Because characters tests them in
	 * a fixed else-if order, only the first true flag in that order receives text.
	 */
	private boolean m_inMessagesSection = false;
	private boolean m_inMessage = false;
	private boolean m_inMessageId = false;
	private boolean m_inDate = false;
	private boolean m_inExpiryTime = false;
	private boolean m_inDmqEligible = false;
	private boolean m_inContentSize = false;
	private boolean m_inAttachementSize = false;
	private boolean m_inMessageSent = false;
	private boolean m_inSequenceNumber = false;
	private boolean m_inReplicatedMateMsgId = false;
	private boolean m_inRedeliveries = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inMessageIdIndexParam = false;
	/**
	 * Text buffers, one per field. characters appends to them because SAX may split one element's
	 * text across several calls. They are emptied after each message is built.
	 */
	private StringBuilder m_currMessageId = new StringBuilder();
	private StringBuilder m_currDate = new StringBuilder();       
	private StringBuilder m_currExpiryTime = new StringBuilder(); 
	private StringBuilder m_currDmqEligible = new StringBuilder(); 
	private StringBuilder m_currContentSize = new StringBuilder(); 
	private StringBuilder m_currAttSize = new StringBuilder();     
	private StringBuilder m_currMsgSent = new StringBuilder();     
	private StringBuilder m_currSequenceNumber = new StringBuilder(); 
	private StringBuilder m_currReplicatedMateMsgId = new StringBuilder();
	private StringBuilder m_currRedeliveries = new StringBuilder(); 
	/**
	 * Kept apart from the per-message buffers and emptied only when a more-cookie closes.
	 */
	private StringBuilder m_messageIdIndexParam = new StringBuilder();
	private DistinguishedName queueDn;
	private JSEMPObject callingObj;
	private Filter filter;
	/**
	 * Stays null unless a more-cookie's msg-id is parsed. Null after a SAX parse tells parse that
	 * no further page exists.
	 */
	private BigInteger pagingMessageIdIndex= null;
	/**
	 * Both parse paths append here and nothing clears it, so a second parse on the same instance
	 * adds to the earlier results.
	 */
	private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>(); 
	
	/**
	 * callingObj must be a QueueSpooledMessage at run time, because both paths cast it to generate
	 * each message's DN under queueDn. A filter that is null or not a SpooledMessageFilter leaves
	 * paging untouched.
	 */
	public QueueSpooledMessageSEMPParser(DistinguishedName queueDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		super();
		this.queueDn = queueDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	/**
	 * The superclass runs first. Field flags are set only inside a message, and a message only
	 * inside the spooled-messages section.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if(qName.equalsIgnoreCase(m_messagesSection)) {
			m_inMessagesSection = true;
		}
		else if(m_inMessagesSection && qName.equals(m_message)) {
			m_inMessage = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_messageId)) {
			m_inMessageId = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_date)) {
			m_inDate = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_expiryTime)) {
			m_inExpiryTime = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_dmqEligible)){
			m_inDmqEligible = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_contentSize)) {
			m_inContentSize = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_attachmentSize)) {
			m_inAttachementSize = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_messageSent)) {
			m_inMessageSent = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_sequenceNumber)) {
			m_inSequenceNumber = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_replicatedMateMsgId)) {
			m_inReplicatedMateMsgId = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_redeliveries)) {
			m_inRedeliveries = true;
		}
		else if(qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		}
		else if(m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			m_inMessageIdIndexParam = true;
		}
	}

	/**
	 * The field end tags are tested first and need m_inMessage. Then come the spooled-message
	 * close, which builds the message, the section close, msg-id and more-cookie.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		super.endElement(uri, localName, qName);
		
		if(m_inMessage && qName.equalsIgnoreCase(m_messageId)) {
			m_inMessageId = false;
		}
		
		else if(m_inMessage && qName.equalsIgnoreCase(m_date)) {
			m_inDate = false;
		}
		
		else if(m_inMessage && qName.equalsIgnoreCase(m_expiryTime)) {
			m_inExpiryTime = false;
		}
		
		else if(m_inMessage && qName.equalsIgnoreCase(m_dmqEligible)) {
			m_inDmqEligible = false;
		}		
		else if(m_inMessage && qName.equalsIgnoreCase(m_contentSize)) {
			m_inContentSize = false;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_attachmentSize)) {
			m_inAttachementSize = false;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_messageSent)) {
			m_inMessageSent = false;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_sequenceNumber)) {
			m_inSequenceNumber = false;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_replicatedMateMsgId)) {
			m_inReplicatedMateMsgId = false;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_redeliveries)) {
			m_inRedeliveries = false;
		}
		else if(qName.equalsIgnoreCase(m_message)) {
			
			// A spooled-message closing outside the section only clears m_inMessage and adds
			// nothing.
			if(m_inMessagesSection) {
				
				AttributeList attrList = new AttributeList();
				// The message id has no empty check and sits outside the try blocks. An empty or
				// non-numeric buffer throws NumberFormatException here, which reaches parse's
				// catch and is wrapped in SEMPParseException.
				attrList.add(AttributeId.messageId, new BigInteger(m_currMessageId.toString()));
				
				// A date is added only when its text is present, so a missing date leaves the
				// attribute out rather than adding NullAttributeValue as parseSpooledMessages
				// does. Any DateParser failure becomes a SAXException.
				try{
					if(m_currDate.length()>0){
						String currDateStr = m_currDate.toString();
						Date currDate = DateParser.parse(currDateStr);
						attrList.add(AttributeId.dateSpooled, currDate);
					}
					if(m_currExpiryTime.length()>0){
						String currExpiryTimeStr = m_currExpiryTime.toString();
						Date expiryTime= DateParser.parse(currExpiryTimeStr); 
						attrList.add(AttributeId.expiryTime, expiryTime);
					}
				} catch(Exception e){
					throw new SAXException(e.getMessage(), e);
				}
				// Stored as raw strings, so a missing element gives an empty string rather than a
				// null value.
				attrList.add(AttributeId.dmqEligible, m_currDmqEligible.toString());
				attrList.add(AttributeId.messageSent, m_currMsgSent.toString());
				// The sizes have no empty check: "1024" becomes 1024.0, but a missing element
				// gives Double.valueOf(""), which throws. Sequence number, mate id and
				// redeliveries fall back to NullAttributeValue when empty. Otherwise they parse as
				// Long, Long and Integer, so a redeliveries value beyond int range throws. Each
				// NumberFormatException is rethrown as SAXException.
				try {
	                attrList.add(AttributeId.contentSize, Double.valueOf(m_currContentSize.toString()));
	                attrList.add(AttributeId.attachmentSize, Double.valueOf(m_currAttSize.toString()));
	                if (m_currSequenceNumber.length() == 0) {
	                    attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
	                }
	                else {
	                    attrList.add(AttributeId.sequenceNumber, Long.valueOf(m_currSequenceNumber.toString()));
	                }
	                if (m_currReplicatedMateMsgId.length() == 0){
	                	attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
	                }
	                else {
	                    attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(m_currReplicatedMateMsgId.toString()));
	                }
	                
	                if(m_currRedeliveries.length() == 0){
	                	attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
	                }
	                else{
	                	attrList.add(AttributeId.redeliveries, Integer.valueOf(m_currRedeliveries.toString()));
	                }
                }
				catch (NumberFormatException e1) {
	                throw new SAXException(e1.getMessage(), e1);
                }
                // callingObj builds the DN from the queue DN and attrList, so the message id must
                // already be in the list. The first AVA of the DN's relative name is then added,
                // so the attributes carry the naming value. The name binding is looked up from the
                // finished DN.
                DistinguishedName dn = null;
                try{
                    dn = ((QueueSpooledMessage)callingObj).generateDN(queueDn, com.dorlavan.im.objects.router.QueueSpooledMessage.class,attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList); 
                    m_messages.add(spooledMsg);
                }
                catch (IMException e) {
                	throw new SAXException(e.getMessage(),e); 
                }
                
				// Emptied here because characters only appends. Without this, one message's text
				// would run into the next message's fields.
				m_currMessageId.delete(0, m_currMessageId.length());
				m_currDate.delete(0, m_currDate.length());
				m_currExpiryTime.delete(0, m_currExpiryTime.length());
				m_currDmqEligible.delete(0, m_currDmqEligible.length());
				m_currContentSize.delete(0, m_currContentSize.length());
				m_currAttSize.delete(0, m_currAttSize.length());
				m_currMsgSent.delete(0, m_currMsgSent.length());
				m_currSequenceNumber.delete(0, m_currSequenceNumber.length());
				m_currReplicatedMateMsgId.delete(0, m_currReplicatedMateMsgId.length());
				m_currRedeliveries.delete(0,m_currRedeliveries.length());
			}
			// Cleared whether or not the section was open, so a stray close cannot leave the
			// parser inside a message.
			m_inMessage = false;
		}
		
		else if(qName.equalsIgnoreCase(m_messagesSection)) {			
			
			m_inMessagesSection = false;
		} else if (qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			m_inMessageIdIndexParam = false;
		}else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// The cookie's msg-id text is parsed when the cookie closes. A cookie with no msg-id
			// leaves an empty buffer, so BigInteger throws and the error is rethrown as
			// SAXException.
			if(m_inMoreCookie){
				try{
					pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
				}catch(Exception e){
					throw new SAXException(e.getMessage(), e);
				}
				m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}

	/**
	 * Text outside any tracked element is ignored because no flag is set. Appending rather than
	 * assigning keeps text that SAX delivers in pieces.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		super.characters(ch, start, length);
		
		if(m_inMessageId) {
			m_currMessageId.append(ch, start, length);
		}
		
		else if(m_inDate) {
			m_currDate.append(ch, start, length);
		}
		
		else if(m_inExpiryTime) {
			m_currExpiryTime.append(ch, start, length);
		}
		
		else if(m_inDmqEligible) {
			m_currDmqEligible.append(ch, start, length);
		}		
		else if(m_inContentSize) {
			m_currContentSize.append(ch, start, length);
		}
		else if(m_inAttachementSize) {
			m_currAttSize.append(ch, start, length);
		}
		else if(m_inMessageSent) {
			m_currMsgSent.append(ch, start, length);
		}
		else if(m_inSequenceNumber) {
			m_currSequenceNumber.append(ch, start, length);
		}
		else if(m_inReplicatedMateMsgId) {
			m_currReplicatedMateMsgId.append(ch, start, length);
		}
		
		else if(m_inRedeliveries) {
			m_currRedeliveries.append(ch, start, length);
		}
		
		else if(m_inMessageIdIndexParam) {
			m_messageIdIndexParam.append(ch, start, length);
		}
	}

	/**
	 * A body of 4,999 characters goes through the default parser and returns that response after
	 * parseSpooledMessages. A body of 5,000 or more is streamed through the SAX callbacks and
	 * returns a response with a null document, so callers must read getMessages.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		if(response.getBodyAsString().length()<5000) { //If the response is small do not initialize the parser just parse as if normal XML
			return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		// initializeParser gets the original body, while the SAX parse reads the copy with the
		// adapter namespace inserted.
		super.initializeParser(response.getBodyAsString());
		//Insert the adapter namespace into the response body
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			mSAXParser.parse(new InputSource(strreader), this);
			//Convert parsed SEMP xml into an SEMPProtocolResponse object
			processResponse();
			// Runs only after the whole body is parsed, so pagingMessageIdIndex reflects any
			// cookie. A cookie msg-id of 12345 becomes setMessageId(12345); longValue keeps only
			// the low 64 bits of a larger value.
			if(filter !=null && filter instanceof SpooledMessageFilter ){
				SpooledMessageFilter pageFilter = (SpooledMessageFilter)filter;
				// Without a cookie the id becomes -1, and the count is reset to 0 only when it was
				// positive.
				if( pagingMessageIdIndex != null){
					pageFilter.setMessageId(pagingMessageIdIndex.longValue());
				}
				else{
					pageFilter.setMessageId(-1); //This is used to check to see if paging is happening
					if( pageFilter.getCount()>0)
						pageFilter.setCount(0);
				}
			}
		}
		catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString()); //Wrap any parser exception in a SEMPParseException
		}
		//Return an empty response as getMessages returns the message beans directly rather than in a document
		return new SEMPProtocolResponse(null);
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by the caller show up here.
	 */
	public List<ManagedObjectDetails> getMessages(){
		return m_messages;
	}
	
	/**
	 * Walks rpc-reply, rpc, show, queue, queues in the XMLBeans document. It fills the shared list
	 * and returns the same response it was given.
	 */
	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response) throws SEMPParseException{
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int num;
        QueueType queueType;
        
        try{
	        // With no queue entries there are no messages and no next page. The filter is marked
	        // with -1, any positive count is zeroed, and the response returns unchanged on every
	        // branch.
	        if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0){
	        	if(filter !=null && filter instanceof SpooledMessageFilter ){
	        			SpooledMessageFilter pageFilter = (SpooledMessageFilter)filter;
	        			pageFilter.setMessageId(-1); //This is used to check to see if paging is happening
	        			if( pageFilter.getCount()>0){
	        				pageFilter.setCount(0);
	        				return response;
	        			}
	        	}
	    		return response;
    		}
	        // Only the first queue entry is read; any further queues in the reply are skipped.
	        if(replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() > 0){
				queueType =replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
			    if(queueType.isSetSpooledMessages()){
					num = queueType.getSpooledMessages().sizeOfSpooledMessageArray();
					// Each optional field takes its first array element or NullAttributeValue when
					// absent, so every attribute key except the message id is always present. The
					// message id is copied without a presence test.
					for(int i= 0; i < num; i++){
		    			AttributeList attrList = new AttributeList();
		    			attrList.add(AttributeId.messageId, queueType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfDateArray()>0)
		    				attrList.add(AttributeId.dateSpooled, queueType.getSpooledMessages().getSpooledMessageArray(i).getDateArray(0).getTime());
		    			else
		    				attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance );				
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfExpiryTimeArray()>0)
		    				attrList.add(AttributeId.expiryTime, queueType.getSpooledMessages().getSpooledMessageArray(i).getExpiryTimeArray(0).getTime());
		    			else
		    				attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfDeadMessageQueueEligibleArray()>0)
		    				attrList.add(AttributeId.dmqEligible, queueType.getSpooledMessages().getSpooledMessageArray(i).getDeadMessageQueueEligibleArray(0).toString());
		    			else
		    				attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfContentSizeArray()>0)
		    				attrList.add(AttributeId.contentSize, Double.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getContentSizeArray(0)));
		    			else
		    				attrList.add(AttributeId.contentSize,  NullAttributeValue.onlyInstance);
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfAttachmentSizeArray()>0)
		    				attrList.add(AttributeId.attachmentSize,Double.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getAttachmentSizeArray(0)));
		    			else
		    				attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray()>0)
		    				attrList.add(AttributeId.messageSent, queueType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
		    			else
		    				attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfSequenceNumberArray()>0)
		    				attrList.add(AttributeId.sequenceNumber, Long.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getSequenceNumberArray(0)));
		    			else
		    				attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfReplicatedMateMessageIdArray()>0)
		    				attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getReplicatedMateMessageIdArray(0)));
		    			else
		    				attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
		    			if(queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfRedeliveriesArray()>0)
		    				attrList.add(AttributeId.redeliveries, Integer.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getRedeliveriesArray(0)));
		    			else
		    				attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
		    			

		                // Same DN, naming-value and name-binding steps as endElement. An
		                // IMException is wrapped with the response text for diagnosis.
		                DistinguishedName dn = null;
		                try{
		                    dn = ((QueueSpooledMessage)callingObj).generateDN(queueDn, com.dorlavan.im.objects.router.QueueSpooledMessage.class,attrList);
		                    attrList.add(dn.getRDN().getAVA(0));
		                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		                    ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList); 
		                    m_messages.add(spooledMsg);
		                }
		                catch (IMException e) {
		                	throw new SEMPParseException(e.getMessage(),e, response.toString()); 
		                }
					}
		    	}
	        }
	        
	        // The more-cookie holds XML text that is parsed again as an RpcDocument to read rpc,
	        // show, queue, msg-id. An XmlException there becomes a ProcessingFailureException.
	        if(filter != null && filter instanceof SpooledMessageFilter ){
	        	SpooledMessageFilter pageFilter = (SpooledMessageFilter)filter;
	        	//check moreCookie, if exists, parse msg id, else msg id = -1 and count = 0
	        	if(replyDocument.getRpcReply().isSetMoreCookie()){
					// parse it
	        		try{
	        		    // With no cookie, the else branch gives the same -1 and count reset as the
	        		    // SAX path.
	        		    RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
	    			    BigInteger msgIdIndex = document.getRpc().getShow().getQueue().getMsgId();
	    			    pageFilter.setMessageId(msgIdIndex.longValue()); 
					}
	        		catch (XmlException ex) {
	        			throw new ProcessingFailureException("Cannot parse more cookies",ex); 
	        		}
	        	}
	        	else{
	        		pageFilter.setMessageId(-1); //This is used to check to see if paging is happening
					if( pageFilter.getCount()>0)
						pageFilter.setCount(0);
	        	}
	        }
        }catch (IMException e) {
			throw new SEMPParseException(e.getMessage(),e, response.toString());
		}
        // Returns the response it was passed, unlike the SAX path's empty response; the messages
        // themselves are in the shared list.
        return response;
	}

}
