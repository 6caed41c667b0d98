/*
 * Sends SEMP management requests over an HTTP channel and turns the replies into protocol
 * responses. sendRequest serializes the request and substitutes the namespace string. For
 * RpcDocument requests it then passes the text through a fixed sequence of private handlers, each
 * of which reads the typed document with getters to learn which elements are set and calls
 * modifyElement with the matching tag strings. The final text goes to the request listener as
 * UTF-8 bytes, the status headers decide between an error and parsing, and the body is parsed by
 * the request's own parser or a shared default. The handlers keep no instance state; the text
 * passed in and returned is all they share, so their call order decides what each one sees.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;

/**
 * Protocol adapter to handle HTTP request encoding/decoding for SEMP.
 * 
 */
public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants {

    /**
     * The default SEMP parser instance.
     */
    public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();

    /**
     * Every handler below redeclares the tags it uses as local finals, and those locals shadow
     * these fields. Editing a value here therefore changes nothing that any handler searches for;
     * the local copy in each handler has to be changed as well.
     */
    public static final String TOPIC_STR_START = "<topic-str>";
    public static final String TOPIC_STR_END = "</topic-str>";
    /**
     * The _START_END constants hold the self-closing spelling of each element. Every modifyElement
     * call in this class passes that form as the third tag, after the open and close tags.
     */
    public static final String TOPIC_STR_START_END = "<topic-str/>";
    public static final String TOPIC_STRING_START = "<topic-string>";
    public static final String TOPIC_STRING_END = "</topic-string>";
    public static final String TOPIC_STRING_START_END = "<topic-string/>";
    public static final String FOLLOW_LOCAL_TOPIC_STRING_START = "<follow-local-topic-string>";
    public static final String FOLLOW_LOCAL_TOPIC_STRING_END = "</follow-local-topic-string>";
    public static final String FOLLOW_LOCAL_TOPIC_STRING_START_END = "<follow-local-topic-string/>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_START = "<follow-global-topic-string>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_END = "</follow-global-topic-string>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_START_END = "<follow-global-topic-string/>";
    public static final String TOPIC_PATTERN_START = "<topic-pattern>";
    public static final String TOPIC_PATTERN_END = "</topic-pattern>";
    public static final String TOPIC_PATTERN_START_END = "<topic-pattern/>";
    public static final String NAME_STR_START = "<name>";
    public static final String NAME_STR_END = "</name>";
    public static final String NAME_STR_START_END = "<name/>";
    /**
     * The QUEUE_TOPIC trio names the bare topic element. Queue subscriptions, message-spool
     * sequenced topics and the admin sequenced topic all use it, and each handler that touches it
     * declares its own local copy.
     */
    public static final String QUEUE_TOPIC_START = "<topic>";
    public static final String QUEUE_TOPIC_END = "</topic>";
    public static final String QUEUE_TOPIC_START_END = "<topic/>";
    public static final String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
    public static final String QUEUE_NAME_INDEX_END = "</queue-name-index-param>";
    public static final String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";
    public static final String VPN_NAME_STR_START = "<vpn-name>";
    public static final String VPN_NAME_STR_END = "</vpn-name>";
    public static final String VPN_NAME_STR_START_END = "<vpn-name/>";
    public static final String QUEUE_NAME_STR_START = "<queue-name>";
    public static final String QUEUE_NAME_STR_END = "</queue-name>";
    public static final String QUEUE_NAME_STR_START_END = "<queue-name/>";
    public static final String VALUE_STR_START = "<value>";
    public static final String VALUE_STR_END = "</value>";
    public static final String VALUE_STR_START_END = "<value/>";
    /**
     * SUBSCRIPTION_INDEX holds the subscription-topic tag, which only the show bridge branch
     * rewrites. A bridge remote subscription topic is rewritten under the bare topic tag instead.
     */
    public static final String SUBSCRIPTION_INDEX_START = "<subscription-topic>";
    public static final String SUBSCRIPTION_INDEX_END = "</subscription-topic>";
    public static final String SUBSCRIPTION_INDEX_START_END = "<subscription-topic/>";
    /**
     * The LOCAL_VPN_NAME trio holds the vpn-name-pattern tag. handleVpnBridgeRequest declares the
     * same three values under the VPN_NAME_PATTERN names, so searching for these field names will
     * not find where the tag is used.
     */
    public static final String LOCAL_VPN_NAME_STR_START = "<vpn-name-pattern>";
    public static final String LOCAL_VPN_NAME_STR_END = "</vpn-name-pattern>";
    public static final String LOCAL_VPN_NAME_STR_START_END = "<vpn-name-pattern/>";
    /**
     * REMOTE_START has no close or self-closing partner because it is only a position marker. The
     * bridge handler's local copy is located with indexOf, and that offset is handed to the
     * remote-side rewrites.
     */
    public static final String REMOTE_START = "<remote>";
    public static final String USERNAME_STR_START = "<username>";
    public static final String USERNAME_STR_END = "</username>";
    public static final String USERNAME_STR_START_END = "<username/>";
    public static final String FP_CLIENT_USERNAME_START = "<fp-client-username>";
    public static final String FP_CLIENT_USERNAME_END = "</fp-client-username>";
    public static final String FP_CLIENT_USERNAME_START_END = "<fp-client-username>";
    public static final String USERNAME_INDEX_START = "<username-index-param>";
    public static final String USERNAME_INDEX_END = "</username-index-param>";
    public static final String USERNAME_INDEX_START_END = "<username-index-param/>";
    public static final String QUEUE_NAME_PARAM_START = "<queue-name-param>";
    public static final String QUEUE_NAME_PARAM_END = "</queue-name-param>";
    public static final String QUEUE_NAME_PARAM_START_END = "<queue-name-param/>";
    public static final String FT_TOPIC_NAME_START = "<ft-topic-name>";
    public static final String FT_TOPIC_NAME_END = "</ft-topic-name>";
    public static final String FT_TOPIC_NAME_START_END = "<ft-topic-name>";
    public static final String FT_VPN_NAME_START = "<ft-vpn-name>";
    public static final String FT_VPN_NAME_END = "</ft-vpn-name>";
    public static final String FT_VPN_NAME_START_END = "<ft-vpn-name>";
    /**
     * The TOPIC_INDEX trio holds topic-index-param, which only the show sequenced-topic branch
     * rewrites.
     */
    public static final String TOPIC_INDEX_START = "<topic-index-param>";
    public static final String TOPIC_INDEX_END = "</topic-index-param>";
    public static final String TOPIC_INDEX_START_END = "<topic-index-param/>";
    
	/**
	 * Serializes the SEMP request, rewrites selected elements, posts it as an HTTP "SEMP" request
	 * and parses the reply. Every transport or status failure surfaces as SEMPException, and only
	 * a "200" response reaches the parser.
	 */
	public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException {
		// The guard avoids serializing the whole document when debug tracing is off. Only when
		// tracing is on does a request that is not a SEMPProtocolRequest fail here, outside the
		// try and unwrapped. Otherwise the first cast inside the try fails and is wrapped in
		// SEMPException.
		if (Trace.isDebugEnabled(this))
			Trace.debug(this, "SEMP Request:\n" + ((SEMPProtocolRequest)request).getDocument().toString());

		// Declared before the try so the trace and parse steps after the catch can use it. By then
		// it has been assigned, because every path that leaves the try without assigning it ends
		// in the catch.
		HTTPProtocolResponse response = null;
		// Parsing sits outside this try, so parse errors escape the catch-all below and get the
		// narrower handling at the end of the method. Only serialization, rewriting, sending and
		// the status check are inside.
		try {
			// The serialized text is what is sent; the document object is read only to decide
			// which elements to rewrite.
			String reqString = request.toString();
			// String.replace substitutes every occurrence, not only the first. It runs on the
			// serialized text before any handler, so every handler works on the replaced string.
			reqString = reqString.replace(IM_SEMPProtocolTRAdapterd37.NamespaceString, IM_SEMPProtocolTRAdapterd37.SempVersionString);
            
            // Only RpcDocument requests get element rewriting. Any other document is sent with the
            // namespace substitution alone.
            if (((SEMPProtocolRequest)request).getDocument() instanceof sempSchemaTrD37.RpcDocument) {
                // The document is cast once and shared by every handler below. The handlers only
                // call getters and xmlText() on it, so the object stays as it was and all
                // rewriting lands in reqString. A handler therefore sees the document's original
                // values even after an earlier handler has replaced the text.
                sempSchemaTrD37.RpcDocument rpcDoc = (sempSchemaTrD37.RpcDocument)((SEMPProtocolRequest)request).getDocument();
                // Each handler receives the text produced by the previous one and returns it,
                // unchanged when none of its branches match. A later handler therefore searches
                // text already rewritten by earlier ones. Several handlers rewrite the same tags,
                // such as <vpn-name>, <name> and <topic>, so keep this order in mind when adding
                // or moving a call.
                reqString = handleAdminRequest(rpcDoc, reqString);
                // handleClearRequest covers clear children. These include the clear cache-instance
                // and clear topic-endpoint vpn-names, which no later handler reads.
                reqString = handleClearRequest(rpcDoc, reqString);
                // handleMessageSpoolRequest, handleQueueRequest and handleSequencedTopicRequest
                // all branch on the rpc message-spool element but touch different tags: vpn-name
                // here, name and topic for queues, and topic for sequenced topics. For a
                // message-spool request with both a vpn-name and a queue, the vpn-name is
                // rewritten here and the queue name three calls later, on the text already
                // changed.
                reqString = handleMessageSpoolRequest(rpcDoc, reqString);
                // The rpc message-vpn element is read here for its vpn-name. The two replication
                // handlers at the end of the chain read it again for nested topic and
                // client-username names, so one replication request may be rewritten by up to
                // three handlers in turn.
                reqString = handleMessageVpnRequest(rpcDoc, reqString);
                // handleSolCacheRequest reads the distributed-cache element directly under rpc and
                // under create, no and show, plus show cache-cluster and show cache-instance. It
                // does not read admin or clear children, which the first two handlers cover.
                reqString = handleSolCacheRequest(rpcDoc, reqString);
                reqString = handleQueueRequest(rpcDoc, reqString);
                reqString = handleTopicEndpointRequest(rpcDoc, reqString);
                // handleAclProfileRequest runs before handleClientUsernameRequest. The former
                // rewrites <name> for an acl-profile directly under rpc, create, no or show; the
                // latter rewrites it for an acl-profile nested in a client-username.
                reqString = handleAclProfileRequest(rpcDoc, reqString);
                // handleClientUsernameRequest and handleClientRquest both rewrite the username
                // tag, but for different parents: client-username elements here, and show client
                // in the next call.
                reqString = handleClientUsernameRequest(rpcDoc, reqString);
                reqString = handleClientRquest(rpcDoc, reqString);
                reqString = handleClientProfileRequest(rpcDoc, reqString);
                reqString = handleJndiRquest(rpcDoc, reqString);
                // handleVpnBridgeRequest is the only handler whose calls pass a start offset.
                // Every other call uses the six-argument form of modifyElement.
                reqString = handleVpnBridgeRequest(rpcDoc, reqString);
                // handleVpnReplicationRequest and handleReplicatedTopicRequest both read rpc
                // message-vpn replication. The first rewrites a bridge client-username name, the
                // second rewrites replicated topics.
                reqString = handleVpnReplicationRequest(rpcDoc, reqString);
                reqString = handleSequencedTopicRequest(rpcDoc, reqString);
                // handleReplicatedTopicRequest runs last. Its topic, vpn-name, ft-topic-name and
                // ft-vpn-name rewrites work on text that every other handler has already had a
                // chance to change.
                reqString = handleReplicatedTopicRequest(rpcDoc, reqString);
            }
            
			// The body is sent as UTF-8 bytes. The charset-name form of getBytes declares
			// UnsupportedEncodingException, which the catch below also absorbs.
			HTTPProtocolRequest httpReq = new HTTPProtocolRequest("SEMP", reqString.getBytes("UTF-8"));
			// The listener's reply is cast to HTTPProtocolResponse. A null reply fails at the
			// first header read below and, like every other failure in this block, leaves as a
			// SEMPException.
			response = (HTTPProtocolResponse)notifyProtocolRequestListener(httpReq);
			// Header values are read as strings, so the status is compared as text, for example
			// "200", and never as an int. If the responseCodeInt header is missing, the equals
			// call throws NullPointerException, which the catch below also wraps.
			String respCode = (String)response.getHeaderValue("responseCodeInt");
			// Read before the status test so that either error message can use it. A missing
			// header gives null here, which string concatenation prints as "null", for example
			// "500 - null".
			String statusText = (String)response.getHeaderValue("responseStatusStr");
			if (!respCode.equals("200")) {
				// A 401 is the only status mapped to HttpAuthenticationException, with a message
				// of the form "401 - <status text>". It still reaches the caller wrapped in
				// SEMPException.
				if (respCode.equals("401"))
					throw new HttpAuthenticationException(respCode + " - " + statusText);

				// Read only after a status that is neither 200 nor 401. Whether it is null, not
				// what it contains, decides which of the two HTTPRequestException messages is
				// built.
				String server = (String)response.getHeaderValue("responseServerStr");
				// Without a server header the error reports code and status, for example "404 -
				// Not Found". When a server header is present, the message names that server
				// instead and leaves out the code.
				if (server == null)
					throw new HTTPRequestException(respCode + " - " + statusText);

				// For example, a 503 reply with a server header of "proxy" yields "Not
				// communicating with a router - server: proxy", with no mention of 503.
				throw new HTTPRequestException("Not communicating with a router - server: " + server);
			}
		}
		catch (Throwable t) {
			// Catching Throwable turns every failure in the block into a SEMPException with the
			// original as its cause. This includes the HTTP exceptions thrown just above, the
			// charset exception, cast failures and Errors. Callers that need the HTTP status must
			// look at the cause.
			throw new SEMPException(t);
		}
		
		// Control reaches this point only when the status was "200". Response is then non-null,
		// because any null would already have failed inside the try.
		if (Trace.isDebugEnabled(this))
			Trace.debug(this, "SEMP Response:\n" + response.getBodyAsString());
		
        // Reaching this line means the casts of the same object before it have already succeeded,
        // in the trace guard or inside the try, so this cast cannot fail here.
        SEMPProtocolRequest sempRequest = (SEMPProtocolRequest)request;

        // A request may carry its own parser. When it has none, the shared static
        // DefaultSEMPParser is used, so that one instance serves every request that lacks its own.
        SEMPParser parser = sempRequest.getParser();

        // If parser is null use the default.
        if ( parser == null ) {
            parser = DefaultSEMPParser;
        }

        // This try catches only SEMPParseException. Any other exception thrown by parse, including
        // a plain SEMPException, propagates to the caller unchanged.
        try {
            // The parser is handed the HTTPProtocolResponse itself, the same object whose headers
            // were checked above, not the body string built for tracing.
            return parser.parse(response);
        }
        catch (SEMPParseException se) {
            // Only a parse failure whose cause is NoSuchObjectInstanceException or
            // AuthenticationFailureException is re-raised as SEMPException, carrying that cause's
            // message and the cause itself. Any other SEMPParseException, including one with no
            // cause, is rethrown unchanged.
            if (se.getCause() != null) {
                if (se.getCause() instanceof NoSuchObjectInstanceException || se.getCause() instanceof AuthenticationFailureException) {
                    // For example, a parse failure caused by a NoSuchObjectInstanceException with
                    // message m becomes SEMPException(m, cause). The outer SEMPParseException and
                    // its own message are dropped, so the caller sees the cause's text directly.
                    throw new SEMPException(se.getCause().getMessage(), se.getCause());
                }
            }
            // se is rethrown with its own type, message and cause. The throws clause of
            // sendRequest lets this compile only if SEMPParseException is a SEMPException or
            // unchecked.
            throw se;
        }
	}
	
    /**
     * Rewrites the vpn-name of a message-spool request. When that is absent, it rewrites the
     * vpn-name of a show message-spool request instead; at most one of the two is touched.
     */
    private String handleMessageSpoolRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        // The rpc-level message-spool is tested first. Because the show case sits in the else, a
        // request with both gets only the rpc-level vpn-name rewrite, and a message-spool without
        // a vpn-name falls through to the show check.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getVpnName() != null) {
            String vpnStr = rpcDoc.getRpc().getMessageSpool().getVpnName();
            // Each modifyElement call receives the current text, the plain value, the xmlText() of
            // the same schema object, and the element's open, close and self-closing tags. The
            // bridge handler's remote calls also pass a start offset.
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            // A null result means nothing was rewritten. The previous text is kept so that the
            // chain of handlers never passes null along. Every modifyElement call in this class
            // follows the same pattern.
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getMessageSpool() != null && rpcDoc.getRpc().getShow().getMessageSpool().getVpnName() != null) {
            // Reached when there is no rpc message-spool or it has no vpn-name. The show
            // message-spool vpn-name then goes through the same kind of modifyElement call, with
            // its own xmlText().
            String vpnStr = rpcDoc.getRpc().getShow().getMessageSpool().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            } 
        }
        
        // When neither branch applies, including when getRpc() returns null, the text comes back
        // exactly as it was passed in.
        return reqString;
    }

    /**
     * Handles admin requests. Client, distributed-cache and message-spool are tried in that order,
     * and only the first present one is used. A client or distributed-cache element without a
     * vpn-name does not stop the search; the next branch is still tried.
     */
    private String handleAdminRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";

        final String QUEUE_NAME_STR_START = "<queue-name>";
        final String QUEUE_NAME_STR_END = "</queue-name>";
        final String QUEUE_NAME_STR_START_END = "<queue-name/>";
        
        final String QUEUE_TOPIC_START = "<topic>";
        final String QUEUE_TOPIC_END = "</topic>";
        final String QUEUE_TOPIC_START_END = "<topic/>";
        
        // The admin element alone opens this block, and which of its children is present decides
        // the rest. An admin request with none of the three children returns the text unchanged.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAdmin() != null) {
            // Each access walks the getter chain from rpcDoc again instead of keeping the admin
            // child in a variable. The values read are the same each time, since nothing here
            // changes the document.
            if (rpcDoc.getRpc().getAdmin().getClient() != null && rpcDoc.getRpc().getAdmin().getClient().getVpnName()!= null ) {
                String vpnStr = rpcDoc.getRpc().getAdmin().getClient().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }                
            } else if (rpcDoc.getRpc().getAdmin().getDistributedCache() != null && rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName()!= null ) {
                String vpnStr = rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }  
            } else if (rpcDoc.getRpc().getAdmin().getMessageSpool() != null){
                if (rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName()!= null ) {
                    String vpnStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName();
                    String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                    if (newReqString != null) {
                        reqString = newReqString;
                    }                      
                }

                // The delete-messages queue name goes under the <queue-name> tag. No other handler
                // in this class passes that tag, so this is the only place it is rewritten.
                if (rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages() != null && rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName() != null ) {
                    String queueStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName(); 
                    String newReqString = modifyElement(reqString, queueStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().xgetQueueName().xmlText(), QUEUE_NAME_STR_START, QUEUE_NAME_STR_END, QUEUE_NAME_STR_START_END);
                    if (newReqString != null) {
                        reqString = newReqString;
                    }
                }
                
                // For example, an admin message-spool with a vpn-name, a delete-messages queue
                // name and a sequenced-topic topic gets three rewrites in turn: vpn-name,
                // queue-name, then topic. Each is applied to the text left by the one before.
                if (rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic() != null && rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic()!= null ) {
                    String topicStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic();
                    String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                    if (newReqString != null) {
                        reqString = newReqString;
                    } 
                }
            }            
        }  

        // Returned unchanged when getRpc() or getAdmin() is null, or when the chosen child carries
        // none of the values checked.
        return reqString;
    }
  
    /**
     * Handles clear requests. Cache-instance, client, client-username, message-vpn, queue and
     * topic-endpoint are tried in that order, and only the first match is rewritten.
     */
    private String handleClearRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";

        final String NAME_STR_START = "<name>";
        final String NAME_STR_END = "</name>";
        final String NAME_STR_START_END = "<name/>";
      
        // As in the admin handler, the clear element opens the block and the first matching child
        // decides the branch. A clear request is therefore rewritten for at most one of its six
        // children.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClear() != null) {
            // cache-instance needs a vpn-name to be chosen. Without one, the client,
            // client-username and later tests are still made.
            if (rpcDoc.getRpc().getClear().getCacheInstance() != null && rpcDoc.getRpc().getClear().getCacheInstance().getVpnName() != null ) {
                String vpnStr = rpcDoc.getRpc().getClear().getCacheInstance().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }                
            } else if (rpcDoc.getRpc().getClear().getClient() != null && rpcDoc.getRpc().getClear().getClient().getVpnName() != null){
                String vpnStr = rpcDoc.getRpc().getClear().getClient().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }   
            } else if (rpcDoc.getRpc().getClear().getClientUsername() != null){
                if (rpcDoc.getRpc().getClear().getClientUsername().getName() != null){
                    String nameStr = rpcDoc.getRpc().getClear().getClientUsername().getName();
                    String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClear().getClientUsername().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
                    if (newReqString != null) {
                        reqString = newReqString;
                    }      
                }
                // The vpn-name rewrite works on the text already changed by the name rewrite
                // above. The two use different tags, name and vpn-name.
                if (rpcDoc.getRpc().getClear().getClientUsername().getVpnName() != null ) {
                    String vpnStr  = rpcDoc.getRpc().getClear().getClientUsername().getVpnName();
                    String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                    if (newReqString != null) {
                        reqString = newReqString;
                    }      
                }              
            } else if (rpcDoc.getRpc().getClear().getMessageVpn() != null && rpcDoc.getRpc().getClear().getMessageVpn().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getClear().getMessageVpn().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }         
            } else if (rpcDoc.getRpc().getClear().getQueue() != null){
                // As with client-username, the queue branch is chosen by the element alone. Its
                // name is rewritten under <name> before its vpn-name, each only when set.
                if (rpcDoc.getRpc().getClear().getQueue().getName() != null){
                    String nameStr = rpcDoc.getRpc().getClear().getQueue().getName();
                    String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClear().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                    if (newReqString != null) {
                        reqString = newReqString;
                    }  
                }   
                if (rpcDoc.getRpc().getClear().getQueue().getVpnName() != null) {
                    String vpnStr = rpcDoc.getRpc().getClear().getQueue().getVpnName();
                    String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                    if (newReqString != null) {
                        reqString = newReqString;
                    }     
                } 
            } else if (rpcDoc.getRpc().getClear().getTopicEndpoint() != null && rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName() != null) {
                // topic-endpoint is the last child tried and needs a vpn-name.
                // handleTopicEndpointRequest later reads only the show form, so the clear
                // topic-endpoint vpn-name is rewritten only here.
                String vpnStr = rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }        
            }
        }
       
        
        // For example, a clear request whose client lacks a vpn-name and whose queue is named q
        // passes cache-instance and client, then client-username and message-vpn. It has q
        // rewritten in the queue branch.
        return reqString;
    }
    
    /**
     * Handles distributed-cache requests in this order: create distributed-cache,
     * distributed-cache, no distributed-cache, show distributed-cache, show cache-cluster, show
     * cache-instance. Only the first matching branch runs.
     */
    private String handleSolCacheRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        // The topic tag sets here differ only in element name. topic-str is used for cache-cluster
        // topics, topic-string for cache-instance, and the follow-local, follow-global and
        // topic-pattern tags for show requests.
        final String TOPIC_STR_START = "<topic-str>";
        final String TOPIC_STR_END = "</topic-str>";
        final String TOPIC_STR_START_END = "<topic-str/>";
        
        final String TOPIC_STRING_START = "<topic-string>";
        final String TOPIC_STRING_END = "</topic-string>";
        final String TOPIC_STRING_START_END = "<topic-string/>";
        
        final String FOLLOW_LOCAL_TOPIC_STRING_START = "<follow-local-topic-string>";
        final String FOLLOW_LOCAL_TOPIC_STRING_END = "</follow-local-topic-string>";
        final String FOLLOW_LOCAL_TOPIC_STRING_START_END = "<follow-local-topic-string/>";    
              
        final String FOLLOW_GLOBAL_TOPIC_STRING_START = "<follow-global-topic-string>";
        final String FOLLOW_GLOBAL_TOPIC_STRING_END = "</follow-global-topic-string>";
        final String FOLLOW_GLOBAL_TOPIC_STRING_START_END = "<follow-global-topic-string/>";
        
        final String TOPIC_PATTERN_START = "<topic-pattern>";
        final String TOPIC_PATTERN_END = "</topic-pattern>";
        final String TOPIC_PATTERN_START_END = "<topic-pattern/>";
       
        // Create distributed-cache is tested first and needs a vpn-name. A create request without
        // one moves on to the later tests, which read other parents.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getDistributedCache() != null && rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName() != null) {
            String vpnStr = rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr,rpcDoc.getRpc().getCreate().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            } 
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getDistributedCache() != null) {
            if (rpcDoc.getRpc().getDistributedCache().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getDistributedCache().getVpnName();
                String newReqString = modifyElement(reqString,vpnStr, rpcDoc.getRpc().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }  
            }
            // Under distributed-cache, the cache-cluster topic takes precedence over the
            // cache-cluster no topic. Both use the <topic-str> tag.
            if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr() != null) {
                String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr();
                String newReqString = modifyElement(reqString, topicStr,rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START,  TOPIC_STR_END,  TOPIC_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }         
            } else if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() !=null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr() != null) {
                String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr();
                String newReqString = modifyElement(reqString, topicStr,rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START,  TOPIC_STR_END,  TOPIC_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }         
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getDistributedCache() != null && rpcDoc.getRpc().getNo().getDistributedCache().getVpnName()!= null){
            // The no distributed-cache form rewrites only its vpn-name; no cache-cluster under it
            // is read.
            String vpnStr = rpcDoc.getRpc().getNo().getDistributedCache().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr,rpcDoc.getRpc().getNo().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() !=null && rpcDoc.getRpc().getShow().getDistributedCache() != null && rpcDoc.getRpc().getShow().getDistributedCache().getVpnName() != null) {
            // Show distributed-cache needs a vpn-name to be chosen. Without one, show
            // cache-cluster and show cache-instance are still tried against the same show element.
            String vpnStr = rpcDoc.getRpc().getShow().getDistributedCache().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr,rpcDoc.getRpc().getShow().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getCacheCluster() != null) {      
            // Show cache-cluster is chosen by the element alone. Up to four rewrites follow, in
            // the order vpn-name, follow-local, follow-global and topic-pattern, each with its own
            // check and each on the text left by the one before.
            if (rpcDoc.getRpc().getShow().getCacheCluster().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getCacheCluster().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr,rpcDoc.getRpc().getShow().getCacheCluster().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }     
            }
            if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingLocalTopicString().xmlText(), FOLLOW_LOCAL_TOPIC_STRING_START,  FOLLOW_LOCAL_TOPIC_STRING_END, FOLLOW_LOCAL_TOPIC_STRING_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }  
            }
            if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingGlobalTopicString().xmlText(), FOLLOW_GLOBAL_TOPIC_STRING_START,  FOLLOW_GLOBAL_TOPIC_STRING_END, FOLLOW_GLOBAL_TOPIC_STRING_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }  
            }
            if (rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern() != null){
               String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                } 
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() !=null && rpcDoc.getRpc().getShow().getCacheInstance() != null){         
            // Show cache-instance is reached only when none of the five earlier tests matched. It
            // rewrites vpn-name, topic-string and topic-pattern in that order.
            if (rpcDoc.getRpc().getShow().getCacheInstance().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getCacheInstance().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr,rpcDoc.getRpc().getShow().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }     
            }
            // Uses topic-string, not the topic-str tag of the cache-cluster topics above; the two
            // are separate local tag sets.
            if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicString() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicString();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicString().xmlText(), TOPIC_STRING_START,  TOPIC_STRING_END, TOPIC_STRING_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }  
            }
            if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern();
                String newReqString = modifyElement(reqString, topicStr,rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                } 
            }
        }

        // The text is unchanged when no branch matched or the chosen branch had no values set.
        return reqString;
    }
   
    /**
     * Handles queue requests. Create queue, queue, no queue and show queue are tried in that
     * order, and only the first match is rewritten. The first three require a queue name to match.
     */
    private String handleQueueRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String NAME_STR_START = "<name>";
        final String NAME_STR_END = "</name>";
        final String NAME_STR_START_END = "<name/>";
        
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        final String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
        final String QUEUE_NAME_INDEX_END = "</queue-name-index-param>";
        final String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";

        // Create queue is tested first. It and the next two branches require a queue name, so a
        // message-spool create without one moves on to the plain queue test.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getCreate() != null && rpcDoc.getRpc().getMessageSpool().getCreate().getQueue() != null && rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName() != null) {
            String nameStr = rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName(); 
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getQueue() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getName() != null){
            // In the plain queue form the name is rewritten first, and the subscription rewrite
            // below works on that result.
            String nameStr = rpcDoc.getRpc().getMessageSpool().getQueue().getName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            
            // The subscription topic takes precedence over the no subscription topic. Both use the
            // bare <topic> tag and run only after the queue name has been rewritten.
            if (rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic() != null){  
                // These tag locals are scoped to their branch. The same values are held by the
                // class fields they shadow.
                final String QUEUE_TOPIC_START = "<topic>";
                final String QUEUE_TOPIC_END = "</topic>";
                final String QUEUE_TOPIC_START_END = "<topic/>";
                
                String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic();
                // newReqString is reassigned here, not redeclared, because the variable from the
                // name rewrite above is still in scope.
                newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START,  QUEUE_TOPIC_END,  QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }  
            } else if (rpcDoc.getRpc().getMessageSpool().getQueue().getNo() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic() != null){   
                final String QUEUE_TOPIC_START = "<topic>";
                final String QUEUE_TOPIC_END = "</topic>";
                final String QUEUE_TOPIC_START_END = "<topic/>";
                
                String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic();
                newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START,  QUEUE_TOPIC_END,  QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                } 
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getNo() != null  && rpcDoc.getRpc().getMessageSpool().getNo().getQueue() != null  && rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName() != null){
            // The no queue form rewrites only the name; no subscription topic under it is read.
            String nameStr = rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getNo().getQueue().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getQueue() != null) {
            // Show queue is chosen by the element alone. Name, vpn-name and queue-name-index-param
            // are then rewritten in that order, each only when set.
            if (rpcDoc.getRpc().getShow().getQueue().getName() != null) {
                String nameStr = rpcDoc.getRpc().getShow().getQueue().getName(); 
                String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getQueue().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                } 
            }
            if (rpcDoc.getRpc().getShow().getQueue().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getQueue().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // queue-name-index-param appears only in this handler, so this is its only rewrite in
            // the class.
            if (rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam() != null) {
                String nameIndexStr = rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam();
                String newReqString = modifyElement(reqString, nameIndexStr, rpcDoc.getRpc().getShow().getQueue().xgetQueueNameIndexParam().xmlText(), QUEUE_NAME_INDEX_START,  QUEUE_NAME_INDEX_END,  QUEUE_NAME_INDEX_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        } 

        return reqString;
    }
    
    /**
     * Rewrites only the vpn-name of show topic-endpoint. All other topic-endpoint requests pass
     * through unchanged.
     */
    private String handleTopicEndpointRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        // Only the show form under rpc is read here; the clear topic-endpoint vpn-name is handled
        // by handleClearRequest. A show topic-endpoint without a vpn-name returns the text
        // unchanged.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getTopicEndpoint() != null && rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName() != null ){
            String vpnStr = rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }           
        }
        return reqString;
    }
    
    /**
     * Handles sequenced-topic requests. The topic of message-spool sequenced-topic takes
     * precedence over the topic of no sequenced-topic. Show sequenced-topic rewrites topic,
     * vpn-name and topic-index-param independently.
     */
    private String handleSequencedTopicRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String QUEUE_TOPIC_START = "<topic>";
        final String QUEUE_TOPIC_END = "</topic>";
        final String QUEUE_TOPIC_START_END = "<topic/>";

        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        final String TOPIC_INDEX_START = "<topic-index-param>";
        final String TOPIC_INDEX_END = "</topic-index-param>";
        final String TOPIC_INDEX_START_END = "<topic-index-param/>";
        
        // Once message-spool is present, the show branch is never tried, even when neither
        // sequenced-topic form below matches. The admin message-spool sequenced topic is rewritten
        // in handleAdminRequest, not here.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null  ) {
            // The message-spool sequenced-topic topic takes precedence over the no form. Both go
            // under the bare topic tag, which handleQueueRequest also used for subscriptions
            // earlier in the chain.
            if (rpcDoc.getRpc().getMessageSpool().getSequencedTopic() != null && rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic() != null) {
                String topicStr = rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START,  QUEUE_TOPIC_END,  QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }            
            } else if (rpcDoc.getRpc().getMessageSpool().getNo() != null && rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic() != null && rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic() != null) {
                String topicStr = rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START,  QUEUE_TOPIC_END,  QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }  
            }
         } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getSequencedTopic() != null ) {
            // Show sequenced-topic rewrites topic, vpn-name and topic-index-param in that order,
            // each on the text left by the previous rewrite.
            if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopic() != null) {
                String topicStr = rpcDoc.getRpc().getShow().getSequencedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START,  QUEUE_TOPIC_END,  QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                } 
            }
            if (rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName() != null) {
               String vpnStr = rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName();
               String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
               if (newReqString != null) {
                   reqString = newReqString;
               } 
            }
            // topic-index-param appears only in this handler, so this is its only rewrite.
            if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam() != null) {
               String topicIndexParam = rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
               String newReqString = modifyElement(reqString, topicIndexParam, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopicIndexParam().xmlText(), TOPIC_INDEX_START,  TOPIC_INDEX_END,  TOPIC_INDEX_START_END);
               if (newReqString != null) {
                   reqString = newReqString;
               } 
            }
        }
        return reqString;
    }
    
    /**
     * Handles message-vpn requests. Create, plain, no and show are tried in that order, each
     * requiring a vpn-name, and only the first match is rewritten.
     */
    private String handleMessageVpnRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        // Create message-vpn comes first, then the plain, no and show forms. A form without a
        // vpn-name does not stop the search, so a create message-vpn lacking one lets a later form
        // be rewritten instead.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getMessageVpn() != null && rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName() != null) {
            String nameStr = rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getVpnName() != null) {
            // The plain message-vpn branch needs a vpn-name. A message-vpn that carries only
            // replication children is skipped here and left to the two replication handlers at the
            // end of the chain.
            String nameStr = rpcDoc.getRpc().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getMessageVpn() != null && rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() != null) {
            String nameStr = rpcDoc.getRpc().getNo().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getMessageVpn() != null && rpcDoc.getRpc().getShow().getMessageVpn().getVpnName() != null) {
            String nameStr = rpcDoc.getRpc().getShow().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        }
        
        // Returned unchanged when none of the four forms carries a vpn-name.
        return reqString;
    }
    
    /**
     * Handles acl-profile requests. In the create, plain and no forms the presence of a name
     * selects the branch, and then name and vpn-name are rewritten in that order. Show rewrites
     * each of them only when it is present.
     */
    private String handleAclProfileRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String NAME_STR_START = "<name>";
        final String NAME_STR_END = "</name>";
        final String NAME_STR_START_END = "<name/>";
        
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getAclProfile() != null && rpcDoc.getRpc().getCreate().getAclProfile().getName() != null) {
            // In the create, plain and no branches the name rewrite runs first. The vpn-name
            // rewrite runs second, on the text the first produced.
            String nameStr = rpcDoc.getRpc().getCreate().getAclProfile().getName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getCreate().getAclProfile().getVpnName();
            // The variable from the name rewrite is reused, and its result replaces reqString only
            // when it is not null.
            newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAclProfile() != null && rpcDoc.getRpc().getAclProfile().getName() != null ) {
            String nameStr = rpcDoc.getRpc().getAclProfile().getName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getAclProfile().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getAclProfile().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getAclProfile() != null && rpcDoc.getRpc().getNo().getAclProfile().getName()  != null ){
            String nameStr = rpcDoc.getRpc().getNo().getAclProfile().getName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getAclProfile().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }

            String vpnStr = rpcDoc.getRpc().getNo().getAclProfile().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getAclProfile() != null) {
            // Show acl-profile is chosen by the element alone. With no name and no vpn-name it
            // returns the text unchanged, and the search ends here.
            if (rpcDoc.getRpc().getShow().getAclProfile().getName() != null) {
                String nameStr = rpcDoc.getRpc().getShow().getAclProfile().getName();
                String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getAclProfile().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                } 
            }
            if (rpcDoc.getRpc().getShow().getAclProfile().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getAclProfile().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        
        // Returned unchanged when no acl-profile form matched.
        return reqString;
    }
    
    /**
     * Handles client-username requests. In the create, plain and no forms the username selects the
     * branch, and username then vpn-name are rewritten. The plain form also rewrites the
     * acl-profile <name>.
     */
    private String handleClientUsernameRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException  {
        final String USERNAME_STR_START = "<username>";
        final String USERNAME_STR_END = "</username>";
        final String USERNAME_STR_START_END = "<username/>";
        
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        final String NAME_STR_START = "<name>";
        final String NAME_STR_END = "</name>";
        final String NAME_STR_START_END = "<name/>";
        
        final String USERNAME_INDEX_START = "<username-index-param>";
        final String USERNAME_INDEX_END = "</username-index-param>";
        final String USERNAME_INDEX_START_END = "<username-index-param/>";
        
        // queue-name-param appears only in this handler and is rewritten only in the show
        // client-username branch.
        final String QUEUE_NAME_PARAM_START = "<queue-name-param>";
        final String QUEUE_NAME_PARAM_END = "</queue-name-param>";
        final String QUEUE_NAME_PARAM_START_END = "<queue-name-param/>";
        
        // The create, plain and no forms each need a username to be chosen. Show client-username
        // is chosen by its element alone.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getClientUsername() != null && rpcDoc.getRpc().getCreate().getClientUsername().getUsername() != null) {
            String usernameStr = rpcDoc.getRpc().getCreate().getClientUsername().getUsername();
            String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getCreate().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getCreate().getClientUsername().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientUsername() != null && rpcDoc.getRpc().getClientUsername().getUsername() != null) {
            String usernameStr = rpcDoc.getRpc().getClientUsername().getUsername();
            String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getClientUsername().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            
            // The nested acl-profile name goes under the name tag. handleAclProfileRequest reads
            // an acl-profile only directly under rpc, create, no and show, so this nested name is
            // rewritten only here.
            if (rpcDoc.getRpc().getClientUsername().getAclProfile() != null && rpcDoc.getRpc().getClientUsername().getAclProfile().getName() != null) {
                String nameStr = rpcDoc.getRpc().getClientUsername().getAclProfile().getName();
                newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClientUsername().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getClientUsername() != null && rpcDoc.getRpc().getNo().getClientUsername().getUsername() != null){        
          String usernameStr = rpcDoc.getRpc().getNo().getClientUsername().getUsername();
            String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getNo().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getNo().getClientUsername().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClientUsername() != null) {
            // Show client-username reads getName() and rewrites it under the name tag, not the
            // username tag, even though the variable is called usernameStr.
            if (rpcDoc.getRpc().getShow().getClientUsername().getName() != null) {
                String usernameStr = rpcDoc.getRpc().getShow().getClientUsername().getName();
                String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                } 
            }
            if (rpcDoc.getRpc().getShow().getClientUsername().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getClientUsername().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // username-index-param appears only in this handler, so this is its only rewrite.
            if (rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam() != null) {
                String usernameIndexStr = rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam();
                String newReqString = modifyElement(reqString, usernameIndexStr, rpcDoc.getRpc().getShow().getClientUsername().xgetUsernameIndexParam().xmlText(), USERNAME_INDEX_START,  USERNAME_INDEX_END,  USERNAME_INDEX_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                } 
            }
            if (rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam() != null) {
                String queueNameStr = rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam();
                String newReqString = modifyElement(reqString, queueNameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetQueueNameParam().xmlText(), QUEUE_NAME_PARAM_START,  QUEUE_NAME_PARAM_END,  QUEUE_NAME_PARAM_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                } 
            }
        }
        
        // Returned unchanged when no client-username form matched.
        return reqString;
    }
    
    /**
     * Handles client-profile requests. Create, plain, no and show are tried in that order. Only
     * the show form also rewrites fp-client-username.
     */
    private String handleClientProfileRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        final String FP_CLIENT_USERNAME_START = "<fp-client-username>";
        final String FP_CLIENT_USERNAME_END = "</fp-client-username>";
        final String FP_CLIENT_USERNAME_START_END = "<fp-client-username>";
        
        // The create, plain and no forms each need a vpn-name to be chosen; show is chosen by its
        // element alone.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getClientProfile() != null && rpcDoc.getRpc().getCreate().getClientProfile().getVpnName() != null) {
            String vpnStr = rpcDoc.getRpc().getCreate().getClientProfile().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientProfile() != null && rpcDoc.getRpc().getClientProfile().getVpnName() != null ) {
            String vpnStr = rpcDoc.getRpc().getClientProfile().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getClientProfile() != null && rpcDoc.getRpc().getNo().getClientProfile().getVpnName() != null){
            String vpnStr = rpcDoc.getRpc().getNo().getClientProfile().getVpnName();
            String newReqString = modifyElement(reqString,vpnStr, rpcDoc.getRpc().getNo().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClientProfile() != null) {
            if (rpcDoc.getRpc().getShow().getClientProfile().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getShow().getClientProfile().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            // fp-client-username appears only in this handler, so the show branch is the only
            // place it is rewritten.
            if (rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername() != null) {
                String fpUsernameStr = rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername();
                String newReqString = modifyElement(reqString, fpUsernameStr, rpcDoc.getRpc().getShow().getClientProfile().xgetFpClientUsername().xmlText(), FP_CLIENT_USERNAME_START, FP_CLIENT_USERNAME_END, FP_CLIENT_USERNAME_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }   
        }
        // Returned unchanged when no client-profile form matched.
        return reqString;
    }
    
    /**
     * Handles jndi requests. For jndi, the vpn-name and then the queue property value are
     * rewritten. For show jndi, the first of summary, connection-factory, topic and queue that has
     * a vpn-name is rewritten.
     */
    private String handleJndiRquest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException{
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        final String VALUE_STR_START = "<value>";
        final String VALUE_STR_END = "</value>";
        final String VALUE_STR_START_END = "<value/>";
        
        // The jndi element under rpc opens its branch even without a vpn-name. The queue property
        // value is then still checked.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getJndi() != null ) {
            if (rpcDoc.getRpc().getJndi().getVpnName() != null ) {
                String vpnStr = rpcDoc.getRpc().getJndi().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getJndi().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
            
            if (rpcDoc.getRpc().getJndi().getQueue() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue() != null ) {
                // The property value goes under <value>, a tag that no other handler here uses.
                String physicalNameStr = rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue();
                String newReqString = modifyElement(reqString, physicalNameStr, rpcDoc.getRpc().getJndi().getQueue().getProperty().xgetValue().xmlText(), VALUE_STR_START, VALUE_STR_END, VALUE_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }      
        } else if (rpcDoc.getRpc() !=null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getJndi() != null) {
            // Summary is tried before connection-factory, topic and queue, and each needs a
            // vpn-name to be chosen. A summary without one passes the search on to the next.
            if (rpcDoc.getRpc().getShow().getJndi().getSummary() != null && rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName() != null){
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getSummary().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }    
            } else if (rpcDoc.getRpc().getShow().getJndi().getConnectionFactory() != null && rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName() != null){    
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            } else if (rpcDoc.getRpc().getShow().getJndi().getTopic() != null && rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName() != null) {   
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            } else if (rpcDoc.getRpc().getShow().getJndi().getQueue() != null && rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName() != null) {   
                String vpnStr = rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
        }
        
        // Returned unchanged when neither jndi form applied.
        return reqString;
    }
    
    /**
     * Handles show client requests by rewriting vpn-name and then username. Each rewrite happens
     * only when its own check passes.
     */
    private String handleClientRquest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        final String USERNAME_STR_START = "<username>";
        final String USERNAME_STR_END = "</username>";
        final String USERNAME_STR_START_END = "<username/>";

		// Only show client is read here; admin and clear client are handled by the first two
		// handlers in the chain.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClient() != null) {
            if (rpcDoc.getRpc().getShow().getClient().getVpnName() != null ) {
                String vpnStr = rpcDoc.getRpc().getShow().getClient().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }

            
            // The username rewrite needs both getClientUsername() and getUsername() to be
            // non-null. The value rewritten is getUsername(), under the username tag.
            if (rpcDoc.getRpc().getShow().getClient().getClientUsername() != null && rpcDoc.getRpc().getShow().getClient().getUsername()!= null ) {
                String usernameStr = rpcDoc.getRpc().getShow().getClient().getUsername();
                String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClient().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
        }
        // Returned unchanged when there is no show client or neither check passes.
        return reqString;
    }

    /**
     * Handles bridge requests. Create bridge, bridge, no bridge and show bridge are tried in that
     * order, and only the first match runs. The bridge form rewrites its own vpn-name first and
     * then at most one remote item.
     */
    private String handleVpnBridgeRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        // Only the open tag is declared because this element is not rewritten. It is used only as
        // the indexOf target that gives the remote-side offset.
        final String REMOTE_START = "<remote>";
        
        // In this method the TOPIC_STR_* locals name the bare <topic> element. They shadow the
        // class fields of the same name, which hold <topic-str>, so the two sets must not be
        // confused when moving code between handlers.
        final String TOPIC_STR_START = "<topic>";
        final String TOPIC_STR_END = "</topic>";
        final String TOPIC_STR_START_END = "<topic/>";

        final String NAME_STR_START = "<name>";
        final String NAME_STR_END = "</name>";
        final String NAME_STR_START_END = "<name/>";
        
        final String VPN_NAME_PATTERN_START = "<vpn-name-pattern>";
        final String VPN_NAME_PATTERN_END = "</vpn-name-pattern>";
        final String VPN_NAME_PATTERN_START_END = "<vpn-name-pattern/>";
        
        final String SUBSCRIPTION_INDEX_START = "<subscription-topic>";
        final String SUBSCRIPTION_INDEX_END = "</subscription-topic>";
        final String SUBSCRIPTION_INDEX_START_END = "<subscription-topic/>";
        
		// Create bridge rewrites only its own vpn-name, with no offset; no remote under it is
		// read.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getBridge() != null && rpcDoc.getRpc().getCreate().getBridge().getVpnName() != null ) {
            String vpnStr = rpcDoc.getRpc().getCreate().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }            
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getBridge() != null && rpcDoc.getRpc().getBridge().getVpnName() != null ) {
            String vpnStr = rpcDoc.getRpc().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
            
            // fromIndex is taken only after the bridge-level vpn-name rewrite above, so it is an
            // offset into the text as it now stands. Every remote-side call below reuses this one
            // value without recomputing it. It therefore stays accurate only while those calls
            // leave the text before <remote> unchanged. If <remote> does not occur in the text,
            // indexOf returns -1 and that value is passed on as is.
            if (rpcDoc.getRpc().getBridge().getRemote() != null){
                // Elements of the remote part are searched for only after the <remote> tag.
                int fromIndex = reqString.indexOf(REMOTE_START);
                // The remote side uses the same <topic>, <vpn-name> and <name> tags as other parts
                // of the request. Each remote call passes fromIndex so the lookup starts after
                // <remote> and cannot land on an earlier element with the same tag. The branches
                // are tried in this order: subscription-topic, no subscription-topic, no
                // message-vpn, create message-vpn, then message-vpn. Only the first one that
                // matches is applied.
                if (rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic()!= null && rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic() != null ) {
                    // For example, if <remote> starts at offset 240 in the current text, this call
                    // is handed 240, so the bare topic tag is sought from that position on.
                    String topicStr = rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic();
                    newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().xmlText(), TOPIC_STR_START, TOPIC_STR_END,  TOPIC_STR_START_END , fromIndex);
                    if (newReqString != null) {
                        reqString = newReqString;
                    }    
                } else if (rpcDoc.getRpc().getBridge().getRemote().getNo() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic() != null ) {
                    String topicStr = rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic();
                    newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().xgetTopic().xmlText(), TOPIC_STR_START,  TOPIC_STR_END,  TOPIC_STR_START_END, fromIndex );
                    if (newReqString != null) {
                        reqString = newReqString;
                    }    
                } else if (rpcDoc.getRpc().getBridge().getRemote().getNo() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName() != null){
                    // The no message-vpn test comes before the create and plain message-vpn tests,
                    // so a remote with both a no and a plain message-vpn gets only this rewrite.
                    String name = rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName();
                    newReqString = modifyElement(reqString, name, rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,   VPN_NAME_STR_START_END, fromIndex);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }         
                } else if (rpcDoc.getRpc().getBridge().getRemote().getCreate() != null && rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn() != null && rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName() != null){
                    String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName();
                    newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START,  VPN_NAME_STR_END,  VPN_NAME_STR_START_END, fromIndex);
                    if (newReqString != null) {
                       reqString = newReqString;
                    }         
                } else if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn() != null && rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName() != null ) {
                   // Only this plain message-vpn branch goes on to the nested name rewrites below;
                   // the other remote branches end after one call.
                   String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName();
                   newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
                   if (newReqString != null) {
                      reqString = newReqString;
                   }
               
                   // Inside the remote message-vpn, the client-username name of basic
                   // authentication takes precedence over the message-spool queue name. Only one
                   // of the two is rewritten, and both are looked up after <remote> because both
                   // use <name>.
                   if (rpcDoc.getRpc().getBridge().getRemote().getAuthentication() != null && rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic() != null && rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername() != null && rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName() != null) {
                      String nameStr = rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName();
                      newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
                      if (newReqString != null) {
                         reqString = newReqString;
                      }
                   } else if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool() != null && rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue() != null && rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName() != null) {
                       // getMessageVpn() needs no null check in this test, because the enclosing
                       // branch was entered only with it non-null.
                       String nameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName();
                       newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
                       if (newReqString != null) {
                          reqString = newReqString;
                       }
                   }
                }
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getBridge() != null && rpcDoc.getRpc().getNo().getBridge().getVpnName() != null) {
            // The no bridge form rewrites only its vpn-name, with no offset.
            String vpnStr = rpcDoc.getRpc().getNo().getBridge().getVpnName();
            String newReqString = modifyElement(reqString,vpnStr, rpcDoc.getRpc().getNo().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getBridge() != null ) {
            // A present vpn-name-pattern is rewritten before the subscription topic, and each
            // check is made separately.
            if (rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern() != null) {
                String localVpnNameStr = rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern();
                String newReqString = modifyElement(reqString, localVpnNameStr, rpcDoc.getRpc().getShow().getBridge().xgetVpnNamePattern().xmlText(), VPN_NAME_PATTERN_START, VPN_NAME_PATTERN_END,  VPN_NAME_PATTERN_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
            if (rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic() != null ) {
                // subscription-topic is rewritten only here, in the show bridge form.
                String subscriptionIndexStr = rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic();
                String newReqString = modifyElement(reqString, subscriptionIndexStr, rpcDoc.getRpc().getShow().getBridge().xgetSubscriptionTopic().xmlText(), SUBSCRIPTION_INDEX_START,  SUBSCRIPTION_INDEX_END,  SUBSCRIPTION_INDEX_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
            }
        }
        
        // Returned unchanged when no bridge form matched.
        return reqString;
    }
    
    /**
     * Rewrites only the basic-authentication client-username name of a message-vpn replication
     * bridge.
     */
    private String handleVpnReplicationRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        final String NAME_STR_START = "<name>";
        final String NAME_STR_END = "</name>";
        final String NAME_STR_START_END = "<name/>";
        
		// Every level of the path is null-checked, so any missing level skips the rewrite and
		// leaves the text unchanged.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getReplication() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName() != null) {
            // The name goes under the plain name tag, which several earlier handlers also rewrite.
            // None of them reads the message-vpn replication bridge, so this handler is the only
            // one that rewrites this value.
            String nameStr = rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START,  NAME_STR_END,  NAME_STR_START_END);
            if (newReqString != null) {
               reqString = newReqString;
            }
        } 
        
        return reqString;
    }
    
    /**
     * Handles replicated-topic requests. Under message-vpn replication, create, plain and no are
     * tried in that order for the topic. Show replicated-topic rewrites topic, vpn-name,
     * ft-topic-name and ft-vpn-name, each independently.
     */
    private String handleReplicatedTopicRequest(sempSchemaTrD37.RpcDocument rpcDoc, String reqString) throws SEMPException {
        // As in the bridge handler, TOPIC_STR_* here means the bare <topic> tag, not the
        // <topic-str> value held by the class field it shadows.
        final String TOPIC_STR_START = "<topic>";
        final String TOPIC_STR_END = "</topic>";
        final String TOPIC_STR_START_END = "<topic/>";
		
		final String VPN_NAME_STR_START = "<vpn-name>";
        final String VPN_NAME_STR_END = "</vpn-name>";
        final String VPN_NAME_STR_START_END = "<vpn-name/>";
        
        // ft-topic-name and ft-vpn-name appear only in this handler, in the show replicated-topic
        // branch.
        final String FT_TOPIC_NAME_START = "<ft-topic-name>";
        final String FT_TOPIC_NAME_END = "</ft-topic-name>";
        final String FT_TOPIC_NAME_START_END = "<ft-topic-name>";
  	
        final String FT_VPN_NAME_START = "<ft-vpn-name>";
        final String FT_VPN_NAME_END = "</ft-vpn-name>";
        final String FT_VPN_NAME_START_END = "<ft-vpn-name>";

        // Once the rpc has a message-vpn with replication, the show branch is not tried, even when
        // none of the three forms below matches. Within this branch, each form needs a topic to be
        // chosen.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getReplication() != null ) {
            if (rpcDoc.getRpc().getMessageVpn().getReplication().getCreate() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic() != null) {
                String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().xmlText(), TOPIC_STR_START,  TOPIC_STR_END,  TOPIC_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }      
            } else if (rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic() != null) {
                String topicString = rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicString,rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().xgetTopic().xmlText(), TOPIC_STR_START, TOPIC_STR_END,  TOPIC_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }      
            } else if (rpcDoc.getRpc().getMessageVpn().getReplication().getNo() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic() != null) {
                String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().xgetTopic().xmlText(), TOPIC_STR_START, TOPIC_STR_END,  TOPIC_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }    
            }
        } else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getReplicatedTopic() != null) {
            // Show replicated-topic rewrites topic, vpn-name, ft-topic-name and ft-vpn-name in
            // that order, each on the text left by the one before.
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic() != null) {
                String topicString = rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic();
                String newReqString = modifyElement(reqString, topicString,rpcDoc.getRpc().getShow().getReplicatedTopic().xgetTopic().xmlText(), TOPIC_STR_START, TOPIC_STR_END,  TOPIC_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
            
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName() != null) {
                String vpnString = rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName();
                String newReqString = modifyElement(reqString, vpnString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,  VPN_NAME_STR_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }
            }
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName() != null) {
                String ftTopicStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName();
                String newReqString = modifyElement(reqString, ftTopicStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtTopicName().xmlText(), FT_TOPIC_NAME_START, FT_TOPIC_NAME_END,FT_TOPIC_NAME_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }      
            }
			
            if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName() != null) {
                String ftVpnStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName();
                String newReqString = modifyElement(reqString, ftVpnStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtVpnName().xmlText(), FT_VPN_NAME_START, FT_VPN_NAME_END, FT_VPN_NAME_START_END);
                if (newReqString != null) {
                    reqString = newReqString;
                }      
            }
        }
        
        // This is the last handler in the chain, so the value returned here is the text
        // sendRequest encodes as UTF-8 and sends.
        return reqString;
    }
}
