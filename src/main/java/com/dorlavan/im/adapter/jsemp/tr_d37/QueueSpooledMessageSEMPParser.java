/*
 * Turns a SEMP reply that lists one queue's spooled messages into ManagedObjectDetails records,
 * and moves a SpooledMessageFilter to the next page. parse picks one of two routes by body size.
 * Short bodies go to the default parser, and parseSpooledMessages walks the resulting XmlBeans
 * document. Longer bodies are streamed through this class's SAX callbacks: startElement and
 * endElement toggle flags, characters fills per-field buffers, and each closing spooled-message
 * builds one record while the more-cookie msg-id is kept as the next page index. On both routes
 * the records go into m_messages, read with getMessages, and the filter's message id and count are
 * updated from the reply's more-cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.QueueType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * This class extends a JAXP-based parser with the purpose of parsing SEMP
 * responses that list the spooled messages of a queue.
 */

public class QueueSpooledMessageSEMPParser extends SEMPSAXParser 
implements SEMPParser
{

	// constants
	private final static String m_messagesSection = "spooled-messages";
	/**
	 * Element names matched during SAX parsing. Most comparisons ignore case, but the opening
	 * spooled-message tag is compared exactly with equals.
	 */
	private final static String m_message = "spooled-message";
	private final static String m_messageId = "message-id";
	private final static String m_date = "date";
	private final static String m_expiryTime = "expiry-time";
	private final static String m_dmqEligible = "dead-message-queue-eligible";
	private final static String m_contentSize = "content-size";
	private final static String m_attachmentSize = "attachment-size";
	private final static String m_messageSent = "message-sent";
	private final static String m_sequenceNumber = "sequence-number";
	private final static String m_replicatedMateMsgId = "replicated-mate-message-id";
	private final static String m_redeliveries = "redeliveries";

    /**
     * The more-cookie content is itself an rpc document, and its msg-id child holds the message id
     * index where the next page starts.
     */
    private static final String MORE_COOKIE = "more-cookie";
    private static final String MESSAGEID_INDEX_PARAM = "msg-id";

	// parsing context
	private boolean m_inMessagesSection = false;
	/**
	 * Flags record which element the SAX cursor is inside. startElement sets them, endElement
	 * clears them, and characters sends text to the buffer of the first flag that is set.
	 */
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
    
	// buffers
	private StringBuilder m_currMessageId = new StringBuilder();
	/**
	 * Text buffers for the current spooled-message, one per field. characters appends to them
	 * because a SAX parser may deliver one element's text in several chunks, and endElement
	 * empties them after each record is built.
	 */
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
	 * Holds the msg-id text found inside more-cookie. It is emptied separately when more-cookie
	 * closes, not with the message buffers.
	 */
	private StringBuilder m_messageIdIndexParam = new StringBuilder();
	
	/**
	 * Parent queue name; every generated message DN is built under it.
	 */
	private DistinguishedName queueDn;
	/**
	 * Cast to QueueSpooledMessage on both routes to generate each message's DN, so it must be an
	 * instance of that type.
	 */
	private JSEMPObject callingObj;
	/**
	 * Only a SpooledMessageFilter is updated with the next page's message id and count; any other
	 * filter, or null, is left untouched.
	 */
	private Filter filter;

	// results from parsing
	private BigInteger pagingMessageIdIndex = null;
	/**
	 * Records from both routes accumulate here. Nothing in this class empties the list, so one
	 * instance keeps every record it has parsed.
	 */
	private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>();

	// public constructor
	public QueueSpooledMessageSEMPParser(DistinguishedName queueDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException
	{
		// Only stores the arguments; the SAX parser itself is prepared later by initializeParser
		// inside parse.
		this.queueDn = queueDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	// Event handlers
	@Override
	public void startElement(String uri, String localName, String qName,  Attributes attributes) throws SAXException
	{
        super.startElement(uri, localName, qName, attributes);
		// Checks run in order and at most one branch fires per tag. Field tags only count while
		// inside a spooled-message, so same-named elements elsewhere are ignored.
		if(qName.equalsIgnoreCase(m_messagesSection))
		{
			m_inMessagesSection = true;
		}
		else if(  m_inMessagesSection && (qName.equals(m_message)))
		{
			m_inMessage = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_messageId))
		{
			m_inMessageId = true;
		}
		else if(m_inMessage && qName.equalsIgnoreCase(m_date))
		{
			m_inDate = true;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_expiryTime)))
		{
			m_inExpiryTime = true;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_dmqEligible)))
		{
			m_inDmqEligible = true;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_contentSize)))
		{
			m_inContentSize = true;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_attachmentSize)))
		{
			m_inAttachementSize = true;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_messageSent)))
		{
			m_inMessageSent = true;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_sequenceNumber)))
		{
			m_inSequenceNumber = true;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_replicatedMateMsgId)))
		{
			m_inReplicatedMateMsgId = true;
		}
        else if(m_inMessage && (qName.equalsIgnoreCase(m_redeliveries)))
        {
            m_inRedeliveries = true;
        }
		else if(qName.equalsIgnoreCase(MORE_COOKIE))
		{
            // more-cookie is recognised anywhere in the document, but msg-id only counts while
            // inside it.
            m_inMoreCookie = true;
		}
        else if(m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM))
        {
            m_inMessageIdIndexParam = true;
        }
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{   
	    super.endElement(uri, localName, qName);
		// Field flags are cleared by tag name first. The spooled-message close is checked after
		// them, so field names never reach the record-building branch.
		if(m_inMessage && (qName.equalsIgnoreCase(m_messageId)))
		{
			m_inMessageId = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_date)))
		{
			m_inDate = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_expiryTime)))
		{
			m_inExpiryTime = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_dmqEligible)))
		{
			m_inDmqEligible = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_contentSize)))
		{
			m_inContentSize = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_attachmentSize)))
		{
			m_inAttachementSize = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_messageSent)))
		{
			m_inMessageSent = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_sequenceNumber)))
		{
			m_inSequenceNumber = false;
		}
		else if(m_inMessage && (qName.equalsIgnoreCase(m_replicatedMateMsgId)))
		{
			m_inReplicatedMateMsgId = false;
		}
        else if(m_inMessage && (qName.equalsIgnoreCase(m_redeliveries)))
        {
            m_inRedeliveries = false;
        }
		else if(qName.equalsIgnoreCase(m_message))
		{
			// A record is built only when the message closes inside spooled-messages. A stray
			// spooled-message elsewhere just resets m_inMessage.
			if(m_inMessagesSection)
			{
				AttributeList attrList = new AttributeList();
				// message-id is parsed as an arbitrary-size integer, so an id such as
				// 12345678901234567890, beyond long range, still fits.
				attrList.add(AttributeId.messageId, new BigInteger(m_currMessageId.toString()));
				try
				{
					// Dates are optional on this route: an empty buffer adds no attribute at all,
					// whereas parseSpooledMessages adds NullAttributeValue for a missing date.
					if( m_currDate.length() > 0)
					{
						String currDateStr = m_currDate.toString();
						Date currDate = DateParser.parse(currDateStr);
						attrList.add(AttributeId.dateSpooled, currDate);
					}
					if( m_currExpiryTime.length() > 0)
					{
						String currExpiryTimeStr = m_currExpiryTime.toString();
						Date expiryTime = DateParser.parse(currExpiryTimeStr);
						attrList.add(AttributeId.expiryTime, expiryTime);
					}
				}
				catch(Exception e)
				{
					// DateParser failures are rethrown as SAXException, which stops the SAX
					// parser; parse then wraps them in a SEMPParseException.
					throw new SAXException(e.getMessage(), e);
				}
				// These two are stored as raw text, so an absent element gives an empty string
				// rather than NullAttributeValue.
				attrList.add(AttributeId.dmqEligible, m_currDmqEligible.toString());
				attrList.add(AttributeId.messageSent, m_currMsgSent.toString());
				try
				{
					// Sizes are required here. An empty or non-numeric buffer makes Double.valueOf
					// throw NumberFormatException, which the catch below turns into a
					// SAXException; for example, "1024" becomes 1024.0.
					attrList.add(AttributeId.contentSize, Double.valueOf ( m_currContentSize.toString()));
					attrList.add(AttributeId.attachmentSize, Double.valueOf ( m_currAttSize.toString()));
					// These three optional numbers map an empty buffer to NullAttributeValue and
					// otherwise parse it: sequence number and mate id as long, redeliveries as
					// int.
					if ( m_currSequenceNumber.length() == 0 ) {
						attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
					} else {
						attrList.add(AttributeId.sequenceNumber, Long.valueOf ( m_currSequenceNumber.toString()));
					}
					if ( m_currReplicatedMateMsgId.length() == 0 ) {
						attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
					} else {
						attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf ( m_currReplicatedMateMsgId.toString()));
					}
					if ( m_currRedeliveries.length() == 0 ) {
						attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
					} else {
						attrList.add(AttributeId.redeliveries, Integer.valueOf ( m_currRedeliveries.toString()));
					}
				}
				catch (NumberFormatException e)
				{
					throw new SAXException(e.getMessage(), e);
				}

				// generate DN
	            DistinguishedName dn = null;
	            try {
	                // generateDN derives the message DN under the queue from the attributes
	                // gathered so far, so every attribute must be added before this call.
	                dn = ((QueueSpooledMessage)callingObj).generateDN(queueDn, com.dorlavan.im.objects.router.QueueSpooledMessage.class, attrList);
	                // add dn attributes to list
	                attrList.add(dn.getRDN().getAVA(0));
	                // The name binding is looked up from the DN through the shared IMManager; any
	                // IMException here aborts parsing through a SAXException.
	                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
	                ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
	                m_messages.add(spooledMsg);
	            } catch (IMException e) {
	                throw new SAXException(e.getMessage(), e);
			}
				
				// clear buffers
				m_currMessageId.delete(0, m_currMessageId.length());
				m_currDate.delete(0, m_currDate.length());
				m_currExpiryTime.delete(0, m_currExpiryTime.length());
				m_currDmqEligible.delete(0, m_currDmqEligible.length());
				m_currContentSize.delete(0, m_currContentSize.length());
				m_currAttSize.delete(0, m_currAttSize.length());
				m_currMsgSent.delete(0, m_currMsgSent.length());
				m_currSequenceNumber.delete(0, m_currSequenceNumber.length());
				m_currReplicatedMateMsgId.delete(0, m_currReplicatedMateMsgId.length());
				m_currRedeliveries.delete(0, m_currRedeliveries.length());
			}
			// Reset whether or not a record was built.
			m_inMessage = false;
		}
		else if(qName.equalsIgnoreCase(m_messagesSection))
		{
			m_inMessagesSection = false;
		}
        else if(qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM))
        {
            m_inMessageIdIndexParam = false;
        }
        else if(qName.equalsIgnoreCase(MORE_COOKIE))
        {
            // Only a more-cookie whose opening tag set the flag is converted.
            if(m_inMoreCookie)
            {
                try
                {
                    // The msg-id text becomes the next page's start index. An empty or non-numeric
                    // value throws and is rethrown as SAXException. If several more-cookie
                    // elements appear, the last one wins.
                    pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
                }
                catch (Exception e)
                {
                    throw new SAXException(e.getMessage(), e);
                }
                 // Emptied so that a later cookie starts from a clean buffer.
                 m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
            }
            
            m_inMoreCookie = false;

        }
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// Each chunk goes into one buffer at most. Because field flags are only set by nested
		// tags, at most one is true at a time for well-formed input, and text in unflagged
		// elements is stored nowhere here.
		if(m_inMessageId)
		{
			m_currMessageId.append(ch, start, length);
		}
		else if(m_inDate)
		{
			m_currDate.append(ch, start, length);
		}
		else if(m_inExpiryTime)
		{
			m_currExpiryTime.append(ch, start, length);
		}
		else if(m_inDmqEligible)
		{
			m_currDmqEligible.append(ch, start, length);
		}
		else if(m_inContentSize)
		{
			m_currContentSize.append(ch, start, length);
		}
		else if(m_inAttachementSize)
		{
			m_currAttSize.append(ch, start, length);
		}
		else if(m_inMessageSent)
		{
			m_currMsgSent.append(ch, start, length);
		}
		else if(m_inSequenceNumber)
		{
			m_currSequenceNumber.append(ch, start, length);
		}
		else if(m_inReplicatedMateMsgId)
		{
			m_currReplicatedMateMsgId.append(ch, start, length);
		}
        else if(m_inRedeliveries)
        {
            m_currRedeliveries.append(ch, start, length);
        }
		else if(m_inMessageIdIndexParam)
		{
			m_messageIdIndexParam.append(ch, start, length);
		}
	}

	// spooled messages collected while parsing
	public List<ManagedObjectDetails> getMessages()
	{
		// Returns the live list rather than a copy, so callers see, and can change, the parser's
		// records.
		return m_messages;
	}

	// to satisfy SEMPParser interface
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
	    // Bodies shorter than 5000 characters go to the default parser and parseSpooledMessages;
	    // for example, 4999 characters takes that route and 5000 takes the SAX route.
	    if (response.getBodyAsString().length() < 5000) {
	        //small response, use the default parser
            return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
	    } 
        
        //else: use sax parser, we need more cookie 
		super.initializeParser(response.getBodyAsString());
		// we need to insert the namespace of adapter sempTrD37 into response.getBodyAsString

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		// Inserts the adapter's namespace into a copy of the body before SAX parsing; that copy is
		// also what an error reports.
		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try
		{
		    // Drives startElement, characters and endElement, which fill m_messages and
		    // pagingMessageIdIndex; processResponse then runs the superclass's own handling.
		    mSAXParser.parse(new InputSource(strreader), this);
		    processResponse();
            
            if (filter != null && filter instanceof SpooledMessageFilter )
            {
                SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
                // A cookie index means more pages remain, and it becomes the filter's next start
                // id. longValue keeps only the low 64 bits of a larger value.
                if (pagingMessageIdIndex != null)
                {
                    pageFilter.setMessageId(pagingMessageIdIndex.longValue());
                }
                else
                {
                    // set SEMP paging to finish
                    pageFilter.setMessageId(-1);
                    // if this is suppose to be paginated request set simple count to 0
                    if (pageFilter.getCount() > 0)
                    {
                        // Only a positive count is reset; a count of zero or below stays as it
                        // was.
                        pageFilter.setCount(0);
            }
        }
            }
		}
		catch(Exception e)
		{
			// Any failure, including a wrapped SAXException, becomes a SEMPParseException that
			// carries the namespaced body.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// The returned response holds no document; callers read the records through getMessages.
		return new SEMPProtocolResponse(null);
	}
	
	/**
	 * Walks the XmlBeans reply from the default parser, adds one record per spooled message of the
	 * first queue, and sets the filter from the reply's more-cookie. It returns the same response
	 * object it was given.
	 */
	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response) throws SEMPParseException {
	    // The cast assumes the default parser produced an rpc-reply document of this schema.
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	    try {
            // With no queue in the reply there is nothing to list, so paging is closed and the
            // response is returned unchanged on both branches.
            if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0) {
                //didn't find queue, setting SEMP paging to finish
	            if (filter != null && filter instanceof SpooledMessageFilter )
	            {
	                SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
	                //set SEMP paging to finish
	                pageFilter.setMessageId(-1);
	                //If SEMP paging the result set the simple count to 0
	                if (pageFilter.getCount() > 0)
	                {
	                    pageFilter.setCount(0);
                        return response;
	                }
	            }
                return response;
            }
	            
            if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() > 0) {
	            // Only the first queue is read; any other queues in the reply are ignored.
	            QueueType queueType = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0); 
                if (queueType.isSetSpooledMessages()) {
                    int num = queueType.getSpooledMessages().sizeOfSpooledMessageArray();
                    for (int i = 0; i < num; i++) {
	
                        AttributeList attrList = new AttributeList();
                        // message-id is copied without a presence check, unlike the fields below.
                        // Each of those takes its first value, or NullAttributeValue when the
                        // element is absent.
                        attrList.add(AttributeId.messageId, queueType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfDateArray() > 0){
                            // Schema date values are converted with getTime before storing.
                            attrList.add(AttributeId.dateSpooled, queueType.getSpooledMessages().getSpooledMessageArray(i).getDateArray(0).getTime());
                        } else {
                            attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfExpiryTimeArray() > 0){
                            attrList.add(AttributeId.expiryTime, queueType.getSpooledMessages().getSpooledMessageArray(i).getExpiryTimeArray(0).getTime());
                        } else {
                            attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfDeadMessageQueueEligibleArray() > 0){
                            // dmq-eligible is stored as text via toString, as the SAX route also
                            // stores it as a string.
                            attrList.add(AttributeId.dmqEligible, queueType.getSpooledMessages().getSpooledMessageArray(i).getDeadMessageQueueEligibleArray(0).toString());
                        } else {
                            attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfContentSizeArray() > 0){
                            attrList.add(AttributeId.contentSize, Double.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getContentSizeArray(0)));
                        } else {
                            attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfAttachmentSizeArray() > 0){
                            attrList.add(AttributeId.attachmentSize, Double.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getAttachmentSizeArray(0)));
                        } else {
                            attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray() > 0) {
                            attrList.add(AttributeId.messageSent, queueType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
                        } else {
                            attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfSequenceNumberArray() > 0){
                            attrList.add(AttributeId.sequenceNumber, Long.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getSequenceNumberArray(0)));
                        } else {
                            attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfReplicatedMateMessageIdArray() > 0){
                            attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getReplicatedMateMessageIdArray(0)));
                        } else {
                            attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
                        }
                        if (queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfRedeliveriesArray() > 0){
                            attrList.add(AttributeId.redeliveries, Integer.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getRedeliveriesArray(0)));
                        } else {
                            attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
                        }
        
                        // generate DN
                        DistinguishedName dn = null;
                        try {
                            // Same DN steps as in endElement, but here an IMException is reported
                            // as a SEMPParseException carrying the response text.
                            dn = ((QueueSpooledMessage)callingObj).generateDN(queueDn, com.dorlavan.im.objects.router.QueueSpooledMessage.class, attrList);
                            // add dn attributes to list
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
	                
  
            // The filter is updated whenever a queue exists, even if it held no spooled messages.
            if (filter != null && filter instanceof SpooledMessageFilter )
            {
                SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
                //more-cookie in most recent response
                if ( replyDocument.getRpcReply().isSetMoreCookie())
                {
                    try {
                        // The cookie content is parsed again as a standalone rpc document to read
                        // its queue msg-id; a parse failure becomes a ProcessingFailureException.
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        BigInteger msgIdIndex = document.getRpc().getShow().getQueue().getMsgId();
                        // For example, a cookie msg-id of 4711 sets the filter's message id to
                        // 4711.
                        pageFilter.setMessageId(msgIdIndex.longValue());
                    } catch (XmlException e) {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                } 
                else 
                {
                    // set SEMP paging to finish
                    pageFilter.setMessageId(-1);
                    // if this is suppose to be paginated request set simple count to 0
                    if (pageFilter.getCount() > 0)
                    {                
                        // As in parse, only a positive count is set to zero.
                        pageFilter.setCount(0);
                    }
                }
            }                
            return response;
	    } catch (IMException e) {
            // An IMException raised anywhere in this method becomes a SEMPParseException carrying
            // the response text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }

    }
}
