/*
 * Sends a SEMP request as an HTTP body, rewriting parts of the request text first, and returns the
 * parsed reply. sendRequest serializes the request and swaps a namespace string for a version
 * string. When the document is an RpcDocument, it then passes the text through sixteen private
 * handlers in a fixed order; each takes the text and returns it, possibly edited. Each handler
 * walks the typed bean tree with null checks to find which command form is present, and for each
 * value it finds it calls modifyElement with the plain value, its XML text and one of the tag
 * triples declared above. The edited text goes to the request listener, the reply's status headers
 * are checked, and the body is parsed by the request's own parser or by the static
 * DefaultSEMPParser, which every adapter instance shares.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

import com.dorlavan.common.protocol.ProtocolAdapter;
import com.dorlavan.common.protocol.ProtocolRequest;
import com.dorlavan.common.protocol.ProtocolResponse;
import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.channel.http.HTTPProtocolMessageConstants;
import com.dorlavan.im.channel.http.HTTPProtocolRequest;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.channel.http.HTTPRequestException;
import com.dorlavan.im.channel.http.HttpAuthenticationException;
import com.dorlavan.semp.SEMPException;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolRequest;

import sempSchemaTrD34.RpcDocument;

/**
 * HTTP request encoder and decoder implementation for SEMP d-34.
 */
public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants {
    
    /**
     * One parser instance shared by every adapter of this class; it is used only when a request
     * carries no parser of its own.
     */
    public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();   
    /**
     * Each rewritten element comes as a triple: the opening tag, the closing tag and the
     * self-closing form. All three go to modifyElement together, so an element can be matched
     * whichever way it was serialized.
     */
    public static final String TOPIC_STR_START = "<topic-str>";
    /**
     * The three <topic-str> constants are passed together only by handleSolCacheRequest, for a
     * cache-cluster topic that is either being added or sits under "no".
     */
    public static final String TOPIC_STR_END = "</topic-str>";
    public static final String TOPIC_STR_START_END = "<topic-str/>";
    /**
     * The <topic-string> triple is used only by the show cache-instance branch of
     * handleSolCacheRequest. Cache-cluster topics use the separate <topic-str> triple.
     */
    public static final String TOPIC_STRING_START = "<topic-string>";
    public static final String TOPIC_STRING_END = "</topic-string>";
    public static final String TOPIC_STRING_START_END = "<topic-string/>";
    /**
     * The follow-local and follow-global triples are each used once, both in the show
     * cache-cluster branch of handleSolCacheRequest.
     */
    public static final String FOLLOW_LOCAL_TOPIC_STRING_START = "<follow-local-topic-string>";
    public static final String FOLLOW_LOCAL_TOPIC_STRING_END = "</follow-local-topic-string>";
    public static final String FOLLOW_LOCAL_TOPIC_STRING_START_END = "<follow-local-topic-string/>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_START = "<follow-global-topic-string>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_END = "</follow-global-topic-string>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_START_END = "<follow-global-topic-string/>";
    /**
     * The <topic-pattern> triple is used twice, for the show cache-cluster and show cache-instance
     * forms.
     */
    public static final String TOPIC_PATTERN_START = "<topic-pattern>";
    public static final String TOPIC_PATTERN_END = "</topic-pattern>";
    public static final String TOPIC_PATTERN_START_END = "<topic-pattern/>";
    /**
     * The <name> triple is passed by six handlers: clear, queue, ACL profile, client-username,
     * bridge and replication. A single sendRequest call can therefore offer <name> to
     * modifyElement more than once, each time with a different bean value.
     */
    public static final String NAME_STR_START = "<name>";
    public static final String NAME_STR_END = "</name>";
    public static final String NAME_STR_START_END = "<name/>";
    /**
     * The <topic> triple carries queue subscriptions, admin and top-level sequenced topics,
     * replicated topics and bridge remote subscription topics.
     */
    public static final String QUEUE_TOPIC_START = "<topic>";
    public static final String QUEUE_TOPIC_END = "</topic>";
    public static final String QUEUE_TOPIC_START_END = "<topic/>";
    /**
     * The <queue-name-index-param> triple is used only by the show queue branch of
     * handleQueueRequest.
     */
    public static final String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
    public static final String QUEUE_NAME_INDEX_END = "</queue-name-index-param>";
    public static final String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";
    /**
     * Every handler except handleVpnReplicationRequest passes the <vpn-name> triple. One request's
     * <vpn-name> may therefore be offered to modifyElement by several handlers in turn, each
     * working on the text the previous one returned.
     */
    public static final String VPN_NAME_STR_START = "<vpn-name>";
    public static final String VPN_NAME_STR_END = "</vpn-name>";
    public static final String VPN_NAME_STR_START_END = "<vpn-name/>";
    /**
     * The <queue-name> triple is used only for the delete-messages queue under admin
     * message-spool.
     */
    public static final String QUEUE_NAME_STR_START = "<queue-name>";
    public static final String QUEUE_NAME_STR_END = "</queue-name>";
    public static final String QUEUE_NAME_STR_START_END = "<queue-name/>";
    /**
     * The <value> triple is used only for the property value of a top-level jndi queue.
     */
    public static final String VALUE_STR_START = "<value>";
    public static final String VALUE_STR_END = "</value>";
    public static final String VALUE_STR_START_END = "<value/>";
    /**
     * The <subscription-topic> triple is used only by the show bridge branch of
     * handleVpnBridgeRequest.
     */
    public static final String SUBSCRIPTION_INDEX_START = "<subscription-topic>";
    public static final String SUBSCRIPTION_INDEX_END = "</subscription-topic>";
    public static final String SUBSCRIPTION_INDEX_START_END = "<subscription-topic/>";
    /**
     * The <vpn-name-pattern> triple is used only by the show bridge branch. It is kept apart from
     * the <vpn-name> triple that the other bridge forms use.
     */
    public static final String LOCAL_VPN_NAME_STR_START = "<vpn-name-pattern>";
    public static final String LOCAL_VPN_NAME_STR_END = "</vpn-name-pattern>";
    public static final String LOCAL_VPN_NAME_STR_START_END = "<vpn-name-pattern/>";
    /**
     * Only the opening tag is needed. handleVpnBridgeRequest uses it only to find where the remote
     * block starts in the request text.
     */
    public static final String REMOTE_START = "<remote>";
    /**
     * The <username> triple is used by the create, top-level and no client-username forms, and by
     * show client.
     */
    public static final String USERNAME_STR_START = "<username>";
    public static final String USERNAME_STR_END = "</username>";
    public static final String USERNAME_STR_START_END = "<username/>";
    /**
     * The fp-client-username constants are passed only by the show client-profile branch.
     */
    public static final String FP_CLIENT_USERNAME_START = "<fp-client-username>";
    public static final String FP_CLIENT_USERNAME_END = "</fp-client-username>";
    public static final String FP_CLIENT_USERNAME_START_END = "<fp-client-username>";
    /**
     * The <username-index-param> triple is used only by show client-username.
     */
    public static final String USERNAME_INDEX_START = "<username-index-param>";
    public static final String USERNAME_INDEX_END = "</username-index-param>";
    public static final String USERNAME_INDEX_START_END = "<username-index-param/>";
    /**
     * The <queue-name-param> triple is also used only by show client-username.
     */
    public static final String QUEUE_NAME_PARAM_START = "<queue-name-param>";
    public static final String QUEUE_NAME_PARAM_END = "</queue-name-param>";
    public static final String QUEUE_NAME_PARAM_START_END = "<queue-name-param/>";
    /**
     * The ft-topic-name and ft-vpn-name constants are used only by the show replicated-topic
     * branch of handleReplicatedTopicRequest.
     */
    public static final String FT_TOPIC_NAME_START = "<ft-topic-name>";
    public static final String FT_TOPIC_NAME_END = "</ft-topic-name>";
    public static final String FT_TOPIC_NAME_START_END = "<ft-topic-name>";
    public static final String FT_VPN_NAME_START = "<ft-vpn-name>";
    public static final String FT_VPN_NAME_END = "</ft-vpn-name>";
    public static final String FT_VPN_NAME_START_END = "<ft-vpn-name>";
    /**
     * The <topic-index-param> triple is used only by show sequenced-topic.
     */
    public static final String TOPIC_INDEX_START = "<topic-index-param>";
    public static final String TOPIC_INDEX_END = "</topic-index-param>";
    public static final String TOPIC_INDEX_START_END = "<topic-index-param/>";
    
    /**
     * {@inheritDoc}
     */
    public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException {
        // Assigned inside the try. The catch always throws, so the response is definitely set once
        // control gets past it.
        HTTPProtocolResponse response;
        // The debug check stops the whole request document being turned into a string when debug
        // tracing is off.
        if (Trace.isDebugEnabled(this)) {
            // The request must be a SEMPProtocolRequest; this cast and the later ones rely on it.
            // This cast sits before the try, so when debug is on, a request of another type ends
            // the call with ClassCastException instead of a SEMPException.
            Trace.debug(this, "SEMP Request:\n" + ((SEMPProtocolRequest)request).getDocument().toString());
        }
        // One try covers text building, sending and the status check. An encoding error, a
        // listener failure, a response of the wrong type and a non-200 status all leave the method
        // the same way.
        try {
            // String.replace swaps every literal occurrence, not just the first. This runs before
            // the handlers, so each handler works on text that already has the version string in
            // place.
            String reqString = ((Object)request).toString().replace(IM_SEMPProtocolTRAdapterd34.NamespaceString,
                    IM_SEMPProtocolTRAdapterd34.SempVersionString);
            // Only RpcDocument requests get element rewrites. Any other document is sent with just
            // the namespace swap.
            if (((SEMPProtocolRequest)request).getDocument() instanceof RpcDocument) {
               // The handlers read every value from this bean, not from reqString. The values they
               // give modifyElement therefore stay the same however earlier handlers edited the
               // text.
               RpcDocument rpcDoc = (RpcDocument)((SEMPProtocolRequest)request).getDocument();
               // Each handler gets the string as the previous one left it. Several handlers target
               // the same tags (<vpn-name>, <name>, <topic>), so keep this order in mind when
               // adding or moving a handler. Inside each handler, a null from modifyElement leaves
               // the text unchanged.
               reqString = handleAdminRequest(rpcDoc, reqString);
               reqString = handleClearRequest(rpcDoc, reqString);
               // handleMessageSpoolRequest, handleQueueRequest and handleSequencedTopicRequest all
               // read the top-level message-spool element. They rewrite <vpn-name>, <name> and
               // <topic> respectively, so one message-spool request can be edited by all three.
               reqString = handleMessageSpoolRequest(rpcDoc, reqString);
               // handleMessageVpnRequest rewrites the message-vpn's <vpn-name>.
               // handleVpnReplicationRequest and handleReplicatedTopicRequest later read deeper
               // replication elements of the same message-vpn and edit <name> and <topic>.
               reqString = handleMessageVpnRequest(rpcDoc, reqString);
               reqString = handleSolCacheRequest(rpcDoc, reqString);
               reqString = handleQueueRequest(rpcDoc, reqString);
               reqString = handleTopicEndpointRequest(rpcDoc, reqString);
               reqString = handleAclProfileRequest(rpcDoc, reqString);
               reqString = handleClientUsernameRequest(rpcDoc, reqString);
               // handleClientRquest covers only show client. It passes the <vpn-name> and
               // <username> triples, both of which the client-username handler just before it also
               // uses.
               reqString = handleClientRquest(rpcDoc, reqString);
               reqString = handleClientProfileRequest(rpcDoc, reqString);
               reqString = handleJndiRquest(rpcDoc, reqString);
               // handleVpnBridgeRequest is the only handler that passes a start offset to
               // modifyElement. It computes that offset from the text as every earlier handler has
               // left it.
               reqString = handleVpnBridgeRequest(rpcDoc, reqString);
               reqString = handleVpnReplicationRequest(rpcDoc, reqString);
               // The sequenced and replicated topic handlers run last, so their <topic> and
               // <vpn-name> edits see the text after every other handler's edits.
               reqString = handleSequencedTopicRequest(rpcDoc, reqString);
               reqString = handleReplicatedTopicRequest(rpcDoc, reqString);
            }
            // The body is encoded as UTF-8 and passed to the registered request listener under the
            // "SEMP" label. The listener's result is cast to HTTPProtocolResponse, and any failure
            // here is wrapped by the catch below.
            response = (HTTPProtocolResponse) notifyProtocolRequestListener(new HTTPProtocolRequest(
                    "SEMP", reqString.getBytes("UTF-8")));

            // Status code and status text come back as header strings, so the success test
            // compares against the text "200", not an int.
            String respCode = (String)response.getHeaderValue("responseCodeInt");
            // statusText is used only inside exception messages; if the header is missing it
            // appears there as "null". respCode, read just above, is needed for the comparison. If
            // the responseCodeInt header is missing, respCode is null, the equals call throws
            // NullPointerException, and the catch below wraps it like any other failure.
            String statusText = (String)response.getHeaderValue("responseStatusStr");
            // Special-case the authentication response
            if (!respCode.equals("200")) {
                // A 401 gets its own exception type so an authentication failure stays distinct
                // from other HTTP errors. It still leaves this method as the cause of a
                // SEMPException.
                if (respCode.equals("401")) {
                    // For example, a 401 with status text "Unauthorized" produces the message "401
                    // - Unauthorized". That message then becomes the cause of the SEMPException.
                    throw new HttpAuthenticationException(respCode + " - " + statusText);
                } else {
                    // For any other non-200 status, the presence of a server header picks the
                    // message. Without one, the status code and text are reported. With one, the
                    // error names that server as not being a router.
                    String server = (String)response.getHeaderValue("responseServerStr");
                    // getHeaderValue returns an Object that is cast to String. A reply without a
                    // responseServerStr header gives null here, and the error then reports the
                    // status code and text.
                    if (server == null) {
                        // For example, a 500 reply with status text "Internal Server Error" and no
                        // server header yields "500 - Internal Server Error".
                        throw new HTTPRequestException(respCode + " - " + statusText);
                    }
                    // Request failed....
                    throw new HTTPRequestException("Not communicating with a router - server: "+server);
                }

            }
        } catch (Throwable e) {
            // Every failure while building, sending or checking the request leaves as a
            // SEMPException wrapping the original throwable. That includes the HTTP exceptions
            // thrown just above.
            throw new SEMPException(e);
        }
        
        // Control reaches this point only when respCode was "200". Every other outcome of the
        // block above left through the catch, so response is set and successful here.
        if (Trace.isDebugEnabled(this)) {
            // The body is turned into a string only when debug is on, so a normal call does no
            // extra work for logging.
            Trace.debug(this, "SEMP Response:\n" + response.getBodyAsString());
        }
        
        // Now process the body
        SEMPProtocolRequest sempRequest = (SEMPProtocolRequest)request;
        // A parser set on the request takes precedence over the shared default.
        SEMPParser parser = sempRequest.getParser();
        // Requests built without their own parser fall back to the one static instance. Calls from
        // every adapter of this class that lack a parser go through that same object.
        if(parser == null) {
            parser = DefaultSEMPParser;
        }
        try {
            // The parser receives the whole HTTP response, not just its body text. Its result is
            // returned unchanged as the result of sendRequest.
            return parser.parse(response);
        } catch (SEMPParseException e) {
            // Parse failures caused by a missing object or a failed authentication are re-raised
            // as a SEMPException. It carries the cause's own message and the cause itself, so
            // callers can inspect it directly. Every other parse failure is rethrown unchanged.
            if (e.getCause() != null && 
                (e.getCause() instanceof NoSuchObjectInstanceException
                    || e.getCause() instanceof AuthenticationFailureException)) {
                throw new SEMPException(e.getCause().getMessage(), e.getCause());
            }
            throw e; 
        }
    }

    /**
     * Rewrites only <vpn-name>. A top-level message-spool command takes precedence; the show
     * message-spool form is considered only when the first does not match.
     */
    private String handleMessageSpoolRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // All three links must be non-null for the first form to apply. For example, a request
        // holding message-spool with vpn-name v1 and also show message-spool with vpn-name v2
        // rewrites only v1, because the else-if is then skipped.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getMessageSpool() != null &&
                rpcDoc.getRpc().getMessageSpool().getVpnName() != null) {
             // getVpnName gives the plain string, and xgetVpnName().xmlText() gives the XmlBeans
             // serialized text of the same value, where characters such as & appear escaped. Both
             // go to modifyElement with the tags, and every handler call below follows this same
             // pattern.
             String vpnStr = rpcDoc.getRpc().getMessageSpool().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getMessageSpool() != null &&
                rpcDoc.getRpc().getShow().getMessageSpool().getVpnName() != null) {
             String vpnStr = rpcDoc.getRpc().getShow().getMessageSpool().getVpnName();
             // The show form's bean supplies both the plain value and its XML text, exactly as in
             // the first branch.
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        }
        // When neither form matches, the text passed in is returned as it was.
        return reqString;
    }
    
    /**
     * Each rewrite in the handlers passes modifyElement the value as read from the bean, the
     * bean's XML text for the same value, and the tag triple to look for. Admin commands are taken
     * in this order of precedence: client, then distributed-cache, then message-spool. Only the
     * first one present with the needed values is rewritten.
     */
    private String handleAdminRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Nothing is rewritten unless the rpc has an admin element. The three inner branches then
        // choose one admin command.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getAdmin() != null) {
            // The client branch also needs a vpn-name. An admin client without one falls through
            // to the distributed-cache test instead of ending the chain.
            if (rpcDoc.getRpc().getAdmin().getClient() != null &&
                rpcDoc.getRpc().getAdmin().getClient().getVpnName() != null) {
                 String vpnStr = rpcDoc.getRpc().getAdmin().getClient().getVpnName();
                 String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getAdmin().getDistributedCache() != null &&
                    rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName() != null) {
                 // Only the distributed-cache vpn-name is rewritten. Other parts of an admin
                 // distributed-cache command are left as serialized.
                 String vpnStr = rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName();
                 String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getAdmin().getMessageSpool() != null) {
                // The message-spool branch is entered on the element alone. It then runs three
                // independent checks, so its vpn-name, delete-messages queue and sequenced topic
                // can all be rewritten in one call, in that order.
                if (rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName() != null) {
                    String vpnStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName();
                    String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                }
                // The delete-messages queue is carried in <queue-name>, not <name>, so it uses its
                // own tag triple.
                if (rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages() != null &&
                        rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName() != null) {
                    // The queue name reaches modifyElement after any vpn-name edit above, so it
                    // works on the text that edit produced.
                    String queueStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName();
                    String newReqString = modifyElement(reqString, queueStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().xgetQueueName().xmlText(), QUEUE_NAME_STR_START, QUEUE_NAME_STR_END, QUEUE_NAME_STR_START_END);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                }
                // Sequenced topics under admin message-spool are rewritten here.
                // handleSequencedTopicRequest covers the non-admin message-spool forms later.
                if (rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic() != null &&
                        rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic() != null) {
                    // The topic comes from the admin message-spool path. It is distinct from the
                    // top-level message-spool sequenced topic that handleSequencedTopicRequest
                    // reads.
                    String topicStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic();
                    String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                }
            }
        }
        // The text is returned with whatever admin edits applied, or unchanged when the rpc had no
        // admin element.
        return reqString;
    }
    
    /**
     * Clear commands are taken in this order of precedence: cache-instance, client,
     * client-username, message-vpn, queue, topic-endpoint. Only the first matching one is
     * rewritten.
     */
    private String handleClearRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // A clear element must exist. Its first sub-command that matches, as listed in the method
        // comment, is the only one rewritten.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getClear() != null) {
            // The cache-instance form requires a vpn-name. Without one the chain moves on to the
            // client test.
            if (rpcDoc.getRpc().getClear().getCacheInstance() != null &&
                rpcDoc.getRpc().getClear().getCacheInstance().getVpnName() != null) {
                 String vpnStr = rpcDoc.getRpc().getClear().getCacheInstance().getVpnName();
                 String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getClear().getClient() != null &&
                    rpcDoc.getRpc().getClear().getClient().getVpnName() != null) {
                 // A clear client contributes only its vpn-name. Any client identity under it is
                 // not touched here.
                 String vpnStr = rpcDoc.getRpc().getClear().getClient().getVpnName();
                 String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getClear().getClientUsername() != null) {
                // The client-username branch is entered on the element alone. Its name and
                // vpn-name are then checked separately, so a clear client-username with only a
                // name rewrites just <name>.
                if (rpcDoc.getRpc().getClear().getClientUsername().getName() != null) {
                    String nameStr = rpcDoc.getRpc().getClear().getClientUsername().getName();
                    String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClear().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                }
                // The vpn-name edit runs on the text after the <name> edit, whether or not that
                // edit changed anything.
                if (rpcDoc.getRpc().getClear().getClientUsername().getVpnName() != null) {
                    String vpnStr = rpcDoc.getRpc().getClear().getClientUsername().getVpnName();
                    String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                }
            } else if (rpcDoc.getRpc().getClear().getMessageVpn() != null &&
                    rpcDoc.getRpc().getClear().getMessageVpn().getVpnName() != null) {
                 // A clear message-vpn requires its vpn-name and rewrites only that.
                 String vpnStr = rpcDoc.getRpc().getClear().getMessageVpn().getVpnName();
                 String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getClear().getQueue() != null) {
                // Clear queue follows the client-username pattern: the branch is taken on the
                // queue element, then name and vpn-name are independent edits.
                if (rpcDoc.getRpc().getClear().getQueue().getName() != null) {
                    String nameStr = rpcDoc.getRpc().getClear().getQueue().getName();
                    String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClear().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                }
                // The queue's vpn-name is rewritten after its name.
                if (rpcDoc.getRpc().getClear().getQueue().getVpnName() != null) {
                    String vpnStr = rpcDoc.getRpc().getClear().getQueue().getVpnName();
                    String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                }
            } else if (rpcDoc.getRpc().getClear().getTopicEndpoint() != null &&
                    rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName() != null) {
                 // Topic-endpoint is the last clear form tried. It is reached only when none of
                 // the earlier clear sub-commands matched.
                 String vpnStr = rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName();
                 String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            }         
        }
        // Returns the text after at most one clear sub-command's edits.
        return reqString;
    }
    
    /**
     * The cache forms are tried in this order: create distributed-cache, top-level
     * distributed-cache, no distributed-cache, show distributed-cache, show cache-cluster, show
     * cache-instance. Only the first that matches is rewritten.
     */
    private String handleSolCacheRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Create distributed-cache needs every link down to its vpn-name. If the vpn-name is
        // missing, the top-level distributed-cache test runs next.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getCreate() != null &&
                rpcDoc.getRpc().getCreate().getDistributedCache() != null &&
                rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName() != null) {
             String vpnStr = rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getDistributedCache() != null) {
            // This branch is taken whenever a top-level distributed-cache element exists, even
            // without a vpn-name. In that case the no and show forms further down are not
            // consulted for this request.
            if (rpcDoc.getRpc().getDistributedCache().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getDistributedCache().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // Under a cache-cluster, a topic to add and a topic under "no" are alternatives. Both
            // use <topic-str>, and only the add form is checked first.
            if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null &&
                rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic() != null &&
                rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr() != null) {
                 // The add form needs the cache-cluster, its topic and the topic-str all present.
                 // Failing any of these, the no form is tested.
                 String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr();
                 String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null &&
                    rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo() != null &&
                    rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic() != null &&
                    rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr() != null) {
                 // The topic under "no" uses the same <topic-str> tags as the add form. The two
                 // differ only in the bean path the value is read from.
                 String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr();
                 String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getNo() != null &&
                rpcDoc.getRpc().getNo().getDistributedCache() != null &&
                rpcDoc.getRpc().getNo().getDistributedCache().getVpnName() != null) {
             // No distributed-cache rewrites only its vpn-name, and only when no create or
             // top-level distributed-cache element matched first.
             String vpnStr = rpcDoc.getRpc().getNo().getDistributedCache().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
         if (newReqString != null) {
            reqString = newReqString;
         }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getDistributedCache() != null &&
                rpcDoc.getRpc().getShow().getDistributedCache().getVpnName() != null) {
             // Show distributed-cache requires a vpn-name. Without one, the show cache-cluster
             // test runs next.
             String vpnStr = rpcDoc.getRpc().getShow().getDistributedCache().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getCacheCluster() != null) {
            // Show cache-cluster is entered on the element alone. Its vpn-name and the three topic
            // filters below are then independent edits, applied in order.
            if (rpcDoc.getRpc().getShow().getCacheCluster().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getCacheCluster().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // Follow-local topic, follow-global topic and topic pattern are independent filters.
            // Each one present is rewritten with its own tag triple.
            if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString() != null) {
                // The follow-local value goes with its own triple, so it cannot be mixed up with
                // the follow-global value rewritten next.
                String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingLocalTopicString().xmlText(), FOLLOW_LOCAL_TOPIC_STRING_START, FOLLOW_LOCAL_TOPIC_STRING_END, FOLLOW_LOCAL_TOPIC_STRING_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // This edit runs on the text after the follow-local edit.
            if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingGlobalTopicString().xmlText(), FOLLOW_GLOBAL_TOPIC_STRING_START, FOLLOW_GLOBAL_TOPIC_STRING_END, FOLLOW_GLOBAL_TOPIC_STRING_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The topic pattern is the last cache-cluster filter rewritten.
            if (rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getCacheInstance() != null) {
            // Show cache-instance is the final form tried and is entered on the element alone. Its
            // vpn-name, topic-string and topic-pattern are independent edits.
            if (rpcDoc.getRpc().getShow().getCacheInstance().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getCacheInstance().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // Cache-instance topics are carried in <topic-string>, while cache-cluster topics use
            // <topic-str>. The two triples are not interchangeable.
            if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicString() != null) {
                // The topic-string edit runs after the vpn-name edit above.
                String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicString();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicString().xmlText(), TOPIC_STRING_START, TOPIC_STRING_END, TOPIC_STRING_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The topic pattern uses the same <topic-pattern> triple as the cache-cluster case.
            if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after the edits of the one cache form that matched, or unchanged.
        return reqString;
    }
    
    /**
     * Queue commands under message-spool are tried as create, then queue, then no queue. The show
     * queue form is tried last. Only the first match is rewritten.
     */
    private String handleQueueRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Create queue under message-spool needs every link down to the queue name. Only that
        // <name> is rewritten.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getMessageSpool() != null &&
                rpcDoc.getRpc().getMessageSpool().getCreate() != null &&
                rpcDoc.getRpc().getMessageSpool().getCreate().getQueue() != null &&
                rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName() != null) {
             // The queue name goes with the <name> triple, the same one used by clear queue and
             // show queue.
             String nameStr = rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getMessageSpool() != null &&
                rpcDoc.getRpc().getMessageSpool().getQueue() != null &&
                rpcDoc.getRpc().getMessageSpool().getQueue().getName() != null) {
             // The top-level queue form also requires a name. A queue element without one falls
             // through to the no-queue test, and its subscriptions are then not rewritten.
             String nameStr = rpcDoc.getRpc().getMessageSpool().getQueue().getName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // A subscription to add and one under "no" are alternatives. Either way the topic
             // travels in <topic> and is rewritten after the queue's <name>.
             if (rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription() != null &&
                     rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic() != null) {
                 // The subscription topic is rewritten into the same newReqString variable, on the
                 // text after the queue-name edit.
                 String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic();
                 newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
             } else if (rpcDoc.getRpc().getMessageSpool().getQueue().getNo() != null &&
                     rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription() != null &&
                     rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic() != null) {
                 // The topic under no subscription follows the same path as the add case, read
                 // from the no element's bean.
                 String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic();
                 newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getMessageSpool() != null &&
                rpcDoc.getRpc().getMessageSpool().getNo() != null &&
                rpcDoc.getRpc().getMessageSpool().getNo().getQueue() != null &&
                rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName() != null) {
             // No queue rewrites only the queue's <name>.
             String nameStr = rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getNo().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getQueue() != null) {
            // Show queue is entered on the element alone. Its name, vpn-name and name index are
            // then three independent edits, applied in that order.
            if (rpcDoc.getRpc().getShow().getQueue().getName() != null) {
                String nameStr = rpcDoc.getRpc().getShow().getQueue().getName();
                String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The vpn-name edit runs on the text after the name edit.
            if (rpcDoc.getRpc().getShow().getQueue().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getQueue().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The name index parameter has its own element, separate from the queue name, so both
            // can be rewritten in one show request.
            if (rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam() != null) {
                // The index parameter is the last show-queue edit.
                String nameIndexStr = rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam();
                String newReqString = modifyElement(reqString, nameIndexStr, rpcDoc.getRpc().getShow().getQueue().xgetQueueNameIndexParam().xmlText(), QUEUE_NAME_INDEX_START, QUEUE_NAME_INDEX_END, QUEUE_NAME_INDEX_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after at most one queue form's edits.
        return reqString;
    }
    
    /**
     * Only the show topic-endpoint form is handled, and only its <vpn-name>.
     */
    private String handleTopicEndpointRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Only show topic-endpoint is handled. Other topic-endpoint forms pass through without any
        // edit from this method.
        if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getTopicEndpoint() != null &&
                rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName() != null) {
             // The value and its XML text come from the show topic-endpoint bean.
             String vpnStr = rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        }
        // Returns the text, edited or not.
        return reqString;
    }

    /**
     * Any message-spool element sends control into the first branch, even one without a sequenced
     * topic. In that case the show branch is not consulted.
     */
    private String handleSequencedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getMessageSpool() != null) {
            // The add form is tested first. A message-spool with no sequenced topic of its own
            // moves on to the no form.
            if (rpcDoc.getRpc().getMessageSpool().getSequencedTopic() != null &&
                    rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic() != null) {
                 // The top-level sequenced topic goes into <topic>, the same triple the admin
                 // message-spool path uses in handleAdminRequest.
                 String topicStr = rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic();
                 String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getMessageSpool().getNo() != null &&
                    rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic() != null &&
                    rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic() != null) {
                 // The topic under no sequenced-topic is taken from the no element's bean.
                 String topicStr = rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic();
                 String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getSequencedTopic() != null) {
            // Show sequenced-topic is entered on the element alone. Topic, vpn-name and topic
            // index are then independent edits, applied in that order.
            if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopic() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getSequencedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
            // The vpn-name edit runs on the text after the topic edit.
            if (rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
            // The topic index parameter is rewritten separately from the topic itself, with its
            // own tag triple.
            if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam() != null) {
                // The index parameter is rewritten last.
                String topicIndexParam = rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
                String newReqString = modifyElement(reqString, topicIndexParam, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopicIndexParam().xmlText(), TOPIC_INDEX_START, TOPIC_INDEX_END, TOPIC_INDEX_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
        }
        // Returns the text after the edits of one sequenced-topic form, or unchanged.
        return reqString;
    }
    
    /**
     * Only <vpn-name> is rewritten. The forms are tried as create, top-level, no, then show
     * message-vpn. The replication handlers later look at deeper elements under the same
     * message-vpn.
     */
    private String handleMessageVpnRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Each message-vpn form must carry a vpn-name to match. A form without one lets the next
        // form be tested.
        if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getCreate() != null &&
                rpcDoc.getRpc().getCreate().getMessageVpn() != null &&
                rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName() != null) {
             // The value is the message-vpn's vpn-name, held in a variable called nameStr, and it
             // is written with the <vpn-name> triple.
             String nameStr = rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }            
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getMessageVpn() != null &&
                rpcDoc.getRpc().getMessageVpn().getVpnName() != null) {
             // The top-level message-vpn branch touches only its vpn-name. Deeper replication
             // content is left for the replication handlers.
             String nameStr = rpcDoc.getRpc().getMessageVpn().getVpnName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getNo() != null &&
                rpcDoc.getRpc().getNo().getMessageVpn() != null &&
                rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() != null) {
             // No message-vpn rewrites only its vpn-name.
             String nameStr = rpcDoc.getRpc().getNo().getMessageVpn().getVpnName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getMessageVpn() != null &&
                rpcDoc.getRpc().getShow().getMessageVpn().getVpnName() != null) {
             // Show message-vpn is the last form tried.
             String nameStr = rpcDoc.getRpc().getShow().getMessageVpn().getVpnName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        }
        // Returns the text after at most one vpn-name edit.
        return reqString;
    }
    
    /**
     * ACL profile forms are tried as create, top-level, no, then show. In each one the profile's
     * <name> is rewritten before its <vpn-name>.
     */
    private String handleAclProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Each ACL profile form is chosen by the presence of its name. The vpn-name then follows
        // in the same branch.
        if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getCreate() != null &&
                rpcDoc.getRpc().getCreate().getAclProfile() != null &&
                rpcDoc.getRpc().getCreate().getAclProfile().getName() != null) {
             // The profile name is edited first, so the vpn-name edit below works on the text
             // after it.
             String nameStr = rpcDoc.getRpc().getCreate().getAclProfile().getName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // The vpn-name is read without a presence test of its own. It is passed to
             // modifyElement along with its XML text.
             String vpnStr = rpcDoc.getRpc().getCreate().getAclProfile().getVpnName();
             newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getAclProfile() != null &&
                rpcDoc.getRpc().getAclProfile().getName() != null) {
             // The top-level ACL profile form follows the same name-then-vpn-name order as create.
             String nameStr = rpcDoc.getRpc().getAclProfile().getName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // The vpn-name edit for the top-level profile runs on the text after the profile name
             // edit.
             String vpnStr = rpcDoc.getRpc().getAclProfile().getVpnName();
             newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getNo() != null &&
                rpcDoc.getRpc().getNo().getAclProfile() != null &&
                rpcDoc.getRpc().getNo().getAclProfile().getName() != null) {
             // No acl-profile repeats the name-then-vpn-name order.
             String nameStr = rpcDoc.getRpc().getNo().getAclProfile().getName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // This is the vpn-name edit for the no form, on the text after its name edit.
             String vpnStr = rpcDoc.getRpc().getNo().getAclProfile().getVpnName();
             newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getAclProfile() != null) {
            // Show acl-profile is entered on the element alone. Its name and vpn-name each have
            // their own test, so either can be rewritten without the other.
            if (rpcDoc.getRpc().getShow().getAclProfile().getName() != null) {
                String nameStr = rpcDoc.getRpc().getShow().getAclProfile().getName();
                String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The vpn-name edit runs after the show name edit.
            if (rpcDoc.getRpc().getShow().getAclProfile().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getAclProfile().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after at most one ACL profile form's edits.
        return reqString;
    }
    
    /**
     * Client-username forms are tried as create, top-level, no, then show. The configuration forms
     * carry the user in <username>. The show form carries it in <name> plus two index/parameter
     * elements.
     */
    private String handleClientUsernameRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // The configuration forms are chosen by the presence of a username. A client-username
        // without one lets the next form be tested.
        if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getCreate() != null &&
                rpcDoc.getRpc().getCreate().getClientUsername() != null &&
                rpcDoc.getRpc().getCreate().getClientUsername().getUsername() != null) {
             // The username is rewritten with the <username> triple before the vpn-name.
             String usernameStr = rpcDoc.getRpc().getCreate().getClientUsername().getUsername();
             String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getCreate().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // The vpn-name edit works on the text after the username edit.
             String vpnStr = rpcDoc.getRpc().getCreate().getClientUsername().getVpnName();
             newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getClientUsername() != null &&
                rpcDoc.getRpc().getClientUsername().getUsername() != null) {
             // The top-level client-username edits username, then vpn-name, and then, if present,
             // the ACL profile name.
             String usernameStr = rpcDoc.getRpc().getClientUsername().getUsername();
             String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // The vpn-name edit works on the text after the username edit.
             String vpnStr = rpcDoc.getRpc().getClientUsername().getVpnName();
             newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // An ACL profile named inside a client-username command is also carried in <name>. It
             // is rewritten after the username and vpn-name edits.
             if (rpcDoc.getRpc().getClientUsername().getAclProfile() != null &&
                     rpcDoc.getRpc().getClientUsername().getAclProfile().getName() != null) {
                 // The ACL profile name is the third edit in this branch, on the text after the
                 // vpn-name edit.
                 String nameStr = rpcDoc.getRpc().getClientUsername().getAclProfile().getName();
                 newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClientUsername().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getNo() != null &&
                rpcDoc.getRpc().getNo().getClientUsername() != null &&
                rpcDoc.getRpc().getNo().getClientUsername().getUsername() != null) {
             // No client-username edits only username and vpn-name, in that order.
             String usernameStr = rpcDoc.getRpc().getNo().getClientUsername().getUsername();
             String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getNo().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
             // The vpn-name edit runs after the username edit in the no form.
             String vpnStr = rpcDoc.getRpc().getNo().getClientUsername().getVpnName();
             newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getClientUsername() != null) {
            // Show client-username is entered on the element alone. Its name, vpn-name, username
            // index and queue name parameter are four independent edits, applied in that order.
            if (rpcDoc.getRpc().getShow().getClientUsername().getName() != null) {
                String usernameStr = rpcDoc.getRpc().getShow().getClientUsername().getName();
                String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The vpn-name edit runs after the <name> edit.
            if (rpcDoc.getRpc().getShow().getClientUsername().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getClientUsername().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // Username index and queue name parameter each have their own element and are
            // rewritten independently of the name above.
            if (rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam() != null) {
                // The username index is the third show edit.
                String usernameIndexStr = rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam();
                String newReqString = modifyElement(reqString, usernameIndexStr, rpcDoc.getRpc().getShow().getClientUsername().xgetUsernameIndexParam().xmlText(), USERNAME_INDEX_START, USERNAME_INDEX_END, USERNAME_INDEX_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The queue name parameter is the last show edit.
            if (rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam() != null) {
                String queueNameStr = rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam();
                String newReqString = modifyElement(reqString, queueNameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetQueueNameParam().xmlText(), QUEUE_NAME_PARAM_START, QUEUE_NAME_PARAM_END, QUEUE_NAME_PARAM_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after at most one client-username form's edits.
        return reqString;
    }
    
    /**
     * Client-profile forms are tried as create, top-level, no, then show. Only the show form also
     * rewrites the fp-client-username element.
     */
    private String handleClientProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Each client-profile form is chosen by the presence of its vpn-name.
        if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getCreate() != null &&
                rpcDoc.getRpc().getCreate().getClientProfile() != null &&
                rpcDoc.getRpc().getCreate().getClientProfile().getVpnName() != null) {
             // Create client-profile rewrites only its vpn-name.
             String vpnStr = rpcDoc.getRpc().getCreate().getClientProfile().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getClientProfile() != null &&
                rpcDoc.getRpc().getClientProfile().getVpnName() != null) {
             // The top-level client-profile form also rewrites only its vpn-name.
             String vpnStr = rpcDoc.getRpc().getClientProfile().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getNo() != null &&
                rpcDoc.getRpc().getNo().getClientProfile() != null &&
                rpcDoc.getRpc().getNo().getClientProfile().getVpnName() != null) {
             // No client-profile rewrites only its vpn-name.
             String vpnStr = rpcDoc.getRpc().getNo().getClientProfile().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getClientProfile() != null) {
            // Show client-profile is entered on the element alone. Its vpn-name and
            // fp-client-username are then independent edits.
            if (rpcDoc.getRpc().getShow().getClientProfile().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getClientProfile().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The fp-client-username edit runs on the text after the vpn-name edit.
            if (rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername() != null) {
                String fpUsernameStr = rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername();
                String newReqString = modifyElement(reqString, fpUsernameStr, rpcDoc.getRpc().getShow().getClientProfile().xgetFpClientUsername().xmlText(), FP_CLIENT_USERNAME_START, FP_CLIENT_USERNAME_END, FP_CLIENT_USERNAME_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after at most one client-profile form's edits.
        return reqString;
    }
    
    /**
     * A top-level jndi command takes precedence over show jndi. In the top-level form, <vpn-name>
     * is rewritten first, then the queue property's <value>.
     */
    private String handleJndiRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // A top-level jndi element takes this branch even when it has neither a vpn-name nor a
        // queue. Show jndi is then not consulted.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getJndi() != null) {
            // The jndi vpn-name is an independent edit. The queue property value below is tested
            // whether or not this one ran.
            if (rpcDoc.getRpc().getJndi().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getJndi().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getJndi().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The queue property's value is read through getProperty, and the value must be
            // present for the edit to run.
            if (rpcDoc.getRpc().getJndi().getQueue() != null &&
                rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue() != null) {
                 // The value goes with the <value> triple, the only use of that triple.
                 String physicalNameStr = rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue();
                 String newReqString = modifyElement(reqString, physicalNameStr, rpcDoc.getRpc().getJndi().getQueue().getProperty().xgetValue().xmlText(), VALUE_STR_START, VALUE_STR_END, VALUE_STR_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            }
        } else if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getJndi() != null) {
            // For show jndi, summary, connection-factory, topic and queue are alternatives in that
            // order. Each one rewrites only its <vpn-name>.
            if (rpcDoc.getRpc().getShow().getJndi().getSummary() != null && 
                    rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName() != null) {
                // Show jndi summary needs a vpn-name. Without one, connection-factory is tried
                // next.
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getSummary().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            } else if (rpcDoc.getRpc().getShow().getJndi().getConnectionFactory() != null &&
                    rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName() != null) {
                // For a connection factory, only its vpn-name is rewritten.
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            } else if (rpcDoc.getRpc().getShow().getJndi().getTopic() != null &&
                    rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName() != null) {
                // For a jndi topic, the vpn-name is the only value rewritten.
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            } else if (rpcDoc.getRpc().getShow().getJndi().getQueue() != null &&
                    rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName() != null) {
                // The show jndi queue form is the last alternative.
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after the jndi edits that applied, or unchanged.
        return reqString;
    }
    
    /**
     * Only show client is handled. <vpn-name> and <username> are independent edits, applied in
     * that order.
     */
    private String handleClientRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Only show client is handled. Any other client form passes through untouched.
        if (rpcDoc.getRpc() != null &&
            rpcDoc.getRpc().getShow() != null &&
            rpcDoc.getRpc().getShow().getClient() != null) {
            // The vpn-name edit comes first and does not depend on the username below.
            if (rpcDoc.getRpc().getShow().getClient().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getClient().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // Both the client-username element and the username value must be present. The value
            // rewritten is the show client's username.
            if (rpcDoc.getRpc().getShow().getClient().getClientUsername() != null &&
                rpcDoc.getRpc().getShow().getClient().getUsername() != null) {
                // The username goes with the <username> triple, on the text after the vpn-name
                // edit.
                String usernameStr = rpcDoc.getRpc().getShow().getClient().getUsername();
                String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClient().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after up to two edits.
        return reqString;
    }

    /**
     * Bridge forms are tried as create, top-level, no, then show bridge. Only the top-level form
     * touches the remote block.
     */
    private String handleVpnBridgeRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Create bridge needs every link down to its vpn-name and rewrites only that value.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getCreate() != null &&
                rpcDoc.getRpc().getCreate().getBridge() != null &&
                rpcDoc.getRpc().getCreate().getBridge().getVpnName() != null) {
            // No offset is passed here: the create form has no remote edits, so the four-tag call
            // is used.
            String vpnStr = rpcDoc.getRpc().getCreate().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getBridge() != null &&
                rpcDoc.getRpc().getBridge().getVpnName() != null) {
            // The top-level bridge branch requires its own vpn-name. A bridge element without one
            // falls through to the no and show tests, and its remote block is then not examined.
            String vpnStr = rpcDoc.getRpc().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            // Remote edits happen only in the top-level bridge form, and only after its own
            // <vpn-name> edit. That local edit is not given an offset.
            if (rpcDoc.getRpc().getBridge().getRemote() != null) {
                // The start of the remote block is looked up after the bridge's own <vpn-name>
                // edit, so the offset matches the text as it stands now. For example, in
                // "<bridge><remote>" the offset is 8. indexOf returns -1 when the text has no
                // <remote>. Every remote edit below is passed this offset.
                int fromIndex = reqString.indexOf(REMOTE_START);
                // The remote forms are tried as subscription topic, then no subscription topic,
                // then no message-vpn, then create message-vpn, then message-vpn. Only the first
                // match is rewritten.
                if(rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic() != null) {
                    // From here on, every remote edit calls the overload of modifyElement that
                    // takes fromIndex as an extra argument.
                    String topicStr = rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic();
                    newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                } else if(rpcDoc.getRpc().getBridge().getRemote().getNo() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic() != null) {
                    // The no subscription-topic form uses the same <topic> tags and offset as the
                    // add form.
                    String topicStr = rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic();
                    newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                } else if (rpcDoc.getRpc().getBridge().getRemote().getNo() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName() != null) {
                    // The offset matters here because the bridge's own <vpn-name>, edited above,
                    // uses the same tags as the remote message-vpn's vpn-name.
                    String name = rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName();
                    newReqString = modifyElement(reqString, name, rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                } else if (rpcDoc.getRpc().getBridge().getRemote().getCreate() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName() != null) {
                    // Create message-vpn under remote is tested after the two no forms, so a
                    // remote holding both a no and a create element gets the no edit.
                    String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName();
                    newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                } else if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn() != null &&
                        rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName() != null) {
                    // This is the last remote alternative. After its vpn-name edit it may also
                    // rewrite one <name> below.
                    String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName();
                    newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }
                    // Inside a remote message-vpn, the authentication client-username and the
                    // message-spool queue are alternatives. Both are carried in <name> and
                    // searched from the remote offset.
                    if (rpcDoc.getRpc().getBridge().getRemote().getAuthentication() != null &&
                            rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername() != null &&
                            rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName() != null) {
                        // For example, a remote message-vpn holding both authentication and a
                        // message-spool queue rewrites only the client-username name, because the
                        // queue test sits in the else branch.
                        String nameStr = rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName();
                        newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
                        if (newReqString != null) {
                           reqString = newReqString;
                        }
                    } else if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool() != null &&
                            rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue() != null &&
                            rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName() != null) {
                        // The remote queue name is rewritten only when no authentication element
                        // with a client-username name is present.
                        String nameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName();
                        newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
                        if (newReqString != null) {
                           reqString = newReqString;
                        }
                    }
                }
            }      
       } else if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getNo() != null &&
                rpcDoc.getRpc().getNo().getBridge() != null &&
                rpcDoc.getRpc().getNo().getBridge().getVpnName() != null) {
            // No bridge rewrites only its vpn-name, with no offset.
            String vpnStr = rpcDoc.getRpc().getNo().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getBridge() != null) {
            // Show bridge rewrites the vpn-name pattern and the subscription topic as independent
            // edits. Each uses its own element, not <vpn-name> or <topic>.
            if (rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern() != null) {
                // Show bridge is entered on the element alone. Neither of its edits depends on the
                // other.
                String localVpnNameStr = rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern();
                String newReqString = modifyElement(reqString, localVpnNameStr, rpcDoc.getRpc().getShow().getBridge().xgetVpnNamePattern().xmlText(), LOCAL_VPN_NAME_STR_START, LOCAL_VPN_NAME_STR_END, LOCAL_VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The subscription topic goes with the <subscription-topic> triple, on the text after
            // the vpn-name-pattern edit.
            if (rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic() != null) {
                String subscriptionIndexStr = rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic();
                String newReqString = modifyElement(reqString, subscriptionIndexStr, rpcDoc.getRpc().getShow().getBridge().xgetSubscriptionTopic().xmlText(), SUBSCRIPTION_INDEX_START, SUBSCRIPTION_INDEX_END, SUBSCRIPTION_INDEX_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after the edits of one bridge form, or unchanged.
        return reqString;
    }
    
    /**
     * Rewrites only the client-username <name> under replication bridge basic authentication.
     * Every level of that path must be present.
     */
    private String handleVpnReplicationRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // Every level from message-vpn down to the client-username name must be non-null. If any
        // link is missing, the text passes through unchanged.
        if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getMessageVpn() != null &&
                rpcDoc.getRpc().getMessageVpn().getReplication() != null &&
                rpcDoc.getRpc().getMessageVpn().getReplication().getBridge() != null &&
                rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication() != null &&
                rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic() != null &&
                rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername() != null &&
                rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName() != null) {
             // The name goes with the <name> triple, after the message-vpn <vpn-name> edit that
             // handleMessageVpnRequest made earlier in the chain.
             String nameStr = rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName();
             String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
             if (newReqString != null) {
                reqString = newReqString;
             }
        }
        // Returns the text after at most one edit.
        return reqString;
    }    
    
    /**
     * Under message-vpn replication, the replicated topic forms are tried as create, top-level,
     * then no. Show replicated-topic is consulted only when there is no message-vpn replication
     * element.
     */
    private String handleReplicatedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
        
        // A message-vpn with a replication element takes this branch even when none of the three
        // topic forms inside it match.
        if (rpcDoc.getRpc() != null &&
                rpcDoc.getRpc().getMessageVpn() != null &&
                rpcDoc.getRpc().getMessageVpn().getReplication() != null) {
            // Create replicated-topic needs every link down to the topic. Without it, the
            // top-level replicated-topic form is tested.
            if (rpcDoc.getRpc().getMessageVpn().getReplication().getCreate() != null &&
                    rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic() != null &&
                    rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic() != null) {
                 // The created topic goes with the <topic> triple.
                 String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic();
                 String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic() != null &&
                    rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic() != null) {
                 // The top-level replicated topic is used only when the create form did not match.
                 String topicString = rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic();
                 String newReqString = modifyElement(reqString, topicString, rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            } else if (rpcDoc.getRpc().getMessageVpn().getReplication().getNo() != null &&
                    rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic() != null &&
                    rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic() != null) {
                 // The topic under no replicated-topic is the last alternative under replication.
                 String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic();
                 String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            }
        } else if (rpcDoc.getRpc() != null && 
                rpcDoc.getRpc().getShow() != null &&
                rpcDoc.getRpc().getShow().getReplicatedTopic() != null) {
            // Show replicated-topic is entered on the element alone. Its topic edit comes first.
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic() != null) {
                String topicString = rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // Topic, vpn-name, ft-topic-name and ft-vpn-name are independent filters of the show
            // command. Each present value is rewritten in this order, on the text the previous
            // edit produced.
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName() != null) {
                // The vpn-name edit runs on the text after the topic edit.
                String vpnString = rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName();
                String newReqString = modifyElement(reqString, vpnString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The ft-topic-name is passed with its own constants, separate from the <topic> triple
            // above.
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName() != null) {
                String ftTopicStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName();
                String newReqString = modifyElement(reqString, ftTopicStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtTopicName().xmlText(), FT_TOPIC_NAME_START, FT_TOPIC_NAME_END, FT_TOPIC_NAME_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // The ft-vpn-name edit is the last show edit.
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName() != null) {
                String ftVpnStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName();
                String newReqString = modifyElement(reqString, ftVpnStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtVpnName().xmlText(), FT_VPN_NAME_START, FT_VPN_NAME_END, FT_VPN_NAME_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        // Returns the text after the edits of one replicated-topic form, or unchanged.
        return reqString;
    }
}
