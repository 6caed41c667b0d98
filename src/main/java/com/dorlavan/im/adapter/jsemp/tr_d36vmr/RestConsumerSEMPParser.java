/*
 * Turns a SEMP reply that lists REST consumers into ManagedObjectDetails entries, and records
 * where the next page of consumers starts. Replies under 5000 characters go through the default
 * document parser and XMLBeans getters in parseRestConsumer. Longer replies are streamed with this
 * class as the SAX handler: startElement and endElement track nesting with boolean flags, and
 * characters appends text into one buffer per field. Closing a detail-info builds one consumer
 * from those buffers and empties them; closing more-cookie copies the following VPN, RDP and
 * consumer names, which setPagingFilter writes into the request filter once the whole document is
 * read. Both paths build each consumer's DN through the router from the VPN, RDP and consumer
 * names, and append to one list read through getRestConsumer; because the flags and buffers are
 * fields, each instance handles one reply at a time.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.Filter;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Parser to specially process REST consumer.
 *
 */
public class RestConsumerSEMPParser extends SEMPSAXParser implements SEMPParser {

    /*  XML show command reply as follows
    <sempReply>
	<rpcReply>
		<rpc>
			<show>
				<message-vpn>
					<rest-consumer-info>
						<detail-info>
							<rest-consumer-header>
								<name>TestAdapterConsumer</name>
								<rdp-name>TestAdapterRdp</rdp-name>
								<vpn-name>TestVPN</vpn-name>
								<enabled>false</enabled>
								<operational-state>false</operational-state>
								<last-failure-reason>admin shutdown</last-failure-reason>
								<last-failure-time>2016-07-28T04:17:23Z</last-failure-time>
								<last-conn-failure-local-endpoint />
								<last-conn-failure-remote-endpoint />
								<last-conn-failure-reason />
								<last-conn-failure-time />
							</rest-consumer-header>
							<local />
							<remote>
								<host />
								<port>80</port>
								<ssl>false</ssl>
								<outgoing-connections-up>0</outgoing-connections-up>
								<outgoing-connections-configured>4</outgoing-connections-configured>
								<max-post-wait-time>30</max-post-wait-time>
								<retry-delay>3</retry-delay>
							</remote>
						</detail-info>
					</rest-consumer-info>
				</message-vpn>
			</show>
		</rpc>
	</rpcReply>
	<more-cookie>
		<rpc>
			<show>
				<message-vpn>
					<following-vpn>TestVPN</following-vpn>
					<following-rdp>TestAdapterRdp</following-rdp>
					<following-consumer>TestAdapterConsumer</following-consumer>
				</message-vpn>
			</show>
		</rpc>
	</more-cookie>
    </sempReply>
   */
    static private final String m_restConsumerInfoSection = "rest-consumer-info";
    /**
     * True between the start and end of rest-consumer-info and gates all detail parsing in
     * startElement and endElement; unexpected elements inside this section raise
     * SAXNotRecognizedException instead of being skipped.
     */
    private boolean m_inRestConsumerInfoSection = false;

    static private final String m_detailInfoSection = "detail-info";
    /**
     * Each detail-info describes one consumer, and its closing tag triggers saveObject; inside
     * rest-consumer-info, any element other than detail-info seen while this is false is rejected.
     */
    private boolean m_inDetailInfoSection = false;

    static private final String m_restConsumerHeaderSection = "rest-consumer-header";
    /**
     * While true, every child must be one of the header fields; the header branch is tested before
     * the remote and local ones, so an unknown tag here is rejected even if it matches a section
     * name.
     */
    private boolean m_inRestConsumerHeaderSection = false;

    static private final String m_remoteSection = "remote";
    /**
     * Only the seven remote field elements, host through retry-delay, are accepted while this is
     * set.
     */
    private boolean m_inRemoteSection = false;

    static private final String m_localSection = "local";
    /**
     * Children of local are accepted but not recorded, and only the closing local tag clears this
     * flag.
     */
    private boolean m_inLocalSection = false;

    /**
     * Each field follows one pattern: the constant is the element name, the m_in flag is true only
     * between its start and end tags, and the StringBuilder collects the text, since SAX may
     * deliver one text node in several characters calls; saveObject reads and empties these
     * buffers.
     */
    static private final String m_consumerName = "name";
    private boolean m_inConsumerName = false;
    private StringBuilder m_currConsumerName = new StringBuilder();

    static private final String m_rdpName = "rdp-name";
    private boolean m_inRdpName = false;
    private StringBuilder m_currRdpName = new StringBuilder();

    static private final String m_vpnName = "vpn-name";
    private boolean m_inVpnName = false;
    private StringBuilder m_currVpnName = new StringBuilder();

    static private final String m_enabled = "enabled";
    private boolean m_inEnabled = false;
    private StringBuilder m_currEnabled = new StringBuilder();

    static private final String m_operationState = "operational-state";
    private boolean m_inOperationState = false;
    private StringBuilder m_currOperationState = new StringBuilder();

    static private final String m_lastFailureReason = "last-failure-reason";
    private boolean m_inLastFailureReason = false;
    private StringBuilder m_currLastFailureReason = new StringBuilder();

    static private final String m_lastFailureTime = "last-failure-time";
    private boolean m_inLastFailureTime = false;
    private StringBuilder m_currLastFailureTime = new StringBuilder();

    static private final String m_lastConnFailureLocalEndpoint = "last-conn-failure-local-endpoint";
    private boolean m_inLastConnFailureLocalEndpoint = false;
    private StringBuilder m_currLastConnFailureLocalEndpoint = new StringBuilder();

    static private final String m_lastConnFailureRemoteEndpoint = "last-conn-failure-remote-endpoint";
    private boolean m_inLastConnFailureRemoteEndpoint = false;
    private StringBuilder m_currLastConnFailureRemoteEndpoint = new StringBuilder();

    static private final String m_lastConnFailureReason = "last-conn-failure-reason";
    private boolean m_inLastConnFailureReason = false;
    private StringBuilder m_currLastConnFailureReason = new StringBuilder();

    static private final String m_lastConnFailureTime = "last-conn-failure-time";
    private boolean m_inLastConnFailureTime = false;
    private StringBuilder m_currLastConnFailureTime = new StringBuilder();

    static private final String m_host = "host";
    private boolean m_inHost = false;
    private StringBuilder m_currHost = new StringBuilder();

    static private final String m_port = "port";
    private boolean m_inPort = false;
    private StringBuilder m_currPort = new StringBuilder();

    static private final String m_ssl = "ssl";
    private boolean m_inSsl = false;
    private StringBuilder m_currSsl = new StringBuilder();

    static private final String m_outgoingConnectionsUp = "outgoing-connections-up";
    private boolean m_inOutgoingConnectionsUp = false;
    private StringBuilder m_currOutgoingConnectionsUp = new StringBuilder();

    static private final String m_outgoingConnectionsConfigured = "outgoing-connections-configured";
    private boolean m_inOutgoingConnectionsConfigured = false;
    private StringBuilder m_currOutgoingConnectionsConfigured = new StringBuilder();

    static private final String m_maxPostWaitTime = "max-post-wait-time";
    private boolean m_inMaxPostWaitTime = false;
    private StringBuilder m_currMaxPostWaitTime = new StringBuilder();

    static private final String m_retryDelay = "retry-delay";
    private boolean m_inRetryDelay = false;
    private StringBuilder m_currRetryDelay = new StringBuilder();

    static private final String MORE_COOKIE = "more-cookie";
    /**
     * The more-cookie block sits outside rest-consumer-info and carries the names of the next
     * consumer to fetch; unlike the detail section, unknown elements inside it are ignored rather
     * than rejected.
     */
    private boolean m_inMoreCookie = false;

    static private final String m_followingConsumer = "following-consumer";
    private boolean m_inFollowingConsumer = false;
    /**
     * The three following buffers collect the VPN, RDP and consumer names from the cookie until
     * savePagingFilter copies them out.
     */
    private StringBuilder m_followingConsumerIndex = new StringBuilder();

    static private final String m_FollowingRdp = "following-rdp";
    private boolean m_inFollowingRdp = false;
    private StringBuilder m_followingRdpIndex = new StringBuilder();

    static private final String m_FollowingVpn = "following-vpn";
    private boolean m_inFollowingVpn = false;
    private StringBuilder m_followingVpnIndex = new StringBuilder();

    /**
     * Cookie values captured when more-cookie closes and held until setPagingFilter runs after the
     * SAX parse; null means no cookie was seen, and they are set back to null once applied.
     */
    private String pagingConsumerIndex = null;
    private String pagingRdpIndex = null;
    private String pagingVpnIndex = null;

    /* Data members */
    private DistinguishedName routerDn;
    /**
     * Together with routerDn, the parent from which generateRestConsumerDN builds the VPN, RDP and
     * consumer DNs.
     */
    private Router router;

    /**
     * Results of both parse paths, one entry per detail-info; nothing in this class clears it, so
     * an instance used for several replies keeps earlier entries, and getRestConsumer hands out
     * this same list object.
     */
    private List<ManagedObjectDetails> m_restConsumer = new ArrayList<ManagedObjectDetails>();

    /* IM paging filter */
    private Filter filter = null;

    /**
     * Only stores its arguments; filter may be null or a non-paging filter, in which case
     * setPagingFilter leaves it untouched.
     */
    public RestConsumerSEMPParser(DistinguishedName routerDn, Router router, Filter filter) throws ParserConfigurationException, SAXException {
        this.routerDn = routerDn;
        this.router = router;
        this.filter = filter;
    }

    /**
     * This method is called everytime we need to parse the element of the SEMP XML.
     * @throws SAXException
     */
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        // Position is tracked with flags rather than a stack. Elements outside rest-consumer-info
        // and more-cookie, such as sempReply, rpc, show and message-vpn, fall through every branch
        // and are ignored. The leaf flags decide where characters puts text, so at most one of
        // them should be set at a time.
        super.startElement(uri, localName, qName, attributes);
        if (qName.equalsIgnoreCase(m_restConsumerInfoSection)) {
            m_inRestConsumerInfoSection = true;
        } else if (m_inRestConsumerInfoSection) {
            // Inside rest-consumer-info the tests run in a fixed order: detail-info first, then
            // the rule that nothing else may appear outside a detail-info, then header, remote and
            // local.
            if (qName.equalsIgnoreCase(m_detailInfoSection)) {
                m_inDetailInfoSection = true;
            } else if (!m_inDetailInfoSection) {
                // For example, a stray element directly under rest-consumer-info throws here and
                // aborts the whole SAX parse, which parse wraps in SEMPParseException.
                throw new SAXNotRecognizedException(qName);
            } else if (qName.equalsIgnoreCase(m_restConsumerHeaderSection)) {
                m_inRestConsumerHeaderSection = true;
            } else if (m_inRestConsumerHeaderSection) {
                // Each header field sets its own flag and characters collects its text until the
                // matching end tag; an empty element such as last-conn-failure-reason sets and
                // clears the flag with no text, leaving its buffer empty.
                if (qName.equalsIgnoreCase(m_consumerName)) {
                    m_inConsumerName = true;
                } else if (qName.equalsIgnoreCase(m_rdpName)) {
                    m_inRdpName = true;
                } else if (qName.equalsIgnoreCase(m_vpnName)) {
                    m_inVpnName = true;
                } else if (qName.equalsIgnoreCase(m_enabled)) {
                    m_inEnabled = true;
                } else if (qName.equalsIgnoreCase(m_operationState)) {
                    m_inOperationState = true;
                } else if (qName.equalsIgnoreCase(m_lastFailureReason)) {
                    m_inLastFailureReason = true;
                } else if (qName.equalsIgnoreCase(m_lastFailureTime)) {
                    m_inLastFailureTime = true;
                } else if (qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint)) {
                    m_inLastConnFailureLocalEndpoint = true;
                } else if (qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint)) {
                    m_inLastConnFailureRemoteEndpoint = true;
                } else if (qName.equalsIgnoreCase(m_lastConnFailureReason)) {
                    m_inLastConnFailureReason = true;
                } else if (qName.equalsIgnoreCase(m_lastConnFailureTime)) {
                    m_inLastConnFailureTime = true;
                } else
                    throw new SAXNotRecognizedException(qName);
            } else if (qName.equalsIgnoreCase(m_remoteSection)) {
                m_inRemoteSection = true;
            } else if (m_inRemoteSection) {
                // Remote children are only reached once the header has closed; an element named
                // host inside the header would fail the header check instead.
                if (qName.equalsIgnoreCase(m_host)) {
                    m_inHost = true;
                } else if (qName.equalsIgnoreCase(m_port)) {
                    m_inPort = true;
                } else if (qName.equalsIgnoreCase(m_ssl)) {
                    m_inSsl = true;
                } else if (qName.equalsIgnoreCase(m_outgoingConnectionsUp)) {
                    m_inOutgoingConnectionsUp = true;
                } else if (qName.equalsIgnoreCase(m_outgoingConnectionsConfigured)) {
                    m_inOutgoingConnectionsConfigured = true;
                } else if (qName.equalsIgnoreCase(m_maxPostWaitTime)) {
                    m_inMaxPostWaitTime = true;
                } else if (qName.equalsIgnoreCase(m_retryDelay)) {
                    m_inRetryDelay = true;
                } else
                    throw new SAXNotRecognizedException(qName);
            } else if (qName.equalsIgnoreCase(m_localSection)) {
                // Local is matched after remote, so a local element nested inside remote is
                // rejected by the remote branch.
                m_inLocalSection = true;
            } else if (m_inLocalSection) {
                // Nothing to process
            } else
                throw new SAXNotRecognizedException(qName);
        } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
            // more-cookie is only recognised outside rest-consumer-info, matching its place after
            // rpcReply in the reply.
            m_inMoreCookie = true;
        } else if (m_inMoreCookie) {
            // Other elements inside the cookie, such as rpc, show and message-vpn, pass without a
            // flag or an error.
            if (qName.equalsIgnoreCase(m_followingConsumer)) {
                m_inFollowingConsumer = true;
            } else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
                m_inFollowingRdp = true;
            } else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
                m_inFollowingVpn = true;
            }
        }

    }

    /**
     * This method is called at the end of parsing an element
     * @throws SAXException
     */
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        // Mirrors startElement: the same flags choose which branch handles the closing tag, and a
        // tag that branch does not expect throws SAXNotRecognizedException. A section's own flag
        // is still true when its end tag arrives, so that end tag is matched inside its own
        // branch, e.g. the remote end tag clears m_inRemoteSection in the remote branch.
        super.endElement(uri, localName, qName);
        if (m_inRestConsumerInfoSection) {
            if (m_inDetailInfoSection) {
                if (m_inRestConsumerHeaderSection) {
                    if (qName.equalsIgnoreCase(m_consumerName)) {
                        m_inConsumerName = false;
                    } else if (qName.equalsIgnoreCase(m_rdpName)) {
                        m_inRdpName = false;
                    } else if (qName.equalsIgnoreCase(m_vpnName)) {
                        m_inVpnName = false;
                    } else if (qName.equalsIgnoreCase(m_enabled)) {
                        m_inEnabled = false;
                    } else if (qName.equalsIgnoreCase(m_operationState)) {
                        m_inOperationState = false;
                    } else if (qName.equalsIgnoreCase(m_lastFailureReason)) {
                        m_inLastFailureReason = false;
                    } else if (qName.equalsIgnoreCase(m_lastFailureTime)) {
                        m_inLastFailureTime = false;
                    } else if (qName.equalsIgnoreCase(m_lastConnFailureLocalEndpoint)) {
                        m_inLastConnFailureLocalEndpoint = false;
                    } else if (qName.equalsIgnoreCase(m_lastConnFailureRemoteEndpoint)) {
                        m_inLastConnFailureRemoteEndpoint = false;
                    } else if (qName.equalsIgnoreCase(m_lastConnFailureReason)) {
                        m_inLastConnFailureReason = false;
                    } else if (qName.equalsIgnoreCase(m_lastConnFailureTime)) {
                        m_inLastConnFailureTime = false;
                    } else if (qName.equalsIgnoreCase(m_restConsumerHeaderSection)) {
                        // Clearing the header flag returns control to the detail-info branch so
                        // remote and local can be matched next.
                        m_inRestConsumerHeaderSection = false;
                    } else
                        throw new SAXNotRecognizedException(qName);
                } else if (m_inLocalSection) {
                    // End tags of anything nested under local are ignored; only the local end tag
                    // ends the section.
                    if (qName.equalsIgnoreCase(m_localSection)) {
                        m_inLocalSection = false;
                    }
                } else if (m_inRemoteSection) {
                    if (qName.equalsIgnoreCase(m_host)) {
                        m_inHost = false;
                    } else if (qName.equalsIgnoreCase(m_port)) {
                        m_inPort = false;
                    } else if (qName.equalsIgnoreCase(m_ssl)) {
                        m_inSsl = false;
                    } else if (qName.equalsIgnoreCase(m_outgoingConnectionsUp)) {
                        m_inOutgoingConnectionsUp = false;
                    } else if (qName.equalsIgnoreCase(m_outgoingConnectionsConfigured)) {
                        m_inOutgoingConnectionsConfigured = false;
                    } else if (qName.equalsIgnoreCase(m_maxPostWaitTime)) {
                        m_inMaxPostWaitTime = false;
                    } else if (qName.equalsIgnoreCase(m_retryDelay)) {
                        m_inRetryDelay = false;
                    } else if (qName.equalsIgnoreCase(m_remoteSection)) {
                        m_inRemoteSection = false;
                    } else
                        throw new SAXNotRecognizedException(qName);
                } else if (qName.equalsIgnoreCase(m_detailInfoSection)) {
                    // saveObject runs before the flag is cleared and reads the buffers filled
                    // since this detail-info began; if it throws, the resulting SAXException ends
                    // the parse.
                    saveObject();
                    m_inDetailInfoSection = false;
                } else
                    throw new SAXNotRecognizedException(qName);

            } else if (qName.equalsIgnoreCase(m_restConsumerInfoSection)) {
                // Only the rest-consumer-info end tag is allowed between detail-info blocks;
                // anything else closing here is rejected.
                m_inRestConsumerInfoSection = false;
            } else
                throw new SAXNotRecognizedException(qName);
        } else if (m_inMoreCookie) {
            // Closing tags inside the cookie that match none of these names, such as rpc or show,
            // are passed over.
            if (qName.equalsIgnoreCase(m_followingConsumer)) {
                m_inFollowingConsumer = false;
            } else if (qName.equalsIgnoreCase(m_FollowingRdp)) {
                m_inFollowingRdp = false;
            } else if (qName.equalsIgnoreCase(m_FollowingVpn)) {
                m_inFollowingVpn = false;
            } else if (qName.equalsIgnoreCase(MORE_COOKIE)) {
                // Save paging filter
                savePagingFilter();
                // savePagingFilter copies the cookie values out before the flag is cleared, but
                // they reach the request filter only when parse calls setPagingFilter after the
                // whole document is read.
                m_inMoreCookie = false;
            }
        }
    }

    /**
     * This method is called to process the value contained within an element
     * @throws SAXException
     */
    public void characters(char ch[], int start, int length) throws SAXException {
        // Text goes to the first buffer whose flag is set; whitespace between elements arrives
        // while no leaf flag is set and is dropped. Appending matters because a parser may split
        // one text node, e.g. TestAdapterConsumer could arrive in two calls.
        super.characters(ch, start, length);
        if (m_inConsumerName) {
            m_currConsumerName.append(ch, start, length);
        } else if (m_inRdpName) {
            m_currRdpName.append(ch, start, length);
        } else if (m_inVpnName) {
            m_currVpnName.append(ch, start, length);
        } else if (m_inEnabled) {
            m_currEnabled.append(ch, start, length);
        } else if (m_inOperationState) {
            m_currOperationState.append(ch, start, length);
        } else if (m_inLastFailureReason) {
            m_currLastFailureReason.append(ch, start, length);
        } else if (m_inLastFailureTime) {
            m_currLastFailureTime.append(ch, start, length);
        } else if (m_inLastConnFailureReason) {
            m_currLastConnFailureReason.append(ch, start, length);
        } else if (m_inLastConnFailureLocalEndpoint) {
            m_currLastConnFailureLocalEndpoint.append(ch, start, length);
        } else if (m_inLastConnFailureRemoteEndpoint) {
            m_currLastConnFailureRemoteEndpoint.append(ch, start, length);
        } else if (m_inLastConnFailureTime) {
            m_currLastConnFailureTime.append(ch, start, length);
        } else if (m_inHost) {
            m_currHost.append(ch, start, length);
        } else if (m_inPort) {
            m_currPort.append(ch, start, length);
        } else if (m_inSsl) {
            m_currSsl.append(ch, start, length);
        } else if (m_inOutgoingConnectionsUp) {
            m_currOutgoingConnectionsUp.append(ch, start, length);
        } else if (m_inOutgoingConnectionsConfigured) {
            m_currOutgoingConnectionsConfigured.append(ch, start, length);
        } else if (m_inMaxPostWaitTime) {
            m_currMaxPostWaitTime.append(ch, start, length);
        } else if (m_inRetryDelay) {
            m_currRetryDelay.append(ch, start, length);
        } else if (m_inFollowingConsumer) {
            m_followingConsumerIndex.append(ch, start, length);
        } else if (m_inFollowingRdp) {
            m_followingRdpIndex.append(ch, start, length);
        } else if (m_inFollowingVpn) {
            m_followingVpnIndex.append(ch, start, length);
        }
    }

    /**
     * The size test uses the body string length, so a 4999-character reply takes the document path
     * and a 5000-character reply is streamed. Either way the consumers end up in m_restConsumer
     * and the filter gets the paging positions; the document path returns the default parser's
     * response, the streamed path a response built with null.
     */
    @Override
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // Small replies go through the document parser, large ones are streamed with SAX
        if (response.getBodyAsString().length() < 5000) {
            return parseRestConsumer(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        } else {
            // The base parser is initialised with the raw body, while the SAX parse below reads
            // the copy that insertAdapterNamespace changes.
            super.initializeParser(response.getBodyAsString());

            // Associate our namespace with our namespace document
            StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
            // insertAdapterNamespace edits the buffer in place, so the text parsed and the text
            // attached to any SEMPParseException are the edited version.
            IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);


            StringReader strreader = new StringReader(respBodyBuffer.toString());
            try {
                // This instance is the handler, so the callbacks above fill m_restConsumer and the
                // cookie fields during this call.
                mSAXParser.parse(new InputSource(strreader), this);
                // processResponse runs before the paging filter is set; if it throws,
                // setPagingFilter is skipped and the filter keeps its previous positions.
                processResponse();
                // Save paging filter
                setPagingFilter();
            } catch (Exception e) {
                // Any exception, including SAXNotRecognizedException from the handlers or
                // NumberFormatException from saveObject, is rewrapped with the edited body.
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }

            return new SEMPProtocolResponse(null);
        }
    }

    /**
     * Returns the live list, so entries added by later parses on this instance appear in it too.
     */
    public List<ManagedObjectDetails> getRestConsumer() {
        return m_restConsumer;
    }


    /**
     * Reads the same data through XMLBeans getters instead of SAX events. It relies on
     * response.getDocument() being an RpcReplyDocument from this adapter's schema; any other
     * document type fails the cast with a ClassCastException that is not caught here.
     */
    protected SEMPProtocolResponse parseRestConsumer(SEMPProtocolResponse response) throws SEMPParseException {
        // Get root element
        sempSchemaTrD36vmr.RpcReplyDocument replyDocument = (sempSchemaTrD36vmr.RpcReplyDocument) (response.getDocument());

        try {
            // Process
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo;
            // The count is read once, and each iteration walks the getter chain again to fetch
            // element i; with no detail-info, num is 0 and only the paging step runs.
            int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfDetailInfoArray();
            for (int i = 0; i < num; ++i) {
                detailInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getDetailInfoArray(i);
                AttributeList attrList = new AttributeList();
                // generateRestConsumerDN below reads msgVpnName, restDeliveryPointName and name
                // from this list as Strings, so processObjectDetails must have added them.
                RestConsumer.processObjectDetails(detailInfo, attrList);
                DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);
                // getAVA(0) of the DN's RDN is added to the attributes, so the entry carries the
                // naming value that appears in its own DN.
                attrList.add(restConsumerDn.getRDN().getAVA(0));
                // The name binding is looked up for the consumer DN through the IMManager
                // singleton and stored with the DN and attributes.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
                m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
            }

            // Save paging filter
            if(replyDocument.getRpcReply().isSetMoreCookie()) {
                RpcDocument document = null;
                try {
                    // The cookie element is turned into text with toString and parsed again as a
                    // standalone RpcDocument to reach following-vpn, following-rdp and
                    // following-consumer.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    String vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpn();
                    String rdpIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdp();
                    String consumerIndex = document.getRpc().getShow().getMessageVpn().getFollowingConsumer();

                    // resetCount is false, so the filter keeps its count while another page
                    // exists.
                    setPagingFilter(vpnIndex, rdpIndex, consumerIndex, false);
                } catch (XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            } else {
                // No cookie means the last page: the three indexes are cleared and a positive
                // count is reset to 0.
                setPagingFilter(null, null, null, true);
            }


        } catch (IMException e) {
            // IMExceptions from DN generation, name binding or cookie handling are rewrapped as
            // SEMPParseException with the response text.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
        return response;
    }

    /**
     * Create a new REST consumer object.
     * @throws SAXException
     */
    public void saveObject() throws SAXException {
        // Builds one consumer from the buffers the SAX callbacks filled. With the sample reply,
        // name is TestAdapterConsumer, enabled text false gives false, port text 80 gives 80,
        // outgoing-connections-configured text 4 gives 4L, and the empty host element gives an
        // empty string.
        try {
            AttributeList attrList = new AttributeList();
            String msgVpnName = m_currVpnName.toString();
            String rdpName = m_currRdpName.toString();
            String consumerName = m_currConsumerName.toString();
            attrList.add(AttributeId.name, consumerName);
            attrList.add(AttributeId.restDeliveryPointName, rdpName);
            attrList.add(AttributeId.msgVpnName, msgVpnName);
            boolean enabledBoolean = false;
            if (m_currEnabled != null)
                enabledBoolean = Boolean.parseBoolean(m_currEnabled.toString());
            boolean operationalStateBoolean = false;
            if (m_currOperationState != null)
                operationalStateBoolean = Boolean.parseBoolean(m_currOperationState.toString());
            boolean sslData = false;
            if (m_currSsl != null)
                sslData = Boolean.parseBoolean(m_currSsl.toString());
            attrList.add(AttributeId.enabledBoolean, enabledBoolean);
            attrList.add(AttributeId.operationalStateBoolean, operationalStateBoolean);
            attrList.add(AttributeId.lastFailureReason, m_currLastFailureReason.toString());
            attrList.add(AttributeId.lastFailureTime, m_currLastFailureTime.toString());
            attrList.add(AttributeId.lastConnFailureLocalEndpoint, m_currLastConnFailureLocalEndpoint.toString());
            attrList.add(AttributeId.lastConnFailureRemoteEndpoint, m_currLastConnFailureRemoteEndpoint.toString());
            attrList.add(AttributeId.lastConnFailureReason, m_currLastConnFailureReason.toString());
            attrList.add(AttributeId.lastConnFailureTime, m_currLastConnFailureTime.toString());
            attrList.add(AttributeId.host, m_currHost.toString());
            // Numeric fields have no such fallback: an empty or missing port, connection count,
            // wait time or retry delay, or one with surrounding whitespace, makes parseInt or
            // parseLong throw NumberFormatException, which the IMException catch does not handle,
            // so it ends the parse.
            attrList.add(AttributeId.port, Integer.parseInt(m_currPort.toString()));
            attrList.add(AttributeId.sslData, sslData);
            attrList.add(AttributeId.restConsumerOutgoingConnsUp, Long.parseLong(m_currOutgoingConnectionsUp.toString()));
            attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, Long.parseLong(m_currOutgoingConnectionsConfigured.toString()));
            attrList.add(AttributeId.maxPostWaitTimeInSeconds, Long.parseLong(m_currMaxPostWaitTime.toString()));
            attrList.add(AttributeId.retryDelayInSeconds, Long.parseLong(m_currRetryDelay.toString()));

            // The DN, the RDN value and the name binding are derived exactly as in
            // parseRestConsumer.
            DistinguishedName restConsumerDn = generateRestConsumerDN(attrList);
            attrList.add(restConsumerDn.getRDN().getAVA(0));
            NameBinding nb = IMManager.onlyInstance.getNameBinding(restConsumerDn);
            m_restConsumer.add(new ManagedObjectDetails(nb, restConsumerDn, attrList));
        } catch (IMException e) {
            // IMException is wrapped in SAXException so it can leave the SAX callback.
            throw new SAXException(e.getMessage(), e);
        }

        // Clean up
        m_currVpnName.delete(0, m_currVpnName.length());
        // Buffers are emptied so the next detail-info starts fresh; without this, a second
        // consumer's name B would be appended to the first name A, giving AB. These lines are
        // skipped when an exception leaves the try, but the parse is then aborted anyway.
        m_currRdpName.delete(0, m_currRdpName.length());
        m_currConsumerName.delete(0, m_currConsumerName.length());
        m_currEnabled.delete(0, m_currEnabled.length());
        m_currOperationState.delete(0, m_currOperationState.length());
        m_currLastFailureReason.delete(0, m_currLastFailureReason.length());
        m_currLastFailureTime.delete(0, m_currLastFailureTime.length());
        m_currLastConnFailureLocalEndpoint.delete(0, m_currLastConnFailureLocalEndpoint.length());
        m_currLastConnFailureRemoteEndpoint.delete(0, m_currLastConnFailureRemoteEndpoint.length());
        m_currLastConnFailureReason.delete(0, m_currLastConnFailureReason.length());
        m_currLastConnFailureTime.delete(0, m_currLastConnFailureTime.length());
        m_currHost.delete(0, m_currHost.length());
        m_currPort.delete(0, m_currPort.length());
        m_currSsl.delete(0, m_currSsl.length());
        m_currOutgoingConnectionsUp.delete(0, m_currOutgoingConnectionsUp.length());
        m_currOutgoingConnectionsConfigured.delete(0, m_currOutgoingConnectionsConfigured.length());
        m_currMaxPostWaitTime.delete(0, m_currMaxPostWaitTime.length());
        m_currRetryDelay.delete(0,m_currRetryDelay.length());
    }

    protected void savePagingFilter() throws SAXException {

        try {
            // A cookie element that was absent or empty gives an empty string here, which
            // setPagingFilter treats as no next page.
            pagingConsumerIndex = m_followingConsumerIndex.toString();
            pagingRdpIndex = m_followingRdpIndex.toString();
            pagingVpnIndex = m_followingVpnIndex.toString();
        } catch (Exception e) {
            throw new SAXException(e.getMessage(), e);
        }
        // Clean up
        m_followingConsumerIndex.delete(0, m_followingConsumerIndex.length());
        // Clearing lets another more-cookie start from empty buffers.
        m_followingRdpIndex.delete(0, m_followingRdpIndex.length());
        m_followingVpnIndex.delete(0, m_followingVpnIndex.length());
    }

    protected void setPagingFilter() {
        // All three indexes must be non-empty, or the reply is treated as the last page. For
        // example, following-vpn TestVPN, following-rdp TestAdapterRdp and following-consumer
        // TestAdapterConsumer are all passed to the filter, which keeps its count.
        if (pagingVpnIndex != null && pagingVpnIndex.length() > 0
                && pagingRdpIndex != null && pagingRdpIndex.length() > 0
                && pagingConsumerIndex != null && pagingConsumerIndex.length() > 0) {
            setPagingFilter(pagingVpnIndex, pagingRdpIndex, pagingConsumerIndex, false);
            // Clearing after use means a later call on this instance with no new cookie falls to
            // the reset branch instead of reusing old positions.
            pagingVpnIndex = null;
            pagingRdpIndex = null;
            pagingConsumerIndex = null;
        } else {
            setPagingFilter(null, null, null, true);
        }
    }

    protected void setPagingFilter(String vpnIndex, String rdpIndex, String consumerIndex, Boolean resetCount) {
        // A filter that is null or not a RestConsumerPagingFilter is left alone, and the paging
        // positions are dropped.
        if (filter != null && filter instanceof RestConsumerPagingFilter) {
            RestConsumerPagingFilter pageFilter = (RestConsumerPagingFilter) filter;
            pageFilter.setVpnIndex(vpnIndex);
            pageFilter.setRdpNameIndex(rdpIndex);
            pageFilter.setConsumerNameIndex(consumerIndex);
            // Reset count to 0 if filter previously set
            if (resetCount && pageFilter.getCount() > 0) {
                pageFilter.setCount(0);
            }
        }

    }

    /**
     * Generate DN for a new REST consumer.
     *
     * @param attrList  Attribute list of the new REST consumer.
     * @return Generated DN.
     * @throws MissingAttributeValueException
     */
    protected DistinguishedName generateRestConsumerDN(AttributeList attrList) throws MissingAttributeValueException {
        // The casts require these three attribute values to be Strings.
        String msgVpnName = (String) attrList.get(AttributeId.msgVpnName).getAttrValue();
        String rdpName = (String) attrList.get(AttributeId.restDeliveryPointName).getAttrValue();
        String consumerName = (String) attrList.get(AttributeId.name).getAttrValue();

        AttributeList dnAttrList = new AttributeList();
        // Three levels are built in order: the VPN DN under routerDn from the VPN name, the RDP DN
        // also under routerDn but with msgVpn set to the VPN DN, then the consumer DN under the
        // RDP DN. For TestVPN, TestAdapterRdp and TestAdapterConsumer, each name goes to its own
        // level in that order.
        dnAttrList.add(AttributeId.name, msgVpnName);
        DistinguishedName vpnDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, dnAttrList);
        // A fresh list per level keeps the previous level's name out of the next generateDN call.
        dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.msgVpn, vpnDn);
        dnAttrList.add(AttributeId.name, rdpName);
        DistinguishedName rdpDn = router.generateDN(routerDn, com.dorlavan.im.objects.router.RestDeliveryPoint.class, dnAttrList);
        dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, consumerName);
        return router.generateDN(rdpDn, com.dorlavan.im.objects.router.RestConsumer.class, dnAttrList);
    }
}
