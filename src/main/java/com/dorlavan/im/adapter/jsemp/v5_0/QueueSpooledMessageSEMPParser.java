/*
 * Converts a SEMP reply that lists a queue's spooled messages into ManagedObjectDetails and moves
 * a paging filter forward, by one of two routes chosen in parse. In the streaming route,
 * startElement raises per-element flags, characters appends text into the buffer whose flag is
 * open, and endElement turns a closing spooled-message into an attribute list, a DN and a list
 * entry. The same endElement also records the msg-id held in a more-cookie. In the bound route,
 * parseSpooledMessages reads the first queue of an already bound reply and fills the same list.
 * Both routes then set the filter's message ID and count, and callers read the results through
 * getMessages once parse returns.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Turns a SEMP reply listing a queue's spooled messages into ManagedObjectDetails, one per
 * message, named under queueDn. It also moves a SpooledMessageFilter to the next page. An instance
 * holds parse state, so it serves one parse at a time.
 */
public class QueueSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser {
	
	//Tokens for parsing response docs
	private static final String m_messagesSection = "spooled-messages";
	private static final String m_message = "spooled-message";
	private static final String m_messageId = "message-id";
	private static final String m_date = "date";
	private static final String m_expiryTime = "expiry-time";
	private static final String m_dmqEligible = "dead-message-queue-eligible";
	private static final String m_contentSize = "content-size";
	private static final String m_attachmentSize = "attachment-size";
	private static final String m_messageSent = "message-sent";
	/**
	 * These two names drive paging: msg-id is only treated as the next-page index while an element
	 * named more-cookie is open.
	 */
	private static final String MORE_COOKIE = "more-cookie";
	private static final String MESSAGEID_INDEX_PARAM = "msg-id";

	// Traverse state booleans
	private boolean m_inMessagesSection = false;
	/**
	 * Each flag is raised when its element opens and lowered when it closes; characters reads them
	 * to decide which buffer gets text, and the section and message flags decide whether a field
	 * tag counts at all.
	 */
	private boolean m_inMessage = false;
	private boolean m_inMessageId = false;
	private boolean m_inDate = false;
	private boolean m_inExpiryTime = false;
	private boolean m_inDmqEligible = false;
	private boolean m_inContentSize = false;
	private boolean m_inAttachementSize = false;
	private boolean m_inMessageSent = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inMessageIdIndexParam = false;

	// Text buffers for parsing string-values
	private StringBuilder m_currMessageId = new StringBuilder();
	private StringBuilder m_currDate = new StringBuilder();
	private StringBuilder m_currExpiryTime = new StringBuilder();
	private StringBuilder m_currDmqEligible = new StringBuilder();
	private StringBuilder m_currContentSize = new StringBuilder();
	private StringBuilder m_currAttSize = new StringBuilder();
	private StringBuilder m_currMsgSent = new StringBuilder();
	private StringBuilder m_messageIdIndexParam = new StringBuilder();

	/**
	 * queueDn is the parent under which every message DN is generated, callingObj supplies
	 * generateDN, and filter is updated only when it is a SpooledMessageFilter.
	 */
	private DistinguishedName queueDn;
	private JSEMPObject callingObj;
	private Filter filter;
	/**
	 * Stays null until a more-cookie closes. Null means the reply has no further pages.
	 */
	private BigInteger pagingMessageIdIndex = null;

	/**
	 * Accumulates across every parse call on this instance and is never cleared here.
	 */
	private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>();

	/**
	 * Only stores its arguments after super(); nothing is parsed here, and a null filter simply
	 * skips every paging update.
	 */
	public QueueSpooledMessageSEMPParser(DistinguishedName queueDn, JSEMPObject callingObj, Filter filter)
			throws ParserConfigurationException, SAXException {
		super();

		this.queueDn = queueDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		// The base handler sees every element first; this class then updates only its own flags.
		super.startElement(uri, localName, qName, attributes);

		// The messages section and more-cookie are recognized at any depth. Message fields count
		// only inside an open spooled-message.
		if (qName.equalsIgnoreCase(m_messagesSection)) {
			m_inMessagesSection = true;
		} else if (m_inMessagesSection && qName.equals(m_message)) {
			m_inMessage = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_messageId)) {
			m_inMessageId = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_date)) {
			m_inDate = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_expiryTime)) {
			m_inExpiryTime = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_dmqEligible)) {
			m_inDmqEligible = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_contentSize)) {
			m_inContentSize = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_attachmentSize)) {
			m_inAttachementSize = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_messageSent)) {
			m_inMessageSent = true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			m_inMessageIdIndexParam = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Field flags are only lowered while a message is open, matching the condition under which
		// startElement raised them.
		if (m_inMessage && qName.equalsIgnoreCase(m_messageId)) {
			m_inMessageId = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_date)) {
			m_inDate = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_expiryTime)) {
			m_inExpiryTime = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_dmqEligible)) {
			m_inDmqEligible = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_contentSize)) {
			m_inContentSize = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_attachmentSize)) {
			m_inAttachementSize = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_messageSent)) {
			m_inMessageSent = false;
		} else if (qName.equalsIgnoreCase(m_message)) {
			if (m_inMessagesSection) {
				AttributeList attrList = new AttributeList();

				// Add mandatory message ID
				attrList.add(AttributeId.messageId, new BigInteger(m_currMessageId.toString()));

				try {
					// A date or expiry time is added only when text was collected. When absent,
					// the attribute is left out rather than set to NullAttributeValue.
					if (m_currDate.length() > 0) {
						String currDateStr = m_currDate.toString();
						// Any failure in DateParser, of whatever type, is caught below and
						// rethrown as SAXException.
						Date currDate = DateParser.parse(currDateStr);
						attrList.add(AttributeId.dateSpooled, currDate);
					}

					if (m_currExpiryTime.length() > 0) {
						String currExpiryTimeStr = m_currExpiryTime.toString();
						Date expiryTime = DateParser.parse(currExpiryTimeStr);
						attrList.add(AttributeId.expiryTime, expiryTime);
					}
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}

				// These two go in as raw text and are added even when the element was missing.
				attrList.add(AttributeId.dmqEligible, m_currDmqEligible.toString());
				attrList.add(AttributeId.messageSent, m_currMsgSent.toString());

				try {
					// On this path the content and attachment sizes must be present and numeric.
					// Empty text makes Double.valueOf throw, which is rethrown as SAXException.
					attrList.add(AttributeId.contentSize, Double.valueOf(m_currContentSize.toString()));
					attrList.add(AttributeId.attachmentSize, Double.valueOf(m_currAttSize.toString()));
				} catch (NumberFormatException e) {
					throw new SAXException(e.getMessage(), e);
				}

				DistinguishedName dn = null;

				try {
					// callingObj must be a QueueSpooledMessage, or this cast throws
					// ClassCastException. The DN is derived from the attributes collected so far,
					// so they must be complete before this call.
					dn = ((QueueSpooledMessage) callingObj)
							.generateDN(queueDn,
									com.dorlavan.im.objects.router.QueueSpooledMessage.class,
									attrList);

					// Add Naming Attribute
					attrList.add(dn.getRDN().getAVA(0));

					// The name binding is looked up from the DN just generated, so it depends on
					// the naming attribute chosen by generateDN.
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);

					// Entries are appended in the order their spooled-message elements close in
					// the reply.
					m_messages.add(spooledMsg);

				} catch (IMException e) {
					throw new SAXException(e.getMessage(), e);
				}

				// Clear all string buffers
				m_currMessageId.delete(0, m_currMessageId.length());
				m_currDate.delete(0, m_currDate.length());
				m_currExpiryTime.delete(0, m_currExpiryTime.length());
				m_currDmqEligible.delete(0, m_currDmqEligible.length());
				m_currContentSize.delete(0, m_currContentSize.length());
				m_currAttSize.delete(0, m_currAttSize.length());
				m_currMsgSent.delete(0, m_currMsgSent.length());
			}

			// Cleared even outside the messages section so later fields are not taken as message
			// fields.
			m_inMessage = false;
		} else if (qName.equalsIgnoreCase(m_messagesSection)) {
			m_inMessagesSection = false;
		} else if (qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			// msg-id closes inside its more-cookie, so its text is complete by the time the cookie
			// closes and is converted.
			m_inMessageIdIndexParam = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// A more-cookie without a numeric msg-id makes new BigInteger throw, and the whole
			// parse fails.
			if (m_inMoreCookie) {
				try {
					// The collected text must be a bare integer; for example msg-id text 5000 sets
					// pagingMessageIdIndex to 5000, while any other characters make BigInteger
					// throw.
					pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}

				// Emptied so a second more-cookie in the same response is not appended to the
				// first.
				m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
			}

			m_inMoreCookie = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The base handler receives the text first; this class then copies it into at most one
		// buffer.
		super.characters(ch, start, length);

		// SAX may deliver one text node in several chunks, so text is appended, not assigned. Only
		// the first open flag in this order receives the text.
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
		} else if (m_inMessageIdIndexParam) {
			// Cookie text reaches this buffer only when msg-id was opened inside a more-cookie, as
			// startElement requires.
			m_messageIdIndexParam.append(ch, start, length);
		}
	}
	
	/**
	 * Each call handles one reply: parsed messages go to m_messages for getMessages and paging
	 * state goes to the filter, so the returned object is not where results are read.
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response)
			throws SEMPParseException {
		// Bodies under 5000 characters are bound as a whole document by the default parser. Larger
		// bodies are streamed through this SAX handler instead. Both paths fill m_messages and
		// update the paging filter the same way.
		if (response.getBodyAsString().length() < 5000) {
			// The small route returns whatever parseSpooledMessages returns, not the empty
			// response built at the end of this method.
			return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}

		super.initializeParser(response.getBodyAsString());

		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		// The SAX parser reads this adjusted copy, not the raw body passed to initializeParser.
		// Any SEMPParseException carries the adjusted text.
		IM_SEMPProtocolAdapterv5_0.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			// Collect the spooled messages through this handler
			mSAXParser.parse(new InputSource(strreader), this);

			// Runs only after the SAX pass has closed every element. By then m_messages and
			// pagingMessageIdIndex hold their final values for this response.
			processResponse();

			// Paging is updated only after the SAX pass and processResponse finish without an
			// exception; any failure above leaves the filter unchanged.
			if (filter != null && filter instanceof SpooledMessageFilter) {
				SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
				// A more-cookie means the reply was truncated, so the next request resumes from
				// its msg-id. For example, msg-id 1234 sets the filter's message ID to 1234.
				// longValue keeps only the low 64 bits of the index.
				if (pagingMessageIdIndex != null) {
					pageFilter.setMessageId(pagingMessageIdIndex.longValue());
				} else {
					// With no more-cookie this is the last page. The message ID becomes -1 and a
					// positive count is reset to 0 to end paging.
					pageFilter.setMessageId(-1L);
					// A count of 0 or less is kept; for example, count 50 becomes 0 while count -1
					// stays -1.
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch (Exception e) {
			// Every failure in the SAX pass or in paging surfaces here as one SEMPParseException.
			// That includes SAXException, NumberFormatException and ClassCastException.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// Return an empty response instance rather than null
		return new SEMPProtocolResponse(null);
	}
	
	// Accessor function for spooled messages
	public List<ManagedObjectDetails> getMessages() {
		// Returns the field itself, not a copy, so the list keeps growing if this instance parses
		// again.
		return m_messages;
	}
	
	/**
	 * Binding-based path for small replies. Missing fields become NullAttributeValue instead of
	 * failing the parse.
	 */
	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response)
			throws SEMPParseException {
		// The cast relies on the bound document being an RpcReplyDocument; anything else throws
		// ClassCastException, which the catch below does not handle.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		try {
			// With no queue in the reply, paging ends at once, just as when there is no
			// more-cookie.
			if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0) {
				if (filter != null && filter instanceof SpooledMessageFilter) {
					SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
					pageFilter.setMessageId(-1L);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
						// Both exits return the response unchanged and add nothing to m_messages.
						return response;
					}
				}
				return response;
			}
			
			// Always true at this point, since a zero count returned above.
			if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() > 0) {
				// Only the first queue in the reply is read. Any further queues are ignored.
				RpcReplyDocument.RpcReply.Rpc.Show.Queue.Queues.Queue2 queueType = replyDocument.getRpcReply().getRpc().getShow().getQueue()
						.getQueues().getQueueArray(0);
	
				// A queue with no spooled-messages element adds no entries but still falls through
				// to the paging update below.
				if (queueType.isSetSpooledMessages()) {
					int num = queueType.getSpooledMessages().sizeOfSpooledMessageArray();
					AttributeList attrList;
					for (int i = 0; i < num; i++) {
						attrList = new AttributeList();
						
						// The ID is taken from the bound value rather than parsed from text as in
						// the SAX route.
						attrList.add(AttributeId.messageId, queueType.getSpooledMessages()
								.getSpooledMessageArray(i).getMessageId());
						
						if (queueType.getSpooledMessages().getSpooledMessageArray(i)
								.sizeOfDateArray() > 0) {
							// Only the first date element is read; when there is none,
							// NullAttributeValue records the attribute as empty, whereas the SAX
							// route leaves it out entirely.
							attrList.add(AttributeId.dateSpooled, queueType.getSpooledMessages()
									.getSpooledMessageArray(i).getDateArray(0).getTime());
						} else {
							attrList.add(AttributeId.dateSpooled, NullAttributeValue.onlyInstance);
						}
						
						if (queueType.getSpooledMessages().getSpooledMessageArray(i)
								.sizeOfExpiryTimeArray() > 0) {
							attrList.add(AttributeId.expiryTime, queueType.getSpooledMessages()
									.getSpooledMessageArray(i).getExpiryTimeArray(0).getTime());
						} else {
							attrList.add(AttributeId.expiryTime, NullAttributeValue.onlyInstance);
						}
						
						if (queueType.getSpooledMessages().getSpooledMessageArray(i)
								.sizeOfDeadMessageQueueEligibleArray() > 0) {
							// The eligibility flag is stored as the toString of its bound value,
							// so it is text here as in the SAX route.
							attrList.add(AttributeId.dmqEligible, queueType.getSpooledMessages()
									.getSpooledMessageArray(i).getDeadMessageQueueEligibleArray(0).toString());
						} else {
							attrList.add(AttributeId.dmqEligible, NullAttributeValue.onlyInstance);
						}
						
						if (queueType.getSpooledMessages().getSpooledMessageArray(i)
								.sizeOfContentSizeArray() > 0) {
							// Double.valueOf turns the first bound size into a Double; a missing
							// size becomes NullAttributeValue instead of failing as it does in the
							// SAX route.
							attrList.add(AttributeId.contentSize, Double.valueOf(queueType.getSpooledMessages()
									.getSpooledMessageArray(i).getContentSizeArray(0)));
						} else {
							attrList.add(AttributeId.contentSize, NullAttributeValue.onlyInstance);
						}
						
						if (queueType.getSpooledMessages().getSpooledMessageArray(i)
								.sizeOfAttachmentSizeArray() > 0) {
							attrList.add(AttributeId.attachmentSize, Double.valueOf(queueType.getSpooledMessages()
									.getSpooledMessageArray(i).getAttachmentSizeArray(0)));
						} else {
							attrList.add(AttributeId.attachmentSize, NullAttributeValue.onlyInstance);
						}
						
						if (queueType.getSpooledMessages().getSpooledMessageArray(i)
								.sizeOfMessageSentArray() > 0) {
							// The bound value is stored as it is, with no conversion to text.
							attrList.add(AttributeId.messageSent, queueType.getSpooledMessages()
									.getSpooledMessageArray(i).getMessageSentArray(0));
						} else {
							attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
						}
						
						
						DistinguishedName dn = null;
						
						try {
							// The DN is derived the same way as in the SAX route, so all six
							// fields above must already be in attrList.
							dn = ((QueueSpooledMessage)callingObj).generateDN(queueDn,
											com.dorlavan.im.objects.router.QueueSpooledMessage.class,
											attrList);
							
							// Add Naming Attribute
							attrList.add(dn.getRDN().getAVA(0));
							
							NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
							ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
							
							m_messages.add(spooledMsg);
							
						} catch (IMException e) {
							// An IMException ends the loop at this message; entries added for
							// earlier messages stay in m_messages.
							throw new SEMPParseException(e.getMessage(), e, response.toString());
						}
					}
				}
			}

			if (filter != null && filter instanceof SpooledMessageFilter) {
				SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
				// A reply without a more-cookie is treated as the last page.
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					try {
						// The more-cookie holds an rpc request. Its show/queue msg-id is the index
						// where the next page starts.
						RpcDocument document = RpcDocument.Factory.parse(
								replyDocument.getRpcReply().getMoreCookie().toString());
						BigInteger msgIdIndex = document.getRpc().getShow().getQueue().getMsgId();
						// Only the show/queue msg-id is taken from the cookie; its other contents
						// are ignored.
						pageFilter.setMessageId(msgIdIndex.longValue());
					} catch (XmlException e) {
						// A cookie that is not valid rpc XML stops paging with a
						// ProcessingFailureException.
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}
				} else {
					// This follows the same end-of-paging rule as the SAX route: message ID -1,
					// and a positive count reset to 0.
					pageFilter.setMessageId(-1L);
					if (pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}
				}
			}
		} catch (IMException e) {
			// An IMException raised anywhere in this block is wrapped with response.toString() as
			// its text, whereas the SAX route attaches the adjusted body.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}

		// The input response is returned as it is; this method's results go only to m_messages and
		// the filter.
		return response;
	}

}
