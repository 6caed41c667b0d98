/*
 * Sends SEMP requests to a router over HTTP and turns the reply into a parsed response.
 * sendRequest serialises the request, swaps one string constant for another across the whole text,
 * and, for an RpcDocument, passes the text through sixteen private handlers in a fixed order. Each
 * handler inspects the typed document for particular elements, such as a VPN name, queue name,
 * topic or username, and asks modifyElement to rewrite the matching tag in the text. The final
 * text is sent as UTF-8 through the protocol request listener, the HTTP status headers are
 * checked, and the body is parsed. The only shared state is static: the tag constants and one
 * default parser.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;

/**
 * Protocol adapter for SEMP over HTTP. It holds no instance fields, so every call to sendRequest
 * works only from its argument and the static constants below.
 */
@SuppressWarnings( { "nls" })
public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants {

	// Shared parser instance, used for any request whose getParser() returns null; one object
	// serves every call.
	public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();

	// Each tag below comes as a triplet: opening tag, closing tag and self-closing empty form. The
	// three are always passed together to modifyElement, so an element can be located whether it
	// carries text or is written as an empty element.
	public static final String TOPIC_STR_START = "<topic-str>";
	public static final String TOPIC_STR_END = "</topic-str>";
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

	// The plain name tag is shared by queues, ACL profiles, show client-username, the clear
	// client-username and queue branches, and bridge remote client usernames and queues, so a
	// request holding several name elements depends on which handler reaches the text first.
	public static final String NAME_STR_START = "<name>";
	public static final String NAME_STR_END = "</name>";
	public static final String NAME_STR_START_END = "<name/>";

	// The topic tag is reused for queue subscriptions, sequenced topics, remote bridge
	// subscriptions, replicated topics and admin sequenced topics.
	public static final String QUEUE_TOPIC_START = "<topic>";
	public static final String QUEUE_TOPIC_END = "</topic>";
	public static final String QUEUE_TOPIC_START_END = "<topic/>";

	// Index-parameter tag used only by the show-queue branch of handleQueueRequest.
	public static final String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
	public static final String QUEUE_NAME_INDEX_END = "</queue-name-index-param>";
	public static final String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";

	// The vpn-name triplet is the most widely used; nearly every handler passes it for the VPN
	// name of the element it matches.
	public static final String VPN_NAME_STR_START = "<vpn-name>";
	public static final String VPN_NAME_STR_END = "</vpn-name>";
	public static final String VPN_NAME_STR_START_END = "<vpn-name/>";

	public static final String QUEUE_NAME_STR_START = "<queue-name>";
	public static final String QUEUE_NAME_STR_END = "</queue-name>";
	public static final String QUEUE_NAME_STR_START_END = "<queue-name/>";

	public static final String VALUE_STR_START = "<value>";
	public static final String VALUE_STR_END = "</value>";
	public static final String VALUE_STR_START_END = "<value/>";

	// Used only for the subscription-topic filter of a show-bridge request.
	public static final String SUBSCRIPTION_INDEX_START = "<subscription-topic>";
	public static final String SUBSCRIPTION_INDEX_END = "</subscription-topic>";
	public static final String SUBSCRIPTION_INDEX_START_END = "<subscription-topic/>";

	// Despite the LOCAL_ prefix these constants are the vpn-name-pattern tags; they serve only the
	// show-bridge branch.
	public static final String LOCAL_VPN_NAME_STR_START = "<vpn-name-pattern>";
	public static final String LOCAL_VPN_NAME_STR_END = "</vpn-name-pattern>";
	public static final String LOCAL_VPN_NAME_STR_START_END = "<vpn-name-pattern/>";

	// Only an opening form exists because this tag is never rewritten; handleVpnBridgeRequest
	// looks up its position and hands that index to modifyElement as a starting point.
	public static final String REMOTE_START = "<remote>";
	
	// Username tags, used for create, plain and no client-username requests and for show client.
	public static final String USERNAME_STR_START = "<username>";
	public static final String USERNAME_STR_END = "</username>";
	public static final String USERNAME_STR_START_END = "<username/>";
	
	// Used only by the show client-profile branch for its fp-client-username filter.
	public static final String FP_CLIENT_USERNAME_START = "<fp-client-username>";
	public static final String FP_CLIENT_USERNAME_END = "</fp-client-username>";
	public static final String FP_CLIENT_USERNAME_START_END = "<fp-client-username/>";
	
	// Used only by the show client-username branch.
	public static final String USERNAME_INDEX_START = "<username-index-param>";
	public static final String USERNAME_INDEX_END = "</username-index-param>";
	public static final String USERNAME_INDEX_START_END = "<username-index-param/>";
	
	// Also used only by the show client-username branch, for its queue-name parameter.
	public static final String QUEUE_NAME_PARAM_START = "<queue-name-param>";
	public static final String QUEUE_NAME_PARAM_END = "</queue-name-param>";
	public static final String QUEUE_NAME_PARAM_START_END = "<queue-name-param/>";
	
	// The ft-topic-name and ft-vpn-name triplets are used only by the show replicated-topic
	// branch.
	public static final String FT_TOPIC_NAME_START = "<ft-topic-name>";
	public static final String FT_TOPIC_NAME_END = "</ft-topic-name>";
	public static final String FT_TOPIC_NAME_START_END = "<ft-topic-name/>";
	
	public static final String FT_VPN_NAME_START = "<ft-vpn-name>";
	public static final String FT_VPN_NAME_END = "</ft-vpn-name>";
	public static final String FT_VPN_NAME_START_END = "<ft-vpn-name/>";

	// Used only by the show sequenced-topic branch.
	public static final String TOPIC_INDEX_START = "<topic-index-param>";
	public static final String TOPIC_INDEX_END = "</topic-index-param>";
	public static final String TOPIC_INDEX_START_END = "<topic-index-param/>";
	/**
	 * send the request using HTTP.
	 * 
	 */
	public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException {
		// Assigned only inside the try block; because the catch always throws, the response is
		// definitely set by the time the code after the try runs.
		HTTPProtocolResponse response;

		// Casts to SEMPProtocolRequest before the try block, so with debug tracing on, the request
		// must be that type already at this point.
		if (Trace.isDebugEnabled(this)) {
			Trace.debug(this, "SEMP Request:\n" + ((SEMPProtocolRequest) request).getDocument().toString());
		}

		// Every step from building the text to checking the status runs in this block, and any
		// Throwable thrown here, including the HTTP exceptions raised below, leaves the method
		// wrapped in a SEMPException.
		try {
			// String.replace swaps every literal occurrence of the first constant for the second
			// across the whole serialised request, before any handler sees the text.
			String reqString = request.toString().replace(IM_SEMPProtocolTRAdapterd36m1.NamespaceString, IM_SEMPProtocolTRAdapterd36m1.SempVersionString );
			// Only RpcDocument requests get element rewriting; any other document type is sent
			// with just the replacement above applied.
			if (((SEMPProtocolRequest) request).getDocument() instanceof RpcDocument){
				RpcDocument rpcDoc = (RpcDocument)((SEMPProtocolRequest) request).getDocument() ;

				// The handlers run in this exact order, and each one receives the text returned by
				// the previous one. Several look at the same element, such as message-spool, so a
				// tag edited by an earlier handler is what a later handler's modifyElement call
				// sees.
				reqString = handleAdminRequest (rpcDoc, reqString);

				reqString = handleClearRequest (rpcDoc, reqString);

				// handleMessageSpoolRequest, handleQueueRequest and handleSequencedTopicRequest
				// all read getMessageSpool(), so one message-spool request can be edited by all
				// three in this order.
				reqString = handleMessageSpoolRequest (rpcDoc, reqString);

				reqString = handleMessageVpnRequest (rpcDoc, reqString);

				reqString = handleSolCacheRequest (rpcDoc, reqString);

				reqString = handleQueueRequest (rpcDoc, reqString);

				reqString = handleTopicEndpointRequest (rpcDoc, reqString);

				reqString = handleAclProfileRequest (rpcDoc, reqString);

				reqString = handleClientUsernameRequest (rpcDoc, reqString);
				
				// Runs after handleClientUsernameRequest; both can rewrite username tags, and this
				// one acts only on show client requests.
				reqString = handleClientRquest (rpcDoc, reqString);

				reqString = handleClientProfileRequest (rpcDoc, reqString);

				reqString = handleJndiRquest (rpcDoc, reqString);

				// The bridge handler is the only one that passes a search start index to
				// modifyElement; see handleVpnBridgeRequest.
				reqString = handleVpnBridgeRequest (rpcDoc, reqString);

				reqString = handleVpnReplicationRequest (rpcDoc, reqString);

				reqString = handleSequencedTopicRequest (rpcDoc, reqString);

				// handleVpnReplicationRequest and handleReplicatedTopicRequest both walk
				// getMessageVpn().getReplication(); the first edits a bridge name, the second a
				// topic tag.
				reqString = handleReplicatedTopicRequest (rpcDoc, reqString);

			}

			// The request is labelled "SEMP" and sent as UTF-8 bytes through whatever listener the
			// ProtocolAdapter base has registered; the returned object is cast to
			// HTTPProtocolResponse.
			response = (HTTPProtocolResponse) notifyProtocolRequestListener(new HTTPProtocolRequest("SEMP", reqString.getBytes("UTF-8")));

			// Check for response problems
			String respCode = (String) response.getHeaderValue("responseCodeInt");
			// Status code and text come back as String header values, not numbers, so the checks
			// below compare strings.
			String statusText = (String) response.getHeaderValue("responseStatusStr");
			// Any code other than "200" ends the call with an exception. Because this sits inside
			// the try, each exception thrown here reaches the caller as the cause of a
			// SEMPException.
			if (!respCode.equals("200")) {
				// 401 gets its own exception type, so callers can tell an authentication failure
				// apart from other HTTP errors by the wrapped cause; the message reads, for
				// example, "401 - " followed by the status text.
				if (respCode.equals("401")) {
					throw new HttpAuthenticationException(respCode + " - " + statusText);
				}
				// With no server header the message keeps the code and status text; with a server
				// header present, the message names that server instead and drops the code. For
				// example, code "404" with a server header yields "Not communicating with a router
				// - server: " plus that header value.
				String server = (String) response.getHeaderValue("responseServerStr");
				if (server == null) {
					throw new HTTPRequestException(respCode + " - " + statusText);
				} else {
					throw new HTTPRequestException("Not communicating with a router - server: " + server);
				}
			}
		} catch (Throwable t) {
			// The original exception is kept as the cause, so an HttpAuthenticationException or
			// HTTPRequestException can still be found by unwrapping.
			throw new SEMPException(t);
		}

		// Reached only on a 200 response, since every other path above throws.
		if (Trace.isDebugEnabled(this)) {
			Trace.debug(this, "SEMP Response:\n" + response.getBodyAsString());
		}

		// A parser attached to the request takes priority; the shared default is used only when
		// getParser() returns null.
		SEMPProtocolRequest sempRequest = (SEMPProtocolRequest) request;
		SEMPParser parser = sempRequest.getParser();
		if (parser == null) {
			parser = DefaultSEMPParser;
		}

		try {
			// The parse result is the return value of sendRequest; a parse failure is not wrapped
			// the way transport failures are.
			return parser.parse(response);
		} catch (SEMPParseException e) {
			// Only two causes are condensed: a missing object instance and an authentication
			// failure. The new SEMPException carries the cause's own message and the cause itself,
			// dropping the parse-exception layer.
			if (e.getCause() != null && (e.getCause() instanceof NoSuchObjectInstanceException || e.getCause() instanceof AuthenticationFailureException)) {
				// Condense the SEMP exception down to it's source
				throw new SEMPException(e.getCause().getMessage(), e.getCause());
			}

			// Any other parse failure, or one with no cause, is rethrown unchanged.
			throw e;
		}
	}


	// Rewrites the vpn-name tag of a message-spool request, looking first at a top-level
	// message-spool element and, only if that is absent or has no VPN name, at a show
	// message-spool element. At most one edit is made.
	private String handleMessageSpoolRequest(RpcDocument rpcDoc, String reqString) throws SEMPException{
		String newReqString;
		// Each branch checks the getter chain link by link before reading the value, so a missing
		// element at any level simply skips the branch.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool()!= null
				&& rpcDoc.getRpc().getMessageSpool().getVpnName()!= null) {
			String vpnStr = rpcDoc.getRpc().getMessageSpool().getVpnName();
			// modifyElement gets the plain value, the XML text of the same element taken through
			// its xget accessor, and the tag triplet to look for.
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			// A null result from modifyElement leaves the text as it was; only a non-null result
			// replaces it. Every edit in this class follows that rule.
			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getMessageSpool() != null
				&& rpcDoc.getRpc().getShow().getMessageSpool().getVpnName() != null) {
			// Same edit as above, but for the show form of the request.
			String vpnStr = rpcDoc.getRpc().getShow().getMessageSpool().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}

		} 
		return reqString;
	}
	// Handles admin requests. The client, distributed-cache and message-spool branches are
	// exclusive and tried in that order, so an admin element with both a client and a message
	// spool gets only the client VPN name rewritten.
	private String handleAdminRequest(RpcDocument rpcDoc, String reqString) throws SEMPException{
		String newReqString;
		// Nothing happens unless the rpc element has an admin child.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAdmin()!= null){

			if(rpcDoc.getRpc().getAdmin().getClient() != null &&
					rpcDoc.getRpc().getAdmin().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getAdmin().getClient().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getAdmin().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getAdmin().getDistributedCache()  != null &&
					rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName() != null){
				String vpnStr = rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getAdmin().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getAdmin().getMessageSpool() !=null){
				if ( rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName() != null){
					String vpnStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName();
					newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getAdmin().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
					if (newReqString != null){
						reqString = newReqString ;
					}
				} 
				// The delete-messages queue name uses the queue-name tags, not the plain name
				// tags.
				if (rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages() != null 
						&& rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName() != null){
					String queueStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName();
					newReqString = modifyElement( reqString, queueStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().xgetQueueName().xmlText(), QUEUE_NAME_STR_START, QUEUE_NAME_STR_END, QUEUE_NAME_STR_START_END );
					if (newReqString != null){
						reqString = newReqString ;
					}
				}
				// Sequenced-topic topics under admin message-spool use the shared topic tags.
				if (rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic() != null && 
						rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic() != null){
					String topicStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic();
					newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );
					if (newReqString != null){
						reqString = newReqString ;
					}
				} 
			} 
		} 
		return reqString;
	}
	// Handles clear requests. Cache-instance, client, client-username, message-vpn, queue and
	// topic-endpoint are tried in that order and only the first present branch runs.
	private String handleClearRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{

		String newReqString;
		// Requires both an rpc and a clear element; otherwise the text is returned untouched.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClear() != null){

			// For cache-instance, client, message-vpn and topic-endpoint the branch is chosen only
			// when the VPN name is present too; if it is missing, the next branch is tried.
			if (rpcDoc.getRpc().getClear().getCacheInstance() != null 
					&& rpcDoc.getRpc().getClear().getCacheInstance().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getClear().getCacheInstance().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClear().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}

			} else if (rpcDoc.getRpc().getClear().getClient() != null 
					&& rpcDoc.getRpc().getClear().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getClear().getClient().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClear().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}

			} else if (rpcDoc.getRpc().getClear().getClientUsername() != null){
				// The client-username branch is chosen when the element exists, even with neither
				// value set; then it rewrites the name and then the VPN name, each only if
				// present.
				if (rpcDoc.getRpc().getClear().getClientUsername().getName() != null){
					String nameStr = rpcDoc.getRpc().getClear().getClientUsername().getName();
					newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getClear().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
					if (newReqString != null){
						reqString = newReqString ;
					}
				}
				if (rpcDoc.getRpc().getClear().getClientUsername().getVpnName() != null){
					String vpnStr = rpcDoc.getRpc().getClear().getClientUsername().getVpnName();
					newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClear().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
					if (newReqString != null){
						reqString = newReqString ;
					}
				}
			} else if (rpcDoc.getRpc().getClear().getMessageVpn() != null 
					&& rpcDoc.getRpc().getClear().getMessageVpn().getVpnName() != null) {

				String vpnStr = rpcDoc.getRpc().getClear().getMessageVpn().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClear().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}

			} else if (rpcDoc.getRpc().getClear().getQueue() != null ){
				// The queue branch works the same way: name first, then VPN name, each edit
				// independent of the other.
				if (rpcDoc.getRpc().getClear().getQueue().getName() != null) {
					String nameStr = rpcDoc.getRpc().getClear().getQueue().getName();
					newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getClear().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
					if (newReqString != null){
						reqString = newReqString ;
					}
				} 
				if (rpcDoc.getRpc().getClear().getQueue().getVpnName() != null){
					String vpnStr = rpcDoc.getRpc().getClear().getQueue().getVpnName();
					newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClear().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
					if (newReqString != null){
						reqString = newReqString ;
					}
				}
			} else if (rpcDoc.getRpc().getClear().getTopicEndpoint() != null 
					&& rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName() != null){

				String vpnStr = rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClear().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		}
		return reqString;
	}
	// Handles distributed-cache requests under create, plain, no and show. The create, plain, no,
	// show distributed-cache, show cache-cluster and show cache-instance branches are exclusive
	// and checked in that order.
	private String handleSolCacheRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		String newReqString;
		// Create distributed-cache needs its VPN name to be chosen; otherwise the plain
		// distributed-cache branch is tried next.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getDistributedCache() != null
				&& rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName() != null){
			String vpnStr = rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getCreate().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getDistributedCache() != null){
			// Within a plain distributed-cache request, the VPN name edit and the cache-cluster
			// topic edit are independent, so both can apply.
			if (rpcDoc.getRpc().getDistributedCache().getVpnName() != null){
				String vpnStr = rpcDoc.getRpc().getDistributedCache().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// The cache-cluster topic string is taken from either cluster/topic or
			// cluster/no/topic, the first form winning when both exist; both go into topic-str
			// tags.
			if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null 
					&& rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic() != null 
					&& rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr() != null){
				String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo() != null
					&& rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic() != null
					&& rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr() != null ){
				// Same topic-str edit for the negated form, used only when the direct topic is
				// absent.
				String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null 
				&& rpcDoc.getRpc().getNo().getDistributedCache()!= null
				&& rpcDoc.getRpc().getNo().getDistributedCache().getVpnName() != null){
			String vpnStr = rpcDoc.getRpc().getNo().getDistributedCache().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getNo().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
				&& rpcDoc.getRpc().getShow().getDistributedCache() != null
				&& rpcDoc.getRpc().getShow().getDistributedCache().getVpnName() != null ){
			String vpnStr = rpcDoc.getRpc().getShow().getDistributedCache().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}

		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
				&& rpcDoc.getRpc().getShow().getCacheCluster() != null ){
			// Show cache-cluster runs up to four independent edits in order: VPN name, following
			// local topic string, following global topic string, topic pattern.
			if (rpcDoc.getRpc().getShow().getCacheCluster().getVpnName()!= null){
				String vpnStr = rpcDoc.getRpc().getShow().getCacheCluster().getVpnName() ;
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// Local and global following topic strings each have their own tag triplet, so the two
			// edits never target the same tag.
			if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString() != null){
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingLocalTopicString().xmlText(), FOLLOW_LOCAL_TOPIC_STRING_START, FOLLOW_LOCAL_TOPIC_STRING_END, FOLLOW_LOCAL_TOPIC_STRING_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} 
			if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString() != null){
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingGlobalTopicString().xmlText(), FOLLOW_GLOBAL_TOPIC_STRING_START, FOLLOW_GLOBAL_TOPIC_STRING_END, FOLLOW_GLOBAL_TOPIC_STRING_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} 
			if (rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
				&& rpcDoc.getRpc().getShow().getCacheInstance() != null){
			// Show cache-instance runs up to three independent edits: VPN name, topic string using
			// the topic-string tags, and topic pattern.
			if (rpcDoc.getRpc().getShow().getCacheInstance() .getVpnName() != null ){
				String vpnStr = rpcDoc.getRpc().getShow().getCacheInstance() .getVpnName() ;
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicString() != null){
				String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicString();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicString().xmlText(), TOPIC_STRING_START, TOPIC_STRING_END, TOPIC_STRING_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} 
			if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern() != null){
				String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} 

		}
		return reqString;
	}
	// Handles queue requests. Create queue, plain queue, no queue and show queue are exclusive and
	// tried in that order; the first three need a queue name to be chosen.
	private String handleQueueRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		String newReqString;
		// Create queue rewrites only the queue name, using the plain name tags.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null
				&& rpcDoc.getRpc().getMessageSpool().getCreate() != null
				&& rpcDoc.getRpc().getMessageSpool().getCreate().getQueue() != null
				&& rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName()!= null){
			String nameStr = rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if	(rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null
				&&  rpcDoc.getRpc().getMessageSpool().getQueue() != null 
				&& rpcDoc.getRpc().getMessageSpool().getQueue().getName() != null){

			// For a plain queue request the name is edited first, then the subscription topic, so
			// the topic edit sees the renamed text.
			String nameStr = rpcDoc.getRpc().getMessageSpool().getQueue().getName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
			// A subscription topic is taken from queue/subscription or, failing that,
			// queue/no/subscription; only one of them is edited.
			if (rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription() != null 
					&& rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic() != null){
				String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );				
				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getMessageSpool().getQueue().getNo()!= null
					&&rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription()!= null
					&& rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic() != null){
				String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );				
				if (newReqString != null){
					reqString = newReqString ;
				}
			} 
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null
				&& rpcDoc.getRpc().getMessageSpool().getNo() != null
				&& rpcDoc.getRpc().getMessageSpool().getNo().getQueue() != null
				&& rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName() != null){

			// No queue rewrites only the name.
			String nameStr = rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getNo().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}

		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getQueue() != null){

			// Show queue applies up to three independent edits in order: name, VPN name,
			// queue-name index parameter.
			if (rpcDoc.getRpc().getShow().getQueue().getName() != null) {
				String nameStr = rpcDoc.getRpc().getShow().getQueue().getName();
				newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getShow().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			if (rpcDoc.getRpc().getShow().getQueue().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getQueue().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// The index parameter has its own tag triplet, separate from the name tags above.
			if (rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam() != null) {
				String nameIndexStr = rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam();
				newReqString = modifyElement( reqString, nameIndexStr, rpcDoc.getRpc().getShow().getQueue().xgetQueueNameIndexParam().xmlText(), QUEUE_NAME_INDEX_START, QUEUE_NAME_INDEX_END, QUEUE_NAME_INDEX_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		}
		return reqString;
	}
	// Handles show topic-endpoint requests only, rewriting their VPN name when present; all other
	// requests pass through unchanged.
	private String handleTopicEndpointRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		String newReqString;
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getTopicEndpoint() != null
				&& rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
		}
		return reqString;
	}

	// Handles sequenced-topic requests under message-spool and show. The message-spool branch wins
	// whenever an rpc message-spool element exists, even if it holds no sequenced topic.
	private String handleSequencedTopicRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		String newReqString;
		// Inside message-spool the direct sequenced-topic topic is edited, or else the one under
		// no; never both.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null ){
			if ( rpcDoc.getRpc().getMessageSpool().getSequencedTopic() != null 
					&& rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic() != null){
				String topicStr = rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );
				if (newReqString != null){
					reqString = newReqString ;	
				}
			} else if (rpcDoc.getRpc().getMessageSpool().getNo() != null &&
					rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic() != null &&
					rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic() != null){
				String topicStr = rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );
				if (newReqString != null){
					reqString = newReqString ;	
				}
			} 
		
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getSequencedTopic() != null){

			// Show sequenced-topic applies up to three independent edits: topic, VPN name, topic
			// index parameter.
			if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getSequencedTopic().getTopic();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );
				if (newReqString != null){
					reqString = newReqString ;	
				}
			}
			if (rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam() != null) {
				String topicIndexParam = rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
				newReqString = modifyElement( reqString, topicIndexParam, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopicIndexParam().xmlText(), TOPIC_INDEX_START, TOPIC_INDEX_END, TOPIC_INDEX_START_END );
				if (newReqString != null){
					reqString = newReqString ;	
				}
			}
		}
		return reqString;
	}
	
	// Handles message-vpn requests. Create, plain, no and show forms are tried in that order, and
	// at most one VPN name edit is made.
	private String handleMessageVpnRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		
		String newReqString;
		
		// Each branch needs its VPN name to be set; when it is missing, the next form is checked.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null 
				&& rpcDoc.getRpc().getCreate().getMessageVpn() != null
				&& rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName() != null){
			String nameStr = rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null
				&& rpcDoc.getRpc().getMessageVpn().getVpnName() != null){
			String nameStr = rpcDoc.getRpc().getMessageVpn().getVpnName() ;
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null
				&& rpcDoc.getRpc().getNo().getMessageVpn() != null 
				&& rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() != null){
			String nameStr = rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() ;

			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}

		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getMessageVpn() != null
				&& rpcDoc.getRpc().getShow().getMessageVpn().getVpnName() != null){
			String nameStr = rpcDoc.getRpc().getShow().getMessageVpn().getVpnName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getShow().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
			if (newReqString != null){
				reqString = newReqString ;
			}
		}
		return reqString;
	}
	// Handles ACL-profile requests. Create, plain, no and show are exclusive in that order; the
	// first three are chosen by the presence of a name and then rewrite the name followed by the
	// VPN name.
	private String handleAclProfileRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		
		String newReqString;
		
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null 
				&& rpcDoc.getRpc().getCreate().getAclProfile() != null 
				&& rpcDoc.getRpc().getCreate().getAclProfile().getName() != null){

			// The name is rewritten first and the VPN name second, so the VPN edit operates on
			// text that already holds the new name tag.
			String nameStr = rpcDoc.getRpc().getCreate().getAclProfile().getName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}

			// In the create, plain and no branches the VPN name is handed to modifyElement without
			// its own null check, unlike the show branch below.
			String vpnStr = rpcDoc.getRpc().getCreate().getAclProfile().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAclProfile() != null
				&& rpcDoc.getRpc().getAclProfile().getName() != null){
			String nameStr = rpcDoc.getRpc().getAclProfile().getName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
			String vpnStr = rpcDoc.getRpc().getAclProfile().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null 
				&& rpcDoc.getRpc().getNo().getAclProfile() != null 
				&& rpcDoc.getRpc().getNo().getAclProfile().getName() != null) {
			String nameStr = rpcDoc.getRpc().getNo().getAclProfile().getName();
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getNo().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}

			String vpnStr = rpcDoc.getRpc().getNo().getAclProfile().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getNo().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getAclProfile() != null){

			// Show ACL profile edits name and VPN name independently, each only when present.
			if (rpcDoc.getRpc().getShow().getAclProfile().getName() != null) {
				String nameStr = rpcDoc.getRpc().getShow().getAclProfile().getName();
				newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getShow().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			if ( rpcDoc.getRpc().getShow().getAclProfile().getVpnName() != null){
				String vpnStr = rpcDoc.getRpc().getShow().getAclProfile().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		}
		
		return reqString;
	}
	// Handles client-username requests. Create, plain, no and show forms are exclusive in that
	// order; the first three are chosen by the presence of a username.
	private String handleClientUsernameRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		
		String newReqString;
		
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null 
				&& rpcDoc.getRpc().getCreate().getClientUsername() != null 
				&& rpcDoc.getRpc().getCreate().getClientUsername().getUsername() != null){

			// Username edits use the username tags; the VPN name follows, again without its own
			// null check in these first three branches.
			String usernameStr = rpcDoc.getRpc().getCreate().getClientUsername().getUsername();
			newReqString = modifyElement( reqString, usernameStr, rpcDoc.getRpc().getCreate().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}

			// The VPN name read here is passed on whether or not it was set.
			String vpnStr = rpcDoc.getRpc().getCreate().getClientUsername().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientUsername ().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientUsername() != null 
				&& rpcDoc.getRpc().getClientUsername().getUsername() != null){

			String usernameStr = rpcDoc.getRpc().getClientUsername().getUsername();
			newReqString = modifyElement( reqString, usernameStr, rpcDoc.getRpc().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}

			String vpnStr = rpcDoc.getRpc().getClientUsername().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
			// A plain client-username request can carry an ACL profile; its name goes into the
			// plain name tags as a third edit, after username and VPN name.
			if ( rpcDoc.getRpc().getClientUsername().getAclProfile() != null && rpcDoc.getRpc().getClientUsername().getAclProfile().getName() != null){
				String nameStr = rpcDoc.getRpc().getClientUsername().getAclProfile().getName();
				newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getClientUsername().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			}

		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null 
				&& rpcDoc.getRpc().getNo().getClientUsername() != null 
				&& rpcDoc.getRpc().getNo().getClientUsername().getUsername() != null) {

			String usernameStr = rpcDoc.getRpc().getNo().getClientUsername().getUsername();
			newReqString = modifyElement( reqString, usernameStr, rpcDoc.getRpc().getNo().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}

			String vpnStr = rpcDoc.getRpc().getNo().getClientUsername().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getNo().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}

		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClientUsername() != null){

			// Show client-username uses getName() with the plain name tags, not the username tags,
			// followed by VPN name, username index parameter and queue-name parameter, each
			// applied independently.
			if (rpcDoc.getRpc().getShow().getClientUsername().getName() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClientUsername().getName();
				newReqString = modifyElement( reqString, usernameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			if ( rpcDoc.getRpc().getShow().getClientUsername().getVpnName() != null){
				String vpnStr = rpcDoc.getRpc().getShow().getClientUsername().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// Index and queue-name parameters each have their own tag triplet.
			if (rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam() != null ){
				String usernameIndexStr = rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam();
				newReqString = modifyElement( reqString, usernameIndexStr, rpcDoc.getRpc().getShow().getClientUsername().xgetUsernameIndexParam().xmlText(), USERNAME_INDEX_START, USERNAME_INDEX_END, USERNAME_INDEX_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			if (rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam() != null ){
				String queueNameStr = rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam();
				newReqString = modifyElement( reqString, queueNameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetQueueNameParam().xmlText(), QUEUE_NAME_PARAM_START, QUEUE_NAME_PARAM_END, QUEUE_NAME_PARAM_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		}
		return reqString;
	}
	// Handles client-profile requests. Create, plain and no forms rewrite only the VPN name and
	// are chosen only when it is present; show rewrites the VPN name and the fp-client-username
	// filter independently.
	private String handleClientProfileRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{

		String newReqString;
		
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null 
				&& rpcDoc.getRpc().getCreate().getClientProfile() != null 
				&& rpcDoc.getRpc().getCreate().getClientProfile().getVpnName() != null) {

			String vpnStr = rpcDoc.getRpc().getCreate().getClientProfile().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientProfile() != null 
				&& rpcDoc.getRpc().getClientProfile().getVpnName() != null){

			
			String vpnStr = rpcDoc.getRpc().getClientProfile().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null 
				&& rpcDoc.getRpc().getNo().getClientProfile() != null
				&& rpcDoc.getRpc().getNo().getClientProfile().getVpnName() != null){


			String vpnStr = rpcDoc.getRpc().getNo().getClientProfile().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getNo().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClientProfile() != null){

			if (rpcDoc.getRpc().getShow().getClientProfile().getVpnName() != null) {

				String vpnStr = rpcDoc.getRpc().getShow().getClientProfile().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// The fp-client-username edit is separate from the VPN name edit, so a show request
			// with both gets two edits in this order.
			if ( rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername() != null){
				
				String fpUsernameStr = rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername();
				newReqString = modifyElement( reqString, fpUsernameStr, rpcDoc.getRpc().getShow().getClientProfile().xgetFpClientUsername().xmlText(), FP_CLIENT_USERNAME_START, FP_CLIENT_USERNAME_END, FP_CLIENT_USERNAME_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		}
		return reqString;
	}

	// Handles JNDI requests. A plain jndi element wins over a show jndi element, and within show
	// the summary, connection-factory, topic and queue forms are tried in that order, with only
	// the first match edited.
	private String handleJndiRquest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		
		String newReqString;
		
		// A plain jndi element can get two edits: its VPN name, then the value of a queue property
		// using the value tags.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getJndi() != null ){
			if (rpcDoc.getRpc().getJndi().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getJndi().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getJndi().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			} 
			// Only the queue property's value is edited; other JNDI object kinds under the plain
			// jndi element are not examined here.
			if ( rpcDoc.getRpc().getJndi().getQueue()!= null && rpcDoc.getRpc().getJndi().getQueue().getProperty() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue() != null){
				String physicalNameStr = rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue();
				newReqString = modifyElement( reqString, physicalNameStr, rpcDoc.getRpc().getJndi().getQueue().getProperty().xgetValue().xmlText(), VALUE_STR_START, VALUE_STR_END, VALUE_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}

		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getJndi() != null){

			// Each show form is chosen only when its VPN name is set, so a summary element without
			// one lets the connection-factory form be checked next.
			if (rpcDoc.getRpc().getShow().getJndi().getSummary() != null && rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getSummary().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if( rpcDoc.getRpc().getShow().getJndi().getConnectionFactory() != null 
					&& rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName() != null){
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getShow().getJndi().getTopic() != null && rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName() != null){

				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getShow().getJndi().getQueue() != null && rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName() != null){

				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}

			}
		}
		return reqString;
	}
	// Handles show client requests only. The VPN name and the username are edited independently,
	// VPN name first.
	private String handleClientRquest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		
		String newReqString;
		
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClient() != null){

			if (rpcDoc.getRpc().getShow().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClient().getVpnName();
				newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getShow().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// The username edit runs only when both the client-username element and the username
			// value are set; the username value goes into the username tags.
			if (rpcDoc.getRpc().getShow().getClient().getClientUsername() != null 
					&& rpcDoc.getRpc().getShow().getClient().getUsername() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClient().getUsername();
				newReqString = modifyElement( reqString, usernameStr, rpcDoc.getRpc().getShow().getClient().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END );
				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		}
		return reqString;
	}

	// Handles bridge requests. Create, plain, no and show forms are exclusive in that order. Only
	// the plain form looks inside a remote element, and its remote edits pass a search start index
	// to modifyElement.
	private String handleVpnBridgeRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		
		// Set only in the plain-bridge branch, from the position of the remote tag.
		int fromIndex;
		String newReqString;
		
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null 
				&& rpcDoc.getRpc().getCreate().getBridge() != null 
				&& rpcDoc.getRpc().getCreate().getBridge().getVpnName() != null) {

			String vpnStr = rpcDoc.getRpc().getCreate().getBridge().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getCreate().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getBridge() != null 
				&& rpcDoc.getRpc().getBridge().getVpnName() != null){

			String vpnStr = rpcDoc.getRpc().getBridge().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
			// Remote edits are tried in order: subscription topic, no subscription topic, no
			// message-vpn, create message-vpn, message-vpn; only the first present one applies.
			if (rpcDoc.getRpc().getBridge().getRemote() != null) {
				// Computed after the bridge-level VPN name edit above, so it indexes the already
				// edited text. indexOf returns -1 when no remote tag is found, and that value is
				// passed on as is; for example, a remote tag starting at character 120 gives
				// fromIndex 120.
				fromIndex = reqString.indexOf(REMOTE_START);
				if (rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic() != null 
						&& rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic() != null){
					String topicStr = rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic();
					// The seven-argument modifyElement takes the extra start index; the same
					// fromIndex is reused for every remote edit in this branch.
					newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex );
					if (newReqString != null){
						reqString = newReqString ;
					}
				} else if (rpcDoc.getRpc().getBridge().getRemote().getNo() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic() != null
						&& rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic() != null){
					String topicStr = rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic();
					newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex);

					if (newReqString != null){
						reqString = newReqString ;
					}
				} else if (rpcDoc.getRpc().getBridge().getRemote().getNo() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn() != null
						&& rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName() != null){
					String name = rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName();

					// Remote VPN names under no and create use the vpn-name tags, starting from
					// the remote position, so a bridge-level vpn-name tag before the remote tag
					// can be told apart from the remote one.
					newReqString = modifyElement( reqString, name, rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);

					if (newReqString != null){
						reqString = newReqString ;
					}
				} else if (rpcDoc.getRpc().getBridge().getRemote().getCreate() != null 
						&& rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn() != null 
						&& rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName() != null){
					String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName();

					newReqString = modifyElement( reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);

					if (newReqString != null){
						reqString = newReqString ;
					}

				} else if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn() != null && rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName() != null){
					String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName();

					// In the remote message-vpn form the VPN name is edited first, then either the
					// basic-authentication client-username name or the message-spool queue name,
					// with the authentication name winning when both exist.
					newReqString = modifyElement( reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);

					if (newReqString != null){
						reqString = newReqString ;
					}
					// The authentication and queue edits reuse the fromIndex computed before the
					// remote VPN edit, not a fresh position.
					if ( rpcDoc.getRpc().getBridge().getRemote().getAuthentication() != null 
							&& rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic() != null 
							&& rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername() != null 
							&& rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName() != null){
						String nameStr = rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName();

						newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);

						if (newReqString != null){
							reqString = newReqString ;
						}
					} else if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool() != null  
							&& rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue() != null
							&& rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName() != null){
						String nameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName();

						newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);

						if (newReqString != null){
							reqString = newReqString ;
						}
					}
				}
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null 
				&& rpcDoc.getRpc().getNo().getBridge() != null
				&& rpcDoc.getRpc().getNo().getBridge().getVpnName() != null){

			// No bridge rewrites only the bridge VPN name, with no remote handling.
			String vpnStr = rpcDoc.getRpc().getNo().getBridge().getVpnName();
			newReqString = modifyElement( reqString, vpnStr, rpcDoc.getRpc().getNo().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getBridge() != null ){

			// Show bridge edits the VPN name pattern and the subscription-topic filter
			// independently, each only when set.
			if  ( rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern() != null){
				String localVpnNameStr = rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern();
				newReqString = modifyElement( reqString, localVpnNameStr, rpcDoc.getRpc().getShow().getBridge().xgetVpnNamePattern().xmlText(), LOCAL_VPN_NAME_STR_START, LOCAL_VPN_NAME_STR_END, LOCAL_VPN_NAME_STR_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// The subscription-topic value is a plain string on show bridge, so it goes straight
			// into the subscription-topic tags.
			if ( rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic() != null){

				String subscriptionIndexStr = rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic();
				newReqString = modifyElement( reqString, subscriptionIndexStr, rpcDoc.getRpc().getShow().getBridge().xgetSubscriptionTopic().xmlText(), SUBSCRIPTION_INDEX_START, SUBSCRIPTION_INDEX_END, SUBSCRIPTION_INDEX_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		}
		return reqString;
	}
	// Rewrites the client-username name used for basic authentication on a message-vpn replication
	// bridge. Every link of the seven-level chain must be present, or the text is returned
	// unchanged.
	private String handleVpnReplicationRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{
		
		String newReqString;
		
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null 
				&& rpcDoc.getRpc().getMessageVpn().getReplication() != null 
				&& rpcDoc.getRpc().getMessageVpn().getReplication().getBridge() != null 
				&& rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication() != null
				&& rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic() != null
				&& rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername() != null 
				&& rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName() != null){
			String nameStr = rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName();
			// The name goes into the plain name tags; handleReplicatedTopicRequest runs later on
			// the same replication element and edits topic tags only.
			newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		}
		return reqString;
	}
	// Handles replicated-topic requests. A message-vpn replication element wins over show
	// replicated-topic; inside it the create, plain and no replicated-topic forms are tried in
	// that order and only the first with a topic is edited.
	private String handleReplicatedTopicRequest (RpcDocument rpcDoc, String reqString) throws SEMPException{

		String newReqString;
		
		// The replication branch is chosen whenever replication exists, even if none of its three
		// replicated-topic forms carries a topic.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null 
				&& rpcDoc.getRpc().getMessageVpn().getReplication() != null){
			if  ( rpcDoc.getRpc().getMessageVpn().getReplication().getCreate() != null 
					&& rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic() != null
					&& rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic() != null){
				String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic();
				// All replicated-topic topics use the shared topic tags, the same ones used by
				// queue subscriptions and sequenced topics.
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic() != null 
					&& rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic() != null){

				String topicString = rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic();
				newReqString = modifyElement( reqString, topicString, rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			} else if (rpcDoc.getRpc().getMessageVpn().getReplication().getNo() != null
					&& rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic() != null
					&& rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic() != null){
				String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic();
				newReqString = modifyElement( reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getReplicatedTopic() != null){

			// Show replicated-topic applies up to four independent edits in order: topic, VPN
			// name, ft-topic-name, ft-vpn-name.
			if ( rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic() != null){
				String topicString = rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic();
				newReqString = modifyElement( reqString, topicString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			if (rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName() != null){
				String vpnString = rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName();
				newReqString = modifyElement( reqString, vpnString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// The ft-topic-name and ft-vpn-name values have their own tag triplets, so they do not
			// collide with the topic and vpn-name edits above.
			if ( rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName() != null){
				String ftTopicStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName() ;
				newReqString = modifyElement( reqString, ftTopicStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtTopicName().xmlText(), FT_TOPIC_NAME_START, FT_TOPIC_NAME_END, FT_TOPIC_NAME_START_END );

				if (newReqString != null){
					reqString = newReqString ;
				}
			}
			// Last edit of the show branch; the text returned here is what sendRequest finally
			// encodes and sends.
			if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName() != null){
			String ftVpnStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName() ;
			newReqString = modifyElement( reqString, ftVpnStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtVpnName().xmlText(), FT_VPN_NAME_START, FT_VPN_NAME_END, FT_VPN_NAME_START_END );

			if (newReqString != null){
				reqString = newReqString ;
			}
		}
		}
		return reqString;
	}
	
}
