/*
 * Turns a SEMP reply that lists a queue's spooled messages into ManagedObjectDetails entries, one
 * per message, each with an attribute list, a distinguished name built under the queue's name and
 * the matching name binding. parse chooses the route by body size: short bodies go through the
 * default SEMP parser and are walked as an XmlBeans document in parseSpooledMessages, while longer
 * ones are streamed through SAX. On the SAX route, startElement and endElement toggle state flags,
 * characters fills per-field text buffers, and each closing spooled-message element builds one
 * entry. Both routes append to the same m_messages list, which getMessages hands back. Both end by
 * moving the paging position in a SpooledMessageFilter: it takes the msg-id from a more-cookie
 * when one is present, and otherwise becomes -1 with a positive count reset to 0.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.QueueType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * One instance holds the state of a parse: the flags, buffers, collected messages and paging index
 * are instance fields, and m_messages is never cleared, so entries pile up across calls on the
 * same instance.
 */
public class QueueSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser {
	// semp sections
	private static final String m_messagesSection = "spooled-messages";
	private static final String m_message = "spooled-message";

	private static final String m_messageId = "message-id";
	private static final String m_date = "date";
	private static final String m_expiryTime ="expiry-time";	
	private static final String m_dmqEligible ="dead-message-queue-eligible";
	private static final String m_contentSize ="content-size";
	private static final String m_attachmentSize ="attachment-size";
	private static final String m_messageSent = "message-sent";
	private static final String m_sequenceNumber = "sequence-number";
	private static final String m_replicatedMateMsgId = "replicated-mate-message-id";			
	private static final String m_redeliveries = "redeliveries";
	/**
	 * Element that wraps the paging cookie in the streamed reply; it is matched anywhere in the
	 * document, not only inside spooled-messages.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	/**
	 * Element inside the cookie whose numeric text gives the message id the next page starts from.
	 */
	private static final String MESSAGEID_INDEX_PARAM = "msg-id";
	
	// parser states
	private boolean m_inMessagesSection = false;
	/**
	 * True between the start and end of a spooled-message element inside spooled-messages; field
	 * elements are only recognised while it is true.
	 */
	private boolean m_inMessage = false;
	
	/**
	 * Per-field flags: at most one is expected to be set at a time, and characters routes text to
	 * the buffer of the first true flag in its chain.
	 */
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
	/**
	 * True while inside more-cookie, so msg-id is only tracked within the cookie.
	 */
	private boolean m_inMoreCookie = false;
	private boolean m_inMessageIdIndexParam = false;

	
	// current contents as we parse
	private StringBuilder m_currMessageId= new StringBuilder();
	/**
	 * Text buffers are filled by characters because SAX may split one element's text over several
	 * calls; they are emptied after each spooled-message so values do not run together, e.g. ids
	 * 12 then 13 would otherwise read as 1213.
	 */
	private StringBuilder m_currDate = new StringBuilder();
	private StringBuilder m_currExpiryTime = new StringBuilder();
	private StringBuilder m_currDmqEligible = new StringBuilder();
	private StringBuilder m_currContentSize=new StringBuilder();
	private StringBuilder m_currAttSize = new StringBuilder();
	private StringBuilder m_currMsgSent = new StringBuilder();
	private StringBuilder m_currSequenceNumber = new StringBuilder();
	private StringBuilder m_currReplicatedMateMsgId = new StringBuilder();
	private StringBuilder m_currRedeliveries = new StringBuilder();
	/**
	 * Holds the cookie's msg-id text; it is cleared when more-cookie closes, not with the
	 * per-message buffers.
	 */
	private StringBuilder m_messageIdIndexParam = new StringBuilder();
	
	/**
	 * Used as the parent for every generated message name on both routes.
	 */
	private DistinguishedName queueDn;  // distinguished name of queue
	/**
	 * Must be a QueueSpooledMessage at run time, since both routes cast it to call generateDN; any
	 * other type fails with ClassCastException.
	 */
	private JSEMPObject callingObj;   // calling object
	/**
	 * Only acted on when it is a SpooledMessageFilter, whose message id and count carry the paging
	 * state back to the caller.
	 */
	private Filter filter;
	
	/**
	 * Stays null unless a more-cookie closes on the streamed route; null there means no further
	 * page.
	 */
	private BigInteger pagingMessageIdIndex	= null;			 //index for getting more messages
	/**
	 * Shared output of both routes; entries are appended in the order the reply lists them.
	 */
	private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>();

	/**
	 * Only stores its arguments, so the declared parser exceptions can come only from the
	 * superclass constructor.
	 */
	public QueueSpooledMessageSEMPParser(DistinguishedName queueDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException,
																SAXException {
		super();			
		this.queueDn = queueDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}
	
	/** Receive notification of the start of an element. */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The first matching branch wins: spooled-messages is tested first, and field names are
		// only accepted inside a message, so a date element elsewhere in the reply is ignored.
		if (qName.equalsIgnoreCase("spooled-messages")) {
			m_inMessagesSection = true;
		} else if (m_inMessagesSection && qName.equals("spooled-message")) {
			m_inMessage = true;
		} else if (m_inMessage && qName.equalsIgnoreCase("message-id")) {
			m_inMessageId = true;
		} else if (m_inMessage && qName.equalsIgnoreCase("date")) {
			m_inDate = true;
		} else if (m_inMessage && qName.equalsIgnoreCase("expiry-time")) {
			m_inExpiryTime = true;
		} else if (m_inMessage && qName.equalsIgnoreCase("dead-message-queue-eligible")) {
			m_inDmqEligible = true;
		} else if (m_inMessage && qName.equalsIgnoreCase("content-size")) {
			m_inContentSize = true;	
		} else if (m_inMessage && qName.equalsIgnoreCase("attachment-size")) {
			m_inAttachementSize = true;
		} else if (m_inMessage && qName.equalsIgnoreCase("message-sent")) {
			m_inMessageSent = true;
		} else if (m_inMessage && qName.equalsIgnoreCase("sequence-number")) {
			m_inSequenceNumber= true;
		} else if (m_inMessage && qName.equalsIgnoreCase("replicated-mate-message-id")) {
			m_inReplicatedMateMsgId= true;
		} else if (m_inMessage && qName.equalsIgnoreCase("redeliveries")) {
			m_inRedeliveries= true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			m_inMessageIdIndexParam = true;
		}			
	}
	
	
	/** Receive notification of the end of an element. */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Closing a field element only clears its flag; the collected text stays in its buffer
		// until the enclosing spooled-message closes.
		if (m_inMessage && qName.equalsIgnoreCase("message-id")) {
			m_inMessageId = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("date")) {
			m_inDate = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("expiry-time")) {
			m_inExpiryTime = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("dead-message-queue-eligible")) {
			m_inDmqEligible = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("content-size")) {
			m_inContentSize = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("attachment-size")) {
			m_inAttachementSize = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("message-sent")) {
			m_inMessageSent = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("sequence-number")) {
			m_inSequenceNumber = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("replicated-mate-message-id")) {
			m_inReplicatedMateMsgId = false;
		} else if (m_inMessage && qName.equalsIgnoreCase("redeliveries")) {
			m_inRedeliveries = false;
		} else if (qName.equalsIgnoreCase("spooled-message")) {
			// Create a spooled-msg MO here
			if (m_inMessagesSection) {
				AttributeList attrList = new AttributeList();
				// The message id is required: e.g. "4711" becomes 4711, while empty or non-numeric
				// text makes BigInteger throw NumberFormatException, which is not caught here and
				// reaches the catch in parse.
				attrList.add(AttributeId.messageId , new BigInteger(m_currMessageId.toString()));
				try {
					// Dates are optional: an empty buffer leaves the attribute out entirely, while
					// a DateParser failure is rethrown as SAXException and stops the parse.
					if (m_currDate.length() > 0) {
						String currDateStr = m_currDate.toString();
						Date currDate = DateParser.parse(currDateStr);
						attrList.add(AttributeId.dateSpooled,currDate);
					}						
					if (m_currExpiryTime.length() > 0) {
						String currExpiryTimeStr = m_currExpiryTime.toString(); 
						Date expiryTime = DateParser.parse(currExpiryTimeStr);
						attrList.add(AttributeId.expiryTime, expiryTime);
					}
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				// Stored as the raw text, which is an empty string when the element was absent.
				attrList.add(AttributeId.dmqEligible, m_currDmqEligible.toString());					
				attrList.add(AttributeId.messageSent, m_currMsgSent.toString());
				try {
					// Sizes are required numbers, e.g. "1024" becomes 1024.0; empty text throws
					// NumberFormatException, rethrown below as SAXException.
					attrList.add(AttributeId.contentSize, Double.valueOf(m_currContentSize.toString()));
					attrList.add(AttributeId.attachmentSize, Double.valueOf(m_currAttSize.toString()));
					
					// Sequence number, mate id and redeliveries are optional: empty text yields
					// NullAttributeValue, otherwise the text is parsed as Long, Long and Integer
					// respectively.
					if (m_currSequenceNumber.length() == 0) {
						attrList.add(AttributeId.sequenceNumber , NullAttributeValue.onlyInstance);
					} else {
						attrList.add(AttributeId.sequenceNumber , Long.valueOf(m_currSequenceNumber.toString()));
					}					
					if (m_currReplicatedMateMsgId.length() == 0) {
						attrList.add(AttributeId.replicatedMateMsgId , NullAttributeValue.onlyInstance);
					} else {
						attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(m_currReplicatedMateMsgId.toString()));
					}
					if (m_currRedeliveries.length() == 0) {
						attrList.add(AttributeId.redeliveries , NullAttributeValue.onlyInstance);
					} else {
						attrList.add(AttributeId.redeliveries, Integer.valueOf(m_currRedeliveries.toString()));
					}
						
				} catch (NumberFormatException e) {
					throw new SAXException(e.getMessage(),e);
				}					
				DistinguishedName dn = null;
				try {
					// The name is generated from queueDn and the attribute list built above.
					dn = ((QueueSpooledMessage) callingObj).generateDN(queueDn, com.dorlavan.im.objects.router.QueueSpooledMessage.class, attrList);
					// The first attribute-value pair of the new name's RDN is added to the
					// attributes, so the naming value sits alongside the others.
					attrList.add(dn.getRDN().getAVA(0));
					// The name binding is looked up from the singleton manager using the generated
					// name.
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					// Store the name binding with the MO so it can be added to a list back in the calling object
					ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
					
					m_messages.add(spooledMsg);
					
				} catch (IMException e) {
					// Naming or binding failures stop the SAX parse, and this message is not
					// added.
					throw new SAXException(e.getMessage(),e);
				}
				// empty string buffers again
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
			// Cleared whether or not an entry was built, so field elements after this point are
			// ignored until the next spooled-message opens.
			m_inMessage = false;
		} else if (qName.equalsIgnoreCase("spooled-messages")) {
			m_inMessagesSection = false;
		} else if (qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			m_inMessageIdIndexParam = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// Only a cookie that was actually opened updates the index.
			if (m_inMoreCookie) {
				try {
					// E.g. msg-id text "5001" sets the paging index to 5001; empty or non-numeric
					// text fails the parse with SAXException.
					pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(),e);
				}
				// Emptied so a later cookie does not append to this cookie's text.
				m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}
	
	/** Receive notification of character data. */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// Text outside any tracked element matches no branch and is dropped.
		if (m_inMessageId) {
			m_currMessageId.append(ch, start, length);
		} else if (m_inDate) {
			m_currDate.append(ch, start, length);
		} else if (m_inExpiryTime) {
			m_currExpiryTime.append(ch, start, length);
		} else if (m_inDmqEligible) {
			m_currDmqEligible.append(ch, start, length);
		} else if (m_inContentSize) {
			m_currContentSize.append(ch, start, length);
		} else if (m_inAttachementSize) {
			m_currAttSize.append(ch, start, length);
		} else if (m_inMessageSent) {
			m_currMsgSent.append(ch, start, length);
		} else if (m_inSequenceNumber) {
			m_currSequenceNumber.append(ch, start, length);
		} else if (m_inReplicatedMateMsgId) {
			m_currReplicatedMateMsgId.append(ch, start, length);
		} else if (m_inRedeliveries) {
			m_currRedeliveries.append(ch, start, length);
		} else if (m_inMessageIdIndexParam) {
			m_messageIdIndexParam.append(ch, start, length);
		}		
	}	
	
	
	/**
	 * Returns the parsed response on the short route but a response with no document on the
	 * streamed route, where results are read through getMessages and the filter instead.
	 */
	@Override
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// responses under 5000 characters are parsed as a document; larger ones are streamed through SAX
		if (response.getBodyAsString().length() < 5000) { 	// large content doesn't apply					
			// This route never touches the SAX flags or buffers; all the work happens in
			// parseSpooledMessages.
			return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));			
		} else {
			// The parser is initialised with the raw body before the text that is actually
			// streamed is prepared.
			super.initializeParser(response.getBodyAsString());
			
			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// The body is copied so insertAdapterNamespace works on the copy, and that edited
			// text, not the original body, is what SAX reads.
			IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
			StringReader strreader = new StringReader(respBodyBuffer.toString());
			try {
				// Drives startElement, endElement and characters synchronously, so entries are
				// already in m_messages when it returns.
				mSAXParser.parse(new InputSource(strreader), this);
				
				// Runs after the whole stream is handled and before paging is set.
				processResponse();
				
				// set up value for message-id 
				if (null != filter && filter instanceof SpooledMessageFilter) {
					SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
					if (null != pagingMessageIdIndex) {
						// longValue keeps only the low 64 bits of the index.
						pageFilter.setMessageId(pagingMessageIdIndex.longValue());
					} else {
						// No cookie means no further page: the id becomes -1 and a positive count
						// drops to 0, e.g. count 50 becomes 0.
						pageFilter.setMessageId(-1);
						if (pageFilter.getCount()>0) {
							pageFilter.setCount(0);
						}
					}
				}
			} catch (Exception e) {
				// Any failure, including the SAXExceptions raised by the handlers, is wrapped with
				// the edited body text attached.
				throw new SEMPParseException(e.getMessage(),e,respBodyBuffer.toString());
			}
		}
		return new SEMPProtocolResponse(null);
	}
	
	
	/**
	 * Get the messages returned from the parse
	 * @return list of ManagedObjectDetails
	 */
	public List<ManagedObjectDetails> getMessages(){
		// Returns the list field itself, so later parses on this instance add to the list the
		// caller holds.
		return m_messages;
	}
	
	/**
	 * Expects the response document to be an RpcReplyDocument; the cast fails otherwise.
	 */
	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response) throws SEMPParseException {
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		try {
			// With no queue in the reply, paging ends the same way as with a reply that has no
			// cookie, and no entries are added.
			if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0) {
				if ( null != filter && filter instanceof SpooledMessageFilter) {
					SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
					
					pageFilter.setMessageId(-1);
					if (pageFilter.getCount()>0) {
						pageFilter.setCount(0);
						return response;
					}					
				}
				return response;
			}
			
			if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() > 0) {
				// Only the first queue is read; further queues in the reply are not looked at.
				QueueType queueType = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
				if (queueType.isSetSpooledMessages()) {
					int num = queueType.getSpooledMessages().sizeOfSpooledMessageArray();
					for (int i=0; i<num; i++) {
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.messageId, queueType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());
						// A spooled message may carry several dates; the first one is used
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfDateArray()) > 0) {
							attrList.add(AttributeId.dateSpooled, queueType.getSpooledMessages().getSpooledMessageArray(i).getDateArray(0).getTime());
						} else {
							// Each optional field below follows this pattern: first occurrence if
							// any, else NullAttributeValue, whereas the streamed route leaves a
							// missing date out.
							attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
						}
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfExpiryTimeArray()) > 0) {
							attrList.add(AttributeId.expiryTime, queueType.getSpooledMessages().getSpooledMessageArray(i).getExpiryTimeArray(0).getTime());
						} else {
							attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
						}						
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfDeadMessageQueueEligibleArray()) > 0) {
							// The eligibility flag is stored in string form, in line with the text
							// value the streamed route stores.
							attrList.add(AttributeId.dmqEligible, queueType.getSpooledMessages().getSpooledMessageArray(i).getDeadMessageQueueEligibleArray(0).toString());
						} else {
							attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
						}						
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfContentSizeArray()) > 0) {
							// Sizes are converted to Double, the same type the streamed route
							// stores.
							attrList.add(AttributeId.contentSize, Double.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getContentSizeArray(0)));
						} else {
							attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
						}					
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfAttachmentSizeArray()) > 0) {
							attrList.add(AttributeId.attachmentSize, Double.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getAttachmentSizeArray(0)));
						} else {
							attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
						}		
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray()) > 0) {
							attrList.add(AttributeId.messageSent, queueType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
						} else {
							attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
						}						
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfSequenceNumberArray()) > 0) {
							attrList.add(AttributeId.sequenceNumber, Long.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getSequenceNumberArray(0)));
						} else {
							attrList.add(AttributeId.sequenceNumber, NullAttributeValue.onlyInstance);
						}					
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfReplicatedMateMessageIdArray()) > 0) {
							attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getReplicatedMateMessageIdArray(0)));
						} else {
							attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
						}					
						if ((queueType.getSpooledMessages().getSpooledMessageArray(i).sizeOfRedeliveriesArray()) > 0) {
							attrList.add(AttributeId.redeliveries, Integer.valueOf(queueType.getSpooledMessages().getSpooledMessageArray(i).getRedeliveriesArray(0)));
						} else {
							attrList.add(AttributeId.redeliveries, NullAttributeValue.onlyInstance);
						}					
											
						DistinguishedName dn = null;
						try {
							// Naming and binding work as on the streamed route; a failure here is
							// rethrown as SEMPParseException carrying the response text.
							dn = ((QueueSpooledMessage) callingObj).generateDN(queueDn, com.dorlavan.im.objects.router.QueueSpooledMessage.class, attrList);
							attrList.add(dn.getRDN().getAVA(0));
							NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
							// Store the name binding with the MO so it can be added to a list back in the calling object
							ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
							m_messages.add(spooledMsg);
							
						} catch (IMException e) {
							throw new SEMPParseException(e.getMessage(), e, response.toString());
						}
					}
				}
			}
			
			// Paging is set only after every entry has been added.
			if (null != filter && filter instanceof SpooledMessageFilter) {
				SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
				
				// set up value for message-id 
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The cookie's text is itself parsed as an rpc request, and the msg-id
						// under its show queue part becomes the next starting id, e.g. 5001.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						BigInteger msgIdIndex = document.getRpc().getShow().getQueue().getMsgId();
						pageFilter.setMessageId(msgIdIndex.longValue());
					} catch (XmlException e) {
						// A cookie that cannot be parsed as that document fails with
						// ProcessingFailureException.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					// Without a cookie the listing is complete: id -1, and a positive count is
					// reset to 0.
					pageFilter.setMessageId(-1);
					if (pageFilter.getCount()>0) {
						pageFilter.setCount(0);
					}
				}
			}
			
			return response;
		} catch (IMException e) {
			// An IMException raised anywhere in the body is wrapped with the response text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}
}
