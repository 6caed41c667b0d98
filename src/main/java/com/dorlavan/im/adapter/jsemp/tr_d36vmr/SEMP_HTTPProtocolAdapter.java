/*
 * Sends SEMP requests over HTTP and turns the replies into parsed results. sendRequest serialises
 * the request, replaces the namespace string with the version string, and, for RPC documents,
 * passes the text through a fixed chain of private handlers. Each handler walks the RpcDocument
 * tree for one command family and, for the values on the paths it recognises, gives modifyElement
 * the plain value, the XMLBeans xmlText form of the same element, and that element's start, end
 * and self-closing tags, keeping the result unless it is null. The final text goes out as a UTF-8
 * HTTP request, non-200 statuses become exceptions, and the body is parsed by the request's own
 * parser or the shared default.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;

/**
 * Declares no instance fields, so all per-call state lives in sendRequest's locals and the string
 * threaded through the handlers. The shared state is limited to the static parser and the static
 * tag strings.
 */
public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants
{
	/**
	 * Fallback parser for requests whose getParser() returns null. As a static final field it is a
	 * single instance shared by every adapter instance and every call.
	 */
	public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();
	// For cache-cluster command
	public final static String TOPIC_STR_START = "<topic-str>";
	public final static String TOPIC_STR_END   = "</topic-str>";
	/**
	 * Self-closing form of topic-str. The three topic-str strings are passed together to
	 * modifyElement only by the cache-cluster topic rewrites in handleSolCacheRequest, both the
	 * direct form and the form under no.
	 */
	public final static String TOPIC_STR_START_END = "<topic-str/>";
	// For cache-instance command
	public final static String TOPIC_STRING_START = "<topic-string>";
	public final static String TOPIC_STRING_END   = "</topic-string>";
	public final static String TOPIC_STRING_START_END = "<topic-string/>";
	// For cache-cluster command
	public final static String FOLLOW_LOCAL_TOPIC_STRING_START = "<follow-local-topic-string>";
	public final static String FOLLOW_LOCAL_TOPIC_STRING_END   = "</follow-local-topic-string>";
	public final static String FOLLOW_LOCAL_TOPIC_STRING_START_END = "<follow-local-topic-string/>";
	// For cache-cluster command
	public final static String FOLLOW_GLOBAL_TOPIC_STRING_START = "<follow-global-topic-string>";
	public final static String FOLLOW_GLOBAL_TOPIC_STRING_END   = "</follow-global-topic-string>";
	public final static String FOLLOW_GLOBAL_TOPIC_STRING_START_END = "<follow-global-topic-string/>";
	// For cache-cluster and cache-instance commands
	public final static String TOPIC_PATTERN_START = "<topic-pattern>";
	public final static String TOPIC_PATTERN_END   = "</topic-pattern>";
	/**
	 * The topic-pattern triple is used by both show cache-cluster and show cache-instance in
	 * handleSolCacheRequest, each time after the branch's topic string has been handled.
	 */
	public final static String TOPIC_PATTERN_START_END = "<topic-pattern/>";
	// For name
	public final static String NAME_STR_START = "<name>";
	public final static String NAME_STR_END   = "</name>";
	/**
	 * The name triple is the most widely shared one. It serves queue names, ACL profile names,
	 * clear client-username names, show client-username names, the ACL profile nested in a
	 * client-username, and the basic-auth client-username names under bridges and replication.
	 */
	public final static String NAME_STR_START_END = "<name/>";
	// For subscription topic
	public final static String QUEUE_TOPIC_START = "<topic>";
	public final static String QUEUE_TOPIC_END   = "</topic>";
	/**
	 * Despite the QUEUE prefix, the topic triple is used for queue subscriptions and for admin,
	 * top-level and show sequenced topics. It also serves remote bridge subscriptions and
	 * replicated topics, so these rewrites all search the same tag.
	 */
	public final static String QUEUE_TOPIC_START_END = "<topic/>";
	// For queue-name-index-param
	public final static String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
	public final static String QUEUE_NAME_INDEX_END   = "</queue-name-index-param>";
	/**
	 * Used only for the queue-name-index-param of a show queue command, after that command's name
	 * and vpn-name rewrites.
	 */
	public final static String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";
	// For vpn name
	public final static String VPN_NAME_STR_START = "<vpn-name>";
	public final static String VPN_NAME_STR_END   = "</vpn-name>";
	/**
	 * The vpn-name triple appears in most handlers. It is also used for the remote message-vpn
	 * names of a bridge, where the search starts at the remote block rather than at the start of
	 * the text.
	 */
	public final static String VPN_NAME_STR_START_END = "<vpn-name/>";
	// For queue name
	public final static String QUEUE_NAME_STR_START = "<queue-name>";
	public final static String QUEUE_NAME_STR_END   = "</queue-name>";
	/**
	 * Used only for the queue-name of admin message-spool delete-messages. Other queue names use
	 * the name triple instead.
	 */
	public final static String QUEUE_NAME_STR_START_END = "<queue-name/>";
	// for value string
	public final static String VALUE_STR_START = "<value>";
	public final static String VALUE_STR_END   = "</value>";
	/**
	 * Used only for the value of a property under a top-level jndi queue command.
	 */
	public final static String VALUE_STR_START_END = "<value/>";
	// For bridge subscription topic
	public final static String SUBSCRIPTION_INDEX_START = "<subscription-topic>";
	public final static String SUBSCRIPTION_INDEX_END   = "</subscription-topic>";
	/**
	 * Used only by show bridge. The plain getSubscriptionTopic() string is passed with these tags.
	 */
	public final static String SUBSCRIPTION_INDEX_START_END = "<subscription-topic/>";
	// For bridge vpn name pattern
	public final static String LOCAL_VPN_NAME_STR_START = "<vpn-name-pattern>";
	public final static String LOCAL_VPN_NAME_STR_END   = "</vpn-name-pattern>";
	/**
	 * Used only by show bridge, for its vpn-name-pattern value.
	 */
	public final static String LOCAL_VPN_NAME_STR_START_END = "<vpn-name-pattern/>";
	// For bridge remote
	public final static String REMOTE_START = "<remote>";
	// for username
	public final static String USERNAME_STR_START = "<username>";
	public final static String USERNAME_STR_END   = "</username>";
	/**
	 * The username triple serves create, top-level and no client-username, the remote basic-auth
	 * path excepted, and show client. Show client-username uses the name triple instead.
	 */
	public final static String USERNAME_STR_START_END = "<username/>";
	// for fp-client-username
	public final static String FP_CLIENT_USERNAME_START = "<fp-client-username>";
	public final static String FP_CLIENT_USERNAME_END   = "</fp-client-username>";
	/**
	 * Used only for the fp-client-username of a show client-profile command, after that command's
	 * vpn-name.
	 */
	public final static String FP_CLIENT_USERNAME_START_END = "<fp-client-username>";
	// for username paramter
	public final static String USERNAME_INDEX_START = "<username-index-param>";
	public final static String USERNAME_INDEX_END   = "</username-index-param>";
	/**
	 * Used only for the username-index-param of a show client-username command.
	 */
	public final static String USERNAME_INDEX_START_END = "<username-index-param/>";
	// for queue paramter
	public final static String QUEUE_NAME_PARAM_START = "<queue-name-param>";
	public final static String QUEUE_NAME_PARAM_END   = "</queue-name-param>";
	/**
	 * Used only for the queue-name-param of a show client-username command, the last of its four
	 * rewrites.
	 */
	public final static String QUEUE_NAME_PARAM_START_END = "<queue-name-param/>";
	// for ft-topic-name
	public final static String FT_TOPIC_NAME_START = "<ft-topic-name>";
	public final static String FT_TOPIC_NAME_END   = "</ft-topic-name>";
	/**
	 * Used only for the ft-topic-name of a show replicated-topic command.
	 */
	public final static String FT_TOPIC_NAME_START_END = "<ft-topic-name>";
	// for ft-vpn-name
	public final static String FT_VPN_NAME_START = "<ft-vpn-name>";
	public final static String FT_VPN_NAME_END   = "</ft-vpn-name>";
	/**
	 * Used only for the ft-vpn-name of a show replicated-topic command, the last of its four
	 * rewrites.
	 */
	public final static String FT_VPN_NAME_START_END = "<ft-vpn-name>";
	// for topic-index-param
	public final static String TOPIC_INDEX_START = "<topic-index-param>";
	public final static String TOPIC_INDEX_END   = "</topic-index-param>";
	/**
	 * Used only for the topic-index-param of a show sequenced-topic command.
	 */
	public final static String TOPIC_INDEX_START_END = "<topic-index-param/>";
	
	/**
	 * Expects a SEMPProtocolRequest, since the request is cast to that type for tracing, for the
	 * RPC check and for the parser lookup. Any failure while building or sending the request, or
	 * any non-200 status, surfaces as a SEMPException. Parse failures are handled separately after
	 * the exchange.
	 */
	public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException {
		// The document is rendered to a string for the log only when debug tracing is on, which
		// keeps that cost off the normal path.
		if (Trace.isDebugEnabled(this)) {
			Trace.debug(this, "SEMP Request:\n" + ((SEMPProtocolRequest) request).getDocument().toString());
		}
		// Assigned only inside the try. The catch always throws, so the compiler accepts the read
		// after the try block as definitely assigned.
		HTTPProtocolResponse response;
		
		
		try {
			// From here on the request is handled as text. Every later step is a string edit, and
			// the XmlObject tree is consulted only to learn which values to look for.
			String reqString = request.toString();
			// String.replace swaps every literal occurrence, not just the first. Both strings come
			// from the adapter class named in the call.
			reqString = reqString.replace(IM_SEMPProtocolTRAdapterd36vmr.NamespaceString, IM_SEMPProtocolTRAdapterd36vmr.SempVersionString);
			// Rewrite the element values of RPC requests
			if (((SEMPProtocolRequest) request).getDocument() instanceof RpcDocument) {
				RpcDocument rpcDoc = (RpcDocument) ((SEMPProtocolRequest) request).getDocument();
				// Each handler receives the text produced by the one before, and the handlers do
				// not exclude each other. A message-spool RPC, for example, can be edited by
				// handleMessageSpoolRequest, handleQueueRequest and handleSequencedTopicRequest,
				// each on a different element. Reordering the chain changes which version of the
				// text a later handler searches.
				reqString = handleAdminRequest(rpcDoc, reqString);
				reqString = handleClearRequest(rpcDoc, reqString);
				reqString = handleMessageSpoolRequest(rpcDoc, reqString);
				reqString = handleMessageVpnRequest(rpcDoc, reqString);
				reqString = handleSolCacheRequest(rpcDoc, reqString);
				reqString = handleQueueRequest(rpcDoc, reqString);
				reqString = handleTopicEndpointRequest(rpcDoc, reqString);
				reqString = handleAclProfileRequest(rpcDoc, reqString);
				reqString = handleClientUsernameRequest(rpcDoc, reqString);
				reqString = handleClientRquest(rpcDoc, reqString);
				reqString = handleClientProfileRequest(rpcDoc, reqString);
				reqString = handleJndiRquest(rpcDoc, reqString);
				reqString = handleVpnBridgeRequest(rpcDoc, reqString);
				reqString = handleVpnReplicationRequest(rpcDoc, reqString);
				reqString = handleSequencedTopicRequest(rpcDoc, reqString);
				reqString = handleReplicatedTopicRequest(rpcDoc, reqString);
			}
			
			// The body is the rewritten text encoded as UTF-8, and the exchange happens inside
			// notifyProtocolRequestListener. The result is cast to HTTPProtocolResponse, so any
			// other response type fails with ClassCastException, which the catch below wraps.
			response = (HTTPProtocolResponse) notifyProtocolRequestListener(new HTTPProtocolRequest("SEMP", reqString.getBytes("UTF-8")));
			
			// Code and status text come from response headers and are compared as strings. "200"
			// passes, "401" becomes an authentication exception, and every other value becomes a
			// request exception.
			String respCode = (String) response.getHeaderValue("responseCodeInt");
			String statusText = (String) response.getHeaderValue("responseStatusStr");
			// Example: for "404" with no server header, the message is "404 - " followed by the
			// status text. For a 404 whose server header holds a value S, the message is "Not
			// communicating with a router - server: S". Either way the exception is then wrapped
			// by the catch.
			if (!respCode.equals("200")) {
				if (respCode.equals("401")) {
					throw new HttpAuthenticationException(respCode + " - " + statusText);
				} else{
					// When a server header is present, the message reports that header instead of
					// the status code and text.
					String server = (String) response.getHeaderValue("responseServerStr");
					if (server == null) {
						throw new HTTPRequestException(respCode + " - " + statusText);
					} else {
						throw new HTTPRequestException("Not communicating with a router - server: " + server);
					}
				}
			}
		} catch (Throwable t) {
			// Catching Throwable means the HTTP exceptions thrown just above, encoding errors and
			// runtime failures in the handlers all leave as a SEMPException wrapping the original.
			// A caller that must tell a 401 apart from other failures has to inspect the cause.
			throw new SEMPException(t);
		}
		// Reached only after a 200, because every other status has already thrown.
		if (Trace.isDebugEnabled(this)) {
			Trace.debug(this, "SEMP Response:\n" + response.getBodyAsString());
		}
		
		// A parser carried by the request takes priority over the default. A null parser falls
		// back to the shared DefaultSEMPParser.
		SEMPParser parser = ((SEMPProtocolRequest) request).getParser();
		if (parser == null) {
			parser = DefaultSEMPParser;
		}
		
		try {
			return parser.parse(response);
		} catch (SEMPParseException e) {
			// Only these two cause types are unwrapped. The new SEMPException carries the cause's
			// own message and the cause itself, so callers see, for example, a missing-object
			// failure directly instead of a parse error.
			if (e.getCause() != null && (e.getCause() instanceof NoSuchObjectInstanceException || e.getCause() instanceof AuthenticationFailureException)) {
				throw new SEMPException(e.getCause().getMessage(), e.getCause());
			}
			// Any other parse failure, including one with no cause, is rethrown as it is.
			throw e;
		}
	}

	/**
	 * Rewrites the vpn-name of a top-level message-spool command, or failing that of a show
	 * message-spool command. Because of the else-if, only one of the two is handled per document.
	 * The getter returns the plain value, and xgetVpnName().xmlText() is the XMLBeans serialised
	 * form of the same element; both go to modifyElement with the vpn-name tags.
	 */
	private String handleMessageSpoolRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getMessageSpool().getVpnName();
			// The value and the serialised element always come from the same node, so the two
			// arguments describe the same vpn-name.
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			// A null result from modifyElement leaves the text as it was. The same guard follows
			// every modifyElement call in the class, so no handler can replace the request with
			// null.
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getMessageSpool() != null && rpcDoc.getRpc().getShow().getMessageSpool().getVpnName() != null) {
			// Tried only when the top-level message-spool path lacks a message-spool element or a
			// vpn-name.
			String vpnStr = rpcDoc.getRpc().getShow().getMessageSpool().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		}
		// When no path matched, the input string is returned unchanged, which lets the handlers be
		// chained without checks between them.
		return reqString;
	}
	
	/**
	 * Handles admin commands for client, distributed-cache and message-spool, in that priority,
	 * and only the first that qualifies is used. The message-spool branch checks its vpn-name, the
	 * delete-messages queue name and the sequenced-topic topic independently, so up to three
	 * elements can change in one call.
	 */
	private String handleAdminRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAdmin() != null) {
			if (rpcDoc.getRpc().getAdmin().getClient() != null && rpcDoc.getRpc().getAdmin().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getAdmin().getClient().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else if (rpcDoc.getRpc().getAdmin().getDistributedCache() != null && rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else if (rpcDoc.getRpc().getAdmin().getMessageSpool() != null){
				if (rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName() != null) {
					String vpnStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName();
					String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
					if (newReqString != null) {
						reqString = newReqString;
					}
				}
				// Runs on the text already produced by the vpn-name step. It uses the queue-name
				// tags, not the name tags.
				if (rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages() != null && rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName() != null){
					String queueStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName();
					String newReqString = modifyElement(reqString, queueStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().xgetQueueName().xmlText(), QUEUE_NAME_STR_START, QUEUE_NAME_STR_END, QUEUE_NAME_STR_START_END);
					if (newReqString != null) {
						reqString = newReqString;
					}
				}
				// The sequenced topic here is the admin form. The top-level and show forms are
				// handled later in the chain by handleSequencedTopicRequest.
				if (rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic() != null && rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic() != null) {
					String topicStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic();
					String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
					if (newReqString != null) {
						reqString = newReqString;
					}
				}
			}
		}
		return reqString;
	}
	
	/**
	 * Clear commands are tried in the order cache-instance, client, client-username, message-vpn,
	 * queue, topic-endpoint, and only the first matching one is rewritten. The client-username and
	 * queue branches are entered when the element exists and then rewrite name and vpn-name
	 * separately, so either one can be rewritten without the other.
	 */
	private String handleClearRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClear() != null) {
			if (rpcDoc.getRpc().getClear().getCacheInstance() != null && rpcDoc.getRpc().getClear().getCacheInstance().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getClear().getCacheInstance().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else if (rpcDoc.getRpc().getClear().getClient() != null && rpcDoc.getRpc().getClear().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getClear().getClient().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else if (rpcDoc.getRpc().getClear().getClientUsername() != null){
				if (rpcDoc.getRpc().getClear().getClientUsername().getName() != null) {
					String nameStr = rpcDoc.getRpc().getClear().getClientUsername().getName();
					String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClear().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
					if (newReqString != null) {
						reqString = newReqString;
					}
				}
				if (rpcDoc.getRpc().getClear().getClientUsername().getVpnName() != null) {
					String vpnStr = rpcDoc.getRpc().getClear().getClientUsername().getVpnName();
					String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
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
				if (rpcDoc.getRpc().getClear().getQueue().getName() != null) {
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
				String vpnStr = rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}
	
	/**
	 * Covers distributed-cache in create, top-level, no and show forms, then show cache-cluster
	 * and show cache-instance. The outer chain is else-if, so at most one form applies. A document
	 * with a create distributed-cache vpn-name has only that value rewritten, whatever else it
	 * holds.
	 */
	private String handleSolCacheRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getDistributedCache() != null && rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getDistributedCache() != null) {
			if (rpcDoc.getRpc().getDistributedCache().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getDistributedCache().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The cluster topic can sit directly under cache-cluster or under its no element. The
			// direct form is checked first, and both forms use the topic-str tags.
			if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr() != null) {
				String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else
			if (rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic() != null && rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr() != null) {
				String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getDistributedCache() != null && rpcDoc.getRpc().getNo().getDistributedCache().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getNo().getDistributedCache().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getDistributedCache() != null && rpcDoc.getRpc().getShow().getDistributedCache().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getShow().getDistributedCache().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getCacheCluster() != null) {
			if (rpcDoc.getRpc().getShow().getCacheCluster().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getCacheCluster().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The getter is getFollowingLocalTopicString, but the tags passed are the
			// follow-local-topic-string ones.
			if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingLocalTopicString().xmlText(), FOLLOW_LOCAL_TOPIC_STRING_START, FOLLOW_LOCAL_TOPIC_STRING_END, FOLLOW_LOCAL_TOPIC_STRING_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingGlobalTopicString().xmlText(), FOLLOW_GLOBAL_TOPIC_STRING_START, FOLLOW_GLOBAL_TOPIC_STRING_END, FOLLOW_GLOBAL_TOPIC_STRING_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getCacheInstance() != null) {
			if (rpcDoc.getRpc().getShow().getCacheInstance().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getCacheInstance().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// Runs after the vpn-name step and before the topic-pattern step, so all three can
			// change in one call.
			if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicString() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicString();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicString().xmlText(), TOPIC_STRING_START, TOPIC_STRING_END, TOPIC_STRING_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}
	
	/**
	 * Queue forms under a top-level message-spool are tried as create, plain, then no, and after
	 * them show queue. Only the plain form also handles subscriptions. Each of the first three is
	 * selected by a non-null queue name.
	 */
	private String handleQueueRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getCreate() != null && rpcDoc.getRpc().getMessageSpool().getCreate().getQueue() != null && rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName() != null) {
			String nameStr = rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getQueue() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getName() != null) {
			String nameStr = rpcDoc.getRpc().getMessageSpool().getQueue().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
			// newReqString is reassigned here rather than declared again. Its previous value has
			// already been applied or discarded by the guard above.
			if (rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic();
				newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else
			if (rpcDoc.getRpc().getMessageSpool().getQueue().getNo() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription() != null && rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic();
				newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && rpcDoc.getRpc().getMessageSpool().getNo() != null && rpcDoc.getRpc().getMessageSpool().getNo().getQueue() != null && rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName() != null) {
			String nameStr = rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getNo().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getQueue() != null) {
			if (rpcDoc.getRpc().getShow().getQueue().getName() != null) {
				String nameStr = rpcDoc.getRpc().getShow().getQueue().getName();
				String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getQueue().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getQueue().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The index parameter uses its own tags, so it does not collide with the name element
			// rewritten above.
			if (rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam() != null) {
				String nameIndexStr = rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam();
				String newReqString = modifyElement(reqString, nameIndexStr, rpcDoc.getRpc().getShow().getQueue().xgetQueueNameIndexParam().xmlText(), QUEUE_NAME_INDEX_START, QUEUE_NAME_INDEX_END, QUEUE_NAME_INDEX_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}
	
	/**
	 * Handles only the vpn-name of show topic-endpoint. Clear topic-endpoint is covered by
	 * handleClearRequest.
	 */
	private String handleTopicEndpointRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getTopicEndpoint() != null && rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		}
		return reqString;
	}
	
	/**
	 * Sequenced topics under a top-level message-spool, either direct or under no, or under show.
	 * The first test needs only message-spool, so a message-spool document with neither sequenced
	 * form never reaches the show branch. The admin form is handled in handleAdminRequest.
	 */
	private String handleSequencedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null) {
			if (rpcDoc.getRpc().getMessageSpool().getSequencedTopic() != null && rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else
			if (rpcDoc.getRpc().getMessageSpool().getNo() != null && rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic() != null && rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		} else 
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getSequencedTopic() != null) {
			if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getSequencedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The index parameter is the last of the three show rewrites and uses the
			// topic-index-param tags.
			if (rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam() != null) {
				String topicIndexParam = rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
				String newReqString = modifyElement(reqString, topicIndexParam, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopicIndexParam().xmlText(), TOPIC_INDEX_START, TOPIC_INDEX_END, TOPIC_INDEX_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}
	
	/**
	 * Message VPN commands are tried as create, top-level, no, then show, and the first with a
	 * non-null vpn-name wins. A top-level message-vpn document also passes later through
	 * handleVpnReplicationRequest and handleReplicatedTopicRequest, which edit name and topic
	 * elements rather than vpn-name.
	 */
	private String handleMessageVpnRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getMessageVpn() != null && rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getMessageVpn() != null && rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getNo().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getMessageVpn() != null && rpcDoc.getRpc().getShow().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getShow().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		}
		return reqString;
	}
	
	/**
	 * ACL profiles are tried as create, top-level, no, then show. The first three are selected by
	 * a non-null name and then rewrite the name followed by the vpn-name. The show form tests name
	 * and vpn-name separately.
	 */
	private String handleAclProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getAclProfile() != null && rpcDoc.getRpc().getCreate().getAclProfile().getName() != null) {
			String nameStr = rpcDoc.getRpc().getCreate().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
			// The vpn-name is rewritten against text that already holds the rewritten name.
			String vpnStr = rpcDoc.getRpc().getCreate().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAclProfile() != null && rpcDoc.getRpc().getAclProfile().getName() != null) {
			String nameStr = rpcDoc.getRpc().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
			String vpnStr = rpcDoc.getRpc().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getAclProfile() != null && rpcDoc.getRpc().getNo().getAclProfile().getName() != null) {
			String nameStr = rpcDoc.getRpc().getNo().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
			String vpnStr = rpcDoc.getRpc().getNo().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getAclProfile() != null) {
			if (rpcDoc.getRpc().getShow().getAclProfile().getName() != null) {
				String nameStr = rpcDoc.getRpc().getShow().getAclProfile().getName();
				String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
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
		return reqString;
	}

	/**
	 * Client usernames are tried as create, top-level, no, then show. The first three are selected
	 * by a non-null username and use the username tags. Show uses getName with the name tags, plus
	 * username-index-param and queue-name-param.
	 */
	private String handleClientUsernameRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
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
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientUsername() != null && rpcDoc.getRpc().getClientUsername().getUsername() != null) {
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
			// Runs after the username and vpn-name steps. It uses the name tags, the same ones an
			// ACL profile uses elsewhere.
			if (rpcDoc.getRpc().getClientUsername().getAclProfile() != null && rpcDoc.getRpc().getClientUsername().getAclProfile().getName() != null) {
				String nameStr = rpcDoc.getRpc().getClientUsername().getAclProfile().getName();
				newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClientUsername().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getClientUsername() != null && rpcDoc.getRpc().getNo().getClientUsername().getUsername() != null) {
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
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClientUsername() != null) {
			if (rpcDoc.getRpc().getShow().getClientUsername().getName() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClientUsername().getName();
				String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getClientUsername().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClientUsername().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The index parameter has its own tags, distinct from the name element rewritten
			// first.
			if (rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam() != null) {
				String usernameIndexStr = rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam();
				String newReqString = modifyElement(reqString, usernameIndexStr, rpcDoc.getRpc().getShow().getClientUsername().xgetUsernameIndexParam().xmlText(), USERNAME_INDEX_START, USERNAME_INDEX_END, USERNAME_INDEX_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam() != null) {
				String queueNameStr = rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam();
				String newReqString = modifyElement(reqString, queueNameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetQueueNameParam().xmlText(), QUEUE_NAME_PARAM_START, QUEUE_NAME_PARAM_END, QUEUE_NAME_PARAM_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}

	/**
	 * Client profiles in create, top-level and no form rewrite only the vpn-name, and the first
	 * with a non-null vpn-name wins. Show client-profile also rewrites fp-client-username.
	 */
	private String handleClientProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getClientProfile() != null && rpcDoc.getRpc().getCreate().getClientProfile().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getCreate().getClientProfile().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientProfile() != null && rpcDoc.getRpc().getClientProfile().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getClientProfile().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getClientProfile() != null && rpcDoc.getRpc().getNo().getClientProfile().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getNo().getClientProfile().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClientProfile() != null) {
			if (rpcDoc.getRpc().getShow().getClientProfile().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClientProfile().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// Runs after the show vpn-name step and only for the show form.
			if (rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername() != null) {
				String fpUsernameStr = rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername();
				String newReqString = modifyElement(reqString, fpUsernameStr, rpcDoc.getRpc().getShow().getClientProfile().xgetFpClientUsername().xmlText(), FP_CLIENT_USERNAME_START, FP_CLIENT_USERNAME_END, FP_CLIENT_USERNAME_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}

	/**
	 * A top-level jndi command rewrites its vpn-name and a queue property's value independently.
	 * Show jndi rewrites the vpn-name of the first present among summary, connection-factory,
	 * topic and queue. The show branch is not tried when a top-level jndi element exists.
	 */
	private String handleJndiRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getJndi() != null) {
			if (rpcDoc.getRpc().getJndi().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getJndi().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getJndi().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// Only a property under jndi queue is covered, and its value uses the value tags.
			if (rpcDoc.getRpc().getJndi().getQueue() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue() != null) {
				String physicalNameStr = rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue();
				String newReqString = modifyElement(reqString, physicalNameStr, rpcDoc.getRpc().getJndi().getQueue().getProperty().xgetValue().xmlText(), VALUE_STR_START, VALUE_STR_END, VALUE_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getJndi() != null) {
			if (rpcDoc.getRpc().getShow().getJndi().getSummary() != null && rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getSummary().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else
			if (rpcDoc.getRpc().getShow().getJndi().getConnectionFactory() != null && rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else 
			if (rpcDoc.getRpc().getShow().getJndi().getTopic() != null && rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else 
			if (rpcDoc.getRpc().getShow().getJndi().getQueue() != null && rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}

	/**
	 * Handles show client only: the vpn-name if present, then the username.
	 */
	private String handleClientRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getClient() != null) {
			if (rpcDoc.getRpc().getShow().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClient().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The username step runs only when both getClientUsername() and getUsername() return
			// non-null. The value rewritten is getUsername(), with the username tags.
			if (rpcDoc.getRpc().getShow().getClient().getClientUsername() != null && rpcDoc.getRpc().getShow().getClient().getUsername() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClient().getUsername();
				String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClient().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}

	
	/**
	 * Bridges are tried as create, top-level, no, then show, and each of the first three is
	 * selected by a non-null bridge vpn-name. Only the top-level form goes on into the remote
	 * block.
	 */
	private String handleVpnBridgeRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getBridge() != null && rpcDoc.getRpc().getCreate().getBridge().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getCreate().getBridge().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getBridge() != null && rpcDoc.getRpc().getBridge().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getBridge().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
			// fromIndex is taken from the text after the bridge vpn-name rewrite, so it refers to
			// the same string being searched. It is passed as an extra argument to modifyElement.
			// If the remote tag is absent, indexOf yields -1.
			if (rpcDoc.getRpc().getBridge().getRemote() != null) {
				// Elements inside the remote block are searched from its start
				int fromIndex = reqString.indexOf(REMOTE_START);
				// Remote sub-commands are exclusive and tried as subscription-topic, no
				// subscription-topic, no message-vpn, create message-vpn, then message-vpn.
				if (rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic() != null && rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic() != null) {
					String topicStr = rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic();
					newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex);
					if (newReqString != null) {
						reqString = newReqString;
					}
				} else
				if (rpcDoc.getRpc().getBridge().getRemote().getNo() != null &&  rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic() != null) {
					String topicStr = rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic();
					newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex);
					if (newReqString != null) {
						reqString = newReqString;
					}
				} else
				if (rpcDoc.getRpc().getBridge().getRemote().getNo() != null &&  rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn() != null && rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName() != null) {
					String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName();
					newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
					if (newReqString != null) {
						reqString = newReqString;
					}
				} else
				if (rpcDoc.getRpc().getBridge().getRemote().getCreate() != null &&  rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn() != null && rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName() != null) {
					String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName();
					newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
					if (newReqString != null) {
						reqString = newReqString;
					}
				} else
				if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn() != null && rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName() != null) {
					String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName();
					newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
					if (newReqString != null) {
						reqString = newReqString;
					}
					// The basic-auth path needs authentication, basic, client-username and name
					// all non-null. If any link is null, the queue-name branch is tried instead.
					if (rpcDoc.getRpc().getBridge().getRemote().getAuthentication() != null && rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic() != null && rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername() != null && rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName() != null) {
						String nameStr = rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName();
						newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
						if (newReqString != null) {
							reqString = newReqString;
						}
					} else
					if (rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool() != null && rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue() != null && rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName() != null) {
						String nameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName();
						newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
						if (newReqString != null) {
							reqString = newReqString;
						}
					}
				}
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getBridge() != null && rpcDoc.getRpc().getNo().getBridge().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getNo().getBridge().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getBridge() != null) {
			if (rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern() != null) {
				String localVpnNameStr = rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern();
				String newReqString = modifyElement(reqString, localVpnNameStr, rpcDoc.getRpc().getShow().getBridge().xgetVpnNamePattern().xmlText(), LOCAL_VPN_NAME_STR_START, LOCAL_VPN_NAME_STR_END, LOCAL_VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The subscription-topic tags differ from the topic tags used for remote
			// subscriptions, so the two never target the same element.
			if (rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic() != null) {
				String subscriptionIndexStr = rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic();
				String newReqString = modifyElement(reqString, subscriptionIndexStr, rpcDoc.getRpc().getShow().getBridge().xgetSubscriptionTopic().xmlText(), SUBSCRIPTION_INDEX_START, SUBSCRIPTION_INDEX_END, SUBSCRIPTION_INDEX_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}
	
	/**
	 * Rewrites only the name under the replication bridge's basic-auth client-username, reached
	 * through a top-level message-vpn. All eight links of the tested path, from getRpc() to
	 * getName(), must be non-null.
	 */
	private String handleVpnReplicationRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getReplication() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername() != null  && rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName() != null) {
			String nameStr = rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		}
		return reqString;
	}
	
	/**
	 * Replicated topics are tried under a top-level message-vpn replication as create, plain, then
	 * no, or else under show. The first test needs only replication, so a document whose
	 * message-vpn has replication never reaches the show branch.
	 */
	private String handleReplicatedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getReplication() != null) {
			if (rpcDoc.getRpc().getMessageVpn().getReplication().getCreate() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else 
			if (rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic() != null) {
				String topicString = rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicString, rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else
			if (rpcDoc.getRpc().getMessageVpn().getReplication().getNo() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic() != null && rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		} else 
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getReplicatedTopic() != null) {
			if (rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic() != null) {
				String topicString = rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			if (rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName() != null) {
				String vpnString = rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName();
				String newReqString = modifyElement(reqString, vpnString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
			// The two ft values use their own tags, so they do not collide with the topic and
			// vpn-name rewritten just before.
			if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName() != null) {
				String ftTopicStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName();
				String newReqString = modifyElement(reqString, ftTopicStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtTopicName().xmlText(), FT_TOPIC_NAME_START, FT_TOPIC_NAME_END, FT_TOPIC_NAME_START_END);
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
		return reqString;
	}
}
