/*
 * Adjusts a serialized SEMP request before sending it over HTTP, then checks the HTTP status and
 * parses the reply. sendRequest turns the request into a string and replaces the namespace string
 * with the version string. For an RpcDocument, it then passes that string through sixteen handle
 * methods in a fixed order. Each handler reads values from the rpc tree and, for each value
 * present, calls modifyElement with the value, the xmlText form of the same value and the
 * element's tags, keeping the result only when it is non-null. The handlers share no state apart
 * from the request string threaded through them. The final string goes out as UTF-8 through
 * notifyProtocolRequestListener, and the reply body is parsed by the request's own parser or by
 * the shared default.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;

/**
 * Adapter between SEMP requests and the HTTP channel. It holds no instance fields, so each
 * sendRequest call works only on its argument and the static constants.
 */
public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants {
	/**
	 * Fallback parser for requests whose getParser returns null. It is static and final, so one
	 * instance serves every adapter and every call that lacks its own parser.
	 */
	public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();

	/**
	 * Each group below holds the literal opening, closing and, in most groups, self-closing tag of
	 * one request element, and the handlers pass a whole group to modifyElement. Because the
	 * closing ">" is part of each literal, "<topic>" can never match as a substring of
	 * "<topic-str>" or "<topic-pattern>".
	 */
	public static final String TOPIC_STR_START = "<topic-str>";
	public static final String TOPIC_STR_END = "</topic-str>";
	public static final String TOPIC_STR_START_END = "<topic-str/>";

	/**
	 * Tags for topic-string, used only by the show cache-instance branch of handleSolCacheRequest;
	 * they differ from the "<topic-str>" group above.
	 */
	public static final String TOPIC_STRING_START = "<topic-string>";
	public static final String TOPIC_STRING_END = "</topic-string>";
	public static final String TOPIC_STRING_START_END = "<topic-string/>";

	/**
	 * Tags for the following-local topic value of a show cache-cluster request in
	 * handleSolCacheRequest.
	 */
	public static final String FOLLOW_LOCAL_TOPIC_STRING_START = "<follow-local-topic-string>";
	public static final String FOLLOW_LOCAL_TOPIC_STRING_END = "</follow-local-topic-string>";
	public static final String FOLLOW_LOCAL_TOPIC_STRING_START_END = "<follow-local-topic-string/>";

	/**
	 * Tags for the following-global topic value, which sits alongside the local one in the same
	 * show cache-cluster branch.
	 */
	public static final String FOLLOW_GLOBAL_TOPIC_STRING_START = "<follow-global-topic-string>";
	public static final String FOLLOW_GLOBAL_TOPIC_STRING_END = "</follow-global-topic-string>";
	public static final String FOLLOW_GLOBAL_TOPIC_STRING_START_END = "<follow-global-topic-string/>";

	/**
	 * Tags for topic-pattern, shared by the show cache-cluster and show cache-instance branches of
	 * handleSolCacheRequest.
	 */
	public static final String TOPIC_PATTERN_START = "<topic-pattern>";
	public static final String TOPIC_PATTERN_END = "</topic-pattern>";
	public static final String TOPIC_PATTERN_START_END = "<topic-pattern/>";

	/**
	 * Tags for the generic name element, which many handlers use for queue, ACL profile and
	 * client-username names. "<name>" is not a substring of "<vpn-name>", because the character
	 * before "name" there is "-", not "<".
	 */
	public static final String NAME_STR_START = "<name>";
	public static final String NAME_STR_END = "</name>";
	public static final String NAME_STR_START_END = "<name/>";

	/**
	 * Tags for the plain topic element, used for queue subscriptions, sequenced topics, replicated
	 * topics and bridge remote subscriptions.
	 */
	public static final String QUEUE_TOPIC_START = "<topic>";
	public static final String QUEUE_TOPIC_END = "</topic>";
	public static final String QUEUE_TOPIC_START_END = "<topic/>";

	/**
	 * Tags for the queue name index parameter of a show queue request.
	 */
	public static final String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
	public static final String QUEUE_NAME_INDEX_END = "</queue-name-index-param>";
	public static final String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";

	/**
	 * Tags for vpn-name, the element handled most often across the handlers.
	 */
	public static final String VPN_NAME_STR_START = "<vpn-name>";
	public static final String VPN_NAME_STR_END = "</vpn-name>";
	public static final String VPN_NAME_STR_START_END = "<vpn-name/>";

	/**
	 * Tags for queue-name, used only for the delete-messages queue inside an admin message-spool
	 * request.
	 */
	public static final String QUEUE_NAME_STR_START = "<queue-name>";
	public static final String QUEUE_NAME_STR_END = "</queue-name>";
	public static final String QUEUE_NAME_STR_START_END = "<queue-name/>";

	/**
	 * Tags for value, used for the JNDI queue property value.
	 */
	public static final String VALUE_STR_START = "<value>";
	public static final String VALUE_STR_END = "</value>";
	public static final String VALUE_STR_START_END = "<value/>";

	/**
	 * Tags for the subscription-topic of a show bridge request.
	 */
	public static final String SUBSCRIPTION_INDEX_START = "<subscription-topic>";
	public static final String SUBSCRIPTION_INDEX_END = "</subscription-topic>";
	public static final String SUBSCRIPTION_INDEX_START_END = "<subscription-topic/>";

	/**
	 * Tags for vpn-name-pattern, used for a show bridge request.
	 */
	public static final String LOCAL_VPN_NAME_STR_START = "<vpn-name-pattern>";
	public static final String LOCAL_VPN_NAME_STR_END = "</vpn-name-pattern>";
	public static final String LOCAL_VPN_NAME_STR_START_END = "<vpn-name-pattern/>";

	/**
	 * Only an opening form exists here. handleVpnBridgeRequest uses it as a search offset and
	 * never passes it to modifyElement.
	 */
	public static final String REMOTE_START = "<remote>";

	/**
	 * Tags for username, used in the client-username and client handlers.
	 */
	public static final String USERNAME_STR_START = "<username>";
	public static final String USERNAME_STR_END = "</username>";
	public static final String USERNAME_STR_START_END = "<username/>";

	/**
	 * Tags for fp-client-username, used for a show client-profile request.
	 */
	public static final String FP_CLIENT_USERNAME_START = "<fp-client-username>";
	public static final String FP_CLIENT_USERNAME_END = "</fp-client-username>";
	public static final String FP_CLIENT_USERNAME_START_END = "<fp-client-username>";

	/**
	 * Tags for the username index parameter of a show client-username request.
	 */
	public static final String USERNAME_INDEX_START = "<username-index-param>";
	public static final String USERNAME_INDEX_END = "</username-index-param>";
	public static final String USERNAME_INDEX_START_END = "<username-index-param/>";

	/**
	 * Tags for the queue name parameter of a show client-username request.
	 */
	public static final String QUEUE_NAME_PARAM_START = "<queue-name-param>";
	public static final String QUEUE_NAME_PARAM_END = "</queue-name-param>";
	public static final String QUEUE_NAME_PARAM_START_END = "<queue-name-param/>";

	/**
	 * Tags for ft-topic-name, used by the show replicated-topic branch.
	 */
	public static final String FT_TOPIC_NAME_START = "<ft-topic-name>";
	public static final String FT_TOPIC_NAME_END = "</ft-topic-name>";
	public static final String FT_TOPIC_NAME_START_END = "<ft-topic-name>";

	/**
	 * Tags for ft-vpn-name, also used by the show replicated-topic branch.
	 */
	public static final String FT_VPN_NAME_START = "<ft-vpn-name>";
	public static final String FT_VPN_NAME_END = "</ft-vpn-name>";
	public static final String FT_VPN_NAME_START_END = "<ft-vpn-name>";

	/**
	 * Tags for the topic index parameter of a show sequenced-topic request.
	 */
	public static final String TOPIC_INDEX_START = "<topic-index-param>";
	public static final String TOPIC_INDEX_END = "</topic-index-param>";
	public static final String TOPIC_INDEX_START_END = "<topic-index-param/>";

	/**
	 * Sends one SEMP request and returns the parsed reply. Any failure from request rewriting up
	 * to the status check comes out as a SEMPException. Parse failures come out either as a new
	 * SEMPException built from a recognised cause or as the parser's own exception. The request
	 * must be a SEMPProtocolRequest, because the method casts it to that type in several places.
	 */
	public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException {
        // The cast and getDocument call here sit outside the try block, so with debug tracing on,
        // a request of another type fails with an unwrapped ClassCastException.
        if(Trace.isDebugEnabled(this)) {
            Trace.debug(this, "SEMP Request:\n"+((SEMPProtocolRequest)request).getDocument().toString());
        }

        // Declared outside the try so the trace and parse steps below can use it; the catch always
        // throws, so the variable is assigned whenever those steps run.
        HTTPProtocolResponse response;

        try {
        	// String.replace swaps every literal occurrence, not a regex match. It runs before the
        	// handlers, so they all work on text that already carries the version string.
        	String reqString =  request.toString().replace(IM_SEMPProtocolTRAdapterd36.NamespaceString, 
					IM_SEMPProtocolTRAdapterd36.SempVersionString);

			// Only RpcDocument requests are rewritten; any other document type is sent with just
			// the replacement above.
			if (((SEMPProtocolRequest)request).getDocument() instanceof RpcDocument) {
				// The handlers run in the fixed order below, and each receives the string the
				// previous one returned, so edits accumulate. A handler whose path is absent
				// returns its input unchanged, so a request usually touches only a few of them.
				RpcDocument rpcDoc = (RpcDocument) ((SEMPProtocolRequest)request).getDocument();
				
				//process admin request
				reqString = handleAdminRequest(rpcDoc, reqString);

				//process clear requests
				reqString = handleClearRequest(rpcDoc, reqString);

				//process message spool requests
				reqString = handleMessageSpoolRequest(rpcDoc, reqString);

				//process message vpn requests
				reqString = handleMessageVpnRequest(rpcDoc, reqString);

				//process sol cache requests
				reqString = handleSolCacheRequest(rpcDoc, reqString);

				//process queue requests
				reqString = handleQueueRequest(rpcDoc, reqString);

				//process topicEndpoint requests
				reqString = handleTopicEndpointRequest(rpcDoc, reqString);

				//process acl-profile requests
				reqString = handleAclProfileRequest(rpcDoc, reqString);

				//process client username requests
				reqString = handleClientUsernameRequest(rpcDoc, reqString);

				//process client requests
				reqString = handleClientRquest(rpcDoc, reqString);

				//process client profile requests
				reqString = handleClientProfileRequest(rpcDoc, reqString);

				//process JNDI request
				reqString = handleJndiRquest(rpcDoc, reqString);

				//process VPN Bridge request
				reqString = handleVpnBridgeRequest(rpcDoc, reqString);

				//process VPN replication request
				reqString = handleVpnReplicationRequest(rpcDoc, reqString);

	            //process sequenced-topic request
				reqString = handleSequencedTopicRequest(rpcDoc, reqString);

	            //process replicated-topic request
				reqString = handleReplicatedTopicRequest(rpcDoc, reqString);
			}

        	// The final string is encoded as UTF-8 bytes and wrapped with the label "SEMP". The
        	// listener's reply is cast to HTTPProtocolResponse, so a reply of another type throws
        	// ClassCastException, which the catch below wraps.
        	response = (HTTPProtocolResponse) notifyProtocolRequestListener(
        			new HTTPProtocolRequest("SEMP",reqString.getBytes("UTF-8")));

        	// The status code is read as a String header. If it is absent, the equals call below
        	// throws NullPointerException, which also ends up wrapped in SEMPException.
        	String respCode = (String) response.getHeaderValue("responseCodeInt");
        	String statusText = (String) response.getHeaderValue("responseStatusStr");
        	// Only the exact text "200" counts as success. "201" or "204" take the error path just
        	// as "500" does.
        	if(!respCode.equals("200")) {
        		// A 401 gets its own exception type. Its message joins code and status text, for
        		// example "401 - " followed by the status text.
        		if(respCode.equals("401")) {
        			throw new HttpAuthenticationException(respCode+" - "+statusText);
        		}
        		else {
            		// For other codes, the presence of a server header decides between the two
            		// messages below.
            		String server = (String) response.getHeaderValue("responseServerStr");
            		// With no server header, the message is the code and status text, for example
            		// "500 - " followed by the status text.
            		if(server == null) {
            			throw new HTTPRequestException(respCode+" - "+statusText);
            		}
            		else {
            			// With a server header present, the message names that server instead of
            			// giving the code.
            			throw new HTTPRequestException("Not communicating with a router - server: "+server);
            		}
        		}
        	}
        }
        catch(Throwable t) {
        	// Catching Throwable wraps everything raised in the try, including the two HTTP
        	// exceptions thrown just above, the encoding exception getBytes declares and any
        	// Error. Callers therefore see a SEMPException whose cause carries the real failure.
        	throw new SEMPException(t);
        }

    	// The body is traced only after a 200 reply; failed replies never reach this point.
    	if(Trace.isDebugEnabled(this)) {
    		Trace.debug(this, "SEMP Response:\n"+response.getBodyAsString());
    	}

        //get parser for this request
        SEMPProtocolRequest sempRequest = (SEMPProtocolRequest) request;
        // The request may carry its own parser. A null parser means the shared DefaultSEMPParser
        // is used, so its behaviour applies to every such request.
        SEMPParser parser = sempRequest.getParser();
        if (parser == null) {
            parser = DefaultSEMPParser;
        }

        // parse response
		try {
			// The parser turns the HTTP response into the ProtocolResponse returned to the caller.
			return parser.parse(response);
		} catch(SEMPParseException e) {
			// A parse failure is unwrapped only when it carries a cause; a causeless
			// SEMPParseException falls through to the rethrow.
			if(e.getCause() != null) {
				// A missing object or an authentication failure is rethrown as a SEMPException
				// that takes the cause's message and keeps the cause, so callers can inspect it
				// directly rather than through the parse exception.
				if(e.getCause() instanceof NoSuchObjectInstanceException ||
						e.getCause() instanceof AuthenticationFailureException) {
					throw new SEMPException(e.getCause().getMessage(), e.getCause());
				}
			}

			// Any other parse failure, including one whose cause is of another type, is rethrown
			// unchanged.
			throw e;
		}
	}

	/**
	 * Adjusts the vpn-name of a message-spool request. The else-if order means
	 * rpc/message-spool/vpn-name is used first. rpc/show/message-spool/vpn-name is considered only
	 * when that path is missing or has no vpn name, so at most one edit is made.
	 */
	private String handleMessageSpoolRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		// Each step of the chain is null-checked before the next getter, because any level of the
		// rpc tree may be absent.
		if (rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageSpool() != null &&
				rpcDoc.getRpc().getMessageSpool().getVpnName() != null) {
			// The plain value and its xmlText form are both passed on, so modifyElement gets the
			// value in two representations together with the three vpn-name tags.
			String vpnStr = rpcDoc.getRpc().getMessageSpool().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			// A null result from modifyElement leaves the string as it was. This keep-on-non-null
			// pattern repeats after every call in this class.
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else if (rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getMessageSpool() != null &&
				rpcDoc.getRpc().getShow().getMessageSpool().getVpnName() != null) {
			// Same vpn-name edit as above, but read from the show variant of the message-spool
			// element.
			String vpnStr = rpcDoc.getRpc().getShow().getMessageSpool().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		}
		// Returns the possibly edited string, or the input unchanged when neither path applied.
		return reqString;
	}

	/**
	 * Adjusts values inside an admin request. Client, distributed-cache and message-spool are
	 * tried in that order, and only the first matching branch runs.
	 */
	private String handleAdminRequest(RpcDocument rpcDoc, String reqString)
	throws SEMPException {
        // Without an admin element the method returns its input untouched.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAdmin() != null) {
            // An admin client counts only with a vpn name. An admin client without one lets the
            // distributed-cache and message-spool branches be checked next.
            if (rpcDoc.getRpc().getAdmin().getClient() != null && rpcDoc.getRpc().getAdmin().getClient().getVpnName() != null) {
    			String vpnStr = rpcDoc.getRpc().getAdmin().getClient().getVpnName();
    			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
    			if (newReqString != null) {
    				reqString = newReqString;
    			}
            } else if (rpcDoc.getRpc().getAdmin().getDistributedCache() != null &&
            		rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName() != null) {
    			// Handles the vpn-name of an admin distributed-cache request; this branch is
    			// reached only when the client branch did not apply.
    			String vpnStr = rpcDoc.getRpc().getAdmin().getDistributedCache().getVpnName();
    			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
    			if (newReqString != null) {
    				reqString = newReqString;
    			}
            } else if (rpcDoc.getRpc().getAdmin().getMessageSpool() != null) {
					// The message-spool branch is entered on the element alone. Its three edits
					// are independent, so none, some or all may apply. For example, a request with
					// both a vpn name and a delete-messages queue name gets two edits: vpn-name
					// first, then queue-name on the string that produced.
					if (rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName() != null) {
	            		String vpnStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName();
	        			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAdmin().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
	        			if (newReqString != null) {
	        				reqString = newReqString;
	        			}
	            	}
					// The delete-messages queue uses the queue-name tags, the only place in this
					// class where that group is used.
					if (rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages() != null &&
							rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName() != null) {
						String queueStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName();
						String newReqString = modifyElement(reqString, queueStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().xgetQueueName().xmlText(), QUEUE_NAME_STR_START, QUEUE_NAME_STR_END, QUEUE_NAME_STR_START_END);
						if(newReqString != null) {
							reqString = newReqString;
						}
					}
					// The sequenced topic under admin message-spool uses the plain topic tags.
					// handleSequencedTopicRequest covers the non-admin form of the same element.
					if (rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic() != null &&
							rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic() != null) {
						String topicStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().getTopic();
						String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
						if(newReqString != null) {
							reqString = newReqString;
						}
					}
            }
        }
        // Returns the string after whichever admin edits applied.
        return reqString;
	}

	/**
	 * Adjusts values inside a clear request. Cache-instance, client, client-username, message-vpn,
	 * queue and topic-endpoint are tried in that order, and only the first match is handled.
	 */
	private String handleClearRequest(RpcDocument rpcDoc, String reqString)
	throws SEMPException {
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClear() != null) {
            // The cache-instance and client branches require a vpn name to match; otherwise
            // checking moves on down the chain.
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
            } else if (rpcDoc.getRpc().getClear().getClientUsername() != null) {
            	// The client-username branch is chosen on the element alone. Later branches are
            	// then never examined, even when both its name and vpn name are null.
            	if (rpcDoc.getRpc().getClear().getClientUsername().getName() != null) {
            		// The client-username name goes into the generic name tags.
            		String nameStr = rpcDoc.getRpc().getClear().getClientUsername().getName();
            		String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClear().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
            		if (newReqString != null) {
            			reqString = newReqString;
            		}
            	}
            	// The vpn-name edit runs on the string left by the name edit above.
            	if (rpcDoc.getRpc().getClear().getClientUsername().getVpnName() != null) {
            		String vpnStr = rpcDoc.getRpc().getClear().getClientUsername().getVpnName();
            		String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            		if (newReqString != null) {
            			reqString = newReqString;
            		}
            	}
            } else if (rpcDoc.getRpc().getClear().getMessageVpn() != null && rpcDoc.getRpc().getClear().getMessageVpn().getVpnName() != null) {
    			// Handles the vpn-name of a clear message-vpn request, reached only when no
    			// earlier clear branch matched.
    			String vpnStr = rpcDoc.getRpc().getClear().getMessageVpn().getVpnName();
    			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
    			if (newReqString != null) {
    				reqString = newReqString;
    			}
            } else if (rpcDoc.getRpc().getClear().getQueue() != null) {
            	// Like client-username, the queue branch is chosen on the element alone and then
            	// edits the name and vpn-name independently.
            	if (rpcDoc.getRpc().getClear().getQueue().getName() != null) {
            		String nameStr = rpcDoc.getRpc().getClear().getQueue().getName();
            		String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClear().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
            		if (newReqString != null) {
            			reqString = newReqString;
            		}
            	}
            	// The queue's vpn-name edit follows the name edit above.
            	if (rpcDoc.getRpc().getClear().getQueue().getVpnName() != null) {
            		String vpnStr = rpcDoc.getRpc().getClear().getQueue().getVpnName();
            		String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            		if (newReqString != null) {
            			reqString = newReqString;
            		}
            	}
            } else if (rpcDoc.getRpc().getClear().getTopicEndpoint() != null && rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName() != null) {
    			// Handles the vpn-name of a clear topic-endpoint request, the last option in the
    			// chain.
    			String vpnStr = rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName();
    			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
    			if(newReqString != null) {
    				reqString = newReqString;
    			}
            }
        }
        // Returns the string after the clear edit, if any.
        return reqString;
	}

	/**
	 * Adjusts distributed-cache, cache-cluster and cache-instance values. Six mutually exclusive
	 * branches are tried in order: create, plain, no and show distributed-cache, then show
	 * cache-cluster and show cache-instance.
	 */
	private String handleSolCacheRequest(RpcDocument rpcDoc, String reqString)
			throws SEMPException {
		// The create branch requires a vpn name. Without one, the plain distributed-cache branch
		// is examined next.
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getDistributedCache() != null &&
				rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName() != null) {
			// Handles the vpn-name of a create distributed-cache request.
			String vpnStr = rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
        } else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getDistributedCache() != null) {
			// The plain distributed-cache branch is entered on the element alone. It then edits
			// the vpn name, if present, and then at most one cache-cluster topic.
			if(rpcDoc.getRpc().getDistributedCache().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getDistributedCache().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}

			// A cache-cluster topic with a topic-str is preferred. The one under no is used only
			// when that path is incomplete.
			if(rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null &&
					rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic() != null &&
							rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr() != null) {
				// This topic-str edit runs after the vpn-name edit above.
				String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} else if(rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null &&
					rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo() != null &&
					rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic() != null &&
							rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr() != null) {
				// The topic-str under the no element of the cache cluster, which uses the same
				// tags as the direct form.
				String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START, TOPIC_STR_END, TOPIC_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		} else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getDistributedCache() != null &&
				rpcDoc.getRpc().getNo().getDistributedCache().getVpnName() != null) {
			// Handles the vpn-name of a no distributed-cache request, which requires a vpn name to
			// match.
			String vpnStr = rpcDoc.getRpc().getNo().getDistributedCache().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getDistributedCache() != null &&
				rpcDoc.getRpc().getShow().getDistributedCache().getVpnName() != null) {
			// The show distributed-cache branch requires a vpn name. Without one, a show request
			// can still match the cache-cluster or cache-instance branches below.
			String vpnStr = rpcDoc.getRpc().getShow().getDistributedCache().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getCacheCluster() != null) {
			// Within the show cache-cluster branch, four independent edits run in order: vpn-name,
			// local topic, global topic and topic pattern. Each sees the string the previous one
			// produced.
			if(rpcDoc.getRpc().getShow().getCacheCluster().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getCacheCluster().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// Handles the following-local topic value with its own tags.
			if(rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingLocalTopicString().xmlText(), FOLLOW_LOCAL_TOPIC_STRING_START, FOLLOW_LOCAL_TOPIC_STRING_END, FOLLOW_LOCAL_TOPIC_STRING_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// Handles the following-global topic value, applied after the local one.
			if(rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingGlobalTopicString().xmlText(), FOLLOW_GLOBAL_TOPIC_STRING_START, FOLLOW_GLOBAL_TOPIC_STRING_END, FOLLOW_GLOBAL_TOPIC_STRING_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// Handles the topic pattern of the cache cluster, the last of its four edits.
			if(rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		} else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getCacheInstance() != null) {
			// Within the show cache-instance branch, vpn-name, topic-string and topic-pattern are
			// edited in that order.
			if(rpcDoc.getRpc().getShow().getCacheInstance().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getCacheInstance().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// The cache instance's topic uses the topic-string tags, not the topic-str tags used
			// by the cache cluster.
			if(rpcDoc.getRpc().getShow().getCacheInstance().getTopicString() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicString();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicString().xmlText(), TOPIC_STRING_START, TOPIC_STRING_END, TOPIC_STRING_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// Handles the cache instance's topic pattern with the same tags as the cache-cluster
			// pattern.
			if (rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START, TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		// Returns the string after the edits of whichever branch applied.
		return reqString;
	}

	/**
	 * Adjusts queue names and subscription topics. create, plain and no queue under message-spool
	 * are tried in that order, then show queue. Only one branch runs, and each message-spool
	 * branch requires a queue name to match.
	 */
	private String handleQueueRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageSpool() != null &&
				rpcDoc.getRpc().getMessageSpool().getCreate() != null &&
				rpcDoc.getRpc().getMessageSpool().getCreate().getQueue() != null &&
				rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName() != null) {
			// Handles the name of a queue being created.
			String nameStr = rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageSpool() != null &&
				rpcDoc.getRpc().getMessageSpool().getQueue() != null &&
				rpcDoc.getRpc().getMessageSpool().getQueue().getName() != null) {
			// For a queue under message-spool, the name is edited first. At most one subscription
			// topic follows: the direct subscription is preferred, and the one under no is used
			// only when the direct one is incomplete.
			String nameStr = rpcDoc.getRpc().getMessageSpool().getQueue().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
			// The direct subscription's topic uses the plain topic tags.
			if(rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription() != null &&
					rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic();
				newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} else if (rpcDoc.getRpc().getMessageSpool().getQueue().getNo() != null &&
			        rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription() != null &&
                    rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic() != null) {
                // The topic of a subscription under the queue's no element, using the same topic
                // tags.
                String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic();
                newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                if(newReqString != null) {
                    reqString = newReqString;
                }
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageSpool() != null &&
				rpcDoc.getRpc().getMessageSpool().getNo() != null &&
				rpcDoc.getRpc().getMessageSpool().getNo().getQueue() != null &&
				rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName() != null) {
			// Handles the name of a queue under message-spool no.
			String nameStr = rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageSpool().getNo().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getQueue() != null) {
			// The show queue branch is entered on the element alone. It then edits the name, vpn
			// name and name index parameter, each only when present and in that order.
			if(rpcDoc.getRpc().getShow().getQueue().getName() != null) {
				String nameStr = rpcDoc.getRpc().getShow().getQueue().getName();
				String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// The vpn-name edit runs on the string left by the name edit above.
			if(rpcDoc.getRpc().getShow().getQueue().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getQueue().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// The queue name index parameter has its own tag group.
			if(rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam() != null) {
				String nameIndexStr = rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam();
				String newReqString = modifyElement(reqString, nameIndexStr, rpcDoc.getRpc().getShow().getQueue().xgetQueueNameIndexParam().xmlText(), QUEUE_NAME_INDEX_START, QUEUE_NAME_INDEX_END, QUEUE_NAME_INDEX_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		// Returns the string after the queue edits.
		return reqString;
	}

	/**
	 * Adjusts only the vpn-name of a show topic-endpoint request and leaves all other requests
	 * unchanged.
	 */
	private String handleTopicEndpointRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getTopicEndpoint() != null &&
				rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName() != null) {
			// Handles the topic endpoint's vpn name with the standard vpn-name tags.
			String vpnStr = rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		}
		// Returns the possibly edited string.
		return reqString;
	}

	/**
	 * Adjusts sequenced-topic values. The outer branch is entered whenever rpc/message-spool
	 * exists, so a show sequenced-topic is examined only when the request has no message-spool
	 * element.
	 */
	private String handleSequencedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageSpool() != null) {
			// The direct sequenced topic is preferred; the one under no is used only when the
			// direct path is incomplete.
			if(rpcDoc.getRpc().getMessageSpool().getSequencedTopic() != null &&
					rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic() != null) {
				// Handles the sequenced topic under message-spool with the plain topic tags.
				String topicStr = rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} else if(rpcDoc.getRpc().getMessageSpool().getNo() != null &&
					rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic() != null &&
					rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic() != null) {
				// Handles the sequenced topic under the message-spool no element.
				String topicStr = rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getSequencedTopic() != null) {
			// For show sequenced-topic, the topic, vpn name and topic index parameter are edited
			// independently in that order.
			if(rpcDoc.getRpc().getShow().getSequencedTopic().getTopic() != null) {
				String topicStr = rpcDoc.getRpc().getShow().getSequencedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// The vpn-name edit follows the topic edit above.
			if(rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getSequencedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// The topic index parameter has its own tag group.
			if(rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam() != null) {
				String topicIndexParam = rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam();
				String newReqString = modifyElement(reqString, topicIndexParam, rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopicIndexParam().xmlText(), TOPIC_INDEX_START, TOPIC_INDEX_END, TOPIC_INDEX_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		}

		// Returns the string after the sequenced-topic edits.
		return reqString;
	}

	/**
	 * Adjusts the vpn-name of a message-vpn request. create, plain, no and show are tried in that
	 * order, each requiring a vpn name, and at most one edit is made.
	 */
	private String handleMessageVpnRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getMessageVpn() != null &&
				rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName() != null) {
			// Handles the vpn name of a message VPN being created.
			String nameStr = rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageVpn() != null &&
				rpcDoc.getRpc().getMessageVpn().getVpnName() != null) {
			// A plain rpc/message-vpn vpn name; handleVpnReplicationRequest and
			// handleReplicatedTopicRequest later read other parts of the same element.
			String nameStr = rpcDoc.getRpc().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getMessageVpn() != null &&
				rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() != null) {
			// Handles the vpn name of a message VPN under no.
			String nameStr = rpcDoc.getRpc().getNo().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
        } else if(rpcDoc.getRpc() != null &&
    			rpcDoc.getRpc().getShow() != null &&
    			rpcDoc.getRpc().getShow().getMessageVpn() != null &&
    			rpcDoc.getRpc().getShow().getMessageVpn().getVpnName() != null) {
			// Handles the vpn name of a show message-vpn request, the last option.
			String nameStr = rpcDoc.getRpc().getShow().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
        }
		// Returns the string after at most one vpn-name edit.
		return reqString;
	}

	/**
	 * Adjusts the name and vpn-name of ACL profile requests. create, plain and no are tried in
	 * that order, each matched on a non-null name, and show comes last.
	 */
	private String handleAclProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getAclProfile() != null &&
				rpcDoc.getRpc().getCreate().getAclProfile().getName() != null) {
			// In the create branch the name is edited first, then the vpn-name on the resulting
			// string.
			String nameStr = rpcDoc.getRpc().getCreate().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
			// The vpn value is read without its own null check; only the name was checked when the
			// branch was chosen.
			String vpnStr = rpcDoc.getRpc().getCreate().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getAclProfile() != null &&
				rpcDoc.getRpc().getAclProfile().getName() != null) {
			// Same name-then-vpn sequence for a plain ACL profile request.
			String nameStr = rpcDoc.getRpc().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
			// The vpn-name edit for the plain ACL profile follows the name edit.
			String vpnStr = rpcDoc.getRpc().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getAclProfile() != null &&
				rpcDoc.getRpc().getNo().getAclProfile().getName() != null) {
			// Same name-then-vpn sequence for an ACL profile under no.
			String nameStr = rpcDoc.getRpc().getNo().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
			// The vpn-name edit for the no ACL profile follows its name edit.
			String vpnStr = rpcDoc.getRpc().getNo().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getAclProfile() != null) {
			// The show branch is entered on the element alone and edits the name and vpn name only
			// when each is present.
			if(rpcDoc.getRpc().getShow().getAclProfile().getName() != null) {
				String nameStr = rpcDoc.getRpc().getShow().getAclProfile().getName();
				String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// The vpn-name edit for show ACL profile follows the name edit.
			if(rpcDoc.getRpc().getShow().getAclProfile().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getAclProfile().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		// Returns the string after the ACL profile edits.
		return reqString;
	}

	/**
	 * Adjusts client-username requests. create, plain and no are matched on a non-null username
	 * and edit it with the username tags, then the vpn-name. The show branch uses the generic name
	 * tags for its name instead.
	 */
	private String handleClientUsernameRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getClientUsername() != null &&
				rpcDoc.getRpc().getCreate().getClientUsername().getUsername() != null) {
			// Handles the username of a client username being created.
			String usernameStr = rpcDoc.getRpc().getCreate().getClientUsername().getUsername();
			String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getCreate().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
			if (newReqString != null)
				reqString = newReqString;
			// The vpn-name edit for create runs on the string left by the username edit.
			String vpnStr = rpcDoc.getRpc().getCreate().getClientUsername().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null)
				reqString = newReqString;
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getClientUsername() != null &&
				rpcDoc.getRpc().getClientUsername().getUsername() != null) {
			// For a plain client-username request, username and vpn-name are edited first.
			String usernameStr = rpcDoc.getRpc().getClientUsername().getUsername();
			String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
			if (newReqString != null)
				reqString = newReqString;
			// The vpn-name edit for the plain request follows the username edit.
			String vpnStr = rpcDoc.getRpc().getClientUsername().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null)
				reqString = newReqString;
			
			// A nested ACL profile name is then edited with the generic name tags, giving up to
			// three edits in this branch.
			if(rpcDoc.getRpc().getClientUsername().getAclProfile() != null &&
					rpcDoc.getRpc().getClientUsername().getAclProfile().getName() != null) {
				String nameStr = rpcDoc.getRpc().getClientUsername().getAclProfile().getName();
				newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getClientUsername().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getClientUsername() != null &&
				rpcDoc.getRpc().getNo().getClientUsername().getUsername() != null) {
			// Username edit for a client username under no.
			String usernameStr = rpcDoc.getRpc().getNo().getClientUsername().getUsername();
			String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getNo().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
			if(newReqString != null)
				reqString = newReqString;
			// The vpn-name edit for the no request follows its username edit.
			String vpnStr = rpcDoc.getRpc().getNo().getClientUsername().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null)
				reqString = newReqString;
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getClientUsername() != null) {
			// The show branch is entered on the element alone and applies up to four independent
			// edits: name, vpn name, username index parameter and queue name parameter.
			if(rpcDoc.getRpc().getShow().getClientUsername().getName() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClientUsername().getName();
				String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			// The vpn-name edit follows the name edit for show client-username.
			if(rpcDoc.getRpc().getShow().getClientUsername().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClientUsername().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			// The username index parameter has its own tag group.
			if(rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam() != null) {
				String usernameIndexStr = rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam();
				String newReqString = modifyElement(reqString, usernameIndexStr, rpcDoc.getRpc().getShow().getClientUsername().xgetUsernameIndexParam().xmlText(), USERNAME_INDEX_START, USERNAME_INDEX_END, USERNAME_INDEX_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			// The queue name parameter, the last of the four show edits.
			if (rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam() != null) {
				String queueNameStr = rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam();
				String newReqString = modifyElement(reqString, queueNameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetQueueNameParam().xmlText(), QUEUE_NAME_PARAM_START, QUEUE_NAME_PARAM_END, QUEUE_NAME_PARAM_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		// Returns the string after the client-username edits.
		return reqString;
	}

	/**
	 * Adjusts the vpn-name of client-profile requests. create, plain and no each require a vpn
	 * name; the show branch also edits the fp client username.
	 */
	private String handleClientProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getClientProfile() != null &&
				rpcDoc.getRpc().getCreate().getClientProfile().getVpnName() != null) {
			// Handles the vpn name of a client profile being created.
			String vpnStr = rpcDoc.getRpc().getCreate().getClientProfile().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null)
				reqString = newReqString;
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getClientProfile() != null &&
				rpcDoc.getRpc().getClientProfile().getVpnName() != null) {
			// Handles the vpn name of a plain client-profile request.
			String vpnStr = rpcDoc.getRpc().getClientProfile().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null)
				reqString = newReqString;
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getClientProfile() != null &&
				rpcDoc.getRpc().getNo().getClientProfile().getVpnName() != null) {
			// Handles the vpn name of a client profile under no.
			String vpnStr = rpcDoc.getRpc().getNo().getClientProfile().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null)
				reqString = newReqString;
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getClientProfile() != null) {
			// The show branch is entered on the element alone. Its vpn-name and fp-client-username
			// edits each run only when their value is present.
			if(rpcDoc.getRpc().getShow().getClientProfile().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClientProfile().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			// Handles the fp client username, applied after the vpn-name edit.
			if(rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername() != null) {
				String fpUsernameStr = rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername();
				String newReqString = modifyElement(reqString, fpUsernameStr, rpcDoc.getRpc().getShow().getClientProfile().xgetFpClientUsername().xmlText(), FP_CLIENT_USERNAME_START, FP_CLIENT_USERNAME_END, FP_CLIENT_USERNAME_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		// Returns the string after the client-profile edits.
		return reqString;
	}

	/**
	 * Adjusts JNDI requests. A direct rpc/jndi element takes precedence over show/jndi, and only
	 * one of the two branches runs.
	 */
	private String handleJndiRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getJndi() != null){
			// In the direct branch the vpn-name is edited first.
			if(rpcDoc.getRpc().getJndi().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getJndi().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getJndi().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			// A queue property value is then edited with the value tags, only when every level
			// down to the value is present.
			if(rpcDoc.getRpc().getJndi().getQueue() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty() != null &&
					rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue() != null) {
				String physicalNameStr = rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue();
				String newReqString = modifyElement(reqString, physicalNameStr, rpcDoc.getRpc().getJndi().getQueue().getProperty().xgetValue().xmlText(), VALUE_STR_START, VALUE_STR_END, VALUE_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getJndi() != null) {
			// Within show jndi, summary, connection-factory, topic and queue are tried in that
			// order. Only the first one with a vpn name is edited.
			if(rpcDoc.getRpc().getShow().getJndi().getSummary() != null &&
					rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getSummary().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			} else if(rpcDoc.getRpc().getShow().getJndi().getConnectionFactory() != null &&
					rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName() != null) {
				// Handles the connection factory's vpn name, reached only when the summary has
				// none.
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			} else if(rpcDoc.getRpc().getShow().getJndi().getTopic() != null &&
					rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName() != null) {
				// Handles the JNDI topic's vpn name.
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			} else if(rpcDoc.getRpc().getShow().getJndi().getQueue() != null &&
					rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName() != null) {
				// Handles the JNDI queue's vpn name, the last option.
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		// Returns the string after the JNDI edit, if any.
		return reqString;
	}

	/**
	 * Adjusts only show client requests. The vpn-name is edited first, then the username.
	 */
	private String handleClientRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getClient() != null) {
			// Handles the show client's vpn name.
			if(rpcDoc.getRpc().getShow().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClient().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			// The username edit requires both the client-username element and a non-null username
			// value. The value itself comes from getUsername and goes into the username tags.
			if(rpcDoc.getRpc().getShow().getClient().getClientUsername() != null  &&
					rpcDoc.getRpc().getShow().getClient().getUsername() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClient().getUsername();
				String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClient().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		// Returns the string after the show client edits.
		return reqString;
	}

	/**
	 * Adjusts VPN bridge requests. create, plain and no are tried in that order, each requiring a
	 * vpn name, then show. For the plain form, elements of the remote part are located relative to
	 * the "<remote>" tag.
	 */
	private String handleVpnBridgeRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getBridge() != null &&
				rpcDoc.getRpc().getCreate().getBridge().getVpnName() != null) {
			// Handles the vpn name of a bridge being created.
			String vpnStr = rpcDoc.getRpc().getCreate().getBridge().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
        } else if(rpcDoc.getRpc() != null &&
        		rpcDoc.getRpc().getBridge() != null &&
        		rpcDoc.getRpc().getBridge().getVpnName() != null) {
        	// The plain bridge's own vpn-name is edited before "<remote>" is searched for, so the
        	// offset below is taken on the already edited string.
        	String vpnStr = rpcDoc.getRpc().getBridge().getVpnName();
        	String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
        	if(newReqString != null) {
        		reqString = newReqString;
        	}
        	// The remote edits below all use the seven-argument modifyElement with this offset.
        	// Among remote subscription topic, no subscription topic, no message-vpn, create
        	// message-vpn and message-vpn, only the first complete path is edited.
        	if(rpcDoc.getRpc().getBridge().getRemote() != null) {
        		// elements of the remote part are searched for from the <remote> tag on
        		int fromIndex = reqString.indexOf(REMOTE_START);
        		if(rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic() != null &&
        				rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic() != null) {
        			// Handles the remote subscription topic with the plain topic tags from the
        			// remote offset on.
        			String topicStr = rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic();
        			newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex);
        			if(newReqString != null) {
        				reqString = newReqString;
        			}
        		} else if(rpcDoc.getRpc().getBridge().getRemote().getNo() != null &&
        				rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic() != null &&
        				rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic() != null) {
        			// Handles the subscription topic under the remote no element.
        			String topicStr = rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic();
        			newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromIndex);
        			if(newReqString != null) {
        				reqString = newReqString;
        			}
                } else if(rpcDoc.getRpc().getBridge().getRemote().getNo() != null &&
        				rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn() != null &&
        				rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName() != null) {
        			// Handles the vpn name of a remote message VPN under no.
        			String name = rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName();
        			newReqString = modifyElement(reqString, name, rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
        			if(newReqString != null) {
        				reqString = newReqString;
        			}
                } else if(rpcDoc.getRpc().getBridge().getRemote().getCreate() != null &&
        				rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn() != null &&
        				rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName() != null) {
        			// Handles the vpn name of a remote message VPN being created.
        			String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName();
        			newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
        			if(newReqString != null) {
        				reqString = newReqString;
        			}
                } else if(rpcDoc.getRpc().getBridge().getRemote().getMessageVpn() != null &&
                		rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName() != null) {
                	// For a remote message-vpn, the vpn name is edited first. At most one further
                	// name edit follows: the basic-authentication client username is preferred,
                	// and a message-spool queue name is used otherwise.
                	String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName();
                	newReqString = modifyElement(reqString, vpnNameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromIndex);
                	if(newReqString != null) {
                		reqString = newReqString;
                	}
                	// The basic-authentication client-username name path must be complete down to
                	// the name.
                	if(rpcDoc.getRpc().getBridge().getRemote().getAuthentication() != null &&
                			rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic() != null &&
                			rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername() != null &&
                			rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName() != null) {
                		// Handles that client-username name with the generic name tags from the
                		// remote offset on.
                		String nameStr = rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName();
                		newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
                		if(newReqString != null) {
                			reqString = newReqString;
                		}
                	} else if(rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool() != null &&
                			rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue() != null &&
                			rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName() != null) {
                		// Handles the remote message-spool queue name, used only when the
                		// authentication path is incomplete.
                		String nameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName();
                		newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END, fromIndex);
                		if(newReqString != null) {
                			reqString = newReqString;
                		}
                	}
                }
        	}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getBridge() != null &&
				rpcDoc.getRpc().getNo().getBridge().getVpnName() != null) {
			// Handles the vpn name of a bridge under no.
			String vpnStr = rpcDoc.getRpc().getNo().getBridge().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null)
				reqString = newReqString;
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getBridge() != null) {
			// The show bridge branch is entered on the element alone. It edits the vpn name
			// pattern and subscription topic independently, using their own tag groups.
			if(rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern() != null) {
				String localVpnNameStr = rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern();
				String newReqString = modifyElement(reqString, localVpnNameStr, rpcDoc.getRpc().getShow().getBridge().xgetVpnNamePattern().xmlText(), LOCAL_VPN_NAME_STR_START, LOCAL_VPN_NAME_STR_END, LOCAL_VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			if(rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic() != null) {
				// Handles the show bridge subscription topic with the subscription-topic tags.
				String subscriptionIndexStr = rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic();
				String newReqString = modifyElement(reqString, subscriptionIndexStr, rpcDoc.getRpc().getShow().getBridge().xgetSubscriptionTopic().xmlText(), SUBSCRIPTION_INDEX_START, SUBSCRIPTION_INDEX_END, SUBSCRIPTION_INDEX_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		// Returns the string after the bridge edits.
		return reqString;
	}

	/**
	 * Edits one value: the basic-authentication client-username name under a message-vpn
	 * replication bridge. Every level of the path must be present, otherwise the input comes back
	 * unchanged.
	 */
	private String handleVpnReplicationRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageVpn() != null &&
				rpcDoc.getRpc().getMessageVpn().getReplication() != null &&
				rpcDoc.getRpc().getMessageVpn().getReplication().getBridge() != null &&
				rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication() != null &&
				rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic() != null &&
				rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername() != null &&
				rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName() != null) {
			// Handles that name with the generic name tags.
			String nameStr = rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		}
		// Returns the possibly edited string.
		return reqString;
	}

	/**
	 * Adjusts replicated-topic values. A message-vpn replication element takes precedence over
	 * show replicated-topic, and only one of the two outer branches runs.
	 */
	private String handleReplicatedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageVpn() != null &&
				rpcDoc.getRpc().getMessageVpn().getReplication() != null) {
			// Under replication, the create, plain and no forms of the replicated topic are tried
			// in that order. Only the first complete one is edited, with the plain topic tags.
			if(rpcDoc.getRpc().getMessageVpn().getReplication().getCreate() != null &&
					rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic() != null &&
					rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic() != null) {
				// Handles the topic of a replicated topic being created.
				String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} else if(rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic() != null &&
					rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic() != null) {
				// Handles the topic of a plain replicated-topic request.
				String topicString = rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicString, rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} else if(rpcDoc.getRpc().getMessageVpn().getReplication().getNo() != null &&
					rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic() != null &&
					rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic() != null) {
				// Handles the topic of a replicated topic under no.
				String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicStr, rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getReplicatedTopic() != null) {
			// The show branch is entered on the element alone and makes up to four independent
			// edits in order: topic, vpn name, ft topic name and ft vpn name.
			if(rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic() != null) {
				String topicString = rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic();
				String newReqString = modifyElement(reqString, topicString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			// The vpn-name edit follows the topic edit.
			if(rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName() != null) {
				String vpnString = rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName();
				String newReqString = modifyElement(reqString, vpnString, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} 
			// Handles the ft topic name with its own tag group.
			if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName() != null) {
				String ftTopicStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName();
				String newReqString = modifyElement(reqString, ftTopicStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtTopicName().xmlText(), FT_TOPIC_NAME_START, FT_TOPIC_NAME_END, FT_TOPIC_NAME_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} 
			// Handles the ft vpn name, the last of the four show edits.
			if (rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName() != null) {
				String ftVpnStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName();
				String newReqString = modifyElement(reqString, ftVpnStr, rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtVpnName().xmlText(), FT_VPN_NAME_START, FT_VPN_NAME_END, FT_VPN_NAME_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			} 
		}

		// Returns the string after the replicated-topic edits; this is the last handler
		// sendRequest calls before sending.
		return reqString;
	}

}
