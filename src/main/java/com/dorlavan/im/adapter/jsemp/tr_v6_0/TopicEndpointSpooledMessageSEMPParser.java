/*
 * Turns a SEMP reply that lists the spooled messages of one topic endpoint into
 * ManagedObjectDetails entries, and moves the paging position into a SpooledMessageFilter. parse
 * picks a path by body length. Short bodies go through the default parser, and
 * parseSpooledMessages walks the typed RpcReplyDocument. Longer bodies are streamed through the
 * SAX callbacks startElement, characters and endElement, which use boolean flags to route text
 * into builders and emit one entry at each closing spooled-message. Both paths append to
 * m_messages, which getMessages returns and nothing clears, so a second parse on the same instance
 * adds to the first's results.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class TopicEndpointSpooledMessageSEMPParser extends SEMPSAXParser implements SEMPParser
{
	/**
	 * Element names the SAX callbacks react to; the spooled-message opening tag is compared with
	 * exact case at startElement, while every other comparison ignores case.
	 */
	private static final String m_messagesSection = "spooled-messages"; 
	private static final String m_message = "spooled-message";
	private static final String m_messageId = "message-id";
	private static final String m_messageSent = "message-sent";
	private static final String m_replicatedMateMsgId = "replicated-mate-message-id";
	private static final String MORE_COOKIE = "more-cookie";
	private static final String MESSAGEID_INDEX_PARAM = "msg-id";


	/**
	 * Each flag is raised at an element's opening tag and lowered at its closing tag; characters
	 * appends text to the builder of the first raised flag it checks.
	 */
	private boolean m_inMessagesSection = false;
	private boolean m_inMessage = false;
	private boolean m_inMessageId = false;
	private boolean m_inMessageSent = false;
	private boolean m_inReplicatedMateMsgId = false;
	private boolean m_inMoreCookie = false;
	private boolean m_inMessageIdIndexParam = false;

	/**
	 * SAX may deliver one element's text in several chunks, so text is appended here and read only
	 * at the closing spooled-message tag, then emptied for the next message.
	 */
	private StringBuilder m_currMessageId = new StringBuilder();
	private StringBuilder m_currMsgSent = new StringBuilder();
	private StringBuilder m_currReplicatedMateMsgId = new StringBuilder();
	private StringBuilder m_messageIdIndexParam = new StringBuilder();


	private DistinguishedName topicEpDn;
	private JSEMPObject callingObj;
	private Filter filter;

    /**
     * Stays null unless a more-cookie closes with a msg-id inside it; parse treats null as "no
     * further page".
     */
    private BigInteger pagingMessageIdIndex = null;

	private LinkedList<ManagedObjectDetails> m_messages = new LinkedList<ManagedObjectDetails>();


	/**
	 * callingObj is later cast to TopicEndpointSpooledMessage on both parse paths to build each
	 * message's DN, so it must be of that type.
	 */
	public TopicEndpointSpooledMessageSEMPParser(DistinguishedName topicEpDn, JSEMPObject callingObj, Filter filter) throws ParserConfigurationException, SAXException 
	{
		super();
		this.topicEpDn = topicEpDn;
		this.callingObj = callingObj;
		this.filter = filter;
	}

	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException 
			{
		// The base class sees every event first, before the local flags change.
		super.startElement(uri, localName, qName, attributes);

		// The more-cookie branches do not depend on the spooled-messages section, so a cookie
		// outside that section is still read.
		if (qName.equalsIgnoreCase(m_messagesSection)) {
			m_inMessagesSection = true;
		} else if (m_inMessagesSection && qName.equals(m_message)) {
			m_inMessage = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_messageId)) {
			m_inMessageId = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_messageSent)) {
			m_inMessageSent = true;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_replicatedMateMsgId)) {
			m_inReplicatedMateMsgId = true;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			m_inMoreCookie = true;
		} else if (m_inMoreCookie && qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			m_inMessageIdIndexParam = true;
		}
		
			}

	public void endElement(String uri, String localName,
			String qName) throws SAXException 
			{
		super.endElement(uri, localName, qName);

		if (m_inMessage && qName.equalsIgnoreCase(m_messageId)) {
			m_inMessageId = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_messageSent)) {
			m_inMessageSent = false;
		} else if (m_inMessage && qName.equalsIgnoreCase(m_replicatedMateMsgId)) {
			m_inReplicatedMateMsgId = false;
		} else if (qName.equalsIgnoreCase(m_message)) {
			if (m_inMessagesSection) {
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.messageId, new BigInteger(m_currMessageId.toString()));
				attrList.add(AttributeId.messageSent, m_currMsgSent.toString());
				try {
					if (m_currReplicatedMateMsgId.length() == 0) {
						attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
					} else {
						attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(m_currReplicatedMateMsgId.toString()));
					}
				} catch (NumberFormatException e) {
					throw new SAXException(e.getMessage(), e);
				}

				DistinguishedName dn = null;
				try {
					// The DN is derived from the endpoint DN and the attributes so far; its first
					// AVA is then added to the list so the entry also carries its naming
					// attribute, and the name binding is looked up from that DN.
					dn = ((TopicEndpointSpooledMessage)this.callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

					ManagedObjectDetails spooledMsg = new ManagedObjectDetails(nb, dn, attrList);
					m_messages.add(spooledMsg);
				} catch (IMException e) {
					throw new SAXException(e.getMessage(), e);
				}

				// Builders are emptied only when an entry was built; otherwise their text stays
				// for the next message.
				m_currMessageId.delete(0, m_currMessageId.length());
				m_currMsgSent.delete(0, m_currMsgSent.length());
				m_currReplicatedMateMsgId.delete(0, m_currReplicatedMateMsgId.length());
			}
			m_inMessage = false;
		} else if (qName.equalsIgnoreCase(m_messagesSection)) {
			m_inMessagesSection = false;        
		} else if (qName.equalsIgnoreCase(MESSAGEID_INDEX_PARAM)) {
			m_inMessageIdIndexParam = false;
		} else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
			// At a closing more-cookie, the collected msg-id text becomes the paging index, for
			// example "1001" gives 1001. Empty or non-numeric text throws, and the exception is
			// wrapped in SAXException.
			if (m_inMoreCookie) {
				try {
					pagingMessageIdIndex = new BigInteger(m_messageIdIndexParam.toString());
				} catch (Exception e) {
					throw new SAXException(e.getMessage(), e);
				}
				m_messageIdIndexParam.delete(0, m_messageIdIndexParam.length());
			}
			m_inMoreCookie = false;
		}
		

			}

	public void characters(char ch[], int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);

		if(m_inMessageId)
		{
			m_currMessageId.append(ch, start, length);
		}
		else if(m_inMessageSent){
			m_currMsgSent.append(ch, start, length);
		}
		else if(m_inReplicatedMateMsgId){
			m_currReplicatedMateMsgId.append(ch, start, length);
		} else if (m_inMessageIdIndexParam) {
			m_messageIdIndexParam.append(ch, start, length);
		}
	}
	
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException 
	{
		// Bodies under 5000 characters take the typed-document path, and larger ones are streamed
		// through SAX.
		if(response.getBodyAsString().length() < 5000)
		{
			return parseSpooledMessages(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
		else{


			// The base parser is set up with the raw body, while SAX reads a copy that
			// insertAdapterNamespace has changed.
			super.initializeParser(response.getBodyAsString());

			StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
			IM_SEMPProtocolTRAdapterv6_0.insertAdapterNamespace(respBodyBuffer);

			StringReader strreader = new StringReader(respBodyBuffer.toString());

			try {
				mSAXParser.parse(new InputSource(strreader), this);
				// processResponse runs only after SAX has fed every callback.
				processResponse();

                if (filter != null && filter instanceof SpooledMessageFilter) {
                    SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
                    // longValue keeps only the low 64 bits of the BigInteger, so an index within
                    // long range, such as 1001, passes through unchanged.
                    if (pagingMessageIdIndex != null) {
                        pageFilter.setMessageId(pagingMessageIdIndex.longValue());
                    } else {
                        // With no cookie, the message id becomes -1 and any positive count becomes
                        // 0.
                        pageFilter.setMessageId(-1);
                        if (pageFilter.getCount() > 0) {
                            pageFilter.setCount(0);
                        }
                    }
                }

            } catch (Exception e) {
				// Any failure, including SAXExceptions from the callbacks, is rethrown with the
				// namespace-modified body attached.
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			// The returned response carries no document; the parsed messages are read through
			// getMessages.
			return new SEMPProtocolResponse(null);
		}
	}


	public List<ManagedObjectDetails> getMessages() 
	{
		return m_messages;
	}

	protected SEMPProtocolResponse parseSpooledMessages(SEMPProtocolResponse response) throws SEMPParseException 
	{
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		try {
            // With zero topic endpoints the filter is reset the same way as for a missing cookie,
            // and the response is returned without adding any messages; both inner returns give
            // the same result.
            if ( ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() == 0 ) {
                // no response
                if (filter != null && filter instanceof SpooledMessageFilter) {
                    SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
                    pageFilter.setMessageId(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                        return response;
                    }
                }
                return response;

            }

			// Only the first topic endpoint in the reply is read.
			if (replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().sizeOfTopicEndpointArray() > 0) {
				RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 topicEpType =
					replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);

				if (topicEpType.isSetSpooledMessages()) {
					int num = topicEpType.getSpooledMessages().sizeOfSpooledMessageArray();
					for (int i=0; i < num; i++) {
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.messageId, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageId());

						// A missing message-sent element yields NullAttributeValue here, whereas
						// the SAX path stores whatever text was collected, possibly an empty
						// string.
						if (topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfMessageSentArray() > 0) {
							attrList.add(AttributeId.messageSent, topicEpType.getSpooledMessages().getSpooledMessageArray(i).getMessageSentArray(0));
						} else {
							attrList.add(AttributeId.messageSent, NullAttributeValue.onlyInstance);
						}

						if (topicEpType.getSpooledMessages().getSpooledMessageArray(i).sizeOfReplicatedMateMessageIdArray() > 0) {
							attrList.add(AttributeId.replicatedMateMsgId, Long.valueOf(topicEpType.getSpooledMessages().getSpooledMessageArray(i).getReplicatedMateMessageIdArray(0)));
						} else{
							attrList.add(AttributeId.replicatedMateMsgId, NullAttributeValue.onlyInstance);
						}

						DistinguishedName dn = null;
						try {
							dn = ((TopicEndpointSpooledMessage)this.callingObj).generateDN(topicEpDn, com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, attrList);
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

			// parse more-cookie string to get msg-id index value (only if FILTER object is SpooledMessageFilter)
            if (filter != null && filter instanceof SpooledMessageFilter) {
                SpooledMessageFilter pageFilter = (SpooledMessageFilter) filter;
                if (replyDocument.getRpcReply().isSetMoreCookie()) {
                    try {
                        RpcDocument document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        BigInteger msgIdIndex = document.getRpc().getShow().getTopicEndpoint().getMsgId();
                        pageFilter.setMessageId(msgIdIndex.longValue());
                    } catch (XmlException e) {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                }
                else {
                    pageFilter.setMessageId(-1);
                    if (pageFilter.getCount() > 0) {
                        pageFilter.setCount(0);
                    }
                }
            }
		} catch (IMException e) {
			// IMException from DN generation, the name-binding lookup or the filter is rethrown as
			// SEMPParseException carrying the response text.
			throw new SEMPParseException(e.getMessage(), e, response.toString());
		}
		return response;
	}
}
