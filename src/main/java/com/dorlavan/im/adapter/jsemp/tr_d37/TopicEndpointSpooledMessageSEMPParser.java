/*
 * Turns a SEMP reply that lists a topic endpoint's spooled messages into ManagedObjectDetails
 * records, and updates a SpooledMessageFilter so the next request either continues paging or
 * stops. parse chooses a path by body size: short bodies go through the default document parser
 * and parseSpooledMessages, while long ones are streamed through this class's SAX callbacks. In
 * the SAX path, startElement and endElement toggle flags, characters fills the matching buffer,
 * and the close of each spooled-message builds one record. Both paths append to m_messages, which
 * getMessages returns. Both set the filter's message id from the reply's more-cookie, or to -1
 * with a zero count when no cookie is present.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * One instance serves one topic endpoint DN and one filter, and records from every parse call are
 * appended to the same list.
 */
public class TopicEndpointSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser
{
//	the parser that parses SEMP output for topic endpoint spooled messages
	private static final String      m_messagesSection                = "spooled-messages";
	/**
	 * The opening spooled-message tag is matched case-sensitively; every other element name
	 * comparison ignores case.
	 */
	private static final String      m_message                        = "spooled-message";
	private static final String      m_messageId                      = "message-id";
	private static final String      m_messageSent                    = "message-sent";
	private static final String      m_replicatedMateMsgId            = "replicated-mate-message-id";
	/**
	 * more-cookie is recognised anywhere in the reply, but msg-id only counts while a more-cookie
	 * is open.
	 */
	private static final String      MORE_COOKIE                      = "more-cookie";
	private static final String      MESSAGEID_INDEX_PARAM            = "msg-id";

	/**
	 * Flags that track which element is open; characters appends text only to the buffer of the
	 * first flag set, checked in the order message-id, message-sent, replicated mate id, msg-id.
	 */
	private boolean                  m_inMessagesSection              = false;
	private boolean                  m_inMessage                      = false;
	private boolean                  m_inMessageId                    = false;
	private boolean                  m_inMessageSent                  = false;
	private boolean                  m_inReplicatedMateMsgId          = false;
	private boolean                  m_inMoreCookie                   = false;
	private boolean					 m_inMessageIdIndexParam		  = false;
	/**
	 * Text buffers for the current message, emptied after each message inside spooled-messages
	 * becomes a record.
	 */
	private StringBuilder            m_currMessageId                  = new StringBuilder();
	private StringBuilder            m_currMsgSent                    = new StringBuilder();
	private StringBuilder            m_currReplicatedMateMsgId        = new StringBuilder();
	/**
	 * Holds the cookie's msg-id text until more-cookie closes.
	 */
	private StringBuilder			 m_messageIdIndexParam            = new StringBuilder(); 
	
	private DistinguishedName topicEpDn;
	private JSEMPObject callingObj;
	private Filter filter;
	/**
	 * Stays null unless a more-cookie element closes during the SAX pass; parse treats null as
	 * meaning there is no further page.
	 */
	private BigInteger pagingMessageIdIndex = null;
	/**
	 * Output list; the shown code never clears it, so a second parse appends to earlier results.
	 */
	private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>();

	public TopicEndpointSpooledMessageSEMPParser(DistinguishedName topicEpDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException {
		this.topicEpDn = topicEpDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	/**
	 * Only flags change here and text is gathered in characters; a message field flag is set only
	 * while a spooled-message is open, which in turn requires being inside spooled-messages.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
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
			m_inMessageId =  true;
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

	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);
		// Closing tags of the three fields just clear their flag; the record itself is built when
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
				AttributeList attrList = new AttributeList();
				// The message-id text must be a whole number, e.g. "42" becomes BigInteger 42;
				// empty or non-numeric text throws NumberFormatException here, outside the try,
				// and parse wraps it in SEMPParseException.
				attrList.add(AttributeId.messageId,new BigInteger(m_currMessageId.toString()));
				attrList.add(AttributeId.messageSent,(m_currMsgSent.toString()));
				try
				{
					// An empty replicated-mate-message-id is stored as NullAttributeValue, so the
					// attribute is added either way; e.g. "7" becomes Long 7.
					if (m_currReplicatedMateMsgId.length() == 0)
					{
						attrList.add(AttributeId.replicatedMateMsgId,NullAttributeValue.onlyInstance);
					}
					else
					{
						attrList.add(AttributeId.replicatedMateMsgId,Long.valueOf(m_currReplicatedMateMsgId.toString()));
					}
				}
				catch (NumberFormatException e)
				{
					throw new SAXException(e.getMessage(),e);
				}
				DistinguishedName dn = null;
				try
				{
					// The DN is derived from the endpoint DN and the attributes just added, so
					// they must be in attrList first; the first AVA of its RDN is then added back
					// so the record carries its naming attribute.
					dn = ((TopicEndpointSpooledMessage)this.callingObj).generateDN(this.topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
					this.m_messages.add(spooledMsg);
				}
				catch (IMException e)
				{
					throw new SAXException(e.getMessage(),e);
				}			

				// Clearing is required because the buffers only append; without it the next id
				// would be concatenated, e.g. "42" then "43" read as "4243".
				m_currMessageId.delete(0, m_currMessageId.length());
				m_currMsgSent.delete(0, m_currMsgSent.length());
				m_currReplicatedMateMsgId.delete(0, m_currReplicatedMateMsgId.length());

			}
			// A spooled-message that closes outside spooled-messages builds no record and leaves
			// its buffers uncleared.
			m_inMessage = false;
		}
		else if (qName.equalsIgnoreCase(m_messagesSection))
		{
			m_inMessagesSection = false;
		}
		else if (qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			this.m_inMessageIdIndexParam = false;
		}
		else if (qName.equalsIgnoreCase(MORE_COOKIE))
		{
			// Example: a cookie holding msg-id 1234 sets pagingMessageIdIndex to 1234; a cookie
			// with no msg-id text fails BigInteger parsing and becomes a SAXException.
			if (m_inMoreCookie) {
				try {
					this.pagingMessageIdIndex = new BigInteger(this.m_messageIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
	}

	/**
	 * SAX may split one element's text across several calls, so text is appended rather than
	 * assigned.
	 */
	public void characters(char[] chars, int start, int length) throws SAXException 
	{
		super.characters(chars, start, length);
		if (m_inMessageId)
		{
			m_currMessageId.append(chars,start,length);
		}
		else if (m_inMessageSent)
		{
			m_currMsgSent.append(chars,start,length);
		}
		else if (m_inReplicatedMateMsgId)
		{
			this.m_currReplicatedMateMsgId.append(chars,start,length);
		}
		else if (m_inMessageIdIndexParam)
		{
			this.m_messageIdIndexParam.append(chars,start,length);
		}
	}

	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// Length is counted in characters, e.g. 4,999 takes the default path and 5,000 the SAX
		// path.
		if (response.getBodyAsString().length() < 5000) //the response body is small: simple default parsing is ok
			return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));

		//the response body is large: parse the response using this SAX parser
		
		super.initializeParser(response.getBodyAsString());

		// The adapter namespace is inserted into a copy of the body, and that copy is what the SAX
		// parser reads and what a failure reports.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);

		StringReader strreader = new StringReader(respBodyBuffer.toString());
		try {
			this.mSAXParser.parse(new InputSource(strreader), this);
			// Runs after the whole document has been read, so all records are in m_messages before
			// the filter is touched.
			processResponse();

			if (this.filter!= null && this.filter instanceof SpooledMessageFilter)
			{
				SpooledMessageFilter pageFilter = (SpooledMessageFilter)this.filter;
				if (this.pagingMessageIdIndex != null) //the response has the more cookie: next rpc request will fetch more paging data
					pageFilter.setMessageId(this.pagingMessageIdIndex.longValue());
				else    //the response has no more cookie: set the filter for the next rpc to not access more paging data
				{
					// With no cookie this was the last page, so message id -1 is stored whether or
					// not the count was positive.
					pageFilter.setMessageId(-1);
					if (pageFilter.getCount() > 0)  //so that no more paging in the next rpc
						pageFilter.setCount(0);
				}				
			}

		} catch (Exception e) {
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

		// Records are not carried in the returned response; callers read them through getMessages.
		return new SEMPProtocolResponse(null);
	}

	/**
	 * Return the list of spooled messages
	 * @return {@link LinkedList} of {@link ManagedObjectDetails} objects representing spooled messages
	 */
	public List<ManagedObjectDetails> getMessages() {
		return this.m_messages;
	}


	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response) throws SEMPParseException 
	{
		// The default path must supply an RpcReplyDocument; any other document type fails this
		// cast.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		try
		{	
			// With no topic endpoint in the reply, the filter is reset as in the no-cookie case
			// and the method returns before any cookie is read; both inner returns give back the
			// same response.
			if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() == 0) //no message
			{
				if (this.filter!= null && this.filter instanceof SpooledMessageFilter)
				{
					SpooledMessageFilter pageFilter = (SpooledMessageFilter)this.filter;
					pageFilter.setMessageId(-1);

					if (pageFilter.getCount() > 0)
					{
						pageFilter.setCount(0);
						return response;
					}
				}
				return response;						
			}

			if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() > 0) { // get the spooled messages
				// Only the first topic endpoint in the reply is read.
				RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEpType = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
				if (topicEpType.isSetSpooledMessages())
				{
					int num = topicEpType.getSpooledMessages().sizeOfSpooledMessageArray();
					for (int i=0; i < num; i++)
					{
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.messageId,topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());

						// Unlike the SAX path, a missing message-sent becomes NullAttributeValue
						// instead of an empty string.
						if (topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray() > 0)
							attrList.add(AttributeId.messageSent,topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
						else
							attrList.add(AttributeId.messageSent,NullAttributeValue.onlyInstance);

						if (topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfReplicatedMateMessageIdArray() > 0)
							attrList.add(AttributeId.replicatedMateMsgId,Long.valueOf(topicEpType.getSpooledMessages().getSpooledMessageArray(i).getReplicatedMateMessageIdArray(0)));
						else
							attrList.add(AttributeId.replicatedMateMsgId,NullAttributeValue.onlyInstance);

						DistinguishedName dn = null;
						try
						{
							dn = ((TopicEndpointSpooledMessage)this.callingObj).generateDN(this.topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
							attrList.add(dn.getRDN().getAVA(0));
							NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
							ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
							this.m_messages.add(spooledMsg);
						}
						catch (IMException e)
						{
							throw new SEMPParseException(e.getMessage(), e, response.toString());
						}	
					}
				}
			}

			//check if the response contains the more cookie
			if (this.filter!= null && this.filter instanceof SpooledMessageFilter)
			{
				SpooledMessageFilter pageFilter = (SpooledMessageFilter)this.filter;
				if (replyDocument.getRpcReply().isSetMoreCookie())
				{	
					try {
						// The cookie text is parsed as an rpc request document, and its
						// show/topic-endpoint msg-id, e.g. 1234, becomes the filter's start id; an
						// XmlException surfaces as ProcessingFailureException.
						RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
						BigInteger msgIdIndex = document.getRpc().getShow().getTopicEndpoint().getMsgId();
						pageFilter.setMessageId(msgIdIndex.longValue()); //update the filter so that the next rpc will fetch more paging data
					} catch (XmlException e) {
						throw new ProcessingFailureException("Cannot parse more cookies", e);
					}

				}
				else
				{
					pageFilter.setMessageId(-1);
					if (pageFilter.getCount() > 0)
						pageFilter.setCount(0);
				}				
			}

			// The input response is returned unchanged, and the records stay in m_messages.
			return response;			

		}
		catch (IMException e)
		{
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
	}		
}
